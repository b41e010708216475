// Stand-in for the ad SDK's future: completed by whoever made it.
package ads;

import java.util.concurrent.CompletableFuture;

public class AdFuture<T> extends CompletableFuture<T> {
}
