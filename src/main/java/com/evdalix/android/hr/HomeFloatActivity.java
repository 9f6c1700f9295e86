/*
 * Shows a floating screen with a center image and a close image. Tapping the center image opens
 * HRH5CommonActivity with the url_yearendinventory string as its "url" extra, and tapping close
 * finishes the screen.
 */
package com.evdalix.android.hr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class HomeFloatActivity extends Activity {

    private ImageView centerImage;
    private ImageView closeImage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_home_float);

        centerImage = findViewById(R.id.image_float_center);
        closeImage = findViewById(R.id.image_float_close);


        centerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeFloatActivity.this, HRH5CommonActivity.class);
                intent.putExtra("url", getString(R.string.url_yearendinventory));
                startActivity(intent);
            }
        });
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * On every call to finish, fade_out is passed as the enter animation, with no exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_out, 0);
    }
}
