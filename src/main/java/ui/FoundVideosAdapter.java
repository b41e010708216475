/*
 * Lists found videos in two-line rows: the title, then the type, the size and the URL. On a tap,
 * an IO worker enqueues the video with the system DownloadManager and inserts a row into the
 * downloads table. Back on the main thread, success hides the panel and shows a toast, while an
 * error clears the loading flag and shows the error text. The context must be the MainActivity,
 * whose home fragment supplies the database and the disposables that hold the subscription.
 */
package ui;

import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.home.HomeFragment;
import background.Workers;
import defaults.EmptyCallbacks;
import itube.video.downloader.R;
import itube.video.downloader.activities.MainActivity;
import mainthread.MainThread;
import observers.CallbackObserver;
import sources.CallableStream;
import videos.VideoInfo;
import videos.WebViewHelper;

/**
 * The found-videos panel's list. Picking a video hands it to the DownloadManager and records it.
 */
public final class FoundVideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * The list is held by reference, so changes made to it elsewhere appear once
     * notifyDataSetChanged is called.
     */
    private final List<VideoInfo> videos;
    private final WebViewHelper helper;

    public FoundVideosAdapter(Context context, List<VideoInfo> videos, WebViewHelper helper) {
        this.context = context;
        this.videos = videos;
        this.helper = helper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough to hold
        // the inflated row.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoInfo video = videos.get(position);
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(video.title);
        ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(video.type + ", " + video.size + " bytes\n" + video.url);
        // Each bind sets a new listener that captures this row's video, so a recycled row never
        // keeps the download of its earlier item.
        holder.itemView.setOnClickListener(view -> download(video));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    private void download(VideoInfo video) {
        // Throws ClassCastException if the adapter was built with a context that is not a
        // MainActivity.
        HomeFragment fragment = ((MainActivity) context).homeFragment;
        // Set before the work starts; the error path clears it here, and on success hide() clears
        // it as part of closing the panel.
        helper.loading = true;
        CallbackObserver<Long> observer = new CallbackObserver<>(id -> {
            helper.hide();
            Toast.makeText(context, R.string.download_started, Toast.LENGTH_SHORT).show();
        }, error -> {
            helper.loading = false;
            Toast.makeText(context, String.valueOf(error), Toast.LENGTH_LONG).show();
        }, EmptyCallbacks.COMPLETION, EmptyCallbacks.SUBSCRIPTION);
        // Enqueue and insert run in the same callable, so an exception from enqueue skips the
        // insert and no download row is recorded.
        new CallableStream<>(() -> {
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            long id = manager.enqueue(new DownloadManager.Request(Uri.parse(video.url)).setTitle(video.title)
                    .setMimeType(video.type).setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED));
            ContentValues values = new ContentValues();
            values.put("title", video.title);
            values.put("link", video.url);
            values.put("type", video.type);
            values.put("size", video.size);
            // Stored as milliseconds since the epoch, in text form.
            values.put("time", String.valueOf(System.currentTimeMillis()));
            fragment.downloadHelper.database.insert("downloads", null, values);
            return id;
        }).subscribeOn(Workers.IO).observeOn(MainThread.scheduler()).subscribe(observer);
        fragment.disposables.add(observer);
    }
}
