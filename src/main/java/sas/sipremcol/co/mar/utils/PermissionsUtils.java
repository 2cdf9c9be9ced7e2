/*
 * Checks and requests the Android runtime permissions the app relies on. grantPermission handles
 * one permission. grantAllPermissions scans a fixed array, shows a non-cancelable dialog listing
 * the missing ones by display name, and requests the whole array when the user taps continuar.
 * Both requests finish asynchronously, with results delivered to the activity under request codes
 * 104 and 466.
 */
package sas.sipremcol.co.mar.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionsUtils {

    /**
     * Exposes the same manifest permission names as constants; it shares its simple name with the
     * array field below, which Java keeps apart because types and fields are looked up separately.
     */
    public interface permissions {
        String ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
        String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
        String ACCESS_NETWORK_STATE = Manifest.permission.ACCESS_NETWORK_STATE;
        String INTERNET = Manifest.permission.INTERNET;
        String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
        String VIBRATE = Manifest.permission.VIBRATE;
        String CAMERA = Manifest.permission.CAMERA;
        String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    /**
     * Index-aligned with permissionsName: entry i in each array describes the same permission, so
     * any addition or reordering must change both arrays.
     */
    private static String[] permissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.VIBRATE,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private static String[] permissionsName = new String[]{
            "Acceso a la localización extensa",
            "Acceso a la localización exacta",
            "Acceso al estado de la red",
            "Internet",
            "Estado del teléfono",
            "Vibración",
            "Cámara",
            "Escritora del almacenamiento",
            "Lectura del almacenamiento"
    };

    /**
     * Returns true when the permission is already granted, and also when it is missing but the
     * system asks for a rationale; in that case nothing is requested. Otherwise it starts a
     * request with code 104 and returns false, and the outcome arrives later in the activity's
     * onRequestPermissionsResult.
     */
    public static boolean grantPermission(Activity activity, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{permission},
                        104);
            } else return true;
        } else return true;
        return false;
    }

    /**
     * Lists only permissions that are missing and need no rationale. With CAMERA and
     * READ_PHONE_STATE missing, the message ends with " - Estado del teléfono\n - Cámara\n" in
     * array order. Returns true when the dialog is shown and false when nothing qualifies,
     * including when every missing permission needs a rationale.
     */
    public static boolean grantAllPermissions(Activity activity) {
        StringBuilder message = new StringBuilder("Se necesita conceder los siguientes permisos para poder utilizar la aplicación. \n\n");

        List<String> permissionsToRequest = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    permissionsToRequest.add(permissionsName[i]);
                }
            }
        }
        for (int i = 0; i < permissionsToRequest.size(); i++) {
            message.append(" - ");
            message.append(permissionsToRequest.get(i));
            message.append("\n");
        }

        if (permissionsToRequest.size() > 0) {
            // The button requests the full permissions array, granted ones included, under code
            // 466, and setCancelable(false) leaves that button as the only way to close the
            // dialog.
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setMessage(message.toString())
                    .setPositiveButton("continuar", (dialogInterface, i) -> ActivityCompat.requestPermissions(activity,
                            permissions,
                            466))
                    .setCancelable(false).create();
            dialog.show();
            return true;
        }
        return false;
    }
}
