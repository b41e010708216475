// Stand-in for the Play billing library's product details, parsed from the store's JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    public final String originalJson;
    private final JSONObject json;

    public SkuDetails(String json) throws JSONException {
        this.originalJson = json;
        this.json = new JSONObject(json);
    }

    public String getSku() {
        return json.optString("productId");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + originalJson;
    }
}
