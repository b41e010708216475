/*
 * Robolectric tests that drive MainActivity's home fragment: the tab switcher and its undo
 * snackbar, speed dials, the search bar, page history, home and back handling, and the update
 * check. Each test gets a freshly launched activity from Launcher in the @Before method, then
 * reads and clicks the fragment's fields and views directly, with no UI driver. The static waitFor
 * helper is also used by VideoTest for results that arrive later on the main looper. The update
 * test runs its own local HTTP server as the store and stops it when done.
 */
package itube.video.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.material.R.id;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import app.home.HomeFragment;
import browser.TabHistory;
import browser.TabState;
import database.HistoryDatabase;
import database.SpeedDialDatabase;
import de.mrapp.android.tabswitcher.TabSwitcher;
import itube.video.downloader.activities.MainActivity;
import observers.CallbackObserver;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private MainActivity activity;
    private HomeFragment home;

    @Before
    public void start() throws Exception {
        // Launcher fills in a default store URL and a native library folder before building the
        // activity, so each test starts from the same setup.
        activity = Launcher.startMainActivity();
        home = activity.homeFragment;
    }

    /**
     * Polls at most 250 times, sleeping 20 ms and then idling the main looper each round, so it
     * waits about five seconds at most. Idling is what delivers results posted back to the main
     * thread; without it the condition could never change. It ends with an assert, so a condition
     * still false after the last round fails the test. For example, a condition that turns true on
     * the third round returns after about 60 ms.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private TextView tabButton() {
        // The action view of this menu item shows the number of open tabs as text, which the tests
        // compare with "1" and "4".
        return (TextView) activity.bottomToolbar.getMenu().findItem(R.id.toggle_tab_switcher_menu_item).getActionView();
    }

    private Toolbar tabToolbar() {
        // This toolbar is GONE while the switcher is shown and VISIBLE once it is hidden again.
        return (Toolbar) home.tabDecorator.findViewById(R.id.toolbar);
    }

    private String snackbarUndo() {
        // The ids come from the Material library's R class, because the snackbar's text and action
        // views are inflated from that library's layout.
        String text = ((TextView) home.snackbar.getView().findViewById(id.snackbar_text)).getText().toString();
        // The message is read before the action is clicked, so the caller can check both the close
        // message and the restored tabs.
        home.snackbar.getView().findViewById(id.snackbar_action).performClick();
        return text;
    }

    @Test
    public void startShowsOneTabWithStoredSpeedDials() throws Exception {
        assertEquals(1, home.tabSwitcher.getCount());
        assertEquals("Tab 1", home.tabSwitcher.getTab(0).title);
        assertEquals("1", tabButton().getText().toString());
        assertEquals(4, ((GridLayoutManager) home.speedDialRecycler.getLayoutManager()).getSpanCount());
        assertEquals(4, home.speedDialRecycler.getAdapter().getItemCount());
        assertEquals("Metacafe", new SpeedDialDatabase(activity).getSpeedDials().get(3).title);
        // The log line is polled with waitFor rather than checked once, since it may only appear
        // after startup has returned.
        waitFor(() -> ShadowLog.getLogsForTag("HINT").stream().anyMatch(l -> l.msg.equals("failed to initialize the downloader")));

        // A second launch on the same app storage must not add the speed dials again, so the count
        // stays 4 rather than 8.
        Launcher.startMainActivity();
        assertEquals(4, new SpeedDialDatabase(activity).getSpeedDials().size());
    }

    @Test
    public void tabsAreAddedClosedAndBroughtBack() {
        TabSwitcher switcher = home.tabSwitcher;
        // Adding from the bottom toolbar puts the new tab at index 1 with the next number in its
        // title.
        activity.bottomToolbar.getMenu().performIdentifierAction(R.id.add_tab_menu_item, 0);
        assertEquals("Tab 2", switcher.getTab(1).title);
        tabButton().performClick();
        assertTrue(switcher.isSwitcherShown());
        assertEquals(View.GONE, tabToolbar().getVisibility());
        ((Toolbar) switcher.getToolbars()[0]).getChildAt(0).performClick();
        ViewGroup list = (ViewGroup) switcher.getChildAt(1);
        list.getChildAt(list.getChildCount() - 1).performClick();
        assertEquals("Tab 4", switcher.getTab(3).title);
        tabButton().performClick();
        assertFalse(switcher.isSwitcherShown());
        assertEquals(View.VISIBLE, tabToolbar().getVisibility());
        assertEquals("4", tabButton().getText().toString());

        // An entry is added to the adapter of the state holder at position 0 so the test can check
        // that it survives a close and an undo.
        TabState state = (TabState) switcher.model.stateHolders.get(0);
        state.adapter.add("http://127.0.0.1/kept");
        // Selecting index 2 makes the remove item close "Tab 3", which leaves 3 tabs and the
        // matching snackbar message.
        switcher.selectTab(2);
        tabToolbar().getMenu().performIdentifierAction(R.id.remove_tab_menu_item, 0);
        assertEquals(3, switcher.getCount());
        assertEquals("Closed Tab 3", snackbarUndo());
        assertEquals("Tab 3", switcher.getTab(2).title);
        TabState restored = (TabState) switcher.model.stateHolders.get(0);
        // Undo yields a different TabState object, yet it still holds the added entry at position
        // 4, which means the adapter had four entries before it.
        assertNotEquals(state, restored);
        assertEquals("http://127.0.0.1/kept", restored.adapter.getItem(4));
        tabToolbar().getMenu().performIdentifierAction(R.id.remove_tab_menu_item, 0);
        // Dismissing instead of undoing, then idling one second of looper time, lets the dismissal
        // finish before the tab is added back by hand.
        home.snackbar.dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        switcher.addTab(restored.tab, 2, null);
        // After a dismissed close and a manual re-add, the holder at position 0 has 4 entries, not
        // the 5 that the undo path kept.
        assertEquals(4, ((TabState) switcher.model.stateHolders.get(0)).adapter.getCount());

        // Clearing leaves 0 tabs, and a single undo brings all 4 back and resets the counter text.
        tabToolbar().getMenu().performIdentifierAction(R.id.clear_tabs_menu_item, 0);
        assertEquals(0, switcher.getCount());
        assertEquals("Closed all tabs", snackbarUndo());
        assertEquals(4, switcher.getCount());
        assertEquals("4", tabButton().getText().toString());
    }

    @Test
    public void speedDialLoadsItsLink() throws Exception {
        // A RecyclerView only creates view holders during layout; without measure and layout the
        // lookup of position 1 would return null.
        home.speedDialRecycler.measure(0, 0);
        home.speedDialRecycler.layout(0, 0, 1000, 1000);
        TextView dial = (TextView) home.speedDialRecycler.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Instagram", dial.getText().toString());
        dial.performClick();
        assertEquals("https://instagram.com", shadowOf(home.webView).getLastLoadedUrl());
        // Besides loading the dial's link, the test checks that the web view does not allow
        // universal access from file URLs and that the speed dial grid is hidden.
        assertFalse(home.webView.getSettings().getAllowUniversalAccessFromFileURLs());
        assertEquals(View.GONE, home.speedDialRecycler.getVisibility());
    }

    @Test
    public void searchBarLoadsUrlsAndSearches() {
        home.searchBar.setText("cats and dogs");
        assertEquals(View.VISIBLE, home.searchCancelButton.getVisibility());
        // Clearing the text hides the cancel button, and a search on empty text loads nothing: the
        // last loaded URL stays null and the speed dials stay shown.
        home.searchCancelButton.performClick();
        assertEquals("", home.searchBar.getText().toString());
        assertEquals(View.GONE, home.searchCancelButton.getVisibility());
        home.searchButton.performClick();
        assertEquals(null, shadowOf(home.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, home.speedDialRecycler.getVisibility());

        home.searchBar.setText("127.0.0.1:8080/page");
        home.searchBar.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("http://127.0.0.1:8080/page", shadowOf(home.webView).getLastLoadedUrl());
        assertEquals(View.GONE, home.speedDialRecycler.getVisibility());
        home.searchBar.setText("cats and dogs");
        // Text with spaces goes to a Google search, with each space encoded as %20.
        home.searchButton.performClick();
        assertEquals("https://www.google.com/search?q=cats%20and%20dogs", shadowOf(home.webView).getLastLoadedUrl());
    }

    @Test
    public void titledPagesAreWrittenToHistory() {
        home.webView.loadUrl("http://127.0.0.1:1/page");
        // Two titles for one URL: the tab title follows the latest, and the history table ends
        // with one row titled "Second", so the second title updates the row instead of adding one.
        shadowOf(home.webView).getWebChromeClient().onReceivedTitle(home.webView, "First");
        shadowOf(home.webView).getWebChromeClient().onReceivedTitle(home.webView, "Second");
        assertEquals("Second", home.tabSwitcher.getTab(0).title);
        assertEquals("http://127.0.0.1:1/page", home.searchBar.getText().toString());
        try (Cursor cursor = new HistoryDatabase(activity).database.rawQuery("SELECT title, link FROM visited_pages", null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("Second", cursor.getString(0));
        }
    }

    @Test
    public void homeAndBackPress() {
        ShadowWebView page = shadowOf(home.webView);
        home.webView.loadUrl("http://127.0.0.1:1/page");
        home.speedDialRecycler.setVisibility(View.GONE);
        // The home button shows the speed dials again and loads about:blank into the web view.
        home.tabDecorator.findViewById(R.id.btn_home).performClick();
        assertEquals(View.VISIBLE, home.speedDialRecycler.getVisibility());
        assertEquals("about:blank", page.getLastLoadedUrl());

        // The four callbacks do nothing; only the observer's disposed flag is checked after the
        // back press.
        CallbackObserver<Object> pending = new CallbackObserver<>(v -> { }, e -> { }, () -> { }, o -> { });
        home.disposables.add(pending);
        activity.webViewHelper.show();
        // With the helper shown and marked as loading, a back press disposes the fragment's
        // pending work and hides the helper.
        activity.webViewHelper.loading = true;
        activity.onBackPressed();
        assertTrue(pending.disposed);
        assertFalse(activity.webViewHelper.showing);
        // Without loading set, a back press still hides the helper and also leaves the found
        // videos panel GONE.
        activity.webViewHelper.show();
        activity.onBackPressed();
        assertFalse(activity.webViewHelper.showing);
        assertEquals(View.GONE, activity.findViewById(R.id.found_videos_panel).getVisibility());

        // When the page can go back, a back press calls goBack exactly once and empties the shared
        // tab history.
        TabHistory.history.add(new videos.VideoInfo("http://127.0.0.1:1/v.mp4", "v", "video/mp4", 1));
        page.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        assertTrue(TabHistory.history.isEmpty());
        // When the page cannot go back, a back press acts like the home button: speed dials shown
        // and about:blank loaded.
        page.setCanGoBack(false);
        home.webView.loadUrl("http://127.0.0.1:1/other");
        home.speedDialRecycler.setVisibility(View.GONE);
        activity.onBackPressed();
        assertEquals(View.VISIBLE, home.speedDialRecycler.getVisibility());
        assertEquals("about:blank", page.getLastLoadedUrl());
    }

    @Test
    public void newerVersionIsOffered() throws Exception {
        // Port 0 lets the system pick a free port, which is then written into the store URL.
        HttpServer store = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        store.createContext("/", exchange -> {
            // The request's query must be exactly "id=YOUR_APP_ID", that is the store URL ending
            // in "?id=" plus that id, to get "2.0.1"; any other query gets "0.1".
            byte[] answer = (exchange.getRequestURI().getQuery().equals("id=YOUR_APP_ID") ? "2.0.1" : "0.1").getBytes();
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        store.start();
        try {
            // Writing store_url before the launch works because Launcher only sets its default
            // when the key is absent.
            RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
                    .putString("store_url", "http://127.0.0.1:" + store.getAddress().getPort() + "/?id=").commit();
            Launcher.startMainActivity();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals("Version 2.0.1 is available", shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        } finally {
            // Stopping in finally with zero delay frees the port even when the dialog never
            // appears.
            store.stop(0);
        }
    }
}
