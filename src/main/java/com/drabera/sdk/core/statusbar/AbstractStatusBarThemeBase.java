/*
 * Common abstract parent for the status bar theme strategies, leaving the interface methods to
 * subclasses.
 */
package com.drabera.sdk.core.statusbar;

abstract class AbstractStatusBarThemeBase implements IStatusBarTheme{
    public AbstractStatusBarThemeBase() {
    }

}
