/*
 * Receives the ready map, stores it on the activity for the other code that draws on it, wires
 * marker clicks and centers the camera on the current location at the activity's zoom. If
 * centering fails, the user is offered a restart of the activity.
 */
package sas.sipremcol.co.mar.activities

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.pm.PackageManager

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback

import sas.sipremcol.co.mar.R

class MapReadyCallback(val activity: DiligenciarTransfoActivity) : OnMapReadyCallback {

    override fun onMapReady(googleMap: GoogleMap) {

        activity.googleMap = googleMap

        // The listener gets this callback, not the map, and reaches the activity's fields through
        // it.
        activity.googleMap?.setOnMarkerClickListener(MarkerClickListener(this))

        activity.googleMap?.uiSettings?.isMapToolbarEnabled = true

        val valFine = ActivityCompat.checkSelfPermission(activity, ACCESS_FINE_LOCATION)
        val valCoarse = ActivityCompat.checkSelfPermission(activity, ACCESS_COARSE_LOCATION)

        // The my-location layer is turned on only when both fine and coarse permissions are
        // granted.
        if (valFine == PackageManager.PERMISSION_GRANTED && valCoarse == PackageManager.PERMISSION_GRANTED) {
            activity.googleMap?.setMyLocationEnabled(true)
        }

        // Any exception while building or applying the camera update closes the progress dialog
        // and shows the restart prompt.
        try {

            activity.googleMap?.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    activity.actualLocationLatLng,
                    activity.zoomLevel
                )
            )

        } catch (e: Exception) {
            e.printStackTrace()
            if (activity.progressDialog.isShowing) {
                activity.progressDialog.dismiss()
            }
            AlertDialog.Builder(activity)
                .setIcon(R.drawable.ic_baseline_warning_24_red)
                .setTitle("Advertencia")
                .setMessage("El GPS no se ha inicializado correctamente, espere un momento")
                .setPositiveButton("Reininiciar", ReinitClickListener(this))
                .create()
                .show()
        }
    }
}
