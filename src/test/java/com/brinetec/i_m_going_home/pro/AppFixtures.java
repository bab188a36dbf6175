/*
 * Static helpers that set up the state DrawerActivityTest needs through the Robolectric
 * application: granting location, feeding a GPS fix, writing points through NotesDbAdapter, and
 * writing or reading the target in the shared settings.
 */
package com.brinetec.i_m_going_home.pro;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** What the device and the user bring: a permission, GPS fixes, saved points and a saved target. */
final class AppFixtures {
    private AppFixtures() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void grantLocation() {
        // Must run before the activity is built for onCreate to register updates directly.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    static void fix(double lat, double lon) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        // DrawerActivityTest expects the GPS panel to show this as "12 m".
        fix.setAccuracy(12.9f);
        fix.setTime(System.currentTimeMillis());
        // Both times are set so the fix carries current timestamps.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Delivers the simulated fix to listeners waiting on the main looper.
        ShadowLooper.idleMainLooper();
    }

    static long point(String title, String lat, String lon) {
        NotesDbAdapter db = new NotesDbAdapter(app()).open();
        // NotesDbAdapter takes longitude before latitude, so the arguments are swapped here.
        long id = db.createNote(title, lon, lat);
        db.close();
        return id;
    }

    static void target(float lat, float lon, String name) {
        // These literal file and key names have to match what the app reads through Notepadv3's
        // constants; commit writes before returning.
        app().getSharedPreferences("com.brinetec.settings", Context.MODE_PRIVATE).edit()
                .putFloat("latitudeIN", lat).putFloat("longitudeIN", lon).putString("namedomIN", name).commit();
    }

    /**
     * 0 when no target has been saved.
     */
    static float savedTargetLat() {
        return app().getSharedPreferences("com.brinetec.settings", Context.MODE_PRIVATE).getFloat("latitudeIN", 0);
    }

    /** Titles of the saved points in _id order. */
    static String titles() {
        NotesDbAdapter db = new NotesDbAdapter(app()).open();
        android.database.Cursor c = db.fetchAllNotes();
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) {
            // Column 1 is title in fetchAllNotes's _id, title, keylon, keylat order; an empty
            // table gives "".
            sb.append(sb.length() == 0 ? "" : ",").append(c.getString(1));
        }
        c.close();
        db.close();
        return sb.toString();
    }
}
