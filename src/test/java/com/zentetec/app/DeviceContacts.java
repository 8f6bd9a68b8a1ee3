package com.zentetec.app;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * The device's contacts, which Robolectric has no provider for: phone rows (one duplicated, two
 * without a number) and the phone lookup by number.
 */
public class DeviceContacts extends ContentProvider {

    static final String[][] PHONES = {
            {"Eva Fors", "555 0303"}, {"Anna Berg", "555 0101"}, {"Carl Dahl", "+1 777 2020"},
            {"Anna Berg", "555 0101"}, {"No Number", ""}, {"Null Number", null}};

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        boolean lookup = uri.getPathSegments().get(0).equals("phone_lookup");
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "contact_id", "display_name", "data1"});
        for (int i = 0; i < PHONES.length; i++) {
            if (!lookup || uri.getLastPathSegment().equals(PHONES[i][1])) {
                cursor.addRow(new Object[]{i, i, PHONES[i][0], PHONES[i][1]});
            }
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
