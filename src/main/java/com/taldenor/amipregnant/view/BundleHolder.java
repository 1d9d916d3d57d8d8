/*
 * Keeps one saved-state Bundle for each input page, keyed by page numbers 2 to 5: period, symptom,
 * birth control and about.
 */
package com.taldenor.amipregnant.view;

import android.os.Bundle;

public class BundleHolder {

	private Bundle mPeriodBundle = new Bundle();
	private Bundle mSymptomBundle = new Bundle();
	private Bundle mBirthControlBundle = new Bundle();
	private Bundle mAboutBundle = new Bundle();

	/**
	 * Stores the given Bundle itself, not a copy; other page numbers are ignored.
	 */
	public void setBundle(int page, Bundle outState) {
		switch (page) {
		case 2:
			mPeriodBundle = outState;
			break;
		case 3:
			mSymptomBundle = outState;
			break;
		case 4:
			mBirthControlBundle = outState;
			break;
		case 5:
			mAboutBundle = outState;
			break;
		}
	}

	public Bundle getBundle(int page) {
		// Page numbers outside 2 to 5 return null.
		Bundle b = null;
		switch (page) {
		case 2:
			b = mPeriodBundle;
			break;
		case 3:
			b = mSymptomBundle;
			break;
		case 4:
			b = mBirthControlBundle;
			break;
		case 5:
			b = mAboutBundle;
			break;
		}
		return b;
	}
	
	public void resetBundles() {
		// Empties the held Bundles in place, so a Bundle handed in through setBundle is emptied
		// too.
		mPeriodBundle.clear();
		mSymptomBundle.clear();
		mBirthControlBundle.clear();
		mAboutBundle.clear();
	}
}
