/*
 * Read-only provider listing, returned inside SmeListingResponse with getters only.
 */
package com.lannovel.android.selravo.ul.models.remote.smelisting;

import java.util.List;

/**
 * A provider's listing: who they are, where, since when, and the services they offer.
 */
public class Data {
    private String companyName;
    private String ownerName;
    private String locality;
    private String city;
    /**
     * noOfEmployees and establishYear are primitive ints, so they read 0 when the reply leaves
     * them out.
     */
    private int noOfEmployees;
    private int establishYear;
    private SmeContentDetails SMEContentDetails;
    /**
     * services, workingDays and the other object fields are returned as the same object and may be
     * null.
     */
    private List<Service> services;
    private List<Integer> workingDays;
    private String workingHours;

    public List<Integer> getWorkingDays() {
        return workingDays;
    }

    public String getWorkingHours() {
        return workingHours;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getLocality() {
        return locality;
    }

    public String getCity() {
        return city;
    }

    public int getNoOfEmployees() {
        return noOfEmployees;
    }

    public int getEstablishYear() {
        return establishYear;
    }

    public SmeContentDetails getSMEContentDetails() {
        return SMEContentDetails;
    }

    public List<Service> getServices() {
        return services;
    }
}
