package sas.sipremcol.co.mar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.function.BooleanSupplier;

import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.servidor.ServidorSiprem;
import sas.sipremcol.co.mar.services.intent.SyncDatosLoginIntentService;
import sas.sipremcol.co.mar.utils.Constantes;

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
     * The camera app's part: takes the capture intent the activity started, writes a small photo to its EXTRA_OUTPUT
     * (a FileProvider Uri whose root "imagenes" is the external storage, res/xml/file_paths.xml), answers RESULT_OK.
     */
    public static void tomarFoto(Activity activity) throws Exception {
        Intent captura = shadowOf(activity).getNextStartedActivityForResult().intent;
        if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(captura.getAction())) throw new AssertionError("no camera: " + captura);
        Uri salida = captura.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File foto = new File(Environment.getExternalStorageDirectory(), salida.getPath().substring("/imagenes/".length()));
        try (OutputStream out = new FileOutputStream(foto)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(captura, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clear(String className, String fieldName) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, null);
    }
}
