// Stand-in for the ad SDK's response loader.
package loaders;

import ads.AdConfig;
import ads.AdLoaderFactory;
import ads.AdResponseContext;

public class ResponseLoader {
    public final AdLoaderFactory factory;
    public final AdResponseContext responseContext;
    public final AdConfig adConfig;

    public ResponseLoader(AdLoaderFactory factory, AdResponseContext responseContext, AdConfig adConfig) {
        this.factory = factory;
        this.responseContext = responseContext;
        this.adConfig = adConfig;
    }
}
