package com.lannovel.android.selravo.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.FloatRange;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Adds a gap to the right of each item in a horizontal list, with an extra inset at the start and
 * end, and draws a vertical line in each gap.
 */
public class HorizontalSeparatorDecoration
  extends RecyclerView.ItemDecoration
{
  private float topOffset;
  private float bottomOffset;
  private final Paint paint = new Paint();
  private float edgeInset;
  private final Paint shadowPaint;
  
  /**
   * First argument is the gap and line width (must be > 0); second is the start/end inset in
   * pixels.
   */
  public HorizontalSeparatorDecoration(@FloatRange(from=0.0D, fromInclusive=false) float paramFloat1, float paramFloat2)
  {
    this.paint.setColor(0);
    this.paint.setStrokeWidth(paramFloat1);
    this.edgeInset = paramFloat2;
    this.shadowPaint = null;
  }
  
  @Override
  public void getItemOffsets(Rect paramRect, View paramView, RecyclerView paramRecyclerView, RecyclerView.State paramState)
  {
    // Width 2 and inset 16 give first (16,0,2,0), middle (0,0,2,0), last (0,0,16,0). A single item
    // takes the first-item branch.
    int i = ((RecyclerView.LayoutParams)paramView.getLayoutParams()).getViewAdapterPosition();
    if (i < paramState.getItemCount())
    {
      if (i == 0)
      {
        paramRect.set((int)this.edgeInset, 0, (int)this.paint.getStrokeWidth(), 0);
        return;
      }
      if (i == paramState.getItemCount() - 1)
      {
        paramRect.set(0, 0, (int)this.edgeInset, 0);
        return;
      }
      paramRect.set(0, 0, (int)this.paint.getStrokeWidth(), 0);
    }
  }
  
  @Override
  public void onDraw(Canvas paramCanvas, RecyclerView paramRecyclerView, RecyclerView.State paramState)
  {
    // Half the width puts the line in the middle of the gap; width 4 draws at right + 2.
    int i = (int)(this.paint.getStrokeWidth() / 2.0F);
    for (int j = 0; j < paramRecyclerView.getChildCount(); j++)
    {
      View localView = paramRecyclerView.getChildAt(j);
      if (((RecyclerView.LayoutParams)localView.getLayoutParams()).getViewAdapterPosition() < paramState.getItemCount())
      {
        if (this.shadowPaint != null) {
          paramCanvas.drawLine(i + localView.getRight(), localView.getTop(), i + localView.getRight(), localView.getBottom(), this.shadowPaint);
        }
        // topOffset and bottomOffset shorten the line; this class never changes them from 0.
        paramCanvas.drawLine(i + localView.getRight(), this.topOffset + localView.getTop(), i + localView.getRight(), localView.getBottom() - this.bottomOffset, this.paint);
      }
    }
  }
}
