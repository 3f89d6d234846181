package com.elbelix.pink.keyboard.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * GridView whose wrap_content height grows to fit its content rather than scrolling.
 */
public class MyGridView extends GridView {
    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public MyGridView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // With wrap_content height, measure tall enough to show every row
        if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // AT_MOST lets the grid take what it needs. Integer.MAX_VALUE >> 2 is the
            // largest size that fits in the 30 size bits, so the grid lays out all rows instead of
            // scrolling inside a parent such as a ScrollView.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
