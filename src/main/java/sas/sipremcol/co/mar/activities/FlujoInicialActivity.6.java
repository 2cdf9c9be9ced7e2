package sas.sipremcol.co.mar.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.adapters.AdapterAparatos;
import sas.sipremcol.co.mar.adapters.AlarmasAdapter;
import sas.sipremcol.co.mar.adapters.ImagenesAdapter;
import sas.sipremcol.co.mar.adapters.PruebaRSTAdapter;
import sas.sipremcol.co.mar.adapters.SpnUnaLineaAdapter;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.dialogs.OtherSuplyDialog;
import sas.sipremcol.co.mar.modelsOLD.data.Principal3;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.ItemAparato;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.PruebasRST;
import sas.sipremcol.co.mar.modelsOLD.forms.FormVerOrdenMovil;
import sas.sipremcol.co.mar.modelsOLD.images.Imagen;
import sas.sipremcol.co.mar.modelsOLD.open.OpenOsaccion;
import sas.sipremcol.co.mar.modelsOLD.openr.OpenRPasos;
import sas.sipremcol.co.mar.modelsOLD.principales.Principal;
import sas.sipremcol.co.mar.modelsOLD.principales.Principal2;
import sas.sipremcol.co.mar.utils.Constantes;
import sas.sipremcol.co.mar.utils.ManagerLogin;
import sas.sipremcol.co.mar.utils.ManagerOrden;

public class FlujoInicialActivity extends AppCompatActivity implements View.OnClickListener, AlarmasAdapter.Listener, ImagenesAdapter.ImagenesListener, ImagenesAdapter.ImagenesLongClickListener, OtherSuplyDialog.DialogListener {

    private TextView txtTituloFlujoInicial, txtvActa, txtvOrden;

    private OpenRPasos paso;
    private AppDatabaseManager db;
    private int npaso;
    private int numpasos;
    private int estado;
    private String[] eserv;
    private String orden;
    private String tecnico;
    private String numLote;
    private String codEmp;
    private String nic;
    private String nisRad;
    private String acta;
    private String tipo;
    private int codTecnico;
    private String hoy;
    private String hoy2;
    private String censo;
    private int lectura;

    private TextView txtSello4Vm, txtSello5Vm, txtMedidorTapaVm, txtMedidorBorneraVm, txtCajaVm, txtAccion, txtvKwPp;

    private Principal2 dat3;
    private Principal dat2;
    private FormVerOrdenMovil dat;
    private ImageView imgVueltaMedidor;
    private LinearLayout linearPasoPruebas;

    private Cursor precin;
    private ArrayList<String> sellos;

    private RecyclerView recyclerAparatos;
    private AdapterAparatos adapterAparatos;
    private ArrayList<ItemAparato> aparatos;
    private String rutaImgVueltaMedidor;
    private AlarmasAdapter alarmasAdapter;

    private PruebaRSTAdapter cargasAdapter, pruebaAltasAdapter, pruebasBajaAdapter, dosificacionesAdapter;

    private EditText edtNumMedidorPp,
            edtMarcaPp,
            edtTipoMedidorPp, edtDigitosPp,
            edtNFasesPp,
            edtLecturaPp,
            edtCorrienteMinima, edtCorrienteMaxima;

    private String fecAlarma;

    private EditText edtNumCertCelebracion, edtLaboratorio, edtProtocolo, edtResolucionAcreditacion;

    private EditText edtValorKdKh, edtDecimales;
    private Spinner spnTiposRevision, spnNumeroFases, spnTecnologias, spnPropiedades, spnKdKh, spnVoltajesNominales;
    private String txtNFasesPp, txtTipoMedidorPp;
    private Button buttonDiligenciarTransfo;
    private LinearLayout textViewTransfoOk, textViewTransfoFail;

    private EditText edtNumMedidorVs, edtLecturaVs, edtObservacion, edtCedulaTestigoVs, edtCedulaVs, edtTestigoVs, edtPersonaVs, edtCtVs, edtMtVs;
    private String[] campos;
    private LinearLayout linearVs, linearAccion;
    private LinearLayout linearRi;
    private LinearLayout contDatosAparatoVm;
    private Spinner spnAccion;
    private TextView txtNoHayAlarmas;
    private ArrayList<OpenOsaccion> osaccions;

    private Button btnContinuarFlujo;
    private Button btnOrdenAnomala, btnGuardar;
    private CardView cardImgPaso;
    private CardView cardViewAdicional;

    private Location posicion;

    /**
     * Receives fused location updates and keeps only the newest fix in posicion, which later steps
     * read as the current position.
     */
    private class PosicionesCallback extends LocationCallback {

        public PosicionesCallback(){
        }
        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            if (locationResult != null){
                for (Location ubicacion : locationResult.getLocations()) {
                    // Each batch may hold several fixes in time order; the loop leaves the last,
                    // most recent one in posicion.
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
     * Builds the screen for the current step of the order in ManagerOrden. It reads the order, act
     * and principal records, then shows the VS, VM-with-tests or action-based layout. Any
     * exception is logged to the local exceptions table and Crashlytics instead of closing the
     * activity.
     */
    private void procesamiento(){
        try{
            Log.v("flujoInicialActivity", "----------------- procesamiento: entra al metodo ----------------");
            // If the saved page can be restored, that screen takes over and none of the setup
            // below runs. Otherwise the page is reset to 1.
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
                // Called once before the watchers are attached so the counter is correct for the
                // values already loaded.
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
                // The alarm timestamp is taken when the VS screen is built, not when the alarms
                // are saved.
                fecAlarma = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
                alarmasAdapter.setAlarmas(db.getUltimasAlarmas(nic)); //se añaden las Alarmas
                // The "no alarms" label is only hidden, never shown again here. It relies on being
                // visible in the layout by default.
                if (alarmasAdapter.getItemCount() > 0) {
                    txtNoHayAlarmas.setVisibility(View.GONE);
                }
                if (dat.getMedidor() != null) {
                    edtNumMedidorVs.setText(dat.getMedidor() + "");
                }
                // A reading of 0 is treated as "not yet taken" and shown as an empty field rather
                // than "0".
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
                    FusedLocationProviderClient posicionCliente = LocationServices.getFusedLocationProviderClient(this);

                    LocationRequest peticionesPosicion = new LocationRequest();
                    // Interval and fastest interval of 0 ask for fixes as often as the provider
                    // can deliver them, at high accuracy, while this screen is open.
                    peticionesPosicion.setInterval(0);
                    peticionesPosicion.setFastestInterval(0);
                    peticionesPosicion.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    PosicionesCallback miPosicionCallback = new PosicionesCallback();

                    // requestLocationUpdates and getLastLocation need ACCESS_FINE_LOCATION.
                    // Without it no updates are requested and posicion stays as it was.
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
            // The meter-test layout is used only for VM when no flow has been chosen yet (flujo
            // -1) and the act's line is not SCR. Every other case, including VM with a flow, goes
            // to the action layout in the else branch.
            if(paso.getPASO().equals("VM") && flujo == -1 && !dat2.getCa_lineaac().equals("SCR")){
                Log.v("flujoInicialActivity","procesamiento: paso=VM flujo=-1 lienaac!=SCR");

                btnContinuarFlujo.setVisibility(View.VISIBLE);
                ManagerOrden.setTipoCenso(1, "Dictado", this);

                //Rescatamos la ruta de la foto de la vuelta del medidor
                ArrayList<Imagen> imgsVMVM = db.getImagenes("paso = ? AND num_orden = ?", new String[]{"VM_VM",orden});
                // Only the first VM_VM image is shown. Caching is disabled so a retaken photo
                // saved under the same path is reloaded instead of served stale.
                if(!imgsVMVM.isEmpty()){
                    rutaImgVueltaMedidor = imgsVMVM.get(0).getRuta();
                    Glide.with(getApplicationContext()).load(rutaImgVueltaMedidor).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imgVueltaMedidor);
                }

                //Componentes paso VM
                aparatos = db.getAparatosCenso(orden);


                adapterAparatos = new AdapterAparatos(aparatos);
                recyclerAparatos.setAdapter(adapterAparatos);

                double censo = 0.0;
                // An empty or blank census leaves censo at 0.0 and the kW label untouched.
                // Double.parseDouble itself ignores surrounding whitespace.
                if (!dat2.getCenso().trim().isEmpty()) {
                    censo = Double.parseDouble(dat2.getCenso());
                    txtvKwPp.setText("CENSO ACTUAL " + censo + " kW");
                }
                linearPasoPruebas.setVisibility(View.VISIBLE);
                consultarAndLlenarCamposDeSellosEncontrados();
                consultarAndLlenarCamposDePruebasMedidor();

                //region Pruebas
                ArrayList<PruebasRST> cargas = db.consultarPruebasCargas(orden);
                // When no tests are stored for the order, each group is filled with default rows
                // by test id so the form always has rows to fill in. Stored rows replace the
                // defaults entirely.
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
                    // The minimum and maximum readings (ids 21 and 22) accept at most 9 characters
                    // in their R field.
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
                    // "\\\\n" is a regex for a literal backslash followed by n, the two
                    // characters, not a newline. For example, "ABC\n" stored as text becomes
                    // "ABC".
                    edtMarcaPp.setText(
                            dat.getMarca() != null ? dat.getMarca().replaceAll("\\\\n", "") : "");
                }
                if (dat.getTIP_APA() != null) {
                    String descripcion = db.getDescripcionOpenTipos(dat.getTIP_APA());
                    edtTipoMedidorPp.setText(descripcion != null ? descripcion.replaceAll("\\\\n", "") : "");
                    // The raw codes are kept alongside the displayed descriptions, and the codes
                    // are what the form keeps for these fields.
                    txtTipoMedidorPp = dat.getTIP_APA();
                }
                if (dat.getTIP_FASE() != null) {
                    String descripcion = db.getDescripcionOpenTipos(dat.getTIP_FASE());
                    edtNFasesPp.setText(descripcion != null ? descripcion.replaceAll("\\\\n", "") : "");
                    txtNFasesPp = dat.getTIP_FASE();
                }
                edtLecturaPp.setText(String.valueOf(lectura));
                db.verPrincipal2(orden);
                edtDigitosPp.setText("");

                //endregion
                linearAccion.setVisibility(View.GONE);
                cardImgPaso.setVisibility(View.GONE);
                btnGuardar.setVisibility(View.GONE);

                Principal3 principal3 = db.consultarPrincipal3(orden);

                // Position 0 of the revision-type spinner means none chosen. The meter detail
                // block is shown and filled only when a type above 0 was saved.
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

                // The first five entries are the seal fields named in campos[0..4], in that order.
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
                        // add(i, …) inserts rather than replaces, so each NUM_PRECIN value goes in
                        // front and the campos entries shift right. With two rows, positions 0 and
                        // 1 become the two seals.
                        sellos.add(i, precin.getString(precin.getColumnIndex("NUM_PRECIN")));
                        i++;
                    } while (precin.moveToNext());
                }
                precin.close();

                if (paso.getPASO().equals("VM")) {
                    for (i = 0; i < 5; i++) {
                        if (dat3.get(campos[i]) != null && !dat3.get(campos[i]).equals("")) {
                            // A stored seal may carry extra data after "~". Only the part before
                            // it is shown, e.g. "12345~X" becomes "12345". This is also an insert
                            // at i, which shifts the earlier entries right.
                            String[] col = dat3.get(campos[i]).split("~");
                            sellos.add(i, col[0]);
                        }
                    }

                    // A seal view is filled and made visible only for a non-null, non-empty value.
                    // Empty slots keep the layout's default visibility.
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
                // COD_AV and IND_AV are read for the current order and step, but their values are
                // not kept.
                lista = db.realizarQuery("SELECT COD_AV, IND_AV FROM openr_pasos WHERE NUM_OS=" + orden + " AND NO_PASO=" + npaso, null);
                if (lista.moveToFirst()) {
                    lista.getString(lista.getColumnIndex("COD_AV"));
                    lista.getString(lista.getColumnIndex("IND_AV"));
                }
                lista.close();
                txtAccion.setText("Accion " + paso.getPASO());
                osaccions = db.consultarOpenOsaccions("TIP_OS= ? AND NUM_PASO = ?", new String[]{
                        tipo, npaso + ""
                });
                // The action choices for this step come from open_osaccion, filtered by order type
                // and step number.
                SpnUnaLineaAdapter spnUnaLineaAdapter = new SpnUnaLineaAdapter(this, R.layout.item_texto, OpenOsaccion.osaccionsToStrings(osaccions));
                spnAccion.setAdapter(
                        spnUnaLineaAdapter
                );
                // With exactly one action it is preselected at position 1. Positions from 1 up are
                // the actions, as the RI listener below also assumes.
                if (osaccions.size() == 1) {
                    spnAccion.setSelection(1);
                }

                if (paso.getPASO().equals("RI")) {
                    Log.v("flujoInicialActivity","procesamiento: Hacemos visible RI");
                    cardImgPaso.setVisibility(View.GONE);
                    spnAccion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // The RI extra section depends on how many options the spinner has.
                            // With 3, option 2 shows it and option 1 hides it. With 5, options 3
                            // and 4 show it and 1 and 2 hide it. Other counts and position 0 leave
                            // it as is.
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

                    // RI and MDV hide the step photo card. Other action steps keep the layout's
                    // default.
                    cardImgPaso.setVisibility(View.GONE);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            // This local hoy hides the field of the same name. The exception record uses
            // dd/MM/yyyy, not the yyyy-MM-dd format of the field.
            String hoy = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
            String hora = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
            String observacionException = "Error en procesamiento en el flujo inicial";
            // Fields not yet loaded when the failure happened appear here as null or 0.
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
            // After logging, the user is offered the send-database tutorial instead of a
            // half-built step.
            mostrarTutorialEnviarBD();
        }

    }

}
