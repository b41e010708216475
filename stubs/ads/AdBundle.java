// Stand-in for the ad SDK's bundle of a request, its JSON and its response.
package ads;

import org.json.JSONObject;

public class AdBundle {
    public final AdRequestInfo request;
    public final JSONObject json;
    public final AdResponse response;

    public AdBundle(AdRequestInfo request, JSONObject json, AdResponse response) {
        this.request = request;
        this.json = json;
        this.response = response;
    }
}
