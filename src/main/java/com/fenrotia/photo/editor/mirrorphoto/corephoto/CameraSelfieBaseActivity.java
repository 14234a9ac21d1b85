/*
 * Runs the selfie camera preview, like CameraBaseActivity but with the selfie layout, a
 * CameraSelfieBaseHelper and pause logging. Buttons, back key and shakes go to the helper made by
 * createHelper(), which subclasses override. onCreate builds the helper, an orientation tracker
 * and an accelerometer listener. onResume opens the camera for the stored id, sets up the zoom bar
 * and buttons once and hands the camera to the helper. onPause undoes this in reverse, leaving
 * mCamera, shared through getCamera/setCamera, null while paused.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.CameraSelfieBaseHelper;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.holder.CameraBaseActivityHolder;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.AppUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.CameraUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.CfManager;

public class CameraSelfieBaseActivity extends CameraBaseActivityHolder {

	protected Camera mCamera;
	protected CameraSelfieBaseHelper helper;

	// Sensor
	private final SensorEventListener mSensorListener = new SensorEventListener() {

		public void onSensorChanged(SensorEvent se) {
			if (CfManager.getInstantce().getPrefValue("PREF_SHAKE_RANDOM", true)) {
				float x = se.values[0];
				float y = se.values[1];
				float z = se.values[2];
				mAccelLast = mAccelCurrent;
				// Total acceleration including gravity, near 9.8 at rest; delta is its change
				// since the previous sample.
				mAccelCurrent = (float) Math.sqrt(x * x + y * y + z * z);
				float delta = mAccelCurrent - mAccelLast;
				// Each sample keeps 90% of the old sum and adds the new delta. Example: deltas 3
				// then 3 give 3, then 5.7, which is above 5 and counts as a shake.
				mAccel = mAccel * 0.9f + delta;
				// mAccel is reset after a shake, so one shake that stays above 5 for several
				// samples calls randomOperations once.
				if (mAccel > 5) {
					helper.randomOperations();
					mAccel = 0;
				}
			}
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

	};
	private SensorManager mSensorManager;
	/**
	 * Smoothed shake measure; mAccelCurrent and mAccelLast are the two latest acceleration
	 * magnitudes.
	 */
	private float mAccel;
	private float mAccelCurrent;
	private float mAccelLast;

	/**
	 * Called in onCreate after setContentView; a subclass overrides it to assign its own
	 * CameraSelfieBaseHelper type.
	 */
	protected void createHelper() {
		helper = new CameraSelfieBaseHelper(this);
	}

	// Methods
	private static final String TAG = "MainActivity";
	private SeekBar zoomSb;
	private OrientationEventListener orientationEventListener;
	/**
	 * Device angle in degrees, or -1 when flat, updated only while the orientation listener is
	 * enabled.
	 */
	private int orientation;
	/**
	 * Becomes true only after setup ran with an open camera, so a resume without a camera tries
	 * again later.
	 */
	private boolean isCameraBtnsInit;

	@Override
	public Camera getCamera() {
		return mCamera;
	}

	@Override
	public void setCamera(Camera camera) {
		mCamera = camera;
	}

	public int getOrientation() {
		return orientation;
	}

	@Override
	public SeekBar getZoomSb() {
		return zoomSb;
	}

	@Override
	public void onBackPressed() {
		// The helper gets the back press first; the activity handles it only when dismissViewModal
		// returns false.
		if (!helper.dismissViewModal()) {
			super.onBackPressed();
		}
	}

	public void onBtnClick(View view) {
		// The helper dispatches on the view id alone.
		helper.onBtnClick(view.getId());
	}

	/**
	 * Done once per activity after a camera is available: zoom bar wiring, and hiding the flash
	 * and switch buttons when unusable. The icon refresh at the end runs even with no camera.
	 */
	private void initCameraBtns() {
		if (mCamera != null) {
			zoomSb = (SeekBar) findViewById(R.id.camera_zoom_vsb);
			zoomSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					try {
						// Progress is the zoom index, bounded by the max set from getMaxZoom; the
						// null check covers moves after the camera was released in onPause.
						if (mCamera != null) {
							Camera.Parameters p = mCamera.getParameters();
							p.setZoom(progress);
							mCamera.setParameters(p);
						}
					} catch (Exception e) {
					}
				}
			});
			Camera.Parameters parameters = mCamera.getParameters();

			if (parameters.getSupportedFlashModes() == null) {
				findViewById(R.id.flash_mode_btn).setVisibility(View.GONE);
			}

			// A single camera leaves nothing to switch to.
			if (Camera.getNumberOfCameras() < 2) {
				findViewById(R.id.camera_switch_btn).setVisibility(View.GONE);
			}

			zoomSb.setMax(parameters.getMaxZoom());
			isCameraBtnsInit = true;
		}
		updateCameraBtns();
	}

	/**
	 * Shows the flash button only when the open camera reports flash modes, then picks flash and
	 * timer icons from the stored settings; it can run again after those settings change.
	 */
	public void updateCameraBtns() {
		if (mCamera != null) {
			Camera.Parameters parameters = mCamera.getParameters();
			if (parameters.getSupportedFlashModes() == null) {
				findViewById(R.id.flash_mode_btn).setVisibility(View.GONE);
			} else {
				findViewById(R.id.flash_mode_btn).setVisibility(View.VISIBLE);
			}
		}

		ImageButton iv = (ImageButton) findViewById(R.id.flash_mode_btn);
		String mode = CfManager.getInstantce().getCameraFlashMode();
		// Only "auto" has a distinct icon; "off", "on", "torch" and null share one, and unknown
		// strings keep the old icon.
		if (mode != null) {
			if (mode.equals("auto")) {
				iv.setImageResource(R.drawable.btn_flash_auto);
			} else if (mode.equals("off")) {
				iv.setImageResource(R.drawable.flash_torch_d);
			} else if (mode.equals("on")) {
				iv.setImageResource(R.drawable.flash_torch_d);
			} else if (mode.equals("torch")) {
				iv.setImageResource(R.drawable.flash_torch_d);
			}
		} else {
			iv.setImageResource(R.drawable.flash_torch_d);
		}

		iv = (ImageButton) findViewById(R.id.self_timer_btn);
		int selfTimer = CfManager.getInstantce().getCameraSelfTimer();
		// Timer of 0 or less shows the off icon; 3 and 6 show their icons; other values keep the
		// old icon.
		if (selfTimer <= 0) {
			iv.setImageResource(R.drawable.btn_timer_off);
		} else if (selfTimer == 3) {
			iv.setImageResource(R.drawable.btn_timer_on3);
		} else if (selfTimer == 6) {
			iv.setImageResource(R.drawable.btn_timer_on6);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_selfie_preview);
		AppUtils.init(this);
		createHelper();

		orientationEventListener = new OrientationEventListener(this) {
			@Override
			public void onOrientationChanged(int degrees) {
				orientation = degrees;
			}
		};

		// Shake detection via the accelerometer
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
		mAccel = 0.00f;
		// Both magnitudes start at gravity so the first sample at rest gives a delta near 0
		// instead of a jump of about 9.8 that would pass 5.
		mAccelCurrent = SensorManager.GRAVITY_EARTH;
		mAccelLast = SensorManager.GRAVITY_EARTH;

		findViewById(R.id.camera_settings_btn).setVisibility(View.VISIBLE);
		// Ads setup is the last step; subclasses may override initAdv.
		initAdv();
	}

	protected void initAdv() {
		Utils.initAds(this, null);
	}

	@Override
	public void onPause() {
		Utils.printLog(TAG, "onPause Start");
		// Sensors stop before the helper pauses, and the helper pauses before the camera is
		// released, so it still sees an open camera.
		orientationEventListener.disable();
		mSensorManager.unregisterListener(mSensorListener);

		helper.onActivityPause();

		if (mCamera != null) {
			CameraUtils.releaseCamera(mCamera); // You need to release the camera as soon
									// as your activity has paused, then
									// reconnect on resume.
			mCamera = null;
		}
		super.onPause();
		Utils.printLog(TAG, "onPause End");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Opened anew on every resume, since onPause released the previous camera; the id comes
		// from CfManager.
		mCamera = CameraUtils.getCameraInstance(CfManager.getInstantce().getCameraId());
		if (mCamera == null) {
			finish();
		}

		if (!isCameraBtnsInit) {
			initCameraBtns();
		}

		helper.onActivityResume(mCamera);

		orientationEventListener.enable();
		// Re-registered because onPause removed it.
		mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
	}
}
