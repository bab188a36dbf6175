// Stand-in for the Yandex MapKit for Android, which no package registry serves: one layer of the map.
package ru.yandex.yandexmapkit.map;

public class MapLayer {
    public final String name;

    public MapLayer(String name) {
        this.name = name;
    }
}
