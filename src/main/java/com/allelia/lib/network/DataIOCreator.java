/*
 * Recreates DataIOJSInterface objects from a Parcel and supplies typed arrays of them, acting as
 * that class's CREATOR.
 */
package com.allelia.lib.network;

import android.os.Parcel;
import android.os.Parcelable;

final class DataIOCreator implements Parcelable.Creator<Object> {
    @Override
    public final Object createFromParcel(final Parcel source) {
        return new DataIOJSInterface(source);
    }
    @Override
    public final Object[] newArray(final int size) {
        return new DataIOJSInterface[size];
    }
}
