/*
 * Holds two lists of DashBoardCoreModel entries, one for in-progress items and one for completed
 * items, and carries them across a Parcel. writeToParcel writes the in-progress list and then the
 * completed list with writeList. The Parcel constructor reads them back in that same order into
 * fresh lists, using DashBoardCoreModel's class loader to rebuild the elements. The getters return
 * the live lists, so callers fill and sort them in place.
 */
package com.lannovel.android.selravo.dashboard.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannovel.android.selravo.base.LogUtils;

import java.util.ArrayList;

/**
 * Entity class for InstaConnect/BookNow dashboard list.
 */
public class HomeDashboard implements Parcelable {
    private static final String TAG = LogUtils.makeTag(HomeDashboard.class);
    private ArrayList<DashBoardCoreModel> inProgressList = new ArrayList<>();
    private ArrayList<DashBoardCoreModel> completedList = new ArrayList<>();

    public HomeDashboard() {
    }

    protected HomeDashboard(Parcel in) {
        this.inProgressList = new ArrayList<>();
        in.readList(this.inProgressList, DashBoardCoreModel.class.getClassLoader());
        this.completedList = new ArrayList<>();
        in.readList(this.completedList, DashBoardCoreModel.class.getClassLoader());
    }

    public ArrayList<DashBoardCoreModel> getCompletedList() {
        return completedList;
    }
    public ArrayList<DashBoardCoreModel> getInProgressList() {
        return inProgressList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these two writes must match the two reads in the Parcel constructor, or the
        // lists come back swapped.
        dest.writeList(this.inProgressList);
        dest.writeList(this.completedList);
    }

    public static final Parcelable.Creator<HomeDashboard> CREATOR = new Parcelable.Creator<HomeDashboard>() {
        @Override
        public HomeDashboard createFromParcel(Parcel source) {
            return new HomeDashboard(source);
        }

        @Override
        public HomeDashboard[] newArray(int size) {
            return new HomeDashboard[size];
        }
    };
}
