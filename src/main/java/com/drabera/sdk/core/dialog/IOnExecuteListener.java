/*
 * A single callback with no arguments, run as the action of a dialog button.
 */
package com.drabera.sdk.core.dialog;

/**
 * @module dialog按钮点击后执行的操作
 */
public interface IOnExecuteListener {

  void execute();
}
