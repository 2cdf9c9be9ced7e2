/*
 * Tests the signature screen as Paso7Activity opens it for the technician. Saving with nothing
 * drawn only shows a toast and keeps the screen open. A stroke drawn with touch events and then
 * saved must finish the activity with RESULT_OK and return the PNG path under "rutaFirma". The
 * same path must be kept in the "firmas" preferences so the caller can read it later.
 */
package sas.sipremcol.co.mar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import sas.sipremcol.co.mar.AppTestSupport;
import sas.sipremcol.co.mar.R;

@RunWith(RobolectricTestRunner.class)
public class FirmaActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetAppState();
    }

    @Test
    public void savesTheDrawnSignatureReturnsItsPathAndKeepsItForTheCaller() {
        // As Paso7Activity.irAFirmar starts it for the technician.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FirmaActivity.class)
                .putExtra("quien", "tecnico")
                .putExtra("orden", "90010001");
        // visible() attaches the activity's window, so the drawing view is laid out before touch
        // events are dispatched to it.
        FirmaActivity activity = Robolectric.buildActivity(FirmaActivity.class, intent).setup().visible().get();

        // Nothing drawn yet: nothing saved.
        activity.findViewById(R.id.btn_guardar_firma).performClick();
        assertEquals("Debe firmar antes de guardar", ShadowToast.getTextOfLatestToast());
        // A refused save must not finish the activity, so the technician can still sign.
        assertFalse(activity.isFinishing());

        // The drawing view is added as the first child of frame_firma, not inflated with an id of
        // its own.
        View vista = ((FrameLayout) activity.findViewById(R.id.frame_firma)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        float[][] puntos = {{20, 40}, {60, 90}, {120, 50}, {160, 100}};
        for (int i = 0; i < puntos.length; i++) {
            int accion = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // One stroke: DOWN at (20,40) at time t, then MOVE to (60,90), (120,50) and (160,100)
            // at t+10, t+20 and t+30, all sharing t as down time.
            vista.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, accion, puntos[i][0], puntos[i][1], 0));
        }
        // The UP at t+50 on the last point ends the stroke before saving.
        vista.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 160, 100, 0));
        activity.findViewById(R.id.btn_guardar_firma).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String ruta = shadowOf(activity).getResultIntent().getStringExtra("rutaFirma");
        // The file name joins "f-", the order number 90010001 and "_2.png" inside the
        // .SipremImagenes folder.
        assertTrue(ruta, ruta.endsWith("/.SipremImagenes/f-90010001_2.png"));
        assertTrue(new File(ruta).length() > 0);
        // For "quien" = "tecnico", the path is stored under the rutaFirmaTecnico key.
        assertEquals(ruta, activity.getSharedPreferences("firmas", Context.MODE_PRIVATE).getString("rutaFirmaTecnico", ""));
    }
}
