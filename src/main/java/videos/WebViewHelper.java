package videos;

import android.view.View;

/**
 * The found-videos panel. loading is set while a picked video is being handed to the downloads.
 */
public final class WebViewHelper {
    public final View panel;
    public boolean loading;
    public boolean showing;

    public WebViewHelper(View panel) {
        this.panel = panel;
    }

    public void show() {
        showing = true;
        panel.setVisibility(View.VISIBLE);
    }

    public void hide() {
        showing = false;
        // Hiding always ends loading, whether after a download or on a plain close.
        loading = false;
        panel.setVisibility(View.GONE);
    }
}
