package sas.sipremcol.co.mar.services.jobServices

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Context
import android.content.Intent

import com.google.firebase.crashlytics.FirebaseCrashlytics

import sas.sipremcol.co.mar.database.AppDatabaseManager
import sas.sipremcol.co.mar.services.intent.EnviarOrdenesEjecutadasIntentServices
import sas.sipremcol.co.mar.services.intent.SendImagesIntentService
import sas.sipremcol.co.mar.services.intent.SendRescheduledOrderService
import sas.sipremcol.co.mar.utils.NetworkUtils

class ConnectionJobService : JobService() {

    override fun onStartJob(params: JobParameters): Boolean {

        // Sin red se reprograma el Job
        if (!NetworkUtils.areNetworkAvailable(applicationContext)) {
            // Without network, rescheduling is requested through jobFinished so the scheduler
            // retries later under its backoff policy.
            jobFinished(params, true)
            return true
        }

        // Se crea un objeto con la base de datos
        val appDatabaseManager = AppDatabaseManager(application)

        // Se consultan las imagenes pendientes por enviar
        val imagenesNoEnviadas = appDatabaseManager.imagenesNoEnviadas

        // Revisar si hay imagenes pendientes y poner en ejecución el Servicio de Envio
        if (imagenesNoEnviadas.size > 0) {
            // Each launch has its own try, so if starting one service throws (startService can
            // refuse background starts on newer Android versions), the other checks still run.
            try {
                launchSendImagesServices(applicationContext)
            } catch (e: Exception) {
                // The error is only logged, not rethrown, so the job still reaches its end.
                FirebaseCrashlytics.getInstance().log(e.toString())
            }
        }

        // Revisa si hay ordenes ejecutadas por enviar y poner en ejecución el servicio de envio
        val ordenesPD = appDatabaseManager.ordenesListasParaEnviar
        // The orders service starts only when the query returns at least one order.
        if (ordenesPD.isNotEmpty()) {
            try {
                launchSendOrdersService(applicationContext)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().log(e.toString())
            }
        }

        // Revisa si hay ordenes reprogramadas por enviar
        val reprogramadas =
            appDatabaseManager.ordenesReprogramadas().allNotSent
        // The same rule applies to rescheduled orders: nothing is started for an empty list.
        if (reprogramadas.isNotEmpty()) {
            try {
                launchSendRescheduledOrdersService(applicationContext)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().log(e.toString())
            }
        }

        // Se finaliza la ejecución del Job
        jobFinished(params, true)
        // Returning false tells the scheduler that no work remains on this job, because the
        // sending runs in the started services.
        return false
    }

    /**
     * Returning false means an interrupted job is not rescheduled from here.
     */
    override fun onStopJob(jobParameters: JobParameters): Boolean = false

    private fun launchSendImagesServices(context: Context) {
        val intent = Intent(context, SendImagesIntentService::class.java)
        intent.action = "sas.sipremcol.co.mar.services.action.RUN_SERVICE_IMAGES"
        context.startService(intent)
    }

    private fun launchSendOrdersService(context: Context) {
        val intent = Intent(context, EnviarOrdenesEjecutadasIntentServices::class.java)
        intent.action = "sas.sipremcol.co.mar.services.action.RUN_SERVICE_ENVIAR_ORDENES"
        context.startService(intent)
    }

    private fun launchSendRescheduledOrdersService(context: Context) {
        val intent = Intent(context, SendRescheduledOrderService::class.java)
        intent.action = "sas.sipremcol.co.mar.services.action.RUN_SERVICE_ENVIAR_ORDENES_REPROGRAMADAS"
        context.startService(intent)
    }

}
