/*
 * Robolectric tests that drive the contact screens through their views and check what they start,
 * show and store. setUp marks the app as a registered phone, writes two contacts into the contacts
 * provider through contact(), and grants READ_CONTACTS, so each test starts with Bala and Asha in
 * the phone book. Tests click buttons and fill dialogs with typeInDialog, then read results back
 * through toast(), row() and rows(). Several tests also read or fill BulkSmsAdapter's static named
 * and numberd lists, which carry the picker's choice back to Display.
 */
package ps.soft.perfect.perfectbrand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import ps.soft.perfect.perfectbrand.provider.PBContract;
import ps.soft.perfect.perfectbrand.telephone.X_DataBase;

/** Manage contacts: the chooser, MSM_Counter's phone book, the block list (Display) and the Bulksms picker. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /**
     * The test application, fetched again before each test; contact() and whatsappInstalled write
     * into its content resolver and package manager.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Start.phone(app);
        AppState.registered(app);
        // the phone's contacts (their stand-in), as a contacts app saves them
        contact("Bala", "9000000001");
        // A number with a country code and spaces; the Display tests expect it blocked as
        // 9123456780, so the +91 and the spaces are dropped on the way in.
        contact("Asha", "+91 91234 56780");
        // Granted before any test sets up an activity, so screens that query contacts find the
        // permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    /**
     * getNextStartedActivity consumes each started intent, so each check sees only the intent from
     * the click just made: items 0, 1 and 2 start MSM_Counter, Display and ABB_MobileContactPage.
     */
    @Test
    public void chooserOpensItsScreensBehindTheGates() {
        ChooserActivity chooser = Robolectric.setupActivity(ChooserActivity.class);
        AdapterView<?> grid = chooser.findViewById(R.id.btns_chooser);
        Class<?>[] pages = {MSM_Counter.class, Display.class, ABB_MobileContactPage.class};
        for (int i = 0; i < pages.length; i++) {
            grid.performItemClick(null, i, i);
            assertEquals(pages[i].getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
        }
        // With Renew stored in SoftValidity's xVal, clicking item 1 again starts nothing and shows
        // only the renewal toast.
        new X_DataBase(app).InsertSingleTable("SoftValidity", "xVal", "Renew");
        grid.performItemClick(null, 1, 1);
        assertNull(shadowOf(chooser).getNextStartedActivity());
        assertEquals("Renewal Pending....", toast());
    }

    @Test
    public void msmCounterSavesListsAndUpdatesAContact() throws Exception {
        MSM_Counter counter = Robolectric.setupActivity(MSM_Counter.class);
        ListView list = counter.findViewById(R.id.listPlans);
        this.<EditText>view(counter, R.id.txtName).setText("Ravi");
        this.<EditText>view(counter, R.id.txtMob).setText("98765");
        // Five digits are refused with a toast, and no adapter is ever set on the list.
        counter.findViewById(R.id.btn_add).performClick();
        assertEquals("Please Enter 10 Digit Mobile Number..", toast());
        assertNull(list.getAdapter());

        this.<EditText>view(counter, R.id.txtMob).setText("9876543210");
        // Clicking the category field opens an AppCompat list dialog; choosing item 0 gives
        // Client, which row 0 shows after a "Cat : " prefix that is stripped before comparing.
        counter.findViewById(R.id.txtCat).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        this.<EditText>view(counter, R.id.txtGroup).setText("Family");
        counter.findViewById(R.id.btn_add).performClick();
        assertEquals("Ravi|Client", row(list, 0, R.id.txtName) + "|" + row(list, 0, R.id.txtCat).replace("Cat : ", ""));

        this.<EditText>view(counter, R.id.txtName).setText("Ravi Kumar");
        // Same mobile number with a new name: the list still holds one row, now Ravi Kumar, so the
        // number keys the entry.
        counter.findViewById(R.id.btn_add).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Ravi Kumar", row(list, 0, R.id.txtName));

        // the group is offered as a suggestion on the next visit (X_DataBase.ListOfAll)
        MSM_Counter again = Robolectric.setupActivity(MSM_Counter.class);
        // A second MSM_Counter reads the stored group back as the first suggestion of the group
        // field.
        assertEquals("Family", this.<AutoCompleteTextView>view(again, R.id.txtGroup).getAdapter().getItem(0));

        // WhatsApp with the profile message: click-to-chat reads "text"
        whatsappInstalled(app);
        list = again.findViewById(R.id.listPlans);
        // The row is rendered through the adapter and its WhatsApp button clicked; the confirm
        // dialog's positive button sends.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btnWhatsapp).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posted to the main looper; without it no activity has
        // been started yet.
        shadowOf(Looper.getMainLooper()).idle();
        Uri chat = shadowOf(again).getNextStartedActivity().getData();
        assertTrue(chat.getQueryParameter("text").contains("Please Open My Webpage"));
    }

    /**
     * A logged call from +919812345678 lands in the mobile field as 9812345678, after the screen
     * asks for READ_CALL_LOG.
     */
    @Test
    public void callLogEntryFillsTheMobileField() {
        WhatsappTest.call(app, "+919812345678", 1700000000000L, 42L, CallLog.Calls.INCOMING_TYPE, "Meena");

        MSM_Counter counter = Robolectric.setupActivity(MSM_Counter.class);
        counter.findViewById(R.id.btn_ConLog).performClick();
        // The button requests READ_CALL_LOG at runtime; the shadow records that request, and
        // Start.allow answers it as granted.
        ShadowActivity.PermissionsRequest asked = shadowOf(counter).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CALL_LOG, asked.requestedPermissions[0]);
        Start.allow(counter, asked); // allowed: the picker opens
        // The picker dialog is reached through MSM_Counter's static dialog field; its list reuses
        // the listPlans id inside that dialog.
        ListView log = MSM_Counter.dialog.findViewById(R.id.listPlans);
        // Clicking a row's frame fills the mobile field without the +91 prefix and dismisses the
        // dialog.
        log.getAdapter().getView(0, null, log).findViewById(R.id.frameLayout1a).performClick();
        assertEquals("9812345678", this.<EditText>view(counter, R.id.txtMob).getText().toString());
        assertFalse(MSM_Counter.dialog.isShowing());
    }

    /**
     * Blocks one typed number and one contact picked through Bulksms, saves, and checks the list
     * both as the PBContract.block provider stores it and as a fresh Display reads it back.
     */
    @Test
    public void displayBlocksATypedAndAPickedNumberThroughTheCompanionProvider() {
        Display display = Robolectric.setupActivity(Display.class);
        display.findViewById(R.id.btn_Save).performClick(); // first visit, nothing blocked yet
        assertEquals("Successfully Saved..", toast());
        // After the first Save the provider's xConList column holds an empty string.
        Cursor stored = app.getContentResolver().query(PBContract.block, PBContract.projection, PBContract.selection, PBContract.selectionArgs, PBContract.sortOrder);
        assertTrue(stored.moveToFirst());
        assertEquals("", stored.getString(stored.getColumnIndex("xConList")));
        stored.close();

        display.findViewById(R.id.fab_add).performClick();
        display.findViewById(R.id.fab_mannual).performClick();
        typeInDialog("9876543210");

        display.findViewById(R.id.fab_contact).performClick();
        Intent pick = shadowOf(display).getNextStartedActivityForResult().intent;
        // The picker is built from the very intent Display started for a result, so it gets the
        // same extras as in the app.
        Bulksms picker = Robolectric.buildActivity(Bulksms.class, pick).setup().get();
        // 91234 matches Asha by number, so the search looks at numbers as well as names; idling
        // lets the filtered list reach the RecyclerView.
        this.<EditText>view(picker, R.id.txtSearch).setText("91234");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView contacts = picker.findViewById(R.id.listContact);
        assertEquals(1, contacts.getAdapter().getItemCount());
        contacts.findViewHolderForAdapterPosition(0).itemView.performClick();
        picker.findViewById(R.id.btn_Done).performClick();
        // Done only sets RESULT_OK; the chosen rows travel in BulkSmsAdapter's static lists, which
        // is why the result is delivered with null data.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(display).receiveResult(pick, Activity.RESULT_OK, null);

        display.findViewById(R.id.btn_Save).performClick();
        assertEquals("Successfully Saved..", toast());

        Display reloaded = Robolectric.setupActivity(Display.class);
        ListView list = reloaded.findViewById(R.id.listPlans);
        // The typed number is given the name Unknown, and entries keep the order in which they
        // were added.
        assertEquals("9876543210 Unknown, 9123456780 Asha", rows(list));
        // a search shows the matches; add and delete still act on the whole list, which Save writes
        this.<EditText>view(reloaded, R.id.txtSearchno).setText("ash");
        // ash matches Asha with the case ignored.
        assertEquals("9123456780 Asha", rows(list));
        reloaded.findViewById(R.id.fab_mannual).performClick();
        typeInDialog("9876543210");
        assertEquals("All-ready Blocked", toast());
        // Row 0 of the filtered rows is Asha; deleting it removes Asha from the whole list, which
        // the final reload confirms.
        list.getAdapter().getView(0, null, list).findViewById(R.id.deleterecord).performClick();
        reloaded.findViewById(R.id.btn_Save).performClick();

        assertEquals("9876543210 Unknown", rows(Robolectric.setupActivity(Display.class).findViewById(R.id.listPlans)));
    }

    @Test
    public void displayKeepsReadingPastADuplicateAndRefusesWhatIsBlockedOrNotDigits() {
        ContentValues values = new ContentValues();
        values.put("id", 1);
        // Entries are number,name joined by |, with a trailing |; the repeated Bala entry appears
        // once and reading carries on to Asha.
        values.put("xConList", "9000000001,Bala|9000000001,Bala|9123456780,Asha|");
        app.getContentResolver().insert(PBContract.block, values);
        new X_DataBase(app).InsertSingleTable("RistConList", "xConList", "9000000002,Chitra|");
        Display display = Robolectric.setupActivity(Display.class);
        ListView list = display.findViewById(R.id.listPlans);
        // The list shows only the provider's entries; nothing from RistConList, such as Chitra, is
        // listed.
        assertEquals("9000000001 Bala, 9123456780 Asha", rows(list));

        display.findViewById(R.id.fab_mannual).performClick();
        // A number with a dash is refused with the toast text Empty Not Allowed.
        typeInDialog("98765-43210");
        assertEquals("Empty Not Allowed", toast());
        display.findViewById(R.id.fab_mannual).performClick();
        typeInDialog("9123456780");
        assertEquals("All-ready Blocked", toast());

        display.findViewById(R.id.fab_contact).performClick();
        // The picker's choice is placed directly in BulkSmsAdapter's static lists before the
        // result arrives; the list still has 2 rows afterwards, so Chitra is not added and the
        // toast reads Blocked.
        BulkSmsAdapter.named.add("Chitra");
        BulkSmsAdapter.numberd.add("+91 90000 00002");
        shadowOf(display).receiveResult(shadowOf(display).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals("Blocked", toast());
        assertEquals(2, list.getAdapter().getCount());
    }

    /**
     * Names holding a comma keep it, and an empty name stays empty: 9000000001,Rao, Asha reads as
     * number 9000000001 and name "Rao, Asha".
     */
    @Test
    public void displayReadsNamesWithACommaOrNoneAndClearingTheSearchKeepsUnsavedChanges() {
        ContentValues values = new ContentValues();
        values.put("id", 1);
        values.put("xConList", "9000000001,Rao, Asha|9000000002,|9000000004,Bala|");
        app.getContentResolver().insert(PBContract.block, values);
        Display display = Robolectric.setupActivity(Display.class);
        ListView list = display.findViewById(R.id.listPlans);
        // rows() joins with ", " as well, so the name "Rao, Asha" reads inside the joined text,
        // and the empty name leaves a trailing space after 9000000002.
        assertEquals("9000000001 Rao, Asha, 9000000002 , 9000000004 Bala", rows(list));

        display.findViewById(R.id.fab_mannual).performClick();
        typeInDialog("9876543210");
        // After the add the list has four rows; position 2 is Bala, which is deleted.
        list.getAdapter().getView(2, null, list).findViewById(R.id.deleterecord).performClick();
        String kept = "9000000001 Rao, Asha, 9000000002 , 9876543210 Unknown";
        // Whether a search matches rows or none, clearing it must bring back the unsaved add and
        // delete, not the stored list.
        for (String search : new String[]{"ra", "zz"}) {
            this.<EditText>view(display, R.id.txtSearchno).setText(search);
            this.<EditText>view(display, R.id.txtSearchno).setText("");
            assertEquals(kept, rows(list));
        }
    }

    /**
     * Adds a second Asha and a *123# code; the picker shows the code as written, and both Ashas
     * are chosen once each.
     */
    @Test
    public void pickerShowsShortCodesAndBlocksContactsSharingANameEachOnce() {
        contact("Asha", "9000000003");
        contact("Balance", "*123#");
        Display display = Robolectric.setupActivity(Display.class);
        display.findViewById(R.id.fab_contact).performClick();
        Intent pick = shadowOf(display).getNextStartedActivityForResult().intent;
        Bulksms picker = Robolectric.buildActivity(Bulksms.class, pick).setup().get();
        RecyclerView contacts = picker.findViewById(R.id.listContact);
        // Position 3 shows Balance with its *123# number unchanged.
        View balance = contacts.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("Balance *123#", this.<TextView>view(balance, R.id.name).getText() + " " + this.<TextView>view(balance, R.id.number).getText());

        contacts.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Filtering binds the rows again; the row checked at position 0 must stay checked, and
        // position 1 under the filter is the other Asha.
        this.<EditText>view(picker, R.id.txtSearch).setText("asha"); // the rows are bound again
        shadowOf(Looper.getMainLooper()).idle();
        contacts.findViewHolderForAdapterPosition(1).itemView.performClick();
        this.<CheckBox>view(picker, R.id.chkSelectAll).setChecked(true);
        // Select all over rows already checked adds no number twice.
        assertEquals(Arrays.asList("+91 91234 56780", "9000000003"), BulkSmsAdapter.numberd);
        picker.findViewById(R.id.btn_Done).performClick();
        shadowOf(display).receiveResult(pick, Activity.RESULT_OK, null);
        // Both numbers are kept under the same name, with +91 91234 56780 stored as 9123456780.
        assertEquals("9123456780 Asha, 9000000003 Asha", rows(display.findViewById(R.id.listPlans)));
    }

    @Test
    public void bulksmsPickerSearchesByNameAndSelectsAllShown() {
        // The Name extra Block opens the picker with checkboxes; BAL matches Bala with the case
        // ignored, and select all checks only the rows shown.
        Bulksms picker = Robolectric.buildActivity(Bulksms.class, new Intent(app, Bulksms.class).putExtra("Name", "Block")).setup().get();
        this.<EditText>view(picker, R.id.txtSearch).setText("BAL");
        this.<CheckBox>view(picker, R.id.chkSelectAll).setChecked(true);
        assertEquals(Arrays.asList("Bala"), BulkSmsAdapter.named);
        assertEquals(Arrays.asList("9000000001"), BulkSmsAdapter.numberd);
        this.<CheckBox>view(picker, R.id.chkSelectAll).setChecked(false);
        // Unchecking select all empties the static lists again.
        assertTrue(BulkSmsAdapter.named.isEmpty());
    }

    @Test
    public void bulksmsFromBulkOptionListsContactsWithWhatsappCallAndSms() throws Exception {
        BulkOption option = Robolectric.setupActivity(BulkOption.class);
        this.<AdapterView<?>>view(option, R.id.btns_chooser).performItemClick(null, 0, 0);
        Bulksms list = Robolectric.buildActivity(Bulksms.class, shadowOf(option).getNextStartedActivity()).setup().get();
        // Opened from BulkOption's first item, the picker has no search, hides the checkboxes and
        // shows the action buttons.
        assertEquals(View.GONE, list.findViewById(R.id.txtSearch).getVisibility());
        View row = this.<RecyclerView>view(list, R.id.listContact).findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.INVISIBLE, row.findViewById(R.id.checkbox).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.button).getVisibility());

        whatsappInstalled(app);
        row.findViewById(R.id.what).performClick();
        Intent chat = shadowOf(list).getNextStartedActivity();
        assertEquals("com.whatsapp", chat.getPackage());
        // The WhatsApp text greets the contact by name, and the SMS link carries the number
        // without its spaces.
        assertEquals("Hii,Asha", chat.getData().getQueryParameter("text").trim());
        row.findViewById(R.id.sms).performClick();
        assertEquals("sms:+919123456780", shadowOf(list).getNextStartedActivity().getDataString());

        // the rows bound again (as on a scroll) list each contact once
        RecyclerView contacts = list.findViewById(R.id.listContact);
        contacts.getAdapter().notifyDataSetChanged();
        // Laying out again rebinds the visible rows; the static named list must not gain
        // duplicates from it.
        contacts.layout(0, 0, contacts.getWidth(), contacts.getHeight());
        assertEquals(Arrays.asList("Asha", "Bala"), BulkSmsAdapter.named);
    }

    /**
     * Types into the latest AlertDialog's EditText view, presses the positive button, and idles so
     * the toasts and list updates posted by the click are done before the caller asserts.
     */
    private void typeInDialog(String typed) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(typed);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Inserts a raw contact with a null account type, then a name row and a phone row in the Data
     * table, both pointing at the id parsed from the returned Uri.
     */
    private void contact(String name, String phone) {
        ContentValues raw = new ContentValues();
        raw.putNull(RawContacts.ACCOUNT_TYPE);
        long id = ContentUris.parseId(app.getContentResolver().insert(RawContacts.CONTENT_URI, raw));
        for (String[] row : new String[][]{{StructuredName.CONTENT_ITEM_TYPE, name}, {Phone.CONTENT_ITEM_TYPE, phone}}) {
            ContentValues data = new ContentValues();
            data.put(Data.RAW_CONTACT_ID, id);
            data.put(Data.MIMETYPE, row[0]);
            data.put(Data.DATA1, row[1]);
            app.getContentResolver().insert(Data.CONTENT_URI, data);
        }
    }

    /**
     * Registers a WhatsApp activity that handles ACTION_VIEW on https links in the default
     * category, so intents for them resolve during the test; other tests call it too.
     */
    static void whatsappInstalled(Application app) {
        ComponentName chat = new ComponentName("com.whatsapp", "com.whatsapp.Conversation");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(chat);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        pm.addIntentFilterForActivity(chat, filter);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(Activity activity, int id) {
        // Unchecked cast to the type the caller expects; a wrong type fails at the caller with
        // ClassCastException.
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    private static String row(ListView list, int position, int id) {
        // Builds a fresh row view from the adapter, so it reads the data even of rows that are not
        // laid out on screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static String rows(ListView list) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row reads as "number name", rows separated by ", "; an empty adapter gives an
            // empty string.
            all.append(i > 0 ? ", " : "").append(row(list, i, R.id.phone_number)).append(' ').append(row(list, i, R.id.phone_name));
        }
        return all.toString();
    }

    /** The latest toast's text: a plain toast's, or the text of Common.massege's toast view. */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast.getView() == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
    }
}
