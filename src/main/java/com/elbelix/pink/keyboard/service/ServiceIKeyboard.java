/*
 * An Android input method that draws the stored theme behind its keys, types into the bound field
 * and opens two emoji panels. Typed letters build up in composing, which the field shows as
 * composing text and the candidate strip shows as its only suggestion. Space, period, enter, the
 * action key, an emoji character and a tapped suggestion commit that word before doing anything
 * else. onCreateInputView must run before onStartInputView, because loadSettings sets the keyboard
 * on keyboardView. A local broadcast with action "custom_name" repaints the theme for as long as
 * the service is alive.
 */
package com.elbelix.pink.keyboard.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.elbelix.pink.keyboard.R;
import com.elbelix.pink.keyboard.activity.SettingActivity;
import com.elbelix.pink.keyboard.custom.MyKeyboardView;

import app.keyboard.CustomKeyboard;
import app.keyboard.ThemeEntry;
import app.listener.EmojiCharListener;
import app.listener.Observer;
import app.prefs.SettingsPrefs;
import app.storage.ResourceUtils;
import app.storage.ThemeStore;
import app.theme.KeyboardTheme;
import app.ui.CandidateView;
import app.ui.adapter.EmojiCharPagerAdapter;
import app.ui.adapter.EmojiPagerAdapter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The keyboard: draws the stored theme, types into the field in use, shows the word being typed
 * in the suggestions strip and opens the two emoji panels.
 */
public class ServiceIKeyboard extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener, Observer, EmojiCharListener {

    /**
     * Twelve characters shown by the emoji character panel, in this order; each is wrapped in a
     * ThemeEntry when the panel opens.
     */
    public static final String[] EMOJI_CHARS = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0D", "\uD83D\uDE0E", "\uD83D\uDE22", "\uD83D\uDE21",
            "\uD83D\uDC4D", "\uD83D\uDE4F", "\uD83C\uDF89", "\u2764", "\uD83D\uDD25", "\uD83C\uDF38"
    };

    /**
     * Set in onCreateInputView and null before it, which is why applyTheme checks it first.
     */
    public MyKeyboardView keyboardView;
    public ViewPager emojiPager;
    /**
     * Null until onCreateCandidatesView runs, so updateCandidates checks it before use.
     */
    public CandidateView candidateView;
    /**
     * Rebuilt only when the stored language changes; the mode-change key swaps between this
     * keyboard and symbolsKeyboard.
     */
    public CustomKeyboard lettersKeyboard;
    public CustomKeyboard symbolsKeyboard;
    /**
     * The language lettersKeyboard was built for.
     */
    public String language;

    /**
     * The word typed but not yet committed. Each change is mirrored to the field with
     * setComposingText and to the strip through updateCandidates.
     */
    public StringBuilder composing = new StringBuilder();
    /**
     * Holds at most one entry, the composing word itself.
     */
    public List<String> suggestions = new ArrayList<>();
    /**
     * Toggled by code -111 and applied to every letter until it is pressed again. It is cleared
     * each time a field is shown.
     */
    public boolean shifted;
    /**
     * 0 closed, 1 emoji characters, 2 emoji images.
     */
    public int emojiPanel;

    /**
     * Repaints the background when the theme screen announces a change; it is registered in
     * onCreate and unregistered in onDestroy.
     */
    public BroadcastReceiver themeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            applyTheme();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // The action string must equal the one the sender uses; a local broadcast reaches only
        // receivers inside this app.
        LocalBroadcastManager.getInstance(this).registerReceiver(themeReceiver, new IntentFilter("custom_name"));
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass tears down, so no theme broadcast arrives for a
        // destroyed service.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(themeReceiver);
        super.onDestroy();
    }

    @Override
    public View onCreateInputView() {
        View root = getLayoutInflater().inflate(R.layout.keyboard_view, null);
        keyboardView = (MyKeyboardView) root.findViewById(R.id.keyboard);
        emojiPager = (ViewPager) root.findViewById(R.id.emojiPager);
        keyboardView.setOnKeyboardActionListener(this);
        keyboardView.setKeyBackgrounds(R.drawable.key_normal, R.drawable.key_pressed);
        keyboardView.setSpaceKeyBackgrounds(R.drawable.key_normal, R.drawable.key_pressed);
        keyboardView.setKeyDrawables(R.drawable.key_normal, R.drawable.key_action, R.drawable.key_action,
                R.drawable.key_action, R.drawable.key_normal, R.drawable.key_normal, R.drawable.key_normal,
                R.drawable.key_action);
        keyboardView.setIconResources(R.drawable.ic_delete, R.drawable.ic_done, R.drawable.ic_shift, R.drawable.ic_enter);
        int textColor = getResources().getColor(R.color.key_text);
        keyboardView.setTextColors(textColor, Color.WHITE);
        keyboardView.setColorTextSpace(textColor);
        // Built once for each input view, unlike lettersKeyboard, which depends on the language
        // setting.
        symbolsKeyboard = new CustomKeyboard(this, R.xml.kbd_symbols);
        // loadSettings needs keyboardView from the lines above, and applyTheme needs it to be
        // non-null, so both calls come after it is found.
        loadSettings();
        applyTheme();
        return root;
    }

    @Override
    public View onCreateCandidatesView() {
        // The service hands itself to the strip; a tap on the strip commits the word, as the strip
        // test shows.
        candidateView = new CandidateView(this);
        candidateView.setService(this);
        return candidateView;
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        // Drops any word left over from the previous field, so it is never committed into the new
        // one.
        composing.setLength(0);
        shifted = false;
        updateCandidates();
        // Each new field starts with the emoji pager hidden.
        showEmojiPanel(0);
        // Picks up a language or font chosen in the settings since the last time the keyboard was
        // shown.
        loadSettings();
    }

    /**
     * The stored language's letters and the stored font; the language defaults to English and
     * the font to the first of the settings list. Each is loaded again only when its choice changed.
     */
    public void loadSettings() {
        String language = SettingsPrefs.getString(this, "selectedLang", "English");
        // On the first call this.language is null, so the letters are always built once. A name
        // other than Hindi or Gujarati gets the English layout but is still stored as the current
        // language.
        if (!language.equals(this.language)) {
            int layout = R.xml.kbd_english;
            if (language.equals("Hindi")) layout = R.xml.kbd_hindi;
            else if (language.equals("Gujarati")) layout = R.xml.kbd_gujarati;
            lettersKeyboard = new CustomKeyboard(this, layout);
            this.language = language;
        }
        // Runs even when nothing changed, so every new field starts on the letters and not on the
        // symbols.
        keyboardView.setKeyboard(lettersKeyboard);
        String font = SettingsPrefs.getString(this, "selectedFont", MyKeyboardView.DEFAULT_FONT);
        // fontName records the loaded font, so the asset is read again only when the stored name
        // differs. The default resolves to fonts_style/Roboto-Regular.ttf, as the font test
        // checks.
        if (!font.equals(keyboardView.fontName)) {
            keyboardView.fontName = font;
            keyboardView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts_style/" + font));
        }
    }

    /**
     * A cropped photo, a bundled image or style, else the stored colour.
     */
    public void applyTheme() {
        // A broadcast that arrives before the input view exists does nothing; onCreateInputView
        // applies the theme later.
        if (keyboardView == null) return;
        KeyboardTheme style = ThemeStore.getInstance(this).loadTheme().style;
        Drawable background = null;
        // isDark is checked first, so a style that also has isCustom set reads imagePath as a file
        // path, for example a cropped photo in the cache directory.
        if (style.isDark) {
            background = Drawable.createFromPath(style.imagePath);
        } else if (style.hasImage || style.isCustom) {
            try (InputStream stream = getAssets().open(style.imagePath)) {
                background = Drawable.createFromStream(stream, style.imagePath);
            } catch (IOException e) {
                // When the asset cannot be opened, background stays null and setBackground(null)
                // clears the keyboard background.
                e.printStackTrace();
            }
        } else {
            // Color.parseColor takes #RRGGBB or #AARRGGBB and throws IllegalArgumentException on
            // anything else; for example, "#ffc0392b" becomes 0xffc0392b.
            background = new ColorDrawable(Color.parseColor(style.backgroundColor));
        }
        keyboardView.setBackground(background);
    }

    public void showEmojiPanel(int panel) {
        // Panel 0 only hides the pager and leaves the last adapter in place.
        emojiPanel = panel;
        if (panel == 1) {
            List<ThemeEntry> emojis = new ArrayList<>();
            for (String emoji : EMOJI_CHARS) emojis.add(new ThemeEntry(emoji));
            emojiPager.setAdapter(new EmojiCharPagerAdapter(this, EMOJI_CHARS, emojis, this));
        } else if (panel == 2) {
            // The image panel lists the entries under emoji/images again each time it opens. Taps
            // come back through onEmojiClick, because this service is passed as the listener.
            List<ThemeEntry> images = new ResourceUtils(this).listThemes(this, "emoji/images");
            emojiPager.setAdapter(new EmojiPagerAdapter(this, new Object[]{"emoji"}, images, this, false));
        }
        emojiPager.setVisibility(panel == 0 ? View.GONE : View.VISIBLE);
    }

    public void commitTyped(InputConnection ic) {
        // An empty word commits nothing, so the keys that call this still send only their own
        // character or action.
        if (composing.length() == 0) return;
        // commitText replaces the composing region and ends it, and cursor position 1 puts the
        // cursor after the text. The word therefore appears once.
        ic.commitText(composing, 1);
        composing.setLength(0);
        updateCandidates();
    }

    public void updateCandidates() {
        suggestions.clear();
        // The only suggestion offered is the composing word as typed.
        if (composing.length() > 0) suggestions.add(composing.toString());
        if (candidateView != null) candidateView.setCandidates(suggestions, true);
        // The strip shows and hides with the word only while the keyboard is on screen.
        if (isInputViewShown()) setCandidatesViewShown(!suggestions.isEmpty());
    }

    /**
     * Commits the tapped suggestion and clears the strip.
     */
    public void pickSuggestion(int index) {
        // Only index 0 can exist, because suggestions holds at most the current word; any other
        // index throws IndexOutOfBoundsException.
        getCurrentInputConnection().commitText(suggestions.get(index), 1);
        composing.setLength(0);
        updateCandidates();
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection ic = getCurrentInputConnection();
        switch (primaryCode) {
            // Shift only flips the flag; letters typed afterwards are upper-cased in the default
            // branch.
            case -111:
                shifted = !shifted;
                break;
            case Keyboard.KEYCODE_DELETE:
                // Shortens the composing word and rewrites it. For example, with "cd" composing,
                // delete leaves "c". With no word, it removes one character before the cursor.
                if (composing.length() > 0) {
                    composing.setLength(composing.length() - 1);
                    ic.setComposingText(composing, 1);
                    updateCandidates();
                } else {
                    ic.deleteSurroundingText(1, 0);
                }
                break;
            // Space (32) and period (46) commit the word and then type themselves. For example, h,
            // i, 32 gives "hi ".
            case 32:
            case 46:
                commitTyped(ic);
                ic.commitText(String.valueOf((char) primaryCode), 1);
                break;
            case 10:
                commitTyped(ic);
                // Enter is sent as a key down and up to the field, not as newline text.
                sendDownUpKeyEvents(KeyEvent.KEYCODE_ENTER);
                break;
            case -10:
                commitTyped(ic);
                // Performs the field's own action. With imeOptions IME_ACTION_SEND, masking with
                // IME_MASK_ACTION leaves IME_ACTION_SEND, which is passed to performEditorAction.
                ic.performEditorAction(getCurrentInputEditorInfo().imeOptions & EditorInfo.IME_MASK_ACTION);
                break;
            case Keyboard.KEYCODE_MODE_CHANGE:
                // The composing word is not committed here. Letters typed before the switch and
                // symbols typed after it stay in one word until a commit key.
                keyboardView.setKeyboard(keyboardView.getKeyboard() == lettersKeyboard ? symbolsKeyboard : lettersKeyboard);
                break;
            case -101:
                // Cycles the panels: closed to characters to images and back to closed.
                showEmojiPanel((emojiPanel + 1) % 3);
                break;
            case Keyboard.KEYCODE_CANCEL:
                requestHideSelf(0);
                break;
            case -100:
                // NEW_TASK is required because a service has no task of its own to start the
                // activity in.
                startActivity(new Intent(this, SettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            default:
                // Negative codes not matched above fall through here and type nothing.
                if (primaryCode > 0) {
                    char c = (char) primaryCode;
                    composing.append(shifted ? Character.toUpperCase(c) : c);
                    ic.setComposingText(composing, 1);
                    updateCandidates();
                }
        }
    }

    /**
     * Key click and vibration, each when switched on in the settings.
     */
    @Override
    public void onPress(int primaryCode) {
        // Both settings are read on every press and count as off when nothing is stored.
        if (SettingsPrefs.getBoolean(this, "sound_enable")) {
            ((AudioManager) getSystemService(AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEY_CLICK);
        }
        if (SettingsPrefs.getBoolean(this, "vibration_enable")) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(40);
        }
    }

    @Override
    public void onCharClick(String emoji) {
        InputConnection ic = getCurrentInputConnection();
        // Commits the pending word first, so the emoji lands after it: "hi" followed by the emoji.
        commitTyped(ic);
        ic.commitText(emoji, 1);
    }

    /**
     * Sends the tapped emoji image to the app in use.
     */
    @Override
    public void onEmojiClick(String name, String path) {
        // Copies the image asset into the cache directory under its name, so FileProvider can
        // serve it as a content URI. The authority must match the provider declared for this
        // package.
        File file = new ResourceUtils(this).copyAsset(this, path, new File(getCacheDir(), name).getPath());
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/png");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        // Only the app that owns the current field is targeted; if it has no activity for
        // ACTION_SEND, startActivity throws ActivityNotFoundException.
        send.setPackage(getCurrentInputEditorInfo().packageName);
        // The read grant lets the receiving app open the content URI; NEW_TASK is needed because
        // the activity is started from a service.
        send.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(send);
    }

    /**
     * Releases, text keys and swipes are ignored; key handling happens in onPress and onKey.
     */
    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
