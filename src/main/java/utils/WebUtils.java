package utils;

import android.net.Uri;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class WebUtils {
    /** The resources checked for videos since the checks were last idle; each is checked once. */
    public static final Set<String> checked = Collections.synchronizedSet(new HashSet<>());

    public static void reset() {
        checked.clear();
    }

    public static String getDomain(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && host.startsWith("www.") ? host.substring(4) : host;
    }
}
