/*
 * Reads and writes per-page style colors, kept as strings in SharedPrefHelper, and turns them into
 * Android color ints. applyConfig stores a StyleConfig's raw values under fixed key prefixes
 * joined with the page url. Each getter reads that same prefix plus url, strips line breaks and
 * outer spaces, and parses the first 6- or 8-digit hex run, falling back to a static default when
 * there is none. The floating colors use one global key without a url. createColorStateList turns
 * two resolved colors into a pressed/focused/normal state list.
 */
package cn.veltelio;

import android.content.res.ColorStateList;
import android.graphics.Color;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ColorConfig {
    /**
     * Fallbacks returned when the stored text holds no hex run; nothing in this class reassigns
     * them.
     */
    private static int floatBgColorDefault = Color.BLACK;
    private static int leftMenuNormalDefault = Color.BLACK;
    private static int rightMenuNormalDefault = Color.BLACK;
    private static int darkFallbackColor = Color.BLACK;
    private static int leftMenuPressedDefault = Color.GRAY;
    private static int rightMenuPressedDefault = Color.GRAY;
    private static int topBarDefault = Color.WHITE;
    private static int spareDefaultColor = Color.WHITE; //备用颜色
    private static int spareDefaultColorTwo = Color.WHITE; //备用颜色
    private static int spareDefaultColorThree = Color.WHITE;
    private static int socialPopUpBgDefault = Color.WHITE;
    private static int  floatTextColorDefault = Color.WHITE;
    private static int socialShareKitDefault = 0;

    /**
     * Each per-page saver and getter appends the url to the same prefix, so a getter only sees
     * what was saved for that exact url string.
     */
    private static String topBarKey = "WebViewTopBar";
    private static String bottomBarKey = "webview_bottom";
    private static String leftMenuNormalKey = "WebViewLeftMenuNormal";
    private static String leftMenuPressedKey = "WebViewLeftMenuPressed";
    private static String rightMenuNormalKey = "WebViewRightMenuNormal";
    private static String rightMenuPressedKey = "WebViewRightMenuPressed";
    private static String socialPopUpBgKey = "SocialPopUpBg";
    private static String  socialPopUpTextKey="SocialPopUpText";
    private static String socialShareKitKey = "SocialShareKit";
    /**
     * These two keys get no url suffix, so the floating text and background colors are shared by
     * every page.
     */
    private static String floatTextColorKey="mw_float_text_color";
    private static String floatBgColorKey="mw_float_bg_color";



    /**
     * Returns the first run of 8 hex digits, or else 6, without any '#', or an empty string when
     * there is none. The 8-digit branch is tried first at each position, so "AABBCCDDEE" yields
     * "AABBCCDD".
     */
    private static String extractColorHex(String rawColor) {
        final String hexPattern = "([0-9A-Fa-f]{8})|([0-9A-Fa-f]{6})";
        Pattern pattern = Pattern.compile(hexPattern);
        Matcher matcher = pattern.matcher(rawColor);
        if (matcher.find()) {
            return matcher.group();
        } else {
            return "";
        }
    }

    /**
     * Every caller checks isColorHex first, so the extracted text is never empty and charAt(0)
     * cannot throw. The text holds only hex digits, so '#' is put in front: "ff0000" becomes
     * "#ff0000", which parseColor reads as RRGGBB; 8 digits are read as AARRGGBB.
     */
    private static int parseColorValue(String rawColor) {
        String colorString = extractColorHex(rawColor);
        String flag = "#";
        if (!flag.equalsIgnoreCase(String.valueOf(colorString.charAt(0)))) {
            colorString = flag + colorString;
        }
        return Color.parseColor(colorString);
    }

    /**
     * Uses find rather than matches, so any text containing six hex digits passes; for example
     * "color: 00FF00;" is accepted and later parsed as 00FF00. It uses the same pattern as
     * extractColorHex, which keeps the check and the extraction in step.
     */
    private static boolean isColorHex(String hex) {
        String patternHex = "([0-9A-Fa-f]{8})|([0-9A-Fa-f]{6})";
        Pattern pattern = Pattern.compile(patternHex);
        Matcher matcher = pattern.matcher(hex);
        if (matcher.find()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only the whole string "0" or "1" passes.
     */
    private static boolean isZeroOrOne(String value) {
        String patternBool = "(0|1)";
        Pattern pattern = Pattern.compile(patternBool);
        Matcher matcher = pattern.matcher(value);
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Key is the prefix plus the url. CR and LF are removed and the ends are trimmed before
     * matching; an empty or non-hex value gives white.
     */
    public static int topBarColor(String url) {
        String rawColor = cn.veltelio.common.util.SharedPrefHelper.getInstance().getStringOrEmpty(topBarKey + url).replaceAll("\r", "").replaceAll("\n", "").trim();
        if (isColorHex(rawColor)) {
            return parseColorValue(rawColor);
        } else {
            return topBarDefault;
        }
    }

    /**
     * Same read-strip-parse path as topBarColor, with black as the fallback.
     */
    public static int leftMenuNormalColor(String url) {
        String rawColor = cn.veltelio.common.util.SharedPrefHelper.getInstance().getStringOrEmpty(leftMenuNormalKey + url).replaceAll("\r", "").replaceAll("\n", "").trim();
        if (isColorHex(rawColor)) {
            return parseColorValue(rawColor);
        } else {
            return leftMenuNormalDefault;
        }
    }

    /**
     * Same path, with gray as the fallback.
     */
    public static int leftMenuPressedColor(String url) {
        String rawColor = cn.veltelio.common.util.SharedPrefHelper.getInstance().getStringOrEmpty(leftMenuPressedKey + url).replaceAll("\r", "").replaceAll("\n", "").trim();
        if (isColorHex(rawColor)) {
            return parseColorValue(rawColor);
        } else {
            return leftMenuPressedDefault;
        }
    }

    public static int rightMenuNormalColor(String url) {
        String rawColor = cn.veltelio.common.util.SharedPrefHelper.getInstance().getStringOrEmpty(rightMenuNormalKey + url).replaceAll("\r", "").replaceAll("\n", "").trim();
        if (isColorHex(rawColor)) {
            return parseColorValue(rawColor);
        } else {
            return rightMenuNormalDefault;
        }
    }

    public static int rightMenuPressedColor(String url) {
        String rawColor = cn.veltelio.common.util.SharedPrefHelper.getInstance().getStringOrEmpty(rightMenuPressedKey + url).replaceAll("\r", "").replaceAll("\n", "").trim();
        if (isColorHex(rawColor)) {
            return parseColorValue(rawColor);
        } else {
            return rightMenuPressedDefault;
        }
    }

    public static int socialPopUpBgColor(String url) {
        String rawColor = cn.veltelio.common.util.SharedPrefHelper.getInstance().getStringOrEmpty(socialPopUpBgKey + url).replaceAll("\r", "").replaceAll("\n", "").trim();
        if (isColorHex(rawColor)) {
            return parseColorValue(rawColor);
        } else {
            return socialPopUpBgDefault;
        }
    }

    /**
     * After cleaning, the value must be exactly "0" or "1", so parseInt cannot throw. Anything
     * else, such as "01" or an empty string, returns 0.
     */
    public static int socialShareKitValue(String url) {
        String rawValue = cn.veltelio.common.util.SharedPrefHelper.getInstance().getStringOrEmpty(socialShareKitKey + url).replaceAll("\r", "").replaceAll("\n", "").trim();
        if (isZeroOrOne(rawValue)) {
            return Integer.parseInt(rawValue);
        } else {
            return socialShareKitDefault;
        }
    }

    /**
     * Unlike the per-page getters, this one does not strip line breaks, but isColorHex still finds
     * a hex run inside the text. Defaults to white.
     */
    public static int floatTextColor(){
        String rawColor = cn.veltelio.common.util.SharedPrefHelper.getInstance().getStringOrEmpty(floatTextColorKey);
        if (isColorHex(rawColor)) {
            return parseColorValue(rawColor);
        } else {
            return floatTextColorDefault;
        }
    }

    /**
     * Stores the text unchecked; it is only validated when floatTextColor reads it back, so an
     * invalid value silently gives the default.
     */
    public static void setFloatTextColor(String rawColor) {
        cn.veltelio.common.util.SharedPrefHelper.getInstance().putString(floatTextColorKey, rawColor);
    }

    /**
     * Same lookup as floatTextColor, defaulting to black.
     */
    public static int floatBgColor(){
        String rawColor = cn.veltelio.common.util.SharedPrefHelper.getInstance().getStringOrEmpty(floatBgColorKey);
        if (isColorHex(rawColor)) {
            return parseColorValue(rawColor);
        } else {
            return floatBgColorDefault;
        }
    }

    public static void setFloatBgColor(String rawColor) {
        cn.veltelio.common.util.SharedPrefHelper.getInstance().putString(floatBgColorKey, rawColor);
    }


    /**
     * A null config leaves every stored value unchanged. The left and right menus get the same
     * normal and pressed values. The top bar is stored from the type field, so that field's text
     * is what topBarColor later tries to parse.
     */
    static void applyConfig(String url, cn.veltelio.common.model.config.StyleConfig styleConfig) {
        if (styleConfig != null) {
            ColorConfig.saveLeftMenuNormalColor(url, styleConfig.menuNormal);
            ColorConfig.saveLeftMenuPressedColor(url, styleConfig.menuPressed);
            ColorConfig.saveRightMenuNormalColor(url, styleConfig.menuNormal);
            ColorConfig.saveRightMenuPressedColor(url, styleConfig.menuPressed);
            ColorConfig.saveTopBarColor(url, styleConfig.type);
            ColorConfig.saveSocialPopUpBgColor(url,styleConfig.socialPopUpBg);
            ColorConfig.saveSocialShareKitValue(url,styleConfig.socialShareKit);
        }
    }

    /**
     * String.valueOf turns null into the text "null", which has no hex run, so the getter falls
     * back to white. If the write throws, an empty string is stored instead, which also reads back
     * as the default.
     */
    static void saveTopBarColor(String url, String rawColor) {
        try {
            cn.veltelio.common.util.SharedPrefHelper.getInstance().putString(topBarKey + url, String.valueOf(rawColor));
        } catch (Exception e) {
            cn.veltelio.common.util.SharedPrefHelper.getInstance().putString(topBarKey + url, "");
        }
    }

    private static void saveLeftMenuNormalColor(String url, String rawColor) {
        try {
            cn.veltelio.common.util.SharedPrefHelper.getInstance().putString(leftMenuNormalKey + url, String.valueOf(rawColor));
        } catch (Exception e) {
            cn.veltelio.common.util.SharedPrefHelper.getInstance().putString(leftMenuNormalKey + url, "");
        }
    }

    /**
     * Unlike the two savers above, this one passes the value on without String.valueOf.
     */
    private static void saveLeftMenuPressedColor(String url, String rawColor) {
        try {
            cn.veltelio.common.util.SharedPrefHelper.getInstance().putString(leftMenuPressedKey + url, rawColor);
        } catch (Exception e) {
            cn.veltelio.common.util.SharedPrefHelper.getInstance().putString(leftMenuPressedKey + url, "");
        }

    }

    private static void saveRightMenuNormalColor(String url, String rawColor) {
        try {
            cn.veltelio.common.util.SharedPrefHelper.getInstance().putString(rightMenuNormalKey + url, rawColor);
        } catch (Exception e) {
            cn.veltelio.common.util.SharedPrefHelper.getInstance().putString(rightMenuNormalKey + url, "");
        }
    }

    private static void saveRightMenuPressedColor(String url, String rawColor) {
        try {
            cn.veltelio.common.util.SharedPrefHelper.getInstance().putString(rightMenuPressedKey + url, rawColor);
        } catch (Exception e) {
            cn.veltelio.common.util.SharedPrefHelper.getInstance().putString(rightMenuPressedKey + url, "");
        }

    }

    private static void saveSocialPopUpBgColor(String url, String rawColor){
        try {
            cn.veltelio.common.util.SharedPrefHelper.getInstance().putString(socialPopUpBgKey + url, rawColor);
        } catch (Exception e) {
            cn.veltelio.common.util.SharedPrefHelper.getInstance().putString(socialPopUpBgKey + url, "");
        }
    }

    private static void saveSocialShareKitValue(String url, String rawValue){
        try {
            cn.veltelio.common.util.SharedPrefHelper.getInstance().putString(socialShareKitKey + url, rawValue);
        } catch (Exception e) {
            cn.veltelio.common.util.SharedPrefHelper.getInstance().putString(socialShareKitKey + url, "");
        }
    }

    /**
     * The pressed color doubles as the focused color, and the normal color as the disabled one.
     */
    public static ColorStateList createColorStateList(int normal, int pressed) {
        return createColorStateList(normal, pressed, pressed, normal);
    }

    /**
     * ColorStateList uses the first state set contained in the view's state, so order matters.
     * Pressed and enabled gives pressed; enabled and focused gives focused; any other enabled
     * state gives normal; disabled but focused gives focused; disabled in a focused window gives
     * unable; the empty set catches the rest as normal. Putting the plain enabled entry first
     * would hide the pressed and focused colors.
     */
    private static ColorStateList createColorStateList(int normal, int pressed, int focused, int unable) {
        int[] colors = new int[]{pressed, focused, normal, focused, unable, normal};
        int[][] states = new int[6][];
        states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        states[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_focused};
        states[2] = new int[]{android.R.attr.state_enabled};
        states[3] = new int[]{android.R.attr.state_focused};
        states[4] = new int[]{android.R.attr.state_window_focused};
        states[5] = new int[]{};
        return new ColorStateList(states, colors);
    }

}
