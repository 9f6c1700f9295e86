package com.drabera.sdk.core.async;

/**
 * @module 异步任务：onExecute 在子线程执行，返回值交给回调的onSuccess，抛出的异常交给onFail
 */
public interface AsyncWork<T> {

  /**
   * 子线程中执行的耗时操作
   *
   * @return 执行结果
   * @throws Exception 执行异常
   */
  T onExecute() throws Exception;
}
