package com.alvonex.cs.MyAccount;

import android.content.Intent;
import android.os.Bundle;

import general.GeneralActivity;

/**
 * Entry of "my account" from the menu and the web pages (jumpTo 990): with redirect_type 6001 it
 * opens the bill summary (target 6001), otherwise the My Account page, and closes itself.
 */
public class MyAccountCombine extends GeneralActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent();
        if (getIntent().getIntExtra("redirect_type", -1) == 6001) {
            intent.setClass(this, BillSummary.class);
            intent.putExtra("target", 6001);
        } else {
            intent.setClass(this, MyAccountActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
