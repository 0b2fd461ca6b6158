/*
 * Robolectric tests of the online payment screen, opened from the home screen's drawer with a
 * saved profile and the registered licence state. Before each test, the request-logging server
 * starts, a phone is set up, and the screen is built from the intent the home menu produces, so
 * its fields start filled from the profile. The tests check the prefilled fields, the derived
 * total, the registry lookup and its toast, the toasts that stop a search or payment, and the
 * payment link that is started as the next activity's data.
 */
package ps.soft.perfect.perfectbrand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ps.soft.perfect.stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class ABC_Pay_OnlineTest {
    /**
     * The payment screen under test, rebuilt by openFromHome before each test.
     */
    Activity pay;

    /** Behind the gates, with a saved profile: the home screen's drawer item "Renew / Pay Online". */
    @Before
    public void openFromHome() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Start.phone(app);
        AppState.registered(app);
        // The phone-state right is granted before the home screen is set up, so it is built with
        // that right already given.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The saved profile is name, mobile, a third value and mail; the tests expect the name,
        // mobile and mail in the screen's fields.
        X.xSetSharedProfile(app, "Ravi Kumar", "9876543210", "ASM", "ravi@mail.example");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Building the screen from the intent the drawer item starts keeps whatever extras the
        // menu adds.
        Intent next = MainActivityTest.intentAfterMenu(home, R.id.renew_payment);
        pay = Robolectric.buildActivity(ABC_Pay_Online.class, next).setup().get();
    }

    @Test
    public void payFindsNoLicenceAndOpensThePaymentPage() throws Exception {
        assertEquals("Ravi Kumar", field(R.id.txtName));
        assertEquals("9876543210", field(R.id.txtMobile));
        assertEquals("ravi@mail.example", field(R.id.txtMail));
        type(R.id.txtAmount, "1000");
        // Typing 1000 gives a total of 1180, 18% above the amount, so the total follows the amount
        // field as it changes.
        assertEquals("1180", field(R.id.totalamount));

        type(R.id.txtSoft, "Perfect Tab");
        pay.findViewById(R.id.btn_serchID).performClick();
        // Runs pending work so that the search's answer and its toast arrive before the checks.
        Start.settle();
        assertEquals("Software Not Registered...", MainActivityTest.toast());
        // The registry lookup is a GET with t=ShowOnlyID and a uc built by Common.UserAndRegCode
        // from the code "PTAB" and "USR".
        assertTrue(StubServer.LOG.contains("GET registry-service.example/androidapp/lib/register.php {t=ShowOnlyID, uc="
                + Common.UserAndRegCode(pay, "PTAB", "USR") + "}"));

        type(R.id.txtSoftID, "PB1234");
        pay.findViewById(R.id.btnPay).performClick();
        // The link carries the total, 1180, not the typed 1000. Spaces are encoded as "+" and "@"
        // as "%40". products joins a product code and the typed ID with an encoded space.
        assertEquals("https://www.payments-portal.example/Pay.php?payonline=88526&amount=1180&name=Ravi+Kumar"
                        + "&mobile=9876543210&mail=ravi%40mail.example&products=PTB+PB1234",
                shadowOf(pay).getNextStartedActivity().getDataString());
        Start.screenshot(pay, "ABC_Pay_Online");
    }

    @Test
    public void searchNeedsASoftwareNameAndPayATenDigitMobile() {
        // With no software name typed, the search stops at a toast.
        pay.findViewById(R.id.btn_serchID).performClick();
        assertEquals("Please Enter Software Name.", MainActivityTest.toast());
        type(R.id.txtAmount, "1000");
        type(R.id.txtSoft, "Perfect Agent Plus");
        type(R.id.txtSoftID, "PB1234");
        // Only nine digits, so the pay check refuses and no activity is started.
        type(R.id.txtMobile, "987654321");
        pay.findViewById(R.id.btnPay).performClick();
        assertEquals("Please Enter 10 digit Mobile Number.", MainActivityTest.toast());
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    /** Issue 27: a lone decimal point gives no total; "&" and "+" in the name and mail stay inside their values. */
    @Test
    public void payLinkKeepsEachValueWhole() {
        // A lone decimal point leaves the total empty instead of failing.
        type(R.id.txtAmount, ".");
        assertEquals("", field(R.id.totalamount));
        type(R.id.txtAmount, "1000");
        type(R.id.txtName, "Ravi & Sons");
        type(R.id.txtMail, "ravi+pay@mail.example");
        type(R.id.txtSoft, "Perfect Tab");
        type(R.id.txtSoftID, "PB1234");
        pay.findViewById(R.id.btnPay).performClick();
        // The link is parsed rather than compared as a string, so each value must decode back to
        // exactly what was typed: "&" must not split a value and "+" must not turn into a space.
        Uri link = shadowOf(pay).getNextStartedActivity().getData();
        assertEquals("https", link.getScheme());
        assertEquals("Ravi & Sons", link.getQueryParameter("name"));
        assertEquals("ravi+pay@mail.example", link.getQueryParameter("mail"));
        // The mobile still comes from the profile, since this test never types it.
        assertEquals("9876543210", link.getQueryParameter("mobile"));
    }

    String field(int id) {
        return ((EditText) pay.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly; the field's watchers still run, which is how the total updates.
     */
    void type(int id, String text) {
        ((EditText) pay.findViewById(id)).setText(text);
    }
}
