/*
 * Drives the greeting editor under Robolectric on a fixed-size xhdpi screen. Each test starts from
 * a setup that goes through the greeting download, the list and the From/To dialog to launch
 * SelectImage, then clicks its buttons and checks the pictures, message text, frame and share
 * intents that result. Gallery picks are answered by putting a PNG behind a content URI and
 * returning it as the activity result, so decoded bitmaps can be compared exactly. Effects are
 * checked through the editor's buttons and also by calling II directly on a single-colour bitmap.
 * Static Common fields hold the chosen category and the frame across activities.
 */
package ps.soft.perfect.perfectbrand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import ps.soft.perfect.stubs.StubServer;

/** Issue 8: the greeting editor (SelectImage) with its picture effects, texts, frame editing and sharing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class SelectImageTest {

    private Application app;
    /**
     * The editor launched by setUp; each test acts on this one instance, and shown reads its
     * views.
     */
    private SelectImage editor;

    @Before
    public void setUp() throws Exception {
        // The steps run in a fixed order, each after the state the previous ones left: server,
        // phone, registration, download, then categories and the list.
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        Start.phone(app);
        AppState.registered(app);
        // The download activity is built and fully set up, then handed to the helper the greetings
        // tests share.
        GreetingsTest.download(Robolectric.buildActivity(Dowload_Greetings.class).setup().get());
        // These static fields are set before ShowList is built on the next lines, so the list is
        // created with them already in place.
        Common.ImageCategory = "Birthday";
        Common.ImageSubCategory = "GeranalWishes";
        Activity list = Robolectric.buildActivity(ShowList.class).setup().get();
        // Picks row 0 of my_lists; the helper returns the From/To dialog that this choice opens.
        Dialog fromTo = GreetingsTest.pick(list, R.id.my_lists, 0);
        ((EditText) fromTo.findViewById(R.id.to_txt)).setText("Ravi");
        // OK on the dialog is what starts the editor; the list's shadow records that intent for
        // the next line.
        fromTo.findViewById(R.id.btn_Ok).performClick();
        // Start.launch turns the recorded intent into a running activity; the cast fails if the
        // list started anything other than SelectImage.
        editor = (SelectImage) Start.launch(shadowOf(list).getNextStartedActivity());
    }

    /** A gallery picture is placed; sepia, then greyscale, recolour it; a rotate button turns it about its centre. */
    @Test
    public void aGalleryPictureIsPlacedRecolouredAndTurned() throws Exception {
        // Prints what Start.screenshot returns for the editor in its first state, before any edit
        // changes it.
        System.out.println("Screenshot: " + Start.screenshot(editor, "SelectImage"));
        // Every pixel is rgb 160,120,40, so any single sampled pixel below stands for the whole
        // picture.
        Bitmap picture = solid(160, 120, 40);
        // The gallery button must issue an ACTION_PICK for result, which pickFromGallery checks
        // and answers.
        editor.findViewById(R.id.btn_img_gal).performClick();
        pickFromGallery(editor, picture);
        // sameAs can hold only because the picture went through lossless PNG on its way in.
        assertTrue(shown(R.id.image).sameAs(picture));

        editor.findViewById(R.id.btn_sepia_20_2).performClick();
        // Start.settle runs between the click and the pixel read so the recoloured bitmap is in
        // the view when it is sampled.
        Start.settle();
        // Sepia expects grey 122 raised by 40 on red and by 20 on green, with blue left at 122.
        assertEquals(Color.rgb(162, 142, 122), shown(R.id.image).getPixel(5, 5));
        editor.findViewById(R.id.btn_gs_bw).performClick();
        Start.settle();
        // 122 rather than the grey of the sepia colour, about 145, shows greyscale is applied to
        // the picked picture and not on top of sepia.
        assertEquals(Color.rgb(122, 122, 122), shown(R.id.image).getPixel(5, 5));

        ImageView image = (ImageView) editor.findViewById(R.id.image);
        editor.findViewById(R.id.btn_img_rot_r).performClick();
        // Integer halves of the view size; mapping them through the image matrix leaves them in
        // place only if the rotation pivots on the view's centre.
        float[] centre = {image.getWidth() / 2, image.getHeight() / 2};
        image.getImageMatrix().mapPoints(centre);
        // The 0.01 tolerance absorbs float rounding in the matrix.
        assertEquals(image.getWidth() / 2, centre[0], 0.01);
        assertEquals(image.getHeight() / 2, centre[1], 0.01);
    }

    /** The message editor sets the text and its font; the text colour button, with the message touched, its colour. */
    @Test
    public void theMessageTakesItsTextFontAndColour() {
        editor.findViewById(R.id.btn_nb_text_edit).performClick();
        // Runs queued main-looper work so the prompt opened by the click is the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.userInput)).setText("Many happy returns");
        ((Spinner) prompt.findViewById(R.id.spinner_Font)).setSelection(12, false);
        // The spinner is set to position 12 without animation, the position the test expects to
        // give fonts/lobster.ttf; selection callbacks are posted, so idling delivers the font
        // choice before OK.
        shadowOf(Looper.getMainLooper()).idle();
        prompt.findViewById(R.id.btn_OK).performClick();

        TextView message = (TextView) editor.findViewById(R.id.txtMessage);
        assertEquals("Many happy returns", message.getText().toString());
        assertEquals(View.VISIBLE, message.getVisibility());
        // A copy of the message's own paint keeps its text size and other settings, so the
        // typeface is the only difference between the two measurements.
        Paint lobster = new Paint(message.getPaint());
        lobster.setTypeface(Typeface.createFromAsset(app.getAssets(), "fonts/lobster.ttf"));
        String text = message.getText().toString();
        // Equal widths for the same text show that the message is drawn with the asset font.
        assertEquals(lobster.measureText(text), message.getPaint().measureText(text), 0.01);

        long now = SystemClock.uptimeMillis();
        // A down event at (5,5), inside the message, sent before the colour button as the test's
        // rule requires.
        message.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        editor.findViewById(R.id.btn_nb_text_color).performClick();
        // The colour grid is found by type from the dialog's decor view.
        GridView colours = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
        // A null view with position and id both 19; the item there must be an Integer colour, as
        // the unboxing on the next line assumes.
        colours.performItemClick(null, 19, 19);
        assertEquals((int) (Integer) colours.getItemAtPosition(19), message.getCurrentTextColor());
    }

    /** COLOUR in the message editor opens the colour grid; the message takes the colour picked there. */
    @Test
    public void theMessageEditorsColourButtonColoursTheMessage() {
        editor.findViewById(R.id.btn_nb_text_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // COLOUR inside the prompt opens a second dialog, which is then the latest one.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_color).performClick();
        GridView colours = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
        // The message must take the grid's item at position 7 directly, with no OK on the prompt.
        colours.performItemClick(null, 7, 7);
        TextView message = (TextView) editor.findViewById(R.id.txtMessage);
        assertEquals((int) (Integer) colours.getItemAtPosition(7), message.getCurrentTextColor());
    }

    /** The frame button opens MyImage, which makes a gallery picture the frame and returns. */
    @Test
    public void myImageReplacesTheFrameWithAGalleryPicture() throws Exception {
        // The frame button starts MyImage, which Start.launch brings up so it can be answered as
        // the gallery caller.
        editor.findViewById(R.id.btn_frame_edit).performClick();
        Activity frames = Start.launch(shadowOf(editor).getNextStartedActivity());
        Bitmap picture = solid(20, 200, 90);
        pickFromGallery(frames, picture);
        // The picked bitmap must reach both the static Common.FrameImage and the editor's
        // frameImage view.
        assertTrue(Common.FrameImage.sameAs(picture));
        assertTrue(shown(R.id.frameImage).sameAs(picture));
        // MyImage finishes itself after the pick, which returns control to the editor.
        assertTrue(frames.isFinishing());
    }

    /** Share sends a content URI, readable by the receiver, of a JPEG that decodes to the greeting as composed. */
    @Test
    public void shareSendsTheComposedGreetingAsAJpeg() throws Exception {
        View frame = editor.findViewById(R.id.GreetingFrame);
        // A snapshot of GreetingFrame at its laid-out size, drawn before sharing, so it is the
        // greeting exactly as composed.
        Bitmap composed = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(composed));

        editor.findViewById(R.id.btn_share).performClick();
        Intent send = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The read grant lets the receiving app open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("ps.soft.perfect.perfectbrand.fileprovider", uri.getAuthority());
        // A path such as /cache/PS123.jpg: one or more digits between PS and .jpg.
        assertTrue(uri.getPath().matches("/cache/PS\\d+\\.jpg"));
        // Decoding through the app's resolver means the provider must really serve the file, not
        // just name it.
        Bitmap sent = BitmapFactory.decodeStream(app.getContentResolver().openInputStream(uri));
        assertEquals(composed.getWidth(), sent.getWidth());
        assertEquals(composed.getHeight(), sent.getHeight());
        // Summed absolute RGB difference over every seventh pixel in each direction.
        long diff = 0;
        for (int y = 0; y < sent.getHeight(); y += 7) {
            for (int x = 0; x < sent.getWidth(); x += 7) {
                int a = composed.getPixel(x, y), b = sent.getPixel(x, y);
                diff += Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                        + Math.abs(Color.blue(a) - Color.blue(b));
            }
        }
        // An average below 3 per sample allows for JPEG loss but not for a different picture; for
        // a width of 40, x takes 0,7,...,35, six samples, which equals 40/7+1.
        assertTrue(diff / ((sent.getWidth() / 7 + 1) * (sent.getHeight() / 7 + 1)) < 3);
    }

    /** WhatsApp: without the app a toast asks for it; with it, the JPEG goes to com.whatsapp with read access. */
    @Test
    public void whatsAppNeedsTheAppAndGetsReadAccess() {
        editor.findViewById(R.id.btn_whats).performClick();
        // Without the package installed, a toast is shown and no activity is started.
        assertEquals("Please Install Whatsapp", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());

        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Registers the package with Robolectric's package manager so that the second click finds
        // it.
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
        editor.findViewById(R.id.btn_whats).performClick();
        Intent send = shadowOf(editor).getNextStartedActivity();
        // The share is aimed at that package and carries the same read grant as plain Share.
        assertEquals("com.whatsapp", send.getPackage());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** Each effect's rule on one colour; grey is 0.299 R + 0.587 G + 0.114 B = 122. */
    @Test
    public void effectsFollowTheirPixelRules() {
        // Each entry is an effect name, then the expected r g b for the 160,120,40 input. dcd
        // rounds channels to the nearest multiple (120 to 128 and 40 to 32 for dcd_32, 160 up to
        // 192 for dcd_64), filter_50 halves each channel, and the one-colour filters zero the
        // other two.
        String[] rules = {"origin 160 120 40", "dcd_32 160 128 32", "dcd_64 192 128 64", "dcd_128 128 128 0",
                "contrast_50 201 111 0", "contrast_100 255 98 0", "sepia_20_2 162 142 122",
                "sepia_50_2 222 172 122", "sepia_blue 122 142 162", "sepia_green 142 162 122",
                "filter_red 160 0 0", "filter_green 0 120 0", "filter_blue 0 0 40", "filter_50 80 60 20",
                "gs_bw 122 122 122"};
        for (String rule : rules) {
            String[] p = rule.split(" ");
            // doInBackground is called directly on the test thread, so no executor or looper is
            // involved and the result can be read at once.
            Bitmap out = new II(editor, solid(160, 120, 40), p[0], "SelectImage").doInBackground();
            // The rule string is the failure message, so a failure names the effect that broke.
            assertEquals(rule, Color.rgb(Integer.parseInt(p[1]), Integer.parseInt(p[2]), Integer.parseInt(p[3])),
                    out.getPixel(1, 1));
        }
    }

    private static Bitmap solid(int r, int g, int b) {
        // 40 by 30 is large enough for the pixels sampled at (1,1) and (5,5).
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(r, g, b));
        return bitmap;
    }

    /** Answers the gallery request the activity made with a picture the gallery serves as a PNG. */
    static void pickFromGallery(Activity activity, Bitmap picture) {
        // Takes the pending startActivityForResult request; a NullPointerException here means the
        // activity asked for nothing.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        // nanoTime makes the URI new on each call, so a supplier registered earlier is not reused.
        Uri uri = Uri.parse("content://media/external/images/media/" + System.nanoTime());
        // The supplier builds a fresh stream each time, so the URI can be opened more than once.
        shadowOf(activity.getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        // Delivers RESULT_OK with the URI as data to the request taken above.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private Bitmap shown(int imageViewId) {
        // The drawable must be a BitmapDrawable; any other kind throws ClassCastException, and no
        // drawable throws NullPointerException.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(imageViewId)).getDrawable()).getBitmap();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first, parent before children, returning the first match, or null when the tree
        // has none.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
