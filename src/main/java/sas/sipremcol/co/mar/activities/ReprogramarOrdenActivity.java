/*
 * Lets a technician reschedule one order: it loads the order named by the "orden" extra and
 * fetches or creates its OrdenesReprogramadas row. That row is then the shared state: the anomaly
 * spinner and the observations field write into it as they change, and onClickReport fills in the
 * rest. Photos are copied into the app image folder and stored as Imagen rows for the order, up to
 * five, and reloaded from the database after each change. The technician signature path comes from
 * the "firmas" preferences and is read in onResume and validate. A report that passes validation
 * sets estado 1, moves the order to state 10, clears the stored signature paths, returns to
 * MainActivity and starts the send service.
 */
package sas.sipremcol.co.mar.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.kosalgeek.android.photoutil.GalleryPhoto;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.apache.commons.io.FileUtils;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.adapters.ImagenesAdapter;
import sas.sipremcol.co.mar.adapters.TextWithIDAdapter;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.helpers.DatabaseInstancesHelper;
import sas.sipremcol.co.mar.models.forAdapters.TextWithID;
import sas.sipremcol.co.mar.models.forDatabase.OrdenesReprogramadas;
import sas.sipremcol.co.mar.modelsOLD.images.Imagen;
import sas.sipremcol.co.mar.modelsOLD.open.OpenOrdenes;
import sas.sipremcol.co.mar.services.intent.SendRescheduledOrderService;
import sas.sipremcol.co.mar.utils.Constantes;
import sas.sipremcol.co.mar.utils.FechaUtils;
import sas.sipremcol.co.mar.utils.FotoDeCamara;
import sas.sipremcol.co.mar.utils.ManipuladorImagen;

public class ReprogramarOrdenActivity extends AppCompatActivity {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to pick where
     * the picture path comes from.
     */
    private static final int INTENT_CAMARA = 1001;
    private static final int INTENT_GALERIA = 1002;

    /**
     * Order number exactly as received in the extra; it is shown on screen, passed to
     * FirmaActivity and used as the order of the signature image, while photo rows are keyed by
     * openOrdenes.getNUM_OS().
     */
    private String orden;

    private FotoDeCamara cameraPhoto;
    private GalleryPhoto galleryPhoto;
    private EditText editTextActa;
    private TextInputEditText textInputEditTextObservaciones;
    private SharedPreferences sharedPreferences;
    private Spinner spinnerReport;
    private Button buttonSign;
    private CardView cardViewActa;
    private TextView textViewNotImages;
    private ArrayList<Imagen> arrayListImagenes;
    private ImagenesAdapter imagenesAdapter;
    private ImageView imageViewSignature;

    private RecyclerView recyclerViewImagenes;

    /**
     * Captured once in onCreate, so the reprogramming date saved on report is when the screen
     * opened, not when the button was pressed.
     */
    private String date;
    private Button buttonReport;

    /**
     * Row shared by the spinner listener, the observations watcher and onClickReport; each of them
     * calls update() on it, so it must already exist in the database.
     */
    private OrdenesReprogramadas ordenesReprogramadas;
    private AppDatabaseManager appDatabaseManager;
    private OpenOrdenes openOrdenes;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reportar_orden);

        this.cameraPhoto = new FotoDeCamara(this);
        this.galleryPhoto = new GalleryPhoto(this);

        appDatabaseManager = new AppDatabaseManager(this);
        arrayListImagenes = new ArrayList<>();

        Bundle extras = getIntent().getExtras();
        // Throws NullPointerException when the activity is started without extras, before any view
        // is set up.
        Objects.requireNonNull(extras);
        String numOrdenExtra = extras.getString("orden");
        orden = numOrdenExtra;
        openOrdenes = appDatabaseManager.getDatosOrden(numOrdenExtra);

        sharedPreferences = getSharedPreferences("firmas", Context.MODE_PRIVATE);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        date = sdf.format(new Date());

        try {
            // Reusing an existing row restores the earlier anomaly and observations; otherwise a
            // new row is inserted now so the later update() calls have a row to target.
            if (appDatabaseManager.ordenesReprogramadas().getBy(openOrdenes.getNUM_OS()) != null) {
                ordenesReprogramadas = appDatabaseManager.ordenesReprogramadas().getBy(openOrdenes.getNUM_OS());
            } else {
                ordenesReprogramadas = new OrdenesReprogramadas(openOrdenes.getNUM_OS());
                appDatabaseManager.ordenesReprogramadas().insert(ordenesReprogramadas);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            // The dialog cannot be cancelled and its only button finishes the activity; onCreate
            // itself keeps running to instanceObjects.
            new AlertDialog.Builder(this)
                    .setTitle("Error")
                    .setMessage("Hubo un problema al momento de registrar la reprogramación: " + e.getMessage())
                    .setNegativeButton("Entendido", (dialog, which) -> finish())
                    .setCancelable(false)
                    .create()
                    .show();
        }

        // instanceObjects must run first, because loadImages uses imagenesAdapter and
        // textViewNotImages, which are created there.
        instanceObjects();
        loadImages();
    }

    private void instanceObjects() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        textViewNotImages = findViewById(R.id.textView_not_images);
        TextView textViewOrden = findViewById(R.id.textView_orden);
        TextView textViewFechaPrueba = findViewById(R.id.textView_fecha);
        editTextActa = findViewById(R.id.editText_acta);
        textInputEditTextObservaciones = findViewById(R.id.textInputEditText_observaciones);
        CheckBox checkBoxPreforma = findViewById(R.id.checkBox_preforma);
        cardViewActa = findViewById(R.id.cardView_acta);
        imageViewSignature = findViewById(R.id.imageView_signature);
        spinnerReport = findViewById(R.id.spinner_anomalias);
        recyclerViewImagenes = findViewById(R.id.recyclerView_imagenes);
        buttonSign = findViewById(R.id.button_sign);
        buttonReport = findViewById(R.id.button_report);

        // Spinner items come from the reprogramming anomaly table, using U_COD as id and DESC_COD
        // as text.
        ArrayList<TextWithID> arrayList = new ArrayList<>();
        String query = "SELECT * FROM " + DatabaseInstancesHelper.TABLE_OPEN_ANOM_REPROGRAMADA;
        Cursor cursor = appDatabaseManager.realizarQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                String id = cursor.getString(cursor.getColumnIndex(DatabaseInstancesHelper.U_COD));
                // "\\n" is the two-character sequence backslash-n stored in the text, not a
                // newline character; each occurrence is removed.
                String text = cursor.getString(cursor.getColumnIndex("DESC_COD")).replace("\\n", "");
                arrayList.add(new TextWithID(id, text));
            } while (cursor.moveToNext());
        }
        TextWithIDAdapter textWithIDAdapter = new TextWithIDAdapter(this, arrayList);
        spinnerReport.setAdapter(textWithIDAdapter);

        // Restores a previously saved code by selecting the item with the same id; when the row
        // has no code or no id matches, the spinner keeps its default first item.
        for (int i = 0; i < arrayList.size(); i++) {
            if (ordenesReprogramadas.getCod() != null && ordenesReprogramadas.getCod().equals(arrayList.get(i).getId()))
                spinnerReport.setSelection(i);
        }

        // This runs before the TextWatcher is added further down, so restoring the saved text does
        // not trigger an extra update.
        textInputEditTextObservaciones.setText(ordenesReprogramadas.getObservaciones());

        imagenesAdapter = new ImagenesAdapter(this, arrayListImagenes, ImagenesAdapter.TIPO_GRILLA);
        recyclerViewImagenes.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewImagenes.setAdapter(imagenesAdapter);
        // A long press asks for confirmation, then deletes the database row first; the adapter
        // item is removed and the list reloaded only if the delete affected at least one row.
        imagenesAdapter.setLongClickListener((imagen, posicion) -> {

            new AlertDialog.Builder(this)
                    .setMessage("¿Seguro que quiere eliminar esta imagen?")
                    .setPositiveButton("SI", (dialogInterface, i) -> {

                        imagen.setAppDatabaseManager(appDatabaseManager);
                        long resultado = imagen.delete();

                        if (resultado > 0) {
                            imagenesAdapter.eliminarImagen(posicion);
                            // Reloading replaces arrayListImagenes, which keeps the five-image
                            // limit and the empty label in step with the database.
                            loadImages();
                        }
                    })
                    .setNegativeButton("NO", null)
                    .create()
                    .show();
        });

        if (toolbar != null) {

            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null) {

                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle("Reprogramar Order");
            }
        }

        textViewOrden.setText(orden);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        textViewFechaPrueba.setText(simpleDateFormat.format(new Date()));

        // Android also calls onItemSelected for the initial or restored selection, so the shown
        // code is written to the row as soon as the screen lays out.
        spinnerReport.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                TextWithID textWithID = (TextWithID) parent.getSelectedItem();

                ordenesReprogramadas.setCod(textWithID.getId());
                ordenesReprogramadas.setDesc_cod(textWithID.getText());

                appDatabaseManager.ordenesReprogramadas().update(ordenesReprogramadas);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Every text change persists the whole observations text to the row, so it survives
        // leaving the screen without reporting.
        textInputEditTextObservaciones.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                ordenesReprogramadas.setObservaciones(s.toString());

                appDatabaseManager.ordenesReprogramadas().update(ordenesReprogramadas);
            }
        });

        // The checkbox only shows or hides the acta card; onClickReport reads the acta text
        // whether or not the card is visible.
        checkBoxPreforma.setOnCheckedChangeListener((buttonView, isChecked) -> cardViewActa.setVisibility(isChecked ? View.VISIBLE : View.GONE));
    }

    /**
     * Builds a new list of the order's images from the database and hands it to the adapter, so
     * the list the adapter shows and arrayListImagenes stay the same object.
     */
    private void loadImages() {

        arrayListImagenes = new ArrayList<>();
        arrayListImagenes.addAll(appDatabaseManager.getImagenes("num_orden = ?", new String[]{openOrdenes.getNUM_OS()}));

        imagenesAdapter.setImagenes(arrayListImagenes);

        if (arrayListImagenes.isEmpty())
            textViewNotImages.setVisibility(View.VISIBLE);
        else
            textViewNotImages.setVisibility(View.GONE);
    }

    public void onClickAddImage(View v) {

        // The limit counts arrayListImagenes, so a sixth image is refused with a toast instead of
        // offering the camera or gallery.
        if (arrayListImagenes.size() < 5) {

            new AlertDialog.Builder(this)
                    .setMessage("Elija de donde tomar la imagen")
                    .setPositiveButton("CAMARA", (dialogInterface, i) -> {

                        try {
                            // takePhotoIntent can throw IOException; it is logged to Crashlytics
                            // and the user gets a toast instead of the camera.
                            Intent intent = cameraPhoto.takePhotoIntent();
                            startActivityForResult(intent, INTENT_CAMARA);
                        } catch (IOException e) {

                            FirebaseCrashlytics.getInstance().log(e.toString());
                            Toast.makeText(this, "No se pudo iniciar la camara.", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .setNegativeButton("GALERIA", (dialog, which) -> {
                        Intent intentGaleria = galleryPhoto.openGalleryIntent();
                        startActivityForResult(intentGaleria, INTENT_GALERIA);
                    })
                    .create()
                    .show();

        } else {
            Toast.makeText(this, "No se puedne añadir más de cinco fotos", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the signature screen for the technician; the path this screen uses is the
     * "rutaFirmaTecnico" preference, read again in onResume and validate.
     */
    public void onClickSign(View v) {
        Intent intent = new Intent(this, FirmaActivity.class);
        intent.putExtra("quien", "tecnico");
        intent.putExtra("orden", orden);
        startActivity(intent);
    }

    public void onClickReport(View v) {

        // Disabled at once so repeated taps cannot submit twice; it is re-enabled only when
        // validate() fails.
        buttonReport.setEnabled(false);

        // validate() also inserts the signature image when it succeeds, so each passing attempt
        // adds one signature row.
        if (validate()) {

            TextWithID textWithID = (TextWithID) spinnerReport.getSelectedItem();

            ordenesReprogramadas.setActa(editTextActa.getText().toString());
            ordenesReprogramadas.setTipo_os(openOrdenes.getTIP_OS());
            ordenesReprogramadas.setLote(openOrdenes.getNUM_LOTE());
            ordenesReprogramadas.setFecha_reprogramacion(date);
            // The technician code is taken from the client record stored in the local database.
            ordenesReprogramadas.setTecnico(String.valueOf(appDatabaseManager.clientes().get().getCodcliente()));
            ordenesReprogramadas.setCod(textWithID.getId());
            ordenesReprogramadas.setDesc_cod(textWithID.getText());
            ordenesReprogramadas.setObservaciones(Objects.requireNonNull(textInputEditTextObservaciones.getText()).toString());
            ordenesReprogramadas.setEstado(1);

            // update() returns the number of affected rows; only a positive count continues to the
            // state change and sending.
            long res = appDatabaseManager.ordenesReprogramadas().update(ordenesReprogramadas);
            if (res > 0) {

                // The service intent is built here but started only after MainActivity has been
                // launched.
                Intent intent = new Intent(getApplicationContext(), SendRescheduledOrderService.class);
                intent.setAction("sas.sipremcol.co.mar.services.action.RUN_SERVICE_ENVIAR_ORDENES_REPROGRAMADAS");

                appDatabaseManager.cambiaEstadoOrden(openOrdenes.getNUM_OS(), 10);

                // Both signature paths are cleared so the next order starts unsigned; onResume and
                // validate treat an empty path as no signature.
                SharedPreferences.Editor editorRutas = sharedPreferences.edit();
                editorRutas.putString("rutaFirmaUsuario", "");
                editorRutas.putString("rutaFirmaTecnico", "");
                editorRutas.apply();

                startActivity(new Intent(this, MainActivity.class));
                startService(intent);

                finish();
            } else
                Toast.makeText(this, "No se pudo guardar la anomalía", Toast.LENGTH_LONG).show();
        } else
            buttonReport.setEnabled(true);
    }

    private boolean validate() {

        // Position 0 counts as no anomaly chosen, so the first row of the anomaly table can never
        // be submitted.
        if (this.spinnerReport.getSelectedItemPosition() == 0) {

            Toast.makeText(this, "Debe seleccionar una anomalía para continuar", Toast.LENGTH_LONG).show();
            this.spinnerReport.requestFocus();
            return false;
        }

        Editable observaciones = this.textInputEditTextObservaciones.getText();
        if (Objects.requireNonNull(observaciones).toString().isEmpty()) {

            this.textInputEditTextObservaciones.setError("Este campo es obligatorios");
            this.textInputEditTextObservaciones.requestFocus();
            return false;
        }

        // At least one stored image is required; the count comes from the list last loaded from
        // the database.
        if (this.arrayListImagenes.isEmpty()) {

            Toast.makeText(this, "Debe adjuntar una imagen mínimo para continuar", Toast.LENGTH_LONG).show();
            this.recyclerViewImagenes.requestFocus();
            return false;
        }

        // Checked last, so the signature row is inserted only after the other checks pass; it uses
        // type "7" and this.orden as its order.
        String tecnico = sharedPreferences.getString("rutaFirmaTecnico", "");

        if (!Objects.requireNonNull(tecnico).equals("")) {

            Imagen imagenTecnico = new Imagen(
                    appDatabaseManager,
                    "Tecnico",
                    "7",
                    sharedPreferences.getString("rutaFirmaTecnico", ""),
                    "",
                    "no_enviada",
                    FechaUtils.extraerFechaTomadaImagen(sharedPreferences.getString("rutaFirmaTecnico", "")),
                    "",
                    this.orden);

            imagenTecnico.insert();
        } else {

            Toast.makeText(this, "El tecnico debe firmar.", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, leaving images unchanged.
        if (resultCode == RESULT_OK) {

            String picturePath = null;
            switch (requestCode) {

                case INTENT_CAMARA:
                    picturePath = cameraPhoto.getPhotoPath();
                    break;

                case INTENT_GALERIA:
                    galleryPhoto.setPhotoUri(Objects.requireNonNull(data).getData());
                    // A gallery file that measures 0 KB is rejected with a toast and nothing is
                    // stored.
                    if (ManipuladorImagen.pesoKBytesFile(galleryPhoto.getPath()) != 0) {
                        picturePath = galleryPhoto.getPath();
                    } else {
                        Toast.makeText(this, "La imagen que eligió no es valida.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    break;
            }

            // Stays null for any request code other than the two handled above, and then nothing
            // is stored.
            if (picturePath != null) {

                // Makes sure the destination folder exists before the copy.
                Constantes.crearRutaCarpetaImg();

                try {

                    // The time stamp is precise to the millisecond, so for order 123 the name
                    // becomes "r-123_REPORTE_" followed by that stamp.
                    String timeStamp = new SimpleDateFormat("yyyyMMddHHmmssSSSS", Locale.getDefault()).format(new Date());
                    // Counted before inserting, so with 2 images already stored the new image gets
                    // the label "R3".
                    int countImageName = appDatabaseManager.getImagenes("num_orden = ?", new String[]{openOrdenes.getNUM_OS()}).size();

                    String nombreImg = "r-" + openOrdenes.getNUM_OS() + "_REPORTE_" + timeStamp;

                    File rutaDestino = Constantes.getRutaDestinoImg(nombreImg);
                    // The picture is copied into the app folder, and the Imagen row points at the
                    // copy, not at the camera or gallery source.
                    FileUtils.copyFile(new File(picturePath), rutaDestino);

                    String rutaImagenFinal = rutaDestino.getAbsolutePath();

                    Imagen imagenFinal = new Imagen(
                            appDatabaseManager,
                            openOrdenes.getNUM_OS() + " R",
                            "R" + (countImageName + 1),
                            rutaImagenFinal,
                            "",
                            "no_enviada",
                            FechaUtils.extraerFechaTomadaImagen(rutaImagenFinal),
                            "",
                            openOrdenes.getNUM_OS());

                    long resultInsert = imagenFinal.insert();
                    if (resultInsert > 0) {
                        // The returned row id is set on the image so a later long-press delete can
                        // find it; loadImages then reloads the list from the database.
                        imagenFinal.setId((int) resultInsert);
                        arrayListImagenes.add(imagenFinal);
                        loadImages();
                    }

                } catch (IOException e) {

                    e.printStackTrace();
                    Toast.makeText(this, "No se pudo guardar la imagen.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the return from FirmaActivity, so a new signature is
        // shown at once.
        String tecnico = sharedPreferences.getString("rutaFirmaTecnico", "");

        if (!Objects.requireNonNull(tecnico).equals("")) {

            // Both caches are skipped so a signature rewritten at the same path is loaded again
            // instead of an old cached bitmap.
            Glide.with(this)
                    .load(sharedPreferences.getString("rutaFirmaTecnico", ""))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(this.imageViewSignature);

            this.buttonSign.setText("CAMBIAR FIRMA");
        }
    }
}
