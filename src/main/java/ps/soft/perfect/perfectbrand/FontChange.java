/*
 * Applies one asset font to every text view found by walking a view tree from the given root.
 */
package ps.soft.perfect.perfectbrand;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

public class FontChange {

    public static void setfont(Context context, View v, String font)
    {
        try
        {
            // Groups are only walked, never styled themselves. Each child is handled by a
            // recursive call with its own try, so a failure on one leaf does not stop its
            // siblings.
            if (v instanceof ViewGroup)
            {
                for(int i=0;i<((ViewGroup) v).getChildCount();i++)
                {
                    setfont(context,((ViewGroup) v).getChildAt(i),font);
                }
            }
            else
            {
                // Button, EditText and CheckBox all extend TextView, so any of them is styled by
                // this first branch.
                if (v instanceof TextView)
                {
                    ((TextView)v).setTypeface(Typeface.createFromAsset(context.getAssets(),font));
                }
                else if (v instanceof  Button)
                {
                    ((Button)v).setTypeface(Typeface.createFromAsset(context.getAssets(),font));
                }
                else if (v instanceof EditText)
                {
                    ((EditText)v).setTypeface(Typeface.createFromAsset(context.getAssets(),font));
                }
                else if (v instanceof CheckBox)
                {
                    ((CheckBox)v).setTypeface(Typeface.createFromAsset(context.getAssets(),font));
                }
            }

        }
        catch (Exception e)
        {
            // A font path that cannot be loaded ends up here, and the view keeps its current
            // typeface.
            e.printStackTrace();
        }
    }
}
