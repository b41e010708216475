// Stand-in for the Play billing library's helper: logging and reading the service's bundles.
package playbilling;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

public final class BillingHelper {
    public static void logWarn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, message);
    }

    public static int getResponseCode(Bundle bundle, String tag) {
        if (bundle == null) {
            logWarn(tag, "Unexpected null bundle received!");
            return 6;
        }
        // A bundle that has no response code gives 6 (error) in this stub, whereas the billing
        // library's helper treats a missing code as OK (0) and only logs it.
        return bundle.getInt("RESPONSE_CODE", 6);
    }

    public static String getDebugMessage(Bundle bundle, String tag) {
        return bundle == null ? "" : bundle.getString("DEBUG_MESSAGE", "");
    }

    public static Bundle buildExtraParams(int setting, boolean option, String version, String accountId, ArrayList products) {
        Bundle params = new Bundle();
        params.putInt("clientSetting", setting);
        params.putBoolean("clientOption", option);
        params.putString("playBillingLibraryVersion", version);
        if (accountId != null) {
            params.putString("accountId", accountId);
        }
        params.putInt("productCount", products.size());
        return params;
    }
}
