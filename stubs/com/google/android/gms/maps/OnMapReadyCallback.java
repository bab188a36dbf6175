// Stand-in for the Google Maps Android API (play-services-maps), which needs the Google Play
// services app to draw a map; only the members this app calls.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
