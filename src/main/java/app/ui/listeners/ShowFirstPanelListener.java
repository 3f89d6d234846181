/*
 * Click handler that shows the first of three theme panels and hides the other two; GONE also
 * removes them from layout, unlike INVISIBLE.
 */
package app.ui.listeners;

import android.view.View;

import com.elbelix.pink.keyboard.activity.ThemeActivity;

public class ShowFirstPanelListener implements View.OnClickListener {

    public final ThemeActivity activity;

    @Override
    public void onClick(View view) {

        activity.applyViewMode(

            android.view.View.VISIBLE,
            android.view.View.GONE,
            android.view.View.GONE,
            0
        );
    }

    public ShowFirstPanelListener(ThemeActivity activity) {

        this.activity = activity;
    }
}
