/*
 * Sets up the application's shared services when the process starts and supplies the text and icon
 * that the crash-reporting base class shows when the app crashes. onCreate initializes speech
 * output, logging, data access, home packages, the voice action manager, configuration and the
 * voice web client, in that order. The order matters: the web client is built from the voice
 * server value held by the configuration manager.
 */
package com.easy.launcher.core;

import android.os.Bundle;

import com.easy.launcher.R;
import com.easy.launcher.commands.VoiceActionManager;
import com.easy.launcher.commands.web.VoiceWebClient;
import com.easy.launcher.database.DataProvider;
import com.easy.launcher.exception.CrashReportingApplication;
import com.easy.launcher.manage.ConfigureManager;
import com.easy.launcher.tts.TTSConfigure;
import com.easy.launcher.utils.HomeIntentUtil;
import com.easy.launcher.utils.LogHelper;

import java.util.Locale;

public class ApplicationCore extends CrashReportingApplication {

	public static final String TEST_TAG = "Voice Command";

	@Override
	public void onCreate() {
		super.onCreate();
		TTSConfigure.init(getApplicationContext());
		// Debug logging is switched on or off from the result of isDebuggable.
		LogHelper.setDebug(isDebuggable(getApplicationContext()));
		DataProvider.init(getApplicationContext());
		HomeIntentUtil.initHomePackages(getBaseContext());
		// Voice commands are always set up for US English here, whatever the device locale is.
		VoiceActionManager.init(getApplicationContext(), Locale.US);
		ConfigureManager.init(getApplicationContext());
		// This must run after ConfigureManager.init, because it reads the voice server from that
		// manager's instance.
		VoiceWebClient.init(ConfigureManager.getInstance().getVoiceServer());
	}

	@Override
	public String getReportEmail() {
		return getString(R.string.crash_report_email);
	}

	@Override
	public Bundle getCrashResources() {
		Bundle result = new Bundle();
		// The subject is formatted from the app label and "v" plus the version name, so version
		// name "1.2" gives "v1.2".
		result.putString(
				RES_EMAIL_SUBJECT,
				getString(R.string.crash_report_email_subject,
						BaseActivity.getAppName(this, getPackageName()),
						"v" + BaseActivity.getVersionName(this, getPackageName())));
		result.putString(
				RES_EMAIL_TEXT,
				getString(R.string.crash_report_email_text));
		result.putString(
				RES_DIALOG_TITLE,
				getString(R.string.crash_report_dialog_title));
		result.putString(
				RES_DIALOG_TEXT,
				getString(R.string.crash_report_dialog_text));
		result.putString(
				RES_BUTTON_REPORT,
				getString(R.string.crash_report_btn_report));
		result.putString(
				RES_BUTTON_CANCEL,
				getString(R.string.crash_report_btn_exit));
		result.putString(
				RES_BUTTON_RESTART,
				"");
		result.putInt(
				RES_DIALOG_ICON,
				R.drawable.icon);
		return result;
	}
}
