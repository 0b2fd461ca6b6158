/*
 * Lists countries from "dialling code,region code" strings. Each row shows the country's display
 * name, the code and a flag drawable named after the region. Tapping a row copies the flag, code
 * and name into views of the host Activity and dismisses the static Whatsapp dialog.
 */
package ps.soft.perfect.perfectbrand;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

class CountriesListAdapter extends ArrayAdapter<String> {
    private final Context context;
    private final String[] values;
    private LinearLayout ll_id;

    public CountriesListAdapter(Context context, String[] values) {
        super(context, R.layout.country_list_item, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call; convertView is ignored.
        View rowView = inflater.inflate(R.layout.country_list_item, parent, false);
        TextView txtViewCountryName = rowView.findViewById(R.id.txtViewCountryName);
        TextView txtViewCountryCode = rowView.findViewById(R.id.txtViewCountryCode);
        ll_id = rowView.findViewById(R.id.ll_id);
        ImageView imgViewFlag = rowView.findViewById(R.id.imgViewFlag);
        // Part 0 is the dialling code and part 1 the region. For "91,IN" the name line shows the
        // display name of IN followed by " (IN)", and the code line shows " +91".
        String[] splitString = values[position].split(",");
        txtViewCountryName.setText(GetCountryName(splitString[1]).trim() + " (" + splitString[1].trim().toUpperCase() + ")");
        txtViewCountryCode.setText(" +" + splitString[0].trim());
        String uri;
        // "do" is a reserved word, so that flag drawable is named "dos"
        if (splitString[1].trim().toLowerCase().equals("do")) {
            uri = "dos";
        } else {
            uri = splitString[1].trim().toLowerCase();
        }
        imgViewFlag.setImageResource(context.getResources().getIdentifier("drawable/" + uri, null, context.getPackageName()));

        ll_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The entry is split again, and the same "dos" mapping keeps the chosen flag the
                // same as the row's flag. For "91,IN", conName becomes "IN +91" and conCode
                // becomes "+91".
                String[] splitString = values[position].split(",");

                String uri = splitString[1].trim().toLowerCase().equals("do") ? "dos" : splitString[1].trim().toLowerCase();
                ImageView img_con = ((Activity) context).findViewById(R.id.img_con);
                TextView conName = ((Activity) context).findViewById(R.id.conName);
                TextView conCode = ((Activity) context).findViewById(R.id.con_cod);
                img_con.setImageResource(context.getResources().getIdentifier("drawable/" + uri, null, context.getPackageName()));
                conName.setText(splitString[1].trim().toUpperCase() + " +" + splitString[0].trim().toUpperCase());
                conCode.setText("+" + splitString[0].trim().toUpperCase());


                Whatsapp.dialog.dismiss();
            }
        });

        return rowView;
    }

    private String GetCountryName(String CountryCode) {


        // A Locale with an empty language and only this region gives a country name written in the
        // default locale's language.
        Locale loc = new Locale("", CountryCode);
        return loc.getDisplayCountry().trim();

    }
}
