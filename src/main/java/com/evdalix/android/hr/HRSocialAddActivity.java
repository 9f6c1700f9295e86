/*
 * Collects a new social relation from a form and sends it to a remote service as one XML request.
 * Tapping the relation or certificate-type view fetches that list from the service and shows it in
 * a dialog. The chosen entry's code is stored as the view's tag, and confirmAddRelation reads it
 * from there. Each picked image is downsampled, Base64-encoded as JPEG and uploaded; the returned
 * URL is kept under a slot index that also tags its thumbnail and is passed to the preview screen,
 * which can send it back for deletion. On submit, the first two URLs fill the attachment fields,
 * the form is validated, and after the user confirms, the request is sent; success closes the
 * screen and an expired session leads to login.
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
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdalix.android.hr.adapter.RelationIdentifyAdapter;
import com.evdalix.android.hr.adapter.RelationTypesAdapter;
import com.evdalix.android.hr.application.HRApplication;
import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.javabean.ws.RelationIdentifyEntity;
import com.evdalix.android.hr.javabean.ws.RelationTypesEntity;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetRelationIdentifyResponse;
import com.evdalix.android.hr.javabean.ws.reponse.GetRelationTypesResponse;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.parser.ResponseParser;
import com.evdalix.android.hr.utils.HrUtils;
import com.evdalix.android.hr.utils.ImagePicker;
import com.evdalix.android.hr.utils.ImagePathPicker;
import com.evdalix.android.hr.widget.NoticeAlertDialog;
import com.evdalix.android.phone.framework.net.NetClient;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import config.AppConfig;
import util.ActivityTransitions;
import util.BitmapUtils;
import util.LoginConfig;
import util.PrefUtils;
import util.WebServiceClient;
import util.XmlUtils;

public class HRSocialAddActivity extends BaseActivity {
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText addressEdit;
    private EditText idNumberEdit;
    private EditText companyEdit;
    private EditText postEdit;
    private RadioGroup immediateGroup;
    private LinearLayout attachmentContainer;
    private LinearLayout imageContainer;
    private ImageView addMoreImage;
    private ImagePathPicker imagePicker;
    private Button submitButton;
    private TextView relationText;
    private TextView typeText;
    private CheckBox deceasedCheck;
    private TextView attachmentLink;
    /**
     * Uploaded image URLs keyed by slot index. The TreeMap keeps keys ascending, so values()
     * yields slot order and lastKey() is the highest slot in use. Each key also appears as a
     * string tag on a thumbnail view in imageContainer, and removal must touch both.
     */
    private TreeMap<Integer, String> uploadedImages = new TreeMap<>();
    /**
     * Picks which relation-type group loadRelationTypeList shows and is sent as Y or N in
     * IsLinealRelation; it is changed only by immediateGroup.
     */
    private boolean linealRelation = true; // 是否直系亲属 默认为是
    /**
     * Relation types split by their IsLinealRelation flag; both lists are cleared and rebuilt on
     * every fetch.
     */
    private List<RelationTypesEntity> linealTypes = new ArrayList<>();
    private List<RelationTypesEntity> otherTypes = new ArrayList<>();

    /**
     * Attachment URLs and names for the request; they are reset and refilled from uploadedImages
     * on each submit, before confirmAddRelation reads them.
     */
    private String filePath1 = "";
    private String fileName1 = "";
    private String filePath2 = "";
    private String fileName2 = "";

    /**
     * Sent as HNA_DEP_STATUS: "A" while the deceased box is unchecked and "D" when it is checked;
     * it also decides which fields confirmAddRelation requires.
     */
    private String status = "A";

    /**
     * 确认添加关系
     */
    private void confirmAddRelation() {
        // Every value is trimmed, so a field holding only spaces counts as empty in the checks
        // below.
        final String name = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String relation = relationText.getText().toString().trim();
        String address = addressEdit.getText().toString().trim();
        String idNumber = idNumberEdit.getText().toString().trim();
        String company = companyEdit.getText().toString().trim();
        String post = postEdit.getText().toString().trim();
        // Codes come from tags set by the selection dialogs; a view whose tag was never set gives
        // an empty code.
        String relationCode = relationText.getTag() != null ? relationText.getTag().toString() : "";
        String typeCode = typeText.getTag() != null ? typeText.getTag().toString() : "";

        // A relation is always required. With status "A", name, phone, ID number, company and post
        // are all required; with "D" only the name is. Example: a deceased relative with just a
        // name and a relation passes this block.
        if (TextUtils.isEmpty(relation)) {
            showToast(getString(R.string.sradd_relation_empty));
            return;
        } else {
            if (status.equals("A")) {
                if (TextUtils.isEmpty(name)) {
                    showToast(getString(R.string.sradd_name_empty));
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    showToast(getString(R.string.sradd_phone_empty));
                    return;
                }
                if (TextUtils.isEmpty(idNumber)) {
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
            } else if (status.equals("D")) {
                if (TextUtils.isEmpty(name)) {
                    showToast(getString(R.string.sradd_name_empty));
                    return;
                }
            }
        }

        // A certificate type is demanded only when an ID number was entered, so an entry without
        // an ID number needs no type.
        if (!TextUtils.isEmpty(idNumber)) {
            if (TextUtils.isEmpty(typeCode)) {
                showToast(getString(R.string.select_certificate_type));
                return;
            }
        }

        // Free-text fields pass through htmlEncode, which turns characters such as < and & into
        // entities; codes, account values and attachment values are inserted as they are. The
        // operation is always "A".
        String requestXML = "<paraInfos>" +
                "<paraInfo>" +
                "<EmployeeID>" + AppConfig.employeeId + "</EmployeeID>" +
                "<vcAccount>" + UserSession.getInstance().getAccount() + "</vcAccount>" +
                "<InvokeAccount>" + UserSession.getInstance().getAccount() + "</InvokeAccount>" +
                "<Source>Android</Source>" +
                "<DEP_FILEPATH_1>" + filePath1 + "</DEP_FILEPATH_1>" +
                "<DEP_FILENAME_1>" + fileName1 + "</DEP_FILENAME_1>" +
                "<DEP_FILEPATH_2>" + filePath2 + "</DEP_FILEPATH_2>" +
                "<DEP_FILENAME_2>" + fileName2 + "</DEP_FILENAME_2>" +
                "<IsLinealRelation>" + (linealRelation ? "Y" : "N") + "</IsLinealRelation>" +
                "<vcCompanyName>" + TextUtils.htmlEncode(company) + "</vcCompanyName>" +
                "<vcEOLDNAME></vcEOLDNAME>" +
                "<vcPostLocation>" + TextUtils.htmlEncode(address) + "</vcPostLocation>" +
                "<vcDEPENDENT_BENEF></vcDEPENDENT_BENEF>" +
                "<vcERELATIONSHIP>" + relationCode + "</vcERELATIONSHIP>" +
                "<vcCarType>" + typeCode + "</vcCarType>" +
                "<vcOPERATION>A</vcOPERATION>" +
                "<vcENAME>" + TextUtils.htmlEncode(name) + "</vcENAME>" +
                "<vcNid>" + TextUtils.htmlEncode(idNumber) + "</vcNid>" +
                "<vcEPhone>" + TextUtils.htmlEncode(phone) + "</vcEPhone>" +
                "<HNA_DEP_STATUS>" + status + "</HNA_DEP_STATUS>" +
                "<vcDuty>" + TextUtils.htmlEncode(post) + "</vcDuty>" +
                "</paraInfo>" +
                "</paraInfos>";

        // A final copy that the confirm button's listener captures.
        final String requestXml = requestXML;
        // 显示确认弹出框
        NoticeAlertDialog dialog = new NoticeAlertDialog(this);
        // The request goes out only when the user presses the positive button; the negative
        // button's listener does nothing.
        dialog.build().setMessage(getString(R.string.me_social_confirm_add)).setPositiveButton(getString(R.string.common_sure)
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        postAddRequest(requestXml);
                    }
                }).setNegativeButton(getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        }).show();
    }

    /**
     * 发送添加请求
     */
    private void postAddRequest(String requestXML) {
        // The message is set after showLoading, on the inherited progressDialog, so it labels the
        // loading shown for this request.
        showLoading();
        progressDialog.setMessage(getString(R.string.data_adding));
        NetClient.invokeService(this, "EditSocialRelationship", requestXML, new NetClient.ResultCallback() {
            @Override
            public void onSuccess(String responseXML) {
                hideLoading();
                // "1" means success, "-999" is treated as an expired session, and any other value
                // shows the ErrorInfo text.
                String result = XmlUtils.getTagValue(responseXML, "Result");
                if (result.equals("1")) {
                    showToast(getString(R.string.me_social_edit_add_success));
                    //通知上一界面刷新
                    setResult(AppConfig.RESULT_SUCCESS);
                    ActivityTransitions.finishWithSlideOut(HRSocialAddActivity.this);
                } else if (result.equals("-999")) {
                    // session过期
                    String errorMsg = XmlUtils.getTagValue(responseXML, "ErrorMsg");
                    showLogoutDialog(errorMsg);
                } else {
                    String errorInfo = XmlUtils.getTagValue(responseXML, "ErrorInfo");
                    showToast(errorInfo);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage, String serviceName) {
                // On a transport failure only the loading indicator is hidden; no message is shown
                // and the form keeps its contents.
                hideLoading();
            }
        });
    }

    /**
     * 请求证件类型
     */
    private void loadRelationTypes() {
        // Fetches the certificate types on every tap of the type view; a parse exception is only
        // printed, so no dialog appears.
        showLoading();
        WebServiceClient.requestKpi(this, "GetRelationType", "", new HRCommonResponseCallback() {
            @Override
            public void onGetResult(String responseXML) {
                hideLoading();
                try {
                    // 解析结果成类型列表
                    parseRelationIdentify(responseXML);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onProgress(int percent, String response) {

            }

            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> voteResultEntityList, String result) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 请求关系类型
     */
    private void loadRelationTypeList() {
        // Fetches all relation types for the employee on every tap, then shows only the group
        // matching linealRelation. An empty group gives a no-data toast instead, and a null entity
        // list shows nothing at all.
        showLoading();
        String paraString = "<EmployeeID>" + AppConfig.employeeId + "</EmployeeID>";
        NetClient.invokeService(this, "GetRelationShipType", paraString, new NetClient.ResultCallback() {
            @Override
            public void onSuccess(String responseXML) {
                hideLoading();
                ResponseParser parser = ResponseParser.parse(responseXML);
                if (parser.isSuccess()) {
                    GetRelationTypesResponse relationTypesResponse = parser.parseAs(GetRelationTypesResponse.class);
                    if (null != relationTypesResponse.entityList) {
                        //划分类型
                        linealTypes.clear();
                        otherTypes.clear();
                        for (RelationTypesEntity entity : relationTypesResponse.entityList) {
                            // Only an exact "Y" counts as lineal; any other value goes to
                            // otherTypes.
                            if (entity.IsLinealRelation.equals("Y")) {
                                linealTypes.add(entity);
                            } else {
                                otherTypes.add(entity);
                            }
                        }
                        if (linealRelation) {
                            if (linealTypes.size() > 0)
                                showRelationTypeDialog(linealTypes);
                            else
                                showToast(getString(R.string.no_data));
                        } else {
                            if (otherTypes.size() > 0)
                                showRelationTypeDialog(otherTypes);
                            else
                                showToast(getString(R.string.no_data));
                        }
                    }
                } else {
                    // A response the parser marks as unsuccessful shows the parser's message, and
                    // no dialog appears.
                    showToast(parser.getMessage());
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage, String serviceName) {
                hideLoading();
            }
        });
    }

    /**
     * 处理响应，强制退出
     */
    private void showLogoutDialog(String errorMsg) {
        // The dialog's single button is the negative one. Pressing it clears the token, finishes
        // this screen, opens the login screen and stores a logout flag in preferences.
        NoticeAlertDialog dialog = new NoticeAlertDialog(this);
        dialog.build().setTitle(getString(R.string.common_prompt)).setMessage(errorMsg).setNegativeButton(getString(R.string.common_sure),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HRApplication.getInstance().setToken(null); //session过期，token置空

                        // 返回登录页
                        Intent intent = new Intent();
                        // The test or the normal login screen is chosen by
                        // LoginConfig.isTestLogin.
                        intent.setClass(HRSocialAddActivity.this, (LoginConfig.isTestLogin(HRSocialAddActivity.this) ? LoginActivityTest.class : LoginActivity.class));
                        finish();
                        startActivity(intent);

                        // The flag is written under "logout_status" and "hasLogout" after the
                        // login screen has been started.
                        PrefUtils.putValue(HRSocialAddActivity.this, "logout_status", "hasLogout", Boolean.TRUE);
                    }
                }).show();
    }

    /**
     * 处理请求返回数据
     */
    private void parseRelationIdentify(String xml) throws Exception {
        // On "1" the NewDataSet element is mapped to entities and shown, and a null list shows
        // nothing; any other result shows ErrorInfo.
        String result = XmlUtils.getTagValue(xml, "Result");
        if (result.equals("1")) {
            GetRelationIdentifyResponse response = WebServiceClient.parseTagXml(GetRelationIdentifyResponse.class, xml, "NewDataSet");
            if (response.entityList != null) {
                showRelationIdentifyDialog(response.entityList);
            }
        } else {
            String errorInfo = XmlUtils.getTagValue(xml, "ErrorInfo");
            showToast(errorInfo);
        }
    }

    /**
     * 显示证件类型列表
     */
    private void showRelationIdentifyDialog(final List<RelationIdentifyEntity> relationTypes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        RelationIdentifyAdapter adapter = new RelationIdentifyAdapter(relationTypes);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The description becomes the visible text, and the Type code goes into the tag
                // that confirmAddRelation sends as vcCarType.
                String value = relationTypes.get(which).DESCR;
                String code = relationTypes.get(which).Type;
                typeText.setText(value);
                typeText.setTag(code);
            }

        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 显示关系类型列表
     */
    private void showRelationTypeDialog(final List<RelationTypesEntity> relationTypes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        RelationTypesAdapter adapter = new RelationTypesAdapter(relationTypes);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // vcTypeName is shown, and vcType goes into the tag that is sent as
                // vcERELATIONSHIP.
                String value = relationTypes.get(which).vcTypeName;
                String code = relationTypes.get(which).vcType;
                relationText.setText(value);
                relationText.setTag(code);
            }

        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 上传图片文件
     */
    private void uploadImageFile(String bytes, String fileName) {
        showLoading();
        progressDialog.setMessage(getString(R.string.attachment_uploading));
        // 后台类型
        String moduleType = "SocialRelation";
        // Module, Base64 content and name are wrapped in a CDATA section, so the whole payload
        // travels as one unparsed text value.
        String parameter = "<![CDATA[<MODULE>" + moduleType + "</MODULE><CONTENT>" + bytes + "</CONTENT><NAME>" + fileName + "</NAME>]]>";
        WebServiceClient.requestVote(this, "UploadFile", parameter, new HRCommonResponseCallback() {
            @Override
            public void onGetResult(String responseXML) {
                HrUtils.ignore("uploadImge-->result-->" + responseXML);
                hideLoading();
                String result = XmlUtils.getTagValue(responseXML, "Result");
                // On any other result only the loading indicator is hidden; no thumbnail is added
                // and no message is shown.
                if (result.equals("1")) {
                    // The NewDataSet value is taken as the image URL; Glide loads it into the
                    // thumbnail, and it is also the preview path and the value stored in
                    // uploadedImages.
                    final String imageUrl = XmlUtils.getTagValue(responseXML, "NewDataSet");
                    // Read before the new view is added. The insert position and the hide check
                    // below both depend on this count.
                    final int childCount = imageContainer.getChildCount();
                    View itemView = View.inflate(HRSocialAddActivity.this, R.layout.item_fbimg_add, null);
                    ImageView imageView = (ImageView) itemView.findViewById(R.id.image_fbimge_add);
                    Glide
                            .with(HRSocialAddActivity.this)
                            .load(imageUrl)
                            .into(imageView);
                    // Keeps the last existing child at the end and inserts the new image before
                    // it. The index is one past the highest kept one, so no kept image shares it.
                    // The same index is used as the view tag, the map key and the preview extra,
                    // so these must stay in step.
                    final int index = uploadedImages.isEmpty() ? 0 : uploadedImages.lastKey() + 1;
                    itemView.setTag(String.valueOf(index));     //添加唯一标记
                    uploadedImages.put(index, imageUrl);
                    // Example: with only the end child present, childCount is 1 and the thumbnail
                    // goes to position 0; with one thumbnail already there, childCount is 2, it
                    // goes to position 1, and the add-more image is hidden.
                    imageContainer.addView(itemView, childCount == 0 ? 0 : childCount - 1);
                    if (childCount == 2)
                        addMoreImage.setVisibility(View.GONE);
                    // Opens the preview with this image's URL and slot index under request code
                    // RESULT_SUCCESS; a RESULT_DELETE reply with that index removes it in
                    // onActivityResult.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(HRSocialAddActivity.this, PicPreviewActivity.class);
                            intent.putExtra("path", imageUrl);
                            intent.putExtra("index", index);
                            startActivityForResult(intent, AppConfig.RESULT_SUCCESS);
                        }
                    });
                }
            }

            @Override
            public void onProgress(int percent, String response) {

            }

            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> entityList, String response) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any RESULT_DELETE counts as a deletion. A missing
        // extra gives index 0.
        if (resultCode == AppConfig.RESULT_DELETE) {
            int index = data.getIntExtra("resulIndex", 0);      //预览界面传递过来的删除图片标记
            // Removal runs only while the container has more than one child. Removing the map
            // entry leaves the other slot keys unchanged, so later uploads still take keys above
            // the highest kept one. Add-more becomes visible again.
            if (imageContainer.getChildCount() > 1) {
                View removeView = imageContainer.findViewWithTag(String.valueOf(index));
                imageContainer.removeView(removeView);
                uploadedImages.remove(index);
                addMoreImage.setVisibility(View.VISIBLE);
            }
        } else {
            // Any other result goes to the image picker, which calls onPathPicked when it produces
            // a path.
            imagePicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_sradd_relation:
                loadRelationTypeList();
                break;
            case R.id.image_sradd_add_more:
                // The picker opens only while the container has fewer than three children.
                if (imageContainer.getChildCount() < 3)
                    imagePicker.showPickerDialog();
                break;
            case R.id.btn_sradd_submit:
                // The first two images in slot order fill the two DEP_FILEPATH slots. A slot with no
                // image is sent empty, whatever an earlier submit put there.
                filePath1 = fileName1 = filePath2 = fileName2 = "";
                // Example: slots {0: u0, 2: u2, 3: u3} give paths [u0, u2, u3]; u0 and u2 are sent
                // and u3 is not.
                if (uploadedImages.size() > 0) {
                    List<String> paths = new ArrayList<>(uploadedImages.values());
                    if (uploadedImages.size() > 1) {
                        filePath1 = paths.get(0);
                        // The name is the text after the last "="; with no "=" lastIndexOf returns
                        // -1 and the whole URL is used.
                        fileName1 = filePath1.substring(filePath1.lastIndexOf("=") + 1);
                        filePath2 = paths.get(1);
                        fileName2 = filePath2.substring(filePath2.lastIndexOf("=") + 1);
                    } else {
                        filePath1 = paths.get(0);
                        fileName1 = filePath1.substring(filePath1.lastIndexOf("=") + 1);
                    }
                    // Both branches end in confirmAddRelation, which validates the form after the
                    // attachment fields are set.
                    confirmAddRelation();
                } else {
                    confirmAddRelation();
                }
                break;
            case R.id.text_sradd_type:
                loadRelationTypes();
                break;
            case R.id.text_sradd_attachment_link:
                Intent intent = new Intent();
                intent.setClass(this, HRShowBannerContentActivity.class);
                // Opens a page whose URL comes from a string resource, with a fixed title, in the
                // banner content screen.
                intent.putExtra("rdUrl", getString(R.string.url_sredit_attachment_link));
                intent.putExtra("title", "承诺保证书模板");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onLoadData is called directly after inflating the layout; it binds the views and
        // listeners that every other method relies on.
        inflateContent(R.layout.ui_social_add);
        onLoadData();
    }

    @Override
    public void onLoadData() {
        setTitleText(getString(R.string.me_edit_social_relation_add_title));
        nameEdit = (EditText) findViewById(R.id.edit_sradd_name);
        immediateGroup = (RadioGroup) findViewById(R.id.group_sradd_immediate);
        phoneEdit = (EditText) findViewById(R.id.edit_sradd_phone);
        addressEdit = (EditText) findViewById(R.id.edit_sradd_address);
        typeText = (TextView) findViewById(R.id.text_sradd_type);
        idNumberEdit = (EditText) findViewById(R.id.edit_sradd_type);
        attachmentContainer = (LinearLayout) findViewById(R.id.layout_sradd_attachment_container);
        imageContainer = (LinearLayout) findViewById(R.id.layout_sradd_container);
        addMoreImage = (ImageView) findViewById(R.id.image_sradd_add_more);
        relationText = (TextView) findViewById(R.id.text_sradd_relation);
        submitButton = (Button) findViewById(R.id.btn_sradd_submit);

        companyEdit = (EditText) findViewById(R.id.edit_sradd_company);
        postEdit = (EditText) findViewById(R.id.edit_sradd_post);
        attachmentLink = (TextView) findViewById(R.id.text_sradd_attachment_link);

        deceasedCheck = (CheckBox) findViewById(R.id.check_sradd_deceased);
        // Keeps status in step with the checkbox; the value is read only when the form is
        // submitted.
        deceasedCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) status = "D"; // 勾选已故
                else status = "A"; //否则为在世
            }
        });
        // Either choice shows or hides the attachment container, sets linealRelation and clears
        // any chosen relation text, so a relation from the other group's list must be picked
        // again.
        immediateGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_sradd_immediate_yes:
                        attachmentContainer.setVisibility(View.VISIBLE);
                        linealRelation = true;
                        String content = relationText.getText().toString().trim();
                        if (!TextUtils.isEmpty(content))
                            relationText.setText("");
                        break;
                    case R.id.radio_sradd_immediate_no:
                        attachmentContainer.setVisibility(View.GONE);
                        linealRelation = false;
                        content = relationText.getText().toString().trim();
                        if (!TextUtils.isEmpty(content))
                            relationText.setText("");
                        break;
                }
            }
        });
        // These clicks go to onClick above, which calls super.onClick first.
        relationText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        addMoreImage.setOnClickListener(this);
        typeText.setOnClickListener(this);
        attachmentLink.setOnClickListener(this);

        // 图片选择器
        imagePicker = ImagePathPicker.newInstance(this, new ImagePathPicker.OnPathPickedListener() {
            @Override
            public void onPathPicked(String path) {
                // Decodes a downsampled bitmap using the bounds 500 and 600, then encodes it as
                // Base64 JPEG at quality 90.
                Bitmap bitmap = ImagePicker.decodeSampledBitmap(path, 500, 600);
                String fileName = path.substring(path.lastIndexOf("/") + 1);
                // Only the original extension survives. Example: "/sdcard/a/photo.png" gives
                // ".png", and a file name without a dot gives an empty suffix.
                int dot = fileName.lastIndexOf(".");
                String fileSuffix = dot < 0 ? "" : fileName.substring(dot);
                String byteArrays = BitmapUtils.encodeBase64Jpeg(bitmap, 90);
                // The upload name is a fixed prefix, the current time in milliseconds and the
                // suffix, so uploads made in different milliseconds get different names.
                fileName = "社会关系证明材料" + System.currentTimeMillis() + fileSuffix;
                uploadImageFile(byteArrays, fileName);  //图片编码后调webservice上传
            }
        });
    }
}
