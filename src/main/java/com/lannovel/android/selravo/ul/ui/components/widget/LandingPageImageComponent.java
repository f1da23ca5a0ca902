/*
 * A banner with an image, title and subtitle. It starts hidden and is revealed only by setTitle.
 * setBannerImage sets a default banner resource on the image view before loading the given URL.
 */
package com.lannovel.android.selravo.ul.ui.components.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovel.android.selravo.base.widgets.LannovelImageView;
import com.lannovel.android.selravo.ul.R;

public class LandingPageImageComponent extends RelativeLayout {

    private LannovelImageView imageView;
    private TextView titleView;
    private TextView subTitleView;

    public LandingPageImageComponent(Context context) {
        super(context);
    }

    public LandingPageImageComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LandingPageImageComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LandingPageImageComponent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleView = findViewById(R.id.title);
        subTitleView = findViewById(R.id.subTitle);
        imageView = findViewById(R.id.image);
        // Hidden after inflation, so the banner appears only once setTitle is called. setSubTitle
        // or setBannerImage alone never make it visible.
        setVisibility(View.GONE);
    }

    public void setBannerImage(String imageUrl) {
        // A null URL becomes an empty string, so loadImage never receives null.
        if (imageUrl == null)
            imageUrl = "";

        imageView.defaultImageResId = R.drawable.default_banner_interior_design;
        imageView.loadImage(imageUrl, null);
    }

    public void setTitle(String title) {
        setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    public void setSubTitle(String description) {
        subTitleView.setText(description);
    }
}
