/*
 * Drives MainService under Robolectric against the server and database fields inherited from
 * ConServidor. GPS fixes come from the shadow LocationManager and connectivity from the shadow
 * ConnectivityManager. The service's nested TimerTask classes are built and run on demand by
 * reflection, so no test waits for a timer. Tests then check what reached the server, what the
 * local database holds, which services were started and which notifications were posted. setUp
 * grants location permissions, enables GPS, turns the network on and syncs a login for user 1045
 * before any service is built, and tearDown destroys every service made through crear.
 */
package sas.sipremcol.co.mar.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import sas.sipremcol.co.mar.AppTestSupport;
import sas.sipremcol.co.mar.ConServidor;
import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.activities.MainActivity;
import sas.sipremcol.co.mar.models.forDatabase.OrdenesReprogramadas;
import sas.sipremcol.co.mar.modelsOLD.data.PeticionOrden;
import sas.sipremcol.co.mar.modelsOLD.images.Imagen;
import sas.sipremcol.co.mar.services.intent.EnviarOrdenesEjecutadasIntentServices;
import sas.sipremcol.co.mar.services.intent.SendImagesIntentService;
import sas.sipremcol.co.mar.services.intent.SendRescheduledOrderService;
import sas.sipremcol.co.mar.services.intent.SyncNotificationsService;
import sas.sipremcol.co.mar.services.jobServices.ConnectionJobService;

@RunWith(RobolectricTestRunner.class)
public class MainServiceTest extends ConServidor {

    /**
     * Controllers rather than services are kept, because tearDown needs them to destroy each
     * service.
     */
    private final List<ServiceController<MainService>> servicios = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        gps().setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        red(true);
        AppTestSupport.sincronizarLogin("1045", "clave1045");
    }

    @After
    public void tearDown() {
        for (ServiceController<MainService> servicio : servicios) servicio.destroy();
    }

    private MainService crear(Intent intent) {
        // create runs onCreate and startCommand(0, 1) then runs onStartCommand with flags 0 and
        // start id 1.
        ServiceController<MainService> servicio = Robolectric.buildService(MainService.class, intent).create().startCommand(0, 1);
        servicios.add(servicio);
        return servicio.get();
    }

    /**
     * Runs once the task of the given class that MainService schedules on its timers, built as onCreate builds it and
     * on a thread of its own, as its Timer runs it (the timers wait a minute before their first run).
     */
    private static void ejecutarTarea(MainService servicio, String tarea) throws Exception {
        // A nested class's binary name is Outer$Inner. Only the first declared constructor is
        // used, so each task class is expected to declare one.
        Constructor<?> constructor = Class.forName(MainService.class.getName() + "$" + tarea).getDeclaredConstructors()[0];
        constructor.setAccessible(true);
        // An inner class's constructor takes the enclosing MainService first; tasks whose
        // constructor takes only that get only the service, others also get the application
        // context.
        TimerTask task = (TimerTask) (constructor.getParameterCount() == 1 ? constructor.newInstance(servicio)
                : constructor.newInstance(servicio, servicio.getApplicationContext()));
        Thread hilo = new Thread(task);
        hilo.start();
        // join makes the task's own work finish before the caller asserts; work it hands to other
        // threads still needs idleUntil.
        hilo.join();
    }

    private ShadowLocationManager gps() {
        return shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    }

    private void red(boolean conectada) {
        // Setting a null active network makes the device report no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(conectada
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
    }

    private List<String> serviciosIniciados() {
        List<String> nombres = new ArrayList<>();
        // getNextStartedService removes each intent it returns, so this drains the queue and a
        // later call sees only services started afterwards.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            nombres.add(intent.getComponent().getClassName());
        }
        return nombres;
    }

    /** Started by the main screen: the GPS fixes go to the server, and the orders follow the operator's assignments. */
    @Test
    public void startedByMainItSendsThePositionsAndFollowsTheAssignments() throws Exception {
        // setup takes the activity through create, start and resume; its first started service is
        // expected to be MainService, which is then created from that same intent.
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(MainService.class.getName(), intent.getComponent().getClassName());
        MainService servicio = crear(intent);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(10.9639);
        fix.setLongitude(-74.7964);
        fix.setTime(System.currentTimeMillis());
        gps().simulateLocation(fix);
        // Idling the main looper delivers the simulated fix to the listeners before the stored
        // positions are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(db.getCadenaPosiciones().isEmpty());

        ejecutarTarea(servicio, "TimerImagenesyDatos");
        // Each sent position is an array; the checks read latitude at 0, longitude at 1, the user
        // at 4 and the company at 6.
        String[] posicion = servidor.posiciones().get(0);
        assertEquals("10.9639", posicion[0]);
        assertEquals("-74.7964", posicion[1]);
        assertEquals("1045", posicion[4]);
        assertEquals("siprem_servienergia", posicion[6]);
        // Once the positions are sent, the local positions string is expected to be empty.
        assertTrue(db.getCadenaPosiciones().isEmpty());

        servidor.asignarOrden("90010005", "1045");
        // 90010003 goes to user 1046, so the device's user 1045 loses it.
        servidor.asignarOrden("90010003", "1046");
        ejecutarTarea(servicio, "TimerSincronizarOrdenesAndPeticiones");
        // Waits for both the server's confirmation and the local state of the removed order, since
        // that work runs after the task thread ends.
        AppTestSupport.idleUntil(() -> servidor.ordenConfirmada("90010005") && "6".equals(db.getEstadoOrden("90010003")));

        assertEquals("1", servidor.estadoEnApp("90010001"));
        assertEquals("1", db.getEstadoOrden("90010005"));
        assertEquals("6", db.getEstadoOrden("90010003"));
        // The second okOrdenes request carries the added order and the removed one joined by '#',
        // here 90010005#90010003.
        assertEquals("90010005#90010003", servidor.recibidos("okOrdenes").get(1).get("ordenes"));
    }

    /** The requests' states are asked for only when there are requests, and only the changed ones come back. */
    @Test
    public void requestStatesFollowTheServer() throws Exception {
        MainService servicio = crear(new Intent(app, MainService.class));
        ejecutarTarea(servicio, "TimerSincronizarOrdenesAndPeticiones");
        AppTestSupport.idleUntil(() -> !servidor.recibidos("misOrdenes").isEmpty());
        // With no requests stored, the request states are never asked for.
        assertTrue(servidor.recibidos("misPeticionesOrdenes").isEmpty());

        int id = AppTestSupport.enviarPeticionOrden("7001234");
        servidor.cambiarEstadoPeticion(id, PeticionOrden.Estados.RECHAZADA, null, "El NIC no existe");
        ejecutarTarea(servicio, "TimerSincronizarOrdenesAndPeticiones");
        AppTestSupport.idleUntil(() -> db.consultarPeticionesDeOrden().get(0).getEstado() == PeticionOrden.Estados.RECHAZADA);

        // The app sends id:state with its local state, PENDIENTE, while the server already holds
        // RECHAZADA.
        assertEquals(id + ":" + PeticionOrden.Estados.PENDIENTE, servidor.recibidos("misPeticionesOrdenes").get(0).get("peticiones"));
        assertEquals("El NIC no existe", db.consultarPeticionesDeOrden().get(0).getObservacionDeAnalista());
    }

    /** Pending images and executed orders are sent by the timer, a connection change and the connection job, only with a network. */
    @Test
    public void pendingUploadsStartOnlyWithANetwork() throws Exception {
        MainService servicio = crear(new Intent(app, MainService.class));
        // Three kinds of pending work are prepared: an unsent image, order 90010002 set to state
        // 3, and a rescheduled order.
        new Imagen(db, "Foto", "VS", "/sdcard/.SipremImagenes/90010001_VS.png", "", "no_enviada",
                "2024-03-05 10:00:00", "", "90010001").insert();
        db.cambiaEstadoOrden("90010002", 3);
        db.ordenesReprogramadas().insert(new OrdenesReprogramadas("90010003", "", "TO501", "2401", "2024-03-12", "1045",
                "R01", "CLIENTE AUSENTE", "", 1));
        ConnectionJobService job = Robolectric.buildService(ConnectionJobService.class).create().get();
        // Built with job id 1 and otherwise empty or default values, only to be passed to
        // onStartJob.
        JobParameters parametros = new JobParameters(null, null, 1, null, null, null, 0, false, false, false, null, null, null);

        red(false);
        ejecutarTarea(servicio, "TimerImagenesyDatos");
        ejecutarTarea(servicio, "TimerSincronizarOrdenesAndPeticiones");
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Offline, onStartJob returns true and asks for a reschedule, and neither the timers nor
        // the broadcast start any service.
        assertTrue(job.onStartJob(parametros));
        assertTrue(shadowOf(job).getIsRescheduleNeeded());
        assertTrue(serviciosIniciados().isEmpty());
        assertTrue(servidor.recibidos("misOrdenes").isEmpty());

        red(true);
        ejecutarTarea(servicio, "TimerImagenesyDatos");
        // Online, the timer starts the image upload first and the executed-orders upload second.
        assertEquals(List.of(SendImagesIntentService.class.getName(), EnviarOrdenesEjecutadasIntentServices.class.getName()),
                serviciosIniciados());
        // A connectivity broadcast starts the same two services again, on its own and regardless
        // of the timer's run.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(SendImagesIntentService.class.getName(), EnviarOrdenesEjecutadasIntentServices.class.getName()),
                serviciosIniciados());
        // The job returns false and, beyond the same two uploads, also starts
        // SendRescheduledOrderService.
        assertFalse(job.onStartJob(parametros));
        assertEquals(List.of(SendImagesIntentService.class.getName(), EnviarOrdenesEjecutadasIntentServices.class.getName(),
                SendRescheduledOrderService.class.getName()), serviciosIniciados());
    }

    /** The FCM token goes to the server under the technician's NIF and the notifications sync starts; a logout is sent once. */
    @Test
    public void tokenNotificationsAndLogoutReachTheServer() throws Exception {
        MainService servicio = crear(new Intent(app, MainService.class));
        ejecutarTarea(servicio, "UpdateTokenAndNotifications");
        // The expected token is read from the same FirebaseInstanceId source the task uses.
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        AppTestSupport.idleUntil(() -> token.equals(servidor.token("1045")));
        assertEquals(token, servidor.token("1045"));
        assertEquals(List.of(SyncNotificationsService.class.getName()), serviciosIniciados());

        ejecutarTarea(servicio, "SyncLogout");
        shadowOf(Looper.getMainLooper()).idle();
        // Before any logout, SyncLogout sends nothing.
        assertTrue(servidor.recibidos("logout").isEmpty());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Logging out from the menu records a logout that is not yet synced; the next SyncLogout
        // sends it and clears the record, so the third run finds nothing to send.
        shadowOf(main).clickMenuItem(R.id.item_cerrar_sesion);
        ejecutarTarea(servicio, "SyncLogout");
        AppTestSupport.idleUntil(() -> db.login().getLastLogoutWithoutSync() == null);
        ejecutarTarea(servicio, "SyncLogout");
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(db.login().getLastLogoutWithoutSync());
        List<Map<String, String>> logouts = servidor.recibidos("logout");
        assertEquals(1, logouts.size());
        assertEquals("1045", logouts.get(0).get("user"));
        assertEquals("siprem_servienergia", logouts.get(0).get("contrata"));
    }

    /** Without GPS signal the technician is warned; the warning goes when the signal comes back. */
    @Test
    public void aLostGpsIsNotified() {
        crear(new Intent(app, MainService.class));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        gps().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Disabling the provider posts notification 264 with this title, and enabling it again
        // removes that notification.
        assertEquals("Posición no disponible", shadowOf(shadowOf(manager).getNotification(264)).getContentTitle().toString());

        gps().setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(manager).getNotification(264));
    }

    /** A service destroyed and created again (Android restarts it) leaves only the new service's four timers running. */
    @Test
    public void aRestartedServiceRunsEachTimerOnce() throws Exception {
        // The baseline allows for Timer threads left by other tests; creating the service adds
        // four.
        long antes = hilosDeTimer();
        ServiceController<MainService> primero = Robolectric.buildService(MainService.class).create();
        assertEquals(antes + 4, hilosDeTimer());
        primero.destroy();
        crear(new Intent(app, MainService.class));

        // Threads of the destroyed service's timers can still be alive for a moment, so the count
        // is polled every 20 ms for up to five seconds.
        long fin = System.currentTimeMillis() + 5000;
        while (hilosDeTimer() != antes + 4 && System.currentTimeMillis() < fin) Thread.sleep(20);
        assertEquals(antes + 4, hilosDeTimer());
    }

    private static long hilosDeTimer() {
        // java.util.Timer names its threads Timer-N by default, so every live timer thread in the
        // JVM is counted.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(hilo -> hilo.isAlive() && hilo.getName().startsWith("Timer-")).count();
    }
}
