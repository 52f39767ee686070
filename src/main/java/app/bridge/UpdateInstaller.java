/*
 * Downloads an APK on a background thread, opens the system installer on it and answers the
 * caller's Reply with whether the installer was launched. Progress goes through ProgressCallback,
 * which posts ProgressEvent messages to the UI thread, and the final boolean is posted through
 * BooleanResultReplier. The installer reads the file through a content URI built from the
 * FileProvider roots of authority "<package>.files".
 */
package app.bridge;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import checks.Preconditions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;

import provider.PathRoots;

import reply.Reply;

import xyz.quamevel.home_v4.MainActivity;

public final class UpdateInstaller implements Runnable {
    public final MainActivity activity;
    public final String url;
    public final Reply result;

    public UpdateInstaller(MainActivity activity, String url, Reply result) {
        this.activity = activity;
        this.url = url;
        this.result = result;
    }

    @Override
    public final void run() {
        String url = this.url;
        MainActivity activity = this.activity;
        ProgressCallback progressCallback = new ProgressCallback(activity);
        int sdk = Build.VERSION.SDK_INT;
        boolean installed = false;
        // On API 26 and up without permission to install unknown apps, the settings page for this
        // package opens and nothing is downloaded, so the answer is false.
        if (sdk >= 26 && !activity.getPackageManager().canRequestPackageInstalls()) {
            if (sdk >= 26) {
                activity.startActivity(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES")
                        .setData(Uri.parse("package:" + activity.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } else {
            // Each run writes the same cache file updates/update.apk, replacing any earlier
            // download.
            File destDir = new File(activity.getCacheDir(), "updates");
            destDir.mkdirs();
            File apk = new File(destDir, "update.apk");
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                // Connecting may take up to 15 s and each read may block for up to 60 s; a timeout
                // throws and fails the download.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(60000);
                connection.setInstanceFollowRedirects(true);
                if (connection.getResponseCode() != 200) {
                    apk = null;
                } else {
                    // -1 when the server sends no length; listeners get it unchanged.
                    long total = connection.getContentLengthLong();
                    progressCallback.invoke(0L, total);
                    try (InputStream input = connection.getInputStream();
                            FileOutputStream output = new FileOutputStream(apk)) {
                        byte[] buffer = new byte[65536];
                        long done = 0L;
                        long lastReported = 0L;
                        while (true) {
                            int read = input.read(buffer);
                            if (read < 0) {
                                break;
                            }
                            output.write(buffer, 0, read);
                            done += (long) read;
                            // Report progress every 512 KiB.
                            if (done - lastReported >= 524288L) {
                                // With full 64 KiB reads this fires every 8 reads, at 524288,
                                // 1048576 bytes and so on; shorter reads only delay it until the
                                // gap reaches 512 KiB.
                                progressCallback.invoke(done, total);
                                lastReported = done;
                            }
                        }
                        // The final report gives listeners the finished count, which the threshold
                        // may have skipped.
                        progressCallback.invoke(done, total);
                    }
                    if (apk.length() <= 0L) {
                        apk = null;
                    }
                }
            } catch (Exception e) {
                // Any exception, such as a malformed or empty url from the handler's "" fallback,
                // leaves apk null and the answer false.
                apk = null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            if (apk != null) {
                // Builds the content URI the way FileProvider's path strategy does: find the
                // configured root that contains the file, then append the encoded relative path.
                PathRoots pathRoots = FileProvider.readPathRoots(activity, activity.getPackageName() + ".files", 0);
                String canonicalPath;
                try {
                    canonicalPath = apk.getCanonicalPath();
                } catch (IOException e) {
                    Preconditions.failWith("Failed to resolve canonical path for ", apk);
                    return;
                }
                // Pick the most specific configured root that contains the file.
                Map.Entry entry = null;
                // Roots that neither equal nor contain the file are skipped. For example, with
                // roots "cache" at /d/cache and "upd" at /d/cache/updates, the file
                // /d/cache/updates/update.apk lies under both, and the longer "upd" root wins.
                for (Map.Entry candidate : (Set<Map.Entry>) pathRoots.roots.entrySet()) {
                    String path = ((File) candidate.getValue()).getPath();
                    String filePath = FileProvider.removeTrailingSlash(canonicalPath);
                    String rootPath = FileProvider.removeTrailingSlash(path);
                    if (!filePath.equals(rootPath) && !filePath.startsWith(rootPath.concat("/"))
                            || entry != null && path.length() <= ((File) entry.getValue()).getPath().length()) {
                        continue;
                    }
                    entry = candidate;
                }
                if (entry == null) {
                    Preconditions.failWith("Failed to find configured root that contains ", canonicalPath);
                    return;
                }
                String rootPath = ((File) entry.getValue()).getPath();
                // Strips the root and its separator: root /d/cache/updates and file
                // /d/cache/updates/update.apk give "update.apk".
                String relativePath = rootPath.endsWith("/") ? canonicalPath.substring(rootPath.length())
                        : canonicalPath.substring(rootPath.length() + 1);
                // The root name is encoded in full, while the relative path keeps its slashes,
                // giving a path such as "upd/update.apk".
                String encodedPath = Uri.encode((String) entry.getKey()) + "/" + Uri.encode(relativePath, "/");
                Uri uri = new Uri.Builder().scheme("content").authority(pathRoots.authority).encodedPath(encodedPath).build();
                // The read grant lets the installer open the private file through the content URI.
                Intent intent = new Intent("android.intent.action.VIEW")
                        .setDataAndType(uri, "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                installed = true;
            }
        }
        // The answer is delivered on the UI thread, and it is true only after the installer intent
        // was started.
        activity.runOnUiThread(new BooleanResultReplier(result, installed));
    }
}
