/*
 * Drives the transformer screen both from the visit step of FlujoInicialActivity and opened on its
 * own. The tests cover picking a transformer near the order or registering a new one. Each test
 * logs in as 1045, commits an order and sets a GPS fix, in most cases also storing that point as a
 * saved position. abrir builds the screen and waits until the loading card is gone, since nearby
 * transformers load asynchronously. A transformer is then chosen by marker, list row or CT/MT
 * validation, or typed in as new. Saving writes principal_gps_transfo and an image row, which the
 * paused visit step reads back when it resumes.
 */
package sas.sipremcol.co.mar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import sas.sipremcol.co.mar.AppTestSupport;
import sas.sipremcol.co.mar.ConServidor;
import sas.sipremcol.co.mar.R;

@RunWith(RobolectricTestRunner.class)
public class DiligenciarTransfoActivityTest extends ConServidor {

    @Test
    public void elPasoVsDeUnaTO154RegistraElTransformadorMasCercano() throws Exception {
        AppTestSupport.iniciarSesion("1045", "clave1045");
        AppTestSupport.comprometerOrden("90010001");
        // The saved position and the GPS fix are the same point, so the search centre and the
        // captured location agree.
        posicionGuardada("10.99820", "-74.80270");
        ubicacion(10.99820, -74.80270);

        // The visit step of a TO154 asks for the transformer instead of CT and MT.
        ActivityController<FlujoInicialActivity> flujo = Robolectric.buildActivity(FlujoInicialActivity.class).setup();
        FlujoInicialActivity vs = flujo.get();
        // For this order the extra card shows, the CT field is hidden and the transfoFail block is
        // visible until a transformer is saved.
        assertEquals(View.VISIBLE, vs.findViewById(R.id.cardView_adicional).getVisibility());
        assertEquals(View.GONE, vs.findViewById(R.id.edtCtVs).getVisibility());
        assertEquals(View.VISIBLE, vs.findViewById(R.id.linearLayout_transfoFail).getVisibility());
        vs.findViewById(R.id.button_diligenciarTransfo).performClick();
        Intent pedido = shadowOf(vs).getNextStartedActivity();
        // Pausing the visit step lets the later resume reload what the transformer screen saved.
        flujo.pause();

        // The map and the list show the transformers within 200 m: one, 39 m away.
        DiligenciarTransfoActivity transfo = abrir(pedido);
        // The loading counter reads 3 transformers loaded, while the count shows 1 inside the
        // default 200 m radius.
        assertEquals("3", transfo.getTextViewLoadingCount().getText().toString());
        assertEquals("1", transfo.getTextViewCount().getText().toString());
        assertTrue(transfo.getGoogleMap().isMyLocationEnabled());
        RecyclerView lista = transfo.getRecyclerView();
        assertEquals("CALLE 72 CON CARRERA 41", texto(lista.getChildAt(0), R.id.textView_secondary));
        // From 10.99820,-74.80270 to the marker at 10.99850,-74.80250 is about 39.7 m, shown as
        // 39m.
        assertEquals("39m", texto(lista.getChildAt(0), R.id.textView_distance));
        assertEquals(200.0, transfo.getGoogleMap().getCircles().get(0).getRadius(), 0);
        Marker marcador = transfo.getGoogleMap().getMarkers().get(0);
        assertEquals(new LatLng(10.99850, -74.80250), marcador.getPosition());

        // A marker click selects its transformer; the form then starts with its address, CT and MT.
        transfo.getGoogleMap().clickMarker(marcador);
        shadowOf(Looper.getMainLooper()).idle();
        transfo.findViewById(R.id.materialButton_continue).performClick();
        assertEquals(View.VISIBLE, transfo.findViewById(R.id.linearLayout_info).getVisibility());
        assertEquals("CALLE 72 CON CARRERA 41", transfo.getEdtDireccion().getText().toString());
        assertEquals("CT-3301", transfo.getEdtCt().getText().toString());
        assertEquals("MT-0012", transfo.getEdtMt().getText().toString());

        // Directions: a geo: intent from here to the transformer.
        transfo.findViewById(R.id.linearLayout_indicaciones).performClick();
        Intent indicaciones = shadowOf(transfo).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, indicaciones.getAction());
        // The geo URI starts at the current fix and queries the transformer's point; each
        // coordinate prints as a double, so 10.99820 becomes 10.9982.
        assertEquals("geo:10.9982,-74.8027?q=10.9985,-74.8025", indicaciones.getDataString());

        transfo.findViewById(R.id.materialButton_capture).performClick();
        // Capture takes the current fix and shows it with the same double formatting.
        assertEquals("Lat: 10.9982 - Long: -74.8027", transfo.getTextViewLocation().getText().toString());
        transfo.findViewById(R.id.button_trafo).performClick();
        AppTestSupport.elegirCamaraYTomarFoto(transfo);
        transfo.findViewById(R.id.materialButton_save).performClick();
        assertEquals("Datos del transformador almacenada", ShadowToast.getTextOfLatestToast());
        assertTrue(transfo.isFinishing());
        // The concatenated query checks eight saved columns in one string: num_lote, nic, tipo_os,
        // latitud, longitud, direccion, ct and mt of the tipo 1 row.
        assertEquals("2401|2104501|TO154|10.9982|-74.8027|CALLE 72 CON CARRERA 41|CT-3301|MT-0012",
                valor("SELECT num_lote || '|' || nic || '|' || tipo_os || '|' || latitud || '|' || longitud || '|' "
                        + "|| direccion || '|' || ct || '|' || mt FROM principal_gps_transfo "
                        + "WHERE num_orden = '90010001' AND tipo = 1"));
        // The photo is stored for step TRAFO with the state no_enviada.
        assertEquals("no_enviada", valor("SELECT estado FROM imagenes WHERE num_orden = '90010001' AND paso = 'TRAFO'"));

        // Back in the visit step, the transformer's CT and MT fill the step.
        flujo.resume();
        assertEquals(View.VISIBLE, vs.findViewById(R.id.linearLayout_transfoOk).getVisibility());
        assertEquals("CT-3301", texto(vs, R.id.edtCtVs));
        assertEquals("MT-0012", texto(vs, R.id.edtMtVs));
        assertEquals("CALLE 72 CON CARRERA 41", texto(vs, R.id.textView_direccion));
    }

    @Test
    public void buscaEnElRadioElegidoYValidaElCtYMtDeUnTransformador() throws Exception {
        AppTestSupport.iniciarSesion("1045", "clave1045");
        AppTestSupport.comprometerOrden("90010001");
        posicionGuardada("10.99820", "-74.80270");
        ubicacion(10.99820, -74.80270);
        // Opened directly with no extras, as the checks in this test only need the order committed
        // above.
        DiligenciarTransfoActivity transfo = abrir(new Intent(app, DiligenciarTransfoActivity.class));
        assertEquals("1", transfo.getTextViewCount().getText().toString());

        // 300 m reaches the second transformer (202 m), nearest first; 600 m adds none (the third is 4 km away).
        radio(transfo, 1);
        assertEquals("300m", transfo.getTextViewDistance().getText().toString());
        assertEquals("2", transfo.getTextViewCount().getText().toString());
        RecyclerView lista = transfo.getRecyclerView();
        assertEquals("39m", texto(lista.getChildAt(0), R.id.textView_distance));
        assertEquals("202m", texto(lista.getChildAt(1), R.id.textView_distance));
        assertEquals(2, transfo.getGoogleMap().getMarkers().size());
        // Option 4 (600 m) keeps the count at 2, because the third transformer is farther away.
        radio(transfo, 4);
        assertEquals("2", transfo.getTextViewCount().getText().toString());

        // CT and MT typed on a row that match it select that transformer.
        validar(transfo, 1, "ct-3302", "mt-0013");
        assertEquals(View.VISIBLE, transfo.findViewById(R.id.cardView_info).getVisibility());
        assertEquals("CALLE 70 CON CARRERA 43", transfo.getEdtDireccion().getText().toString());
        assertEquals("CT-3302", transfo.getEdtCt().getText().toString());
        // The first marker now sits on the chosen transformer's point.
        assertEquals(new LatLng(10.99700, -74.80410), transfo.getGoogleMap().getMarkers().get(0).getPosition());

        // Ones that don't match offer to register a new transformer at that address with the typed CT and MT.
        transfo.findViewById(R.id.materialButton_another).performClick();
        esperarCarga(transfo);
        assertEquals(View.VISIBLE, transfo.findViewById(R.id.linearLayout_select).getVisibility());
        assertEquals("", transfo.getEdtCt().getText().toString());
        // CT-9999 does not belong to row 0, so a dialog quotes the typed CT and MT and offers a
        // new registration.
        validar(transfo, 0, "CT-9999", "MT-0012");
        AlertDialog aviso = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("El CT (CT-9999) y MT (MT-0012) no corresponden a este transformador. ¿Desea registrar uno nuevo?",
                ((TextView) aviso.findViewById(android.R.id.message)).getText().toString());
        // Accepting opens the blank form filled with row 0's address and the typed CT and MT.
        aviso.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, transfo.findViewById(R.id.cardView_null).getVisibility());
        assertEquals("CALLE 72 CON CARRERA 41", transfo.getEdtDireccion().getText().toString());
        assertEquals("CT-9999", transfo.getEdtCt().getText().toString());
        assertEquals("MT-0012", transfo.getEdtMt().getText().toString());
    }

    @Test
    public void unaTO806PideLosDatosDelTransformadorYLuegoActualizaLosGuardados() throws Exception {
        // Assigns order 90010005 to user 1045 on the test server before login.
        servidor.asignarOrden("90010005", "1045");
        AppTestSupport.iniciarSesion("1045", "clave1045");
        AppTestSupport.comprometerOrden("90010005");
        posicionGuardada("10.99700", "-74.80400");
        ubicacion(10.99700, -74.80400);
        ActivityController<FlujoInicialActivity> flujo = Robolectric.buildActivity(FlujoInicialActivity.class).setup();
        FlujoInicialActivity vs = flujo.get();
        assertEquals(View.VISIBLE, vs.findViewById(R.id.cardView_adicional).getVisibility());
        vs.findViewById(R.id.button_diligenciarTransfo).performClick();
        flujo.pause();

        // A new transformer: address, CT, MT, the location and the photo are required, in that order.
        DiligenciarTransfoActivity transfo = abrir(shadowOf(vs).getNextStartedActivity());
        // Blank starts a new transformer with an empty form.
        transfo.findViewById(R.id.materialButton_blank).performClick();
        assertEquals(View.VISIBLE, transfo.findViewById(R.id.cardView_null).getVisibility());
        // Each save reports the first missing item and stops: address, CT and MT as field errors,
        // then location and photo as toasts.
        transfo.findViewById(R.id.materialButton_save).performClick();
        assertEquals("Debe ingresar la dirección", transfo.getEdtDireccion().getError().toString());
        transfo.getEdtDireccion().setText("CALLE 70 No. 43 - 12");
        transfo.findViewById(R.id.materialButton_save).performClick();
        assertEquals("Debe ingresar el CT", transfo.getEdtCt().getError().toString());
        transfo.getEdtCt().setText("CT-3302");
        transfo.findViewById(R.id.materialButton_save).performClick();
        assertEquals("Debe ingresar el MT", transfo.getEdtMt().getError().toString());
        transfo.getEdtMt().setText("MT-0013");
        transfo.findViewById(R.id.materialButton_save).performClick();
        assertEquals("Debe capturar la localización del transformador", ShadowToast.getTextOfLatestToast());
        transfo.findViewById(R.id.materialButton_capture).performClick();
        transfo.findViewById(R.id.materialButton_save).performClick();
        assertEquals("Debe adjuntar la imagen del transformador", ShadowToast.getTextOfLatestToast());
        // Every refused save leaves the screen open.
        assertFalse(transfo.isFinishing());
        transfo.findViewById(R.id.button_trafo).performClick();
        AppTestSupport.elegirCamaraYTomarFoto(transfo);
        transfo.findViewById(R.id.materialButton_save).performClick();
        assertEquals("Datos del transformador almacenada", ShadowToast.getTextOfLatestToast());

        // The visit step of the TO806 takes its CT and MT from it.
        flujo.resume();
        assertEquals(View.VISIBLE, vs.findViewById(R.id.linearLayout_transfoOk).getVisibility());
        assertEquals("CT-3302", texto(vs, R.id.edtCtVs));
        assertEquals("MT-0013", texto(vs, R.id.edtMtVs));

        // Opened again, it holds the saved data and location; saving a chosen transformer updates that row.
        DiligenciarTransfoActivity otra = abrir(new Intent(app, DiligenciarTransfoActivity.class));
        // Reopening restores the saved location and address; 10.99700 prints as 10.997.
        assertEquals("Lat: 10.997 - Long: -74.804", otra.getTextViewLocation().getText().toString());
        assertEquals("CALLE 70 No. 43 - 12", otra.getEdtDireccion().getText().toString());
        // Tapping the first list row and continuing fills the form with that transformer's CT.
        otra.getRecyclerView().getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        otra.findViewById(R.id.materialButton_continue).performClick();
        assertEquals("CT-3302", otra.getEdtCt().getText().toString());
        otra.getEdtMt().setText("MT-0099");
        otra.findViewById(R.id.materialButton_save).performClick();
        // A row already exists for the order, so this save updates it: the count stays 1 and mt
        // becomes MT-0099.
        assertEquals("Se actualizó la posición", ShadowToast.getTextOfLatestToast());
        assertEquals("1|MT-0099", valor("SELECT COUNT(*) || '|' || mt FROM principal_gps_transfo WHERE num_orden = '90010005' AND tipo = 1"));
    }

    @Test
    public void sinPosicionesGuardadasUsaElGpsYConElGpsApagadoSoloAvisa() throws Exception {
        AppTestSupport.iniciarSesion("1045", "clave1045");
        AppTestSupport.comprometerOrden("90010001");
        // No stored position (MainService deletes them once the server has them): the GPS fix places the search.
        ubicacion(10.99820, -74.80270);
        DiligenciarTransfoActivity transfo = abrir(new Intent(app, DiligenciarTransfoActivity.class));
        assertFalse(transfo.isFinishing());
        // Waits on the count as well as the loading card before checking it.
        AppTestSupport.idleUntil(() -> "1".equals(transfo.getTextViewCount().getText().toString()));
        assertEquals("1", transfo.getTextViewCount().getText().toString());

        // Turns the GPS provider off for the second screen only.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Built without abrir, since with GPS off the screen shows a dialog instead of loading.
        DiligenciarTransfoActivity sinGps = Robolectric.buildActivity(DiligenciarTransfoActivity.class).setup().get();
        AlertDialog aviso = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Active el GPS para continuar", ((TextView) aviso.findViewById(android.R.id.message)).getText().toString());
        aviso.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button opens the system location settings.
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(sinGps).getNextStartedActivity().getAction());
        // No map is set up while GPS is off.
        assertNull(sinGps.getGoogleMap());
    }

    /**
     * Opens the radius chooser from the distance label, clicks item opcion and waits for the
     * reload.
     */
    private static void radio(DiligenciarTransfoActivity transfo, int opcion) throws InterruptedException {
        transfo.getTextViewDistance().performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(opcion);
        esperarCarga(transfo);
    }

    /** Taps a row of the list, types CT and MT in it and taps "Validar". */
    private static void validar(DiligenciarTransfoActivity transfo, int fila, String ct, String mt) {
        // getChildAt counts attached rows, which match adapter positions only while the list is
        // not scrolled.
        View item = transfo.getRecyclerView().getChildAt(fila);
        item.performClick();
        // Runs the work posted by the click before the CT and MT inputs of the row are filled.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) item.findViewById(R.id.textInputEditText_ct)).setText(ct);
        ((EditText) item.findViewById(R.id.textInputEditText_mt)).setText(mt);
        item.findViewById(R.id.materialButton_validar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DiligenciarTransfoActivity abrir(Intent intent) throws InterruptedException {
        // abrir waits for loading to finish, so callers can read the list and markers at once.
        DiligenciarTransfoActivity transfo = Robolectric.buildActivity(DiligenciarTransfoActivity.class, intent).setup().get();
        esperarCarga(transfo);
        return transfo;
    }

    private static void esperarCarga(DiligenciarTransfoActivity transfo) throws InterruptedException {
        // Polls until the loading card is gone, then idles once more so list and map updates
        // posted after that also run.
        AppTestSupport.idleUntil(() -> transfo.getMaterialCardViewLoading().getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A position as MainService's location callback stores it. */
    private void posicionGuardada(String latitud, String longitud) {
        // Stamps today's date and the current time in yyyy-MM-dd and HH:mm:ss, with user 1045.
        db.insertarPosiciones(latitud, longitud, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()),
                new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date()), "1045", "", "siprem_servienergia");
    }

    private void ubicacion(double latitud, double longitud) {
        // Builds one GPS fix dated now, hands it to the shadow LocationManager and idles so
        // location listeners receive it.
        Location fijo = new Location(LocationManager.GPS_PROVIDER);
        fijo.setLatitude(latitud);
        fijo.setLongitude(longitud);
        fijo.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fijo);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the text of a view found under a row view; the Activity overload below searches the
     * whole window.
     */
    private static String texto(View raiz, int id) {
        return ((TextView) raiz.findViewById(id)).getText().toString();
    }

    private static String texto(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String valor(String sql) {
        // Returns the first column of the first row, or null when the query yields no rows.
        try (Cursor c = db.realizarQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
