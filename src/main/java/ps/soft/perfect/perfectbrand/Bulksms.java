/*
 * Lists the phone's contacts in one of two modes chosen from the launching intent. onCreate sets
 * up the views and listeners, then loads contacts straight away if READ_CONTACTS is granted;
 * otherwise it asks for it and loads in onRequestPermissionsResult. LoadContacts builds the
 * adapter, and the search, select-all and Done listeners act on it. Refusing the permission closes
 * the screen.
 */
package ps.soft.perfect.perfectbrand;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's contacts through BulkSmsAdapter. Display starts it with the extra "Name" = "Block": rows
 * with checkboxes, search and select-all, and Done returns RESULT_OK with the picked contacts in
 * BulkSmsAdapter.named / numberd. Started from BulkOption it lists the contacts with the adapter's
 * WhatsApp, call and SMS buttons.
 */
public class Bulksms extends AppCompatActivity {

    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int READ_CONTACT = 1;
    /**
     * True in picker mode, where rows have checkboxes; it is fixed once in onCreate and decides
     * which adapter LoadContacts builds.
     */
    boolean block;
    BulkSmsAdapter adapter;
    RecyclerView listContact;
    EditText txtSearch;
    CheckBox chkSelectAll;
    Button btn_Done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bulksms);
        // Calling equals on the literal makes a missing extra count as list mode rather than
        // throw.
        block = "Block".equals(getIntent().getStringExtra("Name"));
        listContact = findViewById(R.id.listContact);
        txtSearch = findViewById(R.id.txtSearch);
        chkSelectAll = findViewById(R.id.chkSelectAll);
        btn_Done = findViewById(R.id.btn_Done);
        listContact.setLayoutManager(new LinearLayoutManager(this));

        Toolbar toolbar = findViewById(R.id.toolbarlayout).findViewById(R.id.actionbar);
        toolbar.setTitle(block ? "Select Contacts" : "Contacts");
        toolbar.setNavigationIcon(R.drawable.close_drawer);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Search and select-all work on the name/number lists of the picker mode only.
        if (!block) {
            txtSearch.setVisibility(View.GONE);
            chkSelectAll.setVisibility(View.GONE);
            btn_Done.setVisibility(View.GONE);
        }
        // The listeners are attached in both modes; in list mode their views are hidden, so they
        // never fire.
        txtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text made only of digits and '+' searches numbers and anything else searches
                // names; "+91" searches numbers, "ram" searches names, and an empty box does not
                // match, so it searches names with an empty query.
                String text = s.toString().trim().toLowerCase();
                adapter.filter(text, text.matches("[0-9+]+") ? "number" : "name");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        chkSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking or unchecking this box selects or clears every row at once.
                adapter.selectAll(b);
            }
        });
        btn_Done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result carries no intent data; the caller reads the picked contacts from the
                // adapter's lists.
                setResult(RESULT_OK);
                finish();
            }
        });

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            LoadContacts();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, READ_CONTACT);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != READ_CONTACT) {
            return;
        }
        // An empty grantResults array, as when the request is interrupted, is treated like a
        // refusal and closes the screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            LoadContacts();
        } else {
            Toast.makeText(this, "Give Permission For Read Contacts", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Reads every phone row sorted by display name, so a contact with two numbers appears twice,
     * once per number. Picker mode takes parallel name and number lists, while list mode takes
     * BulkContactPojo objects.
     */
    private void LoadContacts() {
        ArrayList<String> name = new ArrayList<>();
        ArrayList<String> number = new ArrayList<>();
        List<BulkContactPojo> listcontact = new ArrayList<>();
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        // A null cursor leaves the lists empty, so the adapter shows no rows instead of failing.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String xName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String xNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                name.add(xName);
                number.add(xNumber);
                listcontact.add(new BulkContactPojo(xName, xNumber));
            }
            cursor.close();
        }
        // The last constructor argument matches the mode, enabling checkboxes only for the picker.
        if (block) {
            adapter = new BulkSmsAdapter(this, name, number, true);
        } else {
            adapter = new BulkSmsAdapter(this, listcontact, false);
        }
        listContact.setAdapter(adapter);
    }
}
