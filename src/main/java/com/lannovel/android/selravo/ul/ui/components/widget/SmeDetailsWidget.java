/*
 * Fills the container with the detail sections of a service listing, in this order. First comes
 * one row per attribute that has values. Next is a "PRESENT IN" flow of locality chips, followed
 * by a service description that can be expanded and collapsed. Last, when showImageGallery is set,
 * a gallery previews up to four images and opens the full list in ImageViewerActivity on tap. Each
 * setData call appends views to the container, and nothing is removed first.
 */
package com.lannovel.android.selravo.ul.ui.components.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovel.android.selravo.base.widgets.FlowLayout;
import com.lannovel.android.selravo.ul.R;
import com.lannovel.android.selravo.ul.models.remote.smelisting.AttList;
import com.lannovel.android.selravo.ul.models.remote.smelisting.PreferredLocality;
import com.lannovel.android.selravo.ul.models.remote.smelisting.Service;
import com.lannovel.android.selravo.ul.ui.activity.ImageViewerActivity;
import com.lannovel.android.selravo.ul.ui.activity.LocalityListingActivity;
import com.lannovel.android.selravo.ul.utils.DataUtils;
import com.lannovel.android.selravo.ul.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SmeDetailsWidget extends LinearLayout {

    /**
     * Read only inside setData, so it must be set before that call to take effect.
     */
    public boolean showImageGallery;

    public SmeDetailsWidget(Context context) {
        super(context);
    }

    public SmeDetailsWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SmeDetailsWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SmeDetailsWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setData(Service service) {
        // A null service adds nothing.
        if(service == null) {
            return;
        }
        final LinearLayout layoutContainer = findViewById(R.id.container);

        List<AttList> attLists = service.getAttList();
        if (attLists != null) {
            for (AttList attList : service.getAttList()) {
                // Attributes with a null or empty value list produce no row.
                if (attList.getValues() == null || attList.getValues().isEmpty()) {
                    continue;
                }
                String title = attList.getName();
                // The list's toString form with brackets stripped. For example, values [A, B] give
                // "[A, B]" and then "A, B". Any brackets inside the values themselves are removed
                // too.
                String subTitle = attList.getValues().toString().replace("[", "").replace("]", "");

                View item = null;
                // A list holding a single null value prints as "[null]", which becomes "null", so
                // the literal check skips it.
                if (!TextUtils.isEmpty(subTitle) && !"null".equals(subTitle)) {
                    item = LayoutInflater.from(getContext()).inflate(R.layout.services_details_item, this, false);
                    TextView titleView = item.findViewById(R.id.title);
                    TextView subTitleView = item.findViewById(R.id.subTitle);
                    titleView.setText(title);
                    subTitleView.setText(subTitle);
                }

                if (item != null) {
                    layoutContainer.addView(item);
                }
            }
        }


        // presence localities
        View descView = null;
        List<PreferredLocality> preferredLocalities = service.getPreferredLocalities();
        // A null list skips the section entirely. An empty list still adds the "PRESENT IN" title
        // with no chips.
        if (preferredLocalities == null) {
            descView = null;
        } else {
            View item = LayoutInflater.from(getContext()).inflate(R.layout.services_city_flow_view, this, false);
            TextView titleView = item.findViewById(R.id.title);
            titleView.setText("PRESENT IN");
            FlowLayout cityFlowContainer = item.findViewById(R.id.city_flow_container);

            int marginPixel = getResources().getDimensionPixelSize(R.dimen.input_email_margin_top);

            // One params object, with end and bottom margins of marginPixel, is shared by every
            // chip in the loop.
            FlowLayout.LayoutParams layoutParamsTextView = new FlowLayout.LayoutParams(new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT));
            layoutParamsTextView.gravity = Gravity.CENTER;
            layoutParamsTextView.setMargins(0, 0, marginPixel, marginPixel);
            for (PreferredLocality preferredLocality : preferredLocalities) {
                TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.services_city_flow_item, this, false);

                textView.setLayoutParams(layoutParamsTextView);
                String text = DataUtils.getLocalityDisplayName(preferredLocality);
                textView.setText(text);
                textView.setTag(preferredLocality);
                // A chip is clickable only when its display name differs from the plain city name.
                // Chips that show just the city open nothing.
                if (!TextUtils.equals(text, preferredLocality.getCity())) {
                    textView.setOnClickListener(new OnClickListener() {
                        @Override public void onClick(View v) {
                            // The locality is read back from the view tag rather than captured
                            // from the loop, which set it with setTag above.
                            PreferredLocality preferredLocality = (PreferredLocality) v.getTag();
                            Intent intent = new Intent(getContext(), LocalityListingActivity.class);
                            intent.putExtra("locality_data", preferredLocality);
                            getContext().startActivity(intent);
                        }
                    });
                }
                cityFlowContainer.addView(textView);
            }
            descView = item;
        }

        if (descView != null) {
            layoutContainer.addView(descView);
        }

        //services description
        descView = null;
        // The description is trimmed so that text made only of whitespace counts as empty and adds
        // no section.
        String servicesDesc = DataUtils.getServiceDescription(service);
        if (servicesDesc != null) {
            servicesDesc = servicesDesc.trim();
        }
        if (!TextUtils.isEmpty(servicesDesc)) {
            descView = LayoutInflater.from(getContext()).inflate(R.layout.services_details_item, this, false);
            final TextView titleView = descView.findViewById(R.id.title);
            final TextView subTitleView = descView.findViewById(R.id.subTitle);
            final TextView viewMoreView = descView.findViewById(R.id.view_more);
            titleView.setText("SERVICE DETAILS");
            subTitleView.setText(servicesDesc);
            subTitleView.setMaxLines(3);
            // Truncation can only be measured after the text is laid out, so the check is posted.
            // Read-more appears only when three lines are not enough.
            subTitleView.post(new Runnable() {
                @Override public void run() {
                    if (Utils.isTextTruncated(subTitleView)) {
                        viewMoreView.setVisibility(View.VISIBLE);
                        viewMoreView.setText(R.string.read_more);
                        viewMoreView.setOnClickListener(new OnClickListener() {
                            @Override public void onClick(View v) {
                                // The tag acts as the expanded flag. A null or false tag expands
                                // to all lines and records true. A true tag collapses back to
                                // three lines and records false.
                                if (viewMoreView.getTag() == null || !(Boolean) viewMoreView.getTag()) {
                                    subTitleView.setMaxLines(Integer.MAX_VALUE);
                                    viewMoreView.setText(R.string.read_less);
                                    viewMoreView.setTag(true);
                                } else if ((Boolean) viewMoreView.getTag()) {
                                    subTitleView.setMaxLines(3);
                                    viewMoreView.setText(R.string.read_more);
                                    viewMoreView.setTag(false);
                                }
                            }
                        });
                    }
                }
            });
        }
        if (descView != null) {
            layoutContainer.addView(descView);
        }

        if (showImageGallery) {

            HorizontalImageGallery imageGallery = findViewById(R.id.custom_horizontal_gallery);
            final ArrayList<String> imageUrls = DataUtils.getImageUrls(service);

            // An empty URL list hides the gallery. The return ends setData, but the gallery is the
            // last section, so nothing else is skipped.
            if (imageUrls.isEmpty()) {
                imageGallery.setVisibility(GONE);
                return;
            } else {
                imageGallery.setVisibility(VISIBLE);
            }

            final List<String> displayImageUrls = DataUtils.getDisplayImageUrls(imageUrls);

            // Fills at most four slots. The default branch handles i == 3, because the loop stops
            // before i reaches 4.
            for (int i = 0; i < displayImageUrls.size() && i < 4; i++) {
                switch (i) {
                    case 0:
                        HorizontalImageGallery.loadImage(imageGallery.image1View, displayImageUrls.get(0));
                        break;

                    case 1:
                        HorizontalImageGallery.loadImage(imageGallery.image2View, displayImageUrls.get(1));
                        break;

                    case 2:
                        HorizontalImageGallery.loadImage(imageGallery.image3View, displayImageUrls.get(2));
                        break;

                    default:
                        HorizontalImageGallery.loadImage(imageGallery.image4View, displayImageUrls.get(3));
                        break;
                }
            }

            // The caption counts the images beyond the four shown. For example, seven display URLs
            // give "+ 3".
            if (displayImageUrls.size() > 4) {
                imageGallery.captionView.setVisibility(View.VISIBLE);
                imageGallery.captionView.setText("+ " + (displayImageUrls.size() - 4));
            }

            imageGallery.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View view) {
                    Intent intent = new Intent(getContext(), ImageViewerActivity.class);
                    // The viewer receives the full imageUrls list rather than the display list,
                    // and always starts at index 0.
                    intent.putStringArrayListExtra("args_url_list", imageUrls);
                    intent.putExtra("args_cur_index", 0);

                    getContext().startActivity(intent);

                }
            });
        }
    }
}
