/*
 * Holds the purchase manager that a product-details query reports to.
 */
package store;

public final class SkuQueryCallback {
    public final PurchaseManager manager;

    public SkuQueryCallback(PurchaseManager manager) {
        this.manager = manager;
    }
}
