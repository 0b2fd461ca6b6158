/*
 * Turns pictures picked from the gallery into one MP4 file and offers it for sharing. onClick
 * starts a multi-select picker, and onActivityResult gathers the returned URIs and hands them to a
 * MakeVideo task. That task decodes, scales and encodes the pictures off the main thread, and its
 * onPostExecute stores the finished file in video. Both buttons are disabled while a task runs,
 * and share becomes usable only once video holds a finished file.
 */
package ps.soft.perfect.A_PG;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.ffmpeg.global.avutil;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;

import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import ps.soft.perfect.perfectbrand.R;

/**
 * Video maker, opened from MainActivity's "Create Video" tile: the pictures picked from the gallery become an
 * MP4 slideshow (FFmpeg through JavaCV), two seconds each at the first picture's size, saved in the app's
 * files and shared through the FileProvider.
 */
public class FFMpgActivity extends Activity implements View.OnClickListener {

    /**
     * Request code that lets onActivityResult tell the picker's answer apart from any other
     * result.
     */
    private static final int PICK_IMAGES = 501;

    private Button btnPick, btnShare;
    private TextView txtStatus;
    /**
     * Assigned only in onPostExecute after a successful encode; btnShare is enabled only right
     * after that, so the share branch of onClick never sees it unset.
     */
    private File video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ffmpg);
        btnPick = findViewById(R.id.btn_pick);
        btnShare = findViewById(R.id.btn_share);
        txtStatus = findViewById(R.id.txt_status);
        btnPick.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        // Starts disabled because no video exists yet.
        btnShare.setEnabled(false);
    }

    @Override
    public void onClick(View view) {
        if (view == btnPick) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(Intent.createChooser(intent, "Select Pictures"), PICK_IMAGES);
        }
        if (view == btnShare) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("video/mp4");
            share.putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(this, "ps.soft.perfect.perfectbrand.fileprovider", video));
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, "Share Video"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of any other request are left to the superclass call above.
        if (requestCode != PICK_IMAGES) return;
        List<Uri> pictures = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            // A multi-select answer arrives as ClipData and a single pick as getData; a cancelled
            // pick adds nothing, so it falls through to the empty-list message below.
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) pictures.add(clip.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                pictures.add(data.getData());
            }
        }
        if (pictures.isEmpty()) {
            txtStatus.setText("No Picture Selected....");
            Toast.makeText(this, "No Picture Selected....", Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabling both buttons keeps a second MakeVideo from starting, and keeps the older file
        // from being shared while a new one is being made.
        btnPick.setEnabled(false);
        btnShare.setEnabled(false);
        txtStatus.setText("Making Video....");
        new MakeVideo().execute(pictures.toArray(new Uri[0]));
    }

    /**
     * Decodes each picture at full size; try-with-resources closes the stream even when decoding
     * throws. BitmapFactory gives null for data it cannot decode.
     */
    private Bitmap picture(Uri uri) throws Exception {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** Each picture is recorded twice at one frame a second; pixels go in as BGRA (ARGB ints, little-endian). */
    class MakeVideo extends AsyncTask<Uri, Void, File> {

        @Override
        protected File doInBackground(Uri... pictures) {
            // Each run writes a new file in app-private storage, named by the current time in
            // milliseconds. mkdirs is harmless when the folder already exists.
            File dir = new File(getFilesDir(), "videos");
            dir.mkdirs();
            File out = new File(dir, "Video_" + System.currentTimeMillis() + ".mp4");
            try {
                Bitmap first = picture(pictures[0]);
                // Dimensions are rounded down to even numbers because YUV420P stores colour at
                // half resolution in both directions; for example, a 1001x751 first picture gives
                // a 1000x750 video.
                int width = first.getWidth() / 2 * 2, height = first.getHeight() / 2 * 2;
                FFmpegFrameRecorder recorder = new FFmpegFrameRecorder(out, width, height);
                recorder.setFormat("mp4");
                recorder.setVideoCodec(avcodec.AV_CODEC_ID_MPEG4);
                recorder.setPixelFormat(avutil.AV_PIX_FMT_YUV420P);
                // At one frame per second, the two identical frames recorded per picture make each
                // picture last two seconds.
                recorder.setFrameRate(1);
                recorder.start();
                // The same 4-channel unsigned-byte frame and pixel array are reused for every
                // picture; each pass overwrites all width*height pixels.
                Frame frame = new Frame(width, height, Frame.DEPTH_UBYTE, 4);
                int[] pixels = new int[width * height];
                for (Uri uri : pictures) {
                    // Every picture is stretched to the first picture's even size, so its aspect
                    // ratio is not kept.
                    Bitmap bitmap = Bitmap.createScaledBitmap(picture(uri), width, height, true);
                    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                    ((ByteBuffer) frame.image[0]).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().put(pixels);
                    // The second, identical record call below supplies the picture's second
                    // second.
                    recorder.record(frame, avutil.AV_PIX_FMT_BGRA);
                    recorder.record(frame, avutil.AV_PIX_FMT_BGRA);
                }
                // stop writes the MP4 trailer, so the file is only playable after it; release then
                // frees the native encoder.
                recorder.stop();
                recorder.release();
                return out;
            } catch (Exception e) {
                e.printStackTrace();
                out.delete();
                return null;
            }
        }

        @Override
        protected void onPostExecute(File result) {
            // Picking is allowed again whatever the outcome; share stays disabled after a failure.
            btnPick.setEnabled(true);
            if (result == null) {
                txtStatus.setText("Video Not Created....");
                return;
            }
            video = result;
            txtStatus.setText("Video Saved: " + result.getName());
            btnShare.setEnabled(true);
        }
    }
}
