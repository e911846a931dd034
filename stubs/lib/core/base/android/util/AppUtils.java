package lib.core.base.android.util;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the device library's app utilities. */
public final class AppUtils {

    private AppUtils() {
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /** "null" for no bytes, else two hex digits a byte. */
    public static String toHex(byte[] bytes) {
        if (bytes == null)
            return "null";
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes)
            hex.append(String.format("%02x", b));
        return hex.toString();
    }

    /** The unsigned 16-bit value of two bytes. */
    public static int combineBytes(byte high, byte low) {
        return ((high & 0xff) << 8) | (low & 0xff);
    }
}
