/*
 * Callbacks that do nothing, for observers that need not react to completion or subscription.
 */
package defaults;

import callbacks.CompletionCallback;
import callbacks.SubscriptionCallback;

public final class EmptyCallbacks {
    public static final CompletionCallback COMPLETION = () -> { };
    public static final SubscriptionCallback SUBSCRIPTION = observer -> { };
}
