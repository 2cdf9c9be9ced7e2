/*
 * onCreate reads from the intent the order, the seal kind (found by default), the slot number and
 * an image-name suffix. It pre-fills the seal number and wires a listener that hides the position,
 * type and color block for the state-only positions. A photo from the camera or the gallery comes
 * back through onActivityResult, is copied into the image folder under a per-seal name, and is
 * kept in rutaImg. guardarSello validates the form, builds the Sello from the spinner positions
 * and returns it as the ARG_SELLO_DILIGENCIADO extra.
 */
package sas.sipremcol.co.mar.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.kosalgeek.android.photoutil.GalleryPhoto;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.modelsOLD.data.Sello;
import sas.sipremcol.co.mar.utils.Constantes;
import sas.sipremcol.co.mar.utils.FotoDeCamara;
import sas.sipremcol.co.mar.utils.ManipuladorImagen;
import timber.log.Timber;

/**
 * Fills in one seal: its number, state and, unless the state is 1 or 7, its position, type and
 * color (indexes into estados_sellos, posiciones_sellos, tipos_sellos and colores_sello), plus an
 * optional photo. The filled-in Sello goes back to the caller with RESULT_OK.
 */
public class DiligenciarSelloActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "DiligenciarSello";

    /**
     * Extra keys shared with the callers: the first five are read in onCreate, and
     * ARG_SELLO_DILIGENCIADO carries the result back.
     */
    public static final String ARG_ORDEN = "ARG_ORDEN";
    public static final String ARG_TIPO_SELLO = "ARG_TIPO_SELLO";
    public static final String ARG_SELLO = "ARG_SELLO";
    public static final String ARG_NUM_SELLO = "ARG_NUM_SELLO";
    public static final String ARG_POST_FIJO_NOMBRE_IMG = "ARG_POST_FIJO_NOMBRE_IMG";
    public static final String ARG_SELLO_DILIGENCIADO = "ARG_SELLO_DILIGENCIADO";

    /**
     * Request codes that tell the two picture sources apart in onActivityResult; a result with any
     * other code is ignored.
     */
    private static final int INTENT_CAMARA = 7865;
    private static final int INTENT_GALERIA = 3415;

    private String orden, postFijoNombreImg;
    private int tipoSello;
    // Stays null when no photo is taken; the callers test getRutaImg() against null.
    private String rutaImg;

    private EditText edtNumeroSello;
    private Spinner spnEstado, spnPosicion, spnTipo, spnColor;
    private LinearLayout linearDatosSello;
    private ImageView imgSello;
    private Button btnFotoSello;

    private FotoDeCamara cameraPhoto;
    private GalleryPhoto galleryPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diligenciar_sello);

        Intent intent = getIntent();
        orden = intent.getStringExtra(ARG_ORDEN);
        // A missing kind counts as found, which selects the found title and the "_SE_" name part.
        tipoSello = intent.getIntExtra(ARG_TIPO_SELLO, Sello.Tipos.ENCONTRADO);
        postFijoNombreImg = intent.getStringExtra(ARG_POST_FIJO_NOMBRE_IMG);
        int numSello = intent.getIntExtra(ARG_NUM_SELLO, 0);

        // Slot 0 (a series row) has no number in the title.
        String titulo = tipoSello == Sello.Tipos.INSTALADO ? "Sello instalado" : "Sello encontrado";
        setTitle(numSello > 0 ? titulo + " " + numSello : titulo);

        cameraPhoto = new FotoDeCamara(this);
        galleryPhoto = new GalleryPhoto(getApplicationContext());

        edtNumeroSello = findViewById(R.id.edt_numero_sello);
        spnEstado = findViewById(R.id.spn_estado_sello);
        spnPosicion = findViewById(R.id.spn_posicion_sello);
        spnTipo = findViewById(R.id.spn_tipo_sello);
        spnColor = findViewById(R.id.spn_color_sello);
        linearDatosSello = findViewById(R.id.linear_datos_sello);
        imgSello = findViewById(R.id.img_sello_diligenciar);
        btnFotoSello = findViewById(R.id.btn_foto_sello);
        btnFotoSello.setOnClickListener(this);
        findViewById(R.id.btn_guardar_sello).setOnClickListener(this);

        // ARG_SELLO pre-fills the number; setText(null) from a missing extra leaves the field
        // empty.
        edtNumeroSello.setText(intent.getStringExtra(ARG_SELLO));

        // For states 1 and 7 only the state is asked.
        spnEstado.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Android also fires this for the initial selection, so the block's visibility
                // matches the preselected state once the spinner is laid out.
                linearDatosSello.setVisibility(soloEstado(position) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Takes a spinner position, not a stored code. Position 0 is the unselected entry, which
     * guardarSello rejects.
     */
    private boolean soloEstado(int estado) {
        return estado == 1 || estado == 7;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_foto_sello:
                pedirFoto();
                break;
            case R.id.btn_guardar_sello:
                guardarSello();
                break;
        }
    }

    /**
     * CAMARA launches FotoDeCamara's capture intent, which can throw IOException before any
     * activity starts; GALERIA opens the picker. Either way the result arrives in
     * onActivityResult.
     */
    private void pedirFoto() {
        new AlertDialog.Builder(this)
                .setMessage("Elija de donde tomar la imagen")
                .setPositiveButton("CAMARA", (dialog, which) -> {
                    try {
                        startActivityForResult(cameraPhoto.takePhotoIntent(), INTENT_CAMARA);
                    } catch (IOException e) {
                        Timber.tag(TAG).e("Error al tomar la foto " + e.getClass() + " " + e.getMessage());
                        Toast.makeText(this, "No se pudo iniciar la camara.", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("GALERIA", (dialog, which) ->
                        startActivityForResult(galleryPhoto.openGalleryIntent(), INTENT_GALERIA))
                .create()
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves any earlier photo and rutaImg as they were.
        if (resultCode == RESULT_OK) {
            String rutaPath = null;
            switch (requestCode) {
                case INTENT_CAMARA:
                    rutaPath = cameraPhoto.getPhotoPath();
                    break;
                case INTENT_GALERIA:
                    // GalleryPhoto resolves the returned URI to a file path. A size of 0 KB from
                    // pesoKBytesFile is taken as an unusable image, and the method returns without
                    // touching rutaImg.
                    galleryPhoto.setPhotoUri(data.getData());
                    if (ManipuladorImagen.pesoKBytesFile(galleryPhoto.getPath()) != 0) {
                        rutaPath = galleryPhoto.getPath();
                    } else {
                        Toast.makeText(this, "La imagen que eligió no es valida.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    break;
            }
            if (rutaPath != null) {
                // Makes sure the image folder exists before the copy writes into it.
                Constantes.crearRutaCarpetaImg();
                // One file per seal: found seals are named "o-<orden>_SE_<post-fijo>", installed
                // ones "o-<orden>_SI_<post-fijo>"; a new photo of the same seal overwrites it.
                String nomImg = "o-" + orden + (tipoSello == Sello.Tipos.INSTALADO ? "_SI_" : "_SE_") + postFijoNombreImg;
                // For orden "4501", an installed seal and post-fijo "3", nomImg is "o-4501_SI_3";
                // getRutaDestinoImg turns it into a file in the image folder.
                File rutaDestinoImg = Constantes.getRutaDestinoImg(nomImg);
                try {
                    // The picture is copied, not moved, so the app keeps its own file. rutaImg is
                    // set only after the copy succeeds.
                    FileUtils.copyFile(new File(rutaPath), rutaDestinoImg);
                    rutaImg = rutaDestinoImg.getAbsolutePath();
                    imgSello.setVisibility(View.VISIBLE);
                    // Caches are skipped because a retaken photo keeps the same path and would
                    // otherwise show the old image.
                    Glide.with(getApplicationContext()).load(rutaImg)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(imgSello);
                    btnFotoSello.setText(R.string.cambiar);
                } catch (IOException e) {
                    Timber.tag(TAG).e("No se pudo copiar la imagen del sello " + e.getMessage());
                    Toast.makeText(this, "No se pudo guardar la imagen.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Checks run in form order and stop at the first problem: number, then state, then position,
     * type and color unless the state is state-only.
     */
    private void guardarSello() {
        String numeroSello = edtNumeroSello.getText().toString().trim();
        if (numeroSello.isEmpty()) {
            edtNumeroSello.setError(getString(R.string.campo_obligatorio));
            edtNumeroSello.requestFocus();
            return;
        }
        int estado = spnEstado.getSelectedItemPosition();
        // Position 0 of each spinner is the unselected entry, so 0 is refused.
        if (estado == 0) {
            Toast.makeText(this, "Debe seleccionar el estado del sello", Toast.LENGTH_SHORT).show();
            return;
        }
        // For state-only positions the other three stay 0, the same value used for "not selected".
        int posicion = 0, tipo = 0, color = 0;
        if (!soloEstado(estado)) {
            posicion = spnPosicion.getSelectedItemPosition();
            tipo = spnTipo.getSelectedItemPosition();
            color = spnColor.getSelectedItemPosition();
            if (posicion == 0) {
                Toast.makeText(this, "Debe seleccionar la posicion del sello", Toast.LENGTH_SHORT).show();
                return;
            }
            if (tipo == 0) {
                Toast.makeText(this, "Debe seleccionar el tipo de sello", Toast.LENGTH_SHORT).show();
                return;
            }
            if (color == 0) {
                Toast.makeText(this, "Debe seleccionar el color del sello", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Spinner positions are stored as they are; rutaImg is null when no photo was copied.
        Sello sello = new Sello();
        sello.setNumOrden(orden);
        sello.setSello(numeroSello);
        sello.setEstado(estado);
        sello.setPosicion(posicion);
        sello.setTipo(tipo);
        sello.setColor(color);
        sello.setRutaImg(rutaImg);
        Timber.tag(TAG).v("Sello diligenciado: %s", sello);

        Intent intent = new Intent();
        // Sello goes in as an extra, so it must be Parcelable or Serializable; the caller reads it
        // under ARG_SELLO_DILIGENCIADO.
        intent.putExtra(ARG_SELLO_DILIGENCIADO, sello);
        setResult(RESULT_OK, intent);
        finish();
    }
}
