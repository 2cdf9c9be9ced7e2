/*
 * Shows the map position of a single order, passed in the launching Intent as a Serializable
 * PosOrden under ARG_POS_ORDEN. onCreate reads that position and loads the matching order from the
 * database once; onMapReady later places one marker for it with an icon chosen by its ESTADO2
 * state and zooms to it. Tapping the marker fills a details panel from that cached order and
 * slides it up, and tapping the map slides it down, with layoutFueAnimado tracking which way it
 * is. A button hands the coordinates to an external map app for directions, and tapping the panel
 * closes the screen.
 */
package sas.sipremcol.co.mar.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.modelsOLD.data.PosOrden;
import sas.sipremcol.co.mar.modelsOLD.open.OpenOrdenes;

/**
 * Muestra en el mapa la posición de una orden.
 */
public class MapsActivity extends FragmentActivity
        implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMapClickListener {


    // Argumentos.
    public static final String ARG_POS_ORDEN = "pos_orden";
    // Vistas.
    private RelativeLayout layoutActividad;
    private LinearLayout layoutDetalles;
    private ImageButton btnIrGoogleMaps;
    private TextView txtOrden, txtNic, txtTipo, txtDireccion;
    private View lineaVertical;
    // Mapa.
    private GoogleMap mMap;

    // Database.
    private AppDatabaseManager dbManager;

    /**
     * Both are set only in onCreate and read by onMapReady, setDatosOrden and clickIrGoogleMaps;
     * orden stays null when the database has no match for the number.
     */
    private PosOrden posOrden;
    private OpenOrdenes orden;

    private boolean layoutFueAnimado;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        // Database.
        dbManager = new AppDatabaseManager(this);

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later through onMapReady, so the marker is drawn only after the extras
        // below have been read.
        mapFragment.getMapAsync(this);
        layoutFueAnimado = false;

        // Vistas.
        layoutActividad = (RelativeLayout) findViewById(R.id.layout_mapa_actividad);
        lineaVertical = findViewById(R.id.det_linea_vertical);
        layoutDetalles = (LinearLayout) findViewById(R.id.layout_detalles);
        txtOrden = (TextView) findViewById(R.id.txt_det_orden);
        txtNic = (TextView) findViewById(R.id.txt_det_nic);
        txtTipo = (TextView) findViewById(R.id.txt_det_tipo);
        txtDireccion = (TextView) findViewById(R.id.txt_det_direccion);
        btnIrGoogleMaps = (ImageButton) findViewById(R.id.imgbtn_ir_googlemaps);
        // Logo GOOGLE MAPS.
        Glide.with(this).load("").placeholder(R.drawable.google_maps).into(btnIrGoogleMaps);

        // Posicion de la orden.
        Bundle bundle = getIntent().getExtras();
        // Without the extra the user gets a toast and the activity is finished instead of showing
        // a map.
        if (bundle != null && bundle.getSerializable(ARG_POS_ORDEN) != null) {
            posOrden = (PosOrden) bundle.getSerializable(ARG_POS_ORDEN);
            if (posOrden != null)
                orden = dbManager.getDatosOrden(posOrden.getNumOrden());
        } else {
            Toast.makeText(this, "Posición no específicada", Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setOnMarkerClickListener(this);
        mMap.setOnMapClickListener(this);
        // Configuracion.
        UiSettings uiSettings = mMap.getUiSettings();
        uiSettings.setMapToolbarEnabled(false); // Desabilitando el Toolbar Nativo del mapa.

        // The my-location layer is turned on only when both fine and coarse location are already
        // granted; no permission is asked for here, so otherwise it stays off.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED){
            mMap.setMyLocationEnabled(true);
        }

        // With no order found there is no marker and the camera is not moved.
        if (orden != null) {
            // Icono.
            int resIcono = R.drawable.ic_marker_desasignada;
            // Estados de las ordenes.
            switch (orden.getESTADO2()) {
                // For example, "0" and "1" share the sin-ejecutar icon, and any state not listed
                // keeps the desasignada default.
                case "0": // Sin ejecutar.
                case "1":
                    resIcono = R.drawable.ic_marker_sin_ejecutar;
                    break;
                case "2": // En ejecucion.
                    resIcono = R.drawable.ic_marker_en_ejecucion;
                    break;
                case "3": // Ejecutada.
                    resIcono = R.drawable.ic_marker_ejecutada;
                    break;
                case "4": // Comprometida.
                    resIcono = R.drawable.ic_marker_comprometida;
                    break;
                case "5": // Enviada.
                    resIcono = R.drawable.ic_marker_enviada;
                    break;
                case "6": // Desasignada.
                    resIcono = R.drawable.ic_marker_desasignada;
                    break;
            }

            // Path de informacion.
            mMap.addMarker(new MarkerOptions()
                    .position(posOrden.getLatLng())
                    .title(posOrden.getNumOrden())
                    .icon(BitmapDescriptorFactory.fromResource(resIcono)));
            // Zoom 16 shows a closer view than the order list map, which uses 14.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(posOrden.getLatLng(), 16));
        }
    }


    /***  Posicion de la orden.  ***/
    @Override
    public boolean onMarkerClick(Marker marker) {
        String numOrden = marker.getTitle();
        // The title is only checked for null; the panel is filled from the order cached in
        // onCreate, not from a fresh lookup by title.
        if (numOrden != null) setDatosOrden();
        return false;
    }


    /***  Datos de la orden en el infowindow.  ***/
    private void setDatosOrden() {
        if (orden != null) {
            txtOrden.setText(orden.getNUM_OS() );
            txtNic.setText(orden.getNIC());
            txtTipo.setText(orden.getTIP_OS());
            txtDireccion.setText(orden.getDIRECCION());

            // Black stays for any state outside "0" to "6".
            int colorLinea = R.color.negro;
            switch (orden.getESTADO2()) {
                case "1":
                case "0": // Sin ejecutar.
                    colorLinea = R.color.fondo_item_sin_ejecutar;
                    break;
                case "2": // En Ejecucion.
                    colorLinea = R.color.fondo_item_en_ejecucion;
                    break;
                case "3": // Ejecutada.
                    colorLinea = R.color.fondo_item_ejecutada;
                    break;
                case "4": // Comprometida.
                    colorLinea = R.color.fondo_item_comprometida;
                    break;
                case "5": // Enviada.
                    colorLinea = R.color.fondo_item_enviada;
                    break;
                case "6": // Desasignada.
                    colorLinea = R.color.fondo_item_desasignada;
                    break;
            }
            lineaVertical.setBackgroundResource(colorLinea);
            // Solo animo una vez el layout.
            if (!layoutFueAnimado) animarHaciaArribaInfowindow();
        } else Toast.makeText(this, "No se encontró orden", Toast.LENGTH_SHORT).show();
    }


    /***  Animacion del Layout.  ***/
    private void animarHaciaArribaInfowindow() {
        // Sets translationY absolutely: minus the activity layout's height going up and plus the
        // panel's own height going down.
        layoutDetalles.animate().translationY(layoutActividad.getHeight() * -1).start();
        layoutFueAnimado = true;
    }

    private void animarHaciaBajoInfoWindow() {
        layoutDetalles.animate().translationY(layoutDetalles.getHeight()).start();
        layoutFueAnimado = false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Animar el layout (detalles) hacia abajo.
        if (layoutFueAnimado)
            animarHaciaBajoInfoWindow();
    }


    /*** Ir a el aplicativo de google Maps para generar la ruta. ***/
    public void clickIrGoogleMaps(View btn) {
        if (posOrden != null) {
            // The destination is built from the position's latitude and longitude joined by a
            // comma, and ACTION_VIEW leaves it to the system to pick an app that can show the
            // route.
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://maps.google.com/maps?daddr="
                            + posOrden.getLatitud() + "," + posOrden.getLongitud()));
            startActivity(intent);
        }
    }


    /*** Cerrar la actividad***/
    public void clickLayoutDetalles(View layout) {
        // Closing returns the user to whichever screen opened this one.
        finish();
    }

}
