/*
 * Shows a seven-tile grid of greeting categories and, for a chosen category, lists its
 * sub-categories from the local ImagesMaster table before opening ShowListEditable. Tile positions
 * 0 to 6 line up with the parallel image, name and BG arrays and with the cases of the click
 * switch. A category tap writes the shared static Common.ImageCategory, then checks the demo flag,
 * then the image count. Only a full version with at least one image reaches PrepSend, which later
 * writes Common.ImageSubCategory before starting the next screen. Each query opens and closes its
 * own database connection.
 */
package ps.soft.perfect.perfectbrand;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

public class EditableGreeting extends Activity {
    private V_DBMain vivzHelper;
    GridView gridView;
    Toolbar toolbar;
    /**
     * The three arrays must keep the same length and order, since CustomGrid receives them
     * together and the switch below maps each position to a category.
     */
    int[] image={R.drawable.xxxbirthday,R.drawable.xxxanivers,R.drawable.xxxcong,R.drawable.xxxspecial,R.drawable.xxxoccasion,
            R.drawable.xxxthanks,R.drawable.ni_back};
    String[] name={"Birthday","Anniversary","Congratulations","Special Day","Occasions","Thanks","Back"};
    String[] BG={"#90FFFFFF","#90FFFFFF","#90FFFFFF","#90FFFFFF","#90FFFFFF","#90FFFFFF","#90FFFFFF"};
    private ArrayList<String> SubCatList= new ArrayList<>();

    private static final String PREFS_D = "MyPreferencesFile";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editable_greetings);

        vivzHelper = new V_DBMain(this);

        toolbar= findViewById(R.id.toolbar).findViewById(R.id.actionbar);
        toolbar.setTitle("Editable Greetings");
        toolbar.setNavigationIcon(null);


        gridView=findViewById(R.id.grid);
        CustomGrid customgrid=new CustomGrid(this,name,image,BG);
        gridView.setAdapter(customgrid);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                switch(i)
                {
                    case 0:
                        // Some stored category keys differ from the tile labels (Congratulation,
                        // SpecialDay, ThankYou). They are matched in the database after "_png" is
                        // appended, so each must equal the stored ImgCategory value minus that
                        // suffix.
                        Common.ImageCategory="Birthday";

                        // Demo returns 0 for the demo version, so the demo check wins over the
                        // image count and no query runs for demo users.
                        if (Demo()==0)
                        {
                            Toast.makeText(EditableGreeting.this, "This Is Demo Version...", Toast.LENGTH_LONG).show();
                        }
                        else if (CountImage(Common.ImageCategory) == 0) {
                            Toast.makeText(EditableGreeting.this, Common.ImageCategory + " images Not Found,Please Download Greetings First...", Toast.LENGTH_LONG).show();
                            // With no images in the category, the toast is followed by opening the
                            // download screen.
                            showDownload();
                        } else {
                            // PrepSend receives the suffixed key, unlike CountImage, which adds
                            // the suffix itself.
                            PrepSend(Common.ImageCategory + "_png");
                        }

                        break;

                    case 1:
                        Common.ImageCategory="Anniversary";
                        if (Demo()==0)
                        {
                            Toast.makeText(EditableGreeting.this, "This Is Demo Version...", Toast.LENGTH_LONG).show();
                        }
                        else if (CountImage(Common.ImageCategory) == 0) {
                            Toast.makeText(EditableGreeting.this, Common.ImageCategory + " images Not Found,Please Download Greetings First...", Toast.LENGTH_LONG).show();
                            showDownload();
                        }
                        else
                        {
                            PrepSend(Common.ImageCategory + "_png");
                        }
                        break;

                    case 2:

                        Common.ImageCategory="Congratulation";
                        if (Demo()==0)
                        {
                            Toast.makeText(EditableGreeting.this, "This Is Demo Version...", Toast.LENGTH_LONG).show();
                        }
                        else if (CountImage(Common.ImageCategory) == 0) {
                            Toast.makeText(EditableGreeting.this, Common.ImageCategory + " images Not Found,Please Download Greetings First...", Toast.LENGTH_LONG).show();
                            showDownload();
                        }
                        else
                        {
                            PrepSend(Common.ImageCategory + "_png");
                        }
                        break;

                    case 3:

                        Common.ImageCategory="SpecialDay";
                        if (Demo()==0)
                        {
                            Toast.makeText(EditableGreeting.this, "This Is Demo Version...", Toast.LENGTH_LONG).show();
                        }
                        else if (CountImage(Common.ImageCategory) == 0) {
                            Toast.makeText(EditableGreeting.this, Common.ImageCategory + " images Not Found,Please Download Greetings First...", Toast.LENGTH_LONG).show();
                            showDownload();
                        }
                        else
                        {
                            PrepSend(Common.ImageCategory + "_png");
                        }
                        break;

                    case 4:

                        Common.ImageCategory="Occasions";
                        if (Demo()==0)
                        {
                            Toast.makeText(EditableGreeting.this, "This Is Demo Version...", Toast.LENGTH_LONG).show();
                        }
                        else if (CountImage(Common.ImageCategory) == 0) {
                            Toast.makeText(EditableGreeting.this, Common.ImageCategory + " images Not Found,Please Download Greetings First...", Toast.LENGTH_LONG).show();
                            showDownload();
                        }
                        else
                        {
                            PrepSend(Common.ImageCategory + "_png");
                        }

                        break;

                    case 5:

                        Common.ImageCategory="ThankYou";
                        if (Demo()==0)
                        {
                            Toast.makeText(EditableGreeting.this, "This Is Demo Version...", Toast.LENGTH_LONG).show();
                        }
                        else if (CountImage(Common.ImageCategory) == 0) {
                            Toast.makeText(EditableGreeting.this, Common.ImageCategory + " images Not Found,Please Download Greetings First...", Toast.LENGTH_LONG).show();
                            showDownload();
                        }
                        else
                        {
                            PrepSend(Common.ImageCategory + "_png");
                        }
                        break;

                    case 6:
                        // The Back tile behaves like the hardware back key.
                        BackIntent();
                        break;

                }
            }
        });

    }

    private void showDownload() {
        Intent i=new Intent(EditableGreeting.this,Dowload_Greetings.class);
        startActivity(i);
    }

    private void PrepSend(String catname) {
        // The list is a field reused by every call and read by the row click listener, so it is
        // emptied first so that sub-categories from an earlier category do not pile up.
        SubCatList.clear();
        SQLiteDatabase db = vivzHelper.halper15012016.getWritableDatabase();
        String sql= "SELECT DISTINCT(ImgSubCategory) FROM ImagesMaster WHERE ImgCategory = ? " +
                "ORDER BY ImgSubCategory ASC";
        Cursor cursor = db.rawQuery(sql, new String[]{catname});

        if (cursor.moveToFirst()) {
            do {
                final String subcatname = cursor.getString(0);
                // A space is put before each capital letter and the suffix is removed, so
                // "HappyBirthday_png" becomes " Happy Birthday" with a leading space. The stored
                // spelling Geranal is then shown as General.
                String splitCat = subcatname.replaceAll("([A-Z])", " $1").replace("_png","");
                SubCatList.add(splitCat.replace("Geranal","General"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, SubCatList);
        final Dialog dia=new Dialog(EditableGreeting.this);
        // requestFeature must come before setContentView, or the window rejects it.
        dia.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dia.setContentView(getLayoutInflater().inflate(R.layout.show_subcat, null));
        ListView listView = dia.findViewById(R.id.lv_pol);
        dia.findViewById(R.id.SA_LL).setVisibility(View.GONE);
        listView.setBackgroundColor(getResources().getColor(R.color.golden_light));
        dia.findViewById(R.id.l45_LL).setBackgroundColor(getResources().getColor(R.color.gold));
        dia.findViewById(R.id.btnlayout).setBackgroundColor(getResources().getColor(R.color.gold));
        dia.setCancelable(true);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Reverses the display transform: spaces are removed, General goes back to Geranal
                // and "_png" is added again, so " General Wishes" becomes "GeranalWishes_png". The
                // round trip holds only for stored names without spaces and without the word
                // General.
                Common.ImageSubCategory = SubCatList.get(position).replace(" ","").replace("General", "Geranal")+"_png";
                // The sub-category is stored before the next screen starts, and the dialog is
                // closed afterwards.
                GoIntent();
                dia.cancel();

            }
        });
        Button btnCancle = dia.findViewById(R.id.btn_Cancle);
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dia.cancel();
            }
        });
        dia.show();
    }

    /**
     * Returns the number of ImagesMaster rows whose ImgCategory equals the bare name plus "_png".
     * count(*) yields a single row; 0 is returned if the cursor has none.
     */
    private int CountImage(String catname)
    {
        catname = catname+"_png";
        SQLiteDatabase db = vivzHelper.halper15012016.getWritableDatabase();
        String sql= "SELECT count(*) FROM ImagesMaster WHERE ImgCategory = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{catname});
        int totimages = 0;
        if (cursor.moveToFirst())
        {
            do {
                 totimages = cursor.getInt(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return totimages;
    }


    /**
     * Reads PC_D from the private MyPreferencesFile. "Y" means demo and gives 0; any other value,
     * including the default "N" when the key is missing, gives 1.
     */
    private int Demo(){
        SharedPreferences prefs = getSharedPreferences(PREFS_D, MODE_PRIVATE);
        String PhoneCat = prefs.getString("PC_D", "N");
        if (PhoneCat.equals("Y"))
            return 0;
        else
            return 1;
    }

    private void GoIntent() {
        Intent intent = new Intent(getApplicationContext(),ShowListEditable.class);
        // If ShowListEditable is already in the task, CLEAR_TOP clears the activities above it.
        // The only extra passed is "Exit me"; the chosen category travels through Common.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Exit me", true);
        startActivity(intent);

    }


    private void BackIntent() {
        onBackPressed();
    }
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch(keyCode)
    {
        // The back key is consumed here and routed through BackIntent, so the Back tile and the
        // key behave the same.
        case KeyEvent.KEYCODE_BACK:
            BackIntent();
            return true;
    }
    return super.onKeyDown(keyCode, event);
}
}
