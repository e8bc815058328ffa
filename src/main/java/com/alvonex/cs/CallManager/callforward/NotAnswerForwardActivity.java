/*
 * Lets the user switch call forwarding on no answer (the CFNA forward type) on or off and change
 * its destination, keeping the screen in step with the CFNA object cached by the CAMWClient
 * singleton. The toggle, the whole row and the forward-to row open a phone-number dialog.
 * Confirming puts the formatted number into txtForwardToNumber, and asyncTaskEnableCallForward
 * then reads it back from there in the background. Both tasks show a progress dialog, call the
 * client off the UI thread, and then either update the cache and the toggle or restore the screen
 * and show an error. onResume rebuilds the view from the cache only.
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
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.IOIO.cs.R;
import com.alvonex.cs.CallManager.CallManagerBaseActivity;
import com.alvonex.cs.CallManager.client.CAMWClient;
import com.alvonex.cs.CallManager.client.CAMWErrorCode;
import com.alvonex.cs.CallManager.client.simple.CAResponse;
import com.alvonex.cs.CallManager.client.simple.CFNA;
import com.alvonex.cs.CallManager.client.simple.EnableCallForwardResponse;

import general.TransparentProgressDialog;

public class NotAnswerForwardActivity extends CallManagerBaseActivity {

	/**
	 * Displayed destination, and the only source of the number the enable task sends, so it must
	 * be written before that task runs.
	 */
	private TextView txtForwardToNumber;
	/**
	 * Reflects CFNA activation; clicks on rowNotAnswer are forwarded here through performClick.
	 */
	private ToggleButton tbNotAnswer = null;
	/**
	 * Shown only while CFNA is active, as set in onResume and in both tasks.
	 */
	private TableRow trForwardTo;
	private RelativeLayout rowNotAnswer;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.callmanage_call_forward_not_answer);
		setupView(this.getResources().getString(R.string.callmanage_textNotAnswer));
		
		txtForwardToNumber = (TextView)this.findViewById(R.id.textForwardToNumber);
		
		tbNotAnswer = (ToggleButton) findViewById(R.id.toggleBtnNotAnswer);
		tbNotAnswer.setTextOff(getString(R.string.callmanage_off));
		tbNotAnswer.setTextOn(getString(R.string.callmanage_on));
		
		tbNotAnswer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The toggle has already flipped when onClick runs, so checked means the user is
				// switching forwarding on.
				if( ((ToggleButton)v).isChecked() )
				{
					//Process when Click On
					final AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
					builder.setTitle(getString(R.string.callmanage_labelForwardToNumber));
					builder.setMessage(getString(R.string.callmanage_txtPleaseInputNumber));
					// Without cancel, OK and Cancel are the only ways out, and each leaves the
					// toggle consistent.
					builder.setCancelable(false);
					
					final EditText input = new EditText(v.getContext());
					input.setTextColor(getResources().getColor(R.color.black));
					input.setInputType(InputType.TYPE_CLASS_PHONE);
					
					//check ForWardTo
					if(txtForwardToNumber.getText().toString().equals(getString(R.string.callmanage_voiceMailBox)))
					{}
					else
					{
						// Prefilled only when the view is not showing the voice-mail-box label,
						// which is not a dialable number.
						input.setText(txtForwardToNumber.getText());
					}
					
					input.setSelectAllOnFocus(true);
					input.requestFocus();
					builder.setView(input);
					
					
					builder.setPositiveButton(getString(R.string.callmanage_labelOK), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String destNumber = input.getText().toString();//Get destination number
							// Must precede execute, because doInBackground takes the destination
							// from this view; this path does not test for an empty entry.
							txtForwardToNumber.setText(formatMsisdnForInput(destNumber));
							
							//Enable CFNA
							asyncTaskEnableCallForward mAsyncTaskEnableCallForward = new asyncTaskEnableCallForward();
							mAsyncTaskEnableCallForward.execute();
							
						}
					});
					
					// Undo the toggle's flip, since no request was made.
					builder.setNegativeButton(getString(R.string.callmanage_labelCancel), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							((ToggleButton)v).setChecked(false);
						}
					});
					
					builder.show();
					
				}
				else
				{
					//Process when Click Off
					((TextView)findViewById(R.id.textForwardToNumber)).setText(null);
					//Disable CFNA
					asyncTaskDisableCallForward mAsyncTaskDisableCallForward = new asyncTaskDisableCallForward();
					// The number disappears at once; a failed disable makes the task's failure
					// branch restore it from the cache.
					mAsyncTaskDisableCallForward.execute();
				}
			}
		});
		
		//Set ForwardToNumber
		trForwardTo = (TableRow)findViewById(R.id.rowForwardTo);
			
		// Edits the destination without touching the toggle; a blank entry disables forwarding
		// instead.
		trForwardTo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
				builder.setTitle(getString(R.string.callmanage_labelForwardToNumber));
				builder.setMessage(getString(R.string.callmanage_txtPleaseInputNumber));
				builder.setCancelable(false);
				
				final EditText input = new EditText(v.getContext());
				input.setTextColor(getResources().getColor(R.color.brand_txtColor));
				input.setInputType(InputType.TYPE_CLASS_PHONE);
				
				//check ForWardTo
				if(txtForwardToNumber.getText().toString().equals(getString(R.string.callmanage_voiceMailBox)))
				{}
				else
				{
					input.setText(txtForwardToNumber.getText());
				}
				
				input.setSelectAllOnFocus(true);
				input.requestFocus();
				
				builder.setView(input);
				
				
				builder.setPositiveButton(getString(R.string.callmanage_labelOK), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String destNumber = input.getText().toString();//Get destination number
						// Fetches the same view by id again and reassigns the field.
						txtForwardToNumber = (TextView)findViewById(R.id.textForwardToNumber);
						
						// The String from toString is never null, so emptiness picks the branch:
						// e.g. "" runs the disable task.
						if(destNumber != null && !destNumber.equals("")){
							txtForwardToNumber.setText(formatMsisdnForInput(destNumber));
							//Enable CFNA
							asyncTaskEnableCallForward mAsyncTaskEnableCallForward = new asyncTaskEnableCallForward();
							mAsyncTaskEnableCallForward.execute();
						}else{
							//Empty number disables CFNA
							asyncTaskDisableCallForward mAsyncTaskDisableCallForward = new asyncTaskDisableCallForward();
							mAsyncTaskDisableCallForward.execute();
						}
					}
				});
				
				// No state to undo on Cancel here.
				builder.setNegativeButton(getString(R.string.callmanage_labelCancel), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				
				builder.show();
				
			}
		});
		
		//SET ONCLICK FOR WHOLE ROW
		rowNotAnswer = (RelativeLayout)findViewById(R.id.rowNotAnswer);
		  
		  rowNotAnswer.setOnClickListener(new View.OnClickListener() {
		   
		   @Override
		   public void onClick(View v) {
		    // Routing the row click through performClick reuses the toggle's flip and listener.
		    tbNotAnswer.performClick();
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
		
		// Refreshes on the first resume, which also stamps resumeblocker with the current time, or
		// when onResumeLockerChecker accepts the stored stamp; otherwise nothing is repainted.
		if(resumeblocker.equalsIgnoreCase("") || onResumeLockerChecker(resumeblocker)) {
			
			if(resumeblocker.equalsIgnoreCase("")){
			resumeblocker = onResumeLockerGetCurrentTime();
			}
		// Cached state only; resuming sends no request.
		CFNA  cfna = CAMWClient.getInstance().getCfna();
		if(cfna != null) {
			
			if(cfna.isActivated()){
				tbNotAnswer.setChecked(cfna.isActivated());
				 // A null forwardTo becomes an empty string before formatting.
				 txtForwardToNumber.setText(formatMsisdn(cfna.getForwardTo() != null ? cfna.getForwardTo() : ""));
				 trForwardTo.setVisibility(View.VISIBLE);
				 
				 //Show the voice mail title instead of the voice mail number
				 if(txtForwardToNumber.getText().equals("+85200000000"))
				 {
					 txtForwardToNumber.setText(getResources().getString(R.string.voice_mail_title));
				 }
			}
			else
			{
				// Inactive cache: toggle off, number cleared, row hidden, the same as when the
				// cache is null.
				tbNotAnswer.setChecked(false);
				txtForwardToNumber.setText(null);
				trForwardTo.setVisibility(View.GONE);
			}
		} else {
			tbNotAnswer.setChecked(false);
			txtForwardToNumber.setText(null);
			trForwardTo.setVisibility(View.GONE);
		}
	
		}
	
	}
	
	/**
	 * Enables CFNA with the number from the view and, on success, stores the server's reply in the
	 * cached CFNA.
	 */
	public class asyncTaskEnableCallForward extends
	AsyncTask<Void, Integer, CAResponse>{
			
			int progress;
			TransparentProgressDialog progressDialog;
			
			@Override
			protected void onPreExecute() {
				progress = 0;

				progressDialog = new TransparentProgressDialog(
						NotAnswerForwardActivity.this, false);
				progressDialog.show();
			}
			
			@Override
			protected CAResponse doInBackground(Void... params) {

				// The text written by the OK handler, i.e. the formatted number.
				String destNumber = txtForwardToNumber.getText().toString();//Get destination number
			
				CAResponse result = CAMWClient.getInstance()
						.enableCallForward(CAMWClient.ForwardType.CFNA,
								 destNumber);

				return result;
			}
			
			@Override
			protected void onPostExecute(CAResponse result) {
				
				// Dismissed without checking whether the dialog is still showing.
				progressDialog.dismiss();
				// The failure branch also receives SUCCESS codes that arrive without an enable
				// response.
				if (result.getCode() == (CAMWErrorCode.SUCCESS.value)
						&& result.getEnableCallForwardResponse() != null) {
					
					EnableCallForwardResponse EnCFRes = result.getEnableCallForwardResponse();
					CFNA cfna = CAMWClient.getInstance().getCfna();
					if (cfna != null) {
						// The cache keeps the server's destination; with no cached CFNA only the
						// screen changes.
						cfna.setForwardTo(EnCFRes.getDestNumber());
						cfna.setActivated(true);
					}
					tbNotAnswer.setChecked(true);
					
					trForwardTo.setVisibility(View.VISIBLE);
				} else {
					// On failure the screen falls back to the cached state, then shows the
					// error for the code.
					CFNA cfna = CAMWClient.getInstance().getCfna();
					boolean active = cfna != null && cfna.isActivated();
					// The cached number is shown only when the cache is activated; e.g. a failed
					// first enable leaves an empty view and an unchecked toggle.
					txtForwardToNumber.setText(active && cfna.getForwardTo() != null ? formatMsisdn(cfna.getForwardTo()) : "");
					tbNotAnswer.setChecked(active);
					
					showErrorDialog(result.getCode());
				}
			}
	}
	
	/**
	 * Disables CFNA and, on success, marks the cache as inactive with an empty destination.
	 */
	public class asyncTaskDisableCallForward extends
	AsyncTask<Void, Integer, CAResponse>{
			
			int progress;
			TransparentProgressDialog progressDialog;
			
			@Override
			protected void onPreExecute() {
				progress = 0;

				progressDialog = new TransparentProgressDialog(
						NotAnswerForwardActivity.this, false);
				progressDialog.show();
			}
			
			@Override
			protected CAResponse doInBackground(Void... params) {

				CAResponse result = CAMWClient.getInstance()
						.disableCallForward(CAMWClient.ForwardType.CFNA);

				return result;
			}
			
			@Override
			protected void onPostExecute(CAResponse result) {
				
				progressDialog.dismiss();
				
				if (result.getCode() == (CAMWErrorCode.SUCCESS.value)) {
					CFNA cfna = CAMWClient.getInstance().getCfna();
					if (cfna != null) {
						// Empty and inactive, so a later onResume hides the row.
						cfna.setForwardTo("");
						cfna.setActivated(false);
					}
					
					tbNotAnswer.setChecked(false);
					trForwardTo.setVisibility(View.GONE);

					
				} else {
					CFNA cfna = CAMWClient.getInstance().getCfna();
					// Unlike the enable failure branch, this refills the number whenever one is
					// cached, without checking activation.
					txtForwardToNumber.setText(cfna != null && cfna.getForwardTo() != null ? formatMsisdn(cfna.getForwardTo()) : "");
					// The click that started the disable had turned the toggle off, so failure
					// turns it back on.
					tbNotAnswer.setChecked(true);					
					showErrorDialog(result.getCode());
				}
			}
	}

}
