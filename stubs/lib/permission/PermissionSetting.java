// Stand-in for AndPermission 1.x's SettingService under the decompiled name
// permission.PermissionSetting: execute opens the app's permission settings through the served
// AndPermission 2.0.2, cancel leaves them closed.
package permission;

import android.content.Context;

import com.yanzhenjie.permission.AndPermission;

public class PermissionSetting {
    private static final int REQUEST_CODE = 0x5E7;
    private final Context context;

    public PermissionSetting(Context context) {
        this.context = context;
    }

    public void execute() {
        AndPermission.with(context).runtime().setting().start(REQUEST_CODE);
    }

    public void cancel() {
    }
}
