// Stand-in for AndPermission 1.x's Rationale under the decompiled name
// permission.PermissionRationaleListener: a Rationale of the served AndPermission 2.0.2 whose
// executor reaches the listener as a PermissionRequest.
package permission;

import android.content.Context;

import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

public abstract class PermissionRationaleListener implements Rationale<List<String>> {

    /** Explains why the permissions are needed; the request goes on or stops through request. */
    public abstract void showRationale(Context context, List<String> permissions, PermissionRequest request);

    @Override
    public final void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        showRationale(context, permissions, new PermissionRequest() {
            @Override
            public void execute() {
                executor.execute();
            }

            @Override
            public void cancel() {
                executor.cancel();
            }
        });
    }
}
