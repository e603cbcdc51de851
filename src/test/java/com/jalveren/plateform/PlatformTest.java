/*
 * Drives the SDK through FYActivity.unityCall as Unity would: init and app info, payment, exit and
 * logout. Each call either returns a string at once or leaves a tagged message that Unity.answer
 * reads. Some tests set static switches on FYJavaUnityBridge and DKPlatform, or call FYSDK
 * directly. Unity.start clears the messages and the paid flag first.
 */
package com.jalveren.plateform;

import static com.jalveren.plateform.Unity.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Build;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.duoku.platform.single.DKPlatform;
import com.jalveren.gamesdk.activity.FYActivity;
import com.jalveren.gamesdk.bridge.FYJavaUnityBridge;
import com.jalveren.gamesdk.bridge.FYSDK;
import com.jalveren.gamesdk.model.ResultBase;
import com.jalveren.gamesdk.util.SharedPrefsKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

    /**
     * One order shared by the pay tests; a successful pay must echo its orderNo.
     */
    private static final String ORDER = "{\"roleId\":\"7\",\"itemType\":1,\"itemPrice\":6,\"orderNo\":\"20240101123456789\","
            + "\"notifyUrl\":\"http://pay.example/notify\",\"point\":\"gems60\",\"itemName\":\"60 gems\"}";

    @Test
    public void sdkInitThenAppInfoFromManifestAndDevice() {
        // Set before start, this ANDROID_ID is what getAppInfo later reports under imei.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        Unity.start();
        FYActivity.unityCall("sdkInit", "{\"sourceId\":13001}");
        assertEquals("sdkInit succ", answer("sdkInit").getString("msg"));
        // isSdkInited answers synchronously, with the string true.
        assertEquals("true", FYActivity.unityCall("isSdkInited", ""));

        JSONObject info = JSON.parseObject(FYActivity.unityCall("getAppInfo", ""));
        assertEquals("jalveren", info.getString("channelId"));
        // regId echoes the sourceId passed to sdkInit just above.
        assertEquals("13001", info.getString("regId"));
        assertEquals("duoku", info.getString("payChnl"));
        assertEquals("1.0.1", info.getString("versionName"));
        assertEquals("1.0", info.getString("versionCode"));
        assertEquals(true, info.getBoolean("is3rdPay"));
        assertEquals(false, info.getBoolean("is3rdExit"));
        assertEquals("a1b2c3", info.getString("imei"));
        // The device fields are compared against Build itself rather than against literals.
        assertEquals(Build.MODEL, info.getString("mobileMode"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), info.getString("sdkVersion"));
        assertEquals("com.jalveren.gamesdk", info.getString("packageName"));
    }

    @Test
    public void paidPayGivesUnityTheOrderNo() {
        Unity.start();
        // The paid flag is raised only for this call and dropped at once, so no later pay sees it.
        DKPlatform.setPaid(true);
        FYActivity.unityCall("pay", ORDER);
        DKPlatform.setPaid(false);
        // Result 0 means paid; the order number travels inside msg.
        assertEquals(0, answer("pay").getIntValue("result"));
        assertEquals("20240101123456789", answer("pay").getJSONObject("msg").getString("orderNo"));
    }

    @Test
    public void unpaidPayGivesUnityTheFailure() {
        Unity.start();
        // Unity.start left the paid flag false, so the pay fails with result 1 and the failure
        // text.
        FYActivity.unityCall("pay", ORDER);
        assertEquals(1, answer("pay").getIntValue("result"));
        assertEquals("3rd sdk pay failed", answer("pay").getString("msg"));
    }

    @Test
    public void payWithoutOrderNoGivesUnityTheFailure() {
        Unity.start();
        // An order with no orderNo must also fail with result 1.
        FYActivity.unityCall("pay", "{\"roleId\":\"7\",\"itemPrice\":6}");
        assertEquals(1, answer("pay").getIntValue("result"));
    }

    @Test
    public void sdkInitAndLogoutAnswerTheirCallbacks() throws Exception {
        AppActivity activity = Unity.start().get();
        Field config = FYSDK.class.getDeclaredField("sdkConfig");
        config.setAccessible(true);
        // sdkConfig is private and static; setting it to null drops any config kept from earlier
        // use before init runs again.
        config.set(null, null);
        List<ResultBase> results = new ArrayList<>();
        // Both callbacks are checked right after the calls with no looper run, so each must answer
        // synchronously, with code 0.
        FYSDK.getInstance().init(activity, "{\"sourceId\":13001}", results::add);
        FYSDK.getInstance().logout(activity, null, results::add);
        assertEquals(2, results.size());
        assertEquals(0, results.get(0).getCode());
        assertEquals(0, results.get(1).getCode());
    }

    @Test
    public void exitAnswersUnityAtOnce() {
        Unity.start();
        FYActivity.unityCall("exit", "");
        // Without the third-party switch, exit answers at once with msg "{}".
        assertEquals("{}", answer("exit").getString("msg"));
    }

    @Test
    public void thirdPartyExitGoesThroughThePlatformSdk() {
        Unity.start();
        // With is3rdExit set, the exit answer carries the platform's success text instead of an
        // empty msg.
        FYJavaUnityBridge.is3rdExit = true;
        FYActivity.unityCall("exit", "");
        assertEquals(0, answer("exit").getIntValue("result"));
        assertEquals("3rd sdk exit succ", answer("exit").getString("msg"));
    }

    @Test
    public void logoutForgetsTheSavedAccount() {
        AppActivity activity = Unity.start().get();
        SharedPrefsKeys.savePref(activity, SharedPrefsKeys.ACCOUNT_KEY, "player1");
        assertEquals("true", FYActivity.unityCall("logout", ""));
        // The saved account is overwritten with an empty string rather than removed, since the
        // null default is not returned.
        assertEquals("", SharedPrefsKeys.getPref(activity, SharedPrefsKeys.ACCOUNT_KEY, null));
    }

    @Test
    public void thirdPartyLogoutIsLeftToTheAdapter() {
        AppActivity activity = Unity.start().get();
        // With is3rdLogout set, logout still returns true, but it keeps the saved account and
        // sends Unity no logout message.
        FYJavaUnityBridge.is3rdLogout = true;
        SharedPrefsKeys.savePref(activity, SharedPrefsKeys.ACCOUNT_KEY, "player1");
        assertEquals("true", FYActivity.unityCall("logout", ""));
        assertEquals("player1", SharedPrefsKeys.getPref(activity, SharedPrefsKeys.ACCOUNT_KEY, null));
        assertNull(answer("logout"));
    }
}
