/*
 * Performs a blocking HTTP GET with the Apache client and returns the response body as a String,
 * with a 3 s connect timeout and a 5 s read timeout.
 */
package com.allelia.lib.network;

import java.io.IOException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpFetcher {
    public static String fetch(final String url) throws IOException {
    	 
        HttpGet request = new HttpGet(url);
        // =====================================================================
        // パラメータの設定
        HttpParams hparams = new BasicHttpParams();
        // タイムアウト設定
        hparams.setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 3000); // 接続タイムアウト
        // BasicResponseHandler returns the body for success statuses and throws for status 300 and
        // above; that exception is an IOException, so it reaches the caller as one.
        hparams.setIntParameter(HttpConnectionParams.SO_TIMEOUT, 5000); // レスポンスタイムアウト
        // HTTPクライアントにパラメータを設定
        DefaultHttpClient client = new DefaultHttpClient(hparams);
        // =====================================================================
 
        try {
            // リクエスト実行し、レスポンスを返す
            return client.execute(request,new BasicResponseHandler());
        } catch (RuntimeException e) {
            // Runtime failures are rewrapped. The finally block shuts the connection manager down
            // on every path, since each call builds its own client.
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw e;
        } finally {
          // コネクションを切断する
        	client.getConnectionManager().shutdown();
        }
    }
}
