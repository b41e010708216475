/*
 * Hash set of observers that DisposableGroup uses to hold pending ones.
 */
package collections;

import java.util.HashSet;

import observers.CallbackObserver;

public final class ResourceSet extends HashSet<CallbackObserver<?>> {
}
