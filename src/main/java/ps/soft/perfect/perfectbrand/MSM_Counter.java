/*
 * Shows a form for a contact's name, mobile, category and group, saves it through X_DataBase, and
 * lists the stored contacts under the form. onCreate wires the views, fills the group autocomplete
 * from the database and binds the list. AddVals reloads the static SoftConList, and both onCreate
 * and AddPhone then rebind the list view. The call-log button checks READ_CALL_LOG first, and
 * ShowLog then opens a dialog built from LastCall's newest-first entries. The toolbar icon, the
 * back button and the back key all go through BackIntent.
 */
package ps.soft.perfect.perfectbrand;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

import ps.soft.perfect.perfectbrand.telephone.X_DataBase;

public class MSM_Counter extends Activity implements View.OnClickListener {

    /**
     * Each entry is "number|date  (Ns)|type|cached name", separated by pipes and rebuilt by
     * LastCall. Being static, it is shared by every instance of this screen.
     */
    private static ArrayList<String> CallDetails = new ArrayList<>();
    /**
     * Holds rows from Dcon.AddNewVals. It is static, so it keeps its contents across instances
     * until AddVals clears or replaces it.
     */
    private static ArrayList<String> SoftConList = new ArrayList<>();
    private X_DataBase Dcon;
    /**
     * Holds the most recently built call-log dialog, so the close handler dismisses whichever
     * dialog was shown last.
     */
    public static Dialog dialog;

    private EditText txtCat, txtName, txtMob;
    private AutoCompleteTextView txtGroup;
    private ImageView btn_ConLog;
    private ListView listPlans;
    private Button btn_add, btn_back;
    public TextView v1, v2, v3, v4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msm_counter);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Dcon = new X_DataBase(this);
        // Records this screen's name in a field that X holds for other code to read.
        X.xActvityType ="MSM_Counter";
        txtCat = findViewById(R.id.txtCat);
        txtName = findViewById(R.id.txtName);
        txtMob = findViewById(R.id.txtMob);
        txtGroup = findViewById(R.id.txtGroup);
        btn_ConLog = findViewById(R.id.btn_ConLog);
        // The group names from the database feed the autocomplete. With a threshold of 1,
        // suggestions appear after one typed character.
        String[] groups = Dcon.ListOfAll();
        btn_add = findViewById(R.id.btn_add);
        btn_back = findViewById(R.id.btn_back);
        listPlans = findViewById(R.id.listPlans);

        Toolbar tb = findViewById(R.id.toolbarlayout).findViewById(R.id.actionbar);
        tb.setTitle("Add New Contacts");
        tb.setNavigationIcon(R.drawable.close_drawer);

        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BackIntent();
            }
        });

        ArrayAdapter<String> groupAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_item, groups);
        txtGroup.setThreshold(1);
        txtGroup.setAdapter(groupAdapter);

        txtCat.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_ConLog.setOnClickListener(this);

        AddVals();
        // An empty list gets a null adapter rather than an adapter over zero rows.
        if (SoftConList.size() < 1) {
            listPlans.setAdapter(null);
        } else {
            listPlans.setAdapter(new SoftConAdapter(this, SoftConList));
        }

    }

    /**
     * Clearing first keeps the list empty when the PhoneBook table has 0 rows. Otherwise the
     * reference is replaced by the list that AddNewVals returns.
     */
    private void AddVals() {
        SoftConList.clear();
        if (Dcon.CountTableD("PhoneBook") == 0) {
            return;
        }
        SoftConList = Dcon.AddNewVals();
    }

    @Override
    public void onClick(View v) {
        // The checks compare view identity, so each click matches at most one branch.
        if (v == txtCat) {
            ArrayList<String> Cat = X.AddArray(this, R.array.xCat);
            X.ShoListNew2(MSM_Counter.this, txtCat, Cat);
        }

        if (v == btn_add) {
            AddPhone();
        }
        if (v == btn_back) {
            BackIntent();
        }
        if (v == btn_ConLog) {
            // When the permission is missing, this requests it and returns. The picker then opens
            // from onRequestPermissionsResult.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                X.requestPermission(this, new String[]{Manifest.permission.READ_CALL_LOG});
                return;
            }
            ShowLog();
        }
    }

    /** READ_CALL_LOG, asked for by the call-log picker: once it is granted, the picker opens. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // requestCode is not checked, and an empty result, as from a cancelled request, opens
        // nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ShowLog();
        }
    }

    private void ShowLog() {
        CallDetails.clear();
        dialog = new Dialog(MSM_Counter.this);
        // requestFeature must run before setContentView, or Android throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.show_con, null);
        dialog.setContentView(dialogView);
        // A back press or an outside tap does not close the dialog. Only btn_close, or other code
        // holding the static dialog, dismisses it.
        dialog.setCancelable(false);

        ListView listPlans = dialog.findViewById(R.id.listPlans);
        EditText txtSearch = dialog.findViewById(R.id.txtSearch);
        ImageView btn_close = dialog.findViewById(R.id.btn_close);
        // The search field serves as a fixed, non-editable title.
        txtSearch.setText("Select a Number");
        txtSearch.setFocusable(false);
        txtSearch.setFocusableInTouchMode(false);

        RelativeLayout Msg = dialog.findViewById(R.id.Msg);
        Msg.setVisibility(View.GONE);

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // CallDetails comes back empty when the permission is missing or the log has no calls, and
        // in both cases the Msg notice is shown.
        LastCall();
        if (CallDetails.size() < 1) {
            listPlans.setAdapter(null);
            Msg.setVisibility(View.VISIBLE);
        }else {
            listPlans.setAdapter(new ContactsListAdapter(this, CallDetails));
        }
        dialog.show();
    }

    private void LastCall() {
        CallDetails.clear();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        String strOrder = android.provider.CallLog.Calls.DATE + " DESC";
        String strName = "";
        // A null projection returns all columns, and the sort order puts the newest call first.
        Cursor cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, strOrder);

        while (cursor.moveToNext()) {
            long idx_date = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
            String idx_Phone = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
            long idx_time = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DURATION));
            String idx_type = cursor.getString(cursor.getColumnIndex(CallLog.Calls.TYPE));
            strName = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));

            // A 42-second call ends its second part in "  (42s)". The TYPE code is kept as a raw
            // string, and a call with no cached name ends in "null" through string concatenation.
            CallDetails.add(idx_Phone + "|" + convertDate(String.valueOf(idx_date), "dd/MM/yyyy hh:mm:ss") + "  (" + String.valueOf(idx_time) + "s)" + "|" + idx_type + "|" + strName);
        }
        cursor.close();
    }

    /**
     * Parses the epoch-millisecond string back to a long before formatting. In the pattern, hh is
     * the 12-hour clock and carries no AM/PM marker.
     */
    private static String convertDate(String dateInMilliseconds, String dateFormat) {
        return DateFormat.format(dateFormat, Long.parseLong(dateInMilliseconds)).toString();
    }

    private void AddPhone() {
        String xName = txtName.getText().toString();
        String xMobile = txtMob.getText().toString();
        String xCat = txtCat.getText().toString();
        String xGroup = txtGroup.getText().toString();


        // Only the name and mobile are checked. The mobile needs 10 or more characters of any
        // kind, and the category and group may be empty.
        if (xName.length() < 1) {
            X.massege("Please Enter Name..", MSM_Counter.this);
            return;
        }
        if (xMobile.length() < 10) {
            X.massege("Please Enter 10 Digit Mobile Number..", MSM_Counter.this);
            return;
        }

        // After the insert, the list is reloaded and rebound so the new row appears at once.
        Dcon.InsertMobile(xName, xMobile, xCat, xGroup);
        X.massege("Your Data Has Been Successfully Saved.", MSM_Counter.this);
        AddVals();
        if (SoftConList.size() < 1) {
            listPlans.setAdapter(null);
        } else {
            listPlans.setAdapter(new SoftConAdapter(this, SoftConList));
        }
    }

    private void BackIntent() {
        // Activity's default onBackPressed finishes this screen.
        onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default back handling does not run a second
        // time.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BackIntent();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
