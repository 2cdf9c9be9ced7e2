/*
 * Shows the stored notifications in a list and keeps it current by reloading from the database on
 * creation, on each local ACTION_UPDATE_NOTIFICATIONS_LIST broadcast and after a state change. A
 * tap marks the notification read and opens a dialog with its parsed content. A long press on a
 * pending movement asks the technician to accept or refuse it. The answer goes to the server
 * through Retrofit with the technician's code, NIF, company and the movement's albarán data. On
 * success the notification's new state is saved and the list redrawn, and an accepted movement
 * first has its returned materials applied by MaterialMovementsUtil.
 */
package sas.sipremcol.co.mar.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.adapters.NotificationsAdapter;
import sas.sipremcol.co.mar.complements.ProgressDialogHelper;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.dialogs.ShowNotificationContentDialog;
import sas.sipremcol.co.mar.models.forDatabase.Clientes;
import sas.sipremcol.co.mar.models.forDatabase.Notification;
import sas.sipremcol.co.mar.models.forResponse.OnlyMaterialsResponse;
import sas.sipremcol.co.mar.utils.Constantes;
import sas.sipremcol.co.mar.utils.MaterialMovementsUtil;
import sas.sipremcol.co.mar.webService.SipremWebService;
import sas.sipremcol.co.mar.webService.WebServiceInstance;

import timber.log.Timber;

/**
 * Lists the material-movement notifications. A tap shows the movement's materials and series; a long
 * press on a pending notified movement lets the technician accept it (the server answers with the
 * lines, articles and series, which are applied to the stock) or refuse it.
 */
public class NotificationsActivity extends AppCompatActivity implements NotificationsAdapter.Listener {

    /**
     * Action name sent as the first parameter of both the accept and the refuse request.
     */
    private static final String ACCION_RESPONDER_MOVIMIENTO = "respuestaMovimientoMateriales";

    private AppDatabaseManager appDatabaseManager;
    private MaterialMovementsUtil materialMovementsUtil;
    private NotificationsAdapter notificationsAdapter;
    private TextView txtSinNotificaciones;
    private ProgressDialogHelper progressDialog;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it reloads the list during the
     * whole life of the activity, even while another screen is in front.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            cargarNotificaciones();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Notificaciones");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        appDatabaseManager = new AppDatabaseManager(this);
        materialMovementsUtil = new MaterialMovementsUtil(this, appDatabaseManager);

        // A single dialog serves both requests; every callback dismisses it on success, on an
        // invalid answer and on failure alike.
        progressDialog = new ProgressDialogHelper(this, getLayoutInflater());
        progressDialog.setTitle("Movimiento de materiales");
        progressDialog.setMsg("Enviando respuesta...");

        txtSinNotificaciones = findViewById(R.id.txt_sin_notificaciones);
        RecyclerView recyclerNotificaciones = findViewById(R.id.recycler_notificaciones);
        recyclerNotificaciones.setLayoutManager(new LinearLayoutManager(this));
        recyclerNotificaciones.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The adapter starts empty; cargarNotificaciones fills it right after and must run after
        // this line, since it uses the adapter.
        recyclerNotificaciones.setAdapter(notificationsAdapter = new NotificationsAdapter(new ArrayList<>(), this));

        cargarNotificaciones();

        LocalBroadcastManager.getInstance(this)
                .registerReceiver(receiver, new IntentFilter(Constantes.ACTION_UPDATE_NOTIFICATIONS_LIST));
    }

    private void cargarNotificaciones() {
        // Reads every notification from the database and replaces the adapter's list with it.
        notificationsAdapter.setNotifications(appDatabaseManager.notification().getAll());
        // The no-notifications text shows only when the adapter has zero rows.
        txtSinNotificaciones.setVisibility(notificationsAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onNotificationClick(Notification notification, int position) {
        // Only an unread notification is written back, so repeated taps do no database work;
        // notifyItemChanged redraws just that row.
        if (notification.getRead() == Notification.Read.NOT_YET) {
            notification.setRead(Notification.Read.YES);
            appDatabaseManager.notification().update(notification);
            notificationsAdapter.notifyItemChanged(position);
        }

        // Solo el movimiento forzado trae albalíneas
        Map<String, String> data = notification.getType() == Notification.Types.MATERIALS_MOVEMENT
                ? materialMovementsUtil.convertContentToHashMap(notification.getContent())
                : materialMovementsUtil.convertContentToHashMapForForcedMovement(notification.getContent());

        // tipo_mov is parsed as an int, so the content must carry a numeric value under that key;
        // Integer.parseInt throws NumberFormatException on null or non-numeric text.
        ShowNotificationContentDialog.getInstance(
                data.get("materiales"),
                data.get("series"),
                data.get("albalineas"),
                Integer.parseInt(data.get("tipo_mov")),
                notification.getType()
        ).show(getSupportFragmentManager(), "notification_content");
    }

    @Override
    public void onNotificationLongClick(Notification notification, int position) {
        // Solo un movimiento notificado y pendiente espera la respuesta del técnico
        if (notification.getType() != Notification.Types.MATERIALS_MOVEMENT
                || notification.getState() != Notification.States.PENDING) {
            return;
        }
        // Only the header information is parsed here, enough to name the albarán in the question.
        String albaran = materialMovementsUtil.convertContentToHashMapOnlyInfo(notification.getContent()).get("cod_albaran");
        // Cancelar has a null listener, so it only closes the dialog and nothing is sent.
        new AlertDialog.Builder(this)
                .setTitle("Movimiento de materiales")
                .setMessage("¿Acepta el movimiento de materiales del albarán " + albaran + "?")
                .setPositiveButton("Aceptar", (dialog, which) -> responderMovimiento(notification, true))
                .setNegativeButton("Rechazar", (dialog, which) -> responderMovimiento(notification, false))
                .setNeutralButton("Cancelar", null)
                .create().show();
    }

    private void responderMovimiento(Notification notification, boolean aceptar) {
        // The full content supplies cod_albaran, tipo_mov and cod_tecnico_r for either request.
        Map<String, String> data = materialMovementsUtil.convertContentToHashMap(notification.getContent());
        // A client row must exist here; its code, as text, and its NIF identify the technician to
        // the server.
        Clientes cliente = appDatabaseManager.clientes().get();
        SipremWebService sipremWebService = WebServiceInstance.getWebService("NotificationsActivity");
        String codTecnico = String.valueOf(cliente.getCodcliente());
        String empresa = appDatabaseManager.getDatosLogin().getEmpresa();

        // Shown before the call is enqueued; on Android, Retrofit delivers the callbacks on the
        // main thread, so they can touch the dialog and views directly.
        progressDialog.show();
        if (aceptar) {
            // The state is sent as the text of Notification.States.ACCEPT; the refusal call has
            // the same shape with REJECT.
            sipremWebService.requestMaterialMovementAccept(ACCION_RESPONDER_MOVIMIENTO,
                    String.valueOf(Notification.States.ACCEPT), codTecnico, cliente.getNif(), data.get("cod_albaran"),
                    empresa, data.get("tipo_mov"), data.get("cod_tecnico_r")
            ).enqueue(new Callback<OnlyMaterialsResponse>() {
                @Override
                public void onResponse(@NonNull Call<OnlyMaterialsResponse> call, @NonNull Response<OnlyMaterialsResponse> response) {
                    progressDialog.dismiss();
                    // Sin albalíneas la respuesta no es la del movimiento (p. ej. un mensaje de error)
                    if (response.isSuccessful() && response.body() != null && response.body().getAlbalineas() != null) {
                        // The state change is handed over as a callback that runs once the
                        // returned lines, articles and series have been processed, not right away.
                        materialMovementsUtil.materialsMovementProcessForRequest(response.body(),
                                () -> actualizarEstado(notification, Notification.States.ACCEPT));
                    } else {
                        // The notification's state is left as it was, so it stays pending and can
                        // be long-pressed again.
                        Timber.e("Respuesta no válida al aceptar el albarán %s", data.get("cod_albaran"));
                        Toast.makeText(NotificationsActivity.this, "No se pudo aceptar el movimiento", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<OnlyMaterialsResponse> call, @NonNull Throwable t) {
                    progressDialog.dismiss();
                    t.printStackTrace();
                    Toast.makeText(NotificationsActivity.this, "No se pudo enviar la respuesta, revise la conexión", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // The refusal's string body is not read; any successful HTTP status is enough to mark
            // the notification rejected.
            sipremWebService.requestMaterialMovementRefused(ACCION_RESPONDER_MOVIMIENTO,
                    String.valueOf(Notification.States.REJECT), codTecnico, cliente.getNif(), data.get("cod_albaran"),
                    empresa, data.get("tipo_mov"), data.get("cod_tecnico_r")
            ).enqueue(new Callback<String>() {
                @Override
                public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        actualizarEstado(notification, Notification.States.REJECT);
                    } else {
                        Toast.makeText(NotificationsActivity.this, "No se pudo rechazar el movimiento", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                    progressDialog.dismiss();
                    t.printStackTrace();
                    Toast.makeText(NotificationsActivity.this, "No se pudo enviar la respuesta, revise la conexión", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Saves the new state and reloads the whole list; the row is then no longer pending, so long
     * presses on it return early.
     */
    private void actualizarEstado(Notification notification, int estado) {
        notification.setState(estado);
        appDatabaseManager.notification().update(notification);
        cargarNotificaciones();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the broadcast manager would keep a
        // reference to this destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }
}
