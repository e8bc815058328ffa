/*
 * Lets the user choose whether call blocking applies all day or only between a start and end time,
 * then sends that choice to the CAMW client. onCreate reads the blacklist from the client's CFS
 * profile, mirrors it into the radio buttons and time labels, and copies it into newBlacklist, the
 * working copy that every later edit changes. The time-picker listeners write picked times into
 * newBlacklist and the labels, and checkShowingSaveButton shows Save only once the choice is
 * complete. Save runs asyncTaskEnableBlackList, which calls enableBlackList off the UI thread; on
 * success it copies the values back into the original blacklist and finishes with the result code,
 * otherwise it shows an error dialog.
 */
package com.alvonex.cs.CallManager.callfilter;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.IOIO.cs.R;
import com.alvonex.cs.CallManager.CallManagerBaseActivity;
import com.alvonex.cs.CallManager.client.CAMWClient;
import com.alvonex.cs.CallManager.client.CAMWErrorCode;
import com.alvonex.cs.CallManager.client.simple.Blacklist;
import com.alvonex.cs.CallManager.client.simple.CAResponse;
import com.alvonex.cs.CallManager.util.DateUtil;

import general.PrintLog;
import general.TransparentProgressDialog;

public class SaveBlackListScheduleActivity extends CallManagerBaseActivity {
	
	/**
	 * Ids passed to showDialog and switched on in onCreateDialog.
	 */
	public final static int START_TIME_DIALOG_ID = 0;
	public final static int END_TIME_DIALOG_ID = 1;

	/**
	 * Starting time for a picker when no start or end time exists yet, in 24-hour form: 9:00 and
	 * 18:00.
	 */
	public final static int INIT_START_HOUR = 9, INIT_START_MIN = 0;
	public final static int INIT_END_HOUR = 18, INIT_END_MIN = 0;
	/**
	 * Times sent to the server for an all-day schedule; the save task writes these into
	 * newBlacklist before the call.
	 */
	public final static int ALL_DAY_START_HOUR = 9, ALL_DAY_START_MIN = 0;
	public final static int ALL_DAY_END_HOUR = 18, ALL_DAY_END_MIN = 0;
	
	private String mrt = null;
	private TextView tvEffectivePeriod  = null;
	private RadioButton rbScheduleAllDay = null, rbScheduleSpecific = null;
	private TextView tvScheduleStart = null, tvScheduleStartValue = null, tvScheduleEnd = null, tvScheduleEndValue = null;
	private Button saveButton = null;
	
	/**
	 * blacklist is the object read from the profile and is changed only after a successful save;
	 * newBlacklist holds the unsaved edits.
	 */
	private Blacklist blacklist = null;
	private Blacklist newBlacklist = null;
	
	/**
	 * Created by the save task, and dismissed either in onPostExecute or in handleFinish.
	 */
	TransparentProgressDialog dialog;	
	
	@Override
	public void onBackPressed() {
	    // Reports the back press as the result code, then lets the superclass finish the activity.
	    handleFinish(CAMWErrorCode.Press_Back_Button.value);
	    super.onBackPressed();
	}	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.callmanage_call_filter_cfs_schedule_config);
		// Falls back to an empty string when there is no client instance or it has no mrt.
		this.mrt = (CAMWClient.getInstance() != null && CAMWClient.getInstance().getMrt() != null) ? CAMWClient.getInstance().getMrt() : "";			
		setupView(getResources().getString(R.string.callmanage_labelCallFiltering));
			
		tvEffectivePeriod = (TextView) findViewById(R.id.tvEffectivePeriod);
		tvEffectivePeriod.setText(getString(R.string.callmanage_labelBlockEffectivePeriod));
		
		tvScheduleStart = (TextView) findViewById(R.id.tvScheduleStart);
		// Start and end controls stay disabled until a specific schedule is chosen or loaded.
		tvScheduleStart.setEnabled(false);
		tvScheduleStart.setText(getString(R.string.callmanage_labelBlockScheduleStart));
		tvScheduleStartValue = (TextView) findViewById(R.id.tvScheduleStartValue);
		tvScheduleStartValue.setEnabled(false);		
		// This placeholder text also marks "no time chosen", which checkShowingSaveButton compares
		// against.
		tvScheduleStartValue.setText(getString(R.string.callmanage_labelNullSchedule));
		tvScheduleStartValue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showStartTimeDialog(v);
			}
		});

		tvScheduleEnd = (TextView) findViewById(R.id.tvScheduleEnd);
		tvScheduleEnd.setEnabled(false);
		tvScheduleEnd.setText(getString(R.string.callmanage_labelBlockScheduleEnd));
		tvScheduleEndValue = (TextView) findViewById(R.id.tvScheduleEndValue);
		tvScheduleEndValue.setEnabled(false);
		tvScheduleEndValue.setText(getString(R.string.callmanage_labelNullSchedule));
		tvScheduleEndValue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showEndTimeDialog(v);
			}
		});
		
		rbScheduleAllDay = (RadioButton) findViewById(R.id.rbScheduleAllDay);
		rbScheduleAllDay.setText(getString(R.string.callmanage_labelBlockScheduleAllDay));
		rbScheduleAllDay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {		
				// Switching to all day keeps any times already picked in newBlacklist and the
				// labels, so switching back restores them.
				newBlacklist.setAllDay(true);
				
				tvScheduleStart.setEnabled(false);
				tvScheduleStartValue.setEnabled(false);
				tvScheduleEnd.setEnabled(false);
				tvScheduleEndValue.setEnabled(false);
				
				checkShowingSaveButton();
			}
		});
		rbScheduleSpecific = (RadioButton) findViewById(R.id.rbScheduleSpecific);
		rbScheduleSpecific.setText(getString(R.string.callmanage_labelBlockScheduleSpecific));
		rbScheduleSpecific.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				newBlacklist.setAllDay(false);
				
				tvScheduleStart.setEnabled(true);
				tvScheduleStartValue.setEnabled(true);
				tvScheduleEnd.setEnabled(true);
				tvScheduleEndValue.setEnabled(true);
				
				checkShowingSaveButton();
			}
		});

		saveButton = (Button) findViewById(R.id.saveButton);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// A new task is created on each click because an AsyncTask instance can execute
				// only once.
				new asyncTaskEnableBlackList().execute();					
				
			}
		});		
		
		//Init value
		this.blacklist = CAMWClient.getInstance().getCfsProfile().getBlacklist(); 
		if (this.blacklist != null) {
			// Only an activated blacklist selects a radio button; otherwise neither is checked, so
			// Save starts hidden.
			if (this.blacklist.isActivated()) {
				if (this.blacklist.isAllDay()) {
					rbScheduleAllDay.setChecked(true);
					rbScheduleSpecific.setChecked(false);
					
					tvScheduleStart.setEnabled(false);
					tvScheduleStartValue.setEnabled(false);
					tvScheduleStartValue.setText(getString(R.string.callmanage_labelNullSchedule));
					tvScheduleEnd.setEnabled(false);
					tvScheduleEndValue.setEnabled(false);
					tvScheduleEndValue.setText(getString(R.string.callmanage_labelNullSchedule));
				} else {
					// A specific schedule missing either time also leaves both radio buttons
					// unchecked.
					if (this.blacklist.getStartTime() != null && this.blacklist.getEndTime() != null) {
						rbScheduleAllDay.setChecked(false);
						rbScheduleSpecific.setChecked(true);
						
						tvScheduleStart.setEnabled(true);
						tvScheduleStartValue.setEnabled(true);
						tvScheduleStartValue.setText(DateUtil.toDisplayTimeFormat(this.blacklist.getStartTime()));
						tvScheduleEnd.setEnabled(true);
						tvScheduleEndValue.setEnabled(true);
						tvScheduleEndValue.setText(DateUtil.toDisplayTimeFormat(this.blacklist.getEndTime()));
					}
				}
			}
			// The working copy is built whether or not the blacklist is activated, with its times
			// converted through calendarToTime.
			this.newBlacklist = new Blacklist();
			this.newBlacklist.setActivated(this.blacklist.isActivated());
			this.newBlacklist.setAllDay(this.blacklist.isAllDay());
			this.newBlacklist.setStartTime(DateUtil.calendarToTime(this.blacklist.getStartTime()));
			this.newBlacklist.setEndTime(DateUtil.calendarToTime(this.blacklist.getEndTime()));
		}
		
			
		
		checkShowingSaveButton();
	}
	
	private void checkShowingSaveButton() {
		// For example, with the specific option checked, a start of 08:00 and the end label still
		// showing the placeholder, Save stays invisible.
		if (rbScheduleAllDay.isChecked()) {
			saveButton.setVisibility(View.VISIBLE);
		} else if (rbScheduleSpecific.isChecked() && 
				(!tvScheduleStartValue.getText().equals(getString(R.string.callmanage_labelNullSchedule))) 
				&& (!tvScheduleEndValue.getText().equals(getString(R.string.callmanage_labelNullSchedule)))) {
			saveButton.setVisibility(View.VISIBLE);
		} else {
			saveButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The result carries an empty Intent, and any open progress dialog is dismissed before the
	 * activity finishes.
	 */
	private void handleFinish(int resultCode) {
		Intent intent = new Intent();
		setResult(resultCode, intent);
		
		if (dialog != null && dialog.isShowing()) dialog.dismiss();
		finish();
	}
	
	private void showEndTimeDialog(View view) {
		showDialog(END_TIME_DIALOG_ID);
	}

	private void showStartTimeDialog(View view) {
		showDialog(START_TIME_DIALOG_ID);
	}

	private TimePickerDialog.OnTimeSetListener startTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        	// The picked time goes into newBlacklist for the save and into the label for display;
        	// the new label text can make Save visible.
        	newBlacklist.setStartTime(DateUtil.timeToString(hourOfDay, minute));
            
        	tvScheduleStartValue.setText(DateUtil.toDisplayTimeFormat(hourOfDay, minute));
        	
        	checkShowingSaveButton();
        }
    };

    private TimePickerDialog.OnTimeSetListener endTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        	newBlacklist.setEndTime(DateUtil.timeToString(hourOfDay, minute));
        	
        	tvScheduleEndValue.setText(DateUtil.toDisplayTimeFormat(hourOfDay, minute));
        	
        	checkShowingSaveButton();
        }
    };
    
	@Override
	protected Dialog onCreateDialog(int id) {
	    // With managed dialogs, showDialog builds each id's dialog only once and reuses it later,
	    // so the initial time is taken from newBlacklist only on the first opening.
	    switch (id) {
	        case START_TIME_DIALOG_ID:
	        	// Seeds 9:00 so the picker has a starting value; if the user cancels, the label
	        	// keeps the placeholder and Save stays hidden.
	        	if (this.newBlacklist.getStartTime() == null) {
	        		this.newBlacklist.setStartTime(DateUtil.timeToString(INIT_START_HOUR, INIT_START_MIN));
	        	}
	            // The final argument true shows the picker in 24-hour form.
	            TimePickerDialog ts = new MyTimePickerDialog(
	            		SaveBlackListScheduleActivity.this,
	                    startTimeSetListener, 
	                    this.newBlacklist.getStartTime().getHour(), this.newBlacklist.getStartTime().getMinute(), true);
	            ts.setTitle(getString(R.string.callmanage_labelBlockScheduleStart));
	            return ts;
	        case END_TIME_DIALOG_ID:
	        	if (this.newBlacklist.getEndTime() == null) {
	        		this.newBlacklist.setEndTime(DateUtil.timeToString(INIT_END_HOUR, INIT_END_MIN));
	        	}
	        	TimePickerDialog te = new MyTimePickerDialog(
	            		SaveBlackListScheduleActivity.this,
	                    endTimeSetListener, 
	                    this.newBlacklist.getEndTime().getHour(), this.newBlacklist.getEndTime().getMinute(), true);
	        	te.setTitle(getString(R.string.callmanage_labelBlockScheduleEnd));
	            return te;
	    }
	    // Any other id gets no dialog.
	    return null;
	}
	
	/**
	 * Differs from TimePickerDialog only in overriding onTimeChanged.
	 */
	class MyTimePickerDialog extends TimePickerDialog{

		public MyTimePickerDialog(Context context,
				OnTimeSetListener callBack, int hourOfDay, int minute,
				boolean is24HourView) {
			super(context, callBack, hourOfDay, minute, is24HourView);
		}

		// Ignores time changes so the dialog title stays as set
		@Override
		public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Shows a progress dialog, sends the schedule on a background thread, then applies the
	 * response on the UI thread.
	 */
	public class asyncTaskEnableBlackList extends AsyncTask<Void, Integer, CAResponse> {
		int progress;

		@Override
		protected void onPreExecute() {
			PrintLog.e("asyncTaskEnableBlackList", "onPreExecute - pass");
			progress = 0;
			dialog = new TransparentProgressDialog(SaveBlackListScheduleActivity.this, false);
			dialog.show();
		}


		@Override
		protected CAResponse doInBackground(Void... params) {
			final String METHOD_NAME = "asyncTaskEnableBlackList";
			PrintLog.e(METHOD_NAME, "doInBackground");
			
			// For all day, any picked times are replaced by 9:00 and 18:00 before sending, and the
			// all-day flag goes with them.
			if (newBlacklist.isAllDay()) {
				newBlacklist.setStartTime(DateUtil.timeToString(ALL_DAY_START_HOUR, ALL_DAY_START_MIN));
				newBlacklist.setEndTime(DateUtil.timeToString(ALL_DAY_END_HOUR, ALL_DAY_END_MIN));
			}
			
			PrintLog.e("newBlacklist.getStartTime()", "" + newBlacklist.getStartTime());
			PrintLog.e("newBlacklist.getEndTime()", "" + newBlacklist.getEndTime());
			
			// Times are converted with timeToCalendar for the client call, which runs off the UI
			// thread.
			CAResponse result = CAMWClient.getInstance().enableBlackList(DateUtil.timeToCalendar(newBlacklist.getStartTime()), 
					DateUtil.timeToCalendar(newBlacklist.getEndTime()), newBlacklist.isAllDay());
			return result;
		}

		@Override
		protected void onPostExecute(CAResponse result) {
			// Dismissed here on the UI thread before the result is examined.
			if (dialog != null && dialog.isShowing()) dialog.dismiss();
			PrintLog.e("asyncTaskEnableBlackList", "onPostExecute - result" + result.getCode());
			
			// On success the original blacklist takes the new values and is marked activated, then
			// the activity finishes with the success code.
			if (result.getCode() ==CAMWErrorCode.SUCCESS.value) {
				blacklist.setActivated(true);
				blacklist.setAllDay(newBlacklist.isAllDay());
				blacklist.setStartTime(DateUtil.calendarToTime(newBlacklist.getStartTime()));
				blacklist.setEndTime(DateUtil.calendarToTime(newBlacklist.getEndTime()));
				
				handleFinish(result.getCode());
				
			} else {
				// On failure the activity stays open with newBlacklist unchanged, so the user can
				// press Save again.
				showErrorDialog(result.getCode());
			}
			
		}
	} // asyncTaskEnableBlackList	
}
