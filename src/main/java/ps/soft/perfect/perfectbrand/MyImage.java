package ps.soft.perfect.perfectbrand;

import android.app.Activity;
import android.os.Bundle;

/**
 * Frame editor opened from SelectImage's frame button (btn_frame_edit). Screen still to be built.
 */
public class MyImage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
