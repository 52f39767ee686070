package support;

import android.content.Context;
import android.content.Intent;

public abstract class ServiceStarter {

    // From API 26 a service started from the background has to go to the foreground.
    public static void startForeground(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
