/*
 * Robolectric tests for PurchaseTask and SkuQueryTask, whose constructor overloads do different
 * jobs. These jobs are adding view signals as an ms query parameter to Google ad impression and
 * click URLs, joining request, JSON and response futures into a bundle, caching a response under
 * its id, building an ad handle from modules, and reading native ad assets from JSON while
 * checking template ids. Each test builds its inputs directly and checks what call() returns or
 * throws.
 */
package app.billing.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.AdBundle;
import ads.AdConfig;
import ads.AdFuture;
import ads.AdHandle;
import ads.AdLoadException;
import ads.AdLoaderFactory;
import ads.AdRequestInfo;
import ads.AdResponse;
import ads.AdResponseContext;
import ads.NativeAdSettings;
import ads.NativeAssets;
import ads.ResponseCache;
import ads.SignalCollector;
import signals.SignalsProvider;
import wrapping.WrappedObject;

@RunWith(RobolectricTestRunner.class)
public class AdTasksTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SignalsProvider provider = new SignalsProvider(context);
    private final View view = new View(context);
    /**
     * The signals text the tests expect to be appended, computed once from the same view with a
     * fresh collector.
     */
    private final String signals = new SignalCollector().getViewSignals(context, view, null);
    /**
     * The tasks treat this host as Google's; the loopback URL below is the one that must stay
     * unchanged.
     */
    private final Uri google = Uri.parse("https://googleads.g.doubleclick.net/pagead/adview?ai=1");
    private final Uri other = Uri.parse("http://127.0.0.1/pagead/adview?ai=1");

    /**
     * Returns an already completed future, so tasks that join futures do not have to wait.
     */
    private static <T> AdFuture<T> done(T value) {
        AdFuture<T> future = new AdFuture<>();
        future.complete(value);
        return future;
    }

    /**
     * Wraps the settings in a fresh response context, which is the input that the handle and asset
     * tasks read.
     */
    private AdResponseContext responseContext(NativeAdSettings settings) {
        AdResponseContext responseContext = new AdResponseContext();
        responseContext.response = new AdResponse();
        responseContext.response.settings = settings;
        return responseContext;
    }

    @Test
    public void impressionUrlsGainSignalsOnlyForGoogle() throws Exception {
        provider.signalSource.collector = new SignalCollector();
        List urls = (List) new PurchaseTask(provider, Arrays.asList(other, google, other), new WrappedObject(view)).call();
        assertEquals(Arrays.asList(other, google.buildUpon().appendQueryParameter("ms", signals).build(), other), urls);
    }

    @Test
    public void impressionUrlsFailWithoutSignalsOrUrls() {
        // With no collector on the provider, the task fails with a signals error; once a collector
        // is set, an empty URL list fails instead.
        assertEquals("Failed to get view signals.", assertThrows(Exception.class,
                () -> new PurchaseTask(provider, Arrays.asList(google), new WrappedObject(view)).call()).getMessage());
        provider.signalSource.collector = new SignalCollector();
        assertEquals("Empty impression URLs result.", assertThrows(Exception.class,
                () -> new PurchaseTask(provider, Collections.emptyList(), new WrappedObject(view)).call()).getMessage());
    }

    @Test
    public void clickUrlGainsSignals() throws Exception {
        // With a collector set, the click URL gains the same signals under ms.
        provider.signalSource.collector = new SignalCollector();
        Uri click = (Uri) new PurchaseTask(provider, google, new WrappedObject(view)).call();
        assertEquals(signals, click.getQueryParameter("ms"));
    }

    @Test
    public void clickUrlWithoutSignalsKeepsOnlyAnExistingMs() throws Exception {
        // A click URL that already carries ms passes through unchanged even without a collector,
        // while one without ms fails.
        Uri marked = Uri.parse("https://googleads.g.doubleclick.net/aclk?ms=old");
        assertEquals(marked, new PurchaseTask(provider, marked, new WrappedObject(view)).call());
        assertEquals("Failed to append spam signals to click url.", assertThrows(Exception.class,
                () -> new PurchaseTask(provider, google, new WrappedObject(view)).call()).getMessage());
    }

    @Test
    public void bundleJoinsTheThreeFutures() throws Exception {
        AdRequestInfo request = new AdRequestInfo();
        JSONObject json = new JSONObject();
        AdResponse response = new AdResponse();
        // The identity checks show that the bundle holds the futures' own objects, not copies.
        AdBundle bundle = (AdBundle) new PurchaseTask(done(request), done(json), done(response)).call();
        assertSame(request, bundle.request);
        assertSame(json, bundle.json);
        assertSame(response, bundle.response);
    }

    @Test
    public void cacheStoresTheResponseUnderItsId() throws Exception {
        ResponseCache cache = new ResponseCache();
        AdResponse response = new AdResponse();
        response.responseId = "response-7";
        JSONObject json = new JSONObject();
        // The result is a stream of the response id's UTF-8 bytes, and the cache entry under that
        // id holds the same response and JSON.
        InputStream id = (InputStream) new PurchaseTask(cache, done(response), done(json)).call();
        assertEquals("response-7", new String(id.readAllBytes(), StandardCharsets.UTF_8));
        assertSame(response, cache.entries.get("response-7").response);
        assertSame(json, cache.entries.get("response-7").json);
    }

    @Test
    public void handleIsBuiltFromTheModulesAndNeverNull() throws Exception {
        NativeAdSettings settings = new NativeAdSettings();
        AdResponseContext responseContext = responseContext(settings);
        AdConfig adConfig = new AdConfig();
        AdLoaderFactory factory = new AdLoaderFactory();
        // The handle's modules share the given context, the settings' options and the factory.
        AdHandle handle = (AdHandle) new PurchaseTask(factory, responseContext, adConfig).call();
        assertSame(responseContext, handle.requestModule.responseContext);
        assertSame(settings.options, handle.responseModule.options);
        assertSame(factory, handle.responseModule.loader.factory);

        // A component whose loader supplies null makes the task throw NullPointerException with
        // this message.
        factory.component = (request, response) -> new AdLoaderFactory.Loader(() -> null);
        assertEquals("Cannot return null from a non-@Nullable @Provides method", assertThrows(NullPointerException.class,
                () -> new PurchaseTask(factory, responseContext, adConfig).call()).getMessage());
    }

    @Test
    public void nativeAssetsComeFromTheJson() throws Exception {
        NativeAdSettings settings = new NativeAdSettings();
        settings.templateIds.add("3");
        settings.customTemplateIds.add("custom-1");
        AdConfig adConfig = new AdConfig();
        adConfig.prefixHeadline = true;
        // template_id 3 and custom_template_id custom-1 match the settings, prefixHeadline turns
        // the headline into "Test Ad : Shoes", and price is absent, so it maps to null.
        JSONObject json = new JSONObject("{\"template_id\":3,\"custom_template_id\":\"custom-1\",\"rating\":4.5,"
                + "\"omid_settings\":{\"omid_partner_name\":\"partner\"},\"headline\":\"Shoes\",\"body\":\"Buy\"}");
        NativeAssets assets = (NativeAssets) new SkuQueryTask(null, responseContext(settings), adConfig, json).call();
        assertEquals(3, assets.getTemplateId());
        assertEquals("custom-1", assets.getCustomTemplateId());
        assertEquals("partner", assets.omidPartnerName);
        assertEquals(4.5, assets.rating, 0);
        assertEquals("Test Ad : Shoes", assets.strings.get("headline"));
        assertEquals("Buy", assets.strings.get("body"));
        assertEquals(null, assets.strings.get("price"));
    }

    @Test
    public void nativeAssetsRejectUnexpectedTemplates() {
        NativeAdSettings settings = new NativeAdSettings();
        settings.templateIds.add("3");
        settings.customTemplateIds.add("custom-1");
        // Each of these fails: template 2 is not listed, template 3 has no custom id, and custom-2
        // is not a listed custom id.
        for (String json : new String[]{"{\"template_id\":2}", "{\"template_id\":3}", "{\"template_id\":3,\"custom_template_id\":\"custom-2\"}"}) {
            assertThrows(AdLoadException.class,
                    () -> new SkuQueryTask(null, responseContext(settings), new AdConfig(), new JSONObject(json)).call());
        }
    }
}
