/*
 * A promotional card with an image, title and action button that stays hidden after inflation
 * until showPromo is called. The separate setters fill the title, button text and image without
 * changing visibility. showPromo reveals the card, sets both texts, loads a fixed banner and
 * attaches a click handler. That handler opens the business app or its market listing and records
 * a tracking event. Since a view keeps one click listener, a later setActionBtnClickListener or
 * showPromo call replaces whichever handler was attached before.
 */
package com.lannovel.android.selravo.ul.ui.components.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovel.android.selravo.base.manager.GATrackerContext;
import com.lannovel.android.selravo.base.utils.Utils;
import com.lannovel.android.selravo.base.widgets.LannovelImageView;
import com.lannovel.android.selravo.ul.R;

public class PromoActionComponent extends RelativeLayout {
    private LannovelImageView imageView;
    private TextView titleView;
    private TextView actionButton;

    public PromoActionComponent(Context context) {
        super(context);
    }

    public PromoActionComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PromoActionComponent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PromoActionComponent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleView = findViewById(R.id.promo_title);
        actionButton = findViewById(R.id.promo_action);
        imageView = findViewById(R.id.promo_image);
        setVisibility(View.GONE);
    }

    public void setTitle(String title){
        titleView.setText(title);
    }

    public void setActionBtnText(String text){
        actionButton.setText(text);
    }

    /**
     * The shimmer drawable is set as the default before loading, and a null URL becomes an empty
     * string.
     */
    public void setImageUrl(String imageUrl){
        if(imageUrl == null) imageUrl = "";
        imageView.defaultImageResId = R.drawable.ic_shimmer_lannovel;
        imageView.loadImage(imageUrl, null);
    }

    public final void showPromo(String promoTitle, String promoActionButton) {
        setVisibility(View.VISIBLE);
        titleView.setText(promoTitle);
        actionButton.setText(promoActionButton);
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the business app if installed, otherwise its store page
                if (Utils.isAppInstalled(getContext(), "com.lannovel.service.business")) {
                    Intent launchIntent = getContext().getPackageManager().getLaunchIntentForPackage("com.lannovel.service.business");
                    getContext().startActivity(launchIntent);
                } else {
                    // The market: URI hands the listing to whatever store app handles that scheme.
                    getContext().startActivity(new Intent(
                            Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.lannovel.service.business")));
                }
                // Recorded on every tap, whichever branch ran above.
                com.lannovel.android.selravo.ul.utils.Utils.getGATrackerContext().trackEvent(GATrackerContext.CODE.LIST_BUSINESS_BUTTON);
            }
        });

        // Always loads the same fixed banner URL, independent of any URL given to setImageUrl.
        imageView.defaultImageResId = R.drawable.ic_shimmer_lannovel;
        imageView.loadImage("https://images.example/promo/banner_1/1.png", null);
    }

    public void setActionBtnClickListener(OnClickListener listener) {
        actionButton.setOnClickListener(listener);
    }
}
