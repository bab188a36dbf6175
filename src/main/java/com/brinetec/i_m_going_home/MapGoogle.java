/*
 * Shows a Google map that marks a saved home point and can turn with the device's compass.
 * onCreate obtains the map, wires the widgets, reads the home point and name from the preferences
 * file, and finally calls showObject to place the marker and centre on it. A long press overwrites
 * the stored point and opens NoteEdit. The orientation toggle registers this activity for
 * orientation events; each event re-animates the camera to the current zoom and azimuth. onPause
 * and onResume keep that registration in step with the toggle. The camera listener keeps
 * current_zoom current so the compass-driven and reset cameras use the user's zoom.
 */
package com.brinetec.i_m_going_home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.brinetec.i_m_going_home.pro.NoteEdit;
import com.brinetec.i_m_going_home.pro.R;

public class MapGoogle extends FragmentActivity implements LocationListener,
		GoogleMap.OnMapLongClickListener, SensorEventListener {

	GoogleMap googleMap;
	private LocationManager locationManager;
	private String provider;
	private SensorManager sensorManager;
	Polyline line = null;
	private float myAzimuth = 0;
	private float myPitch = 0;
	private float myRoll = 0;
	ToggleButton toogleButton;
	/**
	 * Starts at 15 but is overwritten on every camera change, so the value used by
	 * SensorUnRegister and onSensorChanged is whatever zoom the user last left.
	 */
	public float current_zoom = 15;

	/**
	 * MapYandex and MapYandexDom use the same file name and key strings, so all three activities
	 * read and write one stored home point and name.
	 */
	public static final String SHARED_PREFERENCES_NAME = "com.brinetec.settings";
	public static final String LATITUDEIN = "latitudeIN";
	public static final String LONGITUDEIN = "longitudeIN";
	public static final String NAMEDOM = "namedomIN";
	/**
	 * When nothing has been stored yet, getFloat returns the default 0, so the home point is 0,0.
	 */
	public float domlat;
	public float domlon;
	/**
	 * Only onSensorChanged and update_map set this. SensorUnRegister animates back to it, or to
	 * the camera's own centre while it is still null before the first orientation event.
	 */
	LatLng center_screen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.googlemaps);
		setUpMapIfNeeded();
		// Every later line in onCreate dereferences googleMap, so it must be set before the map
		// type, listeners and showObject are applied.
		if (googleMap == null) {
			googleMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();

		}
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

		googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
		googleMap.setMyLocationEnabled(true);

		googleMap.setOnMapLongClickListener(this);
		googleMap.getUiSettings().setMyLocationButtonEnabled(true);

		// Without this listener current_zoom would stay at 15 and every compass update would snap
		// the zoom back to 15.
		googleMap.setOnCameraChangeListener(getCameraChangeListener());

		toogleButton = (ToggleButton) findViewById(R.id.toggleButton1);
		toogleButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// While the map follows the compass the camera is driven by sensor events,
						// so the location button and zoom controls are hidden; unchecking restores
						// them and SensorUnRegister resets bearing and tilt.
						if (isChecked) {
							googleMap.getUiSettings().setMyLocationButtonEnabled(
									false);
							googleMap.getUiSettings().setZoomControlsEnabled(false);
							SensorRegister();
						} else {
							googleMap.getUiSettings().setMyLocationButtonEnabled(
									true);
							googleMap.getUiSettings().setZoomControlsEnabled(true);
							SensorUnRegister();
						}
					}
				});

		/* загружаем общие настройки */
		SharedPreferences settings = getSharedPreferences(SHARED_PREFERENCES_NAME, MODE_PRIVATE);
		/* загружаем долготу и широту */
		domlat = settings.getFloat(LATITUDEIN, 0);
		domlon = settings.getFloat(LONGITUDEIN, 0);
		String nohome = getString(R.string.nohomee);
		
		// Getting LocationManager object from System Service
		// LOCATION_SERVICE//////////////////
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean network = lm
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		// If GPS is off, the system location settings screen is opened on top of this activity,
		// and setup continues regardless.
		if (!gps) {
			Toast.makeText(this, "GPS signal not found", Toast.LENGTH_LONG)
					.show();
			Intent intent = new Intent(
					Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			startActivity(intent);
		}
		// Trying to get the current location//

		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		Criteria criteria = new Criteria();
		// With an empty Criteria and enabledOnly set to false, a disabled provider may be
		// returned, so the lookup below can still yield no fix.
		provider = locationManager.getBestProvider(criteria, false); // Returns the name of the provider that best meets the given criteria.

		Location location = locationManager.getLastKnownLocation(provider);

		// getLastKnownLocation returns null when the provider has no cached fix, which is why the
		// call below is guarded.
		if (location != null) {
			Toast.makeText(this, "Selected Provider " + provider,
					Toast.LENGTH_SHORT).show();
			onLocationChanged(location);
		}

		// radiogroup///
		RadioGroup rgViews = (RadioGroup) findViewById(R.id.rg_views);

		rgViews.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Satellite is also the type set earlier in onCreate, so the map opens as
				// satellite whatever button the layout starts checked.
				if (checkedId == R.id.rb_normal) {
					googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				} else if (checkedId == R.id.rb_satellite) {
					googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
				} else if (checkedId == R.id.rb_terrain) {
					googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
				}

			}
		});

		// Called last so the camera move to the home point is the view the user first sees.
		showObject();

	}

	public GoogleMap.OnCameraChangeListener getCameraChangeListener() {
		return new GoogleMap.OnCameraChangeListener() {

			@Override
			public void onCameraChange(CameraPosition position) {
				Log.d("Zoom", "Zoom: " + position.zoom);
				current_zoom = position.zoom;

			}

		};

	}

	/**
	 * values[0] of an orientation event is the azimuth in degrees; the rate argument is a period
	 * in microseconds, so 50000 asks for about 20 events per second.
	 */
	void SensorRegister() {
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), 50000);
	}

	/**
	 * Animating to bearing 0 and tilt 0 over 100 ms at the current zoom turns the map back
	 * north-up, flat, around the last centre.
	 */
	void SensorUnRegister() {
		sensorManager.unregisterListener(this);
		CameraPosition cameraPosition = new CameraPosition.Builder()
				.target(center_screen != null ? center_screen : googleMap.getCameraPosition().target)
				.zoom(current_zoom).bearing(0).tilt(0)
				.build();
		googleMap.animateCamera(
				CameraUpdateFactory.newCameraPosition(cameraPosition), 100,
				null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume, which registers again only if the toggle is still checked, so
		// sensor events never arrive while the activity is paused.
		sensorManager.unregisterListener(this);
	}

	/**
	 * Устанавливаем карту {@link com.google.android.gms.maps.GoogleMap},
	 * если она еще не создана. Метод вызывается из
	 * {@link #onCreate(Bundle)} и {@link #onResume()}.
	 */
	private void setUpMapIfNeeded() {

		if (googleMap == null) {
			// Try to obtain the map from the SupportMapFragment.
			googleMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();

		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		setUpMapIfNeeded();
		// toogleButton is assigned in onCreate, which always runs before the first onResume.
		if (toogleButton.isChecked()) {
			SensorRegister();
		}
	}

	/**
	 * Adds a marker titled with the stored name, or R.string.nohomee when none is stored, then
	 * jumps the camera to it at zoom 14 without animation; only onCreate calls it, so a point
	 * saved by long press gets no new marker here.
	 */
	public void showObject() {

		SharedPreferences settings = getSharedPreferences(
				SHARED_PREFERENCES_NAME, MODE_PRIVATE);
		domlat = settings.getFloat(LATITUDEIN, 0);
		domlon = settings.getFloat(LONGITUDEIN, 0);
		String nohome = getString(R.string.nohomee);
		String nemedom = settings.getString(NAMEDOM, nohome);

		googleMap.addMarker(new MarkerOptions()
				.position(new LatLng(domlat, domlon)).title(nemedom));

		googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
				domlat, domlon), 14));

	}

	@Override
	public void onLocationChanged(Location location) {

		double latitude = location.getLatitude();
		double longitude = location.getLongitude();
		LatLng latLng = new LatLng(latitude, longitude);
	}

	@Override
	public void onProviderDisabled(String provider) {
		Toast.makeText(this, "Disabled provider " + provider,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onProviderEnabled(String provider) {
		Toast.makeText(this, "Enabled new provider " + provider,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onMapLongClick(LatLng point) {

		Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		// A 300 ms vibration confirms that the long press was taken.
		v.vibrate(300);

		/* загружаем общие настройки */
		SharedPreferences settings = getSharedPreferences(
				SHARED_PREFERENCES_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		/* записываем долготу и широту */
		float lat = (float) point.latitude;
		float lon = (float) point.longitude;
		editor.putFloat(LATITUDEIN, lat);
		editor.putFloat(LONGITUDEIN, lon);
		// commit writes synchronously, so the values are stored before they are read back just
		// below and before NoteEdit is started.
		editor.commit(); // Применяем изменения
		domlat = settings.getFloat(LATITUDEIN, 0);
		domlon = settings.getFloat(LONGITUDEIN, 0);

		String dolg = getString(R.string.dolgg);
		String shir = getString(R.string.shirr);
		String tekdadge = getString(R.string.tektadgerr);

		to_rek_note();
	}

	public void to_rek_note() {
		Intent i = new Intent(this, NoteEdit.class);
		startActivity(i);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	// onSensorChanged
	@Override
	public void onSensorChanged(SensorEvent event) {

		// Math.round on a float gives an int, so azimuth 123.6 becomes 124.0 and the bearing moves
		// in whole degrees.
		myAzimuth = Math.round(event.values[0]); // azimuth
		myPitch = Math.round(event.values[1]); // pitch
		myRoll = Math.round(event.values[2]); // roll
		String out = String.format("Azimuth: %.2f\n\nPitch:%.2f\n\nRoll:%.2f\n\n",
				myAzimuth, myPitch, myRoll);

		// The pivot is whatever is at the screen centre, not the user's position, and this value
		// is what SensorUnRegister later returns to.
		center_screen = googleMap.getCameraPosition().target;

			// Each event builds a fresh position with a 30 degree tilt and the last known zoom,
			// then animates to it over 100 ms.
			CameraPosition cameraPosition = new CameraPosition.Builder()
					.target(center_screen).zoom(current_zoom).bearing(myAzimuth)
					.tilt(30).build();
			googleMap.animateCamera(
					CameraUpdateFactory.newCameraPosition(cameraPosition), 100,
					null);

	}

	private void update_map() {

		String out = String.format("Azimuth: %.2f\n\nPitch:%.2f\n\nRoll:%.2f\n\n",
				myAzimuth, myPitch, myRoll);

		// Unlike onSensorChanged, this centres on the map's own my-location fix rather than on the
		// current screen centre.
		center_screen = new LatLng(googleMap.getMyLocation().getLatitude(),
				googleMap.getMyLocation().getLongitude());
		CameraPosition cameraPosition = new CameraPosition.Builder()
				.target(center_screen).zoom(current_zoom).bearing(myAzimuth)
				.tilt(30).build();
		googleMap.animateCamera(
				CameraUpdateFactory.newCameraPosition(cameraPosition), 100,
				null);

	}
}
