/*
 * Builds one list row per entry from six parallel arrays handed in by the caller, all read at the
 * same position. The adapter's count comes from name, so lat, lon, distance and imageId must each
 * be at least as long, or getView throws on the missing index.
 */
package com.brinetec.i_m_going_home.pro;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Rows of the full list: name, latitude, longitude, distance and the image of the same position.
 */
public class CustomList extends ArrayAdapter<String> {

	/**
	 * Used only for its layout inflater.
	 */
	private final Activity context;
	private final String[] name;
	private final String[] lat;
	private final String[] lon;
	private final String[] distance;
	private final Integer[] imageId;

	public CustomList(Activity context, String[] name, String[] lat, String[] lon, String[] distance, Integer[] imageId) {
		super(context, R.layout.list_single, name);
		this.context = context;
		this.name = name;
		this.lat = lat;
		this.lon = lon;
		this.distance = distance;
		this.imageId = imageId;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		// A new row is inflated on every call and the passed view is not reused; passing parent
		// with false takes its layout params without attaching the row.
		View rowView = inflater.inflate(R.layout.list_single, parent, false);
		((TextView) rowView.findViewById(R.id.txt_name)).setText(name[position]);
		((TextView) rowView.findViewById(R.id.txt_lat)).setText(lat[position]);
		((TextView) rowView.findViewById(R.id.txt_lon)).setText(lon[position]);
		((TextView) rowView.findViewById(R.id.txt_distance)).setText(distance[position]);
		((ImageView) rowView.findViewById(R.id.img)).setImageResource(imageId[position]);
		return rowView;
	}
}
