/*
 * Record of one image entry parsed from the wallpaper XML: id, pixel size, file name, and width
 * divided by height.
 */
package com.sollenor.wallpaper;

final class WallPaperImage {
	final WallPaperJSInterface owner;
	WallPaperImage(WallPaperJSInterface owner) {
		this.owner = owner;
	}
	
	public int imageId;
	public int width;
	public int height;
	public float aspectRatio;
	public String fileName;
}
