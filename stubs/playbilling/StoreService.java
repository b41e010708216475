// Stand-in for the Play Store's billing service. It answers from a small product catalogue and
// owns nothing: acknowledge and consume answer "item not owned" unless a test marks a token owned.
package playbilling;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class StoreService implements BillingService {
    public final Map<String, String> catalogue = new LinkedHashMap<>();
    private final Set<String> owned = new HashSet<>();

    public StoreService() {
        catalogue.put("remove_ads", "{\"productId\":\"remove_ads\",\"type\":\"inapp\",\"title\":\"Remove ads\",\"price\":\"$1.99\"}");
    }

    public void markOwned(String purchaseToken) {
        owned.add(purchaseToken);
    }

    private static Bundle result(int code, String message) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        bundle.putString("DEBUG_MESSAGE", message);
        return bundle;
    }

    private Bundle ownedResult(String purchaseToken, boolean consume) {
        if (!owned.contains(purchaseToken)) {
            return result(8, "Item not owned.");
        }
        if (consume) {
            owned.remove(purchaseToken);
        }
        return result(0, "");
    }

    @Override
    public Bundle acknowledgePurchase(int apiVersion, String packageName, String purchaseToken, Bundle extraParams) {
        return ownedResult(purchaseToken, false);
    }

    @Override
    public Bundle consumeWithBundle(int apiVersion, String packageName, String purchaseToken, Bundle extraParams) {
        return ownedResult(purchaseToken, true);
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return ownedResult(purchaseToken, true).getInt("RESPONSE_CODE");
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        // A successful answer here carries only the response code and message, without the
        // BUY_INTENT pending intent that the Play Store puts in a successful buy-intent bundle.
        return catalogue.containsKey(sku) ? result(0, "") : result(4, "Item is unavailable for purchase.");
    }

    @Override
    public Bundle getSkuDetailsExtra(int apiVersion, String packageName, String type, Bundle skus, Bundle extraParams) {
        return getSkuDetails(apiVersion, packageName, type, skus);
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
        ArrayList<String> details = new ArrayList<>();
        for (String id : skus.getStringArrayList("ITEM_ID_LIST")) {
            if (catalogue.containsKey(id)) {
                details.add(catalogue.get(id));
            }
        }
        Bundle bundle = result(0, "");
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }
}
