/*
 * Declares the HTTP endpoints the app calls through Retrofit, which builds an implementation of
 * this interface at runtime and turns each method into a request. Most methods POST form-encoded
 * fields to one script, where the "accion" field chooses the server operation, so two methods with
 * identical signatures differ only in the action string the caller passes. Relative paths resolve
 * against the base URL configured on the Retrofit builder; one method uses an absolute URL
 * instead, and two send a converted object as the request body rather than form fields. Each
 * method returns an unexecuted Call that the caller runs once with execute() or enqueue().
 */
package sas.sipremcol.co.mar.webService;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import sas.sipremcol.co.mar.models.forResponse.OnlyMaterialsResponse;
import sas.sipremcol.co.mar.models.forResponse.OnlyMessage;
import sas.sipremcol.co.mar.models.forResponse.SyncNotifications;
import sas.sipremcol.co.mar.modelsOLD.data.PeticionOrden;
import sas.sipremcol.co.mar.modelsOLD.data.Respuesta;
import sas.sipremcol.co.mar.modelsOLD.enviodatos.enviarordenesrealizadas.PaqueteOrdenesRealizadas;
import sas.sipremcol.co.mar.modelsOLD.jsonResponse.Mensaje;
import sas.sipremcol.co.mar.modelsOLD.jsonResponse.MensajeTecnico;
import sas.sipremcol.co.mar.modelsOLD.jsonResponse.RespuestaArrayOrdenes;
import sas.sipremcol.co.mar.modelsOLD.jsonResponse.RespuestaLogin;
import sas.sipremcol.co.mar.modelsOLD.jsonResponse.RespuestaOpenOrdenes;
import sas.sipremcol.co.mar.modelsOLD.jsonResponse.RespuestaPedirTablasSipremOff;
import sas.sipremcol.co.mar.modelsOLD.jsonResponse.RespuestaPrincipalPreguntasSeguridad;
import sas.sipremcol.co.mar.modelsOLD.jsonResponse.RespuestaPrincipalRespuestasSeguridad;
import sas.sipremcol.co.mar.modelsOLD.jsonResponse.RespuestaVerificarUsuario;

public interface SipremWebService {

    /**
     * Same script and field layout as updateToken below, but the reply is converted into Mensaje
     * instead of OnlyMessage, so the two are not interchangeable for the caller.
     */
    @FormUrlEncoded
    @POST("webservice_off/OMM.php")
    Call<Mensaje> enviarToken(@Field("accion") String accion,
                              @Field("usuario") String usuario,
                              @Field("token") String token);

    /**
     * Login sends credentials together with device details; every argument is a String, so numeric
     * values such as the API level must be turned into text by the caller.
     */
    @FormUrlEncoded
    @POST("webservice_off/OMM.php")
    Call<RespuestaLogin> enviarLogin(@Field("accion") String accion,
                                     @Field("user") String user,
                                     @Field("pass") String pass,
                                     @Field("cod") String cod,
                                     @Field("token") String token,
                                     @Field("version") String version,
                                     @Field("imei") String imei,
                                     @Field("os_version") String os_version,
                                     @Field("api_level") String api_level,
                                     @Field("device") String device,
                                     @Field("model") String model,
                                     @Field("product") String product);


    /**
     * Fetches one named table from a given database for a user; which action string is valid here
     * is decided by the server, not by this declaration.
     */
    @FormUrlEncoded
    @POST("webservice_off/OMM.php")
    Call<RespuestaOpenOrdenes> pedirTabla(@Field("accion") String accion,
                                          @Field("user") String user,
                                          @Field("bd") String bd,
                                          @Field("tabla") String tabla);

    /**
     * Identical in shape to enviarOrdenesActuales: both post the orders as one pre-built string
     * and expect RespuestaArrayOrdenes, so only the action value separates them on the server.
     */
    @FormUrlEncoded
    @POST("webservice_off/OMM.php")
    Call<RespuestaArrayOrdenes> pedirOrdenesNuevas(@Field("accion") String accion,
                                                   @Field("user") String user,
                                                   @Field("bd") String bd,
                                                   @Field("ordenes") String ordenes);

    @FormUrlEncoded
    @POST("webservice_off/OMM.php")
    Call<RespuestaArrayOrdenes> enviarOrdenesActuales(@Field("accion") String accion,
                                                      @Field("user") String user,
                                                      @Field("bd") String bd,
                                                      @Field("ordenes") String ordenes);

    @FormUrlEncoded
    @POST("webservice_off/OMM.php")
    Call<Respuesta> enviarPeticionesOrdenesActuales(@Field("accion") String accion,
                                                    @Field("user") String user,
                                                    @Field("bd") String bd,
                                                    @Field("peticiones") String peticiones);

    /**
     * Sends an arbitrary payload as a single form field; any structure inside datos must be
     * serialized by the caller before the call.
     */
    @FormUrlEncoded
    @POST("webservice_off/OMM.php")
    Call<Mensaje> enviarDatosCadena(@Field("accion") String accion,
                                    @Field("datos") String datos);



    @FormUrlEncoded
    @POST("webservice_off/OMM.php")
    Call<RespuestaPrincipalRespuestasSeguridad> pedirTablaRespuestaUsuario(@Field("accion") String accion,
                                                                           @Field("user") String user,
                                                                           @Field("bd") String bd,
                                                                           @Field("tabla") String tabla);

    @FormUrlEncoded
    @POST("webservice_off/OMM.php")
    Call<RespuestaPrincipalPreguntasSeguridad> pedirTablaPreguntas(@Field("accion") String accion,
                                                                   @Field("bd") String bd,
                                                                   @Field("tabla") String tabla);

    /**
     * The questions and answers lookups omit the user field, so unlike pedirTablaRespuestaUsuario
     * nothing in the request scopes the reply to one user.
     */
    @FormUrlEncoded
    @POST("webservice_off/OMM.php")
    Call<RespuestaPrincipalRespuestasSeguridad> pedirTablaRespuestas(@Field("accion") String accion,
                                                                     @Field("bd") String bd,
                                                                     @Field("tabla") String tabla);

    @FormUrlEncoded
    @POST("webservice_off/OMM.php")
    Call<Mensaje> enviarListaDeImagenes(@Field("accion") String accion,
                                        @Field("contrata") String contrata,
                                        @Field("listaImagenes") String listaImagenes,
                                        @Field("tecnico") String tecnico,
                                        @Field("fecha") String fecha);

    /**
     * tipo_id is the only int parameter; Retrofit converts it with String.valueOf, so 0 is sent as
     * the text 0 and, unlike a null String, is never omitted.
     */
    @FormUrlEncoded
    @POST("webservice_off/OMM.php")
    Call<Mensaje> enviarInformeError(@Field("accion") String accion,
                                     @Field("nombrebd") String nombrebd,
                                     @Field("descripcion") String descripcion,
                                     @Field("fecha") String fecha,
                                     @Field("usuario") String usuario,
                                     @Field("empresa") String empresa,
                                     @Field("tipo") String tipo,
                                     @Field("tipo_id") int tipo_id,
                                     @Field("telefono") String telefono);

    /**
     * Posts to a different script than the rest, still resolved against the same base URL.
     */
    @FormUrlEncoded
    @POST("public/cambiarPass.php")
    Call<Mensaje> pedirCambioPass(@Field("accion") String accion,
                                  @Field("usuario") String usuario);

    @FormUrlEncoded
    @POST("webservice_off/OMM.php")
    Call<Mensaje> enviarCambioPass(@Field("accion") String accion,
                                   @Field("user") String user,
                                   @Field("nuevaPass") String nuevaPass);

    /**
     * encoded = true makes Retrofit send valores exactly as given without URL-encoding it, so the
     * caller must percent-encode it first; for example, a raw & inside valores would split off a
     * new form field.
     */
    @FormUrlEncoded
    @POST("webservice_off/OMM.php")
    Call<Mensaje> enviarTabla(@Field("accion") String accion,
                              @Field("tipo") String tipo,
                              @Field(value = "valores", encoded = true) String valores,
                              @Field("tabla") String tabla,
                              @Field("bd") String bd);

    @FormUrlEncoded
    @POST("webservice_off/OMM.php")
    Call<Mensaje> confirmarAsignadoYDesasignado(@Field("accion") String accion,
                                                @Field("user") String user,
                                                @Field("bd") String bd,
                                                @Field("ordenes") String ordenes);

    /**
     * Takes no action field: the script itself is the operation, and the whole set of tables comes
     * back in one RespuestaPedirTablasSipremOff.
     */
    @FormUrlEncoded
    @POST("webservice_off/tablas2_trafo.php")
    Call<RespuestaPedirTablasSipremOff> pedirTodasLasTablasSipremOff(@Field("username") String username,
                                                                     @Field("bd") String bd);

    // Absolute URL: bypasses the configured base URL
    @FormUrlEncoded
    @POST("http://203.0.113.10/servicio/vistas/OMM.php")
    Call<Mensaje> enviarExceciones(@Field("accion") String accion,
                                   @Field("datos") String datos);


    @POST("webservice_off/recibirOrdenes.php")
    Call<Mensaje> enviarPaqueteOrdenesRealizadas(@Body PaqueteOrdenesRealizadas paqueteOrdenesRealizadas);

    /**
     * Same body-based style as above, converting a PeticionOrden into the request body.
     */
    @POST("webservice_off/peticion_orden.php")
    Call<Mensaje> pedirGenerarOrden(@Body PeticionOrden orden);


    /**
     * Goes to its own script with only user and phone fields and no action field.
     */
    @FormUrlEncoded
    @POST("webservice_off/send_sms/index.php")
    Call<RespuestaVerificarUsuario> verificarUsuario(@Field("usuario") String usuario,
                                                     @Field("telefono") String telefono);

    /**
     * The reply is converted straight into a List, so the server's top-level response must be an
     * array rather than an object.
     */
    @FormUrlEncoded
    @POST("webservice_off/OMM.php")
    Call<List<MensajeTecnico>> pedirMensajesNuevos(@Field("accion") String accion,
                                                   @Field("tecnico") String tecnico,
                                                   @Field("bd") String bd,
                                                   @Field("mensajes") String mensajes);

    @FormUrlEncoded
    @POST("webservice_off/OMM.php")
    Call<OnlyMessage> updateToken(@Field("accion") String accion,
                                   @Field("usuario") String usuario,
                                   @Field("token") String token);

    @FormUrlEncoded
    @POST("webservice_off/OMM.php")
    Call<OnlyMessage> sendLogout(@Field("accion") String accion,
                                 @Field("user") String user,
                                 @Field("contrata") String contrata,
                                 @Field("token") String token,
                                 @Field("imei") String imei,
                                 @Field("os_version") String os_version,
                                 @Field("api_level") String api_level,
                                 @Field("device") String device,
                                 @Field("model") String model,
                                 @Field("product") String product);

    /**
     * Call<String> yields the raw reply text, which works only if the Retrofit builder has a
     * converter able to produce String; the caller must parse it.
     */
    @FormUrlEncoded
    @POST("webservice_off/OMM.php")
    Call<String>requestPendingNotifications(@Field("accion")String accion,
                                            @Field("codtecnico") String cod_tecnico,
                                            @Field("basedatos")String basededatos);

    /**
     * Uses codtecnico, nif and basedatos as form keys, unlike the older methods that send user and
     * bd, so the same kind of value travels under different keys per endpoint.
     */
    @FormUrlEncoded
    @POST("webservice_off/OMM.php")
    Call<SyncNotifications>syncNotifications(@Field("accion")String accion,
                                             @Field("codtecnico")String cod_tecnico,
                                             @Field("nif")String empresa,
                                             @Field("basedatos")String basededatos);

    @FormUrlEncoded
    @POST("webservice_off/OMM.php")
    Call<String>updateNotificationStatusFromServer(@Field("accion")String accion,
            @Field("codtecnico")String cod_tecnico,
            @Field("nif")String empresa,
            @Field("basedatos")String basededatos,
            @Field("albaran")String albaran);

    /**
     * Java parameter names differ from the form keys (empresa is sent as nif, basededatos as
     * basedatos); the annotation value is what the server receives.
     */
    @FormUrlEncoded
    @POST("webservice_off/OMM.php")
    Call<OnlyMaterialsResponse>requestMaterialMovementAccept(@Field("accion")String accion,
                                                             @Field("respuesta")String respuesta,
                                                             @Field("codtecnico")String cod_tecnico,
                                                             @Field("nif")String empresa,
                                                             @Field("albaran")String albaran,
                                                             @Field("basedatos")String basededatos,
                                                             @Field("tipo_mov")String tipo_mov,
                                                             @Field("codcliente_receptor")String codcliente_receptor);

    /**
     * Takes the same eight fields as requestMaterialMovementAccept but reads the reply as a raw
     * String instead of OnlyMaterialsResponse, so the caller handles the two outcomes through
     * different types.
     */
    @FormUrlEncoded
    @POST("webservice_off/OMM.php")
    Call<String>requestMaterialMovementRefused(@Field("accion")String accion,
                                                             @Field("respuesta")String respuesta,
                                                             @Field("codtecnico")String cod_tecnico,
                                                             @Field("nif")String empresa,
                                                             @Field("albaran")String albaran,
                                                             @Field("basedatos")String basededatos,
                                                             @Field("tipo_mov")String tipo_mov,
                                                             @Field("codcliente_receptor")String codcliente_receptor);

}
