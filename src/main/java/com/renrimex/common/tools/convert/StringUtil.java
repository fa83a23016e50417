package com.renrimex.common.tools.convert;

import java.util.Locale;

public class StringUtil {
    /** Counts under 10000 as they are, larger ones in units of 万 with one decimal: 12345 gives "1.2万". */
    public static String getNumberDisplayShort(long number) {
        if (number < 10000) {
            return String.valueOf(number);
        }
        return String.format(Locale.US, "%.1f万", number / 10000.0);
    }
}
