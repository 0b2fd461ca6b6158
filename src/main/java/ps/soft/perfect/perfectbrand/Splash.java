/*
 * Launch screen that shows the app version, obtains runtime permissions, collects device
 * identifiers into X and then starts a registration check. onCreate either goes through
 * checkPermission and onRequestPermissionsResult or straight to proceed, which runs PMobile before
 * runTheApp. runTheApp branches on the code from X.UserAndRegCode: it retries, shows an error or
 * starts AAA_All_WebServices. goToRegister and goToMain end the splash.
 */
package ps.soft.perfect.perfectbrand;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import java.util.Timer;
import java.util.TimerTask;

public class Splash extends Activity {

    private PackageInfo info;
    private TextView versionText;
    /**
     * Created in onCreate on the main thread. It carries the Denied retry and the closeTheApp
     * post.
     */
    Handler handler;
    private String Ncode;
    /**
     * Kept so that a later runTheApp can cancel a task that is still running before it starts a
     * new one.
     */
    private AAA_All_WebServices webServices;
    private TextView error;
    private String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * One request code is shared by every permission request here, including the one in PMobile,
     * so all results land in the same branch of onRequestPermissionsResult.
     */
    private int All_PERMISSION = 1;
    private boolean granted = false;
    private String TAG = "Splash";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        X.GetAppID("N");
        versionText = findViewById(R.id.version_info);
        handler = new Handler();
        try {
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionText.setText("Version " + info.versionName);
        Log.i(TAG, "oncreate before update");
        // Permissions are checked at runtime only when X.xGetPermission(this, true) is true and
        // the API level is above LOLLIPOP (21); otherwise the app proceeds at once.
        if (X.xGetPermission(Splash.this, true) && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            Log.i(TAG, "onresume >Lolipop");
            checkPermission(Splash.this);
        } else {
            proceed();
        }
    }

    private void proceed() {
        PMobile();
        runTheApp();
    }

    private void runTheApp() {
        Log.i(TAG, "run the app");
        Log.i(TAG, "New Installation");
        if (webServices != null)
            webServices.cancel(true);
        // "Denied" retries, "Unread" reports the identification error, and any other value is sent
        // to the web service along with the action "DemoToFull".
        Ncode = X.UserAndRegCode(this, "PB", "USR");
        Log.d("Splash", "Ncode=" + Ncode);
        if (Ncode.equalsIgnoreCase("Denied")) {
            Log.i(TAG, "Denied");
            checkPermission(Splash.this);
            Common.massege("Allow Permission", this);
            // Retries every 2500 ms while the code stays Denied. checkPermission above may also
            // call proceed, which runs runTheApp again; the cancel at the top of each run stops
            // any earlier task.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runTheApp();
                }
            }, 2500);
        } else if (Ncode.equalsIgnoreCase("Unread")) {
            Log.i(TAG, "Unread");
            ShowSplash();
        } else {
            Log.i(TAG, "Execute");
            webServices = new AAA_All_WebServices(Splash.this, new String[]{"DemoToFull", Ncode});
            webServices.execute();
        }

    }

    @Override
    protected void onDestroy() {
        // the Denied retry above reposts itself: it ends with the activity
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void ShowSplash() {
        String Massage = "Error Code:- 201\nIdentification Not Succed";
        X.showErrorAlert(this, Massage);
    }

    /**
     * Each finish() removes the splash from the back stack, so Back does not return to it.
     */
    public void goToRegister() {
        Log.i("Splash", "Register");
        Intent register = new Intent(Splash.this, New_Reg_Form.class);
        startActivity(register);
        finish();
    }

    public void goToMain() {
        Log.i("Splash", "Main");
        Intent main = new Intent(Splash.this, MainActivity.class);
        startActivity(main);
        finish();
    }

    private void closeTheApp() {
        Log.i("Splash", "Permission Denied");
        // Posted to the handler so dialog callbacks can call it. The message is shown right away
        // and the activity finishes 500 ms later from the Timer's own thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);
                Common.massege("Give Permission From Settings", Splash.this);
            }
        });
    }

    private void checkPermission(Context context) {
        Log.i(TAG, "Check permission");
        boolean allGranted = true;
        for (String p : permissions) {
            // The loop stops at the first missing permission.
            allGranted = ActivityCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_DENIED;
            if (!allGranted) break;
        }

        // Saves the all-granted state through X.xSetPermission before proceeding.
        if (allGranted) {
            X.xSetPermission(Splash.this, allGranted);
            proceed();
        } else {
            // The answer arrives in onRequestPermissionsResult with request code All_PERMISSION.
            ActivityCompat.requestPermissions(Splash.this, permissions, All_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        if (requestCode == All_PERMISSION) {
            // An empty grantResults means the request was interrupted; nothing happens and the
            // splash stays open.
            if (grantResults.length > 0) {
                granted = true;
                // A single denied entry is enough to leave granted false.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                    }
                }

                // The grant state is stored before the rationale pass below overwrites granted.
                X.xSetPermission(Splash.this, granted);
                // granted is reused here. It becomes true if any denied permission still allows a
                // rationale, which shows the dialog. Each denial without a rationale calls
                // closeTheApp (a granted permission has none and is passed over), so both can
                // happen in one pass.
                if (!granted) {
                    for (String p : permissions) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale(p)) {
                                granted = true;
                            } else if (checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                                closeTheApp();
                            }
                        }
                    }
                    if (granted) {

                        // The dialog cannot be cancelled, so the user must pick OK or Close. OK
                        // re-requests the same permissions, whose result returns to this method.
                        new AlertDialog.Builder(this)
                                .setTitle("Permission Necessary")
                                .setMessage(Html.fromHtml("<b>Perfect SMS</b> need These Permissions " + "\n For Perform Better"))
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        ActivityCompat.requestPermissions(Splash.this, permissions, All_PERMISSION);
                                    }
                                })
                                .setNegativeButton("Close", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        closeTheApp();
                                    }
                                })
                                .setCancelable(false)
                                .create()
                                .show();
                    }
                } else {
                    proceed();
                }
            }
        }
    }


    /**
     * Clears X.DeviceId, X.M1 and X.M2 first, so any failure leaves empty strings instead of old
     * values, then fills them and builds X.xPhone. It always returns "", so the results travel
     * only through X.
     */
    public String PMobile() {
        X.DeviceId = "";
        X.M1 = "";
        X.M2 = "";
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // Requests READ_PHONE_STATE with the same request code and leaves M1 and M2 empty
                // for this pass; the result comes back through onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE,}, All_PERMISSION);
            } else {
                try {
                    // Concatenating with "" turns a null result into the text "null". Exceptions
                    // are swallowed, leaving the cleared value.
                    X.M2 = "" + TelephonyInfo.getInstance(this).getImeiSIM2();
                    X.M1 = "" + ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                } catch (Exception e) {
                }
            }
        } else {
            try {
                X.M2 = "" + TelephonyInfo.getInstance(this).getImeiSIM2();
                X.M1 = "" + ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            } catch (Exception e) {
            }
        }
        try {
            // Example: an ANDROID_ID of "a1b2" gives DeviceId "PSA1B2". Any failure leaves
            // DeviceId empty.
            X.DeviceId = "PS" + Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID).toUpperCase().toString();
        } catch (Exception e) {

        }
        // Example: M1 "", M2 "" and DeviceId "PSA1B2" give "M1=&M2=&DID=PSA1B2&NID=000".
        X.xPhone = "M1=" + X.M1 + "&M2=" + X.M2 + "&DID=" + X.DeviceId + "&NID=000";
        return "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 0, RESULT_OK (-1) or result 1 (RESULT_FIRST_USER) reruns runTheApp. Any
        // other result, including RESULT_CANCELED (0), closes the splash.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                runTheApp();
            } else if (resultCode == 1) {
                runTheApp();
            } else {
                finish();
            }
        } else {
            X.massege("Verification Request Not Processed", this);
        }


    }
}
