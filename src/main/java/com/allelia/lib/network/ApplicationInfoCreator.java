/*
 * Rebuilds ApplicationInfoJSInterface objects from a Parcel and makes typed arrays of them,
 * serving as that class's CREATOR.
 */
package com.allelia.lib.network;

import android.os.Parcel;
import android.os.Parcelable;

final class ApplicationInfoCreator implements Parcelable.Creator<Object> {
    @Override
    public final Object createFromParcel(final Parcel source) {
        return new ApplicationInfoJSInterface(source);
    }
    @Override
    public final Object[] newArray(final int size) {
        return new ApplicationInfoJSInterface[size];
    }
}
