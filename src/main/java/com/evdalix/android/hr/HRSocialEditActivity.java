/*
 * Edits or deletes one existing social-relation record, or shows it read-only when the launching
 * intent sets the preview flag. The record arrives as a serialized extra and onFinishLoad fills
 * the form from it. confirmEdit then builds an XML parameter string from the edits and up to two
 * uploaded proof images. After a confirmation dialog, sendEditRequest posts that string to the
 * EditSocialRelationship service and finishes with a refresh result on success. Attachments sit in
 * a map from small integer keys to server paths, and the same key serves as the view tag and as
 * the index given to the preview screen, so a delete result can remove both.
 */
package com.evdalix.android.hr;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdalix.android.hr.adapter.RelationIdentifyAdapter;
import com.evdalix.android.hr.application.HRApplication;
import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.javabean.ws.EmpSocietyEntity;
import com.evdalix.android.hr.javabean.ws.RelationIdentifyEntity;
import com.evdalix.android.hr.javabean.ws.RelationTypesEntity;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetRelationIdentifyResponse;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.utils.ImagePicker;
import com.evdalix.android.hr.utils.ImagePathPicker;
import com.evdalix.android.hr.widget.NoticeAlertDialog;
import com.evdalix.android.phone.framework.net.NetClient;

import config.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import util.ActivityTransitions;
import util.BitmapUtils;
import util.LoginConfig;
import util.PrefUtils;
import util.WebServiceClient;
import util.XmlUtils;

/**
 * 社会关系编辑
 *
 */
public class HRSocialEditActivity extends BaseActivity {

    /**
     * Set once in onCreate from the intent and read by every later step; its iSocietyRelationID
     * tells the service which record is changed.
     */
    private EmpSocietyEntity socialEntity; // 社会关系实体对象
    private TextView nameText; // 姓名
    private TextView immediateText; // 直系亲属
    private EditText phoneEdit; // 电话
    private EditText addressEdit; // 住址
    private TextView typeText; // 证件类型
    private EditText typeEdit; // 证件类型对应值
    private EditText companyEdit; // 工作单位
    private EditText postEdit; // 岗位
    private LinearLayout attachmentContainer; // 附件选择模块
    private LinearLayout imageContainer; // 图片容器
    private ImageView addMoreImage; // 向容器中添加图片
    private TextView relationText; // 关系选择控件
    private TextView attachmentLinkText; // 承诺保证书模板链接
    private TextView promptText; // 提示文字
    private Button submitButton; // 提交按钮
    private CheckBox deceasedCheck; // 是否已逝
    private LinearLayout socialOeLayout; // 预览时隐藏的社会关系布局

    private ImagePathPicker imagePicker; //选择图片
    /**
     * Maps the key assigned in addAttachmentView to the server path of that image; keys are reused
     * from the smallest free number, so after deletions they need not be contiguous.
     */
    private HashMap<Integer, String> attachmentPaths = new HashMap<>(); // 支持多张附件上传记录
    /**
     * Filled from attachmentPaths only when the submit button is pressed, and sent in every
     * request, deletes included.
     */
    private String filePath1 = "", fileName1 = "", filePath2 = "", fileName2 = ""; // 成功上传图片返回的路径及文件名
    /**
     * Starts from the record's HNA_DEP_STATUS and afterwards follows the checkbox, "D" when
     * checked and "A" when unchecked; confirmEdit checks required fields only when it equals "A".
     */
    private String status; // 已逝/不存在的标识
    private boolean isLinealRelation; // 是否是直系亲属
    private boolean isPreview; // 预览标识
    private List<RelationTypesEntity> relationTypes = new ArrayList<>(); // 关系类型
    private List<RelationTypesEntity> filteredRelationTypes = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.ui_social_edit);
        // The extra must be present, because the next line reads its status without a null check.
        socialEntity = (EmpSocietyEntity) getIntent().getSerializableExtra("socialEntity");
        status = socialEntity.HNA_DEP_STATUS;
        onLoadData();
    }

    @Override
    public void onLoadData() {
        isPreview = getIntent().getBooleanExtra("isPreview", false);
        setTitleText(getString(isPreview ? R.string.me_edit_social_relation_title : R.string.me_edit_social_relation_edit_title));
        nameText = (TextView) findViewById(R.id.text_sredit_name);
        immediateText = (TextView) findViewById(R.id.text_sredit_immediate);
        phoneEdit = (EditText) findViewById(R.id.edit_sredit_phone);
        addressEdit = (EditText) findViewById(R.id.edit_sredit_address);
        typeText = (TextView) findViewById(R.id.text_sredit_type);
        typeEdit = (EditText) findViewById(R.id.edit_sredit_type);
        attachmentContainer = (LinearLayout) findViewById(R.id.layout_sredit_attachment_container);
        imageContainer = (LinearLayout) findViewById(R.id.layout_sredit_container);
        addMoreImage = (ImageView) findViewById(R.id.image_sredit_add_more);
        relationText = (TextView) findViewById(R.id.text_sredit_relation);
        submitButton = (Button) findViewById(R.id.btn_sredit_submit);
        companyEdit = (EditText) findViewById(R.id.edit_sredit_company);
        postEdit = (EditText) findViewById(R.id.edit_sredit_post);
        attachmentLinkText = (TextView) findViewById(R.id.text_sredit_attachment_link);
        promptText = (TextView) findViewById(R.id.text_sredit_prompt);
        deceasedCheck = (CheckBox) findViewById(R.id.check_sredit_deceased);
        socialOeLayout = (LinearLayout) findViewById(R.id.layout_social_oe);
        // Only an incoming "D" pre-checks the box; because this runs before the listener is
        // attached, status keeps its incoming value, even null, until the user toggles the box.
        if (status != null && status.equals("D")) {
            deceasedCheck.setChecked(true);
        }
        deceasedCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    status = "D";
                } else {
                    status = "A";
                }
            }
        });
        // In preview mode every input is disabled, and the delete icon, submit button, add-image
        // button, prompt and extra relation block are removed; the template link uses INVISIBLE,
        // so it keeps its space.
        rightImage.setVisibility(isPreview ? View.GONE : View.VISIBLE);
        phoneEdit.setEnabled(!isPreview);
        addressEdit.setEnabled(!isPreview);
        typeEdit.setEnabled(!isPreview);
        relationText.setEnabled(!isPreview);
        typeText.setEnabled(!isPreview);
        companyEdit.setEnabled(!isPreview);
        postEdit.setEnabled(!isPreview);
        submitButton.setVisibility(isPreview ? View.GONE : View.VISIBLE);
        attachmentLinkText.setVisibility(isPreview ? View.INVISIBLE : View.VISIBLE);
        addMoreImage.setVisibility(isPreview ? View.GONE : View.VISIBLE);
        promptText.setVisibility(isPreview ? View.GONE : View.VISIBLE);
        deceasedCheck.setEnabled(!isPreview);
        socialOeLayout.setVisibility(isPreview ? View.GONE : View.VISIBLE);
        rightImage.setImageResource(R.drawable.ic_me_edit_delete);
        // The title-bar icon deletes the record: operation "D" skips field validation in
        // confirmEdit but still asks for confirmation.
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmEdit("D");
            }
        });
        submitButton.setOnClickListener(this);
        addMoreImage.setOnClickListener(this);
        typeText.setOnClickListener(this);
        attachmentLinkText.setOnClickListener(this);
        // Each picked file is downsampled to about 500x600, re-encoded as Base64 JPEG at quality
        // 90 and uploaded at once; the path the server returns, not the local one, becomes the
        // attachment.
        imagePicker = ImagePathPicker.newInstance(HRSocialEditActivity.this, new ImagePathPicker.OnPathPickedListener() {
            @Override
            public void onPathPicked(String path) {
                Bitmap bitmap = ImagePicker.decodeSampledBitmap(path, 500, 600);
                // Example: "/sdcard/DCIM/a.b.png" gives the name "a.b.png" and suffix ".png", so
                // the upload name is the fixed prefix, the current millisecond time and ".png"; a
                // name without a dot gets no suffix.
                String imageName = path.substring(path.lastIndexOf("/") + 1);
                int dotIndex = imageName.lastIndexOf(".");
                String suffix = dotIndex >= 0 ? imageName.substring(dotIndex) : "";
                String encodeResult = BitmapUtils.encodeBase64Jpeg(bitmap, 90);
                String fileName = "社会关系证明材料" + System.currentTimeMillis() + suffix;
                uploadAttachment(encodeResult, fileName);
            }
        });
        onFinishLoad();
    }

    @Override
    public void onFinishLoad() {
        if (socialEntity != null) {
            /** 直系亲属 */
            String immediateRelation = socialEntity.IsLinealRelation;
            // Only the value "Y" counts as lineal; the attachment section is shown just in that
            // case, and the flag is sent back as Y or N.
            if (immediateRelation != null && immediateRelation.equals("Y")) {
                attachmentContainer.setVisibility(View.VISIBLE);
                isLinealRelation = true;
                immediateText.setText("是");
            } else {
                immediateText.setText("否");
                attachmentContainer.setVisibility(View.GONE);
                isLinealRelation = false;
            }
            nameText.setText(socialEntity.vcName);
            phoneEdit.setText(socialEntity.vcContactPhone);
            addressEdit.setText(socialEntity.vcPostLocation);
            /** 证件类型 */
            typeText.setText(socialEntity.vcCarTypeDescr);
            // The text shows the description while the tag holds the code that confirmEdit sends;
            // the relation field below uses the same split.
            typeText.setTag(socialEntity.vcCarType);
            typeEdit.setText(socialEntity.vcNATIONAL_ID);
            /** 关系类型 */
            relationText.setText(socialEntity.vcRelation);
            relationText.setTag(socialEntity.vcRelationValue);
            companyEdit.setText(socialEntity.vcCompanyName);
            postEdit.setText(socialEntity.vcDuty);
            /** 社会关系佐证材料 */
            attachmentPaths.clear();
            String path1 = socialEntity.DEP_FILEPATH_1;
            if (path1 != null && !TextUtils.isEmpty(path1)) {
                addAttachmentView(socialEntity.DEP_FILEPATH_1);
            }
            String path2 = socialEntity.DEP_FILEPATH_2;
            if (path2 != null && !TextUtils.isEmpty(path2)) {
                addAttachmentView(socialEntity.DEP_FILEPATH_2);
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_sredit_submit: {
                // Copies the map into the two path and name pairs: with two entries keys 0 and 1
                // are read, with one entry key 0 is tried before key 1, and with none the pairs
                // keep their earlier values. The name is the text after the last "=", so
                // "x?f=proof.jpg" gives "proof.jpg", while a path without "=" gives the whole path
                // because lastIndexOf returns -1.
                if (attachmentPaths.size() > 0) {
                    if (attachmentPaths.size() > 1) {
                        filePath1 = attachmentPaths.get(0);
                        fileName1 = filePath1.substring(filePath1.lastIndexOf("=") + 1, filePath1.length());
                        filePath2 = attachmentPaths.get(1);
                        fileName2 = filePath2.substring(filePath2.lastIndexOf("=") + 1, filePath2.length());
                    } else {
                        if (attachmentPaths.get(0) != null) {
                            filePath1 = attachmentPaths.get(0);
                        } else {
                            filePath1 = attachmentPaths.get(1);
                        }
                        fileName1 = filePath1.substring(filePath1.lastIndexOf("=") + 1, filePath1.length());
                        filePath2 = "";
                        fileName2 = "";
                    }
                    confirmEdit("M");
                } else {
                    confirmEdit("M");
                }
            }
            break;
            case R.id.text_sredit_type: {
                // The certificate-type choices are fetched from the server on every tap;
                // showRelationPicker applies the chosen item.
                loadRelationTypes();
            }
            break;
            case R.id.image_sredit_add_more: {
                // The picker is offered only while the image container holds fewer than three
                // children.
                if (imageContainer.getChildCount() < 3) {
                    imagePicker.showPickerDialog();
                }
            }
            break;
            case R.id.text_sredit_attachment_link: {
                // Opens the guarantee template page in HRShowBannerContentActivity, using a URL
                // kept in string resources.
                Intent intent = new Intent();
                intent.setClass(HRSocialEditActivity.this, HRShowBannerContentActivity.class);
                intent.putExtra("rdUrl", getString(R.string.url_sredit_attachment_link));
                intent.putExtra("title", "承诺保证书模板");
                startActivity(intent);
            }
            break;
        }
    }

    /**
     * 确认编辑
     *
     */
    private void confirmEdit(final String operation) {
        // Every field is trimmed; the tags hold the codes chosen for relation and certificate type
        // and become empty strings when unset.
        String name = nameText.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String relation = relationText.getText().toString().trim();
        String address = addressEdit.getText().toString().trim();
        String type = typeEdit.getText().toString().trim();
        String company = companyEdit.getText().toString().trim();
        String post = postEdit.getText().toString().trim();
        String relationTag = relationText.getTag() != null ? relationText.getTag().toString() : "";
        String typeTag = typeText.getTag() != null ? typeText.getTag().toString() : "";

        if (socialEntity != null) {
            // Validation applies only to modification. Phone, ID number, company and post are
            // required only when status is exactly "A", so a null status skips them; separately,
            // an entered ID number needs a selected certificate-type code.
            if (operation.equals("M")) {
                if ("A".equals(status)) {
                    if (TextUtils.isEmpty(phone)) {
                        showToast(getString(R.string.sradd_phone_empty));
                        return;
                    }
                    if (TextUtils.isEmpty(type)) {
                        showToast(getString(R.string.sradd_idNumber_empty));
                        return;
                    }
                    if (TextUtils.isEmpty(company)) {
                        showToast(getString(R.string.sradd_companyName_empty));
                        return;
                    }
                    if (TextUtils.isEmpty(post)) {
                        showToast(getString(R.string.sradd_post_empty));
                        return;
                    }
                }
                if (!TextUtils.isEmpty(type)) {
                    if (TextUtils.isEmpty(typeTag)) {
                        showToast(getString(R.string.select_certificate_type));
                        return;
                    }
                }
            }
            // Free-text values are HTML-escaped before being put between tags; vcDEPENDENT_BENEF
            // carries the record's iSocietyRelationID and vcOPERATION the operation code.
            String xml = "<paraInfos><paraInfo>" + "<EmployeeID>" + AppConfig.employeeId + "</EmployeeID>"
                    + "<vcAccount>" + UserSession.getInstance().getAccount() + "</vcAccount>"
                    + "<InvokeAccount>" + UserSession.getInstance().getAccount() + "</InvokeAccount>"
                    + "<Source>Android</Source>"
                    + "<DEP_FILEPATH_1>" + filePath1 + "</DEP_FILEPATH_1>"
                    + "<DEP_FILENAME_1>" + fileName1 + "</DEP_FILENAME_1>"
                    + "<DEP_FILEPATH_2>" + filePath2 + "</DEP_FILEPATH_2>"
                    + "<DEP_FILENAME_2>" + fileName2 + "</DEP_FILENAME_2>"
                    + "<IsLinealRelation>" + (isLinealRelation ? "Y" : "N") + "</IsLinealRelation>"
                    + "<vcCompanyName>" + TextUtils.htmlEncode(company) + "</vcCompanyName>"
                    + "<vcEOLDNAME>" + TextUtils.htmlEncode(String.valueOf(socialEntity.vcName)) + "</vcEOLDNAME>"
                    + "<vcPostLocation>" + TextUtils.htmlEncode(address) + "</vcPostLocation>"
                    + "<vcDEPENDENT_BENEF>" + socialEntity.iSocietyRelationID +  "</vcDEPENDENT_BENEF>"
                    + "<vcERELATIONSHIP>" + relationTag + "</vcERELATIONSHIP>"
                    + "<vcCarType>" + typeTag + "</vcCarType>"
                    + "<vcOPERATION>" + operation + "</vcOPERATION>"
                    + "<vcENAME>" + TextUtils.htmlEncode(name) + "</vcENAME>"
                    + "<vcNid>" + TextUtils.htmlEncode(type) + "</vcNid>"
                    + "<vcEPhone>" + TextUtils.htmlEncode(phone) + "</vcEPhone>"
                    + "<HNA_DEP_STATUS>" + status + "</HNA_DEP_STATUS>"
                    + "<vcDuty>" + TextUtils.htmlEncode(post) + "</vcDuty></paraInfo></paraInfos>";
            // The request is sent only from the positive button; cancelling leaves the form
            // untouched.
            String tips = operation.equals("D") ? getString(R.string.me_social_confirm_delete) : getString(R.string.me_social_confirm_modify);
            new NoticeAlertDialog(HRSocialEditActivity.this)
                    .build()
                    .setMessage(tips)
                    .setPositiveButton(getString(R.string.common_sure), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            sendEditRequest(xml, operation);
                        }
                    })
                    .setNegativeButton(getString(R.string.common_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    })
                    .show();
        }
    }

    /**
     * 发送编辑请求
     * @param xml xml字符串
     */
    private void sendEditRequest(String xml, final String operation) {
        // showLoading must run before the progress dialog's message is set; the message depends on
        // the operation.
        showLoading();
        if (operation.equals("M")) {
            progressDialog.setMessage(getString(R.string.data_modify));
        } else {
            progressDialog.setMessage(getString(R.string.data_del));
        }
        NetClient.invokeService(HRSocialEditActivity.this,
                "EditSocialRelationship", xml,
                new NetClient.ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        hideLoading();
                        // Result "1" sets REQUEST_REFRESH before finishing so the caller can
                        // reload; "-999" leads to the logout dialog with ErrorMsg, and any other
                        // code is shown from ErrorInfo.
                        String value = XmlUtils.getValue(result, "Result");
                        if (value.equals("1")) {
                            showToast(operation.equals("M") ? getString(R.string.me_social_edit_modify_success) : getString(R.string.common_delete_success));
                            setResult(AppConfig.REQUEST_REFRESH);
                            ActivityTransitions.finishWithSlideOut(HRSocialEditActivity.this);
                        } else if (value.equals("-999")) { // 未登录或登录过期
                            String errorMsg = XmlUtils.getValue(result, "ErrorMsg");
                            showLogoutDialog(errorMsg);
                        } else {
                            String msg = XmlUtils.getValue(result, "ErrorInfo");
                            showToast(msg);
                        }
                    }

                    @Override
                    public void onFailure(String reason, String cause, String detail) {
                        // A transport failure only dismisses the loading dialog; no message is
                        // shown and the screen stays open.
                        hideLoading();
                    }
                });
    }

    /**
     * 上传图片
     */
    private void uploadAttachment(String content, String name) {
        showLoading();
        progressDialog.setMessage(getString(R.string.attachment_uploading));
        // The module name, Base64 content and file name are wrapped in one CDATA section for
        // UploadFile. On Result "1" the NewDataSet value is taken as the stored path and shown;
        // any other result only closes the loading dialog.
        String xml = "<![CDATA[<MODULE>SocialRelation</MODULE>"
                + "<CONTENT>" + content + "</CONTENT>"
                + "<NAME>" + name + "</NAME>"
                + "]]>";
        WebServiceClient.requestVote(HRSocialEditActivity.this, "UploadFile", xml, new HRCommonResponseCallback() {
            @Override
            public void onGetResult(String result) {
                hideLoading();
                String value = XmlUtils.getValue(result, "Result");
                if (value.equals("1")) {
                    String path = XmlUtils.getValue(result, "NewDataSet");
                    addAttachmentView(path);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> voteResultEntityList, String result) {

            }

            @Override
            public void onProgress(int progress, String result) {

            }
        });
    }

    /**
     * 添加附件视图
     * @param path 图片路径
     */
    private void addAttachmentView(final String path) {
        // 添加一个图片容器Item
        final int count = imageContainer.getChildCount();
        final View view = View.inflate(HRSocialEditActivity.this, R.layout.item_fbimg_add, null);
        ImageView image = (ImageView) view.findViewById(R.id.image_fbimge_add);
        // The path is either a stored DEP_FILEPATH value from onFinishLoad or a path returned by
        // an upload.
        Glide.with(HRSocialEditActivity.this).load(path).into(image);
        // The insert position is count - 1, or 0 for an empty container. The key is the smallest
        // one not yet in the map; it serves as the view's tag and its map key, so deletion can
        // find both.
        int index = count == 0 ? 0 : count - 1;
        int key = 0;
        while (attachmentPaths.containsKey(key)) {
            key++;
        }
        view.setTag(String.valueOf(key));
        // Captured for the click listener so the preview screen gets the map key; onActivityResult
        // treats the returned resulIndex extra as that key.
        final int position = key;
        attachmentPaths.put(key, path);
        imageContainer.addView(view, index);
        /** 如果容器图片数量达到指定数目，隐藏添加更多按钮 */
        if (count == 2) {
            addMoreImage.setVisibility(View.GONE);
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HRSocialEditActivity.this, PicPreviewActivity.class);
                intent.putExtra("path", path);
                intent.putExtra("index", position);
                intent.putExtra("isPreview", isPreview);
                // REQUEST_REFRESH serves as the request code; onActivityResult examines only the
                // result code.
                HRSocialEditActivity.this.startActivityForResult(intent, AppConfig.REQUEST_REFRESH);
            }
        });
    }

    private void loadRelationTypes() {
        showLoading();
        // The service is called with an empty request string.
        String vcJsonRequest = "";
        WebServiceClient.requestKpi(HRSocialEditActivity.this, "GetRelationType", vcJsonRequest, new HRCommonResponseCallback() {
            @Override
            public void onGetResult(String result) {
                hideLoading();
                try {
                    parseRelationTypes(result);
                } catch (Exception e) {
                    // A parse error is logged and reported to the user; no picker appears.
                    e.printStackTrace();
                    showToast("证件类型获取失败");
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> voteResultEntityList, String result) {

            }

            @Override
            public void onProgress(int progress, String result) {

            }
        });
    }

    /**
     * 显示登出对话框
     *
     */
    private void showLogoutDialog(String tips) {
        new NoticeAlertDialog(HRSocialEditActivity.this)
                .build()
                .setTitle(getString(R.string.common_prompt))
                .setMessage(tips)
                .setNegativeButton(getString(R.string.common_sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clears the cached user, replaces this screen with the login screen
                        // chosen by LoginConfig, and records the logout in preferences under
                        // logout_status and hasLogout.
                        HRApplication.getInstance().setUserEntity(null);
                        Intent intent = new Intent();
                        intent.setClass(HRSocialEditActivity.this, LoginConfig.isSelfLoginUsed(HRSocialEditActivity.this) ? LoginActivityTest.class : LoginActivity.class);
                        HRSocialEditActivity.this.finish();
                        HRSocialEditActivity.this.startActivity(intent);
                        PrefUtils.put(HRSocialEditActivity.this, "logout_status", "hasLogout", Boolean.TRUE);
                    }
                })
                .show();
    }

    /**
     * 解析关系类型
     *
     * @param xml xml字符串
     * @throws Exception 解析中异常
     */
    private void parseRelationTypes(String xml) throws Exception {
        String value = XmlUtils.getValue(xml, "Result");
        if (value.equals("1")) {
            // On Result "1" the NewDataSet section is mapped to entities and a null list shows
            // nothing; an error code shows ErrorInfo, and thrown exceptions reach the toast in
            // loadRelationTypes.
            GetRelationIdentifyResponse res = WebServiceClient.parseTagXml(GetRelationIdentifyResponse.class, xml, "NewDataSet");
            final List<RelationIdentifyEntity> list = res.entityList;
            if (list != null) {
                showRelationPicker(list);
            }
        } else {
            String msg = XmlUtils.getValue(xml, "ErrorInfo");
            showToast(msg);
        }
    }

    /**
     * 显示关系选择器
     *
     */
    private void showRelationPicker(final List<RelationIdentifyEntity> list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(HRSocialEditActivity.this);
        RelationIdentifyAdapter adapter = new RelationIdentifyAdapter(list);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The chosen item's DESCR is displayed, and its Type becomes the tag that
                // confirmEdit sends as vcCarType, which satisfies the certificate-type check.
                String descr = list.get(which).DESCR;
                String type = list.get(which).Type;
                typeText.setText(descr);
                typeText.setTag(type);
            }
        });
        builder.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A delete result from the preview screen removes the view with the matching tag and the
        // map entry together, but only while the container has more than one child, and the add
        // button reappears; every other result is passed to the image picker.
        if (resultCode == AppConfig.RESULT_DELETE) {
            // A missing extra yields 0, the first key.
            int result = data.getIntExtra("resulIndex", 0);
            if(imageContainer.getChildCount() > 1) {
                View child = imageContainer.findViewWithTag(String.valueOf(result));
                imageContainer.removeView(child);
                attachmentPaths.remove(result);
                addMoreImage.setVisibility(View.VISIBLE);
            }
        } else {
            imagePicker.onActivityResult(requestCode, resultCode, data);
        }
    }

}
