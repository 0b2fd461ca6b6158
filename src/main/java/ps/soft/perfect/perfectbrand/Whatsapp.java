package ps.soft.perfect.perfectbrand;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import ps.soft.perfect.perfectbrand.telephone.X_DataBase;

/**
 * WhatsApp message screen: a number (typed, or picked from the call log) after the picked
 * country's code, and a message, sent through WhatsApp's click-to-chat link. MainActivity's
 * toolbar icon opens it with the extra "Type" = "Chat": then the message is left to the chat.
 */
public class Whatsapp extends Activity implements View.OnClickListener {

    /**
     * The picker dialog (countries or call log) open on this screen; CountriesListAdapter and
     * ContactsListAdapter dismiss it after a pick.
     */
    public static Dialog dialog;

    private EditText txtMob, txtMsg;
    private TextView txtMobOld, con_cod;
    private View btn_Country, btn_ConLog, btn_send;
    private boolean Chat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.whatsapp);
        X.xActvityType = "Whatsapp";
        Chat = "Chat".equals(getIntent().getStringExtra("Type"));
        txtMob = findViewById(R.id.txtMob);
        txtMobOld = findViewById(R.id.txtMobOld);
        con_cod = findViewById(R.id.con_cod);
        txtMsg = findViewById(R.id.txtMsg);
        btn_Country = findViewById(R.id.btn_Country);
        btn_ConLog = findViewById(R.id.btn_ConLog);
        btn_send = findViewById(R.id.btn_send);

        Toolbar tb = findViewById(R.id.toolbarlayout).findViewById(R.id.actionbar);
        tb.setTitle("WhatsApp Send");
        tb.setNavigationIcon(R.drawable.close_drawer);
        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        if (Chat) {
            txtMsg.setVisibility(View.GONE);
        }
        // A call-log pick shows the name in txtMob and keeps the number in txtMobOld; typing over
        // txtMob drops that number (ContactsListAdapter sets txtMob before txtMobOld).
        txtMob.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                txtMobOld.setText("");
            }
        });

        btn_Country.setOnClickListener(this);
        btn_ConLog.setOnClickListener(this);
        btn_send.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btn_Country) {
            ShowPicker("Select a Country").setAdapter(new CountriesListAdapter(this, getResources().getStringArray(R.array.country_codes)));
            dialog.show();
        }
        if (v == btn_ConLog) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                X.requestPermission(this, new String[]{Manifest.permission.READ_CALL_LOG});
                return;
            }
            ListView listPlans = ShowPicker("Select a Number");
            ArrayList<String> CallDetails = LastCall();
            if (CallDetails.size() < 1) {
                dialog.findViewById(R.id.Msg).setVisibility(View.VISIBLE);
            } else {
                listPlans.setAdapter(new ContactsListAdapter(this, CallDetails));
            }
            dialog.show();
        }
        if (v == btn_send) {
            SendMsg();
        }
    }

    /** READ_CALL_LOG, asked for by the call-log picker: once it is granted, the picker opens. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onClick(btn_ConLog);
        }
    }

    /** Makes the picker dialog (layout show_con) with its title and close button; returns its list. */
    private ListView ShowPicker(String title) {
        dialog = new Dialog(Whatsapp.this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.show_con);
        EditText txtSearch = dialog.findViewById(R.id.txtSearch);
        txtSearch.setText(title);
        txtSearch.setFocusable(false);
        dialog.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        return dialog.findViewById(R.id.listPlans);
    }

    /** The call log newest first, as MSM_Counter reads it: "number|date  (duration)|type|name". */
    private ArrayList<String> LastCall() {
        ArrayList<String> CallDetails = new ArrayList<>();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            return CallDetails;
        }
        Cursor cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, CallLog.Calls.DATE + " DESC");
        while (cursor.moveToNext()) {
            CallDetails.add(cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER)) + "|"
                    + DateFormat.format("dd/MM/yyyy hh:mm:ss", cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE)))
                    + "  (" + cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DURATION)) + "s)|"
                    + cursor.getString(cursor.getColumnIndex(CallLog.Calls.TYPE)) + "|"
                    + cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME)));
        }
        cursor.close();
        return CallDetails;
    }

    private void SendMsg() {
        // the number picked from the call log, else the one typed
        String xMob = txtMobOld.getText().toString();
        if (xMob.equals("")) {
            xMob = txtMob.getText().toString();
        }
        xMob = xMob.replace(" ", "");
        if (xMob.equals("")) {
            X.massege("Please Enter Mobile Number..", Whatsapp.this);
            return;
        }
        // with the picked country's code: "+91" and "98765 43210" give "+919876543210"
        xMob = con_cod.getText().toString() + xMob;
        String xMsg = Chat ? "" : txtMsg.getText().toString();
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setPackage("com.whatsapp");
            i.setData(Uri.parse("https://api.whatsapp.com/send?phone=" + xMob + "&text=" + URLEncoder.encode(xMsg, "UTF-8")));
            if (i.resolveActivity(getPackageManager()) != null) {
                startActivity(i);
                if (!Chat) {
                    new X_DataBase(this).InsertMsgWhats(xMob, xMsg, "Whatsapp");
                }
            } else {
                X.massege("WhatsApp not Installed", Whatsapp.this);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
