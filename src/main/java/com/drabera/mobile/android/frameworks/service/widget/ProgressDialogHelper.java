/*
 * Wraps an Android ProgressDialog that is configured from the constructor's arguments. Each
 * constructor stores its values in fields and calls buildDialog, which creates the dialog without
 * showing it. Callers then use show, setMax, setProgress and cancel on that same instance. An
 * optional cancel button calls onCancelClick, which a subclass can override.
 */
package com.drabera.mobile.android.frameworks.service.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

public class ProgressDialogHelper {

	private Context context;
	private String title = "", message = "";
	private int icon;
	/**
	 * The value "yes" selects a horizontal progress bar; any other value, including null, selects
	 * a spinner.
	 */
	private String progressStyle;
	private boolean cancelable = false;
	private ProgressDialog progressDialog;
	private Boolean showCancelButton = false;
	
	public void cancel() {
		// progressDialog is never null here, because every constructor runs buildDialog.
		progressDialog.cancel();
	}

	public ProgressDialogHelper(Context context, String title, String message) {
		this.context = context;
		this.title = title;
		this.message = message;
		buildDialog();
	}

	public ProgressDialogHelper(Context context, String title,
			String message, int icon) {
		this.context = context;
		this.title = title;
		this.message = message;
		this.icon = icon;
		buildDialog();
	}

	public ProgressDialogHelper(Context context, String title,
			String message, int icon, String progressStyle, int max,
			Boolean cancelable) {
		this.context = context;
		this.title = title;
		this.message = message;
		this.icon = icon;
		this.progressStyle = progressStyle;
		this.cancelable = cancelable;
		buildDialog();
		// setMax has to run after buildDialog, because buildDialog creates a new dialog that would
		// not keep a maximum set earlier. For example, passing max 100 lets setProgress(50) show
		// the bar half full.
		progressDialog.setMax(max);
	}
	
	public ProgressDialogHelper(Context context, String title,
			String message, int icon, String progressStyle,
			Boolean cancelable, Boolean showCancelButton) {
		this.context = context;
		this.title = title;
		this.message = message;
		this.icon = icon;
		this.progressStyle = progressStyle;
		this.cancelable = cancelable;
		// This is the only constructor that can turn on the cancel button; the others leave it
		// false.
		this.showCancelButton = showCancelButton;
		buildDialog();
	}

	public ProgressDialog buildDialog() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setIcon(icon);
		// A null or empty title or message becomes null, so the dialog shows no text for that
		// part.
		progressDialog.setTitle(TextUtils.isEmpty(title) ? null : title);
		progressDialog.setMessage(TextUtils.isEmpty(message) ? null : message);
		if("yes".equals(progressStyle)) {
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		} else {
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}
		progressDialog.setCancelable(cancelable);
        if(showCancelButton) {
            // The button forwards to onCancelClick, so a subclass can change what the button does.
            progressDialog.setButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onCancelClick(dialog, which);
                }
            });
        }
		// The returned dialog is the one the helper keeps; calling buildDialog again replaces it
		// with a fresh dialog.
		return progressDialog;
	}

	public void onCancelClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

	public void setMax(int max) {
		progressDialog.setMax(max);
	}

	public void setProgress(int progress) {
		progressDialog.setProgress(progress);
	}

	/**
	 * The constructors only build the dialog; nothing appears until show is called.
	 */
	public void show() {
		progressDialog.show();
	}
}
