/*
 * Tests the order-request screen opened from MainActivity's menu against the fake server. One path
 * fills NIC, meter, address, an irregularity, a photo and a GPS position, then sends. The button
 * starts SendRequestOrdersIntentService, which uploads the photos, sends the JSON request and
 * finishes the screen with a result code. MainActivity turns that code into a toast. The tests
 * also cover a NIC the server already has an order for, a photo upload that fails and is retried,
 * and the form checks in order. main and pedido are kept so the result can be handed back to
 * MainActivity.
 */
package sas.sipremcol.co.mar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import sas.sipremcol.co.mar.AppTestSupport;
import sas.sipremcol.co.mar.ConServidor;
import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.modelsOLD.data.PeticionOrden;
import sas.sipremcol.co.mar.servidor.ServidorSiprem;
import sas.sipremcol.co.mar.services.firebase.FirebaseMessageService;
import sas.sipremcol.co.mar.services.intent.SendRequestOrdersIntentService;

/**
 * servidor, app and db come from ConServidor.
 */
@RunWith(RobolectricTestRunner.class)
public class PedirOrdenActivityTest extends ConServidor {

    /**
     * Set by abrirDesdeElMenu so tests can pass PedirOrdenActivity's result back to the same
     * MainActivity.
     */
    private MainActivity main;
    /**
     * The intent MainActivity started for a result; receiveResult needs it to route the result
     * back.
     */
    private Intent pedido;

    @Before
    public void setUp() throws Exception {
        // The login sync supplies user 1045 and the local orders; the NIC 2104501 check relies on
        // them.
        AppTestSupport.sincronizarLogin("1045", "clave1045");
        // Camera, storage, location and phone-state permissions are granted up front, so the
        // screen goes on without asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        // GPS is enabled so the simulated location in darPosicion reaches the screen.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A connected Wi-Fi network is reported, so the screen and the service see the device as
        // online.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Main's menu, the form (NIC, address, meter, an irregularity, a photo, the position), the upload, the request's later state. */
    @Test
    public void requestsAnOrderAndFollowsItsState() throws Exception {
        PedirOrdenActivity pedir = abrirDesdeElMenu();
        llenar(pedir, "7001234");
        enviar(pedir);

        assertEquals(Activity.RESULT_OK, shadowOf(pedir).getResultCode());
        JsonObject recibida = servidor.peticionesOrden().get(0);
        assertEquals("7001234", recibida.get("nic").getAsString());
        assertEquals(1045, recibida.get("usuario").getAsInt());
        // The irregularity chosen in agregarIrregularidad reaches the server with id 3.
        assertEquals(3, recibida.getAsJsonArray("tipoIrregularidades").get(0).getAsJsonObject().get("id").getAsInt());
        // The latitude is the 10.9639 set by darPosicion, compared within 1e-6.
        assertEquals(10.9639, recibida.getAsJsonObject("posicion").get("latitud").getAsDouble(), 1e-6);
        // One photo taken gives one timestamp.
        assertEquals(1, recibida.getAsJsonArray("timeStampsImagenes").size());
        ServidorSiprem.Archivo foto = servidor.archivos().get(0);
        // Photos are uploaded as files to the upload_images_peticion_orden.php path, with the NIC
        // as a form field.
        assertEquals("webservice_off/upload_images_peticion_orden.php", foto.ruta);
        assertEquals("7001234", foto.campos.get("nic"));
        // stored with the server's id; the draft is gone
        PeticionOrden guardada = db.consultarPeticionesDeOrden().get(0);
        // The local request keeps the id 30001 that the server gave it, and starts as PENDIENTE.
        assertEquals(30001, guardada.getIdServer());
        assertEquals(PeticionOrden.Estados.PENDIENTE, guardada.getEstado());
        // Once the request is sent, the draft photos (paso 'PO') and draft irregularities
        // (numorden 'Generar') are removed.
        assertEquals("0", valor("SELECT COUNT(*) FROM imagenes WHERE paso = 'PO'"));
        assertEquals("0", valor("SELECT COUNT(*) FROM principal_irregularidades WHERE numorden = 'Generar'"));

        // Feeding RESULT_OK back to MainActivity shows the plain success toast.
        shadowOf(main).receiveResult(pedido, shadowOf(pedir).getResultCode(), null);
        assertEquals("Petición de orden enviada", ShadowToast.getTextOfLatestToast());

        // The analyst turns it into an order; the push tells the app.
        servidor.cambiarEstadoPeticion(30001, PeticionOrden.Estados.GENERADA, "90010009", "Orden generada");
        FirebaseMessageService push = Robolectric.buildService(FirebaseMessageService.class).create().get();
        // The push data carries estado "3" with the generated order and observation; the stored
        // request must switch to GENERADA with order 90010009.
        push.onMessageReceived(new RemoteMessage.Builder("siprem").setData(Map.of("accion", "CambioEstadoPeticionOrden",
                "id_server", "30001", "estado", "3", "orden", "90010009", "observacion", "Orden generada")).build());
        // Read again: the earlier object does not reflect the update.
        guardada = db.consultarPeticionesDeOrden().get(0);
        assertEquals(PeticionOrden.Estados.GENERADA, guardada.getEstado());
        assertEquals("90010009", guardada.getOrden());
    }

    /** A NIC the company already has an order for (not on this device): the server keeps it as existing. */
    @Test
    public void answersFirstUserWhenTheNicAlreadyHasAnOrder() throws Exception {
        PedirOrdenActivity pedir = abrirDesdeElMenu();
        // 2104505 is a NIC the fake server already has an order for, though no local order uses
        // it.
        llenar(pedir, "2104505");
        enviar(pedir);

        // An existing NIC ends with RESULT_FIRST_USER instead of RESULT_OK, and the state
        // EXISTENTE is stored on the server and locally.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(pedir).getResultCode());
        assertEquals(PeticionOrden.Estados.EXISTENTE, servidor.peticionesOrden().get(0).get("estado").getAsInt());
        assertEquals(PeticionOrden.Estados.EXISTENTE, db.consultarPeticionesDeOrden().get(0).getEstado());
        shadowOf(main).receiveResult(pedido, shadowOf(pedir).getResultCode(), null);
        // MainActivity maps RESULT_FIRST_USER to the toast saying the NIC is already registered.
        assertEquals("Petición de orden enviada, el NIC ya se encuentra registrado", ShadowToast.getTextOfLatestToast());
    }

    /** One of two photos fails to upload: the draft stays; the retry uploads the other one and sends the request. */
    @Test
    public void sendsTheRequestOnceEveryPhotoIsUp() throws Exception {
        PedirOrdenActivity pedir = abrirDesdeElMenu();
        llenar(pedir, "7001234");
        // A second photo, so the request holds two images and one can be made to fail.
        agregarFoto(pedir);
        // Index 1 is the second draft photo (paso 'PO'); renaming its file away makes its upload
        // fail.
        File segunda = new File(db.getImagenes("paso = ?", new String[]{"PO"}).get(1).getRuta());
        File aparte = new File(segunda.getPath() + ".aparte");
        assertTrue(segunda.renameTo(aparte));

        pedir.findViewById(R.id.btn_pedir_orden).performClick();
        // The service uploads the first photo and stops before sending the request.
        AppTestSupport.runNextService(SendRequestOrdersIntentService.class);
        shadowOf(Looper.getMainLooper()).idle();
        // The missing photo is reported with a toast and the screen stays open for a retry.
        assertEquals("Faltaron imagenes por enviar, intente de nuevo", ShadowToast.getTextOfLatestToast());
        // Only the first photo reached the server and no request was sent.
        assertEquals(1, servidor.archivos().size());
        assertTrue(servidor.peticionesOrden().isEmpty());
        assertFalse(pedir.isFinishing());

        // With the file back, the retry uploads only the photo still missing: 1 earlier plus 1 now
        // makes 2 files.
        assertTrue(aparte.renameTo(segunda));
        enviar(pedir);
        assertEquals(2, servidor.archivos().size());
        // The request sent on the retry lists both photos' timestamps.
        assertEquals(2, servidor.peticionesOrden().get(0).getAsJsonArray("timeStampsImagenes").size());
        assertEquals(Activity.RESULT_OK, shadowOf(pedir).getResultCode());
    }

    /** validarCampos: NIC or meter, 7-character NICs, an irregularity, the position, a photo; a NIC of a local order. */
    @Test
    public void refusesAnIncompleteForm() throws Exception {
        // Each click shows only the first check that fails, so fields are filled one at a time in
        // the order the checks run.
        PedirOrdenActivity pedir = abrirDesdeElMenu();
        EditText nic = pedir.findViewById(R.id.edt_nic);

        pedir.findViewById(R.id.btn_pedir_orden).performClick();
        assertEquals("Debe digitar el nic o el numero del medidor", ShadowToast.getTextOfLatestToast());
        // Six characters fail the length rule, and that error is set on the field instead of shown
        // as a toast.
        nic.setText("700123");
        pedir.findViewById(R.id.btn_pedir_orden).performClick();
        assertEquals("El NIC debe tener 7 caracteres", nic.getError());
        nic.setText("7001234");
        pedir.findViewById(R.id.btn_pedir_orden).performClick();
        assertEquals("Debe agregar al menos una irregularidad", ShadowToast.getTextOfLatestToast());
        agregarIrregularidad(pedir);
        pedir.findViewById(R.id.btn_pedir_orden).performClick();
        assertEquals("Aún no se ha cargado la posición", ShadowToast.getTextOfLatestToast());
        darPosicion();
        // With every field but a photo in place, the photo check is the last to fail.
        pedir.findViewById(R.id.btn_pedir_orden).performClick();
        assertEquals("Debe agregar minimo una imagenes", ShadowToast.getTextOfLatestToast());
        // No refused form reached the server.
        assertTrue(servidor.peticionesOrden().isEmpty());

        // the NIC of an order on this device
        nic.setText("2104501");
        // The button is disabled as soon as the text changes, with no click.
        assertFalse(pedir.findViewById(R.id.btn_pedir_orden).isEnabled());
        assertEquals("El Nic ingresado ya se encuentra asignado a una orden.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens MainActivity, picks "pedir orden" from its menu, keeps the started intent in pedido
     * and builds PedirOrdenActivity from that same intent.
     */
    private PedirOrdenActivity abrirDesdeElMenu() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.item_pedir_orden);
        pedido = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PedirOrdenActivity.class.getName(), pedido.getComponent().getClassName());
        return Robolectric.buildActivity(PedirOrdenActivity.class, pedido).setup().get();
    }

    /**
     * Fills the text fields and then adds an irregularity, a photo and a position, so the form
     * passes every check.
     */
    private void llenar(PedirOrdenActivity pedir, String nic) throws Exception {
        ((EditText) pedir.findViewById(R.id.edt_num_medidor_marca)).setText("4519301 ELSTER");
        ((EditText) pedir.findViewById(R.id.edt_nic)).setText(nic);
        ((EditText) pedir.findViewById(R.id.edt_direccion)).setText("CALLE 50 No. 20 - 15");
        ((EditText) pedir.findViewById(R.id.edt_direccion_referencia)).setText("FRENTE A LA TIENDA");
        agregarIrregularidad(pedir);
        agregarFoto(pedir);
        darPosicion();
    }

    /** The irregularity list: "MEDIDOR MANIPULADO", its type "SELLOS VIOLADOS" and an observation. */
    private void agregarIrregularidad(PedirOrdenActivity pedir) {
        // Button, ListaIrregularidadesActivity started for a result, idle for the list to load,
        // tap row 1, fill its dialog and confirm, then hand the result back to the request screen.
        pedir.findViewById(R.id.btn_add_irregularidades).performClick();
        Intent intent = shadowOf(pedir).getNextStartedActivityForResult().intent;
        ListaIrregularidadesActivity lista = Robolectric.buildActivity(ListaIrregularidadesActivity.class, intent).setup().get();
        RecyclerView irregularidades = lista.findViewById(R.id.recycler_irregularidades);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1 is "MEDIDOR MANIPULADO"; tapping its text opens the dialog for type and
        // observation.
        irregularidades.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_texto).performClick();
        android.app.AlertDialog dialogo = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) dialogo.findViewById(R.id.dialog_spn_tipo_irregularidad)).setSelection(1);
        ((EditText) dialogo.findViewById(R.id.dialog_edt_observacion_irregularidad)).setText("Sello de la tapa roto");
        // Confirming the dialog sets the list activity's result, read after idling the looper.
        dialogo.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric does not return results between activities on its own, so the list's code
        // and intent are passed to pedir by hand.
        shadowOf(pedir).receiveResult(intent, shadowOf(lista).getResultCode(), shadowOf(lista).getResultIntent());
    }

    private void agregarFoto(PedirOrdenActivity pedir) throws Exception {
        pedir.findViewById(R.id.btn_add_img_pedir_orden).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // AppTestSupport.tomarFoto completes the capture the screen started.
        AppTestSupport.tomarFoto(pedir);
    }

    private void darPosicion() {
        // A GPS fix at 10.9639, -74.7964 stamped with the current time, so it is recent when the
        // screen gets it.
        Location posicion = new Location(LocationManager.GPS_PROVIDER);
        posicion.setLatitude(10.9639);
        posicion.setLongitude(-74.7964);
        posicion.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(posicion);
        // The location callback runs on the main looper, so it is idled before the form is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** "Pedir orden", the service the screen starts, the server's answer. */
    private void enviar(PedirOrdenActivity pedir) throws Exception {
        // The click only starts SendRequestOrdersIntentService; runNextService runs it, and idling
        // lets the screen get the answer and finish.
        pedir.findViewById(R.id.btn_pedir_orden).performClick();
        AppTestSupport.runNextService(SendRequestOrdersIntentService.class);
        AppTestSupport.idleUntil(pedir::isFinishing);
        assertTrue(pedir.isFinishing());
    }

    /**
     * Returns the first column of the first row as text; a COUNT query always has one row, and
     * try-with-resources closes the cursor.
     */
    private String valor(String sql) {
        try (Cursor c = db.realizarQuery(sql, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }
}
