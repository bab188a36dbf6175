/*
 * Checks the map screen against Robolectric's fake Google map. Stored points become markers in
 * storage order, and a long press followed by a named dialog saves a new point. A tap on a
 * marker's info window makes that point the target, draws a line to it and starts ServisGoHome.
 * The layer spinner sets the map type, and the compass toggle swaps the my-location button and
 * follows pause and resume. The location permission is asked for and its grant or refusal handled.
 * Test data and checks go through the statically imported AppFixtures helpers.
 */
package com.brinetec.i_m_going_home.pro;

import static com.brinetec.i_m_going_home.pro.AppFixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** The map of points (job 6). */
@RunWith(RobolectricTestRunner.class)
public class MapsGoogle2Test {

    /**
     * The map is looked up afresh on each call from the fragment with id map, so every check sees
     * the activity's current map.
     */
    private static GoogleMap map(MapsGoogle2 activity) {
        return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    /**
     * The long press opens a naming dialog whose own view is the EditText; after the positive
     * click the looper is idled so the save finishes before any check.
     */
    private static void longPressAndName(GoogleMap map, LatLng at, String name) {
        map.performLongClick(at);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void showsThePointsSavesALongPressAndTargetsATappedInfoWindow() {
        grantLocation();
        point("Moscow", "55.0", "37.0");
        point("Kazan", "56.0", "49.0");
        fix(55.5, 40.0);
        MapsGoogle2 activity = Robolectric.buildActivity(MapsGoogle2.class).setup().get();
        GoogleMap map = map(activity);

        assertEquals(2, map.getMarkers().size());
        assertEquals("Kazan", map.getMarkers().get(1).getTitle());
        // The expected longitude 43.0 is the mean of the two point longitudes, (37 + 49) / 2, not
        // the fix's 40.0; the latitude 55.5 matches both the fix and the mean of 55 and 56.
        assertEquals(55.5, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(43.0, map.getCameraPosition().target.longitude, 1e-9);

        longPressAndName(map, new LatLng(48.85, 2.29), "Paris");
        assertEquals("Moscow,Kazan,Paris", titles());
        Marker paris = map.getMarkers().get(2);
        assertEquals(48.85, paris.getPosition().latitude, 1e-9);
        // The snippet "3" matches Paris being the third point stored in this test.
        assertEquals("3", paris.getSnippet());

        // The click hands back the info window view, whose tv_name shows the name, and afterwards
        // the window is no longer shown.
        View window = map.performInfoWindowClick(paris);
        assertEquals("Paris", ((TextView) window.findViewById(R.id.tv_name)).getText().toString());
        assertFalse(paris.isInfoWindowShown());
        // The stored target is read back as a float, so it is compared with a 1e-4 margin rather
        // than exactly.
        assertEquals(48.85f, savedTargetLat(), 1e-4);
        // The second point of the first polyline is the tapped target.
        assertEquals(2.29, map.getPolylines().get(0).getPoints().get(1).longitude, 1e-9);
        assertEquals(ServisGoHome.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void anEmptyNameOnlyShowsAToast() {
        grantLocation();
        MapsGoogle2 activity = Robolectric.buildActivity(MapsGoogle2.class).setup().get();
        longPressAndName(map(activity), new LatLng(48.85, 2.29), "");
        assertEquals(activity.getString(R.string.empty_name), ShadowToast.getTextOfLatestToast());
        assertEquals("", titles());
        assertTrue(map(activity).getMarkers().isEmpty());
    }

    @Test
    public void mapTypeSpinnerAndCompassToggle() {
        grantLocation();
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        // An orientation sensor is added first so the compass has a sensor to listen to.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        // Only create runs here, so the compass is tapped while the map is not ready yet and the
        // toggle stays unchecked.
        ActivityController<MapsGoogle2> controller = Robolectric.buildActivity(MapsGoogle2.class).create();
        MapsGoogle2 activity = controller.get();
        activity.findViewById(R.id.compassButton).performClick();
        assertFalse("the compass waits for the map", ((ToggleButton) activity.findViewById(R.id.compassButton)).isChecked());
        controller.start().resume().visible();
        ((Spinner) activity.findViewById(R.id.layers_spinner)).setSelection(2);
        ShadowLooper.idleMainLooper();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map(activity).getMapType());

        activity.findViewById(R.id.compassButton).performClick();
        assertFalse(map(activity).getUiSettings().isMyLocationButtonEnabled());
        // The compass's sensor listener is removed on pause and registered again on resume.
        controller.pause();
        assertFalse(shadowOf(sensors).hasListener(activity));
        controller.resume();
        assertTrue(shadowOf(sensors).hasListener(activity));
        activity.findViewById(R.id.compassButton).performClick();
        assertTrue(map(activity).getUiSettings().isMyLocationButtonEnabled());
    }

    @Test
    public void aPermissionGrantedWhenAskedSetsUpTheMarkers() {
        point("Moscow", "55.0", "37.0");
        MapsGoogle2 activity = Robolectric.buildActivity(MapsGoogle2.class).setup().get();
        assertTrue(map(activity).getMarkers().isEmpty());
        // The grant is recorded before the callback, with request code 1, as the system would have
        // it recorded when it reports the result.
        grantLocation();
        activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("Moscow", map(activity).getMarkers().get(0).getTitle());
    }

    @Test
    public void withoutThePermissionItIsAskedForAndARefusalShowsTheDeniedDialog() {
        // Without grantLocation the activity asks for the fine location permission during setup.
        ActivityController<MapsGoogle2> controller = Robolectric.buildActivity(MapsGoogle2.class).setup();
        MapsGoogle2 activity = controller.get();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {PackageManager.PERMISSION_DENIED});
        // The refusal is acted on only after pause and resume; the denied dialog fragment is then
        // looked up by its "dialog" tag, and dismissing it finishes the activity.
        controller.pause().resume();
        PermissionUtils.PermissionDeniedDialog dialog =
                (PermissionUtils.PermissionDeniedDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        dialog.getDialog().dismiss();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
