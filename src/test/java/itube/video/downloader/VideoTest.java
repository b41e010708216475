/*
 * Robolectric tests for video detection, ad blocking, blocked sites, downloads and the video
 * history. Each test starts a local HTTP server that answers HEAD with a content type and length
 * and answers GET with a tiny HTML page, then launches MainActivity. The WebViewClient installed
 * on the fragment's web view is called directly to simulate page loads, visits, resource loads and
 * navigations, and HomeTest.waitFor waits for the background checks to finish.
 */
package itube.video.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.home.HomeFragment;
import browser.TabHistory;
import database.DownloadsDatabase;
import itube.video.downloader.activities.MainActivity;
import utils.WebUtils;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    private MainActivity activity;
    private HomeFragment home;
    private WebViewClient client;
    /**
     * A new server is started before each test and stopped after it, on a port chosen by the
     * system.
     */
    private HttpServer server;
    private String site;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // site is read when a request is handled, and by then it has been set below. Its page
            // names a title of MX and a video at mx.m3u8.
            byte[] body = ("<title>MX</title><video src=\"" + site + "/mx.m3u8\">").getBytes();
            exchange.getResponseHeaders().add("Content-Type", path.endsWith(".mp4") ? "video/mp4" : "text/html");
            if (exchange.getRequestMethod().equals("HEAD")) {
                // HEAD gives .mp4 paths a Content-Length of 5000, which becomes the found video's
                // size; a length of -1 means the response has no body.
                exchange.getResponseHeaders().add("Content-Length", path.endsWith(".mp4") ? "5000" : "" + body.length);
                exchange.sendResponseHeaders(200, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        site = "http://127.0.0.1:" + server.getAddress().getPort();
        // TabHistory.history is static, so it is cleared so entries from an earlier test don't
        // carry over.
        TabHistory.history.clear();
        activity = Launcher.startMainActivity();
        home = activity.homeFragment;
        client = shadowOf(home.webView).getWebViewClient();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * A main-frame GET with a user gesture and no headers, enough for the client's request
     * overloads.
     */
    private WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    private void loadResource(String page, String resource, int videos) throws Exception {
        home.webView.loadUrl(page);
        client.doUpdateVisitedHistory(home.webView, page, false);
        client.onLoadResource(home.webView, resource);
        // Waits until WebUtils.checked is empty, that is until no resource checks are pending,
        // before counting. For example, page.html is text/html and adds 0 videos, clip.mp4 adds 1,
        // and a second clip.mp4 still leaves 1.
        HomeTest.waitFor(() -> WebUtils.checked.isEmpty());
        assertEquals(videos, home.foundVideosList.videos.size());
    }

    @Test
    public void adsAreBlockedWhileTheSettingIsOn() {
        String ad = "http://pagead.doubleclick.net/ad.js";
        // The string overload answers the ad host with a response that has no data, and the
        // request overload also intercepts it; the test site and the bare doubleclick.net host are
        // not intercepted.
        assertNull(client.shouldInterceptRequest(home.webView, ad).getData());
        assertNotNull(client.shouldInterceptRequest(home.webView, request(ad)));
        assertNull(client.shouldInterceptRequest(home.webView, site + "/ad.js"));
        assertNull(client.shouldInterceptRequest(home.webView, "http://doubleclick.net/x.js"));
        // Turning blocking off dims the button to 0.4 alpha and stops the interception; a long
        // click shows the current state as a toast.
        home.adBlockButton.performClick();
        assertEquals(0.4f, home.adBlockButton.getAlpha(), 0);
        assertNull(client.shouldInterceptRequest(home.webView, ad));
        home.adBlockButton.performLongClick();
        assertEquals("Ad blocking is off", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blockedSitesShowTheDialog() {
        assertFalse(client.shouldOverrideUrlLoading(home.webView, request(site + "/")));
        // Loading the test site is not overridden, while a YouTube URL is overridden and opens the
        // policy dialog, which the negative button closes.
        assertTrue(client.shouldOverrideUrlLoading(home.webView, request("https://www.youtube.com/watch?v=1")));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Youtube is not supported according to google policy.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void videosAreFoundDownloadedAndKeptInHistory() throws Exception {
        // With no videos found, the download button only shows a toast and does not open the
        // helper.
        home.downloadButton.performClick();
        assertEquals("No video found on this page", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.webViewHelper.showing);
        loadResource(site + "/page.html", site + "/page.html", 0);
        loadResource(site + "/page.html", site + "/clip.mp4", 1);
        loadResource(site + "/page.html", site + "/clip.mp4", 1);
        assertEquals(5000, home.foundVideosList.videos.get(0).size);
        assertEquals(1f, home.downloadButton.getAlpha(), 0);
        // On the vimeo page the list still holds 1 video, and the download below shows position 0
        // is still clip.mp4; the history holds one entry.
        loadResource("https://vimeo.com/1", site + "/other.mp4", 1);
        assertEquals(1, TabHistory.history.size());

        home.downloadButton.performClick();
        assertTrue(activity.webViewHelper.showing);
        // Measure and layout create the view holders so position 0 can be clicked.
        activity.foundVideosRecycler.measure(0, 0);
        activity.foundVideosRecycler.layout(0, 0, 1000, 1000);
        activity.foundVideosRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        HomeTest.waitFor(() -> !activity.webViewHelper.showing);
        // One click leads to exactly one DownloadManager request and one row in the downloads
        // table.
        assertEquals(1, shadowOf(activity.getSystemService(DownloadManager.class)).getRequestCount());
        Cursor download = new DownloadsDatabase(activity).database.rawQuery("SELECT link FROM downloads", null);
        assertEquals(1, download.getCount());
        download.moveToFirst();
        assertEquals(site + "/clip.mp4", download.getString(0));

        // A new page title clears the found videos, and clicking the first history entry puts
        // clip.mp4 back and shows the helper.
        shadowOf(home.webView).getWebChromeClient().onReceivedTitle(home.webView, "Next page");
        assertTrue(home.foundVideosList.videos.isEmpty());
        activity.historyButton.performClick();
        assertEquals(View.VISIBLE, activity.historyList.getVisibility());
        activity.historyList.performItemClick(null, 0, 0);
        assertEquals(site + "/clip.mp4", home.foundVideosList.videos.get(0).url);
        assertTrue(activity.webViewHelper.showing);
    }

    @Test
    public void facebookAndMxPlayerVideosAreAdded() throws Exception {
        home.webView.loadUrl("https://facebook.com/watch");
        client.doUpdateVisitedHistory(home.webView, "https://facebook.com/watch", false);
        assertEquals(View.GONE, home.downloadButton.getVisibility());
        // On a Facebook page the download button is GONE, and a video passed to fb is titled from
        // its id and quality.
        home.tabDecorator.fb(site + "/fb.mp4", "42", "720");
        assertEquals("Facebook video 42 (720p)", home.foundVideosList.videos.get(0).title);

        // The mxplayer text in the query and the mx.js resource lead to the server's page being
        // fetched; its video src and title become the second found video.
        home.webView.loadUrl(site + "/mx.html?https://www.mxplayer.in");
        client.onLoadResource(home.webView, site + "/mx.js");
        HomeTest.waitFor(() -> home.foundVideosList.videos.size() == 2);
        assertEquals(site + "/mx.m3u8", home.foundVideosList.videos.get(1).url);
        assertEquals("MX", home.foundVideosList.videos.get(1).title);
    }
}
