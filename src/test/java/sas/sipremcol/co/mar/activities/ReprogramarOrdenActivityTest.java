/*
 * Covers rescheduling an order. Each test opens ReprogramarOrdenActivity the way a technician
 * does, fills in the reason, observations, photo and signature, and presses Report. It then runs
 * SendRescheduledOrderService by hand and checks both the local database and the inherited
 * servidor. Saving the report moves the order's ESTADO2 in open_ordenes from 1 to 10; the server's
 * acceptance moves it to 11 and marks the ordenes_reprogramadas row as estado 2 instead of 1.
 * abrirDesdeLaOrden sets pantalla and firmar reuses it, so firmar must only run after a screen has
 * been opened.
 */
package sas.sipremcol.co.mar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import sas.sipremcol.co.mar.AppTestSupport;
import sas.sipremcol.co.mar.ConServidor;
import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.servidor.ServidorSiprem;
import sas.sipremcol.co.mar.services.intent.SendRescheduledOrderService;
import sas.sipremcol.co.mar.utils.ManagerOrden;

@RunWith(RobolectricTestRunner.class)
public class ReprogramarOrdenActivityTest extends ConServidor {

    /**
     * Controller of the screen most recently opened by abrirDesdeLaOrden; firmar pauses and
     * resumes it to simulate coming back from the signature screen.
     */
    private ActivityController<ReprogramarOrdenActivity> pantalla;

    @Before
    public void setUp() throws Exception {
        // Every test starts from a login sync for user 1045, and the order numbers used below must
        // exist after that sync.
        AppTestSupport.sincronizarLogin("1045", "clave1045");
        // Reports an active, connected Wi-Fi network for the rest of the test.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** A downloaded order, Report on its screen: reason, observations, a photo, the signature; sent to the server. */
    @Test
    public void reschedulesAnOrderAndSendsIt() throws Exception {
        ReprogramarOrdenActivity activity = abrirDesdeLaOrden("90010002");

        ((Spinner) activity.findViewById(R.id.spinner_anomalias)).setSelection(2);
        ((EditText) activity.findViewById(R.id.textInputEditText_observaciones)).setText("Lluvia fuerte en el sector");
        tomarFoto(activity);
        firmar(activity);
        activity.findViewById(R.id.button_report).performClick();

        // Report both finishes this screen and starts MainActivity. The local save has already
        // happened at this point: state 10 is in open_ordenes before any service runs.
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("10", valor("SELECT ESTADO2 FROM open_ordenes WHERE NUM_OS = '90010002'"));
        // Nothing is sent until the service is run here, so the server's state below reflects this
        // single run.
        AppTestSupport.runNextService(SendRescheduledOrderService.class);

        assertEquals(ServidorSiprem.REPROGRAMADA, servidor.estadoOrden("90010002"));
        // This is the first entry of the first package received. Its text must contain the
        // ordenes_reprogramadas insert, the reason code 'RP02' expected for spinner position 2,
        // the observations, and the quoted '101'.
        JsonObject datos = servidor.paquetesRecibidos().get(0).getAsJsonArray("datos").get(0).getAsJsonObject();
        assertEquals("90010002", datos.get("orden").getAsString());
        String fila = datos.toString();
        assertTrue(fila, fila.contains("ordenes_reprogramadas") && fila.contains("'RP02'")
                && fila.contains("'Lluvia fuerte en el sector'") && fila.contains("'101'"));
        // After the server accepts the report, the local row is marked estado 2 and the order
        // moves from 10 to 11.
        assertEquals("2", valor("SELECT estado FROM ordenes_reprogramadas WHERE num_orden = '90010002'"));
        assertEquals("11", valor("SELECT ESTADO2 FROM open_ordenes WHERE NUM_OS = '90010002'"));
        // the photo and the technician's signature wait for the image upload
        assertEquals("2", valor("SELECT COUNT(*) FROM imagenes WHERE num_orden = '90010002' AND estado = 'no_enviada'"));
    }

    /** validate(): reason, observations, an image, the signature, in that order; the draft is kept on reopening. */
    @Test
    public void refusesAnIncompleteReportAndKeepsTheDraft() throws Exception {
        ReprogramarOrdenActivity activity = abrirDesdeLaOrden("90010001");
        // The clicks below walk the validation rules one at a time. Each click fixes the previous
        // failure and exposes the next one.
        View reportar = activity.findViewById(R.id.button_report);

        // With nothing filled in, the first rule to fail is the reason. The button stays enabled
        // so the technician can try again.
        reportar.performClick();
        assertEquals("Debe seleccionar una anomalía para continuar", ShadowToast.getTextOfLatestToast());
        assertTrue(reportar.isEnabled());

        ((Spinner) activity.findViewById(R.id.spinner_anomalias)).setSelection(1);
        // Idling the main looper delivers the spinner's selection callback before the next click
        // reads the selection.
        shadowOf(Looper.getMainLooper()).idle();
        reportar.performClick();
        EditText observaciones = activity.findViewById(R.id.textInputEditText_observaciones);
        // The observations rule reports its failure as an error on the field itself, not as a
        // toast.
        assertEquals("Este campo es obligatorios", observaciones.getError());

        observaciones.setText("Cliente pide venir el lunes");
        reportar.performClick();
        assertEquals("Debe adjuntar una imagen mínimo para continuar", ShadowToast.getTextOfLatestToast());

        tomarFoto(activity);
        reportar.performClick();
        // Only the signature is missing now. The screen stays open and the order keeps state 1, so
        // nothing was saved as a report.
        assertEquals("El tecnico debe firmar.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals("1", valor("SELECT ESTADO2 FROM open_ordenes WHERE NUM_OS = '90010001'"));

        // Reopened later: the reason, the observations and the photo come back.
        activity.finish();
        ReprogramarOrdenActivity otra = abrirDesdeLaOrden("90010001");
        assertEquals(1, ((Spinner) otra.findViewById(R.id.spinner_anomalias)).getSelectedItemPosition());
        assertEquals("Cliente pide venir el lunes",
                ((EditText) otra.findViewById(R.id.textInputEditText_observaciones)).getText().toString());
        assertEquals(View.GONE, otra.findViewById(R.id.textView_not_images).getVisibility());
    }

    /** While the server can't be reached the report stays pending (estado 1, order state 10); the next run sends it. */
    @Test
    public void keepsTheReportPendingUntilTheServerAcceptsIt() throws Exception {
        ReprogramarOrdenActivity activity = abrirDesdeLaOrden("90010003");
        ((Spinner) activity.findViewById(R.id.spinner_anomalias)).setSelection(3);
        ((EditText) activity.findViewById(R.id.textInputEditText_observaciones)).setText("Sin medidor en bodega");
        tomarFoto(activity);
        firmar(activity);
        activity.findViewById(R.id.button_report).performClick();

        // The server is stopped before the service runs, so the send fails. The report must stay
        // at estado 1, the order at 10, and the server's own record at ASIGNADA.
        servidor.stop();
        AppTestSupport.runNextService(SendRescheduledOrderService.class);

        assertEquals("1", valor("SELECT estado FROM ordenes_reprogramadas WHERE num_orden = '90010003'"));
        assertEquals("10", valor("SELECT ESTADO2 FROM open_ordenes WHERE NUM_OS = '90010003'"));
        assertEquals(ServidorSiprem.ASIGNADA, servidor.estadoOrden("90010003"));
        // A new server is assigned to servidor so that the later assertions read the running one.
        servidor = AppTestSupport.startServer();
        // as ConnectionJobService starts it when the network is back and a report is pending
        app.startService(new Intent(app, SendRescheduledOrderService.class)
                .setAction("sas.sipremcol.co.mar.services.action.RUN_SERVICE_ENVIAR_ORDENES_REPROGRAMADAS"));
        AppTestSupport.runNextService(SendRescheduledOrderService.class);
        assertEquals("2", valor("SELECT estado FROM ordenes_reprogramadas WHERE num_orden = '90010003'"));
        assertEquals(ServidorSiprem.REPROGRAMADA, servidor.estadoOrden("90010003"));
    }

    /** As the technician does: the order from the list, its screen, the Report button. */
    private ReprogramarOrdenActivity abrirDesdeLaOrden(String numOrden) throws Exception {
        ManagerOrden.setOrden(app, numOrden);
        VerOrdenMovilActivity ver = Robolectric.buildActivity(VerOrdenMovilActivity.class).setup().get();
        ver.findViewById(R.id.button_report).performClick();
        Intent intent = shadowOf(ver).getNextStartedActivityForResult().intent;
        assertEquals(ReprogramarOrdenActivity.class.getName(), intent.getComponent().getClassName());
        pantalla = Robolectric.buildActivity(ReprogramarOrdenActivity.class, intent).setup();
        return pantalla.get();
    }

    /** "Agregar imagen", CAMARA: the camera app writes the photo where it was asked to and answers OK. */
    private static void tomarFoto(ReprogramarOrdenActivity activity) throws Exception {
        ArrayList<View> boton = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(boton, "Agregar imagen", View.FIND_VIEWS_WITH_TEXT);
        boton.get(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppTestSupport.tomarFoto(activity);
    }

    /** "Firmar": the signature screen for the technician; back on this screen it shows the signature. */
    private void firmar(ReprogramarOrdenActivity activity) {
        activity.findViewById(R.id.button_sign).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        FirmaActivity firma = Robolectric.buildActivity(FirmaActivity.class, intent).setup().visible().get();
        View vista = ((FrameLayout) firma.findViewById(R.id.frame_firma)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        vista.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 40, 0));
        vista.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 120, 90, 0));
        vista.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 160, 50, 0));
        firma.findViewById(R.id.btn_guardar_firma).performClick();
        assertTrue(firma.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        // back from the signature screen
        pantalla.pause().resume();
        assertEquals("CAMBIAR FIRMA", ((Button) activity.findViewById(R.id.button_sign)).getText().toString());
    }

    /**
     * Returns column 0 of the first row as a string, and try-with-resources closes the cursor.
     * With no rows, moveToFirst returns false and getString throws, so every query here must match
     * at least one row.
     */
    private String valor(String sql) {
        try (Cursor c = db.realizarQuery(sql, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }
}
