package general;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the usage, top-up and bill screens show them: "17 Dec 2026" in English,
 * "2026年12月17日" in Chinese, optionally followed by the time of day.
 */
public class MyDate {

    public static String format(Date date, boolean isChinese) {
        return isChinese ? new SimpleDateFormat("yyyy年M月d日", Locale.CHINESE).format(date)
                : new SimpleDateFormat("d MMM yyyy", Locale.ENGLISH).format(date);
    }

    public static String formatWithTime(Date date, boolean isChinese) {
        return format(date, isChinese) + " " + new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(date);
    }

    /**
     * Reformats a date given as text in inPattern; text that does not parse is returned as it is.
     */
    public static String format(String date, String inPattern, boolean isChinese) {
        try {
            return format(new SimpleDateFormat(inPattern, Locale.ENGLISH).parse(date), isChinese);
        } catch (Exception e) {
            return date;
        }
    }
}
