/*
 * Runs the login screen: it checks the typed user, password and company, the device state and any
 * unsent images, then gets a Firebase token and posts the login with device details to the web
 * service. The server's message string picks the outcome. On "ok_login" the server time must fall
 * within the device clock's window. Then either the order-sending service or the login sync
 * service is started. The inner receiver hears those services' local broadcasts and closes the
 * shared progress dialog. It also counts sync errors and, on a successful sync, opens the main
 * screen and finishes. The receiver is registered in onCreate before any click can start a
 * service, and unregistered in onDestroy.
 */
package sas.sipremcol.co.mar.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sas.sipremcol.co.mar.BuildConfig;
import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.dialogs.SendImagesDialog;
import sas.sipremcol.co.mar.modelsOLD.jsonResponse.RespuestaLogin;
import sas.sipremcol.co.mar.services.intent.EnviarOrdenesEjecutadasIntentServices;
import sas.sipremcol.co.mar.services.intent.SyncDatosLoginIntentService;
import sas.sipremcol.co.mar.utils.ArchivoLogTree;
import sas.sipremcol.co.mar.utils.Constantes;
import sas.sipremcol.co.mar.utils.NetworkUtils;
import sas.sipremcol.co.mar.utils.PermissionsUtils;
import sas.sipremcol.co.mar.webService.SipremWebService;
import sas.sipremcol.co.mar.webService.WebServiceInstance;

import timber.log.Timber;

public class LoginActivity extends AppCompatActivity {

    /**
     * Number of ACCION_ERROR_SYNC broadcasts answered with a retry toast. It is reset only in
     * onCreate, so it lives as long as this activity instance.
     */
    private int errorCounter;
    /**
     * One non-cancelable dialog shared by the login request and the services it starts.
     * loginProcess shows it, and every failure path, onPause, onDestroy and the receiver dismiss
     * it.
     */
    private ProgressDialog progressDialog;
    /**
     * Created once in onCreate; loginProcess uses it for every login attempt.
     */
    private SipremWebService sipremWebService;
    /**
     * Read and trimmed each time they are used, including inside the response callback. A value
     * edited while the request is in flight is the one passed on to the sync service.
     */
    private EditText editTextUsername, editTextPassword, editTextCompany;
    /**
     * Source of the pending-image check in verificarCampos and the pending-order count in the
     * "ok_login" branch.
     */
    private AppDatabaseManager appDbManager;
    /**
     * Kept so onDestroy can unregister the same instance that onCreate registered.
     */
    private LocalReceiver localReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // A debug tree is planted only in debug builds, so Timber output reaches the Android log only
        // there; every build appends it to files/logs.txt.
        if (BuildConfig.DEBUG) {
            Timber.plant(new Timber.DebugTree());
        }
        ArchivoLogTree.plantar(this);

        // Runs on every creation. Below API 28, getImei reads the device id only when
        // READ_PHONE_STATE is granted, so without that grant the login sends the fallback id.
        PermissionsUtils.grantAllPermissions(this);

        appDbManager = new AppDatabaseManager(this);

        sipremWebService = WebServiceInstance.getWebService("");

        errorCounter = 0;

        // Must run before any click handler, because verificarCampos and loginProcess dereference
        // the views and the progress dialog bound here.
        instanceObjects();

        // The actions of the receiver's switch, as the sync, image and order services broadcast
        // them (Constantes).
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constantes.ACCION_FIN_EXITOSO_SYNC);
        intentFilter.addAction(Constantes.ACCION_ERROR_SYNC);
        intentFilter.addAction(Constantes.ACCION_INICIO_SYNC);
        intentFilter.addAction(Constantes.ACCION_INICIO_ENVIAR_ORDENES);
        intentFilter.addAction(Constantes.ACCION_ERROR_PERMISOS_SYNC);
        intentFilter.addAction(Constantes.ACCION_ACTUALIZAR_LISTA_IMAGENES);
        intentFilter.addAction(Constantes.ACCION_FIN_ENVIAR_ORDENES);
        // The receiver is unregistered in onDestroy, so a finished login screen hears no later sync.
        localReceiver = new LocalReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, intentFilter);


    }

    /**
     * Binds the input fields, sets the toolbar and builds the progress dialog. The dialog cannot
     * be cancelled by the user, so only code paths in this class close it.
     */
    private void instanceObjects() {
        Toolbar toolbar = findViewById(R.id.toolbar_app);
        TextView textViewDevelopSign = findViewById(R.id.text_view_develop_sign);
        editTextUsername = findViewById(R.id.edit_text_user);
        editTextPassword = findViewById(R.id.edit_text_password);
        editTextCompany = findViewById(R.id.edit_text_company);

        // Uses the BUILD_TYPE string, not the DEBUG flag that onCreate uses for logging. The sign
        // shows only when the build type is exactly "debug".
        if ("debug".equals(BuildConfig.BUILD_TYPE)) {
            textViewDevelopSign.setVisibility(View.VISIBLE);
        } else {
            textViewDevelopSign.setVisibility(View.GONE);
        }

        setSupportActionBar(toolbar);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Sincronizando, espere un momento por favor...");
        progressDialog.setCancelable(false);
    }

    /**
     * Click handler with the View signature used by layout onClick attributes. The positive button
     * opens ReportarErrorActivity; the negative button has no listener and only closes the dialog.
     */
    public void actionClickHelp(View view) {
        new AlertDialog.Builder(this)
                .setTitle("Ayuda & Reporte de Incidencias")
                .setMessage("Se ha añadido un botón de acceso rápido para el panel de reportes de incidencias. ¿Desea reportar alguna incidencia?")
                .setPositiveButton("Si, reportar incidencia", (dialog, which) -> startActivity(new Intent(this, ReportarErrorActivity.class)))
                .setNegativeButton("cancelar", null)
                .create()
                .show();
    }

    /**
     * Validation runs before the token request, so a blocked login never contacts Firebase or the
     * server. The progress dialog appears only once the token arrives in loginProcess. A token
     * failure shows the exception text and nothing else happens.
     */
    public void actionClickLogin(View view) {
        if (verificarCampos()) {
            // Obtener el token FCM
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener(this::loginProcess)
                    .addOnFailureListener(e -> Toast.makeText(this, "Inconveniente con el token:" + e.toString(),
                            Toast.LENGTH_SHORT)
                            .show());
        }
    }

    /**
     * Opens the password screen with no extras. The server-driven paths in loginProcess instead
     * pass "user" and "new".
     */
    public void actionClickRestorePassword(View view) {
        final int CHANGE_PASS_CODE = 0;
        Intent intent = new Intent(this, CambioPassActivity.class);
        startActivityForResult(intent, CHANGE_PASS_CODE);
    }

    /**
     * Returns the id sent to the server as the device identifier. On API 28 and later it is
     * Settings.Secure.ANDROID_ID, with no permission needed. Below that it is
     * TelephonyManager.getDeviceId, read only when READ_PHONE_STATE is granted. A missing
     * permission, a null id, a null TelephonyManager (caught via requireNonNull) or any other
     * exception leaves "INVALID_IMEI".
     */
    private String getImei() {
        String imei = "INVALID_IMEI";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            imei =
                    Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            TelephonyManager telephonyManager =
                    (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

            if (ActivityCompat.checkSelfPermission(LoginActivity.this,
                    Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                try {
                    Objects.requireNonNull(telephonyManager);
                    if (telephonyManager.getDeviceId() != null) {
                        imei = telephonyManager.getDeviceId();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return imei;
    }

    /**
     * Shows the progress dialog, then sends the action "login" with the trimmed fields, the token,
     * the app version resource and device data. The device data covers the id from getImei, the
     * kernel version from os.version, the SDK level as text and the Build device, model and
     * product. The call is queued asynchronously. Every branch of the callback except a successful
     * "ok_login", and the ones noted below, is responsible for dismissing the dialog itself.
     */
    private void loginProcess(final InstanceIdResult instanceIdResult) {
        progressDialog.show();

        Timber.e("TOKEN: %s", instanceIdResult.getToken());

        Call<RespuestaLogin> call = sipremWebService.enviarLogin("login",
                editTextUsername.getText().toString().trim(),
                editTextPassword.getText().toString().trim(),
                editTextCompany.getText().toString().trim(),
                instanceIdResult.getToken(), getString(R.string.app_version),
                getImei(),
                System.getProperty("os.version"),
                String.valueOf(android.os.Build.VERSION.SDK_INT),
                Build.DEVICE,
                Build.MODEL,
                Build.PRODUCT);

        // Retrofit on Android delivers these callbacks on the main thread, which is why they can
        // touch views, toasts and dialogs directly.
        call.enqueue(new Callback<RespuestaLogin>() {
            @Override
            public void onResponse(Call<RespuestaLogin> call, Response<RespuestaLogin> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        RespuestaLogin respuestaLogin = response.body();
                        Snackbar snackbar = Snackbar.make(findViewById(R.id.coordinator_layout), "",
                                Snackbar.LENGTH_LONG);
                        snackbar.setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_SLIDE);
                        Timber.w("mensaje: %s", respuestaLogin.getMensaje());
                        Timber.w("Result: %s", respuestaLogin.getFecha());
                        // Each known server message maps to one outcome. The four "fail_" cases
                        // only toast and close the dialog, leaving the form ready for another
                        // attempt.
                        switch (respuestaLogin.getMensaje()) {
                            case "fail_sesion":
                                String msg = "La sesión se encuentra iniciada en otro dispositivo";
                                Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_LONG).show();
                                progressDialog.dismiss();
                                break;

                            case "fail_user":
                                msg = "El usuario no existe";
                                Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_LONG).show();
                                progressDialog.dismiss();
                                break;

                            case "fail_pass":
                                msg = "Contraseña incorrecta";
                                Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_LONG).show();
                                progressDialog.dismiss();
                                break;

                            case "fail_empresa":
                                msg = "Código de empresa no valido";
                                Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_LONG).show();
                                progressDialog.dismiss();
                                break;

                            // The server demands a password change. The username travels as
                            // "user", and "new" is true here and false in the "cambiar_pass" case.
                            // The login screen stays in the back stack underneath.
                            case "cambiar_pass_nuevo":
                                progressDialog.dismiss();
                                Intent intent = new Intent(LoginActivity.this,
                                        CambioPassActivity.class);
                                intent.putExtra("user",
                                        editTextUsername.getText().toString().trim());
                                intent.putExtra("new", true);
                                startActivity(intent);
                                break;

                            case "cambiar_pass":
                                progressDialog.dismiss();
                                Intent intent1 = new Intent(LoginActivity.this,
                                        CambioPassActivity.class);
                                intent1.putExtra("user",
                                        editTextUsername.getText().toString().trim());
                                intent1.putExtra("new", false);
                                startActivity(intent1);
                                break;

                            // Shows both a toast and a dialog that has no negative button. Its
                            // positive action tries the Play Store app through a market: URI first
                            // and falls back to the web store page when no activity can handle
                            // that scheme.
                            case "fail_version":
                                Toast.makeText(LoginActivity.this,
                                        "Debe actualizar la aplicación.",
                                        Toast.LENGTH_LONG).show();
                                new AlertDialog.Builder(LoginActivity.this)
                                        .setTitle("Advertencia")
                                        .setMessage("Existe una versión más reciente de la aplicación, debe actualizarla " +
                                                "para poder continuar")
                                        .setPositiveButton("Actualizar", (dialog, which) -> {
                                            // Open updates in Google Play

                                            String appPackageName = getPackageName();
                                            Timber.v("packageName %s", appPackageName);

                                            try {
                                                startActivity(new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse("market://details?id="
                                                                + appPackageName)));
                                            } catch (android.content.ActivityNotFoundException anfe) {
                                                startActivity(new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse("https://play.google.com/store/apps/details?id="
                                                                + appPackageName)));
                                            }
                                        })
                                        .create()
                                        .show();
                                progressDialog.dismiss();

                                break;

                            // When the date checks pass, "ok_login" leaves the progress dialog
                            // showing. The broadcasts from the started service are what dismiss
                            // it.
                            case "ok_login":

                                // The server time has minute precision and is parsed in the
                                // device's default time zone, so the server must send local
                                // wall-clock time for the comparison below to hold.
                                String fechaServidor = respuestaLogin.getFecha();
                                Date dateServidor = null;
                                DateFormat dateFormat =
                                        new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CANADA);

                                Timber.i("Result: " + dateFormat + " " + dateServidor);

                                try {
                                    dateServidor = dateFormat.parse(fechaServidor);
                                } catch (ParseException | NullPointerException e) {
                                    e.printStackTrace();
                                    progressDialog.dismiss();
                                    Toast.makeText(LoginActivity.this,
                                            "La fecha del servidor no es valida.",
                                            Toast.LENGTH_LONG).show();
                                    break;
                                }

                                // Obtener la hora del dispositivo
                                String fechaDispositivo = new SimpleDateFormat("yyyy-MM-dd",
                                        Locale.getDefault())
                                        .format(new Date())
                                        + " "
                                        + new SimpleDateFormat("HH:mm", Locale.getDefault())
                                        .format(new Date());

                                // La hora del servidor debe estar a menos de 5 minutos de la del dispositivo
                                Calendar calendario = Calendar.getInstance();
                                calendario.setTime(new Date());
                                // Calendar is lenient, so a negative minute rolls back the hour.
                                // For example, 10:02:30 minus 5 gives minute -3, which becomes
                                // 09:57:30.
                                calendario.set(Calendar.MINUTE, calendario.get(Calendar.MINUTE) - 5);
                                Date fechaMinima = calendario.getTime();

                                // Adds 10 to the already-lowered calendar, so the maximum is the
                                // current time plus 5 minutes. At device time 10:00:30 the window
                                // is 09:55:30 to 10:05:30. A server time of 10:05 passes, but
                                // 09:55, read as 09:55:00, fails, because the bounds keep the
                                // device's seconds.
                                calendario.set(Calendar.MINUTE, calendario.get(Calendar.MINUTE) + 10);
                                Date fechaMaxima = calendario.getTime();

                                Timber.v("(fechaMinima) > 0 %s", (dateServidor).compareTo(fechaMinima) > 0);
                                Timber.v("(fechaMaxima) < 0 %s", (dateServidor).compareTo(fechaMaxima) < 0);

                                // Both bounds are inclusive. When this check passes, the progress
                                // dialog stays open for the broadcasts.
                                if (dateServidor.compareTo(fechaMinima) >= 0 &&
                                        dateServidor.compareTo(fechaMaxima) <= 0) {

                                    // Counts open_ordenes rows whose ESTADO2 is "3". Only one
                                    // service is started per login: the order sender when the
                                    // count is above zero, otherwise the sync service. In the
                                    // order branch this activity does not start the sync itself.
                                    Cursor cursor =
                                            appDbManager.realizarQuery("SELECT COUNT(*) as total"
                                                    + " FROM open_ordenes WHERE ESTADO2 = ?",
                                                    new String[]{"3"});

                                    if (cursor.moveToFirst() && cursor.getInt(0) > 0) {

                                        Intent intentEnviarOrdenes =
                                                new Intent(getApplicationContext(),
                                                        EnviarOrdenesEjecutadasIntentServices.class);

                                        // The order service is started with an explicit action
                                        // string rather than a Constantes value.
                                        intentEnviarOrdenes.setAction("sas.sipremcol.co.mar.services.action.RUN_SERVICE_ENVIAR_ORDENES");
                                        startService(intentEnviarOrdenes);

                                    } else {
                                        // Se cierra la consulta si no hay órdenes pendientes por enviar
                                        cursor.close();

                                        Intent intentSync = new Intent(getApplicationContext(),
                                                SyncDatosLoginIntentService.class);

                                        intentSync.setAction(Constantes.ACCION_RUN_SYNC);
                                        intentSync.putExtra("usuario",
                                                editTextUsername.getText().toString().trim());
                                        // The company passed to the sync comes from the server
                                        // response, not from the typed company code; user and
                                        // password are re-read from the fields.
                                        intentSync.putExtra("empresa", respuestaLogin.getEmpresa());
                                        intentSync.putExtra("pass",
                                                editTextPassword.getText().toString().trim());

                                        startService(intentSync);
                                    }
                                    // Closes the cursor in the order branch, since the else branch
                                    // has already closed it.
                                    if (!cursor.isClosed()) {
                                        cursor.close();
                                    }

                                } else {
                                    progressDialog.dismiss();
                                    new AlertDialog.Builder(LoginActivity.this)
                                            .setTitle("Advertencia")
                                            .setMessage("La hora del dispositivo no se encuentra configurada" +
                                                    " correctamente, debe " +
                                                    "configurar la hora")
                                            .setPositiveButton("Ir a ajuste",
                                                    (dialog, which) -> startActivity(new Intent(Settings.ACTION_DATE_SETTINGS)))
                                            .create()
                                            .show();
                                }

                                Timber.v("fechaServidor %s", fechaServidor);
                                Timber.v("fechaDispositivo %s", fechaDispositivo);
                                // dateServidor cannot be null here, because a failed parse has
                                // already left the switch.
                                Timber.v("dateServidor%s",
                                        new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                                                .format(dateServidor));
                                Timber.v("dateMinima%s",
                                        new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                                                .format(fechaMinima));
                                Timber.v("dateMaxima%s",
                                        new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                                                .format(fechaMaxima));

                                break;
                        }

                    }
                } else {
                    Timber.e("Login: isSuccesful es falso");
                    Timber.e("Login raw%s", response.raw().toString());
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<RespuestaLogin> call, Throwable t) {
                Timber.tag("Error")
                        .e("Login: error al enviar datos : " + t.getClass() + ": " + t.getMessage());
                Toast.makeText(LoginActivity.this,
                        "Verifique su conexión a internet.",
                        Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Returns true only when every check passes, running them in order: user, password, company
     * (each empty after trimming), GPS enabled, Wi-Fi or mobile data, no pending images. The first
     * failure marks the field or shows a dialog and stops, so the user sees one problem at a time.
     */
    private boolean verificarCampos() {
        if (this.editTextUsername.getText().toString().trim().isEmpty()) {
            this.editTextUsername.setError("Este campo es obligatorio.");
            this.editTextUsername.requestFocus();
            return false;
        }

        if (this.editTextPassword.getText().toString().trim().isEmpty()) {
            this.editTextPassword.setError("Este campo es obligatorio.");
            this.editTextPassword.requestFocus();
            return false;
        }

        if (this.editTextCompany.getText().toString().trim().isEmpty()) {
            this.editTextCompany.setError("Este campo es obligatorio.");
            this.editTextCompany.requestFocus();
            return false;
        }

        LocationManager lm = (LocationManager) getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);

        // Check if GPS is enabled
        if (lm != null && !lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

            new AlertDialog.Builder(this)
                    .setTitle("Advertencia")
                    .setMessage("Debe activar el GPS para poder continuar")
                    .setPositiveButton("Ir a ajustes",
                            (dialog, which) -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                    .create()
                    .show();

            return false;
        }


        if (!NetworkUtils.areConnectedToWifi(this) &&
                !NetworkUtils.areConnectedToMobileData(this)) {

            new AlertDialog.Builder(this)
                    .setTitle("Advertencia")
                    .setMessage("Asegúrate de estar conectado a una red WiFi o a una " +
                            "conexión de datos móbiles estables.")
                    .setPositiveButton("Entiendo", null)
                    .create()
                    .show();
            return false;
        }

        // Images in state "no_enviada" or "ruta_nula" block login. The send-images dialog is shown
        // under the tag "DIALOG_SEND_IMAGES", which the receiver uses to find it and refresh or
        // close it.
        int verifyImages = appDbManager.getImagenes("estado = ? OR estado = ?",
                new String[]{"no_enviada", "ruta_nula"}).size();
        if (verifyImages > 0) {
            Toast.makeText(this, "Debe enviar las imagenes primero", Toast.LENGTH_SHORT).show();
            SendImagesDialog sendImagesDialog = SendImagesDialog.getInstance();
            sendImagesDialog.show(getSupportFragmentManager(), "DIALOG_SEND_IMAGES");
            return false;
        }

        return true;
    }

    /**
     * Hides the dialog whenever another screen covers this one, such as the password screen or
     * settings. The receiver stays registered until onDestroy, so service broadcasts still arrive
     * while paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        progressDialog.dismiss();
    }

    /**
     * Dismissing before the window goes away prevents a leaked-window error. Unregistering stops
     * later broadcasts from reaching a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        progressDialog.dismiss();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
    }

    /**
     * An inner class so it can reach the activity's progress dialog, error counter and fragment
     * manager. LocalBroadcastManager delivers to it on the main thread. Any exception in the
     * switch is printed instead of crashing the screen.
     */
    private class LocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {

                Timber.v("Se recibio un intent de SyncService accion: %s",
                        intent.getAction());
                try {
                    switch (intent.getAction()) {
                        // Both start actions show the same order-sending toast and leave the
                        // progress dialog as it is.
                        case Constantes.ACCION_INICIO_SYNC:
                        case Constantes.ACCION_INICIO_ENVIAR_ORDENES:
                            Toast.makeText(LoginActivity.this,
                                    "Enviando órdenes, espere un momento por " +
                                            "favor...",
                                    Toast.LENGTH_LONG).show();
                            break;
                        // Closes the send-images dialog if one is open, then opens MainActivity
                        // with "show_whats_new" and finishes this screen, which triggers
                        // onDestroy's cleanup.
                        case Constantes.ACCION_FIN_EXITOSO_SYNC:
                            if (getSupportFragmentManager().findFragmentByTag("DIALOG_SEND_IMAGES") != null) {
                                ((SendImagesDialog) getSupportFragmentManager().findFragmentByTag("DIALOG_SEND_IMAGES")).dismiss();
                            }
                            Intent intent1 = new Intent(LoginActivity.this, MainActivity.class);
                            intent1.putExtra("show_whats_new", true);
                            startActivity(intent1);
                            finish();

                            if (!LoginActivity.this.isFinishing() && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            break;
                        case Constantes.ACCION_ERROR_SYNC:
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }


                            // The first four errors each show a retry toast and raise the counter
                            // from 0 up to 4. From the fifth error on the counter is 4, so each
                            // further error shows the contact-the-administrator dialog instead and
                            // the counter stops growing.
                            if (errorCounter > 3) {
                                String message = "Verifique si su " +
                                        "conexión a la red es " +
                                        "estable, en caso de serlo " +
                                        "y continue presentando el " +
                                        "problema, por favor " +
                                        "comuniquese con el " +
                                        "administrador";

                                new AlertDialog.Builder(LoginActivity.this)
                                        .setTitle("Error")
                                        .setMessage(message)
                                        .setPositiveButton("Entiendo",
                                                null)
                                        .create()
                                        .show();
                            } else {
                                errorCounter++;
                                Toast.makeText(LoginActivity.this,
                                        "Error en la sincronización, " +
                                                "vuelva a intentarlo",
                                        Toast.LENGTH_LONG).show();
                            }
                            break;
                        // The sync reported missing permissions; the dialog is closed so the user
                        // can grant them and tap login again.
                        case Constantes.ACCION_ERROR_PERMISOS_SYNC:
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(context,
                                    "Debe conceder los permisos.",
                                    Toast.LENGTH_SHORT).show();
                            break;

                        // Forwards the refresh to the send-images dialog only while it is attached
                        // under its tag; otherwise the broadcast is ignored.
                        case Constantes.ACCION_ACTUALIZAR_LISTA_IMAGENES:
                            if (getSupportFragmentManager().findFragmentByTag("DIALOG_SEND_IMAGES") != null) {
                                ((SendImagesDialog) getSupportFragmentManager().findFragmentByTag("DIALOG_SEND_IMAGES")).updateImageList();
                                Timber.e("Update from activity");
                            }
                            break;

                        // The order-sending run has finished. The dialog is closed and the user
                        // stays on the login screen.
                        case Constantes.ACCION_FIN_ENVIAR_ORDENES:
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(LoginActivity.this,
                                    "Ordenes enviadas correctamente",
                                    Toast.LENGTH_LONG).show();
                            break;
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
