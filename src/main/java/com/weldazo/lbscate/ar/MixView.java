package com.weldazo.lbscate.ar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.AnalyticsAgent;
import com.weldazo.lbscate.R;
import com.weldazo.lbscate.ar.render.ArRenderer;
import com.weldazo.lbscate.ar.math.Matrix3;
import com.weldazo.lbscate.ar.sprite.FrameSheet;
import com.weldazo.lbscate.ar.state.ArState;
import com.weldazo.lbscate.cache.ImageLoader;
import com.weldazo.lbscate.config.AppConfig;
import com.weldazo.lbscate.download.StorageDirs;
import com.weldazo.lbscate.ui.neighborhood.cate.CateDetialActivity;
import com.weldazo.lbscate.util.DisplayUtil;
import com.weldazo.lbscate.util.StringUtil;

import java.util.List;

/**
 * Camera AR screen. It fuses accelerometer and magnetometer readings into an orientation matrix
 * and averages that over the last 60 sensor events. The result is published to arContext.dataStore
 * for drawing, and the data is refreshed after a large enough GPS move.
 */
public class MixView extends Activity implements SensorEventListener,
		LocationListener, View.OnTouchListener {

	/**
	 * Static, so every MixView instance shares them. They are replaced whenever a new instance
	 * runs onCreate, because initialized is a per-instance flag that starts false.
	 */
	static ArRenderer renderer;
	static ArController controller;
	private ArMarker selectedItem = null;
	private PowerManager.WakeLock wakeLock;
	private boolean hasError;

	private String versionString;
	private TextView debugView;

	Camera camera;
	ArOverlayView overlay;
	private FrameLayout overlayFrame;

	private SurfaceHolder surfaceHolder;
	private SurfaceView surfaceView;
	private LocationManager locationManager;
	private boolean gpsEnabled;
	private SensorManager sensorManager = null;
	private List sensorList;
	private Sensor accelerometer = null;
	private Sensor magnetometer = null;
	private float[] rotationMatrix = new float[9];
	private float[] remappedMatrix = new float[9];
	private float[] inclinationMatrix = new float[9];
	private float[] gravity = new float[3];
	private float[] geomagnetic = new float[3];
	private int writeIndex = 0;
	private Matrix3 deviceMatrix = new Matrix3();

	private Matrix3 tempMatrix = new Matrix3();
	private Matrix3 smoothedMatrix = new Matrix3();
	/**
	 * A ring buffer of orientation samples. An event from either sensor fills one slot, so the
	 * mean spans the last 60 events.
	 */
	private Matrix3[] matrixHistory = new Matrix3[60];
	private Matrix3 pitchMatrix = new Matrix3();
	private Matrix3 rollMatrix = new Matrix3();
	private Matrix3 azimuthMatrix = new Matrix3();
	private Matrix3 correctionMatrix = new Matrix3();
	private boolean initialized;
	private int compassWarnCount = 0;
	private Thread workerThread;
	private SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);

	ArSession arContext;
	boolean paused = true;
	Runnable refreshTask = new LocationReadyTask(this);

	Handler handler = new Handler();

	private ImageView nextStepView;

	private TextView nameView;
	private TextView priceView;
	private TextView distanceView;

	private View popupView;
	private PopupWindow popupWindow;

	private ImageView itemImage;

	private static void checkSearchIntent(Intent intent) {
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
		}
	}

	/**
	 * Acquires the wake lock, builds the fixed axis rotations, registers both sensors and GPS, and
	 * derives the declination correction. onResume calls this with false. LocationReadyTask calls
	 * it with true, which also starts a download thread.
	 */
	void startAr(boolean readSensorData) {
		try {

			wakeLock.acquire();
			throwIfFailed();

			arContext.activity = this;
			controller.refresh();
			controller.prepare();

			// rotation of -90 degrees around the x axis
			final double pitchAngle = Math
					.toRadians(-90.0);
			// At -90 degrees, cos is 0 and sin is -1. The rows are therefore (1,0,0), (0,0,1),
			// (0,-1,0), up to float rounding.
			pitchMatrix.set(
					// row 0
					1.0f, 0.0f, 0.0f,
					// row 1
					0.0f, (float) Math.cos(pitchAngle),
					(float) -Math.sin(pitchAngle),
					// row 2
					0.0f, (float) Math.sin(pitchAngle),
					(float) Math.cos(pitchAngle));

			final double rollAngle = Math.toRadians(-90.0);
			// The azimuth matrix built below uses this -90 degree angle about y. Its rows are
			// (0,0,-1), (0,1,0), (1,0,0).
			final double yawAngle = Math.toRadians(-90.0);

			// This is the same -90 degree rotation about the x axis as pitchMatrix.
			rollMatrix.set(
					// row 0
					1.0f, 0.0f, 0.0f,
					// row 1
					0.0f, (float) Math.cos(rollAngle),
					(float) -Math.sin(rollAngle),
					// row 2
					0.0f, (float) Math.sin(rollAngle),
					(float) Math.cos(rollAngle));

			// rotation of -90 degrees around the y axis
			azimuthMatrix.set(
					// row 0
					(float) Math.cos(yawAngle), 0.0f,
					(float) Math.sin(yawAngle),
					// row 1
					0.0f, 1.0f, 0.0f,
					// row 2
					(float) -Math.sin(yawAngle), 0.0f,
					(float) Math.cos(yawAngle));

			// Stays identity if the declination block below throws. The history is rebuilt on
			// every start, so the mean includes these fresh matrices until 60 events have arrived.
			correctionMatrix.setIdentity();
			for (int c = 0; c < matrixHistory.length; c++) {
				matrixHistory[c] = new Matrix3();
			}

			sensorManager = (SensorManager) this
					.getSystemService(Context.SENSOR_SERVICE);
			sensorList = sensorManager
					.getSensorList(Sensor.TYPE_ACCELEROMETER);
			// Takes the first sensor of each type. If none is found, the field keeps its previous
			// value, which is null on the first run.
			if (sensorList.size() > 0) {
				accelerometer = (Sensor) sensorList.get(0);
			}

			sensorList = sensorManager
					.getSensorList(Sensor.TYPE_MAGNETIC_FIELD);
			if (sensorList.size() > 0) {
				magnetometer = (Sensor) sensorList.get(0);
			}

			sensorManager.registerListener(this, accelerometer,
					SensorManager.SENSOR_DELAY_GAME);
			sensorManager.registerListener(this, magnetometer,
					SensorManager.SENSOR_DELAY_GAME);

			// Any failure in this block is swallowed. In that case correctionMatrix stays identity
			// and declination keeps its previous value.
			try {
				// Start capturing location updates
				Criteria criteria = new Criteria();
				criteria.setAccuracy(Criteria.ACCURACY_FINE);

				locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				// GPS updates arrive at most every 10 s and after at least 10 m of movement.
				locationManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, 10 * 1000,
						(float) 10.0, this);

				String bestProvider = locationManager
						.getBestProvider(criteria, true);
				if (bestProvider == null) {
					gpsEnabled = false;
				} else {
					gpsEnabled = locationManager
							.isProviderEnabled(bestProvider);
				}

				// Start from the app's current coordinates
				Location loc = new Location("reverseGeocoded");
				// Seeded from the app-wide coordinates with a fixed altitude of 7 m. The same
				// object serves as both the last location and the reference location.
				loc.setLatitude(AppConfig.latitude);
				loc.setLongitude(AppConfig.longitude);
				loc.setAltitude(7);
				arContext.lastLocation = loc;
				arContext.referenceLocation = arContext.lastLocation;
				GeomagneticField gmf = new GeomagneticField(
						(float) arContext.lastLocation.getLatitude(),
						(float) arContext.lastLocation.getLongitude(),
						(float) arContext.lastLocation.getAltitude(),
						System.currentTimeMillis());
				// Rotates by minus the declination about y. For example, a declination of 5
				// degrees gives cos 0.996 and sin -0.087.
				final double yawAngle1 = Math.toRadians(-gmf
						.getDeclination());
				// correct for the magnetic declination around the y axis
				correctionMatrix.set(
						// row 0
						(float) Math.cos(yawAngle1), 0.0f,
						(float) Math.sin(yawAngle1),
						// row 1
						0.0f, 1.0f, 0.0f,
						// row 2
						(float) -Math.sin(yawAngle1), 0.0f,
						(float) Math.cos(yawAngle1));
				arContext.declination = gmf.getDeclination();
			} catch (Exception ex2) {
			}
			// Each call starts another thread that runs the same downloadTask instance.
			if (readSensorData) {
				workerThread = new Thread(arContext.downloadTask);
				workerThread.start();
			}

		} catch (Exception ex) {
			// Marks the activity as failed, then releases sensors and cancels the download. From
			// then on, every throwIfFailed call throws.
			handleError(ex);
			// Try freeing-up the sensors...
			try {
				if (sensorManager != null) {
					sensorManager.unregisterListener(this, accelerometer);
					sensorManager.unregisterListener(this, magnetometer);
					sensorManager = null;
				}
				if (arContext != null && arContext.downloadTask != null) {
					arContext.downloadTask.cancel();
				}
			} catch (Exception ignore) {
			}
		}

		// create debug label view if required
		if (controller.isDebugEnabled() && debugView == null) {
			// The label is created only while debug is enabled and no label exists yet. It is
			// hidden and dropped once debug is turned off.
			debugView = new TextView(this);
			debugView.setWidth(renderer.getWidth());
			debugView.setPadding(10, 2, 0, 0);
			debugView.setText("468 468_2");
			debugView.setBackgroundColor(Color.DKGRAY);
			debugView.setTextColor(Color.WHITE);
			debugView.setOnTouchListener(this);
			addContentView(debugView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		} else if (!controller.isDebugEnabled() && debugView != null) {
			debugView.setVisibility(View.GONE);
			debugView = null;
		}

	}

	/**
	 * Guard used by the callbacks. hasError is never cleared, so after the first handled error
	 * they all take their fallback path.
	 */
	public final void throwIfFailed() throws Exception {
		if (hasError) {
			throw new Exception();
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Resources res = this.getResources();

		ArState.bitmap = BitmapFactory.decodeResource(res,
				R.drawable.cate_ar_icon);
		ArState.bitmapWidth = ArState.bitmap.getWidth();
		ArState.bitmapHeight = ArState.bitmap.getHeight();

		ArState.frameSheet = FrameSheet.createFromResources(res);

		try {
			checkSearchIntent(this.getIntent());
			AppConfig.mixView = this;

			PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");

			throwIfFailed();
			// Must run before setContentView; Android rejects window features that are requested
			// after content has been set.
			super.requestWindowFeature(Window.FEATURE_NO_TITLE);

			SharedPreferences prefs = getSharedPreferences(
					"MyPrefsFileForMenuItems", MODE_PRIVATE);

			prefs.edit();
			overlayFrame = new FrameLayout(this);
			overlayFrame.setMinimumWidth(3000);
			overlayFrame.setPadding(10, 0, 10, 10);
			surfaceView = new SurfaceView(this);
			overlay = new ArOverlayView(this);

			// The camera surface goes in first. The overlay and the bottom frame are added above
			// it, in that order.
			setContentView(surfaceView);
			surfaceHolder = surfaceView.getHolder();
			surfaceHolder.addCallback(surfaceCallback);

			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			addContentView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			addContentView(overlayFrame, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					Gravity.BOTTOM));

			if (!initialized) {
				arContext = new ArSession(this);
				arContext.downloadTask = new DownloadTask(arContext);
				renderer = new ArRenderer();
				controller = new ArController(arContext);
				controller.start();
				versionString = String.valueOf(4.18f);
				controller.refresh();
				controller.prepare();

				workerThread = new Thread(arContext.downloadTask);
				workerThread.start();

				initialized = true;
			}
			// Shown when the last known fix is missing or more than 20 minutes old.
			if (!arContext.hasRecentLocation()) {
				Toast.makeText(this, "正在加载数据...", Toast.LENGTH_LONG).show();
			}

			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

			popupView = layoutInflater.inflate(R.layout.gridview_pop, null,
					true);

			nameView = (TextView) popupView.findViewById(R.id.mName);
			priceView = (TextView) popupView.findViewById(R.id.mPrice);
			nextStepView = (ImageView) popupView.findViewById(R.id.next_step);
			itemImage = (ImageView) popupView.findViewById(R.id.mypic);

			nextStepView.setOnClickListener(new NextStepListener(this));
			distanceView = (TextView) popupView.findViewById(R.id.mDistance);
			popupWindow = new PopupWindow(this.popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

			// Created as focusable and then set non-focusable. The empty background lets the popup
			// be dismissed by touches outside it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setFocusable(false);

			LayoutInflater inflater = getLayoutInflater();
			View contentView = inflater.inflate(R.layout.ar_map_btn, null);
			Button mapBtn = (Button) contentView.findViewById(R.id.map_btn);
			Button listBtn = (Button) contentView.findViewById(R.id.list_btn);
			mapBtn.setOnClickListener(new MapButtonListener(this));
			listBtn.setOnClickListener(new HomeButtonListener(this));
			contentView.bringToFront();
			FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// contentView has not been measured at this point, so its measured sizes are 0. The
			// top, right and bottom margins therefore come out as 10 dp each.
			fl.setMargins(
					0,
					DisplayUtil.dpToPx(10),
					contentView.getMeasuredWidth()
							+ DisplayUtil.dpToPx(10),
					contentView.getMeasuredHeight()
							+ DisplayUtil.dpToPx(10));
			fl.gravity = Gravity.RIGHT;
			addContentView(contentView, fl);

		} catch (Exception ex) {
			handleError(ex);
		}
	}

	/**
	 * Remembers the item for openDetail and shows its popup at the bottom. Falls back to
	 * R.drawable.icon when the picture decodes to null.
	 */
	public final void showItem(ArMarker item) {
		this.selectedItem = item;
		nameView.setText(item.getName());
		distanceView.setText(item.distance);
		priceView.setText(item.price);
		Bitmap map = null;
		String picUrl = item.cate.getPicUrl();
		try {
			map = ImageLoader.loadBitmap(picUrl, StringUtil.getFileNameWithoutExtension(picUrl),
					StringUtil.getFileExtension(picUrl), StorageDirs.getDownloadDir().getAbsolutePath(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (map != null) {
			Drawable curDrawable = DisplayUtil.toDrawable(map);
			this.itemImage.setBackgroundDrawable(curDrawable);
		} else {
			itemImage.setBackgroundResource(R.drawable.icon);
		}

		nameView.setOnClickListener(new DetailClickListener(this));
		this.popupWindow.showAtLocation(this.overlayFrame, Gravity.BOTTOM, 0, 10);
	}

	/**
	 * showItem must have run first; otherwise selectedItem is null.
	 */
	public final void openDetail() {

		Intent i2 = new Intent(this, CateDetialActivity.class);
		i2.putExtra("cate", this.selectedItem.cate).putExtra("map_ar", 1);
		this.startActivity(i2);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			throwIfFailed();
			boolean callSuper = false;
			// Back closes an open AR menu and consumes the key. Back with the menu closed, and
			// Menu, go to Activity. Any other key goes to the controller and returns false.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (controller.isMenuOpen()) {
					controller.handleKey(keyCode);
					controller.closeMenu();
					return true;
				} else {
					callSuper = true;
				}
			} else if (keyCode == KeyEvent.KEYCODE_MENU) {
				callSuper = true;
			} else {
				controller.handleKey(keyCode);
			}
			if (callSuper) {
				return super.onKeyDown(keyCode, event);
			}
			return false;
		} catch (Exception ex) {
			ex.printStackTrace();
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		setIntent(intent);
		checkSearchIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPause(this);
		try {
			wakeLock.release();
			try {
				// The two sensors are unregistered in separate try blocks so that a failure on one
				// does not skip the other.
				sensorManager.unregisterListener(this, accelerometer);
			} catch (Exception ignore) {
			}
			try {
				sensorManager.unregisterListener(this, magnetometer);
			} catch (Exception ignore) {
			}
			sensorManager = null;
			// startAr asks for GPS updates again on resume.
			try {
				locationManager.removeUpdates(this);
			} catch (Exception ignore) {
			}
			try {
				arContext.downloadTask.cancel();
			} catch (Exception ignore) {
			}
			// A failed activity is closed when it leaves the foreground.
			if (hasError) {
				finish();
			}
			// Stops the RefreshThread loop.
			paused = true;
		} catch (Exception ex) {
			handleError(ex);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		// Both provider callbacks re-read the GPS provider, whichever provider changed.
		gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	@Override
	public void onProviderEnabled(String provider) {
		gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * When the tracker's item count differs from AppConfig.cachedItems, the tracker is emptied and
	 * a new download thread is started.
	 */
	@Override
	protected void onResume() {
		// 数据有变
		if (controller.getTracker().getMarkers().size() != AppConfig.cachedItems
				.size()) {
			controller.getTracker().getMarkers().clear();

			workerThread = new Thread(arContext.downloadTask);
			workerThread.start();
		}
		super.onResume();
		AnalyticsAgent.onResume(this);
		startAr(false);
		handler.post(this.refreshTask);
		// Must be set before the RefreshThread starts, or its loop would exit at once.
		paused = false;
		new RefreshThread(this).start();

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		try {
			// Each event updates only its own vector. Until both sensors have reported, one vector
			// is all zeros, getRotationMatrix returns false, and rotationMatrix keeps its previous
			// contents.
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				gravity[0] = event.values[0];
				gravity[1] = event.values[1];
				gravity[2] = event.values[2];
			} else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
				geomagnetic[0] = event.values[0];
				geomagnetic[1] = event.values[1];
				geomagnetic[2] = event.values[2];
			}

			// first we need to get the rotation matrix from gravity and
			// magnetic. We provide the gravity and geomagnetic matrix and we
			// will get the rotation matrix in the r matrix
			SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix,
					gravity, geomagnetic);
			// now remap the rotation matrix and store the result in remappedMatrix
			SensorManager.remapCoordinateSystem(rotationMatrix,
					SensorManager.AXIS_X, SensorManager.AXIS_MINUS_Z, remappedMatrix);

			deviceMatrix.set(remappedMatrix[0], remappedMatrix[1],
					remappedMatrix[2], remappedMatrix[3], remappedMatrix[4],
					remappedMatrix[5], remappedMatrix[6], remappedMatrix[7],
					remappedMatrix[8]);

			// Matrix products do not commute, so the order of these five calls determines the
			// result.
			tempMatrix.setIdentity();
			tempMatrix.multiply(correctionMatrix);
			tempMatrix.multiply(pitchMatrix);
			tempMatrix.multiply(deviceMatrix);
			tempMatrix.multiply(azimuthMatrix);
			tempMatrix.multiply(rollMatrix);

			// invert it: adjugate divided by the determinant
			float temp1 = tempMatrix.m00 * tempMatrix.m11 * tempMatrix.m22
					- tempMatrix.m00 * tempMatrix.m12 * tempMatrix.m21
					- tempMatrix.m01 * tempMatrix.m10 * tempMatrix.m22
					+ tempMatrix.m01 * tempMatrix.m12 * tempMatrix.m20
					+ tempMatrix.m02 * tempMatrix.m10 * tempMatrix.m21
					- tempMatrix.m02 * tempMatrix.m11 * tempMatrix.m20;
			// temp1 is the determinant. C aliases tempMatrix, so all nine entries are copied into
			// a..i before being overwritten with the adjugate. For example, the identity has a
			// determinant of 1 and is its own adjugate.
			Matrix3 C = tempMatrix;
			float a = C.m00, b = C.m01, c = C.m02;
			float d = C.m10, e = C.m11, f = C.m12;
			float g = C.m20, h = C.m21, i = C.m22;
			C.m00 = e * i - f * h;
			C.m01 = c * h - b * i;
			C.m02 = b * f - c * e;
			C.m10 = f * g - d * i;
			C.m11 = a * i - c * g;
			C.m12 = c * d - a * f;
			C.m20 = d * h - e * g;
			C.m21 = b * g - a * h;
			C.m22 = a * e - b * d;
			// For a rotation matrix the determinant is about 1, so this inverse is about the
			// transpose. A zero determinant fills the matrix with Infinity or NaN.
			tempMatrix.scale(1 / temp1);

			// Add the new values
			matrixHistory[writeIndex].copyFrom(tempMatrix);
			writeIndex++;
			// Wraps after slot 59 back to 0.
			writeIndex = (writeIndex >= matrixHistory.length) ? 0 : writeIndex;

			smoothedMatrix.set(0, 0, 0, 0, 0, 0, 0, 0, 0);
			// Calculate the mean
			for (int c2 = 0; c2 < matrixHistory.length; c2++) {
				smoothedMatrix.m00 += matrixHistory[c2].m00;
				smoothedMatrix.m01 += matrixHistory[c2].m01;
				smoothedMatrix.m02 += matrixHistory[c2].m02;
				smoothedMatrix.m10 += matrixHistory[c2].m10;
				smoothedMatrix.m11 += matrixHistory[c2].m11;
				smoothedMatrix.m12 += matrixHistory[c2].m12;
				smoothedMatrix.m20 += matrixHistory[c2].m20;
				smoothedMatrix.m21 += matrixHistory[c2].m21;
				smoothedMatrix.m22 += matrixHistory[c2].m22;
			}
			// Divides the sum by 60. The mean of rotation matrices is not itself an exact
			// rotation.
			smoothedMatrix.scale(1f / matrixHistory.length);
			// Copy result to the shared data store
			synchronized (arContext.dataStore) {
				// Readers that lock on dataStore never see a half-copied matrix.
				arContext.dataStore.copyFrom(smoothedMatrix);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
			// Warns only on the first unreliable compass report for this instance. The toast is
			// queued twice in a row.
			if (accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE
					&& compassWarnCount == 0) {
				for (int c = 0; c < 2; c++) {
					Toast.makeText(arContext,
							"Compass data unreliable. Please recalibrate compass.",
							Toast.LENGTH_LONG).show();
				}
				compassWarnCount++;
			}
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		try {
			throwIfFailed();
			Log.v("ARDemo", "Location Changed: " + location.getProvider()
					+ " lat: " + location.getLatitude() + " lon: "
					+ location.getLongitude() + " alt: "
					+ location.getAltitude() + " acc: "
					+ location.getAccuracy());

			// Only GPS fixes are used; other providers are only logged.
			if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
				
				synchronized (arContext) {
					arContext.lastLocation = location;
				}

				// In debug mode the tracker is not fed new locations.
				if (controller.isDebugEnabled()) {
				} else {
					controller.getTracker().updateWithLocation(location);
				}

				Location last = arContext.referenceLocation;
				if (last == null) {
					arContext.referenceLocation = location;
				} else {
					// A move longer than a third of the radius triggers a refresh. For example, a
					// 3 km radius gives a 1000 m threshold, measured from referenceLocation.
					float distance = controller.getRadiusKm() * 1000 / 3;
					Log.v("ARDemo", "Location Change:  threshold " + distance
							+ " distanceto " + location.distanceTo(last));

					if (location.distanceTo(last) > distance) {
						Log.d("ARDemo", "Restarting download due to location change");
						controller.refresh();
					}
				}
				this.gpsEnabled = true;
			} 
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			throwIfFailed();
			float x = event.getX();
			float y = event.getY();

			// Only finger-up taps reach the controller, but every event is consumed.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				controller.onTap(x, y);
			}
			return true;
		}

		catch (Exception ex) {
			ex.printStackTrace();
			return super.onTouchEvent(event);
		}
	}

	/**
	 * Only the first exception is printed. The overlay is invalidated on every call so that it
	 * redraws.
	 */
	public final void handleError(Exception ex) {
		if (!hasError) {
			hasError = true;
			ex.printStackTrace();
		}
		try {
			overlay.invalidate();
		} catch (Exception ex3) {
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touching the debug label hides the controller overlay and removes the label. Returning
		// false lets the touch continue.
		controller.hideOverlay();

		if (debugView != null) {
			debugView.setVisibility(View.GONE);
			debugView = null;
		}
		return false;
	}

}
