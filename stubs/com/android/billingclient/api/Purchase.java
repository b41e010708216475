// Stand-in for the Play billing library's purchase record.
package com.android.billingclient.api;

public class Purchase {
}
