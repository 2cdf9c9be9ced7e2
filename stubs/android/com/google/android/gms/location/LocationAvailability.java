// Stands in for the fused location provider's LocationAvailability (play-services-location): Google Play services
// are not on any machine here. Available means the GPS provider is enabled.
package com.google.android.gms.location;

public final class LocationAvailability {

    private final boolean available;

    LocationAvailability(boolean available) {
        this.available = available;
    }

    public boolean isLocationAvailable() {
        return available;
    }
}
