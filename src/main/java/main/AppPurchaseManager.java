/*
 * Billing front for the single remove_ads product. Each operation wraps a task and submits it to
 * one single-thread executor, so the query, purchase, acknowledge and consume tasks run one at a
 * time in the order they were submitted. buy() passes whatever skuDetails holds when it is called,
 * so the product query should have filled it first. Acknowledge results go to a HomeCallback, and
 * consume results come back to onConsumeResult here.
 */
package main;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingClientImpl;

import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.billing.task.ConsumeRecord;
import app.billing.task.ProductItem;
import app.billing.task.PurchaseRecord;
import app.billing.task.PurchaseTask;
import app.billing.task.SkuQueryTask;
import home.HomeCallback;
import listeners.ConsumeListener;
import playbilling.StoreService;
import store.PurchaseManager;
import store.SkuQueryCallback;

/**
 * Runs the billing tasks for the app's product on a background executor.
 */
public class AppPurchaseManager extends PurchaseManager implements ConsumeListener {
    public final StoreService store = new StoreService();
    public final BillingClientImpl client;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public boolean purchased;

    public AppPurchaseManager(Context context) {
        // productId must be set before start() builds the query from it.
        productId = "remove_ads";
        client = new BillingClientImpl(context, store);
    }

    /**
     * The returned Future lets a caller wait for the task or cancel it. Tasks submitted later
     * queue behind this one.
     */
    public Future<?> start() {
        return executor.submit(new SkuQueryTask(client, "inapp",
                Collections.singletonList(new ProductItem(productId)), new SkuQueryCallback(this)));
    }

    public Future<?> buy() {
        return executor.submit(new PurchaseTask(client, skuDetails, "inapp"));
    }

    public Future<?> acknowledge(String purchaseToken) {
        PurchaseRecord record = new PurchaseRecord(purchaseToken);
        // The same record goes to the task and to the callback, so a result can be matched to its
        // token.
        return executor.submit(new PurchaseTask(client, record, new HomeCallback(this, record)));
    }

    public Future<?> consume(String purchaseToken) {
        return executor.submit(new PurchaseTask(client, new ConsumeRecord(purchaseToken), this));
    }

    @Override
    public void onConsumeResult(BillingResult result, String purchaseToken) {
        // Logs the token and the billing debug message as a warning whenever a consume result
        // arrives here.
        Log.w("HINT", "consume failed for " + purchaseToken + ": " + result.debugMessage);
    }
}
