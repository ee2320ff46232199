package com.easy.launcher.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.easy.launcher.activities.WelcomeActivity;
import com.easy.launcher.manage.AccelerometerManager;
import com.easy.launcher.manage.ConfigureManager;
import com.easy.launcher.utils.LogHelper;

/**
 * Background service that listens to the accelerometer and opens WelcomeActivity each time a shake
 * is reported. Every start reads the shake threshold from ConfigureManager, configures
 * AccelerometerManager with it and starts listening. Destroying the service stops listening. The
 * static helpers start and stop the service from any context.
 */
public class ShakeService extends Service {

	private final String TAG = ShakeService.class.getSimpleName();

	/**
	 * Only shakes act; plain acceleration updates are ignored.
	 */
	private final AccelerometerManager.AccelerometerListener mAccelerometerListener = new AccelerometerManager.AccelerometerListener() {

		@Override
		public void onAccelerationChanged(float x, float y, float z) {

		}

		@Override
		public void onShake(float speed) {

			LogHelper.d(TAG, "onShake() :: speed=" + speed);

			// start main activity
			gotoHomeActivity();

		}

	};

	@Override
	public IBinder onBind(Intent intent) { return null; }

	/**
	 * Runs on every start request, including repeats while the service is running, so the
	 * threshold is read again each time.
	 */
	@Override
	public void onStart(Intent intent, int startId) {

		final ConfigureManager configureManager = ConfigureManager.getInstance();

		AccelerometerManager.configure(configureManager.getShakeSpeed());

		AccelerometerManager.startListening(getBaseContext(), mAccelerometerListener);
	}

	@Override
	public void onDestroy() {
		AccelerometerManager.stopListening();
	}

	private void gotoHomeActivity() {

		final Context context = getBaseContext();

		Intent intent = new Intent(context, WelcomeActivity.class);

		// A service has no task of its own, so the activity must be started in a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		startActivity(intent);
	}

	/**
	 * start service function by context
	 * 
	 * @param context
	 */
	public static final void startService(Context context) {
		// If the service is already running, this only delivers another onStart.
		Intent intent = new Intent(context, ShakeService.class);
		context.startService(intent);
	}
	
	/**
	 * stop service function by context
	 * 
	 * @param context
	 */
	public static final void stopService(Context context) {
		Intent intent = new Intent(context, ShakeService.class);
		context.stopService(intent);
	}

}
