/*
 * Shows the points stored in the local database as markers on a Google map. Long-pressing the map
 * saves a new point, and tapping a marker's info window makes that point the destination. onCreate
 * sets up the map-type spinner and the compass toggle, reads the saved destination from shared
 * preferences and asks for the map. When the map arrives, onMapReady loads the markers, fits the
 * camera to them and installs the map listeners. Choosing a destination writes it to the same
 * preferences, draws a red line to it from the current location and restarts ServisGoHome. While
 * the compass toggle is on, orientation sensor readings turn the camera.
 */
package com.brinetec.i_m_going_home.pro;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;
import java.util.Locale;

public class MapsGoogle2 extends AppCompatActivity implements
        GoogleMap.OnMyLocationButtonClickListener,
        OnMapReadyCallback,
        AdapterView.OnItemSelectedListener,
        SensorEventListener,
        LocationListener
{
    //-------------SharPref Settings-------------
    public static final String SHARED_PREFERENCES_NAME = "com.brinetec.settings";
    /**
     * These keys hold the destination's latitude and longitude as floats and its name as a string,
     * in the preferences file named above. NewPointFragment writes the same keys, so the names
     * must stay identical in both classes.
     */
    public static final String LATITUDEIN = "latitudeIN";
    public static final String LONGITUDEIN = "longitudeIN";
    public static final String NAMEDOM = "namedomIN";
    //-------------------------------------------

    //------------Location-----------------------
    double double_latitude;
    double double_longitude;
    /**
     * The saved destination is read once in onCreate, with 0 as the default when nothing is
     * stored. onMapLoaded takes a latitude of 0 to mean that there is no destination line to draw.
     */
    public float domlat;
    public float domlon;
    //------------Google Maps--------------------
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    private GoogleMap mMap;
    private boolean mPermissionDenied = false;
    /**
     * This one cursor field is reused by onMapReady and by the save dialog, and each of them
     * closes it after reading.
     */
    Cursor All_point_Cursor;
    String NameNewPoint;
    /**
     * These fields hold the row currently being turned into a marker: column 2 gives the latitude
     * and column 3 the longitude.
     */
    double LatMarker;
    double LngMarker;
    private Spinner mSpinner;
    ToggleButton toogleButton;
    //--------------sensor-----------------------
    private SensorManager sensorManager;
    /**
     * The sensor readings are rounded to whole degrees, and only the azimuth is used, as the
     * camera bearing.
     */
    private float myAzimuth=0, myPitch=0, myRoll=0;
    //------------add line to dom----------------
    Polyline polyline;
    //------------------------------------------
    private NotesDbAdapter mDbHelper;
    //-----------------------------------
    String NameMarker;
    String SnippetMarker;
    /**
     * The long-pressed coordinates are kept in fields because the dialog's save button reads them
     * later, after CreatNewPoint has returned.
     */
    double LatOldTabl,LonOldTabl;
    /**
     * Every stored point's position is added here. build() throws when no point was added, and the
     * try blocks around each camera move catch that.
     */
    LatLngBounds.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must supply the layers spinner, the compass toggle and the map fragment that
        // are looked up below.
        setContentView(R.layout.google_maps_2);
        //----------map type spinner------------------
        mSpinner = (Spinner) findViewById(R.id.layers_spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.layers_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(adapter);
        // updateMapType returns without doing anything while the map is null. For that reason
        // onMapReady applies the current spinner choice itself.
        mSpinner.setOnItemSelectedListener(this);



        sensorManager=(SensorManager) getSystemService(SENSOR_SERVICE);

        toogleButton=(ToggleButton)findViewById(R.id.compassButton);
        toogleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // While compass mode is on, the camera bearing follows the sensor, so the
                // my-location button is hidden. Until the map is ready the toggle stays off.
                if (mMap == null) {
                    buttonView.setChecked(false);
                    return;
                }
                if (isChecked){
                    mMap.getUiSettings().setMyLocationButtonEnabled(false);
                    SensorRegister();
                }
                else{
                    mMap.getUiSettings().setMyLocationButtonEnabled(true);
                    SensorUnRegister();
                }
            }
        });
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        //--------get dom coordinat---------------------------------------
        SharedPreferences settings = getSharedPreferences(SHARED_PREFERENCES_NAME, MODE_PRIVATE);
        // A destination that was never saved reads back as 0.0f for both coordinates.
        domlat = settings.getFloat(LATITUDEIN, 0.0f);
        domlon = settings.getFloat(LONGITUDEIN, 0.0f);

    }

    /**
     * The sampling period of 50000 microseconds asks for about 20 orientation readings a second,
     * and each reading goes to onSensorChanged.
     */
    void SensorRegister(){
        // sampling period in microseconds
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), 50000);
    }

    /**
     * Stops the sensor readings and animates the camera back to bearing 0, which is north up. The
     * target and zoom are kept, so only the rotation changes.
     */
    void SensorUnRegister(){
        sensorManager.unregisterListener(this);
        CameraPosition currentPlace = new CameraPosition.Builder()
                .bearing(0)
                .target(mMap.getCameraPosition().target)
                .zoom(mMap.getCameraPosition().zoom).build();
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(currentPlace), 100, null);
    }

    /**
     * Prepare GoogleMaps
     * */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        //----------check recent app maps type------------------
        updateMapType();
        //-------------------------------------------------------
        builder = new LatLngBounds.Builder();
        //----------get point from database----------------
        mDbHelper = new NotesDbAdapter(this);
        // The database stays open after this method so that the save dialog can insert points. It
        // is closed in onDestroy, or right away when the location permission is missing.
        mDbHelper.open();

        //------------add saved points as markers---------------------------
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Without either location permission, nothing below is set up: no markers, no info
            // window, no long-press or info-window listeners; the permission is asked for, and
            // onMapReady runs again once it is granted.
            mDbHelper.close();
            enableMyLocation();
            return;
        } else {
            // Turning on the my-location layer is what lets addLine and the destination line read
            // the current position through getMyLocation.
            mMap.setMyLocationEnabled(true);
            try {
                // Columns are read by position: 0 is the snippet, 1 the title, 2 the latitude and
                // 3 the longitude.
                All_point_Cursor=mDbHelper.fetchPoints();
                // The first row is handled here and moveToNext walks the rest. For example, with 3
                // rows, one marker is added here and two are added in the loop.
                if (All_point_Cursor.moveToFirst() & All_point_Cursor.getCount()!=0)
                {
                    All_point_Cursor.moveToFirst();
                    SnippetMarker = All_point_Cursor.getString(0);
                    NameMarker = All_point_Cursor.getString(1);
                    LatMarker = All_point_Cursor.getDouble(2);
                    LngMarker = All_point_Cursor.getDouble(3);
                    LatLng ltlplace = new LatLng(LatMarker, LngMarker);
                    mMap.addMarker(new MarkerOptions().position(ltlplace).title(NameMarker).snippet(SnippetMarker));
                    builder.include(new LatLng(LatMarker, LngMarker));
                    while (All_point_Cursor.moveToNext()) {
                        SnippetMarker = All_point_Cursor.getString(0);
                        NameMarker = All_point_Cursor.getString(1);
                        LatMarker = All_point_Cursor.getDouble(2);
                        LngMarker = All_point_Cursor.getDouble(3);
                        LatLng ltlplace2 = new LatLng(LatMarker, LngMarker);
                        mMap.addMarker(new MarkerOptions().position(ltlplace2).title(NameMarker).snippet(SnippetMarker));
                        builder.include(new LatLng(LatMarker, LngMarker));
                    }
                }
                All_point_Cursor.close();
            }
            catch (Exception ex) {
                Log.e("mapfgagment_err","Error " + ex.getMessage());
            }
        }

        //------------move camera into area coords----------------
        try {
            // Fits all the markers in view with a 10-pixel padding. This throws if no marker was
            // added or if the map has not been laid out yet; both cases are logged, and
            // onMapLoaded repeats the move.
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 10));
        }
        catch (Exception ex) {
            Log.e("mapfgagment_err","Error " + ex.getMessage());
        }

        //---------start banchmark layout---------------------------------

        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            // Returning null here keeps the default info-window frame and fills it with the view
            // from getInfoContents.
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }
            @Override
            public View getInfoContents(Marker marker) {

                // A new view is inflated on every call, showing the title and the exact
                // coordinates of the tapped marker.
                View llMarker  = getLayoutInflater().inflate(R.layout.markerlayout, null);
                LatLng latLng = marker.getPosition();

                TextView tvNAme = (TextView) llMarker.findViewById(R.id.tv_name);

                TextView tvLat = (TextView) llMarker.findViewById(R.id.tv_lat);

                TextView tvLng = (TextView) llMarker.findViewById(R.id.tv_lng);

                tvNAme.setText(marker.getTitle());

                tvLat.setText(getString(R.string.shirr)+": "+latLng.latitude);

                tvLng.setText(getString(R.string.dolgg)+": "+latLng.longitude);

                return llMarker;

            }

        });

        //---------new point-----------------
        mMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng point) {

                // The name is reset first so that a failed lookup gives an empty name field rather
                // than the previous point's address.
                NameNewPoint="";
                try {

                    Geocoder geo = new Geocoder(MapsGoogle2.this, Locale.getDefault());

                    // Asks the geocoder for at most one address. An empty result makes get(0)
                    // throw, and the catch below then leaves the name empty.
                    List<Address> addresses = geo.getFromLocation(point.latitude, point.longitude, 1);

                    String strAddress = addresses.get(0).getAddressLine(0);
                    String strLocality = addresses.get(0).getLocality();
                    String strAdmin = addresses.get(0).getAdminArea();
                    String strLocalC = addresses.get(0).getCountryName();
                    String strPostalC = addresses.get(0).getPostalCode();
                    String strFeature = addresses.get(0).getFeatureName();
                    NameNewPoint=strAddress;
                } catch (Exception e) {

                    e.printStackTrace(); // getFromLocation() may sometimes fail
                }
                // The dialog opens whether or not the lookup worked, so the user can always type a
                // name.
                CreatNewPoint(point.latitude,point.longitude,NameNewPoint);
            }


        });

        //---------start service on info window click-----------------
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

            @Override
            public void onInfoWindowClick(Marker marker) {
                // The snippet and title come from the marker as it was built from the database
                // row.
                SnippetMarker=marker.getSnippet();
                NameMarker=marker.getTitle();
                LatLng latLng = marker.getPosition();
                double_latitude=latLng.latitude;
                double_longitude=latLng.longitude;
                // The window is hidden before the service is restarted, so it is not left open
                // over the new destination line.
                marker.hideInfoWindow();
                check_and_starting_servis_go_home(SnippetMarker,NameMarker,double_latitude,double_longitude);
            }
        });

        // This runs once the map has been laid out and rendered, when a bounds-based camera move
        // can succeed.
        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // A latitude of 0 stands for "no saved destination", so no line is drawn.
                if (domlat!=0){
                    addLine();
                }
                try {
                    mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 10));
                }
                catch (Exception ex) {
                    Log.e("mapfgagment_err","Error " + ex.getMessage());
                }

            }
        });

        // The zoom controls and the my-location button are turned on only when the permission
        // check above passed; otherwise the method has already returned.
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        mMap.getUiSettings().setZoomControlsEnabled(true);
    }


    /**
     * Any earlier line is removed first, so at most one destination line is shown. If
     * getMyLocation has no fix yet, the call throws and is logged, and no line is drawn.
     */
    private void addLine() {
        try{
            if (polyline!=null){
                polyline.remove();
            }
            // Draws a straight red line, 4 pixels wide, from the current position to the saved
            // destination.
            PolylineOptions options = new PolylineOptions().width(4).color(Color.RED).
                    add(new LatLng(mMap.getMyLocation().getLatitude(),mMap.getMyLocation().getLongitude()))  // Location 1
                    .add(new LatLng(domlat, domlon));  // Location 2

            polyline = mMap.addPolyline(options);
        }
        catch (Exception ex) {
            Log.e("mapfgagment_err","Error " + ex.getMessage());
        }
    }
    /**
     * Asks the user to name and confirm a point at the given coordinates. The name found by the
     * geocoder is offered as the default text.
     */
    private void CreatNewPoint(double LatNewPoint,double LonNewPoint,String NameNewPoint) {

        // Copied into fields, because the positive-button listener runs after this method has
        // returned.
        LatOldTabl=LatNewPoint;
        LonOldTabl=LonNewPoint;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Set up the input
        builder.setTitle(R.string.save_geo_point);
        builder.setMessage(R.string.enter_name_geo_point);

        final EditText input = new EditText(this);

        input.setText(NameNewPoint);
        input.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        builder.setView(input);

        builder.setIcon(R.mipmap.ic_map_pin);

        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String m_Text = input.getText().toString();
                // A blank name is refused with a toast, and nothing is stored.
                if (m_Text!=null && !m_Text.isEmpty()) {
                    // After the insert, the marker is built from the last row of a fresh
                    // fetchPoints cursor, and it is not added to the camera bounds.
                    mDbHelper.InsertToOldTable(m_Text, LatOldTabl, LonOldTabl);
                    //-------add marker--------------
                    All_point_Cursor = mDbHelper.fetchPoints();
                    if (All_point_Cursor.moveToFirst() & All_point_Cursor.getCount() != 0) {
                        All_point_Cursor.moveToLast();
                        SnippetMarker = All_point_Cursor.getString(0);
                        NameMarker = All_point_Cursor.getString(1);
                        LatMarker = All_point_Cursor.getDouble(2);
                        LngMarker = All_point_Cursor.getDouble(3);
                        LatLng ltlplace = new LatLng(LatMarker, LngMarker);
                        mMap.addMarker(new MarkerOptions().position(ltlplace).title(NameMarker).snippet(SnippetMarker));
                    }
                    //----end add marker --------------------------------------------------------
                    All_point_Cursor.close();
                }
                else{
                    Toast.makeText(getBaseContext(), R.string.empty_name, Toast.LENGTH_LONG).show();
                }
            }
        });


        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling only closes the dialog; no row or marker is added.
                dialog.cancel();
            }
        });


        builder.show();

    }
    /**
     * Makes the given point the destination. The order is: stop ServisGoHome, save the point to
     * preferences, draw the line, then start the service again.
     */
    private void check_and_starting_servis_go_home(String snippet,String title,double latitude,double longitude) {
        Intent ServisGoHome2 = new Intent(getBaseContext(), ServisGoHome.class);


        getBaseContext().stopService(ServisGoHome2);
        SharedPreferences settings = getSharedPreferences(SHARED_PREFERENCES_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Stored as floats, which keep about 7 significant digits; for example, 55.755826 reads
        // back as about 55.75583.
        editor.putFloat(LATITUDEIN,(float)latitude);
        editor.putFloat(LONGITUDEIN, (float)longitude);
        editor.putString(NAMEDOM, title);
        // commit writes to storage synchronously, so the new destination is already saved before
        // the service starts below. The domlat and domlon fields themselves are not updated here.
        editor.commit();
        // This draws the same kind of line as addLine, but to the tapped point rather than to
        // domlat and domlon.
        try{
            if (polyline!=null){
                polyline.remove();
            }
            PolylineOptions options = new PolylineOptions().width(4).color(Color.RED).
                    add(new LatLng(mMap.getMyLocation().getLatitude(),mMap.getMyLocation().getLongitude()))  // Location 1
                    .add(new LatLng(latitude, longitude));  // Location 2

            polyline = mMap.addPolyline(options);
        }
        catch (Exception ex) {
            Log.e("mapfgagment_err","Error " + ex.getMessage());
        }

        // The service is started again in every case, even when drawing the line failed.
        getBaseContext().startService(ServisGoHome2);
    }


    //--------------location system--------------------------------------

    @Override
    public boolean onMyLocationButtonClick() {
        // Returning false lets the map's default behaviour run, which centres the camera on the
        // current location.
        return false;
    }

    /**
     * Only the fine-location permission is checked here, even though onMapReady accepts either
     * fine or coarse.
     */
    private void enableMyLocation() {
        // 1. If the permission is missing, request it from the user.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            PermissionUtils.requestPermission(this, LOCATION_PERMISSION_REQUEST_CODE,
                    Manifest.permission.ACCESS_FINE_LOCATION, true);
            return;
        }

        // 2. Otherwise, enable the my location layer.
        if (mMap != null) {
            mMap.setMyLocationEnabled(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Results for any other request code are ignored.
        if (requestCode != LOCATION_PERMISSION_REQUEST_CODE) {
            return;
        }

        if (PermissionUtils.isPermissionGranted(permissions, grantResults,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            // With the permission granted, the map is set up as it is when the permission was there.
            onMapReady(mMap);
        } else {
            // Display the missing permission error dialog when the fragments resume.
            mPermissionDenied = true;
        }
    }

    @Override
    protected void onResume() {
        // onPause always unregisters the sensor, so compass mode is turned back on here if the
        // toggle was left checked.
        super.onResume();
        if (toogleButton.isChecked()) {
            SensorRegister();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper is null when onMapReady never reached the point where it is created.
        if (mDbHelper != null) {
            mDbHelper.close();
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        if (mPermissionDenied) {
            // Permission was not granted, display error dialog.
            showMissingPermissionError();
            // The flag is cleared so that the dialog appears once for each denial.
            mPermissionDenied = false;
        }
    }

    /**
     * Displays a dialog with error message explaining that the location permission is missing.
     */
    private void showMissingPermissionError() {
        PermissionUtils.PermissionDeniedDialog
                .newInstance(true).show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Unchecking the toggle goes through its listener: if compass mode was on, the sensor is
     * unregistered and the bearing is reset before the map type changes.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        toogleButton.setChecked(false);
        updateMapType();
    }

    private void updateMapType() {

        if (mMap == null) {
            return;
        }

        // The selection is compared with localised strings, so the entries of R.array.layers_array
        // must match these string resources exactly.
        String layerName = (String) mSpinner.getSelectedItem();
        if (layerName.equals(getString(R.string.normal))) {
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        } else if (layerName.equals(getString(R.string.hybrid))) {
            mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        } else if (layerName.equals(getString(R.string.satellite))) {
            mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        } else if (layerName.equals(getString(R.string.terrain))) {
            mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        } else if (layerName.equals(getString(R.string.none_map))) {
            mMap.setMapType(GoogleMap.MAP_TYPE_NONE);
        } else {
            // A name that matches none of them only logs, and the current map type stays as it is.
            Log.i("LDA", "Error setting layer with name " + layerName);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] is the azimuth in degrees; for example, 123.6 becomes 124.0. The pitch and
        // roll are stored but do not affect the camera.
        myAzimuth=Math.round(event.values[0]);
        myPitch=Math.round(event.values[1]);
        myRoll=Math.round(event.values[2]);
        // Keeps the current target and zoom, turns the camera to the azimuth and tilts it 30
        // degrees. The animation lasts 100 ms, with no callback.
        CameraPosition currentPlace = new CameraPosition.Builder()
                .bearing(myAzimuth)
                .target(mMap.getCameraPosition().target)
                .zoom(mMap.getCameraPosition().zoom)
                .tilt(30)
                .build();
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(currentPlace), 100, null);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Location updates are not used; the current position is read from the map's my-location layer
     * instead.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

}
