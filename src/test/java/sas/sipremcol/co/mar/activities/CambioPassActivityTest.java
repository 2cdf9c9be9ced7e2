/*
 * Tests the password-change screen against the server replacement by two routes. In the first, the
 * server marks user 1045 as due a change, so a correct login starts CambioPassActivity with the
 * "new" extra; typing a new password and pressing the button must finish the screen with
 * RESULT_OK, leave the new password on the server and clear its change flag. In the second, the
 * screen comes from the login's restore button: a phone that does not match gets a toast and
 * changes nothing, while the registered phone leads to one cambiarPass.php request, a flagged
 * change and one SMS carrying the temporary password.
 */
package sas.sipremcol.co.mar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import sas.sipremcol.co.mar.AppTestSupport;
import sas.sipremcol.co.mar.ConServidor;
import sas.sipremcol.co.mar.R;

@RunWith(RobolectricTestRunner.class)
public class CambioPassActivityTest extends ConServidor {

    /** The login answers cambiar_pass_nuevo; the new password set on the screen becomes the server's. */
    @Test
    public void forcedChangeAtFirstLoginSendsTheNewPassword() throws Exception {
        // Marks user 1045 as due a change, so the login answer leads to the change screen instead
        // of the app.
        servidor.setCambiarPass("1045", "nuevo");
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        escribir(login, R.id.edit_text_user, "1045");
        escribir(login, R.id.edit_text_password, "clave1045");
        escribir(login, R.id.edit_text_company, "SRV");
        login.actionClickLogin(null);
        // The login request completes asynchronously; idleUntil drives the loopers until a start
        // is queued, and peek leaves it in the queue so getNextStartedActivity below can take it.
        AppTestSupport.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(CambioPassActivity.class.getName(), intent.getComponent().getClassName());
        // The extra defaults to false here, so a missing "new" extra fails the check.
        assertTrue(intent.getBooleanExtra("new", false));
        CambioPassActivity cambio = Robolectric.buildActivity(CambioPassActivity.class, intent).setup().get();
        escribir(cambio, R.id.edt_nueva_pass, "nueva2024");
        cambio.findViewById(R.id.btn_cambiar_pass).performClick();
        // The change is also answered asynchronously; the screen only finishes once the server has
        // replied.
        AppTestSupport.idleUntil(cambio::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(cambio).getResultCode());
        assertEquals("nueva2024", servidor.password("1045"));
        // The change flag set at the start of the test is now empty.
        assertEquals("", servidor.cambiarPass("1045"));
    }

    /** Restore from the login screen: a phone that is not the user's is refused; the right one gets a temporary password. */
    @Test
    public void restoreChecksThePhoneThenRequestsTheChange() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.actionClickRestorePassword(null);
        // Restore is started for a result, so its Intent comes from
        // getNextStartedActivityForResult rather than getNextStartedActivity.
        CambioPassActivity cambio = Robolectric.buildActivity(CambioPassActivity.class,
                shadowOf(login).getNextStartedActivityForResult().intent).setup().get();
        escribir(cambio, R.id.edt_usuario_cambio_pass, "1045");
        escribir(cambio, R.id.edt_telefono_cambio_pass, "3009999999");
        cambio.findViewById(R.id.btn_cambiar_pass).performClick();
        // A refused phone is reported by toast and leaves the screen open, so the wait is on the
        // toast count.
        AppTestSupport.idleUntil(() -> ShadowToast.shownToastCount() > 0);

        assertEquals("El teléfono no corresponde al registrado para el usuario", ShadowToast.getTextOfLatestToast());
        assertFalse(cambio.isFinishing());
        // Still the password that the first test uses to log in.
        assertEquals("clave1045", servidor.password("1045"));

        // The same screen is reused; only the phone field changes before the second press.
        escribir(cambio, R.id.edt_telefono_cambio_pass, "3001112233");
        cambio.findViewById(R.id.btn_cambiar_pass).performClick();
        AppTestSupport.idleUntil(cambio::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(cambio).getResultCode());
        // Exactly one request reached cambiarPass.php across both presses.
        assertEquals(1, servidor.recibidos("cambiarPass.php").size());
        assertEquals("cambio", servidor.cambiarPass("1045"));
        List<String[]> sms = servidor.sms();
        assertEquals(1, sms.size()); // one restore, one temporary password
        String[] ultimo = sms.get(sms.size() - 1);
        assertEquals("3001112233", ultimo[0]);
        // Each SMS entry is [phone, text]; the text ends with the password the server now holds,
        // which is the temporary one.
        assertTrue(ultimo[1].endsWith(servidor.password("1045")));
    }

    /**
     * Casts without checking, so the id must belong to an EditText or a ClassCastException is
     * thrown.
     */
    private static void escribir(Activity activity, int id, String texto) {
        ((EditText) activity.findViewById(id)).setText(texto);
    }
}
