/*
 * Tests the list of all points. Each row shows a point's name, coordinates, distance from the
 * latest fix and an arrow toward it worked out from the compass. Radio buttons switch between
 * storage and alphabetical order, and a checkbox hides a hint across restarts. Tapping or long
 * pressing a row offers target, edit, delete or share. The options menu opens the editor, backs up
 * and restores the database and imports GPX waypoints. Every activity is built through controller
 * so the sensors exist before setup, and face feeds them readings.
 */
package com.brinetec.i_m_going_home.pro;

import static com.brinetec.i_m_going_home.pro.AppFixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** The full list (job 7). */
@RunWith(RobolectricTestRunner.class)
public class Notepadv3Test {
    /**
     * Ids passed to clickMenuItem for the backup, restore and GPX import items; the new-point item
     * is clicked as 1.
     */
    private static final int BACK_UP = 3, RESTOR = 4, FROM_GPX = 5;

    private Notepadv3 start() {
        return controller().get();
    }

    /**
     * Both sensors go into the shadow sensor manager before setup runs create through visible;
     * without them getDefaultSensor would find no sensor.
     */
    private ActivityController<Notepadv3> controller() {
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        return Robolectric.buildActivity(Notepadv3.class).setup();
    }

    /**
     * A row is built fresh from the adapter, not read from the list's children, so it reflects the
     * adapter even before the list has laid out.
     */
    private static View row(Notepadv3 activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.list_point);
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Joins the names of all rows with commas; an empty list gives the empty string.
     */
    private static String rows(Notepadv3 activity) {
        ListView list = (ListView) activity.findViewById(R.id.list_point);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            sb.append(i == 0 ? "" : ",").append(text(row(activity, i), R.id.txt_name));
        }
        return sb.toString();
    }

    private static int arrow(Notepadv3 activity, int position) {
        return shadowOf(((ImageView) row(activity, position).findViewById(R.id.img)).getDrawable()).getCreatedFromResId();
    }

    /** The phone lies flat and its top points to the azimuth (degrees from magnetic north). */
    private static void face(Notepadv3 activity, double azimuth) {
        // The accelerometer reports gravity along +z, so the phone lies flat and face up.
        nextFrame();
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        activity.onAccuracyChanged(accelerometer, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {0, 0, 9.81f}).build());
        // At azimuth 0 the horizontal field is 30 along the phone's top. At 90 degrees the values
        // are (-30, 0, -40), so north lies to the phone's left and the top points east; the -40 z
        // part makes the field dip downward.
        float a = (float) Math.toRadians(azimuth);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD))
                .setValues(new float[] {-30 * (float) Math.sin(a), 30 * (float) Math.cos(a), -40}).build());
    }

    /** Lets the list lay out its rows, as it does between two readings on a device. */
    private static void nextFrame() {
        // Advancing the main looper's clock by 100 ms runs work posted with delays up to that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Idling after the row click lets the dialog appear, and idling after the choice lets its
     * action finish.
     */
    private static void tapAndChoose(Notepadv3 activity, int position, int item) {
        ListView list = (ListView) activity.findViewById(R.id.list_point);
        list.performItemClick(row(activity, position), position, position);
        ShadowLooper.idleMainLooper();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        ShadowLooper.idleMainLooper();
    }

    private static String distance(double lat, double lon) {
        float[] metres = new float[1];
        Location.distanceBetween(55.0, 37.0, lat, lon, metres);
        // The cast binds before the division: for about 111.3 m, (int) gives 111, 111 / 1000 is 0
        // and 111 % 1000 is 111, giving "0km 111m".
        return (int) metres[0] / 1000 + "km " + (int) metres[0] % 1000 + "m";
    }

    @Test
    public void listShowsDistancesFromTheFixAndArrowsFromTheCompass() {
        grantLocation();
        // Near is 0.001 degrees north of the later fix, about 111 m away; Far is 0.2 degrees east,
        // a little over 12 km at latitude 55.
        point("Near", "55.001", "37.0");
        point("Far", "55.0", "37.2");
        ActivityController<Notepadv3> controller = controller();
        Notepadv3 activity = controller.get();
        assertEquals("Near,Far", rows(activity));
        // Before any fix the distance column shows the not-calculated text, and the latitude is
        // shown with a leading space.
        assertEquals(activity.getString(R.string.Distance_not_calculated), text(row(activity, 0), R.id.txt_distance));
        assertEquals(" Lat: 55.001", text(row(activity, 0), R.id.txt_lat));

        fix(55.0, 37.0);
        assertEquals("0km 111m", text(row(activity, 0), R.id.txt_distance));
        assertEquals(distance(55.0, 37.2), text(row(activity, 1), R.id.txt_distance));
        assertTrue(distance(55.0, 37.2).startsWith("12km "));

        // Facing east, Near at bearing 0 gives 0 - 90 = -90, the west arrow, while Far at a
        // bearing of about 90 gives 0, the north arrow.
        face(activity, 90);
        assertEquals(R.drawable.d_ww, arrow(activity, 0));
        assertEquals(R.drawable.d_nn, arrow(activity, 1));

        controller.destroy();
        assertTrue("closed, the list takes no more fixes",
                shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void compassSectorsPickTheArrowOfTheBearingLessTheAzimuth() {
        grantLocation();
        point("East", "55.0", "37.2");
        point("West", "55.0", "36.8");
        Notepadv3 activity = start();
        fix(55.0, 37.0);
        TextView azimuth = (TextView) activity.findViewById(R.id.textAzimut);
        // For East at a bearing of about 90: azimuth 30 leaves 60, NE; 100 leaves -10, NN; 200
        // leaves -110, that is 250, WW; 300 leaves -210, that is 150, SE; 340 leaves -250, that is
        // 110, EE.
        int[] expected = {R.drawable.d_ne, R.drawable.d_nn, R.drawable.d_ww, R.drawable.d_se, R.drawable.d_ee};
        // For West at about 270 the same azimuths give 240 SW, 170 SS, 70 EE, -30 (that is 330) NW
        // and -70 (that is 290) WW.
        int[] expectedWest = {R.drawable.d_sw, R.drawable.d_ss, R.drawable.d_ee, R.drawable.d_nw, R.drawable.d_ww};
        // The azimuth text ends with the sector of the phone's own heading, so 340 already counts
        // as NN.
        String[] sectors = {"NE", "EE", "SS", "NW", "NN"};
        double[] azimuths = {30, 100, 200, 300, 340};
        for (int i = 0; i < azimuths.length; i++) {
            face(activity, azimuths[i]);
            assertTrue(azimuth.getText().toString().endsWith(sectors[i]));
            assertEquals("azimuth " + azimuths[i], expected[i], arrow(activity, 0));
            assertEquals("west, azimuth " + azimuths[i], expectedWest[i], arrow(activity, 1));
        }
    }

    @Test
    public void sortsByAlphabetAndRemembersTheHiddenHint() {
        grantLocation();
        point("Zeta", "55.0", "37.0");
        point("Beta", "56.0", "38.0");
        Notepadv3 activity = start();
        // Alphabetical order puts Beta first, while the normal order is the order the points were
        // stored.
        activity.findViewById(R.id.rb_alphabet).performClick();
        assertEquals("Beta,Zeta", rows(activity));
        activity.findViewById(R.id.rb_normally).performClick();
        assertEquals("Zeta,Beta", rows(activity));

        activity.findViewById(R.id.checkBoxgif).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.textgif).getVisibility());
        // A freshly started activity also hides the hint, so the checkbox choice is kept between
        // starts.
        assertEquals(View.GONE, start().findViewById(R.id.textgif).getVisibility());
    }

    @Test
    public void tapDialogTargetsEditsSharesAndDeletes() {
        // No fix or permission is set up here; the tap dialog's items are target 0, edit 1, delete
        // 2 and share 3.
        long zeta = point("Zeta", "55.0", "37.0");
        Notepadv3 activity = start();
        tapAndChoose(activity, 0, 0);
        assertEquals(55.0f, savedTargetLat(), 1e-4);
        assertEquals(ServisGoHome.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

        tapAndChoose(activity, 0, 1);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoteEdit.class.getName(), edit.getComponent().getClassName());
        assertEquals(zeta, edit.getLongExtra("_id", -1));

        // Share runs before delete because deleting removes the only row.
        tapAndChoose(activity, 0, 3);
        // The share goes out wrapped in a chooser, so the send intent sits in EXTRA_INTENT, and
        // its text holds a place link with the point's coordinates.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("/place/55.0,37.0"));

        tapAndChoose(activity, 0, 2);
        assertEquals("", titles());
        assertEquals("deleting the only point empties the list", "", rows(activity));
    }

    @Test
    public void longPressMenuDeletesThatVeryPointAndQuickStartsAnother() {
        grantLocation();
        point("Zeta", "55.0", "37.0");
        point("Beta", "56.0", "38.0");
        Notepadv3 activity = start();
        // In alphabetical order Beta is the first child, so deleting it and keeping Zeta shows the
        // menu acts on the pressed point, not on the one stored first; nextFrame lays the list out
        // so getChildAt finds a view.
        activity.findViewById(R.id.rb_alphabet).performClick();
        ListView list = (ListView) activity.findViewById(R.id.list_point);
        nextFrame();
        list.getChildAt(0).performLongClick();
        ShadowLooper.idleMainLooper();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals("Zeta", titles());
        assertEquals("Zeta", rows(activity));

        nextFrame();
        list.getChildAt(0).performLongClick();
        ShadowLooper.idleMainLooper();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(55.0f, savedTargetLat(), 1e-4);
        assertEquals(ServisGoHome.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void optionsMenuNewPointOpensTheEditor() {
        Notepadv3 activity = start();
        shadowOf(activity).clickMenuItem(1);
        assertEquals(NoteEdit.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void restoreWithoutBackupKeepsThePointsAndAfterBackUpBringsTheDeletedOneBack() throws Exception {
        point("Zeta", "55.0", "37.0");
        point("Beta", "56.0", "38.0");
        // The device keeps the database at this fixed path; here it is a link to Robolectric's folder.
        File deviceDir = new File("/data/data/com.brinetec.i_m_going_home.pro/databases");
        deviceDir.getParentFile().mkdirs();
        deviceDir.delete();
        Files.createSymbolicLink(deviceDir.toPath(), app().getDatabasePath("data").getParentFile().toPath());
        try {
            Notepadv3 activity = start();
            // Restoring with no backup on hand fails with a toast and leaves both points in place.
            shadowOf(activity).clickMenuItem(RESTOR);
            assertEquals("Import Unsuccesfull!", ShadowToast.getTextOfLatestToast());
            assertEquals("Zeta,Beta", titles());
            assertEquals("Zeta,Beta", rows(activity));

            shadowOf(activity).clickMenuItem(BACK_UP);
            assertEquals("Backup Done Succesfully!", ShadowToast.getTextOfLatestToast());
            // Row 0 is Zeta in storage order, and item 2 of the tap dialog deletes it before the
            // restore.
            tapAndChoose(activity, 0, 2);
            assertEquals("Beta", titles());

            shadowOf(activity).clickMenuItem(RESTOR);
            assertEquals("Import Done Succesfully!", ShadowToast.getTextOfLatestToast());
            assertEquals("Zeta,Beta", titles());
            assertEquals("Zeta,Beta", rows(activity));
        } finally {
            deviceDir.delete();
        }
    }

    @Test
    public void importCopiesTheSampleGpxIntoAnEmptyFolderAndReadsIt() {
        // AsyncTask work now runs inline on the calling thread, so the import finishes before the
        // checks.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            public void execute(Runnable command) {
                command.run();
            }
        });
        Notepadv3 activity = start();
        // With the raus_gpx folder empty, the import copies sample.gpx into it, and item 0 of the
        // dialog picks that file. The third sample point has no name and is numbered 1, and the
        // toast is matched exactly, double space included.
        shadowOf(activity).clickMenuItem(FROM_GPX);
        ShadowLooper.idleMainLooper();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "raus_gpx/sample.gpx").exists());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("A successful import of 3  points", ShadowToast.getTextOfLatestToast());
        assertEquals("Red Square,Hermitage,1", rows(activity));
    }

    @Test
    public void gpxReadingTakesOneLineWaypointsAndNumbersEmptyNames() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "raus_gpx");
        folder.mkdirs();
        FileWriter gpx = new FileWriter(new File(folder, "trip.gpx"));
        // There are four waypoints. The first and last have empty names and become 1 and 2, and
        // the third has an ele line before its name and still reads as Camp. The second, with lon
        // written before lat, is not read, so 3 points come in.
        gpx.write("<gpx>\n<metadata>\n<name>Trip</name>\n</metadata>\n"
                + "<wpt lat=\"55.1\" lon=\"37.1\">\n<name></name>\n</wpt>\n"
                + "<wpt lon=\"30.0\" lat=\"59.0\">\n<name>Not read</name>\n</wpt>\n"
                + "<wpt lat=\"55.2\" lon=\"37.2\">\n<ele>150</ele>\n<name>Camp</name>\n</wpt>\n"
                + "<wpt lat=\"55.3\" lon=\"37.3\">\n<name></name>\n</wpt>\n</gpx>\n");
        gpx.close();
        Notepadv3 activity = start();
        shadowOf(activity).clickMenuItem(FROM_GPX);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("A successful import of 3  points", ShadowToast.getTextOfLatestToast());
        assertEquals("1,Camp,2", titles());
        // Row 1 is Camp, whose longitude is shown with a leading space.
        assertEquals(" Lon: 37.2", text(row(activity, 1), R.id.txt_lon));
    }
}
