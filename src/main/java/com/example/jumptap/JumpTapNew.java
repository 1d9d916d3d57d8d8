/*
 * Reports a download conversion over HTTP as soon as an instance is constructed. The constructor
 * reads the device's ANDROID_ID, builds a query URL from it and the app's package name, and sends
 * a POST on the calling thread, logging the response body.
 */
package com.example.jumptap;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class JumpTapNew {
	private String android_ID;
	private String path;

	public JumpTapNew(Context context) {
		android_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		path = "http://a.jumptap.com/a/conversion?hid_sha1=" + android_ID + "&app=" + context.getPackageName() + "&event=Download&units=1";
		setHTTPConnection(path);
	}

	private void setHTTPConnection(String mPath) {
		final DefaultHttpClient httpclient = new DefaultHttpClient();
		final HttpPost httpost = new HttpPost(mPath);
		ResponseHandler<String> responseHandlerJumpTap = new BasicResponseHandler();

		try {
			// BasicResponseHandler returns the body for 2xx responses and throws an
			// HttpResponseException, a ClientProtocolException, for status 300 and above.
			Log.d("JumpTap", httpclient.execute(httpost, responseHandlerJumpTap).toString());
			Log.d("Path", mPath);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
	}
}
