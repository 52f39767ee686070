/*
 * Robolectric tests of the notification stream end to end: a local NotificationServer posts
 * events, NotifyService turns them into alerts and calls to the activity, and boot broadcasts
 * start the service. start() saves settings through the "notify" channel and builds the service
 * from the intent that call started; tearDown destroys the service and closes the server, so each
 * test begins afresh. await polls a condition every 20 ms for up to 10 s and is also used by the
 * context tests.
 */
package xyz.quamevel.home_v4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import invocation.Invocation;

import java.io.File;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import server.NotificationServer;

@RunWith(RobolectricTestRunner.class)
public class NotifyStreamTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);
    private NotificationServer server;
    private ServiceController<NotifyService> service;

    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each sleep, so one already true returns at once, and the
        // assert fails only once the deadline has passed.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }

    // Saves the server and token through "start", then starts the service as Android does.
    private NotifyService start(String token) throws Exception {
        // Port 0 lets the server pick a free port, which port() reads back for the "start" call.
        server = new NotificationServer(0, "secret", new File("."));
        Answer.call("notify", "start", Map.of("server", "http://localhost:" + server.port() + "/", "token", token));
        service = Robolectric.buildService(NotifyService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        return service.get();
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        if (server != null) {
            server.close();
        }
    }

    @Test
    public void eachEventBecomesAnAlertAndAnArrivedCall() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The token matches the server's "secret", so the connection is accepted.
        NotifyService started = start("secret");
        // Until an event arrives, the foreground notification sits on the line channel with a
        // waiting text.
        Notification status = shadowOf(started).getLastForegroundNotification();
        assertEquals("home-v4-line", status.getChannelId());
        assertEquals("Waiting for notifications", status.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The connection is made off the test thread, so the test polls the "connected" call until
        // it reports true.
        await(() -> (Boolean) Answer.call("notify", "connected", null).value);

        String payload = "{\"title\":\"Door\",\"body\":\"Opened\",\"link\":\"/door\",\"id\":7}";
        server.post(payload);
        // The payload's id 7 becomes the notification id, and its body becomes the expanded text.
        await(() -> shadowOf(manager).getNotification(7) != null);
        Notification alert = shadowOf(manager).getNotification(7);
        assertEquals("home-v4-alerts", alert.getChannelId());
        assertEquals("Door", alert.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Opened", alert.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // The alert cancels itself when tapped, and the tap opens MainActivity with the link as
        // the "route" extra.
        assertEquals(Notification.FLAG_AUTO_CANCEL, alert.flags & Notification.FLAG_AUTO_CANCEL);
        Intent tap = shadowOf(alert.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("/door", tap.getStringExtra("route"));

        // The arrived call reaches the activity through the main looper, so the looper is idled on
        // each poll.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return !activity.alertSink.sent.isEmpty();
        });
        Invocation arrived = activity.alertSink.sent.get(0);
        assertEquals("arrived", arrived.method);
        assertEquals("/door", new JSONObject((String) arrived.arguments).getString("link"));

        // A line that is no JSON posts nothing and drops the connection.
        int posted = shadowOf(manager).size();
        server.post("no json");
        await(() -> !(Boolean) Answer.call("notify", "connected", null).value);
        assertEquals(posted, shadowOf(manager).size());
    }

    @Test
    public void rejectedTokenIsClearedAndTheServiceStops() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // A token the server rejects leaves the saved token empty and makes the service stop
        // itself.
        NotifyService started = start("wrong");
        await(() -> shadowOf(started).isStoppedBySelf());
        assertEquals("", app.getSharedPreferences("home-v4", 0).getString("notify_token", null));
    }

    @Test
    public void bootStartsTheServiceOnlyWhileEnabled() {
        // The first boot comes while notify_enabled is unset, so no service starts.
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName());
        app.sendBroadcast(boot);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        app.getSharedPreferences("home-v4", 0).edit().putBoolean("notify_enabled", true).apply();
        // Of the screen-on and second boot broadcasts, only one service start results, and it is
        // NotifyService.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON).setPackage(app.getPackageName()));
        app.sendBroadcast(boot);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NotifyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
