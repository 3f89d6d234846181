/*
 * Robolectric tests drive the home screen through its clicks, back presses and broadcasts, then
 * check the intents, dialogs, toasts, stored theme and permission requests that follow. Each test
 * builds a fresh activity with launch(), which also drops whatever the activity started during
 * setup, so getNextStartedActivity reports only what the test's own actions start. setUp resets
 * the theme store singleton so a theme stored in one test cannot leak into the next. The picker
 * shadow keeps a static counter, which the test that uses it zeroes first.
 */
package com.elbelix.pink.keyboard;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.elbelix.pink.keyboard.activity.MainActivity;
import com.elbelix.pink.keyboard.activity.SettingActivity;
import com.elbelix.pink.keyboard.activity.ThemeActivity;

import app.storage.ThemeStore;
import app.theme.ThemeHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Counts the input-method pickers shown, which Robolectric does not record. */
    @Implements(InputMethodManager.class)
    public static class PickerShadow extends ShadowInputMethodManager {
        /**
         * Static so the test can read it without the shadow instance; it survives from one test to
         * the next, hence the reset before use.
         */
        static int shown;

        @Implementation
        protected void showInputMethodPicker() {
            shown++;
        }
    }

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clearing the singleton makes ThemeStore.getInstance build a new store on this test's
        // application instead of reusing one from an earlier test.
        ThemeStore.instance = null;
    }

    /** The home screen, its startup permission request put aside. */
    MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setup may already have started activities; clearing them means the first
        // getNextStartedActivity call in a test returns the intent from that test's own click.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    @Test
    public void firstLaunchStoresTheDefaultThemeOnce() {
        launch();
        ThemeHolder theme = ThemeStore.getInstance(app).loadTheme();
        assertEquals("theme_1", theme.style.themeName);
        assertEquals("keyboard_bg/keyboard_bg_1.png", theme.style.imagePath);
        assertTrue(theme.style.isCustom);

        // Saving theme_4 and launching again checks that the default is written only when no theme
        // is stored yet; if every launch wrote it, the second load would read theme_1.
        theme.style.themeName = "theme_4";
        ThemeStore.getInstance(app).saveTheme(theme);
        launch();
        assertEquals("theme_4", ThemeStore.getInstance(app).loadTheme().style.themeName);
    }

    @Test
    public void startupAsksOnceForThePermissionsNotGranted() {
        // With two of the four permissions granted, the expected request, code 10, lists only the
        // two storage permissions still missing.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS);
        MainActivity activity = launch();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(10, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                request.requestedPermissions);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Once all four are granted, a new launch makes no request at all.
        assertNull(shadowOf(launch()).getLastRequestedPermission());
    }

    @Test
    public void firstStepOpensInputMethodSettingsUnlessUsageAccessIsAllowed() {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // MODE_DEFAULT leaves usage access not allowed, so a tap on the first step is expected to
        // open the input method settings screen.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        MainActivity activity = launch();
        activity.firstStepIcon.performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // getNextStartedActivity removes the intent it returns, so the null after this click shows
        // that the second click, with usage access allowed, started nothing.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        activity.firstStepIcon.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    @Config(shadows = PickerShadow.class)
    public void secondStepShowsThePickerUntilThisKeyboardIsTheDefault() {
        PickerShadow.shown = 0;
        // Another package is the default input method, so a tap on the second step shows the
        // picker once.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.other.ime/.Ime");
        MainActivity activity = launch();
        activity.secondStepIcon.performClick();
        assertEquals(1, PickerShadow.shown);

        // Naming this package's keyboard service as the default means the next tap must not show
        // the picker, which leaves the count at 1.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                app.getPackageName() + "/.service.ServiceIKeyboard");
        activity.secondStepIcon.performClick();
        assertEquals(1, PickerShadow.shown);
        // Broadcast delivery is queued on the main looper, so idling it lets the activity's
        // receiver run before the steps' clickable state is checked.
        activity.sendBroadcast(new Intent(Intent.ACTION_INPUT_METHOD_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.firstStepIcon.isClickable());
        assertFalse(activity.secondStepIcon.isClickable());
    }

    @Test
    public void selectThemeOpensTheThemeScreenOnlyWithStorageGranted() {
        MainActivity activity = launch();
        activity.findViewById(R.id.ivSelectTheme).performClick();
        // Without WRITE_EXTERNAL_STORAGE the tap starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The interstitial is loaded before the granted tap and not after it, so opening the theme
        // screen is expected to use it up.
        assertTrue(activity.admobInterstitial.isLoaded());
        activity.findViewById(R.id.ivSelectTheme).performClick();
        assertEquals(ThemeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.admobInterstitial.isLoaded());
    }

    @Test
    public void settingsOpenAfterThreeSecondsOfAnUncancellableDialog() {
        MainActivity activity = launch();
        activity.findViewById(R.id.laySetting).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must be a showing ProgressDialog that the user cannot dismiss.
        assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());

        // 2900 ms of idle time falls just short of three seconds, so nothing has started yet; the
        // further 100 ms reaches 3000 ms, by which point the dialog is closed and the settings
        // screen has started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(dialog.isShowing());
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.fbInterstitial.isAdLoaded());
    }

    @Test
    public void rateOpensTheStoreOrItsWebPageAndNeedsANetwork() {
        MainActivity activity = launch();
        String market = "market://details?id=" + app.getPackageName();
        String web = "http://play.google.com/store/apps/details?id=" + app.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.browser";
        browser.activityInfo.name = "Browser";
        // Only the web address gets a resolving activity, so the store address has none.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);

        activity.findViewById(R.id.ivRate).performClick();
        // Robolectric by default starts intents without checking that they resolve, so the first
        // tap is expected to start the store address.
        assertEquals(market, shadowOf(activity).getNextStartedActivity().getDataString());

        // With checkActivities on, starting an intent that no activity resolves throws, so the
        // store address fails and the activity is expected to fall back to the web page, which the
        // browser entry above resolves.
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.ivRate).performClick();
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the tap must start nothing and only show the toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.findViewById(R.id.ivRate).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersTheAppNameAndStoreLink() {
        MainActivity activity = launch();
        activity.findViewById(R.id.ivShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share text sits in the intent wrapped inside the chooser's EXTRA_INTENT.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(app.getString(R.string.app_name)));
        assertTrue(text.endsWith("details?id=" + app.getPackageName()));
    }

    @Test
    public void backShowsAHintThenEndsTheApp() {
        MainActivity activity = launch();
        activity.onBackPressed();
        assertEquals("Please click Back again to exit", ShadowToast.getTextOfLatestToast());
        // The first press only shows the hint; the process is still alive.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        activity.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void imagesSpinAndTheBannerSitsInItsContainer() {
        MainActivity activity = launch();
        // Both rotating images must have an animation attached once setup is done.
        assertNotNull(activity.rotatingImage1.getAnimation());
        assertNotNull(activity.rotatingImage2.getAnimation());
        LinearLayout container = activity.findViewById(R.id.banner_container);
        // The banner view must be the container's first child.
        assertSame(activity.bannerAd, container.getChildAt(0));
    }
}
