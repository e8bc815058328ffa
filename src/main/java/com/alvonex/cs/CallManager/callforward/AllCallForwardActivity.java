/*
 * Lets the user switch unconditional call forwarding on or off, change its destination, and carry
 * SMS forwarding along with it. The screen draws cached state held by the CAMWClient singleton
 * (the CFU object, the SMSForwarding object and the SMS destination string) in onResume. User
 * actions open input dialogs that write a number into txtForwardToNumber and then start one of
 * four AsyncTasks. The call-forward tasks read that field as their request value, update the
 * cached state on success, and may chain into the matching SMS-forward task through a confirmation
 * dialog. Every task shows a progress dialog while its request runs and an error dialog on a
 * non-success code.
 */
package com.alvonex.cs.CallManager.callforward;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.IOIO.cs.R;
import com.alvonex.cs.CallManager.CallManagerBaseActivity;
import com.alvonex.cs.CallManager.client.CAMWClient;
import com.alvonex.cs.CallManager.client.CAMWErrorCode;
import com.alvonex.cs.CallManager.client.simple.CAResponse;
import com.alvonex.cs.CallManager.client.simple.CFU;
import com.alvonex.cs.CallManager.client.simple.EnableCallForwardResponse;
import com.alvonex.cs.CallManager.client.simple.EnableSMSForwardResponse;
import com.alvonex.cs.CallManager.client.simple.SMSForwarding;

import general.PrintLog;
import general.TransparentProgressDialog;

public class AllCallForwardActivity extends CallManagerBaseActivity {

	/**
	 * Checked state mirrors whether unconditional forwarding is active; its click listener is
	 * where enabling and disabling start.
	 */
	private ToggleButton tbAllCall;
	/**
	 * Holds the destination number; the enable tasks read their request value from this view, so
	 * it must be set before they execute.
	 */
	private TextView txtForwardToNumber;
	private RelativeLayout trForwardTo;
	private RelativeLayout trSmsForwardTo;
	private TextView tvCurrentSMSForwardTo;
	private TextView tvSmsForwardReminder;
	private TextView labelSMSForwardedTo;
	/**
	 * Whole-row tap target that passes the tap on to tbAllCall.
	 */
	private RelativeLayout rowUnconditional;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.callmanage_call_forward_all_call_forward);
		
		// Records a screen view through the base class before the view is populated.
		fa("screen_views", "screen_name","call_mgr_call_forwarding");
		
		labelSMSForwardedTo = (TextView)findViewById(R.id.labelSMSForwardedTo);
		
		setupView(getResources().getString(R.string.callmanage_titleAllCallForward));
		
		tvCurrentSMSForwardTo = (TextView) findViewById(R.id.currentSmsForwardedTo);
		// Cached SMS destination from the client singleton; it may be an email address or a phone
		// number, which decides the formatting below.
		String smsForwardedTo = CAMWClient.getInstance().getSmsForwardedTo();
		tvSmsForwardReminder = (TextView) findViewById(R.id.textSMSForwardReminder);

		// Email addresses are shown as they are, while phone numbers go through formatMsisdn.
		if(isEmail(smsForwardedTo)){
			tvCurrentSMSForwardTo.setText(smsForwardedTo);
		}else{
			tvCurrentSMSForwardTo.setText(formatMsisdn(smsForwardedTo));
		}
		
		txtForwardToNumber = (TextView) findViewById(R.id.textForwardToNumber);
		tbAllCall = (ToggleButton) findViewById(R.id.toggleBtnFowardAllCall);
		
		tbAllCall.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {

				// isChecked already reflects the new state when onClick runs, so checked here
				// means the user is switching forwarding on.
				if (((ToggleButton) v).isChecked()) {
					AlertDialog.Builder alert = new AlertDialog.Builder(v.getContext());
					alert.setTitle(getString(R.string.callmanage_labelForwardToNumber));
					alert.setMessage(getString(R.string.callmanage_txtPleaseInputNumber));
					// Not cancelable, so the dialog closes only through OK or Cancel.
					alert.setCancelable(false);
					final EditText input = new EditText(v.getContext());
					input.setTextColor(getResources().getColor(R.color.brand_txtColor));
					input.setInputType(InputType.TYPE_CLASS_PHONE);
					input.setSelectAllOnFocus(true);
					input.requestFocus();
					alert.setView(input);

					alert.setPositiveButton(getString(R.string.callmanage_labelOK), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							String forwardNumber = input.getText().toString();
							// The number is normalised by formatMsisdnForInput and stored in the
							// view, where asyncTaskEnableCallForward reads it in doInBackground;
							// the toggle stays checked until that task's result sets the state.
							txtForwardToNumber.setText(formatMsisdnForInput(forwardNumber));
							new asyncTaskEnableCallForward().execute();
						}
					});

					alert.setNegativeButton(getString(R.string.callmanage_labelCancel), new DialogInterface.OnClickListener() {
						// Cancelling undoes the toggle the user just switched on, since no request
						// is sent.
						public void onClick(DialogInterface dialog, int whichButton) {
							((ToggleButton) v).setChecked(false);
						}
					});
					alert.show();
				} else {
					// Switching off clears the shown destination first; if the request fails,
					// asyncTaskDisableCallForward restores it from the cached CFU.
					txtForwardToNumber.setText(null);
					new asyncTaskDisableCallForward().execute();
				}
			}
		});
		
		trForwardTo = (RelativeLayout)findViewById(R.id.rowAllCallForwardTo);
		trForwardTo.setOnClickListener(new View.OnClickListener() {

			public void onClick(final View v) {
				AlertDialog.Builder alert = new AlertDialog.Builder(v.getContext());
				alert.setTitle(getString(R.string.callmanage_labelForwardToNumber));
				alert.setMessage(getString(R.string.callmanage_txtPleaseInputNumber));
				alert.setCancelable(false);
				final EditText input = new EditText(v.getContext());
				input.setTextColor(getResources().getColor(R.color.brand_txtColor));
				input.setInputType(InputType.TYPE_CLASS_PHONE);
				// The field is pre-filled with the current destination unless the view shows the
				// voicemail label, which is not a number to send back.
				if(!txtForwardToNumber.getText().toString().equals(getString(R.string.callmanage_voiceMailBox)))
					input.setText(txtForwardToNumber.getText());
				input.setSelectAllOnFocus(true);
				input.requestFocus();
				alert.setView(input);

				alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						String forwardNumber = input.getText().toString();
						// A non-empty entry re-enables forwarding with the new number, while
						// clearing the field and pressing OK disables forwarding instead; for
						// example "0123" starts the enable task and "" starts the disable task.
						if (forwardNumber != null && !forwardNumber.equals("")) {
							txtForwardToNumber.setText(formatMsisdnForInput(forwardNumber));
							new asyncTaskEnableCallForward().execute();
						} else {
							new asyncTaskDisableCallForward().execute();
						}
					}
				});

				alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					// Cancel sends nothing and leaves the state as it was.
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
				alert.show();

			}
		});	
		
		rowUnconditional = (RelativeLayout) findViewById(R.id.rowUnconditionalCallForward);
		rowUnconditional.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// performClick flips the toggle's checked state and then runs its listener, so a
				// row tap behaves like tapping the toggle.
				tbAllCall.performClick();
			}
		});
		
		// Shown only while SMS forwarding is subscribed and activated; onResume and the SMS tasks
		// set its visibility.
		trSmsForwardTo = (RelativeLayout)findViewById(R.id.rowSmsForwardedTo);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}	
	
	@Override
	protected void onResume() {
		super.onResume();
		// The refresh runs when resumeblocker is empty or when onResumeLockerChecker accepts it;
		// the first pass stores the current time in resumeblocker.
		if (resumeblocker.equalsIgnoreCase("")|| onResumeLockerChecker(resumeblocker)) {
			if (resumeblocker.equalsIgnoreCase(""))
				resumeblocker = onResumeLockerGetCurrentTime();
			
			
			// The tasks below update this cache after each successful request, so this redraw
			// reflects the last confirmed state.
			CFU cfu = CAMWClient.getInstance().getCfu();
			SMSForwarding smsf = CAMWClient.getInstance().getSmsForwarding();
			String smsForwardedTo = CAMWClient.getInstance().getSmsForwardedTo();
			PrintLog.e("AllCallForwardAct smsf",smsf.toString());
			PrintLog.e("AllCallForwardAct smsForwardedTo", smsForwardedTo);
			PrintLog.e("AllCallForwardAct formatMsisdn(cfu.getForwardTo()",formatMsisdn(cfu.getForwardTo()));
			
			// An active CFU shows the toggle on and the destination row; otherwise the
			// call-forward and SMS rows are hidden, and the SMS block below may show the SMS rows
			// again.
			if (cfu != null && cfu.isActivated()) {
				tbAllCall.setChecked(true);
				trForwardTo.setVisibility(View.VISIBLE);
				txtForwardToNumber.setText(formatMsisdn(cfu.getForwardTo()));
			} else {
				tbAllCall.setChecked(false);
				trForwardTo.setVisibility(View.GONE);				
				trSmsForwardTo.setVisibility(View.GONE);
				tvSmsForwardReminder.setVisibility(View.GONE);
				// Only a non-empty SMS destination is written, so an empty cached value leaves the
				// current text in place.
				if(smsForwardedTo != null && !smsForwardedTo.equals("")){
					if(isEmail(smsForwardedTo)){
						tvCurrentSMSForwardTo.setText(smsForwardedTo);
					}else{
						tvCurrentSMSForwardTo.setText(formatMsisdn(smsForwardedTo));
					}
				}
				
			}
			
			// SMS rows are visible only when subscribed and activated, with the label wording
			// chosen by email versus number destination; any other combination hides both rows and
			// clears the destination text.
			if (smsf.isSubscribed()) {
				if (smsf.isActivated()) {
					trSmsForwardTo.setVisibility(View.VISIBLE);
					tvSmsForwardReminder.setVisibility(View.VISIBLE);
					if(isEmail(smsForwardedTo)){
						tvCurrentSMSForwardTo.setText(smsForwardedTo);
						labelSMSForwardedTo.setText(getString(R.string.callmanage_smsForwardedToEmail));
					}else{
						tvCurrentSMSForwardTo.setText(formatMsisdn(smsForwardedTo));
						labelSMSForwardedTo.setText(getString(R.string.callmanage_smsForwardedTo));
					}
				} else {
					trSmsForwardTo.setVisibility(View.GONE);
					tvSmsForwardReminder.setVisibility(View.GONE);
					tvCurrentSMSForwardTo.setText(null);
				}
			} else {
				trSmsForwardTo.setVisibility(View.GONE);
				tvSmsForwardReminder.setVisibility(View.GONE);
				tvCurrentSMSForwardTo.setText(null);
			}
			
		}
		
	}
	
	@Override
	public boolean onSearchRequested() {
		// Returning false keeps the search UI from opening on this screen.
		return false;
	}	
	
	/**
	 * Sends the number in txtForwardToNumber as the unconditional forward destination and, on
	 * success, offers to forward SMS to the same number.
	 */
	public class asyncTaskEnableCallForward extends AsyncTask<Void, Integer, CAResponse> {

		TransparentProgressDialog progressDialog;
		int progress;

		public asyncTaskEnableCallForward() {
		}

		/**
		 * The progress dialog uses the activity as context and is dismissed in onPostExecute
		 * whatever the result.
		 */
		protected void onPreExecute() {
			progress = 0;
			progressDialog = new TransparentProgressDialog(AllCallForwardActivity.this, false);
			progressDialog.show();
		}

		protected CAResponse doInBackground(Void... params) {
			String forwardTo = txtForwardToNumber.getText().toString();
			// Runs off the UI thread; the response carries the error code and, on success, the
			// server's enable response.
			return CAMWClient.getInstance().enableCallForward(CAMWClient.ForwardType.CFU, forwardTo);
			
		}

		protected void onPostExecute(CAResponse result) {

			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// Success needs both the success code and a non-null response, because the cached
			// destination is taken from that response rather than from the typed input.
			if (result.getCode() == CAMWErrorCode.SUCCESS.value && result.getEnableCallForwardResponse() != null) {
				EnableCallForwardResponse ecfr = result.getEnableCallForwardResponse();
				CAMWClient.getInstance().getCfu().setForwardTo(ecfr.getDestNumber());
				CAMWClient.getInstance().getCfu().setActivated(true);
				trForwardTo.setVisibility(View.VISIBLE);
				final SMSForwarding smsf = CAMWClient.getInstance().getSmsForwarding();
				
				// The SMS follow-up prompt is offered only to subscribers; otherwise the flow ends
				// after the call-forward update.
				if(smsf.isSubscribed()) {
					
					final String forwardNumber = txtForwardToNumber.getText().toString();
					
					AlertDialog.Builder alert = new AlertDialog.Builder(AllCallForwardActivity.this);
					alert.setTitle(getString(R.string.callmanage_labelForwardToNumber));
					
					alert.setMessage(getString(R.string.callmanage_forwardSMSTo)+ " " + formatMsisdn(forwardNumber));
					alert.setCancelable(false);
					
					alert.setPositiveButton(getString(R.string.callmanage_labelOK), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							String SmsForwardNumber = txtForwardToNumber.getText().toString();
							// An empty number skips the SMS request; otherwise the current SMS
							// destination is shown before asyncTaskEnableSMSForward sends the
							// number read again from txtForwardToNumber.
							if (SmsForwardNumber != null && !SmsForwardNumber.equals("")) {
								
								String smsForwardedTo = CAMWClient.getInstance().getSmsForwardedTo();
								if (isEmail(smsForwardedTo)) {
									tvCurrentSMSForwardTo.setText(smsForwardedTo);
								} else {
									tvCurrentSMSForwardTo.setText(formatMsisdn(smsForwardedTo));
								}
								new asyncTaskEnableSMSForward().execute();
							} 
						}
					});
					
					alert.setNegativeButton(getString(R.string.callmanage_labelCancel), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// Declining keeps an already active SMS forwarding visible with its
							// existing destination; if it was not active nothing changes.
							if (smsf.isActivated()) {
								tvCurrentSMSForwardTo.setText(CAMWClient.getInstance().getSmsForwardedTo());
								tvCurrentSMSForwardTo.setVisibility(View.VISIBLE);
								tvSmsForwardReminder.setVisibility(View.VISIBLE);
							} 
						}
					});
					alert.show();
				}
			} else {
				// On failure the toggle and destination go back to the cached CFU state, so a
				// forwarding that is still active keeps showing as on.
				tbAllCall.setChecked(CAMWClient.getInstance().getCfu().isActivated());
				if (tbAllCall.isChecked())
					txtForwardToNumber.setText(formatMsisdn(CAMWClient.getInstance().getCfu().getForwardTo()));
				showErrorDialog(result.getCode());
			}
		}
	}
	
	/**
	 * Turns off unconditional forwarding and, when SMS forwarding is subscribed and active, asks
	 * whether to cancel that as well.
	 */
	public class asyncTaskDisableCallForward extends AsyncTask<Void, Integer, CAResponse> {

		TransparentProgressDialog progressDialog;
		int progress;

		public asyncTaskDisableCallForward() {
		}

		protected void onPreExecute() {
			progress = 0;
			progressDialog = new TransparentProgressDialog(AllCallForwardActivity.this, false);
			progressDialog.show();
		}

		protected CAResponse doInBackground(Void... params) {
			return CAMWClient.getInstance().disableCallForward(CAMWClient.ForwardType.CFU);
		}

		protected void onPostExecute(CAResponse result) {

			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (result.getCode() == CAMWErrorCode.SUCCESS.value) {
				// The cache is set to an empty destination and inactive state so the next onResume
				// draws forwarding as off.
				CAMWClient.getInstance().getCfu().setForwardTo("");
				CAMWClient.getInstance().getCfu().setActivated(false);
				
				final SMSForwarding smsf = CAMWClient.getInstance().getSmsForwarding();
				if(smsf.isSubscribed() && smsf.isActivated()) {
					String smsForwardNumber = CAMWClient.getInstance().getSmsForwardedTo();
					
					AlertDialog.Builder alert = new AlertDialog.Builder(AllCallForwardActivity.this);
					alert.setTitle(getString(R.string.callmanage_labelForwardToNumber));
					
					// The prompt wording depends on whether the SMS destination is an email
					// address or a phone number.
					if(isEmail(smsForwardNumber)) {
						alert.setMessage(getString(R.string.callmanage_cancelForwardSMSToEmail)+ " " + smsForwardNumber);
					} else {
						alert.setMessage(getString(R.string.callmanage_cancelForwardSMSTo)+ " " + formatMsisdn(smsForwardNumber));
					}
					
					alert.setCancelable(false);
					
					//reflect the setting if positive button pressed
					alert.setPositiveButton(getString(R.string.callmanage_labelOK), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// Only OK sends the SMS disable request; Cancel leaves SMS forwarding
							// on and shows its destination and reminder.
							new asyncTaskDisableSMSForward().execute();
						}
					}); 
					
					alert.setNegativeButton(getString(R.string.callmanage_labelCancel), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							tvCurrentSMSForwardTo.setText(CAMWClient.getInstance().getSmsForwardedTo());
							tvCurrentSMSForwardTo.setVisibility(View.VISIBLE);
							tvSmsForwardReminder.setVisibility(View.VISIBLE);
						}
					});
					alert.show();
				}
				
				// alert.show returns at once, so these lines run while the prompt is still open:
				// the call-forward row is hidden and the toggle unchecked whatever the SMS choice.
				trForwardTo.setVisibility(View.GONE);
				tbAllCall.setChecked(false);
			} else {
				// On failure forwarding is still active, so the toggle and destination are restored,
				// the toggle is re-enabled and the error code is shown.
				tbAllCall.setChecked(true);
				// The destination is redrawn from the cached CFU, which a failed disable leaves
				// untouched.
				txtForwardToNumber.setText(formatMsisdn(CAMWClient.getInstance().getCfu().getForwardTo()));
				tbAllCall.setEnabled(true);
				showErrorDialog(result.getCode());
			}			
		}
	}
	
	/**
	 * Sends the number in txtForwardToNumber as the SMS forward destination, with false passed as
	 * the second argument.
	 */
	public class asyncTaskEnableSMSForward extends AsyncTask<Void, Integer, CAResponse> {

		TransparentProgressDialog progressDialog;
		int progress;

		public asyncTaskEnableSMSForward() {
		}

		protected void onPreExecute() {
			progress = 0;
			progressDialog = new TransparentProgressDialog(AllCallForwardActivity.this, false);
			progressDialog.show();
		}

		protected CAResponse doInBackground(Void... params) {
			String forwardTo = txtForwardToNumber.getText().toString();
			return CAMWClient.getInstance().enableSMSForward(forwardTo,false);	
		}

		protected void onPostExecute(CAResponse result) {

			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (result.getCode() == CAMWErrorCode.SUCCESS.value && result.getEnableSMSForwardResponse() != null) {
				EnableSMSForwardResponse esfr = result.getEnableSMSForwardResponse();
				// The cache stores the destination returned by the server, while the view shows
				// the text that was typed.
				CAMWClient.getInstance().getSmsForwarding().setDestNumber(esfr.getDestNumber());
				CAMWClient.getInstance().getSmsForwarding().setActivated(true);
				tvCurrentSMSForwardTo.setText(txtForwardToNumber.getText());
				trSmsForwardTo.setVisibility(View.VISIBLE);
				tvSmsForwardReminder.setVisibility(View.VISIBLE);
			} else {
				// On failure the SMS rows are hidden and the error code is shown.
				trSmsForwardTo.setVisibility(View.GONE);
				tvSmsForwardReminder.setVisibility(View.GONE);
				showErrorDialog(result.getCode());
			}
		}
	}
	
	/**
	 * Turns off SMS forwarding in response to the prompt from asyncTaskDisableCallForward.
	 */
	public class asyncTaskDisableSMSForward extends AsyncTask<Void, Integer, CAResponse> {

		TransparentProgressDialog progressDialog;
		int progress;

		public asyncTaskDisableSMSForward() {
		}

		protected void onPreExecute() {
			progress = 0;
			progressDialog = new TransparentProgressDialog(AllCallForwardActivity.this, false);
			progressDialog.show();
		}

		protected CAResponse doInBackground(Void... params) {
			return CAMWClient.getInstance().disableSMSForward();	
		}
		protected void onPostExecute(CAResponse result) {

			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (result.getCode() == CAMWErrorCode.SUCCESS.value) {
				// A null destination and inactive flag make onResume hide the SMS rows on its next
				// refresh.
				CAMWClient.getInstance().getSmsForwarding().setDestNumber(null);
				CAMWClient.getInstance().getSmsForwarding().setActivated(false);
				tvCurrentSMSForwardTo.setText(null);
				trSmsForwardTo.setVisibility(View.GONE);
				tvSmsForwardReminder.setVisibility(View.GONE);
			} else {
				// On failure the SMS rows are shown again before the error dialog, matching
				// forwarding that stayed on.
				trSmsForwardTo.setVisibility(View.VISIBLE);
				tvSmsForwardReminder.setVisibility(View.VISIBLE);
				showErrorDialog(result.getCode());
			}
		}
	}
	
}
