/*
 * Lets the user photograph or pick a picture, then searches it for a barcode with ZXing and hands
 * the text back to the caller. onClick launches the camera or a content picker through start,
 * which shows a toast when no app can handle the intent. onActivityResult takes the Bitmap from
 * the camera's "data" extra, or loads the picked Uri at a reduced sample size. It then decodes the
 * Bitmap, sets the result and finishes. No state is kept between calls; each step works only on
 * what the returned Intent carries.
 */
package com.example.oaoffice.utils.zxing.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.example.oaoffice.R;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * Scans a QR code from a picture: a photo taken with the camera app or an image picked from the
 * album. Answers RESULT_OK with the extras "codedContent" (the text) and "codedBitmap" (a small
 * copy of the picture), or RESULT_CANCELED when nothing is picked or no code is found.
 */
public class CaptureActivity extends Activity implements View.OnClickListener {

    /**
     * The two request codes tell onActivityResult which kind of answer arrived, so it knows where
     * to look for the picture.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_PICK_IMAGE = 2;
    /**
     * Upper bound used by loadImage's sampling loop. Sampling only halves, so a large picture ends
     * up with its longer side between 1600 and 3199.
     */
    private static final int MAX_DECODE_SIDE = 1600;
    /**
     * Longer side of the Bitmap returned in the result extras. It keeps the parcelled extra small.
     */
    private static final int MAX_RESULT_SIDE = 256;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.btn_takePhoto).setOnClickListener(this);
        findViewById(R.id.btn_album).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_takePhoto:
                start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
                break;
            case R.id.btn_album:
                start(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_IMAGE);
                break;
        }
    }

    /**
     * ActivityNotFoundException is thrown when no installed app handles the intent. It becomes a
     * short toast instead of a crash.
     */
    private void start(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            ToastUtils.disPlayShort(this, "没有可用的应用");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty answer returns here without setResult or finish, so this screen
        // stays open.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        // The camera answer carries a Bitmap in its "data" extra. The album answer carries a Uri
        // that still has to be read.
        if (requestCode == REQUEST_TAKE_PHOTO && data.getExtras() != null) {
            bitmap = (Bitmap) data.getExtras().get("data");
        } else if (requestCode == REQUEST_PICK_IMAGE && data.getData() != null) {
            bitmap = loadImage(data.getData());
        }
        // A picture that could not be loaded is treated the same as one with no code in it.
        String content = bitmap == null ? null : decode(bitmap);
        if (content == null) {
            ToastUtils.disPlayShort(this, "未识别到二维码");
            setResult(RESULT_CANCELED);
        } else {
            // The full text is returned, with only a downscaled copy of the bitmap.
            setResult(RESULT_OK, new Intent()
                    .putExtra("codedContent", content)
                    .putExtra("codedBitmap", scaleDown(bitmap, MAX_RESULT_SIDE)));
        }
        // Both the success and the not-found branch close the activity.
        finish();
    }

    /** The picture, read at a sample size that keeps its longer side near MAX_DECODE_SIDE. */
    private Bitmap loadImage(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // First pass reads only the image's dimensions into options, without allocating
            // pixels. The stream is then closed and reopened, because the first decode has
            // consumed it.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = 1;
            // Doubles the sample size while the halved longer side would still be at least 1600.
            // Example: a 4000x3000 image gives 4000/2=2000, which is 1600 or more, so the size
            // becomes 2; then 4000/4=1000 stops the loop, and the image is read at about
            // 2000x1500. An image of 3199 or less on its longer side stays at sample size 1.
            while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= MAX_DECODE_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel. A 2000x1500 bitmap needs 3,000,000 ints, about 12 MB.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // RGBLuminanceSource turns the ARGB pixels into brightness values, and HybridBinarizer
        // thresholds them into black and white for the reader.
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER trades decode time for accuracy. CHARACTER_SET sets how byte-encoded content
        // is turned into text.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new MultiFormatReader().decode(binaryBitmap, hints).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }

    private static Bitmap scaleDown(Bitmap bitmap, int maxSide) {
        // The scale is capped at 1, so small images are never enlarged. Example: 2000x1500 with
        // maxSide 256 gives scale 0.128 and a 256x192 result. Math.max(1, ...) keeps a thin side
        // from rounding to 0, as in 2000x3, which becomes 256x1.
        float scale = Math.min(1f, (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
