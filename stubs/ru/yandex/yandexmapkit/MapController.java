// Stand-in for the Yandex MapKit for Android, which no package registry serves: the map's state (layers,
// zoom, centre) and the turn of a point on the view into a geographic point.
package ru.yandex.yandexmapkit;

import java.util.Arrays;
import java.util.List;

import ru.yandex.yandexmapkit.map.MapLayer;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

public class MapController {
    private static final int TILE_SIZE = 256;
    private final MapView mapView;
    private final OverlayManager overlayManager = new OverlayManager();
    private final List<MapLayer> layers = Arrays.asList(
            new MapLayer("scheme"), new MapLayer("satellite"), new MapLayer("people"));
    private MapLayer currentLayer = layers.get(0);
    private float zoom = 10;
    private GeoPoint center = new GeoPoint(0, 0);

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public OverlayManager getOverlayManager() {
        return overlayManager;
    }

    public List<MapLayer> getListMapLayer() {
        return layers;
    }

    public void setCurrentMapLayer(MapLayer layer) {
        currentLayer = layer;
    }

    public MapLayer getCurrentMapLayer() {
        return currentLayer;
    }

    public void setZoomCurrent(float zoom) {
        this.zoom = zoom;
    }

    public float getZoomCurrent() {
        return zoom;
    }

    public void setPositionNoAnimationTo(GeoPoint point) {
        center = point;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    /** Web Mercator with 256-pixel tiles: the view's middle is the centre at the current zoom. */
    public GeoPoint getGeoPoint(ScreenPoint point) {
        double worldSize = TILE_SIZE * Math.pow(2, zoom);
        double centerX = (center.getLon() + 180) / 360 * worldSize;
        double sinLat = Math.sin(Math.toRadians(center.getLat()));
        double centerY = (0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI)) * worldSize;
        double x = centerX + point.getX() - mapView.getWidth() / 2.0;
        double y = centerY + point.getY() - mapView.getHeight() / 2.0;
        double lon = x / worldSize * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize))));
        return new GeoPoint(lat, lon);
    }
}
