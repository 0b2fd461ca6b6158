package ps.soft.perfect.perfectbrand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.CallLog;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import ps.soft.perfect.perfectbrand.telephone.X_DataBase;
import ps.soft.perfect.stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WhatsappTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        Start.phone(app);
        AppState.registered(app);
        // the phone's call log: the older call first; the pickers show the newest first
        call(app, "9876543210", 1700000000000L, 42L, CallLog.Calls.OUTGOING_TYPE, "Ravi Kumar");
        // A missed call with no cached name, 100000 ms (100 s) after the first, so it is the
        // newest and shows as row 0 in the picker.
        call(app, "+919811122233", 1700000100000L, 0L, CallLog.Calls.MISSED_TYPE, null);
    }

    @Test
    public void whatsappTileSendsTheMessageToTheCountryAndCallPicked() throws Exception {
        // Without this, sending only shows "WhatsApp not Installed", as the third test checks.
        ContactsTest.whatsappInstalled(app);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((AdapterView<?>) main.findViewById(R.id.grid)).performItemClick(null, 2, 2);
        Activity whats = Start.launch(shadowOf(main).getNextStartedActivity());
        pick(whats, R.id.btn_Country, 6); // "1,US"
        whats.findViewById(R.id.btn_ConLog).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(whats).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CALL_LOG, asked.requestedPermissions[0]);
        // Grants READ_CALL_LOG and delivers the result to the screen, which then opens the call
        // picker.
        Start.allow(whats, asked); // allowed: the picker opens
        // Row 1 is the older call, because the picker lists the newest first.
        pick(1); // Ravi Kumar, the older call
        assertEquals("US +1|+1|Ravi Kumar", text(whats, R.id.conName) + "|" + text(whats, R.id.con_cod) + "|" + text(whats, R.id.txtMob));
        assertEquals(R.drawable.us, flag(whats.findViewById(R.id.img_con)));
        send(whats, "Happy Diwali & best wishes");
        // The country code +1 is joined to the picked number and the message is URL-encoded:
        // spaces become "+" and "&" becomes "%26".
        assertEquals("https://api.whatsapp.com/send?phone=+19876543210&text=Happy+Diwali+%26+best+wishes", sent(whats));
        // The record keeps the full number, the message as typed and the type "Whatsapp".
        assertEquals("+19876543210 Happy Diwali & best wishes Whatsapp", record(0));
    }

    @Test
    public void toolbarChatIconLeavesTheMessageToTheChat() throws Exception {
        ContactsTest.whatsappInstalled(app);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.right_icon).performClick();
        Activity whats = Start.launch(shadowOf(main).getNextStartedActivity());
        // Opened from the toolbar icon the message field is hidden, so the link carries an empty
        // text.
        assertEquals(View.GONE, whats.findViewById(R.id.txtMsg).getVisibility());
        ((TextView) whats.findViewById(R.id.txtMob)).setText("98765 43210");
        whats.findViewById(R.id.btn_send).performClick();
        // The space in "98765 43210" is dropped and India's +91 is prefixed when no country was
        // picked.
        assertEquals("https://api.whatsapp.com/send?phone=+919876543210&text=", sent(whats));
        // Nothing is recorded for this send.
        assertNull(new X_DataBase(app).getSmsList(today(), "whatsapp"));
    }

    @Test
    public void sendRefusesAnEmptyNumberSaysWhenWhatsAppIsMissingAndTakesATypedOverNumber() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
        Activity whats = Robolectric.buildActivity(Whatsapp.class).setup().get();
        send(whats, "Hello");
        // An empty number is refused before WhatsApp is checked.
        assertEquals("Please Enter Mobile Number..", toast());
        pick(whats, R.id.btn_ConLog, 1);
        send(whats, "Hello");
        assertEquals("WhatsApp not Installed", toast());
        // With WhatsApp missing, no intent is started and nothing is recorded.
        assertNull(shadowOf(whats).getNextStartedActivity());
        assertNull(new X_DataBase(app).getSmsList(today(), "whatsapp"));

        ContactsTest.whatsappInstalled(app);
        ((TextView) whats.findViewById(R.id.txtMob)).setText("9822233344");
        send(whats, "Hello");
        assertEquals("https://api.whatsapp.com/send?phone=+919822233344&text=Hello", sent(whats));
    }

    @Test
    public void pickerRowsShowCountriesWithFlagsAndCallsWithTheirKindAndNameOrNumber() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
        Activity whats = Robolectric.buildActivity(Whatsapp.class).setup().get();
        whats.findViewById(R.id.btn_Country).performClick();
        // The pickers open in the static Whatsapp.dialog, so the list is read from there.
        ListView countries = Whatsapp.dialog.findViewById(R.id.listPlans);
        View india = countries.getAdapter().getView(0, null, countries);
        View dominican = countries.getAdapter().getView(7, null, countries);
        assertEquals(Arrays.asList("India (IN)", " +91"), Start.texts(india));
        // India is row 0 and the Dominican Republic row 7; both rows show their code, and the
        // Dominican one shares +1 with the US, so the flag tells them apart.
        assertEquals(Arrays.asList("Dominican Republic (DO)", " +1"), Start.texts(dominican));
        assertEquals(R.drawable.dos, flag(dominican.findViewById(R.id.imgViewFlag)));
        dominican.findViewById(R.id.ll_id).performClick();
        // Tapping a country row closes the picker and shows that country's flag on the screen.
        assertFalse(Whatsapp.dialog.isShowing());
        assertEquals(R.drawable.dos, flag(whats.findViewById(R.id.img_con)));

        whats.findViewById(R.id.btn_ConLog).performClick();
        ListView calls = Whatsapp.dialog.findViewById(R.id.listPlans);
        View missed = calls.getAdapter().getView(0, null, calls);
        View outgoing = calls.getAdapter().getView(1, null, calls);
        // This call has no cached name, so its row shows the number.
        assertEquals("+919811122233", ((TextView) missed.findViewById(R.id.txtName)).getText().toString());
        assertEquals(R.drawable.xx_msd, flag(missed.findViewById(R.id.imgViewCall)));
        assertEquals(R.drawable.xx_out, flag(outgoing.findViewById(R.id.imgViewCall)));
        missed.findViewById(R.id.frameLayout1a).performClick();
        // Picking the call puts the number without its +91 in both the mobile field and txtMobOld.
        assertEquals("9811122233|9811122233", text(whats, R.id.txtMob) + "|" + text(whats, R.id.txtMobOld));
    }

    @Test
    public void serviceSendsOnlyAMessageTypedInWhenTheChatWindowOpens() {
        WhatsAccessService service = Robolectric.setupService(WhatsAccessService.class);
        AccessibilityNodeInfo entry = node("com.whatsapp:id/entry");
        AccessibilityNodeInfo send = node("com.whatsapp:id/send");
        AccessibilityNodeInfo root = node("android:id/content");
        AccessibilityNodeInfo bar = node("com.whatsapp:id/input_layout");
        // Builds the node tree root, then input_layout, then the entry and send nodes, which the
        // service is given as its active window.
        shadowOf(root).addChild(bar);
        shadowOf(bar).addChild(entry);
        shadowOf(bar).addChild(send);
        shadowOf(service).setRootInActiveWindow(root);

        // The chat window opens with an empty entry, so send is not clicked; typing alone, a
        // content change, does not click either.
        service.onAccessibilityEvent(event(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
        assertEquals(Collections.emptyList(), shadowOf(send).getPerformedActions());
        entry.setText("Happy Diwali");
        service.onAccessibilityEvent(event(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED));
        assertEquals(Collections.emptyList(), shadowOf(send).getPerformedActions());
        service.onAccessibilityEvent(event(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
        // Only a window state change while the entry holds text clicks send, exactly once.
        assertEquals(Collections.singletonList(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(send).getPerformedActions());
    }

    /** A call in the phone's call log (its stand-in). */
    static void call(Application app, String number, long date, long duration, int type, String name) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.DURATION, duration);
        values.put(CallLog.Calls.TYPE, type);
        values.put(CallLog.Calls.CACHED_NAME, name);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    /** Opens a picker and taps one of its rows. */
    private static void pick(Activity whats, int button, int row) {
        whats.findViewById(button).performClick();
        pick(row);
    }

    /** Taps one of the open picker's rows. */
    private static void pick(int row) {
        ListView list = Whatsapp.dialog.findViewById(R.id.listPlans);
        View view = list.getAdapter().getView(row, null, list);
        // Country rows are tapped through ll_id and call rows through frameLayout1a.
        view.findViewById(view.findViewById(R.id.ll_id) != null ? R.id.ll_id : R.id.frameLayout1a).performClick();
    }

    private static void send(Activity whats, String message) {
        ((TextView) whats.findViewById(R.id.txtMsg)).setText(message);
        whats.findViewById(R.id.btn_send).performClick();
    }

    /** The link of the WhatsApp view intent the screen started. */
    private static String sent(Activity whats) {
        Intent intent = shadowOf(whats).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " com.whatsapp", intent.getAction() + " " + intent.getPackage());
        return intent.getDataString();
    }

    /** Today's WhatsAppRecord row: number, message, type. */
    private String record(int i) {
        SmsRecordPojo row = new X_DataBase(app).getSmsList(today(), "whatsapp").get(i);
        return row.getSnumber() + " " + row.getSmsg() + " " + row.getStype();
    }

    private static String today() {
        // Today's date in the dd/MM/yyyy form that getSmsList is queried with.
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int flag(ImageView image) {
        // The resource id the drawable was loaded from identifies which flag or call icon is
        // shown.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    private static AccessibilityNodeInfo node(String id) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setViewIdResourceName(id);
        return node;
    }

    private static AccessibilityEvent event(int type) {
        AccessibilityEvent event = AccessibilityEvent.obtain(type);
        // Events carry the com.whatsapp package, as if WhatsApp's own window raised them.
        event.setPackageName("com.whatsapp");
        return event;
    }
}
