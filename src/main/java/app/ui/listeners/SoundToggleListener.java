/*
 * Checked-change handler that writes the sound switch state to the settings preferences on every
 * flip, so no separate save step is needed.
 */
package app.ui.listeners;

import android.widget.CompoundButton;

import app.prefs.SettingsPrefs;

import com.elbelix.pink.keyboard.activity.SettingActivity;

public class SoundToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingActivity activity;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        // The value is stored under the key "sound_enable".
        SettingsPrefs.putBoolean(activity, "sound_enable", isChecked);
    }

    public SoundToggleListener(SettingActivity activity) {

        this.activity = activity;
    }
}
