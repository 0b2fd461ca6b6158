/*
 * Lets the user fetch a contact backup from a server by mobile number and password, list it, and
 * then write it into the phone's contacts. DownloadBackup checks the two fields and GotoServer
 * builds the request URL. RetrieveBackup then downloads the body off the UI thread and hands each
 * "name|phone" line to vivzHelperTemp. Its onPostExecute reads the TmpTbl_4_2 rows back into
 * backupContacts and shows them through CustomArrayAdapter. SaveBackup works only on that shared
 * list, so it reports "Data Not Found..." until a download has filled it; it asks for contact
 * rights and then adds each entry on a worker thread through AddCon.
 */
package ps.soft.perfect.perfectbrand;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Html;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Add_Backup extends Activity implements View.OnClickListener {
    int serverResponseCode = 0;
    private Button btn_download;
    private ListView listPlans;
    private Button btn_save;
    private static final int SAVE_CONTACTS = 1;
    private Button btn_back;
    private EditText etxt_id,etxt_pass;
    private TextView messageText;
    private Handler updateBarHandler;

    /**
     * Local database helper; RetrieveBackup passes each parsed line to it, and onPostExecute reads
     * TmpTbl_4_2 back through its halper.
     */
    private V_DBTemp vivzHelperTemp;
    Cursor cursor;

    private ProgressDialog pDialog;
    ArrayList<String> contactList;
    int counter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_backup);
        setTitle(Common.AppName);
        Common.FileCreate="";
        this.vivzHelperTemp = new V_DBTemp(this);

        btn_download=findViewById(R.id.btn_download);
        btn_save=findViewById(R.id.btn_save);
        btn_back=findViewById(R.id.btn_back);
        etxt_id=findViewById(R.id.etxt_id);
        etxt_pass=findViewById(R.id.etxt_pass);
        messageText  = findViewById(R.id.messageText);
        listPlans = findViewById(R.id.listPlans);

        Toolbar toolbar = findViewById(R.id.toolbarlayout).findViewById(R.id.actionbar);
        toolbar.setTitle("Download Contact From Backup");
        toolbar.setNavigationIcon(R.drawable.close_drawer);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BtnGoToIntent();
            }
        });

        // Starts empty, so SaveBackup answers "Data Not Found..." until onPostExecute has filled
        // the list.
        backupContacts =new ArrayList<NewForAgency>();

        // Shown by GotoServer and dismissed in onPostExecute; while the download runs,
        // RetrieveBackup's changeMessage writes the running line count into it.
        progress=Common.PB(Add_Backup.this,"0");

        SetOn_ClickListener();
    }

    private void SetOn_ClickListener() {
        btn_download.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Buttons are told apart by identity; SetOn_ClickListener registers this activity on all
        // three.
        if(view==btn_download){      DownloadBackup();
        }else if(view==btn_save) {
            SaveBackup();
        } else if(view==btn_back){      BtnGoToIntent();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is accepted only for SAVE_CONTACTS with exactly two results, both granted,
        // matching the two-permission request in SaveBackup, and then the save is started again;
        // if either right is refused, nothing happens and no message is shown.
        if (requestCode == SAVE_CONTACTS && grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            SaveBackup();
        }
    }

    /**
     * Mobile must have at least 10 characters and the password at least 4; only the length is
     * checked, so any characters pass. Each failing case shows a toast and returns before any
     * network call.
     */
    private void DownloadBackup() {
        String mobileno=etxt_id.getText().toString();
        String password = etxt_pass.getText().toString();
        if(mobileno.equals("")) {
            Toast.makeText(this, "Please Enter 10 Digits Mobile Number...", Toast.LENGTH_SHORT).show();
        }else if(mobileno.length()<10){
            Toast.makeText(this, "Please Enter 10 Digits Mobile Number...", Toast.LENGTH_SHORT).show();
        } else if(password.equals("")) {
            Toast.makeText(this, "Please Enter Minimum 4 Digits Password...", Toast.LENGTH_SHORT).show();
        } else if(password.length()<4){
            Toast.makeText(this, "Please Enter Minimum 4 Digits Password...", Toast.LENGTH_SHORT).show();
        }else{
            GotoServer(mobileno,password);
        }
    }

    /**
     * The P parameter is the mobile number and the password joined with nothing between them,
     * URL-encoded as UTF-8; mobile "1234567890" with password "1234" sends "12345678901234".
     */
    private void GotoServer(String mobileno, String password) {
        progress.show();


        String url = "";
        try {
            String mobilenopass=mobileno+""+password;
            url = "https://www.backup-server.example/androidapp/lib/server.php?C=YOUR_CLIENT_ID&P="+ URLEncoder.encode(mobilenopass, "UTF-8");
            Log.e("backup","url Done");
        } catch (UnsupportedEncodingException e) {
            Log.e("Backup",e.getMessage());
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        Log.e("Backup","Done");
        // The AsyncTask runs doInBackground off the UI thread, then onPostExecute on it, where the
        // list is built and the progress dialog closed.
        new RetrieveBackup().execute(url);
    }




    private void SaveBackup() {
        if(backupContacts.size() == 0){
            Toast.makeText(this, "Data Not Found...", Toast.LENGTH_SHORT).show();
        }else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // Saving looks up and writes the phone's contacts, so both rights are asked for first.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, SAVE_CONTACTS);
        }else{
            //Save Contacts---------
            pDialog = new ProgressDialog(Add_Backup.this);
            // Not cancelable, so the dialog stays up until the worker thread's final post cancels
            // it.
            pDialog.setMessage("Save Contacts...");
            pDialog.setCancelable(false);
            pDialog.show();
            // Created here on the UI thread, so everything posted to it runs there; the worker
            // thread reaches pDialog only through these posts.
            updateBarHandler =new Handler();
            new Thread(new Runnable() {
                public void run() {
                    int notSaved = 0;
                    // Each entry's Val2 is the name and Val3 the phone, as onPostExecute built
                    // them.
                    for (int i=0; i<backupContacts.size();i++)
                    {
                        NewForAgency nw= backupContacts.get(i);
                        String name=nw.getVal2();
                        String phone=nw.getVal3();
                        // AddCon returns false only when the batch insert throws; a number already
                        // in the contacts counts as saved.
                        if (!AddCon(name,phone)) notSaved++;
                        final int finalI = i;
                        // One progress post per contact; after the third of ten entries, the
                        // message reads "Save Contacts : 3/10".
                        updateBarHandler.post(new Runnable() {
                            public void run() {
                                pDialog.setMessage("Save Contacts : "+String.valueOf(finalI +1)+"/"+backupContacts.size());
                            }
                        });
                    }
                    final int finalNotSaved = notSaved;
                    // Posted to the same handler after every progress post, so it runs after them.
                    // It closes the dialog and reports the failures: 0 gives "All Contacts
                    // Saved....", and 2 gives "2 Contacts Not Saved....".
                    updateBarHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pDialog.cancel();
                            Common.massege(finalNotSaved == 0 ? "All Contacts Saved...." : finalNotSaved + " Contacts Not Saved....", Add_Backup.this);
                        }
                    }, 100);
                }
            }).start();
        }
    }

    /**
     * A phone that contactExists already finds is skipped and reported as success. Otherwise one
     * batch inserts a raw contact with no account, then a name row and a mobile phone row, each
     * only when its value is not null.
     */
    private boolean AddCon(String name,String phone) {
        if (contactExists(Add_Backup.this, phone)) {
        }else{
            // Creates a new array of ContentProviderOperation objects.
            ArrayList< ContentProviderOperation > ops = new ArrayList< ContentProviderOperation >();

            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI);
            builder.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE,null);
            builder.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null);
            ops.add(builder.build());

            if (name != null) {
                builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
                // Back reference 0 takes the raw contact id from the result of the first
                // operation, so the raw contact insert must stay at index 0 of ops.
                builder.withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0);
                builder.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
                builder.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name);

                ops.add(builder.build());
            }

            if (phone != null) {
                builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
                builder.withValueBackReference( ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0);
                builder.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                builder.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone);
                builder.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                ops.add(builder.build());
            }


            try{
                // All rows for this contact go to the contacts provider in a single applyBatch
                // call; any exception makes AddCon report this contact as not saved.
                getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Asks PhoneLookup for the number and returns true when at least one row matches; the match is
     * by number alone, so the same number under another name counts as existing. A null number
     * returns false without a query.
     */
    private boolean contactExists(Activity act, String number) {
        if (number != null) {
            Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));

            String[] mPhoneNumberProjection = {ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.NUMBER, ContactsContract.PhoneLookup.DISPLAY_NAME};
            Cursor cur = act.getContentResolver().query(lookupUri,mPhoneNumberProjection, null, null, null);
            try {
                // The cursor is closed in finally, whether a match was found or not.
                if (cur.moveToFirst()) {
                    return true;
                }
            } finally {
                if (cur != null)
                    cur.close();
            }
            return false;
        } else {
            return false;
        }
    }

    //ListView Agency----------------
    private ArrayList<NewForAgency> backupContacts = new ArrayList<NewForAgency>();

    /**
     * Row holder of up to nine strings filled by position; on this screen Val1 is the serial
     * number, Val2 the name and Val3 the phone.
     */
    class NewForAgency{
        String Val1 = null,Val2 = null,Val3 = null,Val4 = null,Val5 = null,Val6 = null;
        String Val7 = null,Val8 = null,Val9= null;
        /**
         * Copies argsVal[0] to argsVal[8] into Val1 to Val9 as far as the array reaches; a
         * three-element array leaves Val4 through Val9 null, and elements past the ninth are
         * ignored.
         */
        NewForAgency(String[] argsVal){
            if (argsVal.length >= 1) {Val1 = argsVal[0];};
            if (argsVal.length >= 2) {Val2 = argsVal[1];};
            if (argsVal.length >= 3) {Val3 = argsVal[2];};
            if (argsVal.length >= 4) {Val4 = argsVal[3];};
            if (argsVal.length >= 5) {Val5 = argsVal[4];};
            if (argsVal.length >= 6) {Val6 = argsVal[5];};
            if (argsVal.length >= 7) {Val7 = argsVal[6];};
            if (argsVal.length >= 8) {Val8 = argsVal[7];};
            if (argsVal.length >= 9) {Val9 = argsVal[8];};
        }
        String getVal1() {return Val1;};String getVal2() {return Val2;};
        String getVal3() {return Val3;};String getVal4() {return Val4;};
        String getVal5() {return Val5;};String getVal6() {return Val6;};
        public String getVal7() {return Val7;};public String getVal8() {return Val8;};
        public String getVal9() {return Val9;}
        //Set Value
        public void setVal1(String argVal1) {this.Val1 = argVal1;}
        public void setVal2(String argVal2) {this.Val2 = argVal2;}
        public void setVal3(String argVal3) {this.Val3 = argVal3;}
        public void setVal4(String argVal4) {this.Val4 = argVal4;}
        public void setVal5(String argVal5) {this.Val5 = argVal5;}
        public void setVal6(String argVal6) {this.Val6 = argVal6;}
        public void setVal7(String Val7) {this.Val7 = Val7;}
        public void setVal8(String Val8) {this.Val8 = Val8;}
        public void setVal9(String Val9) {this.Val9 = Val9;}
    }
    /**
     * Keeps a row's text views, found once per inflated row and stored as its tag, so a recycled
     * row is not searched again.
     */
    class ForAgency_Holder {
        TextView TV1,TV2,TV3,TV4,TV5,TV6;
        CheckBox CB1;
    }
    /**
     * Draws NewForAgency rows with one text column for each entry in the widths array it is given.
     */
    class CustomArrayAdapter extends ArrayAdapter<NewForAgency> {
        int[] TVwidth = {12, 12};
        ArrayList<NewForAgency> ItmesList = new ArrayList<NewForAgency>();
        Context context;
        int textViewResourceId;
        private SparseBooleanArray mSelectedItemsIds;
        CustomArrayAdapter(Context context, int textViewResourceId,
                                  ArrayList<NewForAgency> items,int[] widths) {
            super(context, textViewResourceId, items);
            // The adapter keeps its own list of the items at construction, and getView reads from
            // it, so entries added to the passed list later do not appear.
            this.ItmesList.addAll(items);
            this.context=context;
            this.textViewResourceId=textViewResourceId;
            this.TVwidth=widths;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type and getViewTypeCount equals the item count, so
            // ListView hands getView a recycled row only from the same position.
            return  position;
        }

        @Override
        public int getViewTypeCount() {
            return getCount();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Log.v("ConvertView", String.valueOf(position));
            ForAgency_Holder holder = null;
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(textViewResourceId, null);
                holder = new ForAgency_Holder();
                addTV(holder,convertView,TVwidth);
                convertView.setTag(holder);
            } else {
                holder = (ForAgency_Holder) convertView.getTag();
            }
            // The text is set on every call, whether the row was just inflated or taken from its
            // tag.
            addViews(holder,ItmesList.get(position),TVwidth);
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                }
            });
            return convertView;
        }
        /**
         * The length of widths decides how many of txt1 to txt6 are found, made visible and sized;
         * with {90,600,350}, TV1 to TV3 get widths 90, 600 and 350, and TV4 to TV6 stay unset.
         */
        void addTV(ForAgency_Holder holder,View row,int[] widths){
            int count=widths.length;
            if(count>=1){holder.TV1 = row.findViewById(R.id.txt1);holder.TV1.setVisibility(View.VISIBLE);holder.TV1.getLayoutParams().width = widths[0];}
            if(count>=2){holder.TV2 = row.findViewById(R.id.txt2);holder.TV2.setVisibility(View.VISIBLE);holder.TV2.getLayoutParams().width = widths[1];}
            if(count>=3){holder.TV3 = row.findViewById(R.id.txt3);holder.TV3.setVisibility(View.VISIBLE);holder.TV3.getLayoutParams().width = widths[2];}
            if(count>=4){holder.TV4 = row.findViewById(R.id.txt4);holder.TV4.setVisibility(View.VISIBLE);holder.TV4.getLayoutParams().width = widths[3];}
            if(count>=5){holder.TV5 = row.findViewById(R.id.txt5);holder.TV5.setVisibility(View.VISIBLE);holder.TV5.getLayoutParams().width = widths[4];}
            if(count>=6){holder.TV6 = row.findViewById(R.id.txt6);holder.TV6.setVisibility(View.VISIBLE);holder.TV6.getLayoutParams().width = widths[5];}
        }
        /**
         * Fills the same columns addTV prepared, since both use the widths count; values go
         * through Html.fromHtml, so markup in a name is rendered rather than shown as text.
         */
        void addViews(ForAgency_Holder holder,NewForAgency item,int[] widths){
            int count=widths.length;
            if(count>=1){holder.TV1.setText(Html.fromHtml(item.getVal1()));}
            if(count>=2){holder.TV2.setText(Html.fromHtml(item.getVal2()));}
            if(count>=3){holder.TV3.setText(Html.fromHtml(item.getVal3()));}
            if(count>=4){holder.TV4.setText(Html.fromHtml(item.getVal4()));}
            if(count>=5){holder.TV5.setText(Html.fromHtml(item.getVal5()));}
            if(count>=6){holder.TV6.setText(Html.fromHtml(item.getVal6()));}
        }
        public void toggleSelection(int position) {
            selectView(position, !mSelectedItemsIds.get(position));
        }
        public void removeSelection() {
            mSelectedItemsIds = new SparseBooleanArray();
            notifyDataSetChanged();
        }
        /**
         * Only selected positions are stored, because deselecting deletes the key;
         * getSelectedCount is therefore the number of selected rows.
         */
        void selectView(int position, boolean value) {
            if (value)
                mSelectedItemsIds.put(position, value);
            else
                mSelectedItemsIds.delete(position);
            notifyDataSetChanged();
        }
        public int getSelectedCount() {
            return mSelectedItemsIds.size();
        }
        public SparseBooleanArray getSelectedIds() {
            return mSelectedItemsIds;
        }
    }

    public static void MsgShow2(int aaaa, String bbbb){
    }

    //Data Get From Server
    private static ProgressDialog progress;
    ProgressDialog dialog = null;
    /**
     * Downloads the backup body, counts and stores each usable line, then builds the list on the
     * UI thread.
     */
    class RetrieveBackup extends AsyncTask<String, Void, String> {
        /**
         * Run through runOnUiThread to show Common.CountVal, the running count of accepted lines.
         */
        Runnable changeMessage = new Runnable() {
            @Override
            public void run() {
                progress.setMessage(String.valueOf(Common.CountVal));
            }};

        @Override
        protected String doInBackground(String... args) {
            // Replaced before reading, so onPostExecute appends to an empty list.
            backupContacts = new ArrayList<NewForAgency>();
            final StringBuilder response = new StringBuilder(100000);
            // Each URL argument is fetched in turn into the same response; GotoServer passes one.
            for (String url : args) {
                DefaultHttpClient client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);
                try {
                    HttpResponse execute = client.execute(httpGet);
                    InputStream content = execute.getEntity().getContent();
                    BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
                    String s = "";
                    // The count restarts at "0" for each URL and is held as a string, parsed and
                    // rewritten on each accepted line.
                    Common.CountVal="0";
                    while ((s = buffer.readLine()) != null) {
                        // Lines are appended with no separator, so the result equals "File Not
                        // Found" only when that line was the whole body.
                        response.append(s);
                        if(s.equals("File Not Found")){
                        }else{
                            if(s.indexOf("|")!=-1){
                                String[] fields = s.split("\\|");
                                // Only lines that split into exactly two fields are taken:
                                // "Ann|12345" counts, "Ann|1|x" is skipped, and "Ann|" is skipped
                                // because split drops the trailing empty field.
                                if (fields.length == 2) {
                                    Common.CountVal=String.valueOf(Integer.parseInt(Common.CountVal)+1);
                                    Add_Backup.this.runOnUiThread(changeMessage);
                                    String name = fields[0];
                                    String phone = fields[1];
                                    String email = "";
                                    String address = "";
                                    //--insert---------------
                                    vivzHelperTemp.InsertTbl_4_2(new String[]{name,phone,email,address});
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // An exception stops reading that URL; lines already handed over stay, and
                    // onPostExecute still runs with the text read so far.
                    e.printStackTrace();
                }
            }
            return response.toString();
        }

        @Override
        protected void onPostExecute(String result) {

            progress.dismiss();
            // Use a cursor to access the result rows of the query.
            SQLiteDatabase db = vivzHelperTemp.halper.getWritableDatabase();
            // Rows come back ordered by Val1 ascending, and j1 numbers them in that order starting
            // at 1.
            String SQL_Table = "SELECT Val1,Val2,Val3,Val4 FROM TmpTbl_4_2 ORDER BY Val1 ASC";
            Cursor cursor= db.rawQuery(SQL_Table, null);
            int j1=1;
            if (cursor.moveToFirst()) {
                do {
                    // Call functions of the cursor to access column data.
                    String name =cursor.getString(0);
                    String phone =cursor.getString(1);
                    String email =cursor.getString(2);
                    String address =cursor.getString(3);
                    //Add Into List-----------------
                    NewForAgency nw=new NewForAgency(new String[]{
                            String.valueOf(j1),
                            name,
                            phone});
                    // Only the serial number, name and phone go into each item; the email and
                    // address just read are not used.
                    backupContacts.add(nw);
                    j1++;
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            // No rows, or a body that was exactly "File Not Found", both clear the list and show
            // "File Not Found"; only otherwise are the count and the list shown.
            if(backupContacts.size() < 1) {
                listPlans.setAdapter(null);
                Common.massege("File Not Found",Add_Backup.this);
            }else{
                if(result.equals("File Not Found")){
                    listPlans.setAdapter(null);
                    Common.massege("File Not Found",Add_Backup.this);
                }else{
                    Common.massege("Total "+backupContacts.size()+" Contacts Record Found..",Add_Backup.this);
                    // Three widths give three columns: serial number, name and phone.
                    int[] widths = {90,600,350};
                    CustomArrayAdapter adapter = new CustomArrayAdapter(Add_Backup.this,R.layout.abc_listview_agency, backupContacts,widths);
                    listPlans.setAdapter(adapter);
                }
            }
        }
    }

    /**
     * The toolbar icon, the back button and the back key all close the screen through here.
     */
    private void BtnGoToIntent() {
        onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true after BtnGoToIntent; any other key gets the
        // default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                BtnGoToIntent();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
