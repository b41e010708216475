/*
 * WebView subclass with the attribute-set constructor that layout inflation needs.
 */
package itube.video.downloader.video_browser.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class TouchableWebView extends WebView {
    public TouchableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
