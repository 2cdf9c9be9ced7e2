/*
 * Tests the seal form, which records one seal of an order and returns it as a Sello in the result
 * intent. abrir builds the screen from the extras the calling flows send. elegir selects a spinner
 * item and runs the looper so the form reacts. resultado checks that the activity finished with
 * RESULT_OK and reads back the Sello. A found seal in state 1 asks only the state, while an
 * installed seal in state 4 also asks position, type, color and a photo.
 */
package sas.sipremcol.co.mar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import sas.sipremcol.co.mar.AppTestSupport;
import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.modelsOLD.data.Sello;
import sas.sipremcol.co.mar.utils.Constantes;

@RunWith(RobolectricTestRunner.class)
public class DiligenciarSelloActivityTest {

    @Before
    public void setUp() throws Exception {
        // Resets app state so the image folder and database start empty for each test.
        AppTestSupport.resetAppState();
    }

    /** The extras FlujoInicialActivity.clickGestionarSellos sends for slot 1, or Paso5Activity for slot 2. */
    private DiligenciarSelloActivity abrir(int tipoSello, int numSello) {
        // Order 90010001 and seal A123; the post-fix A123 ends up in the photo name
        // o-90010001_SI_A123 checked below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiligenciarSelloActivity.class)
                .putExtra("ARG_ORDEN", "90010001")
                .putExtra("ARG_TIPO_SELLO", tipoSello)
                .putExtra("ARG_SELLO", "A123")
                .putExtra("ARG_NUM_SELLO", numSello)
                .putExtra("ARG_POST_FIJO_NOMBRE_IMG", "A123");
        return Robolectric.buildActivity(DiligenciarSelloActivity.class, intent).setup().get();
    }

    private static void elegir(Activity activity, int spinner, int posicion) {
        ((Spinner) activity.findViewById(spinner)).setSelection(posicion);
        // Selection listeners run on the main looper, so idling lets the form show or hide its
        // data block before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Sello resultado(Activity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // A missing extra gives null here, and the caller then fails on its first getter.
        return (Sello) shadowOf(activity).getResultIntent().getSerializableExtra("ARG_SELLO_DILIGENCIADO");
    }

    @Test
    public void aFoundSealInStateGoodAsksOnlyTheStateAndGoesBackToTheCaller() {
        DiligenciarSelloActivity activity = abrir(Sello.Tipos.ENCONTRADO, 1);

        // Spinner position 1 becomes estado 1 in the result and hides the position, type and color
        // block.
        elegir(activity, R.id.spn_estado_sello, 1);
        assertEquals(View.GONE, activity.findViewById(R.id.linear_datos_sello).getVisibility());
        activity.findViewById(R.id.btn_guardar_sello).performClick();

        Sello sello = resultado(activity);
        assertEquals("A123", sello.getSello());
        assertEquals("90010001", sello.getNumOrden());
        assertEquals(1, sello.getEstado());
        // Fields that were never asked stay 0, and no photo path is set.
        assertEquals(0, sello.getPosicion());
        assertEquals(0, sello.getColor());
        assertNull(sello.getRutaImg());
    }

    @Test
    public void anyOtherStateAsksPositionTypeAndColorAndKeepsThePhotoUnderTheSealsName() throws Exception {
        DiligenciarSelloActivity activity = abrir(Sello.Tipos.INSTALADO, 2);

        // Spinner position 4 becomes estado 4 and shows the data block.
        elegir(activity, R.id.spn_estado_sello, 4);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_datos_sello).getVisibility());
        activity.findViewById(R.id.btn_guardar_sello).performClick();
        // Saving without a position is refused with a toast, and the screen stays open.
        assertEquals("Debe seleccionar la posicion del sello", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Photo from the gallery: copied into the image folder under the seal's name.
        File foto = new File(RuntimeEnvironment.getApplication().getCacheDir(), "galeria.jpg");
        // Writes 2048 zero bytes so the copied file's size can be compared after the save.
        Files.write(foto.toPath(), new byte[2048]);
        activity.findViewById(R.id.btn_foto_sello).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult galeria = shadowOf(activity).getNextStartedActivityForResult();
        // Delivers the file URI back as the picker's result, which the activity copies into the
        // image folder.
        shadowOf(activity).receiveResult(galeria.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(foto)));

        // Positions 2, 1 and 3 are stored as posicion 2, tipo 1 and color 3.
        elegir(activity, R.id.spn_posicion_sello, 2);
        elegir(activity, R.id.spn_tipo_sello, 1);
        elegir(activity, R.id.spn_color_sello, 3);
        activity.findViewById(R.id.btn_guardar_sello).performClick();

        Sello sello = resultado(activity);
        assertEquals(4, sello.getEstado());
        assertEquals(2, sello.getPosicion());
        assertEquals(1, sello.getTipo());
        assertEquals(3, sello.getColor());
        // The copy lands at the path Constantes builds from order 90010001 and post-fix A123, and
        // keeps all 2048 bytes.
        assertEquals(Constantes.getRutaDestinoImg("o-90010001_SI_A123").getAbsolutePath(), sello.getRutaImg());
        assertEquals(2048, new File(sello.getRutaImg()).length());
    }
}
