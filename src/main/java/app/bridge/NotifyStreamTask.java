/*
 * Runs the notification service's reconnect loop. It reads the server address and token once.
 * Then, while service.active is true, it opens an SSE request, passes each data line through
 * JsonParser to service.showNotification, and sleeps before reconnecting. NotifyService.running is
 * set only while a 200 stream is being read, and the finally block clears it on every exit.
 */
package app.bridge;

import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

import common.PrefsHolder;
import json.JsonParser;
import xyz.quamevel.home_v4.NotifyService;

// ── SSE stream reader ─────────────────────────────────────────────────────────
// The notification service's main loop: connect to the server, read the
// events, post each one as a phone notification, reconnect automatically.
//
// Retry delay:
// - SocketTimeoutException: retry after the base delay of 3 seconds
// - other connection errors, refused responses and empty streams: the delay
//   doubles, up to at most 2 minutes
public final class NotifyStreamTask implements Runnable {
    public final NotifyService service;
    public final PrefsHolder settings;

    public NotifyStreamTask(final NotifyService service, final PrefsHolder settings) {
        this.service = service;
        this.settings = settings;
    }

    @Override
    public void run() {
        final NotifyService service = this.service;
        final PrefsHolder settings = this.settings;
        String serverUrl = "";
        String token = "";
        // Both values are read once, before the loop, so a changed server or token is only picked
        // up by a new task. A missing or null entry becomes the empty string.
        serverUrl = ((SharedPreferences) settings.prefs).getString("notify_server", "");
        if (serverUrl == null) { serverUrl = ""; }
        token = ((SharedPreferences) settings.prefs).getString("notify_token", "");
        if (token == null) { token = ""; }
        long retryDelayMs = 3000;
        while (service.active) {
            // Cleared by the outcomes that should grow the retry delay.
            boolean resetDelay = true;
            HttpURLConnection connection = null;
            try {
                URLConnection urlConnection = (new URL(serverUrl + "/api/notifications/stream")).openConnection();
                connection = (HttpURLConnection)urlConnection;
                connection.setRequestProperty("Authorization", "Bearer " + token);
                connection.setRequestProperty("Accept", "text/event-stream");
                connection.setRequestProperty("Cache-Control", "no-cache");
                connection.setRequestProperty("Accept-Encoding", "identity");
                connection.setConnectTimeout(15000);
                // Both timeouts throw SocketTimeoutException, which retries after the base 3 s.
                // Because of the 70 s read limit, a stream that stays silent that long is dropped
                // and reopened.
                connection.setReadTimeout(70000);

                if (connection.getResponseCode() == 200) {
                    BufferedReader reader = new BufferedReader(
                        new InputStreamReader(connection.getInputStream()));
                    NotifyService.running = true;
                    boolean gotEvent = false;
                    String line;
                    // readLine returns null when the server closes the stream. active is checked
                    // before each read, but a blocked read only notices a stop after the next line
                    // arrives or the read timeout fires.
                    while (service.active && (line = reader.readLine()) != null) {
                        if (line.startsWith("data:")) {
                            String data = line.startsWith("data:") ? line.substring(5) : line;
                            // If parsing throws, the general catch below ends this connection and
                            // the retry delay grows.
                            service.showNotification(JsonParser.parse(data).toString());
                        }
                        // Lines without a "data:" prefix are ignored.
                        gotEvent = true;
                    }
                    // Any line at all, data or not, counts as a working stream. A 200 response
                    // that closes without sending any line leaves resetDelay false, so the delay
                    // grows.
                    resetDelay = gotEvent;
                } else {
                    if (connection.getResponseCode() == 401) {
                        // Token rejected: clear it and stop the service.
                        service.getSharedPreferences("home-v4", 0).edit().putString("notify_token", "").apply();
                        // Once active is false, the check after finally leaves the loop without
                        // sleeping.
                        service.active = false;
                        service.stopSelf();
                    }
                    // Every non-200 code, 401 included, grows the delay.
                    resetDelay = false;
                }
            } catch (SocketTimeoutException e) {
                // A read timeout retries after the base delay.
            } catch (Exception e) {
                resetDelay = false;
            } finally {
                NotifyService.running = false;
                if (connection != null) connection.disconnect();
            }

            if (!service.active) break;
            // Backoff: reset it when the stream worked, grow it on failure, cap it so
            // we still retry at least every couple of minutes.
            retryDelayMs = resetDelay ? 3000 : Math.min(retryDelayMs * 2, 120000);
            // Repeated failures give delays of 6, 12, 24, 48 and 96 s, then stay at 120 s. One
            // stream that delivered any line resets the delay to 3 s. An interrupt during the
            // sleep ends the task.
            try { Thread.sleep(retryDelayMs); } catch (InterruptedException ie) { break; }
        }
    }
}
