/*
 * Click handler that saves the crop and closes the crop screen.
 */
package app.ui.listeners;

import android.app.Activity;
import android.view.View;

import app.storage.ThemeCache;

import com.elbelix.pink.keyboard.activity.CropActivity;

public class CropSaveListener implements View.OnClickListener {

    public final CropActivity activity;

    @Override
    public void onClick(View view) {

        // The cropped bitmap goes into a static ThemeCache field rather than the result intent, so
        // the caller reads it there after RESULT_OK.
        ThemeCache.image = activity.cropImageView.getCroppedBitmap();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    public CropSaveListener(CropActivity activity) {

        this.activity = activity;
    }
}
