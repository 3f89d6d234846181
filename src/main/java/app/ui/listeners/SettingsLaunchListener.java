/*
 * Click handler that shows a loading dialog and waits three seconds. It then opens the settings
 * screen and asks the home activity to show a full-screen ad.
 */
package app.ui.listeners;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.elbelix.pink.keyboard.R;
import com.elbelix.pink.keyboard.activity.MainActivity;
import com.elbelix.pink.keyboard.activity.SettingActivity;

public class SettingsLaunchListener implements View.OnClickListener {

    public final MainActivity activity;

    @Override
    public void onClick(View view) {

        final ProgressDialog pDialog = new ProgressDialog(activity, R.style.AppCompatAlertDialogStyle);
        pDialog.setMessage("Loading Ads");
        // Not cancellable, so the user cannot dismiss it during the wait.
        pDialog.setCancelable(false);
        pDialog.show();
        // The task runs after 3000 ms on the looper of the thread that handled the click.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A destroyed activity has already dropped the dialog's window.
                if (!activity.isDestroyed()) pDialog.dismiss();
                Intent in = new Intent(activity, SettingActivity.class);
                activity.startActivity(in);
                activity.showFbInterstitial();
            }
        }, 3000);

    }

    public SettingsLaunchListener(MainActivity activity) {

        this.activity = activity;
    }
}
