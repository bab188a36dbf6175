/*
 * Lists saved waypoints from NotesDbAdapter by name, either in fetch order or alphabetically
 * according to a checkbox whose state is kept in the default shared preferences. fillDataFragment
 * rebuilds a set of parallel lists from the cursor and shows only the names. A tapped row's
 * position indexes ID_POINT_ARRAY to get its row id, RunDialogEvent offers a list of actions, and
 * showSelect carries out the chosen one: set the point as the target, edit it, delete it or share
 * it. The database is opened in onCreateView and closed by the close button or by onDestroyView.
 */
package com.brinetec.i_m_going_home.pro;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class ListDataPointFragment extends ListFragment 
{

	 /**
	  * Mirrors the chek_alphabet_preferences flag and picks which fetch method fillDataFragment
	  * uses.
	  */
	 boolean chek_alphabet=false;		
	
	private NotesDbAdapter mDbHelper;
	private static final int ACTIVITY_EDIT=1;	 
	private Long mRowId;
	
	String mTitleText;
	String mLatText;
	String mLonText;
	
	SharedPreferences preferences;
	
	/**
	 * Keys under which showSelect stores the target's name, latitude and longitude in the
	 * SHARED_PREFERENCES_NAME file, which is separate from the default preferences.
	 */
	public static final String NAMEDOM = "namedomIN";
	public static final String LATITUDEIN = "latitudeIN";
	public static final String LONGITUDEIN = "longitudeIN";
	
	public static final String SHARED_PREFERENCES_NAME = "com.brinetec.settings";
	
	/**
	 * Parallel lists: index i of each refers to the same database row, in cursor order, which is
	 * also the order of the list rows.
	 */
	ArrayList<Integer> ID_POINT_ARRAY = new ArrayList<Integer>();
	ArrayList<String> NAME_POINT_ARRAY = new ArrayList<String>();
	ArrayList<String> LAT_POINT_ARRAY = new ArrayList<String>();
	ArrayList<String> LON_POINT_ARRAY = new ArrayList<String>();
	ArrayList<String> DISTANS_POINT_ARRAY = new ArrayList<String>();
	ArrayList<Integer> ID_image = new ArrayList<Integer>();
	
	
	/**
	 * Placeholders that fillDataFragment replaces before the view is returned.
	 */
	String name_point[]={"no waypoint"} ;
	String lat_point[]={"no lat"};
	String lon_point[]={"no lon"};
	String distance_point[]={"no distance"};
    Integer[] imageId = {R.drawable.anry_gps_blue_p};
    
	    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {		
		
		// The database is opened on every onCreateView and closed in onDestroyView.
		mDbHelper = new NotesDbAdapter(getActivity());
		mDbHelper.open();	
		
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Read before the first fill so the list opens in the saved order.
		chek_alphabet = preferences.getBoolean("chek_alphabet_preferences", false);
		fillDataFragment();
		
	    View view = inflater.inflate(R.layout.fragment_list_data_in_maps, container, false);
	    final CheckBox cb_alphabet = (CheckBox) view.findViewById(R.id.checkBoxAlphabet);
	    // Checked before the listener is attached, so restoring the state neither writes the
	    // preference nor refills the list a second time.
	    if(chek_alphabet){cb_alphabet.setChecked(true);}
	    cb_alphabet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
	    {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
            {	
                // Both branches save the new state and refill the list in the matching order.
                if(cb_alphabet.isChecked()){ 
                	chek_alphabet = true;  
                	SharedPreferences.Editor editor = preferences.edit();
        			editor.putBoolean("chek_alphabet_preferences",chek_alphabet);
        			editor.apply();   
        			fillDataFragment();
                    } 
                else{ 
                		chek_alphabet = false; 
                		SharedPreferences.Editor editor = preferences.edit();
            			editor.putBoolean("chek_alphabet_preferences",chek_alphabet);
            			editor.apply();   
            			fillDataFragment();
            		} 
            }
        });	    
	    
	    
	    ImageButton CloseFragmentButton2 = (ImageButton) view.findViewById(R.id.CloseFragmentButton2);
	 
	    CloseFragmentButton2.setOnClickListener(new View.OnClickListener() 
	      {
		       public void onClick(View v) 
		       {
		    	   ((DrawerActivity)getActivity()).ShowSlideButton();
		    	   ((DrawerActivity)getActivity()).PrepareMaps();
		    	   mDbHelper.close();
		    	   getFragmentManager()
                   .beginTransaction()
                   .setCustomAnimations(R.anim.slide_out_up, R.anim.slide_in_up)
                   .remove( getFragmentManager().findFragmentById(R.id.container))
                   .commit();  
		       }
		  });	    
	    return view;
	}

	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mDbHelper.close();
	}

	public void onListItemClick (ListView l, View v, int position, long id) 
	{
		super.onListItemClick(l, v, position, id);
		// The cast holds because each row uses simple_list_item_1, whose root view is a TextView.
		final TextView tvItem = (TextView) v;
		String itemText = tvItem.getText().toString();		      
		// Row positions match ID_POINT_ARRAY indexes because the adapter was built from name_point
		// in the same pass.
		RunDialogEvent(ID_POINT_ARRAY.get(position));		
	}        
	
	

	
	private void RunDialogEvent(Integer IdPointListListener){
	
		  // Copied to a final local so the anonymous click listener can capture it.
		  final long IdForAlert_KEY_ROWID = IdPointListListener;
		
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	        builder.setTitle(R.string.choose_title);
	        builder.setItems(R.array.choice_action_target, new DialogInterface.OnClickListener() {
	    	  public void onClick(DialogInterface dialog, int item) {
	    		  showSelect(item,IdForAlert_KEY_ROWID);
	    	  }
	    	});
	        builder.show();	
		 }
	
	
	 /**
	  * k selects the action: 0 makes the point the target, 1 opens it in EditPointFragment, 2
	  * deletes it and 3 shares it as text. Any other value does nothing.
	  */
	 private void showSelect(int k,long mRowIdIN){
		 
		 mRowId = mRowIdIN;
		 
		 if(k==0){  		 
		         Cursor point = mDbHelper.fetchPoint(mRowId);
		         point.moveToFirst();

		         mTitleText = point.getString(1);                 
		         mLatText = point.getString(2);                 
		         mLonText = point.getString(3);
		         
		         // Float.valueOf throws NumberFormatException on text that is not a number, and
		         // this happens before any preference is written.
		         float lon_local = Float.valueOf(mLonText);
	             float  lat_local = Float.valueOf(mLatText);
		         
	             //Записываем данные точки в настройки в качестве цели
				 SharedPreferences sharedPref_generate = getActivity().getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
				 SharedPreferences.Editor editor_generate = sharedPref_generate.edit();
				 editor_generate.putFloat(LATITUDEIN, lat_local);
				 editor_generate.putFloat(LONGITUDEIN,lon_local);
				 editor_generate.putString(NAMEDOM, mTitleText);
				 // commit writes synchronously, so the new target is stored before the services
				 // are stopped and started below.
				 editor_generate.commit();
				 
				 		
				// Both services are stopped, but only ServisGoHome is started again.
				getActivity().stopService(new Intent(getActivity(), ServisGoHome.class));
				getActivity().stopService(new Intent(getActivity(), FineTarget.class));
				
				getActivity().startService(new Intent(getActivity(), ServisGoHome.class));
		    	point.close();
       }
		 
		 if(k==1){	
			 
			 	Cursor point = mDbHelper.fetchPoint(mRowId);
		         point.moveToFirst();
		         // Column 0 is the row id, passed to the editor as id_point.
		         long id_point = point.getLong(0);
		         mTitleText = point.getString(1);                 
		         mLatText = point.getString(2);                 
		         mLonText = point.getString(3);
		         point.close();
		         
		         Fragment fragment = null; 
		         
		         try{ 
		               fragment = EditPointFragment.class.newInstance();
		               }
		               catch (Exception e){ 
		              // Ошибка! Логгируем…
		              e.printStackTrace();
		         }
		         
		         // The point's values reach EditPointFragment as arguments under these keys.
		         Bundle args = new Bundle();
		         args.putString("mTitleText", mTitleText);
		         args.putString("mLatText", mLatText);
		         args.putString("mLonText", mLonText);
		         args.putLong("id_point", id_point);
		         
		         fragment.setArguments(args);
			        getFragmentManager().beginTransaction()
		              .replace(R.id.container, fragment)
		          .commit();
		            
			 
			 
			}
		 
		 if(k==2){
			 // Refilled at once so the rows and ID_POINT_ARRAY no longer include the deleted
			 // point.
			 mDbHelper.deleteNote(mRowId);
             fillDataFragment();
		 }
		 
		 if(k==3){
			     Cursor point = mDbHelper.fetchPoint(mRowId);
		         point.moveToFirst();
		         mTitleText = point.getString(1);                 
		         mLatText = point.getString(2);                 
		         mLonText = point.getString(3);
		         
		         
			 	Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		        intent.setType("text/plain");
		        
		        String name_point_sms = getString(R.string.waypoint)+":"+" "+mTitleText+" ";
		        // Example: title Home, mLatText 55.7 and mLonText 37.6 give the waypoint label,
		        // "Home", a maps query ending in q=55.7,37.6, and then the sent-from label and app
		        // name followed by "!".
		        String shareBody = name_point_sms+"http://maps.google.com/maps?q="+mLatText+","+mLonText+" "+getString(R.string.sent_from)+":"+" "+getString(R.string.app_name)+"!";		        
		        intent.putExtra(Intent.EXTRA_SUBJECT, mTitleText);
		        intent.putExtra(Intent.EXTRA_TEXT, shareBody);
		        startActivity(Intent.createChooser(intent,"Share via"));
		        point.close();
		 }
	}
	

	private void fillDataFragment() {
        
		
		Cursor notes;
		if(!chek_alphabet){notes = mDbHelper.fetchAllNotes();}
		else{notes = mDbHelper.fetchAllNotesAlphabet();}
		
		// Cleared first so repeated calls replace the rows instead of appending duplicates.
		ID_POINT_ARRAY.clear();
		NAME_POINT_ARRAY.clear();
		LAT_POINT_ARRAY.clear();
		LON_POINT_ARRAY.clear();
		DISTANS_POINT_ARRAY.clear();
		ID_image.clear();
		
		// An empty table leaves every list empty, so the placeholders become empty arrays and no
		// rows are shown.
		if(notes.getCount() >0 )
		{
			notes.moveToFirst();
			// Every row gets the same not-calculated text; no distance is computed here.
			String Distans_not_falcul = getResources().getString(R.string.Distance_not_calculated);	
			
			while(notes.isAfterLast() == false)
			{
				ID_POINT_ARRAY.add(notes.getInt(0));					
				NAME_POINT_ARRAY.add(notes.getString(1));
				LAT_POINT_ARRAY.add(" Lat: "+notes.getString(3));
				LON_POINT_ARRAY.add(" Lon: "+notes.getString(2));
				DISTANS_POINT_ARRAY.add(Distans_not_falcul);
				ID_image.add(R.drawable.anry_tsel_blue);

				notes.moveToNext();
			}
		}
		
		 name_point = NAME_POINT_ARRAY.toArray(new String[NAME_POINT_ARRAY.size()]);
		 lat_point = LAT_POINT_ARRAY.toArray(new String[LAT_POINT_ARRAY.size()]);
		 lon_point = LON_POINT_ARRAY.toArray(new String[LON_POINT_ARRAY.size()]);
		 distance_point = DISTANS_POINT_ARRAY.toArray(new String[DISTANS_POINT_ARRAY.size()]);
		 imageId = ID_image.toArray(new Integer[ID_image.size()]);

		notes.close(); 
		
		// Only the names reach the adapter.
		setListAdapter(new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1, name_point));
		
    }
	
	
	
	
}
