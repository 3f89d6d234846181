/*
 * Builds the pages of an emoji ViewPager, one per element of items, each a GridView bound to a
 * single shared EmojiImageAdapter. instantiateItem inflates layout_viewpager_emoji, attaches the
 * shared adapter and a click handler, adds the page to the container and returns the page view as
 * its key. isViewFromObject compares that key by identity and destroyItem removes it. A tap
 * reports the tapped entry to the Observer, with its name withheld while showSuggestion is set.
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
import app.listener.Observer;

import java.util.List;

public class EmojiPagerAdapter extends PagerAdapter implements PageSource {
    public EmojiImageAdapter emojiImageAdapter;
    public List<ThemeEntry> listEmoji;
    public Observer mObserver;
    public Context context;
    public boolean showSuggestion;
    public Object[] items;

    public EmojiPagerAdapter(Context context, Object[] items, List<ThemeEntry> listEmoji, Observer observer, boolean showSuggestion) {
        this.context = context;
        this.items = items;
        this.listEmoji = listEmoji;
        mObserver = observer;
        this.showSuggestion = showSuggestion;
        // One grid adapter serves every page, so updateItems reaches all of them.
        emojiImageAdapter = new EmojiImageAdapter(listEmoji, context);
    }

    @Override
    public int getCount() {
        // The page count follows the length of items, so getItem's modulo leaves in-range indexes
        // unchanged. An empty array makes that modulo throw.
        return items.length;
    }

    @Override
    public Object getItem(int i) {
        return items[i % this.items.length];
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.layout_viewpager_emoji, container, false);
        GridView grvEmoji = (GridView) root.findViewById(R.id.grvEmoji);
        grvEmoji.setAdapter(emojiImageAdapter);
        grvEmoji.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> view, View clickedImage, int i, long j) {
                // showSuggestion is read at tap time. When it is true, the name argument is an
                // empty string and only the path is passed; otherwise both the entry's name and
                // path go to onEmojiClick.
                if (showSuggestion) {
                    mObserver.onEmojiClick("", ((ThemeEntry) view.getItemAtPosition(i)).path);
                } else {
                    mObserver.onEmojiClick(((ThemeEntry) view.getItemAtPosition(i)).name, ((ThemeEntry) view.getItemAtPosition(i)).path);
                }
            }
        });
        container.addView(root);
        return root;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * The flag is read at click time, so the new value applies to existing pages too, as does the
     * data through the shared grid adapter.
     */
    public void updateItems(List<ThemeEntry> data, boolean show) {
        showSuggestion = show;
        this.emojiImageAdapter.items = data;
        this.emojiImageAdapter.notifyDataSetChanged();
    }
}
