/*
 * A layout with four image slots and a caption view, found after inflation. They are held in
 * package-visible fields so other classes in this package can fill them.
 */
package com.lannovel.android.selravo.ul.ui.components.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovel.android.selravo.base.widgets.LannovelImageView;
import com.lannovel.android.selravo.ul.R;

public class HorizontalImageGallery extends LinearLayout {
    /**
     * These stay null until onFinishInflate runs. They map to item_1 through item_4 in the layout.
     */
    LannovelImageView image1View, image2View, image3View, image4View;
    TextView captionView;

    public HorizontalImageGallery(Context context) {
        super(context);
    }

    public HorizontalImageGallery(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalImageGallery(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HorizontalImageGallery(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        image1View = findViewById(R.id.item_1);
        image2View = findViewById(R.id.item_2);
        image3View = findViewById(R.id.item_3);
        image4View = findViewById(R.id.item_4);

        captionView = findViewById(R.id.item_text);
    }

    /**
     * Loads the URL into the given slot with a null callback, so a failed load is not reported to
     * this class.
     */
    static void loadImage(LannovelImageView view, String url) {
        view.loadImage(url, null);
    }
}
