/*
 * Read-only values of one provider entry in the results list: the id, the texts and phone for the
 * card, plus content details and attributes. Implementers hold all the state, and no call order is
 * needed.
 */
package com.lannovel.android.selravo.ul.models.remote.listingresults;

import com.lannovel.android.selravo.ul.models.remote.smelisting.AttList;
import com.lannovel.android.selravo.ul.models.remote.smelisting.SmeContentDetails;

import java.util.List;

/**
 * What a provider card of the results list shows.
 */
public interface ResultsTupleWidget {
    long getSmeId();

    String getServiceClassification();

    String getCompanyName();

    String getOwnerName();

    String getPhoneNumber();

    String getSmeType();

    SmeContentDetails getSmeContentDetails();

    List<AttList> getAttList();
}
