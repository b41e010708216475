// Stand-in for the ad SDK's service registry.
package services;

import com.google.android.gms.ads.internal.util.g_2;

public class AdServices {
    public static final AdServices instance = new AdServices();
    public final g_2 util = new g_2();
}
