/*
 * Downloads a document from a URL into an app cache directory on a worker thread, then opens it
 * with the QbSdk file reader. open() reuses the local file named after the URL's last path segment
 * when it already exists. Otherwise it shows a progress dialog and starts a thread running
 * downloadTask. That task streams the response body to disk and posts MSG_DONE or MSG_ERROR to
 * handler, which dismisses the dialog and then opens the file or shows a toast. The constructor
 * sets url, cacheDir and localFilePath, which both threads then read.
 */
package com.evdalix.android.hr.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.evdalix.android.hr.R;
import com.evdalix.android.hr.widget.NoticeAlertDialog;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.util.List;

import util.AttachmentPathHelper;
import util.XmlUtils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DocumentDownloader {

    private String url;
    private String fileName;
    private String localFilePath;
    private String cacheDir;
    private ProgressDialog progressDialog;
    private Activity activity;

    private Thread downloadThread;
    private boolean cancelled = false;
    private long contentLength;
    private int downloadedBytes;

    private static final int MSG_PROGRESS = 1;
    private static final int MSG_DONE = 2;
    private static final int MSG_ERROR = 3;
    private static final int MSG_START = 4;

    /**
     * The Handler binds to the looper of the thread that constructs this object, so the dialog and
     * toast calls run there. Only MSG_DONE and MSG_ERROR have an effect; MSG_START and
     * MSG_PROGRESS reach the default branch.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DONE:
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    openDocument(localFilePath, fileName);
                    break;
                case MSG_ERROR:
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    String errorMsg = (String) msg.obj;
                    Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs on downloadThread. Any status other than 200 is thrown as IOException, so it takes the
     * same cleanup and error path as a network failure.
     */
    private Runnable downloadTask = new Runnable() {
        @Override
        public void run() {
            HttpClient client = new DefaultHttpClient();
            InputStream inputStream = null;
            OutputStream output = null;
            try {
                HttpResponse response = client.execute(new HttpGet(url));
                if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                    throw new IOException();
                }
                HttpEntity entity = response.getEntity();
                // Under the HttpEntity contract this is negative when the server sends no length.
                contentLength = entity.getContentLength();
                handler.sendEmptyMessage(MSG_START);
                inputStream = entity.getContent();
                File cacheDirFile = new File(cacheDir);
                if (!cacheDirFile.exists()) {
                    // mkdir creates only the last directory level, so the parent directory must
                    // already exist.
                    cacheDirFile.mkdir();
                }
                File file = new File(localFilePath);
                if (file.isFile() && file.exists()) {
                    file.delete();
                }
                file = new File(localFilePath);
                output = new FileOutputStream(file);
                downloadedBytes = 0;
                byte buffer[] = new byte[1024];
                while (true) {
                    int readBytes = inputStream.read(buffer);
                    downloadedBytes += readBytes;
                    handler.sendEmptyMessage(MSG_PROGRESS);
                    // read returns -1 only at end of stream, so MSG_DONE is posted only after the
                    // whole body has been written. Leaving the loop on cancelled skips MSG_DONE,
                    // so nothing is opened.
                    if (readBytes <= 0) {
                        handler.sendEmptyMessage(MSG_DONE);
                        break;
                    }
                    output.write(buffer, 0, readBytes);
                    if (cancelled) {
                        break;
                    }
                }
                output.close();
                inputStream.close();
            } catch (MalformedURLException ex) {
                Message message = handler.obtainMessage(MSG_ERROR);
                message.obj = "下载地址出错";
                message.sendToTarget();
            } catch (IOException e) {
                // The partial file is deleted because open() treats any existing file at
                // localFilePath as a complete cached copy.
                closeQuietly(output);
                new File(localFilePath).delete();
                Message message = handler.obtainMessage(MSG_ERROR);
                message.obj = "主机名不识别";
                message.sendToTarget();
            } finally {
                // Either stream may still be null if the failure came before it was opened.
                // closeQuietly skips null and swallows close errors, so closing again after the
                // try block does no harm.
                closeQuietly(output);
                closeQuietly(inputStream);
                client.getConnectionManager().shutdown();
            }
        }
    };

    /**
     * Closes a stream while ignoring null and any IOException from close, for cleanup paths where
     * a failure cannot be reported.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * The local name is the text after the last '/'; for example, a url ending in
     * "/files/plan.docx" gives cacheDir + "/plan.docx". When XmlUtils.isEmpty(url) holds,
     * localFilePath stays null and open() only shows a toast.
     */
    public DocumentDownloader(Activity activity, String url, String fileName) {
        this.fileName = fileName;
        this.activity = activity;
        this.url = url;
        String remoteFileName = url.substring(url.lastIndexOf("/") + 1);
        cacheDir = AttachmentPathHelper.getDirPath(activity, "");
        progressDialog = new ProgressDialog(this.activity, 3);
        progressDialog.setMessage(activity.getResources().getString(R.string.data_loading));
        if (!XmlUtils.isEmpty(url)) {
            localFilePath = cacheDir + "/" + url.substring(url.lastIndexOf("/") + 1);
        }
    }


    /**
     * 是否安装了WPS
     */
    private boolean isWpsInstalled() {
        // Scans every installed package and returns true at the first match with either of the two
        // listed package names, or false if neither is present.
        PackageManager pm = activity.getPackageManager();
        List<PackageInfo> packageInfoList = pm.getInstalledPackages(PackageManager.GET_SERVICES);
        for (PackageInfo packageInfo : packageInfoList) {
            if ("com.qo.android.am3".equals(packageInfo.packageName) || "cn.wps.moffice_eng".equals(packageInfo.packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 安装WPS提示框
     */
    private void showInstallWpsDialog() {
        // The positive button opens the store details page through a market URI. The catch shows a
        // toast when no installed app handles that intent.
        new NoticeAlertDialog(activity)
                .build()
                .setTitle(activity.getString(R.string.common_prompt))
                .setMessage(activity.getString(R.string.kpi_intall_wps_content))
                .setPositiveButton(activity.getString(R.string.common_sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            Uri uri = Uri.parse("market://details?id=cn.wps.moffice_eng");
                            intent.setData(uri);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(activity, activity.getString(R.string.store_app_not_install), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton(activity.getString(R.string.common_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show();
    }


    /**
     * Hands the file path to QbSdk.openFileReader with no extra settings and ignores the callback
     * result.
     */
    private void openDocument(String path, String name) {
        //通过腾讯 TBS 打开文件
        QbSdk.openFileReader(activity, path, null, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
            }
        });
    }

    public void open() {
        if (localFilePath == null) {
            Toast.makeText(activity, "下载地址出错", Toast.LENGTH_SHORT).show();
            return;
        }
        // Existence is the only cache test: a file already at this path is opened without a
        // download, whatever its age.
        File file = new File(localFilePath);
        if (!file.exists()) {
            progressDialog.show();
            downloadThread = new Thread(downloadTask);
            downloadThread.start();
        } else {
            openDocument(localFilePath, fileName);
        }
    }
}
