/*
 * Checks each page resource only once. It skips URLs that do not start with http and any URL
 * already in the shared checked set. On an IO worker it then sends a HEAD request with the page as
 * Referer, and if the content type is a video or an HLS playlist it reports a VideoInfo. Every
 * check that reaches the worker then reports onDone on the main thread. The check that brings the
 * shared running count to zero also calls onIdle. Subclasses override the three empty hooks.
 */
package videos;

import android.content.Context;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import background.Workers;
import mainthread.MainThread;
import utils.WebUtils;

/**
 * Checks in the background whether a resource of a page is a video, by the content type its server
 * gives. The callbacks run on the main thread.
 */
public class VideoSniffer {
    /**
     * Counts checks that were started but not yet reported, across all instances; it goes up
     * before the work is queued and down on the main thread.
     */
    private static final AtomicInteger running = new AtomicInteger();
    public final Context context;
    public final String url;
    public final String pageUrl;
    public final String title;

    public VideoSniffer(Context context, String url, String pageUrl, String title) {
        this.context = context;
        this.url = url;
        this.pageUrl = pageUrl;
        this.title = title;
    }

    public void start() {
        // startsWith("http") also admits https; add() returns false for a URL already in the set,
        // so each URL is requested only once until the set is reset.
        if (!url.startsWith("http") || !WebUtils.checked.add(url)) {
            return;
        }
        Executor main = MainThread.scheduler();
        running.incrementAndGet();
        Workers.IO.execute(() -> {
            boolean success = false;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("HEAD");
                connection.setRequestProperty("Referer", pageUrl);
                // String.valueOf turns a missing content type into the text null, which matches
                // neither test below.
                String type = String.valueOf(connection.getContentType());
                // This is -1 when the server sends no length.
                long size = connection.getContentLengthLong();
                connection.disconnect();
                // Success means the server answered, whether or not the resource is a video.
                success = true;
                // Matches, e.g., video/mp4, application/x-mpegurl or
                // application/vnd.apple.mpegurl.
                if (type.startsWith("video/") || type.contains("mpegurl")) {
                    VideoInfo video = new VideoInfo(url, title, type, size);
                    // Queued before the onDone task that follows.
                    main.execute(() -> onVideoFound(video));
                }
            } catch (Exception e) {
                Log.i("HINT", "not checked: " + url + " " + e);
            }
            // Copied into an effectively final local so that the lambda can capture it.
            boolean done = success;
            main.execute(() -> {
                onDone(done);
                // The decrement happens on the main thread, so onIdle runs after the onDone of the
                // last outstanding check.
                if (running.decrementAndGet() == 0) {
                    onIdle();
                }
            });
        });
    }

    public void onVideoFound(VideoInfo videoInfo) {
    }

    public void onDone(boolean success) {
    }

    public void onIdle() {
    }
}
