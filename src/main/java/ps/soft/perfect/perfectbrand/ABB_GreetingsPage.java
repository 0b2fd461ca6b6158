/*
 * Menu of greetings actions: onCreate builds a CustomGrid from the three parallel arrays and sends
 * each tile to its screen through X.GoToIntent.
 */
package ps.soft.perfect.perfectbrand;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.widget.Toolbar;

/**
 * Greetings menu opened from MainActivity (behind its gates), and the page Dowload_Greetings goes
 * back to: a grid of Greetings, Editable Greetings, Download Greetings and Back.
 */
public class ABB_GreetingsPage extends Activity {

    /**
     * Toolbar found inside the included action bar layout; it shows the title only.
     */
    Toolbar toolbar;

    GridView btns_chooser;

    /**
     * name, images and BG are read by grid position, and onItemClick branches on that position.
     */
    String[] name = {"Greetings", "Editable Greetings", "Download Greetings", "Back"};

    int[] images = {R.drawable.greetings, R.drawable.edit_pen, R.drawable.xxxx_nb_down, R.drawable.ni_back};

    /**
     * All four tiles share the same translucent white background, given one colour string per
     * tile.
     */
    private String[] BG = {"#90FFFFFF", "#90FFFFFF", "#90FFFFFF", "#90FFFFFF"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooser);

        btns_chooser = findViewById(R.id.btns_chooser);
        toolbar = findViewById(R.id.include).findViewById(R.id.actionbar);
        toolbar.setTitle("Greetings");
        // The toolbar gets no navigation icon, so the Back tile is this page's way out besides the
        // system back button.
        toolbar.setNavigationIcon(null);

        CustomGrid grid = new CustomGrid(ABB_GreetingsPage.this, name, images, BG);
        btns_chooser.setAdapter(grid);
        btns_chooser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions 0 to 3 follow the order of name; adding a tile means adding a case
                // here as well.
                switch (i) {
                    case 0:
                        X.GoToIntent(ABB_GreetingsPage.this, Send_Greetings.class);
                        break;
                    case 1:
                        X.GoToIntent(ABB_GreetingsPage.this, EditableGreeting.class);
                        break;
                    case 2:
                        X.GoToIntent(ABB_GreetingsPage.this, Dowload_Greetings.class);
                        break;
                    case 3:
                        // The Back tile behaves exactly like the system back key.
                        onBackPressed();
                        break;
                }
            }
        });
    }
}
