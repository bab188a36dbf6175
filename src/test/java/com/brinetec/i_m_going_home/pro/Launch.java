/*
 * Starts the app's launcher activity under Robolectric, hands it one GPS fix and prints the title,
 * drawer items, location fields and map markers instead of asserting. The permission is granted
 * before the activity is built, so its setup already sees it. The fix is sent only after setup,
 * once the activity has had the chance to register for location updates.
 */
package com.brinetec.i_m_going_home.pro;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command (mvn -B -q test -Dtest=Launch): plays the host's part under
 * Robolectric. It grants the location permission, starts the launcher activity through its
 * intent, feeds one GPS fix and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The launcher class comes from the manifest's launcher intent and is loaded by name, so
        // the run starts whichever activity the app declares for launch.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(55.75);
        fix.setLongitude(37.62);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE))
                .simulateLocation(fix);
        // Runs callbacks posted while the fix was delivered before anything is printed.
        ShadowLooper.idleMainLooper();

        System.out.println("Started " + activity.getClass().getName() + ": " + activity.getTitle());
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            System.out.println("  drawer item: " + drawer.getAdapter().getItem(i));
        }
        // The cast needs the launcher activity to be a DrawerActivity; any other class fails here
        // with a ClassCastException.
        DrawerActivity main = (DrawerActivity) activity;
        System.out.println("  " + main.SatellitesVisibility + " " + main.lat_share + ", " + main.lon_share
                + " accuracy " + main.Accuracy + " m");
        GoogleMap map = ((SupportMapFragment) main.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        // With no markers this note is printed and the loop below prints nothing.
        if (map.getMarkers().isEmpty()) {
            System.out.println("  map: no target saved yet");
        }
        for (Marker marker : map.getMarkers()) {
            System.out.println("  map: target " + marker.getTitle() + " at " + marker.getPosition());
        }
    }
}
