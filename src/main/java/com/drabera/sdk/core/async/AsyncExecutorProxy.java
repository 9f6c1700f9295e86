/*
 * Wraps the AsyncExecutor given at construction and keeps that reference for the life of the
 * handle.
 */
package com.drabera.sdk.core.async;

/**
 * @module 异步执行器代理：RestApi.async 向调用方返回的执行器句柄
 */
public final class AsyncExecutorProxy {

  /**
   * 被代理的执行器
   */
  private final AsyncExecutor executor;

  public AsyncExecutorProxy(AsyncExecutor executor) {
    this.executor = executor;
  }
}
