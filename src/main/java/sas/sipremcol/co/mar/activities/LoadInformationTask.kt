/*
 * Counts and loads every transformer row from the local trafos table inside an Anko async call,
 * then computes each row's distance from the activity's current location. The row count and the
 * finished list are each handed back to the activity through runOnUiThread, so view updates run on
 * the main thread. Distances are computed only after all rows have been read, and they are set to
 * 0 when no current location is known.
 */
package sas.sipremcol.co.mar.activities

import android.location.Location
import android.location.LocationManager
import com.google.android.gms.maps.model.MarkerOptions
import org.jetbrains.anko.AnkoAsyncContext
import sas.sipremcol.co.mar.helpers.DatabaseInstancesHelper
import sas.sipremcol.co.mar.models.forAdapters.ItemTransfo

/**
 * Implements Function1 over the Anko async context, so it can be passed wherever a block taking
 * that context is expected.
 */
class LoadInformationTask(val activity: DiligenciarTransfoActivity, var text: String) :
    Function1<AnkoAsyncContext<DiligenciarTransfoActivity>, Unit> {
    override fun invoke(it: AnkoAsyncContext<DiligenciarTransfoActivity>) {
        val cursorCount = activity.appDatabaseManager.realizarQuery(
            "SELECT COUNT(*) as count FROM ${DatabaseInstancesHelper.TABLE_TRAFOS}",
            null
        )
        // COUNT(*) yields a single row; if reading its count column fails, the error is printed
        // and the list still loads.
        if (cursorCount.moveToFirst()) {
            try {
                val count = cursorCount.getInt(
                    cursorCount.getColumnIndex(
                        "count"
                    )
                )
                activity.runOnUiThread(CountTextRunnable(this, count))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val queryItems = arrayListOf<ItemTransfo>()
        val cursor =
            activity.appDatabaseManager.realizarQuery("SELECT * FROM ${DatabaseInstancesHelper.TABLE_TRAFOS}", null)
        var tempItems = arrayListOf<ItemTransfo>()
        var markerOptions = arrayListOf<MarkerOptions>()
        // Each row becomes one ItemTransfo, with latitude and longitude kept as the raw strings
        // stored in the table.
        if (cursor.moveToFirst()) {
            do {
                val matriculaCt =
                    cursor.getString(cursor.getColumnIndex("matricula_ct"))
                val matriculaTrafo =
                    cursor.getString(cursor.getColumnIndex("matricula_trafo"))
                val localizacion =
                    cursor.getString(cursor.getColumnIndex("localizacion"))
                val latitud = cursor.getString(cursor.getColumnIndex("latitud"))
                val longitud = cursor.getString(cursor.getColumnIndex("longitud"))
                queryItems.add(
                    ItemTransfo(
                        matriculaCt,
                        matriculaTrafo,
                        localizacion,
                        latitud = latitud,
                        longitud = longitud
                    )
                )
                //add to list
            } while (cursor.moveToNext())
        }
        for (item in queryItems) {
            val distanceBetween: Float
            val actualLocation = activity.actualLocation
            if (actualLocation != null) {
                val trafoLocation = Location(LocationManager.GPS_PROVIDER)
                // If either coordinate is empty, the transformer location keeps its default
                // coordinates, and distanceTo below still measures against it.
                if (item.latitud.isNotEmpty() && item.longitud.isNotEmpty()) {
                    val latitud: Double =
                        item.latitud.let {
                            if (it.contains(",")) {
                                it.replace(",", ".").toDouble()
                            } else {
                                it.toDouble()
                            }
                        }
                    val longitud: Double =
                        item.longitud.let {
                            if (it.contains(",")) {
                                it.replace(",", ".").toDouble()
                            } else {
                                it.toDouble()
                            }
                        }
                    trafoLocation.latitude = latitud
                    trafoLocation.longitude = longitud
                }
                distanceBetween = actualLocation.distanceTo(
                    trafoLocation
                )
            } else {
                // Without a current location, every item gets distance 0.
                distanceBetween = 0F
            }
            // This writes into the same objects held by queryItems, which are then handed to the
            // UI thread.
            item.distancia = distanceBetween
        }
        activity.runOnUiThread(
            LoadMarkersRunnable(
                this,
                queryItems,
                tempItems,
                markerOptions
            )
        )
    }
}
