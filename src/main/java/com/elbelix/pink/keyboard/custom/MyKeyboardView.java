/*
 * Draws a custom-skinned soft keyboard by painting every key itself in onDraw, instead of
 * KeyboardView's own key rendering. For each key, the first key code selects a background drawable
 * and a label, hint digit or icon. The skin is held in public int fields of resource ids and
 * colors. The setter methods fill these fields, and onDraw reads them back on every draw, so the
 * setters need to run before the keyboard is first shown. The typeface is loaded at construction
 * from an asset font named in settings and can be swapped later with setTypeface. A long press on
 * the cancel key is turned into a custom key event for the listener.
 */
package com.elbelix.pink.keyboard.custom;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.KeyEvent;

import app.prefs.SettingsPrefs;

public class MyKeyboardView extends KeyboardView {
    public static final String DEFAULT_FONT = "Roboto-Regular.ttf";
    /**
     * Drawable and icon fields hold resource ids. They are resolved with getResources() on every
     * onDraw, so a new id appears as soon as the view redraws.
     */
    public int actionKeyDrawable;
    public int actionTextColor;
    public Context context;
    public int deleteIconRes;
    public int deleteKeyDrawable;
    public int doneIconRes;
    /**
     * Display density scale. onDraw multiplies it by dp sizes to get text sizes in pixels.
     */
    public float density;
    public int enterIconRes;
    public int enterKeyDrawable;
    public String fontName;
    public int keyDrawable;
    public int pressedKeyDrawable;
    public int pressedSpaceKeyDrawable;
    public int shiftIconRes;
    public int shiftKeyDrawable;
    /**
     * Recomputed from density at the start of each onDraw. Only onDraw reads it.
     */
    public int smallTextSize;
    public int spaceKeyDrawable;
    public int spaceTextColor;
    /**
     * This typeface is shared by all four paints built in onDraw.
     */
    public Typeface tf;
    public int textColor;

    public void setTextColors(int textColor, int actionTextColor) {
        this.textColor = textColor;
        this.actionTextColor = actionTextColor;
        // invalidate schedules onDraw so the new colors show at once.
        invalidate();
    }

    public void setIconResources(int deleteIconRes, int doneIconRes, int shiftIconRes, int enterIconRes) {
        this.deleteIconRes = deleteIconRes;
        this.doneIconRes = doneIconRes;
        this.shiftIconRes = shiftIconRes;
        this.enterIconRes = enterIconRes;
        invalidate();
    }

    /**
     * There is no invalidate here, so the new color shows only when the view next redraws for
     * another reason.
     */
    public void setColorTextSpace(int spaceTextColor) {
        this.spaceTextColor = spaceTextColor;
    }

    public void setKeyDrawables(int i, int deleteKeyDrawable, int actionKeyDrawable, int shiftKeyDrawable, int i2, int i3, int i4, int enterKeyDrawable) {
        this.deleteKeyDrawable = deleteKeyDrawable;
        this.actionKeyDrawable = actionKeyDrawable;
        this.shiftKeyDrawable = shiftKeyDrawable;
        this.enterKeyDrawable = enterKeyDrawable;
        invalidate();
    }

    public void setKeyBackgrounds(int keyDrawable, int pressedKeyDrawable) {
        this.keyDrawable = keyDrawable;
        this.pressedKeyDrawable = pressedKeyDrawable;
        invalidate();
    }

    /**
     * Like setColorTextSpace, this does not invalidate, so the new backgrounds appear on the next
     * redraw.
     */
    public void setSpaceKeyBackgrounds(int spaceKeyDrawable, int pressedSpaceKeyDrawable) {
        this.spaceKeyDrawable = spaceKeyDrawable;
        this.pressedSpaceKeyDrawable = pressedSpaceKeyDrawable;
    }

    public MyKeyboardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Both constructors set density, context and typeface the same way, so any change must be
        // made in both.
        this.density = getContext().getResources().getDisplayMetrics().density;
        this.context = context;
        // The font file name is read under the "selectedFont" key; until a font is chosen the
        // first font of the settings list is used.
        this.fontName = SettingsPrefs.getString(this.context, "selectedFont", DEFAULT_FONT);
        // The font is loaded from the fonts_style asset folder, so the stored name must match an
        // asset file there.
        this.tf = Typeface.createFromAsset(context.getAssets(), "fonts_style/" + this.fontName);
    }

    public MyKeyboardView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.density = getContext().getResources().getDisplayMetrics().density;
        this.context = context;
        this.fontName = SettingsPrefs.getString(this.context, "selectedFont", DEFAULT_FONT);
        this.tf = Typeface.createFromAsset(context.getAssets(), "fonts_style/" + this.fontName);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Four paints are built on each draw: small hint text, key labels, action text and space
        // text. All are centered, so the x passed to drawText is the text's midpoint.
        Paint paint = new Paint();
        Paint.Align align = Paint.Align.CENTER;
        paint.setTextAlign(align);
        // Converts dp to pixels with rounding: density 2.0 gives 20.5, which the cast cuts to 20
        // px. The 19 dp paints below give 38 px at the same density.
        this.smallTextSize = (int) ((this.density * 10.0f) + 0.5f);
        paint.setTextSize(this.smallTextSize);
        paint.setTypeface(this.tf);
        paint.setColor(this.textColor);
        Paint paint2 = new Paint();
        paint2.setTextAlign(align);
        paint2.setTextSize((int) ((this.density * 19.0f) + 0.5f));
        paint2.setTypeface(this.tf);
        paint2.setColor(this.textColor);
        Paint paint3 = new Paint();
        paint3.setTextAlign(align);
        paint3.setTextSize((int) ((this.density * 19.0f) + 0.5f));
        paint3.setTypeface(this.tf);
        paint3.setColor(this.actionTextColor);
        Paint paint4 = new Paint();
        paint4.setTextAlign(align);
        // Only the space-key text is anti-aliased.
        paint4.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint4.setTextSize((int) ((this.density * 19.0f) + 0.5f));
        paint4.setTypeface(this.tf);
        paint4.setColor(this.spaceTextColor);
        // super.onDraw is never called, so this loop paints the whole keyboard. A key with neither
        // a label nor a handled icon code stays blank.
        for (Keyboard.Key key : getKeyboard().getKeys()) {
            if (key.label != null) {
                // Keys with a label are split three ways by their first code: ordinary keys
                // (neither 32, KEYCODE_MODE_CHANGE nor 46), the space key (32), and
                // KEYCODE_MODE_CHANGE or 46 ('.'), which share the action background
                // and action text color.
                if (key.codes[0] != 32 && key.codes[0] != Keyboard.KEYCODE_MODE_CHANGE && key.codes[0] != 46) {
                    // The pressed flag is set by KeyboardView while a key is touched, and it
                    // selects the pressed background here.
                    if (key.pressed) {
                        Drawable drawable = getResources().getDrawable(this.pressedKeyDrawable);
                        drawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                        drawable.draw(canvas);
                    } else {
                        Drawable drawable = getResources().getDrawable(this.keyDrawable);
                        drawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                        drawable.draw(canvas);
                    }
                    // Small digit hints in the top-right corner of the first letter row
                    if (key.label.equals("q")) {
                        // The hint position uses width/5 in integer math and width/3.3 as a float.
                        // For a 100 px wide key at x 0, y 0, the digit centers at x 80 with its
                        // baseline near y 30.3.
                        canvas.drawText("1", (key.x + key.width) - (key.width / 5), key.y + (key.width / 3.3f), paint);
                    } else if (key.label.equals("w")) {
                        canvas.drawText("2", (key.x + key.width) - (key.width / 5), key.y + (key.width / 3.3f), paint);
                    } else if (key.label.equals("e")) {
                        canvas.drawText("3", (key.x + key.width) - (key.width / 5), key.y + (key.width / 3.3f), paint);
                    } else if (key.label.equals("r")) {
                        canvas.drawText("4", (key.x + key.width) - (key.width / 5), key.y + (key.width / 3.3f), paint);
                    } else if (key.label.equals("t")) {
                        canvas.drawText("5", (key.x + key.width) - (key.width / 5), key.y + (key.width / 3.3f), paint);
                    } else if (key.label.equals("y")) {
                        canvas.drawText("6", (key.x + key.width) - (key.width / 5), key.y + (key.width / 3.3f), paint);
                    } else if (key.label.equals("u")) {
                        canvas.drawText("7", (key.x + key.width) - (key.width / 5), key.y + (key.width / 3.3f), paint);
                    } else if (key.label.equals("i")) {
                        canvas.drawText("8", (key.x + key.width) - (key.width / 5), key.y + (key.width / 3.3f), paint);
                    } else if (key.label.equals("o")) {
                        canvas.drawText("9", (key.x + key.width) - (key.width / 5), key.y + (key.width / 3.3f), paint);
                    }
                    // The label is centered at key.x + width/2 with its baseline at height/1.7.
                    // For a 120 px tall key, that baseline is about 70.6 px below the key top.
                    canvas.drawText(key.label.toString(), key.x + (key.width / 2), key.y + (key.height / 1.7f), paint2);
                } else if (key.codes[0] != Keyboard.KEYCODE_MODE_CHANGE && key.codes[0] != 46) {
                    // Space key
                    if (key.pressed) {
                        Drawable drawable = getResources().getDrawable(this.pressedSpaceKeyDrawable);
                        drawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                        drawable.draw(canvas);
                    } else {
                        Drawable drawable = getResources().getDrawable(this.spaceKeyDrawable);
                        drawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                        drawable.draw(canvas);
                    }
                    // The space label uses the anti-aliased paint with spaceTextColor instead of
                    // textColor.
                    canvas.drawText(key.label.toString(), key.x + (key.width / 2), key.y + (key.height / 1.7f), paint4);
                } else {
                    // Action keys have no pressed variant, so the same background is drawn in both
                    // states.
                    Drawable drawable = getResources().getDrawable(this.actionKeyDrawable);
                    drawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                    drawable.draw(canvas);
                    canvas.drawText(key.label.toString(), key.x + (key.width / 2), key.y + (key.height / 1.7f), paint3);
                }
            }
            // Only codes -111, -10, KEYCODE_DELETE and 10 draw in this pass. Icon bitmaps
            // are decoded from resources on every draw, and their offsets are fixed fractions of
            // the key size, tuned per icon.
            if (key.icon != null) {
                // Icons are checked separately from labels, so a key with both would have its icon
                // background painted over its label.
                int code = key.codes[0];
                if (code == -111) {
                    if (key.pressed) {
                        Drawable drawable = getResources().getDrawable(this.shiftKeyDrawable);
                        drawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                        drawable.draw(canvas);
                    } else {
                        Drawable drawable = getResources().getDrawable(this.shiftKeyDrawable);
                        drawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                        drawable.draw(canvas);
                    }
                    // The shift icon offset works out as follows: for a 100 by 120 key, x is key.x
                    // + 29.4 and y is key.y + 40, with height/3 done in integer math.
                    canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), this.shiftIconRes), key.x + (key.width / 3.4f), key.y + (key.height / 3), paint);
                } else if (code != -10) {
                    if (code == Keyboard.KEYCODE_DELETE) {
                        if (key.pressed) {
                            Drawable drawable = getResources().getDrawable(this.deleteKeyDrawable);
                            drawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                            drawable.draw(canvas);
                        } else {
                            Drawable drawable = getResources().getDrawable(this.deleteKeyDrawable);
                            drawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                            drawable.draw(canvas);
                        }
                        // The delete icon uses width/3 in integer math, so a 100 px key puts it 33
                        // px in from the left.
                        canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), this.deleteIconRes), key.x + (key.width / 3), key.y + (key.height / 3), paint);
                    } else if (code == 10) {
                        if (key.pressed) {
                            Drawable drawable = getResources().getDrawable(this.enterKeyDrawable);
                            drawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                            drawable.draw(canvas);
                        } else {
                            Drawable drawable = getResources().getDrawable(this.enterKeyDrawable);
                            drawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                            drawable.draw(canvas);
                        }
                        // The enter icon's x offset is width/2.6, for example 38.5 px on a 100 px
                        // key.
                        canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), this.enterIconRes), key.x + (key.width / 2.6f), key.y + (key.height / 3), paint);
                    }
                } else {
                    if (key.pressed) {
                        Drawable drawable = getResources().getDrawable(this.actionKeyDrawable);
                        drawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                        drawable.draw(canvas);
                    } else {
                        Drawable drawable = getResources().getDrawable(this.actionKeyDrawable);
                        drawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                        drawable.draw(canvas);
                    }
                    // The done icon's x offset is width/3.6, about 27.8 px on a 100 px key, and it
                    // is drawn with the hint paint.
                    canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), this.doneIconRes), key.x + (key.width / 3.6f), key.y + (key.height / 3), paint);
                }
            }
        }
    }

    @Override
    public boolean onKeyLongPress(int i, KeyEvent keyEvent) {
        // Hardware long presses are passed unchanged to KeyboardView.
        return super.onKeyLongPress(i, keyEvent);
    }

    @Override
    public boolean onLongPress(Keyboard.Key key) {
        // Only a long press on Keyboard.KEYCODE_CANCEL is intercepted. It is reported to the
        // listener as code -100 with no key codes, and returning true consumes the press. All
        // other keys keep the default long-press behavior.
        if (key.codes[0] != Keyboard.KEYCODE_CANCEL) {
            return super.onLongPress(key);
        }
        // An action listener must already be set on the view. The null argument stands in for the
        // key codes array.
        getOnKeyboardActionListener().onKey(-100, null);
        return true;
    }

    /**
     * Replaces the font used by all paints on the next draw. fontName keeps the value read in the
     * constructor.
     */
    public void setTypeface(Typeface typeface) {
        this.tf = typeface;
        invalidate();
    }
}
