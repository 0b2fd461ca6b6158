/*
 * Lists the pictures of one category as a grid and turns a tapped picture into an editable
 * greeting. onCreate takes the category from Common, adds "_png", counts and loads matching names
 * from the ImagesMaster table into ImagesList, and binds that list to the grid. A tap opens a
 * dialog that sets Common.tomr and then calls openEditor. openEditor loads the picture and a logo
 * into Common's static fields and starts SelectImage. TestOnImage, addText, overlay and
 * shareBitmap draw text and a logo onto a picture, preview it and share it as a PNG.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

public class ShowListEditable extends Activity
{

	Toolbar toolbar;

	V_DBMain vivzHelper;

	/**
	 * Static, so every instance shares them; onCreate sets both before any query uses them.
	 */
	static String ImageCategory = "", ImageSubCategory = "";
	/**
	 * The adapter is given this same list object, and item clicks index into it, so grid positions
	 * and list positions match.
	 */
	public ArrayList<String> ImagesList = new ArrayList<String>();


	ImageView imagview1;
	static ProgressDialog myPd_ring;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.showlist);
		vivzHelper = new V_DBMain(this);
		toolbar = findViewById(R.id.toolbarlayout).findViewById(R.id.actionbar);
		toolbar.setNavigationIcon(null);
		toolbar.setTitle("Editable Greetings");

		GridView listView = findViewById(R.id.my_lists);
		// imagesInList only appends, so the list is emptied before it is filled.
		ImagesList.clear();
		// For example, a Common.ImageCategory of "Diwali" is queried as "Diwali_png", and that
		// suffixed name also appears in the toast below.
		ImageCategory = Common.ImageCategory + "_png";
		ImageSubCategory = Common.ImageSubCategory;

		// The two checks are independent: with an empty table both toasts show, and a category
		// with no rows leaves the grid without an adapter.
		if (CountTotalImages() == 0) {
			ShowMsg("Please Download Data First....");
		}
		if (CountTotalVals(ImageCategory, ImageSubCategory) == 0) {
			ShowMsg("Please Download " + ImageCategory + " Data First....");
		} else {

			imagesInList(ImageCategory, ImageSubCategory);

			ImageListAdapter adapter = new ImageListAdapter(ShowListEditable.this, ImagesList);
			listView.setAdapter(adapter);

		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// Passes the stored image name, not the view, so the dialog and editor work from
				// the database value.
				PrepSend(ImagesList.get(position));
			}
		});

	}

	/**
	 * Asks for the recipient details in a modal dialog; only the OK button goes on to openEditor.
	 */
	public void PrepSend(final String ImageName) {
		// custom dialog
		final Dialog dialog = new Dialog(this);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(getLayoutInflater().inflate(R.layout.addfromto, null));
		// Back cannot dismiss it, so only the Close and OK buttons end the dialog.
		dialog.setCancelable(false);

		final Spinner res_txt = dialog.findViewById(R.id.res_txt);

		final EditText to_txt = dialog.findViewById(R.id.to_txt);

		final Spinner agt_txt = dialog.findViewById(R.id.agt_txt);
		vivzHelper.AddAgencyCode(agt_txt, ShowListEditable.this);

		Button dialogButton = dialog

		.findViewById(R.id.btn_Clase);

		Button btnOk = dialog

		.findViewById(R.id.btn_Ok);

		dialogButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.cancel();

			}

		});

		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String tpname;
				String tpmob;
				String tpdegn, tpemail;
				// An empty "to" field clears Common.tomr and ignores the spinner; otherwise, for
				// example, "Dear" and "Ravi" give "Dear, Ravi".
				if (!to_txt.getText().toString().equals("")) {
					Common.tomr = res_txt.getSelectedItem().toString() + ", "
							+ to_txt.getText().toString();
				} else {
					Common.tomr = "";
				}

				tpdegn = agt_txt.getSelectedItem().toString();
				tpname = Common.AgtDoClia_Name;
				tpdegn = Common.AgtDoClia_Deg;
				tpmob = Common.AgtDoClia_Mob;
				tpemail = Common.AgtDoClia_Mail;
				// The editor activity is started first and the dialog is dismissed afterwards.
				openEditor(ImageName);
				dialog.cancel();

			}

		});

		dialog.show();

	}

	/**
	 * Resolves the picture by name, first as a drawable, which is scaled to 450x600, and otherwise
	 * as "<name>.png" in the app's files, left at its own size. It stores a mutable copy in
	 * Common.FrameImage and a 400x400 logo in Common.MyLogo, sets Common.GType to "EG", and opens
	 * SelectImage.
	 */
	public void openEditor(String imagenm) {
		Bitmap bitmap = null;
		Bitmap coverpic1 = null;
		int resID = getResources().getIdentifier(imagenm, "drawable",
				getPackageName());
		// getIdentifier returns 0 when no drawable has that name, which sends the lookup to the
		// private file.
		if (resID == 0) {
			try (FileInputStream in = openFileInput(imagenm + ".png")) {
				coverpic1 = BitmapFactory
						.decodeStream(in);
			} catch (IOException e) {
				// getLocalizedMessage can be null, and Log.e is given a fixed text in that case.
				if (e.getLocalizedMessage() != null)
					Log.e("ShowListEditable", e.getLocalizedMessage());
				else
					Log.e("ShowListEditable", "Error");
			}
		} else {
			coverpic1 = BitmapFactory.decodeResource(getResources(), resID);
			coverpic1 = Bitmap.createScaledBitmap(coverpic1, 450, 600, true);
		}
		// A png that is missing or cannot be read leaves no picture: say so and open nothing.
		if (coverpic1 == null) {
			ShowMsg("Image Not Found, Please Download Again....");
			return;
		}
		Bitmap.Config bitmapConfig = coverpic1.getConfig();
		// set default bitmap config if none
		if (bitmapConfig == null) {
			bitmapConfig = Bitmap.Config.ARGB_8888;
		}
		// resource bitmaps are imutable, 
		// so we need to convert it to mutable one
		coverpic1 = coverpic1.copy(bitmapConfig, true);
		Common.FrameImage = coverpic1;
		// Both are reset so the logo lookup below starts from nothing.
		resID = 0;
		bitmap = null;
		// Logo order: a "MyLogo.jpg" file in the app's files first, then a "comlogo" drawable,
		// then a "comlogo.jpg" file.
		if (getBaseContext().getFileStreamPath("MyLogo.jpg").exists()) {
			try (FileInputStream in = openFileInput("MyLogo.jpg")) {
				bitmap = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
			}
		} else {
			resID = getResources().getIdentifier("comlogo", "drawable",
					getPackageName());
			if (resID == 0) {
				try (FileInputStream in = openFileInput("comlogo.jpg")) {
					bitmap = BitmapFactory.decodeStream(in);
				} catch (IOException e) {
				}
			} else {
				bitmap = BitmapFactory.decodeResource(getResources(), resID);
			}
		}
		bitmap = Bitmap.createScaledBitmap(bitmap, 400, 400, true);
		Common.MyLogo = bitmap;
		Common.GType = "EG";
		Intent i = new Intent(getApplicationContext(), SelectImage.class);
		// The "Exit me" extra travels with the intent and is read by SelectImage.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("Exit me", true);
		startActivity(i);
	}

	/**
	 * Builds a finished card and previews it. The picture is found in the same order as in
	 * openEditor, but a drawable is scaled to 600x900. The name, designation, index, mobile and
	 * email are drawn on it in place, and a 128x128 logo is laid over it. A dialog then offers
	 * Close or Share.
	 */
	public void TestOnImage(String imagenm, String tpname, String tpdegn,
			String tpidx, String tpmob, String tpemail) {
		Bitmap coverpic1 = null;
		int resID = getResources().getIdentifier(imagenm, "drawable",
				getPackageName());
		if (resID == 0) {
			try {
				coverpic1 = BitmapFactory.decodeStream(openFileInput(imagenm + ".png"));
			} catch (IOException e) {
			}
		} else {
			coverpic1 = BitmapFactory.decodeResource(getResources(), resID);
			coverpic1 = Bitmap.createScaledBitmap(coverpic1, 600, 900, true);
		}
		Bitmap.Config bitmapConfig = coverpic1.getConfig();
		// set default bitmap config if none
		if (bitmapConfig == null) {
			bitmapConfig = Bitmap.Config.ARGB_8888;
		}
		// resource bitmaps are imutable, 
		// so we need to convert it to mutable one
		coverpic1 = coverpic1.copy(bitmapConfig, true);

		// y is the text baseline, and the lower lines step down
		// by 30 px from 778.
		addText(70, 40, Color.WHITE, 30, Typeface.BOLD, "No", coverpic1, tpname);
		// All four lower lines start at x 145, just right of the logo, which spans x 10 to 138.
		addText(145, 778, Color.WHITE, 20, Typeface.BOLD, "No", coverpic1, tpdegn);
		addText(145, 808, Color.WHITE, 18, Typeface.BOLD, "No", coverpic1, tpidx);
		addText(145, 838, Color.WHITE, 17, Typeface.NORMAL, "No", coverpic1, "Mob. : "
				+ tpmob);
		addText(145, 868, Color.WHITE, 17, Typeface.NORMAL, "No", coverpic1, "Email : "
				+ tpemail);

		Bitmap logo = null;
		if (getBaseContext().getFileStreamPath("MyLogo.jpg").exists()) {
			try {
				logo = BitmapFactory.decodeStream(openFileInput("MyLogo.jpg"));
			} catch (IOException e) {
			}
		} else {
			resID = getResources().getIdentifier("comlogo", "drawable",
					getPackageName());
			if (resID == 0) {
				try {
					logo = BitmapFactory.decodeStream(openFileInput("comlogo.jpg"));
				} catch (IOException e) {

				}
			} else {
				logo = BitmapFactory.decodeResource(getResources(), resID);
			}
		}
		// At 128 px and placed at y 755 by overlay, the logo covers y 755 to 883, alongside the
		// text lines whose baselines run from 778 to 868.
		logo = Bitmap.createScaledBitmap(logo, 128, 128, true);
		final Bitmap finalBitmap = overlay(coverpic1, logo);
		// custom dialog
		final Dialog dialog = new Dialog(this);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(getLayoutInflater().inflate(R.layout.dilog_show_image, null));

		dialog.setCancelable(false);
		ImageView imageview = dialog.findViewById(R.id.myimage);
		imageview.setImageBitmap(finalBitmap); // Set the bitmap
		Button dialogButton = dialog
		.findViewById(R.id.btn_Clase);
		Button btnShare = dialog
		.findViewById(R.id.btn_Share);
		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		btnShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The composed bitmap is shared before the dialog is dismissed.
				shareBitmap(finalBitmap);
				dialog.cancel();
			}
		});
		dialog.show();
	}

	/**
	 * Draws one line of text directly onto the given bitmap, which must be mutable for a Canvas to
	 * wrap it. Only the exact string "Yes" turns on the shadow; every call here passes "No".
	 */
	public void addText(int mTextLeftPadding, int mTextTopPadding,
			int mTextColor, int mTextSize, int mTextStyle, String mTextShadow,
			Bitmap mOriginalPostBitmap, String StrValue) {
		Canvas canvas = new Canvas(mOriginalPostBitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(mTextColor);
		paint.setTextSize(mTextSize);
		// mTextStyle is a Typeface style constant such as BOLD or NORMAL, applied to the default
		// family.
		paint.setTypeface(Typeface.create(Typeface.DEFAULT, mTextStyle));
		if (mTextShadow.equals("Yes")) {
			paint.setShadowLayer(1f, 0f, 1f, Color.WHITE);
		}
		canvas.drawText(StrValue, mTextLeftPadding, mTextTopPadding, paint);
	}

	/**
	 * Saves the bitmap as a PNG in the cache directory under a random name and offers it to other
	 * apps through ACTION_SEND. Any exception is only printed, so the user then sees nothing.
	 */
	private void shareBitmap(Bitmap bitmap) {
		// nextDouble is in [0, 1), so the number has at most ten digits; for example 0.1234567891
		// gives "PS1234567891".
		Double rand = new Random().nextDouble() * 10000000000L;
		String fileName = "PS" + String.valueOf(rand.longValue());
		// save bitmap to cache directory
		try {
			File cachePath = new File(this.getCacheDir(), fileName + ".png");
			FileOutputStream stream = new FileOutputStream(cachePath);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			stream.flush();
			stream.close();
			// The receiving app reads the file through the FileProvider's content Uri below, which
			// the read grant opens to it.
			cachePath.setReadable(true, false);

			Intent share = new Intent(Intent.ACTION_SEND);
			// The read grant lets the receiving app open the content Uri, and NEW_TASK starts the
			// chooser in its own task.
			share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			share.putExtra(Intent.EXTRA_STREAM,
					FileProvider.getUriForFile(this, "ps.soft.perfect.perfectbrand.fileprovider", cachePath));
			share.setType("image/png");
			startActivity(share);

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Returns a new bitmap with bmp1's size and config: bmp1 is drawn at the origin and bmp2 at
	 * (10, 755). A base shorter than about 883 px crops a 128 px logo.
	 */
	public static Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
		Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1
				.getHeight(), bmp1.getConfig());
		Canvas canvas = new Canvas(bmOverlay);
		canvas.drawBitmap(bmp1, new Matrix(), null);
		canvas.drawBitmap(bmp2, 10, 755, null);

		return bmOverlay;
	}


	// ***************************************************************************************************************************************************************************************************************************************************************************************

	// Database Functions
	public int CountTotalImages() {
		// Each database helper here opens the database and closes it again before returning, so
		// calls do not share a connection.
		SQLiteDatabase db = vivzHelper.halper15012016.getWritableDatabase();
		String val = "SELECT count(*) FROM ImagesMaster";
		int my_int_res = 0;
		Cursor cur = db.rawQuery(val, null);
		// count(*) yields exactly one row, so the loop body runs once and 0 is returned only for a
		// true zero count.
		if (cur.moveToFirst()) {
			do {
				my_int_res = cur.getInt(0);
			} while (cur.moveToNext());
		}

		cur.close();
		db.close();
		return my_int_res;
	}

	public void ShowMsg(String Msg) {
		Toast.makeText(ShowListEditable.this, Msg, Toast.LENGTH_LONG).show();
	}

	public int CountTotalVals(String ImgCategory, String ImgSubCategory) {
		SQLiteDatabase db = vivzHelper.halper15012016.getWritableDatabase();
		// Values are bound through "?" placeholders, category first and subcategory second.
		String my_query = "SELECT count(*) FROM ImagesMaster WHERE ImgCategory = ? and ImgSubCategory = ?";
		int my_int_res = 0;
		Cursor cur = db.rawQuery(my_query, new String[] { ImgCategory,
				ImgSubCategory });
		if (cur.moveToFirst()) {
			do {
				my_int_res = cur.getInt(0);
			} while (cur.moveToNext());
		}
		cur.close();
		db.close();
		return my_int_res;
	}

	/**
	 * Appends every matching ImgName to ImagesList in cursor order. Duplicates are kept, and the
	 * list is not cleared here.
	 */
	public void imagesInList(String ImgCategory, String ImgSubCategory) {
		SQLiteDatabase db = vivzHelper.halper15012016.getWritableDatabase();

		String my_query = "SELECT ImgName FROM ImagesMaster WHERE ImgCategory = ? and ImgSubCategory = ?";

		Cursor cur = db.rawQuery(my_query, new String[] { ImgCategory,
				ImgSubCategory });
		if (cur.moveToFirst()) {
			do {
				ImagesList.add(cur.getString(0));
			} while (cur.moveToNext());
		}

		cur.close();
		db.close();
	}

	// ***************************************************************************************************************************************************************************************************************************************************************************************

	// Custom View Lists with images and Category name
	public class ImageListAdapter extends ArrayAdapter<String> {

		/**
		 * Used for its layout inflater, so getView inflates through the activity passed in.
		 */
		private final Activity context;

		/**
		 * The same list the activity filled, read by position in getView.
		 */
		private final ArrayList<String> newString;

		public ImageListAdapter(Activity context, ArrayList<String> newstr) {
			super(context, R.layout.list_views, newstr);
			this.context = context;
			this.newString = newstr;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			LayoutInflater inflater = context.getLayoutInflater();
			View v = inflater.inflate(R.layout.list_views, null, true);

			ImageView imageView = v.findViewById(R.id.myimage);

			String sTitle = newString.get(position);

			int resID = getResources().getIdentifier(sTitle, "drawable",
					getPackageName());
			// Same lookup order as openEditor(): drawable first, then "<name>.png". If the file cannot be
			// read, the image keeps the layout's default.
			if (resID == 0) {
				Bitmap bitmap;
				try (FileInputStream in = openFileInput(sTitle + ".png")) {
					bitmap = BitmapFactory
							.decodeStream(in);
					imageView.setImageBitmap(bitmap);
				} catch (IOException e) {
				}
			} else {
				imageView.setImageBitmap(BitmapFactory.decodeResource(
						context.getResources(), resID));
			}
			return v;

		}

	}
	// ***************************************************************************************************************************************************************************************************************************************************************************************

	// Normal Java Methods
	public void BackIntent() {

		// onBackPressed finishes this activity by default.
		onBackPressed();
	}

// ***************************************************************************************************************************************************************************************************************************************************************************************

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Returning true consumes the back key, so the default key handling does not also run.
			BackIntent();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}



}
