/*
 * Reacts to a broadcast by checking connectivity and, when the network check passes, starting
 * background services that upload pending images and executed orders. onReceive opens a fresh
 * AppDatabaseManager and queries the count of unsent images and the list of orders ready to send.
 * Each non-empty result starts its own service through startService with a fixed action string.
 * The two launches are independent, so a failure starting one is logged to Crashlytics and does
 * not stop the other.
 */
package sas.sipremcol.co.mar.services.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.services.intent.EnviarOrdenesEjecutadasIntentServices;
import sas.sipremcol.co.mar.services.intent.SendImagesIntentService;
import sas.sipremcol.co.mar.utils.NetworkUtils;

import timber.log.Timber;

public class ConnectionBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.v("Cambio en la conexion recibida");
        // Nothing can be uploaded without a network, so neither database query runs and no service
        // is started.
        if (!NetworkUtils.areNetworkAvailable(context)) {
            return;
        }

        AppDatabaseManager appDatabaseManager = new AppDatabaseManager(context);

        if (appDatabaseManager.getNumImgNoEnviadas() > 0) {
            // startService can throw, for example when background starts are not allowed. The
            // exception is only logged, so the order check below still runs.
            try {
                launchSendImagesService(context.getApplicationContext());
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(e.toString());
            }
        }

        if(!appDatabaseManager.getOrdenesListasParaEnviar().isEmpty()) {

            try {
                launchSendOrdersService(context.getApplicationContext());
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(e.toString());
            }

        }
    }

    private void launchSendImagesService(Context context) {
        Intent intentEnviarImagenes = new Intent(context, SendImagesIntentService.class);
        // SendImagesIntentService is started with the same action string that
        // FirebaseMessageService uses.
        intentEnviarImagenes.setAction("sas.sipremcol.co.mar.services.action.RUN_SERVICE_IMAGES");
        context.startService(intentEnviarImagenes);
    }

    private void launchSendOrdersService(Context context) {
        Intent intentEnviarOrdenes = new Intent(context, EnviarOrdenesEjecutadasIntentServices.class);
        intentEnviarOrdenes.setAction("sas.sipremcol.co.mar.services.action.RUN_SERVICE_ENVIAR_ORDENES");
        context.startService(intentEnviarOrdenes);
    }
}
