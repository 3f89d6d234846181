/*
 * Supplies grid cells showing background images stored in the app's assets, one per entry in
 * paths. getView inflates adapter_bg_from_assets only when no view is recycled and keeps the
 * ImageView in a holder stored as the view's tag. On every bind it asks Glide to load the asset
 * for that position.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elbelix.pink.keyboard.R;

import java.util.List;

public class BackgroundAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public List<String> paths;

    public class BackgroundViewHolder {
        public ImageView imgGvBackgroundAssets;
    }

    /**
     * Keeps the caller's list by reference, so edits to it show after notifyDataSetChanged.
     */
    public BackgroundAdapter(List list, Context context) {
        this.paths = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.paths.size();
    }

    @Override
    public Object getItem(int i) {
        return this.paths.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        BackgroundViewHolder backgroundViewHolder = new BackgroundViewHolder();
        if (view == null) {
            view = this.inflater.inflate(R.layout.adapter_bg_from_assets, viewGroup, false);
            backgroundViewHolder.imgGvBackgroundAssets = (ImageView) view.findViewById(R.id.imgGvBackgroundFromAssets);
            view.setTag(backgroundViewHolder);
        } else {
            backgroundViewHolder = (BackgroundViewHolder) view.getTag();
        }
        Glide.with(this.context).load("file:///android_asset/" + this.paths.get(i)).into(backgroundViewHolder.imgGvBackgroundAssets);
        return view;
    }
}
