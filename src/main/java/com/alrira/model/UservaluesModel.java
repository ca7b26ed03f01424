package com.alrira.model;

import android.content.Context;

import com.alrira.bo.LoginUserValues;
import com.alrira.db.DatabaseHandler;

/**
 * Static holder that caches the logged-in user's values in memory and mirrors them in the database
 * login table.
 */
public class UservaluesModel {

	private static LoginUserValues loginUserValues = null;

	private UservaluesModel() {

	}

	/**
	 * Returns Login userValues
	 * 
	 * @param context
	 *            : Context
	 * @return lou : lou
	 */
	public static LoginUserValues getLoginUserValues(Context context) {
		// Loads from the database only on the first call; later calls reuse the cached object
		// until it is cleared.
		if (loginUserValues == null) {
			loginUserValues = new DatabaseHandler(context, null)
					.getLoginUserValues();
		}
		return loginUserValues;

	}

	/**
	 * Returns LoginUservalues that are in temp object
	 * 
	 * @return lou : lou
	 */
	public static LoginUserValues getLoginUserValues() {
		// Never reads the database, so it returns null until values have been loaded or set.
		return loginUserValues;

	}

	/**
	 * Used to store login values
	 * 
	 * @param lou
	 *            : LoginUserValues
	 * @param context
	 *            : Context
	 */
	public static void setLoginUserValues(LoginUserValues lou, Context context) {
		// The old cache and stored login data are removed before the new values are stored;
		// passing null just clears both.
		clearLoginvalues(context);
		loginUserValues = lou;

		if (lou != null) {
			new DatabaseHandler(context, null).addToLoginTable(lou);
		}
	}

	/**
	 * Used to clear login values
	 * 
	 * @param context
	 *            : Context
	 */
	public static void clearLoginvalues(Context context) {
		loginUserValues = null;
		new DatabaseHandler(context, null).deleteLoginUserData();

	}

}
