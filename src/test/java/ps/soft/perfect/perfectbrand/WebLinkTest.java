package ps.soft.perfect.perfectbrand;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import ps.soft.perfect.stubs.LicStub;
import ps.soft.perfect.stubs.StubServer;
import ps.soft.perfect.stubs.WebLinkStub;

/** The web link profile (WebLinkSet), its social links, themes and web report, behind the gates. */
@RunWith(RobolectricTestRunner.class)
public class WebLinkTest {

    private Application app;

    /**
     * JUnit runs this before each test, and the order matters: the stub server and the phone's
     * providers must exist before any activity is built, since the screens use them as soon as
     * they start.
     */
    @Before
    public void behindTheGates() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        Start.phone(app);
        AppState.registered(app);
    }

    @Test
    public void profileWithCroppedPhotoIsSavedAndTheHomeScreenBringsThePictureBack() throws Exception {
        // Granted up front, so the click on the photo starts an activity for result that the test
        // can read back at once.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        WebLinkSet screen = Robolectric.buildActivity(WebLinkSet.class).setup().get();
        Start.settle();
        screen.findViewById(R.id.inside_imageview).performClick();
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Answers the gallery request as a gallery app would: RESULT_OK with the generated photo's
        // file Uri as data.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo()));
        // The screen then asks for a crop of that photo; crop() runs CropImageActivity on that
        // request and hands its result back.
        crop(screen);

        // The address holds "&", which the check below expects the server to receive as "and".
        fill(screen, "Ravi Kumar", "9876543210", "Flat #4, MG Road & Co", "ravi@example.com");
        ((EditText) screen.findViewById(R.id.worktime)).setText("Mon to Sat, 9:30AM to 7:00PM");
        ((EditText) screen.findViewById(R.id.satisfy)).setText("500 happy families");
        screen.findViewById(R.id.txtDeg).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        screen.findViewById(R.id.btn_Save).performClick();
        final TextView message = screen.findViewById(R.id.lblMsg);
        // Saving finishes in the background; the status label reads "Data Updated" only once it is
        // done.
        waitFor(() -> message.getText().toString().equals("Data Updated"));

        assertEquals("Senior Insurance Advisor", X.xGetShardPreferenceProfile(app, "SMSSendPost", ""));
        // The "&" typed in the address arrives at the server replaced by "and".
        assertEquals("Flat #4, MG Road and Co", LicStub.ADDRESSES.get("9876543210"));
        assertArrayEquals(new String[]{"Mon to Sat, 9:30AM to 7:00PM", "500 happy families"},
                WebLinkStub.WORKING.get("9876543210"));
        byte[] held = LicStub.PICTURES.get("9876543210");
        // The copy the server holds must decode to the same 200 x 200 blue centre as the screen's.
        assertCentreSquare(BitmapFactory.decodeByteArray(held, 0, held.length));
        Bitmap kept = storedPicture();
        assertCentreSquare(kept);
        // Pixel (3, 3) lies in a corner of the square, outside the oval, and must be fully
        // transparent in the stored picture.
        assertEquals("outside the oval", 0, Color.alpha(kept.getPixel(3, 3)));

        // Overwrites the stored picture with a 1 x 1 bitmap, so the wait below can tell when
        // MainActivity has put a 200-pixel picture back.
        X.xSetShardPreferenceValImg(app, "SMSSendProfile", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> storedPicture().getWidth() == 200);
        assertCentreSquare(storedPicture());
    }

    @Test
    public void aCameraPhotoWrittenToTheGivenUriIsCroppedToTheProfilePhoto() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        WebLinkSet screen = Robolectric.buildActivity(WebLinkSet.class).setup().get();
        screen.findViewById(R.id.btn_camera).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The camera request carries its output Uri in EXTRA_OUTPUT; the test writes the photo
        // there as a camera app would and returns no data intent, so the screen must read the
        // picture from that Uri.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            Files.copy(new File(photo().getPath()).toPath(), out);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        crop(screen);
        ImageView profile = screen.findViewById(R.id.inside_imageview);
        assertCentreSquare(((BitmapDrawable) profile.getDrawable()).getBitmap());
    }

    @Test
    public void anAddressWithNoInItIsShownAsTextOnReopeningAndSaved() throws Exception {
        // A saved profile makes the screen open filled in; the address contains the word "No",
        // which must survive unchanged in the field and at the server.
        X.xSetSharedProfile(app, "Ravi Kumar", "9876543213", "Insurance Agent", "ravi@example.com");
        X.xSetShardPreferenceVal(app, "SMSSendAddress", "Plot No 5, MG Road");
        WebLinkSet screen = Robolectric.buildActivity(WebLinkSet.class).setup().get();
        assertEquals("Plot No 5, MG Road", ((EditText) screen.findViewById(R.id.txtAddress)).getText().toString());
        screen.findViewById(R.id.btn_Save).performClick();
        waitFor(() -> "Plot No 5, MG Road".equals(LicStub.ADDRESSES.get("9876543213")));
    }

    /** Issue 27: a working time with "&" and a satisfaction with "+" reach the partner server whole. */
    @Test
    public void workingTimeAndSatisfactionArriveWhole() throws Exception {
        X.xSetSharedProfile(app, "Ravi Kumar", "9876543214", "Insurance Agent", "ravi@example.com");
        X.xSetShardPreferenceVal(app, "SMSSendAddress", "MG Road");
        WebLinkSet screen = Robolectric.buildActivity(WebLinkSet.class).setup().get();
        ((EditText) screen.findViewById(R.id.worktime)).setText("Mon-Fri 10AM-6PM & Sat 10AM-2PM");
        ((EditText) screen.findViewById(R.id.satisfy)).setText("500+ happy families");
        // Unlike the address, the working time keeps its "&" and the satisfaction its "+", as the
        // check below shows.
        screen.findViewById(R.id.btn_Save).performClick();
        waitFor(() -> WebLinkStub.WORKING.containsKey("9876543214"));
        assertArrayEquals(new String[]{"Mon-Fri 10AM-6PM & Sat 10AM-2PM", "500+ happy families"},
                WebLinkStub.WORKING.get("9876543214"));
    }

    @Test
    public void saveRefusesAnEmptyDesignationAndANineDigitMobile() {
        WebLinkSet screen = Robolectric.buildActivity(WebLinkSet.class).setup().get();
        fill(screen, "Ravi Kumar", "9876543210", "MG Road", "ravi@example.com");
        ((EditText) screen.findViewById(R.id.txtDeg)).setText("");
        // With the designation empty, Save must refuse with this toast.
        assertRefused(screen, "Provide your Designation...");
        ((EditText) screen.findViewById(R.id.txtDeg)).setText("Insurance Agent");
        ((EditText) screen.findViewById(R.id.txtMob)).setText("987654321");
        // 987654321 has nine digits, one short of the ten Save requires.
        assertRefused(screen, "Please Enter 10 Digit Mobile Number...");
    }

    @Test
    public void theLoginPageIsOpenedOverHttpsAndSignedInOnce() {
        // The password the login page is to be filled with.
        X.xSetShardPreferenceVal(app, "Login", "4321");
        WebLinkSet screen = Robolectric.buildActivity(WebLinkSet.class).setup().get();
        WebView web = screen.findViewById(R.id.login_web);
        // Completes the first page load's callbacks before the login button is tapped.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        screen.findViewById(R.id.btn_Login).performClick();
        // Keeps the screen's own client before replacing it with a recorder of started URLs, so
        // its onPageFinished can be called by hand below.
        WebViewClient login = shadowOf(web).getWebViewClient();
        final List<String> started = new ArrayList<>();
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                started.add(url);
            }
        });
        // Running the main looper lets the load the button posted start, and the recorder catches
        // its URL.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://portal.example/greeting/index.php", started.get(0));
        login.onPageFinished(web, started.get(0));
        // The first finished load injects JavaScript that carries the password in quotes.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("'4321'"));
        // a wrong password brings the login form back: it is not sent again
        login.onPageFinished(web, started.get(0));
        // A second finish on the same URL must not inject the password again.
        assertFalse(shadowOf(web).getLastEvaluatedJavascript().contains("'4321'"));
    }

    @Test
    public void socialLinksSavedAreFetchedBackOnTheNextVisit() throws Exception {
        X.xSetSharedProfile(app, "Ravi Kumar", "9876543211", "Insurance Agent", "ravi@example.com");
        int[] fields = {R.id.facebok, R.id.twitter, R.id.instagram, R.id.linkdin, R.id.youtube};
        SocialLink first = Robolectric.buildActivity(SocialLink.class).setup().get();
        // Each field's text ends with its own resource id, so every field is checked against a
        // value no other field holds.
        for (int field : fields) ((EditText) first.findViewById(field)).setText("https://links.example/" + field);
        first.findViewById(R.id.submit).performClick();
        // The "IsSet" social link value turns "Yes" once the save has gone through.
        waitFor(() -> X.getSocialLink(app, "IsSet", "No").equals("Yes"));

        final SocialLink next = Robolectric.buildActivity(SocialLink.class).setup().get();
        // The next visit fetches the links in the background; the Facebook field filling shows
        // they have arrived.
        waitFor(() -> ((EditText) next.findViewById(R.id.facebok)).length() > 0);
        for (int field : fields) {
            assertEquals("https://links.example/" + field, ((EditText) next.findViewById(field)).getText().toString());
        }
    }

    @Test
    public void twoThemesAreBrowsedOneSelectedThenDefaultRestores() throws Exception {
        X.xSetSharedProfile(app, "Ravi Kumar", "9876543212", "Insurance Agent", "ravi@example.com");
        final WebLinkTheme screen = themes();
        // The first theme is shown with id=1 and Next moves on to id=2.
        assertTrue(shadowOf((WebView) screen.findViewById(R.id.demoweb)).getLastLoadedUrl().endsWith("id=1"));
        screen.findViewById(R.id.next).performClick();
        assertTrue(shadowOf((WebView) screen.findViewById(R.id.demoweb)).getLastLoadedUrl().endsWith("id=2"));
        screen.findViewById(R.id.select).performClick();
        // Select finishes the screen once the choice is saved, and "2" is then held both locally
        // and at the stub.
        waitFor(screen::isFinishing);
        assertEquals("2", X.getTheme(app));
        assertEquals("2", WebLinkStub.SELECTED.get("9876543212"));

        final WebLinkTheme again = themes();
        // The reload menu item restores the default theme, "0", locally and at the stub.
        shadowOf(again).clickMenuItem(R.id.reload);
        waitFor(again::isFinishing);
        assertEquals("0", X.getTheme(app));
        assertEquals("0", WebLinkStub.SELECTED.get("9876543212"));
    }

    @Test
    public void aThemeTheServerRefusesIsNotStored() throws Exception {
        // no profile saved: the phone sent is the app's "0000000000", which is no mobile number
        WebLinkTheme screen = themes();
        screen.findViewById(R.id.select).performClick();
        waitFor(() -> "Invalid mobile number".equals(ShadowToast.getTextOfLatestToast()));
        // The refused choice leaves the theme at "Not Used".
        assertEquals("Not Used", X.getTheme(app));
    }

    @Test
    public void oneThemeHasNoNextAndAListThatFailsLeavesNoButtons() throws Exception {
        // THEMES is a static field shared across tests, so the one-theme list is undone in
        // finally.
        String[][] all = WebLinkStub.THEMES;
        WebLinkStub.THEMES = new String[][]{all[0]};
        try {
            WebLinkTheme one = themes();
            assertEquals(View.GONE, one.findViewById(R.id.next).getVisibility());
            assertEquals(View.VISIBLE, one.findViewById(R.id.select).getVisibility());
        } finally {
            WebLinkStub.THEMES = all;
        }
        // A host in DOWN fails its requests, so the theme list cannot load; clearing it in finally
        // keeps other tests unaffected.
        StubServer.DOWN.add("partner-service.example");
        try {
            WebLinkTheme none = Robolectric.buildActivity(WebLinkTheme.class).setup().get();
            waitFor(() -> "Something gone Wrong...".equals(ShadowToast.getTextOfLatestToast()));
            for (int button : new int[]{R.id.prev, R.id.select, R.id.next}) {
                assertEquals(View.GONE, none.findViewById(button).getVisibility());
            }
        } finally {
            StubServer.DOWN.clear();
        }
    }

    @Test
    public void webReportLoadsTheUsersIdAndDialsTelLinks() {
        X.xSetShardPreferenceVal(app, "SMSSendMob", "9876543210");
        WebReport screen = Robolectric.buildActivity(WebReport.class).setup().get();
        WebView web = screen.findViewById(R.id.webView1);
        // The report URL ends with X.YourIDs of the mobile stored under "SMSSendMob".
        assertEquals("http://webreport.example/LIC/?c=" + X.YourIDs("9876543210"), shadowOf(web).getLastLoadedUrl());
        // A tel: link is not loaded in the page but started as a dial intent for the same number.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:9876500000");
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9876500000", dial.getDataString());
    }

    private WebLinkTheme themes() throws Exception {
        final WebLinkTheme screen = Robolectric.buildActivity(WebLinkTheme.class).setup().get();
        // The demo WebView loads a URL only after the theme list has arrived, so a non-null last
        // URL means the screen is ready.
        waitFor(() -> shadowOf((WebView) screen.findViewById(R.id.demoweb)).getLastLoadedUrl() != null);
        return screen;
    }

    /** A 300 x 200 gallery photo: a blue centred square between green sides. */
    private Uri photo() throws Exception {
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        Canvas canvas = new Canvas(photo);
        // Clipping to x 50 to 250 over the full 200-pixel height paints a 200 x 200 blue square
        // centred between two 50-pixel green strips, so a centred square crop is all blue.
        canvas.clipRect(50, 0, 250, 200);
        canvas.drawColor(Color.BLUE);
        File file = new File(app.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Runs the crop the screen asked for and hands its result back. */
    private static void crop(Activity screen) {
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowOf(screen).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    private static void assertCentreSquare(Bitmap picture) {
        assertEquals(200, picture.getWidth());
        assertEquals(200, picture.getHeight());
        // Samples the middle row near both edges and at the centre; any green strip left in the
        // crop would fail at 6 or 194, and the thresholds accept near-blue rather than exact blue.
        for (int x : new int[]{6, 100, 194}) {
            int pixel = picture.getPixel(x, 100);
            assertTrue("blue at " + x, Color.blue(pixel) > 200 && Color.green(pixel) < 60);
        }
    }

    private Bitmap storedPicture() {
        // Returns the 1 x 1 default when nothing is stored.
        return X.xGetShardPreferenceValImg(app, "SMSSendProfile", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
    }

    private static void fill(Activity screen, String name, String mobile, String address, String mail) {
        ((EditText) screen.findViewById(R.id.txtName)).setText(name);
        ((EditText) screen.findViewById(R.id.txtMob)).setText(mobile);
        ((EditText) screen.findViewById(R.id.txtAddress)).setText(address);
        ((EditText) screen.findViewById(R.id.txtMail)).setText(mail);
    }

    private static void assertRefused(Activity screen, String why) {
        screen.findViewById(R.id.btn_Save).performClick();
        // The toast has a custom view whose R.id.text holds the message; a refused save must also
        // leave the request message hidden.
        assertEquals(why, ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.requestmsg).getVisibility());
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 20 rounds of Start.settle, each about a second (50 sleeps of 20 ms), then a final
        // check that fails the test if the condition never held.
        for (int i = 0; i < 20 && !done.call(); i++) Start.settle();
        assertTrue(done.call());
    }
}
