/*
 * Wraps children into rows. onMeasure and onLayout each apply the same row-breaking rule to
 * measured width plus margins, so the two passes must agree on where rows break. GONE children are
 * skipped in both. checkLayoutParams accepts only FlowLayout.LayoutParams, and the generate
 * methods convert other params so margins and gravity carry over.
 */
package com.lannovel.android.selravo.base.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new row where the next child would not fit
 * the width. A row is as tall as its tallest child; a child's vertical gravity places it within
 * its row.
 */
public class FlowLayout extends ViewGroup {

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        /**
         * onLayout reads only the vertical bits, so horizontal gravity has no effect; NO_GRAVITY
         * places the child at the top of its row.
         */
        public int gravity = Gravity.NO_GRAVITY;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Copies the size, and the margins and gravity where the source has them.
         */
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof MarginLayoutParams) {
                MarginLayoutParams margins = (MarginLayoutParams) source;
                setMargins(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
            }
            if (source instanceof LayoutParams) {
                gravity = ((LayoutParams) source).gravity;
            }
        }
    }

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an unbounded width no child ever forces a break, so all children stay in one row.
        int maxRowWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int rowWidth = 0;
        int rowHeight = 0;
        int widest = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Zero used width and height means each child is measured against the whole area, not
            // against the space left in its row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            int childHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
            // The rowWidth > 0 check puts a child wider than the row on a row of its own instead
            // of leaving an empty row before it. For example, with a 300-pixel row, children of
            // 120, 120 and 100 give rows of 240 and 100.
            if (rowWidth > 0 && rowWidth + childWidth > maxRowWidth) {
                height += rowHeight;
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
            widest = Math.max(widest, rowWidth);
        }
        height += rowHeight;
        // resolveSize clips the wanted size to an AT_MOST limit and gives way to an EXACTLY one.
        int width = resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows are rebuilt from the width given to layout, so they match the measure pass only
        // when that width equals the measured one.
        int maxRowWidth = r - l - getPaddingLeft() - getPaddingRight();
        int rowStart = 0;
        int rowTop = getPaddingTop();
        while (rowStart < getChildCount()) {
            // First find where the row ends and how tall it is, then place its children.
            int rowEnd = rowStart;
            int rowWidth = 0;
            int rowHeight = 0;
            // The loop stops on the first child that would overflow and leaves rowEnd there, so
            // that child starts the next row. A row always takes at least one visible child, so
            // the outer loop always advances.
            for (; rowEnd < getChildCount(); rowEnd++) {
                View child = getChildAt(rowEnd);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                int childWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
                if (rowWidth > 0 && rowWidth + childWidth > maxRowWidth) {
                    break;
                }
                rowWidth += childWidth;
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + params.topMargin + params.bottomMargin);
            }
            int left = getPaddingLeft();
            for (int i = rowStart; i < rowEnd; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                // space is the room left in the row beside the child. For example, a 40-pixel
                // child in a 60-pixel row with no margins has space 20, so CENTER_VERTICAL moves
                // it down 10 and BOTTOM moves it down 20.
                int space = rowHeight - child.getMeasuredHeight() - params.topMargin - params.bottomMargin;
                int top = rowTop + params.topMargin;
                switch (params.gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                    case Gravity.CENTER_VERTICAL:
                        top += space / 2;
                        break;
                    case Gravity.BOTTOM:
                        top += space;
                        break;
                    default:
                        break;
                }
                // Both margins are added around each child, matching the widths summed when the
                // row was found.
                left += params.leftMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + params.rightMargin;
            }
            rowTop += rowHeight;
            rowStart = rowEnd;
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }
}
