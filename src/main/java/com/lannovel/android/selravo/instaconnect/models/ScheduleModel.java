/*
 * Holds a service, a provider count, integer before, start and end times, a locality and a
 * nullable search id.
 */
package com.lannovel.android.selravo.instaconnect.models;

public class ScheduleModel {
    public long serviceId;
    public String serviceName;
    public int providersCount;
    public int beforeTime;
    public int startTime;
    public int endTitme;
    public String locality;
    public Long searchId;
}
