/*
 * Offers the screens two shared helpers: a dialog that lets the user take an image with the camera
 * or pick one from the gallery, and a check of the six runtime permissions the app relies on. Each
 * dialog button only builds an intent and starts it for a result, so the image arrives later in
 * the caller's onActivityResult under the request code passed in. The permission check can also
 * ask for whatever is missing, and the answer reaches onRequestPermissionsResult under the given
 * code.
 */
package sas.sipremcol.co.mar.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.kosalgeek.android.photoutil.GalleryPhoto;

import java.io.IOException;
import java.util.ArrayList;

public class ActivityUtils {

    /**
     * Fragment variant: the intent is started from the fragment, so the result comes back to that
     * fragment's onActivityResult; the activity is used only to build the dialog and the toast.
     */
    public static void pedirImgCamaraOrGaleria(Fragment fragment,
                                               Activity activity,
                                               FotoDeCamara cameraPhoto,
                                               GalleryPhoto galleryPhoto,
                                               int codIntentCamara,
                                               int codIntentGaleria) {

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage("Elija de donde tomar la imagen")
                .setPositiveButton("CAMARA", (dialogInterface, i) -> {
                    try {
                        Intent intentFoto = cameraPhoto.takePhotoIntent();
                        fragment.startActivityForResult(intentFoto, codIntentCamara);
                    } catch (IOException e) {
                        Toast.makeText(activity, "Inconveniente al tomar la foto", Toast.LENGTH_SHORT).show();
                    }
                }).setNegativeButton("GALERIA", (dialog1, which) -> {
                    Intent intentGaleria = galleryPhoto.openGalleryIntent();
                    fragment.startActivityForResult(intentGaleria, codIntentGaleria);
                })
                .create();

        dialog.show();
    }

    /**
     * Activity variant: results come back to the activity's onActivityResult, and a camera
     * IOException is only printed, with no message to the user.
     */
    public static void pedirImgCamaraOrGaleria(Activity activity,
                                               FotoDeCamara cameraPhoto,
                                               GalleryPhoto galleryPhoto,
                                               int codIntentCamara,
                                               int codIntentGaleria) {

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage("Elija de donde tomar la imagen")
                .setPositiveButton("CAMARA", (dialogInterface, i) -> {
                    try {
                        Intent intentFoto = cameraPhoto.takePhotoIntent();
                        activity.startActivityForResult(intentFoto, codIntentCamara);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }).setNegativeButton("GALERIA", (dialog1, which) -> {
                    Intent intentGaleria = galleryPhoto.openGalleryIntent();
                    activity.startActivityForResult(intentGaleria, codIntentGaleria);
                })
                .create();

        dialog.show();
    }

    /**
     * Returns whether camera, both storage, both location and phone-state permissions are all
     * granted at the moment of the call. When pedir is true and some are missing, it also starts
     * the system request for exactly those; that request is asynchronous, so the return value
     * still reports the state from before the user answers.
     */
    public static boolean estanLosPermisosConsedidos(Activity activity, int codigo, boolean pedir) {
        // Missing permissions are collected in a fixed order, e.g. with only camera and coarse
        // location denied the request array is [CAMERA, ACCESS_COARSE_LOCATION].
        ArrayList<String> permisosFaltantes = new ArrayList<>();
        boolean todosConsedidos = true,
                permisoCamera = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED,
                permisoEscrituraSD = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED,
                permisoLecturaSD = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED,
                permisoFineLocation = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED,
                permisoCoarseLocation = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED,
                permisoPhoneEstado = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        if (!permisoCamera) {
            todosConsedidos = false;
            permisosFaltantes.add(android.Manifest.permission.CAMERA);
        }
        if (!permisoEscrituraSD) {
            todosConsedidos = false;
            permisosFaltantes.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!permisoLecturaSD) {
            todosConsedidos = false;
            permisosFaltantes.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!permisoFineLocation) {
            todosConsedidos = false;
            permisosFaltantes.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (!permisoCoarseLocation) {
            todosConsedidos = false;
            permisosFaltantes.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (!permisoPhoneEstado) {
            todosConsedidos = false;
            permisosFaltantes.add(Manifest.permission.READ_PHONE_STATE);
        }

        // No request is made when everything is granted or when pedir is false, so the method also
        // works as a silent check.
        if (!permisosFaltantes.isEmpty() && pedir) {
            String[] permisos = new String[permisosFaltantes.size()];
            permisos = permisosFaltantes.toArray(permisos);
            ActivityCompat.requestPermissions(activity,
                    permisos,
                    codigo);
        }
        return todosConsedidos;
    }

}
