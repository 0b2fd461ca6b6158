/*
 * Downloads greeting images listed in a remote index into the app's private storage and records
 * each one in the ImagesMaster table. The start button runs the GetImages task. On a background
 * thread it reads index lines of the form name|category|subcategory|type and counts the images
 * that are neither bundled drawables nor saved files. It then fetches each missing image, saves it
 * as PNG or JPEG, and inserts a table row when none has that name. Progress text goes through the
 * static StatusMsg to the static myPd_ring dialog via changeMessage, and the final status is shown
 * as a toast.
 */
package ps.soft.perfect.perfectbrand;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class Dowload_Greetings extends Activity implements View.OnClickListener {

    private Button btnStart;
    private Button btnBack;
    private V_DBMain vivzHelper;
    private ArrayList<String> ImagesList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_greetings);
        vivzHelper = new V_DBMain(this);
        btnStart = findViewById(R.id.btnStart);
        btnBack = findViewById(R.id.btnBack);

        Toolbar toolbar = findViewById(R.id.toolbar).findViewById(R.id.actionbar);
        toolbar.setTitle("Download Greetings");
        toolbar.setNavigationIcon(null);

        SetOn_ClickListener();
    }

    private void SetOn_ClickListener() {
        btnStart.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btnStart) {
            downloadImages();
        } else if (v == btnBack) {
            BackIntent();
        }
    }
    /**
     * Sets Common.TypeofActivity, returns to ABB_GreetingsPage with FLAG_ACTIVITY_CLEAR_TOP, and
     * finishes this screen.
     */
    private void BackIntent() {
        Common.TypeofActivity = "GreetingsPage";
        Intent intent = new Intent(getApplicationContext(), ABB_GreetingsPage.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Exit me", true);
        startActivity(intent);
        finish();
    }
    private void downloadImages() {
        new GetImages(Dowload_Greetings.this).execute();
    }

    /**
     * The format follows the file name: ".png" gives PNG, anything else gives JPEG at quality 90.
     * If the bitmap is null or writing fails, the catch deletes the file, so imageExists reports
     * it missing and it is fetched again on the next run.
     */
    private void saveImage(Bitmap bm, String filename) {

        try (FileOutputStream out = openFileOutput(filename, Context.MODE_PRIVATE)) {
            if (filename.contains(".png"))
                bm.compress(Bitmap.CompressFormat.PNG, 90, out);
            else
                bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
            // no part-written file is left, so the next download fetches the image again
            deleteFile(filename);
        }
    }

    /**
     * Returns how many ImagesMaster rows have this ImgName. The query yields a single count row.
     * The database is opened and closed on each call.
     */
    private int FindImage(String ImgName) {

        SQLiteDatabase db = vivzHelper.halper15012016.getWritableDatabase();
        String countQuery = "SELECT count(*) FROM ImagesMaster WHERE ImgName = ?";
        Cursor cursor = db.rawQuery(countQuery, new String[]{ImgName});
        int count = 0;
        if (cursor.moveToFirst()) {
            do {
                count = cursor.getInt(0); // here you are getting total count
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return count;
    }

    /**
     * Static so that the static changeMessage runnable can reach the dialog and the text set by
     * the background task.
     */
    private static ProgressDialog myPd_ring;
    private static String StatusMsg = "";

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BackIntent();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected class GetImages extends AsyncTask<String, Integer, String> {

        ProgressDialog dialog = new ProgressDialog(Dowload_Greetings.this);

        private Context context;

        private GetImages(Context c) {
            this.context = c;
        }

        /**
         * An image counts as present if a drawable resource with this name exists or a file with
         * this name is in the app's files directory.
         */
        boolean imageExists(String Img_Name) {

            int id = getResources().getIdentifier(Img_Name, "drawable", getPackageName());
            if (id != 0)
                return true;
            else {
                return getBaseContext().getFileStreamPath(Img_Name)
                        .exists();

            }
        }

        boolean isNetworkAvailable(Context c) {
            ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getActiveNetworkInfo() != null
                    && cm.getActiveNetworkInfo().isConnected();
        }

        /**
         * Works in two passes: first it reads and counts the whole index, then it downloads and
         * records each entry in order.
         */
        @Override
        protected String doInBackground(String... args) {
            int ImgCount = 0, ImgDownload = 0;
            ImagesList.clear();
            try {
                URL textUrl = new URL("http://www.greetings-server.example/Greetings/image.txt");
                BufferedReader bufferReader = new BufferedReader(new InputStreamReader(textUrl.openStream()));
                String line;
                // each line: name|category|subcategory|type
                while ((line = bufferReader.readLine()) != null) {
                    // A limit of -1 keeps trailing empty fields, so "a|b|c|" still has four. Lines
                    // with fewer fields, or whose name contains '/', are skipped, because
                    // openFileOutput does not accept a path separator.
                    String[] split = line.split("[|]", -1);
                    if (split.length < 4 || split[0].indexOf('/') >= 0)
                        continue;
                    String fileName = split[0];
                    // A type containing "_png" gives a ".png" name, and any other type gives
                    // ".jpg". For example, type "card_png" turns name "x" into "x.png".
                    fileName = fileName + (split[3].contains("_png") ? ".png" : ".jpg");
                    if (!imageExists(fileName))
                        ImgCount++;
                    ImagesList.add(line);
                }
                bufferReader.close();
            } catch (MalformedURLException exception) {
                if (exception.getLocalizedMessage() != null) {
                    Log.d("DownloadGret", exception.getLocalizedMessage());
                } else {
                    Log.d("DownloadGret", "Error on catch 146 Malformed Exception");
                }
            } catch (IOException exception) {
                if (exception.getLocalizedMessage() != null) {
                    Log.d("DownloadGret", exception.getLocalizedMessage());
                } else {
                    Log.d("DownloadGret", "Error on catch 154 I/O Exception");

                }
                // If reading the index fails, the task ends before anything is downloaded. A
                // MalformedURLException is caught first and falls through with whatever lines were
                // read.
                StatusMsg = "Server Not Responding...";
                return "Not Complete";
            }
            StatusMsg = "Total " + ImgCount + " New Images Found.";
            runOnUiThread(changeMessage);
            for (int i = 0; i < ImagesList.size(); i++) {

                String line = ImagesList.get(i);
                String[] split = line.split("[|]", -1);
                String ImageName = split[0];
                String Category = split[1];
                String SubCategory = split[2];
                String Type = split[3];
                String ImgType = Type.contains("_png") ? ".png" : ".jpg";

                try {
                    // Existence is checked again before each download, and ImgDownload counts only
                    // the images actually fetched, so the message reads like "3 Images Download
                    // From 10.".
                    if (!imageExists(ImageName + ImgType)) {
                        ImgDownload++;
                        URL url = new URL("http://www.greetings-server.example/Greetings/" + ImageName + ImgType);
                        // Connectivity is checked before each download. If the connection is lost,
                        // the task stops at once with "Internet Not Working...".
                        if (isNetworkAvailable(context)) {
                            InputStream in = url.openConnection().getInputStream();
                            Bitmap bm = BitmapFactory.decodeStream(in);
                            in.close();
                            saveImage(bm, ImageName + ImgType);
                            StatusMsg = ImgDownload + " Images Download From " + ImgCount + ".";
                            runOnUiThread(changeMessage);
                        } else {
                            StatusMsg = "Internet Not Working...";
                            return "Not Complete";
                        }
                    }

                    // A table row is added when none has this name, whether the image was just
                    // fetched or was already present.
                    if (FindImage(ImageName) == 0) {
                        SQLiteDatabase db = vivzHelper.halper15012016.getWritableDatabase();

                        // Create a new map of values, where column names are the keys
                        ContentValues values = new ContentValues();
                        values.put("ImgName", ImageName);
                        values.put("ImgCategory", Category);
                        values.put("ImgSubCategory", SubCategory);
                        values.put("ImgType", Type);
                        db.insert("ImagesMaster", null, values);
                    }
                } catch (final Exception e1) {
                    if (e1.getLocalizedMessage()!=null){
                        Log.d("DownloadGret", e1.getLocalizedMessage());
                    }else {
                        Log.d("DownloadGret", "Error on catch 196 Exception");
                    }
                }
            }
            StatusMsg = "Images Downloading Complete..";
            return "Complated";
        }

        /**
         * Creates and shows the static dialog on the UI thread before doInBackground starts,
         * because changeMessage writes into it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myPd_ring = new ProgressDialog(Dowload_Greetings.this);
            myPd_ring.setMessage("Please Wait....");
            myPd_ring.setCanceledOnTouchOutside(false);
            myPd_ring.setCancelable(true);
            myPd_ring.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            myPd_ring.show();
        }

        @Override
        protected void onCancelled() {
            if (myPd_ring.isShowing()) {
                myPd_ring.dismiss();
            }
            super.onCancelled();
            cancel(true);
        }

        /**
         * Shows StatusMsg as it was last set, whether by success or by an early stop.
         */
        @Override
        protected void onPostExecute(String result) {
            myPd_ring.dismiss();
            Toast.makeText(Dowload_Greetings.this, StatusMsg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The background thread posts this through runOnUiThread so the dialog text changes on the UI
     * thread.
     */
    private static Runnable changeMessage = new Runnable() {
        @Override
        public void run() {
            myPd_ring.setMessage(StatusMsg);
        }
    };

}
