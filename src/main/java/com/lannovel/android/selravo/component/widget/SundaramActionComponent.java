/*
 * Shows a promo row of a title, an image and an action button, all found by id after inflation.
 * The fields can be filled one at a time through the setters, or all at once through setData.
 * setData takes the title, the subtitle as the button text, and the image url from one item.
 * Button taps go to the listener given to setActionBtnClickListener.
 */
package com.lannovel.android.selravo.component.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.component.contract.WidgetTitleSubtitleItem;
import com.lannovel.android.selravo.base.widgets.LannovelImageView;

public class SundaramActionComponent extends RelativeLayout {

    public final String logTag = LogUtils.makeTag(SundaramActionComponent.class.getSimpleName());
    public TextView actionButton;
    private LannovelImageView imageView;
    private TextView titleView;

    public SundaramActionComponent(Context context) {
        super(context);
    }

    public SundaramActionComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SundaramActionComponent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SundaramActionComponent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(R.id.promo_title);
        actionButton = findViewById(R.id.promo_action);
        imageView = findViewById(R.id.promo_image);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }


    public void setActionBtnText(String title) {
        LogUtils.logDebug(logTag);
        actionButton.setText(title);
    }

    public void setImageUrl(String url) {
        // A null url becomes an empty string before loading, and in both image paths the
        // placeholder is set first.
        url = url != null ? url : "";
        imageView.placeholderResId = R.drawable.ic_shimmer_lannovel;
        imageView.load(url, null);
    }

    /**
     * content must be non-null. Its subtitle becomes the button label, not a second line of text.
     */
    public void setData(WidgetTitleSubtitleItem content){
        titleView.setText(content.getTitle());
        actionButton.setText(content.getSubTitle());
        String url = content.getUrl();
        url = url != null ? url : "";
        imageView.placeholderResId = R.drawable.ic_shimmer_lannovel;
        imageView.load(url, null);
    }

    /**
     * Only the button reacts to taps; the rest of the row gets no listener here.
     */
    public void setActionBtnClickListener(OnClickListener listener) {
        actionButton.setOnClickListener(listener);
    }
}
