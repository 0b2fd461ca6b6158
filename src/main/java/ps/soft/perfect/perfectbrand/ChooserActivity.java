/*
 * Shows a four-tile grid menu for contact tasks and sends each tap to another screen. onCreate
 * loads the layout, hides the theme's action bar in favour of a toolbar from an included layout
 * whose navigation icon goes back, then binds a CustomGrid adapter built from three parallel
 * arrays. Taps are handled by position: positions 0 to 2 run the same three checks in the same
 * order before opening their own activity, and position 3 acts like the back button.
 */
package ps.soft.perfect.perfectbrand;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class ChooserActivity extends AppCompatActivity {
    Toolbar toolbar;

    GridView btns_chooser;

    /**
     * name, images and backgroundColors are parallel arrays, where index i of each describes tile
     * i; the click handler's positions 0 to 3 rely on this order, so reordering one array means
     * reordering the others and the handler too.
     */
    String[] name = {"Add New Contact", "Block Contact\n(New or Old)", "Contact Backup", "Back"};

    int[] images = {R.drawable.xxaddnewcon, R.drawable.manage_contact, R.drawable.conbackup, R.drawable.ni_back};

    /**
     * Every tile uses the same colour string, in #AARRGGBB form.
     */
    private String[] backgroundColors = {"#90FFFFFF",
            "#90FFFFFF",
            "#90FFFFFF",
            "#90FFFFFF"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooser);
        // Hiding the theme's bar leaves the toolbar found below as the only title bar on screen.
        getSupportActionBar().hide();

        btns_chooser = findViewById(R.id.btns_chooser);

        // The toolbar is looked up inside the included view, so both the include id and the
        // actionbar id must exist in activity_chooser.
        toolbar = findViewById(R.id.include).findViewById(R.id.actionbar);
        toolbar.setTitle("Manage Contacts");
        toolbar.setNavigationIcon(R.drawable.close_drawer);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        CustomGrid grid = new CustomGrid(ChooserActivity.this, name, images, backgroundColors);
        btns_chooser.setAdapter(grid);
        btns_chooser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Items 0-2 open a page only when registered, not an expired demo and not pending renewal
                if (i == 0) {
                    // A failing check shows a toast and returns early, so the later checks and the
                    // navigation never run.
                    if (!X.CheckReg(ChooserActivity.this)) {
                        Toast.makeText(ChooserActivity.this, "Registration First....", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // equals here is case-sensitive, unlike the equalsIgnoreCase used for
                    // SoftValidity, so a stored "Expire" would not block while "RENEW" would.
                    if (X.xGetDemo(ChooserActivity.this, "Demo").equals("expire")) {
                        Toast.makeText(ChooserActivity.this, "Demo Expired....", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (X.xGetShardPreferenceVal(ChooserActivity.this, "SoftValidity", "Renew").equalsIgnoreCase("Renew")) {
                        Toast.makeText(ChooserActivity.this, "Renewal Pending....", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    X.GoToIntent(ChooserActivity.this, MSM_Counter.class);
                }

                // These are separate if blocks rather than else-if, but i has one value per tap,
                // so only one block matches.
                if (i == 1) {
                    if (!X.CheckReg(ChooserActivity.this)) {
                        Toast.makeText(ChooserActivity.this, "Registration First....", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (X.xGetDemo(ChooserActivity.this, "Demo").equals("expire")) {
                        Toast.makeText(ChooserActivity.this, "Demo Expired....", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (X.xGetShardPreferenceVal(ChooserActivity.this, "SoftValidity", "Renew").equalsIgnoreCase("Renew")) {
                        Toast.makeText(ChooserActivity.this, "Renewal Pending....", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    X.GoToIntent(ChooserActivity.this, Display.class);
                }

                if (i == 2) {
                    if (!X.CheckReg(ChooserActivity.this)) {
                        Toast.makeText(ChooserActivity.this, "Registration First....", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (X.xGetDemo(ChooserActivity.this, "Demo").equals("expire")) {
                        Toast.makeText(ChooserActivity.this, "Demo Expired....", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (X.xGetShardPreferenceVal(ChooserActivity.this, "SoftValidity", "Renew").equalsIgnoreCase("Renew")) {
                        Toast.makeText(ChooserActivity.this, "Renewal Pending....", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    X.GoToIntent(ChooserActivity.this, ABB_MobileContactPage.class);
                }

                // The Back tile skips every check and does the same as the toolbar's navigation
                // icon.
                if (i == 3) {
                    onBackPressed();
                }
            }
        });
    }
}
