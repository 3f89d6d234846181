package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' start-up call, which no registry here serves; the ads here
 * need no set-up, so it does nothing.
 */
public class MobileAds {

    public static void initialize(Context context, String appId) {
    }
}
