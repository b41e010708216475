/*
 * Called with the observer when it subscribes, before the stream's work is scheduled.
 */
package callbacks;

import observers.CallbackObserver;

public interface SubscriptionCallback {
    void onSubscribe(CallbackObserver<?> observer);
}
