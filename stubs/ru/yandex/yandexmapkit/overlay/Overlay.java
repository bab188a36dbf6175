// Stand-in for the Yandex MapKit for Android, which no package registry serves: a layer of items on the map.
package ru.yandex.yandexmapkit.overlay;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexmapkit.MapController;

public class Overlay implements Comparable<Object> {
    private final List<OverlayItem> items = new ArrayList<OverlayItem>();

    public Overlay(MapController controller) {
    }

    public void addOverlayItem(OverlayItem item) {
        items.add(item);
    }

    public List<OverlayItem> getOverlayItems() {
        return items;
    }

    /** Returns true when the overlay takes the long press. */
    public boolean onLongPress(float x, float y) {
        return false;
    }

    @Override
    public int compareTo(Object another) {
        return 0;
    }
}
