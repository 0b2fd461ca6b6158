/*
 * Static helpers shared by the app's screens: an HTML popup dialog, a custom toast, a spinner
 * progress dialog, ListView headers, a code derived from the device ID, and loading a contact
 * profile for reports. The profile lives in the static AgtDoClia_* fields.
 * Agent_Details_On_Report_Total first fills it with fixed demo values, then lets matching rows
 * from the AgentMaster, DoMaster, CliaMaster and OthersMaster tables overwrite it in that order.
 * Agent_Details_OnNEW fills the same fields without the database. AddTotalAgencyCode puts the
 * codes from those tables into a spinner and falls back to "Demo", the code that makes the report
 * lookup keep the demo values.
 */
package ps.soft.perfect.perfectbrand;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale")
public class Common {

    public static String CWork="N";
    public static Bitmap FrameImage;
    public static Bitmap mypics;
    public static Bitmap MyLogo;
    public static String tomr = "";
    public static int BackCam=0,FrontCam=1;
    /**
     * Defaults to BackCam's value 0; since both constants are plain ints, any int can be stored
     * here.
     */
    public static int CamID=BackCam;
    public static String Msg1 = "Camera Permission Not Granted.\n Grant From Setting";
    public static String Msg2 = "Unable to start camera preview.";
    public static String FileCreate = "";
    public static Class<?> CBC;
    public static String GType = "EG";
    public static String Share = "Y";
    public static String AppName = "Connect";
    public static String TypeofActivity="";
    public static String CountVal="";
    public static String NumberType="";
    public static String ImageCategory = "";
    public static String ImageSubCategory = "";
    /**
     * Both values are above 1, so multiplying an amount by them adds 4.5% and 2.25%: 1000 × 1.045
     * = 1045 and 1000 × 1.0225 = 1022.5.
     */
    public static Double FirstYear_Tax=1.045,RestYear_Tax=1.0225;

    /**
     * Shows the HTML in Str in a full-screen translucent dialog inflated from R.layout.htmlshow.
     * The context must be an Activity, or the cast throws ClassCastException. The content is
     * loaded from the string with a null base URL, and JavaScript, pop-up windows, DOM storage and
     * built-in zoom are turned on for it.
     */
    public static void New_Web(String Str,Context context){
        final Dialog dialog = new Dialog((Activity)context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.htmlshow);
        Window window = dialog.getWindow();
        WebView view = dialog.findViewById(R.id.webView1);
        WebSettings s=view.getSettings();
        s.setJavaScriptEnabled(true);
        s.setSupportMultipleWindows(true);
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setLoadsImagesAutomatically(true);
        s.setLightTouchEnabled(true);
        s.setDomStorageEnabled(true);
        s.setLoadWithOverviewMode(true);
        view.getSettings().setBuiltInZoomControls(true);
        view.loadDataWithBaseURL(null, Str, "text/html", "UTF-8", null);
        dialog.show();
    }

    /**
     * Shows msg as a long, vertically centred toast using the cus_toast layout. msg goes through
     * Html.fromHtml, so markup in it is rendered, not printed as text.
     */
    public static void massege(String msg, Context context) {
        LayoutInflater inflater = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        View layout = inflater.inflate(R.layout.cus_toast,
                null);

        TextView text = layout.findViewById(R.id.text);
        text.setText(Html.fromHtml(msg));


        Toast toast = new Toast(context.getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Replaces the list's header with a fresh inflation of layout. It fills the views with ids
     * txt1, txt2 and so on from titles, and sets each width in pixels from widths, which needs at
     * least titles.length entries. For example, titles {"Code","Name"} with widths {120,300} set
     * txt1 to "Code" at 120 and txt2 to "Name" at 300, and leave any txt3 as the layout defines
     * it.
     */
    public static void AddHeader(Context context, int layout, ListView list, String[] titles, int[] widths) {
        Activity a = (Activity) context;
        View header = a.getLayoutInflater().inflate(layout, null);
        // Only the view stored under this same layout id is removed; the count check skips the
        // lookup when the list has no header yet.
        if (list.getHeaderViewsCount() > 0) {
            list.removeHeaderView((View) list.getTag(layout));
        }
        for (int i = 0; i < titles.length; i++) {
            Resources res = context.getResources();
            // The id is found by name at run time, so the layout must define txt1 up to txtN for N
            // titles; getIdentifier returns 0 for a name that does not exist.
            int resID = res.getIdentifier("txt" + (i + 1), "id", context.getPackageName());
            TextView txtArrIndex = header.findViewById(resID);
            txtArrIndex.setText(titles[i]);
            txtArrIndex.setVisibility(View.VISIBLE);
            txtArrIndex.getLayoutParams().width = widths[i];
        }
        // Added as not selectable and with no data object, so the header cannot be selected like a
        // data row.
        list.addHeaderView(header, null, false);
        // kept under the layout's id, so that a later call replaces this header
        list.setTag(layout, header);
        a.onContentChanged();
    }

    /**
     * Derives a 25-digit code from the device ID. "USR" returns that code, "REG" returns it after
     * two more digit substitutions, and any other USERORREG returns "". ProductCode chooses the
     * text mixed in and the two positions Num1 and Num2. An unknown product code leaves Text empty
     * and both positions at 0.
     */
    public static String UserAndRegCode(Context context, String ProductCode, String USERORREG) {
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String IMEINumber = "";

        int Num1 = 0, Num2 = 0;

        if (Build.VERSION.SDK_INT >= 23) {
            if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = new String[1];
                permissions[0] = Manifest.permission.READ_PHONE_STATE;
                // The permission request does not wait for the user, so this call returns "" and
                // the caller must call again once the permission is granted; the context must be
                // an Activity here.
                ActivityCompat.requestPermissions((Activity) context, permissions, 0);
                return "";
            }
        }
        // With no telephony service, IMEINumber stays "".
        if (mTelephonyManager != null)
        {
            IMEINumber = mTelephonyManager.getDeviceId();

        }


        String Text = "";
        String RegCode = "";

        // Each product code sets its own Text and the Num1/Num2 pair read by the REG branch. The
        // checks are separate ifs, but because the codes are distinct strings, at most one
        // matches.
        if (ProductCode.equals("PT")) {
            Text = "PLACEHOLDER_REGISTRATION_SALT_PT_000000000";
            Num1 = 10;
            Num2 = 15;
        }

        if (ProductCode.equals("PTP")) {
            Text = "PLACEHOLDER_REGISTRATION_SALT_PTP_00000000";
            Num1 = 9;
            Num2 = 14;
        }

        if (ProductCode.equals("PAM")) {
            Text = "PLACEHOLDER_REGISTRATION_SALT_PAM_00000000";
            Num1 = 9;
            Num2 = 14;
        }

        if (ProductCode.equals("PAP")) {
            Text = "PLACEHOLDER_REGISTRATION_SALT_PAP_00000000";
            Num1 = 9;
            Num2 = 14;
        }

        if (ProductCode.equals("PDM")) {
            Text = "PLACEHOLDER_REGISTRATION_SALT_PDM_00000000";
            Num1 = 9;
            Num2 = 14;
        }

        if (ProductCode.equals("PTPRO")) {
            Text = "PLACEHOLDER_REGISTRATION_SALT_PTPRO_000000";
            Num1 = 9;
            Num2 = 14;
        }

        if (ProductCode.equals("PTAB")) {
            Text = "PLACEHOLDER_REGISTRATION_SALT_PTAB_0000000";
            Num1 = 8;
            Num2 = 13;
        }

        if (ProductCode.equals("PDP")) {
            Text = "PLACEHOLDER_REGISTRATION_SALT_PDP_00000000";
            Num1 = 9;
            Num2 = 14;
        }

        if (ProductCode.equals("PCP")) {
            Text = "PLACEHOLDER_REGISTRATION_SALT_PCP_00000000";
            Num1 = 10;
            Num2 = 15;
        }

        if (ProductCode.equals("PC")) {
            Text = "PLACEHOLDER_REGISTRATION_SALT_PC_000000000";
            Num1 = 8;
            Num2 = 13;
        }

        if (ProductCode.equals("PD")) {
            Text = "PLACEHOLDER_REGISTRATION_SALT_PD_000000000";
            Num1 = 9;
            Num2 = 14;
        }

        if (ProductCode.equals("PA")) {
            Text = "PLACEHOLDER_REGISTRATION_SALT_PA_000000000";
            Num1 = 9;
            Num2 = 15;
        }

        // Interleaves the ID with Text one character at a time: ID "123" with Text starting "abc"
        // gives "1a2b3c". Text must be at least as long as the ID.
        for (int i = 1; i <= IMEINumber.length(); i++) {
            RegCode += IMEINumber.substring((i - 1), (i - 1) + 1) + Text.substring((i - 1), (i - 1) + 1);

        }

        // The plain ID is put in front, so ID "123" gives "1231a2b3c", three times the ID's
        // length.
        RegCode = IMEINumber + RegCode;
        String TxtCry = "";
        // Each character is replaced by the NUM character at the first position where it occurs in
        // WRD, one output character per input character. Every character must occur in WRD,
        // because indexOf returns -1 for one that doesn't.
        for (int i = 0; i < RegCode.length(); i++) {
            String NUM = "";
            String WRD = "";

            NUM = "987654321456782394186390520423567893287678432091653801234567894673289013245689028623456789038";
            WRD = "cdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZab9684213570%`~!@#$^&*()-_+=[]{}|;:'<>,.?/ ";
            int j = WRD.indexOf(RegCode.substring(i, i + 1));
            TxtCry = TxtCry + NUM.substring(j, j + 1);
        }
        RegCode = TxtCry;
        // Keeping 25 characters needs an ID of at least 9 characters: 9 × 3 = 27, while 8 × 3 = 24
        // is too short.
        RegCode = RegCode.substring(0, 25);
        if (USERORREG.equals("USR")) {
            return RegCode;
        }
        if (USERORREG.equals("REG")) {
            // The digit at Num1 picks a rotated digit series used to substitute every digit
            String Digit1 = RegCode.substring(Num1, Num1 + 1);
            // The ternary only sets a default, which the ifs below replace for digits 1 to 9.
            // Digit d gives a series starting at d, so each digit x becomes (x + d) mod 10. With
            // Digit1 "3", 7 maps to 0. Num1 must be below 25.
            String Series1 = Digit1.equals("0") ? "0123456789" : "1234567890";
            if (Digit1.equals("1")) {
                Series1 = "1234567890";
            }
            if (Digit1.equals("2")) {
                Series1 = "2345678901";
            }
            if (Digit1.equals("3")) {
                Series1 = "3456789012";
            }
            if (Digit1.equals("4")) {
                Series1 = "4567890123";
            }
            if (Digit1.equals("5")) {
                Series1 = "5678901234";
            }
            if (Digit1.equals("6")) {
                Series1 = "6789012345";
            }
            if (Digit1.equals("7")) {
                Series1 = "7890123456";
            }
            if (Digit1.equals("8")) {
                Series1 = "8901234567";
            }
            if (Digit1.equals("9")) {
                Series1 = "9012345678";
            }
            String FirstPass = "";
            // Each digit x is replaced by Series1's character at index x, so RegCode must hold
            // only digits here.
            for (int i = 0; i < RegCode.length(); i++) {
                int j = "0123456789".indexOf(RegCode.substring(i, i + 1));
                FirstPass = FirstPass + Series1.substring(j, j + 1);
            }

            // Second substitution keyed by the digit at Num2 of the first pass
            String Digit2 = FirstPass.substring(Num2, Num2 + 1);
            // The same rotation is applied to FirstPass, so the two shifts add up. Shifts 3 then 4
            // turn an original 7 into 0, then into 4.
            String Series2 = Digit2.equals("0") ? "0123456789" : "1234567890";
            if (Digit2.equals("1")) {
                Series2 = "1234567890";
            }
            if (Digit2.equals("2")) {
                Series2 = "2345678901";
            }
            if (Digit2.equals("3")) {
                Series2 = "3456789012";
            }
            if (Digit2.equals("4")) {
                Series2 = "4567890123";
            }
            if (Digit2.equals("5")) {
                Series2 = "5678901234";
            }
            if (Digit2.equals("6")) {
                Series2 = "6789012345";
            }
            if (Digit2.equals("7")) {
                Series2 = "7890123456";
            }
            if (Digit2.equals("8")) {
                Series2 = "8901234567";
            }
            if (Digit2.equals("9")) {
                Series2 = "9012345678";
            }
            String UnlockCode = "";
            for (int i = 0; i < FirstPass.length(); i++) {
                int j = "0123456789".indexOf(FirstPass.substring(i, i + 1));
                UnlockCode = UnlockCode + Series2.substring(j, j + 1);
            }
            // The unlock code keeps the 25-digit length of RegCode.
            return UnlockCode;
        }
        return "";

    }

    /**
     * Builds a spinner dialog but does not show it. Neither Back nor a touch outside dismisses it,
     * so the caller must show it and later dismiss it in code.
     */
    public static ProgressDialog PB(Context context, String Msg) {
        ProgressDialog mDialog = new ProgressDialog(context);
        mDialog.setMessage(Msg);
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setIndeterminate(true);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        return mDialog;
    }

    /**
     * Profile fields filled by the loaders below; they hold "_" until one of those loaders runs.
     */
    public static String AgtDoClia_Name = "_", AgtDoClia_Deg = "_", AgtDoClia_Mob = "_", AgtDoClia_Mail = "_";

    /**
     * Resets the profile to fixed demo values. If AgnCod is "Demo", it returns before any database
     * access. Otherwise it loads each table whose count for AgnCod is above zero, in the order
     * AgentMaster, DoMaster, CliaMaster, OthersMaster. If the code appears in several tables, the
     * last one wins; if it appears in none, the demo values remain.
     */
    public static void Agent_Details_On_Report_Total(String AgnCod, Context context) {
        V_DBMain DB = new V_DBMain(context);
        V_DBAll Q = new V_DBAll(context);


        AgtDoClia_Name = "XYZ";
        AgtDoClia_Deg = "Sales";
        AgtDoClia_Add1 = "O-1";
        AgtDoClia_Add2 = "ABC Colony";
        AgtDoClia_Add3 = "New Delhi";
        AgtDoClia_PIN = "-110095";
        AgtDoClia_Mob = "+91 99999*****";
        AgtDoClia_Mail = "sales@xyz.example";
        AgtDoClia_ID = "Demo";
        AgtDoClia_Pass = "12345";
        AgtDoClia_FullAddress = "O-1, ABC Colony, New Delhi-110095";

        if (AgnCod.equals("Demo")) {
            return;
        }

        Log.d("jjjjjjjjj1", AgnCod);
        int AgencyCount = DB.CountOneAgencyCode(AgnCod);
        Log.d("jjjjjjjjj2", AgencyCount + "");
        if (AgencyCount > 0) {
            AddDetailsMain("SELECT AName ,ADeg ,AAdd1 ,AAdd2 ,AAdd3 ,APIN ,AMob ,AMail ,AID ,APass FROM AgentMaster WHERE Acode = ?", AgnCod, context);
        }

        if (Q.CountOneDO(AgnCod) > 0) {
            AddDetailsAll("SELECT DName ,DDeg ,DAdd1 ,DAdd2 ,DAdd3 ,DPIN ,DMob ,DMail ,DID ,DPass FROM DoMaster WHERE Dcode = ?", AgnCod, context);
        }

        if (Q.CountOneCLIA(AgnCod) > 0) {
            AddDetailsAll("SELECT CName ,CDeg ,CAdd1 ,CAdd2 ,CAdd3 ,CPIN ,CMob ,CMail ,CID ,CPass FROM CliaMaster WHERE Ccode = ?", AgnCod, context);
        }

        if (Q.CountOneOther(AgnCod) > 0) {
            AddDetailsAll("SELECT OName ,ODeg ,OAdd1 ,OAdd2 ,OAdd3 ,OPIN ,OMob ,OMail ,OID ,OPass FROM OthersMaster WHERE Ocode = ?", AgnCod, context);
        }
    }

    private static String AgtDoClia_ID = "", AgtDoClia_Pass = "",
            AgtDoClia_Add1 = "", AgtDoClia_Add2 = "", AgtDoClia_Add3 = "", AgtDoClia_PIN = "",
            AgtDoClia_FullAddress = "";
    /**
     * Runs QRY with AgnCod bound to its single ?, and copies the ten selected columns, in the
     * query's order, into the profile fields. When several rows match, the last row's values stay.
     * It serves the DoMaster, CliaMaster and OthersMaster lookups.
     */
    private static void AddDetailsAll(String QRY, String AgnCod, Context context) {

        SQLiteDatabase DB = new V_DBAll(context).halper.getWritableDatabase();
        Cursor Qry = DB.rawQuery(QRY, new String[]{AgnCod});
        if (Qry.moveToFirst()) {
            do {
                String AMoB1 = "", AMoB2 = "";

                String Temp = Qry.getString(6);
                // Column 6 is read as two comma-separated numbers when longer than 14 characters,
                // as one number at 6 to 14 characters, and as none at 5 or fewer. For example,
                // "1111111111,2222222222" becomes "+91 1111111111, +91 2222222222".
                if (Temp.length() > 14) {
                    AMoB1 = "+91 " + Temp.split(",")[0] + ", ";
                    AMoB2 = "+91 " + Temp.split(",")[1];
                } else {
                    if (Temp.length() > 5) {
                        AMoB1 = "+91 " + Temp;
                        AMoB2 = "";
                    } else {
                        AMoB1 = AMoB2 = "";
                    }
                }

                AgtDoClia_Name = Qry.getString(0);
                AgtDoClia_Deg = Qry.getString(1);
                AgtDoClia_Add1 = Qry.getString(2);
                AgtDoClia_Add2 = Qry.getString(3);
                AgtDoClia_Add3 = Qry.getString(4);
                AgtDoClia_PIN = Qry.getString(5);
                AgtDoClia_Mob = AMoB1 + AMoB2;
                AgtDoClia_Mail = Qry.getString(7);
                AgtDoClia_ID = Qry.getString(8);
                AgtDoClia_Pass = Qry.getString(9);

                // A 6-character PIN gets a leading dash, so Add3 "City" and PIN "123456" end as
                // "City-123456".
                if (AgtDoClia_PIN.length() == 6) {
                    AgtDoClia_PIN = "-" + AgtDoClia_PIN;
                }
                // A comma is added after a line only when the next line is non-empty. Lines A, B,
                // C give "A, B, C"; A, "", C give "A, C", because the empty Add2 still receives
                // the comma.
                if (!AgtDoClia_Add2.equals("")) {
                    AgtDoClia_Add1 += ", ";
                }
                if (!AgtDoClia_Add3.equals("")) {
                    AgtDoClia_Add2 += ", ";
                }
                AgtDoClia_FullAddress = AgtDoClia_Add1 + AgtDoClia_Add2 + AgtDoClia_Add3 + AgtDoClia_PIN;

            } while (Qry.moveToNext());
        }
        Qry.close();
        DB.close();
    }

    /**
     * Sets Name, Deg, Mob and Mail from four keyed lookups through X. It empties every other
     * profile field, so nothing from an earlier database load remains.
     */
    public static void Agent_Details_OnNEW(Context context) {
        AgtDoClia_Name = X.xGetShardPreferenceVal(context, "SMSSendName", "Demo Sales");
        AgtDoClia_Deg = X.xGetShardPreferenceVal(context, "SMSSendPost", "ASM");
        AgtDoClia_Add1 = "";
        AgtDoClia_Add2 = "";
        AgtDoClia_Add3 = "";
        AgtDoClia_PIN = "";
        AgtDoClia_Mob = X.xGetShardPreferenceVal(context, "SMSSendMob", "99**********");
        AgtDoClia_Mail = X.xGetShardPreferenceVal(context, "SMSSendEmail", "sales@company.example");
        AgtDoClia_ID = "";
        AgtDoClia_Pass = "";
        AgtDoClia_FullAddress = "";
    }

    /**
     * Copies rows exactly as AddDetailsAll does, but through V_DBMain's helper; only the
     * AgentMaster lookup calls it.
     */
    private static void AddDetailsMain(String QRY, String AgnCod, Context context) {

        V_DBMain sd = new V_DBMain(context);
        SQLiteDatabase DB = sd.halper.getWritableDatabase();
        Cursor Qry = DB.rawQuery(QRY, new String[]{AgnCod});

        if (Qry.moveToFirst()) {
            do {
                String AMoB1 = "", AMoB2 = "";

                String Temp = Qry.getString(6);
                if (Temp.length() > 14) {
                    AMoB1 = "+91 " + Temp.split(",")[0] + ", ";
                    AMoB2 = "+91 " + Temp.split(",")[1];
                } else {
                    if (Temp.length() > 5) {
                        AMoB1 = "+91 " + Temp;
                        AMoB2 = "";
                    } else {
                        AMoB1 = AMoB2 = "";
                    }
                }

                AgtDoClia_Name = Qry.getString(0);
                AgtDoClia_Deg = Qry.getString(1);
                AgtDoClia_Add1 = Qry.getString(2);
                AgtDoClia_Add2 = Qry.getString(3);
                AgtDoClia_Add3 = Qry.getString(4);
                AgtDoClia_PIN = Qry.getString(5);
                AgtDoClia_Mob = AMoB1 + AMoB2;
                AgtDoClia_Mail = Qry.getString(7);
                AgtDoClia_ID = Qry.getString(8);
                AgtDoClia_Pass = Qry.getString(9);

                if (AgtDoClia_PIN.length() == 6) {
                    AgtDoClia_PIN = "-" + AgtDoClia_PIN;
                }
                if (!AgtDoClia_Add2.equals("")) {
                    AgtDoClia_Add1 += ", ";
                }
                if (!AgtDoClia_Add3.equals("")) {
                    AgtDoClia_Add2 += ", ";
                }
                AgtDoClia_FullAddress = AgtDoClia_Add1 + AgtDoClia_Add2 + AgtDoClia_Add3 + AgtDoClia_PIN;

            } while (Qry.moveToNext());
        }
        Qry.close();
        DB.close();
    }

    /**
     * Fills the spinner with every code from DoMaster, CliaMaster, OthersMaster and then
     * AgentMaster, keeping duplicates. Each table is read only when its count is above zero, and
     * each handle is closed after its cursor.
     */
    public static void AddTotalAgencyCode(android.widget.Spinner TheSpner, Context context) {
        List<String> categories = new ArrayList<String>();
        V_DBAll DB = new V_DBAll(context);
        V_DBMain DD = new V_DBMain(context);

        if (DB.CountDO() > 0) {
            SQLiteDatabase DB4 = DB.halper.getWritableDatabase();
            Cursor Q = DB4.rawQuery("SELECT Dcode FROM DoMaster", null);
            if (Q.moveToFirst()) {
                do {
                    categories.add(Q.getString(0));
                } while (Q.moveToNext());
            }
            Q.close();
            DB4.close();
        }
        if (DB.CountCLIA() > 0) {
            SQLiteDatabase DB3 = DB.halper.getWritableDatabase();
            Cursor Q3 = DB3.rawQuery("SELECT Ccode FROM CliaMaster", null);
            if (Q3.moveToFirst()) {
                do {
                    categories.add(Q3.getString(0));
                } while (Q3.moveToNext());
            }
            Q3.close();
            DB3.close();
        }

        if (DB.CountOther() > 0) {
            SQLiteDatabase DB5 = DB.halper.getWritableDatabase();
            Cursor Q5 = DB5.rawQuery("SELECT Ocode FROM OthersMaster", null);
            if (Q5.moveToFirst()) {
                do {
                    categories.add(Q5.getString(0));
                } while (Q5.moveToNext());
            }
            Q5.close();
            DB5.close();
        }

        if (DD.CountAgencyCode() > 0) {
            SQLiteDatabase DB2 = DD.halper.getWritableDatabase();
            Cursor Q2 = DB2.rawQuery("SELECT Acode FROM AgentMaster", null);
            if (Q2.moveToFirst()) {
                do {
                    categories.add(Q2.getString(0));
                } while (Q2.moveToNext());
            }
            Q2.close();
            DB2.close();
        }
        // Guarantees at least one item; "Demo" is the code that makes
        // Agent_Details_On_Report_Total keep the demo values without reading the database.
        if (categories.size() < 1) {
            categories.add("Demo");
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, categories);
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        TheSpner.setAdapter(dataAdapter);
    }
}
