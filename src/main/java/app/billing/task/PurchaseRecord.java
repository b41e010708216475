package app.billing.task;

/**
 * A purchase that is to be acknowledged, by its token.
 */
public final class PurchaseRecord {
    /**
     * Token of the purchase to acknowledge, kept exactly as passed in.
     */
    public final String purchaseToken;

    public PurchaseRecord(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }
}
