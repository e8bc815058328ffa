/*
 * Shows a bill summary with a QR code and lets the user save a screenshot of the page to the
 * device gallery. onResume calls requestBillSummary, which reads the cached bill summary JSON from
 * per-login shared preferences and sends an async HTTPS request built from it. The task reports
 * back through onTaskCompleted, which decodes the Base64 response into image bytes. It then
 * validates the cached summary in loadBillSummary and fills the views in showBillLayout. The save
 * button writes the screenshot when storage permission is held, and otherwise asks for it; after
 * granting, the user has to tap again.
 */
package com.alvonex.cs.MyAccount;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.IOIO.cs.R;

import general.GeneralActivity;
import general.MyDate;
import general.PrintLog;
import general.ScreenShotUtils;
import general.https_async.AsyncTaskListener;
import general.https_async.GetHttpsForQRCODEAsyncTask;
import general.https_async.TaskType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class Bill_FPS extends GeneralActivity implements AsyncTaskListener {
	/**
	 * Read from the intent extra "target" in onResume, defaulting to -1, and used for the toolbar
	 * title.
	 */
	int target = -1;

	/**
	 * Suffix of the shared-preferences file name. It is set in onResume, which must run before any
	 * read of the cached summary.
	 */
	private String loginName = null;

	/**
	 * Copied from "isHKT". It chooses the amount field, the simtype parameter and the layout
	 * branch.
	 */
	private boolean isHkt = false;

	/**
	 * Decoded response bytes, assigned in onTaskCompleted just before showBillLayout reads them.
	 */
	private byte[] qrCodeImage = null;


	private boolean isChinese = false;

	/**
	 * Parsed cached summary, reassigned by both requestBillSummary and loadBillSummary.
	 */
	JSONObject billSummary = null;

	Button saveButton;
	ImageView fpsLogo;


	/**
	 * Re-parses the cached "bill_summary" entry and throws with the error code unless
	 * returnDto.errCode equals "000". The caller turns that into the connection error dialog.
	 */
	private void loadBillSummary() throws Exception {
		SharedPreferences mySharedPreferences = getSharedPreferences("com.csl.ecare.usage" + loginName, Activity.MODE_PRIVATE);
		String billSummaryProfile = mySharedPreferences.getString("bill_summary", null);
		billSummary = new JSONObject(billSummaryProfile);
		JSONObject returnDto = billSummary.getJSONObject("returnDto");
		String errCode = returnDto.getString("errCode");
		PrintLog.e("FPS setupData - errCode", "" + errCode);
		if (!errCode.equals("000")) {
			throw new Exception(errCode);
		}
	}

	/**
	 * Needs billSummary loaded first. lastBillDate must match "yyyy-MM-dd HH:mm:ss";
	 * Locale.ENGLISH keeps the parse independent of the device language. A missing key or a bad
	 * date throws to the caller.
	 */
	private void showBillLayout() throws Exception {
		isHkt = billSummary.getBoolean("isHKT");
		JSONObject acctSumDTO = billSummary.getJSONObject("acctSumDTO");
		String strLastBillDate = acctSumDTO.getString("lastBillDate");
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		Date d = dateFormat.parse(strLastBillDate);
		TextView bill_date = (TextView) findViewById(R.id.bill_date);
		bill_date.setText(MyDate.format(d, isChinese));
		TextView billType = (TextView) findViewById(R.id.bill_type);
		billType.setText(acctSumDTO.getString("billType"));
		TextView bill_amt = (TextView) findViewById(R.id.bill_amt);
		bill_amt.setText(acctSumDTO.getString("totalOSBalStr"));
		PrintLog.e("qrcode length", "" + qrCodeImage.length);
		// decodeByteArray returns null for data that is not an image, which leaves the view blank.
		if (qrCodeImage != null) {
			ImageView barcodeImageView = (ImageView) findViewById(R.id.QR);
			barcodeImageView.setImageBitmap(BitmapFactory.decodeByteArray(qrCodeImage, 0, qrCodeImage.length));
		}

		// Both branches hide billamount_ll. HKT accounts show acctNumStr in acc_num plus the
		// outstanding section; others show the number in the user section and reuse acc_num for
		// receiptAccNum.
		if (isHkt) {
			((LinearLayout) findViewById(R.id.user_account_no_section)).setVisibility(View.GONE);
			((TextView) findViewById(R.id.acc_num)).setText(acctSumDTO.getString("acctNumStr"));
			((LinearLayout) findViewById(R.id.billamount_ll)).setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.outstandingpayment)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.bill_no_outstanding_tv)).setText(acctSumDTO.getString("outstandingPayment"));

		} else {
			((LinearLayout) findViewById(R.id.user_account_no_section)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.user_acc_num)).setText(acctSumDTO.getString("acctNumStr"));

			((TextView) findViewById(R.id.account_number_title)).setText(getResources().getString(R.string.Bill_recept_acct));
			((TextView) findViewById(R.id.acc_num)).setText(acctSumDTO.getString("receiptAccNum"));
			((TextView) findViewById(R.id.bill_amt_text)).setText(getResources().getText(R.string.Bill_outstanding_payment));
			((LinearLayout) findViewById(R.id.billamount_ll)).setVisibility(View.GONE);
		}

	}

	/**
	 * Checks only WRITE_EXTERNAL_STORAGE, which the save button requires before writing to
	 * MediaStore.
	 */
	public boolean hasStoragePermission(){
		return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
				PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Builds the query from the cached summary: the amount comes from currOSBal for HKT and
	 * totalOSBal otherwise, and is sent as a double (100 becomes "amt=100.0"). Any exception skips
	 * the request and shows the connection error dialog.
	 */
	public void requestBillSummary() {

		try {

			SharedPreferences mySharedPreferences = getSharedPreferences("com.csl.ecare.usage" + loginName, Activity.MODE_PRIVATE);
			String billSummaryProfile = mySharedPreferences.getString("bill_summary", null);
			billSummary = new JSONObject(billSummaryProfile);
			JSONObject acctSumDTO = billSummary.getJSONObject("acctSumDTO");
			String acctNum = acctSumDTO.getString("acctNum");
			String billType = acctSumDTO.getString("billType");
			isHkt = billSummary.getBoolean("isHKT");
			double amount = 0.0;
			if (isHkt) {
				// HKT
				amount = acctSumDTO.getDouble("currOSBal");
			} else {
				amount = acctSumDTO.getDouble("totalOSBal");
			}

			String htt5brand = brandForAPI();
			String sID = getSid();
			String lang = "eng";
			if (getAppLanguage().equalsIgnoreCase("zh")) {
				lang = "chi";
			}

			String loginString = "https://portal.example/cs/mportal_android.jsp";

			loginString += "?" + "action=" + "28";
			loginString += "&" + "lang=" + lang;
			loginString += "&" + "brand=" + htt5brand;
			loginString += "&" + "platform=" + "android";
			loginString += "&" + "sid=" + sID;
			loginString += "&" + "ver=" + getBuildNumber();

			if (isHkt) {
				loginString += "&simtype=" + "H";
			} else {
				loginString += "&simtype=" + "C";
			}

			loginString += "&billtype=" + billType;
			loginString += "&acc=" + acctNum;
			loginString += "&amt=" + amount;

			PrintLog.e("Action Bill Summary FPS 28 request", loginString);
			// The activity is the listener, so the result returns to onTaskCompleted tagged
			// TaskType.ACTION28.
			new GetHttpsForQRCODEAsyncTask(this, this, TaskType.ACTION28, getResources().getString(R.string.alert_loading_msg)).execute(loginString);

		} catch (Exception ex) {
			PrintLog.e("Action Bill Summary 28 FPS Exception", ex.toString());
			showConnectionErrorDialog();
		}
	}

	/**
	 * When the system reports that a rationale should be shown, only a toast appears and no dialog
	 * is raised. The user must then grant the permission in settings.
	 */
	public void requestStoragePermission(){
		if (ActivityCompat.shouldShowRequestPermissionRationale(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			// Explain why the permission is needed instead of asking again
			Toast.makeText(this, "Write External Storage permission allows us to save files. Please allow this permission in App Settings.",
					Toast.LENGTH_LONG).show();

		} else {
			// Ask for the permission; the result arrives in onRequestPermissionsResult
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},100);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getContentResolver();
		setContentView(R.layout.bill_payment_fps);
		saveButton = findViewById(R.id.save_btn);
		fpsLogo = findViewById(R.id.fps_logo);
		// The logo drawable depends on isCSLBrand.
		if (isCSLBrand()) {
			fpsLogo.setImageResource(R.drawable.fps_logo_csl);
		} else {
			fpsLogo.setImageResource(R.drawable.fps_logo_1010);
		}

		fa("pay_bill", "method", "FPS");

		// The screenshot is taken from the root view of the clicked button, so it captures the
		// whole visible page, including the QR code.
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {


				Bitmap bitmap = ScreenShotUtils.takescreenshotOfRootView(view);

				// The timestamp is formatted as 14 digits, day first, in GMT+8.
				SimpleDateFormat df = new SimpleDateFormat("ddMMyyyyHHmmss", Locale.ENGLISH);
				df.setTimeZone(TimeZone.getTimeZone("GMT+8"));
				String date = df.format(Calendar.getInstance().getTime());

				PrintLog.e("bitmap getByteCount", "" + bitmap.getByteCount());


				// Without permission nothing is saved; the request is raised, and after it is
				// granted the user must press save again.
				if (hasStoragePermission()){
					try {
						// The image is inserted into the gallery with "FPS" as both title and
						// description. A failure is caught and reported with a toast.
						String insertImage = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "FPS", "FPS");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(view.getContext(), getResources().getText(R.string.billsummary_fps_saved_toast), Toast.LENGTH_LONG).show();
							}
						});

					} catch (Exception e){
						e.printStackTrace();
						PrintLog.e("Exception", e.toString());
						Toast.makeText(view.getContext(), "Unable to save the QR code. Please try again.", Toast.LENGTH_LONG).show();
					}
				} else {
					requestStoragePermission();
				}


			}


		});

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Request code 100 matches requestStoragePermission. The result is only logged; no save is
		// retried here.
		if (requestCode == 100) {
			// Check if the only required permission has been granted
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				PrintLog.e("value", "Permission Granted, Now you can use local drive .");
			} else {
				PrintLog.e("value", "Permission Denied, You cannot use local drive .");
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// checkUserFeatures gates all setup and the request.
		if (checkUserFeatures()) {
			target = getIntent().getIntExtra("target", -1);
			PrintLog.e("SelectPage target", "" + target);
			setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN, getTitleString(target));

			if (getAppLanguage().equalsIgnoreCase("zh")) {
				isChinese = true;
			}

			else {
				isChinese = false;
			}

			loginName = getLoginMrt();

			String sessionid = getSid();


			// The first resume records the current time in resumeblocker and requests. Later
			// resumes request only when onResumeLockerChecker accepts the stored value.
			if (resumeblocker.equalsIgnoreCase("") || onResumeLockerChecker(resumeblocker)) {
				if (resumeblocker.equalsIgnoreCase("")) {
					resumeblocker = onResumeLockerGetCurrentTime();
				}
				requestBillSummary();
			}

		}
	}

	@Override
	public void onTaskCompleted(String response, TaskType taskType) {
		PrintLog.e("Bill_FPS", "onTaskCompleted");
		// An empty response or one containing "ERROR" shows the error dialog, except that
		// "TIMEOUT" sends the user to the login page. Other task types are ignored.
		if (!(response.equalsIgnoreCase(""))) {
			if (response.contains("ERROR")) {
				if (response.contains("TIMEOUT")) {
					jumpTo(LOGIN_PAGE_DONT_CHECK_SID, new Bundle());
				} else {
					showConnectionErrorDialog();
				}

			} else {
				if (taskType.equals(TaskType.ACTION28)) {
					PrintLog.e("Bill_FPS onTaskCompleted", response);
					if (response.equalsIgnoreCase("error") || response.contains("ERROR")) {
						showConnectionErrorDialog();
					} else {

						try {
							// Decoding must happen before showBillLayout reads qrCodeImage;
							// invalid Base64 throws and lands in the catch.
							qrCodeImage = Base64.decode(response, Base64.DEFAULT);
							loadBillSummary(); // Load application data
							showBillLayout(); // Show it in GUI
						} catch (Exception e) {
							e.printStackTrace();
							showConnectionErrorDialog();
						}

					}

				}

			}
		} else {
			showConnectionErrorDialog();
		}
	}
}
