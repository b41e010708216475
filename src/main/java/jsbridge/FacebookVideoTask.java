/*
 * Runnable that adds a video reported for a Facebook page to the home fragment's found list and
 * refreshes the UI. It finds the fragment from the tab decorator's view, so that view must sit
 * inside a fragment when the task runs, or FragmentManager.findFragment throws.
 */
package jsbridge;

import androidx.fragment.app.FragmentManager;

import app.home.HomeFragment;
import tabs.TabDecoratorBase;
import videos.VideoInfo;

/**
 * Adds a video that the Facebook page script reported to the found list.
 */
public final class FacebookVideoTask implements Runnable {
    private final TabDecoratorBase decorator;
    private final String url;
    private final String videoId;
    private final String height;

    public FacebookVideoTask(TabDecoratorBase decorator, String url, String videoId, String height) {
        this.decorator = decorator;
        this.url = url;
        this.videoId = videoId;
        this.height = height;
    }

    @Override
    public void run() {
        HomeFragment fragment = FragmentManager.findFragment(decorator.view);
        // Title example: videoId 123 with height 720 gives "Facebook video 123 (720p)". The type
        // is video/mp4, and -1 is passed as the last argument.
        fragment.foundVideosList.add(new VideoInfo(url, "Facebook video " + videoId + " (" + height + "p)", "video/mp4", -1));
        HomeFragment.updateUi(fragment);
    }
}
