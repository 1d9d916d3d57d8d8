package com.taldenor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.taldenor.amipregnant.R;

import java.security.MessageDigest;

/**
 * Derives a password from a stored public key and a token held in string resources.
 */
public class Security {

	private Context mContext;
	private String mSecretToken;

	public Security(Context c) {
		mContext = c;
		mSecretToken = c.getResources().getString(R.string.secretKey);
	}

	/**
	 * Builds the secret password as the SHA-1 hex digest of the public key
	 * joined with the secret token. Returns an empty string on failure.
	 */
	public String getSecretPassword() {
		String sSecretPassword = "";
		try {
			// This uses the default charset, so a different charset gives a different password.
			sSecretPassword = shaSum((getPublicKey() + mSecretToken)
					.getBytes());
		} catch (Exception e) {
		}

		return sSecretPassword;
	}

	/**
	 * Returns value of public key from shared preferences If the public key is
	 * not saved in the preferences then an empty string will be returned.
	 * 
	 */
	private String getPublicKey() {
		SharedPreferences sPref = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		return sPref.getString(Constants.PUBLICKEY, "");
	}

	/**
	 * Stores the public key in the default shared preferences.
	 */
	public void savePublicKey(String publicKey) {
		PreferenceManager.getDefaultSharedPreferences(mContext).edit()
				.putString(Constants.PUBLICKEY, publicKey).commit();
	}

	private String shaSum(byte[] convertme) throws Exception {
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		return byteArrayToHexString(md.digest(convertme));
	}

	private static String byteArrayToHexString(byte[] b) throws Exception {
		String result = "";
		for (int i = 0; i < b.length; i++) {
			// Adding 0x100 forces three hex digits, and substring(1) keeps two. For example, 0x0a
			// becomes "10a" and then "0a". SHA-1's 20 bytes give 40 characters.
			result += Integer.toString((b[i] & 0xff) + 0x100, 16).substring(1);
		}
		return result;
	}
}
