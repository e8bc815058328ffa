/*
 * Lets the user see and change where incoming SMS are forwarded, either to a phone number or to an
 * email address. The screen has two toggles and a tappable row that shows the current destination.
 * Each toggle or row edit opens a dialog, turns the typed text into an UpdateAction and a
 * destination, and runs asyncTaskUpdateSMSForward, which calls the shared CAMWClient singleton off
 * the UI thread. On success the task writes the new destination into CAMWClient's SMS forwarding
 * state. On success or failure it then calls onResume, which rebuilds the toggles and the
 * destination text from CAMWClient.getSmsForwardedTo().
 */
package com.alvonex.cs.CallManager.messaging;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.alvonex.cs.CallManager.client.simple.EnableSMSForwardResponse;

import general.TransparentProgressDialog;

public class SMSForwardActivity extends CallManagerBaseActivity {
	private RelativeLayout trSmsForwardTo;
	private TextView tvSmsForwardedTo;
	private ToggleButton tbForwardToEmail;
	private ToggleButton tbForwardToNumber;
	/**
	 * Set in onPreExecute to the task started most recently, so onDestroy can cancel and clean up
	 * that task only.
	 */
	private asyncTaskUpdateSMSForward updateTask;

    /**
     * Chooses both the server call in doInBackground and which toggle and cached fields
     * onPostExecute updates.
     */
    private enum UpdateAction {ENABLE_EMAIL, ENABLE_NUM, DISABLE_EMAIL, DISABLE_NUM }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.callmanage_messaging_sms_forwarding);
		setupView(getResources().getString(R.string.callmanage_textSMSForwarding));

        CAMWClient.getInstance().getMrt();
        // When isHKT() is true the email row is hidden, so only forwarding to a number can be
        // chosen here.
        if (this.isHKT()) {
            TableRow r = (TableRow) findViewById(R.id.rowForwardToEmail);
            r.setVisibility(View.GONE);
        }

		Log.e("ServiceManager_log", "SMSForwardActivity isHKT: " + this.isHKT());

		tvSmsForwardedTo = (TextView) findViewById(R.id.textSmsForwardedTo);
		trSmsForwardTo = (RelativeLayout) findViewById(R.id.rowSmsForwardTo);
		trSmsForwardTo.setClickable(true);
        trSmsForwardTo.setEnabled(true);

		// Tapping the destination row edits the destination in whichever mode the email toggle
		// selects. The field is prefilled from tvSmsForwardedTo and fully selected on focus, so
		// typing replaces the old value.
		trSmsForwardTo.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				final EditText input = new EditText(v.getContext());
				input.setTextColor(getResources().getColor(R.color.brand_txtColor));

				AlertDialog.Builder alertDialog = new AlertDialog.Builder(v.getContext());
                if(tbForwardToEmail.isChecked()) {
                    alertDialog.setTitle(getString(R.string.callmanage_labelForwardToEmail));
                    alertDialog.setMessage(R.string.callmanage_txtPleaseInputEmail);
                    input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                } else {
                    alertDialog.setTitle(getString(R.string.callmanage_labelForwardToNumber));
                    alertDialog.setMessage(R.string.callmanage_txtPleaseInputNumber);
                    input.setInputType(InputType.TYPE_CLASS_PHONE);
                }

				input.setText(tvSmsForwardedTo.getText());
                input.setSelectAllOnFocus(true);
                input.requestFocus();

				// With cancelable false, back or an outside touch cannot close the dialog; only OK
				// or Cancel does.
				alertDialog.setCancelable(false);
				alertDialog.setView(input);
				alertDialog.setPositiveButton(getString(R.string.callmanage_labelOK), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						asyncTaskUpdateSMSForward task = new asyncTaskUpdateSMSForward();

						String dest = input.getText().toString();

                        // Empty input disables forwarding and non-empty input enables it. For
                        // example, clearing the field and pressing OK while email is checked sends
                        // DISABLE_EMAIL.
                        if(tbForwardToEmail.isChecked()) {
                            if(dest == null || dest.equals("")) {
                                task.setAction(UpdateAction.DISABLE_EMAIL);
                            } else {
                                task.setAction(UpdateAction.ENABLE_EMAIL);
                            }
                            task.setDest(input.getText().toString());
                        } else {
                            if(dest == null || dest.equals("")) {
                                task.setAction(UpdateAction.DISABLE_NUM);
                            } else {
                                task.setAction(UpdateAction.ENABLE_NUM);
                            }
                            // A number passes through formatMsisdnForInput before it is sent,
                            // while an email is sent exactly as typed.
                            task.setDest(formatMsisdnForInput(input.getText().toString()));
                        }

                        task.execute();
					}
				});
				alertDialog.setNegativeButton(getString(R.string.callmanage_labelCancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alertDialog.show();
			}
		});

        tbForwardToNumber = (ToggleButton) findViewById(R.id.toggleBtnForwardToNumber);
        tbForwardToNumber.setOnClickListener(new OnClickListener() {
            public void onClick(final View v) {
                // A ToggleButton flips its checked state before onClick runs, so checked here
                // means the user is turning number forwarding on and must give a number. Unchecked
                // means it is being turned off, which needs no dialog.
                if (((ToggleButton) v).isChecked()) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(v.getContext());
                    alertDialog.setTitle(getString(R.string.callmanage_labelForwardToNumber));
                    alertDialog.setMessage(getString(R.string.callmanage_txtPleaseInputNumber));
                    alertDialog.setCancelable(false);

                    final EditText input = new EditText(v.getContext());
                    input.setTextColor(getResources().getColor(R.color.brand_txtColor));
                    input.setInputType(InputType.TYPE_CLASS_PHONE);
                    input.requestFocus();
                    alertDialog.setView(input);
                    alertDialog.setPositiveButton(getString(R.string.callmanage_labelOK), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            asyncTaskUpdateSMSForward task = new asyncTaskUpdateSMSForward();
                            String dest = input.getText().toString();

                            // Unlike the row dialog, dest is set only when enabling, and the
                            // number is sent without formatMsisdnForInput.
                            if(dest == null || dest.equals("")) {
                                task.setAction(UpdateAction.DISABLE_NUM);
                            } else {
                                task.setAction(UpdateAction.ENABLE_NUM);
                                task.setDest(input.getText().toString());
                            }

                            task.execute();
                        }
                    });
                    // The click has already checked the toggle, so Cancel unchecks it again and
                    // sends no request.
                    alertDialog.setNegativeButton(getString(R.string.callmanage_labelCancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ((ToggleButton) v).setChecked(false);
                        }
                    });
                    alertDialog.show();
                } else {
                    // Turning the toggle off sends DISABLE_NUM with dest left null; doInBackground
                    // does not read dest for either disable action.
                    asyncTaskUpdateSMSForward task = new asyncTaskUpdateSMSForward();
                    task.setAction(UpdateAction.DISABLE_NUM);
                    task.execute();
                }
            }
        });

        tbForwardToEmail = (ToggleButton) findViewById(R.id.toggleBtnForwardToEmail);
        tbForwardToEmail.setOnClickListener(new OnClickListener() {
            public void onClick(final View v) {
                // Mirrors the number toggle: checked asks for an email address, and unchecked
                // sends DISABLE_EMAIL at once.
                if (((ToggleButton) v).isChecked()) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(v.getContext());
                    alertDialog.setTitle(getString(R.string.callmanage_labelForwardToEmail));
                    alertDialog.setMessage(R.string.callmanage_txtPleaseInputEmail);
                    alertDialog.setCancelable(false);

                    final EditText input = new EditText(v.getContext());
                    input.setTextColor(getResources().getColor(R.color.brand_txtColor));
                    input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    input.requestFocus();
                    alertDialog.setView(input);
                    alertDialog.setPositiveButton(getString(R.string.callmanage_labelOK), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            asyncTaskUpdateSMSForward task = new asyncTaskUpdateSMSForward();
                            String dest = input.getText().toString();

                            if(dest == null || dest.equals("")) {
                                task.setAction(UpdateAction.DISABLE_EMAIL);
                            } else {
                                task.setAction(UpdateAction.ENABLE_EMAIL);
                                task.setDest(input.getText().toString());
                            }

                            task.execute();
                        }
                    });
                    // Reverts the toggle the click had just checked, since nothing was sent.
                    alertDialog.setNegativeButton(getString(R.string.callmanage_labelCancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ((ToggleButton) v).setChecked(false);
                        }
                    });
                    alertDialog.show();
                } else {
                    asyncTaskUpdateSMSForward task = new asyncTaskUpdateSMSForward();
                    task.setAction(UpdateAction.DISABLE_EMAIL);
                    task.execute();
                }
            }
        });
	}

	@Override
	protected void onDestroy() {
		if (updateTask != null) {
			// After cancel, AsyncTask runs onCancelled instead of onPostExecute, so the progress
			// dialog would stay up unless it is dismissed here. Passing false lets a request
			// already running finish instead of interrupting its thread.
			updateTask.cancel(false);
			if (updateTask.progressDialog != null) {
				updateTask.progressDialog.dismiss();
			}
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Derives the whole screen state from the client's stored destination, so it also serves
		// as a refresh after every update.
		String dest = CAMWClient.getInstance().getSmsForwardedTo();
		if(dest != null && !dest.equals("")) {
			trSmsForwardTo.setVisibility(View.VISIBLE);

            try {
                // A leading '+' is stripped, and the rest counts as a number if Long.parseLong
                // accepts it. For example, "+85291234567" becomes "85291234567", parses, checks
                // the number toggle and shows formatMsisdn of the digits. Text such as "name@mail"
                // throws NumberFormatException and is shown as an email. Digit strings larger than
                // Long.MAX_VALUE also throw, so they take the email branch.
                if("+".equals(dest.substring(0,1))){
                    dest = dest.substring(1, dest.length());
                }

                Long.parseLong(dest);
                tbForwardToNumber.setChecked(true);
                tbForwardToEmail.setChecked(false);
                tvSmsForwardedTo.setText(formatMsisdn(dest));
            } catch(NumberFormatException nfe){
                tbForwardToEmail.setChecked(true);
                tbForwardToNumber.setChecked(false);
                tvSmsForwardedTo.setText(dest);
            }
        } else {
            // With no destination both toggles are cleared and the row is hidden, so the row can
            // be tapped only while some destination exists.
            tvSmsForwardedTo.setText("");
            tbForwardToEmail.setChecked(false);
            tbForwardToNumber.setChecked(false);
            trSmsForwardTo.setVisibility(View.GONE);
        }
	}

	/**
	 * One instance serves one request, since an AsyncTask can be executed only once. Callers must
	 * call setAction, and setDest when enabling, before execute().
	 */
	public class asyncTaskUpdateSMSForward extends AsyncTask<Void, Integer, CAResponse> {
        private UpdateAction action;
		private String dest = null;
		TransparentProgressDialog progressDialog;
		int progress;

		public UpdateAction getAction() {
			return action;
		}
		public String getDest() {
			return dest;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread inside execute(), before doInBackground. Registering here
			// replaces any earlier task held in updateTask.
			progress = 0;
			// The progress dialog is shown on the UI thread before the request starts and is
			// dismissed first thing in onPostExecute, or in onDestroy if the activity goes first.
			updateTask = this;
			progressDialog = new TransparentProgressDialog(SMSForwardActivity.this, false);
			progressDialog.show();
		}

		public void setAction(UpdateAction action) {
			this.action = action;
		}
		public void setDest(String dest) {
			this.dest = dest;
		}

		@Override
		protected CAResponse doInBackground(Void... params) {
            CAResponse resp = null;

            // Any other action leaves resp null.
            switch(action) {
                case ENABLE_NUM:
                    resp = CAMWClient.getInstance().enableSMSForward(dest, false);
                    break;
                case ENABLE_EMAIL:
                    resp = CAMWClient.getInstance().enableSMSForward(dest, true);
                    break;
                case DISABLE_NUM:/* Fall through */
                case DISABLE_EMAIL:
                    // Both disable actions make the same call; whether it was the number or the
                    // email is used only in onPostExecute to pick which toggle to clear.
                    resp = CAMWClient.getInstance().disableSMSForward();
                    break;
                default:
                    break;
            }

			return resp;
		}

		@Override
		protected void onPostExecute(final CAResponse response) {
			// Runs on the UI thread once doInBackground returns, unless the task was cancelled.
			progressDialog.dismiss();
            if(response.getCode() == CAMWErrorCode.SUCCESS.value) {
                // Only the enable cases read this response. They store and show the destination
                // returned by the server, not the typed text.
                EnableSMSForwardResponse enableResp = response.getEnableSMSForwardResponse();
                switch(action) {
                    case ENABLE_NUM:
                        tbForwardToNumber.setChecked(true);
                        tbForwardToEmail.setChecked(false);
                        // Setting the number clears the email, so at most one destination kind is
                        // cached after an enable.
                        CAMWClient.getInstance().getSmsForwarding().setDestNumber(enableResp.getDestNumber());
                        CAMWClient.getInstance().getSmsForwarding().setDestEmail(null);
                        CAMWClient.getInstance().getSmsForwarding().setActivated(true);
                        tvSmsForwardedTo.setText(formatMsisdn(enableResp.getDestNumber()));
                        break;
                    case ENABLE_EMAIL:
                        tbForwardToNumber.setChecked(false);
                        tbForwardToEmail.setChecked(true);
                        // Setting the email clears the number, the reverse of the ENABLE_NUM case.
                        CAMWClient.getInstance().getSmsForwarding().setDestEmail(enableResp.getDestEmail());
                        CAMWClient.getInstance().getSmsForwarding().setDestNumber(null);
                        CAMWClient.getInstance().getSmsForwarding().setActivated(true);
                        tvSmsForwardedTo.setText(enableResp.getDestEmail());
                        break;
                    case DISABLE_NUM:
                        // Disabling clears only this toggle and the shown text; the email toggle
                        // is left as it was.
                        tbForwardToNumber.setChecked(false);
                        tvSmsForwardedTo.setText("");
                        CAMWClient.getInstance().getSmsForwarding().setActivated(false);
                        CAMWClient.getInstance().getSmsForwarding().setDestNumber(null);
                        CAMWClient.getInstance().getSmsForwarding().setActivated(false);
                        break;
                    case DISABLE_EMAIL:
                        // Clears the email toggle and cached email; the number toggle is left as
                        // it was.
                        tbForwardToEmail.setChecked(false);
                        tvSmsForwardedTo.setText("");
                        CAMWClient.getInstance().getSmsForwarding().setActivated(false);
                        CAMWClient.getInstance().getSmsForwarding().setDestEmail(null);
                        CAMWClient.getInstance().getSmsForwarding().setActivated(false);
                        break;
                    default:
                        break;
                }
                // Redraws from CAMWClient.getSmsForwardedTo(), which can override the toggle and
                // text values set just above.
                onResume();
            } else {
			    // After the error dialog, onResume puts the toggles back to the client's stored
			    // state. For example, a toggle the user just checked is cleared again if no
			    // destination is stored.
			    showErrorDialog(response.getCode());
                onResume();
            }
		}
	}
}
