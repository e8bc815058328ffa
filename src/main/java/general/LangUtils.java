/*
 * Switches the app's language by building contexts whose configuration carries a chosen locale.
 * onAttach reads the saved code from the "LANGUAGE" preferences and passes it to setLocale, which
 * picks updateResources from API 24 and createConfigResources below it; changeLang and wrap are
 * separate entry points. changeLang and createConfigResources narrow the code to Chinese or
 * English, while the other paths use the code as given.
 */
package general;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import androidx.annotation.RequiresApi;
import androidx.appcompat.view.ContextThemeWrapper;

import com.IOIO.cs.R;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public class LangUtils {

    public static ContextWrapper changeLang(Context context, String lang_code) {
        PrintLog.e("LangUtils: changeLang: pass: ", lang_code);
        PrintLog.e("LangUtils: default: ", context.getResources().getConfiguration().locale.getLanguage());
        Locale sysLocale = null;
        Resources rs = context.getResources();
        Configuration config = rs.getConfiguration();
        // Only "zh", in any case, selects Chinese; every other code, including an empty one, falls
        // back to English.
        if (lang_code.equalsIgnoreCase("zh")) {
            sysLocale = new Locale("zh");
        } else {
            sysLocale = new Locale("en");
        }

        final int sdk = Build.VERSION.SDK_INT;
        // From API 24 the target goes at the head of a locale list; older versions also change the
        // JVM default locale.
        if (sdk >= Build.VERSION_CODES.N) {
            config = setLocaleForApi24(config, sysLocale);
        } else {
            Locale.setDefault(sysLocale);
            config.setLocale(sysLocale);
        }

        // Newer versions return a separate configured context; older ones change the context's own
        // resources in place.
        if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            context = context.createConfigurationContext(config);
        } else {
            context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        }
        return new ContextWrapper(context);
    }

    /**
     * 读取已保存的语言并切换，未保存时使用 defaultLanguage
     */
    public static Context onAttach(Context context, String defaultLanguage) {
        String lang = context.getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE).getString("LANGUAGE", defaultLanguage);
        return setLocale(context, lang);
    }

    /**
     * 获取已设置的语言
     */
    public static Context onAttach(Context context) {
        // Without a saved choice the JVM default locale's language is used, such as "en" on an
        // English device.
        String lang = context.getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE).getString("LANGUAGE", Locale.getDefault().getLanguage());
        // 切换语言的context
        return setLocale(context, lang);
    }

    /**
     * 切换语言
     */
    public static Context setLocale(Context context, String language) {
        // The branches differ: from API 24 a code such as "fr" is applied as given, while below it
        // "fr" becomes English.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateResources(context, language);
        }
        return createConfigResources(context, language);
    }

    /**
     * API 24以下更改语言方式
     */
    public static ContextThemeWrapper createConfigResources(Context context,
                                                            String language) {

        Locale locale;
        if (language.equalsIgnoreCase("zh")) {
            locale = new Locale("zh");
        } else {
            locale = new Locale("en");
        }

        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);

        context.createConfigurationContext(configuration);

        ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.AppTheme) {
            @Override
            public void applyOverrideConfiguration(Configuration overrideConfiguration) {
                // Any override configuration applied to the wrapper is overwritten with the
                // locale-bearing configuration before the theme wrapper uses it.
                if (overrideConfiguration != null) {
                    overrideConfiguration.setTo(configuration);
                }
                super.applyOverrideConfiguration(overrideConfiguration);
            }
        };

        return wrapper;
    }

    /**
     * API 24更改语言方式
     */
    @TargetApi(Build.VERSION_CODES.N)
    public static Context updateResources(Context context, String language) {
        Resources resources = context.getResources();
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // Layout direction follows the locale, so a right-to-left language also flips the layout.
        configuration.setLayoutDirection(locale);
        context = context.createConfigurationContext(configuration);
        return context;
    }

    /**
     * 通过 updateConfiguration 更改语言
     */
    @TargetApi(Build.VERSION_CODES.N)
    public static ContextWrapper wrap(Context context, String language) {
        Resources res = context.getResources();
        Configuration configuration = res.getConfiguration();
        // Sets the older locale field and updates the existing resources, so the change happens in
        // place rather than in a new context.
        configuration.locale = new Locale(language);
        res.updateConfiguration(configuration, res.getDisplayMetrics());
        return new ContextWrapper(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private static Configuration setLocaleForApi24(Configuration config, Locale target) {
        // A LinkedHashSet keeps insertion order and drops repeats: target zh with a device list of
        // en, zh gives zh, en.
        Set<Locale> set = new LinkedHashSet<>();
        // bring the target locale to the front of the list
        set.add(target);

        LocaleList all = LocaleList.getDefault();
        for (int i = 0; i < all.size(); i++) {
            // append other locales supported by the user
            set.add(all.get(i));
        }

        Locale[] locales = set.toArray(new Locale[0]);
        config.setLocale(locales[0]);
        config.setLocales(new LocaleList(locales));
        return config;
    }

}
