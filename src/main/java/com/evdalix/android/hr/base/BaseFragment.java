/*
 * A base fragment that gives subclasses a loading dialog, toast and keyboard helpers, and the
 * current user from HRApplication, all set up in onCreate. onBindViews, onInitView, onLoadData and
 * onClick are empty defaults meant to be overridden.
 */
package com.evdalix.android.hr.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.evdalix.android.hr.R;
import com.evdalix.android.hr.application.HRApplication;

import app.hr.salary.UserEntity;

public class BaseFragment extends Fragment implements View.OnClickListener {
    public ProgressDialog progressDialog;
    public UserEntity userEntity;
    public boolean hasLoaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity supplies both the dialog's context and the application, so this relies on
        // onCreate running while the fragment is attached.
        progressDialog = new ProgressDialog(getActivity(),ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage(getString(R.string.data_loading));
        // This is a snapshot taken once; later setUserEntity calls on the application do not
        // change this field.
        userEntity = ((HRApplication) getActivity().getApplication()).getUserEntity();
    }

    public void dismissLoading() {
        if (progressDialog != null) { progressDialog.dismiss(); }
    }
    public void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) { progressDialog.dismiss(); }
    }
    @Override
    public void onDestroy() {
        // The dialog is dismissed before super.onDestroy so a showing dialog does not outlive the
        // fragment.
        dismissLoading();
        super.onDestroy();
    }
    public void onBindViews(View view) throws Exception {}
    public void onInitView() {}
    public void onLoadData() {}
    @Override
    public void onClick(View v) {}

    public void showLoading() {
        if (progressDialog != null && !progressDialog.isShowing()) { progressDialog.show(); }
    }
    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

}
