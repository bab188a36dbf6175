// Stand-in for the Yandex MapKit for Android, which no package registry serves: the map's overlays.
package ru.yandex.yandexmapkit;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexmapkit.overlay.Overlay;

public class OverlayManager {
    private final List<Overlay> overlays = new ArrayList<Overlay>();

    public void addOverlay(Overlay overlay) {
        overlays.add(overlay);
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    /** Offers the long press to each overlay in turn until one takes it. */
    boolean onLongPress(float x, float y) {
        for (Overlay overlay : overlays) {
            if (overlay.onLongPress(x, y)) {
                return true;
            }
        }
        return false;
    }
}
