/*
 * Drives three older map activities under Robolectric against the stub map libraries and checks
 * what they show and store. Each test sets a target through the fixtures, builds the activity with
 * setup, then reads the stub map's state back: markers, camera, map type, zoom or layer. A long
 * press comes in through the stub's performLongClick for the Google map, and through a real held
 * touch for the Yandex views. Either way, the pressed point is read back from the
 * com.brinetec.settings file with saved, and assertEditorOpened checks that NoteEdit was started
 * next.
 */
package com.brinetec.i_m_going_home.pro;

import static com.brinetec.i_m_going_home.pro.AppFixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.brinetec.i_m_going_home.MapGoogle;
import com.brinetec.i_m_going_home.MapYandex;
import com.brinetec.i_m_going_home.MapYandexDom;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.MapView;

/** The older maps, started by their intents (job 10). */
@RunWith(RobolectricTestRunner.class)
public class OldMapsTest {

    /**
     * Reads a float the activity stored in the private settings file; a missing key gives 0, so a
     * press that stored nothing fails the range checks below.
     */
    private static float saved(String key) {
        return app().getSharedPreferences("com.brinetec.settings", Context.MODE_PRIVATE).getFloat(key, 0);
    }

    /**
     * Takes the next started intent off the activity's shadow queue, so each call consumes one
     * start.
     */
    private static void assertEditorOpened(Activity activity) {
        assertEquals(NoteEdit.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A finger held on the map view above its middle. */
    private static MapController holdAboveTheMiddle(Activity activity) {
        MapView map = (MapView) activity.findViewById(R.id.map);
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, 100 px above the centre; no ACTION_UP follows, so the finger
        // stays held.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, map.getWidth() / 2f, map.getHeight() / 2f - 100, 0));
        // Advancing the main looper past the long-press timeout lets the view's pending long-press
        // callback run; the stub MapView offers that press at the pressed x, y to the overlays
        // first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        return map.getMapController();
    }

    @Test
    public void googleMapShowsHomeAndALongPressSavesThePointAndOpensTheEditor() {
        target(55.75f, 37.62f, "Home");
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        // The orientation sensor is added before setup so the activity finds it and registers
        // itself as a listener; the pause and resume checks below depend on it.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        ActivityController<MapGoogle> controller = Robolectric.buildActivity(MapGoogle.class).setup();
        MapGoogle activity = controller.get();
        GoogleMap map = ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        assertEquals("Home", map.getMarkers().get(0).getTitle());
        assertEquals(55.75, map.getCameraPosition().target.latitude, 1e-4);
        activity.findViewById(R.id.rb_normal).performClick();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
        activity.findViewById(R.id.toggleButton1).performClick();
        assertTrue(!map.getUiSettings().isZoomControlsEnabled());
        // Pause must drop the sensor listener and resume must register it again.
        controller.pause();
        assertFalse(shadowOf(sensors).hasListener(activity));
        controller.resume();
        assertTrue(shadowOf(sensors).hasListener(activity));
        activity.findViewById(R.id.toggleButton1).performClick();
        assertEquals("off before any reading, the camera stays on home", 55.75, map.getCameraPosition().target.latitude, 1e-4);

        // The stub hands this straight to the activity's long-click listener; the app stores
        // floats, hence the 1e-4 tolerance.
        map.performLongClick(new LatLng(48.85, 2.29));
        assertEquals(48.85f, saved("latitudeIN"), 1e-4);
        assertEquals(2.29f, saved("longitudeIN"), 1e-4);
        assertEditorOpened(activity);
    }

    @Test
    public void yandexMapCentresOnHomeAndALongPressSavesThePressedPoint() {
        target(55.75f, 37.62f, "Home");
        MapYandex activity = Robolectric.buildActivity(MapYandex.class).setup().get();
        // With the map centred on home at zoom 16 the world is 256 × 2^16 = 16,777,216 px wide, so
        // 100 px up at latitude 55.75 is about 100 × 360 / 16,777,216 × cos 55.75° ≈ 0.0012°. The
        // saved latitude is therefore near 55.7512, and the longitude stays 37.62 because x is the
        // middle.
        MapController map = holdAboveTheMiddle(activity);
        assertEquals(16f, map.getZoomCurrent(), 0);
        float lat = saved("latitudeIN");
        assertTrue("north of home, less than a kilometre away: " + lat, lat > 55.75f && lat < 55.76f);
        assertEquals(37.62f, saved("longitudeIN"), 1e-4);
        assertEditorOpened(activity);
    }

    @Test
    public void yandexHomeMapDoesNotCentreAndALongPressOpensTheEditor() {
        target(55.75f, 37.62f, "Home");
        MapYandexDom activity = Robolectric.buildActivity(MapYandexDom.class).setup().get();
        MapController map = holdAboveTheMiddle(activity);
        // The home map keeps the stub's default centre of 0,0, so the press lands just north of
        // the equator; at zoom 16, for example, 100 px is about 0.0021°, inside the 0.01 bound.
        assertEquals(0, map.getMapCenter().getLat(), 0);
        // The home item is expected as the first item of the second overlay.
        assertEquals(55.75, map.getOverlayManager().getOverlays().get(1).getOverlayItems().get(0).getGeoPoint().getLat(), 1e-4);
        assertTrue(saved("latitudeIN") > 0 && saved("latitudeIN") < 0.01f);
        assertEditorOpened(activity);
    }

    @Test
    public void yandexLayerFollowsTheListKartSetting() {
        // With no listKart the activity picks satellite, since the stub controller itself starts
        // on scheme.
        assertEquals("satellite", layerFor(null));
        for (String layer : new String[] {"scheme", "satellite", "people"}) {
            assertEquals(layer, layerFor(layer));
        }
    }

    private static String layerFor(String listKart) {
        // commit writes synchronously, so the value is in place before the activity reads it
        // during setup; a null value removes the key.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("listKart", listKart).commit();
        MapYandex activity = Robolectric.buildActivity(MapYandex.class).setup().get();
        return ((MapView) activity.findViewById(R.id.map)).getMapController().getCurrentMapLayer().name;
    }
}
