package general;
import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.IOIO.cs.R;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.alvonex.cs.Login;
import com.alvonex.cs.Web_Browser;
import com.alvonex.cs.activitycallback.AppState;
import com.alvonex.cs.activitycallback.ConfigCallback;
import com.alvonex.cs.activitycallback.RemoteConfigManager;
import com.yalantis.ucrop.UCrop;
import general.https_async.AsyncTaskListener;
import general.https_async.GetHttpsForCheckServiceStatusAsyncTask;
import general.https_async.TaskType;
import general.retrofit.CommentApi;
import general.retrofit.ProfileData;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GeneralActivity_TnG extends TNGActivity implements AsyncTaskListener, ConfigCallback {

    PermissionListener permissionlistener;
    public DialogInterface.OnClickListener actionListener;

    public DialogInterface.OnClickListener actionListener_doNth() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
    }

    public DialogInterface.OnClickListener actionListener_forgetPasswordPage() {

        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Bundle cdnBundle = new Bundle();
                cdnBundle.putString("Action", "FORGET_PASSWORD");
                switchToActivityWithBundleObject(Web_Browser.class, cdnBundle);
            }
        };
    }



    @Override
    protected void attachBaseContext(Context newBase) {
        String systemLang =  Locale.getDefault().getDisplayName();
        SharedPreferences prefs = newBase.getSharedPreferences("LANGUAGE", MODE_PRIVATE);
        String userLang = prefs.getString("LANGUAGE", "");
        PrintLog.e("attachBaseContext: user lang: ", userLang);
        PrintLog.e("attachBaseContext: system lang: ", systemLang);

        if (userLang.equals("")) {
            if(systemLang.contains(newBase.getString(R.string.language_chinese)) || systemLang.toLowerCase().contains("chinese")){
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("LANGUAGE", "zh");
                editor.commit();
            }
            else{
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("LANGUAGE", "en");
                editor.commit();
            }
            userLang = prefs.getString("LANGUAGE", "");
        }
        super.attachBaseContext(LangUtils.changeLang(newBase, userLang));
    }

    public DialogInterface.OnClickListener actionListener_switchActivity(final Class activity) {

        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switchToActivity(activity);
            }
        };
    }


    public boolean checkLastTokenTime_needUpdate(){

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

        TimeZone timeZone = TimeZone.getTimeZone("GMT+8");

        dateFormat.setTimeZone(timeZone);

        String stringDate_Current = dateFormat.format(Calendar.getInstance().getTime());

        SharedPreferences prefs = getSharedPreferences(getBrandSharedPreferencesName() + ".last_token", Context.MODE_PRIVATE);


        String storedDate = prefs.getString("last_token", "01/01/2015 12:00:00");

        PrintLog.e("lastchecking_token", storedDate);

        Date convertedDate_last = null;
        Date convertedDate_current = null;

        // stays true when a stored date cannot be parsed
        boolean boolean_needUpdate = true;

        try {

            convertedDate_current = new Date();
            convertedDate_last = new Date();

            convertedDate_last = dateFormat.parse(storedDate);
            convertedDate_current = dateFormat.parse(stringDate_Current);

            Log.e("debug_log", "convertedDate_current_token: " + convertedDate_current + "  convertedDate_last: " + convertedDate_last);

            if (convertedDate_current.after(convertedDate_last)) {

                long different = convertedDate_current.getTime() - convertedDate_last.getTime();

                long differentsInSeconds = different / 1000;

                Log.e("debug_log", "differentsInSeconds_token:" + differentsInSeconds);

                if (differentsInSeconds > 6 * 3600) {        // 6hrs


                    prefs = getSharedPreferences(getBrandSharedPreferencesName() + ".last_token", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();

                    editor.putString("last_token", stringDate_Current);  //set lastest date for attempt

                    editor.commit();


                    boolean_needUpdate = true;
                } else {
                    boolean_needUpdate = false;
                }
            } else {

                boolean_needUpdate = true;

            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return boolean_needUpdate;

    }

    public String brandForAPI() {
        return (isCSLBrand()) ? "o2f" : "1010";
    }
    public void callmanager(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("target", 88);
        jumpTo(88, bundle);
    }

    public void checkPermission() { // permission for check up
        TedPermission.with(this)
                .setPermissionListener(permissionlistener)
                .setPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG,
                        Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE)
                .check();
    }


    @Override
    public void callbackConfig() {
        setupsmenu();
    }

    public void checkRemoteConfig() {
        RemoteConfigManager.getInstance().fetchConfig(this, this);
    }

    public void checkServiceStatusAPI(String serviceid) {
        PrintLog.e("checkCallFilteringStatus", "pass");
        String BRANDFORCALLAPI = brandForAPI();
        String language = getAppLanguage().equalsIgnoreCase("zh") ? "chi" : "eng";
        String parameters = "?";
        parameters += "action=" + "11";
        parameters += "&lang=" + language;
        parameters += "&brand=" + BRANDFORCALLAPI;
        parameters += "&platform=" + "android";
        parameters += "&sid=" + getSid();
        parameters += "&version=" + getBuildNumber();
        parameters += "&serviceid=" + serviceid;
        String URL = "https://portal.example/cs/mportal_android.jsp" + parameters;
        PrintLog.e("Action 11 request", URL);

        GetHttpsForCheckServiceStatusAsyncTask asyncTask = new GetHttpsForCheckServiceStatusAsyncTask(this, GeneralActivity_TnG.this, TaskType.ACTION11, serviceid);

        asyncTask.execute(URL);
    }




    private void getProfileNickNameData() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                OkHttpClient okHttpClient = new OkHttpClient();
                retrofit2.Retrofit retrofit = new retrofit2.Retrofit.Builder()
                        .addConverterFactory(GsonConverterFactory.create())
                        .baseUrl("https://portal.example")
                        .client(okHttpClient)
                        .build();
                CommentApi commentInterface = retrofit.create(CommentApi.class);
                String language = getAppLanguage().equalsIgnoreCase("zh") ? "chi" : "eng";

                retrofit2.Call<ProfileData> call = commentInterface.getProfileNickName("19", language, brandForAPI(), getSid());
                try {
                    call.enqueue(new retrofit2.Callback<ProfileData>() {
                        @Override
                        public void onResponse(retrofit2.Call<ProfileData> call, retrofit2.Response<ProfileData> response) {
                            try {
                                if (response.code() == 200) {
                                    ProfileData profileResponse = response.body();
                                    String jsonString = Utils.getGsonParser().toJson(profileResponse);
                                    Log.d("", "jsonString==" + jsonString);
                                    AppState.profileData.getPROFILE().setALIAS(profileResponse.getPROFILE().getALIAS());
                                    if (profileResponse.getPROFILE().getALIAS().length() > 0) {
                                        String sharedPreferencesName = getBrandSharedPreferencesName() + ".login_status";
                                        SharedPreferences.Editor sp = getSharedPreferences(sharedPreferencesName, MODE_PRIVATE).edit();
                                        sp.putString("loginName" + getLoginMrt(), profileResponse.getPROFILE().getALIAS());
                                        sp.apply();
                                    }
                                    AppState.profileData.getPROFILE().setPIC(profileResponse.getPROFILE().getPIC()== null ? "" : profileResponse.getPROFILE().getPIC());
                                    updateProfileData();
                                    if(profileResponse.getPROFILE().getPIC() != null){
                                        getProfilePicData();
                                    }

                                }
                            } catch (Exception e) {
                                Log.d("", "error==" + e);
                            }
                        }

                        @Override
                        public void onFailure(retrofit2.Call<ProfileData> call, Throwable t) {
                            t.printStackTrace();
                            PrintLog.e("uploadProfileImage onFailure", t.getMessage());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("", "error==" + e);
                }

                return null;
            }
        };
        task.execute();
    }

    private void getProfilePicData() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                Retrofit retrofit = new Retrofit.Builder()
                        .addConverterFactory(GsonConverterFactory.create())
                        .baseUrl("https://portal.example")
                        .build();
                CommentApi commentInterface = retrofit.create(CommentApi.class);
                String language = getAppLanguage().equalsIgnoreCase("zh") ? "chi" : "eng";

                Call<ResponseBody> call = commentInterface.getProfilePic("17", language, brandForAPI(), getSid());
                try {
                    call.enqueue(new retrofit2.Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                            try {
                                if (response.code() == 200) {
                                    Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                                    AppState.profileData.getPROFILE().setPICImg(bitmap);
                                    setSingleStringSharedPreferences("user_personal_image", "image_base64_" + getLoginMrt(), encodeImageToBase64(bitmap));
                                    updateProfileData();

                                }
                            } catch (Exception e) {
                                Log.d("", "error==" + e);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            t.printStackTrace();
                            PrintLog.e("uploadProfileImage onFailure", t.getMessage());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("", "error==" + e);
                }

                return null;
            }
        };
        task.execute();
    }

    private void getRubyJWT() {
        TransparentProgressDialog progressDialog = new TransparentProgressDialog(this, true);

        if (!progressDialog.isShowing()) {
            //如果没有在运行
            progressDialog.show();
        }
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                Retrofit retrofit = new Retrofit.Builder()
                        .addConverterFactory(GsonConverterFactory.create())
                        .baseUrl("https://portal.example")
                        .build();
                CommentApi commentInterface = retrofit.create(CommentApi.class);
                String language = getAppLanguage().equalsIgnoreCase("zh") ? "chi" : "eng";

                Call<ResponseBody> call = commentInterface.getJWTForRubyEcom("1100", language, brandForAPI(), getSid());
                try {
                    call.enqueue(new retrofit2.Callback<ResponseBody>() {

                        @Override
                        public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                            if (!GeneralActivity_TnG.this.isFinishing() && !GeneralActivity_TnG.this.isDestroyed()) {

                                if (progressDialog != null && progressDialog.isShowing())
                                    progressDialog.dismiss();
                            }

                            try {
                                if (response.code() == 200) {
                                    Log.d("", "body==" + response.body().toString());
                                    String tokenJson = "";
                                    String token = "";
                                    try {
                                        JSONObject obj = new JSONObject(response.body().string().toString());
                                        tokenJson = obj.getString("JWT");
                                        obj = new JSONObject(tokenJson);
                                        token = obj.getString("TOKEN");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Log.d("TAG", "No valid json");
                                    }

                                    String target_url = "";
                                    String jwt = token;


                                    Bundle cdnBundle = new Bundle();
                                    cdnBundle.putString("Action", "RUBY_WALLET");
                                    cdnBundle.putString("target_url", target_url);
                                    cdnBundle.putString("jwt", jwt + "");
                                    switchToActivityWithBundleObject(Web_Browser.class, cdnBundle);

                                }
                            } catch (Exception e) {
                                Log.d("", "error==" + e);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            t.printStackTrace();
                            PrintLog.e("uploadProfileImage onFailure", t.getMessage());
                            if (!GeneralActivity_TnG.this.isFinishing() && !GeneralActivity_TnG.this.isDestroyed()) {

                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("", "error==" + e);
                }

                return null;
            }
        };
        task.execute();
    }

    private void handleDeepLink() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            intent.getScheme();
            if (intent.getData() != null) {
                String uri = intent.getData().toString();
                String dp = intent.getData().getQueryParameter("dp");
                if (dp != null && dp.length() > 0) {


                    Uri dpUri = Uri.parse(dp);
                    if (dpUri == null) {
                        getIntent().setData(null);
                        return;
                    }

                    String Dlogin = dpUri.getQueryParameter("Dlogin");
                    String authToken = dpUri.getQueryParameter("client_id");
                    String etext = dpUri.getQueryParameter("callback");

                    byte[] data = Base64.decode(etext, Base64.DEFAULT);

                    if (Dlogin.equals("Dlogin")) {
                        String text = "";
                        try {
                            text = new String(data, "UTF-8");

                            PrintLog.e("text===", "text run===" + text);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        Bundle cdnBundle = new Bundle();

                        if (!getSid().equalsIgnoreCase("")) {
                            AppState.authToken = authToken;
                            AppState.userName = text;
                            AppState.phoneNumber = "";
                            UserLoginProfileUtils.sso_logged_in(this, new TransparentProgressDialog(this, true));

                        } else {
                            if (Utils.checkLoginUseBiometicFlow(this)) {
                                AppState.authToken = authToken;
                                AppState.userName = text;
                                AppState.phoneNumber = "";
                                cdnBundle.putString("mrt", Utils.getLastLoginMrt(this));
                                jumpTo(6026, cdnBundle);
                            } else {
                                AppState.authToken = authToken;
                                AppState.userName = text;
                                AppState.phoneNumber = "";
                                cdnBundle.putString("mrt", Utils.getLastLoginMrt(this));
                                switchToActivityWithBundleObject(Login.class, cdnBundle);
                            }
                        }
                    }
                    PrintLog.e("handleDeepLink===", "handleDeepLink run===");
                } else {

                    String dynamicLinkGnm = Utils.dynamicLinkgetParamater(uri);
                    if (!dynamicLinkGnm.equalsIgnoreCase("")) {
                        goToDynamicLinkRedirection(dynamicLinkGnm, Utils.DynamicLinkType.FROM_DYNAMIC_LINK);
                        getIntent().setData(null);
                    } else {
                        try {
                            if (FirebaseDynamicLinks.getInstance() != null) {
                                FirebaseDynamicLinks.getInstance()
                                        .getDynamicLink(getIntent())
                                        .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                                            @Override
                                            public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                                                try {
                                                    if (pendingDynamicLinkData != null) {
                                                        Uri deepLink = pendingDynamicLinkData.getLink();
                                                        PrintLog.e("deepLink", deepLink.toString() + "");
                                                        String dynamicLinkGnm = Utils.dynamicLinkgetParamater(deepLink.toString());
                                                        if (!dynamicLinkGnm.equalsIgnoreCase("")) {
                                                            goToDynamicLinkRedirection(dynamicLinkGnm, Utils.DynamicLinkType.FROM_DYNAMIC_LINK);
                                                        }
                                                    } else {
                                                        PrintLog.e("getDynamicLink-pendingDynamicLinkData", "is null");
                                                    }
                                                } catch (Exception urlException) {
                                                    PrintLog.e("getDynamicLink-urlException", urlException.toString());
                                                }
                                                getIntent().setData(null);
                                            }
                                        })
                                        .addOnFailureListener(this, new OnFailureListener() {
                                            @Override
                                            public void onFailure(@androidx.annotation.NonNull Exception e) {
                                                PrintLog.e("getDynamicLinkLonFailure", e.toString());
                                                getIntent().setData(null);
                                            }
                                        });
                            } else {
                                PrintLog.e("FirebaseDynamicLinks", "is null");
                            }
                        } catch (Exception e) {
                            PrintLog.e("FirebaseDynamicLinks", e.toString() + "");
                            e.printStackTrace();
                        }
                    }
                }
            }
        }


    }

    public static void preventTwoClick(final View v) {
        v.setEnabled(false);
        v.postDelayed(new Runnable() {
            public void run() {
                v.setEnabled(true);
            }
        }, 2000);
    }

    private void startCrop(@NonNull Uri uri) {
        String destinationFileName = "CropImage" + ".jpeg";

        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));

        uCrop.withMaxResultSize(500, 500);
        uCrop.withAspectRatio(1f, 1f);

        UCrop.Options options = new UCrop.Options();

        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.c(70);
        options.e(true);
        options.d(false);
        options.g(Color.BLACK);
        options.f(Color.BLACK);
        options.h("");

        uCrop.withOptions(options);

        uCrop.start(this);
    }

    private void uploadProfileImage(Uri resultUri0) {
        TransparentProgressDialog progressDialog = new TransparentProgressDialog(this, true);

        if (!progressDialog.isShowing()) {
            //如果没有在运行
            progressDialog.show();
        }

        File file = new File(resultUri0.getPath());
        OkHttpClient okHttpClient = new OkHttpClient();

        retrofit2.Retrofit retrofit = new retrofit2.Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://portal.example")
                .client(okHttpClient)
                .build();
        CommentApi commentInterface = retrofit.create(CommentApi.class);

        String language = getAppLanguage().equalsIgnoreCase("zh") ? "chi" : "eng";

        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        MultipartBody.Part body = MultipartBody.Part.createFormData("imageFile", file.getName(), requestFile);

        retrofit2.Call<ProfileData> call = commentInterface.uploadProfileImage("16", language, brandForAPI(), getSid(), body);
        try {
            call.enqueue(new retrofit2.Callback<ProfileData>() {
                @Override
                public void onResponse(retrofit2.Call<ProfileData> call, retrofit2.Response<ProfileData> response) {
                    try {
                        if (!GeneralActivity_TnG.this.isFinishing() && !GeneralActivity_TnG.this.isDestroyed()) {

                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                        if (response.code() == 200) {
                            ProfileData profileResponse = response.body();
                            String jsonString = Utils.getGsonParser().toJson(profileResponse);
                            Log.d("", "jsonString==" + jsonString);
                            getProfilePicData();// 再次call api 獲取返回圖片
                        } else {
                            showConnectionErrorDialog();
                        }
                    } catch (Exception e) {
                        Log.d("", "error==" + e);
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ProfileData> call, Throwable t) {
                    t.printStackTrace();
                    if (!GeneralActivity_TnG.this.isFinishing() && !GeneralActivity_TnG.this.isDestroyed()) {

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    PrintLog.e("uploadProfileImage onFailure", t.getMessage());
                    showSingleButtonDialog("", getResources().getString(R.string.dialog_update_profile_image_fail_message), getResources().getString(R.string.alert_ok_key), actionListener);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("", "error==" + e);
            if (!GeneralActivity_TnG.this.isFinishing() && !GeneralActivity_TnG.this.isDestroyed()) {
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }

        }
    }


}
