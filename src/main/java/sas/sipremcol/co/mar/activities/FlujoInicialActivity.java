package sas.sipremcol.co.mar.activities;

import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.kosalgeek.android.photoutil.GalleryPhoto;
import java.util.ArrayList;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.adapters.AdapterAparatos;
import sas.sipremcol.co.mar.adapters.AlarmasAdapter;
import sas.sipremcol.co.mar.adapters.ImagenesAdapter;
import sas.sipremcol.co.mar.adapters.OtherSupplyAdapter;
import sas.sipremcol.co.mar.adapters.PruebaRSTAdapter;
import sas.sipremcol.co.mar.adapters.TipoIrregularidadesAdapter;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.dialogs.OtherSuplyDialog;
import sas.sipremcol.co.mar.modelsOLD.data.Sello;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.ItemAparato;
import sas.sipremcol.co.mar.modelsOLD.forms.FormVerOrdenMovil;
import sas.sipremcol.co.mar.modelsOLD.open.OpenOsaccion;
import sas.sipremcol.co.mar.modelsOLD.openr.OpenRPasos;
import sas.sipremcol.co.mar.modelsOLD.principales.OtherSupply;
import sas.sipremcol.co.mar.modelsOLD.principales.Principal;
import sas.sipremcol.co.mar.modelsOLD.principales.Principal2;
import sas.sipremcol.co.mar.utils.FotoDeCamara;

/**
 * Screen for one order's initial field flow. The activity is the click listener for its buttons
 * and the callback target for the alarm and image adapters and the other-supply dialog, so those
 * events arrive here and not in separate listener classes.
 */
public class FlujoInicialActivity extends AppCompatActivity implements View.OnClickListener, AlarmasAdapter.Listener,
        ImagenesAdapter.ImagenesListener, ImagenesAdapter.ImagenesLongClickListener, OtherSuplyDialog.DialogListener {

    /**
     * Request codes let the activity tell apart which launched screen is returning a result. They
     * must stay distinct from each other and from COD_PERMISOS, or results would be routed to the
     * wrong handler.
     */
    private static final int INTENT_CAMARA = 7865;
    private static final int INTENT_GALERIA = 3415;
    private static final int COD_SELECCIONAR_IRREGULARIDAD = 365;
    private static final int COD_DILIGENCIAR_SELLO = 624;

    /**
     * Image type tags for the five found seals, numbered 1 to 5. They run parallel to the five
     * entries of campos and to selloDiligenciado1 to selloDiligenciado5, so adding a seal means
     * extending all three together.
     */
    public static final String IMG_SELLO_ENC_1 = "VM_SE1";
    public static final String IMG_SELLO_ENC_2 = "VM_SE2";
    public static final String IMG_SELLO_ENC_3 = "VM_SE3";
    public static final String IMG_SELLO_ENC_4 = "VM_SE4";
    public static final String IMG_SELLO_ENC_5 = "VM_SE5";

    /**
     * Image type tags are public so other classes can refer to the same values. Changing one
     * changes the tag under which a photo type is identified.
     */
    public static final String IMG_SOPORTE = "RI_S";
    public static final String IMG_PRUEBAS_ALTAS = "VM_PA";
    public static final String IMG_PRUEBAS_BAJA = "VM_PB";
    public static final String IMG_PRUEBAS_FUNCIONAMIENTO = "VM_F";
    public static final String IMG_CARGA = "VM_C";
    public static final String IMG_DOSIFICACION = "VM_D";
    public static final String IMG_VUELTA_MEDIDOR = "VM_VM";

    private final String TAG = "flujoInicialActivity";
    private final int COD_PERMISOS = 444;

    private FormVerOrdenMovil dat;
    private Principal dat2;
    private Principal2 dat3;

    /**
     * Key names for an image's type and its step.
     */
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

    private String orden, cliente, acta, nic, nisRad, tipo, tecnico, hoy, cc_tecnico, numLote, censo, hoy2, codEmp;

    private String[] eserv;

    private int estado;

    private GalleryPhoto galleryPhoto;
    private FotoDeCamara cameraPhoto;
    private String rutaImg, rutaImgVueltaMedidor;
    private int lectura, codTecnico, npaso, numpasos, rangoDeCorrienteMedidor,
        numart, tipoSelloDiligenciar;

    private OpenRPasos paso;
    private String txtNFasesPp, txtTipoMedidorPp;
    private Cursor precin;

    private Sello selloDiligenciado1, selloDiligenciado2, selloDiligenciado3, selloDiligenciado4, selloDiligenciado5;

    /*Campos con el id de cada uno de los cuadro de texto siguientes al 5 de los sellos*/
    private String[] campos = {"sello_tapa", "sello_bornera", "sello_caja", "sello_4", "sello_5"};

    /**
     * Irregularity values start at 0 and an empty string, so they are never null before a value is
     * chosen.
     */
    private int codirreg = 0;
    private String observa_irreg = "";
    private int irregmed = 0;
    private int napaconen = 0;

    private ArrayList<String> sellos;

    private String fecAlarma;

    private Location posicion;

    /**
     * Starts as true, so test data is saved on resume until something sets this flag to false.
     */
    private boolean guardarEnOnResumenLasPruebas = true;

    private ArrayList<String> permisosFaltantes;
    private ArrayList<OtherSupply> otherSupplies;

    /**
     * -1 means no image is being edited, so a photo that comes back is added as a new image. Any
     * value 0 or above is used as the position of an existing image to replace.
     */
    private int posImgEditar = -1;
    /**
     * An empty string means no photo type is pending.
     */
    private String tipoImgTomada = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flujo_inicial);

        // Photo helpers and the database manager are built before procesamiento() runs, since that
        // step may use them.
        galleryPhoto = new GalleryPhoto(this);
        cameraPhoto = new FotoDeCamara(this);
        db = new AppDatabaseManager(this);

        // Views must be bound first. Setting a listener on a button that has not been bound yet
        // would throw a NullPointerException.
        referenciarVistas();

        permisosFaltantes = new ArrayList<>();
        // Null marks that no photo has been taken yet for this screen.
        rutaImg = null;

        //Listener de botones
        btnContinuarFlujo.setOnClickListener(this);
        // Only these buttons are wired here. Any other button in the layout does nothing when
        // clicked unless procesamiento() wires it.
        btnOrdenAnomala.setOnClickListener(this);
        btnTomarFoto.setOnClickListener(this);
        btnGuardar.setOnClickListener(this);
        btnGuardarMedidor.setOnClickListener(this);
        btnGuardarPruebas.setOnClickListener(this);
        btnGuardarCenso.setOnClickListener(this);
        btnAddImgCargas.setOnClickListener(this);
        btnAddImgDosificacion.setOnClickListener(this);

        // Runs last, after the views are bound and the listeners are set, so everything it touches
        // is already in place.
        procesamiento();
    }

}
