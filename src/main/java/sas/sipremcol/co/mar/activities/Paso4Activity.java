/*
 * Runs step 4 of a work order: it lists the materials that apply to the current order and that the
 * logged-in technician carries, and records the ones installed against the order's acta. The data
 * comes from the local database through AppDatabaseManager. mainProccess reloads the order fields,
 * spinners and lists on every onResume and after every change. metodoAgregar checks a new line
 * before it writes the material line, writes the construction row and takes the quantity out of
 * the technician's stock. eliminarMaterial undoes those writes and gives the stock back. A
 * separate dialog records a single meter contributed by the customer, stored as a new apparatus
 * linked to the order, which later blocks adding more meters. Any exception in the two main flows
 * is logged to Crashlytics, saved as an exception row, and sends the user to the tutorial screen.
 */
package sas.sipremcol.co.mar.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.adapters.AporteAdapter;
import sas.sipremcol.co.mar.adapters.MaterialeslAdapter;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.Aporte;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.ItemMateriales;
import sas.sipremcol.co.mar.modelsOLD.forms.FormVerOrdenMovil;
import sas.sipremcol.co.mar.modelsOLD.principales.Principal;
import sas.sipremcol.co.mar.utils.ManagerLogin;
import sas.sipremcol.co.mar.utils.ManagerOrden;

/**
 * Is the click listener for the three buttons and the selection listener for the contribution
 * dialog. It is also the long-press listener of the contributed-materials list only; the
 * installed-materials list gets its own anonymous listener inside mainProccess.
 */
public class Paso4Activity extends AppCompatActivity
        implements View.OnClickListener, AporteAdapter.Listener, MaterialeslAdapter.ListenerClikMateriales {


    private Spinner spnMaterial4;
    private EditText edtCantidad4;
    private Spinner spnCobrable4;
    private Button btnAgregar4;
    private Button btnGuardar4;
    private TextView txtvActaPaso4;
    private TextView txtvOrdenPaso4;
    private RecyclerView recyclerMateriales;

    // datos de tipo String
    private String numlote;
    /**
     * Work order number read from ManagerOrden on each reload; it is the key for almost every
     * query and write below.
     */
    private String orden;
    private String nisrad;
    private String acta;
    private String nic;
    private String f_est;
    private String hoy;
    private String num_apa;
    private String marca;
    private String hoy2;
    private String tecnico;
    private String cod_emp;
    private String tipo;
    private String censo;
    /**
     * Starts empty, so on the first add with no spinner entries the empty check in metodoAgregar
     * rejects the request; after that it keeps whatever code the last add or delete looked up.
     */
    private String coducc = "";
    private String TAG = "Paso4Activity";

    // datos de tipo int
    private int estado;
    private int codtecnico;
    private int lectura;
    /**
     * Shared between metodoAgregar and eliminarMaterial: set by their article lookups and read
     * later in the same call for stock, family and serial rules.
     */
    private int codarticulo = 0;
    /**
     * Non-zero when the article's "serie" column says it is tracked by serial, which sends the add
     * flow to the serial-entry screen instead of inserting here.
     */
    private int seriado = 0;
    /**
     * Family code of the last looked-up article: 1 triggers the single-meter rules, 1 and 2 cap
     * the quantity at one, and 7 turns the upper-limit block into a warning.
     */
    private int codfamilia = 0;


    //arrays
    private ArrayList<String> codsucc;
    /**
     * Lines already saved in dato_material for this acta and order; long-press deletion removes
     * entries from it by adapter position.
     */
    private ArrayList<ItemMateriales> itemMateriales;

    // objetos
    private FormVerOrdenMovil dat;
    /**
     * Acta record of the order; it supplies the technician code used for stock and serial queries.
     */
    private Principal dat2;
    /**
     * Wrapper of the installed-materials list, visible only when itemMateriales has entries.
     */
    private LinearLayout layoutMatInst;

    private TextView txtNoHayAportes;
    private CardView cardAportes;
    private RecyclerView recyclerAportados;
    /**
     * Rebuilt each time the contribution dialog opens; validarAporteUsuario and clickAporte read
     * it, so they depend on the dialog having been opened first.
     */
    private AporteAdapter aportesAdapter;
    /**
     * Adapter of the contributed-materials card, which holds zero or one item built from
     * getAporteUsuario.
     */
    private MaterialeslAdapter aportadosAdapter;
    /**
     * Full list of candidate contributions for the order; the dialog's search filters from this
     * list without changing it.
     */
    private ArrayList<Aporte> aportes;
    private Button btnAddAporteUsuario;
    /**
     * Kept as a field so validarAporteUsuario can read the serial typed in the dialog.
     */
    private EditText edtSerieAporte;
    private AppDatabaseManager appDatabaseManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Listeners are attached once here, while the data is loaded in onResume so the screen
        // refreshes after returning from the serial-entry screen.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paso4);

        //Cambiar colos de los fondos de las barras de nofiticaciones
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            // setStatusBarColor exists only from API 21, hence the version check above.
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.fondo_item_enviada_oscuro));
        }
        // Created before any query runs; every method below goes through this manager.
        appDatabaseManager = new AppDatabaseManager(this);
        instanceObjects();
        btnAgregar4.setOnClickListener(this);
        btnGuardar4.setOnClickListener(this);
        btnAddAporteUsuario.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mainProccess();
    }

    /**
     * Binds the layout views and prepares the contributed-materials list with an empty adapter
     * that reports long presses to this activity; the installed-materials list is configured later
     * in mainProccess because its data is reloaded there.
     */
    void instanceObjects() {
        recyclerMateriales = (RecyclerView) findViewById(R.id.recyclerMateriales);
        cardAportes = (CardView) findViewById(R.id.card_aportes);
        recyclerAportados = (RecyclerView) findViewById(R.id.recycler_aportes);
        RecyclerView.LayoutManager lmAportados = new LinearLayoutManager(this);
        recyclerAportados.setLayoutManager(lmAportados);
        //Desactivamos el scroll interno del Recycler
        recyclerAportados.setNestedScrollingEnabled(false);
        recyclerAportados.setAdapter(aportadosAdapter = new MaterialeslAdapter(new ArrayList<ItemMateriales>(), this));
        txtNoHayAportes = (TextView) findViewById(R.id.txt_no_hay_aportes);

        txtvActaPaso4 = (TextView) findViewById(R.id.txtv_acta_paso4);
        txtvOrdenPaso4 = (TextView) findViewById(R.id.txtv_orden_paso4);
        spnMaterial4 = (Spinner) findViewById(R.id.spn_material_4);
        edtCantidad4 = (EditText) findViewById(R.id.edt_cantidad_4);
        spnCobrable4 = (Spinner) findViewById(R.id.spn_cobrable_4);
        btnAgregar4 = (Button) findViewById(R.id.btn_agregar_4);
        btnGuardar4 = (Button) findViewById(R.id.btn_guardar_4);
        btnAddAporteUsuario = (Button) findViewById(R.id.btn_add_aporte_usaurio);
        layoutMatInst = (LinearLayout) findViewById(R.id.layout_mat_inst);

    }

    /**
     * Rebuilds the whole screen from the database: order fields, allowed materials, cobrable
     * defaults, installed lines and the contributed meter. Any exception is caught and routed to
     * the tutorial screen.
     */
    private void mainProccess() {
        try {
            // Runs inside the try, so a failure while reading the client record also ends in the
            // catch block below.
            Log.e(TAG, "codcliente: " + appDatabaseManager.clientes().get().getCodcliente());
            Log.v(TAG, "----------------- procesamiento: entra al metodo ----------------");


            //obtener los datos correspondientes
            ManagerOrden.setPagina(this, 4);

            dat = new FormVerOrdenMovil();
            dat2 = new Principal();
            orden = ManagerOrden.getOrden(this);

            String usuario_login = ManagerLogin.getUsuarioLogueado(this);

            dat = appDatabaseManager.getVerOrdenMovil(orden, usuario_login);
            // The acta lookup needs the order type from the first lookup, so these two calls must
            // stay in this order.
            dat2 = appDatabaseManager.verActaOrden(orden, dat.getTipoOs());

            this.estado = dat.getEstado();
            this.tecnico = usuario_login;
            numlote = dat.getNumLote();
            cod_emp = dat.getCOD_EMP_ASIG();
            nic = dat.getNic();
            nisrad = dat.getNIS_RAD();
            num_apa = dat.getNUM_APA();
            marca = dat.getMarca();
            acta = dat.getActa();
            tipo = dat.getTipoOs();
            f_est = dat.getF_ESTM_REST();
            // Today's date in yyyy-MM-dd; guardarAporteUsuario writes it into the date columns of
            // the new apparatus.
            hoy = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

            codtecnico = dat2.getCa_cod_tec();
            hoy2 = dat2.getCa_f_ejecucion();
            // Replaces the type taken from the order with the acta's action type.
            tipo = dat2.getCa_tipoacc();
            lectura = dat2.getLectura();
            censo = dat2.getCenso();


            Log.v(TAG, "procesamiento: Tipo: " + tipo);
            Log.v(TAG, "procesamiento: Orden: " + orden);
            Log.v(TAG, "procesamiento: codTecnico: " + codtecnico);

            // Apart from logging, this branch does nothing; the flow continues whatever the order
            // state is.
            if (dat.getEstado() != 2) {
                Log.v(TAG, "procesamiento: estado es distinto de 2, ir a OrdenesMovil");


            }

            // Counts distinct material codes found across both queries below; zero means the order
            // has no materials to record.
            int kmat = 0;

            Cursor fila;

            //verificar si hay datos de materiales
            Map<String, String> materiales = new HashMap<String, String>();

            // Materials tied to the order's action codes through the new-flow steps table.
            String sql = "SELECT DISTINCT open_mater_i.CO_ELEMENTO AS coducc, open_desc_mi.DESC_ELEMENTO AS descripcion FROM " + "   open_mater_i, " + "   openr_nuevoflujopasos, " + "   open_desc_mi WHERE " + "   openr_nuevoflujopasos.NUM_OS=? AND " + "   open_mater_i.CO_ACCEJE=openr_nuevoflujopasos.COD_AV  AND " + "   open_mater_i.CO_ELEMENTO=open_desc_mi.CO_ELEMENTO  ORDER BY open_desc_mi.DESC_ELEMENTO ASC";
            fila = appDatabaseManager.realizarQuery(sql, new String[]{orden});

            if (fila.moveToFirst()) {

                do {
                    Log.v(TAG, "procesamiento: primera fila, ciclo ");
                    String ucc = fila.getString(fila.getColumnIndex("coducc"));
                    if (!materiales.containsKey(ucc)) {
                        Log.v(TAG, "procesamiento: primera fila, añadminos un valor al mapa");
                        materiales.put(ucc, fila.getString(fila.getColumnIndex("descripcion")));
                        kmat++;
                    }
                } while (fila.moveToNext());

            }

            // Same lookup through the older steps table. A code already taken from the first query
            // keeps its first description. Example: the first query gives A and B, this one gives
            // B and C, so kmat ends at 3.
            sql = "SELECT DISTINCT open_mater_i.CO_ELEMENTO AS coducc, open_desc_mi.DESC_ELEMENTO AS descripcion FROM " + "   open_mater_i, " + "   openr_pasos, " + "   open_desc_mi WHERE " + "   openr_pasos.NUM_OS=? AND " + "   open_mater_i.CO_ACCEJE=openr_pasos.COD_AV  AND " + "   open_mater_i.CO_ELEMENTO=open_desc_mi.CO_ELEMENTO  ORDER BY open_desc_mi.DESC_ELEMENTO ASC";
            fila = appDatabaseManager.realizarQuery(sql, new String[]{orden});

            if (fila.moveToFirst()) {

                do {
                    Log.v(TAG, "procesamiento: primera fila, ciclo ");
                    String ucc = fila.getString(fila.getColumnIndex("coducc"));
                    if (!materiales.containsKey(ucc)) {
                        Log.v(TAG, "procesamiento: primera fila, añadminos un valor al mapa");
                        materiales.put(ucc, fila.getString(fila.getColumnIndex("descripcion")));
                        kmat++;
                    }
                } while (fila.moveToNext());

            }
            fila.close();

            // With no applicable materials the step is skipped: Paso6 opens, this screen finishes,
            // and the return stops the views from being filled.
            if (kmat == 0) {
                //no hay datos, ir a paso6
                Intent i = new Intent(this, Paso6Activity.class);
                startActivity(i);
                Log.v(TAG, "kmat = 0, mandar a paso 6");
                finish();
                return;
            } else {
                txtvActaPaso4.setText(acta);
                txtvOrdenPaso4.setText(orden);
            }


            // obtenemos los materiales del vehículo autorizado al técnico que inició sesión
            Cursor curMateriales = appDatabaseManager.realizarQuery("SELECT articulos.codigoucc as ucc " + "FROM articuloscliente, articulos " + "WHERE " + "articuloscliente.codigo_tecnico = ? AND " + "articuloscliente.codigo_material = articulos.codarticulo AND " + "articulos.borrado = ? " + "ORDER BY articulos.descripcion ASC", new String[]{String.valueOf(codtecnico), String.valueOf(0)});

            ArrayList<String> materialesArray = new ArrayList<>();


            codsucc = new ArrayList<String>();

            if (curMateriales.moveToFirst()) {
                // Keeps only the technician's articles that also appear in the order's map, adding
                // the code and the description together so spinner positions match codsucc.
                // Example: map {A, B, C} and technician stock {B, D} give the spinner [description
                // of B] and codsucc [B].
                for (int i = 0; i < curMateriales.getCount(); i++) {
                    Log.v(TAG, "procesamiento: recorriendo curMaterales i = " + i);

                    String coducc = curMateriales.getString(curMateriales.getColumnIndex("ucc"));
                    if (materiales.containsKey(coducc)) {
                        codsucc.add(coducc);
                        materialesArray.add(materiales.get(coducc));

                        Log.v(TAG, "procesamiento: añadido el item " + materiales.get(coducc) + " a materialesArray");
                    }

                    curMateriales.moveToNext();

                }
            }
            curMateriales.close();

            Log.v("old", "MaterialesArray: " + materialesArray.toString());
            // When no material passes the filter the spinner is empty, and metodoAgregar then
            // finds codsucc empty.
            ArrayAdapter<String> adapterMateriales = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, materialesArray);
            adapterMateriales.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnMaterial4.setAdapter(adapterMateriales);


            ArrayList<String> materials = new ArrayList<>();
            Cursor  cursor = appDatabaseManager.realizarQuery("SELECT articulos.codigoucc as cucc " + "FROM articuloscliente, articulos " + "WHERE " + "articulos.codfamilia = ? AND " + "articuloscliente.codigo_tecnico = ? AND " + "articuloscliente.codigo_material = articulos.codarticulo AND " + "articulos.borrado = ? " + "ORDER BY articulos.descripcion ASC", new String[]{String.valueOf(3), String.valueOf(codtecnico), String.valueOf(0)});

            if (cursor.moveToFirst()) {
                do {

                    materials.add(materiales.get(cursor.getString(cursor.getColumnIndex("cucc"))));

                } while (cursor.moveToNext());
            }

            Log.e("own", "Materials: " + materiales.toString());
            // Same two options in opposite order so the first, pre-selected item is "Si" or "No"
            // as needed.
            final ArrayAdapter<String> adapterCobrableInitSi = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, new String[]{"Si", "No"});
            final ArrayAdapter<String> adapterCobrableInitNo = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, new String[]{"No", "Si"});

            adapterCobrableInitSi.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            adapterCobrableInitNo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spnCobrable4.setAdapter(adapterCobrableInitSi);

            // Each material selection resets the cobrable spinner, so any manual cobrable choice
            // has to be made after the material is picked.
            spnMaterial4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String keyword = "sello";
                    Log.v(TAG, "Listening item selected: " + materialesArray.get(position) + ", contains keyword: " + materialesArray.get(position).toLowerCase().contains(keyword));
                    // A description containing "sello", in any letter case, defaults to not
                    // chargeable. Example: "Sello de seguridad" gets the No-first adapter, any
                    // other material gets Si first.
                    if (materialesArray.get(position).toLowerCase().contains(keyword)) {
                        spnCobrable4.setAdapter(adapterCobrableInitNo);
                    } else {
                        spnCobrable4.setAdapter(adapterCobrableInitSi);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


            // Saved lines of this acta and order, with the article reference and description for
            // display.
            String sel_lineas="SELECT articulos.codarticulo as codigo,articulos.referencia,articulos.descripcion, dato_material.id, dato_material.dm_cantmat  " +
                    "FROM dato_material,articulos " +
                    "WHERE dato_material.dm_acta=? " +
                    "AND articulos.codarticulo=dato_material.dm_codigo " +
                    "AND dato_material.dm_orden=?";

            fila=appDatabaseManager.realizarQuery(sel_lineas,new String[]{acta,orden});
            itemMateriales=new ArrayList<>();

            if(fila.moveToFirst()){

                do{
                    int id = fila.getInt(fila.getColumnIndex("id"));
                    String referencia = fila.getString(fila.getColumnIndex("referencia"));
                    String descripcion = fila.getString(fila.getColumnIndex("descripcion"));
                    int cantidad = fila.getInt(fila.getColumnIndex("dm_cantmat"));
                    // A negative quantity marks a removed item. Example: -1 shows "Desinstalado",
                    // 2 shows "Instalado".
                    String estado = cantidad < 0 ? "Desinstalado" : "Instalado";
                    ItemMateriales item = new ItemMateriales(descripcion, "" + cantidad, estado, referencia);
                    // The dato_material row id is kept as text and later used to delete that exact
                    // row.
                    item.setId(id+"");
                    itemMateriales.add(item);

                }while(fila.moveToNext());

            }

            fila.close();

            recyclerMateriales.setHasFixedSize(true);
            RecyclerView.LayoutManager lm = new LinearLayoutManager(this);
            recyclerMateriales.setLayoutManager(lm);
            MaterialeslAdapter adapter2 = new MaterialeslAdapter(itemMateriales, new MaterialeslAdapter.ListenerClikMateriales() {
                @Override
                public void longClickMaterial(final ItemMateriales material, final int posicion) {
                    // Asks for confirmation; only "SI" deletes the line and reloads the screen.
                    AlertDialog.Builder builderSeguro = new AlertDialog.Builder(Paso4Activity.this);
                    builderSeguro.setMessage("¿Esta seguro de borrar el material "+material.getReferencia()+"?")
                            .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The quantity string was built from an int above, so parseInt
                                    // gets it back unchanged, including a negative sign.
                                    eliminarMaterial(material.getId(),Integer.parseInt(material.getCantidad()),posicion);
                                    mainProccess();
                                }
                            })
                            .setNegativeButton("NO",null);
                    AlertDialog dialogSeguro = builderSeguro.create();
                    dialogSeguro.show();
                }
            });
            recyclerMateriales.setAdapter(adapter2);

            if (!itemMateriales.isEmpty()){
                layoutMatInst.setVisibility(View.VISIBLE);
            }else{
                layoutMatInst.setVisibility(View.GONE);
            }

            // The contributed card shows at most one item: the first contribution found for the
            // order, always with quantity 1.
            ArrayList<ItemMateriales> aportados = new ArrayList<>();
            Aporte aportado = getAporteUsuario();
            if (aportado != null) {
                ItemMateriales matAportado = new ItemMateriales(aportado.getDescripcion(),"1","Instalado",aportado.getReferencia());
                aportados.add(matAportado);
            }
            aportadosAdapter.setMateriales(aportados);

            // The "no contributions" text and the list are shown alternately, based on how many
            // items the adapter holds.
            if (aportadosAdapter.getItemCount() > 0) {
                txtNoHayAportes.setVisibility(View.GONE);
            } else {
                txtNoHayAportes.setVisibility(View.VISIBLE);
            }

            // The contributions card only appears when the order has candidate contribution
            // materials.
            cardAportes.setVisibility(appDatabaseManager.getPosiblesMateriales(orden).isEmpty()? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            // Logs to Crashlytics, stores an exception row with the local date, time, class,
            // message and order context, then leaves through the tutorial screen.
            FirebaseCrashlytics.getInstance().log(e.toString());
            e.printStackTrace();
            String hoy = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
            String hora = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
            String observacionException = "Error en procesamiento() en el paso 4";
            String datosAdicionales = "Orden: " + orden + ", paso: 4, acta: " + acta + ", lote: " + numlote;
            appDatabaseManager.insertarExcepcion(
                    ManagerLogin.getUsuarioLogueado(this),
                    ManagerLogin.getEmpresa(this),
                    hoy,
                    hora,
                    String.valueOf(e.getClass()),
                    e.getMessage(),
                    observacionException,
                    datosAdicionales
            );
            mostrarTutorialEnviarBD();
        }
    }

    /**
     * Checks the requested line in a fixed order: quantity and code, contributed material, meter
     * limit, family limit, duplicate article, stock, upper limit. It then either opens the serial
     * screen or writes the line directly. Each failed check shows a message and returns before any
     * write.
     */
    private void metodoAgregar() {
        try {
            String cobrable = "S";
            // 1 means chargeable and 2 not; "S"/"N" carries the same choice for openr_sconstr.
            int cobro = 2;
            int cantidad = 0;
            String insert = "";
            String[] valores = {};
            String cod_av = "";
            //Verificar si tiene datos antes de insertar
            Cursor curFila;
            Cursor curSelect;
            int stock;
            int dif_tecnico;
            int avisoMinimo;
            // -1 means no limit was found, which later skips the upper-limit check.
            avisoMinimo = -1;

            // onClick only rejects blank text, so non-numeric or out-of-range input throws here
            // and ends in the catch block.
            cantidad = Integer.parseInt(edtCantidad4.getText().toString());


            //Obtenemos el coducc del spinner
            if (!codsucc.isEmpty()){ coducc = codsucc.get(spnMaterial4.getSelectedItemPosition());}

            if (cantidad > 0 && !coducc.equals("")) {

                // A material already recorded as a customer contribution for this order cannot
                // also be taken from the technician's stock.
                if (verificarSiElMaterialFueAportado(coducc)) {
                    Toast.makeText(this, "Este material fue aportado por el usuario", Toast.LENGTH_SHORT).show();
                    return;
                }
                //Se obtiene la cobrabilidad
                cobro = "Si".equals(spnCobrable4.getSelectedItem()) ? 1 : 2;
                if (cobro == 2) {
                    cobrable = "N";
                }

                //Obtener el código AV.
                curFila = appDatabaseManager.realizarQuery("SELECT  open_mater_i.CO_ACCEJE AS cod_av FROM open_mater_i,openr_nuevoflujopasos WHERE open_mater_i.CO_ELEMENTO=? AND open_mater_i.CO_ACCEJE=openr_nuevoflujopasos.COD_AV  AND openr_nuevoflujopasos.NUM_OS=? LIMIT 1", new String[]{coducc, orden});
                if (curFila.moveToFirst() && !curFila.getString(curFila.getColumnIndex("cod_av")).equals("")) {
                    cod_av = curFila.getString(curFila.getColumnIndex("cod_av"));
                } else {
                    curFila = appDatabaseManager.realizarQuery("SELECT  open_mater_i.CO_ACCEJE AS cod_av FROM open_mater_i,openr_pasos WHERE open_mater_i.CO_ELEMENTO=? AND open_mater_i.CO_ACCEJE=openr_pasos.COD_AV  AND openr_pasos.NUM_OS=? LIMIT 1", new String[]{coducc, orden});
                    if (curFila.moveToFirst()) {
                        cod_av = curFila.getString(curFila.getColumnIndex("cod_av"));
                    }
                }

                //Comprobar si el material seleccionado es solo para la cantidad de un dato específico.
                curFila = appDatabaseManager.realizarQuery("SELECT codarticulo, codfamilia, serie, aviso_minimo FROM articulos WHERE codigoucc = ? AND borrado = '0' LIMIT 1", new String[]{coducc});
                if (curFila.moveToFirst()) {
                    codarticulo = curFila.getInt(curFila.getColumnIndex("codarticulo"));
                    seriado = curFila.getInt(curFila.getColumnIndex("serie"));
                    codfamilia = curFila.getInt(curFila.getColumnIndex("codfamilia"));
                    avisoMinimo = curFila.getInt(curFila.getColumnIndex("aviso_minimo"));
                }

                //verificar si el material es del tipo medidor 1, solo puede tener un material del codigo 1
                 if (codfamilia == 1 && hayMedidorInstalado()) {
                    Toast.makeText(this, "Solo puede agregar un medidor", Toast.LENGTH_SHORT).show();
                    return;
                }
                //Obtener el stock del vehiculo del técnico
                stock = 0;
                curSelect = appDatabaseManager.realizarQuery("SELECT cantidad_material FROM articuloscliente WHERE codigo_material=? AND codigo_tecnico=? LIMIT 1", new String[]{String.valueOf(codarticulo), String.valueOf(codtecnico)});
                if (curSelect.moveToFirst()) {
                    stock = curSelect.getInt(curSelect.getColumnIndex("cantidad_material"));
                }

                curSelect.close();

                //Verificar si el material es un medidor o un tablero y la cantida ingreada no sea superior a "1".
                if (cantidad > 1 && codfamilia <= 2) {
                    Snackbar.make(findViewById(android.R.id.content), "Solo se puede instalar un medidor y una caja.", Snackbar.LENGTH_LONG).show();
                    return;
                }
                //Verificar si ya se ingresó un dato con el mismo código del artículo.
                Cursor curVerif = appDatabaseManager.realizarQuery("SELECT COUNT(*) as total FROM dato_material WHERE dm_acta=? AND dm_codigo=? AND dm_orden=?", new String[]{acta, String.valueOf(codarticulo), orden});
                if (curVerif.moveToFirst()) {
                    if (curVerif.getInt(curVerif.getColumnIndex("total")) > 0) {
                        Snackbar.make(findViewById(android.R.id.content), "Ya se ingresó una línea con ese código.", Snackbar.LENGTH_LONG).show();
                        return;
                    }
                }
                curVerif.close();

                //Verificar el stock del técnico si posee la cantidad ingresada.
                dif_tecnico = stock - cantidad;
                if (dif_tecnico < 0) {
                    Snackbar.make(findViewById(android.R.id.content), "El Técnico no posee esa cantidad en su bodega.", Snackbar.LENGTH_LONG).show();
                    return;
                }
                //Verificar si el código del dato a ingresar superá la cantidad marcada en AVISO_MINIMO
                if (avisoMinimo > 0 && cantidad > avisoMinimo) {

                    if (codfamilia != 7) {
                        Snackbar.make(findViewById(android.R.id.content), "No se puede ingresar más de " + avisoMinimo + " del material seleccionado", Snackbar.LENGTH_LONG).show();
                        return;
                    }

                    AlertDialog alertBox = new AlertDialog.Builder(this).setTitle("ADVERTENCIA").setMessage("Se ingreso una cantidad superior a la cantidad promedio de " + avisoMinimo + ".").setPositiveButton("ok", null).create();

                    alertBox.show();
                }

                //Redireccionar al activity para agregar series, si el dato posee series y todo se registra allí.
                if (seriado != 0) {

                    Intent i = new Intent(this, AgregarSerieMovilActivity.class);
                    i.putExtra("cantidad", cantidad);
                    i.putExtra("codtecnico", codtecnico + "");
                    i.putExtra("codarticulo", codarticulo);
                    i.putExtra("codfamilia", codfamilia);
                    i.putExtra("cod_av", cod_av);
                    i.putExtra("coducc", coducc);
                    i.putExtra("cobro", cobro);
                    i.putExtra("acta", acta);
                    i.putExtra("numlote", numlote);
                    i.putExtra("nisrad", nisrad);
                    i.putExtra("orden", orden);

                    startActivity(i);
                    return;
                }
                //Guardar todo y recargar el activity
                valores = new String[]{acta, String.valueOf(codarticulo), String.valueOf(cantidad), orden, String.valueOf(codtecnico), String.valueOf(cobro)};
                insert = "INSERT INTO dato_material (dm_acta,dm_codigo,dm_cantmat,dm_orden,dm_codtec,dm_cobrable) " +

                        "VALUES (?,?,?,?,?,?)";

                appDatabaseManager.ejecutarSQL(insert, valores);

                valores = new String[]{numlote, orden, cod_av, coducc, cantidad + "", cobrable};
                insert = "INSERT INTO openr_sconstr (NUM_LOTE,NUM_OS,CO_ACCEJE,CO_ELEMENTO,CANTIDAD,COBRABLE) VALUES (?,?,?,?,?,?)";
                appDatabaseManager.ejecutarSQL(insert, valores);

                valores = new String[]{String.valueOf(cantidad), String.valueOf(codtecnico), String.valueOf(codarticulo)};
                // Takes the quantity out of the technician's stock; eliminarMaterial adds it back
                // when the line is removed.
                insert = "UPDATE articuloscliente SET cantidad_material=(cantidad_material-?) WHERE codigo_tecnico=? AND codigo_material=?";
                appDatabaseManager.ejecutarSQL(insert, valores);

                // Reloads the screen so the new line and the reduced stock are reflected.
                mainProccess();
            } else {
                Toast.makeText(Paso4Activity.this, getString(R.string.campo_obligatorio), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e){
            // Same error handling as mainProccess: log, exception row, tutorial screen.
            FirebaseCrashlytics.getInstance().log(e.toString());
            String hoy = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
            String hora = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
            String observacionException = "Error en metodoAgregar() en el paso 4";
            String datosAdicionales = "Orden: "+orden+" paso: 4 acta: "+acta+" lote: "+numlote;
            appDatabaseManager.insertarExcepcion(ManagerLogin.getUsuarioLogueado(this),ManagerLogin.getEmpresa(this),hoy,hora,""+String.valueOf(e.getClass()),e.getMessage(),observacionException,datosAdicionales);
            mostrarTutorialEnviarBD();
        }
    }

    //Eliminar los items de trabajo
    private void eliminarMaterial(String idItemRecycler,int cantidad,int posicion) {

        //Primero lo borramos de la lista para que no salga más
        itemMateriales.remove(posicion);

        // Reloads the order and acta fields so acta, orden and codtecnico below match the database
        // and not older field values.
        dat = new FormVerOrdenMovil();
        dat2 = new Principal();
        orden = ManagerOrden.getOrden(this);

        String usuario_login = ManagerLogin.getUsuarioLogueado(this);

        dat = appDatabaseManager.getVerOrdenMovil(orden, usuario_login);
        dat2 = appDatabaseManager.verActaOrden(orden, dat.getTipoOs());

        estado = dat.getEstado();
        tecnico = usuario_login;
        numlote = dat.getNumLote();
        cod_emp = dat.getCOD_EMP_ASIG();
        nic = dat.getNic();
        nisrad = dat.getNIS_RAD();
        num_apa = dat.getNUM_APA();
        marca = dat.getMarca();
        acta = dat.getActa();
        tipo = dat.getTipoOs();
        f_est = dat.getF_ESTM_REST();
        hoy = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

        codtecnico = dat2.getCa_cod_tec();
        hoy2 = dat2.getCa_f_ejecucion();
        tipo = dat2.getCa_tipoacc();
        lectura = dat2.getLectura();
        censo = dat2.getCenso();

        dat.getEstado();

        // Finds the article of the saved line; if the id is not found, codarticulo keeps its
        // previous value.
        Cursor cursor = appDatabaseManager.realizarQuery("SELECT dm_codigo FROM dato_material WHERE id=?",new String[]{idItemRecycler});
        if (cursor.moveToFirst()){
            codarticulo = cursor.getInt(cursor.getColumnIndex("dm_codigo"));
        }

        // The material code and family drive the openr_sconstr delete and the meter cleanup below.
        cursor = appDatabaseManager.realizarQuery("SELECT codigoucc,codfamilia FROM articulos WHERE codarticulo=?",new String[]{String.valueOf(codarticulo)});
        if (cursor.moveToFirst()){
            coducc = cursor.getString(cursor.getColumnIndex("codigoucc"));
            codfamilia = cursor.getInt(cursor.getColumnIndex("codfamilia"));
        }

        // For each serial bound to this article, acta and order, removes the seal, new-meter and
        // second seal records that use that serial.
        cursor = appDatabaseManager.realizarQuery("SELECT serie FROM series " +
                "WHERE codarticulo = ? AND actalega = ? AND orden = ?",new String[]{""+codarticulo,acta,orden});
        if(cursor.moveToFirst()){
            do {
                String serie = cursor.getString(cursor.getColumnIndex("serie"));
                appDatabaseManager.ejecutarSQL("DELETE FROM principal_sellos " +
                        "WHERE sello = ?",new String[]{serie});

                appDatabaseManager.ejecutarSQL("DELETE FROM principal_nuevo_medidor " +
                        "WHERE numero = ?",new String[]{serie});

                appDatabaseManager.ejecutarSQL("DELETE FROM principal_sellos2 " +
                        "WHERE serial = ? AND ca_orden = ?",new String[]{serie,orden});


            }while (cursor.moveToNext());
        }
        cursor.close();

        // Deletes the line itself and every construction row of the order with that material code,
        // then releases the serials by clearing their acta and order.
        appDatabaseManager.ejecutarSQL("DELETE FROM dato_material WHERE id=?",new String[]{idItemRecycler});
        appDatabaseManager.ejecutarSQL("DELETE FROM  openr_sconstr WHERE NUM_OS=? AND CO_ELEMENTO=?",new String[]{orden,coducc});
        appDatabaseManager.ejecutarSQL("UPDATE series SET actalega='',orden='' WHERE actalega=? AND codarticulo=? AND orden=?",new String[]{acta,String.valueOf(codarticulo),orden});


        // Deleting a family-1 article also removes the order's new-apparatus and consumption
        // records.
        if (codfamilia==1){
            appDatabaseManager.ejecutarSQL("DELETE FROM  openr_nuevoapa WHERE NUM_OS=?",new String[]{orden});
            appDatabaseManager.ejecutarSQL("DELETE FROM  openr_conapanu WHERE NUM_OS=?",new String[]{orden});
        }

        // Only positive quantities go back into stock; removed-item lines with negative amounts
        // leave stock untouched. Example: a line of 3 adds 3 back to the technician's stock.
        if (cantidad>0) {
            String[] valores = {String.valueOf(cantidad), String.valueOf(codtecnico), String.valueOf(codarticulo)};
            String insert = "UPDATE articuloscliente SET cantidad_material=cantidad_material + ? WHERE codigo_tecnico=? AND codigo_material=?";
            appDatabaseManager.ejecutarSQL(insert, valores);
        }
    }

   /**
    * Finishing right after opening the tutorial means the user cannot return to this screen after
    * a failed step.
    */
   private void mostrarTutorialEnviarBD() {
        Intent intentTutorial = new Intent(this,TutorialEnviarBDActivity.class);
        startActivity(intentTutorial);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the button id; any other view is ignored.
        switch (v.getId()) {
            case R.id.btn_add_aporte_usaurio:
                // A contribution is offered only when the order has no meter yet, since a
                // contribution creates one.
                if (!hayMedidorInstalado()){
                    mostarDialogAgregarAporteUsuario();
                } else {
                    Toast.makeText(this, "Solo puede agregar un medidor", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_agregar_4:
                // Blank quantity is stopped here; every other check happens in metodoAgregar.
                if(edtCantidad4.getText().toString().trim().isEmpty()){
                    edtCantidad4.setError("Agregue un número");
                    edtCantidad4.requestFocus();
                    break;
                }
                metodoAgregar();
                break;
            case R.id.btn_guardar_4:
                // Disabled before navigating so a second tap cannot open Paso5 twice while this
                // screen finishes.
                btnGuardar4.setEnabled(false);
                Intent i = new Intent(this, Paso5Activity.class);
                startActivity(i);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the contribution dialog. It loads the candidate materials fresh, replaces
     * aportesAdapter, and wires search, cancel and save.
     */
    private void mostarDialogAgregarAporteUsuario() {
        final Dialog dialogAporte = new Dialog(this);
        dialogAporte.setContentView(R.layout.dialog_add_aporte_usuario);

        RecyclerView recyclerMatAportes = (RecyclerView) dialogAporte.findViewById(R.id.recycler_mat_aporte);
        RecyclerView.LayoutManager lmAportes = new LinearLayoutManager(this);
        recyclerMatAportes.setLayoutManager(lmAportes);
        //Desactivamos el scroll interno del Recycler
        recyclerMatAportes.setNestedScrollingEnabled(false);
        aportes = appDatabaseManager.getPosiblesMateriales(orden);
        recyclerMatAportes.setAdapter(aportesAdapter = new AporteAdapter(aportes, this));

        EditText edtBuscarApote = (EditText) dialogAporte.findViewById(R.id.edt_buscar_mat_aporte);
        edtBuscarApote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Filters by case-insensitive substring of the description, and a blank or
                // spaces-only text restores the full list. Example: "med" keeps any item whose
                // description contains "Medidor".
                String texto = charSequence + "";

                if (!texto.trim().isEmpty()) {
                    ArrayList<Aporte> aportesAux = new ArrayList<>();
                    for (Aporte aporte : aportes) {
                        String criterio = aporte.getDescripcion().toLowerCase();
                        if (criterio.contains(texto.toLowerCase())) {
                            aportesAux.add(aporte);
                        }
                    }
                    aportesAdapter.setAportes(aportesAux);
                } else {
                    aportesAdapter.setAportes(aportes);
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        edtSerieAporte = (EditText) dialogAporte.findViewById(R.id.edt_serie_mat_aporte);


        Button btnCancelarAporte = (Button) dialogAporte.findViewById(R.id.btn_cancelar_aporte);
        btnCancelarAporte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips dismissing when the activity is finishing, because the dialog's window is
                // going away with it.
                if (!isFinishing()) {
                    dialogAporte.dismiss();
                }
            }
        });

        Button btnAgregarAporte = (Button) dialogAporte.findViewById(R.id.btn_guardar_aporte);
        btnAgregarAporte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save path: material and serial are validated first, the serial is checked
                // against the technician's own serials, then the records are written, the dialog
                // is closed and the screen is reloaded.
                if (validarAporteUsuario()) {
                    String serie = edtSerieAporte.getText().toString().trim();
                    // A serial already assigned to this technician cannot be declared as a
                    // customer contribution.
                    if (!tieneEsaSerie(serie)) {
                        guardarAporteUsuario(serie, aportesAdapter.getSeleccionado());
                        if (!isFinishing()) {
                            dialogAporte.dismiss();
                        }
                        mainProccess();
                    } else {
                        Toast.makeText(Paso4Activity.this, "Usted tiene esta serie asignada", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        dialogAporte.show();
    }

    /**
     * The selection is stored in the adapter, which later serves it through getSeleccionado.
     */
    @Override
    public void clickAporte(Aporte aporte, int posicion) {
        aportesAdapter.seleccionarAporte(posicion);
    }

    /**
     * Checks in order: a selected material first, then a non-blank serial; the first failure shows
     * its message and returns false.
     */
    private boolean validarAporteUsuario() {
        if (!aportesAdapter.hayAlgunoSeleccionado()) {
            Toast.makeText(this, "Debe seleccionar un material", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            if (edtSerieAporte.getText().toString().trim().isEmpty()) {
                edtSerieAporte.setError("Digite la serie");
                edtSerieAporte.requestFocus();
                return false;
            } else {
                return true;
            }
        }

    }

    /**
     * Writes the contribution as four records: the new apparatus with fixed codes and today's
     * date, its consumption settings, the new-meter row that makes hayMedidorInstalado true, and
     * the order link read by getAporteUsuario and verificarSiElMaterialFueAportado.
     */
    private void guardarAporteUsuario(String serie, Aporte aporte) {
        appDatabaseManager.ejecutarSQL("INSERT INTO openr_nuevoapa (NUM_LOTE, NUM_OS, NIC, NUM_APA ,CO_MARCA, PROP_APA, AOL_APA, CONS_APARAT, TIP_TENSION, FECHA_INSTA, FECHA_FABR, FECHA_ULT_REVISI, TIPO_REGULADOR, LONGITUD_CONEXION, FECHA_PROXIMA_CALIBRAC, FECHA_PROX_VERIFICAC, TIPO_NATURALEZA, DIAMETRO) " +
                "VALUES (?, ?, ?, ?, ?,'PA001','10','1','TT001', ?, ?, ?,'RE000','0', ?, ?,'RF001','0')", new String[]{numlote, orden, nisrad, serie, aporte.getCodmarca(), hoy, hoy, hoy, hoy, hoy});

        appDatabaseManager.ejecutarSQL("INSERT INTO openr_conapanu (NUM_LOTE, NUM_OS, NIC, TIP_CSMO, NUM_RUEDAS, COEF_PERDIDAS, CONSTANTE, LECTURA) VALUES (?, ?, ?,'CO011','5','0','1','1')", new String[]{numlote, orden, nisrad});

        appDatabaseManager.ejecutarSQL("INSERT INTO principal_nuevo_medidor (ca_orden,numero,marca,laboratorio,protocolo,tipo,lectura,digitos,  fases,rango) VALUES (?, ?,'','','','','0','0','','')", new String[]{orden, serie});

        appDatabaseManager.ejecutarSQL("INSERT INTO orden_aporte (num_orden, cod_articulo) VALUES (?, ?)",new String[]{orden,aporte.getCodarticulo()});
    }

    /**
     * Joins the order's contribution links to the candidate materials and builds an Aporte from
     * the first row only; it returns null when the order has none.
     */
    public Aporte getAporteUsuario() {
        Aporte aporte = null;
        Cursor c = appDatabaseManager.realizarQuery("SELECT posibles_materiales.* FROM posibles_materiales, orden_aporte WHERE posibles_materiales.codarticulo = orden_aporte.cod_articulo AND orden_aporte.num_orden = ?",
                new String[]{orden});
        if (c.moveToFirst()) {
            aporte = new Aporte(
                    c.getString(c.getColumnIndex("codarticulo")),
                    c.getString(c.getColumnIndex("referencia")),
                    c.getString(c.getColumnIndex("descripcion")),
                    c.getString(c.getColumnIndex("codigoucc")),
                    c.getString(c.getColumnIndex("codmarca")),
                    c.getString(c.getColumnIndex("marca"))
            );
        }
        c.close();

        return aporte;
    }

    /**
     * True when the given material code belongs to a material contributed for this order.
     */
    public boolean verificarSiElMaterialFueAportado(String cod_ucc) {
        boolean fueAportado = false;

        Cursor c = appDatabaseManager.realizarQuery("SELECT posibles_materiales.* FROM posibles_materiales, orden_aporte WHERE posibles_materiales.codarticulo = orden_aporte.cod_articulo AND orden_aporte.num_orden = ?  AND posibles_materiales.codigoucc = ?  ",
                new String[]{orden, cod_ucc});

        if (c.moveToFirst()) {
            fueAportado = true;
        }
        c.close();

        return fueAportado;
    }

    /**
     * Any new-meter row for the order counts, whether it came from a contribution or from serial
     * registration.
     */
    public boolean hayMedidorInstalado() {
        boolean hay = false;
        Cursor c = appDatabaseManager.realizarQuery("SELECT * FROM principal_nuevo_medidor WHERE ca_orden = ?",
                new String[]{orden});
        if (c.moveToFirst()) {
            hay = true;
        }
        c.close();
        return hay;
    }

    /**
     * True when the series table already lists this serial for the current technician.
     */
    private boolean tieneEsaSerie(String serie) {
        boolean laTiene = false;
        Cursor cursor = appDatabaseManager.realizarQuery("SELECT serie FROM series WHERE codtecnico=? AND serie=? ",
                new String[]{""+codtecnico,serie});
        if (cursor.moveToFirst()) {
            laTiene = true;
        }
        cursor.close();
        return laTiene;
    }

    /**
     * Deletes every contribution record of the order, including any new-meter and apparatus rows
     * the order has.
     */
    private void eliminarAporteMaterial() {
        appDatabaseManager.ejecutarSQL("DELETE FROM principal_nuevo_medidor WHERE ca_orden = ?", new String[]{orden});
        appDatabaseManager.ejecutarSQL("DELETE FROM  openr_nuevoapa WHERE NUM_OS=?",new String[]{orden});
        appDatabaseManager.ejecutarSQL("DELETE FROM  openr_conapanu WHERE NUM_OS=?",new String[]{orden});
        appDatabaseManager.ejecutarSQL("DELETE FROM  orden_aporte WHERE num_orden=?",new String[]{orden});
    }

    @Override
    public void longClickMaterial(final ItemMateriales material, final int posicion) {
        AlertDialog.Builder builderSeguro = new AlertDialog.Builder(Paso4Activity.this);
        builderSeguro.setMessage("¿Esta seguro de borrar el aporte "+material.getReferencia()+"?")
                .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        eliminarAporteMaterial();
                        mainProccess();
                    }
                })
                .setNegativeButton("NO",null);
        AlertDialog dialogSeguro = builderSeguro.create();
        dialogSeguro.show();
    }
}
