/*
 * Watches the first accelerometer and turns its readings into shake events for one listener, with
 * all state held in static fields shared by every caller. Starting registers the single built-in
 * sensor listener, which samples at most once per 100 ms, derives a speed from the change in x and
 * y, and reports it through onShake. Normal mode compares against the configured threshold and
 * throttles shakes to one per two seconds. Test mode reports each new peak above the minimum.
 */
package com.easy.launcher.manage;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

/**
 * This class handles all initialization to register with the Sensor.
 * 
 */
public class AccelerometerManager {
	/** Accuracy configuration */

	public static final int MODE_NORMAL = 0;
	public static final int MODE_TEST = 1;

	/**
	 * Test mode only reports speeds above SPEED_MIN, and SHAKE_THRESHOLD starts at this value
	 * until configure changes it.
	 */
	public static final float SPEED_MIN = 3.0f;
	public static final float SPEED_MAX = 10.0f;
	private static final int TIME_THRESHOLD = 100;
	private static int SHAKE_DURATION = 2000;

	private static float SHAKE_THRESHOLD = SPEED_MIN;

	private static boolean isTesting = false;
	private static float maxTestSpeed = 0.0f;
	private static int mMode = MODE_NORMAL;

	private static SensorManager sensorManager;
	private static Sensor sensor;
	private static boolean running = false;
	private static AccelerometerListener listener;

	public static boolean isListening() {
		return running;
	}

	public static void stopListening() {
		running = false;
		unregisterSensorListener();
	}

	/**
	 * Configuration speed of shaking
	 * 
	 * @param shakeThreshold
	 */
	public static void configure(float shakeThreshold) {
		SHAKE_THRESHOLD = shakeThreshold;
	}

	public static float getDefaultShakeSpeed() {
		return SHAKE_THRESHOLD;
	}

	public static boolean startListening(Context context, AccelerometerListener accelerometerListener) {
		mMode = MODE_NORMAL;
		return registerSensorListener(context, accelerometerListener);
	}

	public static void startTestListening(Context context, AccelerometerListener accelerometerListener) {
		mMode = MODE_TEST;
		maxTestSpeed = 0.0f;
		isTesting = true;
		registerSensorListener(context, accelerometerListener);
	}

	public static void stopTestListening() {
		mMode = MODE_TEST;
		running = false;
		isTesting = false;
		unregisterSensorListener();
	}

	/**
	 * Uses the first accelerometer in the list. It returns false when there is no sensor service
	 * or no accelerometer, and in that case the callback listener is left unchanged.
	 */
	private static boolean registerSensorListener(Context context, AccelerometerListener accelerometerListener) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

		if (sensorManager != null) {
			List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);

			if (sensors.size() > 0) {
				sensor = sensors.get(0);

				running = sensorManager.registerListener(sensorEventListener, sensor,
						SensorManager.SENSOR_DELAY_FASTEST);
				listener = accelerometerListener;
				return running;
			}
		}
		return false;
	}

	private static void unregisterSensorListener() {
		try {
			if (sensorManager != null && sensorEventListener != null) {
				sensorManager.unregisterListener(sensorEventListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			System.gc();
		}
	}

	public static float getTestSpeed() {
		return maxTestSpeed;
	}

	/**
	 * The listener that listen to events from the accelerometer listener.
	 * 
	 */
	private static SensorEventListener sensorEventListener = new SensorEventListener() {

		// Timing and last-axis values live in this single instance, so they persist across stop
		// and start. mLastTime starts at 0, which makes the first diff the whole epoch time and
		// the first speed close to zero.
		private long now = 0;
		private long diff = 0;
		private long mLastTime = 0;
		private long mLastShake = 0; // timestamp for last shake
		private float x = 0;
		private float y = 0;
		private float z = 0;
		private float lastX = 0;
		private float lastY = 0;
		private float lastZ = 0;
		private float speed = 0;

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}

		public void onSensorChanged(SensorEvent event) {
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

				now = System.currentTimeMillis();
				// Define the variables for the calculation
				x = event.values[0];
				y = event.values[1];
				z = event.values[2];
				// 从oncreat到现在的时间，只要比上次的多100ms以上就处理
				if ((now - mLastTime) > TIME_THRESHOLD) {
					diff = now - mLastTime;
					// Only the change in x and y counts. For example, dx 30 and dy 40 give sqrt
					// 50; times 0.1 that is 5, whose log10 is about 0.699. Divided by a diff of
					// 200 ms and multiplied by 1000, that is about 3.49, just above SPEED_MIN.
					// With no change the logarithm of zero is negative infinity, which never
					// passes a threshold.
					speed = (float) Math.log10(0.1 * Math.sqrt(Math.pow((x - lastX), 2) + Math.pow((y - lastY), 2)))
							/ diff * 1000;

					if (mMode == MODE_NORMAL) {
						if (speed > SHAKE_THRESHOLD) {
							// In normal mode, a shake within 2000 ms of the last reported one is
							// dropped.
							if ((now - mLastShake) > SHAKE_DURATION) {
								mLastShake = now;
								if (listener != null) {
									listener.onShake(speed);
								}
							}
						}
					} else if (mMode == MODE_TEST) {
						// Only rising peaks are reported, since maxTestSpeed is reset only in
						// startTestListening.
						if (isTesting && speed > SPEED_MIN && speed > maxTestSpeed) {
							maxTestSpeed = speed;

							if (listener != null) {
								listener.onShake(speed);
							}
						}
					}

					// The previous readings advance only on processed samples, so each difference
					// spans more than 100 ms.
					mLastTime = now;
					lastX = x;
					lastY = y;
					lastZ = z;

					if (listener != null)
						listener.onAccelerationChanged(x, y, z);
				}

			}
		}
	};

	/**
	 * The implementation of this interface is needed for the device to actually
	 * have a listener
	 */
	public interface AccelerometerListener {

		/**
		 * onAccelerationChanged
		 * 
		 * @param x
		 * 
		 * @param y
		 * 
		 * @param z
		 */
		public void onAccelerationChanged(float x, float y, float z);

		/**
		 * onShake
		 * 
		 * @param force
		 */
		public void onShake(float force);
	}
}
