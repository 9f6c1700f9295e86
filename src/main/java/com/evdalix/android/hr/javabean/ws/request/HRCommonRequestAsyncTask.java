/*
 * Runs one SOAP call off the main thread and hands the raw response to an
 * HRCommonResponseCallback. execute() must receive the request XML first and the SOAP action
 * second. doInBackground posts them through WebServiceClient.postSoapRequest, and onPostExecute
 * passes the result back on the main thread. The constructor used decides how the result is
 * delivered: the vote-result constructor sets withVoteResult, so the stored vote list goes back
 * with the response through onGetWithVoteResult; otherwise onGetResult receives the response
 * alone.
 */
package com.evdalix.android.hr.javabean.ws.request;

import android.content.Context;
import android.os.AsyncTask;

import com.evdalix.android.hr.javabean.ws.VoteResultEntity;

import java.util.List;

import util.WebServiceClient;

public class HRCommonRequestAsyncTask extends AsyncTask<String, Object, String> {

    public HRCommonResponseCallback mHRVoteResponseCallback;

    private Context mContext;

    public boolean withVoteResult;

    private List<VoteResultEntity> mVoteResultEntities;

    public HRCommonRequestAsyncTask(Context context, HRCommonResponseCallback callback) {
        mHRVoteResponseCallback = callback;
        mContext = context;
        withVoteResult = false;
    }

    public HRCommonRequestAsyncTask(Context context, List<VoteResultEntity> voteResults, HRCommonResponseCallback callback) {
        mHRVoteResponseCallback = callback;
        withVoteResult = true;
        mVoteResultEntities = voteResults;
        mContext = context;
    }

    // 调用publishProgress后触发
    @Override
    public void onProgressUpdate(Object... objects) {
        // The first progress value must be an Integer. A negative value is read as a cancel signal
        // and forwarded to onCancel; zero or positive values are ignored.
        int progress = (Integer) objects[0];

        if (progress < 0) {
            if (mHRVoteResponseCallback != null) {
                mHRVoteResponseCallback.onCancel();
            }
            return;
        }

    }

    @Override
    public String doInBackground(String... params) {
        // Fewer than two parameters throw ArrayIndexOutOfBoundsException here, on the worker
        // thread.
        String xml = params[0];
        String action = params[1];
        return WebServiceClient.postSoapRequest(xml, action);
    }

    // 调用cancel(Boolean);isCancelled()返回true
    @Override
    public void onPostExecute(String result) {
        // A cancelled task delivers nothing, and a null callback drops the result.
        if (!isCancelled()) {
            if (mHRVoteResponseCallback != null) {
                if (withVoteResult) {
                    mHRVoteResponseCallback.onGetWithVoteResult(mVoteResultEntities, result);
                } else {
                    mHRVoteResponseCallback.onGetResult(result);
                }
            }
        }
    }
}
