package sas.sipremcol.co.mar.activities;
import android.content.DialogInterface;
import android.location.Location;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.adapters.AlarmasAdapter;
import sas.sipremcol.co.mar.adapters.ImagenesAdapter;
import sas.sipremcol.co.mar.adapters.OtherSupplyAdapter;
import sas.sipremcol.co.mar.adapters.PruebaRSTAdapter;
import sas.sipremcol.co.mar.adapters.TipoIrregularidadesAdapter;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.dialogs.OtherSuplyDialog;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.TipoIrregularidad;
import sas.sipremcol.co.mar.modelsOLD.images.Imagen;
import sas.sipremcol.co.mar.modelsOLD.principales.OtherSupply;

/**
 * Screen for the initial step flow of an order. It handles its own clicks, alarm and image clicks,
 * and results from the other-supply dialog. Each section of the layout (action, census, seals,
 * meter, tests, secondary irregularities) is shown or hidden through the fields below.
 */
public class FlujoInicialActivity extends AppCompatActivity implements View.OnClickListener,
        AlarmasAdapter.Listener, ImagenesAdapter.ImagenesListener, ImagenesAdapter.ImagenesLongClickListener,
        OtherSuplyDialog.DialogListener
{
    private AppDatabaseManager db;
    private Button btnContinuarFlujo, btnOrdenAnomala, btnTomarFoto, btnGuardar,btnGuardarSellosEncontrados,btnGuardarMedidor,
            btnGuardarPruebas,btnGuardarCenso;
    private CardView cardImgPaso;

    // Elementos de acción
    private LinearLayout linearAccion;
    private EditText edtObservacion;

    //Medidore pruebas
    private EditText edtNumMedidorPp,edtMarcaPp,edtTipoMedidorPp,edtNFasesPp,edtLecturaPp,edtDigitosPp;

    private LinearLayout linearTab1,linearTab2,linearTab3;

    //Elementos de Censo
    private LinearLayout linearVs;
    private EditText edtPersonaVs, edtCedulaVs, edtTestigoVs,
            edtCedulaTestigoVs, edtUsoEnergiaVs,
            edtTelefonoPersonaVs, edtLecturaVs, edtNumMedidorVs, edtCtVs, edtMtVs;
    private TextView edtObserSellosVm;
    private Button btnAddAlarma;
    private RecyclerView recyclerAlarmas;
    private AlarmasAdapter alarmasAdapter;


    private CardView cardTecnicoSolicitado;
    private EditText edtNombreTecnicoSolicitado, edtApellido1TecnicoSolicitado,edtApellido2TecnicoSolicitado,
            edtCedulaTecnicoSolicitado, edtComteTecnicoSolicidato;
    //Transformador
    private CardView cardViewAdicional;
    private Button buttonDiligenciarTransfo;
    private LinearLayout contObservacionActual;
    private LinearLayout contGiroRozamiento;

    //Sellos
    private ImageView imgSello1,imgSello2, imgSello3, imgSello4, imgSello5;

    //promediase
    private LinearLayout contVoltRS,contVoltStAndRt;
    private CardView cardRevision;
    private EditText  edtVoltajeRS, edtVoltajeST, edtVoltajeRT,edtNumCertCelebracion, edtLaboratorio, edtProtocolo,
            edtDecimales, edtCorrienteMaxima, edtCorrienteMinima, edtResolucionAcreditacion, edtValorKdKh,
            edtCorrienteN, edtCorrienteFN,edtVoltajeNT;
    private LinearLayout contDatosAparatoVm,contDosificacion;
    private ImageView imgVueltaMedidor;
    private Button btnTomarImgVueltaMedidor;

    //Irregulaidades secundarias
    private LinearLayout linearRi;
    private Button btnAddIrregularidadesSec,btnAddImgSoporte;
    private RecyclerView recyclerImgsSoporte;
    private TipoIrregularidadesAdapter irregularidadesAdapter;
    private ImagenesAdapter imgSoporteAdapter;

    //card formulario
    private CardView cardFormIrregularidad;
    private LinearLayout contVoltAmp1,contVoltAmp2,contVoltAmp3;
    private TextView edtV1,edtV2,edtV3,edtI1,edtI2,edtI3;


    // untils
    private int npaso;
    /**
     * Location field. The delete lambda for irregularities has a parameter with the same name,
     * which hides this field inside that lambda.
     */
    private Location posicion;
    /**
     * Order number. It is a filter value for the image queries, so it should be set before
     * referenciarVistas runs.
     */
    private String orden;

    private ImageView imagen;

    private LinearLayout linearPasoPruebas;

    //Verificacion censo
    private RecyclerView recyclerAparatos;

    //Otros suministros
    private ArrayList<OtherSupply> otherSupplies;
    private OtherSupplyAdapter otherSupplyAdapter;
    private EditText edtPotenciaOtrosAparatos;
    private Button buttonAddOtherSupply;

    //Revisiones por alta
    private PruebaRSTAdapter pruebaAltasAdapter;
    //Revisiones por baja
    private PruebaRSTAdapter pruebasBajaAdapter;
    //Cargas
    private RecyclerView recyclerCargas;
    private PruebaRSTAdapter cargasAdapter;

    //Dosificaciones
    private RecyclerView recyclerDosificaciones;
    private PruebaRSTAdapter dosificacionesAdapter;

    //pruebas
    private RecyclerView recyclerImgCargas, recyclerImgDosificacion;
    private ImagenesAdapter imgCargasAdapter,imgDosificacionAdapter,imgPruebasAltasAdapter,imgPruebasBajaAdapter,
            imgPruebasFuncionamientoAdapter;
    private Button btnAddImgCargas,btnAddImgDosificacion,btnAddImgPruebasAltas,btnAddImgPruebasBaja,
            btnAddImgPruebasFuncionamiento;

    /**
     * Looks up every view of the step screen, wires listeners and adapters, and builds the four
     * tabs. db and orden must already be set when this runs, because the support image list is
     * read from the database further down. Adapters that spinner callbacks use are created inside
     * this method, so those callbacks should not run until it returns.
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

        // Any change of property state recounts the remaining observation characters for the
        // current step.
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
        // The phase spinner sets the phase count and which voltage rows are visible.
        spnNumeroFases.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 leaves fase at 0. Then no container changes visibility and no adapter
                // is told to change phase.
                int fase = 0;
                switch (position){
                    // One phase: both the RS row and the ST/RT rows are hidden.
                    case 1:
                        fase = 1;
                        contVoltRS.setVisibility(View.GONE);
                        contVoltStAndRt.setVisibility(View.GONE);

                        break;
                    // Two phases: only the RS voltage row is shown.
                    case 2:
                        fase = 2;
                        contVoltRS.setVisibility(View.VISIBLE);
                        contVoltStAndRt.setVisibility(View.GONE);
                        break;
                    // Three phases: all voltage rows are shown.
                    case 3:
                        fase = 3;
                        contVoltRS.setVisibility(View.VISIBLE);
                        contVoltStAndRt.setVisibility(View.VISIBLE);
                        break;
                }

                // The new phase count goes to the load, high, low and dosing test lists together
                // so their rows stay in step. The four adapters are assigned later in this method,
                // so the selection must not fire before they exist.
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
        // The meter-turn photo button, like the add buttons, goes to this activity's onClick,
        // which tells the buttons apart.
        btnTomarImgVueltaMedidor        = findViewById(R.id.btn_tomar_img_vuelta_medidor);
        btnTomarImgVueltaMedidor.setOnClickListener(this);

        spnKdKh                         = findViewById(R.id.spn_kd_kh);
        edtValorKdKh                    = findViewById(R.id.edt_valor_kd_kh);
        edtDecimales                    = findViewById(R.id.edt_decimales);
        spnVoltajesNominales            = findViewById(R.id.spn_voltajes_nominales);
        edtCorrienteMaxima              = findViewById(R.id.edt_corriente_maxima);
        edtCorrienteMinima              = findViewById(R.id.edt_corriente_minima);


        // Positions 2 and 3 show the dosing and rotation/friction sections, and position 1 hides
        // them. Position 0 leaves their current visibility as it is.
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

        // The device data block is hidden only for positions 0 and 4, and shown for every other
        // revision type.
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

        // The number of voltage/current rows follows the service type position: 1, 2 or 3 rows.
        // Position 0 changes nothing.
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

        // Nested scrolling is turned off on the vertical lists here and below. They then move with
        // the outer scroll view instead of scrolling on their own.
        RecyclerView.LayoutManager lmIrregularidades = new LinearLayoutManager(this);
        recyclerIrregularidadesSec.setLayoutManager(lmIrregularidades);
        recyclerIrregularidadesSec.setNestedScrollingEnabled(false);
        // The irregularity list starts empty. A row is removed by its adapter position only after
        // the user confirms in the dialog.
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

        // Support images for this order are loaded from the database with step key RI_S, so the
        // list shows what was saved earlier. A null order is passed as an empty string so the
        // query arguments hold no null entry.
        ArrayList<Imagen> imagenesSoporte = db.getImagenes("num_orden = ? AND paso = ?", new String[]{(orden==null? "":orden), "RI_S"});

        // Unlike the test image lists, this adapter starts with the stored images. It reports both
        // taps and long presses to this activity.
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

        // The five test image lists start empty. They all use the horizontal item layout and
        // report taps and long presses to this activity, which tells them apart by adapter.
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
        // The label follows the energy switch. A change also recounts the remaining observation
        // characters for step 1, whatever npaso holds.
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

        // The chargeable switch only changes its own label between SI and NO.
        switchCobrable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b)
                    switchCobrable.setText("SI");
                else
                    switchCobrable.setText("NO");
            }
        });

        // The requested-technician card is visible only while the request switch is on.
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
        recyclerAparatos          = findViewById(R.id.recycler_aparatos);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerAparatos.setNestedScrollingEnabled(false);
        recyclerAparatos.setLayoutManager(layoutManager);

        recyclerViewOtherSupplies = findViewById(R.id.recyclerview_other_supplies);
        recyclerViewOtherSupplies.setLayoutManager(new LinearLayoutManager(this));
        otherSupplies = new ArrayList<>();
        // The supply list shown is the otherSupplies field itself. A supply is removed by object,
        // not by position, after the user confirms, and the toast names its description.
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


        // The high, low, load and dosing lists use separate PruebaRSTAdapter instances that start
        // empty. The phase spinner updates all four together.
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


        // setup() must be called before tabs are added, because this TabHost is not hosted by a
        // TabActivity.
        tabs=findViewById(R.id.tab_pruebas);// tabs
        tabs.setup();

        // The tab ids TAB1 to TAB4 are the keys the change listener switches on. Renaming them
        // here means renaming them there too.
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

        // The first tab is selected before the listener is attached, so no validation runs on the
        // initial selection.
        tabs.setCurrentTab(0);
        // A tab opens only if the tabs before it validate; otherwise the user is sent back to the
        // first tab that fails. Each setCurrentTab call here fires this listener again with the
        // new tab id, so a jump back can trigger the earlier tab's own check. TAB1 has no case and
        // always opens.
        tabs.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                switch (tabId){
                    case "TAB2":
                        // The meter tab needs the found-seals data to be valid.
                        if(!validarSellosEncontrados())
                            tabs.setCurrentTab(0);
                        break;
                    // The tests tab needs valid meter data.
                    case "TAB3":
                        if(!validarDatosMedidor())
                            tabs.setCurrentTab(1);
                        break;
                    // The census tab needs valid meter data and then valid tests. Both checks
                    // always run. If both fail, the later call wins and the user ends on the tests
                    // tab.
                    case "TAB4":
                        if(!validarDatosMedidor())
                            tabs.setCurrentTab(1);
                        if(!validarPruebas())
                            tabs.setCurrentTab(2);
                        break;
                }

            }
        });

        // Adding another supply is handled in onClick. The dialog's result comes back through
        // OtherSuplyDialog.DialogListener.
        buttonAddOtherSupply = findViewById(R.id.button_other_supply);
        buttonAddOtherSupply.setOnClickListener(this);
    }

}
