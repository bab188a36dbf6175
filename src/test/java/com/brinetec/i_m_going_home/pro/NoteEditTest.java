/*
 * Covers the point editor in three cases. With no _id extra it starts a new point at the saved
 * target coordinates, and confirm stores it, sets RESULT_OK and finishes. With an _id extra it
 * loads that point into the fields, and confirm overwrites it. Zero coordinates are refused with a
 * toast, and the screen stays open.
 */
package com.brinetec.i_m_going_home.pro;

import static com.brinetec.i_m_going_home.pro.AppFixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The point editor (job 8). */
@RunWith(RobolectricTestRunner.class)
public class NoteEditTest {

    private static String field(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void newPointStartsAtTheSavedCoordinatesAndIsCreated() {
        // The saved target floats 48.85f and 2.29f show in the fields as "48.85" and "2.29".
        target(48.85f, 2.29f, "Paris");
        NoteEdit activity = Robolectric.buildActivity(NoteEdit.class).setup().get();
        assertEquals("48.85", field(activity, R.id.lat));
        assertEquals("2.29", field(activity, R.id.lon));
        ((EditText) activity.findViewById(R.id.title)).setText("Tower");
        activity.findViewById(R.id.confirm).performClick();

        assertEquals("Tower", titles());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void existingPointIsLoadedByItsIdAndUpdated() {
        point("Zeta", "55.0", "37.0");
        // Zeta is stored first, so the result "Zeta,Camp" shows Beta was changed in place rather
        // than a new point being appended.
        long beta = point("Beta", "56.0", "38.0");
        Intent intent = new Intent(app(), NoteEdit.class).putExtra("_id", beta);
        NoteEdit activity = Robolectric.buildActivity(NoteEdit.class, intent).setup().get();
        assertEquals("Beta", field(activity, R.id.title));
        assertEquals("56.0", field(activity, R.id.lat));
        assertEquals("38.0", field(activity, R.id.lon));

        ((EditText) activity.findViewById(R.id.title)).setText("Camp");
        activity.findViewById(R.id.confirm).performClick();
        assertEquals("Zeta,Camp", titles());
    }

    @Test
    public void zeroCoordinatesAreRejected() {
        // No target is saved and no _id is given, so the fields hold zero coordinates when confirm
        // is clicked.
        NoteEdit activity = Robolectric.buildActivity(NoteEdit.class).setup().get();
        activity.findViewById(R.id.confirm).performClick();
        assertEquals(activity.getString(R.string.entered_incorrectly), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals("", titles());
    }
}
