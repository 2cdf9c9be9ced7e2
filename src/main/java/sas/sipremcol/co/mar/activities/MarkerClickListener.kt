/*
 * Handles marker taps while the selection panel is visible by centering on the marker, showing its
 * info window and syncing the list selection.
 */
package sas.sipremcol.co.mar.activities

import android.view.View

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

class MarkerClickListener(private val callback: MapReadyCallback) :
    GoogleMap.OnMarkerClickListener {

    override fun onMarkerClick(marker: Marker): Boolean {
        if (callback.activity.linearLayoutSelect.visibility == View.VISIBLE) {
            callback.activity.googleMap?.animateCamera(
                CameraUpdateFactory.newLatLng(
                    marker.position
                )
            )
            marker.showInfoWindow()
            callback.activity.selectedMarker = marker
            for (triple in callback.activity.items) {
                // Matching is by exact position, so items sharing one are all checked and the last
                // one's options stay selected.
                if (triple.third?.position == marker.position) {
                    callback.activity.recyclerAdapter.forceCheckItem(triple.first)
                    callback.activity.selectedMarkerOptions = triple.second
                }
            }

        }
        // Returning true consumes every tap, so the map's default tap handling never runs.
        return true
    }
}
