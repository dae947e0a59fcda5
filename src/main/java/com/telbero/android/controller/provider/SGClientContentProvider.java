/*
 * Stores config strings in a private SharedPreferences file named config and serves them through
 * the ContentProvider interface, keyed by the URI's last path segment. insert saves the "value"
 * column of the given ContentValues under that key. query answers with a one-column cursor that
 * has one row when the key is set and no rows otherwise. update and delete change nothing and
 * report zero rows.
 */
package com.telbero.android.controller.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * Keeps the app's config, one "value" per key: content://AUTHORITY/KEY.
 */
public class SGClientContentProvider extends ContentProvider {

	public static String getAuthority() {
		return "com.telbero.android.app12041.config";
	}

	private SharedPreferences config() {
		return getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] { "value" });
		String value = config().getString(uri.getLastPathSegment(), null);
		if (value != null) {
			cursor.addRow(new Object[] { value });
		}
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// apply updates the in-memory preferences at once and writes to disk later, so a query
		// made right after this insert already sees the value.
		config().edit().putString(uri.getLastPathSegment(), values.getAsString("value")).apply();
		return uri;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
