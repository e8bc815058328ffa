/*
 * Holds app-wide session and UI state in public static fields that any class reads and writes
 * directly. The fields start empty or zero, except for msisdn and prepaidSimSlideMenu, which start
 * null.
 */
package com.alvonex.cs.activitycallback;

import general.retrofit.PrepaidSimSlideMenuList;
import general.retrofit.ProfileData;

public class AppState {
    public static String authToken = "";
    public static String userName = "";
    public static String phoneNumber = "";
    public static boolean isDebug = true;
    public static String email = "";
    public static String language = "";
    public static String deviceId = "";
    public static PrepaidSimSlideMenuList prepaidSimSlideMenu;
    /**
     * Unlike the other strings, this one starts null rather than empty.
     */
    public static String msisdn;


    /**
     * Starts as an empty ProfileData so readers need no null check before a profile is loaded.
     */
    public static ProfileData profileData = new ProfileData();
    public static int selectedTabIndex = 0;
    public static int retryCount = 0;
    public static String currentMenuName = "";

    /**
     * Always reports the user as not a guest.
     */
    public static boolean isGuest() {
        return false;
    }

    ;

}
