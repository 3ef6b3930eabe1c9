/*
 * Carries an app name and a version name between Android components as a Parcelable. writeToParcel
 * writes the two strings in a fixed order. Both the Parcel constructor (reached through CREATOR)
 * and readFromParcel read them back in that same order.
 */
package com.obtaza.modellib.thrift.app;

import android.os.Parcel;
import android.os.Parcelable;

public class LastVersion implements Parcelable {
    public String appName;

    public String versionName;

    public static final Parcelable.Creator<LastVersion> CREATOR = new Parcelable.Creator<LastVersion>() {
        public LastVersion createFromParcel(Parcel source) {
            return new LastVersion(source);
        }

        public LastVersion[] newArray(int size) {
            return new LastVersion[size];
        }
    };

    public LastVersion() {
    }

    protected LastVersion(Parcel in) {
        this.appName = in.readString();
        this.versionName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appName);
        dest.writeString(this.versionName);
    }

    /**
     * Refills an existing instance instead of making a new one; its reading order must stay in
     * step with writeToParcel, or the two values land in swapped fields.
     */
    public void readFromParcel(Parcel source) {
        this.appName = source.readString();
        this.versionName = source.readString();
    }
}
