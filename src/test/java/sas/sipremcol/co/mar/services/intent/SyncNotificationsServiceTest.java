/*
 * Runs the notification sync service against the test server and checks what it does with material
 * movements queued for technician 1045. Each test queues movements on the server, starts the
 * service through sincronizar, then waits until the server or the database shows that the work is
 * done before it asserts. The first test checks that a forced movement is applied to the stock and
 * serials, acknowledged and stored, and that its system notification opens the list. The second
 * checks duplicates and a forced exit, and the third checks the elapsed-time text in the list.
 */
package sas.sipremcol.co.mar.services.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sas.sipremcol.co.mar.AppTestSupport;
import sas.sipremcol.co.mar.ConServidor;
import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.activities.NotificationsActivity;
import sas.sipremcol.co.mar.models.forDatabase.Notification;
import sas.sipremcol.co.mar.servidor.ServidorSiprem;

@RunWith(RobolectricTestRunner.class)
public class SyncNotificationsServiceTest extends ConServidor {

    @Before
    public void setUp() throws Exception {
        // Logs in as 1045, the same technician the tests queue movements for, so the sync asks for
        // that technician's movements.
        AppTestSupport.sincronizarLogin("1045", "clave1045");
    }

    /** The periodic sync (MainService starts it) asks the server for the technician's movements. */
    private void sincronizar() throws Exception {
        app.startService(new Intent(app, SyncNotificationsService.class));
        // Under Robolectric, startService only records the intent, so the test support runs the
        // recorded service here.
        AppTestSupport.runNextService(SyncNotificationsService.class);
    }

    /** The warehouse forces one meter (stock 2, with its serial) and 5 units of cable (stock 40) onto the technician. */
    @Test
    public void appliesAcknowledgesAndListsAForcedMovement() throws Exception {
        String albaran = servidor.encolarMovimiento("1045", true, 1, Map.of(1, 1, 2, 5),
                List.<String[]>of(new String[]{"1", "4519300", "MC01"}));

        sincronizar();
        // The service works off the test thread, so this waits until the server has recorded the
        // acknowledgment before anything is asserted.
        AppTestSupport.idleUntil(() -> ServidorSiprem.ACUSADO.equals(servidor.estadoMovimiento(albaran)));

        assertEquals(ServidorSiprem.ACUSADO, servidor.estadoMovimiento(albaran));
        // The meter stock goes from 2 to 3 and the cable stock from 40 to 45, so movement type 1
        // adds the quantities.
        assertEquals(3, db.articulosCliente().getByCodarticulo(1).getCantidad_material());
        assertEquals(45, db.articulosCliente().getByCodarticulo(2).getCantidad_material());
        assertTrue(db.series().getByCodarticulo(1).stream().anyMatch(s -> s.getSerie().equals("4519300")));
        Notification notificacion = db.notification().getAll().get(0);
        assertEquals(Notification.Types.MATERIALS_MOVEMENT_FORCED, notificacion.getType());
        assertEquals(Notification.States.ACCEPT, notificacion.getState());
        // stored with the time of arrival (seconds, not milliseconds)
        String hora = notificacion.getTime();
        // The stored time is passed as the assertion message, so a failure shows the value that
        // was saved.
        assertTrue(hora, Math.abs(Duration.between(LocalTime.parse(hora), LocalTime.now()).getSeconds()) < 30);

        // The technician taps the system notification.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // 203 is the id under which the service posts its system notification; the saved intent is
        // what a tap on it would launch.
        Intent intent = shadowOf(shadowOf(manager).getNotification(203).contentIntent).getSavedIntent();
        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class, intent).setup().get();
        RecyclerView lista = activity.findViewById(R.id.recycler_notificaciones);
        assertEquals("Movimiento de materiales forzado", texto(lista, 0, R.id.text_view_title));
        // The chip text begins with a space before the albaran code.
        assertEquals(" Albaran: " + albaran, texto(lista, 0, R.id.chip_code));
        assertEquals("Aceptada", texto(lista, 0, R.id.chip_state));
        lista.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The row's click handler posts work to the main looper, and the toast appears only after
        // that work runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Still Working...", ShadowToast.getTextOfLatestToast());
    }

    /** A notified movement waits on the server until answered, so every sync brings it again; a forced exit empties a stock. */
    @Test
    public void storesANotifiedMovementOnceAndAForcedExitTakesTheStockAndItsSerials() throws Exception {
        String notificado = servidor.encolarMovimiento("1045", false, 1, Map.of(2, 5), Collections.emptyList());
        // both meters of the technician (stock 2) go back to the warehouse
        String salida = servidor.encolarMovimiento("1045", true, 2, Map.of(1, 2),
                List.<String[]>of(new String[]{"1", "4519101", "MC01"}));

        sincronizar();
        // The first sync has to finish acknowledging the exit before the second sync starts, so
        // the second one sees the same notified movement again.
        AppTestSupport.idleUntil(() -> ServidorSiprem.ACUSADO.equals(servidor.estadoMovimiento(salida)));
        sincronizar();
        // Two refreshMateriales requests mean that both syncs reached the server.
        AppTestSupport.idleUntil(() -> servidor.recibidos("refreshMateriales").size() == 2);
        // Runs any main-thread work left over from the syncs before the database is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The notified movement arrived in both syncs but is stored only once.
        assertEquals(1, db.notification().getAllMovement().size());
        assertEquals(1, db.notification().getAllForced().size());
        assertEquals(ServidorSiprem.PENDIENTE, servidor.estadoMovimiento(notificado));
        // The notified movement is never applied, so the cable stock stays at 40.
        assertEquals(40, db.articulosCliente().getByCodarticulo(2).getCantidad_material());
        // Type 2 takes the 2 meters away: 2 minus 2 leaves 0, and its serial goes with it.
        assertEquals(0, db.articulosCliente().getByCodarticulo(1).getCantidad_material());
        assertTrue(db.series().getByCodarticulo(1).isEmpty());
        // Only one state update reaches the server across both syncs.
        assertEquals(1, servidor.recibidos("updateEstadoNotificacion").size());
    }

    /** Movements that arrived three hours and two days ago: the list tells how long ago each one came. */
    @Test
    public void theListTellsHowLongAgoEachMovementArrived() throws Exception {
        String reciente = servidor.encolarMovimiento("1045", false, 1, Map.of(2, 5), Collections.emptyList());
        String antiguo = servidor.encolarMovimiento("1045", false, 1, Map.of(3, 2), Collections.emptyList());
        sincronizar();
        AppTestSupport.idleUntil(() -> db.notification().getAll().size() == 2);
        for (Notification notificacion : db.notification().getAll()) {
            // Each notification is told apart by the albaran code in its JSON content: the recent
            // one is moved back 3 hours and the other 48 hours.
            LocalDateTime llegada = LocalDateTime.now().minusHours(notificacion.getContent().contains("\"cod_albaran\":\"" + reciente + "\"") ? 3 : 48);
            notificacion.setDate(llegada.toLocalDate().toString());
            // The nanoseconds are dropped so the stored time has the same seconds-only form the
            // service writes.
            notificacion.setTime(llegada.toLocalTime().withNano(0).toString());
            db.notification().update(notificacion);
        }

        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        RecyclerView lista = activity.findViewById(R.id.recycler_notificaciones);
        Map<String, String> tiempos = new HashMap<>();
        // The times are keyed by the chip text, so the test does not depend on the order of the
        // rows.
        for (int i = 0; i < 2; i++) tiempos.put(texto(lista, i, R.id.chip_code), texto(lista, i, R.id.text_view_time));

        assertEquals("3 horas", tiempos.get(" Albaran: " + reciente));
        // 48 hours is shown as 2 days.
        assertEquals("2 días", tiempos.get(" Albaran: " + antiguo));
    }

    private static String texto(RecyclerView lista, int fila, int id) {
        // Reads the text of one view in a row that is already laid out.
        // findViewHolderForAdapterPosition gives null for a row with no bound holder.
        return ((TextView) lista.findViewHolderForAdapterPosition(fila).itemView.findViewById(id)).getText().toString();
    }
}
