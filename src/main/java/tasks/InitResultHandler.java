/*
 * Shows any status object it receives as a short toast prefixed with "Downloader: ", so it can be
 * passed wherever a Consumer is expected.
 */
package tasks;

import android.content.Context;
import android.widget.Toast;

import java.util.function.Consumer;

public final class InitResultHandler implements Consumer<Object> {
    private final Context context;

    public InitResultHandler(Context context) {
        this.context = context;
    }

    @Override
    public void accept(Object status) {
        // String concatenation turns a null status into the text null instead of throwing.
        Toast.makeText(context, "Downloader: " + status, Toast.LENGTH_SHORT).show();
    }
}
