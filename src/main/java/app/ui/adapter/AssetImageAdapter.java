/*
 * Backs a list or grid of images, one cell per string in paths, and hands each string to Glide
 * unchanged as the load source. getView inflates adapter_list_image only when no recycled view is
 * offered. It keeps the ImageView in a holder stored as the view's tag and loads the image into it
 * on every bind.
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

public class AssetImageAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public List<String> paths;

    public class AssetImageViewHolder {
        public ImageView imgEmoiji;
    }

    public AssetImageAdapter(Context context, List<String> list) {
        this.context = context;
        this.paths = list;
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
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        AssetImageViewHolder assetImageViewHolder = new AssetImageViewHolder();
        if (view == null) {
            view = this.inflater.inflate(R.layout.adapter_list_image, viewGroup, false);
            assetImageViewHolder.imgEmoiji = (ImageView) view.findViewById(R.id.imgEmoiji);
            view.setTag(assetImageViewHolder);
        } else {
            assetImageViewHolder = (AssetImageViewHolder) view.getTag();
        }
        // Runs on every bind, whether the cell is new or recycled, so a reused cell gets this
        // position's image. Glide replaces any earlier load on the same ImageView.
        Glide.with(this.context).load(this.paths.get(i)).into(assetImageViewHolder.imgEmoiji);
        return view;
    }
}
