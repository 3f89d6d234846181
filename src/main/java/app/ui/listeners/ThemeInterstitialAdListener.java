/*
 * Ad listener for the theme screen interstitial. Only the close event does anything: it preloads
 * the next ad so a later show has one ready. Load failures, successful loads and opens are
 * ignored.
 */
package app.ui.listeners;

import com.elbelix.pink.keyboard.activity.ThemeActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class ThemeInterstitialAdListener extends AdListener {

    public final ThemeActivity activity;

    @Override
    public void onAdClosed() {

        // Request a new ad unless one is already loading.
        if ((activity.interstitialAd != null) && !activity.interstitialAd.isLoading()) {
            activity.interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {

    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdOpened() {

    }

    public ThemeInterstitialAdListener(ThemeActivity activity) {

        this.activity = activity;
    }
}
