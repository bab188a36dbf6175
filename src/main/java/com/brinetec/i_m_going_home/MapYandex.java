/*
 * Shows a Yandex map on the layer named in the default preferences, with a balloon marker at the
 * home point read from the shared preferences file. onCreate picks the layer, adds a MyOverlay
 * that only handles long presses, then calls showObject, which adds the marker overlay, sets zoom
 * 16 and jumps to the home point. A long press on MyOverlay converts the touch to a geographic
 * point, stores it under the same keys MapGoogle uses, and opens NoteEdit. The marker is built
 * once per onCreate, so a newly stored point is not drawn until the activity is created again.
 */
package com.brinetec.i_m_going_home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import com.brinetec.i_m_going_home.pro.NoteEdit;
import com.brinetec.i_m_going_home.pro.R;

import java.util.List;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.MapView;
import ru.yandex.yandexmapkit.OverlayManager;
import ru.yandex.yandexmapkit.map.MapLayer;
import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.overlay.balloon.BalloonItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

public class MapYandex extends Activity {

	MapController mMapController;
	OverlayManager mOverlayManager;
	/**
	 * These strings match those in MapGoogle and MapYandexDom, so the three activities share one
	 * stored home point.
	 */
	public static final String SHARED_PREFERENCES_NAME = "com.brinetec.settings";
	public static final String LATITUDEIN = "latitudeIN";
	public static final String LONGITUDEIN = "longitudeIN";
	public static final String NAMEDOM = "namedomIN";
	public float domlat;
	public float domlon;
	String sloikarty;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ym);

		// The layer name comes from the default preferences, not from com.brinetec.settings. Values
		// other than the three checked below keep the map kit's current layer.
		sloikarty = PreferenceManager.getDefaultSharedPreferences(
				getBaseContext()).getString("listKart", "satellite"); 

		MapView mapView = (MapView) findViewById(R.id.map);
		mapView.showZoomButtons(true);
		mMapController = mapView.getMapController();

		mOverlayManager = mMapController.getOverlayManager();
		List<MapLayer> layers = mMapController.getListMapLayer();

		// Layer indices follow the order of getListMapLayer; scheme uses index 0 and satellite
		// index 1.
		if (sloikarty.equals("satellite")) { 		
		mMapController.setCurrentMapLayer(layers.get(1));
		}
		
		
		if (sloikarty.equals("scheme")) { // Схема===
		mMapController.setCurrentMapLayer(layers.get(0)); 
		} 	
	
				
		if (sloikarty.equals("people")) { // Люди
			// With only two layers, "people" falls back to index 1, the same layer as "satellite".
			if (layers.size() > 2) {
				mMapController.setCurrentMapLayer(layers.get(2)); 
			} else { 
				mMapController.setCurrentMapLayer(layers.get(1)); 
			} 
		}
		  
	

		OverlayManager om = mMapController.getOverlayManager();
		// Added before showObject's overlay; it carries no items and exists to receive long
		// presses.
		om.addOverlay(new MyOverlay(mMapController, mapView, this));

		showObject();

	}

	public void showObject() {

		SharedPreferences settings = getSharedPreferences(
				SHARED_PREFERENCES_NAME, MODE_PRIVATE);
		// Defaults of 0 put the marker at 0,0 when no home point has been stored.
		domlat = settings.getFloat(LATITUDEIN, 0);
		domlon = settings.getFloat(LONGITUDEIN, 0);
		String nohome = getString(R.string.nohomee);
		String nemedom = settings.getString(NAMEDOM, nohome);

		// The same bitmap is used both for the map item and for its balloon.
		Bitmap innerBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.where_dom);
		Overlay overlay = new Overlay(mMapController); // Создаем Overlay

		OverlayItem myhome = new OverlayItem(
				new GeoPoint(domlat, domlon), innerBitmap);
		BalloonItem balloonYandex = new BalloonItem(myhome.getGeoPoint(),
				innerBitmap);
		balloonYandex.setAlign(17); // Присваиваем балуну
									// выравнивание
		balloonYandex.setText(nemedom); // Присваиваем тескт
		myhome.setBalloonItem(balloonYandex); // Присваиваем баллун в
												// элемент оверлея
		overlay.addOverlayItem(myhome); // Добавляем эелмент в оверлей

		mOverlayManager.addOverlay(overlay); // Добавляем оверлей на карту
		// Zoom is set first, then the position is set without animation, so the first frame
		// already shows the home point.
		mMapController.setZoomCurrent(16.0f);

		mMapController.setPositionNoAnimationTo(new GeoPoint(domlat,domlon));
	}

	/**
	 * An inner, non-static class, so it uses the activity's getSystemService,
	 * getSharedPreferences, startActivity and domlat fields directly.
	 */
	public class MyOverlay extends Overlay {

		MapView mMap;
		Context mContext;
		MapController mCtrl;

		public MyOverlay(MapController ctrl, MapView mapView, Context context) {
			super(ctrl);

			mMap = mapView;
			mContext = context;
			mCtrl = ctrl;
		}

		@Override
		public int compareTo(Object another) {
			// Returning 0 makes this overlay compare equal to every other overlay.
			return 0;
		}

		@Override
		public boolean onLongPress(float x, float y) {
			// The controller converts the touch position in screen pixels into latitude and
			// longitude.
			GeoPoint gp = mCtrl.getGeoPoint(new ScreenPoint(x, y));

			Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(300);

			/* загружаем общие настройки */
			SharedPreferences settings = getSharedPreferences(
					SHARED_PREFERENCES_NAME, MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();

			/* записываем долготу и широту */
			float lat = (float) gp.getLat();
			float lon = (float) gp.getLon();
			editor.putFloat(LATITUDEIN, lat);
			editor.putFloat(LONGITUDEIN, lon);

			// commit is synchronous, so the new point is stored before it is read back and before
			// NoteEdit starts.
			editor.commit(); // Применяем изменения
			domlat = settings.getFloat(LATITUDEIN, 0);
			domlon = settings.getFloat(LONGITUDEIN, 0);

			String dolg = getString(R.string.dolgg);
			String shir = getString(R.string.shirr);
			String tekdadge = getString(R.string.tektadgerr);

			to_rek_note();
			// Returning true reports the long press as handled.
			return true;

		}

		public void to_rek_note() {
			Intent i = new Intent(MapYandex.this, NoteEdit.class);
			startActivity(i);
		}

	}
}
