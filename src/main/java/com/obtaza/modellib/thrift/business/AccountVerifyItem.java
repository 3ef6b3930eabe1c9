/*
 * Describes one input field: its name, title, hint, type, regular expression, optional trimming
 * and maximum length. It moves between Android components as a Parcelable. writeToParcel, the
 * Parcel constructor and readFromParcel share one field order, and clone gives a field-by-field
 * copy.
 */
package com.obtaza.modellib.thrift.business;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountVerifyItem implements Parcelable, Cloneable {
    public String name;
    public Boolean trim = false;
    public String title;
    public String hint;
    public String type;
    public String reg_exp;
    public Integer max_length;

    public static final Parcelable.Creator<AccountVerifyItem> CREATOR = new Parcelable.Creator<AccountVerifyItem>() {
        public AccountVerifyItem createFromParcel(Parcel source) {
            return new AccountVerifyItem(source);
        }

        public AccountVerifyItem[] newArray(int size) {
            return new AccountVerifyItem[size];
        }
    };

    public AccountVerifyItem() {
    }

    protected AccountVerifyItem(Parcel in) {
        this.name = in.readString();
        // trim and max_length are boxed, so they go through writeValue and readValue, which write
        // a type tag and let a null survive the round trip.
        this.trim = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.title = in.readString();
        this.hint = in.readString();
        this.type = in.readString();
        this.reg_exp = in.readString();
        this.max_length = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Object clone() {
        AccountVerifyItem clone = null;
        try {
            clone = (AccountVerifyItem) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeValue(this.trim);
        dest.writeString(this.title);
        dest.writeString(this.hint);
        dest.writeString(this.type);
        dest.writeString(this.reg_exp);
        dest.writeValue(this.max_length);
    }

    /**
     * Refills this instance in the exact order writeToParcel writes; adding a field means changing
     * writeToParcel, the constructor and this method together.
     */
    public void readFromParcel(Parcel source) {
        this.name = source.readString();
        this.trim = (Boolean) source.readValue(Boolean.class.getClassLoader());
        this.title = source.readString();
        this.hint = source.readString();
        this.type = source.readString();
        this.reg_exp = source.readString();
        this.max_length = (Integer) source.readValue(Integer.class.getClassLoader());
    }
}
