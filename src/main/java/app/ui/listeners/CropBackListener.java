/*
 * Click handler that makes the crop screen act as if the system back button had been pressed.
 */
package app.ui.listeners;

import android.view.View;

import com.elbelix.pink.keyboard.activity.CropActivity;

public class CropBackListener implements View.OnClickListener {

    public final CropActivity activity;

    @Override
    public void onClick(View view) {

        activity.onBackPressed();
    }

    public CropBackListener(CropActivity activity) {

        this.activity = activity;
    }
}
