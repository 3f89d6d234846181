/*
 * Click handler on the theme screen that starts picking an image from the gallery through the
 * activity.
 */
package app.ui.listeners;

import android.view.View;

import com.elbelix.pink.keyboard.activity.ThemeActivity;

public class ThemeActionListener implements View.OnClickListener {

    public final ThemeActivity activity;

    @Override
    public void onClick(View view) {

        activity.openGallery();
    }

    public ThemeActionListener(ThemeActivity activity) {

        this.activity = activity;
    }
}
