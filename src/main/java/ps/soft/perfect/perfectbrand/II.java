package ps.soft.perfect.perfectbrand;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;

/**
 * Applies one image effect to the picture chosen in SelectImage, off the main thread, and shows the
 * result in SelectImage.imgSelected. SelectImage creates one per effect button press from its
 * untouched picture, so effects do not add up. The effect name is the pressed button's android:tag
 * in layout/selectimage:
 * origin (the picture as it is); dcd_32, dcd_64, dcd_128 (colour depth: each channel rounded to a
 * multiple of 32, 64 or 128, at most 255); contrast_50, contrast_100 (contrast raised by 50 or 100
 * percent around mid-grey); sepia_20_2, sepia_50_2 (greyscale toned by a depth of 20 or 50: red
 * raised by twice the depth, green by the depth); sepia_blue, sepia_green (the same toning with a
 * depth of 20 towards blue or green: blue or green raised by twice the depth, green or red by the
 * depth); filter_red, filter_green, filter_blue (only the named channel passes); filter_50 (every
 * channel at half); gs_bw (greyscale). Alpha is kept; an unknown name leaves the picture as it is.
 */
public class II extends AsyncTask<Void, Void, Bitmap> {

    private final Bitmap src;
    private final String effect;
    private final String caller;

    /** activity is the screen that asked; caller names it ("SelectImage"). */
    public II(Activity activity, Bitmap src, String effect, String caller) {
        this.src = src;
        this.effect = effect;
        this.caller = caller;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] px = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) {
            px[i] = apply(px[i]);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        if (caller.equals("SelectImage")) {
            SelectImage.imgSelected.setImageBitmap(result);
        }
    }

    private int apply(int c) {
        int a = Color.alpha(c), r = Color.red(c), g = Color.green(c), b = Color.blue(c);
        int grey = (int) (0.299 * r + 0.587 * g + 0.114 * b);
        switch (effect) {
            case "dcd_32":
                return Color.argb(a, depth(r, 32), depth(g, 32), depth(b, 32));
            case "dcd_64":
                return Color.argb(a, depth(r, 64), depth(g, 64), depth(b, 64));
            case "dcd_128":
                return Color.argb(a, depth(r, 128), depth(g, 128), depth(b, 128));
            case "contrast_50":
                return Color.argb(a, contrast(r, 50), contrast(g, 50), contrast(b, 50));
            case "contrast_100":
                return Color.argb(a, contrast(r, 100), contrast(g, 100), contrast(b, 100));
            case "sepia_20_2":
                return Color.argb(a, clamp(grey + 40), clamp(grey + 20), grey);
            case "sepia_50_2":
                return Color.argb(a, clamp(grey + 100), clamp(grey + 50), grey);
            case "sepia_blue":
                return Color.argb(a, grey, clamp(grey + 20), clamp(grey + 40));
            case "sepia_green":
                return Color.argb(a, clamp(grey + 20), clamp(grey + 40), grey);
            case "filter_red":
                return Color.argb(a, r, 0, 0);
            case "filter_green":
                return Color.argb(a, 0, g, 0);
            case "filter_blue":
                return Color.argb(a, 0, 0, b);
            case "filter_50":
                return Color.argb(a, r / 2, g / 2, b / 2);
            case "gs_bw":
                return Color.argb(a, grey, grey, grey);
            default:
                return c;
        }
    }

    /** The channel rounded to the nearest multiple of step, 256 kept at 255. */
    private static int depth(int v, int step) {
        return clamp((v + step / 2) / step * step);
    }

    /** The channel's distance from mid-grey scaled by (1 + percent / 100) squared. */
    private static int contrast(int v, int percent) {
        double k = (100.0 + percent) / 100.0;
        return clamp((int) Math.round((v - 127.5) * k * k + 127.5));
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }
}
