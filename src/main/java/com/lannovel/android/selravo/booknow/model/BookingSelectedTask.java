/*
 * The selection tree for a booking: a list of chosen subcategories, each holding its own tasks,
 * plus a separate top-level task list. It is Parcelable, writing subcategories first and tasks
 * second, and the Parcel constructor reads them in that order.
 */
package com.lannovel.android.selravo.booknow.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BookingSelectedTask implements Parcelable {
    private ArrayList<BookingSelectedSubCat> subCategories;
    private ArrayList<BookingSelectedTaskDetails> taskDetails;

    public ArrayList<BookingSelectedSubCat> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(ArrayList<BookingSelectedSubCat> subCategories) {
        this.subCategories = subCategories;
    }

    /**
     * Exposes the taskDetails field under the name taskList, with a matching setter.
     */
    public ArrayList<BookingSelectedTaskDetails> getTaskList() {
        return taskDetails;
    }

    public void setTaskList(ArrayList<BookingSelectedTaskDetails> taskDetails) {
        this.taskDetails = taskDetails;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.subCategories);
        dest.writeTypedList(this.taskDetails);
    }

    /**
     * No other constructor is declared, so Java adds no default one, and code outside this package
     * or its subclasses can't build an instance with new.
     */
    protected BookingSelectedTask(Parcel in) {
        this.subCategories = in.createTypedArrayList(BookingSelectedSubCat.CREATOR);
        this.taskDetails = in.createTypedArrayList(BookingSelectedTaskDetails.CREATOR);
    }

    public static final Creator<BookingSelectedTask> CREATOR = new Creator<BookingSelectedTask>() {
        @Override
        public BookingSelectedTask createFromParcel(Parcel source) {
            return new BookingSelectedTask(source);
        }

        @Override
        public BookingSelectedTask[] newArray(int size) {
            return new BookingSelectedTask[size];
        }
    };
}
