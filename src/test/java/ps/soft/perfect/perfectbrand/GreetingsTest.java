package ps.soft.perfect.perfectbrand;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import ps.soft.perfect.stubs.GreetingsStub;
import ps.soft.perfect.stubs.StubServer;

/** Issue 7: the greetings menu, downloading greetings from the stand-in server, and browsing them. */
@RunWith(RobolectricTestRunner.class)
public class GreetingsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        Start.phone(app);
        AppState.registered(app);
    }

    /** Menu, Download Greetings, Start: all 8 listed images are saved and listed; a second run finds none new. */
    @Test
    public void downloadListsTheImagesAndASecondDownloadFindsNothingNew() throws Exception {
        Activity page = Robolectric.buildActivity(ABB_GreetingsPage.class).setup().get();
        Activity screen = Start.launch(tap(page, R.id.btns_chooser, 2, Dowload_Greetings.class));
        assertEquals("8 Images Download From 8.", download(screen));
        assertEquals("Images Downloading Complete..", ShadowToast.getTextOfLatestToast());
        assertTrue(app.getFileStreamPath("bday1001.jpg").exists() && app.getFileStreamPath("ethx1002.png").exists());
        assertEquals(8, rows());

        assertEquals("Total 0 New Images Found.", download(screen));
        assertEquals(8, rows());
    }

    /** The count looks for each image under its type's extension: only the missing .png is new and fetched. */
    @Test
    public void countOfNewImagesTakesOnlyTheMissingOnes() {
        Activity screen = Robolectric.buildActivity(Dowload_Greetings.class).setup().get();
        download(screen);
        assertTrue(app.getFileStreamPath("ethx1002.png").delete());
        assertEquals("1 Images Download From 1.", download(screen));
        assertTrue(app.getFileStreamPath("ethx1002.png").exists());
        assertEquals(8, rows());
    }

    /**
     * Greetings: an empty category says so and opens the download; Birthday's " General Wishes" maps back
     * to GeranalWishes; an image with a salutation and a name reaches SelectImage.
     */
    @Test
    public void browsingAGreetingReachesTheEditor() throws Exception {
        download(Robolectric.buildActivity(Dowload_Greetings.class).setup().get());
        Activity page = Robolectric.buildActivity(ABB_GreetingsPage.class).setup().get();
        Activity send = Start.launch(tap(page, R.id.btns_chooser, 0, Send_Greetings.class));

        tap(send, R.id.grid, 5, Dowload_Greetings.class);
        assertEquals("Sorry images Not Found,Please Download Greetings First...", ShadowToast.getTextOfLatestToast());

        AbsListView subcategories = pick(send, R.id.grid, 0).findViewById(R.id.lv_pol);
        assertEquals(" General Wishes", subcategories.getItemAtPosition(1));
        Activity list = Start.launch(tap(subcategories, 1, send, ShowList.class));
        assertEquals("GeranalWishes", Common.ImageSubCategory);

        Dialog fromTo = pick(list, R.id.my_lists, 0);
        ((EditText) fromTo.findViewById(R.id.to_txt)).setText("Ravi");
        fromTo.findViewById(R.id.btn_Ok).performClick();
        assertEquals("Dear, Ravi", Common.tomr);
        assertEditorGot(list, "bday1002.jpg");
    }

    /**
     * Home, Greetings, Editable Greetings: Thanks' " General" maps back to Geranal_png; OK with no name clears
     * the line; a photo picked in the editor shows through the greeting's window, on screen and when shared.
     */
    @Test
    public void browsingAnEditableGreetingReachesTheEditor() throws Exception {
        download(Robolectric.buildActivity(Dowload_Greetings.class).setup().get());
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity page = Start.launch(tap(home, R.id.grid, 1, ABB_GreetingsPage.class));
        Activity editable = Start.launch(tap(page, R.id.btns_chooser, 1, EditableGreeting.class));

        AbsListView subcategories = pick(editable, R.id.grid, 5).findViewById(R.id.lv_pol);
        assertEquals(" General", subcategories.getItemAtPosition(0));
        Activity list = Start.launch(tap(subcategories, 0, editable, ShowListEditable.class));
        assertEquals("Geranal_png", Common.ImageSubCategory);

        Common.tomr = "Dear, Earlier";
        pick(list, R.id.my_lists, 0).findViewById(R.id.btn_Ok).performClick();
        assertEquals("", Common.tomr);
        Activity editor = Start.launch(assertEditorGot(list, "ethx1001.png"));
        Bitmap photo = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 30, 120));
        editor.findViewById(R.id.btn_img_gal).performClick();
        SelectImageTest.pickFromGallery(editor, photo);
        View frame = editor.findViewById(R.id.GreetingFrame);
        Bitmap shown = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(shown));
        int x = frame.getWidth() / 4, y = frame.getHeight() / 3;
        assertEquals(Color.rgb(200, 30, 120), shown.getPixel(x, y));
        editor.findViewById(R.id.btn_share).performClick();
        Uri sent = shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
        int pixel = BitmapFactory.decodeStream(app.getContentResolver().openInputStream(sent)).getPixel(x, y);
        float[] shared = {Color.red(pixel), Color.green(pixel), Color.blue(pixel)};
        assertArrayEquals(new float[]{200, 30, 120}, shared, 8);

        tap(page, R.id.btns_chooser, 3, null);
        assertTrue(page.isFinishing());
    }

    /**
     * A download that gets a web page in place of two pictures keeps no file of them; picking their greetings
     * says so and opens no editor; the next download fetches them.
     */
    @Test
    public void aPictureThatCameAsAPageIsFetchedAgainAndItsGreetingSaysSo() {
        Activity screen = Robolectric.buildActivity(Dowload_Greetings.class).setup().get();
        GreetingsStub.DAMAGED.addAll(Arrays.asList("bday1002.jpg", "ethx1001.png"));
        try {
            download(screen);
        } finally {
            GreetingsStub.DAMAGED.clear();
        }
        assertFalse(app.getFileStreamPath("bday1002.jpg").exists() || app.getFileStreamPath("ethx1001.png").exists());

        Common.ImageCategory = "Birthday";
        Common.ImageSubCategory = "GeranalWishes";
        assertPickSaysNotFound(Robolectric.buildActivity(ShowList.class).setup().get());
        Common.ImageCategory = "ThankYou";
        Common.ImageSubCategory = "Geranal_png";
        assertPickSaysNotFound(Robolectric.buildActivity(ShowListEditable.class).setup().get());

        assertEquals("2 Images Download From 2.", download(screen));
        assertTrue(app.getFileStreamPath("bday1002.jpg").exists() && app.getFileStreamPath("ethx1001.png").exists());
    }

    private static void assertPickSaysNotFound(Activity list) {
        pick(list, R.id.my_lists, 0).findViewById(R.id.btn_Ok).performClick();
        assertEquals("Image Not Found, Please Download Again....", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    /** Both lists' preview shares the greeting as a content Uri of the app's FileProvider, granted to the receiver. */
    @Test
    public void previewShareGrantsTheReceiverAContentUri() throws Exception {
        download(Robolectric.buildActivity(Dowload_Greetings.class).setup().get());
        ShowList list = Robolectric.buildActivity(ShowList.class).setup().get();
        list.TestOnImage("bday1001", "Asha Rao", "Agent", "Dear, Ravi", "9876543210", "asha@mail.example");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_Share).performClick();
        assertSharedReadable(shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT), "bday1001.jpg");

        ShowListEditable editable = Robolectric.buildActivity(ShowListEditable.class).setup().get();
        editable.TestOnImage("ethx1001", "Asha Rao", "Agent", "Dear, Ravi", "9876543210", "asha@mail.example");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_Share).performClick();
        assertSharedReadable(shadowOf(editable).getNextStartedActivity(), "ethx1001.png");
    }

    private void assertSharedReadable(Intent share, String greeting) throws Exception {
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri sent = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", sent.getScheme());
        Bitmap shared = BitmapFactory.decodeStream(app.getContentResolver().openInputStream(sent));
        assertEquals(BitmapFactory.decodeStream(app.openFileInput(greeting)).getWidth(), shared.getWidth());
    }

    /** SelectImage is started with the picked greeting as the frame and the bundled logo at 400x400. */
    private Intent assertEditorGot(Activity list, String file) throws Exception {
        assertTrue(Common.FrameImage.sameAs(BitmapFactory.decodeStream(app.openFileInput(file))));
        assertEquals(400, Common.MyLogo.getWidth());
        Intent editor = shadowOf(list).getNextStartedActivity();
        assertEquals(SelectImage.class.getName(), editor.getComponent().getClassName());
        return editor;
    }

    /** Taps an item of the activity's list or grid and returns the dialog it shows. */
    static Dialog pick(Activity activity, int listId, int position) {
        tap(activity, listId, position, null);
        return ShadowDialog.getLatestDialog();
    }

    private static Intent tap(Activity activity, int listId, int position, Class<?> opens) {
        return tap((AbsListView) activity.findViewById(listId), position, activity, opens);
    }

    /** Taps an item; when opens is given, returns the intent the activity started, which must be for it. */
    private static Intent tap(AbsListView list, int position, Activity activity, Class<?> opens) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        if (opens == null) return null;
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(opens.getName(), next.getComponent().getClassName());
        return next;
    }

    private long rows() {
        return DatabaseUtils.queryNumEntries(new V_DBMain(app).halper15012016.getReadableDatabase(), "ImagesMaster");
    }

    /**
     * Taps Start with the download task run in step with the screen (each status it posts is shown as it is
     * set), and returns the progress dialog's last message.
     */
    static String download(Activity screen) {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        screen.findViewById(R.id.btnStart).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }
}
