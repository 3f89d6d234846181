/*
 * A LinearLayout whose divider drawable, showDividers mode and divider padding come from the theme
 * attribute passed as defStyle rather than from XML attributes. Its measure and draw overrides
 * only call through to LinearLayout.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;

public class DividerLayout extends LinearLayout {

    public static final int[] dividerAttrs = {
        android.R.attr.divider,
        android.R.attr.showDividers,
        android.R.attr.dividerPadding,
    };

    @SuppressLint("ResourceType")
    public DividerLayout(Context context, int defStyle) {
        super(context);

        // With a null attribute set, values come only from defStyle, which is passed as
        // defStyleAttr.
        TypedArray ta = context.obtainStyledAttributes(null, dividerAttrs, defStyle, 0);
        setDividerDrawable(ta.getDrawable(0));
        // The indices follow the order of dividerAttrs; when nothing is set, no dividers are shown
        // and the padding is 0.
        setShowDividers(ta.getInt(1, SHOW_DIVIDER_NONE));
        setDividerPadding(ta.getDimensionPixelSize(2, 0));

        // The TypedArray is recycled only after all three values have been read.
        ta.recycle();
    }

    @Override
    public void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
