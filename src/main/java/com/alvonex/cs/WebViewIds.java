package com.alvonex.cs;

import com.IOIO.cs.R;

/**
 * View ids of the in-app browser screens and the number-only login page, looked up by the Kotlin
 * activities.
 */
public final class WebViewIds {
    public static final int inAppBrowser = R.id.inAppBrowser;
    public static final int lockIcon = R.id.lockIcon;
    public static final int urlText = R.id.urlText;
    public static final int closeButton = R.id.closeButton;
    public static final int menuButton = R.id.menuButton;
    public static final int nativeBarWebview = R.id.nativeBarWebview;
    public static final int ppsBar = R.id.ppsBar;
    public static final int securityIcon = R.id.securityIcon;
    public static final int mobile_no = R.id.mobile_no;
    public static final int guest_login_btn = R.id.guest_login_btn;
    public static final int cust_login_btn = R.id.cust_login_btn;
    public static final int tnc_btn = R.id.tnc_btn;
    public static final int personal_info_btn = R.id.personal_info_btn;
}
