package com.alvonex.cs.CallManager.help;

import android.content.Context;

import com.alvonex.cs.CallManager.util.LangUtil;

/**
 * Builds the address of a call manager help page from its key. A key is either a full address
 * or a page name under the portal's help folder; the app's language is added as "lang=chi|eng".
 */
public class HelpPageUtil {

    public static final String HELP_BASE_URL = "https://portal.example/cs/help/";

    public static String getLink(String key, Context context) {
        String lang = context.getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE).getString("LANGUAGE", "");
        boolean chinese = lang.equalsIgnoreCase("zh") || (!lang.equalsIgnoreCase("en") && LangUtil.isChinese());

        String link = key.startsWith("http") ? key : HELP_BASE_URL + key;
        return link + (link.contains("?") ? "&" : "?") + "lang=" + (chinese ? "chi" : "eng");
    }

    public static String getLink(int resId, Context context) {
        return getLink(context.getString(resId), context);
    }
}
