/*
 * Static helpers that turn provider listing data (Data, Service, SmeContentDetails, AttList,
 * PreferredLocality) into display strings, HTML fragments, image URL lists and intents. Several
 * lookups answer a null part with null, an empty string or an empty list rather than failing. The
 * adapters call normalizeUrl, getPublicDescription and getServiceForType from here.
 */
package com.lannovel.android.selravo.ul.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;

import com.lannovel.android.selravo.ServicesHelper;
import com.lannovel.android.selravo.ul.models.remote.smelisting.AttList;
import com.lannovel.android.selravo.ul.models.remote.smelisting.Data;
import com.lannovel.android.selravo.ul.models.remote.smelisting.PreferredLocality;
import com.lannovel.android.selravo.ul.models.remote.smelisting.Service;
import com.lannovel.android.selravo.ul.models.remote.smelisting.SmeContentDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Turns the landing page and provider data into the texts, links and lists the screens show.
 */
public class DataUtils {

    /**
     * Collapses repeated slashes after the scheme and encodes spaces, e.g.
     * "https://images.example//tsp/a b.png" gives "https://images.example/tsp/a%20b.png".
     */
    public static String normalizeUrl(String url) {
        if (url == null) {
            return null;
        }
        // Without "://", indexOf gives -1, so start is 2 and only the first two characters are
        // left as they are.
        int start = url.indexOf("://") + 3;
        // Collapsing starts after the scheme, so the two slashes of "://" survive.
        String path = url.substring(start).replaceAll("/{2,}", "/");
        return (url.substring(0, start) + path).replace(" ", "%20");
    }

    /**
     * Each word starts with a capital, e.g. "interior designers" gives "Interior Designers".
     */
    public static String formatActionBarTitle(String title) {
        StringBuilder sb = new StringBuilder();
        // Splitting the trimmed text on runs of whitespace drops extra spaces. A blank title gives
        // one empty word, which is skipped, so the result is "".
        for (String word : title.trim().split("\\s+")) {
            if (word.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(' ');
            }
            // Only the first letter changes, so "iPHONE repair" gives "IPHONE Repair".
            sb.append(word.substring(0, 1).toUpperCase(Locale.ENGLISH)).append(word.substring(1));
        }
        return sb.toString();
    }

    /**
     * Headings may carry HTML markup; only their text is shown.
     */
    public static String formatHeading(String heading) {
        // Tags are dropped and entities decoded, so "<b>Plumbers &amp; Electricians</b>" gives
        // "Plumbers & Electricians".
        return Html.fromHtml(heading).toString().trim();
    }

    /**
     * The working days (0 = Monday) by their labels, with the hours, e.g. "Mon, Tues, Wed (9 AM -
     * 6 PM)"; empty when the listing names no days.
     */
    public static String getWorkingDaysText(Data data) {
        if (data.getWorkingDays() == null || data.getWorkingDays().isEmpty()) {
            return "";
        }
        List<String> days = new ArrayList<>();
        for (int day : data.getWorkingDays()) {
            // Each day is an index into the WORKING_DAYS constants in declaration order, so it
            // must lie within their count.
            days.add(ServicesHelper.WORKING_DAYS.values()[day].getDayLabel());
        }
        String text = TextUtils.join(", ", days);
        // With no hours, only the joined labels remain.
        return TextUtils.isEmpty(data.getWorkingHours()) ? text : text + " (" + data.getWorkingHours() + ")";
    }

    /**
     * The range the count falls in, e.g. 8 gives "5 - 10 Employees"; empty for none.
     */
    public static String getEmployeeCountText(int noOfEmployees) {
        String range = "";
        // Every level is checked, and the last one in declaration order whose minimum is at most
        // the count wins. With levels in ascending order, the highest range reached is named; a
        // count below every minimum leaves the empty string.
        for (ServicesHelper.EMPLOYEE_COUNT level : ServicesHelper.EMPLOYEE_COUNT.values()) {
            if (noOfEmployees >= level.getMinEmployees()) {
                range = level.getRangeLabel() + " Employees";
            }
        }
        return range;
    }

    public static String getLogoUrl(SmeContentDetails smeContentDetails) {
        return smeContentDetails == null ? null : smeContentDetails.getLogoUrl();
    }

    public static String getPublicDescription(SmeContentDetails smeContentDetails) {
        return smeContentDetails == null ? null : smeContentDetails.getPublicDescription();
    }

    /**
     * One line per attribute with values: its name in bold, then the values, e.g.
     * "&lt;b&gt;Rooms:&lt;/b&gt; Kitchen, Bedroom".
     */
    public static String getAttributesHtml(Context context, List<AttList> attList) {
        StringBuilder sb = new StringBuilder();
        if (attList != null) {
            for (AttList att : attList) {
                // Attributes without values are left out entirely, so no empty "Name:" line
                // appears, and a null list gives "".
                if (att.getValues() == null || att.getValues().isEmpty()) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append("<br>");
                }
                // Names and values are HTML-escaped, so an "&" or "<" in the data shows as text
                // inside the bold markup.
                sb.append("<b>").append(TextUtils.htmlEncode(att.getName())).append(":</b> ")
                        .append(TextUtils.htmlEncode(TextUtils.join(", ", att.getValues())));
            }
        }
        return sb.toString();
    }

    /**
     * The city alone when it has no localities to list, else the city and their count, e.g.
     * "Bangalore (3 localities)".
     */
    public static String getLocalityDisplayName(PreferredLocality preferredLocality) {
        List<String> localities = preferredLocality.getLocalities();
        if (localities == null || localities.isEmpty()) {
            return preferredLocality.getCity();
        }
        // One locality reads in the singular, e.g. "Pune (1 locality)".
        return preferredLocality.getCity() + " (" + localities.size() + (localities.size() == 1 ? " locality)" : " localities)");
    }

    public static String getServiceDescription(Service service) {
        return service == null ? null : service.getDescription();
    }

    /**
     * Never null: no service, or one without images, gives an empty list.
     */
    public static ArrayList<String> getImageUrls(Service service) {
        ArrayList<String> urls = new ArrayList<>();
        if (service != null && service.getImages() != null) {
            for (String image : service.getImages()) {
                // Null and empty entries are dropped, so every kept string has something to load.
                if (!TextUtils.isEmpty(image)) {
                    urls.add(image);
                }
            }
        }
        return urls;
    }

    public static List<String> getDisplayImageUrls(ArrayList<String> imageUrls) {
        List<String> urls = new ArrayList<>();
        for (String url : imageUrls) {
            // Order is kept, and a null entry stays null because normalizeUrl returns null for it.
            urls.add(normalizeUrl(url));
        }
        return urls;
    }

    /**
     * The listing's services other than the given type (compared ignoring case); never null.
     */
    public static List<Service> getOtherServices(List<Service> services, String serviceType) {
        List<Service> others = new ArrayList<>();
        if (services != null) {
            for (Service service : services) {
                // A null type keeps every service, and a service with a null name never matches,
                // so it is kept too.
                if (serviceType == null || !serviceType.equalsIgnoreCase(service.getServiceName())) {
                    others.add(service);
                }
            }
        }
        return others;
    }

    /**
     * The listing's service of the given type, compared ignoring case, or null.
     */
    public static Service getServiceForType(Data data, String serviceType) {
        if (data.getServices() != null && serviceType != null) {
            for (Service service : data.getServices()) {
                // The first service whose name matches wins; a null type or no services gives
                // null.
                if (serviceType.equalsIgnoreCase(service.getServiceName())) {
                    return service;
                }
            }
        }
        return null;
    }

    public static void openUrl(Activity activity, String url) {
        // Any app may handle the link; if none can, startActivity throws ActivityNotFoundException
        // to the caller.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
