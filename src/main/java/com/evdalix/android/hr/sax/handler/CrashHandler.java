/*
 * Catches uncaught exceptions for the whole app, records them and ends the process. init must run
 * first: it stores the Context used for the log directory and the toast, and installs the shared
 * singleton as the default handler. On a crash, uncaughtException sends each stack frame to
 * Logger, appends a timestamped trace to error.log, shows a short toast from a helper thread,
 * waits two seconds, runs AppCleaner and kills the process.
 */
package com.evdalix.android.hr.sax.handler;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.util.Log;
import android.widget.Toast;

import com.evdalix.android.hr.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import account.Logger;
import util.AppCleaner;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance;
	private Context context;

	private CrashHandler() {
	}

	public synchronized static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Failures while logging are ignored so that the file write and the shutdown below still
		// run.
		try {
			StackTraceElement[] stes = ex.getStackTrace();
			for (int i = 0; i < stes.length; i++) {
				Logger
						.logInfo("file:" + stes[i].getFileName() + " class:"
								+ stes[i].getClassName() + " method:"
								+ stes[i].getMethodName() + " line:"
								+ stes[i].getLineNumber() + "\n");
			}
		} catch (Exception e) {
		}
		if (Environment.getExternalStorageDirectory() != null) {
			// save crash info

			File cacheDir = context.getExternalFilesDir("HRAppFlie");

			File file = new File(cacheDir, "LogFile");
			// 判断是否有该文件
			String logFile = file.getAbsolutePath();
			File dir = new File(logFile);
			if (!dir.isDirectory()) { // 如果该文件不存在则进行创建
				boolean mkdirs = dir.mkdirs();
				if (!mkdirs) {
					dir.mkdirs();
				}
			}
			// The writer opens in append mode, so each crash adds a block after earlier ones; the
			// finally block closes it if a write throws midway.
			FileWriter fileWriter = null;
			try {
				fileWriter = new FileWriter(logFile + File.separator
						+ "error.log", true);

				fileWriter.write(new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss")
						.format(new Date(System.currentTimeMillis())) + "\n");
				StackTraceElement[] stes = ex.getStackTrace();
				// getMessage can return null, in which case the text "null" is written.
				fileWriter.write(ex.getMessage() + "\n");
				for (int i = 0; i < stes.length; i++) {
					fileWriter.write("file:" + stes[i].getFileName()
							+ " class:" + stes[i].getClassName() + " method:"
							+ stes[i].getMethodName() + " line:"
							+ stes[i].getLineNumber() + "\n");
				}
				fileWriter.write("\n");
				fileWriter.close();
			} catch (IOException e) {
				Log.e("crash handler", "load file failed...", e.getCause());
			} finally {
				if (fileWriter != null) {
					try {
						fileWriter.close();
					} catch (IOException e) {
					}
				}
			}

		}

		// Toast needs a thread with a Looper; prepare gives this new thread one and loop keeps it
		// running so the message can show.
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				Toast.makeText(
						CrashHandler.this.context,
						CrashHandler.this.context.getResources().getString(
								R.string.hr_online_crash_msg),
						Toast.LENGTH_SHORT).show();
				Looper.loop();
			}
		}.start();
		try {
			// Gives the toast about two seconds to appear before the process is killed.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// 实例化清理客户端环境的类
		AppCleaner appClean = AppCleaner.getInstance();
		appClean.clean();
		Process.killProcess(Process.myPid());
		System.exit(0);
	}
}
