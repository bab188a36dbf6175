/*
 * Edit form for one saved point that reuses the new-point layout. It fills the fields from its
 * arguments, checks the typed coordinates with checkInput, writes the change to the points
 * database by id and then replaces itself with a fresh points list. Closing instead removes the
 * panel and restores the main screen. checkInput is static so NoteEdit applies the same rule.
 */
package com.brinetec.i_m_going_home.pro;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

/**
 * Form for changing a saved point, opened from ListDataPointFragment with the arguments
 * mTitleText, mLatText, mLonText and id_point. Saving updates the point and shows the points list
 * again.
 */
public class EditPointFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are required; without them the getString calls below throw.
        final Bundle bundle = this.getArguments();
        View rootView = inflater.inflate(R.layout.fragment_new_point, container, false);
        final EditText edit_name = (EditText) rootView.findViewById(R.id.edit_name);
        final EditText edit_lat = (EditText) rootView.findViewById(R.id.edit_lat);
        final EditText edit_lon = (EditText) rootView.findViewById(R.id.edit_lon);
        edit_name.setText(bundle.getString("mTitleText"));
        edit_lat.setText(bundle.getString("mLatText"));
        edit_lon.setText(bundle.getString("mLonText"));

        ((ImageButton) rootView.findViewById(R.id.CloseFragmentButton4)).setOnClickListener(new View.OnClickListener() {
            // Shows the slide button and redraws the map target before the panel goes, so the main
            // screen is back as it was.
            @Override
            public void onClick(View v) {
                ((DrawerActivity) getActivity()).ShowSlideButton();
                ((DrawerActivity) getActivity()).PrepareMaps();
                // Removes whatever panel holds the container, which is this one.
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_out_up, R.anim.slide_in_up)
                        .remove(getFragmentManager().findFragmentById(R.id.container))
                        .commit();
            }
        });

        ((Button) rootView.findViewById(R.id.button_save4)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String lat = edit_lat.getText().toString();
                String lon = edit_lon.getText().toString();
                if (!checkInput(getActivity(), lat, lon)) {
                    return;
                }
                NotesDbAdapter mDbHelper = new NotesDbAdapter(getActivity());
                mDbHelper.open();
                // updateNote takes longitude before latitude. A missing id_point reads as 0, which
                // matches no autoincrement row, so nothing changes.
                mDbHelper.updateNote(bundle.getLong("id_point"), edit_name.getText().toString(), lon, lat);
                mDbHelper.close();
                // The list comes back with the slide button still hidden, since a panel still
                // covers the map.
                getFragmentManager().beginTransaction()
                        .replace(R.id.container, new ListDataPointFragment())
                        .commit();
            }
        });
        return rootView;
    }

    /**
     * The check of NewPointFragment: both coordinates numbers and neither 0, or a toast and false.
     */
    static boolean checkInput(Context context, String lat, String lon) {
        try {
            // Float.parseFloat trims surrounding spaces and throws on "" or "abc"; "48.85" and "0"
            // both parse, but the 0 fails the test, so ("48.85", "0") returns false. Any other
            // number, such as 500, is accepted.
            if (Float.parseFloat(lat) != 0 && Float.parseFloat(lon) != 0) {
                return true;
            }
        } catch (NumberFormatException e) {
            // shown as incorrect input below
        }
        // Reached both for a zero and for a parse failure.
        Toast.makeText(context, context.getResources().getString(R.string.entered_incorrectly), Toast.LENGTH_SHORT).show();
        return false;
    }
}
