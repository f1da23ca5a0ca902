/*
 * Binds provider records to list rows that show a display name, a description, a premium badge, a
 * phone number and either a logo or a coloured first-letter placeholder. Each row opens the
 * provider detail screen on tap, passing along the service type and dashboard flag given to the
 * constructor. The letter placeholder also serves as the fallback when a logo fails to load.
 */
package com.lannovel.android.selravo.ul.ui.activity;

import android.content.Context;
import android.content.Intent;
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
import com.lannovel.android.selravo.ul.R;
import com.lannovel.android.selravo.ul.models.remote.listingresults.ResultsTupleWidget;
import com.lannovel.android.selravo.ul.ui.utils.UiUtils;
import com.lannovel.android.selravo.ul.utils.DataUtils;

import java.util.List;

public class ResultsListingAdapter extends RecyclerView.Adapter {

    private List<? extends ResultsTupleWidget> listItems;
    Context context;
    String serviceType;
    boolean fromDashboard;

    /**
     * A blank type or "Free" in any letter case counts as free; for example "FREE" is free while
     * "Gold" is not.
     */
    public static boolean isFreeSme(String smeType) {
        return TextUtils.isEmpty(smeType) || "Free".equalsIgnoreCase(smeType);
    }

    /**
     * The list is kept as given, not copied; a null list gives zero items.
     */
    public ResultsListingAdapter(Context context, List<? extends ResultsTupleWidget> listItems, String type, boolean fromDashboard) {
        this.listItems = listItems;
        this.context = context;
        this.serviceType = type;
        this.fromDashboard = fromDashboard;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView premiumTag;
        public TextView aboutCompany;
        public TextView phoneNumber;
        public TextView viewDetails;
        public TextView companyFirstLetter;
        public LannovelImageView companyLogo;
        public RelativeLayout companyLogoWrapper;
        FrameLayout star;

        public ViewHolder(View convertView) {
            super(convertView);
            name = convertView.findViewById(R.id.name);
            aboutCompany = convertView.findViewById(R.id.aboutCompany);
            premiumTag = convertView.findViewById(R.id.premium_tag);
            phoneNumber = convertView.findViewById(R.id.phoneNumber);
            viewDetails = convertView.findViewById(R.id.viewDetails);
            companyFirstLetter = convertView.findViewById(R.id.companyFirstLetter);
            companyLogo = convertView.findViewById(R.id.companyLogo);
            companyLogoWrapper = convertView.findViewById(R.id.companyLogoWrapper);
            star = convertView.findViewById(R.id.star);
        }

        /**
         * Logo and first letter are mutually exclusive: showing one hides the other.
         */
        public final void setLogoVisible(boolean isVisible) {
            companyLogoWrapper.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            companyFirstLetter.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.services_listing_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        final ResultsTupleWidget widget = listItems.get(position);

        // Classification "1" uses the company name and any other value uses the owner name; either
        // is trimmed before display.
        if(widget.getServiceClassification().equals("1")){
            if(widget.getCompanyName() != null){
                holder.name.setText(widget.getCompanyName().trim());
            }
        }
        else{
            if(widget.getOwnerName() != null){
                holder.name.setText(widget.getOwnerName().trim());
            }
        }

        // The public description is used when it has non-whitespace text; otherwise the attribute
        // list is rendered from HTML instead.
        String publicDescription = DataUtils.getPublicDescription(widget.getSmeContentDetails());
        if (!TextUtils.isEmpty(publicDescription) && !TextUtils.isEmpty(publicDescription.trim())) {
            holder.aboutCompany.setText(publicDescription);
        } else {
            holder.aboutCompany.setText(Html.fromHtml(DataUtils.getAttributesHtml(context, widget.getAttList())));
        }

        holder.aboutCompany.setLineSpacing(0, 1.2f);
        String smeType = widget.getSmeType();
        // Same rule as isFreeSme: free providers hide both the premium tag and the star, others
        // show both with the type as tag text.
        if (TextUtils.isEmpty(smeType) || "Free".equalsIgnoreCase(smeType)) {
            holder.premiumTag.setVisibility(View.GONE);
            holder.star.setVisibility(View.GONE);
        } else {
            holder.premiumTag.setVisibility(View.VISIBLE);
            holder.star.setVisibility(View.VISIBLE);
            holder.premiumTag.setText(smeType);
        }

        holder.phoneNumber.setText(widget.getPhoneNumber());
        String logoUrl = DataUtils.getLogoUrl(widget.getSmeContentDetails());
        // With no logo URL the letter shows at once; otherwise the logo is shown and the letter
        // replaces it only if loading fails.
        if (TextUtils.isEmpty(logoUrl)) {
            bindCompanyLetter(holder, widget);
        } else {
            holder.setLogoVisible(true);
            holder.companyLogo.loadImage(logoUrl, new LannovelImageView.ImageCallback() {
                @Override
                public final void onImageLoadFailed() {
                    bindCompanyLetter(holder, widget);
                }
            });
        }

        // The listener is set on every bind with the widget at this position, so a recycled row
        // opens details for the item it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SmeListingDetailsActivity.class);
                intent.putExtra("smeId", widget.getSmeId());
                intent.putExtra("serviceType", serviceType);
                intent.putExtra("phoneNumber", widget.getPhoneNumber());
                // Uses isFreeSme so the detail screen gets the same free or premium decision as
                // the badge.
                intent.putExtra("isSmeFreeUser", isFreeSme(widget.getSmeType()));
                intent.putExtra("isFromDashBoard", fromDashboard);
                context.startActivity(intent);
            }
        });
    }

    static void bindCompanyLetter(ViewHolder holder, ResultsTupleWidget widget) {
        // The company name is preferred; the owner name is used only when the company name is null
        // or blank after trimming. For "  Acme " the letter is "A".
        String companyName = "";
        if (widget.getCompanyName() != null) {
            companyName = widget.getCompanyName().trim();
        }
        if (TextUtils.isEmpty(companyName) && widget.getOwnerName() != null) {
            companyName = widget.getOwnerName().trim();
        }
        // If both names are empty, the logo and letter visibility and text are left as they were.
        if (!TextUtils.isEmpty(companyName)) {
            holder.setLogoVisible(false);
            holder.companyFirstLetter.setText(companyName.substring(0, 1));
        }
        // mutate() gives this view its own drawable state, so recolouring does not change other
        // views that share the same background resource.
        GradientDrawable drawable = (GradientDrawable) holder.companyFirstLetter.getBackground().mutate();
        drawable.setColor(Color.parseColor(UiUtils.getInstance().placeholderColor));
    }

    @Override
    public int getItemCount() {
        return listItems == null ? 0 : listItems.size();
    }
}
