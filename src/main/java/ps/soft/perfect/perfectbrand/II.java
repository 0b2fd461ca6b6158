package ps.soft.perfect.perfectbrand;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Applies one image effect to the picture chosen in SelectImage, off the main thread. SelectImage
 * creates one per effect button press and runs it with execute(), cancelling the previous one.
 * The effect name is the pressed button's android:tag in layout/selectimage: origin, dcd_32,
 * dcd_64, dcd_128, contrast_50, contrast_100, sepia_20_2, sepia_50_2, sepia_blue, sepia_green,
 * filter_red, filter_green, filter_blue, filter_50, gs_bw. The caller names the screen that started
 * it ("SelectImage"). The effects themselves are still to be built.
 */
public class II extends AsyncTask<Void, Void, Bitmap> {

    private final Activity activity;
    private final Bitmap src;
    private final String effect;
    private final String caller;

    public II(Activity activity, Bitmap src, String effect, String caller) {
        this.activity = activity;
        this.src = src;
        this.effect = effect;
        this.caller = caller;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return null;
    }
}
