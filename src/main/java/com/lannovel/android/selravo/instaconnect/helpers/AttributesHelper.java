/*
 * Turns an SmeProvider's name fields into display text: getOwnerName gives a secondary owner line,
 * and buildCompanyHtml gives a bold headline with an optional established-year line, parsed into a
 * styled CharSequence.
 */
package com.lannovel.android.selravo.instaconnect.helpers;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.instaconnect.models.SmeProvider;

public class AttributesHelper {
    /**
     * Returns the owner name only when a company name is also set, so the owner is not repeated
     * when it already serves as the headline; for a null provider or any other case it returns an
     * empty string.
     */
    public static String getOwnerName(SmeProvider smeProvider) {
        String result = "";
        if (smeProvider == null) return result;

        if (!TextUtils.isEmpty(smeProvider.companyName) && (smeProvider.ownerName != null && !smeProvider.ownerName.isEmpty())) {
            result = smeProvider.ownerName;
        }

        return result;
    }

    public static CharSequence buildCompanyHtml(Context context, SmeProvider smeProvider) {

        String html = "";

        if (smeProvider == null) return html;

        String companyName = smeProvider.companyName;

        if (TextUtils.isEmpty(companyName))
            companyName = smeProvider.ownerName;

        if (TextUtils.isEmpty(companyName)) {
            companyName = context.getString(R.string.default_owner_name);
        }

        html += "<b>" + companyName + "</b>";

        if (!TextUtils.isEmpty(smeProvider.estdYear)) {
            String duration = context.getString(R.string.in_business_since, smeProvider.estdYear);
            html += "<br>" + duration + "</br>";
        }

        return Html.fromHtml(html);
    }
}
