package com.jalveren.plateform;

import android.os.Looper;

import com.jalveren.gamesdk.activity.FYActivity;
import com.jalveren.stub.GameServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.robolectric.Shadows.shadowOf;

/**
 * The Unity host example: does Unity's part and no more. It starts the stand-in game server
 * (stubs/com/jalveren/stub/GameServerStub.java), launches AppActivity, then calls
 * FYActivity.unityCall for each line "tag<TAB>data" of the file given by -Dcalls=, printing what
 * each call returns; the answers Unity receives are printed by UnityPlayer.UnitySendMessage.
 * Run: mvn -q test -Dtest=UnityHost -Dcalls=examples/unity-calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    @Test
    public void run() throws Exception {
        // The server is started before the activity because setup runs the activity from onCreate
        // through onResume, so requests sent during launch find the listeners already up.
        GameServerStub.start();
        Robolectric.buildActivity(AppActivity.class).setup();
        // Without -Dcalls the example file is read. Lines are read as UTF-8.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "examples/unity-calls.txt")), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // With a limit of 2, only the first tab splits. "a\tb\tc" calls tag "a" with data
            // "b\tc", and a line with no tab calls with empty data.
            String[] call = line.split("\t", 2);
            String answer = FYActivity.unityCall(call[0], call.length > 1 ? call[1] : "");
            System.out.println("unityCall " + call[0] + " -> " + answer);
            // Settling after each call lets that call's asynchronous answers arrive before the
            // next call is made.
            settle();
        }
    }

    /** Runs the main looper while asynchronous answers come in. */
    private static void settle() throws InterruptedException {
        // This runs about ten rounds of 100 ms. An answer posted after the second is over runs
        // only during the next call's settle, or not at all after the last call.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }
}
