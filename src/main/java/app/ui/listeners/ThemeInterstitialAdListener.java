package app.ui.listeners;

import app.ads.AdEventListener;
import app.ads.AdRequestSpec;

import com.elbelix.pink.keyboard.activity.ThemeActivity;

public class ThemeInterstitialAdListener extends AdEventListener {

    public final ThemeActivity activity;

    @Override
    public void onAdClosed() {

        // Request a new ad unless one is already loading.
        if ((activity.interstitialAd != null) && !activity.interstitialAd.isLoading()) {
            // A closed ad triggers the next request at once, so the next show can use a loaded ad.
            activity.interstitialAd.delegate.loadAd(new AdRequestSpec.Builder().build().params);
        }
    }

    @Override
    public void onAdFailedToLoad(int i) {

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
