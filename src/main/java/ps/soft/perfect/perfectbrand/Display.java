/*
 * Shows, edits and saves the list of blocked phone numbers. getAllContacts reads one
 * "phone,name|phone,name|" string from the PBContract.block provider and fills two lists: contact,
 * which MyAdapter displays and which search may narrow, and backupcontact, which always holds the
 * full set. New numbers come from the Bulksms picker through onActivityResult, or are typed into
 * the manual dialog. Both paths check for duplicates, append to both lists and rebuild the adapter
 * with createList. Changes stay in memory until Save turns backupcontact back into the string and
 * writes it to the provider and to X_DataBase.
 */
package ps.soft.perfect.perfectbrand;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import ps.soft.perfect.perfectbrand.provider.PBContract;
import ps.soft.perfect.perfectbrand.telephone.X_DataBase;

public class Display extends Activity {

    /**
     * These static views are overwritten on every getView call, so they refer to the views of
     * whichever row was bound most recently.
     */
    public static TextView phoneView;
    public static TextView delete;
    public static TextView nameView;
    LinearLayout add_cont, add_manu;
    FloatingActionButton fab_cont, fab_add, fab_manu;
    Button btn_Back, btn_Save;
    int PICK_CONTACT = 0;
    ArrayList<String> number, name;
    DisplayPojo dp;
    /**
     * contact is the list on screen and may be a filtered subset; contactb is scratch space for
     * filter; backupcontact is the full list that Save writes and that search filters.
     */
    List<DisplayPojo> contact = new ArrayList<DisplayPojo>();
    List<DisplayPojo> contactb = new ArrayList<DisplayPojo>();
    List<DisplayPojo> backupcontact = new ArrayList<DisplayPojo>();
    X_DataBase dataBase;
    String TAG = "Display";
    Boolean exist = false;
    MyAdapter adapter;
    EditText txtSearchno;
    ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.display);
        // lv must be found before getAllContacts runs, because getAllContacts calls createList,
        // which sets the adapter on lv.
        lv = findViewById(R.id.listPlans);
        getAllContacts();
        lv.setItemsCanFocus(false);
        lv.setTextFilterEnabled(true);
        btn_Back = findViewById(R.id.btn_Back);
        btn_Save = findViewById(R.id.btn_Save);
        fab_cont = findViewById(R.id.fab_contact);
        fab_add = findViewById(R.id.fab_add);
        fab_manu = findViewById(R.id.fab_mannual);
        add_cont = findViewById(R.id.contact_b);
        add_manu = findViewById(R.id.mannual);
        txtSearchno = findViewById(R.id.txtSearchno);
        dataBase = new X_DataBase(Display.this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        Toolbar toolbar = findViewById(R.id.toolbarlayout).findViewById(R.id.actionbar);
        toolbar.setTitle("Search Contact");
        toolbar.setNavigationIcon(R.drawable.close_drawer);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackIntent();

            }
        });

        // For each entry whose phone has no "*", Save appends the phone after X.setFormatPhone,
        // then a comma, then the name, then "|". For example, two entries with phones 111 and 222
        // named Unknown give "<111 formatted>,Unknown|<222 formatted>,Unknown|".
        btn_Save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                X_DataBase dataBase = new X_DataBase(Display.this);
                StringBuilder xCon = new StringBuilder();
                ContentValues values = new ContentValues();
                for (DisplayPojo dp : backupcontact) {
                    if (!(dp.phone.contains("*"))) {
                        xCon.append(X.setFormatPhone(dp.phone));
                        xCon.append(",");
                        xCon.append(dp.name);
                        xCon.append("|");
                    }
                }
                String num = xCon.toString();
                // The whole list goes into a single value on row id 1, and getBlockedList reads
                // back only the first row.
                values.put("id", 1);
                values.put("xConList", num);
                ContentResolver resolver = getContentResolver();
                try {
                    // The provider insert runs first, so if it throws, the local database write
                    // and the success toast are both skipped.
                    resolver.insert(PBContract.block, values);
                    dataBase.InsertSingleTable("RistConList", "xConList", num);
                    Toast.makeText(Display.this, "Successfully Saved..", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                // ContentResolver rejects a URI that has no registered provider with a message
                // containing "Unknown URL", so that case gets its own toast.
                if (e.getLocalizedMessage().contains("Unknown URL"))
                    Toast.makeText(Display.this, "Missing Sms Software,Can't Block Contact", Toast.LENGTH_LONG).show();
                else Toast.makeText(Display.this, "Something Goes Wrong", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btn_Back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BackIntent();
            }
        });

        // The add button only shows or hides the two option rows.
        fab_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabStatus();

            }
        });
        // The picker is started with extra Name=Block. Its selection arrives in onActivityResult
        // under request code PICK_CONTACT (0).
        fab_cont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabStatus();

                Intent i = new Intent(Display.this, Bulksms.class);
                i.putExtra("Name", "Block");
                startActivityForResult(i, PICK_CONTACT);
            }
        });

        fab_manu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabStatus();
                final EditText editText = getEditText();
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(Display.this);
                builder.setTitle("Input Number");
                builder.setView(editText);
                builder.setPositiveButton("Ok", new
                        DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                // getEditText's filter lets only digits and '+' through, so the
                                // text is either empty or a number.
                                if (editText.getText().toString().isEmpty()) {

                                    Common.massege("Empty Not Allowed", Display.this);

                                } else {

                                    boolean isNew = true;

                                    // The new entry is built before the loop. The loop variable
                                    // hides the field dp, so the field still holds the new entry
                                    // when the loop ends. Phones are compared without regard to
                                    // case against every entry in backupcontact.
                                    if (backupcontact.size() > 0) {
                                        dp = new DisplayPojo("Unknown", editText.getText().toString().trim());
                                        for (DisplayPojo dp : backupcontact) {

                                            if (dp.phone.equalsIgnoreCase(editText.getText().toString().trim())) {
                                                Toast.makeText(Display.this, "All-ready Blocked", Toast.LENGTH_SHORT).show();
                                                isNew = false;
                                            }
                                        }
                                        // The entry is added to both lists so that it is shown and
                                        // later saved. Nothing is written to storage until Save is
                                        // pressed.
                                        if (isNew == true) {
                                            contact.add(dp);
                                            backupcontact.add(dp);

                                        }

                                    } else {
                                        dp = new DisplayPojo("Unknown", editText.getText().toString().trim());
                                        contact.add(dp);
                                        backupcontact.add(dp);

                                    }
                                    createList();
                                }
                            }
                        });

                AlertDialog dialog = builder.create();
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new
                        DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                dialog.show();
            }
        });
        // When no adapter exists yet (the first load found nothing), the list is reloaded before
        // filtering. Otherwise the query goes straight to MyAdapter.filter.
        txtSearchno.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (adapter == null) {
                    getAllContacts();
                    if (contact.size() == 0) {
                        Common.massege("No Blocked Contact's", Display.this);
                    } else {
                        adapter.filter(txtSearchno.getText().toString());
                    }
                } else {
                    adapter.filter(txtSearchno.getText().toString());
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Builds the input field for the manual dialog, capped at 13 characters.
     */
    private EditText getEditText() {

        // accepts only digits and '+'
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                       int dend) {
                // If any inserted character fails the pattern, returning "" drops the whole
                // insertion, so pasting "12a" adds nothing. Returning null keeps the text as
                // typed.
                for (int i = start; i < end; i++) {
                    if (!Pattern.compile("[1234567890+]").matcher(String.valueOf(source.charAt(i))).matches()) {
                        return "";
                    }
                }
                return null;
            }
        };
        final EditText editText = new EditText(this);
        editText.setHint("Block Number");
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setMaxLines(1);
        editText.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(13)});
        return editText;

    }

    /**
     * Only add_cont's visibility is tested, and add_manu is set to the same state, so the two rows
     * always show or hide together.
     */
    private void fabStatus()

    {

        if (add_cont.getVisibility() == View.GONE) {

            add_cont.setVisibility(View.VISIBLE);
            add_manu.setVisibility(View.VISIBLE);

        } else {
            add_cont.setVisibility(View.GONE);
            add_manu.setVisibility(View.GONE);
        }

    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // The picker hands over its choice through the static lists BulkSmsAdapter.named and
        // numberd, which are matched by index. They are copied and then cleared, so a later result
        // does not bring back earlier choices.
        if (reqCode == PICK_CONTACT) {
                if (resultCode == Activity.RESULT_OK) {

                    name = new ArrayList<String>();
                    number = new ArrayList<String>();

                    if (BulkSmsAdapter.named != null) {
                        name.addAll(BulkSmsAdapter.named);
                        number.addAll(BulkSmsAdapter.numberd);

                        BulkSmsAdapter.named.clear();
                        BulkSmsAdapter.numberd.clear();

                        for (int i = 0; i < name.size(); i++) {
                            String contactName = name.get(i);

                            String phn = X.setFormatPhone(number.get(i));

                            // A number is skipped with a "Blocked" toast when X.NumInList returns
                            // true or backupcontact already contains an equal DisplayPojo.
                            exist = X.NumInList(this, phn);

                            dp = new DisplayPojo(contactName, phn);

                            if (exist || backupcontact.contains(dp)) {
                                Toast.makeText(Display.this, "Blocked", Toast.LENGTH_SHORT).show();
                            } else {
                                contact.add(dp);
                                backupcontact.add(dp);

                            }
                        }

                        createList();
                    } else {
                        X.massege("No Contact Selected", Display.this);

                    }
                }
        }
    }

    /**
     * Returns xConList from the first row of the PBContract query. It returns "" when there is no
     * cursor, no row, or the query throws.
     */
    String getBlockedList() {

        String blockedList = "";

        ContentResolver resolver = getContentResolver();

        try {
            Cursor cursor = resolver.query(PBContract.block, PBContract.projection, PBContract.selection, PBContract.selectionArgs, PBContract.sortOrder);
            if (cursor != null) {
                if (cursor.moveToFirst())
                    blockedList = cursor.getString(cursor.getColumnIndex("xConList"));
                cursor.close();

            }
        } catch (Exception e) {
            Log.d("FetchData", e.getLocalizedMessage());
        }
        return blockedList;
    }

    /**
     * Discards both in-memory lists and rebuilds them from the stored string, so any unsaved
     * additions or deletions are lost.
     */
    public void getAllContacts() {
        String xCon;
        backupcontact.clear();
        contact.clear();
        xCon = getBlockedList();
        if (xCon.isEmpty()) {
            Common.massege("No Blocked Contact's", Display.this);

        } else {
            // stored as "phone,name|phone,name|..."
            if (xCon.contains(",")) {
                // Records are split on '|'. String.split drops trailing empty strings, so the
                // final "|" that Save writes adds no empty record.
                String[] every_con = xCon.split("[|]");
                for (String data : every_con) {
                    // A limit of 2 splits only at the first comma, so a name that contains commas
                    // stays whole: "222,A,B" gives phone "222" and name "A,B".
                    String eachcon[] = data.split("[,]", 2);
                    if (contact.size() > 0) {
                        DisplayPojo dp = new DisplayPojo(eachcon[1], eachcon[0]);

                        // A record equal to one already loaded (by DisplayPojo.equals) is skipped,
                        // so repeated records appear once.
                        if (contact.contains(dp)) {
                            continue;
                        } else {
                            contact.add(dp);
                        }
                    }
                    else {
                        DisplayPojo dp = new DisplayPojo(eachcon[1], eachcon[0]);
                        contact.add(dp);
                    }
                }

            } else {
                Common.massege("No Blocked Contact's", Display.this);
            }
            // backupcontact gets the same objects as contact. This lets delete remove an entry
            // from both lists by reference.
            backupcontact.addAll(contact);
            createList();
        }
        Log.d("RestConList", xCon);
    }

    /**
     * A new adapter is created each time, and its check-state array is sized to the current
     * contact list.
     */
    private void createList() {

        adapter = new MyAdapter();
        lv.setAdapter(adapter);
    }

    public void BackIntent() {
        onBackPressed();
    }

    /**
     * The hardware back key goes through BackIntent to onBackPressed and is reported as handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BackIntent();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * MyAdapter reads the outer contact field on every call, so replacing that field in
     * showFilteredList changes the rows at once.
     */
    class MyAdapter extends BaseAdapter {

        private SparseBooleanArray mCheckStates = new SparseBooleanArray(contact.size());
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @Override
        public int getCount() {
            return contact.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the position itself, and getItemId returns 0 for every row.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View vi = convertView;
            // A recycled row view is reused and only a new one is inflated. Every row's text and
            // delete listener are rebound to the current position.
            if (convertView == null) vi = mInflater.inflate(R.layout.row, null);
            nameView = vi.findViewById(R.id.phone_name);
            phoneView = vi.findViewById(R.id.phone_number);
            delete = vi.findViewById(R.id.deleterecord);

            nameView.setText(contact.get(position).name);
            phoneView.setText(contact.get(position).phone);
            phoneView.setTag(position);

            delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The row's entry is removed from the shown list by position, then that same
                    // object is removed from backupcontact. The deletion lasts only once Save is
                    // pressed.
                    backupcontact.remove(contact.remove(position));
                    notifyDataSetChanged();
                }
            });
            return vi;
        }


        /**
         * Check states are kept by position in mCheckStates, and an unset position counts as
         * unchecked.
         */
        public boolean isChecked(int position) {
            return mCheckStates.get(position, false);
        }

        void setChecked(int position, boolean isChecked) {
            mCheckStates.put(position, isChecked);
            System.out.println("hello...........");
            this.notifyDataSetChanged();
        }

        public void toggle(int position) {
            setChecked(position, !isChecked(position));
        }

        /**
         * Filtering always starts from the full backupcontact and matches the query as a
         * case-insensitive substring of the name only, never the phone. For example, "un" keeps
         * every entry named "Unknown". An empty query shows a copy of the full list.
         */
        void filter(String s) {
            contactb.clear();
            contactb.addAll(backupcontact);

            ArrayList<DisplayPojo> temp = new ArrayList<DisplayPojo>();
            if (s.isEmpty()) {

                showFilteredList(new ArrayList<DisplayPojo>(backupcontact));
            } else {

                for (DisplayPojo d : contactb) {

                    if (d.name.toLowerCase().contains(s.toLowerCase())) {
                        temp.add(d);
                    }
                }
                showFilteredList(temp);
            }
        }

        /**
         * Points contact at the new list, then redraws the rows.
         */
        void showFilteredList(ArrayList<DisplayPojo> filter) {

            contact = filter;
            this.notifyDataSetChanged();
        }

    }
}
