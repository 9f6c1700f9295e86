/*
 * Collects a feedback text and image attachments and sends them to a web service. Each picked
 * image is encoded as base64 JPEG and uploaded at once; on success its returned URL becomes a
 * thumbnail in imageContainer and an entry in attachments under a fresh key from
 * nextAttachmentKey. The same key is the thumbnail's tag and the index handed to the preview
 * screen, so a delete result can remove both the view and the entry. Submitting asks for
 * confirmation, then sends the escaped text plus all attachment URLs as XML wrapped in CDATA.
 */
package com.evdalix.android.hr;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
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

import app.hr.salary.FeedbackAttachment;

import config.AppConfig;

import util.BitmapUtils;
import util.WebServiceClient;
import util.XmlUtils;

import java.util.HashMap;
import java.util.List;

public class FBGiveAdviceActivity extends BaseActivity {
    private EditText contentEdit;
    private LinearLayout imageContainer;
    private ImageView addMoreImage;
    /**
     * Keyed by values taken from nextAttachmentKey; its entries are what buildAttachmentsXml
     * renders.
     */
    private HashMap<Integer, FeedbackAttachment> attachments = new HashMap<>();
    /**
     * Only ever increases, so a key freed by a deletion is never handed out again and thumbnail
     * tags stay unique.
     */
    private int nextAttachmentKey = 0;
    private ImagePathPicker imagePicker;

    private void submitAdvice(String content) {
        // The loading dialog is shown before its message is set; onGetResult hides it again.
        showLoading();
        progressDialog.setMessage(getString(R.string.data_submit));
        final String param = "<![CDATA[<Parameters>" +
                "<Creater>" + AppConfig.userId + "</Creater>" +
                "<Content>" + escapeXml(content) + "</Content>" +
                "<Ctype>1</Ctype>" +
                "<BugTypeId></BugTypeId>" +
                "<BugType></BugType>" +
                buildAttachmentsXml()+
                "</Parameters>]]>";
        HrUtils.ignore("addFBContent-->param-->"+param);
        WebServiceClient.requestFeedback(this, "AddFBHRONLINE", param, new HRCommonResponseCallback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onProgress(int totalBytes, String tag) {

            }

            @Override
            public void onGetResult(String result) {
                dismissSubmitProgress(FBGiveAdviceActivity.this);
                HrUtils.ignore("addFBContent-->result-->"+result);
                String re = XmlUtils.getTagValue(result, "Result");
                // Success is a Result tag of exactly "1": the activity shows a toast and closes;
                // any other value only shows the failure toast and keeps the form.
                if (re.equals("1")) {
                    showToast(getString(R.string.submit_success));
                    finish();
                } else {
                    showToast(getString(R.string.submit_failed));
                }
            }

            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> data, String result) {

            }
        });
    }

    // Escapes characters that would break the XML parameter.
    private static String escapeXml(String text) {
        // "&" must be replaced first, or the "&" in "&lt;" and "&gt;" would be escaped again.
        // "a<b" becomes "a&lt;b".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private void showSubmitDialog() {
        new NoticeAlertDialog(this).build().setMessage(getString(R.string.common_confirm_submit))
                .setPositiveButton(getString(R.string.common_sure), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Text is trimmed, so input of only spaces counts as empty and sends
                        // nothing but the prompt toast.
                        String content = getContentEdit(FBGiveAdviceActivity.this).getText().toString().trim();
                        if (!TextUtils.isEmpty(content)) {
                            submitAdviceContent(FBGiveAdviceActivity.this, content);
                        } else {
                            showToast(getString(R.string.prompt_advice_descr));
                        }

                    }
                })
                .setNegativeButton(getString(R.string.common_cancel), new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    /**
     * Without attachments the result is "<Attachments></Attachments>"; with one whose name is n
     * and URL u it is
     * "<Attachments><Attachment><FNAME>n</FNAME><FURL>u</FURL></Attachment></Attachments>".
     * Entries follow HashMap key order, not necessarily upload order.
     */
    private String buildAttachmentsXml() {
        int size = attachments.size();
        String xml="<Attachments>";
        if (size > 0) {
            for (int i :attachments.keySet()) {
                FeedbackAttachment attachment = attachments.get(i);
                xml+="<Attachment><FNAME>"+attachment.fileName+"</FNAME><FURL>"+attachment.url+"</FURL></Attachment>";
            }
        }
        xml+="</Attachments>";
        return xml;
    }

    private void uploadImage(final String image, final String fileName) {
        showLoading();
        progressDialog.setMessage(getString(R.string.attachment_uploading));
        // image is the base64 text and fileName the generated name; both sit inside CDATA
        // alongside the FeedBack module.
        final String param = "<![CDATA[" +
                "<MODULE>FeedBack</MODULE>" +
                "<CONTENT>" + image + "</CONTENT>" +
                "<NAME>" + fileName + "</NAME>]]>";
        WebServiceClient.requestVote(this, "UploadFile", param, new HRCommonResponseCallback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onProgress(int totalBytes, String tag) {

            }

            @Override
            public void onGetResult(String result) {
                dismissUploadProgress(FBGiveAdviceActivity.this);
                String re = XmlUtils.getTagValue(result, "Result");
                // Only a Result of "1" adds anything; on any other reply the progress is hidden
                // and the picked image is dropped.
                if (re.equals("1")) {
                    // The new file's URL is read from the NewDataSet tag and is used both for the
                    // thumbnail and for the attachment record.
                    final String imageUrl = XmlUtils.getTagValue(result, "NewDataSet");
                    int idx = getImageContainer(FBGiveAdviceActivity.this).getChildCount();
                    View view = View.inflate(FBGiveAdviceActivity.this, R.layout.item_fbimg_add, null);
                    final ImageView imageChild = (ImageView) view.findViewById(R.id.image_fbimge_add);
                    Glide.with(FBGiveAdviceActivity.this).load(imageUrl).into(imageChild);
                    final int position = nextAttachmentKey++;
                    view.setTag(String.valueOf(position));
                    FeedbackAttachment attachment=new FeedbackAttachment();
                    attachment.fileName=fileName;
                    attachment.url=imageUrl;
                    getAttachments(FBGiveAdviceActivity.this).put(position,attachment);
                    // With idx children present the thumbnail goes at idx - 1, just before the
                    // current last child, or first when the container is empty; for example with 2
                    // children it goes at index 1.
                    getImageContainer(FBGiveAdviceActivity.this).addView(view, idx == 0 ? 0 : idx - 1);
                    // idx is the count before the insert, so at 3 the container now holds four
                    // children, the same limit the add-more click checks, and the add-more view is
                    // hidden.
                    if (idx == 3) {
                        getAddMoreImage(FBGiveAdviceActivity.this).setVisibility(View.GONE);
                    }
                    imageChild.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(FBGiveAdviceActivity.this, PicPreviewActivity.class);
                            intent.putExtra("path", imageUrl);
                            // The preview receives the attachment key, which onActivityResult
                            // reads back from resulIndex on a delete result.
                            intent.putExtra("index", position);
                            FBGiveAdviceActivity.this.startActivityForResult(intent, AppConfig.picPreviewRequestCode);
                        }
                    });
                }
            }

            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> data, String result) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A delete result removes the thumbnail tagged with the returned key and its attachment,
        // then shows add-more again; the key defaults to 0 when the extra is missing, and nothing
        // changes unless the container has more than one child. Every other result goes to the
        // image picker.
        if (resultCode == AppConfig.picDeleteResultCode) {
            int indexItem = data.getIntExtra("resulIndex", 0);
            if (imageContainer.getChildCount() > 1) {
                View removeView = imageContainer.findViewWithTag(String.valueOf(indexItem));
                imageContainer.removeView(removeView);
                attachments.remove(indexItem);
                addMoreImage.setVisibility(View.VISIBLE);
            }
        } else {
            imagePicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.ui_fb_give_advice);
        onLoadData();
    }

    @Override
    public void onLoadData() {
        setTitleText(getString(R.string.feedback_give_advice));
        contentEdit = (EditText) findViewById(R.id.edit_fbga_content);
        imageContainer = (LinearLayout) findViewById(R.id.layout_fbgaimg_container);
        addMoreImage = (ImageView) findViewById(R.id.image_fbgaimg_add_more);
        rightButton.setText(getString(R.string.common_submit));
        rightButton.setVisibility(View.VISIBLE);
        imagePicker = ImagePathPicker.newInstance(this, new ImagePathPicker.OnPathPickedListener() {
            @Override
            public void onPathPicked(String path) {
                // The bitmap comes from decodeSampledBitmap with 500 and 600, and is re-encoded as
                // base64 JPEG at quality 90 before upload.
                Bitmap bitmap = ImagePicker.decodeSampledBitmap(path, 500, 600);
                // For "/sdcard/a.png" fileName is "a.png"; a path without "/" gives the whole
                // path, since lastIndexOf returns -1 and substring starts at 0.
                String fileName = path.substring(path.lastIndexOf("/") + 1);
                // The extension keeps its dot, e.g. ".png" from "a.png"; a name without a dot has
                // none.
                int dot = fileName.lastIndexOf(".");
                String format = dot >= 0 ? fileName.substring(dot) : "";
                String image = BitmapUtils.encodeBase64Jpeg(bitmap, 90);
                // The upload name is the advice_descr text, the current time in milliseconds and
                // the original extension, so a ".png" pick becomes that text, the millis and
                // ".png".
                String name = getString(R.string.advice_descr) + System.currentTimeMillis() + format;
                uploadImage(image, name);
            }
        });
        addMoreImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A picker opens only while the container has fewer than four children.
                if (getImageContainer(FBGiveAdviceActivity.this).getChildCount() < 4) {
                    getImagePicker(FBGiveAdviceActivity.this).showPickerDialog();
                }
            }
        });
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSubmit(FBGiveAdviceActivity.this);
            }
        });
    }

    /**
     * Static accessors let the anonymous callbacks and listeners reach private members; each just
     * forwards to the given activity.
     */
    public static void dismissSubmitProgress(FBGiveAdviceActivity activity) {
        activity.hideLoading();
    }

    public static HashMap getAttachments(FBGiveAdviceActivity activity)
    {
        return activity.attachments;
    }

    public static void dismissUploadProgress(FBGiveAdviceActivity activity) {
        activity.hideLoading();
    }

    public static void submitAdviceContent(FBGiveAdviceActivity activity, String content) {
        activity.submitAdvice(content);
    }

    public static EditText getContentEdit(FBGiveAdviceActivity activity) {
        return activity.contentEdit;
    }

    public static void confirmSubmit(FBGiveAdviceActivity activity) {
        activity.showSubmitDialog();
    }

    public static ImagePathPicker getImagePicker(FBGiveAdviceActivity activity) {
        return activity.imagePicker;
    }

    public static LinearLayout getImageContainer(FBGiveAdviceActivity activity) {
        return activity.imageContainer;
    }

    public static ImageView getAddMoreImage(FBGiveAdviceActivity activity) {
        return activity.addMoreImage;
    }

    public static void uploadImageFor(FBGiveAdviceActivity activity, String image, String fileName) {
        activity.uploadImage(image, fileName);
    }
}
