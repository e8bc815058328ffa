/*
 * Shows and changes one call-forwarding setting, using the cached CFB object held by
 * CAMWClient.getInstance() as its source and writing results back to it. onResume sets the toggle,
 * the forward-to row and the number from that cache. The toggle and the row each open a number
 * dialog whose OK button writes the formatted number into txtForwardToNumber and starts
 * asyncTaskEnableCallForward, which reads the number back from that view. Switching the toggle
 * off, or confirming an empty number from the row, runs asyncTaskDisableCallForward instead. Both
 * tasks update the cache on success and restore the view from the cache on failure.
 */
package com.alvonex.cs.CallManager.callforward;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.IOIO.cs.R;
import com.alvonex.cs.CallManager.CallManagerBaseActivity;
import com.alvonex.cs.CallManager.client.CAMWClient;
import com.alvonex.cs.CallManager.client.CAMWErrorCode;
import com.alvonex.cs.CallManager.client.simple.CAResponse;
import com.alvonex.cs.CallManager.client.simple.CFB;
import com.alvonex.cs.CallManager.client.simple.EnableCallForwardResponse;

import general.TransparentProgressDialog;

public class BusyRejectForwardActivity extends CallManagerBaseActivity {

	private RelativeLayout rowBusyReject;
	private TableRow trForwardTo;
	/**
	 * Holds the shown forward-to number; asyncTaskEnableCallForward reads the number to send from
	 * this view, so its text must be set before that task starts.
	 */
	private TextView txtForwardToNumber;
	private ToggleButton tbBusyReject;
	private TextView tv;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.callmanage_call_forward_busy_reject);
		
		setupView(getResources().getString(R.string.callmanage_textBusyReject));
		
		txtForwardToNumber = (TextView) this.findViewById(R.id.textForwardToNumber);
		
		tbBusyReject = (ToggleButton) this.findViewById(R.id.toggleBtnFowardBusyReject);
		tbBusyReject.setTextOff(this.getString(R.string.callmanage_off));
		tbBusyReject.setTextOn(this.getString(R.string.callmanage_on));
		tbBusyReject.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(final View v) {
				
				// The listener runs after the toggle has already flipped, so isChecked() gives the
				// new state: on asks for a number, off disables at once.
				if(((ToggleButton)v).isChecked()){
					
					android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(v.getContext());

					alert.setTitle(getString(R.string.callmanage_labelForwardToNumber));
					alert.setMessage(getString(R.string.callmanage_txtPleaseInputNumber));
					alert.setCancelable(false);
					
					final EditText input = new EditText(v.getContext());
					input.setTextColor(getResources().getColor(R.color.black));
					input.setInputType(InputType.TYPE_CLASS_PHONE);

					// When the view shows the voice mail label instead of a number, the field
					// starts empty rather than holding that label as text.
					if(!txtForwardToNumber.getText().toString().equals(getString(R.string.callmanage_voiceMailBox))){
						input.setText(txtForwardToNumber.getText());
					}
					input.setSelectAllOnFocus(true);
					input.requestFocus();
					input.selectAll();
					
					alert.setView(input);

					alert.setPositiveButton(getString(R.string.callmanage_labelOK), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							String number = input.getText().toString();
							// The number is written into the view before the task starts because
							// the task reads it from there; unlike the row dialog, an empty entry
							// still goes to the enable task on this path.
							txtForwardToNumber.setText(formatMsisdnForInput(number));
							new asyncTaskEnableCallForward().execute();
						}
					});

					// The dialog cannot be dismissed any other way (setCancelable(false)), and
					// nothing was sent, so Cancel puts the toggle back to off.
					alert.setNegativeButton(getString(R.string.callmanage_labelCancel), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							((ToggleButton)v).setChecked(false);
						}
					});

					alert.show();
					
				}else{
					
					((TextView) findViewById(R.id.textForwardToNumber)).setText(null);
					// The shown number is cleared before the request; if the request fails,
					// onPostExecute refills it from the cache and re-checks the toggle.
					new asyncTaskDisableCallForward().execute();
					
				}
			}
			
		});
		
		trForwardTo = (TableRow) this.findViewById(R.id.rowForwardTo);
		trForwardTo.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(final View view) {
				
				android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(view.getContext());

				alert.setTitle(getString(R.string.callmanage_labelForwardToNumber));
				alert.setMessage(getString(R.string.callmanage_txtPleaseInputNumber));
				alert.setCancelable(false);

				final EditText input = new EditText(view.getContext());
				input.setTextColor(getResources().getColor(R.color.brand_txtColor));
				input.setInputType(InputType.TYPE_CLASS_PHONE);
				
				if(!txtForwardToNumber.getText().toString().equals(getString(R.string.callmanage_voiceMailBox))){
					input.setText(txtForwardToNumber.getText());
				}
				input.setSelectAllOnFocus(true);
				input.requestFocus();
				
				alert.setView(input);

				alert.setPositiveButton(getString(R.string.callmanage_labelOK), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						String number = input.getText().toString();

						txtForwardToNumber = (TextView) findViewById(R.id.textForwardToNumber);

						// An empty entry from this row turns forwarding off instead of setting a
						// number; the view is not cleared here, and on success the disable task
						// hides the row instead.
						if(number!=null && !number.equals("")){
							txtForwardToNumber.setText(formatMsisdnForInput(number));
							new asyncTaskEnableCallForward().execute();
						}else{
							new asyncTaskDisableCallForward().execute();
						}
						
										

					}
				});

				alert.setNegativeButton(getString(R.string.callmanage_labelCancel), new DialogInterface.OnClickListener() {
				  @Override
				  public void onClick(DialogInterface dialog, int whichButton) {
				    // Canceled.
				  }
				});
				
				alert.show();
				
			}
			
		});

		rowBusyReject = (RelativeLayout) this.findViewById(R.id.rowBusyReject);
		rowBusyReject.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Tapping anywhere on the row acts like tapping the toggle, so the same on/off
				// flow and dialog run.
				tbBusyReject.performClick();
			}
		});
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The refresh runs only when resumeblocker is empty or onResumeLockerChecker accepts it;
		// the first pass stores onResumeLockerGetCurrentTime() in resumeblocker, so later passes
		// depend on that checker.
		if(resumeblocker.equalsIgnoreCase("")||onResumeLockerChecker(resumeblocker)){
			if(resumeblocker.equalsIgnoreCase("")){resumeblocker=onResumeLockerGetCurrentTime();}
			
			CFB cfb = CAMWClient.getInstance().getCfb();
			
			// Only an activated cache entry fills the view; a null CFB or an inactive one unchecks
			// the toggle, hides the forward-to row and clears the number.
			if(cfb != null && cfb.isActivated()){
				tbBusyReject.setChecked(cfb.isActivated());
				txtForwardToNumber.setText(formatMsisdn(cfb.getForwardTo() != null? cfb.getForwardTo():""));
				// That fixed number is replaced by the voice mail label, which the dialogs then
				// treat as no number to prefill.
				if(txtForwardToNumber.getText().equals("+85263880000")) {
					txtForwardToNumber.setText(getResources().getString(R.string.voice_mail_title));
				}
				trForwardTo.setVisibility(View.VISIBLE);
			}else{
				tbBusyReject.setChecked(false);
				trForwardTo.setVisibility(View.GONE);
				txtForwardToNumber.setText(null);
			}
		}
	}
	
	/**
	 * Turns the setting off through disableCallForward(ForwardType.CFB) on a background thread,
	 * with a progress dialog shown during the wait.
	 */
	public class asyncTaskDisableCallForward extends AsyncTask<Void, Integer, CAResponse> {
		
		TransparentProgressDialog progressDialog;
		int progress;

		@Override
		protected void onPreExecute() {
			progress = 0;
			progressDialog = new TransparentProgressDialog(BusyRejectForwardActivity.this, false);
			progressDialog.show();
		}

		@Override
		protected CAResponse doInBackground(Void... params) {

			return CAMWClient.getInstance().disableCallForward(CAMWClient.ForwardType.CFB);
		}

		@Override
		protected void onPostExecute(CAResponse result) {

			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			
			// Success clears the cached number and activation, so a later onResume shows the
			// setting off; any other code restores the cached number, re-checks the toggle and
			// shows the error for that code.
			if(result.getCode() == CAMWErrorCode.SUCCESS.value){
				
				CAMWClient.getInstance().getCfb().setForwardTo("");
				CAMWClient.getInstance().getCfb().setActivated(false);
				tbBusyReject.setChecked(false);
				trForwardTo.setVisibility(View.GONE);
				
			}else{
				
				CFB cfb = CAMWClient.getInstance().getCfb();
				txtForwardToNumber.setText(cfb != null && cfb.getForwardTo() != null ? formatMsisdn(cfb.getForwardTo()) : "");
				tbBusyReject.setChecked(true);
				showErrorDialog(result.getCode());
			}

		}
	}
	
	/**
	 * Sends whatever text txtForwardToNumber shows to enableCallForward(ForwardType.CFB, number)
	 * on a background thread.
	 */
	public class asyncTaskEnableCallForward extends AsyncTask<Void, Integer, CAResponse> {
		
		TransparentProgressDialog progressDialog;
		int progress;

		@Override
		protected void onPreExecute() {
			progress = 0;
			progressDialog = new TransparentProgressDialog(BusyRejectForwardActivity.this,false);
			progressDialog.show();
		}

		@Override
		protected CAResponse doInBackground(Void... params) {
			
			final String number = txtForwardToNumber.getText().toString();

			return CAMWClient.getInstance().enableCallForward(CAMWClient.ForwardType.CFB, number);
		}

		@Override
		protected void onPostExecute(CAResponse result) {

			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			
			// Success needs both the success code and a response body; the cache takes the
			// destination number from the server reply, while the view keeps the typed text until
			// the next onResume.
			if(result.getCode() == CAMWErrorCode.SUCCESS.value && result.getEnableCallForwardResponse() != null){
				
				EnableCallForwardResponse resp = result.getEnableCallForwardResponse();
				CAMWClient.getInstance().getCfb().setForwardTo(resp.getDestNumber());
				CAMWClient.getInstance().getCfb().setActivated(true);
				tbBusyReject.setChecked(true);
				trForwardTo.setVisibility(View.VISIBLE);
				
			}else{
				
				// On failure the toggle and the shown number go back to the cached CFB state.
				CFB cfb = CAMWClient.getInstance().getCfb();
				// active is false when the cache is null, so the toggle returns to off and the
				// number is cleared in that case.
				boolean active = cfb != null && cfb.isActivated();
				txtForwardToNumber.setText(active && cfb.getForwardTo() != null ? formatMsisdn(cfb.getForwardTo()) : "");
				tbBusyReject.setChecked(active);
				showErrorDialog(result.getCode());
			}

		}

	}
	
}
