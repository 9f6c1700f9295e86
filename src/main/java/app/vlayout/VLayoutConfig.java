/*
 * Compile-time constants describing the vlayout build, plus an empty-string constant and a limit
 * of 10.
 */
package app.vlayout;

public final class VLayoutConfig {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.alibaba.android.vlayout";
    public static final String VERSION_NAME = "0.1.0";
    public static final String EMPTY = "";
    public static final int LIMIT = 10;

}
