/*
 * Downloads a page on the calling thread, which must not be the main thread because Android
 * forbids network access there. It looks for the first http or https link that ends in .mp4 or
 * .m3u8 before any query. If one is found, it builds a VideoInfo titled from the page's title tag,
 * adds it to the fragment's found list on the UI thread and refreshes the UI. A read failure is
 * only logged, and a page with no such link changes nothing.
 */
package tasks;

import android.util.Log;

import java.io.IOException;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.home.HomeFragment;
import videos.VideoInfo;

/**
 * Reads an MX Player page and adds the video it links to the found list.
 */
public final class MxPlayerLoader implements Runnable {
    private static final Pattern VIDEO = Pattern.compile("https?://[^\"'\\s<>]+\\.(mp4|m3u8)[^\"'\\s<>]*");
    private static final Pattern TITLE = Pattern.compile("<title>([^<]*)</title>");
    private final HomeFragment fragment;
    private final String url;

    public MxPlayerLoader(HomeFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void run() {
        try (Scanner scanner = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // With the \A delimiter, next() returns the whole stream as one token; an empty stream
            // has no token, so the empty string is used instead.
            String page = scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
            Matcher video = VIDEO.matcher(page);
            if (video.find()) {
                Matcher title = TITLE.matcher(page);
                // Falls back to the page URL when there is no title tag; the size is -1, the same
                // value getContentLengthLong gives for an unknown length.
                VideoInfo info = new VideoInfo(video.group(), title.find() ? title.group(1) : url,
                        video.group(1).equals("mp4") ? "video/mp4" : "application/x-mpegurl", -1);
                // The list change and the refresh are posted to the UI thread because run executes
                // on a worker.
                fragment.getActivity().runOnUiThread(() -> {
                    fragment.foundVideosList.add(info);
                    HomeFragment.updateUi(fragment);
                });
            }
        } catch (IOException e) {
            Log.i("HINT", "MX Player page not read: " + e);
        }
    }
}
