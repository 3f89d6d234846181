/*
 * Click handler for cancelling a crop; it takes the same back-press path as the back button and
 * sets no result here.
 */
package app.ui.listeners;

import android.view.View;

import com.elbelix.pink.keyboard.activity.CropActivity;

public class CropCancelListener implements View.OnClickListener {

    public final CropActivity activity;

    @Override
    public void onClick(View view) {

        activity.onBackPressed();
    }

    public CropCancelListener(CropActivity activity) {

        this.activity = activity;
    }
}
