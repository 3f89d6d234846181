/*
 * Lists theme colors as swatches, one per Value, through an ArrayAdapter that is given the same
 * list for its count and items. getView inflates adapter_theme and creates a holder only when no
 * view is recycled. It then paints the cell's background with the color resource in that entry's
 * value.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elbelix.pink.keyboard.R;

import app.theme.Value;

import java.util.ArrayList;

public class ThemeAdapter extends ArrayAdapter<Value> {
    public ArrayList<Value> items;
    public Context context;

    public ThemeAdapter(Context context, int resource, ArrayList<Value> items) {
        super(context, resource, items);
        this.items = items;
        this.context = context;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View inflate;
        ThemeViewHolder themeViewHolder;
        if (view == null) {
            themeViewHolder = new ThemeViewHolder();
            inflate = LayoutInflater.from(this.context).inflate(R.layout.adapter_theme, viewGroup, false);
            themeViewHolder.colorView = (TextView) inflate.findViewById(R.id.imTheme);
            inflate.setTag(themeViewHolder);
        } else {
            themeViewHolder = (ThemeViewHolder) view.getTag();
            inflate = view;
        }
        // value is a color resource id, resolved through the context's resources on each bind. An
        // unknown id throws Resources.NotFoundException.
        themeViewHolder.colorView.setBackgroundColor(this.context.getResources().getColor(this.items.get(i).value));
        return inflate;
    }

    public class ThemeViewHolder {
        public TextView colorView;
    }
}
