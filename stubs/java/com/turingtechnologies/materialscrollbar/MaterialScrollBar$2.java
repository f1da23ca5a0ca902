/*
 * Stand-in (materialscrollbar, see MaterialScrollBar): the layout listener the app creates by the
 * library's generated name; once the bar is laid out it sets the indicator and removes itself.
 */
package com.turingtechnologies.materialscrollbar;

import android.view.View;

public class MaterialScrollBar$2 implements View.OnLayoutChangeListener {

    private final MaterialScrollBar bar;
    private final AlphabetIndicator indicator;

    public MaterialScrollBar$2(MaterialScrollBar bar, AlphabetIndicator indicator) {
        this.bar = bar;
        this.indicator = indicator;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        bar.removeOnLayoutChangeListener(this);
        bar.a(indicator, false);
    }
}
