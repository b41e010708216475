// Stand-in for the ad SDK's loaded ad handle, built from the request and response modules.
package ads;

import com.google.android.gms.internal.ads.AdRequestModule;

import modules.ResponseModule;

public class AdHandle {
    public final AdRequestModule requestModule;
    public final ResponseModule responseModule;

    public AdHandle(AdRequestModule requestModule, ResponseModule responseModule) {
        this.requestModule = requestModule;
        this.responseModule = responseModule;
    }
}
