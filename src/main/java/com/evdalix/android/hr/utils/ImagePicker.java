/*
 * Lets an activity get an image either from the gallery or from a new camera photo, after asking
 * for the needed runtime permissions. showPickerDialog asks for the source and the permissions,
 * then launches the matching activity for a result. The host activity must pass its
 * onActivityResult calls to this object. The chosen file is then decoded at reduced size and
 * handed to the ImageCallback with its path. Camera photos go to one fixed external-storage file
 * through the app's file provider.
 */
package com.evdalix.android.hr.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.evdalix.android.hr.R;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;

public class ImagePicker {
    /**
     * These request codes must not clash with other requests the host activity makes, because
     * onActivityResult handles them here.
     */
    private static final int REQUEST_PICK_IMAGE = 10001;
    private static final int REQUEST_CAPTURE_IMAGE = 10002;
    private static final String TEMP_SNAP_FILE_NAME = "hr_tmp_snap.jpg";

    private ImageCallback callback;
    private Activity activity;

    private ImagePicker(Activity activity, ImageCallback callback) {
        this.callback = callback;
        this.activity = activity;
    }

    public static ImagePicker newInstance(Activity activity, ImageCallback callback) {
        return new ImagePicker(activity, callback);
    }

    /**
     * Decodes twice: first only the bounds, to size the sample factor, then the pixels at that
     * reduced size.
     */
    public static Bitmap decodeSampledBitmap(String filename, int newWidth, int newHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, options);
        options.inSampleSize = calculateInSampleSize(options, newWidth, newHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filename, options);
    }

    /**
     * Starts from the ratio of the shorter side to its target, then raises the factor until the
     * pixel count is at most twice the target area. For example, 4000x3000 towards 100x200 starts
     * at round(3000/200)=15, and 12,000,000/(18*18)=37,037 is the first result within 40,000, so
     * it returns 18. Images already within bounds keep 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int newWidth, int newHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > newHeight || width > newWidth) {
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) newHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) newWidth);
            }
            final float totalPixels = width * height;
            final float totalReqPixelsCap = newWidth * newHeight * 2;
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the photo to this fixed external-storage file, which it reaches through
        // the file provider. The capture result reads back the same path and does not use the
        // returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempSnapUri());
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
    }

    /**
     * The authority must match a file provider declared under the package name plus
     * ".fileProvider", or getUriForFile throws.
     */
    private Uri getTempSnapUri() {
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", new File(
                Environment.getExternalStorageDirectory(),
                TEMP_SNAP_FILE_NAME));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so the callback is not called.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                // Resolves the gallery URI to a file path through the media DATA column; if the
                // row or column is missing, no image is delivered.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Uri selectedImage = data.getData();
                Cursor cursor = activity.getContentResolver().query(
                        selectedImage, filePathColumn, null, null, null);
                String picturePath = null;
                if (cursor != null) {
                    try {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        if (columnIndex >= 0 && cursor.moveToFirst()) {
                            picturePath = cursor.getString(columnIndex);
                        }
                    } finally {
                        cursor.close();
                    }
                }
                if (picturePath != null) {
                    deliverBitmap(picturePath);
                }
                break;
            case REQUEST_CAPTURE_IMAGE:
                // Reads back the same fixed file that openCamera gave the camera, since the
                // capture intent's data is not used.
                String filePath = new File(
                        Environment.getExternalStorageDirectory(),
                        TEMP_SNAP_FILE_NAME).toString();
                deliverBitmap(filePath);
                break;
        }
    }

    private void deliverBitmap(String filePath) {
        if (callback != null) {
            // Scales towards 100x200. decodeFile returns null when the file cannot be decoded, and
            // that null reaches the callback.
            Bitmap bitmap = decodeSampledBitmap(filePath, 100, 200);
            callback.onImageReady(bitmap, filePath);
        }
    }

    /**
     * Option 0 opens the gallery and needs storage permissions; option 1 opens the camera and also
     * needs CAMERA. When permission is denied a long toast is shown and nothing is launched.
     */
    public void showPickerDialog() {
        AlertDialog.Builder alertDialog =new AlertDialog.Builder(activity);
        String[] imageSrc = new String[]{
                activity.getResources().getString(R.string.pics_select),
                activity.getResources().getString(R.string.camera_photo)
        };
        alertDialog.setItems(imageSrc, new DialogInterface.OnClickListener() {
            //在我们选择的时候，我们应该做什么事情
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    AndPermission.with(activity).runtime()
                            .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                            .onGranted(list -> onStorageGranted(list))
                            .onDenied(list -> onStorageDenied(list))
                            .start();
                } else if (which == 1) {
                    AndPermission.with(activity).runtime()
                            .permission("android.permission.CAMERA",
                                    "android.permission.WRITE_EXTERNAL_STORAGE",
                                    "android.permission.READ_EXTERNAL_STORAGE")
                            .onGranted(list -> onCameraGranted(list))
                            .onDenied(list -> onCameraDenied(list))
                            .start();
                }
            }

            private void onStorageGranted(List<String> permissions) {
                openGallery();
            }

            private void onStorageDenied(List<String> permissions) {
                Toast.makeText(activity, "缺少读取相片相关权限，请到先开通权限后使用", Toast.LENGTH_LONG).show();
            }

            private void onCameraGranted(List<String> permissions) {
                openCamera();
            }

            private void onCameraDenied(List<String> permissions) {
                Toast.makeText(activity, "缺少拍照相关权限，请到先开通权限后使用", Toast.LENGTH_LONG).show();
            }
        });
        alertDialog.create().show();
    }

    public interface ImageCallback {
        void onImageReady(Bitmap image, String path);
    }
}
