package com.obmemex.sdk86easy.activity.components;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives the SDK screens the language the host app asked for: "zh-hant" traditional Chinese,
 * anything else as a language tag ("en").
 */
public class LanguageUtil {

    public static Context attachBaseContext(Context context, String language) {
        Locale locale = "zh-hant".equalsIgnoreCase(language) ? Locale.TRADITIONAL_CHINESE : Locale.forLanguageTag(language);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
