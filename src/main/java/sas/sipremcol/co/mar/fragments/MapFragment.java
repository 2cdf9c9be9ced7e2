/*
 * Shows stored order positions as map markers, each icon chosen by its order's ESTADO2, plus a
 * details panel for the tapped order. Positions are read once in onCreateView, while the map
 * arrives asynchronously in onMapReady, so markers are drawn only once both exist. A marker click
 * looks up the order by the marker title, fills the panel and slides it up. A map click slides the
 * panel back down, and tapping the panel stores the order through ManagerOrden before opening its
 * screen.
 */
package sas.sipremcol.co.mar.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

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
import sas.sipremcol.co.mar.activities.VerOrdenMovilActivity;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.modelsOLD.data.PosOrden;
import sas.sipremcol.co.mar.modelsOLD.open.OpenOrdenes;
import sas.sipremcol.co.mar.utils.ManagerOrden;

public class MapFragment extends Fragment implements
        OnMapReadyCallback,
        GoogleMap.OnMapClickListener,
        View.OnClickListener,
        GoogleMap.OnMarkerClickListener {

    private AppDatabaseManager dbManager;
    private RelativeLayout layoutFragment;
    private LinearLayout layoutDetalles;
    private View lineaVertical;
    private TextView txtOrden, txtNic, txtTipo, txtDireccion;
    /**
     * True while the details panel is slid up. It stops repeated marker clicks from animating
     * again and tells a map click that there is something to hide.
     */
    private boolean layoutFueAnimado;


    private GoogleMap mapa;
    private MapView mapView;
    private ArrayList<PosOrden> posiciones;

    public MapFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView needs its host's lifecycle forwarded to it; its onCreate and onDestroy are
        // forwarded in onCreateView and onDestroyView.
        mapView.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vista = inflater.inflate(R.layout.fragment_map, container, false);


        dbManager = new AppDatabaseManager(getContext());
        mapView = vista.findViewById(R.id.mapview_fragment_map);
        // onCreate must reach the MapView before getMapAsync, and the map comes back later through
        // onMapReady.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);

        layoutFueAnimado = false;
        layoutFragment = vista.findViewById(R.id.layout_mapa_fragment);
        lineaVertical = vista.findViewById(R.id.det_linea_vertical);
        layoutDetalles = vista.findViewById(R.id.layout_detalles);
        txtOrden = vista.findViewById(R.id.txt_det_orden);
        txtNic = vista.findViewById(R.id.txt_det_nic);
        txtTipo = vista.findViewById(R.id.txt_det_tipo);
        txtDireccion = vista.findViewById(R.id.txt_det_direccion);

        layoutDetalles.setOnClickListener(this);


        // Read once per view, and refreshPosiciones reuses this list. Positions saved later appear
        // only after the view is created again.
        posiciones = dbManager.getPosicionesOrden();


        return vista;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mapa = googleMap;
        mapa.setOnMapClickListener(this);
        mapa.setOnMarkerClickListener(this);
        // Hides the toolbar that Google Maps shows when a marker is selected.
        mapa.getUiSettings().setMapToolbarEnabled(false);
        refreshPosiciones();
    }

    public void refreshPosiciones(){
        // Does nothing until onMapReady has supplied the map. The positions are normally loaded
        // before that, in onCreateView.
        if (posiciones!=null && mapa!=null){

            // Clearing first keeps repeated refreshes from stacking duplicate markers.
            mapa.clear();
            for (int i = 0; i < posiciones.size(); i++) {
                PosOrden pos = posiciones.get(i);

                // Each marker needs its order's ESTADO2; an order missing from the database keeps
                // the unassigned icon.
                OpenOrdenes orden = dbManager.getDatosOrden(pos.getNumOrden());
                String estado = orden != null ? orden.getESTADO2() : "";

                int rutaIcono = R.drawable.ic_marker_desasignada;

                // Example: ESTADO2 "3" picks ic_marker_ejecutada, while "0" and "1" share
                // ic_marker_sin_ejecutar. "6" and any unlisted value keep ic_marker_desasignada.
                switch (estado) {
                    case "0":
                    case "1":
                        rutaIcono = R.drawable.ic_marker_sin_ejecutar;
                        break;

                    case "2":
                        rutaIcono = R.drawable.ic_marker_en_ejecucion;
                        break;

                    case "3":
                        rutaIcono = R.drawable.ic_marker_ejecutada;
                        break;

                    case "4":
                        rutaIcono = R.drawable.ic_marker_comprometida;
                        break;

                    case "5":
                        rutaIcono = R.drawable.ic_marker_enviada;
                        break;

                    case "6":
                        rutaIcono = R.drawable.ic_marker_desasignada;
                        break;
                }

                mapa.addMarker(new MarkerOptions()
                        .position(pos.getLatLng())
                        .title(pos.getNumOrden())
                        .icon(BitmapDescriptorFactory.fromResource(rutaIcono)));
                // The camera centers on the first position at zoom 14, and later markers do not
                // move it.
                if (i == 0){
                    mapa.moveCamera(CameraUpdateFactory.newLatLngZoom(pos.getLatLng(), 14));
                }
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        String numOrden = marker.getTitle();
        if (numOrden !=null){
            setDatosOrden(numOrden);
        }
        // Returning false keeps the map's default marker handling, which centers the camera on the
        // marker and opens its info window.
        return false;
    }

    /**
     * Fills the panel from the database. A missing order only shows a toast and leaves the panel
     * as it was.
     */
    private void setDatosOrden(String numOrden){

        OpenOrdenes orden = dbManager.getDatosOrden(numOrden);
        if (orden!=null){

            txtOrden.setText(orden.getNUM_OS());
            txtNic.setText(orden.getNIC());
            txtTipo.setText(orden.getTIP_OS());
            txtDireccion.setText(orden.getDIRECCION());
            int idColorLinea;


            String estado = orden.getESTADO2();

            // The string is mapped to a number first and then to the line color. An ESTADO2
            // outside "0" to "6" stays -1 and falls through to negro. Example: "4" gives 4 and
            // then fondo_item_comprometida.
            int estadoInt = -1;
            switch (estado) {
                case "0":
                    estadoInt = 0;
                    break;

                case "1":
                    estadoInt = 1;
                    break;

                case "2":
                    estadoInt = 2;
                    break;

                case "3":
                    estadoInt = 3;
                    break;

                case "4":
                    estadoInt = 4;
                    break;

                case "5":
                    estadoInt = 5;
                    break;

                case "6":
                    estadoInt = 6;
                    break;
            }


            switch (estadoInt){
                case 0:
                case 1:
                    idColorLinea = R.color.fondo_item_sin_ejecutar;
                    break;

                case 2:
                    idColorLinea = R.color.fondo_item_en_ejecucion;
                    break;

                case 3:
                    idColorLinea = R.color.fondo_item_ejecutada;
                    break;

                case 4:
                    idColorLinea = R.color.fondo_item_comprometida;
                    break;

                case 5:
                    idColorLinea = R.color.fondo_item_enviada;
                    break;

                case 6:
                    idColorLinea = R.color.fondo_item_desasignada;
                    break;

                default:
                    idColorLinea = R.color.negro;
                    break;
            }

            lineaVertical.setBackgroundResource(idColorLinea);
            // The panel slides up only on the first selection. While it is up, a new marker just
            // updates its text and color.
            if (!layoutFueAnimado) animarHaciaArribaInfowindow();

        } else {
            Toast.makeText(getContext(), "No se encontró orden", Toast.LENGTH_SHORT).show();
        }
    }

    private void animarHaciaArribaInfowindow(){
        // Moves the panel up by the whole fragment's height. The value is an absolute translation,
        // so repeating it would not move the panel further.
        layoutDetalles.animate().translationY((layoutFragment.getHeight())*-1).start();
        layoutFueAnimado = true;
    }
    private void animarHaciaBajoInfoWindow(){
        // Sets the translation to the panel's own height, measured from where the layout places
        // the panel.
        layoutDetalles.animate().translationY((layoutDetalles.getHeight())).start();
        layoutFueAnimado = false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (layoutFueAnimado)  animarHaciaBajoInfoWindow();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_detalles){
            Intent intent = new Intent(getContext(), VerOrdenMovilActivity.class);
            try {
                // The order number is taken from the panel text, trimmed, and stored before the
                // screen starts. If storing throws, the error is logged and the screen is not
                // opened.
                ManagerOrden.setOrden(getContext(), txtOrden.getText().toString().trim());
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the MapView along with the fragment's view, which owns it.
        mapView.onDestroy();
    }
}
