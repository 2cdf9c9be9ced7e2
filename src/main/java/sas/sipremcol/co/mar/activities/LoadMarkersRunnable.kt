/*
 * Rebuilds the transformer map and list from loaded items, then restores the order's saved
 * principal location and photo. Items within the activity's distance are appended to tempItems and
 * markerOptions in the same step. The map is cleared and redrawn, and queryItems is refilled with
 * the kept items, sorted and handed to a new adapter. All state is read and written through
 * task.activity, and if nothing was kept, loadInformation runs again, bounded by countLoad.
 */
package sas.sipremcol.co.mar.activities

import android.location.Location
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

import sas.sipremcol.co.mar.R
import sas.sipremcol.co.mar.adapters.TransfoListAdapter
import sas.sipremcol.co.mar.models.forAdapters.ItemTransfo

import timber.log.Timber

class LoadMarkersRunnable(
    private val task: LoadInformationTask,
    private val queryItems: MutableList<ItemTransfo>,
    private val tempItems: MutableList<ItemTransfo>,
    private val markerOptions: MutableList<MarkerOptions>
) :
    Runnable {

    override fun run() {
        //Crear los puntos en el mapa y la lista
        queryItems.forEach {
            if (it.distancia <= task.activity.distance) {
                tempItems.add(it)
                // Coordinates are stored as text and may use a decimal comma, so "10,5" becomes
                // 10.5 before parsing; text that still isn't a number throws here.
                val posicion = LatLng(it.latitud.replace(",", ".").toDouble(), it.longitud.replace(",", ".").toDouble())

                markerOptions.add(
                    MarkerOptions()
                        .position(posicion)
                        .title(it.direccion)
                )
                Timber.i("Result: ${posicion.latitude} ${posicion.longitude}")
            }
        }
        // Clearing first removes markers and the circle from earlier runs; with no map yet nothing
        // is drawn and addMarker below yields null.
        task.activity.googleMap?.clear()
        task.activity.googleMap?.addCircle(
            CircleOptions()
                .center(task.activity.actualLocationLatLng)
                .radius(task.activity.distance.toDouble())
                .strokeColor(
                    ContextCompat.getColor(
                        task.activity,
                        R.color.colorSipremBlue
                    )
                )
        )

        // queryItems is reused as the output list: after clearing it receives only the kept items,
        // one per marker option.
        queryItems.clear()
        // Items whose marker couldn't be added are left out of activity.items but still go back
        // into queryItems.
        markerOptions.forEachIndexed { index, markerOption ->
            task.activity.googleMap?.addMarker(markerOption)?.let { marker ->
                task.activity.items.add(
                    Triple(
                        tempItems[index],
                        markerOption,
                        marker
                    )
                )
            }
            queryItems.add(tempItems[index])
        }
        task.activity.textViewDistance.text = task.text
        task.activity.textViewCount.text = queryItems.size.toString()
        // Sorting comes after the count is shown, so it only orders the list, nearest first,
        // without changing the count.
        queryItems.sortBy { it.distancia }
        task.activity.recyclerAdapter = TransfoListAdapter(arrayListOf())
        task.activity.recyclerAdapter.setListener(task.activity)
        task.activity.recyclerAdapter.setItems(queryItems)
        task.activity.recyclerView.adapter = task.activity.recyclerAdapter

        task.activity.principalGpsTrafo = task.activity.appDatabaseManager
            .principalGpsTrafo()
            .getByOrden(
                task.activity.formVerOrdenMovil?.norden,
                task.activity.formVerOrdenMovil?.numLote,
                1
            )
        val differentPrincipal = task.activity.principalGpsTrafo

        // When the order already has a principal record, its coordinates become the taken location
        // and its address and codes refill the form.
        if (differentPrincipal != null) {
            val locPrinc = Location("gps")
            locPrinc.latitude = task.activity.principalGpsTrafo?.latitud!!.toDouble()
            locPrinc.longitude = task.activity.principalGpsTrafo?.longitud!!.toDouble()
            task.activity.takedLocation = locPrinc
            task.text =
                "Lat: ${task.activity.principalGpsTrafo?.latitud} - Long: ${task.activity.principalGpsTrafo?.longitud}"
            task.activity.textViewLocation.text = task.text
            task.activity.textViewLocation.setTextColor(
                ContextCompat.getColor(
                    task.activity,
                    R.color.verde
                )
            )

            task.activity.edtDireccion.setText(differentPrincipal.direccion)
            task.activity.edtCt.setText(differentPrincipal.ct)
            task.activity.edtMt.setText(differentPrincipal.mt)
        }

        val arrayForms =
            task.activity.appDatabaseManager.getImagenes(
                "num_orden = ? AND paso = ?",
                arrayOf(task.activity.formVerOrdenMovil?.norden, "TRAFO")
            )
        if (arrayForms.isNotEmpty()) {
            arrayForms.forEach {
                // Every non-empty path loads into the same image view, so the last matching image
                // is the one left showing; caches are off so a file rewritten at the same path is
                // read again.
                if (!it.ruta.isNullOrEmpty() && it.ruta!!.isNotEmpty())
                    Glide
                        .with(task.activity.applicationContext)
                        .load(it.ruta)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(task.activity.imageViewPhoto)
            }
        }

        task.activity.materialCardViewLoading.visibility = View.GONE
        if (task.activity.progressDialog.isShowing) {
            task.activity.progressDialog.dismiss()
        }
        Toast.makeText(task.activity, "Finalizada carga de transformadores", Toast.LENGTH_SHORT)
            .show()

        // Retries only when no item fell within range; with countLoad at 20 one more retry runs,
        // leaving it at 21, after which retries stop.
        if (task.activity.textViewCount.text.toString().toInt() == 0 && task.activity.countLoad <= 20) {
            task.activity.countLoad++
            Timber.i("Cuenta: ${task.activity.countLoad}")
            task.activity.loadInformation()
        }
    }
}
