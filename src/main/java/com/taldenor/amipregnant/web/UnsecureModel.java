/*
 * Reads a reply made of "success", "reason" and "token". It is valid only when all three keys are
 * present with those types, and EmailSender then saves the token and sends the request again.
 */
package com.taldenor.amipregnant.web;

import org.json.JSONObject;

public class UnsecureModel extends ResponseModel{
	private static final long serialVersionUID = -8053926821449988057L;
	/**
	 * Defaults to true, and stays true if parse fails before it reads "success".
	 */
	private boolean mSuccess = true;
		private String mReason;
		private String mSecurityToken;

		public UnsecureModel() {
			super();
		}

		@Override
		public void parse(JSONObject jsonObject) {
			// Keys are read in order, so if a later key is missing, the earlier fields stay set
			// while isValid stays false.
			try {
				mSuccess = jsonObject.getBoolean("success");
				mReason = jsonObject.getString("reason");
				mSecurityToken = jsonObject.getString("token");
				isValid = true;
			} catch (Exception e) {

			}
		}

		public boolean isSuccess() {
			return mSuccess;
		}

		public String getReason() {
			return mReason;
		}

		public String getSecurityToken() {
			return mSecurityToken;
		}
		
		
}
