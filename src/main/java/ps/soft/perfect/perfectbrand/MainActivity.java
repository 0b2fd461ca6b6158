/*
 * Builds the home screen: a toolbar with a shortcut button, a side drawer menu, an auto-flipping
 * image banner and an eight-tile feature grid. Most drawer items and grid tiles run the same three
 * X checks in the same order: CheckReg, then xGetDemo against "expire", then SoftValidity against
 * "Renew". The first check that fails shows a toast and stops the handler before any screen opens.
 * Some features hand off to the separately installed ps.soft.perfect.perfectsms package and fall
 * back to a message or X.downloadSms when it is missing. onCreate wires the views and creates the
 * X_DataBase that onResume later passes to X.setSiminfo, and the back key asks for confirmation
 * before finishing.
 */
package ps.soft.perfect.perfectbrand;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;

import ps.soft.perfect.A_PG.FFMpgActivity;
import ps.soft.perfect.perfectbrand.telephone.X_DataBase;

/**
 * Reads grid taps and drawer selections and routes them to other activities or packages, gating
 * most routes on the X checks.
 */
public class MainActivity extends Activity {

    /**
     * These are the tile captions passed to CustomGrid, in grid order. Entry i must describe the
     * feature that BID[i] selects in the grid click switch.
     */
    private String[] labels = {
	"SMS Settings",
	"Greetings",
	"WhatsApp Send",
	"Update For Weblink",
	"Create Video",
	"Manage Contacts",
	"Bulk Sms",
	"Set Theme"
    };
    /**
     * The grid click handler switches on BID[position], not on position, so BID, labels and imageId
     * must stay in the same order. For example, tapping position 6 reads BID[6] = 7, which is
     * "Bulk Sms" with bulksmsicon.
     */
    private int[] BID = {1, 2, 3, 4, 5, 6, 7, 8};

    /**
     * Tile icons passed to CustomGrid, parallel to labels and BID, so index 6 pairs bulksmsicon
     * with "Bulk Sms".
     */
    private int[] imageId = {
	R.drawable.sms_settings,
	R.drawable.greetings,
	R.drawable.whatsapp,
	R.drawable.weblink,
	R.drawable.ic_video,
	R.drawable.conbackup,
	R.drawable.bulksmsicon,
	R.drawable.greetings,

    };

    private static final String TAG = "MainActivity : ";
    /**
     * Each entry becomes one page of the banner flipper, in array order, through flipperImages in
     * onCreate.
     */
    private int[] slider = {
	R.drawable.slider1,
	R.drawable.slider2,
	R.drawable.slider3


    };


    /**
     * Per-tile background colour strings passed to CustomGrid. Read in Android's #AARRGGBB form,
     * 90 is an alpha of 144 out of 255, which gives white at about 56% opacity.
     */
    private String[] BG = {
	"#90FFFFFF",
	"#90FFFFFF",
	"#90FFFFFF",
	"#90FFFFFF",
	"#90FFFFFF",
	"#90FFFFFF",
	"#90FFFFFF",
	"#90FFFFFF",
	"#90FFFFFF",

    };
    ViewFlipper v_flipper;
    NavigationView navigationview;
    Toolbar toolbar;
    ImageButton right;
    DrawerLayout drawerLayout;
    TextView version;
    /**
     * Created in onCreate and used in onResume. Android always calls onCreate before onResume, so
     * the database is set by the time X.setSiminfo receives it.
     */
    private X_DataBase newDB;
    String genString;
    PackageInfo info;
    AlertDialog dialog;
    AlertDialog.Builder builder1;
    AlertDialog.Builder builder;
    AnimationSet animationSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_main);
	v_flipper = findViewById(R.id.v_flipper);

	navigationview = findViewById(R.id.navigationview);
	// The toolbar and the right icon are searched for inside the included toolbarlayout view, so
	// their ids only need to be unique within that layout.
	toolbar = findViewById(R.id.toolbarlayout).findViewById(R.id.actionbar);

	right = findViewById(R.id.toolbarlayout).findViewById(R.id.right_icon);
	// Glide loads the drawable into the button asynchronously, so the icon can appear a moment
	// after the screen does.
	Glide.with(this).load(R.drawable.whatsapptoolbar).into(right);
	right.setVisibility(View.VISIBLE);
	drawerLayout = findViewById(R.id.drawerlayout);
	version = findViewById(R.id.versionid);
	navigationview.setItemIconTintList(null);
right.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {

	// This shortcut opens Whatsapp with Type set to Chat and does not run the registration, demo
	// and renewal checks that the drawer and grid routes run first.
	Intent i=new Intent(MainActivity.this, Whatsapp.class);
	i.putExtra("Type","Chat");
	MainActivity.this.startActivity(i);

    }
});
	try {
	    // Looks up this app's own package info with no flags, only to read versionName for the
	    // label below.
	    info = getPackageManager().getPackageInfo(getPackageName(), 0);
	} catch (PackageManager.NameNotFoundException e) {
	    e.printStackTrace();
	}
	version.setText("Version :" + info.versionName);

	// Called on every creation of this activity, including recreation after a configuration
	// change.
	WebLinkSet.downloadUserImage(this);

	toolbar.setNavigationOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		// The toolbar icon shows the next action: close_drawer while the drawer is open,
		// open_drawer while it is shut. Context.getDrawable(int) needs API 21, so the swap here is
		// guarded. On older devices only the drawer listener below, which uses
		// Resources.getDrawable, changes the icon.
		if (drawerLayout.isDrawerOpen(Gravity.START)) {if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		    toolbar.setNavigationIcon(getDrawable(R.drawable.open_drawer));
		    drawerLayout.closeDrawers();
		} else {
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			toolbar.setNavigationIcon(getDrawable(R.drawable.close_drawer));
		    }

		    drawerLayout.openDrawer(Gravity.START);
		}
	    }
	});
	// Each branch closes the drawer only on success. A gated branch that fails returns false with
	// the drawer still open, and NavigationView then does not mark the item as selected.
	navigationview.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
	    @Override
	    public boolean onNavigationItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		    case R.id.share:
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			// Shares plain text through the system chooser, so the user picks the target app and
			// nothing is sent without that choice.
			share.putExtra(Intent.EXTRA_TEXT, "Download the Most Powerfull Marketing App at Zero Extra cost by tap here=> http://www.app-vendor.example/link/npb.apk");
			startActivity(Intent.createChooser(share, "Choose you Like"));
			drawerLayout.closeDrawers();
			return true;
		    case R.id.whatsapp:
			if (!X.CheckReg(MainActivity.this)) {
			    Toast.makeText(MainActivity.this, "Registration First....", Toast.LENGTH_SHORT).show();
			    return false;
			}
			if (X.xGetDemo(MainActivity.this, "Demo").equals("expire")) {
			    Toast.makeText(MainActivity.this, "Demo Expired....", Toast.LENGTH_SHORT).show();
			    return false;
			}
			// The returned SoftValidity value is compared ignoring case, so "renew" and "RENEW"
			// block the route the same way "Renew" does.
			if (X.xGetShardPreferenceVal(MainActivity.this, "SoftValidity", "Renew").equalsIgnoreCase("Renew")) {
			    Toast.makeText(MainActivity.this, "Renewal Pending....", Toast.LENGTH_SHORT).show();
			    return false;
			}
			X.GoToIntent(MainActivity.this, Whatsapp.class);
			drawerLayout.closeDrawers();
			return true;
		    case R.id.weblink:

			if (!X.CheckReg(MainActivity.this)) {
			    Toast.makeText(MainActivity.this, "Registration First....", Toast.LENGTH_SHORT).show();
			    return false;
			}
			if (X.xGetDemo(MainActivity.this, "Demo").equals("expire")) {
			    Toast.makeText(MainActivity.this, "Demo Expired....", Toast.LENGTH_SHORT).show();
			    return false;
			}
			if (X.xGetShardPreferenceVal(MainActivity.this, "SoftValidity", "Renew").equalsIgnoreCase("Renew")) {
			    Toast.makeText(MainActivity.this, "Renewal Pending....", Toast.LENGTH_SHORT).show();
			    return false;
			}
			X.GoToIntent(MainActivity.this, WebLinkSet.class);
			drawerLayout.closeDrawers();
			return true;
		    case R.id.contact:
			X.GoToIntent(MainActivity.this, ChooserActivity.class);
			drawerLayout.closeDrawers();
			return true;
		    case R.id.smsserv:
			// Unlike the other routes, this one runs no registration checks. It calls
			// X.downloadSms when the package is absent and otherwise only reports that the package
			// is already installed.
			if (!X.isPackageInstalled("ps.soft.perfect.perfectsms", MainActivity.this))
			    X.downloadSms(MainActivity.this);
			else
			    X.massege("Allready installed Psms service", MainActivity.this);
			drawerLayout.closeDrawers();
			return true;
		    case R.id.smsrecord:
			if (!X.CheckReg(MainActivity.this)) {
			    Toast.makeText(MainActivity.this, "Registration First....", Toast.LENGTH_SHORT).show();
			    return false;
			}
			if (X.xGetDemo(MainActivity.this, "Demo").equals("expire")) {
			    Toast.makeText(MainActivity.this, "Demo Expired....", Toast.LENGTH_SHORT).show();
			    return false;
			}
			if (X.xGetShardPreferenceVal(MainActivity.this, "SoftValidity", "Renew").equalsIgnoreCase("Renew")) {
			    Toast.makeText(MainActivity.this, "Renewal Pending....", Toast.LENGTH_SHORT).show();
			    return false;
			} X.GoToIntent(MainActivity.this, SmsRecord.class);
			drawerLayout.closeDrawers();
			return true;
		    case R.id.smssetting:

			if (!X.CheckReg(MainActivity.this)) {
			    Toast.makeText(MainActivity.this, "Registration First....", Toast.LENGTH_SHORT).show();
			    return false;
			}
			if (X.xGetDemo(MainActivity.this, "Demo").equals("expire")) {
			    Toast.makeText(MainActivity.this, "Demo Expired....", Toast.LENGTH_SHORT).show();
			    return false;
			}
			if (X.xGetShardPreferenceVal(MainActivity.this, "SoftValidity", "Renew").equalsIgnoreCase("Renew")) {
			    Toast.makeText(MainActivity.this, "Renewal Pending....", Toast.LENGTH_SHORT).show();
			    return false;
			}
			// Gating passes first. SMS_Settings then opens only when the companion package is
			// installed, and otherwise X.downloadSms is called instead.
			if (X.isPackageInstalled("ps.soft.perfect.perfectsms", MainActivity.this))
				X.GoToIntent(MainActivity.this, SMS_Settings.class);
			else {
				X.downloadSms(MainActivity.this);
			}

			drawerLayout.closeDrawers();
			return true;
		    case R.id.bulksms:
			if (!X.CheckReg(MainActivity.this)) {
			    Toast.makeText(MainActivity.this, "Registration First....", Toast.LENGTH_SHORT).show();
			    return false;
			}
			if (X.xGetDemo(MainActivity.this, "Demo").equals("expire")) {
			    Toast.makeText(MainActivity.this, "Demo Expired....", Toast.LENGTH_SHORT).show();
			    return false;
			}
			if (X.xGetShardPreferenceVal(MainActivity.this, "SoftValidity", "Renew").equalsIgnoreCase("Renew")) {
			    Toast.makeText(MainActivity.this, "Renewal Pending....", Toast.LENGTH_SHORT).show();
			    return false;
			}
				// Starts the companion package's default launch activity with Type set to BulkSms.
				// When the package is absent or has no launcher activity,
				// getLaunchIntentForPackage returns null and a message is shown. Unlike the grid's
				// bulk SMS tile, this route keeps the launch component.
				Intent intent = MainActivity.this.getPackageManager().getLaunchIntentForPackage("ps.soft.perfect.perfectsms");
			if (intent != null) {
			    intent.putExtra("Type","BulkSms");
			    startActivity(intent);
			} else
			    Common.massege("Feature Not Availabel", MainActivity.this);
			drawerLayout.closeDrawers();
			return true;
		    case R.id.update:
			// Opens the download link in whatever app handles ACTION_VIEW for that URI, usually a
			// browser.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app-vendor.example/link/npb.apk")));
			drawerLayout.closeDrawers();
			return true;
		    case R.id.renew_payment:
			// Renewal payment runs only the registration and demo checks. Skipping the
			// SoftValidity check keeps this screen reachable while a renewal is pending.
			if (!X.CheckReg(MainActivity.this)) {
			    Toast.makeText(MainActivity.this, "Registration First....", Toast.LENGTH_SHORT).show();
			    return false;
			}
			if (X.xGetDemo(MainActivity.this, "Demo").equals("expire")) {
			    Toast.makeText(MainActivity.this, "Demo Expired....", Toast.LENGTH_SHORT).show();
			    return false;
			}
			X.GoToIntent(MainActivity.this, ABC_Pay_Online.class);
			drawerLayout.closeDrawers();
			return true;
		    case R.id.support:
			showSupport();
			drawerLayout.closeDrawers();
			return true;
		    case R.id.webreport:

			if (!X.CheckReg(MainActivity.this)) {
			    Toast.makeText(MainActivity.this, "Registration First....", Toast.LENGTH_SHORT).show();
			    return false;
			}
			if (X.xGetDemo(MainActivity.this, "Demo").equals("expire")) {
			    Toast.makeText(MainActivity.this, "Demo Expired....", Toast.LENGTH_SHORT).show();
			    return false;
			}
			if (X.xGetShardPreferenceVal(MainActivity.this, "SoftValidity", "Renew").equalsIgnoreCase("Renew")) {
			    Toast.makeText(MainActivity.this, "Renewal Pending....", Toast.LENGTH_SHORT).show();
			    return false;
			}
			X.GoToIntent(MainActivity.this, WebReport.class);
			drawerLayout.closeDrawers();
			return true;
		    case R.id.greeting:
			if (!X.CheckReg(MainActivity.this)) {
			    Toast.makeText(MainActivity.this, "Registration First....", Toast.LENGTH_SHORT).show();
			    return false;
			}
			if (X.xGetDemo(MainActivity.this, "Demo").equals("expire")) {
			    Toast.makeText(MainActivity.this, "Demo Expired....", Toast.LENGTH_SHORT).show();
			    return false;
			}
			if (X.xGetShardPreferenceVal(MainActivity.this, "SoftValidity", "Renew").equalsIgnoreCase("Renew")) {
			    Toast.makeText(MainActivity.this, "Renewal Pending....", Toast.LENGTH_SHORT).show();
			    return false;
			}
			X.GoToIntent(MainActivity.this, ABB_GreetingsPage.class);
			drawerLayout.closeDrawers();
			return true;
		    case R.id.registration:
			X.GoToIntent(MainActivity.this, New_Reg_Form.class);
			drawerLayout.closeDrawers();
			return true;
		    case R.id.mobile_change:
			// This reuses the intent variable declared in the bulksms case, because all cases
			// share one switch scope. Declaring it again here would not compile.
			intent = new Intent(MainActivity.this, MobileScreen.class);
			intent.putExtra("type", "mobile_change");
			startActivity(intent);
			drawerLayout.closeDrawers();
			return true;
		    default:
			return false;
		}
	    }
	});


	// The listener also fires for swipe gestures, so the icon stays correct when the drawer is
	// opened or closed without the toolbar button.
	drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
	    @Override
	    public void onDrawerSlide(View drawerView, float slideOffset) {

	    }

	    @Override
	    public void onDrawerOpened(View drawerView) {
		toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.close_drawer));
	    }

	    @Override
	    public void onDrawerClosed(View drawerView) {
		toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.open_drawer));
	    }

	    @Override
	    public void onDrawerStateChanged(int newState) {

	    }
	});
	// The DL key is built from the X.xTDay() result. It is written with a fixed seed value only
	// when a lookup with default NO returns NO, so a value already stored under the same key is
	// kept.
	String today = X.xTDay();
	newDB = new X_DataBase(this);
	if (X.xGetShardPreferenceVal(this, "DL" + today, "NO").equals("NO")) {
	    X.xSetShardPreferenceVal(this, "DL" + today, "0000000000|");

	}
		// The boolean result is ignored here. The call only runs for its side effects before the
		// grid is built.
		X.CheckReg(MainActivity.this);
	CustomGrid adapter = new CustomGrid(MainActivity.this, labels, imageId, BG);
	GridView grid = findViewById(R.id.grid);
	grid.setAdapter(adapter);


	// Each slider drawable becomes one flipper page through flipperImages. Three entries give
	// three pages that rotate in this order.
	for (int images:
	    slider) {
	    flipperImages(images);
	}

	grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	    @Override
	    public void onItemClick(AdapterView<?> parent, View v,
				    int position, long id) {

		// A position maps to a feature only through BID. Reordering labels or imageId without
		// reordering BID sends taps to the wrong screen. A BID value with no matching case falls
		// to default and does nothing.
		switch (BID[position]) {
		    case 6:

			X.GoToIntent(MainActivity.this, ChooserActivity.class);
			break;
		    case 7:
			if (!X.CheckReg(MainActivity.this)) {
			    Toast.makeText(MainActivity.this, "Registration First....", Toast.LENGTH_SHORT).show();
			    return;
			}
			if (X.xGetDemo(MainActivity.this, "Demo").equals("expire")) {
			    Toast.makeText(MainActivity.this, "Demo Expired....", Toast.LENGTH_SHORT).show();
			    return;
			}
			if (X.xGetShardPreferenceVal(MainActivity.this, "SoftValidity", "Renew").equalsIgnoreCase("Renew")) {
			    Toast.makeText(MainActivity.this, "Renewal Pending....", Toast.LENGTH_SHORT).show();
			    return;
			}
			 // An explicit component replaces the launch activity, so the bulk SMS screen opens
			 // directly. Even when the package exists, that class may be missing or not exported.
			 // In that case startActivity throws, and the catch turns the failure into a message
			 // instead of a crash.
			 Intent intent = MainActivity.this.getPackageManager().getLaunchIntentForPackage("ps.soft.perfect.perfectsms");
			if (intent != null) {
			    intent.putExtra("Type","BulkSms");
			    ComponentName componentName = new ComponentName("ps.soft.perfect.perfectsms","ps.soft.perfect.perfectsms.bulkSms.BulkSms");
			    intent.setComponent(componentName);
			    try{
			    startActivity(intent);
			    }catch (Exception e){
				Common.massege("Feature Not Availabel..!", MainActivity.this);
			    }
			} else
			    Common.massege("Feature Not Availabel..!", MainActivity.this);
			break;
		    case 1:
			if (!X.CheckReg(MainActivity.this)) {
			    Toast.makeText(MainActivity.this, "Registration First....", Toast.LENGTH_SHORT).show();
			    return;
			}
			if (X.xGetDemo(MainActivity.this, "Demo").equals("expire")) {
			    Toast.makeText(MainActivity.this, "Demo Expired....", Toast.LENGTH_SHORT).show();
			    return;
			}
			if (X.xGetShardPreferenceVal(MainActivity.this, "SoftValidity", "Renew").equalsIgnoreCase("Renew")) {
			    Toast.makeText(MainActivity.this, "Renewal Pending....", Toast.LENGTH_SHORT).show();
			    return;
			}
			// Same order as the drawer's SMS settings item: all three checks first, then
			// SMS_Settings if the companion package is installed, otherwise X.downloadSms.
			if (X.isPackageInstalled("ps.soft.perfect.perfectsms", MainActivity.this)) {
			    X.GoToIntent(MainActivity.this, SMS_Settings.class);
			} else
			    X.downloadSms(MainActivity.this);
			break;
		    case 2:
			if (!X.CheckReg(MainActivity.this)) {
			    Toast.makeText(MainActivity.this, "Registration First....", Toast.LENGTH_SHORT).show();
			    return;
			}
			if (X.xGetDemo(MainActivity.this, "Demo").equals("expire")) {
			    Toast.makeText(MainActivity.this, "Demo Expired....", Toast.LENGTH_SHORT).show();
			    return;
			}
			if (X.xGetShardPreferenceVal(MainActivity.this, "SoftValidity", "Renew").equalsIgnoreCase("Renew")) {
			    Toast.makeText(MainActivity.this, "Renewal Pending....", Toast.LENGTH_SHORT).show();
			    return;
			}
			X.GoToIntent(MainActivity.this, ABB_GreetingsPage.class);
			break;
		    case 8:
			if (!X.CheckReg(MainActivity.this)) {
			    Toast.makeText(MainActivity.this, "Registration First....", Toast.LENGTH_SHORT).show();
			    return;
			}
			if (X.xGetDemo(MainActivity.this, "Demo").equals("expire")) {
			    Toast.makeText(MainActivity.this, "Demo Expired....", Toast.LENGTH_SHORT).show();
			    return;
			}
			if (X.xGetShardPreferenceVal(MainActivity.this, "SoftValidity", "Renew").equalsIgnoreCase("Renew")) {
			    Toast.makeText(MainActivity.this, "Renewal Pending....", Toast.LENGTH_SHORT).show();
			    return;
			}

			X.GoToIntent(MainActivity.this, WebLinkTheme.class);
			break;
		    case 4:
			if (!X.CheckReg(MainActivity.this)) {
			    Toast.makeText(MainActivity.this, "Registration First....", Toast.LENGTH_SHORT).show();
			    return;
			}
			if (X.xGetDemo(MainActivity.this, "Demo").equals("expire")) {
			    Toast.makeText(MainActivity.this, "Demo Expired....", Toast.LENGTH_SHORT).show();
			    return;
			}
			if (X.xGetShardPreferenceVal(MainActivity.this, "SoftValidity", "Renew").equalsIgnoreCase("Renew")) {
			    Toast.makeText(MainActivity.this, "Renewal Pending....", Toast.LENGTH_SHORT).show();
			    return;
			}
			X.GoToIntent(MainActivity.this, WebLinkSet.class);
			break;
		    case 5:
			if (!X.CheckReg(MainActivity.this)) {
			    Toast.makeText(MainActivity.this, "Registration First....", Toast.LENGTH_SHORT).show();
			    return;
			}
			if (X.xGetDemo(MainActivity.this, "Demo").equals("expire")) {
			    Toast.makeText(MainActivity.this, "Demo Expired....", Toast.LENGTH_SHORT).show();
			    return;
			}
			if (X.xGetShardPreferenceVal(MainActivity.this, "SoftValidity", "Renew").equalsIgnoreCase("Renew")) {
			    Toast.makeText(MainActivity.this, "Renewal Pending....", Toast.LENGTH_SHORT).show();
			    return;
			}
			X.GoToIntent(MainActivity.this, FFMpgActivity.class);
			break;
		    case 3:
			if (!X.CheckReg(MainActivity.this)) {
			    Toast.makeText(MainActivity.this, "Registration First....", Toast.LENGTH_SHORT).show();
			    return;
			}
			if (X.xGetDemo(MainActivity.this, "Demo").equals("expire")) {
			    Toast.makeText(MainActivity.this, "Demo Expired....", Toast.LENGTH_SHORT).show();
			    return;
			}
			if (X.xGetShardPreferenceVal(MainActivity.this, "SoftValidity", "Renew").equalsIgnoreCase("Renew")) {
			    Toast.makeText(MainActivity.this, "Renewal Pending....", Toast.LENGTH_SHORT).show();
			    return;
			}
			X.GoToIntent(MainActivity.this, Whatsapp.class);
			break;
		    default:
			break;
		}
	    }
	});
	// Runs last in onCreate, after all views, listeners and the database are set up.
	X.xSetSharedProfile(this);
    }

    /**
     * Builds a two-button dialog in which each button opens a store listing for a remote
     * assistance app through ACTION_VIEW. The neutral and negative slots are used, so there is no
     * positive button.
     */
    private void showSupport() {
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setTitle("Remote Support Service");
	builder.setMessage("Install one of these software for Remote assistance");
	AlertDialog dialog = builder.create();
	// The buttons are set on the created AlertDialog and not on the builder, and they must be
	// added before show() is called.
	dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Quick Support", new DialogInterface.OnClickListener() {
	    @Override
	    public void onClick(DialogInterface dialog, int which) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.teamviewer.quicksupport.market")));
	    }
	});
	dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "AnyDesk", new DialogInterface.OnClickListener() {
	    @Override
	    public void onClick(DialogInterface dialog, int which) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.anydesk.anydeskandroid")));
	    }
	});
	dialog.show();

    }

    /**
     * Adds one full-bleed page to the flipper. The interval, auto-start and animations are
     * reapplied on every call with the same values, so the result matches setting them once. A
     * 3000 ms interval shows each page for three seconds.
     */
    public void flipperImages(int image) {
	ImageView imageView = new ImageView(this);
	imageView.setImageResource(image);
	imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	v_flipper.addView(imageView);

	v_flipper.setFlipInterval(3000);
	// With auto-start set, the flipper starts cycling when it is attached to the window, so no
	// explicit startFlipping call is needed.
	v_flipper.setAutoStart(true);

	//Animation
	v_flipper.setInAnimation(this, R.anim.animation_in);
	v_flipper.setOutAnimation(this, R.anim.animation_out);

    }

    @Override
    protected void onResume() {
	super.onResume();
	// Runs on every return to the foreground, not only on first start, so the X.setSiminfo work is
	// repeated each time.
	X.setSiminfo(this, newDB);
    }

    @Override
    protected void onDestroy() {
	String tag = "\nRemoving notification";
	Log.d(TAG, tag);
	try {
	    NotificationManager nmgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	    // Cancels the notification posted under id 17 so it does not outlive this activity. Any
	    // failure, including a null service, is logged and does not stop super.onDestroy from
	    // running.
	    nmgr.cancel(17);
	} catch (Exception e) {
	    tag = "\nException while removing notifications...";
	    Log.d(TAG, tag);
	}
	super.onDestroy();
    }

    private void GoUpdate() {
	final String packname = getPackageName();
	// Opens the store listing for this app's own package name through ACTION_VIEW.
	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packname)));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

	// The back key is intercepted so that pressing it shows a confirmation dialog instead of
	// finishing the activity right away.
	if (keyCode == KeyEvent.KEYCODE_BACK) {

	    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
	    dialog.setTitle("Brand Studio");
	    dialog.setMessage("Do You Want to Exit the Application ?");
	    dialog.setIcon(R.drawable.ic_v_small);
	    dialog.setPositiveButton("OK",
		new DialogInterface.OnClickListener() {

		    @Override
		    public void onClick(DialogInterface dialog, int which) {
			// Only OK finishes the activity. Cancel dismisses the dialog, and the screen stays.
			finish();


		    }
		});
	    dialog.setNegativeButton("Cancel",
		new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
		    }
		});

	    dialog.create().show();

	    // Returning true consumes the back press, so the default handling does not also finish the
	    // activity while the dialog is showing.
	    return true;
	}

	// All other keys keep the default Activity behaviour.
	return super.onKeyDown(keyCode, event);
    }

}
