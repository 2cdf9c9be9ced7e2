/*
 * Tests how material movements notified by the server are accepted or refused. Each test queues a
 * movement on the fake server, runs SyncNotificationsService until the notification is stored,
 * then opens NotificationsActivity. A long press opens the answer dialog. Accepting marks the
 * movement ACEPTADO and adds the stock and seals. Refusing marks it RECHAZADO, sends answer "2",
 * leaves stock at 40, and a second long press asks nothing more.
 */
package sas.sipremcol.co.mar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import sas.sipremcol.co.mar.AppTestSupport;
import sas.sipremcol.co.mar.ConServidor;
import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.models.forDatabase.Notification;
import sas.sipremcol.co.mar.servidor.ServidorSiprem;
import sas.sipremcol.co.mar.services.intent.SyncNotificationsService;

/**
 * servidor, app and db are not declared here; they are inherited from ConServidor.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest extends ConServidor {

    /**
     * The login sync is what brings article 2 with a stock of 40, which the stock assertions below
     * build on.
     */
    @Before
    public void setUp() throws Exception {
        // Technician 1045 has logged in: the login sync brought its client record, articles and stock.
        AppTestSupport.sincronizarLogin("1045", "clave1045");
    }

    /** The warehouse sends 5 units of article 2 (stock 40) and two seals; the periodic sync stores the notification. */
    private String movimientoNotificado() throws Exception {
        // Article 2 gets 5 units and article 3 gets 2; the two series rows are seals S1045007 and
        // S1045008 for article 3. encolarMovimiento returns the albaran code the notification
        // shows.
        String albaran = servidor.encolarMovimiento("1045", false, 1, Map.of(2, 5, 3, 2),
                List.of(new String[]{"3", "S1045007", ""}, new String[]{"3", "S1045008", ""}));
        app.startService(new Intent(app, SyncNotificationsService.class));
        // Starting the service only queues it; runNextService is what executes
        // SyncNotificationsService.
        AppTestSupport.runNextService(SyncNotificationsService.class);
        // The sync stores the notification asynchronously, so the looper is idled until the table
        // has a row.
        AppTestSupport.idleUntil(() -> !db.notification().getAll().isEmpty());
        return albaran;
    }

    private AlertDialog pedirRespuesta(NotificationsActivity activity) {
        RecyclerView lista = activity.findViewById(R.id.recycler_notificaciones);
        lista.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // Returns the newest dialog, which is null when the long press shows none and dialogs were
        // reset before.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void acceptingANotifiedMovementTellsTheServerAndAddsTheStock() throws Exception {
        String albaran = movimientoNotificado();
        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class).setup().get();

        RecyclerView lista = activity.findViewById(R.id.recycler_notificaciones);
        assertEquals(1, lista.getAdapter().getItemCount());
        // The chip text starts with a space before "Albaran: ".
        assertEquals(" Albaran: " + albaran, ((TextView) lista.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.chip_code)).getText().toString());
        // A plain click shows the content in a DialogFragment tagged "notification_content", idled
        // before it is read.
        lista.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View serie = ((RecyclerView) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("notification_content"))
                .requireView().findViewById(R.id.recycler_view_series)).findViewHolderForAdapterPosition(0).itemView;
        // Both seals of article 3 appear in one row under reference 474603, joined by a newline.
        assertEquals("Referencia: 474603", ((TextView) serie.findViewById(R.id.text_view_reference)).getText().toString());
        assertEquals("Serie: S1045007\nSerie: S1045008", ((TextView) serie.findViewById(R.id.text_view_series)).getText().toString());

        pedirRespuesta(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting updates the local state asynchronously; waiting for ACCEPT orders the server
        // and stock checks after it.
        AppTestSupport.idleUntil(() -> db.notification().getAll().get(0).getState() == Notification.States.ACCEPT);

        assertEquals(ServidorSiprem.ACEPTADO, servidor.estadoMovimiento(albaran));
        // 40 units from the login sync plus the 5 notified give 45.
        assertEquals(45, db.articulosCliente().getByCodarticulo(2).getCantidad_material());
        // Article 3 must have 8 series once the two notified seals are stored.
        assertEquals(8, db.series().getByCodarticulo(3).size());
        assertEquals("Aceptada", ((TextView) lista.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.chip_state)).getText().toString());
    }

    @Test
    public void refusingLeavesTheStockAndOnlyAPendingNotifiedMovementAsksForAnAnswer() throws Exception {
        String albaran = movimientoNotificado();
        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class).setup().get();

        // The negative button refuses the movement.
        pedirRespuesta(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppTestSupport.idleUntil(() -> db.notification().getAll().get(0).getState() == Notification.States.REJECT);

        assertEquals(ServidorSiprem.RECHAZADO, servidor.estadoMovimiento(albaran));
        List<Map<String, String>> respuestas = servidor.recibidos("respuestaMovimientoMateriales");
        // The server recorded the refusal with respuesta "2".
        assertEquals("2", respuestas.get(0).get("respuesta"));
        // Stock stays at the 40 from the login sync, without the 5 refused units.
        assertEquals(40, db.articulosCliente().getByCodarticulo(2).getCantidad_material());

        // Once answered, a long press asks nothing more.
        ShadowDialog.reset();
        assertNull(pedirRespuesta(activity));
        // Still one answer on the server: the second long press sent nothing.
        assertEquals(1, servidor.recibidos("respuestaMovimientoMateriales").size());
    }
}
