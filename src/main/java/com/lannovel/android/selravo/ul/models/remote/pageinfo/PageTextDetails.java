/*
 * Read-only pair of the page's flags and SEO tags, each null until filled.
 */
package com.lannovel.android.selravo.ul.models.remote.pageinfo;

public class PageTextDetails {
    private OtherFlags otherFlags;
    private SeoTags seoTags;

    public OtherFlags getOtherFlags() {
        return otherFlags;
    }

    public SeoTags getSeoTags() {
        return seoTags;
    }
}
