/*
 * Tests CrearActaPaso1Activity, which comprometer reaches through the modify button of
 * VerOrdenMovilActivity for order 90010002. setUp grants the permissions the screen uses, turns
 * GPS on and syncs the login of 1045. One test creates a full act with a camera photo and a GPS
 * fix; another covers the required act number, the required photo and gallery pictures; the last
 * shows that a refused location permission logs the user out. Results are read back with fila,
 * which binds the order number into each query and requires a row.
 */
package sas.sipremcol.co.mar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import sas.sipremcol.co.mar.AppTestSupport;
import sas.sipremcol.co.mar.ConServidor;
import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.models.forDatabase.Login;
import sas.sipremcol.co.mar.utils.ManagerOrden;

@RunWith(RobolectricTestRunner.class)
public class CrearActaPaso1ActivityTest extends ConServidor {

    /**
     * Shared by setUp and the first test, which simulates a fix through it.
     */
    private LocationManager ubicacion;

    @Before
    public void setUp() throws Exception {
        // Granting these up front keeps the screen from asking for permissions during setup.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        ubicacion = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(ubicacion).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        AppTestSupport.sincronizarLogin("1045", "clave1045");
    }

    /** The technician commits order 90010002 on its screen, which opens this one. */
    private CrearActaPaso1Activity comprometer() throws Exception {
        // Selects the order that VerOrdenMovilActivity then shows.
        ManagerOrden.setOrden(app, "90010002");
        VerOrdenMovilActivity ver = Robolectric.buildActivity(VerOrdenMovilActivity.class).setup().get();
        ver.findViewById(R.id.btn_modificar).performClick();
        // Built from the Intent the modify button started, so its extras reach the screen.
        CrearActaPaso1Activity activity = Robolectric.buildActivity(CrearActaPaso1Activity.class,
                shadowOf(ver).getNextStartedActivity()).setup().get();
        // Runs work that setup posted to the main looper before the test reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The photo button opens an AlertDialog: the positive button leads to the camera, the negative
     * one to the gallery (ACTION_PICK). Idling afterwards lets the choice take effect.
     */
    private static void elegir(Activity activity, int boton) {
        activity.findViewById(R.id.btn_tomar_foto_cuest).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(boton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Binds 90010002 to the single placeholder, fails if there is no row and leaves the cursor on
     * the first row; the caller closes it.
     */
    private Cursor fila(String sql) {
        Cursor c = db.realizarQuery(sql, new String[]{"90010002"});
        assertTrue(sql, c.moveToFirst());
        return c;
    }

    /** Act number, answers, observation, camera photo and GPS fix: the act is created, the order goes to state 2, the steps open. */
    @Test
    public void createsTheActWithPhotoAnswersAndPositionThenOpensTheSteps() throws Exception {
        CrearActaPaso1Activity activity = comprometer();
        assertEquals("90010002", ((TextView) activity.findViewById(R.id.txtv_norden_crear)).getText().toString());
        TableLayout preguntas = activity.findViewById(R.id.tabla_cuestionario);
        // Eleven question rows. The first spinner has two options; the second has "N.A." at index
        // 2, which is stored as pre2 = 2, while untouched answers stay 0.
        assertEquals(11, preguntas.getChildCount());
        assertEquals(2, ((Spinner) ((TableRow) preguntas.getChildAt(0)).getChildAt(1)).getAdapter().getCount());
        Spinner segunda = (Spinner) ((TableRow) preguntas.getChildAt(1)).getChildAt(1);
        assertEquals("N.A.", segunda.getAdapter().getItem(2));
        segunda.setSelection(2);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(10.99012);
        fix.setLongitude(-74.79475);
        fix.setTime(System.currentTimeMillis());
        // The fix must arrive before save, because latitude and longitude are stored as text from
        // it.
        shadowOf(ubicacion).simulateLocation(fix);

        ((CheckBox) activity.findViewById(R.id.check_es_acta)).setChecked(true);
        ((EditText) activity.findViewById(R.id.edt_acta)).setText("A-5521");
        ((EditText) activity.findViewById(R.id.edt_observacion)).setText("Cliente presente");
        elegir(activity, DialogInterface.BUTTON_POSITIVE);
        // tomarFoto answers the camera request opened by the positive choice above.
        AppTestSupport.tomarFoto(activity);
        activity.findViewById(R.id.btn_guardar).performClick();

        assertEquals(FlujoInicialActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals(2, db.datosOrden("90010002").getEstado());
        try (Cursor acta = fila("SELECT ca_acta, ca_nic, ca_cod_tec, latitud, longitud, med_num, med_marca FROM principal WHERE ca_orden = ?")) {
            assertEquals("A-5521", acta.getString(0));
            // The NIC, meter number and meter brand come from the stored data of order 90010002.
            assertEquals("2104502", acta.getString(1));
            assertEquals("101", acta.getString(2));
            assertEquals("10.99012", acta.getString(3));
            assertEquals("-74.79475", acta.getString(4));
            assertEquals("4500102", acta.getString(5));
            assertEquals("MC02", acta.getString(6));
        }
        try (Cursor encuesta = fila("SELECT pre1, pre2, pre11, observacion FROM principal_encuesta WHERE ca_orden = ?")) {
            assertEquals(0, encuesta.getInt(0));
            assertEquals(2, encuesta.getInt(1));
            assertEquals(0, encuesta.getInt(2));
            assertEquals("Cliente presente", encuesta.getString(3));
        }
        try (Cursor foto = fila("SELECT nombre, ruta, estado FROM imagenes WHERE paso = '1' AND num_orden = ?")) {
            assertEquals("90010002", foto.getString(0));
            // Whatever the source, the act photo is saved as o-<order>_1.png under
            // .SipremImagenes; the gallery test below ends at the same name.
            assertTrue(foto.getString(1).endsWith("/.SipremImagenes/o-90010002_1.png"));
            assertTrue(new File(foto.getString(1)).length() > 0);
            assertEquals("no_enviada", foto.getString(2));
        }
        // The result row copies the order's lot, NIC and assigned employee.
        try (Cursor resulord = fila("SELECT NUM_LOTE, NIC, COD_EMP_ASIG FROM openr_resulord WHERE NUM_OS = ?")) {
            assertEquals("2401", resulord.getString(0));
            assertEquals("2104502", resulord.getString(1));
            assertEquals("114521", resulord.getString(2));
        }
    }

    /** An act number is asked for once ticked, a photo always; a gallery picture must not be empty; without either the order number is the act and "NA" the position. */
    @Test
    public void asksForTheActNumberAndPhotoAndTakesAGalleryPicture() throws Exception {
        CrearActaPaso1Activity activity = comprometer();
        CheckBox tieneActa = activity.findViewById(R.id.check_es_acta);
        tieneActa.setChecked(true);
        activity.findViewById(R.id.btn_guardar).performClick();
        // A ticked box with no number is refused through the field's error, not a toast.
        assertEquals("Este campo es obligatorio", ((EditText) activity.findViewById(R.id.edt_acta)).getError().toString());
        tieneActa.setChecked(false);
        activity.findViewById(R.id.btn_guardar).performClick();
        // Unticked, the next refusal is the missing photo, shown in a dialog.
        assertEquals("Debe tomar una imagen",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        File vacia = new File(app.getFilesDir(), "vacia.jpg");
        // An empty file, length 0, is the case rejected below.
        assertTrue(vacia.createNewFile());
        elegir(activity, DialogInterface.BUTTON_NEGATIVE);
        Intent galeria = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, galeria.getAction());
        shadowOf(activity).receiveResult(galeria, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(vacia)));
        assertEquals("La imagen que eligió no es valida.", ShadowToast.getTextOfLatestToast());

        File foto = new File(app.getFilesDir(), "galeria.jpg");
        try (FileOutputStream out = new FileOutputStream(foto)) {
            // A 40×30 JPEG gives a non-empty file, which the screen accepts.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        elegir(activity, DialogInterface.BUTTON_NEGATIVE);
        galeria = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(galeria, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(foto)));
        activity.findViewById(R.id.btn_guardar).performClick();

        assertTrue(activity.isFinishing());
        try (Cursor acta = fila("SELECT ca_acta, latitud FROM principal WHERE ca_orden = ?")) {
            // Without an act number the order number becomes the act; with no fix simulated, the
            // latitude is "NA".
            assertEquals("90010002", acta.getString(0));
            assertEquals("NA", acta.getString(1));
        }
        try (Cursor imagen = fila("SELECT ruta FROM imagenes WHERE paso = '1' AND num_orden = ?")) {
            assertTrue(imagen.getString(0).endsWith("/.SipremImagenes/o-90010002_1.png"));
        }
    }

    /** A location permission refused on this screen logs the technician out; the logout waits for the background sync. */
    @Test
    public void refusedLocationPermissionLogsOutForTheSync() throws Exception {
        CrearActaPaso1Activity activity = comprometer();
        // Only fine location is denied; that single denial is enough for the toast and the logout.
        activity.onRequestPermissionsResult(12345,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        assertEquals("Debe conceder los permisos.", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The logout is saved for later sync with the user, the company database name and a
        // non-empty date.
        Login logout = db.login().getLastLogoutWithoutSync();
        assertEquals("1045", logout.getUsuario());
        assertEquals("siprem_servienergia", logout.getEmpresa());
        assertFalse(logout.getFecha().isEmpty());
    }
}
