/*
 * Holds process-wide static state that screens read and write directly: three cache guards
 * (featuresLoaded, cacheValid, reloadRequired), the club point string and a long list of feature
 * flags with fixed defaults. reset() puts every flag back to its default and clears featuresLoaded
 * and clubPoint, and resetSession() does the same and also marks the cache invalid.
 * refreshFeatureState() acts only when the cache is invalid or a reload was asked for. It clears
 * featuresLoaded and settles both guards, so later calls change nothing until the next request.
 * None of these members is synchronized.
 */
package com.alvonex.cs;

/**
 * The session's cached state, shared by every screen: the feature flags worked out once per login
 * by GeneralActivity_TnG.checkUserFeatures(), and the club points of the logged-in line.
 * Login and logout reset it; refreshFeatureState() drops the cached flags when a reset asked for
 * it, so the next checkUserFeatures() loads them again.
 */
public class AppSession {
    /**
     * No shown code sets this to true; reset() and refreshFeatureState() both set it back to
     * false.
     */
    public static boolean featuresLoaded = false;
    /** false until the flags have been worked out for the current login. */
    public static boolean cacheValid = false;
    /**
     * Only refreshFeatureState() reads and clears this. When it is set, the next call clears
     * featuresLoaded even though cacheValid is already true. reset() and resetSession() leave it
     * unchanged.
     */
    public static boolean reloadRequired = false;
    /**
     * An empty string rather than null, both initially and after reset() or clearClubPoint().
     */
    public static String clubPoint = "";

    /**
     * Each initial value here is repeated in reset(). A flag added here needs a matching line
     * there, or a later login keeps the previous login's value.
     */
    public static boolean allowWhatsNew = false;
    public static boolean allowMyAccount = false;
    public static boolean allowRoaming = false;
    public static boolean allowCallManager = true;
    public static boolean allowTips = true;
    public static boolean allowNetworkReport = false;
    public static boolean allowContactUs = true;
    public static boolean allowSettings = true;
    public static boolean allowEntertainment = true;
    public static boolean allowCslOnline = true;
    public static boolean allowFav = true;
    public static boolean allowMyNet = false;
    public static boolean allow1O1OMagazine = true;
    public static boolean allowDrivingSupport = true;
    public static boolean allowGolfPrivilege = true;
    /**
     * Every isAllow flag starts false, and reset() sets each one back to false.
     */
    public static boolean isAllow400 = false;
    public static boolean isAllow410 = false;
    public static boolean isAllow420 = false;
    public static boolean isAllow440 = false;
    public static boolean isAllow450 = false;
    public static boolean isAllow460 = false;
    public static boolean isAllow470 = false;
    public static boolean isAllow480 = false;
    public static boolean isAllow490 = false;
    public static boolean isAllow495 = false;
    public static boolean isAllow498 = false;
    public static boolean isAllow409 = false;
    public static boolean isAllow405 = false;
    public static boolean isAllow401 = false;
    public static boolean isAllow402 = false;
    public static boolean isAllow403 = false;
    public static boolean isAllow406 = false;
    public static boolean isAllow443 = false;
    public static boolean isAllow444 = false;
    public static boolean isAllow441 = false;
    public static boolean isAllow407 = false;
    public static boolean isAllow500 = false;
    public static boolean isAllow510 = false;
    public static boolean isAllow520 = false;
    public static boolean isAllow530 = false;
    public static boolean isAllow540 = false;
    public static boolean isAllow560 = false;
    public static boolean isAllow570 = false;
    public static boolean isAllow580 = false;
    public static boolean isAllow505 = false;
    public static boolean isAllow506 = false;
    public static boolean isAllow507 = false;
    public static boolean isAllow508 = false;
    public static boolean isAllow509 = false;
    public static boolean isAllow600 = false;
    public static boolean isAllow610 = false;
    public static boolean isAllow630 = false;
    public static boolean isAllow640 = false;
    public static boolean isAllow660 = false;
    public static boolean isAllow900 = false;
    public static boolean isAllow910 = false;
    public static boolean isAllow920 = false;
    public static boolean isAllow950 = false;
    public static boolean isAllow960 = false;
    public static boolean isAllow1020 = false;
    public static boolean isAllow955 = false;
    public static boolean isAllow80700 = false;
    public static boolean isAllow80800 = false;
    public static boolean isAllow442 = false;
    public static boolean isAllow80950 = false;

    /** Drops the cached flags when a login, logout or profile refresh asked for it. */
    public static void refreshFeatureState() {
        // Example: after resetSession() cacheValid is false, so the first call clears
        // featuresLoaded and sets cacheValid to true. A second call then finds cacheValid true and
        // reloadRequired false, and changes nothing.
        if (!cacheValid || reloadRequired) {
            featuresLoaded = false;
            cacheValid = true;
            reloadRequired = false;
        }
    }

    /** A new login: every flag back to its default, to be worked out again. */
    public static void reset() {
        // Assigns the same defaults as the field initializers. cacheValid and reloadRequired are
        // not touched, so a reset on its own does not make refreshFeatureState() act.
        allowWhatsNew = false;
        allowMyAccount = false;
        allowRoaming = false;
        allowCallManager = true;
        allowTips = true;
        allowNetworkReport = false;
        allowContactUs = true;
        allowSettings = true;
        allowEntertainment = true;
        allowCslOnline = true;
        allowFav = true;
        allowMyNet = false;
        allow1O1OMagazine = true;
        allowDrivingSupport = true;
        allowGolfPrivilege = true;
        isAllow400 = false;
        isAllow410 = false;
        isAllow420 = false;
        isAllow440 = false;
        isAllow450 = false;
        isAllow460 = false;
        isAllow470 = false;
        isAllow480 = false;
        isAllow490 = false;
        isAllow495 = false;
        isAllow498 = false;
        isAllow409 = false;
        isAllow405 = false;
        isAllow401 = false;
        isAllow402 = false;
        isAllow403 = false;
        isAllow406 = false;
        isAllow443 = false;
        isAllow444 = false;
        isAllow441 = false;
        isAllow407 = false;
        isAllow500 = false;
        isAllow510 = false;
        isAllow520 = false;
        isAllow530 = false;
        isAllow540 = false;
        isAllow560 = false;
        isAllow570 = false;
        isAllow580 = false;
        isAllow505 = false;
        isAllow506 = false;
        isAllow507 = false;
        isAllow508 = false;
        isAllow509 = false;
        isAllow600 = false;
        isAllow610 = false;
        isAllow630 = false;
        isAllow640 = false;
        isAllow660 = false;
        isAllow900 = false;
        isAllow910 = false;
        isAllow920 = false;
        isAllow950 = false;
        isAllow960 = false;
        isAllow1020 = false;
        isAllow955 = false;
        isAllow80700 = false;
        isAllow80800 = false;
        isAllow442 = false;
        isAllow80950 = false;
        featuresLoaded = false;
        // The club point belongs to the login, so it is emptied along with the flags.
        clearClubPoint();
    }

    /** Logout: as reset(), and the cache is no longer valid. */
    public static void resetSession() {
        reset();
        // Set after reset(), so that the next refreshFeatureState() sees an invalid cache and runs
        // its branch once.
        cacheValid = false;
    }

    public static void clearClubPoint() {
        clubPoint = "";
    }
}
