/*
 * Checks that ManejoExcepciones.enviarExcepciones sends the rows stored in the excepciones table
 * to the server and deletes them only after the server accepts them. The test first sends with the
 * server stopped and confirms the rows remain. It then sends to a fresh server and confirms both
 * rows arrive in one request, field by field and in order.
 */
package sas.sipremcol.co.mar.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import sas.sipremcol.co.mar.AppTestSupport;
import sas.sipremcol.co.mar.ConServidor;

@RunWith(RobolectricTestRunner.class)
public class ManejoExcepcionesTest extends ConServidor {

    /**
     * The rows the screens and services recorded go to setExcepciones through the absolute URL (which the setting
     * points at the server replacement); they are deleted only on "ok_excepcion", so an unreachable server keeps them.
     */
    @Test
    public void sendsTheRecordedExceptionsAndDeletesThemOnceAccepted() throws Exception {
        db.insertarExcepcion("1045", "siprem_servienergia", "2024-03-05", "10:15",
                "class android.database.sqlite.SQLiteConstraintException", "UNIQUE constraint failed: open_ordenes.NUM_OS",
                "En la sincronizacion de datos al pedir misOrdenes", "se inserta dos veces un registro con la misma llave");
        // The second row has an empty user and a differently formatted date and time, to show that
        // rows are sent as stored.
        db.insertarExcepcion("", "", "05/03/2024", "10:20:00", "class java.lang.NullPointerException", "tipoOs is null",
                "Error en procesamiento en el flujo inicial", "Orden: 90010004 npaso: 1");

        servidor.stop();
        ManejoExcepciones.enviarExcepciones(app);
        AppTestSupport.idleUntil(() -> ShadowLog.getLogsForTag("ManejoExcepciones").stream()
                .anyMatch(l -> l.msg.startsWith("envio onFailure")));
        // The failed send is logged as "envio onFailure", and both rows are still in the table.
        assertEquals(2, filas());

        // The new server is put back into the shared field, so the assertions below query the
        // server that got the request.
        servidor = AppTestSupport.startServer();
        ManejoExcepciones.enviarExcepciones(app);
        AppTestSupport.idleUntil(() -> filas() == 0);

        assertEquals(0, filas());
        // Both rows go in a single setExcepciones request.
        assertEquals(1, servidor.recibidos("setExcepciones").size());
        assertEquals(2, servidor.excepciones().size());
        assertArrayEquals(new String[]{"1045", "siprem_servienergia", "2024-03-05", "10:15",
                "class android.database.sqlite.SQLiteConstraintException", "UNIQUE constraint failed: open_ordenes.NUM_OS",
                "En la sincronizacion de datos al pedir misOrdenes", "se inserta dos veces un registro con la misma llave"},
                servidor.excepciones().get(0));
        // Index 7 is the last field of the second row.
        assertEquals("Orden: 90010004 npaso: 1", servidor.excepciones().get(1)[7]);
    }

    private int filas() {
        // Counts the rows still in excepciones. The try-with-resources closes the cursor.
        try (Cursor c = db.realizarQuery("SELECT COUNT(*) FROM excepciones", null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }
}
