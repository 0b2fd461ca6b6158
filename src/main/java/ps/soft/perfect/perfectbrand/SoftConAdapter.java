/*
 * Binds rows of '|'-separated contact strings to list items that show name, mobile and category,
 * with call and WhatsApp buttons. getView splits each row string. The WhatsApp button builds a
 * message from stored preferences, AskOption asks whether to include it, and SendMsg opens a
 * WhatsApp chat for the number. The call button dials directly, but only when CALL_PHONE is
 * already granted.
 */
package ps.soft.perfect.perfectbrand;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.net.URLEncoder;
import java.util.ArrayList;

class SoftConAdapter extends ArrayAdapter<String> {
    private static FrameLayout frameLayout1a;
    private final Context context;
    /**
     * This is the same list reference handed to ArrayAdapter, and the click handlers read it again
     * when tapped.
     */
    private final ArrayList<String> values;


    public SoftConAdapter(Context context, ArrayList<String> values) {
        super(context, R.layout.country_list_item, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh softcal row is inflated on every call and convertView is not reused, so rows
        // come from this layout rather than the one passed to super.
        View rowView = inflater.inflate(R.layout.softcal, parent, false);
        TextView txtName = rowView.findViewById(R.id.txtName);
        TextView txtMob = rowView.findViewById(R.id.txtMob);
        TextView txtCat = rowView.findViewById(R.id.txtCat);
        ImageView btnWhatsapp = rowView.findViewById(R.id.btnWhatsapp);
        ImageView btnCall = rowView.findViewById(R.id.btnCall);
        String item = values.get(position);
        // Row format: name|mobile|category|id
        String[] fields = item.split("[|]", -1);
        // The -1 limit keeps trailing empty fields, so "Ann|123||" still gives four entries. A row
        // with fewer than three '|' separators throws ArrayIndexOutOfBoundsException at fields[3].
        String xName = fields[0].trim();
        String xMob = fields[1].trim();
        String xCat = fields[2].trim();
        String xID = fields[3].trim();
        txtName.setText(xName);
        txtMob.setText(xMob);
        txtCat.setText("Cat : " + xCat);

        btnWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is looked up again from position at click time, so the number comes from
                // the list's current contents, not from the values shown when the row was bound.
                String item = values.get(position);
                String[] fields = item.split("[|]", -1);
                String xMob = fields[1].trim();
                // Reads two stored preferences, falling back to their defaults. X.YourIDs
                // transforms the first, and the second is appended right after it to form the link
                // parameter.
                String xYou = X.xGetShardPreferenceVal(context, "SMSSendMob", "00000000");
                String xBusiness = X.xGetShardPreferenceVal(context, "SMSSendBissines", "N");
                String MSG ="Dear Sir/Madam,\n Please Open My Webpage \n Click Here : http://brand-pages.example/LIC/?a=" + X.YourIDs(xYou) + xBusiness;
                // AskOption only builds the dialog; show() here displays it.
                SoftConAdapter.this.AskOption(context, xMob,MSG).show();
            }
        });
        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String item = values.get(position);
                String[] fields = item.split("[|]", -1);
                String xMob = fields[1].trim();
                try {
                    // Without CALL_PHONE the tap does nothing: no permission request and no
                    // message. ACTION_CALL places the call without a dialer confirmation step.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    } else {
                        context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + xMob)));
                    }
                } catch (Exception exception) {
                    Toast.makeText(context, "Your call has failed...", Toast.LENGTH_LONG).show();
                    exception.printStackTrace();
                }
            }
        });

        return rowView;
    }
    /**
     * Both answers open the WhatsApp chat. Yes pre-fills MSG, while No passes an empty text so the
     * chat opens with nothing typed.
     */
    private AlertDialog AskOption(final Context context, final String xMobile, final String MSG) {
        return new AlertDialog.Builder(context).setMessage("Do you want to Add Profile").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SendMsg(xMobile,context,MSG);
                dialog.dismiss();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SendMsg(xMobile,context,"");
                dialog.dismiss();
            }
        }).create();
    }

    private void SendMsg(String xMob, Context context,String xMSG) {
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent i = new Intent(Intent.ACTION_VIEW);
            // Only spaces are removed from the number before +91 is put in front, so "98765 43210"
            // gives phone=+919876543210. URLEncoder turns the message's spaces into '+' and its
            // newlines into %0A.
            String url = "https://api.whatsapp.com/send?phone=" + "+91" + xMob.replace(" ", "") + "&text=" + URLEncoder.encode(xMSG, "UTF-8");
            i.setPackage("com.whatsapp");
            i.setData(Uri.parse(url));
            // If no WhatsApp activity resolves, nothing happens at all; the catch below only
            // covers thrown exceptions.
            if (i.resolveActivity(packageManager) != null) {
                context.startActivity(i);
            }
        } catch (Exception e) {
            X.massege("WhatsApp not Installed", context);
        }
    }
}
