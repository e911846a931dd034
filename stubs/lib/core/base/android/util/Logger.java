package lib.core.base.android.util;

import android.util.Log;

/** Stand-in for the device library's logger. */
public final class Logger {

    private Logger() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
