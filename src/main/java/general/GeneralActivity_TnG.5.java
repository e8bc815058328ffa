package general;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.q.d.j_2;
import com.bumptech.glide.load.q.d.y;
import com.bumptech.glide.request.RequestOptions;
import com.alvonex.cs.activitycallback.ConfigCallback;
import com.yalantis.ucrop.UCrop;
import general.https_async.AsyncTaskListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class GeneralActivity_TnG extends TNGActivity implements AsyncTaskListener, ConfigCallback {

    ImageView uCropView;
    String default_loginid;

    protected void handleCropResult(@NonNull Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {

            try {

                Bitmap resizedBitmap = null;

                InputStream ims = getContentResolver().openInputStream(resultUri);
                Bitmap bitmap = BitmapFactory.decodeStream(ims);

                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // Images of at least 500 on both sides are uploaded and shown from the crop output
                // unchanged.
                Uri resizeResultUri = resultUri;

                // Images smaller than 500x500 are scaled up and saved to the cache before upload
                if (width < 500 || height < 500) {
                    resizedBitmap = Bitmap.createScaledBitmap(bitmap, 500, 500, false);
                    File file = new File(getCacheDir(), "resizeCropImage.jpeg");
                    try {
                        FileOutputStream fos = new FileOutputStream(file);
                        resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();
                        // The original is recycled only after the scaled copy is written, and only
                        // the scaled copy is shown afterwards.
                        bitmap.recycle();
                    } catch (Exception e) {
                    }
                    resizeResultUri = Uri.fromFile(file);
                } else {
                    resizedBitmap = bitmap;
                }


                RequestOptions options = new RequestOptions().transform(new j_2(), new y(20));

                // Upload reads from the URI, while the preview below uses the in-memory bitmap.
                uploadProfileImage(resizeResultUri);
                Glide
                        .with(this)
                        .load(resizedBitmap)
                        .apply(options)
                        .into(uCropView);

                uCropView.setVisibility(View.VISIBLE);
                updateProfileData();

            } catch (Exception e) {
                // Any failure while reading, decoding or displaying is reported to the user as a
                // long toast with the exception message.
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    public void home(View v) {
        jumpTo(0, new Bundle());
    }

    public void infoAndSupport(View v) {
        Bundle bu = new Bundle();
        // 61 is both the jump target and the "target" extra in the bundle.
        bu.putInt("target", 61);
        jumpTo(61, bu);
    }

    public void ioio_bindo(View v) {
        jumpTo(989, new Bundle());
    }

    public void ioio_driving(View v) {
        jumpTo(974, new Bundle());
    }
    public void ioio_golf(View v) {
        jumpTo(975, new Bundle());
    }

    public void ioio_magazine(View v) {
        jumpTo(973, new Bundle());
    }

    public void ioio_privileges(View v) {
        jumpTo(6069, new Bundle());
    }

    public boolean isAllowFeatures(String fsCode) {
        // An empty stored value splits into a single empty entry, which matches only an empty
        // fsCode.
        String loginID = getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "loginID", "");

        boolean isSendIO_FS = false;
        // With a non-empty sid the stored comma-separated loginID list is checked; otherwise
        // default_loginid is used. Entries are trimmed and compared ignoring case, so " ab"
        // matches "AB".
        if (!getSid().equalsIgnoreCase("")) {
            String[] idString_array = loginID.split(",");
            PrintLog.e("isAllowFeatures - idString_array length", idString_array.length + "");
            for (int i = 0; i < idString_array.length; i++) {
                if (idString_array[i].trim().equalsIgnoreCase(fsCode)) {
                    isSendIO_FS = true;
                }
            }
        } else {
            String[] idString_array = default_loginid.split(",");
            for (int i = 0; i < idString_array.length; i++) {
                if (idString_array[i].trim().equalsIgnoreCase(fsCode)) {
                    isSendIO_FS = true;
                }
            }
        }

        return isSendIO_FS;
    }

    public boolean isAllowRoamingData() {
        String updateKey = "RoamingUpdate";

        boolean isAllowDownloadRoaming;
        SharedPreferences sp = getSharedPreferences(getBrandSharedPreferencesName() + ".roaming_update", Activity.MODE_PRIVATE);

        // With no stored value the default is true, so roaming downloads are allowed until
        // explicitly turned off.
        if (sp.getBoolean(updateKey, true) == true) {
            isAllowDownloadRoaming = true;
        } else {
            isAllowDownloadRoaming = false;
        }

        return isAllowDownloadRoaming;
    }

    public boolean isHKT() {
        boolean result = false;

        if(getAccountType().equalsIgnoreCase("HKT")){
            result = true;
        }

        return result;
    }

    public boolean isMobileDataConnection() {
        ConnectivityManager connMgr = (ConnectivityManager) this.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities nc = connMgr.getNetworkCapabilities(connMgr.getActiveNetwork());

        boolean isMobile = false;
        // Only a network with validated internet access counts; otherwise, or with no
        // capabilities, the result is false.
        if (nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            isMobile = nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
            PrintLog.e("isMobileDataConnection()", isMobile + "");
        }

        return isMobile;
    }

    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Matches on the fully qualified class name of each running service.
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public boolean isPrepaidUser() {

        // Defaults to false when the flag was never stored.
        return getSingleBooleanSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "isPrepaidUser", false);

    }

    public boolean isUAT() {
        boolean isUAT = false;
        String domain = "uat.mobile-portal.example";

        PrintLog.e("isUAT", isUAT + ", domaing: " + domain);

        return isUAT;
    }

    public boolean isWifiConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) this.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities nc = connMgr.getNetworkCapabilities(connMgr.getActiveNetwork());

        boolean isMobile = false;
        // Same validation rule as the mobile check, testing for the Wi-Fi transport instead.
        if (nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            isMobile = nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
            PrintLog.e("isWifiConnected()", isMobile + "");
        }

        return isMobile;
    }
}
