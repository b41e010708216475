/*
 * Main screen. It inflates the layout, keeps the toolbar, found-videos and history views in public
 * fields, creates the purchase manager and starts its product query, then attaches the
 * HomeFragment once.
 */
package itube.video.downloader.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.home.HomeFragment;
import itube.video.downloader.R;
import main.AppPurchaseManager;
import videos.WebViewHelper;

public class MainActivity extends AppCompatActivity {
    public Toolbar bottomToolbar;
    public WebViewHelper webViewHelper;
    public RecyclerView foundVideosRecycler;
    public ListView historyList;
    public View historyButton;
    public HomeFragment homeFragment;
    public AppPurchaseManager purchaseManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bottomToolbar = findViewById(R.id.bottomToolbar);
        webViewHelper = new WebViewHelper(findViewById(R.id.found_videos_panel));
        foundVideosRecycler = findViewById(R.id.foundVideosRecycler);
        historyList = findViewById(R.id.historyList);
        historyButton = findViewById(R.id.historyButton);
        purchaseManager = new AppPurchaseManager(this);
        // start() only submits the query to the manager's executor and returns at once, so
        // creating the screen does not wait on billing.
        purchaseManager.start();
        // After a configuration change the fragment manager restores the fragment, so it is looked
        // up by container id first. Adding it unconditionally would stack a second copy.
        homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, homeFragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the fragment's handleBackPress decides everything that a back
        // press does.
        homeFragment.handleBackPress();
    }
}
