/*
 * Pulls material-movement notifications for the current technician from the web service and
 * records them locally. onHandleIntent builds the web service and database manager, and
 * syncNotifications then runs the "refreshMateriales" request synchronously. A successful body
 * goes to processNotificationSyncData, which walks the notified and forced movement lists. A
 * movement is skipped when its technician code and NIF don't match the stored client, or when its
 * albarán already has a stored notification. Otherwise a notification row is inserted, a system
 * notification is shown and a list-update broadcast is sent. Forced movements also apply their
 * material changes locally and acknowledge the albarán back to the server.
 */
package sas.sipremcol.co.mar.services.intent;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.activities.NotificationsActivity;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.models.forDatabase.Articulos;
import sas.sipremcol.co.mar.models.forDatabase.Notification;
import sas.sipremcol.co.mar.models.forDatabase.Series;
import sas.sipremcol.co.mar.models.forGsonParse.NotificationMaterialMovement;
import sas.sipremcol.co.mar.models.forGsonParse.NotificationMaterialsForcedMovement;
import sas.sipremcol.co.mar.models.forResponse.Albalinea;
import sas.sipremcol.co.mar.models.forResponse.OnlyMaterialsResponse;
import sas.sipremcol.co.mar.models.forResponse.SyncNotifications;
import sas.sipremcol.co.mar.utils.MaterialMovementsUtil;
import sas.sipremcol.co.mar.webService.SipremWebService;
import sas.sipremcol.co.mar.webService.WebServiceInstance;

import timber.log.Timber;

public class SyncNotificationsService extends IntentService {

    /**
     * Both fields are reassigned at the start of each onHandleIntent and read by every private
     * method below.
     */
    private SipremWebService sipremWebService;
    private AppDatabaseManager appDatabaseManager;

    public SyncNotificationsService() {
        // The name is used for the IntentService worker thread.
        super("SyncNotifications");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        sipremWebService = WebServiceInstance.getWebService("");
        appDatabaseManager = new AppDatabaseManager(getApplication());

      // Runs the request synchronously, so the response is handled within onHandleIntent.
      syncNotifications();

    }

    private void syncNotifications() {

        // The request carries the stored client's code as a string, its NIF, and the company from
        // the login data.
        final Call<SyncNotifications> call = sipremWebService.syncNotifications(
                "refreshMateriales",
                String.valueOf(appDatabaseManager.clientes().get().getCodcliente()),
                appDatabaseManager.clientes().get().getNif(),
                appDatabaseManager.getDatosLogin().getEmpresa());

        // This callback is never enqueued; it is invoked directly below, so it runs on the worker
        // thread before onHandleIntent returns.
        final Callback<SyncNotifications> callback = new Callback<SyncNotifications>() {
            @Override
            public void onResponse(@NonNull Call<SyncNotifications> call, @NonNull Response<SyncNotifications> response) {

                // An error status or an empty body is dropped without logging.
                if (response.isSuccessful() && response.body() != null) {

                    SyncNotificationsService.this.processNotificationSyncData(response.body());
                }
            }

            @Override
            public void onFailure(@NonNull Call<SyncNotifications> call, @NonNull Throwable t) {
                t.printStackTrace();
            }
        };
        try {
            // execute blocks the worker thread; an IOException is routed to onFailure, which only
            // prints the stack trace.
            callback.onResponse(call, call.execute());
        } catch (IOException e) {
            callback.onFailure(call, e);
        }
    }

    private void processNotificationSyncData(SyncNotifications syncNotifications) {

        // Each movement is handled in its own try, so an exception in one entry is printed and the
        // loop moves on to the next.
        if (syncNotifications.getMovimiento_notificado().size() > 0) {
            for (NotificationMaterialMovement materialMovement : syncNotifications.getMovimiento_notificado()) {
                try {
                    validateMaterialMovement(materialMovement);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (syncNotifications.getMovimiento_forzado().size() > 0) {
            for (NotificationMaterialsForcedMovement forcedMovement : syncNotifications.getMovimiento_forzado()) {
                try {
                    validateMaterialForcedMovement(forcedMovement);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void validateMaterialMovement(NotificationMaterialMovement materialMovement) {

        // The technician matches only if the client code, turned into a string, equals
        // getCod_tecnico (client code 57 must match "57") and the NIFs are equal.
        if (String.valueOf(appDatabaseManager.clientes().get().getCodcliente()).equals(materialMovement.getCod_tecnico()) &&
                appDatabaseManager.clientes().get().getNif().equals(materialMovement.getNif())) {

            Gson gson = new Gson();

            // A stored notification for the same albarán means it was already handled, so
            // re-running the sync adds no duplicate rows or alerts.
            if (appDatabaseManager.notification().verifyByAlbaran(materialMovement.getCod_albaran())) {
                Timber.w("Se omitió la notificación del albarán %s", materialMovement.getCod_albaran());
            } else {

                // The first two arguments are 0 here and 1 in the forced path; the whole movement
                // is stored as Gson JSON with the current time and date.
                Notification notification = new Notification(
                        0,
                        0,
                        gson.toJson(materialMovement),
                        new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date()),
                        new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()),
                        1);

                long rowID = appDatabaseManager.notification().insert(notification);

                // A failed insert is only logged; the system notification and broadcast below
                // still follow.
                if (rowID > 0L)
                    Timber.w("Se insertó una notificación perteneciente al albarán %s", materialMovement.getCod_albaran());
                else
                    Timber.e("No se pudo insertar la notificación perteneciente al albarán %s", materialMovement.getCod_albaran());

                final Intent intent = new Intent(getApplicationContext(), NotificationsActivity.class);
                // Request code 102 gives this PendingIntent a slot apart from the forced path's
                // 203.
                buildNotification(intent, 102);

                final Intent broadcastIntent = new Intent("sas.sipremcol.co.mar.services.action.UPDATE_NOTIFICATIONS_LIST");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);
            }

        } else {
            Timber.e("La notificación no va dirigida para este técnico");
        }

    }

    private void validateMaterialForcedMovement(NotificationMaterialsForcedMovement forcedMovement) {

        if (String.valueOf(appDatabaseManager.clientes().get().getCodcliente()).equals(forcedMovement.getCod_tecnico()) &&
                appDatabaseManager.clientes().get().getNif().equals(forcedMovement.getNif())) {

            // The helper is built before the duplicate check, so it is also created for albaranes
            // that end up skipped.
            MaterialMovementsUtil materialMovementsUtil = new MaterialMovementsUtil(getApplicationContext(), appDatabaseManager);

            if (appDatabaseManager.notification().verifyByAlbaran(forcedMovement.getCod_albaran())) {
                Timber.w("Se omitió la notificación del albarán forzado %s", forcedMovement.getCod_albaran());
            } else {

                final Intent intent = new Intent(getApplicationContext(), NotificationsActivity.class);
                final Gson gson = new Gson();

                // Unlike the plain path, the system notification is shown before the materials are
                // processed and the row is inserted.
                buildNotification(intent, 203);

                Notification notification = new Notification(
                        1,
                        1,
                        gson.toJson(forcedMovement),
                        new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date()),
                        new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()),
                        1);

                // Anonymous TypeToken subclasses keep the generic list types at runtime so Gson
                // can build typed lists.
                TypeToken<ArrayList<Albalinea>> albalineas = new TypeToken<ArrayList<Albalinea>>() {
                };
                TypeToken<ArrayList<Articulos>> materiales = new TypeToken<ArrayList<Articulos>>() {
                };
                TypeToken<ArrayList<Series>> series = new TypeToken<ArrayList<Series>>() {
                };

                OnlyMaterialsResponse onlyMaterialsResponse = new OnlyMaterialsResponse();
                // Serializing each source list and parsing it back converts it into the typed
                // ArrayList by matching field names, whatever type the getter returns.
                onlyMaterialsResponse.setAlbalineas(gson.fromJson(gson.toJson(forcedMovement.getAlbalineas()), albalineas.getType()));
                onlyMaterialsResponse.setMateriales(gson.fromJson(gson.toJson(forcedMovement.getMateriales()), materiales.getType()));
                onlyMaterialsResponse.setSeries(gson.fromJson(gson.toJson(forcedMovement.getSeries()), series.getType()));

                // String.valueOf then parseInt accepts the movement type whether it is a number or
                // a numeric string; a non-numeric value throws here, before the insert, so the
                // user sees a notification but no row or acknowledgement is written.
                materialMovementsUtil.materialsMovementProcessForForcedMovement(onlyMaterialsResponse, Integer.parseInt(String.valueOf(forcedMovement.getTipo_mov())));

                long rowID = appDatabaseManager.notification().insert(notification);

                if (rowID > 0L)
                    Timber.w("Se insertó una notificación perteneciente al albarán %s", forcedMovement.getCod_albaran());
                else
                    Timber.e("No se pudo insertar la notificación perteneciente al albarán %s", forcedMovement.getCod_albaran());

                // The acknowledgement is sent whether or not the insert succeeded.
                SyncNotificationsService.this.updateAlbaranStatus(forcedMovement.getCod_albaran());

                final Intent broadcastIntent = new Intent("sas.sipremcol.co.mar.services.action.UPDATE_NOTIFICATIONS_LIST");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);
            }

        } else {
            Timber.e("La notificación no va dirigida para este técnico");
        }
    }

    /**
     * Unlike the sync request, this call is enqueued asynchronously, so it may finish after
     * onHandleIntent has returned; the outcome is only logged.
     */
    private void updateAlbaranStatus(String albaran) {

        final Call<String> call = sipremWebService.updateNotificationStatusFromServer(
                "updateEstadoNotificacion",
                String.valueOf(appDatabaseManager.clientes().get().getCodcliente()),
                appDatabaseManager.clientes().get().getNif(),
                appDatabaseManager.getDatosLogin().getEmpresa(),
                albaran);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {

                if (response.isSuccessful()) {
                    Timber.v("Correct ACK send to server for change notifications status");
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private void buildNotification(Intent intent, int requestCode) {

        // Same channel id as PedirOrdenesNuevasIntentService; creating an existing channel again
        // does not change its importance.
        final String idChannel = "sas.sipremcol.co.mar.idchannlenoti";
        final NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        // On Android 8.0 and later, the channel's settings govern sound and vibration, so the
        // builder's sound and vibrate pattern take effect only on older versions.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, idChannel)
                .setSmallIcon(R.drawable.ic_mensaje_noti)
                .setContentTitle("Tiene una nueva notificación de materiales")
                .setContentText("Presione para vér más detalles.")
                .setVibrate(new long[]{100, 200, 300, 400, 500, 400})
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            final int importance = NotificationManager.IMPORTANCE_DEFAULT;
            final NotificationChannel notificationChannel = new NotificationChannel(
                    idChannel,
                    "Notificaciones de Siprem Mar",
                    importance);

            notificationChannel.setDescription("Notificaciones de Siprem Mar");
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.setLockscreenVisibility(android.app.Notification.VISIBILITY_PRIVATE);
            notificationChannel.enableLights(true);

            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Both callers pass a non-null intent and a request code of 102 or 203, so the tap action
        // is always attached in the current flows.
        if (intent != null && requestCode > -1) {
            final PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
        }

        // The fixed id 203 means each new material notification replaces the previous one,
        // whatever request code it used.
        notificationManager.notify(203,builder.build());
    }
}
