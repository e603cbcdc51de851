/*
 * Exercises the device jobs that Unity reaches through FYActivity.unityCall: clipboard, location,
 * photos, APK install, cached values, notch height, battery, aspect ratio and settings. Some jobs
 * return their answer from unityCall directly, and others send it to Unity, where the tests read
 * it back with Unity.answer(tag). Robolectric shadows supply the device side: granted permissions,
 * a simulated location, mounted storage, and activity results fed back by receiveResult.
 */
package com.jalveren.plateform;

import static android.os.Looper.getMainLooper;
import static com.jalveren.plateform.Unity.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalveren.gamesdk.activity.FYActivity;
import com.jalveren.gamesdk.util.PreferenceUtils;
import com.jalveren.stub.GameServerStub;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

    @Test
    public void copyThenPasteGivesBackTheText() {
        Unity.start();
        FYActivity.unityCall("copy", "{\"content\":\"room 42\"}");
        assertEquals("copy succ", answer("copy").getString("msg"));
        FYActivity.unityCall("paste", "");
        // Paste needs no argument; the copied text comes back under msg.textContent.
        assertEquals("room 42", answer("paste").getJSONObject("msg").getString("textContent"));
    }

    @Test
    public void badJsonAnswersResult1WithTheHandlersMessage() {
        Unity.start();
        FYActivity.unityCall("copy", "{bad");
        FYActivity.unityCall("photo", "{bad");
        FYActivity.unityCall("install", "{bad");
        // Each handler answers with its own failure text for the same malformed JSON.
        assertEquals("copy failed", answer("copy").getString("msg"));
        assertEquals("photo parse req param json failed", answer("photo").getString("msg"));
        assertEquals("install apk error", answer("install").getString("msg"));
        assertEquals(1, answer("install").getIntValue("result"));
    }

    @Test
    public void locationIsTheDevicesLastKnownOne() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class);
        // Permission and location are set before setup(), so both are in place when the activity
        // is created and started.
        shadowOf(controller.get().getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(31.5);
        location.setLongitude(121.25);
        location.setTime(System.currentTimeMillis());
        shadowOf(controller.get().getSystemService(LocationManager.class)).simulateLocation(location);
        controller.setup();
        JSONObject answer = JSON.parseObject(FYActivity.unityCall("get_location", ""));
        assertEquals(0, answer.getIntValue("result"));
        // locationX is the longitude and locationY the latitude.
        assertEquals("121.25", answer.getJSONObject("msg").getString("locationX"));
        assertEquals("31.5", answer.getJSONObject("msg").getString("locationY"));
        assertEquals("1", answer.getJSONObject("msg").getString("locPermission"));
    }

    @Test
    public void cameraPhotoIsCroppedCompressedAndItsPathSentToUnity() throws IOException {
        // Storage is made to look mounted, with free space, before the photo job runs.
        AppActivity activity = mountStorage(Unity.start().get());
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.applicationInfo = new ApplicationInfo();
        camera.activityInfo.packageName = camera.activityInfo.applicationInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // Gives ACTION_IMAGE_CAPTURE an activity to resolve to, so the capture intent can be
        // started.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        FYActivity.unityCall("photo", "{\"type\":1}");
        IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1000, capture.requestCode);
        // The test writes the picture to the capture's EXTRA_OUTPUT itself before returning
        // RESULT_OK.
        writeJpeg(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);

        IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        // The captured picture then goes to the cropper with request code 6709, whose output the
        // test fills the same way.
        assertEquals(6709, crop.requestCode);
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeJpeg(cropped);
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));

        String imagePath = answer("photo").getJSONObject("msg").getString("imagePath");
        // The compressed result is a fixed file name in external storage and must not be empty.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "dzmj_cap_comp.jpg").getPath(), imagePath);
        assertTrue(new File(imagePath).length() > 0);
    }

    @Test
    public void cameraWithoutAPhotoFileOpensNothing() {
        AppActivity activity = Unity.start().get();
        // Points external storage at a directory that is never created, then mounts it so the
        // registered stats belong to that directory; the photo file cannot be made, so no capture
        // starts and a toast is shown.
        ShadowEnvironment.setExternalStorageDirectory(new File(activity.getCacheDir(), "unmade").toPath());
        mountStorage(activity);
        FYActivity.unityCall("photo", "{\"type\":1}");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("存储卡异常，无法拍照", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryPhotoGoesToTheCropperAndAnUndecodableCropAnswersNoPath() {
        AppActivity activity = mountStorage(Unity.start().get());
        FYActivity.unityCall("photo", "{\"type\":2}");
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9162, pick.requestCode);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The picked image's content URI becomes the cropper's input data.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(6709, crop.requestCode);
        assertEquals(picked, crop.intent.getData());
        // With invalid image data disallowed, BitmapFactory cannot decode the crop output, which
        // the test never writes, so the answer carries an empty imagePath.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));
        assertEquals("", answer("photo").getJSONObject("msg").getString("imagePath"));
    }

    @Test
    public void installStartsTheInstallerAndAMissingPathAnswers1() {
        AppActivity activity = Unity.start().get();
        FYActivity.unityCall("install", "{\"apkPath\":\"/sdcard/Download/game.apk\"}");
        assertEquals(0, answer("install").getIntValue("result"));
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("/sdcard/Download/game.apk", installer.getData().getPath());

        FYActivity.unityCall("install", "{}");
        assertEquals(1, answer("install").getIntValue("result"));
    }

    @Test
    public void cacheManagerAnswersFirstInstallUntilTheInstallIsRecorded() throws InterruptedException {
        Unity.start();
        String firstInstall = "{\"cacheType\":\"1\"}";
        assertEquals("1", FYActivity.unityCall("cacheManager", firstInstall));
        assertEquals("1", FYActivity.unityCall("cacheManager", "{\"cacheType\":\"2\"}"));
        // The install is recorded only some time after the first calls, so cacheType 1 is polled
        // for up to 50 rounds of 100 ms until it answers "0".
        for (int i = 0; i < 50 && !"0".equals(FYActivity.unityCall("cacheManager", firstInstall)); i++) {
            Thread.sleep(100);
        }
        assertEquals("0", FYActivity.unityCall("cacheManager", firstInstall));
    }

    @Test
    public void cachedUserIsSavedAndReadBack() {
        Unity.start();
        FYActivity.unityCall("getCacheUser", "");
        // Before anything is saved, getCacheUser answers result 1.
        assertEquals(1, answer("getCacheUser").getIntValue("result"));
        FYActivity.unityCall("setCacheUser", "{\"account\":\"player1\"}");
        assertEquals(0, answer("setCacheUser").getIntValue("result"));
        FYActivity.unityCall("getCacheUser", "");
        assertEquals("player1", answer("getCacheUser").getJSONObject("msg").getString("account"));
    }

    @Test
    public void screenTopHeightIsTheServersNotchHeightScaledTo1080() {
        AppActivity activity = Unity.start().get();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        PreferenceUtils.putString(activity, "key_phoneNotchHeight", "80");
        try {
            // The stored height is rescaled to a 1080-pixel-high screen: on a 1920-pixel display,
            // 80 × 1080 / 1920 gives "45.0", the float's string form.
            assertEquals(String.valueOf(80 * (1080f / dm.heightPixels)), FYActivity.unityCall("screenTopHeight", ""));
        } finally {
            // Cleared in finally, so a failed assertion does not leave the saved height behind.
            PreferenceUtils.putString(activity, "key_phoneNotchHeight", "");
        }
    }

    @Test
    public void screenTopHeightBeforeTheWindowIsAttachedIsZero() {
        // With no notch height from GameServerStub for this model, and the activity only created
        // and never attached to a window, the answer is "0".
        GameServerStub.notchHeights.remove(Build.MODEL);
        Robolectric.buildActivity(AppActivity.class).create();
        assertEquals("0", FYActivity.unityCall("screenTopHeight", ""));
    }

    @Test
    public void notchHeightFoundOnTheDeviceIsTheSameOnEveryCall() {
        Unity.start();
        // With the notch system property set, two calls in a row must answer the same height.
        ShadowSystemProperties.override("ro.miui.notch", "1");
        String first = FYActivity.unityCall("screenTopHeight", "");
        assertEquals(first, FYActivity.unityCall("screenTopHeight", ""));
    }

    @Test
    public void batteryBroadcastSetsTheBatteryLevel() {
        AppActivity activity = Unity.start().get();
        // Level 20 on a scale of 50 is 40 percent; the broadcast reaches its receiver only when
        // the main looper is idled.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 20).putExtra("scale", 50));
        shadowOf(getMainLooper()).idle();
        assertEquals("{\"volume\":40}", FYActivity.unityCall("getBattery", ""));
    }

    @Test
    public void maxAspectIsTheManifestValue() {
        Unity.start();
        assertEquals("2.4", FYActivity.unityCall("getMaxAspect", ""));
    }

    @Test
    public void openSysConfigOpensThisAppsDetails() {
        AppActivity activity = Unity.start().get();
        FYActivity.unityCall("openSysConfig", "");
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The settings intent targets this app's package through a package: URI.
        assertEquals("package:com.jalveren.gamesdk", settings.getDataString());
    }

    @Test
    public void openTableAnswersTheSavedRoomOnce() {
        AppActivity activity = Unity.start().get();
        PreferenceUtils.putString(activity, "key_roomid", "9001");
        // Reading the room consumes it, so the second call answers an empty roomid.
        assertEquals("{\"roomid\":\"9001\"}", FYActivity.unityCall("openTable", ""));
        assertEquals("{\"roomid\":\"\"}", FYActivity.unityCall("openTable", ""));
    }

    @Test
    public void thirdClientInstalledIsTheSavedAnswer() {
        AppActivity activity = Unity.start().get();
        // With the answer already saved, the job replies from preferences and sends no checkClient
        // message to Unity.
        PreferenceUtils.putString(activity, "key_isInstalled", "1");
        try {
            assertEquals("1", FYActivity.unityCall("isThirdClientInstalled", ""));
        } finally {
            PreferenceUtils.putString(activity, "key_isInstalled", "");
        }
        assertTrue(UnityPlayer.messages.stream().noneMatch(m -> m.contains("checkClient")));
    }

    private static AppActivity mountStorage(AppActivity activity) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 10000 blocks, all free and available, for whatever external storage directory
        // is current at call time, so space checks find room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
        return activity;
    }

    /** Writes a picture where the camera or the cropper would. */
    private static void writeJpeg(Uri uri) throws IOException {
        // Works only for a file-path URI, since it opens uri.getPath() directly; the 64×64 picture
        // is written as JPEG at quality 100.
        try (FileOutputStream out = new FileOutputStream(uri.getPath())) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }
}
