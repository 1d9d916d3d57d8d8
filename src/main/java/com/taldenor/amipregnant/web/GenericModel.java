/*
 * Response model that accepts any reply: it keeps the empty parse methods and always reports
 * valid.
 */
package com.taldenor.amipregnant.web;

public class GenericModel extends ResponseModel {
	
	private static final long serialVersionUID = 7166042531884258120L;


	@Override
	public boolean isValid() {
		return true;
	}
	
	
}
