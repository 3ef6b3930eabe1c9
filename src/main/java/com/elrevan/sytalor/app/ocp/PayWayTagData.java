/*
 * Carries a card id, channel, purpose and a news flag between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, since a
 * Parcel is read back by position.
 */
package com.elrevan.sytalor.app.ocp;

import android.os.Parcel;
import android.os.Parcelable;

public class PayWayTagData implements Parcelable {
    public String cardId;
    public String channel;
    public String purpose;
    public boolean isNews;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cardId);
        dest.writeString(this.channel);
        dest.writeString(this.purpose);
        // The flag is written as byte 1 or 0, and the constructor treats any non-zero byte as
        // true.
        dest.writeByte(this.isNews ? (byte) 1 : (byte) 0);
    }

    public PayWayTagData() {
    }

    protected PayWayTagData(Parcel in) {
        this.cardId = in.readString();
        this.channel = in.readString();
        this.purpose = in.readString();
        this.isNews = in.readByte() != 0;
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances and arrays.
     */
    public static final Parcelable.Creator<PayWayTagData> CREATOR = new Parcelable.Creator<PayWayTagData>() {
        @Override
        public PayWayTagData createFromParcel(Parcel source) {
            return new PayWayTagData(source);
        }

        @Override
        public PayWayTagData[] newArray(int size) {
            return new PayWayTagData[size];
        }
    };
}
