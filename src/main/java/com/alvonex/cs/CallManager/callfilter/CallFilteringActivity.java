/*
 * Shows the user's call filtering settings and changes them through the CAMWClient singleton. When
 * onResume lets it, a background task fetches the profile and caches it on the client with
 * setCfsProfile. It then sets the four toggles and the blocked-call count from that profile. A
 * click on the BTB or global toggle, or unchecking a list toggle, starts a background task that
 * flips the toggle back and shows an error if the call fails. Checking a list toggle opens a
 * schedule screen for result instead. Child screens hand back their changes through the client's
 * cached profile, which onActivityResult reads to resync the toggles.
 */
package com.alvonex.cs.CallManager.callfilter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.IOIO.cs.R;
import com.alvonex.cs.CallManager.CallManagerBaseActivity;
import com.alvonex.cs.CallManager.client.CAMWClient;
import com.alvonex.cs.CallManager.client.CAMWErrorCode;
import com.alvonex.cs.CallManager.client.simple.Blacklist;
import com.alvonex.cs.CallManager.client.simple.CAResponse;
import com.alvonex.cs.CallManager.client.simple.GetCallFilteringProfileResponse;
import com.alvonex.cs.CallManager.client.simple.Whitelist;

import general.PrintLog;
import general.TransparentProgressDialog;

/**
 * View references are looked up once in onCreate; the inner tasks read and write them only in
 * their UI-thread callbacks, except doInBackground, which reads a toggle's checked state.
 */
public class CallFilteringActivity extends CallManagerBaseActivity {

	/**
	 * Shared by every inner task: each onPreExecute replaces it with a new progress dialog and
	 * each onPostExecute dismisses whatever it holds at that time.
	 */
	TransparentProgressDialog dialog;
	
	/**
	 * Snapshots of the cached profile's lists, taken in onCreate and again when a schedule screen
	 * returns.
	 */
	Blacklist blacklist = null;
	Whitelist whitelist = null;
	
	private ToggleButton tbBTB = null;
	private ToggleButton tbBlockGlobal = null;
	private ToggleButton toggleBtnBlockBlack = null;
	private ToggleButton toggleBtnWhite = null;
	
	/**
	 * Read once in onCreate from the client and passed to the BTB and list-disable calls.
	 */
	private String mrt = null;
	
	private TextView tvBTB = null;
	private TextView tvBlockGlobal = null;
	private TextView tvBlockBlack = null;
	private TextView tvAcceptWhite = null;

	private ImageView importantNoteButton = null;
	
	private TextView tvBlockStat = null;
	private TextView tvBlockStatLast = null;
	private TextView tvBlockStatValue = null;
	private ImageButton rowBlockBlackList_btn = null;
	private ImageButton rowBlockWhiteList_btn = null;
	private ImageButton rowBlockLog = null;
	private RelativeLayout rowBlockStat = null;

    private RelativeLayout about_rl = null;
	
	/**
	 * Latest profile, set by a successful fetch and reread from the client when a list screen
	 * returns with data; checkAutoTurnOnBlackListFilter compares against it.
	 */
	private GetCallFilteringProfileResponse gcfpr = null;
	
	public static final String INIT_COUNT = "-";
	
	// Request codes for the activities this screen starts for result
	public static final int ACTIVITY_RESULT_BLACK_LIST = 1;
	public static final int ACTIVITY_RESULT_WHITE_LIST = 2;
	public static final int ACTIVITY_RESULT_UPDATE_SCHEDULE_BLACK_LIST = 3;
	public static final int ACTIVITY_RESULT_UPDATE_SCHEDULE_WHITE_LIST = 4;
	
	
	// Disables all controls when the call filtering profile could not be loaded.
	private void disableAllButtons() {
		tbBTB.setEnabled(false);
		tvBTB.setEnabled(false);
		tbBlockGlobal.setEnabled(false);
		tvBlockGlobal.setEnabled(false);
		toggleBtnBlockBlack.setEnabled(false);
		tvAcceptWhite.setEnabled(false);
		toggleBtnWhite.setEnabled(false);
		tvBlockBlack.setEnabled(false);
		rowBlockLog.setEnabled(false);
		rowBlockStat.setEnabled(false);
		tvBlockStat.setEnabled(false);
		tvBlockStatLast.setEnabled(false);
		tvBlockStatValue.setEnabled(false);	
		rowBlockBlackList_btn.setEnabled(false);
		rowBlockWhiteList_btn.setEnabled(false);
	}
	
	/**
	 * No server call happens here: the schedule screen is opened with request code 3, and the
	 * toggle, already checked by the click, keeps that state until onActivityResult resets it from
	 * the cached profile.
	 */
	private void enableBlackList(final Context cxt){
		Intent differentIntent=new Intent(cxt, SaveBlackListScheduleActivity.class);
		differentIntent.putExtra("cfs.previous.activity", ViewBlackListActivity.class.toString());
		startActivityForResult(differentIntent, ACTIVITY_RESULT_UPDATE_SCHEDULE_BLACK_LIST);
	}
	
	private void enableWhiteList(final Context cxt){
		Intent differentIntent=new Intent(cxt, SaveWhiteListScheduleActivity.class);
		differentIntent.putExtra("cfs.previous.activity", ViewWhiteListActivity.class.toString());
		startActivityForResult(differentIntent, ACTIVITY_RESULT_UPDATE_SCHEDULE_WHITE_LIST);
	}
	/**
	 * Reached from onBackPressed after the base handling; reports a canceled result, closes the
	 * progress dialog if one is still up, and finishes.
	 */
	private void handleFinish()
	{

		setResult(RESULT_CANCELED, new Intent());

		// The dialog is touched only while the activity is neither finishing nor destroyed and the
		// dialog is actually showing.
		if (!isFinishing() 
                && !isDestroyed()
                && (dialog != null && dialog.isShowing())) dialog.dismiss();
		finish();
	}
	
	/**
	 * A ToggleButton switches its own checked state before the click listener runs, so
	 * doInBackground reads the state the user just chose. Example: unchecked, tap, now checked, so
	 * enableBTB(mrt) is called; if that fails, onPostExecute unchecks it again.
	 */
	public class asyncTaskUpdateBTB extends AsyncTask<Void, Integer, CAResponse> 
	{
		int progress;

		@Override
		protected void onPreExecute() {
			progress = 0;
			dialog = new TransparentProgressDialog(CallFilteringActivity.this, false);
			dialog.show();
		}

		@Override
		protected CAResponse doInBackground(Void... params) {
			if(tbBTB.isChecked()){
				return CAMWClient.getInstance().enableBTB(mrt);
			}else{
				return CAMWClient.getInstance().disableBTB(mrt);
			}
		}

		@Override
		protected void onPostExecute(CAResponse result) {
			if (!isFinishing() 
	                && !isDestroyed()
	                && (dialog != null && dialog.isShowing())) dialog.dismiss();
			// On success nothing more is needed, since the toggle already shows the state the
			// server accepted.
			if(result.getCode() == CAMWErrorCode.SUCCESS.value){
				
			}else{
				tbBTB.setChecked(! tbBTB.isChecked());
				showErrorDialog(result.getCode());
			}
		}
	}

	/**
	 * Same pattern as the BTB task, but follows or unfollows the system blacklist and needs no
	 * mrt. checkAutoTurnOnBlackListFilter also starts it after setting the toggle itself.
	 */
	public class asyncTaskUpdateBlockGlobal extends AsyncTask<Void, Integer, CAResponse> 
	{
		int progress;

		@Override
		protected void onPreExecute() {
			progress = 0;
			dialog = new TransparentProgressDialog(CallFilteringActivity.this, false);
			dialog.show();
		}

		@Override
		protected CAResponse doInBackground(Void... params) {
			if(tbBlockGlobal.isChecked()){
				return CAMWClient.getInstance().followSystemBlackList();
			}else{
				return CAMWClient.getInstance().unfollowSystemBlackList();
			}
		}

		@Override
		protected void onPostExecute(CAResponse result) {
			if (!isFinishing() 
	                && !isDestroyed()
	                && (dialog != null && dialog.isShowing())) dialog.dismiss();
			if(result.getCode() == CAMWErrorCode.SUCCESS.value){
				
			}else{
				tbBlockGlobal.setChecked(! tbBlockGlobal.isChecked());
				showErrorDialog(result.getCode());
			}
		}
	}
	
	
	/**
	 * Started from onResume; its result drives every toggle and the enabled state of both list
	 * controls.
	 */
	public class asyncTaskGetCallFilteringProfile extends AsyncTask<Void, Integer, CAResponse> 
	{
		int progress;

		@Override
		protected void onPreExecute() {
			PrintLog.e("asyncTaskGetCallFilteringProfile", "onPreExecute pass");
			progress = 0; 
			dialog = new TransparentProgressDialog(CallFilteringActivity.this, false);
			dialog.show();
		}

		@Override
		protected CAResponse doInBackground(Void... params) {
			return CAMWClient.getInstance().getCallFilteringProfile();
		}

		@Override
		protected void onPostExecute(CAResponse result) {
			PrintLog.e("asyncTaskGetCallFilteringProfile", "onPostExecute pass");
			if (!isFinishing() 
	                && !isDestroyed()
	                && (dialog != null && dialog.isShowing())) dialog.dismiss();
			// Both a success code and a non-null payload are required; a success code with no
			// payload goes to the failure branch.
			if(result.getCode() == CAMWErrorCode.SUCCESS.value && result.getGetCallFilteringProfileResponse() != null){
				gcfpr = result.getGetCallFilteringProfileResponse();
				// Caching on the client lets onCreate, onActivityResult and the child screens read
				// the same profile object.
				CAMWClient.getInstance().setCfsProfile(gcfpr);
				tbBTB.setChecked(gcfpr.getBTB().isActivated());
				tbBlockGlobal.setChecked(gcfpr.getSystemBlackList().isFollowed());
				toggleBtnBlockBlack.setChecked(gcfpr.getBlacklist().isActivated());
				
				toggleBtnWhite.setChecked(gcfpr.getWhitelist().isActivated());
				
				// Blocked-call data may be absent; the count text then keeps whatever it already
				// shows.
				if (null != gcfpr.getBlockedCall()) {
					tvBlockStatValue.setText(""+gcfpr.getBlockedCall().getTotalInLast7Days());
				}
				
				// Activated state was applied above regardless; subscription only decides whether
				// the toggle and its list button can be used.
				if(gcfpr.getBlacklist().isSubscribed()){
					toggleBtnBlockBlack.setEnabled(true);
					rowBlockBlackList_btn.setEnabled(true);
				}else{
					toggleBtnBlockBlack.setEnabled(false);
					rowBlockBlackList_btn.setEnabled(false);
				}
				
				if(gcfpr.getWhitelist().isSubscribed()){
					toggleBtnWhite.setEnabled(true);
					rowBlockWhiteList_btn.setEnabled(true);
				}else{
					toggleBtnWhite.setEnabled(false);
					rowBlockWhiteList_btn.setEnabled(false);
				}
				
				// Runs after the toggles match the server, because it compares the launch request
				// with gcfpr's system blacklist flag.
				checkAutoTurnOnBlackListFilter();
				
				
			}else{
				// A missing profile disables the screen and shows the service description page
				// instead of an error code.
				if(result.getCode() == CAMWErrorCode.WiseSpot_Profile_Not_Found.value){
					disableAllButtons();
					showServiceDescriptionDialog(CallFilteringActivity.this, getString(R.string.callmanage_urlCallFilteringServiceDesc));
				}else{
					disableAllButtons();
					showErrorDialog(result.getCode());
				}
			}
		}
	}
	


	
	/**
	 * Started only when the user unchecks the blacklist toggle; enabling goes through the schedule
	 * screen instead.
	 */
	public class AsyncTaskDisableBlack extends AsyncTask<Void, Integer, CAResponse> 
	{
		int progress;

		@Override
		protected void onPreExecute() {
			progress = 0; 
			dialog = new TransparentProgressDialog(CallFilteringActivity.this, false);
			dialog.show();
		}

		@Override
		protected CAResponse doInBackground(Void... params) {
			return CAMWClient.getInstance().disableBlackList(mrt);
		}

		@Override
		protected void onPostExecute(CAResponse result) {
			if (!isFinishing() 
	                && !isDestroyed()
	                && (dialog != null && dialog.isShowing())) dialog.dismiss();
			if(result.getCode() != CAMWErrorCode.SUCCESS.value){
				// recover the status
				if(toggleBtnBlockBlack.isChecked()){
					toggleBtnBlockBlack.setChecked(false);
				}else{
					toggleBtnBlockBlack.setChecked(true);
				}
				showErrorDialog(result.getCode());
			}else{
				// the cached profile follows, as the schedule screen's enable does
				CAMWClient.getInstance().getCfsProfile().getBlacklist().setActivated(false);
			}
		}
	}

	/**
	 * Mirror of the blacklist disable task for the whitelist, with the same revert on failure and
	 * the same cache update on success.
	 */
	public class AsyncTaskDisableWhite extends AsyncTask<Void, Integer, CAResponse> 
	{
		int progress;

		@Override
		protected void onPreExecute() {
			progress = 0;
			dialog = new TransparentProgressDialog(CallFilteringActivity.this, false);
			dialog.show();
		}

		@Override
		protected CAResponse doInBackground(Void... params) {
			return CAMWClient.getInstance().disableWhiteList(mrt);
		}

		@Override
		protected void onPostExecute(CAResponse result) {
			if (!isFinishing() 
	                && !isDestroyed()
	                && (dialog != null && dialog.isShowing())) dialog.dismiss();
			if(result.getCode() != CAMWErrorCode.SUCCESS.value){
				// recover the status
				if(toggleBtnWhite.isChecked()){
					toggleBtnWhite.setChecked(false);
				}else{
					toggleBtnWhite.setChecked(true);
				}
				showErrorDialog(result.getCode());
			}else if(result.getCode() == CAMWErrorCode.SUCCESS.value){
				CAMWClient.getInstance().getCfsProfile().getWhitelist().setActivated(false);
			}
		}
	}
	
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	/**
	 * The base handling runs first; handleFinish then sets a canceled result and finishes.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		handleFinish();
	};
	
	
	@Override
	public void onResume()
	{
		super.onResume();
		PrintLog.e("CallFilteringActivity","onResume pass");
        // When resumeblocker is empty it is set to the current time and the profile is fetched;
        // otherwise a fetch happens only if onResumeLockerChecker allows it.
        if (resumeblocker.equalsIgnoreCase("") || onResumeLockerChecker(resumeblocker)) {
            if(resumeblocker.equalsIgnoreCase("")){
                resumeblocker = onResumeLockerGetCurrentTime();
            }
            // Fetching here also refreshes the toggles after a child screen returns.
            new asyncTaskGetCallFilteringProfile().execute();
        }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		PrintLog.e("onActivityResult",""+requestCode);

		switch (requestCode) {
			// A list screen may change the cached profile, so the toggle is resynced from it, but
			// only when the screen returned an Intent.
			case ACTIVITY_RESULT_BLACK_LIST:
				if(data != null){
					gcfpr=CAMWClient.getInstance().getCfsProfile();
					if(gcfpr!=null && gcfpr.getBlacklist()!=null){
						toggleBtnBlockBlack.setChecked(gcfpr.getBlacklist().isActivated());
					}
				}
				break;
			// resultCode is compared with CAMWErrorCode.SUCCESS.value, not RESULT_OK. Both
			// branches leave the toggle matching the cached activated flag: if the user checked it
			// and then left the schedule screen without saving, the flag is still false and the
			// toggle unchecks.
			case ACTIVITY_RESULT_UPDATE_SCHEDULE_BLACK_LIST:
				blacklist=CAMWClient.getInstance().getCfsProfile().getBlacklist();
				if(resultCode != (CAMWErrorCode.SUCCESS).value){
					if(this.blacklist.isActivated()){
						toggleBtnBlockBlack.setChecked(true);
					}else{
						toggleBtnBlockBlack.setChecked(false);
					}
				}else if(resultCode == (CAMWErrorCode.SUCCESS).value){
					toggleBtnBlockBlack.setChecked(this.blacklist.isActivated());
				}
				break;
			case ACTIVITY_RESULT_WHITE_LIST:
				if(data != null){
					gcfpr=CAMWClient.getInstance().getCfsProfile();
					if(gcfpr!=null && gcfpr.getWhitelist()!=null){
						toggleBtnWhite.setChecked(gcfpr.getWhitelist().isActivated());
					}
				}
				break;
			// Same resync for the whitelist schedule screen.
			case ACTIVITY_RESULT_UPDATE_SCHEDULE_WHITE_LIST:
				whitelist=CAMWClient.getInstance().getCfsProfile().getWhitelist();
				if(resultCode != (CAMWErrorCode.SUCCESS).value){
					if(this.whitelist.isActivated()){
						toggleBtnWhite.setChecked(true);
					}else{
						toggleBtnWhite.setChecked(false);
					}
				}else if(resultCode == (CAMWErrorCode.SUCCESS).value){
					toggleBtnWhite.setChecked(this.whitelist.isActivated());
				}
				break;
		}
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

        PrintLog.e("CallFilteringActivity", "onCreate");
		setContentView(R.layout.callmanage_call_filter_main);
        fa("screen_views", "screen_name", "call_mgr_call_filtering");
		setupView(getResources().getString(R.string.callmanage_labelCallFiltering));
        
        // mrt is not reread later, so the tasks use the value from creation.
        mrt = CAMWClient.getInstance().getMrt();

        tvBTB = (TextView) findViewById(R.id.tvBTB);
        tvBlockGlobal = (TextView) findViewById(R.id.tvGlobalBlackList);
        tvBlockBlack = (TextView) findViewById(R.id.tvBlockBlack);
        tvAcceptWhite = (TextView) findViewById(R.id.tvAcceptWhite);
        
        tbBTB = (ToggleButton) findViewById(R.id.toggleBtnBTB);
        tbBTB.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				new asyncTaskUpdateBTB().execute();
			}
		});
        
        tbBlockGlobal = (ToggleButton) findViewById(R.id.toggleBtnBlockGlobal);
        tbBlockGlobal.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				new asyncTaskUpdateBlockGlobal().execute();
			}
		});
        
		toggleBtnBlockBlack = (ToggleButton) findViewById(R.id.toggleBtnBlockBlack);
		// Shows the cached state right away; the fetch started in onResume overwrites it.
		blacklist=CAMWClient.getInstance().getCfsProfile().getBlacklist();
		if(blacklist!=null){
			toggleBtnBlockBlack.setChecked(blacklist.isActivated());
		}
		toggleBtnBlockBlack.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// isChecked already reflects the tap: on opens the schedule screen, off calls the
				// server directly.
				if(toggleBtnBlockBlack.isChecked()){
					enableBlackList(v.getContext());
				}else{
					new AsyncTaskDisableBlack().execute();
				}
			}
		});
		

		toggleBtnWhite = (ToggleButton) findViewById(R.id.toggleBtnWhite);
		whitelist=CAMWClient.getInstance().getCfsProfile().getWhitelist();
		if(whitelist!=null){
			toggleBtnWhite.setChecked(whitelist.isActivated());
		}
		// Same split as the blacklist toggle, using the whitelist schedule screen and disable
		// task.
		toggleBtnWhite.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(toggleBtnWhite.isChecked()){
					enableWhiteList(v.getContext());
				}else{
					new AsyncTaskDisableWhite().execute();
				}
			}
		});

		tvBlockStat = (TextView) findViewById(R.id.tvBlockStat);
		tvBlockStatLast = (TextView) findViewById(R.id.tvBlockStatLast);
		tvBlockStatValue = (TextView) findViewById(R.id.tvBlockStatValue);
		rowBlockBlackList_btn = (ImageButton) findViewById(R.id.rowBlockBlackList_btn);
		rowBlockWhiteList_btn = (ImageButton) findViewById(R.id.rowBlockWhiteList_btn);
		rowBlockLog = (ImageButton) findViewById(R.id.rowBlockLog);
		rowBlockStat = (RelativeLayout) findViewById(R.id.rowBlockStat);

        about_rl = (RelativeLayout) findViewById(R.id.about_rl);
        about_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openExternalBrowser(getResources().getString(R.string.callfiltering_about_url));
            }
        });

        rowBlockLog = (ImageButton) findViewById(R.id.rowBlockLog);
		rowBlockLog.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				PrintLog.e("CallFilteringActivity","rowBlockLog pressed");
		    	// FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the log screen
		    	// forward rather than stacking a new one.
		    	Intent differentIntent=new Intent(getBaseContext(), ViewBlockedListActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		    	startActivity(differentIntent);
			}
		});
        
        rowBlockStat = (RelativeLayout) findViewById(R.id.rowBlockStat);
		rowBlockStat.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				startActivity(new Intent(getBaseContext(), ViewBlockedStatActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			}
		});
		
		rowBlockBlackList_btn = (ImageButton) findViewById(R.id.rowBlockBlackList_btn);
		rowBlockBlackList_btn.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				PrintLog.e("CallFilteringActivity","rowBlockBlack pressed");
		    	Intent differentIntent=new Intent(getBaseContext(), ViewBlackListActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		    	// Started for result so the blacklist toggle can be resynced from the cached
		    	// profile on return.
		    	startActivityForResult(differentIntent, ACTIVITY_RESULT_BLACK_LIST);
			}
		});
		
		rowBlockWhiteList_btn = (ImageButton) findViewById(R.id.rowBlockWhiteList_btn);
		rowBlockWhiteList_btn.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				PrintLog.e("CallFilteringActivity","rowAcceptWhite pressed");
				Intent differentIntent=new Intent(getBaseContext(), ViewWhiteListActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivityForResult(differentIntent, ACTIVITY_RESULT_WHITE_LIST);
			}
		});

		Button reportSpamBtn = (Button) findViewById(R.id.reportSpamBtn);
		reportSpamBtn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				PrintLog.e("CallFilteringActivity","reportSpamBtn");
				Bundle orderBundle=new Bundle();
				// The report screen is opened with an empty bundle.
				switchToActivityWithBundleObject(ReportSpamCallActivity.class,orderBundle);
			}
		});

		// Visibility changes only when checkUserFeatures returns true; otherwise the layout's own
		// setting stays.
		if (checkUserFeatures()) {
			if (isAllow955) {
				findViewById(R.id.reportSpamLL).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.reportSpamLL).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Acts on a launch request in the intent extra "changeCallFilteringStatus". "ON" or "OFF", in
	 * any case, sets the global toggle and runs the update task when the cached follow flag
	 * differs. Example: "on" with isFollowed false checks the toggle and calls
	 * followSystemBlackList. Any other value changes nothing.
	 */
	public void checkAutoTurnOnBlackListFilter(){
		PrintLog.e("checkAutoTurnOnBlackListFilter", "pass");
		try{
            if(getIntent().hasExtra("changeCallFilteringStatus")){
                Bundle data = getIntent().getExtras();
                String value = data.getString("changeCallFilteringStatus");
                PrintLog.e("changeCallFilteringStatus", ""+value);
				if(value.equalsIgnoreCase("ON")){
					if(gcfpr.getSystemBlackList().isFollowed()==false){
						PrintLog.e("changeCallFilteringStatus", "gcfpr.getSystemBlackList().isFollowed()==false");
						PrintLog.e("changeCallFilteringStatus", "Need To Change Status");
						// The toggle is set before the task starts because doInBackground reads it
						// to choose follow or unfollow.
						tbBlockGlobal.setChecked(true);
						new asyncTaskUpdateBlockGlobal().execute();
					}else{
						PrintLog.e("changeCallFilteringStatus", "No Need Change Status");
					}
				}else if(value.equalsIgnoreCase("OFF")){
					if(gcfpr.getSystemBlackList().isFollowed()==true){
						PrintLog.e("changeCallFilteringStatus", "gcfpr.getSystemBlackList().isFollowed()==true");
						PrintLog.e("changeCallFilteringStatus", "Need To Change Status");
						tbBlockGlobal.setChecked(false);
						new asyncTaskUpdateBlockGlobal().execute();
					}else{
						PrintLog.e("changeCallFilteringStatus", "No Need Change Status");
					}
				}
				// Removing the extra keeps fetches on later resumes from repeating the change.
				getIntent().removeExtra("changeCallFilteringStatus");
			}
		}catch(Exception e){
			PrintLog.e("checkAutoTurnOnBlackListFilter", e.toString());
		}
	}

}
