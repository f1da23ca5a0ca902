/*
 * Adds horizontal spacing between the items of a RecyclerView and draws a vertical line in each
 * gap. getItemOffsets reserves room to the right of every item equal to the stroke width, with
 * edgeInset at the outer edges, and onDraw draws the line centred in that room. The paint is
 * transparent, so the gaps show as empty space.
 */
package com.lannovel.android.selravo.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.FloatRange;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HorizontalSeparatorDecoration
  extends RecyclerView.ItemDecoration
{
  private float topOffset;
  private float bottomOffset;
  private final Paint paint = new Paint();
  private float edgeInset;
  private final Paint shadowPaint;
  
  public HorizontalSeparatorDecoration(@FloatRange(from=0.0D, fromInclusive=false) float lineWidth, float edgeInset)
  {
    this.paint.setColor(Color.TRANSPARENT);
    this.paint.setStrokeWidth(lineWidth);
    this.edgeInset = edgeInset;
    this.shadowPaint = null;
  }
  
  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
  {
    int position = ((RecyclerView.LayoutParams)view.getLayoutParams()).getViewAdapterPosition();
    // Positions at or beyond the item count get no offset.
    if (position < state.getItemCount())
    {
      if (position == 0)
      {
        // The first item also gets edgeInset on its left; with an inset of 16 and a stroke of 4
        // the rect is (16, 0, 4, 0). In a single-item list this case wins over the last-item case.
        outRect.set((int)this.edgeInset, 0, (int)this.paint.getStrokeWidth(), 0);
        return;
      }
      if (position == state.getItemCount() - 1)
      {
        // The last item ends with edgeInset instead of a separator gap.
        outRect.set(0, 0, (int)this.edgeInset, 0);
        return;
      }
      outRect.set(0, 0, (int)this.paint.getStrokeWidth(), 0);
    }
  }
  
  @Override
  public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state)
  {
    // Truncated to an int: a stroke of 5 gives 2, so the line's x is child.getRight() + 2, centred
    // in the 5-pixel gap.
    int halfWidth = (int)(this.paint.getStrokeWidth() / 2.0F);
    for (int j = 0; j < parent.getChildCount(); j++)
    {
      View child = parent.getChildAt(j);
      if (((RecyclerView.LayoutParams)child.getLayoutParams()).getViewAdapterPosition() < state.getItemCount())
      {
        if (this.shadowPaint != null) {
          canvas.drawLine(halfWidth + child.getRight(), child.getTop(), halfWidth + child.getRight(), child.getBottom(), this.shadowPaint);
        }
        canvas.drawLine(halfWidth + child.getRight(), this.topOffset + child.getTop(), halfWidth + child.getRight(), child.getBottom() - this.bottomOffset, this.paint);
      }
    }
  }
}
