/*
 * Stores and reads string and integer settings in one private preferences file named by
 * PREFS_NAME, which every method opens afresh through the given Context. Writes use apply(), which
 * updates memory at once and saves to disk in the background without reporting failure.
 */
package com.selnodor.lib.extras;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreference {

	public static final String PREFS_NAME = "School_SaveData";

	public SharedPreference() {
		super();
	}

	// Values equal to "NA" are not stored.
	public void	 save(Context context, String PREFS_KEY, String text) {
		if (!text.equalsIgnoreCase("NA")) {
			SharedPreferences settings = context.getSharedPreferences(
					PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString(PREFS_KEY, text);
			editor.apply();
		}
	}

	public void save(Context context, String PREFS_KEY, int number) {

		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(PREFS_KEY, number);

		editor.apply();

	}

	public String getValue(Context context, String PREFS_KEY) {

		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		// Returns null when the key is absent. A key saved as an int makes getString throw
		// ClassCastException.
		return settings.getString(PREFS_KEY, null);

	}

	public int getIntValue(Context context, String PREFS_KEY) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		// Returns 0 when the key is absent, the same result as a saved 0.
		return settings.getInt(PREFS_KEY, 0);

	}

	public void clearSharedPreference(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.clear();
		editor.apply();
	}

	public void removeValue(Context context, String PREFS_KEY) {

		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.remove(PREFS_KEY);
		editor.apply();
	}
}
