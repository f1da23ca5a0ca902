/*
 * Sets a view's vertical translation through AnimatorProxy on legacy platforms and through the
 * view's own property otherwise.
 */
package com.lannovel.android.selravo.instaconnect.quickscroll;

import android.graphics.RectF;
import android.view.View;

import com.lannovel.android.selravo.instaconnect.quickscroll.animation.AnimatorProxy;

public final class ViewHelper {
    private ViewHelper() {
    }

    public static void setTranslationY(final View view, final float translationY) {
        if (AnimatorProxy.LEGACY) {
            AnimatorProxy proxy = AnimatorProxy.of(view);
            // Nothing is recomputed or invalidated when the value is unchanged.
            if (proxy.translationY != translationY) {
                final View v = proxy.view.get();
                if (v != null) {
                    // The old bounds must be captured before the new translation is stored, so the
                    // area the view leaves behind is known.
                    proxy.computeBounds(proxy.oldBounds, v);
                }

                proxy.translationY = translationY;

                final View v2 = proxy.view.get();
                if (v2 != null && v2.getParent() != null) {
                    final RectF rect = proxy.newBounds;
                    proxy.computeBounds(rect, v2);
                    // The union of old and new bounds is invalidated in the parent, rounded
                    // outward with floor and ceil so partly covered pixels are redrawn too.
                    rect.union(proxy.oldBounds);
                    ((View) v2.getParent()).invalidate(
                            (int) Math.floor(rect.left),
                            (int) Math.floor(rect.top),
                            (int) Math.ceil(rect.right),
                            (int) Math.ceil(rect.bottom));
                }
            }
        } else {
            view.setTranslationY(translationY);
        }
    }
}
