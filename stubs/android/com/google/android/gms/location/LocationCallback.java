// Stands in for the fused location provider's LocationCallback (play-services-location): Google Play services are
// not on any machine here.
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult locationResult) {
    }

    public void onLocationAvailability(LocationAvailability locationAvailability) {
    }
}
