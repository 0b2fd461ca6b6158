package ps.soft.perfect.perfectbrand;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

/**
 * Frame editor opened from SelectImage's frame button (btn_frame_edit). It asks the gallery for a
 * picture, makes it the greeting frame (Common.FrameImage and SelectImage.imgFrame) and returns to
 * the editor. Going back from the gallery, or a picture that does not decode, keeps the frame.
 */
public class MyImage extends Activity {

    private static final int SELECT_PHOTO = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated screen is already waiting for the gallery.
        if (savedInstanceState == null) {
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
            photoPickerIntent.setType("image/*");
            startActivityForResult(photoPickerIntent, SELECT_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SELECT_PHOTO && resultCode == RESULT_OK) {
            try {
                Bitmap bm = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
                if (bm != null) {
                    Common.FrameImage = bm;
                    SelectImage.imgFrame.setImageBitmap(bm);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
