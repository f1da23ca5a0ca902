/*
 * Binds an action-card view from JSON component data. The title, button text and image URL come
 * from the content, optional config colors restyle the action button, and a button click opens the
 * content's URL through UrlHandler. Colors are applied only when both the title text color and the
 * button background color are non-empty.
 */
package com.lannovel.android.selravo.component.handlers;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.component.ComponentFactory;
import com.lannovel.android.selravo.component.widget.SundaramActionComponent;
import com.lannovel.android.selravo.instaconnect.helpers.GsonHelper;
import com.lannovel.android.selravo.model.components.Component;
import com.lannovel.android.selravo.model.components.SundaramData;
import com.lannovel.android.selravo.utils.DrawableUtils;
import com.lannovel.android.selravo.utils.Utils;

import java.lang.ref.WeakReference;

public class SundaramComponentHandler implements ComponentFactory.ComponentHandler {

    @Override
    public final void handle(final WeakReference<Activity> activityRef, View componentView, Component component) throws Exception {
        SundaramActionComponent sundaramComponent = (SundaramActionComponent) componentView;
        final SundaramData data = GsonHelper.fromJson(component.getJsonData(), SundaramData.class);

        // The parsed data and its content are used without null checks, so both must be present in
        // the JSON.
        sundaramComponent.setTitle(data.getContent().getTitle());
        sundaramComponent.setActionBtnText(data.getContent().getActionBtnText());
        sundaramComponent.setImageUrl(data.getContent().getImageUrl());

        if (data.getConfig() != null) {
            String textColor = data.getConfig().getTitleTextColor();
            String backGroundColor = data.getConfig().getBtnBackgroundColor();
            LogUtils.logDebug(sundaramComponent.logTag);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such
            // as #ZZZZZZ, and that exception leaves handle before the click listener is set.
            if (!TextUtils.isEmpty(textColor) && !TextUtils.isEmpty(backGroundColor)) {
                sundaramComponent.actionButton.setTextColor(Color.parseColor(textColor));

                // A 2 dp corner radius is converted to pixels for the current screen density.
                int cornerRadius = Utils.dpToPx(sundaramComponent.getContext(), 2.0F);
                GradientDrawable backGround = new GradientDrawable();
                backGround.setShape(GradientDrawable.RECTANGLE);
                backGround.setCornerRadius(cornerRadius);
                backGround.setColor(Color.parseColor(backGroundColor));
                // The button background becomes a ripple drawable built from the configured
                // background color.
                Drawable rippleBackground = DrawableUtils.createRippleBackground(
                        Color.parseColor(backGroundColor));
                sundaramComponent.actionButton.setBackgroundDrawable(rippleBackground);
            }
        }

        sundaramComponent.setActionBtnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (activityRef.get() != null) {
                    UrlHandler.openUrl(activityRef.get(),data.getContent().getUrlKey());
                }
            }
        });
    }
}
