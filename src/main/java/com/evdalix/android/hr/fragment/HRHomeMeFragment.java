/*
 * Drives the "me" tab: it shows the logged-in employee's profile and routes taps to profile,
 * gesture, collection, about, feedback, update, language and logout actions. onCreateView inflates
 * the layout and calls onBindViews, which wires every entry to the inherited onClick and loads
 * data when a user entity exists. onClick dispatches by view ID. The update path runs
 * checkForUpdate, then parseVersionInfo, then showUpdateDialog. The language path edits the
 * languageMode field and restarts the home screen. userEntity and progressDialog come from
 * BaseFragment.
 */
package com.evdalix.android.hr.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evdalix.android.hr.FeedbackActivity;
import com.evdalix.android.hr.GestureOriginUnlockActivity;
import com.evdalix.android.hr.HRAboutUsActivity;
import com.evdalix.android.hr.HRCollectionActivity;
import com.evdalix.android.hr.HRHomeActivity;
import com.evdalix.android.hr.HRMeInfoActivity;
import com.evdalix.android.hr.HRSpaceImgDetailActivity;
import com.evdalix.android.hr.LoginActivity;
import com.evdalix.android.hr.LoginActivityTest;
import com.evdalix.android.hr.R;
import com.evdalix.android.hr.application.HRApplication;
import com.evdalix.android.hr.base.BaseFragment;
import com.evdalix.android.hr.utils.HrUtils;
import com.evdalix.android.hr.widget.ApkUpdater;
import com.evdalix.android.hr.widget.MsgBadgeView;
import com.evdalix.android.hr.widget.NoticeAlertDialog;
import com.evdalix.android.phone.framework.net.NetClient;
import com.othershe.nicedialog.ViewConvertListener;

import dialog.DialogViewHolder;
import dialog.NiceDialogBuilder;
import dialog.NiceDialogFragment;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import config.AppConfig;
import t0.VersionInfo;
import util.ActivityFinisher;
import util.AppCleaner;
import util.LanguageUtils;
import util.LoginConfig;
import util.PrefUtils;
import util.XmlUtils;

/**
 * Every clickable view registers this fragment as its listener, so onClick must list each view ID
 * that should react.
 */
public class HRHomeMeFragment extends BaseFragment {

    //头像
    private ImageView headImage;
    //姓名
    private TextView nameText;
    //公司
    private TextView companyText;
    //部门
    private TextView departmentText;
    //职位
    private TextView postText;
    //邮箱
    private TextView emailText;
    //个人资料
    private TextView infoText;
    //手势密码
    private TextView patternText;
    //我的收藏
    private TextView collectionText;
    //关于我们
    private TextView aboutUsText;
    //版本
    private TextView versionText;
    //意见反馈
    private TextView feedbackText;
    //退出登录
    private TextView logoutText;
    //检查版本更新
    private RelativeLayout updateLayout;
    //头像url
    private String headImageUrl;
    //语言模式 0-中文（简体） 1-英文 2-跟随系统
    private int languageMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_hr_home_me, container, false);
        // Views are bound before the view is returned, so all the fields are set by the time
        // onCreateView ends.
        onBindViews(view);
        return view;
    }

    @Override
    public void onBindViews(View view) {
        // This message is used by the loading dialog that checkForUpdate shows.
        progressDialog.setMessage(getString(R.string.data_update));
        // Read here for the current mode. showLanguageDialog reads it again each time it opens.
        languageMode = LanguageUtils.getLanguage(getContext());
        headImage = view.findViewById(R.id.image_home_me_head);
        nameText = view.findViewById(R.id.text_home_me_name);
        companyText = view.findViewById(R.id.text_home_me_company);
        departmentText = view.findViewById(R.id.text_home_me_department);
        postText = view.findViewById(R.id.text_home_me_post);
        emailText = view.findViewById(R.id.text_home_me_email);
        infoText = view.findViewById(R.id.text_home_me_info);
        patternText = view.findViewById(R.id.text_home_me_pattern);
        collectionText = view.findViewById(R.id.text_home_me_collection);
        aboutUsText = view.findViewById(R.id.text_home_me_aboutus);
        versionText = view.findViewById(R.id.text_home_me_version);
        feedbackText = view.findViewById(R.id.text_home_me_feedback);
        logoutText = view.findViewById(R.id.text_home_me_logout);
        updateLayout = view.findViewById(R.id.layout_home_me_update);

        headImage.setOnClickListener(this);
        infoText.setOnClickListener(this);
        patternText.setOnClickListener(this);
        collectionText.setOnClickListener(this);
        aboutUsText.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        feedbackText.setOnClickListener(this);
        logoutText.setOnClickListener(this);
        // The language entry is not kept as a field. It is only looked up to attach the listener.
        view.findViewById(R.id.text_home_me_language).setOnClickListener(this);

        // onLoadData dereferences userEntity without checks. Without a logged-in user the views
        // therefore keep their layout text.
        if (userEntity == null) {
            return;
        }
        onLoadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code from the info screen triggers a refresh. The entity is re-read from
        // HRApplication, so the page shows whatever the application now holds.
        if (requestCode == AppConfig.REQUEST_USER_INFO){
            userEntity = ((HRApplication) getActivity().getApplication()).getUserEntity();
            onLoadData();

        }
    }

    @Override
    public void onLoadData() {
        // Kept in a field so that a tap on the head image opens the detail screen with the same
        // URL that Glide loaded.
        headImageUrl = HrUtils.getEmployeeImageUrl(AppConfig.EMPLOYEE_IMAGE_PATH);
        ((RequestBuilder) Glide.with(this).load(headImageUrl).error(R.drawable.default_user_image)).into(headImage);
        // Each profile line is a localized label resource followed by the raw value.
        emailText.setText(getString(R.string.me_page_email) + userEntity.getEmployeeInfo().getEmail());
        nameText.setText(userEntity.getEmployeeInfo().getName());
        // Only the part after the first dash is shown. For example, Sales-East shows East, and
        // A-B-C shows B.
        if (userEntity.getEmployeeInfo().getDepartment().contains("-")) {
            String[] str = userEntity.getEmployeeInfo().getDepartment().split("-");
            try {
                // A value such as Sales- splits into one element, so str[1] throws. The catch then
                // leaves the department text as it was.
                departmentText.setText(getString(R.string.me_page_department) + str[1]);
            } catch (Exception e) {
            }
        } else {
            departmentText.setText(getString(R.string.me_page_department) + userEntity.getEmployeeInfo().getDepartment());
        }
        companyText.setText(getString(R.string.me_page_company) + userEntity.getPostRecord().getCompanyName());
        postText.setText(getString(R.string.me_page_post) + userEntity.getPostRecord().getPostName());
        // The version text gets the badge below when an update has been flagged.
        versionText.setText(getString(R.string.app_version_num) + ActivityFinisher.getVersionName(getActivity()));

        // The flag is read from the logout_status preferences under hasUpdate. When it was never
        // written, the default false means no badge is shown.
        boolean hasUpdate = (boolean) PrefUtils.get(getActivity(),"logout_status","hasUpdate", false);

        if (hasUpdate){
            // The badge attaches to versionText and shows New at its top right. A new badge is
            // created on every load where the flag is true.
            MsgBadgeView badge = new MsgBadgeView(getActivity(), false);
            badge.setTargetView(versionText);
            badge.setBadgeGravity(Gravity.TOP|Gravity.RIGHT);
            badge.setBadgeMargin(0,7,6,0);
            badge.setTextSize(7);
            badge.setText("New");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // One Intent is created per click. Only the cases that open an activity use it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.image_home_me_head:
                intent.setClass(getActivity(), HRSpaceImgDetailActivity.class);
                intent.putExtra("isHead", true);
                intent.putExtra("url", headImageUrl);
                startActivity(intent);
                // Zero animation resources turn off the enter and exit transitions for the image
                // screen.
                getActivity().overridePendingTransition(0, 0);
                break;
            case R.id.text_home_me_info:
                intent.setClass(getActivity(), HRMeInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_home_me_update:
                checkForUpdate();  //检查版本
                break;
            case R.id.text_home_me_aboutus:
                intent.setClass(getActivity(), HRAboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.text_home_me_collection:
                intent.setClass(getActivity(), HRCollectionActivity.class);
                startActivity(intent);
                break;
            case R.id.text_home_me_feedback:
                intent.setClass(getActivity(), FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.text_home_me_logout:
                showLogoutDialog();
                break;
            case R.id.text_home_me_language:
                showLanguageDialog();
                break;
            case R.id.text_home_me_pattern:
                intent.setClass(getActivity(), GestureOriginUnlockActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 注销登录
     */
    private void showLogoutDialog() {
        //提示用户是否注销登录
        new NoticeAlertDialog(getActivity()).build()
                .setMessage(getString(R.string.quit_app_dialog_title))
                .setPositiveButton(getString(R.string.common_sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The user entity is cleared before the login screen starts.
                        HRApplication.getInstance().setUserEntity(null);
                        Intent intent = new Intent();
                        // LoginConfig chooses which of the two login activities handles the next
                        // sign-in.
                        intent.setClass(getActivity(), LoginConfig.isSelfLoginUsed(getActivity()) ?LoginActivityTest.class: LoginActivity.class);
                        // finish only schedules closing, so getActivity is still usable for
                        // startActivity and the preference write that follow.
                        getActivity().finish();
                        startActivity(intent);
                        // Records in logout_status that the user logged out.
                        PrefUtils.put(getActivity(),"logout_status","hasLogout",true);//将注销标志设为已注销
                    }
                }).setNegativeButton(getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    /**
     * 解析CheckAppVersion版本信息(xml格式解析)
     */
    private VersionInfo parseVersionInfo(String xmlStr) {
        // Stays null when the input is null or empty, or when no CheckAppVersion element appears.
        // Callers treat null as "already up to date".
        VersionInfo versionInfo=null;
        if (xmlStr != null && !xmlStr.equals("")) {
            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                // With namespace awareness, getName returns the local tag name without a prefix,
                // so the comparisons below match prefixed tags too.
                factory.setNamespaceAware(true);
                XmlPullParser xmlPullParser = factory.newPullParser();
                xmlPullParser.setInput(new StringReader(xmlStr));
                int eventType = xmlPullParser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    // getName is null for non-tag events. Only START_TAG events use it.
                    String nodeName = xmlPullParser.getName();
                    switch (eventType) {
                        // 开始解析某个结点
                        case XmlPullParser.START_TAG: {
                            // The CheckAppVersion element creates the object that later child tags
                            // fill. A second CheckAppVersion element would replace it, dropping
                            // the fields read so far.
                            if ("CheckAppVersion".equalsIgnoreCase(nodeName)){
                                versionInfo = new VersionInfo();
                            } else if ("UpdateLevelID".equalsIgnoreCase(nodeName)){
                                // nextText returns the element's text and moves to its end tag, so
                                // the next() call below continues after the element.
                                String updateLevelID = xmlPullParser.nextText();
                                versionInfo.setUpdateLevelId(updateLevelID);
                            } else if ("IsNewVersion".equalsIgnoreCase(nodeName)) {
                                String isNewVersion = xmlPullParser.nextText();
                                versionInfo.setIsNewVersion(isNewVersion);
                            } else if ("CurrentAppVersion".equalsIgnoreCase(nodeName)) {
                                String currentAppVersion = xmlPullParser.nextText();
                                versionInfo.setCurrentAppVersion(currentAppVersion);
                            } else if ("CurrentDownloadURL".equalsIgnoreCase(nodeName)) {
                                String currentDownloadURL = xmlPullParser.nextText();
                                versionInfo.setCurrentDownloadUrl(currentDownloadURL);
                            } else if ("CurrentReleaseTime".equalsIgnoreCase(nodeName)) {
                                String currentReleaseTime = xmlPullParser.nextText();
                                versionInfo.setCurrentReleaseTime(currentReleaseTime);
                            } else if ("UpdateVerChangeInfo".equalsIgnoreCase(nodeName)) {
                                String updateVerChangeInfo = xmlPullParser.nextText();
                                versionInfo.setUpdateVerChangeInfo(updateVerChangeInfo);
                            } else if ("VerChangeInfo".equalsIgnoreCase(nodeName)) {
                                String verChangeInfo = xmlPullParser.nextText();
                                versionInfo.setVerChangeInfo(verChangeInfo);
                            } else if ("UpdateDownloadURL".equalsIgnoreCase(nodeName)) {
                                String updateDownloadURL = xmlPullParser.nextText();
                                versionInfo.setUpdateDownloadUrl(updateDownloadURL);
                            } else if ("UpdateReleaseTime".equalsIgnoreCase(nodeName)) {
                                String updateReleaseTime = xmlPullParser.nextText();
                                versionInfo.setUpdateReleaseTime(updateReleaseTime);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    eventType = xmlPullParser.next();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return versionInfo;
    }

    private void showLanguageDialog() {
        // Re-reading the stored mode discards a choice that was changed and then cancelled last
        // time.
        languageMode = LanguageUtils.getLanguage(getContext());
        NiceDialogBuilder.init()
                .setLayoutId(R.layout.view_languge_switch)// 设置dialog布局文件
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void l(DialogViewHolder holder, final NiceDialogFragment dialog) {
                        // 设置相关控件的监听
                        holder.setOnClickListener(R.id.radio_language_switch_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel only dismisses. Any radio change stays in languageMode
                                // until the next reopen reads it again.
                                dialog.dismiss();
                            }
                        });

                        holder.setOnClickListener(R.id.radio_language_switch_sure, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // The selected mode is saved first, and then cached data is
                                // cleared so the next screens start fresh.
                                LanguageUtils.setLanguage(getContext(), languageMode);
                                AppCleaner.getInstance().clearCache();
                                Intent intent = new Intent(getActivity(), HRHomeActivity.class);
                                // NEW_TASK together with CLEAR_TASK removes the existing back
                                // stack, so every screen is rebuilt in the chosen language.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        });

                        // The stored mode is preselected before the change listener is registered,
                        // so this check does not go through the listener. A mode other than 0, 1
                        // or 2 leaves no button checked.
                        switch (languageMode){
                            case 0:
                                ((RadioButton)holder.getView(R.id.radio_language_switch_chinese)).setChecked(true);
                                break;
                            case 1:
                                ((RadioButton)holder.getView(R.id.radio_language_switch_english)).setChecked(true);
                                break;
                            case 2:
                                ((RadioButton)holder.getView(R.id.radio_language_switch_auto)).setChecked(true);
                                break;
                        }
                        RadioGroup radioGroup = (RadioGroup) holder.getView(R.id.radioGrou_language_switch);
                        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                // Only the three language buttons change languageMode. Any other
                                // ID leaves it unchanged.
                                switch (checkedId){
                                    case R.id.radio_language_switch_chinese:
                                        languageMode = 0;
                                        break;
                                    case R.id.radio_language_switch_english:
                                        languageMode = 1;
                                        break;
                                    case R.id.radio_language_switch_auto:
                                        languageMode = 2;
                                        break;
                                }
                            }
                        });
                    }
                })
                .setDimAmount(0.3f)
                .setShowBottom(false)
                .setMargin(30)
                .setOutCancel(false)
                .show(getActivity().getSupportFragmentManager());
    }

    /**
     * 显示版本更新对话框
     */
    private void showUpdateDialog(String updateLevel, final VersionInfo versionInfo) {
        // The update change log becomes the dialog message.
        String changeInfo = versionInfo.getUpdateVerChangeInfo(); //更新日志
        String downloadUrl = versionInfo.getUpdateDownloadUrl(); //更新url
        String updateInfo;
        // Both a null URL and a value that XmlUtils treats as empty fall through to the empty
        // string. The update button then shows the error dialog.
        if (downloadUrl != null && !XmlUtils.isEmpty(downloadUrl)) {
            Uri uri = Uri.parse(downloadUrl);
            // Each tap produces a distinct URL. For example, a URL ending in app.apk gains a
            // timestamp parameter holding the current epoch milliseconds.
            uri = uri.buildUpon().appendQueryParameter("timestamp", "" + System.currentTimeMillis()).build();
            updateInfo = uri.toString();
        } else {
            updateInfo = "";
        }
        final String url = updateInfo;
        String updateTitle = getString(R.string.app_update);
        String updateCancel = getString(R.string.common_cancel);
        NoticeAlertDialog noticeAlertDialog = new NoticeAlertDialog(getActivity()).build();
        // The dialog is not cancelable, so it closes only through its buttons.
        noticeAlertDialog.setTitle(getString(R.string.app_version_update)).setMessage(changeInfo).setCancelable(false);
        // Level 2 offers update and cancel buttons. Any other level, such as 3, offers only the
        // update action, placed in the negative slot, with no cancel button.
        if(updateLevel.equalsIgnoreCase("2")) {
            noticeAlertDialog.setPositiveButton(updateTitle, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XmlUtils.isEmpty(url)) {
                        showUpdateErrorDialog();
                    } else {
                        ApkUpdater apkUpdater = new ApkUpdater(getActivity(), url);
                        // The listener callbacks are empty, so nothing here reacts when a download
                        // finishes or is cancelled.
                        apkUpdater.downloadApk(getString(R.string.version_update_download), false, new ApkUpdater.UpdateListener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onSuccess() {

                            }
                        });
                    }
                }
            }).setNegativeButton(updateCancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            noticeAlertDialog.setNegativeButton(updateTitle, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XmlUtils.isEmpty(url)) {
                        showUpdateErrorDialog();
                    } else {
                        ApkUpdater apkUpdater = new ApkUpdater(getActivity(), url);
                        apkUpdater.downloadApk(getString(R.string.version_update_download), false, new ApkUpdater.UpdateListener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onSuccess() {

                            }
                        });
                    }
                }
            });
        }
        noticeAlertDialog.show();
    }

    /**
     * 检查版本更新
     */
    private void checkForUpdate() {
        // The loading indicator is hidden in onSuccess and onFailure.
        showLoading();

        // The loading dialog shown just before stays up until one of these callbacks runs.
        NetClient.checkAppVersion(getContext(), new NetClient.ResultCallback() {
            @Override
            public void onSuccess(String content) {
                hideLoading();
                // Parsing happens on the callback, and a null result means the response had no
                // version element.
                VersionInfo versionInfo = parseVersionInfo(content);
                if (versionInfo == null) {
                    showToast(getString(R.string.current_version_is_new));
                } else {
                    String updateLevel = versionInfo.getUpdateLevelId();
                    // Level 1 or an empty level shows the up-to-date toast. Any other level, for
                    // example 2, opens the update dialog with that level.
                    if (updateLevel.equalsIgnoreCase("1")) {
                        showToast(getString(R.string.current_version_is_new));
                    } else if(XmlUtils.isEmpty(updateLevel)) {
                        showToast(getString(R.string.current_version_is_new));
                    } else {
                        showUpdateDialog(updateLevel, versionInfo);
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String title, String description) {
                hideLoading();
                // The server's description text is shown as a toast.
                showToast(description);
            }
        });
    }

    /**
     * 显示更新错误对话框
      */
    private void showUpdateErrorDialog() {
        new NoticeAlertDialog(getActivity()).build()
                .setTitle(getString(R.string.app_update_error))
                .setMessage(getString(R.string.app_update_address_error))
                .setNegativeButton(getString(R.string.common_sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming goes through ActivityFinisher with the hosting activity
                        // rather than just closing the dialog.
                        ActivityFinisher.finish(getActivity());
                    }
                }).show();
    }
}
