package com.drabera.mobile.android.frameworks.service.util;

import android.content.Context;

import com.drabera.mobile.android.frameworks.service.net.ApnHttpClient;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * The service framework's handler for uncaught exceptions: it reports the stack trace to the
 * given URL (form field "Log"), when there is one, and then lets the previous handler end the
 * process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler instance = new CrashHandler();
    private Context context;
    private String url;
    private Thread.UncaughtExceptionHandler previous;

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context, String url) {
        this.context = context;
        this.url = url;
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (url != null && url.length() > 0) {
            StringWriter trace = new StringWriter();
            ex.printStackTrace(new PrintWriter(trace));
            Map<String, String> form = new HashMap<String, String>();
            form.put("Log", trace.toString());
            try {
                ApnHttpClient.getInstance().postFormString(context, url, form, "utf-8");
            } catch (Throwable reportFailure) {
                reportFailure.printStackTrace();
            }
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
