package com.evdalix.android.hr.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * ImagePicker for pages that want only the path of the picked picture: the same gallery and
 * camera choice, the picture's file path handed to an OnPathPickedListener.
 */
public class ImagePathPicker {
    private final ImagePicker picker;

    private ImagePathPicker(ImagePicker picker) {
        this.picker = picker;
    }

    public static ImagePathPicker newInstance(Activity activity, final OnPathPickedListener listener) {
        return new ImagePathPicker(ImagePicker.newInstance(activity, new ImagePicker.ImageCallback() {
            @Override
            public void onImageReady(Bitmap image, String path) {
                listener.onPathPicked(path);
            }
        }));
    }

    public void showPickerDialog() {
        picker.showPickerDialog();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        picker.onActivityResult(requestCode, resultCode, data);
    }

    public interface OnPathPickedListener {
        void onPathPicked(String path);
    }
}
