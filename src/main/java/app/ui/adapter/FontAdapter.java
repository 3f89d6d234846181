/*
 * Shows a radio list of fonts, each row previewing its name in that font and checked when its
 * position matches the saved "fpos" value. getView reuses a holder kept in the view's tag, reads
 * "fpos" from the SharedPreferences file named after the package, and loads the typeface from
 * assets. Tapping a radio stores the font name under "selectedFont" and the position under "fpos"
 * through SettingsPrefs. notifyDataSetChanged then rebinds every row.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elbelix.pink.keyboard.R;

import app.prefs.SettingsPrefs;

import java.util.List;

public class FontAdapter extends BaseAdapter {
    public Activity activity;
    public List<String> fontNames;
    public LayoutInflater inflater;
    public int selectedPosition;

    public class FontViewHolder {
        public RadioButton radio_font;
        public TextView tv_font;
    }

    public FontAdapter(Activity a, List<String> fontNames) {
        this.activity = a;
        this.fontNames = fontNames;
        this.inflater = LayoutInflater.from(a);
    }

    @Override
    public int getCount() {
        return this.fontNames.size();
    }

    @Override
    public Object getItem(int i) {
        return this.fontNames.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        FontViewHolder fontViewHolder = new FontViewHolder();
        if (view == null) {
            view = this.inflater.inflate(R.layout.adapter_list_font, viewGroup, false);
            fontViewHolder.tv_font = (TextView) view.findViewById(R.id.tv_font);
            fontViewHolder.radio_font = (RadioButton) view.findViewById(R.id.radio_font);
            view.setTag(fontViewHolder);
        } else {
            fontViewHolder = (FontViewHolder) view.getTag();
        }
        // Read on every bind rather than kept from the last click, so the checked row follows the
        // stored value. A missing key falls back to 0, which checks the first row.
        this.selectedPosition = this.activity.getSharedPreferences(this.activity.getPackageName(), Context.MODE_PRIVATE).getInt("fpos", 0);
        // Each name is a file under fonts_style in assets, so "a.ttf" loads "fonts_style/a.ttf". A
        // new Typeface is created on every bind.
        fontViewHolder.tv_font.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), "fonts_style/" + this.fontNames.get(position)));
        fontViewHolder.radio_font.setChecked(position == this.selectedPosition);
        fontViewHolder.radio_font.setTag(Integer.valueOf(position));
        fontViewHolder.radio_font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsPrefs.putString(FontAdapter.this.activity, "selectedFont", FontAdapter.this.fontNames.get(position));
                FontAdapter.this.selectedPosition = ((Integer) view.getTag()).intValue();
                SettingsPrefs.putInt(FontAdapter.this.activity, "fpos", FontAdapter.this.selectedPosition);
                FontAdapter.this.notifyDataSetChanged();
            }
        });
        return view;
    }
}
