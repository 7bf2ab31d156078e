/*
 * Stores bookmark positions as longs in a private shared-preferences file, reached through one
 * lazily created process-wide instance. Writes use apply, so they are queued and return at once.
 * Reads return 0 for a missing key, and callers treat a value of 0 or less as no bookmark.
 */
package app.bookmark2;

import android.content.Context;
import android.content.SharedPreferences;

import logging.TimberLogger;

public class BookmarkCache {

	private static BookmarkCache instance;
	SharedPreferences preferences;


	private BookmarkCache(Context context){
		preferences = context.getSharedPreferences("bookmark", Context.MODE_PRIVATE);
	}

	/**
	 * Only the context passed on the first call is used to open the preferences; later calls
	 * return that same instance and ignore their argument.
	 */
	public static BookmarkCache getInstance(Context context){
		if(instance==null){
			synchronized (BookmarkCache.class) {
				if(instance==null){
					instance = new BookmarkCache(context);
				}
			}
		}
		return instance;

	}

	public void remove(String genRef) {
		preferences.edit().remove(genRef).apply();
	}

	/**
	 * A failure while writing is logged and swallowed, so callers never see an exception.
	 */
	public void putLong(final String key, final long value) {
		try {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putLong(key, value);
			editor.apply();
		}
		catch (Exception ex) {
			TimberLogger.exception(ex);
		}
	}

	public void clearAll() {
		preferences.edit().clear().apply();
	}

	public long getLong(String key) {
		return preferences.getLong(key, 0);
	}

	public long getSavedLong(String key) {
		return getLong(key);
	}
}
