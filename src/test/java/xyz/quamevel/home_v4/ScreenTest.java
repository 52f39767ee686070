/*
 * Exercises MainActivity under Robolectric by launching it with an optional route extra and then
 * calling its channels through Answer.call, as the Dart side would. Each test first builds the
 * activity through launch, so the calls find its channels already set up. The assertions read
 * several things: the returned Answer's value, answered, error or notImplemented fields, the
 * "home-v4" shared preferences, the notification manager, and the services and intents recorded by
 * Robolectric's shadows. Answers that wait on the system, such as a permission request or a file
 * pick, stay unanswered until the test feeds the matching request code and result into the
 * activity.
 */
package xyz.quamevel.home_v4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import messaging.OutboundChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {
    /**
     * The Robolectric application shared by every launch; its shadow records started and stopped
     * services and permission state, which the tests inspect.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Puts the route into the "route" extra (null leaves it null) and runs setup, which drives the
     * activity through create, start and resume. The controller is returned so a test can deliver
     * a new intent later.
     */
    private ActivityController<MainActivity> launch(String route) {
        Intent intent = new Intent(app, MainActivity.class).putExtra("route", route);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    @Test
    public void launchRegistersChannelsAndKeepsRoute() {
        MainActivity activity = launch("/lights").get();
        // The activity's channels must be the very objects registered under these names, since the
        // Dart side reaches them only through OutboundChannel.named.
        assertSame(activity.alertSource, OutboundChannel.named("xyz.quamevel.home_v4/app"));
        assertSame(activity.alertSink, OutboundChannel.named("xyz.quamevel.home_v4/notify"));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The line channel is expected at low importance and the alerts channel at high; if launch
        // had not created them, getNotificationChannel would give null and this would fail.
        assertEquals(NotificationManager.IMPORTANCE_LOW, manager.getNotificationChannel("home-v4-line").getImportance());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("home-v4-alerts").getImportance());
        assertEquals("/lights", activity.route);
    }

    @Test
    public void directoryAndVersion() {
        MainActivity activity = launch(null).get();
        // The storage directory answer must equal the absolute path of the app's files folder.
        assertEquals(activity.getFilesDir().getAbsolutePath(), Answer.call("storage", "directory", null).value);
        Map version = (Map) Answer.call("app", "version", null).value;
        assertEquals("4.0.0", version.get("version"));
        // The build is compared with the Integer 4, so the answer's map must hold an int here, not
        // a long.
        assertEquals(4, version.get("build"));
    }

    @Test
    public void startPauseStopAndRunning() {
        launch(null);
        SharedPreferences prefs = app.getSharedPreferences("home-v4", 0);
        Answer started = Answer.call("notify", "start", Map.of("server", "http://localhost:8080//", "token", "secret"));
        assertEquals(true, started.value);
        assertEquals("http://localhost:8080", prefs.getString("notify_server", null));
        assertEquals("secret", prefs.getString("notify_token", null));
        assertEquals(NotifyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(true, Answer.call("notify", "running", null).value);

        // Pause must clear the stored token to an empty string and stop the service, yet running
        // still answers true; only stop makes running answer false.
        assertEquals(true, Answer.call("notify", "pause", null).value);
        assertEquals("", prefs.getString("notify_token", null));
        assertEquals(NotifyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(true, Answer.call("notify", "running", null).value);

        assertEquals(true, Answer.call("notify", "stop", null).value);
        assertEquals(false, Answer.call("notify", "running", null).value);
    }

    @Test
    public void allowedAndAsk() {
        launch(null);
        // With notifications disabled on the manager, allowed must answer false.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        assertEquals(false, Answer.call("notify", "allowed", null).value);
        shadowOf(app).denyPermissions("android.permission.POST_NOTIFICATIONS");

        // Grant results 0 (granted) and -1 (denied) each run on a fresh activity. The ask stays
        // unanswered until onRequestPermissionsResult arrives with request code 7301. It then
        // answers grant == 0 and must have cleared permissionCallback.
        for (int grant : new int[] {0, -1}) {
            MainActivity activity = launch(null).get();
            Answer asked = Answer.call("notify", "ask", null);
            assertFalse(asked.answered);
            activity.onRequestPermissionsResult(7301, new String[] {"android.permission.POST_NOTIFICATIONS"}, new int[] {grant});
            assertEquals(grant == 0, asked.value);
            assertNull(activity.permissionCallback);
        }
        // Once the permission is granted, ask must answer true at once, without waiting for a
        // permission result.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        assertEquals(true, Answer.call("notify", "ask", null).value);
    }

    @Test
    public void hideLineOpensTheChannelSettings() {
        MainActivity activity = launch(null).get();
        // hideLine must answer true and open the system settings page of the home-v4-line channel,
        // passing that id in the channel-id extra.
        assertEquals(true, Answer.call("notify", "hideLine", null).value);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.CHANNEL_NOTIFICATION_SETTINGS", opened.getAction());
        assertEquals("home-v4-line", opened.getStringExtra("android.provider.extra.CHANNEL_ID"));
    }

    @Test
    public void pickFile() throws Exception {
        MainActivity activity = launch(null).get();
        Uri uri = Uri.parse("content://docs/1");
        // Fakes the resolver's query: only _display_name exists, at index 0, moveToFirst always
        // succeeds, and every string read gives notes.txt.
        shadowOf(app.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override
            public int getColumnIndex(String column) {
                return "_display_name".equals(column) ? 0 : -1;
            }

            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public String getString(int column) {
                return "notes.txt";
            }

            @Override
            public void close() {
            }
        });
        // The five bytes of "hello" are what the picked copy must hold, so the size is expected as
        // 5L.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream("hello".getBytes()));

        Answer picked = Answer.call("notify", "pickFile", null);
        // The picker is opened with OPEN_DOCUMENT. A second pickFile while the first still waits
        // answers null at once, and the first stays unanswered until onActivityResult arrives with
        // request code 7302.
        assertEquals("android.intent.action.OPEN_DOCUMENT", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertEquals(null, Answer.call("notify", "pickFile", null).value);
        assertFalse(picked.answered);
        // Result -1 (RESULT_OK) carrying the URI must answer the first pick with a map of name,
        // size and the path of a local copy, whose content is then read back.
        activity.onActivityResult(7302, -1, new Intent().setData(uri));
        Map file = (Map) picked.value;
        assertEquals("notes.txt", file.get("name"));
        assertEquals(5L, file.get("size"));
        assertEquals("hello", Files.readString(new File((String) file.get("path")).toPath()));

        Answer cancelled = Answer.call("notify", "pickFile", null);
        // Result 0 (RESULT_CANCELED) with no data must still answer the pending pick, with null.
        activity.onActivityResult(7302, 0, null);
        assertTrue(cancelled.answered);
        assertNull(cancelled.value);

        Answer failed = Answer.call("notify", "pickFile", null);
        // No input stream is registered for this URI, so the pick is expected to answer with the
        // error code pick_failed.
        activity.onActivityResult(7302, -1, new Intent().setData(Uri.parse("content://docs/missing")));
        assertEquals("pick_failed", failed.error);
    }

    @Test
    public void takeRouteFromLaunchThenNewIntent() {
        // The launch route is handed out once, so the second takeRoute gives null. A new intent
        // then brings a fresh route, so takeRoute reads "/b".
        ActivityController<MainActivity> controller = launch("/a");
        assertEquals("/a", Answer.call("notify", "takeRoute", null).value);
        assertNull(Answer.call("notify", "takeRoute", null).value);
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("route", "/b"));
        assertEquals("/b", Answer.call("notify", "takeRoute", null).value);
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        launch(null);
        // Each of the three channels must answer notImplemented for a method name it does not
        // know.
        for (String channel : new String[] {"storage", "app", "notify"}) {
            assertTrue(Answer.call(channel, "nothing", null).notImplemented);
        }
    }
}
