/*
 * Runs step 6 of a work order: it loads the order and its act from the local SQLite database,
 * fills a spinner with the removable materials linked to the order's steps, and lists both the
 * removed materials already recorded and the dato_material rows for the refbolsa article.
 * procesamiento is the one refresh path: onCreate calls it, and so does each successful add and
 * each confirmed deletion, and it rebuilds both lists from the database. agregar and agregarSerie
 * write new rows, and eliminarMaterialRetirado and eliminarBolsaMedidor undo them. All four read
 * acta, orden, codtecnico and codsUcc, which procesamiento fills, so it must run first. If
 * procesamiento fails, the error is logged to Crashlytics and to a local exceptions table, and the
 * user is sent to TutorialEnviarBDActivity.
 */
package sas.sipremcol.co.mar.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.adapters.MaterialeslAdapter;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.ItemMateriales;
import sas.sipremcol.co.mar.modelsOLD.forms.FormVerOrdenMovil;
import sas.sipremcol.co.mar.modelsOLD.principales.Principal;
import sas.sipremcol.co.mar.utils.ManagerLogin;
import sas.sipremcol.co.mar.utils.ManagerOrden;

public class Paso6Activity extends AppCompatActivity implements View.OnClickListener {

    private TextView txtvActaPaso6, txtvOrdenPaso6;
    private Spinner spnMaterial6;
    private EditText edtCantidad6;
    private Button btnAgregar6, btnGuardar6, btnAgregarSerie;
    private AppDatabaseManager appDatabaseManager;
    /**
     * refbolsa is the articulos.referencia value matched by the series queries and by agregarSerie
     * to find its single article code.
     */
    private String orden, hoy2, co_acceje, refbolsa = "474647";
    private LinearLayout linearBolsas;
    /**
     * codarticulo keeps the last article code found for refbolsa (0 until one is found), and
     * codtecnico comes from the act (dat2) in procesamiento. Both are used as filters in the
     * series and stock statements.
     */
    private int codarticulo = 0, cantidad = 0, lectura, codtecnico;
    private String nic, num_apa, nisrad, f_est, hoy, marca, acta, numlote, tecnico, serie = "", tipo, censo, coducc = "", id_mr = "";
    private int estado;
    private FormVerOrdenMovil dat;
    private Principal dat2;
    /**
     * Index-aligned with the spinner entries: position n of the spinner maps to codsUcc.get(n),
     * which agregar reads through getSelectedItemPosition.
     */
    private ArrayList<String> codsUcc;
    private MaterialeslAdapter materialesAdapter, seriesAdapter;
    private RecyclerView recyclerMateriales, recyclerSeries;
    private String cod_emp, ca_lineaac = "";
    private EditText edtSerie;

    private final  String TAG = "Paso6Activity";

    /**
     * Removed-material rows shown in recyclerMateriales, rebuilt by procesamiento on every
     * refresh.
     */
    private ArrayList<ItemMateriales> materialesArray = new ArrayList<>();
    /**
     * dato_material rows for the refbolsa article shown in recyclerSeries; unlike materialesArray,
     * each item carries the dato_material id.
     */
    private ArrayList<ItemMateriales> seriesArray = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_paso6);

        appDatabaseManager = new AppDatabaseManager(this);

       // Views and adapters must exist before the listeners are attached and before procesamiento
       // fills them.
       referenciaVistas();
        btnAgregar6.setOnClickListener(this);
        btnAgregarSerie.setOnClickListener(this);
        btnGuardar6.setOnClickListener(this);

        // The first load; if the order has no removable materials, this call moves straight on to
        // step 7 and finishes this screen.
        procesamiento();
    }

    void referenciaVistas(){
        txtvActaPaso6 = findViewById(R.id.txtv_acta_paso_6);
        txtvOrdenPaso6 = findViewById(R.id.txtv_orden_paso_6);
        spnMaterial6 = findViewById(R.id.spn_material_6);
        edtCantidad6 = findViewById(R.id.edt_cantidad_6);
        btnAgregar6 = findViewById(R.id.btn_agregar_6);
        btnGuardar6 = findViewById(R.id.btn_guardar_6);
        linearBolsas = findViewById(R.id.linearBolsas);
        edtSerie = findViewById(R.id.edtSerie);
        btnAgregarSerie = findViewById(R.id.btnAgregarSerie);

        //Se agrega un recycler view para listar los materiales devueltos

        recyclerMateriales = (RecyclerView) findViewById(R.id.recyclerMateriales);
        recyclerMateriales.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerMateriales.setLayoutManager(layoutManager);
        // Long-pressing a removed material asks for confirmation, then deletes its database rows
        // and refreshes the screen.
        materialesAdapter = new MaterialeslAdapter(new ArrayList<ItemMateriales>(), new MaterialeslAdapter.ListenerClikMateriales() {
            @Override
            public void longClickMaterial(ItemMateriales material, final int posicion) {

                //se crea un alertdialog para confirmar la eliminacion del item del array y del sqlite

                AlertDialog.Builder builderSeguro = new AlertDialog.Builder(Paso6Activity.this);
                builderSeguro.setMessage("¿Esta seguro de borrar el material " + material.getReferencia() + "?")
                .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                       // Items in materialesArray are always built with an empty id, so this
                       // branch deletes by element code through eliminarMaterialRetirado.
                       if (materialesArray.get(posicion).getId().equals("")){
                           eliminarMaterialRetirado(material.getCodigo());
                       } else {
                           eliminarBolsaMedidor(Integer.parseInt(material.getId()));
                       }

                       // Removes the item from the local list before procesamiento rebuilds both
                       // lists from the database.
                       materialesArray.remove(posicion);
                       procesamiento();
                    }
                }).setNegativeButton("NO", null);
                AlertDialog dialogSeguro = builderSeguro.create();
                dialogSeguro.show();
            }
        });
        recyclerMateriales.setAdapter(materialesAdapter);

        recyclerSeries = (RecyclerView) findViewById(R.id.recycler_series);
        RecyclerView.LayoutManager lmSeries = new LinearLayoutManager(this);
        recyclerSeries.setLayoutManager(lmSeries);
        recyclerSeries.setNestedScrollingEnabled(false);
        // Same confirmation flow for the series list. Its items carry a dato_material id, so they
        // go to eliminarBolsaMedidor.
        seriesAdapter = new MaterialeslAdapter(new ArrayList<ItemMateriales>(), new MaterialeslAdapter.ListenerClikMateriales() {
            @Override
            public void longClickMaterial(ItemMateriales material, final int posicion) {

                //se crea un alertdialog para confirmar la eliminacion del item del array y del sqlite

                AlertDialog.Builder builderSeguro = new AlertDialog.Builder(Paso6Activity.this);
                builderSeguro.setMessage("¿Esta seguro de borrar el material " + material.getReferencia() + "?")
                        .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                // A non-empty id means the item came from dato_material, and its
                                // id is parsed back to an int for eliminarBolsaMedidor.
                                if (seriesArray.get(posicion).getId().equals("")){
                                    eliminarMaterialRetirado(material.getCodigo());
                                } else {
                                    eliminarBolsaMedidor(Integer.parseInt(material.getId()));
                                }

                                seriesArray.remove(posicion);
                                procesamiento();
                            }
                        }).setNegativeButton("NO", null);
                AlertDialog dialogSeguro = builderSeguro.create();
                dialogSeguro.show();
            }
        });
        recyclerSeries.setAdapter(seriesAdapter);
    }


    /**
     * Reloads all order data and both lists. Every exception is caught here and sends the user to
     * the database-sending tutorial instead of crashing.
     */
    private void procesamiento() {


        try {
            // Records 6 as the current page for this order through ManagerOrden.
            ManagerOrden.setPagina(Paso6Activity.this, 6);
            orden = ManagerOrden.getOrden(Paso6Activity.this);
            tecnico = ManagerLogin.getUsuarioLogueado(Paso6Activity.this);

            /**
             * Se asigna el objeto de la clase FormVerOrdenMovil a dat con los datos
             * de la orden seleccionada de la lista
             */
            dat = appDatabaseManager.getVerOrdenMovil(orden, tecnico);
            // The act is looked up with the order's type from dat, so dat must be loaded first.
            dat2 = appDatabaseManager.verActaOrden(orden, dat.getTipoOs());
            estado = dat.getEstado();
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
            // Replaces the type taken from dat two lines above with the act's action type.
            tipo = dat2.getCa_tipoacc();
            lectura = dat2.getLectura();
            censo = dat2.getCenso();
            ca_lineaac = dat2.getCa_lineaac();

            if (estado != 2) {
                Log.v(TAG, "procesamiento: Lo mando a Ordenes Movil");
            }

            txtvActaPaso6.setText(acta);
            txtvOrdenPaso6.setText(orden);

            // The series section (linearBolsas) is shown for every line except "SCR".
            if (!ca_lineaac.equals("SCR")){
                linearBolsas.setVisibility(View.VISIBLE);
            } else {
                linearBolsas.setVisibility(View.GONE);
            }

            codsUcc = new ArrayList<>();
            ArrayList<String> array_spinner = new ArrayList<>();
            // kmat counts every row returned by the two material queries, duplicates included, and
            // decides whether this step is skipped.
            int kmat = 0;
            // anterior is not reset between the two queries, so the comparison also runs across
            // the boundary between their results.
            String anterior = "";

            Cursor cursor = appDatabaseManager.realizarQuery("SELECT  DISTINCT open_desc_mr.DESC_ELEMENTO AS descripcion," +
                    "open_mater_r.CO_ELEMENTO AS coducc FROM open_mater_r,openr_nuevoflujopasos,open_desc_mr WHERE openr_nuevoflujopasos.NUM_OS='" + orden + "'" +
                    " AND open_mater_r.CO_ACCEJE=openr_nuevoflujopasos.COD_AV  AND open_mater_r.CO_ELEMENTO=open_desc_mr.CO_ELEMENTO  ORDER BY open_desc_mr.DESC_ELEMENTO ASC", null);
            if (cursor.moveToFirst()) {
                do {
                    String cod_ucc = cursor.getString(cursor.getColumnIndex("coducc"));
                    String descripcion = cursor.getString(cursor.getColumnIndex("descripcion"));

                    // A row is skipped only when its code equals the code of the row just before
                    // it. For example, codes A, A, B yield spinner entries A and B, and codsUcc
                    // stays aligned with them.
                    if (!(anterior.equals(cod_ucc))) {
                        codsUcc.add(cod_ucc);
                        array_spinner.add(descripcion);
                    }
                    anterior = cod_ucc;
                    kmat++;
                } while (cursor.moveToNext());
            }

            // Second source of removable materials: the same join, but through openr_pasos instead
            // of openr_nuevoflujopasos; its results are appended to the same lists.
            cursor = appDatabaseManager.realizarQuery("SELECT  DISTINCT open_desc_mr.DESC_ELEMENTO AS descripcion," +
                    "open_mater_r.CO_ELEMENTO AS coducc FROM open_mater_r,openr_pasos,open_desc_mr WHERE openr_pasos.NUM_OS='" + orden + "'" +
                    " AND open_mater_r.CO_ACCEJE=openr_pasos.COD_AV  AND open_mater_r.CO_ELEMENTO=open_desc_mr.CO_ELEMENTO  ORDER BY open_desc_mr.DESC_ELEMENTO ASC", null);
            if (cursor.moveToFirst()) {
                do {
                    String cod_ucc = cursor.getString(cursor.getColumnIndex("coducc"));
                    String descripcion = cursor.getString(cursor.getColumnIndex("descripcion"));

                    if (!(anterior.equals(cod_ucc))) {
                        codsUcc.add(cod_ucc);
                        array_spinner.add(descripcion);
                    }
                    anterior = cod_ucc;
                    kmat++;
                } while (cursor.moveToNext());
            }

            ArrayAdapter<String> adapterMateriales = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item, array_spinner);
            adapterMateriales.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnMaterial6.setAdapter(adapterMateriales);

            // Neither query returned a row, so there is nothing to record: the flow jumps to step
            // 7 and returns before the lists are loaded.
            if (kmat == 0) {
                startActivity(new Intent(this, Paso7Activity.class));
                Log.v(TAG, "procesamiento: Lo mando al paso 7");
                finish();
                return;
            }

            //limpiar arraylist

            materialesArray = new ArrayList<>();
            seriesArray = new ArrayList<>();

            //se alimenta el array con un objeto por cada producto devuelto con el fin de enviarlo al recyclerview.

            int i = 0;

            // Removed materials are the order's openr_sconstr rows with a quantity below zero,
            // which is how agregar stores them.
            cursor = appDatabaseManager.realizarQuery("SELECT DISTINCT CO_ELEMENTO,CANTIDAD FROM openr_sconstr WHERE NUM_OS='" + orden + "' AND CANTIDAD<'0'", null);
            if (cursor.moveToFirst()) {
                do {
                    // i numbers the items across both lists. For example, two material rows get
                    // "1" and "2", and the first series row then gets "3".
                    i++;
                    String codigo = cursor.getString(cursor.getColumnIndex("CO_ELEMENTO"));
                    int cant = cursor.getInt(cursor.getColumnIndex("CANTIDAD"));
                    String fila = "";

                    // Looks up the element's description, and leaves it empty when open_desc_mr
                    // has no row for the code.
                    Cursor curFila = appDatabaseManager.realizarQuery("SELECT DESC_ELEMENTO FROM open_desc_mr WHERE CO_ELEMENTO='"+codigo+"' LIMIT 1",null);
                    if (curFila.moveToFirst()){
                        fila = curFila.getString(0);
                    }
                    curFila.close();

                    String _estado;

                    // A negative quantity is labelled Desinstalado, any other value Instalado.
                    if (cant < 0 ) {
                        _estado = "Desinstalado";
                    } else {
                        _estado = "Instalado";
                    }

                    // The second argument, the id, is empty on purpose: the delete handler relies
                    // on it to tell these rows from series rows.
                    ItemMateriales material = new ItemMateriales(""+i,"",codigo,fila,""+cant,_estado);

                    materialesArray.add(material);
                } while (cursor.moveToNext());
            }

            // Loads the dato_material rows recorded for this act and order whose article has the
            // refbolsa reference.
            Cursor cursor1 = appDatabaseManager.realizarQuery("SELECT articulos.codarticulo as codigo,articulos.referencia,articulos.descripcion,dato_material.id," +
                    "dato_material.dm_cantmat FROM dato_material, articulos " +
                    "WHERE dato_material.dm_acta='"+acta+"' AND dato_material.dm_codigo=articulos.codarticulo " +
                    "AND articulos.referencia='"+refbolsa+"' AND dato_material.dm_orden='"+orden+"'", null);
            if (cursor1.moveToFirst()) {
                do {
                    i++;
                    int id = cursor1.getInt(cursor1.getColumnIndex("id"));
                    String codigo = cursor1.getString(cursor1.getColumnIndex("referencia"));
                    String descripcion = cursor1.getString(cursor1.getColumnIndex("descripcion"));
                    int cant = cursor1.getInt(cursor1.getColumnIndex("dm_cantmat"));

                    String _estado = "Instalado";

                    // The dato_material id is stored as text so that eliminarBolsaMedidor can
                    // later delete the exact row.
                    ItemMateriales material = new ItemMateriales(""+i,""+id,codigo,descripcion,""+cant,_estado);

                    seriesArray.add(material);
                } while (cursor1.moveToNext());
            }
            if (!cursor1.isClosed()) {
                cursor1.close();
            }

            // The adapters receive the freshly built lists, which replace whatever they showed
            // before.
            materialesAdapter.setMateriales(materialesArray);
            seriesAdapter.setMateriales(seriesArray);

        } catch (Exception e) {
            // Se registra el error ocurrido en firebase
            FirebaseCrashlytics.getInstance().log(e.toString());

            // The local error record uses dd/MM/yyyy and HH:mm, unlike the yyyy-MM-dd date used
            // above.
            String hoy = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
            String hora = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
            String observacionException = "Error en procesamiento() en el paso 6";
            // Carries the order, act and lot so the stored error can be traced to this order.
            String datosAdicionales = "Orden: " + orden + " paso: 6 acta: " + acta + " lote: " + numlote;

            // Se inserta el error en la base de datos local
            appDatabaseManager.insertarExcepcion(ManagerLogin.getUsuarioLogueado(this), ManagerLogin.getEmpresa(this),
                    hoy, hora, "" + e.getClass(), e.getMessage(), observacionException, datosAdicionales);

            this.mostrarTutorialEnviarBD();
        }
    }

    /**
     * Assigns the typed series to this order. It returns false only when the act and order already
     * have a refbolsa row, and true otherwise, even when the series is not available, so the
     * screen refreshes in both cases.
     */
    private boolean agregarSerie(){
        serie = edtSerie.getText().toString();

        // If no article has the refbolsa reference, codarticulo keeps its previous value (0 on
        // first use).
        Cursor cursor = appDatabaseManager.realizarQuery("SELECT codarticulo FROM articulos WHERE referencia='"+refbolsa+"' LIMIT 1",null);
        if (cursor.moveToFirst()){
            codarticulo = cursor.getInt(cursor.getColumnIndex("codarticulo"));
        }

        // Only one refbolsa row is allowed per act and order; a second attempt shows a message and
        // stops.
        cursor = appDatabaseManager.realizarQuery("SELECT COUNT(*) as total FROM dato_material WHERE dm_acta='"+acta+"' AND dm_codigo='"+codarticulo+"' AND dm_orden ='"+orden+"'",null);
        if (cursor.moveToFirst()){
            if (cursor.getInt(0)>0){
                Snackbar.make(findViewById(android.R.id.content),
                            "Ya se ingreso una bolsa para medidores.", Snackbar.LENGTH_LONG)
                            .setAction("Aceptar", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).setActionTextColor(getResources().getColor(R.color.colorAccent)).show();
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                return false;
            }
        }

        // The series must belong to this technician and article and be free, meaning both actalega
        // and orden are empty.
        cursor = appDatabaseManager.realizarQuery("SELECT COUNT(*) as total FROM series WHERE codtecnico='"+codtecnico
        +"' AND codarticulo='"+codarticulo+"' AND serie=? AND actalega='' AND orden=''",new String[] {serie});

        if (cursor.moveToFirst() && cursor.getInt(0)>0){
            String[] valores = {acta ,orden, serie};
            // Claims the series for this act and order; eliminarBolsaMedidor clears these two
            // fields again.
            appDatabaseManager.ejecutarSQL("UPDATE series SET actalega=?,orden=? WHERE codarticulo='"+codarticulo+"' AND serie=?",valores);

            // Inserts the dato_material row with quantity 1 and dm_cobrable 0.
            String[]valores1 = {acta,String.valueOf(codarticulo),"1", orden,String.valueOf(codtecnico),"0"};

            appDatabaseManager.ejecutarSQL("INSERT INTO dato_material (dm_acta,dm_codigo,dm_cantmat,dm_orden,dm_codtec,dm_cobrable) VALUES (?,?,?,?,?,?)",valores1);

            // Takes one unit of the article from the technician's stock in articuloscliente;
            // eliminarBolsaMedidor adds it back.
            appDatabaseManager.ejecutarSQL("UPDATE articuloscliente SET cantidad_material=(cantidad_material-1) WHERE " +
                    "codigo_tecnico='"+codtecnico+"' AND codigo_material='"+codarticulo+"'",null);

            valores1 = new String[] {serie};
            // Stores the series as sello_custodia on the order's principal_2 row.
            appDatabaseManager.ejecutarSQL("UPDATE principal_2 SET sello_custodia=? WHERE ca_orden='"+orden+"'",valores1);
            Toast.makeText(this, "Registro Actualizado", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "La serie no se encuentra disponible para el tecnico", Toast.LENGTH_SHORT).show();
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return true;
    }

    /**
     * Records a removed material from the spinner and quantity field. It returns false when the
     * quantity is not positive or the element is already on the order, so the screen then stays
     * unrefreshed.
     */
    private boolean agregar() {
        // Runs only after onClick has checked that the field is not blank.
        cantidad = Integer.parseInt(edtCantidad6.getText().toString());
        coducc = codsUcc.get(spnMaterial6.getSelectedItemPosition());
        if (cantidad <= 0) {
            edtCantidad6.setError("La cantidad no puede ser Cero (0)",
                    getResources().getDrawable(android.R.drawable.stat_notify_error));
            Toast.makeText(this, "La cantidad no puede ser Cero (0)", Toast.LENGTH_SHORT).show();
            return false;
        }
        // El material retirado se guarda con cantidad negativa
        cantidad *= -1;
        if (coducc.equals("")) Toast.makeText(this, "No existe el codigo UCC", Toast.LENGTH_SHORT).show();

        // Any existing openr_sconstr row with the same order and element blocks a second line for
        // that element.
        Cursor cursor = appDatabaseManager.realizarQuery("SELECT COUNT(*) as ingresado FROM openr_sconstr " +
                "WHERE NUM_OS='" + orden + "' AND CO_ELEMENTO='" + coducc + "'", null);

        if (cursor.moveToFirst()) {
            if (cursor.getInt(0) > 0) {
                Snackbar.make(findViewById(android.R.id.content),
                        "Ya se ingresó una línea con ese código.", Snackbar.LENGTH_LONG).show();
                return false;
            }
        }

        // Takes the action code of the first open_mater_r row for this element; if none matches,
        // co_acceje keeps the value it already held.
        cursor = appDatabaseManager.realizarQuery("SELECT CO_ACCEJE FROM  open_mater_r WHERE CO_ELEMENTO='" + coducc + "' LIMIT 1",null);
        if (cursor.moveToFirst()){
            co_acceje = cursor.getString(0);
        }

        // The row is written with COBRABLE "N" and the negative quantity.
        String [] valores = {numlote, orden, co_acceje, coducc, String.valueOf(cantidad),"N"};
        appDatabaseManager.ejecutarSQL("INSERT INTO openr_sconstr (NUM_LOTE, NUM_OS, CO_ACCEJE, CO_ELEMENTO, CANTIDAD, COBRABLE) VALUES (?,?,?,?,?,?)",valores);

        //se agrega un registro en la tabla dato_material_ret

        cursor = appDatabaseManager.realizarQuery("SELECT id_mr FROM  material_retirado WHERE codigoucc='" + coducc + "' LIMIT 1",null);
        if (cursor.moveToFirst()){
            id_mr = cursor.getString(0);
        }

        // The same negative quantity goes to dato_material_ret, tied to the act, the order and the
        // technician.
        valores = new String[] {acta,id_mr, String.valueOf(cantidad),orden, String.valueOf(codtecnico)};
        appDatabaseManager.ejecutarSQL("INSERT INTO dato_material_ret (acta,id_mr,cantidad,orden,codtecnico) VALUES (?,?,?,?,?)",valores);

        return true;
    }

    /**
     * Metodo eliminarMaterialRetirado: Este metodo recibe como parametro un string con el codigo que identifica al
     * material que se va a retirar de las tablas openr_sconstr y dato_material_ret
     *
     * @param coelemento
     */
    private void eliminarMaterialRetirado(String coelemento){

        // Deletes every openr_sconstr row of this order with the given element code.
        appDatabaseManager.ejecutarSQL("DELETE FROM  openr_sconstr WHERE NUM_OS='"+orden+"' AND CO_ELEMENTO='"+coelemento+"'",null);

        // The dato_material_ret rows are only deleted when material_retirado maps the code to an
        // id_mr.
        Cursor cursor = appDatabaseManager.realizarQuery("SELECT id_mr FROM  material_retirado WHERE codigoucc='" + coelemento + "' LIMIT 1",null);
        if (cursor.moveToFirst()){
            id_mr = cursor.getString(0);
            appDatabaseManager.ejecutarSQL("DELETE FROM  dato_material_ret WHERE orden='"+orden+"' AND id_mr='"+id_mr+"'",null);
        }
        cursor.close();
    }

    /**
     * metodo eliminarBolsaMedidor: Este metodo recibe un valor entero que corresponde al id del registro en la tabla
     * dato_material que identifica a la bolsa para medidores ingresada.
     * @param id
     */
    private void eliminarBolsaMedidor(int id){

        // If no dato_material row has this id, nothing is changed.
        Cursor cursor = appDatabaseManager.realizarQuery("SELECT dm_codigo FROM dato_material WHERE id='"+id+"'",null);
        if (cursor.moveToFirst()){
            String dm_codigo = cursor.getString(0);
            appDatabaseManager.ejecutarSQL("DELETE FROM dato_material WHERE id='"+id+"'",null);
            // Frees the series that agregarSerie claimed by clearing actalega and orden again for
            // this act, article and order.
            appDatabaseManager.ejecutarSQL("UPDATE series SET actalega='',orden='' WHERE actalega='"+acta+"' AND codarticulo='"+dm_codigo+"' AND orden='"+orden+"'",null);
            // Returns the unit that agregarSerie took from the technician's stock.
            appDatabaseManager.ejecutarSQL("UPDATE articuloscliente SET cantidad_material=(cantidad_material+1) WHERE " +
                    "codigo_tecnico='"+codtecnico+"' AND codigo_material='"+dm_codigo+"'",null);
        }

    }

    /**
     * The fallback after a failed procesamiento; finish removes this step from the back stack.
     */
    private void mostrarTutorialEnviarBD() {
        Intent intentTutorial = new Intent(Paso6Activity.this, TutorialEnviarBDActivity.class);
        startActivity(intentTutorial);
        finish();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnAgregarSerie:
                // A blank or whitespace-only series is rejected before any database query runs.
                if (edtSerie.getText().toString().trim().isEmpty()){
                    edtSerie.setError("Completa este campo");
                    edtSerie.requestFocus();
                    return;
                }

                // procesamiento rebuilds the series list after each attempt that returns true.
                if (agregarSerie()){
                    procesamiento();
                }

                break;
            case R.id.btn_agregar_6:

                // A blank quantity is rejected here, so agregar always gets text to parse.
                if (edtCantidad6.getText().toString().trim().isEmpty()) {
                    edtCantidad6.setError("Completa este campo");
                    edtCantidad6.requestFocus();
                    return;
                }

                if (agregar()) {
                    procesamiento();
                }

                break;
            case R.id.btn_guardar_6:

                // Saving only moves on to step 7: the materials were already written when each one
                // was added.
                startActivity(new Intent(this, Paso7Activity.class));
                finish();

                break;
        }
    }

}
