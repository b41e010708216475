/*
 * Empties the tab's search bar. If a SearchTextWatcher is attached, it then hides the cancel
 * button because the text is empty.
 */
package listeners;

import android.view.View;
import android.widget.EditText;

import itube.video.downloader.R;
import tabs.TabDecoratorBase;

public final class ClearSearchListener implements View.OnClickListener {
    private final TabDecoratorBase decorator;

    public ClearSearchListener(TabDecoratorBase decorator) {
        this.decorator = decorator;
    }

    @Override
    public void onClick(View view) {
        ((EditText) decorator.findViewById(R.id.et_search_bar)).setText("");
    }
}
