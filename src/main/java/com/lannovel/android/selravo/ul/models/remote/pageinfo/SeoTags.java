/*
 * Read-only page text for SEO use: an action bar title, a main title and a subtitle, exposed
 * through getters only.
 */
package com.lannovel.android.selravo.ul.models.remote.pageinfo;

public class SeoTags {
    private String actionBarTitle;
    private String title;
    private String subTitle;

    public String getActionBarTitle() {
        return actionBarTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
