// Stands in for Google Maps' BitmapDescriptorFactory (play-services-maps): Google Play services are not on any
// machine here.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
