package ps.soft.perfect.perfectbrand;

import android.app.Activity;
import android.os.Bundle;

/**
 * Greetings page opened from MainActivity, and the page Dowload_Greetings goes back to. Screen still
 * to be built.
 */
public class ABB_GreetingsPage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
