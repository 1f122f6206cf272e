/*
 * Serves any content URI by its first path segment, taken as a table name, with rows held as
 * ContentValues in lists created on first use. insert copies the given values, stamps them with a
 * running _id and returns the URI with that id appended. query returns every row of the table
 * whatever projection, selection or sort order is passed. delete removes one row by id, or the
 * whole table when the URI has no id. onCreate seeds one calendar row, so a calendar exists before
 * any event is inserted.
 */
package com.fensalia.pregnant;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/** The phone's calendar provider for tests: one calendar account, and events and reminders kept in memory. */
public class CalendarProviderStandIn extends ContentProvider {

    private final Map<String, List<ContentValues>> tables = new HashMap<String, List<ContentValues>>();

    /**
     * Shared by all tables, so ids never repeat across calendars, events and reminders, and the
     * seeded calendar takes id 1.
     */
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        ContentValues account = new ContentValues();
        account.put("ACCOUNT_NAME", "me@example.com");
        insert(Uri.parse("content://com.android.calendar/calendars"), account);
        return true;
    }

    /**
     * Public, so callers can read a table's rows directly. An unknown name yields a new empty list
     * that is kept for later inserts rather than null.
     */
    public List<ContentValues> rows(String table) {
        if (!tables.containsKey(table)) {
            tables.put(table, new ArrayList<ContentValues>());
        }
        return tables.get(table);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The columns are the union of every row's keys in first-seen order, since rows may carry
        // different keys. A row lacking a column gives null there, and an empty table gives a
        // cursor with no columns.
        LinkedHashSet<String> columns = new LinkedHashSet<String>();
        for (ContentValues row : rows(uri.getPathSegments().get(0))) {
            columns.addAll(row.keySet());
        }
        MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[columns.size()]));
        for (ContentValues row : rows(uri.getPathSegments().get(0))) {
            MatrixCursor.RowBuilder builder = cursor.newRow();
            for (String column : columns) {
                builder.add(row.get(column));
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put("_id", nextId);
        rows(uri.getPathSegments().get(0)).add(row);
        return ContentUris.withAppendedId(uri, nextId++);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<ContentValues> rows = rows(uri.getPathSegments().get(0));
        int before = rows.size();
        for (int i = rows.size() - 1; i >= 0; i--) {
            // A URI with one segment clears the table; with an id, such as events/3, only the row
            // whose _id is 3 goes. Walking backwards keeps the indexes valid while rows are
            // removed.
            if (uri.getPathSegments().size() < 2 || rows.get(i).getAsLong("_id") == ContentUris.parseId(uri)) {
                rows.remove(i);
            }
        }
        return before - rows.size();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
