/*
 * Shows one company's listing Data: its name, locality with city, working days, employee count,
 * founding year and logo. setData fills the text views found in onFinishInflate. It then either
 * loads the logo URL or shows the first letter of the display name on a recoloured background. The
 * letter is used when there is no URL or when the image load fails. setLogoVisible keeps exactly
 * one of the logo wrapper and the letter view visible.
 */
package com.lannovel.android.selravo.ul.ui.components.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovel.android.selravo.base.widgets.LannovelImageView;
import com.lannovel.android.selravo.ul.R;
import com.lannovel.android.selravo.ul.models.remote.smelisting.Data;
import com.lannovel.android.selravo.ul.ui.utils.UiUtils;
import com.lannovel.android.selravo.ul.utils.DataUtils;

public class CompanyDetailsWidget extends LinearLayout {

    private TextView companyNameView;
    private TextView localityView;
    private TextView workingDaysView;
    private TextView employeeCountView;
    private TextView establishedYearView;

    private TextView firstLetterView;
    private LannovelImageView logoView;

    private RelativeLayout logoWrapper;

    public CompanyDetailsWidget(Context context) {
        super(context);
    }

    public CompanyDetailsWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CompanyDetailsWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CompanyDetailsWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        companyNameView = findViewById(R.id.companyName);
        localityView = findViewById(R.id.locality);
        workingDaysView = findViewById(R.id.workingDays);
        employeeCountView = findViewById(R.id.employeeCount);
        establishedYearView = findViewById(R.id.establishedYear);

        firstLetterView = findViewById(R.id.companyFirstLetter);
        logoView = findViewById(R.id.companyLogo);
        logoWrapper = findViewById(R.id.companyLogoWrapper);

    }

    /**
     * Requires onFinishInflate to have run first. Locality is written only when both locality and
     * city are non-empty; "Park Road" and "Springfield" become "Park Road, Springfield". Otherwise
     * the view keeps whatever text it had before.
     */
    public void setData(final Data data) {
        companyNameView.setText(getDisplayName(data));


        if (!TextUtils.isEmpty(data.getLocality()) && !TextUtils.isEmpty(data.getCity())) {
            String localityText = data.getLocality() + ", " + data.getCity();
            localityView.setText(localityText);
        }

        workingDaysView.setText(DataUtils.getWorkingDaysText(data));
        employeeCountView.setText(DataUtils.getEmployeeCountText(data.getNoOfEmployees()));
        establishedYearView.setText(String.valueOf(data.getEstablishYear()));

        String url = DataUtils.getLogoUrl(data.getSMEContentDetails());

        if (TextUtils.isEmpty(url)) {
            setProfileFirstLetter(data);
        } else {
            // The logo wrapper is shown before the load completes. The failure callback later
            // swaps it for the letter placeholder.
            setLogoVisible(true);

            logoView.loadImage(url, new LannovelImageView.ImageCallback() {
                @Override
                public final void onImageLoadFailed() {
                    setProfileFirstLetter(data);
                }
            });
        }
    }

    /**
     * Prefers the trimmed company name and falls back to the trimmed owner name when the company
     * name is null or blank. It returns an empty string if neither yields text. For example,
     * company "  " and owner " Studio " give "Studio".
     */
    private static String getDisplayName(Data data) {
        String displayName = "";

        if (data.getCompanyName() != null) {
            displayName = data.getCompanyName().trim();
        }

        if (TextUtils.isEmpty(displayName) && data.getOwnerName() != null) {
            displayName = data.getOwnerName().trim();
        }
        return displayName;

    }

    /**
     * The logo is hidden and the first character shown only when a display name exists. With an
     * empty name, visibility stays as it was. The background is recoloured either way and must be
     * a GradientDrawable or the cast fails. mutate keeps the colour change off the drawable state
     * shared with other views using the same resource.
     */
    private void setProfileFirstLetter(final Data data) {
        String name = getDisplayName(data);

        if (!TextUtils.isEmpty(name)) {
            final String firstLetter = name.substring(0, 1);
            setLogoVisible(false);
            firstLetterView.setText(firstLetter);
        }

        GradientDrawable background = (GradientDrawable) firstLetterView.getBackground().mutate();
        background.setColor(Color.parseColor(UiUtils.getInstance().placeholderColor));
        // Adds a 2-pixel grey border around the placeholder colour.
        background.setStroke(2, Color.parseColor("#DDDDDD"));
    }

    private void setLogoVisible(boolean visible) {
        logoWrapper.setVisibility(visible ? VISIBLE : GONE);
        firstLetterView.setVisibility(visible ? GONE : VISIBLE);
    }

}
