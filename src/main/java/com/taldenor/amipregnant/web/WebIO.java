/*
 * Process-wide HTTP helper. initializeInstance creates a single instance bound to the first
 * Context passed, and getInstance returns it, or null before that. getString appends a "key" pair
 * from Security to the caller's params, form-encodes them, and POSTs them to the url with a new
 * DefaultHttpClient. It returns the response body as a string, and any status other than 200
 * becomes an IOException carrying the reason phrase.
 */
package com.taldenor.amipregnant.web;

import android.content.Context;

import com.taldenor.utils.Security;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class WebIO {

	private static WebIO sWebIO;

	private Context mContext;

	public WebIO(Context context) {
		mContext = context;
	}

	/**
	 * Later calls ignore their context and return the first instance.
	 */
	public static WebIO initializeInstance(Context context) {
		if (sWebIO == null) {
			sWebIO = new WebIO(context);
		}

		return sWebIO;
	}
	
	
	public static WebIO getInstance() {
		return sWebIO;
	}


	public String getString(String url,List<NameValuePair> nameValuePairs) throws IOException {
		// Changes the caller's list in place, so passing the same list twice adds "key" twice.
		nameValuePairs.add(new BasicNameValuePair("key",new Security(mContext).getSecretPassword()));
		HttpEntity response = getPostResponse(new UrlEncodedFormEntity(nameValuePairs), url);
	     ByteArrayOutputStream out = new ByteArrayOutputStream();
	     response.writeTo(out);
	     out.close();
	     // Decodes the body with the platform default charset through
	     // ByteArrayOutputStream.toString().
	     return out.toString();
	}

	private HttpEntity getPostResponse(HttpEntity requestParams,
			String url) throws IOException {
		return getResponse(requestParams,url,true);
	}

	
	private HttpEntity getResponse(HttpEntity requestParams, String url,
			boolean isPost) throws IOException {
		HttpClient httpclient = getHttpClient();
		HttpRequestBase request;
		// isPost chooses a POST carrying the encoded params or a bare GET; a null requestParams
		// sends a POST with no body.
		if (isPost) {
			request = new HttpPost(url);
			if (requestParams != null) {
				 ((HttpPost) request).setEntity(requestParams);
			}
		}else {
			request = new HttpGet(url);
		}
		
		
		System.out.println("executing request: " + request.getRequestLine());
		HttpResponse response = httpclient.execute(request);
		System.out.println("request returned");

		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			return response.getEntity();
		} else {
			// Shuts down this client's connections before throwing. On status 200 the entity is
			// returned unread so that the caller can stream it.
			httpclient.getConnectionManager().shutdown();
			throw new IOException(response.getStatusLine().getReasonPhrase());
		}
	}

	private HttpClient getHttpClient() {
		// A new client for each request, so no connection state is shared between calls.
		return new DefaultHttpClient();
	}
}
