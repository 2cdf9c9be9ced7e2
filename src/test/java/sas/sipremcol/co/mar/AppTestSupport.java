package sas.sipremcol.co.mar;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import sas.sipremcol.co.mar.activities.LoginActivity;
import sas.sipremcol.co.mar.activities.MainActivity;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.modelsOLD.forms.FormVerOrdenMovil;
import sas.sipremcol.co.mar.servidor.ServidorSiprem;
import sas.sipremcol.co.mar.services.intent.SyncDatosLoginIntentService;
import sas.sipremcol.co.mar.utils.Constantes;
import sas.sipremcol.co.mar.utils.ManagerLogin;
import sas.sipremcol.co.mar.utils.ManagerOrden;

/**
 * The host's part in the tests. The app keeps its database helper and a few preferences in static fields;
 * Robolectric gives every test a new application and data folder but keeps the classes, so each test starts by
 * clearing those fields. The web service replacement runs on loopback and the app's setting points at it.
 * Retrofit hands its answers to the main thread only on an Android VM, which it recognises by java.vm.name:
 * the host says so, as a device would, and a test idles the main looper after the network.
 */
public final class AppTestSupport {

    static {
        System.setProperty("java.vm.name", "Dalvik");
    }

    private AppTestSupport() {
    }

    public static void resetAppState() throws Exception {
        clear("sas.sipremcol.co.mar.database.AppDbOpenHelper", "instancia");
        clear("sas.sipremcol.co.mar.database.AppDatabaseAccess", "appDbOpenHelper");
        clear("sas.sipremcol.co.mar.database.AppDatabaseAccess", "sqLiteDatabase");
        clear("sas.sipremcol.co.mar.utils.ManagerLogin", "appDatabaseManager");
        clear("sas.sipremcol.co.mar.utils.ManagerOrden", "preferences");
        clear("sas.sipremcol.co.mar.utils.ManagerToken", "preferences");
        clear("androidx.localbroadcastmanager.content.LocalBroadcastManager", "mInstance");
        // FileProvider keeps the folders of its authority (this test's external storage) from the first test on.
        Field raices = Class.forName("androidx.core.content.FileProvider").getDeclaredField("sCache");
        raices.setAccessible(true);
        ((Map<?, ?>) raices.get(null)).clear();
    }

    /** Starts the server replacement on a free loopback port and points the app's setting at it. */
    public static ServidorSiprem startServer() {
        ServidorSiprem servidor = new ServidorSiprem().start();
        System.setProperty("siprem.base_url", servidor.getBaseUrl());
        return servidor;
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads), 10 s at most. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) return;
            Thread.sleep(20);
        }
    }

    /** Takes the next service the app started and, if it is the given IntentService, runs it as Android would. */
    public static <T extends IntentService> T runNextService(Class<T> service) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (intent != null && !service.getName().equals(intent.getComponent().getClassName()));
        if (intent == null) throw new AssertionError(service.getSimpleName() + " was not started");
        T instance = Robolectric.buildIntentService(service, intent).create().get();
        Method onHandleIntent = service.getDeclaredMethod("onHandleIntent", Intent.class);
        onHandleIntent.setAccessible(true);
        onHandleIntent.invoke(instance, intent);
        return instance;
    }

    /**
     * Logs in through LoginActivity as a technician does (permissions granted, GPS and network on), runs the login sync
     * it starts and waits until it opens MainActivity: the orders assigned to the technician are then on the device.
     */
    public static void iniciarSesion(String usuario, String clave) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.VIBRATE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_text_user)).setText(usuario);
        ((EditText) login.findViewById(R.id.edit_text_password)).setText(clave);
        ((EditText) login.findViewById(R.id.edit_text_company)).setText("SRV");
        ArrayList<View> boton = new ArrayList<>();
        login.getWindow().getDecorView().findViewsWithText(boton, "Ingresar", View.FIND_VIEWS_WITH_TEXT);
        boton.get(0).performClick();
        idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
        runNextService(SyncDatosLoginIntentService.class);
        idleUntil(login::isFinishing);
        Intent main = shadowOf(app).getNextStartedActivity();
        if (main == null || !MainActivity.class.getName().equals(main.getComponent().getClassName()))
            throw new AssertionError("the login did not open MainActivity");
    }

    /**
     * Leaves an order committed with its act created (state 2), as CrearActaPaso1Activity's save does with the app's
     * own database methods (start time, act, state, result row), and makes it ManagerOrden's current order.
     */
    public static void comprometerOrden(String numOrden) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppDatabaseManager db = new AppDatabaseManager(app);
        String usuario = ManagerLogin.getUsuarioLogueado(app);
        FormVerOrdenMovil dat = db.datosOrden(numOrden);
        db.llenaEncuestaOrden(numOrden, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, "");
        dat.setActa(numOrden);
        try (Cursor cliente = db.verClienteMovil(usuario)) {
            cliente.moveToFirst();
            dat.setCliente(cliente.getInt(cliente.getColumnIndex("codcliente")) + "");
            dat.setSupervisor(cliente.getInt(cliente.getColumnIndex("codsupervisor")) + "");
        }
        FormVerOrdenMovil verOrden = db.getVerOrdenMovil(numOrden, usuario);
        dat.setMed_num(verOrden.getNUM_APA());
        dat.setMed_tipo(verOrden.getTIP_CSMO());
        dat.setMed_marca(verOrden.getCO_MARCA());
        db.crearActa(dat, app, null);
        db.cambiaEstadoOrden(numOrden, 2);
        dat = db.getVerOrdenMovil(numOrden, usuario);
        dat.setF_ESTM_REST("20/01/2024");
        db.llenarResolurod(dat);
        ManagerOrden.setOrden(app, numOrden);
    }

    /**
     * The camera's part: after the app's "CAMARA / GALERIA" dialog, "CAMARA" is chosen, a small image is written where
     * the app's ACTION_IMAGE_CAPTURE intent asks (EXTRA_OUTPUT, a FileProvider Uri into the image folder) and RESULT_OK
     * goes back to the activity.
     */
    public static void tomarFoto(Activity activity) throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult camara = shadowOf(activity).getNextStartedActivityForResult();
        if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camara.intent.getAction())) throw new AssertionError("no camera intent");
        Uri salida = camara.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File foto = new File(Environment.getExternalStorageDirectory() + Constantes.NOMBRE_CARPETA_IMAGENES,
                salida.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(foto)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(camara.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clear(String className, String fieldName) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, null);
    }
}
