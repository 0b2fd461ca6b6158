/*
 * Keeps two SQLite databases for the app and reads agent codes from one of them. V_DBMain builds
 * one helper for each database, and the helper for the main database sits in a static field, so
 * every instance shares whichever helper was built last. The main helper creates all its tables
 * and then appends extra columns, and it runs the same steps on upgrade so older files catch up
 * with the current layout. The image helper recreates its single table whenever its version rises.
 * The query methods open the main database, read AgentMaster, then close it again.
 */
package ps.soft.perfect.perfectbrand;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

public class V_DBMain {
    /**
     * Static, so each new V_DBMain replaces it with a helper built on the newest context, and the
     * query methods of every instance then use that one.
     */
    static VivzHalper halper;
    VivzHalper15012016 halper15012016;
    public V_DBMain(Context context){
        // Building the helper does not open the file; SQLiteOpenHelper opens it on the first
        // getWritableDatabase or getReadableDatabase call.
        halper15012016=new VivzHalper15012016(context);
        halper=new VivzHalper(context);
    }
    /**
     * Fills the spinner with every Acode in AgentMaster, or with the single entry "Demo" when the
     * table has no rows. The count comes first from CountAgencyCode, which closes the database, so
     * the list branch reopens it through the same helper.
     */
    public void AddAgencyCode(Spinner spinneriCode, Context context) {
        List<String> labels = new ArrayList<>();
        int zCount= CountAgencyCode();
        if(zCount==0){
            labels.add("Demo");
        }
        else {
            // getWritableDatabase opens a new connection here because CountAgencyCode closed the
            // previous one just before.
            SQLiteDatabase database = halper.getWritableDatabase();
            String query = "SELECT Acode FROM AgentMaster";
            Cursor cursor = database.rawQuery(query, null);
            // Rows come back in SQLite's own order, since the query has no ORDER BY; a row whose
            // Acode is NULL adds a null label.
            if (cursor.moveToFirst()) {
                do {
                    labels.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
            database.close();
        }
        // The adapter uses the platform's stock spinner layouts, and spinner positions follow the
        // order of the list built above.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinneriCode.setAdapter(adapter);
    }
    /**
     * Returns the number of AgentMaster rows; count(*) always yields one row, so the zero start
     * value remains only if moveToFirst fails.
     */
    public int CountAgencyCode(){
        int zCount=0;
        SQLiteDatabase database=halper.getWritableDatabase();
        String query="SELECT count(*) FROM AgentMaster";
        Cursor cursor=database.rawQuery(query, null);
        if(cursor.moveToFirst()){
            zCount=cursor.getInt(0);
        }
        cursor.close();
        // Closing ends the helper's cached connection; the next getWritableDatabase call opens a
        // fresh one.
        database.close();
        return zCount;
    }
    /**
     * Counts rows whose Acode equals zCode exactly, so 0 means the code is absent and a value
     * above 1 means it is stored more than once.
     */
    public int CountOneAgencyCode(String zCode){
        int zCount=0;
        SQLiteDatabase database=halper.getWritableDatabase();
        String query="SELECT count(*) FROM AgentMaster WHERE Acode = ?";
        // The code is bound to the ? placeholder rather than joined into the SQL, so quotes inside
        // it are matched literally.
        String[] selectionarg={zCode};
        Cursor cursor=database.rawQuery(query, selectionarg);
        if(cursor.moveToFirst()){
            zCount=cursor.getInt(0);
        }
        cursor.close();
        database.close();
        return zCount;
    }
    /**
     * Manages the separate images database file, which holds only ImagesMaster.
     */
    static class VivzHalper15012016 extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = "perfect15012016db";
        /**
         * Raising this makes onUpgrade run on existing installs, and that deletes every stored
         * image row.
         */
        private static final int DATABASE_VERSION = 4;

        private static final String CREATE_ImagesMaster = "CREATE TABLE ImagesMaster (" +
                "id INTEGER PRIMARY KEY," +
                "ImgName TEXT," +
                "ImgCategory TEXT," +
                "ImgSubCategory TEXT," +
                "ImgType TEXT);";
        /**
         * Kept so onCreate can pass the text of an SQL error to Common.massege.
         */
        Context context;

        VivzHalper15012016(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                // No IF NOT EXISTS is needed because onCreate runs only when the file is new or
                // right after onUpgrade has dropped the table.
                db.execSQL(CREATE_ImagesMaster);

            } catch (SQLException e) {
                // "" + e turns the exception into its toString text before it is passed on.
                Common.massege("" + e, context);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                // Dropping first lets the plain CREATE TABLE in onCreate succeed; no image data
                // survives the upgrade, whatever oldVersion was.
                db.execSQL("DROP TABLE IF EXISTS ImagesMaster");
                onCreate(db);
            } catch (SQLException e) {
            }
        }
    }
    /**
     * Manages the main database file. Every table statement uses IF NOT EXISTS and every extra
     * column is checked before it is added, so running the same steps again leaves an up-to-date
     * file unchanged.
     */
    static class VivzHalper extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = "perfectdb";
        /**
         * Raising this triggers onUpgrade on devices with an older file, and only that path brings
         * new xAddFields entries to those files.
         */
        private static final int DATABASE_VERSION = 17;

        private static final String CREATE_Login="CREATE TABLE IF NOT EXISTS Login (" +
                "id INTEGER PRIMARY KEY," +
                "Lcode TEXT," +
                "Uname TEXT," +
                "Pass TEXT," +
                "CrDate TEXT);";

        private static final String CREATE_CASHFLOWSUMMAY="CREATE TABLE IF NOT EXISTS CASHFLOWSUMMARY (" +
                "id INTEGER PRIMARY KEY," +
                "year TEXT," +
                "age TEXT," +
                "naturals TEXT," +
                "acc TEXT," +
                "premium TEXT," +
                "tax TEXT," +
                "netpre TEXT," +
                "surender TEXT," +
                "loan TEXT," +
                "maturty TEXT," +
                "netmatury TEXT);";

        private static final String CREATE_CASHFLOW="CREATE TABLE IF NOT EXISTS CASHFLOW (" +
                "id INTEGER PRIMARY KEY," +
                "year TEXT," +
                "age TEXT," +
                "naturals TEXT," +
                "acc TEXT," +
                "premium TEXT," +
                "tax TEXT," +
                "netpre TEXT," +
                "surender TEXT," +
                "loan TEXT," +
                "maturty TEXT," +
                "netmatury TEXT);";

        private static final String CREATE_ACOPY = "CREATE TABLE IF NOT EXISTS ACOPY (id INTEGER PRIMARY KEY," +
                "iPlan TEXT," +
                "iTerm TEXT," +
                "iPPT TEXT," +
                "iAge TEXT," +
                "iRequred TEXT," +
                "iCashFlow TEXT," +
                "iSA TEXT," +
                "iAccSA TEXT," +
                "iYly TEXT," +
                "iHly TEXT," +
                "iQly TEXT," +
                "iMly TEXT," +
                "iEcs TEXT," +
                "iSgl TEXT," +
                "iFAB TEXT," +
                "iBonus TEXT);";

        private static final String CREATE_CMaster="CREATE TABLE IF NOT EXISTS CMaster (" +
                "id INTEGER PRIMARY KEY," +
                "cName TEXT," +
                "cDesg TEXT," +
                "cAdd TEXT," +
                "cMob TEXT," +
                "cMail TEXT);";
        private static final String CREATE_NewPolMaster="CREATE TABLE IF NOT EXISTS NewPolMaster (" +
                "id INTEGER PRIMARY KEY," +
                "PolCode TEXT," +
                "PolNum TEXT," +
                "FamCode TEXT," +
                "CName TEXT," +
                "DOC TEXT," +
                "DOM TEXT," +
                "FUP TEXT," +
                "Plain TEXT," +
                "SA TEXT," +
                "Term TEXT," +
                "PPT TEXT," +
                "Mode TEXT," +
                "Prem TEXT," +
                "PreTax TEXT," +
                "Nom TEXT," +
                "NomRel TEXT," +
                "Agent TEXT," +
                "Status TEXT," +
                "Add1 TEXT," +
                "add2 TEXT," +
                "Add3 TEXT," +
                "PIN TEXT," +
                "Mob TEXT," +
                "Tel TEXT," +
                "Mail TEXT," +
                "Fax TEXT," +
                "Occ TEXT," +
                "Edu TEXT," +
                "Deg TEXT," +
                "Gen TEXT," +
                "Hgt TEXT," +
                "Wgt TEXT," +
                "Relg TEXT," +
                "Mrg TEXT," +
                "MrgDat TEXT," +
                "DOB TEXT);";
        private static final String CREATE_Registration="CREATE TABLE IF NOT EXISTS Registration (" +
                "id INTEGER PRIMARY KEY," +
                "Rcode TEXT," +
                "Rkey TEXT);";
        private static final String CREATE_DemoMas="CREATE TABLE IF NOT EXISTS DemoMas (" +
                "id INTEGER PRIMARY KEY," +
                "Dcode TEXT," +
                "Dcount TEXT);";
        private static final String CREATE_CountTrail="CREATE TABLE IF NOT EXISTS CountTrail (" +
                "id INTEGER PRIMARY KEY," +
                "CTral TEXT," +
                "Ccount TEXT);";
        private static final String CREATE_AgentMaster="CREATE TABLE IF NOT EXISTS AgentMaster (" +
                "id INTEGER PRIMARY KEY," +
                "Acode TEXT," +
                "AName TEXT," +
                "ADeg TEXT," +
                "AAdd1 TEXT," +
                "AAdd2 TEXT," +
                "AAdd3 TEXT," +
                "APIN TEXT," +
                "AMob TEXT," +
                "AMail TEXT," +
                "AID TEXT," +
                "APass TEXT);";
        private static final String CREATE_BackupData="CREATE TABLE IF NOT EXISTS BackupData (" +
                "id INTEGER PRIMARY KEY," +
                "AgtCode TEXT," +
                "cDate TEXT);";
        /**
         * The only table declared with AUTOINCREMENT, so its ids are not reused after rows are
         * deleted.
         */
        private static final String CREATE_DemoCount="CREATE TABLE IF NOT EXISTS DemoCount (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "xDate TEXT," +
                "xUses TEXT);";
        private static final String CREATE_MixPlanCopy="CREATE TABLE IF NOT EXISTS MixPlanCopy (" +
                "id INTEGER PRIMARY KEY," +
                "preID TEXT," +
                "Tital TEXT," +
                "Name TEXT," +
                "DOC TEXT," +
                "DOB TEXT," +
                "Age TEXT," +
                "Gender TEXT," +
                "Plain TEXT," +
                "Term TEXT," +
                "PPT TEXT," +
                "Mode TEXT," +
                "Bonus TEXT," +
                "Loyalty TEXT," +
                "SA TEXT," +
                "Yly TEXT," +
                "Hly TEXT," +
                "Qly TEXT," +
                "Mly TEXT," +
                "Sgl TEXT," +
                "DAB TEXT," +
                "ADDB TEXT," +
                "TermRider TEXT," +
                "CriticalRider TEXT," +
                "AgeExtra TEXT," +
                "ConvertToPen TEXT," +
                "SO TEXT," +
                "SB834 TEXT," +
                "Annuity TEXT," +
                "Opt905 TEXT," +
                "Opt_PWB TEXT," +
                "PR_AGE TEXT," +
                "ByOff TEXT," +
                "SAPRMT TEXT);";
        /**
         * Unlike MixPlanCopy, this table already has RetAtMat in its CREATE statement; the
         * RetAtMat entry in xAddFields targets MixPlanCopy only.
         */
        private static final String CREATE_SinglePlanCopy="CREATE TABLE IF NOT EXISTS SinglePlanCopy (" +
                "id INTEGER PRIMARY KEY," +
                "preID TEXT," +
                "Tital TEXT," +
                "Name TEXT," +
                "DOC TEXT," +
                "DOB TEXT," +
                "Age TEXT," +
                "Gender TEXT," +
                "Plain TEXT," +
                "Term TEXT," +
                "PPT TEXT," +
                "Mode TEXT," +
                "Bonus TEXT," +
                "Loyalty TEXT," +
                "SA TEXT," +
                "Yly TEXT," +
                "Hly TEXT," +
                "Qly TEXT," +
                "Mly TEXT," +
                "Sgl TEXT," +
                "DAB TEXT," +
                "ADDB TEXT," +
                "TermRider TEXT," +
                "CriticalRider TEXT," +
                "AgeExtra TEXT," +
                "ConvertToPen TEXT," +
                "SO TEXT," +
                "SB834 TEXT," +
                "Annuity TEXT," +
                "Opt905 TEXT," +
                "Opt_PWB TEXT," +
                "PR_AGE TEXT," +
                "ByOff TEXT," +
                "SAPRMT TEXT," +
                "RetAtMat TEXT," +
                "Appointment TEXT," +
                "Remarks TEXT);";
        Context context;

        VivzHalper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Tables are created before columns are added, because AddFields reads each table with
            // SELECT * and a missing table would throw. An SQLException stops the remaining steps
            // and is caught here, so opening still goes on.
            try {
                AddTable(db);
                xAddFields(db);
            } catch (SQLException e) {
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // oldVersion is ignored: the same create-then-extend steps serve any starting version
            // because each step skips what already exists. The onCreate call then repeats them,
            // and that second pass adds nothing.
            try {
                AddTable(db);
                xAddFields(db);
                onCreate(db);
            } catch (SQLException e) {
            }
        }
        /**
         * Lists the columns added on top of the CREATE statements, in the order they are appended.
         * New files get them too, since onCreate calls this after AddTable; existing files pick up
         * a new entry only once DATABASE_VERSION rises.
         */
        void xAddFields(SQLiteDatabase db) throws SQLException{
            AddFields(db,"NewPolMaster","FupNew","0");
            AddFields(db,"NewPolMaster","FupOld","0");
            AddFields(db,"NewPolMaster","FupUpdate","0");
            AddFields(db,"NewPolMaster","ImgPath","0");
            AddFields(db,"NewPolMaster","Doc1","0");
            AddFields(db,"NewPolMaster","Doc2","0");
            AddFields(db,"NewPolMaster","Doc3","0");
            AddFields(db,"NewPolMaster","Doc4","0");
            AddFields(db,"NewPolMaster","Doc5","0");
            AddFields(db,"NewPolMaster","Doc6","0");
            AddFields(db,"NewPolMaster","BalanceAmount","0");
            AddFields(db,"NewPolMaster","FullStatus","0");
            AddFields(db,"NewPolMaster","PlanName","0");
            AddFields(db,"NewPolMaster","LiveHead","0");
            AddFields(db,"NewPolMaster","ShowHide","0");
            AddFields(db,"NewPolMaster","FamilyHead","0");
            AddFields(db,"NewPolMaster","PolCreate","0");
            AddFields(db,"NewPolMaster","FullName","0");
            AddFields(db,"NewPolMaster","PropAge","0");
            // PolVals is the one column whose existing rows start at "1"; every other column here
            // starts at "0".
            AddFields(db,"NewPolMaster","PolVals","1");
            AddFields(db,"MixPlanCopy","RetAtMat","0");
            AddFields(db,"SinglePlanCopy","MainID","0");
            AddFields(db,"MixPlanCopy","PenNo","0");
            AddFields(db,"SinglePlanCopy","PenNo","0");
            AddFields(db,"NewPolMaster","ServicePol","0");

        }
        /**
         * Each CREATE TABLE IF NOT EXISTS leaves a table that is already present as it is, so
         * columns later written into these strings never reach existing files; xAddFields covers
         * those.
         */
        void AddTable(SQLiteDatabase db) throws SQLException{
            db.execSQL(CREATE_Login);
            db.execSQL(CREATE_CASHFLOWSUMMAY);
            db.execSQL(CREATE_CASHFLOW);
            db.execSQL(CREATE_ACOPY);
            db.execSQL(CREATE_CMaster);
            db.execSQL(CREATE_NewPolMaster);
            db.execSQL(CREATE_Registration);
            db.execSQL(CREATE_DemoMas);
            db.execSQL(CREATE_CountTrail);
            db.execSQL(CREATE_AgentMaster);
            db.execSQL(CREATE_AgentMaster);
            db.execSQL(CREATE_DemoCount);
            db.execSQL(CREATE_MixPlanCopy);
            db.execSQL(CREATE_SinglePlanCopy);
            db.execSQL(CREATE_BackupData);
        }
        // Adds the column with a default value only when the table doesn't have it yet
        void AddFields(SQLiteDatabase db,String TableName,String FieldName,String Def_Val) throws SQLException{
            // SELECT * is used only for its column list; getColumnIndex reads the result's column
            // names without stepping through rows, so it also works on an empty table.
            Cursor cursor = db.rawQuery("SELECT * FROM "+TableName+"", null);
            int colIndex=cursor.getColumnIndex(""+FieldName+"");
            cursor.close();
            // A negative index means the column is absent. Example: on a new file NewPolMaster
            // lacks FupNew, so the index is -1 and the column is added; on the next upgrade the
            // index is found and the step is skipped.
            if (colIndex < 0) {
                // SQLite accepts NOT NULL on ADD COLUMN only with a non-null default, and every
                // existing row takes that default, for instance '0' for FupNew.
                db.execSQL("ALTER TABLE "+TableName+" ADD COLUMN "+FieldName+" TEXT NOT NULL DEFAULT '"+Def_Val+"'");
            }
        }
    }
}
