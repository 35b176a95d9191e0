/*
 * Lets an AdUnit travel in a Parcel by writing its seven string fields and reading them back into
 * a new AdUnit. Android finds CREATOR to rebuild instances, and getParcel gives back the wrapped
 * unit.
 */
package com.dallero.publishersdkdemo;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class AdUnit$$Parcelable implements Parcelable, ParcelWrapper<AdUnit> {

    /**
     * The Parcelable framework looks this field up by the name CREATOR, so it must stay public and
     * static.
     */
    public static final ParcelableCreator CREATOR =
            new ParcelableCreator();
    private AdUnit adUnit;

    /**
     * Strings in a Parcel are read back by position, so this order must match writeToParcel
     * exactly. Reordering only one side would put values in the wrong fields.
     */
    public AdUnit$$Parcelable(Parcel in) {
        adUnit = new AdUnit();

        adUnit.backgroundUrl = in.readString();
        adUnit.screenshotUrl = in.readString();
        adUnit.templateName = in.readString();
        adUnit.name = in.readString();
        adUnit.description = in.readString();
        adUnit.id = in.readString();
        adUnit.type = in.readString();
    }

    public AdUnit$$Parcelable(AdUnit adUnit) {
        this.adUnit = adUnit;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(adUnit.backgroundUrl);
        out.writeString(adUnit.screenshotUrl);
        out.writeString(adUnit.templateName);
        out.writeString(adUnit.name);
        out.writeString(adUnit.description);
        out.writeString(adUnit.id);
        out.writeString(adUnit.type);
    }

    @Override
    public AdUnit getParcel() {
        return adUnit;
    }

    private static final class ParcelableCreator
            implements Parcelable.Creator<AdUnit$$Parcelable> {
        @Override
        public AdUnit$$Parcelable createFromParcel(Parcel parcel) {
            return new AdUnit$$Parcelable(parcel);
        }

        @Override
        public AdUnit$$Parcelable[] newArray(int size) {
            return new AdUnit$$Parcelable[size];
        }
    }
}
