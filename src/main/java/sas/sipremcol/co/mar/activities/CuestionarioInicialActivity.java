/*
 * Runs a questionnaire screen. It downloads the question list from the web service into the local
 * database, or falls back to the stored questions when the call fails, then builds one table row
 * with a spinner for each question. It preselects the user's stored answers when a record exists.
 * Spinner choices are tracked in posSpinnerSeleccionado by question id. Saving requires every
 * answer to be the first option and a photo taken through FotoDeCamara and copied into the image
 * folder. A valid save stores the image row, inserts or updates the local answer record with its
 * state, posts that record to the web service and returns to MainActivity once the call ends,
 * whether it succeeded or not.
 */
package sas.sipremcol.co.mar.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.modelsOLD.images.Imagen;
import sas.sipremcol.co.mar.modelsOLD.jsonResponse.Mensaje;
import sas.sipremcol.co.mar.modelsOLD.jsonResponse.RespuestaPrincipalPreguntasSeguridad;
import sas.sipremcol.co.mar.modelsOLD.jsonResponse.RespuestaPrincipalRespuestasSeguridad;
import sas.sipremcol.co.mar.modelsOLD.principales.PrincipalPreguntasSeguridad;
import sas.sipremcol.co.mar.modelsOLD.principales.PrincipalRespuestasSeguridad;
import sas.sipremcol.co.mar.utils.Constantes;
import sas.sipremcol.co.mar.utils.FechaUtils;
import sas.sipremcol.co.mar.utils.FotoDeCamara;
import sas.sipremcol.co.mar.utils.ManagerLogin;
import sas.sipremcol.co.mar.webService.SipremWebService;
import sas.sipremcol.co.mar.webService.WebServiceInstance;

public class CuestionarioInicialActivity extends AppCompatActivity implements View.OnClickListener {
    private TableLayout tblEncuesta;
    private EditText edtObservacionEncu;
    private ImageView imgFotoEncu;
    private Button btnTomarFotoEncu, btnGuardarEncu, btnCancelarEncu;
    /**
     * Alternates on each added row so every other row gets a light gray background, starting with
     * the first row.
     */
    private boolean fondoGris = false;
    /**
     * Request code passed to startActivityForResult for the camera and matched in
     * onActivityResult.
     */
    private static final int INTENT_CAMARA=2314;
    /**
     * Filled by estanLosPermisosConsedidos with each permission found missing, then turned into
     * the array sent to requestPermissions.
     */
    private ArrayList<String> permisosFaltantes;
    private Bitmap bitmap;
    /**
     * Holds the camera file path right after capture and, after a successful copy, the path of the
     * copy. It is null when no usable photo exists, which makes validarCampos refuse the save.
     */
    private String rutaImg;
    private final int COD_PERMISOS = 444;
    private AppDatabaseManager appDatabaseManager;
    /**
     * List index is the question id and the value is the chosen spinner position; index 0 is a
     * placeholder set to 0 so that ids start at index 1.
     */
    private ArrayList<Integer> posSpinnerSeleccionado;
    private SipremWebService sipremWebService;
    private TextView txtPreguntaNoApta;
    private ProgressBar progressBar;
    private String TAG = "CuestionarioInicial";
    private LinearLayout layoutProgresoImagen;
    private FotoDeCamara cameraPhoto;
    /**
     * State of the user's stored answer record read in extraerPreguntas; -1 means no record exists
     * yet, and any other value means the save path updates that record instead of inserting a new
     * one.
     */
    private int estado;
    /**
     * State to store when no previous record exists (estado is -1); set by validarCampos to 1 for
     * a failing answer set or 2 for a passing one.
     */
    private int nuevoEstado;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cuestionario_inicial);

        // FotoDeCamara builds the capture intent and later reports the file path in
        // onActivityResult, so the same instance must serve both calls.
        cameraPhoto = new FotoDeCamara(this);
        setToolbar();
        rutaImg = null;
        bitmap = null;
        txtPreguntaNoApta = null;
        permisosFaltantes = new ArrayList<>();
        referenciaVistas();
        appDatabaseManager = new AppDatabaseManager(this);
        // The progress bar stays visible until the questions are built or a request error hides
        // it.
        sipremWebService = WebServiceInstance.getWebService("");
        progressBar.setVisibility(View.VISIBLE);

            // Asks the web service for the whole question table; the three strings select the
            // action, database and table on the server side.
            Call<RespuestaPrincipalPreguntasSeguridad> response = sipremWebService.pedirTablaPreguntas("listarTabla", "siprem_servienergia", "principal_preguntas_seguridad");
            response.enqueue(new Callback<RespuestaPrincipalPreguntasSeguridad>() {
                @Override
                public void onResponse(Call<RespuestaPrincipalPreguntasSeguridad> call, Response<RespuestaPrincipalPreguntasSeguridad> response) {
                    if (response.isSuccessful()){
                        Log.v("responsePreguntas", "exitoso");
                        Log.v("raw", response.raw().toString());
                        RespuestaPrincipalPreguntasSeguridad preguntas = response.body();
                        // Local questions are deleted only after a successful response, so a
                        // failed call keeps the last stored copy for extraerPreguntas to use.
                        appDatabaseManager.borrarPreguntasCuestionario();
                        for (PrincipalPreguntasSeguridad pregunta: preguntas.getPrincipal_preguntas_seguridad()) {
                            appDatabaseManager.insertarModelo(pregunta);
                        }
                        extraerPreguntas();
                    } else{
                        Log.v("responsePreguntas", "no exitoso");
                        // Building from the local copy still runs on an error response, so the
                        // form can be filled without a connection as long as questions were stored
                        // earlier.
                        progressBar.setVisibility(View.GONE);
                        extraerPreguntas();
                    }
                }

                @Override
                public void onFailure(Call<RespuestaPrincipalPreguntasSeguridad> call, Throwable t) {
                    Log.v("responsePreguntas", "onFailure " +t.getClass()+ " -> "+t.getMessage());
                    progressBar.setVisibility(View.GONE);
                    extraerPreguntas();
                }
            });
        // Listeners are registered right away while the questions load asynchronously, so a save
        // tapped before the rows exist sees an empty or placeholder-only posSpinnerSeleccionado.
        btnTomarFotoEncu.setOnClickListener(this);
        btnGuardarEncu.setOnClickListener(this);
        btnCancelarEncu.setOnClickListener(this);
    }

    /**
     * Installs the layout toolbar as the action bar only when the layout contains one.
     */
    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_app);
        if(toolbar!=null){
            setSupportActionBar(toolbar);
        }
    }

    private void referenciaVistas() {
        tblEncuesta = findViewById(R.id.tbl_encuesta);
        edtObservacionEncu = findViewById(R.id.edt_observacion_encu);
        imgFotoEncu = findViewById(R.id.imgFoto_encu);
        btnTomarFotoEncu = findViewById(R.id.btn_tomarFoto_encu);
        btnGuardarEncu = findViewById(R.id.btn_guardar_encu);
        btnCancelarEncu = findViewById(R.id.btn_cancelar_encu);
        progressBar = findViewById(R.id.progressbar_preguntas_seguridad);
        layoutProgresoImagen = findViewById(R.id.layout_progreso_macta);
    }

    /**
     * Downloads the stored answer table, replaces the local answers with it and rebuilds the rows
     * through extraerPreguntas so the fetched answers become the spinner defaults. On an error
     * response or a failed call it only hides the progress bar.
     */
    public void pedirInsertarRespuestasAnteriores(){

        Call<RespuestaPrincipalRespuestasSeguridad> response = sipremWebService.pedirTablaRespuestas("listarTabla", "siprem_servienergia", "principal_respuestas_seguridad");
        response.enqueue(new Callback<RespuestaPrincipalRespuestasSeguridad>() {
            @Override
            public void onResponse(Call<RespuestaPrincipalRespuestasSeguridad> call, Response<RespuestaPrincipalRespuestasSeguridad> response) {
                if (response.isSuccessful()){
                    Log.v("responseRespuestas", "exitoso");
                    Log.v("raw", response.raw().toString());
                    RespuestaPrincipalRespuestasSeguridad respuestas = response.body();
                    appDatabaseManager.borrarRespuestasAnterioresCuestionario();
                    for (PrincipalRespuestasSeguridad respuesta: respuestas.getPrincipal_respuestas_seguridad()) {
                        appDatabaseManager.insertarModelo(respuesta);
                    }
                    extraerPreguntas();
                } else{
                    Log.v("responsePreguntas", "no exitoso");
                    progressBar.setVisibility(View.GONE);
                }
            }
            @Override
            public void onFailure(Call<RespuestaPrincipalRespuestasSeguridad> call, Throwable t) {
                Log.v("responseRespuestas", "onFaillure");
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reads the questions on a background thread, then switches to the UI thread to read the
     * user's state and previous answers and add one row per question. posSpinnerSeleccionado is
     * recreated here with the index 0 placeholder before any row adds its entry.
     */
    private void extraerPreguntas() {
        posSpinnerSeleccionado = new ArrayList<>(30);
        posSpinnerSeleccionado.add(0, 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<PrincipalPreguntasSeguridad> preguntas = appDatabaseManager.getPreguntasSeguridad();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A state other than -1 means a previous answer record exists, so each
                        // spinner starts from the stored value instead of 0.
                        estado = appDatabaseManager.getEstadoCuestionarioInicial(ManagerLogin.getUsuarioLogueado(CuestionarioInicialActivity.this));
                        int valorPregunta = 0;
                        Cursor cursorRespuestasAnteriores = appDatabaseManager.getRespuestasCuestionarioInicial(ManagerLogin.getUsuarioLogueado(CuestionarioInicialActivity.this));

                        for (PrincipalPreguntasSeguridad pregunta: preguntas) {
                            // Each question id maps to an answer column named p plus the id; for
                            // example, question 7 is read from column p7.
                            String nombrePregunta = "p"+pregunta.getId();
                            if (estado != -1){
                                // When estado is -1, valorPregunta stays 0 for every row, so each
                                // spinner starts at the first option.
                                valorPregunta = cursorRespuestasAnteriores.getInt(cursorRespuestasAnteriores.getColumnIndex(nombrePregunta));
                            }
                            agregarFila(pregunta.getId(), pregunta.getPregunta(), pregunta.getOpcion(), valorPregunta);
                        }
                        // The cursor is closed after the loop; the rows hold only the int values
                        // read from it.
                        cursorRespuestasAnteriores.close();
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
        }).start();
    }

    /**
     * Builds one row with the question text and a spinner of answer labels and records its
     * starting selection. numOpciones picks how many of the four labels are offered, in order, so
     * it must be between 0 and 4; opcionDefault is the spinner position to preselect.
     */
    private void agregarFila(final int idPregunta, String pregunta, int numOpciones, int opcionDefault) {

        TableRow tableRow = new TableRow(this);
        String[] todasOpciones = new String[]{"Si, buen estado","Si, mal estado","No", "No aplica"};
        String opciones[] = new String[numOpciones];

        // Copies the first numOpciones labels; for example, 3 yields Si buen estado, Si mal estado
        // and No, leaving out No aplica.
        for (int i = 0; i< numOpciones; i++){
            opciones[i] = todasOpciones[i];
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, opciones);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        tableRow.setClickable(true);
        // With a weight sum of 5, the text takes 3 parts and the spinner 2 parts of the row width.
        tableRow.setWeightSum(5);

        TextView txtTipo = new TextView(this);
        final Spinner spOpciones = new Spinner(this);

        txtTipo.setText(pregunta);
        txtTipo.setTextSize(16);
        txtTipo.setPadding(5, 5, 5, 5);
        txtTipo.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        TableRow.LayoutParams paramsTipo = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 3f);
        txtTipo.setLayoutParams(paramsTipo);

        spOpciones.setAdapter(adapter);
        // Position 0 is the first option, which is the only answer validarCampos accepts.
        spOpciones.setSelection(opcionDefault, true);
        spOpciones.setPadding(10,15,15,10);
        spOpciones.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        TableRow.LayoutParams paramsNic = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 2f);
        spOpciones.setLayoutParams(paramsNic);

        // add inserts at position idPregunta, so list index and question id only line up when
        // questions arrive with ids 1, 2, 3 in order. An id larger than the current list size
        // throws IndexOutOfBoundsException.
        posSpinnerSeleccionado.add(idPregunta, opcionDefault);
        spOpciones.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // set overwrites the entry for this question id, so later selections keep the list
                // length unchanged.
                posSpinnerSeleccionado.set(idPregunta, position);
                Log.v("posicion seleccionado", idPregunta+ " -> "+posSpinnerSeleccionado.get(idPregunta));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        tableRow.addView(txtTipo);
        tableRow.addView(spOpciones);

        // With fondoGris starting false, rows 1, 3, 5 and so on are gray and the rows in between
        // keep the default background.
        if (!fondoGris){
            tableRow.setBackgroundColor(Color.LTGRAY);
        }
        fondoGris = !fondoGris;

        tblEncuesta.addView(tableRow);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only when the camera activity reports success; a cancelled capture leaves rutaImg
        // and the preview as they were.
        if(resultCode == RESULT_OK){
            btnTomarFotoEncu.setText("");
            layoutProgresoImagen.setVisibility(View.VISIBLE);

            switch (requestCode){
                case INTENT_CAMARA:

                    // Takes the path FotoDeCamara assigned when the capture intent was built.
                    rutaImg = cameraPhoto.getPhotoPath();
                    btnTomarFotoEncu.setText(R.string.cambiar);
                    layoutProgresoImagen.setVisibility(View.GONE);

                    break;
            }
            // Copies the photo into the image folder under the name c- plus user plus date; for
            // example, user ana on 20240315 gives c-ana_20240315. A second photo by the same user
            // on the same day gets the same name.
            if (rutaImg != null){
                Constantes.crearRutaCarpetaImg();
                String fechaNombreImg = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
                String usuario = ManagerLogin.getUsuarioLogueado(this);
                String nombreImg = "c-"+usuario+"_"+fechaNombreImg;
                try {
                    File rutaDestino = Constantes.getRutaDestinoImg(nombreImg);
                    FileUtils.copyFile(new File(rutaImg), rutaDestino);
                    // The preview loads the original capture path while rutaImg is then switched
                    // to the copy. Caching is off so a new photo at a reused path is not shown
                    // from cache.
                    Glide.with(getApplicationContext())
                            .load(rutaImg)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(imgFotoEncu);
                    rutaImg = rutaDestino.getAbsolutePath();
                }catch (IOException e) {
                    String rutaOriginal = rutaImg;
                    e.printStackTrace();
                    Toast.makeText(this, "No se pudo guardar la imagen.", Toast.LENGTH_SHORT).show();
                    // Clearing the path makes validarCampos ask for a new photo, and the preview
                    // is reset to the add-image placeholder.
                    rutaImg = null;
                    Glide.with(getApplicationContext())
                            .load("")
                            .placeholder(R.drawable.img_add_image)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(imgFotoEncu);
                    String fecha = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                    String hora = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
                    // Records the failed copy in the local exception table with date, time,
                    // exception class, message and the source path.
                    appDatabaseManager.insertarExcepcion(
                            "", "",
                            fecha, hora,
                            ""+e.getClass(), e.getMessage(),
                            "No se pudo copiar la imagen a la carpeta sipremImagnes",
                            "Ruta original "+rutaOriginal
                    );
                }
            }
        }
    }

    /**
     * Only delegates to the superclass; the user must tap the photo button again after granting
     * for the camera to open.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Passes only when every tracked position is 0, the first option. Any position from 1 to 4
     * fails. Either way, it first sets the record state: 1 for failing answers, 2 for passing
     * ones, written to estado when a previous record exists or to nuevoEstado otherwise. A passing
     * answer set also needs rutaImg to be non-null, or a dialog asks for a photo.
     */
    private boolean validarCampos() {
        AlertDialog.Builder builderAialogoAjusteHora = new AlertDialog.Builder(this);
        builderAialogoAjusteHora.setPositiveButton("Okay", null);
        for (int valor :posSpinnerSeleccionado) {
            if (valor > 0){
                Log.e("Campo no apto", String.valueOf(valor));
            }
        }
        // The placeholder at index 0 is always 0, so only real question entries can trigger this
        // branch.
        if (posSpinnerSeleccionado.contains(1) || posSpinnerSeleccionado.contains(2) || posSpinnerSeleccionado.contains(3) || posSpinnerSeleccionado.contains(4)){
            builderAialogoAjusteHora.setMessage("No cumple con las condiciones requeridas");
            AlertDialog dialogo = builderAialogoAjusteHora.create();
            Toast.makeText(this, "No se cumplen las condiciones requeridas.", Toast.LENGTH_SHORT).show();
            if (estado != -1){
                estado = 1;
            }else {
                nuevoEstado = 1;
            }
            return false;
        }else {
            if (estado != -1){
                estado = 2;
            }else {
                nuevoEstado = 2;
            }
            if(rutaImg==null){
                builderAialogoAjusteHora.setMessage("Debe tomar una imagen");
                AlertDialog dialogo = builderAialogoAjusteHora.create();
                dialogo.show();
                return false;
            }
            return true;
        }
    }

    /**
     * Checks six runtime permissions one by one and appends each missing one to permisosFaltantes;
     * returns true only when all six are granted.
     */
    private boolean estanLosPermisosConsedidos() {
        boolean permisoCamera = (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED);
        boolean permisoEscrituraSD = (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED);
        boolean permisoLecturaSD = (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED);
        boolean permisoFineLocation = (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED);
        boolean permisoCoarseLocation = (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED);
        boolean permisoPhoneEstado = (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED);
        boolean retornar = true;
        if (!permisoCamera){
            retornar = false;
            permisosFaltantes.add(Manifest.permission.CAMERA);
        }
        if (!permisoEscrituraSD){
            retornar = false;
            permisosFaltantes.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!permisoLecturaSD){
            retornar = false;
            permisosFaltantes.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!permisoFineLocation){
            retornar = false;
            permisosFaltantes.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (!permisoCoarseLocation){
            retornar = false;
            permisosFaltantes.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (!permisoPhoneEstado){
            retornar = false;
            permisosFaltantes.add(Manifest.permission.READ_PHONE_STATE);
        }
        return retornar;
    }

    /**
     * Returns true when a permission request was sent. The caller then skips opening the camera,
     * because the result arrives later in onRequestPermissionsResult.
     */
    private boolean pedirPermisosFaltantes() {
        if (!estanLosPermisosConsedidos()){
            String[] permisos = new String[permisosFaltantes.size()];
            permisos = permisosFaltantes.toArray(permisos);
            ActivityCompat.requestPermissions(this, permisos, COD_PERMISOS);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_cancelar_encu:
                finish();
                break;
            case R.id.btn_guardar_encu:
                // The save only goes ahead after validarCampos has set the state and confirmed a
                // photo path.
                if (validarCampos()){
                    // Disabled until the web call finishes, to block a second submission of the
                    // same answers; the callbacks enable it again.
                    btnGuardarEncu.setEnabled(false);
                    Log.v("ClickModificar", "Campos confirmados");
                    //Guardamos la imagen
                    Imagen imagen = new Imagen(appDatabaseManager, "Cuestionario", "", rutaImg, "", "no_enviada", FechaUtils.extraerFechaTomadaImagen(rutaImg), "", "");
                    // An insert result above zero counts as a stored image row; otherwise nothing
                    // else is saved and the user is asked to retry.
                    boolean guardoBiene = imagen.insert() > 0 ;
                    if (guardoBiene){
                        Date ahora = new Date();
                        SimpleDateFormat formateador = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        final String fecha = formateador.format(ahora);
                        PrincipalRespuestasSeguridad respuestasSeguridad = new PrincipalRespuestasSeguridad();
                        respuestasSeguridad.setUsuario(ManagerLogin.getUsuarioLogueado(this));
                        respuestasSeguridad.setFecha(fecha);
                        respuestasSeguridad.setAccion("manageTabla");
                        // Id 0 is sent for the record, and the server action is manageTabla.
                        respuestasSeguridad.setId(0);
                        respuestasSeguridad.setEmpresa(ManagerLogin.getEmpresa(this));
                        // Reads list indexes 1 to 20, so the list must hold at least 21 entries,
                        // meaning questions with ids 1 to 20 were added; otherwise get throws
                        // IndexOutOfBoundsException.
                        respuestasSeguridad.setP1(posSpinnerSeleccionado.get(1));
                        respuestasSeguridad.setP2(posSpinnerSeleccionado.get(2));
                        respuestasSeguridad.setP3(posSpinnerSeleccionado.get(3));
                        respuestasSeguridad.setP4(posSpinnerSeleccionado.get(4));
                        respuestasSeguridad.setP5(posSpinnerSeleccionado.get(5));
                        respuestasSeguridad.setP6(posSpinnerSeleccionado.get(6));
                        respuestasSeguridad.setP7(posSpinnerSeleccionado.get(7));
                        respuestasSeguridad.setP8(posSpinnerSeleccionado.get(8));
                        respuestasSeguridad.setP9(posSpinnerSeleccionado.get(9));
                        respuestasSeguridad.setP10(posSpinnerSeleccionado.get(10));
                        respuestasSeguridad.setP11(posSpinnerSeleccionado.get(11));
                        respuestasSeguridad.setP12(posSpinnerSeleccionado.get(12));
                        respuestasSeguridad.setP13(posSpinnerSeleccionado.get(13));
                        respuestasSeguridad.setP14(posSpinnerSeleccionado.get(14));
                        respuestasSeguridad.setP15(posSpinnerSeleccionado.get(15));
                        respuestasSeguridad.setP16(posSpinnerSeleccionado.get(16));
                        respuestasSeguridad.setP17(posSpinnerSeleccionado.get(17));
                        respuestasSeguridad.setP18(posSpinnerSeleccionado.get(18));
                        respuestasSeguridad.setP19(posSpinnerSeleccionado.get(19));
                        respuestasSeguridad.setP20(posSpinnerSeleccionado.get(20));
                        // This value already carries the 1 or 2 from validarCampos when a record
                        // exists; otherwise it is -1 and is replaced by nuevoEstado below.
                        respuestasSeguridad.setEstado(estado);
                        respuestasSeguridad.setObservacion(edtObservacionEncu.getText().toString());
                        // An existing record is updated in place, and a first-time answer set is
                        // inserted as a new local row.
                        if (estado != -1){
                            Log.v("estado a actualizar", ""+respuestasSeguridad.getEstado());
                            appDatabaseManager.actualizarRespuestasSeguridad(respuestasSeguridad);
                        }else {
                            respuestasSeguridad.setEstado(nuevoEstado);
                            Log.v("estado a insertar", ""+respuestasSeguridad.getEstado());
                            appDatabaseManager.insertarModelo(respuestasSeguridad);
                        }
                        Log.v("datosEnviados", respuestasSeguridad.getAccion()+", "+respuestasSeguridad.getValoresRespuestas()+", "+respuestasSeguridad.getNombreTabla()+", "+respuestasSeguridad.getEmpresa());
                        // The record is posted whatever happened locally; both callbacks return to
                        // MainActivity, so the screen closes whether or not the server accepted
                        // the data.
                        Call<Mensaje> response = sipremWebService.enviarTabla(respuestasSeguridad.getAccion(), "insertTabla", respuestasSeguridad.getValoresRespuestas(), respuestasSeguridad.getNombreTabla(), respuestasSeguridad.getEmpresa());
                        response.enqueue(new Callback<Mensaje>() {
                            @Override
                            public void onResponse(Call<Mensaje> call, Response<Mensaje> response) {
                                if (response.isSuccessful()){
                                    Mensaje respuesta = response.body();
                                    Log.v("reponse", respuesta.getMensaje());
                                } else{
                                    Log.v("responsePreguntas", "no exitoso");
                                }
                                irMainActivity();
                                btnGuardarEncu.setEnabled(true);
                            }

                            @Override
                            public void onFailure(Call<Mensaje> call, Throwable t) {
                                Log.v("onFailure:", t.getClass() + "->" + t.getMessage());
                                irMainActivity();
                                btnGuardarEncu.setEnabled(true);
                            }
                        });
                    }else {
                        Toast.makeText(this, "Inconveniente al insertar la imagen, intente de nuevo", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btn_tomarFoto_encu:
                // The camera opens only when all six permissions are already granted; otherwise
                // the request is sent and this tap does nothing more.
                if(!pedirPermisosFaltantes()){
                    try {
                        // takePhotoIntent can throw IOException; that error is sent to
                        // Crashlytics, stored in the local exception table with the SDK level, and
                        // shown to the user as a toast.
                        Intent intentFoto = cameraPhoto.takePhotoIntent();
                        startActivityForResult(intentFoto, INTENT_CAMARA);
                    } catch (IOException e) {
                        FirebaseCrashlytics.getInstance().log(e.toString());
                        Log.e(TAG, "Error al tomar la foto "+e.getClass()+" "+e.getMessage());
                        String fecha = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                        String hora = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
                        appDatabaseManager.insertarExcepcion(
                                "", "",
                                fecha, hora,
                                ""+e.getClass(), e.getMessage(),
                                "Intentó tomar foto en cuestionario inicial",
                                "Version android "+ Build.VERSION.SDK_INT
                        );
                        Toast.makeText(this, "No se pudo iniciar la camara.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP reuses a MainActivity already in the task and removes activities
     * above it; finish also closes this screen.
     */
    private void irMainActivity() {

        Log.e("intent", " la main activity");
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
