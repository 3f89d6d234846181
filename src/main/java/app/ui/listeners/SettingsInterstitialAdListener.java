package app.ui.listeners;

import app.ads.AdEventListener;
import app.ads.AdRequestSpec;

import com.elbelix.pink.keyboard.activity.SettingActivity;

public class SettingsInterstitialAdListener extends AdEventListener {

    public final SettingActivity activity;

    @Override
    public void onAdClosed() {

        // Request a new ad unless one is already loading.
        if ((activity.admobInterstitial != null) && !activity.admobInterstitial.isLoading()) {
            // A closed ad triggers the next request at once, so the next show can use a loaded ad.
            activity.admobInterstitial.delegate.loadAd(new AdRequestSpec.Builder().build().params);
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

    public SettingsInterstitialAdListener(SettingActivity activity) {

        this.activity = activity;
    }
}
