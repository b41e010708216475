// Stand-in for the ad SDK's request module.
package com.google.android.gms.internal.ads;

import ads.AdConfig;
import ads.AdResponseContext;

public class h1_2 {
    public final AdResponseContext responseContext;
    public final AdConfig adConfig;
    public final Object extra;

    public h1_2(AdResponseContext responseContext, AdConfig adConfig, Object extra) {
        this.responseContext = responseContext;
        this.adConfig = adConfig;
        this.extra = extra;
    }
}
