package com.alvonex.cs.CallManager.util;

import java.util.Locale;

public class LangUtil {

    /**
     * True when the default locale's language is Chinese.
     */
    public static boolean isChinese() {
        return Locale.getDefault().getLanguage().equals(new Locale("zh").getLanguage());
    }
}
