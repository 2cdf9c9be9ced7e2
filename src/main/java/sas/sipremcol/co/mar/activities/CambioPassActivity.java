/*
 * Handles two password flows on one screen, chosen once in onCreate by whether the "user" extra is
 * present. The reset flow chains two asynchronous Retrofit calls: verificarUsuario first, then
 * pedirCambioPass, which starts only from the first call's success callback. The change flow makes
 * the single enviarCambioPass call. Every callback ends in one of three places: terminar on an
 * "ok" answer, mostrarError on any other answer, or falloConexion when the request fails. enviando
 * keeps the button disabled from the first request until one of these endings.
 */
package sas.sipremcol.co.mar.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.models.forResponse.OnlyMessage;
import sas.sipremcol.co.mar.modelsOLD.jsonResponse.Mensaje;
import sas.sipremcol.co.mar.modelsOLD.jsonResponse.RespuestaVerificarUsuario;
import sas.sipremcol.co.mar.webService.SipremWebService;
import sas.sipremcol.co.mar.webService.WebServiceInstance;

import timber.log.Timber;

/**
 * Without extras the password is restored: the user and the phone are checked with
 * verificarUsuario, then pedirCambioPass asks the server for the change, which sends a temporary
 * password to the phone. With the extras "user" and "new" (the login answered cambiar_pass_nuevo
 * or cambiar_pass) the user sets a new password, sent with enviarCambioPass. Both end with
 * RESULT_OK.
 */
public class CambioPassActivity extends AppCompatActivity {

    private static final String TAG = "CambioPass";
    private SipremWebService sipremWebService;
    private EditText edtUsuario, edtTelefono, edtNuevaPass;
    private Button btnCambiarPass;
    private ProgressBar progressBar;
    /**
     * Null in reset mode. In change mode it is the login user the new password is sent for, shown
     * locked in edtUsuario.
     */
    private String usuario;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cambio_pass);

        sipremWebService = WebServiceInstance.getWebService(TAG);
        usuario = getIntent().getStringExtra("user");

        TextView txtMensaje = findViewById(R.id.txt_mensaje_cambio_pass);
        edtUsuario = findViewById(R.id.edt_usuario_cambio_pass);
        edtTelefono = findViewById(R.id.edt_telefono_cambio_pass);
        edtNuevaPass = findViewById(R.id.edt_nueva_pass);
        btnCambiarPass = findViewById(R.id.btn_cambiar_pass);
        progressBar = findViewById(R.id.progress_cambio_pass);

        // No "user" extra means reset mode: the new-password field is hidden and the button starts
        // the verify-then-request chain.
        if (usuario == null) {
            setTitle("Restablecer contraseña");
            txtMensaje.setText("Ingrese su usuario y el teléfono registrado. Recibirá una contraseña temporal por SMS.");
            edtNuevaPass.setVisibility(View.GONE);
            btnCambiarPass.setText("Restablecer");
            btnCambiarPass.setOnClickListener(v -> restablecerPass());
        } else {
            setTitle("Cambio de contraseña");
            // The "new" extra only changes the message text; both change cases send the same
            // request.
            txtMensaje.setText(getIntent().getBooleanExtra("new", false)
                    ? "Es su primer ingreso, debe cambiar la contraseña asignada."
                    : "Debe cambiar su contraseña para continuar.");
            edtUsuario.setText(usuario);
            edtUsuario.setEnabled(false);
            edtTelefono.setVisibility(View.GONE);
            btnCambiarPass.setText(R.string.cambiar);
            btnCambiarPass.setOnClickListener(v -> cambiarPass());
        }
    }

    /**
     * Both fields are required, and campoVacio marks the first empty one and stops. The user is
     * trimmed once and captured by the callback, so the same value reaches pedirCambioPass even if
     * the field is edited meanwhile.
     */
    private void restablecerPass() {
        if (campoVacio(edtUsuario) || campoVacio(edtTelefono)) {
            return;
        }
        String user = edtUsuario.getText().toString().trim();
        // The button stays disabled across both calls of the chain; only an error, a connection
        // failure or finishing ends the sending state.
        enviando(true);
        sipremWebService.verificarUsuario(user, edtTelefono.getText().toString().trim())
                .enqueue(new Callback<RespuestaVerificarUsuario>() {
                    @Override
                    public void onResponse(Call<RespuestaVerificarUsuario> call, Response<RespuestaVerificarUsuario> response) {
                        if (esOk(response)) {
                            pedirCambioPass(user);
                        } else {
                            mostrarError(response);
                        }
                    }

                    @Override
                    public void onFailure(Call<RespuestaVerificarUsuario> call, Throwable t) {
                        falloConexion(t);
                    }
                });
    }

    /**
     * Second step of the reset, reached only after verificarUsuario answered "ok".
     */
    private void pedirCambioPass(String user) {
        sipremWebService.pedirCambioPass("pedirCambioPass", user).enqueue(new Callback<Mensaje>() {
            @Override
            public void onResponse(Call<Mensaje> call, Response<Mensaje> response) {
                if (esOk(response)) {
                    terminar("Se envió una contraseña temporal a su teléfono. Ingrese con ella y cámbiela.");
                } else {
                    mostrarError(response);
                }
            }

            @Override
            public void onFailure(Call<Mensaje> call, Throwable t) {
                falloConexion(t);
            }
        });
    }

    /**
     * Only the new password is validated here, since the user comes from the intent. Leading and
     * trailing spaces are trimmed before sending, so "  abc " is sent as "abc".
     */
    private void cambiarPass() {
        if (campoVacio(edtNuevaPass)) {
            return;
        }
        String nuevaPass = edtNuevaPass.getText().toString().trim();
        enviando(true);
        sipremWebService.enviarCambioPass("cambiarPass", usuario, nuevaPass).enqueue(new Callback<Mensaje>() {
            @Override
            public void onResponse(Call<Mensaje> call, Response<Mensaje> response) {
                if (esOk(response)) {
                    terminar("Contraseña cambiada, ingrese con su nueva contraseña.");
                } else {
                    mostrarError(response);
                }
            }

            @Override
            public void onFailure(Call<Mensaje> call, Throwable t) {
                falloConexion(t);
            }
        });
    }

    private boolean campoVacio(EditText editText) {
        if (editText.getText().toString().trim().isEmpty()) {
            editText.setError(getString(R.string.campo_obligatorio));
            editText.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * Success needs all three: an HTTP 2xx, a parsed body, and a mensaje exactly equal to "ok".
     * The match is case-sensitive, so "OK" counts as an error.
     */
    private boolean esOk(Response<? extends OnlyMessage> response) {
        return response.isSuccessful() && response.body() != null && "ok".equals(response.body().getMensaje());
    }

    /**
     * true shows the progress bar and disables the button so a second tap cannot send a duplicate
     * request; false undoes both.
     */
    private void enviando(boolean enviando) {
        progressBar.setVisibility(enviando ? View.VISIBLE : View.GONE);
        btnCambiarPass.setEnabled(!enviando);
    }

    /**
     * Retrofit leaves body() null for non-2xx answers, so those always get the generic text. Only
     * a 2xx body whose mensaje is "fail_user" or "fail_telefono" gets a specific one. The HTTP
     * code and mensaje are logged before the toast.
     */
    private void mostrarError(Response<? extends OnlyMessage> response) {
        enviando(false);
        String mensaje = response.body() != null ? response.body().getMensaje() : null;
        Timber.tag(TAG).e("Respuesta %s: %s", response.code(), mensaje);
        String msg;
        if ("fail_user".equals(mensaje)) {
            msg = "El usuario no existe";
        } else if ("fail_telefono".equals(mensaje)) {
            msg = "El teléfono no corresponde al registrado para el usuario";
        } else {
            msg = "No se pudo completar la solicitud, intente de nuevo";
        }
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Reached when no HTTP answer arrived at all; the form is re-enabled so the user can retry.
     */
    private void falloConexion(Throwable t) {
        enviando(false);
        Timber.tag(TAG).e("Error al enviar datos: %s: %s", t.getClass(), t.getMessage());
        Toast.makeText(this, "Verifique su conexión a internet.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Does not call enviando(false) because the screen closes. RESULT_OK tells the caller the
     * password was reset or changed.
     */
    private void terminar(String mensaje) {
        Toast.makeText(this, mensaje, Toast.LENGTH_LONG).show();
        setResult(RESULT_OK);
        finish();
    }
}
