/*
 * Stand-in for the phone's contacts provider (ContactsContract, authority com.android.contacts), which
 * Robolectric does not have: Start.phone registers it, empty, with Robolectric.setupContentProvider. It keeps raw contacts
 * and their data rows (name, phone) in an in-memory database, takes inserts (also through applyBatch, with
 * back references, which the app may make only with WRITE_CONTACTS granted, as on a phone) and answers PhoneLookup queries (a number matches only when written the same way) and
 * queries of the phones (Phone.CONTENT_URI) with the caller's projection, selection and order.
 */
package ps.soft.perfect.stubs;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PhoneContactsStub extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, account_type TEXT, account_name TEXT)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 TEXT)");
        return true;
    }

    /** The app's batch of inserts (Add_Backup's Save to Phone), refused as on a phone without WRITE_CONTACTS. */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        if (getContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Permission Denial: writing contacts requires " + Manifest.permission.WRITE_CONTACTS);
        }
        return super.applyBatch(operations);
    }

    /** raw_contacts or data: the table is the URI's first path segment. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insertOrThrow(uri.getPathSegments().get(0), null, values));
    }

    /**
     * phone_lookup/<number>: the contacts with that number; data/phones: the phone rows, with the caller's
     * selection. Both as _id, display_name, number and data1 (the number, Phone.NUMBER), in the caller's order.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> args = new ArrayList<>(Arrays.asList(StructuredName.CONTENT_ITEM_TYPE, Phone.CONTENT_ITEM_TYPE));
        if (uri.getPathSegments().get(0).equals("phone_lookup")) {
            selection = "number = ?";
            selectionArgs = new String[]{uri.getLastPathSegment()};
        } else if (!uri.getPath().equals("/data/phones")) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (selectionArgs != null) args.addAll(Arrays.asList(selectionArgs));
        return db.rawQuery("SELECT " + (projection == null ? "*" : TextUtils.join(",", projection))
                + " FROM (SELECT p.raw_contact_id AS _id, p.data1 AS number, p.data1 AS data1, n.data1 AS display_name"
                + " FROM data p LEFT JOIN data n ON n.raw_contact_id = p.raw_contact_id AND n.mimetype = ?"
                + " WHERE p.mimetype = ?)" + (selection == null ? "" : " WHERE " + selection)
                + (sortOrder == null ? "" : " ORDER BY " + sortOrder), args.toArray(new String[0]));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("update " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("delete " + uri);
    }
}
