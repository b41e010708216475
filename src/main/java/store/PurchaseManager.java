package store;

import com.android.billingclient.api.SkuDetails;

/**
 * What the billing tasks know of the app's one product.
 */
public class PurchaseManager {
    /**
     * Plain unsynchronized fields, null until set.
     */
    public String productId;
    public SkuDetails skuDetails;
    public String acknowledgedToken;
}
