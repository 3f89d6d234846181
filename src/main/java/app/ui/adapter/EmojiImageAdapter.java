/*
 * Fills an emoji grid with images from the app's assets, one cell per ThemeEntry. getView inflates
 * adapter_emoji only when no view is recycled and keeps the ImageView in a holder stored in the
 * view's tag. On every bind it has Glide load the entry's path from assets. EmojiPagerAdapter
 * shares one instance across its pages and swaps items to refresh them.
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

import app.keyboard.ThemeEntry;

import java.util.List;

public class EmojiImageAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public List<ThemeEntry> items;

    public class EmojiImageViewHolder {
        public ImageView imgGridEmoji;
    }

    public EmojiImageAdapter(List<ThemeEntry> list, Context context) {
        this.items = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        EmojiImageViewHolder emojiImageViewHolder = new EmojiImageViewHolder();
        if (view == null) {
            view = this.inflater.inflate(R.layout.adapter_emoji, viewGroup, false);
            emojiImageViewHolder.imgGridEmoji = (ImageView) view.findViewById(R.id.imgGridEmoji);
            view.setTag(emojiImageViewHolder);
        } else {
            emojiImageViewHolder = (EmojiImageViewHolder) view.getTag();
        }
        Glide.with(this.context).load("file:///android_asset/" + this.items.get(i).path).into(emojiImageViewHolder.imgGridEmoji);
        return view;
    }
}
