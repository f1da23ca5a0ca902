/*
 * Models one node of a service category tree: its id, parent id, sequence, name, description, how
 * many tasks may be picked, its TaskDetails and its child SubCategories. The nesting is recursive,
 * so a whole branch parcels and unparcels in one pass. isSelected has no JSON key annotation and
 * is not parcelled, so it stays local to the instance.
 */
package com.lannovel.android.selravo.booknow.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lannovel.android.selravo.ServicesHelper;

import java.util.ArrayList;
import java.util.List;

public class SubCategories implements Parcelable {
    @Expose
    @SerializedName("taskDetails")
    private List<TaskDetails> taskDetails = new ArrayList<TaskDetails>();

    public void setTaskDetails(List<TaskDetails> taskDetails) {
        this.taskDetails = taskDetails;
    }

    public List<TaskDetails> getTaskDetails() {
        return taskDetails;
    }



    @Expose
    @SerializedName("subCategories")
    private List<SubCategories> subCategories = new ArrayList<SubCategories>();
    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("categoryName")
    private String categoryName;
    @Expose
    @SerializedName("parentId")
    private long parentId;
    @Expose
    @SerializedName("sequenceId")
    private long sequenceId;
    @Expose
    @SerializedName("taskSelection")
    private String taskSelection;
    @Expose
    @SerializedName("catDescription")
    private String catDescription;

    private boolean isSelected;


    public SubCategories() {
    }

    public long getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public long getParentId() {
        return parentId;
    }

    public long getSequenceId() {
        return sequenceId;
    }

    /**
     * Only an exact, case-sensitive match with MULTIPLE's label returns MULTIPLE. Null or any
     * other text, including that label in a different case, returns SINGLE.
     */
    public ServicesHelper.BooknowTaskSelection getTaskSelection() {
        if (taskSelection != null && taskSelection.equals(ServicesHelper.BooknowTaskSelection.MULTIPLE.selectionLabel))
            return ServicesHelper.BooknowTaskSelection.MULTIPLE;
        return ServicesHelper.BooknowTaskSelection.SINGLE;
    }


    public String getCatDescription() {
        return catDescription;
    }

    public List<SubCategories> getSubCategories() {
        return subCategories;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Task details go first as a typed list, and child categories go last through writeList,
        // which tags every element with its class. The constructor below mirrors this order, and
        // isSelected is left out.
        dest.writeTypedList(this.taskDetails);
        dest.writeLong(this.id);
        dest.writeString(this.categoryName);
        dest.writeLong(this.parentId);
        dest.writeLong(this.sequenceId);
        dest.writeString(this.taskSelection);
        dest.writeString(this.catDescription);
        dest.writeList(this.subCategories);
    }

    protected SubCategories(Parcel in) {
        this.taskDetails = in.createTypedArrayList(TaskDetails.CREATOR);
        this.id = in.readLong();
        this.categoryName = in.readString();
        this.parentId = in.readLong();
        this.sequenceId = in.readLong();
        this.taskSelection = in.readString();
        this.catDescription = in.readString();
        // readList appends into an existing list, so a fresh list is made first. A null list
        // written on the other side comes back empty rather than null.
        this.subCategories = new ArrayList<SubCategories>();
        in.readList(this.subCategories, SubCategories.class.getClassLoader());
    }

    public static final Creator<SubCategories> CREATOR = new Creator<SubCategories>() {
        @Override
        public SubCategories createFromParcel(Parcel source) {
            return new SubCategories(source);
        }

        @Override
        public SubCategories[] newArray(int size) {
            return new SubCategories[size];
        }
    };

    /**
     * This flag is not parcelled, so a copy rebuilt from a Parcel starts unselected.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
