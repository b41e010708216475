// Stand-in for the ad SDK's utilities: the label put before test ad headlines.
package com.google.android.gms.ads.internal.util;

public class AdUtil {
    public static String headlinePrefix() {
        return "Test Ad";
    }
}
