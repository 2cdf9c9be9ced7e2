package sas.sipremcol.co.mar.activities;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import sas.sipremcol.co.mar.R;
import timber.log.Timber;

/**
 * Shows the image at the absolute path given in arg_ruta_imagen on the whole screen.
 */
public class ImagenActivity extends AppCompatActivity {

    private static final String TAG = "ImagenActivity";

    public static final String ARG_RUTA_IMAGEN = "arg_ruta_imagen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is set before setContentView, so the layout is drawn full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_imagen);

        // Absolute path of the file to show. Glide loads it as given.
        String rutaImagen = getIntent().getStringExtra(ARG_RUTA_IMAGEN);
        Timber.tag(TAG).v("Mostrar imagen %s", rutaImagen);

        // A retaken image keeps its path, so the caches are skipped.
        ImageView imgImagenCompleta = findViewById(R.id.img_imagen_completa);
        Glide.with(this).load(rutaImagen)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(imgImagenCompleta);
    }
}
