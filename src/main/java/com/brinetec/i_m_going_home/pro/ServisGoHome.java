/*
 * Runs in the background. Each start reloads the target and its name from the shared settings and
 * registers for GPS, and every fix replaces one ongoing notification with the current distance.
 * Stopping the service removes both the location listener and the notification.
 */
package com.brinetec.i_m_going_home.pro;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

/**
 * Navigation to the target saved in the settings: on every GPS fix an ongoing notification tells
 * the distance to it. It is started again each time a target is chosen.
 */
public class ServisGoHome extends Service implements LocationListener {

	/**
	 * A single id, so each notify replaces the previous distance instead of adding another
	 * notification.
	 */
	private static final int NOTIFICATION_ID = 1;
	/**
	 * Notification channels are required from Android O; this id ties each notification to the
	 * channel made in onStartCommand.
	 */
	private static final String CHANNEL_ID = "go_home";

	private LocationManager lm;
	private NotificationManager nm;
	private Location target;
	private String nemedom;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Read on every start, so a restart after a new target is chosen picks up the new
		// coordinates and name.
		SharedPreferences settings = getSharedPreferences(Notepadv3.SHARED_PREFERENCES_NAME, MODE_PRIVATE);
		target = new Location("");
		target.setLatitude(settings.getFloat(Notepadv3.LATITUDEIN, 0));
		target.setLongitude(settings.getFloat(Notepadv3.LONGITUDEIN, 0));
		// Falls back to the nohomee string when no name was saved.
		nemedom = settings.getString(Notepadv3.NAMEDOM, getString(R.string.nohomee));

		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating the same channel again on a later start leaves it in place.
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name),
					NotificationManager.IMPORTANCE_LOW));
		}
		lm = (LocationManager) getSystemService(LOCATION_SERVICE);
		// Without the permission nothing is registered, so no notification appears.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
		}
		// The system recreates the service after killing it, and onStartCommand then runs again
		// and reloads the settings.
		return START_STICKY;
	}

	public void onLocationChanged(Location location) {
		// Whole kilometres and the metres left over, as in the full list: 12345.6 m is 12 km 345 m.
		int meters = (int) location.distanceTo(target);
		String text_dist = meters / 1000 + getString(R.string.km) + " " + meters % 1000 + getString(R.string.meter);
		// Ongoing, so the user cannot swipe it away while navigation runs.
		nm.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
				.setSmallIcon(R.drawable.anry_tsel_blue)
				.setContentTitle(nemedom)
				.setContentText(text_dist)
				.setOngoing(true)
				.build());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// lm and nm are both set in onStartCommand, so a non-null lm means there is something to
		// undo.
		if (lm != null) {
			lm.removeUpdates(this);
			nm.cancel(NOTIFICATION_ID);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onProviderDisabled(String provider) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
