package com.easy.launcher.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import com.easy.launcher.R;
import com.easy.launcher.commands.GoogleRecorder;
import com.easy.launcher.utils.LogHelper;
import com.easy.launcher.utils.NetworkUtil;
import com.easy.launcher.utils.ToastUtil;
import com.easy.launcher.view.CustomAlertDialog;

/**
 * The base activity of all the activities used in this application. <br>
 * This class contains many common method that you can access to any particular
 * Activity or Service
 */
public abstract class BaseActivity extends Activity {

	private final String TAG = BaseActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Drops the window background, so each activity's layout has to paint its own background.
		getWindow().setBackgroundDrawable(null);
	}

	/**
	 * Show a dialog that recommend user to download Google Voice Search
	 * 
	 * @param activity
	 */
	public static void showGoogleVoiceDialog(final Activity activity) {
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
		builder.setTitle(R.string.dialog_alert_title);
		builder.setMessage(R.string.msg_google_voice_not_found);
		builder.setPositiveButton(R.string.download,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// Checked newest first: SDK 8 and up gets the first package, SDK 7 reaches
						// only the second, and anything older gets just a toast.
						if (isFroyoOrLater()) {
							openMarketDetails(activity,
									GoogleRecorder.GOOGLE_VOICE_PACKAGES_22);
						} else if (isAndroid21OrLater()) {
							openMarketDetails(activity,
									GoogleRecorder.GOOGLE_VOICE_PACKAGES_21);
						} else {
							ToastUtil
									.showToast(
											activity,
											R.string.exception_google_voice_not_found_on_market,
											false);
						}
					}
				});
		builder.setNegativeButton(R.string.cancel, null);
		builder.show();
	}

	/**
	 * Show a message dialog when network not opened,remind user to open network
	 * manually
	 * 
	 * @param activity
	 */
	public static void showNetworkErrorDialog(final Activity activity) {
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
		builder.setTitle(R.string.network_error_title);
		builder.setMessage(R.string.network_error_msg);
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						try {
							Intent intent = new Intent(
									Settings.ACTION_WIRELESS_SETTINGS);
							// FLAG_ACTIVITY_NEW_TASK lets this start from any context. A device
							// without this settings screen only prints the stack trace.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							activity.startActivity(intent);
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
					}
				});
		builder.setNegativeButton(R.string.no, null);
		builder.show();
	}

	/**
	 * Shows the dialog only when no network is available, otherwise does nothing.
	 */
	public static void checkNetworkState(Activity activity) {
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			showNetworkErrorDialog(activity);
		}
	}

	/**
	 * Obtain the versionCode value of this application
	 * 
	 * @param context
	 * @return the version value defined in the manifest file .if error occurs
	 *         returns -1
	 */
	public static int getVersionCode(Context context) {
		PackageManager manager = context.getPackageManager();
		final String packageName = context.getPackageName();
		int code = -1;
		try {
			PackageInfo info = manager.getPackageInfo(packageName, 0);
			code = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		} finally {
			// The finally block requests a garbage collection on every path, including a failed
			// lookup.
			System.gc();
		}
		return code;
	}

	/**
	 * Open a browser on the device, if no app on the device can handle this
	 * action the error is only printed
	 * 
	 * @param context
	 * @param url
	 */
	public static void openBrowser(Context context, String url) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			// Required when the context is not an Activity. If no app handles the URL, nothing
			// opens and the trace is printed.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Obtain the versionName value of application
	 * 
	 * @param context
	 * @param packageName
	 *            the packageName of the application you want to get
	 * @return the versionName value
	 */
	public static String getVersionName(Context context, String packageName) {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo;
		// Returned unchanged when the package is not installed.
		String version = "";
		try {
			packageInfo = packageManager.getPackageInfo(packageName, 0);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		} finally {
			System.gc();
		}
		return version;
	}

	/**
	 * Open the application market to show details of the app
	 * 
	 * @param context
	 * @param packageName
	 */
	public static void openMarketDetails(Context context, String packageName) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The market: scheme needs an installed store app. Without one nothing opens and only
			// the trace is printed.
			intent.setData(Uri.parse("market://details?id=" + packageName));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Open applications that can receive action Intent.ACTION_SEND to share app
	 * 
	 * @param context
	 * @param title
	 *            the subject of the share message
	 * @param text
	 *            the text of the share message
	 */
	public static void shareApp(Context context, String title, String text) {
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, title);
			intent.putExtra(Intent.EXTRA_TEXT, text);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Obtain the name value of application
	 * 
	 * @param context
	 * @param packageName
	 *            the packageName of the application you want to get
	 * @return the name value
	 */
	public static String getAppName(Context context, String packageName) {
		// Returned unchanged when the package is not installed.
		String title = "";
		PackageManager packageManager = context.getPackageManager();
		try {
			ApplicationInfo appInfo = packageManager.getApplicationInfo(
					packageName, 0);
			title = (String) appInfo.loadLabel(packageManager);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();

		} finally {
			System.gc();
		}
		return title;
	}

	/**
	 * Get the icon of the app
	 * 
	 * @param context
	 * @param packageName
	 *            the packageName of the application you want to get
	 * @return the icon of the application
	 */
	public static Drawable getAppIcon(Context context, String packageName) {
		// Stays null when the package is not installed, so callers must handle a null icon.
		Drawable icon = null;
		PackageManager packageManager = context.getPackageManager();
		try {
			ApplicationInfo appInfo = packageManager.getApplicationInfo(
					packageName, 0);
			icon = appInfo.loadIcon(packageManager);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} finally {
			System.gc();
		}
		return icon;
	}

	/*
	 * When this activity is destroyed immediately perform gc operation to
	 * reclaim memory
	 */
	@Override
	protected void onDestroy() {
		// Collection is requested before the superclass teardown runs.
		System.gc();
		super.onDestroy();
	}

	/**
	 * Launch the specified application
	 * 
	 * @param context
	 *            Launch the application through this context
	 * @param packageName
	 *            the packageName of the application you want launch
	 */
	public static void launchApp(Context context, String packageName) {
		try {
			PackageManager pm = context.getPackageManager();
			// Null for packages without a launcher entry, which are skipped without notice. Any
			// other exception is only printed.
			Intent intent = pm.getLaunchIntentForPackage(packageName);
			if (intent != null) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return whether current SDK version >=7
	 */
	public static boolean isAndroid21OrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1;
	}

	/**
	 * @return whether current SDK version >=8
	 */
	public static boolean isFroyoOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

	/**
	 * @return whether current SDK version >=9
	 */
	public static boolean isGingerbreadOrlater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	/**
	 * @return whether current SDK version >=11
	 */
	public static boolean isHoneyOrlater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/**
	 * Open the settings activity to the specified application's info dialog
	 * 
	 * @param context
	 * @param packageName
	 */
	public static void showAppDetail(final Context context, String packageName) {
		Intent intent;
		try {
			intent = new Intent(Intent.ACTION_VIEW);
			// Each branch uses the settings component and argument format of its SDK range: a
			// package URI from 9, the "pkg" extra on 8, the older extra below 8.
			if (BaseActivity.isGingerbreadOrlater()) {
				intent.setClassName("com.android.settings",
						"com.android.settings.applications.InstalledAppDetails");
				Uri packageUri = Uri.fromParts("package", packageName, null);
				intent.setData(packageUri);
			} else if (BaseActivity.isFroyoOrLater()) {
				intent.setClassName("com.android.settings",
						"com.android.settings.InstalledAppDetails");
				intent.putExtra("pkg", packageName);
			} else {
				ComponentName componentName = ComponentName
						.unflattenFromString("com.android.settings/.InstalledAppDetails");
				intent.setComponent(componentName);
				intent.putExtra("com.android.settings.ApplicationPkgName",
						packageName);
			}
			// No FLAG_ACTIVITY_NEW_TASK is set here, so pass an Activity context. Any failure to
			// start, including a missing component, is only printed.
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Show a exit dialog to make sure the user want to exit this app
	 * 
	 * @param activity
	 */
	public static void showExitDialog(final Activity activity) {
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
		builder.setTitle(R.string.dialog_alert_title);
		// quit_message takes the app label as its format argument.
		builder.setMessage(activity.getString(R.string.quit_message,
				getAppName(activity, activity.getPackageName())));
		builder.setPositiveButton(R.string.yes,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// Finishes only the calling activity.
						activity.finish();
					}
				});
		builder.setNegativeButton(R.string.no, null);
		builder.show();
	}

	/**
	 * getIdentifier returns 0 rather than throwing for an unknown name. A missing color therefore
	 * yields 0 and the log line is not written, and -1 only follows an exception. The same holds
	 * for the other find methods below.
	 */
	public int findColorIdByName(String idName) {
		int id = -1;
		try {
			id = getResources()
					.getIdentifier(idName, "color", getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
			LogHelper.e(TAG, "Color resource '" + idName
					+ "' not found,please be sure it is exist !");
		}
		return id;
	}

	public int findDrawableIdByName(String idName) {
		int id = -1;
		try {
			id = getResources().getIdentifier(idName, "drawable",
					getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
			LogHelper
					.e(TAG,
							"Drawable resource '"
									+ idName
									+ "' not found,please be sure this drawable is in drawable file");
		}
		return id;
	}

	public int findLayoutIdByName(String idName) {
		int id = -1;
		try {
			id = getResources().getIdentifier(idName, "layout",
					getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
			LogHelper
					.e(TAG,
							"Layout resource '"
									+ idName
									+ ".xml' not found,please be sure it has been add to your layout folder!");
		}
		return id;
	}

	public int findPluralsId(String idName) {
		int id = -1;
		try {
			id = getResources()
					.getIdentifier(idName, "plurals", getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
			LogHelper
					.e(TAG,
							"Plurals resource '"
									+ idName
									+ "' not found,please be sure it has been add to string files!");
		}
		return id;
	}

	public int findStringIdByName(String idName) {
		int id = -1;
		try {
			id = getResources().getIdentifier(idName, "string",
					getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
			LogHelper
					.e(TAG,
							"String resource '"
									+ idName
									+ "' not found,please be sure this string is in strings.xml file");
		}
		return id;
	}

	public View findViewByName(String idName) {
		int id = findViewIdByName(idName);
		// May return null when no view carries the resolved id.
		return findViewById(id);
	}

	public int findViewIdByName(String idName) {
		int id = -1;
		try {
			id = getResources().getIdentifier(idName, "id", getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
			LogHelper
					.e(TAG,
							"Component resource '"
									+ idName
									+ "' not found,please be sure this component is in your layout file");
		}
		return id;
	}

	public Drawable getDrawable(String drawableIdName) {
		// An unknown name resolves to 0, for which Resources throws Resources.NotFoundException.
		return getResources().getDrawable(findDrawableIdByName(drawableIdName));
	}

	public int getColor(String colorIdName) {
		// An unknown name resolves to 0, for which Resources throws Resources.NotFoundException.
		return getResources().getColor(findColorIdByName(colorIdName));
	}

	public int[] findStyleableIdByName(String idName) {
		int[] id = null;
		try {
			int resourceID = getResources().getIdentifier(idName, "styleable",
					getPackageName());
			// Returns null if either the lookup or the array read throws.
			id = getResources().getIntArray(resourceID);
		} catch (Exception e) {
			e.printStackTrace();
			LogHelper.e(TAG, "Stylea resource '" + idName
					+ "' not found,please be sure it is exist !");
		}
		return id;
	}

	public int findStyleByName(String idName) {
		int id = -1;
		try {
			id = getResources().getIdentifier(idName, "style", getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
			LogHelper
					.e(TAG,
							"Style resource '"
									+ idName
									+ "' not found,please be sure this style is in your layout file");
		}
		return id;
	}

	public String getQuantityString(String quantityId, int quantity,
			Object... formatArgs) {
		// quantity picks the plural form and formatArgs fill its placeholders.
		return getResources().getQuantityString(findPluralsId(quantityId),
				quantity, formatArgs);
	}

	public String getString(String stringIdName) {
		return getString(findStringIdByName(stringIdName));
	}

	public String getString(String stringIdName, Object... args) {
		// Formats with the default locale, e.g. "%d items" with 3 gives "3 items".
		return String.format(getString(findStringIdByName(stringIdName)), args);
	}

	public CharSequence getText(String stringIdName) {
		int id = findStringIdByName(stringIdName);
		return getText(id);
	}

	/**
	 * Handle the volume buttons, the music stream is adjusted here
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys are consumed by returning true, so they always change the music stream and
		// show the system volume UI, whatever stream would otherwise be adjusted. All other keys
		// go to the superclass.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			manager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);

		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			manager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);

		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
