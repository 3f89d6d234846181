/*
 * Checked-change handler that writes the vibration switch state to the settings preferences on
 * every flip, so no separate save step is needed.
 */
package app.ui.listeners;

import android.widget.CompoundButton;

import app.prefs.SettingsPrefs;

import com.elbelix.pink.keyboard.activity.SettingActivity;

public class VibrationToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingActivity activity;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        // The value is stored under the key "vibration_enable".
        SettingsPrefs.putBoolean(activity, "vibration_enable", isChecked);
    }

    public VibrationToggleListener(SettingActivity activity) {

        this.activity = activity;
    }
}
