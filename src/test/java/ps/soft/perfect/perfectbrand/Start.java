package ps.soft.perfect.perfectbrand;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import ps.soft.perfect.perfectbrand.provider.PBContract;
import ps.soft.perfect.stubs.BlockListProvider;
import ps.soft.perfect.stubs.CallLogStub;
import ps.soft.perfect.stubs.PhoneContactsStub;
import ps.soft.perfect.stubs.StubServer;

/**
 * The start command (README): Robolectric is this app's host. This class does the host's part and no more:
 * it brings up the stand-in servers, launches the manifest's launcher activity on a phone whose network is
 * up, taps Allow on each permission request, lets the main looper and the background tasks run, follows the
 * activities the app starts, then prints the activity on screen with its texts and saves a screenshot under
 * target/screenshots/. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        phone(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity shown = follow(launch);
        System.out.println("On screen: " + shown.getClass().getSimpleName());
        for (String text : texts(shown.getWindow().getDecorView())) System.out.println("  " + text);
        System.out.println("Screenshot: " + screenshot(shown, shown.getClass().getSimpleName()));
    }

    /**
     * The phone the app runs on: an Android id, an IMEI (read only once READ_PHONE_STATE is granted), and Wi-Fi
     * and mobile networks as a device reports them.
     */
    static void phone(Application app) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei("356938035643809");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName",
                    info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        // the companion SMS app's block-list provider (its stand-in), which Display reads and writes
        Robolectric.setupContentProvider(BlockListProvider.class, PBContract.AUTHORITY);
        // the phone's contacts and call log (their stand-ins, empty), which the pickers read
        Robolectric.setupContentProvider(PhoneContactsStub.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(CallLogStub.class, CallLog.AUTHORITY);
        // each test is a new phone with its own data folder: drop the FileProvider paths cached for an earlier one
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // the app's own FileProvider (its manifest's), through which a shared file is read back
        Robolectric.buildContentProvider(FileProvider.class).create(app.getPackageManager()
                .resolveContentProvider(app.getPackageName() + ".fileprovider", PackageManager.GET_META_DATA));
    }

    /** Starts the activity, then follows each activity it starts until the screen stays the same. */
    static Activity follow(Intent intent) throws Exception {
        Activity current = launch(intent);
        ShadowActivity.PermissionsRequest answered = null;
        for (int quiet = 0; quiet < 10; ) {
            settle();
            ShadowActivity.PermissionsRequest request = shadowOf(current).getLastRequestedPermission();
            Intent next = shadowOf(current).getNextStartedActivity();
            if (request != null && request != answered) {
                allow(current, request);
                answered = request;
                quiet = 0;
            } else if (next != null && next.getComponent() != null) {
                current = launch(next);
                quiet = 0;
            } else {
                quiet++;
                Thread.sleep(200);
            }
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null) System.out.println("Last toast: " + texts(toast.getView()));
        return current;
    }

    static Activity launch(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A user who taps Allow on every permission asked. */
    static void allow(Activity activity, ShadowActivity.PermissionsRequest request) {
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
    }

    /** Runs the main looper while background tasks finish and post their results. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> texts(View view) {
        List<String> list = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return list;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            list.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) list.addAll(texts(group.getChildAt(i)));
        }
        return list;
    }

    static File screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        for (int i = 0; i < 60; i++) {
            decor.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        }
        Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(b));
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsoluteFile();
    }
}
