/*
 * Binds ResultItem entries, each cast to ResultsModel, to provider cards. setData replaces the
 * whole list and redraws it. onBindViewHolder fills in a display name, an about text (the
 * description or the attribute HTML), the premium markers, the phone number, a details click
 * handler and the logo. Each holder remembers its model, so handleImageCallback can match a late
 * logo failure to the row's current provider before falling back to a first-letter badge.
 */
package com.lannovel.android.selravo.ul.ui.components.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovel.android.selravo.base.widgets.LannovelImageView;
import com.lannovel.android.selravo.instaconnect.models.SmeProvider;
import com.lannovel.android.selravo.ul.R;
import com.lannovel.android.selravo.ul.ui.components.contract.ResultItem;
import com.lannovel.android.selravo.ul.ui.components.contract.ResultsModel;
import com.lannovel.android.selravo.ul.ui.utils.UiUtils;
import com.lannovel.android.selravo.ul.utils.DataUtils;

import java.util.List;

/**
 * The landing page's matching providers, one card each. "View details" opens the provider's
 * details link.
 */
public class MatchingResultsAdapter extends RecyclerView.Adapter<MatchingResultsAdapter.ResultViewHolder> {

    final Context context;
    /**
     * Public and replaced by setData; the list passed in is kept by reference.
     */
    public List<ResultItem> resultList;

    public MatchingResultsAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ResultItem> resultList) {
        this.resultList = resultList;
        // Redraws every row, since no per-item change is worked out.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return resultList == null ? 0 : resultList.size();
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ResultViewHolder(LayoutInflater.from(context).inflate(R.layout.services_listing_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, int position) {
        // Every item must be a ResultsModel; any other ResultItem throws ClassCastException here.
        ResultsModel model = (ResultsModel) resultList.get(position);
        SmeProvider sme = model.smeList;
        holder.model = model;
        // The company name is shown when the classification is "1" or the owner name is empty;
        // otherwise the owner name is shown. For example, classification "2" with an owner name
        // shows the owner.
        holder.nameView.setText("1".equals(sme.getServiceClassification()) || TextUtils.isEmpty(sme.getOwnerName())
                ? sme.getCompanyName() : sme.getOwnerName());
        String description = DataUtils.getPublicDescription(sme.getSmeContentDetails());
        // A blank description, such as one made only of spaces, counts as empty, so the attribute
        // list rendered from HTML is shown instead.
        if (TextUtils.isEmpty(description) || TextUtils.isEmpty(description.trim())) {
            holder.aboutView.setText(Html.fromHtml(DataUtils.getAttributesHtml(context, sme.getAttList())));
        } else {
            holder.aboutView.setText(description);
        }
        // Premium means any non-empty smeType other than "Free" in any letter case. For example,
        // "FREE" hides the tag and the star, while "Gold" shows both.
        boolean premium = !TextUtils.isEmpty(sme.getSmeType()) && !"Free".equalsIgnoreCase(sme.getSmeType());
        holder.premiumTag.setVisibility(premium ? View.VISIBLE : View.GONE);
        holder.star.setVisibility(premium ? View.VISIBLE : View.GONE);
        holder.premiumTag.setText(sme.getSmeType());
        holder.phoneView.setText(sme.getPhoneNumber());
        // A new click listener with the current model is made on every bind, so a recycled row
        // never opens the provider it showed before.
        holder.viewDetails.setOnClickListener(new SmeDetailsClickListener(this, model));
        String logoUrl = DataUtils.getLogoUrl(sme.getSmeContentDetails());
        // This call must come after nameView is set, because the badge takes its first character
        // from nameView.
        holder.setLogoVisible(!TextUtils.isEmpty(logoUrl));
        // ResultImageCallback is given this holder and the URL that was asked for.
        holder.companyLogo.loadImage(logoUrl, new ResultImageCallback(holder, logoUrl));
    }

    public final class ResultViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView aboutView;
        final TextView premiumTag;
        final TextView phoneView;
        final TextView viewDetails;
        final TextView companyFirstLetter;
        final LannovelImageView companyLogo;
        final RelativeLayout companyLogoWrapper;
        final FrameLayout star;
        /**
         * Reset on every bind; handleImageCallback compares against it so that results for a
         * provider the row no longer shows are ignored.
         */
        ResultsModel model;

        ResultViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            aboutView = itemView.findViewById(R.id.aboutCompany);
            premiumTag = itemView.findViewById(R.id.premium_tag);
            phoneView = itemView.findViewById(R.id.phoneNumber);
            viewDetails = itemView.findViewById(R.id.viewDetails);
            companyFirstLetter = itemView.findViewById(R.id.companyFirstLetter);
            companyLogo = itemView.findViewById(R.id.companyLogo);
            companyLogoWrapper = itemView.findViewById(R.id.companyLogoWrapper);
            star = itemView.findViewById(R.id.star);
        }

        void setLogoVisible(boolean visible) {
            companyLogoWrapper.setVisibility(visible ? View.VISIBLE : View.GONE);
            companyFirstLetter.setVisibility(visible ? View.GONE : View.VISIBLE);
            // Runs only when there is no logo and the name is not empty; with an empty name the
            // badge keeps its text and color from an earlier bind.
            if (!visible && !TextUtils.isEmpty(nameView.getText())) {
                // The first character becomes the badge text. mutate() gives this badge its own
                // drawable state, so recoloring it does not change other views that share the same
                // background.
                companyFirstLetter.setText(nameView.getText().subSequence(0, 1));
                ((GradientDrawable) companyFirstLetter.getBackground().mutate())
                        .setColor(Color.parseColor(UiUtils.getInstance().placeholderColor));
            }
        }

        /**
         * The logo at imageUrl did not load: the first letter stands in, unless the row shows
         * another provider by now.
         */
        void handleImageCallback(String imageUrl) {
            // TextUtils.equals treats two nulls as equal, so a failed load of a null URL still
            // matches a provider that has no logo.
            if (model != null && TextUtils.equals(imageUrl, DataUtils.getLogoUrl(model.smeList.getSmeContentDetails()))) {
                setLogoVisible(false);
            }
        }
    }
}
