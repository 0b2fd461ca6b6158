/*
 * Wraps one SQLite database, reached through a shared static open helper; each method opens a
 * readable or writable handle, runs a query or write, and most close the handle again. Most
 * setting tables are meant to hold one row. Writers either wipe the table and insert, or use
 * replace with id 1, and readers take the first row or fall back to defaults. GetString and
 * SetString map a table name to its single column, and CountTableD guards several reads by
 * counting rows first. Several methods catch a failed statement, run CreateNewTable's statement
 * for the missing table, then retry.
 */
package ps.soft.perfect.perfectbrand.telephone;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import ps.soft.perfect.perfectbrand.R;
import ps.soft.perfect.perfectbrand.SmsRecordPojo;
import ps.soft.perfect.perfectbrand.X;

public class X_DataBase {
	/**
	 * Rebuilt by each getContact call and returned directly, so callers get the same list object
	 * until the next call replaces it.
	 */
	private ArrayList<DisplayAdapter.DataModel> mylist;
	/**
	 * Scratch holder reused by getContact for the row being built; each row gets a fresh DataModel
	 * before it is added to mylist.
	 */
	private DisplayAdapter.DataModel dataModel;
	Context context;
	
  /**
   * Static, so every X_DataBase shares one helper. Each constructor call replaces it for all
   * existing instances as well.
   */
  public static VivzHalper halper; 

  public X_DataBase(Context ctx)
  {  
	halper = new VivzHalper(ctx); 
	context=ctx;
  }

   /**
    * Returns the number of rows removed and leaves the handle open. Callers then fetch the handle
    * again from halper before writing.
    */
   private int deleteTable(String table)
  {
	  SQLiteDatabase db = halper.getWritableDatabase();  
	  return db.delete(table, null, null);
  }
  
  /**
   * The table name is concatenated into the statement as given. A name with no matching table
   * makes execSQL throw.
   */
  public void ClearTable(String tableName) {
	  SQLiteDatabase db = halper.getWritableDatabase();
	  db.execSQL("delete from " +tableName);
  }

  /**
   * Wipes SetProfile before inserting, so only one profile row exists afterwards. Returns the new
   * row id, or -1 if SQLite rejects the insert.
   */
  public long InsertSetProfile(String xName, String xMob, String xDeg,String xMail,String xRemarks)
  { 
	deleteTable("SetProfile");
	     
	SQLiteDatabase db = halper.getWritableDatabase();  
	    
	ContentValues cv = new ContentValues();
	cv.put("xName", xName);
	cv.put("xMob", xMob);
	cv.put("xDeg", xDeg);
	cv.put("xMail", xMail);
	cv.put("xRemarks", xRemarks);
	    
	long xRecord = db.insert("SetProfile", null, cv);
	db.close();
	    
	return xRecord;
  }
  /**
   * Leaves the database open and hands back a live cursor, so the caller owns it and must close
   * it.
   */
  public Cursor getProfileCursor(){

	String query = "Select * from SetProfile ;" ;
	SQLiteDatabase db = halper.getReadableDatabase();
      Cursor mCursor = db.rawQuery(query ,null);

    return mCursor;

     }

  /**
   * Copies only four columns from the first row; xRemarks is never read back. With no row, xDeg
   * becomes "Not Set" and the other three keys get the same fixed placeholder text.
   */
  public ContentValues getProfile()
  {
	ContentValues values = new ContentValues();
	String queryString = "Select * from SetProfile ;";
	SQLiteDatabase xdb = halper.getReadableDatabase();
	Cursor xCursor = xdb.rawQuery(queryString,null);

	if (xCursor.moveToFirst())
	{
			values.put("xName", xCursor.getString(xCursor.getColumnIndex("xName")));
			values.put("xMob", xCursor.getString(xCursor.getColumnIndex("xMob")));
			values.put("xDeg", xCursor.getString(xCursor.getColumnIndex("xDeg")));
			values.put("xMail", xCursor.getString(xCursor.getColumnIndex("xMail")));
			xCursor.close();

	}else{xCursor.close();values.put("xName", "PerfectBrand");values.put("xMob", "PerfectBrand");
	values.put("xDeg", "Not Set");	values.put("xMail", "PerfectBrand");
	}
	
	return values;
  }
  /**
   * Follows the same steps and defaults as getProfile, with the result map declared final.
   */
  public ContentValues getStatus()
  {final ContentValues values = new ContentValues();
  String queryString = "Select * from SetProfile ;";
  SQLiteDatabase xdb =halper.getReadableDatabase();
  Cursor xCursor = xdb.rawQuery(queryString,null);
  
  if (xCursor.moveToFirst())
  {
  values.put("xName", xCursor.getString(xCursor.getColumnIndex("xName")));
  values.put("xMob", xCursor.getString(xCursor.getColumnIndex("xMob")));
  values.put("xDeg", xCursor.getString(xCursor.getColumnIndex("xDeg")));
  values.put("xMail", xCursor.getString(xCursor.getColumnIndex("xMail")));
  xCursor.close();
  }else{xCursor.close();values.put("xName", "PerfectBrand");values.put("xMob", "PerfectBrand");
  values.put("xDeg", "Not Set");	values.put("xMail", "PerfectBrand");
  }
  
  return values;
  }
  
	/**
	 * Resolves the table name to its one column, then reads the first row. A name with no mapping
	 * returns defValue without touching the database. Some columns are shared: xService serves
	 * three tables and xText serves three.
	 */
	public String GetString(String dbName,String defValue){
		String xFieldName;
		// The else resets the name to empty, so the later checks decide the column. The names are
		// distinct, so at most one check matches.
		if(dbName.equals("SMSSendName"))
			xFieldName="xName";
		else{xFieldName="";}
		if(dbName.equals("SMSSendPost")) xFieldName="xPost";
		if(dbName.equals("SMSSendMob")) xFieldName="xMob";
		if(dbName.equals("SMSSendEmail")) xFieldName="xEmail";
		if(dbName.equals("SMSSendBissines")) xFieldName="xBissines";
		if(dbName.equals("SMSSendAddress")) xFieldName="xAddress";
		if(dbName.equals("SMSService")) xFieldName="xService";
		if(dbName.equals("WhatsService")) xFieldName="xService";
		if(dbName.equals("DemoDate")) xFieldName="xDemo";
		if(dbName.equals("SoftValidity")) xFieldName="xVal";
		if(dbName.equals("Todays")) xFieldName="xDate";
		if(dbName.equals("CheckRegistration")) xFieldName="xCheck";
		if(dbName.equals("RistConList")) xFieldName="xConList";
		if(dbName.equals("SMSTEXT")) xFieldName="xTEXT";
		if(dbName.equals("GoingOn")) xFieldName="xON";
		if(dbName.equals("NotService")) xFieldName="xService";
		if(dbName.equals("SMSSendInclude")) xFieldName="xInclude";
		if(dbName.equals("SetOutGoing")||dbName.equals("SetInComing") || dbName.equals("SetMsd")) xFieldName="xText";
		if(dbName.equals("SMSSendWorking")) xFieldName="xWorkingTime";
		if(dbName.equals("SMSSendSatisfy")) xFieldName="xSatisfiedClient";
		if(dbName.equals("SetUrl")) xFieldName="xUrl"; 
		if(dbName.equals("Login")) xFieldName="password";
		
		// An unmapped table name stops here, before any count or query runs.
		if(xFieldName.equals("")) return defValue;
		String xString=defValue;
		// Nonzero also covers a missing table, because CountTableD returns 1 when its query
		// throws. The select below then throws as well, and defValue is returned.
		int xCount=CountTableD(dbName);
		
		// A count of 0 means the table exists but is empty, so defValue is kept.
		if(xCount!=0)
		{
			SQLiteDatabase db = halper.getWritableDatabase();
	
			// There is no WHERE clause; the first row returned is the value, which matches the
			// one-row layout SetString maintains.
			String exe="SELECT "+ xFieldName +" FROM "+dbName;
			// Any failure in the query keeps defValue, and the handle is closed on both paths.
			try{
				Cursor xCursor = db.rawQuery(exe,null);
				if (xCursor.moveToFirst())
					xString=xCursor.getString(0);
				xCursor.close(); db.close();
			}catch(Exception e){db.close();}
				
		}
		return xString;
	}
	
	/**
	 * Uses the same table-to-column mapping as GetString, so the two must stay in step. Unmapped
	 * names are ignored silently. Mapped ones go through InsertSingleTable, which replaces the
	 * whole table's contents with the new value.
	 */
	public void SetString(String dbName,String val){
		String xFieldName;
		if(dbName.equals("SMSSendName"))
			xFieldName="xName";
		else{xFieldName="";}
		if(dbName.equals("SMSSendPost")) xFieldName="xPost";
		if(dbName.equals("SMSSendMob")) xFieldName="xMob";
		if(dbName.equals("SMSSendEmail")) xFieldName="xEmail";
		if(dbName.equals("SMSSendBissines")) xFieldName="xBissines";
		if(dbName.equals("SMSSendAddress")) xFieldName="xAddress";
		if(dbName.equals("SMSService")) xFieldName="xService";
		if(dbName.equals("WhatsService")) xFieldName="xService";
		if(dbName.equals("DemoDate")) xFieldName="xDemo";
		if(dbName.equals("SoftValidity")) xFieldName="xVal";
		if(dbName.equals("Todays")) xFieldName="xDate";
		if(dbName.equals("CheckRegistration")) xFieldName="xCheck";
		if(dbName.equals("RistConList")) xFieldName="xConList";
		if(dbName.equals("SMSTEXT")) xFieldName="xTEXT";
		if(dbName.equals("GoingOn")) xFieldName="xON";
		if(dbName.equals("NotService")) xFieldName="xService";
		if(dbName.equals("SMSSendInclude")) xFieldName="xInclude";
		if(dbName.equals("SetOutGoing")||dbName.equals("SetInComing") || dbName.equals("SetMsd")) xFieldName="xText";
		if(dbName.equals("SMSSendWorking")) xFieldName="xWorkingTime";
		if(dbName.equals("SMSSendSatisfy")) xFieldName="xSatisfiedClient";
		if(dbName.equals("SetUrl")) xFieldName="xUrl"; 
		if(dbName.equals("Login")) xFieldName="password";
		
		if(xFieldName.equals("")) return;
		InsertSingleTable(dbName,xFieldName,val);
		
	}
  /**
   * Keeps the table at one row by deleting every row before the insert. If the delete throws, for
   * example because the table does not exist yet, the table is created with just this one column
   * and the insert runs there. Returns the row id, or -1 from a rejected insert.
   */
  public long InsertSingleTable(String xTableName, String xFiledName, String xVal)
  { 
	SQLiteDatabase db = halper.getWritableDatabase();  
	ContentValues cv = new ContentValues();
	cv.put(xFiledName, xVal); 
	long xRecord=0;   
	try{
		deleteTable(xTableName);
		xRecord = db.insert(xTableName, null, cv);
	}catch(Exception v){db.execSQL(halper.CreateNewTable(xTableName, new String[]{xFiledName}));
		xRecord = db.insert(xTableName, null, cv);
		} 
	db.close();
	    
	return xRecord;
  }
  
  /**
   * Clears the table first, so the blob becomes its only row. Returns the new row id, or -1 if the
   * insert is rejected.
   */
  private long InsertImage(String xTableName, String xFieldName, byte[] buffer)
  { 
  	deleteTable(xTableName);
  	SQLiteDatabase db = halper.getWritableDatabase();  
	ContentValues cv = new ContentValues();
	cv.put(xFieldName, buffer);
    long xRecord = db.insert(xTableName, null, cv);
	db.close();
	    
	return xRecord;
  }
 
  /**
   * Only SMSSendProfile has a blob column mapping; any other table name returns without writing.
   */
  public void SetImage(String xTableName, byte[] buffer){
	  		String xFieldName="";
			if(xTableName.equals("SMSSendProfile")) xFieldName="xProfile";
			if(xFieldName.equals("")) return;
			InsertImage(xTableName,xFieldName,buffer);
	}
	
	/**
	 * Decodes the stored blob from the first row. The caller's buffer is the fallback bytes,
	 * decoded when the table is empty or the read fails. When the read fails, the profile table is
	 * created before the fallback is decoded. BitmapFactory returns null when the bytes are not a
	 * decodable image.
	 */
	public Bitmap GetImage(String xTableName, byte[] buffer ){
		byte[] image = buffer;
		String xFieldName="";
		if(xTableName.equals("SMSSendProfile")) xFieldName="xProfile";
		
		int xCount=CountTableD(xTableName);
		if(xCount!=0)
		{
			SQLiteDatabase db = halper.getWritableDatabase();
			String exe="SELECT "+ xFieldName +" FROM "+xTableName;
		
			try{
				Cursor xCursor = db.rawQuery(exe,null);
				if (xCursor.moveToFirst())
					image=xCursor.getBlob(0);
				xCursor.close(); db.close();
				
			}catch(Exception e){ db.execSQL(halper.CreateNewTable("SMSSendProfile", new String[]{"xProfile"}));
			db.close();
			return BitmapFactory.decodeByteArray(image, 0, image.length);
			}
		}
		return BitmapFactory.decodeByteArray(image, 0, image.length);
	}
		
    /**
     * Counts rows with count(*). If the query throws, typically for a missing table, it returns 1
     * rather than 0. Callers therefore go on to query the table and rely on their own error
     * handling.
     */
    public int CountTableD(String Name)
    {
        int xCount=0;
        SQLiteDatabase db = halper.getWritableDatabase();
        try{
        String exe="SELECT count(*) FROM "+Name;
    	Cursor xCursor = db.rawQuery(exe,null);
        	if(xCursor.moveToFirst())
        	{
        		xCount=xCursor.getInt(0);
            }
        	xCursor.close();
        }catch(Exception e){return 1;}
        db.close();
        return xCount; 
    }
    
	/**
	 * Strips ".0" from each value before storing, so "12.0" is stored as "12". The table is wiped
	 * first, so only the latest totals remain. Returns true only when the insert yields a positive
	 * row id.
	 */
	public boolean setTotal(String xMissed, String xIncoming,String Outgoing){
		xMissed=xMissed.replace(".0", "");
		xIncoming=xIncoming.replace(".0", "");
		Outgoing=Outgoing.replace(".0", "");
		deleteTable("SmsTotal");
	     SQLiteDatabase db = halper.getWritableDatabase();
	  	ContentValues cv = new ContentValues();
		cv.put("xMissed", xMissed);
		cv.put("xIncoming", xIncoming);
		cv.put("Outgoing", Outgoing);
		
	 	long xRecord = db.insert("SmsTotal", null, cv);
		if(xRecord>0)
		 { db.close();return true;}
	     
		db.close();
		return false;

	}
	/**
	 * Maps the event name to its column, case-insensitively. Any other name selects "*", and
	 * column 0 is then id; for example "all" returns the row id of the stored row. With no row the
	 * result is 1. A stored value that is not an integer after ".0" removal makes Integer.valueOf
	 * throw.
	 */
	public int getTotal(String event){
		 String selectQuery;
		if(event.equalsIgnoreCase("missed")){
			event="xMissed";
		}
		else if(event.equalsIgnoreCase("incoming")){
			event="xIncoming";
		}
		 else if(event.equalsIgnoreCase("outgoing")){
			event="Outgoing";
		}
		else {
			event="*";
		}
		selectQuery = "select "+event+" from SmsTotal";
		
	     SQLiteDatabase db = halper.getReadableDatabase();
	     // The third argument is a null cancellation signal, so this query behaves like the
	     // two-argument form.
	     Cursor cursor = db.rawQuery(selectQuery, null,null);
	     int returnValue;
	     
	     if (cursor.moveToFirst()) {

	      returnValue = Integer.valueOf(cursor.getString(0).replace(".0", ""));
	      cursor.close();
	      db.close();

	     }else{cursor.close();
		      db.close();
		      returnValue = Integer.valueOf("1");
	     }

	     
	     return returnValue;
	}
	  /**
	   * Looks up the total stored for one date string. If the query fails, DailyTotal is created
	   * and the query is retried. A date with no row yields 1.
	   */
	  public int getCount(String date)
	  {  
	     String selectQuery = "select xTotal from DailyTotal where xDate=?";
	     SQLiteDatabase db = halper.getReadableDatabase();
	     int returnValue;
	     Cursor cursor;
	     try{
	    	 cursor = db.rawQuery(selectQuery, new String[]{date},null);
	    	}catch(Exception v){db.execSQL(halper.CreateNewTable("DailyTotal", new String[]{"xDate","xTotal"}));
				cursor = db.rawQuery(selectQuery, new String[]{date},null);
	    	} 

	     if (cursor.moveToFirst()) {

	      returnValue = Integer.valueOf(cursor.getString(0));
	      cursor.close();
	      db.close();

	     }else{cursor.close();
		      db.close();
		      returnValue = Integer.valueOf("1");
	     }

	     
	     return returnValue;

	  }
	/**
	 * Wipes DailyTotal before inserting, so only one date is ever kept; getCount for any other
	 * date then returns 1. Returns true when the insert gives a positive row id.
	 */
	public boolean setCount(String date,String xTotal){
		deleteTable("DailyTotal");
	     SQLiteDatabase db = halper.getWritableDatabase();
	  	ContentValues cv = new ContentValues();

	  	cv.put("xDate", date);
		cv.put("xTotal", xTotal);
	 	long xRecord = db.insert("DailyTotal", null, cv);
		if(xRecord>0)
		 { db.close();return true;}
	    

		db.close();
		return false;

	}
	 /**
	  * Returns the distinct xGroup values in ascending order. An empty table, or no rows, gives a
	  * zero-length array.
	  */
	 public String[] ListOfAll(){
	    	String AllArr[]={};
	    	ArrayList<String> xList=new ArrayList<String>();
	    	if(CountTableD("PhoneBook")!=0)
	    	{  SQLiteDatabase db = halper.getWritableDatabase(); 
	    		String exe="SELECT DISTINCT xGroup FROM PhoneBook  ORDER BY xGroup ASC";
	    		Cursor xCursor = db.rawQuery(exe,null);
	    		if (xCursor.moveToFirst()) 
	    		    do { 
	    		    			    		    	
	    		    	String xGroup =xCursor.getString(0);
	    		    	xList.add(xGroup);
	    		    	     		    	
	    		    }while (xCursor.moveToNext()); 
	    		
	    		xCursor.close();
	    		db.close();
	    	}
	    	// AllArr has length zero, so toArray allocates a new array sized to the list.
	    	return xList.toArray(AllArr);
	    }
	 
	  /**
	   * Upserts a contact keyed by xMobile. A number not yet present is inserted and the new row
	   * id returned. An existing number has its name, category and group overwritten on every
	   * matching row, and 0 is returned.
	   */
	  public long InsertMobile(String xName, String xMobile, String xCat, String xGroup)
	  {   
		int xCountNo=0;
		
		String exe="SELECT Count(*) FROM PhoneBook Where xMobile=?";
		SQLiteDatabase db = halper.getWritableDatabase();
		String params[] = { xMobile };
		Cursor xPrevCursor = db.rawQuery(exe,params); 
		
		  if (xPrevCursor.moveToFirst())
			  {
			  	xCountNo =  xPrevCursor.getInt(0);  	 
			  }
		  xPrevCursor.close();
		  // The handle is closed after the count and reopened for the write, so the check and the
		  // write are two separate steps.
		  db.close(); 
		long xRecord=0; 
	     if(xCountNo==0)
	     { 
	       db = halper.getWritableDatabase();  
		   ContentValues cv = new ContentValues();
		   cv.put("xName", xName);
		   cv.put("xMobile", xMobile);
		   cv.put("xCat", xCat);
		   cv.put("xGroup", xGroup);
		      
		   xRecord = db.insert("PhoneBook", null, cv);
		   db.close();
	      }
	     else
	     { 
	    	db = halper.getWritableDatabase();  
	 		ContentValues cv = new ContentValues();
	 		cv.put("xName", xName);
	 		cv.put("xCat", xCat);
	 		cv.put("xGroup", xGroup);
	 		
	 		db.update("PhoneBook",cv, "xMobile=?",new String[]{xMobile});
		    db.close();
		  xRecord=0;
	     } 
		    
		return xRecord;
	  }

	  /**
	   * Returns every PhoneBook row ordered by name, as "name|mobile|cat|group". A null column
	   * appears as the text "null" through string concatenation, and a "|" inside a field would be
	   * read as an extra separator.
	   */
	  public ArrayList<String> AddNewVals(){
		  ArrayList<String> xList=new ArrayList<String>();
		if(CountTableD("PhoneBook")==0)return xList;  
		    SQLiteDatabase db = halper.getWritableDatabase(); 
			String exe="SELECT xName,xMobile,xCat,xGroup FROM PhoneBook ORDER BY xName ASC";
			Cursor xCursor = db.rawQuery(exe,null);
	        
			if (xCursor.moveToFirst()) 
			    do { 
			    	String xName=xCursor.getString(0);
			    	String xMobile=xCursor.getString(1);
			    	String xCat =xCursor.getString(2);
			    	String xGroup =xCursor.getString(3);
			    	
			    	xList.add(xName+"|"+xMobile+"|"+xCat+"|"+xGroup);
			    }while (xCursor.moveToNext()); 
			
			xCursor.close();
			db.close();
		return xList;
	 }

	  /**
	   * Seeds HindiSMS and EnglishSMS from four string-array resources when a table is empty or
	   * its fixed marker message is absent. Each language gets two batches, tagged "LIC" and "GEN"
	   * in xCat, all with status ON. Existing rows are not removed, so reseeding adds to what is
	   * already there.
	   */
	  public void insetMsgVal(Context con){
		SQLiteDatabase db;
		int hindiCount=CountTableD("HindiSMS");
		int engCount=CountTableD("EnglishSMS");
		
				
		// checkOldMsg returns 0 when its marker message is missing, which triggers the seeding
		// below even for a non-empty table.
		int HindiOld=checkOldMsg("hindi");
		int EnglishOld=checkOldMsg("english");
		
		if(hindiCount==0||HindiOld==0){
		//insert new hindi message's
			ArrayList<String> arrHindi = X.AddArray(con, R.array.Hindi_LIC);
			for(int i=0;i<arrHindi.size();i++){
			  // Opens and closes a handle for every row rather than batching the inserts in one
			  // transaction.
			  db = halper.getWritableDatabase();
		
			  ContentValues values = new ContentValues();
		      values.put("xMsg",arrHindi.get(i));
		      values.put("xCat","LIC");
		      values.put("xStatus","ON");

		      db.insert("HindiSMS", null, values);	
		      db.close();			
			}
			
			arrHindi = X.AddArray(con, R.array.Hindi_Gen);
			for(int i=0;i<arrHindi.size();i++){
			  db = halper.getWritableDatabase();
		
			  ContentValues values = new ContentValues();
		      values.put("xMsg",arrHindi.get(i));
		      values.put("xCat","GEN");
		      values.put("xStatus","ON");

		      db.insert("HindiSMS", null, values);	
		      db.close();			
			}

		}
		if(engCount==0||EnglishOld==0){
		//insert new english message's	
			ArrayList<String> arrEng = X.AddArray(con, R.array.Eng_LIC);
			for(int i=0;i<arrEng.size();i++){
			  db = halper.getWritableDatabase();
		
			  ContentValues values = new ContentValues();
		      values.put("xMsg",arrEng.get(i));
		      values.put("xCat","LIC");
		      values.put("xStatus","ON");

		      db.insert("EnglishSMS", null, values);	
		      db.close();			
			}
			arrEng = X.AddArray(con, R.array.Eng_Gen);
			for(int i=0;i<arrEng.size();i++){
			  db = halper.getWritableDatabase();
		
			  ContentValues values = new ContentValues();
		      values.put("xMsg",arrEng.get(i));
		      values.put("xCat","GEN");
		      values.put("xStatus","ON");

		      db.insert("EnglishSMS", null, values);	
		      db.close();			
			}
		}  
	}

	/**
	 * Returns 1 if the table holds a row whose xMsg equals that language's fixed marker text, and
	 * 0 otherwise. Only "hindi", matched case-insensitively, selects HindiSMS; every other
	 * argument checks EnglishSMS.
	 */
	private int checkOldMsg(String msgStatus){
	  int count=0;
	  SQLiteDatabase db =halper.getReadableDatabase();
	  if(msgStatus.equalsIgnoreCase("hindi")){
	    Cursor cursor = db.rawQuery("SELECT xMsg FROM HindiSMS where xMsg='\u091c\u0940\u0935\u0928 \u092c\u0940\u092e\u093e \u092a\u0930\u093f\u0935\u093e\u0930\u094b\u0902 \u0915\u0947 \u0932\u094b\u0917\u094b\u0902 \u0915\u0947 \u0932\u093f\u090f \u0905\u0935\u093f\u0936\u094d\u0935\u0938\u0928\u0940\u092f \u0930\u0942\u092a \u0938\u0947 \u092e\u0939\u0924\u094d\u0935\u092a\u0942\u0930\u094d\u0923 \u0939\u0948, \u0914\u0930 \u0939\u092e \u0906\u092a\u0915\u0947 \u092a\u094d\u0930\u093f\u092f\u091c\u0928\u094b\u0902 \u0915\u0940 \u0938\u0941\u0930\u0915\u094d\u0937\u093e \u092e\u0947\u0902 \u0917\u0930\u094d\u0935 \u092e\u0939\u0938\u0942\u0938 \u0915\u0930\u0924\u0947 \u0939\u0948\u0902\u0964'",null);
	    if(cursor.moveToFirst()){
	        count++;
	    }
	    cursor.close();
	    db.close();
	  }else{
	    Cursor cursor = db.rawQuery("SELECT xMsg FROM EnglishSMS where xMsg='Life insurance is incredibly important for people with families, and we take pride in protecting your loved ones. '",null);
	    if(cursor.moveToFirst()){
	        count++;
	    }
	    cursor.close();
	    db.close();
	  }
	  return count;
	}
    
	/**
	 * Adds one message to the named table with status ON; duplicate text is not checked.
	 */
	public void AddNewMsg(String xMsg,String xCat,String xTableName){
		SQLiteDatabase db = halper.getWritableDatabase();  
		ContentValues cv = new ContentValues();
	    cv.put("xMsg",xMsg);
	    cv.put("xCat",xCat);
	    cv.put("xStatus","ON");
		db.insert(xTableName, null, cv);
		db.close();
	}
	
	/**
	 * Maps one of four resource-style keys to a message table and xCat category, then returns that
	 * category's messages in cursor order.
	 */
	public ArrayList<String> GetMsg(String LicOrGen){
		ArrayList<String> xArrText=new ArrayList<String>();
		
		SQLiteDatabase db;
		String xTableName="",xCategory="";
		if(LicOrGen.equals("Eng_LIC")){xCategory="LIC";xTableName="EnglishSMS";}
		if(LicOrGen.equals("Eng_Gen")){xCategory="GEN";xTableName="EnglishSMS";}
		if(LicOrGen.equals("Hindi_LIC")){xCategory="LIC";xTableName="HindiSMS";}
		if(LicOrGen.equals("Hindi_Gen")){xCategory="GEN";xTableName="HindiSMS";}
		
		db = halper.getWritableDatabase();
		
	      Cursor xCursor = db.rawQuery("SELECT xMsg FROM "+xTableName+" Where xCat=?",new String[] { xCategory });  
	      if (xCursor.moveToFirst()){
	          do{
	            String xMsg=xCursor.getString(0);
	            xArrText.add(xMsg);
	          }while (xCursor.moveToNext());
	      } 

	        xCursor.close(); db.close();
		
		
		return xArrText;
	}
	
	/**
	 * Removes every row whose text equals xMsg exactly and leaves the handle open.
	 */
	public boolean DeleteMsg(String xMsg,String tableName){
		SQLiteDatabase db = halper.getWritableDatabase(); 
		return db.delete(tableName,"xMsg = ?", new String[]{xMsg}) <= 0;
	}

	/**
	 * Rewrites every row whose text equals xOldMsg exactly and leaves the handle open.
	 */
	public boolean UpdateMsg(String xOldMsg,String xNewMsg,String tableName){
		SQLiteDatabase db = halper.getWritableDatabase();
		ContentValues values = new ContentValues();
	    values.put("xMsg",xNewMsg);
	    return db.update(tableName, values, "xMsg = ?",new String[]{xOldMsg}) <= 0;
	}

	/**
	 * Records at most one message per mobile per day. The date is stored as a dd/MM/yyyy string,
	 * and a second call for the same number on the same date finds a count of 1 and writes
	 * nothing.
	 */
	public void InsertMsg(String xMob,String xMsg,String xType){
		SQLiteDatabase db; 
		SimpleDateFormat smp =new SimpleDateFormat("dd/MM/yyyy");
		String xDate=smp.format(new Date());
		
			db = halper.getWritableDatabase(); 
		 Cursor xPrevCursor =  db.rawQuery("SELECT Count(*) FROM MsgRecord Where xMobile=? And xDate=?", new String[] { xMob,xDate });
		int xCountNo=0;
		
		  if (xPrevCursor.moveToFirst())
			  {
			  	xCountNo =  xPrevCursor.getInt(0); 
			  }
			  xPrevCursor.close();
			  db.close(); 
			  
		if(xCountNo==0)
		{
			db = halper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			   cv.put("xDate",xDate);
			   cv.put("xType",xType);
			   cv.put("xMobile", xMob);
			   cv.put("xMsg", xMsg);
			db.insert("MsgRecord", null, cv);
			db.close();
		}
	}
	

		/**
		 * Keeps the same once-per-number-per-day rule as InsertMsg, but for WhatsAppRecord.
		 */
		public void InsertMsgWhats(String xMob,String xMsg,String xType){
			SQLiteDatabase db;
			SimpleDateFormat smp =new SimpleDateFormat("dd/MM/yyyy");
			String xDate=smp.format(new Date());
			
				db = halper.getWritableDatabase(); 
			 Cursor xPrevCursor =  db.rawQuery("SELECT Count(*) FROM WhatsAppRecord Where xMobile=? And xDate=?", new String[] { xMob,xDate });
			int xCountNo=0;
			
			  if (xPrevCursor.moveToFirst())
				  {
				  	xCountNo =  xPrevCursor.getInt(0); 
				  }
			  xPrevCursor.close();
			  db.close(); 
			  
			if(xCountNo==0)
			{
			db = halper.getWritableDatabase();
				ContentValues cv = new ContentValues();
				   cv.put("xDate",xDate);
				   cv.put("xType",xType);
				   cv.put("xMobile", xMob);
				   cv.put("xMsg", xMsg);
				db.insert("WhatsAppRecord", null, cv);
				db.close();
			}
		}
		
		
	/**
	 * Counts only today's MsgRecord rows; WhatsAppRecord is not included.
	 */
	public int CountDayMsg(){
			SimpleDateFormat smp =new SimpleDateFormat("dd/MM/yyyy");
			String xDate=smp.format(new Date());
			
			SQLiteDatabase db = halper.getWritableDatabase(); 
			    int xCount=0;
		    
		        Cursor xCursor = db.rawQuery("SELECT Count(*) FROM MsgRecord Where xDate=?",new String[] { xDate });
		       
		        if (xCursor.moveToFirst())
		        	{
		        	xCount =  xCursor.getInt(0); 
		        	}
		        xCursor.close();
		        
		        db.close();
		        return xCount;
		}
	
	  
	/**
	 * Replaced by each getSmsList call that finds rows.
	 */
	ArrayList<SmsRecordPojo> smslist;
	/**
	 * Any type other than "sms", matched case-insensitively, reads WhatsAppRecord. Rows for the
	 * given date string come newest first by id. When no row matches, the method returns null
	 * rather than an empty list, so callers must check for null.
	 */
	public ArrayList<SmsRecordPojo> getSmsList(String xDate, String type){
		 SQLiteDatabase db = halper.getWritableDatabase();
		 String tableName;
		 if(type.equalsIgnoreCase("sms")){
			 tableName="MsgRecord";
		 }else{
			 tableName="WhatsAppRecord";
		 }
		Cursor cursor = db.rawQuery("SELECT * FROM "+tableName+" where xDate=? ORDER by id DESC",new String[]{xDate});
		smslist = new ArrayList<SmsRecordPojo>();
		SmsRecordPojo pojo;
		if(cursor.moveToFirst()){
		do{
		   String id = cursor.getString(cursor.getColumnIndex("id"));
		   String Date = cursor.getString(cursor.getColumnIndex("xDate"));
		   String Mobile = cursor.getString(cursor.getColumnIndex("xMobile"));
		   String Msg = cursor.getString(cursor.getColumnIndex("xMsg"));
		   String msgType = cursor.getString(cursor.getColumnIndex("xType"));
		   pojo = new SmsRecordPojo(id, Date, Mobile, Msg, msgType);
		   smslist.add(pojo);
		}while(cursor.moveToNext());
		
		cursor.close();
		db.close();
		}else{
			return null;}
		return smslist;
	}

	/**
	 * The type is mapped to a table as in getSmsList. Returns true when at least one row with that
	 * id was removed.
	 */
	public boolean deleteRecord(String id,String type){
		String tableName;
		SQLiteDatabase db = halper.getWritableDatabase(); 
		 if(type.equalsIgnoreCase("sms")){
			 tableName="MsgRecord";
		 }else{
			 tableName="WhatsAppRecord";
		 }
		int deleted = db.delete(tableName, "id=?", new String[]{id});
		db.close();
		return deleted>0;
	}
	
	/**
	 * Counts today's rows for one number. Because both insert methods skip same-day duplicates,
	 * their rows alone give 0 or 1 here.
	 */
	public int CountDayMsgMob(String xMob, String type){
		String tableName;
		 if(type.equalsIgnoreCase("sms")){
			 tableName="MsgRecord";
		 }else{
			 tableName="WhatsAppRecord";
		 }
		SimpleDateFormat smp =new SimpleDateFormat("dd/MM/yyyy");
		String xDate=smp.format(new Date());
		 SQLiteDatabase db = halper.getWritableDatabase(); 
			int xCount=0;
		    
	        Cursor xPrevCursor = db.rawQuery("SELECT Count(*) FROM "+tableName+" Where xMobile=? And xDate=?", new String[] { xMob,xDate });
	        
	        if (xPrevCursor.moveToFirst())
	        	{
	        	xCount =  xPrevCursor.getInt(0);
	        	}
	        xPrevCursor.close();
	        
	        db.close();
	        return xCount;
	}

	/**
	 * Builds one DataModel per Contact row from the ContactName and Number columns. setContact
	 * always writes id 1, so the list holds at most one entry from that path.
	 */
	public ArrayList<DisplayAdapter.DataModel> getContact(){
		SQLiteDatabase db = halper.getReadableDatabase();
		mylist = new ArrayList<DisplayAdapter.DataModel>();
		Cursor cursor=db.rawQuery("SELECT * FROM Contact",null);
		if(cursor!=null) {
			if (cursor.moveToFirst()) {
				Log.d("BulkSms","cursor data");
				do {
					Log.d("BulkSms","cursor loop");
					dataModel = new DisplayAdapter.DataModel(cursor.getString(cursor.getColumnIndex("ContactName")), cursor.getString(cursor.getColumnIndex("Number")));
					mylist.add(dataModel);
				}while(cursor.moveToNext());
			}
		}else {
			Log.d("BulkSms","cursor null");
			mylist= null;
		}
		Log.d("BulkSms","cursor done");
		cursor.close();
		db.close();
		return mylist;
	}

	/**
	 * Returns true until the stored flag equals 1. When the First table is missing, the table is
	 * created, the flag is stored as true, and true is returned for this call. After
	 * setfirst(true), the flag column holds 1 and later calls return false.
	 */
	public boolean getfirst(){
		SQLiteDatabase db = halper.getReadableDatabase();
		Cursor cursor;
		int stored = 0;
		try {
			cursor = db.rawQuery("SELECT * FROM First", null);
			if (cursor.moveToFirst()) {
					stored = cursor.getInt(cursor.getColumnIndex("stored"));
				}
			Log.i("DATA",String.valueOf(stored));
			}catch (Exception e){
				db.execSQL(halper.CreateNewTable("First", new String[]{"stored"}));
				setfirst(true);
				return true;
		}
		db.close();
		if(stored==1){
			return false;
		}
		return true;
	  }

	/**
	 * Forces id 1 so replace overwrites the single flag row; a Boolean in ContentValues is bound
	 * as 1 or 0.
	 */
	public void setfirst(boolean cal){
		SQLiteDatabase db = halper.getWritableDatabase();
		ContentValues values = new ContentValues();
			values.put("stored", cal);
			values.put("id", 1);
			db.replace("First", null, values);
		db.close();
	}

	/**
	 * Adds id 1 to the caller's ContentValues, which mutates the caller's object, so replace
	 * overwrites the single contact row. If the replace throws, the table is created and the
	 * replace is retried. Returns true when the row id is positive.
	 */
	public boolean setContact(ContentValues values){
		Log.d("BulkSms","setContact");
		SQLiteDatabase db = halper.getWritableDatabase();
		long row=0;
		values.put("id",1);
		try {
			row=db.replace("Contact",null, values);
		}catch(Exception e){
			db.execSQL(halper.CreateNewTable("Contact", new String[]{"ContactName","Number"}));
			 row=db.replace("Contact",null, values);
		}
		return row > 0;
	}

	/**
	 * Writes the single settings row with id 1, overwriting the row initDb seeded. The caller's
	 * ContentValues gains the id entry.
	 */
	public void setSmsSetting(ContentValues cv){
	SQLiteDatabase db =halper.getWritableDatabase();
	    cv.put("id",1);
	try{
	    db.replace("SoftSetting",null, cv);}
	catch (Exception e){
		db.execSQL(halper.CreateNewTable("SoftSetting", new String[]{"AutoService","SetNotification","Incom","OutGo","Msd","AddProfile","AddWebURL","MsgOnIncom","MsgOnOut","MsgOnMsd","sendDetail","UniqueMode"}));
		db.replace("SoftSetting",null, cv);
	   }
	}

	/**
	 * Returns a live cursor on an open handle; the caller must close the cursor.
	 */
	public Cursor getSmsSetting(){
		SQLiteDatabase db = halper.getWritableDatabase();
		return db.rawQuery("SELECT * FROM SoftSetting",null);
	}

	/**
	 * Returns a live cursor on an open handle; the caller must close it. initDb seeds this table
	 * with xVal "Full".
	 */
	public Cursor getSoftVal(){
		SQLiteDatabase db = halper.getWritableDatabase();
		return db.rawQuery("SELECT * FROM SoftValidity",null);
	}

	/**
	 * Returns a live cursor on an open handle; the caller must close it. initDb seeds this table
	 * with xStatus "expire".
	 */
	public Cursor getSoftStatus(){
		SQLiteDatabase db = halper.getWritableDatabase();
		return db.rawQuery("SELECT * FROM SoftStatus",null);
	}

	/**
	 * Overwrites the single status row with id 1, creating SoftStatus first if the replace throws.
	 */
	public void setSoftStatus(String val){
		SQLiteDatabase db = halper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("id", 1);
		values.put("xStatus", val);
		try{
			db.replace("SoftStatus",null, values);
		}catch (Exception e){
			db.execSQL(halper.CreateNewTable("SoftStatus", new String[]{"xStatus"}));
			db.replace("SoftStatus",null, values);
		}
	}

	/**
	 * Returns a live cursor over the SIM choice, creating the table and querying again if the
	 * first query throws. The caller must close the cursor.
	 */
	public Cursor getSimID(){
		Cursor cur = null;
		SQLiteDatabase db = halper.getWritableDatabase();
		try {
			cur=db.rawQuery("SELECT * FROM SimDefault", null);
		}catch(Exception e){
			db.execSQL(halper.CreateNewTable("SimDefault", new String[]{"SimId","SubscriptionId"}));
			cur=db.rawQuery("SELECT * FROM SimDefault", null);}
		return cur;
	}

	/**
	 * Stores the SIM choice as row id 1, so only one choice is kept. The caller's ContentValues
	 * gains the id entry.
	 */
	public void setSimID(ContentValues cv){
		SQLiteDatabase db = halper.getWritableDatabase();
		cv.put("id",1);
		try {
			db.replace("SimDefault", null, cv);
		}catch(Exception e){
			db.execSQL(halper.CreateNewTable("SimDefault", new String[]{"SimId","SubscriptionId"}));
		db.replace("SimDefault", null, cv); }
	}

/**
 * SQLiteOpenHelper subclass. onCreate runs for a new database file, and onUpgrade runs when the
 * file's stored version is lower than DATABASE_VERSION.
 */
public static class VivzHalper extends SQLiteOpenHelper
{  
	private static final String DATABASE_NAME = "perfectbrand"; // the name of our database
	/**
	 * Raising this number makes existing databases run onUpgrade the next time they are opened.
	 */
	private static final int DATABASE_VERSION = 16; // the version of the database
	/**
	 * Used only by initDb to read the default URL string resource.
	 */
	Context context;

	VivzHalper(Context context)
 	{
   		super(context, DATABASE_NAME, null, DATABASE_VERSION);
   		this.context=context;
 	}

	/**
	 * Creates every table, then seeds default rows. An SQLException stops the remaining steps and
	 * is swallowed, so creation still counts as done.
	 */
	@Override
 	public void onCreate(SQLiteDatabase db)
	{
		try
		{
		    AddTable(db);
		    xAddFields(db);
			initDb(db);
		}
		catch (SQLException e)
		{
		}
	}

	/**
	 * Seeds row id 1 in SoftSetting, SoftStatus and SoftValidity. The later replace-based setters
	 * write id 1 too, so they overwrite these defaults instead of adding rows.
	 */
	private void initDb(SQLiteDatabase db) {
		ContentValues cv=new ContentValues();
		cv.put("id",1);
		cv.put("Incom","On");
		cv.put("AutoService","On");
		cv.put("OutGo","On");
		cv.put("Msd","On");
		cv.put("AddProfile","On");
		cv.put("sendDetail","On");
		cv.put("SetNotification","On");
		cv.put("UniqueMode","Off");
		cv.put("RepeatMode","Off");
		cv.put("MsgOnOut","Nice to Talk with u.\nVisit My Website");
		cv.put("MsgOnIncom","Thanks For Calling.\nVisit My Website");
		cv.put("MsgOnMsd","I'll Contact You Soon.\nVisit My Website");
		cv.put("AddWebURL",context.getString(R.string.default_url));
		db.insert("SoftSetting",null, cv);
		cv.clear();
		cv.put("id", 1);
		cv.put("xStatus","expire");
		db.insert("SoftStatus",null, cv);
		cv.clear();
		cv.put("id",1);
		cv.put("xVal","Full");
		db.insert("SoftValidity",null,cv);
	}

	void xAddFields(SQLiteDatabase db) throws SQLException
	{
	}
	  
	/**
	 * Runs every step whatever oldVersion is. Column adds check for the column first and table
	 * creation uses IF NOT EXISTS, so any older version ends up with the same result.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	    // AddFields selects from the table first, so SoftSetting and SimDefault must already exist
	    // or this call throws.
	    AddFields(db, "SoftSetting", "UniqueMode", "Off");
		AddFields(db, "SoftSetting", "RepeatMode", "Off");
		AddFields(db, "SimDefault", "SubscriptionId", "0");
		db.execSQL(CreateNewTable("WhatsAppRecord", new String[]{"xDate","xMobile","xMsg","xType"}));
		db.execSQL(CreateNewTable("SmsTotal", new String[]{"xDate","xMissed","xIncoming","Outgoing"}));
		db.execSQL(CreateNewTable("SetUrl", new String[]{"xUrl"}));
		db.execSQL(CreateNewTable("DailyTotal", new String[]{"xDate","xTotal"}));
		db.execSQL(CreateNewTable("Login", new String[]{"password"}));
		db.execSQL(CreateNewTable("Login", new String[]{"password"}));
		db.execSQL(CreateNewTable("Contact",new String[]{"ContactName","Number"}));
		db.execSQL(CreateNewTable("First",new String[]{"stored"}));
		db.execSQL(CreateNewTable("SMSSendAddress", new String[]{"xAddress"}));
		db.execSQL(CreateNewTable("SMSSendProfile", new String[]{"xProfile"}));
		db.execSQL(CreateNewTable("WhatsService", new String[]{"xService"}));
		// These two creations are wrapped so that a failure is logged instead of aborting the
		// upgrade.
		try{db.execSQL(CreateNewTable("SMSSendWorking", new String[]{"xWorkingTime"}));
		}catch (Exception e){Log.d("X_D-:605",e.getMessage());}
		try{db.execSQL(CreateNewTable("SMSSendSatisfy", new String[]{"xSatisfiedClient"}));
		}catch (Exception e){Log.d("X_D-:609",e.getMessage());}
	}
	
	/**
	 * Builds one CREATE TABLE IF NOT EXISTS statement per table and runs them in list order, so
	 * calling it on an existing database leaves existing tables untouched.
	 */
	void AddTable(SQLiteDatabase db) throws SQLException
	{   
	    String SoftSetting=CreateNewTable("SoftSetting", new String[]{"AutoService","SetNotification","Incom","OutGo","Msd","AddProfile","AddWebURL","MsgOnIncom","MsgOnOut","MsgOnMsd","sendDetail","UniqueMode","RepeatMode"});
	    String HindiSMS=CreateNewTable("HindiSMS", new String[]{"xMsg","xCat","xStatus"});
	    String EnglishSMS=CreateNewTable("EnglishSMS", new String[]{"xMsg","xCat","xStatus"});
	    String SetProfile=CreateNewTable("SetProfile", new String[]{"xName","xMob","xDeg","xMail","xRemarks"});
	    String PhoneBook=CreateNewTable("PhoneBook", new String[]{"xName","xMobile","xCat","xGroup"});
	    String SMSSendName=CreateNewTable("SMSSendName", new String[]{"xName"});
	    String SMSSendPost=CreateNewTable("SMSSendPost", new String[]{"xPost"});
	    String SMSSendMob=CreateNewTable("SMSSendMob", new String[]{"xMob"});
	    String SMSSendEmail=CreateNewTable("SMSSendEmail", new String[]{"xEmail"});
	    String SMSSendBissines=CreateNewTable("SMSSendBissines", new String[]{"xBissines"});
	    String SMSService=CreateNewTable("SMSService", new String[]{"xService"});
	    String DemoDate=CreateNewTable("DemoDate", new String[]{"xDemo"});
	    String SoftValidity=CreateNewTable("SoftValidity", new String[]{"xVal"});
	    String Todays=CreateNewTable("Todays", new String[]{"xDate"});
	    String CheckRegistration=CreateNewTable("CheckRegistration", new String[]{"xCheck"});
	    String RistConList=CreateNewTable("RistConList", new String[]{"xConList"});
	    String SMSTEXT=CreateNewTable("SMSTEXT", new String[]{"xTEXT"});
	    String GoingOn=CreateNewTable("GoingOn", new String[]{"xON"});
	    String NotService=CreateNewTable("NotService", new String[]{"xService"});
	    String SMSSendInclude=CreateNewTable("SMSSendInclude", new String[]{"xInclude"});
	    String SetOutGoing=CreateNewTable("SetOutGoing", new String[]{"xText"});
	    String SetInComing=CreateNewTable("SetInComing", new String[]{"xText"});
	    String SetMsd=CreateNewTable("SetMsd", new String[]{"xText"});
	    String MsgRecord=CreateNewTable("MsgRecord", new String[]{"xDate","xMobile","xMsg","xType"});
	    String SMSSendProfile=CreateNewTable("SMSSendProfile", new String[]{"xProfile"});
	    String SMSSendAddress=CreateNewTable("SMSSendAddress", new String[]{"xAddress"});
	    String SMSSendWorking=CreateNewTable("SMSSendWorking", new String[]{"xWorkingTime"});
	    String SMSSendSatisfy=CreateNewTable("SMSSendSatisfy", new String[]{"xSatisfiedClient"});
	    String SmsTotal=CreateNewTable("SmsTotal", new String[]{"xDate","xMissed","xIncoming","Outgoing"});
	    String DailyTotal=CreateNewTable("DailyTotal",new String[]{"xDate","xTotal"});
	    String SetUrl=CreateNewTable("SetUrl", new String[]{"xUrl"});
	    String Login=CreateNewTable("Login", new String[]{"password"});
	    String Conatct=CreateNewTable("Contact", new String[]{"ContactName","Number"});
	    String First=CreateNewTable("First",new String[]{"stored"});
	    String WhatsService=CreateNewTable("WhatsService",new String[]{"xService"});
		String WhatsAppRecord=CreateNewTable("WhatsAppRecord", new String[]{"xDate","xMobile","xMsg","xType"});
		String SoftStatus=CreateNewTable("SoftStatus", new String[]{"xStatus"});
		String SimDefault=CreateNewTable("SimDefault", new String[]{"SimId","SubscriptionId"});

		String TableList[]={SoftSetting,HindiSMS,EnglishSMS,SetProfile,PhoneBook,SMSSendName,
	        SMSSendPost,SMSSendMob,SMSSendEmail,SMSSendBissines,
	        SMSService,DemoDate,SoftValidity,Todays,CheckRegistration,
	        RistConList,SMSTEXT,GoingOn,NotService,SMSSendInclude,
	        SetOutGoing,SetInComing,SmsTotal,DailyTotal,SetUrl,Login,Conatct,First,WhatsService
	        ,WhatsAppRecord,SoftStatus,SimDefault,SetMsd,MsgRecord,SMSSendProfile,SMSSendAddress,SMSSendWorking,SMSSendSatisfy};
	    
		// Empty statements are skipped; CreateNewTable as written always returns a non-empty
		// string.
		for(int i=0;i<TableList.length;i++)
		{
			if(!TableList[i].equals(""))
    			db.execSQL(TableList[i]);
		}
  
	}
	
	/**
	 * Reads the column names from a SELECT * cursor, which knows its columns even when there are
	 * no rows. If fieldName is absent, it adds a TEXT NOT NULL column whose default fills existing
	 * rows. For example, ("SoftSetting","UniqueMode","Off") runs "ALTER TABLE SoftSetting ADD
	 * COLUMN UniqueMode TEXT NOT NULL DEFAULT 'Off'". The default is quoted as given.
	 */
	public void AddFields(SQLiteDatabase db,String TABLE_NAME,String fieldName,String DefVal) throws SQLException
	{
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);
		int colIndex=cursor.getColumnIndex(fieldName);
		cursor.close();
		if(colIndex<0){db.execSQL("ALTER TABLE "+TABLE_NAME+" ADD COLUMN "+fieldName+" TEXT NOT NULL DEFAULT '"+DefVal+"'");}
		
	}	
		
	/**
	 * Every table gets id INTEGER PRIMARY KEY, the rowid alias: inserts without id get fresh ids,
	 * and replace with id 1 overwrites that row. SMSSendProfile uses only its first field, as
	 * BLOB, and First only its first field, as boolean. All other tables get every field as TEXT.
	 */
	String CreateNewTable(String xTablename,String[] xArrFields)
	{
		  String xdata="CREATE TABLE IF NOT EXISTS "+xTablename+" (id INTEGER PRIMARY KEY,";
		  if(xTablename.equals("SMSSendProfile")){
			xdata+=xArrFields[0]+" BLOB,";
		  }else if(xTablename.equals("First")){
		  	xdata+=xArrFields[0]+" boolean,";
		  }
		  else{
			for(int i=0;i<xArrFields.length;i++)
			  	xdata+=xArrFields[i]+" TEXT,";
		  }
		  // Drops the trailing comma and closes the list. For example, ("DailyTotal",
		  // {"xDate","xTotal"}) gives "CREATE TABLE IF NOT EXISTS DailyTotal (id INTEGER PRIMARY
		  // KEY,xDate TEXT,xTotal TEXT);".
		  xdata=xdata.substring(0, xdata.length()-1)+");";
		return xdata;
	}
}
  }
