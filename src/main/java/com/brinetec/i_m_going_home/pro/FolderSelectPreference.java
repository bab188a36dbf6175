/*
 * Lets the user browse the device's folders in a dialog and saves the chosen folder's path as a
 * string preference. onCreateDialogView picks a starting folder from the saved value or the XML
 * default, falls back to the external storage root, and then calls GoTo. GoTo lists one folder and
 * records it in mCurrentValue. onItemClick resolves a tapped entry and calls GoTo again, and
 * onDialogClosed saves mCurrentValue only when the dialog is confirmed.
 */
package com.brinetec.i_m_going_home.pro;

import android.content.Context;
import android.os.Environment;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FolderSelectPreference extends DialogPreference 	implements AdapterView.OnItemClickListener
{

	private TextView mValueText;
	private ListView mFSSelect;

	private static final String ANDROID_NS ="http://schemas.android.com/apk/res/android";
	private static final String ATTR_DEFAULT_VALUE = "defaultValue";
	private String mCurrentValue;
	private List<String> mEntries = new ArrayList<String>();
	private String mDefaultValue;

	public FolderSelectPreference(Context context, AttributeSet attrs)
	{		

		super(context, attrs);

		mDefaultValue = attrs.getAttributeValue(ANDROID_NS, ATTR_DEFAULT_VALUE); 
	}

	@Override
	protected View onCreateDialogView()
	{
		mCurrentValue = "";

		// A previously saved path takes precedence over the XML default.
		mDefaultValue = getPersistedString(mDefaultValue);

		// Any non-empty value is copied into mCurrentValue whether or not it names a folder; the
		// directory check below decides whether it is kept.
		if (mDefaultValue != null && mDefaultValue.length() > 0)
		{
			final File file = new File(mDefaultValue);
			if (file != null)
				if (file.isDirectory())
					mCurrentValue = mDefaultValue;
				else
					mCurrentValue = file.getPath();
		}
		// A missing or empty value, or one that is no longer a folder, falls back to the external
		// storage root.
		if (!new File(mCurrentValue).isDirectory())
			mCurrentValue = Environment.getExternalStorageDirectory().getPath();

		LayoutInflater li = 
				(LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = li.inflate(R.layout.dlg_select_file, null);

		mValueText = (TextView) view.findViewById(R.id.current_value);
		mFSSelect = (ListView) view.findViewById(R.id.fs_select);
		mFSSelect.setOnItemClickListener(this);
		
		// Must come after the view lookups, because GoTo fills mFSSelect and writes to mValueText.
		GoTo(new File(mCurrentValue));
		
		return view;
	}
	
	@Override
	protected void onDialogClosed (boolean positiveResult)
	{
		super.onDialogClosed(positiveResult);
		
		// On cancel the stored value is left alone; browsing only changed mCurrentValue.
		if (!positiveResult)
			return;
		
		if (shouldPersist())
			persistString(mCurrentValue);
		
		notifyChanged();
		
	}
	/**
	 * Anything that is not a directory is ignored, so tapping a file changes nothing. Example: a
	 * folder holding DCIM, Music and a.txt lists "..", "DCIM/", "Music/", "a.txt". The ".." entry
	 * and the subfolders are sorted together, and the files follow them.
	 */
	private void GoTo(final File folder)
	{
		if (folder.isDirectory())
		{	
			mEntries.clear();
			String parent = folder.getParent();
			if (parent != null)
				mEntries.add("..");
			final File[] files = folder.listFiles();
	    	// listFiles returns null for an unreadable folder, which then lists at most "..".
	    	if (files != null)
	    	{
	    		for (final File f: files)
	    			if (f.isDirectory())
	    				mEntries.add(f.getName()+"/");
			
				Collections.sort(mEntries);
			
				List<String> fileNames = new ArrayList<String>();
				for (final File f: files)
					if (f.isFile())
						fileNames.add(f.getName());
				Collections.sort(fileNames);
				mEntries.addAll(fileNames);
	    	}
    		final ArrayAdapter<String> selectAdapter = 
    				new ArrayAdapter<String>(mFSSelect.getContext(), R.layout.item_file, mEntries);
    		mFSSelect.setAdapter(selectAdapter);
  
    		mCurrentValue = folder.getAbsolutePath();
    		mValueText.setText(mCurrentValue);
		}
	}

	@Override
    public void onItemClick(final AdapterView<?> parent, final View view,
                        final int position, final long id)
	{
		// Folder entries end in "/", and File drops a trailing separator, so "/sdcard" plus
		// "Music/" opens /sdcard/Music; ".." moves to the parent instead.
		final String item = mEntries.get(position);
		File newDir = null; 
		if (item.equals(".."))
		{
			if ((newDir = new File(mCurrentValue)) != null)
				newDir = newDir.getParentFile();
		}
		else
			newDir = new File(mCurrentValue+"/"+item);
		
		if (newDir != null)
			GoTo(newDir);
	}


	
	
}
