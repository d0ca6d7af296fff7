/*
 * Blocking HTTP helpers on the Apache client. The GET and form POST each build a fresh client with
 * a 3000 ms connect timeout and a 5000 ms socket timeout, return the response body as a string,
 * and shut the client down afterward. The query-string GET turns IOException into null, while the
 * other two let it propagate.
 */
package com.sollenor.net;

import com.sollenor.debug.Logger;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.IOException;

public final class HttpHelper {
	public static String get(String url) throws IOException{
		
		HttpGet httpGet = new HttpGet(url);
		
		HttpParams httpParams = new BasicHttpParams();
		int connectionTimeout = 3000;
		int soTimeout = 5000;
		httpParams.setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, connectionTimeout);
		httpParams.setIntParameter(HttpConnectionParams.SO_TIMEOUT, soTimeout);
		
		DefaultHttpClient client = new DefaultHttpClient(httpParams);
		try{
			// BasicResponseHandler returns the body as a String and throws HttpResponseException,
			// an IOException, for status codes of 300 or above.
			return client.execute(httpGet, new BasicResponseHandler());
		}finally{
			// Each call owns its client, so it is shut down even when execute throws.
			client.getConnectionManager().shutdown();
		}
		
	}
	
	/**
	 * GET with a query string; a failed request gives null.
	 */
	public static String get(String url, String params){
		try{
			// params is appended as given, so it must already be URL-encoded; a url ending in
			// "/list" with "id=3" requests ".../list?id=3".
			return get(url + "?" + params);
		}catch(IOException e){
			Logger.exception("HttpHelper", e);
			return null;
		}
	}
	
	public static String post(String url, String params) throws IOException{
		
		DefaultHttpClient httpClient = null;
		try{
		
			HttpPost httpPost = new HttpPost(url);
			
			HttpParams httpParams = new BasicHttpParams();
			int connectionTimeout = 3000;
			int soTimeout = 5000;
			httpParams.setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, connectionTimeout);
			httpParams.setIntParameter(HttpConnectionParams.SO_TIMEOUT, soTimeout);
			
			httpClient = new DefaultHttpClient(httpParams);
			StringEntity reqEntity = new StringEntity(params);
			// Unchunked, so the form body goes out with a Content-Length.
			reqEntity.setChunked(false);
			reqEntity.setContentType("application/x-www-form-urlencoded");
			httpPost.setEntity(reqEntity);
			String response = httpClient.execute(httpPost, new BasicResponseHandler());
			Logger.debug(response);
			return response;
		}finally{
			// HttpPost can reject the URL before the client exists, hence the null check.
			if(httpClient!=null) httpClient.getConnectionManager().shutdown();
		}
		
	}
}
