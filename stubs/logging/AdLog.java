// Stand-in for the ad SDK's log.
package logging;

import android.util.Log;

public final class AdLog {
    public static void logWarning(String message) {
        Log.w("Ads", message);
    }

    public static void logException(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
