/*
 * Shows a bill summary with a QR code fetched from the portal, and forces the screen to full
 * brightness while the page is visible. onResume saves the current system brightness and mode,
 * then raises them. It then calls requestBillSummary, which reads the cached bill summary JSON
 * from per-login shared preferences and sends an async HTTPS request built from it. The task
 * reports back through onTaskCompleted, which decodes the QR bytes, re-checks the cached summary
 * with loadBillSummary and fills the views with showBillLayout. onPause puts the saved brightness
 * back.
 */
package com.alvonex.cs.MyAccount;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.IOIO.cs.R;

import general.GeneralActivity;
import general.MyDate;
import general.PrintLog;
import general.https_async.AsyncTaskListener;
import general.https_async.GetHttpsForQRCODEAsyncTask;
import general.https_async.TaskType;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class Bill_711 extends GeneralActivity implements AsyncTaskListener {
	/**
	 * Read from the intent extra "target" in onResume, defaulting to -1, and used only to pick the
	 * toolbar title.
	 */
	int target = -1;

	/**
	 * Suffix of the shared-preferences file name. It is set in onResume, so every read of the
	 * cached summary depends on onResume having run first.
	 */
	private String loginName = null;

	/**
	 * Copied from the summary's "isHKT" flag. It picks the amount field, the simtype parameter
	 * ("H" or "C") and which layout branch is shown.
	 */
	private boolean isHkt = false;

	private byte[] qrCodeImage = null;

	/**
	 * Defaults used by onPause when onResume could not read the current settings; a successful
	 * read overwrites both.
	 */
	private int savedBrightness = 50;
	private int savedBrightnessMode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
	/**
	 * Assigned in onCreate, before onResume and onPause use it.
	 */
	private ContentResolver contentResolver = null;

	/**
	 * True when the app language is "zh"; it selects the date style passed to MyDate.format.
	 */
	private boolean isChinese = false;

	JSONObject billSummary = null;

	/**
	 * Re-parses the cached "bill_summary" entry and throws with the error code as its message
	 * unless returnDto.errCode is exactly "000". onTaskCompleted catches that and shows the
	 * connection error dialog instead of the layout.
	 */
	private void loadBillSummary() throws Exception {
		PrintLog.e("711 setupData", "pass");

		SharedPreferences mySharedPreferences = getSharedPreferences("com.csl.ecare.usage" + loginName, Activity.MODE_PRIVATE);
		String billSummaryProfile = mySharedPreferences.getString("bill_summary", null);
		billSummary = new JSONObject(billSummaryProfile);
		JSONObject returnDto = billSummary.getJSONObject("returnDto");
		String errCode = returnDto.getString("errCode");
		PrintLog.e("711 setupData - errCode", "" + errCode);
		if (!errCode.equals("000")) {
			throw new Exception(errCode);
		}
	}

	/**
	 * Requires billSummary to be loaded. lastBillDate must match "yyyy-MM-dd HH:mm:ss" in the
	 * default locale, or parse throws and the caller shows an error. Any missing JSON key also
	 * throws before the remaining views are filled.
	 */
	private void showBillLayout() throws Exception {
		PrintLog.e("711 setupLayout", "pass");
		isHkt = billSummary.getBoolean("isHKT");
		JSONObject acctSumDTO = billSummary.getJSONObject("acctSumDTO");
		String strLastBillDate = acctSumDTO.getString("lastBillDate");
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d = dateFormat.parse(strLastBillDate);
		TextView bill_date = (TextView) findViewById(R.id.bill_date);
		bill_date.setText(MyDate.format(d, isChinese));
		TextView billType = (TextView) findViewById(R.id.bill_type);
		billType.setText(acctSumDTO.getString("billType"));
		TextView bill_amt = (TextView) findViewById(R.id.bill_amt);
		bill_amt.setText(acctSumDTO.getString("totalOSBalStr"));
		PrintLog.e("qrcode length", "" + qrCodeImage.length);
		// decodeByteArray returns null for bytes that are not an image, which leaves the QR view
		// empty.
		if (qrCodeImage != null) {
			ImageView barcodeImageView = (ImageView) findViewById(R.id.QR);
			barcodeImageView.setImageBitmap(BitmapFactory.decodeByteArray(qrCodeImage, 0, qrCodeImage.length));
		}

		// In the HKT case the account number goes into acc_num and the outstanding-payment section
		// is shown. Otherwise the account number moves to the user section, and acc_num is
		// retitled to show receiptAccNum.
		if (isHkt) {
			((LinearLayout) findViewById(R.id.user_account_no_section)).setVisibility(View.GONE);
			((TextView) findViewById(R.id.acc_num)).setText(acctSumDTO.getString("acctNumStr"));
			((LinearLayout) findViewById(R.id.outstandingpayment)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.bill_no_outstanding_tv)).setText(acctSumDTO.getString("outstandingPayment"));

		} else {
			((LinearLayout) findViewById(R.id.user_account_no_section)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.user_acc_num)).setText(acctSumDTO.getString("acctNumStr"));

			((TextView) findViewById(R.id.account_number_title)).setText(getResources().getString(R.string.Bill_recept_acct));
			((TextView) findViewById(R.id.acc_num)).setText(acctSumDTO.getString("receiptAccNum"));
			((TextView) findViewById(R.id.bill_amt_text)).setText(getResources().getText(R.string.Bill_outstanding_payment));
		}
	}

	/**
	 * Builds the query from the cached summary and starts the download. The amount is a double, so
	 * a totalOSBal of 100 is sent as "amt=100.0". Any exception, such as a missing key, shows the
	 * connection error dialog and sends no request.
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
			PrintLog.e("data_request_711", "pass");

			String htt5brand = brandForAPI();
			String sID = getSid();
			String lang = "eng";
			if (getAppLanguage().equalsIgnoreCase("zh")) {
				lang = "chi";
			}

			String loginString = "https://portal.example/cs/mportal_android.jsp";

			loginString += "?" + "action=" + "47";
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

			PrintLog.e("Action Bill Summary 47 request", loginString);
			// The activity is passed as the listener, so the result arrives in onTaskCompleted
			// with TaskType.ACTION47.
			new GetHttpsForQRCODEAsyncTask(this, this, TaskType.ACTION47, getResources().getString(R.string.alert_loading_msg)).execute(loginString);

		} catch (Exception ex) {
			PrintLog.e("Action Bill Summary 47 Exception", ex.toString());
			showConnectionErrorDialog();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for the brightness reads and writes in onResume and onPause.
		contentResolver = getContentResolver();
		setContentView(R.layout.bill_payment_7eleven);
		fa("pay_bill", "method", "7-11");
	}

	@Override
	protected void onPause() {
		// Writing system settings can throw when the app lacks permission to change them; the
		// failure is only printed.
		super.onPause();
		try {
			Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, savedBrightnessMode);
			Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, savedBrightness);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// The current values are saved before being overwritten. Manual mode is set first so
			// that the fixed level of 255, the top of the 0–255 range, takes effect.
			savedBrightnessMode = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE);
			savedBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
			Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 255);
		} catch (Exception e) {
			e.printStackTrace();
		}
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


			// The first resume stores the current time in resumeblocker and requests. Later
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
		PrintLog.e("Bill_711", "onTaskCompleted");
		// An empty response, or one containing "ERROR", shows the error dialog. An "ERROR" that
		// also contains "TIMEOUT" goes to the login page instead, and responses for other task
		// types are ignored.
		if (!(response.equalsIgnoreCase(""))) {
			if (response.contains("ERROR")) {
				if (response.contains("TIMEOUT")) {
					jumpTo(LOGIN_PAGE_DONT_CHECK_SID, new Bundle());
				} else {
					showConnectionErrorDialog();
				}

			} else {
				if (taskType.equals(TaskType.ACTION47)) {
					PrintLog.e("ACTION47 onTaskCompleted", response);
					if (response.equalsIgnoreCase("error") || response.contains("ERROR")) {
						showConnectionErrorDialog();
					} else {

						try {
							// The response body is the Base64 image. It is decoded before
							// showBillLayout runs so qrCodeImage is set; a bad encoding throws and
							// is caught below.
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
