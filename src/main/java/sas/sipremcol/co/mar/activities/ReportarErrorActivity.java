/*
 * Collects an incident report from a form and sends it in two steps on a background thread: first
 * the report fields through enviarInformeError, then the database file through
 * EnviadorArchivos.uploadFile. Whether a user is logged in decides which fields are required: with
 * a login, only phone and description; without one, user and company as well. The upload's result
 * code, or NO_CONEXION on an IOException, returns to the main thread. There mostrarResultado
 * re-enables the form and either closes the screen or shows why the send failed.
 */
package sas.sipremcol.co.mar.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.helpers.DatabaseInstancesHelper;
import sas.sipremcol.co.mar.services.intent.AtenderAccionIntentService;
import sas.sipremcol.co.mar.utils.EnviadorArchivos;
import sas.sipremcol.co.mar.utils.ManagerLogin;
import sas.sipremcol.co.mar.webService.SipremWebService;
import sas.sipremcol.co.mar.webService.WebServiceInstance;

import timber.log.Timber;

/**
 * Incident report: the description and contact phone the user writes go to the server with
 * setReporteError, then the app's database is uploaded, as AtenderAccionIntentService does for a
 * database request. User and company come from the login table; without a login they are asked.
 */
public class ReportarErrorActivity extends AppCompatActivity {

    private static final String TAG = "ReportarError";
    private EditText edtUsuario, edtEmpresa, edtTelefono, edtDescripcion;
    private Button btnEnviar;
    private ProgressBar progressBar;
    /**
     * Read once in onCreate; an empty usuario means no login, which decides both the required
     * fields and where user and company come from.
     */
    private String usuario, empresa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reportar_error);
        setTitle("Reporte de incidencias");

        edtUsuario = findViewById(R.id.edt_usuario_reporte);
        edtEmpresa = findViewById(R.id.edt_empresa_reporte);
        edtTelefono = findViewById(R.id.edt_telefono_reporte);
        edtDescripcion = findViewById(R.id.edt_descripcion_reporte);
        btnEnviar = findViewById(R.id.btn_enviar_reporte);
        progressBar = findViewById(R.id.progress_reporte);

        usuario = ManagerLogin.getUsuarioLogueado(this);
        empresa = ManagerLogin.getEmpresa(this);
        // Only the visibility changes; enviarReporte then ignores whatever these two fields hold.
        if (!usuario.isEmpty()) {
            edtUsuario.setVisibility(View.GONE);
            edtEmpresa.setVisibility(View.GONE);
        }

        btnEnviar.setOnClickListener(v -> enviarReporte());
    }

    private void enviarReporte() {
        // Checked in order; the first field that is empty or only spaces gets the error and the
        // focus, and nothing is sent.
        EditText[] obligatorios = usuario.isEmpty()
                ? new EditText[]{edtUsuario, edtEmpresa, edtTelefono, edtDescripcion}
                : new EditText[]{edtTelefono, edtDescripcion};
        for (EditText campo : obligatorios) {
            if (campo.getText().toString().trim().isEmpty()) {
                campo.setError(getString(R.string.campo_obligatorio));
                campo.requestFocus();
                return;
            }
        }
        // Chosen by the same test as the required fields, so a logged-in report never reads the
        // hidden text fields.
        String user = usuario.isEmpty() ? edtUsuario.getText().toString().trim() : usuario;
        String emp = usuario.isEmpty() ? edtEmpresa.getText().toString().trim() : empresa;
        String telefono = edtTelefono.getText().toString().trim();
        String descripcion = edtDescripcion.getText().toString().trim();
        // "yyyy-MM-dd_HH-mm": the report date and part of the uploaded file's name.
        String fecha = new SimpleDateFormat("yyyy-MM-dd_HH-mm", Locale.getDefault()).format(new Date());
        // Full path of the app's database file, which is the file uploaded after the report.
        String rutaBD = getDatabasePath(DatabaseInstancesHelper.DATABASE_NAME).getAbsolutePath();

        // The button stays disabled until mostrarResultado, so another tap cannot start a second
        // send meanwhile.
        progressBar.setVisibility(View.VISIBLE);
        btnEnviar.setEnabled(false);

        // execute() and the upload block, so both run off the main thread.
        new Thread(() -> {
            int resultado;
            try {
                SipremWebService sipremWebService = WebServiceInstance.getWebService(TAG);
                // The report id is the user, an underscore and the fecha text. Only an IOException
                // stops the sequence; the HTTP status of this call is not checked before the
                // upload starts.
                sipremWebService.enviarInformeError("setReporteError", user + "_" + fecha, descripcion,
                        fecha, user, emp, AtenderAccionIntentService.tipoIncidenciaEnvioBD, 99, telefono)
                        .execute();
                // uploadFile returns one of EnviadorArchivos' result codes, which mostrarResultado
                // turns into a message.
                resultado = EnviadorArchivos.uploadFile(rutaBD, user, fecha);
            } catch (IOException e) {
                Timber.tag(TAG).e("Error al enviar el reporte: %s", e.toString());
                // A network error in either step is reported as no connection.
                resultado = EnviadorArchivos.NO_CONEXION;
            }
            // Copied into an effectively final local because the lambda below cannot capture
            // resultado, which is assigned in two branches.
            int resultadoFinal = resultado;
            // Views may only be changed on the main thread.
            runOnUiThread(() -> mostrarResultado(resultadoFinal));
        }).start();
    }

    private void mostrarResultado(int resultado) {
        progressBar.setVisibility(View.GONE);
        btnEnviar.setEnabled(true);
        String msg;
        switch (resultado) {
            // Success closes the screen; every other code leaves the form filled so the user can
            // try again.
            case EnviadorArchivos.ENVIO_EXITOSO:
                Toast.makeText(this, "Reporte enviado correctamente", Toast.LENGTH_LONG).show();
                finish();
                return;
            case EnviadorArchivos.NO_CONEXION:
                msg = "Verifique su conexión a internet.";
                break;
            case EnviadorArchivos.INTERNET_DEFICIENTE:
                msg = "La conexión es deficiente, intente de nuevo.";
                break;
            // Any code not listed here, such as another upload failure, gets the generic message.
            default:
                msg = "No se pudo enviar el reporte, intente de nuevo.";
                break;
        }
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }
}
