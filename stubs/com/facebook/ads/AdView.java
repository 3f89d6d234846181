package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for Facebook Audience Network's banner view, which no registry here serves: a view of
 * the banner's height that shows a plain grey block once an ad is requested.
 */
public class AdView extends View {

    private final AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.adSize = adSize;
    }

    /**
     * Paints grey only; the real view fetches ads.
     */
    public void loadAd() {
        setBackgroundColor(Color.GRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (adSize.height * getResources().getDisplayMetrics().density + 0.5f);
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), height);
    }
}
