/*
 * Drives MainActivity under Robolectric and checks that its home grid, image slider, toolbar
 * drawer and navigation menu each start the expected screen or show the expected message. Every
 * test begins in phone(), which starts StubServer and prepares the application through Start.phone
 * before any activity is built. Entries are fired through the helpers at the bottom. menu()
 * triggers a navigation item, and intentAfterMenu() also pops the intent it started. click()
 * presses a dialog button and then idles the main looper so the work the click posted has run.
 * toast() reads a toast whether it carries its own view or plain text.
 */
package ps.soft.perfect.perfectbrand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.telephony.SubscriptionManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.core.view.GravityCompat;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowToast;

import ps.soft.perfect.A_PG.FFMpgActivity;
import ps.soft.perfect.perfectbrand.telephone.X_DataBase;
import ps.soft.perfect.stubs.StubServer;

/**
 * The qualifiers fix one screen size and density, so the grid children indexed below and the
 * screenshot come from the same geometry in every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class MainActivityTest {
    /**
     * Package name of the companion SMS app; companionMissingOrInstalled registers a package under
     * it to switch the entries from offering an install to opening the app.
     */
    static final String SMS = "ps.soft.perfect.perfectsms";
    /**
     * The Robolectric application of the current test, set anew in phone().
     */
    Application app;

    @Before
    public void phone() throws Exception {
        // StubServer is started before any activity is built, so requests made during activity
        // setup find it running.
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        Start.phone(app);
    }

    @Test
    public void homeShowsTilesAndSliderAndEachEntryReachesItsTarget() throws Exception {
        // Marks the app as registered so the tiles pass the registration gate, which
        // gatesStopInTheirOrder shows closed on a fresh install.
        AppState.registered(app);
        // The phone-state permission plus one active subscription in slot 0 give X.getSiminfo a
        // total of 1 and X.getSimName a name for Sim1, as asserted below.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(SubscriptionInfoBuilder
                .newBuilder().setId(3).setSimSlotIndex(0).setDisplayName("Jio").buildSubscriptionInfo());
        // setup() runs create, start and resume, so the grid and the slider are laid out before
        // the assertions read them.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = a.findViewById(R.id.grid);
        // Start.texts gathers the texts found under the drawer layout, in order; the list ends
        // with the version line.
        assertEquals("[SMS Settings, Greetings, WhatsApp Send, Update For Weblink, Create Video, Manage Contacts, "
                + "Bulk Sms, Set Theme, Version :1.0]", Start.texts(a.findViewById(R.id.drawerlayout)).toString());
        assertEquals(3, ((ViewFlipper) a.findViewById(R.id.v_flipper)).getChildCount());
        assertTrue(((ViewFlipper) a.findViewById(R.id.v_flipper)).isFlipping());
        assertTrue(Start.screenshot(a, "MainActivity").length() > 0);
        // Opening the home screen stores a value under the key "DL" plus X.xTDay(), and the test
        // pins its first value.
        assertEquals("0000000000|", X.xGetShardPreferenceVal(a, "DL" + X.xTDay(), "NO"));
        assertEquals(1, X.getSiminfo(a, "Total"));
        assertEquals("Jio", X.getSimName(a, "Sim1"));

        // Indexed by grid position, each entry is the activity that tile must start. Positions 0
        // and 6 are null because they belong to the companion SMS app.
        Class<?>[] tiles = {null, ABB_GreetingsPage.class, Whatsapp.class, WebLinkSet.class, FFMpgActivity.class,
                ChooserActivity.class, null, WebLinkTheme.class};
        for (int i = 0; i < tiles.length; i++) {
            if (tiles[i] == null) continue; // the companion's tiles: see companionMissingOrInstalled
            // performItemClick calls the grid's item listener as a tap would.
            // getNextStartedActivity pops exactly one intent, so each pass sees only its own
            // launch.
            grid.performItemClick(grid.getChildAt(i), i, i);
            assertEquals(tiles[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }

        // Clicking every ImageButton in the toolbar includes its navigation button, which opens
        // the drawer checked below.
        Toolbar toolbar = a.findViewById(R.id.actionbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        Start.screenshot(a, "MainActivity-drawer");
        assertTrue(((DrawerLayout) a.findViewById(R.id.drawerlayout)).isDrawerOpen(GravityCompat.START));

        // Pairs of navigation menu id and the activity class it must start. For each pair,
        // performIdentifierAction must report the item as handled.
        Object[][] items = {{R.id.whatsapp, Whatsapp.class}, {R.id.weblink, WebLinkSet.class},
                {R.id.contact, ChooserActivity.class}, {R.id.smsrecord, SmsRecord.class},
                {R.id.renew_payment, ABC_Pay_Online.class}, {R.id.webreport, WebReport.class},
                {R.id.greeting, ABB_GreetingsPage.class}, {R.id.registration, New_Reg_Form.class},
                {R.id.mobile_change, MobileScreen.class}};
        for (Object[] item : items) {
            assertTrue(menu(a, (Integer) item[0]));
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(((Class<?>) item[1]).getName(), next.getComponent().getClassName());
        }
        // mobile_change is fired again because the loop above already consumed its first intent;
        // this time its type extra is checked.
        assertEquals("mobile_change", intentAfterMenu(a, R.id.mobile_change).getStringExtra("type"));
        // Share wraps a text intent in a chooser, and the inner intent's text must end with the
        // app's download link.
        Intent share = intentAfterMenu(a, R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("http://www.app-vendor.example/link/npb.apk"));
        assertEquals("http://www.app-vendor.example/link/npb.apk", intentAfterMenu(a, R.id.update).getDataString());
        // The support dialog's neutral and negative buttons each open a store page whose data ends
        // with a remote-help app's package name.
        menu(a, R.id.support);
        Dialog support = ShadowDialog.getLatestDialog();
        click(support, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().endsWith("com.teamviewer.quicksupport.market"));
        click(support, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().endsWith("com.anydesk.anydeskandroid"));

        // The first back press shows an exit dialog, and negative keeps the activity. A second
        // back press answered with positive finishes it.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        click(exit, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(!a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
    }

    /** Registration is checked first, then the demo's expiry, then a pending renewal (payment skips that one). */
    @Test
    public void gatesStopInTheirOrder() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get(); // a fresh install
        // Menu items that pass through the same gates as the tiles; at the renewal step
        // renew_payment is the only one let through.
        int[] items = {R.id.whatsapp, R.id.weblink, R.id.smsrecord, R.id.smssetting, R.id.bulksms, R.id.webreport,
                R.id.greeting, R.id.renew_payment};
        X_DataBase db = new X_DataBase(app);
        // SoftValidity is set to Renew before the loop, so once registration and demo pass, the
        // third gate has a pending renewal to report.
        db.InsertSingleTable("SoftValidity", "xVal", "Renew");
        String[] toasts = {"Registration First....", "Demo Expired....", "Renewal Pending...."};
        for (int step = 0; step < toasts.length; step++) {
            // Each step opens one more gate. Step 1 turns registration ON so the demo check is
            // reached. Step 2 sets the demo state to "demo" so only the renewal check is left.
            if (step == 1) db.InsertSingleTable("CheckRegistration", "xCheck", "ON");
            if (step == 2) X.xSetDemo(app, "demo");
            GridView grid = a.findViewById(R.id.grid);
            // Position 5 is not among the tiles checked here.
            for (int i : new int[]{0, 1, 2, 3, 4, 6, 7}) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                assertEquals(toasts[step], ShadowToast.getTextOfLatestToast());
            }
            for (int id : items) {
                // Only at step 2, and only for renew_payment, does the menu report the item
                // handled and start ABC_Pay_Online. Every other item returns false and shows that
                // step's toast.
                boolean paid = step == 2 && id == R.id.renew_payment;
                assertEquals(paid, menu(a, id));
                if (!paid) assertEquals(toasts[step], ShadowToast.getTextOfLatestToast());
            }
            // One intent is popped per step. It is null at steps 0 and 1, since nothing started,
            // and it is the payment screen at step 2.
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(step == 2 ? ABC_Pay_Online.class.getName() : null,
                    next == null ? null : next.getComponent().getClassName());
        }
    }

    /** Without the companion SMS app its entries offer it for installing; with it they open it. */
    @Test
    public void companionMissingOrInstalled() throws Exception {
        AppState.registered(app);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = a.findViewById(R.id.grid);
        // Zero stands for the grid's first tile and the others are menu ids. While the companion
        // package is absent, each of the three must end in the same install offer.
        for (int id : new int[]{0, R.id.smsserv, R.id.smssetting}) {
            if (id == 0) grid.performItemClick(grid.getChildAt(0), 0, 0);
            else menu(a, id);
            Dialog ring = ShadowDialog.getLatestDialog(); // a see-through window over the home screen
            // The first dialog is checked only for a translucent window theme.
            assertTrue(ring.getContext().getTheme().obtainStyledAttributes(
                    new int[]{android.R.attr.windowIsTranslucent}).getBoolean(0, false));
            // Settling runs the delayed work, after which the install dialog is the latest dialog.
            Start.settle();
            Dialog install = ShadowDialog.getLatestDialog();
            assertEquals("[Install Now, Later, Install]", Start.texts(install.getWindow().getDecorView()).toString());
            // Positive starts an install view of the bundled apk through the app's FileProvider
            // URI, with read permission granted so the receiver can open the content URI.
            click(install, DialogInterface.BUTTON_POSITIVE);
            Intent installer = shadowOf(a).getNextStartedActivity();
            assertEquals("content://ps.soft.perfect.perfectbrand.fileprovider/perfectbrand/Psms.apk",
                    installer.getDataString());
            assertEquals("application/vnd.android.package-archive", installer.getType());
            assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        }
        // Tile 6 and the bulksms menu item report the feature as unavailable while the companion
        // is absent. Their texts differ, so each is checked as it stands.
        grid.performItemClick(grid.getChildAt(6), 6, 6);
        assertEquals("Feature Not Availabel..!", toast());
        menu(a, R.id.bulksms);
        assertEquals("Feature Not Availabel", toast());

        // Registers a package under the companion's name plus a launcher activity for it, so
        // lookups find the package and its launch intent resolves to SMS + ".Splash".
        PackageInfo sms = new PackageInfo();
        sms.packageName = SMS;
        sms.applicationInfo = new ApplicationInfo();
        sms.applicationInfo.packageName = SMS;
        shadowOf(app.getPackageManager()).installPackage(sms);
        ComponentName launcher = new ComponentName(SMS, SMS + ".Splash");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);

        // With the companion installed, tile 0 opens the in-app SMS_Settings. Tile 6 starts the
        // companion's BulkSms class directly and the bulksms item starts its launcher; both carry
        // Type=BulkSms.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(SMS_Settings.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        grid.performItemClick(grid.getChildAt(6), 6, 6);
        Intent bulk = shadowOf(a).getNextStartedActivity();
        assertEquals(SMS + ".bulkSms.BulkSms", bulk.getComponent().getClassName());
        assertEquals("BulkSms", bulk.getStringExtra("Type"));
        bulk = intentAfterMenu(a, R.id.bulksms);
        assertEquals(launcher, bulk.getComponent());
        assertEquals("BulkSms", bulk.getStringExtra("Type"));
        // The smsserv item now only reports that the service is already installed.
        menu(a, R.id.smsserv);
        assertEquals("Allready installed Psms service", toast());
    }

    /**
     * Presses a button of a platform AlertDialog; the cast fails for any other dialog type. Idling
     * the main looper runs what the click posted, so started activities and new dialogs are
     * visible right after.
     */
    static void click(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns whether the navigation menu handled the item, as reported by
     * performIdentifierAction.
     */
    static boolean menu(MainActivity a, int id) {
        return ((NavigationView) a.findViewById(R.id.navigationview)).getMenu().performIdentifierAction(id, 0);
    }

    /**
     * Fires a menu item and pops the intent it started, or null when it started nothing.
     */
    static Intent intentAfterMenu(MainActivity a, int id) {
        menu(a, id);
        return shadowOf(a).getNextStartedActivity();
    }

    /** The text of the last toast, also of Common.massege's own toast view. */
    static String toast() {
        // Toasts built with their own view keep the text in a TextView with id text. Plain toasts
        // have no view, so ShadowToast's recorded text is used instead.
        Toast t = ShadowToast.getLatestToast();
        View view = t.getView();
        return view == null ? ShadowToast.getTextOfLatestToast() : ((TextView) view.findViewById(R.id.text)).getText().toString();
    }
}
