/*
 * Shows blocked-call statistics fetched through the CAMWClient singleton. On creation it starts a
 * background task, shown behind a cancelable progress dialog, that requests the statistics in the
 * app language. On success it shows the seven-day and three-month totals. It then starts one image
 * download per chart, and each download puts its bitmap into its own ImageView. Back press,
 * cancelling the dialog and destroying the activity all dismiss the dialog, and the first two also
 * end the activity with RESULT_CANCELED.
 */
package com.alvonex.cs.CallManager.callfilter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.IOIO.cs.R;
import com.alvonex.cs.CallManager.CallManagerBaseActivity;
import com.alvonex.cs.CallManager.client.CAMWClient;
import com.alvonex.cs.CallManager.client.CAMWErrorCode;
import com.alvonex.cs.CallManager.client.Language;
import com.alvonex.cs.CallManager.client.simple.CAResponse;

import general.PrintLog;

import java.io.InputStream;
import java.net.URL;

public class ViewBlockedStatActivity extends CallManagerBaseActivity {

	private ImageView ivBlockStat7Days = null;
	private ImageView ivBlockStat3Months = null;
	private ImageView ivBlockStatTop5 = null;
	private ProgressDialog progressDialog = null;
	private asyncTaskGetBlockStat blockStatTask = null;

	private TextView tvBlockStat7DaysValue = null;
	private TextView tvBlockStat3MonthsValue = null;

	private void dismissDialogs(){
		if (null != progressDialog)
			progressDialog.dismiss();
	}
	
	/**
	 * Shared exit path for back press and dialog cancel. It sets a cancelled result with an empty
	 * intent, closes any open progress dialog, then finishes.
	 */
	private void handleFinish(){
		setResult(Activity.RESULT_CANCELED, new Intent());
		dismissDialogs();
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		handleFinish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.callmanage_call_filter_cfs_blocked_call_stat);

		CAMWClient.getInstance().getMrt();

		setupView(getResources().getString(R.string.callmanage_labelCallFiltering));

		ivBlockStat7Days = (ImageView) findViewById(R.id.ivBlockStat7Days);
		ivBlockStat3Months = (ImageView) findViewById(R.id.ivBlockStat3Months);
		ivBlockStatTop5 = (ImageView) findViewById(R.id.ivBlockStatTop5);

		tvBlockStat7DaysValue = (TextView) findViewById(R.id.tvBlockStat7DaysValue);
		tvBlockStat3MonthsValue = (TextView) findViewById(R.id.tvBlockStat3MonthsValue);
		// Kept in a field so onDestroy can cancel the fetch if the activity goes away first.
		blockStatTask = new asyncTaskGetBlockStat();
		blockStatTask.execute();
	}

	@Override
	protected void onDestroy() {
		// cancel(true) may interrupt the background request, and a cancelled AsyncTask runs
		// onCancelled instead of onPostExecute, so the views are not touched.
		if (null != blockStatTask)
			blockStatTask.cancel(true);
		dismissDialogs();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public class asyncTaskGetBlockStat extends AsyncTask<Void, Integer, CAResponse> {

		int progress;

		@Override
		protected void onPreExecute() {
			progress = 0;
			// The last two flags make the dialog indeterminate and cancelable. Cancelling it both
			// stops the fetch and leaves the screen.
			progressDialog = ProgressDialog.show(ViewBlockedStatActivity.this, getString(R.string.callmanage_txtPleaseWait),
					getString(R.string.callmanage_txtGetServiceProfile), true, true, new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					cancel(true);
					handleFinish();
				}
			});
		}

		@Override
		protected CAResponse doInBackground(Void... sUrl) {
			// Runs off the main thread. Language.valueOf throws IllegalArgumentException if the
			// app language string matches no enum constant.
			return CAMWClient.getInstance().getBlockedCallStatistic(Language.valueOf(getAppLanguage()));
		}


		@Override
		protected void onPostExecute(CAResponse response) {
			if (progressDialog.isShowing())
				progressDialog.dismiss();

			// Any code other than success is handed to showErrorDialog, and no statistics are
			// shown.
			if (response.getCode() != CAMWErrorCode.SUCCESS.value ) {
				showErrorDialog(response.getCode());
			} else {
				if (response.getCode() == CAMWErrorCode.SUCCESS.value) {
					// Appending "" turns the numeric total into text, so a total of 12 displays as
					// "12".
					tvBlockStat7DaysValue.setText(response.getGetBlockedCallStatisticResponse().getSevenDaysStatistic().getTotal()+"");
					tvBlockStat3MonthsValue.setText(response.getGetBlockedCallStatisticResponse().getThreeMonthsStatistic().getTotal()+"");
					
					String tempURl = response.getGetBlockedCallStatisticResponse().getSevenDaysStatistic().getChart();
					// Chart paths are joined straight onto the domain with no separator added.
					// Domain D and path P give D + P, so one of them must supply the slash.
					String domain = CAMWClient.getInstance().getCallManagerDomain();
					PrintLog.e("chart url", domain + tempURl);
					new asyncTaskDownloadImage(ivBlockStat7Days).execute(domain + tempURl);
					
					tempURl = response.getGetBlockedCallStatisticResponse().getThreeMonthsStatistic().getChart();
					PrintLog.e("chart url", domain + tempURl);
					new asyncTaskDownloadImage(ivBlockStat3Months).execute(domain + tempURl);
					
					tempURl = response.getGetBlockedCallStatisticResponse().getTopFiveCategoriesBlocked().getChart();
					PrintLog.e("chart url", domain + tempURl);
					new asyncTaskDownloadImage(ivBlockStatTop5).execute(domain + tempURl);
				}
			}
		}
	}
	
	/**
	 * One instance per chart, holding the ImageView that its result is shown in on the main
	 * thread.
	 */
	class asyncTaskDownloadImage extends AsyncTask<String, Void, Bitmap> {

	    ImageView iv;
	 
	    public asyncTaskDownloadImage(ImageView iv) {
	        this.iv = iv;
	    }
	 
	    protected Bitmap doInBackground(String... params) {
	    	String url = params[0];
	    	Bitmap bMap = null;
	    	InputStream in = null;
	    	try{
	    		in = new URL(url).openStream();
	    		// decodeStream returns null when the bytes are not a decodable image, and the view
	    		// is then left unchanged.
	    		bMap = BitmapFactory.decodeStream(in);
	    	}catch(Exception e){
	    		showErrorDialog(CAMWErrorCode.Load_Block_Stat_Image_Error.value);
	    	}finally{
	    		try {
					if(null != in){
						in.close();
					}
				} catch (Exception e) {
					showErrorDialog(CAMWErrorCode.Load_Block_Stat_Image_Error.value);
					// a failed close discards the decoded image
					bMap = null;
				}
	    	}
	    	return bMap;
	    }
	 
	    protected void onPostExecute(Bitmap bitmap) {
	    	// A null result keeps whatever image the view already had.
	    	if(bitmap != null)
	            iv.setImageBitmap(bitmap);
	    }
	}
}
