/*
 * Feeds FCM data messages straight into FirebaseMessageService and checks what each action leads
 * to. The actions cover fetching assigned orders, storing or applying material movements, updating
 * an order request and its list, answering upload requests, and sending a new token. Messages come
 * from plain key-value maps or from the maps the test server builds for a queued movement. Where
 * the service hands work to an intent service, the test runs it with AppTestSupport.runNextService
 * and then waits with idleUntil for the expected server or database state. Posted notifications
 * are read back by id through the shadow NotificationManager.
 */
package sas.sipremcol.co.mar.services.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import sas.sipremcol.co.mar.AppTestSupport;
import sas.sipremcol.co.mar.ConServidor;
import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.fragments.PeticionesOrdenesFragment;
import sas.sipremcol.co.mar.models.forDatabase.Notification;
import sas.sipremcol.co.mar.modelsOLD.data.PeticionOrden;
import sas.sipremcol.co.mar.modelsOLD.images.Imagen;
import sas.sipremcol.co.mar.servidor.ServidorSiprem;
import sas.sipremcol.co.mar.services.intent.AtenderAccionIntentService;
import sas.sipremcol.co.mar.services.intent.PedirOrdenesNuevasIntentService;
import sas.sipremcol.co.mar.services.intent.SendImagesIntentService;
import sas.sipremcol.co.mar.utils.ManagerLogin;
import sas.sipremcol.co.mar.utils.ManagerToken;

@RunWith(RobolectricTestRunner.class)
public class FirebaseMessageServiceTest extends ConServidor {

    /** FCM hands a data message to the app's messaging service. */
    private void recibir(Map<String, String> datos) {
        // The builder's argument is the message's destination; only the data fields matter here.
        RemoteMessage.Builder mensaje = new RemoteMessage.Builder("servidor");
        datos.forEach(mensaje::addData);
        // A new service instance handles each message, and onMessageReceived runs on the calling
        // thread.
        Robolectric.buildService(FirebaseMessageService.class).create().get().onMessageReceived(mensaje.build());
    }

    private android.app.Notification notificacion(int id) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns null when no notification with that id is posted.
        return shadowOf(manager).getNotification(id);
    }

    /** The operator gives order 90010005 to technician 1045 and takes 90010003 away; the server pushes pedir_orden. */
    @Test
    public void aNewOrderPushFetchesWhatTheServerAssigned() throws Exception {
        AppTestSupport.sincronizarLogin("1045", "clave1045");
        servidor.asignarOrden("90010005", "1045");
        // A null technician takes 90010003 away without giving it to anyone.
        servidor.asignarOrden("90010003", null);

        recibir(Map.of("accion", "pedir_orden", "orden", "90010005"));
        // Notification 201 is posted at once, before the fetch service runs.
        assertEquals("Nueva orden asignada", shadowOf(notificacion(201)).getContentTitle().toString());
        assertEquals("90010005", shadowOf(notificacion(201)).getContentText().toString());
        AppTestSupport.runNextService(PedirOrdenesNuevasIntentService.class);
        AppTestSupport.idleUntil(() -> servidor.ordenConfirmada("90010005"));

        // misOrdenes lists, comma-separated, the orders already on the device.
        assertEquals("90010001,90010002,90010003", servidor.recibidos("misOrdenes").get(0).get("ordenes"));
        assertEquals("90010005#90010003", servidor.recibidos("okOrdenes").get(1).get("ordenes"));
        assertEquals("1", db.getEstadoOrden("90010005"));
        assertEquals("6", db.getEstadoOrden("90010003"));
        // The fetched order is stored in exactly one row.
        assertEquals(1, contar("SELECT COUNT(*) FROM open_ordenes WHERE NUM_OS = '90010005'"));
    }

    /** An order taken away earlier (ESTADO2 6) and given back by the operator becomes active again, without a copy. */
    @Test
    public void anOrderGivenBackIsActiveAgain() throws Exception {
        AppTestSupport.sincronizarLogin("1045", "clave1045");
        // The order is set to ESTADO2 6 locally before the push arrives.
        db.cambiaEstadoOrden("90010003", 6);

        recibir(Map.of("accion", "pedir_orden", "orden", "90010003"));
        AppTestSupport.runNextService(PedirOrdenesNuevasIntentService.class);
        AppTestSupport.idleUntil(() -> servidor.recibidos("okOrdenes").size() == 2);

        // Because 90010003 is left out of misOrdenes, it comes back as new, and okOrdenes lists it
        // with nothing after '#'.
        assertEquals("90010001,90010002", servidor.recibidos("misOrdenes").get(0).get("ordenes"));
        assertEquals("90010003#", servidor.recibidos("okOrdenes").get(1).get("ordenes"));
        assertEquals("1", db.getEstadoOrden("90010003"));
        // The returned order is reactivated in its existing row rather than inserted again.
        assertEquals(1, contar("SELECT COUNT(*) FROM open_ordenes WHERE NUM_OS = '90010003'"));
    }

    /** After today's logout: no order is fetched, a notified movement is dropped and a forced one is kept for the next login. */
    @Test
    public void withoutTodaysSessionOrdersAndMovementsWait() throws Exception {
        AppTestSupport.sincronizarLogin("1045", "clave1045");
        ManagerLogin.insertarLogout(app, 0);
        servidor.asignarOrden("90010005", "1045");
        // The two movements differ only in the forced flag; both carry article 2 with 5 and no
        // series.
        String notificado = servidor.encolarMovimiento("1045", false, 1, Map.of(2, 5), Collections.emptyList());
        String forzado = servidor.encolarMovimiento("1045", true, 1, Map.of(2, 5), Collections.emptyList());

        recibir(Map.of("accion", "pedir_orden", "orden", "90010005"));
        recibir(servidor.mensajePush(notificado));
        recibir(servidor.mensajePush(forzado));

        assertEquals("Nueva orden asignada", shadowOf(notificacion(201)).getContentTitle().toString());
        // The new-order notification still shows, but no service is started to fetch orders.
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(db.notification().getAll().isEmpty());
        assertEquals(1, db.notificationForcedTemp().getAllNotInserted().size());
        // Only the forced movement is kept, in the temporary table of forced notifications, with
        // the pushed id in its content.
        assertTrue(db.notificationForcedTemp().getAllNotInserted().get(0).getContent().contains(forzado));
        // Article 2's quantity is expected to be 40 while the forced movement is only stored.
        assertEquals(40, db.articulosCliente().getByCodarticulo(2).getCantidad_material());
    }

    /** Notified and forced movements pushed while the technician works; a push for another technician is dropped. */
    @Test
    public void materialMovementPushesAreStoredOnceAndForcedOnesApplied() throws Exception {
        AppTestSupport.sincronizarLogin("1045", "clave1045");
        String notificado = servidor.encolarMovimiento("1045", false, 1, Map.of(2, 5), Collections.emptyList());
        String forzado = servidor.encolarMovimiento("1045", true, 1, Map.of(1, 2),
                List.of(new String[]{"1", "4519300", "MC01"}, new String[]{"1", "4519301", "MC01"}));
        String ajeno = servidor.encolarMovimiento("1046", false, 1, Map.of(2, 5), Collections.emptyList());

        recibir(servidor.mensajePush(notificado));
        recibir(servidor.mensajePush(notificado)); // sent again: replaces the stored one
        // A movement for user 1046 stores nothing; the count below stays at one.
        recibir(servidor.mensajePush(ajeno));
        Notification guardada = db.notification().getAll().get(0);
        assertEquals(1, db.notification().getAll().size());
        assertEquals(Notification.Types.MATERIALS_MOVEMENT, guardada.getType());
        assertEquals(Notification.States.PENDING, guardada.getState());
        assertTrue(guardada.getContent().contains(notificado));
        // Notification 203 opens NotificationsActivity when tapped.
        assertEquals("sas.sipremcol.co.mar.activities.NotificationsActivity",
                shadowOf(notificacion(203).contentIntent).getSavedIntent().getComponent().getClassName());

        recibir(servidor.mensajePush(forzado));
        // The forced movement is applied off this thread, so the test waits until the server marks
        // it ACUSADO.
        AppTestSupport.idleUntil(() -> ServidorSiprem.ACUSADO.equals(servidor.estadoMovimiento(forzado)));

        assertEquals(ServidorSiprem.ACUSADO, servidor.estadoMovimiento(forzado));
        assertEquals(1, db.notification().getAllForced().size());
        // Applying the forced movement leaves article 1 at 4 and adds both its series.
        assertEquals(4, db.articulosCliente().getByCodarticulo(1).getCantidad_material());
        assertTrue(db.series().getByCodarticulo(1).stream().anyMatch(s -> s.getSerie().equals("4519300")));
        assertTrue(db.series().getByCodarticulo(1).stream().anyMatch(s -> s.getSerie().equals("4519301")));
        // The notified movement stays PENDIENTE on the server, and only the forced one is
        // acknowledged.
        assertEquals(ServidorSiprem.PENDIENTE, servidor.estadoMovimiento(notificado));
    }

    /** The analyst turned the technician's request into order 90010006; the push updates the request and its list. */
    @Test
    public void aRequestStatePushUpdatesTheRequestAndItsList() throws Exception {
        AppTestSupport.sincronizarLogin("1045", "clave1045");
        int id = AppTestSupport.enviarPeticionOrden("7001234");
        AppCompatActivity principal = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its RecyclerView can be looked up on the
        // next line.
        principal.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new PeticionesOrdenesFragment()).commitNow();
        RecyclerView lista = principal.findViewById(R.id.recycler_peticiones_ordenes);
        shadowOf(Looper.getMainLooper()).idle();
        // Before an order is generated, the order column reads Sin generar.
        assertEquals("Sin generar", texto(lista, R.id.item_txt_orden));

        // The server's state is changed as well, so anything the app asks the server agrees with
        // the push.
        servidor.cambiarEstadoPeticion(id, PeticionOrden.Estados.GENERADA, "90010006", "Orden generada");
        recibir(Map.of("accion", "CambioEstadoPeticionOrden", "id_server", String.valueOf(id),
                "estado", String.valueOf(PeticionOrden.Estados.GENERADA), "orden", "90010006", "observacion", "Orden generada"));
        // Idling lets the list refresh from the updated request before its rows are read.
        shadowOf(Looper.getMainLooper()).idle();

        PeticionOrden peticion = db.consultarPeticionesDeOrden().get(0);
        assertEquals(PeticionOrden.Estados.GENERADA, peticion.getEstado());
        assertEquals("Orden generada", peticion.getObservacionDeAnalista());
        assertEquals("90010006", texto(lista, R.id.item_txt_orden));
        assertEquals("Generada", texto(lista, R.id.item_txt_estado));
        // Notification 202 reports the attended request with its new order number.
        assertEquals("Su petición de orden fue atendida", shadowOf(notificacion(202)).getContentTitle().toString());
        assertEquals("Orden: 90010006", shadowOf(notificacion(202)).getContentText().toString());
    }

    /** The company asks for the database, the list of images, the log and the pending images. */
    @Test
    public void uploadRequestsAreAnswered() throws Exception {
        AppTestSupport.iniciarSesion("1045", "clave1045");
        new Imagen(db, "Foto", "VS", "/sdcard/.SipremImagenes/90010001_VS.png", "", "no_enviada",
                "2024-03-05 10:00:00", "", "90010001").insert();
        // On a device the app's relative paths resolve against "/", where data/data/<package> is its data
        // folder; here the working directory stands for "/".
        Path enlace = Paths.get("data/data/sas.sipremcol.co.mar");
        Files.createDirectories(enlace.getParent());
        // Files.createSymbolicLink makes data/data/<package> under the working directory point to
        // the app's absolute data folder.
        Files.createSymbolicLink(enlace, app.getDataDir().toPath().toAbsolutePath());
        // The finally block removes the link, then data/data, then data, innermost first, because
        // Files.delete fails on a non-empty directory; deleting the link leaves its target
        // untouched.
        try {
            recibir(Map.of("accion", "EnvioBD"));
            AppTestSupport.runNextService(AtenderAccionIntentService.class);
            // EnvioBD uploads one file, so the wait ends at the first uploaded file.
            AppTestSupport.idleUntil(() -> !servidor.archivos().isEmpty());

            recibir(Map.of("accion", "EnvioLog"));
            AppTestSupport.runNextService(AtenderAccionIntentService.class);
            AppTestSupport.idleUntil(() -> servidor.archivos().size() == 2);
            // The second setReporteError call is the log's report, with tipo_id 77 where the
            // database report has 99.
            Map<String, String> log = servidor.recibidos("setReporteError").get(1);
            assertEquals("EnvioLog", log.get("descripcion"));
            assertEquals("77", log.get("tipo_id"));
            // The report's name and the uploaded file's name are both LOG_1045_ followed by the
            // same date.
            assertEquals("LOG_1045_" + log.get("fecha"), log.get("nombrebd"));
            assertEquals("LOG_1045_" + log.get("fecha"), servidor.archivos().get(1).parte.nombreArchivo);
            // The log must show the relative database path, which only resolves through the link
            // created above.
            assertTrue(new String(servidor.archivos().get(1).parte.bytes, StandardCharsets.UTF_8)
                    .contains("Parsed route: data/data/sas.sipremcol.co.mar/databases/"));
        } finally {
            Files.delete(enlace);
            Files.delete(enlace.getParent());
            Files.delete(enlace.getParent().getParent());
        }
        // The database report is checked after the link is gone, since it only reads what the
        // server already received.
        Map<String, String> informe = servidor.recibidos("setReporteError").get(0);
        assertEquals("EnvioBD", informe.get("descripcion"));
        assertEquals("99", informe.get("tipo_id"));
        assertEquals("1045", informe.get("usuario"));
        assertEquals("siprem_servienergia", informe.get("empresa"));
        ServidorSiprem.Archivo bd = servidor.archivos().get(0);
        assertEquals("webservice_off/upload_bd.php", bd.ruta);
        assertEquals("1045_" + informe.get("fecha"), bd.parte.nombreArchivo);
        // A SQLite database file starts with the 15 ASCII bytes SQLite format 3, so the upload is
        // a whole database file.
        assertEquals("SQLite format 3", new String(bd.parte.bytes, 0, 15, StandardCharsets.US_ASCII));

        recibir(Map.of("accion", "ListaImagenes"));
        AppTestSupport.runNextService(AtenderAccionIntentService.class);
        AppTestSupport.idleUntil(() -> !servidor.recibidos("listaImagenes").isEmpty());
        Map<String, String> lista = servidor.recibidos("listaImagenes").get(0);
        // Each image is listed as its path and its state separated by a comma and a space.
        assertEquals("/sdcard/.SipremImagenes/90010001_VS.png, no_enviada", lista.get("listaImagenes"));
        assertEquals("1045", lista.get("tecnico"));
        assertEquals("siprem_servienergia", lista.get("contrata"));

        recibir(Map.of("accion", "EnviarImagenes"));
        // EnviarImagenes starts the image upload service directly with its action, without going
        // through AtenderAccionIntentService.
        Intent imagenes = shadowOf(app).getNextStartedService();
        assertEquals(SendImagesIntentService.class.getName(), imagenes.getComponent().getClassName());
        assertEquals("sas.sipremcol.co.mar.services.action.RUN_SERVICE_IMAGES", imagenes.getAction());
    }

    /** A new FCM token goes to the server for the logged-in technician; before any login it is neither sent nor kept. */
    @Test
    public void aNewTokenGoesToTheServerOnlyForALoggedInTechnician() throws Exception {
        FirebaseMessageService servicio = Robolectric.buildService(FirebaseMessageService.class).create().get();
        servicio.onNewToken("token-antes");
        // Before login, the token is not stored: getToken returns an empty string.
        assertEquals("", ManagerToken.getToken(app));

        AppTestSupport.sincronizarLogin("1045", "clave1045");
        servicio.onNewToken("token-nuevo");
        AppTestSupport.idleUntil(() -> "token-nuevo".equals(servidor.token("1045")));

        assertEquals("token-nuevo", servidor.token("1045"));
        assertEquals("token-nuevo", ManagerToken.getToken(app));
        // Only the token received after login produced an updateToken request.
        assertEquals(1, servidor.recibidos("updateToken").size());
    }

    private int contar(String sql) {
        // Meant for COUNT(*) queries without grouping, which return exactly one row.
        try (Cursor c = db.realizarQuery(sql, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    private static String texto(RecyclerView lista, int id) {
        // findViewHolderForAdapterPosition returns null for a row not laid out yet, so callers
        // idle the main looper before reading a row's text.
        return ((TextView) lista.findViewHolderForAdapterPosition(0).itemView.findViewById(id)).getText().toString();
    }
}
