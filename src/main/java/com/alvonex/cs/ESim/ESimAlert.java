/*
 * Shows a static reminder: the toolbar title and the esim_reminder string. Html.fromHtml turns
 * markup in the string resource into styled text. The screen makes no network call and keeps no
 * state.
 */
package com.alvonex.cs.ESim;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.IOIO.cs.R;

import general.GeneralActivity;

/**
 * The eSIM reminder, opened from the reminder link of My eSIM.
 */
public class ESimAlert extends GeneralActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.esim_alert);
        if (checkUserFeatures()) setupToolbar(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE, getResources().getString(R.string.esim_title));
        ((TextView) findViewById(R.id.esim_alert_tv)).setText(Html.fromHtml(getResources().getString(R.string.esim_reminder)));
    }
}
