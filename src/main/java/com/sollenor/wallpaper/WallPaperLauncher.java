/*
 * Opens WebViewActivity on the given URL and passes it two named JS interface objects, the
 * wallpaper one and a DataIOJSInterface, as a parcelable list extra.
 */
package com.sollenor.wallpaper;

import android.app.Activity;
import android.content.Intent;

import com.allelia.lib.network.DataIOJSInterface;
import com.allelia.lib.network.WebViewActivity;

import java.util.ArrayList;

public final class WallPaperLauncher {
	
	public static void launch(Activity activity, String url){
		
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("URL", url);
		
		ArrayList list = new ArrayList();
		list.add(new WallPaperJSInterface("wpJSInterface"));
		list.add(new DataIOJSInterface("ioJSInterface"));
		
		// The interfaces reach the new activity as Parcelables, so each must be rebuildable
		// through its CREATOR.
		intent.putParcelableArrayListExtra("JSINTERFACES", list);
		activity.startActivity(intent);
		
	}

}
