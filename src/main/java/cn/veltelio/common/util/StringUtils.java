package cn.veltelio.common.util;

import android.text.TextUtils;

/**
 * Checks and cleans text before it is stored in link parameters.
 */
public class StringUtils {

    /**
     * False for null, "" and whitespace-only text.
     */
    public static boolean hasContent(String text) {
        // trim only strips chars up to U+0020, so text made of non-breaking spaces counts as
        // content.
        return !TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim());
    }

    /**
     * Trims the text; call only with text that hasContent.
     */
    public static String normalize(String text) {
        // Null throws NullPointerException; whitespace inside the text is kept.
        return text.trim();
    }

    /**
     * Text with content and without control characters such as line breaks or tabs.
     */
    public static boolean isPlainText(String text) {
        if (!hasContent(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // This covers U+0000–U+001F and U+007F–U+009F, for example "\n" and "\t".
            if (Character.isISOControl(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
