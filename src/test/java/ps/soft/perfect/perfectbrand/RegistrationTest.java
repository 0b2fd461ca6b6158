/*
 * Covers the app's start and registration: Splash asking for permissions and handing off,
 * AAA_All_WebServices turning server answers into stored state, and New_Reg_Form's checks, buttons
 * and requests. Several tests bypass the network by feeding the task a built page. answer() calls
 * onPreExecute and then onPostExecute with HTML from demo() or full(), and the outcome is read
 * back from X's preferences and the next started activity. Form tests click a button, wait with
 * answered() until the task's static progressDialog closes, and read the HTML the form last loaded
 * into web_view. StubServer.LOG shows the requests sent, and StubServer.DOWN makes a host fail.
 */
package ps.soft.perfect.perfectbrand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

import ps.soft.perfect.stubs.StubServer;

/** Issue 3: the start, the licence check's answers and the registration form. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        Start.phone(app);
    }

    /** Splash -> the stand-in refuses the licence -> the form; its submit shows the registration refusal. */
    @Test
    public void startRefusedThenFormSubmitShowsRefusal() throws Exception {
        // Start.follow opens the launcher intent and follows the activities it starts. With the
        // licence refused, the chain ends on New_Reg_Form and the demo state is New User.
        Activity shown = Start.follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertEquals(New_Reg_Form.class, shown.getClass());
        assertEquals("New User", X.xGetDemo(app, ""));
        assertFalse(X.CheckReg(app));
        New_Reg_Form form = (New_Reg_Form) shown;

        // The mail has no @, so the first submit shows Email Empty and the mail field's text
        // becomes the cmp_email string. The second submit sends the registration, which the server
        // refuses.
        fill(form, "Asha Rao", "9876543210", "asha-at-home", "SALES12345");
        form.findViewById(R.id.btn_reg).performClick();
        assertTrue(page(form).contains("Email Empty"));
        assertEquals(app.getString(R.string.cmp_email), text(form, R.id.txt_Mail));

        form.findViewById(R.id.btn_reg).performClick();
        answered();
        assertTrue(page(form), page(form).contains("Registration Not Processed"));
        // The request log shows the form posted the register type with the typed name.
        assertTrue(StubServer.LOG.toString().contains(
                "POST partner-service.example/greeting/include/class.php {type=register, username=Asha Rao"));
        // The progress dialog must be gone once the refusal is shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Issue 17: a typed PIN code (the branch code) brings the sales person, whom Call and WhatsApp reach. */
    @Test
    public void pinCodeBringsSalesPerson() throws Exception {
        New_Reg_Form form = (New_Reg_Form) Start.follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        EditText pin = form.findViewById(R.id.txt_Pincode);
        // Typing the PIN starts a lookup without any button. 999999 finds nobody, so the sales
        // fields stay empty and the message button reports that no number was found.
        pin.setText("999999");
        answered();
        assertEquals("", text(form, R.id.txt_sales_name) + text(form, R.id.txt_sales_mob));
        form.findViewById(R.id.btnwhats).performClick();
        assertEquals("Mobile Number Not Found..", toast());

        // 560001 returns a sales id, a name and a mobile, filled into three fields.
        pin.setText("560001");
        answered();
        assertEquals("PBSALES560001 Meera Iyer 9845022002", text(form, R.id.txt_sales_id) + " "
                + text(form, R.id.txt_sales_name) + " " + text(form, R.id.txt_sales_mob));
        // Exactly one lookup is logged for this code, so typing six digits does not repeat the
        // request.
        assertEquals(1, StubServer.LOG.stream().filter(l -> l.contains("search.php {CheckBranchDiv=123456, bcode=560001}")).count());
        // The first Call click only asks for CALL_PHONE. After Start.allow grants it, a second
        // click dials the stored number with +91 in front.
        form.findViewById(R.id.btncall).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(form).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        Start.allow(form, asked);
        form.findViewById(R.id.btncall).performClick();
        assertEquals("tel:+919845022002", shadowOf(form).getNextStartedActivity().getDataString());
        // Once ContactsTest.whatsappInstalled marks the messaging app present, its button opens a
        // send URL for the same number.
        ContactsTest.whatsappInstalled(app);
        form.findViewById(R.id.btnwhats).performClick();
        assertTrue(shadowOf(form).getNextStartedActivity().getDataString()
                .startsWith("https://api.whatsapp.com/send?phone=+919845022002&text="));
    }

    /** A partner server that does not answer leaves the registration to the vendor server's answer. */
    @Test
    public void registerWithPartnerDown() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        New_Reg_Form form = Robolectric.buildActivity(New_Reg_Form.class).setup().get();
        fill(form, "Asha Rao", "9876543210", "asha@mail.example", "SALES12345");
        // Adding the partner host to DOWN makes its requests fail. The finally block clears DOWN
        // even if the click throws, so later tests see the host answering again.
        StubServer.DOWN.add("partner-service.example");
        try {
            form.findViewById(R.id.btn_reg).performClick();
            answered();
        } finally {
            StubServer.DOWN.clear();
        }
        // The page still shows the refusal, so a failed partner call does not stop the form from
        // reporting.
        assertTrue(page(form), page(form).contains("Registration Not Processed"));
    }

    /** Issue 27: a name with "&" reaches the partner server whole. */
    @Test
    public void registerSendsANameWithAnAmpersandWhole() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        New_Reg_Form form = Robolectric.buildActivity(New_Reg_Form.class).setup().get();
        fill(form, "Asha & Ravi Rao", "9876543210", "asha@mail.example", "SALES12345");
        form.findViewById(R.id.btn_reg).performClick();
        answered();
        // The logged request must hold the name with its & intact. In a form-encoded body a raw &
        // would split the name into another field.
        assertTrue(StubServer.LOG.toString().contains("{type=register, username=Asha & Ravi Rao, mobileno=9876543210"));
    }

    /** Issue 27: the phone permission refused (the system may ask again), the rest allowed: the start stays open. */
    @Test
    public void oneRefusedPermissionShowsTheRationaleOnly() throws Exception {
        // splash() returns a Splash that stops at its permission request, and READ_PHONE_STATE is
        // the first permission asked.
        Splash splash = splash();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);
        // Grants every other requested permission and marks the phone one as askable again; then
        // only index 0 is reported denied.
        shadowOf(app).grantPermissions(Arrays.copyOfRange(asked.requestedPermissions, 1, asked.requestedPermissions.length));
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        int[] results = new int[asked.requestedPermissions.length];
        results[0] = PackageManager.PERMISSION_DENIED;
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        Start.settle();
        // A real 700 ms pass between the two settles, for work scheduled on wall-clock time.
        Thread.sleep(700);
        Start.settle();
        Dialog rationale = ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing() && Start.texts(rationale.getWindow().getDecorView()).contains("Permission Necessary"));
        assertFalse(splash.isFinishing());
    }

    /** Issue 27: on a later start every permission refused for good: the start closes and its retry ends with it. */
    @Test
    public void refusedPermissionsCloseTheStartAndItsRetry() throws Exception {
        // The stored permission flag is set to false before Splash is built, so this start does
        // not run as a first one.
        X.xSetPermission(app, false);
        ActivityController<Splash> start = Robolectric.buildActivity(Splash.class).setup();
        ShadowActivity.PermissionsRequest asked = shadowOf(start.get()).getLastRequestedPermission();
        int[] refused = new int[asked.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        // With every permission denied the activity finishes from a timer, so the loop polls in
        // real time for up to 5 seconds.
        start.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        Start.settle();
        for (int i = 0; i < 50 && !start.get().isFinishing(); i++) Thread.sleep(100); // closeTheApp's 500 ms timer
        assertTrue(start.get().isFinishing());
        // After destroy, six seconds of looper time pass. The last request must still be the same
        // object, which shows the retry asked nothing once the activity ended.
        start.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertSame(asked, shadowOf(start.get()).getLastRequestedPermission());
    }

    @Test
    public void formChecks() {
        New_Reg_Form form = Robolectric.buildActivity(New_Reg_Form.class).setup().get();
        // Each row holds name, mobile, mail, sales id and the message expected before the fixed
        // Details Not Registered line. An empty name, nine digits and a five-character sales id
        // each fail.
        String[][] cases = {
                {"", "9876543210", "a@b.example", "SALES12345", "Please Enter Name."},
                {"Asha", "987654321", "a@b.example", "SALES12345", "Invalid Mobile Number."},
                {"Asha", "9876543210", "a@b.example", "SALES", "Please valid Sales ID."}};
        for (String[] c : cases) {
            fill(form, c[0], c[1], c[2], c[3]);
            form.findViewById(R.id.btn_reg).performClick();
            assertTrue(page(form), page(form).contains(c[4] + "\nDetails Not Registered"));
        }
        fill(form, "Asha", "9876543210", "a@b.example", "SALES12345");
        ((EditText) form.findViewById(R.id.txt_Password)).setText("12345");
        form.findViewById(R.id.btn_reg).performClick();
        assertTrue(page(form).contains("Pass Must be atleast 10 digits"));
    }

    /** The password toggle, the call button without a sales number, Show ID, Demo To Full, Back / Next Step. */
    @Test
    public void formButtons() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        New_Reg_Form form = Robolectric.buildActivity(New_Reg_Form.class).setup().get();
        EditText password = form.findViewById(R.id.txt_Password);
        // The toggle switches the password between plain text and masked; a second click restores
        // masking.
        form.findViewById(R.id.pass_toggle).performClick();
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        form.findViewById(R.id.pass_toggle).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        // Without a looked-up sales person, Call shows the not-found toast instead of asking for a
        // permission.
        form.findViewById(R.id.btncall).performClick();
        assertEquals("Mobile Number Not Found..", toast());

        // Show ID and Demo To Full each send a request, and the server's answers land in the page
        // as the two refusals.
        form.findViewById(R.id.btn_ID).performClick();
        answered();
        assertTrue(page(form), page(form).contains("No ID is registered for device PSA1B2C3D4E5F60718"));
        form.findViewById(R.id.btn_full).performClick();
        answered();
        assertTrue(page(form), page(form).contains("Not Registerd"));

        // btn_back is labelled Next Step and follows the static savedData flag: false shows a
        // toast, true starts WebLinkSet.
        assertEquals("Next Step", text(form, R.id.btn_back));
        New_Reg_Form.savedData = false;
        form.findViewById(R.id.btn_back).performClick();
        assertEquals("Register Your self. Or Click Demo To full", toast());
        New_Reg_Form.savedData = true;
        form.findViewById(R.id.btn_back).performClick();
        assertEquals(WebLinkSet.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void demoVersionExpiresAfterSevenDays() {
        Splash splash = splash();
        // The demo answer carries a soft date and today's date. Seven days apart, the demo still
        // runs, stores demo and Demo, and moves on to MainActivity; eight days apart, it is stored
        // as expire.
        answer(splash, "Demo Version" + demo("01/03/2025", "08/03/2025"));
        assertEquals("demo", X.xGetDemo(app, ""));
        assertEquals("Demo", X.xGetShardPreferenceVal(app, "SoftValidity", ""));
        assertTrue(X.CheckReg(app));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        answer(splash(), "Demo Version" + demo("01/03/2025", "09/03/2025"));
        assertEquals("expire", X.xGetDemo(app, ""));
    }

    @Test
    public void renewAndFullAnswers() {
        // A renew answer stores Renew and turns SMSService OFF, yet CheckReg stays true.
        answer(splash(), "Please, Renew Your Software.");
        assertEquals("Renew", X.xGetShardPreferenceVal(app, "SoftValidity", ""));
        assertEquals("OFF", X.xGetShardPreferenceVal(app, "SMSService", ""));
        assertTrue(X.CheckReg(app));

        Splash splash = splash();
        // The user value is split on semicolons. With six fields and a null fifth, the post is
        // stored empty and the working hours get the default text; with seven fields, the fifth
        // and sixth become the post and the hours.
        answer(splash, full("Asha Rao;asha@mail.example;9876543210;Pune;null;120"));
        assertEquals("Full", X.xGetShardPreferenceVal(app, "SoftValidity", ""));
        assertEquals("Registered", X.xGetDemo(app, ""));
        assertEquals("Mon to Sun, 10:00AM to 6:00PM", X.xGetShardPreferenceVal(app, "SMSSendWorking", ""));
        assertEquals("", X.xGetShardPreferenceVal(app, "SMSSendPost", "?"));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        answer(splash(), full("Asha Rao;asha@mail.example;9876543210;Pune;Agent;Mon-Fri;120"));
        assertEquals("Agent", X.xGetShardPreferenceVal(app, "SMSSendPost", ""));
        assertEquals("Mon-Fri", X.xGetShardPreferenceVal(app, "SMSSendWorking", ""));
    }

    /** Without a network the task says so and takes its progress dialog away. */
    @Test
    public void noInternetDismissesProgress() {
        Splash splash = splash();
        // The task is driven by hand: onPreExecute shows the progress dialog, and the result
        // string Internet is the no-network answer.
        AAA_All_WebServices task = new AAA_All_WebServices(splash, new String[]{"DemoToFull", "DeviceIdPS1"});
        task.onPreExecute();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        task.onPostExecute("Internet");
        assertFalse(progress.isShowing());
        assertEquals("Please Check Your Internet...", toast());
    }

    @Test
    public void userAndRegCode() {
        // UserAndRegCode gives Denied without the phone permission and DeviceId plus X.DeviceId
        // once it is granted. It gives Unread when the id is empty.
        X.DeviceId = "PSA1B2";
        assertEquals("Denied", X.UserAndRegCode(app, "PB", "USR"));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("DeviceIdPSA1B2", X.UserAndRegCode(app, "PB", "USR"));
        X.DeviceId = "";
        assertEquals("Unread", X.UserAndRegCode(app, "PB", "USR"));
    }

    /** Runs the main looper until the task has answered and taken its progress dialog away. */
    private static void answered() throws Exception {
        Start.settle();
        // The dialog is read from the task's static field progressDialog. Up to 20 extra settles
        // bound the wait if it stays open.
        Dialog progress = ReflectionHelpers.getStaticField(AAA_All_WebServices.class, "progressDialog");
        for (int i = 0; i < 20 && progress.isShowing(); i++) Start.settle();
    }

    /** A Splash waiting for its permissions: the test hands its task the server's answer. */
    private static Splash splash() {
        // X.registered is static, so it is cleared before each Splash is built, in case an earlier
        // step in the same test set it.
        X.registered = false;
        return Robolectric.buildActivity(Splash.class).setup().get();
    }

    private static void answer(Splash splash, String body) {
        // Passes the same request names on each call and wraps the body in a minimal HTML page for
        // onPostExecute to read.
        AAA_All_WebServices task = new AAA_All_WebServices(splash, new String[]{"DemoToFull", "DeviceIdPS1"});
        task.onPreExecute();
        task.onPostExecute("<html><body>" + body + "</body></html>");
    }

    /**
     * Builds a demo answer: a retvalue input with the user fields, plus the softDate and Todays
     * spans holding the two dates.
     */
    private static String demo(String softDate, String today) {
        return "<input id='retvalue' value='Asha Rao;asha@mail.example;9876543210;Pune;Agent'>"
                + "<span id='softDate'>" + softDate + "</span><span id='Todays'>" + today + "</span>";
    }

    /**
     * Builds a full-version answer: the conversion sentence followed by a uservalue input holding
     * the semicolon-separated user fields.
     */
    private static String full(String user) {
        return "Your Software Is Convert to Full Version..<input id='uservalue' value='" + user + "'>";
    }

    /**
     * Sets the four fields the tests vary; the password field is left as it is.
     */
    private static void fill(Activity form, String name, String mobile, String mail, String salesId) {
        ((EditText) form.findViewById(R.id.txt_name)).setText(name);
        ((EditText) form.findViewById(R.id.txt_Mobile)).setText(mobile);
        ((EditText) form.findViewById(R.id.txt_Mail)).setText(mail);
        ((EditText) form.findViewById(R.id.txt_sales_id)).setText(salesId);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String page(New_Reg_Form form) {
        // The form reports results by loading HTML into web_view, and the shadow keeps the data
        // last passed to loadDataWithBaseURL.
        return shadowOf(form.web_view).getLastLoadDataWithBaseURL().data;
    }

    /** Common.massege's toast: its text is in its own view. */
    private static String toast() {
        // Unlike MainActivityTest.toast, this assumes the toast has its own view; a plain toast
        // would make getView() return null.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }
}
