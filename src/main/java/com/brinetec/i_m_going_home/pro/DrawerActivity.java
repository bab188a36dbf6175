/*
 * Runs the main screen. It listens to GPS itself and keeps the latest fix and provider state in
 * public fields, which panels read from the activity. A drawer tap either starts another activity
 * or swaps a panel into the container and hides the slide button; a panel hands the screen back by
 * calling ShowSlideButton and PrepareMaps. PrepareMaps reads the target from the shared settings
 * on each call, so it shows whatever a panel last saved. Location updates start in onCreate if the
 * permission is already held, otherwise after the permission result, and stop in onDestroy.
 */
package com.brinetec.i_m_going_home.pro;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * The main screen: a map with the saved target, and a drawer that opens the panels (into
 * R.id.container) and the other screens. It keeps the GPS figures that GPSFragment shows.
 */
public class DrawerActivity extends AppCompatActivity implements LocationListener {

	private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;

	/**
	 * Text from string resources: searching at start and when the provider comes back, fix on each
	 * location, off when the provider is disabled.
	 */
	public String SatellitesVisibility;
	/**
	 * Stay 0 until the first fix arrives; the new-point panel gets them as its starting
	 * coordinates.
	 */
	public float lat_share;
	public float lon_share;
	public float Accuracy;

	private DrawerLayout mDrawerLayout;
	private View mSlideButton;
	private LocationManager lm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drawer);
		// Set before any callback so the status has text even with no permission or no fix.
		SatellitesVisibility = getString(R.string.gps_searching);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mSlideButton = findViewById(R.id.slide_button);
		mSlideButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mDrawerLayout.openDrawer(GravityCompat.START);
			}
		});

		ListView drawerList = (ListView) findViewById(R.id.left_drawer);
		drawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.drawer_items)));
		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mDrawerLayout.closeDrawer(GravityCompat.START);
				selectItem(position);
			}
		});

		lm = (LocationManager) getSystemService(LOCATION_SERVICE);
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			// GPS only, at most one update per second (1000 ms) and no minimum distance, so a user
			// standing still still gets updates.
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
		} else {
			// Updates do not start here; they start in onRequestPermissionsResult if the user
			// grants.
			PermissionUtils.requestPermission(this, LOCATION_PERMISSION_REQUEST_CODE,
					Manifest.permission.ACCESS_FINE_LOCATION, false);
		}

		PrepareMaps();
	}

	/** Drawer items: 0 GPS, 1 points, 2 new point, 3 full list, 4 map of points. */
	private void selectItem(int position) {
		// Positions 3 and 4 leave this screen without touching the container or the slide button.
		if (position == 3) {
			startActivity(new Intent(this, Notepadv3.class));
		} else if (position == 4) {
			startActivity(new Intent(this, MapsGoogle2.class));
		} else {
			Fragment fragment;
			if (position == 0) {
				fragment = new GPSFragment();
			} else if (position == 1) {
				fragment = new ListDataPointFragment();
			} else {
				// A new point starts where the user stands.
				fragment = new NewPointFragment();
				Bundle args = new Bundle();
				// Before the first fix the coordinates arrive as "0.0", since String.valueOf(0f)
				// gives that.
				args.putString("nemedom", "");
				args.putString("domlat", String.valueOf(lat_share));
				args.putString("domlon", String.valueOf(lon_share));
				fragment.setArguments(args);
			}
			// Hidden while a panel covers the map; a panel's close path has to call
			// ShowSlideButton to bring it back.
			mSlideButton.setVisibility(View.GONE);
			// replace drops any panel already shown, so the container holds one panel at a time.
			getSupportFragmentManager().beginTransaction()
					.setCustomAnimations(R.anim.slide_out_up, R.anim.slide_in_up)
					.replace(R.id.container, fragment)
					.commit();
		}
	}

	public void ShowSlideButton() {
		mSlideButton.setVisibility(View.VISIBLE);
	}

	/** Draws the saved target on the map: a marker titled with its name, the camera on it. */
	public void PrepareMaps() {
		((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
			public void onMapReady(GoogleMap map) {
				// Cleared first because this runs again whenever a panel closes, and markers would
				// otherwise pile up.
				map.clear();
				SharedPreferences settings = getSharedPreferences(Notepadv3.SHARED_PREFERENCES_NAME, MODE_PRIVATE);
				float domlat = settings.getFloat(Notepadv3.LATITUDEIN, 0);
				float domlon = settings.getFloat(Notepadv3.LONGITUDEIN, 0);
				// 0 is the "no target yet" default, as in MapsGoogle2.
				if (domlat == 0) {
					// A target whose latitude is exactly 0 is skipped too, whatever its longitude.
					return;
				}
				LatLng target = new LatLng(domlat, domlon);
				map.addMarker(new MarkerOptions().position(target).title(settings.getString(Notepadv3.NAMEDOM, getString(R.string.nohomee))));
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(target, 14));
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Any other request code, or a refusal, leaves the activity with no location updates, so
		// the GPS fields keep their start values.
		if (requestCode == LOCATION_PERMISSION_REQUEST_CODE
				&& PermissionUtils.isPermissionGranted(permissions, grantResults, Manifest.permission.ACCESS_FINE_LOCATION)) {
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches both requestLocationUpdates calls, so no callbacks reach a destroyed activity.
		lm.removeUpdates(this);
	}

	public void onLocationChanged(Location location) {
		SatellitesVisibility = getString(R.string.gps_fix);
		// Narrowed from double to float, the type the settings and the new-point arguments use.
		lat_share = (float) location.getLatitude();
		lon_share = (float) location.getLongitude();
		Accuracy = location.getAccuracy();
	}

	public void onProviderDisabled(String provider) {
		SatellitesVisibility = getString(R.string.gps_off);
	}

	public void onProviderEnabled(String provider) {
		SatellitesVisibility = getString(R.string.gps_searching);
	}

	/**
	 * Status changes are ignored; provider on and off are handled above.
	 */
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
