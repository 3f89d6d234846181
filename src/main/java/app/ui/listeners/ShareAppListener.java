/*
 * Click handler that opens the system share chooser with a plain-text message giving the app's
 * name and a link to its store page.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.elbelix.pink.keyboard.R;
import com.elbelix.pink.keyboard.activity.MainActivity;

public class ShareAppListener implements View.OnClickListener {

    public final MainActivity activity;

    @Override
    public void onClick(View view) {

        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setAction(Intent.ACTION_SEND);
        // The link uses getPackageName, so it matches the installed package id; the app_name
        // string supplies the display name.
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out " + activity.getResources().getString(R.string.app_name) + " app at: https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        sendIntent.setType("text/plain");
        activity.startActivity(Intent.createChooser(sendIntent, "Share App"));
    }

    public ShareAppListener(MainActivity activity) {

        this.activity = activity;
    }
}
