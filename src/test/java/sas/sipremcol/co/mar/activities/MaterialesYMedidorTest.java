/*
 * Robolectric tests for the material and meter steps of an order in progress: Paso4Activity for
 * the installed materials, with AgregarSerieMovilActivity taking serials and seals; Paso5Activity
 * for the new meter and its seal; and Paso6Activity for the withdrawn materials and the custody
 * bag. Each test logs in and puts an order in progress through AppTestSupport, then drives each
 * screen with helpers that pick a spinner item, type, tap and idle the main looper. abrirSiguiente
 * follows each screen to the one it started. Results are checked both on screen (toasts, dialogs,
 * text in the window) and in the database through dato, which returns one value as a string or
 * null. The stock in articuloscliente is compared before and after, to show that adding a line
 * takes quantity out of stock and deleting it puts the quantity back.
 */
package sas.sipremcol.co.mar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sas.sipremcol.co.mar.AppTestSupport.abrirSiguiente;
import static sas.sipremcol.co.mar.AppTestSupport.dato;
import static sas.sipremcol.co.mar.AppTestSupport.elegir;
import static sas.sipremcol.co.mar.AppTestSupport.pulsarEnDialogo;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import sas.sipremcol.co.mar.AppTestSupport;
import sas.sipremcol.co.mar.ConServidor;
import sas.sipremcol.co.mar.R;

/** The materials installed (Paso4Activity, AgregarSerieMovilActivity), the new meter (Paso5Activity), the materials withdrawn (Paso6Activity). */
@RunWith(RobolectricTestRunner.class)
public class MaterialesYMedidorTest extends ConServidor {

    /**
     * Items as the material spinners label them; elegir selects by this text.
     */
    private static final String CABLE = "CABLE CONCENTRICO 2X8 AWG", MEDIDOR = "MEDIDOR MONOFASICO 5-60 A", SELLO = "SELLO DE SEGURIDAD";
    /** 90010001 (TO154): supply checked, meter with an irregularity; new flow F2: withdraw it, legalise, install a new one. */
    private static final String[] PASOS = {"AC01", "AC03"};
    /**
     * Passed with PASOS to ordenEnCurso; a different new flow (as in the last test) changes which
     * steps have work to do.
     */
    private static final String[] FLUJO_NUEVO = {"LM:AC20", "RI:AC32", "CM:AC10"};

    @Test
    public void installsTheMaterialsAndTheNewMeterAndWithdrawsTheOldOne() throws Exception {
        AppTestSupport.iniciarSesion("1045", "clave1045");
        AppTestSupport.ordenEnCurso("90010001", PASOS, FLUJO_NUEVO);

        // The controller is kept so pause().resume() can make the step reload its list after the
        // serial screen saves.
        ActivityController<Paso4Activity> c4 = Robolectric.buildActivity(Paso4Activity.class).setup();
        Paso4Activity paso4 = c4.get();
        // For this order the spinner offers three materials.
        assertEquals(3, ((Spinner) paso4.findViewById(R.id.spn_material_4)).getCount());
        agregar(paso4, CABLE, "5");
        // A meter needs a serial, so adding it opens the serial screen.
        agregar(paso4, MEDIDOR, "1");
        AgregarSerieMovilActivity series = abrirSiguiente(AgregarSerieMovilActivity.class).get();
        // The availability label updates as soon as the serial is typed; this one is free for the
        // technician.
        assertEquals("DISPONIBLE", serie(series, 0, "4519101"));
        series.findViewById(R.id.btnGuardarSerie).performClick();
        assertTrue(series.isFinishing());
        c4.pause().resume();
        // After the reload the list holds two lines: the cable and the meter.
        assertEquals(2, ((RecyclerView) paso4.findViewById(R.id.recyclerMateriales)).getAdapter().getItemCount());
        paso4.findViewById(R.id.btn_guardar_4).performClick();

        Paso5Activity paso5 = abrirSiguiente(Paso5Activity.class).get();
        assertEquals("4519101", texto(paso5, R.id.edtNumMedidor5));
        // Step 5 is prefilled with the serial chosen in step 4 and with that serial's brand.
        assertEquals("ELSTER", ((Spinner) paso5.findViewById(R.id.spnMarca5)).getSelectedItem());
        ((EditText) paso5.findViewById(R.id.edt_Lectura5)).setText("7");
        ((EditText) paso5.findViewById(R.id.edtSello15)).setText("P5550001");
        paso5.findViewById(R.id.btn_diligenciar_sello1).performClick();
        // The seal button starts DiligenciarSelloActivity for a result, which diligenciarSello
        // completes and hands back.
        diligenciarSello(paso5);
        assertEquals("Estado: Bueno", texto(paso5, R.id.txt_diligencia_sello1));
        paso5.findViewById(R.id.btnGuardar5).performClick();

        Paso6Activity paso6 = abrirSiguiente(Paso6Activity.class).get();
        retirar(paso6, "MEDIDOR RETIRADO", "1");
        bolsa(paso6, "B1045001");
        // Adding the bag shows this toast.
        assertEquals("Registro Actualizado", ShadowToast.getTextOfLatestToast());
        paso6.findViewById(R.id.btn_guardar_6).performClick();
        abrirSiguiente(Paso7Activity.class);

        // installed: the cable and the meter (its serial taken), the stock down by as much
        assertEquals("5", dato("SELECT dm_cantmat FROM dato_material WHERE dm_orden = '90010001' AND dm_codigo = 2"));
        // Worked number: the cable stock starts at 40 (as the delete test shows), and installing 5
        // leaves 40 − 5 = 35.
        assertEquals("35", dato("SELECT cantidad_material FROM articuloscliente WHERE codigo_tecnico = 101 AND codigo_material = 2"));
        assertEquals("1", dato("SELECT cantidad_material FROM articuloscliente WHERE codigo_tecnico = 101 AND codigo_material = 1"));
        assertEquals("90010001", dato("SELECT orden FROM series WHERE serie = '4519101'"));
        // the new meter as step 5 completed it, and its seal
        assertEquals("4519101|MC01", dato("SELECT NUM_APA || '|' || CO_MARCA FROM openr_nuevoapa WHERE NUM_OS = '90010001'"));
        assertEquals("7", dato("SELECT LECTURA FROM openr_conapanu WHERE NUM_OS = '90010001'"));
        assertEquals("ELSTER", dato("SELECT marca FROM principal_nuevo_medidor WHERE ca_orden = '90010001'"));
        assertEquals("4519101", dato("SELECT NUMAPA FROM openr_precirel WHERE NUM_OS = '90010001' AND SELLO = 'P5550001'"));
        // The seal filled as "Bueno" is stored with estado 1 against the new meter.
        assertEquals("1", dato("SELECT estado FROM principal_sellos2 WHERE ca_orden = '90010001' AND aparato = 1"));
        // withdrawn: the old meter (negative quantity) and the bag it goes in
        assertEquals("-1", dato("SELECT CANTIDAD FROM openr_sconstr WHERE NUM_OS = '90010001' AND CO_ELEMENTO = 'UR001'"));
        // A withdrawn item is stored as a negative quantity, in both the order's element table and
        // the withdrawn-material table.
        assertEquals("-1", dato("SELECT cantidad FROM dato_material_ret WHERE orden = '90010001' AND id_mr = 1"));
        assertEquals("B1045001", dato("SELECT sello_custodia FROM principal_2 WHERE ca_orden = '90010001'"));
        assertEquals("2", dato("SELECT cantidad_material FROM articuloscliente WHERE codigo_tecnico = 101 AND codigo_material = 4"));
    }

    @Test
    public void step4RefusesWhatCannotBeInstalledAndGivesTheStockBackOnDelete() throws Exception {
        AppTestSupport.iniciarSesion("1045", "clave1045");
        AppTestSupport.ordenEnCurso("90010001", PASOS, FLUJO_NUEVO);
        ActivityController<Paso4Activity> c4 = Robolectric.buildActivity(Paso4Activity.class).setup();
        Paso4Activity paso4 = c4.get();

        // A quantity of zero is refused as if the field were empty.
        agregar(paso4, CABLE, "0");
        assertEquals("Campo obligatorio", ShadowToast.getTextOfLatestToast());
        // 41 is one more than the 40 the technician holds, so the line is refused.
        agregar(paso4, CABLE, "41");
        assertTrue(enPantalla(paso4, "El Técnico no posee esa cantidad en su bodega."));
        // Seals are capped at 2 per line.
        agregar(paso4, SELLO, "3");
        assertTrue(enPantalla(paso4, "No se puede ingresar más de 2 del material seleccionado"));
        // A meter line may carry only one unit.
        agregar(paso4, MEDIDOR, "2");
        assertTrue(enPantalla(paso4, "Solo se puede instalar un medidor y una caja."));
        // None of the refused lines reached the table.
        assertNull(dato("SELECT id FROM dato_material"));

        // over the cable's usual quantity: a warning, and the line goes in
        agregar(paso4, CABLE, "12");
        // 12 exceeds the cable's average of 10, so a warning dialog is shown, but the line is
        // still stored.
        assertEquals("Se ingreso una cantidad superior a la cantidad promedio de 10.", mensajeDelDialogo());
        agregar(paso4, CABLE, "3");
        assertTrue(enPantalla(paso4, "Ya se ingresó una línea con ese código."));
        // Worked number: 40 − 12 = 28, because the second cable line was refused as a duplicate
        // code.
        assertEquals("28", dato("SELECT cantidad_material FROM articuloscliente WHERE codigo_material = 2"));

        // a long press deletes the line and gives its quantity back to the stock
        mantenerPulsado(paso4.findViewById(R.id.recyclerMateriales), 0);
        // The confirmation names the material by the code shown.
        assertEquals("¿Esta seguro de borrar el material 474602?", mensajeDelDialogo());
        pulsarEnDialogo(DialogInterface.BUTTON_POSITIVE);
        assertNull(dato("SELECT id FROM dato_material"));
        // Deleting gives all 12 back, so the stock returns to 40.
        assertEquals("40", dato("SELECT cantidad_material FROM articuloscliente WHERE codigo_material = 2"));

        // one meter per order
        agregar(paso4, MEDIDOR, "1");
        AgregarSerieMovilActivity series = abrirSiguiente(AgregarSerieMovilActivity.class).get();
        serie(series, 0, "4519101");
        series.findViewById(R.id.btnGuardarSerie).performClick();
        // The reload makes the saved meter line count against the one-meter rule.
        c4.pause().resume();
        agregar(paso4, MEDIDOR, "1");
        assertEquals("Solo puede agregar un medidor", ShadowToast.getTextOfLatestToast());
        // The second meter is refused before the serial screen could open.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theSerialScreenTakesOnlyFreeSerialsAndASealForEachOne() throws Exception {
        AppTestSupport.iniciarSesion("1045", "clave1045");
        AppTestSupport.ordenEnCurso("90010001", PASOS, FLUJO_NUEVO);
        ActivityController<Paso4Activity> c4 = Robolectric.buildActivity(Paso4Activity.class).setup();
        Paso4Activity paso4 = c4.get();
        // a seal is not chargeable unless the technician says so
        elegir(paso4.findViewById(R.id.spn_material_4), SELLO);
        // Picking a seal sets the chargeable spinner to "No" by default.
        assertEquals("No", ((Spinner) paso4.findViewById(R.id.spn_cobrable_4)).getSelectedItem());
        // Two seals open the serial screen with two rows, one per unit.
        agregar(paso4, SELLO, "2");

        AgregarSerieMovilActivity series = abrirSiguiente(AgregarSerieMovilActivity.class).get();
        assertEquals("DISPONIBLE", serie(series, 0, "S1045001"));
        // This serial is labelled not available, so that row cannot be sealed.
        assertEquals("NO DISPONIBLE", serie(series, 1, "S1046001"));
        fila(series, 1).findViewById(R.id.btn_diligenciar_sello).performClick();
        assertEquals("Debe digitar una serie disponible", ShadowToast.getTextOfLatestToast());
        series.findViewById(R.id.btnGuardarSerie).performClick();
        // Saving checks that every row's seal was filled, starting with the first.
        assertEquals("Debe diligenciar el sello 1", ShadowToast.getTextOfLatestToast());

        ((EditText) fila(series, 0).findViewById(R.id.edtObserva)).setText("Tapa bornera");
        fila(series, 0).findViewById(R.id.btn_diligenciar_sello).performClick();
        diligenciarSello(series);
        assertEquals("Estado: Bueno", ((TextView) fila(series, 0).findViewById(R.id.txt_diligencia_sello)).getText().toString());
        // Replacing the second row's serial with a free one makes that row sealable.
        assertEquals("DISPONIBLE", serie(series, 1, "S1045002"));
        fila(series, 1).findViewById(R.id.btn_diligenciar_sello).performClick();
        diligenciarSello(series);
        series.findViewById(R.id.btnGuardarSerie).performClick();
        assertTrue(series.isFinishing());

        // The "No" chargeable choice is stored as 2 here and as 'N' in openr_sconstr.
        assertEquals("2|2", dato("SELECT dm_cantmat || '|' || dm_cobrable FROM dato_material WHERE dm_codigo = 3"));
        assertEquals("2|N", dato("SELECT CANTIDAD || '|' || COBRABLE FROM openr_sconstr WHERE CO_ELEMENTO = 'UC003'"));
        // Both serials are tied to the order.
        assertEquals("2", dato("SELECT COUNT(*) FROM series WHERE orden = '90010001' AND actalega = '90010001'"));
        assertEquals("SELLO DE SEGURIDAD|Tapa bornera", dato("SELECT tipo || '|' || observacion FROM principal_sellos WHERE sello = 'S1045001'"));
        assertEquals("2", dato("SELECT COUNT(*) FROM principal_sellos2 WHERE ca_orden = '90010001' AND aparato = 1"));
        assertEquals("4", dato("SELECT cantidad_material FROM articuloscliente WHERE codigo_material = 3"));
        c4.pause().resume();
        // The two seals make a single line with quantity 2.
        assertEquals(1, ((RecyclerView) paso4.findViewById(R.id.recyclerMateriales)).getAdapter().getItemCount());
    }

    @Test
    public void aMeterTheCustomerSuppliesTakesThePlaceOfOneFromStock() throws Exception {
        // A different technician, whose stock and serials differ from those of 1045.
        AppTestSupport.iniciarSesion("1046", "clave1046");
        // 90010004 (TO833): supply checked, meter fine; new flow F1: install a new meter
        AppTestSupport.ordenEnCurso("90010004", new String[]{"AC01", "AC02"}, "CM:AC10");
        ActivityController<Paso4Activity> c4 = Robolectric.buildActivity(Paso4Activity.class).setup();
        Paso4Activity paso4 = c4.get();
        assertEquals(View.VISIBLE, paso4.findViewById(R.id.card_aportes).getVisibility());
        // The card for materials the customer supplies is shown, with its empty-list text visible
        // because no contribution exists yet.
        assertEquals(View.VISIBLE, paso4.findViewById(R.id.txt_no_hay_aportes).getVisibility());

        paso4.findViewById(R.id.btn_add_aporte_usaurio).performClick();
        Dialog dialogo = ShadowDialog.getLatestDialog();
        dialogo.findViewById(R.id.btn_guardar_aporte).performClick();
        // Saving a contribution without picking a material is refused.
        assertEquals("Debe seleccionar un material", ShadowToast.getTextOfLatestToast());
        RecyclerView aportes = dialogo.findViewById(R.id.recycler_mat_aporte);
        // The dialog's list must be laid out before a view holder can be found at position 0.
        shadowOf(Looper.getMainLooper()).idle();
        aportes.findViewHolderForAdapterPosition(0).itemView.performClick();
        ((EditText) dialogo.findViewById(R.id.edt_serie_mat_aporte)).setText("4519201");
        dialogo.findViewById(R.id.btn_guardar_aporte).performClick();
        // A serial already assigned to this technician cannot be entered as the customer's own.
        assertEquals("Usted tiene esta serie asignada", ShadowToast.getTextOfLatestToast());
        ((EditText) dialogo.findViewById(R.id.edt_serie_mat_aporte)).setText("7700123");
        dialogo.findViewById(R.id.btn_guardar_aporte).performClick();
        // An unknown serial is accepted, and the dialog closes.
        assertFalse(dialogo.isShowing());
        assertEquals(1, ((RecyclerView) paso4.findViewById(R.id.recycler_aportes)).getAdapter().getItemCount());
        assertEquals(View.GONE, paso4.findViewById(R.id.txt_no_hay_aportes).getVisibility());

        agregar(paso4, MEDIDOR, "1");
        // Because the customer supplied the meter, one from stock is refused.
        assertEquals("Este material fue aportado por el usuario", ShadowToast.getTextOfLatestToast());
        paso4.findViewById(R.id.btn_add_aporte_usaurio).performClick();
        // A second contributed meter is refused as well.
        assertEquals("Solo puede agregar un medidor", ShadowToast.getTextOfLatestToast());
        // The meter stock is left untouched at 2.
        assertEquals("2", dato("SELECT cantidad_material FROM articuloscliente WHERE codigo_material = 1"));

        paso4.findViewById(R.id.btn_guardar_4).performClick();
        Paso5Activity paso5 = abrirSiguiente(Paso5Activity.class).get();
        // Step 5 takes the contributed meter's serial.
        assertEquals("7700123", texto(paso5, R.id.edtNumMedidor5));
        assertEquals("ELSTER", ((Spinner) paso5.findViewById(R.id.spnMarca5)).getSelectedItem());
    }

    @Test
    public void steps5And6CheckTheirFieldsAndAreSkippedWhenThereIsNothingToDo() throws Exception {
        AppTestSupport.iniciarSesion("1045", "clave1045");
        AppTestSupport.ordenEnCurso("90010001", PASOS, FLUJO_NUEVO);
        Paso4Activity paso4 = Robolectric.buildActivity(Paso4Activity.class).setup().get();
        agregar(paso4, MEDIDOR, "1");
        AgregarSerieMovilActivity series = abrirSiguiente(AgregarSerieMovilActivity.class).get();
        serie(series, 0, "4519102");
        series.findViewById(R.id.btnGuardarSerie).performClick();
        paso4.findViewById(R.id.btn_guardar_4).performClick();

        Paso5Activity paso5 = abrirSiguiente(Paso5Activity.class).get();
        ((EditText) paso5.findViewById(R.id.edtSello15)).setText("P5550001");
        paso5.findViewById(R.id.btnGuardar5).performClick();
        // A typed seal number that was never filled in blocks the save.
        assertEquals("Debe diligenciar el sello 1", ShadowToast.getTextOfLatestToast());
        ((EditText) paso5.findViewById(R.id.edtSello15)).setText("");
        // a seal an earlier save of this step stored stays while the reading is refused
        db.ejecutarSQL("INSERT INTO openr_precirel (NUM_LOTE,NUM_OS,NUMAPA,MARCA,SELLO,FECHA) VALUES (?,?,?,?,?,?)",
                new String[]{"2401", "90010001", "4519102", "MC01", "P5550001", "09/01/2024"});
        ((EditText) paso5.findViewById(R.id.edt_Lectura5)).setText("7.5");
        paso5.findViewById(R.id.btnGuardar5).performClick();
        // A decimal reading is refused on the field.
        assertEquals("La lectura debe ser un numero entero.", ((EditText) paso5.findViewById(R.id.edt_Lectura5)).getError());
        assertEquals("P5550001", dato("SELECT SELLO FROM openr_precirel WHERE NUM_OS = '90010001'"));
        // The refusal keeps the seal row that was already stored, and the step stays open.
        assertFalse(paso5.isFinishing());
        ((EditText) paso5.findViewById(R.id.edt_Lectura5)).setText("7");
        paso5.findViewById(R.id.btnGuardar5).performClick();

        Paso6Activity paso6 = abrirSiguiente(Paso6Activity.class).get();
        retirar(paso6, "MEDIDOR RETIRADO", "0");
        // Withdrawing zero is refused with a toast.
        assertEquals("La cantidad no puede ser Cero (0)", ShadowToast.getTextOfLatestToast());
        retirar(paso6, "MEDIDOR RETIRADO", "1");
        retirar(paso6, "MEDIDOR RETIRADO", "1");
        // A second line with the same code is refused.
        assertTrue(enPantalla(paso6, "Ya se ingresó una línea con ese código."));
        bolsa(paso6, "B1046001");
        // A bag serial that is not this technician's is refused.
        assertEquals("La serie no se encuentra disponible para el tecnico", ShadowToast.getTextOfLatestToast());
        bolsa(paso6, "B1045002");
        bolsa(paso6, "B1045003");
        assertTrue(enPantalla(paso6, "Ya se ingreso una bolsa para medidores."));
        // Only one bag per order: the second is refused, and the first stays stored.
        assertEquals("B1045002", dato("SELECT sello_custodia FROM principal_2 WHERE ca_orden = '90010001'"));
        mantenerPulsado(paso6.findViewById(R.id.recyclerMateriales), 0);
        pulsarEnDialogo(DialogInterface.BUTTON_POSITIVE);
        assertNull(dato("SELECT id FROM dato_material_ret"));
        // The long-press delete removes the withdrawn line from both the table and the list.
        assertEquals(0, ((RecyclerView) paso6.findViewById(R.id.recyclerMateriales)).getAdapter().getItemCount());

        // 90010002 (TO801), new flow F1 reinstalling the meter in place: no new meter, nothing withdrawn
        AppTestSupport.ordenEnCurso("90010002", new String[]{"AC01", "AC02"}, "CM:AC11");
        // Saving step 4 with no lines still moves on to the next step.
        Robolectric.buildActivity(Paso4Activity.class).setup().get().findViewById(R.id.btn_guardar_4).performClick();
        Paso5Activity sinMedidor = abrirSiguiente(Paso5Activity.class).get();
        assertTrue(sinMedidor.isFinishing());
        // With no new meter and nothing to withdraw, steps 5 and 6 finish as soon as they open,
        // and step 7 follows.
        assertTrue(abrirSiguiente(Paso6Activity.class).get().isFinishing());
        abrirSiguiente(Paso7Activity.class);
    }

    /** Picks the material, types the quantity and taps "Agregar". */
    private static void agregar(Paso4Activity paso4, String material, String cantidad) {
        elegir(paso4.findViewById(R.id.spn_material_4), material);
        ((EditText) paso4.findViewById(R.id.edt_cantidad_4)).setText(cantidad);
        paso4.findViewById(R.id.btn_agregar_4).performClick();
        // Idling lets the dialogs and screen messages posted by the click appear before the caller
        // checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void retirar(Paso6Activity paso6, String material, String cantidad) {
        // Same sequence as agregar, but on step 6's withdrawal controls.
        elegir(paso6.findViewById(R.id.spn_material_6), material);
        ((EditText) paso6.findViewById(R.id.edt_cantidad_6)).setText(cantidad);
        paso6.findViewById(R.id.btn_agregar_6).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void bolsa(Paso6Activity paso6, String serie) {
        ((EditText) paso6.findViewById(R.id.edtSerie)).setText(serie);
        // Adds a custody bag by its serial; step 6 accepts only one bag for the order.
        paso6.findViewById(R.id.btnAgregarSerie).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types a serial in row i of the serial screen and returns its availability label. */
    private static String serie(AgregarSerieMovilActivity series, int fila, String serie) {
        View vista = fila(series, fila);
        ((EditText) vista.findViewById(R.id.edtSerie)).setText(serie);
        // The label is read right after typing, so the screen must update availability
        // synchronously as the text changes.
        return ((TextView) vista.findViewById(R.id.txtDisponibilidad)).getText().toString();
    }

    /** Fills the seal the screen asked for in DiligenciarSelloActivity (state "Bueno") and hands the result back. */
    private static void diligenciarSello(Activity pantalla) {
        // Takes the request the screen just started; if nothing was started for a result, this
        // returns null and the next line fails.
        ShadowActivity.IntentForResult pedido = shadowOf(pantalla).getNextStartedActivityForResult();
        // The seal screen is built with the same intent, so it receives the extras the caller
        // sent.
        DiligenciarSelloActivity sello = Robolectric.buildActivity(DiligenciarSelloActivity.class, pedido.intent).setup().get();
        elegir(sello.findViewById(R.id.spn_estado_sello), "Bueno");
        sello.findViewById(R.id.btn_guardar_sello).performClick();
        // Hands the seal screen's result code and data back to the caller as if the system
        // delivered them.
        shadowOf(pantalla).receiveResult(pedido.intent, shadowOf(sello).getResultCode(), shadowOf(sello).getResultIntent());
    }

    private static View fila(AgregarSerieMovilActivity series, int fila) {
        // Row i is the i-th child of the series container, one row per unit.
        return ((ViewGroup) series.findViewById(R.id.contentSeries)).getChildAt(fila);
    }

    private static void mantenerPulsado(RecyclerView lista, int posicion) {
        // The RecyclerView must be laid out before a view holder exists at the position.
        shadowOf(Looper.getMainLooper()).idle();
        // A long press on a line opens its delete confirmation.
        lista.findViewHolderForAdapterPosition(posicion).itemView.performLongClick();
    }

    private static String mensajeDelDialogo() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static String texto(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether a view of the activity's window (e.g. a Snackbar) shows the text. */
    private static boolean enPantalla(Activity activity, String texto) {
        // Idling first lets pending Snackbars and layout updates appear; only the activity's own
        // window is searched, so text inside a dialog's separate window is not found here.
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> vistas = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(vistas, texto, View.FIND_VIEWS_WITH_TEXT);
        return !vistas.isEmpty();
    }
}
