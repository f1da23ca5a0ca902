/*
 * Acts as a tappable search box. After inflation it sets a default hint and listens for taps on
 * the inner search field layout. Each tap is forwarded to clickListener with the tapped view
 * tagged with content, so the listener can read it from getTag. Both public fields are set by the
 * caller.
 */
package com.lannovel.android.selravo.component.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.model.components.SearchFieldData;

public class SearchFieldComponent extends LinearLayout implements View.OnClickListener{
    private TextView hintText;
    public View.OnClickListener clickListener;
    public SearchFieldData.Content content;

    public SearchFieldComponent(Context context) {
        super(context);
    }

    public SearchFieldComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchFieldComponent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SearchFieldComponent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hintText = findViewById(R.id.hint_text);
        RelativeLayout layout = findViewById(R.id.services_home_searchfield);
        layout.setOnClickListener(this);
        setHintText("Find expert e.g. Interior Design, Painting, Cook");
    }

    public void setHintText(String text){
        // The null check turns a call made before onFinishInflate into a no-op instead of a crash.
        if(hintText != null) {
            hintText.setHint(text);
        }
    }

    @Override
    public void onClick(View v) {
       if(clickListener != null){
           // The tag is written only when a listener exists, and content may still be null here.
           v.setTag(content);
           clickListener.onClick(v);
       }
    }
}
