/*
 * Base for objects exposed to page scripts. The name doubles as the JavaScript binding name and is
 * the only state written to a Parcel, so after unparceling the activity is null until setActivity
 * is called.
 */
package com.allelia.lib.network;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

public abstract class JSInterfaceBase implements Parcelable {
	private final String name;
	protected Activity activity;

    public JSInterfaceBase(final String name) {
    	this.name=name;
    }

    protected JSInterfaceBase(final Parcel source) {
        this.name=source.readString();
    }

    // プロパティ
    public final String getName() {
    	return this.name;
    }
    public final void setActivity(final Activity activity) {
    	this.activity=activity;
    }
    
    // インターフェース
    @Override
    public void writeToParcel(final Parcel dest,final int flags) {
        dest.writeString(this.name);
    }
}
