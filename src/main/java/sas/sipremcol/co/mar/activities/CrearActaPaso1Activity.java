/*
 * Runs the first step of creating an acta for one work order. It shows a yes/no safety
 * questionnaire built from the local database, takes one photo from the camera or the gallery, and
 * saves the whole step when the user confirms. onCreate reads the order number from the launching
 * intent, builds the question rows and starts high-accuracy location updates, whose latest fix is
 * kept in posicion. A chosen photo is copied into the app's image folder, and rutaImg holds the
 * copy's path. Saving needs that path, plus an acta number when the acta box is checked. It then
 * writes the image record, the survey answers, the acta, the order state and the resolution data
 * through AppDatabaseManager, and opens FlujoInicialActivity.
 */
package sas.sipremcol.co.mar.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.kosalgeek.android.photoutil.GalleryPhoto;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.modelsOLD.forms.FormVerOrdenMovil;
import sas.sipremcol.co.mar.modelsOLD.images.Imagen;
import sas.sipremcol.co.mar.modelsOLD.principales.PrincipalPreguntas;
import sas.sipremcol.co.mar.utils.Constantes;
import sas.sipremcol.co.mar.utils.FechaUtils;
import sas.sipremcol.co.mar.utils.FotoDeCamara;
import sas.sipremcol.co.mar.utils.ManagerLogin;
import sas.sipremcol.co.mar.utils.ManipuladorImagen;

/**
 * Handles its three buttons in onClick. It also receives camera and gallery results in
 * onActivityResult and permission answers in onRequestPermissionsResult.
 */
public class CrearActaPaso1Activity extends AppCompatActivity implements View.OnClickListener{

    private static final int COD_IMG_GALERIA = 222;
    private static final int COD_TOMAR_FOTO = 999;
    /**
     * Request codes for the camera and gallery intents; onActivityResult uses them to tell which
     * source returned the image.
     */
    private static final int INTENT_CAMARA = 9786;

    private static final int INTENT_GALERIA = 3243;
    private TextView txtvNordenCrear;
    private TextView txtvFecha;

    private EditText edtActa;
    private EditText edtObservacion;
    private ImageView imgFoto;
    private ProgressBar barraProgreso;
    private Button btnTomarFotoCuest;
    private GalleryPhoto galleryPhoto;
    private FotoDeCamara cameraPhoto;
    private Button btnGuardar;
    private Button btnCancelar;
    /**
     * Filled by estanLosPermisosConsedidos with each permission it finds not granted.
     * pedirPermisosFaltantes then turns it into the array passed to requestPermissions.
     */
    private ArrayList<String> permisosFaltantes;

    private Bitmap bitmap;
    /**
     * Null until an image is accepted. After a successful copy it holds the absolute path of the
     * copy in the app image folder, and that path is what the save handler stores.
     */
    private String rutaImg;

    //para posicionamiento
    private FusedLocationProviderClient posicionCliente;
    /**
     * Receives the continuous location updates started in onCreate; onDestroy unregisters it.
     */
    private PosicionesCallback miPosicionCallback;

    private String TAG = "CrearActaPaso1";
    private String TAG_POSICION = "tagposicion";
    private String nOrden;
    private ProgressBar barraProgresoPreguntas;
    private TableLayout tablePreguntas;
    private AppDatabaseManager appDatabaseManager;
    /**
     * Indexed by question id, holding the selected spinner position (0 = Si, 1 = No, 2 = N.A.).
     * Index 0 is a placeholder, so the save handler reads ids 1 to 11.
     */
    private ArrayList<Integer> posSpinnerSeleccionado;
    /**
     * Toggled after every row that agregarFila adds, so rows alternate between light gray and the
     * default background.
     */
    private boolean fondoGris = false;
    private LinearLayout layoutProgresoImagen;
    private CheckBox checkEsActa;
    private CardView cardActa;
    /**
     * Latest known location. It stays null when fine location is not granted or no fix has
     * arrived, and is passed to crearActa as it is at save time.
     */
    private Location posicion;
    /**
     * Used by pedirPermisosFaltantes. onRequestPermissionsResult only acts on code 12345, so
     * answers to this request go to the superclass only.
     */
    private final int COD_PERMISOS = 444;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crear_acta_paso1);

        galleryPhoto = new GalleryPhoto(this);
        cameraPhoto = new FotoDeCamara(this);

        setToolbar();
        appDatabaseManager = new AppDatabaseManager(this);
        permisosFaltantes = new ArrayList<>();
        // With no extras, nOrden stays null, and the order label and the image name are built from
        // that null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            nOrden = bundle.getString("n_orden");
        }

        referenciaVistas();

        txtvNordenCrear.setText(nOrden);
        String fechaActual = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
        txtvFecha.setText(fechaActual);

        btnTomarFotoCuest.setOnClickListener(this);
        btnGuardar.setOnClickListener(this);
        btnCancelar.setOnClickListener(this);

        bitmap = null;
        rutaImg = null;
        // Runs before extraerPreguntas, which lists the questions that the rows are built from.
        appDatabaseManager.llenarTablaCuestionarioCrearActa();
        extraerPreguntas();

        //OBTENER POSICIONES
        posicionCliente = LocationServices.getFusedLocationProviderClient(this);
        // An interval and fastest interval of 0, with high accuracy, ask for fixes as often as the
        // provider can deliver them, so posicion stays as fresh as possible until save.
        LocationRequest peticionesPosicion = new LocationRequest();      //peticion de localización
        peticionesPosicion.setInterval(0);
        peticionesPosicion.setFastestInterval(0);
        peticionesPosicion.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        miPosicionCallback = new PosicionesCallback();

        // Updates are only requested when fine location is already granted. Otherwise nothing here
        // asks for it, and posicion stays null.
        if (ActivityCompat.checkSelfPermission(CrearActaPaso1Activity.this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            posicionCliente.requestLocationUpdates(peticionesPosicion, miPosicionCallback, null);
            // The cached last location fills posicion right away, before the first update arrives.
            // A null result leaves posicion unchanged.
            posicionCliente.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    if(location!=null)
                        posicion = location;
                }
            });
        }
    }

    private void setToolbar() {
        Toolbar toolbar =  findViewById(R.id.toolbar_app);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    /**
     * Finds the views and shows today's date as dd/MM/yyyy, for example 05/03/2024.
     */
    void referenciaVistas() {
        tablePreguntas = findViewById(R.id.tabla_cuestionario);
        layoutProgresoImagen = findViewById(R.id.layout_progreso_cuest);
        txtvNordenCrear = findViewById(R.id.txtv_norden_crear);
        txtvFecha = findViewById(R.id.txtv_fecha);
        edtActa = (EditText) findViewById(R.id.edt_acta);
        edtObservacion = (EditText) findViewById(R.id.edt_observacion);
        imgFoto = (ImageView) findViewById(R.id.img_foto);

        barraProgreso = (ProgressBar) findViewById(R.id.barra_progreso);
        btnTomarFotoCuest = (Button) findViewById(R.id.btn_tomar_foto_cuest);
        btnGuardar = (Button) findViewById(R.id.btn_guardar);
        btnCancelar = findViewById(R.id.btn_cancelar);
        barraProgreso = (ProgressBar) findViewById(R.id.progressbar_cuestionario);
        checkEsActa = (CheckBox) findViewById(R.id.check_es_acta);
        cardActa = (CardView) findViewById(R.id.card_edt_acta);

        Date ahora = new Date();
        SimpleDateFormat formateador = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        String fecha = formateador.format(ahora);
        txtvFecha.setText(fecha);

        // Checking the box shows the acta card. That visibility is what validarCampos and the save
        // handler check to decide whether a typed acta number is required and used.
        checkEsActa.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cardActa.setVisibility(isChecked? View.VISIBLE: View.GONE);
            }
        });


    }

    /**
     * Builds one table row per question and then hides the progress bar. It must run before any
     * save, because the save handler reads the positions stored here.
     */
    private void extraerPreguntas() {
        posSpinnerSeleccionado = new ArrayList<>(15);
        // Fills index 0 so that agregarFila can insert each answer at the index equal to its
        // question id.
        posSpinnerSeleccionado.add(0,0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The listing and the row building are posted back to the UI thread, because views
                // can only be added there. So the database query runs on the UI thread as well.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.v("extraerPreguntas", "comenzó");
                        int valorPregunta = 0;
                        ArrayList<PrincipalPreguntas> preguntas = appDatabaseManager.listarPreguntasSeguridad();
                        for (PrincipalPreguntas pregunta: preguntas) {
                            agregarFila(pregunta.getId(),
                                    pregunta.getPregunta(),
                                    pregunta.getOpcion(),
                                    valorPregunta);
                        }
                        barraProgreso.setVisibility(View.GONE);
                    }
                });
            }
        }).start();
    }

    /**
     * Adds one row made of the question text and a spinner of answers. It inserts the initial
     * answer into posSpinnerSeleccionado at index idPregunta and keeps that entry in sync with the
     * spinner's selection.
     */
    private void agregarFila(int idPregunta, String pregunta, String opciones, int opcionDefault){
        ArrayAdapter<String> dataAdapter;
        TableRow tableRow = new TableRow(this);
        String [] todasOpciones = {"Si", "No"};
        String [] todasOpcionesConNA = {"Si", "No", "N.A."};
        // Options are separated by '|'. Only the last token matters here.
        String [] opcionesArray = opciones.split("\\|");

        // A last token of "0", as in "a|b|0", adds a third choice, N.A. (position 2). Any other
        // last token, as in "a|b|1", leaves only Si and No.
        if (opcionesArray[opcionesArray.length-1].equals("0")){
            dataAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item, todasOpcionesConNA);
        }else{
            dataAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item, todasOpciones);
        }
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        tableRow.setClickable(true);
        tableRow.setWeightSum(5);

        TextView txtTipo = new TextView(this);
        Spinner spOpciones = new Spinner(this);

        txtTipo.setText(pregunta);
        txtTipo.setTextSize(16);
        txtTipo.setPadding(5,5,5,5);
        txtTipo.setGravity(Gravity.CENTER);
        // With a weight sum of 5, the question text gets 4 parts of the row width and the spinner
        // 1 part.
        TableRow.LayoutParams paramsTipo = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 4f);
        txtTipo.setLayoutParams(paramsTipo);



        spOpciones.setAdapter(dataAdapter);
        // opcionDefault is always 0 from extraerPreguntas, so every question starts on "Si".
        spOpciones.setSelection(opcionDefault, true);
        spOpciones.setPadding(10,15,15,10);
        spOpciones.setGravity(Gravity.CENTER);
        TableRow.LayoutParams paramsNic = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1f);
        spOpciones.setLayoutParams(paramsNic);
        // ArrayList.add at an index needs that index to be no larger than the current size.
        // Question ids must therefore arrive in ascending order from 1 with no gaps, or this
        // throws IndexOutOfBoundsException.
        posSpinnerSeleccionado.add(idPregunta, opcionDefault);
        spOpciones.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Stores the position, not the label. For example, choosing N.A. for question 4
                // sets index 4 to 2.
                posSpinnerSeleccionado.set(idPregunta, position);
                Log.v("posicion seleccionado", idPregunta+" -> "+posSpinnerSeleccionado.get(idPregunta));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
        tableRow.addView(txtTipo);
        tableRow.addView(spOpciones);

        // The first row is gray because fondoGris starts false.
        if (!fondoGris){
            tableRow.setBackgroundColor(Color.LTGRAY);
        }
        fondoGris=!fondoGris;
        tablePreguntas.addView(tableRow);
    }


    /**
     * Returns false on the first failing check, so a missing acta number is reported before a
     * missing image. True means the save handler may proceed.
     */
    private boolean validarCampos(){
        AlertDialog.Builder builderTomarImagen = new AlertDialog.Builder(CrearActaPaso1Activity.this);
        builderTomarImagen.setPositiveButton("Okay", null);

        // The acta number is only required while its card is visible, meaning the checkbox is
        // checked. Whitespace alone counts as empty.
        if(cardActa.getVisibility()==View.VISIBLE && edtActa.getText().toString().trim().isEmpty()){
            edtActa.setError("Este campo es obligatorio");
            edtActa.requestFocus();
            return false;
        }


        // A null rutaImg means no image was accepted, or the copy into the app folder failed.
        if (rutaImg==null){
            builderTomarImagen.setMessage("Debe tomar una imagen");
            AlertDialog dialogo = builderTomarImagen.create();
            dialogo.show();
            return false;
        }
        return true;

    }

    /**
     * Checks six permissions: camera, storage write and read, fine and coarse location, and phone
     * state. It appends each denied one to permisosFaltantes and returns true only when none is
     * missing.
     */
    private boolean estanLosPermisosConsedidos() {
        int permisoCamara = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        boolean permisoCamera = permisoCamara == PackageManager.PERMISSION_GRANTED;

        int permisoStorageEscritura = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean permisoEscrituraSD = permisoStorageEscritura == PackageManager.PERMISSION_GRANTED;

        int permisoStorageLectura = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean permisoLecturaSD = permisoStorageLectura == PackageManager.PERMISSION_GRANTED;

        int permisoPosicionamiento = ContextCompat.checkSelfPermission(this, Manifest.permission
                .ACCESS_FINE_LOCATION);
        boolean permisoFineLocation = permisoPosicionamiento == PackageManager.PERMISSION_GRANTED;

        int permisoPosicionamientoC = ContextCompat.checkSelfPermission(this, Manifest.permission
                .ACCESS_COARSE_LOCATION);
        boolean permisoCoarseLocation = permisoPosicionamientoC == PackageManager.PERMISSION_GRANTED;

        int permisoReadPhone = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        boolean permisoPhoneEstado = permisoReadPhone == PackageManager.PERMISSION_GRANTED;
        boolean todosConsedidos = true;


        if(!permisoCamera) {
            todosConsedidos = false;
            permisosFaltantes.add(Manifest.permission.CAMERA);
        }

        if (!permisoEscrituraSD) {
            todosConsedidos = false;
            permisosFaltantes.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!permisoLecturaSD){
            todosConsedidos = false;
            permisosFaltantes.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if(!permisoFineLocation){
            todosConsedidos = false;
            permisosFaltantes.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if(!permisoCoarseLocation){
            todosConsedidos = false;
            permisosFaltantes.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        if (!permisoPhoneEstado){
            todosConsedidos = false;
            permisosFaltantes.add(Manifest.permission.READ_PHONE_STATE);
        }

        return todosConsedidos;
    }

    /**
     * Returns true when it had to ask for permissions, and false when all six were already
     * granted. The caller uses false as the signal to go on.
     */
    private boolean pedirPermisosFaltantes() {
        if (!estanLosPermisosConsedidos()) {
            String[] permisos = new String[permisosFaltantes.size()];
            permisos = permisosFaltantes.toArray(permisos);
            ActivityCompat.requestPermissions(this, permisos, COD_PERMISOS);
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            btnTomarFotoCuest.setText("");
            layoutProgresoImagen.setVisibility(View.VISIBLE);
            switch (requestCode) {
                case INTENT_GALERIA:
                    // GalleryPhoto resolves the picked content URI into a file path.
                    galleryPhoto.setPhotoUri(data.getData());
                    // A size of 0 KB marks the picked file as unusable.
                    if (ManipuladorImagen.pesoKBytesFile(galleryPhoto.getPath()) != 0) {
                        rutaImg = galleryPhoto.getPath();
                        btnTomarFotoCuest.setText(R.string.cambiar);
                        layoutProgresoImagen.setVisibility(View.GONE);
                    }else{
                        Toast.makeText(this, "La imagen que eligió no es valida.", Toast.LENGTH_SHORT).show();
                        layoutProgresoImagen.setVisibility(View.GONE);
                        btnTomarFotoCuest.setText(R.string.cambiar);
                        // Returns before the copy step. Any previously accepted rutaImg is kept.
                        return;
                    }
                    break;

                case INTENT_CAMARA:
                    // The camera writes to the path prepared by takePhotoIntent, so that path is
                    // taken directly.
                    rutaImg = cameraPhoto.getPhotoPath();
                    btnTomarFotoCuest.setText(R.string.cambiar);
                    layoutProgresoImagen.setVisibility(View.GONE);
                    break;
            }

            if (rutaImg != null) {
                Constantes.crearRutaCarpetaImg();
                // Always image 1 of the order. For order 12345 the name is "o-12345_1", so picking
                // again replaces the same destination.
                String nombreImg = "o-" + nOrden + "_" + 1;

                try {
                    File rutaDestino = Constantes.getRutaDestinoImg(nombreImg);
                    FileUtils.copyFile(new File(rutaImg), rutaDestino);
                    // Memory and disk caching are both skipped, so each newly picked file is
                    // decoded fresh instead of showing an earlier image.
                    Glide.with(getApplicationContext())
                            .load(rutaImg)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true).into(imgFoto);
                    // From here on, rutaImg points to the copy, not to the camera or gallery
                    // original.
                    rutaImg = rutaDestino.getAbsolutePath();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "No se pudo guardar la imagen.", Toast.LENGTH_SHORT).show();
                    // Clearing the path makes validarCampos refuse to save until another image is
                    // copied successfully.
                    rutaImg = null;
                    Glide.with(getApplicationContext())
                            .load("")
                            .placeholder(R.drawable.img_add_image)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true).into(imgFoto);

                    String fecha = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                    String hora = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
                    appDatabaseManager.insertarExcepcion(
                            "",
                            "",
                            fecha,
                            hora,
                            ""+e.getClass(),
                            e.getMessage(),
                            "No se pudo copiar la imagen a la carpeta sipremImagnes",
                            "Ruta original "+rutaImg+"  Version android "+Build.VERSION.SDK_INT
                    );
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case 12345 :
                boolean consedidos = true;
                if(grantResults.length > 0){
                    for (int i = 0; i<grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED){
                            consedidos = false;
                            Toast.makeText(this, "Debe conceder los permisos.", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                    if(!consedidos){
                        ManagerLogin.insertarLogout(this);
                        startActivity(new Intent(this, LoginActivity.class));
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * Asks for fine and coarse location and phone state under code 12345, the code whose denial
     * forces a logout.
     */
    private void pedirPermisosPosicionamiento(){
        String [] permisos = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE};
        ActivityCompat.requestPermissions(this, permisos, 12345);
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.btn_tomar_foto_cuest:
                // The source dialog only appears when every permission is already granted. If a
                // request was just launched, the user must tap again after granting.
                if (!pedirPermisosFaltantes()){
                    AlertDialog.Builder builderAialogoAjusteHora = new AlertDialog.Builder(CrearActaPaso1Activity.this);
                    builderAialogoAjusteHora.setMessage("Elija de donde tomar la imagen")
                            .setPositiveButton("CAMARA",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            try {
                                                // takePhotoIntent can throw IOException. In that
                                                // case the failure is logged to Crashlytics, to
                                                // logcat and to the local exceptions table, and the
                                                // camera is not opened.
                                                Intent intentFoto = cameraPhoto.takePhotoIntent();
                                                startActivityForResult(intentFoto, INTENT_CAMARA);
                                            } catch (IOException e) {
                                                FirebaseCrashlytics.getInstance().log(e.toString());
                                                Log.e(TAG, "Error al tomar la foto " + e.getClass() + " " + e.getMessage());
                                                String fecha = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                                                String hora = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
                                                appDatabaseManager.insertarExcepcion(
                                                        "",
                                                        "",
                                                        fecha,
                                                        hora,
                                                        ""+e.getClass(),
                                                        e.getMessage(),
                                                        "Intentó tomar foto en Crear acta paso 1", "Linea 457"
                                                );
                                                Toast.makeText(CrearActaPaso1Activity.this, "No se pudo iniciar la camara.", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    })
                            .setNegativeButton("GALERIA",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The gallery path needs no file preparation, so it
                                            // cannot throw here.
                                            Intent intentGaleria = galleryPhoto.openGalleryIntent();
                                            startActivityForResult(intentGaleria, INTENT_GALERIA);
                                        }
                                    });
                    AlertDialog dialogo = builderAialogoAjusteHora.create();
                    dialogo.show();
                }
                break;
            case R.id.btn_guardar:
                // Runs in a fixed order. It writes the image record, the survey, the acta, the
                // order state and the resolution data, checks for a duplicate image, and then
                // leaves the screen.
                if (validarCampos()){
                    // Disabled while the writes run, so a second tap cannot save the step twice.
                    btnGuardar.setEnabled(false);
                    FormVerOrdenMovil dat = appDatabaseManager.datosOrden(nOrden);
                    String acta;
                    // Only used as the timestamp in the duplicate-image log entry below.
                    String fechaAhora = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());

                    // Registers image step "1" for the order with state "no_enviada". The capture
                    // date is taken from the image file.
                    Imagen imagenFoto = new Imagen(
                            appDatabaseManager,
                            nOrden,
                            "1", rutaImg, "",
                            "no_enviada",
                            FechaUtils.extraerFechaTomadaImagen(rutaImg), "", dat.getNorden()
                    );
                    imagenFoto.insert();

                    // Passes the stored positions for question ids 1 to 11, together with the
                    // observation text. At least 11 questions must have been loaded, or get throws
                    // IndexOutOfBoundsException.
                    appDatabaseManager.llenaEncuestaOrden(nOrden
                            ,posSpinnerSeleccionado.get(1)
                            ,posSpinnerSeleccionado.get(2)
                            ,posSpinnerSeleccionado.get(3)
                            ,posSpinnerSeleccionado.get(4)
                            ,posSpinnerSeleccionado.get(5)
                            ,posSpinnerSeleccionado.get(6)
                            ,posSpinnerSeleccionado.get(7)
                            ,posSpinnerSeleccionado.get(8)
                            ,posSpinnerSeleccionado.get(9)
                            ,posSpinnerSeleccionado.get(10)
                            ,posSpinnerSeleccionado.get(11)
                            ,edtObservacion.getText().toString()
                    );
                    
                    
                    // An unchecked acta box means the order number itself is used as the acta.
                    if(cardActa.getVisibility()==View.VISIBLE){
                        acta = edtActa.getText().toString().trim();
                    }else{
                        acta = nOrden;
                    }

                    dat.setActa(acta);

                    FormVerOrdenMovil ver_orden = appDatabaseManager.getVerOrdenMovil(nOrden, ManagerLogin.getUsuarioLogueado(this));
                    Cursor cliente = appDatabaseManager.verClienteMovil(ManagerLogin.getUsuarioLogueado(this));
                    // The client and supervisor codes come from the first row of the logged-in
                    // user's client cursor. With no row, the order data keeps whatever values it
                    // already had.
                    if(cliente.moveToFirst()){
                        dat.setCliente(cliente.getInt(cliente.getColumnIndex("codcliente"))+"");
                        dat.setSupervisor(cliente.getInt(cliente.getColumnIndex("codsupervisor"))+"");
                    }else{
                        Log.v("CrearActa","procesamiento: cursos cliente VACIO");
                    }
                    cliente.close();
                    // The meter number, type and brand are copied only when the order view has
                    // them, so null values never overwrite dat.
                    if (ver_orden.getNUM_APA()!=null){
                        dat.setMed_num(ver_orden.getNUM_APA());
                    }
                    if(ver_orden.getTIP_CSMO()!=null){
                        dat.setMed_tipo(ver_orden.getTIP_CSMO());
                    }
                    if (ver_orden.getCO_MARCA()!=null){
                        dat.setMed_marca(ver_orden.getCO_MARCA());
                    }
                    // posicion may still be null here if no location fix was obtained.
                    appDatabaseManager.crearActa(dat,this, posicion);
                    // Sets the order's state to 2 once the acta has been created.
                    appDatabaseManager.cambiaEstadoOrden(nOrden, 2);

                    // Reloads the order after the writes above, then sets the restoration date to
                    // today in dd/MM/yyyy before passing it on.
                    dat = appDatabaseManager.getVerOrdenMovil(nOrden, ManagerLogin.getUsuarioLogueado(this));
                    String fechaActual = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
                    dat.setF_ESTM_REST(fechaActual);
                    appDatabaseManager.llenarResolurod(dat);

                    // More than one step-1 image row for the order counts as a duplicate. It is
                    // recorded in the exceptions table and shown to the user, but the save is not
                    // rolled back.
                    Cursor test = appDatabaseManager.realizarQuery("SELECT * FROM imagenes WHERE paso = ? AND num_orden = ?", new String[]{"1", dat.getNorden()});
                    if(test.getCount()>1){
                        appDatabaseManager.insertarExcepcion(
                                ManagerLogin.getUsuarioLogueado(this),
                                ManagerLogin.getEmpresa(this),
                                fechaAhora+" < Fecha de la imagen",
                                "DUPLICIDAD EN PASO 1",
                                "", "", "", "");

                        Toast.makeText(this, "Duplicidad en paso 1", Toast.LENGTH_SHORT).show();
                    }

                    // Opens FlujoInicialActivity, then finishes this screen so that Back does not
                    // return to a step that is already saved.
                    Intent i = new Intent(this, FlujoInicialActivity.class);
                    startActivity(i);
                    btnGuardar.setEnabled(true);
                    finish();
                }
                break;
            case R.id.btn_cancelar:
                finish();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (posicionCliente!=null && miPosicionCallback!=null){
            posicionCliente.removeLocationUpdates(miPosicionCallback);
        }
    }

    /**
     * Keeps posicion current from the fused location updates.
     */
    private class PosicionesCallback extends LocationCallback {
        public PosicionesCallback(){
            super();
        }

        @Override
        public void onLocationResult(LocationResult res) {
            super.onLocationResult(res);
            Location location;
            if (res!=null) {
                // Every location in the batch overwrites posicion, so the last one in the list is
                // the one kept.
                for (Iterator<Location> it = res.getLocations().iterator(); it.hasNext(); ) {
                    location = it.next();
                    posicion = location;
                }
            }
        }

        @Override
        public void onLocationAvailability(LocationAvailability locationAvailability) {
            super.onLocationAvailability(locationAvailability);
        }
    }
}
