/*
 * Creates the app's SQLite schema of seven tables the first time the database file is opened,
 * through SQLiteOpenHelper's create and upgrade callbacks. The tables hold message templates,
 * timing and counters, license data, user details, a number whitelist, a send queue with a sent
 * flag, and remembered values. Every column apart from the auto-increment ID is TEXT, so callers
 * convert numbers and times themselves.
 */
package ps.soft.perfect.perfectbrand;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class MainDatabase extends SQLiteOpenHelper {



    /**
     * SQLiteOpenHelper does not open the file here. onCreate runs later, on the first request for
     * a readable or writable database, and only when the file named by name does not exist yet.
     */
    public MainDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, null,version);
        Log.d(
                "INSTAPROMO :",
                "Database created or Exists already....\n");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE SMSTABLE(ID INTEGER PRIMARY KEY AUTOINCREMENT, MSG TEXT, SETBYUSER TEXT);");
        db.execSQL("CREATE TABLE TIMETABLE(ID INTEGER PRIMARY KEY AUTOINCREMENT, LASTTIME TEXT, SMSCOUNTER TEXT, TRAICOUNTER TEXT, TODAY TEXT, INSTALLED TEXT, ALLSMS TEXT, SSTOP TEXT);");
        db.execSQL("CREATE TABLE LICENSE(ID INTEGER PRIMARY KEY AUTOINCREMENT, DEVICEID TEXT, KEYGEN TEXT, TYPE TEXT, INSTALLEDON TEXT, EXPIRED TEXT);");
        db.execSQL("CREATE TABLE USER(ID INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT, EMAIL TEXT, MOBILE TEXT, FIRSTNAME TEXT);");
        db.execSQL("CREATE TABLE WHITELIST(ID INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT, NUMBER TEXT);");
        db.execSQL("CREATE TABLE SENDSMS(ID INTEGER PRIMARY KEY AUTOINCREMENT, NUMBER TEXT, ISSENT TEXT);");
        db.execSQL("CREATE TABLE DONOTREPEAT(ID INTEGER PRIMARY KEY AUTOINCREMENT, REMEMBER TEXT);");
        Log.d("INSTAPROMO :",
                "Table SMSTABLE created or Exists already....\n");
        Log.d("INSTAPROMO :",
                "Table TIMETABLE created or Exists already....\n");
        Log.d("INSTAPROMO :",
                "Table LICENSE created or Exists already....\n");
        Log.d("INSTAPROMO :",
                "Table USER created or Exists already....\n");
        Log.d("INSTAPROMO :",
                "Table WHITELIST created or Exists already....\n");
        Log.d("INSTAPROMO :",
                "Table SENDSMS created or Exists already....\n");
        Log.d("INSTAPROMO :",
                "Table DONOTREPEAT created or Exists already....\n");
    }

    /**
     * Only logs. Raising the version leaves existing tables and rows as they are, and a table
     * added to onCreate would not be created on devices that already have the file.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.v("INSTAPROMO :","KIND ATTENTION DATABASE VERSION CHANGED.....!!");
    }
}
