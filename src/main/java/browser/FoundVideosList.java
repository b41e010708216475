/*
 * Holds the videos found on the current page and binds them to the panel's RecyclerView. The
 * adapter gets this same list object, so add and clear change what it shows, but the caller must
 * still notify the adapter. Each add also records the video in TabHistory's shared history. Both
 * lists skip a video whose URL is already present.
 */
package browser;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ui.FoundVideosAdapter;
import videos.VideoInfo;
import videos.WebViewHelper;

/**
 * The videos found on the current page, each once, shown in the found-videos panel.
 */
public final class FoundVideosList {
    public RecyclerView recyclerView;
    public final Context context;
    public final List<VideoInfo> videos = new ArrayList<>();
    public final WebViewHelper helper;

    public FoundVideosList(Context context, RecyclerView recyclerView, WebViewHelper helper) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.helper = helper;
        recyclerView.setAdapter(new FoundVideosAdapter(context, videos, helper));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Linear scan on url. Adding a second video with an equal url keeps the first entry and its
     * title.
     */
    static void addOnce(List<VideoInfo> list, VideoInfo video) {
        for (VideoInfo known : list) {
            if (known.url.equals(video.url)) {
                return;
            }
        }
        list.add(video);
    }

    public void add(VideoInfo video) {
        addOnce(videos, video);
        addOnce(TabHistory.history, video);
    }

    /**
     * Only the page list is emptied; TabHistory.history keeps its entries.
     */
    public void clear() {
        videos.clear();
    }
}
