/*
 * Draws a horizontally scrollable strip of suggestion words and reports the tapped one to the
 * keyboard service through pickSuggestion. setCandidates copies the list and runs onDraw with a
 * null canvas only to lay out each word's start and width. A real draw repeats that layout, paints
 * the highlight, text and dividers, and moves the scroll toward targetScroll by 20 pixels per
 * frame. Touches go first to a GestureDetector that scrolls on drags; otherwise the touch x is
 * kept so the next draw can find pressedIndex, which ACTION_UP then picks.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.elbelix.pink.keyboard.R;
import com.elbelix.pink.keyboard.service.ServiceIKeyboard;

import java.util.ArrayList;
import java.util.List;

public class CandidateView extends View {

    /**
     * reset assigns this shared list, and setCandidates swaps in a fresh copy rather than adding
     * to it.
     */
    public static final List<String> emptyList = new ArrayList<String>();

    public Drawable highlightDrawable;
    public int normalColor;

    public Rect padding;
    public ServiceIKeyboard service;
    public GestureDetector gestureDetector;

    public List<String> candidates;
    /**
     * Index of the word found under touchX during the last layout pass, or -1 when none is
     * pressed.
     */
    public int pressedIndex;
    /**
     * View-relative x of the current touch, set to -1 when the finger lifts.
     */
    public int touchX = -1;

    /**
     * The scroll x that onDraw steps toward, 20 pixels per frame.
     */
    public int targetScroll;
    /**
     * 32 slots to begin with; setCandidates makes room for a longer list.
     */
    public int[] itemWidths = new int[32];
    /**
     * Content-space left edge of each word, kept parallel to itemWidths and refilled on every
     * layout pass.
     */
    public int[] itemStarts = new int[32];

    /**
     * Sum of all word widths from the last layout pass; it bounds drag scrolling and is reported
     * as the scroll range.
     */
    public int contentWidth;

    public int textColor;
    public int otherColor;
    public Paint paint;
    public int gap;
    /**
     * Set by a drag and cleared on ACTION_DOWN; while it is true, no word is highlighted and
     * ACTION_UP picks nothing.
     */
    public boolean scrolling;
    /**
     * Chooses which word is drawn bold in otherColor: index 0 when true, index 1 when false.
     */
    public boolean highlightFirst;


    public CandidateView(Context context) {
        super(context);
        Resources r = context.getResources();
        highlightDrawable = context.getResources()
                .getDrawable(R.mipmap.btn_nomal_theme2);
        // Giving the drawable the pressed and focused states makes it render its pressed look as
        // the touch highlight.
        highlightDrawable.setState(new int[]{
                android.R.attr.state_enabled,
                android.R.attr.state_focused,
                android.R.attr.state_window_focused,
                android.R.attr.state_pressed
        });

        setBackgroundColor(r.getColor(R.color.bg_clay_midnight));
        normalColor = r.getColor(R.color.candidate_normal);
        otherColor = r.getColor(R.color.candidate_other);
        textColor = Color.WHITE;
        gap = r.getDimensionPixelSize(R.dimen.value_16);
        paint = new Paint();
        paint.setColor(normalColor);
        paint.setAntiAlias(true);
        paint.setTextSize(r.getDimensionPixelSize(R.dimen.text_20));
        paint.setStrokeWidth(0);
        gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrolling = true;
                int sx = getScrollX();
                // distanceX is positive when the finger moves left, which scrolls further into the
                // list.
                sx += distanceX;
                if (sx < 0) {
                    sx = 0;
                }
                // A step that would show past the end is undone: with width 400, contentWidth 1000
                // and scrollX 590, a distanceX of 20 would give 1010 > 1000, so sx returns to 590.
                if (sx + getWidth() > contentWidth) {
                    sx -= distanceX;
                }
                targetScroll = sx;
                scrollTo(sx, getScrollY());
                invalidate();
                return true;
            }
        });
        setHorizontalFadingEdgeEnabled(true);
        // Without this, a View never has onDraw called.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
    }

    public void reset() {
        candidates = emptyList;
        touchX = -1;
        pressedIndex = -1;
        invalidate();
    }

    @SuppressLint("WrongCall")
    public void setCandidates(List<String> typedWords, boolean highlightFirst) {
        // reset first clears any touch and pressed state; a null typedWords leaves the shared
        // empty list in place.
        reset();
        if (typedWords != null) {
            candidates = new ArrayList<String>(typedWords);
        }
        // The arrays grow to exactly the new size and never shrink, so onDraw can index every
        // candidate.
        if (candidates.size() > itemWidths.length) {
            itemWidths = new int[candidates.size()];
            itemStarts = new int[candidates.size()];
        }
        this.highlightFirst = highlightFirst;
        scrollTo(0, 0);
        targetScroll = 0;
        // A null canvas makes onDraw compute itemStarts, itemWidths and contentWidth without
        // painting, so the scroll range is valid before the next frame.
        onDraw(null);
        invalidate();
        requestLayout();
    }

    @Override
    public int computeHorizontalScrollRange() {

        // Returning contentWidth lets the fading edges reflect how far the laid-out words extend.
        return contentWidth;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (canvas != null) {
            super.onDraw(canvas);
        }
        // contentWidth is reset first so that a null candidates list leaves it at 0.
        contentWidth = 0;

        if (candidates == null) return;

        // The background padding is read once and cached; it stays zero when there is no
        // background.
        if (padding == null) {
            padding = new Rect(0, 0, 0, 0);
            if (getBackground() != null) {
                getBackground().getPadding(padding);
            }
        }

        int x = 0;
        final int count = candidates.size();
        final int height = getHeight();
        final Rect bgPadding = padding;
        final Paint paint = this.paint;
        final int touchX = this.touchX;
        final int scrollX = getScrollX();
        final boolean scrolled = scrolling;
        final boolean typedWordValid = highlightFirst;

        // Centres the text baseline vertically: with height 60, text size 40 and ascent -37, y =
        // (60 - 40) / 2 + 37 = 47.
        final int y = (int) (((height - paint.getTextSize()) / 2) - paint.ascent());
        for (int i = 0; i < count; i++) {
            String suggestion = candidates.get(i);
            float textWidth = paint.measureText(suggestion);
            // Each word gets 60 pixels of padding on both sides: a measured width of 80.4 gives 80
            // + 120 = 200.
            final int wordWidth = (int) textWidth + 60 * 2;

            itemStarts[i] = x;
            itemWidths[i] = wordWidth;

            paint.setColor(normalColor);
            // The hit test runs in content coordinates: touchX 50 with scrollX 300 gives 350,
            // which lies in the word starting at 200 with width 200.
            if (touchX + scrollX >= x && touchX + scrollX < x + wordWidth && !scrolled) {
                if (canvas != null) {
                    canvas.translate(x, 0);
                    highlightDrawable.setBounds(0, bgPadding.top, wordWidth, height);
                    highlightDrawable.draw(canvas);
                    canvas.translate(-x, 0);
                }
                pressedIndex = i;
            }
            if (canvas != null) {
                // The chosen word is drawn bold in otherColor. Word 0 keeps normalColor when it is
                // not the chosen one, and every later word uses textColor.
                if ((i == 1 && !typedWordValid) || (i == 0 && typedWordValid)) {
                    paint.setFakeBoldText(true);
                    paint.setColor(otherColor);
                } else if (i != 0) {
                    paint.setColor(textColor);
                }
                canvas.drawText(suggestion, x + 60, y, paint);
                paint.setColor(textColor);
                // A divider is drawn in textColor at each word's right edge, offset half a pixel
                // so the line sits on a pixel centre.
                canvas.drawLine(x + wordWidth + 0.5f, bgPadding.top, x + wordWidth + 0.5f, height + 1, paint);
                // Fake bold is cleared so the next word is not drawn bold.
                paint.setFakeBoldText(false);
            }
            x += wordWidth;
        }
        contentWidth = x;

        // animate the scroll position towards the target in steps of 20px
        if (targetScroll != getScrollX()) {
            int currentScroll = getScrollX();
            if (targetScroll > currentScroll) {
                currentScroll += 20;
                if (currentScroll >= targetScroll) {
                    currentScroll = targetScroll;
                    requestLayout();
                }
            } else {
                currentScroll -= 20;
                if (currentScroll <= targetScroll) {
                    currentScroll = targetScroll;
                    requestLayout();
                }
            }
            scrollTo(currentScroll, getScrollY());
            invalidate();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width follows the parent's spec, and 50 is used only when the spec leaves the size
        // open.
        int measuredWidth = resolveSize(50, widthMeasureSpec);

        final Rect padding = new Rect();
        final Drawable background = this.highlightDrawable;
        background.getPadding(padding);
        int textHeight = (int) paint.getTextSize();
        // The height fits one line of text plus the highlight's padding and the gap: 4 pixels of
        // padding top and bottom, 40-pixel text and a 16-pixel gap ask for 64.
        int desiredHeight = padding.bottom + textHeight
                + gap + padding.top;

        setMeasuredDimension(measuredWidth, resolveSize(desiredHeight,
                heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // A drag consumed by the detector returns early, so touchX and pressedIndex stay unchanged
        // during the scroll.
        if (gestureDetector.onTouchEvent(me)) {
            return true;
        }

        int action = me.getAction();
        int y = (int) me.getY();
        touchX = (int) me.getX();

        switch (action) {
            case android.view.MotionEvent.ACTION_DOWN:
                // A fresh touch clears the drag flag so this tap can highlight and pick a word.
                scrolling = false;
                break;
            case android.view.MotionEvent.ACTION_MOVE:
                // Sliding to or above the top edge picks the pressed word at once and then clears
                // pressedIndex.
                if (y <= 0) {
                    if (pressedIndex >= 0) {
                        service.pickSuggestion(pressedIndex);
                        pressedIndex = -1;
                    }
                }
                break;
            case android.view.MotionEvent.ACTION_UP:
                // A word is picked on lift only if no drag occurred. The touch state is then
                // cleared, so the next draw removes the highlight.
                if (!scrolling) {
                    if (pressedIndex >= 0) {
                        service.pickSuggestion(pressedIndex);
                    }
                }
                pressedIndex = -1;
                touchX = -1;
                invalidate();
                requestLayout();
                break;
        }
        // pressedIndex is recomputed only in onDraw, so invalidating here lets the next draw map
        // the new touchX to a word.
        invalidate();
        return true;
    }

    public void setService(ServiceIKeyboard listener) {
        // Must be set before any touch can pick a word, since service is called without a null
        // check.
        service = listener;
    }
}
