/*
 * Collects pending observers so they can be disposed together. add is synchronized against
 * concurrent callers.
 */
package disposal;

import collections.ResourceSet;
import observers.CallbackObserver;

/**
 * Pending observers that can be disposed together.
 */
public final class DisposableGroup {
    public volatile boolean disposed;
    public ResourceSet resources;

    public DisposableGroup(int initialCapacity) {
        resources = new ResourceSet();
    }

    public synchronized void add(CallbackObserver<?> observer) {
        // Once the group is disposed, a late observer is disposed at once instead of being stored.
        if (disposed) {
            observer.dispose();
            return;
        }
        // The public resources field may have been set to null from outside, so add recreates it.
        if (resources == null) {
            resources = new ResourceSet();
        }
        resources.add(observer);
    }

    /**
     * Disposes each observer in the set it is given, and does nothing for null. It changes neither
     * disposed nor resources.
     */
    public void dispose(ResourceSet set) {
        if (set != null) {
            for (CallbackObserver<?> observer : set) {
                observer.dispose();
            }
        }
    }
}
