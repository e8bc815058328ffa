/*
 * Maps the current app variant to the color, string and drawable resource ids used to style the
 * dialer screens, so one build can show several looks. A single static string is set through
 * setAppVariant and read again by every getter on each call, so nothing is cached. Each getter
 * switches on that string using some of the case labels "1010", "clubsim" and "sun". Any other
 * value, including the initial "csl", takes the default branch. Most getters return a fixed id per
 * variant; getImageResourceId swaps a base drawable id for a variant one, and getStringResource
 * picks a column of three string arrays.
 */
package com.obmemex.sdk86easy.activity.components;

import android.content.Context;

import com.obmemex.sdk86easy.R;

/**
 * All members are static and share the one variant field, so changing it affects every later
 * lookup, while ids already returned to callers stay as they were.
 */
public class AppVariantUtil {

    /**
     * Starts as "csl", which matches no case label, so until setAppVariant runs every getter
     * returns its default branch; e.g. getStatusBarColor gives android.R.color.black and
     * getCallScreenCallingNameTextColor gives R.color.cslOrange.
     */
    private static String appVariant = "csl";

    /**
     * Stored as given with no check: an unknown string silently selects the default branches, and
     * null makes every later switch on it throw NullPointerException, since a Java switch on a
     * null String does so.
     */
    public static void setAppVariant(String value) {
        appVariant = value;
    }

    /**
     * Like every getter here, returns a resource id rather than an ARGB value, so callers must
     * resolve it through Resources before applying it. Only "sun" differs from black.
     */
    public static int getStatusBarColor() {
        switch (appVariant) {
            case "1010":
                return android.R.color.black;
            case "clubsim":
                return android.R.color.black;
            case "sun":
                return R.color.cslStatusBar;
            default:
                return android.R.color.black;
        }
    }

    /**
     * Only "sun" gets its own color, yellow_sun; "1010", "clubsim" and any unknown value all give
     * black.
     */
    public static int getNavBarColor() {
        switch (appVariant) {
            case "1010":
                return android.R.color.black;
            case "clubsim":
                return android.R.color.black;
            case "sun":
                return R.color.yellow_sun;
            default:
                return android.R.color.black;
        }
    }

    /**
     * Returns a string resource id: only "sun" selects appTitle_sun, and every other value,
     * including "csl", gets appTitle_normal.
     */
    public static int getAppTitleText() {
        switch (appVariant) {
            case "1010":
                return R.string.appTitle_normal;
            case "clubsim":
                return R.string.appTitle_normal;
            case "sun":
                return R.string.appTitle_sun;
            default:
                return R.string.appTitle_normal;
        }
    }

    /**
     * Only "1010" differs, with yellow_1010; the other named variants and the default share white.
     */
    public static int getAppTitleTextColor() {
        switch (appVariant) {
            case "1010":
                return R.color.yellow_1010;
            case "clubsim":
                return android.R.color.white;
            case "sun":
                return android.R.color.white;
            default:
                return android.R.color.white;
        }
    }

    /**
     * Gives each variant its accent color: yellow_1010, pink_clubsim or yellow_sun, and cslOrange
     * by default. getContactList_AllContact_TextColor, getClipboardTextColor,
     * getSegmentColor_select, getSegmentTextColor_notSelect and getCallLog_edit_text_color return
     * exactly the same mapping, so a new accent needs changing in all of them.
     */
    public static int getCallScreenCallingNameTextColor() {
        switch (appVariant) {
            case "1010":
                return R.color.yellow_1010;
            case "clubsim":
                return R.color.pink_clubsim;
            case "sun":
                return R.color.yellow_sun;
            default:
                return R.color.cslOrange;
        }
    }

    /**
     * 1010 uses light_grey, matching its black in-call background from
     * getInCallScreen_background_color; every other value uses dark_grey.
     */
    public static int getCallScreenCallingNumTextColor() {
        switch (appVariant) {
            case "1010":
                return R.color.light_grey;
            case "clubsim":
                return R.color.dark_grey;
            case "sun":
                return R.color.dark_grey;
            default:
                return R.color.dark_grey;
        }
    }

    /**
     * Returns the same id as getCallScreenCallingNumTextColor for every value, so the region and
     * number lines match unless only one getter is edited.
     */
    public static int getCallScreenRegionTextColor() {
        switch (appVariant) {
            case "1010":
                return R.color.light_grey;
            case "clubsim":
                return R.color.dark_grey;
            case "sun":
                return R.color.dark_grey;
            default:
                return R.color.dark_grey;
        }
    }

    /**
     * Inverted relative to the two getters above: 1010 takes dark_grey and all other values take
     * lighter_grey.
     */
    public static int getCallScreenCallingInfoColor() {
        switch (appVariant) {
            case "1010":
                return R.color.dark_grey;
            case "clubsim":
                return R.color.lighter_grey;
            case "sun":
                return R.color.lighter_grey;
            default:
                return R.color.lighter_grey;
        }
    }

    /**
     * Has no "sun" case, so "sun" reaches default and gets white like "clubsim"; only 1010 is
     * black. getDialPad_background_color, getContactList_recyclerView_background_color,
     * getContactList_AllContact_Color, getClipboardBackgroundColor,
     * getCallLog_recyclerView_background_color, getSegmentColor_notSelect and
     * getSegmentTextColor_select follow the same black/white split.
     */
    public static int getInCallScreen_background_color() {
        switch (appVariant) {
            case "1010":
                return android.R.color.black;
            case "clubsim":
                return android.R.color.white;
            default:
                return android.R.color.white;
        }
    }

    /**
     * Takes a base drawable id as used in layouts and returns the variant's replacement. The case
     * bodies have no break, so control runs on into later case labels. E.g. with "sun", only
     * noti_icon_csl is remapped, to icon_sunmobile; R.drawable.keypad comes back as
     * R.drawable.keypad. With the initial "csl" every id is returned as given.
     */
    public static int getImageResourceId(int imageResourceId) {
        // Ids without a variant-specific drawable fall through the remaining checks and are returned unchanged.
        switch (appVariant) {
            // The 1010 checks cover every id that the clubsim and sun checks below test, so an id
            // that passes all of them matches nothing further down either and reaches the default
            // return.
            case "1010":
                if (imageResourceId == R.drawable.add_call)
                    return R.drawable.add_call_1010;
                if (imageResourceId == R.drawable.icon_call_csl)
                    return R.drawable.icon_call_1010;
                if (imageResourceId == R.drawable.keypad_back)
                    return R.drawable.keypad_back_1010;
                if (imageResourceId == R.drawable.keypad)
                    return R.drawable.keypad_1010;
                if (imageResourceId == R.drawable.mute)
                    return R.drawable.mute_1010;
                if (imageResourceId == R.drawable.mute2)
                    return R.drawable.mute2_1010;
                // Two base ids, search and icon_search, map to one 1010 drawable; icon_setting and
                // icon_setting_2 do the same further down.
                if (imageResourceId == R.drawable.search || imageResourceId == R.drawable.icon_search)
                    return R.drawable.search_1010;
                if (imageResourceId == R.drawable.select1)
                    return R.drawable.select1_1010;
                if (imageResourceId == R.drawable.select2)
                    return R.drawable.select2_1010;
                if (imageResourceId == R.drawable.speaker)
                    return R.drawable.speaker_1010;
                if (imageResourceId == R.drawable.asset1)
                    return R.drawable.asset1_1010;
                if (imageResourceId == R.drawable.key_hash)
                    return R.drawable.key_hash_1010;
                if (imageResourceId == R.drawable.key0)
                    return R.drawable.key0_1010;
                if (imageResourceId == R.drawable.key1)
                    return R.drawable.key1_1010;
                if (imageResourceId == R.drawable.key2)
                    return R.drawable.key2_1010;
                if (imageResourceId == R.drawable.key3)
                    return R.drawable.key3_1010;
                if (imageResourceId == R.drawable.key4)
                    return R.drawable.key4_1010;
                if (imageResourceId == R.drawable.key5)
                    return R.drawable.key5_1010;
                if (imageResourceId == R.drawable.key6)
                    return R.drawable.key6_1010;
                if (imageResourceId == R.drawable.key6)
                    return R.drawable.key6_1010;
                if (imageResourceId == R.drawable.key7)
                    return R.drawable.key7_1010;
                if (imageResourceId == R.drawable.key8)
                    return R.drawable.key8_1010;
                if (imageResourceId == R.drawable.key9)
                    return R.drawable.key9_1010;
                if (imageResourceId == R.drawable.key0)
                    return R.drawable.key0_1010;
                if (imageResourceId == R.drawable.icon_contact)
                    return R.drawable.icon_contact_1010;
                if (imageResourceId == R.drawable.icon_edit)
                    return R.drawable.icon_edit_1010;
                if (imageResourceId == R.drawable.icon_recents)
                    return R.drawable.icon_recents_1010;
                if (imageResourceId == R.drawable.icon_setting || imageResourceId== R.drawable.icon_setting_2)
                    return R.drawable.icon_setting_1010;
                // The notification icon maps to noti_icon_1010. Nothing ends this case, so an
                // unmatched id continues into the clubsim checks.
                if (imageResourceId == R.drawable.noti_icon_csl)
                    return R.drawable.noti_icon_1010;
            // Reached directly for "clubsim" and by fall-through from 1010. Here noti_icon_csl
            // maps to icon_clubsim, a drawable with no noti_ prefix.
            case "clubsim":
                if (imageResourceId == R.drawable.keypad_back)
                    return R.drawable.keypad_back_clubsim;
                if (imageResourceId == R.drawable.noti_icon_csl)
                    return R.drawable.icon_clubsim;
                if (imageResourceId == R.drawable.icon_contact)
                    return R.drawable.icon_contact_clubsim;
                if (imageResourceId == R.drawable.icon_edit)
                    return R.drawable.icon_edit_clubsim;
                if (imageResourceId == R.drawable.icon_recents)
                    return R.drawable.icon_recents_clubsim;
                if (imageResourceId == R.drawable.icon_setting || imageResourceId== R.drawable.icon_setting_2)
                    return R.drawable.icon_setting_clubsim;
                if (imageResourceId == R.drawable.asset1)
                    return R.drawable.asset1_clubsim;
                if (imageResourceId == R.drawable.key_hash)
                    return R.drawable.key_hash_clubsim;
                if (imageResourceId == R.drawable.key0)
                    return R.drawable.key0_clubsim;
                if (imageResourceId == R.drawable.key1)
                    return R.drawable.key1_clubsim;
                if (imageResourceId == R.drawable.key2)
                    return R.drawable.key2_clubsim;
                if (imageResourceId == R.drawable.key3)
                    return R.drawable.key3_clubsim;
                if (imageResourceId == R.drawable.key4)
                    return R.drawable.key4_clubsim;
                if (imageResourceId == R.drawable.key5)
                    return R.drawable.key5_clubsim;
                if (imageResourceId == R.drawable.key6)
                    return R.drawable.key6_clubsim;
                if (imageResourceId == R.drawable.key6)
                    return R.drawable.key6_clubsim;
                if (imageResourceId == R.drawable.key7)
                    return R.drawable.key7_clubsim;
                if (imageResourceId == R.drawable.key8)
                    return R.drawable.key8_clubsim;
                if (imageResourceId == R.drawable.key9)
                    return R.drawable.key9_clubsim;
                if (imageResourceId == R.drawable.key0)
                    return R.drawable.key0_clubsim;
                if (imageResourceId == R.drawable.icon_call_csl)
                    return R.drawable.icon_call_clubsim;
                if (imageResourceId == R.drawable.keypad)
                    return R.drawable.keypad_clubsim;
                if (imageResourceId == R.drawable.mute)
                    return R.drawable.mute_clubsim;
                if (imageResourceId == R.drawable.mute2)
                    return R.drawable.mute2_clubsim;
                // As in the 1010 case, search and icon_search both map to one drawable.
                if (imageResourceId == R.drawable.search || imageResourceId == R.drawable.icon_search)
                    return R.drawable.search_clubsim;
                if (imageResourceId == R.drawable.select1)
                    return R.drawable.select1_clubsim;
                if (imageResourceId == R.drawable.select2)
                    return R.drawable.select2_clubsim;
                if (imageResourceId == R.drawable.speaker)
                    return R.drawable.speaker_clubsim;
            // Reached for "sun" and by fall-through from both cases above. Sun remaps only the
            // notification icon; any other id continues on to default.
            case "sun":
                if (imageResourceId == R.drawable.noti_icon_csl)
                    return R.drawable.icon_sunmobile;
            default:
                return imageResourceId;
        }
    }

    /**
     * Same black/white split as the in-call background: black for 1010, and white for everything
     * else, "sun" and "csl" included.
     */
    public static int getDialPad_background_color() {
        switch (appVariant) {
            case "1010":
                return android.R.color.black;
            case "clubsim":
                return android.R.color.white;
            default:
                return android.R.color.white;
        }
    }

    /**
     * Three outcomes: dark_grey_1010 for 1010, black for clubsim, and light_grey for all other
     * values, "sun" included.
     */
    public static int getUserNumGroupBackgroundColor() {
        switch (appVariant) {
            case "1010":
                return R.color.dark_grey_1010;
            case "clubsim":
                return android.R.color.black;
            default:
                return R.color.light_grey;
        }
    }

    /**
     * Keeps contrast with getUserNumGroupBackgroundColor: 1010 draws light_grey on dark_grey_1010,
     * clubsim draws white on black, and the default draws black on light_grey.
     */
    public static int getUserNumGroupTextColor() {
        switch (appVariant) {
            case "1010":
                return R.color.light_grey;
            case "clubsim":
                return android.R.color.white;
            default:
                return android.R.color.black;
        }
    }

    /**
     * Only 1010 takes dark_grey for the line; clubsim and every other value use light_grey.
     */
    public static int getHRline_Color() {
        switch (appVariant) {
            case "1010":
                return R.color.dark_grey;
            case "clubsim":
                return R.color.light_grey;
            default:
                return R.color.light_grey;
        }
    }

    /**
     * Paired with getDialPad_userInput_baground_color: 1010 draws light_grey digits on dark_grey,
     * and all others draw black on lighter_grey.
     */
    public static int getDialPad_UserInput_textColor() {
        switch (appVariant) {
            case "1010":
                return R.color.light_grey;
            case "clubsim":
                return android.R.color.black;
            default:
                return android.R.color.black;
        }
    }

    /**
     * The clubsim and default branches give the same id, so only 1010 differs.
     */
    public static int getDialPad_userInput_baground_color() {
        switch (appVariant) {
            case "1010":
                return R.color.dark_grey;
            case "clubsim":
                return R.color.lighter_grey;
            default:
                return R.color.lighter_grey;
        }
    }

    public static int getContactList_recyclerView_background_color() {
        switch (appVariant) {
            case "1010":
                return android.R.color.black;
            case "clubsim":
                return android.R.color.white;
            default:
                return android.R.color.white;
        }
    }

    /**
     * Returns the same ids as getContactList_recyclerView_background_color for every variant
     * value.
     */
    public static int getContactList_AllContact_Color() {
        switch (appVariant) {
            case "1010":
                return android.R.color.black;
            case "clubsim":
                return android.R.color.white;
            default:
                return android.R.color.white;
        }
    }


    /**
     * Accent mapping shared with getCallScreenCallingNameTextColor; "sun" gets yellow_sun here.
     */
    public static int getContactList_AllContact_TextColor() {
        switch (appVariant) {
            case "1010":
                return R.color.yellow_1010;
            case "clubsim":
                return R.color.pink_clubsim;
            case "sun":
                return R.color.yellow_sun;
            default:
                return R.color.cslOrange;
        }
    }

    /**
     * Unlike the accent getters, "sun" uses light_blue here, the same as the default, not
     * yellow_sun; only 1010 and clubsim differ.
     */
    public static int getSidebar_TextColor() {
        switch (appVariant) {
            case "1010":
                return R.color.yellow_1010;
            case "clubsim":
                return R.color.pink_clubsim;
            case "sun":
                return R.color.light_blue;
            default:
                return R.color.light_blue;
        }

    }

    /**
     * Only 1010 uses dark_grey; the explicit "sun" case returns the same light_grey as the
     * default.
     */
    public static int getContactIndex_TextColor() {
        switch (appVariant) {
            case "1010":
                return R.color.dark_grey;
            case "clubsim":
                return R.color.light_grey;
            case "sun":
                return R.color.light_grey;
            default:
                return R.color.light_grey;
        }
    }

    /**
     * light_grey for 1010, where the list background is black, and black for every other value.
     */
    public static int getContactName_TextColor() {
        switch (appVariant) {
            case "1010":
                return R.color.light_grey;
            case "clubsim":
                return android.R.color.black;
            default:
                return android.R.color.black;
        }
    }

    /**
     * 1010 uses dark_grey_1010, a separate resource from dark_grey; all others use lighter_grey.
     */
    public static int getContactPhone_Color() {
        switch (appVariant) {
            case "1010":
                return R.color.dark_grey_1010;
            case "clubsim":
                return R.color.lighter_grey;
            case "sun":
                return R.color.lighter_grey;
            default:
                return R.color.lighter_grey;
        }
    }

    /**
     * Same accent mapping as getCallScreenCallingNameTextColor.
     */
    public static int getClipboardTextColor() {
        switch (appVariant) {
            case "1010":
                return R.color.yellow_1010;
            case "clubsim":
                return R.color.pink_clubsim;
            case "sun":
                return R.color.yellow_sun;
            default:
                return R.color.cslOrange;
        }
    }

    public static int getClipboardBackgroundColor() {
        switch (appVariant) {
            case "1010":
                return android.R.color.black;
            case "clubsim":
                return android.R.color.white;
            default:
                return android.R.color.white;
        }
    }

    public static int getCallLog_recyclerView_background_color() {
        switch (appVariant) {
            case "1010":
                return android.R.color.black;
            case "clubsim":
                return android.R.color.white;
            default:
                return android.R.color.white;
        }
    }

    /**
     * The selected segment is filled with the accent, and its text uses
     * getSegmentTextColor_select. Unselected segments swap the two. E.g. for clubsim, selected
     * gives a pink_clubsim fill with white text, and unselected gives a white fill with
     * pink_clubsim text.
     */
    public static int getSegmentColor_select() {
        switch (appVariant) {
            case "1010":
                return R.color.yellow_1010;
            case "clubsim":
                return R.color.pink_clubsim;
            case "sun":
                return R.color.yellow_sun;
            default:
                return R.color.cslOrange;
        }
    }

    public static int getSegmentColor_notSelect() {
        switch (appVariant) {
            case "1010":
                return android.R.color.black;
            case "clubsim":
                return android.R.color.white;
            default:
                return android.R.color.white;
        }
    }

    /**
     * For 1010 the selected text is black on the yellow_1010 fill; all other values use white.
     */
    public static int getSegmentTextColor_select() {
        switch (appVariant) {
            case "1010":
                return android.R.color.black;
            case "clubsim":
                return android.R.color.white;
            default:
                return android.R.color.white;
        }
    }

    public static int getSegmentTextColor_notSelect() {
        switch (appVariant) {
            case "1010":
                return R.color.yellow_1010;
            case "clubsim":
                return R.color.pink_clubsim;
            case "sun":
                return R.color.yellow_sun;
            default:
                return R.color.cslOrange;
        }
    }

    /**
     * Returns a drawable id, not a color. Only 1010 has its own border; every other value shares
     * layout_border_csl.
     */
    public static int getCallLogBtnGroupBackground() {
        switch (appVariant) {
            case "1010":
                return R.drawable.layout_border_1010;
            case "clubsim":
                return R.drawable.layout_border_csl;
            case "sun":
                return R.drawable.layout_border_csl;
            default:
                return R.drawable.layout_border_csl;
        }
    }

    /**
     * Each of the four branches has its own button style drawable, so a new variant needs its own
     * entry here or it gets enable_button_style_csl.
     */
    public static int getCallSegmentBtnBackground() {
        switch (appVariant) {
            case "1010":
                return R.drawable.enable_button_style_1010;
            case "clubsim":
                return R.drawable.enable_button_style_clubsim;
            case "sun":
                return R.drawable.enable_button_style_sun;
            default:
                return R.drawable.enable_button_style_csl;
        }
    }

    /**
     * Only clubsim gets white text; every other value, "sun" included, gets black.
     */
    public static int getCallSegmentBtn_TextColor() {
        switch (appVariant) {
            case "1010":
                return android.R.color.black;
            case "clubsim":
                return android.R.color.white;
            default:
                return android.R.color.black;
        }
    }

    public static int getCallLogItem_TextColor() {
        switch (appVariant) {
            case "1010":
                return R.color.light_grey;
            case "clubsim":
                return android.R.color.black;
            default:
                return android.R.color.black;
        }
    }

    /**
     * With no "sun" case, both "sun" and the initial "csl" reach default and get tab_text_clubsim,
     * while "clubsim" itself gets black.
     */
    public static int getCallLogTabTextColor_highlight() {
        switch (appVariant) {
            case "1010":
                return android.R.color.black;
            case "clubsim":
                return android.R.color.black;
            default:
                return R.color.tab_text_clubsim;
        }
    }

    /**
     * Each branch gives a different id: light_grey for 1010, tab_text_clubsim for clubsim, white
     * for sun, and cslOrangeLight by default.
     */
    public static int getCallLogTabTextColor_notHighlight() {
        switch (appVariant) {
            case "1010":
                return R.color.light_grey;
            case "clubsim":
                return R.color.tab_text_clubsim;
            case "sun":
                return android.R.color.white;
            default:
                return R.color.cslOrangeLight;
        }
    }

    /**
     * Combined with the getter above, an unhighlighted tab is white on yellow_sun for sun,
     * cslOrangeLight on cslOrange by default, and light_grey on black for 1010.
     */
    public static int getCallLogTabBackgroungColor_notHighlight() {
        switch (appVariant) {
            case "1010":
                return android.R.color.black;
            case "clubsim":
                return R.color.tab_background_clubsim;
            case "sun":
                return R.color.yellow_sun;
            default:
                return R.color.cslOrange;
        }
    }

    /**
     * No "sun" case, so sun's underline is the default cslOrange, not yellow_sun.
     */
    public static int getCallLogTabUnderlineColor() {
        switch (appVariant) {
            case "1010":
                return android.R.color.black;
            case "clubsim":
                return R.color.pink_clubsim;
            default:
                return R.color.cslOrange;
        }
    }

    public static int getCallLog_edit_text_color() {
        switch (appVariant) {
            case "1010":
                return R.color.yellow_1010;
            case "clubsim":
                return R.color.pink_clubsim;
            case "sun":
                return R.color.yellow_sun;
            default:
                return R.color.cslOrange;
        }
    }

    /**
     * Resolves a resource id to text. The three arrays E119, E504 and E999 hold one entry per
     * variant, at index 0 for the default, 1 for 1010, 2 for clubsim and 3 for sun; e.g. with
     * "clubsim", R.array.E504 returns its element at index 2. Any other id is read with
     * Context.getString, so it must name a string resource.
     */
    public static String getStringResource(Context context, int resourceId) {
        switch (appVariant) {
            case "1010":
                if (resourceId == R.array.E119) {
                    // getStringArray loads the whole array; if it has fewer than two entries,
                    // indexing it throws ArrayIndexOutOfBoundsException.
                    String[] stringObject = context.getResources().getStringArray(R.array.E119);
                    return stringObject[1];
                } else if (resourceId == R.array.E504) {
                    String[] stringObject = context.getResources().getStringArray(R.array.E504);
                    return stringObject[1];
                } else if (resourceId == R.array.E999) {
                    String[] stringObject = context.getResources().getStringArray(R.array.E999);
                    return stringObject[1];
                } else
                    return context.getString(resourceId);

            case "clubsim":
                if (resourceId == R.array.E119) {
                    String[] stringObject = context.getResources().getStringArray(R.array.E119);
                    return stringObject[2];
                } else if (resourceId == R.array.E504) {
                    String[] stringObject = context.getResources().getStringArray(R.array.E504);
                    return stringObject[2];
                } else if (resourceId == R.array.E999) {
                    String[] stringObject = context.getResources().getStringArray(R.array.E999);
                    return stringObject[2];
                } else
                    return context.getString(resourceId);

            case "sun":
                if (resourceId == R.array.E119) {
                    String[] stringObject = context.getResources().getStringArray(R.array.E119);
                    // Index 3 is the highest used, so each of the three arrays needs at least four
                    // entries for sun to resolve.
                    return stringObject[3];
                } else if (resourceId == R.array.E504) {
                    String[] stringObject = context.getResources().getStringArray(R.array.E504);
                    return stringObject[3];
                } else if (resourceId == R.array.E999) {
                    String[] stringObject = context.getResources().getStringArray(R.array.E999);
                    return stringObject[3];
                } else
                    return context.getString(resourceId);

            // Covers "csl" and any unknown variant, taking the first element of each array, so
            // index 0 must exist in all three.
            default:
                if (resourceId == R.array.E119) {
                    String[] stringObject = context.getResources().getStringArray(R.array.E119);
                    return stringObject[0];
                } else if (resourceId == R.array.E504) {
                    String[] stringObject = context.getResources().getStringArray(R.array.E504);
                    return stringObject[0];
                } else if (resourceId == R.array.E999) {
                    String[] stringObject = context.getResources().getStringArray(R.array.E999);
                    return stringObject[0];
                } else
                    return context.getString(resourceId);
        }
    }

}
