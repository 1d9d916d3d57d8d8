/*
 * Base for models filled from a JSON reply. Both parse methods do nothing here, and isValid
 * returns a flag that is false until a subclass sets it after a successful parse.
 */
package com.taldenor.amipregnant.web;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ResponseModel implements Serializable{

	private static final long serialVersionUID = 2749565075541006056L;

	public void parse(JSONObject jsonObject) {};
	public void parse(JSONArray jsonArray) {};
	
	protected boolean isValid = false;

	public boolean isValid() {
		return isValid;
	}
	
}
