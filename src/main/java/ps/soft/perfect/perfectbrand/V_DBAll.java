/*
 * Keeps one SQLite database behind a nested SQLiteOpenHelper and offers small helpers to count,
 * list, insert and clear rows in app records, code master tables, agent tables and numbered
 * scratch tables. Most read methods open the database, run one query, copy the rows into Java
 * strings or ints, then close both cursor and database, so no connection is held between calls.
 * Several list builders first call a count helper; when the table is empty they return a single
 * "Demo" entry instead of querying rows, and some then append "All". The Spinner variants put that
 * same list into an ArrayAdapter on the caller's Spinner. The helper creates every table on first
 * open and drops and recreates them all when the stored schema version is older than 4.
 */
package ps.soft.perfect.perfectbrand;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;

/**
 * Every instance builds its own helper from the Context it is given, so each instance reaches the
 * database through its own helper while all of them use the same database name.
 */
public class V_DBAll {
    /**
     * Every method gets its database from this helper through getWritableDatabase, even when it
     * only reads.
     */
    VivzHalper halper;

    public V_DBAll(Context context) {
        halper = new VivzHalper(context);
    }

    /**
     * Returns AppName from every AppsMaster row, with no ORDER BY, so the order is whatever SQLite
     * yields. CountApps runs first, and when it returns 0 the list is returned empty without the
     * second query.
     */
    public ArrayList<String> AppsArray() {
        ArrayList<String> data = new ArrayList<>();
        if (CountApps() != 0) {
            SQLiteDatabase db = halper.getWritableDatabase();
            Cursor mCursor = db.rawQuery("SELECT AppName FROM AppsMaster", null);
            if (mCursor.moveToFirst()) {
                do {
                    data.add(mCursor.getString(0));
                } while (mCursor.moveToNext());
            }
            mCursor.close();
            db.close();
        } else {
            //Do Nothing
        }
        return data;
    }

    /**
     * Same flow as AppsArray but reads AppShow, which insertApp sets to "N" and updateAppShow
     * later overwrites.
     */
    public ArrayList<String> AppsArrayVisible() {
        ArrayList<String> data = new ArrayList<>();
        if (CountApps() != 0) {
            SQLiteDatabase db = halper.getWritableDatabase();
            Cursor mCursor = db.rawQuery("SELECT AppShow FROM AppsMaster", null);
            if (mCursor.moveToFirst()) {
                do {
                    data.add(mCursor.getString(0));
                } while (mCursor.moveToNext());
            }
            mCursor.close();
            db.close();
        } else {
            //Do Nothing
        }
        return data;
    }

    /**
     * Fills the given Spinner with every Dcode from DoMaster. An empty table yields the single
     * item "Demo", so the Spinner always has at least one entry.
     */
    public void AddDOCode(Spinner sp, Context me) {
        ArrayList<String> data = new ArrayList<String>();
        int Count = CountDOCode();
        if (Count == 0) {
            data.add("Demo");
        } else {
            SQLiteDatabase db = halper.getWritableDatabase();
            Cursor mCursor = db.rawQuery("SELECT Dcode FROM DoMaster", null);
            if (mCursor.moveToFirst()) {
                do {
                    data.add(mCursor.getString(0));

                } while (mCursor.moveToNext());
            }


            mCursor.close();
            db.close();
        }
        // Uses the platform's stock spinner layouts for both the closed item and the drop-down
        // rows.
        ArrayAdapter adapter = new ArrayAdapter(me, android.R.layout.simple_spinner_item, data);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.setAdapter(adapter);
    }

    /**
     * Builds the same list as AddDOCode, "Demo" when DoMaster is empty and the Dcode values
     * otherwise, but returns it instead of binding a Spinner.
     */
    public ArrayList<String> AddDOCodeList(Context me) {
        ArrayList<String> data = new ArrayList<String>();
        int Count = CountDOCode();
        if (Count == 0) {
            data.add("Demo");
        } else {
            SQLiteDatabase db = halper.getWritableDatabase();
            Cursor mCursor = db.rawQuery("SELECT Dcode FROM DoMaster", null);
            if (mCursor.moveToFirst()) {
                do {
                    data.add(mCursor.getString(0));

                } while (mCursor.moveToNext());
            }

            mCursor.close();
            db.close();
        }

        return data;

    }


    /**
     * Lists every Ccode from CliaMaster and always appends "All" last. Example: rows C1 and C2
     * give [C1, C2, All]; an empty table gives [Demo, All].
     */
    public ArrayList<String> AddCLIACodeArray() {
        ArrayList<String> data = new ArrayList<>();

        // CountCliaCode and CountCLIACode run the same count query; this method uses the former.
        int Count = CountCliaCode();

        if (Count == 0) {
            data.add("Demo");
        } else {
            SQLiteDatabase db = halper.getWritableDatabase();
            Cursor mCursor = db.rawQuery("SELECT Ccode FROM CliaMaster", null);
            if (mCursor.moveToFirst()) {
                do {
                    data.add(mCursor.getString(0));

                } while (mCursor.moveToNext());
            }

            mCursor.close();
            db.close();

        }

        // Added in both branches, so "All" is always the final element.
        data.add("All");
        return data;
    }

    /**
     * DoMaster counterpart of AddCLIACodeArray: Dcode values, or "Demo", followed by "All".
     * Example: D7 only gives [D7, All].
     */
    public ArrayList<String> AddDoCodeArray() {
        ArrayList<String> data = new ArrayList<>();
        int Count = CountDOCode();

        if (Count == 0) {
            data.add("Demo");
        } else {
            SQLiteDatabase db = halper.getWritableDatabase();
            Cursor mCursor = db.rawQuery("SELECT Dcode FROM DoMaster", null);
            if (mCursor.moveToFirst()) {
                do {
                    data.add(mCursor.getString(0));

                } while (mCursor.moveToNext());
            }

            mCursor.close();
            db.close();

        }

        data.add("All");

        return data;
    }

    /**
     * Row count of DoMaster. A count(*) query returns exactly one row, so moveToFirst succeeds and
     * the 0 default only holds if the cursor is somehow empty.
     */
    private int CountDOCode() {
        SQLiteDatabase db = halper.getWritableDatabase();
        Cursor mCursor = db.rawQuery("SELECT count(*) FROM DoMaster", null);
        int icount = 0;
        if (mCursor.moveToFirst()) {
            icount = mCursor.getInt(0);
        }


        mCursor.close();
        db.close();
        return icount;
    }


    /**
     * Row count of CliaMaster, read by AddCliaCode and AddCliaCodeList to decide between "Demo"
     * and the real Ccode list.
     */
    private int CountCLIACode() {
        SQLiteDatabase db = halper.getWritableDatabase();
        Cursor mCursor = db.rawQuery("SELECT count(*) FROM CliaMaster", null);
        int icount = 0;
        if (mCursor.moveToFirst()) {
            icount = mCursor.getInt(0);
        }

        mCursor.close();
        db.close();
        return icount;
    }

    /**
     * Binds every Ccode from CliaMaster to the Spinner, or "Demo" when the table has no rows,
     * using the same adapter set-up as AddDOCode.
     */
    public void AddCliaCode(Spinner sp, Context me) {
        ArrayList<String> data = new ArrayList<String>();
        int Count = CountCLIACode();
        if (Count == 0) {
            data.add("Demo");
        } else {
            SQLiteDatabase db = halper.getWritableDatabase();
            Cursor mCursor = db.rawQuery("SELECT Ccode FROM CliaMaster", null);
            if (mCursor.moveToFirst()) {
                do {
                    data.add(mCursor.getString(0));

                } while (mCursor.moveToNext());
            }

            mCursor.close();
            db.close();
        }
        ArrayAdapter adapter = new ArrayAdapter(me, android.R.layout.simple_spinner_item, data);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.setAdapter(adapter);

    }

    /**
     * Returns the CliaMaster code list, or ["Demo"], without appending "All", unlike
     * AddCLIACodeArray.
     */
    public ArrayList<String> AddCliaCodeList(Context me) {
        ArrayList<String> data = new ArrayList<String>();
        int Count = CountCLIACode();
        if (Count == 0) {
            data.add("Demo");
        } else {
            SQLiteDatabase db = halper.getWritableDatabase();
            Cursor mCursor = db.rawQuery("SELECT Ccode FROM CliaMaster", null);
            if (mCursor.moveToFirst()) {
                do {
                    data.add(mCursor.getString(0));

                } while (mCursor.moveToNext());
            }

            mCursor.close();
            db.close();
        }
        return data;
    }

    /**
     * Row count of OthersMaster, used only by AddOtherCodeList.
     */
    private int CountOtherCode() {
        SQLiteDatabase db = halper.getWritableDatabase();
        Cursor mCursor = db.rawQuery("SELECT count(*) FROM OthersMaster", null);
        int icount = 0;
        if (mCursor.moveToFirst()) {
            icount = mCursor.getInt(0);
        }

        mCursor.close();
        db.close();
        return icount;
    }

    /**
     * Returns every Ocode from OthersMaster, or ["Demo"] when the table is empty.
     */
    public ArrayList<String> AddOtherCodeList(Context me) {
        ArrayList<String> data = new ArrayList<String>();
        int Count = CountOtherCode();
        if (Count == 0) {
            data.add("Demo");
        } else {
            SQLiteDatabase db = halper.getWritableDatabase();
            Cursor mCursor = db.rawQuery("SELECT Ocode FROM OthersMaster", null);
            if (mCursor.moveToFirst()) {
                do {
                    data.add(mCursor.getString(0));

                } while (mCursor.moveToNext());
            }

            mCursor.close();
            db.close();
        }

        return data;
    }


    /**
     * Same query as CountCLIACode; AddCLIACodeArray reaches CliaMaster's count through this one.
     */
    private int CountCliaCode() {
        SQLiteDatabase db = halper.getWritableDatabase();
        Cursor mCursor = db.rawQuery("SELECT count(*) FROM CliaMaster", null);
        int icount = 0;
        if (mCursor.moveToFirst()) {
            icount = mCursor.getInt(0);
        }

        mCursor.close();
        db.close();
        return icount;
    }

    /**
     * Private gate for AppsArray and AppsArrayVisible; returns the same number as the public
     * CountTotalApps.
     */
    private int CountApps() {
        SQLiteDatabase db = halper.getWritableDatabase();
        Cursor mCursor = db.rawQuery("SELECT count(*) FROM AppsMaster", null);
        int icount = 0;
        if (mCursor.moveToFirst()) {
            icount = mCursor.getInt(0);
        }


        mCursor.close();
        db.close();
        return icount;
    }

    /**
     * Looks up AppStatus by AppShort and returns the first matching row's value, or "" when no row
     * matches. insertApp stores "No Status" as the initial value, so "" means the code was never
     * inserted.
     */
    public String AppStatus(String Code) {
        SQLiteDatabase db = halper.getWritableDatabase();
        Cursor mCursor = db.rawQuery("SELECT AppStatus FROM AppsMaster WHERE AppShort=? ", new String[]{Code});
        String status = "";
        if (mCursor.moveToFirst()) {
            status = mCursor.getString(0);
        }


        mCursor.close();
        db.close();
        return status;
    }

    /**
     * Adds an AppsMaster row only when no row has the same AppShort, which keeps AppShort unique
     * as long as rows come in through this method. Example: insertApp("Demo App", "DA") twice
     * inserts once; the second call returns 0.
     */
    public long insertApp(String Appname, String Code) {
        int Count = CountOne(Code);
        if (Count == 0) {
            SQLiteDatabase db = halper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("AppName", Appname);
            cv.put("AppShort", Code);
            // Fixed starting values: code and validity "0", date "00/00/0000", and both AppShow
            // and Applock "N".
            cv.put("AppCode", "0");
            cv.put("AppValidity", "0");
            cv.put("AppStatus", "No Status");
            cv.put("AppDate", "00/00/0000");
            cv.put("AppShow", "N");
            cv.put("Applock", "N");
            // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
            return db.insert("AppsMaster", null, cv);
        } else {
            return 0L;
        }

    }

    /**
     * Sets AppShow to Vis and Applock to "Y" on every row whose AppShort equals Code. It returns 0
     * in both branches, so the result does not tell the caller whether a row matched.
     */
    public long updateAppShow(String Code, String Vis) {
        int Count = CountOne(Code);
        if (Count == 0) {
            return 0L;
        } else {
            SQLiteDatabase db = halper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("AppShow", Vis);
            cv.put("Applock", "Y");

            db.update("AppsMaster", cv, "AppShort=?", new String[]{Code});
            db.close();
            return 0L;

        }

    }

    /**
     * Public total of AppsMaster rows, the same query as the private CountApps.
     */
    public int CountTotalApps() {
        SQLiteDatabase db = halper.getWritableDatabase();
        Cursor mCursor = db.rawQuery("SELECT count(*) FROM AppsMaster", null);
        int icount = 0;
        if (mCursor.moveToFirst()) {
            icount = mCursor.getInt(0);
        }


        mCursor.close();
        db.close();
        return icount;
    }


    /**
     * Existence check by AppShort shared by insertApp and updateAppShow. If duplicate AppShort
     * rows exist, the count is above 1.
     */
    private int CountOne(String Code) {
        SQLiteDatabase db = halper.getWritableDatabase();
        Cursor mCursor = db.rawQuery("SELECT count(*) FROM AppsMaster WHERE AppShort=? ", new String[]{Code});
        int icount = 0;
        if (mCursor.moveToFirst()) {
            icount = mCursor.getInt(0);
        }

        mCursor.close();
        db.close();
        return icount;
    }

    /**
     * Counts rows in the named table whose ADoCliaCode equals Code. The table name is concatenated
     * into the SQL while Code is bound, so table must be an existing table with an ADoCliaCode
     * column, such as DoAgentMaster or CliaAgentMaster.
     */
    public int CountAllAgency(String table, String Code) {
        SQLiteDatabase db = halper.getWritableDatabase();
        Cursor mCursor = db.rawQuery("SELECT count(*) FROM " + table + " WHERE ADoCliaCode=? ", new String[]{Code});
        int icount = 0;
        if (mCursor.moveToFirst()) {
            icount = mCursor.getInt(0);
        }

        mCursor.close();
        db.close();
        return icount;
    }


    /**
     * Returns Acode for every row of the named table whose ADoCliaCode matches, empty when none
     * match. Table naming follows the same rule as CountAllAgency.
     */
    public ArrayList<String> ShowAllAgency(String table, String CliaDoCode) {
        ArrayList<String> codes = new ArrayList<String>();
        SQLiteDatabase db = halper.getWritableDatabase();
        Cursor mCursor = db.rawQuery("SELECT Acode FROM " + table + " WHERE ADoCliaCode=? ", new String[]{CliaDoCode});

        if (mCursor.moveToFirst()) {
            do {
                codes.add(mCursor.getString(0));
            } while (mCursor.moveToNext());
        }

        mCursor.close();
        db.close();
        return codes;
    }

    /**
     * Row count of DemoMaster; CheckSoftwareValid skips its lookup when this is 0.
     */
    private int CountDemo() {
        SQLiteDatabase db = halper.getWritableDatabase();
        Cursor mCursor = db.rawQuery("SELECT count(*) FROM DemoMaster", null);
        int icount = 0;
        if (mCursor.moveToFirst()) {
            icount = mCursor.getInt(0);
        }

        mCursor.close();
        db.close();
        return icount;
    }


    /**
     * Returns "Y" when at least one DemoMaster row for AppName has validity exactly "F", and "N"
     * otherwise, including when DemoMaster is empty. Example: rows with validity "T" then "F" give
     * "Y".
     */
    public String CheckSoftwareValid(String AppName) {
        int Count = CountDemo();
        String Sta = "N";
        if (Count == 0) {
            //Do nothing
        } else {
            SQLiteDatabase db = halper.getWritableDatabase();
            Cursor mCursor = db.rawQuery("SELECT validity FROM DemoMaster WHERE AppName=? ", new String[]{AppName});
            if (mCursor.moveToFirst()) {
                do {
                    String value = mCursor.getString(0);
                    // Once set, Sta is never reset to "N", so one matching row decides the result
                    // whatever the later rows hold.
                    if (value.equals("F")) {
                        Sta = "Y"; // Valid
                    }
                } while (mCursor.moveToNext());
            }
            mCursor.close();
            db.close();
        }

        return Sta;
    }

    /**
     * Picks the code table from Common.AppName, then binds its codes, or "Demo", to the Spinner.
     * Trace: "Perfect DO Plus" counts DoMaster and uses the Dcode query; "Perfect CLIA Plus" uses
     * CliaMaster; "Perfect Choice" and "Perfect Advice" use OthersMaster; any other name leaves
     * Count at 0 and shows "Demo".
     */
    public void AddAgencyCode(Spinner sp, Context me) {
        ArrayList<String> data = new ArrayList<String>();
        int Count = 0;
        String Sql = "";

        if (Common.AppName.equals("Perfect DO Plus")) {
            Count = CountDO();
        }

        // The compared name includes two trailing spaces and must match Common.AppName character
        // for character.
        if (Common.AppName.equals("Perfect DO  ")) {
            Count = CountDO();
        }

        if (Common.AppName.equals("Perfect CLIA Plus")) {
            Count = CountCLIA();
            Sql = "SELECT Ccode FROM CliaMaster";
        } else {
            Sql = "SELECT Dcode FROM DoMaster";
        }

        if (Common.AppName.equals("Perfect Choice")) {
            Count = CountOther();
            Sql = "SELECT Ocode FROM OthersMaster";
        }

        if (Common.AppName.equals("Perfect Advice")) {
            Count = CountOther();
            Sql = "SELECT Ocode FROM OthersMaster";
        }


        // The count and the SQL are chosen separately; Count decides between "Demo" and running
        // Sql.
        if (Count == 0) {
            data.add("Demo");
        } else {
            SQLiteDatabase db = halper.getWritableDatabase();
            Cursor mCursor = db.rawQuery(Sql, null);
            if (mCursor.moveToFirst()) {
                do {
                    data.add(mCursor.getString(0));

                } while (mCursor.moveToNext());
            }

            mCursor.close();
            db.close();
        }
        ArrayAdapter adapter = new ArrayAdapter(me, android.R.layout.simple_spinner_item, data);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.setAdapter(adapter);


    }

    /**
     * Public row count of DoMaster, used by AddAgencyCode.
     */
    public int CountDO() {
        SQLiteDatabase db = halper.getWritableDatabase();
        Cursor mCursor = db.rawQuery("SELECT count(*) FROM DoMaster", null);
        int icount = 0;
        if (mCursor.moveToFirst()) {
            icount = mCursor.getInt(0);
        }


        mCursor.close();
        db.close();
        return icount;
    }

    /**
     * Public row count of CliaMaster, used by AddAgencyCode for "Perfect CLIA Plus".
     */
    public int CountCLIA() {
        SQLiteDatabase db = halper.getWritableDatabase();
        Cursor mCursor = db.rawQuery("SELECT count(*) FROM CliaMaster", null);
        int icount = 0;
        if (mCursor.moveToFirst()) {
            icount = mCursor.getInt(0);
        }

        mCursor.close();
        db.close();
        return icount;
    }

    /**
     * Public row count of OthersMaster, used by AddAgencyCode for "Perfect Choice" and "Perfect
     * Advice".
     */
    public int CountOther() {
        SQLiteDatabase db = halper.getWritableDatabase();
        Cursor mCursor = db.rawQuery("SELECT count(*) FROM OthersMaster", null);
        int icount = 0;
        if (mCursor.moveToFirst()) {
            icount = mCursor.getInt(0);
        }


        mCursor.close();
        db.close();
        return icount;
    }

    /**
     * Counts DoMaster rows whose Dcode equals Code. Zero means the code is absent; duplicates are
     * counted, so a value above 1 is possible.
     */
    public int CountOneDO(String Code) {
        SQLiteDatabase db = halper.getWritableDatabase();
        Cursor mCursor = db.rawQuery("SELECT count(*) FROM DoMaster WHERE Dcode = ?", new String[]{Code});
        int icount = 0;
        if (mCursor.moveToFirst()) {
            icount = mCursor.getInt(0);
        }

        mCursor.close();
        db.close();
        return icount;
    }

    /**
     * Counts CliaMaster rows whose Ccode equals Code, bound as a parameter; 0 means the code is
     * absent.
     */
    public int CountOneCLIA(String Code) {
        SQLiteDatabase db = halper.getWritableDatabase();
        Cursor mCursor = db.rawQuery("SELECT count(*) FROM CliaMaster WHERE Ccode = ?", new String[]{Code});
        int icount = 0;

        if (mCursor.moveToFirst()) {
            icount = mCursor.getInt(0);
        }


        mCursor.close();
        db.close();
        return icount;
    }

    /**
     * Counts OthersMaster rows whose Ocode equals Code, bound as a parameter; 0 means the code is
     * absent.
     */
    public int CountOneOther(String Code) {
        SQLiteDatabase db = halper.getWritableDatabase();
        Cursor mCursor = db.rawQuery("SELECT count(*) FROM OthersMaster WHERE Ocode = ?", new String[]{Code});
        int icount = 0;

        if (mCursor.moveToFirst()) {
            icount = mCursor.getInt(0);
        }


        mCursor.close();
        db.close();
        return icount;
    }

    /**
     * A null where clause removes every row of TempTable7, and the return value is the number of
     * rows deleted.
     */
    public int deleteTempTable7() {
        SQLiteDatabase db = halper.getWritableDatabase();
        return db.delete("TempTable7", null, null);
    }

    /**
     * Stores one name/value pair in TempTable7; Checktotal reads these pairs back.
     */
    public long insertTempTable7_1(String Col1, String Col2) {
        SQLiteDatabase db = halper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("Val1", Col1);
        cv.put("Val2", Col2);
        return db.insert("TempTable7", null, cv);
    }

    /**
     * Clears all of TempTable4 and returns the number of rows removed.
     */
    public int deleteTempTable4() {
        SQLiteDatabase db = halper.getWritableDatabase();
        return db.delete("TempTable4", null, null);
    }

    /**
     * Row count of TempTable3, which is filled by insertTempTable3.
     */
    public int CountTempTable3() {
        SQLiteDatabase db = halper.getWritableDatabase();
        Cursor mCursor = db.rawQuery("SELECT count(*) FROM TempTable3", null);
        int icount = 0;
        if (mCursor.moveToFirst()) {
            icount = mCursor.getInt(0);
        }


        mCursor.close();
        db.close();
        return icount;
    }

    /**
     * Clears all of TempTable3 and returns the number of rows removed.
     */
    public int deleteTempTable3() {
        SQLiteDatabase db = halper.getWritableDatabase();
        return db.delete("TempTable3", null, null);
    }

    /**
     * Writes the ten arguments to Val1 through Val10 of one TempTable3 row in order and returns
     * the row id, or -1 on failure.
     */
    public long insertTempTable3(String v1, String v2, String v3, String v4, String v5, String v6, String v7, String v8, String v9, String v10) {
        SQLiteDatabase db = halper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("Val1", v1);
        cv.put("Val2", v2);
        cv.put("Val3", v3);
        cv.put("Val4", v4);
        cv.put("Val5", v5);
        cv.put("Val6", v6);
        cv.put("Val7", v7);
        cv.put("Val8", v8);
        cv.put("Val9", v9);
        cv.put("Val10", v10);

        return db.insert("TempTable3", null, cv);
    }

    /**
     * Writes seven values to TempTable4 and always stores "" in Val8, so every column of the row
     * is filled.
     */
    public long insertTempTable4_1(String v1, String v2, String v3, String v4, String v5, String v6, String v7) {
        SQLiteDatabase db = halper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("Val1", v1);
        cv.put("Val2", v2);
        cv.put("Val3", v3);
        cv.put("Val4", v4);
        cv.put("Val5", v5);
        cv.put("Val6", v6);
        cv.put("Val7", v7);
        cv.put("Val8", "");

        return db.insert("TempTable4", null, cv);
    }

    /**
     * Returns TempTable7 pairs as {Val1, Val2}, sorted by Val2 read as an integer, largest first,
     * and skips pairs whose Val2 is exactly "0". Example: (A,"5"), (B,"0"), (C,"12") give [C,12]
     * then [A,5].
     */
    public ArrayList<String[]> Checktotal() {
        ArrayList<String[]> totals = new ArrayList<String[]>();
        SQLiteDatabase db = halper.getWritableDatabase();
        Cursor mCursor = db.rawQuery("SELECT Val1,Val2 FROM TempTable7 ORDER BY CAST(Val2 as integer) DESC", null);
        String[] pair;
        if (mCursor.moveToFirst()) {
            do {
                // The check is a plain string comparison, so only the text "0" is dropped; a value
                // like "00" is kept even though it sorts as zero.
                if (mCursor.getString(1).equals("0")) {
                    //Nothing to do
                } else {
                    pair = new String[]{mCursor.getString(0), mCursor.getString(1)};
                    totals.add(pair);
                }

            } while (mCursor.moveToNext());
        }


        mCursor.close();
        db.close();
        return totals;
    }

    /**
     * Clears all of TempTable1 and returns the number of rows removed.
     */
    public int DeleteTempTable1_20() {
        SQLiteDatabase db = halper.getWritableDatabase();
        return db.delete("TempTable1", null, null);
    }

    /**
     * Copies Data[0] through Data[19] into Val1 through Val20, so Data needs at least 20 elements
     * or indexing throws ArrayIndexOutOfBoundsException; extra elements are ignored.
     */
    public long InsertTempTable1_20(String[] Data) {
        SQLiteDatabase db = halper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("Val1", Data[0]);
        cv.put("Val2", Data[1]);
        cv.put("Val3", Data[2]);
        cv.put("Val4", Data[3]);
        cv.put("Val5", Data[4]);
        cv.put("Val6", Data[5]);
        cv.put("Val7", Data[6]);
        cv.put("Val8", Data[7]);
        cv.put("Val9", Data[8]);
        cv.put("Val10", Data[9]);
        cv.put("Val11", Data[10]);
        cv.put("Val12", Data[11]);
        cv.put("Val13", Data[12]);
        cv.put("Val14", Data[13]);
        cv.put("Val15", Data[14]);
        cv.put("Val16", Data[15]);
        cv.put("Val17", Data[16]);
        cv.put("Val18", Data[17]);
        cv.put("Val19", Data[18]);
        cv.put("Val20", Data[19]);


        return db.insert("TempTable1", null, cv);
    }

    /**
     * Row count of TempTable1, filled by InsertTempTable1_20.
     */
    public int CountTempTable1_20() {
        SQLiteDatabase db = halper.getWritableDatabase();
        Cursor mCursor = db.rawQuery("SELECT count(*) FROM TempTable1", null);
        int icount = 0;
        if (mCursor.moveToFirst()) {
            icount = mCursor.getInt(0);
        }


        mCursor.close();
        db.close();
        return icount;
    }

    /**
     * Clears all of TempTable2 and returns the number of rows removed.
     */
    public int DeleteTempTable2_15() {
        SQLiteDatabase db = halper.getWritableDatabase();
        return db.delete("TempTable2", null, null);
    }

    /**
     * Row count of TempTable2, filled by InsertTempTable2_15.
     */
    public int CountTempTable2_15() {
        SQLiteDatabase db = halper.getWritableDatabase();
        Cursor mCursor = db.rawQuery("SELECT count(*) FROM TempTable2", null);
        int icount = 0;
        if (mCursor.moveToFirst()) {
            icount = mCursor.getInt(0);
        }


        mCursor.close();
        db.close();
        return icount;
    }

    /**
     * Reads Data[0] through Data[10] into Val1 through Val11, so Data needs at least 11 elements.
     * Val12 through Val15 always start as "0".
     */
    public long InsertTempTable2_15(String[] Data) {
        SQLiteDatabase db = halper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("Val1", Data[0]);
        cv.put("Val2", Data[1]);
        cv.put("Val3", Data[2]);
        cv.put("Val4", Data[3]);
        cv.put("Val5", Data[4]);
        cv.put("Val6", Data[5]);
        cv.put("Val7", Data[6]);
        cv.put("Val8", Data[7]);
        cv.put("Val9", Data[8]);
        cv.put("Val10", Data[9]);
        cv.put("Val11", Data[10]);
        cv.put("Val12", "0");
        cv.put("Val13", "0");
        cv.put("Val14", "0");
        cv.put("Val15", "0");


        return db.insert("TempTable2", null, cv);
    }

    /**
     * Counts rows of any table; the name is concatenated straight into the SQL, so it must name an
     * existing table or rawQuery throws.
     */
    public int CountTable(String Table) {
        SQLiteDatabase db = halper.getWritableDatabase();
        Cursor mCursor = db.rawQuery("SELECT count(*) FROM " + Table, null);
        int icount = 0;
        if (mCursor.moveToFirst()) {
            icount = mCursor.getInt(0);
        }


        mCursor.close();
        db.close();
        return icount;
    }

    /**
     * Single-value lookup: returns column col of the first row in Table where column BY equals
     * value, or "" when nothing matches. Example: ("A1", "AName", "DoAgentMaster", "Acode") runs
     * SELECT AName FROM DoAgentMaster WHERE Acode=?. Only value is bound; the three names are
     * concatenated.
     */
    public String AgencyNameAll(String value, String col, String Table, String BY) {
        SQLiteDatabase db = halper.getWritableDatabase();
        Cursor mCursor = db.rawQuery("SELECT " + col + " FROM " + Table + " WHERE " + BY + "=? ", new String[]{value});
        String result = "";
        if (mCursor.moveToFirst()) {
            result = mCursor.getString(0);
        }

        mCursor.close();
        db.close();
        return result;
    }

    /**
     * Owns the schema: SQLiteOpenHelper calls onCreate the first time the database file is opened
     * and onUpgrade when the stored version is below DATABASE_VERSION.
     */
    static class VivzHalper extends SQLiteOpenHelper {
        /**
         * Kept only so onCreate can pass an error message to Common.massege.
         */
        Context context;
        private final static String DATABASE_NAME = "perfectprodballapps";
        /**
         * Raising this number makes the next open run onUpgrade, which drops and rebuilds every
         * table.
         */
        private final static int DATABASE_VERSION = 4;
        // ------------------------AppsMaster---------------------------------------------------------------------------

        private final static String CREATE_AppsMaster = "CREATE TABLE " + "AppsMaster" + " (id INTEGER PRIMARY KEY," + "AppName TEXT," + "AppShort TEXT," + "AppCode TEXT," + "AppValidity TEXT," +
                "AppStatus TEXT," + "AppDate TEXT," + "AppShow TEXT," + "Applock TEXT);";

        /**
         * DoAgentMaster and CliaAgentMaster have identical columns, so CountAllAgency and
         * ShowAllAgency work with either one by name.
         */
        private final static String CREATE_DoAgentMaster = "CREATE TABLE " + "DoAgentMaster" + " (id INTEGER PRIMARY KEY," + "Acode TEXT," + "AName TEXT," + "ADeg TEXT," + "AWork TEXT," +
                "AEducation TEXT," + "APAN TEXT," + "AAdd1 TEXT," + "AAdd2 TEXT," + "AAdd3 TEXT," + "APIN TEXT," + "AMob TEXT," + "AMail TEXT," + "AID TEXT," + "APass TEXT," + "AAppoint TEXT," +
                "AEpixre TEXT," + "AClub TEXT," + "AGen TEXT," + "ADOB TEXT," + "ADOM TEXT," + "ABranch TEXT," + "APolicy TEXT," + "ADoCliaCode TEXT);";

        private final static String CREATE_CliaAgentMaster = "CREATE TABLE " + "CliaAgentMaster" + " (id INTEGER PRIMARY KEY," + "Acode TEXT," + "AName TEXT," + "ADeg TEXT," + "AWork TEXT," +
                "AEducation TEXT," + "APAN TEXT," + "AAdd1 TEXT," + "AAdd2 TEXT," + "AAdd3 TEXT," + "APIN TEXT," + "AMob TEXT," + "AMail TEXT," + "AID TEXT," + "APass TEXT," + "AAppoint TEXT," +
                "AEpixre TEXT," + "AClub TEXT," + "AGen TEXT," + "ADOB TEXT," + "ADOM TEXT," + "ABranch TEXT," + "APolicy TEXT," + "ADoCliaCode TEXT);";

        /**
         * DoMaster, CliaMaster and OthersMaster share one shape with D, C and O column prefixes;
         * the code column of each feeds the list and Spinner builders.
         */
        private final static String CREATE_DoMaster = "CREATE TABLE " + "DoMaster" + " (id INTEGER PRIMARY KEY," + "Dcode TEXT," + "DName TEXT," + "DDeg TEXT," + "DAdd1 TEXT," +
                "DAdd2 TEXT," + "DAdd3 TEXT," + "DPIN TEXT," + "DMob TEXT," + "DMail TEXT," + "DID TEXT," + "DPass TEXT);";

        private final static String CREATE_CliaMaster = "CREATE TABLE " + "CliaMaster" + " (id INTEGER PRIMARY KEY," + "Ccode TEXT," + "CName TEXT," + "CDeg TEXT," + "CAdd1 TEXT," +
                "CAdd2 TEXT," + "CAdd3 TEXT," + "CPIN TEXT," + "CMob TEXT," + "CMail TEXT," + "CID TEXT," + "CPass TEXT);";

        private final static String CREATE_UpcomingAgentMaster = "CREATE TABLE " + "UpcomingAgentMaster" +
                " (id INTEGER PRIMARY KEY," + "Acode TEXT," + "AName TEXT," + "ADeg TEXT," + "AAdd1 TEXT," +
                "AAdd2 TEXT," + "AAdd3 TEXT," + "APIN TEXT," + "AMob TEXT," + "AMail TEXT," + "ADOB TEXT," +
                "ADOM TEXT," + "AWork TEXT," + "AEducation TEXT," + "AApointPlace TEXT," + "AApointDate TEXT," +
                "AApointTime TEXT," + "APAN TEXT," + "ARoll TEXT," + "AResult TEXT);";

        private final static String CREATE_DailyExercise = "CREATE TABLE " + "DailyExercise" +
                " (id INTEGER PRIMARY KEY," + "AccName TEXT," + "AccRs TEXT," + "AccDate TEXT,AccCD TEXT);";

        private final static String CREATE_PhoneDiary = "CREATE TABLE " + "PhoneDiary" +
                " (id INTEGER PRIMARY KEY," + "CName TEXT," + "CMobile TEXT," + "CAddress TEXT," +
                "CMail TEXT);";

        private final static String CREATE_PlanCombo = "CREATE TABLE " + "PlanCombo" +
                " (id INTEGER PRIMARY KEY," + "PName TEXT," + "PNo TEXT," + "PTerm TEXT," + "PPPT TEXT," +
                "PSA TEXT," + "PSO TEXT," + "PPension TEXT," + "PMode TEXT," + "PMinAge TEXT," +
                "PMaxAge TEXT);";

        private final static String CREATE_NewClientMaster = "CREATE TABLE " + "NewClientMaster" +
                " (id INTEGER PRIMARY KEY," + "CName TEXT," + "CMobile TEXT," + "CAdd1 TEXT," + "CAdd2 TEXT," +
                "CAdd3 TEXT," + "CPin TEXT," + "CMail TEXT," + "CDOB TEXT," + "CDOM TEXT," + "CEdu TEXT," +
                "CDeg TEXT," + "APlanType TEXT," + "PPlanFor TEXT," + "CChild TEXT," + "CChildAge TEXT," +
                "CSpouseAge TEXT);";

        /**
         * The validity column is what CheckSoftwareValid compares against "F".
         */
        private final static String CREATE_DemoMaster = "CREATE TABLE " + "DemoMaster" +
                " (id INTEGER PRIMARY KEY," + "AppName TEXT," + "AppCode TEXT," + "AppDate TEXT," +
                "validity TEXT," + "validupto TEXT);";

        private final static String CREATE_OthersMaster = "CREATE TABLE " + "OthersMaster" +
                " (id INTEGER PRIMARY KEY," + "Ocode TEXT," + "OName TEXT," + "ODeg TEXT," + "OAdd1 TEXT," +
                "OAdd2 TEXT," + "OAdd3 TEXT," + "OPIN TEXT," + "OMob TEXT," + "OMail TEXT," +
                "OID TEXT," + "OPass TEXT);";

        /**
         * Twenty Val columns, matching the twenty values InsertTempTable1_20 writes.
         */
        private final static String CREATE_TempTable1 = "CREATE TABLE " + "TempTable1" +
                " (id INTEGER PRIMARY KEY," + "Val1 TEXT," + "Val2 TEXT," + "Val3 TEXT," +
                "Val4 TEXT," + "Val5 TEXT," + "Val6 TEXT," + "Val7 TEXT," + "Val8 TEXT," +
                "Val9 TEXT," + "Val10 TEXT," + "Val11 TEXT," + "Val12 TEXT," + "Val13 TEXT," +
                "Val14 TEXT," + "Val15 TEXT," + "Val16 TEXT," + "Val17 TEXT," + "Val18 TEXT," +
                "Val19 TEXT," + "Val20 TEXT);";

        /**
         * Fifteen Val columns; InsertTempTable2_15 fills the first eleven from the caller and sets
         * the last four to "0".
         */
        private final static String CREATE_TempTable2 = "CREATE TABLE " + "TempTable2" +
                " (id INTEGER PRIMARY KEY," + "Val1 TEXT," + "Val2 TEXT," + "Val3 TEXT," +
                "Val4 TEXT," + "Val5 TEXT," + "Val6 TEXT," + "Val7 TEXT," + "Val8 TEXT," +
                "Val9 TEXT," + "Val10 TEXT," + "Val11 TEXT," + "Val12 TEXT," + "Val13 TEXT," +
                "Val14 TEXT," + "Val15 TEXT);";

        /**
         * Ten Val columns, matching the ten arguments of insertTempTable3.
         */
        private final static String CREATE_TempTable3 = "CREATE TABLE " + "TempTable3" +
                " (id INTEGER PRIMARY KEY," + "Val1 TEXT," + "Val2 TEXT," + "Val3 TEXT," +
                "Val4 TEXT," + "Val5 TEXT," + "Val6 TEXT," + "Val7 TEXT," + "Val8 TEXT," +
                "Val9 TEXT," + "Val10 TEXT);";

        /**
         * Eight Val columns; insertTempTable4_1 fills seven from the caller and stores "" in Val8.
         */
        private final static String CREATE_TempTable4 = "CREATE TABLE " + "TempTable4" +
                " (id INTEGER PRIMARY KEY," + "Val1 TEXT," + "Val2 TEXT," + "Val3 TEXT," +
                "Val4 TEXT," + "Val5 TEXT," + "Val6 TEXT," + "Val7 TEXT," + "Val8 TEXT);";

        private final static String CREATE_TempTable5 = "CREATE TABLE " + "TempTable5" +
                " (id INTEGER PRIMARY KEY," + "Val1 TEXT," + "Val2 TEXT," + "Val3 TEXT," +
                "Val4 TEXT," + "Val5 TEXT);";

        private final static String CREATE_TempTable6 = "CREATE TABLE " + "TempTable6" +
                " (id INTEGER PRIMARY KEY," + "Val1 TEXT," + "Val2 TEXT," + "Val3 TEXT);";

        /**
         * Two Val columns, the name/value pairs that Checktotal sorts by Val2.
         */
        private final static String CREATE_TempTable7 = "CREATE TABLE " + "TempTable7" +
                " (id INTEGER PRIMARY KEY," + "Val1 TEXT," + "Val2 TEXT);";

        /**
         * Passes a null CursorFactory, so cursors use the default type.
         */
        VivzHalper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // All tables are created inside one try, so a failing statement stops the CREATEs
            // after it, and the exception text goes to Common.massege.
            try {
                db.execSQL(CREATE_AppsMaster);
                db.execSQL(CREATE_DoAgentMaster);
                db.execSQL(CREATE_CliaAgentMaster);
                db.execSQL(CREATE_DoMaster);
                db.execSQL(CREATE_CliaMaster);
                db.execSQL(CREATE_UpcomingAgentMaster);
                db.execSQL(CREATE_DailyExercise);
                db.execSQL(CREATE_PhoneDiary);
                db.execSQL(CREATE_PlanCombo);
                db.execSQL(CREATE_NewClientMaster);
                db.execSQL(CREATE_DemoMaster);
                db.execSQL(CREATE_OthersMaster);
                db.execSQL(CREATE_TempTable1);
                db.execSQL(CREATE_TempTable2);
                db.execSQL(CREATE_TempTable3);
                db.execSQL(CREATE_TempTable4);
                db.execSQL(CREATE_TempTable5);
                db.execSQL(CREATE_TempTable6);
                db.execSQL(CREATE_TempTable7);

            } catch (SQLException e) {
                Common.massege("" + e, context);
            }

        }

        /**
         * Drops every table regardless of oldVersion, then calls onCreate, so any version change
         * discards all stored rows. IF EXISTS keeps the drops from failing when a table was never
         * created.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                db.execSQL("DROP TABLE IF EXISTS " + "AppsMaster");
                db.execSQL("DROP TABLE IF EXISTS " + "DoAgentMaster");
                db.execSQL("DROP TABLE IF EXISTS " + "CliaAgentMaster");

                db.execSQL("DROP TABLE IF EXISTS " + "DoMaster");
                db.execSQL("DROP TABLE IF EXISTS " + "CliaMaster");
                db.execSQL("DROP TABLE IF EXISTS " + "UpcomingAgentMaster");
                db.execSQL("DROP TABLE IF EXISTS " + "DailyExercise");
                db.execSQL("DROP TABLE IF EXISTS " + "PhoneDiary");
                db.execSQL("DROP TABLE IF EXISTS " + "PlanCombo");
                db.execSQL("DROP TABLE IF EXISTS " + "NewClientMaster");
                db.execSQL("DROP TABLE IF EXISTS " + "DemoMaster");
                db.execSQL("DROP TABLE IF EXISTS " + "OthersMaster");
                db.execSQL("DROP TABLE IF EXISTS " + "TempTable1");
                db.execSQL("DROP TABLE IF EXISTS " + "TempTable2");
                db.execSQL("DROP TABLE IF EXISTS " + "TempTable3");
                db.execSQL("DROP TABLE IF EXISTS " + "TempTable4");
                db.execSQL("DROP TABLE IF EXISTS " + "TempTable5");
                db.execSQL("DROP TABLE IF EXISTS " + "TempTable6");
                db.execSQL("DROP TABLE IF EXISTS " + "TempTable7");
                onCreate(db);
            } catch (SQLException e) {

            }

        }

    }
}
