/*
 * Reads and writes single boolean, int and string values in one private SharedPreferences file,
 * fetching the file by PREF_NAME afresh on every call. Each write commits at once, so it is on
 * disk before the method returns and blocks the calling thread while it writes.
 */
package com.cyreto.generalclasses;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static read and write of the app's preferences, all kept in the one file PEOPLE_PREFERENCES
 * (the file ServerSettings and UtilityMain clear).
 */
public class PreferenceConnector {

	public static final String PREF_NAME = "PEOPLE_PREFERENCES";
	public static final int MODE = Context.MODE_PRIVATE;

	public static void writeBoolean(Context context, String key, boolean value) {
		// A later read of this key as another type makes SharedPreferences throw
		// ClassCastException.
		getEditor(context).putBoolean(key, value).commit();
	}

	public static boolean readBoolean(Context context, String key, boolean defValue) {
		return getPreferences(context).getBoolean(key, defValue);
	}

	public static void writeInteger(Context context, String key, int value) {
		getEditor(context).putInt(key, value).commit();
	}

	public static int readInteger(Context context, String key, int defValue) {
		return getPreferences(context).getInt(key, defValue);
	}

	public static void writeString(Context context, String key, String value) {
		getEditor(context).putString(key, value).commit();
	}

	/**
	 * defValue comes back only when the key is absent; a stored null string comes back as null.
	 */
	public static String readString(Context context, String key, String defValue) {
		return getPreferences(context).getString(key, defValue);
	}

	public static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREF_NAME, MODE);
	}

	public static SharedPreferences.Editor getEditor(Context context) {
		return getPreferences(context).edit();
	}
}
