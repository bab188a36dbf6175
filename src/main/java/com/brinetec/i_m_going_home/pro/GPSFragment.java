/*
 * Shows GPS status in a panel: a status text, latitude, longitude and accuracy in meters. While
 * the fragment is started, a Timer copies SatellitesVisibility, lat_share, lon_share and Accuracy
 * from the hosting DrawerActivity into the text views once a second. update_fragment_gps lets a
 * caller push the same four values directly. Both paths write to views that onCreateView looks up,
 * so they need it to have run first. One button opens a market: details page for another app, and
 * the close button restores the activity's slide button and removes the fragment in R.id.container
 * with a slide animation.
 */
package com.brinetec.i_m_going_home.pro;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class GPSFragment extends Fragment 
{


	TextView text_connectoin_gps,text_lat_dom,text_lon_dom,text_accurancy;
	Button button_install_gps_test;		
	/**
	 * Lives from onStart to onStop and is null while the fragment is stopped.
	 */
	Timer myTimer;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("GPSFragment", "onCreate");
	}

	/**
	 * Any exception, such as a host that is not a DrawerActivity, is logged, and the remaining
	 * labels are skipped for this tick. Accuracy is cast to int, which truncates: 12.7 shows as
	 * "12" followed by the meter string.
	 */
	private void load_data_from_activity()
	{
		try
		{
			text_connectoin_gps.setText(((DrawerActivity)getActivity()).SatellitesVisibility);
			text_lat_dom.setText(getResources().getString(R.string.shirr)+" "+((DrawerActivity)getActivity()).lat_share);
			text_lon_dom.setText(getResources().getString(R.string.dolgg)+" "+((DrawerActivity)getActivity()).lon_share);
			text_accurancy.setText(getResources().getString(R.string.tochh)+" "+Integer.toString((int)((DrawerActivity)getActivity()).Accuracy)+" "+getResources().getString(R.string.meter));
		}catch (Exception e) {
            Log.e("GPSFragment", "Error " + e.getMessage());
		}	    		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
	    // Inflate the layout for this fragment
	    View v = inflater.inflate(R.layout.fragment_gps_status, container, false);
	    ImageButton CloseFragmentButton = (ImageButton) v.findViewById(R.id.CloseFragmentButton);
	    text_connectoin_gps = (TextView) v.findViewById(R.id.text_connectoin_gps);
	    text_lat_dom = (TextView) v.findViewById(R.id.text_lat_dom);
	    text_lon_dom = (TextView) v.findViewById(R.id.text_lon_dom);
	    text_accurancy = (TextView) v.findViewById(R.id.text_accurancy);
	    button_install_gps_test = (Button) v.findViewById(R.id.button_install_gps_test);
	    
	    button_install_gps_test.setOnClickListener(new Button.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent i = new Intent(Intent.ACTION_VIEW);
			    i.setData(Uri.parse("market://details?id=com.chartcross.gpstest"));
			    startActivity(i);
			}
		});
	    
	    CloseFragmentButton.setOnClickListener(new Button.OnClickListener() 
	      {
		       public void onClick(View v) 
		       {
		    	   
		    	   ((DrawerActivity)getActivity()).ShowSlideButton();
		    	   // Removes whatever fragment currently occupies R.id.container, after the
		    	   // activity is told to show its slide button again.
		    	   getFragmentManager()
                   .beginTransaction()
                   .setCustomAnimations(R.anim.slide_out_up, R.anim.slide_in_up)
                   .remove( getFragmentManager().findFragmentById(R.id.container))
                   .commit(); 
		    	   
		       }
		  });
	    
	    return v;
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	  super.onActivityCreated(savedInstanceState);
	  Log.d("GPSFragment", "onActivityCreated");
	}
	@Override
	public void onStart() {
	  super.onStart();
	  Log.d("GPSFragment", "onStart");
		
		// A fresh Timer is needed on each start because a cancelled Timer cannot schedule new
		// tasks. The zero delay fills the labels at once, and they refresh every second after
		// that.
		myTimer = new Timer();		
        // Timer ticks run on a background thread, and views may only be touched on the UI thread,
        // so each tick posts its work there.
        myTimer.schedule(new TimerTask() { 
            @Override
            public void run() {
            	getActivity().runOnUiThread(new Runnable() 
                {
	                   public void run() 
	                   {	
	                	   load_data_from_activity();
	                	   
	                   }
                });
            }
        }, 0L, 1000L); // 1000ms = 1 sec
	}
	@Override
	public void onResume() {
	  super.onResume();
	  Log.d("GPSFragment", "onResume");
	}
	@Override
	public void onPause() {
	  super.onPause();
	  Log.d("GPSFragment", "onPause");
	}
	@Override
	public void onStop() {
	  super.onStop();
	  Log.d("GPSFragment", "onStop");
	  // The timer is created again in onStart, so the refreshes resume when the panel comes back.
	  if (myTimer != null) {
                myTimer.cancel();
                myTimer = null;
        }
	}
	@Override
	public void onDestroyView() {
	  super.onDestroyView();
	  Log.d("GPSFragment", "onDestroyView");
	}
	@Override
	public void onDestroy() {
	  super.onDestroy();
	  Log.d("GPSFragment", "onDestroy");
	}
	@Override
	public void onDetach() {
	  super.onDetach();
	  Log.d("GPSFragment", "onDetach");
	}
	
	/**
	 * Formats exactly like load_data_from_activity but takes the values as arguments and has no
	 * exception handling, so accurancy 7.9 shows as "7". Needs onCreateView to have run, since the
	 * text views are null before that.
	 */
	public void update_fragment_gps(String status,float lat,float lon,float accurancy)
	{
		text_connectoin_gps.setText(status);
		text_lat_dom.setText(getResources().getString(R.string.shirr)+" "+lat);
		text_lon_dom.setText(getResources().getString(R.string.dolgg)+" "+lon);
		text_accurancy.setText(getResources().getString(R.string.tochh)+" "+Integer.toString((int)accurancy)+" "+getResources().getString(R.string.meter));
	}


	
	

}
