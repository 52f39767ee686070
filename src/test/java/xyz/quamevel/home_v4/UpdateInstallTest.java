/*
 * Tests the app's install call against a local NotificationServer. Before each test, a seeded
 * 1,300,000-byte app.apk is written into a temporary folder that the server serves under /files/,
 * and MainActivity is built. Each test sets whether installs may be requested, calls install with
 * a URL on the server's port and pumps the main looper until the answer arrives. It then checks
 * the progress calls sent on alertSource, the copy left in the cache folder, and the next activity
 * the shadow recorded.
 */
package xyz.quamevel.home_v4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static xyz.quamevel.home_v4.NotifyStreamTest.await;

import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Random;

import invocation.Invocation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.NotificationServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateInstallTest {
    private final byte[] apk = new byte[1_300_000];
    private NotificationServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Random(1) fills the array the same way on every run, so the downloaded copy can be
        // compared byte for byte.
        new Random(1).nextBytes(apk);
        File folder = Files.createTempDirectory("files").toFile();
        Files.write(new File(folder, "app.apk").toPath(), apk);
        // Port 0 lets the system pick a free port, which install reads back through server.port().
        server = new NotificationServer(0, "secret", folder);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Stops the HTTP server after each test, so the next test's server starts on its own.
        server.close();
    }

    private Answer install(String file, boolean allowed) throws InterruptedException {
        // Whether the package manager reports that the app may request installs, which decides
        // between opening the installer and opening the settings page.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(allowed);
        Answer answer = Answer.call("app", "install", Map.of("url", "http://localhost:" + server.port() + "/files/" + file));
        // Each poll idles the main looper before checking answered, so answers posted to the main
        // thread can arrive.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return answer.answered;
        });
        return answer;
    }

    @Test
    public void installDownloadsReportsProgressAndOpensTheInstaller() throws Exception {
        assertEquals(true, install("app.apk", true).value);
        List<Invocation> sent = activity.alertSource.sent;
        // The first progress call must carry done 0 and total 1300000, and the last one done
        // 1300000 and total 1300000, all as longs.
        assertEquals("progress", sent.get(0).method);
        assertEquals(Map.of("done", 0L, "total", (long) apk.length), sent.get(0).arguments);
        assertEquals(Map.of("done", (long) apk.length, "total", (long) apk.length), sent.get(sent.size() - 1).arguments);
        // The download must be stored as updates/update.apk under the cache folder.
        assertArrayEquals(apk, Files.readAllBytes(new File(activity.getCacheDir(), "updates/update.apk").toPath()));

        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer's data URI must open through the content resolver and give back the same
        // bytes.
        try (InputStream opened = activity.getContentResolver().openInputStream(installer.getData())) {
            assertArrayEquals(apk, opened.readAllBytes());
        }
    }

    @Test
    public void withoutPermissionTheUnknownSourcesSettingsOpen() throws Exception {
        // Without install permission the answer is false, and the unknown-sources settings page
        // opens for this package.
        assertEquals(false, install("app.apk", false).value);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.getAction());
        assertEquals("package:xyz.quamevel.home_v4", settings.getDataString());
    }

    @Test
    public void missingFileAnswersFalse() throws Exception {
        // The server answers 404 for a missing file, so install must answer false and open no
        // activity.
        assertEquals(false, install("missing.apk", true).value);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
