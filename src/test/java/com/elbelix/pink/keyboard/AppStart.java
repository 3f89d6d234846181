/*
 * Walks the app screen by screen in one Robolectric run. Each screen is built from the intent the
 * previous screen started, so extras and results pass along as they would on a device.
 */
package com.elbelix.pink.keyboard;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;

import com.elbelix.pink.keyboard.activity.CropActivity;
import com.elbelix.pink.keyboard.activity.MainActivity;
import com.elbelix.pink.keyboard.activity.SettingActivity;
import com.elbelix.pink.keyboard.activity.ThemeActivity;
import com.elbelix.pink.keyboard.service.ServiceIKeyboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, as a user would: the launcher opens the home screen, which opens the
 * theme, settings and crop screens, and the keyboard is bound as Android binds an input method. A
 * picture of each goes to target/screens/. Not a test: it asserts nothing, and `mvn test` leaves it
 * out; run it with `mvn -q test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Runs AsyncTask work inline, so background loading ends before a picture is taken.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Pre-grants storage, so the screens do not stop at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The launcher activity comes from the manifest, not from a class named here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().visible().get();
        save(main.getWindow().getDecorView(), "main", true);

        main.findViewById(R.id.ivSelectTheme).performClick();
        ThemeActivity theme = Robolectric.buildActivity(ThemeActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        save(theme.getWindow().getDecorView(), "theme", true);

        main.findViewById(R.id.laySetting).performClick();
        // Advances the main looper's clock by three seconds, so work the click posted with a delay
        // runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        save(setting.getWindow().getDecorView(), "settings", true);

        theme.findViewById(R.id.layGallery).performClick();
        // The gallery hands back a content URI of the picked picture.
        Uri picked = Uri.parse("content://media/external/images/media/1");
        // Reading the picked URI returns the bytes of bg_2.png, so the crop screen has a real
        // picture to load.
        shadowOf(app.getContentResolver()).registerInputStream(picked, app.getAssets().open("bg_theme/bg_2.png"));
        // Delivers the result to the theme screen as if the gallery had returned it; the crop
        // screen is built from whatever the theme screen starts in reply.
        shadowOf(theme).receiveResult(shadowOf(theme).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, shadowOf(theme).getNextStartedActivity()).setup().visible().get();
        save(crop.getWindow().getDecorView(), "crop", true);

        ServiceIKeyboard keyboard = Robolectric.buildService(ServiceIKeyboard.class).create().get();
        EditorInfo editorInfo = new EditorInfo();
        editorInfo.packageName = app.getPackageName();
        // The input connection must exist before onStartInputView, and onCreateInputView must run
        // before it, because onStartInputView uses keyboardView through loadSettings.
        keyboard.onCreateInputMethodInterface().startInput(new BaseInputConnection(theme.testInput, true), editorInfo);
        View input = keyboard.onCreateInputView();
        keyboard.onStartInputView(editorInfo, false);
        save(input, "keyboard", false);
    }

    /**
     * Draws the view 480 px wide: a screen 800 px high, the keyboard as high as it asks.
     */
    static void save(View view, String name, boolean screen) throws Exception {
        // Sleeps 50 ms twenty times, about one second, and drains the main looper each time. Work
        // from other threads can post back and run before drawing.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int width = 480;
        int height = 800;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, screen ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST));
        height = view.getMeasuredHeight();
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The directory is relative to the working directory the tests run in.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
