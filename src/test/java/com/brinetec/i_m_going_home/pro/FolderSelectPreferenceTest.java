/*
 * Drives the folder chooser preference end to end: open builds an activity, creates the preference
 * with the iHomePath key and a start folder as its default, attaches it to a preference screen,
 * clicks it and returns the dialog that appears. Picking list entries moves between folders, and
 * the current_value text shows where the dialog stands. The positive button stores that folder
 * under iHomePath in the default shared preferences, while the negative one leaves the stored
 * value alone. The activity field is set by open, so saved only works after open has run.
 */
package com.brinetec.i_m_going_home.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The folder chooser preference (job 11), placed on a preference screen as a settings screen would. */
@RunWith(RobolectricTestRunner.class)
public class FolderSelectPreferenceTest {

    private Activity activity;
    private FolderSelectPreference preference;

    private AlertDialog open(File start) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        preference = new FolderSelectPreference(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.key, "iHomePath")
                .addAttribute(android.R.attr.defaultValue, start.getPath()).build());
        // Adding it to a screen made by a PreferenceManager gives the preference the manager it
        // reads and stores its value through; the click and the later save rely on that.
        new PreferenceManager(activity, 0).createPreferenceScreen(activity).addPreference(preference);
        preference.performClick(null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Entries are compared as exact strings, so a folder is named with a trailing slash and the
     * parent is "..". A missing entry gives -1.
     */
    private static int position(AlertDialog dialog, String entry) {
        ListView list = (ListView) dialog.findViewById(R.id.fs_select);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (entry.equals(list.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    private static void pick(AlertDialog dialog, String entry) {
        int i = position(dialog, entry);
        ((ListView) dialog.findViewById(R.id.fs_select)).performItemClick(null, i, i);
    }

    /**
     * Idling the main looper runs whatever the click posted, such as dismissing the dialog and
     * storing the value, before the caller asserts anything.
     */
    private static void close(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String shown(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(R.id.current_value)).getText().toString();
    }

    private String saved() {
        return PreferenceManager.getDefaultSharedPreferences(activity).getString("iHomePath", null);
    }

    @Test
    public void browsingAndOkKeepTheChosenFolderWhileCancelKeepsTheOldOne() throws Exception {
        File root = Files.createTempDirectory("gpx").toFile();
        new File(root, "tracks/old").mkdirs();
        new File(root, "maps").mkdirs();

        AlertDialog dialog = open(root);
        assertEquals(root.getPath(), shown(dialog));
        pick(dialog, "tracks/");
        pick(dialog, "old/");
        pick(dialog, "..");
        assertEquals(new File(root, "tracks").getPath(), shown(dialog));
        close(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(new File(root, "tracks").getPath(), saved());

        // The default is still root, yet the dialog opens at tracks, so a stored value takes
        // precedence over the default.
        dialog = open(root);
        assertEquals("the saved folder is where it opens", new File(root, "tracks").getPath(),
                shown(dialog));
        pick(dialog, "..");
        pick(dialog, "maps/");
        close(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(new File(root, "tracks").getPath(), saved());

        // The inner folder goes first because File.delete cannot remove a folder that still has
        // contents.
        new File(root, "tracks/old").delete();
        new File(root, "tracks").delete();
        // The storage root is created so the folder the dialog falls back to exists when the saved
        // one is gone.
        Environment.getExternalStorageDirectory().mkdirs();
        assertEquals("a saved folder that is gone opens at the storage root",
                Environment.getExternalStorageDirectory().getPath(), shown(open(root)));
    }

    @Test
    public void theRootOffersNoParentWhileAFolderEnteredFromItLeadsBackUp() {
        // From /tmp, ".." reaches /, which has no parent, so no ".." entry is offered there until
        // a folder is entered again.
        AlertDialog dialog = open(new File("/tmp"));
        pick(dialog, "..");
        assertEquals("/", shown(dialog));
        assertEquals(-1, position(dialog, ".."));
        pick(dialog, "tmp/");
        assertEquals("/tmp", shown(dialog));
        assertTrue(position(dialog, "..") >= 0);
        pick(dialog, "..");
        assertEquals("/", shown(dialog));
    }
}
