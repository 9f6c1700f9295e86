package com.drabera.sdk.core.async;

import com.drabera.sdk.core.error.SdkError;

/**
 * @module 异步回调：
 *         1. onPreExecute 在主线程、异步操作开始前调用
 *         2. onSuccess/onFail 在主线程返回执行结果或错误
 *         3. onCancel 由用户取消时调用
 */
public abstract class AbstractAsyncCallback<T> {

  /**
   * 异步操作前置处理，默认不处理
   */
  public void onPreExecute() {
  }

  /**
   * 执行成功
   *
   * @param result 执行结果
   */
  public abstract void onSuccess(T result);

  /**
   * 执行失败
   *
   * @param error 错误信息
   */
  public abstract void onFail(SdkError error);

  /**
   * 用户取消，默认不处理
   */
  public void onCancel() {
  }
}
