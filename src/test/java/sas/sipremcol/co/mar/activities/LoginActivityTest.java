/*
 * Robolectric tests that drive LoginActivity through its screen. They cover the first open with
 * its permission prompt, a full login that runs the login sync and opens MainActivity, the branch
 * that demands pending images be sent first, the branch that sends executed orders instead of
 * syncing, and refusals for empty fields, a wrong password, a device clock off from the server's
 * and an old app version. Each test first prepares the device (database rows, photo files, and
 * GPS, network and permissions via abrirConGpsYRed), then types with ingresar. Queued intent
 * services are run by hand with AppTestSupport.runNextService, and the test polls with idleUntil
 * because the work finishes asynchronously. The inherited `app` and `servidor` let the tests check
 * both local state and what reached the server.
 */
package sas.sipremcol.co.mar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Clock;
import java.time.Duration;
import java.time.LocalTime;
import java.util.ArrayList;

import sas.sipremcol.co.mar.AppTestSupport;
import sas.sipremcol.co.mar.ConServidor;
import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.dialogs.SendImagesDialog;
import sas.sipremcol.co.mar.models.forDatabase.NotificationForcedTemp;
import sas.sipremcol.co.mar.modelsOLD.images.Imagen;
import sas.sipremcol.co.mar.servidor.ServidorSiprem;
import sas.sipremcol.co.mar.services.intent.EnviarOrdenesEjecutadasIntentServices;
import sas.sipremcol.co.mar.services.intent.SendImagesIntentService;
import sas.sipremcol.co.mar.services.intent.SyncDatosLoginIntentService;
import sas.sipremcol.co.mar.utils.Constantes;
import sas.sipremcol.co.mar.utils.ManagerLogin;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ConServidor {

    /**
     * Granted all at once by abrirConGpsYRed; the first test also expects the activity to request
     * exactly this many (nine).
     */
    private static final String[] PERMISOS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE, Manifest.permission.VIBRATE,
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    @Test
    public void opensWithItsFieldsAndAsksForPermissions() {
        // No permissions are granted here, so setting up the activity shows the explanation dialog
        // before any request is made.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        for (int id : new int[]{R.id.edit_text_user, R.id.edit_text_password, R.id.edit_text_company}) {
            assertTrue(login.findViewById(id).isShown());
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("Cámara"));
        // Accepting the explanation is what triggers the system permission request, and the main
        // looper must be idled for that request to be recorded.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The test pins the request code at 466 and expects every permission to be requested in
        // one call.
        assertEquals(466, shadowOf(login).getLastRequestedPermission().requestCode);
        assertEquals(PERMISOS.length, shadowOf(login).getLastRequestedPermission().requestedPermissions.length);
    }

    @Test
    public void logsInSyncsTheTablesAndOpensMain() throws Exception {
        AppDatabaseManager db = new AppDatabaseManager(app);
        // A forced material movement pushed while nobody was logged in today, kept as FirebaseMessageService keeps it
        // (every value of a push is a string); the login's sync applies it.
        JSONObject push = new JSONObject().put("accion", "movimiento_materiales_cerrado").put("cod_albaran", "5001")
                .put("cod_tecnico", "101").put("cod_tecnico_r", "").put("nif", "1045").put("tipo_mov", "1")
                .put("IMEI", "").put("fecha", "2024-01-09").put("hora", "18:00:00")
                .put("albalineas", "[{\"codarticulo\":\"1\",\"tipo_mov\":\"1\",\"cantidad\":\"2\"}]")
                .put("materiales", "[{\"codarticulo\":1,\"codfamilia\":1,\"serie\":1}]")
                .put("series", "[{\"codarticulo\":1,\"serie\":\"4519999\",\"codmarca\":\"MC01\",\"codtecnico\":101}]");
        // Stored before the activity opens, so the sync that follows the login finds it pending.
        db.notificationForcedTemp().insert(new NotificationForcedTemp(0, push.toString(), "18:00:00", "2024-01-09"));

        LoginActivity login = abrirConGpsYRed();
        ingresar(login, "1045", "clave1045", "SRV");
        // The login's response queues the sync service, but Robolectric does not run services on
        // its own, so the test waits for it to be queued and then runs it.
        AppTestSupport.idleUntil(() -> shadowOf(app).peekNextStartedService() != null);

        AppTestSupport.runNextService(SyncDatosLoginIntentService.class);
        // Both conditions are needed: the activity finishing shows the sync ended, and the empty
        // pending list shows the forced push was applied.
        AppTestSupport.idleUntil(() -> login.isFinishing() && db.notificationForcedTemp().getAllNotInserted().isEmpty());

        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("show_whats_new", false));
        assertEquals(3, contar(db, "SELECT COUNT(*) FROM open_ordenes WHERE ESTADO2 = '1'"));
        assertTrue(contar(db, "SELECT COUNT(*) FROM articulos") > 0);
        assertEquals("1045", ManagerLogin.getUsuarioLogueado(app));
        // The typed company code "SRV" is stored as the full company name.
        assertEquals("siprem_servienergia", ManagerLogin.getEmpresa(app));
        // the password is stored only as a hash, which the offline checks compare with
        assertEquals(0, contar(db, "SELECT COUNT(*) FROM login WHERE pass = 'clave1045'"));
        // The stored row must still accept the plain password through primerLogin, even though the
        // plain text itself is absent from the table.
        assertTrue(ManagerLogin.primerLogin(app, "1045", "clave1045"));
        assertNotNull(servidor.token("1045"));
        assertTrue(db.notificationForcedTemp().getAllNotInserted().isEmpty());
        // Article 1 is the one the push's line moves with quantity 2; after the sync its stock
        // must read 4.
        assertEquals(4, contar(db, "SELECT cantidad_material FROM articuloscliente WHERE codigo_material = 1"));
        assertEquals(1, contar(db, "SELECT COUNT(*) FROM series WHERE serie = '4519999'"));
        String hora = db.notification().getAllForced().get(0).getTime();
        // The applied notification takes the time of the moment it was applied, not the push's
        // stored hour, so it must fall within 30 seconds of now.
        assertTrue(hora, Math.abs(Duration.between(LocalTime.parse(hora), LocalTime.now()).getSeconds()) < 30);
    }

    @Test
    public void sendsThePendingImagesBeforeLoggingIn() throws Exception {
        // An earlier login on this device left two photos of an order unsent: one on disk, one whose file is gone.
        ManagerLogin.insertarLogin(app, "1045", "clave1045", "2024-01-09", "07:00:00", "imei", "siprem_servienergia");
        AppDatabaseManager db = new AppDatabaseManager(app);
        Constantes.crearRutaCarpetaImg();
        File foto = Constantes.getRutaDestinoImg("90010001_VS");
        try (FileOutputStream salida = new FileOutputStream(foto)) {
            // A real 40×30 PNG is written so this image has a file that can be uploaded.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        new Imagen(db, "Foto", "VS", foto.getPath(), "", "no_enviada", "2024-01-09 10:00:00", "", "90010001").insert();
        // Only the path is built and no file is written, so this second image points at a missing
        // file.
        String borrada = Constantes.getRutaDestinoImg("90010001_VM").getPath();
        new Imagen(db, "Foto", "VM", borrada, "", "no_enviada", "2024-01-09 10:05:00", "", "90010001").insert();

        LoginActivity login = abrirConGpsYRed();
        ingresar(login, "1045", "clave1045", "SRV");
        assertEquals("Debe enviar las imagenes primero", ShadowToast.getTextOfLatestToast());
        // The login is blocked before any request reaches the server.
        assertTrue(servidor.recibidos("login").isEmpty());
        SendImagesDialog dialogo = (SendImagesDialog) login.getSupportFragmentManager().findFragmentByTag("DIALOG_SEND_IMAGES");
        RecyclerView lista = dialogo.requireView().findViewById(R.id.recyclerview_images);
        assertEquals(2, lista.getAdapter().getItemCount());

        dialogo.requireView().findViewById(R.id.materialbutton_send_images).performClick();
        // Tapping send only queues the upload service, so it is run by hand; the list shrinks once
        // the sent image is removed from it.
        AppTestSupport.runNextService(SendImagesIntentService.class);
        AppTestSupport.idleUntil(() -> lista.getAdapter().getItemCount() == 1);

        assertEquals(1, lista.getAdapter().getItemCount());
        assertEquals(1, servidor.archivos().size());
        // After a successful upload the local file is deleted and the row moves to the state
        // "enviada_y_enviada"; the image with the missing file stays listed.
        assertFalse(foto.exists());
        assertEquals(1, db.getImagenes("estado = ?", new String[]{"enviada_y_enviada"}).size());
        // the photo whose file is gone is offered to be replaced from the gallery
        shadowOf(Looper.getMainLooper()).idle();
        // Position 0 is now the image whose file is missing.
        lista.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_btn_agregar_img_borrada).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(login).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void sendsTheExecutedOrdersInsteadOfSyncing() throws Exception {
        // An earlier session on this device executed order 90010001 and could not send it.
        ManagerLogin.insertarLogin(app, "1045", "clave1045", "2024-01-09", "07:00:00", "imei", "siprem_servienergia");
        AppDatabaseManager db = new AppDatabaseManager(app);
        // An order left in ESTADO2 '3' marks it as executed but unsent, which sends the login down
        // the send-orders path.
        db.ejecutarSQL("INSERT INTO open_ordenes (NUM_OS, NUM_LOTE, USUARIO, ESTADO2) VALUES (?, ?, ?, ?)",
                new String[]{"90010001", "2401", "1045", "3"});

        LoginActivity login = abrirConGpsYRed();
        ingresar(login, "1045", "clave1045", "SRV");
        AppTestSupport.idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
        AppTestSupport.runNextService(EnviarOrdenesEjecutadasIntentServices.class);
        AppTestSupport.idleUntil(() -> "Ordenes enviadas correctamente".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("Ordenes enviadas correctamente", ShadowToast.getTextOfLatestToast());
        // The progress dialog shown while sending must be closed once the send succeeds.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(ServidorSiprem.EJECUTADA, servidor.estadoOrden("90010001"));
        // Locally the order moves on to state '5', and the server records it as executed.
        assertEquals(1, contar(db, "SELECT COUNT(*) FROM open_ordenes WHERE ESTADO2 = '5'"));
        // No further service is queued, so the login sync is not started on this path.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void refusesEmptyFieldsWrongPasswordOldVersionAndAWrongClock() throws Exception {
        LoginActivity login = abrirConGpsYRed();

        ingresar(login, "1045", "", "SRV");
        // An empty password is refused on the field itself, with no request sent.
        assertEquals("Este campo es obligatorio.", ((EditText) login.findViewById(R.id.edit_text_password)).getError());
        assertTrue(servidor.recibidos("login").isEmpty());

        ingresar(login, "1045", "otra", "SRV");
        // A wrong password is refused only after the server answers, so the test polls for the
        // toast.
        AppTestSupport.idleUntil(() -> "Contraseña incorrecta".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Contraseña incorrecta", ShadowToast.getTextOfLatestToast());

        // The server's clock runs 20 minutes ahead of the device's, so the next login is refused
        // for a wrong device time.
        servidor.setReloj(Clock.offset(Clock.systemDefaultZone(), Duration.ofMinutes(20)));
        ingresar(login, "1045", "clave1045", "SRV");
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && mensajeDelDialogo().startsWith("La hora del dispositivo"));
        assertTrue(mensajeDelDialogo().startsWith("La hora del dispositivo"));
        // The refusal must also close any progress dialog, so none is left showing.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));

        // The server's clock stays offset from the step above; this step adds a minimum version
        // the app does not meet, which must bring the update toast and dialog.
        servidor.setVersionMinima("6.9");
        ingresar(login, "1045", "clave1045", "SRV");
        AppTestSupport.idleUntil(() -> "Debe actualizar la aplicación.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(mensajeDelDialogo().startsWith("Existe una versión más reciente"));
        // None of the refusals queues a sync or send service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    /**
     * Grants every permission, enables the GPS provider and sets a connected Wi‑Fi network before
     * the activity is built, so its checks at creation pass and no permission dialog appears.
     */
    private LoginActivity abrirConGpsYRed() {
        shadowOf(app).grantPermissions(PERMISOS);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Fills the three fields and taps "Ingresar". */
    private static void ingresar(LoginActivity login, String usuario, String pass, String empresa) {
        ((EditText) login.findViewById(R.id.edit_text_user)).setText(usuario);
        ((EditText) login.findViewById(R.id.edit_text_password)).setText(pass);
        ((EditText) login.findViewById(R.id.edit_text_company)).setText(empresa);
        // The button is found by its visible text rather than an id; get(0) throws if no view
        // shows "Ingresar".
        ArrayList<View> boton = new ArrayList<>();
        login.getWindow().getDecorView().findViewsWithText(boton, "Ingresar", View.FIND_VIEWS_WITH_TEXT);
        boton.get(0).performClick();
        // Idling runs whatever the click posted to the main thread, such as validation errors and
        // toasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String mensajeDelDialogo() {
        // Reads the message view of the most recent dialog; it fails if no dialog has been shown.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Returns the first column of the first row as an int, used for both COUNT(*) results and
     * single stored quantities; the query must return at least one row, and the cursor is closed
     * on every path.
     */
    private static int contar(AppDatabaseManager db, String sql) {
        try (Cursor c = db.realizarQuery(sql, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }
}
