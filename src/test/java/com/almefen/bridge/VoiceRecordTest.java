/*
 * Drives the voice "record" handler the way Unity does, through FYActivity.unityCall, and reads
 * each answer from UnityPlayer.messages, where a line carries a JSON body after its first space.
 * Most record types answer before unityCall returns. Upload and download answer later, so those
 * tests note the message count first and awaitAnswer polls for the next line. Each test starts
 * from a set-up AppActivity and a type 0 init that answers nothing.
 */
package com.almefen.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalveren.gamesdk.activity.FYActivity;
import com.jalveren.plateform.AppActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** The "record" tag: Unity's voice requests through VoiceBridge to the engine and back. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecordTest {

    private AppActivity activity;

    @Before
    public void initVoice() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        UnityPlayer.messages.clear();
        record("{\"recordType\":0,\"userId\":\"u1\"}");
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    /** Sends a record request and returns the "record" answer, waiting for the engine poll if none yet. */
    private static JSONObject record(String json) {
        // Counts are compared rather than checking for emptiness: with 3 messages before the call
        // and one appended, the answer is read at index 3, and no new message gives null.
        int before = UnityPlayer.messages.size();
        FYActivity.unityCall("record", json);
        return UnityPlayer.messages.size() > before ? answer(before) : null;
    }

    private static JSONObject awaitAnswer(int before) throws InterruptedException {
        // At most 30 rounds of 100 ms, about 3 seconds, idling the main looper so answers posted
        // there are delivered; if none came, answer() fails on the missing index.
        for (int i = 0; i < 30 && UnityPlayer.messages.size() <= before; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer(before);
    }

    private static JSONObject answer(int index) {
        String line = UnityPlayer.messages.get(index);
        // Everything after the first space is JSON; a line without a space gives indexOf -1, so
        // the whole line is parsed.
        JSONObject obj = JSON.parseObject(line.substring(line.indexOf(' ') + 1));
        assertEquals("record", obj.getString("tag"));
        return obj;
    }

    private static Object callback(JSONObject answer) {
        // The payload is a JSON object for some record types and a plain string for others, hence
        // Object.
        return answer.getJSONObject("msg").get("recordCallback");
    }

    @Test
    public void recordUploadDownloadAndPlay() throws Exception {
        // Type 7 reads the mic level: 1 before recording, 4 once type 1 has started it.
        assertEquals(1, ((JSONObject) callback(record("{\"recordType\":7}"))).getIntValue("micLv"));
        JSONObject started = record("{\"recordType\":1}");
        assertEquals(0, started.getIntValue("result"));
        String recording = ((JSONObject) callback(started)).getString("filepath");
        assertTrue(recording.endsWith("files/recording.dat"));
        assertEquals(4, ((JSONObject) callback(record("{\"recordType\":7}"))).getIntValue("micLv"));

        int n = UnityPlayer.messages.size();
        // Type 2 stops and uploads. Its answer comes asynchronously with the uploaded file's ID,
        // which type 3 then downloads into download.dat, byte for byte the recording.
        record("{\"recordType\":2}");
        JSONObject uploaded = awaitAnswer(n);
        assertEquals(0, uploaded.getIntValue("result"));
        String fileId = ((JSONObject) callback(uploaded)).getString("uploadFileID");

        n = UnityPlayer.messages.size();
        record("{\"recordType\":3,\"fileID\":\"" + fileId + "\"}");
        JSONObject downloaded = awaitAnswer(n);
        assertEquals(fileId, ((JSONObject) callback(downloaded)).getString("downloadFileID"));
        File download = new File(activity.getFilesDir(), "download.dat");
        assertArrayEquals(Files.readAllBytes(new File(recording).toPath()), Files.readAllBytes(download.toPath()));
    }

    @Test
    public void pauseResumeAndStopPlayAnswerSucc() {
        assertEquals("pausePlayGCloudVoice succ", callback(record("{\"recordType\":4}")));
        assertEquals("resumePlayGCloudVoice succ", callback(record("{\"recordType\":5}")));
        assertEquals("stopPlayGCloudVoice succ", callback(record("{\"recordType\":6}")));
    }

    @Test
    public void stopWithMode1UploadsNothing() throws Exception {
        record("{\"recordType\":1}");
        int n = UnityPlayer.messages.size();
        // With mode 1, stopping sends nothing: after 600 ms and an idle, the message count is
        // unchanged.
        record("{\"recordType\":2,\"mode\":1}");
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(n, UnityPlayer.messages.size());
    }

    @Test
    public void initAgainKeepsOnePollTimer() throws Exception {
        long timers = timerThreads();
        // A repeated init must not leave a second poll timer running; java.util.Timer threads are
        // named "Timer-" followed by a number.
        record("{\"recordType\":0,\"userId\":\"u1\"}");
        assertEquals(timers, timerThreads());
    }

    /** Live java.util.Timer threads, counted once a cancelled one has had time to end. */
    private static long timerThreads() throws InterruptedException {
        Thread.sleep(300);
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void badJsonAnswersParseErr() {
        // The parse error is answered synchronously, so record() returns it rather than null.
        JSONObject answer = record("not json");
        assertEquals(1, answer.getIntValue("result"));
        assertEquals("json parse err", answer.getString("msg"));
    }

    @Test
    public void failedUploadAnswersCallbackFail() throws Exception {
        record("{\"recordType\":1}");
        int n = UnityPlayer.messages.size();
        record("{\"recordType\":2}");
        // Deleting the recording right after the stop request makes the upload fail, and the
        // assertion also proves the file existed.
        assertTrue(new File(activity.getFilesDir(), "recording.dat").delete());
        JSONObject answer = awaitAnswer(n);
        assertEquals(1, answer.getIntValue("result"));
        assertEquals("OnUploadFile callback fail", callback(answer));
    }
}
