// Stand-in for the ad SDK's response cache, keyed by response id.
package ads;

import java.util.HashMap;
import java.util.Map;

public class ResponseCache {
    public final Map<String, ResponseEntry> entries = new HashMap<>();
}
