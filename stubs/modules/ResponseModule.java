// Stand-in for the ad SDK's response module.
package modules;

import org.json.JSONObject;

import loaders.ResponseLoader;

public class ResponseModule {
    public final JSONObject options;
    public final ResponseLoader loader;

    public ResponseModule(JSONObject options, ResponseLoader loader) {
        this.options = options;
        this.loader = loader;
    }
}
