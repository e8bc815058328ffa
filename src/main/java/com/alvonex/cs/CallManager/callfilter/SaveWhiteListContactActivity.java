/*
 * Edits one whitelist entry for the call filter. The launching intent supplies the number, display
 * name, VIP flag, action ("add", "update" or "blackToWhite") and the calling screen, and onCreate
 * fills the form from them. The Save button shows only while the number field holds exactly eight
 * characters. Tapping it checks the number and alias, then asyncTaskSave calls add or update on
 * the shared CAMWClient. The Delete button, shown for "update", asks for confirmation and runs
 * asyncTaskDelete. Both tasks share the progress dialog field, adjust the cached list usage
 * counters on success, and leave through handleFinish.
 */
package com.alvonex.cs.CallManager.callfilter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.IOIO.cs.R;
import com.alvonex.cs.CallManager.CallManagerBaseActivity;
import com.alvonex.cs.CallManager.client.CAMWClient;
import com.alvonex.cs.CallManager.client.CAMWErrorCode;
import com.alvonex.cs.CallManager.client.simple.Blacklist;
import com.alvonex.cs.CallManager.client.simple.CAResponse;
import com.alvonex.cs.CallManager.client.simple.Whitelist;
import com.alvonex.cs.CallManager.util.StringUtil;

import general.TransparentProgressDialog;

public class SaveWhiteListContactActivity extends CallManagerBaseActivity 
{
	
	/**
	 * ivSave is hidden by checkShowingSaveButton until the number is eight characters long;
	 * ivDelete stays visible only for the "update" action.
	 */
	private Button ivSave = null;
	private Button ivDelete = null;
	
	private EditText tvAddToCfsMrt = null;
	/**
	 * Number the entry had when the screen opened: null for "add", and the number passed to
	 * updateCFSNumber for "update" and "blackToWhite".
	 */
	private String oldMrt = null;
	
	private ToggleButton tbVip = null;
	
	private EditText tvDisplayName = null;
	
	/**
	 * Usage counters taken from the client's CFS profile at the end of onCreate; the tasks adjust
	 * them only after the server reports success.
	 */
	private Whitelist whitelist = null;
	private Blacklist blacklist = null;
	
	/**
	 * Compared against ViewBlockedListActivity.class.toString(), which has the form "class " plus
	 * the full name; a match shows the accept note and makes the tasks return to the blocked list
	 * instead of the whitelist.
	 */
	private String previousActivity = null;
	private TextView tvWhiteAcceptNote = null;
	
	/**
	 * Length is the only test here, so "1234567" hides the button and "12345678" shows it even if
	 * it holds non-digits; the full check waits for translateToMRT in the Save handler.
	 */
	private void checkShowingSaveButton()
	{
		String mrtInput = tvAddToCfsMrt.getText().toString();
		
		if (mrtInput == null || mrtInput.length() != 8)
		{
			ivSave.setVisibility(Button.INVISIBLE);
		}
		else
		{
			ivSave.setVisibility(Button.VISIBLE);
		}
	}
	
	/**
	 * Sets the result with an empty data intent and dismisses any progress dialog still showing,
	 * so the dialog is not left attached to a finishing activity, then finishes.
	 */
	private void handleFinish(int resultCode)
	{
		Intent resultData = new Intent();
		setResult(resultCode, resultData);
		
		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
		finish();
	}
	
	@Override
	public void onBackPressed()
	{
        // Reports the back-press code as the activity result before the default back handling
        // runs.
        handleFinish(CAMWErrorCode.Press_Back_Button.value);
		super.onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		
		super.onCreate(savedInstanceState);
        setContentView(R.layout.callmanage_call_filter_cfs_whitelist_save);
        
        CAMWClient.getInstance().getMrt();
    	
        setupView(getResources().getString(R.string.callmanage_labelCallFiltering));
        
        // The launching intent must carry extras; if the number extra is absent the field starts
        // empty.
        String mrt = getIntent().getExtras().getString("cfs.save.mrt");
        
        tvAddToCfsMrt = (EditText)findViewById(R.id.tvAddToCfsMrt);
        
        tvAddToCfsMrt.setText(mrt);
        tvAddToCfsMrt.addTextChangedListener(
        		new TextWatcher()
        		{
					@Override
					public void afterTextChanged(Editable s) 
					{
						
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) 
					{
						
					}

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) 
					{
						// Re-evaluates Save visibility on each edit of the number.
						checkShowingSaveButton();
					}
        		});
        
        
        ivSave = (Button)findViewById(R.id.ivSave);
				ivSave.setOnClickListener(new View.OnClickListener() 
				{
    			@Override
    			public void onClick(View view) 
    			{
    				// A null from translateToMRT means the number cannot be used, which stops the
    				// save with the invalid-number error before any alias check.
    				if (translateToMRT(tvAddToCfsMrt.getText().toString()) == null)
    				{
    					showErrorDialog(CAMWErrorCode.Invalid_MRT.value);
    					return;
    				}

						// The alias limit depends on the script: pure-ASCII text is held to
						// ALIAS_ENGLISH_MAX_LEN, and text with any non-ASCII character to
						// ALIAS_CHINESE_MAX_LEN. Length counts UTF-16 chars, so a character
						// outside the basic plane counts twice.
						if (StringUtil.isPureAscii(tvDisplayName.getText().toString()))
						{
							if (tvDisplayName.getText().length() > ALIAS_ENGLISH_MAX_LEN)
							{
								showErrorDialog(CAMWErrorCode.Invalid_Alias.value);
								return;
							}
						}
						else
						{
							if (tvDisplayName.getText().length() > ALIAS_CHINESE_MAX_LEN)
							{
								showErrorDialog(CAMWErrorCode.Invalid_Alias.value);
								return;
							}
						}

    				// A new task is created on each tap because an AsyncTask instance can be
    				// executed only once.
    				asyncTaskSave atsaver = new asyncTaskSave();
    						
    				atsaver.execute();
    			}
  			});	

        ivDelete = (Button)findViewById(R.id.ivDeleteCFGSetting);
			  ivDelete.setOnClickListener(new View.OnClickListener() 
			    {
	    			@Override
				    public void onClick(View view) 
				    {
						AlertDialog.Builder adb = new AlertDialog.Builder(view.getContext());
					    
						adb.setTitle("");
						// The confirmation names the number currently in the field, which for
						// "update" onResume has locked to the original.
						adb.setMessage(getString(R.string.callmanage_txtConfirmDeleteCfsNumber, tvAddToCfsMrt.getText().toString()));
						adb.setCancelable(true);
						adb.setPositiveButton(getString(R.string.callmanage_labelOK), new DialogInterface.OnClickListener() 
				    	{
				    		public void onClick(DialogInterface dialog, int which) 
				    		{
						        asyncTaskDelete atdeleter = new asyncTaskDelete();
					    	  atdeleter.execute();	
				    		}
				    	});
				    	
					    adb.setNegativeButton(getString(R.string.callmanage_labelCancel), new DialogInterface.OnClickListener() 
				    	{
				    		public void onClick(DialogInterface dialog, int which) 
				    		{
				    			dialog.dismiss();
				    		}
				    	});
						    
				    	adb.show();
						    	
			    	}
			    });
        
		    // The action sets the mode. "add" hides Delete and clears oldMrt. "blackToWhite" and
		    // "update" keep the incoming number as oldMrt, and only "update" enables Delete.
		    if (getIntent().getExtras().getString("cfs.action").equalsIgnoreCase("add"))
		    {
		    	ivDelete.setEnabled(false);
		    	ivDelete.setVisibility(Button.GONE);
		    	oldMrt = null;
		    }
		    else if (getIntent().getExtras().getString("cfs.action").equalsIgnoreCase("blackToWhite"))
		    {
		    	ivDelete.setEnabled(false);
		    	ivDelete.setVisibility(Button.GONE);
		    	oldMrt = mrt;
		    	tvAddToCfsMrt.setText(mrt);
		    } 
		    else if (getIntent().getExtras().getString("cfs.action").equalsIgnoreCase("update"))
		    {
		    	ivDelete.setEnabled(true);
		    	ivDelete.setVisibility(Button.VISIBLE);
		    	oldMrt = mrt;
		    	
		    	tvAddToCfsMrt.setText(mrt);
		    }

  		String displayName = getIntent().getExtras().getString("cfs.save.displayName");
  		
  		tvDisplayName = (EditText)findViewById(R.id.tvDisplayName);
  		
  		tvDisplayName.setText(displayName);

  		tvDisplayName.addTextChangedListener(
  				new TextWatcher()
  				{
						public void afterTextChanged(Editable s) 
						{
							
						}
		
						public void beforeTextChanged(CharSequence s, int start,
								int count, int after) 
						{
							
						}
		
						public void onTextChanged(CharSequence s, int start,
								int before, int count) 
						{
							// Typing in the name field also reruns the length check, which reads
							// only the number field.
							checkShowingSaveButton();
						}
  				});
  		
    	tbVip = (ToggleButton) findViewById(R.id.toggleBtnVip);
    	
    	if (getIntent().getExtras().getBoolean("cfs.save.vip"))
    	{
    		tbVip.setChecked(true);
    	}
    	else
    	{
    		tbVip.setChecked(false);
    	}
		  
		  previousActivity = getIntent().getExtras().getString("cfs.previous.activity");
		  tvWhiteAcceptNote = (TextView)findViewById(R.id.tvWhiteAcceptNote);
		  
		  // The note explaining whitelist acceptance appears only when this screen was opened from
		  // the blocked list screen.
		  if (previousActivity == null || !previousActivity.equals(ViewBlockedListActivity.class.toString()))
		  	tvWhiteAcceptNote.setVisibility(TextView.GONE);
		  
		  // The first setText ran before the number watcher was attached, so the initial Save
		  // visibility is set here.
		  checkShowingSaveButton();
		  
		  whitelist = CAMWClient.getInstance().getCfsProfile().getWhitelist();
		  blacklist = CAMWClient.getInstance().getCfsProfile().getBlacklist();
	}
	
	/**
	 * Shared by both tasks and handleFinish; each task's onPreExecute replaces it with a new
	 * dialog and onPostExecute dismisses it.
	 */
	TransparentProgressDialog dialog;
	
    public class asyncTaskSave extends AsyncTask<Void, Integer, CAResponse> {
    	
    	int progress;
    	
    	@Override
	    protected void onPreExecute() 
	    {
    		progress = 0;
	        
	        dialog = new TransparentProgressDialog(SaveWhiteListContactActivity.this, false);
	        dialog.show();
	    }
		
	    @Override
	    protected CAResponse doInBackground(Void... params) 
	    {
   		CAResponse caResponse = null;
   		
      // The action extra picks the call. "add" creates a whitelist entry. "update" and
      // "blackToWhite" call updateCFSNumber with oldMrt and the field's number, with the whitelist
      // flag set true.
      if (getIntent().getExtras().getString("cfs.action").equalsIgnoreCase("add"))
      {
   		  caResponse = CAMWClient.getInstance().addCFSNumber(tvAddToCfsMrt.getText().toString(), false/*wiseSpot*/, true/*bAddToWhitelist*/, tbVip.isChecked(), ""/*nickname*/, tvDisplayName.getText().toString());
      }
      else if (getIntent().getExtras().getString("cfs.action").equalsIgnoreCase("update") || getIntent().getExtras().getString("cfs.action").equalsIgnoreCase("blackToWhite"))
      {
   		  caResponse = CAMWClient.getInstance().updateCFSNumber(oldMrt, 
   				  tvAddToCfsMrt.getText().toString(), false/*wiseSpot*/, true/*bAddToWhitelist*/, tbVip.isChecked(), ""/*nickname*/, tvDisplayName.getText().toString());
      }
   		
       return caResponse;
	    }
	
	    @Override
	    protected void onPostExecute(final CAResponse result) 
	    {
	      if (dialog != null && dialog.isShowing())
	        dialog.dismiss();
	        
       // A full WiseSpot quota is reported with the whitelist-full code, so the error dialog names
       // the whitelist quota.
       if (result.getCode() == CAMWErrorCode.WiseSpot_List_Quota_Full.value)
           result.setCode(CAMWErrorCode.White_List_Quota_Full.value);
			
			 if (result.getCode() != CAMWErrorCode.SUCCESS.value)
			 {
			  showErrorDialog(result.getCode());
		     } 
		     else if (result.getCode() == CAMWErrorCode.SUCCESS.value)
		     {
		       // The counters follow the server change: "add" takes one whitelist slot,
		       // "blackToWhite" adds one to the whitelist and frees one blacklist slot, and
		       // "update" changes neither count.
		       if (getIntent().getExtras().getString("cfs.action").equalsIgnoreCase("add"))
		       {
		    	   whitelist.setUsed(whitelist.getUsed() + 1);
		       }
		       else if (getIntent().getExtras().getString("cfs.action").equalsIgnoreCase("blackToWhite"))
		       {
                   whitelist.setUsed(whitelist.getUsed() + 1);
                   blacklist.setUsed(blacklist.getUsed() - 1);
		       }
				
				showInfoDialog(getString(R.string.callmanage_succNumberAddedIntoWhiteList), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();
					
						Intent intent = null;
						
						// FLAG_ACTIVITY_CLEAR_TOP brings back the chosen list screen if it is
						// already in the back stack and removes the activities above it; this
						// screen then finishes with the success code.
						if (previousActivity != null && previousActivity.equals(ViewBlockedListActivity.class.toString()))
						    intent = new Intent(getBaseContext(), ViewBlockedListActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						else
							intent = new Intent(getBaseContext(), ViewWhiteListActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						
			            startActivity(intent);
			            
			            handleFinish(result.getCode());
					}
				});
							
      		}
	    }
    }
    
    public class asyncTaskDelete extends AsyncTask<Void, Integer, CAResponse> {
    	
    	int progress;
    	
    	@Override
	    protected void onPreExecute() 
	    {
    		progress = 0;
	        
	        dialog = new TransparentProgressDialog(SaveWhiteListContactActivity.this, false);
	        dialog.show();
	    }
		
	    @Override
	    protected CAResponse doInBackground(Void... params) 
	    {
   		CAResponse caResponse = null;
   		
		// The false argument selects the whitelist side, as its inline label says; the number sent
		// is the one currently in the field.
		caResponse = CAMWClient.getInstance().deleteCFSNumber(tvAddToCfsMrt.getText().toString(), false/*blacklist*/);
   		
       return caResponse;
	    }
	
	    @Override
	    protected void onPostExecute(final CAResponse result) 
	    {
	      if (dialog != null && dialog.isShowing())
	        dialog.dismiss();
			
		  if (result.getCode() != CAMWErrorCode.SUCCESS.value)
		  {
		    showErrorDialog(result.getCode());
		  } 
		  else if (result.getCode() == CAMWErrorCode.SUCCESS.value)
		  {
			  // Frees one whitelist slot in the cached counter to match the server-side removal.
			  whitelist.setUsed(whitelist.getUsed() - 1);
			  
			  showInfoDialog(getString(R.string.callmanage_succNumberRemovedFromWhiteList), new DialogInterface.OnClickListener() {
							
				  public void onClick(DialogInterface dialog, int which) 
				  {
					  dialog.dismiss();
								
					  // back to parent activity and refresh the parent page
                      Intent intent = null;
                      
                      // Same return rule as the save task: back to the blocked list if it opened
                      // this screen, otherwise to the whitelist.
                      if (previousActivity != null && previousActivity.equals(ViewBlockedListActivity.class.toString()))
                          intent = new Intent(getBaseContext(), ViewBlockedListActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                      else
                          intent = new Intent(getBaseContext(), ViewWhiteListActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					  startActivity(intent);
					  
					  handleFinish(result.getCode());
				  }
			 });
      	  }
	    }
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

    @Override
    public void onResume() 
    {
        super.onResume();
        
        // For "update" and "blackToWhite" the number field is disabled on every resume, so the
        // number sent to updateCFSNumber stays equal to oldMrt; "add" leaves it editable.
        if (getIntent().getExtras().getString("cfs.action").equalsIgnoreCase("update") || getIntent().getExtras().getString("cfs.action").equalsIgnoreCase("blackToWhite"))
		{
			tvAddToCfsMrt.setEnabled(false);
		}
		else
		{
			tvAddToCfsMrt.setEnabled(true);
		}
    }
}
