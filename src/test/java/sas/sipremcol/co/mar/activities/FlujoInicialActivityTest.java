/*
 * Drives the order-execution screens end to end under Robolectric. Each test logs in, commits an
 * order and opens FlujoInicialActivity at the saved page and step. It then fills widgets, taps
 * save buttons and checks toasts, tab positions, ManagerOrden counters and rows read back through
 * SQL. To move between screens, a screen that finishes starts its successor, and siguiente
 * rebuilds that successor from the captured intent, so it gets exactly the extras the previous one
 * sent. State carries across screens in stored rows and ManagerOrden values, so the order of steps
 * inside each test matters.
 */
package sas.sipremcol.co.mar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import sas.sipremcol.co.mar.AppTestSupport;
import sas.sipremcol.co.mar.ConServidor;
import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.adapters.PruebaRSTAdapter;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.PruebasRST;
import sas.sipremcol.co.mar.modelsOLD.data.Principal3;
import sas.sipremcol.co.mar.utils.ManagerOrden;

@RunWith(RobolectricTestRunner.class)
public class FlujoInicialActivityTest extends ConServidor {

    @Test
    public void llevaUnaOrdenPorVisitaMedidorEIrregularidadesHastaElPaso4() throws Exception {
        // The order is assigned to technician 1045 before login so that committing it can find it;
        // the later SQL checks all key on this order number.
        servidor.asignarOrden("90010006", "1045");
        AppTestSupport.iniciarSesion("1045", "clave1045");
        AppTestSupport.comprometerOrden("90010006");
        // The fix must exist before the VS screen is built; the stored latitude is checked after
        // saving, as the text 10.996.
        ubicacion(10.99600, -74.80100);

        // VS: the visit (the committed order's screen opens the steps with no extras).
        FlujoInicialActivity vs = Robolectric.buildActivity(FlujoInicialActivity.class).setup().get();
        // With no extras and step 1 saved for the committed order, the screen opens on the VS step
        // and pre-fills the meter number.
        assertEquals("Verificación del Suministro", texto(vs, R.id.titulo_flujo_inicial));
        assertEquals(View.VISIBLE, vs.findViewById(R.id.linearVs).getVisibility());
        assertEquals("4500106", texto(vs, R.id.edtNumMedidorVs));
        elegir(vs, R.id.spnEstadoPredioVs, 1);
        escribir(vs, R.id.edtLectura_Vs, "7790");
        escribir(vs, R.id.edtUsoEnergiaVs, "RESIDENCIAL");
        escribir(vs, R.id.edtCtVs, "CT-3301");
        escribir(vs, R.id.edtMtVs, "MT-0012");
        escribir(vs, R.id.edtPersonaVs, "RAUL OROZCO");
        escribir(vs, R.id.edtCedulaVs, "72100200");
        escribir(vs, R.id.edtTelefonoPersonaVs, "3015550106");
        elegir(vs, R.id.spn_relacion_person_con_titular, 1);
        escribir(vs, R.id.edtTestigoVs, "ANA PENA");
        escribir(vs, R.id.edtCedulaTestigoVs, "32100300");
        // Each switch is toggled once from its default, and the saved principal_2 row below
        // reflects the result.
        vs.findViewById(R.id.switchEstadoVs).performClick();
        vs.findViewById(R.id.btn_add_alarma).performClick();
        // Tapping add-alarm opens an androidx AlertDialog whose first list item is picked;
        // alarmas_suministros then holds alarm id 1.
        AlertDialog alarmas = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(alarmas.getListView()).performItemClick(0);
        escribir(vs, R.id.edtObservacionPaso, "SIN NOVEDAD");
        // The photo is mandatory, so the camera choice and capture must run before Guardar or the
        // save is refused with a toast.
        vs.findViewById(R.id.btnTomarFoto).performClick();
        AppTestSupport.elegirCamaraYTomarFoto(vs);
        vs.findViewById(R.id.btnGuardar).performClick();

        // A successful save advances the step counter from 1 to 2 and finishes the screen, which
        // siguiente relies on below.
        assertEquals(2, ManagerOrden.getNPaso(app));
        assertEquals("AC01", valor("SELECT COD_AV FROM openr_pasos WHERE NUM_OS = '90010006' AND NO_PASO = 1"));
        assertEquals("RAUL OROZCO|72100200|CT-3301|1|1", valor("SELECT usuario || '|' || cc_usuario || '|' || ct || '|' "
                + "|| es_servicio || '|' || solicita_asesoria FROM principal_2 WHERE ca_orden = '90010006'"));
        assertEquals("3015550106", valor("SELECT telefono FROM persona_atiende WHERE num_orden = '90010006'"));
        assertEquals("7790", valor("SELECT lectura FROM principal WHERE ca_orden = '90010006'"));
        assertEquals("501", valor("SELECT do_codigo FROM dato_manoobra WHERE do_orden = '90010006'"));
        assertEquals("1", valor("SELECT id_alarma FROM alarmas_suministros WHERE orden = '90010006'"));
        // The observation is matched by a regex because it embeds the current date and technician,
        // which change on each run.
        assertTrue(valor("SELECT ca_observacion FROM principal WHERE ca_orden = '90010006'")
                .matches("VS: FECHA: .* ACTA: 90010006 TECNICO: .*; PREDIO: Habitado - Con energía - CONSUMO CERO; "
                        + "ATENDIÓ: RAUL OROZCO; SIN NOVEDAD; "));
        assertEquals("no_enviada", valor("SELECT estado FROM imagenes WHERE num_orden = '90010006' AND paso = 'VS'"));
        assertEquals("10.996", valor("SELECT latitud FROM principal_gps_transfo WHERE num_orden = '90010006' AND tipo = 2"));

        // VM: seals, meter, tests and census in four tabs; the meter tab waits for the found seals.
        ActivityController<FlujoInicialActivity> controlador = siguiente(vs, FlujoInicialActivity.class);
        FlujoInicialActivity vm = controlador.get();
        assertEquals("Verificación del Medidor", texto(vm, R.id.titulo_flujo_inicial));
        assertEquals(View.VISIBLE, vm.findViewById(R.id.linearPasoPruebas).getVisibility());
        assertEquals(View.GONE, vm.findViewById(R.id.linearAccion).getVisibility());
        assertEquals("P1060011", texto(vm, R.id.txtMedidorTapaVm));
        assertEquals("P1060012", texto(vm, R.id.txtMedidorBorneraVm));
        TabHost tabs = vm.findViewById(R.id.tab_pruebas);
        // Tab 1 is refused until seal 1 is filled: the host stays on tab 0 and a toast names the
        // missing seal.
        tabs.setCurrentTab(1);
        assertEquals(0, tabs.getCurrentTab());
        assertEquals("Debe diligenciar el sello 1", ShadowToast.getTextOfLatestToast());
        // Seal 1 gets state position 1 with posicion 0, so only its state is described; seal 2
        // gets state 4 plus position, type and color.
        diligenciarSello(controlador, R.id.btn_diligenciar_sello1, 1, 0);
        diligenciarSello(controlador, R.id.btn_diligenciar_sello2, 4, 2);
        assertEquals("Estado: Bueno", texto(vm, R.id.txt_diligencia_sello1));
        assertEquals("Estado: Violado, Posicion: Tapa, Tipo: Plástico, Color: Amarillo", texto(vm, R.id.txt_diligencia_sello2));
        vm.findViewById(R.id.btnGuardarSellosEncontrados).performClick();
        // Saving the found seals moves the host to the meter tab. Both seals are stored with
        // suffix ~1, meaning found, because neither state is one of the not-found states checked
        // in the other test.
        assertEquals(1, tabs.getCurrentTab());
        assertEquals("P1060011~1|P1060012~1", valor("SELECT sello_tapa || '|' || sello_bornera FROM principal_2 "
                + "WHERE ca_orden = '90010006'"));

        // A full revision: the meter data and its turn photo, then the tests with their photos.
        elegir(vm, R.id.spn_tipos_revision, 1);
        elegir(vm, R.id.spn_numero_fases, 1);
        elegir(vm, R.id.spn_tecnologias, 1);
        elegir(vm, R.id.spn_kd_kh, 1);
        escribir(vm, R.id.edt_valor_kd_kh, "800");
        escribir(vm, R.id.edt_decimales, "1");
        elegir(vm, R.id.spn_voltajes_nominales, 1);
        escribir(vm, R.id.edt_corriente_minima, "5");
        escribir(vm, R.id.edt_corriente_maxima, "60");
        escribir(vm, R.id.edtDigitosPp, "5");
        vm.findViewById(R.id.btn_tomar_img_vuelta_medidor).performClick();
        AppTestSupport.elegirCamaraYTomarFoto(vm);
        vm.findViewById(R.id.btnGuardarMedidor).performClick();
        assertEquals("Datos de medidor guardados", ShadowToast.getTextOfLatestToast());
        assertEquals(2, tabs.getCurrentTab());
        // The asserted current of 55 matches the maximum of 60 less the minimum of 5 typed above.
        assertEquals("800|55", valor("SELECT med_kh || '|' || med_corriente FROM principal_2 WHERE ca_orden = '90010006'"));
        escribir(vm, R.id.edt_corriente_n, "0.1");
        escribir(vm, R.id.edt_corriente_fn, "10");
        escribir(vm, R.id.edt_voltaje_nt, "0.5");
        // Each list gets one value in every visible R/S/T field; pruebas_alta then stores 1.5 for
        // both the R voltage and the R current.
        llenarPruebas(vm, R.id.recycler_cargas, "2.5");
        llenarPruebas(vm, R.id.recycler_pruebas_alta, "1.5");
        llenarPruebas(vm, R.id.recycler_pruebas_baja, "0.8");
        // One photo per test group makes four images; they stay in estado temporal until the flow
        // is continued.
        for (int boton : new int[]{R.id.btn_add_imgs_cargas, R.id.btn_add_imgs_prueba_alta, R.id.btn_add_imgs_prueba_baja,
                R.id.btn_add_imgs_prueba_funcionamiento}) {
            vm.findViewById(boton).performClick();
            AppTestSupport.elegirCamaraYTomarFoto(vm);
        }
        for (int spinner : new int[]{R.id.spnConexionesPp, R.id.spnContinuidadPp, R.id.spnPruebasPp, R.id.spnDisplayPp,
                R.id.spnEstadoIntegradorPp, R.id.spnRequiereRevisionPp}) {
            elegir(vm, spinner, 1);
        }
        vm.findViewById(R.id.btnGuardarPruebas).performClick();
        assertEquals("Datos de pruebas guardados", ShadowToast.getTextOfLatestToast());
        // Saving valid tests moves the host to the census tab (index 3).
        assertEquals(3, tabs.getCurrentTab());
        assertEquals("1.5|1.5", valor("SELECT voltaje_fn_r || '|' || cte_fase_r FROM principal_pruebas_alta "
                + "WHERE ca_orden = '90010006'"));
        assertEquals("0|0", valor("SELECT conexiones || '|' || revision_lab FROM principal_pruebas_baja "
                + "WHERE ca_orden = '90010006'"));
        assertEquals("4", valor("SELECT COUNT(*) FROM imagenes WHERE num_orden = '90010006' AND estado = 'temporal' "
                + "AND paso IN ('VM_C', 'VM_PA', 'VM_PB', 'VM_F')"));

        // Census: 3 ceiling fans of 167 W, 500 W of other appliances and another supply of 2 x 100 W.
        RecyclerView aparatos = vm.findViewById(R.id.recycler_aparatos);
        ((EditText) aparatos.getChildAt(0).findViewById(R.id.edt_cantidad_aparato)).setText("3");
        escribir(vm, R.id.edt_potencia_otros_aparatos, "500");
        vm.findViewById(R.id.button_other_supply).performClick();
        // The other-supply dialog is a DialogFragment shown by tag, so the looper is idled before
        // its view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View otro = ((androidx.fragment.app.DialogFragment) vm.getSupportFragmentManager()
                .findFragmentByTag("DIALOG_OTHER_SUPPLY")).requireView();
        ((TextView) otro.findViewById(R.id.textinputedittext_description)).setText("BOMBA DE AGUA");
        ((TextView) otro.findViewById(R.id.textinputedittext_amount)).setText("2");
        ((TextView) otro.findViewById(R.id.textinputedittext_watts)).setText("100");
        otro.findViewById(R.id.button_add_supply).performClick();
        // Idling lets the added supply reach the activity before the census is saved.
        shadowOf(Looper.getMainLooper()).idle();
        vm.findViewById(R.id.btnGuardarCenso).performClick();
        assertEquals("CENSO ACTUAL 1.201 kW", texto(vm, R.id.txtvKwPp));
        assertEquals("1.201", valor("SELECT censo FROM principal WHERE ca_orden = '90010006'"));
        assertEquals("BOMBA DE AGUA|2|100", valor("SELECT descripcion || '|' || cantidad || '|' || vatios "
                + "FROM principal_censo_otros_datos WHERE ca_orden = '90010006'"));
        // Continuing sets the flow to 1 and turns every temporal image of the order into a
        // non-temporal one, so none stay temporal.
        vm.findViewById(R.id.btnContinuarFlujo).performClick();
        assertEquals(1, ManagerOrden.getFlujo(app));
        assertEquals("0", valor("SELECT COUNT(*) FROM imagenes WHERE num_orden = '90010006' AND estado = 'temporal'"));

        // VM again: its action (the one that chooses the new flow), observation, chargeable switch and photo.
        FlujoInicialActivity accion = siguiente(vm, FlujoInicialActivity.class).get();
        assertEquals(View.VISIBLE, accion.findViewById(R.id.linearAccion).getVisibility());
        // The VM action spinner offers three entries here; position 1 becomes action AC02 on step
        // 2.
        assertEquals(3, ((Spinner) accion.findViewById(R.id.spnAccionPaso)).getCount());
        // The suggested observation is built from data saved earlier: meter, reading, CT, MT, the
        // 1.201 kW census and the found seals.
        assertTrue(texto(accion, R.id.txt_observacion_actual).startsWith("MEDIDOR # 4500106 LECTURA: 7790 , CT: CT-3301 "
                + "MT: MT-0012, , CENSO: 1.201 Kw. Dictado;  SELLOS ENCON.  -TP P1060011 -BOR P1060012"));
        elegir(accion, R.id.spnAccionPaso, 1);
        accion.findViewById(R.id.switchCobrablePaso).performClick();
        escribir(accion, R.id.edtObservacionPaso, "MEDIDOR EN SITIO");
        accion.findViewById(R.id.btnTomarFoto).performClick();
        AppTestSupport.elegirCamaraYTomarFoto(accion);
        accion.findViewById(R.id.btnGuardar).performClick();
        // Saving the action advances the step counter to 3 and marks the meter irregularity flag
        // for VM in openr_visita.
        assertEquals(3, ManagerOrden.getNPaso(app));
        assertEquals("AC02", valor("SELECT COD_AV FROM openr_pasos WHERE NUM_OS = '90010006' AND NO_PASO = 2"));
        assertEquals("1", valor("SELECT IRREG_MEDIDOR FROM openr_visita WHERE NUM_OS = '90010006' AND PASO = 'VM'"));
        assertEquals("MEDIDOR # 4500106 LECTURA: 7790 , CT: CT-3301 MT: MT-0012, , CENSO: 1.201 Kw. Dictado;  "
                + "SELLOS ENCON.  -TP P1060012 P. ALTA: R 1.5  P. BAJA: 0.8 MEDIDOR EN SITIO",
                valor("SELECT OBSERVACION FROM openr_observa WHERE NUM_OS = '90010006' AND PASO = 'VM'"));

        // RI: its second action asks for the irregularities (ListaIrregularidadesActivity), the voltages and a support photo.
        FlujoInicialActivity ri = siguiente(accion, FlujoInicialActivity.class).get();
        assertEquals("Levantamiento de Irregularidad", texto(ri, R.id.titulo_flujo_inicial));
        assertEquals(View.GONE, ri.findViewById(R.id.card_img_paso).getVisibility());
        // Only the second RI action shows linearRi, the irregularity form; the photo card stays
        // hidden for this step.
        elegir(ri, R.id.spnAccionPaso, 2);
        assertEquals(View.VISIBLE, ri.findViewById(R.id.linearRi).getVisibility());
        // Request code 365, first row, type position 1; the chosen irregularity is saved as code 1
        // with the typed observation.
        elegirIrregularidad(ri, 365, 0, 1, "PUENTE ANTES DEL MEDIDOR");
        assertEquals(View.VISIBLE, ri.findViewById(R.id.card_form_irregularidades).getVisibility());
        // With acometida position 1, one voltage and one current are enough; the new-flow test
        // shows position 2 also asking for v2 and i2.
        elegir(ri, R.id.spn_tipo_acometida, 1);
        escribir(ri, R.id.edt_v1_irregularidad, "120");
        escribir(ri, R.id.edt_i1_irregularidad, "15");
        ri.findViewById(R.id.btn_add_img_soporte).performClick();
        AppTestSupport.elegirCamaraYTomarFoto(ri);
        ri.findViewById(R.id.btnGuardar).performClick();
        assertEquals("1", valor("SELECT ca_codirregularidad FROM principal WHERE ca_orden = '90010006'"));
        assertEquals("1|PUENTE ANTES DEL MEDIDOR", valor("SELECT codigo_irreg || '|' || observacion "
                + "FROM principal_irregularidades WHERE numorden = '90010006'"));
        assertEquals("120|15|1", valor("SELECT v1 || '|' || i1 || '|' || med_anomalia FROM principal_medanomalia "
                + "WHERE numorden = '90010006'"));
        assertEquals("no_enviada", valor("SELECT estado FROM imagenes WHERE num_orden = '90010006' AND paso = 'RI_S'"));
        // After RI the initial flow is done, so the step counter is -1 and the new-flow counter
        // starts at 1.
        assertEquals(-1, ManagerOrden.getNPaso(app));
        assertEquals(1, ManagerOrden.getNPason(app));

        // The VM action AC02 chose flow F1: one step, the new meter (CM), then Paso4.
        FlujoNuevoActivity cm = siguiente(ri, FlujoNuevoActivity.class).get();
        assertEquals("Colocación de Medidor", texto(cm, R.id.txtvTituloFlujoNuevo));
        // Position 2 of the CM action spinner is the new-meter installation, saved as AC10 with
        // labour code 510.
        assertEquals("INSTALACION DE MEDIDOR NUEVO", ((Spinner) cm.findViewById(R.id.spnAccionNuevo)).getItemAtPosition(2));
        elegir(cm, R.id.spnAccionNuevo, 2);
        cm.findViewById(R.id.btnTomarFotoFlujoNuevo).performClick();
        AppTestSupport.elegirCamaraYTomarFoto(cm);
        cm.findViewById(R.id.btnGuardarFlujoNuevo).performClick();
        assertEquals("CM|AC10", valor("SELECT PASO || '|' || COD_AV FROM openr_nuevoflujopasos WHERE NUM_OS = '90010006'"));
        assertEquals("510", valor("SELECT do_codigo FROM dato_manoobra WHERE do_orden = '90010006' AND do_codigo = 510"));
        assertTrue(valor("SELECT ca_observacion FROM principal WHERE ca_orden = '90010006'").endsWith("; CM: ; "));
        assertEquals("no_enviada", valor("SELECT estado FROM imagenes WHERE num_orden = '90010006' AND paso = 'CM'"));
        // The last new-flow step finishes, opens Paso4Activity and sets the page to 2.
        assertTrue(cm.isFinishing());
        assertEquals(Paso4Activity.class.getName(), shadowOf(cm).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, ManagerOrden.getPagina(app));
    }

    @Test
    public void elPasoVsExigeSusCamposEnOrdenYLimitaLaObservacion() throws Exception {
        AppTestSupport.iniciarSesion("1045", "clave1045");
        AppTestSupport.comprometerOrden("90010002");
        FlujoInicialActivity vs = Robolectric.buildActivity(FlujoInicialActivity.class).setup().get();
        // The anomaly button is hidden on the VS step; the other test finds it available on the VM
        // action step.
        assertEquals(View.GONE, vs.findViewById(R.id.btnOrdenAnomala).getVisibility());
        // The supply's pending alarms are listed; one more can be added only when there are none.
        assertEquals(View.GONE, vs.findViewById(R.id.txt_no_hay_alarmas).getVisibility());
        vs.findViewById(R.id.btn_add_alarma).performClick();
        assertEquals("Solo puede agregar una alarma", ShadowToast.getTextOfLatestToast());

        // The property state is checked before any text field, so an empty form first yields the
        // state toast.
        vs.findViewById(R.id.btnGuardar).performClick();
        assertEquals("Debe elegir un estado del predio", ShadowToast.getTextOfLatestToast());
        // Position 2 of the property state gives Deshabitado with Sin Energía, as the template
        // text checked below shows.
        elegir(vs, R.id.spnEstadoPredioVs, 2);
        // The reading is asked because the meter number is there.
        exigirEnOrden(vs, R.id.edtLectura_Vs, R.id.edtUsoEnergiaVs, R.id.edtCtVs, R.id.edtMtVs, R.id.edtPersonaVs,
                R.id.edtCedulaVs);
        vs.findViewById(R.id.btnGuardar).performClick();
        assertEquals("Debe seleccionar la relacion de la persona que atiende con el titular del suministro",
                ShadowToast.getTextOfLatestToast());
        elegir(vs, R.id.spn_relacion_person_con_titular, 2);
        // Asking for a technician adds his five fields.
        vs.findViewById(R.id.switchSolicitudVs).performClick();
        assertEquals(View.VISIBLE, vs.findViewById(R.id.card_tecnico_solicitado).getVisibility());
        exigirEnOrden(vs, R.id.edt_nombre_tecnico_solicitado, R.id.edt_apellido1_tecnico_solicitado,
                R.id.edt_apellido2_tecnico_solicitado, R.id.edt_cedula_tecnico_solicitado, R.id.edt_comte_tecnico_solicitado,
                R.id.edtTestigoVs, R.id.edtCedulaTestigoVs);
        vs.findViewById(R.id.btnGuardar).performClick();
        assertEquals("Debe tomar una imagen", ShadowToast.getTextOfLatestToast());
        // Without a photo the save is refused and the step counter stays at 1.
        assertEquals(1, ManagerOrden.getNPaso(app));

        // The step's own text and the observation fit in 199 characters.
        String plantilla = texto(vs, R.id.txt_observacion_actual);
        assertTrue(plantilla, plantilla.contains("ESTADO PREDIO: Deshabitado; ESTADO SERVICIO: Sin Energía; ATENDIÓ: 1; "));
        // 300 characters are typed but the field keeps only 199 minus the template length, so a
        // template of 80 characters would leave 119.
        escribir(vs, R.id.edtObservacionPaso, "X".repeat(300));
        assertEquals(199 - plantilla.length(), texto(vs, R.id.edtObservacionPaso).length());
    }

    @Test
    public void laVerificacionDelMedidorPideSellosDatosYPruebasSegunLaRevision() throws Exception {
        AppTestSupport.iniciarSesion("1045", "clave1045");
        AppTestSupport.comprometerOrden("90010002");
        // Setting step 2 before building the screen opens the VM step directly, skipping VS.
        ManagerOrden.setNPaso(app, 2);
        ActivityController<FlujoInicialActivity> controlador = Robolectric.buildActivity(FlujoInicialActivity.class).setup();
        FlujoInicialActivity vm = controlador.get();
        assertEquals("Verificación del Medidor", texto(vm, R.id.titulo_flujo_inicial));

        // States 7 (not applicable) and 2 (not found): only the state is described for 1 and 7, and neither
        // marks the seal as found.
        diligenciarSello(controlador, R.id.btn_diligenciar_sello1, 7, 0);
        diligenciarSello(controlador, R.id.btn_diligenciar_sello2, 2, 3);
        assertEquals("Estado: No aplica", texto(vm, R.id.txt_diligencia_sello1));
        assertEquals("Estado: No encontrado, Posicion: Bornera, Tipo: Plástico, Color: Amarillo",
                texto(vm, R.id.txt_diligencia_sello2));
        vm.findViewById(R.id.btnGuardarSellosEncontrados).performClick();
        assertEquals("P1020011~0|P1020012~0", valor("SELECT sello_tapa || '|' || sello_bornera FROM principal_2 "
                + "WHERE ca_orden = '90010002'"));
        TabHost tabs = vm.findViewById(R.id.tab_pruebas);
        // Tab 2 is refused until a revision type is chosen, so the host stays on tab 1.
        tabs.setCurrentTab(2);
        assertEquals(1, tabs.getCurrentTab());
        assertEquals("Debe seleccionar un tipo de revisión", ShadowToast.getTextOfLatestToast());

        // A full revision: every meter datum, a maximum current not below the minimum, the turn photo, then the tests.
        elegir(vm, R.id.spn_tipos_revision, 1);
        elegir(vm, R.id.spn_numero_fases, 1);
        elegir(vm, R.id.spn_tecnologias, 1);
        elegir(vm, R.id.spn_kd_kh, 2);
        escribir(vm, R.id.edt_valor_kd_kh, "1.8");
        escribir(vm, R.id.edt_decimales, "1");
        elegir(vm, R.id.spn_voltajes_nominales, 1);
        // The minimum and maximum are swapped on purpose. The first save still fails on the
        // missing turn photo, because that check comes before the current comparison.
        escribir(vm, R.id.edt_corriente_minima, "60");
        escribir(vm, R.id.edt_corriente_maxima, "5");
        escribir(vm, R.id.edtDigitosPp, "5");
        vm.findViewById(R.id.btnGuardarMedidor).performClick();
        assertEquals("Debe tomar la imagen de la vuelta del medidor", ShadowToast.getTextOfLatestToast());
        vm.findViewById(R.id.btn_tomar_img_vuelta_medidor).performClick();
        AppTestSupport.elegirCamaraYTomarFoto(vm);
        vm.findViewById(R.id.btnGuardarMedidor).performClick();
        assertEquals("La corriente maxima debe ser mayor a la minima", ShadowToast.getTextOfLatestToast());
        escribir(vm, R.id.edt_corriente_minima, "5");
        escribir(vm, R.id.edt_corriente_maxima, "60");
        // With the currents corrected the save succeeds and the host moves to the tests tab.
        vm.findViewById(R.id.btnGuardarMedidor).performClick();
        assertEquals(2, tabs.getCurrentTab());
        assertEquals("|1.8", valor("SELECT med_kh || '|' || med_kd FROM principal_2 WHERE ca_orden = '90010002'"));
        // Continuing with a full revision validates the tests tab; the empty neutral current is
        // flagged first.
        vm.findViewById(R.id.btnContinuarFlujo).performClick();
        assertEquals("Campo obligatorio", ((EditText) vm.findViewById(R.id.edt_corriente_n)).getError().toString());
        escribir(vm, R.id.edt_corriente_n, "0.1");
        escribir(vm, R.id.edt_corriente_fn, "10");
        escribir(vm, R.id.edt_voltaje_nt, "0.5");
        vm.findViewById(R.id.btnContinuarFlujo).performClick();
        // A missing load value is reported by toast and the flow stays at -1, not started.
        assertTrue(ShadowToast.getTextOfLatestToast().matches("Falta llenar el campo .* en las cargas"));
        assertEquals(-1, ManagerOrden.getFlujo(app));

        // A visual revision (2) keeps the meter data and skips the tests: saving the meter goes on to the census.
        elegir(vm, R.id.spn_tipos_revision, 2);
        vm.findViewById(R.id.btnGuardarMedidor).performClick();
        assertEquals(3, tabs.getCurrentTab());
        escribir(vm, R.id.edt_potencia_otros_aparatos, "1.5");
        vm.findViewById(R.id.btnGuardarCenso).performClick();
        // A decimal power is rejected with an error on the field; the field is then emptied before
        // the next continue.
        assertEquals("La potencia debe ser un numero entero.", ((EditText) vm.findViewById(R.id.edt_potencia_otros_aparatos)).getError());
        escribir(vm, R.id.edt_potencia_otros_aparatos, "");

        // Without a meter (revision 4) neither meter data nor tests are asked.
        elegir(vm, R.id.spn_tipos_revision, 4);
        assertEquals(View.GONE, vm.findViewById(R.id.cont_existe_aparato_vm).getVisibility());
        vm.findViewById(R.id.btnContinuarFlujo).performClick();
        assertEquals(1, ManagerOrden.getFlujo(app));

        // The order can be sent to the anomaly from the step: Paso7 with the anomaly mandatory.
        FlujoInicialActivity accion = siguiente(vm, FlujoInicialActivity.class).get();
        accion.findViewById(R.id.btnOrdenAnomala).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent paso7 = shadowOf(accion).getNextStartedActivity();
        assertEquals(Paso7Activity.class.getName(), paso7.getComponent().getClassName());
        // Paso7 receives the anomaly extra as obligatoria, making the anomaly mandatory there.
        assertEquals("obligatoria", paso7.getStringExtra("anomalia"));
    }

    @Test
    public void unaFilaDePruebasReutilizadaNoRecortaLaLecturaDeSuNuevaPrueba() {
        // Row recycling case: the short item binds first, then a list swap rebinds that same view
        // to the item allowed 9 characters.
        PruebasRST corta = new PruebasRST(19, true, false, false);
        PruebasRST larga = new PruebasRST(21, "123456789", "", "", true, false, false);
        larga.setMaxLengthR(9);
        // The adapter gets a mutable ArrayList copy, and setPruebas later hands it a new list.
        PruebaRSTAdapter adapter = new PruebaRSTAdapter(new ArrayList<>(Arrays.asList(corta, larga)));
        AppCompatActivity pantalla = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView filas = new RecyclerView(pantalla);
        filas.setLayoutManager(new LinearLayoutManager(pantalla));
        filas.setAdapter(adapter);
        pantalla.setContentView(filas);
        // Idling lays out and binds both rows before the swap.
        shadowOf(Looper.getMainLooper()).idle();
        // the row of the 6-character reading now shows the 9-character one
        adapter.setPruebas(new ArrayList<>(Arrays.asList(larga, corta)));
        shadowOf(Looper.getMainLooper()).idle();
        // The long item's value must still hold all 9 characters after being bound into the
        // recycled row.
        assertEquals("123456789", larga.getValorEdtR());
    }

    @Test
    public void retomaLaOrdenEnLaPaginaYElPasoGuardados() throws Exception {
        AppTestSupport.iniciarSesion("1045", "clave1045");
        AppTestSupport.comprometerOrden("90010002");
        // Page p maps to pasos[p - 4], so page 6 gives Paso6Activity.
        Class<?>[] pasos = {Paso4Activity.class, Paso5Activity.class, Paso6Activity.class, Paso7Activity.class};
        for (int pagina = 4; pagina <= 7; pagina++) {
            ManagerOrden.setPagina(app, pagina);
            // Only create() runs because the screen finishes during creation and forwards to the
            // page's activity.
            FlujoInicialActivity flujo = Robolectric.buildActivity(FlujoInicialActivity.class).create().get();
            assertTrue(flujo.isFinishing());
            assertEquals(pasos[pagina - 4].getName(), shadowOf(flujo).getNextStartedActivity().getComponent().getClassName());
        }
        // Any other page starts over at page 1, on the saved step.
        ManagerOrden.setPagina(app, 3);
        ManagerOrden.setNPaso(app, 2);
        // The stored digit count must be 5 so that the reopened VM screen can be seen to fill
        // edtDigitosPp from it.
        db.ejecutarSQL("UPDATE principal_2 SET med_digitos=? WHERE ca_orden=?", new String[]{"5", "90010002"});
        FlujoInicialActivity vm = Robolectric.buildActivity(FlujoInicialActivity.class).setup().get();
        assertEquals(1, ManagerOrden.getPagina(app));
        assertEquals("Verificación del Medidor", texto(vm, R.id.titulo_flujo_inicial));
        assertEquals("5", texto(vm, R.id.edtDigitosPp));

        // An order no longer in process (state 3, executed) goes back to the main screen.
        db.cambiaEstadoOrden("90010002", 3);
        FlujoInicialActivity ejecutada = Robolectric.buildActivity(FlujoInicialActivity.class).create().get();
        assertTrue(ejecutada.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(ejecutada).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void elFlujoNuevoSigueLaAccionDelMedidorYElDestinoDelMedidorRetirado() throws Exception {
        AppTestSupport.iniciarSesion("1045", "clave1045");
        AppTestSupport.comprometerOrden("90010002");
        // As the VS step (its principal_3 row) and the VM step with action AC03 (meter with irregularity) leave it,
        // the app reopened at page 2.
        Principal3 principal3 = db.consultarPrincipal3("90010002");
        principal3.setCaOrden("90010002");
        db.actualizarPrincipal3(principal3, "90010002");
        // Step 2 gets action AC03 with IND_AV 1. With new-flow step 1 and page 2, creating the
        // screen forwards to FlujoNuevoActivity.
        db.ejecutarSQL("UPDATE openr_pasos SET COD_AV=?,IND_AV='1'  WHERE NUM_OS='90010002' AND NO_PASO='2'", new String[]{"AC03"});
        ManagerOrden.setNPason(app, 1);
        ManagerOrden.setPagina(app, 2);
        FlujoInicialActivity inicial = Robolectric.buildActivity(FlujoInicialActivity.class).create().get();

        // Flow F2, step 1: the meter is removed (LM); whether and where to is asked, with the photo of the bagged meter.
        FlujoNuevoActivity lm = siguiente(inicial, FlujoNuevoActivity.class).get();
        assertEquals("Levantamiento de Medidor", texto(lm, R.id.txtvTituloFlujoNuevo));
        // The generic photo card is hidden on LM; the photo is taken with the bagged-meter button
        // instead.
        assertEquals(View.GONE, lm.findViewById(R.id.card_img_paso).getVisibility());
        // Each guardarNuevo tap exposes the next missing item, in order: action, whether removed,
        // destination, photo.
        guardarNuevo(lm, "Debe elegir una acción.");
        elegir(lm, R.id.spnAccionNuevo, 1);
        guardarNuevo(lm, "Debe especificar si retiró o no medidor");
        elegir(lm, R.id.spn_retira_medidor, 1);
        guardarNuevo(lm, "Debe seleccionar el destino del medidor retirado");
        elegir(lm, R.id.spn_destino_medidor, 1);
        guardarNuevo(lm, "Debe tomar al menos una imagen del medidor retirado");
        lm.findViewById(R.id.btn_add_img_med_en_bolsa).performClick();
        AppTestSupport.elegirCamaraYTomarFoto(lm);
        lm.findViewById(R.id.btnGuardarFlujoNuevo).performClick();
        // A successful LM save moves the new-flow counter to step 2 and stores the image under
        // paso LM M.
        assertEquals(2, ManagerOrden.getNPason(app));
        assertEquals("no_enviada", valor("SELECT estado FROM imagenes WHERE num_orden = '90010002' AND paso = 'LM M'"));

        // Step 2 (RI): a meter sent to the laboratory keeps the laboratory actions; the second asks for irregularities.
        FlujoNuevoActivity ri = siguiente(lm, FlujoNuevoActivity.class).get();
        Spinner acciones = ri.findViewById(R.id.spnAccionNuevo);
        // Because the meter went to the laboratory, the RI actions offered are the two laboratory
        // ones at positions 1 and 2.
        assertEquals(3, acciones.getCount());
        assertEquals("SIN IRREGULARIDAD MEDIDOR A LABORATORIO", acciones.getItemAtPosition(1));
        assertEquals("CON IRREGULARIDAD MEDIDOR A LABORATORIO", acciones.getItemAtPosition(2));
        elegir(ri, R.id.spnAccionNuevo, 2);
        guardarNuevo(ri, "Debe seleccionar una irregularidad");
        // Request code 395 differs from the initial flow's 365; the third row of the list is
        // picked here.
        elegirIrregularidad(ri, 395, 2, 1, "PUENTE ENTRE BORNES");
        guardarNuevo(ri, "Debe seleccionar el tipo de acometida");
        elegir(ri, R.id.spn_tipo_acometida, 2);
        escribir(ri, R.id.edt_v1_irregularidad, "120");
        escribir(ri, R.id.edt_i1_irregularidad, "10");
        ri.findViewById(R.id.btnGuardarFlujoNuevo).performClick();
        // With acometida position 2 the second voltage is required after v1 and i1, and is flagged
        // on the field rather than by toast.
        assertEquals("Campo requerido", ((EditText) ri.findViewById(R.id.edt_v2_irregularidad)).getError().toString());
        escribir(ri, R.id.edt_v2_irregularidad, "118");
        escribir(ri, R.id.edt_i2_irregularidad, "9");
        guardarNuevo(ri, "Debe agregar al menos una imagen de soporte");
        ri.findViewById(R.id.btn_add_img_soporte).performClick();
        AppTestSupport.elegirCamaraYTomarFoto(ri);
        ri.findViewById(R.id.btnGuardarFlujoNuevo).performClick();
        // The single joined row confirms that the principal code, the irregularity row and the v2
        // of 118 were all saved for this order.
        assertEquals("3|5|PUENTE ENTRE BORNES|118", valor("SELECT p.ca_codirregularidad || '|' || i.codigo_irreg || '|' "
                + "|| i.observacion || '|' || m.v2 FROM principal p, principal_irregularidades i, principal_medanomalia m "
                + "WHERE p.ca_orden = '90010002' AND i.numorden = p.ca_orden AND m.numorden = p.ca_orden"));

        // Step 3 (CM), then Paso4.
        FlujoNuevoActivity cm = siguiente(ri, FlujoNuevoActivity.class).get();
        elegir(cm, R.id.spnAccionNuevo, 2);
        cm.findViewById(R.id.btnTomarFotoFlujoNuevo).performClick();
        AppTestSupport.elegirCamaraYTomarFoto(cm);
        cm.findViewById(R.id.btnGuardarFlujoNuevo).performClick();
        assertEquals(Paso4Activity.class.getName(), shadowOf(cm).getNextStartedActivity().getComponent().getClassName());
        // Finishing CM ends the new flow, so its counter goes back to -1.
        assertEquals(-1, ManagerOrden.getNPason(app));
        // The ordered subquery makes group_concat list the three steps as LM, RI, CM; the result
        // shows AC20, AC33 and AC10.
        assertEquals("1|LM|AC20 2|RI|AC33 3|CM|AC10", valor("SELECT group_concat(NO_PASO || '|' || PASO || '|' || COD_AV, ' ') "
                + "FROM (SELECT * FROM openr_nuevoflujopasos WHERE NUM_OS = '90010002' ORDER BY NO_PASO)"));
        // The removal answer and the destination, both picked at spinner position 1, are stored in
        // principal_3 as 1 and 1.
        assertEquals("1|1", valor("SELECT retiro_medidor || '|' || dest_medidor FROM principal_3 WHERE ca_orden = '90010002'"));
    }

    /**
     * Taps the new-flow save button and asserts that the newest toast is the expected refusal.
     */
    private static void guardarNuevo(FlujoNuevoActivity flujo, String aviso) {
        flujo.findViewById(R.id.btnGuardarFlujoNuevo).performClick();
        assertEquals(aviso, ShadowToast.getTextOfLatestToast());
    }

    /** Taps "Guardar" once per field: each in turn must be the one marked as required, then gets a value. */
    private static void exigirEnOrden(Activity activity, int... campos) {
        // Each field gets the value 1 once flagged, so the next tap moves validation to the
        // following field.
        for (int campo : campos) {
            activity.findViewById(R.id.btnGuardar).performClick();
            // String.valueOf turns a null error into the text null, so an unflagged field fails
            // the comparison instead of throwing.
            assertEquals("Campo obligatorio", String.valueOf(((EditText) activity.findViewById(campo)).getError()));
            escribir(activity, campo, "1");
        }
    }

    /** Fills a found seal through DiligenciarSelloActivity (request 624), pausing the step meanwhile as Android does. */
    private static void diligenciarSello(ActivityController<FlujoInicialActivity> controlador, int boton, int estado,
                                         int posicion) {
        // The activity comes from the controller, so the same instance is paused, given the result
        // and resumed.
        FlujoInicialActivity flujo = controlador.get();
        flujo.findViewById(boton).performClick();
        // The seal button must start its child for a result; the captured request supplies both
        // the code and the child's intent.
        ShadowActivity.IntentForResult pedido = shadowOf(flujo).getNextStartedActivityForResult();
        assertEquals(624, pedido.requestCode);
        controlador.pause();
        DiligenciarSelloActivity sello = Robolectric.buildActivity(DiligenciarSelloActivity.class, pedido.intent).setup().get();
        elegir(sello, R.id.spn_estado_sello, estado);
        // posicion 0 means only the state is chosen, giving the state-only descriptions asserted
        // in the tests.
        if (posicion > 0) {
            elegir(sello, R.id.spn_posicion_sello, posicion);
            elegir(sello, R.id.spn_tipo_sello, 1);
            elegir(sello, R.id.spn_color_sello, 1);
        }
        sello.findViewById(R.id.btn_guardar_sello).performClick();
        // The child's result code and intent are delivered to the step as if the child had
        // returned.
        shadowOf(flujo).receiveResult(pedido.intent, shadowOf(sello).getResultCode(), shadowOf(sello).getResultIntent());
        controlador.resume();
    }

    /** Picks an irregularity and its type in ListaIrregularidadesActivity, started for the given request code. */
    static void elegirIrregularidad(Activity flujo, int codigo, int irregularidad, int tipo, String observacion) {
        flujo.findViewById(R.id.btn_add_irregularidades).performClick();
        ShadowActivity.IntentForResult pedido = shadowOf(flujo).getNextStartedActivityForResult();
        assertEquals(codigo, pedido.requestCode);
        ListaIrregularidadesActivity lista = Robolectric.buildActivity(ListaIrregularidadesActivity.class, pedido.intent)
                .setup().get();
        RecyclerView filas = lista.findViewById(R.id.recycler_irregularidades);
        // Clicking the row's text opens a framework AlertDialog, not the androidx one, so it is
        // cast to android.app.AlertDialog.
        filas.getChildAt(irregularidad).findViewById(R.id.item_texto).performClick();
        android.app.AlertDialog dialogo = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) dialogo.findViewById(R.id.dialog_spn_tipo_irregularidad)).setSelection(tipo);
        ((EditText) dialogo.findViewById(R.id.dialog_edt_observacion_irregularidad)).setText(observacion);
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's handling set the list's result before it is read back.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(flujo).receiveResult(pedido.intent, shadowOf(lista).getResultCode(), shadowOf(lista).getResultIntent());
    }

    /** Types a value in every asked field (R, S or T) of a list of meter tests. */
    private static void llenarPruebas(Activity activity, int lista, String valor) {
        // Idling lays out the list first; the assertion then makes sure every item has a bound
        // child, so no row is left unfilled.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView filas = activity.findViewById(lista);
        assertEquals(filas.getAdapter().getItemCount(), filas.getChildCount());
        for (int i = 0; i < filas.getChildCount(); i++) {
            for (int[] campo : new int[][]{{R.id.card_r, R.id.edt_r}, {R.id.card_s, R.id.edt_s}, {R.id.card_t, R.id.edt_t}}) {
                // Only visible cards are filled, because rows hide the phases a test does not ask
                // for.
                if (filas.getChildAt(i).findViewById(campo[0]).getVisibility() == View.VISIBLE)
                    ((EditText) filas.getChildAt(i).findViewById(campo[1])).setText(valor);
            }
        }
    }

    /**
     * Places a GPS fix on the shadow LocationManager, stamped with the current time.
     */
    private void ubicacion(double latitud, double longitud) {
        Location fijo = new Location(LocationManager.GPS_PROVIDER);
        fijo.setLatitude(latitud);
        fijo.setLongitude(longitud);
        fijo.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE))
                .simulateLocation(fijo);
        // Idling runs any listener waiting on the main looper, so the fix is delivered before the
        // next screen is built.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks that the current screen finished and that its next started intent targets the given
     * class. It then builds that class from the intent through setup and returns the controller.
     */
    static <T extends Activity> ActivityController<T> siguiente(Activity actual, Class<T> clase) {
        assertTrue(actual.isFinishing());
        Intent intent = shadowOf(actual).getNextStartedActivity();
        assertEquals(clase.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(clase, intent).setup();
    }

    /**
     * Sets the text directly, so no key events or focus changes are simulated.
     */
    private static void escribir(Activity activity, int id, String texto) {
        ((TextView) activity.findViewById(id)).setText(texto);
    }

    /**
     * Reads the widget's current text; a non-TextView id fails with a ClassCastException.
     */
    private static String texto(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Spinner selection callbacks arrive through the main looper, so idling runs them before the
     * test's next action.
     */
    private static void elegir(Activity activity, int id, int posicion) {
        ((Spinner) activity.findViewById(id)).setSelection(posicion);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first column of the first row as text, or null when the query finds no row;
     * try-with-resources closes the cursor.
     */
    private String valor(String sql) {
        try (Cursor c = db.realizarQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
