/*
 * Read-only set of strings for a page: three ask flags, button and section texts, and a banner
 * image URL. Nothing here parses the flags, so a caller that compares them with "1" also gets null
 * for a flag that was not filled.
 */
package com.lannovel.android.selravo.ul.models.remote.pageinfo;

/**
 * Page switches and texts. The ask flags are strings, and only "1" means yes.
 */
public class OtherFlags {
    private String askLocality;
    private String askServiceTypes;
    private String askServiceNeedTime;
    private String ctaName;
    private String bannerImageUrl;
    private String listBusinessSectionCTA;
    private String listBusinessSectionText;

    public String getAskLocality() {
        return askLocality;
    }

    public String getAskServiceTypes() {
        return askServiceTypes;
    }

    public String getAskServiceNeedTime() {
        return askServiceNeedTime;
    }

    public String getCtaName() {
        return ctaName;
    }

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    public String getListBusinessSectionCTA() {
        return listBusinessSectionCTA;
    }

    public String getListBusinessSectionText() {
        return listBusinessSectionText;
    }
}
