/*
 * Static helpers for the runtime location permission: one asks the system, one reads the answer
 * out of the result arrays, and a dialog fragment tells the user of a refusal and may finish the
 * host activity when it is dismissed.
 */
package com.brinetec.i_m_going_home.pro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;

/**
 * Asking for a runtime permission and telling the user when it was refused.
 */
public abstract class PermissionUtils {

    /**
     * Argument key that carries the finish flag into the dialog.
     */
    private static final String ARGUMENT_FINISH_ACTIVITY = "finish";

    public static void requestPermission(AppCompatActivity activity, int requestCode,
                                         String permission, boolean finishActivity) {
        // Shows the system prompt; the answer comes back to the activity's
        // onRequestPermissionsResult with the same requestCode.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /** Whether the permission is among those granted in a permission result. */
    public static boolean isPermissionGranted(String[] grantPermissions, int[] grantResults,
                                              String permission) {
        // The arrays are parallel, so grantResults[i] answers grantPermissions[i]. The first match
        // decides; a permission that is not listed, or empty arrays as from a cancelled prompt,
        // give false.
        for (int i = 0; i < grantPermissions.length; i++) {
            if (permission.equals(grantPermissions[i])) {
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        return false;
    }

    /** Says that the location permission is missing; closing it may finish the activity. */
    public static class PermissionDeniedDialog extends DialogFragment {

        /**
         * Keeps the flag in the arguments, which survive the fragment being recreated.
         */
        public static PermissionDeniedDialog newInstance(boolean finishActivity) {
            Bundle arguments = new Bundle();
            arguments.putBoolean(ARGUMENT_FINISH_ACTIVITY, finishActivity);
            PermissionDeniedDialog dialog = new PermissionDeniedDialog();
            dialog.setArguments(arguments);
            return dialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // OK has no listener of its own; pressing it only dismisses, which then runs
            // onDismiss.
            return new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.location_permission_denied)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            // getActivity is null once the dialog is detached, and finishing is skipped then.
            if (getArguments().getBoolean(ARGUMENT_FINISH_ACTIVITY) && getActivity() != null) {
                getActivity().finish();
            }
        }
    }
}
