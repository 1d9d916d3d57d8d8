/*
 * Base for a POST request that EmailSender runs. It holds the response model to fill, an error
 * flag and message, and the target Uri. It also holds the activity and ConnectActivity, which
 * subclasses set and which EmailSender reports back to.
 */
package com.taldenor.amipregnant.web;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.taldenor.amipregnant.ConnectActivity;

import java.util.List;

import org.apache.http.NameValuePair;

public abstract class EmailSendRequest {
protected Activity mActivity;
private ResponseModel mResponseModelHolder;
private	String mErrorMessage;
private boolean mHasError = false;
protected View mTopView;
private	Uri 	mUrl;
protected ConnectActivity mConnectActivity;

public EmailSendRequest(ResponseModel responseModelHolder) {
	mResponseModelHolder =responseModelHolder; 
	// getUri runs from this constructor, before any subclass constructor body, so an override must
	// not rely on subclass fields.
	mUrl = getUri();
}

protected abstract Uri getUri();



public String getErrorMessage() {
	return mErrorMessage;
}

/**
 * Any message, even null, marks the request as failed, and no method clears the flag.
 */
public void setErrorMessage(String errorMessage) {
	mErrorMessage = errorMessage;
	mHasError = true;
}

public boolean isError() {
	return mHasError;
}

public ResponseModel getResponse() {
	return mResponseModelHolder;
}
public abstract List<NameValuePair> getPostParams();
public String getUrl() {
	return mUrl.toString();
}
public Context getActivity() {
	return mActivity;
}
}
