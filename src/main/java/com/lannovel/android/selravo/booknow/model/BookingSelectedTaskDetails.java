/*
 * A task chosen for booking: its id, name, unit count, whole-number unit cost and a separately
 * stored float total. It is Parcelable, writing and reading the fields in the fixed order id,
 * name, units, unit cost and total.
 */
package com.lannovel.android.selravo.booknow.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BookingSelectedTaskDetails implements Parcelable
{
    private long taskId;
    private String taskName;
    private int numberOfUnits;
    /**
     * Stored as a long, so unit cost holds whole amounts only, unlike the float total.
     */
    private long unitCost;
    /**
     * Stored as given; nothing here derives it from numberOfUnits times unitCost.
     */
    private float taskTotalCost;

    public long getTaskId()
    {
        return taskId;
    }

    public void setTaskId(long taskId)
    {
        this.taskId = taskId;
    }

    public String getTaskName()
    {
        return taskName;
    }

    public void setTaskName(String taskName)
    {
        this.taskName = taskName;
    }

    public int getNumberOfUnits()
    {
        return numberOfUnits;
    }

    public void setNumberOfUnits(int numberOfUnits)
    {
        this.numberOfUnits = numberOfUnits;
    }

    public long getUnitCost()
    {
        return unitCost;
    }

    public void setUnitCost(long unitCost)
    {
        this.unitCost = unitCost;
    }

    public float getTaskTotalCost()
    {
        return taskTotalCost;
    }

    public void setTaskTotalCost(float taskTotalCost)
    {
        this.taskTotalCost = taskTotalCost;
    }


    /**
     * True whenever unitCost is at most 1, which also covers negative values: 0 and 1 give true, 2
     * gives false, and -5 gives true.
     */
    public boolean hasTaskUnitCostRe0or1()
    {
        return unitCost <= 1;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Write order is id, name, units, unit cost and total; the Parcel constructor must read in
        // the same order.
        dest.writeLong(this.taskId);
        dest.writeString(this.taskName);
        dest.writeInt(this.numberOfUnits);
        dest.writeLong(this.unitCost);
        dest.writeFloat(this.taskTotalCost);
    }

    /**
     * Each read matches the type written at the same position (long, String, int, long, float), so
     * changing either side's order or types misreads every later field.
     */
    protected BookingSelectedTaskDetails(Parcel in)
    {
        this.taskId = in.readLong();
        this.taskName = in.readString();
        this.numberOfUnits = in.readInt();
        this.unitCost = in.readLong();
        this.taskTotalCost = in.readFloat();
    }

    public static final Creator<BookingSelectedTaskDetails> CREATOR = new Creator<BookingSelectedTaskDetails>()
    {
        @Override
        public BookingSelectedTaskDetails createFromParcel(Parcel source)
        {
            return new BookingSelectedTaskDetails(source);
        }

        @Override
        public BookingSelectedTaskDetails[] newArray(int size)
        {
            return new BookingSelectedTaskDetails[size];
        }
    };
}
