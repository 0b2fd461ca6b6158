/*
 * Robolectric tests of the contact backup feature. They cover the menu tile and its pages, the
 * local contact list kept by Add_NewCon and ContactList, and the server backup downloaded in
 * Add_Backup and saved to the phone's contacts. Each test starts the request-logging server and
 * the registered app state, then drives screens by typing into fields and clicking buttons. settle
 * waits by running the main looper until the latest progress dialog is closed. rows reads each
 * list row back as its visible texts, and toast reads the last message from either the app's own
 * toast view or a plain toast.
 */
package ps.soft.perfect.perfectbrand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ps.soft.perfect.stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ContactBackupTest {
    /**
     * The application, on which the contacts permissions are granted during the save test.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        Start.phone(app);
        AppState.registered(app);
    }

    @Test
    public void contactBackupTileOpensTheMenuAndItsPages() throws Exception {
        Activity chooser = Robolectric.buildActivity(ChooserActivity.class).setup().get();
        ((AdapterView<?>) chooser.findViewById(R.id.btns_chooser)).performItemClick(null, 2, 2);
        // Position 2 is the third tile. Start.launch builds the activity from the intent the
        // chooser started.
        Activity menu = Start.launch(shadowOf(chooser).getNextStartedActivity());
        AdapterView<?> grid = menu.findViewById(R.id.btns_chooser);
        // The order of the menu's first three items, checked one click at a time.
        Class<?>[] pages = {Add_NewCon.class, ContactList.class, Add_Backup.class};
        for (int i = 0; i < pages.length; i++) {
            grid.performItemClick(null, i, i);
            assertEquals(pages[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
        // The fourth item finishes the menu instead of opening a page.
        grid.performItemClick(null, 3, 3);
        assertEquals(true, menu.isFinishing());
    }

    @Test
    public void addedContactsAreListedFoundAndDeleted() throws Exception {
        Activity add = Robolectric.buildActivity(Add_NewCon.class).setup().get();
        save(add, "Ravi Kumar", "9876500001");
        save(add, "Sita Devi", "9876500002");
        ContactList list = Robolectric.buildActivity(ContactList.class).setup().get();
        // Rows show the name and the typed ten digits with "+91" in front, and the count field
        // shows 2.
        assertEquals(Arrays.asList("Ravi Kumar +919876500001", "Sita Devi +919876500002"), rows(list));
        assertEquals("2", ((TextView) list.findViewById(R.id.txtCount)).getText().toString());
        // A lower-case part of a name with a trailing space still finds just that row, so the
        // search is not case-sensitive and the space does not stop it.
        search(list, "ravi ");
        assertEquals(Arrays.asList("Ravi Kumar +919876500001"), rows(list));
        // Digits from the middle of a number match on the number column.
        search(list, "500002");
        assertEquals(Arrays.asList("Sita Devi +919876500002"), rows(list));

        // Delete is keyed on the typed mobile alone.
        type(add, R.id.txt_mobile, "9876500001");
        add.findViewById(R.id.btn_delete).performClick();
        assertEquals("Record Successfully Deleted.....", toast());
        // A freshly built list shows the deletion made on the other screen.
        list = Robolectric.buildActivity(ContactList.class).setup().get();
        assertEquals(Arrays.asList("Sita Devi +919876500002"), rows(list));
    }

    @Test
    public void quickSearchesEachShowTheirOwnCountAndCloseTheirProgress() throws Exception {
        Activity add = Robolectric.buildActivity(Add_NewCon.class).setup().get();
        save(add, "Ravi Kumar", "9876500001");
        save(add, "Sita Devi", "9876500002");
        ContactList list = Robolectric.buildActivity(ContactList.class).setup().get();
        // Settling first lets the initial load's count change happen before the watcher is added.
        settle();
        final List<String> counts = new ArrayList<>();
        ((TextView) list.findViewById(R.id.txtCount)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(Editable s) {
                // Every "0" written to the count is ignored, so only non-zero results are
                // recorded.
                if (!s.toString().equals("0")) counts.add(s.toString());
            }
        });
        // Two searches are typed back to back; the first matches both contacts and the second
        // matches one.
        type(list, R.id.txt_search, "98765");
        type(list, R.id.txt_search, "sita");
        // The sleep lets both background queries finish before the looper delivers either result.
        // The test then shows that each result keeps its own count instead of both showing the
        // last.
        Thread.sleep(1000); // both queries run before either result is shown
        Start.settle();
        // The counts appear in the order the searches were typed.
        assertEquals(Arrays.asList("2", "1"), counts);
        // Every dialog that was shown must be closed, not just the latest, so each search
        // dismisses its own progress dialog.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void addNewConRefusesShortNumbersUpdatesKnownOnesAndReportsMissingOnes() throws Exception {
        Activity add = Robolectric.buildActivity(Add_NewCon.class).setup().get();
        // Nine digits are refused before the name is checked.
        save(add, "Ravi Kumar", "987650000");
        assertEquals("Please Enter Mobile Number..", toast());
        save(add, "", "9876500001");
        assertEquals("Please Enter Name..", toast());
        save(add, "Ravi Kumar", "9876500001");
        // Saving a known number again reports it as already found and replaces its name: the list
        // holds one row with the new name.
        save(add, "Ravi K", "9876500001");
        assertEquals("Record Already Found.....", toast());
        assertEquals(Arrays.asList("Ravi K +919876500001"),
                rows(Robolectric.buildActivity(ContactList.class).setup().get()));
        // A number never saved gives the not-found toast.
        type(add, R.id.txt_mobile, "9876500009");
        add.findViewById(R.id.btn_delete).performClick();
        assertEquals("Record Not Found ..", toast());
    }

    @Test
    public void backupIsDownloadedListedAndSavedToThePhoneContacts() throws Exception {
        Activity backup = download("9876543210", "4321");
        assertEquals("Total 3 Contacts Record Found..", toast());
        // over HTTPS (the stand-in's own certificate)
        assertTrue(StubServer.LOG.contains("GET https://www.backup-server.example/androidapp/lib/server.php {C=YOUR_CLIENT_ID, P=98765432104321}"));
        // Rows are numbered from 1 in the order the backup lists them.
        assertEquals(Arrays.asList("1 Amit Shah +919811122233", "2 Beena Rao +919822233344", "3 Chetan Das +919833344455"),
                rows(backup));
        // the progress shows the running count of contacts received
        assertEquals("3", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        // Save to Phone first asks for the rights to read and write the phone's contacts, and saves once given
        backup.findViewById(R.id.btn_save).performClick();
        // The request the screen made is read from the shadow activity, to check both contacts
        // rights and to reuse its code.
        ShadowActivity.PermissionsRequest asked = shadowOf(backup).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS),
                Arrays.asList(asked.requestedPermissions));
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // The result is delivered by hand; the test calls onRequestPermissionsResult itself rather
        // than waiting for it.
        backup.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        settle();
        assertEquals("All Contacts Saved....", toast());
        // A second save runs, so the picker below can show that nothing was added twice.
        backup.findViewById(R.id.btn_save).performClick();
        settle();
        // the contacts picker lists each contact once: a number already in the phone's contacts is not added again
        Activity picker = Robolectric.buildActivity(Bulksms.class, new Intent(app, Bulksms.class).putExtra("Name", "Block")).setup().get();
        ((CheckBox) picker.findViewById(R.id.chkSelectAll)).setChecked(true);
        assertEquals(Arrays.asList("Amit Shah", "Beena Rao", "Chetan Das"), BulkSmsAdapter.named);
        assertEquals(Arrays.asList("+919811122233", "+919822233344", "+919833344455"), BulkSmsAdapter.numberd);
    }

    @Test
    public void backupDownloadRefusesShortInputAndReportsAWrongPassword() throws Exception {
        // Both short-input checks give a toast before any download starts.
        download("987654321", "4321");
        assertEquals("Please Enter 10 Digits Mobile Number...", toast());
        download("9876543210", "432");
        assertEquals("Please Enter Minimum 4 Digits Password...", toast());
        // With the wrong password, the list never gets an adapter, and Save to Phone then reports
        // that there is no data.
        Activity backup = download("9876543210", "1234");
        assertEquals("File Not Found", toast());
        assertNull(((ListView) backup.findViewById(R.id.listPlans)).getAdapter());
        backup.findViewById(R.id.btn_save).performClick();
        assertEquals("Data Not Found...", toast());
    }

    /** Common.AddHeader on the contact list's header list again replaces its header with the new titles. */
    @Test
    public void addingTheHeaderAgainReplacesIt() {
        ContactList list = Robolectric.buildActivity(ContactList.class).setup().get();
        ListView header = list.findViewById(R.id.listHeader);
        Common.AddHeader(list, R.layout.abc_listview_agency_header, header, new String[]{"Name", "Mobile"}, new int[]{600, 350});
        // Only one header remains after adding it a second time.
        assertEquals(1, header.getHeaderViewsCount());
        // Item 0 of the adapter is the header view, whose second title is read.
        TextView second = header.getAdapter().getView(0, null, header).findViewById(R.id.txt2);
        assertEquals("Mobile", second.getText().toString());
    }

    private static void save(Activity add, String name, String mobile) {
        type(add, R.id.txt_name, name);
        type(add, R.id.txt_mobile, mobile);
        add.findViewById(R.id.btn_save).performClick();
    }

    private static void search(Activity list, String text) throws Exception {
        type(list, R.id.txt_search, text);
        settle();
    }

    /**
     * Each call builds a new Add_Backup, so no typed text or downloaded list carries over between
     * calls.
     */
    private static Activity download(String mobile, String password) throws Exception {
        Activity backup = Robolectric.buildActivity(Add_Backup.class).setup().get();
        type(backup, R.id.etxt_id, mobile);
        type(backup, R.id.etxt_pass, password);
        backup.findViewById(R.id.btn_download).performClick();
        settle();
        return backup;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Runs the main looper (and its clock) until the screen's progress dialog is gone: its task or thread is done. */
    private static void settle() throws Exception {
        // Runs up to 100 rounds of 200 ms, at most 20 seconds of looper clock. It returns early
        // once there is no dialog or the latest one is hidden, and after the last round it returns
        // without failing, leaving the caller's asserts to report.
        for (int i = 0; i < 100; i++) {
            Start.settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog == null || !dialog.isShowing()) return;
        }
    }

    /** The rows of the screen's list as shown: the texts of each row's visible columns. */
    private static List<String> rows(Activity activity) throws Exception {
        settle();
        ListView list = activity.findViewById(R.id.listPlans);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        // A null adapter, as after a failed download, gives an empty list.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(TextUtils.join(" ", Start.texts(adapter.getView(i, null, list))));
        }
        return rows;
    }

    /** The text of the last toast: Common.massege's own view, or a plain Toast.makeText. */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // A toast from Common.massege has a view holding R.id.text; for a plain toast, the
        // shadow's latest text is used instead.
        TextView text = toast.getView() == null ? null : toast.getView().findViewById(R.id.text);
        return text == null ? ShadowToast.getTextOfLatestToast() : text.getText().toString();
    }
}
