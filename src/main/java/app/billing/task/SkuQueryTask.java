/*
 * Runs one of two deferred jobs as a Callable, chosen by the constructor. Mode 0 queries SKU
 * details from the billing service in chunks of 20 and stores the detail matching the manager's
 * product id. Mode 1 builds NativeAssets from an ad JSON object after validating its template ids.
 * The four untyped fields hold different types per mode, and call() casts them back according to
 * the mode. Mode 0 reports only through the manager reached via the callback and returns null;
 * mode 1 returns the assets or throws AdLoadException.
 */
package app.billing.task;

import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.ads.internal.util.AdUtil;
import com.google.android.gms.internal.ads.AdRequestModule;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

import ads.AdConfig;
import ads.AdLoadException;
import ads.AdResponseContext;
import ads.NativeAdSettings;
import ads.NativeAssets;

import playbilling.BillingHelper;
import playbilling.BillingService;
import store.PurchaseManager;
import store.SkuQueryCallback;

public final class SkuQueryTask implements Callable {
    /**
     * 0 selects the SKU query; any other value, including the 1 set by the ad constructor, takes
     * the default branch.
     */
    public final int mode;
    public final Object callback;
    public final Object client;
    public final Object sku;
    public final Object skuList;

    /**
     * Mode 1 slots: sku holds the response context, skuList the ad config, and callback the JSON
     * object.
     */
    public SkuQueryTask(AdRequestModule requestModule, AdResponseContext responseContext, AdConfig adConfig, JSONObject json) {
        this.mode = 1;
        this.client = requestModule;
        this.sku = responseContext;
        this.skuList = adConfig;
        this.callback = json;
    }
    /**
     * Mode 0 slots: client holds the billing client, sku the SKU type, skuList the ProductItem
     * list, and callback the query callback.
     */
    public SkuQueryTask(BillingClientImpl billingClient, String skuType, List productList, SkuQueryCallback queryCallback) {
        this.mode = 0;
        this.client = billingClient;
        this.sku = skuType;
        this.skuList = productList;
        this.callback = queryCallback;
    }


    @Override
    public final Object call() throws AdLoadException {
        switch (this.mode) {
            case 0:
                BillingClientImpl billingClient = (BillingClientImpl) this.client;
                String skuType = (String) this.sku;
                List productList = (List) this.skuList;
                SkuQueryCallback queryCallback = (SkuQueryCallback) this.callback;
                // Collects details across all chunks. It is set to null on any failure, which
                // discards the chunks that already succeeded.
                ArrayList skuDetailsList = new ArrayList();
                int size = productList.size();
                // Stays 0 only if every chunk succeeds. An empty productList leaves it at 0 with
                // an empty detail list.
                int responseCode = 0;
                int start = 0;
                String debugMessage;
                queryLoop:
                while (true) {
                    // Reset on each pass, so a successful run ends with an empty message.
                    debugMessage = "";
                    if (start >= size) {
                        break;
                    }
                    // products are queried in chunks of 20
                    int end = start + 20;
                    // The end index is clipped to size. With 45 products the chunks are [0,20),
                    // [20,40) and [40,45); start then becomes 60, and 60 ≥ 45 ends the loop.
                    List subList = productList.subList(start, end > size ? size : end);
                    // Copies the subList view so the chunk no longer depends on productList.
                    ArrayList products = new ArrayList(subList);
                    ArrayList<String> productIds = new ArrayList<>();
                    int productCount = products.size();
                    for (int index = 0; index < productCount; index++) {
                        // Each element of productList must be a ProductItem, or this cast throws.
                        productIds.add(((ProductItem) products.get(index)).productId);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("ITEM_ID_LIST", productIds);
                    bundle.putString("playBillingLibraryVersion", billingClient.version);
                    Bundle response;
                    try {
                        // When supported, getSkuDetailsExtra is called with API version 10 and the
                        // extra params. Otherwise getSkuDetails is called with version 3.
                        if (billingClient.skuDetailsExtraSupported) {
                            BillingService service = billingClient.service;
                            String packageName = billingClient.context.getPackageName();
                            int clientSetting = billingClient.clientSetting;
                            boolean clientOption = billingClient.clientOption;
                            String version = billingClient.version;
                            // API version 10, with extra params built from the client's setting,
                            // option, version and this chunk's products.
                            response = service.getSkuDetailsExtra(10, packageName, skuType, bundle, BillingHelper.buildExtraParams(clientSetting, clientOption, version, null, products));
                        } else {
                            response = billingClient.service.getSkuDetails(3, billingClient.context.getPackageName(), skuType, bundle);
                        }
                    } catch (Exception e) {
                        String text = String.valueOf(e);
                        StringBuilder sb = new StringBuilder(text.length() + 63);
                        sb.append("querySkuDetailsAsync got a remote exception (try to reconnect).");
                        sb.append(text);
                        BillingHelper.logWarn("BillingClient", sb.toString());
                        // A remote exception ends the whole query with code -1 and a null list.
                        skuDetailsList = null;
                        responseCode = -1;
                        debugMessage = "Service connection is disconnected.";
                        break;
                    }
                    if (response != null) {
                        if (response.containsKey("DETAILS_LIST")) {
                            ArrayList<String> stringArrayList = response.getStringArrayList("DETAILS_LIST");
                            if (stringArrayList == null) {
                                BillingHelper.logWarn("BillingClient", "querySkuDetailsAsync got null response list");
                                skuDetailsList = null;
                                responseCode = 4;
                                debugMessage = "Item is unavailable for purchase.";
                                // A DETAILS_LIST key mapped to null is treated like a null
                                // response: code 4.
                                break;
                            }
                            for (int detailIndex = 0; detailIndex < stringArrayList.size(); detailIndex++) {
                                String detailsJson = stringArrayList.get(detailIndex);
                                try {
                                    SkuDetails skuDetails = new SkuDetails(detailsJson);
                                    String text = String.valueOf(skuDetails);
                                    StringBuilder sb = new StringBuilder(text.length() + 17);
                                    sb.append("Got sku details: ");
                                    sb.append(text);
                                    BillingHelper.logInfo("BillingClient", sb.toString());
                                    skuDetailsList.add(skuDetails);
                                } catch (JSONException e) {
                                    BillingHelper.logWarn("BillingClient", "Got a JSON exception trying to decode SkuDetails.");
                                    skuDetailsList = null;
                                    responseCode = 6;
                                    debugMessage = "Error trying to decode SkuDetails.";
                                    // The label is needed because a plain break would leave only
                                    // the inner loop and let the query continue.
                                    break queryLoop;
                                }
                            }
                            // Advances only after the whole chunk parsed; every failure path
                            // breaks out before reaching this line.
                            start = end;
                        } else {
                            // Without DETAILS_LIST, a non-zero service code is passed through with
                            // its message. A zero code here is still a failure and becomes 6.
                            int code = BillingHelper.getResponseCode(response, "BillingClient");
                            String message = BillingHelper.getDebugMessage(response, "BillingClient");
                            if (code != 0) {
                                StringBuilder sb = new StringBuilder(50);
                                sb.append("getSkuDetails() failed. Response code: ");
                                sb.append(code);
                                BillingHelper.logWarn("BillingClient", sb.toString());
                                responseCode = code;
                                debugMessage = message;
                                break;
                            }
                            BillingHelper.logWarn("BillingClient", "getSkuDetails() returned a bundle with neither an error nor a detail list.");
                            responseCode = 6;
                            debugMessage = message;
                            break;
                        }
                    } else {
                        BillingHelper.logWarn("BillingClient", "querySkuDetailsAsync got null sku details list");
                        skuDetailsList = null;
                        responseCode = 4;
                        debugMessage = "Item is unavailable for purchase.";
                        break;
                    }
                }
                // Only when the code is 0 is the first detail whose SKU equals manager.productId
                // stored. On any failure the manager is left unchanged.
                PurchaseManager manager = queryCallback.manager;
                Log.i("HINT-listProducts", debugMessage);
                // Logs 0 when the list was discarded.
                Log.i("HINT-listProducts", "" + (skuDetailsList != null ? skuDetailsList.size() : 0));
                if (responseCode == 0) {
                    for (Object item : skuDetailsList) {
                        SkuDetails details = (SkuDetails) item;
                        if (details.getSku().equals(manager.productId)) {
                            manager.skuDetails = details;
                            Log.i("HINT", "listProducts :" + details.originalJson);
                            break;
                        }
                    }
                }
                return null;
            default:
                AdResponseContext responseContext = (AdResponseContext) this.sku;
                AdConfig adConfig = (AdConfig) this.skuList;
                JSONObject json = (JSONObject) this.callback;
                NativeAssets assets = new NativeAssets();
                // Defaults to -1 when absent. The check below then rejects it unless templateIds
                // contains "-1".
                int optInt = json.optInt("template_id", -1);
                synchronized (assets) {
                    assets.templateId = optInt;
                }
                String customTemplateId = json.optString("custom_template_id");
                synchronized (assets) {
                    assets.customTemplateId = customTemplateId;
                }
                String partnerName = null;
                JSONObject omidSettings = json.optJSONObject("omid_settings");
                if (omidSettings != null) {
                    // Remains null when omid_settings is missing.
                    partnerName = omidSettings.optString("omid_partner_name");
                }
                synchronized (assets) {
                    assets.omidPartnerName = partnerName;
                }
                NativeAdSettings settings = (NativeAdSettings) responseContext.response.settings;
                // The id is compared as a string against settings.templateIds. Template 3 also
                // needs a custom template id listed in customTemplateIds; for example, custom id
                // "x" not in that set throws AdLoadException with code 1.
                if (!settings.templateIds.contains(Integer.toString(assets.getTemplateId()))) {
                    int templateId = assets.getTemplateId();
                    StringBuilder sb = new StringBuilder(32);
                    sb.append("Invalid template ID: ");
                    sb.append(templateId);
                    throw new AdLoadException(1, sb.toString());
                } else if (assets.getTemplateId() == 3 && assets.getCustomTemplateId() == null) {
                    throw new AdLoadException(1, "No custom template id for custom template ad response.");
                } else if (assets.getTemplateId() == 3 && !settings.customTemplateIds.contains(assets.getCustomTemplateId())) {
                    throw new AdLoadException(1, "Unexpected custom template id in the response.");
                } else {
                    // Defaults to -1.0 when the JSON has no rating.
                    double optDouble = json.optDouble("rating", -1.0d);
                    synchronized (assets) {
                        assets.rating = optDouble;
                    }
                    // Null when absent. With prefixHeadline set, prefix "P" and headline "H" give
                    // "P : H", while a missing headline gives "P : null".
                    String headline = json.optString("headline", null);
                    if (adConfig.prefixHeadline) {
                        String prefix = AdUtil.headlinePrefix();
                        StringBuilder sb = new StringBuilder(String.valueOf(prefix).length() + 3 + String.valueOf(headline).length());
                        sb.append(prefix);
                        sb.append(" : ");
                        sb.append(headline);
                        headline = sb.toString();
                    }
                    // Each asset string is copied as-is and is null when its key is absent.
                    assets.setString("headline", headline);
                    assets.setString("body", json.optString("body", null));
                    assets.setString("call_to_action", json.optString("call_to_action", null));
                    assets.setString("store", json.optString("store", null));
                    assets.setString("price", json.optString("price", null));
                    assets.setString("advertiser", json.optString("advertiser", null));
                    return assets;
                }
        }
    }
}
