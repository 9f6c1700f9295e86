// Stand-in for AndPermission 1.x's RequestExecutor under the decompiled name
// permission.PermissionRequest: go on asking for the permissions, or give up.
package permission;

public interface PermissionRequest {
    void execute();

    void cancel();
}
