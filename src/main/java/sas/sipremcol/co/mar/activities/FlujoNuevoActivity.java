/*
 * Drives one step of a configurable work-order flow: it loads the order and its act, works out the
 * flow type and step count, shows the current step with its selectable actions, and on save writes
 * the step's rows and images to the local database. The current step number lives in ManagerOrden,
 * not in the activity. Each save either stores npaso + 1 and restarts this activity with the same
 * intent, or stores -1 and opens Paso4Activity, which also happens at once when the flow has no
 * steps. Steps described as RI and LM swap the single step photo for extra forms (irregularities,
 * readings and supporting images for RI; meter removal data and a bagged-meter photo for LM),
 * while MDV only hides the photo. Photos come back through onActivityResult, where tipoImgTomada
 * and posImgSoporte, set before the camera or gallery is launched, decide how the copied file is
 * named and which list it joins.
 */
package sas.sipremcol.co.mar.activities;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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
import sas.sipremcol.co.mar.adapters.TipoIrregularidadesAdapter;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.modelsOLD.data.Principal3;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.Irregularidad;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.TipoIrregularidad;
import sas.sipremcol.co.mar.modelsOLD.forms.FormIrregularidades;
import sas.sipremcol.co.mar.modelsOLD.forms.FormVerOrdenMovil;
import sas.sipremcol.co.mar.modelsOLD.images.Imagen;
import sas.sipremcol.co.mar.modelsOLD.open.OpenOsaccionFlujo;
import sas.sipremcol.co.mar.modelsOLD.open.OpenPasosFlujo;
import sas.sipremcol.co.mar.modelsOLD.principales.Principal;
import sas.sipremcol.co.mar.utils.Constantes;
import sas.sipremcol.co.mar.utils.FechaUtils;
import sas.sipremcol.co.mar.utils.FotoDeCamara;
import sas.sipremcol.co.mar.utils.ManagerLogin;
import sas.sipremcol.co.mar.utils.ManagerOrden;
import sas.sipremcol.co.mar.utils.ManipuladorImagen;

/**
 * Acts as click listener for its own buttons and as click and long-click listener for the
 * supporting-image list only; the bagged-meter list gets its own long-click lambda in
 * referenciarVistas, so longClickImg never sees meter photos.
 */
public class FlujoNuevoActivity extends AppCompatActivity implements View.OnClickListener, ImagenesAdapter.ImagenesListener, ImagenesAdapter.ImagenesLongClickListener {
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them together with
     * COD_SELECCIONAR_IRREGULARIDAD, so the three values must stay distinct.
     */
    private static final int INTENT_CAMARA = 9758;
    private static final int INTENT_GALERIA = 3241;
    /**
     * Default value of tipoImgTomada, used for the single photo of a plain step, and the value
     * onActivityResult falls back to when tipoImgTomada is null.
     */
    private static final String IMG_PASO = "img_paso";
    /**
     * tipoImgTomada value for the photo of the removed meter in the LM step; matched by a case
     * label in onActivityResult and capped at one photo by pedirImg.
     */
    private static final String IMG_MEDIDOR_EN_BOLSA_DE_CUSTODIA = "MED-CUST";
    private static final String TIPO_IMG = "tipo_img";
    /**
     * TAG para depuracion.
     */
    private final String TAG = "flujoNuevoActivity";

    /**
     * Request code for the runtime permission dialog; onRequestPermissionsResult only forwards to
     * super, so after granting, the user has to tap the button again.
     */
    private final int COD_PERMISOS = 444;

    private TextView txtTituloFlujoNuevo;
    private Button btnGuardarFlujoNuevo;
    private Button btnTomarFoto;
    private EditText edtObservacionNuevo;
    private Spinner spnAccionNuevo;
    private TextView txtAccion;
    private LinearLayout linearAccionNuevoFlujo;
    private ImageView imagen;
    private GalleryPhoto galleryPhoto;
    private Bitmap bitmap;
    private TextView txtvActaNuevo;
    private TextView txtvOrdenNuevo;
    private Button btnOrdenAnomalaNuevo;
    private Switch switchCobrableNuevo;
    private AppDatabaseManager db;
    private String orden;
    /**
     * Absolute path of the copied step photo; null means no photo yet, which validarCampos rejects
     * while the photo card is visible, and an IOException while copying resets it to null.
     */
    private String rutaImg;
    private CardView cardImgPaso;
    private LinearLayout linearRiNuevo;
    /**
     * Filled by estanLosPermisosConsedidos with each permission it finds missing and turned into
     * the array passed to requestPermissions.
     */
    private ArrayList<String> permisosFaltantes;
    private LinearLayout linearMdvRiNuevo;

    //Variables en caso de tener RI
    private RecyclerView recyclerIrregularidadesSec;
    private TextView txtNoHayIrregularidadesSec;
    private Button btnAddIrregularidadesSec;
    private TipoIrregularidadesAdapter irregularidadesAdapter;
    private ArrayList<FormIrregularidades> irregularidades;
    /**
     * Request code for ListaIrregularidadesActivity; its result adds one irregularity to
     * irregularidadesAdapter.
     */
    private static final int COD_SELECCIONAR_IRREGULARIDAD = 395;
    private CardView cardFormIrregularidad;
    private Spinner spnTipoAcometida;
    private LinearLayout contVoltAmp1;
    private LinearLayout contVoltAmp2;
    private LinearLayout contVoltAmp3;
    private TextView edtV1;
    private TextView edtV2;
    private TextView edtV3;
    private TextView edtI1;
    private TextView edtI2;
    private TextView edtI3;
    private RecyclerView recyclerImgsSoporte;
    private TextView txtNoHayImgsSoporte;
    private Button btnAddImgSoporte;
    private ImagenesAdapter imgSoporteAdapter;

    //Variables en caso de tener LM
    private LinearLayout linearLM;
    private LinearLayout contDatoMedRetirado;
    private Spinner spnRetiraMedidor;
    private Spinner spnDestinoMedidor;
    private RecyclerView recyclerImgsMedidor;
    private TextView txtNoHayImgsMedidor;
    private Button btnAddImgMedidor;
    private ImagenesAdapter imgMedidorAdapter;

    /**
     * Tipo de imagen que se va a tomar
     */
    private String tipoImgTomada = null;
    /**
     * Slot to fill with the next photo; -1 means append at the end. longClickImg sets it to the
     * pressed position, onActivityResult consumes it and puts it back to -1, and pedirImg clears
     * it before each request.
     */
    private int posImgSoporte = -1;

    private ArrayList<OpenOsaccionFlujo> lisav;
    /**
     * Order and act values copied by procesamiento from dat and dat2 and read again by
     * metodosGuardar when it builds the rows it writes.
     */
    private String num_apa;
    /**
     * Total number of steps of the flow for this lot and flow type; 0 skips the flow, and
     * metodosGuardar compares npaso with it to decide between the next step and Paso4Activity.
     */
    private int numpasos;
    private int numart;
    private String nisrad;
    private String marca;
    private String nic;
    private String acta;
    /**
     * First set from the order type and then overwritten in procesamiento with
     * dat2.getCa_tipoacc(), so the flow and action queries use the act's action type.
     */
    private String tipo;
    private int estado;
    private String f_est;
    private String hora_cita;
    private String hoy;
    private String cod_emp;
    private int codtecnico;
    private String hoy2;
    private int lectura;
    private String numlote;
    private String tipo_flujo;
    private String censo;
    private String tecnico;
    /**
     * Current step number read from ManagerOrden; metodosGuardar treats it as 1-based, clearing
     * the order's step rows when it is 1, and ManagerOrden gets -1 once the flow ends or is
     * skipped.
     */
    private int npaso;
    private FotoDeCamara cameraPhoto;
    /**
     * Definition of the current step; its DESCRIPCION picks the RI, MDV or LM behaviour, titles
     * the screen and is part of every image name built here.
     */
    private OpenPasosFlujo paso;
    private Principal dat2;
    private FormVerOrdenMovil dat;
    /**
     * Actions offered for the current step, possibly cut to two for RI; spinner position p stands
     * for osaccions.get(p - 1), so the order of this list is what the save step relies on.
     */
    private ArrayList<OpenOsaccionFlujo> osaccions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flujo_nuevo);

        // Helpers and database are created before referenciarVistas, because it already queries db
        // for the stored supporting images.
        galleryPhoto = new GalleryPhoto(this);
        cameraPhoto = new FotoDeCamara(this);
        db = new AppDatabaseManager(this);
        permisosFaltantes = new ArrayList<>();

        rutaImg = null;
        bitmap = null;

        // Read before referenciarVistas because the supporting-image query there filters by this
        // order number.
        orden = ManagerOrden.getOrden(this);

        referenciarVistas();
        // Listeners go on after referenciarVistas, since the button fields are null until then.
        btnGuardarFlujoNuevo.setOnClickListener(this);
        btnTomarFoto.setOnClickListener(this);
        btnOrdenAnomalaNuevo.setOnClickListener(this);
        // Runs last because it fills the views and may finish the activity, either to go to
        // Paso4Activity or to the database tutorial on error.
        procesamiento();
    }

    /**
     * Metodo usado para referenciar las vistas por su id declarado en el archivp de
     * diseño.
     */
    private void referenciarVistas() {
        // Besides looking up views, this wires the RI and LM sub-forms: spinner listeners that
        // toggle rows, the three recycler lists and the dialog for deleting a meter photo.
        txtTituloFlujoNuevo = findViewById(R.id.txtvTituloFlujoNuevo);
        btnGuardarFlujoNuevo = findViewById(R.id.btnGuardarFlujoNuevo);
        txtAccion = findViewById(R.id.txt_accion_paso_flujonuevo);
        linearAccionNuevoFlujo = findViewById(R.id.linearAccionNuevoFlujo);
        txtvActaNuevo = findViewById(R.id.txtvActaNuevo);
        txtvOrdenNuevo = findViewById(R.id.txtvOrdenNuevo);
        btnOrdenAnomalaNuevo = findViewById(R.id.btnOrdenAnomalaNuevo);
        switchCobrableNuevo = findViewById(R.id.switchCobrableNuevo);
        cardImgPaso = findViewById(R.id.card_img_paso);
        linearMdvRiNuevo = findViewById(R.id.linearMdvRiNuevo);
        linearRiNuevo = findViewById(R.id.linearRiNuevo);
        spnAccionNuevo = findViewById(R.id.spnAccionNuevo);
        edtObservacionNuevo = findViewById(R.id.edtObservacionNuevo);

        recyclerIrregularidadesSec = findViewById(R.id.recycler_irregularidades);
        txtNoHayIrregularidadesSec = findViewById(R.id.txt_no_hay_irregularidades);
        btnAddIrregularidadesSec = findViewById(R.id.btn_add_irregularidades);
        // The add-irregularity button gets its listener here, unlike the three buttons wired in
        // onCreate.
        btnAddIrregularidadesSec.setOnClickListener(this);
        cardFormIrregularidad = findViewById(R.id.card_form_irregularidades);
        spnTipoAcometida = findViewById(R.id.spn_tipo_acometida);

        contVoltAmp1 = findViewById(R.id.cont_volt_apm_1);
        contVoltAmp2 = findViewById(R.id.cont_volt_apm_2);
        contVoltAmp3 = findViewById(R.id.cont_volt_apm_3);

        edtV1 = findViewById(R.id.edt_v1_irregularidad);
        edtV2 = findViewById(R.id.edt_v2_irregularidad);
        edtV3 = findViewById(R.id.edt_v3_irregularidad);
        edtI1 = findViewById(R.id.edt_i1_irregularidad);
        edtI2 = findViewById(R.id.edt_i2_irregularidad);
        edtI3 = findViewById(R.id.edt_i3_irregularidad);

        spnTipoAcometida.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position n of the service-type spinner shows the first n voltage/current rows;
                // for example position 2 shows rows 1 and 2 and hides row 3. Position 0 changes
                // nothing. validarCampos and metodosGuardar only require and save the visible
                // rows, so this choice decides which readings are stored.
                switch (position) {
                    case 1:
                        contVoltAmp1.setVisibility(View.VISIBLE);
                        contVoltAmp2.setVisibility(View.GONE);
                        contVoltAmp3.setVisibility(View.GONE);
                        break;
                    case 2:
                        contVoltAmp1.setVisibility(View.VISIBLE);
                        contVoltAmp2.setVisibility(View.VISIBLE);
                        contVoltAmp3.setVisibility(View.GONE);
                        break;
                    case 3:
                        contVoltAmp1.setVisibility(View.VISIBLE);
                        contVoltAmp2.setVisibility(View.VISIBLE);
                        contVoltAmp3.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The irregularity list starts empty on every creation of the activity and is only filled
        // from the ListaIrregularidadesActivity result.
        RecyclerView.LayoutManager lmIrregularidades = new LinearLayoutManager(this);
        recyclerIrregularidadesSec.setLayoutManager(lmIrregularidades);
        // Disabling nested scrolling lets the enclosing layout scroll the list with the rest of
        // the form.
        recyclerIrregularidadesSec.setNestedScrollingEnabled(false);
        irregularidadesAdapter = new TipoIrregularidadesAdapter(new ArrayList<>());
        recyclerIrregularidadesSec.setAdapter(irregularidadesAdapter);

        txtNoHayImgsSoporte = findViewById(R.id.txt_no_hay_imgs_soporte);
        recyclerImgsSoporte = findViewById(R.id.recycler_imgs_soporte);
        btnAddImgSoporte = findViewById(R.id.btn_add_img_soporte);
        RecyclerView.LayoutManager lmImgSoporte = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerImgsSoporte.setLayoutManager(lmImgSoporte);
        // Lists images already stored for this order under step RI_S, in any state, so they show
        // up again after the activity restarts; a null order becomes "" so the query never gets a
        // null argument.
        ArrayList<Imagen> imagenesSoporte = db.getImagenes("num_orden = ? AND paso = ?", new String[]{orden == null ? "" : orden, "RI_S"});
        imgSoporteAdapter = new ImagenesAdapter(this, imagenesSoporte, ImagenesAdapter.TIPO_HORIZONTAL);
        imgSoporteAdapter.setListener(this);
        imgSoporteAdapter.setLongClickListener(this);
        recyclerImgsSoporte.setAdapter(imgSoporteAdapter);

        // The empty-list label is only hidden here; while it stays visible, onActivityResult hides
        // it once a supporting photo is added.
        if (imgSoporteAdapter.getItemCount() > 0) {
            txtNoHayImgsSoporte.setVisibility(View.GONE);
        }
        btnAddImgSoporte.setOnClickListener(this);

        imagen = findViewById(R.id.imgFotoFlujoNuevo);
        btnTomarFoto = findViewById(R.id.btnTomarFotoFlujoNuevo);

        switchCobrableNuevo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The switch mirrors its state as SI or NO; metodosGuardar reads isChecked, not
                // this text, to set indcobro.
                if (b) {
                    switchCobrableNuevo.setText("SI");
                } else {
                    switchCobrableNuevo.setText("NO");
                }
            }
        });

        linearLM = findViewById(R.id.linear_lm);
        contDatoMedRetirado = findViewById(R.id.cont_datos_medidor_retirado);
        spnRetiraMedidor = findViewById(R.id.spn_retira_medidor);
        spnDestinoMedidor = findViewById(R.id.spn_destino_medidor);

        recyclerImgsMedidor = findViewById(R.id.recycler_imgs_med_en_bolsa);
        txtNoHayImgsMedidor = findViewById(R.id.txt_no_hay_imgs_med_en_bolsa);
        RecyclerView.LayoutManager lmImgsMedidor = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerImgsMedidor.setLayoutManager(lmImgsMedidor);
        imgMedidorAdapter = new ImagenesAdapter(this, new ArrayList<>(), ImagenesAdapter.TIPO_HORIZONTAL);
        // A long press on a meter photo asks for confirmation, then deletes the copied file,
        // removes the entry and shows the empty label again when the list is left empty. No
        // database row is touched because meter photos are only inserted when saving.
        imgMedidorAdapter.setLongClickListener((imagen, posicion) -> {

            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("¿Esta seguro que quiere eliminar la imagen?")
                    .setPositiveButton("SI", (dialogInterface, i) -> {

                        File img = new File(imagen.getRuta());
                        img.delete();
                        imgMedidorAdapter.eliminarImagen(posicion);
                        txtNoHayImgsMedidor.setVisibility(imgMedidorAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                    })
                    .setNegativeButton("NO", null);
            AlertDialog dialogo = builder.create();
            // Skipping the dialog while the activity is finishing avoids showing a window for an
            // activity that is going away.
            if (!isFinishing()) {
                dialogo.show();
            }
        });
        recyclerImgsMedidor.setAdapter(imgMedidorAdapter);

        btnAddImgMedidor = findViewById(R.id.btn_add_img_med_en_bolsa);
        btnAddImgMedidor.setOnClickListener(this);

        spnRetiraMedidor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 1 shows the destination spinner and the meter photo list. Any other
                // position hides them, which also makes validarCampos skip their checks,
                // guardarImagenes skip the meter photos and metodosGuardar keep the stored
                // destination.
                if (position == 1) {
                    contDatoMedRetirado.setVisibility(View.VISIBLE);
                } else {
                    contDatoMedRetirado.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Metodos usado para traer la información necesaria y visualizar.
     */
    private void procesamiento() {
        try {
            Log.v(TAG, "----------------- procesamiento: entra al metodo ----------------");
            ManagerOrden.setPagina(this, 2);
            npaso = ManagerOrden.getNPason(this);
            Log.v(TAG, "procesamiento: npaso: " + npaso);

            // Both rows come from the order stored in ManagerOrden; if either is null, the getters
            // below throw and the catch block sends the user to the database tutorial.
            dat = db.getVerOrdenMovil(ManagerOrden.getOrden(this), ManagerLogin.getUsuarioLogueado(this));
            dat2 = db.verActaOrden(ManagerOrden.getOrden(this), dat.getTipoOs());

            estado = dat.getEstado();
            tecnico = ManagerLogin.getUsuarioLogueado(this);
            numlote = dat.getNumLote();
            cod_emp = dat.getCOD_EMP_ASIG();
            nic = dat.getNic();
            nisrad = dat.getNIS_RAD();
            num_apa = dat.getNUM_APA();
            marca = dat.getMarca();
            acta = dat.getActa();
            tipo = dat.getTipoOs();
            f_est = dat.getF_ESTM_REST();
            // hora_cita and hoy are taken when the screen loads; metodosGuardar computes a new hoy
            // at save time.
            hora_cita = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
            hoy = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
            codtecnico = dat2.getCa_cod_tec();
            hoy2 = dat2.getCa_f_ejecucion();
            tipo = dat2.getCa_tipoacc();
            lectura = dat2.getLectura();
            censo = dat2.getCenso();

            Log.v(TAG, "procesamiento: Tipo: " + tipo);
            Log.v(TAG, "procesamiento: Orden: " + orden);

            //Obteniendo tipo de flujo y numero de pasos
            tipo_flujo = db.tipoFlujoMovil(orden, tipo);
            //Obteniendo numero de pasos
            numpasos = db.contarNumPasosFlujo(numlote, tipo_flujo);
            // The two queries above depend on tipo, so it must already hold the act's action type.
            Log.v(TAG, "procesamiento: tipo_flujo " + tipo_flujo);
            Log.v(TAG, "procesamiento: numlote " + numlote);

            // A lot without steps for this flow type skips the flow: -1 is stored as step number
            // and Paso4Activity opens. The return keeps the rest of the method from filling views
            // of a finishing activity.
            if (numpasos == 0) {
                Log.v(TAG, "procesamiento: No hay flujo nuevo, numpasos = 0");
                ManagerOrden.setNPason(this, -1);
                irApaso4();
                return;
            }//end if (numpasos == 0)

            lisav = new ArrayList<>();
            lisav = db.listarAvPaso2(tipo, numlote);
            numart = db.contarAvPaso2(tipo, numlote);

            // Loads the step for lot, flow type and npaso; a null result throws on getDESCRIPCION
            // and ends in the catch block.
            paso = db.verPasoOrdenNuevoFlujo(numlote, tipo_flujo, npaso);
            Log.v(TAG, "procesamiento: PASO " + paso.getDESCRIPCION());

            if (dat.getEstado() != 2) {
                Log.v(TAG, "procesamiento: estado != 2 mandar a MainActivity");
            }

            // The title comes from the Constantes lookup for the step description, while the
            // action label shows the raw description.
            txtTituloFlujoNuevo.setText(Constantes.getDescripcionPaso(paso.getDESCRIPCION()));
            txtvActaNuevo.setText(acta);
            txtvOrdenNuevo.setText(orden);
            txtAccion.setText("Paso " + paso.getDESCRIPCION());

            // Actions of this order type for the current step and flow; tipo_flujo is trimmed for
            // this lookup.
            osaccions = db.consultarOpenOsaccionsFlujo("TIP_OS = ? AND NUM_PASO = ? AND TIP_FLUJO = ?", new String[]{tipo, "" + npaso, tipo_flujo.trim()});

            //Si el paso actual es RI, filtramos por destino de medidor
            if (paso.getDESCRIPCION().equals("RI")) {
                // The meter destination is written by the save of an LM step, so an earlier LM
                // step decides which RI actions are offered. Destination 0 or 2 keeps actions 0
                // and 2, destination 1 keeps actions 1 and 3, and any other value or a missing row
                // keeps the full list. The cut needs at least four actions in this order.
                Principal3 principal3 = db.consultarPrincipal3(orden);
                if (principal3 != null) {
                    switch (principal3.getDestMedidor()) {
                        case 0:
                        case 2: {
                            ArrayList<OpenOsaccionFlujo> nuevoOsaccions = new ArrayList<>();
                            nuevoOsaccions.add(osaccions.get(0));
                            nuevoOsaccions.add(osaccions.get(2));
                            osaccions = nuevoOsaccions;
                        }
                        break;
                        case 1: {
                            ArrayList<OpenOsaccionFlujo> nuevoOsaccions = new ArrayList<>();
                            nuevoOsaccions.add(osaccions.get(1));
                            nuevoOsaccions.add(osaccions.get(3));
                            osaccions = nuevoOsaccions;
                        }
                        break;
                    }
                }
            }

            // The spinner position is offset by one from osaccions: metodosGuardar reads
            // osaccions.get(position - 1), so position 0 never maps to an action.
            SpnUnaLineaAdapter spnUnaLineaAdapter = new SpnUnaLineaAdapter(this, R.layout.item_texto, OpenOsaccionFlujo.osaccionsToStrings(osaccions));
            spnAccionNuevo.setAdapter(spnUnaLineaAdapter);

            // With exactly one action it is preselected at position 1, so the action check in
            // validarCampos passes without user input.
            if (osaccions.size() == 1) {
                spnAccionNuevo.setSelection(1);
            }

            //En el paso RI, la accion elegida decide si se muestra el formulario de RI
            if (paso.getDESCRIPCION().equals("RI")) {
                Log.v(TAG, "procesamiento: Hacemo visible RI");
                cardImgPaso.setVisibility(View.GONE);
                // In the RI step the chosen action decides whether the irregularity form shows.
                // Adapter count 3 means two actions, as after the destination filter, and count 5
                // means four. With 3 entries, position 2 shows the form; with 5, positions 3 and 4
                // show it. Position 0 and other counts leave it as it is.
                spnAccionNuevo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        switch (spnAccionNuevo.getAdapter().getCount()) {
                            case 3:
                                if (position == 1) {
                                    linearRiNuevo.setVisibility(View.GONE);
                                }
                                if (position == 2) {
                                    linearRiNuevo.setVisibility(View.VISIBLE);
                                }
                                break;

                            case 5:
                                if (position == 1 || position == 2) {
                                    linearRiNuevo.setVisibility(View.GONE);
                                }
                                if (position == 3 || position == 4) {
                                    linearRiNuevo.setVisibility(View.VISIBLE);
                                }
                                break;
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }

            // MDV only hides the step photo, so validarCampos no longer asks for one and
            // guardarImagenes stores none.
            if (paso.getDESCRIPCION().equals("MDV")) {
                Log.v(TAG, "procesamiento: ocultamos la imagen");
                cardImgPaso.setVisibility(View.GONE);
            }

            // LM shows the meter form in place of the step photo.
            if (paso.getDESCRIPCION().equals("LM")) {
                linearLM.setVisibility(View.VISIBLE);
                cardImgPaso.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure while loading is logged to Crashlytics and to the exception table with
            // the order, step and lot, and the user is sent to TutorialEnviarBDActivity, which
            // finishes this activity.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(e.toString());
            String hoy = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
            String hora = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
            String observacionException = "Error en procesamiento en el flujo nuevo";
            String datosAdicionales = "Orden: " + orden + " npaso: " + npaso + " numpasos: " + numpasos +
                    " acta: " + acta + " lote: " + numlote;
            db.insertarExcepcion(ManagerLogin.getUsuarioLogueado(this),
                    ManagerLogin.getEmpresa(this), hoy,
                    hora, e.getClass() + "", e.getMessage(),
                    observacionException, datosAdicionales);
            mostrarTutorialEnviarBD();
        }
    }

    /**
     * Called from onClick after validarCampos and before metodosGuardar; each block keys on
     * whether its view is visible, so it stores exactly the images of the sections the user could
     * see.
     */
    private void guardarImagenes() {
        //Guardo la imágen escogida
        if (this.cardImgPaso.getVisibility() == View.VISIBLE) {
            // The step photo row uses the step description as its step and the date read from the
            // copied file by FechaUtils.
            Imagen imagen = new Imagen(db, orden, paso.getDESCRIPCION(), rutaImg, "",
                    "no_enviada", FechaUtils.extraerFechaTomadaImagen(rutaImg), "", orden);
            imagen.insert();
        }

        // Meter photos are only stored when the destination container is visible, meaning the
        // meter was marked as removed.
        if (this.contDatoMedRetirado.getVisibility() == View.VISIBLE) {
            for (Imagen imagen : this.imgMedidorAdapter.getImagenes()) {
                long resImg = imagen.insert();
                Log.v("PROBANDO", "Imagen med guardada: " + resImg);
            }
        }

        //Guardo en base de datos las imagenes de soporte
        if (this.linearRiNuevo.getVisibility() == View.VISIBLE) {
            //Cambiamos el estado de las imagenes temporales para marcarlas como no enviadas
            ContentValues valuesImg = new ContentValues();
            valuesImg.put("estado", "no_enviada");
            db.abrirEnModoEscritura().update("imagenes", valuesImg,
                    "num_orden = ?  AND estado = ?  AND paso LIKE ? ",
                    new String[]{orden, "temporal", "RI_S"});
            ArrayList<Imagen> imgsSoporte = this.imgSoporteAdapter.getImagenes();
            for (Imagen imagen : imgsSoporte) {
                imagen.insert();
            }
        }


    }

    /**
     * Writes the step's results and then moves the flow on. Every write goes through db, and any
     * exception, including a missing database row, is recorded and ends in the database tutorial
     * instead of advancing.
     */
    private void metodosGuardar() {
        try {
            // Defaults used when the RI form is hidden, so no irregularity data is written for
            // other steps.
            int codirreg = 0;
            String observa_irreg = "";
            if (linearRiNuevo.getVisibility() == View.VISIBLE) {
                // The first irregularity in the list becomes the act's main code; validarCampos
                // requires at least one item while the form is visible, so get(0) exists.
                codirreg = irregularidadesAdapter.getTipoIrregularidades().get(0).getIdIrregularidad();
                observa_irreg = edtObservacionNuevo.getText().toString();

                String[] valores_actualizar = {codirreg + "", acta, orden};
                db.ejecutarSQL("UPDATE principal SET ca_codirregularidad=? WHERE ca_acta=? AND ca_orden=?", valores_actualizar);
                Log.v(TAG, "procesamiento: RI -> actualizamos principal");

                String[] valores_actualizar2 = {observa_irreg, orden};
                db.ejecutarSQL("UPDATE principal_2 SET obser_irreg=? WHERE ca_orden=?", valores_actualizar2);
                Log.v(TAG, "procesamiento: RI -> actualizamos principal_2");

                // Every selected irregularity gets its own row with its id and the observation
                // typed in ListaIrregularidadesActivity.
                ArrayList<TipoIrregularidad> tipoIrregularidads = irregularidadesAdapter.getTipoIrregularidades();
                for (TipoIrregularidad tipoIrregularidad : tipoIrregularidads) {
                    ContentValues valuesIrreg = new ContentValues();
                    valuesIrreg.put("numorden", orden);
                    valuesIrreg.put("codigo_irreg", tipoIrregularidad.getId());
                    valuesIrreg.put("observacion", tipoIrregularidad.getObservacion());
                    db.ejecutarInsert("principal_irregularidades", valuesIrreg);
                }

                // Readings are stored only when validarSiMostratFormIrregularidad showed the form;
                // only the visible rows' columns are put, and med_anomalia is the service-type
                // position, 1 to 3 after validarCampos.
                if (cardFormIrregularidad.getVisibility() == View.VISIBLE) {
                    ContentValues valuesVoltajes = new ContentValues();
                    valuesVoltajes.put("numorden", orden);
                    if (contVoltAmp1.getVisibility() == View.VISIBLE) {
                        valuesVoltajes.put("v1", edtV1.getText().toString().trim());
                        valuesVoltajes.put("i1", edtI1.getText().toString().trim());
                    }

                    if (contVoltAmp2.getVisibility() == View.VISIBLE) {
                        valuesVoltajes.put("v2", edtV2.getText().toString().trim());
                        valuesVoltajes.put("i2", edtI2.getText().toString().trim());
                    }

                    if (contVoltAmp3.getVisibility() == View.VISIBLE) {
                        valuesVoltajes.put("v3", edtV3.getText().toString().trim());
                        valuesVoltajes.put("i3", edtI3.getText().toString().trim());
                    }

                    valuesVoltajes.put("med_anomalia", spnTipoAcometida.getSelectedItemPosition());
                    db.ejecutarInsert("principal_medanomalia", valuesVoltajes);

                }
            }

            // On the first step all earlier step rows of this order are cleared, so running the
            // flow again starts clean; later steps only replace their own row below.
            if (npaso == 1)
                db.realizarDelete("openr_nuevoflujopasos", "NUM_OS=?", orden);

            //Obteniendo fecha
            String ano = f_est.substring(0, 4);
            String mes = f_est.substring(4, 6);
            String dia = f_est.substring(6, 8);
            f_est = dia + "/" + mes + "/" + ano;
            String s = "11";
            s = s + cod_emp.substring(2);
            //Obteniendo la fecha
            hoy = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());

            if (npaso >= 1) {
                //Guardando las datos de acuerdo al hecho.
                Cursor res = db.realizarQuery("SELECT OPCOND,DESCRIPCION,CONDICION FROM open_pasosflujo WHERE TIP_FLUJO=? AND  NUM_PASO=? LIMIT 1", new String[]{tipo_flujo, npaso + ""});
                if (res.moveToFirst()) {
                    int opcond = res.getInt(res.getColumnIndex("OPCOND"));
                    String descrip = res.getString(res.getColumnIndex("DESCRIPCION"));
                    int condicion = res.getInt(res.getColumnIndex("CONDICION"));

                    // Billing flag for openr_visita: 2 by default and 1 when the switch is on.
                    int indcobro = 2;
                    String obser = edtObservacionNuevo.getText().toString();

                    // Maps the selected spinner position back to its action code; validarCampos
                    // requires position 1 or higher when there is a choice, so the index is at
                    // least 0.
                    String acceje = osaccions.get(spnAccionNuevo.getSelectedItemPosition() - 1).getCO_ACCEJE();
                    String cadenaob = descrip + ": " + obser;
                    if (switchCobrableNuevo.isChecked()) {
                        indcobro = 1;
                    }

                    //Eliminando la informacion para actualizar.
                    db.ejecutarSQL("DELETE FROM openr_visita WHERE NUM_OS=? AND PASO=?", new String[]{orden, descrip});
                    db.ejecutarSQL("DELETE FROM openr_observa WHERE NUM_OS=? AND PASO=?", new String[]{orden, descrip});
                    db.ejecutarSQL("DELETE FROM openr_nuevoflujopasos WHERE NUM_OS=? AND NO_PASO=?", new String[]{orden, npaso + ""});

                    //Actualizar la informacion.
                    String[] valores = {numlote, orden, npaso + "", opcond + "", descrip, condicion + "", "0", "1", acceje};
                    db.ejecutarSQL("INSERT INTO openr_nuevoflujopasos (NUM_LOTE,NUM_OS,NO_PASO,OPCOND,PASO,CONDICION,CUMPLIDO,IND_AV,COD_AV) VALUES (?,?,?,?,?,?,?,?,?)", valores);
                    Log.v(TAG, "procesamiento: " + paso.getDESCRIPCION() + " -> Insertamos en openr_nuevoflujopasos");

                    // The same save time fills both HORA_INICIO and HORA_FIN.
                    String hora = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
                    valores = new String[]{numlote, orden, hoy, descrip, hora, hora, cod_emp, indcobro + ""};
                    db.ejecutarSQL("INSERT INTO openr_visita (NUM_LOTE,NUM_OS,FECHA,PASO,HORA_INICIO,HORA_FIN,COD_EMP_ASIG,IRREG_MEDIDOR) VALUES (?,?,?,?,?,?,?,?)", valores);
                    Log.v(TAG, "procesamiento: " + paso.getDESCRIPCION() + " -> Insertamos en openr_visita");

                    valores = new String[]{numlote, orden, npaso + "", obser, descrip};
                    db.ejecutarSQL("INSERT INTO openr_observa (NUM_LOTE,NUM_OS,NO_PASO,OBSERVACION,PASO) VALUES (?,?,?,?,?)", valores);
                    Log.v(TAG, "procesamiento: " + paso.getDESCRIPCION() + " -> Insertamos en openr_observa");

                    // Labor is only recorded when the chosen action has a labor row with a
                    // positive code, and its earlier row for this act and order is removed first.
                    Cursor manobra = db.realizarQuery("SELECT mo_codigo FROM mano_obras WHERE mo_tipo=?", new String[]{acceje});
                    if (manobra.moveToFirst()) {
                        int mo_codigo = manobra.getInt(manobra.getColumnIndex("mo_codigo"));
                        if (mo_codigo > 0) {
                            //Actualizando la mano de obra de la accion elegida.
                            db.ejecutarSQL("DELETE FROM dato_manoobra WHERE do_acta=? AND do_codigo=? AND do_orden=?", new String[]{acta, mo_codigo + "", orden});
                            valores = new String[]{acta, mo_codigo + "", orden, codtecnico + ""};
                            db.ejecutarSQL("INSERT INTO dato_manoobra (do_acta,do_codigo,do_orden,do_codtec) VALUES (?,?,?,?)", valores);
                            Log.v(TAG, "procesamiento: " + paso.getDESCRIPCION() + " -> Insertamos en dato_manoobra");
                        }
                    }
                    manobra.close();

                    // Appends instead of replacing, so the act keeps one entry per saved step. For
                    // example, step RI with text "x" adds "RI: x; " after what is already there.
                    valores = new String[]{cadenaob + "; ", acta, orden};
                    db.ejecutarSQL("UPDATE principal SET ca_observacion= ca_observacion || ? WHERE ca_acta=? AND ca_orden=?", valores);
                    Log.v(TAG, "procesamiento: " + paso.getDESCRIPCION() + " -> actualizamos principal");
                }//Fin primer If

                res.close();
            }//Fin if (npaso >= 1)

            // The LM step stores whether the meter was removed and, only when the destination was
            // shown, its destination; that destination later filters the RI actions in
            // procesamiento.
            if (paso.getDESCRIPCION().equals("LM")) {
                Principal3 principal3 = db.consultarPrincipal3(orden);

                int retiraMedidor = spnRetiraMedidor.getSelectedItemPosition();
                principal3.setRetiroMedidor(retiraMedidor);

                if (contDatoMedRetirado.getVisibility() == View.VISIBLE) {
                    int destinoMed = spnDestinoMedidor.getSelectedItemPosition();
                    principal3.setDestMedidor(destinoMed);
                }

                db.actualizarPrincipal3(principal3, orden);
            }

            Log.v(TAG, "procesamiento: npaso < numpasos : " + npaso + " < " + numpasos);
            // For example, with 3 steps, saving step 2 stores 3 and reloads this screen, while
            // saving step 3 stores -1 and opens Paso4Activity.
            if (npaso < numpasos) {
                ManagerOrden.setNPason(this, npaso + 1);
                reiniciarActivity();
            } else {
                Log.v(TAG, "procesamiento: se acabo Flujo Nuevo, mandar a paso 4");
                ManagerOrden.setNPason(this, -1);
                irApaso4();
            }

        } catch (Exception e) {
            // Same recording as in procesamiento, plus the step description, before sending the
            // user to the database tutorial.
            String hoy = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
            String hora = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
            String observacionException = "Error en metodosGuardar() en el flujo nuevo";
            String datosAdicionales = "Orden: " + orden + "," +
                    "npaso: " + npaso + ", numpasos: " + numpasos +
                    ", paso: " + paso.getDESCRIPCION() + ", acta: " + acta +
                    ", lote: " + numlote;
            db.insertarExcepcion(ManagerLogin.getUsuarioLogueado(this),
                    ManagerLogin.getEmpresa(this), hoy,
                    hora, e.getClass() + "", e.getMessage(),
                    observacionException, datosAdicionales);

            FirebaseCrashlytics.getInstance().log(e.toString());
            mostrarTutorialEnviarBD();
        }
    }

    private void reiniciarActivity() {
        // The new instance runs onCreate again and reads the updated step number from
        // ManagerOrden.
        finish();
        startActivity(getIntent());
    }

    private void irApaso4() {
        // The next activity is started before this one finishes, so the task is never left without
        // a screen.
        startActivity(new Intent(this, Paso4Activity.class));
        finish();
    }

    /**
     * Checks run in a fixed order and the first failure shows its message or field error and
     * returns false, so the user sees one problem at a time and nothing is saved.
     */
    private boolean validarCampos() {
        // Only steps that still show the photo card need a photo; RI, MDV and LM hide it.
        if (cardImgPaso.getVisibility() == View.VISIBLE && rutaImg == null) {
            Toast.makeText(this, "Debe tomar una imagen", Toast.LENGTH_SHORT).show();
            return false;
        }

        // The RI form needs at least one irregularity, the service type and readings for the
        // visible rows when the readings card is shown, and at least one supporting image.
        if (linearRiNuevo.getVisibility() == View.VISIBLE) {
            if (irregularidadesAdapter.getItemCount() == 0) {
                Toast.makeText(this, "Debe seleccionar una irregularidad", Toast.LENGTH_SHORT).show();
                return false;
            }

            if (cardFormIrregularidad.getVisibility() == View.VISIBLE && cardFormIrregularidad.getVisibility() == View.VISIBLE) {
                if (spnTipoAcometida.getSelectedItemPosition() == 0) {
                    Toast.makeText(this, "Debe seleccionar el tipo de acometida", Toast.LENGTH_SHORT).show();
                    return false;
                }

                if (contVoltAmp1.getVisibility() == View.VISIBLE) {
                    if (edtV1.getText().toString().trim().isEmpty()) {
                        edtV1.setError("Campo requerido");
                        edtV1.requestFocus();
                        return false;
                    }

                    if (edtI1.getText().toString().trim().isEmpty()) {
                        edtI1.setError("Campo requerido");
                        edtI1.requestFocus();
                        return false;
                    }
                }

                if (contVoltAmp2.getVisibility() == View.VISIBLE) {
                    if (edtV2.getText().toString().trim().isEmpty()) {
                        edtV2.setError("Campo requerido");
                        edtV2.requestFocus();
                        return false;
                    }

                    if (edtI2.getText().toString().trim().isEmpty()) {
                        edtI2.setError("Campo requerido");
                        edtI2.requestFocus();
                        return false;
                    }
                }

                if (contVoltAmp3.getVisibility() == View.VISIBLE) {
                    if (edtV3.getText().toString().trim().isEmpty()) {
                        edtV3.setError("Campo requerido");
                        edtV3.requestFocus();
                        return false;
                    }

                    if (edtI3.getText().toString().trim().isEmpty()) {
                        edtI3.setError("Campo requerido");
                        edtI3.requestFocus();
                        return false;
                    }
                }
            }

            if (imgSoporteAdapter.getItemCount() == 0) {
                Toast.makeText(this, "Debe agregar al menos una imagen de soporte", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        // An action is required only when the spinner has entries beyond position 0 and the user
        // left it at 0.
        if (linearAccionNuevoFlujo.getVisibility() == View.VISIBLE && spnAccionNuevo.getCount() > 1 && spnAccionNuevo.getSelectedItemPosition() == 0) {
            Toast.makeText(this, "Debe elegir una acción.", Toast.LENGTH_SHORT).show();
            return false;
        }

        // LM needs the removal answer, and when the meter was removed, its destination and a
        // photo.
        if (linearLM.getVisibility() == View.VISIBLE) {
            if (spnRetiraMedidor.getSelectedItemPosition() == 0) {
                Toast.makeText(this, "Debe especificar si retiró o no medidor", Toast.LENGTH_SHORT).show();
                return false;
            }

            if (contDatoMedRetirado.getVisibility() == View.VISIBLE) {

                if (spnDestinoMedidor.getSelectedItemPosition() == 0) {
                    Toast.makeText(this, "Debe seleccionar el destino del medidor retirado", Toast.LENGTH_SHORT).show();
                    return false;
                }

                if (imgMedidorAdapter.getItemCount() == 0) {
                    Toast.makeText(this, "Debe tomar al menos una imagen del medidor retirado", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        return true;
    }

    private boolean estanLosPermisosConsedidos() {
        // Checks six runtime permissions and adds each missing one to permisosFaltantes; the
        // result is true only when all six are granted.
        boolean permisosConcedidos = true;

        boolean permisoCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED;

        //Permiso lectura/escritura memoria
        boolean permisoEscrituraSD = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;

        boolean permisoLecturaSD = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;

        //Permisos localizacion
        boolean permisoFineLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED;

        boolean permisoCoarseLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED;

        //Permiso telefono estado
        boolean permisoPhoneEstado = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED;

        if (!permisoCamera) {
            permisosConcedidos = false;
            permisosFaltantes.add(Manifest.permission.CAMERA);
        }

        if (!permisoEscrituraSD) {
            permisosConcedidos = false;
            permisosFaltantes.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!permisoLecturaSD) {
            permisosConcedidos = false;
            permisosFaltantes.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (!permisoFineLocation) {
            permisosConcedidos = false;
            permisosFaltantes.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (!permisoCoarseLocation) {
            permisosConcedidos = false;
            permisosFaltantes.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        if (!permisoPhoneEstado) {
            permisosConcedidos = false;
            permisosFaltantes.add(Manifest.permission.READ_PHONE_STATE);
        }

        return permisosConcedidos;
    }

    /**
     * Metodo para pedir permisos faltantes.
     *
     * @return boolean : Hay permisos faltantes.
     */
    private boolean pedirPermisosFaltantes() {
        // Returns true when a permission request was launched; callers then skip the image picker,
        // so the user has to tap again once permissions are granted.
        boolean hayPermisosFaltantes = false;
        if (!estanLosPermisosConsedidos()) {
            hayPermisosFaltantes = true;
            String[] permisos = new String[permisosFaltantes.size()];
            permisos = permisosFaltantes.toArray(permisos);
            ActivityCompat.requestPermissions(this, permisos, COD_PERMISOS);
        }

        return hayPermisosFaltantes;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Metodo usado para recivir el resultado de una accion solicitada por medio de un
     * startActivityForResult.
     *
     * @param requestCode Integer: Codigo que identifica la solicitud.
     * @param resultCode  Integer: Codigo que identifica el resultado.
     * @param data        Intent: Dato que es pasado desde la otra activitiy.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; a cancelled camera, gallery or list leaves every
        // field as it was.
        super.onActivityResult(requestCode, resultCode, data);
        String ruta = null;

        if (resultCode == RESULT_OK) {
            // The button text is cleared first and each image branch sets it back to the change
            // label.
            btnTomarFoto.setText("");
            switch (requestCode) {
                case INTENT_CAMARA:
                    try {
                        // A NullPointerException from the camera helper is turned into a message;
                        // ruta stays null, so nothing is copied.
                        ruta = cameraPhoto.getPhotoPath();
                        btnTomarFoto.setText(R.string.cambiar);
                    } catch (NullPointerException e) {
                        Toast.makeText(this, "Error al cargar la foto, intente de nuevo.", Toast.LENGTH_SHORT).show();
                        btnTomarFoto.setText(R.string.cambiar);
                    }
                    break;
                case INTENT_GALERIA:
                    // A gallery file that weighs 0 KB is rejected and the method returns before
                    // any copy.
                    galleryPhoto.setPhotoUri(data.getData());
                    if (ManipuladorImagen.pesoKBytesFile(galleryPhoto.getPath()) != 0) {
                        ruta = galleryPhoto.getPath();
                        btnTomarFoto.setText(R.string.cambiar);
                    } else {
                        Toast.makeText(this, "La imagen que eligió no es valida.", Toast.LENGTH_SHORT).show();
                        btnTomarFoto.setText(R.string.cambiar);
                        return;
                    }
                    break;
                case COD_SELECCIONAR_IRREGULARIDAD: {
                    // The list activity returns the chosen type id and its observation; a missing
                    // id reads as -1 and is rejected with a message.
                    int idTipoIrregularidad = data.getIntExtra("extra_id_tipo_irregularidad_seleccionado", -1);
                    String observacion = data.getStringExtra("extra_observacion");
                    if (idTipoIrregularidad > -1) {
                        TipoIrregularidad tipoIrregularidad = db.consultarUnTipoIrregularidad(idTipoIrregularidad);
                        if (tipoIrregularidad != null) {
                            // A false return from the adapter is shown as a repeated irregularity;
                            // after each accepted addition the readings card is shown or hidden
                            // again.
                            if (irregularidadesAdapter.addTipoIrregularidad(tipoIrregularidad)) {
                                tipoIrregularidad.setObservacion(observacion);
                                txtNoHayIrregularidadesSec.setVisibility(View.GONE);
                                validarSiMostratFormIrregularidad();
                            } else {
                                Toast.makeText(this, "No puede agregar dos veces la misma irregularidad", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(this, "Irregularidad nula", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "Irregularidad seleccionada no valida", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }

            // Only camera and gallery results set ruta, so the irregularity result never reaches
            // the copy below.
            if (ruta != null) {
                Constantes.crearRutaCarpetaImg();

                try {
                    // A null type is handled as a plain step photo.
                    if (tipoImgTomada == null) {
                        tipoImgTomada = IMG_PASO;
                    }
                    String nombreImg;
                    File rutaDestino;

                    switch (tipoImgTomada) {
                        case "RI_S":
                            // A new supporting photo gets the next number after the current count,
                            // unless a long press left a slot in posImgSoporte, which is used once
                            // and reset to -1.
                            int posicionImg = imgSoporteAdapter.getItemCount() + 1;
                            if (posImgSoporte != -1) {
                                posicionImg = posImgSoporte;
                                posImgSoporte = -1;
                            }
                            // The number is the image position. For example, the third image of
                            // order 123 in step RI gives "o-123_RI3".
                            nombreImg = "o-" + orden + "_" + paso.getDESCRIPCION() + posicionImg;
                            rutaDestino = Constantes.getRutaDestinoImg(nombreImg);
                            FileUtils.copyFile(new File(ruta), rutaDestino);

                            String ruta1 = rutaDestino.getAbsolutePath();
                            // The stored step is always RI_S, whatever the step description in the
                            // file name, which is what the query in referenciarVistas and the
                            // update in guardarImagenes look for.
                            Imagen imagenSoporte = new Imagen(db, orden + " S" + posicionImg, "RI_S", ruta1, "", "no_enviada", FechaUtils.extraerFechaTomadaImagen(ruta1), "", orden);
                            imgSoporteAdapter.setImagen(imagenSoporte, posicionImg);
                            recyclerImgsSoporte.smoothScrollToPosition(0);

                            if (txtNoHayImgsSoporte.getVisibility() == View.VISIBLE) {
                                txtNoHayImgsSoporte.setVisibility(View.GONE);
                            }
                            break;
                        case IMG_MEDIDOR_EN_BOLSA_DE_CUSTODIA:
                            // The number is the current count plus one, and pedirImg only allows a
                            // request while the list is empty, so in practice the suffix is 1; for
                            // example order 55 in step LM gives "o-55_LM_MED_1".
                            nombreImg = "o-" + orden + "_" + paso.getDESCRIPCION() + "_MED" + "_" + (imgMedidorAdapter.getItemCount() + 1);
                            rutaDestino = Constantes.getRutaDestinoImg(nombreImg);
                            FileUtils.copyFile(new File(ruta), rutaDestino);

                            String ruta2 = rutaDestino.getAbsolutePath();
                            int posicionImgMed = imgMedidorAdapter.getItemCount() + 1;
                            // This shares posImgSoporte with the supporting images. pedirImg
                            // clears any pending supporting slot, so the photo is appended.
                            if (posImgSoporte != -1) {
                                posicionImgMed = posImgSoporte;
                                posImgSoporte = -1;
                            }

                            // Stored under the step description followed by " M", for example "LM
                            // M", and named with the order number and an M plus the position.
                            Imagen imagenMed = new Imagen(db, orden + " M" + posicionImgMed, paso.getDESCRIPCION() + " M", ruta2, "", "no_enviada", FechaUtils.extraerFechaTomadaImagen(ruta2), "", orden);
                            imgMedidorAdapter.setImagen(imagenMed, posicionImgMed);
                            recyclerImgsMedidor.smoothScrollToPosition(0);

                            if (txtNoHayImgsMedidor.getVisibility() == View.VISIBLE) {
                                txtNoHayImgsMedidor.setVisibility(View.GONE);
                            }
                            break;
                        default:
                            //Nombre para la imagen
                            nombreImg = "o-" + orden + "_" + paso.getDESCRIPCION();
                            rutaDestino = Constantes.getRutaDestinoImg(nombreImg);

                            //Copiando la foto de la ruta origen a la ruta destino.
                            FileUtils.copyFile(new File(ruta), rutaDestino);
                            // Glide loads the source path with disk and memory caching off, so a
                            // replaced photo is not shown from an older cached copy.
                            Glide.with(this.getApplicationContext()).load(ruta).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imagen);
                            rutaImg = rutaDestino.getAbsolutePath();
                            break;
                    }
                } catch (IOException e) {
                    // On a failed copy rutaImg is cleared and the placeholder shown, so
                    // validarCampos asks for the step photo again; the failure is recorded with
                    // its source path.
                    e.printStackTrace();
                    Toast.makeText(this, "No se pudo guardar la imagen.", Toast.LENGTH_SHORT).show();

                    rutaImg = null;
                    Glide.with(this.getApplicationContext()).load("").placeholder(R.drawable.img_add_image).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imagen);
                    String fecha = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                    String hora = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
                    db.insertarExcepcion("", "", fecha, hora,
                            e.getClass() + "", e.getMessage(), "No se pudo copiar la imagen a la carpeta sipremImagnes",
                            "Ruta original " + ruta);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGuardarFlujoNuevo:
                if (validarCampos()) {
                    // The button is disabled before any write so a second tap cannot save the step
                    // twice; the screen then restarts or finishes.
                    btnGuardarFlujoNuevo.setEnabled(false);
                    guardarImagenes();
                    metodosGuardar();
                }
                break;
            case R.id.btnTomarFotoFlujoNuevo:
                // pedirPermisosFaltantes returning false means every permission is granted, so the
                // picker can open.
                if (!pedirPermisosFaltantes()) {
                    pedirImg(IMG_PASO);
                }
                break;
            case R.id.btnOrdenAnomalaNuevo:
                // Sends the order to Paso7Activity as a mandatory anomaly and finishes this
                // activity without saving the current step.
                new AlertDialog.Builder(this)
                        .setMessage("¿Esta seguro de mandar la orden a anomala?")
                        .setPositiveButton("SI", (dialogInterface, i) -> {
                            Intent intentAnomala = new Intent(FlujoNuevoActivity.this, Paso7Activity.class);
                            intentAnomala.putExtra("anomalia", "obligatoria");
                            startActivity(intentAnomala);
                            finish();
                        })
                        .setNegativeButton("NO", null)
                        .create().show();
                break;
            case R.id.btn_add_irregularidades:
                Intent irSeleccionarIrreg = new Intent(this, ListaIrregularidadesActivity.class);
                startActivityForResult(irSeleccionarIrreg, COD_SELECCIONAR_IRREGULARIDAD);
                break;
            case R.id.btn_add_img_soporte:
                if (!pedirPermisosFaltantes()) {
                    // At most eight supporting images; the chosen source sets tipoImgTomada to
                    // RI_S just before launching the camera or gallery.
                    if (imgSoporteAdapter.getItemCount() < 8) {
                        new AlertDialog.Builder(this)
                                .setMessage("Elija de donde tomar la imagen")
                                .setPositiveButton("CAMARA", (dialogInterface, i) -> {
                                    try {
                                        tipoImgTomada = "RI_S";
                                        Intent intentFoto = cameraPhoto.takePhotoIntent();
                                        startActivityForResult(intentFoto, INTENT_CAMARA);
                                    } catch (IOException e) {
                                        FirebaseCrashlytics.getInstance().log(e.toString());
                                        Log.e(TAG, "Error al tomar la foto " + e.getClass() + " " + e.getMessage());
                                        String fecha = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                                        String hora = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
                                        db.insertarExcepcion("", "", fecha, hora,
                                                e.getClass() + "", e.getMessage(), "Intentó tomar foto en el flujo inicial",
                                                "Linea 1019");
                                        Toast.makeText(this, "No se pudo iniciar la camara.", Toast.LENGTH_SHORT).show();
                                    }
                                })
                                .setNegativeButton("GALERIA", (dialog, which) -> {
                                    tipoImgTomada = "RI_S";
                                    Intent intentGaleria = galleryPhoto.openGalleryIntent();
                                    startActivityForResult(intentGaleria, INTENT_GALERIA);
                                })
                                .create().show();
                    } else {
                        Toast.makeText(this, "Limite de imagenes alcanzado", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btn_add_img_med_en_bolsa:
                if (!pedirPermisosFaltantes()) {
                    pedirImg(IMG_MEDIDOR_EN_BOLSA_DE_CUSTODIA);
                }
                break;
        }
    }

    private void pedirImg(final String tipo) {
        // The meter photo is capped at one. posImgSoporte is reset so a slot left by a long press
        // on a supporting image cannot be applied to this photo, and tipoImgTomada is only set
        // once a source is chosen, so dismissing the dialog leaves it unchanged.
        if (tipo.equals(IMG_MEDIDOR_EN_BOLSA_DE_CUSTODIA) && imgMedidorAdapter.getItemCount() == 1) {
            Toast.makeText(this, "Limite de imagenes alcanzado", Toast.LENGTH_SHORT).show();
            return;
        }

        posImgSoporte = -1;
        new AlertDialog.Builder(this)
                .setMessage("Elija de donde tomar la imagen")
                .setPositiveButton("CAMARA", (dialogInterface, i) -> {
                    try {
                        tipoImgTomada = tipo;
                        Intent intentFoto = cameraPhoto.takePhotoIntent();
                        startActivityForResult(intentFoto, INTENT_CAMARA);
                    } catch (IOException e) {
                        FirebaseCrashlytics.getInstance().log(e.toString());
                        Log.e(TAG, "Error al tomar la foto " + e.getClass() + " " + e.getMessage());
                        String fecha = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                        String hora = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
                        db.insertarExcepcion("", "", fecha, hora,
                                e.getClass() + "", e.getMessage(), "Intentó tomar foto en el flujo inicial",
                                "Linea 1019");
                        Toast.makeText(this, "No se pudo iniciar la camara.", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("GALERIA", (dialog, which) -> {
                    tipoImgTomada = tipo;
                    Intent intentGaleria = galleryPhoto.openGalleryIntent();
                    startActivityForResult(intentGaleria, INTENT_GALERIA);
                })
                .create().show();
    }

    private void mostrarTutorialEnviarBD() {
        // Used by both catch blocks; finishing this activity keeps the user from retrying the
        // failed step from this screen.
        Intent irATutorialEnviarBD = new Intent(this, TutorialEnviarBDActivity.class);
        startActivity(irATutorialEnviarBD);
        finish();
    }

    private void validarSiMostratFormIrregularidad() {
        // The readings card shows as soon as one selected irregularity has mostrarForm equal to 1
        // and is hidden otherwise; hiding it also drops the reading checks and the
        // principal_medanomalia row.
        ArrayList<TipoIrregularidad> tipoIrregularidades = irregularidadesAdapter.getTipoIrregularidades();

        for (TipoIrregularidad tipoIrregularidad : tipoIrregularidades) {
            Irregularidad irregularidad = db.consultarUnaIrregularidad("id = ?", new String[]{String.valueOf(tipoIrregularidad.getIdIrregularidad())});
            if (irregularidad.getMostrarForm() == 1) {
                cardFormIrregularidad.setVisibility(View.VISIBLE);
                return;
            }
        }
        cardFormIrregularidad.setVisibility(View.GONE);
    }

    @Override
    public void longClickImg(Imagen imagen, int posicion) {
        if (!pedirPermisosFaltantes()) {
            new AlertDialog.Builder(this)
                    .setMessage("Elija de donde tomar la imagen")
                    .setPositiveButton("CAMARA", (dialogInterface, i) -> {
                        try {
                            tipoImgTomada = "RI_S";
                            posImgSoporte = posicion;
                            Intent intentFoto = cameraPhoto.takePhotoIntent();
                            startActivityForResult(intentFoto, INTENT_CAMARA);
                        } catch (IOException e) {
                            FirebaseCrashlytics.getInstance().log(e.toString());
                            Log.e(TAG, "Error al tomar la foto " + e.getClass() + " " + e.getMessage());
                            String fecha = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                            String hora = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
                            db.insertarExcepcion("", "", fecha, hora,
                                    e.getClass() + "", e.getMessage(), "Intentó tomar foto en el flujo inicial",
                                    "Linea 1019");
                            Toast.makeText(this, "No se pudo iniciar la camara.", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .setNegativeButton("GALERIA", (dialog, which) -> {
                        tipoImgTomada = "RI_S";
                        posImgSoporte = posicion;
                        Intent intentGaleria = galleryPhoto.openGalleryIntent();
                        startActivityForResult(intentGaleria, INTENT_GALERIA);
                    })
                    .create().show();
        }
    }

    @Override
    public void clickImg(Imagen image, int posicion) {
        Intent irImagen = new Intent(this, ImagenActivity.class);
        irImagen.putExtra("arg_ruta_imagen", image.getRuta());
        startActivity(irImagen);
    }

    @Override
    public void clickAddImgBorrada(Imagen imagen, int posicion) {
        Toast.makeText(this, "Agregar imagen " + imagen.getNombre() + " del paso " + imagen.getPaso(), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
