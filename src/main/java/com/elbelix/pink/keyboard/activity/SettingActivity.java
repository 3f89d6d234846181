/*
 * Builds the settings screen: it loads an AdMob interstitial and banner, fills two grids through
 * LanguageAdapter and FontAdapter from fixed name lists, and sets the sound and vibration
 * checkboxes from SettingsPrefs before attaching their toggle listeners. Leaving through the back
 * key shows the interstitial when it has loaded and then finishes the activity. The back layout is
 * handed to a separate listener built with this activity.
 */
package com.elbelix.pink.keyboard.activity;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;

import com.elbelix.pink.keyboard.R;
import com.elbelix.pink.keyboard.util.MyGridView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import app.prefs.SettingsPrefs;

import app.ui.adapter.FontAdapter;
import app.ui.adapter.LanguageAdapter;
import app.ui.listeners.SettingsDoneListener;
import app.ui.listeners.SettingsInterstitialAdListener;
import app.ui.listeners.SoundToggleListener;
import app.ui.listeners.VibrationToggleListener;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate; showInterstitialAd still guards against null and against an ad that
     * has not loaded.
     */
    public InterstitialAd admobInterstitial;
    public com.google.android.gms.ads.AdView bannerAd;

    public MyGridView languageGrid;
    public MyGridView fontGrid;

    public CheckBox soundSwitch;
    public CheckBox vibrationSwitch;

    /**
     * Public lists kept on the activity, so code holding the activity can read the same entries
     * the adapters were built from.
     */
    public List<String> languages;
    public List<String> fontFiles;

    public FontAdapter fontAdapter;
    public LanguageAdapter languageAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_setting);

        MobileAds.initialize(this, getString(R.string.APP_ID));


        //admob init

        admobInterstitial = new InterstitialAd(this);
        admobInterstitial.setAdUnitId(getString(R.string.Interstitial_Ad_unit));
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        admobInterstitial.loadAd(interstitialRequest);
        admobInterstitial.setAdListener(new SettingsInterstitialAdListener(this));

        // The banner view comes from the layout and gets its own AdRequest, separate from the
        // interstitial's.
        bannerAd = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);

        // Three language names go to LanguageAdapter in this order, so grid position 0 is English
        // and 2 is Gujarati.
        languages = new ArrayList<>();
        languages.add("English");
        languages.add("Hindi");
        languages.add("Gujarati");

        languageGrid = (MyGridView)findViewById(R.id.gridLang);
        languageAdapter = new LanguageAdapter(this, languages);
        languageGrid.setAdapter(languageAdapter);

        // Thirty-three font file names: Roboto-Regular first, then font1 to font32. Each name is
        // stored exactly as written, with mixed .ttf and .TTF extensions, and its position in the
        // list is its position in the font grid.
        fontFiles = new ArrayList<>();
        fontFiles.add("Roboto-Regular.ttf");
        fontFiles.add("font1.ttf");
        fontFiles.add("font2.ttf");
        fontFiles.add("font3.TTF");
        fontFiles.add("font4.ttf");
        fontFiles.add("font5.TTF");
        fontFiles.add("font6.ttf");
        fontFiles.add("font7.TTF");
        fontFiles.add("font8.TTF");
        fontFiles.add("font9.TTF");
        fontFiles.add("font10.ttf");
        fontFiles.add("font11.ttf");
        fontFiles.add("font12.ttf");
        fontFiles.add("font13.ttf");
        fontFiles.add("font14.ttf");
        fontFiles.add("font15.ttf");
        fontFiles.add("font16.ttf");
        fontFiles.add("font17.ttf");
        fontFiles.add("font18.ttf");
        fontFiles.add("font19.ttf");
        fontFiles.add("font20.ttf");
        fontFiles.add("font21.ttf");
        fontFiles.add("font22.ttf");
        fontFiles.add("font23.ttf");
        fontFiles.add("font24.ttf");
        fontFiles.add("font25.ttf");
        fontFiles.add("font26.ttf");
        fontFiles.add("font27.ttf");
        fontFiles.add("font28.ttf");
        fontFiles.add("font29.ttf");
        fontFiles.add("font30.ttf");
        fontFiles.add("font31.ttf");
        fontFiles.add("font32.ttf");

        fontGrid = (MyGridView)findViewById(R.id.gridFont);
        fontAdapter = new FontAdapter(this, fontFiles);
        fontGrid.setAdapter(fontAdapter);

        soundSwitch = (CheckBox)findViewById(R.id.switchSound);
        vibrationSwitch = (CheckBox)findViewById(R.id.switchVibration);

        findViewById(R.id.layBack).setOnClickListener(new SettingsDoneListener(this));

        //Set checked value from prefs
        boolean isSoundChecked = SettingsPrefs.getBoolean(this, "sound_enable");
        boolean isVibrateChecked = SettingsPrefs.getBoolean(this, "vibration_enable");
        if(isSoundChecked) soundSwitch.setChecked(true);
        else soundSwitch.setChecked(false);
        if(isVibrateChecked) vibrationSwitch.setChecked(true);
        else vibrationSwitch.setChecked(false);

        // Each checkbox is set from its stored flag before these listeners are attached, so
        // restoring the saved state does not fire SoundToggleListener or VibrationToggleListener.
        soundSwitch.setOnCheckedChangeListener(new SoundToggleListener(this));
        vibrationSwitch.setOnCheckedChangeListener(new VibrationToggleListener(this));
    }

    public void showInterstitialAd() {
        if(admobInterstitial != null && admobInterstitial.isLoaded())
            admobInterstitial.show();
    }

    @Override
    public void onBackPressed() {
        // The interstitial is shown only if loaded; finish then closes this screen directly
        // instead of going through super.onBackPressed.
        showInterstitialAd();
        super.finish();
    }
}
