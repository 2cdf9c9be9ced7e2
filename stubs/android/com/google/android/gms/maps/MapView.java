// Stands in for Google Maps' MapView (play-services-maps): Google Play services and Google's map servers are not on
// any machine here. A plain view in place of the tiles; getMapAsync hands its one GoogleMap to the callback, posted
// on the main thread. Nothing is drawn, so the lifecycle calls have nothing to start, pause or release.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final GoogleMap map = new GoogleMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    /**
     * Empty, unlike the real MapView, which runs and releases its map through these calls.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }
}
