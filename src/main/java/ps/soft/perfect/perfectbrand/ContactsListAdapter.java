/*
 * Builds the rows of a call-log style list from pipe-separated strings and copies a tapped entry
 * into the calling screen. getView splits each entry, uses the number as the name when the name is
 * blank or a null word, and picks an icon by call type. On a tap it splits the same entry again
 * and, depending on X.xActvityType, writes the values into views of the host Activity and
 * dismisses that screen's static dialog.
 */
package ps.soft.perfect.perfectbrand;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

class ContactsListAdapter extends ArrayAdapter<String> {
    private final Context context;
    private FrameLayout frameLayout1a;
    private final ArrayList<String> values;

    public ContactsListAdapter(Context context, ArrayList<String> values) {
        super(context, R.layout.country_list_item, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call; convertView is not reused.
        View rowView = inflater.inflate(R.layout.call_log, parent, false);

        TextView txtTimes        = rowView.findViewById(R.id.txtTimes);
        TextView txtMob          = rowView.findViewById(R.id.txtMob);
        TextView txtName         = rowView.findViewById(R.id.txtName);
        ImageView imgViewCall    = rowView.findViewById(R.id.imgViewCall);
        frameLayout1a            = rowView.findViewById(R.id.frameLayout1a);
        // each entry is "mobile|time|call type|name"
        String[] splitString     = values.get(position).split("[|]", -1);
        String Mobile            = splitString[0].trim();
        String Times             = splitString[1].trim();
        String CallsType         = splitString[2].trim();
        String UserName          = splitString[3].trim();


        if (UserName.equals("") || UserName.equals("null") || UserName.equals("NULL") || UserName.equals("Null")) {
            UserName = Mobile;
        }

        // Types "2" and "3" choose their own drawables. Type "1" and any other value keep the
        // default.
        String Image = "xx_inc";
        if (CallsType.equals("1")) {
            Image = "xx_inc";
        } else if (CallsType.equals("2")) {
            Image = "xx_out";
        } else if (CallsType.equals("3")) {
            Image = "xx_msd";
        }


        txtMob.setText(Mobile);
        txtTimes.setText(Times);
        txtName.setText(UserName);
        // The drawable is looked up by name at runtime; getIdentifier returns 0 when no drawable
        // has that name.
        imgViewCall.setImageResource(context.getResources().getIdentifier("drawable/" + Image, null, context.getPackageName()));


        frameLayout1a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String[] splitString = values.get(position).split("[|]", -1);
                String Mobile           = splitString[0].trim();
                String UserName         = splitString[3].trim();

                if (UserName.equals("") || UserName.equals("null") || UserName.equals("NULL") || UserName.equals("Null")) {
                    UserName = Mobile;
                }

                // Both checks run, and the context must be an Activity that shows the target
                // views. "+91" is removed wherever it appears, so "+919876543210" becomes
                // "9876543210". In the Whatsapp case the name goes into txtMob, which then gets a
                // 100-character limit, and the bare number goes into txtMobOld.
                if (X.xActvityType.equals("Whatsapp")) {
                    TextView txtMob = ((Activity) context).findViewById(R.id.txtMob);
                    TextView txtMobOld = ((Activity) context).findViewById(R.id.txtMobOld);
                    txtMob.setText(UserName.replace("+91", ""));
                    int maxLength = 100;
                    txtMob.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                    txtMobOld.setText(Mobile.replace("+91", ""));
                    Whatsapp.dialog.dismiss();
                }

                if (X.xActvityType.equals("MSM_Counter")) {
                    TextView txtMob = ((Activity) context).findViewById(R.id.txtMob);
                    txtMob.setText(Mobile.replace("+91", ""));
                    MSM_Counter.dialog.dismiss();
                }
            }
        });

        return rowView;
    }
}
