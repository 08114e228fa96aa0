package com.pritezo.fitcloud.sdk.v2.model.settings;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One watch alarm. year and month are stored as set; PacketCodec rebases them when it encodes.
 */
public class FcAlarm implements Cloneable, Parcelable {
    private int id;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int repeat;
    private boolean enable;
    private String label;

    public FcAlarm(int id) {
        this.id = id;
    }

    /**
     * Reads the fields in the order writeToParcel writes them; subclasses read theirs after.
     */
    protected FcAlarm(Parcel parcel) {
        this(parcel.readInt());
        year = parcel.readInt();
        month = parcel.readInt();
        day = parcel.readInt();
        hour = parcel.readInt();
        minute = parcel.readInt();
        repeat = parcel.readInt();
        enable = parcel.readInt() != 0;
        label = parcel.readString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public boolean getEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Runs on every alarm just before it is encoded. A plain alarm is sent as set; subclasses
     * override this to normalise their fields.
     */
    public void reset() {
    }

    @Override
    public FcAlarm clone() throws CloneNotSupportedException {
        return (FcAlarm) super.clone();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(id);
        parcel.writeInt(year);
        parcel.writeInt(month);
        parcel.writeInt(day);
        parcel.writeInt(hour);
        parcel.writeInt(minute);
        parcel.writeInt(repeat);
        parcel.writeInt(enable ? 1 : 0);
        parcel.writeString(label);
    }

    public static final Creator<FcAlarm> CREATOR = new Creator<FcAlarm>() {
        @Override
        public FcAlarm createFromParcel(Parcel parcel) {
            return new FcAlarm(parcel);
        }

        @Override
        public FcAlarm[] newArray(int size) {
            return new FcAlarm[size];
        }
    };
}
