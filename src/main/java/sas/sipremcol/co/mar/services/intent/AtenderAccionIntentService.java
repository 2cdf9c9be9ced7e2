/*
 * Carries out one of three background actions chosen by the intent's action: uploading the app's
 * database file, reporting the stored image list, or uploading the log file. onHandleIntent
 * fetches a web service instance into the shared sipremWebService field before dispatching, and
 * each action reads that field. The database and log actions register an error report with a
 * blocking call and then upload a file, both on a new thread. The image list goes out through an
 * asynchronous Retrofit call whose callback only logs the result.
 */
package sas.sipremcol.co.mar.services.intent;

import android.app.IntentService;
import android.content.Intent;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.helpers.DatabaseInstancesHelper;
import sas.sipremcol.co.mar.modelsOLD.jsonResponse.Mensaje;
import sas.sipremcol.co.mar.utils.Constantes;
import sas.sipremcol.co.mar.utils.EnviadorArchivos;
import sas.sipremcol.co.mar.utils.ManagerLogin;
import sas.sipremcol.co.mar.webService.SipremWebService;
import sas.sipremcol.co.mar.webService.WebServiceInstance;

import timber.log.Timber;

public class AtenderAccionIntentService extends IntentService {

    /**
     * Incidence type passed in all three type arguments of the database report.
     */
    public static final String tipoIncidenciaEnvioBD = "EnvioBD";
    private final String tipoIncidenciaEnvioLog = "EnvioLog";
    private SipremWebService sipremWebService;

    public AtenderAccionIntentService() {
        super("AtenderAccionIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Fetched anew on every intent and before the switch, because all three helpers read this
        // field rather than getting their own instance.
        sipremWebService = WebServiceInstance.getWebService("");
        if (intent != null) {
            switch (intent.getAction()) {
                case Constantes.ACCION_ENVIAR_BD:
                    enviarBaseDeDatos();
                    break;
                case Constantes.ACCION_ENVIAR_LISTA_IMAGENES:
                    enviarListaImagenes();
                    break;
                case Constantes.ACCION_ENVIAR_LOGS:
                    enviarLogs();
                    break;
            }

        }
    }

    /**
     * Work runs on a separate thread with blocking execute(), so onHandleIntent returns while the
     * report and upload still run.
     */
    private void enviarBaseDeDatos() {
        new Thread() {
            @Override
            public void run() {
                try {

                    // The two formats are joined into a "yyyy-MM-dd_HH-mm" stamp that names both
                    // the report and the uploaded file.
                    String fecha = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                    String hora = new SimpleDateFormat("HH-mm", Locale.getDefault()).format(new Date());
                    fecha = fecha + "_" + hora;

                    String usuario = ManagerLogin.getUsuarioLogueado(getApplicationContext());
                    String empresa = ManagerLogin.getEmpresa(getApplicationContext());

                    // The report is registered before the file upload; the fixed strings and the
                    // 99 are passed as they stand.
                    Call<Mensaje> mensajeCall = sipremWebService.enviarInformeError(
                            "setReporteError",
                            usuario + "_" + fecha,
                            "EnvioBD",
                            fecha,
                            usuario,
                            empresa,
                            tipoIncidenciaEnvioBD,
                            99,
                            tipoIncidenciaEnvioBD
                    );

                    // The body is never read; the call only has to finish. An IOException here
                    // skips the upload below.
                    Mensaje mensaje = mensajeCall.execute().body();
                    // Relative path to the app's database file, uploaded under the user name and
                    // the stamp built above.
                    EnviadorArchivos.uploadFile("data/data/sas.sipremcol.co.mar/databases/" + DatabaseInstancesHelper.DATABASE_NAME, usuario, fecha);

                } catch (IOException t) {
                    t.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Unlike the other two actions, this one does not block: enqueue returns at once and the
     * result arrives on Retrofit's callback executor after onHandleIntent has returned.
     */
    private void enviarListaImagenes() {
        AppDatabaseManager appDatabaseManager = new AppDatabaseManager(this);
        String listaImagenes = appDatabaseManager.getCadenaListaImagenes();
        String fechaAhora = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        String usuario = ManagerLogin.getUsuarioLogueado(this);
        String contrata = ManagerLogin.getEmpresa(this);
        Timber.tag("AtenderAccion").v("datos a enviar, listaImagenes: " + listaImagenes + " fecha: " + fechaAhora + " usuario: " + usuario + " contrata: " + contrata);

        Call<Mensaje> mensajeCall = sipremWebService.enviarListaDeImagenes("listaImagenes", contrata, listaImagenes, usuario, fechaAhora);

        mensajeCall.enqueue(new Callback<Mensaje>() {
            @Override
            public void onResponse(Call<Mensaje> call, Response<Mensaje> response) {
                // The message body is logged only for successful responses, while the raw response
                // is logged for every one.
                if (response.isSuccessful()) {
                    Timber.e("enviarListaImagenes %s", response.body().getMensaje());
                }
                Timber.e("enviarListaImagenes raw %s", response.raw());
            }

            @Override
            public void onFailure(Call<Mensaje> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Same two steps as the database upload, but the report name and upload name carry a "LOG_"
     * prefix, the type is EnvioLog with 77, and the file sent is files/logs.txt.
     */
    private void enviarLogs() {
        new Thread() {
            @Override
            public void run() {
                try {

                    String fecha = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                    String hora = new SimpleDateFormat("HH-mm", Locale.getDefault()).format(new Date());
                    fecha = fecha + "_" + hora;

                    String usuario = ManagerLogin.getUsuarioLogueado(getApplicationContext());
                    String empresa = ManagerLogin.getEmpresa(getApplicationContext());

                    Call<Mensaje> mensajeCall = sipremWebService.enviarInformeError(
                            "setReporteError",
                            "LOG_" + usuario + "_" + fecha,
                            tipoIncidenciaEnvioLog,
                            fecha,
                            usuario,
                            empresa,
                            tipoIncidenciaEnvioLog,
                            77,
                            tipoIncidenciaEnvioLog
                    );

                    Mensaje mensaje = mensajeCall.execute().body();
                    EnviadorArchivos.uploadFile(
                            "data/data/sas.sipremcol.co.mar/files/logs.txt",
                            "LOG_" + usuario,
                            fecha
                    );

                } catch (IOException t) {
                    t.printStackTrace();
                }
            }
        }.start();
    }
}
