/*
 * Plain holder for one text view, one image view and two linear layouts, with no behaviour.
 */
package ps.soft.perfect.perfectbrand;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ForAgency_Holder {
    TextView TV1;
    ImageView IV1;
    LinearLayout LL1;
    LinearLayout LL2;
}
