/*
 * Base for a stream that makes one value with produce() on the producer executor and delivers it,
 * or the error, on the consumer executor. The setters return this, so a call chain can set both
 * executors before subscribe.
 */
package reactive;

import java.util.concurrent.Executor;

import observers.CallbackObserver;

/**
 * A single value made on one executor and handed to its observer on another.
 */
public abstract class Stream<T> {
    /**
     * Both executors run tasks inline by default. Without subscribeOn and observeOn, subscribe
     * produces and delivers on the calling thread before it returns.
     */
    private Executor producer = Runnable::run;
    private Executor consumer = Runnable::run;

    protected abstract T produce() throws Exception;

    public Stream<T> subscribeOn(Executor executor) {
        producer = executor;
        return this;
    }

    public Stream<T> observeOn(Executor executor) {
        consumer = executor;
        return this;
    }

    public void subscribe(CallbackObserver<T> observer) {
        // Subscription runs first, so the callback can keep the observer and dispose it before any
        // work is scheduled.
        observer.subscribed();
        producer.execute(() -> {
            // An observer disposed before the producer runs costs no call to produce().
            if (observer.disposed) {
                return;
            }
            try {
                T value = produce();
                consumer.execute(() -> observer.next(value));
            } catch (Throwable error) {
                consumer.execute(() -> observer.error(error));
            }
        });
    }
}
