/*
 * Observer for one-value streams. It forwards a value and then signals completion, or it forwards
 * an error, and it drops both once disposed. The flag is volatile, so a dispose made on one thread
 * is seen by the threads that produce and deliver. subscribed() hands this observer to the
 * subscription callback, which can keep it and dispose it later.
 */
package observers;

import java.util.function.Consumer;

import callbacks.CompletionCallback;
import callbacks.SubscriptionCallback;

/**
 * Hands a stream's value or error to its callbacks until it is disposed.
 */
public final class CallbackObserver<T> {
    private final Consumer<T> onNext;
    private final Consumer<Throwable> onError;
    private final CompletionCallback onComplete;
    private final SubscriptionCallback onSubscribe;
    public volatile boolean disposed;

    public CallbackObserver(Consumer<T> onNext, Consumer<Throwable> onError, CompletionCallback onComplete, SubscriptionCallback onSubscribe) {
        this.onNext = onNext;
        this.onError = onError;
        this.onComplete = onComplete;
        this.onSubscribe = onSubscribe;
    }

    public void subscribed() {
        onSubscribe.onSubscribe(this);
    }

    public void next(T value) {
        if (!disposed) {
            onNext.accept(value);
            // Completion follows the value straight away because a Stream emits exactly one value.
            onComplete.onComplete();
        }
    }

    /**
     * An error ends delivery without calling the completion callback.
     */
    public void error(Throwable error) {
        if (!disposed) {
            onError.accept(error);
        }
    }

    /**
     * Sets a flag and nothing else. Work already running is not interrupted, but later deliveries
     * are dropped, and a Stream skips production if the flag is set before it starts.
     */
    public void dispose() {
        disposed = true;
    }
}
