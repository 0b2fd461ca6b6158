/*
 * Shows a searchable two-column list of names and numbers read from the local table TmpTbl_4_2.
 * Opening the screen, and every change to the search box, starts a new SearchTask. Each task shows
 * a spinner, queries on a background thread, then on the main thread replaces the list adapter and
 * the row count. CustomArrayAdapter draws each row from a NewForAgency value, keeping the row's
 * views in a ForAgency_Holder, and tapping a row passes its name and number to X.CallView. The
 * toolbar icon, the back button and the hardware back key all leave through onBackPressed.
 */
package ps.soft.perfect.perfectbrand;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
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

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

public class ContactList extends Activity {


    //**********************
    private V_DBTemp vivzHelperTemp;
    private Button btn_back;
    private EditText txt_search;
    private ListView listHeader;
    public static int CountRow = 0;
    private TextView txtCount;
    private ListView listPlans;
    SearchTask searchTask;
    private static CustomArrayAdapter adapter;
    private boolean isTaskCancelled = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_contactlist);
        setTitle(Common.AppName);

        vivzHelperTemp = new V_DBTemp(ContactList.this);
        txt_search = findViewById(R.id.txt_search);
        btn_back = findViewById(R.id.btn_back);
        txtCount = findViewById(R.id.txtCount);
        listHeader = findViewById(R.id.listHeader);
        listPlans = findViewById(R.id.listPlans);


        // The toolbar sits inside the included toolbarlayout view, so it is looked up through that
        // view.
        Toolbar toolbar = findViewById(R.id.toolbarlayout).findViewById(R.id.actionbar);
        toolbar.setTitle("Contacts List");
        toolbar.setNavigationIcon(R.drawable.close_drawer);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BtnGoToIntent();
            }
        });


        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BtnGoToIntent();
            }
        });

        txt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

                // Both branches pass the current text, so an empty box gives an empty filter,
                // which SearchTask treats as show all. Each edit starts its own task, so typing
                // three letters runs three queries; execute() uses the default serial executor, so
                // they run in the order typed.
                if (txt_search.getText().toString().equals("")) {
                    ShowCon("");
                } else {
                    ShowCon(txt_search.getText().toString());
                }

            }
        });

        // These pixel widths match the ones the rows get in SearchTask.onPostExecute, so the
        // header columns line up with the data columns. Changing one set needs the same change in
        // the other.
        String[] HeaderTitle = new String[]{"Name", "Contact"};
        int[] widthTV = {600, 350};
        Common.AddHeader(ContactList.this, R.layout.abc_listview_agency_header, listHeader, HeaderTitle, widthTV);
        listHeader.setAdapter(null);
        // First load with no filter, so the whole table shows when the screen opens.
        ShowCon("");

    }

    /**
     * Earlier tasks are not stopped here. Each one still binds its own result when it finishes.
     */
    private void ShowCon(String mobNo) {
        new SearchTask(ContactList.this, mobNo).execute();
    }


    //Message Show using alert dialog
    private static void ShowContact(String Title, String Val, Context con) {
        // The row's first value is passed as the title and its second value as the text to show.
        X.CallView(con, Title, Val);
    }


    private void BtnGoToIntent() {
        onBackPressed();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default handling does not also run. Every
        // other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BtnGoToIntent();
            return true;

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Views of one row, stored as the row's tag so a reused row skips the findViewById calls.
     * addTV fills only as many TV fields as there are column widths.
     */
    class ForAgency_Holder {
        TextView TV1;
        TextView TV2;
        TextView TV3;
        TextView TV4;
        TextView TV5;
        TextView TV6;
        CheckBox CB1;

    }

    class NewForAgency {
        String Val1 = null;
        String Val2 = null;
        String Val3 = null;
        String Val4 = null;
        String Val5 = null;
        String Val6 = null;
        String Val7 = null;
        String Val8 = null;
        String Val9 = null;

        /**
         * Copies temp[0] to temp[8] into Val1 to Val9 in order. Slots past temp's length stay
         * null, so a two-element array such as {name, number} leaves Val3 to Val9 null. Elements
         * after the ninth are ignored.
         */
        NewForAgency(String[] temp) {
            if (temp.length >= 1) {
                this.Val1 = temp[0];
            }
            if (temp.length >= 2) {
                this.Val2 = temp[1];
            }
            if (temp.length >= 3) {
                this.Val3 = temp[2];
            }
            if (temp.length >= 4) {
                this.Val4 = temp[3];
            }
            if (temp.length >= 5) {
                this.Val5 = temp[4];
            }
            if (temp.length >= 6) {
                this.Val6 = temp[5];
            }
            if (temp.length >= 7) {
                this.Val7 = temp[6];
            }
            if (temp.length >= 8) {
                this.Val8 = temp[7];
            }
            if (temp.length >= 9) {
                this.Val9 = temp[8];
            }
        }

        String getVal1() {
            return Val1;
        }

        String getVal2() {
            return Val2;
        }

        String getVal3() {
            return Val3;
        }

        String getVal4() {
            return Val4;
        }

        String getVal5() {
            return Val5;
        }

        String getVal6() {
            return Val6;
        }

        public String getVal7() {
            return Val7;
        }

        public String getVal8() {
            return Val8;
        }

        public String getVal9() {
            return Val9;
        }

        public void setVal1(String val1) {
            Val1 = val1;
        }

        public void setVal2(String val2) {
            Val2 = val2;
        }

        public void setVal3(String val3) {
            Val3 = val3;
        }

        public void setVal4(String val4) {
            Val4 = val4;
        }

        public void setVal5(String val5) {
            Val5 = val5;
        }

        public void setVal6(String val6) {
            Val6 = val6;
        }

        public void setVal7(String val7) {
            Val7 = val7;
        }

        public void setVal8(String val8) {
            Val8 = val8;
        }

        public void setVal9(String val9) {
            Val9 = val9;
        }
    }

    class CustomArrayAdapter extends ArrayAdapter<NewForAgency> {
        Context context;
        int textViewResourceId;
        private SparseBooleanArray mSelectedItemsIds;

        // widths of the visible columns; its length decides how many columns are shown
        int[] TVwidth = {12, 12};

        /**
         * A copy of the rows passed in; getView reads items by position from this copy.
         */
        ArrayList<NewForAgency> ItmesList = new ArrayList<>();

        /**
         * The length of width sets how many columns every row shows, through addTV and addViews.
         */
        CustomArrayAdapter(Context context, int textViewResourceId, ArrayList<NewForAgency> objects, int[] width) {
            super(context, textViewResourceId, objects);
            ItmesList.addAll(objects);
            this.context = context;
            this.textViewResourceId = textViewResourceId;
            TVwidth = width;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            Log.v("ConvertView", String.valueOf(position));
            ForAgency_Holder holder = null;

            // A new row is inflated and its columns sized once. A reused row brings its holder
            // back from the tag. Because getItemViewType returns the position, a reused view only
            // comes back for the same position.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(textViewResourceId, null);
                holder = new ForAgency_Holder();
                addTV(holder, convertView, TVwidth);
                convertView.setTag(holder);
            } else {
                holder = (ForAgency_Holder) convertView.getTag();
            }
            final NewForAgency item = ItmesList.get(position);
            addViews(holder, item, TVwidth);

            // Set again on every bind, so a tap uses the item shown now and not the one the view
            // held before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowContact(item.getVal1(), item.getVal2(), context);

                }
            });


            return convertView;
        }

        /**
         * Column k is looked up as txtk, made visible and given width[k-1] pixels. With {600,
         * 350}, TV1 is 600 px wide and TV2 is 350 px, and this method does not touch txt3 to txt6.
         */
        void addTV(ForAgency_Holder holder, View row, int[] width) {
            int count = width.length;
            if (count >= 1) {
                holder.TV1 = row.findViewById(R.id.txt1);
                holder.TV1.setVisibility(View.VISIBLE);
                holder.TV1.getLayoutParams().width = width[0];
            }
            if (count >= 2) {
                holder.TV2 = row.findViewById(R.id.txt2);
                holder.TV2.setVisibility(View.VISIBLE);
                holder.TV2.getLayoutParams().width = width[1];
            }
            if (count >= 3) {
                holder.TV3 = row.findViewById(R.id.txt3);
                holder.TV3.setVisibility(View.VISIBLE);
                holder.TV3.getLayoutParams().width = width[2];
            }
            if (count >= 4) {
                holder.TV4 = row.findViewById(R.id.txt4);
                holder.TV4.setVisibility(View.VISIBLE);
                holder.TV4.getLayoutParams().width = width[3];
            }

            if (count >= 5) {
                holder.TV5 = row.findViewById(R.id.txt5);
                holder.TV5.setVisibility(View.VISIBLE);
                holder.TV5.getLayoutParams().width = width[4];
            }
            if (count >= 6) {
                holder.TV6 = row.findViewById(R.id.txt6);
                holder.TV6.setVisibility(View.VISIBLE);
                holder.TV6.getLayoutParams().width = width[5];
            }
        }

        /**
         * This must use the same width array as addTV, because it only writes to the holder fields
         * that addTV assigned. Values are parsed as HTML, so a tag inside a name is rendered and
         * not shown as text.
         */
        void addViews(ForAgency_Holder holder, NewForAgency item, int[] width) {

            int count = width.length;
            if (count >= 1) {
                holder.TV1.setText(Html.fromHtml(item.getVal1()));
            }
            if (count >= 2) {
                holder.TV2.setText(Html.fromHtml(item.getVal2()));
            }
            if (count >= 3) {
                holder.TV3.setText(Html.fromHtml(item.getVal3()));
            }
            if (count >= 4) {
                holder.TV4.setText(Html.fromHtml(item.getVal4()));
            }
            if (count >= 5) {
                holder.TV5.setText(Html.fromHtml(item.getVal5()));
            }
            if (count >= 6) {
                holder.TV6.setText(Html.fromHtml(item.getVal6()));
            }

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Every position gets its own view type, and getViewTypeCount reports the item count, so
         * there are as many types as rows.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return getCount();
        }

        public void toggleSelection(int position) {
            selectView(position, !mSelectedItemsIds.get(position));
        }

        public void removeSelection() {
            mSelectedItemsIds = new SparseBooleanArray();
            notifyDataSetChanged();
        }

        /**
         * Only selected positions are stored, so the array's size is the count getSelectedCount
         * returns. Every change redraws the list.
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


    /**
     * Runs the query off the main thread and builds this task's rows. The list is only
     * bound in onPostExecute, on the main thread.
     */
    private class SearchTask extends AsyncTask<String, Integer, String> {

        String MSC = null;
        String mMobNo;
        Context mCon;
        /** Each task's own rows, filled by its doInBackground and read by its onPostExecute. */
        private ArrayList<NewForAgency> rows = new ArrayList<>();
        /** Each task's own dialog, made in its onPreExecute and dismissed when it finishes. */
        private ProgressDialog myPd_ring;

        private SearchTask(Context mContext, String xMobNo) {
            mCon = mContext;
            mMobNo = xMobNo;
        }

        @Override
        protected String doInBackground(String... asUrls) {
            // The flag lives on the activity, so after cancelTask every later task skips the
            // query. onPostExecute still runs and shows the task's empty rows.
            if (this.isTaskCancelled()) {
                return "";
            }


            // Starts an empty list, so this task holds only the rows of its own query.
            rows = new ArrayList<>();
            SQLiteDatabase db = vivzHelperTemp.halper.getWritableDatabase();

            // The unfiltered query always runs first. When a search term is given, this cursor is
            // closed and replaced below.
            Cursor cursor = db.rawQuery("SELECT Val1,Val2,Val3,Val4 FROM TmpTbl_4_2 ORDER BY Val1 ASC", null);

            if (!mMobNo.equals("")) {
                cursor.close();

                // The term is upper-cased and its spaces removed, the same way the name query
                // treats Val1. For example "ab c" becomes "ABC", which matches a stored "Abc Def"
                // because "ABCDEF" contains it. Both queries bind the term between % wildcards, so
                // it can match anywhere in the column.
                mMobNo = mMobNo.toUpperCase().replace(" ", "");
                // numeric input searches the number column, anything else the name column
                if (X.intCheck(mMobNo)) {
                    cursor = db.rawQuery("SELECT Val1,Val2,Val3,Val4 FROM TmpTbl_4_2  WHERE Val2 LIKE ? ORDER BY Val1 ASC", new String[]{"%" + mMobNo + "%"});
                } else {
                    cursor = db.rawQuery("SELECT Val1,Val2,Val3,Val4 FROM TmpTbl_4_2  WHERE UPPER(replace(Val1,' ','')) LIKE ? ORDER BY Val1 ASC", new String[]{"%" + mMobNo + "%"});
                }
            }

            if (cursor.moveToFirst()) {
                do {

                    // Only the first two selected columns go into each row: the name as Val1 and
                    // the number as Val2.
                    String name = cursor.getString(0);
                    String number = cursor.getString(1);


                    NewForAgency row = new NewForAgency(new String[]{name, number});
                    rows.add(row);


                } while (cursor.moveToNext());
            }

            // Closed before returning, so no cursor or database stays open between searches.
            cursor.close();
            db.close();


            // MSC is always null here, and onPostExecute does not read its result.
            return MSC;
        }


        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            // Dismisses the dialog this task made in onPreExecute.
            if (myPd_ring.isShowing()) {
                myPd_ring.dismiss();
            }

            int[] widthTV = {600, 350};

            // The count is reset first and then set to the number of rows. With no rows the list
            // is left without an adapter, so rows from the last search do not stay on screen.
            txtCount.setText("0");
            if (rows.size() > 0) {
                txtCount.setText(String.valueOf(rows.size()));
                adapter = new CustomArrayAdapter(mCon, R.layout.abc_listview_agency, rows, widthTV);
                listPlans.setAdapter(adapter);
            } else {
                listPlans.setAdapter(null);
            }


        }

        @Override
        protected void onCancelled() {
            if (myPd_ring.isShowing()) {
                myPd_ring.dismiss();
            }
            super.onCancelled();
            this.cancel(true);
        }

        public void cancelTask() {
            isTaskCancelled = true;
        }

        private boolean isTaskCancelled() {
            return isTaskCancelled;
        }

        /**
         * Runs on the main thread before doInBackground. Each task makes and shows its own dialog.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myPd_ring = new ProgressDialog(ContactList.this);
            myPd_ring.setMessage("Please Wait....");
            myPd_ring.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            myPd_ring.show();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }
    }


}
