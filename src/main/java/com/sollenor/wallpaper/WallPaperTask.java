/*
 * Runs one wallpaper update as an AsyncTask. onPreExecute shows a spinner dialog with the given
 * message on the UI thread. doInBackground parses the endpoint's XML into the owner and picks a
 * bitmap off that thread, and onPostExecute installs the bitmap as the system wallpaper and
 * dismisses the dialog.
 */
package com.sollenor.wallpaper;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.allelia.lib.xml.XmlParser;

import java.io.IOException;

final class WallPaperTask extends AsyncTask{

	final WallPaperJSInterface owner;
	ProgressDialog progressDialog = null;
	Context context = null;
	String message;

	public WallPaperTask(WallPaperJSInterface owner, Context context, String message) {
		this.owner = owner;
		this.context = context;
		this.message = message;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// setting passes a String[] as the varargs array, so the cast holds; parsing must finish
		// before GetFitImage reads the parsed data.
		XmlParser.parse(((String[])params)[0], new WallPaperResponseHandler(owner));
		return owner.GetFitImage();
	}

	@Override
	protected void onPostExecute(Object obj) {
		Bitmap bm = (Bitmap)obj;
		WallpaperManager wpm = WallpaperManager.getInstance(context);
		try {
			wpm.setBitmap(bm);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached even after a setBitmap IOException, which is only printed, so the dialog still
		// closes.
		progressDialog.dismiss();
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(message);
		progressDialog.show();
	}
}
