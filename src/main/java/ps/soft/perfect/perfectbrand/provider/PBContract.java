package ps.soft.perfect.perfectbrand.provider;

import android.net.Uri;

/**
 * Contract of the block list kept by the companion SMS app (package ps.soft.perfect.perfectsms),
 * which owns the content provider. Its table holds one row, id 1, whose xConList column is the
 * whole list as "phone,name|phone,name|...". Display writes that row with insert(block, values)
 * and reads it back with query(block, projection, selection, selectionArgs, sortOrder). When the
 * companion app is not installed the resolver finds no provider for the authority.
 */
public final class PBContract {

    /** Authority of the companion app's provider. */
    public static final String AUTHORITY = "ps.soft.perfect.perfectsms.provider";

    /** Path of the block-list table under the authority. */
    public static final String PATH_BLOCK = "block";

    /** Columns of the block-list table. */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_CON_LIST = "xConList";

    /** content://ps.soft.perfect.perfectsms.provider/block */
    public static final Uri block = Uri.parse("content://" + AUTHORITY + "/" + PATH_BLOCK);

    /** Query of the single row, id 1. */
    public static final String[] projection = {COLUMN_ID, COLUMN_CON_LIST};
    public static final String selection = COLUMN_ID + "=?";
    public static final String[] selectionArgs = {"1"};
    public static final String sortOrder = null;

    private PBContract() {
    }
}
