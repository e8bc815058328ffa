/*
 * Shows the eSIM device-category screen: on each accepted resume it checks for a session id, asks
 * the server whether the logged-in number is eligible and, after a 200 reply, wires up the
 * category buttons. loadEligibility shows a progress dialog, enqueues the request and dismisses
 * the dialog on every outcome it handles. setupButtons picks each button's image by app language
 * and its visibility by the isAllow80700 and isAllow80800 flags. The eligible field, filled from
 * the reply, decides at click time whether the android_devices button opens Web_Browser or shows a
 * not-eligible dialog.
 */
package com.alvonex.cs.ESim;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.IOIO.cs.R;
import com.alvonex.cs.Web_Browser;

import general.GeneralActivity;
import general.PrintLog;
import general.TransparentProgressDialog;
import general.retrofit.CommentApi;
import general.retrofit.EsimEligibleInfo;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ESimCat extends GeneralActivity{

    /**
     * Last eligibility reply; null until the first 200 response arrives.
     */
    EsimEligibleInfo eligibleInfo;
    TransparentProgressDialog progressDialog;
    /**
     * Eligibility flag as text from the reply; it starts empty, and only a case-insensitive match
     * of "true" lets the android_devices button open the browser.
     */
    String eligible = "";

    /**
     * Enqueues the eligibility request and returns at once; all screen changes happen in the
     * callback, which Retrofit on Android runs on the main thread.
     */
    public void loadEligibility()
    {
        progressDialog = new TransparentProgressDialog(this, true);
        progressDialog.show();

        // A new client and Retrofit instance are built on every call, so nothing is shared between
        // requests.
        OkHttpClient client = new OkHttpClient();
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.example")
                .client(client)
                .build();
        CommentApi commentApi = retrofit.create(CommentApi.class);
        // The request carries the fixed "sm" argument, the session id and the login number from
        // the base class.
        final Call<EsimEligibleInfo> mEsimEligibleInfo = commentApi.checkEligible("sm",getSid(),getLoginMrt());

        try{
            mEsimEligibleInfo.enqueue(new Callback<EsimEligibleInfo>() {
                @Override
                public void onFailure(Call<EsimEligibleInfo> call, Throwable t) {
                    t.printStackTrace();
                    PrintLog.e("mEsimEligibleInfo onFailure",t.getMessage());

                    // Each exit path dismisses the progress dialog only while it is still showing,
                    // so a second dismissal on another path does nothing.
                    if (progressDialog!=null && progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }

                    showConnectionErrorDialog();
                }
                @Override
                public void onResponse(Call<EsimEligibleInfo> call, Response<EsimEligibleInfo> response) {
                    try{
                        PrintLog.e("Retrofit request body", String.valueOf(call.request()));
                        PrintLog.e("Retrofit response", response.toString());
                        PrintLog.e("Retrofit response code", String.valueOf(response.code()));

                        // Only 200 counts as success; 401 sends the user to login, and any other
                        // code shows the connection error dialog.
                        if (response.code()==200)
                        {
                            eligibleInfo = response.body();
                            // Buttons are wired before eligible is set; the click listener reads
                            // the field when tapped, which can only happen after this callback has
                            // finished on the same thread.
                            setupButtons();
                            eligible = eligibleInfo.getEligible();
                            PrintLog.e("mEsimEligibleInfo response",""+eligibleInfo.getEligible());

                            if (progressDialog!=null && progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }
                        }
                        else if(response.code()==401){
                            // A rejected session goes to the login page with an empty bundle; no
                            // error dialog is shown on this path.
                            Bundle bundle = new Bundle();
                            if (progressDialog!=null && progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }
                            jumpTo(LOGIN_PAGE_DONT_CHECK_SID, bundle);
                        }
                        else {
                            PrintLog.e("Retrofit response err message",""+response.message());

                            showConnectionErrorDialog();

                            if (progressDialog!=null && progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }

                        }

                    }catch (Exception e){
                        // Any exception while reading the reply, such as a null body reaching
                        // getEligible, ends the same way as a network failure.
                        e.printStackTrace();
                        if (progressDialog!=null && progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        showConnectionErrorDialog();
                    }
                }

            });
        }
        catch (Exception e)
        {
            // Covers an exception thrown synchronously by enqueue itself rather than reported
            // through the callback.
            e.printStackTrace();

            if (progressDialog!=null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            showConnectionErrorDialog();
        }

    }
    /**
     * Binds the three category buttons; it is called only from the 200 branch of loadEligibility,
     * so each new eligibility load binds them again.
     */
    public void setupButtons()
    {
        ImageButton esimBtn_apple_watch = (ImageButton) findViewById(R.id.esimBtn_apple_watch);
        esimBtn_apple_watch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        // The first button gets an empty listener and is always hidden.
        esimBtn_apple_watch.setVisibility(View.GONE);

        ImageButton esimBtn_others_devices = (ImageButton) findViewById(R.id.esimBtn_others_devices);
        // Shown only when the isAllow80700 flag is set; its drawable depends on whether the app
        // language equals "zh", compared case-insensitively.
        if(isAllow80700)
            esimBtn_others_devices.setVisibility(View.VISIBLE);
        else
            esimBtn_others_devices.setVisibility(View.GONE);
        if(getAppLanguage().equalsIgnoreCase("zh"))
            esimBtn_others_devices.setImageDrawable(getResources().getDrawable(R.drawable.b6));
        else
            esimBtn_others_devices.setImageDrawable(getResources().getDrawable(R.drawable.b5));
        esimBtn_others_devices.setAdjustViewBounds(true);
        // Opens ESim_MySim with an empty bundle; this button makes no eligibility check.
        esimBtn_others_devices.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                switchToActivityWithBundleObject(ESim_MySim.class,bundle);
            }
        });

        ImageButton canal_devices = (ImageButton) findViewById(R.id.android_devices);
        if(getAppLanguage().equalsIgnoreCase("zh"))
            canal_devices.setImageDrawable(getResources().getDrawable(R.drawable.b8));
        else
            canal_devices.setImageDrawable(getResources().getDrawable(R.drawable.b7));
        canal_devices.setAdjustViewBounds(true);
        if(isAllow80800)
            canal_devices.setVisibility(View.VISIBLE);
        else
            canal_devices.setVisibility(View.GONE);
        canal_devices.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Any value other than "true", including the initial empty string, shows the
                // not-eligible message with an OK button whose listener does nothing.
                if(eligible.equalsIgnoreCase("true"))
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("Action","SAMSUNG_HW_WATCHES");
                    switchToActivityWithBundleObject(Web_Browser.class, bundle);
                }
                else
                {
                    showSingleButtonDialog("",getResources().getString(R.string.eligible_false_text),getResources().getString(R.string.alert_ok_key),actionListener_doNth());
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.esim_cat);
        // The toolbar is set up only when checkUserFeatures returns true; the layout is set either
        // way.
        if(checkUserFeatures()) setupToolbar(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE,getResources().getString(R.string.esim_title));

    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
    @Override
    protected void onPause()
    {
        super.onPause();
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        // The body runs when resumeblocker is blank or onResumeLockerChecker accepts it; the first
        // run stamps it with onResumeLockerGetCurrentTime, so later resumes depend on that check.
        if(resumeblocker.equalsIgnoreCase("") || onResumeLockerChecker(resumeblocker))
        {
            if(resumeblocker.equalsIgnoreCase("")) resumeblocker = onResumeLockerGetCurrentTime();
            // An empty session id skips the request and goes straight to login; otherwise
            // eligibility is loaded only when checkUserFeatures returns true.
            if(getSid().equalsIgnoreCase("")){jumpTo(LOGIN_PAGE_DONT_CHECK_SID,new Bundle());}
            else {
                if(checkUserFeatures())loadEligibility();
            }
        }
    }
}
