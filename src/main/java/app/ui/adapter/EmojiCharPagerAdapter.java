/*
 * Builds the pages of an emoji-character ViewPager, each page a GridView bound to the same
 * EmojiCharAdapter. instantiateItem inflates layout_emoji_char, attaches the shared adapter and a
 * click handler, adds the page to the container and returns the page view as its key. destroyItem
 * removes that view. A tap on any cell forwards the entry's path to the EmojiCharListener.
 * updateItems replaces the shared adapter's list, so every page built so far shows the new data.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import com.elbelix.pink.keyboard.R;

import app.keyboard.ThemeEntry;
import app.listener.EmojiCharListener;

import java.util.List;

public class EmojiCharPagerAdapter extends PagerAdapter implements PageSource {
    public EmojiCharAdapter adapter;
    public EmojiCharListener callback;
    public Context context;
    public Object[] items;
    public List<ThemeEntry> listEmoji;

    public EmojiCharPagerAdapter(Context context, Object[] items, List<ThemeEntry> listEmoji, EmojiCharListener callback) {
        this.context = context;
        this.items = items;
        this.listEmoji = listEmoji;
        this.callback = callback;
        // One grid adapter serves every page, so updateItems reaches all of them.
        this.adapter = new EmojiCharAdapter(this.context, this.listEmoji);
    }

    @Override
    public int getCount() {
        // The page count is fixed at four, whatever the length of items.
        return 4;
    }

    @Override
    public Object getItem(int i) {
        // Wraps the index over items, so with two items page 3 yields items[1]. An empty array
        // makes the modulo throw ArithmeticException.
        return this.items[i % this.items.length];
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        ViewGroup inflate = (ViewGroup) ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_emoji_char, viewGroup, false);
        GridView gridView = (GridView) inflate.findViewById(R.id.grvEmojiChar);
        gridView.setAdapter(this.adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                EmojiCharPagerAdapter.this.callback.onCharClick(((ThemeEntry) adapterView.getItemAtPosition(i)).path);
            }
        });
        viewGroup.addView(inflate);
        return inflate;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        viewGroup.removeView((View) obj);
    }

    public void updateItems(List<ThemeEntry> list) {
        this.adapter.emojis = list;
        this.adapter.notifyDataSetChanged();
    }
}
