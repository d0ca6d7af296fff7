/*
 * Chooses and builds a wallpaper bitmap from an image set described by a server. setting starts a
 * WallPaperTask, which parses the XML at the endpoint into rootURL, defaultImageID and
 * imageDataList through WallPaperResponseHandler and then calls GetFitImage on the background
 * thread. GetFitImage prefers an exact size match and otherwise scales or crops a candidate. It
 * downloads each image from rootURL plus the image's file name.
 */
package com.sollenor.wallpaper;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.allelia.lib.bitmap.BitmapDownloader;
import com.allelia.lib.network.JSInterfaceBase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WallPaperJSInterface extends JSInterfaceBase {

	WallPaperJSInterface(Parcel in) {
		super(in);
	}

	public WallPaperJSInterface(String ifName) {
		super(ifName);
	}

	String rootURL;
	int defaultImageID;
	
	List imageDataList = new ArrayList();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only base-class state is parceled; the image fields are filled after setting runs.
		super.writeToParcel(dest, flags);
	}

	/**
	 * Android reads this static CREATOR field to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new WallPaperJSInterfaceCreator();

	public void setting(String endPoint, String message) {
		WallPaperTask task = new WallPaperTask(this, this.activity, message);
		task.execute(new String[]{endPoint});
	}

	final Bitmap GetFitImage() {
		// 壁紙のサイズ
		int wallpaperWidth = activity.getWallpaperDesiredMinimumWidth();
		int wallpaperHeight = activity.getWallpaperDesiredMinimumHeight();
		
		// ぴったりデータがあった場合
		for (Iterator i = imageDataList.iterator(); i.hasNext();) {
			WallPaperImage image = (WallPaperImage) i.next();
			// The first exact match wins and is used without redrawing.
			if(image.width == wallpaperWidth && image.height == wallpaperHeight) {
				return BitmapDownloader.download(rootURL + image.fileName);
			}
		}
		
		// 壁紙が横長の場合
		float wallpaperAspectRatio = (float)wallpaperWidth / (float)wallpaperHeight;
		// Wider than tall: a 960x800 wallpaper has ratio 1.2, so a 1280x800 image (1.6) qualifies
		// and a 1000x900 image (about 1.11) does not.
		if(wallpaperAspectRatio > 1) {
			List aspectBigImageList = new ArrayList();
			for (Iterator i = imageDataList.iterator(); i.hasNext();) {
				WallPaperImage image = (WallPaperImage) i.next();
				if(wallpaperAspectRatio <= image.aspectRatio) {
					aspectBigImageList.add(image);
				}
			}
			
			// 横幅が最も近い画像を使用する
			if(!aspectBigImageList.isEmpty()){
				int minWidth = Integer.MAX_VALUE;
				WallPaperImage minWidthImage = null;
				for (Iterator i = aspectBigImageList.iterator(); i.hasNext();) {
					WallPaperImage image = (WallPaperImage) i.next();
					// The strict comparison keeps the earliest image on ties; against a 960-wide
					// wallpaper, a 1280-wide candidate scores 320.
					if(minWidth > Math.abs(wallpaperWidth-image.width)) {
						minWidth = Math.abs(wallpaperWidth-image.width);
						minWidthImage = image;
					}
				}
				if(minWidthImage == null) return null;
				
				return CreateFitImage(minWidthImage, wallpaperWidth, wallpaperHeight);
			}
		} else {
			// 幅が壁紙の2倍の画像から中央部分を切り出す
			for (Iterator i = imageDataList.iterator(); i.hasNext();) {
				WallPaperImage image = (WallPaperImage) i.next();
				// Integer halving lets an odd width such as 2161 match a 1080-wide wallpaper.
				if(image.width/2 == wallpaperWidth && image.height == wallpaperHeight) {
					return CreateHalfImage(image);
				}
			}
			
			// デフォルト画像から中央部分を切り出す
			for(int i = 0; i < this.imageDataList.size(); i++){
				WallPaperImage image = (WallPaperImage) this.imageDataList.get(i);
				if(image.imageId == defaultImageID) {
					// The default image is center-cropped whatever its size.
					return CreateHalfImage(image);
				}
			}
		}

		// デフォルト画像をそのまま使用
		for(int i = 0; i < this.imageDataList.size(); i++){
			// This is reached for wide wallpapers with no proportion match. In the other branch an
			// existing default image was already returned, so there this finds nothing and the
			// method returns null.
			WallPaperImage image = (WallPaperImage) this.imageDataList.get(i);
			if(image.imageId == defaultImageID) {
				return BitmapDownloader.download(rootURL + image.fileName);
			}
		}
		
		return null;

	}
	
	/**
	 * Scales the image to the target width with its proportions kept and centers it vertically on
	 * black. For a 960x800 target and a 1280x800 image, imageTop = 0.75 * 800 = 600 and the offset
	 * is 100, so the image fills rows 100 to 700.
	 */
	private Bitmap CreateFitImage(WallPaperImage image, int width, int height) {
		// 作業用のビットマップの作成
		Bitmap bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		Bitmap originalBitmap = BitmapDownloader.download(rootURL + image.fileName);
		
		int imageTop = (int) (((float)width / (float)image.width) * image.height);
		int offsetPosition = (height - imageTop)/2;
		Canvas c = new Canvas(bitmap);
		// The source rect uses the width and height from the XML, not the downloaded bitmap's own
		// size.
		Rect srcRect = new Rect(0, 0, image.width, image.height);
		Rect targetRect = new Rect(0, offsetPosition, width, imageTop + offsetPosition);
		Paint p = new Paint();
		c.drawColor(Color.BLACK);
		c.drawBitmap(originalBitmap, srcRect, targetRect, p);
		return bitmap;
	}
	
	/**
	 * Keeps the middle half of the width at full height. For a declared width of 1600 the source
	 * spans x 400 to 1200, drawn into a bitmap half as wide as the downloaded one.
	 */
	private Bitmap CreateHalfImage(WallPaperImage image) {
		// 作業用のビットマップの作成
		Bitmap originalBitmap = BitmapDownloader.download(rootURL + image.fileName);
		Bitmap bitmap = Bitmap.createBitmap(originalBitmap.getWidth()/2, originalBitmap.getHeight(), Config.ARGB_8888);
		Rect srcRect = new Rect(image.width/4, 0, image.width*3/4, image.height);
		Rect targetRect = new Rect(0, 0, originalBitmap.getWidth()/2, originalBitmap.getHeight());
		Canvas c = new Canvas(bitmap);
		Paint p = new Paint();
		c.drawColor(Color.BLACK);
		c.drawBitmap(originalBitmap, srcRect, targetRect, p);
		return bitmap;
	}
}
