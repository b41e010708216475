/*
 * Hosts the app's tabbed in-app browser and its video detection. On creation it starts background
 * setup of the YoutubeDL and FFmpeg modules on newer Android versions. It then wires a TabSwitcher
 * to the inner Decorator, which builds each tab's WebView and speed-dial grid. Page callbacks scan
 * URLs and loaded resources for videos and record visits in the history database. Requests that
 * look like ads are answered with empty responses, and navigation to listed domains is refused.
 * Several public fields are shared between the fragment, the decorator and the listener classes,
 * and each inflated or shown tab overwrites them.
 */
package app.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.yausername.ffmpeg.FFmpeg;
import com.yausername.youtubedl_android.YoutubeDL;
import com.yausername.youtubedl_android.YoutubeDLException;

import de.mrapp.android.tabswitcher.TabSwitcher;

import itube.video.downloader.App;
import itube.video.downloader.R;
import itube.video.downloader.activities.MainActivity;
import itube.video.downloader.utils.custom_video_view.CustomMediaController;
import itube.video.downloader.utils.custom_video_view.CustomVideoView;
import itube.video.downloader.video_browser.utils.TouchableWebView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import background.Workers;
import base.StartupTask;
import browser.AdBlocker;
import browser.FoundVideosList;
import browser.SpeedDialsHelper;
import browser.TabHistory;
import browser.TabState;
import callbacks.CompletionCallback;
import callbacks.SubscriptionCallback;
import collections.ResourceSet;
import colors.ColorResources;
import database.DownloadsDatabase;
import database.HistoryDatabase;
import database.SpeedDialDatabase;
import defaults.EmptyCallbacks;
import disposal.DisposableGroup;
import drawables.DrawableResources;
import errors.InitErrorHandler;
import jsbridge.FacebookVideoTask;
import listeners.ClearSearchListener;
import mainthread.MainThread;
import observers.CallbackObserver;
import reactive.Stream;
import sources.CallableStream;
import tabmodel.SwitcherModel;
import tabmodel.TabModel;
import tabs.AddTabTask;
import tabs.PeekTabAnimation;
import tabs.RevealTabAnimation;
import tabs.TabAnimation;
import tabs.TabDecoratorBase;
import tabs.TabItem;
import tabs.TabSwitcherCallback;
import tasks.InitResultHandler;
import tasks.MxPlayerLoader;
import tasks.UiUpdateTask;
import text.ClassNames;
import ui.AdBlockLongClickListener;
import ui.FoundVideosAdapter;
import ui.SearchClickListener;
import ui.SpeedDialAdapter;
import utils.SpeedDial;
import utils.UpdateChecker;
import utils.WebUtils;
import videos.VideoInfo;
import videos.VideoSniffer;
import videos.WebViewHelper;
import viewsupport.ViewSupport;

/**
 * Acts as the TabSwitcher's own listener, so the switcher calls the onTab, onAllTabsRemoved,
 * onSelectionChanged and onSwitcherShown/Hidden methods below when tabs change.
 */
public class HomeFragment extends Fragment implements TabSwitcherCallback {

    /**
     * The key, which is used to store the view type of tabs within callbacks.
     */
    public static final String VIEW_TYPE_KEY = ClassNames.join(MainActivity.class, new StringBuilder(), "::ViewType");
    public TabSwitcher tabSwitcher;
    /**
     * The decorator, which is used by the tab switcher to inflate the views, which correspond to
     * tabs.
     */
    @SuppressWarnings("FieldCanBeLocal")
    public Decorator tabDecorator;
    /**
     * The snackbar, which is used to display the toast, when closing a tab or clearing the tab
     * switcher.
     */
    public Snackbar snackbar;
    public SpeedDialsHelper speedDialsHelper;
    public WebViewHelper webViewHelper;
    public EditText searchBar;
    public ImageView searchCancelButton;
    public ImageView searchButton;
    /**
     * Holds the page of the most recently shown tab, because onShowTab reassigns it; back handling
     * and clearWebView act on this page only.
     */
    public TouchableWebView webView;
    /**
     * Captured once in onCreateView, before any sniffer runs, so each VideoSniffer's onDone can
     * restore the process-wide default HTTPS socket factory.
     */
    public SSLSocketFactory defaultSslSocketFactory;
    public DownloadsDatabase downloadHelper;
    public FrameLayout videoFoundContainer;
    public CustomVideoView videoFoundView;
    public CustomMediaController videoFoundController;
    public FloatingActionButton downloadButton;
    public RecyclerView speedDialRecycler;
    public SpeedDialDatabase speedDialDatabase;
    public List<SpeedDial> speedDials;
    /**
     * Created on the first tab inflation and reused afterwards; later inflations only point it at
     * the activity's recycler and give it a new adapter.
     */
    public FoundVideosList foundVideosList;
    public ImageView adBlockButton;
    public ProgressBar pageProgressBar;
    public AdBlocker adBlocker;
    /**
     * Domains read from the blocked_sites array resource; shouldOverrideUrlLoading compares each
     * navigation's domain against this list.
     */
    public List<String> blockedSites;
    public String pendingTitle;
    public String pendingUrl;
    public TabHistory tabHistory;
    public UpdateChecker appUpdater;
    /**
     * Set on every visited-history update from a fixed list of URL fragments; while it is true,
     * videos reported by the sniffer are not added to foundVideosList.
     */
    public boolean videoPageDetected = false;
    public DisposableGroup disposables = new DisposableGroup(0);
    /**
     * Starts empty so the first real page URL differs from it; onLoadResource then records that
     * page's history once and skips later resources of the same URL.
     */
    public String lastUrl = "";

    //run on ui thread
    public static void updateUi(HomeFragment homeFragment) {
        // WebView callbacks and sniffer results can arrive off the main thread, so the refresh
        // task is posted to the activity's UI thread instead of running in place.
        homeFragment.getActivity().runOnUiThread(new UiUpdateTask(homeFragment));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        App app = (App) getActivity().getApplication();
        Context context = getContext();
        // The download modules are set up only on API levels above M (23), so on 23 and below this
        // whole background setup is skipped.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // A YoutubeDLException from either init call is only printed, and view creation
            // continues without rethrowing.
            try {
                //initialize YoutubeDL module
                YoutubeDL.getInstance().init(App.appContext);
                //initialize FFMpeg module
                FFmpeg.getInstance().init(App.appContext);
            } catch (YoutubeDLException e) {
                e.printStackTrace();
            }
            // StartupTask runs through the stream's subscribe chain: its work runs on the IO
            // worker and its result is delivered on the main thread.
            StartupTask flowable = new StartupTask(app);
            Stream initializeBinary =
                    new CallableStream<>(flowable)
                            .subscribeOn(Workers.IO)
                            .observeOn(MainThread.scheduler());

            InitResultHandler binariesService =
                    new InitResultHandler(context);

            InitErrorHandler onError = InitErrorHandler.INSTANCE;
            CompletionCallback onComplete = EmptyCallbacks.COMPLETION;
            SubscriptionCallback onSubscribe = EmptyCallbacks.SUBSCRIPTION;

            // Results go to InitResultHandler and errors to the shared InitErrorHandler; the
            // completion and subscription callbacks are the empty defaults.
            CallbackObserver downloadBinaries =
                    new CallbackObserver<>(binariesService, onError, onComplete, onSubscribe);

            // Subscribing is what starts the background work; building the stream above does
            // nothing by itself.
            initializeBinary.subscribe(downloadBinaries);

            // The observer is kept in the application's disposable group, not the fragment's, so
            // its lifetime follows the App object.
            app.disposables.add(downloadBinaries);
        }

        // check update
        appUpdater = new HomeUpdateChecker(this, requireContext(), "YOUR_APP_ID");
        appUpdater.check();

        View view = inflater.inflate(R.layout.fragment_home, container, false);

        //initialize helpers and database
        downloadHelper = new DownloadsDatabase(getContext());
        speedDialDatabase = new SpeedDialDatabase(getContext());
        // Loaded before the tab views are inflated, because each tab's SpeedDialAdapter receives
        // this list; it is reloaded below if defaults are seeded.
        speedDials = speedDialDatabase.getSpeedDials();
        speedDialsHelper = new SpeedDialsHelper(getContext());
        tabDecorator = new Decorator();

        tabSwitcher = view.findViewById(R.id.tab_switcher);

        // Keeps saved tab states when the model changes, so onCreateState can read back URL lists
        // stored by onSaveState.
        tabSwitcher.model.clearSavedStates = false;
        // HomeCallbacks serves three roles chosen by id: 2 is the attach listener here, 0 the
        // switcher's action listener and 1 the toolbar menu-item listener.
        HomeCallbacks onAttached = new HomeCallbacks(this, 2);
        ViewSupport.Impl.setListener(tabSwitcher, onAttached);

        tabSwitcher.setDecorator(tabDecorator);
        // Registers this fragment for tab events; onTabAdded, onTabRemoved and onAllTabsRemoved
        // rebind the toolbar buttons each time.
        tabSwitcher.addListener(this);
        tabSwitcher.showToolbars(true);

        // Initialize ad blocker
        adBlocker = (AdBlocker) getActivity().getSupportFragmentManager().findFragmentByTag("BM");

        // The ad blocker is a headless fragment kept under the tag "BM", so it is looked up first
        // and added only when absent, avoiding a second copy after the activity is recreated.
        if (adBlocker == null) {
            adBlocker = new AdBlocker();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.beginTransaction().add(adBlocker, "BM").commit();
        }

        // Read before any sniffer can replace it, so this is the platform default that onDone
        // restores.
        defaultSslSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        blockedSites = Arrays.asList(getResources()
                .getStringArray(R.array.blocked_sites));

        // Initialize tab switcher with new tab
        final TabItem initialTab = createTab(0);
        // The first tab is queued as a pending action, so the switcher adds it when it is ready
        // rather than immediately.
        tabSwitcher.enqueuePendingAction(new AddTabTask(tabSwitcher, initialTab));

        // After the action listener is stored on the model, every model listener is told it
        // changed (true) so views showing the action can update.
        HomeCallbacks actionListener = new HomeCallbacks(this, /* id= */
                0);
        SwitcherModel model = tabSwitcher.model;
        model.actionListener = actionListener;
        for (TabModel.Listener listener : model.listeners) {
            listener.onActionListenerChanged(true);
        }

        // The add-tab icon and listener are stored on the model and then announced together, so
        // the toolbar draws the plus button with its click handler.
        NavigationClickListener addTabListener = new NavigationClickListener(this, 0);
        SwitcherModel toolbarModel = tabSwitcher.model;
        Drawable addTabIcon = toolbarModel.addTabIcon =
                DrawableResources.getDrawable(toolbarModel.getContext(), R.drawable.ic_plus_24dp);
        toolbarModel.addTabListener = addTabListener;
        toolbarModel.notifyAddTabButtonChanged(addTabIcon, addTabListener);

        // Both this call and setupWithMenu below receive a fresh NavigationClickListener with id
        // 2; the tab event callbacks rebind it the same way.
        TabSwitcher.setupButtons(tabSwitcher, createSpeedDialClickListener());

        // The bottom toolbar belongs to MainActivity, so this cast requires the fragment to be
        // hosted by that activity.
        Toolbar toolbar = ((MainActivity) getActivity()).bottomToolbar;
        toolbar.inflateMenu(R.menu.bottom_tab_menu);

        toolbar.setOnMenuItemClickListener(new HomeCallbacks(this, /* id= */
                1));

        // Binds the switcher to the menu just inflated on the bottom toolbar, so the inflate call
        // must come first.
        TabSwitcher.setupWithMenu(tabSwitcher, toolbar.getMenu(), createSpeedDialClickListener());

        // Default speed dials are seeded only when the table returned no rows. Each of the four
        // entries follows the same steps: put title, link, icon URL and time, then update by link
        // and insert only when no row was updated.
        if (speedDials.isEmpty()) {
            SpeedDialDatabase db1 =
                    speedDialDatabase;
            String title1 = "Facebook";
            String link1 = "https://facebook.com";
            ContentValues values1 = new ContentValues();
            values1.put("title", title1);
            values1.put("link", link1);
            values1.put("icon", "https://www.google.com/s2/favicons?sz=64&domain_url=facebook.com");
            Date currentTime1 = Calendar.getInstance()
                    .getTime();
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy MM dd HH mm ss SSS",
                    Locale.getDefault());
            values1.put("time", dateFormat1.format(currentTime1));
            // Updating first and inserting only on zero affected rows makes the seeding repeatable
            // without duplicate links. The time text has space-separated fixed-width fields from
            // year down to milliseconds, so rows sort by time as plain text.
            if (db1.database.update("speeddials", values1, "link = '" + link1 + "'", null) <= 0) {
                db1.database.insert("speeddials", null, values1);
            }
            String title = "Instagram";
            String link = "https://instagram.com";
            ContentValues values = new ContentValues();
            values.put("title", title);
            values.put("link", link);
            values.put("icon", "https://www.google.com/s2/favicons?sz=64&domain_url=instagram.com");
            Date currentTime = Calendar.getInstance()
                    .getTime();
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy MM dd HH mm ss SSS",
                    Locale.getDefault());
            values.put("time", dateFormat.format(currentTime));
            if (speedDialDatabase.database.update("speeddials", values, "link = '" + link + "'", null) <= 0) {
                speedDialDatabase.database.insert("speeddials", null, values);
            }
            SpeedDialDatabase db2 =
                    speedDialDatabase;
            String title2 = "DailyMotion";
            String link2 = "https://dailymotion.com";
            ContentValues values2 = new ContentValues();
            values2.put("title", title2);
            values2.put("link", link2);
            values2.put("icon", "https://www.google.com/s2/favicons?sz=64&domain_url=dailymotion.com");
            Date currentTime2 = Calendar.getInstance()
                    .getTime();
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy MM dd HH mm ss SSS",
                    Locale.getDefault());
            values2.put("time", dateFormat2.format(currentTime2));
            if (db2.database.update("speeddials", values2, "link = '" + link2 + "'", null) <= 0) {
                db2.database.insert("speeddials", null, values2);
            }
            SpeedDialDatabase db3 =
                    speedDialDatabase;
            String title3 = "Metacafe";
            String link3 = "https://metacafe.com";
            ContentValues values3 = new ContentValues();
            values3.put("title", title3);
            values3.put("link", link3);
            values3.put("icon", "https://www.google.com/s2/favicons?sz=64&domain_url=metacafe.com");
            Date currentTime3 = Calendar.getInstance()
                    .getTime();
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat dateFormat3 = new SimpleDateFormat("yyyy MM dd HH mm ss SSS",
                    Locale.getDefault());
            values3.put("time", dateFormat3.format(currentTime3));
            if (db3.database.update("speeddials", values3, "link = '" + link3 + "'", null) <= 0) {
                db3.database.insert("speeddials", null, values3);
            }

            // Reloads the list after seeding so the adapters built in onInflateView see the
            // inserted rows.
            speedDials = speedDialDatabase.getSpeedDials();
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // Cancel all pending tasks
    public void clearPendingTasks() {
        DisposableGroup disposables = this.disposables;
        // The label lets the lock-protected recheck leave the block early when another thread
        // disposed the group between the first check and taking the lock.
        cancel:
        if (!disposables.disposed) {
            ResourceSet resources;
            // The resource set is detached under the lock and set to null, so two concurrent
            // callers cannot both dispose the same set.
            synchronized (disposables) {
                if (disposables.disposed) {
                    break cancel;
                }
                resources = disposables.resources;
                disposables.resources = null;
            }
            // Disposal of the detached set runs outside the lock, so cancelling tasks does not
            // hold the group's monitor.
            disposables.dispose(resources);
        }
        // Also hides the activity's web view helper, whatever state the disposal check found.
        webViewHelper.hide();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Creates and returns a reveal animation, which starts at the horizontal center of the tab
     * switcher.
     *
     * @return The animation, which has been created, as an instance of the type {@link
     * TabAnimation}
     */
    public final TabAnimation tabSwitcherCenter() {
        RevealTabAnimation.Builder builder = new RevealTabAnimation.Builder();
        // The reveal starts at half the switcher's width; for a 1080-pixel-wide switcher x is 540,
        // while duration, interpolator and y keep the builder's defaults.
        float x = builder.x = tabSwitcher.getWidth() / 2F;
        return new RevealTabAnimation(builder.duration, builder.interpolator, x, builder.y, null);
    }

    /**
     * Creates and returns an animation, which starts at the center of the image button of the tab
     * switcher's toolbar.
     *
     * @return The animation, which has been created, as an instance of the type {@link
     * TabAnimation}
     */
    public final TabAnimation toolbarButtonCenter() {
        View button = findToolbarImageButton();
        float centerX = 0;
        float centerY = 0;

        // With no image button found, the peek animation starts at (0, 0), the window's top-left
        // corner.
        if (button != null) {
            int[] location = new int[2];
            button.getLocationInWindow(location);
            // Center in window coordinates; a 48x48 button at window position (900, 60) gives
            // (924, 84).
            centerX = location[0] + button.getWidth() / 2F;
            centerY = location[1] + button.getHeight() / 2F;
        }

        PeekTabAnimation.Builder builder = new PeekTabAnimation.Builder();
        builder.x = centerX;
        builder.y = centerY;
        return new PeekTabAnimation(builder.duration, builder.interpolator, centerX, centerY, null);
    }

    /**
     * Finds and returns an image button, which is contained by one of the tab switcher's toolbars.
     *
     * @return The image button, which has been found, as an instance of the class {@link
     * View} or null, if no image button has been found
     */
    @Nullable
    private View findToolbarImageButton() {
        // With two or more toolbars the second is searched, otherwise the first, and the first
        // ImageButton child in layout order is returned.
        Toolbar[] toolbars = tabSwitcher.getToolbars();

        if (toolbars != null) {
            Toolbar toolbar = toolbars.length > 1 ? toolbars[1] : toolbars[0];

            for (int i = 0; i < toolbar.getChildCount(); i++) {
                View child = toolbar.getChildAt(i);

                if (child instanceof ImageButton) {
                    return child;
                }
            }
        }

        return null;
    }

    /**
     * Creates and returns a new tab.
     *
     * @param index The index of the tab that should be created
     * @return The tab, which has been created, as an instance of the class {@link
     * TabItem}
     */
    public final TabItem createTab(final int index) {
        // Create a unique title using a number suffix
        String title = getResources().getString(R.string.tab_title, index + 1);

        // Create a new tab
        TabItem tab = new TabItem(title);

        // Create a bundle, which stores the view type of the tab that should be used to render the
        // tab's content
        Bundle bundle = new Bundle();
        // View types cycle through 0, 1 and 2 by index: index 0 gets type 0 and title number 1,
        // while index 5 gets type 2 and title number 6.
        bundle.putInt(VIEW_TYPE_KEY, index % 3);
        tab.parameters = bundle;

        return tab;
    }

    /**
     * Handles the back press.
     */
    public void handleBackPress() {
        // The checks run in priority order: a load in progress is cancelled first, then a showing
        // helper is hidden, and only when neither applies does the page navigate.
        if (webViewHelper.loading) {
            clearPendingTasks();
        } else if (webViewHelper.showing) {
            webViewHelper.hide();
        } else {
            //handle history
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                speedDialRecycler.setVisibility(View.VISIBLE);
                clearWebView(webView);
            }
            // The shared tab history list is cleared on both navigation branches, but not when a
            // load was cancelled or the helper was hidden.
            TabHistory.history.clear();
        }
    }

    @Override
    public final void onSwitcherShown(TabSwitcher tabSwitcher) {
    }

    @Override
    public final void onSwitcherHidden(final TabSwitcher tabSwitcher) {
        // Dismisses the undo snackbar left by tab removal, if one was shown, once the switcher
        // overview closes.
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }

    @Override
    public final void onTabAdded(final TabSwitcher tabSwitcher, final int index, final TabItem tab,
                                 final TabAnimation animation) {
        // Rebinds the speed-dial click listener to the switcher's buttons after each tab change.
        TabSwitcher.setupButtons(tabSwitcher, createSpeedDialClickListener());
    }


    @Override
    public final void onTabRemoved(final TabSwitcher tabSwitcher, final int index, final TabItem tab,
                                   final TabAnimation animation) {
        // Offers undo for the single removed tab with its index, then shows the speed-dial grid
        // and blanks the current page.
        showUndoSnackbar(getResources().getString(R.string.removed_tab_snackbar,
                tab.title), index, tab);
        TabSwitcher.setupButtons(tabSwitcher, createSpeedDialClickListener());
        // The grid may still be null if no tab has been shown yet, so visibility is changed only
        // when it exists.
        if (speedDialRecycler != null) {
            speedDialRecycler.setVisibility(View.VISIBLE);
        }

        clearWebView(webView);
    }

    @Override
    public final void onAllTabsRemoved(final TabSwitcher tabSwitcher, final TabItem[] tabs,
                                       final TabAnimation animation) {
        // All cleared tabs are passed together with index 0 so the undo action can restore them as
        // a group.
        showUndoSnackbar(getString(R.string.cleared_tabs_snackbar), 0, tabs);
        TabSwitcher.setupButtons(tabSwitcher, createSpeedDialClickListener());
    }

    @Override
    public final void onSelectionChanged(final TabSwitcher tabSwitcher, final int index, final TabItem tab) {
    }

    /**
     * Shows a snackbar, which contains a button "UNDO", when closing or clearing tabs.
     *
     * @param text  The text of the snackbar as a {@link CharSequence}
     * @param index The index, which is passed to the undo action, as an {@link Integer} value
     * @param tabs  An array, which is used to store the tabs, which have been closed, as an array
     *              of the type {@link TabItem}
     */
    public final void showUndoSnackbar(final CharSequence text, final int index, final TabItem... tabs) {
        // Long duration, with the action color taken from resources through the activity.
        Snackbar snackbar = Snackbar.make(tabSwitcher, text, Snackbar.LENGTH_LONG)
                .setActionTextColor(ColorResources.getColor(getActivity(), R.color.snackbar_action_text_color));
        // Kept in a field so onSwitcherHidden can dismiss the latest snackbar; each new call
        // replaces the previous reference.
        this.snackbar = snackbar;
        // The undo listener receives the snackbar, the closed tabs and their index; the callback
        // gets the same tabs for when the snackbar goes away.
        snackbar.setAction(R.string.undo, new UndoClickListener(this, snackbar, tabs, index));
        this.snackbar.addCallback(new UndoSnackbarCallback(this, tabs));
        this.snackbar.show();
    }

    /**
     * Creates and returns the click listener, which is passed to the tab switcher together with its
     * toolbars.
     *
     * @return The click listener, which has been created, as an instance of the type {@link
     * View.OnClickListener}
     */
    public final View.OnClickListener createSpeedDialClickListener() {
        // Each call returns a new listener with id 2, which is the one used for the switcher's
        // buttons and menu.
        return new NavigationClickListener(this, 2);
    }


    public final void clearWebView(TouchableWebView webView) {
        // Loading about:blank lets onPageFinished clear the history, and onLoadResource and
        // onReceivedTitle skip recording this page.
        webView.loadUrl("about:blank");
        searchBar.setText("");
    }

    /**
     * Builds and binds the content view of each tab. Fragment fields it assigns in onInflateView
     * and onShowTab end up pointing at the most recently inflated or shown tab.
     */
    public class Decorator extends TabDecoratorBase {

        @Override
        public int getViewType(final TabItem tab, final int index) {
            // Tabs created by createTab carry a bundle with their view type; a tab without
            // parameters falls back to type 0.
            Bundle bundle = tab.parameters;

            if (bundle != null) {
                return bundle.getInt(VIEW_TYPE_KEY);
            }

            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @SuppressLint("JavascriptInterface")
        @Override
        public View onInflateView(final LayoutInflater inflater, final ViewGroup parent,
                                  final int viewType) {
            // Each inflation creates a fresh layout, toolbar menu, buttons and WebView for one
            // tab.
            View tabView = inflater.inflate(R.layout.tab_layout, parent, false);
            //tab toolbar
            Toolbar toolbar = tabView.findViewById(R.id.toolbar);
            toolbar.inflateMenu(R.menu.tab);
            // The tab toolbar shares HomeCallbacks id 1 with the bottom toolbar, so both menus go
            // through the same item handler.
            toolbar.setOnMenuItemClickListener(new HomeCallbacks(HomeFragment.this, /* id= */
                    1));

            ImageView btnHome = tabView.findViewById(R.id.btn_home);
            // Assigned on each inflation, so adBlockButton, pageProgressBar and downloadButton
            // refer to the latest inflated tab.
            adBlockButton = tabView.findViewById(R.id.btn_block_ads);

            btnHome.setOnClickListener(new NavigationClickListener(HomeFragment.this, /* id= */
                    1));

            adBlockButton.setOnClickListener(new ActionClickListener(HomeFragment.this, /* id= */
                    1));

            adBlockButton.setOnLongClickListener(new AdBlockLongClickListener(HomeFragment.this));

            TouchableWebView page = tabView.findViewById(R.id.page);
            WebSettings webSettings = page.getSettings();
            // Pages get JavaScript, DOM storage, a fixed mobile user agent and permission to open
            // windows from script, while universal access from file URLs stays off.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setUserAgentString("Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 " +
                    "(KHTML, like Gecko) Chrome/92.0.4515.115 Mobile Safari/537.36");
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            // Exposes this decorator to page scripts as VideoProcess; from API 17 only methods
            // marked @JavascriptInterface, here fb, can be called from script.
            page.addJavascriptInterface(this, "VideoProcess");

            // Page callbacks drive video detection, history recording, ad filtering and blocking
            // of listed domains for this tab's WebView.
            page.setWebViewClient(new WebViewClient() {

                @Override
                @SuppressLint("RestrictedApi")
                public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                    super.doUpdateVisitedHistory(view, url, isReload);
                    Log.e("HINT", "url from do update " + view.getUrl());
                    // The page's current URL is tested instead of the url argument. The flag is
                    // true for any listed site prefix, and for a URL containing youtube.com only
                    // when it does not end with a slash, so a URL ending in slash there stays
                    // false.
                    String pageUrl = view.getUrl();
                    // Detect if current url is a video page or not
                    videoPageDetected =
                            pageUrl.contains("https://www.dailymotion.com/video/")
                                    || pageUrl.contains("https://www.mxplayer.in/")
                                    || pageUrl.contains("https://www.hotstar.com/in/movies/")
                                    || pageUrl.contains("https://www.sonyliv.com/details/full%20movie/")
                                    || pageUrl.contains("https://www.sonyliv.com/details/full%20movie/")
                                    || pageUrl.contains("https://www.sonyliv.com/details/show/")
                                    || pageUrl.contains("https://www.voot.com/movies/")
                                    || pageUrl.contains("https://www.voot.com/shows/")
                                    || pageUrl.contains("https://www.hungama.com/movie/")
                                    || pageUrl.contains("https://www.hungama.com/tv-show/")
                                    || pageUrl.contains("https://www.hungama.com/video/")
                                    || pageUrl.contains("https://vimeo.com/")
                                    || pageUrl.contains("https://www.viu.com/")
                                    || pageUrl.contains("https://voot.com")
                                    || pageUrl.contains("https://www.metacafe.com/watch/")
                                    || pageUrl.contains("https://m.tv.naver.com/v/")
                                    || pageUrl.contains("https://rutube.ru/video/")
                                    || pageUrl.contains("https://m.soundcloud.com/")
                                    || pageUrl.contains("https://tv.kakao.com/")
                                    || pageUrl.contains(".v.daum.net/v/")
                                    || pageUrl.contains("https://www.veoh.com/watch/")
                                    || pageUrl.contains("https://www.wwe.com/videos/")
                                    || pageUrl.contains("https://www.xnxx.com")
                                    || pageUrl.contains("https://www.xvideos.com")
                                    || pageUrl.contains("https://www.pornhub.com")
                                    || (pageUrl.contains("youtube.com") && !pageUrl.endsWith("/"))
                    ;
                    // Refreshes the UI with the new detection flag, then hides the download button
                    // on URLs with the first script-injection domain and shows it elsewhere.
                    updateUi(HomeFragment.this);
                    downloadButton.setVisibility(url.contains("facebook.com") ? View.GONE : View.VISIBLE);
                }

                @Override
                public void onLoadResource(WebView webView, String url) {
                    // Runs for every resource the page loads; the lastUrl check limits title,
                    // search-bar and history updates to the first resource after the page URL
                    // changes.
                    if (!webView.getUrl().equals("about:blank")
                            && !lastUrl.equals(webView.getUrl())) {
                        lastUrl = webView.getUrl();
                        searchBar.setText(lastUrl);
                        // A page with an empty title is not written to history and does not rename
                        // the tab, although lastUrl has already moved on.
                        if (!webView.getTitle().isEmpty()) {
                            String pageTitle = webView.getTitle();
                            String pageUrl = webView.getUrl();
                            TabSwitcher tabSwitcher = HomeFragment.this.tabSwitcher;
                            int selectedTabIndex = tabSwitcher
                                    .getSelectedTabIndex();
                            // Renames the selected tab, which is assumed to be the one whose page
                            // is loading.
                            tabSwitcher.getTab(selectedTabIndex).setTitle(webView.getTitle()
                            );
                            HistoryDatabase db =
                                    new HistoryDatabase(HomeFragment.this.getActivity());
                            ContentValues cv = new ContentValues();
                            cv.put("title", pageTitle);
                            cv.put("link", pageUrl);
                            Date currentTime = Calendar.getInstance()
                                    .getTime();
                            @SuppressLint("SimpleDateFormat")
                            SimpleDateFormat dateFormat =
                                    new SimpleDateFormat("yyyy MM dd HH mm ss SSS",
                                            Locale.getDefault());
                            cv.put("time", dateFormat.format(currentTime));
                            // Upserts by link with a bound argument: an existing row for the URL
                            // gets its title and time refreshed, otherwise a new row is inserted.
                            if (db.database.update("visited_pages", cv, "link = ?",
                                    new String[]{pageUrl}) <= 0) {
                                db.database.insert("visited_pages", null, cv);
                            }
                            // A new helper is opened per recorded page and closed right after its
                            // write.
                            db.database.close();
                        }
                    }

                    // Runs on every resource load, not only on URL changes, so the sniffer or
                    // injection below can start many times per page.
                    String url2 = webView.getUrl();
                    String title = webView.getTitle();
                    // One domain gets injected script that adds a download overlay, class tm_x, to
                    // each video element not yet handled; clicking it calls VideoProcess.fb with
                    // the stored source, id and height.
                    if (url2.contains("facebook.com")) {
                        webView.loadUrl("javascript:!function(){for(var e=document.getElementsByClassName(\"_53mw\"),t=document.getElementsByClassName(\"tm_x\").length;t<e.length;t++){var n=e[t],r=document.createElement(\"DIV\"),i=JSON.parse(n.getAttribute(\"data-store\"));null!=i?(n=n.parentElement,r.setAttribute(\"style\",\"width:100%;height:68px;position:relative;z-index:999\")):(i=JSON.parse(n.parentElement.getAttribute(\"data-store\")),i.src=n.parentElement.href,r.setAttribute(\"style\",\"width:100%;height:68px;margin-top:-68px;position:relative;z-index:999\"),n=n.parentElement.parentElement),console.log(i),r.innerHTML=\"<DIV class='tm_x'>&#x2193;</DIV>\",r.setAttribute(\"onClick\",'VideoProcess.fb(\"'+i.src+'\",\"'+i.videoID+'\",\"'+i.height+'\");'),n.appendChild(r)}}();");
                    } else if (url2.contains("https://www.mxplayer.in")) {
                        // This site is handled by MxPlayerLoader on its own plain thread, outside
                        // the fragment's disposable group.
                        new Thread(new MxPlayerLoader(HomeFragment.this, url2)).start();

                    } else {
                        // Other pages get a VideoSniffer for both the resource URL and the page
                        // URL; its results arrive through the three overrides below.
                        VideoSniffer vdhLoader = new VideoSniffer(requireContext(), url, url2, title) {
                            @Override
                            public void onDone(boolean success) {
                                // The sniffer may replace the process-wide HTTPS socket factory,
                                // so the default captured in onCreateView is put back when it
                                // finishes.
                                HttpsURLConnection.setDefaultSSLSocketFactory(defaultSslSocketFactory);
                            }

                            @Override
                            public void onVideoFound(final VideoInfo videoInfo) {
                                // On pages already flagged by doUpdateVisitedHistory, sniffed
                                // videos are not listed, but the UI is still refreshed.
                                if (!videoPageDetected) {
                                    foundVideosList.add(videoInfo);
                                }

                                updateUi(HomeFragment.this);
                            }

                            @Override
                            public void onIdle() {
                                // WebUtils.reset runs whenever the sniffer reports it is idle.
                                WebUtils.reset();
                            }
                        };
                        vdhLoader.start();
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // Hides the tab's initial loading indicator and shows the page progress bar
                    // that onProgressChanged fills.
                    tabView.findViewById(R.id.loadingProgress).setVisibility(View.GONE);
                    pageProgressBar.setVisibility(View.VISIBLE);

                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    pageProgressBar.setVisibility(View.GONE);

                    // Blanking a page through clearWebView ends here, and clearing history stops
                    // back navigation into pages visited before the blank page.
                    if (url.equals("about:blank")) {
                        view.clearHistory();
                    }

                    // Adds the stylesheet for the tm_x overlay buttons that onLoadResource injects
                    // on this domain.
                    if (url.contains("facebook.com")) {
                        view.loadUrl("javascript:var s=document.createElement(\"style\");s.type=\"text/css\",s.innerHTML=\".tm_x {background:red;border-radius:50%;font-weight:bolder;text-decoration:underline;color:white;text-align:center;line-height:60px;font-size:250%;width:60px;height:60px;margin:4px;float:right}\",document.getElementsByTagName(\"head\")[0].appendChild(s);");
                    }
                }

                @Override
                public void onReceivedSslError(WebView webView, SslErrorHandler handler,
                                               SslError error) {
                    // Leaves SSL errors to the default WebViewClient handling.
                    super.onReceivedSslError(webView, handler, error);
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view,
                                                                  String url) {
                    Log.d("VDDebug", "Url: " + url);
                    if (getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean(getString(R.string.adBlockON), true)
                            && (url.contains("ad")
                            || url.contains("banner")
                            || url.contains("pop")) && adBlocker.isAd(url)) {
                        Log.d("VDDebug", "Ads detected: " + url);
                        // An empty response with no MIME type, encoding or data means the page
                        // gets nothing for this request instead of loading it.
                        return new WebResourceResponse(null, null, null);
                    }
                    // Non-ad URLs fall through to the default, which lets the WebView load them
                    // normally.
                    return super.shouldInterceptRequest(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    Uri url = request.getUrl();

                    // Compares only the request's domain with blocked_sites; the dialog message is
                    // the same for every blocked domain.
                    if (blockedSites.contains(WebUtils.getDomain(url.toString()))) {
                        Log.e("url from shouldoverride",
                                "URL : " + request.getUrl().toString());

                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                        dialogBuilder.setMessage("Youtube is not supported according to google policy.");
                        dialogBuilder.setNegativeButton("Ok", DismissDialogListener.INSTANCE);
                        dialogBuilder.create()
                                .show();

                        // Returning true cancels the navigation after showing the dialog.
                        return true;
                    }

                    return super.shouldOverrideUrlLoading(view, request);
                }


                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view,
                                                                  WebResourceRequest request) {
                    // Request overload with the same setting and filter, but it reads preferences
                    // through App.appContext instead of the activity.
                    if (App.appContext.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean(getString(R.string.adBlockON), true)
                            && (request.getUrl().toString().contains("ad")
                            || request.getUrl().toString().contains("banner")
                            || request.getUrl().toString().contains("pop"))
                            && adBlocker.isAd(request.getUrl().toString())) {
                        Log.i("VDInfo", "Ads detected: " + request.getUrl().toString());
                        return new WebResourceResponse(null, null, null);
                    }
                    // Null tells the WebView to load the request itself.
                    return null;
                }
            });

            page.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView webView, int progress) {
                    // Progress from 0 to 100 goes straight into the shared page progress bar.
                    pageProgressBar.setProgress(progress);
                }

                @Override
                public void onReceivedTitle(WebView webView, String title) {
                    super.onReceivedTitle(webView, title);
                    // A new title marks a new page, so earlier found videos are cleared before the
                    // UI refresh.
                    foundVideosList.clear();
                    updateUi(HomeFragment.this);
                    // Records the page the same way as onLoadResource, but here the title comes
                    // from the callback argument and an empty title is not skipped.
                    if (!webView.getUrl().equals("about:blank")) {
                        String url = webView.getUrl();
                        lastUrl = webView.getUrl();
                        searchBar.setText(lastUrl);
                        TabSwitcher tabSwitcher = HomeFragment.this.tabSwitcher;
                        int selectedTabIndex = tabSwitcher
                                .getSelectedTabIndex();
                        tabSwitcher.getTab(selectedTabIndex).setTitle(title);
                        HistoryDatabase db =
                                new HistoryDatabase(HomeFragment.this.getActivity());
                        ContentValues cv = new ContentValues();
                        cv.put("title", title);
                        cv.put("link", url);
                        Date currentTime = Calendar.getInstance().getTime();
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat =
                                new SimpleDateFormat("yyyy MM dd HH mm ss SSS",
                                        Locale.getDefault());
                        cv.put("time", dateFormat.format(currentTime));
                        if (db.database.update("visited_pages", cv, "link = ?",
                                new String[]{url}) <= 0) {
                            db.database.insert("visited_pages", null, cv);
                        }
                        db.database.close();
                    }
                }
            });

            // Looked up after the clients are set; the callbacks read the field later, so they use
            // whichever bar the latest inflation stored.
            pageProgressBar = tabView.findViewById(R.id.loadingPageProgress);
            pageProgressBar.setVisibility(View.GONE);
            downloadButton = tabView.findViewById(R.id.download);
            downloadButton.setOnClickListener(new ActionClickListener(HomeFragment.this, /* id= */
                    0));

            GestureDetector gestureDetector = new GestureDetector(getActivity(), new SwipeGestureListener(HomeFragment.this));
            videoFoundContainer = tabView.findViewById(R.id.videoFoundTV);
            videoFoundView = tabView.findViewById(R.id.videoFoundView);
            videoFoundController = tabView.findViewById(R.id.mediaFoundController);
            videoFoundController.setFullscreenEnabled(false);
            videoFoundView.setMediaController(videoFoundController);
            videoFoundContainer.setVisibility(View.GONE);
            // The helper belongs to MainActivity and is hidden at each inflation, so a new tab
            // starts without it showing.
            webViewHelper = ((MainActivity) getActivity()).webViewHelper;
            webViewHelper.hide();
            RecyclerView foundVideosRecycler = ((MainActivity) getActivity()).foundVideosRecycler;
            // On later inflations the existing list keeps its videos and is reattached to the
            // activity's recycler with a new adapter and linear layout.
            if (foundVideosList != null) {
                foundVideosList.recyclerView = foundVideosRecycler;
                foundVideosRecycler.setAdapter(new FoundVideosAdapter(foundVideosList.context, foundVideosList.videos, foundVideosList.helper));
                foundVideosRecycler.setLayoutManager((new LinearLayoutManager(foundVideosList.context)));
                foundVideosRecycler.setHasFixedSize(true);
            } else {
                // The first inflation creates the list bound to the activity's recycler and the
                // web view helper.
                foundVideosList = new FoundVideosList(requireContext(), foundVideosRecycler, webViewHelper);
            }

            updateUi(HomeFragment.this);
            // A new TabHistory is built per inflation from the shared found-videos list, helper
            // and the activity's history views.
            tabHistory = new TabHistory(requireContext(),
                    foundVideosList,
                    webViewHelper,
                    ((MainActivity) getActivity()).historyList,
                    ((MainActivity) HomeFragment.this.getActivity()).historyButton
            );
            speedDialRecycler = tabView.findViewById(R.id.speeddial_recycler);
            // Speed dials show in a four-column grid; the adapter gets this tab's page so a tapped
            // dial can load into it.
            speedDialRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
            speedDialRecycler.setAdapter(new SpeedDialAdapter(
                    HomeFragment.this.getActivity(), page, HomeFragment.this.speedDials, HomeFragment.this.speedDialDatabase,
                    HomeFragment.this.speedDialRecycler));
            return tabView;
        }

        @Override
        public void onRemoveState(final Object data) {
            // Drops the holder from the model's list, undoing the add in onCreateState.
            TabState holder = (TabState) data;
            tabSwitcher.model.stateHolders.remove(holder);
        }

        @Override
        public Object onCreateState(final Context context, final TabSwitcher tabSwitcher,
                                    final View view, final TabItem tab, final int index, final int viewType,
                                    final Bundle savedInstanceState) {
            TabState holder = null;

            // Only view type 2 tabs get a state holder, so those created at indexes 2, 5, 8 and so
            // on; others, including the initial tab, get null.
            if (viewType == 2) {
                holder = new TabState(tab, requireContext(), speedDialsHelper);
                tabSwitcher.model.stateHolders.add(holder);

                // The key is built from the tab title only, so saved URLs are found again only
                // under the same title.
                if (savedInstanceState != null) {
                    String string = String.format(TabState.KEY_FORMAT,
                            holder.tab.title);
                    String[] urls =
                            savedInstanceState.getStringArray(string);

                    // A missing or empty array leaves the holder without an adapter.
                    if (urls != null && urls.length > 0) {
                        holder.adapter = new ArrayAdapter<>(holder.context, android.R.layout.simple_list_item_1,
                                urls);
                    }
                }
            }

            return holder;
        }

        @Override
        public void onSaveState(final View view, final TabItem tab, final int index,
                                final int viewType, final Object data, final Bundle outState) {
            TabState holder = (TabState) data;

            // Nothing is saved for null holders, which covers view types 0 and 1, or for holders
            // whose adapter is missing or empty.
            if (holder != null) {
                ArrayAdapter<String> adapter = holder.adapter;

                if (adapter != null && !adapter.isEmpty()) {
                    int count = adapter.getCount();
                    String[] urls = new String[count];

                    for (int i = 0; i < count; i++) {
                        urls[i] = adapter.getItem(i);
                    }

                    // Uses the same title-based key that onCreateState reads, so a restored tab's
                    // adapter is rebuilt from this array.
                    String string = String.format(TabState.KEY_FORMAT,
                            holder.tab.title);
                    outState.putStringArray(string, urls);
                }
            }
        }

        @Override
        public void onShowTab(final Context context, final TabSwitcher tabSwitcher,
                              final View view, final TabItem tab, final int index, final int viewType,
                              final Object data, final Bundle savedInstanceState) {
            TabState holder = (TabState) data;
            // Each tab's own toolbar is hidden while the switcher overview is open and shown when
            // a single tab is displayed.
            findViewById(R.id.toolbar).setVisibility(tabSwitcher.isSwitcherShown() ? View.GONE : View.VISIBLE);
            // Points the fragment's page, grid and search fields at the views of the tab being
            // shown, so back handling and search act on it.
            webView = (TouchableWebView) findViewById(R.id.page);
            speedDialRecycler = (RecyclerView) findViewById(R.id.speeddial_recycler);

            searchCancelButton = (ImageView) findViewById(R.id.btn_search_cancel);
            // The clear-search, text-watcher and search listeners all receive this decorator as
            // the object they work through.
            searchCancelButton.setOnClickListener(new ClearSearchListener(this));

            searchButton = (ImageView) findViewById(R.id.btn_search);
            searchBar = (EditText) findViewById(R.id.et_search_bar);
            SearchTextWatcher textWatcher = new SearchTextWatcher(this);
            // A new watcher is added each time the tab is shown, on top of any added before.
            searchBar.addTextChangedListener(textWatcher);

            searchBar.setOnEditorActionListener(new SearchActionListener(this, context));
            searchButton.setOnClickListener(new SearchClickListener(this, context));
        }

        // Called from the page's JavaScript with the video's source, id and height
        @SuppressLint("StaticFieldLeak")
        @JavascriptInterface
        public void fb(String url, String videoId, String height) {
            // Script calls JavaScript interface methods on a WebView background thread, so the
            // work is posted to the UI thread before any view is touched.
            getActivity().runOnUiThread(new FacebookVideoTask(this, url, videoId, height));
        }

    }
}
