/*
 * Presents and stores the automatic call-message settings: which service switch is on, which call
 * types (incoming, outgoing, missed) get a message, the three message texts, the web link, the SIM
 * choice and the sender profile. onCreate binds the views, most of them into static fields, and
 * attaches listeners. It then runs editInput, processInput and initialize in that order, so the
 * text watchers exist before initialize fills the message fields from the first row of
 * newDB.getSmsSetting(), and the counters show at once. Tapping a message field swaps the settings
 * ScrollView for a template picker (RecyclerView plus English/Hindi tabs), and the static setText
 * swaps it back. SaveMsg writes everything back through newDB, first the settings and then the SIM
 * ids, and shows the result.
 */
package ps.soft.perfect.perfectbrand;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import ps.soft.perfect.perfectbrand.telephone.X_DataBase;

/**
 * Registers itself as the click listener for most controls, so a single onClick dispatches by view
 * identity.
 */
public class SMS_Settings extends Activity implements View.OnClickListener
{
	/**
	 * Scratch holder for each column string read in initialize; being public static, its last
	 * value stays after initialize returns.
	 */
	public static String getvalue;

    private MsgSelectAdapter adapter;
	private RecyclerView recyclerView;


	/**
	 * defurl comes from the default_url string resource and mob from the profile key SMSSendMob
	 * (default ten zeros); defurl + mob is the fallback web link used both for counting and for
	 * saving.
	 */
	public static String defurl,mob,Msg="";
	/**
	 * Views sit in static fields so the static setText can reach them; each onCreate reassigns
	 * them to the newest layout.
	 */
	private static RadioButton radioEng,radioHind;
	private static Button btn_Back,btn_Save;
	private static TextView btn_MsgAdd,btn_MsgImport;
	private static EditText txtSenderName,txtSenderPost,txtContentInCom,txtContentMsd,txtContentOut,txtContentWeb;

	/**
	 * The four focus flags are toggled by long press: true means the field is in typing mode and a
	 * tap no longer opens a picker. Being static, they keep their value for later instances in the
	 * same process. hindi is scratch for the Devanagari scan in the watchers.
	 */
	private static boolean outFocus=false,incFocus=false,msdFocus=false,postFocus=false,hindi;
    private TabLayout tabLayout;
	private static CheckBox cb_IncSender,cb_Web,cb_Inc,cb_Out,cb_Msd;

	private static Switch switch_button,whatsapp,unique_mode,repeat_mode;
	private static  ImageView btn_edit,right;
	private static TextView out_count,inc_count,msd_count,lblMsg;
	private static  RelativeLayout selemsglayout;

	   private static ScrollView smssetting;

	private static RadioGroup rg_vieww;

	private static RadioGroup radiogroup;

	private static RadioButton sim1,sim2;

    /**
     * Shared scratch for all three text watchers; each watcher overwrites it, first with a
     * character count and then with that count divided by the segment size.
     */
    double length = 0;


	/**
	 * Created in onCreate and used for every settings and template read or write on this screen.
	 */
	private X_DataBase newDB;

	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_settings);
		// Keeps the soft keyboard hidden when the screen opens, so it appears only once a field
		// takes focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		newDB=new X_DataBase(SMS_Settings.this);

		View toolbarLayout = findViewById(R.id.toolbarlayout);
		Toolbar toolbar = toolbarLayout.findViewById(R.id.actionbar);
		right=toolbarLayout.findViewById(R.id.right_icon);
		toolbar.setTitle("Perfect Settings");
		toolbar.setNavigationIcon(R.drawable.close_drawer);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				BackIntent();

			}
		});



		String manufacturer = Build.MANUFACTURER;
		// The right toolbar icon is made visible only for these two manufacturer strings, compared
		// ignoring case; on other devices it keeps its layout visibility.
		if(manufacturer.equalsIgnoreCase("xiaomi") || manufacturer.equalsIgnoreCase("redmi")){
			right.setVisibility(View.VISIBLE);
			right.setImageDrawable(getResources().getDrawable(R.drawable.perm_setting));
		}

		cb_IncSender=findViewById(R.id.cb_IncSender);

		txtSenderName=findViewById(R.id.txtSenderName);
		txtSenderPost=findViewById(R.id.txtSenderPost);

		btn_edit=findViewById(R.id.btn_edit);

		lblMsg=findViewById(R.id.lblMsg);

		txtContentOut = findViewById(R.id.txtContentOut);
		txtContentInCom = findViewById(R.id.txtContentInCom);
		txtContentMsd = findViewById(R.id.txtContentMsd);
		txtContentWeb=findViewById(R.id.txtContentWeb);
		unique_mode=findViewById(R.id.unique_mode);
		repeat_mode=findViewById(R.id.repeat_mode);


		out_count=findViewById(R.id.out_count);
		inc_count=findViewById(R.id.inc_count);
		msd_count=findViewById(R.id.msd_count);

		cb_Web=findViewById(R.id.cb_Web);
		cb_Out=findViewById(R.id.cb_Out);
		cb_Inc=findViewById(R.id.cb_Inc);
		cb_Msd=findViewById(R.id.cb_Msd);

		btn_MsgAdd=findViewById(R.id.btn_MsgAdd);
		btn_MsgImport=findViewById(R.id.btn_MsgImport);
		btn_edit.setOnClickListener(this);

		 radioEng = findViewById(R.id.radioEng);
		 radioHind= findViewById(R.id.radioHind);

		   rg_vieww = findViewById(R.id.rg_vieww);


		smssetting=findViewById(R.id.smssettinglayout);
		selemsglayout=findViewById(R.id.selectmsgview);

		select_sim =findViewById(R.id.select_sim);

		sim1=findViewById(R.id.sim1);
		sim2=findViewById(R.id.sim2);


		tabLayout =findViewById(R.id.tablayout);
		tabLayout.setSelectedTabIndicator(0);
		recyclerView =findViewById(R.id.message_template);
		 radioInsu =findViewById(R.id.radioInsu);
		 radioGen =findViewById( R.id.radioGen);
		 radiogroup =findViewById( R.id.radiogroup);


		// mob is read once here; editing the mobile number in ShowUpdateD does not refresh it for
		// this screen.
		mob= X.xGetShardPreferenceProfile(this,"SMSSendMob","0000000000");
		defurl= getString(R.string.default_url);

		radioEng.setOnClickListener(this);
		radioHind.setOnClickListener(this);

		radioInsu.setOnClickListener(this);
		radioGen.setOnClickListener(this);

		btn_MsgAdd.setOnClickListener(this);
		btn_MsgImport.setOnClickListener(this);

		txtContentOut.setOnClickListener(this);
		txtContentInCom.setOnClickListener(this);
		txtContentMsd.setOnClickListener(this);

		cb_Inc.setOnClickListener(this);
		cb_Out.setOnClickListener(this);
		cb_Msd.setOnClickListener(this);

		switch_button=findViewById(R.id.switch_button);
		whatsapp=findViewById(R.id.whats_button);

		btn_Save=findButtonAndBind(this, R.id.btn_Save);
		btn_Back=findButtonAndBind(this, R.id.btn_Back);


		// The label depends on X.xGetFirstTime(this, true); the click still goes to BackIntent
		// whichever text shows.
		if(X.xGetFirstTime(SMS_Settings.this,true)) {
			btn_Back.setText("Final Step");
		}else{
			btn_Back.setText("Back");
		}




		right.setOnClickListener(new View.OnClickListener()
		{


			@Override
			public void onClick(View v) {

				// The dialog is built only when the package ps.soft.perfect.perfectsms is reported
				// installed. setCancelable(false) means back or an outside tap cannot close it;
				// only its two buttons can.
				if(X.isPackageInstalled("ps.soft.perfect.perfectsms",SMS_Settings.this)) {

					AlertDialog.Builder dialog = new AlertDialog.Builder(SMS_Settings.this);
					dialog.setCancelable(false);

					dialog.setPositiveButton("Auto Starts", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
							Uri uri = Uri.fromParts("package", "ps.soft.perfect.perfectsms", null);
							intent.setData(uri);
							startActivity(intent);
						}
					});

					dialog.setNegativeButton("Override Settings", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

								try {
									// This is a vendor-specific action. On a device without a
									// matching activity, startActivity throws
									// ActivityNotFoundException, which the catch logs so the
									// screen stays up.
									Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
									intent.putExtra("extra_pkgname", "ps.soft.perfect.perfectsms");
									startActivity(intent);
								} catch (Exception e) {
									Log.d("SMSSEND", e.getLocalizedMessage());

							}
						}
					});

					AlertDialog dialogs = dialog.create();
					dialogs.show();

				}else
				{
					X.massege("Missing Sms Service",SMS_Settings.this);
				}

			}
		});

		switch_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			 public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			 {

				// The two switches are kept mutually exclusive. Turning this one on writes
				// SMSService ON and WhatsService OFF and unchecks whatsapp; if whatsapp was
				// checked, that runs its listener with isChecked false, which shows its toast.
				if(isChecked)
				{
					X.xSetShardPreferenceVal(SMS_Settings.this, "SMSService", "ON");
					X.xSetShardPreferenceVal(SMS_Settings.this,"WhatsService","OFF");

					whatsapp.setChecked(false);
				}else
				{
					X.xSetShardPreferenceVal(SMS_Settings.this,"SMSService","OFF");
				}

			}
		});

		whatsapp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// Mirror of the listener above. Unchecking switch_button here runs its listener,
				// which writes SMSService OFF again. The OFF toast also shows when the other
				// switch unchecks this one from code.
				if (isChecked)
				{

					X.xSetShardPreferenceVal(SMS_Settings.this, "WhatsService", "ON");
					X.xSetShardPreferenceVal(SMS_Settings.this,"SMSService", "OFF");

					switch_button.setChecked(false);

				}
				else
				{

						Toast.makeText(SMS_Settings.this, "Whatsapp Service OFF", Toast.LENGTH_SHORT).show();
						X.xSetShardPreferenceVal(SMS_Settings.this,"WhatsService","OFF");

					}
			}


		});

		// Order matters: newDB.insetMsgVal runs first, then processInput attaches the watchers
		// before initialize sets the message texts, so those setText calls fire afterTextChanged
		// and fill the three counters. The switch listeners above are already live, so the
		// setChecked calls in initialize run them.
		newDB.insetMsgVal(this);
		editInput();
		processInput();
		initialize();


	}

	/**
	 * Attaches one watcher to each message field; the three differ only in the counter they write.
	 * Each takes the text length, adds the web link length when cb_Web is checked (txtContentWeb,
	 * or defurl + mob if that is empty), divides by 70 if any Devanagari character appears and by
	 * 160 otherwise, and rounds up. Example: 100 Latin characters plus a 30-character link give
	 * 130 / 160 = 0.8125, shown as "1.0 messages"; 100 characters with one Devanagari letter and
	 * no link give 100 / 70 ≈ 1.43, shown as "2.0 messages".
	 */
	private void processInput()
	{

		txtContentOut.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s)
			{

				// Counters are recomputed only when this field's own text changes; toggling cb_Web
				// or editing txtContentWeb leaves the shown count as it was.
				if(cb_Web.isChecked())
				{
					if(txtContentWeb.getText().toString().isEmpty())
					{
						length = s.length() + (defurl + mob).length();
					}
					else
					{
						length = s.length() + txtContentWeb.getText().toString().length();
					}
				}
				else
				{
					length = s.length();
				}
				// Reset before the scan because hindi is shared with the other two watchers; the
				// loop stops at the first Devanagari character.
				hindi = false;
				char ch[] = s.toString().toCharArray();
				for (char c : ch) {
					Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(c);
					if (unicodeBlock == Character.UnicodeBlock.DEVANAGARI) {
						// It's a hindi character.
						hindi = true;
						break;
					}
				}


				if (hindi) {

					length = length / 70.0;

					// Math.ceil returns a double, so the label always ends in ".0", for example
					// "2.0 messages", and SaveMsg later strips both parts. An empty field with
					// cb_Web unchecked gives "0.0 messages".
					out_count.setText(Math.ceil(length) + " messages");
				} else {
					length = length / 160.0;

					out_count.setText(Math.ceil(length) + " messages");
				}

			}
		});
		txtContentInCom.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s)
			{

				if(cb_Web.isChecked())
				{
					if(txtContentWeb.getText().toString().isEmpty())
					{
						length = s.length() + (defurl + mob).length();
					}
					else
					{
						length = s.length() + txtContentWeb.getText().toString().length();
					}
				}
				else
				{
					length = s.length();
				}
				hindi = false;
				char ch[] = s.toString().toCharArray();
				for (char c : ch) {
					Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(c);
					if (unicodeBlock == Character.UnicodeBlock.DEVANAGARI) {
						// It's a hindi character.
						hindi = true;
						break;
					}
				}


				if (hindi) {

					length = length / 70.0;

					inc_count.setText(Math.ceil(length) + " messages");
				} else {
					length = length / 160.0;

					inc_count.setText(Math.ceil(length) + " messages");
				}

			}
		});
		txtContentMsd.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s)
			{

				if(cb_Web.isChecked())
				{
					if(txtContentWeb.getText().toString().isEmpty())
					{
						length = s.length() + (defurl + mob).length();
					}
					else
					{
						length = s.length() + txtContentWeb.getText().toString().length();
					}
				}
				else
				{
					length = s.length();
				}
				hindi = false;
				char ch[] = s.toString().toCharArray();
				for (char c : ch) {
					Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(c);
					if (unicodeBlock == Character.UnicodeBlock.DEVANAGARI) {
						// It's a hindi character.
						hindi = true;
						break;
					}
				}


				if (hindi) {

					length = length / 70.0;

					msd_count.setText(Math.ceil(length) + " messages");
				} else {
					length = length / 160.0;

					msd_count.setText(Math.ceil(length) + " messages");
				}

			}
		});

	}


	/**
	 * A long press toggles each message field between picker mode and typing mode.
	 * setFocusableInTouchMode(true) also makes the view focusable, so the keyboard can open. The
	 * matching flag makes OutGo, InCom or MsdC return early, so a tap no longer opens the picker.
	 * A second long press turns both off. Returning true consumes the long press, so the
	 * text-selection handling does not follow.
	 */
	private void editInput()
	{
		txtContentOut.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v)
			{
				if(!outFocus)
				{
					txtContentOut.setFocusable(false);
					txtContentOut.setFocusableInTouchMode(true);
					outFocus=true;
				}else
				{
					txtContentOut.setFocusable(false);
					txtContentOut.setFocusableInTouchMode(false);
					outFocus=false;
				}
				return true;
			}
		});
		txtContentInCom.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v)
			{
				if(!incFocus)
				{
					txtContentInCom.setFocusable(false);
					txtContentInCom.setFocusableInTouchMode(true);
					incFocus=true;
				}else
				{
					txtContentInCom.setFocusable(false);
					txtContentInCom.setFocusableInTouchMode(false);
					incFocus=false;
				}
				return true;
			}
		});
		txtContentMsd.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v)
			{
				if(!msdFocus)
				{
					txtContentMsd.setFocusable(false);
					txtContentMsd.setFocusableInTouchMode(true);
					msdFocus=true;
				}else
				{
					txtContentMsd.setFocusable(false);
					txtContentMsd.setFocusableInTouchMode(false);
					msdFocus=false;
				}
				return true;
			}
		});
	}

	/**
	 * Shows the settings view, then copies the first row of newDB.getSmsSetting() into the
	 * widgets. Values are compared ignoring case, so the "On"/"Off" and "Sms"/"Whatsapp" written
	 * by SaveMsg map back to checked states; any value other than "on" counts as off. With a null
	 * or empty cursor the widgets keep their layout defaults, and the SIM, tab and sender steps
	 * below still run.
	 */
	public void initialize() {


		smssetting.setVisibility(View.VISIBLE);
		selemsglayout.setVisibility(View.GONE);
		Cursor cur = newDB.getSmsSetting();
		if (cur != null) {
			if (cur.moveToFirst()) {

				getvalue = cur.getString(cur.getColumnIndex("AutoService"));
				// OFF clears both switches. sms or whatsapp checks one switch, whose listener
				// unchecks the other and writes the matching values. Any other value leaves both
				// switches as they were.
				if (getvalue.equalsIgnoreCase("OFF")) {

					switch_button.setChecked(false);
					whatsapp.setChecked(false);

				} else if (getvalue.equalsIgnoreCase("sms")) {

					switch_button.setChecked(true);

				} else if (getvalue.equalsIgnoreCase("whatsapp")) {

					whatsapp.setChecked(true);

				}

				getvalue = cur.getString(cur.getColumnIndex("Incom"));
				if (getvalue.equalsIgnoreCase("on")) {
					cb_Inc.setChecked(true);
				} else {
					cb_Inc.setChecked(false);
				}

				getvalue = cur.getString(cur.getColumnIndex("Msd"));
				if (getvalue.equalsIgnoreCase("on")) {
					cb_Msd.setChecked(true);
				} else {
					cb_Msd.setChecked(false);
				}
				getvalue = cur.getString(cur.getColumnIndex("OutGo"));
				if (getvalue.equalsIgnoreCase("on")) {
					cb_Out.setChecked(true);
				} else {
					cb_Out.setChecked(false);
				}
				getvalue = cur.getString(cur.getColumnIndex("AddProfile"));
				if (getvalue.equalsIgnoreCase("on")) {
					cb_Web.setChecked(true);
				} else {
					cb_Web.setChecked(false);
				}
				getvalue = cur.getString(cur.getColumnIndex("UniqueMode"));
				if (getvalue.equalsIgnoreCase("on")) {
					unique_mode.setChecked(true);
				} else {
					unique_mode.setChecked(false);
				}

				getvalue = cur.getString(cur.getColumnIndex("RepeatMode"));
				// RepeatMode is the only column tested for null here; null is shown as off.
				if(getvalue!=null)
				{
					if (getvalue.equalsIgnoreCase("on")) {
						repeat_mode.setChecked(true);
					} else {
						repeat_mode.setChecked(false);
					}

				}
				else
				{
					repeat_mode.setChecked(false);
				}
				getvalue = cur.getString(cur.getColumnIndex("SetNotification"));
				// The ON/OFF radio buttons are looked up inside radiogroup by id rather than kept
				// in fields; SaveMsg reads the choice back with getCheckedRadioButtonId.
				if (getvalue.equalsIgnoreCase("on")) {
					((RadioButton) radiogroup.findViewById(R.id.radioON)).setChecked(true);
				} else {
					((RadioButton) radiogroup.findViewById(R.id.radioOFF)).setChecked(true);
				}


				getvalue = cur.getString(cur.getColumnIndex("sendDetail"));
				if (getvalue.equalsIgnoreCase("on")) {
					cb_IncSender.setChecked(true);
				} else {
					cb_IncSender.setChecked(false);
				}

				// Setting these three texts fires the processInput watchers. cb_Web already
				// reflects AddProfile at this point, but txtContentWeb is filled from AddWebURL
				// only further down, so these first counts use its layout text, or defurl + mob if
				// that is empty.
				getvalue = cur.getString(cur.getColumnIndex("MsgOnOut"));
				txtContentOut.setText(getvalue);

				getvalue = cur.getString(cur.getColumnIndex("MsgOnIncom"));
				txtContentInCom.setText(getvalue);

				getvalue = cur.getString(cur.getColumnIndex("MsgOnMsd"));
				txtContentMsd.setText(getvalue);

				getvalue = cur.getString(cur.getColumnIndex("AddWebURL"));
				// A stored URL equal to defurl is shown with the mobile number appended. SaveMsg
				// stores the field text as it is, so after a save the row holds defurl + mob and
				// this branch no longer matches.
				if (getvalue.equalsIgnoreCase(defurl)) {
					txtContentWeb.setText((getvalue + mob));
				} else {
					txtContentWeb.setText(getvalue);
				}

				cur.close();

			}

		}

		// Only totals of 1 and 2 change the SIM radios. With one SIM, sim1 is checked and sim2
		// hidden, and SaveMsg reads that hidden state to store SIM 1. Any other total leaves both
		// radios as the layout set them.
		int sim = X.getSiminfo(this, "Total");

		switch (sim)
		{
			case 1:
				String name1 = X.getSimName(SMS_Settings.this, "Sim1");
				sim1.setChecked(true);
				sim1.setText(name1);
				sim2.setVisibility(View.GONE);

				break;
			case 2:
				int select = X.xGetSharedPreferenceSim(SMS_Settings.this,1);

				String name = X.getSimName(SMS_Settings.this, "Sim1");
				String name2 = X.getSimName(SMS_Settings.this, "Sim2");
				sim1.setText(name);
				sim2.setText(name2);
				sim2.setVisibility(View.VISIBLE);

				// A result of 1 checks sim1; any other value checks sim2.
				if(select==1)
					sim1.setChecked(true);
				else
					sim2.setChecked(true);


				break;


		}

		recyclerView.hasFixedSize();
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// OutGo, InCom and MsdC compare the tab text with "English" to choose template lists, so
		// renaming a tab means changing those comparisons too. initialize is called once, from
		// onCreate, so the two tabs are added once.
		tabLayout.addTab(tabLayout.newTab().setText("English"));
		tabLayout.addTab(tabLayout.newTab().setText("Hindi"));

		txtSenderName.setText(X.xGetShardPreferenceVal(SMS_Settings.this,"SMSSendName",""));
		txtSenderPost.setText(X.xGetShardPreferenceVal(SMS_Settings.this,"SMSSendPost",""));
	}

	private static RadioButton radioInsu,radioGen;
	private static RadioGroup select_sim;

	/**
	 * Set to true only in the SMS success branch of SaveMsg; being static, it outlives this
	 * activity instance.
	 */
	private static boolean savedData;
	/**
	 * Builds one ContentValues with every setting and passes it to newDB.setSmsSetting, stores the
	 * SIM choice, then clears the same ContentValues and reuses it for newDB.setSimID. Only when a
	 * service switch is on does it go on to pass the three counts to X.xSetTotal and, depending on
	 * the result and the mode, show a message or open accessibility settings.
	 */
	private void SaveMsg()
	{
		String serviceStatus = "off";
		ContentValues cv = new ContentValues();
		// AutoService gets exactly one of the three values. switch_button takes precedence if both
		// switches were ever checked. serviceStatus decides which confirmation runs at the end.
		if(switch_button.isChecked() || whatsapp.isChecked()) {
            serviceStatus = "on";

            if (switch_button.isChecked()) {


                cv.put("AutoService", "Sms");

            } else if (whatsapp.isChecked()) {


                cv.put("AutoService", "Whatsapp");

            }
        }else {

            cv.put("AutoService", "Off");
        }



		// Checkbox columns are written as "On"/"Off", which initialize reads back by comparing
		// with "on" ignoring case.
		if(cb_Inc.isChecked())
			cv.put("Incom", "On");
		else
			cv.put("Incom", "Off");


		if(cb_Out.isChecked())
			cv.put("OutGo", "On");
		else
			cv.put("OutGo", "Off");


		if(cb_Msd.isChecked())
			cv.put("Msd", "On");
		else
			cv.put("Msd", "Off");


		if(cb_Web.isChecked())
			cv.put("AddProfile", "On");
		else
			cv.put("AddProfile", "Off");


		if(unique_mode.isChecked())
			cv.put("UniqueMode", "On");
		else
			cv.put("UniqueMode", "Off");

		if(repeat_mode.isChecked())
			cv.put("RepeatMode", "On");
		else
			cv.put("RepeatMode", "Off");


		if(cb_IncSender.isChecked()) {

			cv.put("sendDetail", "On");
		}

		else {
			cv.put("sendDetail", "Off");

		}

		if(radiogroup.getCheckedRadioButtonId()==R.id.radioON)
			cv.put("SetNotification", "On");
		else
			cv.put("SetNotification", "Off");


		// A field that is empty or only whitespace gets a fixed default text; otherwise the
		// trimmed text is stored, so "  Hello " becomes "Hello".
		if(!txtContentOut.getText().toString().trim().isEmpty() && txtContentOut.getText().toString()!=null)
			cv.put("MsgOnOut", txtContentOut.getText().toString().trim());
		else
			cv.put("MsgOnOut", "Nice to Talk with u.\nVisit My Website");


		if(!txtContentInCom.getText().toString().trim().isEmpty() && txtContentInCom.getText().toString()!=null)
			cv.put("MsgOnIncom", txtContentInCom.getText().toString().trim());
		else
			cv.put("MsgOnIncom", "Thanks For Calling.\nVisit My Website");


		if(!txtContentMsd.getText().toString().trim().isEmpty() && txtContentMsd.getText().toString()!=null)
			cv.put("MsgOnMsd", txtContentMsd.getText().toString().trim());
		else
			cv.put("MsgOnMsd", "I'll Contact You Soon.\nVisit My Website");


		// An empty web field falls back to defurl + mob, the same value the counters assume for an
		// empty field.
		String value=txtContentWeb.getText().toString().trim();
		if(value.isEmpty())
			value=defurl + mob;
		cv.put("AddWebURL",value );


		newDB.setSmsSetting(cv);


		// A hidden sim2 means initialize saw a single SIM, so 1 is stored whichever radio is
		// checked. Otherwise the checked radio decides, and 1 is stored when sim2 is not checked.
		if(sim2.getVisibility()==View.GONE)
			X.xSetSharedPreferenceSim(SMS_Settings.this,  1);
		else if (sim2.isChecked())
			X.xSetSharedPreferenceSim(SMS_Settings.this, 2);
		else
			X.xSetSharedPreferenceSim(SMS_Settings.this, 1);


		// The ContentValues is reused, so it is cleared first; without this the settings columns
		// would also go to setSimID.
		cv.clear();

		cv.put("SimId",X.getSiminfo(SMS_Settings.this,"SimId"));
		cv.put("SubscriptionId",X.getSimName(SMS_Settings.this,"subsId"));

		newDB.setSimID(cv);



		if(serviceStatus.equalsIgnoreCase("on"))
		{



			// Turns the counter labels back into whole-number strings: "2.0 messages" becomes
			// "2.0" and then "2". The labels hold whatever the watchers last computed.
			String Msdc=msd_count.getText().toString().replace("messages","").trim();
			String outc=out_count.getText().toString().replace("messages","").trim();
			String Incc=inc_count.getText().toString().replace("messages","").trim();

			String finalMsd=Msdc.replace(".0","");
			String finalOut=outc.replace(".0","");
			String finalInc=Incc.replace(".0","");


			boolean success=X.xSetTotal(SMS_Settings.this,finalMsd,finalInc,finalOut);



			 // On success, only the SMS branch sets savedData and passes false to X.xSetFirstTime;
			 // the whatsapp branch does neither.
			 if(success)
			 {
				 if (whatsapp.isChecked())
				 {

					 // When WhatsAccessService is not reported running, a message is shown and a
					 // Runnable is posted. It opens the accessibility settings screen and then
					 // starts the service, through startForegroundService on Android O and later
					 // and startService before that. Posting to a Handler defers both calls until
					 // the current click handling has returned.
					 if (!X.isMyServiceRunning(SMS_Settings.this, WhatsAccessService.class))
					 {

						 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

							 X.massege("Make Sure Perfect Sms Service On", SMS_Settings.this);

							 new Handler().post(new Runnable() {
								 @Override
								 public void run() {

									 Intent settingsIntent = new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS);
									 startActivity(settingsIntent);
									 Intent intent = new Intent(SMS_Settings.this, WhatsAccessService.class);
									 startForegroundService(intent);

								 }
							 });
						 } else {

							 X.massege("Search Perfect Sms \n On the switch", SMS_Settings.this);

							 new Handler().post(new Runnable() {
								 @Override
								 public void run() {

									 Intent settingsIntent = new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS);
									 startActivity(settingsIntent);
									 Intent intent = new Intent(SMS_Settings.this, WhatsAccessService.class);
									 startService(intent);
								 }
							 });
						 }

					 } else
						 Common.massege("Auto Whatsapp On", SMS_Settings.this);
				 }
				 else
				 {
					 Common.massege("Auto Sms On", SMS_Settings.this);

					 savedData= true;
					 X.xSetFirstTime(SMS_Settings.this,false);
				 }
			 }
			 else
				 Common.massege("Try Again..", SMS_Settings.this);
		}
		else
		{
			Common.massege("Auto Service Off", SMS_Settings.this);
		}

	}

	/**
	 * Each branch compares the clicked view by identity, and every view is a different object, so
	 * a click runs one branch.
	 */
	@Override
	public void onClick(View v) {
		if (v == btn_MsgAdd) {

			ShowAddMsg();
		}
		if (v == btn_MsgImport) {

	     ChooseImport();
		}

		if (v == txtContentOut) {
			OutGo();
		}
		if (v == txtContentInCom) {
			InCom();
		}
		if (v == txtContentMsd) {
			MsdC();
		}

		if (v == btn_edit) {
			ShowUpdateD();
		}
		if (v == btn_Save) {
			SaveMsg();
		}
		if (v == btn_Back) {
			BackIntent();
		}
		if (v == radioEng) {
			CheckIM();
		}

		if (v == radioHind) {
			CheckIM();
		}
		if (v == radioInsu) {
			CheckGM();
		}
		if (v == radioGen) {
			CheckGM();
		}



		// Builds GoingOn from the checked call types in fixed order: 1 for incoming, 2 for
		// outgoing, 3 for missed. Inc and Msd checked give "13", all three give "123", none gives
		// an empty string. It runs on every click of these three checkboxes, separately from
		// SaveMsg, which stores each checkbox in its own column.
		if (v == cb_Inc || v == cb_Out || v == cb_Msd)

		{
			String GoingON ="";

			if(cb_Inc.isChecked())
				GoingON = GoingON + "1";


			if(cb_Out.isChecked())
				GoingON = GoingON + "2";


			if(cb_Msd.isChecked())
				GoingON = GoingON + "3";

			X.xSetShardPreferenceVal(SMS_Settings.this,"GoingOn",GoingON);
		}
	}

	/**
	 * Asks which message to fill from templates: Incoming goes to InCom, Missed to MsdC and
	 * OutGoing to OutGo. Each of these returns early if its field is in typing mode.
	 */
	public void ChooseImport() {


		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setPositiveButton("Incoming", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				InCom();
			}
		}).setNegativeButton("Missed", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				MsdC();
			}
		}).setNeutralButton("OutGoing", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				OutGo();
			}
		});


		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Static so it can be called without an instance; it uses the static view fields, so it works
	 * only after onCreate has assigned them. It always restores the settings view, then puts txt
	 * into the field named by cmd, which takes the same "out", "inc" and "msd" keys passed to
	 * MsgSelectAdapter; any other key changes no text. Setting the text fires that field's
	 * watcher, so its counter updates too.
	 */
	public static void setText(String cmd,String txt) {

		smssetting.setVisibility(View.VISIBLE);
		selemsglayout.setVisibility(View.GONE);

		switch (cmd) {
			case "out":

				txtContentOut.setText(txt);
				break;
			case "inc":

				txtContentInCom.setText(txt);
				break;
			case "msd":

				txtContentMsd.setText(txt);
				break;


		}

	}

	public int getSelectedTab()
	{
		// TabLayout returns -1 when no tab is selected.
		return tabLayout.getSelectedTabPosition();

	}
	/**
	 * Opens the template picker for the outgoing message unless the field is in typing mode. The
	 * English lists are shown at once, and a selection of tab 0 is posted for 100 ms later. If tab
	 * 0 is already selected, that fires onTabReselected, which does nothing, so the adapter set
	 * here is what shows. Each call replaces the tab listener, so later tab switches build
	 * adapters for the field opened last.
	 */
	private void OutGo() {
		if(outFocus)
			return;


		smssetting.setVisibility(View.GONE);
		selemsglayout.setVisibility(View.VISIBLE);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				tabLayout.getTabAt(0).select();
			}
		},100);



		adapter = new MsgSelectAdapter(this,"out",newDB.GetMsg("Eng_LIC"),newDB.GetMsg("Eng_Gen"));

		recyclerView.setAdapter(adapter);
		// MsgSelectAdapter.table is a static value set together with each adapter: "EnglishSMS"
		// for the English lists and "HindiSMS" for the Hindi ones, the same table names ShowAddMsg
		// passes to AddNewMsg.
		MsgSelectAdapter.table="EnglishSMS";

		tabLayout.setOnTabSelectedListener( new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {

				// Any tab whose text is not exactly "English" gets the Hindi lists.
				if(tab.getText().toString().equals("English")) {

					adapter=new MsgSelectAdapter(SMS_Settings.this,"out",newDB.GetMsg("Eng_LIC"),newDB.GetMsg("Eng_Gen"));
					recyclerView.setAdapter(adapter);

					MsgSelectAdapter.table="EnglishSMS";
				}
				else {
					adapter=new MsgSelectAdapter(SMS_Settings.this,"out",newDB.GetMsg("Hindi_LIC"),newDB.GetMsg("Hindi_Gen"));
					recyclerView.setAdapter(adapter);
					MsgSelectAdapter.table="HindiSMS";
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		} );
	}

	/**
	 * Same flow as OutGo with the "inc" key. Here the tab selection is posted before the views
	 * switch, but it still runs 100 ms later, after the listener below is in place.
	 */
	private void InCom() {
		if(incFocus)
			return;

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				tabLayout.getTabAt(0).select();
			}
		},100);

		smssetting.setVisibility(View.GONE);
		selemsglayout.setVisibility(View.VISIBLE);


		adapter = new MsgSelectAdapter(this,"inc",newDB.GetMsg("Eng_LIC"),newDB.GetMsg("Eng_Gen"));
		recyclerView.setAdapter(adapter);
		MsgSelectAdapter.table="EnglishSMS";



		tabLayout.setOnTabSelectedListener( new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {

				if(tab.getText().toString().equals("English")) {

					adapter=new MsgSelectAdapter(SMS_Settings.this,"inc",newDB.GetMsg("Eng_LIC"),newDB.GetMsg("Eng_Gen"));
					recyclerView.setAdapter(adapter);
					MsgSelectAdapter.table="EnglishSMS";
				}
				else {
					adapter=new MsgSelectAdapter(SMS_Settings.this,"inc",newDB.GetMsg("Hindi_LIC"),newDB.GetMsg("Hindi_Gen"));
					recyclerView.setAdapter(adapter);
					MsgSelectAdapter.table="HindiSMS";
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		} );
	}

	/**
	 * Same flow as InCom with the "msd" key and the missed-call field.
	 */
	private void MsdC() {
		if(msdFocus)
			return;


		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				tabLayout.getTabAt(0).select();
			}
		},100);

		smssetting.setVisibility(View.GONE);
		selemsglayout.setVisibility(View.VISIBLE);



		adapter = new MsgSelectAdapter(this,"msd",newDB.GetMsg("Eng_LIC"),newDB.GetMsg("Eng_Gen"));

		recyclerView.setAdapter(adapter);
		MsgSelectAdapter.table="EnglishSMS";


		tabLayout.setOnTabSelectedListener( new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {

				if(tab.getText().toString().equals("English")) {

					adapter=new MsgSelectAdapter(SMS_Settings.this,"msd",newDB.GetMsg("Eng_LIC"),newDB.GetMsg("Eng_Gen"));
					recyclerView.setAdapter(adapter);
					MsgSelectAdapter.table="EnglishSMS";
				}
				else {
					adapter=new MsgSelectAdapter(SMS_Settings.this,"msd",newDB.GetMsg("Hindi_LIC"),newDB.GetMsg("Hindi_Gen"));
					recyclerView.setAdapter(adapter);
					MsgSelectAdapter.table="HindiSMS";
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		} );
	}

	/**
	 * radioEng and radioHind both call this; it only clears lblMsg.
	 */
	public void CheckIM() {
		
		lblMsg.setText("");
	}
	/**
	 * radioInsu and radioGen both call this; like CheckIM, it only clears lblMsg.
	 */
	public void CheckGM() {
		

		lblMsg.setText("");

	}



	/**
	 * context must be an Activity that also implements View.OnClickListener, or the casts throw
	 * ClassCastException.
	 */
	private static Button findButtonAndBind(Context context, int id) {
		Button b = ((Activity) context).findViewById(id);
		b.setOnClickListener((View.OnClickListener) context);
		return b;
	}

	/**
	 * Full-screen dialog for the sender profile that cannot be cancelled. Its four fields are
	 * prefilled from X.xGetShardPreferenceProfile with the keys SMSSendName, SMSSendPost,
	 * SMSSendMob and SMSSendEmail. Save passes them to X.xSetSharedProfile in the order name,
	 * mobile, post, mail. Only Close or Save dismisses it.
	 */
	private void ShowUpdateD() {
		final Dialog dialog = new Dialog(this);
		// requestFeature must come before setContentView below, or the window throws an
		// AndroidRuntimeException.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		dialog.setContentView(getLayoutInflater().inflate(R.layout.editprop, null));
		dialog.setCancelable(false);

		final EditText txt_name = dialog.findViewById(R.id.txt_name);

		final EditText txt_Post = dialog.findViewById(R.id.txt_Post);
		final EditText txt_Mobile = dialog.findViewById(R.id.txt_Mobile);
		final EditText txt_Mail = dialog.findViewById(R.id.txt_Mail);

		Button btn_save = dialog.findViewById(R.id.btn_save);
		Button btn_close = dialog.findViewById(R.id.btn_close);



		// A tap on Post calls X.ShoListNew2 with the field and the age_designation array unless a
		// long press has put the field in typing mode. postFocus is static, so that mode carries
		// over to the next time this dialog opens.
		txt_Post.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (postFocus)
					return;
				txt_Post.setFocusable(false);
				txt_Post.setFocusableInTouchMode(false);

				X.ShoListNew2(SMS_Settings.this, txt_Post, X.AddArray(SMS_Settings.this,R.array.age_designation));

			}
		});
		txt_Post.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (!postFocus) {
					txt_Post.setFocusable(false);
					txt_Post.setFocusableInTouchMode(true);
					postFocus = true;
				} else {
					txt_Post.setFocusable(false);
					txt_Post.setFocusableInTouchMode(false);

					postFocus = false;
				}
				return true;
			}
		});

		txt_name.setText(X.xGetShardPreferenceProfile(this,"SMSSendName",""));
		// Post is the only field with a non-empty default here.
		txt_Post.setText(X.xGetShardPreferenceProfile(this,"SMSSendPost","Senior Insurance Advisor"));
		txt_Mobile.setText(X.xGetShardPreferenceProfile(this,"SMSSendMob",""));
		txt_Mail.setText(X.xGetShardPreferenceProfile(this,"SMSSendEmail",""));

		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				X.xSetSharedProfile(SMS_Settings.this,txt_name.getText().toString(),txt_Mobile.getText().toString(),txt_Post.getText().toString(),txt_Mail.getText().toString());
				X.massege("Successfully Saved....",SMS_Settings.this);
				dialog.dismiss();

			}
		});


		dialog.show();

	}



	private static RadioButton radioEngA, radioHindA;
	private static EditText txtContent;

	/**
	 * Full-screen dialog that cannot be cancelled and adds a template through newDB.AddNewMsg.
	 * Single and double quotes become spaces before the empty check, so "it's" is stored as "it
	 * s". Only an exactly empty text is refused: blank input, or a lone quote turned into a space,
	 * passes the check and is saved.
	 */
	private void ShowAddMsg() {
		final Dialog dialog = new Dialog(this);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		dialog.setContentView(getLayoutInflater().inflate(R.layout.addsms, null));
		dialog.setCancelable(false);

		radioEngA = dialog.findViewById(R.id.radioEngA);
		radioHindA = dialog.findViewById(R.id.radioHindA);

		txtContent = dialog.findViewById(R.id.txtContent);
		Button btn_save = dialog.findViewById(R.id.btn_SaveA);
		Button btn_close = dialog.findViewById(R.id.btn_CloseA);

		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {


				String message = txtContent.getText().toString();
				String type = "";
				String table = "";
				message = message.replaceAll("['\"]", " ");
				if (message.equals("")) {
					X.massege("Please Add Text Msg....", SMS_Settings.this);
					return;
				}
				// Both languages use type GEN and differ only in the table. If neither radio is
				// checked, type and table stay empty strings and are passed on as they are.
				if (radioEngA.isChecked()) {

					type = "GEN";
					table = "EnglishSMS";
				}
				if (radioHindA.isChecked()) {

					type = "GEN";
					table = "HindiSMS";
				}


				newDB.AddNewMsg(message, type, table);
				X.massege("Successfully Saved....", SMS_Settings.this);
				dialog.dismiss();
			}
		});


		dialog.show();
	}


	/**
	 * Back first closes the template picker and returns to the settings view; only when the picker
	 * is hidden does it leave through onBackPressed. The toolbar close icon and btn_Back route
	 * here too.
	 */
	private void BackIntent()
	{

			if(selemsglayout.getVisibility()==View.VISIBLE) {
				selemsglayout.setVisibility(View.GONE);
				smssetting.setVisibility(View.VISIBLE);
			}else {
				onBackPressed();
			}

	}
	/**
	 * Consumes the hardware back key so it goes through BackIntent instead of straight to the
	 * default back handling; other keys fall through to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			BackIntent();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


}
