/*
 * Runs a two-step screen for one work order: pick a nearby transformer on a map or list, then
 * confirm or correct its address, CT and MT, capture a GPS position and a photo, and save one
 * PrincipalGpsTrafo row. onCreate first checks that the GPS provider is on. It then seeds a
 * starting position from the newest stored row or a fixed coordinate, binds views, requests the
 * map and shows the select step, which starts a background load for the chosen radius. manageSteps
 * switches between the steps and resets or fills the shared selection state. The adapter callbacks
 * and the location callback also write that state, and the save button, validate and
 * onActivityResult read it.
 */
package sas.sipremcol.co.mar.activities

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.chip.Chip
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.kosalgeek.android.photoutil.GalleryPhoto

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.apache.commons.io.FileUtils
import org.jetbrains.anko.doAsync

import sas.sipremcol.co.mar.R
import sas.sipremcol.co.mar.adapters.TransfoListAdapter
import sas.sipremcol.co.mar.database.AppDatabaseManager
import sas.sipremcol.co.mar.helpers.DatabaseInstancesHelper
import sas.sipremcol.co.mar.models.forAdapters.ItemTransfo
import sas.sipremcol.co.mar.models.forDatabase.PrincipalGpsTrafo
import sas.sipremcol.co.mar.modelsOLD.forms.FormVerOrdenMovil
import sas.sipremcol.co.mar.modelsOLD.images.Imagen
import sas.sipremcol.co.mar.utils.Constantes
import sas.sipremcol.co.mar.utils.FechaUtils
import sas.sipremcol.co.mar.utils.FotoDeCamara
import sas.sipremcol.co.mar.utils.ManagerLogin
import sas.sipremcol.co.mar.utils.ManagerOrden
import sas.sipremcol.co.mar.utils.ManipuladorImagen

import timber.log.Timber

/**
 * Implements TransfoListAdapter.Listener so that list rows report taps through onClickItem and
 * onClickValidarItem.
 */
class DiligenciarTransfoActivity : AppCompatActivity(), TransfoListAdapter.Listener {

    /**
     * The zoom codes are only read by manageZoom and the step codes only by manageSteps. The two
     * intent codes are the request codes that onActivityResult matches.
     */
    companion object {
        const val ZOOM_IN = 1
        const val ZOOM_OUT = 2

        const val STEP_SELECT = 1
        const val STEP_INFO = 2

        /**
         * Used as the paso filter when image rows are looked up in validate and onActivityResult.
         * The Imagen built in onActivityResult is given the literal "TRAFO", so both must stay
         * equal or validate will not find the stored photo.
         */
        const val IMG_TRAFO = "TRAFO"

        const val INTENT_CAMERA = 10021
        const val INTENT_GALLERY = 12312
    }

    private lateinit var nestedScrollView: NestedScrollView
    private lateinit var supportMapFragment: SupportMapFragment

    private lateinit var imageViewZoomIn: ImageView
    private lateinit var imageViewZoomOut: ImageView

    lateinit var textViewDistance: TextView

    private lateinit var chipSelect: Chip
    private lateinit var chipInfo: Chip

    /**
     * chipDefaultColor holds a color resource id, passed to setChipBackgroundColorResource.
     * chipDefaultTextColor holds an already resolved color int, read from chipSelect before
     * manageSteps restyles it.
     */
    private var chipDefaultColor = 0
    private var chipDefaultTextColor = 0

    lateinit var linearLayoutSelect: LinearLayout

    private lateinit var cardViewIndicaciones: CardView
    private lateinit var linearLayoutIndicaciones: LinearLayout

    lateinit var textViewCount: TextView

    lateinit var recyclerView: RecyclerView
    private lateinit var recyclerLayout: RecyclerView.LayoutManager
    lateinit var recyclerAdapter: TransfoListAdapter
    lateinit var materialCardViewLoading: MaterialCardView
    lateinit var textViewLoadingCount: TextView

    private lateinit var buttonBlank: MaterialButton
    private lateinit var buttonContinue: MaterialButton

    private lateinit var linearLayoutInfo: LinearLayout

    private lateinit var cardViewInfo: CardView
    private lateinit var cardViewNull: CardView

    private lateinit var textViewDireccion: TextView
    private lateinit var textViewCt: TextView
    private lateinit var textViewMt: TextView

    lateinit var edtDireccion: TextInputEditText
    lateinit var edtCt: TextInputEditText
    lateinit var edtMt: TextInputEditText

    lateinit var textViewLocation: TextView
    private lateinit var buttonGetLocation: MaterialButton

    lateinit var imageViewPhoto: ImageView
    private lateinit var buttonAddPhoto: Button

    private lateinit var buttonSelectAnother: MaterialButton
    private lateinit var buttonSave: MaterialButton

    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient

    private lateinit var posicionesCallback: PosicionesCallback

    private lateinit var cameraPhoto: FotoDeCamara
    private lateinit var galleryPhoto: GalleryPhoto

    lateinit var progressDialog: ProgressDialog

    lateinit var appDatabaseManager: AppDatabaseManager

    var countLoad = 0

    /**
     * Set in initializeBaseInformation from the stored position or the fallback, so it is
     * initialized before the map, zoom or circle code reads it. Later, lastLocation and
     * PosicionesCallback overwrite it.
     */
    lateinit var actualLocationLatLng: LatLng
    /**
     * actualLocation tracks the newest known position. takedLocation is the copy frozen when the
     * capture button is pressed: it is cleared on STEP_SELECT and must be non-null for validate to
     * pass.
     */
    var actualLocation: Location? = null
    var takedLocation: Location? = null

    /**
     * Each triple pairs a list item with the MarkerOptions built for it and the Marker placed on
     * the map, which may be null. Click handlers find the entry by comparing the first element
     * with == against the tapped item.
     */
    lateinit var items: MutableList<Triple<ItemTransfo, MarkerOptions, Marker?>>
    /**
     * The Continue button and the filled branch of STEP_INFO need all three selection fields
     * non-null. markerGlobal is only set when the user chooses to register a new transformer after
     * a CT/MT mismatch.
     */
    private var selectedItemTransfo: ItemTransfo? = null
    var selectedMarker: Marker? = null
    var selectedMarkerOptions: MarkerOptions? = null
    private var markerGlobal: MarkerOptions? = null

    /**
     * Hold the CT, MT and address from a mismatched validation so that STEP_INFO without a
     * selection can prefill the form. STEP_SELECT does not reset them, so they keep their last
     * values.
     */
    private var ctGlobal = ""
    private var mtGlobal = ""
    private var direccionGlobal = ""

    /**
     * zoomLevel starts at 16, moves by 0.4 per zoom tap and is set to 16.6 on entering the info
     * step. distance is the search radius in meters, one of 200 to 600.
     */
    var zoomLevel = 16f
    var distance = 200

    /**
     * Loaded for the current order and logged-in user. Its norden and numLote key the saved row,
     * the image rows and the photo file name.
     */
    var formVerOrdenMovil: FormVerOrdenMovil? = null
    var principalGpsTrafo: PrincipalGpsTrafo? = null

    /**
     * Stays null until the map callback provides it. Every use goes through ?., so calls made
     * earlier do nothing.
     */
    var googleMap: GoogleMap? = null

    /**
     * The setup steps run only when the GPS provider is enabled; otherwise validateGps shows its
     * dialog and nothing else is set up. The order matters because instanceObjects ends in
     * manageSteps, which touches bound views and calls loadInformation, which needs items. Any
     * exception during setup shows a toast and closes the screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_diligenciar_transfo)

        try {
            if (validateGps()) {
                initializeBaseInformation()
                instanceObjects()
                instanceListeners()
                loadInformation()
            }
        } catch (e: Exception) {
            e.printStackTrace()

            Toast.makeText(this, "Hubo un problema al cargar la información", Toast.LENGTH_SHORT)
                .show()
            finish()
        }
    }

    /**
     * Creates the database and photo helpers, starts location updates and seeds the starting
     * position. It also loads the order form, which save and the image handling read later.
     */
    private fun initializeBaseInformation() {
        appDatabaseManager = AppDatabaseManager(this)

        cameraPhoto = FotoDeCamara(this)
        galleryPhoto = GalleryPhoto(this)

        fusedLocationProviderClient =
            LocationServices.getFusedLocationProviderClient(this)

        // An interval and fastest interval of 0 with high accuracy ask for fixes as often as the
        // provider delivers them.
        val locationRequest = LocationRequest()
        locationRequest.interval = 0L
        locationRequest.fastestInterval = 0L
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY

        posicionesCallback = PosicionesCallback()

        // Updates start only if fine location is already granted; no permission request is made
        // here. Without it, positions come only from the stored row or the fallback.
        val permissionGps = ActivityCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

        if (permissionGps) {
            fusedLocationProviderClient.requestLocationUpdates(locationRequest, posicionesCallback, null)

            // This listener runs after the method returns. A non-null last location therefore
            // replaces the value set further down.
            fusedLocationProviderClient.lastLocation.addOnSuccessListener { location ->
                if (location != null) {
                    actualLocationLatLng = LatLng(location.latitude, location.longitude)
                    actualLocation = location
                }
            }
        }

        progressDialog = ProgressDialog(this)
        progressDialog.setMessage("Cargando información, espere un momento por favor...")
        progressDialog.setCancelable(false)

        // Reads the single newest stored position, ordered by hora descending, to centre the map
        // before any live fix arrives.
        val sqlQuery =
            "SELECT * FROM " + DatabaseInstancesHelper.TABLE_POSICIONES + " ORDER BY hora DESC LIMIT 1"
        val cursor: Cursor = appDatabaseManager.realizarQuery(sqlQuery, null)
        var posiciona: LatLng? = null

        if (cursor.moveToFirst()) {
            posiciona = LatLng(
                cursor.getDouble(cursor.getColumnIndex("latitud")),
                cursor.getDouble(cursor.getColumnIndex("longitud"))
            )
        }

        // An empty table leaves posiciona null, so the fixed fallback coordinate is used.
        actualLocationLatLng = posiciona ?: LatLng(8.7516464, -75.8648473)

        // Wraps the start position in a Location so that actualLocation is non-null even before
        // any fix. This is the value the capture button copies if no update has arrived.
        val location = Location("gps")
        location.latitude = actualLocationLatLng.latitude
        location.longitude = actualLocationLatLng.longitude

        actualLocation = location

        // The order and user come from the stored session. If no form matches, this is null and
        // the save path's !! on its fields will throw.
        formVerOrdenMovil =
            appDatabaseManager.getVerOrdenMovil(
                ManagerOrden.getOrden(this),
                ManagerLogin.getUsuarioLogueado(this)
            )

        items = mutableListOf()
    }

    /**
     * Binds every view, sets up the list and requests the map asynchronously. It finishes in the
     * select step, which triggers a load.
     */
    private fun instanceObjects() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.title = "Diligenciar TO154"
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        nestedScrollView = findViewById(R.id.nestedScrollView_main)
        supportMapFragment =
            supportFragmentManager.findFragmentById(R.id.supportMapFragment_select) as SupportMapFragment

        imageViewZoomIn = findViewById(R.id.imageView_zoomIn)
        imageViewZoomOut = findViewById(R.id.imageView_zoomOut)

        textViewDistance = findViewById(R.id.textView_distance)

        chipSelect = findViewById(R.id.chip_select)
        chipInfo = findViewById(R.id.chip_info)

        // Stored as a resource id, not a color, because manageSteps passes it to
        // setChipBackgroundColorResource.
        chipDefaultColor = R.color.colorBackgroundChipDefault
        // Captured before any manageSteps call restyles the chip, so it keeps the theme's original
        // text color.
        chipDefaultTextColor = chipSelect.currentTextColor

        linearLayoutSelect = findViewById(R.id.linearLayout_select)
        cardViewIndicaciones = findViewById(R.id.cardView_indicaciones)
        linearLayoutIndicaciones = findViewById(R.id.linearLayout_indicaciones)

        textViewCount = findViewById(R.id.textView_count)
        recyclerView = findViewById(R.id.recyclerView)
        recyclerLayout = LinearLayoutManager(this)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = recyclerLayout

        buttonBlank = findViewById(R.id.materialButton_blank)
        buttonContinue = findViewById(R.id.materialButton_continue)

        linearLayoutInfo = findViewById(R.id.linearLayout_info)

        cardViewInfo = findViewById(R.id.cardView_info)
        cardViewNull = findViewById(R.id.cardView_null)

        textViewDireccion = findViewById(R.id.textView_direccion)
        textViewCt = findViewById(R.id.textView_ct)
        textViewMt = findViewById(R.id.textView_mt)

        edtDireccion = findViewById(R.id.textInputEditText_direccion)
        edtCt = findViewById(R.id.textInputEditText_ct)
        edtMt = findViewById(R.id.textInputEditText_mt)

        textViewLocation = findViewById(R.id.textView_location)
        buttonGetLocation = findViewById(R.id.materialButton_capture)

        imageViewPhoto = findViewById(R.id.imageView_trafo)
        buttonAddPhoto = findViewById(R.id.button_trafo)

        buttonSelectAnother = findViewById(R.id.materialButton_another)
        buttonSave = findViewById(R.id.materialButton_save)

        materialCardViewLoading = findViewById(R.id.materialCardView_loading)
        textViewLoadingCount = findViewById(R.id.textView_loadingCount)

        // The map arrives later through MapReadyCallback, which receives this activity.
        supportMapFragment.getMapAsync(MapReadyCallback(this))

        // Must come after every findViewById above, since it writes to the layouts, chips and edit
        // fields and then calls loadInformation.
        manageSteps(STEP_SELECT)
    }

    private fun instanceListeners() {
        imageViewZoomIn.setOnClickListener {
            manageZoom(ZOOM_IN)
        }

        imageViewZoomOut.setOnClickListener {
            manageZoom(ZOOM_OUT)
        }

        textViewDistance.setOnClickListener {
            getAlertDialogDistance().show()
        }

        // Enters the info step with nothing selected. manageSteps then takes its else branch and
        // shows the null card with the saved global values.
        buttonBlank.setOnClickListener {
            manageSteps(STEP_INFO)
        }

        // All three selection fields are set together by onClickItem or onClickValidarItem. Any of
        // them being null blocks the step.
        buttonContinue.setOnClickListener {
            if (selectedItemTransfo != null && selectedMarker != null && selectedMarkerOptions != null) {
                manageSteps(STEP_INFO)
            } else {
                Toast.makeText(this, "Debe seleccionar un transformador", Toast.LENGTH_SHORT).show()
            }
        }

        linearLayoutIndicaciones.setOnClickListener {
            // Example: actual 10.0,-75.0 and marker 10.1,-75.1 give "geo:10.0,-75.0?q=10.1,-75.1".
            // The string is built even when no marker exists, but the intent only launches when
            // one does.
            val uri = "geo:${actualLocation?.latitude},${actualLocation?.longitude}?q=${selectedMarker?.position?.latitude},${selectedMarker?.position?.longitude}"
            val gmmIntentUri = Uri.parse(uri)
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)

            if (selectedMarker != null) {
                startActivity(mapIntent)
            }
        }

        buttonSelectAnother.setOnClickListener {
            manageSteps(STEP_SELECT)
        }

        buttonGetLocation.setOnClickListener {
            // Freezes the position at this moment; later location callbacks change actualLocation
            // but not takedLocation.
            takedLocation = actualLocation

            textViewLocation.text =
                "Lat: ${takedLocation?.latitude} - Long: ${takedLocation?.longitude}"
            textViewLocation.setTextColor(ContextCompat.getColor(this, R.color.verde))
        }

        buttonAddPhoto.setOnClickListener {
            launchTakeImage()
        }

        buttonSave.setOnClickListener {
            // validate guarantees non-empty fields, a captured location and a stored photo before
            // anything is written.
            if (validate()) {
                val principalGpsTrafo =
                    appDatabaseManager.principalGpsTrafo()
                // Si ya existe en la info local que extrajimos de la BD
                val queryData = principalGpsTrafo.getByOrden(formVerOrdenMovil?.norden, formVerOrdenMovil?.numLote, 1)
                if (queryData != null) {
                    // Coordinates are stored as strings, for example 10.5 becomes "10.5".
                    // takedLocation is non-null here because validate checked it.
                    queryData.latitud = "${takedLocation?.latitude}"
                    queryData.longitud = "${takedLocation?.longitude}"
                    // The !! cannot fail after validate, which already dereferenced and checked
                    // these texts as non-empty.
                    queryData.ct = edtCt.text?.toString()!!
                    queryData.mt = edtMt.text?.toString()!!
                    queryData.direccion = edtDireccion.text?.toString()!!

                    appDatabaseManager.principalGpsTrafo().update(queryData)

                    Toast.makeText(this, "Se actualizó la posición", Toast.LENGTH_SHORT).show()
                    finish()
                } else {
                    // A new row with id 0. It needs formVerOrdenMovil and its numLote, norden, nic
                    // and tipoOs to be non-null, or the !! throws before insert.
                    val posicionMedidorOrden = PrincipalGpsTrafo(
                        0,
                        formVerOrdenMovil?.numLote!!,
                        formVerOrdenMovil?.norden!!,
                        formVerOrdenMovil?.nic!!,
                        formVerOrdenMovil?.tipoOs!!,
                        1,
                        "${takedLocation?.latitude}",
                        "${takedLocation?.longitude}",
                        edtDireccion.text?.toString()!!,
                        edtCt.text?.toString()!!,
                        edtMt.text?.toString()!!)

                    appDatabaseManager.principalGpsTrafo().insert(posicionMedidorOrden)

                    Toast.makeText(this, "Datos del transformador almacenada", Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        }
    }

    /**
     * Shows the loading card, empties items and hands the radius string to LoadInformationTask
     * through Anko's doAsync, which runs it off the main thread. Example: distance 300 gives
     * "300m". If GPS is off, only the dialog appears and the card stays visible.
     */
    fun loadInformation() {
        materialCardViewLoading.visibility = View.VISIBLE

        Toast.makeText(this, "Cargando transformadores cercanos", Toast.LENGTH_SHORT).show()

        items = mutableListOf()

        val distanceString =  "$distance" + "m"

        if (validateGps())
            doAsync(task = LoadInformationTask(this@DiligenciarTransfoActivity, distanceString))
    }

    /**
     * Each tap changes the level by 0.4, for example 16 to 16.4 to 16.8; zoomLevel itself has no
     * bound. The camera always recentres on the user's position, not on a selected marker.
     */
    private fun manageZoom(zoom: Int) {
        when (zoom) {
            ZOOM_IN -> {
                zoomLevel += 0.4f
            }

            ZOOM_OUT -> {
                zoomLevel -= 0.4f
            }
        }

        googleMap?.animateCamera(
            CameraUpdateFactory.newLatLngZoom(actualLocationLatLng, zoomLevel)
        )
    }

    /**
     * Swaps which step's layout, distance label and highlighted chip are visible. STEP_SELECT
     * wipes the selection, captured location and edit fields, then reloads. STEP_INFO redraws the
     * map and fills the form.
     */
    private fun manageSteps(step: Int) {
        when (step) {
            STEP_SELECT -> {
                linearLayoutSelect.visibility = View.VISIBLE
                textViewDistance.visibility = View.VISIBLE

                chipSelect.setChipBackgroundColorResource(R.color.colorSipremBlue)
                chipSelect.setTextColor(ContextCompat.getColor(this, android.R.color.white))

                linearLayoutInfo.visibility = View.GONE
                cardViewIndicaciones.visibility = View.GONE

                chipInfo.setChipBackgroundColorResource(chipDefaultColor)
                chipInfo.setTextColor(chipDefaultTextColor)

                // Clearing all three keeps the Continue check consistent. The stored photo and the
                // global CT/MT/address values are not reset here.
                selectedItemTransfo = null
                selectedMarker = null
                selectedMarkerOptions = null

                takedLocation = null

                edtDireccion.setText("")
                edtCt.setText("")
                edtMt.setText("")

                loadInformation()
            }

            STEP_INFO -> {
                linearLayoutSelect.visibility = View.GONE
                textViewDistance.visibility = View.GONE

                chipSelect.setChipBackgroundColorResource(chipDefaultColor)
                chipSelect.setTextColor(chipDefaultTextColor)

                linearLayoutInfo.visibility = View.VISIBLE
                cardViewIndicaciones.visibility = View.VISIBLE

                chipInfo.setChipBackgroundColorResource(R.color.colorSipremBlue)
                chipInfo.setTextColor(ContextCompat.getColor(this, android.R.color.white))

                // fling(0) stops any running fling so that smoothScrollTo can bring the map to the
                // top.
                nestedScrollView.fling(0)
                nestedScrollView.smoothScrollTo(0, 0)

                // Filled branch: the map is cleared and redrawn with only the search circle and
                // the chosen marker. The form starts from the item's address, CT and MT, and the
                // read-only card shows the same values.
                if (selectedItemTransfo != null && selectedMarker != null && selectedMarkerOptions != null) {
                    zoomLevel = 16.6f

                    selectedMarker?.showInfoWindow()

                    googleMap?.apply {
                        clear()

                        // The circle is centred on the user, not the transformer, with radius
                        // equal to distance in meters, so it shows the search area used by the
                        // last load.
                        addCircle(
                            CircleOptions()
                                .center(actualLocationLatLng)
                                .radius(distance.toDouble())
                                .strokeColor(
                                    ContextCompat.getColor(
                                        this@DiligenciarTransfoActivity,
                                        R.color.colorSipremBlue
                                    )
                                )
                        )

                        addMarker(selectedMarkerOptions)

                        moveCamera(
                            CameraUpdateFactory.newLatLngZoom(
                                actualLocationLatLng,
                                zoomLevel
                            )
                        )
                    }

                    selectedItemTransfo?.let {
                        cardViewInfo.visibility = View.VISIBLE
                        cardViewNull.visibility = View.GONE

                        textViewDireccion.text = it.direccion
                        textViewCt.text = it.ct
                        textViewMt.text = it.mt

                        edtDireccion.setText(it.direccion)
                        edtCt.setText(it.ct)
                        edtMt.setText(it.mt)
                    }
                } else {
                    // Empty branch: used after the blank button or a mismatch confirmation. It
                    // draws markerGlobal if one was kept and prefills from the global values,
                    // which are empty strings if no mismatch ever happened.
                    zoomLevel = 16.6f

                    googleMap?.apply {
                        clear()

                        addCircle(
                            CircleOptions()
                                .center(actualLocationLatLng)
                                .radius(distance.toDouble())
                                .strokeColor(
                                    ContextCompat.getColor(
                                        this@DiligenciarTransfoActivity,
                                        R.color.colorSipremBlue
                                    )
                                )
                        )

                        markerGlobal?.let {
                            addMarker(it)
                        }

                        moveCamera(
                            CameraUpdateFactory.newLatLngZoom(
                                actualLocationLatLng,
                                zoomLevel
                            )
                        )
                    }

                    edtDireccion.setText(direccionGlobal)
                    edtCt.setText(ctGlobal)
                    edtMt.setText(mtGlobal)

                    cardViewInfo.visibility = View.GONE
                    cardViewNull.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Only checks while the select layout is hidden, that is during the info step. Checks run in
     * order: address, CT, MT, captured location, then a stored TRAFO image row for this order. It
     * stops at the first failure, marking or focusing that input.
     */
    private fun validate(): Boolean {
        if (linearLayoutSelect.visibility == View.GONE) {
            if (edtDireccion.text!!.isEmpty()) {
                edtDireccion.error = "Debe ingresar la dirección"
                edtDireccion.requestFocus()
                return false
            }
            if (edtCt.text!!.isEmpty()) {
                edtCt.error = "Debe ingresar el CT"
                edtCt.requestFocus()
                return false
            }
            if (edtMt.text!!.isEmpty()) {
                edtMt.error = "Debe ingresar el MT"
                edtMt.requestFocus()
                return false
            }
            if (takedLocation == null) {
                Toast.makeText(this, "Debe capturar la localización del transformador", Toast.LENGTH_SHORT)
                    .show()
                buttonGetLocation.requestFocus()
                return false
            }
            // The photo counts only once onActivityResult has inserted an Imagen row with this
            // order number and paso TRAFO.
            if (appDatabaseManager.getImagenes(
                    "num_orden = ? AND paso = ?",
                    arrayOf(formVerOrdenMovil?.norden, IMG_TRAFO)
                ).isEmpty()
            ) {
                Toast.makeText(this, "Debe adjuntar la imagen del transformador", Toast.LENGTH_SHORT)
                    .show()
                buttonAddPhoto.requestFocus()
                return false
            }
        }

        return true
    }

    /**
     * Checks only the GPS provider, not network location. When it is off, it shows a dialog whose
     * button opens the system location settings, and returns false.
     */
    private fun validateGps(): Boolean {
        val manager = applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

            // onCreate calls this before the dialog is created
            if (::progressDialog.isInitialized && progressDialog.isShowing)
                progressDialog.dismiss()

            val alertDialogBuilder = AlertDialog.Builder(this)

            alertDialogBuilder.setTitle("Posición no disponible")
                .setMessage("Active el GPS para continuar")
                .setPositiveButton("Aceptar") { _: DialogInterface, _: Int ->
                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    startActivity(intent)
                }

            alertDialogBuilder.create().show()
            return false
        }

        return true
    }

    /**
     * Lets the user pick camera or gallery; the result comes back in onActivityResult under
     * INTENT_CAMERA or INTENT_GALLERY.
     */
    private fun launchTakeImage() {

        val alertDialogBuilder = AlertDialog.Builder(this)
            .setMessage("Elija de donde tomar la imagen")
            .setPositiveButton("CAMARA") { _: DialogInterface, _: Int ->
                try {
                    // takePhotoIntent can throw IOException. It is caught so that the failure goes
                    // to Crashlytics, Timber, a toast and the local exception table with the
                    // current date (yyyy-MM-dd) and time (HH:mm).
                    startActivityForResult(cameraPhoto.takePhotoIntent(), INTENT_CAMERA)
                } catch (e: IOException) {
                    FirebaseCrashlytics.getInstance().log(e.toString())
                    Timber.e("Error al tomar la foto ${e.javaClass} ${e.message}")

                    Toast.makeText(this@DiligenciarTransfoActivity, "No se pudo iniciar la camara.", Toast.LENGTH_SHORT)
                        .show()

                    appDatabaseManager.insertarExcepcion(
                        "",
                        "",
                        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date()),
                        SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date()),
                        e.javaClass.toString(),
                        e.message,
                        "Intentó tomar foto en el flujo inicial",
                        "Linea 1019"
                    )
                }
            }
            .setNegativeButton("GALERIA") { _: DialogInterface, _: Int ->
                startActivityForResult(galleryPhoto.openGalleryIntent(),
                    INTENT_GALLERY
                )
            }

        alertDialogBuilder.create().show()
    }

    /**
     * Maps the tapped index to a radius in steps of 100 meters, for example index 2 ("400m") gives
     * 400, then reloads. The local array shadows the items field, which this method does not
     * touch.
     */
    private fun getAlertDialogDistance(): AlertDialog {
        val items = arrayOf("200m", "300m", "400m", "500m", "600m")
        return AlertDialog.Builder(this)
            .setTitle("Seleccione el radio de búsqueda")
            .setItems(items) { _: DialogInterface, i: Int ->
                when (i) {
                    0 -> distance = 200
                    1 -> distance = 300
                    2 -> distance = 400
                    3 -> distance = 500
                    4 -> distance = 600
                }

                loadInformation()
            }
            .create()
    }

    /**
     * The isInitialized checks cover the case where GPS was off in onCreate and setup never ran.
     * An uninitialized supportMapFragment throws UninitializedPropertyAccessException, which the
     * catch absorbs.
     */
    override fun onDestroy() {
        super.onDestroy()

        if (::fusedLocationProviderClient.isInitialized && ::posicionesCallback.isInitialized)
            fusedLocationProviderClient.removeLocationUpdates(posicionesCallback)

        try {
            supportMapFragment.onDestroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Acts only on RESULT_OK. It picks a source path, copies the file to a fixed per-order name,
     * replaces any earlier TRAFO image rows for the order and shows the copy. A cancelled picker
     * changes nothing.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            var path: String? = null

            buttonAddPhoto.text = ""

            when (requestCode) {
                // cameraPhoto.photoPath is read inside a NullPointerException catch; on failure
                // path stays null and nothing is copied or stored.
                INTENT_CAMERA -> {
                    try {
                        path = cameraPhoto.photoPath
                        buttonAddPhoto.setText(R.string.cambiar)
                    } catch (e: NullPointerException) {
                        Toast.makeText(this, "Error al cargar la foto, intente de nuevo.", Toast.LENGTH_SHORT).show()
                        buttonAddPhoto.setText(R.string.cambiar)
                    }
                }

                INTENT_GALLERY -> {
                    // A gallery image whose size reports as 0 KB is rejected, and the method
                    // returns before any copy.
                    galleryPhoto.setPhotoUri(data!!.data)

                    if (ManipuladorImagen.pesoKBytesFile(galleryPhoto.path) != 0L) {
                        path = galleryPhoto.path
                        buttonAddPhoto.setText(R.string.cambiar)
                    } else {
                        Toast.makeText(this, "La imagen que eligió no es valida.", Toast.LENGTH_SHORT)
                            .show()
                        buttonAddPhoto.setText(R.string.cambiar)
                        return
                    }
                }
            }

            if (path != null) {
                try {
                    Constantes.crearRutaCarpetaImg()

                    // Example: norden 12345 gives "o-12345_VS_TRAFO". Each new photo for the same
                    // order overwrites the same destination file.
                    val fileName = "o-${formVerOrdenMovil?.norden}" + "_VS_TRAFO"

                    val destinationFile: File = Constantes.getRutaDestinoImg(fileName)

                    FileUtils.copyFile(File(path), destinationFile)
                    path = destinationFile.absolutePath

                    val otherId = "${formVerOrdenMovil?.norden} TRAFO"
                    val dateTaked = FechaUtils.extraerFechaTomadaImagen(path)
                    val imagenTrafo = Imagen(appDatabaseManager, otherId, "TRAFO", path, "", "no_enviada", dateTaked, "", formVerOrdenMovil?.norden)

                    // Deleting every existing row before the insert leaves only the new photo's
                    // row for this order and step.
                    val lstImg = appDatabaseManager.getImagenes("num_orden = ? AND paso = ?", arrayOf(formVerOrdenMovil?.norden, IMG_TRAFO))

                    if (lstImg.isNotEmpty()) {
                        for (i in lstImg.indices)
                            lstImg[i].delete()
                    }

                    imagenTrafo.insert()

                    // Caching is turned off because the destination path is reused for every photo
                    // of the order, so a cached copy could show the previous image.
                    Glide
                        .with(applicationContext)
                        .load(path)
                        .diskCacheStrategy(DiskCacheStrategy.NONE) //no almacenar en cache el archivo
                        .skipMemoryCache(true) //no almacenar en memoria
                        .into(imageViewPhoto)
                } catch (e: IOException) {
                    e.printStackTrace()
                    Timber.e("carga imagen error")

                    Toast.makeText(
                        this,
                        "No se pudo guardar la imagen, revise su almacenamiento y reintente.",
                        Toast.LENGTH_SHORT
                    )
                        .show()

                    path = null

                    Glide
                        .with(applicationContext)
                        .load("")
                        .placeholder(R.drawable.img_add_image)
                        .diskCacheStrategy(DiskCacheStrategy.NONE) //no almacenar en cache el archivo
                        .skipMemoryCache(true) //no almacenar en memoria
                        .into(imageViewPhoto)

                    appDatabaseManager.insertarExcepcion(
                        "",
                        "",
                        SimpleDateFormat(
                            "yyyy-MM-dd",
                            Locale.getDefault()
                        ).format(Date()),
                        SimpleDateFormat(
                            "HH:mm",
                            Locale.getDefault()
                        ).format(Date()),
                        e.javaClass.toString(),
                        e.message,
                        "No se pudo copiar la imagen a la carpeta sipremImagnes",
                        "Ruta original " + path
                    )
                }
            }
        }
    }

    /**
     * Acts only in the select step. It highlights the tapped item's marker, pans the map to it and
     * stores it as the selection. It then scrolls to the top so that the map is visible.
     * selectedItemTransfo is set even if no triple matches.
     */
    override fun onClickItem(itemTransfo: ItemTransfo, position: Int) {
        if (linearLayoutSelect.visibility == View.VISIBLE) {
            selectedItemTransfo = itemTransfo

            items.onEach {
                if (it.first == itemTransfo) {
                    it.third?.showInfoWindow()

                    googleMap?.animateCamera(CameraUpdateFactory.newLatLng(it.third?.position))

                    selectedMarkerOptions = it.second
                    selectedMarker = it.third
                }
            }

            nestedScrollView.isSmoothScrollingEnabled = true
            nestedScrollView.fling(0)
            nestedScrollView.smoothScrollTo(0, 0)
        }
    }

    /**
     * Compares the CT and MT typed in the row with the item's values using exact, case-sensitive
     * string equality. A match selects the item and opens the info step. A mismatch asks whether
     * to register a new transformer instead.
     */
    override fun onClickValidarItem(itemTransfo: ItemTransfo, position: Int, ct: String, mt: String) {
        fun manageItemSelected() {
            items.onEach {
                if (it.first == itemTransfo) {
                    it.third?.showInfoWindow()

                    googleMap?.animateCamera(CameraUpdateFactory.newLatLng(it.third?.position))

                    selectedMarkerOptions = it.second
                    selectedMarker = it.third
                }
            }

            manageSteps(STEP_INFO)
        }

        if (ct == itemTransfo.ct && mt == itemTransfo.mt) {
            manageItemSelected()
        } else {
            AlertDialog.Builder(this)
                .setIcon(R.drawable.ic_baseline_warning_24_red)
                .setTitle("Advertencia")
                .setMessage("El CT ($ct) y MT ($mt) no corresponden a este transformador. ¿Desea registrar uno nuevo?")
                .setPositiveButton("Si") { _: DialogInterface, _: Int ->
                    selectedItemTransfo = null

                    ctGlobal = ct
                    mtGlobal = mt
                    direccionGlobal = itemTransfo.direccion
                    // markerGlobal receives whatever selectedMarkerOptions holds now, set by an
                    // earlier click. This branch does not look up the options for itemTransfo.
                    markerGlobal = selectedMarkerOptions

                    manageSteps(STEP_INFO)
                }
                .setNegativeButton("No") { _: DialogInterface, _: Int ->  }
                .create()
                .show()
        }
    }

    /**
     * The toolbar's up arrow behaves like the back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Keeps the shared position current for the capture button, map centring and the directions
     * link. It does not move the map itself.
     */
    private inner class PosicionesCallback : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            super.onLocationResult(locationResult)

            // A batch may hold several fixes; the loop leaves the last one in the list as the
            // current position.
            for (location in locationResult.locations) {
                val latitud: Double = location.latitude
                val longitud: Double = location.longitude
                actualLocationLatLng = LatLng(latitud, longitud)
                actualLocation = location
            }
        }

        override fun onLocationAvailability(locationAvailability: LocationAvailability) {
            super.onLocationAvailability(locationAvailability)
        }
    }
}
