/*
 * Picks the title, number and analytics event from the "Action" extra in one if/else chain, shows
 * the number, and dials it on a button tap. The click logs the event through fa, then opens the
 * dialer.
 */
package com.alvonex.cs.ContactUs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.IOIO.cs.R;

import general.GeneralActivity;

/**
 * One hotline of the contact menu, chosen by the "Action" extra: "24hour-hotline",
 * "sales-hotline" or "personal-assistant". It shows the brand's number and dials it on request
 * (the dialer opens with the number; no call permission is needed).
 */
public class ContactUsHotline extends GeneralActivity {
    String number = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us_hotline);
        // Missing extras or a missing Action give an empty string, which falls through to the
        // customer service hotline.
        String action = getIntent().getExtras() != null ? getIntent().getExtras().getString("Action", "") : "";
        String title;
        String event;
        if (action.equals("sales-hotline")) {
            title = getResources().getString(R.string.contact_us_sales_hotline);
            // The sales and customer service numbers depend on isCSLBrand; the personal assistant
            // number does not.
            number = isCSLBrand() ? "+852 5550 0103" : "+852 5550 0104";
            event = "mass_product_hotline_click";
        } else if (action.equals("personal-assistant")) {
            title = getResources().getString(R.string.personal_assistant);
            number = "+852 5550 0106";
            event = "mass_pa_hotline_click";
        } else {
            title = getResources().getString(R.string.contact_us_customer_service_hotline);
            number = isCSLBrand() ? "+852 5550 0101" : "+852 5550 0102";
            event = "mass_cs_hotline_click";
        }
        if (checkUserFeatures()) setupToolbar(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE, title);
        ((TextView) findViewById(R.id.hotline_number_tv)).setText(number);
        // Copied to a final local so the anonymous listener can capture it.
        final String hotlineEvent = event;
        findViewById(R.id.hotline_call_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fa(hotlineEvent, "", "");
                // Spaces are stripped for the URI, e.g. "+852 5550 0101" becomes
                // "tel:+85255500101".
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.replace(" ", ""))));
            }
        });
    }
}
