/*
 * Spinner adapter that shows each font label in the font it names, for both the closed view and
 * the drop-down rows. getView and getDropDownView both go through getCustomView. That method
 * inflates the given row layout once per new row, caches its label view in a RecordHolder tag, and
 * on reuse reads the holder back from the tag. The label text then picks an asset font from a
 * fixed table of "Normal" and "Text Style 1" to "Text Style 18".
 */
package ps.soft.perfect.perfectbrand;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

class FontCustomAdapter extends ArrayAdapter
{
    private Context mContext;
    LayoutInflater inflater;
    private int layoutResourceId;
    private ArrayList<String> data = new ArrayList<String>();
    private Typeface tf;

    /**
     * Caches the label view found in a row, so recycled rows skip findViewById.
     */
    static class RecordHolder {
        TextView fontName;
    }

    /**
     * The context must be an Activity, because rows are inflated through its layout inflater. The
     * given layout must contain txt_FontName.
     */
    public FontCustomAdapter(Context context, int layoutResourceId,
                             ArrayList<String> data) {
        super(context, layoutResourceId, data);
        mContext = context;
        this.data = data;
        this.layoutResourceId = layoutResourceId;
    }

    /**
     * Holder for the row being bound at the moment; it is overwritten on every call and only read
     * within that call.
     */
    private RecordHolder holder = null;
    SpinnerModel tempValues=null;
    public Resources res;

    // Dropdown rows use the same font-styled layout as the selected view.
    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        return getCustomView(position, cnvtView, prnt);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return getCustomView(position, convertView, parent);
    }

    private View getCustomView(int position, View row, ViewGroup parent)
    {
        View r = row;

        // A null row means there is nothing to recycle, so a new one is inflated with attachToRoot
        // false, leaving it to the parent to add the row.
        if(r == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            r = inflater.inflate(layoutResourceId, parent, false);
            holder = new RecordHolder();
            holder.fontName = r.findViewById(R.id.txt_FontName);
            r.setTag(holder);
        } else {
            holder = (RecordHolder) r.getTag();
        }

        // The list is read by position, so position must be below the data size.
        holder.fontName.setText(data.get(position));

        // The switch is keyed on the text just set. A label with no case leaves whatever typeface
        // the row already has; for a recycled row, that is the font of the item it showed before.
        switch (holder.fontName.getText().toString())
        {
            case "Normal":
                // Every bind loads a new Typeface from assets; tf is overwritten each time and
                // holds only the last one loaded.
                tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/robotoregular.ttf");
                holder.fontName.setTypeface(tf);
                break;
            case "Text Style 1":
                tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/font1.otf");
                holder.fontName.setTypeface(tf);
                break;
            case "Text Style 2":
                tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/font2.ttf");
                holder.fontName.setTypeface(tf);
                break;
            case "Text Style 3":
                // Label numbers are not file numbers: Text Style 3 loads font4.ttf and Text Style
                // 9 loads calibri.ttf, so new entries must be added by label, not by counting
                // files.
                tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/font4.ttf");
                holder.fontName.setTypeface(tf);
                break;
            case "Text Style 4":
                tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/font5.otf");
                holder.fontName.setTypeface(tf);
                break;
            case "Text Style 5":
                tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/font6.ttf");
                holder.fontName.setTypeface(tf);
                break;
            case "Text Style 6":
                tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/font7.ttf");
                holder.fontName.setTypeface(tf);
                break;
            case "Text Style 7":
                tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/font8.ttf");
                holder.fontName.setTypeface(tf);
                break;
            case "Text Style 8":
                tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/font9.ttf");
                holder.fontName.setTypeface(tf);
                break;
            case "Text Style 9":
                tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/calibri.ttf");
                holder.fontName.setTypeface(tf);
                break;
            case "Text Style 10":
                tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/essai.ttf");
                holder.fontName.setTypeface(tf);
                break;
            case "Text Style 11":
                tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/arial_reg.ttf");
                holder.fontName.setTypeface(tf);
                break;
            case "Text Style 12":
                tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/lobster.ttf");
                holder.fontName.setTypeface(tf);
                break;
            case "Text Style 13":
                tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/arial_black.ttf");
                holder.fontName.setTypeface(tf);
                break;
            case "Text Style 14":
                tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/ebrima.ttf");
                holder.fontName.setTypeface(tf);
                break;
            case "Text Style 15":
                tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/font15.ttf");
                holder.fontName.setTypeface(tf);
                break;
            case "Text Style 16":
                tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/font16.ttf");
                holder.fontName.setTypeface(tf);
                break;
            case "Text Style 17":
                tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/font17.ttf");
                holder.fontName.setTypeface(tf);
                break;
            case "Text Style 18":
                tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/font18.ttf");
                holder.fontName.setTypeface(tf);
                break;
        }

        return r;
    }

}
