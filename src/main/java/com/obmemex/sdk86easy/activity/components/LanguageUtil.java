package com.obmemex.sdk86easy.activity.components;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives the SDK screens the language the host app asked for: "zh-hant" Chinese as the app's own
 * screens have it (zh, which takes values-zh), anything else as a language tag ("en").
 */
public class LanguageUtil {

    public static Context attachBaseContext(Context context, String language) {
        Locale locale = "zh-hant".equalsIgnoreCase(language) ? new Locale("zh") : Locale.forLanguageTag(language);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
