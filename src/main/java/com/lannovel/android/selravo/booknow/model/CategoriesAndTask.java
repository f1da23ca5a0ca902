/*
 * Gson-mapped response with a success flag and a Data payload holding subcategories, task details
 * and a selection-mode string. getTaskSelection turns that string into a ServicesHelper enum
 * value. Both classes are Parcelable, so a parsed response can be passed between Android
 * components.
 */
package com.lannovel.android.selravo.booknow.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lannovel.android.selravo.ServicesHelper;

import java.util.ArrayList;

public class CategoriesAndTask implements Parcelable {


    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("data")
    private Data data;

    public boolean isSuccess() {
        return success;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.data, flags);
    }

    public CategoriesAndTask() {
    }

    protected CategoriesAndTask(Parcel in) {
        this.success = in.readByte() != 0;
        // Uses Data's class loader so the stored class name can be resolved to Data's CREATOR.
        this.data = in.readParcelable(Data.class.getClassLoader());
    }

    public static final Creator<CategoriesAndTask> CREATOR = new Creator<CategoriesAndTask>() {
        @Override
        public CategoriesAndTask createFromParcel(Parcel source) {
            return new CategoriesAndTask(source);
        }

        @Override
        public CategoriesAndTask[] newArray(int size) {
            return new CategoriesAndTask[size];
        }
    };

    public static class Data implements Parcelable {
        /**
         * Both lists start empty, so a Data made by its no-arg constructor, including one built by
         * Gson when the key is missing, returns an empty list rather than null.
         */
        @Expose
        @SerializedName("subCategories")
        private ArrayList<SubCategories> subCategories = new ArrayList<>();
        @Expose
        @SerializedName("taskDetails")
        private ArrayList<TaskDetails> taskDetails = new ArrayList<>();
        @Expose
        @SerializedName("taskSelection")
        private String taskSelection;

        public ArrayList<SubCategories> getSubCategories() {
            return subCategories;
        }

        public ArrayList<TaskDetails> getTaskDetails() {
            return taskDetails;
        }

        /**
         * Exact, case-sensitive match on MULTIPLE's selectionLabel; every other non-null string
         * gives SINGLE. A null taskSelection, as in a freshly constructed Data, makes equals throw
         * NullPointerException.
         */
        public ServicesHelper.BooknowTaskSelection getTaskSelection() {
            if (taskSelection.equals(ServicesHelper.BooknowTaskSelection.MULTIPLE.selectionLabel))
                return ServicesHelper.BooknowTaskSelection.MULTIPLE;
            else
                return ServicesHelper.BooknowTaskSelection.SINGLE;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public Data() {
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeList stores each element together with its class name, unlike writeTypedList,
            // so the reading side must pass class loaders able to find those classes.
            dest.writeList(this.subCategories);
            dest.writeList(this.taskDetails);
            dest.writeString(this.taskSelection);
        }

        protected Data(Parcel in) {
            // The list is created before readList, which appends into an existing list, and
            // reading keeps the write order: subcategories, task details, then selection.
            this.subCategories = new ArrayList<SubCategories>();
            in.readList(this.subCategories, SubCategories.class.getClassLoader());
            this.taskDetails = new ArrayList<TaskDetails>();
            in.readList(this.taskDetails, TaskDetails.class.getClassLoader());
            this.taskSelection = in.readString();
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
    }
}
