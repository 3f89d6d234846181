/*
 * Click handler that shows the theme screen's ad if one has loaded, then closes the screen through
 * the back-press path.
 */
package app.ui.listeners;

import android.view.View;

import com.elbelix.pink.keyboard.activity.ThemeActivity;

public class ThemeCloseListener implements View.OnClickListener {

    public final ThemeActivity activity;

    @Override
    public void onClick(View view) {

        activity.showAdIfLoaded();
        activity.onBackPressed();
    }

    public ThemeCloseListener(ThemeActivity activity) {

        this.activity = activity;
    }
}
