// Stand-in for the Play billing library's client: the fields the billing tasks read.
package com.android.billingclient.api;

import android.content.Context;

import playbilling.BillingService;

public class BillingClientImpl {
    public String version = "5.0.0";
    public Context context;
    public BillingService service;
    public int clientSetting;
    public boolean bundleConsumeSupported = true;
    public boolean skuDetailsExtraSupported = true;
    public boolean clientOption;

    public BillingClientImpl(Context context, BillingService service) {
        this.context = context;
        this.service = service;
    }
}
