// Stand-in for the ad SDK's cached response.
package ads;

import org.json.JSONObject;

public class ResponseEntry {
    public final AdResponse response;
    public final JSONObject json;

    public ResponseEntry(AdResponse response, JSONObject json) {
        this.response = response;
        this.json = json;
    }
}
