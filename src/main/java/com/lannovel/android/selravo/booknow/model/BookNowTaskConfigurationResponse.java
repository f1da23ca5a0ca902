/*
 * Parcelable response carrying a success flag and a Data payload of date-and-time slots and
 * configured questions, so the whole configuration can be passed between Android components. Each
 * class writes its fields in a fixed order and its Parcel constructor reads them back in that same
 * order. The outer object nests Data with writeParcelable, and Data writes its two lists as typed
 * lists decoded by the DateModel and ConfigureQuestionModel creators.
 */
package com.lannovel.android.selravo.booknow.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BookNowTaskConfigurationResponse implements Parcelable {
    private boolean success;
    private Data data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content-description flags are zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is stored as one byte, 1 or 0, and read back as true for any nonzero byte.
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        // writeParcelable stores Data's class name ahead of its fields; the reading side needs a
        // class loader that can find Data to rebuild it.
        dest.writeParcelable(this.data, flags);
    }

    public BookNowTaskConfigurationResponse() {
    }

    protected BookNowTaskConfigurationResponse(Parcel in) {
        // Reads in write order, flag byte first and then the nested parcelable; reading them the
        // other way would misread the stream.
        this.success = in.readByte() != 0;
        this.data = in.readParcelable(DateModel.class.getClassLoader());
    }

    /**
     * Android rebuilds instances through this static CREATOR, which a Parcelable must expose.
     */
    public static final Creator<BookNowTaskConfigurationResponse> CREATOR = new Creator<BookNowTaskConfigurationResponse>() {
        @Override
        public BookNowTaskConfigurationResponse createFromParcel(Parcel source) {
            return new BookNowTaskConfigurationResponse(source);
        }

        @Override
        public BookNowTaskConfigurationResponse[] newArray(int size) {
            return new BookNowTaskConfigurationResponse[size];
        }
    };

    /**
     * Subclasses
     **/

    public static class Data implements Parcelable {
        /**
         * Package-private rather than private, so other classes in this package can reach both
         * lists directly as well as through the accessors.
         */
        ArrayList<DateModel> dateAndTimeSlots;
        ArrayList<ConfigureQuestionModel> questions;

        public ArrayList<DateModel> getDateAndTimeSlots() {
            return dateAndTimeSlots;
        }

        public void setDateAndTimeSlots(ArrayList<DateModel> dateAndTimeSlots) {
            this.dateAndTimeSlots = dateAndTimeSlots;
        }

        public ArrayList<ConfigureQuestionModel> getQuestions() {
            return questions;
        }

        public void setQuestions(ArrayList<ConfigureQuestionModel> questions) {
            this.questions = questions;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeTypedList writes the element count and then each element's fields; a null list
            // is written as count -1.
            dest.writeTypedList(this.dateAndTimeSlots);
            dest.writeTypedList(this.questions);
        }

        public Data(Parcel in) {
            // Must read the slots before the questions, as written; createTypedArrayList returns
            // null when it reads count -1, so a null list comes back as null.
            this.dateAndTimeSlots = in.createTypedArrayList(DateModel.CREATOR);
            this.questions = in.createTypedArrayList(ConfigureQuestionModel.CREATOR);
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
