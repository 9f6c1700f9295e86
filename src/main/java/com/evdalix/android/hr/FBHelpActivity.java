/*
 * Lets a user write a help request, attach pictures and send both to a web service. Each picked
 * image is Base64-encoded as JPEG and uploaded with UploadFile. The returned URL becomes a
 * thumbnail inserted into imageContainer and an entry in attachments. Both are filed under one
 * slot number, which is also the view's tag. The preview screen can hand a slot back for deletion,
 * which removes the matching view and map entry together. After a confirm dialog, submitting wraps
 * the trimmed text and every remaining attachment into one XML parameter for AddFBHRONLINE, and
 * the screen closes on a Result of 1.
 */
package com.evdalix.android.hr;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.utils.HrUtils;
import com.evdalix.android.hr.utils.ImagePicker;
import com.evdalix.android.hr.utils.ImagePathPicker;
import com.evdalix.android.hr.widget.NoticeAlertDialog;

import java.util.HashMap;
import java.util.List;

import app.hr.salary.FeedbackAttachment;

import config.AppConfig;

import util.BitmapUtils;
import util.WebServiceClient;
import util.XmlUtils;

public class FBHelpActivity extends BaseActivity {

    private EditText contentEditText;
    private LinearLayout imageContainer;
    private ImageView addMoreImage;
    /**
     * Uploaded attachments keyed by slot. Each key also appears, as a string, as the tag of its
     * thumbnail view, and deletion relies on the two staying paired.
     */
    private HashMap<Integer, FeedbackAttachment> attachments = new HashMap<>();
    /**
     * Next slot to hand out. It only grows, so slots freed by deletion are not reused: after
     * uploads 0, 1 and 2 and a delete of 1, the next upload gets 3.
     */
    private int nextSlot = 0;
    private ImagePathPicker imagePicker;

    private void sendFeedback(final String content) {
        showLoading();
        progressDialog.setMessage(getString(R.string.data_submit));

        // A help request sends Ctype 0 with empty bug type elements. The user's text goes through
        // htmlEncode, so characters such as < and & become entities inside Content, and the whole
        // payload sits in a CDATA section.
        String param = "<![CDATA[<Parameters><Creater>" + AppConfig.userId + "</Creater><Content>" + TextUtils.htmlEncode(content) + "</Content><Ctype>" + 0 + "</Ctype>"
                + "<BugTypeId></BugTypeId><BugType></BugType>"
                + buildAttachmentsXml() + "</Parameters>]]>";
        HrUtils.ignore("addFBContent-->param-->" + param);
        WebServiceClient.requestFeedback(this, "AddFBHRONLINE", param, new HRCommonResponseCallback() {
            @Override
            public void onProgress(int index, String url) {

            }

            @Override
            public void onGetResult(String result) {
                hideLoading();
                HrUtils.ignore("addFBContent-->result-->" + result);
                // Only a Result of exactly "1" counts as success and closes the screen. Any other
                // value keeps the text and attachments so the user can try again.
                if (XmlUtils.getTagValue(result, "Result").equals("1")) {
                    showToast(getString(R.string.submit_success));
                    finish();
                } else {
                    showToast(getString(R.string.submit_failed));
                }

            }

            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> entitys, String vpath) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void confirmSubmit() {
        new NoticeAlertDialog(this).build().setMessage(getString(R.string.common_confirm_submit))
                .setPositiveButton(getString(R.string.common_sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Text made only of whitespace trims to empty and is answered with a
                        // prompt instead of being sent.
                        String content = contentEditText.getText().toString().trim();

                        if (!TextUtils.isEmpty(content)) {
                            sendFeedback(content);
                        } else {
                            showToast(getString(R.string.prompt_question_descr));
                        }
                    }
                }).setNegativeButton(getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消，不做任何处理
            }
        }).show();
    }

    /**
     * Builds the Attachments element from every entry in attachments, in HashMap iteration order
     * rather than upload order. With no attachments it returns just the opening and closing tags,
     * so the element is always present in the request.
     */
    private String buildAttachmentsXml() {
        int attachmentCount = attachments.size();
        String xmlls = "<Attachments>";
        if (attachmentCount > 0) {
            for (int key : attachments.keySet()) {
                FeedbackAttachment attachment = attachments.get(key);
                String tempxml = "<Attachment><FNAME>" + attachment.fileName + "</FNAME><FURL>" + attachment.url + "</FURL></Attachment>";
                xmlls += tempxml;
            }
        }

        xmlls += "</Attachments>";
        return xmlls;
    }

    private void uploadPicture(String base64, final String fname) {
        showLoading();

        progressDialog.setMessage(getString(R.string.attachment_uploading));

        // The module name, encoded image and generated file name travel together in one CDATA
        // payload.
        String content = "<![CDATA[<MODULE>FeedBack</MODULE><CONTENT>" + base64 + "</CONTENT><NAME>" + fname + "</NAME>]]>";

        WebServiceClient.requestVote(this, "UploadFile", content, new HRCommonResponseCallback() {
            @Override
            public void onProgress(int index, String url) {

            }

            @Override
            public void onGetResult(String result) {

                HrUtils.ignore("UploadFile-->" + result);
                hideLoading();
                // On a Result other than "1", only the loading indicator is cleared, and no
                // thumbnail or attachment is added.
                if (XmlUtils.getTagValue(result, "Result").equals("1")) {
                    final String url = XmlUtils.getTagValue(result, "NewDataSet");

                    int existImageCount = imageContainer.getChildCount();
                    View view = View.inflate(FBHelpActivity.this, R.layout.item_fbimg_add, null);
                    final ImageView imageView = (ImageView) view.findViewById(R.id.image_fbimge_add);
                    Glide.with(FBHelpActivity.this).load(url).into(imageView);
                    // The new thumbnail goes just before the current last child, so that child
                    // stays last. Child counts 0, 1, 2, 3 give positions 0, 0, 1, 2.
                    final int index = existImageCount == 0 ? 0 : (existImageCount - 1);
                    // The slot is taken before the view is tagged and the map is filled. Tag, map
                    // key and the index extra sent to the preview therefore all carry the same
                    // number.
                    final int slot = nextSlot++;
                    view.setTag(String.valueOf(slot));
                    FeedbackAttachment attachment = new FeedbackAttachment();
                    attachment.fileName = fname;
                    attachment.url = url;
                    attachments.put(slot, attachment);
                    imageContainer.addView(view, index);

                    // existImageCount is the count before this add. A value of 3 here means the
                    // container now holds 4 children, the count at which the add click also stops
                    // opening the picker.
                    if (existImageCount == 3) {
                        addMoreImage.setVisibility(View.GONE);
                    }

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The preview gets the remote URL and the slot. A delete result has to
                            // come back with that slot for onActivityResult to find the view by
                            // its tag.
                            Intent intent = new Intent(FBHelpActivity.this, PicPreviewActivity.class);
                            intent.putExtra("path", url);
                            intent.putExtra("index", slot);
                            startActivityForResult(intent, AppConfig.picPreviewRequestCode);
                        }
                    });
                }
            }

            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> entitys, String vpath) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a delete result is handled here. Every other result code goes to imagePicker, so
        // picker results reach onPathPicked.
        if (resultCode == AppConfig.picDeleteResultCode) {// 删除图片
            int resulIndex = data.getIntExtra("resulIndex", 0);
            int existImageCount = imageContainer.getChildCount();
            if (existImageCount > 1) {
                // The slot is matched as a string because thumbnails are tagged with
                // String.valueOf(slot). View and map entry are removed with the same key, and the
                // add image is shown again since the count has dropped below the limit. Nothing is
                // removed while the container holds one child or fewer.
                View removeChild = imageContainer.findViewWithTag(String.valueOf(resulIndex));
                imageContainer.removeView(removeChild);
                attachments.remove(resulIndex);
                addMoreImage.setVisibility(View.VISIBLE);
            }

        } else {
            imagePicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before onLoadData, which looks up its views.
        inflateContent(R.layout.ui_fb_help);
        onLoadData();
    }

    @Override
    public void onLoadData() {
        setTitleText(getString(R.string.feedback_help));

        contentEditText = (EditText) findViewById(R.id.edit_fbh_content);
        imageContainer = (LinearLayout) findViewById(R.id.layout_fbhimg_container);
        addMoreImage = (ImageView) findViewById(R.id.image_fbhimg_add_more);
        rightButton.setText(getString(R.string.common_submit));
        rightButton.setVisibility(View.VISIBLE);

        imagePicker = ImagePathPicker.newInstance(this, new ImagePathPicker.OnPathPickedListener() {
            @Override
            public void onPathPicked(String path) {
                // The picked file is decoded through decodeSampledBitmap with 500 and 600 as
                // bounds before it is encoded.
                Bitmap bitmap = ImagePicker.decodeSampledBitmap(path, 500, 600);

                // The extension comes from the last dot of the file's own name. "/sdcard/a.b.png"
                // gives "a.b.png" and ".png", and a name with no dot gives an empty extension. The
                // pixels are encoded as JPEG at quality 90 whatever the extension.
                String filename = path.substring(path.lastIndexOf("/") + 1);
                int dot = filename.lastIndexOf(".");
                String extention = dot >= 0 ? filename.substring(dot) : "";
                String base64 = BitmapUtils.encodeBase64Jpeg(bitmap, 90);
                // The upload name is a localized prefix plus the current time in milliseconds plus
                // that extension, so picks made in different milliseconds get distinct names.
                String fname = getString(R.string.question_descr) + System.currentTimeMillis() + extention;
                uploadPicture(base64, fname);
            }
        });

        addMoreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int childCount = imageContainer.getChildCount();
                if (childCount < 4) {// 容器内子视图不足4个时才允许继续添加
                    imagePicker.showPickerDialog();
                }
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmSubmit();
            }
        });
    }

}
