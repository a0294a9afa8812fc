/*
 * Stands in for the phone's SMS provider (content://sms), which Robolectric does not have: the
 * phone's messages in an in-memory SQLite table (_id, address, body, date, type 1 received / 2 sent,
 * read), queried, inserted and updated as apps do (content://sms, content://sms/inbox,
 * content://sms/sent), each change told to the observers of content://sms. receive() is a message
 * coming in, as the phone's telephony writes it.
 */
package com.callator.smart360.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PhoneSms extends ContentProvider {

    private static final Uri SMS = Uri.parse("content://sms");
    private SQLiteDatabase db;

    /** Puts the provider in place of the phone's, for the running test. */
    public static PhoneSms install() {
        return Robolectric.buildContentProvider(PhoneSms.class).create("sms").get();
    }

    /** A message received from the number now, unread; returns its id. */
    public static long receive(String number, String body) {
        ContentValues values = new ContentValues();
        values.put("address", number);
        values.put("body", body);
        values.put("date", System.currentTimeMillis());
        values.put("type", 1);
        values.put("read", 0);
        return ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(Uri.parse("content://sms/inbox"), values));
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("create table sms(_id integer primary key autoincrement, address text, body text,"
                + " date integer, type integer default 1, read integer default 0, protocol text, status integer)");
        return true;
    }

    /** The box the address names: 1 inbox, 2 sent, 0 all. */
    private static int box(Uri uri) {
        String first = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
        return "inbox".equals(first) ? 1 : "sent".equals(first) ? 2 : 0;
    }

    private static String where(Uri uri, String selection) {
        int box = box(uri);
        String own = box == 0 ? null : "type = " + box;
        if (own == null) {
            return selection;
        }
        return selection == null ? own : "(" + selection + ") and " + own;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // An app reads a provider's rows through a cursor copied across processes, whose columns
        // are found by name whatever their case.
        return new CursorWrapper(db.query("sms", projection, where(uri, selection), args, null, null, sortOrder)) {
            @Override
            public int getColumnIndex(String name) {
                String[] names = getColumnNames();
                for (int i = 0; i < names.length; i++) {
                    if (names[i].equalsIgnoreCase(name)) {
                        return i;
                    }
                }
                return -1;
            }
        };
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        if (box(uri) != 0) {
            row.put("type", box(uri));
        }
        if (!row.containsKey("date")) {
            row.put("date", System.currentTimeMillis());
        }
        long id = db.insert("sms", null, row);
        Uri inserted = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(SMS, null);
        return inserted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        int count = db.update("sms", values, where(uri, selection), args);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(SMS, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int count = db.delete("sms", where(uri, selection), args);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(SMS, null);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android-dir/mms-sms";
    }
}
