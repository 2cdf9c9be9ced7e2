/*
 * Collects rescheduled orders not yet marked as sent, uploads them as one package to the web
 * service and records both the request and the reply. onHandleIntent checks the action and
 * network, starts a foreground notification and calls sendPackageOfOrders. That method builds the
 * package through getPaqueteOrdenesRealizadas, which calls getInfoDeOrden per order to turn table
 * rows and order details into value-tuple text. The shared fields fix the call order:
 * appDatabaseManager must be created in onHandleIntent, and dateSent must be set before the
 * package is built.
 */
package sas.sipremcol.co.mar.services.intent

import android.app.IntentService
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.gson.Gson

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import retrofit2.Call
import retrofit2.Response

import sas.sipremcol.co.mar.database.AppDatabaseManager
import sas.sipremcol.co.mar.helpers.DatabaseInstancesHelper
import sas.sipremcol.co.mar.models.forDatabase.OrdenesReprogramadas
import sas.sipremcol.co.mar.modelsOLD.enviodatos.enviarordenesrealizadas.DatosOrden
import sas.sipremcol.co.mar.modelsOLD.enviodatos.enviarordenesrealizadas.DatosTabla
import sas.sipremcol.co.mar.modelsOLD.enviodatos.enviarordenesrealizadas.PaqueteOrdenesRealizadas
import sas.sipremcol.co.mar.modelsOLD.forms.FormVerOrdenMovil
import sas.sipremcol.co.mar.modelsOLD.jsonResponse.Mensaje
import sas.sipremcol.co.mar.utils.ManagerLogin
import sas.sipremcol.co.mar.utils.NetworkUtils
import sas.sipremcol.co.mar.webService.SipremWebService
import sas.sipremcol.co.mar.webService.WebServiceInstance

import timber.log.Timber

/**
 * IntentService runs onHandleIntent on one worker thread, one intent at a time, so the blocking
 * database and network calls below are allowed there.
 */
class SendRescheduledOrderService : IntentService(
    SendRescheduledOrderService::class.simpleName
) {
    /**
     * Created anew for each handled intent; the other methods dereference it with !!, so calling
     * them before onHandleIntent sets it throws.
     */
    private var appDatabaseManager: AppDatabaseManager? = null
    /**
     * Set at the start of each send, then reused as the package timestamp and as the key for both
     * insertarPaqueteEnviado records.
     */
    private var dateSent: String = ""

    override fun onHandleIntent(intent: Intent?) {
        // A null intent or any other action ends the call with no work and no notification.
        if (intent != null) {
            val action = intent.action
            if ("sas.sipremcol.co.mar.services.action.RUN_SERVICE_ENVIAR_ORDENES_REPROGRAMADAS" == action) {
                // Without a network only a log line is written; the unsent rows are left as they
                // are.
                if (NetworkUtils.areNetworkAvailable(applicationContext)) {      //Verificamos si hay conexion a internet
                    val notificationManager =
                        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    // The channel id must match the channel created below, or the notification
                    // cannot be shown on Android O and later.
                    val builder = NotificationCompat.Builder(
                        this,
                        "sas.sipremcol.co.mar.idchannlenoti"
                    )
                    appDatabaseManager = AppDatabaseManager(this)
                    //Preparando la notificacion
                    builder.setSmallIcon(android.R.drawable.stat_sys_upload)
                    builder.setContentTitle("Enviando datos")
                    builder.setContentText("Procesando ...")
                    // Notification channels exist only from API 26; on older versions the builder
                    // ignores the channel id.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) //Validando android version para mostrar la notificacion pro
                        {
                            val notificationChannel = NotificationChannel(
                                "sas.sipremcol.co.mar.idchannlenoti",
                                "Notificaciones de Siprem Mar",
                                NotificationManager.IMPORTANCE_DEFAULT
                            )
                            notificationChannel.description = "Notificaciones de Siprem Sol"
                            notificationManager.createNotificationChannel(notificationChannel)
                        }
                    // Must run before the long upload so the service is in the foreground while it
                    // works.
                    startForeground(334, builder.build())
                    // Runs synchronously, so onHandleIntent returns only after the upload and its
                    // database updates finish.
                    sendPackageOfOrders()
                } else {
                    Timber.e("No hay conexci\u00f3n a internet, deteniendo el servicio")
                }
            }
        }
    }

    private fun sendPackageOfOrders() {
        // Assigned before getPaqueteOrdenesRealizadas runs, because that method copies dateSent
        // into the package.
        dateSent = SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss",
            Locale.getDefault()
        ).format(Date())

        val paqueteOrdenesRealizadas: PaqueteOrdenesRealizadas = getPaqueteOrdenesRealizadas()

        val sipremWebService: SipremWebService = WebServiceInstance.getWebService("SendOrdersRescheduledIntentService")
        val gson = Gson()
        val n_paquete_json = gson.toJson(paqueteOrdenesRealizadas)
        // The request JSON is stored even when the package holds no orders.
        appDatabaseManager!!.insertarPaqueteEnviado(n_paquete_json, dateSent)
        val datosOrdenArray: ArrayList<DatosOrden> = paqueteOrdenesRealizadas.datos
        // An empty package is logged above but never sent.
        if (datosOrdenArray.isNotEmpty()) {      //SI EL PAQUETE DE ORDENES TIENE AL MENOS 1 ES OBVIO QUE SEA MAYOR A CERO
            val mensajeRetorno: Call<Mensaje> =
                sipremWebService.enviarPaqueteOrdenesRealizadas(paqueteOrdenesRealizadas)   //Con intermedio de "sipremWebService" enviamos el paquete de datos contenido en paqueteOrdenesRealizadas
            try {
                // execute blocks on this worker thread. A failed connection throws IOException,
                // while an HTTP error status returns normally with a null body.
                val response: Response<Mensaje> = mensajeRetorno.execute()
                val respuesta: Mensaje? = response.body() //Obtenemos respuesta
                val dateReceived =
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
                // Stores the reply under the same dateSent as the request, e.g. a 500 reply with
                // no body becomes "Mensaje nulo  - Coddigo 500 - recibido a las " followed by the
                // time.
                appDatabaseManager!!.insertarPaqueteEnviado(
                    (if (respuesta != null) gson.toJson(
                        respuesta
                    ) else "Mensaje nulo ") + " - Coddigo " + response.code() + " - recibido a las " + dateReceived,
                    dateSent
                )
                if (respuesta != null) {
                    Timber.e("Recibi\u00f3 respuesta %s", respuesta.mensaje)
                    // Only the exact text "ok" counts as success; any other message leaves every
                    // order state unchanged.
                    if (respuesta.mensaje == "ok") {
                        //Cambiar estado de las ordenes
                        appDatabaseManager!!.ordenesReprogramadas().changeStateToSent()
                        val listDatosOrdenes: MutableList<DatosOrden> =
                            paqueteOrdenesRealizadas.datos
                        for (datosOrden: DatosOrden in listDatosOrdenes) {
                            val ordenSel: String? = datosOrden.orden
                            if (ordenSel != null) {
                                // Every order number in the package gets state 11; entries whose
                                // orden is null are skipped.
                                appDatabaseManager!!.cambiaEstadoOrden(ordenSel, 11)
                            }
                        }
                        //***Enviar broadcast a actividad o fragment que represente dichos datos, para recargar la información en escucha.
                        val intent =
                            Intent("com.example.contador.manipularimagen.services.extra.ACTUALIZAR_LISTA")      //Intent para notificacion y recarga de vista lista de ordenes
                        // The local broadcast reaches only receivers registered in this process
                        // for the same action.
                        LocalBroadcastManager.getInstance(applicationContext)
                            .sendBroadcast(intent)
                    }
                }
            } catch (e: IOException) {
                // The error is only printed; no state changes, so the orders are read as unsent
                // the next time the package is built.
                e.printStackTrace()
            }
        }
    }

    /**
     * Reads the logged-in user and company from ManagerLogin, turns each record from allNotSent
     * into one DatosOrden and wraps them with dateSent.
     */
    private fun getPaqueteOrdenesRealizadas(): PaqueteOrdenesRealizadas {
        val usuarioLogueado: String =
            ManagerLogin.getUsuarioLogueado(applicationContext)
        val empresa: String = ManagerLogin.getEmpresa(applicationContext)
        val ordenesReprogramadas: List<OrdenesReprogramadas> =
            appDatabaseManager!!.ordenesReprogramadas().allNotSent
        val datos = ArrayList<DatosOrden>()
        for (ordenesReprogramada: OrdenesReprogramadas in ordenesReprogramadas) {
            val num_orden = ordenesReprogramada.num_orden
            val info_orden_reprogramada = getInfoDeOrden(num_orden)
            // The fourth field is always an empty string here.
            val datosOrden = DatosOrden(
                ordenesReprogramada.num_orden,
                ordenesReprogramada.lote,
                ordenesReprogramada.fecha_reprogramacion,
                "",
                info_orden_reprogramada
            )
            datos.add(datosOrden)
        }
        return PaqueteOrdenesRealizadas(
            datos,
            empresa,
            usuarioLogueado,
            dateSent
        )
    }

    /**
     * Builds, for each table spec, one DatosTabla holding every matching row as a parenthesised
     * tuple, with thirteen order-detail values from getVerOrdenMovil appended to each row.
     */
    private fun getInfoDeOrden(numOrden: String): ArrayList<DatosTabla> {
        val datosTablas = ArrayList<DatosTabla>()
        // Each entry is "table:clause"; the clause must hold no other colon, since only the first
        // two pieces of the split are used.
        val tablasInsert = ArrayList<String>()
        tablasInsert.add(
            DatabaseInstancesHelper.TABLE_ORDENES_REPROGRAMADAS + ":num_orden = ?"
        )
        for (contenido in tablasInsert) {
            val tabla =
                contenido.split(":".toRegex())
                    .toTypedArray()
            val ntabla = tabla[0]
            val where = tabla[1]
            // The table and clause are joined into the SQL text, while the order number is bound
            // as the single argument.
            val cursorInsert = appDatabaseManager!!.realizarQuery(
                "SELECT * FROM $ntabla WHERE $where",
                arrayOf(numOrden)
            )

            // A table with no matching rows adds no DatosTabla, so the returned list may be empty.
            if (cursorInsert.moveToFirst()) {
                var valoresTabla = StringBuilder()
                val numrows = cursorInsert.count
                for (i in 0 until numrows) {
                    valoresTabla.append("(")
                    val numColumns = cursorInsert.columnCount
                    for (j in 0 until numColumns) {
                        val tipoDato = cursorInsert.getType(j)
                        // A value left null is appended as the text null. That happens for null
                        // non-text columns and for non-null columns named id or estado.
                        var valorColum: String? = null
                        // getString returns null for an SQL NULL; only text columns then become an
                        // empty quoted string.
                        if (cursorInsert.getString(j) == null) {
                            if (tipoDato == Cursor.FIELD_TYPE_STRING) {
                                valorColum = "''"
                            }
                        } else if (cursorInsert.getColumnName(j) != "id" && cursorInsert.getColumnName(
                                j
                            ) != "estado"
                        ) {
                            // Integers and floats go in unquoted. Text and any other type,
                            // including blobs read through getString, go in wrapped in single
                            // quotes. Embedded quotes are doubled.
                            valorColum = if (tipoDato == Cursor.FIELD_TYPE_INTEGER) {
                                cursorInsert.getInt(j).toString() + ""
                            } else if (tipoDato == Cursor.FIELD_TYPE_FLOAT) {
                                cursorInsert.getFloat(j).toString() + ""
                            } else if (tipoDato == Cursor.FIELD_TYPE_STRING) {
                                "'" + escapeQuotes(cursorInsert.getString(j)) + "'"
                            } else {
                                "'" + escapeQuotes(cursorInsert.getString(j)) + "'"
                            }
                        }

                        // Example: a row id 5, num_orden A1, lote 3, estado 0 gives "(null, 'A1',
                        // 3, null, " before the order details.
                        valoresTabla.append(valorColum)
                        valoresTabla.append(", ")
                    }

                    // The details are fetched again for every row, though numOrden and the user
                    // are the same each time.
                    val ordenInfo: FormVerOrdenMovil = appDatabaseManager!!.getVerOrdenMovil(
                        numOrden, ManagerLogin.getUsuarioLogueado(applicationContext)
                    )
                    valoresTabla.append("'").append(escapeQuotes(ordenInfo.descripcion)).append("'")
                        .append(", ")
                    valoresTabla.append("'").append(escapeQuotes(ordenInfo.cliente)).append("'").append(", ")
                    valoresTabla.append("'").append(escapeQuotes(ordenInfo.municipio)).append("'").append(", ")
                    valoresTabla.append("'").append(escapeQuotes(ordenInfo.tarifa)).append("'").append(", ")
                    valoresTabla.append("'").append(escapeQuotes(ordenInfo.dir_ref)).append("'").append(", ")
                    valoresTabla.append("'").append(escapeQuotes(ordenInfo.pot)).append("'").append(", ")
                    valoresTabla.append("'").append(escapeQuotes(ordenInfo.medidor)).append("'").append(", ")
                    valoresTabla.append("'").append(escapeQuotes(ordenInfo.marca)).append("'").append(", ")
                    valoresTabla.append("'").append(escapeQuotes(ordenInfo.lect)).append("'").append(", ")
                    valoresTabla.append("'").append(escapeQuotes(ordenInfo.f_LECT)).append("'").append(", ")
                    valoresTabla.append("'").append(escapeQuotes(ordenInfo.deuda)).append("'").append(", ")
                    valoresTabla.append("'").append(escapeQuotes(ordenInfo.cant_fact)).append("'").append(", ")
                    valoresTabla.append("'").append(escapeQuotes(ordenInfo.comentario)).append("'")
                        .append(", ")
                    // Drops the trailing ", " left by the last detail value, then closes the tuple
                    // with "), ".
                    valoresTabla = StringBuilder(
                        valoresTabla.substring(
                            0,
                            valoresTabla.length - 2
                        )
                    )
                    valoresTabla.append("), ")

                    cursorInsert.moveToNext()
                }
                // Cutting the final ", " turns two rows into "(…), (…)" with no trailing
                // separator.
                if (valoresTabla.isNotEmpty()) {
                    //con esto quitamos de la cadena el último ", " para evitar espacio de más
                    val valoresRecortados = StringBuilder(
                        valoresTabla.substring(
                            0,
                            valoresTabla.length - 2
                        )
                    )
                    val datosTabla = DatosTabla(
                        ntabla,
                        valoresRecortados.toString()
                    )
                    datosTablas.add(datosTabla)
                }
            }
            // Closed whether or not rows were found; an exception thrown inside the loop skips
            // this close.
            cursorInsert.close()
        }
        return datosTablas
    }

    /**
     * Doubles single quotes so a value like O'Brien becomes O''Brien inside a quoted string; a
     * null value becomes the text null.
     */
    private fun escapeQuotes(value: Any?): String = value.toString().replace("'", "''")

}
