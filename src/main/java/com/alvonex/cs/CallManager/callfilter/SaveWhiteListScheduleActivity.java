/*
 * Lets the user choose when the whitelist applies, either all day or between a start and an end
 * time, and sends that choice to the server. onCreate reads the profile's whitelist from the
 * CAMWClient singleton, sets the radio buttons and time labels from it, and copies its flags and
 * times into newWhitelist, the working copy that the radio buttons and time pickers edit.
 * checkShowingSaveButton runs after every edit and shows the save button only when the choice is
 * complete. Saving runs asyncTaskEnableWhiteList; on success it writes the choice into the
 * whitelist read in onCreate and finishes with the response code as the result, and on failure it
 * shows an error dialog and the screen stays open.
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
import com.alvonex.cs.CallManager.client.simple.CAResponse;
import com.alvonex.cs.CallManager.client.simple.Whitelist;
import com.alvonex.cs.CallManager.util.DateUtil;

import general.TransparentProgressDialog;

public class SaveWhiteListScheduleActivity  extends CallManagerBaseActivity {
    /**
     * Progress dialog shown while saving; the task, handleFinish and onDestroy each dismiss it if
     * it is still showing.
     */
    TransparentProgressDialog dialog;
    
    public static final int START_TIME_DIALOG_ID = 0;
    /**
     * Default time the start picker opens at when the working copy has no start time yet;
     * INIT_END_HOUR and INIT_END_MIN do the same for the end picker.
     */
    public static final int INIT_START_HOUR = 9;
    public static final int INIT_START_MIN = 0;
    /**
     * Times sent for an all-day schedule, because doInBackground always sends a start and an end
     * time; with these values that is 09:00 to 18:00.
     */
    public static final int ALL_DAY_START_HOUR = 9;
    public static final int ALL_DAY_START_MIN = 0;
    public static final int ALL_DAY_END_HOUR = 18;
    public static final int ALL_DAY_END_MIN = 0;
    
    public static final int END_TIME_DIALOG_ID = 1;
	
    public static final int INIT_END_HOUR = 18;
    public static final int INIT_END_MIN = 0;
    
	private String mrt = null;
    private TextView tvEffectivePeriod = null;
    
	private RadioButton rbScheduleAllDay = null;
	private RadioButton rbScheduleSpecific = null;
	private TextView tvScheduleStart = null;
	private TextView tvScheduleStartValue = null;
	private TextView tvScheduleEnd = null;
	private TextView tvScheduleEndValue = null;	
	private Button saveButton = null;
	
	/**
	 * The whitelist read from the profile, or null; it is changed only after a successful save.
	 */
	private Whitelist whitelist = null;
	/**
	 * Starts empty and is replaced in onCreate with a copy when the profile already has a whitelist.
	 */
	private Whitelist newWhitelist = new Whitelist();
	
    ////////////////////////////////////////////////
    //   show designated time Picker dialog
    ////////////////////////////////////////////////
	private TimePickerDialog.OnTimeSetListener startTimeSetListener = 
        new TimePickerDialog.OnTimeSetListener() {
			// Stores the confirmed time in the working copy and shows it in the label; the label
			// text matters because checkShowingSaveButton decides by comparing it with the
			// null-schedule text.
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				newWhitelist.setStartTime(DateUtil.timeToString(hourOfDay, minute));
				tvScheduleStartValue.setText(DateUtil.toDisplayTimeFormat(hourOfDay, minute));
				checkShowingSaveButton();
			}
		};
	    
	/**
	 * Works like the start listener, but for the end time and its label.
	 */
	private TimePickerDialog.OnTimeSetListener endTimeSetListener = 
		new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				newWhitelist.setEndTime(DateUtil.timeToString(hourOfDay, minute));
				tvScheduleEndValue.setText(DateUtil.toDisplayTimeFormat(hourOfDay, minute));
				checkShowingSaveButton();
			}
		};
	    	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.callmanage_call_filter_cfs_schedule_config);
		mrt = CAMWClient.getInstance().getMrt();
		this.setupView(this.getResources().getString(R.string.callmanage_labelCallFiltering));
    	this.tvEffectivePeriod = (TextView) this.findViewById(R.id.tvEffectivePeriod);
    	tvEffectivePeriod.setText(getString(R.string.callmanage_labelWhiteEffectivePeriod));
    	
    	tvScheduleStart = (TextView) this.findViewById(R.id.tvScheduleStart);
    	// The start and end rows begin disabled; only the specific-period radio button or a stored
    	// specific period enables them.
    	tvScheduleStart.setEnabled(false);
    	tvScheduleStart.setText(getString(R.string.callmanage_labelWhiteScheduleStart));
    	
    	tvScheduleStartValue = (TextView) this.findViewById(R.id.tvScheduleStartValue);
    	tvScheduleStartValue.setEnabled(false);
    	tvScheduleStartValue.setText(getString(R.string.callmanage_labelNullSchedule));
    	tvScheduleStartValue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				showStartTimeDialog(v);
			}	
		});
    	
    	tvScheduleEnd = (TextView) this.findViewById(R.id.tvScheduleEnd);    	
    	tvScheduleEnd.setEnabled(false);
    	tvScheduleEnd.setText(getString(R.string.callmanage_labelWhiteScheduleEnd));
    	
    	tvScheduleEndValue = (TextView) this.findViewById(R.id.tvScheduleEndValue); 
    	tvScheduleEndValue.setEnabled(false);
    	tvScheduleEndValue.setText(getString(R.string.callmanage_labelNullSchedule));
    	tvScheduleEndValue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				showEndTimeDialog(v);
			}	
		});
    	
    	rbScheduleAllDay = (RadioButton) this.findViewById(R.id.rbScheduleAllDay);
    	rbScheduleAllDay.setText(getString(R.string.callmanage_labelWhiteScheduleAllDay));
    	rbScheduleAllDay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				// Times already picked stay in newWhitelist; on save, doInBackground overwrites
				// them with the all-day constants.
				newWhitelist.setAllDay(true);
				tvScheduleStart.setEnabled(false);	
		    	tvScheduleStartValue.setEnabled(false);
		    	tvScheduleEnd.setEnabled(false);
		    	tvScheduleEndValue.setEnabled(false);
				checkShowingSaveButton();
			}
		});
    	
    	rbScheduleSpecific = (RadioButton) this.findViewById(R.id.rbScheduleSpecific);
    	rbScheduleSpecific.setText(getString(R.string.callmanage_labelWhiteScheduleSpecific));
    	rbScheduleSpecific.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				newWhitelist.setAllDay(false);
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
				new asyncTaskEnableWhiteList().execute();
			}
		});
    	
    	// With no whitelist in the profile, both radio buttons stay unchecked and newWhitelist
    	// stays empty.
    	this.whitelist = CAMWClient.getInstance().getCfsProfile().getWhitelist();
    	// An existing whitelist that is not activated leaves both radio buttons unchecked, but its
    	// flag and times are still copied into the working copy below.
    	if (whitelist != null) {    		
    		/* White list is created */    		
    		if (whitelist.isActivated()) {    			
	    		/* White list is activated */    	    		
	    		if (whitelist.isAllDay()) {
	    			/* All day */
	    			rbScheduleAllDay.setChecked(true);
	    			rbScheduleSpecific.setChecked(false);
	    			tvScheduleStart.setEnabled(false);	
	    	    	tvScheduleStartValue.setEnabled(false);
	    	    	tvScheduleStartValue.setText(getString(R.string.callmanage_labelNullSchedule));
	    	    	tvScheduleEnd.setEnabled(false);
	    	    	tvScheduleEndValue.setEnabled(false);	    	    	
	    	    	tvScheduleEndValue.setText(getString(R.string.callmanage_labelNullSchedule));
	    		} else {
	    			// A specific-period whitelist with either time missing leaves every control at
	    			// its initial state, so the save button stays hidden until a radio button is
	    			// chosen.
	    			if (whitelist.getStartTime() != null && whitelist.getEndTime() != null) {  
	    				/* Specific Period */
	    				rbScheduleAllDay.setChecked(false);
	    				rbScheduleSpecific.setChecked(true);
	    				tvScheduleStart.setEnabled(true);	
	    				tvScheduleStartValue.setEnabled(true);
	    				tvScheduleStartValue.setText(DateUtil.toDisplayTimeFormat(whitelist.getStartTime()));
	    				tvScheduleEnd.setEnabled(true);
	    				tvScheduleEndValue.setEnabled(true);
	    				tvScheduleEndValue.setText(DateUtil.toDisplayTimeFormat(whitelist.getEndTime()));
	    			}
	    		}		
    		}
    		/* Working copy that is edited until saved */
    		newWhitelist = new Whitelist();
    		newWhitelist.setActivated(whitelist.isActivated());    		
    		newWhitelist.setAllDay(whitelist.isAllDay());    		
    		newWhitelist.setStartTime(DateUtil.calendarToTime(whitelist.getStartTime()));
    		newWhitelist.setEndTime(DateUtil.calendarToTime(whitelist.getEndTime()));
    	}
    	// Runs once so the button matches the restored state; for example, it is hidden when
    	// neither radio button is checked.
    	checkShowingSaveButton();
	}
    
    /**
     * Shows the save button when all day is checked, or when specific is checked and neither time
     * label still shows the null-schedule text; otherwise it is made invisible and keeps its
     * layout space. Example: specific checked with only a start time picked leaves the end label
     * at the placeholder, so the button stays hidden.
     */
    private void checkShowingSaveButton() {
    	boolean show = false;
    	if (rbScheduleAllDay.isChecked()) {
    		show = true;
    	} else if (rbScheduleSpecific.isChecked()) {
			if (!tvScheduleStartValue.getText().equals(getString(R.string.callmanage_labelNullSchedule)) && 
				!tvScheduleEndValue.getText().equals(getString(R.string.callmanage_labelNullSchedule))) {
				show = true;
			}			
		}    	
    	
    	if (show)
    		saveButton.setVisibility(View.VISIBLE);
    	else
    		saveButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Picker whose onTimeChanged override has an empty body, so the base class's handling of wheel
     * changes is skipped; the chosen time reaches the activity only through the OnTimeSetListener
     * when the user confirms.
     */
    class MyTimePickerDialog extends TimePickerDialog {

    	public MyTimePickerDialog(Context context,
                OnTimeSetListener callBack, int hourOfDay, int minute,
                boolean is24HourView) {
			super(context, callBack, hourOfDay, minute, is24HourView);
		}

		@Override
	  	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
	   	}
    }
    
    /**
     * Sends the working copy to the server off the main thread and shows the progress dialog
     * meanwhile.
     */
    public class asyncTaskEnableWhiteList extends AsyncTask<Void, Integer, CAResponse> {
    	int progress;
		@Override
		protected void onPreExecute(){
			progress = 0;
			dialog = new TransparentProgressDialog(SaveWhiteListScheduleActivity.this, false);
			dialog.show();
		}
		
		@Override
		protected CAResponse doInBackground(Void... params) {			 
			
			// All-day case
			if (newWhitelist.isAllDay()) {
				// Writing the fixed times into newWhitelist before sending means that a later
				// success also stores 09:00 to 18:00 in the whitelist.
				newWhitelist.setStartTime(DateUtil.timeToString(ALL_DAY_START_HOUR, ALL_DAY_START_MIN));
				newWhitelist.setEndTime(DateUtil.timeToString(ALL_DAY_END_HOUR, ALL_DAY_END_MIN));
			}
			
			CAResponse response = CAMWClient.getInstance().enableWhiteList(DateUtil.timeToCalendar(newWhitelist.getStartTime()), 
																		   DateUtil.timeToCalendar(newWhitelist.getEndTime()), 
																		   newWhitelist.isAllDay());
			return response;
		}
		

		@Override
		protected void onPostExecute(final CAResponse response) {
			Dialog d = dialog;
			if (d != null && d.isShowing())
				dialog.dismiss();
			// On success the local whitelist is marked activated and copies what was sent, and the
			// activity closes with the success code as its result; a null whitelist stays null.
			if (response.getCode() == CAMWErrorCode.SUCCESS.value) {
				/* SUCCESS */				
				if (whitelist != null) {
					whitelist.setActivated(true);	
					whitelist.setAllDay(newWhitelist.isAllDay());
					whitelist.setStartTime(DateUtil.calendarToTime(newWhitelist.getStartTime()));
					whitelist.setEndTime(DateUtil.calendarToTime(newWhitelist.getEndTime()));
				}
				handleFinish(response.getCode());
			} else {
				/* FAIL */
				showErrorDialog(response.getCode());
			}
		}
	}
    
    @Override
    public void onBackPressed() {
	    // The result is set to the back-button code before the base class closes the activity.
	    handleFinish(CAMWErrorCode.Press_Back_Button.value);
    	super.onBackPressed();
    }
    
    private void handleFinish(int code) {
    	Intent result = new Intent();	    	
    	this.setResult(code, result);
    	if (dialog != null && dialog.isShowing()) {
    		dialog.dismiss();
    	}
    	finish();
    }
   
    private void showStartTimeDialog(View v) {
        showDialog(START_TIME_DIALOG_ID);
    }

    private void showEndTimeDialog(View v) {
        showDialog(END_TIME_DIALOG_ID);
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
	        case START_TIME_DIALOG_ID:		        	
		        /* Set Default setting */
	        	if (newWhitelist.getStartTime() == null) {
	        		// Setting the default also writes 09:00 into the working copy, while the label
	        		// keeps the placeholder until the user confirms a time.
	        		newWhitelist.setStartTime(DateUtil.timeToString(INIT_START_HOUR, INIT_START_MIN));
	        	}	        		        	
		        // Set the hour and minutes - 24 hour mode
	        	MyTimePickerDialog dialog_ST = new MyTimePickerDialog(this, startTimeSetListener, 
                newWhitelist.getStartTime().getHour(), newWhitelist.getStartTime().getMinute(), true);	        	
	        	dialog_ST.setTitle(getString(R.string.callmanage_labelWhiteScheduleStart));
	            return dialog_ST;
	            
	        case END_TIME_DIALOG_ID:	            
	        	/* Set Default setting */
	        	if (newWhitelist.getEndTime() == null) {
	        		newWhitelist.setEndTime(DateUtil.timeToString(INIT_END_HOUR, INIT_END_MIN));
	        	}	        		        	
		        // Set the hour and minutes - 24 hour mode
	        	MyTimePickerDialog dialog_ET = new MyTimePickerDialog(this, endTimeSetListener, 
	        	newWhitelist.getEndTime().getHour(), newWhitelist.getEndTime().getMinute(), true);	        	
	        	dialog_ET.setTitle(getString(R.string.callmanage_labelWhiteScheduleEnd));
        		return dialog_ET;
        		
	        default:
        		break;
        }
        // Unknown ids get no dialog.
        return null;
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Dismissing a dialog that is still showing keeps it from outliving the activity's window.
    	Dialog d = dialog;
    	if (d != null && d.isShowing())
    		dialog.dismiss();
    }
    
	@Override
	public void onResume() {
	    super.onResume();
	}

}
