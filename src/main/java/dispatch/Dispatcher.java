/*
 * Posts runnables to the main thread's message queue. They run later, even when posted from the
 * main thread.
 */
package dispatch;

import android.os.Handler;
import android.os.Looper;

public final class Dispatcher {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void dispatch(Runnable runnable) {
        MAIN.post(runnable);
    }
}
