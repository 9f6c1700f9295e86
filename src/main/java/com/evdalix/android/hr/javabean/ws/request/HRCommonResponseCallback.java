/*
 * Receives the outcome of an HR web-service call: the raw response string, optionally paired with
 * vote results, plus progress and cancel notifications.
 */
package com.evdalix.android.hr.javabean.ws.request;

import com.evdalix.android.hr.javabean.ws.VoteResultEntity;

import java.util.List;

public interface HRCommonResponseCallback {
    public void onGetResult(String result);

    /**
     * Called instead of onGetResult when the task was built with a vote-result list, which is
     * passed back unchanged.
     */
    public void onGetWithVoteResult(List<VoteResultEntity> voteResultEntityList, String result);

    public void onProgress(int progress, String msg);

    public void onCancel();
}
