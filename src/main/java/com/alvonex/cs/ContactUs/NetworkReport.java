/*
 * Collects a network-feedback form, checks it, saves the entry to shared preferences and then
 * opens NetworkReportConfirm. onCreate only sets the layout and records the static instance, and
 * onResume calls setupViews, which looks up the views, attaches all click and dialog listeners and
 * fills the mobile field. The location comes either from a manual text field or from a Google Maps
 * fragment, whose onMapReady callback stores the last known position in currentLatLng. The
 * listeners share state through fields such as calendar, locationMode, environmentIndex,
 * replyIndex and the GPS prompt dialog. The continue button reads these fields, checks them in a
 * fixed order and writes the report.
 */
package com.alvonex.cs.ContactUs;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;

import com.IOIO.cs.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alvonex.cs.CallManager.CallManagerBaseActivity;

import general.PrintLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The activity is also the map callback: both location buttons pass NetworkReport.this to
 * getMapAsync, so onMapReady runs on this object and fills map and currentLatLng.
 */
public class NetworkReport extends CallManagerBaseActivity implements OnMapReadyCallback{
    /**
     * Set in onCreate and cleared in onDestroy. Listeners and dialogs use it as their Context, so
     * it must be set before any listener from setupViews fires.
     */
    public static NetworkReport instance;
    public GoogleMap map;
    public AlertDialog alertDialog;
    public TextView timeText, mobileText, issueCategoryText, replyCategoryText;
    public EditText uploadEdit, downloadEdit, detailEdit, manualLocationEdit;
    public RadioGroup locationGroup;
    public Button manualLocationButton,googleLocationButton;
    public Button indoorButton,outdoorStationaryButton,outdoorVehicleButton,mtrButton;
    /**
     * 0 means manual entry and 1 means map detection. It defaults to 0 and is changed only by the
     * two location buttons, not by the radio group, and the continue button reads it to choose
     * where the location text comes from.
     */
    int locationMode;
    /**
     * 0 to 3, set by the four environment buttons and mapped to a string resource on submit. It
     * defaults to 0, so the first option is used if no button is pressed.
     */
    int environmentIndex;
    /**
     * Position of the chosen row in the reply-category list. It is saved as nf_reply_index next to
     * the row's displayed text.
     */
    int replyIndex;
    /**
     * Set only in onMapReady when a last known location exists. While it is null, map mode cannot
     * submit, because reading its fields throws in the continue handler.
     */
    LatLng currentLatLng;
    /**
     * Starts at the time the activity object is created and holds the date and time the user
     * picks. updateTimeText shows it, and the continue button reads the shown text.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Runs second in the picker chain. It overwrites only hour and minute, so the date chosen just
     * before is kept.
     */
    TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {

        public void onTimeSet(TimePicker view, int hour, int minute) {

            calendar.set(Calendar.HOUR_OF_DAY, hour);

            calendar.set(Calendar.MINUTE, minute);

            updateTimeText();

        }

    };

    /**
     * Runs first in the picker chain. DatePicker months are zero-based like Calendar.MONTH, so
     * month is stored without adjustment.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int month,

                              int day) {
            calendar.set(Calendar.YEAR, year);

            calendar.set(Calendar.MONTH, month);

            calendar.set(Calendar.DAY_OF_MONTH, day);

            // Chains straight into the time picker, seeded from the calendar's current hour and
            // minute, in 24-hour mode.
            new TimePickerDialog(instance, timeSetListener, calendar
                    .get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();

            // Runs before the time is picked, so the new date shows at once with the old hour and
            // minute. The time listener refreshes the text again later.
            updateTimeText();

        }

    };

    /**
     * Formats the calendar as a four-digit year, month and day joined by dashes, then a 24-hour
     * time with seconds. Locale.US keeps the digits Latin whatever the device language is, and
     * this text is what gets saved as nf_time.
     */
    private void updateTimeText() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        timeText.setText(sdf.format(calendar.getTime()));
    }

    /**
     * Called from onResume on every resume that passes the blocker and feature checks, so
     * listeners and the default field values are set again each time. It needs the layout from
     * onCreate to be in place, since every view is found by id.
     */
    public void setupViews() {

        // Manual entry is the starting state: the text field is shown and the map hidden, which
        // matches locationMode's default of 0.
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            findViewById(R.id.manualLocation).setVisibility(View.VISIBLE);
            findViewById(R.id.map_layout).setVisibility(View.GONE);
        }

        setupToolbar(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE, getResources().getString(R.string.nf_network_feedback_title));

        // Captured as a final local so the GPS dialog buttons built here and in
        // googleLocationButton's listener can switch the group back to manual.
        final RadioGroup locationGroup_final = (RadioGroup) findViewById(R.id.input_location);

        // Handles the radio-group form of the location choice. It mirrors the two location
        // buttons, but it does not change locationMode.
        locationGroup_final.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.input_manually) {

                    if (android.os.Build.VERSION.SDK_INT >= 14) {
                        findViewById(R.id.manualLocation).setVisibility(View.VISIBLE);
                        findViewById(R.id.map_layout).setVisibility(View.GONE);
                    }

                    // Re-anchors the environment section under the manual field, so the section
                    // stacks under whichever location input is visible.
                    LayoutParams params2 = (LayoutParams) findViewById(R.id.environment).getLayoutParams();
                    params2.addRule(RelativeLayout.BELOW, R.id.manualLocation);

                }
                else if (checkedId == R.id.detect_location) {

                    findViewById(R.id.manualLocation).setVisibility(View.GONE);
                    findViewById(R.id.map_layout).setVisibility(View.VISIBLE);

                    LayoutParams params2 = (LayoutParams) findViewById(R.id.environment).getLayoutParams();
                    params2.addRule(RelativeLayout.BELOW, R.id.map_layout);

                    // The map is requested at most until onMapReady has run, because map stays
                    // null until then; after that, going back to detection reuses it.
                    if (map == null) {
                        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_layout);
                        mapFragment.getMapAsync(NetworkReport.this);
                    }

                    // Only the GPS provider is checked. If it is off, the user gets a
                    // non-cancellable prompt to open location settings or go back to manual entry.
                    LocationManager locateManager=(LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    boolean gpsStatus = locateManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    if (!gpsStatus) {
                        // The alertDialog field is shared with googleLocationButton's listener, so
                        // only one GPS prompt is built while one exists. Only the cancel button
                        // resets it to null.
                        if (alertDialog == null) {
                            alertDialog = new AlertDialog.Builder(instance).create();
                            alertDialog.setTitle(R.string.nf_gps_title);
                            alertDialog.setMessage(getResources().getString(R.string.nf_gps_msg));
                            alertDialog.setCancelable(false);
                            alertDialog.setButton(getResources().getString(R.string.nf_setting), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    locationGroup_final.check(R.id.input_manually);

                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivity(intent);
                                }
                            });
                            // Both buttons switch the form back to manual entry before closing,
                            // because detection cannot give a position while GPS is off.
                            alertDialog.setButton2(getResources().getString(R.string.alert_cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    locationGroup_final.check(R.id.input_manually);
                                    dialog.dismiss();
                                    // Clearing the field lets a later switch to detection build
                                    // and show a fresh prompt.
                                    alertDialog = null;
                                }
                            });
                            alertDialog.show();
                        }
                    }
                }
            }
        });

        // Opens a dialog listing the issue categories. The chosen row's text becomes the field's
        // text, and that text is what validation and saving use.
        final TextView issueCategory = (TextView) findViewById(R.id.issuecat);
        issueCategory.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                final Dialog dialog = new Dialog(instance);
                LayoutInflater li = (LayoutInflater) instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = li.inflate(R.layout.issue_category, null);
                ListView listView = (ListView) view.findViewById(R.id.issuecat_selection);
                listView.setOnItemClickListener(new OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        TextView textView = (TextView) view;
                        String select_result = textView.getText().toString();

                        issueCategory.setText(select_result);

                        // Row 10 reveals the upload and download fields and their note, and moves
                        // the detail field under the note. The continue button compares against
                        // item 10 of R.array.IssueCategory to require and save those two values.
                        if (position==10) {
                            ((EditText) findViewById(R.id.upload)).setVisibility(View.VISIBLE);
                            ((EditText) findViewById(R.id.download)).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.speedtestnote)).setVisibility(View.VISIBLE);
                            // The detail field is re-anchored under whichever view is now last, so
                            // it does not stay attached to a hidden view.
                            LayoutParams params = (LayoutParams) ((EditText) findViewById(R.id.inputdetail)).getLayoutParams();
                            params.addRule(RelativeLayout.BELOW, R.id.speedtestnote);
                        }
                        else {
                            ((EditText) findViewById(R.id.upload)).setVisibility(View.GONE);
                            ((EditText) findViewById(R.id.download)).setVisibility(View.GONE);
                            ((TextView) findViewById(R.id.speedtestnote)).setVisibility(View.GONE);
                            // For every other row the extra fields are hidden and the detail field
                            // goes back under the category field.
                            LayoutParams params = (LayoutParams) ((EditText) findViewById(R.id.inputdetail)).getLayoutParams();
                            params.addRule(RelativeLayout.BELOW, R.id.issuecat);
                        }

                        dialog.dismiss();
                    }
                });
                dialog.setTitle(R.string.nf_ic);
                dialog.setContentView(view);
                dialog.show();
            }
        });

        // The reply field starts with the no-reply text and index 0 each time setupViews runs, so
        // a resume resets any earlier choice.
        final TextView replyCategory = (TextView) findViewById(R.id.replycat);
        replyCategory.setText(getString(R.string.nf_reply_no_need_reply));
        replyIndex = 0;
        replyCategory.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                final Dialog dialog = new Dialog(instance);
                LayoutInflater li = (LayoutInflater) instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = li.inflate(R.layout.reply_category, null);
                ListView listView = (ListView) view.findViewById(R.id.replycat_selection);
                listView.setOnItemClickListener(new OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        TextView textView = (TextView)view;
                        String select_result = textView.getText().toString();

                        replyCategory.setText(select_result);

                        replyIndex = position;

                        dialog.dismiss();
                    }
                });
                // The title reuses a label resource with its colons removed.
                dialog.setTitle(getString(R.string.nf_reply_method).replace(":", ""));
                dialog.setContentView(view);
                dialog.show();
            }
        });

        timeText = (TextView) findViewById(R.id.time);
        timeText.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                // Tapping the time opens the date picker, whose listener then opens the time
                // picker, so the user sets both in one flow seeded from the stored calendar.
                new DatePickerDialog(instance, dateSetListener, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                        .get(Calendar.DAY_OF_MONTH)).show();
            }

        });
        // Shows the starting calendar value so the time field is never empty when validation reads
        // it.
        updateTimeText();
        // Moving focus to the scroll container keeps the soft keyboard from opening on the first
        // text field.
        ScrollView scroll = (ScrollView) findViewById(R.id.form);
        scroll.setFocusable(true);
        scroll.requestFocus();

        ((Button)findViewById(R.id.continuebtn)).setOnClickListener(new OnClickListener() {
            // Reads the form, checks the fields in a fixed order and shows only the first problem
            // found. It saves the report and opens the confirm screen only when every check
            // passes.
            public void onClick(View v) {

                String time = timeText.getText().toString();
                String mobile = mobileText.getText().toString();
                String location = "";
                boolean locationmanual = false;

                // In manual mode the typed text is used as is. In map mode the text is latitude
                // then longitude joined by a comma, for example 1.5 and 2.25 give "1.5,2.25".
                if (locationMode==0) {
                    locationmanual = true;
                    location = manualLocationEdit.getText().toString();
                }
                else {
                    // If currentLatLng is still null because onMapReady found no location, reading
                    // it throws. The catch then switches the form to manual entry, shows an error
                    // and stops the submit.
                    try {
                        double lon = currentLatLng.longitude;
                        String LON = (new StringBuilder()).append(lon).toString();
                        double lat = currentLatLng.latitude;
                        String LAT = (new StringBuilder()).append(lat).toString();
                        location = LAT + "," + LON;
                    }
                    catch (Exception e) {
                        // performClick runs the manual button's listener, which sets locationMode
                        // to 0 and restyles the buttons. Checking the radio group alone would not
                        // do that.
                        locationGroup.check(R.id.input_manually);
                        manualLocationButton.performClick();
                        AlertDialog alertDialog = new AlertDialog.Builder(instance).create();
                        alertDialog.setTitle(R.string.alert_error_title);
                        alertDialog.setButton(getResources().getString(R.string.alert_ok_key), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.setMessage(getResources().getString(R.string.nf_gps_error));
                        alertDialog.show();
                        return;
                    }
                }

                // The default branch gives the plain word "indoor" for any index outside 0 to 3.
                // The four buttons never set such an index.
                String environment = null;

                switch (environmentIndex) {
                    case 0:
                        environment = getResources().getString(R.string.nf_indoor);
                        break;
                    case 1:
                        environment = getResources().getString(R.string.nf_outdoor_stationary);
                        break;
                    case 2:
                        environment = getResources().getString(R.string.nf_outdoor_vehicle);
                        break;
                    case 3:
                        environment = getResources().getString(R.string.nf_mtr);
                        break;
                    default:
                        environment = "indoor";
                }

                String detail = detailEdit.getText().toString();
                String upload = uploadEdit.getText().toString();
                String download = downloadEdit.getText().toString();
                String issue_cat = issueCategory.getText().toString();
                String reply_cat = replyCategory.getText().toString();

                // Each flag marks one missing input. The chain below reports only the first flag
                // set, in the order mobile, location, issue category, speed data.
                boolean missmobile = false;
                boolean misslocation = false;
                boolean mississue_cat = false;
                boolean missdata = false;

                // An empty mobile number counts as missing, and so does the placeholder that
                // setupViews writes when the login value is empty.
                if (mobile.length() == 0 || mobile.equals("90000000")) {
                    missmobile = true;
                }

                // Applies only in manual mode. Spaces and newlines are removed before the length
                // test, so text made only of them, such as "  \n ", counts as empty.
                if (locationmanual && location.replaceAll(" ", "").replaceAll("\n", "").length() == 0) {
                    misslocation = true;
                }

                if (issue_cat.length() == 0) {
                    mississue_cat = true;
                }

                // Upload and download become required only when the chosen category text equals
                // item 10 of the category array, the same row that makes those fields visible.
                if (issue_cat.equals(getResources().getStringArray(R.array.IssueCategory)[10]) && (upload.length() == 0 || download.length() == 0)) {
                    missdata = true;
                }

                final AlertDialog alertDialog = new AlertDialog.Builder(instance).create();
                alertDialog.setTitle(R.string.alert_error_title);
                alertDialog.setButton(getResources().getString(R.string.alert_ok_key),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        }
                );

                // A single dialog is reused for every error; only its message changes with the
                // first failing check.
                if (missmobile) {
                    alertDialog.setMessage(getResources().getString(R.string.alert_lack_of_mobile_info));
                    alertDialog.show();
                }
                else if (misslocation) {
                    alertDialog.setMessage(getResources().getString(R.string.alert_lack_of_location_info));
                    alertDialog.show();
                }
                else if (mississue_cat) {
                    alertDialog.setMessage(getResources().getString(R.string.alert_lack_of_issue_cat_info));
                    alertDialog.show();
                }
                else if (missdata) {
                    alertDialog.setMessage(getResources().getString(R.string.alert_lack_of_upload_download_info));
                    alertDialog.show();
                }
                else {
                    // Registering a null receiver for the sticky battery broadcast returns the
                    // last battery intent without listening for later changes.
                    IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                    Intent batteryStatus = registerReceiver(null, ifilter);
                    int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                    int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                    // The level is scaled to a percentage with float division, so a level of 45 on
                    // a scale of 200 gives 22 after the cast drops the fraction.
                    int battery = (int)(((float)level / (float)scale)*100.0f);

                    // The preferences file name is the brand prefix plus ".NetworkReport". Each
                    // submit overwrites the same keys, so it holds only the latest report.
                    SharedPreferences shared = getApplication().getSharedPreferences(getBrandSharedPreferencesName() + ".NetworkReport", MODE_PRIVATE);
                    SharedPreferences.Editor editor = shared.edit();
                    editor.putString("nf_time", time);
                    editor.putString("nf_mobile", mobile);
                    editor.putString("nf_location", location);
                    editor.putString("nf_environment", environment);
                    editor.putString("nf_coverage", "4G LTE");
                    editor.putString("nf_issue_cat", issue_cat);
                    editor.putString("nf_reply", reply_cat);
                    // Both the reply text and its list position are stored, so the position stays
                    // readable even when the text depends on the language.
                    editor.putInt("nf_reply_index", replyIndex);
                    // Optional keys are removed first and written again only when they apply, so
                    // values from an earlier report never stay in this one.
                    editor.remove("nf_upload");
                    editor.remove("nf_download");

                    // The speed values are kept only for the category that shows those fields;
                    // otherwise they stay removed even if text was typed before.
                    if (issue_cat.equals(getResources().getStringArray(R.array.IssueCategory)[10])) {
                        editor.putString("nf_upload", upload);
                        editor.putString("nf_download", download);
                    }

                    // Accuracy is saved only once the map is ready and its own my-location layer
                    // has a fix; it does not depend on the location mode.
                    editor.remove("nf_accuracy");
                    if (map != null && map.getMyLocation() != null) {
                        editor.putFloat("nf_accuracy", map.getMyLocation().getAccuracy());
                    }

                    editor.putString("nf_detail", detail);
                    editor.putInt("nf_battery", battery);
                    // The signal value comes from getDBM and is stored as an int next to the
                    // battery percentage.
                    editor.putInt("nf_signal", getDBM());

                    TelephonyManager telemanager = (TelephonyManager)NetworkReport.this.getSystemService(Context.TELEPHONY_SERVICE);
                    // Both values stay -1 when the location permission is missing or no GSM cell
                    // location is available. The stored text is then "Cell ID: -1, LAC: -1".
                    int cellId = -1;
                    int lac = -1;
                    if (ContextCompat.checkSelfPermission(instance, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        CellLocation cellLocation = telemanager.getCellLocation();
                        if(!(cellLocation instanceof GsmCellLocation)){
                            // do nothing
                        }else{
                            GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
                            cellId = gsmCellLocation.getCid();
                            lac = gsmCellLocation.getLac();
                        }
                    }

                    // Combines the two GSM values into one text entry.
                    editor.putString("nf_cell_location", "Cell ID: " + cellId + ", LAC: " + lac);
                    // Coordinates are saved whenever the map has loaded and a position was found,
                    // in manual mode as well, next to the typed location text.
                    editor.remove("nf_latlng");
                    if (map != null && currentLatLng != null) {
                        editor.putString("nf_latlng", currentLatLng.latitude + "," + currentLatLng.longitude);
                    }

                    // commit writes synchronously, so every key is stored before the confirm
                    // activity starts.
                    editor.commit();

                    Intent intent = new Intent();
                    intent.setClass(NetworkReport.this, NetworkReportConfirm.class);
                    startActivity(intent);
                }
            }
        });

        // These fields are assigned after the continue listener is attached, which works because
        // the listener reads them only when clicked.
        mobileText = (TextView) findViewById(R.id.mobile);
        issueCategoryText = (TextView) findViewById(R.id.issuecat);
        uploadEdit = (EditText) findViewById(R.id.upload);
        downloadEdit = (EditText) findViewById(R.id.download);
        detailEdit = (EditText) findViewById(R.id.inputdetail);
        manualLocationEdit = (EditText) findViewById(R.id.manualLocation);
        replyCategoryText = (TextView) findViewById(R.id.replycat);
        locationGroup = (RadioGroup) findViewById(R.id.input_location);
        RadioGroup environmentGroup = (RadioGroup) findViewById(R.id.environment);

        LinearLayout locationLL = (LinearLayout) findViewById(R.id.locationSelectionLL);
        LinearLayout environmentLL = (LinearLayout) findViewById(R.id.environmentSelectionLL);

        // The two location buttons are a segmented control. Each one sets locationMode, swaps its
        // own style with the other's and shows its matching input.
        manualLocationButton = (Button) findViewById(R.id.locationManuallyBtn);
        googleLocationButton = (Button) findViewById(R.id.locationGoogleBtn);

        manualLocationButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                // Switching to manual does not touch the map, so a map already loaded stays in map
                // and currentLatLng.
                locationMode = 0;

                if (android.os.Build.VERSION.SDK_INT >= 14) {
                    findViewById(R.id.manualLocation).setVisibility(View.VISIBLE);
                    findViewById(R.id.map_layout).setVisibility(View.GONE);
                }

                // Same re-anchoring as in the radio-group listener, keeping the environment
                // section under the manual field.
                LayoutParams params2 = (LayoutParams) findViewById(R.id.environment).getLayoutParams();
                params2.addRule(RelativeLayout.BELOW, R.id.manualLocation);

                manualLocationButton.setBackgroundResource(R.drawable.network_feedback_left_rounded_selected_btn);
                googleLocationButton.setBackgroundResource(R.drawable.network_feedback_right_rounded_unselect_btn);

                manualLocationButton.setTextColor(getResources().getColor(R.color.black));
                googleLocationButton.setTextColor(getResources().getColor(R.color.brand_txtColor));
            }
        });

        googleLocationButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                // Selecting detection sets the mode that makes submit use currentLatLng instead of
                // the typed text.
                locationMode = 1;

                findViewById(R.id.manualLocation).setVisibility(View.GONE);
                findViewById(R.id.map_layout).setVisibility(View.VISIBLE);

                LayoutParams params2 = (LayoutParams) findViewById(R.id.environment).getLayoutParams();
                params2.addRule(RelativeLayout.BELOW, R.id.map_layout);

                manualLocationButton.setBackgroundResource(R.drawable.network_feedback_left_rounded_unselect_btn);
                googleLocationButton.setBackgroundResource(R.drawable.network_feedback_right_rounded_selected_btn);

                googleLocationButton.setTextColor(getResources().getColor(R.color.black));
                manualLocationButton.setTextColor(getResources().getColor(R.color.brand_txtColor));

                // The map fragment is requested only while no map exists, so repeated taps do not
                // start a second getMapAsync once onMapReady has run.
                if (map == null) {
                    SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_layout);
                    mapFragment.getMapAsync(NetworkReport.this);
                }

                LocationManager locateManager=(LocationManager)getSystemService(Context.LOCATION_SERVICE);
                boolean gpsStatus = locateManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (!gpsStatus)
                {
                    // Uses the same shared alertDialog field as the radio-group listener, so at
                    // most one GPS prompt is built at a time across both controls.
                    if(alertDialog==null) {
                        alertDialog = new AlertDialog.Builder(instance).create();
                        alertDialog.setTitle(R.string.nf_gps_title);
                        alertDialog.setMessage(getResources().getString(R.string.nf_gps_msg));
                        alertDialog.setCancelable(false);
                        alertDialog.setButton(getResources().getString(R.string.nf_setting), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Switches the radio group to manual entry but not locationMode.
                                // Only the manual button's listener resets locationMode.
                                locationGroup_final.check(R.id.input_manually);

                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(intent);
                            }
                        });
                        alertDialog.setButton2(getResources().getString(R.string.alert_cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                locationGroup_final.check(R.id.input_manually);
                                dialog.dismiss();
                                alertDialog = null;
                            }
                        });
                        alertDialog.show();
                    }
                }
            }
        });

        // The four environment buttons behave like one segmented control. Each sets
        // environmentIndex from 0 to 3 and styles itself as selected and the other three as
        // unselected, keeping rounded ends on the first and last buttons.
        indoorButton = (Button) findViewById(R.id.environmentIndoorBtn);
        indoorButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                // Index 0 matches the default, so the indoor text is saved even if no environment
                // button is ever pressed.
                environmentIndex = 0;

                indoorButton.setBackgroundResource(R.drawable.network_feedback_left_rounded_selected_btn);
                outdoorStationaryButton.setBackgroundResource(R.drawable.fiveg_style_normal_button);
                outdoorVehicleButton.setBackgroundResource(R.drawable.fiveg_style_normal_button);
                mtrButton.setBackgroundResource(R.drawable.network_feedback_right_rounded_unselect_btn);

                indoorButton.setTextColor(getResources().getColor(R.color.black));
                outdoorStationaryButton.setTextColor(getResources().getColor(R.color.brand_txtColor));
                outdoorVehicleButton.setTextColor(getResources().getColor(R.color.brand_txtColor));
                mtrButton.setTextColor(getResources().getColor(R.color.brand_txtColor));
            }
        });

        outdoorStationaryButton = (Button) findViewById(R.id.environmentOutDoorStationaryBtn);
        outdoorStationaryButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                environmentIndex = 1;

                outdoorStationaryButton.setBackgroundResource(R.drawable.fiveg_style_theme_button);
                indoorButton.setBackgroundResource(R.drawable.network_feedback_left_rounded_unselect_btn);
                outdoorVehicleButton.setBackgroundResource(R.drawable.fiveg_style_normal_button);
                mtrButton.setBackgroundResource(R.drawable.network_feedback_right_rounded_unselect_btn);

                outdoorStationaryButton.setTextColor(getResources().getColor(R.color.black));
                indoorButton.setTextColor(getResources().getColor(R.color.brand_txtColor));
                outdoorVehicleButton.setTextColor(getResources().getColor(R.color.brand_txtColor));
                mtrButton.setTextColor(getResources().getColor(R.color.brand_txtColor));
            }
        });

        outdoorVehicleButton = (Button) findViewById(R.id.environmentOutDoorVehicleBtn);
        outdoorVehicleButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                environmentIndex = 2;

                outdoorVehicleButton.setBackgroundResource(R.drawable.fiveg_style_theme_button);
                indoorButton.setBackgroundResource(R.drawable.network_feedback_left_rounded_unselect_btn);
                outdoorStationaryButton.setBackgroundResource(R.drawable.fiveg_style_normal_button);
                mtrButton.setBackgroundResource(R.drawable.network_feedback_right_rounded_unselect_btn);

                outdoorVehicleButton.setTextColor(getResources().getColor(R.color.black));
                indoorButton.setTextColor(getResources().getColor(R.color.brand_txtColor));
                outdoorStationaryButton.setTextColor(getResources().getColor(R.color.brand_txtColor));
                mtrButton.setTextColor(getResources().getColor(R.color.brand_txtColor));
            }
        });

        mtrButton = (Button) findViewById(R.id.environmentMTRBtn);
        mtrButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                environmentIndex = 3;

                mtrButton.setBackgroundResource(R.drawable.network_feedback_right_rounded_selected_btn);
                indoorButton.setBackgroundResource(R.drawable.network_feedback_left_rounded_unselect_btn);
                outdoorStationaryButton.setBackgroundResource(R.drawable.fiveg_style_normal_button);
                outdoorVehicleButton.setBackgroundResource(R.drawable.fiveg_style_normal_button);

                mtrButton.setTextColor(getResources().getColor(R.color.black));
                indoorButton.setTextColor(getResources().getColor(R.color.brand_txtColor));
                outdoorStationaryButton.setTextColor(getResources().getColor(R.color.brand_txtColor));
                outdoorVehicleButton.setTextColor(getResources().getColor(R.color.brand_txtColor));
            }
        });

        // With no login value the field shows the placeholder number, which the continue button
        // treats as missing, so the user must type a real number.
        if(getLoginMrt().equalsIgnoreCase("")) {
            mobileText.setText("90000000");
        }
        else {
            mobileText.setText(getLoginMrt());
        }
    }

    /**
     * Only sets the layout and the static instance; all view wiring happens in setupViews from
     * onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.network_report);
        // Assigned after setContentView so listeners that use instance as a Context only ever see
        // a fully created activity.
        instance = this;
    }

    /**
     * Clears the static reference so no dialog or listener can reach a destroyed activity through
     * it.
     */
    @Override
    protected void onDestroy() {
        // The check leaves the field alone if a newer instance has already replaced this one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Runs once getMapAsync delivers the map. It stores the map and, only when fine location
     * permission is granted, turns on the map layers and centres on the last known position.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        map = googleMap;

        // Without the permission the map is stored but currentLatLng stays null, so a map-mode
        // submit falls back to manual entry with an error.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
            map.setTrafficEnabled(true);
            map.setIndoorEnabled(true);
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            // The passive provider returns a cached fix from any source without starting a new
            // request. It may be null, and then no position is stored.
            Location location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

            if(location != null){
                double myPosition_lat = location.getLatitude();
                double myPosition_lon = location.getLongitude();

                LatLng myPosition = new LatLng(myPosition_lat, myPosition_lon);
                // This is the only place currentLatLng is set; submit reads it for the location
                // text and for nf_latlng.
                currentLatLng = new LatLng(myPosition_lat, myPosition_lon);

                PrintLog.e("networkreport", "myPosition===" + currentLatLng.latitude +","+currentLatLng.longitude);

                map.addMarker(new MarkerOptions()
                        .position(currentLatLng)
                );

                // Zoom level 15 centres the camera on the stored position.
                map.animateCamera(CameraUpdateFactory
                        .newLatLngZoom(
                                new LatLng(currentLatLng.latitude, currentLatLng.longitude),
                                15)
                );
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * setupViews runs only when resumeblocker is empty or onResumeLockerChecker accepts it, and
     * the first time it is empty it is filled with onResumeLockerGetCurrentTime.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (resumeblocker.equalsIgnoreCase("")||
                onResumeLockerChecker(resumeblocker)) {

                if(resumeblocker.equalsIgnoreCase("")) {
                    resumeblocker=(onResumeLockerGetCurrentTime());
                }

                // The form is set up only when checkUserFeatures passes. If the session id is
                // empty, the user is then sent to the login page.
                if (checkUserFeatures()) {
                    setupViews();
                    if (getSid().equalsIgnoreCase("")) {
                        Bundle extra = new Bundle();
                        jumpTo(LOGIN_PAGE_DONT_CHECK_SID, extra);
                    }
                }
        }
    }
}
