/*
 * Click handler that opens this app's store listing for rating when the device reports a network
 * connection, and shows a short toast otherwise.
 */
package app.ui.listeners;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.elbelix.pink.keyboard.activity.MainActivity;

public class RateAppListener implements View.OnClickListener {

    public final MainActivity activity;

    @Override
    public void onClick(View view) {

        final ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = cm.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network; a connection that is still being
        // set up also counts as online.
        if (info != null && info.isConnectedOrConnecting()) {
            final String str = "market://details?id=".concat(activity.getPackageName());
            final Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
            rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The market scheme needs a store app to handle it; if none is installed,
            // ActivityNotFoundException sends the user to the same listing in a browser over http.
            try {
                activity.startActivity(rateIntent);
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=".concat(activity.getPackageName()))));
            }
        } else {
            Toast.makeText(activity, "No Internet Connection..", Toast.LENGTH_SHORT).show();
        }
    }

    public RateAppListener(MainActivity activity) {

        this.activity = activity;
    }
}
