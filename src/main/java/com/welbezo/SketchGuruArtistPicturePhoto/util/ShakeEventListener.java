/*
 * Turns accelerometer readings into shake start and stop callbacks. The constructor registers the
 * listener, so it is live as soon as it is built and until close(). Between events,
 * onSensorChanged keeps the shaking flag and the time of the last strong reading.
 */
package com.welbezo.SketchGuruArtistPicturePhoto.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer from its creation until close(). A movement stronger than force
 * (in g) starts a shake; none for the given milliseconds ends it.
 */
public class ShakeEventListener implements SensorEventListener {

	public interface Callback {
		void shakingStarted();

		void shakingStopped();
	}

	public ShakeEventListener(Context context, double force, int ms, Callback callback) {
		mForce = force;
		// Sensor event timestamps are in nanoseconds, so the quiet time is kept in the same unit.
		mNanos = ms * 1000000L;
		mCallback = callback;
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
	}

	public void close() {
		mSensorManager.unregisterListener(this);
	}

	public void onSensorChanged(SensorEvent event) {
		float[] v = event.values;
		// Length of the acceleration vector in multiples of standard gravity. A phone at rest
		// reads about 1, and (25, 0, 9.8) gives about 2.7.
		double g = Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]) / SensorManager.GRAVITY_EARTH;
		if (g > mForce) {
			if (!mShaking) {
				mShaking = true;
				mCallback.shakingStarted();
			}
			mLastShake = event.timestamp;
		} else if (mShaking && event.timestamp - mLastShake > mNanos) {
			mShaking = false;
			mCallback.shakingStopped();
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	private final double mForce;
	private final long mNanos;
	private final Callback mCallback;
	private final SensorManager mSensorManager;
	private boolean mShaking;
	private long mLastShake;
}
