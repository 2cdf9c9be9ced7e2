package sas.sipremcol.co.mar;

import android.app.Dialog;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sas.sipremcol.co.mar.activities.LoginActivity;
import sas.sipremcol.co.mar.servidor.ServidorSiprem;

/**
 * The start (README "Start"): the host's part and no more. Starts the web service replacement on loopback, points
 * the app's setting siprem.base_url at it, launches the launcher, LoginActivity, in Robolectric and prints what the
 * screen shows: every visible view of the activity's window and of the dialogs shown over it (class, id, text or
 * hint). Its name is outside Surefire's test patterns, so only `-Dtest=IniciarApp` runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class IniciarApp {

    @Test
    public void iniciar() throws Exception {
        AppTestSupport.resetAppState();
        ServidorSiprem servidor = AppTestSupport.startServer();
        try {
            System.out.println("Servidor: " + servidor.getBaseUrl());
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            System.out.println("== " + login.getClass().getSimpleName());
            imprimir(login.getWindow().getDecorView(), "");
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Robolectric keeps every dialog ever shown, so dismissed ones are skipped and
                // only those still on screen are printed.
                if (!dialog.isShowing()) continue;
                System.out.println("== Diálogo");
                imprimir(dialog.getWindow().getDecorView(), "");
            }
        } finally {
            // The server stops even when the launch or the printing throws.
            servidor.stop();
        }
    }

    private static void imprimir(View view, String sangria) {
        // An invisible or gone view is skipped together with its whole subtree, because the return
        // comes before the recursion.
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder linea = new StringBuilder(sangria).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            // A view whose id has no resource entry makes getResourceEntryName throw, so that id
            // is printed without a name.
            try {
                linea.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException sinNombre) {
                // an id made at run time has no name
            }
        }
        if (view instanceof TextView) {
            TextView texto = (TextView) view;
            // The text wins. The hint is printed only when the text is empty.
            if (texto.getText().length() > 0) linea.append(" \"").append(texto.getText()).append('"');
            else if (texto.getHint() != null) linea.append(" [").append(texto.getHint()).append(']');
        }
        System.out.println(linea);
        if (view instanceof ViewGroup) {
            ViewGroup grupo = (ViewGroup) view;
            // Each level of nesting adds two spaces of indent.
            for (int i = 0; i < grupo.getChildCount(); i++) imprimir(grupo.getChildAt(i), sangria + "  ");
        }
    }
}
