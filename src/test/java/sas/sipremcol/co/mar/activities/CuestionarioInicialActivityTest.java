/*
 * Robolectric tests for the initial questionnaire, reached from the main screen's menu after a
 * synchronised login as user 1045. Each test opens the screen through abrir, which waits until the
 * server's 20 questions fill the table. It then works the answer spinners, the photo button and
 * the save button. Finally it checks the stored state, the rows the server received and the screen
 * started next. The helpers rely on each TableRow holding the question text at child 0 and the
 * answer Spinner at child 1.
 */
package sas.sipremcol.co.mar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import sas.sipremcol.co.mar.AppTestSupport;
import sas.sipremcol.co.mar.ConServidor;
import sas.sipremcol.co.mar.R;

/**
 * Extends ConServidor, which supplies the app, db and servidor fields used below without being
 * declared here.
 */
@RunWith(RobolectricTestRunner.class)
public class CuestionarioInicialActivityTest extends ConServidor {

    @Before
    public void setUp() throws Exception {
        // Grants camera, storage, location and phone-state permissions before any activity is
        // built, because the photo steps below run right after.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        // Logs in as user 1045; the state lookups and server rows checked below are keyed by this
        // same user id.
        AppTestSupport.sincronizarLogin("1045", "clave1045");
    }

    /** Opens the questionnaire as the main screen's menu does and waits for the server's 20 questions. */
    private CuestionarioInicialActivity abrir() throws Exception {
        // setup() runs create, start and resume, so the options menu exists before the menu item
        // is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.item_cuestionario);
        // The menu click only records the intent, so the questionnaire is built from that same
        // intent and keeps any extras MainActivity put in it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CuestionarioInicialActivity.class.getName(), intent.getComponent().getClassName());
        CuestionarioInicialActivity activity = Robolectric.buildActivity(CuestionarioInicialActivity.class, intent).setup().get();
        TableLayout tabla = activity.findViewById(R.id.tbl_encuesta);
        // The questions arrive asynchronously; the row indexes used by the tests assume all 20
        // rows are present.
        AppTestSupport.idleUntil(() -> tabla.getChildCount() == 20);
        return activity;
    }

    private Spinner respuesta(CuestionarioInicialActivity activity, int fila) {
        // The cast to Spinner fails if the second child of row fila is anything else.
        return (Spinner) ((TableRow) ((TableLayout) activity.findViewById(R.id.tbl_encuesta)).getChildAt(fila)).getChildAt(1);
    }

    private void guardar(CuestionarioInicialActivity activity) throws Exception {
        // Waits until the activity is finishing, which only a save that passed validation brings
        // about; a refused save leaves this waiting.
        activity.findViewById(R.id.btn_guardar_encu).performClick();
        AppTestSupport.idleUntil(activity::isFinishing);
    }

    /** All in good order, a photo: the answers are stored, the server keeps them, the main screen comes back. */
    @Test
    public void answersTakesThePhotoSavesSendsAndReturnsToMain() throws Exception {
        CuestionarioInicialActivity activity = abrir();

        TableRow primera = (TableRow) ((TableLayout) activity.findViewById(R.id.tbl_encuesta)).getChildAt(0);
        assertEquals("¿Porta el casco dieléctrico con barbuquejo?", ((TextView) primera.getChildAt(0)).getText().toString());
        // Option counts differ per question: 3 for row 0 and 4 for row 2, with the first option
        // selected by default.
        assertEquals(3, respuesta(activity, 0).getAdapter().getCount());
        assertEquals(4, respuesta(activity, 2).getAdapter().getCount());
        assertEquals("Si, buen estado", respuesta(activity, 0).getSelectedItem());

        activity.findViewById(R.id.btn_tomarFoto_encu).performClick();
        AppTestSupport.tomarFoto(activity);
        // The button label turns to Cambiar once a photo is held.
        assertEquals("Cambiar", ((TextView) activity.findViewById(R.id.btn_tomarFoto_encu)).getText().toString());
        ((EditText) activity.findViewById(R.id.edt_observacion_encu)).setText("Todo en orden");
        guardar(activity);

        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // CLEAR_TOP brings back the existing main screen instead of stacking a new one on top.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // The local state for the user reads 2, matching the estado value in the row the server
        // received.
        assertEquals(2, db.getEstadoCuestionarioInicial("1045"));
        List<Map<String, Object>> filas = servidor.filasRecibidas("principal_respuestas_seguridad");
        assertEquals(1, filas.size());
        assertEquals("1045", filas.get(0).get("usuario"));
        // Numeric columns come back from the server as BigDecimal, so the expected values are
        // built as BigDecimal too; p20 is 0 with its spinner left on the default answer.
        assertEquals(new BigDecimal(2), filas.get(0).get("estado"));
        assertEquals(BigDecimal.ZERO, filas.get(0).get("p20"));
        assertEquals("Todo en orden", filas.get(0).get("observacion"));
        // The questionnaire photo is found by the name Cuestionario; its path lies in the
        // .SipremImagenes folder and its file name starts with c-1045_.
        try (Cursor imagen = db.realizarQuery("SELECT ruta FROM imagenes WHERE nombre = ?", new String[]{"Cuestionario"})) {
            assertTrue(imagen.moveToFirst());
            assertTrue(imagen.getString(0).contains("/.SipremImagenes/c-1045_"));
            // with its file gone, the photo is taken again on the questionnaire, opened from the images page
            assertTrue(new File(imagen.getString(0)).delete());
        }
        // A new main screen lists the images, and after its looper runs, its first row offers the
        // re-add button because the file is gone.
        MainActivity otra = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) otra.findViewById(R.id.recycler_imagenes)).getChildAt(0).findViewById(R.id.item_btn_agregar_img_borrada).performClick();
        assertEquals(CuestionarioInicialActivity.class.getName(), shadowOf(otra).getNextStartedActivity().getComponent().getClassName());
    }

    /** Only the first answer everywhere and a photo pass; a second questionnaire the same day starts from the stored answers and replaces them. */
    @Test
    public void refusesOtherAnswersOrNoPhotoAndASecondSaveReplacesTheDay() throws Exception {
        CuestionarioInicialActivity activity = abrir();
        // Choosing option 2 on question 4 breaks the rule that only the first answer passes, so
        // save shows a toast and stays open.
        respuesta(activity, 4).setSelection(2);
        activity.findViewById(R.id.btn_guardar_encu).performClick();
        assertEquals("No se cumplen las condiciones requeridas.", ShadowToast.getTextOfLatestToast());

        respuesta(activity, 4).setSelection(0);
        // With valid answers but no photo, save stops at a dialog; nothing is stored yet, so the
        // state lookup returns -1.
        activity.findViewById(R.id.btn_guardar_encu).performClick();
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Debe tomar una imagen", ((TextView) dialogo.findViewById(android.R.id.message)).getText().toString());
        assertFalse(activity.isFinishing());
        assertEquals(-1, db.getEstadoCuestionarioInicial("1045"));

        activity.findViewById(R.id.btn_tomarFoto_encu).performClick();
        AppTestSupport.tomarFoto(activity);
        guardar(activity);

        // Reopening the same day preselects the stored answer for question 4.
        CuestionarioInicialActivity otra = abrir();
        assertEquals("Si, buen estado", respuesta(otra, 4).getSelectedItem());
        otra.findViewById(R.id.btn_tomarFoto_encu).performClick();
        AppTestSupport.tomarFoto(otra);
        ((EditText) otra.findViewById(R.id.edt_observacion_encu)).setText("Segunda revisión");
        guardar(otra);

        // One row remains after two saves, holding the second observation, so the second save
        // replaced the first instead of adding a row.
        try (Cursor filas = db.realizarQuery("SELECT observacion, estado FROM principal_respuestas_seguridad WHERE usuario = ?", new String[]{"1045"})) {
            assertEquals(1, filas.getCount());
            filas.moveToFirst();
            assertEquals("Segunda revisión", filas.getString(0));
            assertEquals(2, filas.getInt(1));
        }
        // The server also ends with a single row for the day, carrying the second observation.
        List<Map<String, Object>> enServidor = servidor.filasRecibidas("principal_respuestas_seguridad");
        assertEquals(1, enServidor.size());
        assertEquals("Segunda revisión", enServidor.get(0).get("observacion"));
    }
}
