/*
 * Exercises VerOrdenMovilActivity, the detail screen of one order, opened either from Main's order
 * list or after ManagerOrden.setOrden. Tests read the order's fields from its RecyclerView and the
 * markers of its map and of MapsActivity. They then follow the main button, whose label and target
 * depend on the order's state in db: Comprometer Orden, Crear acta, Modificar acta or Imprimir
 * acta. The last test rebuilds image rows whose files are gone, then lets SendImagesIntentService
 * upload them. Setup grants the camera, storage, location and phone-state permissions, enables
 * GPS, and runs the login sync for user 1045.
 */
package sas.sipremcol.co.mar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import sas.sipremcol.co.mar.AppTestSupport;
import sas.sipremcol.co.mar.ConServidor;
import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.modelsOLD.images.Imagen;
import sas.sipremcol.co.mar.services.intent.SendImagesIntentService;
import sas.sipremcol.co.mar.utils.Constantes;
import sas.sipremcol.co.mar.utils.ManagerOrden;

@RunWith(RobolectricTestRunner.class)
public class VerOrdenMovilActivityTest extends ConServidor {

    @Before
    public void setUp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        gps(true);
        AppTestSupport.sincronizarLogin("1045", "clave1045");
    }

    /**
     * Turns the GPS provider on or off in the shadow LocationManager; the main button checks this
     * before it creates an acta.
     */
    private void gps(boolean activo) {
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, activo);
    }

    /** As OrdenesFragment and MapFragment open an order: ManagerOrden.setOrden, then the screen. */
    private VerOrdenMovilActivity abrir(String orden) throws Exception {
        // Each call builds a new screen, so the screen reflects the db state at the moment of the
        // call.
        ManagerOrden.setOrden(app, orden);
        return Robolectric.buildActivity(VerOrdenMovilActivity.class).setup().get();
    }

    /**
     * Binds every adapter position into a new holder of view type 0 and maps each row's label text
     * to its content text. LinkedHashMap keeps the display order, and if a label repeats, only its
     * last content is kept.
     */
    private static Map<String, String> datos(VerOrdenMovilActivity activity) {
        RecyclerView lista = activity.findViewById(R.id.recyclerVerOrdenMovil);
        RecyclerView.Adapter adaptador = lista.getAdapter();
        Map<String, String> datos = new LinkedHashMap<>();
        for (int i = 0; i < adaptador.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adaptador.createViewHolder(lista, 0);
            adaptador.bindViewHolder(holder, i);
            View fila = holder.itemView;
            datos.put(((TextView) fila.findViewById(R.id.texto_descriptivo)).getText().toString(),
                    ((TextView) fila.findViewById(R.id.txt_contenido)).getText().toString());
        }
        return datos;
    }

    /**
     * getMapAsync delivers the map through a callback. The one-element array lets the lambda store
     * it, and idling the main looper lets the callback run before the method returns. The result
     * is null if the callback has not run by then.
     */
    private static GoogleMap mapa(MapView vista) {
        GoogleMap[] mapa = new GoogleMap[1];
        vista.getMapAsync(m -> mapa[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return mapa[0];
    }

    /**
     * Does the same for the map fragment with id R.id.map inside MapsActivity.
     */
    private static GoogleMap mapa(MapsActivity maps) {
        GoogleMap[] mapa = new GoogleMap[1];
        ((SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> mapa[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return mapa[0];
    }

    /**
     * Returns the class name of the next started activity, or null when none was started. Each
     * call takes one intent off Robolectric's queue, so two calls in a row see different starts.
     */
    private static String siguiente(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** From the order list: the order's data and map, the enlarged map and directions, then the order is committed. */
    @Test
    public void opensFromTheListShowsDataAndMapAndCommitsTheOrder() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView ordenes = main.findViewById(R.id.recyclerOrdenes);
        // The list fills in the background. The scan below only runs once all three orders are in
        // the adapter.
        AppTestSupport.idleUntil(() -> ordenes.getAdapter().getItemCount() == 3);
        // Only attached child views are scanned, so order 90010002 must be laid out. Clicking it
        // starts the detail screen with the intent read next.
        for (int i = 0; i < ordenes.getChildCount(); i++) {
            View item = ordenes.getChildAt(i);
            if ("90010002".contentEquals(((TextView) item.findViewById(R.id.txt_item_orden)).getText())) item.performClick();
        }
        Intent abrir = shadowOf(main).getNextStartedActivity();
        VerOrdenMovilActivity activity = Robolectric.buildActivity(VerOrdenMovilActivity.class, abrir).setup().get();

        Map<String, String> datos = datos(activity);
        assertEquals("90010002", datos.get("N° ORDEN"));
        assertEquals("TO801", datos.get("TIPO OS"));
        assertEquals("2104502", datos.get("NIC"));
        assertEquals("CARRERA 45 No. 38 - 22", datos.get("DIRECCIÓN"));
        assertEquals("4500102", datos.get("MEDIDOR"));
        assertEquals("10230", datos.get("ÚLTIMA LECTURA"));
        assertEquals("Comprometer Orden", ((TextView) activity.findViewById(R.id.btn_modificar)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.card_estado_imgs).getVisibility());

        // The marker must sit at the order's coordinates, and the camera zoom must be exactly 15.
        LatLng posicion = new LatLng(10.99010, -74.79480);
        GoogleMap mapa = mapa(activity.findViewById(R.id.mapview_orden));
        assertEquals(posicion, mapa.getMarkers().get(0).getPosition());
        assertEquals(15f, mapa.getCameraZoom(), 0f);

        activity.findViewById(R.id.imgbtn_ir_googlemaps).performClick();
        Intent ruta = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, ruta.getAction());
        // The directions intent puts the coordinates into daddr as lat,lng. The given values
        // 10.99010 and -74.79480 appear without trailing zeros, as 10.9901 and -74.7948.
        assertEquals("http://maps.google.com/maps?daddr=10.9901,-74.7948", ruta.getDataString());

        activity.clickAmpliarMapa(null);
        Intent ampliar = shadowOf(activity).getNextStartedActivity();
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, ampliar).setup().get();
        GoogleMap mapaGrande = mapa(maps);
        assertEquals("90010002", mapaGrande.getMarkers().get(0).getTitle());
        // Clicking the marker fills the detail panel. The address only has to end with the order's
        // address, which leaves room for a prefix.
        mapaGrande.clickMarker(mapaGrande.getMarkers().get(0));
        assertEquals("2104502", ((TextView) maps.findViewById(R.id.txt_det_nic)).getText().toString());
        assertTrue(((TextView) maps.findViewById(R.id.txt_det_direccion)).getText().toString().endsWith("CARRERA 45 No. 38 - 22"));
        maps.findViewById(R.id.imgbtn_ir_googlemaps).performClick();
        assertEquals(ruta.getDataString(), shadowOf(maps).getNextStartedActivity().getDataString());
        // Tapping the detail panel closes the map screen.
        maps.findViewById(R.id.layout_detalles).performClick();
        assertTrue(maps.isFinishing());
        // Started with no intent extras, MapsActivity has no position, so it shows a toast and
        // finishes.
        MapsActivity sinPosicion = Robolectric.buildActivity(MapsActivity.class).setup().get();
        assertEquals("Posición no específicada", ShadowToast.getTextOfLatestToast());
        assertTrue(sinPosicion.isFinishing());

        activity.findViewById(R.id.btn_modificar).performClick();
        Intent acta = shadowOf(activity).getNextStartedActivity();
        assertEquals(CrearActaPaso1Activity.class.getName(), acta.getComponent().getClassName());
        assertEquals("90010002", acta.getStringExtra("n_orden"));
        // Committing sets the order to state 4 and closes the detail screen.
        assertEquals(4, db.datosOrden("90010002").getEstado());
        assertTrue(activity.isFinishing());
    }

    /** The main button by state, the report button, one order in process at a time, and the GPS. */
    @Test
    public void theMainButtonFollowsTheOrderState() throws Exception {
        // With 90010001 already at state 2, committing 90010002 is refused. A dialog appears, the
        // order stays at state 1, and no activity is started.
        db.cambiaEstadoOrden("90010001", 2);
        VerOrdenMovilActivity activity = abrir("90010002");
        activity.findViewById(R.id.btn_modificar).performClick();
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No puede comprometer mas de una orden", ((TextView) dialogo.findViewById(android.R.id.message)).getText().toString());
        assertEquals(1, db.datosOrden("90010002").getEstado());
        assertNull(siguiente(activity));

        // The report button passes the order number in the extra "orden".
        activity.findViewById(R.id.button_report).performClick();
        Intent reprogramar = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReprogramarOrdenActivity.class.getName(), reprogramar.getComponent().getClassName());
        assertEquals("90010002", reprogramar.getStringExtra("orden"));

        // At state 2 the button reads Modificar acta and leads to FlujoInicialActivity. The
        // irregularity-images card is shown, and the report is refused with a toast.
        activity = abrir("90010001");
        assertEquals("Modificar acta", ((TextView) activity.findViewById(R.id.btn_modificar)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.card_imgs_irregularidad).getVisibility());
        activity.findViewById(R.id.btn_modificar).performClick();
        assertEquals(FlujoInicialActivity.class.getName(), siguiente(activity));
        activity.findViewById(R.id.button_report).performClick();
        assertEquals("La orden ya se encuentra en Ejecución", ShadowToast.getTextOfLatestToast());

        // Back at state 1 but with GPS off, creating the acta is blocked by a dialog and the label
        // stays Crear acta. Once GPS is on, the same button proceeds.
        db.cambiaEstadoOrden("90010001", 1);
        gps(false);
        activity = abrir("90010001");
        activity.findViewById(R.id.btn_modificar).performClick();
        dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Active el GPS para continuar", ((TextView) dialogo.findViewById(android.R.id.message)).getText().toString());
        assertNull(siguiente(activity));
        assertEquals("Crear acta", ((TextView) activity.findViewById(R.id.btn_modificar)).getText().toString());
        gps(true);
        activity.findViewById(R.id.btn_modificar).performClick();
        assertEquals(CrearActaPaso1Activity.class.getName(), siguiente(activity));

        // States 3 and 5 both show Imprimir acta and hide the report button. They start
        // ImprimirActivity with the order in the extra "numorden".
        for (int estado : new int[]{3, 5}) {
            db.cambiaEstadoOrden("90010001", estado);
            activity = abrir("90010001");
            assertEquals("Imprimir acta", ((TextView) activity.findViewById(R.id.btn_modificar)).getText().toString());
            assertEquals(View.GONE, activity.findViewById(R.id.button_report).getVisibility());
            activity.findViewById(R.id.btn_modificar).performClick();
            Intent imprimir = shadowOf(activity).getNextStartedActivity();
            assertEquals(ImprimirActivity.class.getName(), imprimir.getComponent().getClassName());
            assertEquals("90010001", imprimir.getStringExtra("numorden"));
        }
    }

    /** An executed order whose photo and signature files are gone: the photo is taken again, the signature drawn again. */
    @Test
    public void retakesAMissingPhotoAndSignsAgain() throws Exception {
        // The parent folder of a destination path built for "x" is the images folder. The rows
        // inserted below point at files in that folder that do not exist on disk.
        String carpeta = Constantes.getRutaDestinoImg("x").getParent() + "/";
        new Imagen(db, "90010002", "1", carpeta + "o-90010002_1.png", "", "no_enviada", "2024-01-16 10:00:00", "", "90010002").insert();
        new Imagen(db, "Tecnico", "7", carpeta + "f-90010002_2.png", "", "no_enviada", "2024-01-16 10:30:00", "", "90010002").insert();
        // At state 3 the screen lists the pending images. After it opens, the first row read back
        // for the order has the state ruta_nula.
        db.cambiaEstadoOrden("90010002", 3);
        VerOrdenMovilActivity activity = abrir("90010002");

        assertEquals("Falta enviar imagenes", ((TextView) activity.findViewById(R.id.txt_estado_detalles_acta)).getText().toString());
        RecyclerView pendientes = activity.findViewById(R.id.recycler_imgs_pendientes_acta);
        assertEquals(2, pendientes.getAdapter().getItemCount());
        ArrayList<Imagen> antes = db.getImagenes("num_orden = ?", new String[]{"90010002"});
        assertEquals("ruta_nula", antes.get(0).getEstado());

        // The add button on the first pending row, then the dialog's positive button, then the
        // camera's answer together write a new file at the same path and set the row back to
        // no_enviada.
        pendientes.getChildAt(0).findViewById(R.id.item_btn_agregar_img_borrada).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.tomarFoto(activity);
        assertEquals("Imagen insertada", ShadowToast.getTextOfLatestToast());
        Imagen foto = db.getImagenes("paso = ? AND num_orden = ?", new String[]{"1", "90010002"}).get(0);
        assertEquals("no_enviada", foto.getEstado());
        assertEquals(carpeta + "o-90010002_1.png", foto.getRuta());
        assertTrue(new File(foto.getRuta()).length() > 0);

        // The second row is the signature. Its button opens FirmaActivity with quien=tecnico, and
        // the result is handed back by hand through receiveResult.
        pendientes.getChildAt(1).findViewById(R.id.item_btn_agregar_img_borrada).performClick();
        Intent firmar = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FirmaActivity.class.getName(), firmar.getComponent().getClassName());
        assertEquals("tecnico", firmar.getStringExtra("quien"));
        FirmaActivity firma = Robolectric.buildActivity(FirmaActivity.class, firmar).setup().get();
        View lienzo = ((FrameLayout) firma.findViewById(R.id.frame_firma)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        lienzo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 40, 0));
        lienzo.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 120, 90, 0));
        // The stroke ends with ACTION_UP at the same point as the MOVE.
        lienzo.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 120, 90, 0));
        firma.findViewById(R.id.btn_guardar_firma).performClick();
        shadowOf(activity).receiveResult(firmar, shadowOf(firma).getResultCode(), shadowOf(firma).getResultIntent());

        Imagen tecnico = db.getImagenes("nombre = ? AND num_orden = ?", new String[]{"Tecnico", "90010002"}).get(0);
        assertEquals("no_enviada", tecnico.getEstado());
        assertTrue(new File(tecnico.getRuta()).length() > 0);
        // After the signature is saved, rutaFirmaTecnico reads as empty. The "x" default would
        // show instead if the key were missing.
        assertEquals("", activity.getSharedPreferences("firmas", Context.MODE_PRIVATE).getString("rutaFirmaTecnico", "x"));

        // Once the upload has sent both, the open screen refreshes its list: the photo is gone, the signature (kept on the device) shows as sent.
        app.startService(new Intent(app, SendImagesIntentService.class).setAction("sas.sipremcol.co.mar.services.action.RUN_SERVICE_IMAGES"));
        AppTestSupport.runNextService(SendImagesIntentService.class);
        // The upload runs in the service. Waiting until one row is left gives the screen time to
        // refresh before the assertions count the two uploaded files.
        AppTestSupport.idleUntil(() -> pendientes.getAdapter().getItemCount() == 1);
        assertEquals(2, servidor.archivos().size());
        assertEquals(1, pendientes.getAdapter().getItemCount());
        assertEquals("Imagen enviada", ((TextView) pendientes.getChildAt(0).findViewById(R.id.item_texto)).getText().toString());
    }
}
