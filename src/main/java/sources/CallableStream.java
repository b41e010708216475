/*
 * Stream whose value comes from a Callable, such as StartupTask. produce() runs call() on whatever
 * producer executor was set.
 */
package sources;

import java.util.concurrent.Callable;

import reactive.Stream;

public final class CallableStream<T> extends Stream<T> {
    private final Callable<T> callable;

    public CallableStream(Callable<T> callable) {
        this.callable = callable;
    }

    @Override
    protected T produce() throws Exception {
        return callable.call();
    }
}
