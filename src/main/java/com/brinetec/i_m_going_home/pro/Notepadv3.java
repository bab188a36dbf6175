/*
 * Lists the waypoints stored through NotesDbAdapter and keeps each row's distance text and
 * direction arrow current from GPS fixes and from the accelerometer and magnetometer. fillData
 * reads the table into parallel lists whose arrays build a CustomList adapter. onLocationChanged
 * refreshes the distance strings, and onSensorChanged refreshes the arrow images through
 * SelectMagneticDirection and Change_direction_arrows. Both paths end in reloadList, which swaps
 * the adapter only while the list is neither touched nor scrolling. Picking a point as target
 * writes it to shared preferences and restarts ServisGoHome; the menus also add, edit, delete and
 * share points, import .gpx waypoints, and copy the database file to and from external storage.
 */
package com.brinetec.i_m_going_home.pro;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class Notepadv3 extends AppCompatActivity implements LocationListener, SensorEventListener {

	/**
	 * Opened in onCreate and closed in onDestroy; every query and insert in this class goes
	 * through it, so it must stay open while location callbacks can arrive.
	 */
	private NotesDbAdapter mDbHelper;
	private String mChosenFile;//для файлового диалога
	private static final int DIALOG_LOAD_FILE = 1000;
	private File mPath;
	/**
	 * Names shown in the file pickers; the click handlers index it with the chosen position, so it
	 * must hold the same array the dialog was built from.
	 */
	private String[] mFileList;
	/**
	 * Menu item ids offset from Menu.FIRST; all six values are distinct, so the options and
	 * context handlers can share one switch style without collisions.
	 */
	private static final int INSERT_ID = Menu.FIRST;
	
	/**
	 * Request codes for NoteEdit; onActivityResult ignores the code and reloads the list after
	 * either one.
	 */
	private static final int ACTIVITY_CREATE=0;
	private static final int ACTIVITY_EDIT=1;
	
	private static final int QUICK_START = Menu.FIRST + 5;
	private static final int DELETE_ID = Menu.FIRST + 1;
	
	private static final int BACK_UP = Menu.FIRST + 2;
	private static final int RESTOR = Menu.FIRST + 3;
	private static final int FROM_gpx = Menu.FIRST + 4;
	/**
	 * Dialog id matched only by onCreateDialog2.
	 */
	private static final int PROGRESS = 2;//для диалога
	//вытаскиваем преференсы
	public static final String SHARED_PREFERENCES_NAME = "com.brinetec.settings";
	/**
	 * Fields of the last point read for quick start or sharing, kept as the strings the table
	 * returns; the quick-start paths parse them with Float.valueOf.
	 */
	String mLonText;
	String mLatText;
	String mTitleText;
    /**
     * Preference keys for the navigation target: latitude and longitude are stored as floats and
     * the name as a string, all under SHARED_PREFERENCES_NAME.
     */
    public static final String LATITUDEIN = "latitudeIN";
	public static final String LONGITUDEIN = "longitudeIN";
	public static final String NAMEDOM = "namedomIN";
	/**
	 * Database id of the point that the current dialog or context action works on.
	 */
	private Long mRowId;
	private static final String TAG = "TAG"; // для логов

	/**
	 * Hint views hidden either by the checkbox, with the choice persisted under "not_show_gif", or
	 * by the compass turning gesture counted in SelectMagneticDirection.
	 */
	TextView txt_gif;
	CheckBox checkBoxg;
	private Sensor mAccelerometer;
	private Sensor mMagnetometer;
	private ImageView mPointer;
	private SensorManager mSensorManager;
	/**
	 * Set from the parsed text of each waypoint in import_gpx_step2 and reset to 0 after it is
	 * stored; createNote receives the original strings, not these values.
	 */
	private double LatDouble;
	private double LonDouble;
	/**
	 * Fallback for the "iHomePath" preference that getPrefs reads into dir_for_gpx.
	 */
	private String DefoltPath=Environment.getExternalStorageDirectory() + "/raus_gpx/";
	/**
	 * import pickers accept names ending with this suffix, while loadFileList accepts any name
	 * containing it.
	 */
	private static final String FTYPE = ".gpx";
	private String dir_for_gpx;
	CustomList adapter;

	ListView list;
    LocationManager lm2;
	/**
	 * First visible row saved by reloadList so the scroll position survives replacing the adapter.
	 */
	int FirstPosition;
	private int FirstPosition2;

	/**
	 * Bearing to a point relative to the phone's heading, in degrees; normalised into 0..360
	 * before an arrow is chosen.
	 */
	float true_directin_azimuth_Target;
	/**
	 * Current heading in whole degrees and its eight-sector label; the old label lets
	 * SelectMagneticDirection act only when the sector changes.
	 */
	String Correct_magnetic_direction_string = "NN";
	String old_orrect_magnetic_direction_string = "NN";
	int Correct_magnetic_direction_int = 0;
	TextView txtAzim;
	/**
	 * Last GPS fix; 0 until the first one arrives, and the arrow code treats a latitude of 0 as
	 * "no fix yet".
	 */
	double latChanged=0;
	double lonChanged=0;
	/**
	 * Rank from onAccuracyChanged: 1 unreliable, 2 no contact, 3 low, 4 medium, 5 high. It starts
	 * at 0, so arrows stay unchanged until a first report of at least low accuracy.
	 */
	int good_compass_accuracy=0;

	/**
	 * Latest raw readings, the 3x3 rotation matrix in row order, and azimuth, pitch and roll in
	 * radians from SensorManager.getOrientation.
	 */
	private float[] mLastAccelerometer = new float[3];
	private float[] mLastMagnetometer = new float[3];
	private boolean mLastAccelerometerSet = false;
	private boolean mLastMagnetometerSet = false;
	private float[] mR = new float[9];
	private float[] mOrientation = new float[3];
	/**
	 * Holds the negated heading, e.g. -90 for a heading of 90 degrees.
	 */
	private float mCurrentDegree = 0f;

	/**
	 * Parallel lists: index i in each describes the i-th row of the cursor in the current sort
	 * order, which is also list position i, so ID_POINT_ARRAY maps a tapped row back to its
	 * database id.
	 */
	ArrayList<Integer> ID_POINT_ARRAY = new ArrayList<Integer>();
	ArrayList<String> NAME_POINT_ARRAY = new ArrayList<String>();
	ArrayList<String> LAT_POINT_ARRAY = new ArrayList<String>();
	ArrayList<String> LON_POINT_ARRAY = new ArrayList<String>();
	ArrayList<String> DISTANS_POINT_ARRAY = new ArrayList<String>();
	ArrayList<Integer> ID_image = new ArrayList<Integer>();
	/**
	 * Arrays handed to CustomList; each starts with one placeholder entry and is replaced as a
	 * whole when the lists are rebuilt.
	 */
	String[] name_point = {"no waypoint"};
	String[] lat_point = {"no lat"};
	String[] lon_point = {"no lon"};
	String[] distance_point = {"no distance"};
	Integer[] imageId = {R.drawable.anry_gps_blue_p};
	/**
	 * Entries into the N and S sectors, each capped at 4; once both pass 2 the hint views are
	 * hidden.
	 */
	int Number_of_changes_NN = 0;
	int Number_of_changes_SS = 0;
	/**
	 * True from ACTION_MOVE until ACTION_UP or ACTION_CANCEL; while set, distance updates, arrow
	 * updates and list reloads are skipped so the rows do not change under the finger.
	 */
	boolean setOnTouch = false;
	/**
	 * Chooses fetchAllNotesAlphabet over fetchAllNotes; every method that walks the cursor uses
	 * the same flag so its rows line up with the list positions.
	 */
	boolean chek_alphabet=false;

	//права на запись для андроид 6
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	/**
	 * Both permissions are requested together under REQUEST_EXTERNAL_STORAGE.
	 */
	private static String[] PERMISSIONS_STORAGE = {
			"android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.WRITE_EXTERNAL_STORAGE"
	};

	private File mPathStandart = new File(Environment.getExternalStorageDirectory() + "//raus_gpx//");
	/**
	 * Last scroll state from the list.
	 */
	int scroll_State = AbsListView.OnScrollListener.SCROLL_STATE_IDLE; //состояние скрола


	/**
	 * Sensor listeners live only between onResume and onPause, so the compass stops while the
	 * screen is hidden; SENSOR_DELAY_GAME gives frequent readings for a smooth heading.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "Notepadv3MainActivity: onResume()");
		mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_GAME);
		mSensorManager.registerListener(this, mMagnetometer, SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "Notepadv3MainActivity: onPause()");
		mSensorManager.unregisterListener(this, mAccelerometer);
		mSensorManager.unregisterListener(this, mMagnetometer);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d(TAG, "Notepadv3MainActivity: onStop()");
	}

	/**
	 * GPS updates requested in onCreate run for the whole life of the activity and stop here; they
	 * are removed before the database closes because each fix queries it.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		lm2.removeUpdates(this);
		mDbHelper.close();
	}


	/**
	 * Each event refreshes one cached reading; once both sensors have reported at least once,
	 * every later event recomputes the heading from the latest pair.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {

		if(event.sensor == mAccelerometer){
			System.arraycopy(event.values, 0, mLastAccelerometer, 0, event.values.length);
			mLastAccelerometerSet = true;
		}
		else if(event.sensor == mMagnetometer){
			System.arraycopy(event.values, 0, mLastMagnetometer, 0, event.values.length);
			mLastMagnetometerSet = true;
		}

		if(mLastAccelerometerSet && mLastMagnetometerSet){
			SensorManager.getRotationMatrix(mR, null, mLastAccelerometer, mLastMagnetometer);
			SensorManager.getOrientation(mR, mOrientation);

			// getOrientation gives the azimuth in radians from -pi to pi; after conversion, +360
			// and % 360 map it into 0..360, e.g. -1.5708 rad becomes -90 and then 270.
			float azimuthInDegrees = (float)(Math.toDegrees(mOrientation[0]) + 360) % 360;
			Correct_magnetic_direction_int = (int)azimuthInDegrees;

			// Must run after Correct_magnetic_direction_int is set, since it reads that field.
			SelectMagneticDirection();
			mCurrentDegree = -azimuthInDegrees;
		}

	}

	/**
	 * Both sensors report here and share one field, so the most recent report from either sensor
	 * sets the rank; low and medium accuracy also show a toast.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

		switch (accuracy) {
			case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
				good_compass_accuracy = 5;
				Log.i("onAccuracyChanged", "accuracy:ACCURACY_HIGH");
				break;
			case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
				good_compass_accuracy = 3;
				Log.i("onAccuracyChanged", "accuracy:ACCURACY_LOW");
				Toast.makeText(this, getResources().getString(R.string.compass_is_calibrated), Toast.LENGTH_LONG).show();
				break;
			case SensorManager.SENSOR_STATUS_NO_CONTACT:
				good_compass_accuracy = 2;
				Log.i("onAccuracyChanged", "accuracy:NO_CONTACT");
				break;
			case SensorManager.SENSOR_STATUS_UNRELIABLE:
				good_compass_accuracy = 1;
				Log.i("onAccuracyChanged", "accuracy:UNRELIABLE");
				break;
			case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
				good_compass_accuracy = 4;
				Log.i("onAccuracyChanged", "accuracy:ACCURACY_MEDIUM");
				Toast.makeText(this, getResources().getString(R.string.compass_is_calibrated), Toast.LENGTH_LONG).show();
				break;
		}

	}

	/**
	 * Maps the heading into eight 45-degree sectors with bounds at 22, 67, 112, 157, 202, 247, 292
	 * and 337; e.g. 100 gives "EE" and 340 wraps to "NN".
	 */
	private void SelectMagneticDirection() {
		if ((Correct_magnetic_direction_int < 22)) {
			Correct_magnetic_direction_string = "NN";
		} else if ((Correct_magnetic_direction_int >= 22) && (Correct_magnetic_direction_int < 67)) {
			Correct_magnetic_direction_string = "NE";
		} else if ((Correct_magnetic_direction_int >= 67) && (Correct_magnetic_direction_int < 112)) {
			Correct_magnetic_direction_string = "EE";
		} else if ((Correct_magnetic_direction_int >= 112) && (Correct_magnetic_direction_int < 157)) {
			Correct_magnetic_direction_string = "SE";
		} else if ((Correct_magnetic_direction_int >= 157) && (Correct_magnetic_direction_int < 202)) {
			Correct_magnetic_direction_string = "SS";
		} else if ((Correct_magnetic_direction_int >= 202) && (Correct_magnetic_direction_int < 247)) {
			Correct_magnetic_direction_string = "SW";
		} else if ((Correct_magnetic_direction_int >= 247) && (Correct_magnetic_direction_int < 292)) {
			Correct_magnetic_direction_string = "WW";
		} else if ((Correct_magnetic_direction_int >= 292) && (Correct_magnetic_direction_int < 337)) {
			Correct_magnetic_direction_string = "NW";
		} else if ((Correct_magnetic_direction_int >= 337)) {
			Correct_magnetic_direction_string = "NN";
		} else {
			Correct_magnetic_direction_string = "NN";
		}

		// Everything below runs only when the sector changes, so the label and the arrows refresh
		// at most once per sector crossing, not on every sensor event.
		if (!Correct_magnetic_direction_string.equals(old_orrect_magnetic_direction_string)) {

			// A sector is counted each time it is entered, up to 4, so turning the phone through
			// north three times and through south three times meets the test below.
			if (Correct_magnetic_direction_string.equals("NN") && Number_of_changes_NN < 4) {
				Number_of_changes_NN++;
			}

			if (Correct_magnetic_direction_string.equals("SS") && Number_of_changes_SS < 4) {
				Number_of_changes_SS++;
			}

			// Stays true after the first time, so hidden_gif runs again on later sector changes;
			// setting GONE again has no further effect.
			if (Number_of_changes_NN > 2 && Number_of_changes_SS > 2) {
				hidden_gif();
			}

			txtAzim.setText(" азимут "+Correct_magnetic_direction_int+" напр "+Correct_magnetic_direction_string);
			// Arrows need a fix, no drag in progress and at least low compass accuracy.
			if (latChanged != 0 && !setOnTouch && good_compass_accuracy > 2) {
				Change_direction_arrows();
			}
		}
		// Updated on every call so the next call compares against the latest sector.
		old_orrect_magnetic_direction_string = Correct_magnetic_direction_string;
	}

	private void hidden_gif() {
		checkBoxg.setVisibility(View.GONE);
		txt_gif.setVisibility(View.GONE);
	}

	/**
	 * For each stored point, bearing from the last fix to the point minus the phone heading gives
	 * where the point lies relative to the phone; the same eight sectors as
	 * SelectMagneticDirection pick the arrow. Example: bearing 45 and heading 90 give -45, which
	 * becomes 315 and picks d_nw.
	 */
	private void Change_direction_arrows() {
		Cursor notesCursor = null;
		// Only the images are replaced, so the cursor must return the rows in the same order
		// fillData used, which the shared chek_alphabet flag ensures.
		if (!chek_alphabet) {
			notesCursor = mDbHelper.fetchAllNotes();
		} else {
			notesCursor = mDbHelper.fetchAllNotesAlphabet();
		}

		if (notesCursor.getCount() > 0) {
			notesCursor.moveToFirst();
			ID_image.clear();
			while (!notesCursor.isAfterLast()) {

				Location locationA = new Location("");
				locationA.setLatitude(latChanged);
				locationA.setLongitude(lonChanged);

				Location locationB = new Location("");
				// Column 3 is latitude and column 2 longitude, the same layout fillData and
				// ChangedAdapter read.
				locationB.setLatitude(notesCursor.getFloat(3));
				locationB.setLongitude(notesCursor.getFloat(2));

				true_directin_azimuth_Target = locationA.bearingTo(locationB) - Correct_magnetic_direction_int;
				// bearingTo returns -180..180, so the difference can reach -539; +360 is added
				// until it is in range, for example -90 minus 300 is -390, which becomes 330 and
				// picks d_nw.
				while (true_directin_azimuth_Target < 0)
					true_directin_azimuth_Target = true_directin_azimuth_Target + 360;

				if ((true_directin_azimuth_Target < 22)) {
					ID_image.add(R.drawable.d_nn);
				} else if ((true_directin_azimuth_Target >= 22) && (true_directin_azimuth_Target < 67)) {
					ID_image.add(R.drawable.d_ne);
				} else if ((true_directin_azimuth_Target >= 67) && (true_directin_azimuth_Target < 112)) {
					ID_image.add(R.drawable.d_ee);
				} else if ((true_directin_azimuth_Target >= 112) && (true_directin_azimuth_Target < 157)) {
					ID_image.add(R.drawable.d_se);
				} else if ((true_directin_azimuth_Target >= 157) && (true_directin_azimuth_Target < 202)) {
					ID_image.add(R.drawable.d_ss);
				} else if ((true_directin_azimuth_Target >= 202) && (true_directin_azimuth_Target < 247)) {
					ID_image.add(R.drawable.d_sw);
				} else if ((true_directin_azimuth_Target >= 247) && (true_directin_azimuth_Target < 292)) {
					ID_image.add(R.drawable.d_ww);
				} else if ((true_directin_azimuth_Target >= 292) && (true_directin_azimuth_Target < 337)) {
					ID_image.add(R.drawable.d_nw);
				} else if ((true_directin_azimuth_Target >= 337)) {
					ID_image.add(R.drawable.d_nn);
				} else {
					ID_image.add(R.drawable.d_nn);
				}

				notesCursor.moveToNext();
			}
			// Reached only for a non-empty table; with no rows imageId keeps its previous
			// contents.
			imageId = ID_image.toArray(new Integer[ID_image.size()]);
			reloadList(" из магнита");
		}
		notesCursor.close();
	}

	//изменяем ориентацию стартового экрана
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
		}
	}

	/**
	 * The database is opened before fillData reads it, and the sensors are looked up here because
	 * onResume, which registers them, runs after onCreate.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notes_list);

		mDbHelper = new NotesDbAdapter(this);
		mDbHelper.open();

		mSensorManager=(SensorManager)getSystemService(SENSOR_SERVICE);
		mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mMagnetometer = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		//получаем данные из файла настроек (если они есть)
		getPrefs();

		//запрашиваем права на запись для 6 андроида
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			verifyStoragePermissions(Notepadv3.this);
		}

		txt_gif = (TextView) findViewById(R.id.textgif);
		checkBoxg = (CheckBox) findViewById(R.id.checkBoxgif);
		SharedPreferences prefs = getSharedPreferences(SHARED_PREFERENCES_NAME, MODE_PRIVATE);
		// Defaults to false, so the hint shows until the user checks the box.
		Boolean not_show_gif = prefs.getBoolean("not_show_gif", false);

		if (not_show_gif == true) hidden_gif();

		// Checking hides both views at once and stores true; unchecking can happen only while they
		// are visible, so it just stores false.
		checkBoxg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (checkBoxg.isChecked()) {
					checkBoxg.setVisibility(View.GONE);
					txt_gif.setVisibility(View.GONE);
					update_gif_show_pref("true");
				} else {
					update_gif_show_pref("false");
				}

			}
		});

		txtAzim = (TextView) findViewById(R.id.textAzimut);
		txtAzim.setText("test");

		list = (ListView) findViewById(R.id.list_point);

		// The scroll state is kept so reloadList can refuse to replace the adapter mid-scroll.
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				Log.d(TAG, "scrollState = " + scrollState);
				scroll_State = scrollState;
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		// Returning false leaves the event to the ListView, so scrolling, clicks and long presses
		// still work while the drag flag is tracked.
		list.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
					setOnTouch = true;
				}

				if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
					setOnTouch = false;
				}
				return false;
			}
		});

		registerForContextMenu(list);
		// The clicked position selects the database id through ID_POINT_ARRAY, which fillData
		// keeps aligned with the adapter.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RunDialogEvent(ID_POINT_ARRAY.get(position));
			}
		});

		fillData();

		//старт локейшин менеджера
		lm2 = (LocationManager) getSystemService(LOCATION_SERVICE);
		// Without either location permission the method returns here, so nothing below it, GPS
		// updates included, is set up in that case.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		// At most one fix per second, with no minimum distance, so even a phone at rest keeps
		// refreshing the distances.
		lm2.requestLocationUpdates(LocationManager.GPS_PROVIDER,1000,0,this);

		setTheme(android.R.style.Theme_Black);

		RadioGroup rgViews = (RadioGroup) findViewById(R.id.rg_views);
		// Changing the sort order rebuilds every array in the new order; distances and arrows
		// return to their placeholders until the next fix and the next compass sector change.
		rgViews.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				if(checkedId == R.id.rb_alphabet)
				{
					Log.w(TAG, "rb_alphabet");
					chek_alphabet=true;
					fillData();
				}
				else if(checkedId == R.id.rb_normally)
				{
					Log.w(TAG, "rb_normally");
					chek_alphabet=false;
					fillData();
				}
			}
		});


    }

	//функции получения прав на запись для андроид 6
	public static void verifyStoragePermissions(Activity activity) {
		// Check if we have write permission
		int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

		// Only the write permission is checked, but both read and write are requested; the request
		// is asynchronous, so this returns before the user answers.
		if (permission != PackageManager.PERMISSION_GRANTED) {
			// We don't have permission so prompt the user
			ActivityCompat.requestPermissions(
					activity,
					PERMISSIONS_STORAGE,
					REQUEST_EXTERNAL_STORAGE
			);
		}
	}

	//update настроек записи чек бокс спрятал гиф
	private void update_gif_show_pref(String state_check) {
		// Boolean.parseBoolean yields true only for "true" in any letter case; commit writes the
		// preference synchronously.
		SharedPreferences prefs = getSharedPreferences(SHARED_PREFERENCES_NAME,MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putBoolean("not_show_gif", Boolean.parseBoolean(state_check));
		ed.commit();
	}

	/**
	 * The chosen item's index goes to showSelect, which reads it as 0 quick start, 1 edit, 2
	 * delete and 3 share, so the string array must keep that order.
	 */
	private void RunDialogEvent(Integer idPoint) {
		final long IdForAlert_KEY_ROWID = idPoint;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.choose_title);
		builder.setItems(R.array.choice_action_target, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				showSelect(item, IdForAlert_KEY_ROWID);
			}
		}).show();
	}

	/**
	 * Rebuilds every parallel array from the database; an empty table empties the list.
	 */
	private void fillData() {
		Cursor notesCursor=null;
		if (chek_alphabet == false){
			notesCursor = mDbHelper.fetchAllNotes();
		}else{
			notesCursor = mDbHelper.fetchAllNotesAlphabet();
		}

			// On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop is
			// skipped and every array ends up empty.
			notesCursor.moveToFirst();

			ID_POINT_ARRAY.clear();
			NAME_POINT_ARRAY.clear();
			LAT_POINT_ARRAY.clear();
			LON_POINT_ARRAY.clear();
			DISTANS_POINT_ARRAY.clear();
			ID_image.clear();

			// Placeholder until ChangedAdapter computes real distances from the first fix.
			String text_dist = getResources().getString(R.string.Distance_not_calculated);
			while (!notesCursor.isAfterLast()) {
				// Columns: 0 id, 1 name, 2 longitude, 3 latitude.
				ID_POINT_ARRAY.add(notesCursor.getInt(0));
				NAME_POINT_ARRAY.add(notesCursor.getString(1));
				LAT_POINT_ARRAY.add(" Lat: " + notesCursor.getString(3));
				LON_POINT_ARRAY.add(" Lon: " + notesCursor.getString(2));
				DISTANS_POINT_ARRAY.add(text_dist);
				// Default image for every row; Change_direction_arrows replaces it once a fix and
				// compass accuracy allow.
				ID_image.add(R.drawable.anry_tsel_blue);
				notesCursor.moveToNext();
			}

			//вызов списков без курсор адаптер
			name_point = NAME_POINT_ARRAY.toArray(new String[NAME_POINT_ARRAY.size()]);
			lat_point = LAT_POINT_ARRAY.toArray(new String[LAT_POINT_ARRAY.size()]);
			lon_point = LON_POINT_ARRAY.toArray(new String[LON_POINT_ARRAY.size()]);
			distance_point = DISTANS_POINT_ARRAY.toArray(new String[DISTANS_POINT_ARRAY.size()]);
			imageId = ID_image.toArray(new Integer[ID_image.size()]);
			notesCursor.close();
			// fill_list resets the scroll to the top, unlike reloadList, which restores the first
			// visible row.
			fill_list();
    }

	/**
	 * Builds a fresh adapter from whatever the five arrays hold now; all five must have equal
	 * length, one entry per row.
	 */
	private void fill_list() {
		adapter = new CustomList(Notepadv3.this, name_point, lat_point, lon_point, distance_point, imageId);
		list.setAdapter(adapter);
	}

	//обработка параметров меню
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Quick start and delete are not here; they are offered only in the row context menu.
        menu.add(0, INSERT_ID, 0, R.string.menu_insert);
		menu.add(0, BACK_UP, 0, R.string.bkbd);
		menu.add(0, RESTOR, 0, R.string.rstr);
		menu.add(0, FROM_gpx, 0, R.string.text_FROM_gpx);
		return true;
    }
    //обработка параметров контект меню без курсор адаптер
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.add(0, QUICK_START, 0, R.string.QUICK_STARTS);
		menu.add(0, DELETE_ID, 0, R.string.menu_delete);

	}
	 
	/**
	 * info.position indexes ID_POINT_ARRAY, which matches the adapter because both come from the
	 * same fillData pass.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case DELETE_ID:
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			// Deleting shifts the later rows, so the arrays are rebuilt right away to keep
			// positions and ids aligned.
			mDbHelper.deleteNote(ID_POINT_ARRAY.get(info.position));
			fillData();
			break;
		case QUICK_START:
			// The row's position selects, through ID_POINT_ARRAY, the point that becomes the navigation target.
			mRowId = (long) ID_POINT_ARRAY.get(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
			Cursor notesCursor =mDbHelper.fetchNote(mRowId);
			// The activity takes over this cursor's lifecycle; this branch does not close it
			// itself.
			startManagingCursor(notesCursor);

			 mTitleText = notesCursor.getString(
						notesCursor.getColumnIndexOrThrow("title"));

			mLonText = notesCursor.getString(
					notesCursor.getColumnIndexOrThrow("keylon"));

			mLatText = notesCursor.getString(
					notesCursor.getColumnIndexOrThrow("keylat"));

	    	// Float.valueOf throws NumberFormatException if the stored text is not a number, e.g.
	    	// a blank coordinate.
	    	final float longitude_f= Float.valueOf(mLonText);
	    	final float latitude_f= Float.valueOf(mLatText);
	    	SharedPreferences prefs = getSharedPreferences(SHARED_PREFERENCES_NAME,MODE_PRIVATE);
	    	SharedPreferences.Editor ed = prefs.edit();
	    	ed.putFloat(LATITUDEIN, latitude_f);
	    	ed.putFloat(LONGITUDEIN, longitude_f);
	    	ed.putString(NAMEDOM, mTitleText);
	    	// commit finishes writing the target before the services are stopped and restarted
	    	// below.
	    	ed.commit(); 
			
		    //перезапуск сервиса навигации
	    	Intent gH = new Intent(Notepadv3.this, ServisGoHome.class); 				
			// Both navigation services are stopped first, so the single startService call that
			// follows starts ServisGoHome again after the new target is saved.
			stopService(gH); 
			Intent gH2 = new Intent(Notepadv3.this, FineTarget.class); 				
			stopService(gH2); 
	    	Intent intent = new Intent(this, ServisGoHome.class);
		    startService(intent);

		    return true;

			}
		return super.onContextItemSelected(item);
	}
	 
	/**
	 * NoteEdit is started without an "_id" extra here; the edit path in showSelect passes one.
	 */
	private void createNote() {
        Intent i = new Intent(this, NoteEdit.class);
        startActivityForResult(i, ACTIVITY_CREATE);
    }

	//импорт точек: если папка пуста, сначала копируем gpx файлы из assets
	private void  check_mPath_mkdirs() {
		//запускаем по этому условию если папка уже существует
		File file1 = new File(Environment.getExternalStorageDirectory() + "//raus_gpx//");
		// mkdirs returns false when the folder already exists; only a SecurityException is caught
		// here.
		try {
			file1.mkdirs();
		} catch (SecurityException sex) {
			Log.e(TAG, "unable to write on the sd card " + sex.toString());
			Toast.makeText(Notepadv3.this, "unable to write on the sd card", Toast.LENGTH_SHORT).show();
		}
		if (file1.exists()) {
			// Any file at all in the folder skips the asset copy; an empty folder is seeded first,
			// and the picker then opens from onPostExecute.
			if(file1.listFiles().length>0){
				metod_import_gpx();
			}else {
					new CopyFileTask().execute();

			}

		}
	}

	//копирование gpx файлов из assets в папку с прогрессбаром
	class CopyFileTask extends AsyncTask<Integer, Integer, Void> {

		/**
		 * Built when the task is created on the UI thread, because its constructor adds views to
		 * the activity's window.
		 */
		ProgressBarHandler mProgressBarHandler = new ProgressBarHandler(Notepadv3.this);


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground, so the spinner is visible for the whole
			// copy.
			mProgressBarHandler.show();
		}

		@Override
		protected Void doInBackground(Integer... params) {
			// Copies every entry under the "gpx_file" asset folder into raus_gpx with copyFile; a
			// file that fails is logged and the rest are still copied.
			try {
				AssetManager assets = Notepadv3.this.getAssets();
				String[] files = null;
				try {
					files = assets.list("gpx_file");
				} catch (IOException e) {
					Log.e("tag", "Failed to get asset file list.", e);
				}
				if (files != null) {
					for (String filename : files) {
						InputStream in = null;
						OutputStream out = null;
						try {
							in = assets.open("gpx_file/" + filename);
							// An existing file with the same name is overwritten.
							File outFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/raus_gpx/", filename);
							out = new FileOutputStream(outFile);
							copyFile(in, out);
						} catch (IOException e) {
							Log.e("tag", "Failed to copy asset file: " + filename, e);
						} finally {
							// Each stream is closed in its own try so a failing close of one does
							// not skip the other.
							if (in != null) {
								try {
									in.close();
								} catch (IOException e) {
									// NOOP
								}
							}
							if (out != null) {
								try {
									out.close();
								} catch (IOException e) {
									// NOOP
								}
							}
						}
					}
				}
				TimeUnit.MILLISECONDS.sleep(100);

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}
		// Метод выполняется в основном потоке
		// после завершения работы метода doInBackground
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the UI thread after the copy, so the picker lists the files that were just
			// written.
			mProgressBarHandler.hide();
			Notepadv3.this.metod_import_gpx();
		}

		// Выполняется в основном потоке,
		// когда вызывается метод publishProgress()
		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);

		}
		/**
		 * Blocks the calling thread for one second; the argument is not read.
		 */
		private void getFloor(int i) throws InterruptedException {
			TimeUnit.SECONDS.sleep(1);
		}

		/**
		 * Shows a large indeterminate spinner centred in a full-window RelativeLayout added to the
		 * root view; show and hide only switch its visibility.
		 */
		public class ProgressBarHandler {
			private Context mContext;
			private ProgressBar mProgressBar;


			public ProgressBarHandler(Context context) {
				mContext = context;

				// The root view of the content area is the window's top view, so the overlay
				// covers the whole screen.
				ViewGroup layout = (ViewGroup) ((Activity)context).findViewById(android.R.id.content).getRootView();

				mProgressBar = new ProgressBar(context,null,android.R.attr.progressBarStyleLarge);
				mProgressBar.setIndeterminate(true);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT);
				RelativeLayout rl = new RelativeLayout(context);

				rl.setGravity(Gravity.CENTER);
				rl.addView(mProgressBar);
				layout.addView(rl, params);

				// Starts hidden; onPreExecute makes it visible.
				hide();
			}

			public void show() {
				mProgressBar.setVisibility(View.VISIBLE);
			}

			public void hide() {
				mProgressBar.setVisibility(View.INVISIBLE);
			}
		}
	}

	//выбор gpx файла из папки для импорта
	private void metod_import_gpx(){
		//запускаем по этому условию если папка уже существует
			File file1 = new File(Environment.getExternalStorageDirectory() + "//raus_gpx//");
			// The folder is created again here because this method is also reached directly, not
			// only from check_mPath_mkdirs.
			try {
				file1.mkdirs();
			} catch (SecurityException sex) {
				Log.e(TAG, "unable to write on the sd card " + sex.toString());
				Toast.makeText(Notepadv3.this, "unable to write on the sd card", Toast.LENGTH_SHORT).show();
			}
			if (file1.exists()) {
				// The suffix test is case-sensitive, so "TRACK.GPX" is left out; folders are
				// listed too, and choosing one makes FileInputStream throw, which shows the
				// failure toast.
				mFileList = file1.list(new FilenameFilter() {
					@Override
					public boolean accept(File dir, String filename) {
						File sel = new File(dir, filename);
						return (filename.endsWith(FTYPE) || sel.isDirectory());
					}
				});
			}
			else
			{
				mFileList = new String[0];
			}


		AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle("SD/raus_gpx/");
			builder.setNegativeButton(android.R.string.cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// User cancelled the dialog
							dialog.cancel();
						}
					});
			// The chosen name is read by index at click time and passed straight to step two.
			builder.setItems(mFileList, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					mChosenFile = mFileList[which];

						try {
							import_gpx_step2(mChosenFile);
						} catch (IOException e) {
							Toast.makeText(Notepadv3.this,"Import Unsuccesfull!",
								     Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}


				}
			});
			builder.show();
		}

	//шаг2 импорта
	private void import_gpx_step2(String ChosenFile) throws IOException {
		//запускаем по этому условию если папка уже существует
		File file1 = new File(Environment.getExternalStorageDirectory() + "//raus_gpx//");
		// Reads from the fixed raus_gpx folder, not from the iHomePath preference.
		FileInputStream fstream = new FileInputStream(file1 + "/" + ChosenFile);
		BufferedReader br = new BufferedReader(new InputStreamReader(fstream));

		String strLine;
		String str_after_name = "";
		String str_lon = "";
		String str_lat = "";
		String str_after_lon = "";
		String str_after_lat = "";
		String str_name = "";
		int number_unnamed = 1;
		int number_points = 0;

		// Parsing is line by line, not XML: the wpt tag must carry lat then lon on one line, e.g.
		// <wpt lat="55.75" lon="37.62"> gives "55.75" after skipping the 5 characters of lat=" and
		// "37.62" after skipping the 7 of " lon=".
		while ((strLine = br.readLine()) != null) {

			if (strLine.contains("<wpt lat=\"") && (strLine.contains("\" lon=\"")) && (strLine.contains("\">"))) { //чтение координат
				str_after_lat = strLine.substring(strLine.indexOf("lat=\"") + 5);
				str_lat = str_after_lat.substring(0, str_after_lat.indexOf("\" lon=\"")); //широта

				str_after_lon = strLine.substring(strLine.indexOf("\" lon=\"") + 7);
				str_lon = str_after_lon.substring(0, str_after_lon.indexOf("\">")); //долгота

			}

			// A name line counts only after a wpt line has set the latitude, so names from outside
			// waypoints are ignored.
			if (strLine.contains("<name>") && (strLine.contains("</name>")) && str_lat!= "") { //чтение имени точки
				str_after_name = strLine.substring(strLine.indexOf("<name>") + 6);
				str_name = str_after_name.substring(0, str_after_name.indexOf("</name>"));
				// Empty names are numbered in order, e.g. the first becomes "1" and the second
				// "2".
				if (str_name.isEmpty()){
					str_name=String.valueOf(number_unnamed);
					number_unnamed++;
				}
			}

			// The closing tag stores the point and resets the fields; a waypoint without a name
			// line is stored with an empty name.
			if (strLine.contains("</wpt>") && (str_lat != "")) { //конец блока чтения

				try {
					// Parse failures are swallowed here, and the text is stored as read whether or
					// not it parsed.
					LonDouble = Double.parseDouble(str_lon); //парсим долготу
				} catch (NumberFormatException ex) {
				}
				try {
					LatDouble = Double.parseDouble(str_lat); //парсим широту
				} catch (NumberFormatException ex) {
				}

				// createNote takes the name, then longitude, then latitude.
				mDbHelper.createNote(str_name, str_lon, str_lat);
				number_points++;
				str_name = "";
				str_after_name = "";
				str_lon = "";
				str_lat = "";
				LatDouble = 0;
				LonDouble = 0;
			}
		}
		br.close();
		Toast.makeText(Notepadv3.this, "A successful import of " + number_points + "  points", Toast.LENGTH_LONG).show();
		fillData();
	}

	//NOT USED
	private void loadFileList() {
		// Reads dir_for_gpx from the preferences; the dialog is shown only when the folder has
		// matching entries.
		getPrefs();

		File file1 = new File(dir_for_gpx);

		try {
			file1.mkdirs();
		} catch (SecurityException sex) {
			Log.e(TAG, "unable to write on the sd card " + sex.toString());
			Toast.makeText(Notepadv3.this, "unable to write on the sd card " + sex.toString(), Toast.LENGTH_SHORT).show();
		}
		if (file1.exists()) {
			mFileList = file1.list(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String filename) {
					File sel = new File(dir, filename);
					return (filename.contains(FTYPE) || sel.isDirectory());
				}
			});
			if(mFileList.length>0){
				// With showDialog, onCreateDialog runs only the first time for this id, so later
				// calls keep the file list captured then.
				showDialog(DIALOG_LOAD_FILE);
			}
		}
		else
		{
			mFileList = new String[0];
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// A null file list yields a dialog with only a title; any other id yields a bare dialog
		// from the builder.
		Dialog dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		switch(id) {
			case DIALOG_LOAD_FILE:
				builder.setTitle("Choose your file");
				if(mFileList == null) {
					Log.e(TAG, "Showing file picker before loading the file list");
					dialog = builder.create();
					return dialog;
				}
				// The picked file is read by FROM_gpx_to_BD_New from dir_for_gpx.
				builder.setItems(mFileList, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mChosenFile = mFileList[which];
						try {
							FROM_gpx_to_BD_New();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				});
				break;
		}
		dialog = builder.show();
		return dialog;
	}

	//ASincRead
	private void StartAsincRead(){
		// Shows a "Please wait" dialog for two seconds; the task performs no other work.
		AsyncClass asyncClass = new AsyncClass(Notepadv3.this);
		asyncClass.execute();
	}

	//NOT USED чтение гпх с использованием новой функции Аснаса
	private void FROM_gpx_to_BD_New() throws IOException {
		// The dialog task runs alongside the parsing below, which happens on the UI thread.
		AsyncClass asyncClass = new AsyncClass(Notepadv3.this);
		asyncClass.execute();

		// Uses the same line-based parsing and storing as import_gpx_step2, reading from the
		// preference folder instead.
		FileInputStream fstream = new FileInputStream(dir_for_gpx + "/" + mChosenFile);
		BufferedReader br = new BufferedReader(new InputStreamReader(fstream));

		String strLine;
        String str_after_name = "";
        String str_lon = "";
        String str_lat = "";
        String str_after_lon = "";
        String str_after_lat = "";
		String str_name = "";
		int number_points = 0;
		int number_unnamed = 1;

		while ((strLine = br.readLine()) != null) {

			if (strLine.contains("<wpt lat=\"") && (strLine.contains("\" lon=\"")) && (strLine.contains("\">"))) { //чтение координат
				str_after_lat = strLine.substring(strLine.indexOf("lat=\"") + 5);
				str_lat = str_after_lat.substring(0, str_after_lat.indexOf("\" lon=\"")); //широта

				str_after_lon = strLine.substring(strLine.indexOf("\" lon=\"") + 7);
				str_lon = str_after_lon.substring(0, str_after_lon.indexOf("\">")); //долгота

			}

			if (strLine.contains("<name>") && (strLine.contains("</name>")) && str_lat!= "") { //чтение имени точки
				str_after_name = strLine.substring(strLine.indexOf("<name>") + 6);
				str_name = str_after_name.substring(0, str_after_name.indexOf("</name>"));
				if (str_name.isEmpty()){
					str_name=String.valueOf(number_unnamed);
					number_unnamed++;
				}
			}

			if (strLine.contains("</wpt>") && (str_lat != "")) { //конец блока чтения

				mDbHelper.createNote(str_name, str_lon, str_lat);
				number_points++;
				str_name = "";
				str_after_name = "";
				str_lon = "";
				str_lat = "";
			}
		}
		br.close();
		Toast.makeText(Notepadv3.this, "A successful import of " + number_points + "  points", Toast.LENGTH_LONG).show();
		fillData();
	}

	//NOT USED
	private void FROM_gpx_to_BD() {
		AsyncClass asyncClass = new AsyncClass(Notepadv3.this);
		asyncClass.execute();

		// DOM parsing of the whole file; DOCTYPE declarations are refused, and where that feature
		// is unsupported, entity references are left unexpanded.
		Document doc_keeper = null;

		try {
			//парсим XML
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// запрет DOCTYPE и внешних сущностей
			try {
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				dbf.setExpandEntityReferences(false);
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			doc_keeper = db.parse(new FileInputStream(mPath + "/" + mChosenFile));
		} catch (Exception e) {}

		//тэг waypoints
		final NodeList waypoints = doc_keeper.getElementsByTagName("wpt");
		int listwaypoints = waypoints.getLength();
		NamedNodeMap wptAttrs1;
		//инициализация локешн данными
		Location[] Trk = new Location[listwaypoints];

		for (int trkc1 = 0; trkc1 < listwaypoints; trkc1++) {

			// имена полей  из waypoints получаем
			wptAttrs1 = waypoints.item(trkc1).getAttributes();

			Trk[trkc1] = new Location("MyTrackPoints");

			// Takes the first attribute of each wpt as latitude and the second as longitude.
			Trk[trkc1].setLatitude(Double.parseDouble((wptAttrs1.item(0)
					.getNodeValue())));
			Trk[trkc1].setLongitude(Double.parseDouble((wptAttrs1.item(1)
					.getNodeValue())));

			// lat_double - double
			final String lat_double = Double.valueOf(wptAttrs1.item(0).getNodeValue()).toString();

			// lon_double - double
			final String lon_double = Double.valueOf(wptAttrs1.item(1).getNodeValue()).toString();

			String str = Integer.toString(trkc1);

			// Points are named after the file and their index, e.g. "trip.gpx 0".
			String name_temp = mChosenFile + " " + str;

			final String sLon = wptAttrs1.item(1).getNodeValue();
			// Coordinates pass through Double.toString, so "55.750" is stored as "55.75".
			mDbHelper.createNote(name_temp, lon_double, lat_double);
		}
		Toast.makeText(Notepadv3.this, "A successful import of "+listwaypoints+"  points",Toast.LENGTH_LONG).show();
		fillData(); 
	 
		}

	//резервная копия базы данных
	private void backUpBD() {

		// Copies the raw database file byte for byte into raus_backup/database_raus.backup,
		// replacing any earlier backup.
		try {
			InputStream in = new FileInputStream("/data/data/com.brinetec.i_m_going_home.pro/databases/data");
		    File file1 = new File(Environment.getExternalStorageDirectory() + "//raus_backup//");
			if (!file1.exists()) {
		    	file1.mkdirs();
			 }
		    OutputStream out = new FileOutputStream(file1.getPath() + "/database_raus.backup");
		    byte[] buf = new byte[1024];
		    int len;
		    // The loop stops when read returns 0 or -1.
		    while ((len = in.read(buf)) > 0) {
		        out.write(buf, 0, len);
		    }
		    out.flush();
		    out.close();
		    in.close();
			Toast.makeText(Notepadv3.this,"Backup Done Succesfully!",
				     Toast.LENGTH_LONG).show();
		} catch (FileNotFoundException e) {
			Toast.makeText(Notepadv3.this,"Backup Unsuccesfull!",
				     Toast.LENGTH_LONG).show();

		    e.printStackTrace();
		} catch (IOException e) {
			Toast.makeText(Notepadv3.this,"Backup Unsuccesfull!",
				     Toast.LENGTH_LONG).show();
		    e.printStackTrace();
		}
	}
	
	/**
	 * Copies the backup file over the database file, then reloads the list from it.
	 */
	private void RestorBD() {
		
		try {
			File file1 = new File(Environment.getExternalStorageDirectory() + "//raus_backup//");
			
		    InputStream in = new FileInputStream(file1.getPath() + "/database_raus.backup");
			
			OutputStream out = new FileOutputStream("/data/data/com.brinetec.i_m_going_home.pro/databases/data");
		    
		    byte[] buf = new byte[1024];
		    int len;
		    while ((len = in.read(buf)) > 0) {
		        out.write(buf, 0, len);
		    }
		    out.flush();
		    out.close();
		    in.close();
			Toast.makeText(Notepadv3.this,"Import Done Succesfully!",
				     Toast.LENGTH_LONG).show();
		} catch (FileNotFoundException e) {
			Toast.makeText(Notepadv3.this,"Import Unsuccesfull!",
				     Toast.LENGTH_LONG).show();

		    e.printStackTrace();
		} catch (IOException e) {
			Toast.makeText(Notepadv3.this,"Import Unsuccesfull!",
				     Toast.LENGTH_LONG).show();
		    e.printStackTrace();
		}
		// If the restored file cannot be read into the list, the activity is closed with finish.
		try {
			fillData();
		} catch (Exception e) {
			Toast.makeText(Notepadv3.this,"Import Unsuccesfull!",
				     Toast.LENGTH_LONG).show();
			finish();
		}
	}
	
	/**
	 * Not an override, since its name differs from onCreateDialog; returns an indeterminate
	 * ProgressDialog for PROGRESS and null for any other id.
	 */
	protected Dialog onCreateDialog2(int id) {
		super.onCreateDialog(id);
		Dialog dialog = null;
		switch (id) {
		case PROGRESS:
			dialog = new Dialog(this);
			ProgressDialog prog = new ProgressDialog(Notepadv3.this);
			prog.setTitle("Please, wait...");
			prog.setMessage("Copying points...");
			prog.setIndeterminate(true);
			return prog;
			}
		return dialog;
		}

	/**
	 * The fix is stored for the arrow code before distances are recomputed from it.
	 */
	public void onLocationChanged(Location location) {
		// Called when a new location is found by the GPS provider.

		latChanged = location.getLatitude();
		lonChanged = location.getLongitude();

		ChangedAdapter(location);
	}

    /**
     * While a drag is in progress the whole update is skipped; the next fix, about a second later,
     * fills the distances in.
     */
    private void ChangedAdapter(Location location) {
				if (!setOnTouch) {

					Cursor notesCursor = null;
					if (!chek_alphabet) {
						notesCursor = mDbHelper.fetchAllNotes();
					} else {
						notesCursor = mDbHelper.fetchAllNotesAlphabet();
					}

					if (notesCursor.getCount() > 0) {
						notesCursor.moveToFirst();

						DISTANS_POINT_ARRAY.clear();
						while (!notesCursor.isAfterLast()) {

							Location locationA = new Location("");
							locationA.setLatitude(location.getLatitude());
							locationA.setLongitude(location.getLongitude());

							Location locationB = new Location("");
							locationB.setLatitude(notesCursor.getFloat(3));
							locationB.setLongitude(notesCursor.getFloat(2));

							// distanceTo gives metres; e.g. 12345.6 m truncates to 12345, then 12
							// km and 345 m.
							float distance = locationA.distanceTo(locationB);

							int int_meters = 0;
							int int_kilometers = 0;

							int_meters = (int) distance;
							int_kilometers = int_meters / 1000;
							int_meters = (int_meters - int_kilometers * 1000);

							String str_meters = String.valueOf(int_meters);
							String str_kilometers = String.valueOf(int_kilometers);

							String text_dist = str_kilometers + getResources().getString(R.string.km) +" " + str_meters + getResources().getString(R.string.meter);

							DISTANS_POINT_ARRAY.add(text_dist);
							notesCursor.moveToNext();
						}
						// Only distance_point changes; names, coordinates and images stay as the
						// last rebuild left them.
						distance_point = DISTANS_POINT_ARRAY.toArray(new String[DISTANS_POINT_ARRAY.size()]);
						reloadList(" из смены локации");
					}
					notesCursor.close();
				}
	}

	/**
	 * Replaces the adapter with one built from the current arrays; the argument is only a label.
	 */
	private void reloadList(String method){

		if (setOnTouch){ //если пользователь на что-то нажал обновлять список не будем
			return;
		}

		// The list is not rebuilt during a fling or a scroll.
		if (scroll_State != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) return;

		// пересоздаем адаптер, сохраняя позицию прокрутки
		if (list.getLastVisiblePosition() >-1) {
			FirstPosition = list.getFirstVisiblePosition();
			adapter = new CustomList(Notepadv3.this, name_point, lat_point, lon_point, distance_point, imageId);
			list.setAdapter(adapter);
			// Restores the first visible row; the pixel offset within that row is not kept.
			list.setSelection(FirstPosition);
		}

	}

	/**
	 * Empty bodies that only satisfy the LocationListener interface.
	 */
	public void onProviderDisabled(String provider) {
		// Called when the provider is disabled by the user.
	}

	public void onProviderEnabled(String provider) {
		// Called when the provider is enabled by the user.
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
		// Called when the provider status changes (such as TEMPORARILY_UNAVAILABLE).
	}

    /**
     * pos is the index in choice_action_target and id the row's database id.
     */
    protected void showSelect(int pos, long id) {

                        // Действие для первого пункта
        mRowId = id;
  if (pos == 0) {
      LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
      // Quick start needs the GPS provider enabled; otherwise only a toast is shown.
      if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
          Toast.makeText(Notepadv3.this,"No power to the GPS module in your device. Quickstart is not possible!",
                  Toast.LENGTH_LONG).show();
      } else {

	Cursor notesCursor =mDbHelper.fetchNote(mRowId);
	startManagingCursor(notesCursor);

	 mTitleText = notesCursor.getString(
				notesCursor.getColumnIndexOrThrow("title"));

	mLonText = notesCursor.getString(
			notesCursor.getColumnIndexOrThrow("keylon"));

	mLatText = notesCursor.getString(
			notesCursor.getColumnIndexOrThrow("keylat"));

	final float longitude_f= Float.valueOf(mLonText);
	final float latitude_f= Float.valueOf(mLatText);
	SharedPreferences prefs = getSharedPreferences(SHARED_PREFERENCES_NAME,MODE_PRIVATE);
	SharedPreferences.Editor ed = prefs.edit();
	ed.putFloat(LATITUDEIN, latitude_f);
	ed.putFloat(LONGITUDEIN, longitude_f);
	ed.putString(NAMEDOM, mTitleText);
	ed.commit(); 
	
    //перезапуск сервиса навигации
	Intent gH = new Intent(Notepadv3.this, ServisGoHome.class); 				
	stopService(gH); 
	Intent gH2 = new Intent(Notepadv3.this, FineTarget.class); 				
	stopService(gH2); 
	Intent intent = new Intent(this, ServisGoHome.class);
    startService(intent);

	// This path closes its cursor, unlike the context-menu quick start.
	notesCursor.close();
      }
  }
 
 if (pos == 1) {
	 Intent i = new Intent(this, NoteEdit.class);
	 // The "_id" extra tells NoteEdit which point to edit; onActivityResult reloads the list
	 // afterwards.
	 i.putExtra("_id", id);
	 startActivityForResult(i, ACTIVITY_EDIT);
 }	
 if (pos == 2) {
		 // Deletes by database id, then rebuilds so list positions match again.
		 mDbHelper.deleteNote(id);
	 	 fillData();
 }
  if (pos == 3) {
	  Cursor notesCursor =mDbHelper.fetchNote(mRowId);
		startManagingCursor(notesCursor);

		 mTitleText = notesCursor.getString(
					notesCursor.getColumnIndexOrThrow("title"));

		mLonText = notesCursor.getString(
				notesCursor.getColumnIndexOrThrow("keylon"));

		mLatText = notesCursor.getString(
				notesCursor.getColumnIndexOrThrow("keylat"));
		
		//послать коорд через мод селект
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		// Shared text holds the point name and a map link built from latitude then longitude.
		String write_coordinat=getString(R.string.waypoint)+": "+mTitleText+" https://www.google.ru/maps/place/"+mLatText+","+mLonText+" "+getString(R.string.sent_from)+": "+getString(R.string.app_name)+"!";
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, mTitleText);
		sendIntent.putExtra(Intent.EXTRA_TEXT, write_coordinat);
		startActivity(Intent.createChooser(sendIntent, "Share via")); 
		notesCursor.close();
 }
 
        }

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Reloads for any request and result code, including a cancelled edit.
        fillData();
    }

	private void getPrefs() {
		// берем пути хранения гпх из настроек
		dir_for_gpx=PreferenceManager.getDefaultSharedPreferences(getBaseContext()).
				getString("iHomePath", DefoltPath);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		//обработчик клика ап бара
		switch (item.getItemId()) {
			case INSERT_ID:
				createNote();
				return true;

			case FROM_gpx:
				// If the import path throws, e.g. when external storage cannot be read, storage
				// permission is requested again on Android 6 and later.
				try {
					check_mPath_mkdirs();

				} catch (Exception e) {
					e.printStackTrace();
					try {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							verifyStoragePermissions(Notepadv3.this);
						}
					}catch (Exception h) {
							h.printStackTrace();
					}
				}
				return true;

			case BACK_UP:
				backUpBD();
				return true;
			case RESTOR:
				RestorBD();
				return true;
			case android.R.id.home:
				// The action bar's up arrow behaves like the back key.
				super.onBackPressed();
				return true;

		}

		return super.onOptionsItemSelected(item);
	}

	//рандомная строка в алфавите (разными вариациями)
	private static final String ALLOWED_CHARACTERS ="0123456789qwertyuiopasdfghjklzxcvbnm";
	/**
	 * Each character is drawn uniformly from the 36 allowed ones, so a length of 4 gives one of
	 * 36^4 strings.
	 */
	private static String getRandomString(final int sizeOfRandomString){
		Random random = new Random();
		StringBuilder sb = new StringBuilder(sizeOfRandomString);
		for(int i=0;i<sizeOfRandomString;++i)
			sb.append(ALLOWED_CHARACTERS.charAt(random.nextInt(ALLOWED_CHARACTERS.length())));
		return sb.toString();
	}

	/**
	 * Copies in 1024-byte chunks until end of stream; it does not close either stream, so callers
	 * must.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while((read = in.read(buffer)) != -1){
			out.write(buffer, 0, read);
		}
	}


	/**
	 * Shows a progress dialog, sleeps two seconds off the UI thread, then dismisses the dialog.
	 */
	public class AsyncClass extends AsyncTask<Void, String, Void> {
		private Context context;
		ProgressDialog dialog;

		public AsyncClass(Context c) {
			this.context = c;
			// Created in the constructor so onPreExecute can show it on the UI thread.
			dialog = new ProgressDialog(context);
		}

		@Override
		protected void onPreExecute() {
			dialog.setTitle("Please wait");
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			SystemClock.sleep(2000);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			dialog.dismiss();
		}
	}

	//заглушки
	private void qwik_startyng() {
	}

	public void displayInterstitial() {

	}

}
