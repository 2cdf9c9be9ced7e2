// Stands in for the fused location provider's LocationRequest (play-services-location): Google Play services are
// not on any machine here. FusedLocationProviderClient asks the GPS provider for updates at this interval.
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval;
    private long fastestInterval;
    private int priority;

    /**
     * Fields stay 0, unlike the library's one-hour, balanced-power defaults.
     */
    public LocationRequest() {
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long millis) {
        interval = millis;
    }

    public long getFastestInterval() {
        return fastestInterval;
    }

    public void setFastestInterval(long millis) {
        fastestInterval = millis;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
