/*
 * Receives the outcome of a consume request, together with the token it was made for.
 */
package listeners;

import com.android.billingclient.api.BillingResult;

public interface ConsumeListener {
    void onConsumeResult(BillingResult result, String purchaseToken);
}
