/*
 * Holds one bookable task that Gson reads from JSON through the @SerializedName keys, and carries
 * it between Android components as a Parcelable. The Parcel constructor and writeToParcel must
 * handle the same fields in the same order and with the same types. Adding a field therefore means
 * changing both methods at matching positions. selectedCount has no Gson annotations; it starts at
 * 0, changes only through setSelectedCount, and still travels through the Parcel with the other
 * fields.
 */
package com.lannovel.android.selravo.booknow.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TaskDetails implements Parcelable {

    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("categoryId")
    @Expose
    private long categoryId;
    @SerializedName("taskName")
    @Expose
    private String taskName;
    @SerializedName("shortDescription")
    @Expose
    private String shortDescription;
    @SerializedName("longDescription")
    @Expose
    private String longDescription;

    @SerializedName("longDescriptionList")
    @Expose
    private ArrayList<String> longDescriptionList;

    @SerializedName("taskDuration")
    @Expose
    private long taskDuration;
    @SerializedName("quantityTypeId")
    @Expose
    private long quantityTypeId;
    @SerializedName("quantityTypeName")
    @Expose
    private String quantityTypeName;
    @SerializedName("rateCardDetails")
    @Expose
    private RateCardDetails rateCardDetails;

    @SerializedName("rateCardList")
    @Expose
    private ArrayList<ViewRateCard> rateCardList;

    /**
     * Count chosen for this task. It is written last in the Parcel, so it survives the trip along
     * with the server data.
     */
    private int selectedCount = 0;

    public int getSelectedCount(){
        return selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        // Negative values are ignored and the previous count is kept. For example,
        // setSelectedCount(-1) after setSelectedCount(2) leaves 2, while 0 is accepted.
        if (selectedCount < 0)
            return;
        this.selectedCount = selectedCount;
    }

    /**
     * No args constructor for use in serialization
     */
    public TaskDetails() {
    }

    /**
     * Rebuilds a task from a Parcel written by writeToParcel. Each read must match the write at
     * the same position; for example, the first two readLong calls take id and then categoryId.
     */
    protected TaskDetails(Parcel in) {
        id = in.readLong();
        categoryId = in.readLong();
        taskName = in.readString();
        shortDescription = in.readString();
        longDescription = in.readString();
        // createStringArrayList returns null when a null list was written, so a task without
        // longDescriptionList keeps it null after the trip.
        longDescriptionList = in.createStringArrayList();
        taskDuration = in.readLong();
        quantityTypeId = in.readLong();
        quantityTypeName = in.readString();
        // The RateCardDetails class loader lets the nested Parcelable be found. A null written by
        // writeParcelable comes back as null.
        rateCardDetails = in.readParcelable(RateCardDetails.class.getClassLoader());
        // ViewRateCard.CREATOR rebuilds each element that writeTypedList wrote.
        rateCardList = in.createTypedArrayList(ViewRateCard.CREATOR);
        selectedCount = in.readInt();
    }

    /**
     * @return The id
     */
    public long getId() {
        return id;
    }


    /**
     * @return The categoryId
     */
    public long getCategoryId() {
        return categoryId;
    }


    /**
     * @return The taskName
     */
    public String getTaskName() {
        return taskName;
    }

    /**
     * @return The shortDescription
     */
    public String getShortDescription() {
        return shortDescription;
    }


    /**
     * @return The longDescription
     */
    public String getLongDescription() {
        return longDescription;
    }


    /**
     * @return The taskDuration
     */
    public long getTaskDuration() {
        return taskDuration;
    }


    /**
     * @return The quantityTypeId
     */
    public long getQuantityTypeId() {
        return quantityTypeId;
    }

    /**
     * @return The quantityTypeName
     */
    public String getQuantityTypeName() {
        return quantityTypeName;
    }


    /**
     * @return The rateCardDetails
     */
    public RateCardDetails getRateCardDetails() {
        return rateCardDetails;
    }

    /**
     * Returns the stored list itself, so changes the caller makes are seen by this task.
     */
    public ArrayList<String> getLongDescriptionList() {
        return longDescriptionList;
    }

    public ArrayList<ViewRateCard> getRateCardList() {
        return rateCardList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them. The flags are passed on to the
     * nested rateCardDetails.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(categoryId);
        dest.writeString(taskName);
        dest.writeString(shortDescription);
        dest.writeString(longDescription);
        dest.writeStringList(longDescriptionList);
        dest.writeLong(taskDuration);
        dest.writeLong(quantityTypeId);
        dest.writeString(quantityTypeName);
        dest.writeParcelable(rateCardDetails, flags);
        dest.writeTypedList(rateCardList);
        dest.writeInt(selectedCount);
    }

    /**
     * Used by Android, and by readers such as createTypedArrayList, to rebuild TaskDetails objects
     * from a Parcel.
     */
    public static final Creator<TaskDetails> CREATOR = new Creator<TaskDetails>() {
        @Override
        public TaskDetails createFromParcel(Parcel source) {
            return new TaskDetails(source);
        }

        @Override
        public TaskDetails[] newArray(int size) {
            return new TaskDetails[size];
        }
    };
}
