/*
 * Runs a portrait editing screen where the user builds a greeting image from a picked photo, an
 * overlaid frame bitmap, two text views, a logo and a block of sender details, then shares a
 * snapshot of the result. The photo is placed through one Matrix that touch gestures and the
 * rotate buttons both update. Colour, shadow, size, rotation and arrow-move controls act on
 * whichever text view was touched last, tracked by istextmain. Hold-to-move arrows drive four
 * CountDownTimers that nudge their target on each tick. Sharing draws GreetingFrame into a bitmap,
 * writes a JPEG to the cache directory and sends it with an ACTION_SEND intent.
 */
package ps.soft.perfect.perfectbrand;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Random;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Keeps all editor state in instance fields shared by the anonymous listeners built in onCreate,
 * so each listener reads the latest values when its event fires rather than at setup. Views such
 * as imgFrame, imgSelected, the logos and the share buttons are static and are reassigned each
 * time onCreate runs.
 */
public class SelectImage extends Activity {
    public static ImageView imgFrame;
    /**
     * Name of the SharedPreferences file read at the end of onCreate for the PC_D flag.
     */
    private static final String PREFS_D = "MyPreferencesFile";
    static ImageView imgSelected;
    AlertDialog.Builder alertsms;
    ImageButton btn_contrast_100;
    ImageButton btn_contrast_50;
    ImageButton btn_dcd_128;
    ImageButton btn_dcd_32;
    ImageButton btn_dcd_64;
    ImageButton btn_filter_50;
    ImageButton btn_filter_blue;
    ImageButton btn_filter_green;
    ImageButton btn_filter_red;
    ImageButton btn_gs_bw;
    ImageButton btn_nb_text_edit;
    ImageButton btn_nb_text_size_sml;
    ImageButton btn_origin;
    ImageButton btn_sepia_20_2;
    ImageButton btn_sepia_50_2;
    ImageButton btn_sepia_blue;
    ImageButton btn_sepia_green;
    String strId;
    private float dX;
    private float dY;
    private boolean fontItalic;
    SeekBar fontSizeSeekbar;
    private boolean fontbold;
    Uri imageuri;
    private FontCustomAdapter mFontCustom;
    private String msgFont;
    Bitmap bitSelect;
    String strLicense = "License";
    String strUrl = "";
    /**
     * Request code sent with the gallery pick intent; onActivityResult acts only on results
     * carrying this code.
     */
    private static final int SELECT_PHOTO = 100;
    private static final int PICK_IMAGE_REQUEST = 4;
    /**
     * Accumulated rotation in degrees for txtMain and txtMessage; each rotate button press adds or
     * subtracts 5, so three left presses give -15.
     */
    private int mainRotation = 0;
    private int messageRotation = 0;
    private LinearLayout Main_Buttons_Frame;
    private LinearLayout Image_Effect_Frame;
    private LinearLayout Text_Effect_Frame;
    private LinearLayout Text_Size_Frame;
    private Button Btn_Text_Size_Frame_close;
    /**
     * Image transform for imgSelected, shared by the pinch and drag handler and the two rotate
     * buttons, so a button rotation becomes the base for the next gesture.
     */
    private Matrix matrix = new Matrix();
    /**
     * Text size recorded by the size seek bars and used to seed their progress, starting at 12.
     * getTextSize reports pixels, so after a change it holds the pixel size, e.g. 12 sp at a scale
     * factor of 2 stores 24.
     */
    private int proseek = 12;
    /**
     * Last progress of the shadow seek bar in the edit dialog, restored when the dialog opens
     * again.
     */
    private int proseekShad = 2;
    private Bitmap src;
    private Bitmap bitFrame;
    private Bitmap ShareImages;
    private android.widget.RelativeLayout GreetingFrame;
    /**
     * Copy of matrix taken when a gesture starts; each move rebuilds matrix from it, so
     * translation, scale and rotation are measured from the gesture start instead of adding up per
     * event.
     */
    private Matrix savedMatrix = new Matrix();
    private ArrayList mFont = new ArrayList();
    /**
     * Gesture state of imgSelected: NONE, DRAG for one finger, or ZOOM once a second finger lands
     * more than 10 px from the first.
     */
    private int mode = 0;
    /**
     * Point where a drag began, and the midpoint between two fingers used as the zoom pivot.
     */
    private PointF start = new PointF();
    private PointF mid = new PointF();
    /**
     * Finger distance when the second finger went down; the zoom scale is the current distance
     * divided by this.
     */
    private float oldDist = 1f;
    /**
     * Finger angle in degrees when the second finger went down; a two-finger move rotates by the
     * current angle minus this one.
     */
    private float lastRotation = 0;
    private float newRot = 0;
    /**
     * Pointer coordinates saved at the second finger's down event; a non-null value is what lets a
     * two-finger move apply rotation, and it is cleared on each up and each new first-finger down.
     */
    private float[] lastEvent = null;
    /**
     * Text colour last chosen for either text view; the MTC and MTC1 picks both write it, so it
     * holds whichever pick came last. Starts black.
     */
    private int mPickedColor = Color.parseColor("#000000");
    /**
     * Shadow colour for both text views, starting white; the shadow toggle and the dialog reuse
     * it.
     */
    private int mPickedColorShad = Color.parseColor("#ffffff");

    /**
     * Spinner position of the last chosen font, restored when the edit dialog reopens; 0 is left
     * as the spinner's default.
     */
    private int temFontPosition = 0;
    private Typeface tf;
    /**
     * Chooses the text the shared controls act on: true after a touch on txtMain, false after a
     * touch on txtMessage. Starts true.
     */
    private boolean istextmain = true;
    /**
     * Target of the arrow timers: "sender" moves SenderRL and any other value moves the text
     * chosen by istextmain. It starts null and is set by the two move buttons; the timers call
     * equals on it, so a move button must be pressed before an arrow.
     */
    private String whichmove = null;
    private RelativeLayout SenderRL;
    /**
     * Repeating timers, one per arrow direction, built in setMoveButtons; each runs only while its
     * arrow is held.
     */
    private CountDownTimer timerL;
    private CountDownTimer timerR;
    private CountDownTimer timerT;
    private CountDownTimer timerB;
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    private static Activity currentActivity;
    private static V_DBTemp TempCon;
    private static ImageView btn_share, btn_whats;
    private static DefaultHttpClient client;

    private static ImageView liclogo;
    private static CircleImageView mylogo;
    private ImageButton btn_img_gal, btn_img_cam,btn_img_effect,btn_image_effect_close, btn_text, btn_frame_edit, btn_frame_hide, btn_text_effect_close;
    private ImageButton btn_lic_hide,btn_logo_hide, btn_nb_sender_move,btn_nb_sender_size,btn_nb_sender_hide,btn_nb_sender_color;
    private ImageButton btn_nb_text_size_new;
    ImageButton btn_nb_text_style;
    private ImageButton btn_img_rot_l,btn_img_rot_r;
    private ImageButton btn_nb_text_color,btn_nb_text_border,btn_nb_text_border_color;

    private static Dialog mydialog;
    /**
     * Static, so a new effect click calls cancel on whatever task the previous click started, even
     * one started from an earlier instance of this screen.
     */
    private static II effectTask;

    private RelativeLayout addmessagelayout;
    private Button addmessage;
    private EditText addmessagevalue;
    private TextView txtMessage;
    private TextView txtMain;
    private ImageButton btn_nb_text_rot_l;
    private ImageButton btn_nb_text_rot_r;
    private ImageButton btn_nb_text_move;
    private FrameLayout frameLayout1a;
    private FrameLayout frameLayout2a;

    private TextView txtRegards, txtName, txtDeg, txtMob, txtMail;

    /**
     * This Method Checks to see if an image has been selected
     */
    private boolean hasImage(ImageView view) {
        // A BitmapDrawable whose bitmap is null counts as no image; any other non-null drawable
        // counts as an image.
        Drawable drawable = view.getDrawable();
        boolean hasImage = (drawable != null);

        if (hasImage && (drawable instanceof BitmapDrawable)) {
            hasImage = ((BitmapDrawable) drawable).getBitmap() != null;
        }
        return hasImage;
    }

    public void showMessageColorPicker() {
        // Opens a grid colour picker in a dialog; the picked item, cast to an int colour, becomes
        // mPickedColor and recolours txtMessage, then the dialog closes.
        GridView ColorPickerView = ColorPicker.getColorPicker(this);
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        mBuilder.setView(ColorPickerView);

        final AlertDialog colorDialog = mBuilder.create();
        colorDialog.show();
        // Size is the screen minus GreetingFrame's padding and, vertically, the status bar: a 1080
        // x 1920 screen with no padding and a 63 px status bar gives a 1080 x 1857 dialog.
        colorDialog.getWindow().setLayout(getScreenSize().x
                - GreetingFrame.getPaddingLeft()
                - GreetingFrame.getPaddingRight(), getScreenSize().y
                - getStatusBarHeight()
                - GreetingFrame.getPaddingTop()
                - GreetingFrame.getPaddingBottom());

        ColorPickerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                mPickedColor = (int) parent.getItemAtPosition(position);
                txtMessage.setTextColor(mPickedColor);
                colorDialog.dismiss();
            }
        });
    }

    /**
     * Returns the default display's size in pixels through Display.getSize.
     */
    private Point getScreenSize() {
        Display d = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        Point p = new Point();
        d.getSize(p);
        return p;
    }

    /**
     * Looks up the platform's status_bar_height dimension by name; when no such resource exists
     * the id is 0 and the height reported is 0.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Renders GreetingFrame as currently drawn into an ARGB_8888 bitmap and writes it as xBima.png
     * at the root of external storage, replacing any earlier file. The frame must already be laid
     * out, since createBitmap rejects a zero width or height.
     */
    private void captureImage() {
        Calendar.getInstance();
        Bitmap cBitmap = Bitmap.createBitmap(GreetingFrame.getWidth(),
                GreetingFrame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cBitmap);
        GreetingFrame.draw(canvas);

        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        File dest = new File(path);
        dest.mkdirs();
        File outFile = new File(dest, "xBima" + ".png");
        Uri.fromFile(outFile);

        // Write failures are only printed; the caller gets no result either way.
        try {
            FileOutputStream out = new FileOutputStream(outFile);
            cBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the frame image and sizes the logos to the screen width.
     */
    private void showFrameImage() {
        // Common.FrameImage must hold a bitmap before this runs; the bitmap is then stretched to
        // fill imgFrame with FIT_XY.
        bitFrame = Common.FrameImage;
        bitFrame = Bitmap.createScaledBitmap(bitFrame, bitFrame.getWidth(), bitFrame.getHeight(), false);
        imgFrame.setImageBitmap(bitFrame);
        imgFrame.setScaleType(ImageView.ScaleType.FIT_XY);
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // A display narrower than 2 px returns here, leaving the logos at their layout sizes and
        // the profile logo unset.
        if (width < 2) return;


        // The profile logo comes from a stored preference image, with the click_here drawable
        // passed in as the fallback.
        Bitmap mybitmap = X.xGetShardPreferenceValImg(SelectImage.this, "SMSSendProfile",  BitmapFactory.decodeResource(this.getResources(), R.drawable.click_here));
        mylogo.setImageBitmap(mybitmap);

        ViewGroup.LayoutParams params = mylogo.getLayoutParams();
        // Integer division comes first, so a 1080 px wide screen gives 1080 / 100 = 10, a 250 px
        // square profile logo and a 180 x 100 licence logo.
        params.width = Math.round((width / 100) * 25);
        mylogo.getLayoutParams().height = Math.round((width / 100) * 25);
        liclogo.getLayoutParams().width = Math.round((width / 100) * 18);
        liclogo.getLayoutParams().height = Math.round((width / 100) * 10);
    }

    /**
     * Distance between the first two pointers, e.g. fingers at (0,0) and (30,40) give 50; callers
     * only use it when two pointers are down.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the average of the first two pointers into the caller's PointF rather than returning
     * a new one.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Angle of the line between the first two pointers in degrees, from atan2, so it lies between
     * -180 and 180; only differences between two calls are used.
     */
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Only a successful gallery pick is handled; other codes and cancelled picks are ignored, as
     * is a pick that fails to decode, which leaves the current photo in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SELECT_PHOTO && resultCode == RESULT_OK) {
            Bitmap bm = decodeUri(data.getData());

            if (bm != null) {
                src = bm;
                imgSelected.setImageBitmap(src);
                // Resets the view's own rotation; the gesture matrix keeps its earlier transform.
                imgSelected.setRotation(0);
            }
        }
    }

    /**
     * Decodes the picked image in two passes: a bounds-only pass reads the size, then the real
     * decode uses a power-of-two sample size that keeps both sides at least 400 px. Any failure,
     * such as an unreadable URI, is printed and null is returned.
     */
    private Bitmap decodeUri(Uri selectedImage) {
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // inJustDecodeBounds fills outWidth and outHeight without allocating pixels, which is
            // why the stream is opened a second time for the real decode.
            o.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(selectedImage);
            BitmapFactory.decodeStream(in, null, o);
            in.close();

            // The new size we want to scale to
            final int REQUIRED_SIZE = 400;

            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 1;
            // Halves while both halves stay at or above 400. For 3000 x 2000: 1500 x 1000 at scale
            // 2, 750 x 500 at scale 4, then 375 is under 400, so inSampleSize is 4 and the result
            // is about 750 x 500. A side under 800 keeps scale 1.
            while (true) {
                if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
                    break;
                }
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            in = getContentResolver().openInputStream(selectedImage);
            Bitmap picked = BitmapFactory.decodeStream(in, null, o2);
            in.close();
            return picked;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Opens a full-screen, non-cancelable dialog for editing txtMessage with live font, bold,
     * italic, size, shadow and colour controls; style changes reach txtMessage while editing, and
     * OK copies the typed text across.
     */
    private void alertEditMessage() {
        try {
            final Dialog dialogPrompt = new Dialog(SelectImage.this);
            // requestFeature has to come before setContentView, since the platform rejects feature
            // requests once content is set.
            dialogPrompt.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            Window window = dialogPrompt.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialogPrompt.setContentView(getLayoutInflater().inflate(R.layout.message_prompt, null));
            dialogPrompt.setCancelable(false);

            final EditText messageInput = dialogPrompt.findViewById(R.id.userInput);
            final Spinner fontSpinner = dialogPrompt.findViewById(R.id.spinner_Font);
            final Button btnBold = dialogPrompt.findViewById(R.id.btn_bold);
            final Button btnItalic = dialogPrompt.findViewById(R.id.btn_Italic);
            final Button btnOk = dialogPrompt.findViewById(R.id.btn_OK);
            final Button btnColor = dialogPrompt.findViewById(R.id.btn_color);
            final Button btnShadowColor = dialogPrompt.findViewById(R.id.btn_colorshad);
            final SeekBar fontSizeSeekbar = dialogPrompt.findViewById(R.id.newfontSizeSeek);
            // Progress is set before setMax(50), so a stored proseek above 50 is clamped to 50
            // when the max is applied.
            fontSizeSeekbar.setProgress(proseek);
            fontSizeSeekbar.incrementProgressBy(2);
            fontSizeSeekbar.setMax(50);

            final SeekBar fontSadSeekbar = dialogPrompt.findViewById(R.id.newfontSadSeek);
            fontSadSeekbar.setProgress(proseekShad);
            fontSadSeekbar.incrementProgressBy(1);
            fontSadSeekbar.setMax(50);

            // Dialog controls start from the shared state: text colour, shadow colour, saved font
            // position and the current message text.
            messageInput.setTextColor(mPickedColor);
            btnColor.setBackgroundColor(mPickedColor);
            btnShadowColor.setBackgroundColor(mPickedColorShad);
            String[] FontStyle;
            FontStyle = getResources().getStringArray(R.array.fonts_name);
            ArrayList<String> FontList = new ArrayList<String>(Arrays.asList(FontStyle));
            mFontCustom = new FontCustomAdapter(this, R.layout.font_spinner_row, FontList);
            fontSpinner.setAdapter(mFontCustom);
            // Position 0 is the spinner's default, so only a non-zero saved position needs
            // restoring.
            if (temFontPosition != 0) {
                fontSpinner.setSelection(temFontPosition);
            }
            messageInput.setText(txtMessage.getText().toString());
            // The input shows size 15 in the chosen font when it has text and size 12 in the
            // default typeface when empty; the text watcher below keeps this rule while typing.
            if (messageInput.getText().length() > 0) {
                messageInput.setTextSize(15);
                setFont(msgFont, messageInput, txtMessage, fontbold, fontItalic);
            } else {
                messageInput.setTextSize(12);
                messageInput.setTypeface(null, Typeface.NORMAL);
            }
            // Set bold button color and background
            if (fontbold) {
                btnBold.setTextColor(Color.parseColor("#000000"));
                btnBold.setBackgroundColor(Color.parseColor("#9AA9F7"));
            } else {
                btnBold.setTextColor(Color.parseColor("#ffffff"));
                btnBold.setBackgroundColor(Color.parseColor("#102AAF"));
            }
            // Set italic button color and background
            if (fontItalic) {
                btnItalic.setTextColor(Color.parseColor("#000000"));
                btnItalic.setBackgroundColor(Color.parseColor("#9AA9F7"));
            } else {
                btnItalic.setTextColor(Color.parseColor("#ffffff"));
                btnItalic.setBackgroundColor(Color.parseColor("#102AAF"));
            }
            fontSizeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Size is applied in sp to both the dialog input and txtMessage while the
                    // thumb moves.
                    txtMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, progress);
                    messageInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, progress);
                    proseek = (int) messageInput.getTextSize();
                }

                public void onStartTrackingTouch(SeekBar arg0) {
                }

                public void onStopTrackingTouch(SeekBar arg0) {
                }
            });

            fontSadSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Shadow is a 2 dp blur with a 3 px horizontal and 3 dp vertical offset in
                    // mPickedColorShad; progress is only stored in proseekShad, so moving the bar
                    // turns the shadow on without changing its size. At density 2 the blur is 4 px
                    // and the y offset 6 px.
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    txtMessage.setShadowLayer(
                            2 * metrics.density, // blur radius
                            (float) 3.0, // x-offset in px
                            (float) 3.0 * metrics.density, // y-offset in px
                            mPickedColorShad); // The color of the shadow
                    proseekShad = progress;
                }

                public void onStartTrackingTouch(SeekBar arg0) {
                }

                public void onStopTrackingTouch(SeekBar arg0) {
                }
            });

            btnBold.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Flips fontbold, recolours the button and reapplies the font so the input and
                    // txtMessage change together.
                    if (fontbold) {
                        fontbold = false;
                        btnBold.setTextColor(Color.parseColor("#ffffff"));
                        btnBold.setBackgroundColor(Color.parseColor("#102AAF"));
                        setFont(msgFont, messageInput, txtMessage, fontbold, fontItalic);
                    } else {
                        fontbold = true;
                        btnBold.setTextColor(Color.parseColor("#000000"));
                        btnBold.setBackgroundColor(Color.parseColor("#9AA9F7"));
                        setFont(msgFont, messageInput, txtMessage, fontbold, fontItalic);
                    }
                }
            });

            btnItalic.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Same toggle for italics; setFont combines both flags into one of four
                    // typeface styles.
                    if (fontItalic) {
                        fontItalic = false;
                        btnItalic.setTextColor(Color.parseColor("#ffffff"));
                        btnItalic.setBackgroundColor(Color.parseColor("#102AAF"));
                        setFont(msgFont, messageInput, txtMessage, fontbold, fontItalic);
                    } else {
                        fontItalic = true;
                        btnItalic.setTextColor(Color.parseColor("#000000"));
                        btnItalic.setBackgroundColor(Color.parseColor("#9AA9F7"));
                        setFont(msgFont, messageInput, txtMessage, fontbold, fontItalic);
                    }
                }
            });
            messageInput.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable arg0) {
                }

                // Both beforeTextChanged and onTextChanged reapply font and size, so the input
                // switches between its empty and non-empty look as characters are added or
                // removed.
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    setFont(msgFont, messageInput, txtMessage, fontbold, fontItalic);
                    if (messageInput.getText().length() > 0) {
                        messageInput.setTextSize(15);
                    } else {
                        messageInput.setTextSize(12);
                    }
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    setFont(msgFont, messageInput, txtMessage, fontbold, fontItalic);
                    if (messageInput.getText().length() > 0) {
                        messageInput.setTextSize(15);
                    } else {
                        messageInput.setTextSize(12);
                        // An empty input falls back to the default typeface.
                        messageInput.setTypeface(null, Typeface.NORMAL);
                    }
                }
            });

            fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> adt, View view, int itemPosition, long id) {
                    // The font name is read from the selected row's txt_FontName label, so it must
                    // match a case in setFont for the font to change.
                    msgFont = ((TextView) (view.findViewById(R.id.txt_FontName))).getText().toString();
                    temFontPosition = fontSpinner.getSelectedItemPosition();
                    setFont(msgFont, messageInput, txtMessage, fontbold, fontItalic);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
            btnOk.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Empty text hides txtMessage with GONE so it takes no space; otherwise it is
                    // shown and restyled.
                    txtMessage.setText(messageInput.getText().toString());
                    if (txtMessage.getText().length() > 0) {
                        txtMessage.setVisibility(View.VISIBLE);
                        setFont(msgFont, messageInput, txtMessage, fontbold, fontItalic);
                    } else {
                        txtMessage.setVisibility(View.GONE);
                    }
                    dialogPrompt.dismiss();

                }
            });

            // The colour grid recolours txtMessage; the dialog input picks up the new colour only
            // when the dialog is opened again.
            btnColor.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showMessageColorPicker();
                }
            });

            btnShadowColor.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                }
            });
            dialogPrompt.show();
        } catch (Exception ex) {
            // Any exception during setup is shown as a short toast, and since show is the last
            // step the dialog then never appears.
            Toast.makeText(SelectImage.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the colour grid and applies the pick according to Types: MTC and MTC1 set the text
     * colour of txtMain or txtMessage, MSC and MSC1 set their shadow, and STC colours all five
     * sender views. Any other code just closes the dialog after a pick.
     */
    private void ShowTextColorsNew(final String Types) {
        GridView ColorPickerView = ColorPicker.getColorPicker(this);
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        mBuilder.setView(ColorPickerView);
        final AlertDialog colorDialog = mBuilder.create();
        colorDialog.show();
        colorDialog.getWindow().setLayout(getScreenSize().x
                - GreetingFrame.getPaddingLeft()
                - GreetingFrame.getPaddingRight(), getScreenSize().y
                - getStatusBarHeight()
                - GreetingFrame.getPaddingTop()
                - GreetingFrame.getPaddingBottom());

        ColorPickerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // Types is compared with equals, so it must not be null; the codes are distinct,
                // so at most one branch runs.
                if(Types.equals("MTC")){
                    mPickedColor = (int) parent.getItemAtPosition(position);
                    txtMain.setTextColor(mPickedColor);
                }

                if(Types.equals("MTC1")){
                    mPickedColor = (int) parent.getItemAtPosition(position);
                    txtMessage.setTextColor(mPickedColor);
                }

                // A shadow colour pick also turns the shadow on, with the same fixed blur and
                // offsets used by the toggle.
                if(Types.equals("MSC")){
                    mPickedColorShad = (int) parent.getItemAtPosition(position);
                    DisplayMetrics metrics = new DisplayMetrics();
                    SelectImage.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    txtMain.setShadowLayer(
                            2 * metrics.density, // blur radius
                            (float) 3.0, // x-offset in px
                            (float) 3.0 * metrics.density, // y-offset in px
                            mPickedColorShad);

                }

                if(Types.equals("MSC1")){
                    mPickedColorShad = (int) parent.getItemAtPosition(position);
                    DisplayMetrics metrics = new DisplayMetrics();
                    SelectImage.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    txtMessage.setShadowLayer(
                            2 * metrics.density, // blur radius
                            (float) 3.0, // x-offset in px
                            (float) 3.0 * metrics.density, // y-offset in px
                            mPickedColorShad);

                }
                // The sender colour is local and not stored, so no other control restores or
                // reuses it.
                if(Types.equals("STC")){
                    int senderColor = (int) parent.getItemAtPosition(position);
                    txtRegards.setTextColor(senderColor);
                    txtName.setTextColor(senderColor);
                    txtDeg.setTextColor(senderColor);
                    txtMob.setTextColor(senderColor);
                    txtMail.setTextColor(senderColor);

                }

                colorDialog.dismiss();
            }
        });
    }

    /**
     * Maps the font name to an asset file and gives both views that typeface in one of four styles
     * from the bold and italic flags, which here shadow the fields of the same names. Normal, Text
     * Style 13 and Text Style 14 all load robotoregular.ttf. An unlisted name leaves both views
     * unchanged, and a null name throws, which is why onCreate sets msgFont to Normal first.
     */
    private void setFont(final String msgFont, final EditText messageInput, final TextView txtmsg, boolean fontbold, boolean fontItalic) {
        switch(msgFont) {
            case "Normal":
            // Each case loads a Typeface from assets into tf; the four mutually exclusive flag
            // checks then pick exactly one style.
            tf = Typeface.createFromAsset(getAssets(), "fonts/robotoregular.ttf");
            if (fontbold == true && fontItalic == true) {
                messageInput.setTypeface(tf, Typeface.BOLD_ITALIC);
                txtmsg.setTypeface(tf, Typeface.BOLD_ITALIC);
            }
            if (fontbold == true && fontItalic == false) {
                messageInput.setTypeface(tf, Typeface.BOLD);
                txtmsg.setTypeface(tf, Typeface.BOLD);
            }
            if (fontbold == false && fontItalic == true) {
                messageInput.setTypeface(tf, Typeface.ITALIC);
                txtmsg.setTypeface(tf, Typeface.ITALIC);
            }
            if (fontbold == false && fontItalic == false) {
                messageInput.setTypeface(tf, Typeface.NORMAL);
                txtmsg.setTypeface(tf, Typeface.NORMAL);
            }
            break;
            // Every later case repeats the same four-way style choice with a different asset file.
            case "Text Style 1":
                tf = Typeface.createFromAsset(getAssets(), "fonts/font1.otf");
                if (fontbold == true && fontItalic == true) {
                    messageInput.setTypeface(tf, Typeface.BOLD_ITALIC);
                    txtmsg.setTypeface(tf, Typeface.BOLD_ITALIC);
                }
                if (fontbold == true && fontItalic == false) {
                    messageInput.setTypeface(tf, Typeface.BOLD);
                    txtmsg.setTypeface(tf, Typeface.BOLD);
                }
                if (fontbold == false && fontItalic == true) {
                    messageInput.setTypeface(tf, Typeface.ITALIC);
                    txtmsg.setTypeface(tf, Typeface.ITALIC);
                }
                if (fontbold == false && fontItalic == false) {
                    messageInput.setTypeface(tf, Typeface.NORMAL);
                    txtmsg.setTypeface(tf, Typeface.NORMAL);
                }
                break;
            case "Text Style 2":
                tf = Typeface.createFromAsset(getAssets(), "fonts/font2.ttf");
                if (fontbold == true && fontItalic == true) {
                    messageInput.setTypeface(tf, Typeface.BOLD_ITALIC);
                    txtmsg.setTypeface(tf, Typeface.BOLD_ITALIC);
                }
                if (fontbold == true && fontItalic == false) {
                    messageInput.setTypeface(tf, Typeface.BOLD);
                    txtmsg.setTypeface(tf, Typeface.BOLD);
                }
                if (fontbold == false && fontItalic == true) {
                    messageInput.setTypeface(tf, Typeface.ITALIC);
                    txtmsg.setTypeface(tf, Typeface.ITALIC);
                }
                if (fontbold == false && fontItalic == false) {
                    messageInput.setTypeface(tf, Typeface.NORMAL);
                    txtmsg.setTypeface(tf, Typeface.NORMAL);
                }
                break;
            case "Text Style 3":
                tf = Typeface.createFromAsset(getAssets(), "fonts/font4.ttf");
                if (fontbold == true && fontItalic == true) {
                    messageInput.setTypeface(tf, Typeface.BOLD_ITALIC);
                    txtmsg.setTypeface(tf, Typeface.BOLD_ITALIC);
                }
                if (fontbold == true && fontItalic == false) {
                    messageInput.setTypeface(tf, Typeface.BOLD);
                    txtmsg.setTypeface(tf, Typeface.BOLD);
                }
                if (fontbold == false && fontItalic == true) {
                    messageInput.setTypeface(tf, Typeface.ITALIC);
                    txtmsg.setTypeface(tf, Typeface.ITALIC);
                }
                if (fontbold == false && fontItalic == false) {
                    messageInput.setTypeface(tf, Typeface.NORMAL);
                    txtmsg.setTypeface(tf, Typeface.NORMAL);
                }
                break;
            case "Text Style 4":
                tf = Typeface.createFromAsset(getAssets(), "fonts/font5.otf");
                if (fontbold == true && fontItalic == true) {
                    messageInput.setTypeface(tf, Typeface.BOLD_ITALIC);
                    txtmsg.setTypeface(tf, Typeface.BOLD_ITALIC);
                }
                if (fontbold == true && fontItalic == false) {
                    messageInput.setTypeface(tf, Typeface.BOLD);
                    txtmsg.setTypeface(tf, Typeface.BOLD);
                }
                if (fontbold == false && fontItalic == true) {
                    messageInput.setTypeface(tf, Typeface.ITALIC);
                    txtmsg.setTypeface(tf, Typeface.ITALIC);
                }
                if (fontbold == false && fontItalic == false) {
                    messageInput.setTypeface(tf, Typeface.NORMAL);
                    txtmsg.setTypeface(tf, Typeface.NORMAL);
                }
                break;
            case "Text Style 5":
                tf = Typeface.createFromAsset(getAssets(), "fonts/font6.ttf");
                if (fontbold == true && fontItalic == true) {
                    messageInput.setTypeface(tf, Typeface.BOLD_ITALIC);
                    txtmsg.setTypeface(tf, Typeface.BOLD_ITALIC);
                }
                if (fontbold == true && fontItalic == false) {
                    messageInput.setTypeface(tf, Typeface.BOLD);
                    txtmsg.setTypeface(tf, Typeface.BOLD);
                }
                if (fontbold == false && fontItalic == true) {
                    messageInput.setTypeface(tf, Typeface.ITALIC);
                    txtmsg.setTypeface(tf, Typeface.ITALIC);
                }
                if (fontbold == false && fontItalic == false) {
                    messageInput.setTypeface(tf, Typeface.NORMAL);
                    txtmsg.setTypeface(tf, Typeface.NORMAL);
                }
                break;
            case "Text Style 6":
                tf = Typeface.createFromAsset(getAssets(), "fonts/font7.ttf");
                if (fontbold == true && fontItalic == true) {
                    messageInput.setTypeface(tf, Typeface.BOLD_ITALIC);
                    txtmsg.setTypeface(tf, Typeface.BOLD_ITALIC);
                }
                if (fontbold == true && fontItalic == false) {
                    messageInput.setTypeface(tf, Typeface.BOLD);
                    txtmsg.setTypeface(tf, Typeface.BOLD);
                }
                if (fontbold == false && fontItalic == true) {
                    messageInput.setTypeface(tf, Typeface.ITALIC);
                    txtmsg.setTypeface(tf, Typeface.ITALIC);
                }
                if (fontbold == false && fontItalic == false) {
                    messageInput.setTypeface(tf, Typeface.NORMAL);
                    txtmsg.setTypeface(tf, Typeface.NORMAL);
                }
                break;
            case "Text Style 7":
                tf = Typeface.createFromAsset(getAssets(), "fonts/font8.ttf");
                if (fontbold == true && fontItalic == true) {
                    messageInput.setTypeface(tf, Typeface.BOLD_ITALIC);
                    txtmsg.setTypeface(tf, Typeface.BOLD_ITALIC);
                }
                if (fontbold == true && fontItalic == false) {
                    messageInput.setTypeface(tf, Typeface.BOLD);
                    txtmsg.setTypeface(tf, Typeface.BOLD);
                }
                if (fontbold == false && fontItalic == true) {
                    messageInput.setTypeface(tf, Typeface.ITALIC);
                    txtmsg.setTypeface(tf, Typeface.ITALIC);
                }
                if (fontbold == false && fontItalic == false) {
                    messageInput.setTypeface(tf, Typeface.NORMAL);
                    txtmsg.setTypeface(tf, Typeface.NORMAL);
                }
                break;
            case "Text Style 8":
                tf = Typeface.createFromAsset(getAssets(), "fonts/font9.ttf");
                if (fontbold == true && fontItalic == true) {
                    messageInput.setTypeface(tf, Typeface.BOLD_ITALIC);
                    txtmsg.setTypeface(tf, Typeface.BOLD_ITALIC);
                }
                if (fontbold == true && fontItalic == false) {
                    messageInput.setTypeface(tf, Typeface.BOLD);
                    txtmsg.setTypeface(tf, Typeface.BOLD);
                }
                if (fontbold == false && fontItalic == true) {
                    messageInput.setTypeface(tf, Typeface.ITALIC);
                    txtmsg.setTypeface(tf, Typeface.ITALIC);
                }
                if (fontbold == false && fontItalic == false) {
                    messageInput.setTypeface(tf, Typeface.NORMAL);
                    txtmsg.setTypeface(tf, Typeface.NORMAL);
                }
                break;
            case "Text Style 9":
                tf = Typeface.createFromAsset(getAssets(), "fonts/calibri.ttf");
                if (fontbold == true && fontItalic == true) {
                    messageInput.setTypeface(tf, Typeface.BOLD_ITALIC);
                    txtmsg.setTypeface(tf, Typeface.BOLD_ITALIC);
                }
                if (fontbold == true && fontItalic == false) {
                    messageInput.setTypeface(tf, Typeface.BOLD);
                    txtmsg.setTypeface(tf, Typeface.BOLD);
                }
                if (fontbold == false && fontItalic == true) {
                    messageInput.setTypeface(tf, Typeface.ITALIC);
                    txtmsg.setTypeface(tf, Typeface.ITALIC);
                }
                if (fontbold == false && fontItalic == false) {
                    messageInput.setTypeface(tf, Typeface.NORMAL);
                    txtmsg.setTypeface(tf, Typeface.NORMAL);
                }
                break;
            case "Text Style 10":
                tf = Typeface.createFromAsset(getAssets(), "fonts/essai.ttf");
                if (fontbold == true && fontItalic == true) {
                    messageInput.setTypeface(tf, Typeface.BOLD_ITALIC);
                    txtmsg.setTypeface(tf, Typeface.BOLD_ITALIC);
                }
                if (fontbold == true && fontItalic == false) {
                    messageInput.setTypeface(tf, Typeface.BOLD);
                    txtmsg.setTypeface(tf, Typeface.BOLD);
                }
                if (fontbold == false && fontItalic == true) {
                    messageInput.setTypeface(tf, Typeface.ITALIC);
                    txtmsg.setTypeface(tf, Typeface.ITALIC);
                }
                if (fontbold == false && fontItalic == false) {
                    messageInput.setTypeface(tf, Typeface.NORMAL);
                    txtmsg.setTypeface(tf, Typeface.NORMAL);
                }
                break;
            case "Text Style 11":
                tf = Typeface.createFromAsset(getAssets(), "fonts/hobostd.otf");
                if (fontbold == true && fontItalic == true) {
                    messageInput.setTypeface(tf, Typeface.BOLD_ITALIC);
                    txtmsg.setTypeface(tf, Typeface.BOLD_ITALIC);
                }
                if (fontbold == true && fontItalic == false) {
                    messageInput.setTypeface(tf, Typeface.BOLD);
                    txtmsg.setTypeface(tf, Typeface.BOLD);
                }
                if (fontbold == false && fontItalic == true) {
                    messageInput.setTypeface(tf, Typeface.ITALIC);
                    txtmsg.setTypeface(tf, Typeface.ITALIC);
                }
                if (fontbold == false && fontItalic == false) {
                    messageInput.setTypeface(tf, Typeface.NORMAL);
                    txtmsg.setTypeface(tf, Typeface.NORMAL);
                }
                break;
            case "Text Style 12":
                tf = Typeface.createFromAsset(getAssets(), "fonts/lobster.ttf");
                if (fontbold == true && fontItalic == true) {
                    messageInput.setTypeface(tf, Typeface.BOLD_ITALIC);
                    txtmsg.setTypeface(tf, Typeface.BOLD_ITALIC);
                }
                if (fontbold == true && fontItalic == false) {
                    messageInput.setTypeface(tf, Typeface.BOLD);
                    txtmsg.setTypeface(tf, Typeface.BOLD);
                }
                if (fontbold == false && fontItalic == true) {
                    messageInput.setTypeface(tf, Typeface.ITALIC);
                    txtmsg.setTypeface(tf, Typeface.ITALIC);
                }
                if (fontbold == false && fontItalic == false) {
                    messageInput.setTypeface(tf, Typeface.NORMAL);
                    txtmsg.setTypeface(tf, Typeface.NORMAL);
                }
                break;
            case "Text Style 13":
                tf = Typeface.createFromAsset(getAssets(), "fonts/robotoregular.ttf");
                if (fontbold == true && fontItalic == true) {
                    messageInput.setTypeface(tf, Typeface.BOLD_ITALIC);
                    txtmsg.setTypeface(tf, Typeface.BOLD_ITALIC);
                }
                if (fontbold == true && fontItalic == false) {
                    messageInput.setTypeface(tf, Typeface.BOLD);
                    txtmsg.setTypeface(tf, Typeface.BOLD);
                }
                if (fontbold == false && fontItalic == true) {
                    messageInput.setTypeface(tf, Typeface.ITALIC);
                    txtmsg.setTypeface(tf, Typeface.ITALIC);
                }
                if (fontbold == false && fontItalic == false) {
                    messageInput.setTypeface(tf, Typeface.NORMAL);
                    txtmsg.setTypeface(tf, Typeface.NORMAL);
                }
                break;
            case "Text Style 14":
                tf = Typeface.createFromAsset(getAssets(), "fonts/robotoregular.ttf");
                if (fontbold == true && fontItalic == true) {
                    messageInput.setTypeface(tf, Typeface.BOLD_ITALIC);
                    txtmsg.setTypeface(tf, Typeface.BOLD_ITALIC);
                }
                if (fontbold == true && fontItalic == false) {
                    messageInput.setTypeface(tf, Typeface.BOLD);
                    txtmsg.setTypeface(tf, Typeface.BOLD);
                }
                if (fontbold == false && fontItalic == true) {
                    messageInput.setTypeface(tf, Typeface.ITALIC);
                    txtmsg.setTypeface(tf, Typeface.ITALIC);
                }
                if (fontbold == false && fontItalic == false) {
                    messageInput.setTypeface(tf, Typeface.NORMAL);
                    txtmsg.setTypeface(tf, Typeface.NORMAL);
                }
                break;
            case "Text Style 15":
                // Text Style 15 to 18 load font15 to font18 in turn.
                tf = Typeface.createFromAsset(getAssets(), "fonts/font15.ttf");
                if (fontbold == true && fontItalic == true) {
                    messageInput.setTypeface(tf, Typeface.BOLD_ITALIC);
                    txtmsg.setTypeface(tf, Typeface.BOLD_ITALIC);
                }
                if (fontbold == true && fontItalic == false) {
                    messageInput.setTypeface(tf, Typeface.BOLD);
                    txtmsg.setTypeface(tf, Typeface.BOLD);
                }
                if (fontbold == false && fontItalic == true) {
                    messageInput.setTypeface(tf, Typeface.ITALIC);
                    txtmsg.setTypeface(tf, Typeface.ITALIC);
                }
                if (fontbold == false && fontItalic == false) {
                    messageInput.setTypeface(tf, Typeface.NORMAL);
                    txtmsg.setTypeface(tf, Typeface.NORMAL);
                }
                break;
            case "Text Style 16":
                tf = Typeface.createFromAsset(getAssets(), "fonts/font16.ttf");
                if (fontbold == true && fontItalic == true) {
                    messageInput.setTypeface(tf, Typeface.BOLD_ITALIC);
                    txtmsg.setTypeface(tf, Typeface.BOLD_ITALIC);
                }
                if (fontbold == true && fontItalic == false) {
                    messageInput.setTypeface(tf, Typeface.BOLD);
                    txtmsg.setTypeface(tf, Typeface.BOLD);
                }
                if (fontbold == false && fontItalic == true) {
                    messageInput.setTypeface(tf, Typeface.ITALIC);
                    txtmsg.setTypeface(tf, Typeface.ITALIC);
                }
                if (fontbold == false && fontItalic == false) {
                    messageInput.setTypeface(tf, Typeface.NORMAL);
                    txtmsg.setTypeface(tf, Typeface.NORMAL);
                }
                break;
            case "Text Style 17":
                tf = Typeface.createFromAsset(getAssets(), "fonts/font17.ttf");
                if (fontbold == true && fontItalic == true) {
                    messageInput.setTypeface(tf, Typeface.BOLD_ITALIC);
                    txtmsg.setTypeface(tf, Typeface.BOLD_ITALIC);
                }
                if (fontbold == true && fontItalic == false) {
                    messageInput.setTypeface(tf, Typeface.BOLD);
                    txtmsg.setTypeface(tf, Typeface.BOLD);
                }
                if (fontbold == false && fontItalic == true) {
                    messageInput.setTypeface(tf, Typeface.ITALIC);
                    txtmsg.setTypeface(tf, Typeface.ITALIC);
                }
                if (fontbold == false && fontItalic == false) {
                    messageInput.setTypeface(tf, Typeface.NORMAL);
                    txtmsg.setTypeface(tf, Typeface.NORMAL);
                }
                break;
            case "Text Style 18":
                tf = Typeface.createFromAsset(getAssets(), "fonts/font18.ttf");
                if (fontbold == true && fontItalic == true) {
                    messageInput.setTypeface(tf, Typeface.BOLD_ITALIC);
                    txtmsg.setTypeface(tf, Typeface.BOLD_ITALIC);
                }
                if (fontbold == true && fontItalic == false) {
                    messageInput.setTypeface(tf, Typeface.BOLD);
                    txtmsg.setTypeface(tf, Typeface.BOLD);
                }
                if (fontbold == false && fontItalic == true) {
                    messageInput.setTypeface(tf, Typeface.ITALIC);
                    txtmsg.setTypeface(tf, Typeface.ITALIC);
                }
                if (fontbold == false && fontItalic == false) {
                    messageInput.setTypeface(tf, Typeface.NORMAL);
                    txtmsg.setTypeface(tf, Typeface.NORMAL);
                }
                break;
        }
    }

    /**
     * Appends the fonts_name strings to mFont and returns that same list; onCreate clears it first
     * so the names are held once.
     */
    private ArrayList<SpinnerModel> LoadFont() {
        mFont.addAll(Arrays.asList(getResources().getStringArray(R.array.fonts_name)));
        return mFont;
    }

    /**
     * Binds the effect button with id IdVal: a click cancels any running effectTask and starts a
     * new one on src, named by the button's tag. Without a picked photo it shows a toast instead.
     */
    private void NewImageButtons(ImageButton ImgBtn, int IdVal){
        final ImageButton button=findViewById(IdVal);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The tag is read at click time, so the effect name comes from the tag set on that
                // button in the layout.
                final String effect = (String) button.getTag();
                if (src != null) {
                    if (effectTask != null) {
                        effectTask.cancel(true);
                    }
                    effectTask = new II(SelectImage.this, src, effect,
                            "SelectImage");
                    effectTask.execute();
                } else {
                    Toast.makeText(SelectImage.this, "Image Not Found...", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Binds the seek bar with id IdVal to txtMessage's size in sp, with a max of 50 and starting
     * from proseek.
     */
    private void SetSB(SeekBar TypeOfSeekBar,int IdVal){
        final SeekBar sizeBar=findViewById(IdVal);
        sizeBar.setProgress(proseek);
        sizeBar.incrementProgressBy(2);
        sizeBar.setMax(50);
        sizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromTouch) {
                txtMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, progress);
                // Stores the resulting pixel size back in proseek, which the dialog's seek bar
                // also reads.
                proseek = (int) txtMessage.getTextSize();
            }
            public void onStartTrackingTouch(SeekBar arg0) {
            }
            public void onStopTrackingTouch(SeekBar arg0) {
            }
        });
    }

    /**
     * Returns to the list screen: ShowList when Common.GType is G, otherwise ShowListEditable.
     * CLEAR_TOP brings an existing instance of that screen forward and removes activities above
     * it, and this activity finishes so it is not left on the stack.
     */
    private void BackIntent() {
        // Records the screen being left in Common before switching.
        Common.TypeofActivity="GreetingsPage";
        Class ActReturn;
        if (Common.GType.equals("G")) {
            ActReturn = ShowList.class;
        } else {
            ActReturn = ShowListEditable.class;
        }
        Intent intent = new Intent(getApplicationContext(), ActReturn);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Exit me", true);
        startActivity(intent);
        finish();
    }

    /**
     * Snapshots GreetingFrame into ShareImages, then handles two App values: the first sends to
     * one fixed package after isPackageInstalled confirms it, and Share lets the system pick the
     * receiver. Both write a randomly named JPEG at quality 100 to the cache directory and pass it
     * by URI with ACTION_SEND. Any other App value only takes the snapshot.
     */
    private void captureImageShow (String App) {
        Calendar.getInstance();
        ShareImages = Bitmap.createBitmap(GreetingFrame.getWidth(),
                GreetingFrame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(ShareImages);
        GreetingFrame.draw(canvas);

        if (App.equals("WhatsApp")) {
            boolean installed = isPackageInstalled("com.whatsapp", this);
            if (installed) {

                Random generator = new Random();
                // The name is PS plus a random whole number below 10,000,000,000, e.g.
                // 0.1234567891 gives PS1234567891.jpg; each share writes a new file and none are
                // deleted here.
                double d = generator.nextDouble() * 10000000000L;
                String ImageName="PS"+(long) d;

                try{
                    File cacheFile = new File(getCacheDir(), ImageName+".jpg");
                    FileOutputStream out = new FileOutputStream(cacheFile);
                    ShareImages.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                    // Makes the cache file readable by all users of the file system, which a plain
                    // file URI from getUriFromFile relies on.
                    cacheFile.setReadable(true, false);

                    Intent shareIntent = new Intent();
                    shareIntent.clone();

                    shareIntent.setAction(Intent.ACTION_SEND);
                    Uri photoURI = getUriFromFile(cacheFile);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                    // setPackage limits delivery to that one package; if it has no matching
                    // activity, startActivity throws and the catch only prints it.
                    shareIntent.setPackage("com.whatsapp");
                    // Grants the receiver temporary read access to the content URI produced on API
                    // 24 and above.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.setType("image/*");
                    startActivity(shareIntent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Please Install Whatsapp", Toast.LENGTH_LONG).show();
            }
        }
        if (App.equals("Share")) {
            Random generator = new Random();
            double d = generator.nextDouble() * 10000000000L;
            String ImageName = "PS" + (long) d;

            try {
                File cacheFile = new File(getCacheDir(), ImageName + ".jpg");
                FileOutputStream out = new FileOutputStream(cacheFile);
                ShareImages.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                cacheFile.setReadable(true, false);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // NEW_TASK starts the receiver in its own task.
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri photoURI = getUriFromFile(cacheFile);
                shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                shareIntent.setType("image/jpg");
                startActivity(shareIntent);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * From API 24 returns a content URI from FileProvider under this app's authority, which must
     * match a provider declared for the app that covers the cache directory; below that returns a
     * plain file URI.
     */
    private Uri getUriFromFile(File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "ps.soft.perfect.perfectbrand.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * A successful package lookup counts as installed; NameNotFoundException counts as not
     * installed.
     */
    private boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Builds the screen: fixes portrait, drops the title, inflates selectimage, binds each
     * control, fills the sender block from preferences, shows the frame, builds the arrow timers
     * and sets Common.Share from PC_D. Listeners read fields such as txtRegards and frameLayout1a
     * only when clicked, so those fields may be assigned further down.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Title removal must come before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.selectimage);
        setTitle(Common.AppName);
        currentActivity = this;

        TempCon = new V_DBTemp(this);

        fontbold = false;
        fontItalic = false;
        // Starting state for the edit dialog: no bold, no italic and the Normal font, a name
        // setFont recognises.
        msgFont = "Normal";

        //Load Fonts that Specified in ARRAYS*************
        mFont.clear();
        // Cleared first, then refilled, so the list holds each font name once.
        mFont = LoadFont();

        btn_whats = findViewById(R.id.btn_whats);
        btn_share = findViewById(R.id.btn_share);

        imgFrame = findViewById(R.id.frameImage);
        imgSelected = findViewById(R.id.image);

        txtMessage = findViewById(R.id.txtMessage);

        txtMain = findViewById(R.id.txtMain);
        liclogo = findViewById(R.id.liclogo);
        mylogo = findViewById(R.id.mylogo);
        btn_img_gal = findViewById(R.id.btn_img_gal);
        btn_img_cam = findViewById(R.id.btn_img_cam);
        btn_img_effect = findViewById(R.id.btn_img_effect);
        btn_text = findViewById(R.id.btn_text);
        btn_frame_edit = findViewById(R.id.btn_frame_edit);
        btn_frame_hide = findViewById(R.id.btn_frame_hide);
        btn_lic_hide = findViewById(R.id.btn_lic_hide);
        btn_logo_hide = findViewById(R.id.btn_logo_hide);
        btn_nb_sender_hide = findViewById(R.id.btn_nb_sender_hide);
        btn_nb_sender_color = findViewById(R.id.btn_nb_sender_color);
        btn_image_effect_close = findViewById(R.id.btn_image_effect_close);

        btn_img_rot_l = findViewById(R.id.btn_img_rot_l);
        btn_img_rot_r = findViewById(R.id.btn_img_rot_r);

        // Each effect button gets its own click handler; the effect it applies comes from its tag.
        NewImageButtons(btn_origin,R.id.btn_origin);
        NewImageButtons(btn_dcd_32,R.id.btn_dcd_32);
        NewImageButtons(btn_dcd_64,R.id.btn_dcd_64);
        NewImageButtons(btn_dcd_128,R.id.btn_dcd_128);

        NewImageButtons(btn_contrast_50,R.id.btn_contrast_50);
        NewImageButtons(btn_contrast_100,R.id.btn_contrast_100);

        NewImageButtons(btn_sepia_20_2,R.id.btn_sepia_20_2);
        NewImageButtons(btn_sepia_50_2,R.id.btn_sepia_50_2);
        NewImageButtons(btn_sepia_blue,R.id.btn_sepia_blue);
        NewImageButtons(btn_sepia_green,R.id.btn_sepia_green);

        NewImageButtons(btn_filter_red,R.id.btn_filter_red);
        NewImageButtons(btn_filter_green,R.id.btn_filter_green);
        NewImageButtons(btn_filter_blue,R.id.btn_filter_blue);
        NewImageButtons(btn_filter_50,R.id.btn_filter_50);

        NewImageButtons(btn_gs_bw,R.id.btn_gs_bw);


        btn_text_effect_close = findViewById(R.id.btn_text_effect_close);
        btn_nb_text_edit = findViewById(R.id.btn_nb_text_edit);
        addmessagelayout = findViewById(R.id.addMessage);
        addmessage = findViewById(R.id.MessageOkBtn);
        addmessagevalue = findViewById(R.id.addtextbox);

        btn_nb_text_style = findViewById(R.id.btn_nb_text_style);
        btn_nb_text_move = findViewById(R.id.btn_nb_text_move);
        btn_nb_text_rot_l = findViewById(R.id.btn_nb_text_rot_l);
        btn_nb_text_rot_r = findViewById(R.id.btn_nb_text_rot_r);
        btn_nb_text_color = findViewById(R.id.btn_nb_text_color);
        btn_nb_text_border = findViewById(R.id.btn_nb_text_border);
        btn_nb_text_border_color = findViewById(R.id.btn_nb_text_border_color);


        GreetingFrame = findViewById(R.id.GreetingFrame);

        Main_Buttons_Frame = findViewById(R.id.Main_Buttons_Frame);
        Image_Effect_Frame = findViewById(R.id.Image_Effect_Frame);
        Text_Effect_Frame = findViewById(R.id.Text_Effect_Frame);
        Text_Size_Frame = findViewById(R.id.Text_Size_Frame);
        SenderRL = findViewById(R.id.SenderRL);
        Btn_Text_Size_Frame_close = findViewById(R.id.Btn_Text_Size_Frame_close);

        // The main text starts from Common.tomr.
        txtMain.setText(Common.tomr);

        btn_image_effect_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Image_Effect_Frame.setVisibility(View.GONE);
            }
        });

        btn_text_effect_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Text_Effect_Frame.setVisibility(View.GONE);
            }
        });

        // Opens the gallery for an image; the result comes back through onActivityResult with
        // SELECT_PHOTO.
        btn_img_gal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, SELECT_PHOTO);
            }
        });

        // Shows the image effect panel after hiding the text and size panels, so only one panel is
        // open.
        btn_img_effect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(Text_Effect_Frame.getVisibility() == View.VISIBLE){Text_Effect_Frame.setVisibility(View.GONE);}
                if(Text_Size_Frame.getVisibility() == View.VISIBLE){Text_Size_Frame.setVisibility(View.GONE);}
                Image_Effect_Frame.setVisibility(View.VISIBLE);
            }
        });

        // Hides the image panel and toggles the text panel.
        btn_text.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(Image_Effect_Frame.getVisibility() == View.VISIBLE){Image_Effect_Frame.setVisibility(View.GONE);}
                if(Text_Effect_Frame.getVisibility() == View.VISIBLE){Text_Effect_Frame.setVisibility(View.GONE);}
                else{Text_Effect_Frame.setVisibility(View.VISIBLE);}
            }
        });

        // The licence logo starts hidden; each toggle's icon shows the action the next tap will
        // perform.
        liclogo.setVisibility(View.INVISIBLE);
        btn_lic_hide.setImageResource(R.drawable.xxxx_nb_lic_show);
        btn_lic_hide.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(liclogo.getVisibility() == View.VISIBLE)
                {
                    liclogo.setVisibility(View.INVISIBLE);
                    btn_lic_hide.setImageResource(R.drawable.xxxx_nb_lic_show);
                }
                else
                {
                    liclogo.setVisibility(View.VISIBLE);
                    btn_lic_hide.setImageResource(R.drawable.xxxx_nb_lic_hide);
                }
            }
        });

        btn_logo_hide.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(mylogo.getVisibility() == View.VISIBLE)
                {
                    mylogo.setVisibility(View.INVISIBLE);
                    btn_logo_hide.setImageResource(R.drawable.xxxx_nb_logo_show);
                }
                else
                {
                    mylogo.setVisibility(View.VISIBLE);
                    btn_logo_hide.setImageResource(R.drawable.xxxx_nb_logo_hide);
                }
            }
        });

        btn_frame_hide.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(imgFrame.getVisibility() == View.VISIBLE)
                {
                    imgFrame.setVisibility(View.INVISIBLE);
                    btn_frame_hide.setImageResource(R.drawable.xxxx_nb_frame_show);
                }else
                {
                    imgFrame.setVisibility(View.VISIBLE);
                    btn_frame_hide.setImageResource(R.drawable.xxxx_nb_frame_hide);
                }
            }
        });

        btn_nb_sender_hide.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // txtRegards alone serves as the visibility state for all five sender views.
                if(txtRegards.getVisibility() == View.VISIBLE)
                {
                    SenderHide();
                    btn_nb_sender_hide.setImageResource(R.drawable.xxxx_nb_sender_show);
                }else
                {
                    SenderShow();
                    btn_nb_sender_hide.setImageResource(R.drawable.xxxx_nb_sender_hide);
                }
            }
        });

        btn_nb_sender_color.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShowTextColorsNew("STC");

            }
        });

        // Opens MyImage on top of this screen without finishing it.
        btn_frame_edit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent main = new Intent(SelectImage.this, MyImage.class);
                startActivity(main);

            }
        });

        btn_img_rot_l.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!hasImage(imgSelected)) {
                    Toast.makeText(SelectImage.this, "Image Not Found...", Toast.LENGTH_SHORT).show();
                } else {
                    // Rotates the shared matrix 5 degrees anticlockwise about the view centre; the
                    // measured sizes are halved in integer division, so a width of 721 gives 360.
                    matrix.postRotate(-5f, imgSelected.getMeasuredWidth() / 2, imgSelected.getMeasuredHeight() / 2);
                    imgSelected.setImageMatrix(matrix);
                }
            }
        });

        btn_img_rot_r.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!hasImage(imgSelected)) {
                    Toast.makeText(SelectImage.this, "Image Not Found...", Toast.LENGTH_SHORT).show();
                } else {
                    // Same as the left button with +5 degrees.
                    matrix.postRotate(5f, imgSelected.getMeasuredWidth() / 2, imgSelected.getMeasuredHeight() / 2);
                    imgSelected.setImageMatrix(matrix);
                }
            }
        });

        btn_img_cam.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        btn_nb_text_color.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Colour, rotation, size and shadow controls branch on istextmain to pick txtMain
                // or txtMessage.
                if (istextmain) {
                    ShowTextColorsNew("MTC");
                } else {
                    ShowTextColorsNew("MTC1");
                }

            }
        });

        btn_nb_text_rot_l.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (istextmain) {
                    mainRotation = mainRotation - 5;
                    // Pivot is fixed 50 px from the view's top-left corner, so the rotation turns
                    // around that point rather than the centre.
                    txtMain.setPivotY(50);
                    txtMain.setPivotX(50);
                    txtMain.setRotation(mainRotation);
                } else {
                    messageRotation = messageRotation - 5;
                    txtMessage.setPivotY(50);
                    txtMessage.setPivotX(50);
                    txtMessage.setRotation(messageRotation);
                }

            }
        });

        btn_nb_text_rot_r.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (istextmain) {
                    mainRotation = mainRotation + 5;
                    txtMain.setPivotY(50);
                    txtMain.setPivotX(50);
                    txtMain.setRotation(mainRotation);
                } else {
                    messageRotation = messageRotation + 5;
                    txtMessage.setPivotY(50);
                    txtMessage.setPivotX(50);
                    txtMessage.setRotation(messageRotation);
                }

            }
        });

        btn_nb_text_move.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // whichmove becomes getvalue, which the timers treat as a text move; the arrow
                // panel is then toggled.
                whichmove = "getvalue";

                if (frameLayout1a.getVisibility() == View.VISIBLE) {
                    frameLayout1a.setVisibility(View.GONE);
                } else {
                    frameLayout1a.setVisibility(View.VISIBLE);
                }

            }
        });

        btn_nb_text_border.setOnClickListener(new View.OnClickListener() {
            // Toggles the text shadow on the selected text
            public void onClick(View v) {
                // metrics is only filled in the show branch; the hide branch sets a zero radius,
                // which removes the shadow whatever the density.
                DisplayMetrics metrics = new DisplayMetrics();
                if (istextmain) {


                    // A positive shadow radius is what counts as shadow on.
                    if (txtMain.getShadowRadius() > 0) {
                        txtMain.setShadowLayer(
                                0
                                        * metrics.density, // blur radius
                                (float) 0.0, // x-offset in px
                                (float) 0.0 * metrics.density, // y-offset in px
                                mPickedColorShad); // The color of the shadow
                    } else {
                        SelectImage.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        txtMain.setShadowLayer(
                                2 * metrics.density, // blur radius
                                (float) 3.0, // x-offset in px
                                (float) 3.0 * metrics.density, // y-offset in px
                                mPickedColorShad);
                    }
                } else {
                    if (txtMessage.getShadowRadius() > 0) {
                        txtMessage.setShadowLayer(
                                0
                                        * metrics.density, // blur radius
                                (float) 0.0, // x-offset in px
                                (float) 0.0 * metrics.density, // y-offset in px
                                mPickedColorShad); // The color of the shadow
                    } else {
                        SelectImage.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        txtMessage.setShadowLayer(
                                2 * metrics.density, // blur radius
                                (float) 3.0, // x-offset in px
                                (float) 3.0 * metrics.density, // y-offset in px
                                mPickedColorShad);
                    }
                }

            }
        });

        btn_nb_text_border_color.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (istextmain) {

                    // MSC and MSC1 both write mPickedColorShad, so the later pick becomes the
                    // colour for both texts' next toggle.
                    ShowTextColorsNew("MSC");
                } else {

                    ShowTextColorsNew("MSC1");
                }

            }
        });

        Btn_Text_Size_Frame_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Text_Size_Frame.setVisibility(View.GONE);
            }
        });

        btn_nb_text_edit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertEditMessage();
            }
        });

        addmessage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Copies the inline box text to txtMessage and shows it even when empty, then
                // hides the box.
                txtMessage.setText(addmessagevalue.getText().toString());
                txtMessage.setVisibility(View.VISIBLE);
                addmessagelayout.setVisibility(View.GONE);

            }
        });

        // Both share buttons snapshot the current layout at click time, so hidden views stay out
        // of the image.
        btn_whats.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                captureImageShow("WhatsApp");
            }
        });

        btn_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                captureImageShow("Share");
            }
        });

        // infomenu on X is Y only for the Combo category and N otherwise.
        if (Common.ImageCategory.equals("Combo")) {
            X.infomenu = "Y";
        }else{
            X.infomenu = "N";
        }


        frameLayout1a = findViewById(R.id.frameLayout1a);
        btn_nb_sender_move = findViewById(R.id.btn_nb_sender_move);
        // Selects the sender block as the arrow target and toggles frameLayout1a, the same arrow
        // panel btn_nb_text_move uses.
        btn_nb_sender_move.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                whichmove = "sender";

                if (frameLayout1a.getVisibility() == View.VISIBLE) {
                    frameLayout1a.setVisibility(View.GONE);
                } else {
                    frameLayout1a.setVisibility(View.VISIBLE);
                }

            }
        });

        frameLayout2a = findViewById(R.id.frameLayout2a);
        btn_nb_sender_size = findViewById(R.id.btn_nb_sender_size);
        // Sets Common.NumberType so the shared number picker resizes the sender block, then
        // toggles its panel.
        btn_nb_sender_size.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Common.NumberType = "SenderSize";
                if (frameLayout2a.getVisibility() == View.VISIBLE) {
                    frameLayout2a.setVisibility(View.GONE);
                } else {
                    frameLayout2a.setVisibility(View.VISIBLE);
                }
            }
        });

        final NumberPicker picker = findViewById(R.id.numberPicker1);
        final ImageView btnPickerClose = findViewById(R.id.btn_nb_X_number);
        // Range is 1 to 200 without wrap-around, starting at 12.
        picker.setMaxValue(200);
        picker.setMinValue(1);
        picker.setWrapSelectorWheel(false);
        picker.setValue(12);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                // NumberType picks the target; sizes go through setTextSize(float), which uses sp.
                // The name gets 1.15 times the value rounded, so 20 gives 23 and 12 gives 14.
                if (Common.NumberType.equals("SenderSize")) {
                    txtRegards.setTextSize(newVal);
                    txtName.setTextSize(Math.round(newVal * 1.15));
                    txtDeg.setTextSize(newVal);
                    txtMob.setTextSize(newVal);
                    txtMail.setTextSize(newVal);
                }

                // TextSize mode resizes whichever text istextmain selects.
                if (Common.NumberType.equals("TextSize")) {
                    if (istextmain) {
                        txtMain.setTextSize(newVal);
                    } else {
                        txtMessage.setTextSize(newVal);
                    }
                }
            }

        });

        btnPickerClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameLayout2a.setVisibility(View.GONE);
            }
        });

        // A click on the picker itself closes both the arrow and size panels.
        picker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameLayout1a.setVisibility(View.GONE);
                frameLayout2a.setVisibility(View.GONE);
            }
        });

        btn_nb_text_size_new = findViewById(R.id.btn_nb_text_size_new);
        // Sets NumberType to TextSize before toggling the panel, so the picker targets the
        // selected text.
        btn_nb_text_size_new.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Common.NumberType = "TextSize";
                if (frameLayout2a.getVisibility() == View.VISIBLE) {
                    frameLayout2a.setVisibility(View.GONE);
                } else {
                    frameLayout2a.setVisibility(View.VISIBLE);
                }


            }
        });
        // Binds the seek bar with id fontSizeSeekbar to txtMessage's size.
        SetSB(fontSizeSeekbar, R.id.fontSizeSeekbar);


        // Touching txtMain only selects it as the target; returning true consumes each event, so
        // it is not dragged and no click reaches it.
        txtMain.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {

                istextmain = true;

                return true;

            }

        });


        // Drags txtMessage: on down the offset between view and finger is kept, and each move
        // places the view at finger plus offset so the grabbed point stays under the finger. View
        // x 100 and raw x 150 give dX -50; the finger at 200 puts the view at 150.
        txtMessage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                istextmain = false;
                // Only down and move are consumed; up and other actions return false.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dX = view.getX() - event.getRawX();
                        dY = view.getY() - event.getRawY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // A zero-duration animation moves the view to the new x and y at once.
                        view.animate()
                                .x(event.getRawX() + dX)
                                .y(event.getRawY() + dY)
                                .setDuration(0)
                                .start();
                        break;
                    default:
                        return false;
                }
                return true;
            }

        });

        // Drag, pinch and twist for imgSelected, all written into matrix and applied after each
        // event.
        imgSelected.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                ImageView imageView = (ImageView) view;

                // ACTION_MASK strips the pointer index so POINTER_DOWN and POINTER_UP match for
                // any finger.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // The first finger saves the matrix and start point and begins DRAG; a
                        // null lastEvent turns rotation off until a second finger lands.
                        savedMatrix.set(matrix);
                        start.set(event.getX(), event.getY());
                        mode = DRAG;
                        lastEvent = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        oldDist = spacing(event);
                        // Fingers 10 px apart or closer don't enter ZOOM, but lastEvent and the
                        // start angle are still recorded.
                        if (oldDist > 10f) {
                            savedMatrix.set(matrix);
                            midPoint(mid, event);
                            mode = ZOOM;
                        }
                        lastEvent = new float[4];
                        lastEvent[0] = event.getX(0);
                        lastEvent[1] = event.getX(1);
                        lastEvent[2] = event.getY(0);
                        lastEvent[3] = event.getY(1);
                        lastRotation = rotation(event);
                        break;

                    // Lifting any finger ends the gesture; a remaining finger doesn't drag again
                    // until the next first-finger down.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        mode = NONE;
                        lastEvent = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (mode == DRAG) {
                            matrix.set(savedMatrix);
                            // The finger offset from start is applied to savedMatrix, so moving 30
                            // px right from start always gives a 30 px shift.
                            matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                        } else if (mode == ZOOM && event.getPointerCount() == 2) {

                            float newDist = spacing(event);
                            matrix.set(savedMatrix);
                            if (newDist > 10f) {
                                // Fingers 100 px apart at the second down and 150 px now give a
                                // scale of 1.5 about the midpoint.
                                float scale = (newDist / oldDist); // scale relative to the initial finger distance
                                matrix.postScale(scale, scale, mid.x, mid.y); // doing the scaling

                            }
                            if (lastEvent != null) {
                                newRot = rotation(event);
                                // An angle that went from 10 to 30 degrees rotates the image 20
                                // degrees about the view centre, not the finger midpoint.
                                float r = newRot - lastRotation; // calculate the degree of rotation
                                matrix.postRotate(r, imageView.getMeasuredWidth() / 2,
                                        imageView.getMeasuredHeight() / 2);

                            }
                        }
                        break;

                }

                // The matrix is applied after every event, including up events that left it
                // unchanged.
                imageView.setImageMatrix(matrix);
                return true;
            }
        });


        txtRegards = findViewById(R.id.txtRegards);
        txtName = findViewById(R.id.txtName);
        txtDeg = findViewById(R.id.txtDeg);
        txtMob = findViewById(R.id.txtMob);
        txtMail = findViewById(R.id.txtMail);

        // Sender text comes from stored preferences; the defaults passed are an empty name and
        // mail, ___ for the post and 0000000000 for the phone.
        String SnameString = X.xGetShardPreferenceVal(SelectImage.this, "SMSSendName", "");
        String SdegString = X.xGetShardPreferenceVal(SelectImage.this, "SMSSendPost", "___");
        String SmailString = X.xGetShardPreferenceVal(SelectImage.this, "SMSSendEmail", "");
        String SphoneString = X.xGetShardPreferenceVal(SelectImage.this, "SMSSendMob", "0000000000");

        txtName.setText(SnameString);
        txtDeg.setText(SdegString);
        txtMob.setText(SphoneString);
        txtMail.setText(SmailString);

        // Sender views are given asset font paths through FontChange: cbs.ttf for the name,
        // arial_black.ttf for the rest.
        FontChange.setfont(SelectImage.this,txtRegards,"fonts/arial_black.ttf");
        FontChange.setfont(SelectImage.this,txtName,"fonts/cbs.ttf");
        FontChange.setfont(SelectImage.this,txtDeg,"fonts/arial_black.ttf");
        FontChange.setfont(SelectImage.this,txtMob,"fonts/arial_black.ttf");
        FontChange.setfont(SelectImage.this,txtMail,"fonts/arial_black.ttf");

        // showFrameImage runs after the logo views are bound, and setMoveButtons builds the timers
        // the arrow listeners start.
        showFrameImage();
        setMoveButtons();


        final SharedPreferences currentSharedPrefs = getSharedPreferences(PREFS_D, Context.MODE_PRIVATE);
        // PC_D equal to Y sets Common.Share to N; any other value, including a missing key that
        // reads as N, sets it to Y.
        String temp    = currentSharedPrefs.getString("PC_D", "N");
        if (temp.equals("Y")) {
            Common.Share = "N";
        } else {
            Common.Share = "Y";
        }


    }


    /**
     * Hides the five sender text views with GONE so they take no space; SenderRL itself keeps its
     * visibility.
     */
    private void SenderHide(){
        txtRegards.setVisibility(View.GONE);
        txtName.setVisibility(View.GONE);
        txtDeg.setVisibility(View.GONE);
        txtMob.setVisibility(View.GONE);
        txtMail.setVisibility(View.GONE);
    }

    private void SenderShow(){
        txtRegards.setVisibility(View.VISIBLE);
        txtName.setVisibility(View.VISIBLE);
        txtDeg.setVisibility(View.VISIBLE);
        txtMob.setVisibility(View.VISIBLE);
        txtMail.setVisibility(View.VISIBLE);
    }


    /**
     * Back is consumed and routed through BackIntent instead of the default finish; other keys get
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                BackIntent();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Wires the hold-to-move arrows: a press starts that direction's timer and a release cancels
     * it, while btn_nb_X closes the arrow panel on any touch. The listeners read the timer fields
     * at touch time, so the timers built at the end of this method are in place before any touch
     * arrives.
     */
    private void setMoveButtons() {
        final ImageButton btn_nb_L = findViewById(R.id.btn_nb_L);
        final ImageButton btn_nb_R = findViewById(R.id.btn_nb_R);
        final ImageButton btn_nb_T = findViewById(R.id.btn_nb_T);
        final ImageButton btn_nb_B = findViewById(R.id.btn_nb_B);
        final ImageButton btn_nb_X = findViewById(R.id.btn_nb_X);
        btn_nb_X.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent m) {
                frameLayout1a.setVisibility(View.GONE);
                return true;
            }
        });
        btn_nb_L.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent ev) {
                switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Down starts the timer from its full duration and up stops it; returning
                        // true keeps the button receiving the rest of the gesture.
                        timerL.start();
                        break;
                    case MotionEvent.ACTION_UP:
                        timerL.cancel();
                        break;
                }
                return true;
            }
        });

        btn_nb_R.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent ev) {
                switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        timerR.start();
                        break;
                    case MotionEvent.ACTION_UP:
                        timerR.cancel();
                        break;
                }
                return true;
            }
        });

        btn_nb_T.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent ev) {
                switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        timerT.start();
                        break;
                    case MotionEvent.ACTION_UP:
                        timerT.cancel();
                        break;
                }
                return true;
            }
        });

        btn_nb_B.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent ev) {
                switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        timerB.start();
                        break;
                    case MotionEvent.ACTION_UP:
                        timerB.cancel();
                        break;
                }
                return true;
            }
        });

        // Runs for 50,000,000 ms, about 13.9 hours, ticking every 50 ms, so it acts as continuous
        // while held. Each tick moves the sender block 1 px or a text 5 px, i.e. 20 px or 100 px
        // per second.
        timerL = new CountDownTimer(50000000, 50) {
            public void onTick(long millisUntilFinished) {
                // "sender" moves SenderRL; any other value lets istextmain pick the text.
                if (whichmove.equals("sender")) {
                    float moveX = SenderRL.getX() - 1;
                    SenderRL.setX(moveX);
                } else if (istextmain) {

                    float moveX = txtMain.getX() - 5;
                    txtMain.setX(moveX);
                } else {

                    float moveX = txtMessage.getX() - 5;
                    txtMessage.setX(moveX);
                }
            }

            public void onFinish() {
            }
        };

        // Same tick pattern as timerL, moving right by increasing x.
        timerR = new CountDownTimer(50000000, 50) {
            public void onTick(long millisUntilFinished) {
                if (whichmove.equals("sender")) {
                    float moveX = SenderRL.getX() + 1;
                    SenderRL.setX(moveX);

                } else if (istextmain) {

                    float moveX = txtMain.getX() + 5;
                    txtMain.setX(moveX);
                } else {
                    float moveX = txtMessage.getX() + 5;
                    txtMessage.setX(moveX);

                }
            }

            public void onFinish() {
            }
        };

        // Same tick pattern, moving up by reducing y.
        timerT = new CountDownTimer(50000000, 50) {
            public void onTick(long millisUntilFinished) {
                if (whichmove.equals("sender")) {
                    float moveY = SenderRL.getY() - 1;
                    SenderRL.setY(moveY);
                } else if (istextmain) {
                    float moveY = txtMain.getY() - 5;
                    txtMain.setY(moveY);
                } else {
                    float moveY = txtMessage.getY() - 5;
                    txtMessage.setY(moveY);
                }
            }

            public void onFinish() {
            }
        };

        // Same tick pattern, moving down by increasing y.
        timerB = new CountDownTimer(50000000, 50) {
            public void onTick(long millisUntilFinished) {
                if (whichmove.equals("sender")) {
                    float moveY = SenderRL.getY() + 1;
                    SenderRL.setY(moveY);
                } else if (istextmain) {
                    float moveY = txtMain.getY() + 5;
                    txtMain.setY(moveY);
                } else {
                    float moveY = txtMessage.getY() + 5;
                    txtMessage.setY(moveY);
                }
            }

            public void onFinish() {
            }
        };
    }

}
