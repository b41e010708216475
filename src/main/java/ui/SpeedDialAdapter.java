/*
 * Shows each speed dial as a centred TextView with a fixed icon above its title. A tap loads that
 * dial's link in the given WebView and hides the grid. The dial list is read by reference, so
 * getItemCount always follows its current size.
 */
package ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import database.SpeedDialDatabase;
import itube.video.downloader.R;
import utils.SpeedDial;

/**
 * The speed dial grid: each dial's title over a placeholder icon. A tap loads its link.
 */
public final class SpeedDialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final WebView page;
    private final List<SpeedDial> dials;
    private final RecyclerView recycler;

    public SpeedDialAdapter(Activity activity, WebView page, List<SpeedDial> dials, SpeedDialDatabase database, RecyclerView recycler) {
        this.activity = activity;
        this.page = page;
        this.dials = dials;
        this.recycler = recycler;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(activity);
        view.setGravity(Gravity.CENTER);
        // These padding values are raw pixels, not dp.
        view.setPadding(8, 24, 8, 24);
        // Only the top drawable is set; a resource id of 0 leaves a side without a drawable.
        view.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_speed_dial, 0, 0);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SpeedDial dial = dials.get(position);
        TextView view = (TextView) holder.itemView;
        view.setText(dial.title);
        // The listener is set again on every bind, so a recycled view loads the dial now shown at
        // its position.
        view.setOnClickListener(v -> {
            page.loadUrl(dial.link);
            recycler.setVisibility(View.GONE);
        });
    }

    @Override
    public int getItemCount() {
        return dials.size();
    }
}
