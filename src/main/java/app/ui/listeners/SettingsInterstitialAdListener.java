/*
 * Ad listener for the settings screen interstitial. Only the close event does anything: it
 * preloads the next ad so a later show has one ready. Load failures, successful loads and opens
 * are ignored.
 */
package app.ui.listeners;

import com.elbelix.pink.keyboard.activity.SettingActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class SettingsInterstitialAdListener extends AdListener {

    public final SettingActivity activity;

    @Override
    public void onAdClosed() {

        // Request a new ad unless one is already loading.
        if ((activity.admobInterstitial != null) && !activity.admobInterstitial.isLoading()) {
            activity.admobInterstitial.loadAd(new AdRequest.Builder().build());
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

    public SettingsInterstitialAdListener(SettingActivity activity) {

        this.activity = activity;
    }
}
