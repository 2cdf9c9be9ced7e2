/*
 * Runs the opening steps of a work order's field flow on one screen. At start it binds the views,
 * reads the stored step number and the order rows, and then shows one of three things: the VS
 * visit form, the VM tabs (seals, meter, tests, census), or an action picker for any other step.
 * Camera, gallery, irregularity and seal results come back through onActivityResult and are routed
 * by request code and by tipoImgTomada. Saving writes the step to the local database and appends
 * to the principal observation, then either restarts with the next step or opens
 * FlujoNuevoActivity. The VM tabs are also saved from onPause until the flow is continued.
 */
package sas.sipremcol.co.mar.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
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
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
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
import sas.sipremcol.co.mar.adapters.AdapterAparatos;
import sas.sipremcol.co.mar.adapters.AlarmasAdapter;
import sas.sipremcol.co.mar.adapters.ImagenesAdapter;
import sas.sipremcol.co.mar.adapters.OtherSupplyAdapter;
import sas.sipremcol.co.mar.adapters.PruebaRSTAdapter;
import sas.sipremcol.co.mar.adapters.SpnUnaLineaAdapter;
import sas.sipremcol.co.mar.adapters.TipoIrregularidadesAdapter;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.dialogs.OtherSuplyDialog;
import sas.sipremcol.co.mar.helpers.DatabaseInstancesHelper;
import sas.sipremcol.co.mar.models.forDatabase.PrincipalGpsTrafo;
import sas.sipremcol.co.mar.modelsOLD.data.Principal3;
import sas.sipremcol.co.mar.modelsOLD.data.PrincipalPruebasMec;
import sas.sipremcol.co.mar.modelsOLD.data.Sello;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.Alarma;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.Irregularidad;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.ItemAparato;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.PruebasRST;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.TipoIrregularidad;
import sas.sipremcol.co.mar.modelsOLD.forms.FormVerOrdenMovil;
import sas.sipremcol.co.mar.modelsOLD.images.Imagen;
import sas.sipremcol.co.mar.modelsOLD.open.OpenOsaccion;
import sas.sipremcol.co.mar.modelsOLD.openr.OpenRPasos;
import sas.sipremcol.co.mar.modelsOLD.principales.OtherSupply;
import sas.sipremcol.co.mar.modelsOLD.principales.Principal;
import sas.sipremcol.co.mar.modelsOLD.principales.Principal2;
import sas.sipremcol.co.mar.utils.Constantes;
import sas.sipremcol.co.mar.utils.FechaUtils;
import sas.sipremcol.co.mar.utils.FotoDeCamara;
import sas.sipremcol.co.mar.utils.ManagerLogin;
import sas.sipremcol.co.mar.utils.ManagerOrden;
import sas.sipremcol.co.mar.utils.ManipuladorImagen;
import sas.sipremcol.co.mar.utils.MatematicasUtils;

/**
 * The activity is the click listener for most buttons, the alarm and image adapters' callback
 * target and the other-supply dialog's listener. Every user event on this screen therefore lands
 * in onClick, clickGestionarSellos or one of the interface methods further down.
 */
public class FlujoInicialActivity extends AppCompatActivity implements View.OnClickListener, AlarmasAdapter.Listener,
        ImagenesAdapter.ImagenesListener, ImagenesAdapter.ImagenesLongClickListener, OtherSuplyDialog.DialogListener {

    /**
     * Request code for a camera capture. pedirImg, longClickImg and onActivityResult use the
     * literal 7865, so any change here must also be made in those places.
     */
    private static final int INTENT_CAMARA = 7865;
    /**
     * Request code for a gallery pick. It matches the literal 3415 used by pedirImg, longClickImg
     * and the onActivityResult switch.
     */
    private static final int INTENT_GALERIA = 3415;
    /**
     * Request code for ListaIrregularidadesActivity. onClick starts that screen with the literal
     * 365, and onActivityResult handles the same literal.
     */
    private static final int COD_SELECCIONAR_IRREGULARIDAD = 365;
    /**
     * Request code for DiligenciarSelloActivity. clickGestionarSellos starts that screen with the
     * literal 624, and onActivityResult reads the returned Sello under it.
     */
    private static final int COD_DILIGENCIAR_SELLO = 624;

    /**
     * Image step codes for found seals 1 to 5. guardarSellosEncontrados deletes and inserts image
     * rows using these exact strings, and consultarAndLlenarCamposDeSellosEncontrados reads them
     * back by the same strings.
     */
    public static final String IMG_SELLO_ENC_1 = "VM_SE1";
    public static final String IMG_SELLO_ENC_2 = "VM_SE2";
    public static final String IMG_SELLO_ENC_3 = "VM_SE3";
    public static final String IMG_SELLO_ENC_4 = "VM_SE4";
    public static final String IMG_SELLO_ENC_5 = "VM_SE5";

    /**
     * Step code for irregularity support images. onActivityResult, guardarImagenes and the support
     * image query all compare against the literal "RI_S".
     */
    public static final String IMG_SOPORTE = "RI_S";
    /**
     * The VM test image codes PA, PB, F, C and D are the values tipoImgTomada takes for the five
     * test galleries. They select the case in onActivityResult, the limit in pedirImagenPruebas
     * and the rows deleted in guardarImagenesDePruebas.
     */
    public static final String IMG_PRUEBAS_ALTAS = "VM_PA";
    public static final String IMG_PRUEBAS_BAJA = "VM_PB";
    public static final String IMG_PRUEBAS_FUNCIONAMIENTO = "VM_F";
    public static final String IMG_CARGA = "VM_C";
    public static final String IMG_DOSIFICACION = "VM_D";
    /**
     * Code for the single meter-rotation photo. guardarMedidor replaces its row, and procesamiento
     * reloads the first stored row for the order.
     */
    public static final String IMG_VUELTA_MEDIDOR = "VM_VM";

    private final String TAG = "flujoInicialActivity";
    /**
     * Request code given to requestPermissions. pedirPermisosFaltantes passes the literal 444, and
     * onRequestPermissionsResult does not branch on it.
     */
    private final int COD_PERMISOS = 444;

    /**
     * Order header loaded by procesamiento through getVerOrdenMovil. Most other fields (estado,
     * numLote, nic, acta, tipo) are copied from it, and onResume reads its order type, so it must
     * be loaded before any of these are used.
     */
    private FormVerOrdenMovil dat;
    /**
     * Acta data for the order (meter number, reading, census, execution date). It is read when the
     * step 2 observation and the VM meter fields are built.
     */
    private Principal dat2;
    /**
     * Secondary principal record. It holds the CT/MT values, the attending person, the witness and
     * the five stored seal strings in "number~flag" form.
     */
    private Principal2 dat3;

    private static final String TIPO_IMG = "tipo_img";
    private static final String IMG_PASO = "img_paso";

    private TabHost tabs;
    private NestedScrollView scrollView;

    private LinearLayout linearPasoPruebas, linearTab1, linearTab2, linearTab3, linearTl, linearSs, linearRi, linearVs, contDosificacion,
            linearMdv;
    private TextView txtvOrden, txtvActa, txtAccion, txtMedidorTapaVm, txtMedidorBorneraVm, txtCajaVm, txtSello4Vm, txtSello5Vm,
            txtNoHayImgsSoporte, txtNoHayImgPruebasAltas, txtNoHayImgPruebasBaja, txtNoHayImgPruebasFuncionamiento, txtNoHayImgCargas,
            txtNoHayImgDosificacion, txtDiligenciaSello1, txtDiligenciaSello2,
            txtDiligenciaSello3, txtDiligenciaSello4, txtDiligenciaSello5, edtObserSellosVm, txtvKwPp,
            textViewDireccion, textViewMt, textViewCt, txtNoHayAlarmas, txtNoHayIrregularidadesSec, txtObservacionActual, txtTituloFlujoInicial;

    private Spinner spnConexionesPp, spnContinuidadPp, spnDisplayPp, spnEstadoIntegradorPp, spnGiroPp, spnMedidorPp, spnPruebasPp,
            spnRequiereRevisionPp, spnRozamientoPp, spnAccion, spnEstadoPredioVs, spnPersonaRelacionConTitular, spnTipoCenso,
            spnTipoAcometida, spnTiposRevision, spnPropiedades;

    private AppDatabaseManager db;
    private LinearLayout contDatosAparatoVm, contVoltAmp1, contVoltAmp2, contVoltAmp3, contVoltRS, contVoltStAndRt,
            contObservacionActual, contGiroRozamiento;
    private TextView edtV1, edtV2, edtV3, edtI1, edtI2, edtI3;

    private Spinner spnNumeroFases, spnTecnologias, spnVoltajesNominales, spnKdKh;
    private Switch switchSolicitudVs, switchEstadoVs, switchCobrable;
    private CardView cardRevision, cardImgPaso, cardTecnicoSolicitado, cardViewAdicional, cardFormIrregularidad;

    private EditText edtLecturaPp, edtMarcaPp, edtNumMedidorPp, edtDigitosPp, edtDecimales, edtObservacion,
            edtValorKdKh, edtCorrienteFN, edtCorrienteN, edtCorrienteMinima, edtCorrienteMaxima,
            edtProtocolo, edtLaboratorio, edtMtVs, edtCtVs, edtLecturaVs, edtNumMedidorVs, edtCedulaVs, edtPersonaVs,
            edtTelefonoPersonaVs, edtUsoEnergiaVs, edtTestigoVs, edtCedulaTestigoVs,
            edtPotenciaOtrosAparatos, edtVoltajeRS, edtVoltajeST, edtVoltajeRT, edtVoltajeNT,
            edtNombreTecnicoSolicitado, edtApellido1TecnicoSolicitado, edtApellido2TecnicoSolicitado,
            edtCedulaTecnicoSolicitado, edtComteTecnicoSolicidato, edtNumCertCelebracion,
            edtResolucionAcreditacion, edtNFasesPp, edtTipoMedidorPp;

    private ImageView imagen, imgVueltaMedidor, imgSello1, imgSello2, imgSello3, imgSello4, imgSello5;
    private RecyclerView recyclerCargas, recyclerAlarmas, recyclerAparatos, recyclerDosificaciones,
            recyclerViewOtherSupplies, recyclerViewPruebasPorAlta, recyclerImgsSoporte,
            recyclerPruebasBaja, recyclerImgPruebasBaja, recyclerImgPruebasAltas,
            recyclerImgPruebasFuncionamiento, recyclerImgCargas, recyclerImgDosificacion, recyclerIrregularidadesSec;

    private TableLayout tablaAparatos;

    private Button btnGuardar, btnTomarImgVueltaMedidor, btnTomarFoto, btnContinuarFlujo, btnOrdenAnomala,
            btnAddAlarma, btnGuardarSellosEncontrados, btnGuardarMedidor, btnGuardarPruebas, btnGuardarCenso,
            btnAddImgSoporte, btnAddImgPruebasAltas, btnAddImgPruebasBaja, btnAddImgPruebasFuncionamiento,
            buttonAddOtherSupply, btnAddIrregularidadesSec, btnAddImgCargas, btnAddImgDosificacion,
            buttonDiligenciarTransfo;

    private LinearLayout linearAccion, textViewTransfoFail, textViewTransfoOk;

    private TipoIrregularidadesAdapter irregularidadesAdapter;
    private PruebaRSTAdapter pruebasBajaAdapter, pruebaAltasAdapter, cargasAdapter, dosificacionesAdapter;
    private ImagenesAdapter imgSoporteAdapter, imgPruebasAltasAdapter, imgPruebasBajaAdapter, imgPruebasFuncionamientoAdapter,
            imgCargasAdapter, imgDosificacionAdapter;
    private AlarmasAdapter alarmasAdapter;
    private AdapterAparatos adapterAparatos;
    private OtherSupplyAdapter otherSupplyAdapter;

    private ArrayList<ItemAparato> aparatos;
    private ArrayList<OpenOsaccion> osaccions, lisav;

    /**
     * Order context strings set by procesamiento. The save methods use them as SQL arguments, so
     * they are only valid after procesamiento has run without an exception.
     */
    private String orden, cliente, acta, nic, nisRad, tipo, tecnico, hoy, cc_tecnico, numLote, censo, hoy2, codEmp;

    /**
     * Service state labels. metodosGuardar picks index 0 when the energy switch is on and index 1
     * when it is off.
     */
    private String[] eserv;

    private int estado;

    private GalleryPhoto galleryPhoto;
    private FotoDeCamara cameraPhoto;
    private String rutaImg, rutaImgVueltaMedidor;
    /**
     * npaso is the 1-based current step, persisted with ManagerOrden between restarts. numpasos is
     * the order's step count. rangoDeCorrienteMedidor is computed by validarDatosMedidor and
     * stored by guardarMedidor. tipoSelloDiligenciar remembers which seal slot (1 to 5) was sent
     * to the seal screen.
     */
    private int lectura, codTecnico, npaso, numpasos, rangoDeCorrienteMedidor,
        numart, tipoSelloDiligenciar;

    private OpenRPasos paso;
    private String txtNFasesPp, txtTipoMedidorPp;
    /**
     * Cursor over open_precin. procesamiento opens it and closes it after copying the seal
     * numbers.
     */
    private Cursor precin;

    /**
     * Filled-in seal data for slots 1 to 5. A null slot means the seal was not filled in.
     * validarSellosEncontrados blocks saving when a slot has seal text but is still null.
     */
    private Sello selloDiligenciado1, selloDiligenciado2, selloDiligenciado3, selloDiligenciado4, selloDiligenciado5;

    /*Campos con el id de cada uno de los cuadro de texto siguientes al 5 de los sellos*/
    private String[] campos = {"sello_tapa", "sello_bornera", "sello_caja", "sello_4", "sello_5"};

    /**
     * Id of the first selected irregularity. It stays 0 when the RI section is hidden, and
     * metodosGuardar then sets irregmed to 2 instead of 1.
     */
    private int codirreg = 0;
    private String observa_irreg = "";
    private int irregmed = 0;
    private int napaconen = 0;

    /**
     * Seal numbers for the five VM slots. They are built in procesamiento from principal_2 and
     * open_precin before being shown in the seal text fields.
     */
    private ArrayList<String> sellos;

    /**
     * Timestamp taken when the VS step loads. It is passed with the alarms on save and when an
     * alarm is marked as deleted, so both operations refer to the same moment.
     */
    private String fecAlarma;

    /**
     * Latest device location, written by the location callback and the last-known-location
     * listener. It stays null until a fix arrives, and validateGPSTaked checks it before the meter
     * photo position is stored.
     */
    private Location posicion;

    private FusedLocationProviderClient posicionCliente;
    private PosicionesCallback miPosicionCallback;

    /**
     * While true, onPause saves all VM tabs. The continue button sets it to false before
     * restarting, so the finish triggered by the restart does not save the VM data again.
     */
    private boolean guardarEnOnResumenLasPruebas = true;

    /**
     * Permissions found missing by estanLosPermisosConsedidos. pedirPermisosFaltantes turns this
     * list into the array passed to requestPermissions.
     */
    private ArrayList<String> permisosFaltantes;
    private ArrayList<OtherSupply> otherSupplies;

    /**
     * -1 means the next image result is added as a new image. Any other value is the adapter slot
     * that a long-clicked image will replace. onActivityResult resets it to -1 once it has been
     * used.
     */
    private int posImgEditar = -1;
    /**
     * Image section the next photo belongs to. It is set just before the camera or gallery is
     * opened, and it selects the case that names, copies and places the result.
     */
    private String tipoImgTomada = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // referenciarVistas must run before procesamiento. procesamiento writes into views and
        // adapters that only exist once referenciarVistas has created them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flujo_inicial);

        galleryPhoto = new GalleryPhoto(this);
        cameraPhoto = new FotoDeCamara(this);
        db = new AppDatabaseManager(this);

        referenciarVistas();

        permisosFaltantes = new ArrayList<>();
        // A null rutaImg means no step photo exists yet. validarCampos refuses to save while the
        // photo card is visible and this is still null.
        rutaImg = null;

        //Listener de botones
        btnContinuarFlujo.setOnClickListener(this);
        btnOrdenAnomala.setOnClickListener(this);
        btnTomarFoto.setOnClickListener(this);
        btnGuardar.setOnClickListener(this);
        btnGuardarMedidor.setOnClickListener(this);
        btnGuardarPruebas.setOnClickListener(this);
        btnGuardarCenso.setOnClickListener(this);
        btnAddImgCargas.setOnClickListener(this);
        btnAddImgDosificacion.setOnClickListener(this);

        // Loads the order and decides which sections appear. It may also finish this activity and
        // open another one depending on the stored page and order state.
        procesamiento();
    }

    /**
     * Binds every view and creates the adapters and listeners that the rest of the activity uses.
     * Later methods call these adapters without null checks, so they must be created here before
     * procesamiento runs.
     */
    private void referenciarVistas(){

        scrollView              = findViewById(R.id.scrollFlujoInicial);
        txtTituloFlujoInicial   = findViewById(R.id.titulo_flujo_inicial);
        cardImgPaso             = findViewById(R.id.card_img_paso);
        txtvActa                = findViewById(R.id.txtvActa);
        txtvOrden               = findViewById(R.id.txtvOrden);
        btnContinuarFlujo       = findViewById(R.id.btnContinuarFlujo);
        btnOrdenAnomala         = findViewById(R.id.btnOrdenAnomala);
        btnTomarFoto            = findViewById(R.id.btnTomarFoto);
        btnGuardar              = findViewById(R.id.btnGuardar);

        //referencias a los elementos para seleccionar la accion
        linearAccion            = findViewById(R.id.linearAccion);
        txtAccion               = findViewById(R.id.txt_accion_paso);
        spnAccion               = findViewById(R.id.spnAccionPaso);
        switchCobrable          = findViewById(R.id.switchCobrablePaso);
        edtObservacion          = findViewById(R.id.edtObservacionPaso);
        contObservacionActual   = findViewById(R.id.cont_observacion_actual);
        txtObservacionActual    = findViewById(R.id.txt_observacion_actual);

        //Elementos For Verificacion censo
        linearVs            = findViewById(R.id.linearVs);

        switchEstadoVs      = findViewById(R.id.switchEstadoVs);
        switchSolicitudVs   = findViewById(R.id.switchSolicitudVs);
        spnEstadoPredioVs   = findViewById(R.id.spnEstadoPredioVs);

        edtCtVs                      = findViewById(R.id.edtCtVs);
        edtMtVs                      = findViewById(R.id.edtMtVs);
        edtPersonaVs                 = findViewById(R.id.edtPersonaVs);
        edtCedulaVs                  = findViewById(R.id.edtCedulaVs);
        edtTestigoVs                 = findViewById(R.id.edtTestigoVs);
        edtCedulaTestigoVs           = findViewById(R.id.edtCedulaTestigoVs);
        edtTelefonoPersonaVs         = findViewById(R.id.edtTelefonoPersonaVs);
        edtLecturaVs                 = findViewById(R.id.edtLectura_Vs);
        edtNumMedidorVs              = findViewById(R.id.edtNumMedidorVs);

        //alarmas
        txtNoHayAlarmas          = findViewById(R.id.txt_no_hay_alarmas);
        btnAddAlarma         = findViewById(R.id.btn_add_alarma);
        recyclerAlarmas      = findViewById(R.id.recycler_alarmas);

        edtUsoEnergiaVs              = findViewById(R.id.edtUsoEnergiaVs);

        //INFORMACION DE TECNICO SOLICIDATO
        cardTecnicoSolicitado         = findViewById(R.id.card_tecnico_solicitado);
        spnPersonaRelacionConTitular  = findViewById(R.id.spn_relacion_person_con_titular);
        edtNombreTecnicoSolicitado    = findViewById(R.id.edt_nombre_tecnico_solicitado);
        edtApellido1TecnicoSolicitado = findViewById(R.id.edt_apellido1_tecnico_solicitado);
        edtApellido2TecnicoSolicitado = findViewById(R.id.edt_apellido2_tecnico_solicitado);
        edtCedulaTecnicoSolicitado    = findViewById(R.id.edt_cedula_tecnico_solicitado);
        edtComteTecnicoSolicidato     = findViewById(R.id.edt_comte_tecnico_solicitado);

        //CardView Adicional
        cardViewAdicional            = findViewById(R.id.cardView_adicional);
        buttonDiligenciarTransfo     = findViewById(R.id.button_diligenciarTransfo);
        textViewTransfoOk            = findViewById(R.id.linearLayout_transfoOk);
        textViewTransfoFail          = findViewById(R.id.linearLayout_transfoFail);
        textViewDireccion            = findViewById(R.id.textView_direccion);
        textViewCt                   = findViewById(R.id.textView_ct);
        textViewMt                   = findViewById(R.id.textView_mt);

        //alarmas
        LinearLayoutManager lmAlarmas = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerAlarmas.setLayoutManager(lmAlarmas);
        alarmasAdapter = new AlarmasAdapter(new ArrayList<>(), this);
        recyclerAlarmas.setAdapter(alarmasAdapter);
        btnAddAlarma.setOnClickListener(this);

        // Any change of property state rebuilds the observation template and its character limit
        // for the current step, because the template includes the selected state text.
        spnEstadoPredioVs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ajustarCaracteresRestantesObservacion(npaso);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // confirmar sellos sellos

        txtMedidorTapaVm                 = findViewById(R.id.txtMedidorTapaVm);
        txtMedidorBorneraVm              = findViewById(R.id.txtMedidorBorneraVm);
        txtCajaVm                        = findViewById(R.id.txtCajaVm);
        txtSello4Vm                      = findViewById(R.id.txtSello4Vm);
        txtSello5Vm                      = findViewById(R.id.txtSello5Vm);
        edtObserSellosVm                 = findViewById(R.id.edtObserSellosVm);

        imgSello1                   = findViewById(R.id.img_sello_1);
        txtDiligenciaSello1         = findViewById(R.id.txt_diligencia_sello1);
        imgSello2                   = findViewById(R.id.img_sello_2);
        txtDiligenciaSello2         = findViewById(R.id.txt_diligencia_sello2);
        imgSello3                   = findViewById(R.id.img_sello_3);
        txtDiligenciaSello3         = findViewById(R.id.txt_diligencia_sello3);
        imgSello4                   = findViewById(R.id.img_sello_4);
        txtDiligenciaSello4         = findViewById(R.id.txt_diligencia_sello4);
        imgSello5                   = findViewById(R.id.img_sello_5);
        txtDiligenciaSello5         = findViewById(R.id.txt_diligencia_sello5);
        // confirmar promediase


        contGiroRozamiento          = findViewById(R.id.cont_giro_rozamiento);


        contVoltRS                  = findViewById(R.id.cont_volt_rs);
        edtVoltajeRS                = findViewById(R.id.edt_voltaje_rs);
        contVoltStAndRt             = findViewById(R.id.cont_volt_st_y_rt);



        cardRevision                = findViewById(R.id.card_revision);

        spnTiposRevision        = findViewById(R.id.spn_tipos_revision);
        contDatosAparatoVm      = findViewById(R.id.cont_existe_aparato_vm);


        spnNumeroFases          = findViewById(R.id.spn_numero_fases);
        // Maps the phase spinner to a phase count: position 1 gives 1 phase, 2 gives 2 and 3 gives
        // 3. The count decides which voltage boxes appear: RS is shown from 2 phases, ST/RT only
        // for 3. Position 0 leaves fase at 0, so visibility and the adapters are unchanged.
        spnNumeroFases.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int fase = 0;
                switch (position){
                    case 1:
                        fase = 1;
                        contVoltRS.setVisibility(View.GONE);
                        contVoltStAndRt.setVisibility(View.GONE);

                        break;
                    case 2:
                        fase = 2;
                        contVoltRS.setVisibility(View.VISIBLE);
                        contVoltStAndRt.setVisibility(View.GONE);
                        break;
                    case 3:
                        fase = 3;
                        contVoltRS.setVisibility(View.VISIBLE);
                        contVoltStAndRt.setVisibility(View.VISIBLE);
                        break;
                }

                // Sends the chosen phase count to all four test adapters so their rows match it.
                // For example, choosing position 2 applies fase 2 to the load, high, low and
                // dosing tests together.
                if(fase>0){
                    cargasAdapter.cambiarFaseEnTodos(fase);
                    pruebaAltasAdapter.cambiarFaseEnTodos(fase);
                    pruebasBajaAdapter.cambiarFaseEnTodos(fase);
                    dosificacionesAdapter.cambiarFaseEnTodos(fase);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        contDosificacion            = findViewById(R.id.cont_dosificacion);

        spnTecnologias          = findViewById(R.id.spn_tecnologias);
        spnPropiedades          = findViewById(R.id.spn_propiedades);

        edtNumCertCelebracion           = findViewById(R.id.edt_num_cert_calibracion);
        edtLaboratorio                  = findViewById(R.id.edt_laboratorios);
        edtProtocolo                    = findViewById(R.id.edt_protocolo);
        edtResolucionAcreditacion       = findViewById(R.id.edt_resolucion_acreditacion);
        imgVueltaMedidor                = findViewById(R.id.img_vuelta_medidor);
        btnTomarImgVueltaMedidor        = findViewById(R.id.btn_tomar_img_vuelta_medidor);
        btnTomarImgVueltaMedidor.setOnClickListener(this);

        spnKdKh                         = findViewById(R.id.spn_kd_kh);
        edtValorKdKh                    = findViewById(R.id.edt_valor_kd_kh);
        edtDecimales                    = findViewById(R.id.edt_decimales);
        spnVoltajesNominales            = findViewById(R.id.spn_voltajes_nominales);
        edtCorrienteMaxima              = findViewById(R.id.edt_corriente_maxima);
        edtCorrienteMinima              = findViewById(R.id.edt_corriente_minima);


        // Technology position 1 hides the dosing block and the rotation/friction block; positions
        // 2 and 3 show both. validarPruebas and guardarPruebas check whether these containers are
        // visible, so this choice decides what gets validated and saved.
        spnTecnologias.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 1:
                        contDosificacion.setVisibility(View.GONE);
                        contGiroRozamiento.setVisibility(View.GONE);
                        break;
                    case 2:
                    case 3:
                        contDosificacion.setVisibility(View.VISIBLE);
                        contGiroRozamiento.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Revision type positions 0 and 4 hide the meter data block, and every other position
        // shows it. validarDatosMedidor and guardarMedidor only handle those fields while the
        // block is visible.
        spnTiposRevision.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position !=0 && position!=4)
                    contDatosAparatoVm.setVisibility(View.VISIBLE);
                else
                    contDatosAparatoVm.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        //Irregularidades Secundarias
        linearRi                = findViewById(R.id.linearRi);
        txtNoHayImgsSoporte                     = findViewById(R.id.txt_no_hay_imgs_soporte);
        recyclerImgsSoporte                     = findViewById(R.id.recycler_imgs_soporte);
        btnAddImgSoporte                        = findViewById(R.id.btn_add_img_soporte);
        recyclerIrregularidadesSec              = findViewById(R.id.recycler_irregularidades);
        txtNoHayIrregularidadesSec              = findViewById(R.id.txt_no_hay_irregularidades);
        btnAddIrregularidadesSec                = findViewById(R.id.btn_add_irregularidades);
        btnAddIrregularidadesSec.setOnClickListener(this);


        cardFormIrregularidad                   = findViewById(R.id.card_form_irregularidades);
        spnTipoAcometida                        = findViewById(R.id.spn_tipo_acometida);
        contVoltAmp1                            = findViewById(R.id.cont_volt_apm_1);
        contVoltAmp2                            = findViewById(R.id.cont_volt_apm_2);
        contVoltAmp3                            = findViewById(R.id.cont_volt_apm_3);
        edtV1                                   = findViewById(R.id.edt_v1_irregularidad);
        edtV2                                   = findViewById(R.id.edt_v2_irregularidad);
        edtV3                                   = findViewById(R.id.edt_v3_irregularidad);
        edtI1                                   = findViewById(R.id.edt_i1_irregularidad);
        edtI2                                   = findViewById(R.id.edt_i2_irregularidad);
        edtI3                                   = findViewById(R.id.edt_i3_irregularidad);

        // The service-drop type decides how many voltage/current pairs are visible: position 1
        // shows one pair, 2 shows two, 3 shows three. validarCampos requires only the visible
        // pairs, and metodosGuardar stores only those.
        spnTipoAcometida.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position){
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

        // Irregularities list. A tap on an item asks for confirmation and then removes it from the
        // adapter by position.
        RecyclerView.LayoutManager lmIrregularidades = new LinearLayoutManager(this);
        recyclerIrregularidadesSec.setLayoutManager(lmIrregularidades);
        recyclerIrregularidadesSec.setNestedScrollingEnabled(false);
        irregularidadesAdapter = new TipoIrregularidadesAdapter(
                new ArrayList<TipoIrregularidad>(),
                (tipoIrregularidad, posicion) -> {
                    new AlertDialog.Builder(FlujoInicialActivity.this)
                            .setMessage("¿Desea eliminar la regularidad seleccionada?")
                            .setNegativeButton("cancelar",null)
                            .setPositiveButton("Si, eliminar", (dialog, which) -> {
                                irregularidadesAdapter.eliminarTipoIrregularidad(posicion);
                            }).create().show();

                });
        recyclerIrregularidadesSec.setAdapter(irregularidadesAdapter);


        RecyclerView.LayoutManager lmImgSoporte = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerImgsSoporte.setLayoutManager(lmImgSoporte);

        // Loads saved support images for the order. The null guard replaces a null orden with an
        // empty order number in the query arguments.
        ArrayList<Imagen> imagenesSoporte = db.getImagenes("num_orden = ? AND paso = ?", new String[]{(orden==null? "":orden), "RI_S"});

        // Support images adapter. Taps open the image and long-clicks replace it, both through
        // this activity's callbacks.
        imgSoporteAdapter = new ImagenesAdapter(this, imagenesSoporte, ImagenesAdapter.TIPO_HORIZONTAL);
        imgSoporteAdapter.setListener(this);
        imgSoporteAdapter.setLongClickListener(this);
        recyclerImgsSoporte.setAdapter(imgSoporteAdapter);
        btnAddImgSoporte.setOnClickListener(this);

        imagen              = findViewById(R.id.imgFotoVs);
        btnGuardarSellosEncontrados = findViewById(R.id.btnGuardarSellosEncontrados);

        linearPasoPruebas   = findViewById(R.id.linearPasoPruebas);

        //TAB 1

        linearTab1          = findViewById(R.id.linearTab1);

        //TAB 2
        edtNumMedidorPp          = findViewById(R.id.edtNumMedidorPp);
        edtMarcaPp               = findViewById(R.id.edtMarcaPp);
        edtTipoMedidorPp         = findViewById(R.id.edtTipoMedidorPp);
        edtNFasesPp              = findViewById(R.id.edtNFasesPp);
        edtLecturaPp             = findViewById(R.id.edtLecturaPp);
        edtDigitosPp             = findViewById(R.id.edtDigitosPp);

        edtCorrienteN               = findViewById(R.id.edt_corriente_n);
        edtCorrienteFN               = findViewById(R.id.edt_corriente_fn);
        edtVoltajeNT               = findViewById(R.id.edt_voltaje_nt);
        edtVoltajeST               = findViewById(R.id.edt_voltaje_st);
        edtVoltajeRT               = findViewById(R.id.edt_voltaje_rt);




        //Pruebas
        txtNoHayImgCargas                          = findViewById(R.id.txt_no_hay_imgs_cargas);
        recyclerImgCargas                          = findViewById(R.id.recycler_imgs_cargas);
        btnAddImgCargas                            = findViewById(R.id.btn_add_imgs_cargas);

        txtNoHayImgDosificacion                    = findViewById(R.id.txt_no_hay_imgs_dosificacion);
        recyclerImgDosificacion                    = findViewById(R.id.recycler_imgs_dosificacion);
        btnAddImgDosificacion                      = findViewById(R.id.btn_add_imgs_dosificacion);

        txtNoHayImgPruebasAltas                    = findViewById(R.id.txt_no_hay_imgs_prueba_alta);
        recyclerImgPruebasAltas                    = findViewById(R.id.recycler_imgs_prueba_alta);
        btnAddImgPruebasAltas                      = findViewById(R.id.btn_add_imgs_prueba_alta);

        txtNoHayImgPruebasBaja                     = findViewById(R.id.txt_no_hay_imgs_prueba_baja);
        recyclerImgPruebasBaja                     = findViewById(R.id.recycler_imgs_prueba_baja);
        btnAddImgPruebasBaja                       = findViewById(R.id.btn_add_imgs_prueba_baja);

        txtNoHayImgPruebasFuncionamiento           = findViewById(R.id.txt_no_hay_imgs_prueba_funcionamiento);
        recyclerImgPruebasFuncionamiento           = findViewById(R.id.recycler_imgs_prueba_funcionamiento);
        btnAddImgPruebasFuncionamiento             = findViewById(R.id.btn_add_imgs_prueba_funcionamiento);

        //Recyclers de las imgs
        RecyclerView.LayoutManager lmPruebasAltas = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerImgPruebasAltas.setLayoutManager(lmPruebasAltas);

        RecyclerView.LayoutManager lmImgPruebasBaja = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerImgPruebasBaja.setLayoutManager(lmImgPruebasBaja);

        RecyclerView.LayoutManager lmPruebasFuncionamiento = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerImgPruebasFuncionamiento.setLayoutManager(lmPruebasFuncionamiento);

        RecyclerView.LayoutManager lmImgCargas = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerImgCargas.setLayoutManager(lmImgCargas);

        RecyclerView.LayoutManager lmDosificacion = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerImgDosificacion.setLayoutManager(lmDosificacion);

        // The five test galleries start empty. For the VM step,
        // consultarAndLlenarCamposDePruebasMedidor later fills them from stored image rows.
        imgPruebasAltasAdapter              = new ImagenesAdapter(this, new ArrayList<Imagen>(), ImagenesAdapter.TIPO_HORIZONTAL);
        imgPruebasBajaAdapter               = new ImagenesAdapter(this, new ArrayList<Imagen>(), ImagenesAdapter.TIPO_HORIZONTAL);
        imgPruebasFuncionamientoAdapter     = new ImagenesAdapter(this, new ArrayList<Imagen>(), ImagenesAdapter.TIPO_HORIZONTAL);
        imgCargasAdapter                    = new ImagenesAdapter(this, new ArrayList<Imagen>(), ImagenesAdapter.TIPO_HORIZONTAL);
        imgDosificacionAdapter              = new ImagenesAdapter(this, new ArrayList<Imagen>(), ImagenesAdapter.TIPO_HORIZONTAL);

        imgPruebasAltasAdapter.setListener(this);
        imgPruebasAltasAdapter.setLongClickListener(this);

        imgPruebasBajaAdapter.setListener(this);
        imgPruebasBajaAdapter.setLongClickListener(this);

        imgPruebasFuncionamientoAdapter.setListener(this);
        imgPruebasFuncionamientoAdapter.setLongClickListener(this);

        imgCargasAdapter.setListener(this);
        imgCargasAdapter.setLongClickListener(this);

        imgDosificacionAdapter.setListener(this);
        imgDosificacionAdapter.setLongClickListener(this);


        recyclerImgPruebasAltas.setAdapter(imgPruebasAltasAdapter);
        recyclerImgPruebasBaja.setAdapter(imgPruebasBajaAdapter);
        recyclerImgPruebasFuncionamiento.setAdapter(imgPruebasFuncionamientoAdapter);
        recyclerImgCargas.setAdapter(imgCargasAdapter);
        recyclerImgDosificacion.setAdapter(imgDosificacionAdapter);


        btnAddImgPruebasAltas.setOnClickListener(this);
        btnAddImgPruebasBaja.setOnClickListener(this);
        btnAddImgPruebasFuncionamiento.setOnClickListener(this);



        btnGuardarSellosEncontrados.setOnClickListener(this);
        btnGuardarMedidor           = findViewById(R.id.btnGuardarMedidor);


        //TAB 2

        linearTab2                  = findViewById(R.id.linearTab2);

        spnGiroPp                   = findViewById(R.id.spnGiroPp);
        spnRozamientoPp             = findViewById(R.id.spnRozamientoPp);
        spnMedidorPp                = findViewById(R.id.spnMedidorPp);
        spnConexionesPp             = findViewById(R.id.spnConexionesPp);
        spnContinuidadPp            = findViewById(R.id.spnContinuidadPp);
        spnPruebasPp                = findViewById(R.id.spnPruebasPp);
        spnDisplayPp                = findViewById(R.id.spnDisplayPp);
        spnEstadoIntegradorPp       = findViewById(R.id.spnEstadoIntegradorPp);
        spnRequiereRevisionPp       = findViewById(R.id.spnRequiereRevisionPp);

        btnGuardarPruebas           = findViewById(R.id.btnGuardarPruebas);

        //TAB3
        linearTab3                  = findViewById(R.id.linearTab3);
        txtvKwPp                    = findViewById(R.id.txtvKwPp);
        btnGuardarCenso             = findViewById(R.id.btnGuardarCenso);
        spnTipoCenso                = findViewById(R.id.spn_tipo_censo);
        // The switch text is data as well as a label. ajustarCaracteresRestantesObservacion copies
        // it into the VS observation template, so the text must be set before the template is
        // rebuilt with step 1.
        switchEstadoVs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b)
                    switchEstadoVs.setText("Con Energía");
                else
                    switchEstadoVs.setText("Sin Energía");
                ajustarCaracteresRestantesObservacion(1);
            }
        });

        // The chargeable switch only changes its label here. metodosGuardar reads its checked
        // state to set indcobro to 1 (chargeable) or 2.
        switchCobrable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b)
                    switchCobrable.setText("SI");
                else
                    switchCobrable.setText("NO");
            }
        });

        // The advice-request switch shows or hides the requested-technician card. That card's
        // visibility then decides whether validarCampos requires its five fields and whether
        // metodosGuardar saves them.
        switchSolicitudVs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b)
                {
                    cardTecnicoSolicitado.setVisibility(View.VISIBLE);
                    switchSolicitudVs.setText("SI");
                }
                else{
                    cardTecnicoSolicitado.setVisibility(View.GONE);
                    switchSolicitudVs.setText("NO");
                }

            }
        });
        // Appliance list for the census. Its adapter is created in procesamiento only for the VM
        // tab mode.
        recyclerAparatos          = findViewById(R.id.recycler_aparatos);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerAparatos.setNestedScrollingEnabled(false);
        recyclerAparatos.setLayoutManager(layoutManager);

        recyclerViewOtherSupplies = findViewById(R.id.recyclerview_other_supplies);
        recyclerViewOtherSupplies.setLayoutManager(new LinearLayoutManager(this));
        otherSupplies = new ArrayList<>();
        // Other supplies list. A tap asks for confirmation, deletes the item from the adapter and
        // names it in a toast.
        otherSupplyAdapter = new OtherSupplyAdapter(otherSupplies, new OtherSupplyAdapter.AdapterListener() {
            @Override
            public void onClick(OtherSupply otherSupply,int position) {
                new AlertDialog.Builder(FlujoInicialActivity.this)
                        .setTitle("¿Desea eliminar este aparato?")
                        .setNegativeButton("cancelar",null)
                        .setPositiveButton("Eliminar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                otherSupplyAdapter.deleteSupply(otherSupply);
                                Toast.makeText(FlujoInicialActivity.this, "Se eliminó el elemnto: " + otherSupply.getDescripcion(), Toast.LENGTH_LONG).show();
                            }
                        }).create().show();
            }
        });
        recyclerViewOtherSupplies.setAdapter(otherSupplyAdapter);
        edtPotenciaOtrosAparatos                 = findViewById(R.id.edt_potencia_otros_aparatos);


        // High-load test rows. procesamiento loads them, adding default rows when none are stored.
        recyclerViewPruebasPorAlta          = findViewById(R.id.recycler_pruebas_alta);
        RecyclerView.LayoutManager layoutManagerPruebasAlta = new LinearLayoutManager(this);
        recyclerViewPruebasPorAlta.setNestedScrollingEnabled(false);
        recyclerViewPruebasPorAlta.setLayoutManager(layoutManagerPruebasAlta);
        pruebaAltasAdapter = new PruebaRSTAdapter(new ArrayList<>());
        recyclerViewPruebasPorAlta.setAdapter(pruebaAltasAdapter);

        recyclerPruebasBaja          = findViewById(R.id.recycler_pruebas_baja);
        RecyclerView.LayoutManager lmPruebasBaja = new LinearLayoutManager(this);
        recyclerPruebasBaja.setLayoutManager(lmPruebasBaja);
        recyclerPruebasBaja.setNestedScrollingEnabled(false);
        pruebasBajaAdapter = new PruebaRSTAdapter(new ArrayList<>());
        recyclerPruebasBaja.setAdapter(pruebasBajaAdapter);

        recyclerCargas          = findViewById(R.id.recycler_cargas);
        RecyclerView.LayoutManager lmCargas = new LinearLayoutManager(this);
        recyclerCargas.setLayoutManager(lmCargas);
        recyclerCargas.setNestedScrollingEnabled(false);
        cargasAdapter = new PruebaRSTAdapter(new ArrayList<>());
        recyclerCargas.setAdapter(cargasAdapter);


        recyclerDosificaciones          = findViewById(R.id.recycler_dosificacion);
        RecyclerView.LayoutManager lmDosficicacion = new LinearLayoutManager(this);
        recyclerDosificaciones.setLayoutManager(lmDosficicacion);
        recyclerDosificaciones.setNestedScrollingEnabled(false);
        dosificacionesAdapter = new PruebaRSTAdapter(new ArrayList<>());
        recyclerDosificaciones.setAdapter(dosificacionesAdapter);


        // The tab order fixes the indexes used throughout: 0 Seals, 1 Meter, 2 Tests, 3 Census.
        // Every setCurrentTab call in this activity depends on this order.
        tabs=findViewById(R.id.tab_pruebas);// tabs
        tabs.setup();

        TabHost.TabSpec spec=tabs.newTabSpec("TAB1");// sellos
        spec.setContent(R.id.linearTab1);
        spec.setIndicator("Sellos",null);
        tabs.addTab(spec);

        spec=tabs.newTabSpec("TAB2");// medidore
        spec.setContent(R.id.linearTab2);
        spec.setIndicator("Medidor",null);
        tabs.addTab(spec);

        spec=tabs.newTabSpec("TAB3");// pruebas
        spec.setContent(R.id.linearTab3);
        spec.setIndicator("Pruebas",null);
        tabs.addTab(spec);

        spec=tabs.newTabSpec("TAB4");// censo
        spec.setContent(R.id.linearTab4);
        spec.setIndicator("Censo",null);
        tabs.addTab(spec);

        tabs.setCurrentTab(0);
        // Moving to a later tab runs the checks for the tabs before it and sends the user back to
        // a tab whose check failed. Each setCurrentTab call here fires this listener again for the
        // tab it lands on.
        tabs.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                switch (tabId){
                    case "TAB2":
                        if(!validarSellosEncontrados())
                            tabs.setCurrentTab(0);
                        break;
                    case "TAB3":
                        if(!validarDatosMedidor())
                            tabs.setCurrentTab(1);
                        break;
                    case "TAB4":
                        if(!validarDatosMedidor())
                            tabs.setCurrentTab(1);
                        if(!validarPruebas())
                            tabs.setCurrentTab(2);
                        break;
                }

            }
        });

        buttonAddOtherSupply = findViewById(R.id.button_other_supply);
        buttonAddOtherSupply.setOnClickListener(this);
    }

    /**
     * luego de tomar o elegir una imagen de camara o de galeria
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        Intent data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, which leaves rutaImg, the adapters and
        // posImgEditar as they were.
        if (resultCode == RESULT_OK) {
            String rutaPath = null;
            btnTomarFoto.setText("");
            switch (requestCode) {
                // Camera result: the photo path comes from FotoDeCamara. A NullPointerException
                // leaves rutaPath null, so nothing is copied.
                case 7865:
                    try {
                        rutaPath = cameraPhoto.getPhotoPath();
                        btnTomarFoto.setText(R.string.cambiar);
                    } catch (NullPointerException e) {
                        Toast.makeText(this, "Error al cargar la foto, intente de nuevo.", Toast.LENGTH_SHORT).show();
                        btnTomarFoto.setText(R.string.cambiar);
                    }
                    break;
                // Gallery result: a file that reports a size of 0 KB is rejected, and the method
                // returns before any copy is made.
                case 3415:
                    galleryPhoto.setPhotoUri(data.getData());
                    if(ManipuladorImagen.pesoKBytesFile(galleryPhoto.getPath()) != 0) {
                        rutaPath = galleryPhoto.getPath();
                        btnTomarFoto.setText(R.string.cambiar);
                    }else {
                        Toast.makeText(this, "La imagen que eligió no es valida.", Toast.LENGTH_SHORT).show();
                        btnTomarFoto.setText(R.string.cambiar);
                        return;
                    }
                    break;
                
                // Irregularity result: -1 is the default when the extra is missing and is reported
                // as invalid. When the add succeeds, the observation is set on the same object the
                // adapter now holds. A duplicate makes addTipoIrregularidad return false and shows
                // a message instead.
                case 365:
                    int idTipoIrre = data.getIntExtra("extra_id_tipo_irregularidad_seleccionado", -1);
                    String observacion = data.getStringExtra("extra_observacion");

                    if (idTipoIrre > -1) {
                        TipoIrregularidad irre = db.consultarUnTipoIrregularidad(idTipoIrre);
                        if (irre != null) {
                            if (irregularidadesAdapter.addTipoIrregularidad(irre)) {
                                irre.setObservacion(observacion);
                                txtNoHayIrregularidadesSec.setVisibility(View.GONE);

                                // Adding an irregularity may require the voltage/current form, so
                                // the form card's visibility is recalculated after every
                                // successful add.
                                validarSiMostratFormIrregularidad();

                            } else
                                Toast.makeText(this, "No puede agregar dos veces la misma irregularidad", Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(this, "Irregularidad nula", Toast.LENGTH_SHORT).show();
                    }else
                        Toast.makeText(this, "Irregularidad seleccionada no valida", Toast.LENGTH_SHORT).show();
                    break;
                // Seal result: the returned Sello is stored in the slot chosen when
                // clickGestionarSellos launched the seal screen.
                case 624:
                    Sello selloDiligenciado = (Sello) data.getSerializableExtra("ARG_SELLO_DILIGENCIADO");
                    setearDatosSelloDiligenciado(selloDiligenciado,tipoSelloDiligenciar);
                    break;
                default:
                    break;
            }

            // Destination names follow "o-" + order + "_" + step name + suffix. For example, with
            // order 123 on step VM and two high-load images already present, the next one is named
            // o-123_VM_PALTA_3.
            if (rutaPath != null) {
                try {
                    Constantes.crearRutaCarpetaImg();

                    String nomImg;
                    File rutaDestinoImg;
                    int posImgRecycler;
                    String lote = "";
                    switch (tipoImgTomada){
                        // Single meter-rotation photo: its copy path is kept in
                        // rutaImgVueltaMedidor, which validarDatosMedidor requires and
                        // guardarMedidor stores as a temporal image row.
                        case "VM_VM":
                            nomImg = "o-" +orden+ "_" + paso.getPASO() + "_VM_VM";
                            rutaDestinoImg = Constantes.getRutaDestinoImg(nomImg);
                            FileUtils.copyFile(new File(rutaPath), rutaDestinoImg);
                            Glide.with(getApplicationContext()).load(rutaPath).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imgVueltaMedidor);
                            rutaImgVueltaMedidor = rutaDestinoImg.getAbsolutePath();
                            btnTomarImgVueltaMedidor.getParent().requestChildFocus(btnTomarImgVueltaMedidor, btnTomarImgVueltaMedidor);
                            break;
                        case "RI_S":
                            // The support image name joins the count directly after the step name.
                            // With order 123, step RI and two images, the result is o-123_RI3.
                            nomImg = "o-" +orden+ "_" + paso.getPASO() + (imgSoporteAdapter.getItemCount() + 1);

                            rutaDestinoImg = Constantes.getRutaDestinoImg(nomImg);

                            FileUtils.copyFile(new File(rutaPath), rutaDestinoImg);

                            rutaPath = rutaDestinoImg.getAbsolutePath();

                            // New images go to slot count+1. When a long-clicked image is being
                            // replaced, its slot is used instead, and posImgEditar is reset so the
                            // next result is added rather than replacing again.
                            posImgRecycler = imgSoporteAdapter.getItemCount() + 1;
                            if(posImgEditar != -1) {
                                posImgRecycler = posImgEditar;
                                posImgEditar = -1;
                            }

                            // Support images are created with state no_enviada. Test images below
                            // start as temporal until the VM flow is continued.
                            Imagen imgSoporte = new Imagen(db, orden+" S"+posImgRecycler, tipoImgTomada, rutaPath, "", "no_enviada", FechaUtils.extraerFechaTomadaImagen(rutaPath), lote, orden);

                            imgSoporteAdapter.setImagen(imgSoporte, posImgRecycler);
                            recyclerImgsSoporte.smoothScrollToPosition(0);
                            if (txtNoHayImgsSoporte.getVisibility() == View.VISIBLE)
                                txtNoHayImgsSoporte.setVisibility(View.GONE);
                            btnAddImgSoporte.getParent().requestChildFocus(btnAddImgSoporte, btnAddImgSoporte);
                            break;
                        case "VM_PA":
                            nomImg = "o-" +orden+ "_" + paso.getPASO() + "_PALTA_" + (imgPruebasAltasAdapter.getItemCount() + 1);

                            rutaDestinoImg = Constantes.getRutaDestinoImg(nomImg);
                            FileUtils.copyFile(new File(rutaPath), rutaDestinoImg);

                            rutaPath = rutaDestinoImg.getAbsolutePath();

                            posImgRecycler = imgPruebasAltasAdapter.getItemCount() + 1;
                            if(posImgEditar != -1) {
                                posImgRecycler = posImgEditar;
                                posImgEditar = -1;
                            }

                            // Test images share a naming rule: display name order + " P" + slot,
                            // state temporal. The continue button later changes VM temporal rows
                            // to no_enviada.
                            Imagen imgPruebasA = new Imagen(db, orden+" P"+posImgRecycler, tipoImgTomada, rutaPath, "", "temporal", FechaUtils.extraerFechaTomadaImagen(rutaPath), lote, orden);

                            imgPruebasAltasAdapter.setImagen(imgPruebasA, posImgRecycler);
                            recyclerImgPruebasAltas.smoothScrollToPosition(0);
                            if (txtNoHayImgPruebasAltas.getVisibility() == View.VISIBLE)
                                txtNoHayImgPruebasAltas.setVisibility(View.GONE);
                            btnAddImgPruebasAltas.getParent().requestChildFocus(btnAddImgPruebasAltas, btnAddImgPruebasAltas);
                            break;
                        case "VM_PB":
                            nomImg = "o-" +orden+ "_" + paso.getPASO() + "_PBAJA_" + (imgPruebasBajaAdapter.getItemCount() + 1);

                            rutaDestinoImg = Constantes.getRutaDestinoImg(nomImg);
                            FileUtils.copyFile(new File(rutaPath), rutaDestinoImg);

                            rutaPath = rutaDestinoImg.getAbsolutePath();

                            posImgRecycler = imgPruebasBajaAdapter.getItemCount() + 1;
                            if(posImgEditar != -1) {
                                posImgRecycler = posImgEditar;
                                posImgEditar = -1;
                            }

                            Imagen imgPruebasB = new Imagen(db, orden+" P"+posImgRecycler, tipoImgTomada, rutaPath, "", "temporal", FechaUtils.extraerFechaTomadaImagen(rutaPath), lote, orden);

                            imgPruebasBajaAdapter.setImagen(imgPruebasB, posImgRecycler);
                            recyclerImgPruebasBaja.smoothScrollToPosition(0);
                            if (txtNoHayImgPruebasBaja.getVisibility() == View.VISIBLE)
                                txtNoHayImgPruebasBaja.setVisibility(View.GONE);
                            btnAddImgPruebasBaja.getParent().requestChildFocus(btnAddImgPruebasBaja, btnAddImgPruebasBaja);
                            break;
                        case "VM_F":
                            nomImg = "o-" +orden+ "_" + paso.getPASO() + "_PFUNC_" + (imgPruebasFuncionamientoAdapter.getItemCount() + 1);

                            rutaDestinoImg = Constantes.getRutaDestinoImg(nomImg);
                            FileUtils.copyFile(new File(rutaPath), rutaDestinoImg);

                            rutaPath = rutaDestinoImg.getAbsolutePath();

                            posImgRecycler = imgPruebasFuncionamientoAdapter.getItemCount() + 1;
                            if(posImgEditar != -1) {
                                posImgRecycler = posImgEditar;
                                posImgEditar = -1;
                            }

                            Imagen imgPruebasF = new Imagen(db, orden+" P"+posImgRecycler, tipoImgTomada, rutaPath, "", "temporal", FechaUtils.extraerFechaTomadaImagen(rutaPath), lote, orden);

                            imgPruebasFuncionamientoAdapter.setImagen(imgPruebasF, posImgRecycler);
                            recyclerImgPruebasFuncionamiento.smoothScrollToPosition(0);
                            if (txtNoHayImgPruebasFuncionamiento.getVisibility() == View.VISIBLE)
                                txtNoHayImgPruebasFuncionamiento.setVisibility(View.GONE);
                            btnAddImgPruebasFuncionamiento.getParent().requestChildFocus(btnAddImgPruebasFuncionamiento, btnAddImgPruebasFuncionamiento);
                            break;

                        case "VM_C":
                            nomImg = "o-" +orden+ "_" + paso.getPASO() + "_CARGA_" + (imgCargasAdapter.getItemCount() + 1);

                            rutaDestinoImg = Constantes.getRutaDestinoImg(nomImg);
                            FileUtils.copyFile(new File(rutaPath), rutaDestinoImg);

                            rutaPath = rutaDestinoImg.getAbsolutePath();

                            posImgRecycler = imgCargasAdapter.getItemCount() + 1;
                            if(posImgEditar != -1) {
                                posImgRecycler = posImgEditar;
                                posImgEditar = -1;
                            }

                            Imagen imgCarga = new Imagen(db, orden+" P"+posImgRecycler, tipoImgTomada, rutaPath, "", "temporal", FechaUtils.extraerFechaTomadaImagen(rutaPath), lote, orden);

                            imgCargasAdapter.setImagen(imgCarga, posImgRecycler);
                            recyclerImgCargas.smoothScrollToPosition(0);
                            if (txtNoHayImgCargas.getVisibility() == View.VISIBLE)
                                txtNoHayImgCargas.setVisibility(View.GONE);
                            btnAddImgCargas.getParent().requestChildFocus(btnAddImgCargas, btnAddImgCargas);
                            break;

                        case "VM_D":
                            nomImg = "o-" +orden+ "_" + paso.getPASO() + "_DOSI_" + (imgDosificacionAdapter.getItemCount() + 1);

                            rutaDestinoImg = Constantes.getRutaDestinoImg(nomImg);
                            FileUtils.copyFile(new File(rutaPath), rutaDestinoImg);

                            rutaPath = rutaDestinoImg.getAbsolutePath();

                            posImgRecycler = imgDosificacionAdapter.getItemCount() + 1;
                            if(posImgEditar != -1) {
                                posImgRecycler = posImgEditar;
                                posImgEditar = -1;
                            }

                            Imagen imgDosi = new Imagen(db, orden+" P"+posImgRecycler, tipoImgTomada, rutaPath, "", "temporal", FechaUtils.extraerFechaTomadaImagen(rutaPath), lote, orden);

                            imgDosificacionAdapter.setImagen(imgDosi, posImgRecycler);
                            recyclerImgDosificacion.smoothScrollToPosition(0);
                            if (txtNoHayImgDosificacion.getVisibility() == View.VISIBLE)
                                txtNoHayImgDosificacion.setVisibility(View.GONE);
                            btnAddImgDosificacion.getParent().requestChildFocus(btnAddImgDosificacion, btnAddImgDosificacion);
                            break;
                        // Any other type is the step photo. It is copied, shown, and its path is
                        // kept in rutaImg. For order 123 on step RI the file is o-123_RI.
                        default:
                            nomImg = "o-" +orden+ "_" + paso.getPASO();
                            rutaDestinoImg = Constantes.getRutaDestinoImg(nomImg);
                            FileUtils.copyFile(new File(rutaPath), rutaDestinoImg);
                            Glide.with(getApplicationContext()).load(rutaPath).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imagen);

                            // Stores the device position with the step photo as a type 2
                            // PrincipalGpsTrafo. A new record is inserted only when a fix exists;
                            // an existing one is updated. Any exception is only printed, so the
                            // photo is still kept.
                            try {
                                PrincipalGpsTrafo queryData = db.principalGpsTrafo().getByOrden(dat.getNorden(), dat.getNumLote(), 2);
                                if(queryData == null){
                                    PrincipalGpsTrafo posicionMedidorOrden = new PrincipalGpsTrafo();
                                    if (this.validateGPSTaked()){
                                        posicionMedidorOrden.setLatitud(String.valueOf(this.posicion.getLatitude()));
                                        posicionMedidorOrden.setLongitud(String.valueOf(this.posicion.getLongitude()));
                                        posicionMedidorOrden.setNumOrden(dat.getNorden());
                                        posicionMedidorOrden.setNumLote(dat.getNumLote());
                                        posicionMedidorOrden.setNic(dat.getNic());
                                        posicionMedidorOrden.setTipoOs(dat.getTipoOs());
                                        posicionMedidorOrden.setTipo(2);

                                        db.principalGpsTrafo().insert(posicionMedidorOrden);
                                    }
                                }
                                else{
                                    queryData.setLatitud(String.valueOf(this.posicion.getLatitude()));
                                    queryData.setLongitud(String.valueOf(this.posicion.getLongitude()));
                                    db.principalGpsTrafo().update(queryData);
                                }

                            }catch (Exception ex){
                                ex.printStackTrace();
                            }

                            // rutaImg is set only after the copy succeeds. A failed copy leaves it
                            // null, and validarCampos then still asks for a photo.
                            rutaImg = rutaDestinoImg.getAbsolutePath();
                            btnGuardar.getParent().requestChildFocus(btnGuardar, btnGuardar);
                            break;
                    }
                } catch (IOException e) {

                    e.printStackTrace();
                    Log.e("flujoInicialActivity", "carga imagen error");
                    Toast.makeText(this, "No se pudo guardar la imagen, revise su almacenamiento y reintente.", Toast.LENGTH_SHORT).show();

                    rutaImg = null;
                    Glide.with(getApplicationContext()).load("").placeholder(R.drawable.img_add_image).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imagen);

                    String fechaExcepcion = (new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())).format(new Date());
                    String horaExcepcion = (new SimpleDateFormat("HH:mm", Locale.getDefault())).format(new Date());
                    db.insertarExcepcion("", "", fechaExcepcion, horaExcepcion, "" + e.getClass(), e.getMessage(), "No se pudo copiar la imagen a la carpeta sipremImagnes", "Ruta original " + rutaPath);
                }
            }
        }
    }

    /**
     * Shows a filled-in seal in its slot. Slot 1 to 5 selects the stored field, the seal text view
     * and the thumbnail; any other slot leaves the views unchanged. The summary text is built from
     * string arrays indexed by the seal's state, position, type and color, so those indexes must
     * fall within the arrays.
     */
    private void setearDatosSelloDiligenciado(Sello selloDiligenciado, int tipoSello) {

        TextView txtSelloDiligenciado = null, txtSello = null;
        ImageView imgSelloDiligenciado = null;

        switch (tipoSello) {
            case 1:
                selloDiligenciado1 = selloDiligenciado;
                selloDiligenciado.setNumOrden(orden);
                txtSelloDiligenciado = txtDiligenciaSello1;
                imgSelloDiligenciado = imgSello1;
                txtSello = txtMedidorTapaVm;
                break;

            case 2:
                selloDiligenciado2 = selloDiligenciado;
                selloDiligenciado.setNumOrden(orden);
                txtSelloDiligenciado = txtDiligenciaSello2;
                imgSelloDiligenciado = imgSello2;
                txtSello = txtMedidorBorneraVm;
                break;

            case 3:
                selloDiligenciado3 = selloDiligenciado;
                selloDiligenciado.setNumOrden(orden);
                txtSelloDiligenciado = txtDiligenciaSello3;
                imgSelloDiligenciado = imgSello3;
                txtSello = txtCajaVm;
                break;

            case 4:
                selloDiligenciado4 = selloDiligenciado;
                selloDiligenciado.setNumOrden(orden);
                txtSelloDiligenciado = txtDiligenciaSello4;
                imgSelloDiligenciado = imgSello4;
                txtSello = txtSello4Vm;
                break;

            case 5:
                selloDiligenciado5 = selloDiligenciado;
                selloDiligenciado.setNumOrden(orden);
                txtSelloDiligenciado = txtDiligenciaSello5;
                imgSelloDiligenciado = imgSello5;
                txtSello = txtSello5Vm;
                break;
        }

        if (txtSelloDiligenciado != null) {

            txtSello.setText(selloDiligenciado.getSello());
            txtSello.setVisibility(View.VISIBLE);

            imgSelloDiligenciado.setVisibility(View.VISIBLE);
            // Without an image path the thumbnail is hidden again, even though it was just made
            // visible.
            if (selloDiligenciado.getRutaImg() != null) {
                Glide.with(getApplicationContext()).load(selloDiligenciado.getRutaImg())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(imgSelloDiligenciado);
            } else {
                imgSelloDiligenciado.setVisibility(View.GONE);
            }

            String estado = getResources().getStringArray(R.array.estados_sellos)[selloDiligenciado.getEstado()];
            String posicion = getResources().getStringArray(R.array.posiciones_sellos)[selloDiligenciado.getPosicion()];
            String tipo = getResources().getStringArray(R.array.tipos_sellos)[selloDiligenciado.getTipo()];
            String color = getResources().getStringArray(R.array.colores_sello)[selloDiligenciado.getColor()];

            StringBuilder stringBuilder = new StringBuilder("Estado: " + estado);
            // States 1 and 7 show only the state. Any other state, for example 3, gives "Estado:
            // …, Posicion: …, Tipo: …, Color: …".
            if (selloDiligenciado.getEstado() != 1 && selloDiligenciado.getEstado() != 7) {
                stringBuilder.append(", ");
                stringBuilder.append("Posicion: ");
                stringBuilder.append(posicion);
                stringBuilder.append(", ");
                stringBuilder.append("Tipo: ");
                stringBuilder.append(tipo);
                stringBuilder.append(", ");
                stringBuilder.append("Color: ");
                stringBuilder.append(color);
            }
            txtSelloDiligenciado.setText(stringBuilder.toString());
        }
    }

    /**
     * Shows the voltage/current form when at least one selected irregularity has mostrarForm equal
     * to 1, and returns at the first match. An empty list, or one with no such irregularity, hides
     * the form.
     */
    private void validarSiMostratFormIrregularidad() {
        ArrayList<TipoIrregularidad> tipoIrregularidades = irregularidadesAdapter.getTipoIrregularidades();
        for (TipoIrregularidad tipoIrregularidad :
                tipoIrregularidades) {
            Irregularidad irregularidad = db.consultarUnaIrregularidad("id = ?", new String[]{""+tipoIrregularidad.getIdIrregularidad()});
            if (irregularidad.getMostrarForm() == 1) {
                cardFormIrregularidad.setVisibility(View.VISIBLE);
                return;
            }
        }

        cardFormIrregularidad.setVisibility(View.GONE);
    }


    // permisos
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Checks the visible sections in this order: VS, action, RI, step photo. It stops at the first
     * problem, marks or focuses the field when there is one, and returns false. Hidden sections
     * are never checked.
     */
    private boolean validarCampos() {

        if (linearVs.getVisibility() == View.VISIBLE) {

            if (spnEstadoPredioVs.getSelectedItemPosition() == 0) {
                Toast.makeText(this, "Debe elegir un estado del predio", Toast.LENGTH_SHORT).show();
                return false;
            }

            // The reading is required only when a meter number has been entered. With no meter
            // number, an empty reading passes.
            if (!edtNumMedidorVs.getText().toString().trim().isEmpty() && edtLecturaVs.getText().toString().trim().isEmpty()) {
                edtLecturaVs.setError(getString(R.string.campo_obligatorio));
                edtLecturaVs.requestFocus();
                return false;
            }

            if (edtUsoEnergiaVs.getText().toString().trim().isEmpty()) {
                edtUsoEnergiaVs.setError(getString(R.string.campo_obligatorio));
                edtUsoEnergiaVs.requestFocus();
                return false;
            }

            if (edtCtVs.getText().toString().trim().isEmpty()) {
                edtCtVs.setError(getString(R.string.campo_obligatorio));
                edtCtVs.requestFocus();
                return false;
            }

            if (edtMtVs.getText().toString().trim().isEmpty()) {
                edtMtVs.setError(getString(R.string.campo_obligatorio));
                edtMtVs.requestFocus();
                return false;
            }

            if (edtPersonaVs.getText().toString().trim().isEmpty()) {
                edtPersonaVs.setError(getString(R.string.campo_obligatorio));
                edtPersonaVs.requestFocus();
                return false;
            }

            if (edtCedulaVs.getText().toString().trim().isEmpty()) {
                edtCedulaVs.setError(getString(R.string.campo_obligatorio));
                edtCedulaVs.requestFocus();
                return false;
            }

            if (spnPersonaRelacionConTitular.getSelectedItemPosition() == 0) {
                Toast.makeText(this, "Debe seleccionar la relacion de la persona que atiende con el titular del suministro", Toast.LENGTH_SHORT).show();
                return false;
            }

            if (cardTecnicoSolicitado.getVisibility() == View.VISIBLE) {

                if (edtNombreTecnicoSolicitado.getText().toString().trim().isEmpty()) {
                    edtNombreTecnicoSolicitado.setError(getString(R.string.campo_obligatorio));
                    edtNombreTecnicoSolicitado.requestFocus();
                    return false;
                }

                if (edtApellido1TecnicoSolicitado.getText().toString().trim().isEmpty()) {
                    edtApellido1TecnicoSolicitado.setError(getString(R.string.campo_obligatorio));
                    edtApellido1TecnicoSolicitado.requestFocus();
                    return false;
                }

                if (edtApellido2TecnicoSolicitado.getText().toString().trim().isEmpty()) {
                    edtApellido2TecnicoSolicitado.setError(getString(R.string.campo_obligatorio));
                    edtApellido2TecnicoSolicitado.requestFocus();
                    return false;
                }

                if (edtCedulaTecnicoSolicitado.getText().toString().trim().isEmpty()) {
                    edtCedulaTecnicoSolicitado.setError(getString(R.string.campo_obligatorio));
                    edtCedulaTecnicoSolicitado.requestFocus();
                    return false;
                }

                if (edtComteTecnicoSolicidato.getText().toString().trim().isEmpty()) {
                    edtComteTecnicoSolicidato.setError(getString(R.string.campo_obligatorio));
                    edtComteTecnicoSolicidato.requestFocus();
                    return false;
                }

            }

            if (edtTestigoVs.getText().toString().trim().isEmpty()) {
                edtTestigoVs.setError(getString(R.string.campo_obligatorio));
                edtTestigoVs.requestFocus();
                return false;
            }

            if (edtCedulaTestigoVs.getText().toString().trim().isEmpty()) {
                edtCedulaTestigoVs.setError(getString(R.string.campo_obligatorio));
                edtCedulaTestigoVs.requestFocus();
                return false;
            }
        }

        if (linearAccion.getVisibility() == View.VISIBLE) {
            // Position 0 is the prompt. The action is required only when the spinner holds more
            // than that prompt.
            if (spnAccion.getCount() > 1 && spnAccion.getSelectedItemPosition() == 0) {
                Toast.makeText(this, "Debe elegir una acción", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        if (linearRi.getVisibility() == View.VISIBLE) {
            if (irregularidadesAdapter.getItemCount() == 0) {
                Toast.makeText(this, "Debe seleccionar una irregularidad", Toast.LENGTH_SHORT).show();
                return false;
            }

            // The drop type and the visible V/I pairs are required only while the irregularity
            // form is shown.
            if (cardFormIrregularidad.getVisibility() == View.VISIBLE) {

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

            // The RI step needs at least one support image in addition to the irregularity.
            if (imgSoporteAdapter.getItemCount() == 0) {
                Toast.makeText(this, "Debe agregar al menos una imagen de soporte", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        if (cardImgPaso.getVisibility() == View.VISIBLE) {
            if (rutaImg == null) {
                Toast.makeText(this, "Debe tomar una imagen", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return true;
    }

    /**
     * A seal text that is shown but has no filled-in Sello blocks progress. Empty seal texts pass,
     * so slots without a seal number need no details.
     */
    private boolean validarSellosEncontrados() {

        if (!txtMedidorTapaVm.getText().toString().trim().isEmpty() && selloDiligenciado1 == null) {
            txtMedidorTapaVm.requestFocus();
            Toast.makeText(this, "Debe diligenciar el sello 1", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!txtMedidorBorneraVm.getText().toString().trim().isEmpty() && selloDiligenciado2 == null) {
            txtMedidorBorneraVm.requestFocus();
            Toast.makeText(this, "Debe diligenciar el sello 2", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!txtCajaVm.getText().toString().trim().isEmpty() && selloDiligenciado3 == null) {
            txtCajaVm.requestFocus();
            Toast.makeText(this, "Debe diligenciar el sello 3", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!txtSello4Vm.getText().toString().trim().isEmpty() && selloDiligenciado4 == null) {
            txtSello4Vm.requestFocus();
            Toast.makeText(this, "Debe diligenciar el sello 4", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!txtSello5Vm.getText().toString().trim().isEmpty() && selloDiligenciado5 == null) {
            txtSello5Vm.requestFocus();
            Toast.makeText(this, "Debe diligenciar el sello 5", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Checks the meter tab. On success it also stores maximum minus minimum current in
     * rangoDeCorrienteMedidor, which guardarMedidor saves. When the revision type hides the meter
     * block, only the revision type itself is checked.
     */
    private boolean validarDatosMedidor() {
        // Tipo de revisión.
        if (spnTiposRevision.getSelectedItemPosition() == 0) {
            Toast.makeText(this, "Debe seleccionar un tipo de revisión", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (contDatosAparatoVm.getVisibility() == View.VISIBLE) {
            if (spnNumeroFases.getSelectedItemPosition() == 0) {
                Toast.makeText(this, "Debe seleccionar un numero de fase", Toast.LENGTH_SHORT).show();
                return false;
            }

            if (spnTecnologias.getSelectedItemPosition() == 0) {
                Toast.makeText(this, "Debe seleccionar una tecnología", Toast.LENGTH_SHORT).show();
                return false;
            }

            if (spnKdKh.getSelectedItemPosition() == 0) {
                Toast.makeText(this, "Debe seleccionar KH o KD", Toast.LENGTH_SHORT).show();
                return false;
            }

            if (edtValorKdKh.getText().toString().trim().isEmpty()) {
                Toast.makeText(this, "Digite el valor KD o KH", Toast.LENGTH_SHORT).show();
                edtValorKdKh.setError(getString(R.string.campo_obligatorio));
                edtValorKdKh.requestFocus();
                return false;
            }

            if (edtDecimales.getText().toString().trim().isEmpty()) {
                Toast.makeText(this, "Digite los decimales", Toast.LENGTH_SHORT).show();
                edtDecimales.setError(getString(R.string.campo_obligatorio));
                edtDecimales.requestFocus();
                return false;
            }

            if (spnVoltajesNominales.getSelectedItemPosition() == 0) {
                Toast.makeText(this, "Debe seleccionar el voltaje nominal", Toast.LENGTH_SHORT).show();
                return false;
            }

            if (edtCorrienteMinima.getText().toString().trim().isEmpty()) {
                Toast.makeText(this, "Digite la corriente minima", Toast.LENGTH_SHORT).show();
                edtCorrienteMinima.setError(getString(R.string.campo_obligatorio));
                edtCorrienteMinima.requestFocus();
                return false;
            }

            if (edtCorrienteMaxima.getText().toString().trim().isEmpty()) {
                Toast.makeText(this, "Digite la corriente maxima", Toast.LENGTH_SHORT).show();
                edtCorrienteMaxima.setError(getString(R.string.campo_obligatorio));
                edtCorrienteMaxima.requestFocus();
                return false;
            }

            if (edtDigitosPp.getText().toString().trim().isEmpty()) {
                Toast.makeText(this, "El campo de Dígitos es obligatorio", Toast.LENGTH_SHORT).show();
                edtDigitosPp.setError(getString(R.string.campo_obligatorio));
                edtDigitosPp.requestFocus();
                return false;
            }

            if (rutaImgVueltaMedidor == null) {
                Toast.makeText(this, "Debe tomar la imagen de la vuelta del medidor", Toast.LENGTH_SHORT).show();
                return false;
            }

            // The current fields are parsed as int, so text that is not an integer throws here.
            int corrienteMinima = Integer.parseInt(edtCorrienteMinima.getText().toString().trim());
            int corrienteMaxima = Integer.parseInt(edtCorrienteMaxima.getText().toString().trim());

            // Equal values pass. For example, min 5 and max 60 give a range of 55, and 10 with 10
            // gives 0.
            if (corrienteMaxima < corrienteMinima) {
                Toast.makeText(this, "La corriente maxima debe ser mayor a la minima", Toast.LENGTH_SHORT).show();
                return false;
            }

            rangoDeCorrienteMedidor = corrienteMaxima - corrienteMinima;
        }

        return true;
    }

    /**
     * Maps the stored page number to the screen that owns it and closes this one. Pages 2, 4, 5, 6
     * and 7 redirect; any other value returns false, so this screen continues.
     */
    public boolean irAlaPaginaDonseEstaba(int pagina) {
        switch (pagina) {
            case 2:
                startActivity(new Intent(this, FlujoNuevoActivity.class));
                finish();
                return true;
            case 4:
                startActivity(new Intent(this, Paso4Activity.class));
                finish();
                return true;
            case 5:
                startActivity(new Intent(this, Paso5Activity.class));
                finish();
                return true;
            case 6:
                startActivity(new Intent(this, Paso6Activity.class));
                finish();
                return true;
            case 7:
                startActivity(new Intent(this, Paso7Activity.class));
                finish();
                return true;
            default:
                return false;
        }
    }

    /**
     * Rebuilds the fixed prefix of the step's observation, shows it, and limits the user's text to
     * 199 minus the prefix length. For example, a 150-character prefix leaves 49 characters. Only
     * steps 1 and 2 are handled; other values change nothing.
     */
    private void ajustarCaracteresRestantesObservacion(int paso) {

        if (paso == 1) {
            String fecha = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date());
            String estadoServicio = switchEstadoVs.getText().toString();

            // Generar el cadena de la observación actual.
            String plantilla = "FECHA: " + fecha +
                    " HORA: hh:mm:ss" +
                    " ACTA: " + acta +
                    " TECNICO: " + tecnico +
                    "; ESTADO PREDIO: " + spnEstadoPredioVs.getSelectedItem().toString() +
                    "; ESTADO SERVICIO: " + estadoServicio +
                    "; ATENDIÓ: " + edtPersonaVs.getText().toString() +
                    "; ";

            int longitudOcupada = plantilla.length();
            int maxLengthVS = 199 - longitudOcupada;
            InputFilter[] inputFilters = new InputFilter[]{new InputFilter.LengthFilter(maxLengthVS)};
            String textoActual = edtObservacion.getText().toString();

            if (longitudOcupada > 0) {
                contObservacionActual.setVisibility(View.VISIBLE);
                txtObservacionActual.setText(plantilla);
            } else {
                contObservacionActual.setVisibility(View.GONE);
            }

            // When the prefix alone reaches 199 characters or more, the user's text is cleared and
            // the hint shows 0 characters.
            if (maxLengthVS < 0) {
                edtObservacion.setText("");
                edtObservacion.setHint("Observación (0 caracteres)");
            } else {
                // The length filter acts on edits, so existing text longer than the new limit is
                // cut here before the filter is applied.
                if (textoActual.length() > maxLengthVS) {
                    textoActual = textoActual.substring(0, maxLengthVS);
                    edtObservacion.setText(textoActual);
                }
                edtObservacion.setFilters(inputFilters);
                edtObservacion.setHint("Observaciòn (" + maxLengthVS + " caracteres)");
            }

        } else if (paso == 2) {
            String cen = "";
            // The census part is left out when the stored census is "0.0" or "0".
            if (!dat2.getCenso().equals("0.0") && !dat2.getCenso().equals("0")) {
                cen = ", CENSO: " + dat2.getCenso() + " Kw. " + ManagerOrden.getDescripcionTipoCenso(this) + "; ";
            }

            String factores = "";
            // SI PRESENTA ERRORES EN LAS ALTAS
            PruebasRST errorPruebaAvmPorAlta = db.consultarUnaPrueba("id_prueba = ? AND ca_orden = ?", new String[]{"26", orden});
            if (errorPruebaAvmPorAlta != null) {
                String factorR = errorPruebaAvmPorAlta.getValorEdtR();
                if (factorR != null && !factorR.trim().isEmpty())
                    factores += " P. ALTA: R " + factorR;

                String factorS = errorPruebaAvmPorAlta.getValorEdtS();
                if (factorS != null && !factorS.trim().isEmpty())
                    factores += " S " + factorS;

                String factorT = errorPruebaAvmPorAlta.getValorEdtT();
                if (factorT != null && !factorT.trim().isEmpty())
                    factores += " T " + factorT;
            }

            String bajas = "";
            PruebasRST errorPruebaAvmPorBaja = db.consultarUnaPrueba("id_prueba = ? AND ca_orden = ?", new String[]{"28", orden});
            if (errorPruebaAvmPorBaja != null) {
                String factorBaja = errorPruebaAvmPorBaja.getValorEdtR();
                if (factorBaja != null && !factorBaja.trim().isEmpty())
                    bajas = " P. BAJA: " + factorBaja + " ";
            }

            String sel = "";
            String cad_sello = "";

            // Stored seals have the form "number~flag", and only the number is shown. For example,
            // "12345~1" becomes " -TP 12345". Blank numbers are skipped.
            if (dat3.getSello_tapa() != null) {
                String selloTapa = dat3.getSello_tapa().split("~")[0];
                if (!selloTapa.trim().isEmpty())
                    cad_sello += " -TP " + selloTapa;
            }
            if (dat3.getSello_bornera() != null) {
                String selloBornera = dat3.getSello_bornera().split("~")[0];
                if (!selloBornera.trim().isEmpty())
                    cad_sello += " -BOR " + selloBornera;
            }
            if (dat3.getSello_caja() != null) {
                String selloCaja = dat3.getSello_caja().split("~")[0];
                if (!selloCaja.trim().isEmpty())
                    cad_sello += " -CAJ " + selloCaja;
            }
            if (dat3.getSello_4() != null) {
                String sello4 = dat3.getSello_4().split("~")[0];
                if (!sello4.trim().isEmpty())
                    cad_sello += " -SE4 " + sello4;
            }
            if (dat3.getSello_5() != null) {
                String sello5 = dat3.getSello_5().split("~")[0];
                if (!sello5.trim().isEmpty())
                    cad_sello += " -SE5 " + sello5;
            }

            if (!cad_sello.equals(""))
                sel = " SELLOS ENCON. " + cad_sello;

            // Mirrors the step 2 observation built in metodosGuardar, so the limit shown here
            // matches the prefix that will actually be stored.
            String plantilla = "MEDIDOR # " + dat2.getMed_num() +
                    " LECTURA: " + dat2.getLectura() +
                    " , CT: " + dat3.getCt() +
                    " MT: " + dat3.getMt() +
                    ", " + cen + sel + factores + " " + bajas;

            int longitudOcupada = plantilla.length();
            if (longitudOcupada > 0) {
                contObservacionActual.setVisibility(View.VISIBLE);
                txtObservacionActual.setText(plantilla);
            } else {
                contObservacionActual.setVisibility(View.GONE);
            }

            int maxLengthVS = 199 - longitudOcupada;
            InputFilter[] inputFilters = new InputFilter[]{new InputFilter.LengthFilter(maxLengthVS)};
            String textoActual = edtObservacion.getText().toString();
            if (maxLengthVS < 0) {
                edtObservacion.setText("");
                edtObservacion.setHint("Observación (0 caracteres)");
            } else {
                if (textoActual.length() > maxLengthVS) {
                    textoActual = textoActual.substring(0, maxLengthVS);
                    edtObservacion.setText(textoActual);
                }
                edtObservacion.setFilters(inputFilters);
                edtObservacion.setHint("Observaciòn (" + maxLengthVS + " caracteres)");
            }
        }
    }

    /**
     * Keeps the most recent location from each batch of updates in posicion.
     */
    private class PosicionesCallback extends LocationCallback {

        public PosicionesCallback(){
        }
        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            if (locationResult != null){
                // When a batch holds several locations, the loop leaves the last one in posicion.
                for (Location ubicacion : locationResult.getLocations()) {
                    posicion = ubicacion;
                }
            }
        }

        @Override
        public void onLocationAvailability(LocationAvailability locationAvailability) {
            super.onLocationAvailability(locationAvailability);

        }
    }

    /**
     * Loads the current step and prepares the screen for it. Any exception is logged to the
     * exceptions table and to Crashlytics, and the user is sent to TutorialEnviarBDActivity.
     */
    private void procesamiento(){
        try{
            Log.v("flujoInicialActivity", "----------------- procesamiento: entra al metodo ----------------");
            // When the stored page belongs to another screen, that screen opens and this method
            // stops. Otherwise page 1 is recorded for this screen.
            if(irAlaPaginaDonseEstaba(ManagerOrden.getPagina(this))){
                return;
            }else{
                ManagerOrden.setPagina(this, 1);
            }
            //Toca a validar la variable npaso y asignarle un valor de acuerdo a la orden y la pagina donde estábamos anteriormente
            if(ManagerOrden.getNPaso(this) == -1){
                ManagerOrden.setNPaso(this, 1);
                npaso = ManagerOrden.getNPaso(this);
            }
            else{
                npaso = ManagerOrden.getNPaso(this);
            }

            Log.v("flujoInicialActivity","procesamiento: npaso: " + npaso);

            // Each of these lookups depends on the previous one: the acta query needs dat's order
            // type, and the rest of the method reads from all three rows.
            dat = db.getVerOrdenMovil(ManagerOrden.getOrden(this), ManagerLogin.getUsuarioLogueado(this));

            dat2 = db.verActaOrden(ManagerOrden.getOrden(this), dat.getTipoOs());
            dat3 = db.verPrincipal2(ManagerOrden.getOrden(this));


            orden = ManagerOrden.getOrden(this);
            estado = dat.getEstado();
            tecnico = db.getNombreTecnico(ManagerLogin.getUsuarioLogueado(this));
            numLote = dat.getNumLote();
            codEmp = dat.getCOD_EMP_ASIG();
            nic = dat.getNic();
            nisRad = dat.getNIS_RAD();
            acta = dat.getActa();
            tipo = dat.getTipoOs();
            //Fecha de hoy
            hoy = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
            codTecnico = dat2.getCa_cod_tec();
            hoy2= dat2.getCa_f_ejecucion();
            lectura = dat2.getLectura();
            censo = dat2.getCenso();

            Log.v("flujoInicialActivity","procesamiento: Tipo: " + tipo);
            Log.v("flujoInicialActivity","procesamiento: Orden: " + orden);
            //Se extrae el número de pasos que tiene la orden
            numpasos = db.contarNumPasos(orden, numLote);
            //Se saca un objeto OpenRPasos conteniendo los datos del paso requerido
            paso = db.verPasoOrden(orden, npaso);
            //Instanciamos el text watcher para el campo de Nombre del usuario en el paso VS
            if(npaso == 1){
                edtPersonaVs.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        ajustarCaracteresRestantesObservacion(npaso);
                    }
                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }
            else if(npaso == 2){
                ajustarCaracteresRestantesObservacion(npaso);

                txtMedidorTapaVm.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        ajustarCaracteresRestantesObservacion(npaso);
                    }
                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                txtMedidorBorneraVm.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        ajustarCaracteresRestantesObservacion(npaso);
                    }
                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                txtCajaVm.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        ajustarCaracteresRestantesObservacion(npaso);
                    }
                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                txtSello4Vm.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        ajustarCaracteresRestantesObservacion(npaso);
                    }
                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                txtSello5Vm.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        ajustarCaracteresRestantesObservacion(npaso);
                    }
                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }
            Log.v("flujoInicialActivity","procesamiento: PASO " + paso.getPASO());

            //Estado de la orden es diferente de 2, vamos a la MainActivity
            if(dat.getEstado() != 2){
                Log.v("flujoInicialActivity","procesamiento: ir a MainActivity estado es != 2");
                Intent i = new Intent(FlujoInicialActivity.this, MainActivity.class);
                startActivity(i);
                finish();
            }

            eserv = new String[]{"Con energía", "Sin energía"};

            txtTituloFlujoInicial.setText(Constantes.getDescripcionPaso(paso.getPASO()));

            txtvActa.setText(dat.getActa());
            txtvOrden.setText(orden);

        //Componentes paso VS
            if (paso.getPASO().equals("VS")) {

                //Limitar los caracteres por campo de observación
                int maxLengthVS = 20;
                InputFilter[] inputFilters = new InputFilter[] {
                        new InputFilter.LengthFilter(maxLengthVS) };
                edtObservacion.setFilters(inputFilters);

                linearVs.setVisibility(View.VISIBLE);
                fecAlarma = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
                alarmasAdapter.setAlarmas(db.getUltimasAlarmas(nic)); //se añaden las Alarmas
                // The "no alarms" label is hidden only when the last alarms query returned at
                // least one alarm.
                if (alarmasAdapter.getItemCount() > 0) {
                    txtNoHayAlarmas.setVisibility(View.GONE);
                }
                if (dat.getMedidor() != null) {
                    edtNumMedidorVs.setText(dat.getMedidor() + "");
                }
                // A stored reading of 0 is shown as an empty field.
                if (lectura == 0) {
                    edtLecturaVs.setText("");
                } else {
                    edtLecturaVs.setText(lectura + "");
                }

                if (dat3.getCt() != null) {
                    edtCtVs.setText(dat3.getCt() + "");
                }
                if (dat3.getMt() != null) {
                    edtMtVs.setText(dat3.getMt() + "");
                }
                if (dat3.getUsuario() != null) {
                    edtPersonaVs.setText(dat3.getUsuario() + "");
                }
                if (dat3.getCc_usuario() != null) {
                    edtCedulaVs.setText(dat3.getCc_usuario() + "");
                }
                if (dat3.getTestigo() != null) {
                    edtTestigoVs.setText(dat3.getTestigo() + "");
                }
                if (dat3.getCc_testigo() != null) {
                    edtCedulaTestigoVs.setText(dat3.getCc_testigo() + "");
                }
                btnOrdenAnomala.setVisibility(View.GONE);
                //VALIDAMOS GPS
                if(validateGPS()){
                    //Cliente para obtener nuestra posición
                    posicionCliente = LocationServices.getFusedLocationProviderClient(this);

                    LocationRequest peticionesPosicion = new LocationRequest();
                    // Interval 0 with high accuracy asks for updates as fast as the provider can
                    // deliver them.
                    peticionesPosicion.setInterval(0);
                    peticionesPosicion.setFastestInterval(0);
                    peticionesPosicion.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    miPosicionCallback = new PosicionesCallback();

                    // Updates are requested only if fine location is already granted; this method
                    // does not ask for the permission.
                    boolean permisos = (ActivityCompat.checkSelfPermission(FlujoInicialActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
                    if(permisos){
                        posicionCliente.requestLocationUpdates(peticionesPosicion, miPosicionCallback, null);
                        //Consideramos la última ubicación conocida como la primera
                        posicionCliente.getLastLocation().addOnSuccessListener(location -> {
                            if(location != null){
                                posicion = location;
                            }
                        });
                    }
                    //Condicional que valida si el tipo de Orden es TO154 o TO806
                    if(dat.getTipoOs().equals("TO154") || dat.getTipoOs().equals("TO806") ){
                        cardViewAdicional.setVisibility(View.VISIBLE);
                        edtCtVs.setVisibility(View.GONE);
                        edtMtVs.setVisibility(View.GONE);
                        if (db.principalGpsTrafo().getByOrden(orden, numLote , 1) != null) {
                            textViewTransfoOk.setVisibility(View.VISIBLE);
                            textViewTransfoFail.setVisibility(View.GONE);
                        }else {
                            textViewTransfoOk.setVisibility(View.GONE);
                            textViewTransfoFail.setVisibility(View.VISIBLE);
                        }
                        buttonDiligenciarTransfo.setOnClickListener(v -> {
                            Intent intent = new Intent(this, DiligenciarTransfoActivity.class);
                            startActivity(intent);
                        });

                    }
                }

                Log.v("flujoInicialActivity","procesamiento: Hacemos visible VS");
            }
            int flujo = ManagerOrden.getFlujo(this);
            Log.v("flujoInicialActivity","procesamiento: antes del if de btn Continuar Flujo -> paso: " + paso.getPASO() + ", flujo: " + flujo + ", lineaac: " + dat2.getCa_lineaac());
            // The VM step shows the tabs while the flow flag is -1 and the acta line is not "SCR".
            // After the continue button sets the flag to 1, the same step reloads into the
            // action-picker branch instead.
            if(paso.getPASO().equals("VM") && flujo == -1 && !dat2.getCa_lineaac().equals("SCR")){
                Log.v("flujoInicialActivity","procesamiento: paso=VM flujo=-1 lienaac!=SCR");

                btnContinuarFlujo.setVisibility(View.VISIBLE);
                // The census type starts as 1 "Dictado" each time the VM tabs load. guardarCenso
                // overwrites it with the spinner's choice.
                ManagerOrden.setTipoCenso(1, "Dictado", this);

                //Rescatamos la ruta de la foto de la vuelta del medidor
                ArrayList<Imagen> imgsVMVM = db.getImagenes("paso = ? AND num_orden = ?", new String[]{"VM_VM",orden});
                if(!imgsVMVM.isEmpty()){
                    rutaImgVueltaMedidor = imgsVMVM.get(0).getRuta();
                    Glide.with(getApplicationContext()).load(rutaImgVueltaMedidor).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imgVueltaMedidor);
                }

                //Componentes paso VM
                aparatos = db.getAparatosCenso(orden);


                adapterAparatos = new AdapterAparatos(aparatos);
                recyclerAparatos.setAdapter(adapterAparatos);

                // An empty stored census leaves the label unchanged; otherwise the label shows the
                // stored kW value.
                double censo = 0.0;
                if (!dat2.getCenso().trim().isEmpty()) {
                    censo = Double.parseDouble(dat2.getCenso());
                    txtvKwPp.setText("CENSO ACTUAL " + censo + " kW");
                }
                linearPasoPruebas.setVisibility(View.VISIBLE);
                consultarAndLlenarCamposDeSellosEncontrados();
                consultarAndLlenarCamposDePruebasMedidor();

                //region Pruebas
                ArrayList<PruebasRST> cargas = db.consultarPruebasCargas(orden);
                if (cargas.isEmpty()) {
                    cargas.add(new PruebasRST(1));
                    cargas.add(new PruebasRST(2));
                    cargas.add(new PruebasRST(3));
                }
                cargasAdapter.setPruebas(cargas);

                ArrayList<PruebasRST> pruebasAlta = db.consultarPruebasPorAlta(orden);
                if(pruebasAlta.isEmpty()){
                    pruebasAlta.add(new PruebasRST(4));
                    pruebasAlta.add(new PruebasRST(6));
                    pruebasAlta.add(new PruebasRST(11, true, false, false));
                    pruebasAlta.add(new PruebasRST(26));
                }
                pruebaAltasAdapter.setPruebas(pruebasAlta);

                ArrayList<PruebasRST> pruebasBaja = db.consultarPruebasBaja(orden);
                if(pruebasBaja.isEmpty()){
                    pruebasBaja.add(new PruebasRST(13));
                    pruebasBaja.add(new PruebasRST(14));
                    pruebasBaja.add(new PruebasRST(28));
                }
                pruebasBajaAdapter.setPruebas(pruebasBaja);

                ArrayList<PruebasRST> dosificaciones = db.consultarPruebasDosificacion(orden);
                if(dosificaciones.isEmpty()){
                    dosificaciones.add(new PruebasRST(19, true, false, false));

                    dosificaciones.add(new PruebasRST(20, true, false, false));
                    PruebasRST lecturaMinima = new PruebasRST(21, true, false, false);
                    // The minimum and maximum reading rows accept at most 9 characters in their R
                    // field.
                    lecturaMinima.setMaxLengthR(9);
                    dosificaciones.add(lecturaMinima);

                    PruebasRST lecturaMaxima = new PruebasRST(22, true, false, false);
                    lecturaMaxima.setMaxLengthR(9);
                    dosificaciones.add(lecturaMaxima);
                    dosificaciones.add(new PruebasRST(24,true,false,false));
                }
                dosificacionesAdapter.setPruebas(dosificaciones);

                //endregion

                //region Datos basicos del medidor
                //Medidor
                if (dat2.getMed_num() != null) {
                    edtNumMedidorPp.setText(dat2.getMed_num());
                }
                if (dat.getMarca() != null) {
                    // Removes literal backslash-n sequences from the stored brand text.
                    edtMarcaPp.setText(
                            dat.getMarca() != null ? dat.getMarca().replaceAll("\\\\n", "") : "");
                }
                if (dat.getTIP_APA() != null) {
                    String descripcion = db.getDescripcionOpenTipos(dat.getTIP_APA());
                    edtTipoMedidorPp.setText(descripcion != null ? descripcion.replaceAll("\\\\n", "") : "");
                    txtTipoMedidorPp = dat.getTIP_APA();
                }
                if (dat.getTIP_FASE() != null) {
                    String descripcion = db.getDescripcionOpenTipos(dat.getTIP_FASE());
                    edtNFasesPp.setText(descripcion != null ? descripcion.replaceAll("\\\\n", "") : "");
                    txtNFasesPp = dat.getTIP_FASE();
                }
                edtLecturaPp.setText(String.valueOf(lectura));
                // Zero digits is shown as empty, so validarDatosMedidor requires the technician to
                // enter a value.
                int digitos = db.verPrincipal2(orden).getMed_digitos();
                edtDigitosPp.setText(digitos == 0 ? "" : String.valueOf(digitos));

                //endregion
                linearAccion.setVisibility(View.GONE);
                cardImgPaso.setVisibility(View.GONE);
                btnGuardar.setVisibility(View.GONE);

                Principal3 principal3 = db.consultarPrincipal3(orden);

                // Saved meter details are restored only when a revision type other than the prompt
                // was stored.
                spnTiposRevision.setSelection(principal3.getTipoRev());
                if (spnTiposRevision.getSelectedItemPosition() > 0) {
                    contDatosAparatoVm.setVisibility(View.VISIBLE);
                    spnNumeroFases.setSelection(principal3.getNumFases());
                    spnTecnologias.setSelection(principal3.getTecnologia());
                    spnPropiedades.setSelection(principal3.getPropiedad());
                    edtNumCertCelebracion.setText(principal3.getCertCalibracion());
                    edtLaboratorio.setText(principal3.getLaboratorio());
                    edtProtocolo.setText(principal3.getProtocolo());
                    edtResolucionAcreditacion.setText(principal3.getResolAcreditacion());
                    spnKdKh.setSelection(principal3.getKdkh());
                    edtValorKdKh.setText(principal3.getValorKdkh());
                    edtDecimales.setText(principal3.getDecimales());
                    spnVoltajesNominales.setSelection(principal3.getVoltajeNominal());
                    edtCorrienteMinima.setText(principal3.getcMin());
                    edtCorrienteMaxima.setText(principal3.getcMax());
                }

                // Slots start from principal_2. The open_precin rows then replace the first slots,
                // and non-empty principal_2 values finally take precedence over them.
                sellos = new ArrayList<>();
                sellos.add(0, dat3.get(campos[0]));
                sellos.add(1, dat3.get(campos[1]));
                sellos.add(2, dat3.get(campos[2]));
                sellos.add(3, dat3.get(campos[3]));
                sellos.add(4, dat3.get(campos[4]));

                //sellos encontrados
                precin = db.realizarQuery("SELECT NUM_PRECIN FROM open_precin WHERE NUM_OS=" + orden, null);
                int i = 0;
                if (precin.moveToFirst()) {
                    Log.v("flujoInicialActivity","procesamiento: Añadirá los NUM_PRECIN al arrayList sellos");
                    do {
                        // Each NUM_PRECIN value replaces the entry at its position among the five
                        // seal slots. With two rows, positions 0 and 1 become the two seals.
                        if (i < 5)
                            sellos.set(i, precin.getString(precin.getColumnIndex("NUM_PRECIN")));
                        i++;
                    } while (precin.moveToNext());
                }
                precin.close();

                if (paso.getPASO().equals("VM")) {
                    for (i = 0; i < 5; i++) {
                        if (dat3.get(campos[i]) != null && !dat3.get(campos[i]).equals("")) {
                            // A stored seal may carry extra data after "~". Only the part before
                            // it is shown, e.g. "12345~X" becomes "12345". It replaces the entry
                            // at i.
                            String[] col = dat3.get(campos[i]).split("~");
                            sellos.set(i, col[0]);
                        }
                    }

                    // Each seal text field is shown only when its slot holds a non-empty number,
                    // so empty slots stay hidden and validarSellosEncontrados ignores them.
                    if (sellos.get(0) != null) {
                        if (sellos.get(0).isEmpty() == false) {
                            txtMedidorTapaVm.setText(sellos.get(0));
                            txtMedidorTapaVm.setVisibility(View.VISIBLE);
                        }
                    }
                    if (sellos.get(1) != null) {
                        if (sellos.get(1).isEmpty() == false) {
                            txtMedidorBorneraVm.setText(sellos.get(1));
                            txtMedidorBorneraVm.setVisibility(View.VISIBLE);
                        }
                    }
                    if (sellos.get(2) != null) {
                        if (sellos.get(2).isEmpty() == false) {
                            txtCajaVm.setText(sellos.get(2));
                            txtCajaVm.setVisibility(View.VISIBLE);
                        }
                    }
                    if (sellos.get(3) != null) {
                        if (sellos.get(3).isEmpty() == false) {
                            txtSello4Vm.setText(sellos.get(3));
                            txtSello4Vm.setVisibility(View.VISIBLE);
                        }
                    }
                    if (sellos.get(4) != null) {
                        if (sellos.get(4).isEmpty() == false) {
                            txtSello5Vm.setText(sellos.get(4));
                            txtSello5Vm.setVisibility(View.VISIBLE);
                        }
                    }

                    Log.v("flujoInicialActivity","procesamiento: Hacemos visible VM");

                }
                Log.v("flujoInicialActivity","procesamiento: Hacemos visible las pestañas de paso pruebas");
            }else{
                //Se consultan COD_AV e IND_AV del paso en openr_pasos
                Cursor lista;
                lista = db.realizarQuery("SELECT COD_AV, IND_AV FROM openr_pasos WHERE NUM_OS=" + orden + " AND NO_PASO=" + npaso, null);
                if (lista.moveToFirst()) {
                    lista.getString(lista.getColumnIndex("COD_AV"));
                    lista.getString(lista.getColumnIndex("IND_AV"));
                }
                lista.close();
                // Non-tab steps pick an action from the order type's actions for this step number.
                // The spinner's position 0 is not an action, so a single action is selected at
                // position 1.
                txtAccion.setText("Accion " + paso.getPASO());
                osaccions = db.consultarOpenOsaccions("TIP_OS= ? AND NUM_PASO = ?", new String[]{
                        tipo, npaso + ""
                });
                SpnUnaLineaAdapter spnUnaLineaAdapter = new SpnUnaLineaAdapter(this, R.layout.item_texto, OpenOsaccion.osaccionsToStrings(osaccions));
                spnAccion.setAdapter(
                        spnUnaLineaAdapter
                );
                if (osaccions.size() == 1) {
                    spnAccion.setSelection(1);
                }

                if (paso.getPASO().equals("RI")) {
                    Log.v("flujoInicialActivity","procesamiento: Hacemos visible RI");
                    cardImgPaso.setVisibility(View.GONE);
                    // The RI action spinner shows the irregularity section only for certain
                    // choices. With 3 entries, position 2 shows it; with 5, positions 3 and 4 do.
                    // Other entry counts never change it.
                    spnAccion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            switch (spnAccion.getAdapter().getCount()) {
                                case 3: //si la lista tiene 3 opciones
                                    if (position == 1) {
                                        linearRi.setVisibility(View.GONE);
                                    }
                                    if (position == 2) {
                                        linearRi.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                case 5: //si la lista tiene 5 opciones
                                    if (position == 1 || position == 2) {
                                        linearRi.setVisibility(View.GONE);
                                    }
                                    if (position == 3 || position == 4) {
                                        linearRi.setVisibility(View.VISIBLE);
                                    }
                                    break;
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
                if (paso.getPASO().equals("MDV")) {
                    Log.v("flujoInicialActivity","procesamiento: Hacemos visible MDV");

                    // MDV hides the step photo, so validarCampos does not require one.
                    cardImgPaso.setVisibility(View.GONE);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            String hoy = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
            String hora = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
            String observacionException = "Error en procesamiento en el flujo inicial";
            String datosAdicionales = "Orden: " + orden + " npaso: " + npaso + " numpasos: " + numpasos + " acta: " + acta + " lote: " + numLote;
            db.insertarExcepcion(ManagerLogin.getUsuarioLogueado(this),
                    ManagerLogin.getEmpresa(this),
                    hoy,
                    hora,
                    e.getClass() + "",
                    e.getMessage(),
                    observacionException,
                    datosAdicionales
            );

            FirebaseCrashlytics.getInstance().log(e.toString());
            mostrarTutorialEnviarBD();
        }

    }

    /**
     * Routes every registered button. Actions that need images first check permissions, and
     * actions that save first run the matching validation.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnContinuarFlujo:
                // Continuing requires valid meter and test tabs. It then marks the order's VM
                // images temporal → no_enviada and restarts, and the flow flag set to 1 makes the
                // same step load in action-picker mode.
                if (validarDatosMedidor() && validarPruebas()) {
                    ManagerOrden.setFlujo(this, 1);
                    //Cambiar estado de las imgs de pruebas
                    ContentValues valuesImg = new ContentValues();
                    valuesImg.put("estado", "no_enviada");
                    int resUpdate = db.abrirEnModoEscritura()
                            .update("imagenes", valuesImg,
                                    "num_orden = ?  AND estado = ?  AND paso LIKE ? ",
                                    new String[]{orden, "temporal", "%VM%"});
                    Log.v("PRUEBA", "Orden: " + orden + ", res: " + resUpdate);
                    //los valores NO se guardan
                    guardarEnOnResumenLasPruebas = false;

                    reiniciarActivity();
                }
                break;
            case R.id.btnTomarFoto:
                // pedirPermisosFaltantes returns true when it had to request permissions, so in
                // that case no image is picked this time.
                if (!pedirPermisosFaltantes()) {
                    pedirImg("img_paso");
                }
                break;
            case R.id.btnGuardarSellosEncontrados:
                if (validarSellosEncontrados()) {
                    guardarSellosEncontrados();
                    tabs.setCurrentTab(1);
                }
                break;
            case R.id.btnGuardarMedidor:
                // Revision types 2 and 4 go straight to the Census tab, because validarPruebas
                // skips all tests for them.
                if (validarDatosMedidor()) {
                    guardarMedidor();
                    Toast.makeText(this, "Datos de medidor guardados", Toast.LENGTH_SHORT).show();
                    if (spnTiposRevision.getSelectedItemPosition() == 2 || // ver el tipo de revision
                            spnTiposRevision.getSelectedItemPosition() == 4) {
                        tabs.setCurrentTab(3); //ir a la pestaña: Sellos instalados
                    } else { // en cualquier caso ir por defecto a la pestaña: Pruebas
                        tabs.setCurrentTab(2);
                    }
                }
                break;
            case R.id.btnGuardarPruebas:
                if (validarPruebas()) {
                    guardarImagenesDePruebas();
                    guardarPruebas();
                    Toast.makeText(this, "Datos de pruebas guardados", Toast.LENGTH_SHORT).show();
                    tabs.setCurrentTab(3); //ir a la pestaña: Sellos instalados
                }
                break;
            case R.id.btnGuardarCenso:
                guardarCenso();
                scrollView.scrollTo(0,0);
                break;
            case R.id.btn_add_irregularidades:
                Intent irSeleccionarIrreg = new Intent(this, ListaIrregularidadesActivity.class);
                // codigo de solicitud para la seleccion de irregularidades
                startActivityForResult(irSeleccionarIrreg, 365);
                break;
            case R.id.btn_add_img_soporte:
                if (!pedirPermisosFaltantes()) {
                    // Support images are limited to 8.
                    if (imgSoporteAdapter.getItemCount() < 8) {
                        pedirImg("RI_S");
                    } else {
                        Toast.makeText(this, "Limite de imagenes alcanzado", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btn_add_alarma:
                // Only one alarm is allowed. Picking one from the dialog adds it unless it is
                // already present, in which case a message names it.
                if (alarmasAdapter.getItemCount() == 0) {
                    //Aun no hay alarmas agregadas

                    //Obtener alarmas
                    final ArrayList<Alarma> alarmas = db.getAlarmas();
                    CharSequence[] alarmasDialog = new CharSequence[alarmas.size()];
                    for (int i = 0; i < alarmas.size(); i++) {
                        alarmasDialog[i] = alarmas.get(i).getDescripcion();
                    }

                    final Dialog dialogo = new AlertDialog.Builder(this)
                            .setTitle("Alarmas")
                            .setItems(alarmasDialog, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int index) {

                                    Alarma alarma = alarmas.get(index);
                                    if (alarmasAdapter.agregarAlarma(alarma)) {
                                        if (alarmasAdapter.getItemCount() > 0) {
                                            txtNoHayAlarmas.setVisibility(View.GONE);
                                        }
                                    } else {
                                        Toast.makeText(FlujoInicialActivity.this, "Ya agregó la alarma " + alarma.getDescripcion(), Toast.LENGTH_SHORT).show();
                                    }
                                    if (isFinishing()) {
                                        dialogInterface.dismiss();
                                    }

                                }
                            })
                            .setPositiveButton("Cancelar", null)
                            .create();

                    dialogo.show();
                } else {
                    //Solo puede añadir una alarma
                    Toast.makeText(FlujoInicialActivity.this, "Solo puede agregar una alarma", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_add_imgs_dosificacion:
                pedirImagenPruebas("VM_D");
                break;
            case R.id.btn_add_imgs_cargas:
                pedirImagenPruebas("VM_C");
                break;
            case R.id.btn_add_imgs_prueba_baja:
                pedirImagenPruebas("VM_PB");
                break;
            case R.id.btn_add_imgs_prueba_alta:
                pedirImagenPruebas("VM_PA");
                break;
            case R.id.btn_add_imgs_prueba_funcionamiento:
                pedirImagenPruebas("VM_F");
                break;
            case R.id.button_other_supply:
                OtherSuplyDialog otherSuplyDialog = OtherSuplyDialog.newInstance();
                otherSuplyDialog.show(getSupportFragmentManager(), "DIALOG_OTHER_SUPPLY");
                break;
            case R.id.btnGuardar:
                if (validarCampos()) {
                    // The button is disabled before saving so a second tap cannot save the step
                    // twice while metodosGuardar restarts or leaves the screen.
                    btnGuardar.setEnabled(false);

                    guardarImagenes();
                    db.insertarAlarmas(alarmasAdapter.getAlarmas(), nic, orden, fecAlarma);
                    metodosGuardar();
                }

                break;
            case R.id.btnOrdenAnomala:
                AlertDialog.Builder builderAialogoAnomalia = new AlertDialog.Builder(this);
                builderAialogoAnomalia.
                        setMessage("¿Esta seguro de mandar la orden a anomala?")
                        .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intentAnomala = new Intent(FlujoInicialActivity.this, Paso7Activity.class);
                                intentAnomala.putExtra("anomalia", "obligatoria");
                                startActivity(intentAnomala);
                                finish();
                            }
                        })
                        .setNegativeButton("NO", null);
                AlertDialog dialogoAnomalia = builderAialogoAnomalia.create();
                dialogoAnomalia.show();
                break;
            case R.id.btn_tomar_img_vuelta_medidor:
                if (!pedirPermisosFaltantes()) {
                    pedirImg("VM_VM");
                }
                break;
        }
    }

    /**
     * Launched from a layout click for one of the five seal buttons. It passes the seal text both
     * as the seal and as the image name suffix, and records the slot so the result can be placed
     * in onActivityResult.
     */
    public void clickGestionarSellos(View btn) {

        //Ir a la actividad para diligenciar los sellos
        Intent irGestionarSello = new Intent(this, DiligenciarSelloActivity.class);

        //Enviar el numero de orden y el tipo de sello que se va a crear
        irGestionarSello.putExtra("ARG_ORDEN", orden);
        irGestionarSello.putExtra("ARG_TIPO_SELLO", 0);

        // 624: codigo de solicitud para diligenciar un sello
        switch (btn.getId()) {
            case R.id.btn_diligenciar_sello1:
                String sello1 = txtMedidorTapaVm.getText().toString().trim();
                irGestionarSello.putExtra("ARG_SELLO", sello1);
                irGestionarSello.putExtra("ARG_NUM_SELLO", 1);
                irGestionarSello.putExtra("ARG_POST_FIJO_NOMBRE_IMG", sello1);
                tipoSelloDiligenciar = 1;
                startActivityForResult(irGestionarSello, 624);
                break;
            case R.id.btn_diligenciar_sello2:
                String sello2 = txtMedidorBorneraVm.getText().toString().trim();
                irGestionarSello.putExtra("ARG_SELLO", sello2);
                irGestionarSello.putExtra("ARG_NUM_SELLO", 2);
                irGestionarSello.putExtra("ARG_POST_FIJO_NOMBRE_IMG", sello2);
                tipoSelloDiligenciar = 2;
                startActivityForResult(irGestionarSello, 624);
                break;
            case R.id.btn_diligenciar_sello3:
                String sello3 = txtCajaVm.getText().toString().trim();
                irGestionarSello.putExtra("ARG_SELLO", sello3);
                irGestionarSello.putExtra("ARG_NUM_SELLO", 3);
                irGestionarSello.putExtra("ARG_POST_FIJO_NOMBRE_IMG", sello3);
                tipoSelloDiligenciar = 3;
                startActivityForResult(irGestionarSello, 624);
                break;
            case R.id.btn_diligenciar_sello4:
                String sello4 = txtSello4Vm.getText().toString().trim();
                irGestionarSello.putExtra("ARG_SELLO", sello4);
                irGestionarSello.putExtra("ARG_NUM_SELLO", 4);
                irGestionarSello.putExtra("ARG_POST_FIJO_NOMBRE_IMG", sello4);
                tipoSelloDiligenciar = 4;
                startActivityForResult(irGestionarSello, 624);
                break;
            case R.id.btn_diligenciar_sello5:
                String sello5 = txtSello5Vm.getText().toString().trim();
                irGestionarSello.putExtra("ARG_SELLO", sello5);
                irGestionarSello.putExtra("ARG_NUM_SELLO", 5);
                irGestionarSello.putExtra("ARG_POST_FIJO_NOMBRE_IMG", sello5);
                tipoSelloDiligenciar = 5;
                startActivityForResult(irGestionarSello, 624);
                break;
        }

    }


    /**
     * Writes the step photo row when the photo card is shown. For the RI section it also marks the
     * order's temporal support rows no_enviada and inserts every support image held by the
     * adapter.
     */
    private void guardarImagenes() {
        //guardar la img del paso
        if (cardImgPaso.getVisibility() == View.VISIBLE) {
            new Imagen(db, orden, paso.getPASO(), rutaImg, "", "no_enviada", FechaUtils.extraerFechaTomadaImagen(rutaImg), "", orden).insert();
        }


        //Guardar las img de soporte de irregularidades
        if (linearRi.getVisibility() == View.VISIBLE) {

            ContentValues valuesImg = new ContentValues();
            valuesImg.put("estado", "no_enviada");
            db.abrirEnModoEscritura()
                    .update("imagenes", valuesImg,
                            "num_orden = ?  AND estado = ?  AND paso LIKE ? ",
                            new String[]{orden, "temporal", "RI_S"});

            //Añadir todas las imagenes de soporte
            ArrayList<Imagen> imgsSoporte = imgSoporteAdapter.getImagenes();

            for (Imagen imagen : imgsSoporte) {
                imagen.insert();
            }


        }
    }

    /**
     * Saves the seals tab. Each text is stored as "text~flag", where the flag is 1 only for a
     * filled-in seal whose state is neither 2 nor 7; for example "12345~1". Earlier found seals
     * and their images are cleared, then the filled-in seals and their images (state temporal) are
     * inserted again.
     */
    private void guardarSellosEncontrados() {
        // Estados 2 y 7 no marcan el sello como encontrado
        int check1 = (selloDiligenciado1 == null) ? 0 : ((selloDiligenciado1.getEstado()
                != 2) && (selloDiligenciado1.getEstado() != 7)) ? 1 : 0;
        int check2 = (selloDiligenciado2 == null) ? 0 : ((selloDiligenciado2.getEstado()
                != 2) && (selloDiligenciado2.getEstado() != 7)) ? 1 : 0;
        int check3 = (selloDiligenciado3 == null) ? 0 : ((selloDiligenciado3.getEstado()
                != 2) && (selloDiligenciado3.getEstado() != 7)) ? 1 : 0;
        int check4 = (selloDiligenciado4 == null) ? 0 : ((selloDiligenciado4.getEstado()
                != 2) && (selloDiligenciado4.getEstado() != 7)) ? 1 : 0;
        int check5 = (selloDiligenciado5 == null) ? 0 : ((selloDiligenciado5.getEstado()
                != 2) && (selloDiligenciado5.getEstado() != 7)) ? 1 : 0;

        String sello1 = txtMedidorTapaVm.getText().toString() + "~" + check1;
        String sello2 = txtMedidorBorneraVm.getText().toString() + "~" + check2;
        String sello3 = txtCajaVm.getText().toString() + "~" + check3;
        String sello4 = txtSello4Vm.getText().toString() + "~" + check4;
        String sello5 = txtSello5Vm.getText().toString() + "~" + check5;

        String[] valores = {sello1, sello2, sello3, sello4, sello5, orden.trim()};
        db.ejecutarSQL("UPDATE principal_2 SET sello_tapa=?,sello_bornera=?,sello_caja=?, sello_4=?, sello_5=? WHERE ca_orden=?"
                , valores);

        //Borrar los sellos anteriormente registrados, de encontrados
        db.limpiarSellosEncontrados(orden);

        //Eliminar cualquier imagen de los sellos iniciales
        db.ejecutarSQL("DELETE FROM imagenes  WHERE num_orden = ?  AND (        paso = ?        OR paso = ?        OR paso = ?        OR paso = ?        OR paso = ?      )"
                , new String[]{orden,
                        "VM_SE1",
                        "VM_SE2",
                        "VM_SE3",
                        "VM_SE4",
                        "VM_SE5"});

        //Guardar los sellos
        if (selloDiligenciado1 != null) {
            // Filled-in seals are inserted in slot order 1 to 5.
            // consultarAndLlenarCamposDeSellosEncontrados reads them back by list position, so
            // this order keeps each seal in its slot.
            db.insertarSelloDiligenciado(selloDiligenciado1, 0);

            //Guardar img
            if (selloDiligenciado1.getRutaImg() != null) {
                new Imagen(db, orden + " SE1", "VM_SE1",
                        selloDiligenciado1.getRutaImg(),
                        "", "temporal",
                        FechaUtils.extraerFechaTomadaImagen(selloDiligenciado1.getRutaImg()), "", orden).insert();
            }
        }

        if (selloDiligenciado2 != null) {
            db.insertarSelloDiligenciado(selloDiligenciado2, 0);

            //Guardar img
            if (selloDiligenciado2.getRutaImg() != null) {
                new Imagen(db, orden + " SE2", "VM_SE2",
                        selloDiligenciado2.getRutaImg(),
                        "", "temporal",
                        FechaUtils.extraerFechaTomadaImagen(selloDiligenciado2.getRutaImg()), "", orden).insert();
            }
        }

        if (selloDiligenciado3 != null) {
            db.insertarSelloDiligenciado(selloDiligenciado3, 0);

            //Guardar img
            if (selloDiligenciado3.getRutaImg() != null) {
                new Imagen(db, orden + " SE3", "VM_SE3",
                        selloDiligenciado3.getRutaImg(),
                        "", "temporal",
                        FechaUtils.extraerFechaTomadaImagen(selloDiligenciado3.getRutaImg()), "", orden).insert();
            }
        }

        if (selloDiligenciado4 != null) {
            db.insertarSelloDiligenciado(selloDiligenciado4, 0);

            //Guardar img
            if (selloDiligenciado4.getRutaImg() != null) {
                new Imagen(db, orden + " SE4", "VM_SE4",
                        selloDiligenciado4.getRutaImg(),
                        "", "temporal",
                        FechaUtils.extraerFechaTomadaImagen(selloDiligenciado4.getRutaImg()), "", orden).insert();
            }
        }

        if (selloDiligenciado5 != null) {
            db.insertarSelloDiligenciado(selloDiligenciado5, 0);

            //Guardar img
            if (selloDiligenciado5.getRutaImg() != null) {
                new Imagen(db, orden + " SE5", "VM_SE5",
                        selloDiligenciado5.getRutaImg(),
                        "", "temporal",
                        FechaUtils.extraerFechaTomadaImagen(selloDiligenciado5.getRutaImg()), "", orden).insert();
            }
        }

    }

    /** Guarda los datos del paso actual en la base local y avanza al siguiente paso o termina el flujo **/
    private void metodosGuardar() {

        int del = 0;
        /** En el primer paso limpiamos los registros previos y la observacion de principal **/
        if (npaso == 1) {
            // Step 1 resets ca_observacion to an empty string. In SQLite, NULL || text gives NULL,
            // so the append at the end needs a non-null starting value.
            ContentValues values = new ContentValues();
            values.put("ca_observacion", "");

            del += db.realizarDelete("dato_manoobra", "do_orden=?", orden);
            del += db.realizarDelete("openr_nuevoflujopasos", "NUM_OS=?", orden);
            del += db.realizarDelete("openr_lectuapa", "NUM_OS=?", orden);
            del += db.realizarDelete("openr_visita", "NUM_OS=?", orden);
            del += db.realizarDelete("openr_observa", "NUM_OS=?", orden);

            int i = del + db.realizarUpdate("principal", values, "ca_acta=? AND ca_orden=?", new String[]{acta, orden});

            Log.v("flujoInicialActivity", "procesamiento: " + paso.getPASO() + " -> Actualizamos principal");
        }

        if (linearRi.getVisibility() == View.VISIBLE) {
            // principal keeps only the first selected irregularity's id, while every selected one
            // is inserted into principal_irregularidades with its observation.
            codirreg = irregularidadesAdapter.getTipoIrregularidades().get(0).getIdIrregularidad();

            observa_irreg = edtObservacion.getText().toString();
            Log.v("flujoInicialActivity", "codigoIregularidad: se obtuvo " + codirreg);

            ContentValues values = new ContentValues();
            values.put("ca_codirregularidad", codirreg);

            int upd = db.realizarUpdate("principal", values, "ca_acta = ? AND ca_orden=?", new String[]{acta, orden});

            values = new ContentValues();
            values.put("obser_irreg", observa_irreg);

            values.put("obser_irreg", observa_irreg);

            int i = upd + db.realizarUpdate("principal_2", values, "ca_orden = ?", new String[]{orden});

            Log.v("flujoInicialActivity", "procesamiento: " + paso.getPASO() + " -> Actualizamos principal y principal_2");

            ArrayList<TipoIrregularidad> tipoIrregularidads = irregularidadesAdapter.getTipoIrregularidades();
            for(TipoIrregularidad tipoIrregularidad: tipoIrregularidads) {
                ContentValues valuesIrreg = new ContentValues();
                valuesIrreg.put("numorden", orden);
                valuesIrreg.put("codigo_irreg", tipoIrregularidad.getId());
                valuesIrreg.put("observacion", tipoIrregularidad.getObservacion());
                db.ejecutarInsert("principal_irregularidades", valuesIrreg);
            }

            if(cardFormIrregularidad.getVisibility()==View.VISIBLE){
                ContentValues valuesVoltajes = new ContentValues();
                valuesVoltajes.put("numorden", orden);
                if(contVoltAmp1.getVisibility()==View.VISIBLE){
                    valuesVoltajes.put("v1", edtV1.getText().toString().trim());
                    valuesVoltajes.put("i1", edtI1.getText().toString().trim());
                }
                if(contVoltAmp2.getVisibility()==View.VISIBLE){
                    valuesVoltajes.put("v2", edtV2.getText().toString().trim());
                    valuesVoltajes.put("i2", edtI2.getText().toString().trim());
                }
                if(contVoltAmp3.getVisibility()==View.VISIBLE){
                    valuesVoltajes.put("v3", edtV3.getText().toString().trim());
                    valuesVoltajes.put("i3", edtI3.getText().toString().trim());
                }
                // med_anomalia stores the drop type position (1 to 3), which matches the number of
                // V/I pairs saved above.
                valuesVoltajes.put("med_anomalia", spnTipoAcometida.getSelectedItemPosition());
                db.ejecutarInsert("principal_medanomalia", valuesVoltajes);
            }
        }

        irregmed = 1;
        if (codirreg == 0)
            irregmed = 2;

        // VS saves the visit and attendee data to principal_2, the person to persona_atiende, the
        // reading and meter to principal, and the requested technician to principal_3.
        if (paso.getPASO().equals("VS")) {
            cliente = dat.getCliente();
            tecnico = db.getNombreTecnico(ManagerLogin.getUsuarioLogueado(this));
            cc_tecnico = ManagerLogin.getUsuarioLogueado(this);

            String cedulaPersona = edtCedulaVs.getText().toString().trim();
            String nombrePersona = edtPersonaVs.getText().toString().trim();
            String telPersona = edtTelefonoPersonaVs.getText().toString().trim();

            // solicita_asesoria is "0" when the request switch is on and "1" when off. es_servicio
            // is "1" when the energy switch is on.
            String[] valores = {cliente, dat.getTarifa(), dat.getMunicipio(), dat.getDireccion(), dat.getLOCALIDAD(),
                    ((switchSolicitudVs.isChecked()) ? "0" : "1"), spnEstadoPredioVs.getSelectedItem().toString(),
                    ((switchEstadoVs.isChecked()) ? "1" : "0"), nombrePersona, cedulaPersona, tecnico, cc_tecnico,
                    edtTestigoVs.getText().toString().trim(), edtCedulaTestigoVs.getText().toString().trim(), dat.getPOT(),
                    edtCtVs.getText().toString(), edtMtVs.getText().toString()
            };
            db.ejecutarSQL("UPDATE principal_2 SET cliente=?,tarifa=?,ciudad=?,direccion=?,  barrio=?, solicita_asesoria=?, es_predio=?, es_servicio=?, usuario=?,  cc_usuario=? ,tecnico=? ,cc_tecnico=? ,testigo=? ,cc_testigo=? , carga_kva=? ,ct=? ,mt=?  WHERE ca_orden='" + orden + "'", valores);

            // Registramos la persona que atendió
            db.ejecutarSQL("INSERT INTO persona_atiende VALUES (null, ?, ?, ?, ?)",
                    new String[]{cedulaPersona, nombrePersona, telPersona, orden});

            String[] valores1 = {edtLecturaVs.getText().toString(),
                    edtNumMedidorVs.getText().toString(), edtUsoEnergiaVs.getText().toString()};
            db.ejecutarSQL("UPDATE principal SET lectura=?,med_num=?, ca_cambiouso=? WHERE ca_acta='" + acta + "' AND ca_orden='" + orden + "'", valores1);

            Log.v("flujoInicialActivity", "procesamiento: " + paso.getPASO() + " -> Actualizamos principal");

            /** Contamos si tiene registros en la tabla open_apaconen **/
            Cursor curAparatos = db.realizarQuery("SELECT count(*) as apaconen FROM open_apaconen WHERE NUM_OS='" + orden + "'", null);
            if (curAparatos.moveToFirst()) {
                napaconen = curAparatos.getInt(0);
            }
            curAparatos.close();

            /** Hacemos los insert en openr_lectuapa **/
            if (napaconen > 0) {
                Cursor apaconen = db.realizarQuery("SELECT * FROM open_apaconen WHERE NUM_OS='" + orden + "' LIMIT 1", null);
                apaconen.moveToFirst();
                apaconen.getInt(apaconen.getColumnIndex("NUM_APA"));
                String marca = apaconen.getString(apaconen.getColumnIndex("CO_MARCA"));
                String tip_csmo = apaconen.getString(apaconen.getColumnIndex("TIP_CSMO"));
                int num_ruedas = apaconen.getInt(apaconen.getColumnIndex("NUM_RUE"));
                float constante = apaconen.getFloat(apaconen.getColumnIndex("CTE"));
                apaconen.close();

                Cursor tip = db.realizarQuery("SELECT TIP_APA FROM open_aparatos WHERE NUM_OS='" + orden + "' LIMIT 1", null);
                if (tip.moveToFirst()) {
                    String tip_apa = tip.getString(tip.getColumnIndex("TIP_APA"));
                    String[] valores2 = {numLote, orden, nisRad, dat.getMedidor(), marca, tip_csmo, tip_apa, String.valueOf(num_ruedas), String.valueOf(constante), edtLecturaVs.getText().toString()};
                    db.ejecutarSQL("INSERT INTO openr_lectuapa (NUM_LOTE,NUM_OS,NIC,NUM_APA,MARCA,TIP_CSMO,TIP_APA, NUM_RUEDAS,CONSTANTE,LECTURA) VALUES (?,?,?,?,?,?,?,?,?,?)", valores2);
                    Log.v("flujoInicialActivity", "procesamiento: " + paso.getPASO() + " -> Insertamos en openr_lectuapa");
                }
                tip.close();
            }
            Principal3 principal3 = db.consultarPrincipal3(orden);
            principal3.setCaOrden(orden);

            int relacionPersonaConTitular = spnPersonaRelacionConTitular.getSelectedItemPosition();
            principal3.setRelacionPersona(relacionPersonaConTitular);

            if (cardTecnicoSolicitado.getVisibility() == View.VISIBLE) {
                String nombre = edtNombreTecnicoSolicitado.getText().toString().trim();
                String primerApellido = edtApellido1TecnicoSolicitado.getText().toString().trim();
                String segundoApellido = edtApellido2TecnicoSolicitado.getText().toString().trim();
                String cedula = edtCedulaTecnicoSolicitado.getText().toString().trim();
                String comte = edtComteTecnicoSolicidato.getText().toString().trim();

                principal3.setNomTecnico(nombre);
                principal3.setApe1Tecnico(primerApellido);
                principal3.setApe2Tecnico(segundoApellido);
                principal3.setCedulaTecnico(cedula);
                principal3.setComteTecnico(comte);
            }
            db.actualizarPrincipal3(principal3, orden);
        }
        /** ACA SE CONTINUA CON LA LOGICA DE GUARDADO FORMULARIO **/

        String s = "";
        if (npaso >= 1) {
            int indcobro = 2;
            String hora;

            String obser = "";

            String hoy = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
            hora = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());

            // Spinner position 0 is not an action, so position n maps to osaccions[n-1]. Position
            // 0 leaves acceje empty.
            String acceje = (spnAccion.getSelectedItemPosition() > 0)
                    ? osaccions.get(spnAccion.getSelectedItemPosition() - 1).getCO_ACCEJE() : "";

            // Step 1's observation is the VS template with the real start hour and the first
            // alarm's description, followed by the user's text.
            if (npaso == 1) {
                String predio = spnEstadoPredioVs.getSelectedItem().toString();
                String estado_ser = eserv[(switchEstadoVs.isChecked()) ? 0 : 1];
                String alarma = (alarmasAdapter.getAlarmas().size() > 0) ? " - " + alarmasAdapter.getAlarmas().get(0).getDescripcion() : "";

                obser = "FECHA: " + hoy + " " + dat3.getHora_inicio() + " ACTA: " + acta + " TECNICO: " + tecnico +
                        "; PREDIO: " + predio + " - " + estado_ser + alarma + "; ATENDIÓ: " +
                        edtPersonaVs.getText().toString() + "; " + edtObservacion.getText().toString();
            }

            if (npaso == 2) {
                Log.v("flujoInicialActivity", "procesamiento: " + paso.getPASO() + " -> Actualizamos los sellos de principal_2");
                /** Vamos a cargar los sellos encontrados que no sean estado 1 ni 7 para el campo observacion **/
                String hay_sellos = "";
                String cad_sello = "";

                // A found seal's position picks its prefix: 1 gives "-CAJ", 2 gives "-TP", 3 gives
                // "-BOR". Seals in state 1 or 7 are left out.
                String[] prefixSello = {"-CAJ", "-TP", "-BOR"};
                StringBuilder sellos_leidos = new StringBuilder("");

                for (Sello sello: db.consultarSellosEncontrados(orden)) {
                    if (sello.getEstado() != 1 && sello.getEstado() != 7) {
                        sellos_leidos.append(" ")
                                .append(prefixSello[sello.getPosicion() - 1])
                                .append(" ").append(sello.getSello());
                    }
                }
                cad_sello += sellos_leidos.toString();

                if (!cad_sello.equals("")) {
                    hay_sellos = " SELLOS ENCON. " + cad_sello;
                }
                /** Aca recogemos el CENSO y se mostrara si es diferente a 0 **/
                if (!dat2.getCenso().equals("0.0") && !dat2.getCenso().equals("0"))
                    censo = ", CENSO: " + dat2.getCenso() + " Kw. " + ManagerOrden.getDescripcionTipoCenso(this) + "; ";
                else
                    censo = "";

                // CONSULTAR FACTORES DE ALTA SI LOS HAY Y AGREGARLOS AL REGISTRO
                String factores = "";

                PruebasRST errorPruebaAvmPorAlta = db.consultarUnaPrueba("id_prueba = ? AND ca_orden = ?", new String[]{"26", orden});
                if (errorPruebaAvmPorAlta != null) {
                    String factorR = errorPruebaAvmPorAlta.getValorEdtR();
                    if (factorR != null && !factorR.trim().isEmpty()) {
                        factores += " P. ALTA: R " + factorR;
                    }
                    String factorS = errorPruebaAvmPorAlta.getValorEdtS();
                    if (factorS != null && !factorS.trim().isEmpty()) {
                        factores += " S " + factorS;
                    }
                    String factorT = errorPruebaAvmPorAlta.getValorEdtT();
                    if (factorT != null && !factorT.trim().isEmpty()) {
                        factores += " T " + factorT;
                    }
                }

                String prubBaja = "";

                PruebasRST errorPruebaAvmPorBaja = db.consultarUnaPrueba("id_prueba = ? AND ca_orden = ?", new String[]{"28", orden});
                if (errorPruebaAvmPorBaja != null) {
                    String factorBaja = errorPruebaAvmPorBaja.getValorEdtR();
                    if (factorBaja != null && !factorBaja.trim().isEmpty()) {
                        prubBaja = " P. BAJA: " + factorBaja + " ";
                    }
                }
                obser = "MEDIDOR # " + dat2.getMed_num() + " LECTURA: " + dat2.getLectura() + " , CT: " + dat3.getCt() + " MT: " + dat3.getMt() + ", " + censo + hay_sellos + factores + " " + prubBaja + edtObservacion.getText().toString();

                /** Actualizamos el principal_3 el tipo_censo **/
                Principal3 principal3 = db.consultarPrincipal3(orden);
                principal3.setTipoCenso(ManagerOrden.getTipoCenso(this));
                db.actualizarPrincipal3(principal3, orden);
            }

            // After step 2, the observation is only the user's text.
            if (npaso > 2) {
                obser = edtObservacion.getText().toString();
            }

            // The stored observation is cut to 199 characters. A 250-character text keeps its
            // first 199, while s below still uses the full text.
            String ob = (obser.length() > 199) ? obser.substring(0, 199) : obser;

            if (switchCobrable.isChecked()) {
                indcobro = 1;
            }

            /** Verificamos si la accion cobra mano de obra o no **/
            Cursor manobra = db.realizarQuery("SELECT mo_codigo FROM mano_obras WHERE mo_tipo='" + acceje + "'", null);
            if (manobra.moveToFirst()) {
                /** Si la consulta retorna un mo_codigo de mano de obra lo insertamos en dato_manoobras **/
                if (manobra.getInt(0) > 0) {
                    int mo_codigo = manobra.getInt(0);
                    String[] valores = {acta, String.valueOf(mo_codigo), orden};
                    /** Borramos los registros previos de esta mano de obra **/
                    db.ejecutarSQL("DELETE FROM dato_manoobra WHERE do_acta=? AND do_codigo=? AND do_orden=?", valores);

                    valores = new String[]{acta, String.valueOf(mo_codigo), orden, String.valueOf(codTecnico)};
                    db.ejecutarSQL("INSERT INTO dato_manoobra (do_acta, do_codigo, do_orden, do_codtec) VALUES (?,?,?,?)", valores);
                }
                manobra.close();
            } else
                Log.v("consultaVacia", "Consulta a mano_obras vacia");

            if (!manobra.isClosed())
                manobra.close();
            /** Hasta aqui ya tenemos el mo_codigo del tipo de accion realizada **/

            String[] valores = {acceje};

            // Marks this step as done with the chosen action code.
            db.ejecutarSQL("UPDATE openr_pasos SET COD_AV=?,IND_AV='1'  WHERE NUM_OS='" + orden + "' AND NO_PASO='" + npaso + "'", valores);

            Log.v("flujoInicialActivity", "procesamiento: " + paso.getPASO() + " -> Actualizamos openr_pasos");

            /** Consultamos el valor de PASO de openr_pasos para usarlo en los siguientes insert **/
            Cursor pas = db.realizarQuery("SELECT PASO FROM openr_pasos WHERE NUM_OS='" + orden + "' AND NO_PASO='" + npaso + "' LIMIT 1", null);
            String pasoo = "";
            if (pas.moveToFirst()) {
                pasoo = pas.getString(0);
            }

            pas.close();

            /** Borramos los registros de openr_visita y openr_observa si existen en la tabla deacuerdo al paso **/
            db.ejecutarSQL("DELETE FROM openr_visita WHERE NUM_OS='" + orden + "' AND PASO='" + paso + "'", null);
            db.ejecutarSQL("DELETE FROM openr_observa WHERE NUM_OS='" + orden + "' AND PASO='" + paso + "'", null);

            /** Hacemos el insert de cada uno de los registros correspondientes**/
            valores = new String[]{numLote, orden, hoy, pasoo, hora, hora, codEmp, String.valueOf(indcobro)};
            db.ejecutarSQL("INSERT INTO openr_visita (NUM_LOTE,NUM_OS,FECHA,PASO,HORA_INICIO,HORA_FIN,COD_EMP_ASIG, IRREG_MEDIDOR) VALUES (?,?,?,?,?,?,?,?)", valores);

            valores = new String[]{numLote, orden, String.valueOf(npaso), ob, pasoo};
            db.ejecutarSQL("INSERT INTO openr_observa (NUM_LOTE,NUM_OS,NO_PASO,OBSERVACION,PASO) VALUES (?,?,?,?,?)", valores);

            Log.v("flujoInicialActivity", "procesamiento: " + paso.getPASO() + " -> Insertamos en openr_visita y openr_observa");

            /** Texto que se agrega al campo ca_observacion de la tabla principal **/
            s = pasoo + ": " + obser;
        }

        String[] valores = {s + "; "};

        String sqlUpdatePrincipa = "UPDATE principal SET ca_observacion = (SELECT ca_observacion FROM principal WHERE ca_acta='" + acta + "' AND ca_orden='" + orden + "') || ? WHERE ca_acta='" + acta + "'  AND ca_orden='" + orden + "'";
        db.ejecutarSQL(sqlUpdatePrincipa, valores);

        Log.v("flujoInicialActivity", "procesamiento: " + paso.getPASO() + " -> Actualizamos la observacion de principal");

        Log.v("flujoInicialActivity", "procesamiento: npaso < numpasos : " + npaso + " < " + numpasos);
        // While steps remain, the next step number is stored and the screen restarts into it.
        // After the last step, the step, flow and related counters are reset before leaving.
        if (npaso < numpasos) {
            npaso++;
            ManagerOrden.setNPaso(this, npaso);
            reiniciarActivity();
        } else {
            ManagerOrden.setNPaso(this, -1);
            ManagerOrden.setFlujo(this, -1);
            ManagerOrden.setNPason(this, 1);

            startActivity(new Intent(this, FlujoNuevoActivity.class));
            finish();
        }
    }

    /**
     * Saves the meter tab. It sets wheel digits on openr_lectuapa when open_apaconen rows exist,
     * writes meter number, type, brand, KH/KD, current range and phases, and stores the details to
     * principal_3. The VM_VM image row is replaced only while the meter block is visible.
     */
    private void guardarMedidor() {
        // si es necesario guardamos los numeros de ruedas en la tabla apaconen
        Cursor cursorApaconen = db.realizarQuery("SELECT count(*) as apaconen FROM open_apaconen WHERE NUM_OS=?", new String[]{orden.trim()});
        if (cursorApaconen.moveToFirst()) {
            int apaconen = cursorApaconen.getInt(cursorApaconen.getColumnIndex("apaconen"));

            if (apaconen > 0)
                db.ejecutarSQL("UPDATE openr_lectuapa SET NUM_RUEDAS=? WHERE NUM_OS=?",
                        new String[]{edtDigitosPp.getText().toString().trim(), orden.trim()});
            else
                Log.v("flujoInicialActivity", "guardarMedidor: " + "count apaconen menor que cero (apaconen <= 0)");
        } else
            Log.v("flujoInicialActivity", "guardarMedidor: " + "cursorApaconen vacio");
        cursorApaconen.close();

        db.ejecutarSQL("UPDATE principal SET med_num=?, med_tipo=?, med_marca=? WHERE ca_orden=?",
                new String[]{edtNumMedidorPp.getText().toString().trim(), txtTipoMedidorPp, edtMarcaPp.getText().toString().trim(), orden});

        // KdKh position 1 writes the value as KH, position 2 as KD; the other column gets an empty
        // string. med_corriente receives the range, for example 55 for 5–60.
        db.ejecutarSQL("UPDATE principal_2 SET med_digitos=?, med_kh=?, med_kd=?, med_corriente=?, med_fases=? WHERE ca_orden=?",
                new String[]{edtDigitosPp.getText().toString(),
                        spnKdKh.getSelectedItemPosition() == 1 ? edtValorKdKh.getText().toString() : "", // kh
                        spnKdKh.getSelectedItemPosition() == 2 ? edtValorKdKh.getText().toString() : "", // kd
                        rangoDeCorrienteMedidor + "",
                        txtNFasesPp, orden});

        // obtener datos de medidor principal paso 3
        Principal3 principal3 = db.consultarPrincipal3(orden);
        principal3.setCaOrden(orden);
        // establecemos datos

        int tipoRevision = spnTiposRevision.getSelectedItemPosition();

        principal3.setTipoRev(tipoRevision);

        if (contDatosAparatoVm.getVisibility() == View.VISIBLE) {
            int numFases = spnNumeroFases.getSelectedItemPosition();
            int tecnologia = spnTecnologias.getSelectedItemPosition();
            // Technology position 3 is stored as 2. The technology listener handles both positions
            // the same way.
            if (tecnologia == 3)
                tecnologia = 2;
            int propiedad = spnPropiedades.getSelectedItemPosition();
            String numCertCalibracion = edtNumCertCelebracion.getText().toString().trim();
            String laboratorio = edtLaboratorio.getText().toString().trim();
            String protocolo = edtProtocolo.getText().toString().trim();
            String resolucionAcred = edtResolucionAcreditacion.getText().toString().trim();
            int kdKh = spnKdKh.getSelectedItemPosition();
            String valorKdkh = edtValorKdKh.getText().toString().trim();
            String decimales = edtDecimales.getText().toString().trim();
            int voltajeNominal = spnVoltajesNominales.getSelectedItemPosition();
            String corrienteMaxima = edtCorrienteMaxima.getText().toString().trim();
            String corrienteMinima = edtCorrienteMinima.getText().toString().trim();

            principal3.setNumFases(numFases);
            principal3.setTecnologia(tecnologia);
            principal3.setPropiedad(propiedad);
            principal3.setCertCalibracion(numCertCalibracion);
            principal3.setLaboratorio(laboratorio);
            principal3.setProtocolo(protocolo);
            principal3.setResolAcreditacion(resolucionAcred);
            principal3.setKdkh(kdKh);
            principal3.setValorKdkh(valorKdkh);
            principal3.setDecimales(decimales);
            principal3.setVoltajeNominal(voltajeNominal);
            principal3.setcMax(corrienteMaxima);
            principal3.setcMin(corrienteMinima);
            // guardamos las imagenes
            db.ejecutarSQL("DELETE FROM imagenes WHERE num_orden = ? AND paso = ?",
                    new String[]{orden, "VM_VM"});
            if (rutaImgVueltaMedidor != null)
                new Imagen(db, orden, "VM_VM", rutaImgVueltaMedidor, "", "temporal", FechaUtils.extraerFechaTomadaImagen(rutaImgVueltaMedidor), "", orden).insert();
        }

        db.actualizarPrincipal3(principal3, orden);
    }

    /**
     * Per-section image limits: high and low tests 6, function tests 3, loads 4, dosing 3. An
     * unknown code leaves puedeTomarla false and shows the limit message.
     */
    private void pedirImagenPruebas(String tipoPruebas) {
        if (pedirPermisosFaltantes())
            return;

        boolean puedeTomarla = false;
        switch (tipoPruebas) {
            case "VM_PA":
                puedeTomarla = imgPruebasAltasAdapter.getItemCount() < 6;
                break;
            case "VM_PB":
                puedeTomarla = imgPruebasBajaAdapter.getItemCount() < 6;
                break;
            case "VM_F":
                puedeTomarla = imgPruebasFuncionamientoAdapter.getItemCount() < 3;
                break;
            case "VM_C":
                puedeTomarla = imgCargasAdapter.getItemCount() < 4;
                break;
            case "VM_D":
                puedeTomarla = imgDosificacionAdapter.getItemCount() < 3;
                break;
        }

        if (puedeTomarla)
            pedirImg(tipoPruebas);
        else
            Toast.makeText(this, "Limite de imagenes alcanzado", Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks for camera or gallery. tipoImgTomada is set only when a source is chosen, so dismissing
     * the dialog leaves it unchanged. posImgEditar is not touched, so the result is added as a new
     * image.
     */
    private void pedirImg(String tipo) {
        AlertDialog.Builder builderDialogImg = new AlertDialog.Builder(this);
        builderDialogImg.setMessage("Elija de donde tomar la imagen")
                .setPositiveButton("CAMARA", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            tipoImgTomada = tipo;
                            Intent intentFoto = cameraPhoto.takePhotoIntent();
                            startActivityForResult(intentFoto, 7865);
                        } catch (IOException e) {
                            FirebaseCrashlytics.getInstance().log(e.toString());
                            Log.e("flujoInicialActivity", "Error al tomar la foto " + e.getClass() + " " + e.getMessage());
                            String fecha = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                            String hora = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
                            db.insertarExcepcion("", "", fecha, hora, e.getClass() + "", e.getMessage(), "Intentó tomar foto en el flujo inicial", "Linea 1019");
                            Toast.makeText(FlujoInicialActivity.this, "No se pudo iniciar la camara.", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton("GALERIA", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tipoImgTomada = tipo;
                        Intent intentGaleria = galleryPhoto.openGalleryIntent();
                        startActivityForResult(intentGaleria, 3415);
                    }
                });

        AlertDialog dialogo = builderDialogImg.create();
        dialogo.show();
    }

    /**
     * Checks the Tests tab in a fixed order and stops at the first gap. Revision types 2 and 4
     * skip every test check. Dosing and rotation checks run only while their containers are
     * visible.
     */
    private boolean validarPruebas() {
        if (spnTiposRevision.getSelectedItemPosition() != 2 && spnTiposRevision.getSelectedItemPosition() != 4) {
            if (edtCorrienteN.getText().toString().trim().isEmpty()) {
                edtCorrienteN.setError(getString(R.string.campo_obligatorio));
                edtCorrienteN.requestFocus();
                return false;
            }
            if (edtCorrienteFN.getText().toString().trim().isEmpty()) {
                edtCorrienteFN.setError(getString(R.string.campo_obligatorio));
                edtCorrienteFN.requestFocus();
                return false;
            }
            if (edtVoltajeNT.getText().toString().trim().isEmpty()) {
                edtVoltajeNT.setError(getString(R.string.campo_obligatorio));
                edtVoltajeNT.requestFocus();
                return false;
            }
            if (contVoltRS.getVisibility() == View.VISIBLE)
                if (edtVoltajeRS.getText().toString().trim().isEmpty()) {
                    edtVoltajeRS.setError(getString(R.string.campo_obligatorio));
                    edtVoltajeRS.requestFocus();
                    return false;
                }

            if (contVoltStAndRt.getVisibility() == View.VISIBLE) {
                if (edtVoltajeST.getText().toString().trim().isEmpty()) {
                    edtVoltajeST.setError(getString(R.string.campo_obligatorio));
                    edtVoltajeST.requestFocus();
                    return false;
                }
                if (edtVoltajeRT.getText().toString().trim().isEmpty()) {
                    edtVoltajeRT.setError(getString(R.string.campo_obligatorio));
                    edtVoltajeRT.requestFocus();
                    return false;
                }


            }

            // The adapter returns the name of a missing field, or null when all its rows are
            // complete.
            String campoFaltante = cargasAdapter.getCampoFaltantePorLlenar();
            if (campoFaltante != null) {
                Toast.makeText(this, "Falta llenar el campo " + campoFaltante + " en las cargas", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (imgCargasAdapter.getItemCount() == 0) {
                Toast.makeText(this, "Debe tomar al menos una imagen de las cargas", Toast.LENGTH_SHORT).show();
                return false;
            }
            campoFaltante = pruebaAltasAdapter.getCampoFaltantePorLlenar();
            if (campoFaltante != null) {
                Toast.makeText(this, "Falta llenar el campo " + campoFaltante + " en las pruebas por alta", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (imgPruebasAltasAdapter.getItemCount() == 0) {
                Toast.makeText(this, "Debe tomar al menos una imagen de pruebas por alta", Toast.LENGTH_SHORT).show();
                return false;
            }
            campoFaltante = pruebasBajaAdapter.getCampoFaltantePorLlenar();
            if (campoFaltante != null) {
                Toast.makeText(this, "Falta llenar el campo " + campoFaltante + " en las pruebas por baja", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (contGiroRozamiento.getVisibility() == View.VISIBLE) {
                if (spnGiroPp.getSelectedItemPosition() == 0) {
                    Toast.makeText(this, "Seleccione el giro", Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (spnRozamientoPp.getSelectedItemPosition() == 0) {
                    Toast.makeText(this, "Seleccione si hay rozamiento", Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (spnMedidorPp.getSelectedItemPosition() == 0) {
                    Toast.makeText(this, "Seleccione si se frena el medidor", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            if (imgPruebasBajaAdapter.getItemCount() == 0) {
                Toast.makeText(this, "Debe tomar al menos una imagen de pruebas por baja", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (contDosificacion.getVisibility() == View.VISIBLE) {
                campoFaltante = dosificacionesAdapter.getCampoFaltantePorLlenar();
                if (campoFaltante != null) {
                    Toast.makeText(this, "Falta llenar el campo " + campoFaltante + " en las pruebas de dosificación", Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (imgDosificacionAdapter.getItemCount() == 0) {
                    Toast.makeText(this, "Debe tomar al menos una imagen de dosificación", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            // region pruebas de funcionamiento
            if (spnConexionesPp.getSelectedItemPosition() == 0) {
                Toast.makeText(this, "Selecciones las conexiones", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (spnContinuidadPp.getSelectedItemPosition() == 0) {
                Toast.makeText(this, "Selecciones la continuidad", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (spnPruebasPp.getSelectedItemPosition() == 0) {
                Toast.makeText(this, "Selecciones las pruebas puentes", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (spnDisplayPp.getSelectedItemPosition() == 0) {
                Toast.makeText(this, "Selecciones el display", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (spnConexionesPp.getSelectedItemPosition() == 0) {
                Toast.makeText(this, "Selecciones las conexiones", Toast.LENGTH_SHORT).show();
                return false;
            }

            if (spnEstadoIntegradorPp.getSelectedItemPosition() == 0) {
                Toast.makeText(this, "Selecciones el estado del integrador", Toast.LENGTH_SHORT).show();
                return false;
            }

            if (spnRequiereRevisionPp.getSelectedItemPosition() == 0) {
                Toast.makeText(this, "Selecciones si requiere revisión de laboratorio", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (imgPruebasFuncionamientoAdapter.getItemCount() == 0) {
                Toast.makeText(this, "Debe tomar al menos una imagen de pruebas de funcionamiento", Toast.LENGTH_SHORT).show();
                return false;
            }
            // endregion
        }

        return true;
    }

    /**
     * Fills seal slots from stored found seals in list order: item 0 goes to slot 1, item 1 to
     * slot 2 and so on. Each slot's image is the first row with its VM_SE code, or none.
     */
    private void consultarAndLlenarCamposDeSellosEncontrados() {
        ArrayList<Sello> sellos = db.consultarSellosEncontrados(orden);
        if (sellos.size() > 0) {
            selloDiligenciado1 = sellos.get(0);
            txtMedidorTapaVm.setText(selloDiligenciado1.getSello());
            txtMedidorTapaVm.setVisibility(View.VISIBLE);
            ArrayList<Imagen> arrImg = db.getImagenes("num_orden = ? AND paso = ?", new String[]{orden, "VM_SE1"});
            if (!arrImg.isEmpty()) {
                selloDiligenciado1.setRutaImg(arrImg.get(0).getRuta());
            } else {
                selloDiligenciado1.setRutaImg(null);
            }
            setearDatosSelloDiligenciado(selloDiligenciado1, 1);
        }
        if (sellos.size() > 1) {
            selloDiligenciado2 = sellos.get(1);
            txtMedidorBorneraVm.setText(selloDiligenciado2.getSello());
            txtMedidorBorneraVm.setVisibility(View.VISIBLE);
            ArrayList<Imagen> arrImg = db.getImagenes("num_orden = ? AND paso = ?", new String[]{orden, "VM_SE2"});
            if (!arrImg.isEmpty()) {
                selloDiligenciado2.setRutaImg(arrImg.get(0).getRuta());
            } else {
                selloDiligenciado2.setRutaImg(null);
            }
            setearDatosSelloDiligenciado(selloDiligenciado2, 2);
        }
        if (sellos.size() > 2) {
            selloDiligenciado3 = sellos.get(2);
            txtCajaVm.setText(selloDiligenciado3.getSello());
            txtCajaVm.setVisibility(View.VISIBLE);
            ArrayList<Imagen> arrImg = db.getImagenes("num_orden = ? AND paso = ?", new String[]{orden, "VM_SE3"});
            if (!arrImg.isEmpty()) {
                selloDiligenciado3.setRutaImg(arrImg.get(0).getRuta());
            } else {
                selloDiligenciado3.setRutaImg(null);
            }
            setearDatosSelloDiligenciado(selloDiligenciado3, 3);
        }
        if (sellos.size() > 3) {
            selloDiligenciado4 = sellos.get(3);
            txtSello4Vm.setText(selloDiligenciado4.getSello());
            txtSello4Vm.setVisibility(View.VISIBLE);
            ArrayList<Imagen> arrImg = db.getImagenes("num_orden = ? AND paso = ?", new String[]{orden, "VM_SE4"});
            if (!arrImg.isEmpty()) {
                selloDiligenciado4.setRutaImg(arrImg.get(0).getRuta());
            } else {
                selloDiligenciado4.setRutaImg(null);
            }
            setearDatosSelloDiligenciado(selloDiligenciado4, 4);
        }
        if (sellos.size() > 4) {
            selloDiligenciado5 = sellos.get(4);
            txtSello5Vm.setText(selloDiligenciado5.getSello());
            txtSello5Vm.setVisibility(View.VISIBLE);
            ArrayList<Imagen> arrImg = db.getImagenes("num_orden = ? AND paso = ?", new String[]{orden, "VM_SE5"});
            if (!arrImg.isEmpty()) {
                selloDiligenciado5.setRutaImg(arrImg.get(0).getRuta());
            } else {
                selloDiligenciado5.setRutaImg(null);
            }
            setearDatosSelloDiligenciado(selloDiligenciado5, 5);
        }

    }

    private void consultarAndLlenarCamposDePruebasMedidor() {
        PrincipalPruebasMec prime = db.consultarPrincipalPruebasMec(orden);
        if (prime != null) {
            edtCorrienteN.setText(prime.getCn());
            edtCorrienteFN.setText(prime.getCfn());
            edtVoltajeNT.setText(prime.getVnt());
            edtVoltajeST.setText(prime.getVst());
            edtVoltajeRT.setText(prime.getVrt());
            edtVoltajeRS.setText(prime.getVrs());
        }
        Cursor c = db.realizarQuery("SELECT * FROM principal_pruebas_baja WHERE ca_orden = ? ", new String[]{orden});
        if (c.moveToFirst()) {
            int giro = c.getInt(c.getColumnIndex("giro"));
            int rozamiento = c.getInt(c.getColumnIndex("rozamiento"));
            int freno = c.getInt(c.getColumnIndex("freno"));
            int conexiones = c.getInt(c.getColumnIndex("conexiones"));
            int continuidad = c.getInt(c.getColumnIndex("continuidad"));
            int puentes = c.getInt(c.getColumnIndex("puentes"));
            int display = c.getInt(c.getColumnIndex("display"));
            int integrador = c.getInt(c.getColumnIndex("integrador"));
            int revisionLab = c.getInt(c.getColumnIndex("revision_lab"));

            // Stored values are spinner position minus one, so 1 is added back here. A stored -1
            // (nothing chosen) shows the prompt at position 0.
            spnGiroPp.setSelection(giro + 1);
            spnRozamientoPp.setSelection(rozamiento + 1);
            spnMedidorPp.setSelection(freno + 1);
            spnConexionesPp.setSelection(conexiones + 1);
            spnContinuidadPp.setSelection(continuidad + 1);
            spnPruebasPp.setSelection(puentes + 1);
            spnDisplayPp.setSelection(display + 1);
            spnEstadoIntegradorPp.setSelection(integrador + 1);
            spnRequiereRevisionPp.setSelection(revisionLab + 1);
        }


        ArrayList<Imagen> imagenes = db.getImagenes("num_orden = ? AND paso = ?", new String[]{orden, "VM_C"});
        imgCargasAdapter.setImagenes(imagenes);
        if (!imagenes.isEmpty())
            txtNoHayImgCargas.setVisibility(View.GONE);

        ArrayList<Imagen> imagenesPa = db.getImagenes("num_orden = ? AND paso = ?", new String[]{orden, "VM_PA"});
        imgPruebasAltasAdapter.setImagenes(imagenesPa);
        if (!imagenesPa.isEmpty())
            txtNoHayImgPruebasAltas.setVisibility(View.GONE);

        ArrayList<Imagen> imagenesPb = db.getImagenes("num_orden = ? AND paso = ?", new String[]{orden, "VM_PB"});
        imgPruebasBajaAdapter.setImagenes(imagenesPb);
        if (!imagenesPb.isEmpty())
            txtNoHayImgPruebasBaja.setVisibility(View.GONE);

        ArrayList<Imagen> imagenesFunc = db.getImagenes("num_orden = ? AND paso = ?", new String[]{orden, "VM_F"});
        imgPruebasFuncionamientoAdapter.setImagenes(imagenesFunc);
        if (!imagenesFunc.isEmpty())
            txtNoHayImgPruebasFuncionamiento.setVisibility(View.GONE);

        ArrayList<Imagen> imagenesDosi = db.getImagenes("num_orden = ? AND paso = ?", new String[]{orden, "VM_D"});
        imgDosificacionAdapter.setImagenes(imagenesDosi);
        if (!imagenesDosi.isEmpty())
            txtNoHayImgDosificacion.setVisibility(View.GONE);
    }

    /**
     * Replaces all five test image sets for the order with the adapters' current contents. Dosing
     * images are inserted only while dosing is visible, so a hidden section's images are dropped.
     */
    private void guardarImagenesDePruebas() {
        db.ejecutarSQL("DELETE FROM imagenes " +
                " WHERE num_orden = ? " +
                " AND ( " +
                "       paso = ? " +
                "       OR paso = ? " +
                "       OR paso = ? " +
                "       OR paso = ? " +
                "       OR paso = ? " +
                "     )", new String[]{orden, "VM_PA", "VM_PB", "VM_C", "VM_F", "VM_D"});
        ArrayList<Imagen> imgsPa = imgPruebasAltasAdapter.getImagenes();
        for(Imagen img: imgsPa){ img.insert(); }
        ArrayList<Imagen> imgsPb = imgPruebasBajaAdapter.getImagenes();
        for(Imagen img: imgsPb){ img.insert(); }
        ArrayList<Imagen> imgsF = imgPruebasFuncionamientoAdapter.getImagenes();
        for(Imagen img: imgsF){ img.insert(); }
        ArrayList<Imagen> imgsC = imgCargasAdapter.getImagenes();
        for(Imagen img: imgsC){ img.insert(); }

        if (contDosificacion.getVisibility() == View.VISIBLE) {
            ArrayList<Imagen> imgsD = imgDosificacionAdapter.getImagenes();
            for(Imagen img: imgsD){ img.insert(); }
        }
    }

    /**
     * Rewrites the test tables. High-load row 0 fills voltaje_fn, row 2 voltaje_nt and row 1
     * cte_fase for each phase R, S, T. Low-load rows 0 and 1 fill voltaje and corriente, and the
     * remaining columns are null.
     */
    private void guardarPruebas() {

        db.ejecutarSQL("DELETE FROM principal_pruebas_alta WHERE ca_orden=?", new String[]{orden.trim()});
        db.ejecutarSQL("DELETE FROM principal_pruebas_baja WHERE ca_orden=?", new String[]{orden.trim()});

        ArrayList<PruebasRST> pruebaAlta = pruebaAltasAdapter.getPruebas();
        String query = "INSERT INTO principal_pruebas_alta (ca_orden, voltaje_fn_r, voltaje_ff_r, voltaje_nt_r, cte_fase_r, cte_fn_r, tiempo_r, vueltas_r, factor_r, voltaje_fn_s, voltaje_ff_s, voltaje_nt_s, cte_fase_s, cte_fn_s, tiempo_s, vueltas_s, factor_s, voltaje_fn_t, voltaje_ff_t, voltaje_nt_t, cte_fase_t, cte_fn_t, tiempo_t, vueltas_t, factor_t) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        db.ejecutarSQL(query,
                new String[]{orden.trim(),
                        pruebaAlta.get(0).getValorEdtR(), null, pruebaAlta.get(2).getValorEdtR(), pruebaAlta.get(1).getValorEdtR(), null, null, null, null,
                        pruebaAlta.get(0).getValorEdtS(), null, pruebaAlta.get(2).getValorEdtS(), pruebaAlta.get(1).getValorEdtS(), null, null, null, null,
                        pruebaAlta.get(0).getValorEdtT(), null, pruebaAlta.get(2).getValorEdtT(), pruebaAlta.get(1).getValorEdtT(), null, null, null, null,
                });

        String query2 = "INSERT INTO principal_pruebas_baja (ca_orden, voltaje, corriente, tiempo, vueltas, giro, rozamiento, freno, conexiones, continuidad, puentes, display, integrador, revision_lab, factor) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        String giro = "-1";
        String rozamiento = "-1";
        String freno = "-1";
        String conexiones = "-1";
        String continuidad = "-1";
        String puentes = "-1";
        String display = "-1";
        String estadoIntegrador = "-1";
        String requiereRevision = "-1";
        // Each spinner is stored as position minus one, or -1 when only the prompt is selected;
        // for example position 2 is saved as "1".
        if (spnGiroPp.getSelectedItemPosition() > 0)
            giro = "" + (spnGiroPp.getSelectedItemPosition() - 1);
        if (spnRozamientoPp.getSelectedItemPosition() > 0)
            rozamiento = "" + (spnRozamientoPp.getSelectedItemPosition() - 1);
        if (spnMedidorPp.getSelectedItemPosition() > 0)
            freno = "" + (spnMedidorPp.getSelectedItemPosition() - 1);
        if (spnConexionesPp.getSelectedItemPosition() > 0)
            conexiones = "" + (spnConexionesPp.getSelectedItemPosition() - 1);
        if (spnContinuidadPp.getSelectedItemPosition() > 0)
            continuidad = "" + (spnContinuidadPp.getSelectedItemPosition() - 1);
        if (spnPruebasPp.getSelectedItemPosition() > 0)
            puentes = "" + (spnPruebasPp.getSelectedItemPosition() - 1);
        if (spnDisplayPp.getSelectedItemPosition() > 0)
            display = "" + (spnDisplayPp.getSelectedItemPosition() - 1);
        if (spnEstadoIntegradorPp.getSelectedItemPosition() > 0)
            estadoIntegrador = "" + (spnEstadoIntegradorPp.getSelectedItemPosition() - 1);
        if (spnRequiereRevisionPp.getSelectedItemPosition() > 0)
            requiereRevision = "" + (spnRequiereRevisionPp.getSelectedItemPosition() - 1);

        db.ejecutarSQL(query2,
                new String[]{orden.trim(), pruebasBajaAdapter.getPruebas().get(0).getValorEdtR(), pruebasBajaAdapter.getPruebas().get(1).getValorEdtR(), null,
                        null, giro, rozamiento, freno, conexiones, continuidad, puentes, display, estadoIntegrador, requiereRevision, null
                });


        PrincipalPruebasMec principal = new PrincipalPruebasMec();
        principal.setCn(edtCorrienteN.getText().toString().trim());
        principal.setCfn(edtCorrienteFN.getText().toString().trim());
        principal.setVnt(edtVoltajeNT.getText().toString().trim());
        principal.setVrs((contVoltRS.getVisibility() == View.VISIBLE) ? edtVoltajeRS.getText().toString().trim() : "");
        principal.setVst((contVoltStAndRt.getVisibility() == View.VISIBLE) ? edtVoltajeST.getText().toString().trim() : "");
        principal.setVrt((contVoltStAndRt.getVisibility() == View.VISIBLE) ? edtVoltajeRT.getText().toString().trim() : "");



        // Clears and reinserts the voltage and current values. RS, ST and RT are saved empty when
        // their boxes are hidden for the chosen phase count.
        db.limpiarPruebasMec(orden);
        db.insertarPruebasMec(principal, orden);

        /* Insertar las pruebas de carga */
        db.limpiarPruebas(orden);
        db.insertarPruebas(cargasAdapter.getPruebas(), orden, spnNumeroFases.getSelectedItemPosition());

        /* Bloque para insertar las pruebas de alta */

        ArrayList<PruebasRST> miPruebaAlta = pruebaAltasAdapter.clonarPruebas();
        PruebasRST other = miPruebaAlta.get(3).clonar();
        other.setId(27);
        miPruebaAlta.add(other);

        /* Bloque para insertar las pruebas de baja */
        ArrayList<PruebasRST> miPruebaBaja = pruebasBajaAdapter.clonarPruebas();
        PruebasRST otherBaja = miPruebaBaja.get(2).clonar();
        otherBaja.setId(29);
        miPruebaBaja.add(otherBaja);

        /* Bloque para insertar las pruebas de dosificacion */
        ArrayList<PruebasRST> miPruebaDosificacion = dosificacionesAdapter.clonarPruebas();
        PruebasRST otherDosificacion = miPruebaDosificacion.get(4).clonar();
        otherDosificacion.setId(25);
        miPruebaDosificacion.add(otherDosificacion);


        db.insertarPruebas(miPruebaAlta, orden, spnNumeroFases.getSelectedItemPosition());
        db.insertarPruebas(miPruebaBaja, orden, spnNumeroFases.getSelectedItemPosition());
        if (contDosificacion.getVisibility() == View.VISIBLE) {
            db.insertarPruebas(miPruebaDosificacion, orden, spnNumeroFases.getSelectedItemPosition());
        }
    }

    /**
     * Computes the census in watts (other-appliance field plus both census tables), stores it as
     * kW rounded to 3 decimals and shows it. Example: field 1000, appliances 2×100 + 1×500, other
     * supplies 1×300 gives 2000 W, stored as 2.0.
     */
    private void guardarCenso() {

        // The "other appliances" watts must be a whole number; other text, such as "1.5" or a value
        // beyond int range, is flagged on the field and nothing is saved.
        double cantidad = 0;
        String otros = edtPotenciaOtrosAparatos.getText().toString().trim();
        if (!otros.isEmpty()) {
            try {
                cantidad = Integer.parseInt(otros);
            } catch (NumberFormatException e) {
                edtPotenciaOtrosAparatos.setError("La potencia debe ser un numero entero.");
                edtPotenciaOtrosAparatos.requestFocus();
                return;
            }
        }

        // The census type is stored as position + 1 together with the label text.
        ManagerOrden.setTipoCenso(spnTipoCenso.getSelectedItemPosition() + 1, spnTipoCenso.getSelectedItem().toString(), this);

        // Borrar los datos de censo si existen registrados
        String sqlBorrar = "DELETE FROM principal_censo_datos WHERE ca_orden=?";
        db.ejecutarSQL(sqlBorrar, new String[]{orden});

        sqlBorrar = "DELETE FROM principal_censo_otros_datos WHERE ca_orden = ?";
        db.ejecutarSQL(sqlBorrar, new String[]{orden});

        // Guardar cada componente del censo
        ArrayList<ItemAparato> aparatosValores = adapterAparatos.getAparatos();
        for (int i = 0; i < aparatosValores.size(); i++) {
            String sql = "INSERT INTO principal_censo_datos (ca_orden, cod_equipo, cantidad, vatios) VALUES (?, ?, ?, ?)";
            ItemAparato aparatoActual = aparatosValores.get(i);

            // Appliances with a quantity of 0 are not stored and add nothing to the sum.
            if (aparatoActual.getCantidad() > 0) {
                db.ejecutarSQL(sql, new String[]{orden, "" + aparatoActual.getCodigo(), "" + aparatoActual.getCantidad(), "" + aparatoActual.getWatunidad()});
            }
        }

        // Cargar en base de datos suma de censo
        // la potencia debe estar en kW
        Cursor cursor = db.realizarQuery("SELECT SUM(cantidad*vatios) as censo FROM principal_censo_datos WHERE ca_orden=?", new String[]{orden.trim()});

        if (cursor.moveToFirst()) {
            // SUM over no rows is NULL, which Android's Cursor.getInt returns as 0, so an empty
            // table adds nothing.
            cantidad += cursor.getInt(cursor.getColumnIndex("censo"));
        }

        cursor.close();

        // Calcular para los otros aparatos lo mismo

        ArrayList<OtherSupply> otherSupplies = otherSupplyAdapter.getOtherSupplies();

        // Guardar los otros suministros
        String sqlSentence = "INSERT INTO " + DatabaseInstancesHelper.TABLE_PRINCIPAL_CENSO_OTROS_DATOS +
                " (ca_orden, descripcion, cantidad, vatios) VALUES (?, ?, ?, ?)";

        for (int i = 0; i < otherSupplies.size(); i++) {
            db.ejecutarSQL(sqlSentence,
                    new String[]{orden,
                            otherSupplies.get(i).getDescripcion(),
                            String.valueOf(otherSupplies.get(i).getAmount()),
                            String.valueOf(otherSupplies.get(i).getWatts())});
        }

        String sqlSentence1 = "SELECT SUM(cantidad*vatios) as total FROM " +
                DatabaseInstancesHelper.TABLE_PRINCIPAL_CENSO_OTROS_DATOS + " WHERE ca_orden = ?";

        Cursor othersCursor = db.realizarQuery(sqlSentence1, new String[]{orden.trim()});
        if (othersCursor.moveToFirst()) {
            cantidad += othersCursor.getInt(othersCursor.getColumnIndex("total"));
        }
        othersCursor.close();


        double censo = MatematicasUtils.redondearDecimales(cantidad / 1000.0, 3);

        db.ejecutarSQL("UPDATE " + DatabaseInstancesHelper.TABLE_PRINCIPAL + " SET censo = ? WHERE ca_orden = ?",
                new String[]{String.valueOf(censo), orden});

        String text = "CENSO ACTUAL " + censo + " kW";
        txtvKwPp.setText(text);

    }

    /**
     * Finishes this instance and starts it again with the same intent, so onCreate reruns
     * procesamiento with the updated stored step.
     */
    private void reiniciarActivity() {
        finish();
        startActivity(getIntent());
    }

    /**
     * Checks six permissions (camera, storage read/write, fine/coarse location, phone state). Each
     * missing one is added to permisosFaltantes, and the result is true only if none is missing.
     */
    private boolean estanLosPermisosConsedidos() {
        boolean todosConsedidos = true;
        boolean permisoCamera = false, permisoEscrituraSD = false, permisoLecturaSD = false;
        boolean permisoFineLocation = false, permisoCoarseLocation = false, permisoPhoneEstado = false;
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            permisoCamera = true;
        }
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            permisoEscrituraSD = true;
        }
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            permisoLecturaSD = true;
        }
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            permisoFineLocation = true;
        }
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            permisoCoarseLocation = true;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            permisoPhoneEstado = true;
        }

        if (!permisoCamera) {
            todosConsedidos = false;
            permisosFaltantes.add(android.Manifest.permission.CAMERA);
        }
        if (!permisoEscrituraSD) {
            todosConsedidos = false;
            permisosFaltantes.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!permisoLecturaSD) {
            todosConsedidos = false;
            permisosFaltantes.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!permisoFineLocation) {
            todosConsedidos = false;
            permisosFaltantes.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (!permisoCoarseLocation) {
            todosConsedidos = false;
            permisosFaltantes.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (!permisoPhoneEstado) {
            todosConsedidos = false;
            permisosFaltantes.add(Manifest.permission.READ_PHONE_STATE);
        }


        return todosConsedidos;

    }

    /**
     * Returns true when a permission request was launched. Callers then skip their action until
     * the user taps again.
     */
    private boolean pedirPermisosFaltantes() {
        if (!estanLosPermisosConsedidos()) {
            String[] permisos = new String[permisosFaltantes.size()];
            permisos = permisosFaltantes.toArray(permisos);
            ActivityCompat.requestPermissions(this, permisos, 444);
            return true;
        }

        return false;
    }

    private void mostrarTutorialEnviarBD() {
        Intent intentTutorial = new Intent(this, TutorialEnviarBDActivity.class);
        startActivity(intentTutorial);
        finish();
    }

    /**
     * Confirms and removes an alarm. It is marked as deleted in the database with fecAlarma, and
     * the "no alarms" label returns when the list empties.
     */
    @Override
    public void longClickAlarma(Alarma alarma, int posicion) {
        Dialog dialog = new android.app.AlertDialog.Builder(this)
                .setMessage("¿Seguro que quiere eliminar la alarma " + alarma.getDescripcion() + "?")
                .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        db.marcarAlarmaComoBorrara(alarma.getId(), nic, orden, fecAlarma);
                        alarmasAdapter.eliminarAlarma(posicion);
                        if (alarmasAdapter.getItemCount() == 0) {
                            txtNoHayAlarmas.setVisibility(View.VISIBLE);
                        }
                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                    }
                })
                .setNegativeButton("NO", null)
                .create();
        dialog.show();
    }

    /**
     * Replaces a long-clicked image. tipoImgTomada takes the image's step code, so the result goes
     * to the same section, and posImgEditar is set to the image's slot only once a source is
     * picked.
     */
    @Override
    public void longClickImg(Imagen imagen, int posicion) {
        if (!pedirPermisosFaltantes()) {
            tipoImgTomada = imagen.getPaso();
            AlertDialog.Builder builderImg = new AlertDialog.Builder(this);
            builderImg.setMessage("Elija de donde tomar la imagen")
                    .setPositiveButton("CAMARA", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            try {

                                posImgEditar = posicion;

                                Intent intentFoto = cameraPhoto.takePhotoIntent();
                                startActivityForResult(intentFoto, 7865);
                            } catch (IOException e) {
                                FirebaseCrashlytics.getInstance().log(e.toString());
                                Log.e("flujoInicialActivity", "Error al tomar la foto " + e.getClass() + " " + e.getMessage());
                                String fecha = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                                String hora = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
                                db.insertarExcepcion("", "", fecha, hora, e.getClass() + "", e.getMessage(), "Intentó tomar foto en el flujo inicial", "Linea 1019");
                                Toast.makeText(FlujoInicialActivity.this, "No se pudo iniciar la camara.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
                    .setNegativeButton("GALERIA", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            posImgEditar = posicion;

                            Intent intentGaleria = galleryPhoto.openGalleryIntent();
                            startActivityForResult(intentGaleria, 3415);
                        }
                    });
            AlertDialog dialogo = builderImg.create();
            dialogo.show();
        }
    }

    /**
     * Returns false and offers the location settings when the GPS provider is off. A null
     * LocationManager is treated as available.
     */
    private boolean validateGPS() {
        boolean r = true;
        LocationManager lm = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (lm != null && !lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            String mensage = "Active el GPS para continuar";
            Context context = FlujoInicialActivity.this;

            new AlertDialog.Builder(context)
                    .setTitle("Posición no disponible")
                    .setMessage(mensage)
                    .setPositiveButton("Aceptar", (dialog, which) -> context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                    .create()
                    .show();

            r = false;
        }

        return r;

    }

    /**
     * Returns false and shows a warning while no location has been received yet.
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
     * Opens the tapped image full screen by its file path.
     */
    @Override
    public void clickImg(Imagen image, int posicion) {
        // ver imagen
        Intent irImagen = new Intent(this, ImagenActivity.class);
        irImagen.putExtra("arg_ruta_imagen", image.getRuta());
        startActivity(irImagen);
    }

    /**
     * Only shows a toast naming the image and its step.
     */
    @Override
    public void clickAddImgBorrada(Imagen imagen, int posicion) {
        // TODO: agregar imagen borrada
        Toast.makeText(this, "Agregar imagen " + imagen.getNombre() + " del paso " + imagen.getPaso(), Toast.LENGTH_SHORT).show();
    }

    /*
     * Recibe el elemento agregado desde el diálogo de otros suministros.
     * */
    @Override
    public void onFinish(OtherSupply otherSupply) {
        // Adds the supply from the dialog to the adapter. guardarCenso then saves it and includes
        // it in the sum.
        otherSupplyAdapter.setSupply(otherSupply);
        Toast.makeText(FlujoInicialActivity.this, "Se agregó el elemento: " + otherSupply.getDescripcion(),
                Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Orders of type TO154 and TO806 reload the transformer data. The record is looked up again on
        // every resume, so the data is refreshed after returning from another screen.
        if (dat.getTipoOs().equals("TO154") || dat.getTipoOs().equals("TO806")) {
            // The type 1 record is the one checked in procesamiento, and the meter photo writes
            // type 2. When found, its CT, MT and address fill both the hidden VS fields and the
            // card.
            PrincipalGpsTrafo principalGpsTrafo = db.principalGpsTrafo().getByOrden(orden, numLote, 1);
            if (principalGpsTrafo != null) {
                textViewTransfoOk.setVisibility(View.VISIBLE);
                textViewTransfoFail.setVisibility(View.GONE);
                edtCtVs.setText(principalGpsTrafo.getCt());
                edtMtVs.setText(principalGpsTrafo.getMt());
                textViewDireccion.setText(principalGpsTrafo.getDireccion());
                textViewCt.setText(principalGpsTrafo.getCt());
                textViewMt.setText(principalGpsTrafo.getMt());
            } else {
                textViewTransfoOk.setVisibility(View.GONE);
                textViewTransfoFail.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Solo se guarda si la vista de pruebas está visible
        if (linearPasoPruebas.getVisibility() == View.VISIBLE && guardarEnOnResumenLasPruebas) {
            // Saves test images, tests (except for revision types 2 and 4), meter, seals and
            // census. The checks used by the buttons are not run here, so incomplete data is
            // stored as it is.
            guardarImagenesDePruebas();
            // En los tipos de revisión 2 y 4 no se guardan las pruebas
            if (spnTiposRevision.getSelectedItemPosition() != 2 && spnTiposRevision.getSelectedItemPosition() != 4) {
                guardarPruebas();
            }
            guardarMedidor();
            guardarSellosEncontrados();
            guardarCenso();
        }
    }

    @Override
    protected void onDestroy() {
        // Location updates are removed only if they were started; both objects stay null when the
        // GPS was off or the step was not VS.
        if (posicionCliente != null && miPosicionCallback != null) {
            posicionCliente.removeLocationUpdates(miPosicionCallback);
        }
        super.onDestroy();
    }

}
