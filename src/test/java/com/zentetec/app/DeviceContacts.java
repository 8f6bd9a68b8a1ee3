package com.zentetec.app;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * The device's contacts, which Robolectric has no provider for: phone rows (one duplicated, two
 * without a number), the phone lookup by number, the contacts (one with an email but no phone row)
 * and their email rows by contact id.
 */
public class DeviceContacts extends ContentProvider {

    static final String[][] PHONES = {
            {"Eva Fors", "555 0303"}, {"Anna Berg", "555 0101"}, {"Carl Dahl", "+1 777 2020"},
            {"Anna Berg", "555 0101"}, {"No Number", ""}, {"Null Number", null}};

    /** Contact id and address; contact 6 is Dora Ek, who has no phone row. */
    static final String[][] EMAILS = {{"1", "anna@example.org"}, {"2", "carl at home"}, {"6", "dora@example.org"}};

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = uri.getPathSegments().get(uri.getPathSegments().size() - 1);
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "contact_id", "display_name", "data1"});
        if (table.equals("emails")) {
            for (String[] email : EMAILS) {
                if (email[0].equals(selectionArgs[0])) {
                    cursor.addRow(new Object[]{email[0], email[0], "", email[1]});
                }
            }
            return cursor;
        }
        for (int i = 0; i < PHONES.length; i++) {
            if (table.equals("phones") || table.equals("contacts") || table.equals(PHONES[i][1])) {
                cursor.addRow(new Object[]{i, i, PHONES[i][0], PHONES[i][1]});
            }
        }
        if (table.equals("contacts")) {
            cursor.addRow(new Object[]{6, 6, "Dora Ek", null});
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
