/*
 * Pre-draw hook for an AboutUsWidget. When the about text turns out to be truncated, it reveals
 * the view-more button and wires it to switch the text between unlimited lines and three lines.
 * The button's tag holds the expanded state as a Boolean, and null counts as collapsed.
 */
package com.lannovel.android.selravo.ul.ui.components.widget;

import android.view.View;
import android.view.ViewTreeObserver;

import com.lannovel.android.selravo.ul.R;
import com.lannovel.android.selravo.ul.utils.Utils;

public final class AboutUsReadMoreListener implements ViewTreeObserver.OnPreDrawListener {
    final AboutUsWidget widget;

    public AboutUsReadMoreListener(AboutUsWidget widget) {
        this.widget = widget;
    }

    @Override
    public final boolean onPreDraw() {
        // Returning true lets the draw go ahead. When the text fits, the button is left untouched.
        if (!Utils.isTextTruncated(widget.aboutUsText)) {
            return true;
        }

        widget.viewMoreButton.setVisibility(View.VISIBLE);
        widget.viewMoreButton.setText(R.string.read_more);
        widget.viewMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                // Toggles between the expanded and the collapsed (3 lines) text
                if (widget.viewMoreButton.getTag() == null || !(Boolean) widget.viewMoreButton.getTag()) {
                    widget.aboutUsText.setMaxLines(Integer.MAX_VALUE);
                    widget.viewMoreButton.setText(R.string.read_less);
                    widget.viewMoreButton.setTag(true);
                    return;
                }

                // Reached only when the tag is true. It collapses the text back to three lines and
                // clears the flag so the next click expands it again.
                if ((Boolean) widget.viewMoreButton.getTag()) {
                    widget.aboutUsText.setMaxLines(3);
                    widget.viewMoreButton.setText(R.string.read_more);
                    widget.viewMoreButton.setTag(false);
                }
            }
        });

        return true;
    }
}
