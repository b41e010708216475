// Stand-in for the Play billing library's client: the fields the billing tasks read.
package com.android.billingclient.api;

import android.content.Context;

import playbilling.BillingService;

public class b_2 {
    public String b = "5.0.0";
    public Context e;
    public BillingService f;
    public int i;
    public boolean k = true;
    public boolean l = true;
    public boolean p;

    public b_2(Context context, BillingService service) {
        e = context;
        f = service;
    }
}
