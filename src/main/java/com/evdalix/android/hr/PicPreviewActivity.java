/*
 * Shows one image, given by the "path" extra, in a zoomable photo view with a title bar that a tap
 * on the photo hides or shows again. Unless the "isPreview" extra is true, a delete action asks
 * for confirmation. On confirmation it returns the delete result code together with the attachment
 * index it was given, and closes the screen.
 */
package com.evdalix.android.hr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.evdalix.android.hr.widget.NoticeAlertDialog;

import config.AppConfig;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PicPreviewActivity extends AppCompatActivity {

    private String path = "";

    private PhotoView photoView;
    private TextView cancelText;
    private TextView deleteText;
    private RelativeLayout titleLayout;

    /**
     * Tracks the title bar's visibility so that each photo tap flips it; the bar starts out
     * visible.
     */
    private boolean titleShown = true;

    private boolean isPreview;

    // 附件页面上 的 附件item 的下标
    private int index = 0;

    /**
     * Requires path and isPreview to be set already, which is why onCreate reads the extras before
     * calling this.
     */
    private void initViews() {
        photoView = (PhotoView) findViewById(R.id.photo_pic_preview);
        cancelText = (TextView) findViewById(R.id.text_pic_preview_cancel);
        deleteText = (TextView) findViewById(R.id.text_pic_preview_delete);
        titleLayout = (RelativeLayout) findViewById(R.id.layout_pic_preview_title);

        // Preview mode hides the delete action, so the screen can then only be closed.
        deleteText.setVisibility(isPreview ? View.GONE : View.VISIBLE);

        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (titleShown) {
                    titleShown = false;
                    titleLayout.setVisibility(View.GONE);
                } else {
                    titleShown = true;
                    titleLayout.setVisibility(View.VISIBLE);
                }
            }

            public void onOutsidePhotoTap() {

            }
        });
        Glide.with(PicPreviewActivity.this).load(path).into(photoView);

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new NoticeAlertDialog(PicPreviewActivity.this).build().setTitle(getString(R.string.common_prompt)).setMessage(getString(R.string.del_attachment_msg)).setPositiveButton(getString(R.string.common_sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Returns the index received in the intent under the key "resulIndex", so
                        // that the caller can remove the attachment at that position.
                        setResult(AppConfig.deleteResultCode, new Intent().putExtra("resulIndex", index));
                        finish();
                    }
                }).setNegativeButton(getString(R.string.common_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
            }
        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_pic_preview);
        // The extras are read before initViews, which uses them for the delete button's visibility
        // and the image source; a missing index defaults to 0.
        path = getIntent().getStringExtra("path");
        index = getIntent().getIntExtra("index", 0);
        isPreview = getIntent().getBooleanExtra("isPreview", false);
        initViews();
    }
}
