/*
 * Stand-in for the materialscrollbar library (com.turingtechnologies.materialscrollbar), which no
 * registry serves: a small working scrollbar. It follows the RecyclerView beside it in its parent,
 * scrolls that list to where its handle is dragged and, while dragging, shows the indicator with
 * the letter the list's INameableAdapter gives for that row. The app calls the library's shortened
 * member names (a, n). It has no anonymous classes: MaterialScrollBar$2 is a class of its own.
 */
package com.turingtechnologies.materialscrollbar;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class MaterialScrollBar extends FrameLayout {

    /** The layout listener that sets the indicator once the bar is laid out (MaterialScrollBar$2). */
    public View.OnLayoutChangeListener n;

    private final View handle;
    private final Follower follower = new Follower();
    private AlphabetIndicator indicator;
    private RecyclerView recyclerView;

    public MaterialScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        handle = new View(context);
        handle.setBackgroundColor(0xFF757575);
        // A narrow bar at the list's edge: as wide as its handle, so the rows beside it take their touches.
        float density = getResources().getDisplayMetrics().density;
        addView(handle, new LayoutParams((int) (8 * density), (int) (48 * density)));
    }

    /** Sets the indicator shown beside the handle while it is dragged (addSpace is not used). */
    public void a(AlphabetIndicator indicator, boolean addSpace) {
        this.indicator = indicator;
        indicator.setVisibility(GONE);
        ((ViewGroup) getParent()).addView(indicator);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewGroup parent = (ViewGroup) getParent();
        for (int i = 0; i < parent.getChildCount() && recyclerView == null; i++) {
            if (parent.getChildAt(i) instanceof RecyclerView) {
                recyclerView = (RecyclerView) parent.getChildAt(i);
                recyclerView.addOnScrollListener(follower);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(follower);
            recyclerView = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RecyclerView.Adapter adapter = recyclerView == null ? null : recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            if (indicator != null) {
                indicator.setVisibility(GONE);
            }
            return true;
        }
        float fraction = Math.max(0, Math.min(1, event.getY() / getHeight()));
        int position = Math.round(fraction * (adapter.getItemCount() - 1));
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
        moveHandle(fraction);
        if (indicator != null && adapter instanceof INameableAdapter) {
            indicator.setText(String.valueOf(((INameableAdapter) adapter).a(position)));
            indicator.setVisibility(VISIBLE);
            indicator.setX(getX() - indicator.getWidth());
            indicator.setY(getY() + handle.getTranslationY());
        }
        return true;
    }

    private void moveHandle(float fraction) {
        handle.setTranslationY(fraction * (getHeight() - handle.getHeight()));
    }

    /** Keeps the handle where the list is scrolled to. */
    private final class Follower extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            int range = view.computeVerticalScrollRange() - view.computeVerticalScrollExtent();
            moveHandle(range <= 0 ? 0 : (float) view.computeVerticalScrollOffset() / range);
        }
    }
}
