/*
 * Robolectric tests drive the theme screen: switching between its style, colour and background
 * grids, tapping entries, picking and cropping a gallery photo, and leaving through the back
 * button. setUp makes AsyncTask work run inline on the calling thread, registers a local receiver
 * that collects every reload broadcast, and resets the theme store before building the activity.
 * After each tap the tests read the stored theme through stored(). assertPreviewed then checks
 * that exactly one reload went out and that the keyboard was brought up over the test input.
 */
package com.elbelix.pink.keyboard;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elbelix.pink.keyboard.activity.CropActivity;
import com.elbelix.pink.keyboard.activity.ThemeActivity;

import app.storage.ThemeCache;
import app.storage.ThemeStore;
import app.theme.KeyboardTheme;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {

    Application app;
    ThemeActivity activity;
    /**
     * Collects each broadcast the local receiver gets; assertPreviewed expects exactly one per
     * test.
     */
    List<Intent> reloads = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ThemeStore.instance = null;
        // Runnable::run makes each AsyncTask's background work run at once on the calling thread,
        // so its results are ready when the test checks them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reloads.add(intent);
            }
        }, new IntentFilter("custom_name"));
        // The activity is built last so that it sees the cleared store and its reloads reach the
        // receiver above.
        activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
    }

    KeyboardTheme stored() {
        return ThemeStore.getInstance(app).loadTheme().style;
    }

    void pick(int position) {
        // Positions go to the colour grid when it is shown; otherwise they go to the background
        // grid, which holds either the style list or the background list depending on the panel.
        GridView grid = activity.colorGrid.getVisibility() == View.VISIBLE ? activity.colorGrid : activity.backgroundGrid;
        grid.performItemClick(null, position, position);
        // Idling runs the work the click posted, such as the reload broadcast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The keyboard is told to reload and is shown over edtTest. */
    void assertPreviewed() {
        assertEquals(1, reloads.size());
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        assertTrue(activity.testInput.isFocused());
    }

    @Test
    public void panelsSwitchTheGrids() {
        // The style list is shown at start; the background panel swaps in the background list and
        // shows viewBg, and the style panel swaps back and hides it.
        assertEquals(activity.styleThemes, activity.gridAdapter.paths);
        activity.findViewById(R.id.chooseColor).performClick();
        assertEquals(View.VISIBLE, activity.colorGrid.getVisibility());
        assertEquals(View.GONE, activity.backgroundGrid.getVisibility());
        activity.findViewById(R.id.chooseBackground).performClick();
        assertEquals(View.GONE, activity.colorGrid.getVisibility());
        assertEquals(activity.backgroundThemes, activity.gridAdapter.paths);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewBg).getVisibility());
        activity.findViewById(R.id.chooseStyle).performClick();
        assertEquals(activity.styleThemes, activity.gridAdapter.paths);
        assertEquals(View.GONE, activity.findViewById(R.id.viewBg).getVisibility());
    }

    @Test
    public void aTappedColourIsStoredAsTheColourResourceString() {
        activity.findViewById(R.id.chooseColor).performClick();
        pick(1);
        // The stored colour is the colour resource's string form with alpha included, and picking
        // a colour turns off the custom, image and dark flags.
        assertEquals("#ffc0392b", stored().backgroundColor);
        assertFalse(stored().isCustom || stored().hasImage || stored().isDark);
        assertPreviewed();
    }

    @Test
    public void aTappedBackgroundIsStoredAsTheThemeImage() {
        activity.findViewById(R.id.chooseBackground).performClick();
        pick(2);
        // Position 2 stores bg_3, because the names count from 1.
        assertEquals("bg_theme/bg_3.png", stored().imagePath);
        assertTrue(stored().hasImage);
        assertPreviewed();
    }

    @Test
    public void aTappedStyleStoresItsThemeAndKeyboardImage() {
        pick(0);
        assertEquals("theme_1", stored().themeName);
        assertEquals("keyboard_bg/keyboard_bg_1.png", stored().imagePath);
        pick(6);
        // Style position 6 gives theme_7 and keyboard_bg_7, one more than the position, and marks
        // the theme as custom.
        assertEquals("theme_7", stored().themeName);
        assertEquals("keyboard_bg/keyboard_bg_7.png", stored().imagePath);
        assertTrue(stored().isCustom);
    }

    @Test
    public void aGalleryPhotoIsCroppedAndStoredAsAJpeg() throws Exception {
        activity.findViewById(R.id.layGallery).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // The photo chooser is started with request code 1.
        assertEquals(1, chooser.requestCode);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The picked URI is backed by an asset image so the activity can decode it.
        shadowOf(app.getContentResolver()).registerInputStream(picked, app.getAssets().open("bg_theme/bg_1.png"));
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));

        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        // A readable photo leads to the cropper with request code 3; building CropActivity from
        // that intent and tapping done must give RESULT_OK.
        assertEquals(3, crop.requestCode);
        CropActivity cropActivity = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        cropActivity.findViewById(R.id.buttonDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropActivity).getResultCode());
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // Returning the result starts the save, which gets a second of main looper time to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(stored().isDark);
        // The cached image is expected to be 64 by 38 pixels.
        assertEquals(64, ThemeCache.image.getWidth());
        assertEquals(38, ThemeCache.image.getHeight());
        // The first three bytes of the saved file must match a fixed header.
        byte[] head = new byte[3];
        try (FileInputStream in = new FileInputStream(stored().imagePath)) {
            in.read(head);
        }
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF}, head);
        assertPreviewed();
    }

    @Test
    public void aPhotoThatCannotBeReadOpensNoCropper() {
        activity.findViewById(R.id.layGallery).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        Uri picked = Uri.parse("content://media/external/images/media/8");
        // The stream throws on its first read and reports end of data after that, so reading the
        // photo fails.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new InputStream() {
            boolean failed;

            @Override
            public int read() throws IOException {
                if (failed) return -1;
                failed = true;
                throw new IOException("read error");
            }
        });
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // No cropper starts, and a toast reports the failure instead.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("Could not open the picked photo", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesTheScreenAfterTheInterstitial() {
        assertTrue(activity.interstitialAd.isLoaded());
        activity.findViewById(R.id.layBack).performClick();
        assertTrue(activity.isFinishing());
        // Pressing back must finish the screen and use up the loaded interstitial.
        assertFalse(activity.interstitialAd.isLoaded());
    }
}
