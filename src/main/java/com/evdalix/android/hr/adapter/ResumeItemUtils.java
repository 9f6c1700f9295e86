package com.evdalix.android.hr.adapter;

/**
 * Helpers of the resume lists; ResumeItemUtils.ResumeItemViews is ResumeItemViews.
 */
public class ResumeItemUtils {

    public static class ResumeItemViews extends com.evdalix.android.hr.adapter.ResumeItemViews {
    }
}
