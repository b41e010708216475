package browser;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import videos.VideoInfo;
import videos.WebViewHelper;

/**
 * The videos found since the page was last left. The history button shows them, and picking one
 * puts it in the found-videos panel.
 */
public final class TabHistory {
    /**
     * Static, so it is shared by every tab for the life of the process.
     */
    public static final List<VideoInfo> history = new ArrayList<>();

    public TabHistory(Context context, FoundVideosList found, WebViewHelper helper, ListView historyList, View historyButton) {
        historyButton.setOnClickListener(view -> {
            // Read before the adapter is set, so each tap toggles visibility.
            boolean open = historyList.getVisibility() != View.VISIBLE;
            // The adapter gets a copy, so additions show only when the list is opened again.
            historyList.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>(history)));
            historyList.setVisibility(open ? View.VISIBLE : View.GONE);
        });
        historyList.setOnItemClickListener((parent, view, position, id) -> {
            found.add((VideoInfo) parent.getItemAtPosition(position));
            // Adding alone doesn't refresh a RecyclerView. The adapter must be notified.
            found.recyclerView.getAdapter().notifyDataSetChanged();
            historyList.setVisibility(View.GONE);
            helper.show();
        });
    }
}
