// Stand-in for the ad SDK's loaded ad handle, built from the request and response modules.
package ads;

import com.google.android.gms.internal.ads.h1_2;

import modules.ResponseModule;

public class AdHandle {
    public final h1_2 requestModule;
    public final ResponseModule responseModule;

    public AdHandle(h1_2 requestModule, ResponseModule responseModule) {
        this.requestModule = requestModule;
        this.responseModule = responseModule;
    }
}
