// Stand-in for the Google Maps Android API (play-services-maps): a change of the camera,
// worked out from the camera it is applied to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {
    abstract CameraPosition applyTo(CameraPosition current);
}
