/*
 * VideoView subclass with the attribute-set constructor that layout inflation needs.
 */
package itube.video.downloader.utils.custom_video_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {
    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
