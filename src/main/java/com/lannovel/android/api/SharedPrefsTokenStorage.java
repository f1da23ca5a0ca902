/*
 * Keeps token strings in a private SharedPreferences file. Writes and removals go through an
 * editor with apply(), which commits them asynchronously, and a missing key reads back as null.
 */
package com.lannovel.android.api;

import android.content.Context;
import android.content.SharedPreferences;

final class SharedPrefsTokenStorage implements TokenStorage {

	private SharedPreferences prefs;

	public SharedPrefsTokenStorage(Context context, String prefFileName)
	{
		// Only the context is checked here. The file name is passed on to getSharedPreferences as
		// it is.
		if(context == null )
		{
			throw new IllegalArgumentException("Context or Preference file cannot be null");
		}

		prefs = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
	}

	@Override
	public final void putString(String key, String value) {

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.apply();
	}

	@Override
	public final String getString(String key) {

		return prefs.getString(key, null);
	}
	
	@Override
	public final void remove(String key) {		
		
		prefs.edit().remove(key).apply();		
	}

}
