/*
 * Shows a two-cell grid menu under a toolbar titled Manage Contacts. CustomGrid builds the cells
 * from the parallel name, images and BG arrays, whose index is the grid position. Tapping cell 0
 * runs three checks through X and opens Bulksms only if all of them pass. Cell 1 and the toolbar's
 * close icon both call onBackPressed.
 */
package ps.soft.perfect.perfectbrand;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class BulkOption extends AppCompatActivity {

    GridView btns_chooser;
    Toolbar toolbar;
    /**
     * name, images and BG must keep the same length and order, because the click handler picks
     * each cell by its index (0 or 1).
     */
    String[] name = {"Sms", "Back"};

    int[] images = {R.drawable.bulksmsicon, R.drawable.ni_back};
    private String[] BG = {"#A7C1F0", "#f0eaa7"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooser);
        // The default action bar is hidden because the toolbar from the included layout serves as
        // the title bar.
        getSupportActionBar().hide();

        btns_chooser = findViewById(R.id.btns_chooser);
        View v = findViewById(R.id.include);
        toolbar = v.findViewById(R.id.actionbar);
        toolbar.setTitle("Manage Contacts");


        toolbar.setNavigationIcon(R.drawable.close_drawer);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        CustomGrid customGrid = new CustomGrid(BulkOption.this, name, images, BG);
        btns_chooser.setAdapter(customGrid);
        btns_chooser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (position == 0) {

                    // The checks run in order and only the first failing one shows its toast.
                    // Bulksms opens only when CheckReg is true, xGetDemo is not expire, and the
                    // SoftValidity value differs from Renew ignoring case.
                    if (!X.CheckReg(BulkOption.this)) {
                        Toast.makeText(BulkOption.this, "Registration First....", Toast.LENGTH_SHORT).show();
                    } else if (X.xGetDemo(BulkOption.this, "Demo").equals("expire")) {
                        Toast.makeText(BulkOption.this, "Demo Expired....", Toast.LENGTH_SHORT).show();
                    } else if (X.xGetShardPreferenceVal(BulkOption.this, "SoftValidity", "Renew").equalsIgnoreCase("Renew")) {
                        Toast.makeText(BulkOption.this, "Renewal Pending....", Toast.LENGTH_SHORT).show();
                    } else {
                        X.GoToIntent(BulkOption.this, Bulksms.class);
                    }


                }

                if (position == 1) {
                    onBackPressed();
                }
            }
        });
    }
}
