/*
 * Holds a customer's profile strings and a list of Protocol entries, and moves them between
 * Android components as a Parcelable. writeToParcel writes six strings and then the typed list.
 * The Parcel constructor used by CREATOR reads them back in that order. clone gives a
 * field-by-field copy.
 */
package com.obtaza.modellib.thrift.customer;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CustomerBaseInfo implements Parcelable, Cloneable {
    public String mobile;
    public String nickname;
    public String gender;
    public String avatar;
    public String name;
    public String regist_serial;
    public List<Protocol> protocol;

    public static final Parcelable.Creator<CustomerBaseInfo> CREATOR = new Parcelable.Creator<CustomerBaseInfo>() {
        public CustomerBaseInfo createFromParcel(Parcel source) {
            return new CustomerBaseInfo(source);
        }

        public CustomerBaseInfo[] newArray(int size) {
            return new CustomerBaseInfo[size];
        }
    };

    public CustomerBaseInfo() {
    }

    protected CustomerBaseInfo(Parcel in) {
        this.mobile = in.readString();
        this.nickname = in.readString();
        this.gender = in.readString();
        this.avatar = in.readString();
        this.name = in.readString();
        this.regist_serial = in.readString();
        // createTypedArrayList rebuilds each element through Protocol.CREATOR, and it gives null
        // where writeTypedList wrote a null list.
        this.protocol = in.createTypedArrayList(Protocol.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Object clone() {
        CustomerBaseInfo clone = null;
        try {
            clone = (CustomerBaseInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mobile);
        dest.writeString(this.nickname);
        dest.writeString(this.gender);
        dest.writeString(this.avatar);
        dest.writeString(this.name);
        dest.writeString(this.regist_serial);
        dest.writeTypedList(this.protocol);
    }
}
