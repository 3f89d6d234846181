/*
 * Lets the user restyle the keyboard by choosing a style, a bundled background image, a plain
 * colour or a cropped gallery photo. Each choice loads the stored theme from ThemeStore, changes
 * its style fields, saves it, sends a local "custom_name" broadcast and raises the soft keyboard
 * on the test field so the result can be seen. backgroundThemes is listed on the UI thread in
 * onCreate, while styleThemes and keyboardBackgrounds are listed in LoadThemesTask, which also
 * creates gridAdapter. The photo path runs openGallery (request 1), then onActivityResult copies
 * the image to tempPhotoFile, then CropActivity (request 3), then the cropped bitmap is saved to a
 * file.
 */
package com.elbelix.pink.keyboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.elbelix.pink.keyboard.R;

import app.ui.adapter.BackgroundAdapter;
import app.ui.adapter.ThemeAdapter;
import app.ui.listeners.ShowFirstPanelListener;
import app.ui.listeners.ShowSecondPanelListener;
import app.ui.listeners.ShowThirdPanelListener;
import app.ui.listeners.ThemeActionListener;
import app.ui.listeners.ThemeCloseListener;
import app.ui.listeners.ThemeInterstitialAdListener;
import app.ui.listeners.ThemeRotateRunnable;
import app.storage.ResourceUtils;
import app.storage.ThemeCache;
import app.storage.ThemeStore;
import app.theme.ThemeHolder;
import app.theme.Value;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ThemeActivity extends Activity implements AdapterView.OnItemClickListener {
    public EditText testInput;
    public ImageView galleryImage;
    public ThemeAdapter themeAdapter;
    public BackgroundAdapter gridAdapter;
    public GridView colorGrid, backgroundGrid;
    public List<String> backgroundThemes, styleThemes, keyboardBackgrounds;
    public ArrayList<Value> colorList;
    public ResourceUtils themeLoader;
    public ThemeHolder currentConfig;
    /**
     * Holds "style" or "background" and tells onItemClick which asset list a click on
     * backgroundGrid refers to, so it must change whenever the grid's paths change.
     */
    public String selectionMode = "style";

    public InterstitialAd interstitialAd;
    public AdView adView;
    /**
     * Scratch copy of the picked gallery image, read by the crop step through ThemeCache.path.
     */
    public File tempPhotoFile;

    /**
     * Takes View visibility constants for the three panel views. When the colour panel is visible
     * only colorGrid shows; otherwise backgroundGrid shows either styles or bundled backgrounds.
     * The style branch needs gridAdapter only when originMode is 0, and the background branch
     * always needs it, so those paths rely on LoadThemesTask having finished.
     */
    public void applyViewMode(int visStyle, int visBackground, int visColor, int originMode) {
        findViewById(R.id.viewStyle).setVisibility(visStyle);
        findViewById(R.id.viewBg).setVisibility(visBackground);
        findViewById(R.id.viewColor).setVisibility(visColor);
        if (visColor==View.VISIBLE) {
            this.colorGrid.setVisibility(View.VISIBLE);
            this.backgroundGrid.setVisibility(View.GONE);
        } else {
            this.colorGrid.setVisibility(View.GONE);
            this.backgroundGrid.setVisibility(View.VISIBLE);
            if (visStyle==View.VISIBLE) {
                this.selectionMode = "style";
                // originMode 0 swaps the style list back into the grid; any other value keeps the
                // grid's current paths, which lets onCreate pass 1 while gridAdapter is still
                // null.
                if (originMode == 0) {
                    gridAdapter.paths = styleThemes;
                    gridAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            }
            this.selectionMode = "background";
            gridAdapter.paths = this.backgroundThemes;
            gridAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Does nothing if the interstitial has not finished loading, so leaving the screen never waits
     * on an ad.
     */
    public void showAdIfLoaded() {
        if (interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent imageReturned) {
        // Cancelled or failed results are ignored entirely, and the super call below is reached
        // only for RESULT_OK.
        if (resultCode==Activity.RESULT_OK)
        {
        // Request 1 is the gallery pick and request 3 is the crop; any other code falls through
        // with no effect.
        if (requestCode != 1) {
            if (requestCode == 3) {
                // Uses the bitmap left in ThemeCache.image when the crop screen returns.
                Bitmap bitmap=ThemeCache.image;
                 File pictureFile = new File(Environment
                        .getExternalStorageDirectory() + "/Android/data/"
                        + this.getApplicationContext().getPackageName()
                        + "/Files");

                if (!pictureFile.exists()) {

                    pictureFile.mkdirs();
                }

                // The name ends in the current time in milliseconds, so repeated crops get
                // separate files unless two land in the same millisecond.
                pictureFile =new File(pictureFile,"cropped_"+ Calendar
                        .getInstance().getTime().getTime());

                try {
                    FileOutputStream fos = new FileOutputStream(pictureFile);
                    // Quality 100 keeps the JPEG as close to the cropped bitmap as the format
                    // allows.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                } catch (Exception error) {
                    error.printStackTrace();
                    // The stored theme keeps its last image when the crop could not be written.
                    return;
                }
                // Registers the new file with the media store; the completion callback is left
                // empty.
                MediaScannerConnection.scanFile(this, new String[]{pictureFile.getAbsolutePath()}, null,new MediaScannerConnection.OnScanCompletedListener() {

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
                ThemeHolder theme =ThemeStore.getInstance(this).loadTheme();
                // Unlike a bundled background, a photo is stored with hasImage false and isDark
                // true, while imagePath points at the saved JPEG file.
                theme.style.isDark= true;
                theme.style.hasImage=false;
                theme.style.imagePath = pictureFile.getAbsolutePath();
                ThemeStore.getInstance(this).saveTheme(theme);
                // The broadcast action and extra match the ones onItemClick sends, so any receiver
                // treats a photo the same as a grid pick.
                Intent intent = new Intent("custom_name");
                intent.putExtra("message", "This is my message!");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

                // Waits 1000 ms before showing the keyboard instead of showing it immediately.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showKeyboard();
                    }
                }, 1000);

            }
        } else {
            // Copies the picked image into the temp file and opens the cropper
            // Copies the picked content URI into tempPhotoFile in 1 KB chunks. A read error ends
            // the copy without a crop, write errors are only logged, and read returns -1 at end of
            // stream. Both streams are closed either way. The crop step then reads the file path
            // from ThemeCache.path.
            try (InputStream imageStream =getContentResolver().openInputStream(imageReturned.getData());
                FileOutputStream imageLocationPath = new FileOutputStream(tempPhotoFile)) {
                byte[] buf = new byte[0x400];
                while (true) {
                    int len = imageStream.read(buf);
                    if (len == -1) {
                        break;
                    }
                    try {
                        imageLocationPath.write(buf, 0, len);
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
                ThemeCache.path = tempPhotoFile.getPath();
                // Request code 3 brings the crop result back into the branch above.
                startActivityForResult(new Intent(this, CropActivity.class), 3);
            } catch (Exception e) {
                e.printStackTrace();
                // Reached when the URI cannot be opened, a read fails or the temp file cannot be
                // created; no crop is started then.
                Toast.makeText(this, "Could not open the picked photo", Toast.LENGTH_SHORT).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, imageReturned);
    }}

    @Override
    public void onBackPressed() {
        // The ad is requested before finish, so it is shown only if it had already loaded.
        showAdIfLoaded();
        super.finish();
    }
    @Override
public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_theme);
        // The interstitial starts loading here so it may be ready by the time onBackPressed runs.
        MobileAds.initialize(this, getString(R.string.APP_ID));
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.Interstitial_Ad_unit));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new ThemeInterstitialAdListener(this));
        adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        themeLoader = new ResourceUtils(this);
        // The task's onPostExecute uses backgroundGrid, which is assigned a few lines below. This
        // is safe because onPostExecute runs on the UI thread only after onCreate returns.
        new LoadThemesTask().execute();
        testInput = (EditText) findViewById(R.id.edtTest);
        colorGrid = (GridView) findViewById(R.id.gvColor);
        galleryImage = (ImageView) findViewById(R.id.gallery);
        colorGrid.setOnItemClickListener(this);
        backgroundGrid = (GridView) findViewById(R.id.gvBackgroundFromAssets);
        backgroundGrid.setOnItemClickListener(this);
        // A click position in colorGrid indexes this list directly, so the order here is the order
        // of the colour swatches.
        colorList = new ArrayList();
        colorList.add(new Value(R.color.theme_default," "));
        colorList.add(new Value(R.color.bg_clay_red," "));
        colorList.add(new Value(R.color.bg_clay_black," "));
        colorList.add(new Value(R.color.bg_clay_blue," "));
        colorList.add(new Value(R.color.bg_clay_golde," "));
        colorList.add(new Value(R.color.bg_clay_lime," "));
        colorList.add(new Value(R.color.bg_clay_pink," "));
        colorList.add(new Value(R.color.bg_clay_seafoam," "));
        colorList.add(new Value(R.color.bg_clay_orange_cream," "));
        colorList.add(new Value(R.color.bg_clay_grape," "));
        colorList.add(new Value(R.color.bg_clay_midnight," "));
        colorList.add(new Value(R.color.bg_clay_rose," "));
        colorList.add(new Value(R.color.turquoise," "));
        colorList.add(new Value(R.color.blue_stone," "));
        colorList.add(new Value(R.color.coral," "));
        colorList.add(new Value(R.color.peach," "));
        colorList.add(new Value(R.color.bamboo," "));
        colorList.add(new Value(R.color.camel," "));
        colorList.add(new Value(R.color.cotton_candy," "));
        colorList.add(new Value(R.color.coco," "));
        colorList.add(new Value(R.color.spring," "));
        colorList.add(new Value(R.color.rust," "));
        colorList.add(new Value(R.color.violet," "));
        colorList.add(new Value(R.color.color546E7A," "));
        colorList.add(new Value(R.color.colorFF6D00," "));
        colorList.add(new Value(R.color.colorFFAB00," "));
        colorList.add(new Value(R.color.colorFFD600," "));
        colorList.add(new Value(R.color.colorAEEA00," "));
        colorList.add(new Value(R.color.color64DD17," "));
        colorList.add(new Value(R.color.color00C853," "));
        colorList.add(new Value(R.color.colorff5252," "));
        colorList.add(new Value(R.color.colorFF4081," "));
        colorList.add(new Value(R.color.colorE040FB," "));
        colorList.add(new Value(R.color.color7C4DFF," "));
        colorList.add(new Value(R.color.color536DFE," "));
        colorList.add(new Value(R.color.color448AFF," "));
        colorList.add(new Value(R.color.color006E7A," "));
        colorList.add(new Value(R.color.colorC5B400," "));
        colorList.add(new Value(R.color.color00BCD4," "));
        colorList.add(new Value(R.color.color673AB7," "));
        themeAdapter = new ThemeAdapter(this,R.layout.adapter_theme,colorList);
        colorGrid.setAdapter(themeAdapter);
        // Listed synchronously, unlike the two lists loaded in LoadThemesTask.
        backgroundThemes = themeLoader.listAssets(this, "bg_theme");
        // Starts on the style panel with originMode 1, so gridAdapter, which is still null here,
        // is not touched.
        applyViewMode(View.VISIBLE,View.GONE,View.GONE,1);
        // Spins about the view centre forever, one turn every 3.5 seconds.
        RotateAnimation rotate = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(3500);
        rotate.setInterpolator(new LinearInterpolator());
        // Posting delays the start of the animation until the UI thread has finished its current
        // work, such as the first layout.
        galleryImage.post(new ThemeRotateRunnable(this,rotate));
        // Uses shared external storage when it is mounted and falls back to the app's private
        // files directory otherwise.
        tempPhotoFile = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg")
                : new File(getFilesDir(), "temp_photo.jpg");
        // Each listener receives the activity so it can call back into methods such as openGallery
        // and applyViewMode.
        findViewById(R.id.layBack).setOnClickListener(new ThemeCloseListener(this));
        findViewById(R.id.layGallery).setOnClickListener(new ThemeActionListener(this));
        findViewById(R.id.chooseStyle).setOnClickListener(new ShowFirstPanelListener(this));
        findViewById(R.id.chooseBackground).setOnClickListener(new ShowSecondPanelListener(this));
        findViewById(R.id.chooseColor).setOnClickListener(new ShowThirdPanelListener(this));
    }
   public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // When the colour grid is showing, a click means a colour. Otherwise selectionMode
        // decides whether the click means a background image or a style.
        if (this.colorGrid.getVisibility() == View.VISIBLE) {
            // A colour pick clears the image and custom flags and stores the colour resource's
            // string form as backgroundColor.
            this.currentConfig = ThemeStore.getInstance(this).loadTheme();
            this.currentConfig.style.isDark = false;
            this.currentConfig.style.hasImage = false;
            this.currentConfig.style.isCustom = false;
            this.currentConfig.style.backgroundColor = getResources().getString(colorList.get(i).value);
            ThemeStore.getInstance(this).saveTheme(this.currentConfig);
        } else {
            if (this.selectionMode.equalsIgnoreCase("background")) {
                this.currentConfig = ThemeStore.getInstance(this).loadTheme();
                this.currentConfig.style.hasImage = true;
                this.currentConfig.style.isDark = false;
                this.currentConfig.style.isCustom = false;
                // The click position indexes backgroundThemes, which must be the list the grid is
                // showing, as set by applyViewMode.
                this.currentConfig.style.imagePath = this.backgroundThemes.get(i);
                ThemeStore.getInstance(this).saveTheme(this.currentConfig);
                gridAdapter.notifyDataSetChanged();
           } else {
               this.currentConfig = ThemeStore.getInstance(this).loadTheme();
               // Positions 0 to 6 map to "theme_1" through "theme_7". For example, position 2
               // gives "theme_3", while position 7 or higher keeps the previously stored
               // themeName.
               if (i == 0) {
                  this.currentConfig.style.themeName = "theme_1";
               } else if (i == 1) {
                   this.currentConfig.style.themeName = "theme_2";
               } else if (i == 2) {
                 this.currentConfig.style.themeName = "theme_3";
               }else if (i == 3) {
                  this.currentConfig.style.themeName = "theme_4";
             } else if (i == 4) {
                 this.currentConfig.style.themeName = "theme_5";
               }else if (i == 5) {
                this.currentConfig.style.themeName = "theme_6";
               } else if (i == 6) {
                  this.currentConfig.style.themeName = "theme_7";
               }
             this.currentConfig.style.isDark = false;
             this.currentConfig.style.hasImage = false;
             this.currentConfig.style.isCustom = true;
             // The grid shows styleThemes, but the image path comes from keyboardBackgrounds at
             // the same position, so the two asset folders must list matching entries in the same
             // order.
             this.currentConfig.style.imagePath = this.keyboardBackgrounds.get(i);
              ThemeStore.getInstance(this).saveTheme(this.currentConfig);
             gridAdapter.notifyDataSetChanged();
            }
       }
// Every click path ends here, so any selection saves the theme, raises the keyboard and notifies
// listeners.
showKeyboard();
        Intent intent = new Intent("custom_name");
        intent.putExtra("message", "This is my message!");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
public void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 1 sends the result to the copy branch of onActivityResult.
        startActivityForResult(Intent.createChooser(intent, "Complete action using"), 1);
    }

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard on testInput without forcing it.
        imm.showSoftInput(testInput, InputMethodManager.SHOW_IMPLICIT);
    }
    /**
     * Lists the style and keyboard-background assets off the UI thread, then builds the grid
     * adapter back on the UI thread.
     */
    public class LoadThemesTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... voidArr) {
            // These fields are written on a worker thread and read on the UI thread in
            // onPostExecute.
            styleThemes = themeLoader.listAssets(ThemeActivity.this, "style_kbd_theme");
            keyboardBackgrounds = themeLoader.listAssets(ThemeActivity.this, "keyboard_bg");
            return null;
        }
        @Override
        public void onPostExecute(Void aVoid) {
            // The adapter starts with the style list, which matches the initial selectionMode of
            // "style".
            gridAdapter = new BackgroundAdapter(styleThemes, ThemeActivity.this);
            backgroundGrid.setAdapter(gridAdapter);
            super.onPostExecute(aVoid);
        }
    }
}
