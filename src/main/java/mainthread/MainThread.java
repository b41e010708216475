/*
 * Supplies an executor that posts each task to the main looper. Each scheduler() call creates a
 * new Handler.
 */
package mainthread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class MainThread {
    public static Executor scheduler() {
        Handler handler = new Handler(Looper.getMainLooper());
        return handler::post;
    }
}
