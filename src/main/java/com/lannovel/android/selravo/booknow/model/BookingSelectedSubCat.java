/*
 * A subcategory chosen in a booking: its id, its name and the list of tasks selected under it. It
 * is Parcelable and writes id, name and then the typed task list; the Parcel constructor reads
 * them in that order. The task list is encoded and decoded through BookingSelectedTaskDetails' own
 * CREATOR.
 */
package com.lannovel.android.selravo.booknow.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BookingSelectedSubCat implements Parcelable {

	private long id;
	private String categoryName;
	private ArrayList<BookingSelectedTaskDetails> taskDetails;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public ArrayList<BookingSelectedTaskDetails> getTaskDetails() {
		return taskDetails;
	}

	public void setTaskDetails(ArrayList<BookingSelectedTaskDetails> taskDetails) {
		this.taskDetails = taskDetails;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.id);
		dest.writeString(this.categoryName);
		// A null task list is written as count -1 and comes back as null, not as an empty list.
		dest.writeTypedList(this.taskDetails);
	}

	public BookingSelectedSubCat() {
	}

	protected BookingSelectedSubCat(Parcel in) {
		this.id = in.readLong();
		this.categoryName = in.readString();
		this.taskDetails = in.createTypedArrayList(BookingSelectedTaskDetails.CREATOR);
	}

	public static final Creator<BookingSelectedSubCat> CREATOR = new Creator<BookingSelectedSubCat>() {
		@Override
		public BookingSelectedSubCat createFromParcel(Parcel source) {
			return new BookingSelectedSubCat(source);
		}

		@Override
		public BookingSelectedSubCat[] newArray(int size) {
			return new BookingSelectedSubCat[size];
		}
	};
}
