/*
 * Robolectric test of the video maker opened from the home grid. It cancels a pick, then feeds
 * three single-colour PNGs through the shadow content resolver, waits for the encode to finish,
 * and decodes the MP4 with FFmpegFrameGrabber to check its length, size and colours. Last, it
 * checks that sharing starts an intent whose EXTRA_INTENT is an ACTION_SEND carrying the video as
 * a FileProvider Uri.
 */
package ps.soft.perfect.perfectbrand;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;

import androidx.core.content.FileProvider;

import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.Frame;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;

import ps.soft.perfect.A_PG.FFMpgActivity;
import ps.soft.perfect.stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FFMpgActivityTest {

    /**
     * Used to build the Uri the shared intent must carry; it has to match the authority under
     * which the app shares the video.
     */
    private static final String AUTHORITY = "ps.soft.perfect.perfectbrand.fileprovider";

    /** The home's "Create Video" tile; three solid pictures picked become a 6 s MP4 at their size, shared. */
    @Test
    public void picturesPickedMakeAVideoToShare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.start();
        Start.phone(app);
        AppState.registered(app);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((GridView) home.findViewById(R.id.grid)).performItemClick(null, 4, 4); // "Create Video"
        FFMpgActivity screen = Robolectric.buildActivity(FFMpgActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Where the video is written; the cancelled pick must leave it absent or empty.
        File videos = new File(app.getFilesDir(), "videos");

        screen.findViewById(R.id.btn_pick).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The pick is wrapped: the started intent carries the real ACTION_GET_CONTENT request in
        // EXTRA_INTENT, asking for several items.
        Intent get = pick.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertTrue(get.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals("No Picture Selected....", ShadowToast.getTextOfLatestToast());
        assertTrue(!videos.exists() || videos.list().length == 0);

        int[] colours = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF};
        ClipData clip = null;
        for (int colour : colours) {
            // The pictures are 65x49, while the video is asserted at 64x48, one pixel less each
            // way.
            Bitmap picture = Bitmap.createBitmap(65, 49, Bitmap.Config.ARGB_8888);
            picture.eraseColor(colour);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
            // The Uri id is the colour without alpha, e.g. red gives .../16711680, and the
            // resolver serves that picture's PNG bytes for it.
            Uri uri = Uri.parse("content://media/external/images/media/" + (colour & 0xFFFFFF));
            shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri,
                    () -> new ByteArrayInputStream(png.toByteArray()));
            if (clip == null) clip = ClipData.newRawUri("pictures", uri);
            else clip.addItem(new ClipData.Item(uri));
        }
        screen.findViewById(R.id.btn_pick).performClick();
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, picked);
        // The encode runs off the main thread; the loop waits up to 600 × 100 ms = 60 s for the
        // pick button to be enabled again, idling the main looper so posted callbacks run.
        for (int i = 0; i < 600 && !screen.findViewById(R.id.btn_pick).isEnabled(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, videos.list().length);
        File video = videos.listFiles()[0];
        FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(video);
        grabber.start();
        // Lengths are in microseconds: 6 s within 0.1 s, with six frames, two per picture, read
        // below.
        assertEquals(6_000_000, grabber.getLengthInTime(), 100_000);
        assertEquals(64, grabber.getImageWidth());
        assertEquals(48, grabber.getImageHeight());
        for (int i = 0; i < 6; i++) {
            Frame frame = grabber.grabImage();
            ByteBuffer bgr = (ByteBuffer) frame.image[0];
            // Row 24, column 32 is the middle of the 64x48 frame; the image is BGR with 3 bytes a
            // pixel, so at + 2 is red, e.g. frames 2 and 3 must read green.
            int at = 24 * frame.imageStride + 32 * 3, colour = colours[i / 2];
            assertArrayEquals("frame " + i, new int[]{colour >> 16 & 0xFF, colour >> 8 & 0xFF, colour & 0xFF},
                    new int[]{near(bgr.get(at + 2)), near(bgr.get(at + 1)), near(bgr.get(at))});
        }
        grabber.stop();

        screen.findViewById(R.id.btn_share).performClick();
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        assertEquals(FileProvider.getUriForFile(app, AUTHORITY, video), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** A channel read back from the compressed video, as 0 or 255. */
    private static int near(byte value) {
        // Compression shifts the channels slightly, so a reading of 250 counts as 255 and one of 6
        // as 0.
        return (value & 0xFF) > 127 ? 255 : 0;
    }
}
