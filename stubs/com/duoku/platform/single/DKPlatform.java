/*
 * Stand-in for the Baidu "duoku" single-player platform SDK (com.duoku.platform.single), a
 * third-party billing service that is not available here. It has no UI and no server: every call
 * answers at once, on the caller's thread, through the given callback.
 * - init answers {"function_code":5001}, the code the game's init callback takes for success;
 *   bdgameInit and bdgameExit answer the same JSON (the game only logs them).
 * - The pay centre answers UNPAID ({"function_status_code":3012}) unless a test has called
 *   setPaid(true); then it answers paid ({"function_status_code":3010}).
 */
package com.duoku.platform.single;

import android.app.Activity;

import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;

public class DKPlatform {

    private static final String DONE = "{\"function_code\":5001}";
    private static final String PAID = "{\"function_status_code\":3010}";
    private static final String UNPAID = "{\"function_status_code\":3012}";

    private static DKPlatform instance;
    private static volatile boolean paid;

    public static synchronized DKPlatform getInstance() {
        if (instance == null) {
            instance = new DKPlatform();
        }
        return instance;
    }

    /** For tests only: makes the pay centre answer paid (true) or unpaid (false, the default). */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public void init(Activity activity, boolean landscape, DKPlatformSettings.SdkMode mode, IDKSDKCallBack callBack) {
        callBack.onResponse(DONE);
    }

    public void bdgameInit(Activity activity, IDKSDKCallBack callBack) {
        callBack.onResponse(DONE);
    }

    public void bdgameExit(Activity activity, IDKSDKCallBack callBack) {
        callBack.onResponse(DONE);
    }

    public void invokePayCenterActivity(Activity activity, GamePropsInfo propsInfo, Object mmData, Object gbData,
                                        IDKSDKCallBack callBack) {
        callBack.onResponse(paid ? PAID : UNPAID);
    }
}
