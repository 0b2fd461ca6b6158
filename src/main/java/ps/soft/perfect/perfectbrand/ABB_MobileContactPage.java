/*
 * Contact backup menu: onCreate builds a CustomGrid from the parallel arrays, and each tile opens
 * Add_NewCon, ContactList or Add_Backup, or closes the page.
 */
package ps.soft.perfect.perfectbrand;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Contact backup page opened from ChooserActivity ("Contact Backup", which checks the registration
 * first): the menu of the local contact list and its backup.
 */
public class ABB_MobileContactPage extends AppCompatActivity {
    Toolbar toolbar;

    GridView btns_chooser;

    /**
     * name, images and backgroundColors are matched by index, and onItemClick branches on the same
     * position.
     */
    String[] name = {"Add New Contact", "Contacts List", "Download From Backup", "Back"};

    int[] images = {R.drawable.xxaddnewcon, R.drawable.manage_contact, R.drawable.conbackup, R.drawable.ni_back};

    /**
     * One background colour string per tile, translucent white for all four.
     */
    private String[] backgroundColors = {"#90FFFFFF",
            "#90FFFFFF",
            "#90FFFFFF",
            "#90FFFFFF"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooser);

        btns_chooser = findViewById(R.id.btns_chooser);

        toolbar = findViewById(R.id.include).findViewById(R.id.actionbar);
        toolbar.setTitle("Contact Backup");
        // The close icon and the Back tile both call onBackPressed, so they leave the page the
        // same way.
        toolbar.setNavigationIcon(R.drawable.close_drawer);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        CustomGrid grid = new CustomGrid(ABB_MobileContactPage.this, name, images, backgroundColors);
        btns_chooser.setAdapter(grid);
        btns_chooser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The checks are separate ifs, but positions are exclusive, so only one branch
                // runs per click; a new tile needs a new position check.
                if (position == 0) {
                    X.GoToIntent(ABB_MobileContactPage.this, Add_NewCon.class);
                }
                if (position == 1) {
                    X.GoToIntent(ABB_MobileContactPage.this, ContactList.class);
                }
                if (position == 2) {
                    X.GoToIntent(ABB_MobileContactPage.this, Add_Backup.class);
                }
                if (position == 3) {
                    // The last tile closes this page and returns to whichever screen opened it.
                    onBackPressed();
                }
            }
        });
    }
}
