/*
 * Carries two strings through an Android Parcel so the object can be passed as a Parcelable.
 * writeToParcel writes fee_number and then time. The Parcel constructor used by CREATOR and
 * readFromParcel both read them back in that same order. Reordering any one of the three would
 * swap the two values.
 */
package com.obtaza.modellib.thrift.fee;

import android.os.Parcel;
import android.os.Parcelable;

public class FeeNotCheckCacheItem implements Parcelable
{
    public String fee_number;
    public String time;

    public static final Parcelable.Creator<FeeNotCheckCacheItem> CREATOR =
            new Parcelable.Creator<FeeNotCheckCacheItem>()
            {
                @Override
                public FeeNotCheckCacheItem createFromParcel(Parcel source)
                {
                    return new FeeNotCheckCacheItem(source);
                }

                @Override
                public FeeNotCheckCacheItem[] newArray(int size)
                {
                    return new FeeNotCheckCacheItem[size];
                }
            };

    @Override
    public int describeContents()
    {
        // Returns 0 because no special objects such as file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(fee_number);
        dest.writeString(time);
    }

    public void readFromParcel(Parcel source)
    {
        fee_number = source.readString();
        time = source.readString();
    }

    public FeeNotCheckCacheItem()
    {
    }

    protected FeeNotCheckCacheItem(Parcel in)
    {
        this.fee_number = in.readString();
        this.time = in.readString();
    }
}
