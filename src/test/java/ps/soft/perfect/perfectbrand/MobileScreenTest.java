/*
 * Exercises MobileScreen's number and OTP flow under Robolectric against StubServer. Entering a
 * number requests a code, the code is read back from StubServer.LOG, and entering it completes
 * verification. verify() chains getOtp() and enter(). Every click is followed by answered(), which
 * keeps running the main looper while GlobalData's progress dialog shows, so assertions see the
 * finished response. Tests set X.DeviceId before building a screen to act as one device or
 * another. Earlier verifications in the same test decide whether the next one is plain, a Device
 * Conflict or a Login Alert.
 */
package ps.soft.perfect.perfectbrand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import ps.soft.perfect.stubs.StubServer;

/** Issue 14: mobile verification by OTP, device conflict and mobile change. */
@RunWith(RobolectricTestRunner.class)
public class MobileScreenTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        Start.phone(app);
        // The permissions are granted up front for every test in this class, before any activity
        // is built.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Error 201 on the start path -> Verify Mobile -> number and OTP -> RESULT_OK -> Splash checks again. */
    @Test
    public void verifyFromStartReturnsOkToSplash() throws Exception {
        // ANDROID_ID is cleared before Splash is built, so the device id Splash reads is unset.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Start.settle();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        // Positive on the first dialog makes Splash start MobileScreen for a result with request
        // code 0, as asserted next.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.settle();
        ShadowActivity.IntentForResult started = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(0, started.requestCode);

        // The screen is built from the very intent Splash started, so any extras it carries reach
        // it.
        MobileScreen screen = Robolectric.buildActivity(MobileScreen.class, started.intent).setup().get();
        verify(screen, "9876500001");
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // Delivering RESULT_OK back to Splash makes it check again. A new dialog that is showing,
        // and is not the first alert, proves the retry ran.
        shadowOf(splash).receiveResult(started.intent, Activity.RESULT_OK, null);
        Start.settle();
        assertNotSame(alert, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** From the home drawer: this device verified one number, then changes to a new one. */
    @Test
    public void mobileChangeFromDrawer() throws Exception {
        // A fixed device id ties the first verification to this device, so the later change from
        // the drawer comes from the same device.
        X.DeviceId = "PSDRAWER";
        verify(screen(), "9876500002");
        AppState.registered(app);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.navigationview)).getMenu().performIdentifierAction(R.id.mobile_change, 0);
        // Start.launch builds the activity from the drawer's intent. The topic text showing
        // mobile_change_msg tells this screen apart from a first verification.
        MobileScreen screen = (MobileScreen) Start.launch(shadowOf(home).getNextStartedActivity());
        assertEquals(app.getString(R.string.mobile_change_msg), Start.texts(screen.findViewById(R.id.topic)).get(0));
        verify(screen, "9876500003");
        assertEquals("mobile change successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void numberCheck() throws Exception {
        MobileScreen screen = screen();
        EditText mobile = screen.findViewById(R.id.mobile);
        // Each of these numbers is rejected with the same error: eight digits, and ten digits
        // starting with 0, 1 or 2.
        for (String number : new String[]{"98765432", "0876543210", "1876543210", "2876543210"}) {
            mobile.setText(number);
            screen.findViewById(R.id.signin).performClick();
            assertEquals(number, "Input Valid Mobile", mobile.getError().toString());
        }
        mobile.setText("");
        screen.findViewById(R.id.signin).performClick();
        assertEquals("Plz Fill this Field", mobile.getError().toString());
        // Nine digits pass the check here; the OTP form appears and the button turns to Verify.
        mobile.setText("987654321");
        screen.findViewById(R.id.signin).performClick();
        answered();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.otpform).getVisibility());
        assertEquals("Verify", ((Button) screen.findViewById(R.id.signin)).getText().toString());
    }

    /** Wrong code, same device, a device conflict answered Yes, and another account's number at login. */
    @Test
    public void answerBranches() throws Exception {
        X.DeviceId = "PSPHONE1";
        // PSPHONE1 verifies the number first, so the later screens meet a number already tied to a
        // device.
        verify(screen(), "9876500004");

        MobileScreen again = screen();
        getOtp(again, "9876500004");
        // Picks a code that must differ from the logged one: 1111 when the real code is 0000,
        // otherwise 0000.
        enter(again, "0000".equals(otp("9876500004")) ? "1111" : "0000");
        assertEquals("Wrong OTP. Try again.", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        // The right code afterwards still succeeds on the same screen.
        enter(again, otp("9876500004"));
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());

        // A second device verifying the same number gets a Device Conflict dialog, and answering
        // Yes moves the number to that device.
        X.DeviceId = "PSPHONE2";
        MobileScreen other = screen();
        verify(other, "9876500004");
        answer("Device Conflict", DialogInterface.BUTTON_POSITIVE);
        assertEquals("device change successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(other).getResultCode());

        // A new number under PSPHONE2 leads to a Login Alert, and Yes ends the screen with result
        // code 1 rather than RESULT_OK.
        MobileScreen login = screen();
        verify(login, "9876500005");
        answer("Login Alert", DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, shadowOf(login).getResultCode());
    }

    private static MobileScreen screen() {
        return Robolectric.buildActivity(MobileScreen.class).setup().get();
    }

    /** The number, its OTP from the stand-in's log, and the verify step. */
    private static void verify(MobileScreen screen, String number) throws Exception {
        getOtp(screen, number);
        enter(screen, otp(number));
    }

    private static void getOtp(MobileScreen screen, String number) throws Exception {
        ((EditText) screen.findViewById(R.id.mobile)).setText(number);
        screen.findViewById(R.id.signin).performClick();
        answered();
    }

    private static void enter(MobileScreen screen, String code) throws Exception {
        ((EditText) screen.findViewById(R.id.otp)).setText(code);
        screen.findViewById(R.id.signin).performClick();
        answered();
    }

    /** Runs the main looper until the screen's requests are answered (GlobalData's progress dialog is gone). */
    private static void answered() throws Exception {
        Start.settle();
        // The dialog is read from GlobalData's static field dialog. Up to 20 extra settles bound
        // the wait if it stays open.
        Dialog progress = ReflectionHelpers.getStaticField(GlobalData.class, "dialog");
        for (int i = 0; i < 20 && progress.isShowing(); i++) Start.settle();
    }

    /** The last code the stand-in logged for the number. */
    private static String otp(String number) {
        // Scans the whole log and keeps the last match, so after a repeated request for the same
        // number the newest code wins; null when none was logged. The code is the text after the
        // last space.
        String code = null;
        // Iterating inside synchronized (StubServer.LOG) keeps other code that locks the list from
        // appending during the scan.
        synchronized (StubServer.LOG) {
            for (String line : StubServer.LOG) {
                if (line.startsWith("OTP for " + number + ": ")) code = line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        return code;
    }

    private static void answer(String title, int button) throws Exception {
        // The title is checked before pressing, so a wrong branch fails here rather than at the
        // later result check.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        dialog.getButton(button).performClick();
        answered();
    }
}
