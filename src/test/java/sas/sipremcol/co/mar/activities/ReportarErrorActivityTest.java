/*
 * Drives the error-report flow from the login screen before any login. The help dialog's positive
 * button gives the intent that starts ReportarErrorActivity; the form is then filled and sent. The
 * test reads what the inherited servidor received and checks two things: the fields of the
 * setReporteError request, and a separate upload to webservice_off/upload_bd.php whose file name
 * ties it to that report.
 */
package sas.sipremcol.co.mar.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import sas.sipremcol.co.mar.AppTestSupport;
import sas.sipremcol.co.mar.ConServidor;
import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.servidor.ServidorSiprem;

@RunWith(RobolectricTestRunner.class)
public class ReportarErrorActivityTest extends ConServidor {

    /** From the login's help dialog, before any login: the report reaches the server and the database is uploaded. */
    @Test
    public void reportFromLoginHelpSendsTheReportAndTheDatabase() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.actionClickHelp(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The report screen is built from the exact intent the login screen started, so it gets
        // whatever extras the login put there.
        Intent intent = shadowOf(login).getNextStartedActivity();
        ReportarErrorActivity reporte = Robolectric.buildActivity(ReportarErrorActivity.class, intent).setup().get();
        ((EditText) reporte.findViewById(R.id.edt_usuario_reporte)).setText("1045");
        ((EditText) reporte.findViewById(R.id.edt_empresa_reporte)).setText("SRV");
        ((EditText) reporte.findViewById(R.id.edt_telefono_reporte)).setText("3001112233");
        ((EditText) reporte.findViewById(R.id.edt_descripcion_reporte)).setText("La app se cierra al tomar fotos");
        reporte.findViewById(R.id.btn_enviar_reporte).performClick();
        // Waiting for the screen to finish keeps the assertions below from reading the server
        // before the requests have arrived.
        AppTestSupport.idleUntil(reporte::isFinishing);

        Map<String, String> informe = servidor.recibidos("setReporteError").get(0);
        assertEquals("La app se cierra al tomar fotos", informe.get("descripcion"));
        assertEquals("1045", informe.get("usuario"));
        assertEquals("SRV", informe.get("empresa"));
        assertEquals("3001112233", informe.get("telefono"));
        ServidorSiprem.Archivo bd = servidor.archivos().get(0);
        assertEquals("webservice_off/upload_bd.php", bd.ruta);
        // The uploaded file's name must be the usuario field, an underscore and the report's own
        // fecha value, so the file and the report can be matched.
        assertEquals("1045_" + informe.get("fecha"), bd.parte.nombreArchivo);
        // Every SQLite database file begins with this 15-byte header, so this check proves the
        // upload is the database file itself.
        assertEquals("SQLite format 3", new String(bd.parte.bytes, 0, 15, StandardCharsets.US_ASCII));
    }
}
