/*
 * Fills a grid with emoji shown as text, one cell per ThemeEntry; EmojiCharPagerAdapter creates
 * and shares it. getView inflates adapter_emoji_char only for a new cell and keeps its TextView in
 * a holder in the view's tag. On every bind it writes the entry's path into that TextView.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elbelix.pink.keyboard.R;

import app.keyboard.ThemeEntry;

import java.util.List;

public class EmojiCharAdapter extends BaseAdapter {
    public Context context;
    public List<ThemeEntry> emojis;
    public LayoutInflater inflater;

    public class EmojiCharViewHolder {
        public TextView tvEmojiChar;
    }

    /**
     * emojis is a plain reference to the caller's list; EmojiCharPagerAdapter.updateItems swaps it
     * and then notifies.
     */
    public EmojiCharAdapter(Context context, List<ThemeEntry> list) {
        this.context = context;
        this.emojis = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.emojis.size();
    }

    @Override
    public Object getItem(int i) {
        return this.emojis.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        EmojiCharViewHolder emojiCharViewHolder = new EmojiCharViewHolder();
        if (view == null) {
            this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = this.inflater.inflate(R.layout.adapter_emoji_char, viewGroup, false);
            emojiCharViewHolder.tvEmojiChar = (TextView) view.findViewById(R.id.tvEmojiChar);
            view.setTag(emojiCharViewHolder);
        } else {
            emojiCharViewHolder = (EmojiCharViewHolder) view.getTag();
        }
        // Here the path field is used as the text to display, not as a file location. It is set on
        // every bind so that recycled cells change.
        emojiCharViewHolder.tvEmojiChar.setText(this.emojis.get(i).path);
        return view;
    }
}
