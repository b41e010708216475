/*
 * Error consumer that logs a failed downloader setup under the tag HINT instead of rethrowing it.
 */
package errors;

import android.util.Log;

import java.util.function.Consumer;

public enum InitErrorHandler implements Consumer<Throwable> {
    INSTANCE;

    @Override
    public void accept(Throwable error) {
        Log.e("HINT", "failed to initialize the downloader", error);
    }
}
