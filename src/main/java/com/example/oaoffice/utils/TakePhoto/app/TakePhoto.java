/*
 * Drives one picture take across an activity round trip: an onPick entry point stores crop
 * settings and target files in fields and launches the camera or gallery, and the owning activity
 * passes the reply to onActivityResult. That reply goes on to the system crop screen, which writes
 * outFile, or straight to deliver, which checks the file, optionally compresses it on a worker
 * thread and reports on the UI thread. A take started before the previous reply arrives overwrites
 * those fields.
 */
package com.example.oaoffice.utils.TakePhoto.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.example.oaoffice.utils.TakePhoto.compress.CompressConfig;
import com.example.oaoffice.utils.TakePhoto.model.CropOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets a picture for its activity from the camera or the gallery, optionally through the system
 * crop screen, compresses it and hands the file path to takeSuccess (takeCancel, takeFail otherwise).
 * File Uris are shared with other apps through the FileProvider "<package>.fileprovider".
 */
public class TakePhoto {
    /**
     * Only these codes are handled; other results reach the activity untouched.
     */
    private static final int RC_CAPTURE = 1001;
    private static final int RC_PICK = 1002;
    private static final int RC_CROP = 1003;

    private final TakePhotoActivity activity;
    private CompressConfig compressConfig;
    private boolean showCompressDialog;
    /**
     * Null means no crop; each entry point sets it, so one take's crop never carries over.
     */
    private CropOptions cropOptions;
    private File outFile;
    private File captureFile;

    public TakePhoto(TakePhotoActivity activity) {
        this.activity = activity;
    }

    public TakePhoto onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
        this.showCompressDialog = showCompressDialog;
        return this;
    }

    public void onPickFromCapture(Uri outUri) {
        cropOptions = null;
        // Its path is used as a file path, so outUri must be a file Uri; the camera writes
        // straight there.
        capture(new File(outUri.getPath()));
    }

    public void onPickFromCaptureWithCrop(Uri outUri, CropOptions options) {
        cropOptions = options;
        outFile = new File(outUri.getPath());
        // The camera writes beside the crop target so crop reads one file and writes another, e.g.
        // outUri .../a.jpg gives camera file .../capture_a.jpg and cropped file .../a.jpg.
        capture(new File(outFile.getParentFile(), "capture_" + outFile.getName()));
    }

    public void onPickFromGallery() {
        cropOptions = null;
        pick();
    }

    public void onPickFromGalleryWithCrop(Uri outUri, CropOptions options) {
        cropOptions = options;
        outFile = new File(outUri.getPath());
        pick();
    }

    private void capture(File file) {
        captureFile = file;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full picture to the file; the grant lets it
        // write a FileProvider Uri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shareable(file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        launch(intent, RC_CAPTURE);
    }

    private void pick() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        launch(intent, RC_PICK);
    }

    private void crop(Uri source) {
        Uri output = shareable(outFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        // Aspect is sent only when both sides are positive; otherwise the crop frame is free.
        if (cropOptions.getAspectX() > 0 && cropOptions.getAspectY() > 0) {
            intent.putExtra("aspectX", cropOptions.getAspectX());
            intent.putExtra("aspectY", cropOptions.getAspectY());
        }
        intent.putExtra("scale", true);
        // The crop screen writes to the output Uri instead of returning a bitmap, so RC_CROP reads
        // outFile.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // Grant flags cover an intent's data and ClipData Uris, so the output Uri is added as
        // ClipData for the crop app to write it.
        intent.setClipData(ClipData.newRawUri(null, output));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        launch(intent, RC_CROP);
    }

    private void launch(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException | SecurityException e) {
            activity.takeFail("无法打开相机或相册");
        }
    }

    private Uri shareable(File file) {
        // From Android 7 handing a file: Uri to another app throws FileUriExposedException, hence
        // the FileProvider content Uri.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.fromFile(file);
        }
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_CAPTURE && requestCode != RC_PICK && requestCode != RC_CROP) {
            return;
        }
        // A cancel at any step, including the crop after a capture, ends the take with takeCancel.
        if (resultCode == Activity.RESULT_CANCELED) {
            activity.takeCancel();
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            activity.takeFail("图片获取失败");
            return;
        }
        switch (requestCode) {
            case RC_CAPTURE:
                if (cropOptions != null) {
                    crop(shareable(captureFile));
                } else {
                    deliver(captureFile);
                }
                break;
            case RC_PICK:
                if (data == null || data.getData() == null) {
                    activity.takeFail("图片获取失败");
                } else if (cropOptions != null) {
                    crop(data.getData());
                } else {
                    deliver(copyToCache(data.getData()));
                }
                break;
            case RC_CROP:
                deliver(outFile);
                break;
        }
    }

    /** Copies a picked picture into the app's cache, so that compressing never touches the original. */
    private File copyToCache(Uri uri) {
        File file = new File(activity.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // The partial copy is deleted; the returned file then fails deliver's isFile check and
            // ends in takeFail.
            file.delete();
        }
        return file;
    }

    private void deliver(final File file) {
        // Rejects a missing or empty file, e.g. a camera that returned OK without writing.
        if (!file.isFile() || file.length() == 0) {
            activity.takeFail("图片获取失败");
            return;
        }
        if (compressConfig == null) {
            activity.takeSuccess(file.getPath());
            return;
        }
        // Created on the UI thread before the worker starts; dismissed in the posted callback.
        final ProgressDialog dialog = showCompressDialog ? ProgressDialog.show(activity, null, "正在压缩...") : null;
        new Thread() {
            @Override
            public void run() {
                final boolean compressed = compress(file);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (compressed) {
                            activity.takeSuccess(file.getPath());
                        } else {
                            activity.takeFail("图片压缩失败");
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Rewrites the file as a JPEG whose longer side is at most maxPixel and whose size is at most
     * maxSize (quality lowered in steps of 10); a file already within both is left as it is.
     */
    private boolean compress(File file) {
        int maxPixel = compressConfig.getMaxPixel();
        int maxSize = compressConfig.getMaxSize();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        // A file that does not decode as an image leaves no positive size.
        if (longSide <= 0) {
            return false;
        }
        // No decode needed; a picture small in pixels but large in bytes goes on to re-encoding at
        // full size.
        if (longSide <= maxPixel && file.length() <= maxSize) {
            return true;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size while the decoded long side would stay at or above maxPixel:
        // long side 3000, maxPixel 1000 gives 2 (1500), since 4 would give 750.
        while (longSide / (options.inSampleSize * 2) >= maxPixel) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            return false;
        }
        // Scales the long side to exactly maxPixel, 1500 to 1000 at 0.67; a scale of 1 or more
        // never enlarges.
        float scale = (float) maxPixel / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        // Encodes at quality 100, 90, down to 10, stopping at the first result within maxSize;
        // after quality 10 the last result is kept even if larger.
        do {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            quality -= 10;
        } while (out.size() > maxSize && quality > 0);
        try (OutputStream fileOut = new FileOutputStream(file)) {
            out.writeTo(fileOut);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
