/*
 * Write-only request body, filled with setters and then sent.
 */
package com.lannovel.android.selravo.ul.models.remote.savetspform.request;

import java.util.List;

/**
 * Body of a saved provider form: who filled it and one entry per answer.
 */
public class SaveTspNeedRequest {
    private UserDetails userDetails;
    private List<UserQuesAnsDetail> userQuesAnsDetails;

    public void setUserDetails(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    /**
     * The list is stored by reference, so later changes to it show up in the request.
     */
    public void setUserQuesAnsDetails(List<UserQuesAnsDetail> userQuesAnsDetails) {
        this.userQuesAnsDetails = userQuesAnsDetails;
    }
}
