/*
 * Write-only sender block nested in SaveTspNeedRequest, filled field by field through setters.
 */
package com.lannovel.android.selravo.ul.models.remote.savetspform.request;

/**
 * The form, the user's contact details and the campaign, source and medium of the need.
 */
public class UserDetails {
    /**
     * formId stays 0 if setFormId is never called; the string fields stay null until set.
     */
    private long formId;
    private String name;
    private String mobile;
    private String email;
    private String needCampaign;
    private String needSource;
    private String needMedium;

    public void setFormId(long formId) {
        this.formId = formId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setNeedCampaign(String needCampaign) {
        this.needCampaign = needCampaign;
    }

    public void setNeedSource(String needSource) {
        this.needSource = needSource;
    }

    public void setNeedMedium(String needMedium) {
        this.needMedium = needMedium;
    }
}
