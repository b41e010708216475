/*
 * Application that stores itself in a static context field for code with no Context at hand, such
 * as AdBlocker's asset read. It also holds a DisposableGroup.
 */
package itube.video.downloader;

import android.app.Application;
import android.content.Context;

import disposal.DisposableGroup;

public class App extends Application {
    public static Context appContext;
    public final DisposableGroup disposables = new DisposableGroup(0);

    @Override
    public void onCreate() {
        super.onCreate();
        // appContext stays null until this runs. Application.onCreate runs before any activity is
        // created.
        appContext = this;
    }
}
