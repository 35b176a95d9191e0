/*
 * A screenshot entry that can be sent between Android components as a Parcel. The CREATOR reads
 * the fields back in exactly the order that writeToParcel writes them.
 */
package com.dallero.nativeads;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One screenshot of the advertised app: its image URL and size in pixels (0 when unknown).
 */
public class NativeScreenShot implements Parcelable {
    public static final Creator<NativeScreenShot> CREATOR = new Creator<NativeScreenShot>() {
        public NativeScreenShot createFromParcel(Parcel in) {
            // The reads must follow the write order of url, then width, then height, or the values
            // would land in the wrong fields.
            return new NativeScreenShot(in.readString(), in.readInt(), in.readInt());
        }

        public NativeScreenShot[] newArray(int size) {
            return new NativeScreenShot[size];
        }
    };
    private final String url;
    private final int width;
    private final int height;

    public NativeScreenShot(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added here must be read at the same point in CREATOR.
        dest.writeString(url);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }
}
