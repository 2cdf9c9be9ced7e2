/*
 * Runs the screen where a field user builds an order request. The user enters a meter number or
 * NIC, reference data and addresses, attaches irregularities and up to three photos, and the
 * current GPS fix is tracked. The draft lives in three places: irregularities in
 * `principal_irregularidades` under the placeholder order `Generar`, photos in the `imagenes`
 * table and an app folder, and text fields in `PedirOrdenPref`. The text fields are saved in
 * `onDestroy` and restored in `onCreate`. Sending hands the form to
 * `SendRequestOrdersIntentService`, and local broadcasts from it drive the UI. On success the
 * draft is wiped, the returned `PeticionOrden` is stored and the screen finishes with a result
 * code.
 */
package sas.sipremcol.co.mar.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.kosalgeek.android.photoutil.GalleryPhoto;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.apache.commons.io.FileUtils;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.adapters.ImagenesAdapter;
import sas.sipremcol.co.mar.adapters.TipoIrregularidadesAdapter;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.modelsOLD.data.DatosLogin;
import sas.sipremcol.co.mar.modelsOLD.data.PeticionOrden;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.TipoIrregularidad;
import sas.sipremcol.co.mar.modelsOLD.images.Imagen;
import sas.sipremcol.co.mar.services.intent.SendRequestOrdersIntentService;
import sas.sipremcol.co.mar.utils.ActivityUtils;
import sas.sipremcol.co.mar.utils.Constantes;
import sas.sipremcol.co.mar.utils.FotoDeCamara;
import sas.sipremcol.co.mar.utils.LoggerUtils;
import sas.sipremcol.co.mar.utils.ManipuladorImagen;
import sas.sipremcol.co.mar.utils.PedirOrdenPref;

import timber.log.Timber;

public class PedirOrdenActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Placeholder order number for the unsent draft. Irregularity rows (`numorden`) and images are
     * stored under it, and `limpiarCampos` deletes by it.
     */
    private static final String COD_ORDEN_GENERAR = "Generar";
    /**
     * Value of the image `paso` column for this screen; `llenarCampos` reloads draft photos by
     * filtering on it.
     */
    public static final String IMG_PEDIR_ORDEN = "PO";

    /**
     * Request codes kept distinct so the permission helper and `onActivityResult` can tell each
     * flow apart.
     */
    private static final int COD_PERMISOS = 823;
    private static final int COD_SELECCIONAR_IRREGULARIDAD = 534;
    private static final int INTENT_CAMARA = 790;
    private static final int INTENT_GALERIA = 289;

    /**
     * NICs already assigned to orders, loaded once in `onCreate` and not refreshed while the
     * screen is open; the NIC watcher compares the typed text against it.
     */
    ArrayList<String> arrayListNic;
    private AppDatabaseManager appDatabaseManager;

    private EditText edtNumMedidorMarca, edtNic, edtNicReferencia, edtDireccion, edtDireccionReferencia;
    private TextView txtNoHayIrregularidades, txtNoHayImgs, txtNicRepetido;
    private Button btnPedirOrden, btnAddImg;
    private ProgressBar progress;
    private RecyclerView recyclerImgs;

    private TipoIrregularidadesAdapter irregularidadesAdapter;
    private ImagenesAdapter imgsAdapter;

    /**
     * Supplies the user name that prefixes every stored photo file name.
     */
    private DatosLogin datosLogin;
    /**
     * Holds the path of the photo being taken between `takePhotoIntent` and the camera result,
     * which reads it back with `getPhotoPath`.
     */
    private FotoDeCamara cameraPhoto;
    private GalleryPhoto galleryPhoto;

    private ProgressDialog progressDialog;

    /**
     * Latest GPS fix, null until the last-known location or a first update arrives;
     * `validarCampos` blocks sending while it is null.
     */
    private Location posicion;
    private FusedLocationProviderClient posicionCliente;
    /**
     * Kept so `onDestroy` can remove exactly this callback from the location client.
     */
    private PosicionesCallback miPosicionCallback;

    /**
     * Registered in `onCreate` and unregistered in `onDestroy`, so service broadcasts only reach
     * the screen while it exists.
     */
    private MiReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before `llenarCampos` fills them, and `arrayListNic` is loaded before it
        // too, because filling `edtNic` fires the NIC watcher, which reads that list and the
        // button.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pedir_orden);

        appDatabaseManager = new AppDatabaseManager(this);

        instanciarObjetos();
        setListenerGPS();
        datosLogin = appDatabaseManager.getDatosLogin();
        cameraPhoto = new FotoDeCamara(this);
        galleryPhoto = new GalleryPhoto(this);
        arrayListNic = appDatabaseManager.consultarNics();

        receiver = new MiReceiver();
        llenarCampos();

        // These action strings must match the `case` labels in `MiReceiver` exactly, or a service
        // stage will be silently ignored.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SendRequestOrdersIntentService.INICIO_ENVIO_IMAGENES");
        intentFilter.addAction("SendRequestOrdersIntentService.INICIO_ENVIO_DATOS_PETICION");
        intentFilter.addAction("SendRequestOrdersIntentService.FIN_ENVIO_DATOS_PETICION_OKAY");
        intentFilter.addAction("SendRequestOrdersIntentService.FIN_ENVIO_DATOS_PETICION_FAIL");
        intentFilter.addAction("SendRequestOrdersIntentService.FALTARON_IMAGENES_POR_ENVIAR");

        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);

    }

    /**
     * Binds views, sets up the toolbar, the NIC duplicate check, both lists with their long-click
     * delete dialogs, and the click listeners.
     */
    private void instanciarObjetos() {

        Toolbar toolbar = findViewById(R.id.toolbar_pedir_orden);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Not cancelable, so the user cannot touch the form until a broadcast from the service
        // dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Realizando petción...");
        progressDialog.setMessage("por favor, espere un momento.");
        progressDialog.setCancelable(false);

        edtNumMedidorMarca = findViewById(R.id.edt_num_medidor_marca);
        edtNic = findViewById(R.id.edt_nic);
        edtNic.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                if (arrayListNic.contains(charSequence.toString())) {
                    Toast.makeText(PedirOrdenActivity.this, "El Nic ingresado ya se encuentra asignado a una orden.", Toast.LENGTH_LONG).show();
                    txtNicRepetido.setVisibility(View.VISIBLE);
                    btnPedirOrden.setEnabled(false);
                } else {
                    txtNicRepetido.setVisibility(View.GONE);
                    btnPedirOrden.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edtNicReferencia = findViewById(R.id.edt_nic_referencia);
        edtDireccion = findViewById(R.id.edt_direccion);
        edtDireccionReferencia = findViewById(R.id.edt_direccion_referencia);
        btnPedirOrden = findViewById(R.id.btn_pedir_orden);
        progress = findViewById(R.id.progress_pedir_orden);
        RecyclerView recyclerIrregularidades = findViewById(R.id.recycler_irregularidades);
        txtNoHayIrregularidades = findViewById(R.id.txt_no_hay_irregularidades);
        Button btnAddIrregularidades = findViewById(R.id.btn_add_irregularidades);
        btnAddIrregularidades.setOnClickListener(this);
        txtNicRepetido = findViewById(R.id.txt_nic_repetido);

        // Hidden at start; the watcher alone decides its visibility afterwards.
        txtNicRepetido.setVisibility(View.GONE);

        RecyclerView.LayoutManager lmIrregularidades = new LinearLayoutManager(this);
        recyclerIrregularidades.setLayoutManager(lmIrregularidades);
        recyclerIrregularidades.setNestedScrollingEnabled(false);
        irregularidadesAdapter = new TipoIrregularidadesAdapter(new ArrayList<TipoIrregularidad>());
        // Long-click asks for confirmation, then deletes the matching row by irregularity code and
        // draft order. The item leaves the list only when at least one row was deleted, and the
        // empty-state text returns when the list becomes empty.
        irregularidadesAdapter.setListenerLongClickItem((tipoIrregularidad, posicion) -> {

            AlertDialog.Builder builderAialogoAjusteHora = new AlertDialog.Builder(this);
            builderAialogoAjusteHora.setMessage("¿Seguro que quiere eliminar esta irregularidad?")
                    .setPositiveButton("SI", (dialogInterface, i) -> {

                        int res = appDatabaseManager.ejecutarDelete("principal_irregularidades",
                                "codigo_irreg = ? AND  numorden = ?",
                                new String[]{tipoIrregularidad.getId() + "", COD_ORDEN_GENERAR});

                        if (res > 0) {
                            irregularidadesAdapter.eliminarTipoIrregularidad(posicion);
                            if (irregularidadesAdapter.getItemCount() == 0) {
                                txtNoHayIrregularidades.setVisibility(View.VISIBLE);
                            }
                        }
                    })
                    .setNegativeButton("NO", null);

            AlertDialog dialogo = builderAialogoAjusteHora.create();
            dialogo.show();

        });
        recyclerIrregularidades.setAdapter(irregularidadesAdapter);

        recyclerImgs = findViewById(R.id.recycler_imgs_pedir_orden);
        RecyclerView.LayoutManager lmImgs = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerImgs.setLayoutManager(lmImgs);
        imgsAdapter = new ImagenesAdapter(this, new ArrayList<Imagen>(), ImagenesAdapter.TIPO_HORIZONTAL);
        // Long-click on a photo deletes its file first, ignoring the result, then its database
        // row. The list is updated only if the row delete reports a change.
        imgsAdapter.setLongClickListener((imagen, posicion) -> new AlertDialog.Builder(this)
                .setMessage("¿Seguro que quiere eliminar esta imagen?")
                .setPositiveButton("SI", (dialogInterface, i) -> {
                    // The image needs the database manager before its own `delete()` can run.
                    imagen.setAppDatabaseManager(appDatabaseManager);
                    File fileImg = new File(imagen.getRuta());
                    fileImg.delete();

                    if (imagen.delete() > 0) {
                        imgsAdapter.eliminarImagen(posicion);
                        if (imgsAdapter.getItemCount() == 0) {
                            txtNoHayImgs.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .setNegativeButton("NO", null)
                .create().show());
        recyclerImgs.setAdapter(imgsAdapter);
        txtNoHayImgs = findViewById(R.id.txt_no_hay_imgs_pedir_orden);
        // The adapter was just built empty, so this leaves the label as laid out; `setearCampos`
        // sets the real visibility once drafts load.
        if (imgsAdapter.getItemCount() > 0) {
            txtNoHayImgs.setVisibility(View.GONE);
        }
        btnAddImg = findViewById(R.id.btn_add_img_pedir_orden);

        btnPedirOrden.setOnClickListener(this);
        btnAddImg.setOnClickListener(this);

        Timber.tag("PedirOrdenActivity").v("instanciarObjetos: Método finalizado");
        LoggerUtils.Log(this, "instanciarObjetos", "método finalizado");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen; `onDestroy` then saves the typed fields.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for high-accuracy updates with zero interval, meaning as often as the provider can
     * deliver. This happens only if fine location permission is already granted. Otherwise
     * `posicion` stays null and `validarCampos` keeps refusing to send.
     */
    private void setListenerGPS() {
        posicionCliente = LocationServices.getFusedLocationProviderClient(this);
        LocationRequest peticionesPosicion = new LocationRequest();
        peticionesPosicion.setInterval(0);
        peticionesPosicion.setFastestInterval(0);
        peticionesPosicion.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        miPosicionCallback = new PosicionesCallback();

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            posicionCliente.requestLocationUpdates(peticionesPosicion, miPosicionCallback, null);
            // Seeds `posicion` with the last known fix so sending need not wait for the first live
            // update; a null result is ignored.
            posicionCliente.getLastLocation().addOnSuccessListener(location -> {
                if (location != null) {
                    posicion = location;
                }
            });
        }
    }

    /**
     * Restores the draft: text from preferences, photos by `paso`, irregularities by the draft
     * order. The literal keys `nic_referencia` and `direccion_referencia` must match those written
     * in `onDestroy` and `limpiarCampos`.
     */
    private void llenarCampos() {
        PedirOrdenPref pedirPref = new PedirOrdenPref(this);

        ArrayList<Imagen> imagenes = appDatabaseManager.getImagenes("paso = ?", new String[]{IMG_PEDIR_ORDEN});

        ArrayList<TipoIrregularidad> irregularidades = appDatabaseManager.consultarTipoIrregularidadesDeUnaOrden(COD_ORDEN_GENERAR);

        setearCampos(
                pedirPref.pref().getString(Extras.NUM_MED_MARCA, ""),
                pedirPref.pref().getString(Extras.NIC, ""),
                pedirPref.pref().getString("nic_referencia", ""),
                pedirPref.pref().getString(Extras.DIRECCION, ""),
                pedirPref.pref().getString("direccion_referencia", ""),
                irregularidades, imagenes
        );
    }

    /**
     * Single place that writes the whole form and its empty-state labels; both restoring and
     * clearing go through it.
     */
    private void setearCampos(String numMedMarca, String nic, String nicReferencia, String direccion, String direccionRef, ArrayList<TipoIrregularidad> irregularidades, ArrayList<Imagen> imagenes) {
        edtNumMedidorMarca.setText(numMedMarca);
        edtNic.setText(nic);
        edtNicReferencia.setText(nicReferencia);
        edtDireccion.setText(direccion);
        edtDireccionReferencia.setText(direccionRef);
        imgsAdapter.setImagenes(imagenes);
        irregularidadesAdapter.setTipoIrregularidades(irregularidades);
        // Empty-state labels show only when their list has no items, e.g. zero photos shows the
        // no-images text.
        txtNoHayImgs.setVisibility(imgsAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        txtNoHayIrregularidades.setVisibility(irregularidadesAdapter.getItemCount() <= 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pedir_orden:
                // `validarCampos` guarantees `posicion` is non-null before its coordinates are
                // read below. Text values are trimmed. The irregularities come from the adapter;
                // photos are not put in the intent.
                if (validarCampos()) {
                    progressDialog.show();
                    Intent intent = new Intent(this, SendRequestOrdersIntentService.class);
                    intent.putExtra(Extras.NUM_MED_MARCA, edtNumMedidorMarca.getText().toString().trim());
                    intent.putExtra(Extras.NIC, edtNic.getText().toString().trim());
                    intent.putExtra(Extras.NIC_REF, edtNicReferencia.getText().toString().trim());
                    intent.putExtra(Extras.DIRECCION, edtDireccion.getText().toString().trim());
                    intent.putExtra(Extras.DIRECCION_REF, edtDireccionReferencia.getText().toString().trim());
                    intent.putExtra(Extras.IRREGULARIDADES, irregularidadesAdapter.getTipoIrregularidades());
                    intent.putExtra(Extras.LATITUD, posicion.getLatitude());
                    intent.putExtra(Extras.LONGITUD, posicion.getLongitude());
                    startService(intent);

                }
                break;

            case R.id.btn_add_img_pedir_orden:
                // The permission helper gets `COD_PERMISOS` for its request. At most three photos
                // are allowed: with two it opens the picker, with three it only shows a toast.
                if (ActivityUtils.estanLosPermisosConsedidos(this, COD_PERMISOS, true)) {
                    if (imgsAdapter.getItemCount() < 3) {
                        pedirFoto();
                    } else {
                        Toast.makeText(this, "Maximo de fotos alcanzado", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.btn_add_irregularidades:
                // The selected irregularity comes back to `onActivityResult` under
                // `COD_SELECCIONAR_IRREGULARIDAD`.
                Intent irSeleccionarIrreg = new Intent(this, ListaIrregularidadesActivity.class);
                startActivityForResult(irSeleccionarIrreg, COD_SELECCIONAR_IRREGULARIDAD);
                break;

        }
    }

    /**
     * Checks run in order and the first failure stops with a message. NIC or meter number is
     * required. NIC and reference NIC, when given, must be exactly 7 characters, so `123456`
     * fails. There must be at least one irregularity, a GPS fix and at least one photo. Addresses
     * are not checked.
     */
    private boolean validarCampos() {
        if (edtNic.getText().toString().trim().isEmpty() && edtNumMedidorMarca.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Debe digitar el nic o el numero del medidor", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!edtNic.getText().toString().trim().isEmpty() && edtNic.getText().toString().trim().length() != 7) {
            edtNic.setError("El NIC debe tener 7 caracteres");
            edtNic.requestFocus();
            return false;
        }

        if (!edtNicReferencia.getText().toString().trim().isEmpty() && edtNicReferencia.getText().toString().trim().length() != 7) {
            edtNicReferencia.setError("El NIC debe tener 7 caracteres");
            edtNicReferencia.requestFocus();
            return false;
        }

        if (irregularidadesAdapter.getItemCount() == 0) {
            Toast.makeText(this, "Debe agregar al menos una irregularidad", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (posicion == null) {
            Toast.makeText(this, "Aún no se ha cargado la posición", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (imgsAdapter.getItemCount() < 1) {
            Toast.makeText(this, "Debe agregar minimo una imagenes", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * The camera or the gallery starts an activity whose result is handled in `onActivityResult`.
     * A camera `IOException` is only printed, so nothing opens.
     */
    private void pedirFoto() {
        new AlertDialog.Builder(this)
                .setMessage("Elija de donde tomar la imagen")
                .setPositiveButton("CAMARA", (dialogInterface, i) -> {
                    try {
                        Intent intentFoto = cameraPhoto.takePhotoIntent();
                        startActivityForResult(intentFoto, INTENT_CAMARA);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                })
                .setNegativeButton("GALERIA", (dialog, which) -> {
                    Intent intentGaleria = galleryPhoto.openGalleryIntent();
                    startActivityForResult(intentGaleria, INTENT_GALERIA);
                })
                .create().show();
    }

    /**
     * Wipes the draft in every store: irregularity rows for `Generar`, all files in the photo
     * folder, image rows for `Generar`, and the saved text. It then blanks the form.
     */
    private void limpiarCampos() {
        appDatabaseManager.ejecutarDelete("principal_irregularidades", "numorden = ?", new String[]{COD_ORDEN_GENERAR});

        File fileCarpetaImgs = new File(Constantes.getRutaCarpetaImgPedirOrden());
        if (fileCarpetaImgs.isDirectory()) {
            String[] archivos = fileCarpetaImgs.list();
            // `requireNonNull` throws if the directory cannot be listed, even though it passed
            // `isDirectory`.
            for (String archivo : Objects.requireNonNull(archivos)) {
                new File(fileCarpetaImgs, archivo).delete();
            }
        }

        appDatabaseManager.ejecutarDelete("imagenes", "num_orden = ?", new String[]{COD_ORDEN_GENERAR});

        PedirOrdenPref pedirPref = new PedirOrdenPref(this);
        pedirPref.pref().edit()
                .putString(Extras.NUM_MED_MARCA, "")
                .putString(Extras.NIC, "")
                .putString("nic_referencia", "")
                .putString(Extras.DIRECCION, "")
                .putString("direccion_referencia", "")
                .apply();

        // Blank text here means the later `onDestroy` save writes empty values, so a reopened
        // screen starts clean.
        setearCampos("", "", "", "", "", new ArrayList<>(), new ArrayList<>());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely. Only the camera and gallery cases set
        // `rutaImg`, so an irregularity result skips the copy block below.
        if (resultCode == RESULT_OK) {
            String rutaImg = null;
            switch (requestCode) {
                case COD_SELECCIONAR_IRREGULARIDAD:
                    // `-1` marks a result with no id, which is rejected below with a toast.
                    int idTipoIrregularidad = data.getIntExtra("extra_id_tipo_irregularidad_seleccionado", -1);
                    String observacion = data.getStringExtra("extra_observacion");

                    if (idTipoIrregularidad > -1) {
                        TipoIrregularidad tipoIrregularidad = appDatabaseManager.consultarUnTipoIrregularidad(idTipoIrregularidad);
                        if (tipoIrregularidad != null) {
                            tipoIrregularidad.setObservacion(observacion);
                            // Duplicates are rejected by id before insert, so each irregularity
                            // appears once per draft.
                            if (!irregularidadesAdapter.estaEnElArray(tipoIrregularidad.getId())) {
                                ContentValues valuesIrreg = new ContentValues();
                                valuesIrreg.put("numorden", COD_ORDEN_GENERAR);
                                valuesIrreg.put("codigo_irreg", tipoIrregularidad.getId());
                                valuesIrreg.put("observacion", tipoIrregularidad.getObservacion());

                                // Shown in the list only when the insert returns a positive row
                                // id, keeping list and table in step.
                                long res = appDatabaseManager.ejecutarInsert("principal_irregularidades", valuesIrreg);
                                if (res > 0) {
                                    irregularidadesAdapter.addTipoIrregularidad(tipoIrregularidad);
                                    txtNoHayIrregularidades.setVisibility(View.GONE);
                                }
                            } else {
                                Toast.makeText(this, "No puede agregar dos veces la misma irregularidad", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(this, "Irregularidad nula", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "Irregularidad seleccionada no valida", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case INTENT_CAMARA:
                    rutaImg = cameraPhoto.getPhotoPath();
                    break;

                case INTENT_GALERIA:
                    galleryPhoto.setPhotoUri(data.getData());
                    // A gallery file whose size reads as 0 KB is treated as invalid, and `return`
                    // skips the copy step.
                    long peso = ManipuladorImagen.pesoKBytesFile(galleryPhoto.getPath());
                    if (peso != 0) {
                        rutaImg = galleryPhoto.getPath();
                    } else {
                        Toast.makeText(this, "La imagen que eligió no es valida.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    break;

            }

            if (rutaImg != null) {

                // Ensures the destination folder exists before copying into it.
                Constantes.crearRutaCarpetaImgPedirOrdenes();

                try {

                    // The file name is the user name, `_po_` and a millisecond-level timestamp;
                    // the same timestamp is stored on the image row.
                    String timeStamp = new SimpleDateFormat("yyyyMMddHHmmssSSSS", Locale.getDefault()).format(new Date());
                    String nombreImg = datosLogin.getUsuario() + "_po_" + timeStamp;

                    // The picture is copied into the app's folder, and the stored path is the
                    // copy's, so later deletes and `limpiarCampos` act on files the app owns.
                    File rutaDestino = Constantes.getRutaDestinoImgPedirOrden(nombreImg);
                    FileUtils.copyFile(
                            new File(rutaImg),
                            rutaDestino
                    );

                    rutaImg = rutaDestino.getAbsolutePath();

                    // Stored with status `temporal` under the draft order so `llenarCampos` and
                    // `limpiarCampos` find it.
                    Imagen imagenFinal = new Imagen(appDatabaseManager, COD_ORDEN_GENERAR, IMG_PEDIR_ORDEN, rutaImg, "", "temporal", timeStamp, "", COD_ORDEN_GENERAR);
                    long idImgFinal = imagenFinal.insert();

                    if (idImgFinal > 0) {

                        // The new row id is set on the object so a later long-click delete targets
                        // the right row.
                        imagenFinal.setId((int) idImgFinal);

                        imgsAdapter.agregarImagen(imagenFinal);
                        recyclerImgs.smoothScrollToPosition(0);
                        if (txtNoHayImgs.getVisibility() == View.VISIBLE) {
                            txtNoHayImgs.setVisibility(View.GONE);
                        }

                        // Asks the button's parent to give it focus after the photo is added.
                        btnAddImg.getParent().requestChildFocus(btnAddImg, btnAddImg);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "No se pudo guardar la imagen.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (receiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);

        if (posicionCliente != null && miPosicionCallback != null)
            posicionCliente.removeLocationUpdates(miPosicionCallback);

        // Guarda lo digitado para restaurarlo al volver a abrir la pantalla
        PedirOrdenPref pedirPref = new PedirOrdenPref(this);
        pedirPref.pref().edit()
                .putString(Extras.NUM_MED_MARCA, edtNumMedidorMarca.getText().toString().trim())
                .putString(Extras.NIC, edtNic.getText().toString().trim())
                .putString("nic_referencia", edtNicReferencia.getText().toString().trim())
                .putString(Extras.DIRECCION, edtDireccion.getText().toString().trim())
                .putString("direccion_referencia", edtDireccionReferencia.getText().toString().trim())
                .apply();
    }

    /**
     * Keys shared by the service intent and the preferences. `NUM_MED_MARCA`, `NIC` and
     * `DIRECCION` serve both, so changing them also orphans saved drafts.
     */
    public interface Extras {
        String NUM_MED_MARCA = "num_med_marca";
        String NIC = "nic";
        String NIC_REF = "nic_ref";
        String DIRECCION = "direccion";
        String DIRECCION_REF = "direccion_ref";
        String IRREGULARIDADES = "irregularidades";
        String LATITUD = "latitud";
        String LONGITUD = "IRREGULARIDADES";
    }

    /**
     * Maps the service's stages onto the screen. Every case dismisses the blocking dialog. End
     * states restore the send button, and start states replace it with the progress bar.
     */
    private class MiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                switch (intent.getAction()) {
                    // On failure, or when photos were left unsent, the draft is kept intact so the
                    // user can retry.
                    case "SendRequestOrdersIntentService.FIN_ENVIO_DATOS_PETICION_FAIL":
                        progressDialog.dismiss();
                        btnPedirOrden.setVisibility(View.VISIBLE);
                        progress.setVisibility(View.GONE);
                        Toast.makeText(context, "Petición fallida, intente de nuevo mas tarde", Toast.LENGTH_SHORT).show();
                        break;

                    case "SendRequestOrdersIntentService.FALTARON_IMAGENES_POR_ENVIAR":
                        progressDialog.dismiss();
                        btnPedirOrden.setVisibility(View.VISIBLE);
                        progress.setVisibility(View.GONE);
                        Toast.makeText(context, "Faltaron imagenes por enviar, intente de nuevo", Toast.LENGTH_SHORT).show();
                        break;

                    case "SendRequestOrdersIntentService.FIN_ENVIO_DATOS_PETICION_OKAY":
                        progressDialog.dismiss();
                        btnPedirOrden.setVisibility(View.VISIBLE);
                        progress.setVisibility(View.GONE);

                        // A NIC that already exists finishes with `RESULT_FIRST_USER` and
                        // otherwise with `RESULT_OK`, letting the caller tell the two outcomes
                        // apart.
                        boolean existeNic = intent.getBooleanExtra("nic_existe", false);

                        if (existeNic) {
                            PedirOrdenActivity.this.setResult(RESULT_FIRST_USER);
                        } else {
                            PedirOrdenActivity.this.setResult(RESULT_OK);
                        }

                        limpiarCampos();

                        // The service sends the request it built back under "peticion", with the
                        // state the server gave it (1, or 6 when the NIC exists). It is stored
                        // locally only after the form has been cleared, so the finish below happens
                        // only when that local insert returns a positive row id.
                        PeticionOrden peticionOrden = (PeticionOrden) intent.getSerializableExtra("peticion");
                        long res = appDatabaseManager.insertarPeticionOrden(peticionOrden);

                        if (res > 0) {
                            finish();
                        } else {
                            Toast.makeText(context, "No se insertó correctamente", Toast.LENGTH_SHORT).show();
                        }
                        break;

                    // Both start stages hide the send button behind the progress bar, so a second
                    // request cannot be started mid-send.
                    case "SendRequestOrdersIntentService.INICIO_ENVIO_DATOS_PETICION":
                    case "SendRequestOrdersIntentService.INICIO_ENVIO_IMAGENES":
                        progressDialog.dismiss();
                        btnPedirOrden.setVisibility(View.GONE);
                        progress.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }

    /**
     * Receives the live updates requested in `setListenerGPS`.
     */
    private class PosicionesCallback extends LocationCallback {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);

            if (locationResult != null) {
                // When several locations arrive in one batch, the last one wins.
                for (Location location : locationResult.getLocations()) {
                    posicion = location;
                }
            }
        }

        @Override
        public void onLocationAvailability(LocationAvailability locationAvailability) {
            super.onLocationAvailability(locationAvailability);
        }
    }
}
