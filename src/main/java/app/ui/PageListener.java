package app.ui;

import androidx.viewpager.widget.ViewPager;

/**
 * Only extends ViewPager.OnPageChangeListener and adds no members of its own.
 */
public interface PageListener extends ViewPager.OnPageChangeListener {
}
