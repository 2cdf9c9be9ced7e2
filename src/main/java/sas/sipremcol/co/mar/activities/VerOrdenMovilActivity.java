/*
 * Shows one work order of the logged-in user and lets the technician move it forward. onCreate
 * loads the order and its map position from the local database. instanceObjects builds the views
 * and adapters, and establecerDatos fills the status card, the pending-image list and the
 * label/value list of order fields. The numeric estado of the order decides the button texts, the
 * visible cards, the status label, the map marker and what the main and report buttons open. Image
 * capture runs through dialogs that store imgTomar, imagenCambiar and posImgEditar in fields, and
 * onActivityResult reads those fields later, so they must be set before the camera, gallery or
 * signature screen returns. A local broadcast receiver, registered in onResume and removed in
 * onPause, refreshes the status and the pending images while the screen is visible.
 */
package sas.sipremcol.co.mar.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.kosalgeek.android.photoutil.GalleryPhoto;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.adapters.AlarmasAdapter;
import sas.sipremcol.co.mar.adapters.ImagenesAdapter;
import sas.sipremcol.co.mar.adapters.StringAdapter;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.modelsOLD.data.PosOrden;
import sas.sipremcol.co.mar.modelsOLD.forms.FormVerOrdenMovil;
import sas.sipremcol.co.mar.modelsOLD.images.Imagen;
import sas.sipremcol.co.mar.utils.Constantes;
import sas.sipremcol.co.mar.utils.FechaUtils;
import sas.sipremcol.co.mar.utils.FotoDeCamara;
import sas.sipremcol.co.mar.utils.ManagerLogin;
import sas.sipremcol.co.mar.utils.ManagerOrden;
import sas.sipremcol.co.mar.utils.ManipuladorImagen;

import timber.log.Timber;

public class VerOrdenMovilActivity extends AppCompatActivity implements OnMapReadyCallback, ImagenesAdapter.ImagenesListener, ImagenesAdapter.ImagenesLongClickListener, View.OnClickListener {

    /**
     * Request codes used to tell apart the permission request and the three result sources
     * (gallery, camera, signature) in onActivityResult; they only need to differ from each other.
     */
    private final static int COD_PERMISOS = 342;
    private final static int INTENT_GALERIA = 901;
    private final static int INTENT_CAMARA = 723;
    private final static int COD_FIRMAR = 425;
    /**
     * The concatenation is a compile-time constant equal to "IMG_REEMPLAZAR", so the plain literal
     * assigned in longClickImg still matches this case label in the switch of onActivityResult.
     */
    private final static String IMG_REEMPLAZAR = "IMG_REEM" +
            "PLAZAR";
    /**
     * Both actions are accepted by MiReceiver and trigger the same refreshEstadoAndImgs call.
     */
    private final static String ACTION_ACTUALIZAR_LISTA_IMAGENES =
            "com.example.contador.manipularimagen.services.extra.ACCION_ACTUALIZAR_LISTA_IMAGENES";
    private final static String ACTION_ACTUALIZAR_LISTA =
            "com.example.contador.manipularimagen.services.extra.ACTUALIZAR_LISTA";
    private Button buttonMain, buttonReport;
    private AppDatabaseManager databaseManager;
    /**
     * Replaced by renombrarBoton on every onResume, so the click handlers act on the state stored
     * in the database rather than the state at creation.
     */
    private FormVerOrdenMovil orden;
    /**
     * Holds the order's images whose estado is not "enviada_y_enviada"; signature and replacement
     * results update entries in it through update().
     */
    private ImagenesAdapter imgsAdapter;
    /**
     * A new instance is created on each onResume; the one from the previous resume was
     * unregistered in onPause.
     */
    private MiReceiver miReceiver;

    private GalleryPhoto galleryPhoto;
    private FotoDeCamara cameraPhoto;
    /**
     * Kind of image being captured, either "RI_S" for a support image or IMG_REEMPLAZAR for
     * replacing an existing one; onActivityResult switches on it to choose where the file goes.
     */
    private String imgTomar;
    /**
     * Existing image record to overwrite; set by tomarImg and cleared to null after a successful
     * update.
     */
    private Imagen imagenCambiar;

    private MapView mapView;
    /**
     * Null when the database has no position for the order; in that case the map card is hidden
     * and getMapAsync is never called.
     */
    private PosOrden pos;

    private RecyclerView recyclerImgsSoporte, recyclerVerOrdenMovil;
    private ImagenesAdapter imgSoporteAdapter;
    /**
     * Filled by estanLosPermisosConsedidos with each permission not granted and passed as an array
     * to requestPermissions.
     */
    private ArrayList<String> permisosFaltantes;
    private Button btnAddImgSoporte;
    private TextView txtNoHayImgsSoporte, txtEstadoImgs, txtAvisoImgs;

    private CardView cardEstadoImgs,cardImgIrregularidades;

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity lifecycle forwarded to it by hand, here, in onCreate and in
        // onDestroy.
        mapView.onResume();
        // Reloads the order so that, after returning from another screen, the button text matches
        // the stored state.
        renombrarBoton();

        miReceiver= new MiReceiver();
        IntentFilter intentFilter= new IntentFilter();
        intentFilter.addAction(ACTION_ACTUALIZAR_LISTA_IMAGENES);
        intentFilter.addAction(ACTION_ACTUALIZAR_LISTA);

        // A local broadcast only reaches receivers inside this app process.
        LocalBroadcastManager.getInstance(this).registerReceiver(miReceiver,intentFilter);

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Guards against unregistering when no receiver was ever created.
        if(miReceiver!=null)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(miReceiver);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ver_orden_movil);
        databaseManager = new AppDatabaseManager(this);
        // The order number comes from ManagerOrden and is looked up for the logged-in user; later
        // code dereferences orden without checks, so the record must exist.
        orden = databaseManager.getVerOrdenMovil(ManagerOrden.getOrden(this), ManagerLogin.getUsuarioLogueado(this));
        permisosFaltantes = new ArrayList<>();
        // The position is keyed by the order number and may be null.
        pos = databaseManager.getPosicion(orden.getNorden());
        Timber.e("%s", orden.getNorden());
        // instanceObjects must run before establecerDatos, because establecerDatos uses the
        // adapters, cards, buttons and recycler created there.
        instanceObjects(savedInstanceState);
        establecerDatos(orden);
        renombrarBoton();
    }

    /**
     * Finds the views, sets up the toolbar and fills the alarm, pending-image and support-image
     * lists; the pending list starts empty and is filled afterwards by establecerDatos.
     */
    private void instanceObjects(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar_app);
        buttonMain = findViewById(R.id.btn_modificar);
        buttonReport = findViewById(R.id.button_report);
        txtNoHayImgsSoporte = findViewById(R.id.txt_no_hay_imgs_soporte);
        TextView txtNoHayEtiquetas = findViewById(R.id.txt_no_hay_alarmas);
        txtEstadoImgs = findViewById(R.id.txt_estado_detalles_acta);
        txtAvisoImgs = findViewById(R.id.txt_aviso_imgs_acta);
        btnAddImgSoporte = findViewById(R.id.btn_add_img_soporte);
        CardView cardMapa = findViewById(R.id.card_mapa);
        cardEstadoImgs = findViewById(R.id.card_estado_imgs);
        cardImgIrregularidades = findViewById(R.id.card_imgs_irregularidad);
        ImageButton btnIrGoogleMaps = findViewById(R.id.imgbtn_ir_googlemaps);
        recyclerImgsSoporte = findViewById(R.id.recycler_imgs_soporte);
        RecyclerView recyclerEtiquetas = findViewById(R.id.recycler_alarmas);
        RecyclerView recyclerImgsPendientes = findViewById(R.id.recycler_imgs_pendientes_acta);
        recyclerVerOrdenMovil = findViewById(R.id.recyclerVerOrdenMovil);
        mapView = findViewById(R.id.mapview_orden);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle("Ver orden movil");
            }
        }

        // Created empty and filled below with the latest alarms for the order's NIC.
        AlarmasAdapter alarmasAdapter = new AlarmasAdapter(new ArrayList<>(), null);
        recyclerEtiquetas.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerEtiquetas.setAdapter(alarmasAdapter);

        imgsAdapter = new ImagenesAdapter(this, new ArrayList<>(), ImagenesAdapter.TIPO_HORIZONTAL);
        imgsAdapter.setListener(this);
        recyclerImgsPendientes.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerImgsPendientes.setAdapter(imgsAdapter);

        Glide.with(this).load("").placeholder(R.drawable.google_maps).into(btnIrGoogleMaps);
        // The map callback is requested only when a position exists; onMapReady also checks pos.
        if(pos!=null)
        mapView.getMapAsync(this);
        // Forwards the saved state to MapView, which requires its own onCreate call.
        mapView.onCreate(savedInstanceState);

        recyclerVerOrdenMovil.setNestedScrollingEnabled(false);
        recyclerVerOrdenMovil.setLayoutManager(new LinearLayoutManager(this));

        // The "no alarms" text stays visible only when the query returns nothing.
        alarmasAdapter.setAlarmas(databaseManager.getUltimasAlarmas(orden.getNic()));
        if (alarmasAdapter.getItemCount() > 0) {
            txtNoHayEtiquetas.setVisibility(View.GONE);
        }

        // With no stored position, the whole map card is hidden.
        cardMapa.setVisibility(pos == null ? View.GONE : View.VISIBLE);

        // Support images are rows of this order whose paso is "RI_S"; only this adapter gets the
        // long-click listener, so only support images can be retaken from a long press.
        ArrayList<Imagen> imagenesSoporte = databaseManager.getImagenes("num_orden = ? AND paso = ?", new String[]{orden.getNorden(), "RI_S"});
        imgSoporteAdapter = new ImagenesAdapter(this, imagenesSoporte, ImagenesAdapter.TIPO_HORIZONTAL);
        imgSoporteAdapter.setListener(this);
        imgSoporteAdapter.setLongClickListener(this);

        recyclerImgsSoporte.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerImgsSoporte.setAdapter(imgSoporteAdapter);

        // The empty-list notice is shown only when there are 0 support images.
        if (imgSoporteAdapter.getItemCount() > 0) {
            txtNoHayImgsSoporte.setVisibility(View.GONE);
        } else {
            txtNoHayImgsSoporte.setVisibility(View.VISIBLE);
        }

        btnAddImgSoporte.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes this screen instead of navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Este metodo es usado por el broadcast, cada vez que el estado de las imagenes
     * cambie es actualizado el adaptador
     */
    private void refreshEstadoAndImgs() {
        // State 1 hides the status card. Otherwise the pending list is reset only when its size
        // differs from what the adapter shows: with 3 shown and 2 pending it is reset, and the
        // "already sent" notice appears only when 0 are pending.
        if (orden.getEstado() != 1) {
            cardEstadoImgs.setVisibility(View.VISIBLE);
            ArrayList<Imagen> imagenesPendientes = databaseManager.getImagenes("num_orden = ? AND estado != ?",
                    new String[]{orden.getNorden(), "enviada_y_enviada"});
            int tam = imagenesPendientes.size();
            if (imgsAdapter.getItemCount() != tam) {
                if (imagenesPendientes.isEmpty()) {
                    txtAvisoImgs.setText("Las imagenes ya fueron enviadas");
                    txtAvisoImgs.setVisibility(View.VISIBLE);
                } else {
                    txtAvisoImgs.setVisibility(View.GONE);
                }
                imgsAdapter.setImagenes(imagenesPendientes);
            }

            // The checks run in sequence, but the states are distinct, so at most one overrides
            // the default. State 3 depends on the pending count: 2 pending gives "Falta enviar
            // imagenes", 0 gives "Lista para enviar". States such as 2 or 4 keep "En ejecución".
            String estado = "En ejecución";
            if (orden.getEstado() == 3) {
                estado = imgsAdapter.getItemCount() > 0 ? "Falta enviar imagenes" : "Lista para enviar";
            }
            if (orden.getEstado() == 5) {
                estado = "Orden enviada";
            }
            if (orden.getEstado() == 6) {
                estado = "Desasignada";
            }
            if (orden.getEstado() == 10 || orden.getEstado() == 11) {
                estado = "Reprogramada";
            }
            // The text is written only when it changes, so repeated broadcasts with the same state
            // leave the view alone.
            if (!estado.equals(txtEstadoImgs.getText().toString())) {
                txtEstadoImgs.setText(estado);
            }
        } else {
            cardEstadoImgs.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same status mapping as refreshEstadoAndImgs, but always resets the pending list and
     * also hides both action buttons for states 6, 10 and 11. The status is read from the orden
     * field, while the rows come from the parameter; onCreate passes the same object for both.
     */
    private void establecerDatos(FormVerOrdenMovil ordenMovil) {
        if (orden.getEstado() != 1) {
            cardEstadoImgs.setVisibility(View.VISIBLE);
            ArrayList<Imagen> imagenesPendientes = databaseManager.getImagenes("num_orden = ? AND estado != ?",
                    new String[]{orden.getNorden(), "enviada_y_enviada"});

            if (imagenesPendientes.isEmpty()) {
                txtAvisoImgs.setText("Las imagenes ya fueron enviadas");
                txtAvisoImgs.setVisibility(View.VISIBLE);
            } else {
                txtAvisoImgs.setVisibility(View.GONE);
            }
            imgsAdapter.setImagenes(imagenesPendientes);

            String estado = "En ejecución";
            if (orden.getEstado() == 3) {
                estado = imgsAdapter.getItemCount() > 0 ? "Falta enviar imagenes" : "Lista para enviar";
            }
            if (orden.getEstado() == 5) {
                estado = "Orden enviada";
            }
            if (orden.getEstado() == 6) {
                estado = "Desasignada";
                buttonMain.setVisibility(View.GONE);
                buttonReport.setVisibility(View.GONE);
            }
            if (orden.getEstado() == 10 || orden.getEstado() == 11) {
                estado = "Reprogramada";
                buttonMain.setVisibility(View.GONE);
                buttonReport.setVisibility(View.GONE);
            }
            txtEstadoImgs.setText(estado);
        } else {
            cardEstadoImgs.setVisibility(View.GONE);
        }

        // The two lists are parallel: label i is shown with value i by StringAdapter, so adding or
        // removing a row means changing both lists at the same index.
        ArrayList<String> textosDescriptivos = new ArrayList<>();
        ArrayList<String> textosContenidos = new ArrayList<>();

        textosDescriptivos.add("N° ORDEN");
        textosDescriptivos.add("ACTA");
        textosDescriptivos.add("TIPO OS");
        textosDescriptivos.add("DESCRIPCIÓN");
        textosDescriptivos.add("NIC");
        textosDescriptivos.add("CLIENTE");
        textosDescriptivos.add("MUNICIPIO");
        textosDescriptivos.add("DIRECCIÓN");
        textosDescriptivos.add("TARIFA");
        textosDescriptivos.add("TELEFONO");
        textosDescriptivos.add("DIR. REF");
        textosDescriptivos.add("CARGA CONTRATADA");
        textosDescriptivos.add("MEDIDOR");
        textosDescriptivos.add("MARCA");
        textosDescriptivos.add("ÚLTIMA LECTURA");
        textosDescriptivos.add("FECHA DE ÚLTIMA LECTURA");
        textosDescriptivos.add("DEUDA");
        textosDescriptivos.add("CANT FACT");
        textosDescriptivos.add("COMENTARIO");

        // Each null field becomes an empty string, so the value list always has 19 entries to
        // match the 19 labels.
        textosContenidos.add(ordenMovil.getNorden() != null ? ordenMovil.getNorden() : "");
        textosContenidos.add(ordenMovil.getActa() != null ? ordenMovil.getActa() : "");
        textosContenidos.add(ordenMovil.getTipoOs() != null ? ordenMovil.getTipoOs() : "");
        // The Java literal is the regex \\n, which matches a backslash followed by the letter n
        // stored as text, not a real newline; for example "Casa\nAzul" written with a literal
        // backslash becomes "CasaAzul".
        textosContenidos.add(ordenMovil.getDescripcion() != null ? ordenMovil.getDescripcion().replaceAll("\\\\n", "") : "");
        textosContenidos.add(ordenMovil.getNic() != null ? ordenMovil.getNic() : "");
        textosContenidos.add(ordenMovil.getCliente() != null ? ordenMovil.getCliente() : "");
        textosContenidos.add(ordenMovil.getMunicipio() != null ? ordenMovil.getMunicipio() : "");
        textosContenidos.add(ordenMovil.getDireccion() != null ? ordenMovil.getDireccion() : "");
        textosContenidos.add(ordenMovil.getTarifa() != null ? ordenMovil.getTarifa().replaceAll("\\\\n", "") : "");
        textosContenidos.add(ordenMovil.getTelefono() != null ? ordenMovil.getTelefono() : "");
        textosContenidos.add(ordenMovil.getDir_ref() != null ? ordenMovil.getDir_ref() : "");
        // parseInt drops leading zeros, so "0045" is shown as "45"; the value must be an integer
        // string, because a NumberFormatException is not caught here.
        textosContenidos.add(ordenMovil.getPOT() != null ? "" + Integer.parseInt(ordenMovil.getPOT()) : "");
        textosContenidos.add(ordenMovil.getMedidor() != null ? ordenMovil.getMedidor() : "");
        textosContenidos.add(ordenMovil.getMarca() != null ? ordenMovil.getMarca().replaceAll("\\\\n", "") : "");
        textosContenidos.add(ordenMovil.getLECT() != null ? "" + Integer.parseInt(ordenMovil.getLECT()) : "");
        // The null check is on the raw reading date, but the formatted form from the order is what
        // gets displayed.
        textosContenidos.add(ordenMovil.getF_LECT() != null ? ordenMovil.getFechaLecturaFormateada() : "");
        textosContenidos.add(ordenMovil.getDeuda() != null ?  String.valueOf(ordenMovil.getDeuda()) : "");
        textosContenidos.add(ordenMovil.getCant_fact() != null ? ordenMovil.getCant_fact() : "");
        textosContenidos.add(ordenMovil.getComentario() != null ? ordenMovil.getComentario() : "");

        StringAdapter ordenAdapter = new StringAdapter(textosDescriptivos, textosContenidos);
        recyclerVerOrdenMovil.setAdapter(ordenAdapter);

    }

    /**
     * Reloads orden from the database, so every later click sees the current state. The button
     * reads "Comprometer Orden" for 1, "Modificar acta" for 2, "Crear acta" for 4 and "Imprimir
     * acta" for 3 or 5. States 2 and 4 also show the irregularity-images card, states 3 and 5 hide
     * the report button, and any other state leaves the views as they were.
     */
    private void renombrarBoton() {
        orden = databaseManager.getVerOrdenMovil(ManagerOrden.getOrden(this), ManagerLogin.getUsuarioLogueado(this));
        int estado = orden.getEstado();
        String caActa= orden.getActa();

        Timber.tag("Estado, acta").v(estado+", "+caActa);

        if (estado == 1) {
            buttonMain.setText("Comprometer Orden");
        }
        if (estado == 2) {
            cardImgIrregularidades.setVisibility(View.VISIBLE);
            buttonMain.setText("Modificar acta");
        }
        if (estado == 4) {
            cardImgIrregularidades.setVisibility(View.VISIBLE);
            buttonMain.setText("Crear acta");
        }
        if(estado==5 || estado==3){
            buttonMain.setText("Imprimir acta");
            buttonReport.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false only when a LocationManager exists and its GPS provider is off, and in that
     * case it shows a dialog unless the activity is finishing. A null service counts as active.
     */
    private boolean estarGpsActivo() {
        LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Dialog dialogPosNoDisponible = new AlertDialog.Builder(this)
                    .setTitle("Posición no disponible")
                    .setMessage("Active el GPS para continuar")
                    .setPositiveButton("Aceptar", null).create();
            if (!isFinishing()) {
                dialogPosNoDisponible.show();
            }
            return false;
        }
        return true;
    }

    /**
     * Disabled at entry and re-enabled at the end. Every branch runs synchronously, so the
     * re-enable also runs after finish(). The branch is chosen from the state read once at the
     * start.
     */
    public void clickPasoPruebas(View v) {
        buttonMain.setEnabled(false);
        int estado = orden.getEstado();
        if(estado == 1){ // se compromete la orden
            // The order is committed only when the user has 0 orders in process; any other count
            // shows the "more than one order" dialog and nothing changes.
            int numOrdenesEnProceso = databaseManager.consultarOrdenesProceso(ManagerLogin.getUsuarioLogueado(this));
            if(numOrdenesEnProceso == 0){
                // The move to state 4 is written before the GPS check, so the order stays
                // committed even when GPS is off.
                databaseManager.cambiaEstadoOrden(orden.getNorden(),4);
                // Without GPS a dialog is shown and the activity stays open, with the order (now in
                // state 4) and its button reloaded.
                if (estarGpsActivo()) {
                    Intent i = new Intent(this, CrearActaPaso1Activity.class);
                    i.putExtra("n_orden", orden.getNorden());
                    startActivity(i);
                    finish();
                } else {
                    renombrarBoton();
                }
            }else{
                new AlertDialog.Builder(this)
                        .setMessage("No puede comprometer mas de una orden")
                        .setPositiveButton("Aceptar",null).create().show();
            }
        }
        // State 2 opens FlujoInicialActivity without passing the order number in the intent.
        if(estado == 2){ // si se modifica acta
            Intent intent = new Intent(this, FlujoInicialActivity.class);
            startActivity(intent);
            finish();
        }
        if(estado == 4){ // si se crea acta
            // The same GPS gate as for committing; with GPS off, only the dialog appears and the
            // screen stays.
            if(estarGpsActivo()){
                Intent i = new Intent(this, CrearActaPaso1Activity.class);
                i.putExtra("n_orden",orden.getNorden());
                startActivity(i);
                finish();
            }
        }
        // The print screen is opened without finishing this one, so the user comes back here
        // afterwards.
        if(estado == 3 || estado == 5){
            Intent intent = new Intent(this,ImprimirActivity.class)
                    .putExtra("numorden",orden.getNorden());
            startActivity(intent);
        }
        buttonMain.setEnabled(true);

    }

    /**
     * Only state 1 opens the rescheduling screen, with the order number under "orden"; the other
     * states show a toast. Case 2 falls into default, which does nothing more.
     */
    public void onClickReport(View v){
        switch(orden.getEstado()){
            case 1:
                Intent intent=new Intent(this, ReprogramarOrdenActivity.class);
                intent.putExtra("orden",orden.getNorden());
                startActivity(intent);
                break;
            case 3:case 5:
                Toast.makeText(this,
                        "La orden ya se encuentra Ejecutada o Enviada",
                        Toast.LENGTH_LONG).show();
                break;
            case 4:
                Toast.makeText(this,
                        "La orden ya se encuentra Comprometida",
                        Toast.LENGTH_LONG).show();
                break;
            case 2:
                Toast.makeText(this,
                        "La orden ya se encuentra en Ejecución",
                        Toast.LENGTH_LONG).show();
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add_img_soporte) {
            // If permissions are missing, the request is sent and this tap does nothing else; a
            // later tap continues once they are granted.
            if (!pedirPermisosFaltantes()) {
                // The limit is checked before adding: with 20 images a 21st may still be added,
                // and with 21 the toast is shown.
                if (imgSoporteAdapter.getItemCount() <= 20) {
                    lanzarIntentImagen("RI_S");
                } else {
                    Toast.makeText(this, "Limite de imagenes alcanzado", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Scrolling and the map toolbar are turned off, so the embedded map only shows the marker;
        // clickAmpliarMapa opens a larger map.
        googleMap.getUiSettings().setScrollGesturesEnabled(false);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        if(pos!=null){

            // The default icon covers states not listed below, for example 11.
            int resMarker = R.drawable.ic_marker_desasignada;
            switch (orden.getEstado()){
                case 0:case 1:
                    resMarker = R.drawable.ic_marker_sin_ejecutar;
                    break;
                case 2:
                    resMarker = R.drawable.ic_marker_en_ejecucion;
                    break;
                case 3:
                    resMarker = R.drawable.ic_marker_ejecutada;
                    break;
                case 4:
                    resMarker = R.drawable.ic_marker_comprometida;
                    break;
                case 5:
                    resMarker = R.drawable.ic_marker_enviada;
                    break;
                case 6: case 10:
                    resMarker = R.drawable.ic_marker_desasignada;
                    break;
            }
            googleMap.addMarker(new MarkerOptions()
                    .position(pos.getLatLng())
                    .icon(BitmapDescriptorFactory.fromResource(resMarker)));

            // Centers on the order at zoom level 15.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pos.getLatLng(), 15));
        }
    }
    /**
     * Metodo encargado de iniciar Google Maps con las instrucciones de conducción.
     * @param view Vista actual.
     */
    public void clickIrGoogleMaps(View view) {

        // daddr is the destination given as latitude,longitude; for example 10.4 and -75.5 give
        // "...daddr=10.4,-75.5", opened with ACTION_VIEW by whatever app handles the URL.
        String location = "http://maps.google.com/maps?daddr=" + pos.getLatitud() + "," + pos.getLongitud();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(location));
        startActivity(intent);
    }

    public void clickAmpliarMapa(View view){
        Intent intent= new Intent(this,MapsActivity.class);
        // PosOrden is passed as an extra under "pos_orden", so it must be serializable or
        // parcelable, which the compile confirms.
        intent.putExtra("pos_orden",pos);
        startActivity(intent);

    }

    @Override
    public void longClickImg(Imagen imagen, int posicion) {
        if (!pedirPermisosFaltantes()) {
            posImgEditar = posicion;
            if (imagen.getPaso().equals("RI_S")) {
                imgTomar = "RI_S";
            } else {
                imgTomar = "IMG_REEMPLAZAR";
            }

            new AlertDialog.Builder(this)
                    .setMessage("Elija de donde tomar la imagen")
                    .setPositiveButton("CAMARA", (dialogInterface, i) -> {
                        try {
                            posImgEditar = posicion;
                            cameraPhoto = new FotoDeCamara(getApplicationContext());
                            Intent intentFoto = cameraPhoto.takePhotoIntent();
                            startActivityForResult(intentFoto, INTENT_CAMARA);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(this, "No se pudo iniciar la camara.", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .setNegativeButton("GALERIA", (dialog, which) -> {
                        posImgEditar = posicion;
                        galleryPhoto = new GalleryPhoto(getApplicationContext());
                        Intent intentGaleria = galleryPhoto.openGalleryIntent();
                        startActivityForResult(intentGaleria, INTENT_GALERIA);
                    }).create().show();
        }
    }

    @Override
    public void clickImg(Imagen image, int posicion) {
        // Opens the full-size viewer with the stored file path under "arg_ruta_imagen".
        Intent irImagen = new Intent(this, ImagenActivity.class);
        irImagen.putExtra("arg_ruta_imagen", image.getRuta());
        startActivity(irImagen);

    }

    @Override
    public void clickAddImgBorrada(Imagen imagen, int posicion) {
        tomarImg(imagen);
    }

    private void tomarImg(Imagen imagen) {
        if (!pedirPermisosFaltantes()) {
            imagenCambiar = imagen;
            // The names "Tecnico", "Usuario" and "Testigo" are signatures, sent to FirmaActivity
            // with the name lowercased (for example "tecnico"); any other name is retaken by
            // camera or gallery as a replacement.
            if (!imagen.getNombre().equals("Tecnico") && !imagen.getNombre().equals("Usuario") && !imagen.getNombre().equals("Testigo")) {
                lanzarIntentImagen(IMG_REEMPLAZAR);
            } else {
                Intent irFirmar = new Intent(this, FirmaActivity.class);
                irFirmar.putExtra("quien", imagen.getNombre().toLowerCase());
                irFirmar.putExtra("orden", orden.getNorden());
                startActivityForResult(irFirmar, COD_FIRMAR);
            }
        }
    }

    /**
     * -1 means "append at the end"; the RI_S branch of onActivityResult reads it and sets it back
     * to -1.
     */
    private int posImgEditar = -1;
    /**
     * Stores the image kind first, because the chosen source only returns later in
     * onActivityResult, which reads imgTomar.
     */
    private void lanzarIntentImagen(String tipoImg) {
        imgTomar = tipoImg;
        new AlertDialog.Builder(this)
                .setMessage("Elija de donde tomar la imagen")
                .setPositiveButton("CAMARA",(dialogInterface,i)->{
                    try {
                        // Kept in a field because onActivityResult reads the photo path from this
                        // same instance.
                        cameraPhoto = new FotoDeCamara(getApplicationContext());
                        Intent intentFoto = cameraPhoto.takePhotoIntent();
                        startActivityForResult(intentFoto, INTENT_CAMARA);
                    } catch (IOException e) {
                        // A camera failure is sent to Crashlytics and Timber and also stored in
                        // the local exception table, with the date as yyyy-MM-dd and the time as
                        // HH:mm.
                        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                        crashlytics.log(e.toString());
                        Timber.e("Error al tomar la foto " + e.getClass().toString() + " " + e.getMessage());

                        String fecha = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                        String hora = new SimpleDateFormat("HH:mm",Locale.getDefault()).format(new Date());
                        databaseManager.insertarExcepcion("","",fecha,hora,""+e.getClass().toString(),e.getMessage(),"Intentó tomar foto en el flujo inicial","Linea 1019");
                        Toast.makeText(this, "No se pudo iniciar la camara.", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("GALERIA", (dialog, which) -> {
                    // Kept in a field so onActivityResult can give it the returned URI and resolve
                    // the file path.
                    galleryPhoto = new GalleryPhoto(getApplicationContext());
                    Intent intentGaleria = galleryPhoto.openGalleryIntent();
                    startActivityForResult(intentGaleria, INTENT_GALERIA);
                }).create().show();
    }

    /**
     * The result is reversed from its name: true means permissions were missing and have just been
     * requested, so the caller must stop; false means all are granted.
     */
    private boolean pedirPermisosFaltantes() {
        if (!estanLosPermisosConsedidos()) {
            String[] permisos = new String[permisosFaltantes.size()];
            permisos = permisosFaltantes.toArray(permisos);
            ActivityCompat.requestPermissions(this, permisos, COD_PERMISOS);
            return true;
        }
        return false;
    }

    /**
     * Checks six permissions and adds each missing one to permisosFaltantes. For example, with
     * camera and phone state denied it adds those two and returns false.
     */
    private boolean estanLosPermisosConsedidos() {
        boolean todosConsedidos = true;

        boolean permisoCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        boolean permisoEscrituraSD = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean permisoLecturaSD = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean permisoFineLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean permisoCoarseLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean permisoPhoneEstado = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;

        if (!permisoCamera) {
            todosConsedidos = false;
            permisosFaltantes.add(Manifest.permission.CAMERA);
        }
        if (!permisoEscrituraSD) {
            todosConsedidos = false;
            permisosFaltantes.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!permisoLecturaSD) {
            todosConsedidos = false;
            permisosFaltantes.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!permisoFineLocation) {
            todosConsedidos = false;
            permisosFaltantes.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (!permisoCoarseLocation) {
            todosConsedidos = false;
            permisosFaltantes.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (!permisoPhoneEstado) {
            todosConsedidos = false;
            permisosFaltantes.add(Manifest.permission.READ_PHONE_STATE);
        }
        return todosConsedidos;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled camera, gallery or signature screen
        // changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            String rutaImagen = null;
            switch (requestCode) {
                case INTENT_GALERIA:
                    galleryPhoto.setPhotoUri(data.getData());
                    // A reported size of 0 rejects the chosen file with a toast and stops before
                    // any copy.
                    long peso = ManipuladorImagen.pesoKBytesFile(galleryPhoto.getPath());

                    if (peso != 0) {
                        rutaImagen = galleryPhoto.getPath();
                    } else {
                        Toast.makeText(this, "La imagen que eligió no es valida.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    break;
                case INTENT_CAMARA:
                    try {
                        // If cameraPhoto is null, the catch leaves rutaImagen null, and the
                        // null-path toast below is shown.
                        rutaImagen = cameraPhoto.getPhotoPath();
                    } catch (NullPointerException e) {
                        Toast.makeText(this, "Error al cargar la foto, intente de nuevo.", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case COD_FIRMAR:
                    // The signature path comes back in the "rutaFirma" extra. The record is
                    // updated in place as "no_enviada" and refreshed in the pending list, and the
                    // method returns early so the copy step below is skipped.
                    rutaImagen = data.getStringExtra("rutaFirma");
                    if(rutaImagen!=null){
                        imagenCambiar.setAppDatabaseManager(databaseManager);
                        imagenCambiar.setRuta(rutaImagen);
                        imagenCambiar.setEstado("no_enviada");
                        if (imagenCambiar.update()) {
                            if (imgsAdapter.update(imagenCambiar)) {
                                Toast.makeText(this, "Imagen insertada", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(this, "La imagen no pudo ser actualizada", Toast.LENGTH_SHORT).show();
                        }
                        imagenCambiar = null;

                        // After a signature is stored, each path key in the "firmas" preferences
                        // is set back to an empty string.
                        SharedPreferences prefImgs = getSharedPreferences("firmas",
                                MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefImgs.edit();
                        editor.putString("rutaFirmaUsuario", "");
                        editor.putString("rutaFirmaTecnico", "");
                        editor.putString("rutaFirmaTecnicoParticular", "");
                        editor.putString("rutaFirmaTestigo", "");
                        editor.putString("rutaImgFinal", "");
                        editor.putString("rutaImgResguardo", "");
                        editor.apply();

                        return;
                    }else{
                        // A missing signature path falls through to the null-path toast.
                        break;
                    }
            }
            if (rutaImagen != null) {
                try {
                    // Makes sure the image folder exists before any copy.
                    Constantes.crearRutaCarpetaImg();
                    File destino;
                    String nombreImg = "";
                    String rutaDestinoString;

                    switch (imgTomar) {
                        case IMG_REEMPLAZAR:
                            if(imagenCambiar!=null){
                                // The base name is the part of the old path between the last '/'
                                // and the last '.'; for example "/x/imgs/o-123_RI2.jpg" gives
                                // "o-123_RI2". The new copy is requested under that same name. If
                                // either index is not above 0, the name stays empty and nothing is
                                // copied.
                                int indexSubcadena1 = imagenCambiar.getRuta().lastIndexOf('/');
                                int indexSubCaden2 = imagenCambiar.getRuta().lastIndexOf('.');

                                if (indexSubcadena1 > 0 && indexSubCaden2 > 0 &&
                                        imagenCambiar.getRuta().length() > indexSubcadena1 && imagenCambiar.getRuta().length() > indexSubCaden2) {
                                    nombreImg = imagenCambiar.getRuta().substring(indexSubcadena1 + 1, indexSubCaden2);
                                }
                                if (nombreImg.trim().length() > 0) {
                                    try {
                                        destino = Constantes.getRutaDestinoImg(nombreImg);
                                        FileUtils.copyFile(new File(rutaImagen), destino);
                                        rutaDestinoString = destino.getAbsolutePath();
                                        imagenCambiar.setAppDatabaseManager(databaseManager);
                                        imagenCambiar.setRuta(rutaDestinoString);
                                        imagenCambiar.setEstado("no_enviada");
                                        if (imagenCambiar.update()) {
                                            if (imgsAdapter.update(imagenCambiar)) {
                                                Toast.makeText(this, "Imagen insertada", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(this, "La imagen no pudo ser actualizada", Toast.LENGTH_SHORT).show();
                                        }
                                        imagenCambiar = null;
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        Timber.e("carga imagen error");
                                        Toast.makeText(this, "No se pudo guardar la imagen, revise su almacenamiento y reintente.", Toast.LENGTH_SHORT).show();
                                        String fecha = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                                        String hora = new SimpleDateFormat("HH:mm",Locale.getDefault()).format(new Date());
                                        // The exception record keeps the image's old path, because
                                        // imagenCambiar is cleared only after a successful update.
                                        databaseManager.insertarExcepcion("","",fecha,hora,""+e.getClass().toString(),e.getMessage(),"No se pudo copiar la imagen a la carpeta sipremImagnes","Ruta original "+imagenCambiar.getRuta());
                                    }
                                }
                            }
                            break;
                        case "RI_S":
                            // Named from the current count; for example order "123" with 2 support
                            // images gives "o-123_RI3".
                            nombreImg = "o-" + orden.getNorden() + "_RI" + ((imgSoporteAdapter.getItemCount() + 1));
                            destino = Constantes.getRutaDestinoImg(nombreImg);
                            FileUtils.copyFile(new File(rutaImagen), destino);
                            rutaDestinoString = destino.getAbsolutePath();

                            // Appends as count + 1 unless a long press chose a position, which is
                            // then used once and reset.
                            int posicionImg = imgSoporteAdapter.getItemCount() + 1;
                            if (posImgEditar != -1) {
                                posicionImg = posImgEditar;
                                posImgEditar = -1;
                            }
                            // The record is named "<order> S<position>", has paso "RI_S" and state
                            // "temporal", and takes its date from the copied file.
                            Imagen imagenSoporte = new Imagen(databaseManager, orden.getNorden() + " S" + posicionImg,
                                    "RI_S", rutaDestinoString, "", "temporal", FechaUtils.extraerFechaTomadaImagen(rutaDestinoString), "", orden.getNorden());
                            // A positive insert result means the row was stored; only then is the
                            // list updated, scrolled to the start and its empty notice hidden.
                            if(imagenSoporte.insert() > 0){
                                imgSoporteAdapter.setImagen(imagenSoporte, posicionImg);
                                recyclerImgsSoporte.smoothScrollToPosition(0);
                                if (txtNoHayImgsSoporte.getVisibility() == View.VISIBLE) {
                                    txtNoHayImgsSoporte.setVisibility(View.GONE);
                                }
                            }
                            // Asks the button's parent to give focus to the add button.
                            btnAddImgSoporte.getParent().requestChildFocus(btnAddImgSoporte, btnAddImgSoporte);
                            break;
                    }
                } catch ( Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(this, "La ruta de la imagen es nula, intente de nuevo.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // MapView must also receive onDestroy to release its resources.
        mapView.onDestroy();
    }

    /**
     * An inner class, so it can call refreshEstadoAndImgs on the activity that registered it.
     */
    private class MiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A switch on a null String throws NullPointerException, so both the intent and its
            // action are checked first.
            if(intent!=null && intent.getAction()!=null)
            switch (intent.getAction()){
                case ACTION_ACTUALIZAR_LISTA_IMAGENES:
                case ACTION_ACTUALIZAR_LISTA:
                    refreshEstadoAndImgs();
                    break;
            }

        }
    }
}
