/*
 * Tests a pushed message from its arrival to its details screen. A RemoteMessage with action
 * "mostrar_mensaje" and a JSON notification is fed straight to FirebaseMessageService. The intent
 * behind the posted notification (id 201) then opens MensajeDetallesActivity. The test checks the
 * shown title and content, the content stored under the message id 7, and a message list with one
 * entry.
 */
package sas.sipremcol.co.mar.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sas.sipremcol.co.mar.AppTestSupport;
import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.services.firebase.FirebaseMessageService;

@RunWith(RobolectricTestRunner.class)
public class MensajeDetallesActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetAppState();
    }

    @Test
    public void storesAndShowsThePushedMessage() {
        Application app = RuntimeEnvironment.getApplication();
        // The service is built with Robolectric and its callback is called directly, so no
        // messaging backend is involved; the "notificacion" data is a JSON string with id 7.
        Robolectric.buildService(FirebaseMessageService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("servidor")
                        .addData("accion", "mostrar_mensaje")
                        .addData("notificacion", "{\"id\":7,\"titulo\":\"Reunion\",\"subtitulo\":\"Lunes en la sede\","
                                + "\"contenido\":\"Presentarse a las 7 con el equipo completo.\",\"fecha\":\"2024-03-05 16:30\"}")
                        .build());

        // The technician taps the notification.
        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // getSavedIntent unwraps the PendingIntent of notification 201 into the Intent a tap would
        // launch.
        Intent intent = shadowOf(shadowOf(notificationManager).getNotification(201).contentIntent).getSavedIntent();
        MensajeDetallesActivity activity = Robolectric.buildActivity(MensajeDetallesActivity.class, intent).setup().get();

        assertEquals("Reunion", ((TextView) activity.findViewById(R.id.txt_titulo_mensaje)).getText().toString());
        assertEquals("Presentarse a las 7 con el equipo completo.",
                ((TextView) activity.findViewById(R.id.txt_contenido_mensaje)).getText().toString());
        AppDatabaseManager db = new AppDatabaseManager(app);
        // The message content is stored under the JSON id 7, not under the notification id 201.
        assertEquals("Presentarse a las 7 con el equipo completo.", db.getContenidoMensaje(7));
        // Exactly one message is in the database after the reset in setUp, so the list holds one
        // row.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycler_mensajes)).getAdapter().getItemCount());
    }
}
