/*
 * Stands in for the phone's contacts provider (com.android.contacts), which Robolectric does not
 * have: contacts (_id, display_name, has_phone_number) and their numbers (contact_id, data1) in
 * in-memory SQLite tables, queried as ContactsContract names them (Contacts.CONTENT_URI and
 * CommonDataKinds.Phone.CONTENT_URI); add() is a contact saved on the phone, told to the observers
 * of the contacts.
 */
package com.callator.smart360.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

public class PhoneContacts extends ContentProvider {

    private static PhoneContacts installed;
    private SQLiteDatabase db;

    /** Puts the provider in place of the phone's, for the running test. */
    public static PhoneContacts install() {
        installed = Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY).get();
        return installed;
    }

    /** Saves a contact with its numbers; returns its id. */
    public static long add(String name, String... numbers) {
        ContentValues contact = new ContentValues();
        contact.put("display_name", name);
        contact.put("has_phone_number", numbers.length > 0 ? 1 : 0);
        long id = installed.db.insert("contacts", null, contact);
        for (String number : numbers) {
            ContentValues phone = new ContentValues();
            phone.put("contact_id", id);
            phone.put("data1", number);
            installed.db.insert("phones", null, phone);
        }
        installed.getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        return id;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("create table contacts(_id integer primary key autoincrement, display_name text,"
                + " has_phone_number integer)");
        db.execSQL("create table phones(_id integer primary key autoincrement, contact_id integer, data1 text)");
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPath().startsWith("/data/phones") ? "phones" : uri.getPath().startsWith("/contacts") ? "contacts" : null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String table = table(uri);
        if (table == null) {
            return null;
        }
        return db.query(table, projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("contacts are added with PhoneContacts.add");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
