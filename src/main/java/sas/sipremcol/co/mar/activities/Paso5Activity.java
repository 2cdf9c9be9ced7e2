/*
 * Drives step 5 of an order's workflow, which records the new meter and its seals. On start it
 * loads the order from the local database. If a new-meter row with a non-empty NIC exists, it
 * fills the text fields and nine dropdowns with the stored values. If not, it jumps straight to
 * step 6. The seal buttons open DiligenciarSelloActivity, and the returned Sello objects are kept
 * in fields until save. Saving turns the spinner positions back into codes through the fila arrays
 * built at load time, rewrites several tables and then opens step 6. Any exception is logged to
 * Crashlytics and to an exception table, and the tutorial screen is opened.
 */
package sas.sipremcol.co.mar.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.modelsOLD.data.Sello;
import sas.sipremcol.co.mar.modelsOLD.forms.FormVerOrdenMovil;
import sas.sipremcol.co.mar.modelsOLD.images.Imagen;
import sas.sipremcol.co.mar.modelsOLD.open.OpenCodigos;
import sas.sipremcol.co.mar.modelsOLD.open.OpenTipos;
import sas.sipremcol.co.mar.modelsOLD.principales.Principal;
import sas.sipremcol.co.mar.utils.FechaUtils;
import sas.sipremcol.co.mar.utils.ManagerLogin;
import sas.sipremcol.co.mar.utils.ManagerOrden;

/**
 * The save button and both seal buttons all report to the single onClick below, which dispatches
 * on the view id.
 */
public class Paso5Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code passed to startActivityForResult for the seal screen and matched again in
     * onActivityResult.
     */
    private static final int COD_DILIGENCIAR_SELLO = 534;
    private Button btnGuardar5;
    private TextView txtvActa5, txtvOrden5, txtvNic5;

    /**
     * Replaced in procesamiento by the record returned from getVerOrdenMovil for the current order
     * and logged-in user.
     */
    private FormVerOrdenMovil dat;
    /**
     * Replaced in procesamiento by the record returned from verActaOrden for the current order,
     * with an empty second argument.
     */
    private Principal dat2;

    private String orden;
    private String hoy2;
    private int codtecnico;
    private String cod_emp;
    private String nisrad;
    private String nic;
    private String num_apa;
    private String marca;
    private String tipo;
    private String acta;
    private String tecnico;
    private String censo;
    private String hoy;
    /**
     * Set first from dat2, overwritten by the LECTURA column of openr_conapanu when that row
     * exists, and finally parsed from the reading field on save.
     */
    private int lectura;

    private EditText edtNumMedidor5, edtAOL5, edtConstante5, edtLongitud5, edtDiametro5, edtLectura5, edtNumRuedas5,
            edtCoeficiente5, edtProtocolo, edtLaboratorio;

    private EditText edtSello15, edtSello25;

    private Spinner spnMarca5, spnTipoMedidor5, spnPropiedadMed5, spnTipoCSMO5,
            spnTipoFase5, spnTipoTension5, spnTipoIntensidad5, spnTipoRegulador5,
            spnTipoMaterial5, spnTipoNaturaleza5;

//arrays para los spinners
    String[][] filasTipoFase;
    /**
     * Each lookup array holds one row per dropdown entry: column 0 is the code and column 1 the
     * description. Rows are filled in the same loop as the adapter's display array, so a spinner
     * position is also the row index that metodosGuardar reads column 0 from.
     */
    String[][] filasPropMedidor;
    String[][] filasTiposCSMO;
    String[][] filasTipoTension;
    String[][] filasTipoRegula;
    String[][] filasTipoMate;
    String[][] filasTipoNatura;
    String[][] filasTipMedidor;
    String[][] filasTipoIntensidad;
    /**
     * Rows come from the "MC" code list and are used for the brand spinner.
     */
    String[][] fila;//marcas de medidor


     /**
      * Read from dat in procesamiento and compared with 2 there.
      */
     private int estado;
    private String f_est;

    //variables de apertura nuevo medidor (apa)
    String tip_fase, tip_tension, tip_apa, prop_apa, tip_inten, tip_regula, tipo_mate,
    tipo_nat, tip_csmo, co_marca, num_ruedas, aol_apa, longitud, diametro,
    coeficiente, constante, sello1, sello2;

//CODIGOS SELLOS
    private ImageView imgSello1, imgSello2;
    private Button btnDiligenciarSello1,btnDiligenciarSello2;
    private TextView txtDiligenciaSello1, txtDiligenciaSello2;

    /**
     * Log tag for the Log.v calls in this screen.
     */
    private String TAG="Paso5Activity";

    /**
     * Lot number from dat. It is written into every openr_precirel row and into the details of any
     * stored exception.
     */
    private String numlote;

    /**
     * Created first in onCreate, because every later step reads or writes through it.
     */
    private AppDatabaseManager db;

    /**
     * Objeto donde se guarda el sello 1 luego de haber sido diligenciado
     */
    private Sello selloDiligenciado1;
    /**
     * Objeto donde se guarda el sello 2 luego de haber sido diligenciado
     */
    private Sello selloDiligenciado2;

    /**
     * Esta variable nos indicara cual es el sello que se va a diligenciar
     */
    private int tipoSelloDiligenciar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paso5);
        db = new AppDatabaseManager(this);

        // Views must be looked up before the save listener is attached and before procesamiento
        // writes into them.
        referenciarVistas();
        btnGuardar5.setOnClickListener(this);
        procesamiento();

    }

    /**
     * Esta metodo inicializa y referencia las vistas
     */
    private void referenciarVistas()
    {

        txtvActa5 =  findViewById(R.id.txtvActa5);
        txtvOrden5 = findViewById(R.id.txtvOrden5);
        txtvNic5 = findViewById(R.id.txtvNic5);
        edtSello25 = findViewById(R.id.edtSello25);
        edtSello15 = findViewById(R.id.edtSello15);
        edtDiametro5 = findViewById(R.id.edtDiametro5);
        edtLongitud5 = findViewById(R.id.edtLongitud5);
        edtConstante5 = findViewById(R.id.edtConstante5);
        edtAOL5 = findViewById(R.id.edtAOL5);
        edtLectura5 = findViewById(R.id.edt_Lectura5);
        edtCoeficiente5 = findViewById(R.id.edtCoeficiente5);
        edtNumRuedas5 = findViewById(R.id.edtNumRuedas5);
        edtNumMedidor5 = findViewById(R.id.edtNumMedidor5);
        edtProtocolo = findViewById(R.id.edtProtocolo5);
        edtLaboratorio = findViewById(R.id.edtLaboratorio5);
        spnMarca5 = findViewById(R.id.spnMarca5);
        spnTipoMedidor5 = findViewById(R.id.spnTipoMedidor5);
        spnPropiedadMed5 = findViewById(R.id.spnPropiedadMed5);
        spnTipoCSMO5 = findViewById(R.id.spnTipoCSMO5);
        spnTipoFase5 = findViewById(R.id.spnTipoFase5);
        spnTipoTension5 = findViewById(R.id.spnTipoTension5);
        spnTipoIntensidad5 = findViewById(R.id.spnTipoIntensidad5);
        spnTipoRegulador5 = findViewById(R.id.spnTipoRegulador5);
        spnTipoMaterial5 = findViewById(R.id.spnTipoMaterial5);
        spnTipoNaturaleza5 = findViewById(R.id.spnTipoNaturaleza5);

        imgSello1 = findViewById(R.id.img_sello_1);
        txtDiligenciaSello1 = findViewById(R.id.txt_diligencia_sello1);
        btnDiligenciarSello1 = findViewById(R.id.btn_diligenciar_sello1);

        imgSello2 = findViewById(R.id.img_sello_2);
        txtDiligenciaSello2 = findViewById(R.id.txt_diligencia_sello2);
        btnDiligenciarSello2 = findViewById(R.id.btn_diligenciar_sello2);

        btnGuardar5 = findViewById(R.id.btnGuardar5);


        // Both seal buttons share this activity's onClick with the save button.
        btnDiligenciarSello1.setOnClickListener(this);
        btnDiligenciarSello2.setOnClickListener(this);
    }


    private void procesamiento() {
       
        // Passes step number 5 to ManagerOrden.setPagina for this order.
        ManagerOrden.setPagina(this,5);


        dat = new FormVerOrdenMovil();
        dat2 = new Principal();
        // The order number is the key used in every query, update and seal record on this screen.
        orden = ManagerOrden.getOrden(this);
        String usuario_login = ManagerLogin.getUsuarioLogueado(this);
        dat = db.getVerOrdenMovil(orden, usuario_login);
        dat2 = db.verActaOrden(orden, "");
        estado = dat.getEstado();
        tecnico = usuario_login;
        // The order header supplies lot, company, NIC, NIS, meter number, brand, acta, type and a
        // date field.
        numlote = dat.getNumLote();
        cod_emp = dat.getCOD_EMP_ASIG();
        nic = dat.getNic();
        nisrad = dat.getNIS_RAD();
        num_apa = dat.getNUM_APA();
        marca = dat.getMarca();
        acta = dat.getActa();
        tipo = dat.getTipoOs();
        f_est = dat.getF_ESTM_REST();
        // Today's date as zero-padded day/month/four-digit-year with slashes, in the device
        // locale. metodosGuardar formats it again at save time.
        hoy = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());

        codtecnico = dat2.getCa_cod_tec();
        hoy2=dat2.getCa_f_ejecucion();
        // This replaces the type taken from dat above, so the field ends up holding ca_tipoacc
        // from the acta record.
        tipo=dat2.getCa_tipoacc();
        lectura=dat2.getLectura();
        censo=dat2.getCenso();

        // Header texts show the acta, order and NIC so the user can confirm which order is open.
        txtvActa5.setText(acta);
        txtvOrden5.setText(orden);
        txtvNic5.setText(nic);

        if(estado == 2)
        {

        }else {
            Log.v(TAG, "procesamiento: estado != 2, mandar a activityMain");

        }

        // Runs last because it needs orden, and its error path reports acta and numlote, all set
        // above.
        validarPaso();

    }

    /**
     * Loads the stored new-meter data for the order and fills the form. It reads the first
     * openr_nuevoapa row for the order and, if one exists with a non-empty NIC, fills the text
     * fields. It then reads openr_conapanu and builds the nine dropdowns with their stored codes
     * preselected. If there is no such row, it sends the user to step 6 and closes this screen.
     * Any exception is logged and the tutorial screen is opened.
     */
    private void validarPaso() {


        try {

            // Parameterised query on NUM_OS. Only the first row of the cursor is ever read.
            Cursor res = db.realizarQuery("SELECT * FROM openr_nuevoapa WHERE NUM_OS=?", new String[]{orden});
            // Both conditions must hold: a row must exist and its NIC must not be an empty string.
            // Otherwise the else branch skips to step 6.
            if (res.moveToFirst() && !res.getString(res.getColumnIndex("NIC")).equals(""))
            {

                    // These codes are kept in fields so each dropdown loop below can find and
                    // preselect the matching entry.
                    num_apa= res.getString(res.getColumnIndex("NUM_APA"));
                    co_marca= res.getString(res.getColumnIndex("CO_MARCA"));
                    tip_apa= res.getString(res.getColumnIndex("TIP_APA"));
                    prop_apa= res.getString(res.getColumnIndex("PROP_APA"));
                    aol_apa= res.getString(res.getColumnIndex("AOL_APA"));
                    tip_fase= res.getString(res.getColumnIndex("TIP_FASE"));
                    tip_tension= res.getString(res.getColumnIndex("TIP_TENSION"));
                    tip_inten= res.getString(res.getColumnIndex("TIP_INTENSIDAD"));
                    constante= res.getString(res.getColumnIndex("CONS_APARAT"));
                    tip_regula= res.getString(res.getColumnIndex("TIPO_REGULADOR"));
                    longitud= res.getString(res.getColumnIndex("LONGITUD_CONEXION"));
                    tipo_mate= res.getString(res.getColumnIndex("TIPO_MATERIAL"));
                    tipo_nat= res.getString(res.getColumnIndex("TIPO_NATURALEZA"));
                    diametro= res.getString(res.getColumnIndex("DIAMETRO"));

                    edtNumMedidor5.setText(num_apa);

                    // Consumption data lives in a separate table keyed by the same order. With no
                    // row, the wheels, coefficient and reading fields stay empty and tip_csmo
                    // stays null, so the CSMO dropdown falls back to its first entry.
                    Cursor resConcentracion = db.realizarQuery("SELECT * FROM openr_conapanu WHERE NUM_OS=?", new String[]{orden});
                    if (resConcentracion.moveToFirst()) {

                        tip_csmo = resConcentracion.getString(resConcentracion.getColumnIndex("TIP_CSMO"));
                        num_ruedas = resConcentracion.getString(resConcentracion.getColumnIndex("NUM_RUEDAS"));
                        coeficiente = resConcentracion.getString(resConcentracion.getColumnIndex("COEF_PERDIDAS"));
                        // Read as an int, then shown through string concatenation, so a stored
                        // 1520 appears as "1520".
                        lectura = resConcentracion.getInt(resConcentracion.getColumnIndex("LECTURA"));

                        edtNumRuedas5.setText(num_ruedas);
                        edtCoeficiente5.setText(coeficiente);
                        edtLectura5.setText(lectura + "");

                    }
                    // Closed whether or not the row was found.
                    resConcentracion.close();


                    // These text fields come from the openr_nuevoapa row read above.
                    edtAOL5.setText(aol_apa);
                    edtConstante5.setText(constante);
                    edtLongitud5.setText(longitud);
                    edtDiametro5.setText(diametro);


                    //llenar las listas desplegables
                    ArrayList<OpenCodigos> aOpenCodigos = new ArrayList<>();
                    // The nine dropdowns all follow this pattern. Fetch a list by its two-letter
                    // key, fill the lookup array and the display array in one loop, and remember
                    // the index of the entry whose code equals the stored value. Example: with
                    // codes A, B, C and a stored code B, the selection is 1. With no match, or a
                    // null stored value, the selection stays 0.
                    aOpenCodigos = db.listarOpenCodigos("MC");
                    fila = new String[aOpenCodigos.size()][2];
                    String[] datos = new String[aOpenCodigos.size()];
                    int itemSeleccionar = 0;
                    for (int i = 0; i < aOpenCodigos.size(); i++) {
                        fila[i][0] = aOpenCodigos.get(i).getCOD();
                        fila[i][1] = aOpenCodigos.get(i).getDESC_COD();
                        datos[i] = aOpenCodigos.get(i).getDESC_COD();
                        // A stored code may be null, so it is checked before equals is called on
                        // it.
                        if (co_marca != null) {
                            if (co_marca.equals(aOpenCodigos.get(i).getCOD())) {
                                itemSeleccionar = i;
                            }
                        }
                    }
                    // The adapter shows only the descriptions. The codes stay in the lookup array
                    // at the same index.
                    ArrayAdapter<String> adaptadorMc = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, datos);
                    adaptadorMc.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnMarca5.setAdapter(adaptadorMc);
                    // Preselects the stored brand, or the first entry when none matched.
                    spnMarca5.setSelection(itemSeleccionar);

                    ArrayList<OpenTipos> aOpenTipos = new ArrayList<>();
                    // The type lists come from listarOpenTipos and use TIPO and DESC_TIPO instead
                    // of COD and DESC_COD.
                    aOpenTipos = db.listarOpenTipos("TA");
                    filasTipMedidor = new String[aOpenTipos.size()][2];
                    String[] datosTipoApa = new String[aOpenTipos.size()];
                    itemSeleccionar = 0;
                    for (int i = 0; i < aOpenTipos.size(); i++) {
                        filasTipMedidor[i][0] = aOpenTipos.get(i).getTIPO();
                        filasTipMedidor[i][1] = aOpenTipos.get(i).getDESC_TIPO();
                        datosTipoApa[i] = aOpenTipos.get(i).getDESC_TIPO();
                        if (tip_apa != null) {
                            if (tip_apa.equals(aOpenTipos.get(i).getTIPO())) {
                                itemSeleccionar = i;
                            }
                        }
                    }
                    ArrayAdapter<String> adaptadorTA = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, datosTipoApa);
                    adaptadorTA.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnTipoMedidor5.setAdapter(adaptadorTA);
                    spnTipoMedidor5.setSelection(itemSeleccionar);

                    //LISTAR propiedades medidor
                    if (aOpenCodigos.size() > 0) {
                        aOpenCodigos.clear();
                    }

                    // Meter ownership entries come from the "PA" code list and are matched against
                    // PROP_APA.
                    aOpenCodigos = db.listarOpenCodigos("PA");
                    filasPropMedidor = new String[aOpenCodigos.size()][2];
                    String[] datosPropiedad = new String[aOpenCodigos.size()];
                    itemSeleccionar = 0;
                    for (int i = 0; i < aOpenCodigos.size(); i++) {
                        filasPropMedidor[i][0] = aOpenCodigos.get(i).getCOD();
                        filasPropMedidor[i][1] = aOpenCodigos.get(i).getDESC_COD();
                        datosPropiedad[i] = aOpenCodigos.get(i).getDESC_COD();
                        if (prop_apa != null) {
                            if (prop_apa.equals(aOpenCodigos.get(i).getCOD())) {
                                itemSeleccionar = i;
                            }
                        }
                    }
                    ArrayAdapter<String> adaptadorPM = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, datosPropiedad);
                    adaptadorPM.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnPropiedadMed5.setAdapter(adaptadorPM);
                    spnPropiedadMed5.setSelection(itemSeleccionar);

                    if (!aOpenTipos.isEmpty()) {
                        aOpenTipos.clear();
                    }

                    //LISTAR CSMO
                    aOpenTipos = db.listarOpenTipos("CO");
                    // CSMO type entries come from the "CO" type list and are matched against
                    // TIP_CSMO from openr_conapanu.
                    filasTiposCSMO = new String[aOpenTipos.size()][2];
                    String[] datosTipoCSMO = new String[aOpenTipos.size()];
                    itemSeleccionar = 0;
                    for (int i = 0; i < aOpenTipos.size(); i++) {
                        filasTiposCSMO[i][0] = aOpenTipos.get(i).getTIPO();
                        filasTiposCSMO[i][1] = aOpenTipos.get(i).getDESC_TIPO();
                        datosTipoCSMO[i] = aOpenTipos.get(i).getDESC_TIPO();
                        if (tip_csmo != null) {
                            if (tip_csmo.equals(aOpenTipos.get(i).getTIPO())) {
                                itemSeleccionar = i;
                            }
                        }
                    }
                    ArrayAdapter<String> adaptadorTCSMO = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, datosTipoCSMO);
                    adaptadorTCSMO.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnTipoCSMO5.setAdapter(adaptadorTCSMO);
                    spnTipoCSMO5.setSelection(itemSeleccionar);


                    if (!aOpenTipos.isEmpty()) {
                        aOpenTipos.clear();
                    }

                    // Phase type entries come from the "FA" type list and are matched against
                    // TIP_FASE.
                    aOpenTipos = db.listarOpenTipos("FA");
                    filasTipoFase = new String[aOpenTipos.size()][2];
                    String[] datosTipoFase = new String[aOpenTipos.size()];
                    itemSeleccionar = 0;
                    for (int i = 0; i < aOpenTipos.size(); i++) {
                        filasTipoFase[i][0] = aOpenTipos.get(i).getTIPO();
                        filasTipoFase[i][1] = aOpenTipos.get(i).getDESC_TIPO();
                        datosTipoFase[i] = aOpenTipos.get(i).getDESC_TIPO();
                        if (tip_fase != null) {
                            if (tip_fase.equals(aOpenTipos.get(i).getTIPO())) {
                                itemSeleccionar = i;
                            }
                        }
                    }
                    ArrayAdapter<String> adaptadorTF = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, datosTipoFase);
                    adaptadorTF.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnTipoFase5.setAdapter(adaptadorTF);
                    spnTipoFase5.setSelection(itemSeleccionar);

                    if (!aOpenTipos.isEmpty()) {
                        aOpenTipos.clear();
                    }

                    // Voltage type entries come from the "TT" type list. Only the code column of
                    // filasTipoTension is filled, and that is the only column metodosGuardar
                    // reads.
                    aOpenTipos = db.listarOpenTipos("TT");
                    filasTipoTension = new String[aOpenTipos.size()][2];
                    String[] datosTipoTension = new String[aOpenTipos.size()];
                    itemSeleccionar = 0;
                    for (int i = 0; i < aOpenTipos.size(); i++) {
                        filasTipoTension[i][0] = aOpenTipos.get(i).getTIPO();
                        datosTipoTension[i] = aOpenTipos.get(i).getDESC_TIPO();
                        if (tip_tension != null) {
                            if (tip_tension.equals(aOpenTipos.get(i).getTIPO())) {
                                itemSeleccionar = i;
                            }
                        }
                    }
                    ArrayAdapter<String> adaptadorTT = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, datosTipoTension);
                    adaptadorTT.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnTipoTension5.setAdapter(adaptadorTT);
                    spnTipoTension5.setSelection(itemSeleccionar);

                    if (!aOpenTipos.isEmpty()) {
                        aOpenTipos.clear();
                    }

                    // Current entries come from the "AP" type list and are matched against
                    // TIP_INTENSIDAD.
                    aOpenTipos = db.listarOpenTipos("AP");
                    filasTipoIntensidad = new String[aOpenTipos.size()][2];
                    String[] datosTipoIntensidad = new String[aOpenTipos.size()];
                    itemSeleccionar = 0;
                    for (int i = 0; i < aOpenTipos.size(); i++) {
                        filasTipoIntensidad[i][0] = aOpenTipos.get(i).getTIPO();
                        filasTipoIntensidad[i][1] = aOpenTipos.get(i).getDESC_TIPO();
                        datosTipoIntensidad[i] = aOpenTipos.get(i).getDESC_TIPO();
                        if (tip_inten != null) {
                            if (tip_inten.equals(aOpenTipos.get(i).getTIPO())) {
                                itemSeleccionar = i;
                            }
                        }
                    }
                    ArrayAdapter<String> adaptadorTI = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, datosTipoIntensidad);
                    adaptadorTI.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnTipoIntensidad5.setAdapter(adaptadorTI);
                    spnTipoIntensidad5.setSelection(itemSeleccionar);

                    if (!aOpenTipos.isEmpty()) {
                        aOpenTipos.clear();
                    }

                    // Regulator entries come from the "RE" type list. As with voltage, only column
                    // 0 is filled.
                    aOpenTipos = db.listarOpenTipos("RE");
                    filasTipoRegula = new String[aOpenTipos.size()][2];
                    String[] datosTipoRegula = new String[aOpenTipos.size()];
                    itemSeleccionar = 0;
                    for (int i = 0; i < aOpenTipos.size(); i++) {
                        filasTipoRegula[i][0] = aOpenTipos.get(i).getTIPO();
                        datosTipoRegula[i] = aOpenTipos.get(i).getDESC_TIPO();
                        if (tip_regula != null) {
                            if (tip_regula.equals(aOpenTipos.get(i).getTIPO())) {
                                itemSeleccionar = i;
                            }
                        }
                    }
                    ArrayAdapter<String> adaptadorTR = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, datosTipoRegula);
                    adaptadorTR.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnTipoRegulador5.setAdapter(adaptadorTR);
                    spnTipoRegulador5.setSelection(itemSeleccionar);

                    if (!aOpenTipos.isEmpty()) {
                        aOpenTipos.clear();
                    }

                    // Material entries come from the "MA" type list. Only column 0 is filled.
                    aOpenTipos = db.listarOpenTipos("MA");
                    filasTipoMate = new String[aOpenTipos.size()][2];
                    String[] datosTipoMate = new String[aOpenTipos.size()];
                    itemSeleccionar = 0;
                    for (int i = 0; i < aOpenTipos.size(); i++) {
                        filasTipoMate[i][0] = aOpenTipos.get(i).getTIPO();
                        datosTipoMate[i] = aOpenTipos.get(i).getDESC_TIPO();
                        if (tipo_mate != null) {
                            if (tipo_mate.equals(aOpenTipos.get(i).getTIPO())) {
                                itemSeleccionar = i;
                            }
                        }
                    }
                    ArrayAdapter<String> adaptadorTMate = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, datosTipoMate);
                    adaptadorTMate.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnTipoMaterial5.setAdapter(adaptadorTMate);
                    spnTipoMaterial5.setSelection(itemSeleccionar);

                    if (!aOpenTipos.isEmpty()) {
                        aOpenTipos.clear();
                    }

                    // Nature entries come from the "RF" type list and are matched against
                    // TIPO_NATURALEZA.
                    aOpenTipos = db.listarOpenTipos("RF");
                    filasTipoNatura = new String[aOpenTipos.size()][2];
                    String[] datosTipoNatura = new String[aOpenTipos.size()];
                    itemSeleccionar = 0;
                    for (int i = 0; i < aOpenTipos.size(); i++) {
                        filasTipoNatura[i][0] = aOpenTipos.get(i).getTIPO();
                        filasTipoNatura[i][1] = aOpenTipos.get(i).getDESC_TIPO();
                        datosTipoNatura[i] = aOpenTipos.get(i).getDESC_TIPO();
                        if (tipo_nat != null) {
                            if (tipo_nat.equals(aOpenTipos.get(i).getTIPO())) {
                                itemSeleccionar = i;
                            }
                        }
                    }
                    ArrayAdapter<String> adaptadorTN = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, datosTipoNatura);
                    adaptadorTN.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnTipoNaturaleza5.setAdapter(adaptadorTN);
                    spnTipoNaturaleza5.setSelection(itemSeleccionar);

            }else {
                // Reached when the order has no new-meter row, or its NIC is empty. Step 5 is
                // skipped, and finish removes this screen so Back does not return to it.
                Log.v(TAG, "procesamiento: no entró al if NIC distinto de vacio, ir a Paso 6");
                Intent irGuardar = new Intent(Paso5Activity.this, Paso6Activity.class);
                startActivity(irGuardar);
                finish();
            }
            // Closes the main cursor on both branches of the check.
            res.close();

        }catch (Exception e) {
            // Exception path: the error goes to Crashlytics and also to the local exception table.
            // That row holds the user, the company, date and HH:mm time, the exception class and
            // message, and the order, step, acta and lot, and then the tutorial screen is opened.
            FirebaseCrashlytics.getInstance().log(e.toString());

            // This local hoy hides the field of the same name, so the field is left unchanged.
            String hoy = new SimpleDateFormat("dd/MM/yyyy",Locale.getDefault()).format(new Date());
            String hora = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
            String observacionException = "Error en validarPaso() en el paso 5";
            String datosAdicionales= "Orden: "+orden+", paso: 5, acta: "+acta+", lote: "+numlote;

            db.insertarExcepcion(ManagerLogin.getUsuarioLogueado(this),
                    ManagerLogin.getEmpresa(this),
                    hoy,hora,""+e.getClass(),e.getMessage(),observacionException,datosAdicionales);

            mostrarTutorialEnviarBD();
        }

    }


    /**
     * Gate run before saving. A seal number that has been typed must also have been registered
     * through the seal screen. Example: typing a number in seal 1 without opening its screen shows
     * a toast and returns false. Empty seal fields always pass.
     */
    private boolean validarCampos()
    {

        if (!edtSello15.getText().toString().trim().isEmpty())
        {
            if (selloDiligenciado1 == null)
            {

                Toast.makeText(this, "Debe diligenciar el sello 1", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        if (!edtSello25.getText().toString().trim().isEmpty())
        {
            if (selloDiligenciado2 == null)
            {
                Toast.makeText(this, "Debe diligenciar el sello 2", Toast.LENGTH_SHORT).show();
                return false;
            }
        }


        return true;
    }

    /**
     * Saves the form. It copies text fields into the fields and turns each spinner position into a
     * code through its lookup array. After checking that the reading is a whole number, it
     * replaces the order's openr_precirel seals and adds principal_sellos rows. It then updates
     * openr_conapanu, openr_nuevoapa and principal_nuevo_medidor, stores registered seals and
     * opens step 6.
     */
    private void metodosGuardar(){


        try {
            num_apa = edtNumMedidor5.getText().toString();


            // A position indexes the lookup array built in validarPaso. Example: position 2 gives
            // fila[2][0], the third brand code. An empty list leaves the spinner with no selection
            // (-1), so this read throws and the catch below runs.
            co_marca = fila[spnMarca5.getSelectedItemPosition()][0];

            tip_apa = filasTipMedidor[spnTipoMedidor5.getSelectedItemPosition()][0];

            prop_apa = filasPropMedidor[spnPropiedadMed5.getSelectedItemPosition()][0];

            aol_apa = edtAOL5.getText().toString();
            tip_fase = filasTipoFase[spnTipoFase5.getSelectedItemPosition()][0];

            tip_tension = filasTipoTension[spnTipoTension5.getSelectedItemPosition()][0];

            tip_inten = filasTipoIntensidad[spnTipoIntensidad5.getSelectedItemPosition()][0];

            constante = edtConstante5.getText().toString();
            tip_regula = filasTipoRegula[spnTipoRegulador5.getSelectedItemPosition()][0];

            longitud = edtLongitud5.getText().toString();
            tipo_mate = filasTipoMate[spnTipoMaterial5.getSelectedItemPosition()][0];

            tipo_nat = filasTipoNatura[spnTipoNaturaleza5.getSelectedItemPosition()][0];

            diametro = edtDiametro5.getText().toString();
            tip_csmo = filasTiposCSMO[spnTipoCSMO5.getSelectedItemPosition()][0];


            num_ruedas = edtNumRuedas5.getText().toString();
            coeficiente = edtCoeficiente5.getText().toString();
            try {

                // The reading must be a whole number. On a parse error the field is flagged and
                // the method returns before any delete, insert or update, so the user can correct
                // it and save again.
                lectura = Integer.parseInt(edtLectura5.getText().toString());
            } catch (NumberFormatException ex) {
                edtLectura5.setError("La lectura debe ser un numero entero.");
                edtLectura5.requestFocus();
                return;
            }

            //se debe actualizar la información de las tablas openr_nuevoapa,openr_conapanu, openr_precirel
            //principal_sellos y principal_nuevo_medidor, la tabla de openr_precirel se actualiza reemplazando
            //los números de sellos anteriores por los digitados aqui
            db.realizarDelete("openr_precirel", "NUM_OS=?", orden);

            // The delete above clears this order's openr_precirel rows first, so the inserts below
            // replace the seal list rather than add to it.
            sello1 = edtSello15.getText().toString();
            sello2 = edtSello25.getText().toString();
            // Formatted again at save time. It is used for the seal date and for the date columns
            // of openr_nuevoapa.
            hoy = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());

            // A blank seal field writes nothing. A non-blank one writes an openr_precirel row with
            // lot, order, meter, brand, seal and date, and a principal_sellos row with an empty
            // type and a fixed observation.
            if (!sello1.trim().equals(""))
            {
                String[] v = {numlote, orden, num_apa, co_marca, sello1, hoy};
                db.ejecutarSQL("INSERT INTO  openr_precirel (NUM_LOTE,NUM_OS,NUMAPA,MARCA,SELLO,FECHA) VALUES (?,?,?,?,?,?)", v);



                //Agregar sello en la tabla sellos
                String[] valueso= {orden,sello1,"","En Nuevo Medidor"};
                db.ejecutarSQL("INSERT INTO principal_sellos (ca_orden,sello,tipo,observacion) VALUES (?,?,?,?)",valueso);

            }

            // The second seal is handled exactly like the first.
            if (!sello2.trim().equals("")) {
                String[] v = {numlote, orden, num_apa, co_marca, sello2, hoy};
                db.ejecutarSQL("INSERT INTO  openr_precirel (NUM_LOTE,NUM_OS,NUMAPA,MARCA,SELLO,FECHA) VALUES (?,?,?,?,?,?)", v);

                //Agregar sello en la tabla sellos
                String[] valueso= {orden,sello2,"","En Nuevo Medidor"};
                db.ejecutarSQL("INSERT INTO principal_sellos (ca_orden,sello,tipo,observacion) VALUES (?,?,?,?)",valueso);

            }
            //editar openr_conapanu
            String[] conapanu = {num_apa, co_marca, tip_csmo, num_ruedas, coeficiente, constante, String.valueOf(lectura), orden};
            // Values follow the placeholders in order, with orden last for the WHERE. If the order
            // has no openr_conapanu row, the update changes nothing.
            db.ejecutarSQL("UPDATE openr_conapanu SET NUM_APA=?,CO_MARCA=?,TIP_CSMO=?,NUM_RUEDAS=?,COEF_PERDIDAS=?," +
                    "CONSTANTE=?,LECTURA=? WHERE NUM_OS=?", conapanu);

            //editar openr_nuevoapa
            String[] nuevoapa = {num_apa, co_marca, tip_apa, prop_apa, aol_apa, tip_fase, tip_tension, hoy, tip_inten, constante, hoy, hoy, tip_regula, longitud, hoy, hoy, tipo_mate, tipo_nat, diametro, orden};
            // Twenty values for nineteen SET columns plus the order. Today's date fills all five
            // date columns: installation, manufacture, last review, next calibration and next
            // verification.
            db.ejecutarSQL("UPDATE openr_nuevoapa SET NUM_APA=?,CO_MARCA=?,TIP_APA=?,PROP_APA=?,AOL_APA=?,TIP_FASE=?,TIP_TENSION=?,FECHA_INSTA=?," +
                    "TIP_INTENSIDAD=?,CONS_APARAT=?,FECHA_FABR=?,FECHA_ULT_REVISI=?,TIPO_REGULADOR=?,LONGITUD_CONEXION=?,FECHA_PROXIMA_CALIBRAC=?,FECHA_PROX_VERIFICAC=?," +
                    "TIPO_MATERIAL=?,TIPO_NATURALEZA=?,DIAMETRO=? WHERE NUM_OS=?", nuevoapa);

            //editar principal nuevo medidor
            //verificar el open para colocar el respectivo codigo marca
            String marca = db.buscarCodigoOpen(co_marca);
            // These locals hide the fields of the same names. They hold what the lookup calls
            // return for the selected codes, and those values are what principal_nuevo_medidor
            // receives.
            String tipo = db.buscarTipoOpen(tip_apa);
            String fase = db.buscarTipoOpen(tip_fase);
            String rango = db.buscarTipoOpen(tip_inten);

            // The wheel count goes to the digitos column. Laboratory and protocol are read only
            // here and are trimmed first.
            String[] nuevoMedidor = {marca, tipo, String.valueOf(lectura), num_ruedas, fase, rango, edtLaboratorio.getText().toString().trim(), edtProtocolo.getText().toString().trim(), orden};
            db.ejecutarSQL("UPDATE principal_nuevo_medidor SET marca=?,tipo=?,lectura=?,digitos=?,fases=?,rango=?,laboratorio=?,protocolo=?" +
                    "  WHERE ca_orden=?", nuevoMedidor);


            Log.v(TAG, "procesamiento: mandamos al paso 6");

            //guardar los sellos diligenciados
            if (selloDiligenciado1 != null)
            {

                // Registered seals are stored only after every table update above has succeeded.
                // Both calls pass 1 as the second argument.
                db.insertarSelloDiligenciado(selloDiligenciado1, 1);
            }

            if (selloDiligenciado2 != null)
            {
                db.insertarSelloDiligenciado(selloDiligenciado2, 1);
            }


            // Step 6 is opened only when all writes succeeded. Any exception jumps to the catch
            // and opens the tutorial instead.
            Intent irGuardar = new Intent(Paso5Activity.this, Paso6Activity.class);
            startActivity(irGuardar);
            finish();
        }catch (Exception e) {
            // Same error recording as in validarPaso, with this method's order, acta and lot.
            FirebaseCrashlytics.getInstance().log(e.toString());

            String hoy = new SimpleDateFormat("dd/MM/yyyy",Locale.getDefault()).format(new Date());
            String hora = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
            String observacionException = "Error en validarPaso() en el paso 5";
            String datosAdicionales= "Orden: "+orden+" paso: 5 acta: "+acta+" lote: "+numlote;

            db.insertarExcepcion(ManagerLogin.getUsuarioLogueado(this),
                    ManagerLogin.getEmpresa(this),
                    hoy,hora,""+e.getClass(),e.getMessage(),observacionException,datosAdicionales);

            mostrarTutorialEnviarBD();
        }

    }




    /**
     * Opens the tutorial screen and closes this one, so Back does not return to the failed step.
     */
    private void mostrarTutorialEnviarBD() {
        Intent intentTutorial = new Intent(this, TutorialEnviarBDActivity.class);
        startActivity(intentTutorial);
        finish();
    }

    /**
     * Esta metodo se llama para guardar las imagenes de los sellos diligenciados.
     */
    private void guardarImagenes()
    {
        // Writes one Imagen row for each registered seal that has an image path. Each row is named
        // from the order plus " SE1" or " SE2", with step "5", status "no_enviada" and a date
        // taken from the image path by FechaUtils. onClick calls this before metodosGuardar, so
        // these rows are written even when that method later stops on an invalid reading.
        if (selloDiligenciado1 != null)
        {

         if (selloDiligenciado1.getRutaImg() != null)
         {
             new Imagen(db, orden + " SE1", "5", selloDiligenciado1.getRutaImg(), ""
                     , "no_enviada", FechaUtils.extraerFechaTomadaImagen(selloDiligenciado1.getRutaImg()),
                     "", orden).insert();

         }
        }


        // Seal 2 follows the same rule, with the " SE2" suffix.
        if (selloDiligenciado2 != null)
        {

          if (selloDiligenciado2.getRutaImg() != null)
          {
              new Imagen(db, orden + " SE2", "5", selloDiligenciado2.getRutaImg(), ""
                      , "no_enviada", FechaUtils.extraerFechaTomadaImagen(selloDiligenciado2.getRutaImg()),
                      "", orden).insert();
          }

        }
    }


    /**
     * The save button returns from inside its case. The two seal buttons set the seal text and
     * slot number and fall through to the shared code below. Any other id leaves sello null, which
     * shows the "type the seal" toast.
     */
    @Override
    public void onClick(View view) {

        String sello = null;
        int numSello = -1;

        switch (view.getId())
        {
            case R.id.btnGuardar5:

                // Images and saving run only when validarCampos passes.
                if (validarCampos())
                {
                    guardarImagenes();
                    metodosGuardar();
                }


                return;

            case R.id.btn_diligenciar_sello1:
                sello = edtSello15.getText().toString().trim();
                numSello = 1;
                break;

            case  R.id.btn_diligenciar_sello2:
                sello = edtSello25.getText().toString().trim();
                numSello = 2;
                break;
        }


        // A seal button with an empty or blank number shows a toast instead of opening the seal
        // screen.
        if (sello != null && !sello.trim().isEmpty())
        {
            Intent irGestionarSello = new Intent(this, DiligenciarSelloActivity.class);
            irGestionarSello.putExtra("ARG_ORDEN", orden);
            // The seal type extra is 1 for both buttons. ARG_NUM_SELLO is what tells the seal
            // screen which of the two seals it is handling.
            irGestionarSello.putExtra("ARG_TIPO_SELLO", 1);
            irGestionarSello.putExtra("ARG_SELLO", sello);
            irGestionarSello.putExtra("ARG_NUM_SELLO", numSello); //este es el que indica cual sello es el que se està gestionando
            irGestionarSello.putExtra("ARG_POST_FIJO_NOMBRE_IMG", sello);

            // onActivityResult reads this field, not the result intent, to decide which seal slot
            // the returned Sello fills.
            tipoSelloDiligenciar = numSello;

            // The result comes back through onActivityResult under COD_DILIGENCIAR_SELLO.
            startActivityForResult(irGestionarSello, COD_DILIGENCIAR_SELLO);
        }else
        {

            Toast.makeText(this, "Debe digitar el sello", Toast.LENGTH_SHORT).show();
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, so any seal registered earlier stays as it was.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case COD_DILIGENCIAR_SELLO:

                    // With RESULT_OK, the seal screen's intent is expected to carry the Sello as a
                    // serializable extra.
                    Sello selloDiligenciado = (Sello) data.getSerializableExtra("ARG_SELLO_DILIGENCIADO");

                    ImageView imgSelloDiligenciado = null;
                    TextView txtSelloDiligenciado = null;
                    switch (tipoSelloDiligenciar)
                    {
                        case 1:
                            // The stored field and the local variable are the same object, so
                            // setting the order number afterwards still updates the stored seal.
                            selloDiligenciado1 = selloDiligenciado;
                            selloDiligenciado.setNumOrden(orden);
                            imgSelloDiligenciado = imgSello1;
                            txtSelloDiligenciado = txtDiligenciaSello1;
                            break;
                        case 2:
                            selloDiligenciado2 = selloDiligenciado;
                            selloDiligenciado.setNumOrden(orden);
                            imgSelloDiligenciado = imgSello2;
                            txtSelloDiligenciado = txtDiligenciaSello2;
                            break;
                    }


                    // Stays null when the slot is neither 1 nor 2. In that case nothing is
                    // displayed, though a slot-1 or slot-2 seal would already have been stored.
                    if (txtSelloDiligenciado != null)
                    {
                        imgSelloDiligenciado.setVisibility(View.VISIBLE);

                        if (selloDiligenciado.getRutaImg() != null)
                        {
                            // Both Glide caches are off, so the image is always read again from
                            // its path and a new photo saved at the same path is shown.
                            Glide.with(getApplicationContext())
                                    .load(selloDiligenciado.getRutaImg())
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true)
                                    .into(imgSelloDiligenciado);

                        }else
                        {

                            imgSelloDiligenciado.setVisibility(View.GONE);
                        }

                        // State, position, type and colour are stored as indexes into string-array
                        // resources. Each one must fall inside its array, or the lookup throws.
                        // Example: state 0 shows the first entry of estados_sellos.
                        String estado = getResources().getStringArray(R.array.estados_sellos)[selloDiligenciado.getEstado()];
                        String posicion = getResources().getStringArray(R.array.posiciones_sellos)[selloDiligenciado.getPosicion()];
                        String tipo = getResources().getStringArray(R.array.tipos_sellos)[selloDiligenciado.getTipo()];
                        String color = getResources().getStringArray(R.array.colores_sello)[selloDiligenciado.getColor()];

                        //mostramos la información del sello
                        StringBuilder stringBuilder = new StringBuilder("Estado: " + estado);

                        // For seal states 1 and 7, only the state is shown. Any other state adds
                        // position, type and colour.
                        if (selloDiligenciado.getEstado() == 1 || selloDiligenciado.getEstado() == 7)
                        {

                            //no se muestran los demás campos
                        }else
                        {

                            stringBuilder.append("Posicion: ");
                            stringBuilder.append(posicion);
                            stringBuilder.append(", ");

                            stringBuilder.append("Tipo: ");
                            stringBuilder.append(tipo);
                            stringBuilder.append(", ");

                            stringBuilder.append("Color: ");
                            stringBuilder.append(color);
                        }


                        // The summary text replaces whatever was shown for this slot before.
                        txtSelloDiligenciado.setText(stringBuilder.toString());


                    }



                    break;
            }
        }
    }
}
