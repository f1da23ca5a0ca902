/*
 * Holds a provider with its id; ModelHelper.toResultItems fills id from the provider's getSmeId.
 */
package com.lannovel.android.selravo.ul.ui.components.contract;

import com.lannovel.android.selravo.instaconnect.models.SmeProvider;

/**
 * A matching result: the provider's id and the provider itself.
 */
public class ResultsModel implements ResultItem {
    public long id;
    public SmeProvider smeList;
}
