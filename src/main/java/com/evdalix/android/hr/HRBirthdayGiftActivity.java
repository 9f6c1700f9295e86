/*
 * Shows a birthday gift animation with the wishes text passed in by the Intent, and lets the user
 * open the thank-you reply screen. onCreate reads the sender and wishesContent extras before
 * onLoadData runs. onLoadData binds the views, starts the GIF from R.raw.birthday_gift and calls
 * onFinishLoad to fill in the text.
 */
package com.evdalix.android.hr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.widget.GifImageView;

public class HRBirthdayGiftActivity extends BaseActivity {
    private GifImageView gifView;
    private TextView wishesText;
    private Button thankButton;

    private String sender;
    private String wishesContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.ui_hr_birthday_gift);

        sender = getIntent().getStringExtra("sender");
        wishesContent = getIntent().getStringExtra("wishesContent");
        onLoadData();
    }

    @Override
    public void onLoadData() {
        setTitleText(getString(R.string.birthday_wishes_gift_title));
        gifView = (GifImageView) findViewById(R.id.gif_birthday_gift);
        wishesText = (TextView) findViewById(R.id.text_birthday_wishes_content);

        gifView.setGifResource(R.raw.birthday_gift);
        thankButton = (Button) findViewById(R.id.btn_thank_reply_submit);
        thankButton.setOnClickListener(this);

        onFinishLoad();
    }

    @Override
    public void onFinishLoad() {
        wishesText.setText(wishesContent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_thank_reply_submit) {
            Intent intent = new Intent(this, HRBirthdayThankReplyActivity.class);
            // The sender extra is forwarded under the key accountToBeThank, which is the key
            // HRBirthdayThankReplyActivity reads as the account to reply to.
            intent.putExtra("accountToBeThank", sender);
            startActivity(intent);
        }
    }
}
