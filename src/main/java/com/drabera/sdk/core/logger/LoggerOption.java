/*
 * Immutable logging configuration assembled through the nested Builder. The user data provider,
 * the report provider and the debug flag are set on the builder, then copied once into a new
 * LoggerOption by build. Unset providers stay null and debug stays false.
 */
package com.drabera.sdk.core.logger;

import android.content.Context;

/**
 * 类名：LoggerOption
 * 功能：日志输出配置
 */
public final class LoggerOption {
    /**
     * 用户信息
     */
    private DataProvider<String> userDataProvider;

    /**
     * 日志上报
     */
    private ReportProvoder reportProvoder;

    /**
     * 是否是debug模式,默认false
     */
    private boolean debug;

    public ReportProvoder getReportProvoder() {
        return reportProvoder;
    }

    /**
     * Receives log output either as a text message or as a throwable, together with a Context.
     */
    public interface ReportProvoder {
        void report(Context context, String msg);

        void report(Context context, Throwable e);
    }

    /**
     * The option keeps the provider itself, so the value is fetched whenever getData is called.
     */
    public interface DataProvider<T> {
        T getData();
    }

    public DataProvider<String> getUserDataProvider() {
        return userDataProvider;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Fields are read through the builder's static accessors. Each build call makes a new option,
     * so later builder changes do not affect options already built.
     */
    private LoggerOption(Builder builder) {
        this.userDataProvider = Builder.readUserDataProvider(builder);
        this.reportProvoder = Builder.readReportProvoder(builder);
        this.debug = Builder.readDebug(builder);
    }

    public static class Builder {
        private DataProvider<String> userDataProvider;
        private ReportProvoder reportProvoder;
        /**
         * 是否是debug模式,默认false
         */
        private boolean debug;

        public Builder() {
        }

        public static DataProvider readUserDataProvider(Builder builder) {
            return builder.userDataProvider;
        }

        public static ReportProvoder readReportProvoder(Builder builder) {
            return builder.reportProvoder;
        }

        public static boolean readDebug(Builder builder) {
            return builder.debug;
        }

        public LoggerOption build() {
            return new LoggerOption(this);
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setReportProvoder(ReportProvoder reportProvoder) {
            this.reportProvoder = reportProvoder;
            return this;
        }

        public Builder setUserDataProvider(DataProvider<String> userProvider) {
            this.userDataProvider = userProvider;
            return this;
        }
    }
}
