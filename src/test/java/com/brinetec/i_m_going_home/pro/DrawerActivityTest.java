/*
 * Robolectric tests drive DrawerActivity as a user would: they seed points and a target through
 * AppFixtures, build the activity, tap drawer rows and dialog items, then read back views, started
 * intents, the database and the settings. Each panel is followed from opening, where the slide
 * button must hide, to closing, where the container must be empty and the button back. Fixes are
 * simulated and the main looper idled so callbacks and fragment transactions run before the
 * assertions.
 */
package com.brinetec.i_m_going_home.pro;

import static com.brinetec.i_m_going_home.pro.AppFixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The main screen and the panels that its drawer opens (jobs 1 to 5). */
@RunWith(RobolectricTestRunner.class)
public class DrawerActivityTest {

    private DrawerActivity start() {
        // setup takes the activity through create, start and resume, so onCreate's map drawing and
        // location request have run.
        return Robolectric.buildActivity(DrawerActivity.class).setup().get();
    }

    static void tap(ListView list, int position) {
        // A fresh row view is built for the click; idling the looper lets the fragment commit that
        // follows finish.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        ShadowLooper.idleMainLooper();
    }

    private Fragment open(DrawerActivity activity, int item) {
        tap((ListView) activity.findViewById(R.id.left_drawer), item);
        // Every panel opened from the drawer has to hide the slide button.
        assertEquals(View.GONE, activity.findViewById(R.id.slide_button).getVisibility());
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private void assertClosed(DrawerActivity activity) {
        // Close clicks commit asynchronously, so the looper is idled before checking.
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.container));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.slide_button).getVisibility());
    }

    private static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Joins what the adapter returns for each item with commas, e.g. "Zeta,Beta".
            sb.append(i == 0 ? "" : ",").append(list.getAdapter().getItem(i));
        }
        return sb.toString();
    }

    /**
     * Clicks the item at the given index in the latest dialog's list; the points panel's actions
     * are picked this way.
     */
    private static void choose(int item) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startShowsTheSavedTargetAndTheDrawerOpensTheScreens() {
        // Saved before start, because PrepareMaps reads the settings when the map becomes ready.
        target(55.75f, 37.62f, "Home");
        DrawerActivity activity = start();

        GoogleMap map = ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        Marker home = map.getMarkers().get(0);
        assertEquals("Home", home.getTitle());
        assertEquals(55.75, home.getPosition().latitude, 1e-4);
        // The marker is checked by latitude and the camera centre by longitude, which covers both
        // coordinates.
        assertEquals(37.62, map.getCameraPosition().target.longitude, 1e-4);

        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        // Rows 3 and 4 start activities instead of panels.
        tap(drawer, 3);
        assertEquals(Notepadv3.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tap(drawer, 4);
        assertEquals(MapsGoogle2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startWithoutATargetDrawsNothing() {
        // With no settings the latitude reads 0, so PrepareMaps returns before adding a marker.
        DrawerActivity activity = start();
        assertTrue(((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap().getMarkers().isEmpty());
    }

    @Test
    public void gpsPanelShowsTheFixEverySecondAndCloses() throws Exception {
        // Granted first so onCreate registers for updates straight away.
        grantLocation();
        ActivityController<DrawerActivity> controller = Robolectric.buildActivity(DrawerActivity.class).setup();
        DrawerActivity activity = controller.get();
        View panel = open(activity, 0).getView();
        fix(55.75, 37.62);
        // Waits longer than a second before idling, giving the panel's periodic refresh time to
        // run.
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper();

        assertEquals(activity.getString(R.string.gps_fix), ((TextView) panel.findViewById(R.id.text_connectoin_gps)).getText().toString());
        assertEquals("Latitude 55.75", ((TextView) panel.findViewById(R.id.text_lat_dom)).getText().toString());
        // The 12.9 m accuracy from AppFixtures.fix has to appear as 12 m.
        assertEquals("Accuracy 12 m", ((TextView) panel.findViewById(R.id.text_accurancy)).getText().toString());

        // A full background round trip; a second fix then shows the panel still updates.
        controller.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        fix(59.93, 30.31);
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper();
        assertEquals("back from the background", "Latitude 59.93", ((TextView) panel.findViewById(R.id.text_lat_dom)).getText().toString());

        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.gps_off), activity.SatellitesVisibility);

        panel.findViewById(R.id.button_install_gps_test).performClick();
        // The install button opens a market page for a GPS test app.
        assertEquals("market://details?id=com.chartcross.gpstest", shadowOf(activity).getNextStartedActivity().getDataString());
        panel.findViewById(R.id.CloseFragmentButton).performClick();
        assertClosed(activity);
    }

    @Test
    public void pointsPanelListsSortsAndActsOnATappedPoint() {
        // Created in this order, so by _id Zeta comes before Beta.
        point("Zeta", "55.75", "37.62");
        long beta = point("Beta", "59.93", "30.31");
        DrawerActivity activity = start();
        ListDataPointFragment panel = (ListDataPointFragment) open(activity, 1);
        ListView list = panel.getListView();
        // The default order is by _id.
        assertEquals("Zeta,Beta", rows(list));

        // The alphabet checkbox sorts by title.
        panel.getView().findViewById(R.id.checkBoxAlphabet).performClick();
        assertEquals("Beta,Zeta", rows(list));
        // Reopening the panel has to keep the chosen order.
        panel = (ListDataPointFragment) open(activity, 1);
        list = panel.getListView();
        assertEquals("alphabetical order is remembered", "Beta,Zeta", rows(list));

        tap(list, 0);
        // Action 0 on Beta saves it as the target and starts ServisGoHome.
        choose(0);
        assertEquals(59.93f, savedTargetLat(), 1e-4);
        assertEquals(ServisGoHome.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());

        tap(list, 0);
        // Action 3 starts a chooser whose wrapped intent shares text holding the point's
        // latitude,longitude.
        choose(3);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("q=59.93,30.31"));

        tap(list, 0);
        // Action 2 deletes Beta from both the list and the database.
        choose(2);
        assertEquals("Zeta", rows(list));
        assertEquals("Zeta", titles());

        panel.getView().findViewById(R.id.CloseFragmentButton2).performClick();
        assertClosed(activity);
    }

    @Test
    public void editPanelOpensWithThePointAndSavesTheChange() {
        point("Zeta", "55.75", "37.62");
        DrawerActivity activity = start();
        tap(((ListDataPointFragment) open(activity, 1)).getListView(), 0);
        // Action 1 replaces the list with the edit form, filled from the tapped row.
        choose(1);

        View form = activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        EditText name = (EditText) form.findViewById(R.id.edit_name);
        assertEquals("Zeta", name.getText().toString());
        assertEquals("55.75", ((EditText) form.findViewById(R.id.edit_lat)).getText().toString());
        name.setText("Home");
        form.findViewById(R.id.button_save4).performClick();
        // Saving commits the new list asynchronously, so the looper is idled before reading it.
        ShadowLooper.idleMainLooper();

        // Updated in place: still one row, now titled Home.
        assertEquals("Home", titles());
        ListDataPointFragment list = (ListDataPointFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("Home", rows(list.getListView()));
    }

    @Test
    public void newPointPanelStartsAtTheFixAndSavesThePointAsTheTarget() {
        grantLocation();
        DrawerActivity activity = start();
        // The fix arrives before the panel opens, so its arguments carry 48.85 and not 0.0.
        fix(48.85, 2.29);
        View form = open(activity, 2).getView();
        assertEquals("48.85", ((EditText) form.findViewById(R.id.edit_lat)).getText().toString());
        ((EditText) form.findViewById(R.id.edit_name)).setText("Paris");
        // Saving has to add the point, make it the target, close the panel and redraw the marker.
        form.findViewById(R.id.button_save4).performClick();

        assertEquals("Paris", titles());
        assertEquals(48.85f, savedTargetLat(), 1e-4);
        assertClosed(activity);
        assertEquals("Paris", ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap().getMarkers().get(0).getTitle());
    }

    @Test
    public void newPointPanelRejectsEmptyNonNumericAndZeroInput() {
        DrawerActivity activity = start();
        View form = open(activity, 2).getView();
        // Empty and "abc" fail parsing and a zero longitude fails the zero test; each has to raise
        // the incorrect-input toast.
        for (String[] input : new String[][] {{"", "2.29"}, {"abc", "2.29"}, {"48.85", "0"}}) {
            // Reset so each pass checks its own toast.
            ShadowToast.reset();
            ((EditText) form.findViewById(R.id.edit_lat)).setText(input[0]);
            ((EditText) form.findViewById(R.id.edit_lon)).setText(input[1]);
            form.findViewById(R.id.button_save4).performClick();
            assertEquals(activity.getString(R.string.entered_incorrectly), ShadowToast.getTextOfLatestToast());
        }
        // None of the three inputs was saved.
        assertEquals("", titles());
        form.findViewById(R.id.CloseFragmentButton4).performClick();
        assertClosed(activity);
    }
}
