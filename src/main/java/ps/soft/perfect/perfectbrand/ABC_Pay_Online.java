/*
 * Collects a payer's name, mobile, email, software name, software ID and amount, then opens a
 * payment page with those values as query parameters. On start it fills name, mobile and email
 * from saved preferences. Typing an amount recomputes a tax-inclusive total, and that total, not
 * the raw amount, is what gets sent for payment. The search button maps the software name to a
 * product code, gets a user code from Common and fetches registration details on a background
 * task; a successful result overwrites the name, mobile, ID and email fields.
 */
package ps.soft.perfect.perfectbrand;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;

public class ABC_Pay_Online extends Activity {

    ProgressDialog progressDialog;
    /**
     * Static, so the listeners and the background task reach the views of the most recently
     * created screen.
     */
    public static EditText txtName, txtMobile, txtAmount, txtSoft, txttotal, txtMail, txtSoftID;
    Toolbar toolbar;
    /**
     * Preference values read in onCreate; the mobile default of ten zeros is long enough to pass
     * the length check in PayNow.
     */
    String mob, name, mail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_pay_online2);
        setTitle(Common.AppName);

        txtName = findViewById(R.id.txtName);
        txtMobile = findViewById(R.id.txtMobile);
        txtAmount = findViewById(R.id.txtAmount);
        txttotal = findViewById(R.id.totalamount);
        txtSoft = findViewById(R.id.txtSoft);
        txtSoftID = findViewById(R.id.txtSoftID);
        txtMail = findViewById(R.id.txtMail);
        ImageButton btn_serchID = (ImageButton) findViewById(R.id.btn_serchID);

        toolbar = findViewById(R.id.toolbarlayout).findViewById(R.id.actionbar);
        toolbar.setTitle("Online Payment");
        toolbar.setNavigationIcon(R.drawable.close_drawer);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackIntent();
            }
        });

        // Built once here, shown by Trys, and hidden either when no user code is produced or when
        // the lookup finishes.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading....");
        progressDialog.setTitle("Please Wait..");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(R.drawable.wait1);


        btn_serchID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchID();
            }
        });

        txtSoft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        Button btnPay = findViewById(R.id.btnPay);
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayNow();
            }
        });

        Button btnCancel = findViewById(R.id.btnBack);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackIntent();
            }
        });

        // Total shown is the amount plus 18% tax, rounded
        txtAmount.addTextChangedListener(new TextWatcher() {
            // Parses the amount as a float, adds 18% and rounds. For example, 100 gives 118.0 and
            // is shown as "118", while 99.5 gives 117.41, which rounds to "117". Input that is not
            // a number clears the total.
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    float amont;
                    try {
                        amont = Float.valueOf(s.toString());
                    } catch (NumberFormatException e) {
                        txttotal.setText("");
                        return;
                    }
                    float roundoff = amont + ((amont * 18) / 100);
                    roundoff = Math.round(roundoff);
                    // Math.round returns a whole number, but storing it back in a float prints as
                    // "118.0", so the ".0" is stripped.
                    String round = String.valueOf(roundoff).replace(".0","");
                    txttotal.setText(round);
                } else {
                    txttotal.setText("");
                }
            }
            public void beforeTextChanged(CharSequence s,int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,  int before, int count) {

            }
        });
        // Read after the watcher is attached; setDetails copies these into the fields, so they can
        // be edited before paying.
        mob = X.xGetShardPreferenceVal(ABC_Pay_Online.this,
                "SMSSendMob", "0000000000");
        name = X.xGetShardPreferenceVal(ABC_Pay_Online.this,
                "SMSSendName", "");
        mail = X.xGetShardPreferenceVal(ABC_Pay_Online.this,
                "SMSSendEmail", "");
        setDetails();

    }

    private void setDetails() {
        txtName.setText(name);
        txtMail.setText(mail);
        txtMobile.setText(mob);
    }

    /**
     * Checks run in order and the first failure shows a message and stops. The amount check uses
     * the total field, so totals under three characters are refused; an amount of 80 gives a total
     * of 94 and fails.
     */
    public void PayNow() {
        String name = txtName.getText().toString();
        String mobile = txtMobile.getText().toString();
        String amount = txttotal.getText().toString();
        String software = txtSoft.getText().toString();
        String softid = txtSoftID.getText().toString();
        String userMail = txtMail.getText().toString();

        if (name.equals("")) {
            Common.massege("Please Enter Name.", ABC_Pay_Online.this);
            return;
        }


        if (mobile.length() < 10) {
            Common.massege("Please Enter 10 digit Mobile Number.", ABC_Pay_Online.this);
            return;
        }

        if (amount.length() < 3) {
            Common.massege("Please Enter Valid Amount...", ABC_Pay_Online.this);
            return;
        }

        if (software.equals("")) {
            Common.massege("Please Enter Software Name.", ABC_Pay_Online.this);
            return;
        }

        if (softid.equals("")) {
            Common.massege("Please Enter Software ID.", ABC_Pay_Online.this);
            return;
        }


        // Each later match overwrites the earlier value, so a name that matches none keeps the
        // default code. Two names map to different codes here than in Trys.
        String code = "PAP";
        code = software.equals("Perfect DO Plus") ? "PDP" : code;
        code = software.equals("Perfect CLIA Plus") ? "PCP" : code;
        code = software.equals("Perfect Agent Plus") ? "PAP" : code;
        code = software.equals("Perfect Tab Pro") ? "PTP" : code;
        code = software.equals("Perfect Data Manage") ? "PDM" : code;
        code = software.equals("Perfect Choice") ? "PC" : code;
        code = software.equals("Perfect Tab") ? "PTB" : code;
        code = software.equals("Perfect Advice") ? "PA" : code;

        String url;
        try {
            // The products value joins the unencoded code and the encoded ID with "+", which a
            // query decoder reads as a space. UTF-8 is always supported, so the catch is not
            // reached in practice.
            url = "https://www.payments-portal.example/Pay.php?payonline=88526" +
                    "&amount=" + URLEncoder.encode(amount, "UTF-8") + "" +
                    "&name=" + URLEncoder.encode(name, "UTF-8") + "" +
                    "&mobile=" + URLEncoder.encode(mobile, "UTF-8") + "&mail=" + URLEncoder.encode(userMail, "UTF-8") +
                    "&products=" + code + "+" + URLEncoder.encode(softid, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return;
        }

        Uri webpage = Uri.parse(url);
        Uri webpage_New = Uri.parse(webpage.buildUpon().build().toString());
        // ACTION_VIEW passes the URL to whichever installed app handles web links.
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage_New);
        startActivity(intent);
    }

    /**
     * Only checks that a software name was entered; the lookup itself happens in Trys.
     */
    public void SearchID() {
        String software = txtSoft.getText().toString();

        if (software.equals("")) {
            Common.massege("Please Enter Software Name.", ABC_Pay_Online.this);
            return;
        }
        Trys(software);
    }

    /**
     * Shows the dialog before mapping the name, so each exit path must hide it. A name with no
     * match leaves the code empty, and that empty code is still passed to Common.UserAndRegCode.
     */
    public void Trys(String software) {
        progressDialog.show();
        String code = "";
        code = software.equals("Perfect DO Plus") ? "PDP" : code;
        code = software.equals("Perfect CLIA Plus") ? "PCP" : code;
        code = software.equals("Perfect Agent Plus") ? "PAP" : code;
        code = software.equals("Perfect Tab Pro") ? "PTPRO" : code;
        code = software.equals("Perfect Data Manage") ? "PDM" : code;
        code = software.equals("Perfect Choice") ? "PC" : code;
        code = software.equals("Perfect Tab") ? "PTAB" : code;
        code = software.equals("Perfect Advice") ? "PA" : code;
        String usrcode = Common.UserAndRegCode(ABC_Pay_Online.this, code, "USR");
        // An empty user code means no request is sent, and the user is asked to retry.
        if (!usrcode.isEmpty()) {
            String url = "http://registry-service.example/androidapp/lib/register.php?t=ShowOnlyID&uc=" + usrcode;
            new HttpAsyncTask(url).execute();
        } else {
            progressDialog.hide();
            Common.massege("Try Again", ABC_Pay_Online.this);
        }
    }

    private void BackIntent() {
        onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returns true so the key counts as handled after onBackPressed has run.
                BackIntent();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fetches the URL given to the constructor rather than the execute() arguments, and hands the
     * whole body to onPostExecute on the UI thread.
     */
    public class HttpAsyncTask extends AsyncTask<String, Integer, String> {
        String response = "";
        String url = "";

        private HttpAsyncTask(String url) {
            this.url = url;
        }

        @Override
        protected String doInBackground(String... urls) {
            try {
                URL updateURL = new URL(url);
                BufferedReader bufferReader = new BufferedReader(new InputStreamReader(updateURL.openStream()));
                String line;
                while ((line = bufferReader.readLine()) != null) {
                    // Each line gets a newline back, so the body ends with "\n".
                    response += line + "\n";
                }
                bufferReader.close();
            } catch (Exception e) {
                // If a failure happens partway, the text read so far is still returned; an empty
                // result falls through to the retry message.
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.hide();
            // Status markers are matched as substrings anywhere in the body, and the
            // not-registered marker is checked first.
            if (result.contains("N00000")) {
                Common.massege("Software Not Registered...", ABC_Pay_Online.this);
            } else if (result.contains("F11111")) {
                // Response fields: status|regCode|name|mobile|email
                String[] fields = result.split("\\|");
                // Index 0 is the status. For a body of "F11111|R1|A|9|e@x\n", the fields are the
                // code R1, the name A, the mobile 9 and "e@x\n".
                String RCODE = fields[1];
                String NAME = fields[2];
                String MOB = fields[3];
                // Trimming removes the newline added while reading, which only the last field
                // carries.
                String EMAIL = fields[4].trim();
                txtName.setText(NAME);
                txtMobile.setText(MOB);
                txtSoftID.setText(RCODE);
                txtMail.setText(EMAIL);
            } else {
                Common.massege("Try Again...", ABC_Pay_Online.this);
            }
        }
    }
}
