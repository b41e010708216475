/*
 * Brings the home fragment's views in line with its state. It redraws the found-videos list, dims
 * the download button when there is nothing to download, and dims the ad block button when
 * blocking is off. It touches views, so it must run on the UI thread.
 */
package tasks;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.home.HomeFragment;
import itube.video.downloader.R;

/**
 * Brings the found-videos list, the download button and the ad block button up to date.
 */
public final class UiUpdateTask implements Runnable {
    private final HomeFragment fragment;

    public UiUpdateTask(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        RecyclerView.Adapter adapter = fragment.foundVideosList.recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // A detected video page counts as found even while the list is still empty.
        boolean found = !fragment.foundVideosList.videos.isEmpty() || fragment.videoPageDetected;
        fragment.downloadButton.setAlpha(found ? 1f : 0.5f);
        // An unset preference counts as on, which is the same default the long-click toast uses.
        boolean adBlock = fragment.getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean(fragment.getString(R.string.adBlockON), true);
        fragment.adBlockButton.setAlpha(adBlock ? 1f : 0.4f);
    }
}
