/*
 * Describes a business entry (number, title, name, status, container, type, arg and icons) and
 * passes it between Android components as a Parcelable. getIdentityChannel pulls an
 * identityChannel query parameter out of the arg string and falls back to "0". The nine strings
 * are written and read in one fixed order, and clone gives a field-by-field copy.
 */
package com.obtaza.modellib.thrift.business;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import okhttp3.HttpUrl;

public class Business implements Parcelable, Cloneable {

    public static final String CHANNEL_NONE = "0";
    public static final String CHANNEL_ECARD = "1";
    public static final String CHANNEL_FEE = "2";
    public static final String CHANNEL_OCP = "3";

    public String no;
    public String title;
    public String name;
    public String status;
    public String container;
    public String type;
    public String arg;
    public String icon;
    public String icon_gray;

    public static final Parcelable.Creator<Business> CREATOR = new Parcelable.Creator<Business>() {
        public Business createFromParcel(Parcel source) {
            return new Business(source);
        }

        public Business[] newArray(int size) {
            return new Business[size];
        }
    };

    /**
     * Needs a non-null business. Returns "0", the same value as CHANNEL_NONE, when arg is empty,
     * when HttpUrl.parse rejects it (it accepts only well-formed http or https URLs), or when
     * identityChannel is missing or empty.
     */
    public static String getIdentityChannel(Business business) {
        if (!TextUtils.isEmpty(business.arg)) {
            // Dropping every '#' turns a fragment into ordinary path and query text. A parameter
            // written after a '#' then becomes visible to queryParameter instead of staying hidden
            // in the fragment.
            String arg = business.arg.replace("#", "");
            HttpUrl url = HttpUrl.parse(arg);
            if (url != null) {
                String channel = url.queryParameter("identityChannel");
                if (TextUtils.isEmpty(channel))
                    return "0";
                return channel;
            }
        }
        return "0";
    }

    public Business() {
    }

    /**
     * Reads the nine strings in exactly the order writeToParcel writes them; any mismatch shifts
     * values into the wrong fields.
     */
    protected Business(Parcel in) {
        this.no = in.readString();
        this.title = in.readString();
        this.name = in.readString();
        this.status = in.readString();
        this.container = in.readString();
        this.type = in.readString();
        this.arg = in.readString();
        this.icon = in.readString();
        this.icon_gray = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Shallow copy; every field is an immutable string, so sharing them with the original is
     * harmless.
     */
    @Override
    public Object clone() {
        Business clone = null;
        try {
            clone = (Business) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.no);
        dest.writeString(this.title);
        dest.writeString(this.name);
        dest.writeString(this.status);
        dest.writeString(this.container);
        dest.writeString(this.type);
        dest.writeString(this.arg);
        dest.writeString(this.icon);
        dest.writeString(this.icon_gray);
    }
}
