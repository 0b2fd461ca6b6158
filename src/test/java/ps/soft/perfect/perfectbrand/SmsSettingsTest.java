/*
 * Drives SMS_Settings through template loading, the template picker's select, edit, save, add and
 * delete, saving switches, texts and per-type message totals, the profile dialog, and the
 * auto-service switches with their foreground service. Before each test the app is marked
 * registered, a package named ps.soft.perfect.perfectsms is installed, and a database handle is
 * opened. Tests write through the screen and read back from that handle, from X's getters, or from
 * a freshly opened activity. row lays the picker list out tall so that every template row has a
 * holder, and toast reads both plain and custom-view toasts.
 */
package ps.soft.perfect.perfectbrand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ps.soft.perfect.perfectbrand.telephone.X_DataBase;
import ps.soft.perfect.stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SmsSettingsTest {

    private Application app;
    private X_DataBase db;

    @Before
    public void gates() {
        app = RuntimeEnvironment.getApplication();
        AppState.registered(app);
        PackageInfo companion = new PackageInfo();
        companion.packageName = "ps.soft.perfect.perfectsms";
        // The package is installed before any test opens its first activity.
        shadowOf(app.getPackageManager()).installPackage(companion);
        // Reads what the screens stored: template lists, totals and the AutoService setting.
        db = new X_DataBase(app);
    }

    @Test
    public void drawerOpensSettingsWithTemplatesLoadedOnce() throws Exception {
        StubServer.start();
        Start.phone(app);
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.navigationview)).getMenu().performIdentifierAction(R.id.smssetting, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SMS_Settings.class.getName(), next.getComponent().getClassName());

        // Expected rows per language are the LIC array plus the general array; for example, 5 LIC
        // and 7 general strings give 12.
        int english = app.getResources().getStringArray(R.array.Eng_LIC).length + app.getResources().getStringArray(R.array.Eng_Gen).length;
        int hindi = app.getResources().getStringArray(R.array.Hindi_LIC).length + app.getResources().getStringArray(R.array.Hindi_Gen).length;
        // The same counts after a second visit show that reopening the screen does not insert the
        // templates again.
        for (int visit = 0; visit < 2; visit++) {
            Robolectric.buildActivity(SMS_Settings.class, next).setup();
            assertEquals(english, db.CountTableD("EnglishSMS"));
            assertEquals(hindi, db.CountTableD("HindiSMS"));
        }
    }

    @Test
    public void templatePickedEditedSelectedAndAdded() {
        Activity a = open();
        EditText out = a.findViewById(R.id.txtContentOut);
        String first = app.getResources().getStringArray(R.array.Eng_Gen)[0];

        // Tapping the outgoing text field opens the template picker.
        out.performClick();
        // Position 1, not 0, holds the first Eng_Gen string.
        MsgSelectAdapter.MsgSelectVH row = row(a, 1);
        assertEquals(first, row.msgcontent.getText().toString());
        row.select.performClick();
        assertEquals(first, out.getText().toString());
        // Selecting copies the text into the field and hides the picker.
        assertEquals(View.GONE, a.findViewById(R.id.selectmsgview).getVisibility());

        out.performClick();
        // In edit mode the row's select button saves and shows Updated; pressing it again on the
        // same row then selects the new text.
        row(a, 1).edit.performClick();
        row(a, 1).editmsg.setText("Happy to help you any time.");
        row(a, 1).select.performClick();
        assertEquals("Updated", toast());
        RecyclerView list = a.findViewById(R.id.message_template);
        // No row may still read Save, so the save also ended edit mode.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertNotEquals("Save", ((TextView) list.getChildAt(i).findViewById(R.id.select_msg)).getText().toString());
        }
        row(a, 1).select.performClick();
        assertEquals("Happy to help you any time.", out.getText().toString());
        assertTrue(db.GetMsg("Eng_Gen").contains("Happy to help you any time."));

        // The add dialog saves its text as a new Eng_Gen template.
        a.findViewById(R.id.btn_MsgAdd).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.txtContent)).setText("Your policy is due, call me.");
        add.findViewById(R.id.btn_SaveA).performClick();
        assertTrue(db.GetMsg("Eng_Gen").contains("Your policy is due, call me."));
    }

    @Test
    public void settingsAndTotalsSavedAndReadBack() {
        Activity a = open();
        check(a, R.id.switch_button, true);
        check(a, R.id.cb_Web, false);
        // performClick toggles cb_Msd, and the reopened screen expects it unchecked.
        a.findViewById(R.id.cb_Msd).performClick();
        check(a, R.id.unique_mode, true);
        check(a, R.id.radioOFF, true);
        // 1600 characters at 160 a message make 10, and 3200 make 20; the 25-character missed-call
        // text makes 1, with web off so no link is counted.
        text(a, R.id.txtContentOut, repeat('a', 1600));
        text(a, R.id.txtContentInCom, repeat('b', 3200));
        text(a, R.id.txtContentMsd, "Sorry I missed your call.");
        text(a, R.id.txtContentWeb, "http://brand-pages.example/LIC/me");
        a.findViewById(R.id.btn_Save).performClick();
        assertEquals("Auto Sms On", toast());
        assertEquals("12", X.xGetShardPreferenceVal(app, "GoingOn", ""));
        assertEquals(10, db.getTotal("outgoing"));
        assertEquals(20, db.getTotal("incoming"));
        assertEquals(1, db.getTotal("missed"));

        // A new activity reads what Save stored, so these checks test persistence and not the
        // first screen's widgets.
        Activity b = open();
        assertTrue(((CompoundButton) b.findViewById(R.id.switch_button)).isChecked());
        assertTrue(((CompoundButton) b.findViewById(R.id.unique_mode)).isChecked());
        assertTrue(((CompoundButton) b.findViewById(R.id.radioOFF)).isChecked());
        assertTrue(((CompoundButton) b.findViewById(R.id.cb_Out)).isChecked());
        assertTrue(!((CompoundButton) b.findViewById(R.id.cb_Msd)).isChecked());
        assertTrue(!((CompoundButton) b.findViewById(R.id.cb_Web)).isChecked());
        assertEquals("Sorry I missed your call.", text(b, R.id.txtContentMsd));
        assertEquals("http://brand-pages.example/LIC/me", text(b, R.id.txtContentWeb));
        // The count is a float, so 10 messages print as 10.0.
        assertEquals("10.0 messages", text(b, R.id.out_count));
    }

    @Test
    public void profileDialogSavesThePost() {
        Activity a = open();
        a.findViewById(R.id.btn_edit).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.txt_name)).setText("Asha Rao");
        ((EditText) d.findViewById(R.id.txt_Post)).setText("Branch Manager");
        ((EditText) d.findViewById(R.id.txt_Mobile)).setText("9876543210");
        d.findViewById(R.id.btn_save).performClick();
        // Post and mobile are stored under profile keys; the name is checked only through the
        // reopened screen.
        assertEquals("Branch Manager", X.xGetShardPreferenceProfile(app, "SMSSendPost", ""));
        assertEquals("9876543210", X.xGetShardPreferenceProfile(app, "SMSSendMob", ""));

        Activity b = open();
        assertEquals("Asha Rao", text(b, R.id.txtSenderName));
        assertEquals("Branch Manager", text(b, R.id.txtSenderPost));
    }

    @Test
    public void afterTheHindiTabTheFirstEnglishTemplateIsEditedAndDeleted() {
        Activity a = open();
        a.findViewById(R.id.txtContentOut).performClick();
        // Called only for its idling and layout, so the list is filled before the tab changes; the
        // holder it returns is discarded.
        row(a, 1);
        ((TabLayout) a.findViewById(R.id.tablayout)).getTabAt(1).select();

        // Tab 1 was selected on the first screen; this second screen is still expected to offer
        // the English templates.
        Activity b = open();
        b.findViewById(R.id.txtContentOut).performClick();
        // With n Eng_Gen strings, the first Eng_LIC one is at n+2: the first general one sits at
        // 1, so one row comes before each block. With 7 general strings it would be at 9.
        int first = app.getResources().getStringArray(R.array.Eng_Gen).length + 2;
        MsgSelectAdapter.MsgSelectVH row = row(b, first);
        row.edit.performClick();
        row.editmsg.setText("Protect your family with the right cover.");
        row.select.performClick();
        assertEquals("Updated", toast());
        assertTrue(db.GetMsg("Eng_LIC").contains("Protect your family with the right cover."));
        // Delete on that row removes the edited text from Eng_LIC.
        row(b, first).delete.performClick();
        assertEquals("Successfully Delete", toast());
        assertFalse(db.GetMsg("Eng_LIC").contains("Protect your family with the right cover."));
    }

    @Test
    public void saveUpdatesItsOwnRowAndARecycledRowLeavesEditMode() {
        Activity a = open();
        a.findViewById(R.id.txtContentOut).performClick();
        String[] gen = app.getResources().getStringArray(R.array.Eng_Gen);
        // Rows 1 and 2 both enter edit mode; saving row 1 must write only row 1's text.
        row(a, 1).edit.performClick();
        row(a, 2).edit.performClick();
        row(a, 1).editmsg.setText("Call me for your renewal.");
        row(a, 1).select.performClick();
        assertEquals("Updated", toast());
        assertTrue(db.GetMsg("Eng_Gen").contains("Call me for your renewal."));
        // gen[1] survives and gen[0] is gone, so the save replaced its own row's template and not
        // the other row in edit mode.
        assertTrue(db.GetMsg("Eng_Gen").contains(gen[1]));
        assertFalse(db.GetMsg("Eng_Gen").contains(gen[0]));

        // a row left in edit mode scrolls away; the rows its holder is bound to show their message
        RecyclerView list = a.findViewById(R.id.message_template);
        // Row 3 is left in edit mode, then the list shrinks to 300 px high so that holders are
        // recycled while it scrolls.
        row(a, 3).edit.performClick();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 300);
        // Twenty steps of 100 px scroll up to 2000 px; a holder bound to any other position must
        // show its message and not Save.
        for (int step = 0; step < 20; step++) {
            list.scrollBy(0, 100);
            for (int i = 0; i < list.getChildCount(); i++) {
                MsgSelectAdapter.MsgSelectVH shown = (MsgSelectAdapter.MsgSelectVH) list.getChildViewHolder(list.getChildAt(i));
                if (shown.getAdapterPosition() != 3) {
                    assertNotEquals("Save", shown.select.getText().toString());
                    assertEquals(View.VISIBLE, shown.msgcontent.getVisibility());
                }
            }
        }
    }

    @Test
    public void whatsAppModeStartsItsService() {
        Activity a = open();
        check(a, R.id.whats_button, true);
        a.findViewById(R.id.btn_Save).performClick();
        // Idling runs what Save posts; after that AutoService reads Whatsapp.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Whatsapp", autoService());
        assertEquals("ON", X.xGetShardPreferenceVal(app, "WhatsService", ""));
        // Save in this mode also opens the accessibility settings screen.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(WhatsAccessService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) passes no flags and start id 1 to onStartCommand.
        WhatsAccessService service = Robolectric.buildService(WhatsAccessService.class, started).create().startCommand(0, 1).get();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        // The notification's channel must already be registered with NotificationManager.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(shown.getChannelId()));
        // The service is still in the foreground after the start command.
        assertFalse(shadowOf(service).isForegroundStopped());
    }

    /** Rule: the switches exclude each other, and Save writes AutoService Sms, Whatsapp or Off. */
    @Test
    public void switchesWriteTheirServiceValues() {
        Activity a = open();
        // Turning on the SMS switch clears the other one, so only SMS is on when Save runs.
        check(a, R.id.whats_button, true);
        check(a, R.id.switch_button, true);
        assertTrue(!((CompoundButton) a.findViewById(R.id.whats_button)).isChecked());
        a.findViewById(R.id.btn_Save).performClick();
        assertEquals("Sms", autoService());
        assertEquals("ON", X.xGetShardPreferenceVal(app, "SMSService", ""));
        assertEquals("OFF", X.xGetShardPreferenceVal(app, "WhatsService", ""));

        // With both switches off, Save writes Off and shows the off toast.
        check(a, R.id.switch_button, false);
        a.findViewById(R.id.btn_Save).performClick();
        assertEquals("Off", autoService());
        assertEquals("Auto Service Off", toast());
        assertEquals("OFF", X.xGetShardPreferenceVal(app, "SMSService", ""));
    }

    /** Rule: 160 characters a message, 70 with Hindi text, the web link counted in when it is added. */
    @Test
    public void messageCounts() {
        Activity a = open();
        check(a, R.id.cb_Web, false);
        // 160 characters fit in one message, and 161 need two.
        text(a, R.id.txtContentOut, repeat('a', 160));
        assertEquals("1.0 messages", text(a, R.id.out_count));
        text(a, R.id.txtContentOut, repeat('a', 161));
        assertEquals("2.0 messages", text(a, R.id.out_count));
        text(a, R.id.txtContentInCom, repeat('\u0915', 71));
        assertEquals("2.0 messages", text(a, R.id.inc_count));
        // 150 characters, with web still off, make one message.
        text(a, R.id.txtContentMsd, repeat('a', 150));
        assertEquals("1.0 messages", text(a, R.id.msd_count));

        // With web on and the web field empty, the counted link is default_url followed by ten
        // zeros, so that many fewer message characters fit.
        check(a, R.id.cb_Web, true);
        text(a, R.id.txtContentWeb, "");
        String link = app.getString(R.string.default_url) + "0000000000";
        text(a, R.id.txtContentOut, repeat('a', 160 - link.length()));
        assertEquals("1.0 messages", text(a, R.id.out_count));
        text(a, R.id.txtContentOut, repeat('a', 161 - link.length()));
        assertEquals("2.0 messages", text(a, R.id.out_count));
    }

    /**
     * Each call builds a new SMS_Settings, which reads the stored state afresh.
     */
    private Activity open() {
        return Robolectric.buildActivity(SMS_Settings.class).setup().get();
    }

    /** The picker's row at a position, once the list is laid out. */
    private static MsgSelectAdapter.MsgSelectVH row(Activity a, int position) {
        // Lets posted work, including anything delayed up to 200 ms, run so the adapter has its
        // data.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        RecyclerView list = a.findViewById(R.id.message_template);
        // A height of 4000 px lays out every row at once, so findViewHolderForAdapterPosition
        // returns a holder instead of null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return (MsgSelectAdapter.MsgSelectVH) list.findViewHolderForAdapterPosition(position);
    }

    /** The latest toast's text, a plain one or Common.massege's own view. */
    static String toast() {
        // Throws NullPointerException if no toast has been shown yet.
        View view = ShadowToast.getLatestToast().getView();
        return view == null ? ShadowToast.getTextOfLatestToast() : ((TextView) view.findViewById(R.id.text)).getText().toString();
    }

    private String autoService() {
        // Reads AutoService from the first settings row, then closes the cursor; with no row,
        // getString on the unmoved cursor throws.
        android.database.Cursor cur = db.getSmsSetting();
        cur.moveToFirst();
        String value = cur.getString(cur.getColumnIndex("AutoService"));
        cur.close();
        return value;
    }

    /**
     * setChecked fires any check listener, so exclusive switches react as they would to a tap.
     */
    private static void check(Activity a, int id, boolean on) {
        ((CompoundButton) a.findViewById(id)).setChecked(on);
    }

    /**
     * Count labels are read straight after this call, so the screen must recount whenever the text
     * changes.
     */
    private static void text(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String repeat(char c, int n) {
        // A new char array holds only '\0', and each one is replaced by c; n of 0 gives an empty
        // string, and a negative n throws.
        return new String(new char[n]).replace('\0', c);
    }
}
