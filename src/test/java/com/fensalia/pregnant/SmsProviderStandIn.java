/*
 * Keeps inserted messages in insertion order in one list. query walks that list backwards, so the
 * last insert is the first row, and fills only the six COLUMNS whatever projection, selection or
 * sort is asked. insert stamps each copy with a running _id and then notifies on the new row's
 * URI, so observers hear of a message only once it can be queried.
 */
package com.fensalia.pregnant;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's SMS store for tests: messages kept in memory, read back newest first as the
 * telephony provider sorts them, and a change told to those watching content://sms/.
 */
public class SmsProviderStandIn extends ContentProvider {

    /**
     * A value missing from an inserted message comes out as null in its column.
     */
    private static final String[] COLUMNS = {"_id", "address", "body", "date", "read", "type"};

    private final List<ContentValues> messages = new ArrayList<ContentValues>();

    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (int i = messages.size() - 1; i >= 0; i--) {
            MatrixCursor.RowBuilder row = cursor.newRow();
            for (String column : COLUMNS) {
                row.add(messages.get(i).get(column));
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues message = new ContentValues(values);
        message.put("_id", nextId);
        messages.add(message);
        Uri inserted = ContentUris.withAppendedId(uri, nextId++);
        // Notified after the add, so an observer that queries on hearing the change already finds
        // the new message.
        getContext().getContentResolver().notifyChange(inserted, null);
        return inserted;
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
