/*
 * Packs one of eight deferred operations into a Callable. Each constructor stores a fixed mode and
 * fills three untyped slots (target, arg, extra). call() switches on that mode, casts the slots
 * back to the types that constructor took, and runs the matching work. Modes 0–2 call the billing
 * service held by a BillingClientImpl; modes 3 and 4 add view signals to ad URLs; modes 5–7 join
 * ad futures, cache a response, or build an ad handle. The fields are final and set once, so each
 * task performs exactly one operation and can be rerun only with the same inputs.
 */
package app.billing.task;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.ads.AdRequestModule;

import loaders.ResponseLoader;

import home.HomeCallback;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import tasks.PurchaseRefresh;

import ads.AdBundle;
import ads.AdConfig;
import ads.AdFuture;
import ads.AdHandle;
import ads.AdLoaderFactory;
import ads.AdRequestInfo;
import ads.AdResponse;
import ads.AdResponseContext;
import ads.NativeAdSettings;
import ads.ResponseCache;
import ads.ResponseEntry;
import ads.SignalCollector;
import ads.SignalException;
import ads.TextEncoding;

import dispatch.Dispatcher;
import listeners.ConsumeListener;
import logging.AdLog;
import main.AppPurchaseManager;
import modules.ResponseModule;
import playbilling.BillingHelper;
import playbilling.BillingService;
import signals.SignalsProvider;
import store.PurchaseManager;
import wrapping.WrappedObject;
import wrapping.WrapperUtil;

public final class PurchaseTask implements Callable {
    /**
     * Selects the branch of call(). Constructors set it to 0–7; 7, like any value the switch does
     * not list, reaches the default branch.
     */
    public final int mode;

    /**
     * These three slots mean different things per mode. call() casts them without checks, so a
     * mismatched type surfaces as a ClassCastException only when the task runs.
     */
    public final Object arg;
    public final Object extra;
    public final Object target;

    /**
     * Mode 0: acknowledges purchaseRecord's token. The callback receives serviceError on an
     * exception, and its manager and record are used when the response code is 0.
     */
    public PurchaseTask(BillingClientImpl client, PurchaseRecord purchaseRecord, HomeCallback callback) {
        this.mode = 0;
        this.target = client;
        this.arg = purchaseRecord;
        this.extra = callback;
    }
    /**
     * Mode 2: requests a buy intent for the SKU. str is passed straight through as the fourth
     * argument of getBuyIntent.
     */
    public PurchaseTask(BillingClientImpl client, SkuDetails skuDetails, String str) {
        this.mode = 2;
        this.target = client;
        this.arg = skuDetails;
        this.extra = str;
    }
    /**
     * Mode 1: consumes consumeRecord's token. The listener is called only when the service call
     * throws.
     */
    public PurchaseTask(BillingClientImpl client, ConsumeRecord consumeRecord, ConsumeListener listener) {
        this.mode = 1;
        this.target = client;
        this.arg = consumeRecord;
        this.extra = listener;
    }

    /**
     * Mode 4: appends click signals from the unwrapped view to a single click URI.
     */
    public PurchaseTask(SignalsProvider provider, Uri uri, WrappedObject wrapper) {
        this.mode = 4;
        this.target = provider;
        this.arg = uri;
        this.extra = wrapper;
    }
    /**
     * Mode 3: a list of impression URIs that receive view signals as an "ms" query parameter.
     */
    public PurchaseTask(SignalsProvider provider, List list, WrappedObject wrapper) {
        this.mode = 3;
        this.target = provider;
        this.arg = list;
        this.extra = wrapper;
    }
    /**
     * Mode 6: both futures must resolve, to the response and to its JSON, before the cache entry
     * is written.
     */
    public PurchaseTask(ResponseCache cache, AdFuture responseFuture, AdFuture jsonFuture) {
        this.mode = 6;
        this.target = cache;
        this.arg = responseFuture;
        this.extra = jsonFuture;
    }
    /**
     * Mode 7: handled by the default branch, which builds an AdHandle from the factory's
     * component.
     */
    public PurchaseTask(AdLoaderFactory factory, AdResponseContext responseContext, AdConfig adConfig) {
        this.mode = 7;
        this.target = factory;
        this.arg = responseContext;
        this.extra = adConfig;
    }
    /**
     * Mode 5: here the target slot holds a future rather than a service. All three futures are
     * awaited in call().
     */
    public PurchaseTask(AdFuture requestFuture, AdFuture jsonFuture, AdFuture responseFuture) {
        this.mode = 5;
        this.target = requestFuture;
        this.arg = jsonFuture;
        this.extra = responseFuture;
    }



    @Override
    public final Object call() throws Exception {
        // Declared outside the switch because case 0 assigns it inside the try and reads it after
        // the try. The early return in the catch is what keeps it definitely assigned.
        Bundle bundle;
        switch (this.mode) {
            case 0:
                BillingClientImpl client = (BillingClientImpl) this.target;
                PurchaseRecord purchaseRecord = (PurchaseRecord) this.arg;
                HomeCallback callback = (HomeCallback) this.extra;
                try {
                    BillingService service = client.service;
                    String packageName = client.context.getPackageName();
                    String purchaseToken = purchaseRecord.purchaseToken;
                    String version = client.version;
                    Bundle extraParams = new Bundle();
                    extraParams.putString("playBillingLibraryVersion", version);
                    // Uses billing API version 9 and sends the library version in the extra
                    // bundle.
                    bundle = service.acknowledgePurchase(9, packageName, purchaseToken, extraParams);
                } catch (Exception e) {
                    String text = String.valueOf(e);
                    StringBuilder sb = new StringBuilder(text.length() + 32);
                    sb.append("Error acknowledge purchase; ex: ");
                    sb.append(text);
                    BillingHelper.logWarn("BillingClient", sb.toString());
                    // Returning here is required: the code below reads the bundle, which was never
                    // set when the call threw.
                    callback.onResult(BillingResults.serviceError);
                    return null;
                }
                int responseCode = BillingHelper.getResponseCode(bundle, "BillingClient");
                // The debug message is parsed but not kept; only the response code drives what
                // follows.
                BillingHelper.getDebugMessage(bundle, "BillingClient");
                // On code 0 the token stored comes from callback.record, not purchaseRecord. The
                // manager is then cast to AppPurchaseManager for the dispatched PurchaseRefresh,
                // so any other PurchaseManager subtype throws ClassCastException at that point.
                PurchaseManager manager = callback.manager;
                PurchaseRecord record = callback.record;
                Log.i("HINT", "" + responseCode);
                if (responseCode == 0) {
                    manager.acknowledgedToken = record.purchaseToken;
                    Log.i("HINT", "non-consumable +" + manager.acknowledgedToken);
                    Dispatcher.dispatch(new PurchaseRefresh((AppPurchaseManager) manager));
                }
                return null;
            case 1:
                BillingClientImpl billingClient = (BillingClientImpl) this.target;
                ConsumeRecord consumeRecord = (ConsumeRecord) this.arg;
                ConsumeListener listener = (ConsumeListener) this.extra;
                String token = consumeRecord.purchaseToken;
                String debugMessage = "";
                try {
                    String tokenText = String.valueOf(token);
                    BillingHelper.logInfo("BillingClient", tokenText.length() != 0 ? "Consuming purchase with token: ".concat(tokenText) : new String("Consuming purchase with token: "));
                    int consumeCode = 0;
                    // When bundle consume is supported, the consume call uses API version 9 plus the
                    // library version. Otherwise the older consumePurchase call with version 3
                    // returns the code directly, and debugMessage stays "".
                    if (billingClient.bundleConsumeSupported) {
                        BillingService service = billingClient.service;
                        String packageName = billingClient.context.getPackageName();
                        // Re-reads the flag just tested, so within this branch the library version
                        // is added to the params.
                        boolean includeVersion = billingClient.bundleConsumeSupported;
                        String version = billingClient.version;
                        Bundle params = new Bundle();
                        if (includeVersion) {
                            params.putString("playBillingLibraryVersion", version);
                        }
                        Bundle result = service.consumeWithBundle(9, packageName, token, params);
                        // Reads RESPONSE_CODE from the bundle directly, unlike case 0, which goes
                        // through BillingHelper.getResponseCode.
                        consumeCode = result.getInt("RESPONSE_CODE");
                        debugMessage = BillingHelper.getDebugMessage(result, "BillingClient");
                    } else {
                        consumeCode = billingClient.service.consumePurchase(3, billingClient.context.getPackageName(), token);
                    }
                    // Both outcomes are only logged. Neither success nor a non-zero code reaches
                    // the listener.
                    if (consumeCode == 0) {
                        BillingHelper.logInfo("BillingClient", "Successfully consumed purchase.");
                    } else {
                        StringBuilder sb = new StringBuilder(63);
                        sb.append("Error consuming purchase with token. Response code: ");
                        sb.append(consumeCode);
                        BillingHelper.logWarn("BillingClient", sb.toString());
                    }
                    Log.i("HINT", debugMessage);
                    Log.i("HINT", "consumeProduct - " + debugMessage);
                    if (consumeCode == 0) {
                        Log.i("HINT", "consumeProduct - consumed");
                    }

                } catch (Exception e) {
                    String text = String.valueOf(e);
                    StringBuilder sb = new StringBuilder(text.length() + 30);
                    sb.append("Error consuming purchase; ex: ");
                    sb.append(text);
                    BillingHelper.logWarn("BillingClient", sb.toString());
                    // The listener receives serviceError together with the token that failed to
                    // consume.
                    listener.onConsumeResult(BillingResults.serviceError, token);
                }
                return null;
            case 2:
                // Uses API version 3 and passes null as the last argument. Whatever getBuyIntent
                // returns is the task's result, and its exceptions propagate out of call().
                return ((BillingClientImpl) this.target).service.getBuyIntent(3, ((BillingClientImpl) this.target).context.getPackageName(), ((SkuDetails) this.arg).getSku(), (String) this.extra, null);
            case 3:
                SignalsProvider provider = (SignalsProvider) this.target;
                List uriList = (List) this.arg;
                WrappedObject wrapper = (WrappedObject) this.extra;
                // Stays empty when the collector is null, which leads to the "Failed to get view
                // signals" exception below.
                String signals = "";
                SignalCollector collector = provider.signalSource.collector;
                if (collector != null) {
                    signals = collector.getViewSignals(provider.context, (View) WrapperUtil.unwrap(wrapper), null);
                }
                if (!TextUtils.isEmpty(signals)) {
                    ArrayList urls = new ArrayList();
                    // Every URI is kept and order is preserved. Google URLs get "ms" appended,
                    // while others are logged and kept unchanged. For example, two URIs with one
                    // Google URL yield two URIs, one of them carrying "ms".
                    for (Uri uri : (List<Uri>) uriList) {
                        if (SignalsProvider.isGoogleUrl(uri, SignalsProvider.googleHosts, SignalsProvider.googlePaths)) {
                            uri = SignalsProvider.appendQueryParam(uri, "ms", signals);
                        } else {
                            String text = String.valueOf(uri);
                            StringBuilder sb = new StringBuilder(text.length() + 18);
                            sb.append("Not a Google URL: ");
                            sb.append(text);
                            AdLog.logWarning(sb.toString());
                        }
                        urls.add(uri);
                    }
                    // The list can be empty here only when the input list was empty.
                    if (!urls.isEmpty()) {
                        return urls;
                    }
                    throw new Exception("Empty impression URLs result.");
                }
                throw new Exception("Failed to get view signals.");
            case 4:
                SignalsProvider clickProvider = (SignalsProvider) this.target;
                Uri clickUri = (Uri) this.arg;
                try {
                    // If appending fails, the exception is only logged and clickUri keeps its
                    // original value.
                    clickUri = clickProvider.signalSource.appendClickSignals(clickUri, clickProvider.context, (View) WrapperUtil.unwrap((WrappedObject) this.extra), null);
                } catch (SignalException e) {
                    AdLog.logException("", e);
                }
                // Success is judged by the presence of "ms" on the result. An input URI that
                // already carried "ms" therefore passes even if appending failed.
                if (clickUri.getQueryParameter("ms") == null) {
                    throw new Exception("Failed to append spam signals to click url.");
                }
                return clickUri;
            case 5:
                AdFuture requestFuture = (AdFuture) this.target;
                AdFuture jsonFuture = (AdFuture) this.arg;
                // Blocks on the request, JSON and response futures in that order. Any failure from
                // get() propagates.
                return new AdBundle((AdRequestInfo) requestFuture.get(), (JSONObject) jsonFuture.get(), (AdResponse) ((AdFuture) this.extra).get());
            case 6:
                ResponseCache cache = (ResponseCache) this.target;
                AdFuture responseFuture = (AdFuture) this.arg;
                AdFuture jsonObjectFuture = (AdFuture) this.extra;
                String responseId = ((AdResponse) responseFuture.get()).responseId;
                JSONObject json = (JSONObject) jsonObjectFuture.get();
                // The entry is stored under the response's id. The returned stream carries that
                // same id, encoded with TextEncoding.charset, so a reader can use it as the lookup
                // key.
                cache.entries.put(responseId, new ResponseEntry((AdResponse) responseFuture.get(), json));
                return new ByteArrayInputStream(responseId.getBytes(TextEncoding.charset));
            default:
                AdLoaderFactory factory = (AdLoaderFactory) this.target;
                AdResponseContext responseContext = (AdResponseContext) this.arg;
                AdConfig adConfig = (AdConfig) this.extra;
                AdRequestModule requestModule = new AdRequestModule(responseContext, adConfig, null);
                AdHandle handle = factory.component.create(requestModule, new ResponseModule(((NativeAdSettings) responseContext.response.settings).getOptions(), new ResponseLoader(factory, responseContext, adConfig))).adProvider.provide();
                // Turns a null handle from the provider into a NullPointerException that carries
                // this message.
                Objects.requireNonNull(handle, "Cannot return null from a non-@Nullable @Provides method");
                return handle;
        }
    }
}
