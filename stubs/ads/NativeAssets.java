// Stand-in for the ad SDK's native ad assets.
package ads;

import java.util.HashMap;
import java.util.Map;

public class NativeAssets {
    public int templateId;
    public String customTemplateId;
    public String omidPartnerName;
    public double rating;
    public final Map<String, String> strings = new HashMap<>();

    public synchronized int getTemplateId() {
        return templateId;
    }

    public synchronized String getCustomTemplateId() {
        return customTemplateId;
    }

    public synchronized void setString(String name, String value) {
        strings.put(name, value);
    }
}
