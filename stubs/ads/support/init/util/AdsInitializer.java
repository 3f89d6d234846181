package ads.support.init.util;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads start-up call, which no registry here serves; the ads here
 * need no set-up, so it does nothing.
 */
public class AdsInitializer {

    public static void initialize(Context context, String appId) {
    }
}
