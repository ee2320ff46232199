/*
 * Installs itself as the process-wide default uncaught-exception handler and turns a thread's
 * fatal throwable into a crash report file plus a dialog activity pointing at it. init must run
 * first, because it remembers the previous handler and the application object that every later
 * step calls into. On a crash the application is notified first. Then retrieveCrashData and the
 * custom key/value map fill one shared Properties object, the stack trace text is kept in a field,
 * and saveCrashReportFile writes both to the application's report file. showCrashDialog passes the
 * resulting path and the report email on, and the process is killed.
 */
package com.easy.launcher.exception;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.easy.launcher.utils.Formater;
import com.easy.launcher.utils.LogHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public class ErrorReporter implements Thread.UncaughtExceptionHandler {

	private static final String LOG_TAG = "ACRA";

	private static ErrorReporter mInstanceSingleton = null;

	private static final String CUSTOM_DATA_KEY = "CustomData";
	private static final String VERSION_NAME_KEY = "VersionName";
	private static final String VERSION_CODE_KEY = "VersionCode";
	private static final String PACKAGE_NAME_KEY = "PackageName";
	private static final String PHONE_MODEL_KEY = "PhoneModel";
	private static final String ANDROID_VERSION_KEY = "AndroidVersion";
	private static final String SDK_VERSION_KEY = "SDKVersion";
	private static final String STACK_TRACE_KEY = "StackTrace";
	private static final String AVAILABLE_MEM_SIZE_KEY = "AvailableMem";
	private static final String TOTAL_MEM_SIZE_KEY = "TotalMem";

	// data of build.prop
	private static final String BOARD_KEY = "Board";
	private static final String BRAND_KEY = "Brand";
	private static final String DEVICE_KEY = "Device";
	private static final String DISPLAY_KEY = "Display";
	private static final String FINGERPRINT_KEY = "FingerPrint";
	private static final String HOST_KEY = "Host";
	private static final String ID_KEY = "Id";
	private static final String MODEL_KEY = "Model";
	private static final String PRODUCT_KEY = "Product";
	private static final String TAGS_KEY = "Tags";
	private static final String TIME_KEY = "Time";
	private static final String TYPE_KEY = "Type";
	private static final String USER_KEY = "User";
	private static final String LOCAL_KEY = "Local";

	/**
	 * Captured by init and read only by disable; uncaughtException does not hand crashes on to it.
	 */
	private Thread.UncaughtExceptionHandler mDfltExceptionHandler;

	/**
	 * Filled by retrieveCrashData and handleException and written out by saveCrashReportFile; a
	 * later report overwrites its values key by key.
	 */
	private final Properties mCrashProperties = new Properties();

	/**
	 * A HashMap, so adding the same key again replaces the value, and the order of entries in the
	 * report is not defined.
	 */
	Map<String, String> mCustomParameters = new HashMap<String, String>();

	public void addCustomData(String key, String value) {
		mCustomParameters.put(key, value);
	}

	/**
	 * Builds one "key = value" line per entry, each ended by a newline; a single entry user→guest
	 * gives "user = guest\n", and an empty map gives an empty string.
	 */
	private String createCustomInfoString() {
		StringBuffer CustomInfo = new StringBuffer("");
		Iterator<String> iterator = mCustomParameters.keySet().iterator();
		while (iterator.hasNext()) {
			String CurrentKey = iterator.next();
			String CurrentVal = mCustomParameters.get(CurrentKey);
			CustomInfo = CustomInfo.append(CurrentKey + " = " + CurrentVal + "\n");
		}
		return CustomInfo.toString();
	}

	static final String EXTRA_REPORT_EMAIL = "REPORT_EMAIL";
	static final String EXTRA_REPORT_FILE_NAME = "REPORT_FILE_NAME";
	private static final String LOG_COMMAND_TEMP = "logcat -d -v time -f %s\n";

	/**
	 * Set by init; the crash path dereferences it for package info, the report file and starting
	 * the dialog, so init must come before any report.
	 */
	private CrashReportingApplication mApplication;

	public static ErrorReporter getInstance() {
		if (mInstanceSingleton == null) {
			mInstanceSingleton = new ErrorReporter();
		}
		return mInstanceSingleton;
	}

	public void init(CrashReportingApplication context) {
		// The previous handler is read before this one replaces it, so disable can put it back.
		mDfltExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		mApplication = context;
	}

	/**
	 * Free bytes on the data partition, computed as available blocks times block size; both are
	 * held in long before multiplying, so 1,000,000 blocks of 4096 bytes give 4,096,000,000
	 * without int overflow.
	 */
	public static long getAvailableInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize;
	}

	/**
	 * Same product using the total block count, giving the partition's full size in bytes.
	 */
	public static long getTotalInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return totalBlocks * blockSize;
	}

	/**
	 * Collects package, device and memory info into the crash properties.
	 * 
	 * @param context
	 */
	private void retrieveCrashData(Context context) {
		// Any exception here, such as a failed package lookup, stops collection at that point;
		// keys already put stay in the report and crash handling continues.
		try {

			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			if (pi != null) {
				mCrashProperties.put(VERSION_NAME_KEY, pi.versionName != null ? pi.versionName
						: "not set");
				mCrashProperties.put(VERSION_CODE_KEY, Integer.toString(pi.versionCode));
			} else {
				mCrashProperties.put(PACKAGE_NAME_KEY, "Package info unavailable");
			}
			mCrashProperties.put(PACKAGE_NAME_KEY, context.getPackageName());

			// Device Info

			// from build.prop
			mCrashProperties.put(BOARD_KEY, android.os.Build.BOARD);
			mCrashProperties.put(BRAND_KEY, android.os.Build.BRAND);
			mCrashProperties.put(DEVICE_KEY, android.os.Build.DEVICE);
			mCrashProperties.put(DISPLAY_KEY, android.os.Build.DISPLAY);
			mCrashProperties.put(FINGERPRINT_KEY, android.os.Build.FINGERPRINT);
			mCrashProperties.put(HOST_KEY, android.os.Build.HOST);
			mCrashProperties.put(ID_KEY, android.os.Build.ID);
			mCrashProperties.put(MODEL_KEY, android.os.Build.MODEL);
			mCrashProperties.put(PRODUCT_KEY, android.os.Build.PRODUCT);
			mCrashProperties.put(TAGS_KEY, android.os.Build.TAGS);
			// Build.TIME is milliseconds since the epoch and is stored as a GMT date string.
			mCrashProperties.put(TIME_KEY, new Date(android.os.Build.TIME).toGMTString());
			mCrashProperties.put(TYPE_KEY, android.os.Build.TYPE);
			mCrashProperties.put(USER_KEY, android.os.Build.USER);
			mCrashProperties.put(LOCAL_KEY, Locale.getDefault().toString());

			mCrashProperties.put(PHONE_MODEL_KEY, Build.MODEL);
			mCrashProperties.put(ANDROID_VERSION_KEY, Build.VERSION.RELEASE);
			mCrashProperties.put(SDK_VERSION_KEY, Build.VERSION.SDK);
			mCrashProperties.put(TOTAL_MEM_SIZE_KEY,
					Formater.formatFileSize(getTotalInternalMemorySize()));
			mCrashProperties.put(AVAILABLE_MEM_SIZE_KEY,
					Formater.formatFileSize(getAvailableInternalMemorySize()));

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			System.gc();
		}
	}

	/**
	 * The application's onCrashed hook runs before the report is built, and any Throwable from
	 * either step is only printed. The finally block kills the process and exits with status 10
	 * whatever happened, so the crashed app never resumes.
	 */
	@Override
	public void uncaughtException(Thread t, Throwable e) {
		try {
			mApplication.onCrashed(t, e);
			handleException(e);
		} catch (Throwable e1) {
			e1.printStackTrace();
		} finally {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(10);
		}
	}

	/**
	 * Collects the report values, saves the report file and shows the crash
	 * dialog.
	 * 
	 * @param e
	 *            The Exception that was thrown.
	 */
	void handleException(Throwable e) {
		// A null throwable is replaced by a synthetic exception so that a report can still be
		// built on request.
		if (e == null) {
			e = new Exception("Report requested by developer");
		}
		retrieveCrashData(mApplication);
		mCrashProperties.put(CUSTOM_DATA_KEY, createCustomInfoString());
		final Writer result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		e.printStackTrace(printWriter);
		// After the top-level trace, each cause in the chain is printed again as its own trace,
		// following getCause until it returns null.
		Throwable cause = e.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		final String stacktraceAsString = result.toString();
		// Kept in a field because saveCrashReportFile reads it, so it must be set before that
		// call. The properties entry stays empty because the full trace is appended as raw text
		// after the properties block.
		mStackString = stacktraceAsString;
		mCrashProperties.put(STACK_TRACE_KEY, "");
		printWriter.close();
		LogHelper.e("AndroidRuntime", stacktraceAsString);

		// Holds the file path, or null when writing failed; the dialog receives that value either
		// way.
		String reportFileName = saveCrashReportFile();

		showCrashDialog(reportFileName);

		e.printStackTrace();
	}

	private void showCrashDialog(String reportFileName) {
		Intent mDialogIntent = new Intent(mApplication, CrashReportDialogActivity.class);
		mDialogIntent.putExtra(EXTRA_REPORT_FILE_NAME, reportFileName);
		mDialogIntent.putExtra(EXTRA_REPORT_EMAIL, mReportEmail);
		// The dialog is started from the application context rather than an activity, which
		// requires the new-task flag.
		mDialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mApplication.startActivity(mDialogIntent);
	}

	private String mStackString;
	private String mReportEmail;

	/**
	 * Creates missing parent directories, then overwrites the report file with the properties in
	 * Properties.store format, followed by the trace text and two newlines. Returns the path, or
	 * null after logging when any step throws.
	 */
	private String saveCrashReportFile() {
		try {
			LogHelper.d(LOG_TAG, "Writing crash report file.");

			File reportFile = mApplication.getCrashReportFile();
			File reportDir = reportFile.getParentFile();
			if (!reportDir.exists()) {
				reportDir.mkdirs();
			}
			FileOutputStream trace = new FileOutputStream(reportFile);

			// Write the report itself
			mCrashProperties.store(trace, "");
			trace.write(mStackString.getBytes());
			trace.write("\n\n".getBytes());

			trace.flush();
			trace.close();

			return reportFile.getPath();
		} catch (Exception e) {
			LogHelper.e(LOG_TAG, "An error occured while writing the report file...");
		} finally {
			System.gc();
		}
		return null;
	}

	/**
	 * Disable the CrashReporter and reset the default exception handler It will
	 * result in the normal Force Close error dialog box
	 */
	public void disable() {
		// If no previous handler was captured, this reporter stays installed.
		if (mDfltExceptionHandler != null) {
			Thread.setDefaultUncaughtExceptionHandler(mDfltExceptionHandler);
		}
	}

	/**
	 * Passed to the crash dialog as an extra, where it is null if never set.
	 */
	public void setReportEmail(String reportEmail) {
		mReportEmail = reportEmail;
	}

}
