// Stand-in for AndPermission 1.x's Permission.transformText under the decompiled name
// permission.PermissionUtils: the readable names of permissions (served AndPermission 2.0.2).
package permission;

import android.content.Context;

import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

public class PermissionUtils {

    public static List<String> getPermissionNames(Context context, List<String> permissions) {
        return Permission.transformText(context, permissions);
    }
}
