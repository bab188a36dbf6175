package com.brinetec.i_m_going_home.pro;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A service that the app only ever stops when a new target is chosen.
 */
public class FineTarget extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
