/*
 * Carries the purchase manager and the record of one acknowledge request. onResult logs the
 * billing response code and debug message as a warning, and subclasses may override it.
 */
package home;

import android.util.Log;

import com.android.billingclient.api.BillingResult;

import app.billing.task.PurchaseRecord;
import store.PurchaseManager;

/**
 * Receives the outcome of acknowledging a purchase.
 */
public class HomeCallback {
    public final PurchaseManager manager;
    public final PurchaseRecord record;

    public HomeCallback(PurchaseManager manager, PurchaseRecord record) {
        this.manager = manager;
        this.record = record;
    }

    public void onResult(BillingResult result) {
        Log.w("HINT", "acknowledge failed (" + result.responseCode + "): " + result.debugMessage);
    }
}
