/*
 * Robolectric tests open the settings screen, tap its language and font rows and its switches, and
 * check what SettingsPrefs stores. Reopening the screen then checks that a new instance shows the
 * stored choices. open() builds each screen fully and makes it visible so the grids hold row views
 * to click.
 */
package com.elbelix.pink.keyboard;

import android.app.Application;
import android.graphics.Typeface;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elbelix.pink.keyboard.activity.SettingActivity;

import app.prefs.SettingsPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTypeface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    SettingActivity open() {
        // visible() attaches the window and lays out the grids, which the tests' getChildAt calls
        // rely on.
        return Robolectric.buildActivity(SettingActivity.class).setup().visible().get();
    }

    /**
     * Robolectric records how each typeface was made; the family name read here holds the asset
     * path the row's font came from, which lets the test tell fonts apart.
     */
    static String fontOf(TextView view) {
        Typeface typeface = view.getTypeface();
        return ((ShadowTypeface) Shadow.extract(typeface)).getFontDescription().getFamilyName();
    }

    @Test
    public void aChosenLanguageIsKeptAndShown() {
        SettingActivity activity = open();
        // Clicking row 1's radio button is expected to store the name Hindi under selectedLang and
        // the position 1 under lpos.
        activity.languageGrid.getChildAt(1).findViewById(R.id.radio_font).performClick();
        assertEquals("Hindi", SettingsPrefs.getString(app, "selectedLang", null));
        assertEquals(1, SettingsPrefs.prefs(app).getInt("lpos", 0));

        // A new screen reads the stored position, so only row 1's radio button is checked and row
        // 0's is not.
        activity = open();
        assertFalse(activity.languageAdapter.getView(0, null, activity.languageGrid).<RadioButton>findViewById(R.id.radio_font).isChecked());
        assertTrue(activity.languageAdapter.getView(1, null, activity.languageGrid).<RadioButton>findViewById(R.id.radio_font).isChecked());
    }

    @Test
    public void eachFontRowShowsItsFontAndAChosenFontIsKept() {
        SettingActivity activity = open();
        // The adapter lists 33 fonts, and row 3 is expected to use fonts_style/font3.TTF.
        assertEquals(33, activity.fontAdapter.getCount());
        assertTrue(fontOf(activity.fontGrid.getChildAt(3).findViewById(R.id.tv_font)).endsWith("fonts_style/font3.TTF"));
        activity.fontGrid.getChildAt(2).findViewById(R.id.radio_font).performClick();
        // The stored name is the lower-case font2.ttf, and the position 2 goes to fpos.
        assertEquals("font2.ttf", SettingsPrefs.getString(app, "selectedFont", null));
        assertEquals(2, SettingsPrefs.prefs(app).getInt("fpos", 0));
    }

    @Test
    public void soundAndVibrationSwitchesAreKeptAndShownFromTheStore() {
        SettingActivity activity = open();
        // With nothing stored, sound starts off; turning it on must not touch the vibration flag.
        assertFalse(activity.soundSwitch.isChecked());
        activity.soundSwitch.performClick();
        assertTrue(SettingsPrefs.getBoolean(app, "sound_enable"));
        assertFalse(SettingsPrefs.getBoolean(app, "vibration_enable"));
        activity.vibrationSwitch.performClick();
        assertTrue(SettingsPrefs.getBoolean(app, "vibration_enable"));

        // The reopened screen sets both switches from the stored flags.
        activity = open();
        assertTrue(activity.soundSwitch.isChecked());
        assertTrue(activity.vibrationSwitch.isChecked());
    }

    @Test
    public void backClosesTheScreenAfterTheInterstitial() {
        SettingActivity activity = open();
        assertTrue(activity.admobInterstitial.isLoaded());
        activity.findViewById(R.id.layBack).performClick();
        assertTrue(activity.isFinishing());
        // Pressing back must finish the screen and use up the loaded interstitial.
        assertFalse(activity.admobInterstitial.isLoaded());
    }
}
