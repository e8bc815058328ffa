package com.alvonex.cs.CallManager.util;

public class StringUtil {

    /**
     * True when every character is 7-bit ASCII (an empty text is ASCII too).
     */
    public static boolean isPureAscii(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) > 127) return false;
        }
        return true;
    }
}
