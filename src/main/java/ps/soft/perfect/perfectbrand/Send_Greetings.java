/*
 * Shows a nine-cell grid of greeting categories. For a chosen category it shows a dialog of that
 * category's subcategories, read from the ImagesMaster table, and then opens ShowList. A tap first
 * checks a stored preference through Demo(), then counts the category's rows with CountImage().
 * With no rows it opens Dowload_Greetings; otherwise PrepSend() lists the subcategories. The
 * chosen category and subcategory reach ShowList through the static Common.ImageCategory and
 * Common.ImageSubCategory fields, so both must be set before GoIntent() starts it.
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

public class Send_Greetings extends Activity {
	private V_DBMain vivzHelper;
	/**
	 * Display labels for the open subcategory dialog. The dialog's click handler indexes this list
	 * by row position, so it must keep the adapter's order; PrepSend() clears it before each
	 * refill.
	 */
	private ArrayList<String> SubCatList=new ArrayList<String>();
	/**
	 * Name of the private SharedPreferences file that Demo() reads its flag from.
	 */
	private static final String PREFS_D = "MyPreferencesFile";	
	Toolbar toolbar;  
	GridView gridView;
	/**
	 * image, name and BG are parallel nine-entry arrays handed to CustomGrid. Grid position i uses
	 * entry i of each, and the switch below relies on the same order, with position 8 being Back.
	 */
	int[] image = {
			R.drawable.xxxbirthday, R.drawable.xxxanivers,R.drawable.xxxfestival,R.drawable.xxxspecial,
			R.drawable.xxxcong,R.drawable.xxxsorry,R.drawable.xxxoccasion,R.drawable.xxxthanks,R.drawable.ni_back };
	String[] name = {"Birthday","Anniversary","Festival","Special Day","Congratulations","Sorry","Occasions","Thanks",	"Back"   };
	String[] BG = {"#90FFFFFF","#90FFFFFF", "#90FFFFFF","#90FFFFFF", "#90FFFFFF", "#90FFFFFF","#90FFFFFF", "#90FFFFFF","#90FFFFFF"   };
	
	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_greetings);
		vivzHelper=new V_DBMain(this);
		View mActionBarView = findViewById(R.id.toolbarlayout);
		toolbar = mActionBarView.findViewById(R.id.actionbar);  		
		toolbar.setTitle("Perfect Greetings");	
		toolbar.setNavigationIcon(null);	
		gridView = findViewById(R.id.grid);
		CustomGrid adapterViewAndroid = new CustomGrid(Send_Greetings.this,name, image,BG);
		gridView.setAdapter(adapterViewAndroid);
		// Each category case sets Common.ImageCategory, stops in demo mode, sends the user to
		// download when the category has no rows, and otherwise lists its subcategories. The
		// stored strings are the ImgCategory values queried, and some differ from the grid labels;
		// cell 4 shows Congratulations but queries Congratulation.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
				switch (i) {
				case 0:	
					Common.ImageCategory="Birthday"; 
					if(Demo()==0){Toast.makeText(Send_Greetings.this, "This Is Demo Version...", Toast.LENGTH_LONG).show();}else{
						if(CountImage(Common.ImageCategory)==0){
						Toast.makeText(Send_Greetings.this, Common.ImageCategory+" images Not Found,Please Download Greetings First...", Toast.LENGTH_LONG).show();
						showDownload();
						}else{PrepSend(Common.ImageCategory);}
					}			
					
					break;	
				case 1:		
					Common.ImageCategory="Anniversary";	
					if(Demo()==0){Toast.makeText(Send_Greetings.this, "This Is Demo Version...", Toast.LENGTH_LONG).show();}else{
						if(CountImage(Common.ImageCategory)==0){
						Toast.makeText(Send_Greetings.this, Common.ImageCategory+" images Not Found,Please Download Greetings First...", Toast.LENGTH_LONG).show();
						showDownload();
						}else{PrepSend(Common.ImageCategory);}
					}			
					
					break;	
				case 2:		
					Common.ImageCategory="Festival";		
					if(Demo()==0){Toast.makeText(Send_Greetings.this, "This Is Demo Version...", Toast.LENGTH_LONG).show();}else{
						if(CountImage(Common.ImageCategory)==0){
						Toast.makeText(Send_Greetings.this, Common.ImageCategory+" images Not Found,Please Download Greetings First...", Toast.LENGTH_LONG).show();
						showDownload();
						}else{PrepSend(Common.ImageCategory);}
					}			
					
					break;	
				case 3:	
					Common.ImageCategory="SpecialDay";
					if(Demo()==0){Toast.makeText(Send_Greetings.this, "This Is Demo Version...", Toast.LENGTH_LONG).show();}else{
						if(CountImage(Common.ImageCategory)==0){
						Toast.makeText(Send_Greetings.this, Common.ImageCategory+" images Not Found,Please Download Greetings First...", Toast.LENGTH_LONG).show();
						showDownload();
						}else{PrepSend(Common.ImageCategory);}
					}			
								
					
					break;	
				case 4:
					Common.ImageCategory="Congratulation";
					if(Demo()==0){Toast.makeText(Send_Greetings.this, "This Is Demo Version...", Toast.LENGTH_LONG).show();}else{
						if(CountImage(Common.ImageCategory)==0){
						Toast.makeText(Send_Greetings.this, Common.ImageCategory+" images Not Found,Please Download Greetings First...", Toast.LENGTH_LONG).show();
						showDownload();
						}else{PrepSend(Common.ImageCategory);}
					}			
									
					
				break;
				case 5:
					Common.ImageCategory="Sorry";
					if(Demo()==0){Toast.makeText(Send_Greetings.this, "This Is Demo Version...", Toast.LENGTH_LONG).show();}else{
						if(CountImage(Common.ImageCategory)==0){
						Toast.makeText(Send_Greetings.this, Common.ImageCategory+" images Not Found,Please Download Greetings First...", Toast.LENGTH_LONG).show();
						showDownload();
						}else{PrepSend(Common.ImageCategory);}
					}			
									
					
				break;
				case 6:
					Common.ImageCategory="Occasions";
					if(Demo()==0){Toast.makeText(Send_Greetings.this, "This Is Demo Version...", Toast.LENGTH_LONG).show();}else{
						if(CountImage(Common.ImageCategory)==0){
						Toast.makeText(Send_Greetings.this, Common.ImageCategory+" images Not Found,Please Download Greetings First...", Toast.LENGTH_LONG).show();
						showDownload();
						}else{PrepSend(Common.ImageCategory);}
					}			
									
					
				break;
				case 7:
					Common.ImageCategory="ThankYou";
					if(Demo()==0){Toast.makeText(Send_Greetings.this, "This Is Demo Version...", Toast.LENGTH_LONG).show();}else{
						if(CountImage(Common.ImageCategory)==0){
						Toast.makeText(Send_Greetings.this, Common.ImageCategory+" images Not Found,Please Download Greetings First...", Toast.LENGTH_LONG).show();
						showDownload();
						}else{PrepSend(Common.ImageCategory);}
					}			
									
					
				break;
			
			// The last cell takes the same path as the Back key.
			case 8:
					BackIntent();
				break;
				}
			}
		}); 	
	}

	
	/**
	 * Reached only when the tapped category has no rows in ImagesMaster.
	 */
	private void showDownload() {
		Intent intent =new Intent(Send_Greetings.this,Dowload_Greetings.class);
		startActivity(intent);
	}


	/**
	 * Fills SubCatList with the category's distinct subcategories in ascending order and shows
	 * them in a non-cancelable dialog. Tapping a row stores the subcategory and opens ShowList,
	 * while Cancel only closes the dialog. With no rows the dialog still opens, with an empty
	 * list.
	 */
	private void PrepSend(String category){
		SubCatList.clear();
		// The database is closed at the end of this method, as in CountImage(), so each call opens
		// it again through the helper.
		SQLiteDatabase db=  vivzHelper.halper15012016.getWritableDatabase();		
		String sql="SELECT DISTINCT(ImgSubCategory) FROM ImagesMaster WHERE ImgCategory = ? ORDER BY ImgSubCategory ASC";
		Cursor cursor = db.rawQuery(sql, new String[] { category }); 

		  if (cursor.moveToFirst())
		  {
		   do
		   {
			   String label=cursor.getString(0);
				// Inserts a space before every capital letter. For example, GeranalWishes becomes
				// " Geranal Wishes" (with a leading space), and the next line turns that into "
				// General Wishes".
				label=	label.replaceAll("([A-Z])", " $1");
				   label=label.replace("Geranal","General");
				SubCatList.add(label);
		   }
		       while (cursor.moveToNext());
		  }; cursor.close();
		db.close();
		
		final ArrayAdapter adapter = new ArrayAdapter(this,
				  android.R.layout.simple_list_item_1, SubCatList);
		// requestFeature must run before setContentView; once content is set, the window throws.
		final Dialog dialog = new Dialog(this);dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(getLayoutInflater().inflate(R.layout.show_subcat, null));  
		dialog.setCancelable(false);
		ListView listView=dialog.findViewById(R.id.lv_pol);
		dialog.findViewById(R.id.SA_LL).setVisibility(View.GONE);
		listView.setBackgroundColor(getResources().getColor(R.color.golden_light));
		dialog.findViewById(R.id.l45_LL).setBackgroundColor(getResources().getColor(R.color.gold));
		dialog.findViewById(R.id.btnlayout).setBackgroundColor(getResources().getColor(R.color.gold));	
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,	int position, long id) {
					String label=SubCatList.get(position);
					// Reverses the label transform so the value matches ImgSubCategory in the
					// table: dropping every space and mapping General back gives " General Wishes"
					// -> GeranalWishes. This must happen before GoIntent(), because ShowList reads
					// Common.ImageSubCategory in its onCreate.
					Common.ImageSubCategory=label.replace(" ","").replace("General", "Geranal");     
					GoIntent();  
				dialog.cancel();
			}
		});
		final Button btnCancel = dialog.findViewById(R.id.btn_Cancle);		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				dialog.cancel();				
			}
		});

		dialog.show(); 
	}
/**
 * count(*) yields exactly one row, so the loop reads a single value; an unknown category gives 0.
 */
private int CountImage(String category){
		int chkCount=0;
		SQLiteDatabase db=  vivzHelper.halper15012016.getWritableDatabase();		
		String sql="SELECT count(*) FROM ImagesMaster WHERE ImgCategory = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { category }); 
		  if (cursor.moveToFirst()){do{chkCount = cursor.getInt(0);}
		       while (cursor.moveToNext());
		  }; cursor.close();
		db.close();			
		return chkCount;
	}
/**
 * Returns 0 only when the stored PC_D value is "Y". A missing key defaults to "N" and, like any
 * other value, gives 1. Callers treat 0 as demo mode and go no further.
 */
private int Demo(){
	int valC=0;	
	SharedPreferences settings =  getSharedPreferences(PREFS_D,Activity.MODE_PRIVATE);  	
	String PC_D = settings.getString("PC_D", "N");
	if(PC_D.equals("Y")){valC=0;}else{valC=1;}
	return valC;
}
	
	private void BackIntent() {
		this.onBackPressed();		
	}
	/**
	 * With CLEAR_TOP, if a ShowList is already in the task, the activities above it are cleared
	 * instead of a further copy being stacked.
	 */
	private void GoIntent() {
		Intent i = new Intent(getApplicationContext(), ShowList.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("Exit me", true);
		startActivity(i);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:	BackIntent();

			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
}
