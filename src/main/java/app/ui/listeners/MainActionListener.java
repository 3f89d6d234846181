/*
 * Click handler on the home screen that starts the activity's permission request flow.
 */
package app.ui.listeners;

import android.view.View;

import com.elbelix.pink.keyboard.activity.MainActivity;

public class MainActionListener implements View.OnClickListener {

    public final MainActivity activity;

    @Override
    public void onClick(View v) {

        activity.requestPermissions();
    }

    public MainActionListener(MainActivity activity) {

        this.activity = activity;
    }
}
