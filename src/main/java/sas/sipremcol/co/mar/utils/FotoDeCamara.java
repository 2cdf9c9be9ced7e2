package sas.sipremcol.co.mar.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Asks the camera app for a photo written to a new file in the image folder.
 */
public class FotoDeCamara {

    private final Context context;
    private String photoPath;

    public FotoDeCamara(Context context) {
        this.context = context;
    }

    /**
     * The file is handed to the camera app through the app's FileProvider, with write permission.
     * Throws IOException when the file can't be created.
     */
    public Intent takePhotoIntent() throws IOException {
        // The folder must exist first, or createTempFile throws IOException.
        Constantes.crearRutaCarpetaImg();
        String nombre = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + "_";
        // createTempFile adds a number after the timestamp prefix, so two photos taken in the same
        // second still get distinct files.
        File foto = File.createTempFile(nombre, ".jpg",
                new File(Environment.getExternalStorageDirectory() + Constantes.NOMBRE_CARPETA_IMAGENES));
        // Kept because the camera writes through the Uri and the caller reads the path later
        // through getPhotoPath; each call replaces the previous path.
        photoPath = foto.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority and the image folder must be declared in the app's FileProvider, or
        // getUriForFile throws.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, "sas.sipremcol.co.mar.fileprovider", foto));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /**
     * Path of the file of the last takePhotoIntent, null before the first one.
     */
    public String getPhotoPath() {
        return photoPath;
    }
}
