/*
 * Holds a constant NONE of 0 and a helper that turns null or empty strings into null.
 */
package text;

import android.text.TextUtils;

import java.util.regex.Pattern;

public abstract class Placeholders {
    public static final int NONE;

    static {
        NONE = 0;
        Pattern.compile("\\$\\{(.*?)\\}");
    }

    public static String nullIfEmpty(String text) {
        // True for null and for length 0, while a whitespace-only string is returned unchanged.
        if (TextUtils.isEmpty(text)) {
            return null;
        } else {
            return text;
        }
    }
}
