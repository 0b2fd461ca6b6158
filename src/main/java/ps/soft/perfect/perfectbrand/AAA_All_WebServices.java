/*
 * Runs one of several server requests, chosen by the string in allValues[0], while a blocking
 * translucent progress dialog is shown, and then applies the reply to the calling screen, the
 * local database and shared preferences. The constructor stores the context and the value array,
 * and onPreExecute shows the dialog. doInBackground checks connectivity and then dispatches by
 * type to fetchUrlContent, PostRequest, UpLoadImgWithData or getImage, returning one string.
 * onPostExecute runs on the UI thread, dispatches again on the same type, parses text or HTML with
 * Jsoup, fills views looked up through the Activity context and finally dismisses the dialog.
 * allValues and progressDialog are static, so creating a new task replaces the ones any running
 * task reads.
 */
package ps.soft.perfect.perfectbrand;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Date;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import ps.soft.perfect.perfectbrand.telephone.X_DataBase;

/**
 * doInBackground reads its inputs from the static allValues array rather than from the execute
 * arguments, and the String result carries either a sentinel such as "Internet" or the raw server
 * reply.
 */
class AAA_All_WebServices extends AsyncTask<String,Integer,String> {
    
    
    /**
     * Must be an Activity whenever a type that touches views is run, because the find helpers cast
     * it.
     */
    private Context context;
    /**
     * Position 0 always holds the request type; the meaning of the other positions depends on that
     * type, as read in doInBackground and UpLoadImgWithData.
     */
    private static String[] allValues;
    /**
     * Static, so a second task created before the first finishes overwrites this reference, and
     * both tasks then dismiss the newer dialog.
     */
    private static Dialog progressDialog;
    /**
     * Filled only by the GetImage branch on the background thread and read in onPostExecute; it
     * stays null when the download fails.
     */
    private byte[] userImage;
    private WebView webView;
    private TextView textView1;
    private TextView textView2;
    private EditText editText1;
    private EditText editText2;
    /**
     * Only set when the context is a Splash; for any other context it stays null.
     */
    private WeakReference<Splash> weakReference;


    /**
     * Storing the values in a static field makes them visible to every instance, not just this
     * one.
     */
    public AAA_All_WebServices(Context context, String[] allValues) {
        
        this.context = context;
        AAA_All_WebServices.allValues = allValues;
        
        
        // A weak reference lets the Splash screen be collected if it is destroyed while the
        // request is still running.
        if(this.context instanceof Splash){
            weakReference = new WeakReference<>((Splash) this.context);
        }
        
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Not cancelable, so the user cannot dismiss the dialog with Back; only onPostExecute or
        // onCancelled close it.
        progressDialog = new Dialog(context,android.R.style.Theme_Translucent);
        progressDialog.setContentView(R.layout.custom_progress_dialog);
        progressDialog.setCancelable(false);
        
        // The Handler binds to the thread running onPreExecute (the main thread), and posting
        // defers show() until after this callback returns.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                progressDialog.show();

            }
        });
    }
    

    @Override
    protected String doInBackground(String... params) {
        // Types with no matching branch, and GetImage, return this empty string.
        String result = "";
        String type = allValues[0];
        
        // "Internet" is a sentinel that onPostExecute checks to show the offline message and stop
        // early.
        if (!haveNetworkConnection()) {
            result = "Internet";
            return result;
        }
        if (isCancelled()) {
            result = "Cancelled";
            return result;
        }
        // Needs no network call, but it still runs only after the connectivity check has passed.
        if (type.equals("YYYY")) {
            result = X.xTypes;
        }
        // Uses positions 3 (phone), 7 (address), 8 (working time) and 9 (satisfy). Three requests
        // run one after another, and only the result of the last one is returned; the outcomes of
        // the POST and the upload are discarded.
        if(type.equals("SenWebLink")){

            
            String xworkingtime = allValues[8];
            String xsatisfy = allValues[9];
            String xphone = allValues[3];
            String xAdd = allValues[7];
            String st = "type=workingtime&phone="+urlEncode(xphone)+"&workingtime="+urlEncode(xworkingtime) +"&satisfy="+ urlEncode(xsatisfy);
            PostRequest(st);
            UpLoadImgWithData("http://vendor-api.example/LIC/index.php",X.TempBmp,allValues);

            result = fetchUrlContent("http://vendor-api.example/androidapp/lib/register.php?type=onlyAddressUpdate&address=" + urlEncode(xAdd) + "&phone=" + xphone);

        }

        // Position 1 is the branch code; the reply is expected to be pipe-separated, as parsed in
        // onPostExecute.
        if (type.equals("CheckBranchDiv")) {
            String uc = allValues[1];
            result = fetchUrlContent("http://vendor-api.example/androidapp/lib/search.php?CheckBranchDiv=123456&bcode=" + urlEncode(uc));
        }
        if (type.equals("FullToDemo")) {
            String uc = allValues[1];
            result = fetchUrlContent("http://vendor-api.example/androidapp/lib/register.php?type=FullToDemo&uc=" + urlEncode(uc));
        }
        // The raw reply is handed to X.setUpdate here on the background thread, as well as being
        // returned.
        if (type.equals("update")) {
            result = fetchUrlContent("http://vendor-api.example/link/smsapp.php");
            Log.i("Update",result);
            X.setUpdate(result, context);
        }
        // Both branches send the same request with uc=0 and X.DeviceId; the "DeviceId" prefix on
        // uc only changes which log line is written.
        if (type.equals("DemoToFull")) {
            result = "";
            String uc = allValues[1];
            Log.d("WEBSERV","demoToFull background");

            X.xGetShardPreferenceVal(context,"SMSSendMob","");
            X.xGetShardPreferenceVal(context,"SMSSendName","");
            if(uc.startsWith("DeviceId")){
                Log.d("WEBSERV","DeviceId");
                uc = uc.replace("DeviceId", "");
                result = fetchUrlContent("http://www.vendor-api.example/androidapp/lib/register.php?type=DemoToFullPB&uc=0" + "&DeviceId=" + X.DeviceId);

            }else{
                Log.d("WEBSERV","Imei");
                result = fetchUrlContent("http://www.vendor-api.example/androidapp/lib/register.php?type=DemoToFullPB&uc=0"+ "&DeviceId=" + X.DeviceId);
            }

        }
        
        // No string result is produced; the downloaded bytes reach onPostExecute through the
        // userImage field.
        if(type.equals("GetImage")){
           
            String xPhone = allValues[1];
            userImage = null;
            userImage = getImage(xPhone);
            
        }
        if(type.equals("ShowID")){
             result = fetchUrlContent("http://vendor-api.example/androidapp/lib/register.php?type=ShowID&uc=0&soft_type=20&DeviceId="+ X.DeviceId);
           
        }
         
        // Uses positions 1 to 9 in the order read below: name, address, email, phone, mobile,
        // branch, bank, code and software type.
        if (type.equals("FullRegistration")) {
            String uName = allValues[1];
            String uAdd = allValues[2];
            String uEmail = allValues[3];
            String uPhone = allValues[4];
            String uMob = allValues[5];
            String uBranch = allValues[6];
            String uBank = allValues[7];
            String xUc = allValues[8];
            String xSoftType = allValues[9];
            
            // The phone number is sent as both the mobile number and the password, and the
            // response of this POST is not used.
            String st = "type=register&username="+urlEncode(uName)+"&mobileno="+urlEncode(uPhone)+"&password="+urlEncode(uPhone);
            PostRequest(st);

            if(xUc.startsWith("DeviceId")){
                xUc = xUc.replace("DeviceId","");
                // The branch code gets two spaces and "Android" appended before encoding, so "B12"
                // is sent as "B12++Android".
                result = fetchUrlContent("http://vendor-api.example/androidapp/lib/register.php?type=addmyuserAll&cusdob=0" +
                        "&name=" + urlEncode(uName) + "&address=" + urlEncode(uAdd) + "&emale=" + urlEncode(uEmail) + "&mobile=" + urlEncode(uPhone) + "&phone=" + urlEncode(uMob) + "&branch_code=" + urlEncode(uBranch +"  "+"Android") + "&dealer=" + urlEncode(uBank) + "&ucode=0"+ "&DeviceId=" + X.DeviceId + "&softtype=" + urlEncode(xSoftType) + "&pass=&validity=0&location=0");

                Log.d("AAA_ALL_WEBSERVICE=>",result);
            }else{
                result = fetchUrlContent("http://vendor-api.example/androidapp/lib/register.php?type=addmyuserAll&cusdob=0" +
                        "&name=" + urlEncode(uName) + "&address=" + urlEncode(uAdd) + "&emale=" + urlEncode(uEmail) + "&mobile=" + urlEncode(uPhone) + "&phone=" + urlEncode(uMob) + "&branch_code=" + urlEncode(uBranch+"  "+"Android") + "&dealer=" + urlEncode(uBank) + "&ucode=0"+ "&DeviceId=" + X.DeviceId+ "&softtype=" + urlEncode(xSoftType) + "&pass=&validity=0&location=0");


                Log.d("AAA_ALL_WEBSERVICE=>",result);
            }
        }
        return result;
    }
    
    /**
     * Builds the image address from cMob without encoding and reads the whole body in 1 KB chunks.
     * An empty body falls back to the click_here drawable converted by X.ConvertBitmap. Any
     * exception leaves the result null, and onPostExecute then uses the drawable instead.
     */
    private byte[] getImage(String cMob) {
        byte[] data = null;
        try {
            
            String imgUrl = "http://vendor-api.example/LIC/CusImages/" + cMob + ".jpg";
            URL url = new URL(imgUrl);
            URLConnection conn = url.openConnection();
            conn.connect();
            
            InputStream is = new BufferedInputStream(conn.getInputStream());
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            
            int reading = 0;
            byte[] buffer = new byte[1024];
            while ((reading = is.read(buffer)) != -1) {
                baos.write(buffer, 0, reading);
            }
            // A reply that connects but has no bytes still yields a usable image rather than an
            // empty array.
            if (baos.size() == 0) {
                data = X.ConvertBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.click_here));
            } else {
                data = baos.toByteArray();
            }
        } catch (MalformedURLException me) {
            me.printStackTrace();
            
        } catch (IOException ex) {
            ex.printStackTrace();
            
        }
        return data;
    }

    /**
     * Sends st as a form-style POST body. It returns the HTTP status message text on a 200
     * response, "Error" on any other status, and a tagged error string on exceptions. The response
     * body is read only to be logged.
     */
    private String PostRequest(String st) {

        String responss = "";
        try {
            URL url = new URL("http://partner-service.example/greeting/include/class.php?");
            HttpURLConnection httpCon = (HttpURLConnection) url.openConnection();
            httpCon.setDoInput(true);
            httpCon.setDoOutput(true);
            httpCon.setRequestMethod("POST");
            // Getting the output stream opens the connection, so the later connect() call changes
            // nothing.
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(httpCon.getOutputStream()));
            out.write(st);
            out.close();


            httpCon.connect();
            // This is the status line's reason phrase, not the body.
            responss = httpCon.getResponseMessage();
            StringBuffer buffer = new StringBuffer();
            if (httpCon.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(httpCon.getInputStream()));
                String line = "";
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                reader.close();
                Log.i("Timing Final", buffer.toString());
            } else {
                responss = "Error";
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Log.d("WEBSERV","PostMethod=>"+e.getMessage());
            responss = "UrlError=>329";
        }catch (IOException e) {
            e.printStackTrace();
            Log.d("WEBSERV","PostMethosopen=>"+e.getMessage());
            responss = "Connect Error=>335";
        }
        return responss;
    }


    /**
     * Dismissal is posted to the main thread's queue instead of being done inline.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        cancel(true);
        Handler handler = new Handler();
        handler.post(new Runnable() {

            public void run() {
                if (context instanceof Splash && weakReference.get() != null && !weakReference.get().isFinishing()) {

                    progressDialog.dismiss();
                }
                progressDialog.dismiss();

            }
        });
    }

    /**
     * output is whatever doInBackground returned, including error strings from fetchUrlContent, so
     * every contains() check below also sees those strings.
     */
    @Override
    protected void onPostExecute(String output) {
        super.onPostExecute(output);
        Log.d("WEBSERV","onPostExecute");
        
        // Only the first occurrence of the greeting is rewritten, and this happens before any
        // type-specific handling.
        output = output.replaceFirst("Welcome To Acme Labs..", "Welcome To Connect..");
        
        String type = allValues[0];
        
        // This runs before the "Internet" check, so when offline Common.New_Web receives the
        // sentinel before the message is shown.
        if (type.equals("YYYY")) {
            Common.New_Web(output, context);
        }
        // Returns after dismissing, so no type-specific handling runs for an offline reply.
        if (output.equals("Internet")) {
            X.massege("Please Check Your Internet...", context);
            progressDialog.dismiss();
            return;
        }
        // Success is detected by substring, so any reply containing "true" counts. On success the
        // pending bitmap X.TempBmp becomes X.userimage; on failure the label is left as it was.
        if(type.equals("SenWebLink")){
            textView1 = findTextView(R.id.lblMsg);
            if (output.contains("Successfully Saved") || output.contains("true")) {
                X.userimage = X.TempBmp;
                textView1.setText("Data Updated");
            }
        }

        // All four fields are cleared first, so old values disappear even when the reply has no
        // "|" and nothing new is filled in.
        if (type.equals("CheckBranchDiv")) {

            editText1 = findEditText(R.id.txt_Pincode);
            editText2 = findEditText(R.id.txt_sales_id);
            textView1 = findTextView(R.id.txt_sales_name);
            textView2 = findTextView(R.id.txt_sales_mob);
            editText1.setText("");editText2.setText("");textView1.setText("");textView2.setText("");
            
            if (!output.contains("|")) { progressDialog.dismiss(); return; }
            // The limit of -1 keeps trailing empty fields, and at least four fields are read. For
            // example, "B12 | 45|NAME|+91 98765 43210" gives the branch "B12", the id "45", the
            // name "NAME" and the mobile "9876543210".
            String[] arr = output.split("[|]", -1);
            String branchCode = arr[0].replace(" ", "");
            String salesId = arr[1].replace(" ", "");
            String salesName = arr[2];
            String salesMobile = arr[3].replace(" ", "").replace("+91", "");
            
            // A blank value or "0" is treated as missing and leaves the field empty.
            if (branchCode.equals("") || branchCode.equals(" ") || branchCode.equals("0")) {
                editText1.setText("");
            } else {
                editText1.setText(branchCode);
            }
            if (salesId.equals("") || salesId.equals(" ") || salesId.equals("0")) {
                editText2.setText("");
            } else {
                editText2.setText(salesId);
            }
            if (salesName.equals("") || salesName.equals(" ") || salesName.equals("0")) {
                textView1.setText("");
            } else {
                textView1.setText(salesName);
            }
            
            // Normalises to ten digits. For example, "091 98765 43210,0221234" becomes
            // "0919876543210,0221234", then "0919876543210" after the comma split, "919876543210"
            // after the leading 0 is dropped, and "9876543210" after the 91 prefix is removed.
            if (!(salesMobile.equals("") || salesMobile.equals(" ") || salesMobile.equals("0"))) {
                salesMobile = salesMobile.replace(" ", "").replace("+91", "");
                if (salesMobile.contains(",")) {
                    salesMobile = salesMobile.split("[,]", -1)[0].replace(" ", "");
                }
                // strip a leading trunk "0" or country code "91"
                if (salesMobile.substring(0, 1).equals("0")) {
                    salesMobile = salesMobile.substring(1);
                }
                // The "91" prefix is removed only when more than ten digits remain, so a ten-digit
                // number starting with 91 is kept intact.
                if (salesMobile.length() > 10) {
                    if (salesMobile.substring(0, 2).equals("91")) {
                        salesMobile = salesMobile.substring(2);
                    }
                }
                
                // Anything still longer keeps only its first ten characters.
                if (salesMobile.length() > 10) {
                    salesMobile = salesMobile.substring(0, 10);
                }
                textView2.setText(salesMobile);
            }
        }
        if (type.equals("FullToDemo")) {
            webView = findWebView(R.id.web_view);
            webView.loadDataWithBaseURL(null, output, "text/html", "utf-8", null);
        }
        // The stored profile image is either the downloaded picture or the click_here drawable
        // when the download gave no bytes.
        if(type.equals("GetImage")){
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.click_here);
            
            Bitmap bmp1 = null;
            if (userImage != null) {
                bmp1 = BitmapFactory.decodeByteArray(userImage, 0, userImage.length);
            } else {
                bmp1 = bmp;
            }
            X.xSetShardPreferenceValImg(context,"SMSSendProfile",bmp1);
            
        }

        // Each reply marker is tested on its own with contains(), so a reply holding several
        // markers runs several of the blocks below, in order.
        if (type.equals("DemoToFull")) {
            Log.d("WEBSERV","onPostExecute DemotoFull");
            if (output.contains("Demo Version")) {
                Log.d("WEBSERV","onPostExecute DemotoFull DemoVers");
                // Reads three values from elements in the reply: the value of retvalue, and the
                // text of softDate and Todays.
                Document doc = Jsoup.parse(output);
                String retValue = doc.getElementById("retvalue").val();
                String softDate = doc.getElementById("softDate").text();
                String Today = doc.getElementById("Todays").text();

                X.xSetFirstTime(context, false);
                X_DataBase db = new X_DataBase(context);
                X.registered = true;
                db.InsertSingleTable("DemoDate", "xDemo", softDate);
                db.InsertSingleTable("SoftValidity", "xVal", "Demo");
                db.InsertSingleTable("Todays", "xDate", Today);
                db.InsertSingleTable("CheckRegistration", "xCheck", "ON");

                // retValue is semicolon-separated in the order name, email, mobile, address, post.
                String[] xUserData = retValue.split(";");
                String xName = xUserData[0];
                String xEmail = xUserData[1];
                String xMob = xUserData[2];
                String xAdd = xUserData[3];
                String xPost = xUserData[4];

                Date d1 = X.convertinDate(softDate);
                Date d2 = X.convertinDate(Today);
                long diff = d2.getTime() - d1.getTime();
                // Integer division by 86,400,000 ms drops partial days, so dates eight days apart
                // expire the demo and dates seven days apart keep it.
                long diffDays = diff / (24 * 60 * 60 * 1000);
                if (diffDays > 7) {
                    X.xSetDemo(context, "expire");
                    Common.massege("Demo Expired", context);
                } else {
                    X.xSetDemo(context,"demo");
                    Common.massege("Demo version",context);
                }

                // The profile picture is reset to the click_here default, and the business type is
                // taken from X.Types.
                Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.click_here);
                New_Reg_Form.savedData = true;
                X.xSetShardPreferenceValImg(context, "SMSSendProfile", bmp);
                X.xSetShardPreferenceVal(context, "SMSSendBissines", X.Types);
                X.xSetShardPreferenceVal(context, "SMSSendAddress", xAdd);
                X.xSetShardPreferenceVal(context, "SMSSendName", xName);

                X.xSetSharedProfile(context,xName,xMob,"",xEmail);

                Log.d("WEBSERV","onPostExecute DemotoFull DemoVers Success");
            }


            // An unregistered reply switches the SMS service off, clears the saved name and marks
            // the device as a new, unregistered user.
            if (output.contains("Sorry, Your Software Is Not Registerd..")) {
                Log.d("WEBSERV","onPostExecute DemotoFull Not Registered");
                X_DataBase db = new X_DataBase(context);
                db.InsertSingleTable("SMSService", "xService", "OFF");

                X.xSetShardPreferenceVal(context, "SMSSendName", "");
                X.registered = false;
                X.xSetDemo(context, "New User");
                X.xSetFirstTime(context, false);

                Common.massege("Register First",context);

            }
            // A renewal reply switches the service off and records the validity as "Renew" but
            // leaves X.registered unchanged.
            if (output.contains("Please, Renew Your Software.")) {
                Log.d("WEBSERV","onPostExecute DemotoFull Renew Software");
                X_DataBase db = new X_DataBase(context);
                db.InsertSingleTable("SMSService", "xService", "OFF");
                db.InsertSingleTable("SoftValidity", "xVal", "Renew");
                db.InsertSingleTable("CheckRegistration", "xCheck", "ON");
                Log.d("WEBSERV","onPostExecute DemotoFull Renew Software done");
            }
            
            // The full-version reply carries user data in the value of the uservalue element.
            if (output.contains("Your Software Is Convert to Full Version..")) {
                Log.d("WEBSERV","onPostExecute DemotoFull Converted");
                X_DataBase db = new X_DataBase(context);
                db.InsertSingleTable("SoftValidity", "xVal", "Full");
                db.InsertSingleTable("CheckRegistration", "xCheck", "ON");
                Log.d("WEBSERV","onPostExecute DemotoFull Converted 2 table done");
                
                Document doc = Jsoup.parse(output);
                
                String retValue = doc.getElementById("uservalue").val();
                
                X.registered = true;
                X.xSetFirstTime(context, false);
                Common.massege("Congrats \n Software Activated..", context);
                
                String xName;
                String xMob;
                String xAdd;
                String xEmail;
                String xPost;
                String xWorking;
                String xSatisfy;

                String[] xUserData = retValue.split(";");
                // Six fields mean no post field. For example, "N;E;M;A;W;S" gives post "", working
                // "W" and satisfy "S"; seven fields shift working and satisfy to positions 5 and
                // 6.
                if (xUserData.length<7){

                    xName = xUserData[0];
                    xEmail = xUserData[1];
                    xMob = xUserData[2];
                    xAdd = xUserData[3];
                    xPost = "";
                    xWorking = xUserData[4];
                    xSatisfy = xUserData[5];
                }else{
                    xName = xUserData[0];
                    xEmail = xUserData[1];
                    xMob = xUserData[2];
                    xAdd = xUserData[3];
                    xPost = xUserData[4];
                    xWorking = xUserData[5];
                    xSatisfy = xUserData[6];
                }

                // The literal text "null" from the server is replaced by default working hours or
                // an empty satisfaction text.
                if(xWorking.equalsIgnoreCase("null")){
                    xWorking = "Mon to Sun, 10:00AM to 6:00PM";
                }
                if(xSatisfy.equalsIgnoreCase("null")){
                    xSatisfy = "";
                }

                New_Reg_Form.savedData = true;
                X.xSetDemo(context, "Registered");
                X.xSetShardPreferenceVal(context, "SMSSendBissines", X.Types);
                
                X.xSetSharedProfile(context,xName,xMob,xPost,xEmail);
                
                X.xSetShardPreferenceVal(context, "SMSSendName", xName);
                
                X.xSetShardPreferenceVal(context, "SMSSendPost", xPost);
                X.xSetShardPreferenceVal(context, "SMSSendMob", xMob);
                X.xSetShardPreferenceVal(context, "SMSSendEmail", xEmail);
                X.xSetShardPreferenceVal(context, "SMSSendAddress", xAdd);
                X.xSetShardPreferenceVal(context, "SMSSendWorking", xWorking);
                X.xSetShardPreferenceVal(context, "SMSSendSatisfy", xSatisfy);
                Log.d("WEBSERV","onPostExecute DemotoFull Converted Done");
            }
            
            
           
            // From New_Reg_Form the reply is rendered as HTML. Otherwise the context is treated as
            // the Splash screen, which navigates on X.registered, a flag that may have been set
            // above or left from earlier.
            if (context instanceof New_Reg_Form) {
                webView = findWebView(R.id.web_view);
                webView.loadDataWithBaseURL(null, output, "text/html", "utf-8", null);
            } else {
                Splash splash = weakReference.get();

                if (X.registered) {
                    splash.goToMain();
                } else {
                    splash.goToRegister();
                }
            }
        }

        if (type.equals("ShowID")) {

            webView = findWebView(R.id.web_view);
            webView.loadDataWithBaseURL(null, output, "text/html", "utf-8", null);
        }

        // On the success marker, softDate is stored as both the demo start date and today's date,
        // the service is set to ON and the validity to Demo; the reply is rendered whether or not
        // it succeeded.
        if (type.equals("FullRegistration")) {

            if (output.contains("Registration Successfull")) {
                Document doc = Jsoup.parse(output);
                

                String softDate = doc.getElementById("softDate").text();
               
                X_DataBase db = new X_DataBase(context);
                db.InsertSingleTable("SMSService", "xService", "ON");
                
                db.InsertSingleTable("DemoDate", "xDemo", softDate);
                db.InsertSingleTable("SoftValidity", "xVal", "Demo");
                db.InsertSingleTable("Todays", "xDate", softDate);
                db.InsertSingleTable("CheckRegistration", "xCheck", "ON");

                Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.click_here);
                X.xSetShardPreferenceValImg(context, "SMSSendProfile",bmp);


            }
            
            webView = findWebView(R.id.web_view);
            webView.loadDataWithBaseURL(null, output, "text/html", "utf-8", null);
        }
        
        // Puts the reply text into the txtContentall field.
        if (type.equals("XXXXX")) {
            editText1 = findEditText(R.id.txtContentall);
            editText1.setText(output);
        }
        
        // Posted like in onCancelled, so the dialog closes after this callback and the view
        // updates above.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            
            public void run() {
                if (context instanceof Splash && weakReference.get() != null && !weakReference.get().isFinishing()) {

                    progressDialog.dismiss();
                }

                progressDialog.dismiss();

            }
        });
    }
    
    /**
     * Scans every network reported by the ConnectivityManager by type name. A connected WIFI or
     * MOBILE network counts, and other types are ignored.
     */
    private boolean haveNetworkConnection() {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;
        ConnectivityManager cmv = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cmv.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    haveConnectedWifi = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    haveConnectedMobile = true;
        }
        return haveConnectedWifi || haveConnectedMobile;
    }
    
    
    /**
     * Form-encodes in UTF-8, so "a b&c" becomes "a+b%26c". The exception cannot occur for UTF-8,
     * and in that case the result stays "".
     */
    private String urlEncode(String value) {
        String result="";
        try {
            result = URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            
        }
        return result;
    }
    
    /**
     * Performs a plain GET and appends a "\n" after every line, so a non-empty body always ends
     * with a newline. Failures come back as text instead of exceptions: a DNS failure, whose
     * message contains "unable to resolve", gives a fixed no-internet string, and any other
     * failure gives "Error No 579 AAA" followed by the exception message.
     */
    private String fetchUrlContent(String urlString) {
        Log.d("WEBSERV","demoToFull GX");
        String result = "";
        StringBuilder sb = new StringBuilder();
        try {
            
            URL url = new URL(urlString);
            BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
            String str;
            while ((str = reader.readLine()) != null) {
                sb.append(str).append("\n");
            }
            reader.close();

            Log.d("WEBSERV","Done");
            
        } catch (Exception ex) {
            
            ex.printStackTrace();
            if (ex.getMessage() != null && ex.getMessage().contains("unable to resolve")) {
                Log.d("WEBSERV","demoToFull Error No 579: No Internet Detected");
                return "Error No 579: No Internet Detected";
            } else {
                Log.d("WEBSERV","demoToFull Error No 579 AAA");
                return "Error No 579 AAA" + ex.getMessage();
            }
        }
        Log.d("WEBSERV","return result");
        result = sb.toString();
        
        return result;
    }
    
       
    /**
     * Uses positions 1 (name), 2 (post), 3 (mobile), 4 (mail) and 6 (software number) of values.
     * It sends a multipart POST through Jsoup with these fields and the bitmap as "<mobile>.jpg",
     * using JPEG at quality 100 and a 10-second timeout. It returns the parsed reply HTML, or the
     * exception message on an I/O failure.
     */
    private String UpLoadImgWithData(String targetUrl, Bitmap bitmap, String[] values) {
       

        String response = "";
        String name = values[1];
        String xPost = values[2];
        String mob = values[3];
        String mail = values[4];
        String softNo = values[6];
        String Ncode = X.M1;
        String DeviceId = X.DeviceId;

        Log.d("WEBSERV","Name=>"+name);
        Log.d("WEBSERV","Post=>"+xPost);

        Log.d("WEBSERV","mob=>"+mob);
        Log.d("WEBSERV","mail=>"+mail);
        Log.d("WEBSERV","SoftNo=>"+softNo);
        Log.d("WEBSERV","DeviceId=>"+DeviceId);
        Log.d("WEBSERV","Ncode=>"+Ncode);
        

        try {
            byte[] bytes = null;
            if(bitmap!=null){
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                bytes = stream.toByteArray();
            }
            
            Document doc = Jsoup.connect(targetUrl)
                    .data("UploadJPGFile", "111111111111","name",name,"Post",xPost,"mob",mob,"mail",mail,"Ncode", Ncode, "DeviceId", DeviceId,"SoftNo",softNo)
                    .data("file", mob + ".jpg", (bytes != null) ? new ByteArrayInputStream(bytes) : null)
                    .timeout(10000).method(Connection.Method.POST).execute().parse();

            response = doc.html();
            
        } catch (IOException e) {
            response = e.getMessage();
        }
        
        return response;
    }

    /**
     * These helpers assume the context is an Activity; the generic findViewById result is cast to
     * the declared return type.
     */
    private TextView findTextView(int id){
        return ((Activity) context).findViewById(id);
    }

    private EditText findEditText(int id){
        return ((Activity) context).findViewById(id);
    }

    private WebView findWebView(int id){
        return ((Activity) context).findViewById(id);
    }

}
