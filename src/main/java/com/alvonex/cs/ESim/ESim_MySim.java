/*
 * Shows the user's SIM details and drives eSIM replacement and re-download requests. On each
 * accepted resume loadPostPaidInfo fetches the line's SIM info into postPaidInfo, and
 * updateSimView lays the screen out for an eSIM or a physical SIM and wires its buttons. Those
 * buttons lead through confirmation dialogs to requestNewSim or requestRedownload, whose status-0
 * replies are serialised to JSON and handed to ESim_MySimDisplay, while status 2000 shows an
 * in-progress notice and other codes an error dialog. requestRedownload reads the ICCID from
 * postPaidInfo, and its only caller is a dialog reached from buttons wired while postPaidInfo is
 * non-null.
 */
package com.alvonex.cs.ESim;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.IOIO.cs.R;
import com.google.gson.Gson;

import general.GeneralActivity;
import general.PrintLog;
import general.TransparentProgressDialog;
import general.Utils;
import general.retrofit.CommentApi;
import general.retrofit.ESIMInfoForPostPaid;
import general.retrofit.ESIM_NEW;
import general.retrofit.ESIM_REDOWNLOAD;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ESim_MySim extends GeneralActivity{

    /**
     * Reply from loadPostPaidInfo; updateSimView draws nothing while it is null, and
     * requestRedownload takes its ICCID from it.
     */
    ESIMInfoForPostPaid postPaidInfo;
    /**
     * Reply of the last new-SIM request, kept until it is serialised for ESim_MySimDisplay.
     */
    ESIM_NEW newSimInfo;
    /**
     * Reply of the last re-download request, handled the same way as newSimInfo.
     */
    ESIM_REDOWNLOAD redownloadInfo;

    /**
     * Each of the three requests assigns a new dialog here, and every callback dismisses whichever
     * dialog this field holds when it runs.
     */
    TransparentProgressDialog progressDialog;

    /**
     * Fetches the post-paid SIM info asynchronously; the callback stores it, refreshes the view on
     * status 0 or 2000 and shows the error dialog with the status code otherwise.
     */
    public void loadPostPaidInfo()
    {
        progressDialog = new TransparentProgressDialog(this, false);
        progressDialog.show();

        OkHttpClient client = new OkHttpClient();
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.example")
                .client(client)
                .build();
        CommentApi commentApi = retrofit.create(CommentApi.class);
        // Sends the fixed "sm" argument with the session id and the login number.
        final Call<ESIMInfoForPostPaid> mESIMInfo = commentApi.getEsimInfoForPostPaid("sm",getSid(),getLoginMrt());

        try{
            mESIMInfo.enqueue(new Callback<ESIMInfoForPostPaid>() {
                @Override
                public void onFailure(Call<ESIMInfoForPostPaid> call, Throwable t) {
                    t.printStackTrace();

                    if (progressDialog!=null && progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    PrintLog.e("ESIMInfo onFailure",t.getMessage());
                    showConnectionErrorDialog();
                }
                @Override
                public void onResponse(Call<ESIMInfoForPostPaid> call, Response<ESIMInfoForPostPaid> response) {
                    try{
                        PrintLog.e("Retrofit request body", String.valueOf(call.request()));
                        PrintLog.e("Retrofit response", response.toString());
                        PrintLog.e("Retrofit response code", String.valueOf(response.code()));

                        // Every non-200 code, 401 included, ends in the connection error dialog on
                        // this screen.
                        if (response.code()==200)
                        {
                            postPaidInfo = response.body();
                            PrintLog.e("ESIMInfoForPostPaid response",""+String.valueOf(postPaidInfo));

                                // A 200 reply with an empty body is treated like a connection
                                // failure.
                                if(postPaidInfo != null)
                                {
                                    PrintLog.e("ESIMInfoForPostPaid status code",""+postPaidInfo.getStatus().getCode());
                                    PrintLog.e("ESIMInfoForPostPaid iccid",postPaidInfo.getIccid());
                                    PrintLog.e("ESIMInfoForPostPaid response is ESim",""+postPaidInfo.isESIM());

                                    // Status 0 and 2000 both lead to the same view refresh; any
                                    // other code, for example 5, shows the error dialog built from
                                    // the text "5".
                                    switch (postPaidInfo.getStatus().getCode())
                                    {
                                        case 0:
                                            //success
                                            updateSimView();
                                            break;
                                        case 2000:
                                            //in progress
                                            updateSimView();
                                            break;
                                        default:
                                            showErrorDialog(""+postPaidInfo.getStatus().getCode());
                                            break;
                                    }

                                }else{
                                    //show connection err
                                    showConnectionErrorDialog();
                                }
                        }
                        else {
                            PrintLog.e("Retrofit response err message",""+response.message());
                            showConnectionErrorDialog();
                        }

                        // Reached after every branch of the 200 and non-200 handling, so the
                        // progress dialog closes once the outcome dialog or refreshed view is in
                        // place.
                        if (progressDialog!=null && progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }

                    }catch (Exception e){
                        // Exceptions while reading the reply, such as a null status object, end
                        // the same way as a network failure.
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
            // Only logs an exception thrown synchronously by enqueue.
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for a new eSIM for the login number; reached from the change-SIM dialog and
     * from the new-SIM option of the download dialog.
     */
    public void requestNewSim()
    {
        progressDialog = new TransparentProgressDialog(this, true);
        progressDialog.show();

        OkHttpClient client = new OkHttpClient();
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.example")
                .client(client)
                .build();
        CommentApi commentApi = retrofit.create(CommentApi.class);
        final Call<ESIM_NEW> mESIM_NEW = commentApi.newSim("sm",getSid(),getLoginMrt());

        try{
            mESIM_NEW.enqueue(new Callback<ESIM_NEW>() {
                @Override
                public void onFailure(Call<ESIM_NEW> call, Throwable t) {
                    t.printStackTrace();

                    if (progressDialog!=null && progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    PrintLog.e("mESIM_NEW onFailure",t.getMessage());
                    showConnectionErrorDialog();
                }
                @Override
                public void onResponse(Call<ESIM_NEW> call, Response<ESIM_NEW> response) {
                    try{
                        PrintLog.e("Retrofit request body", String.valueOf(call.request()));
                        PrintLog.e("Retrofit response", response.toString());
                        PrintLog.e("Retrofit response code", String.valueOf(response.code()));

                        if (response.code()==200)
                        {
                            // Unlike the post-paid call, the body is not null-checked; a null body
                            // throws on the next line and lands in the catch below.
                            newSimInfo = response.body();
                            PrintLog.e("ESIM_NEW status code",""+newSimInfo.getStatus().getCode());

                            switch (newSimInfo.getStatus().getCode())
                            {
                                case 0:
                                    //success
                                    Bundle bundle = new Bundle();
                                    // Status 0 passes the whole reply to ESim_MySimDisplay as JSON
                                    // under "gson_parser", with "type" set to "newsim" to mark
                                    // which request produced it.
                                    Gson gson = Utils.getGsonParser();
                                    bundle.putString("gson_parser", gson.toJson(newSimInfo));
                                    bundle.putString("type","newsim");

                                    switchToActivityWithBundleObject(ESim_MySimDisplay.class,bundle);
                                    break;
                                // Status 2000 shows the in-progress notice and stays on this
                                // screen.
                                case 2000:
                                    //in progress
                                    showInProgressDialog();
                                    break;
                                default:
                                    showErrorDialog(""+newSimInfo.getStatus().getCode());
                                    break;
                            }
                        }
                        else {
                            PrintLog.e("Retrofit response err message",""+response.message());
                            showConnectionErrorDialog();
                        }

                        if (progressDialog!=null && progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }

                    }catch (Exception e){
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
            e.printStackTrace();
        }
    }


    /**
     * Asks the server to re-download the current eSIM, identified by the ICCID instead of the
     * login number.
     */
    public void requestRedownload()
    {
        progressDialog = new TransparentProgressDialog(this, true);
        progressDialog.show();

        OkHttpClient client = new OkHttpClient();
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.example")
                .client(client)
                .build();
        CommentApi commentApi = retrofit.create(CommentApi.class);
        // postPaidInfo must already be loaded; this line sits outside the try, so a null reply
        // throws before any request is made.
        final Call<ESIM_REDOWNLOAD> mESIM_REDOWNLOAD = commentApi.redownloadsim("sm",getSid(),postPaidInfo.getIccid());

        try{
            mESIM_REDOWNLOAD.enqueue(new Callback<ESIM_REDOWNLOAD>() {
                @Override
                public void onFailure(Call<ESIM_REDOWNLOAD> call, Throwable t) {
                    t.printStackTrace();

                    if (progressDialog!=null && progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    PrintLog.e("ESIM_REDOWNLOAD onFailure",t.getMessage());
                    showConnectionErrorDialog();
                }
                @Override
                public void onResponse(Call<ESIM_REDOWNLOAD> call, Response<ESIM_REDOWNLOAD> response) {
                    try{
                        PrintLog.e("Retrofit request body", String.valueOf(call.request()));
                        PrintLog.e("Retrofit response", response.toString());
                        PrintLog.e("Retrofit response code", String.valueOf(response.code()));

                        if (response.code()==200)
                        {
                            redownloadInfo = response.body();
                            PrintLog.e("ESIM_REDOWNLOAD status code",""+redownloadInfo.getStatus().getCode());

                            switch (redownloadInfo.getStatus().getCode())
                            {
                                case 0:
                                    //success
                                    Bundle bundle = new Bundle();
                                    Gson gson = Utils.getGsonParser();
                                    // Same hand-off as in requestNewSim, with "type" set to
                                    // "download".
                                    bundle.putString("gson_parser", gson.toJson(redownloadInfo));
                                    bundle.putString("type","download");

                                    switchToActivityWithBundleObject(ESim_MySimDisplay.class,bundle);
                                    break;
                                case 2000:
                                    //in progress
                                    showInProgressDialog();
                                    break;
                                default:
                                    showErrorDialog(""+redownloadInfo.getStatus().getCode());
                                    break;
                            }
                        }
                        else {
                            PrintLog.e("Retrofit response err message",""+response.message());
                            showConnectionErrorDialog();
                        }

                        if (progressDialog!=null && progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }

                    }catch (Exception e){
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
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the SIM section from postPaidInfo and does nothing when it is null; it runs after
     * each 0 or 2000 status and after a nickname is saved, and each run replaces the click
     * listeners.
     */
    public void updateSimView()
    {
        LinearLayout esim_err_box = (LinearLayout) findViewById(R.id.esim_err_box);
        LinearLayout esim_nickname_box = (LinearLayout) findViewById(R.id.esim_nickname_box);
        LinearLayout esim_status_box = (LinearLayout) findViewById(R.id.esim_status_box);

        TextView user_nickname_tv = (TextView) findViewById(R.id.user_nickname_tv);
        TextView user_mrt_tv = (TextView) findViewById(R.id.user_mrt_tv);

        TextView user_status_tv = (TextView) findViewById(R.id.user_status_tv);
        Button esim_download_btn = (Button) findViewById(R.id.esim_download_btn);
        Button esim_change_sim_btn = (Button) findViewById(R.id.esim_change_sim_btn);

        TextView esim_reminder_tv = (TextView) findViewById(R.id.esim_reminder_tv);
        View status_separate_line = findViewById(R.id.status_separate_line);
        LinearLayout status_ll = (LinearLayout) findViewById(R.id.status_ll);

        // The reminder string is parsed as HTML before it is displayed.
        esim_reminder_tv.setText(Html.fromHtml(getResources().getString(R.string.esim_reminder)));

        LinearLayout sim_number_last10digit_ll = (LinearLayout)findViewById(R.id.sim_number_last10digit_ll);
        TextView sim_number_last10digit =(TextView) findViewById(R.id.sim_number_last10digit);
        if(postPaidInfo!=null)
        {
            // The eSIM layout shows the nickname, the download button and the last ICCID digits,
            // and hides the error box, change-SIM button and status row; the physical-SIM layout
            // below is the reverse.
            if(postPaidInfo.isESIM())
            {
                esim_err_box.setVisibility(View.GONE);
                esim_nickname_box.setVisibility(View.VISIBLE);
                esim_download_btn.setVisibility(View.VISIBLE);
                esim_change_sim_btn.setVisibility(View.GONE);
                esim_reminder_tv.setVisibility(View.VISIBLE);
                sim_number_last10digit_ll.setVisibility(View.VISIBLE);
                status_separate_line.setVisibility(View.GONE);
                status_ll.setVisibility(View.GONE);

                user_mrt_tv.setText(getLoginMrt());//MRT

                String last10 = "";
                // Only an ICCID longer than 10 characters is cut: a 20-character ICCID keeps its
                // characters 10 to 19, while a shorter one, or null, is shown as it is.
                if(postPaidInfo.getIccid() != null && postPaidInfo.getIccid().length() > 10)
                    last10 = postPaidInfo.getIccid().substring(postPaidInfo.getIccid().length() - 10);//last 10 digits of the ICCID
                else last10 = postPaidInfo.getIccid();
                sim_number_last10digit.setText(last10);

                // A nickname saved on this device wins; otherwise the login name is used, or the
                // login number when that name is empty.
                String nickname = getSingleStringSharedPreferences("esim", "nickname", "");
                if(nickname.equalsIgnoreCase(""))//retrieve local storage for user set result
                {
                    if(getLoginName().equalsIgnoreCase(""))
                        nickname = getLoginMrt();
                    else
                        nickname = getLoginName();
                }
                user_nickname_tv.setText(nickname);
                user_nickname_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The editor starts empty; saving stores the text as typed and redraws, so
                        // saving an empty string brings the fallback name back.
                        final EditText input = new EditText(ESim_MySim.this);
                        input.setTextColor(getResources().getColor(R.color.brand_txtColor));
                        input.requestFocus();

                        new AlertDialog.Builder(ESim_MySim.this)
                                .setMessage(getResources().getString(R.string.esim_nickname))
                                .setView(input)
                                .setPositiveButton(getResources().getString(R.string.callmanage_save),new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton)
                                    {
                                        Editable value = input.getText();
                                        String text = value.toString();
                                        setSingleStringSharedPreferences("esim", "nickname", text);
                                        updateSimView();
                                    }
                                }).setNegativeButton(getResources().getString(R.string.alert_cancel),new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
                    }
                });
            }
            else
            {
                esim_err_box.setVisibility(View.VISIBLE);
                esim_nickname_box.setVisibility(View.GONE);
                esim_download_btn.setVisibility(View.GONE);
                esim_change_sim_btn.setVisibility(View.VISIBLE);
                esim_reminder_tv.setVisibility(View.GONE);
                sim_number_last10digit_ll.setVisibility(View.GONE);
                status_separate_line.setVisibility(View.VISIBLE);
                status_ll.setVisibility(View.VISIBLE);

                // The physical-SIM message has its [MRT] placeholder replaced by the login number
                // and is shown in the number field.
                String physical_sim_msg = getResources().getString(R.string.esim_err_physical_sim_using).replace("[MRT]", getLoginMrt());
                user_mrt_tv.setText(physical_sim_msg);
            }
            // Set after both branches, so the reminder is visible for both SIM types; tapping it
            // opens ESimAlert.
            esim_reminder_tv.setVisibility(View.VISIBLE);
            esim_reminder_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //view reminder
                    switchToActivity(ESimAlert.class);
                }
            });


            // Both buttons get listeners whatever the SIM type; their visibility alone decides
            // which one can be tapped.
            esim_change_sim_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showChangeSimDialog();//confirmation
                }
            });
            esim_download_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDownloadSimDialog();
                }
            });

            // The status text comes from the reply's state for both SIM types, though the status
            // row is visible only in the physical-SIM layout.
            user_status_tv.setText(postPaidInfo.getState());
        }

    }

    /**
     * One confirmation starts the new-SIM request; cancel uses the base class's do-nothing
     * listener.
     */
    public void showChangeSimDialog()
    {
        PrintLog.e("showConfirmationChangeSimAlertDialog", "pass");

        DialogInterface.OnClickListener actionListener =
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        requestNewSim();
                        dialog.dismiss();
                    }
                };

        AlertDialog.Builder info = new AlertDialog.Builder(this);
        info.setTitle("");
        info.setMessage(getResources().getString(R.string.esim_alert_change_sim_msg));
        info.setPositiveButton(getResources().getString(R.string.corp_confirm), actionListener);
        info.setNegativeButton(getResources().getString(R.string.alert_cancel), actionListener_doNth());
        info.create().show();
    }
    /**
     * Offers re-download on the positive button, a new SIM on the negative one and cancel on the
     * neutral one; either of the first two opens a second confirmation in
     * showSimActionConfirmDialog before any request.
     */
    public void showDownloadSimDialog()
    {
        PrintLog.e("showDownloadSimAlertDialog", "pass");

        DialogInterface.OnClickListener optionListener =
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        showSimActionConfirmDialog("REDOWNLOAD_SIM");
                        dialog.dismiss();
                    }
                };
        DialogInterface.OnClickListener option2Listener =
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        showSimActionConfirmDialog("NEW_SIM");
                        dialog.dismiss();
                    }
                };

        AlertDialog.Builder info = new AlertDialog.Builder(this);
        info.setTitle("");
        info.setMessage(getResources().getString(R.string.esim_alert_redownload_msg));
        info.setPositiveButton("               "+getResources().getString(R.string.esim_alert_redownload_opt1), optionListener);
        info.setNegativeButton("               "+getResources().getString(R.string.esim_alert_redownload_opt2), option2Listener);
        info.setNeutralButton("               "+getResources().getString(R.string.alert_cancel), actionListener_doNth());
        info.create().show();
    }


    /**
     * The message is esim_error_msg1, then the code, then esim_error_msg2; a code of 1234 is
     * placed between the two strings.
     */
    public void showErrorDialog(String errcode)
    {
        showSingleButtonDialog("",getResources().getString(R.string.esim_error_msg1)+errcode+getResources().getString(R.string.esim_error_msg2),getResources().getString(R.string.alert_ok_key),actionListener);
    }

    /**
     * Plain notice whose OK button does nothing; the screen is left as it is.
     */
    public void showInProgressDialog()
    {
        PrintLog.e("showProgressingAlertDialog", "pass");

        AlertDialog.Builder info = new AlertDialog.Builder(this);
        info.setTitle("");
        info.setMessage(getResources().getString(R.string.esim_alert_in_progress_msg));
        info.setPositiveButton(getResources().getString(R.string.alert_ok_key), actionListener_doNth());
        info.create().show();

    }

    /**
     * The action string picks the request case-insensitively: "NEW_SIM" calls requestNewSim,
     * "REDOWNLOAD_SIM" calls requestRedownload, and anything else only closes the dialog.
     */
    public void showSimActionConfirmDialog(final String action)
    {
        DialogInterface.OnClickListener actionListener =
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        String simAction = action;
                        if(simAction.equalsIgnoreCase("NEW_SIM"))
                            requestNewSim();
                        else if(simAction.equalsIgnoreCase("REDOWNLOAD_SIM"))
                            requestRedownload();
                        dialog.dismiss();
                    }
                };

        AlertDialog.Builder info = new AlertDialog.Builder(this);
        info.setTitle("");
        info.setMessage(getResources().getString(R.string.esim_alert_remove_your_sim_msg));
        info.setPositiveButton(getResources().getString(R.string.corp_confirm), actionListener);
        info.setNegativeButton(getResources().getString(R.string.nf_cancel), actionListener_doNth());
        info.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.esim_my_sim);
        // The toolbar, with subtitle here, is set up only when checkUserFeatures returns true; the
        // layout is set either way.
        if(checkUserFeatures()) setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN,getResources().getString(R.string.esim_title));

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
        // Same resume guard as the category screen, but the info load here is not gated on the
        // session id or on checkUserFeatures.
        if(resumeblocker.equalsIgnoreCase("") || onResumeLockerChecker(resumeblocker))
        {
            if(resumeblocker.equalsIgnoreCase("")) resumeblocker = onResumeLockerGetCurrentTime();
            loadPostPaidInfo();
        }
    }
}
