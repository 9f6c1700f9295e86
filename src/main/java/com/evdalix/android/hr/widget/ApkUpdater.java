/*
 * Downloads an APK from a URL into the app's external "Update" folder while a progress dialog
 * shows, then opens the system package installer and finishes the activity. The constructors fix
 * the save path, and downloadApk builds the dialog, clears any old file and starts an xUtils GET.
 * The inner DownloadCallback drives the dialog and installs the file on success. The dialog, the
 * running task and the file path are shared outer fields, and a download needs a non-empty url,
 * since filePath is only set in that case.
 */
package com.evdalix.android.hr.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.core.content.FileProvider;

import com.drabera.mobile.android.frameworks.service.widget.AlertDialogHelper;
import com.drabera.mobile.android.frameworks.service.widget.ProgressDialogHelper;

import java.io.File;

import org.xutils.common.Callback;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * APK升级工具类
 */
public class ApkUpdater {
    private Activity activity;

    private ProgressDialogHelper progressDialog;
    private String url;
    private String saveDir;
    private String filePath;

    private Callback.Cancelable task;

    public ApkUpdater(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
        this.saveDir = getUpdateDir(activity);
        if (!TextUtils.isEmpty(url)) {
            this.filePath = saveDir + "/" + Uri.parse(url).getLastPathSegment();
        }
    }

    public ApkUpdater(Activity activity, String url, String name) {
        this.activity = activity;
        this.url = url;
        this.saveDir = getUpdateDir(activity);
        if (!TextUtils.isEmpty(url)) {
            // The caller-supplied name replaces the one taken from the URL, but only when a URL is
            // present.
            this.filePath = saveDir + "/" + name;
        }
    }

    private String getFileNameFromUrl(String url) {
        if (URLUtil.isNetworkUrl(url)) {
            Uri uri = Uri.parse(url);
            String name = uri.getLastPathSegment();
            if(!TextUtils.isEmpty(name)){
                return name;
            }
        }
        int file = url.lastIndexOf("/");
        if (file != -1) {
            url = url.substring(file + 1, url.length());
        }
        return url;
    }

    public static String getUpdateDir(Context context) {
        // Uses the app-specific external files directory "Update" and makes sure it exists before
        // returning its absolute path.
        File dirPath = context.getExternalFilesDir("Update");
        String path = dirPath.getAbsolutePath();
        com.drabera.mobile.android.frameworks.service.util.FileUtil.createDirectory(path);
        return path;
    }

    private void installApk() {
        File file = new File(filePath);
        // If the download left no file, nothing is launched and the activity stays open.
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent();
        // 执行动作
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);

        Uri uri;
        //Android 7.0以上为其创建了一个全新的安装模式。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android 7.0 a content URI from FileProvider is used. The authority, package
            // name plus ".fileProvider", must match the provider the app declares, and the read
            // grant lets the installer open the file.
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.parse("file://" + file.toString());
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
        // The activity is closed once the installer has been started.
        activity.finish();
        System.gc();
    }

    public void downloadApk(String title, boolean cancelable, final UpdateListener listener) {
        progressDialog = new ProgressDialogHelper(activity, title, null, 0, "yes", cancelable, false) {
            @Override
            public void onCancelClick(DialogInterface dialog, int i) {
                if (task != null) {
                    task.cancel();
                }
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        };
        // A maximum of 100 matches the percentage computed in onLoading.
        progressDialog.setMax(100);

        File path = new File(saveDir);
        if (!path.exists()) {
            path.mkdir();
        }

        // Deleting any earlier file means the download starts from scratch even though auto-resume
        // is on.
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            file.delete();
        }

        RequestParams entity = new RequestParams(url);
        entity.setAutoResume(true);
        entity.setAutoRename(false);
        entity.setSaveFilePath(filePath);
        entity.setCancelFast(true);
        entity.setLoadingUpdateMaxTimeSpan(250);
        // The task handle is kept so the dialog's cancel button can stop it.
        task = x.http().get(entity, new DownloadCallback(listener));
    }

    public interface UpdateListener {
        void onSuccess();

        void onCancel();
    }

    public class DownloadCallback implements Callback.CommonCallback<File>, Callback.ProgressCallback<File> {
        private UpdateListener listener;

        public DownloadCallback(UpdateListener listener) {
            this.listener = listener;
        }

        @Override
        public void onStarted() {
            progressDialog.show();
        }

        @Override
        public void onError(Throwable throwable, boolean isOnCallback) {
            // Only cancelling this alert closes the progress dialog and reports onCancel to the
            // listener.
            new AlertDialogHelper(activity, "错误提示", "下载失败")
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (progressDialog != null) {
                                progressDialog.cancel();
                            }
                            if (listener != null) {
                                listener.onCancel();
                            }
                        }
                    });
        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            if (isDownloading) {
                // The product is taken in long before narrowing, so 5,242,880 of 20,971,520 bytes
                // gives 25.
                progressDialog.setProgress((int) (current * 100 / total));
            }
        }

        @Override
        public void onSuccess(File file) {
            // The installer is launched and the activity finished before the dialog closes and the
            // listener hears onSuccess.
            installApk();
            if (progressDialog != null) {
                progressDialog.cancel();
            }
            if (listener != null) {
                listener.onSuccess();
            }
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {

        }

    }

}
