/*
 * A Parcelable creator that rebuilds a WallPaperJSInterface from a parcel and makes typed arrays
 * of it for the framework.
 */
package com.sollenor.wallpaper;

import android.os.Parcel;
import android.os.Parcelable;

final class WallPaperJSInterfaceCreator implements Parcelable.Creator<Object> {
    @Override
    public final Object createFromParcel(final Parcel source) {
        return new WallPaperJSInterface(source);
    }
    @Override
    public final Object[] newArray(final int size) {
        return new WallPaperJSInterface[size];
    }
}
