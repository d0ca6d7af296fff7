/*
 * Exposes the hosting app's version code, version name and package name to page scripts. Each
 * value is read through the activity given to setActivity, and falls back to -1 or an empty string
 * while none is set.
 */
package com.allelia.lib.network;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;

public class ApplicationInfoJSInterface extends JSInterfaceBase {
	public static final Parcelable.Creator<?> CREATOR = new ApplicationInfoCreator() ;

    /**
     * コンストラクタ
     * @param name
     */
    public ApplicationInfoJSInterface(final String name)	{ super(name); }

    /**
     * コンストラクタ
     * @param parcel
     */
	protected ApplicationInfoJSInterface(Parcel parcel)	{ super(parcel); }

	/**
	 * Returns null both when no activity has been set and when the package manager cannot find
	 * this package, so callers must check for null.
	 */
	private PackageInfo GetPackageInfo() {	
		PackageInfo packageInfo = null;
		if ( this.activity != null ) {
			PackageManager packageManager = this.activity.getApplication().getPackageManager();
			try {
	            packageInfo = packageManager.getPackageInfo(
	                this.activity.getPackageName(),
	                PackageManager.GET_META_DATA
	            );
	        } catch (final PackageManager.NameNotFoundException e) {
	            return null;
	        }
		}
        return packageInfo;
	}

    /**
     * Parcelableを実装するにあたり必要
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * アプリのバージョンコードを取得する.
     * @return アプリのバージョンコード
     */
    public int getAppVersionCode() {
    	PackageInfo packageInfo = this.GetPackageInfo();
    	// -1 stands for no package info, covering both a missing activity and an unknown package.
    	return packageInfo!=null ? packageInfo.versionCode : -1;
    }

    /**
     * アプリのバージョンを取得する.
     * @return アプリのバージョン
     */
    public String getAppVersionName() {
    	PackageInfo packageInfo = this.GetPackageInfo();
    	return packageInfo!=null ? packageInfo.versionName : "";
    }

    /**
     * アプリのパッケージを取得する.
     * @return アプリのパッケージ名
     */
    public String getPackageName() {
    	// Reads the name from the Application and gives an empty string before setActivity has
    	// been called.
    	return this.activity!=null ? this.activity.getApplication().getPackageName() : "";
    }
}
