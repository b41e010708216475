// Stand-in for the ad SDK's signal collector: the view's size and visibility as signals.
package ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class SignalCollector {
    public String getViewSignals(Context context, View view, Activity activity) {
        return view == null ? "" : view.getWidth() + "x" + view.getHeight() + (view.isShown() ? "v" : "h");
    }
}
