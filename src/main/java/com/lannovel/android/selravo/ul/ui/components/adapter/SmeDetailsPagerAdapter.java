/*
 * Feeds a ViewPager with one or two pages built from a provider listing. getCount decides whether
 * the second page exists by checking the public description. instantiateItem inflates the matching
 * widget for each position, adds it to the container and returns the view itself as the page key,
 * which isViewFromObject and destroyItem rely on.
 */
package com.lannovel.android.selravo.ul.ui.components.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannovel.android.selravo.ul.R;
import com.lannovel.android.selravo.ul.models.remote.smelisting.Data;
import com.lannovel.android.selravo.ul.ui.components.widget.AboutUsReadMoreListener;
import com.lannovel.android.selravo.ul.ui.components.widget.AboutUsWidget;
import com.lannovel.android.selravo.ul.ui.components.widget.SmeDetailsWidget;
import com.lannovel.android.selravo.ul.utils.DataUtils;

/**
 * The provider's "DETAILS" page (the service of the searched type: its attributes, localities,
 * description and gallery) and, when the provider describes itself, its "ABOUT US" page.
 */
public class SmeDetailsPagerAdapter extends PagerAdapter {

    private final Context context;
    private final Data data;
    private final String serviceType;

    public SmeDetailsPagerAdapter(Context context, Data data, String serviceType) {
        this.context = context;
        this.data = data;
        this.serviceType = serviceType;
    }

    @Override
    public int getCount() {
        // A missing content block gives a null description, which TextUtils.isEmpty treats like an
        // empty one, so the pager then has only the details page.
        return TextUtils.isEmpty(DataUtils.getPublicDescription(data.getSMEContentDetails())) ? 1 : 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "DETAILS" : "ABOUT US";
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page;
        if (position == 0) {
            SmeDetailsWidget detailsWidget = (SmeDetailsWidget) LayoutInflater.from(context).inflate(R.layout.sme_details_page, container, false);
            detailsWidget.showImageGallery = true;
            // getServiceForType matches the service name ignoring case and gives null when the
            // listing has no service of this type; that null goes straight to setData.
            detailsWidget.setData(DataUtils.getServiceForType(data, serviceType));
            page = detailsWidget;
        } else {
            AboutUsWidget aboutUsWidget = (AboutUsWidget) LayoutInflater.from(context).inflate(R.layout.sme_about_us_page, container, false);
            aboutUsWidget.aboutUsText.setText(DataUtils.getPublicDescription(data.getSMEContentDetails()));
            aboutUsWidget.aboutUsText.setMaxLines(3);
            // The pre-draw listener runs after layout and before drawing, when the text has
            // already been laid out within the three-line limit set above.
            aboutUsWidget.aboutUsText.getViewTreeObserver().addOnPreDrawListener(new AboutUsReadMoreListener(aboutUsWidget));
            page = aboutUsWidget;
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
