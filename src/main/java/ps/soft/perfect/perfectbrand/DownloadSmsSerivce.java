/*
 * Shows a full-screen progress dialog, works out where Psms.apk sits in a PerfectBrand folder on
 * external storage on the background thread, and then asks whether to install it. The calls run in
 * order: onPreExecute, then doInBackground, then onPostExecute. The progress dialog created in the
 * first step is closed only by one of the two buttons of the install prompt. The background step
 * only builds the path and creates the folder; it does not check that the file exists.
 */
package ps.soft.perfect.perfectbrand;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

class DownloadSmsSerivce extends AsyncTask<String, Void, File> {
    Context context;
    File app;
    int status=0;
    private Dialog progressDialog=null;

    TextView textView;
DownloadSmsSerivce(Context ctx){
    this.context=ctx;
}
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.d("PERFECT","On Pre Execute");
        progressDialog = new Dialog(context, android.R.style.Theme_Translucent);
        progressDialog.setContentView(R.layout.custom_progress_dialog);
        progressDialog.setCancelable(false);
        textView=progressDialog.findViewById(R.id.downloadtag);
        textView.setVisibility(View.VISIBLE);
        progressDialog.show();
    }

    @Override
    protected File doInBackground(String... strings) {
        Log.d("PERFECT","On do background");

        File appDirectory=new File(Environment.getExternalStorageDirectory().getPath()+"/PerfectBrand");
        // mkdir returns false when the folder already exists or cannot be made, and that result is
        // ignored, so the same File is returned either way.
        appDirectory.mkdir();
         app=new File(appDirectory, "Psms.apk");
        return  app;
    }
    @Override
    protected void onPostExecute(final File result)
    {
        super.onPostExecute(result);
        if (result!=null) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setTitle("Install Now");
            dialog.setCancelable(false);
            dialog.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Later closes the progress dialog and calls onCancelled directly; the task
                    // has already finished, so this only runs that callback.
                    progressDialog.dismiss();
                    onCancelled();
                }
            });
            dialog.setPositiveButton("Install", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
        progressDialog.cancel();
        try
        {
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N)
            {
                Log.d("UriPath file", result.toString());
                Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", result);
                Log.d("UriPath uri", apkUri.toString());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                // NEW_TASK is needed because the stored context may not be an Activity.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            else
            {
                Log.d("UriPath file", result.toString());
                Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(result), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
        catch (Exception ex)
        {
            // Any failure here, such as the file lying outside the provider's configured paths, is
            // only shown as a short toast.
            Toast.makeText(context,ex.getLocalizedMessage(),Toast.LENGTH_SHORT).show();
        }


                }
            });
            dialog.create().show();
        }

    }

}
