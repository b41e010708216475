/*
 * Shared executor for blocking I/O. It reuses idle threads and starts new ones as needed.
 */
package background;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class Workers {
    public static final Executor IO = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "io");
        // Daemon threads do not keep the process's JVM alive once other threads end.
        thread.setDaemon(true);
        return thread;
    });
}
