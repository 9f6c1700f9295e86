/*
 * Base for API classes. init keeps the context, async hands a unit of work to a new AsyncExecutor
 * behind a callback wrapper that tolerates null, and checkRequestParams screens arguments for
 * missing values.
 */
package com.drabera.sdk.core.rest;

import android.content.Context;
import android.text.TextUtils;

import com.drabera.sdk.core.async.AbstractAsyncCallback;
import com.drabera.sdk.core.async.AsyncExecutor;
import com.drabera.sdk.core.async.AsyncExecutorProxy;
import com.drabera.sdk.core.async.AsyncWork;
import com.drabera.sdk.core.error.SdkError;

public class RestApi
{
    public Context mContext;

    /**
     * Keeps the context for later calls; subclasses also build their request helpers here.
     */
    public void init(Context context)
    {
        mContext = context;
    }

    /**
     * A fresh executor is created for each call and returned inside an AsyncExecutorProxy. The
     * wrapper forwards each callback event only when callback is non-null, so callers may pass
     * null to run the work without listening for the result.
     */
    public <T> AsyncExecutorProxy async(AsyncWork<T> action, final AbstractAsyncCallback<T> callback)
    {
        AsyncExecutor executor = new AsyncExecutor();
        executor.execute(action, new AbstractAsyncCallback<T>()
        {

            @Override
            public void onFail(SdkError result)
            {
                if (callback != null)
                {
                    callback.onFail(result);
                }
            }

            @Override
            public void onPreExecute()
            {
                if (callback != null)
                {
                    callback.onPreExecute();
                }
            }

            @Override
            public void onSuccess(T result)
            {
                if (callback != null)
                {
                    callback.onSuccess(result);
                }
            }

        });
        return new AsyncExecutorProxy(executor);
    }

    /**
     * Returns true when any argument is null or an empty string, and false when all are present. A
     * null varargs array returns true, while a call with no arguments returns false. For ("a", "")
     * the second element makes it return true.
     */
    public boolean checkRequestParams(Object...params)
    {
        if (params == null)
        {
            return true;
        }
        for (Object obj : params)
        {
            boolean isVaild = true;
            if (obj == null)
            {
                isVaild = false;
            }

            if (obj instanceof String && TextUtils.isEmpty((String)obj))
            {
                isVaild = false;
            }

            if (!isVaild)
            {
                return true;
            }
        }
        return false;
    }
}
