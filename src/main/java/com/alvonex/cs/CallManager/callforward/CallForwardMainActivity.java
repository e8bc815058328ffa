/*
 * Shows the state of four forwarding types on one screen and opens the matching detail screen for
 * each row. Each accepted onResume runs asyncTaskGetForwardStatus, which fetches the profile
 * through CAMWClient.getInstance(), stores CFU, CFB, CFNR, CFNA and the SMS settings in that
 * shared client, and then fills the row labels. BusyRejectForwardActivity reads the cached CFB, so
 * this fetch is what keeps it current. When CFU is active, the other three rows stop taking clicks
 * and are drawn in a different colour.
 */
package com.alvonex.cs.CallManager.callforward;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.IOIO.cs.R;
import com.alvonex.cs.CallManager.CallManagerBaseActivity;
import com.alvonex.cs.CallManager.client.CAMWClient;
import com.alvonex.cs.CallManager.client.CAMWErrorCode;
import com.alvonex.cs.CallManager.client.simple.CAResponse;
import com.alvonex.cs.CallManager.client.simple.GetCallSmsForwardStatusResponse;

import general.PrintLog;
import general.TransparentProgressDialog;

public class CallForwardMainActivity extends CallManagerBaseActivity implements View.OnClickListener{
	private TextView tvCallForwardOnOff = null ;
	private TextView tvBusyRejectOnOff,tvNoSignalOnOff,tvNotAnswerOnOff;

	RelativeLayout trAllCall,trBusy,trNoSignal,trNotAns;

	@Override
	public void onClick(View v) {
		// Each row id opens its own screen, and FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing
		// instance of that activity forward instead of stacking a new one; any other id falls back
		// to AllCallForwardActivity.
		switch(v.getId()){
			case R.id.rowCallForward:
				startActivity(new Intent(v.getContext(), AllCallForwardActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
				break;
			case R.id.rowBusyReject:
				startActivity(new Intent(v.getContext(), BusyRejectForwardActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
				break;
			case R.id.rowNoSignal:
				startActivity(new Intent(v.getContext(), NoSignalForwardActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
				break;
			case R.id.rowNotAnswer:
				startActivity(new Intent(v.getContext(), NotAnswerForwardActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
				break;
			default:
				startActivity(new Intent(v.getContext(), AllCallForwardActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
				break;
		}

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PrintLog.e("CallForwardMain", "onCreate");
		setContentView(R.layout.callmanage_call_forward_main);
		
		setupView(getResources().getString(R.string.callmanage_titleCallForward));
		
		tvCallForwardOnOff= (TextView)findViewById(R.id.txtCallForwardOnOff);
		tvBusyRejectOnOff= (TextView)findViewById(R.id.textBusyRejectOnOff);
		tvNoSignalOnOff= (TextView)findViewById(R.id.txtNoSignalOnOff);
		tvNotAnswerOnOff= (TextView)findViewById(R.id.txtNotAnswerOnOff);

		
		trAllCall = (RelativeLayout)findViewById(R.id.rowCallForward);
		trBusy = (RelativeLayout)findViewById(R.id.rowBusyReject);
		trNoSignal = (RelativeLayout)findViewById(R.id.rowNoSignal);
		trNotAns = (RelativeLayout)findViewById(R.id.rowNotAnswer);

		trAllCall.setOnClickListener(this);
		trBusy.setOnClickListener(this);
		trNoSignal.setOnClickListener(this);
		trNotAns.setOnClickListener(this);
		
		// An empty getSid() sends the user to the login page through jumpTo; the row listeners are
		// already attached by this point.
		if(getSid().equalsIgnoreCase(""))
		{
			jumpTo(LOGIN_PAGE_DONT_CHECK_SID,new Bundle());
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Same gate as the detail screens: the refresh runs only when resumeblocker is empty or
		// onResumeLockerChecker accepts it, and the first pass stores the current time.
		if(resumeblocker.equalsIgnoreCase("")||onResumeLockerChecker(resumeblocker)){
			if(resumeblocker.equalsIgnoreCase("")){resumeblocker=onResumeLockerGetCurrentTime();}
			// The status is fetched on each accepted resume, so returning from a detail screen
			// refreshes the labels and the shared cache.
			new asyncTaskGetForwardStatus().execute();
		}
	}
	
	public class asyncTaskGetForwardStatus extends AsyncTask<Void, Integer, CAResponse> {
		
		TransparentProgressDialog progressDialog;
		int progress;

		@Override
		protected void onPreExecute() {
			progress = 0;
			progressDialog = new TransparentProgressDialog(CallForwardMainActivity.this,false);
			progressDialog.show();
		}

		@Override
		protected CAResponse doInBackground(Void... params) {
			
			return CAMWClient.getInstance().getCallForwardProfile();
		}

		@Override
		protected void onPostExecute(CAResponse result) {
			PrintLog.e("CallForwardMainActivity: CAResponse getCode", result.getCode()+"");
			PrintLog.e("CallForwardMainActivity: CAResponse getAction", result.getAction());
			PrintLog.e("CallForwardMainActivity: CAResponse getDesc", result.getDesc());

			// The progress dialog is left alone once the activity is finishing or destroyed; the
			// label updates below still run either way.
			if(isFinishing()||isDestroyed()){/*Not execute*/}else{
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
			
			// A success code with a null status body changes nothing on screen; a non-success code
			// only shows the error dialog for that code.
			if(result.getCode() == CAMWErrorCode.SUCCESS.value){
				
				GetCallSmsForwardStatusResponse csfsr = result.getGetCallSmsForwardStatusResponse();
				
				if(csfsr != null){
					PrintLog.e("CallForwardMainActivity: csfsr", "is not null");
					PrintLog.e("CallForwardMainActivity: getCFU", csfsr.getCFU()+"");

					// The shared cache is replaced before any label is set, so detail screens
					// opened afterwards read these values.
					CAMWClient.getInstance().setCfu(csfsr.getCFU());
					CAMWClient.getInstance().setCfb(csfsr.getCFB());
					CAMWClient.getInstance().setCfnr(csfsr.getCFNR());
					CAMWClient.getInstance().setCfna(csfsr.getCFNA());
					
					CAMWClient.getInstance().setSmsForwarding(csfsr.getSMSForwarding());
					CAMWClient.getInstance().setSmsStorage(csfsr.getSMSStorage());
					
					// An active CFU overrides the other three rows: they stop taking clicks and
					// use the mobile_number_bar colour, though their text is still filled in
					// below. When CFU is off, the rows become clickable again with LabelMainColor.
					if(csfsr.getCFU().isActivated()){
						String forwardTo = formatMsisdn(csfsr.getCFU().getForwardTo());

						// Under isCSLBrand() only an exact match of the fixed number becomes the
						// voice mail label; otherwise any number containing the fixed prefix does.
						if(isCSLBrand()){
							if(forwardTo.equalsIgnoreCase("+85263880000")) {
								forwardTo = getResources().getString(R.string.voice_mail_title);
							}
						}else {
							if(forwardTo.contains("+85219")) {
								forwardTo = getResources().getString(R.string.voice_mail_title);
							}
						}
						tvCallForwardOnOff.setText(forwardTo);

						trBusy.setClickable(false);
						tvBusyRejectOnOff.setTextColor(getResources().getColor(R.color.mobile_number_bar));

						trNoSignal.setClickable(false);
						tvNoSignalOnOff.setTextColor(getResources().getColor(R.color.mobile_number_bar));

						trNotAns.setClickable(false);
						tvNotAnswerOnOff.setTextColor(getResources().getColor(R.color.mobile_number_bar));
					}else{
						tvCallForwardOnOff.setText(getText(R.string.callmanage_off));

						trBusy.setClickable(true);
						tvBusyRejectOnOff.setTextColor(getResources().getColor(R.color.LabelMainColor));

						trNoSignal.setClickable(true);
						tvNoSignalOnOff.setTextColor(getResources().getColor(R.color.LabelMainColor));

						trNotAns.setClickable(true);
						tvNotAnswerOnOff.setTextColor(getResources().getColor(R.color.LabelMainColor));
					}
					
					if(csfsr.getCFB().isActivated())
					{
						String forwardTo = formatMsisdn(csfsr.getCFB().getForwardTo());
						// For this row the prefix rule is not applied, so outside isCSLBrand() the
						// formatted number is always shown as is.
						if(isCSLBrand() && forwardTo.equalsIgnoreCase("+85263880000")) {
							forwardTo = getResources().getString(R.string.voice_mail_title);
						}
						tvBusyRejectOnOff.setText(forwardTo);
					}
					else
					{
						tvBusyRejectOnOff.setText(getText(R.string.callmanage_off));
					}
					
					// The CFNA result fills tvNotAnswerOnOff and the CFNR result fills
					// tvNoSignalOnOff, each with the same brand-dependent voice mail substitution
					// as CFU.
					if(csfsr.getCFNA().isActivated())
					{

						String forwardTo = formatMsisdn(csfsr.getCFNA().getForwardTo());
						if(isCSLBrand()){
							if(forwardTo.equalsIgnoreCase("+85263880000")) {
								forwardTo = getResources().getString(R.string.voice_mail_title);
							}
						}else {
							if(forwardTo.contains("+85219")) {
								forwardTo = getResources().getString(R.string.voice_mail_title);
							}
						}
						tvNotAnswerOnOff.setText(forwardTo);
					}
					else
					{
						tvNotAnswerOnOff.setText(getText(R.string.callmanage_off));
					}
					
					if(csfsr.getCFNR().isActivated())
					{
						String forwardTo = formatMsisdn(csfsr.getCFNR().getForwardTo());
						if(isCSLBrand()){
							if(forwardTo.equalsIgnoreCase("+85263880000")) {
								forwardTo = getResources().getString(R.string.voice_mail_title);
							}
						}else {
							if(forwardTo.contains("+85219")) {
								forwardTo = getResources().getString(R.string.voice_mail_title);
							}

						}
						tvNoSignalOnOff.setText(forwardTo);
					}
					else
					{
						tvNoSignalOnOff.setText(getText(R.string.callmanage_off));
					}

				}
				
			}else{
				
				showErrorDialog(result.getCode());
			}

		}
	}

}
