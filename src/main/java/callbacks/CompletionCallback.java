/*
 * Called once an observer has been handed a stream's value. It is not called after an error.
 */
package callbacks;

public interface CompletionCallback {
    void onComplete();
}
