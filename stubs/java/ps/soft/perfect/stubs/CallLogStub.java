/*
 * Stand-in for the phone's call log provider (CallLog.Calls, authority call_log), which Robolectric does not
 * have: tests register it with Robolectric.setupContentProvider and insert calls through CallLog.Calls.CONTENT_URI.
 * It keeps the calls (number, date, duration, type, cached name) in an in-memory database and answers queries
 * with their projection, selection and order.
 */
package ps.soft.perfect.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog.Calls;

public final class CallLogStub extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calls (" + Calls._ID + " INTEGER PRIMARY KEY, " + Calls.NUMBER + " TEXT, " + Calls.DATE
                + " INTEGER, " + Calls.DURATION + " INTEGER, " + Calls.TYPE + " INTEGER, " + Calls.CACHED_NAME + " TEXT)");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(Calls.CONTENT_URI, db.insertOrThrow("calls", null, values));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("calls", projection, selection, selectionArgs, null, null, sortOrder);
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
