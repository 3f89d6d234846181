package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Facebook Audience Network's start-up call, which no registry here serves; the ads
 * here need no set-up, so it does nothing.
 */
public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
