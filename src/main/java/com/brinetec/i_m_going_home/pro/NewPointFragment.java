/*
 * A form for entering a destination by name, latitude and longitude, prefilled from the fragment's
 * arguments. Save parses both coordinates and refuses zero or unreadable values. A valid entry is
 * stored through NotesDbAdapter.createNote and written to the same preference keys MapsGoogle2
 * reads. Both Save and Close then have the DrawerActivity host show its slide button and prepare
 * the maps, and remove the fragment in R.id.container with a slide animation.
 */
package com.brinetec.i_m_going_home.pro;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

public class NewPointFragment extends Fragment {
    /**
     * These names must match MapsGoogle2's keys, because that activity reads the destination
     * written here.
     */
    public static final String SHARED_PREFERENCES_NAME = "com.brinetec.settings";
    public static final String LATITUDEIN = "latitudeIN";
    public static final String LONGITUDEIN = "longitudeIN";
    public static final String NAMEDOM = "namedomIN";
    EditText edit_name;
    EditText edit_lat;
    EditText edit_lon;
    Long id_point;
    private NotesDbAdapter mDbHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The fragment must be created with an arguments bundle holding "nemedom", "domlat" and
        // "domlon" as strings. The coordinates are shown as text, without being parsed.
        Bundle bundle = this.getArguments();
        String nemedom=bundle.getString("nemedom");
        String domlat=bundle.getString("domlat");
        String domlon=bundle.getString("domlon");
        View rootView = inflater.inflate(R.layout.fragment_new_point, container, false);
        final ImageButton close = (ImageButton)  rootView.findViewById(R.id.CloseFragmentButton4);
        final Button save = (Button)  rootView.findViewById(R.id.button_save4);
        edit_name = (EditText) rootView.findViewById(R.id.edit_name);
        edit_lat = (EditText)  rootView.findViewById(R.id.edit_lat);
        edit_lon = (EditText)  rootView.findViewById(R.id.edit_lon);
        edit_name.setText(nemedom);
        edit_lat.setText(domlat);
        edit_lon.setText(domlon);
        // Closing discards any edits, but the host is refreshed exactly as after a save.
        close.setOnClickListener(new View.OnClickListener() {  //exit
            @Override
            public void onClick(View v) {
                ((DrawerActivity)getActivity()).ShowSlideButton();
                ((DrawerActivity)getActivity()).PrepareMaps();
                FragmentManager supportFragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                // Whatever fragment sits in R.id.container is removed, which is expected to be
                // this one.
                Fragment currentFragment = getFragmentManager().findFragmentById(R.id.container);
                fragmentTransaction.setCustomAnimations(R.anim.slide_out_up, R.anim.slide_in_up);
                fragmentTransaction.remove(currentFragment);

                fragmentTransaction.commit();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {  //save
            @Override
            public void onClick(View v) {
                try {
                // parseFloat throws on empty or non-numeric text, and the catch below then shows
                // the same "entered incorrectly" toast.
                float VLAT= Float.parseFloat(edit_lat.getText().toString());

                    // Zero in either coordinate is refused, for example "0" or "0.0". This matches
                    // MapsGoogle2 taking a latitude of 0 to mean that no destination is set.
                    if (VLAT!=0 && Float.parseFloat(edit_lon.getText().toString())!=0){
                mDbHelper = new NotesDbAdapter(getActivity());
                mDbHelper.open();
                // createNote takes the name, then the longitude, then the latitude, all passed as
                // the raw text from the fields.
                mDbHelper.createNote(edit_name.getText().toString(), edit_lon.getText().toString(), edit_lat.getText().toString());
                mDbHelper.close();
                SharedPreferences settings = getActivity().getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putFloat(LATITUDEIN,Float.parseFloat(edit_lat.getText().toString()));
                editor.putFloat(LONGITUDEIN,Float.parseFloat(edit_lon.getText().toString()));
                editor.putString(NAMEDOM,edit_name.getText().toString());
                // apply updates the preferences in memory at once and writes them to storage in
                // the background.
                editor.apply();
                (( DrawerActivity)getActivity()).ShowSlideButton();
                (( DrawerActivity)getActivity()).PrepareMaps();
                FragmentManager supportFragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                Fragment currentFragment = getFragmentManager().findFragmentById(R.id.container);
                fragmentTransaction.setCustomAnimations(R.anim.slide_out_up, R.anim.slide_in_up);
                fragmentTransaction.remove(currentFragment);

                fragmentTransaction.commit();
            }
                    else{
                        Toast.makeText(getActivity(), getResources().getString(R.string.entered_incorrectly), Toast.LENGTH_SHORT).show();
                    }
        }
                        catch (Exception e){
                            Toast.makeText(getActivity(), getResources().getString(R.string.entered_incorrectly), Toast.LENGTH_SHORT).show();
                            Log.e("mapfgagment_err","Error " + e.getMessage());
                        }
            }
        });
        return rootView;
        }

    }
