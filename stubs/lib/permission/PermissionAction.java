// Stand-in for AndPermission 1.x's Action under the decompiled name permission.PermissionAction
// (the served AndPermission 2.0.2 has the same callback as Action<List<String>>).
package permission;

import com.yanzhenjie.permission.Action;

import java.util.List;

public interface PermissionAction extends Action<List<String>> {
}
