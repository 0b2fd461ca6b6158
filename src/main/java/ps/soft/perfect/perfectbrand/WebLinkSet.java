/*
 * Edits a user profile (name, mobile, mail, designation, address, working hours, a satisfaction
 * line and a photo), checks it, sends it through an AAA_All_WebServices task and copies it into
 * shared preferences through the X helpers. It can also show an embedded WebView that fills in and
 * submits a login form with the stored mobile number and a numeric password. onCreate fills the
 * fields from preferences, and onClick sends each button to Send, openCamera, openGallery or
 * openWeb. Picked or captured photos return to onActivityResult, pass through an oval crop and
 * then appear in the image view. Most views and flags are static, so they are shared by every
 * instance and rebound by each onCreate.
 */
package ps.soft.perfect.perfectbrand;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

/**
 * A single onClick handles all buttons and the photo view; the toolbar, designation field and edit
 * icon use their own anonymous listeners.
 */
public class WebLinkSet extends Activity implements View.OnClickListener {

    /**
     * Static view references keep pointing at the views bound by the last onCreate, so they must
     * be rebound before any use after recreation.
     */
    private static EditText txtName, txtMob, txtMail, txtDeg, txtAddress;
    private static ImageView inside_imageview, btn_camera, btn_gallery;
    private static Button btn_Save, btn_Back, btn_Login;
    private static Bitmap image;
    private static Uri uri;
    /**
     * Set only by downloadUserImage; showWeb puts it into the login script. Send declares a local
     * mob that shadows this field, so a newly typed number is saved to preferences but reaches
     * this field only on the next downloadUserImage call.
     */
    private static String mob;
    /**
     * imagechanges turns true only after a successful crop, and savedData only after Send passes
     * validation; both are static, so they keep their values across instances in the same process.
     */
    private static Boolean imagechanges = false, savedData = false;
    private static TextView lblMsg;
    private AAA_All_WebServices webServices;
    private static EditText satisfy, working;
    /**
     * True while the designation field is in free typing mode; false while it is locked and a tap
     * opens the list picker instead.
     */
    private static boolean degFocus = false;
    private LinearLayout resMsg;
    /**
     * Request codes must all differ, because onActivityResult and onRequestPermissionsResult tell
     * the flows apart only by these numbers.
     */
    private static final int TAKE_PICTURE_REQUEST_B = 5, PICK_IMAGE_REQUEST = 4, READ_EXTERNAL = 6, USE_CAMERA = 7;
    private static final int FILECHOOSER_RESULTCODE = 1;
    private String name, post, mail, address, workingtime, satisfied;
    private ScrollView mainlayout;
    private WebView login_web;
    private WebSettings webSettings;
    private String Url = "https://portal.example/greeting/index.php";
    private String password;
    /**
     * Single-Uri file chooser callback, answered by the FILECHOOSER_RESULTCODE branch of
     * onActivityResult and then cleared.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback from onShowFileChooser; it is held until onActivityResult answers it, and
     * it must be answered and nulled before another chooser can open.
     */
    private ValueCallback<Uri[]> uploadMessage;
    private static final int REQUEST_SELECT_FILE = 100;
    /**
     * Login script built in showWeb; it is emptied after the first finished page so that later
     * pages are not submitted again.
     */
    private String autologin;
    private ImageButton add_social;
    /**
     * Script loaded by onKeyDown just before the WebView goes back a page.
     */
    private String back;

    /**
     * Reads the stored mobile number (ten zeros if none is stored) into the static mob, then
     * starts a GetImage task for that number; onCreate relies on mob being set here before it
     * fills txtMob.
     */
    public static void downloadUserImage(Context context) {
        mob = X.xGetShardPreferenceProfile(context, "SMSSendMob", "0000000000");
        new AAA_All_WebServices(context, new String[]{"GetImage", mob}).execute();
    }

    private ImageButton edit;
    Toolbar toolbar;

    /**
     * Binds every view first, because editSet, keyboardVisible and the setText calls below all use
     * the static view fields. It then loads the saved values from preferences into the form.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weblinkset);
        btn_Save = findViewById(R.id.btn_Save);
        btn_Back = findViewById(R.id.btn_Back);
        btn_Login = findViewById(R.id.btn_Login);
        login_web = findViewById(R.id.login_web);

        mainlayout = findViewById(R.id.mainlayout);
        resMsg = findViewById(R.id.requestmsg);
        resMsg.setVisibility(View.GONE);

        inside_imageview = findViewById(R.id.inside_imageview);
        btn_camera = findViewById(R.id.btn_camera);
        btn_gallery = findViewById(R.id.btn_gallery);

        txtName = findViewById(R.id.txtName);
        txtMob = findViewById(R.id.txtMob);
        txtMail = findViewById(R.id.txtMail);
        txtAddress = findViewById(R.id.txtAddress);
        txtDeg = findViewById(R.id.txtDeg);

        lblMsg = findViewById(R.id.lblMsg);
        working = findViewById(R.id.worktime);
        satisfy = findViewById(R.id.satisfy);
        edit = findViewById(R.id.edit_desg);


        initToolbar();
        // The button label doubles as state: onClick compares it with "Next Step" to decide
        // between moving on and going back.
        if (X.xGetFirstTime(this, true)) {
            btn_Back.setText("Next Step");
        } else btn_Back.setText("Back");

        downloadUserImage(this);

        btn_Save.setOnClickListener(this);
        btn_Back.setOnClickListener(this);
        btn_Login.setOnClickListener(this);

        btn_camera.setOnClickListener(this);
        btn_gallery.setOnClickListener(this);
        inside_imageview.setOnClickListener(this);
        // In typing mode the tap is ignored so the user can edit freely; otherwise the field is
        // kept unfocusable and X.ShoListNew2 shows the age_designation array as choices for it.
        txtDeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (degFocus) {
                    return;
                }
                txtDeg.setFocusable(false);
                txtDeg.setFocusableInTouchMode(false);
                X.ShoListNew2(WebLinkSet.this, txtDeg, X.AddArray(WebLinkSet.this, R.array.age_designation));
            }
        });
        // Starts the designation field in locked mode, with degFocus false, so the first tap opens
        // the list.
        editSet(true);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing the current degFocus toggles the mode: false switches to typing, true
                // switches back to locked.
                editSet(degFocus);
            }
        });


        // A long press forces the password dialog even when a password is saved. Returning false
        // leaves the event unconsumed, so Android also runs the ordinary click handler on release.
        btn_Login.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                openWeb(true);
                return false;
            }
        });
        // Defaults matter below: "No Found" for the address is a sentinel that is shown as a hint
        // instead of as text.
        name = X.xGetShardPreferenceProfile(this, "SMSSendName", "");
        post = X.xGetShardPreferenceProfile(this, "SMSSendPost", "Not Set");
        mail = X.xGetShardPreferenceProfile(this, "SMSSendEmail", "");
        address = X.xGetShardPreferenceVal(this, "SMSSendAddress", "No Found");
        workingtime = X.xGetShardPreferenceVal(this, "SMSSendWorking", "");
        satisfied = X.xGetShardPreferenceVal(this, "SMSSendSatisfy", "");
        // With no saved photo, the click_here drawable is shown as a prompt to pick one.
        image = X.xGetShardPreferenceValImg(this, "SMSSendProfile", BitmapFactory.decodeResource(getResources(), R.drawable.click_here));

        keyboardVisible(false);

        txtName.setText(name);
        txtMob.setText(mob);
        txtMail.setText(mail);
        txtDeg.setText(post);
        working.setText(workingtime);
        satisfy.setText(satisfied);
        if (address.equals("No Found")) {
            txtAddress.setHint(address);
        } else {
            txtAddress.setText(address);
        }
        inside_imageview.setImageBitmap(image);
        // Seeds X.TempBmp with the saved photo; Send later replaces it with the new photo or with
        // null.
        X.TempBmp = X.xGetShardPreferenceValImg(this, "SMSSendProfile",
                BitmapFactory.decodeResource(getResources(), R.drawable.click_here));
        // An empty saved password makes openWeb ask for one before showing the web page.
        password = X.xGetShardPreferenceVal(this, "Login", "");
    }

    /**
     * The toolbar's navigation icon acts like Back, and its right icon opens SocialLink.
     */
    private void initToolbar() {
        toolbar = findViewById(R.id.toolbarlayout).findViewById(R.id.actionbar);
        add_social = findViewById(R.id.toolbarlayout).findViewById(R.id.right_icon);
        add_social.setVisibility(View.VISIBLE);
        toolbar.setTitle("Profile For Weblink");
        toolbar.setNavigationIcon(R.drawable.close_drawer);
        add_social.setImageDrawable(getResources().getDrawable(R.drawable.add_block));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        add_social.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(WebLinkSet.this, SocialLink.class));
            }
        });
    }

    /**
     * Showing asks the input method to open for txtDeg. Hiding only sets the window's soft input
     * mode to hidden, which governs the keyboard state when the window gets focus rather than
     * closing an open keyboard.
     */
    private void keyboardVisible(boolean Show) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);

        if (Show) {
            imm.showSoftInput(txtDeg, InputMethodManager.SHOW_IMPLICIT);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    /**
     * The argument picks the target mode: false clears the field, makes it focusable, focuses it
     * and shows the keyboard (degFocus ends true); true makes it unfocusable and hides the
     * keyboard (degFocus ends false).
     */
    private void editSet(boolean edit) {
        degFocus = edit;
        if (!degFocus) {
            // The old designation is cleared so the user types a fresh one.
            txtDeg.setText("");
            txtDeg.setFocusable(true);
            txtDeg.setFocusableInTouchMode(true);
            txtDeg.requestFocus();
            degFocus = true;
            keyboardVisible(true);
        } else {
            txtDeg.setFocusable(false);
            txtDeg.setFocusableInTouchMode(false);
            degFocus = false;
            keyboardVisible(false);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == btn_Back) {
            if (btn_Back.getText().toString().equals("Next Step")) {
                // Only a Send that passed validation in this process allows moving on to
                // SMS_Settings; otherwise the user is prompted for an address.
                if (savedData) {
                    startActivity(new Intent(this, SMS_Settings.class));
                    finish();
                } else Common.massege("Insert Address", this);
            } else {
                // Any running web service task is cancelled before leaving the screen.
                if (webServices != null)
                    webServices.cancel(true);

                onBackPressed();
            }
        }
        if (view == btn_Save) {
            Send();
        }
        if (view == btn_Login) {
            openWeb(false);

        }
        if (view == btn_camera) {
            openCamera();
        }

        if (view == btn_gallery) {
            openGallery();
        }
        // Tapping the photo does the same as the gallery button.
        if (view == inside_imageview) {
            openGallery();
        }
    }

    /**
     * Without read storage permission this only requests it; onRequestPermissionsResult calls back
     * into this method once access is granted. Any running web service task is cancelled before
     * the picker opens.
     */
    private void openGallery() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            if (webServices != null)
                webServices.cancel(true);
            // Set the type to images
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_EXTERNAL);
        }
    }

    /**
     * X.saveImage supplies the output Uri, which is kept in the static uri so onActivityResult can
     * crop the full photo when the camera returns no data.
     */
    private void openCamera() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

            if (webServices != null)
                webServices.cancel(true);
            Common.CBC = WebLinkSet.class;
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            uri = X.saveImage(this);

            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, TAKE_PICTURE_REQUEST_B);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, USE_CAMERA);
        }
    }

    /**
     * Reads the form, fills in defaults, checks the values, then starts the upload and writes
     * every field to preferences. The upload is only started here, so preferences are written
     * without waiting for the server's reply.
     */
    private void Send() {

        // Only a photo changed through the crop flow is sent; otherwise X.TempBmp is null.
        if (imagechanges) {
            X.TempBmp = ((BitmapDrawable) inside_imageview.getDrawable()).getBitmap();
        } else X.TempBmp = null;
        String userName, address, deg, mob, mail;
        userName = txtName.getText().toString();
        address = txtAddress.getText().toString();
        mob = txtMob.getText().toString();
        mail = txtMail.getText().toString().trim();
        deg = txtDeg.getText().toString();
        String code = X.UserAndRegCode(this, "PB", "USR");

        String worktime = working.getText().toString().trim();
        String satis = satisfy.getText().toString().trim();
        // An empty working-hours field gets a default, which is also written back into the field
        // so the user sees it.
        if (worktime.equals("")) {
            working.setText("Mon to Sun, 10:00AM to 6:00PM");
            worktime = "Mon to Sun, 10:00AM to 6:00PM";
        }
        // An empty satisfaction text is sent and saved as the literal string "NULL".
        if (satis.isEmpty()) satis = "NULL";
        // Locks the designation field again before validation, whether or not the values pass.
        editSet(true);
        if ((checkValues(userName, mob, deg, address, mail))) {
            // Ampersands are replaced before sending and saving; for example "Shop & Co" becomes
            // "Shop and Co", and that replaced text is what gets stored.
            address = address.replaceAll("&", "and");

            if (webServices != null) webServices.cancel(true);
            // The order of the arguments is positional for the task: service name, name,
            // designation, mobile, mail, code, the fixed "20", address, working hours and
            // satisfaction.
            webServices = new AAA_All_WebServices(this, new String[]{"SenWebLink", userName, deg, mob, mail, code, "20", address, worktime, satis});
            webServices.execute();
            X.xSetSharedProfile(WebLinkSet.this, userName, mob, deg, mail);
            X.xSetShardPreferenceVal(WebLinkSet.this, "SMSSendName", userName);
            X.xSetShardPreferenceVal(WebLinkSet.this, "SMSSendMob", mob);
            X.xSetShardPreferenceVal(WebLinkSet.this, "SMSSendPost", deg);
            X.xSetShardPreferenceVal(WebLinkSet.this, "SMSSendEmail", mail);
            X.xSetShardPreferenceVal(WebLinkSet.this, "SMSSendAddress", address);

            X.xSetShardPreferenceVal(WebLinkSet.this, "SMSSendWorking", worktime);
            X.xSetShardPreferenceVal(WebLinkSet.this, "SMSSendSatisfy", satis);

            if (imagechanges) {
                X.xSetShardPreferenceValImg(WebLinkSet.this, "SMSSendProfile", X.TempBmp);
            }
            // Marks the data as saved so "Next Step" may proceed, and shows the request message
            // panel.
            savedData = true;
            resMsg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks in order (name, designation, mobile, address, mail), shows a message only for the
     * first failure and returns false. The mobile check is by length alone: "98765" fails, while a
     * 10- or 11-character value passes. The mail must be non-empty and match
     * Patterns.EMAIL_ADDRESS.
     */
    private boolean checkValues(String userName, String mob, String deg, String address, String mail) {
        boolean res = false;

        if (userName.equals("")) {
            Common.massege("Please Enter Name...", this);
        } else if (deg.equals("")) {
            Common.massege("Provide your Designation...", this);

        } else if (mob.equals("") || mob.length() < 10) {
            Common.massege("Please Enter 10 Digit Mobile Number...", this);
        } else if (address.equals("")) {
            Common.massege("Please Enter Address...", this);

        } else if (mail.equals("") || !Patterns.EMAIL_ADDRESS.matcher(mail).matches()) {
            Common.massege("Please Enter Valid Mail Address..", this);
        } else {
            res = true;
        }

        return res;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK
                && data != null && data.getData() != null) {

            // A gallery pick goes to the oval crop screen; its result comes back under
            // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
            CropImage.activity(data.getData())
                    .setCropShape(CropImageView.CropShape.OVAL)
                    .start(this);

        } else if (requestCode == TAKE_PICTURE_REQUEST_B && resultCode == RESULT_OK
                && (data == null || data.getExtras() == null)) {

            CropImage.activity(uri)
                    .setCropShape(CropImageView.CropShape.OVAL)
                    .start(this);

        } else if (requestCode == TAKE_PICTURE_REQUEST_B && resultCode == RESULT_OK) {
            // This path handles a camera that returned extras: the thumbnail must be present and
            // the intent must also carry a data Uri to crop, otherwise a message is shown.
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            if (photo != null) {
                Uri photoUri = data.getData();
                if (photoUri != null) {

                    CropImage.activity(photoUri)
                            .setCropShape(CropImageView.CropShape.OVAL)
                            .start(this);
                } else {
                    X.massege("Can't Croped..", this);
                }
            } else {
                X.massege("Can't capture..", this);
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                // Only a successful crop marks the photo as changed, which makes Send upload and
                // save it.
                imagechanges = true;
                Uri resultUri = result.getUri();
                inside_imageview.setImageURI(resultUri);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == REQUEST_SELECT_FILE) {
                if (uploadMessage == null)
                    return;
                // parseResult gives null on cancel, which still answers the WebView. Clearing the
                // field lets the next chooser open.
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                uploadMessage = null;
            }
        } else if (requestCode == FILECHOOSER_RESULTCODE) {            //It is for lower version of Android
            if (null == mUploadMessage)
                return;
            // A cancelled or empty result is delivered as null so the page is not left waiting.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else {
            Toast.makeText(this, "Failed to Upload Image", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == READ_EXTERNAL) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                openGallery();
            } else {
                Toast.makeText(this, "Give Permission For Read Contacts", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == USE_CAMERA) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                openCamera();
            } else {
                Toast.makeText(this, "Give Permission For Read Contacts", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //Handling Webview Back button
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the web page is visible, Back moves through its history. When there is none left,
        // the web view is hidden and the form is shown again. The key is consumed in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK && login_web.getVisibility() == View.VISIBLE) {
            if (login_web.canGoBack()) {
                // The back script calls history.go() with no argument, which reloads the current
                // page, and goBack is then issued.
                login_web.loadUrl(back);
                login_web.goBack();
                return true;
            } else {
                login_web.setVisibility(View.GONE);
                mainlayout.setVisibility(View.VISIBLE);
            }
            return true;
        } else {

            if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                // Outside the web view, Back cancels any running task before leaving.
                if (webServices != null)
                    webServices.cancel(true);
                onBackPressed();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Shows a non-cancelable dialog for a numeric password of at most 10 digits when none is saved
     * or when forced. A non-empty entry is saved under "Login" and the web view opens; Cancel only
     * dismisses.
     */
    public void openWeb(boolean open) {
        if (password.isEmpty() || open) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage("Login Details");
            final EditText passwordinput = new EditText(this);
            passwordinput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            passwordinput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            passwordinput.setHint("Password");
            alert.setView(passwordinput);
            alert.setPositiveButton("Login", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    if (passwordinput.getText().toString().isEmpty()) {
                        passwordinput.setError("Invalid Password");
                    } else {
                        password = passwordinput.getText().toString();
                        X.xSetShardPreferenceVal(WebLinkSet.this, "Login", password);
                        showWeb();
                    }
                }
            });
            AlertDialog dialog = alert.create();
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        } else {
            showWeb();
        }

    }

    /**
     * Swaps the form for the web view, turns on JavaScript, and loads the portal page followed by
     * the login script. The script puts mob into the userid field and the password into the
     * password field, then clicks the login element. The script is loaded at once and run again by
     * onPageFinished on KitKat and above.
     */
    public void showWeb() {
        mainlayout.setVisibility(View.GONE);
        login_web.setVisibility(View.VISIBLE);
        webSettings = login_web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        login_web.loadUrl(Url);
        autologin = "javascript:document.getElementsByName('userid')[0].value='" + mob
                + "';document.getElementsByName('password')[0].value='" + password
                + "';document.getElementsByName('login')[0].click();";
        back = "javascript:window.history.go();";
        login_web.loadUrl(autologin);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setBuiltInZoomControls(true);

        login_web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Below KitKat nothing runs here, so autologin is never emptied and history is not
                // cleared.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    view.evaluateJavascript(autologin, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            // History is cleared once the script has run, so Back does not return
                            // to the login form.
                            login_web.clearHistory();
                        }
                    });
                    // the login is tried once; a page that follows (the form again after a wrong password) is the user's
                    autologin = "";
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });
        // The chrome client handles file inputs and JavaScript dialogs for the page.
        login_web.setWebChromeClient(new MyWebChromeClient());
    }

    /**
     * Inner class, so it reads and writes the activity's uploadMessage and starts activities on
     * its behalf.
     */
    class MyWebChromeClient extends WebChromeClient {


        public MyWebChromeClient() {

        }

        //For Android Version 5.0+
        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            // A chooser still waiting is answered with null before the new callback replaces it,
            // so each callback gets exactly one answer.
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }

            uploadMessage = filePathCallback;

            Intent intent = fileChooserParams.createIntent();
            try {
                // If no app can handle the chooser intent, the callback is dropped and false is
                // returned, which tells the WebView the request was not handled.
                WebLinkSet.this.startActivityForResult(intent, REQUEST_SELECT_FILE);
            } catch (ActivityNotFoundException e) {
                uploadMessage = null;
                Toast.makeText(WebLinkSet.this, "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                return false;
            }
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            Log.i("Web", "Sweet Show");
            Common.massege("Sweet Show", WebLinkSet.this);
            return super.onJsAlert(view, url, message, result);

        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            Log.i("Web", "Sweet Clicked");
            Common.massege("Sweet Clicked", WebLinkSet.this);
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            Log.i("Web", "Sweet Prompt");
            Common.massege("Sweet Prompt", WebLinkSet.this);
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsBeforeUnload(final WebView view, String url, String message, final JsResult result) {
            Log.i("Web", "Sweet Before Unload");
            Common.massege("Sweet Before Unload", WebLinkSet.this);
            return super.onJsBeforeUnload(view, url, message, result);
        }

    }

}
