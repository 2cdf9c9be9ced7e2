/*
 * Closing screen of a paged order flow: it shows the order's acta, order, NIC and brand text, lets
 * the technician flag an anomaly, pick a payment type, attach one or two resguardo images and
 * gather up to four signatures, then writes everything to the local database and starts the upload
 * services. onCreate builds the camera, gallery, permission and location helpers, then calls
 * referenciaVistas (views, switches, stored images), setImagenFirmas (signature previews from the
 * "firmas" preferences) and procesamiento (header text and anomaly list). Saving goes through
 * onClick, which runs validarCampos, stores the signature and image records, clears the
 * preferences, calls takeAndSaveLocation and then metodosGuardar, and finally starts the two
 * upload services. The anomalias array filled by procesamiento must stay index-aligned with the
 * anomaly spinner, because metodosGuardar reads a code from it by spinner position.
 */
package sas.sipremcol.co.mar.activities;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.frosquivel.magicalcamera.MagicalPermissions;
import com.glidebitmappool.GlideBitmapPool;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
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
import sas.sipremcol.co.mar.adapters.ImagenesAdapter;
import sas.sipremcol.co.mar.adapters.SpnUnaLineaAdapter;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.models.forDatabase.PrincipalGpsTrafo;
import sas.sipremcol.co.mar.modelsOLD.data.Principal3;
import sas.sipremcol.co.mar.modelsOLD.forms.FormVerOrdenMovil;
import sas.sipremcol.co.mar.modelsOLD.images.Imagen;
import sas.sipremcol.co.mar.modelsOLD.principales.Principal;
import sas.sipremcol.co.mar.modelsOLD.principales.Principal2;
import sas.sipremcol.co.mar.services.intent.EnviarOrdenesEjecutadasIntentServices;
import sas.sipremcol.co.mar.services.intent.SendImagesIntentService;
import sas.sipremcol.co.mar.utils.Constantes;
import sas.sipremcol.co.mar.utils.FechaUtils;
import sas.sipremcol.co.mar.utils.FotoDeCamara;
import sas.sipremcol.co.mar.utils.ManagerLogin;
import sas.sipremcol.co.mar.utils.ManagerOrden;
import sas.sipremcol.co.mar.utils.ManipuladorImagen;

import timber.log.Timber;

public class Paso7Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Filled by estanLosPermisosConsedidos with each permission it finds denied; entries are only
     * ever added, so every request built from it carries everything appended by earlier checks as
     * well.
     */
    private ArrayList<String> permisosFaltantes;
    private String TAG = "Paso7Activity";

    /**
     * Lot number of the order, set in procesamiento; metodosGuardar writes it into every openr_*
     * row and takeAndSaveLocation uses it to find or create the location row.
     */
    private String numlote;
    /**
     * Order number read from ManagerOrden in onCreate before referenciaVistas, which needs it to
     * load the stored images; it keys nearly every query and update on this screen.
     */
    private String orden;
    private String acta;

    private EditText edtObservacion;
    private EditText edtNumcuotasAnom;

    private TextView txtvActaAnom;
    private TextView txtvOrdenAnom;
    private TextView txtvMedidorAnom;
    private TextView txtvNicAnom;
    /**
     * Rows of {COD, DESC_COD} kept parallel to the anomaly spinner: when the query returns rows,
     * index 0 is a placeholder with an empty code matching the "Seleccione" item, so spinner
     * position p maps to anomalias[p][0].
     */
    private String[][] anomalias;

    private Switch switchAnomalia;

    private Spinner spnAnomalia;
    private Spinner spnTipoFinAnom;

    private Button btnGuargar7;
    private Button btnCancelar7;
    private Switch switchDescripcion3Anom;
    private Switch switchDescripcion4Anom;
    private Switch switchDescripcion2Anom;
    private Switch switchDescripcion1Anom;
    private Button btnFirmarTecnico;
    private Button btnFirmarUsuario;
    private ImageView imgFirmaTecnico;
    private ImageView imgFirmaUsuario;
    private ImageView imgFirmaTestigo;
    private Button btnFirmarTestigo;
    private ImageView imgFirmaTecnicoParticular;
    private Button btnFirmarTecnicoParticular;
    /**
     * Holds the file paths of the four signatures under rutaFirmaTecnico, rutaFirmaUsuario,
     * rutaFirmaTestigo and rutaFirmaTecnicoParticular; an empty string means that person has not
     * signed. It is read on every resume and reset to empty strings after a save.
     */
    private SharedPreferences preferencesRutasImg;

    private AppDatabaseManager appDatabaseManager;

    /**
     * Technician code taken from the acta record in procesamiento and stored with any labour row
     * inserted for the anomaly.
     */
    private int codtecnico;
    /**
     * CO_MARCA and num_apa start with the order's values from procesamiento; metodosGuardar
     * replaces them with the first openr_nuevoapa row for the order when one exists, and skips the
     * precirel inserts while CO_MARCA is null.
     */
    private String CO_MARCA;
    private String num_apa;
    /**
     * Intent extra read in onCreate; only the value "obligatoria" changes behaviour, forcing the
     * anomaly switch on and locking it.
     */
    private String anomalia;
    private LinearLayout linearFinanciacion;

    //Imagen
    MagicalPermissions magicalPermissions;
    /**
     * Request codes that onActivityResult switches on to tell a camera capture from a gallery
     * pick.
     */
    private static final int INTENT_CAMARA = 5364;
    private static final int INTENT_GALERIA = 1243;
    private GalleryPhoto galleryPhoto;
    private FotoDeCamara cameraPhoto;

    private ImagenesAdapter imgsActaResguardoAdapter;
    private RecyclerView recyclerImgsActaResguardo;
    private Button btnAddImgActaResguardo;
    private TextView txtNoHayImgsFinales;
    /**
     * Value written to the paso column of this screen's images; it is used to load them, to tag
     * new ones, to promote them from temporal to no_enviada on save, and to route results in
     * onActivityResult.
     */
    private static final String IMG_ACTA_RESGUARDO = "7_R";
    /**
     * Set just before the camera or gallery opens; onActivityResult only stores the returned
     * picture when this equals IMG_ACTA_RESGUARDO.
     */
    private String imgToTomar;
    /**
     * Stays null until the first location callback arrives, in which case validateGPSTaked warns
     * and no position is stored.
     */
    private Location posicion;
    private FusedLocationProviderClient posicionCliente;
    private LocationCallback posicionCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paso7);

        galleryPhoto = new GalleryPhoto(this);
        cameraPhoto = new FotoDeCamara(this);

        // posicion keeps the latest fix, which takeAndSaveLocation stores when the order is closed.
        posicionCliente = LocationServices.getFusedLocationProviderClient(this);
        LocationRequest peticionesPosicion = new LocationRequest();
        // High accuracy asks the fused provider to favour GPS, which matches validarCampos
        // requiring the GPS provider to be enabled.
        peticionesPosicion.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        posicionCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult res) {
                // Each batch may hold several fixes; every iteration overwrites posicion, so only
                // the last location of the batch is kept.
                for (Location location : res.getLocations()) posicion = location;
            }
        };
        // Updates are registered only when fine location is already granted at creation; if it is
        // granted later on this screen, posicion stays null until the activity is created again.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            posicionCliente.requestLocationUpdates(peticionesPosicion, posicionCallback, null);
        }

        orden = ManagerOrden.getOrden(this);

        Bundle extrasMandadoAnomala = getIntent().getExtras();
        // Defaults to the empty string so the comparison in referenciaVistas works when the
        // activity is started without extras.
        anomalia = "";
        if (extrasMandadoAnomala != null) {
            anomalia = extrasMandadoAnomala.getString("anomalia");
        }

        permisosFaltantes = new ArrayList<>();
        //inicializar glide
        GlideBitmapPool.initialize(10 * 1024 * 1024);

        preferencesRutasImg = getSharedPreferences("firmas", Context.MODE_PRIVATE);
        appDatabaseManager = new AppDatabaseManager(this);

        // The camera and storage permissions handed to MagicalPermissions, whose results are
        // forwarded in onRequestPermissionsResult.
        String[] permisos = new String[3];
        permisos[0] = Manifest.permission.CAMERA;
        permisos[1] = Manifest.permission.READ_EXTERNAL_STORAGE;
        permisos[2] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        magicalPermissions = new MagicalPermissions(this, permisos);

        // referenciaVistas must run before the listeners are set because it assigns the buttons,
        // and it reads anomalia and orden, which is why both are set above.
        referenciaVistas();
        btnFirmarTestigo.setOnClickListener(this);
        btnFirmarUsuario.setOnClickListener(this);
        btnFirmarTecnico.setOnClickListener(this);
        btnFirmarTecnicoParticular.setOnClickListener(this);
        btnGuargar7.setOnClickListener(this);
        btnCancelar7.setOnClickListener(this);

        // setImagenFirmas needs the ImageViews found by referenciaVistas; procesamiento needs the
        // text views and the anomaly spinner.
        setImagenFirmas();
        procesamiento();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes every result on to MagicalPermissions, including the ones from the request that
        // pedirPermisosFaltantes sends with code 444.
        magicalPermissions.permissionResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed camera and gallery results are ignored, so no file is copied and no
        // record is made.
        if (resultCode == RESULT_OK) {
            String rutaImg = null;
            switch (requestCode) {
                case INTENT_GALERIA:
                    galleryPhoto.setPhotoUri(data.getData());
                    // A gallery file whose size is reported as 0 KB is rejected with a toast and
                    // the method returns before anything is copied.
                    if (ManipuladorImagen.pesoKBytesFile(galleryPhoto.getPath()) != 0) {
                        rutaImg = galleryPhoto.getPath();
                    } else {
                        Toast.makeText(this, "La imagen que eligió no es valida.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    break;
                case INTENT_CAMARA:
                    // The camera writes into the path FotoDeCamara prepared when takePhotoIntent
                    // built the intent in pedirFoto.
                    rutaImg = cameraPhoto.getPhotoPath();
                    break;
            }
            if (rutaImg != null) {
                // Runs before the copy, which writes into the path returned by getRutaDestinoImg.
                Constantes.crearRutaCarpetaImg();
                try {
                    if (IMG_ACTA_RESGUARDO.equals(imgToTomar)) {
                        // The SSSS pattern pads the milliseconds to four digits, so a capture at
                        // 123 ms ends the stamp with 0123; with order 555 the name becomes
                        // o-555_6_RESGUARDO_ followed by that stamp.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSSS", Locale.getDefault());
                        String timeStamp = dateFormat.format(new Date());
                        String nombreImg = "o-" + orden + "_6_" + "RESGUARDO" + "_" + timeStamp;
                        File rutaDestino = Constantes.getRutaDestinoImg(nombreImg);
                        // The picked or captured file is copied into the app's image folder, and
                        // the stored record points at the copy; the source file is left where it
                        // was.
                        FileUtils.copyFile(new File(rutaImg), rutaDestino);
                        String rutaImg1 = rutaDestino.getAbsolutePath();
                        // Stored with estado "temporal"; the save in onClick later switches this
                        // order's temporal images of this step to no_enviada, and until then they
                        // only show up here.
                        Imagen imagenFinal = new Imagen(
                                appDatabaseManager,
                                orden + " 6",
                                IMG_ACTA_RESGUARDO
                                , rutaImg1,
                                "",
                                "temporal",
                                FechaUtils.extraerFechaTomadaImagen(rutaImg1),
                                "",
                                orden//num ORDEN
                        );
                        // insert returns the new row id; only a positive id puts the image in the
                        // list, otherwise the copied file stays on disk with no record or row.
                        long idImgFinal = imagenFinal.insert();
                        if (idImgFinal > 0) {
                            imagenFinal.setId((int) idImgFinal);
                            imgsActaResguardoAdapter.agregarImagen(imagenFinal);
                            // Scrolls to the start of the horizontal list and then asks the parent
                            // to bring the add button into view.
                            recyclerImgsActaResguardo.smoothScrollToPosition(0);
                            if (txtNoHayImgsFinales.getVisibility() == View.VISIBLE) {
                                txtNoHayImgsFinales.setVisibility(View.GONE);
                            }
                            btnAddImgActaResguardo.getParent()
                                    .requestChildFocus(btnAddImgActaResguardo, btnAddImgActaResguardo);
                        }
                    }
                } catch (IOException e) {
                    // A failed copy only shows a toast; no database record is created for that
                    // image.
                    e.printStackTrace();
                    Toast.makeText(this, "No se pudo guardar la imagen.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Finds the views and sets up the anomaly switch, the payment spinner and the resguardo image
     * list; it relies on anomalia and orden being set already.
     */
    void referenciaVistas() {
        linearFinanciacion = findViewById(R.id.linear_financiacion);
        txtvActaAnom = findViewById(R.id.txtv_acta_anom);
        txtvOrdenAnom = findViewById(R.id.txtv_orden_anom);
        txtvMedidorAnom = findViewById(R.id.txtv_medidor_anom);
        txtvNicAnom = findViewById(R.id.txtv_nic_anom);
        edtNumcuotasAnom = findViewById(R.id.edt_numcuotas_anom);
        edtObservacion = findViewById(R.id.edt_observacion);
        switchAnomalia = findViewById(R.id.switch_anomalia);
        switchDescripcion1Anom = findViewById(R.id.switch_descripcion1_anom);
        switchDescripcion2Anom = findViewById(R.id.switch_descripcion2_anom);
        switchDescripcion3Anom = findViewById(R.id.switch_descripcion3_anom);
        switchDescripcion4Anom = findViewById(R.id.switch_descripcion4_anom);
        spnAnomalia = findViewById(R.id.spn_anomalia);
        spnTipoFinAnom = findViewById(R.id.spn_tipo_fin_anom);
        btnGuargar7 = findViewById(R.id.btn_guardar7);
        btnCancelar7 = findViewById(R.id.btn_cancelar7);
        imgFirmaTecnico = findViewById(R.id.imgFirmaTecnico);
        btnFirmarTecnico = findViewById(R.id.btnFirmarTecnico);
        imgFirmaUsuario = findViewById(R.id.imgFirmaUsuario);
        btnFirmarUsuario = findViewById(R.id.btnFirmarUsuario);
        imgFirmaTestigo = findViewById(R.id.imgFirmaTestigo);
        btnFirmarTestigo = findViewById(R.id.btnFirmarTestigo);
        imgFirmaTecnicoParticular = findViewById(R.id.imgFirmaTecnicoParticular);
        btnFirmarTecnicoParticular = findViewById(R.id.btnFirmarTecnicoParticular);
        // The anomaly spinner and the observation field start disabled and are enabled only while
        // the anomaly switch is on.
        spnAnomalia.setEnabled(false);
        edtObservacion.setEnabled(false);

        // Unless the anomaly is mandatory, the switch toggles its label between SI and NO together
        // with the enabled state of the spinner and observation; when mandatory it is checked and
        // locked, and no listener is attached.
        if (!anomalia.equals("obligatoria")) {
            switchAnomalia.setOnCheckedChangeListener((compoundButton, b) -> {
                if (b) {
                    switchAnomalia.setText("SI");
                    spnAnomalia.setEnabled(true);
                    edtObservacion.setEnabled(true);
                } else {
                    switchAnomalia.setText("NO");
                    spnAnomalia.setEnabled(false);
                    edtObservacion.setEnabled(false);
                }
            });
        } else {
            switchAnomalia.setChecked(true);
            switchAnomalia.setEnabled(false);
            spnAnomalia.setEnabled(true);
            edtObservacion.setEnabled(true);
        }

        spnTipoFinAnom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 1 (the second option) enables the instalment field; metodosGuardar maps
                // that same position to finan 2 and stores the typed value as NUM_CUOTAS.
                if (i == 1) {
                    edtNumcuotasAnom.setEnabled(true);
                } else {
                    edtNumcuotasAnom.setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });


        //Imagen

        ArrayList<Imagen> imagenesActaResguardo = appDatabaseManager
                .getImagenes(
                        "num_orden = ? AND paso = ?",
                        new String[]{orden, IMG_ACTA_RESGUARDO}
                );
        recyclerImgsActaResguardo = findViewById(R.id.recycler_imgs_actas_reguardo);
        recyclerImgsActaResguardo.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        );
        imgsActaResguardoAdapter = new ImagenesAdapter(this, imagenesActaResguardo,
                ImagenesAdapter.TIPO_HORIZONTAL);

        // A long press asks for confirmation and removes the row from the adapter only when the
        // database delete reports at least one row affected.
        imgsActaResguardoAdapter.setLongClickListener((imagen, posicion) -> {
            AlertDialog.Builder builderAialogoAjusteHora = new AlertDialog.Builder(this);
            builderAialogoAjusteHora.setMessage("¿Seguro que quiere eliminar esta imagen?")
                    .setPositiveButton("SI", (dialogInterface, i) -> {
                        imagen.setAppDatabaseManager(appDatabaseManager);
                        if (imagen.delete() > 0) {
                            imgsActaResguardoAdapter.eliminarImagen(posicion);
                        }
                    })
                    .setNegativeButton("NO", null);
            AlertDialog dialogo = builderAialogoAjusteHora.create();
            dialogo.show();
        });
        recyclerImgsActaResguardo.setAdapter(imgsActaResguardoAdapter);

        txtNoHayImgsFinales = findViewById(R.id.txt_no_hay_imgs_finales);
        // The "no images" text is shown by default and hidden here only when stored images were
        // found.
        if (!imagenesActaResguardo.isEmpty()) {
            txtNoHayImgsFinales.setVisibility(View.GONE);
        }

        btnAddImgActaResguardo = findViewById(R.id.btn_add_img_acta_resguardo);
        btnAddImgActaResguardo.setOnClickListener(this);


    }

    /**
     * Records page 7 in ManagerOrden, loads the order and its acta record, fills the header texts,
     * builds the anomaly list and shows or hides the financing section.
     */
    private void procesamiento() {
        ManagerOrden.setPagina(this, 7);
        FormVerOrdenMovil dat = appDatabaseManager.getVerOrdenMovil(orden, ManagerLogin.getUsuarioLogueado(this));
        Principal dat2 = appDatabaseManager.verActaOrden(orden, dat.getTipoOs());

        int estado = dat.getEstado();
        numlote = dat.getNumLote();
        String nic = dat.getNic();
        num_apa = dat.getMedidor();
        String marca = dat.getMarca();
        CO_MARCA = dat.getCO_MARCA();
        acta = dat.getActa();
        codtecnico = dat2.getCa_cod_tec();

        txtvActaAnom.setText(acta);
        txtvOrdenAnom.setText(orden);
        txtvNicAnom.setText(nic);
        // The pattern "\\\\n" is the regex \\n, which matches a literal backslash followed by n,
        // not a line break: brand text ABC\nDEF, written with a real backslash, becomes ABCDEF.
        txtvMedidorAnom.setText(marca != null ? marca.replaceAll("\\\\n", "") : "");

        //CODANOMALIAS
        Cursor fila = appDatabaseManager.realizarQuery("SELECT DISTINCT COD,DESC_COD FROM open_anom ORDER BY DESC_COD ASC", null);
        int i = 0;
        // Sized to the row count at first; with no rows it stays empty, the spinner has no items,
        // and both validarCampos and metodosGuardar skip the anomaly.
        anomalias = new String[fila.getCount()][2];
        ArrayList<String> valsAnomalias = new ArrayList<>();
        if (fila.moveToFirst()) {
            // With rows present the array is rebuilt one larger so index 0 holds the placeholder:
            // three rows give four entries, the placeholder at 0 and the rows at 1 to 3, matching
            // the four spinner items.
            if (fila.getCount() >= 1) {
                i = 1;
                anomalias = new String[fila.getCount() + 1][2];
                anomalias[0][0] = "";
                valsAnomalias.add("Seleccione");
            }
            do {
                anomalias[i][0] = fila.getString(0);
                anomalias[i][1] = fila.getString(1);
                // The same literal backslash-n removal as the header text, applied only to the
                // displayed description; the stored code in anomalias[i][0] is kept as read.
                valsAnomalias.add(anomalias[i][1].replaceAll("\\\\n", ""));
                i++;
            } while (fila.moveToNext());

        }
        fila.close();

        SpnUnaLineaAdapter anomaliasAdapter = new SpnUnaLineaAdapter(this, R.layout.item_texto, valsAnomalias);
        spnAnomalia.setAdapter(anomaliasAdapter);

        // The financing section is shown for every ca_lineaac value except "SCR".
        if (!dat2.getCa_lineaac().equals("SCR")) {
            linearFinanciacion.setVisibility(View.VISIBLE);
        } else {
            linearFinanciacion.setVisibility(View.GONE);
        }
    }

    /**
     * For each of the four signature keys holding a path, loads that file with both Glide caches
     * skipped, so a signature rewritten at the same path shows its new content, and relabels the
     * button; keys with an empty path leave their view and button untouched.
     */
    private void setImagenFirmas() {
        if (!preferencesRutasImg.getString("rutaFirmaTecnico", "").equals("")) {
            Glide
                    .with(this)
                    .load(preferencesRutasImg.getString("rutaFirmaTecnico", ""))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(imgFirmaTecnico);
            btnFirmarTecnico.setText("CAMBIAR FIRMA");
        }
        if (!preferencesRutasImg.getString("rutaFirmaUsuario", "").equals("")) {
            Glide
                    .with(this)
                    .load(preferencesRutasImg.getString("rutaFirmaUsuario", ""))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(imgFirmaUsuario);
            btnFirmarUsuario.setText("CAMBIAR FIRMA");
        }
        if (!preferencesRutasImg.getString("rutaFirmaTestigo", "").equals("")) {
            Glide
                    .with(this)
                    .load(preferencesRutasImg.getString("rutaFirmaTestigo", ""))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(imgFirmaTestigo);
            btnFirmarTestigo.setText("CAMBIAR FIRMA");
        }
        if (!preferencesRutasImg.getString("rutaFirmaTecnicoParticular", "").equals("")) {
            Glide
                    .with(this)
                    .load(preferencesRutasImg.getString("rutaFirmaTecnicoParticular", ""))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(imgFirmaTecnicoParticular);
            btnFirmarTecnicoParticular.setText("CAMBIAR FIRMA");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the previews each time the screen returns to the front, such as after
        // FirmaActivity closes.
        setImagenFirmas();
    }

    /**
     * Writes the step results in order: anomaly and labour rows, the observation, the payment
     * type, principal3, precirel rows from series and from seal fields, the order status and end
     * time, and the control answers; it then clears the ManagerOrden markers and finishes. Any
     * exception jumps to the catch, which records it and opens the tutorial screen instead.
     */
    private void metodosGuardar() {
        try {

            String obPrincipal;
            String obAnom;
            String codanom = "0";
            int finan;

            // The typed observation is appended to the stored one with no separator: stored "A"
            // and typed "B" give "AB".
            obPrincipal = appDatabaseManager.getObservacionPrincipal(acta, orden);
            obAnom = "";
            // codanom stays "0" when the spinner is empty; otherwise it is the code at the
            // selected position, and position 0 gives the placeholder's empty code, which
            // validarCampos blocks while the switch is on.
            if (spnAnomalia.getCount() > 0) {
                codanom = anomalias[spnAnomalia.getSelectedItemPosition()][0];
            }
            // One more than the payment spinner position: the first option gives 1 and the second
            // gives 2.
            finan = spnTipoFinAnom.getSelectedItemPosition() + 1;
            obPrincipal = obPrincipal + edtObservacion.getText().toString();
            obAnom = obAnom + edtObservacion.getText().toString();

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            String fecha = dateFormat.format(new Date());

            SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            String hora = hourFormat.format(new Date());

            String sql;
            String[] valores;

            int cantidad;

            // The anomaly rows are written only while the switch is on and the spinner has items.
            if (switchAnomalia.isChecked()) {
                if (spnAnomalia.getCount() > 0) {
                    sql = "INSERT INTO openr_anomalia (NUM_LOTE,NUM_OS,COD,FECHA,HORA,OBSERVACION) VALUES (?,?,?,?,?,?)";
                    valores = new String[]{numlote, orden, String.valueOf(codanom), fecha, hora, obAnom};
                    appDatabaseManager.ejecutarSQL(sql, valores);

                    // Takes the first mano_obras row whose mo_tipo equals the anomaly code and
                    // adds a labour row only when its mo_codigo is positive.
                    Cursor curFila = appDatabaseManager.realizarQuery("SELECT mo_codigo FROM mano_obras WHERE mo_tipo=? LIMIT 1", new String[]{codanom});
                    if (curFila.moveToFirst()) {
                        if (curFila.getInt(curFila.getColumnIndex("mo_codigo")) > 0) {
                            sql = "INSERT INTO dato_manoobra (do_acta,do_codigo,do_orden,do_codtec) VALUES (?,?,?,?)";
                            valores = new String[]{
                                    acta,
                                    String.valueOf(curFila.getInt(curFila.getColumnIndex("mo_codigo"))),
                                    orden,
                                    String.valueOf(codtecnico)
                            };
                            appDatabaseManager.ejecutarSQL(sql, valores);
                        }
                    }
                }
            }

            sql = "UPDATE principal SET ca_observacion=? WHERE ca_orden=?";
            valores = new String[]{obPrincipal, orden};
            appDatabaseManager.ejecutarSQL(sql, valores);

            // The second payment option stores TIPO "2" with the instalment text as typed (for
            // example "6" gives ("2", "6")); any other option stores TIPO "1" with one instalment.
            if (finan == 2) {
                sql = "INSERT INTO openr_tipopago (NUM_LOTE,NUM_OS,TIPO,NUM_CUOTAS) VALUES (?,?,?,?)";
                valores = new String[]{numlote, orden, "2", edtNumcuotasAnom.getText().toString()};
                appDatabaseManager.ejecutarSQL(sql, valores);
            } else {
                sql = "INSERT INTO openr_tipopago (NUM_LOTE,NUM_OS,TIPO,NUM_CUOTAS) VALUES (?,?,?,?)";
                valores = new String[]{numlote, orden, "1", "1"};
                appDatabaseManager.ejecutarSQL(sql, valores);
            }

            Principal3 principal3 = appDatabaseManager.consultarPrincipal3(orden);
            // principal3 gets the same position + 1 payment type, while its instalment count is
            // always set to "1".
            int tipoPago = spnTipoFinAnom.getSelectedItemPosition() + 1;
            principal3.setTipoPago(tipoPago);
            principal3.setNumCuotas("1");
            appDatabaseManager.actualizarPrincipal3(principal3, orden);

            // When openr_nuevoapa has a row for the order, the first such row's NUM_APA and
            // CO_MARCA replace the values loaded in procesamiento, and both precirel inserts below
            // use them.
            Cursor curFila = appDatabaseManager.realizarQuery(
                    "SELECT COUNT(*) AS cantidad FROM openr_nuevoapa WHERE NUM_OS=?",
                    new String[]{orden}
            );
            cantidad = 0;
            if (curFila.moveToFirst()) {
                cantidad = curFila.getInt(0);
            }
            if (cantidad > 0) {
                curFila = appDatabaseManager.realizarQuery(
                        "SELECT NUM_APA,CO_MARCA FROM openr_nuevoapa WHERE NUM_OS=? LIMIT 1",
                        new String[]{orden}
                );
                if (curFila.moveToFirst()) {
                    num_apa = curFila.getString(curFila.getColumnIndex("NUM_APA"));
                    CO_MARCA = curFila.getString(curFila.getColumnIndex("CO_MARCA"));
                }
                curFila.close();
            }
            //insertar apa
            curFila = appDatabaseManager.realizarQuery(
                    "SELECT series.serie as sello FROM series, articulos WHERE series.orden=?" +
                            " AND series.codarticulo=articulos.codarticulo AND articulos.codfamilia='3'",
                    new String[]{orden}
            );
            if (curFila.moveToFirst()) {
                do {
                    String sello = curFila.getString(0);
                    if (num_apa == null) num_apa = "";
                    if (CO_MARCA != null) {
                        sql = "INSERT INTO openr_precirel (NUM_LOTE,NUM_OS,NUMAPA,MARCA,SELLO,FECHA) VALUES (?,?,?,?,?,?)";
                        valores = new String[]{
                                numlote,
                                orden,
                                num_apa,
                                CO_MARCA,
                                sello,
                                fecha
                        };
                        appDatabaseManager.ejecutarSQL(sql, valores);
                    }
                } while (curFila.moveToNext());
            }
            curFila.close();

            //insertar nuevos sellos---
            String val = "";
            ArrayList<String> valoresSellos = new ArrayList<>();
            Principal2 dat2 = new Principal2();
            dat2 = appDatabaseManager.verPrincipal2(orden);

            // Each of the five seal fields is stored as "value~flag"; only a non-empty value whose
            // flag part is "0" is added, so "A123~0" adds seal A123 while "A123~1" is skipped.
            String campos[] = {"sello_tapa", "sello_bornera", "sello_caja", "sello_4", "sello_5"};
            int k = 0;
            for (int i = 0; i < 5; i++) {

                if (dat2.get(campos[i]) != null && !dat2.get(campos[i]).equals("")) {

                    String[] col = dat2.get(campos[i]).split("~");

                    String sello = col[0];
                    if (col[1].equals("0") && !col[0].equals("")) {

                        valoresSellos.add(numlote);
                        valoresSellos.add(orden);
                        if (num_apa != null) {
                            // Each kept seal adds one VALUES group and its parameters: six
                            // placeholders with num_apa among them, or NULL in the NUMAPA slot and
                            // five parameters when num_apa is null, so placeholders and values
                            // always line up.
                            val += " (?, ?, ?, ?, ?, ?), ";
                            valoresSellos.add(num_apa);
                        } else {
                            val += " (?, ?, NULL, ?, ?, ?), ";
                        }
                        valoresSellos.add(CO_MARCA);
                        valoresSellos.add(sello);
                        valoresSellos.add(fecha);
                        k++;
                    }

                }
            }

            // k counts the kept seals; two seals give two groups and twelve values, and the
            // substring drops the final ", " so the statement ends on a closing parenthesis.
            if (k > 0) {
                val = val.substring(0, val.length() - 2);
                if (CO_MARCA != null) {
                    sql = "INSERT INTO openr_precirel (NUM_LOTE,NUM_OS,NUMAPA,MARCA,SELLO,FECHA) VALUES " + val;
                    appDatabaseManager.ejecutarSQL(sql, valoresSellos.toArray(new String[0]));
                }
            }

            SimpleDateFormat dateFormat2 = new SimpleDateFormat("HH:mm", Locale.getDefault());
            String hora2 = dateFormat2.format(new Date());

            //Estado paso
            sql = "UPDATE open_ordenes SET ESTADO2='3' WHERE NUM_OS=?";
            appDatabaseManager.ejecutarSQL(sql, new String[]{orden});
            sql = "UPDATE principal_2 SET hora_final=? WHERE ca_orden=?";
            appDatabaseManager.ejecutarSQL(sql, new String[]{hora2, orden});

            //Desicion-------------------------------------------------------------------------------------
            int preg1 = 0;
            int preg2 = 0;
            int preg3 = 0;
            int preg4 = 0;
            if (switchDescripcion1Anom.isChecked()) {
                preg1 = 0;
            } else {
                preg1 = 1;
            }

            if (switchDescripcion2Anom.isChecked()) {
                preg2 = 0;
            } else {
                preg2 = 1;
            }

            if (switchDescripcion3Anom.isChecked()) {
                preg3 = 0;
            } else {
                preg3 = 1;
            }

            if (switchDescripcion4Anom.isChecked()) {
                preg4 = 0;
            } else {
                preg4 = 1;
            }
            //INSERTAR PRINCIPAL_CONTROL---
            sql = "INSERT INTO principal_control (ca_orden,con1,con2,con3,con4) VALUES (?,?,?,?,?)";
            valores = new String[]{
                    orden,
                    String.valueOf(preg1),
                    String.valueOf(preg2),
                    String.valueOf(preg3),
                    String.valueOf(preg4)
            };
            appDatabaseManager.ejecutarSQL(sql, valores);

            // The ManagerOrden markers go back to -1 only after every write above succeeded; if
            // anything throws first they keep page 7.
            ManagerOrden.setPagina(this, -1);
            ManagerOrden.setNPason(this, -1);
            ManagerOrden.setNPaso(this, -1);
            ManagerOrden.setFlujo(this, -1);

            finish();
        } catch (Exception e) {
            //log exception
            FirebaseCrashlytics.getInstance().log(e.toString());
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            String fecha = dateFormat.format(new Date());

            SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            String hora = hourFormat.format(new Date());

            String observacionException = "Error en metodosGuardar() en el paso 7";
            String datosAdicionales = "Orden: " + orden + " paso: 6 acta: " + acta + " lote: " + numlote;
            appDatabaseManager.insertarExcepcion(
                    ManagerLogin.getUsuarioLogueado(this),
                    ManagerLogin.getEmpresa(this),
                    fecha,
                    hora,
                    "" + e.getClass(),
                    e.getMessage(),
                    observacionException,
                    datosAdicionales
            );

            mostrarTutorialEnviarBD();
        }
    }

    /**
     * Checks six permissions, including location and phone state, which are not in the
     * MagicalPermissions list, and appends each denied one to permisosFaltantes; it returns true
     * only when all six are granted.
     */
    private boolean estanLosPermisosConsedidos() {
        boolean todosConsedidos = true;
        boolean permisoCamera = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        boolean permisoEscrituraSD = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean permisoLecturaSD = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean permisoFineLocation = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean permisoCoarseLocation = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean permisoPhoneEstado = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;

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

    /**
     * Returns true when a permission request was sent, which makes callers stop so the user has to
     * tap again after answering; it returns false when nothing is missing.
     */
    private boolean pedirPermisosFaltantes() {
        if (!estanLosPermisosConsedidos()) {
            String[] permisos = new String[permisosFaltantes.size()];
            permisos = permisosFaltantes.toArray(permisos);
            final int COD_PERMISOS = 444;
            ActivityCompat.requestPermissions(this, permisos, COD_PERMISOS);
            return true;
        }
        return false;
    }

    /**
     * Checks in order the anomaly selection, that the GPS provider is on, and that at least one
     * resguardo image exists, stopping at the first failure with a toast or dialog.
     */
    private boolean validarCampos() {
        // validar anomalia
        if (switchAnomalia.isChecked()) {
            // While the switch is on and the spinner has items, position 0 is the "Seleccione"
            // placeholder and is rejected.
            if (spnAnomalia.getCount() >= 1) {
                if (spnAnomalia.getSelectedItemPosition() == 0) {
                    Toast.makeText(this, "Seleccione una anomalia", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        //Validar gps
        LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // Only whether the GPS provider is switched on is checked here; a missing fix is caught
        // later by validateGPSTaked, which warns but does not stop the save.
        if (locationManager != null && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            AlertDialog.Builder builderAialogoAjusteHora = new AlertDialog.Builder(this);
            builderAialogoAjusteHora.setMessage("Debe activar el GPS")
                    .setPositiveButton("Ir a ajustes", (dialogInterface, i) -> {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    });
            AlertDialog dialogo = builderAialogoAjusteHora.create();
            dialogo.show();

            return false;
        }
        //Validar imagenes
        if (imgsActaResguardoAdapter.getItemCount() == 0) {
            Toast.makeText(this,
                    "Debe agregar minimo una imagen de acta de resguardo",
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Opens a camera-or-gallery dialog only when no permission is missing; otherwise the
     * permission request is sent and nothing else happens.
     */
    private void pedirFoto() {
        if (!pedirPermisosFaltantes()) {
            AlertDialog.Builder builderAialogoAjusteHora = new AlertDialog.Builder(this);
            builderAialogoAjusteHora.setMessage("Elija de donde tomar la imagen")
                    .setPositiveButton("CAMARA", (dialogInterface, i) -> {
                        try {
                            Intent intentFoto;
                            intentFoto = cameraPhoto.takePhotoIntent();
                            startActivityForResult(intentFoto, INTENT_CAMARA);
                        } catch (IOException e) {
                            // A camera intent failure is logged, stored as an exception record
                            // with empty user and company and a yyyy-MM-dd date, and reported with
                            // a toast.
                            FirebaseCrashlytics.getInstance().log(e.toString());
                            Timber.tag(TAG).e("Error al tomar la foto " + e.getClass() + " " + e.getMessage());
                            //guardar excepcion en db
                            String fecha =
                                    new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                                            .format(new Date());
                            String hora =
                                    new SimpleDateFormat("HH:mm", Locale.getDefault())
                                            .format(new Date());
                            appDatabaseManager.insertarExcepcion(
                                    "",
                                    "",
                                    fecha,
                                    hora,
                                    e.getClass() + "",
                                    e.getMessage(),
                                    "Intentó tomar foto en paso 7",
                                    "Linea 711");
                            Toast.makeText(this, "No se pudo iniciar la camara.", Toast.LENGTH_SHORT).show();
                        }
                    }).setNegativeButton("GALERIA", (dialog, which) -> {
                Intent intentGaleria = galleryPhoto.openGalleryIntent();
                startActivityForResult(intentGaleria, INTENT_GALERIA);
            });
            AlertDialog dialogo = builderAialogoAjusteHora.create();
            dialogo.show();
        }
    }

    @Override
    public void onClick(View v) {

        // Each signature button opens FirmaActivity only when no permission is missing; the add
        // button sets imgToTomar and allows a new image only while fewer than two exist.
        switch (v.getId()) {
            case R.id.btnFirmarTecnico:
                if (!pedirPermisosFaltantes()) {
                    irAFirmar("tecnico");
                }

                break;

            case R.id.btnFirmarTecnicoParticular:
                if (!pedirPermisosFaltantes()) {
                    irAFirmar("tecnico_particular");
                }
                break;

            case R.id.btnFirmarTestigo:
                if (!pedirPermisosFaltantes()) {
                    irAFirmar("testigo");
                }
                break;

            case R.id.btnFirmarUsuario:
                if (!pedirPermisosFaltantes()) {
                    irAFirmar("usuario");
                }
                break;

            case R.id.btn_add_img_acta_resguardo:
                imgToTomar = IMG_ACTA_RESGUARDO;
                if (imgsActaResguardoAdapter.getItemCount() < 2) {
                    pedirFoto();
                } else {
                    Toast.makeText(this, "Maximo de imagenes alcanzado", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btn_cancelar7:
                finish();
                break;

            // A save needs validarCampos to pass and a technician signature path; the other three
            // signatures are optional and stored only inside that branch, each with paso "7" and
            // estado no_enviada.
            case R.id.btn_guardar7:

                if (validarCampos()) {
                    if (!preferencesRutasImg.getString("rutaFirmaTecnico", "").equals("")) {
                        new Imagen(appDatabaseManager,
                                "Tecnico",
                                "7",
                                preferencesRutasImg.getString("rutaFirmaTecnico", ""),
                                "",
                                "no_enviada",
                                FechaUtils.extraerFechaTomadaImagen(
                                        preferencesRutasImg.getString("rutaFirmaTecnico", "")
                                ),
                                "",
                                orden//num ORDEN
                        ).insert();
                        if (!preferencesRutasImg.getString("rutaFirmaUsuario", "").equals("")) {
                            new Imagen(appDatabaseManager,
                                    "Usuario",
                                    "7",
                                    preferencesRutasImg.getString("rutaFirmaUsuario", ""),
                                    "",
                                    "no_enviada",
                                    FechaUtils.extraerFechaTomadaImagen(
                                            preferencesRutasImg.getString("rutaFirmaUsuario", "")
                                    ),
                                    "",
                                    orden//num ORDEN
                            ).insert();
                        }
                        if (!preferencesRutasImg.getString("rutaFirmaTestigo", "").equals("")) {
                            new Imagen(appDatabaseManager,
                                    "Testigo",
                                    "7",
                                    preferencesRutasImg.getString("rutaFirmaTestigo", ""),
                                    "",
                                    "no_enviada",
                                    FechaUtils.extraerFechaTomadaImagen(
                                            preferencesRutasImg.getString("rutaFirmaTestigo", "")
                                    ),
                                    "",
                                    orden//num ORDEN
                            ).insert();
                        }
                        if (!preferencesRutasImg.getString("rutaFirmaTecnicoParticular", "").equals("")) {
                            new Imagen(appDatabaseManager,
                                    "Tec. Part.",
                                    "7",
                                    preferencesRutasImg.getString("rutaFirmaTecnicoParticular", ""),
                                    "",
                                    "no_enviada",
                                    FechaUtils.extraerFechaTomadaImagen(
                                            preferencesRutasImg.getString("rutaFirmaTecnicoParticular", "")
                                    ),
                                    "",
                                    orden//num ORDEN
                            ).insert();
                        }
                        // Promotes this order's temporal images with paso "7_R", the same value as
                        // IMG_ACTA_RESGUARDO, to no_enviada.
                        ContentValues valuesImg = new ContentValues();
                        valuesImg.put("estado", "no_enviada");
                        appDatabaseManager
                                .abrirEnModoEscritura()
                                .update(
                                        "imagenes",
                                        valuesImg,
                                        "num_orden = ?  AND estado = ?  AND paso = ? ",
                                        new String[]{orden, "temporal", "7_R"}
                                );
                        //single clave for all images
                        String clave = Constantes.generarClaveAleatoria();
                        String sql = "INSERT INTO clave_orden (num_orden, clave) VALUES (?, ?)";
                        appDatabaseManager.ejecutarSQL(sql, new String[]{orden, clave});
                        // The four paths are emptied before metodosGuardar runs, so the next order
                        // starts unsigned even if the save fails afterwards.
                        SharedPreferences.Editor editorRutas = preferencesRutasImg.edit();
                        editorRutas.putString("rutaFirmaUsuario", "");
                        editorRutas.putString("rutaFirmaTecnico", "");
                        editorRutas.putString("rutaFirmaTestigo", "");
                        editorRutas.putString("rutaFirmaTecnicoParticular", "");
                        editorRutas.apply();
                        // takeAndSaveLocation uses numlote, which procesamiento set, and runs
                        // before metodosGuardar calls finish.
                        takeAndSaveLocation();
                        metodosGuardar();
                        // The two upload services are still started after metodosGuardar, because
                        // finish only schedules the close and does not stop this method.
                        Intent intentEnviarOrdenes = new Intent(getApplicationContext(), EnviarOrdenesEjecutadasIntentServices.class);
                        intentEnviarOrdenes.setAction("sas.sipremcol.co.mar.services.action.RUN_SERVICE_ENVIAR_ORDENES");
                        startService(intentEnviarOrdenes);
                        Intent intentEnviarImagenes = new Intent(getApplicationContext(), SendImagesIntentService.class);
                        intentEnviarImagenes.setAction("sas.sipremcol.co.mar.services.action.RUN_SERVICE_IMAGES");
                        startService(intentEnviarImagenes);
                    } else {
                        Toast.makeText(this, "El tecnico debe firmar.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                break;
        }
    }

    /**
     * Returns false and shows a warning dialog when no fix has arrived yet; callers then skip
     * storing the position.
     */
    private boolean validateGPSTaked() {
        if (posicion == null) {
            String msg = "No se tiene registro de GPS, verifique que este se encuentre activo, en caso de que lo esté " +
                    "espere unos segundos a que este capture la posición";
            new AlertDialog.Builder(this)
                    .setIcon(R.drawable.ic_baseline_warning_24_red_light)
                    .setTitle("Advertencia")
                    .setMessage(msg)
                    .setPositiveButton("entendido", null)
                    .create()
                    .show();
            return false;
        }
        return true;
    }

    /**
     * Looks up the type 3 location row for this order and lot, creating it with the order's NIC
     * and type when absent or updating only latitude and longitude when present; both are stored
     * as text, so 10.5 becomes "10.5". Any exception is printed and swallowed.
     */
    private void takeAndSaveLocation() {
        try {
            if (validateGPSTaked()) {
                PrincipalGpsTrafo queryData = appDatabaseManager.principalGpsTrafo()
                        .getByOrden(orden, numlote, 3);
                FormVerOrdenMovil dat = appDatabaseManager
                        .getVerOrdenMovil(orden, ManagerLogin.getUsuarioLogueado(this));
                if (queryData == null) {
                    PrincipalGpsTrafo posicionMedidorOrden = new PrincipalGpsTrafo();
                    posicionMedidorOrden.setLatitud(String.valueOf(posicion.getLatitude()));
                    posicionMedidorOrden.setLongitud(String.valueOf(posicion.getLongitude()));
                    posicionMedidorOrden.setNumOrden(orden);
                    posicionMedidorOrden.setNumLote(numlote);
                    posicionMedidorOrden.setNic(dat.getNic());
                    posicionMedidorOrden.setTipoOs(dat.getTipoOs());
                    posicionMedidorOrden.setTipo(3);
                    appDatabaseManager.principalGpsTrafo().insert(posicionMedidorOrden);
                } else {
                    queryData.setLatitud(String.valueOf(posicion.getLatitude()));
                    queryData.setLongitud(String.valueOf(posicion.getLongitude()));
                    appDatabaseManager.principalGpsTrafo().update(queryData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends who signs and the order to FirmaActivity; when this screen resumes, setImagenFirmas
     * reloads the four preference paths.
     */
    private void irAFirmar(String quien) {
        Intent intent = new Intent(this, FirmaActivity.class);
        intent.putExtra("quien", quien);
        intent.putExtra("orden", orden);
        startActivity(intent);
    }

    private void mostrarTutorialEnviarBD() {
        Intent intent = new Intent(this, TutorialEnviarBDActivity.class);
        startActivity(intent);
        // Closing this screen keeps the back button from returning to the failed save.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the callback registered in onCreate so location updates stop after the activity
        // is gone.
        posicionCliente.removeLocationUpdates(posicionCallback);
    }
}
