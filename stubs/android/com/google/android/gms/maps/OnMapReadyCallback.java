// Stands in for Google Maps' OnMapReadyCallback (play-services-maps): Google Play services are not on any machine
// here.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
