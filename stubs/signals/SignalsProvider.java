// Stand-in for the ad SDK's signals provider: adds the collector's view signals ("ms") to ad URLs.
package signals;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import ads.SignalCollector;
import ads.SignalException;

public class SignalsProvider {
    public static final List<String> googleHosts = Arrays.asList("doubleclick.net", "googleadservices.com", "googlesyndication.com");
    public static final List<String> googlePaths = Arrays.asList("/pagead/", "/aclk", "/pcs/click");

    public static class SignalSource {
        public SignalCollector collector;

        public Uri appendClickSignals(Uri uri, Context context, View view, Activity activity) throws SignalException {
            String signals = collector == null ? "" : collector.getViewSignals(context, view, activity);
            if (signals.isEmpty()) {
                throw new SignalException("No view signals.");
            }
            return appendQueryParam(uri, "ms", signals);
        }
    }

    public final Context context;
    public final SignalSource signalSource = new SignalSource();

    public SignalsProvider(Context context) {
        this.context = context;
    }

    public static boolean isGoogleUrl(Uri uri, List<String> hosts, List<String> paths) {
        String host = uri.getHost();
        String path = String.valueOf(uri.getPath());
        if (host == null) {
            return false;
        }
        for (String google : hosts) {
            if (host.equals(google) || host.endsWith("." + google)) {
                for (String prefix : paths) {
                    if (path.startsWith(prefix)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static Uri appendQueryParam(Uri uri, String name, String value) {
        return uri.buildUpon().appendQueryParameter(name, value).build();
    }
}
