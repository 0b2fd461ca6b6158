package ps.soft.perfect.perfectbrand;

import android.app.Activity;
import android.os.Bundle;

/**
 * Contact backup page opened from ChooserActivity ("Contact Backup"). Screen still to be built.
 */
public class ABB_MobileContactPage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
