/*
 * Drives the keyboard service through the listener its keyboard view reports to, against a
 * recording field. It checks typing, the strip, the theme backgrounds, the font, the language
 * layouts, click and vibration, both emoji panels, opening the settings, shift, delete and ignored
 * codes. bind reproduces the order Android binds an input method in. Static state such as the
 * click count and ThemeStore.instance is reset before each test.
 */
package com.elbelix.pink.keyboard;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elbelix.pink.keyboard.activity.SettingActivity;
import com.elbelix.pink.keyboard.service.ServiceIKeyboard;

import app.keyboard.ThemeEntry;
import app.prefs.SettingsPrefs;
import app.storage.ThemeStore;
import app.theme.ThemeHolder;
import app.ui.adapter.EmojiCharPagerAdapter;
import app.ui.adapter.EmojiPagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowTypeface;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = KeyboardServiceTest.ClickShadow.class)
public class KeyboardServiceTest {

    /** Counts the key clicks played, which Robolectric does not record. */
    @Implements(AudioManager.class)
    public static class ClickShadow extends ShadowAudioManager {
        /**
         * Static because Robolectric creates the shadow per AudioManager object; setUp resets it.
         */
        static int clicks;

        @Implementation
        protected void playSoundEffect(int effectType) {
            // Only key clicks are counted; other sound effects are ignored.
            if (effectType == AudioManager.FX_KEY_CLICK) clicks++;
        }
    }

    /** The field in use: its text, and the keys and editor action sent to it. */
    static class Field extends BaseInputConnection {
        List<Integer> keys = new ArrayList<>();
        int editorAction = -1;

        Field(View view) {
            // A full editor keeps an Editable, so text() can read everything committed.
            super(view, true);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Records only key-down events, so one Enter press adds one entry. Returning true
            // without passing the event on leaves the text unchanged.
            if (event.getAction() == KeyEvent.ACTION_DOWN) keys.add(event.getKeyCode());
            return true;
        }

        @Override
        public boolean performEditorAction(int action) {
            // Keeps -1 until an editor action is performed.
            editorAction = action;
            return true;
        }
    }

    Application app;
    ServiceIKeyboard service;
    EditorInfo editorInfo;
    Field field;
    KeyboardView.OnKeyboardActionListener listener;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clearing the singleton makes each test read the theme stored in its own run.
        ThemeStore.instance = null;
        ClickShadow.clicks = 0;
    }

    /** Binds the keyboard to a chat app's field and shows it, as Android does. */
    void bind() {
        service = Robolectric.buildService(ServiceIKeyboard.class).create().get();
        editorInfo = new EditorInfo();
        // The emoji image intent is aimed at this package name.
        editorInfo.packageName = "com.example.chat";
        // The action key should therefore perform IME_ACTION_SEND.
        editorInfo.imeOptions = EditorInfo.IME_ACTION_SEND;
        field = new Field(new View(app));
        // startInput comes first, so getCurrentInputConnection returns field while the keyboard is
        // shown.
        service.onCreateInputMethodInterface().startInput(field, editorInfo);
        service.onCreateInputView();
        service.onCreateCandidatesView();
        service.onStartInputView(editorInfo, false);
        // Takes the listener the keyboard view actually holds, so presses reach the service
        // through the same object the view calls.
        listener = ReflectionHelpers.callInstanceMethod(service.keyboardView, "getOnKeyboardActionListener");
    }

    /** Presses and releases each key as the keyboard view reports it. */
    void press(int... codes) {
        for (int code : codes) {
            listener.onPress(code);
            // onRelease is skipped because the service does nothing on it.
            listener.onKey(code, new int[]{code});
        }
    }

    String text() {
        return field.getEditable().toString();
    }

    @Test
    public void keysTypeIntoTheField() {
        bind();
        // h, i and 32 commit "hi "; -2 switches to symbols without committing, so 1 and ? form a
        // new word that 46 commits together with the period.
        press('h', 'i', 32, -2);
        assertEquals(service.symbolsKeyboard, service.keyboardView.getKeyboard());
        press('1', '?', 46, -2);
        assertEquals(service.lettersKeyboard, service.keyboardView.getKeyboard());
        assertEquals("hi 1?.", text());
        // Enter commits "ok" and adds no text; it shows up only as one KEYCODE_ENTER in
        // field.keys.
        press('o', 'k', 10);
        assertEquals("hi 1?.ok", text());
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_ENTER), field.keys);
        press('g', 'o', -10);
        assertEquals("hi 1?.okgo", text());
        assertEquals(EditorInfo.IME_ACTION_SEND, field.editorAction);
    }

    @Test
    public void theStripShowsTheWordAndATapCommitsIt() {
        bind();
        press('o', 'k');
        assertEquals(Arrays.asList("ok"), service.candidateView.candidates);
        // Span start 0 shows "ok" is still composing and not yet committed.
        assertEquals(0, BaseInputConnection.getComposingSpanStart(field.getEditable()));

        service.candidateView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        service.candidateView.layout(0, 0, 480, 60);
        long now = SystemClock.uptimeMillis();
        // The tap at x 20 falls on the strip's only suggestion. The strip is drawn between the
        // down and up events, as it would be on screen.
        service.candidateView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 30, 0));
        service.candidateView.draw(new Canvas(Bitmap.createBitmap(480, 60, Bitmap.Config.ARGB_8888)));
        service.candidateView.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 30, 0));

        assertEquals("ok", text());
        // -1 means no composing span remains after the commit.
        assertEquals(-1, BaseInputConnection.getComposingSpanStart(field.getEditable()));
        assertTrue(service.candidateView.candidates.isEmpty());
    }

    /** Sends the theme screen's broadcast, as after each choice. */
    void reload() {
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("custom_name"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theStoredThemeIsDrawnInItsOrderOfLooksAndReloadedOnTheBroadcast() throws Exception {
        ThemeHolder theme = new ThemeHolder();
        theme.style.backgroundColor = "#ffc0392b";
        ThemeStore.getInstance(app).saveTheme(theme);
        bind();
        // A plain colour style yields a ColorDrawable with exactly the stored ARGB value.
        assertEquals(0xffc0392b, ((ColorDrawable) service.keyboardView.getBackground()).getColor());

        theme.style.hasImage = true;
        theme.style.imagePath = "bg_theme/bg_1.png";
        ThemeStore.getInstance(app).saveTheme(theme);
        reload();
        Bitmap image = ((BitmapDrawable) service.keyboardView.getBackground()).getBitmap();
        // The width shows that bg_1.png was loaded from the assets.
        assertEquals(64, image.getWidth());

        File photo = new File(app.getCacheDir(), "cropped_1");
        try (InputStream in = app.getAssets().open("emoji/images/emoji_1.png"); FileOutputStream out = new FileOutputStream(photo)) {
            in.transferTo(out);
        }
        theme.style.hasImage = false;
        theme.style.isCustom = true;
        // isDark is set along with isCustom; the service checks isDark first, so the image is read
        // from the file path.
        theme.style.isDark = true;
        theme.style.imagePath = photo.getPath();
        ThemeStore.getInstance(app).saveTheme(theme);
        reload();
        image = ((BitmapDrawable) service.keyboardView.getBackground()).getBitmap();
        // 32 is the width of emoji_1.png decoded from the copied file, which is different from the
        // asset width above.
        assertEquals(32, image.getWidth());
    }

    @Test
    public void keysShowInTheChosenFont() {
        bind();
        assertTrue(fontOf(service).endsWith("fonts_style/Roboto-Regular.ttf"));
        SettingsPrefs.putString(app, "selectedFont", "font5.TTF");
        // Showing the keyboard again makes loadSettings read the new font.
        service.onStartInputView(editorInfo, false);
        assertTrue(fontOf(service).endsWith("fonts_style/font5.TTF"));
    }

    static String fontOf(ServiceIKeyboard service) {
        // ShadowTypeface records the asset path as the family name, which the assertions match on.
        return ((ShadowTypeface) Shadow.extract(service.keyboardView.tf)).getFontDescription().getFamilyName();
    }

    @Test
    public void theKeysFollowTheChosenLanguage() {
        bind();
        // The first key's code identifies each layout: English, then Hindi, then Gujarati after
        // each new show.
        assertEquals('q', service.keyboardView.getKeyboard().getKeys().get(0).codes[0]);
        SettingsPrefs.putString(app, "selectedLang", "Hindi");
        service.onStartInputView(editorInfo, false);
        assertEquals('\u0915', service.keyboardView.getKeyboard().getKeys().get(0).codes[0]);
        SettingsPrefs.putString(app, "selectedLang", "Gujarati");
        service.onStartInputView(editorInfo, false);
        assertEquals('\u0a95', service.keyboardView.getKeyboard().getKeys().get(0).codes[0]);
    }

    @Test
    public void keyPressesClickAndVibrateOnlyWhenSwitchedOn() {
        bind();
        ShadowVibrator vibrator = shadowOf(app.getSystemService(Vibrator.class));
        // Nothing is stored yet, so both settings count as off.
        press('a');
        assertEquals(0, ClickShadow.clicks);
        assertFalse(vibrator.isVibrating());

        SettingsPrefs.putBoolean(app, "sound_enable", true);
        press('a');
        assertEquals(1, ClickShadow.clicks);
        assertFalse(vibrator.isVibrating());
        SettingsPrefs.putBoolean(app, "vibration_enable", true);
        press('a');
        assertEquals(2, ClickShadow.clicks);
        // By this press both settings are on: the click count reaches 2 and the vibrator runs.
        assertTrue(vibrator.isVibrating());
    }

    /** Taps the first cell of the emoji panel's first page. */
    void tapFirstEmoji() {
        firstEmojiGrid().performItemClick(null, 0, 0);
    }

    GridView firstEmojiGrid() {
        // Builds page 0 into a throwaway parent; the test relies on the page's first child being
        // its grid.
        ViewGroup page = (ViewGroup) service.emojiPager.getAdapter().instantiateItem(new FrameLayout(app), 0);
        return (GridView) page.getChildAt(0);
    }

    @Test
    public void theEmojiCharacterPanelTypesTheTappedEmoji() {
        bind();
        // The word "hi" is still composing when the panel opens; the emoji tap commits it before
        // the emoji.
        press('h', 'i', -101);
        assertEquals(View.VISIBLE, service.emojiPager.getVisibility());
        assertTrue(service.emojiPager.getAdapter() instanceof EmojiCharPagerAdapter);
        tapFirstEmoji();
        assertEquals("hi" + ServiceIKeyboard.EMOJI_CHARS[0], text());

        GridView shown = firstEmojiGrid();
        service.emojiPager.getAdapter().instantiateItem(new FrameLayout(app), 1);
        ((EmojiCharPagerAdapter) service.emojiPager.getAdapter()).updateItems(Arrays.asList(new ThemeEntry("a"), new ThemeEntry("b")));
        // The grid built before the update reflects the new items, even though page 1 was
        // instantiated after it.
        assertEquals(2, shown.getAdapter().getCount());
    }

    @Test
    public void theEmojiImagePanelSendsTheTappedImageToTheAppInUse() {
        bind();
        // Two presses pass the character panel and open the image panel.
        press(-101, -101);
        assertTrue(service.emojiPager.getAdapter() instanceof EmojiPagerAdapter);
        tapFirstEmoji();
        Intent sent = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.example.chat", sent.getPackage());
        Uri image = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        assertEquals(app.getPackageName() + ".fileprovider", image.getAuthority());
        // The first image was copied into the cache under its own name before it was shared.
        assertTrue(new File(app.getCacheDir(), "emoji_1.png").length() > 0);

        GridView shown = firstEmojiGrid();
        firstEmojiGrid();
        ((EmojiPagerAdapter) service.emojiPager.getAdapter()).updateItems(Arrays.asList(new ThemeEntry("a")), false);
        // As with the character panel, the update reaches the grid built first, not only the
        // latest one.
        assertEquals(1, shown.getAdapter().getCount());

        press(-101);
        // A third press wraps the cycle back to closed.
        assertEquals(View.GONE, service.emojiPager.getVisibility());
    }

    @Test
    public void longPressOnCloseOpensSettings() {
        bind();
        Keyboard.Key close = null;
        for (Keyboard.Key key : service.keyboardView.getKeyboard().getKeys()) {
            // -3 is Keyboard.KEYCODE_CANCEL, the close key.
            if (key.codes[0] == -3) close = key;
        }
        assertTrue(service.keyboardView.onLongPress(close));
        assertEquals(SettingActivity.class.getName(), shadowOf(service).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shiftTypesUpperCaseUntilPressedAgain() {
        bind();
        // Shift stays on for both a and b, and the second press turns it off before c.
        press(-111, 'a', 'b', -111, 'c');
        assertEquals("ABc", text());
    }

    @Test
    public void deleteTakesFromTheWordElseBeforeTheCursor() {
        bind();
        // "ab " is committed, "cd" is composing, and delete leaves "c" as both the composing text
        // and the strip's only entry.
        press('a', 'b', 32, 'c', 'd', -5);
        assertEquals("ab c", text());
        assertEquals(Arrays.asList("c"), service.candidateView.candidates);
        // The first delete empties the word; with nothing composing, the second removes the space
        // before the cursor.
        press(-5, -5);
        assertEquals("ab", text());
        assertTrue(service.candidateView.candidates.isEmpty());
    }

    @Test
    public void unknownNegativeCodesTypeNothing() {
        bind();
        // -7 and -1234 match no case and are not positive, so they type nothing and start no
        // activity.
        press('a', -7, -1234);
        assertEquals("a", text());
        assertNull(shadowOf(service).getNextStartedActivity());
    }
}
