/*
 * Collects a problem report made of a chosen problem type, a description and several pictures, and
 * submits it to a web service. Tapping the type field fetches the type list with GetBugType and
 * shows it as a dialog. The chosen label goes into the field's text and its KEY into the field's
 * tag. Pictures are encoded and sent with UploadFile, and each returned URL becomes a thumbnail
 * and an attachments entry sharing one slot number. A delete result from the preview uses that
 * slot to remove both. Submitting checks type and description, then sends them with the type key
 * and all attachments as one XML parameter to AddFBHRONLINE.
 */
package com.evdalix.android.hr;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.javabean.ws.FBPTypeEntity;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetFBPTypeResponse;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.utils.HrUtils;
import com.evdalix.android.hr.utils.ImagePicker;
import com.evdalix.android.hr.utils.ImagePathPicker;
import com.evdalix.android.hr.widget.NoticeAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.hr.salary.FeedbackAttachment;

import config.AppConfig;

import util.BitmapUtils;
import util.WebServiceClient;
import util.XmlUtils;

public class FBReportProblemActivity extends BaseActivity {
    private TextView typeText;
    private EditText descEditText;
    private LinearLayout imageContainer;
    private ImageView addMoreImage;
    /**
     * Uploaded attachments keyed by slot. Each key, as a string, is also the tag of its thumbnail,
     * and deletion removes both by that number. Keys freed by deletion are reused by later
     * uploads.
     */
    private HashMap<Integer, FeedbackAttachment> attachments = new HashMap<>();
    private ImagePathPicker imagePicker;

    private void sendReport(String content) {
        showLoading();
        progressDialog.setMessage(getString(R.string.data_submit));
        // The tag holds the KEY set when a type was picked from the list, and the text holds that
        // type's label.
        String typeId = typeText.getTag().toString().trim();
        String typeVal = typeText.getText().toString().trim();

        // Ctype 2 marks a problem report, which carries the type id and label. The description
        // goes through htmlEncode so markup characters become entities inside Content, and the
        // whole payload sits in CDATA.
        String param = "<![CDATA[<Parameters><Creater>" + AppConfig.userId + "</Creater><Content>" + TextUtils.htmlEncode(content) + "</Content><Ctype>" + 2 + "</Ctype>"
                + "<BugTypeId>" + (typeId == null ? "" : typeId) + "</BugTypeId><BugType>" + typeVal + "</BugType>"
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
                // Exactly "1" means success and closes the screen. Any other Result leaves the
                // form as it is for another try.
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

    private void showSubmitConfirm() {
        new NoticeAlertDialog(this).build().setMessage(getString(R.string.common_confirm_submit))
                .setPositiveButton(getString(R.string.common_sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String problem = descEditText.getText().toString().trim();
                        String typeTxt = typeText.getText().toString().trim();

                        // The type is checked before the description, so with both empty only the
                        // type prompt appears. Both values are trimmed, so whitespace alone counts
                        // as empty.
                        if (typeTxt.isEmpty()) {
                            showToast(getString(R.string.hint_select_type));
                        } else if (problem.isEmpty()) {
                            showToast(getString(R.string.prompt_problem_descr));
                        } else {
                            sendReport(descEditText.getText().toString().trim());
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
     * Concatenates one Attachment element per map entry in HashMap iteration order, not upload
     * order. With an empty map the result is just the opening and closing Attachments tags.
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

    /**
     * Sends GetBugType with an empty parameter. The loading indicator shown here is cleared in
     * parseProblemTypes, not in this callback.
     */
    private void requestProblemTypes() {
        showLoading();

        WebServiceClient.requestFeedback(this, "GetBugType", "", new HRCommonResponseCallback() {
            @Override
            public void onProgress(int index, String url) {

            }

            @Override
            public void onGetResult(String result) {
                HrUtils.ignore("getProblemType-->result-->" + result);
                // Any exception from parsing is caught and printed, so a reply that cannot be read
                // shows no list instead of escaping the callback.
                try {
                    parseProblemTypes(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> entitys, String vpath) {

            }
        });
    }

    private void parseProblemTypes(String result) throws Exception {
        // Loading is hidden first so the indicator is cleared even when Result is not "1" or the
        // parse below throws.
        hideLoading();
        if (XmlUtils.getTagValue(result, "Result").equalsIgnoreCase("1")) {
            // The type list is read from the NewDataSet part of the reply. If the list is null,
            // nothing is shown.
            ArrayList<FBPTypeEntity> types = WebServiceClient.parseTagXml(GetFBPTypeResponse.class, result, "NewDataSet").entityList;
            if (types != null)
                showProblemTypeList(types);
        }
    }

    private void showProblemTypeList(final ArrayList<FBPTypeEntity> types) {


        // An empty list opens no dialog and leaves any earlier selection in place.
        if (types.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            // items is filled in the same order as types, so the tapped position which indexes
            // both the label and the matching KEY.
            final CharSequence[] items = new CharSequence[types.size()];
            for (int i = 0; i < types.size(); i++) {
                items[i] = types.get(i).VALUE;
            }

            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    typeText.setText(items[which]);
                    typeText.setTag(types.get(which).KEY);
                }
            });

            builder.create().show();
        }
    }

    private void uploadFile(String base64, final String fname) {
        showLoading();

        progressDialog.setMessage(getString(R.string.attachment_uploading));

        String content = "<![CDATA[<MODULE>FeedBack</MODULE><CONTENT>" + base64 + "</CONTENT><NAME>" + fname + "</NAME>]]>";

        WebServiceClient.requestVote(this, "UploadFile", content, new HRCommonResponseCallback() {
            @Override
            public void onProgress(int index, String url) {

            }

            @Override
            public void onGetResult(String result) {
                hideLoading();

                // On a Result other than "1", only loading is cleared and nothing is added.
                if (XmlUtils.getTagValue(result, "Result").equals("1")) {
                    final String url = XmlUtils.getTagValue(result, "NewDataSet");

                    int existImageCount = imageContainer.getChildCount();
                    View view = View.inflate(FBReportProblemActivity.this, R.layout.item_fbimg_add, null);
                    final ImageView imageView = (ImageView) view.findViewById(R.id.image_fbimge_add);
                    Glide.with(FBReportProblemActivity.this).load(url).into(imageView);
                    // The new thumbnail goes just before the current last child, so that child
                    // stays last. Child counts 0, 1, 2, 3 give positions 0, 0, 1, 2.
                    final int index = existImageCount == 0 ? 0 : (existImageCount - 1);
                    // The slot is the lowest key not held by a current attachment.
                    int freeSlot = 0;
                    // With keys 0, 1 and 2 and slot 1 deleted, the loop stops at 1, so the new
                    // picture takes the freed slot and its tag becomes "1". With an empty map it
                    // stops at 0.
                    while (attachments.containsKey(freeSlot)) {
                        freeSlot++;
                    }
                    final int slot = freeSlot;
                    // Tag, map key and the index extra given to the preview all use this slot.
                    // That shared number is what lets a delete result find the right view and
                    // entry.
                    view.setTag(String.valueOf(slot));
                    FeedbackAttachment attachment = new FeedbackAttachment();
                    attachment.url = url;
                    attachment.fileName = fname;
                    attachments.put(slot, attachment);
                    imageContainer.addView(view, index);

                    // The count was taken before this add, so 3 means the container now has 4
                    // children. That is the point at which the add click also refuses to open the
                    // picker, so the add image is hidden.
                    if (existImageCount == 3) {
                        addMoreImage.setVisibility(View.GONE);
                    }

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The preview receives the remote URL and the slot. A delete result
                            // must return that slot under resulIndex for the removal below to
                            // match.
                            Intent intent = new Intent(FBReportProblemActivity.this, PicPreviewActivity.class);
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
        // Only the delete result code is handled here. Every other result is passed to imagePicker
        // so picker results reach onPathPicked.
        if (resultCode == AppConfig.picDeleteResultCode) {// 删除图片
            int resulIndex = data.getIntExtra("resulIndex", 0);
            int existImageCount = imageContainer.getChildCount();
            if (existImageCount > 1) {
                // The returned slot is turned into the same string form used for tags. View and
                // attachment are dropped together, and the add image becomes visible again. With
                // one child or fewer in the container nothing is removed.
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
        // The layout has to be inflated before onLoadData looks up its views.
        inflateContent(R.layout.ui_fb_report_problem);
        onLoadData();
    }

    @Override
    public void onLoadData() {

        setTitleText(getString(R.string.feedback_report_problem));

        typeText = (TextView) findViewById(R.id.text_fbrp_type);
        descEditText = (EditText) findViewById(R.id.edit_fbrp_content);
        imageContainer = (LinearLayout) findViewById(R.id.layout_fbrpimg_container);
        addMoreImage = (ImageView) findViewById(R.id.image_fbrpimg_add_more);
        rightButton.setText(getString(R.string.common_submit));
        rightButton.setVisibility(View.VISIBLE);

        imagePicker = ImagePathPicker.newInstance(this, new ImagePathPicker.OnPathPickedListener() {
            @Override
            public void onPathPicked(String path) {

                // The picked file is decoded through decodeSampledBitmap with 500 and 600 as
                // bounds before being encoded.
                Bitmap bitmap = ImagePicker.decodeSampledBitmap(path, 500, 600);

                // "/storage/x/photo.jpeg" gives the name "photo.jpeg" and the extension ".jpeg",
                // and a name without a dot gives an empty extension. The bitmap itself is always
                // encoded as JPEG at quality 90.
                String filename = path.substring(path.lastIndexOf("/") + 1);
                int dot = filename.lastIndexOf(".");
                String extention = dot < 0 ? "" : filename.substring(dot);
                String base64 = BitmapUtils.encodeBase64Jpeg(bitmap, 90);
                // The upload name joins a localized prefix, the current time in milliseconds and
                // the extension, so picks made in different milliseconds get different names.
                String fname = getString(R.string.problem_descr) + System.currentTimeMillis() + extention;
                uploadFile(base64, fname);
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

        // Every tap requests the type list again rather than reusing an earlier reply.
        typeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestProblemTypes();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSubmitConfirm();
            }
        });
    }

}
