/*
 * Runs a registration screen. onCreate wires the form fields, toolbar and buttons, and PMobile
 * collects device identifiers into static fields on X. The register button runs Registerd, which
 * validates through CheckValues, saves name, mobile and email with X_DataBase, then starts a
 * "FullRegistration" request through AAA_All_WebServices. The full and ID buttons send other
 * requests through Trys. Button requests are tracked in WebServices and the previous one is
 * cancelled first. User messages show as red HTML in web_view, and the static savedData flag
 * decides whether the back button may move on to WebLinkSet.
 */
package ps.soft.perfect.perfectbrand;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import java.net.URLEncoder;

import ps.soft.perfect.perfectbrand.telephone.X_DataBase;

public class New_Reg_Form extends Activity implements View.OnClickListener {
    private Button btn_reg, btn_back, btn_ID, btn_full;
    private EditText txt_name, txt_Mobile, txt_Password, txt_Pincode, txt_Mail, txt_sales_id;
    private ImageButton pass_toggle;
    /**
     * Local store written by Registerd; it is created in onCreate before any click handler can use
     * it.
     */
    private X_DataBase Dcon;
    // Dialog
    AlertDialog.Builder builder;
    AlertDialog dialog;
    public WebView web_view;
    /**
     * Static, so it outlives this screen. It is set true when a FullRegistration or DemoToFull
     * request is sent, before any reply, and BackIntent reads it to allow moving on.
     */
    public static boolean savedData;
    /**
     * Latest request started from a button; it is cancelled before each replacement and when
     * leaving, so at most one such request runs at a time.
     */
    private AAA_All_WebServices WebServices;
    private TextView txt_sales_mob;
    /**
     * Set to "PB" in onCreate and only logged; the code calls pass "PB" as a literal.
     */
    private static String Soft_Short;
    /**
     * Last complete PIN code sent for a branch lookup, so retyping the same six digits does not
     * send it again.
     */
    private String branchPin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_reg_form);
        Dcon = new X_DataBase(this);
        Soft_Short = "PB";
        ImageView btncall = findViewById(R.id.btncall);
        ImageView btnwhats = findViewById(R.id.btnwhats);

        txt_name = findViewById(R.id.txt_name);
        txt_Mobile = findViewById(R.id.txt_Mobile);

        txt_Password = findViewById(R.id.txt_Password);
        pass_toggle = findViewById(R.id.pass_toggle);

        txt_Pincode = findViewById(R.id.txt_Pincode);
        txt_Mail = findViewById(R.id.txt_Mail);
        txt_sales_id = findViewById(R.id.txt_sales_id);

        web_view = findViewById(R.id.web_view);
        btn_reg = findViewById(R.id.btn_reg);
        btn_back = findViewById(R.id.btn_back);
        btn_full = findViewById(R.id.btn_full);
        btn_ID = findViewById(R.id.btn_ID);
        txt_sales_mob = findViewById(R.id.txt_sales_mob);

        // ================ Actionbar =======================
        View view = findViewById(R.id.toolbarlayout);
        Toolbar toolbar = view.findViewById(R.id.actionbar);
        toolbar.setTitle("Registration");
        toolbar.setNavigationIcon(R.drawable.close_drawer);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackIntent();
            }
        });
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The back button's label doubles as state: BackIntent only takes the forward path when
        // the label reads exactly "Next Step", so that depends on the text of next_btn.
        if (X.xGetFirstTime(New_Reg_Form.this, true)) {
            btn_back.setText(getString(R.string.next_btn));
        } else {
            btn_back.setText(getString(R.string.back_btn));
        }

        // Click routing is set before the first tap; PMobile fills X.xPhone here, and Registerd
        // rebuilds it before sending.
        SetOn_ClickListener();
        WebSettings();
        ShowApps();
        PMobile();
        btncall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String xMobile = txt_sales_mob.getText().toString();
                if (xMobile.isEmpty()) {
                    X.massege("Mobile Number Not Found..", New_Reg_Form.this);
                    return;
                }
                try {
                    // Dials directly only when CALL_PHONE is granted; otherwise it requests the
                    // permission, and the user must tap again. The number always gets +91 in
                    // front, so txt_sales_mob is expected to hold a bare local number.
                    if (ActivityCompat.checkSelfPermission(New_Reg_Form.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(new Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:" + "+91" + xMobile)));
                    } else {
                        X.requestPermission(New_Reg_Form.this, new String[]{Manifest.permission.CALL_PHONE});
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Your call has failed...",
                            Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });
        btnwhats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String xMobile = "" + txt_sales_mob.getText().toString();
                if (xMobile.equals(""))
                    X.massege("Mobile Number Not Found..", New_Reg_Form.this);
                else {
                    try {
                        PackageManager pm = getPackageManager();
                        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                        String url = "";
                        // Builds a chat link from +91, the sales mobile and a URL-encoded fixed
                        // message; if no app resolves the intent, nothing starts.
                        url = "https://api.whatsapp.com/send?phone=" + "+91" + xMobile + "&text="
                                + URLEncoder.encode("Sir,I Want To Purchase Your Software.Please Reply.", "UTF-8");
                        sendIntent.setPackage("com.whatsapp");
                        sendIntent.setData(Uri.parse(url));
                        if (sendIntent.resolveActivity(pm) != null) {
                            startActivity(sendIntent);
                        }
                    } catch (Exception e) {
                        X.massege("WhatsApp not Installed", New_Reg_Form.this);
                    }
                }
            }
        });
        txt_Mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The mobile is mirrored into the password: each edit first sets it to "*", then
                // afterTextChanged copies the trimmed mobile. A 10-digit mobile therefore also
                // passes CheckValues' 10-character password rule.
                txt_Password.setText("*");
            }

            @Override
            public void afterTextChanged(Editable s) {
                txt_Password.setText(txt_Mobile.getText().toString().trim());
            }
        });

        txt_Pincode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // the PIN code is the branch code: a complete one brings its sales person, once
                String xPin = s.toString().trim();
                // Example: typing 4,0,0,0,0,1 sends one CheckBranchDiv request at the sixth digit.
                // Deleting and retyping the 1 sends nothing, because branchPin already holds
                // 400001. These requests are not kept in WebServices, so the buttons never cancel
                // them.
                if (xPin.length() == 6 && !xPin.equals(branchPin)) {
                    branchPin = xPin;
                    new AAA_All_WebServices(New_Reg_Form.this, new String[]{"CheckBranchDiv", xPin}).execute();
                }
            }
        });

        pass_toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visible state is read back from the drawable by comparing constant states,
                // so the toggle keeps no separate flag.
                if (pass_toggle.getDrawable().getConstantState().equals(pass_toggle.getContext().getResources().getDrawable(R.drawable.password_show).getConstantState())) {
                    pass_toggle.setImageResource(R.drawable.password_hide);
                    //Show Password
                    txt_Password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    pass_toggle.setImageResource(R.drawable.password_show);
                    //Hide Password
                    txt_Password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every button except register cancels the tracked request first; Registerd and Trys also
        // cancel it themselves before starting a new one.
        if (v == btn_reg) {
            Registerd();
        } else if (v == btn_full) {
            if (WebServices != null)
                WebServices.cancel(true);
            Trys("Full");
        } else if (v == btn_ID) {
            if (WebServices != null)
                WebServices.cancel(true);
            Trys("ShowID");
        } else if (v == btn_back) {
            if (WebServices != null)
                WebServices.cancel(true);
            BackIntent();
        }
    }
    /**
     * Clears X.DeviceId, X.M1 and X.M2, then refills them. The two IMEI values are read only with
     * READ_PHONE_STATE, or always before Android M. Any failure leaves that value empty. Both
     * callers ignore the returned summary text; they rely on the static fields and X.xPhone.
     */
    public String PMobile() {
        String usrIMEI = "";
        String imeiSim2 = "";
        X.DeviceId = "";
        X.M1 = "";
        X.M2 = "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int phoneStatePermission = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            if (phoneStatePermission == PackageManager.PERMISSION_GRANTED) {
                try {
                    imeiSim2 = ""+ TelephonyInfo.getInstance(this).getImeiSIM2();
                    X.M2 = imeiSim2;
                    TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                    usrIMEI = "" + tm.getDeviceId();
                    X.M1 = usrIMEI;
                } catch (Exception e) {
                }
            }else ActivityCompat.requestPermissions(this, new String[]
                        {Manifest.permission.READ_PHONE_STATE}, 1);
        } else {
            try {
                imeiSim2 = ""+ TelephonyInfo.getInstance(this).getImeiSIM2();
                X.M2 = imeiSim2;
                TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                usrIMEI = "" + tm.getDeviceId();
                X.M1 = usrIMEI;
            } catch (Exception e) {
            }
        }
        try{
            // ANDROID_ID is upper-cased after "PS": an id of ab12 gives "PSAB12".
            X.DeviceId = ""+"PS"+ Settings.Secure.getString(getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID).toUpperCase().toString();
        }catch (Exception ex){}
        // Example: M1=111, empty M2 and DID=PSAB12 give "M1=111&M2=&DID=PSAB12&NID=000".
        X.xPhone = "M1=" + X.M1 + "&M2=" + X.M2
                + "&DID=" + X.DeviceId + "&NID=000";

        return getDeviceName() + " IMEI :" + X.M1+"/"+X.M2;
    }

    /**
     * Skips the maker when the model already starts with it: maker "Maker" with model "Maker X1"
     * gives "Maker X1", while "maker" with "Z9" gives "Maker Z9".
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Only the first character changes; null or empty input gives an empty string.
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Address and PIN are both read from txt_Pincode, so CheckValues gets the PIN in both places.
     * X.Types is fixed to "d" and saved as the business type.
     */
    private void Registerd() {
        String xName = txt_name.getText().toString();
        String xMob = txt_Mobile.getText().toString().trim();
        String xPassword = txt_Password.getText().toString().trim();
        String xAdd = txt_Pincode.getText().toString().trim();
        String xEmail = txt_Mail.getText().toString().trim();
        String xPin = txt_Pincode.getText().toString().trim();
        //========================================
        String xsalesID = txt_sales_id.getText().toString().trim();
        X.Types = "d";
        //========================================
        String checkResult = CheckValues(xName, xMob, xAdd, xPassword, xPin, xEmail,xsalesID);
        // Only "Ok" sends. After a failed email check the field already holds the default address,
        // so a second tap registers with it.
        if (checkResult.contains("Ok")) {
            Dcon.InsertSingleTable("SMSSendName", "xName", xName);
            Dcon.InsertSingleTable("SMSSendMob", "xMob", xMob);
            Dcon.InsertSingleTable("SMSSendEmail", "xEmail", xEmail);
            Dcon.InsertSingleTable("SMSSendBissines", "xBissines", X.Types);
            // Device identifiers are refreshed just before sending, in case the permission was
            // granted after onCreate.
            PMobile();
            String getcode = X.UserAndRegCode(this, "PB", "USR");
            Log.d("NEW","SoftShort="+Soft_Short);
            // A "Denied" code stops before any request, although the details above are already
            // saved locally.
            if (getcode.equalsIgnoreCase("Denied")) {
                Common.massege("Permission Required..." , New_Reg_Form.this);
                return;
            }
            if(WebServices!=null)
                WebServices.cancel(true);
            String gMail = txt_Mail.getText().toString().trim();
            savedData = true;
            // Positional arguments: request name, name, an empty slot, email, mobile, device query
            // string, PIN, sales ID, code and "20".
            WebServices = new AAA_All_WebServices(New_Reg_Form.this, new String[]{"FullRegistration", xName, "", gMail, xMob, X.xPhone, xPin, xsalesID, getcode, "20"});
            WebServices.execute();
        } else if (checkResult.contains("Email Empty")) {
            String xDesc = checkResult + "We sent Default Email," + "\n" + "Change by Profile setting.";
            showHtmlMessage(xDesc);
        } else {
            String xDesc =checkResult + "\nDetails Not Registered.Try Again";
            showHtmlMessage(xDesc);
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, focusing that field and returning
     * its message. For example, a 9-digit mobile returns "Invalid Mobile Number." even when the
     * sales ID is also short. Mobile, password and sales ID need only 10 or more characters; their
     * content is not checked.
     */
    private String CheckValues(String xName, String xMob, String xAdd, String xPassword, String xPin, String xEmail
    ,String xsales) {
        if (xName.equals("")) {
            txt_name.requestFocus();
            return "Please Enter Name.";
        }
        if (xMob.length() < 10) {
            txt_Mobile.requestFocus();
            return "Invalid Mobile Number.";
        }
        if (xPassword.equals("") || xPassword.length() < 10) {
            txt_Password.requestFocus();
            return "Pass Must be atleast 10 digits";
        }
        if (xsales.length() < 10) {
            txt_sales_id.requestFocus();
            return "Please valid Sales ID.";
        }
        // Email is checked last, so the default address is filled in only once every other field
        // passes.
        if (!Patterns.EMAIL_ADDRESS.matcher(xEmail).matches()) {
            //Default value Mail
            txt_Mail.setText(getResources().getString(R.string.cmp_email));
            Toast.makeText(getApplicationContext(), "You Can Change Email\n In Update Section",
                    Toast.LENGTH_LONG).show();
            return "Email Empty";
        }
        return "Ok";
    }

    private void ShowApps() {

    }

    /**
     * The activity itself is the one listener; onClick tells the buttons apart by identity.
     */
    private void SetOn_ClickListener() {
        btn_reg.setOnClickListener(New_Reg_Form.this);
        btn_back.setOnClickListener(New_Reg_Form.this);
        btn_ID.setOnClickListener(New_Reg_Form.this);
        btn_full.setOnClickListener(New_Reg_Form.this);
    }

    private void WebSettings() {
        web_view.getSettings().setBuiltInZoomControls(true);
        web_view.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
            }
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // A failed page load is replaced with a short plain notice inside the same view.
                web_view.loadDataWithBaseURL(null, "Check Your Internet ..", "text/html", "utf-8", null);
            }
        });
    }

    private void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Maps the source to a request name: "Full" becomes DemoToFull and sets savedData, "ShowID"
     * stays ShowID, and "Demo" becomes FullToDemo. Any other value leaves the name empty.
     */
    private void Trys(String From) {
        Log.d("NewReg","startfun");
        // Clears any earlier red message before the new request.
        showHtmlMessage("");
        String getcode = X.UserAndRegCode(this, "PB", "USR");
        if (getcode.equalsIgnoreCase("Denied")) {
            Common.massege("Permission Required..." , New_Reg_Form.this);
        }
        String xs = "";
        if(From.equals("Demo"))
            xs = "FullToDemo" ;
        if(From.equals("Full")){
            savedData = true;
            xs = "DemoToFull" ;
        }
        if(From.equals("ShowID"))
            xs = "ShowID";

        if(WebServices!=null)
            WebServices.cancel(true);

        Log.d("NewReg","before web call");
        WebServices = new AAA_All_WebServices(New_Reg_Form.this, new String[]{xs, getcode});
        WebServices.execute();
        Log.d("NewReg","after web call");
    }

    private void showHtmlMessage(String message) {
        // The text goes in raw inside pre and font tags, so its line breaks show as written; an
        // empty string clears the area.
        web_view.loadDataWithBaseURL(null, "<pre> <font size='4' color='red'>" + message + "</font></pre>",
                "text/html", "utf-8", null);
    }
    /**
     * Forward path only when the button reads "Next Step": it opens WebLinkSet and finishes this
     * screen if savedData is set, otherwise it asks the user to register. In every other case it
     * cancels the tracked request and runs the normal back action.
     */
    private void BackIntent() {
        if (btn_back.getText().toString().equals("Next Step")) {
            if (savedData) {
                Intent gI = new Intent(this, WebLinkSet.class);
                startActivity(gI);
                finish();
            } else{
                Common.massege("Register Your self.\nOr Click Demo To full", New_Reg_Form.this);
            }
        } else {
            if(WebServices!=null)
                WebServices.cancel(true);
            onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes straight to onBackPressed, so it skips BackIntent's Next Step
        // check and the cancelling of WebServices.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
