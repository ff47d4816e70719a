/*
 * Installs itself once as the process-wide default handler; on a crash it writes the thread name
 * and full stack trace to crash-<millis>.log in the app's files directory, then passes the
 * exception to the handler installed before it. init must run before any crash, because saving
 * reads the stored Context.
 */
package com.dalbevex.broker;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * 崩溃处理：把未捕获异常的堆栈写入应用私有目录，再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance = new CrashHandler();

	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		mContext = context;
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// A second init keeps the first previous handler, so the chain never points back here.
		if (handler != this) {
			mDefaultHandler = handler;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Saving comes first, so the log is on disk before the previous handler runs, which may
		// end the process.
		saveCrashInfo(thread, ex);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	private void saveCrashInfo(Thread thread, Throwable ex) {
		File file = new File(mContext.getFilesDir(), "crash-" + System.currentTimeMillis() + ".log");
		try {
			PrintWriter pw = new PrintWriter(file, "UTF-8");
			pw.println("Thread: " + thread.getName());
			ex.printStackTrace(pw);
			pw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
