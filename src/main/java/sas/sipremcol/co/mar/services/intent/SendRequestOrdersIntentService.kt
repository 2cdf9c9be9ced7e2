/*
 * Uploads every locally stored image whose paso is "PO" to the server as a multipart POST, one
 * image at a time. Once all of them are uploaded, it sends the order request data through the
 * Retrofit web service. Each queued intent is handled on the IntentService worker thread. execute
 * first fills the three shared fields (database manager, login data, web service), and only then
 * runs sendRequestOrders, which relies on all three. Progress and results are reported to the rest
 * of the app as LocalBroadcastManager broadcasts using the Actions constants, and the order result
 * carries its data in the Extras keys.
 */
package sas.sipremcol.co.mar.services.intent

import android.app.IntentService
import android.content.Intent
import android.os.Bundle

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.default
import id.zelory.compressor.constraint.quality

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.runBlocking

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.Callback

import sas.sipremcol.co.mar.BuildConfig
import sas.sipremcol.co.mar.database.AppDatabaseManager
import sas.sipremcol.co.mar.modelsOLD.data.DatosLogin
import sas.sipremcol.co.mar.modelsOLD.data.PeticionOrden
import sas.sipremcol.co.mar.modelsOLD.data.Posicion
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.TipoIrregularidad
import sas.sipremcol.co.mar.modelsOLD.images.Imagen
import sas.sipremcol.co.mar.modelsOLD.jsonResponse.Mensaje
import sas.sipremcol.co.mar.utils.Constantes
import sas.sipremcol.co.mar.utils.EnviarImagen
import sas.sipremcol.co.mar.webService.SipremWebService
import sas.sipremcol.co.mar.webService.WebServiceInstance

import timber.log.Timber

class SendRequestOrdersIntentService :
    IntentService(SendRequestOrdersIntentService::class.simpleName) {

    /**
     * Action strings for the local broadcasts sent during a run. Receivers must register for these
     * exact values. The text of each value is separate from its constant name.
     */
    interface Actions {
        companion object {
            const val ONE_IMAGE_SEND_SUCCESS =
                "SendRequestOrdersIntentService.ENVIO_DE_UNA_IMAGEN_EXITOSO"
            const val ARE_IMAGES_TO_SENT =
                "SendRequestOrdersIntentService.FALTARON_IMAGENES_POR_ENVIAR"
            const val START_SEND_REQUEST_DATA =
                "SendRequestOrdersIntentService.INICIO_ENVIO_DATOS_PETICION"
            const val START_SEND_IMAGES = "SendRequestOrdersIntentService.INICIO_ENVIO_IMAGENES"
            const val END_SEND_REQUEST_DATA_OK =
                "SendRequestOrdersIntentService.FIN_ENVIO_DATOS_PETICION_OKAY"
            const val END_SEND_REQUEST_DATA_FAIL =
                "SendRequestOrdersIntentService.FIN_ENVIO_DATOS_PETICION_FAIL"
        }
    }

    /**
     * Intent extra keys used on the END_SEND_REQUEST_DATA_OK broadcast. PETICION carries the
     * PeticionOrden, and NIC_EXISTE is added only for the "existe_nic" reply.
     */
    interface Extras {
        companion object {
            const val PETICION = "peticion"
            const val NIC_EXISTE = "nic_existe"
        }
    }

    /**
     * These three fields stay null until execute assigns them for each intent. Every method below
     * dereferences them with !!, so none of them may be called before execute.
     */
    private var appDatabaseManager: AppDatabaseManager? = null
    private var datosLogin: DatosLogin? = null
    private var sipremWebService: SipremWebService? = null

    /**
     * IntentService calls this on a background thread, one intent at a time. A null intent is
     * ignored.
     */
    override fun onHandleIntent(intent: Intent?) {
        if (intent == null) return
        if (BuildConfig.DEBUG) {
            Timber.plant(Timber.DebugTree())
        }
        execute(intent)
    }

    private fun execute(intent: Intent) {
        // runBlocking keeps the worker thread waiting until the suspend image compression inside
        // sendRequestOrders has finished. onHandleIntent therefore returns only after the upload
        // loop and the enqueue of the data request.
        runBlocking {
            appDatabaseManager = AppDatabaseManager(applicationContext)
            datosLogin = appDatabaseManager!!.datosLogin
            sipremWebService = WebServiceInstance.getWebService("SendRequestOrderIntentService")
            this@SendRequestOrdersIntentService.sendRequestOrders(intent.extras)
        }
    }

    private suspend fun sendRequestOrders(bundle: Bundle?) {
        // Tells listeners that the image phase has started, before any bundle value is read.
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(Actions.START_SEND_IMAGES))
        val numMedidorMarca = bundle!!.getString("num_med_marca")
        val nic = bundle.getString("nic")
        val nicReferencia = bundle.getString("nic_ref")
        val direccion = bundle.getString("direccion")
        val direccionReferencia = bundle.getString("direccion_ref")
        val latitud = bundle.getDouble("latitud")
        val longitud = bundle.getDouble("IRREGULARIDADES")
        val tipoIrregularidades =
            bundle.getSerializable("irregularidades") as ArrayList<*>
        // Only images stored with paso "PO" take part in this batch. Their count is what
        // contadorImagenesEnviadas is checked against after the loop.
        val imagenes: ArrayList<Imagen> =
            appDatabaseManager!!.getImagenes("paso = ?", arrayOf("PO"))
        var contadorImagenesEnviadas = 0
        val timeStampImagenes: ArrayList<String> = java.util.ArrayList<String>()
        for (imagen in imagenes) {
            // The timestamp of every image in the batch is collected, including ones already
            // uploaded, so the order request lists all of them.
            timeStampImagenes.add(imagen.fechaGuardada)
            // Images already marked "enviada" count as uploaded without being sent again. This
            // lets a later intent resume a batch that failed halfway.
            if (imagen.estado == "enviada") {
                contadorImagenesEnviadas++
                continue
            }
            val fileImagenOriginal = File(imagen.ruta)
            // The image is compressed to quality 40 with the library defaults. If compression
            // throws an exception or runs out of memory, the original file is uploaded instead.
            val fileImagenComprimida = try {
                Compressor.compress(
                    applicationContext,
                    fileImagenOriginal
                ) {
                    default()
                    quality(40)
                }
            } catch (e: OutOfMemoryError) {
                Timber.e("Error al comprimir imagen OutOfMemoryError")
                fileImagenOriginal
            } catch (e: Exception) {
                e.printStackTrace()
                fileImagenOriginal
            }

            // This is a synchronous network call, so images are uploaded strictly one after
            // another.
            val subidaFueExitosa: Boolean = subirImagen(
                fileImagenComprimida.absolutePath,
                imagen.fechaGuardada,
                datosLogin!!.usuario.toString(),
                datosLogin!!.empresa,
                numMedidorMarca!!,
                nic!!,
                nicReferencia!!,
                direccion!!,
                direccionReferencia!!
            )
            // On success the stored state becomes "enviada" and the original file is deleted. Each
            // success also sends ONE_IMAGE_SEND_SUCCESS, so listeners can count progress image by
            // image.
            if (subidaFueExitosa) {
                imagen.estado = "enviada"
                imagen.update()
                fileImagenOriginal.delete()
                contadorImagenesEnviadas++
                LocalBroadcastManager.getInstance(this@SendRequestOrdersIntentService)
                    .sendBroadcast(Intent(Actions.ONE_IMAGE_SEND_SUCCESS))
            }
        }
        // The batch counts as complete only when every image listed with paso "PO" is uploaded, in
        // this run or in an earlier one ("enviada", skipped above).
        if (contadorImagenesEnviadas < imagenes.size) {
            // Example: 3 images, 1 already "enviada", 2 attempted and 1 succeeds gives 2 < 3.
            // ARE_IMAGES_TO_SENT is broadcast and no order data is sent. With an empty batch, 0 <
            // 0 is false, so the data is sent with an empty timestamp list.
            LocalBroadcastManager.getInstance(this@SendRequestOrdersIntentService)
                .sendBroadcast(Intent(Actions.ARE_IMAGES_TO_SENT))
            return
        }
        enviarDatos(
            numMedidorMarca,
            nic,
            nicReferencia,
            direccion,
            direccionReferencia,
            tipoIrregularidades,
            timeStampImagenes,
            latitud,
            longitud
        )
    }

    /**
     * Procesa el envio de la imagen al servidor mediante una petición HTTP POST
     */
    private fun subirImagen(
        ruta: String,
        timeStamp: String,
        tecnico: String,
        empresa: String,
        numMedidor: String,
        nic: String,
        nicRef: String,
        direccion: String,
        direccionRef: String
    ): Boolean {
        // Uploads one file and returns true only when the HTTP call succeeds with a body that
        // reads exactly "ok". For example, "OK" or "ok\n" return false. A new OkHttpClient with
        // body logging and the shared authorization interceptor is built on every call.
        val file = File(ruta)
        val EXTENSION_ARCHIVO = EnviarImagen.getTipo(file.path)
        val logging =
            HttpLoggingInterceptor { message -> Timber.v(message) }
        logging.setLevel(HttpLoggingInterceptor.Level.BODY)
        val httpClient =
            OkHttpClient.Builder()
                .addInterceptor(logging)
                .addInterceptor(WebServiceInstance.getAuthorizationInterceptor())
                .build()
        // If the type from EnviarImagen.getTipo cannot be parsed, toMediaTypeOrNull gives null and
        // the file part is sent without a content type.
        val fichero =
            file.asRequestBody(
                EXTENSION_ARCHIVO.toMediaTypeOrNull()
            )
        // Every text field is sent as its own form part, and the file goes in the "imagen" part
        // with the file name "imagen".
        val builder: MultipartBody.Builder =
            MultipartBody.Builder().setType(MultipartBody.FORM) //Siempre poner esto
                .addFormDataPart("tecnico", tecnico)
                .addFormDataPart("empresa", empresa)
                .addFormDataPart("num_medidor", numMedidor)
                .addFormDataPart("nic", nic)
                .addFormDataPart("nic_ref", nicRef)
                .addFormDataPart("direccion", direccion)
                .addFormDataPart("direccion_ref", direccionRef)
                .addFormDataPart("timestamp", timeStamp)
                .addFormDataPart("imagen", "imagen", fichero)

        val requestBody: RequestBody = builder.build()

        val request: Request =
            Request.Builder().url(Constantes.getBaseUrl() + "webservice_off/upload_images_peticion_orden.php")
                .post(requestBody)
                .build()
        try {
            // execute() blocks this thread until the server answers or the call throws.
            val response: Response = httpClient.newCall(request).execute()
            // A successful response is logged to the database with its timestamp and the server
            // reply. A non-2xx status is neither logged nor retried here; it falls through to
            // return false.
            if (response.isSuccessful && null != response.body) {
                val responseString: String = response.body!!.string()
                val registroPeticion = "PETICIÓN: Se envió img, timestamp: " +
                        timeStamp + ", server retornó: " + responseString
                appDatabaseManager!!.insertarPaqueteEnviado(
                    registroPeticion,
                    SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss",
                        Locale.getDefault()
                    ).format(Date())
                )
                return responseString == "ok"
            }
        } catch (e: Exception) {
            e.printStackTrace()
            val registroPeticion =
                "PETICIÓN: Falló envío img, timestamp: " + timeStamp +
                        ", error: " + e.javaClass + " - " + e.message
            appDatabaseManager!!.insertarPaqueteEnviado(
                registroPeticion,
                SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss",
                    Locale.getDefault()
                ).format(Date())
            )
        }
        return false
    }

    /**
     * Builds a PeticionOrden from the bundle values and the collected image timestamps, stamps it
     * with the current date and time, and submits it asynchronously. The result is reported only
     * through broadcasts.
     */
    private fun enviarDatos(
        numMedidorMarca: String?,
        nic: String?,
        nicReferencia: String?,
        direccion: String?,
        direccionReferencia: String?,
        tipoIrregularidades: ArrayList<*>,
        timeStampImagenes: ArrayList<String>,
        latitud: Double?,
        longitud: Double?
    ) {
        Timber.v("enviarDatos Método iniciado")
        // Marks the start of the data phase, so listeners can tell it apart from the image phase.
        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(Intent(Actions.START_SEND_REQUEST_DATA))
        val peticionOrden = PeticionOrden()
        peticionOrden.numMedidorMarca = numMedidorMarca
        peticionOrden.nic = nic
        peticionOrden.nicReferencia = nicReferencia
        peticionOrden.direccion = direccion
        peticionOrden.direccionReferencia = direccionReferencia
        // The serialized list from the bundle is cast unchecked to ArrayList<TipoIrregularidad>. A
        // list holding other types fails only when its elements are read as TipoIrregularidad.
        peticionOrden.tipoIrregularidades = tipoIrregularidades as ArrayList<TipoIrregularidad>
        peticionOrden.timeStampsImagenes = timeStampImagenes

        val fecha = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        val hora = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date())

        peticionOrden.fecha = fecha
        peticionOrden.hora = hora
        // Both coordinates are wrapped with !!, so a null value here would throw before anything
        // is sent.
        val posicion = Posicion(latitud!!, longitud!!)
        peticionOrden.posicion = posicion

        // The login data is read again from the database here, not taken from the field filled in
        // execute.
        val datosLogin: DatosLogin = appDatabaseManager!!.datosLogin

        peticionOrden.usuario = datosLogin.usuario
        peticionOrden.empresa = datosLogin.empresa

        val mensajeCall: Call<Mensaje> = sipremWebService!!.pedirGenerarOrden(peticionOrden)
        // enqueue returns at once. The callbacks below run later, on Retrofit's callback executor,
        // after sendRequestOrders has returned.
        mensajeCall.enqueue(object : Callback<Mensaje?> {
            override fun onResponse(
                call: Call<Mensaje?>,
                response: retrofit2.Response<Mensaje?>
            ) {
                if (response.isSuccessful) {
                    val mensaje: Mensaje? = response.body()
                    if (mensaje != null) {
                        // A reply of "ok" stores the server id and sets estado 1.
                        if (mensaje.mensaje == "ok") {
                            Timber.v("enviarDatos:onResponse: Retornado ok")
                            peticionOrden.idServer = mensaje.id
                            peticionOrden.estado = 1
                            val intentOkay = Intent(Actions.END_SEND_REQUEST_DATA_OK)
                            intentOkay.putExtra(Extras.PETICION, peticionOrden)
                            LocalBroadcastManager.getInstance(this@SendRequestOrdersIntentService.applicationContext).sendBroadcast(intentOkay)
                        } else if (mensaje.mensaje == "existe_nic") {
                            Timber.v("enviarDatos:onResponse: Retornado ok y existe_nic")
                            peticionOrden.idServer = mensaje.id
                            peticionOrden.estado = 6
                            val intentOkay = Intent(Actions.END_SEND_REQUEST_DATA_OK)
                            intentOkay.putExtra(Extras.PETICION, peticionOrden)
                            intentOkay.putExtra(Extras.NIC_EXISTE, true)
                            LocalBroadcastManager.getInstance(this@SendRequestOrdersIntentService.applicationContext).sendBroadcast(intentOkay)
                        } else {
                            // Any other message text counts as a failure. A successful response
                            // whose body is null sends no broadcast at all.
                            LocalBroadcastManager.getInstance(this@SendRequestOrdersIntentService.applicationContext).sendBroadcast(Intent(Actions.END_SEND_REQUEST_DATA_FAIL))
                        }
                    }
                } else {
                    LocalBroadcastManager.getInstance(this@SendRequestOrdersIntentService.applicationContext).sendBroadcast(Intent(Actions.END_SEND_REQUEST_DATA_FAIL))
                }
            }

            // Network or conversion errors reach this method and are reported with the same
            // failure action as a rejected reply.
            override fun onFailure(call: Call<Mensaje?>, t: Throwable) {
                t.printStackTrace()
                LocalBroadcastManager.getInstance(this@SendRequestOrdersIntentService.applicationContext)
                    .sendBroadcast(Intent(Actions.END_SEND_REQUEST_DATA_FAIL))
            }
        })
    }
}
