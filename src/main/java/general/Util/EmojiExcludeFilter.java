/*
 * Removes characters whose Unicode category is SURROGATE or OTHER_SYMBOL from the text being
 * entered into a field, and leaves other characters in their order.
 */
package general.Util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter that drops emoji (surrogate pairs and other symbol characters) from typed text.
 */
public class EmojiExcludeFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        boolean dropped = false;
        for (int i = start; i < end; i++) {
            int type = Character.getType(source.charAt(i));
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                dropped = true;
            } else {
                kept.append(source.charAt(i));
            }
        }
        // Returning null tells the framework to accept the source as it is. A plain String
        // replacement is returned only when something was removed.
        return dropped ? kept.toString() : null;
    }
}
