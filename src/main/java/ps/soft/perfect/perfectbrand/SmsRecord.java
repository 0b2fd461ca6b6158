package ps.soft.perfect.perfectbrand;

import android.app.Activity;
import android.os.Bundle;

/**
 * List of the messages sent automatically (bare for now: its layout and behaviour come with its
 * own issue). MainActivity opens it.
 */
public class SmsRecord extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
