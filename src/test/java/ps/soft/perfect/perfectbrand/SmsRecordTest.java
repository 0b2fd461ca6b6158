/*
 * Checks the SMS record screen against rows written straight into X_DataBase before the activity
 * is built. The first test reaches SmsRecord through the main drawer, checks the listed rows,
 * deletes one and switches the record type. The second picks a date with no records and expects
 * the empty label with that date in it.
 */
package ps.soft.perfect.perfectbrand;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import ps.soft.perfect.perfectbrand.telephone.X_DataBase;
import ps.soft.perfect.stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SmsRecordTest {

    @Test
    public void listsTodaysRecordsAndDeletesOne() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Start.phone(app);
        AppState.registered(app);
        X_DataBase db = new X_DataBase(app);
        // Two records go through InsertMsg and one through InsertMsgWhats; the first list shown
        // counts only the two InsertMsg ones.
        db.InsertMsg("9876500001", "Thanks For Calling.", "Incoming");
        db.InsertMsg("9876500002", "I'll Contact You Soon.", "Missed");
        db.InsertMsgWhats("9876500003", "Nice to Talk with u.", "Outgoing");

        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.navigationview)).getMenu().performIdentifierAction(R.id.smsrecord, 0);
        // Firing the drawer's smsrecord item records an intent on MainActivity, which is taken
        // here instead of being opened.
        Intent next = shadowOf(home).getNextStartedActivity();
        // Built with that intent so SmsRecord receives whatever the drawer sent.
        Activity a = Robolectric.buildActivity(SmsRecord.class, next).setup().get();
        ListView list = a.findViewById(R.id.listRecord);
        // The date field starts on the value X.xTDay returns, the same value the database is
        // queried with below.
        assertEquals(X.xTDay(), ((TextView) a.findViewById(R.id.txtDate)).getText().toString());
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        // The row for the later insert, 9876500002, comes first; its texts are compared as a list
        // in this order, ending with the button label.
        assertEquals(Arrays.asList("9876500002", "Missed", X.xTDay(), "I'll Contact You Soon.", "Delete"), Start.texts(first));

        // Delete removes the record from the database as well as from the adapter, so the database
        // query below also finds one.
        first.findViewById(R.id.btnDelete).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, db.getSmsList(X.xTDay(), "sms").size());

        ((RadioGroup) a.findViewById(R.id.rg_type)).getChildAt(1).performClick();
        // The second radio option switches type; one row shows and the empty label stays hidden.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, a.findViewById(R.id.lblEmpty).getVisibility());
    }

    @Test
    public void dateWithoutRecordsSaysSo() {
        // No server or phone setup here; one record is stored, then a date with no records is
        // chosen.
        Application app = RuntimeEnvironment.getApplication();
        new X_DataBase(app).InsertMsg("9876500001", "Thanks For Calling.", "Incoming");
        Activity a = Robolectric.buildActivity(SmsRecord.class).setup().get();

        a.findViewById(R.id.txtDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so 0 is January and the label reads 15/01/2020.
        picker.updateDate(2020, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the positive button posts, before the label and the list are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("15/01/2020", ((TextView) a.findViewById(R.id.txtDate)).getText().toString());
        assertEquals(0, ((ListView) a.findViewById(R.id.listRecord)).getAdapter().getCount());
        TextView empty = a.findViewById(R.id.lblEmpty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No Sms Record On 15/01/2020", empty.getText().toString());
    }
}
