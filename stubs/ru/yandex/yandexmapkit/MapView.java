// Stand-in for the Yandex MapKit for Android, which no package registry serves: a plain view standing
// for the map; a long press goes to the overlays at the pressed point.
package ru.yandex.yandexmapkit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final MapController controller = new MapController(this);
    private boolean zoomButtons;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLongClickable(true);
    }

    public MapController getMapController() {
        return controller;
    }

    public void showZoomButtons(boolean show) {
        zoomButtons = show;
    }

    /** A long press at x, y (the view calls it from a held touch) goes to the overlays first. */
    @Override
    public boolean performLongClick(float x, float y) {
        return controller.getOverlayManager().onLongPress(x, y) || super.performLongClick(x, y);
    }
}
