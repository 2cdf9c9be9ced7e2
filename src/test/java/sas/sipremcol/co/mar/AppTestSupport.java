package sas.sipremcol.co.mar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import sas.sipremcol.co.mar.servidor.ServidorSiprem;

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

    private static void clear(String className, String fieldName) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, null);
    }
}
