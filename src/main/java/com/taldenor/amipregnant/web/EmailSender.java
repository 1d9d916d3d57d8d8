/*
 * Runs an EmailSendRequest off the UI thread. It posts the request's params through the WebIO
 * singleton, parses the reply as a JSON object, or else as an array, into the request's model, and
 * records a numeric result code. If an object reply leaves the model invalid but parses as an
 * UnsecureModel, it saves the returned token through Security and sends the request again.
 * onPostExecute passes the result code to the request's ConnectActivity.
 */
package com.taldenor.amipregnant.web;

import android.os.AsyncTask;

import com.taldenor.utils.Security;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmailSender extends AsyncTask<EmailSendRequest, Void, EmailSendRequest>{

	private ResponseModel mModel;
	
	/**
	 * Starts at 2 and keeps it when the reply is not a JSON object or has no "result". It is set
	 * to 3 on a connection IOException and otherwise taken from the reply's "result".
	 */
	private int mResult = 2;
	@Override
	protected EmailSendRequest doInBackground(EmailSendRequest... params) {
		// Only the first request is processed; any further arguments are ignored.
		return getRequest(params[0]);
	}

	private EmailSendRequest getRequest(EmailSendRequest modelRequest) {
		String response = null;
		try {
			response = getResponse(modelRequest);
		} catch (Exception e1) {
		
			// Every exception, not only the connection failure, ends here. The model is left
			// untouched, and mResult keeps whatever value it had.
			modelRequest.setErrorMessage(e1.getLocalizedMessage());
			return modelRequest;
		}
		System.out.println("Response: "+ response);
		
		mModel = modelRequest.getResponse();
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(response);
		} catch (JSONException e) {
			mResult = 2;
		}
		
		if (jsonObject != null) {
			mModel.parse(jsonObject);
			try {
				// Read after the model parse; if the key is missing, the earlier value stays.
				mResult = jsonObject.getInt("result");
			} catch (JSONException e) {
               e.printStackTrace();
			}
			// A re-send happens only when the model is invalid and the reply has "success",
			// "reason" and "token". The recursive call posts again, and its returned request
			// replaces modelRequest.
			if (!mModel.isValid()) {
				UnsecureModel unsecureModel = new UnsecureModel();
				unsecureModel.parse(jsonObject);
				if (unsecureModel.isValid()) {
					Security sec = new Security(modelRequest.getActivity());
					sec.savePublicKey(unsecureModel.getSecurityToken());
					//now send the request again.
					modelRequest=  getRequest(modelRequest);
				}else if (!mModel.isValid()) {
					modelRequest.setErrorMessage("Could not parse response: Object");
				}
			}
			
			
		} else {
			JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(response);
		} catch (JSONException e) {

		}
		// Array replies go to the model's array parse; GenericModel always reports valid, so it
		// never yields this error.
		if (jsonArray != null) {
			mModel.parse(jsonArray);
			if (!mModel.isValid()) {
				modelRequest.setErrorMessage("Could not parse response: Array");
			}
		}else {
			modelRequest.setErrorMessage("Invalid response");
		}
		}
		
		
		return modelRequest;
	}

	private String getResponse(EmailSendRequest request) throws Exception {
		try {
		    // WebIO.initializeInstance must already have been called; getString also appends a
		    // "key" pair to the params list.
		    return WebIO.getInstance().getString("http://api.example:8003/addEmail", request.getPostParams());
		} catch (IOException e) {
			mResult = 3;
			throw new Exception("Could not connect to the internet");
		}
	}
	
	@Override
	protected void onPostExecute(EmailSendRequest result) {
		super.onPostExecute(result);
		// Runs on the UI thread; the request's mConnectActivity must have been set by the
		// subclass, as SendEmailRequest does.
		result.mConnectActivity.resultRecieved(mResult);
		
	}
}
