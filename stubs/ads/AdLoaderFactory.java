// Stand-in for the ad SDK's loader factory: its component builds the AdHandle from the modules.
package ads;

import com.google.android.gms.internal.ads.AdRequestModule;

import modules.ResponseModule;

public class AdLoaderFactory {
    public interface Provider {
        AdHandle provide();
    }

    public interface Component {
        Loader create(AdRequestModule requestModule, ResponseModule responseModule);
    }

    public static class Loader {
        public final Provider adProvider;

        public Loader(Provider adProvider) {
            this.adProvider = adProvider;
        }
    }

    public Component component = (requestModule, responseModule) -> new Loader(() -> new AdHandle(requestModule, responseModule));
}
