/*
 * Runs one AsyncWork at a time on the AsyncTask thread pool and reports its result or error to an
 * optional AbstractAsyncCallback. execute records the work and callback, and the inner
 * AsyncTaskRunner reads them back through the outer instance. The work field doubles as the busy
 * flag and is cleared when the task finishes or is cancelled. The volatile cancelled flag lets
 * cancel() stop callback delivery even after the background step has run.
 */
package com.drabera.sdk.core.async;

import android.os.AsyncTask;

import com.drabera.sdk.core.exception.SdkException;

/**
 * @module 异步执行器：
 *         1. 仅通过外部调用的处理在子线程异步进行，通过AsyncTask
 *         2. 直接接口处理使用AsyncWork/AbstractAsyncCallback
 */


public final class AsyncExecutor {

  /**
   * 执行是否取消标志
   */
  private volatile boolean cancelled = false;

  /**
   * async api接口实现
   */
  public AsyncWork work;

  /**
   * async回调
   */
  public AbstractAsyncCallback callback;

  /**
   * 异步任务
   */
  private AsyncTask task;

  /**
   * 取消操作，同时取消正在执行的异步任务
   */
  public void cancel () {
    // The flag is set first, so onPreExecute and onPostExecute drop the callback even when
    // task.cancel cannot stop a task whose background step has already finished.
    cancelled = true;
    if (task != null) {
      task.cancel(true);
    }
  }

  /**
   * 执行指定的异步操作，不带回调
   */
  public <T> void execute(AsyncWork<T> work) {
    execute(work, null);
  }

  /**
   * 异步处理中
   */
  public boolean isExecuting() {
    // Stays true until onPostExecute, onPreExecute or onCancelled clears work, so an instance can run its next
    // task only after that.
    return work != null;
  }

  /**
   * reset
   */
  private void reset() {
    //清空任务
    this.work = null;
    //清空回调
    this.callback = null;
  }

  /**
   * 是否已经取消
   */
  public static boolean isCancelled(AsyncExecutor executor) {
    return executor.cancelled;
  }

  /**
   * 清除执行器相关信息
   */
  public static void clearExecutor(AsyncExecutor executor) {
    executor.reset();
  }

  /**
   * 启动执行任务
   */
  private <T> void startTask() {
    task = new AsyncTaskRunner<T>();
    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  /**
   * 执行操作：
   * 1. 已有任务执行中时抛出异常
   * 2. 记录任务与回调
   * 3. 执行异步任务
   */
  public <T> void execute(AsyncWork<T> work, AbstractAsyncCallback<T> callback) {
    // work is cleared later on the main thread, so calling execute right after cancel on the same
    // instance still throws here.
    if (this.work != null) {
      throw new IllegalArgumentException("a async task is already running, " +
          "please make a new instance to execute this one");
    }

    this.work = work;
    this.callback = callback;

    // Clears a flag left by an earlier cancel, so a cleared instance can be reused.
    cancelled = false;

    //抛出异步操作
    startTask();
  }

  /**
   * 构建自身的异步结构：
   * 1. 在后台执行耗时操作，记录执行结果或异常
   * 2. 前台根据执行结果，执行callback回调
   * 3. 执行结束或取消后清除执行器
   */
  public class AsyncTaskRunner<T> extends AsyncTask<Object, Void, T> {

    /**
     * 异步异常捕获
     */
    private Exception error;

    private AsyncTaskRunner() {
    }

    /**
     * 后台处理：执行异步任务
     */
    @Override
    public T doInBackground(Object... params) {
      // error is non-null here only when callback.onPreExecute threw; the work is then skipped and
      // onPostExecute reports that error through onFail.
      if (AsyncExecutor.isCancelled(AsyncExecutor.this)||this.error!=null) {
        return null;
      }
      //包装异步操作的处理结果
      try {
        return (T) work.onExecute();
      } catch (Exception e) {
        error = e;
        return null;
      }
    }

    /**
     * 前台处理：包装具体执行结果，向客户端返回
     */
    @Override
    public void onPostExecute(final T result) {
      super.onPostExecute(result);
      //前置判断，已经取消的正式操作不进行后续处理
      if (AsyncExecutor.isCancelled(AsyncExecutor.this)) {
        clearExecutor(AsyncExecutor.this);
      } else {
        //存在回调时，向客户端返回执行结果或异常
        AbstractAsyncCallback<T> callback = AsyncExecutor.this.callback;
        if (callback!=null) {
          try {
            //异常返回
            if (this.error!=null) {
              callback.onFail(
                new SdkException().convertToError(this.error));
            }else if (callback!=null) {
              callback.onSuccess(result);
            }

          } catch (final Exception e1) {
            // If onSuccess or onFail throws, the exception is converted and passed to onFail, and
            // the finally block clears the executor either way.
            AsyncExecutor.this.callback.onFail(
              new SdkException().convertToError(e1));
          }finally {
            //执行完成后清除执行器
            clearExecutor(AsyncExecutor.this);
          }

        }else {
          //无回调，直接清除执行器
          clearExecutor(AsyncExecutor.this);
        }

      }
    }

    //任务取消后不会调用onPostExecute，在此清除执行器
    @Override
    public void onCancelled() {
      super.onCancelled();
      clearExecutor(AsyncExecutor.this);
    }

    //异步操作执行预处理
    @Override
    public void onPreExecute() {
      // AsyncTask calls this on the thread that called execute, before the background step starts,
      // so the callback's onPreExecute runs there.
      super.onPreExecute();
      //前置判断，在任务执行前，已经进行相关的操作取消，不呈现后续的操作
      if (AsyncExecutor.isCancelled(AsyncExecutor.this)) {
        clearExecutor(AsyncExecutor.this);
      } else {
        AbstractAsyncCallback<T> callback = AsyncExecutor.this.callback;
        //异步操作前续回调处理
        if (callback!=null) {
          try {
            callback.onPreExecute();
          } catch (final Exception e) {
            error = e;
          }
        }
      }
    }

  }

}
