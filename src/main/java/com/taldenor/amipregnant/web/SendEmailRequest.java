/*
 * Request that subscribes an email address. It carries the address, a source tag, fixed device,
 * app and list values, and the activity and views that EmailSender reports to. getPostParams turns
 * the data into five form pairs for the POST. Its model is a GenericModel, so any JSON reply
 * counts as valid.
 */
package com.taldenor.amipregnant.web;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.taldenor.amipregnant.ConnectActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SendEmailRequest extends EmailSendRequest {

		private String mEmailAddress;
		private String mDevice;
		private String mApp;
		private String mList;

		private String mSource;

		public SendEmailRequest(String emailAddress, String from,  Activity activity, View topView, ConnectActivity connectActivity) {
			// getUri runs inside this super call, before the fields below are set; this override
			// reads none of them.
			super(new GenericModel());
			this.mEmailAddress = emailAddress;
			this.mSource = from;
			this.mDevice ="android";
			this.mApp ="pregnancytest";
			// Sent as "listID" in every request.
			this.mList ="YOUR_LIST_ID";
			this.mActivity = activity;
			this.mTopView = topView; 
			this.mConnectActivity = connectActivity;
		}

		@Override
		protected Uri getUri() {
			return Uri.parse("http://api.example:8003/addEmail");
		}

		@Override
		public List<NameValuePair> getPostParams() {
			// Builds a new list on each call; WebIO.getString appends a "key" pair to it, so the
			// posted body has six fields.
			List<NameValuePair> postParams =new ArrayList<NameValuePair>();
			postParams.add(new BasicNameValuePair("emailAddress",mEmailAddress));
			postParams.add(new BasicNameValuePair("source",mSource));
			postParams.add(new BasicNameValuePair("device",mDevice));
			postParams.add(new BasicNameValuePair("app",mApp));
			postParams.add(new BasicNameValuePair("listID",mList));
			return postParams;
		}

		
		public String getEmail() {
			return mEmailAddress;
		}
	
		public String getSource() {
			return mSource;
		}
	
		public String getDevice() {
			return mDevice;
		}
		
		

	}
