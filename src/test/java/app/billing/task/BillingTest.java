/*
 * Robolectric tests for the purchase manager's billing flows against StoreService test stores.
 * They cover product detail queries in chunks of 20 and how each kind of failure is reported,
 * acknowledging only owned purchases, consuming with the bundle call or the older call, passing
 * service errors on to callbacks, and the buy bundle. Results are read from the calls list and
 * from log messages captured by ShadowLog.
 */
package app.billing.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import main.AppPurchaseManager;
import playbilling.StoreService;
import store.SkuQueryCallback;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private final AppPurchaseManager manager = new AppPurchaseManager(RuntimeEnvironment.getApplication());
    /**
     * Records, in order, the chunk size of each detail query and which consume call ran.
     */
    private final List<String> calls = new ArrayList<>();

    /** A store that records its calls, answers a query's second chunk with secondChunk ("throw" fails,
     *  FALSE gives null), and fails acknowledge and consume while broken. */
    private class TestStore extends StoreService {
        final Object secondChunk;
        boolean broken;

        TestStore(Object secondChunk) {
            this.secondChunk = secondChunk;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
            calls.add(String.valueOf(skus.getStringArrayList("ITEM_ID_LIST").size()));
            // In the query tests the first recorded call is the first chunk, which the base store
            // always answers.
            if (calls.size() == 1 || secondChunk == null) {
                return super.getSkuDetails(apiVersion, packageName, type, skus);
            }
            if ("throw".equals(secondChunk)) {
                throw new IllegalStateException("down");
            }
            return secondChunk == Boolean.FALSE ? null : (Bundle) secondChunk;
        }

        @Override
        public Bundle acknowledgePurchase(int apiVersion, String packageName, String purchaseToken, Bundle extraParams) {
            if (broken) {
                throw new IllegalStateException("down");
            }
            return super.acknowledgePurchase(apiVersion, packageName, purchaseToken, extraParams);
        }

        @Override
        public Bundle consumeWithBundle(int apiVersion, String packageName, String purchaseToken, Bundle extraParams) {
            calls.add("bundle");
            if (broken) {
                throw new IllegalStateException("down");
            }
            return super.consumeWithBundle(apiVersion, packageName, purchaseToken, extraParams);
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            calls.add("older");
            return super.consumePurchase(apiVersion, packageName, purchaseToken);
        }
    }

    /**
     * Puts remove_ads first, so the first chunk carries the product that the tests later read as
     * skuDetails; count 25 adds 24 others.
     */
    private List<ProductItem> products(int count) {
        List<ProductItem> products = new ArrayList<>();
        products.add(new ProductItem("remove_ads"));
        for (int i = 1; i < count; i++) {
            products.add(new ProductItem("other" + i));
        }
        return products;
    }

    /**
     * Clears the logs and the stored details, installs a fresh test store, queries 25 products and
     * returns the first message logged under HINT-listProducts.
     */
    private String query(Object secondChunk) throws Exception {
        ShadowLog.clear();
        manager.skuDetails = null;
        manager.client.service = new TestStore(secondChunk);
        new SkuQueryTask(manager.client, "inapp", products(25), new SkuQueryCallback(manager)).call();
        // get(0) throws if the query logged nothing under that tag.
        return ShadowLog.getLogsForTag("HINT-listProducts").get(0).msg;
    }

    private static List<String> messages(String tag) {
        List<String> messages = new ArrayList<>();
        ShadowLog.getLogsForTag(tag).forEach(log -> messages.add(log.msg));
        return messages;
    }

    /**
     * When withList is false, DETAILS_LIST is left out entirely, which gives a different outcome
     * from storing a null list.
     */
    private static Bundle bundle(int code, String message, ArrayList<String> details, boolean withList) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        bundle.putString("DEBUG_MESSAGE", message);
        if (withList) {
            bundle.putStringArrayList("DETAILS_LIST", details);
        }
        return bundle;
    }

    @Test
    public void startQueriesTheProductDetails() throws Exception {
        // get() waits for start to finish, so the details are set before the assertion runs.
        manager.start().get();
        assertEquals("remove_ads", manager.skuDetails.getSku());
    }

    @Test
    public void queryGoesInChunksOf20() throws Exception {
        assertEquals("", query(null));
        // Twenty-five products are sent as one chunk of 20 and one of 5.
        assertEquals(Arrays.asList("20", "5"), calls);
        assertEquals("remove_ads", manager.skuDetails.getSku());
    }

    @Test
    public void failedQueryKeepsDetailsAndDropsEarlierChunks() throws Exception {
        // A throwing second chunk reports a disconnected service and leaves the details null, even
        // though the first chunk succeeded.
        assertEquals("Service connection is disconnected.", query("throw"));
        assertNull(manager.skuDetails);
        // A null bundle, or a bundle with code 0 and a null list, reads as unavailable.
        assertEquals("Item is unavailable for purchase.", query(Boolean.FALSE));
        assertEquals("Item is unavailable for purchase.", query(bundle(0, "", null, true)));
        // An entry that cannot be parsed reports a decode error.
        assertEquals("Error trying to decode SkuDetails.", query(bundle(0, "", new ArrayList<>(Arrays.asList("{bad")), true)));
        assertNull(manager.skuDetails);
        // With no list, the debug message is passed through; code 5 also logs the response code
        // under BillingClient.
        assertEquals("developer error", query(bundle(5, "developer error", null, false)));
        assertTrue(messages("BillingClient").contains("getSkuDetails() failed. Response code: 5"));
        // With code 0 and no list, the debug message is still what gets reported, and the details
        // stay null.
        assertEquals("neither", query(bundle(0, "neither", null, false)));
        assertNull(manager.skuDetails);
    }

    @Test
    public void acknowledgeStoresOnlyOwnedPurchases() throws Exception {
        // Acknowledging a token the store does not own stores no token, and no purchase flag
        // appears even after the main looper runs.
        manager.acknowledge("token").get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(manager.acknowledgedToken);
        assertFalse(manager.purchased);

        // Once the token is owned, it is stored at once, but the purchase flag is set only when
        // the main looper runs its queued task.
        manager.store.markOwned("token");
        manager.acknowledge("token").get();
        assertEquals("token", manager.acknowledgedToken);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.purchased);
    }

    @Test
    public void consumeUsesTheBundleCallOrTheOlderOne() throws Exception {
        // a is consumed with the bundle call; with that call turned off, b is consumed twice with
        // the older call, where the first succeeds and the second logs response code 8.
        TestStore store = new TestStore(null);
        manager.client.service = store;
        store.markOwned("a");
        manager.consume("a").get();
        manager.client.bundleConsumeSupported = false;
        store.markOwned("b");
        manager.consume("b").get();
        manager.consume("b").get();
        assertEquals(Arrays.asList("bundle", "older", "older"), calls);
        List<String> results = messages("BillingClient");
        assertEquals(2, results.stream().filter("Successfully consumed purchase."::equals).count());
        assertTrue(results.contains("Error consuming purchase with token. Response code: 8"));
    }

    @Test
    public void serviceErrorsReachTheCallbacks() throws Exception {
        TestStore store = new TestStore(null);
        // A broken store makes both calls fail; each failure reaches the callbacks and is logged
        // under HINT, and no token is stored.
        store.broken = true;
        manager.client.service = store;
        manager.acknowledge("token").get();
        manager.consume("token").get();
        assertEquals(Arrays.asList("acknowledge failed (-1): Service connection is disconnected.",
                "consume failed for token: Service connection is disconnected."), messages("HINT"));
        assertNull(manager.acknowledgedToken);
    }

    @Test
    public void buyIntentCarriesNoPurchase() throws Exception {
        // start() runs first so the product details are loaded; the returned bundle has code 0 and
        // no BUY_INTENT key.
        manager.start().get();
        Bundle bundle = (Bundle) manager.buy().get();
        assertEquals(0, bundle.getInt("RESPONSE_CODE"));
        assertFalse(bundle.containsKey("BUY_INTENT"));
    }
}
