/*
 * Checks Tracker.start's launch registration against GameServerStub. The outcome reaches the given
 * Handler as a message code. A "launch" flag of "1" in the "tracking" preferences is stored only
 * after a successful registration, and it keeps later starts from registering again until
 * clearLaunchFlag removes it.
 */
package com.evtelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.jalveren.stub.GameServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Integer> answers = new ArrayList<>();
    /**
     * Messages post to the main looper and run only when a test idles it, so answers fills on the
     * test thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), msg -> answers.add(msg.what));

    @Test
    public void firstStartRegistersOnceAndClearingTheFlagRegistersAgain() throws Exception {
        GameServerStub.start();
        GameServerStub.registrations.clear();
        // A carrier name containing '&' shows that the registration query is URL-encoded, arriving
        // as %26.
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkOperatorName("AT&T");
        Tracker.start(app, handler, true, "u1", "ch", "app");
        awaitAnswers(1);
        assertEquals(List.of(1), answers);
        assertEquals(1, GameServerStub.registrations.size());
        assertTrue(GameServerStub.registrations.get(0).contains("uid=testing-u1"));
        assertTrue(GameServerStub.registrations.get(0).contains("&carrier=AT%26T&network="));
        assertEquals("1", app.getSharedPreferences("tracking", Context.MODE_PRIVATE).getString("launch", "0"));

        Tracker.start(app, handler, true, "u1", "ch", "app");
        // No answer is expected here, so the test waits a fixed 500 ms and idles before checking
        // that no second registration reached the server.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, GameServerStub.registrations.size());

        Tracker.clearLaunchFlag(app);
        Tracker.start(app, handler, true, "u1", "ch", "app");
        awaitAnswers(2);
        assertEquals(2, GameServerStub.registrations.size());
    }

    @Test
    public void anErrorStatusStoresNoFlagSoTheNextStartRegisters() throws Exception {
        GameServerStub.start();
        GameServerStub.registrations.clear();
        // Replaces the registration route with one answering status 500 and no body (length -1).
        // It records nothing, so registrations counts only later successful calls; the finally
        // block restores the route even if waiting fails.
        GameServerStub.handlers.put("app.tracker-host.example/apk/reg.php", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        try {
            Tracker.start(app, handler, true, "u1", "ch", "app");
            awaitAnswers(1);
        } finally {
            GameServerStub.handlers.remove("app.tracker-host.example/apk/reg.php");
        }
        // The handler still gets 1 on an error status, but no flag is stored, so the default "0"
        // is read.
        assertEquals(List.of(1), answers);
        assertEquals("0", app.getSharedPreferences("tracking", Context.MODE_PRIVATE).getString("launch", "0"));

        Tracker.start(app, handler, true, "u1", "ch", "app");
        awaitAnswers(2);
        assertEquals(1, GameServerStub.registrations.size());
        assertEquals("1", app.getSharedPreferences("tracking", Context.MODE_PRIVATE).getString("launch", "0"));
    }

    @Test
    public void withoutNetworkTheHandlerGets3() throws Exception {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Only the second call can add to answers; a single 3 means the offline result reached the
        // handler once.
        Tracker.start(app, null, false, "u1", "ch", "app"); // standard mode needs no handler
        Tracker.start(app, handler, true, "u1", "ch", "app");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(3), answers);
    }

    private void awaitAnswers(int count) throws InterruptedException {
        // Up to 50 rounds of 100 ms, about 5 seconds, idling the main looper each time.
        for (int i = 0; i < 50 && answers.size() < count; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
