/*
 * Opens the shared preferences file once and keeps it; mode 0 is private.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;

// The app's "home-v4" preferences.
public final class PrefsHolder {
    public final SharedPreferences prefs;

    public PrefsHolder(Context context) {
        this.prefs = context.getSharedPreferences("home-v4", 0);
    }
}
