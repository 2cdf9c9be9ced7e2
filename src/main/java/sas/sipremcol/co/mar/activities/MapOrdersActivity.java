/*
 * Shows every stored order position on a map and lets the user open one order from it. The
 * positions are read from the database once in onCreate, but nothing is drawn until the map
 * arrives asynchronously in onMapReady, which then calls refreshPosiciones to add one marker per
 * position with an icon chosen by the order's ESTADO2 state. Tapping a marker looks the order up
 * again by the marker title and fills a details panel, which slides up; tapping the map slides it
 * back down, and the shared layoutFueAnimado flag keeps the two moves in turn. Tapping the panel
 * passes the shown order number to ManagerOrden and opens VerOrdenMovilActivity, while the MapView
 * receives the activity's lifecycle calls.
 */
package sas.sipremcol.co.mar.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.modelsOLD.data.PosOrden;
import sas.sipremcol.co.mar.modelsOLD.open.OpenOrdenes;
import sas.sipremcol.co.mar.utils.ManagerOrden;

public class MapOrdersActivity extends AppCompatActivity implements
        OnMapReadyCallback, GoogleMap.OnMapClickListener, View.OnClickListener,
        GoogleMap.OnMarkerClickListener {

    private MapView mapView;
    /**
     * Stays null until onMapReady runs, so refreshPosiciones skips all drawing before then.
     */
    private GoogleMap mapa;

    // Infowindow del marker.
    private RelativeLayout layoutFragment;
    private LinearLayout layoutDetalles;
    private TextView txtOrden, txtNic, txtTipo, txtDireccion;
    private View lineaVertical;
    /**
     * True while the details panel is raised; each animation method flips it, so a repeated marker
     * tap does not slide the panel up again and a map tap only lowers a raised panel.
     */
    private boolean layoutFueAnimado;

    // Posiciones de las Ordenes.
    private ArrayList<PosOrden> posiciones;

    // Database.
    private AppDatabaseManager dbManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_orders);
        dbManager = new AppDatabaseManager(this);
        layoutFueAnimado = false;
        // Read only here, so later calls to refreshPosiciones redraw this same list rather than
        // fresh data.
        posiciones = dbManager.getPosicionesOrden();
        instanceObjects(savedInstanceState);
    }


    private void instanceObjects(Bundle savedInstanceState) {
        // Toolbar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Layout Mapa.
        mapView = (MapView) findViewById(R.id.mapview_fragment_map);
        layoutFragment = (RelativeLayout) findViewById(R.id.layout_mapa_fragment);

        // Layout informacion de la orden.
        lineaVertical = findViewById(R.id.det_linea_vertical);
        layoutDetalles = (LinearLayout) findViewById(R.id.layout_detalles);
        txtOrden = (TextView) findViewById(R.id.txt_det_orden);
        txtNic = (TextView) findViewById(R.id.txt_det_nic);
        txtTipo = (TextView) findViewById(R.id.txt_det_tipo);
        txtDireccion = (TextView) findViewById(R.id.txt_det_direccion);

        // Toolbar.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle("Localización de las Ordenes");
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
            }
        }

        // Mapa.
        mapView.onCreate(savedInstanceState);
        // Returns at once; the map is handed over later through onMapReady, which is where markers
        // are first drawn.
        mapView.getMapAsync(this);

        // Eventos Detalles
        layoutDetalles.setOnClickListener(this);
    }


    public void refreshPosiciones() {
        // Needs both the list and the map; called before the map is ready, or with a null list, it
        // draws nothing.
        if (posiciones != null && mapa != null) {
            // Removes earlier markers so that a repeat call does not stack duplicates on top of
            // them.
            mapa.clear();
            // Each position gives one marker whose title is its order number, the key
            // onMarkerClick uses later; only index 0 moves the camera (zoom 14), so an empty list
            // draws nothing and leaves the camera where it was.
            for (int i = 0; i < posiciones.size(); i++) {
                // Posicion.
                PosOrden pos = posiciones.get(i);
                // The order is looked up for every position. A position with no matching order
                // keeps the desasignada icon.
                OpenOrdenes orden = dbManager.getDatosOrden(pos.getNumOrden());

                // Icono.
                int resIcono = R.drawable.ic_marker_desasignada;
                // Estados de las ordenes.
                switch (orden != null ? orden.getESTADO2() : "") {
                    // For example, ESTADO2 "1" gets the same icon as "0"; a state not listed here,
                    // such as "7", or a missing order (switched on "") keeps the desasignada
                    // default.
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
                mapa.addMarker(new MarkerOptions()
                        .position(
                                pos.getLatLng())
                        .title(pos.getNumOrden())
                        .icon(
                                BitmapDescriptorFactory.fromResource(resIcono)
                        ));
                // Ir a la primera ubicación.
                if (i == 0) mapa.moveCamera(CameraUpdateFactory.newLatLngZoom(pos.getLatLng(), 14));
            }
        }
    }


    /***  Datos de la orden en el infowindow.  ***/
    private void setDatosOrden(String numOrden) {
        // A marker title with no matching order shows a toast and leaves the panel's previous
        // contents and position as they were.
        OpenOrdenes orden = dbManager.getDatosOrden(numOrden);

        if (orden != null) {
            txtOrden.setText(orden.getNUM_OS());
            txtNic.setText(orden.getNIC());
            txtTipo.setText(orden.getTIP_OS());
            txtDireccion.setText(orden.getDIRECCION());

            // Black stays for any state outside "0" to "6"; the listed states map to the same
            // groups as the marker icons in refreshPosiciones.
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
        // translationY is set absolutely, not added to: going up uses minus the map container's
        // height and going down uses plus the panel's own height, so a 1200 px container and a 300
        // px panel give -1200 and +300.
        layoutDetalles.animate().translationY(layoutFragment.getHeight() * -1).start();
        layoutFueAnimado = true;
    }

    private void animarHaciaBajoInfoWindow() {
        layoutDetalles.animate().translationY(layoutDetalles.getHeight()).start();
        layoutFueAnimado = false;
    }


    /***  Mapa.  ***/
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored before the listeners and refreshPosiciones run, since refreshPosiciones returns
        // early while this field is null.
        mapa = googleMap; // Importante una vez el mapa es listo.
        googleMap.setOnMapClickListener(this);
        mapa.setOnMarkerClickListener(this); // Evento cuando se da click en el path de la orden.
        // Configuracion.
        mapa.getUiSettings().setMapToolbarEnabled(false); // Desabilitando el Toolbar Nativo del mapa.
        // First drawing of the markers, now that both the map and the positions are present.
        refreshPosiciones();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        String numOrden = marker.getTitle();
        if (numOrden != null)
            setDatosOrden(numOrden);
        // Returning false keeps the map's default marker handling, centering the camera and
        // showing the title window, as well as the panel update.
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Animar el layout (detalles) hacia abajo.
        if (layoutFueAnimado)
            animarHaciaBajoInfoWindow();
    }

    /***  Eventos Views.  ***/
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_detalles) {
            Intent intent = new Intent(this, VerOrdenMovilActivity.class);
            try {
                // The order number is read back from the panel text that setDatosOrden last
                // filled; if setOrden throws, the trace is printed and the new screen is not
                // started.
                ManagerOrden.setOrden(this, txtOrden.getText().toString().trim());
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /***  Toolbar.  ***/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /***  Metodos del mapa.  ***/
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // MapView needs its host to forward these lifecycle calls, and the next three overrides do
        // the same for low memory, resume and pause.
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

}
