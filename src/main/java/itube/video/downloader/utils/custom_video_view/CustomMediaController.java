/*
 * MediaController that carries a fullscreen flag, true by default, which setFullscreenEnabled
 * sets. The shown code only stores the flag.
 */
package itube.video.downloader.utils.custom_video_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MediaController;

public class CustomMediaController extends MediaController {
    public boolean fullscreenEnabled = true;

    public CustomMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFullscreenEnabled(boolean enabled) {
        fullscreenEnabled = enabled;
    }
}
