// Stand-in for AndPermission's obfuscated runtime request com.yanzhenjie.permission.a_2
// (decompiled reference): o(activity) is AndPermission.with(activity).runtime(), c is permission,
// a is onGranted, e is onDenied and start asks, all on the served AndPermission. Used by
// com.evdalix.android.hr.utils.ImagePicker.
package com.yanzhenjie.permission;

import android.app.Activity;

import com.yanzhenjie.permission.runtime.PermissionRequest;
import com.yanzhenjie.permission.runtime.option.RuntimeOption;

import java.util.List;

public final class a_2 {
    private final RuntimeOption option;
    private PermissionRequest request;

    private a_2(RuntimeOption option) {
        this.option = option;
    }

    public static a_2 o(Activity activity) {
        return new a_2(AndPermission.with(activity).runtime());
    }

    /** The permissions to ask for. */
    public a_2 c(String... permissions) {
        request = option.permission(permissions);
        return this;
    }

    /** Called with the permissions when all were granted. */
    public a_2 a(Action<List<String>> granted) {
        request.onGranted(granted);
        return this;
    }

    /** Called with the denied permissions otherwise. */
    public a_2 e(Action<List<String>> denied) {
        request.onDenied(denied);
        return this;
    }

    public void start() {
        request.start();
    }
}
