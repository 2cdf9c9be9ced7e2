package sas.sipremcol.co.mar;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.modelsOLD.data.PeticionOrden;
import sas.sipremcol.co.mar.modelsOLD.data.Posicion;
import sas.sipremcol.co.mar.modelsOLD.jsonResponse.Mensaje;
import sas.sipremcol.co.mar.servidor.ServidorSiprem;
import sas.sipremcol.co.mar.services.intent.SyncDatosLoginIntentService;
import sas.sipremcol.co.mar.utils.Constantes;
import sas.sipremcol.co.mar.webService.WebServiceInstance;
import sas.sipremcol.co.mar.activities.LoginActivity;
import sas.sipremcol.co.mar.modelsOLD.data.Principal3;
import sas.sipremcol.co.mar.modelsOLD.forms.FormVerOrdenMovil;
import sas.sipremcol.co.mar.modelsOLD.images.Imagen;
import sas.sipremcol.co.mar.utils.FechaUtils;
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
        // FileProvider keeps each authority's roots, which name the previous test's storage folder.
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

    /** The login's sync of the offline tables for a technician of the seed, as LoginActivity starts it, until the login is stored. */
    public static void sincronizarLogin(String usuario, String pass) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.startService(new Intent(app, SyncDatosLoginIntentService.class).setAction(Constantes.ACCION_RUN_SYNC)
                .putExtra("usuario", usuario).putExtra("empresa", "siprem_servienergia").putExtra("pass", pass));
        runNextService(SyncDatosLoginIntentService.class);
        AppDatabaseManager db = new AppDatabaseManager(app);
        idleUntil(() -> db.getDatosLogin() != null);
    }

    /**
     * An order request of the logged-in technician, sent as SendRequestOrdersIntentService sends it (its images
     * already up) and stored with the server's id as PedirOrdenActivity stores it; returns that id.
     */
    public static int enviarPeticionOrden(String nic) throws Exception {
        AppDatabaseManager db = new AppDatabaseManager(RuntimeEnvironment.getApplication());
        PeticionOrden peticion = new PeticionOrden();
        peticion.setNic(nic);
        peticion.setDireccion("CALLE 50 No. 20 - 15");
        peticion.setNicReferencia("");
        peticion.setDireccionReferencia("");
        peticion.setNumMedidorMarca("");
        peticion.setFecha(LocalDate.now().toString());
        peticion.setHora(LocalTime.now().withNano(0).toString());
        peticion.setPosicion(new Posicion(10.9639, -74.7964));
        peticion.setTipoIrregularidades(new ArrayList<>());
        peticion.setTimeStampsImagenes(new ArrayList<>());
        peticion.setUsuario(db.getDatosLogin().getUsuario());
        peticion.setEmpresa(db.getDatosLogin().getEmpresa());
        Mensaje mensaje = WebServiceInstance.getWebService("").pedirGenerarOrden(peticion).execute().body();
        peticion.setIdServer(mensaje.getId());
        peticion.setEstado(PeticionOrden.Estados.PENDIENTE);
        db.insertarPeticionOrden(peticion);
        return mensaje.getId();
    }

    /**
     * The camera app's part: takes the capture intent the activity started, writes a small photo to its EXTRA_OUTPUT
     * (a FileProvider Uri whose root "imagenes" is the external storage, res/xml/file_paths.xml), answers RESULT_OK.
     */
    public static void tomarFoto(Activity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent captura = shadowOf(activity).getNextStartedActivityForResult().intent;
        if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(captura.getAction())) throw new AssertionError("no camera: " + captura);
        Uri salida = captura.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        imagen(new File(Environment.getExternalStorageDirectory(), salida.getPath().substring("/imagenes/".length())));
        shadowOf(activity).receiveResult(captura, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clear(String className, String fieldName) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, null);
    }
}
