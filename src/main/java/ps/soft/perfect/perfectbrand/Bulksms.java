package ps.soft.perfect.perfectbrand;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Bulk SMS contact picker. Display starts it with the extra "Name" = "Block" and reads the picked
 * contacts from BulkSmsAdapter.named / numberd when it returns RESULT_OK. Screen still to be built.
 */
public class Bulksms extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
