// Stand-in for the ad SDK's utilities: the label put before test ad headlines.
package com.google.android.gms.ads.internal.util;

public class g_2 {
    public static String b() {
        return "Test Ad";
    }
}
