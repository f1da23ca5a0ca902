/*
 * Holds one booking's ids, dates, strings, string task list, vendors and selected-task details,
 * and moves them across Android Parcels. writeToParcel writes twelve longs, one int, twenty-two
 * strings, a string list, a typed vendor list and one parcelable. The protected Parcel constructor
 * reads them back in exactly that order, so the two must always change together. getStatus folds
 * the raw servicingStatus string into the coarser BOOKNOW_DETAIL_STATUS values.
 */
package com.lannovel.android.selravo.dashboard.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lannovel.android.selravo.booknow.APIConstants;
import com.lannovel.android.selravo.booknow.model.BookingSelectedTask;
import com.lannovel.android.selravo.booknow.model.Vendor;

import java.util.ArrayList;

public class DashboardBooknowModel implements Parcelable {
    /**
     * Typed-list readers such as DashboardBooknow.DashboardBooknowData rebuild items through this
     * CREATOR, which calls the protected Parcel constructor.
     */
    public static final Creator<DashboardBooknowModel> CREATOR = new Creator<DashboardBooknowModel>() {
        public final DashboardBooknowModel createFromParcel(Parcel source) {
            return new DashboardBooknowModel(source);
        }

        public final DashboardBooknowModel[] newArray(int size) {
            return new DashboardBooknowModel[size];
        }
    };
    /**
     * Fields are declared alphabetically, but the parcel order is set by writeToParcel: longs
     * first, then the int, strings, the two lists and the parcelable.
     */
    private String address;
    private long assignedVendorId;
    private long babelCityId;
    private String bookingNumber;
    private String bookingStep;
    private String campaign;
    private String catName;
    private String cityName;
    private String closureAmount;
    private String comment;
    private long consumerId;
    private String consumerName;
    private long consumerPhoneNumber;
    private long consumerServicingAddressId;
    private String consumerTaskDescription;
    private long createdOn;
    private String delayedBy;
    private long id;
    private String localityName;
    private String medium;
    private String paymentDate;
    private String paymentStatus;
    private long servicingCatId;
    private long servicingCityId;
    private long servicingDate;
    private long servicingLocalityId;
    private String servicingStatus;
    private String serviceCompletedOn;
    private String serviceStarted;
    private String serviceStartedOn;
    private String slotEndTime;
    private String slotStartTime;
    private String source;
    /**
     * Selected-task details, parceled last and reached through getTaskDetails and setTaskDetails,
     * kept apart from the string list task below.
     */
    private BookingSelectedTask tasks;
    private ArrayList<String> task;
    private String timeSlotEndTime;
    private String timeSlotStartTime;
    private long totalTaskDuration;
    /**
     * The only int field, written with writeInt, so it must be read with readInt and not readLong.
     */
    private int totalCost;
    private ArrayList<Vendor> vendors;

    /**
     * Writes by position only; reordering, adding or removing a write without the same change in
     * the Parcel constructor shifts every later value into the wrong field.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.servicingLocalityId);
        dest.writeLong(this.babelCityId);
        dest.writeLong(this.servicingCityId);
        dest.writeLong(this.consumerServicingAddressId);
        dest.writeLong(this.consumerId);
        dest.writeLong(this.servicingCatId);
        dest.writeLong(this.servicingDate);
        dest.writeLong(this.createdOn);
        dest.writeLong(this.assignedVendorId);
        dest.writeLong(this.totalTaskDuration);
        dest.writeLong(this.consumerPhoneNumber);
        // The single int sits between the longs and the strings, and reading it as a long would
        // misalign everything after it.
        dest.writeInt(this.totalCost);
        dest.writeString(this.bookingNumber);
        dest.writeString(this.bookingStep);
        dest.writeString(this.consumerName);
        dest.writeString(this.servicingStatus);
        dest.writeString(this.paymentStatus);
        dest.writeString(this.comment);
        dest.writeString(this.slotStartTime);
        dest.writeString(this.slotEndTime);
        dest.writeString(this.source);
        dest.writeString(this.medium);
        dest.writeString(this.campaign);
        dest.writeString(this.catName);
        dest.writeString(this.cityName);
        dest.writeString(this.localityName);
        dest.writeString(this.closureAmount);
        dest.writeString(this.paymentDate);
        dest.writeString(this.consumerTaskDescription);
        dest.writeString(this.serviceStarted);
        dest.writeString(this.delayedBy);
        dest.writeString(this.serviceStartedOn);
        dest.writeString(this.serviceCompletedOn);
        dest.writeString(this.address);
        // writeStringList keeps null apart from empty, so a null task list reads back as null.
        dest.writeStringList(this.task);
        // Each Vendor is written through its own Parcelable code, and the constructor rebuilds the
        // list with Vendor.CREATOR.
        dest.writeTypedList(this.vendors);
        // Unlike the wrapper classes, this passes the caller's flags on to the nested write.
        dest.writeParcelable(this.tasks, flags);
    }

    /**
     * Leaves ids, dates and totalCost at 0 and every string, list and task reference null until
     * fields are set.
     */
    public DashboardBooknowModel() {
    }

    /**
     * Mirrors writeToParcel line for line, because a Parcel is read strictly in the order it was
     * written.
     */
    protected DashboardBooknowModel(Parcel in) {
        this.id = in.readLong();
        this.servicingLocalityId = in.readLong();
        this.babelCityId = in.readLong();
        this.servicingCityId = in.readLong();
        this.consumerServicingAddressId = in.readLong();
        this.consumerId = in.readLong();
        this.servicingCatId = in.readLong();
        this.servicingDate = in.readLong();
        this.createdOn = in.readLong();
        this.assignedVendorId = in.readLong();
        this.totalTaskDuration = in.readLong();
        this.consumerPhoneNumber = in.readLong();
        this.totalCost = in.readInt();
        this.bookingNumber = in.readString();
        this.bookingStep = in.readString();
        this.consumerName = in.readString();
        this.servicingStatus = in.readString();
        this.paymentStatus = in.readString();
        this.comment = in.readString();
        this.slotStartTime = in.readString();
        this.slotEndTime = in.readString();
        this.source = in.readString();
        this.medium = in.readString();
        this.campaign = in.readString();
        this.catName = in.readString();
        this.cityName = in.readString();
        this.localityName = in.readString();
        this.closureAmount = in.readString();
        this.paymentDate = in.readString();
        this.consumerTaskDescription = in.readString();
        this.serviceStarted = in.readString();
        this.delayedBy = in.readString();
        this.serviceStartedOn = in.readString();
        this.serviceCompletedOn = in.readString();
        this.address = in.readString();
        this.task = in.createStringArrayList();
        this.vendors = in.createTypedArrayList(Vendor.CREATOR);
        // The BookingSelectedTask class loader resolves the class name that writeParcelable
        // stored, and a null value reads back as null.
        this.tasks = (BookingSelectedTask) in.readParcelable(BookingSelectedTask.class.getClassLoader());
    }

    public long getId() {
        return this.id;
    }

    public long getServicingLocalityId() {
        return this.servicingLocalityId;
    }

    public long getBabelCityId() {
        return this.babelCityId;
    }

    public long getServicingCityId() {
        return this.servicingCityId;
    }

    public long getConsumerServicingAddressId() {
        return this.consumerServicingAddressId;
    }

    public long getConsumerId() {
        return this.consumerId;
    }

    public long getServicingCatId() {
        return this.servicingCatId;
    }

    public long getServicingDate() {
        return this.servicingDate;
    }

    /**
     * Stores the date as given, with no conversion, and it is parceled with writeLong.
     */
    public void setServicingDate(long date) {
        this.servicingDate = date;
    }

    public long getCreatedOn() {
        return this.createdOn;
    }

    public long getAssignedVendorId() {
        return this.assignedVendorId;
    }

    public long getTotalTaskDuration() {
        return this.totalTaskDuration;
    }

    public long getConsumerPhoneNumber() {
        return this.consumerPhoneNumber;
    }

    public int getTotalCost() {
        return this.totalCost;
    }

    public String getBookingNumber() {
        return this.bookingNumber;
    }

    public String getBookingStep() {
        return this.bookingStep;
    }

    public String getConsumerName() {
        return this.consumerName;
    }

    public String getServicingStatus() {
        return this.servicingStatus;
    }

    public String getPaymentStatus() {
        return this.paymentStatus;
    }

    public String getComment() {
        return this.comment;
    }

    /**
     * Despite the method names, the time-slot getters and setters all read and write slotStartTime
     * and slotEndTime, which are the fields writeToParcel parcels.
     */
    public String getTimeSlotStartTime() {
        return this.slotStartTime;
    }

    public String getTimeSlotEndTime() {
        return this.slotEndTime;
    }

    public void setTimeSlotEndTime(String timeSlotEndTime) {
        this.slotEndTime = timeSlotEndTime;
    }

    public void setTimeSlotStartTime(String timeSlotStartTime) {
        this.slotStartTime = timeSlotStartTime;
    }

    public String getSource() {
        return this.source;
    }

    public String getMedium() {
        return this.medium;
    }

    public String getCampaign() {
        return this.campaign;
    }

    public String getCatName() {
        return this.catName;
    }

    public String getCityName() {
        return this.cityName;
    }

    public String getLocalityName() {
        return this.localityName;
    }

    public String getClosureAmount() {
        return this.closureAmount;
    }

    public String getPaymentDate() {
        return this.paymentDate;
    }

    public String getConsumerTaskDescription() {
        return this.consumerTaskDescription;
    }

    public void setConsumerTaskDescription(String consumerTaskDescription) {
        this.consumerTaskDescription = consumerTaskDescription;
    }

    public String getServiceStarted() {
        return this.serviceStarted;
    }

    public void setServiceStarted(String serviceStarted) {
        this.serviceStarted = serviceStarted;
    }

    public String getDelayedBy() {
        return this.delayedBy;
    }

    public void setDelayedBy(String delayedBy) {
        this.delayedBy = delayedBy;
    }

    public String getServiceStartedOn() {
        return this.serviceStartedOn;
    }

    public void setServiceStartedOn(String serviceStartedOn) {
        this.serviceStartedOn = serviceStartedOn;
    }

    public String getServiceCompletedOn() {
        return this.serviceCompletedOn;
    }

    public void setServiceCompletedOn(String serviceCompletedOn) {
        this.serviceCompletedOn = serviceCompletedOn;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller's edits change this model and
     * what it will parcel.
     */
    public ArrayList<String> getTask() {
        return this.task;
    }

    public void setTask(ArrayList<String> task) {
        this.task = task;
    }

    /**
     * The returned vendor list is the stored one, so changes to it show up in this model.
     */
    public ArrayList<Vendor> getVendors() {
        return this.vendors;
    }

    /**
     * Keeps a reference to the passed list, so the caller's later changes to it are seen here.
     */
    public void setVendors(ArrayList<Vendor> vendors) {
        this.vendors = vendors;
    }

    /**
     * Reads the field named tasks, and setTaskDetails below writes the same field.
     */
    public BookingSelectedTask getTaskDetails() {
        return this.tasks;
    }

    public void setTaskDetails(BookingSelectedTask taskDetails) {
        this.tasks = taskDetails;
    }

    /**
     * Compares servicingStatus with TextUtils.equals, which treats two nulls as equal and
     * otherwise uses equals. Checks run top to bottom and the first match wins. For example, a
     * status equal to BOOKING_STATUS.STARTED.value gives INPROGRESS, and one equal to
     * CANCELLED.value gives CANCELLED.
     */
    public APIConstants.BOOKNOW_DETAIL_STATUS getStatus() {
        // INCOMPLETE and BOOKED both map to SCHEDULED.
        if (TextUtils.equals(APIConstants.BOOKING_STATUS.INCOMPLETE.value, this.servicingStatus) || TextUtils.equals(APIConstants.BOOKING_STATUS.BOOKED.value, this.servicingStatus)) {
            return APIConstants.BOOKNOW_DETAIL_STATUS.SCHEDULED;
        }
        // STARTED and CONFIRMED both map to INPROGRESS.
        if (TextUtils.equals(APIConstants.BOOKING_STATUS.STARTED.value, this.servicingStatus) || TextUtils.equals(APIConstants.BOOKING_STATUS.CONFIRMED.value, this.servicingStatus)) {
            return APIConstants.BOOKNOW_DETAIL_STATUS.INPROGRESS;
        }
        if (TextUtils.equals(APIConstants.BOOKING_STATUS.COMPLETED.value, this.servicingStatus)) {
            return APIConstants.BOOKNOW_DETAIL_STATUS.COMPLETED;
        }
        if (TextUtils.equals(APIConstants.BOOKING_STATUS.CANCELLED.value, this.servicingStatus)) {
            return APIConstants.BOOKNOW_DETAIL_STATUS.CANCELLED;
        }
        // A status matching none of the six values, such as an unknown string, also becomes
        // SCHEDULED instead of failing.
        return APIConstants.BOOKNOW_DETAIL_STATUS.SCHEDULED;
    }

    /**
     * Zero reports that no file descriptors are held.
     */
    public int describeContents() {
        return 0;
    }
}
