/*
 * Turns parsed XML elements into state on a WallPaperJSInterface: each image element appends a
 * WallPaperImage, rootURL sets the download base, and defaultImageId picks the fallback image.
 * Other element names are ignored, and a repeated rootURL or defaultImageId element overwrites the
 * earlier value.
 */
package com.sollenor.wallpaper;

import com.allelia.lib.xml.XmlElementHandler;

import java.util.TreeMap;

final class WallPaperResponseHandler extends XmlElementHandler {

	final WallPaperJSInterface owner;
	WallPaperResponseHandler(WallPaperJSInterface owner) {
		this.owner = owner;
	}

	@Override
	public void onElement(String name, TreeMap<String, String> data) {
		// image : image class 
		// rootURL : image root URL
		if(name.equals("image")) {
			WallPaperImage image = new WallPaperImage(owner);
			// parseInt throws NumberFormatException for a missing or non-numeric value, and the
			// exception propagates out of onElement.
			image.imageId = Integer.parseInt(data.get("id"));
			image.width  = Integer.parseInt(data.get("width"));
			image.height = Integer.parseInt(data.get("height"));
			// Computed once here; 1280x800 gives 1.6, which GetFitImage compares against the
			// wallpaper's ratio.
			image.aspectRatio = (float)image.width / (float)image.height;
			image.fileName = data.get("filename");
			owner.imageDataList.add(image);
		} else if(name.equals("rootURL")) {
			owner.rootURL = data.get("url");
		} else if(name.equals("defaultImageId")) {
			// ID of the default image
			owner.defaultImageID = Integer.parseInt(data.get("id"));
		}
	}

}
