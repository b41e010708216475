package app.billing.task;

/**
 * A purchase that is to be consumed, by its token.
 */
public final class ConsumeRecord {
    /**
     * Token of the purchase to consume, kept exactly as passed in.
     */
    public final String purchaseToken;

    public ConsumeRecord(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }
}
