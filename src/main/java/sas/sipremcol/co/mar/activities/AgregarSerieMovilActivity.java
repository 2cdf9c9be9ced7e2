/*
 * Lets a technician enter `cantidad` serial numbers for one article and records them against an
 * acta and an order. onCreate reads the launching extras, loads the technician's unassigned
 * serials for the article into `series`, and inflates one input row per unit. Each row checks its
 * text against that array as it is typed. Unless the family code is 1, a row can also open
 * DiligenciarSelloActivity to fill in a seal, and the result is stored in `sellos` at the row's
 * index. On save, verificarCampos gates guardarSerie, which claims the serials, writes the
 * material, movement and (for family 1) meter rows, queues seal images, and then the screen
 * closes.
 */
package sas.sipremcol.co.mar.activities;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.modelsOLD.data.Sello;
import sas.sipremcol.co.mar.modelsOLD.images.Imagen;
import sas.sipremcol.co.mar.utils.FechaUtils;

public class AgregarSerieMovilActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * numart is how many entries of `series` were loaded, and buscarSerie scans only that many.
     * contador is reset by guardarSerie and ends as the number of distinct serials it claimed.
     * cantidad is the number of rows to build.
     */
    private int seriado = 0, numart = 0, cantidad, contador;
    /**
     * Stays empty when the query returns no rows, so every non-blank entry is then reported NO
     * DISPONIBLE.
     */
    private String acta, orden, coducc, numlote, series[] = {}; //En este arreglo almacenamos las series disponibles
    private String TAG = "AgregarSerieActi";
    private int codarticulo, codfamilia = 0;
    private String codtecnico, nisrad, cobrable;
    private String cod_av = "";
    /**
     * A value of 2 makes the movement non-chargeable ("N" in openr_sconstr); the raw number is
     * also stored in dm_cobrable.
     */
    private int cobro;

    private ViewGroup layout;
    private LayoutInflater inflater;
    private int item;
    private EditText edtSerie, edtObserva;
    private TextView txtvDisponibilidad;
    private AppDatabaseManager db;
    private Button btnGuardarSerie, btnCancelarSerie, btnVerSeries, btnDiligenciarSello;
    private CardView cardDiligenciar;
    private ImageView imgSello;
    private TextView txtDiligenciaSello;
    private ArrayList<Sello> sellos = new ArrayList<>();
    /**
     * Index of the row whose seal screen was opened last; onActivityResult writes the returned
     * Sello to that index.
     */
    private int posicionDiligenciar;
    private LinearLayout linearObserva;
    private LinearLayout serieLayout;
    /**
     * Row views in creation order; index i matches sellos.get(i) and the posicion captured by that
     * row's listeners.
     */
    private List<LinearLayout> layoutsSeries;

    // variables de constantes
    private static final int COD_DILIGENCIAR_SELLO = 634;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agregar_serie_movil);
        Bundle bundle = getIntent().getExtras();
        // The list and db must exist before procesamiento runs, because agregarSeries appends to
        // the list and the serial query goes through db.
        layoutsSeries = new ArrayList<>();
        db = new AppDatabaseManager(this);
        layout = findViewById(R.id.contentSeries);
        // Empties the container so it holds only the rows built by agregarSeries.
        layout.removeAllViews();
        inflater = LayoutInflater.from( this);
        item = R.layout.layout_serie;

        btnCancelarSerie = findViewById(R.id.btnCancelarSerie);
        btnGuardarSerie = findViewById(R.id.btnGuardarSerie);
        btnVerSeries = findViewById(R.id.btn_ver_series);

        btnGuardarSerie.setOnClickListener(this);
        btnCancelarSerie.setOnClickListener(this);
        btnVerSeries.setOnClickListener(this);

        // Without extras there is no article or quantity to work with, so the screen closes.
        if (bundle != null) {
            cantidad = bundle.getInt("cantidad");
            codtecnico = bundle.getString("codtecnico");
            codarticulo = bundle.getInt("codarticulo");
            codfamilia = bundle.getInt("codfamilia");
            cobro = bundle.getInt("cobro");
            cod_av = bundle.getString("cod_av");
            coducc = bundle.getString("coducc");
            acta = bundle.getString("acta");
            orden = bundle.getString("orden");
            numlote = bundle.getString("numlote");
            nisrad = bundle.getString("nisrad");
            Log.v(TAG, "procesamiento: codarticulo " + codarticulo);
            Log.v(TAG, "procesamiento: codfamilia " + codfamilia);
            Log.v(TAG, "procesamiento: cod_av " + cod_av);
            Log.v(TAG, "procesamiento: coducc " + coducc);
            procesamiento(cantidad, codtecnico, codarticulo);
        } else {
            finish();
            Toast.makeText(this, "bundle nulo", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the serials assigned to this technician for this article that are not yet tied to any
     * acta or order (both empty), then builds one row per unit. A null seal slot is added before
     * each row, so `sellos` and `layoutsSeries` always have the same length; for cantidad 3 both
     * end with three entries.
     */
    private void procesamiento(int cantidad, String codtecnico, int codarticulo) {
        Cursor datoSeries = db.realizarQuery("SELECT serie" +
                " FROM series " +
                "WHERE codtecnico=? AND codarticulo=? AND actalega='' AND orden=''", new String[]{"" + codtecnico, "" + codarticulo});

        if (datoSeries.moveToFirst()) {
            numart = 0;
            // Sized from getCount, so numart ends equal to the array length.
            series = new String[datoSeries.getCount()];
            do {
                series[numart] = datoSeries.getString(datoSeries.getColumnIndex("serie"));
                numart++;
            } while (datoSeries.moveToNext());
        }
        datoSeries.close();

        // With cantidad 0 no rows are built; saving then claims nothing and contador stays 0, so
        // no material rows are written.
        for (int i = 0; i < cantidad; i++) {
            sellos.add(null);
            agregarSeries(i);
        }
    }

    //función para guardar las series
    private void guardarSerie() {
        // Refuses a second save for the same acta, article and order. Then, for each row labelled
        // DISPONIBLE, it claims the serial in `series` and counts distinct serials in contador. A
        // serial typed in two rows is claimed and counted once. The count drives the later
        // inserts: three rows holding two distinct available serials write quantity 2 and subtract
        // 2 from the technician's stock.
        contador = 0;
        cobrable = "S";
        String iserie, idisp;
        //VERIFICAMOS SI EL ACTA YA TIENE UNA SERIE INGRESADA
        if (cobro == 2) {
            cobrable = "N";
        }
        //realizamos la consulta
        String sql_vefir = "SELECT COUNT(*) as total FROM dato_material WHERE dm_acta=? AND dm_codigo=? AND dm_orden = ?";
        Cursor fila = db.realizarQuery(sql_vefir, new String[]{acta, "" + codarticulo, orden});
        // An existing dato_material row ends the save with a message and closes the screen before
        // anything is written.
        if (fila.moveToFirst()) {
            if (fila.getInt(fila.getColumnIndex("total")) > 0) {
                Toast.makeText(this, "Ya se ingresó una línea con ese código", Toast.LENGTH_SHORT).show();
                fila.close();
                finish();
                return;
            }
        }

        // The early-return branch already closed the cursor; this closes it on the other paths.
        if(!fila.isClosed()) {
            fila.close();
        }

        Map<String, Integer> arraserie = new HashMap<>();
        iserie = "";
        for (int i = 0; i < cantidad; i++) {
            // Reads from each stored row view, because the edtSerie and txtvDisponibilidad fields
            // point only at the last inflated row.
            iserie = ((EditText) layoutsSeries.get(i).findViewById(R.id.edtSerie)).getText().toString();
            idisp = ((TextView) layoutsSeries.get(i).findViewById(R.id.txtDisponibilidad)).getText().toString();
            Log.v(TAG, "procesamiento: iserie " + iserie + ", idisp " + idisp);

            // Relies on the label set by the text watcher. A row whose serial is not in the loaded
            // list is skipped completely, including its seal.
            if (idisp.equals("DISPONIBLE")) {
                // arraserie maps each claimed serial to its running count, so a repeated serial is
                // not updated or counted a second time.
                if (!(arraserie.containsKey(iserie))) {
                    Log.v(TAG, "procesamiento: actualizamos series");
                    db.ejecutarSQL("UPDATE series SET actalega=?, orden=? WHERE serie=? AND  codarticulo=?", new String[]{acta, orden, iserie, "" + codarticulo});
                    arraserie.put(iserie, ++contador);

                    // Family 3 rows also get a principal_sellos record that uses the article's
                    // description as the seal type and the row's observation text. If the article
                    // is not found, no record is inserted.
                    if (codfamilia == 3) {   //si el código de la familia es igual a 3
                        String obser = ((EditText) layoutsSeries.get(i).findViewById(R.id.edtObserva)).getText().toString();
                        Cursor dato = db.realizarQuery("SELECT descripcion FROM articulos WHERE codarticulo=? LIMIT 1", new String[]{codarticulo + ""});
                        if (dato.moveToFirst()) {
                            String tipo_sello = dato.getString(dato.getColumnIndex("descripcion"));
                            Log.v(TAG, "procesamiento: insertamos en principal_sellos");
                            db.ejecutarSQL("INSERT INTO principal_sellos (ca_orden,sello,tipo,observacion) " +
                                    "VALUES  (?, ?, ?, ?)", new String[]{orden, iserie, tipo_sello, obser});
                        }
                        dato.close();
                    }
                }

                // The seal is stored for every available row, including a repeated serial, and is
                // tagged with the current order before insertion.
                Sello selloDiligenciado = sellos.get(i);
                if (selloDiligenciado != null) {
                    selloDiligenciado.setNumOrden(orden);
                    db.insertarSelloDiligenciado(selloDiligenciado, 1);
                }
            }
        }

        Log.v(TAG, "procesamiento: contador " + contador);
        // Runs only when at least one serial was claimed. dato_material gets the count and the raw
        // cobro, openr_sconstr gets the count and the S/N flag, and the technician's stock drops
        // by the count.
        if (contador > 0) {
            db.ejecutarSQL("INSERT INTO dato_material (dm_acta,dm_codigo,dm_cantmat,dm_orden,dm_codtec,dm_cobrable) " +
                    "VALUES (?, ?, ?, ?, ?, ?)", new String[]{acta, "" + codarticulo, contador + "", orden, codtecnico, cobro + ""});

            db.ejecutarSQL("INSERT INTO openr_sconstr (NUM_LOTE, NUM_OS, CO_ACCEJE, CO_ELEMENTO,CANTIDAD,COBRABLE) " +
                    "VALUES (?, ?, ?, ?, ?, ?)", new String[]{numlote, orden, cod_av, coducc, contador + "", cobrable});

            db.ejecutarSQL("UPDATE articuloscliente SET cantidad_material=(cantidad_material-?) WHERE  codigo_tecnico=? AND codigo_material=?", new String[]{contador + "", codtecnico, codarticulo + ""});
        }

        // Meter records are written once, using iserie, which after the loop holds the text of the
        // last row. The brand comes from `series`; if no match is found, openr_nuevoapa is skipped
        // but the next two inserts still run.
        if (codfamilia == 1 && contador > 0) {
            Log.v(TAG, "procesamiento: if de por si hay un medidor");
            // Today's date in dd/MM/yyyy format fills every date column of the meter record.
            String hoy = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
            Cursor consulta = db.realizarQuery("SELECT codmarca FROM  series WHERE codarticulo=? AND serie=? LIMIT 1", new String[]{codarticulo + "", iserie});
            if (consulta.moveToFirst()) {
                String comarca = consulta.getString(consulta.getColumnIndex("codmarca"));
                db.ejecutarSQL("INSERT INTO openr_nuevoapa (NUM_LOTE, NUM_OS, NIC, NUM_APA ,CO_MARCA, PROP_APA, AOL_APA, CONS_APARAT, TIP_TENSION, FECHA_INSTA, FECHA_FABR, FECHA_ULT_REVISI, TIPO_REGULADOR, LONGITUD_CONEXION, FECHA_PROXIMA_CALIBRAC, FECHA_PROX_VERIFICAC, TIPO_NATURALEZA, DIAMETRO) " +
                        "VALUES (?, ?, ?, ?, ?,'PA001','10','1','TT001', ?, ?, ?,'RE000','0', ?, ?,'RF001','0')", new String[]{numlote, orden, nisrad, iserie, comarca, hoy, hoy, hoy, hoy, hoy});
            }
            consulta.close();

            db.ejecutarSQL("INSERT INTO openr_conapanu (NUM_LOTE, NUM_OS, NIC, TIP_CSMO, NUM_RUEDAS, COEF_PERDIDAS, CONSTANTE, LECTURA) " +
                    "VALUES (?, ?, ?,'CO011','5','0','1','1')", new String[]{numlote, orden, nisrad});

            db.ejecutarSQL("INSERT INTO principal_nuevo_medidor (ca_orden,numero,marca,laboratorio,protocolo,tipo,lectura,digitos,  fases,rango) VALUES " +
                    "(?, ?,'','','','','0','0','','')", new String[]{orden, iserie});
        }

        // This local counter hides the field. It numbers images by position in `sellos` starting
        // at 1, so the third row gives "<orden> SI3" even when earlier rows had no seal.
        int contador = 1;
        for (Sello sello : sellos) {
            // Only seals with an image path produce an Imagen. Each is saved as "no_enviada", with
            // its date read from the file by FechaUtils.
            if (sello != null && sello.getRutaImg() != null) {
                Imagen imagen = new Imagen(db, orden + " SI" + contador, "4", sello.getRutaImg(),
                        "", "no_enviada",
                        FechaUtils.extraerFechaTomadaImagen(sello.getRutaImg()), "", orden);
                imagen.insert();
            }
            contador++;
        }
    }

    //se retorna falso si el usuario no ha llenado alguno de los campos
    // será verdadero si todos lo han llenado
    private boolean verificarCampos(){
        // Checks rows in order and stops at the first problem. A blank serial gets an error and
        // focus. A row with a visible seal card (any family but 1) must have a seal at the same
        // index in `sellos`. With no rows the result is true.
        int contador = 0;
        for (LinearLayout layout : this.layoutsSeries) {
            EditText serie = layout.findViewById(R.id.edtSerie);
            if (serie.getText().toString().trim().isEmpty()) {
                serie.setError("Campo obligatorio");
                serie.requestFocus();
                return false;
            }

            CardView cardDiligenciar = layout.findViewById(R.id.card_ir_diligenciar_sello);
            if (cardDiligenciar.getVisibility() == View.VISIBLE && this.sellos.get(contador) == null) {
                serie.requestFocus();
                Toast.makeText(this, "Debe diligenciar el sello "+ (contador + 1), Toast.LENGTH_SHORT).show();
                return false;
            }
            contador++;
        }
        return true;
    }

    private void agregarSeries(final int posicion) {
        // The view fields are overwritten on every call, so the listeners look up their own row
        // through layoutsSeries using posicion.
        serieLayout = (LinearLayout) inflater.inflate(item, null,false);
        edtSerie = serieLayout.findViewById(R.id.edtSerie);
        linearObserva = serieLayout.findViewById(R.id.linearObserva);
        edtObserva = serieLayout.findViewById(R.id.edtObserva);
        txtvDisponibilidad = serieLayout.findViewById(R.id.txtDisponibilidad);

        cardDiligenciar = serieLayout.findViewById(R.id.card_ir_diligenciar_sello);
        imgSello = serieLayout.findViewById(R.id.img_sello);
        txtDiligenciaSello = serieLayout.findViewById(R.id.txt_diligencia_sello);
        btnDiligenciarSello = serieLayout.findViewById(R.id.btn_diligenciar_sello);

        // Hiding the card for family 1 also turns off the seal check in verificarCampos, which
        // tests the card's visibility.
        if (codfamilia == 1) {
            cardDiligenciar.setVisibility(View.GONE);
        } else {
            btnDiligenciarSello.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditText edtSerieActual = layoutsSeries.get(posicion).findViewById(R.id.edtSerie);
                    String serieActual = edtSerieActual.getText().toString().trim();
                    // A seal can be filled in only for a non-blank serial found in the loaded
                    // list. That serial is passed as the default seal value and as the image name
                    // suffix.
                    if (!serieActual.isEmpty() &&
                            buscarSerie(serieActual).equals("DISPONIBLE")) {
                        Intent irGestionarSello = new Intent(AgregarSerieMovilActivity.this,
                                DiligenciarSelloActivity.class);
                        irGestionarSello.putExtra("ARG_ORDEN", orden);
                        irGestionarSello.putExtra("ARG_TIPO_SELLO", 1);
                        irGestionarSello.putExtra("ARG_SELLO", serieActual); // aqui ponemos por defecto el valor del sello
                        irGestionarSello.putExtra("ARG_POST_FIJO_NOMBRE_IMG", serieActual); // ponemos por defecto el nombre de la imagen
                        irGestionarSello.putExtra("ARG_NUM_SELLO", 0);
                        // Recorded before launching, so the result is applied to this row.
                        posicionDiligenciar = posicion;
                        startActivityForResult(irGestionarSello, COD_DILIGENCIAR_SELLO);
                    } else {
                        Toast.makeText(AgregarSerieMovilActivity.this,
                                "Debe digitar una serie disponible", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        edtSerie.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Relabels this row on every edit, so guardarSerie sees the availability of the final
            // text. The row is in layoutsSeries before any typing can happen, because it is added
            // at the end of agregarSeries.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ((TextView)layoutsSeries.get(posicion).findViewById(R.id.txtDisponibilidad)).setText(buscarSerie(s + ""));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        }); // Agregamos el TextChangeListener para consultar la disponibilidad de la serie a medida que se ingresa

        // The observation field is shown only for family 3, which is also the only family whose
        // observation guardarSerie reads.
        if (codfamilia == 3) {
            Log.v(TAG, "codfamilia = 3, agregamos la observacion");
            linearObserva.setVisibility(View.VISIBLE);
        } else {
            Log.v(TAG, "codfamilia != 3, ocultamos la observacion");
            linearObserva.setVisibility(View.GONE);
        }

        layoutsSeries.add(serieLayout);
        layout.addView(serieLayout);
    }

    /**
     * Returns one of three labels: "DISPONIBILIDAD" for blank input, "DISPONIBLE" for an exact
     * match among the first numart loaded serials, and "NO DISPONIBLE" otherwise. Only the blank
     * test trims, so "A1 " with a trailing space is NO DISPONIBLE even when "A1" was loaded.
     */
    private String buscarSerie(String serie) {
        if (serie.trim().isEmpty()) {
            return "DISPONIBILIDAD";
        }

        for (int i = 0; i < numart; i++) {
            if (series[i].equals(serie)){
                return "DISPONIBLE";
            }
        }
        return "NO DISPONIBLE";
    }

    // Muestra un dialogo con la lista de series disponibles
    private void mostrarDialogListaSeries(){
        // Takes its list from db.getSeries, not from the local `series` array. The items have no
        // click action, so the dialog only displays them.
        CharSequence[] series = db.getSeries();

        // Creamos el dialogo
        AlertDialog.Builder dialogoSeriesBuilder = new AlertDialog.Builder(this);
        dialogoSeriesBuilder.setTitle("Series Disponibles")
                .setItems(series, null)
                .setPositiveButton("Aceptar", null);
        Dialog dialogoSeries = dialogoSeriesBuilder.create();
        dialogoSeries.show(); // mostramos el dialog
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancelarSerie:
                finish();
                break;
            case R.id.btnGuardarSerie:
                if (verificarCampos()) {
                    // Disabling the button before saving stops a second tap from running
                    // guardarSerie again.
                    btnGuardarSerie.setEnabled(false);
                    guardarSerie();
                    finish();
                }
                break;
            case R.id.btn_ver_series:
                mostrarDialogListaSeries();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled seal screen leaves that row's entry in `sellos` unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case COD_DILIGENCIAR_SELLO: {
                    Sello selloDiligenciado = (Sello) data.getSerializableExtra("ARG_SELLO_DILIGENCIADO");
                    TextView txtSelloDiligenciado = layoutsSeries.get(posicionDiligenciar).findViewById(R.id.txt_diligencia_sello);
                    ImageView imgSelloDiligenciado = layoutsSeries.get(posicionDiligenciar).findViewById(R.id.img_sello);
                    // Replaces any seal the row held before.
                    sellos.set(posicionDiligenciar, selloDiligenciado);
                    if (txtSelloDiligenciado != null) {
                        if (selloDiligenciado.getRutaImg() != null) {
                            imgSelloDiligenciado.setVisibility(View.VISIBLE);
                            Glide.with(getApplicationContext()).load(selloDiligenciado.getRutaImg())
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true)
                                    .into(imgSelloDiligenciado);
                        }
                        // Estado, posicion, tipo and color are indexes into string-array
                        // resources, so each must lie within its array's range.
                        String estado = getResources().getStringArray(R.array.estados_sellos)[selloDiligenciado.getEstado()];
                        String posicion = getResources().getStringArray(R.array.posiciones_sellos)[selloDiligenciado.getPosicion()];
                        String tipo = getResources().getStringArray(R.array.tipos_sellos)[selloDiligenciado.getTipo()];
                        String color = getResources().getStringArray(R.array.colores_sello)[selloDiligenciado.getColor()];
                        // For estados 1 and 7 the label shows only the state; for other states,
                        // position, type and colour are appended.
                        StringBuilder stringBuilder= new StringBuilder("Estado: " + estado);
                        // para los estados 1 y 7 solo se muestra el estado
                        if (selloDiligenciado.getEstado() != 1 &&
                                selloDiligenciado.getEstado() != 7) {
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
                    Gson gson = new Gson();
                    // Logs the whole seal list as JSON after each update.
                    Log.v(TAG, "sellos array: "+ gson.toJson(this.sellos));
                }
                break;
            }
        }
    }
}
