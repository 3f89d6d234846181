/*
 * Shows a radio list of language names, reusing the font list's row layout and its tv_font and
 * radio_font views. getView rebinds a holder stored in the view's tag, reads the saved "lpos" from
 * the SharedPreferences file named after the package, and checks the row at that position. Tapping
 * a radio saves the name under "selectedLang" and the position under "lpos" via SettingsPrefs.
 * notifyDataSetChanged then redraws all rows so the check moves.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elbelix.pink.keyboard.R;

import app.prefs.SettingsPrefs;

import java.util.List;

public class LanguageAdapter extends BaseAdapter {
    public Activity activity;
    public List<String> langNames;
    public LayoutInflater inflater;
    public int selectedPosition;

    public class LanguageViewHolder {
        public RadioButton radioButton;
        public TextView nameView;
    }

    public LanguageAdapter(Activity a, List<String> langNameLists) {
        this.activity = a;
        this.langNames = langNameLists;
        this.inflater = LayoutInflater.from(a);
    }

    @Override
    public int getCount() {
        return this.langNames.size();
    }

    @Override
    public Object getItem(int i) {
        return this.langNames.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        LanguageViewHolder languageViewHolder = new LanguageViewHolder();
        if (view == null) {
            view = this.inflater.inflate(R.layout.adapter_list_font, viewGroup, false);
            languageViewHolder.nameView = (TextView) view.findViewById(R.id.tv_font);
            languageViewHolder.radioButton = (RadioButton) view.findViewById(R.id.radio_font);
            view.setTag(languageViewHolder);
        } else {
            languageViewHolder = (LanguageViewHolder) view.getTag();
        }
        // Read on every bind, so the checked state comes from storage. With no saved value,
        // position 0 is checked.
        this.selectedPosition = this.activity.getSharedPreferences(this.activity.getPackageName(), Context.MODE_PRIVATE).getInt("lpos", 0);
        languageViewHolder.nameView.setText(this.langNames.get(position));
        languageViewHolder.radioButton.setChecked(position == this.selectedPosition);
        // The row's position rides on the radio's tag, and the click reads it back from the tapped
        // view to store as "lpos". The name comes from the captured position instead.
        languageViewHolder.radioButton.setTag(Integer.valueOf(position));
        languageViewHolder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsPrefs.putString(LanguageAdapter.this.activity, "selectedLang", LanguageAdapter.this.langNames.get(position));
                LanguageAdapter.this.selectedPosition = ((Integer) view.getTag()).intValue();
                SettingsPrefs.putInt(LanguageAdapter.this.activity, "lpos", LanguageAdapter.this.selectedPosition);
                LanguageAdapter.this.notifyDataSetChanged();
            }
        });
        return view;
    }
}
