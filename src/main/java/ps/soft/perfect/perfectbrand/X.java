package ps.soft.perfect.perfectbrand;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.util.Log;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import ps.soft.perfect.perfectbrand.telephone.X_DataBase;

/**
 * Static helpers shared by the screens. Values that X_DataBase already keeps (its single-value
 * tables, the profile, the first-run flag, the software status and the totals) are read and
 * written through it. Only what it has no place for goes to SharedPreferences.
 */
public class X {

    public static String DeviceId = "";
    public static String M1 = "";
    public static String M2 = "";
    public static String xPhone = "";
    /**
     * "d" is the only business type the registration form ever sets. Starting with it keeps
     * SMSSendBissines the same when Splash's DemoToFull answer writes it back before the form has
     * run in this process.
     */
    public static String Types = "d";
    public static String xTypes = "";
    public static String xActvityType = "";
    public static String ImageName = "";
    public static String infomenu = "N";
    public static boolean registered = false;
    public static Bitmap TempBmp;
    public static Bitmap userimage;
    // Read only by RML_Class, which nothing calls. Nothing is decoded.
    public static String PD = "";

    private static final String PREF_NAME = "PerfectBrand";
    private static final String PREF_SIM = "SimInfo";
    private static final String PREF_SOCIAL = "SocialLink";

    public static void massege(String msg, Context context) {
        Common.massege(msg, context);
    }

    public static void GoToIntent(Context context, Class<?> xClass) {
        Intent intent = new Intent(context, xClass);
        // Starting an activity from a context that is not an Activity needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Keys that are one of X_DataBase's single-value tables (SoftValidity, SMSSendName, ...) are
     * read from that table. GetString hands back the given default for any other name and for an
     * empty table, so null there means the value lives in SharedPreferences (or nowhere yet).
     */
    public static String xGetShardPreferenceVal(Context context, String key, String defValue) {
        String xVal = new X_DataBase(context).GetString(key, null);
        if (xVal != null) {
            return xVal;
        }
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    /**
     * SetString stores only the names of its own tables and ignores any other key. Reading the
     * value back tells which case it was, and a key it did not take (for example "DL" + date) is
     * kept in SharedPreferences instead, where xGetShardPreferenceVal looks for it.
     */
    public static void xSetShardPreferenceVal(Context context, String key, String value) {
        X_DataBase db = new X_DataBase(context);
        db.SetString(key, value);
        if (db.GetString(key, null) == null) {
            context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }
    }

    /**
     * Only SMSSendProfile is kept by X_DataBase. The default image is what GetImage decodes while
     * nothing is stored.
     */
    public static Bitmap xGetShardPreferenceValImg(Context context, String key, Bitmap defImage) {
        return new X_DataBase(context).GetImage(key, ConvertBitmap(defImage));
    }

    /**
     * A null bitmap leaves the stored image as it is.
     */
    public static void xSetShardPreferenceValImg(Context context, String key, Bitmap image) {
        if (image == null) {
            return;
        }
        new X_DataBase(context).SetImage(key, ConvertBitmap(image));
    }

    /**
     * The profile keys map to SetProfile's columns: SMSSendName to xName, SMSSendMob to xMob,
     * SMSSendPost to xDeg and SMSSendEmail to xMail. The default is returned while no profile
     * has been saved (getProfile would give its placeholders then) and for any other key.
     */
    public static String xGetShardPreferenceProfile(Context context, String key, String defValue) {
        String xField = "";
        if (key.equals("SMSSendName")) xField = "xName";
        if (key.equals("SMSSendMob")) xField = "xMob";
        if (key.equals("SMSSendPost")) xField = "xDeg";
        if (key.equals("SMSSendEmail")) xField = "xMail";
        if (xField.equals("")) return defValue;

        X_DataBase db = new X_DataBase(context);
        if (db.CountTableD("SetProfile") == 0) return defValue;
        String xVal = db.getProfile().getAsString(xField);
        return xVal == null ? defValue : xVal;
    }

    /**
     * The arguments follow the callers: name, mobile, designation (post), mail. The whole profile
     * row is replaced, and copied on into the single-value tables.
     */
    public static void xSetSharedProfile(Context context, String xName, String xMob, String xDeg, String xMail) {
        new X_DataBase(context).InsertSetProfile(xName, xMob, xDeg, xMail, "");
        xSetSharedProfile(context);
    }

    /**
     * Copies the saved profile into the single-value tables (SMSSendName, SMSSendMob, SMSSendPost,
     * SMSSendEmail) that the screens read through xGetShardPreferenceVal. Nothing is copied while
     * no profile is saved, and an empty profile field does not clear a value already there.
     */
    public static void xSetSharedProfile(Context context) {
        X_DataBase db = new X_DataBase(context);
        if (db.CountTableD("SetProfile") == 0) return;
        ContentValues profile = db.getProfile();
        String[][] xMap = {{"SMSSendName", "xName"}, {"SMSSendMob", "xMob"},
                {"SMSSendPost", "xDeg"}, {"SMSSendEmail", "xMail"}};
        for (String[] pair : xMap) {
            String xVal = profile.getAsString(pair[1]);
            if (xVal != null && !xVal.trim().isEmpty()) {
                db.SetString(pair[0], xVal);
            }
        }
    }

    /**
     * True while the first-run steps are not finished. X_DataBase stores the opposite: its
     * "stored" flag is 1 once the first run is over. The default is used while no flag is stored.
     */
    public static boolean xGetFirstTime(Context context, boolean defValue) {
        X_DataBase db = new X_DataBase(context);
        if (db.CountTableD("First") == 0) return defValue;
        return db.getfirst();
    }

    public static void xSetFirstTime(Context context, boolean firstTime) {
        new X_DataBase(context).setfirst(!firstTime);
    }

    /**
     * The software status kept in SoftStatus ("expire" when the database is made, then "demo",
     * "expire", "Registered" or "New User" from the server's answers).
     */
    public static String xGetDemo(Context context, String defValue) {
        String xVal = null;
        Cursor cursor = new X_DataBase(context).getSoftStatus();
        if (cursor.moveToFirst()) {
            xVal = cursor.getString(cursor.getColumnIndex("xStatus"));
        }
        cursor.close();
        return xVal == null ? defValue : xVal;
    }

    /**
     * "New User" is what the server's "Not Registered" answer leaves, so it also withdraws the
     * registration mark that CheckReg reads.
     */
    public static void xSetDemo(Context context, String value) {
        X_DataBase db = new X_DataBase(context);
        db.setSoftStatus(value);
        if ("New User".equalsIgnoreCase(value)) {
            db.InsertSingleTable("CheckRegistration", "xCheck", "OFF");
        }
    }

    /**
     * True only once the server has answered Demo Version, Renew or Full, or a registration went
     * through: each of them writes CheckRegistration "ON". A fresh install has no value, and the
     * "Not Registered" answer turns it off (see xSetDemo).
     */
    public static boolean CheckReg(Context context) {
        return xGetShardPreferenceVal(context, "CheckRegistration", "OFF").equalsIgnoreCase("ON");
    }

    public static boolean xSetTotal(Context context, String xMissed, String xIncoming, String xOutgoing) {
        return new X_DataBase(context).setTotal(xMissed, xIncoming, xOutgoing);
    }

    /**
     * "Denied" without READ_PHONE_STATE. Otherwise the IMEI-based code of Common.UserAndRegCode is
     * used when it can be made. It cannot for "PB" (Common has no such product) nor from Android
     * 10 on (the IMEI is unreadable), and then the device id is sent as "DeviceId" + X.DeviceId.
     * "Unread" when not even the device id is known.
     */
    public static String UserAndRegCode(Context context, String ProductCode, String USERORREG) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "Denied";
        }
        String RegCode = "";
        try {
            RegCode = Common.UserAndRegCode(context, ProductCode, USERORREG);
        } catch (Exception e) {
            Log.d("X", "No IMEI code: " + e);
        }
        if (RegCode != null && !RegCode.isEmpty()) {
            return RegCode;
        }
        if (DeviceId == null || DeviceId.isEmpty()) {
            return "Unread";
        }
        return "DeviceId" + DeviceId;
    }

    /**
     * Splash (error 201) is the caller. Verification opens MobileScreen with request code 0, whose
     * result Splash.onActivityResult handles. Close ends the screen.
     */
    public static void showErrorAlert(final Context context, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Error");
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton("Verify Mobile", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, MobileScreen.class);
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, 0);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        builder.show();
    }

    public static ArrayList<String> AddArray(Context context, int arrayId) {
        return new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(arrayId)));
    }

    /**
     * A pick list. The chosen item is written into the field.
     */
    public static void ShoListNew2(Context context, final EditText editText, final ArrayList<String> items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select");
        builder.setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                editText.setText(items.get(which));
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    /**
     * Today as dd/MM/yyyy, the date format X_DataBase keeps.
     */
    public static String xTDay() {
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }

    /**
     * Parses a dd/MM/yyyy date as the server sends it. Returns null when the text is no such date.
     */
    public static Date convertinDate(String xDate) {
        if (xDate == null) return null;
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        format.setLenient(false);
        try {
            return format.parse(xDate.trim());
        } catch (ParseException e) {
            Log.d("X", "Not a date: " + xDate);
            return null;
        }
    }

    public static boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Offers the companion SMS package for installing. The context must be an Activity, since the
     * task shows dialogs on it.
     */
    public static void downloadSms(Context context) {
        new DownloadSmsSerivce(context).execute();
    }

    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return false;
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) return false;
        for (ActivityManager.RunningServiceInfo service : services) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the active SIMs (the first two, in slot order) and keeps their count, names, slot
     * indexes and subscription ids. With no SIM, or without READ_PHONE_STATE, the count is 0 and
     * the names are empty. When a SIM is present, the SimDefault row is brought up to date with
     * the chosen one.
     */
    public static void setSiminfo(Context context, X_DataBase db) {
        int xTotal = 0;
        String[] xNames = {"", ""};
        String[] xSubs = {"0", "0"};
        int[] xSlots = {0, 1};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                SubscriptionManager manager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                List<SubscriptionInfo> list = manager == null ? null : manager.getActiveSubscriptionInfoList();
                if (list != null) {
                    for (SubscriptionInfo info : list) {
                        if (xTotal < 2) {
                            CharSequence name = info.getDisplayName();
                            if (name == null || name.toString().trim().isEmpty()) name = info.getCarrierName();
                            if (name == null || name.toString().trim().isEmpty()) name = "SIM " + (info.getSimSlotIndex() + 1);
                            xNames[xTotal] = name.toString();
                            xSubs[xTotal] = String.valueOf(info.getSubscriptionId());
                            xSlots[xTotal] = info.getSimSlotIndex();
                        }
                        xTotal++;
                    }
                }
            } catch (SecurityException e) {
                Log.d("X", "SIM info not readable: " + e.getMessage());
            }
        }
        context.getSharedPreferences(PREF_SIM, Context.MODE_PRIVATE).edit()
                .putInt("Total", xTotal)
                .putString("Sim1", xNames[0]).putString("Sim2", xNames[1])
                .putString("Sub1", xSubs[0]).putString("Sub2", xSubs[1])
                .putInt("Slot1", xSlots[0]).putInt("Slot2", xSlots[1])
                .apply();
        if (xTotal > 0 && db != null) {
            ContentValues cv = new ContentValues();
            cv.put("SimId", getSiminfo(context, "SimId"));
            cv.put("SubscriptionId", getSimName(context, "subsId"));
            db.setSimID(cv);
        }
    }

    /**
     * "Total" is the number of active SIMs. "SimId" is the slot index of the chosen SIM (see
     * xGetSharedPreferenceSim). Anything else gives 0.
     */
    public static int getSiminfo(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(PREF_SIM, Context.MODE_PRIVATE);
        if (key.equals("Total")) {
            return pref.getInt("Total", 0);
        }
        if (key.equals("SimId")) {
            // SIM 1 stands in when the chosen SIM is not there any more.
            int sim = xGetSharedPreferenceSim(context, 1);
            if (sim > pref.getInt("Total", 0)) sim = 1;
            return pref.getInt("Slot" + sim, 0);
        }
        return 0;
    }

    /**
     * "Sim1" and "Sim2" are the SIM names, "subsId" the subscription id of the chosen SIM ("0"
     * when there is none, as SimDefault's own default).
     */
    public static String getSimName(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(PREF_SIM, Context.MODE_PRIVATE);
        if (key.equals("Sim1") || key.equals("Sim2")) {
            return pref.getString(key, "");
        }
        if (key.equals("subsId")) {
            int sim = xGetSharedPreferenceSim(context, 1);
            if (sim > pref.getInt("Total", 0)) sim = 1;
            return pref.getString("Sub" + sim, "0");
        }
        return "";
    }

    /**
     * The SIM picked in SMS_Settings, 1 or 2.
     */
    public static int xGetSharedPreferenceSim(Context context, int defValue) {
        return context.getSharedPreferences(PREF_SIM, Context.MODE_PRIVATE).getInt("Selected", defValue);
    }

    public static void xSetSharedPreferenceSim(Context context, int sim) {
        context.getSharedPreferences(PREF_SIM, Context.MODE_PRIVATE).edit().putInt("Selected", sim).apply();
    }

    public static String getSocialLink(Context context, String key, String defValue) {
        return context.getSharedPreferences(PREF_SOCIAL, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void setSocialLink(Context context, String key, String value) {
        context.getSharedPreferences(PREF_SOCIAL, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * The web link theme id last chosen, "Not Used" until one is.
     */
    public static String getTheme(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString("Theme", "Not Used");
    }

    public static void selectedTheme(String theme, Context context) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString("Theme", theme).apply();
    }

    /**
     * The user's id in the web links is the mobile number itself.
     */
    public static String YourIDs(String mobile) {
        return mobile == null ? "" : mobile.trim();
    }

    /**
     * Digits only, and the last 10 of them, so "+91 98765-43210" becomes "9876543210". A number
     * with fewer digits keeps all of them.
     */
    public static String setFormatPhone(String phone) {
        if (phone == null) return "";
        String digits = phone.replaceAll("[^0-9]", "");
        if (digits.length() > 10) {
            digits = digits.substring(digits.length() - 10);
        }
        return digits;
    }

    /**
     * Whether the number is already in the block list RistConList, which is stored as
     * "phone,name|phone,name|...".
     */
    public static boolean NumInList(Context context, String phone) {
        String xList = new X_DataBase(context).GetString("RistConList", "");
        if (xList == null || xList.isEmpty()) return false;
        String xPhone = setFormatPhone(phone);
        if (xPhone.isEmpty()) return false;
        for (String entry : xList.split("[|]")) {
            String number = entry.split("[,]", -1)[0];
            if (setFormatPhone(number).equals(xPhone)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the text is a whole number written with digits only.
     */
    public static boolean intCheck(String value) {
        return value != null && value.matches("[0-9]+");
    }

    /**
     * Shows a contact's name and number, with a button that opens the dialer on the number.
     */
    public static void CallView(final Context context, String Title, final String Val) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(Title);
        builder.setMessage(Val);
        builder.setPositiveButton("Call", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Val)));
                } catch (Exception e) {
                    massege("No Dialer Found", context);
                }
            }
        });
        builder.setNegativeButton("Close", null);
        builder.show();
    }

    /**
     * A new, empty image file for the camera to write into, under PerfectBrand/ on external
     * storage or, where that cannot be made, in the cache. Returned as a content Uri of the app's
     * FileProvider.
     */
    public static Uri saveImage(Context context) {
        File xDir = new File(Environment.getExternalStorageDirectory(), "PerfectBrand");
        if (!xDir.isDirectory() && !xDir.mkdirs()) {
            xDir = new File(context.getCacheDir(), "PerfectBrand");
            xDir.mkdirs();
        }
        File xFile = new File(xDir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            xFile.createNewFile();
        } catch (IOException e) {
            xDir = new File(context.getCacheDir(), "PerfectBrand");
            xDir.mkdirs();
            xFile = new File(xDir, xFile.getName());
        }
        return FileProvider.getUriForFile(context, "ps.soft.perfect.perfectbrand.fileprovider", xFile);
    }

    /**
     * Splash calls this with "N" and uses no result. Nothing depends on it.
     */
    public static void GetAppID(String xType) {
    }

    /**
     * Keeps the update page text fetched by AAA_All_WebServices. It runs on the task's background
     * thread, so it touches no view.
     */
    public static void setUpdate(String result, Context context) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString("Update", result).apply();
    }

    public static void requestPermission(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, 1);
    }

    /**
     * Whether Splash should check the permissions, as last set after asking for them.
     */
    public static boolean xGetPermission(Context context, boolean defValue) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean("Permission", defValue);
    }

    public static void xSetPermission(Context context, boolean value) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean("Permission", value).apply();
    }

    /**
     * PNG for a bitmap with transparency, JPEG otherwise. A null bitmap gives no bytes.
     */
    public static byte[] ConvertBitmap(Bitmap bitmap) {
        if (bitmap == null) return new byte[0];
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }
}
