/*
 * Uploads locally stored images that are pending or previously had no usable path, one at a time,
 * from a background intent worker. On the run action it loads matching image rows through
 * AppDatabaseManager and hands them to sendImages, which compresses each file, uploads it with
 * EnviarImagen and updates the row's estado. While it works it keeps a foreground notification
 * with upload progress and sends local broadcasts so lists can refresh. When the order of the
 * image being sent differs from the previous image's order, it also starts
 * EnviarOrdenesEjecutadasIntentServices.
 */
package sas.sipremcol.co.mar.services.intent

import android.app.IntentService
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.default
import id.zelory.compressor.constraint.quality
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import sas.sipremcol.co.mar.database.AppDatabaseManager
import sas.sipremcol.co.mar.managers.ManagerEnviarImagenes
import sas.sipremcol.co.mar.modelsOLD.images.Imagen
import sas.sipremcol.co.mar.utils.EnviarImagen
import timber.log.Timber
import java.io.File

class SendImagesIntentService : IntentService(SendImagesIntentService::class.simpleName) {

    /**
     * Created anew for each handled intent in execute, then read by sendImages and passed to
     * EnviarImagen.subirArchivo, so sendImages must only run after execute has set it.
     */
    private var appDatabaseManager: AppDatabaseManager? = null

    override fun onHandleIntent(intent: Intent?) {

        intent?.let {
            execute(it)
        }

    }

    private fun execute(intent: Intent) {
        // runBlocking keeps the IntentService worker thread busy until every image has been
        // processed, so the next queued intent is not handled before this upload finishes.
        runBlocking {

            appDatabaseManager = AppDatabaseManager(applicationContext)

            val action = intent.action.toString()
            // Only this exact action string starts an upload; any other action, or a null action
            // turned into a string, does nothing.
            if (action == "sas.sipremcol.co.mar.services.action.RUN_SERVICE_IMAGES") {

                ManagerEnviarImagenes.iniciarServicio(applicationContext)

                // Selects rows in either "no_enviada" or "ruta_nula" state, so images that earlier
                // failed with a null path are attempted again on each run.
                val imagenes = appDatabaseManager!!.getImagenes(
                    "estado = ? OR estado = ?",
                    arrayOf("no_enviada", "ruta_nula")
                )

                sendImages(imagenes)
            }
            if (action == "sas.sipremcol.co.mar.services.action.RUN_SERVICE_IMAGES") {

                ManagerEnviarImagenes.iniciarServicio(applicationContext)

                val imagenes = appDatabaseManager!!.getImagenes(
                    "estado = ? OR estado = ?",
                    arrayOf("no_enviada", "ruta_nula")
                )

                sendImages(imagenes)
            }
        }
    }

    private suspend fun sendImages(arrayList: ArrayList<Imagen>){

        withContext(Dispatchers.IO) {

            val builder = NotificationCompat.Builder(
                applicationContext, "sas.sipremcol.co.mar.idchannlenoti"
            )
                .setSmallIcon(android.R.drawable.stat_sys_upload)
                .setContentTitle("Enviando imagenes")
                .setContentText("Procesado...")

            // Get the notification manager
            val notificationManager = (this@SendImagesIntentService.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val name = "Notificaciones de Siprem Mar"
                val description = "Notificaciones de Siprem Sol"
                val importance = NotificationManager.IMPORTANCE_DEFAULT
                val mChannel = NotificationChannel("sas.sipremcol.co.mar.idchannlenoti", name, importance)
                mChannel.description = description

                // Register the channel with the system; you can't change the importance
                // or other notification behaviors after this
                notificationManager.createNotificationChannel(mChannel)
            }
            //Usado para indicar el progreso de la notificación
            var counterImagesSent = 0
            var nroItem = 0
            val imagesToSent = arrayList.size
            // Images are uploaded in list order, and nroItem is also used to compare each image
            // with the one before it.
            while (nroItem < imagesToSent){ // La imagen se envia de forma secuencial

                val imagen = arrayList[nroItem]

                Timber.v("Imagen a enviar: %s - %s - %s", imagen.paso, imagen.estado, imagen.ruta)
                try {

                    val fileImagenOriginal = File(imagen.ruta)
                    var compressorImagen: File? // Ruta de la imagen comprimida (Archivo)

                    try {
                        // Compresses with the library defaults at quality 40; on OutOfMemoryError
                        // or any other exception the original file is uploaded instead.
                        compressorImagen = Compressor.compress(applicationContext, fileImagenOriginal) {
                            default()
                            quality(40)
                        }

                    } catch (e: OutOfMemoryError) {
                        compressorImagen = fileImagenOriginal //Se envia la imagen sin comprimir
                        Timber.e("Error al comprimir imagen OutOfMemoryError")
                    } catch (e: Exception) {
                        compressorImagen = fileImagenOriginal
                        e.printStackTrace()
                    }

                    imagen.rutaComprimida = compressorImagen.absolutePath

                    // Upload success drives all state changes below; on failure the row keeps its
                    // state, so the same query picks it up on a later run.
                    if (EnviarImagen.subirArchivo(imagen, appDatabaseManager)) {

                        counterImagesSent++

                        imagen.estado = "enviada"
                        imagen.update()

                        // Se elimina la imagen original
                        if (imagen.nombre != "Tecnico") {
                            // The media-scanner broadcast and the "enviada_y_enviada" state only
                            // follow a successful delete; if deletion fails the row stays
                            // "enviada".
                            if (fileImagenOriginal.delete()) {
                                // Notifica a la mediateca(galeria) que la imagen se elimino para que se actualise
                                sendBroadcast(
                                    Intent(
                                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        Uri.fromFile(fileImagenOriginal)
                                    )
                                )

                                imagen.estado =
                                    "enviada_y_enviada" //Eliminada de la ruta de almacenamiento del dispositivo
                                imagen.update()
                            }
                        }
                        // Detects a change of order, compared without regard to case. For orders
                        // A, A, B, only the image at index 2 triggers this, and index 0 never
                        // does.
                        if (nroItem > 0){
                            if (!imagen.orden.equals(arrayList[nroItem-1].orden, true )){
                                //Iniciar el servicio de enviar ordenes
                                val intEnviarOrd = Intent(applicationContext, EnviarOrdenesEjecutadasIntentServices::class.java)
                                intEnviarOrd.action = "sas.sipremcol.co.mar.services.action.RUN_SERVICE_ENVIAR_ORDENES"
                                startService(intEnviarOrd)

                                //Actualiza la lista de las ordenes terminadas
                                val intent = Intent("com.example.contador.manipularimagen.services.extra.ACTUALIZAR_LISTA")
                                intent.action = "com.example.contador.manipularimagen.services.extra.ACTUALIZAR_LISTA"
                                LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
                            }
                        }

                        // Sent after every successful upload; the action set on the next line
                        // replaces the string given to the constructor.
                        val intent = Intent("com.example.contador.manipularimagen.services.extra.ACTUALIZAR_LISTA")
                        intent.action = "com.example.contador.manipularimagen.services.extra.ACCION_ACTUALIZAR_LISTA_IMAGENES"
                        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
                    }

                    // Progress counts only successful uploads. With 5 images and 2 sent, the text
                    // reads "Enviando... (2/5)", and a failed image leaves the bar short of its
                    // maximum.
                    builder.setProgress(imagesToSent, counterImagesSent, false)
                    builder.setContentText("Enviando... ($counterImagesSent/${imagesToSent})")
                    // Reusing id 123 replaces the same notification each time, rather than posting
                    // a new one per image.
                    startForeground(123, builder.build())
                } catch (e: NullPointerException) {
                    Timber.e(" exc File de la imagen original nula imagen %s - %s", imagen.nombre, imagen.paso)
                    e.printStackTrace()
                    imagen.estado = "ruta_nula"
                    imagen.update()
                }
                nroItem ++
            }
        }
    }
}
