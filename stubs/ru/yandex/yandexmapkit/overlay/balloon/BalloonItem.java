// Stand-in for the Yandex MapKit for Android, which no package registry serves: an item's text balloon.
package ru.yandex.yandexmapkit.overlay.balloon;

import android.graphics.Bitmap;

import ru.yandex.yandexmapkit.utils.GeoPoint;

public class BalloonItem {
    private final GeoPoint geoPoint;
    private final Bitmap bitmap;
    private int align;
    private CharSequence text;

    public BalloonItem(GeoPoint geoPoint, Bitmap bitmap) {
        this.geoPoint = geoPoint;
        this.bitmap = bitmap;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }
}
