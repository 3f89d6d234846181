/*
 * Click handler for the settings screen's done button: it asks for an interstitial ad first, then
 * leaves the screen through the back-press path.
 */
package app.ui.listeners;

import android.view.View;

import com.elbelix.pink.keyboard.activity.SettingActivity;

public class SettingsDoneListener implements View.OnClickListener {

    public final SettingActivity activity;

    @Override
    public void onClick(View view) {

        activity.showInterstitialAd();
        activity.onBackPressed();
    }

    public SettingsDoneListener(SettingActivity activity) {

        this.activity = activity;
    }
}
