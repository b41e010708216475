// Stand-in for the ad SDK's native ad settings.
package ads;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NativeAdSettings {
    public final JSONObject options = new JSONObject();
    public final List<String> templateIds = new ArrayList<>();
    public final List<String> customTemplateIds = new ArrayList<>();

    public JSONObject getOptions() {
        return options;
    }
}
