/*
 * Each test signs in as 1045, sets up an order in progress with AppTestSupport.ordenEnCurso and
 * presses Paso7Activity's save button, then reads the local database through dato and what the
 * server replacement recorded. The sending tests run the queued services one at a time with
 * runNextService, and pasaUnMinuto fires MainService's minute timer once. The order of these calls
 * decides what each service finds: the orders pass sends nothing while the order's images are
 * still pending, and it sends only after the images pass. firmar and fotoConLaCamara stand in for
 * FirmaActivity and the camera app.
 */
package sas.sipremcol.co.mar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sas.sipremcol.co.mar.AppTestSupport.abrirSiguiente;
import static sas.sipremcol.co.mar.AppTestSupport.dato;
import static sas.sipremcol.co.mar.AppTestSupport.elegir;
import static sas.sipremcol.co.mar.AppTestSupport.pulsarEnDialogo;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Constructor;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimerTask;

import sas.sipremcol.co.mar.AppTestSupport;
import sas.sipremcol.co.mar.ConServidor;
import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.modelsOLD.principales.PrincipalRespuestasSeguridad;
import sas.sipremcol.co.mar.servidor.ServidorSiprem;
import sas.sipremcol.co.mar.services.MainService;
import sas.sipremcol.co.mar.services.intent.EnviarOrdenesEjecutadasIntentServices;
import sas.sipremcol.co.mar.services.intent.SendImagesIntentService;

/**
 * Closing the order (Paso7Activity: anomaly, control answers, signatures through FirmaActivity, photos) and
 * send it (EnviarOrdenesEjecutadasIntentServices to recibirOrdenes.php, SendImagesIntentService to
 * upload_images.php), checked against what the server replacement received.
 */
@RunWith(RobolectricTestRunner.class)
public class CerrarOrdenTest extends ConServidor {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts with user 1045 signed in.
        AppTestSupport.iniciarSesion("1045", "clave1045");
    }

    /**
     * Full path: step 4 adds material, step 7 is signed, photographed and located, then the images
     * are uploaded before the order and the order goes out on the timer.
     */
    @Test
    public void closesTheOrderAndSendsItOnceItsImagesAreOut() throws Exception {
        // The day's safety answers, as CuestionarioInicialActivity keeps them.
        PrincipalRespuestasSeguridad respuestas = new PrincipalRespuestasSeguridad();
        respuestas.setUsuario("1045");
        // Dated today in yyyy-MM-dd under the default locale, the same form the code uses for the
        // day's record.
        respuestas.setFecha(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
        respuestas.setEstado(1);
        respuestas.setObservacion("");
        // Without this row, principal_respuestas_seguridad would have no values starting with
        // '1045' to check at the end.
        new AppDatabaseManager(app).insertarModelo(respuestas);
        // 90010001: supply checked, meter to normalise; new flow F1: a new meter. Step 4 installs cable; steps 5
        // (no new meter) and 6 (nothing to withdraw) pass on to step 7.
        AppTestSupport.ordenEnCurso("90010001", new String[]{"AC01", "AC02"}, "CM:AC10");
        // Five units of cable are added on step 4; that quantity reappears as the 5 in the
        // dato_material values sent to the server.
        Paso4Activity paso4 = Robolectric.buildActivity(Paso4Activity.class).setup().get();
        elegir(paso4.findViewById(R.id.spn_material_4), "CABLE CONCENTRICO 2X8 AWG");
        ((EditText) paso4.findViewById(R.id.edt_cantidad_4)).setText("5");
        paso4.findViewById(R.id.btn_agregar_4).performClick();
        paso4.findViewById(R.id.btn_guardar_4).performClick();
        // abrirSiguiente builds whatever activity the previous screen started; steps 5 and 6 are
        // passed without input.
        abrirSiguiente(Paso5Activity.class);
        abrirSiguiente(Paso6Activity.class);

        ActivityController<Paso7Activity> c7 = abrirSiguiente(Paso7Activity.class);
        Paso7Activity paso7 = c7.get();
        assertEquals("90010001", ((TextView) paso7.findViewById(R.id.txtv_orden_anom)).getText().toString());
        firmar(paso7, R.id.btnFirmarTecnico);
        // The signature is picked up when Paso7 resumes: the button only reads CAMBIAR FIRMA after
        // pause().resume().
        c7.pause().resume();
        assertEquals("CAMBIAR FIRMA", ((Button) paso7.findViewById(R.id.btnFirmarTecnico)).getText().toString());
        fotoConLaCamara(paso7);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(10.9878);
        fix.setLongitude(-74.7889);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Idling the main looper delivers the simulated fix to the screen before save, and it is
        // stored as the tipo 3 row checked below.
        shadowOf(Looper.getMainLooper()).idle();
        paso7.findViewById(R.id.btn_guardar7).performClick();

        assertTrue(paso7.isFinishing());
        assertEquals("10.9878|-74.7889", dato("SELECT latitud || '|' || longitud FROM principal_gps_transfo WHERE num_orden = '90010001' AND tipo = 3"));
        assertEquals("3", dato("SELECT ESTADO2 FROM open_ordenes WHERE NUM_OS = '90010001'"));
        assertEquals("1|1", dato("SELECT TIPO || '|' || NUM_CUOTAS FROM openr_tipopago WHERE NUM_OS = '90010001'"));
        // Three images are queued for this order; one of them is the technician's signature, named
        // Tecnico.
        assertEquals("3", dato("SELECT COUNT(*) FROM imagenes WHERE num_orden = '90010001' AND estado = 'no_enviada'"));
        // After a successful save the stored technician signature path has been reset to an empty
        // string.
        assertEquals("", app.getSharedPreferences("firmas", Context.MODE_PRIVATE).getString("rutaFirmaTecnico", null));

        // Both services start at once: the orders one finds this order's images still pending and sends nothing.
        AppTestSupport.runNextService(EnviarOrdenesEjecutadasIntentServices.class);
        assertTrue(servidor.paquetesRecibidos().isEmpty());
        AppTestSupport.runNextService(SendImagesIntentService.class);
        // Each of the three uploads carries the basedatos form field.
        assertEquals(3, servidor.archivos().size());
        for (ServidorSiprem.Archivo archivo : servidor.archivos()) {
            assertEquals("siprem_servienergia", archivo.campos.get("basedatos"));
        }
        // After upload the signature ends in state 'enviada' and the other two in
        // 'enviada_y_enviada'.
        assertEquals("Tecnico", dato("SELECT nombre FROM imagenes WHERE estado = 'enviada'"));
        assertEquals("2", dato("SELECT COUNT(*) FROM imagenes WHERE estado = 'enviada_y_enviada'"));

        // A minute later MainService's timer finds the order ready and sends it.
        pasaUnMinuto();
        // The timer queues the orders service again, and this time the order's images are out.
        AppTestSupport.runNextService(EnviarOrdenesEjecutadasIntentServices.class);
        // The local state goes from 3 to 5 only after the server has accepted the package.
        assertEquals("5", dato("SELECT ESTADO2 FROM open_ordenes WHERE NUM_OS = '90010001'"));
        assertEquals(ServidorSiprem.EJECUTADA, servidor.estadoOrden("90010001"));
        JsonObject paquete = servidor.paquetesRecibidos().get(0);
        assertEquals("1045", paquete.get("usuario").getAsString());
        JsonObject orden = paquete.getAsJsonArray("datos").get(0).getAsJsonObject();
        assertEquals("90010001", orden.get("orden").getAsString());
        // The key sent with the order is the one stored for it in clave_orden.
        assertEquals(dato("SELECT clave FROM clave_orden WHERE num_orden = '90010001'"), orden.get("clave").getAsString());
        List<String> tablas = new ArrayList<>();
        // Gathers the name of each table in the package, so containsAll can check them without
        // regard to order.
        orden.getAsJsonArray("tablas").forEach(t -> tablas.add(t.getAsJsonObject().get("tabla").getAsString()));
        assertTrue(tablas.toString(), tablas.containsAll(List.of("open_ordenes", "dato_material", "openr_sconstr",
                "openr_pasos", "openr_nuevoflujopasos", "openr_tipopago", "openr_resulord", "principal", "principal_2",
                "principal_control", "principal_encuesta", "principal_3", "alarmas_suministros", "principal_respuestas_seguridad",
                "principal_gps_transfo")));
        // open_ordenes travels as a literal UPDATE tail that sets state 3 for the order and its
        // lot.
        assertEquals("SET ESTADO2='3' WHERE NUM_OS=90010001 AND NUM_LOTE = 2401", valores(orden, "open_ordenes"));
        assertTrue(valores(orden, "dato_material"), valores(orden, "dato_material").startsWith("(null, '90010001', 2, 5, '90010001', 101, "));
        assertTrue(valores(orden, "principal_respuestas_seguridad"), valores(orden, "principal_respuestas_seguridad").startsWith("(null, '1045', '"));
    }

    /**
     * Save is refused, in turn, for a missing photo, a disabled GPS and a missing technician
     * signature; each refusal is read from the latest toast or dialog.
     */
    @Test
    public void savingNeedsAPhotoTheGpsAndTheTechniciansSignature() throws Exception {
        AppTestSupport.ordenEnCurso("90010001", new String[]{"AC01", "AC02"}, "CM:AC11");
        ActivityController<Paso7Activity> c7 = Robolectric.buildActivity(Paso7Activity.class).setup();
        Paso7Activity paso7 = c7.get();
        // the anomaly is optional: its switch enables the list and the observation
        Switch anomalia = paso7.findViewById(R.id.switch_anomalia);
        assertFalse(anomalia.isChecked());
        assertFalse(paso7.findViewById(R.id.spn_anomalia).isEnabled());
        anomalia.setChecked(true);
        assertTrue(paso7.findViewById(R.id.edt_observacion).isEnabled());
        // The switch is off again, so the save below runs without an anomaly.
        anomalia.setChecked(false);

        paso7.findViewById(R.id.btn_guardar7).performClick();
        // The first press without a photo is refused.
        assertEquals("Debe agregar minimo una imagen de acta de resguardo", ShadowToast.getTextOfLatestToast());
        fotoConLaCamara(paso7);
        fotoConLaCamara(paso7);
        paso7.findViewById(R.id.btn_add_img_acta_resguardo).performClick();
        // Two custody photos is the limit: the third press on the add button only toasts.
        assertEquals("Maximo de imagenes alcanzado", ShadowToast.getTextOfLatestToast());

        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        paso7.findViewById(R.id.btn_guardar7).performClick();
        // A disabled GPS is reported in a dialog, not a toast, so mensajeDelDialogo reads it.
        assertEquals("Debe activar el GPS", mensajeDelDialogo());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // Only the customer signs, so the technician's signature is still missing.
        firmar(paso7, R.id.btnFirmarUsuario);
        c7.pause().resume();
        paso7.findViewById(R.id.btn_guardar7).performClick();
        assertEquals("El tecnico debe firmar.", ShadowToast.getTextOfLatestToast());

        assertFalse(paso7.isFinishing());
        // Nothing was saved: the order is still in state 2, both photos stay 'temporal' under paso
        // '7_R', and no service was started.
        assertEquals("2", dato("SELECT ESTADO2 FROM open_ordenes WHERE NUM_OS = '90010001'"));
        assertEquals("2", dato("SELECT COUNT(*) FROM imagenes WHERE paso = '7_R' AND estado = 'temporal'"));
        assertNull(shadowOf(app).peekNextStartedService());
    }

    @Test
    public void anOrderSentToAnomalyMustNameItsAnomaly() throws Exception {
        // FlujoInicialActivity's "orden anómala": straight from the act to step 7.
        AppTestSupport.ordenEnCurso("90010001", new String[]{});
        // The "anomalia" extra set to "obligatoria" turns the switch on and locks it.
        Intent anomala = new Intent(app, Paso7Activity.class).putExtra("anomalia", "obligatoria");
        ActivityController<Paso7Activity> c7 = Robolectric.buildActivity(Paso7Activity.class, anomala).setup();
        Paso7Activity paso7 = c7.get();
        Switch anomalia = paso7.findViewById(R.id.switch_anomalia);
        assertTrue(anomalia.isChecked());
        assertFalse(anomalia.isEnabled());
        firmar(paso7, R.id.btnFirmarTecnico);
        c7.pause().resume();
        fotoConLaCamara(paso7);

        paso7.findViewById(R.id.btn_guardar7).performClick();
        // A signature and a photo are not enough; without a chosen anomaly the save is refused.
        assertEquals("Seleccione una anomalia", ShadowToast.getTextOfLatestToast());
        elegir(paso7.findViewById(R.id.spn_anomalia), "PREDIO CERRADO");
        ((EditText) paso7.findViewById(R.id.edt_observacion)).setText("Nadie atiende");
        paso7.findViewById(R.id.btn_guardar7).performClick();

        assertTrue(paso7.isFinishing());
        // The list entry PREDIO CERRADO is stored by its code AN01, together with the observation.
        assertEquals("AN01|Nadie atiende", dato("SELECT COD || '|' || OBSERVACION FROM openr_anomalia WHERE NUM_OS = '90010001'"));
        // The anomaly save also writes a dato_manoobra row for the order, with code 590.
        assertEquals("590", dato("SELECT do_codigo FROM dato_manoobra WHERE do_orden = '90010001'"));
        assertEquals("3", dato("SELECT ESTADO2 FROM open_ordenes WHERE NUM_OS = '90010001'"));
    }

    @Test
    public void anEarlierOrderGoesWhenItsImagesAreOutAndOnlyTheServersOkMarksItSent() throws Exception {
        AppDatabaseManager db = new AppDatabaseManager(app);
        // 90010002 was closed earlier (Paso7 left it in state 3); its act photo is still pending.
        AppTestSupport.ordenEnCurso("90010002", new String[]{"AC01", "AC02"});
        // Puts 90010002 directly in state 3, as a closed order whose photo is still pending.
        db.ejecutarSQL("UPDATE open_ordenes SET ESTADO2='3' WHERE NUM_OS=?", new String[]{"90010002"});
        // Now 90010001 is closed.
        AppTestSupport.ordenEnCurso("90010001", new String[]{"AC01", "AC02"});
        ActivityController<Paso7Activity> c7 = Robolectric.buildActivity(Paso7Activity.class).setup();
        firmar(c7.get(), R.id.btnFirmarTecnico);
        c7.pause().resume();
        fotoConLaCamara(c7.get());
        c7.get().findViewById(R.id.btn_guardar7).performClick();

        // The orders service runs first and finds images pending, so the server receives no
        // package.
        AppTestSupport.runNextService(EnviarOrdenesEjecutadasIntentServices.class);
        assertTrue(servidor.paquetesRecibidos().isEmpty());
        // Once the images pass reaches 90010001's, 90010002's photo is out: it starts the orders service.
        AppTestSupport.runNextService(SendImagesIntentService.class);
        // Four files go up across both orders, and this pass queues the orders service again.
        assertEquals(4, servidor.archivos().size());

        // The server can't be reached: both orders stay ready to send.
        int puerto = Uri.parse(servidor.getBaseUrl()).getPort();
        servidor.stop();
        // Runs the orders service queued by the images pass while the server is down.
        AppTestSupport.runNextService(EnviarOrdenesEjecutadasIntentServices.class);
        assertEquals("2", dato("SELECT COUNT(*) FROM open_ordenes WHERE ESTADO2 = '3'"));
        // A failed request is logged in paquetesjson_enviados with text starting "Petición falló".
        assertTrue(dato("SELECT datos FROM paquetesjson_enviados ORDER BY id DESC LIMIT 1").startsWith("Petición falló"));

        // Restarted on the same port, since the app's base URL still carries it.
        servidor.start(puerto);
        pasaUnMinuto();
        AppTestSupport.runNextService(EnviarOrdenesEjecutadasIntentServices.class);
        // Both orders reach state 5 only on this pass, after the server has answered.
        assertEquals("2", dato("SELECT COUNT(*) FROM open_ordenes WHERE ESTADO2 = '5'"));
        assertEquals(ServidorSiprem.EJECUTADA, servidor.estadoOrden("90010002"));
        assertEquals(ServidorSiprem.EJECUTADA, servidor.estadoOrden("90010001"));
    }

    /** Signs in FirmaActivity, started by the given button of Paso7Activity. */
    private static void firmar(Paso7Activity paso7, int boton) {
        // The button starts FirmaActivity; the drawing view is the first child of frame_firma.
        paso7.findViewById(boton).performClick();
        FirmaActivity firma = abrirSiguiente(FirmaActivity.class).get();
        View vista = ((FrameLayout) firma.findViewById(R.id.frame_firma)).getChildAt(0);
        // All three events share down time t and have increasing event times (t, t+10, t+20),
        // forming one stroke from (20,40) to (120,90) before save.
        long t = SystemClock.uptimeMillis();
        vista.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 40, 0));
        vista.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 120, 90, 0));
        vista.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 120, 90, 0));
        firma.findViewById(R.id.btn_guardar_firma).performClick();
        assertTrue(firma.isFinishing());
    }

    /** Adds a custody-record photo: the camera app writes it where the app asked and answers RESULT_OK. */
    private static void fotoConLaCamara(Paso7Activity paso7) throws Exception {
        // The positive button of the chooser dialog selects the camera.
        paso7.findViewById(R.id.btn_add_img_acta_resguardo).performClick();
        pulsarEnDialogo(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult camara = shadowOf(paso7).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camara.intent.getAction());
        Uri salida = camara.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI path has its leading "/imagenes/" mapped onto external storage, so
        // "/imagenes/x.png" becomes <external storage>/x.png; a path without that prefix is used
        // whole.
        File foto = new File(Environment.getExternalStorageDirectory(), salida.getPath().replaceFirst("^/imagenes/", ""));
        AppTestSupport.imagen(foto);
        // The file is written before the result is delivered, as the camera app would do.
        shadowOf(paso7).receiveResult(camara.intent, Activity.RESULT_OK, null);
    }

    /** MainService's minute timer (TimerImagenesyDatos) runs once. */
    private void pasaUnMinuto() throws Exception {
        MainService servicio = Robolectric.buildService(MainService.class).get();
        // TimerImagenesyDatos is an inner class of MainService; its declared constructor takes the
        // outer service and a Context, so it is created by reflection and run once directly, not
        // scheduled.
        Constructor<?> timer = Class.forName(MainService.class.getName() + "$TimerImagenesyDatos")
                .getDeclaredConstructor(MainService.class, Context.class);
        timer.setAccessible(true);
        ((TimerTask) timer.newInstance(servicio, app)).run();
    }

    /**
     * Returns the "valores" of the first table entry with that name, or null if the package has
     * none.
     */
    private static String valores(JsonObject orden, String tabla) {
        for (var t : orden.getAsJsonArray("tablas")) {
            if (t.getAsJsonObject().get("tabla").getAsString().equals(tabla)) return t.getAsJsonObject().get("valores").getAsString();
        }
        return null;
    }

    private static String mensajeDelDialogo() {
        // Idling first lets a dialog that was posted to the main looper be shown before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
