/*
 * Activity form for one point. With a row id in the extras it loads that row, otherwise it starts
 * from the coordinates in the settings. Confirm runs the shared checkInput, then inserts or
 * updates and finishes with RESULT_OK; the database stays open from onCreate to onDestroy.
 */
package com.brinetec.i_m_going_home.pro;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

/**
 * Edits one point. Without the extra _id it makes a new point at the coordinates last saved in the
 * settings (the maps save the pressed point there just before opening it).
 */
public class NoteEdit extends AppCompatActivity {

	private EditText mTitleText;
	private EditText mLatText;
	private EditText mLonText;
	/**
	 * null means a new point; it is set only when the extras carry _id.
	 */
	private Long mRowId;
	private NotesDbAdapter mDbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note_edit);
		mTitleText = (EditText) findViewById(R.id.title);
		mLatText = (EditText) findViewById(R.id.lat);
		mLonText = (EditText) findViewById(R.id.lon);

		mDbHelper = new NotesDbAdapter(this);
		mDbHelper.open();

		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey(NotesDbAdapter.KEY_ROWID)) {
			mRowId = extras.getLong(NotesDbAdapter.KEY_ROWID);
			Cursor note = mDbHelper.fetchNote(mRowId);
			mTitleText.setText(note.getString(note.getColumnIndexOrThrow(NotesDbAdapter.KEY_TITLE)));
			mLatText.setText(note.getString(note.getColumnIndexOrThrow(NotesDbAdapter.KEY_LAT)));
			mLonText.setText(note.getString(note.getColumnIndexOrThrow(NotesDbAdapter.KEY_LON)));
			// Closed at once, since its values are already copied into the fields.
			note.close();
		} else {
			SharedPreferences settings = getSharedPreferences(Notepadv3.SHARED_PREFERENCES_NAME, MODE_PRIVATE);
			// With nothing saved this shows "0.0", which checkInput refuses until the user types
			// real coordinates.
			mLatText.setText(String.valueOf(settings.getFloat(Notepadv3.LATITUDEIN, 0)));
			mLonText.setText(String.valueOf(settings.getFloat(Notepadv3.LONGITUDEIN, 0)));
		}

		findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				String title = mTitleText.getText().toString();
				String lat = mLatText.getText().toString();
				String lon = mLonText.getText().toString();
				if (!EditPointFragment.checkInput(NoteEdit.this, lat, lon)) {
					return;
				}
				if (mRowId == null) {
					// Longitude before latitude in both calls, matching NotesDbAdapter's parameter
					// order.
					mDbHelper.createNote(title, lon, lat);
				} else {
					mDbHelper.updateNote(mRowId, title, lon, lat);
				}
				// RESULT_OK is set only after a save; backing out leaves the default cancelled
				// result.
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDbHelper.close();
	}
}
