// Part of the small stand-in for the Android Image Cropper library (see CropImage.java). The crop
// screen: it crops the picture at the intent's Uri to its centred square, masked to an oval for
// OVAL, writes it as a PNG file in the cache and returns that file's Uri (RESULT_OK), or the error
// with CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        try {
            Bitmap source;
            InputStream in = getContentResolver().openInputStream(getIntent().getData());
            try {
                source = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            if (source == null) {
                throw new IOException("Not a picture: " + getIntent().getData());
            }
            boolean oval = CropImageView.CropShape.OVAL.name().equals(getIntent().getStringExtra(CropImage.EXTRA_SHAPE));
            File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".png");
            OutputStream out = new FileOutputStream(file);
            try {
                crop(source, oval).compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            result.setData(Uri.fromFile(file));
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            result.putExtra(CropImage.EXTRA_ERROR, e);
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        }
        finish();
    }

    private static Bitmap crop(Bitmap source, boolean oval) {
        int side = Math.min(source.getWidth(), source.getHeight());
        int left = (source.getWidth() - side) / 2;
        int top = (source.getHeight() - side) / 2;
        Bitmap square = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(square);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF whole = new RectF(0, 0, side, side);
        if (oval) {
            canvas.drawOval(whole, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }
        canvas.drawBitmap(source, new Rect(left, top, left + side, top + side), whole, paint);
        return square;
    }
}
