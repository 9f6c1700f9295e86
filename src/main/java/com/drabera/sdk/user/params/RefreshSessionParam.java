/*
 * Request parameter for a session refresh that declares no fields of its own beyond BaseParam.
 */
package com.drabera.sdk.user.params;

import com.drabera.sdk.core.params.BaseParam;

/**
 * 刷新Session参数
 */
public class RefreshSessionParam extends BaseParam {

    public RefreshSessionParam() {
    }
}
