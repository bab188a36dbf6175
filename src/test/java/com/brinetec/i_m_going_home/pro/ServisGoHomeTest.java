/*
 * Follows the path from choosing a point to the navigation notification. The test grants location,
 * adds a point named Camp, clicks the first row of the Notepadv3 list, then clicks the first item
 * of the dialog that opens. It runs ServisGoHome with the service intent that choice started. A
 * location fix should then produce an ongoing notification with the point's name and distance, and
 * destroying the service should remove it.
 */
package com.brinetec.i_m_going_home.pro;

import static com.brinetec.i_m_going_home.pro.AppFixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The navigation service (job 9), started as the app starts it when a target is chosen. */
@RunWith(RobolectricTestRunner.class)
public class ServisGoHomeTest {

    @Test
    public void choosingATargetStartsTheServiceWhichNotifiesTheDistanceOnEachFix() {
        grantLocation();
        point("Camp", "55.1", "37.0");
        Notepadv3 list = Robolectric.buildActivity(Notepadv3.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.list_point);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent started = shadowOf(app()).getNextStartedService();
        // The captured intent is reused so the service receives exactly what the app sent;
        // startCommand passes flags 0 and start id 1.
        ServiceController<ServisGoHome> service = Robolectric.buildService(ServisGoHome.class, started).create().startCommand(0, 1);

        fix(55.0, 37.0);
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        float[] metres = new float[1];
        Location.distanceBetween(55.0, 37.0, 55.1, 37.0, metres);
        assertEquals("Camp", shadowOf(shown).getContentTitle().toString());
        // The int cast applies before dividing, so whole metres are split: about 11,130 m for 0.1°
        // of latitude gives 11km followed by the remaining metres.
        assertEquals((int) metres[0] / 1000 + "km " + (int) metres[0] % 1000 + "m", shadowOf(shown).getContentText().toString());
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        service.destroy();
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }
}
