/*
 * Keeps one static, non-cancelable progress dialog with a transparent background, plus a toast
 * helper. Each constructor call replaces the shared dialog with one bound to the new context. As a
 * result, showProgress and stopProgress on any instance act on the most recently built dialog.
 */
package ps.soft.perfect.perfectbrand;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.Toast;

public class GlobalData {
    private static Dialog dialog;

    public GlobalData(Context ctx){
        dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_progress_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(false);
    }

    public void showProgress(){dialog.show();}

    public void stopProgress(){dialog.dismiss();}

    static void makeToast(String msg,Context context,int duration)
    {
        Toast.makeText(context, msg, duration).show();
    }
}
