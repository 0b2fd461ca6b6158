/*
 * Stand-in for the block-list content provider of the companion SMS app (ps.soft.perfect.perfectsms), which
 * is another program and is not on this machine. It answers under the authority of the app's contract
 * (ps.soft.perfect.perfectbrand.provider.PBContract) and keeps the one row the contract describes, columns
 * id and xConList: insert replaces the row with that id, query hands it back (selection "id=?" picks the id).
 * Registered by the tests and by the start command (Start.phone) with Robolectric.setupContentProvider, so
 * Display's save and reload run against it; the row lives as long as the registered provider.
 */
package ps.soft.perfect.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class BlockListProvider extends ContentProvider {

    private static final String[] COLUMNS = {"id", "xConList"};

    private final Map<String, ContentValues> rows = new LinkedHashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String id = values.getAsString("id");
        rows.put(id, new ContentValues(values));
        return Uri.withAppendedPath(uri, id);
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        String[] columns = projection == null ? COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : rows.values()) {
            if (selection != null && !row.getAsString("id").equals(selectionArgs[0])) continue;
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) values[i] = row.get(columns[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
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
