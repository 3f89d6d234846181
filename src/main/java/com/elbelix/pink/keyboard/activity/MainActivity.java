/*
 * Runs the launcher screen that leads the user to enable and pick this keyboard, and links to
 * themes, settings, rating and sharing. onCreate starts both ad SDKs, loads two interstitials and
 * a banner, starts two looping rotations, wires the buttons, stores a default theme on first
 * launch and asks for missing runtime permissions. The first step icon opens the input method
 * settings unless a usage-stats check passes. The second registers InputMethodReceiver and opens
 * the keyboard picker, and that receiver disables both icons once this package is the default
 * input method.
 */
package com.elbelix.pink.keyboard.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import c.a.a.b_2;
import c.a.a.c_2;
import c.a.a.d_2;
import c.a.a.e;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.elbelix.pink.keyboard.R;

import app.storage.ThemeStore;
import app.theme.ThemeHolder;
import app.ui.listeners.MainActionListener;
import app.ui.listeners.MainInterstitialAdListener;
import app.ui.listeners.RateAppListener;
import app.ui.listeners.RotateBottomRunnable;
import app.ui.listeners.RotateTopRunnable;
import app.ui.listeners.SettingsLaunchListener;
import app.ui.listeners.ShareAppListener;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    public com.google.android.gms.ads.InterstitialAd admobInterstitial;
    public InterstitialAd fbInterstitial; //Facebook Interstitial Ad
    public AdView bannerAd; //Facebook Banner Ad

    public ImageView firstStepIcon;
    public ImageView secondStepIcon;

    /**
     * Set by requestPermissions from its check loop; true means every checked entry passed.
     */
    public boolean permissionsGranted;
    /**
     * Null until the second step icon is first tapped; onClick uses null to register only once,
     * and onDestroy uses it to unregister only when registered.
     */
    public BroadcastReceiver inputMethodReceiver;

    /**
     * Set on the first back press and not cleared in this class, so every later press goes to the
     * exit branch.
     */
    public boolean exitPending = false;

    public ImageView rotatingImage1, rotatingImage2;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        AudienceNetworkAds.initialize(this);
        MobileAds.initialize(this, getString(R.string.APP_ID));

        //admob init
        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        admobInterstitial.setAdUnitId(getString(R.string.Interstitial_Ad_unit));
        AdRequest adRequest = new AdRequest.Builder().build();
        admobInterstitial.loadAd(adRequest);
        admobInterstitial.setAdListener(new MainInterstitialAdListener(this));

        //Facebook Interstitial ad init
        loadFbInterstitial();

        //Facebook Banner ad init
        bannerAd = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        // The 50 dp Facebook banner is added to banner_container before loadAd, so the view is
        // already in the layout when it loads.
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();

        firstStepIcon = (ImageView)findViewById(R.id.ivFirstStep);
        secondStepIcon = (ImageView)findViewById(R.id.ivSecondStep);
        rotatingImage1 = (ImageView)findViewById(R.id.img1);
        rotatingImage2 = (ImageView)findViewById(R.id.img2);

        // One full clockwise turn about the view's centre every 3000 ms, repeating forever; the
        // linear interpolator keeps the speed constant so each loop joins the next without a
        // pause.
        RotateAnimation rotAnim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotAnim.setRepeatCount(Animation.INFINITE);
        rotAnim.setDuration(3000);
        rotAnim.setInterpolator(new LinearInterpolator());

        // Runs from 360 down to 0 degrees, so it turns counter-clockwise, and at 1500 ms per turn
        // it spins twice as fast as the first.
        RotateAnimation rotAnim1 = new RotateAnimation(360.0f , 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotAnim1.setRepeatCount(Animation.INFINITE);
        rotAnim1.setDuration(1500);
        rotAnim1.setInterpolator(new LinearInterpolator());

        firstStepIcon.setOnClickListener(this::onClick);
        secondStepIcon.setOnClickListener(this::onClick);

        // The animations go to runnables posted on the views, so they run from the message queue
        // after onCreate returns rather than during it.
        rotatingImage1.post(new RotateTopRunnable(this, rotAnim));
        rotatingImage2.post(new RotateBottomRunnable(this, rotAnim1));

        findViewById(R.id.ivSelectTheme).setOnClickListener(new MainActionListener(this));
        findViewById(R.id.laySetting).setOnClickListener(new SettingsLaunchListener(this));
        findViewById(R.id.ivRate).setOnClickListener(new RateAppListener(this));
        findViewById(R.id.ivShare).setOnClickListener(new ShareAppListener(this));

        saveDefaultTheme();
        String deviceMan = Build.MANUFACTURER;

        //Request the missing permissions on startup
        List<String> permReqList = new ArrayList<>();
        // requiredPermissions is an instance field initializer, so it is filled at construction,
        // before onCreate, although it is declared further down. Only permissions not yet granted
        // are collected; if all four are granted no dialog appears.
        for(String permission : requiredPermissions) {
            if(ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                permReqList.add(permission);
        }

        if(!permReqList.isEmpty())
            ActivityCompat.requestPermissions(this, permReqList.toArray(new String[permReqList.size()]), 10);
    }

    /**
     * Store the default theme on first launch
     */
    public void saveDefaultTheme() {
        SharedPreferences appPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = appPrefs.edit();

        // isFirstTime defaults to true when the key is absent, so the block runs on a fresh
        // install and not again once the flag is written false.
        Boolean isFirstTime = appPrefs.getBoolean("isFirstTime", true);

        if(isFirstTime) {
            // The stored theme is loaded and only its style fields are overwritten, so the other
            // fields keep their loaded values.
            ThemeHolder theme = ThemeStore.getInstance(this).loadTheme();
            theme.style.themeName = "theme_1";
            theme.style.isDark = false;
            theme.style.hasImage = false;
            theme.style.isCustom = true;
            theme.style.imagePath = "keyboard_bg/keyboard_bg_1.png";

            // The theme is saved before the flag is cleared; if saving throws, the flag stays true
            // and the default is written again on the next launch.
            ThemeStore.getInstance(MainActivity.this).saveTheme(theme);

            editor.putBoolean("isFirstTime", false);
            // commit, unlike apply, writes synchronously, so the flag is stored before onCreate
            // goes on.
            editor.commit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Opens the theme screen once the permissions are granted, requesting them first if needed
     */
    public void requestPermissions() {
        // The loop stops at the first entry whose a(appContext) returns false; with the single
        // entry here, allGranted mirrors that one call.
        d_2[] permissions = new d_2[] {
                new d_2(d_2.c)
        };
        Context appContext = getApplicationContext();
        boolean allGranted = true;
        for (d_2 permission : permissions) {
            if (!permission.a(appContext)) {
                allGranted = false;
                break;
            }
        }
        permissionsGranted = allGranted;

        // On failure a request is built around a fresh entry of the same kind and a callback whose
        // only non-empty method, the one taking a d_2, opens the theme screen. Below API 23 the
        // helper's a() is called directly; otherwise each entry in request.a gets the helper.
        if(!permissionsGranted) {
            c_2 request = new c_2(
                    new d_2[] { new d_2(d_2.c) },
                    null
            );
            Context context = getApplicationContext();
            e callback = new e() {
                @Override
                public void a() {
                }

                @Override
                public void a(d_2 permission, boolean isGranted) {
                }

                @Override
                public void a(d_2 p) {
                    openThemeActivity();
                }
            };
            b_2 helper = new b_2(request, callback, context);
            if (Build.VERSION.SDK_INT < 23) {
                helper.a();
            }
            else {
                for (d_2 permission : request.a) {
                    permission.a(context, helper);
                }
            }
        }
        else {
            openThemeActivity();
        }
    }

    public void openThemeActivity() {
        // ThemeActivity is started first; the AdMob interstitial is shown afterwards only if it
        // has finished loading.
        Intent openTheme = new Intent(MainActivity.this, ThemeActivity.class);
        startActivity(openTheme);
        showAdMobInterstitial();
    }

    @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    public void onClick(View v) {
        int id = v.getId();

        switch(id) {
            case(R.id.ivFirstStep):
                // granted starts false, so a NameNotFoundException caught below also leads to the
                // settings screen.
                boolean granted = false;
                try {
                    PackageManager pm = getPackageManager();
                    ApplicationInfo ai = pm.getApplicationInfo( getPackageName(), 0);
                    AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                    // On API 19 and below the op is not checked and counts as allowed, so nothing
                    // opens; above that, any mode other than MODE_ALLOWED, such as MODE_IGNORED,
                    // leaves granted false.
                    int mode = Build.VERSION.SDK_INT > 19
                            ? appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                            ai.uid, ai.packageName)
                            : AppOpsManager.MODE_ALLOWED;
                    granted = (mode == AppOpsManager.MODE_ALLOWED);
                } catch (PackageManager.NameNotFoundException e) {
                }
                if(!granted) {
                    Intent sendTarget = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                    startActivity(sendTarget);
                }
                break;

            case(R.id.ivSecondStep):
                // The receiver is registered on the first tap of this step and kept until
                // onDestroy.
                if (inputMethodReceiver == null) {
                    inputMethodReceiver = new InputMethodReceiver();
                    IntentFilter filter = new IntentFilter(Intent.ACTION_INPUT_METHOD_CHANGED);
                    registerReceiver(inputMethodReceiver, filter);
                }

                // The picker opens only while another input method is the default; once this
                // package is the default, the tap does nothing beyond the one-time registration.
                if(!isDefaultKeyboardEnabled()) {
                    InputMethodManager imeManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                    imeManager.showInputMethodPicker();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        //the first back press only shows a hint, the second one exits
        if(!exitPending) {
            Toast.makeText(this, "Please click Back again to exit", Toast.LENGTH_SHORT).show();
            exitPending = true;
        }
        else {
            RotateBottomRunnable.exitApp();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters only when onClick registered the receiver, since unregistering a receiver
        // that was never registered throws.
        if (inputMethodReceiver != null) unregisterReceiver(inputMethodReceiver);
        super.onDestroy();
    }

    /* Helper method to check if our app is default keyboard */
    public boolean isDefaultKeyboardEnabled() {
        String pkgName = getPackageName();
        String listEnabled = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        // DEFAULT_INPUT_METHOD holds a component id of the form package/service, so a prefix match
        // against this package name tells whether one of its services is the default.
        boolean need = listEnabled.regionMatches(0, pkgName, 0, pkgName.length());
        if(need) return true;
        else return false;
    }

    /**
     * Inner class for receiver used when input method changes
     */
    public class InputMethodReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String listenAction = intent.getAction();
            String pkgName = getPackageName();

            if(listenAction.equals(Intent.ACTION_INPUT_METHOD_CHANGED)) {
                String listEnabled = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
                boolean need = listEnabled.regionMatches(0, pkgName, 0, pkgName.length());
                if(need) {
                    // Once this keyboard is the default, both step icons stop taking clicks and
                    // any animation on the second icon is cleared; switching away later does not
                    // make them clickable again here.
                    firstStepIcon.setClickable(false);
                    secondStepIcon.setClickable(false);
                    secondStepIcon.clearAnimation();
                }
            }
        }
    }

    public String[] requiredPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Each call builds a new Facebook interstitial, replacing the previous one, and starts loading
     * it; every listener callback is empty, so isAdLoaded is the only way its state is seen.
     */
    public void loadFbInterstitial() {
        fbInterstitial = new InterstitialAd(this, getString(R.string.fb_interstitial));
        fbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        // load the ad
        fbInterstitial.loadAd();
    }

    public void showFbInterstitial() {
        // fbInterstitial is used without a null check, so this must run only after
        // loadFbInterstitial, which onCreate calls.
        if (fbInterstitial.isAdLoaded()) {
            fbInterstitial.show();
        }
    }

    public void showAdMobInterstitial() {
        if (admobInterstitial != null && admobInterstitial.isLoaded()) {
            admobInterstitial.show();
        }
    }
}
