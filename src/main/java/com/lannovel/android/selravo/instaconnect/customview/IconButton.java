/*
 * Button that centers its label together with a left icon, a right icon or both, by rewriting its
 * horizontal padding on each layout. Setting compound drawables records which sides hold an icon
 * and their summed intrinsic width, then requests a layout. onLayout measures the text with the
 * button's paint, adds icon width and icon padding, and splits the leftover width between the
 * sides. iconPadding is read from the IconButton styleable when the view is built with attributes,
 * and stays 0 with the context-only constructor.
 */
package com.lannovel.android.selravo.instaconnect.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.lannovel.android.selravo.R;

public class IconButton extends Button {

    /**
     * Gap in pixels between an icon and the text; onLayout counts it once per icon side.
     */
    protected int iconPadding;
    /**
     * Holds 0 until drawables are set, which matches no IconPosition constant, so onLayout falls
     * to its default branch.
     */
    protected int iconPosition;
    /**
     * No initializer, so a value assigned by the drawable override while the superclass
     * constructor runs is not reset afterwards.
     */
    protected int drawableWidth;

    Rect textBounds = new Rect();


    public IconButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    public IconButton(Context context) {
        super(context);
    }

    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        if (textBounds == null) {
            textBounds = new Rect();
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.IconButton);
        setIconPadding(a.getDimensionPixelSize(R.styleable.IconButton_iconPadding, 0));
        a.recycle();
    }

    public void setIconPadding(int padding) {
        this.iconPadding = padding;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int totalWidth;
        Paint p = getPaint();
        String label = getText().toString();
        p.getTextBounds(label, 0, label.length(), textBounds);
        int textWidth = textBounds.width();
        int padding = 0;

        // Example: a single 24 px left icon with iconPadding 8 gives 32; two icons totalling 48 px
        // give 48 + 16 = 64.
        int iconWidthAndPadding = (drawableWidth + iconPadding * (iconPosition == IconPosition.BOTH ? 2 : 1));
        totalWidth = iconWidthAndPadding + textWidth;

        // Half the width left over once icons, padding and text sit side by side; e.g. width 300
        // and totalWidth 132 give 150 - 66 = 84.
        int horizPadding = (int) (getWidth() / 2d - totalWidth / 2d);
        // With those numbers and iconPadding 8 this is -84 + 8 = -76.
        setCompoundDrawablePadding(-horizPadding + iconPadding);


        switch (iconPosition) {
            case IconPosition.BOTH:
                padding = horizPadding;
                setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
                break;
            case IconPosition.RIGHT:
                setPadding(0, getPaddingTop(), horizPadding, getPaddingBottom());
                break;
            case IconPosition.LEFT:
                setPadding(horizPadding, getPaddingTop(), 0, getPaddingBottom());
                break;
            case IconPosition.NONE:
            default:
                setPadding(0, getPaddingTop(), 0, getPaddingBottom());
        }


    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        if (left != null && right != null) {
            drawableWidth = left.getIntrinsicWidth() + right.getIntrinsicWidth();
            iconPosition = IconPosition.BOTH;
        } else if (left != null) {
            drawableWidth = left.getIntrinsicWidth();
            iconPosition = IconPosition.LEFT;
        } else if (right != null) {
            drawableWidth = right.getIntrinsicWidth();
            iconPosition = IconPosition.RIGHT;
        } else {
            iconPosition = IconPosition.NONE;
        }
        requestLayout();
    }

    /**
     * Plain int constants instead of an enum; values() returns a copy so callers cannot change the
     * shared array.
     */
    static final class IconPosition {
        public static final int NONE = 1;
        public static final int BOTH = 2;
        public static final int LEFT = 3;
        public static final int RIGHT = 4;
        private static final int[] allValues = {NONE, BOTH, LEFT, RIGHT};

        public static int[] values() {
            return allValues.clone();
        }
    }
}
