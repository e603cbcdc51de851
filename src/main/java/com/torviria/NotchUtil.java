/*
 * Detects a screen notch and reports its height scaled to a 1080-pixel reference height.
 * getNotchHeight runs four vendor checks and then the API 28 DisplayCutout check, in that order.
 * The first check that finds a notch writes its pixel height into the shared static notchHeight,
 * and short-circuiting skips the rest. notchHeight is static and is written only on detection, so
 * a value from an earlier call stays until a later detection overwrites it.
 */
package com.torviria;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class NotchUtil {

    public static final String LOG_TAG = "pu->thr_Shipei";
    /**
     * The feature argument that hasVivoNotch passes to FtFeature.isFeatureSupport.
     */
    public static final int VIVO_GROOVE_FEATURE = 32;

    private NotchUtil() {
    }

    private static NotchUtil instance = null;
    /**
     * Holds the notch height in pixels as a decimal string, and starts as "0". Every writer stores
     * String.valueOf of an int, which keeps it parseable by Integer.parseInt in getNotchHeight.
     */
    private static String notchHeight = "0";

    public static final int DEFAULT_INSET_DP = 8;

    /**
     * A lazily created singleton; synchronized so concurrent first calls still create only one
     * instance.
     */
    public static synchronized NotchUtil getInstance() {
        if (instance == null) {
            instance = new NotchUtil();
        }
        return instance;
    }

    public String getNotchHeight(Activity activity) {
        // Order matters: once a vendor check returns true, the later checks are skipped. That
        // includes applyDisplayCutout, which also changes the window's cutout mode.
        if(hasMiuiNotch(activity) || hasHuaweiNotch(activity) || hasOppoNotch(activity) || hasVivoNotch(activity) || applyDisplayCutout(activity) != null)
        {
            Log.w(LOG_TAG, "getLiuHaiHeight 刘海屏 height= " + notchHeight);
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            // Scales the pixel height to a 1080-pixel-tall reference, e.g. 80 px on a
            // 2160-pixel-high screen gives "40.0".
            return "" + ((float)1080 / dm.heightPixels) * Integer.parseInt(notchHeight);
        }
        else
        {
            Log.w(LOG_TAG, "getLiuHaiHeight 非刘海屏 height= " + notchHeight);
            return "0";
        }
    }

    // android 9 , 官方API
    public static DisplayCutout applyDisplayCutout(Activity activity) {
        // Besides returning the cutout, this stores its top safe inset as notchHeight and sets the
        // window to LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER, so calling it changes the window layout.
        final View view = activity.getWindow().getDecorView();
        // Needs API 28 and an attached window; before attachment getRootWindowInsets returns
        // null and no cutout is reported.
        if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final WindowInsets windowInsets = view.getRootWindowInsets();
            DisplayCutout displayCutout = null;
            if (windowInsets != null && windowInsets.getDisplayCutout() != null) {
                displayCutout = windowInsets.getDisplayCutout();
                // getSafeInsetTop is in pixels, the same unit the other checks store.
                NotchUtil.notchHeight = String.valueOf(displayCutout.getSafeInsetTop());
                WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
                // setAttributes must be called for the changed mode to take effect on the window.
                activity.getWindow().setAttributes(layoutParams);
            }
            return displayCutout;
        }
        return null;
    }

    public static boolean hasMiuiNotch(Activity activity) {
        // getSystemProperty returns an empty string when the lookup fails, so an unreadable
        // property counts as no notch.
        boolean ret = "1".equals(SystemPropertyUtil.getSystemProperty("ro.miui.notch"));
        if (ret) {
            int resourceId = activity.getResources().getIdentifier("notch_height", "dimen",
                    "android");
            // getIdentifier returns 0 for a missing resource; the notch is then still reported,
            // but notchHeight keeps its earlier value.
            if (resourceId > 0) {
                notchHeight = String.valueOf(activity.getResources().getDimensionPixelSize(resourceId));
            }
        }
        return ret;
    }

    public static boolean hasHuaweiNotch(Activity activity)
    {
        boolean ret = false;
        try {
            ClassLoader cl = activity.getClassLoader();
            // Loading the class by reflection lets this run where the class is absent. The
            // ClassNotFoundException is caught, and the method returns false.
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // Passing the class as the receiver works because invoke ignores the receiver for a
            // static method.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
            Log.w(LOG_TAG, "ret" + ret);
            if (ret) {
                int[] huaweiSizeRet = getHuaweiNotchSize(activity);
                // Index 1 of the size pair is taken as the height. If the lookup fails,
                // getHuaweiNotchSize returns {0, 0}, which makes this "0".
                notchHeight = String.valueOf(huaweiSizeRet[1]);
                Log.w(LOG_TAG, "height33-->" + notchHeight);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "isHuaweiScreenHasGroove Exception");
        } catch (Throwable t) {
            // errors are ignored; the result found so far is returned
        }
        // If an exception follows a successful invoke, ret stays true.
        return ret;
    }

    public static int[] getHuaweiNotchSize(Activity activity) {
        // This {0, 0} default is returned if the reflective lookup fails before invoke assigns a
        // result.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = activity.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
            Log.w(LOG_TAG, "ret" + ret);
        } catch (ClassNotFoundException e) {
            Log.e(LOG_TAG, "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e(LOG_TAG, "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e(LOG_TAG, "getNotchSize Exception");
        } catch (Throwable t) {
            // errors are ignored; the size found so far is returned
        }
        return ret;
    }

    public static boolean hasOppoNotch(Activity activity) {
        boolean ret = activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        if (ret) {
            // fixed notch height used for OPPO devices
            notchHeight = "80";
        }
        return ret;
    }

    public static boolean hasVivoNotch(Activity activity) {
        boolean ret = false;
        try {
            ClassLoader cl = activity.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(FtFeature, VIVO_GROOVE_FEATURE);
            if(ret) {
                // Stores 27 dp in pixels; for example, at density 3.0 that is 27 × 3.0 + 0.5 =
                // 81.5, truncated to 81.
                notchHeight = String.valueOf(dpToPx(activity, 27));
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "isVivoScreenHasGroove Exception");
        } catch (Throwable t) {
            // errors are ignored; the result found so far is returned
        }
        return ret;
    }
    /**
     * 将dp转换为px
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) ((dp * scale) + 0.5f);
    }
}
