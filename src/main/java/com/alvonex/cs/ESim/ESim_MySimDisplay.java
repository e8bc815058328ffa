/*
 * Shows an eSIM QR code built from a JSON payload passed in the launching intent. onResume reads
 * the "type" and "gson_parser" extras and parses the payload into either redownload or newEsim,
 * then calls showQrCode. showQrCode sets the status texts and the help link, draws the QR bitmap
 * and, once write-storage permission is held, saves the image to the media store and wires the
 * share button. A missing permission is requested with code 123, and onRequestPermissionsResult
 * calls showQrCode again when it is granted, so saving and sharing happen on that second pass.
 */
package com.alvonex.cs.ESim;

import android.Manifest.permission;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.IOIO.cs.R;
import com.alvonex.cs.QrCodeRenderer;

import general.GeneralActivity;
import general.Utils;
import general.retrofit.ESIM_NEW;
import general.retrofit.ESIM_REDOWNLOAD;

public class ESim_MySimDisplay extends GeneralActivity {

    /**
     * Set from the payload when the "type" extra is "download"; newEsim is set otherwise, so for
     * one intent only one of the two is ever assigned.
     */
    ESIM_REDOWNLOAD redownload;
    ESIM_NEW newEsim;

    /**
     * Below API level M the permission needs no runtime grant, so the method returns true.
     * Otherwise it starts a request, either directly or through the rationale dialog, and returns
     * false. The caller then skips saving, and the result arrives in onRequestPermissionsResult
     * under code 123. mContext must be an Activity because of the casts.
     */
    public boolean checkStoragePermission(Context mContext) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mContext, permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale
                        ((Activity) mContext, permission.WRITE_EXTERNAL_STORAGE)) {
                    showPermissionRationale("External storage", mContext,
                            permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    ActivityCompat.requestPermissions((Activity) mContext,
                            new String[]{permission.WRITE_EXTERNAL_STORAGE},
                            123);
                }
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    public void showQrCode() {

        ImageView qrCode = (ImageView) findViewById(R.id.esim_qrcode_iv);
        Button share_button = (Button) findViewById(R.id.esim_share_btn);
        TextView tvStatus1 = (TextView) findViewById(R.id.esim_status_tv);
        TextView tvStatus2 = (TextView) findViewById(R.id.esim_status_info);
        TextView tvcongrat = (TextView) findViewById(R.id.congrat_tv);
        // The same "type" extra decides which payload field is read both here and in onResume, so
        // the field read here is the one onResume filled.
        String type = getIntent().getExtras().getString("type");


        if (type.equalsIgnoreCase("download")) {
            redownload.getIccid();
        } else {
            newEsim.getIccid();
        }
        if (redownload != null || newEsim != null) {
            // A newEsim payload shows the pending status with the congratulation line; a
            // redownload payload hides that line and shows the activated status.
            if (newEsim != null) {
                tvcongrat.setVisibility(View.VISIBLE);
                tvStatus1.setText(getResources().getString(R.string.esim_pending));
            } else {
                tvcongrat.setVisibility(View.GONE);
                tvStatus1.setText(getResources().getString(R.string.esim_activated));

            }

            // Html.fromHtml renders markup held in the string resource. Tapping the text opens a
            // help page in the browser, using the Chinese page when the app language is "zh" and
            // the English one otherwise.
            tvStatus2.setText(Html.fromHtml(getResources().getString(R.string.esim_info1)));
            tvStatus2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String link = "";
                    if (getAppLanguage().equalsIgnoreCase("zh")) {
                        link = "https://support.apple.com/zh-hk/HT209044";
                    } else {
                        link = "https://support.apple.com/en-hk/HT209044";
                    }
                    openExternalBrowser(link);

                }
            });
            String code = "";
            if (type.equalsIgnoreCase("download")) {
                code = redownload.getQrcodeString();
            } else {
                code = newEsim.getQrcodeString();
            }


            // When the payload has no QR string, no image is drawn and the share button gets no
            // listener.
            if (code != null) {
                // Error-correction level H at 500 by 500 pixels.
                Bitmap bmp = QrCodeRenderer.encodeQrBitmap(code, QrCodeRenderer.QrErrorLevel.H, 500, 500);
                qrCode.setImageBitmap(bmp);
                if (checkStoragePermission(ESim_MySimDisplay.this)) {
                    // Each pass through this branch inserts another image titled "esim" into the
                    // media store, and onResume reaches it on every resume it lets through. The
                    // share listener captures this Uri, so the button does nothing until this
                    // branch has run.
                    Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bmp, "esim", null));


                    share_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/png");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            startActivity(Intent.createChooser(shareIntent, "Share"));
                        }
                    });
                }
            }


        }
    }


    /**
     * permission is only the label shown in the message, while Imple_permission is the permission
     * actually requested. The positive button requests it with code 123, so its result reaches the
     * same handler as the direct request. Cancelling the dialog requests nothing.
     */
    public void showPermissionRationale(final String permission, final Context mContext, final String Imple_permission) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setTitle("Permission necessary");
        alertDialogBuilder.setMessage(permission + " permission is necessary");
        alertDialogBuilder.setPositiveButton(android.R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(((Activity) mContext),
                                new String[]{Imple_permission}, 123);
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.esim_my_sim_display);
        // The toolbar is set up only when checkUserFeatures returns true.
        if (checkUserFeatures()) {
            setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN, getResources().getString(R.string.esim_title));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            // Code 123 is the one used by both permission requests in this class. On a grant,
            // showQrCode runs again so the image is saved and the share button is wired. On a
            // denial, the QR code stays shown but sharing is never enabled.
            case 123: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showQrCode();
                } else {
                    Toast.makeText(ESim_MySimDisplay.this, "GET PERMISSION Denied", Toast.LENGTH_SHORT).show();
                }

                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The body runs when resumeblocker is empty, which happens on the first resume and then
        // stores the current time there, or when onResumeLockerChecker accepts the stored value.
        if (resumeblocker.equalsIgnoreCase("") || onResumeLockerChecker(resumeblocker)) {
            if (resumeblocker.equalsIgnoreCase("")) {
                resumeblocker = onResumeLockerGetCurrentTime();
            }

            Bundle bundle = getIntent().getExtras();
            String type = bundle.getString("type");
            // "gson_parser" holds the payload serialized as JSON, and its class is chosen by
            // "type".
            String serial = bundle.getString("gson_parser");

            if (type.equalsIgnoreCase("download")) {
                redownload = Utils.getGsonParser().fromJson(serial, ESIM_REDOWNLOAD.class);
            } else {
                newEsim = Utils.getGsonParser().fromJson(serial, ESIM_NEW.class);
            }

            showQrCode();
        }
    }
}
