package ps.soft.perfect.perfectbrand;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local contact list (table TmpTbl_4_2) kept by Add_NewCon, listed by ContactList and filled
 * from a downloaded backup by Add_Backup. Callers also run their own SQL through halper. Every
 * method here opens the database through halper and closes it before returning.
 */
public class V_DBTemp {
    VivzHalper halper;

    public V_DBTemp(Context context) {
        halper = new VivzHalper(context);
    }

    /**
     * Adds one contact: Val1 name, Val2 mobile, Val3 e-mail, Val4 address, taken by position from
     * the array. Missing positions are stored as null. No check for an existing mobile is made
     * here; callers that must not add a duplicate check ExixtInsertTbl_4_2 first.
     */
    public void InsertTbl_4_2(String[] vals) {
        SQLiteDatabase db = halper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("Val1", vals.length >= 1 ? vals[0] : null);
        cv.put("Val2", vals.length >= 2 ? vals[1] : null);
        cv.put("Val3", vals.length >= 3 ? vals[2] : null);
        cv.put("Val4", vals.length >= 4 ? vals[3] : null);
        db.insert("TmpTbl_4_2", null, cv);
        db.close();
    }

    /**
     * Number of rows whose mobile (Val2) equals the given text exactly, so "+919876543210" and
     * "9876543210" are different numbers here.
     */
    public int ExixtInsertTbl_4_2(String mobile) {
        SQLiteDatabase db = halper.getWritableDatabase();
        Cursor mCursor = db.rawQuery("SELECT count(*) FROM TmpTbl_4_2 WHERE Val2=?", new String[]{mobile});
        int icount = 0;
        if (mCursor.moveToFirst()) {
            icount = mCursor.getInt(0);
        }
        mCursor.close();
        db.close();
        return icount;
    }

    /**
     * SQLiteOpenHelper for the contact database, a file of its own beside the app's other
     * databases.
     */
    static class VivzHalper extends SQLiteOpenHelper {
        Context context;
        private final static String DATABASE_NAME = "perfecttempdb";
        /**
         * Raising this number runs onUpgrade, which drops the table and recreates it empty.
         */
        private final static int DATABASE_VERSION = 1;

        // Val1 name, Val2 mobile ("+91" and ten digits), Val3 e-mail, Val4 address
        private final static String CREATE_TmpTbl_4_2 = "CREATE TABLE " + "TmpTbl_4_2" +
                " (id INTEGER PRIMARY KEY," + "Val1 TEXT," + "Val2 TEXT," + "Val3 TEXT," +
                "Val4 TEXT);";

        VivzHalper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                db.execSQL(CREATE_TmpTbl_4_2);
            } catch (SQLException e) {
                Common.massege("" + e, context);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                db.execSQL("DROP TABLE IF EXISTS " + "TmpTbl_4_2");
                onCreate(db);
            } catch (SQLException e) {

            }
        }
    }
}
