package com.alvonex.cs;

import com.IOIO.cs.R;

/**
 * View ids of the in-app browser screens, looked up by the Kotlin web view activities.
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
}
