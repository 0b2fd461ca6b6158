package ps.soft.perfect.A_PG;

import android.app.Activity;
import android.os.Bundle;

/**
 * Video maker, opened from MainActivity's "Create Video" tile. Only the screen itself for now.
 */
public class FFMpgActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
