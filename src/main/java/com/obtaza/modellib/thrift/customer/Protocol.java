/*
 * A Parcelable holder of four strings. A Parcel is read back by position, not by name, so the
 * constructor must read the fields in the same order that writeToParcel writes them.
 */
package com.obtaza.modellib.thrift.customer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A service protocol the customer has accepted; parcelled inside CustomerBaseInfo.
 */
public class Protocol implements Parcelable {
    public String serial_no;
    public String protocol_no;
    public String name;
    public String content;

    /**
     * Android finds CREATOR by this exact name through reflection to rebuild a Protocol or an
     * array of them, so it must stay public, static and final.
     */
    public static final Parcelable.Creator<Protocol> CREATOR = new Parcelable.Creator<Protocol>() {
        public Protocol createFromParcel(Parcel source) {
            return new Protocol(source);
        }

        public Protocol[] newArray(int size) {
            return new Protocol[size];
        }
    };

    public Protocol() {
    }

    /**
     * Adding a field means adding it at the same place here and in writeToParcel.
     */
    protected Protocol(Parcel in) {
        this.serial_no = in.readString();
        this.protocol_no = in.readString();
        this.name = in.readString();
        this.content = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.serial_no);
        dest.writeString(this.protocol_no);
        dest.writeString(this.name);
        dest.writeString(this.content);
    }
}
