// Stand-in for the ad SDK's request module.
package com.google.android.gms.internal.ads;

import ads.AdConfig;
import ads.AdResponseContext;

public class AdRequestModule {
    public final AdResponseContext responseContext;
    public final AdConfig adConfig;
    public final Object extra;

    public AdRequestModule(AdResponseContext responseContext, AdConfig adConfig, Object extra) {
        this.responseContext = responseContext;
        this.adConfig = adConfig;
        this.extra = extra;
    }
}
