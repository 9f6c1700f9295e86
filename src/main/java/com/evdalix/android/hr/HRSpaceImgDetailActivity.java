/*
 * Shows one image full screen and closes on the first touch. When the isHead extra is true, Glide
 * loads the url extra at 200x300 with a default placeholder; otherwise the path extra is decoded
 * from a local file at full size into a separate view.
 */
package com.evdalix.android.hr;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 空间图片详情页
 *
 */
public class HRSpaceImgDetailActivity extends Activity {

    private ImageView headImage, attachImage;
    private boolean isHead;
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("path");
        isHead =  getIntent().getBooleanExtra("isHead",false);
        url = getIntent().getStringExtra("url");
        setContentView(R.layout.ui_hr_space_image_container);
        loadImage(path);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Finishing disables the exit transition, so the screen closes without animation.
        if (this.isFinishing()) {
            overridePendingTransition(0, 0);
        }
    }

    private void loadImage(String path) {
        headImage = (ImageView) this.findViewById(R.id.image_head_space);
        attachImage = (ImageView) this.findViewById(R.id.image_attach_space);
        if (isHead) {
            headImage.setVisibility(View.VISIBLE);
            Glide.with(HRSpaceImgDetailActivity.this)
                    .load(url)
                    .override(200, 300)
                    .placeholder(R.drawable.default_user_image)
                    .into(headImage);
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            attachImage.setVisibility(View.VISIBLE);
            attachImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Any touch-down finishes the activity; the event is still dispatched to the views.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            finish();
        }
        return super.dispatchTouchEvent(event);
    }

}
