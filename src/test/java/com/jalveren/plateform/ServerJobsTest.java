/*
 * Runs each server-backed job end to end. A unityCall or FYSDK call reaches GameServerStub,
 * started in-process; the forms and URLs it recorded are checked, and the answer that reaches
 * UnityPlayer.messages is read back. Answers land after the call returns, so every read goes
 * through await, which polls every 100 ms. unity() takes each message off the list, so two calls
 * with the same tag are matched to their answers in turn.
 */
package com.jalveren.plateform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalveren.gamesdk.activity.FYActivity;
import com.jalveren.gamesdk.bridge.FYSDK;
import com.jalveren.gamesdk.controller.LoginController;
import com.jalveren.gamesdk.model.LoginParams;
import com.jalveren.gamesdk.model.ResultBase;
import com.jalveren.gamesdk.util.HttpUtil;
import com.jalveren.gamesdk.util.PreferenceUtils;
import com.jalveren.stub.GameServerStub;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import okhttp3.OkHttpClient;

/** The server-backed jobs, from unityCall to the Unity message, against the stand-in game server. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    private AppActivity activity;

    @Before
    public void start() throws Exception {
        GameServerStub.start();
        // The notch height the server returns for this device's model; the start-up request stores
        // it, and the first test expects 88 back.
        GameServerStub.notchHeights.put(Build.MODEL, 88);
        // these statics outlive each test's application
        clear(PreferenceUtils.class, "prefs");
        clear(PreferenceUtils.class, "editor");
        // Cleared so each test begins without an SDK config; baseConfig fills it again, as the
        // account server check below shows.
        clear(FYSDK.class, "sdkConfig");
        UnityPlayer.messages.clear();
        // GameServerStub's recordings are static lists, so without this, earlier tests' forms and
        // URLs would satisfy form() and the URL checks.
        GameServerStub.received.clear();
        GameServerStub.urls.clear();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // the start's notch fetch is answered here, so that no late answer reaches another test
        await(() -> PreferenceUtils.getString(activity, "key_phoneNotchHeight").isEmpty() ? null : true);
    }

    @Test
    public void startStoresTheServersNotchHeight() throws Exception {
        assertEquals(Build.MODEL, form("gamePhoneModel").get("mobileMode"));
        assertEquals("88", PreferenceUtils.getString(activity, "key_phoneNotchHeight"));
        assertTrue(GameServerStub.urls.contains("https://api.gameservice.example/mjService"));
        // screenTopHeight scales the stored height to a screen 1080 pixels high: with heightPixels
        // 1920, 88 × 1080 / 1920 gives 49.5. The string answer is compared within 0.01.
        float height = 88 * (1080f / activity.getResources().getDisplayMetrics().heightPixels);
        assertEquals(height, Float.parseFloat(FYActivity.unityCall("screenTopHeight", "")), 0.01);
    }

    @Test
    public void baseConfigAnswersTheServersConfigAndKeepsItsAddresses() throws Exception {
        JSONObject config = baseConfig();
        assertEquals("2", config.getString("netType"));
        assertEquals("13001", config.getJSONObject("data").getString("sourceId"));
        assertEquals("1.0", form("gameConfGetU3D").get("version"));
        assertTrue(GameServerStub.urls.contains("https://api.game.example/mjService"));
        // The base address is stored without the service path, and the account server address
        // lands in FYSDK's config.
        assertEquals("https://api.game.example", PreferenceUtils.getString(activity, "key_baseConfig_url"));
        assertEquals("https://api.gameplatform.example/centerService", FYSDK.getSdkConfig().getAccountServerUrl());
    }

    @Test
    public void baseConfigWithoutServerFallsBackToTheAsset() throws Exception {
        // Pointing the stored base address at a host with no server makes the request fail; the
        // job must still answer with result 0 and the checkStatus and netType below.
        PreferenceUtils.putString(activity, "key_baseConfig_url", "http://no-server.example");
        JSONObject config = baseConfig();
        assertEquals("100096", config.getJSONObject("data").getString("checkStatus"));
        assertEquals("2", config.getString("netType"));
    }

    @Test
    public void loginFindsTheRegisteredAccountAndAServerErrorCodeReachesUnity() throws Exception {
        // baseConfig runs first, so the account server address is set in FYSDK's config, as the
        // test above shows.
        baseConfig();
        answer("accountBind", "{\"account\":\"gamer\",\"password\":\"pw\"}");
        JSONObject login = answer("login", "{\"loginType\":3,\"account\":\"gamer\",\"password\":\"pw\",\"regId\":1001}");
        assertEquals(0, login.getIntValue("code"));
        assertNotNull(login.getJSONObject("data").getString("token"));
        assertEquals("1001", form("login").get("gameId"));
        // A wrong password still arrives with result 0; the server's error code, 2, is carried
        // inside msg.
        assertEquals(2, answer("login", "{\"loginType\":4,\"account\":\"gamer\",\"password\":\"bad\"}").getIntValue("code"));
    }

    @Test
    public void sdkLoginSendsTheCallersParamsAndUnreadableLoginJsonAnswersResult1() throws Exception {
        baseConfig();
        answer("accountBind", "{\"account\":\"own\",\"password\":\"pw\"}");
        LoginParams own = new LoginParams();
        own.setGameLoginJson("{\"account\":\"own\",\"password\":\"pw\",\"regId\":1001}");
        AtomicReference<ResultBase> result = new AtomicReference<>();
        // The callback may come on another thread, so it is stored in an AtomicReference and
        // polled until set.
        FYSDK.getInstance().login(activity, own, result::set);
        assertEquals(0, await(result::get).getCode());
        assertEquals("own", form("login").get("account"));

        LoginParams unreadable = new LoginParams();
        unreadable.setGameLoginJson("not json");
        // Cleared so await waits for the second callback instead of returning the first.
        result.set(null);
        LoginController.getInstance().loginByGame(activity, unreadable, result::set);
        // Login JSON that can't be parsed answers code 1 through the callback.
        assertEquals(1, await(result::get).getCode());
    }

    @Test
    public void accountServerJobs() throws Exception {
        baseConfig();
        JSONObject user = answer("accountBind", "{\"account\":\"acct\",\"password\":\"p1\",\"nickname\":\"Nick\"}").getJSONObject("data");
        assertEquals("Nick", user.getString("nickname"));
        String id = user.getString("userId");
        assertEquals(0, answer("accountCheck", "acct").getIntValue("code"));
        assertEquals(0, answer("smsSend", "{\"mobile\":\"13900000000\",\"codeType\":1}").getIntValue("code"));
        // The server keeps each issued code under the mobile and the code type joined by a colon;
        // the test reads it as a user would read the SMS.
        String code = GameServerStub.smsCodes.get("13900000000:1");
        String mobile = "\"userId\":\"" + id + "\",\"mobile\":\"13900000000\",\"codeType\":1,\"msgCode\":\"" + code + "\"";
        assertEquals("13900000000", answer("userMobileSet", "{" + mobile + "}").getJSONObject("data").getString("mobile"));
        // Changes p1 to p2, then the reset sets p3 without the old password.
        assertEquals(0, answer("userPasswordSet", "{\"userId\":\"" + id + "\",\"oldPass\":\"p1\",\"newPass\":\"p2\"}").getIntValue("code"));
        assertEquals(0, answer("userFindPassWord", "{" + mobile + ",\"newPass\":\"p3\"}").getIntValue("code"));
        assertEquals("p3", form("userFindPassWord").get("newPass"));
    }

    @Test
    public void authServerJobs() throws Exception {
        ByteArrayOutputStream okhttpLog = new ByteArrayOutputStream();
        StreamHandler okhttp = new StreamHandler(okhttpLog, new SimpleFormatter());
        // Captures anything OkHttp logs through java.util.logging during the check. The handler is
        // removed in finally so it collects nothing from later tests, and it is flushed so the
        // buffer is complete.
        Logger.getLogger(OkHttpClient.class.getName()).addHandler(okhttp);
        try {
            assertEquals(0, answer("nciicCheck", "{\"name\":\"Zhang San\",\"idNo\":\"11010519491231002X\"}").getIntValue("code"));
        } finally {
            Logger.getLogger(OkHttpClient.class.getName()).removeHandler(okhttp);
            okhttp.flush();
        }
        // the id number is sent, but written to no log
        assertEquals("11010519491231002X", form("nciicCheck").get("idNo"));
        assertFalse(okhttpLog.toString().contains("11010519491231002X"));
        assertTrue(ShadowLog.getLogsForTag(HttpUtil.TAG).stream().noneMatch(log -> log.msg.contains("11010519491231002X")));
        // Here codeType is a string, unlike the number smsSend takes; the fragment is reused for
        // the check with the code the server issued.
        String phone = "\"phoneNo\":\"13700000000\",\"codeType\":\"2\"";
        assertEquals(0, answer("smsMsgNewAli", "{\"game\":\"1001\",\"type\":\"1\",\"roleId\":\"7\"," + phone + "}").getIntValue("code"));
        String code = GameServerStub.smsCodes.get("13700000000:2");
        assertEquals(0, answer("smsCodeCheck", "{\"msgCode\":\"" + code + "\"," + phone + "}").getIntValue("code"));
    }

    @Test
    public void cacheManager2ReportsTheInstall() throws Exception {
        // cacheType 2 returns 1 synchronously, while the infoCollect report is sent afterwards and
        // awaited.
        assertEquals("1", FYActivity.unityCall("cacheManager", "{\"cacheType\":\"2\"}"));
        Map<String, String> info = form("infoCollect");
        assertEquals("1001", info.get("gameId"));
        assertTrue(info.get("desc").contains("13001"));
        assertTrue(GameServerStub.urls.contains("https://collect.gamesdk.example/info"));
    }

    @Test
    public void exceptionConfigReportsAnUncaughtException() throws Exception {
        // The call under test may replace the process-wide default handler; restoring the old one
        // in finally keeps it from seeing other tests' crashes.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            FYActivity.unityCall("setExceptionConfig", "{\"url\":\"http://api.game.example/mjService\",\"roleId\":\"7\"}");
            // An exception nothing catches, thrown on a new thread, reaches the default handler;
            // join waits for that thread to end.
            Thread crash = new Thread(() -> {
                throw new IllegalStateException("boom");
            });
            crash.start();
            crash.join();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // The report is polled for, since sending it may finish after join returns.
        Map<String, String> report = form("gameClientErrorLog");
        assertEquals("7", report.get("roleId"));
        assertTrue(report.get("errorLog").contains("boom"));
    }

    @Test
    public void unparsableUnityJsonAnswersResult1WithTheHandlersMessage() throws Exception {
        // Each pair is a Unity tag and the name its handler puts in the failure text; for example,
        // userMobileSet answers "mobileSet parse req param json failed".
        String[][] handlers = {{"login", "login"}, {"accountBind", "accountBind"}, {"userMobileSet", "mobileSet"}, {"userPasswordSet", "pwdSet"},
                {"userFindPassWord", "findPwd"}, {"smsSend", "smsSend"}, {"nciicCheck", "nciicCheck"},
                {"smsMsgNewAli", "smsMsgNewAli"}, {"smsCodeCheck", "smsCodeCheck"}};
        for (String[] handler : handlers) {
            FYActivity.unityCall(handler[0], "not json");
            JSONObject msg = unity(handler[0]);
            assertEquals(1, msg.getIntValue("result"));
            assertEquals(handler[1] + " parse req param json failed", msg.getString("msg"));
        }
    }

    /**
     * Reflection with a null receiver, so only static fields work here; the field is set to null
     * whatever its access.
     */
    private static void clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    private JSONObject baseConfig() throws Exception {
        FYActivity.unityCall("baseConfig", "");
        JSONObject msg = unity("baseConfig");
        assertEquals(0, msg.getIntValue("result"));
        return msg.getJSONObject("msg");
    }

    /** Calls Unity's tag and returns the server's answer that Unity gets. */
    private static JSONObject answer(String tag, String data) throws Exception {
        FYActivity.unityCall(tag, data);
        JSONObject msg = unity(tag);
        assertEquals(0, msg.getIntValue("result"));
        return msg.getJSONObject("msg");
    }

    /** Takes the next Unity message with this tag off UnityPlayer.messages. */
    private static JSONObject unity(String tag) throws Exception {
        return await(() -> {
            for (String line : UnityPlayer.messages) {
                // Each recorded line has text before its JSON, so parsing starts at the first
                // brace.
                JSONObject msg = JSON.parseObject(line.substring(line.indexOf('{')));
                // remove returns false if the line is already gone, so each message is handed out
                // once and the scan goes on to the next match.
                if (tag.equals(msg.getString("tag")) && UnityPlayer.messages.remove(line)) {
                    return msg;
                }
            }
            return null;
        });
    }

    /** The last form the stand-in received for this service. */
    private static Map<String, String> form(String service) throws Exception {
        return await(() -> {
            Map<String, String> last = null;
            for (Map<String, String> form : GameServerStub.received) {
                // Keeps overwriting, so the newest matching form wins; the result stays null until
                // one arrives, which keeps await polling.
                last = service.equals(form.get("service")) ? form : last;
            }
            return last;
        });
    }

    private static <T> T await(Callable<T> found) throws Exception {
        // Up to 150 tries 100 ms apart, about 15 seconds, before failing with timed out; a value
        // that stays null can't pass.
        for (int i = 0; i < 150; i++) {
            T value = found.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }
}
