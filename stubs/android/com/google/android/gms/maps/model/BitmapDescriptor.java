// Stands in for Google Maps' BitmapDescriptor (play-services-maps): Google Play services are not on any machine
// here. It names the drawable a marker is shown with.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
