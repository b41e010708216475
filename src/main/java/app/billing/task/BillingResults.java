package app.billing.task;

import com.android.billingclient.api.BillingResult;

/**
 * The results reported when the billing service can't be reached.
 */
public final class BillingResults {
    /**
     * One shared result with code -1, reused for every report of an unreachable service.
     */
    public static final BillingResult serviceError = new BillingResult(-1, "Service connection is disconnected.");
}
