/*
 * Process-wide store for the profession and wallet URL strings, kept in a HashMap. Access goes
 * through one lazily created instance whose accessors are synchronized on it.
 */
package com.mivatec.models;

import java.util.HashMap;

public class UserInfoHelper {
	private static UserInfoHelper mInstance;

	public String WALLET_URL_KEY = "WALLET_URL_KEY";
	public String PROFESSION_KEY = "PROFESSION_KEY";

	/**
	 * Public, so direct reads or writes skip the synchronized accessors.
	 */
	public HashMap<String, String> map = new HashMap<String, String>();

	/**
	 * Synchronized, so concurrent first calls still create one instance.
	 */
	public static synchronized UserInfoHelper getInstance() {
		if (mInstance == null) {
			mInstance = new UserInfoHelper();
		}
		return mInstance;
	}

	public synchronized void setProfession(String profession) {
		map.put(PROFESSION_KEY, profession);
	}

	public synchronized String getProfession() {
		return map.get(PROFESSION_KEY);
	}

	public synchronized void setWalletURL(String walletUrl) {
		map.put(WALLET_URL_KEY, walletUrl);
	}

	public synchronized String getWalletURL() {
		return map.get(WALLET_URL_KEY);
	}

}
