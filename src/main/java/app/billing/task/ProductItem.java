package app.billing.task;

/**
 * A product whose details are queried from the store.
 */
public final class ProductItem {
    /**
     * Store product id to query, kept exactly as passed in.
     */
    public final String productId;

    public ProductItem(String productId) {
        this.productId = productId;
    }
}
