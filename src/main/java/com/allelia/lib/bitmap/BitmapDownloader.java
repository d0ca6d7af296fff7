/*
 * Fetches an image from a URL string over a blocking stream and decodes it into a Bitmap. A
 * malformed URL or a failed open is only printed, and whatever the decoder produced, possibly
 * null, is returned.
 */
package com.allelia.lib.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public final class BitmapDownloader {
    public static Bitmap download(final String document_url) {
    	//URL生成
        URL url = null;
		try {
			url = new URL(document_url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		
		//ストリーム取得
        InputStream is=null;
		try {
			if(url!=null) {
				is=url.openStream();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
        //ビットマップ情報取得
        Bitmap img = BitmapFactory.decodeStream(is);
        // The stream is closed only if one was opened, and only after decoding has read from it.
        if(is!=null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return img;
    }
}
