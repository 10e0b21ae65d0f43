/*
 * Reads and writes the app's data in one private SharedPreferences file named "esmoking", opening
 * it by name on every call so that any Context reaches the same data.
 */
package com.fenritra.until;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's stored settings and user data, in one SharedPreferences file. */
public class PreferenceHelper {
	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("esmoking", Context.MODE_PRIVATE);
	}

	public static String get(Context context, String key) {
		// Answers null for a key that was never stored or was removed.
		return preferences(context).getString(key, null);
	}

	public static void setParam(Context context, String key, String value) {
		// commit writes synchronously, so a read right after this call sees the new value.
		preferences(context).edit().putString(key, value).commit();
	}

	/** Answers 0 for a key never stored. */
	public static int getInt(Context context, String key) {
		return preferences(context).getInt(key, 0);
	}

	public static void setIntParam(Context context, String key, int value) {
		// Storing an int and reading the same key with get would fail in SharedPreferences, so
		// each key keeps one type.
		preferences(context).edit().putInt(key, value).commit();
	}

	public static void removePreference(Context context, String key) {
		preferences(context).edit().remove(key).commit();
	}
}
