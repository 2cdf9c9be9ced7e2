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

import sas.sipremcol.co.mar.activities.LoginActivity;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.modelsOLD.data.PeticionOrden;
import sas.sipremcol.co.mar.modelsOLD.data.Posicion;
import sas.sipremcol.co.mar.modelsOLD.data.Principal3;
import sas.sipremcol.co.mar.modelsOLD.forms.FormVerOrdenMovil;
import sas.sipremcol.co.mar.modelsOLD.images.Imagen;
import sas.sipremcol.co.mar.modelsOLD.jsonResponse.Mensaje;
import sas.sipremcol.co.mar.services.intent.SyncDatosLoginIntentService;
import sas.sipremcol.co.mar.servidor.ServidorSiprem;
import sas.sipremcol.co.mar.utils.Constantes;
import sas.sipremcol.co.mar.utils.FechaUtils;
import sas.sipremcol.co.mar.utils.ManagerLogin;
import sas.sipremcol.co.mar.utils.ManagerOrden;
import sas.sipremcol.co.mar.webService.WebServiceInstance;

/**
 * The host's part in the tests. The app keeps its database helper and a few preferences in static fields;
 * Robolectric gives every test a new application and data folder but keeps the classes, so each test starts by
 * clearing those fields. The web service replacement runs on loopback and the app's setting points at it.
 * Retrofit hands its answers to the main thread only on an Android VM, which it recognises by java.vm.name:
 * the host says so, as a device would, and a test idles the main looper after the network.
 */
public final class AppTestSupport {

    static {
        // This must be set before Retrofit is first used, because Retrofit decides its platform
        // only once.
        System.setProperty("java.vm.name", "Dalvik");
    }

    private AppTestSupport() {
    }

    public static void resetAppState() throws Exception {
        // Clearing these fields makes the next access create its objects for this test's database,
        // not for the previous test's data folder.
        clear("sas.sipremcol.co.mar.database.AppDbOpenHelper", "instancia");
        clear("sas.sipremcol.co.mar.database.AppDatabaseAccess", "appDbOpenHelper");
        clear("sas.sipremcol.co.mar.database.AppDatabaseAccess", "sqLiteDatabase");
        clear("sas.sipremcol.co.mar.utils.ManagerLogin", "appDatabaseManager");
        clear("sas.sipremcol.co.mar.utils.ManagerOrden", "preferences");
        clear("sas.sipremcol.co.mar.utils.ManagerToken", "preferences");
        // The singleton holds the previous application's context and its registered receivers.
        clear("androidx.localbroadcastmanager.content.LocalBroadcastManager", "mInstance");
        // FileProvider keeps each authority's roots, which name the previous test's storage folder.
        Field raices = Class.forName("androidx.core.content.FileProvider").getDeclaredField("sCache");
        raices.setAccessible(true);
        ((Map<?, ?>) raices.get(null)).clear();
    }

    /** Starts the server replacement on a free loopback port and points the app's setting at it. */
    public static ServidorSiprem startServer() {
        ServidorSiprem servidor = new ServidorSiprem().start();
        // Besides the base URL, this property makes WebServiceInstance send absolute URLs to this
        // server.
        System.setProperty("siprem.base_url", servidor.getBaseUrl());
        return servidor;
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads), 10 s at most. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // This is a wall-clock deadline. On timeout the method returns without failing, so the
        // caller's own assertion reports the failure.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling first runs whatever answers are already queued on the main thread before the
            // condition is tested.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) return;
            // The short sleep gives the network threads time to post their answers.
            Thread.sleep(20);
        }
    }

    /** Takes the next service the app started and, if it is the given IntentService, runs it as Android would. */
    public static <T extends IntentService> T runNextService(Class<T> service) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // Services started before the wanted one are taken off the queue and dropped.
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (intent != null && !service.getName().equals(intent.getComponent().getClassName()));
        if (intent == null) throw new AssertionError(service.getSimpleName() + " was not started");
        // Only onCreate runs here. onHandleIntent is then called directly on this thread, so the
        // service's work finishes before the method returns.
        T instance = Robolectric.buildIntentService(service, intent).create().get();
        // getDeclaredMethod finds onHandleIntent only when the service class itself declares it.
        // The method is protected, hence setAccessible.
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
        // The login is stored only after the network answer reaches the main looper, so this waits
        // for that row.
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
        // With nanos at 0 the text is HH:mm:ss, or just HH:mm when the seconds are also 0.
        peticion.setHora(LocalTime.now().withNano(0).toString());
        peticion.setPosicion(new Posicion(10.9639, -74.7964));
        peticion.setTipoIrregularidades(new ArrayList<>());
        peticion.setTimeStampsImagenes(new ArrayList<>());
        peticion.setUsuario(db.getDatosLogin().getUsuario());
        peticion.setEmpresa(db.getDatosLogin().getEmpresa());
        // execute() runs the request on this thread. On an error status body() is null, and the
        // next line then throws.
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
        // Null when the activity started nothing for a result, and the next line then throws.
        Intent captura = shadowOf(activity).getNextStartedActivityForResult().intent;
        if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(captura.getAction())) throw new AssertionError("no camera: " + captura);
        Uri salida = captura.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Stripping the "/imagenes/" root turns a Uri path such as /imagenes/a/b.jpg into a/b.jpg
        // under external storage.
        imagen(new File(Environment.getExternalStorageDirectory(), salida.getPath().substring("/imagenes/".length())));
        // The result is sent only after the file is written, so the file exists when the activity
        // handles the result.
        shadowOf(activity).receiveResult(captura, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The start of a working day: with GPS, network and every permission granted, the technician logs in through
     * LoginActivity and the login sync downloads the seed's tables (the server must be running).
     */
    public static void iniciarSesion(String usuario, String clave) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted before LoginActivity is built, so its checks see them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A connected Wi-Fi network: NetworkUtils.areNetworkAvailable and areConnectedToWifi both
        // return true.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_text_user)).setText(usuario);
        ((EditText) login.findViewById(R.id.edit_text_password)).setText(clave);
        ((EditText) login.findViewById(R.id.edit_text_company)).setText("SRV");
        ArrayList<View> boton = new ArrayList<>();
        // The button is found by its label "Ingresar", and get(0) throws if no view shows that
        // text.
        login.getWindow().getDecorView().findViewsWithText(boton, "Ingresar", View.FIND_VIEWS_WITH_TEXT);
        boton.get(0).performClick();
        // Waits until the click has started a service. runNextService then runs the sync, skipping
        // any other service started first.
        idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
        runNextService(SyncDatosLoginIntentService.class);
        // LoginActivity finishes once the sync has stored the login.
        idleUntil(login::isFinishing);
        // Drops the activities LoginActivity opened, so that abrirSiguiente sees only the ones
        // started later.
        shadowOf(app).clearNextStartedActivities();
    }

    /**
     * Puts an order of the logged-in technician where the screens before the materials leave it, through the
     * AppDatabaseManager calls they make: the orders list selects it (ManagerOrden); CrearActaPaso1Activity saves
     * the act (step-1 photo, survey, principal, state 2, openr_resulord); FlujoInicialActivity records each step's
     * action (openr_pasos, in step order) and principal_3; FlujoNuevoActivity each step of the new flow
     * ("PASO:ACTION", openr_nuevoflujopasos).
     */
    public static void ordenEnCurso(String orden, String[] accionesPasos, String... pasosFlujoNuevo) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppDatabaseManager db = new AppDatabaseManager(app);
        String usuario = ManagerLogin.getUsuarioLogueado(app);
        // The order is selected first, as the orders list does before the act screens.
        ManagerOrden.setOrden(app, orden);

        FormVerOrdenMovil dat = db.datosOrden(orden);
        // extraerFechaTomadaImagen reads the date from the file, so the photo is written before
        // the Imagen row.
        String foto = imagen(Constantes.getRutaDestinoImg("acta_" + orden)).getPath();
        new Imagen(db, orden, "1", foto, "", "no_enviada", FechaUtils.extraerFechaTomadaImagen(foto), "", orden).insert();
        db.llenaEncuestaOrden(orden, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, "");
        dat.setActa(orden);
        try (Cursor cliente = db.verClienteMovil(usuario)) {
            cliente.moveToFirst();
            // The first column of the technician's first client row becomes the act's client.
            dat.setCliente(cliente.getString(0));
        }
        db.crearActa(dat, app, null);
        // The act is created before the state moves to 2.
        db.cambiaEstadoOrden(orden, 2);
        // Reloaded after the state change, so llenarResolurod gets the stored values.
        dat = db.getVerOrdenMovil(orden, usuario);
        // A fixed date in dd/MM/yyyy form, so the result row does not depend on today's date.
        dat.setF_ESTM_REST("20/01/2024");
        db.llenarResolurod(dat);

        // Steps count from 1, so accionesPasos[0] is step 1.
        for (int paso = 1; paso <= accionesPasos.length; paso++) {
            // Only rows that already exist in openr_pasos are updated; a step with no row is left
            // without an action, and no error is raised.
            db.ejecutarSQL("UPDATE openr_pasos SET COD_AV=?,IND_AV='1' WHERE NUM_OS=? AND NO_PASO=?",
                    new String[]{accionesPasos[paso - 1], orden, String.valueOf(paso)});
        }
        Principal3 principal3 = db.consultarPrincipal3(orden);
        principal3.setCaOrden(orden);
        // Saved back with only CaOrden changed.
        db.actualizarPrincipal3(principal3, orden);
        for (int paso = 1; paso <= pasosFlujoNuevo.length; paso++) {
            // "3:A1" gives PASO 3 and COD_AV A1. An entry without ':' throws
            // ArrayIndexOutOfBoundsException.
            String[] pasoAccion = pasosFlujoNuevo[paso - 1].split(":");
            // NO_PASO is the entry's position in the arguments, separate from its PASO.
            db.ejecutarSQL("INSERT INTO openr_nuevoflujopasos (NUM_LOTE,NUM_OS,NO_PASO,OPCOND,PASO,CONDICION,CUMPLIDO,IND_AV,COD_AV) VALUES (?,?,?,?,?,?,?,?,?)",
                    new String[]{dat.getNumLote(), orden, String.valueOf(paso), "0", pasoAccion[0], "0", "0", "1", pasoAccion[1]});
        }
    }

    /** Writes a small photo, as a camera app does. */
    public static File imagen(File foto) throws Exception {
        // The folder is created first, or FileOutputStream throws FileNotFoundException.
        Constantes.crearRutaCarpetaImg();
        try (FileOutputStream salida = new FileOutputStream(foto)) {
            // A 40x30 PNG whatever the file's extension; pesoKBytesFile gives at least 1 for it.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        return foto;
    }

    /** Starts, as Android would, the activity the app started last, which must be of the given class. */
    public static <T extends Activity> ActivityController<T> abrirSiguiente(Class<T> clase) {
        // Takes the first activity still in the queue; if another activity was started before the
        // wanted one, this fails.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !clase.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError(clase.getSimpleName() + " was not started: " + intent);
        }
        // setup() runs create, start and resume.
        return Robolectric.buildActivity(clase, intent).setup();
    }

    /** The first column of the first row of a query on the app's database, or null. */
    public static String dato(String sql, String... args) {
        try (Cursor c = new AppDatabaseManager(RuntimeEnvironment.getApplication()).realizarQuery(sql, args)) {
            // Only the first row is read. The result is also null when that column holds SQL NULL.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** Picks the spinner's entry that shows the text. */
    public static void elegir(Spinner spinner, String texto) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Each item's toString must equal the text exactly.
            if (texto.equals(spinner.getItemAtPosition(i).toString())) {
                spinner.setSelection(i);
                // Idling runs the selection listener before the method returns.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(texto + " is not offered");
    }

    /** Taps a button (DialogInterface.BUTTON_…) of the alert dialog on screen. */
    public static void pulsarEnDialogo(int boton) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(boton).performClick();
        // Runs what the click posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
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
            // Unlike ordenEnCurso, this reads client and supervisor by column name; a missing
            // column gives index -1, and getInt then fails.
            dat.setCliente(cliente.getInt(cliente.getColumnIndex("codcliente")) + "");
            dat.setSupervisor(cliente.getInt(cliente.getColumnIndex("codsupervisor")) + "");
        }
        FormVerOrdenMovil verOrden = db.getVerOrdenMovil(numOrden, usuario);
        // Copies the meter's number, type and brand from the order view into the act.
        dat.setMed_num(verOrden.getNUM_APA());
        dat.setMed_tipo(verOrden.getTIP_CSMO());
        dat.setMed_marca(verOrden.getCO_MARCA());
        db.crearActa(dat, app, null);
        db.cambiaEstadoOrden(numOrden, 2);
        dat = db.getVerOrdenMovil(numOrden, usuario);
        dat.setF_ESTM_REST("20/01/2024");
        db.llenarResolurod(dat);
        // The order is made current last, after its result row; ordenEnCurso does this first.
        ManagerOrden.setOrden(app, numOrden);
    }

    /** The app's "CAMARA / GALERIA" dialog: "CAMARA" is chosen, then the camera app's part (tomarFoto). */
    public static void elegirCamaraYTomarFoto(Activity activity) throws Exception {
        // The positive button is the dialog's "CAMARA" choice.
        pulsarEnDialogo(AlertDialog.BUTTON_POSITIVE);
        tomarFoto(activity);
    }

    private static void clear(String className, String fieldName) throws Exception {
        // getDeclaredField finds only fields the named class itself declares. set(null, null)
        // works only on a static, non-final field.
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, null);
    }
}
