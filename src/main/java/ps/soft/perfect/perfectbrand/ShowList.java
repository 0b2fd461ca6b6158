/*
 * Shows the images stored for the category and subcategory that the previous screen placed in
 * Common, and turns a tapped image into an editing session. onCreate() copies the selection from
 * Common, checks row counts and fills a grid from ImagesMaster. A tap opens a dialog for a
 * recipient line and an agency; its OK button stores the line in Common.tomr and calls
 * openEditor(). openEditor() loads the picture and a logo, each from a drawable resource or an
 * internal-storage JPEG, puts them in Common and starts SelectImage. TestOnImage() instead draws
 * text lines and the logo onto the picture and offers the result for sharing through a
 * FileProvider URI.
 */
package ps.soft.perfect.perfectbrand;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class ShowList extends Activity {
	private V_DBMain vivzHelper;
	/**
	 * Static copies of the Common selection, refreshed in every onCreate(), so all instances of
	 * this activity share them.
	 */
	private static String ImageSubCategory="";
	/**
	 * Image names in display order. The grid adapter holds this same list, and item clicks index
	 * into it by position.
	 */
	private ArrayList<String> ImagesList=new ArrayList<String>();  
	private static  String ImageCategory="";
	ImageView imagview1;	
	Toolbar toolbar;
	static ProgressDialog myPd_ring;
	
	 /**
	  * Returns a new bitmap with bmp1's size and config, bmp1 drawn at the origin and bmp2's
	  * top-left corner at (10, 755). With a 900 px tall base and a 128 px logo, the logo covers
	  * rows 755 to 882; any part past the edge is clipped.
	  */
	 private static Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
	        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
	        Canvas canvas = new Canvas(bmOverlay);
	        canvas.drawBitmap(bmp1, new Matrix(), null);
	        canvas.drawBitmap(bmp2, 10, 755, null);
	        return bmOverlay;
	    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		setContentView(R.layout.showlist);
		View mActionBarView = findViewById(R.id.toolbarlayout);
		toolbar = mActionBarView.findViewById(R.id.actionbar);  
		toolbar.setNavigationIcon(null);		
		toolbar.setTitle("Perfect Greetings");
		vivzHelper = new V_DBMain(this);
		GridView lv=findViewById(R.id.my_lists);
		int totalval=0;	ImagesList.clear();
		ImageCategory=Common.ImageCategory;
		ImageSubCategory=Common.ImageSubCategory;
		// Both checks run, so an empty table shows both toasts. When the selection has no rows, no
		// adapter is set, the grid stays empty and the click listener never fires.
		totalval=CountTotalImages();
		if(totalval==0){	ShowMsg("Please Download Data First....");}					
		totalval=CountTotalVals(ImageCategory, ImageSubCategory);
		if(totalval==0){	ShowMsg("Please Download "+ImageCategory +" Data First....");}else{
			imagesInList(ImageCategory, ImageSubCategory);
			ImageListAdapter adapter = new ImageListAdapter(this,ImagesList); 	
			lv.setAdapter(adapter);   
		}
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {   	
			  public void onItemClick(AdapterView<?> parent, final View view,   int position, long id) {
			   PrepSend(ImagesList.get(position)); 			  
			  }  
			 }); 

	}

	/**
	 * Opens a non-cancelable dialog for an optional recipient line and an agency before opening
	 * the editor on ImageName; Cancel closes it without changing anything.
	 */
	private void PrepSend(final String ImageName) {		
		final Dialog dialog = new Dialog(this);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(getLayoutInflater().inflate(R.layout.addfromto, null)); 
		dialog.setCancelable(false);
		final Spinner res_txt=dialog.findViewById(R.id.res_txt);
		final EditText to_txt=dialog.findViewById(R.id.to_txt);
		final Spinner agt_txt=dialog.findViewById(R.id.agt_txt);
		// The agency spinner is filled through the database helper before the dialog is shown.
		vivzHelper.AddAgencyCode(agt_txt,this);
		Button btnCancel = dialog.findViewById(R.id.btn_Clase);
		final Button btnOk = dialog.findViewById(R.id.btn_Ok);
		btnCancel.setOnClickListener(new View.OnClickListener() {	
			@Override public void onClick(View v) {   		  
			dialog.cancel();				
			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {   
				String tomr="";
				// The line is the selected res_txt item and the typed text joined by a comma;
				// "Dear" and "Team" give "Dear, Team". An empty text field gives an empty line,
				// whatever the spinner shows.
				if(to_txt.getText().toString().equals("")){tomr="";}else{tomr=res_txt.getSelectedItem().toString()+", "+to_txt.getText().toString();}
				// Stored in Common before openEditor() starts SelectImage.
				Common.tomr=tomr;
				final String frmAg=agt_txt.getSelectedItem().toString();
				String AgtDoClia_Name=Common.AgtDoClia_Name;
				String AgtDoClia_Deg=Common.AgtDoClia_Deg;
				String AgtDoClia_Mob=Common.AgtDoClia_Mob;
				String AgtDoClia_Mail=Common.AgtDoClia_Mail;
				openEditor(ImageName);
				dialog.cancel();				
			}
		});	
		dialog.show();
	} 

/**
 * Loads the picture named ImageName into Common.FrameImage and a logo into Common.MyLogo, then
 * starts SelectImage. When the picture cannot be loaded, it shows a message and returns before
 * setting either.
 */
private void openEditor(String ImageName) {   
	     X.ImageName = ImageName;
		 // getIdentifier returns 0 when no drawable has this name. The picture is then read from
		 // the internal file ImageName.jpg at its stored size, whereas a bundled drawable is
		 // scaled to 450 x 600.
		 int resId = getResources().getIdentifier(ImageName, "drawable", getPackageName());
	     Bitmap mutableBitmap;      
	        if(resId==0){mutableBitmap = null;	try (FileInputStream in = openFileInput(ImageName+".jpg")) {mutableBitmap = BitmapFactory.decodeStream(in);} catch (IOException e1) {}	}
	        else{mutableBitmap=BitmapFactory.decodeResource(getResources(), resId); mutableBitmap = Bitmap.createScaledBitmap(mutableBitmap, 450, 600,true);}
	        // A stored file that is missing or cannot be read leaves no picture: say so and open nothing.
	        if(mutableBitmap==null){ShowMsg("Image Not Found, Please Download Again....");return;}
			Bitmap.Config bitmapConfig = mutableBitmap.getConfig();
			if(bitmapConfig == null) {bitmapConfig = Bitmap.Config.ARGB_8888;}
			// copy(..., true) gives a mutable bitmap that can be drawn on. getConfig() can return
			// null for some formats, hence the ARGB_8888 fallback.
			mutableBitmap = mutableBitmap.copy(bitmapConfig, true);
			Common.FrameImage=mutableBitmap;     
	        Bitmap logo = null;
		      // The logo is looked up in this order: a MyLogo.jpg file in internal storage, then
		      // the comlogo drawable, then an internal comlogo.jpg file.
		      File f=getBaseContext().getFileStreamPath("MyLogo.jpg");
		      if(f.exists())
		      {try {logo = BitmapFactory.decodeStream(openFileInput("MyLogo.jpg"));} catch (IOException e) {}}
		      else
		      {
		    	  int logoId = getResources().getIdentifier("comlogo", "drawable", getPackageName());
			      if(logoId==0){
			    	  try {logo = BitmapFactory.decodeStream(openFileInput("comlogo.jpg"));} catch (IOException e1) {}
			      }
			      else{logo = BitmapFactory.decodeResource(getResources(), logoId);}
		      }
	        // The logo is scaled to 400 x 400 whatever its aspect ratio.
	        Common.MyLogo=Bitmap.createScaledBitmap(logo, 400, 400,true);  
	        Common.GType="G";
	        Intent i = new Intent(getApplicationContext(), SelectImage.class);
			// Common.FrameImage, Common.MyLogo, Common.GType and Common.tomr are all set before
			// this start.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("Exit me", true);
			startActivity(i);  
}
	   
/**
 * Builds a finished greeting without the editor. It loads the picture as openEditor() does but
 * scales drawables to 600 x 900, writes the text arguments onto a mutable copy, overlays the logo
 * and shows the result in a dialog whose Share button passes it to shareBitmap().
 */
public void TestOnImage( String ImageName, String AgtDoClia_Name,String AgtDoClia_Deg,String tomr,String AgtDoClia_Mob,String AgtDoClia_Mail){
	
	Bitmap im1;
	 int resId = getResources().getIdentifier(ImageName, "drawable", getPackageName());
     if(resId==0){im1 = null;try {im1 = BitmapFactory.decodeStream(openFileInput(ImageName+".jpg"));} catch (IOException e1) {}}
     else{im1=BitmapFactory.decodeResource(getResources(), resId); im1 = Bitmap.createScaledBitmap(im1, 600, 900,true);     }
	 Bitmap.Config bitmapConfig = im1.getConfig();
		if(bitmapConfig == null) {bitmapConfig = Bitmap.Config.ARGB_8888;}
    // addText draws straight into its bitmap, so it must receive this mutable copy rather than the
    // decoded im1.
    Bitmap im2=im1.copy(bitmapConfig, true);
// The y values are
// text baselines, and the lower lines sit 30 px apart from 778 to 868, fitted to the 600x900 size
// that bundled images are scaled to.
int TextCol=Color.WHITE;String Strk="No";int TestSize=30;
 // Only the first line sits near the top, at 30 px; the remaining lines shrink from 20 px down to
 // 17 px.
 addText( 70, 40,TextCol, TestSize, Typeface.BOLD, Strk, im2, AgtDoClia_Name);
 TestSize=20;
 addText( 145, 778,TextCol, TestSize, Typeface.BOLD, Strk, im2, AgtDoClia_Deg);  
TestSize=18; 
 addText( 145, 808,TextCol, TestSize, Typeface.BOLD, Strk, im2, tomr);
 TestSize=17;
 addText( 145, 838,TextCol, TestSize, Typeface.NORMAL, Strk, im2, "Mob. : "+AgtDoClia_Mob);
 addText( 145, 868,TextCol, TestSize, Typeface.NORMAL, Strk, im2, "Email : "+AgtDoClia_Mail);

 
 Bitmap imageA;		       
      // Uses the same logo lookup order as openEditor(); a failed read sets imageA to null.
      File f=getBaseContext().getFileStreamPath("MyLogo.jpg");
      if(f.exists())
      {try {imageA = BitmapFactory.decodeStream(openFileInput("MyLogo.jpg"));} catch (IOException e) {imageA=null;}}
      else
      {int logoId = getResources().getIdentifier("comlogo", "drawable", getPackageName());
      if(logoId==0){try {imageA = BitmapFactory.decodeStream(openFileInput("comlogo.jpg"));} catch (IOException e) {imageA=null;}}
      else{imageA = BitmapFactory.decodeResource(getResources(), logoId);}
      }

     // Logo scaled down and drawn over the bottom-left of the greeting
	Bitmap imageB = Bitmap.createScaledBitmap(imageA, 128, 128, true);
	   Bitmap tempBitmap = overlay(im2, imageB);  
	   final Bitmap copyReadyTempBitmap=tempBitmap;
		Dialog dialog = new Dialog(ShowList.this);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(getLayoutInflater().inflate(R.layout.dilog_show_image, null));  
		dialog.setCancelable(false);
		ImageView myimage=dialog.findViewById(R.id.myimage);
		myimage.setImageBitmap(tempBitmap);  
		Button btnCancel = dialog.findViewById(R.id.btn_Clase);
		final Button btnShare = dialog.findViewById(R.id.btn_Share);
		btnCancel.setOnClickListener(new View.OnClickListener() {			
			@Override public void onClick(View v) {
				dialog.cancel();				
			}
		});
		btnShare.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {  
				shareBitmap(copyReadyTempBitmap);
				dialog.cancel();				
			}
		});
		dialog.show();
}


/**
 * Draws one line into im2 with its baseline at y, using a fresh Canvas each call, so every call
 * changes the bitmap passed in. Strk "Yes" adds a 1 px white shadow shifted 1 px down; any other
 * value draws plain text.
 */
private void addText( int x, int y, int TextCol, int TestSize,int T_style, String Strk, Bitmap im2, String TesToPrint){
    Canvas canvas1 = new Canvas(im2); Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG); 
    paint.setColor(TextCol);	    		    
    paint.setTextSize(TestSize);	    	    
    paint.setTypeface(Typeface.create(Typeface.DEFAULT,T_style));
    if(Strk.equals("Yes")){float radius = 1;float dx = 0;float dy = 1;int color = Color.WHITE;paint.setShadowLayer(radius, dx, dy, color);}
    canvas1.drawText(TesToPrint, x, y, paint);	      
    }

	private void shareBitmap(Bitmap bitmap){//save bitmap to cache directory
		// nextDouble() lies in [0, 1), is multiplied by 10^10 and truncated; for example,
		// 0.123456789 gives PS1234567890.
		String fileName="PS"+String.valueOf((long) (new Random().nextDouble() * 10000000000L));
		try {
			File cachePath = new File(this.getCacheDir(), fileName+".png");
			FileOutputStream stream = new FileOutputStream(cachePath);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100 /*ignored for PNG*/, stream);
			stream.flush();
			stream.close();
			cachePath.setReadable(true,false);	     
			Intent intent = new Intent(Intent.ACTION_SEND);
			// FLAG_GRANT_READ_URI_PERMISSION lets the receiving app open the content URI.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// getUriForFile needs this authority to match a FileProvider declared for the app, and
			// the file to lie under a path that provider exposes; otherwise it throws. Any
			// exception in this block is only printed.
			intent.putExtra(Intent.EXTRA_STREAM,FileProvider.getUriForFile(this, "ps.soft.perfect.perfectbrand.fileprovider", cachePath));
			intent.setType("image/png");
			startActivity(Intent.createChooser(intent,"Share image using"));
		} catch (Exception ex) {ex.printStackTrace();}
	}
	
/**
 * count(*) returns one row, so the loop reads a single value.
 */
private int CountTotalImages(){
		int chkCount=0;
		SQLiteDatabase db=  vivzHelper.halper15012016.getWritableDatabase();		
		String sql="SELECT count(*) FROM ImagesMaster";
		Cursor cursor = db.rawQuery(sql, null ); 
		  if (cursor.moveToFirst()){do{chkCount = cursor.getInt(0);}
		       while (cursor.moveToNext());
		  }; cursor.close();
		db.close();			
		return chkCount;
	}
	
private void ShowMsg(String msg){
	Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
}

/**
 * Counts rows matching both values; the result is 0 when the pair has no row.
 */
private int CountTotalVals(String ImgCategory,String ImgSubCategory){
	int chkCount=0;
	SQLiteDatabase db=  vivzHelper.halper15012016.getWritableDatabase();		
	String sql="SELECT count(*) FROM ImagesMaster WHERE ImgCategory = ? and ImgSubCategory = ?";
	Cursor cursor = db.rawQuery(sql, new String[] { ImgCategory,ImgSubCategory });  
	  if (cursor.moveToFirst()){do{chkCount = cursor.getInt(0);}
	       while (cursor.moveToNext());
	  }; cursor.close();
	db.close();			
	return chkCount;
}

/**
 * Appends matching names to ImagesList without clearing it; onCreate() clears the list first.
 * SUBSTR(ImgName,5,15) skips the first four characters and CAST keeps the leading digits, so a
 * name like IMG_0042 sorts as 42, highest first. A name whose fifth character is not a digit casts
 * to 0 and sorts after positive numbers.
 */
private void imagesInList(String ImgCategory, String ImgSubCategory) {
	SQLiteDatabase db=  vivzHelper.halper15012016.getWritableDatabase();		
	String sql="SELECT ImgName FROM ImagesMaster WHERE ImgCategory = ? and ImgSubCategory = ? ORDER BY CAST(SUBSTR(ImgName,5,15) as integer) DESC";
	Cursor cursor = db.rawQuery(sql, new String[] { ImgCategory,ImgSubCategory });   
	  if (cursor.moveToFirst())
	  {
	   do
	   {
		   ImagesList.add(cursor.getString(0));
	   }
	       while (cursor.moveToNext());
	  }; cursor.close();
	db.close();		
}
	private void BackIntent() {
		this.onBackPressed();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the Back key and sends it through BackIntent(); other keys keep the default
		// handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:	BackIntent();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
	/**
	 * Grid adapter over the same ImagesList object; each cell shows the image named by its entry.
	 */
	class ImageListAdapter extends ArrayAdapter<String> {
		private final Activity context;
		private final ArrayList<String> newString;

		ImageListAdapter(Activity context,  ArrayList<String> newString) {
			super(context, R.layout.list_views, newString);
			this.context = context;
			this.newString = newString;
		}
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// A new row is inflated on every call, and the view argument is not used. A drawable
			// appears at its resource size and a stored JPEG at full decoded size. A read failure
			// leaves the cell's image empty.
			LayoutInflater inflater = context.getLayoutInflater(); 
			View rowView = inflater.inflate(R.layout.list_views, null, true); 
			ImageView imageView = rowView.findViewById(R.id.myimage);
			String ls = newString.get(position);
			int resId = getResources().getIdentifier(ls, "drawable", getPackageName());
	      if(resId==0){try (FileInputStream in = openFileInput(ls+".jpg")) {imageView.setImageBitmap(BitmapFactory.decodeStream(in));} catch (IOException e) {}}
	      else{imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), resId));}   	

			return rowView;	};
	}
}
