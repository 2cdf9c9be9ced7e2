package sas.sipremcol.co.mar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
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
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sas.sipremcol.co.mar.AppTestSupport;
import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.servidor.ServidorSiprem;
import sas.sipremcol.co.mar.utils.ManagerOrden;

@RunWith(RobolectricTestRunner.class)
public class FlujoInicialActivityTest {

    private ServidorSiprem servidor;
    private Application app;
    private AppDatabaseManager db;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetAppState();
        servidor = AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        db = new AppDatabaseManager(app);
    }

    @After
    public void tearDown() {
        servidor.stop();
    }

    @Test
    public void llevaUnaOrdenPorVisitaMedidorEIrregularidadesHastaElPaso4() throws Exception {
        servidor.asignarOrden("90010006", "1045");
        AppTestSupport.iniciarSesion("1045", "clave1045");
        AppTestSupport.comprometerOrden("90010006");
        ubicacion(10.99600, -74.80100);

        // VS: the visit.
        FlujoInicialActivity vs = Robolectric.buildActivity(FlujoInicialActivity.class).setup().get();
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
        vs.findViewById(R.id.switchEstadoVs).performClick();
        vs.findViewById(R.id.btn_add_alarma).performClick();
        AlertDialog alarmas = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(alarmas.getListView()).performItemClick(0);
        escribir(vs, R.id.edtObservacionPaso, "SIN NOVEDAD");
        vs.findViewById(R.id.btnTomarFoto).performClick();
        AppTestSupport.tomarFoto(vs);
        vs.findViewById(R.id.btnGuardar).performClick();

        assertEquals(2, ManagerOrden.getNPaso(app));
        assertEquals("AC01", valor("SELECT COD_AV FROM openr_pasos WHERE NUM_OS = '90010006' AND NO_PASO = 1"));
        assertEquals("RAUL OROZCO|72100200|CT-3301|1|1", valor("SELECT usuario || '|' || cc_usuario || '|' || ct || '|' "
                + "|| es_servicio || '|' || solicita_asesoria FROM principal_2 WHERE ca_orden = '90010006'"));
        assertEquals("3015550106", valor("SELECT telefono FROM persona_atiende WHERE num_orden = '90010006'"));
        assertEquals("7790", valor("SELECT lectura FROM principal WHERE ca_orden = '90010006'"));
        assertEquals("501", valor("SELECT do_codigo FROM dato_manoobra WHERE do_orden = '90010006'"));
        assertEquals("1", valor("SELECT id_alarma FROM alarmas_suministros WHERE orden = '90010006'"));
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
        tabs.setCurrentTab(1);
        assertEquals(0, tabs.getCurrentTab());
        assertEquals("Debe diligenciar el sello 1", ShadowToast.getTextOfLatestToast());
        diligenciarSello(controlador, R.id.btn_diligenciar_sello1, 1, 0);
        diligenciarSello(controlador, R.id.btn_diligenciar_sello2, 4, 2);
        assertEquals("Estado: Bueno", texto(vm, R.id.txt_diligencia_sello1));
        assertEquals("Estado: Violado, Posicion: Tapa, Tipo: Plástico, Color: Amarillo", texto(vm, R.id.txt_diligencia_sello2));
        vm.findViewById(R.id.btnGuardarSellosEncontrados).performClick();
        assertEquals(1, tabs.getCurrentTab());
        assertEquals("P1060011~1|P1060012~1", valor("SELECT sello_tapa || '|' || sello_bornera FROM principal_2 "
                + "WHERE ca_orden = '90010006'"));

        // A visual revision asks the meter data and its turn photo, and skips the tests.
        elegir(vm, R.id.spn_tipos_revision, 2);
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
        AppTestSupport.tomarFoto(vm);
        vm.findViewById(R.id.btnGuardarMedidor).performClick();
        assertEquals("Datos de medidor guardados", ShadowToast.getTextOfLatestToast());
        assertEquals(3, tabs.getCurrentTab());
        assertEquals("800|55", valor("SELECT med_kh || '|' || med_corriente FROM principal_2 WHERE ca_orden = '90010006'"));

        // Census: 3 ceiling fans of 167 W, 500 W of other appliances and another supply of 2 x 100 W.
        RecyclerView aparatos = vm.findViewById(R.id.recycler_aparatos);
        ((EditText) aparatos.getChildAt(0).findViewById(R.id.edt_cantidad_aparato)).setText("3");
        escribir(vm, R.id.edt_potencia_otros_aparatos, "500");
        vm.findViewById(R.id.button_other_supply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View otro = ((androidx.fragment.app.DialogFragment) vm.getSupportFragmentManager()
                .findFragmentByTag("DIALOG_OTHER_SUPPLY")).requireView();
        ((TextView) otro.findViewById(R.id.textinputedittext_description)).setText("BOMBA DE AGUA");
        ((TextView) otro.findViewById(R.id.textinputedittext_amount)).setText("2");
        ((TextView) otro.findViewById(R.id.textinputedittext_watts)).setText("100");
        otro.findViewById(R.id.button_add_supply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        vm.findViewById(R.id.btnGuardarCenso).performClick();
        assertEquals("CENSO ACTUAL 1.201 kW", texto(vm, R.id.txtvKwPp));
        assertEquals("1.201", valor("SELECT censo FROM principal WHERE ca_orden = '90010006'"));
        assertEquals("BOMBA DE AGUA|2|100", valor("SELECT descripcion || '|' || cantidad || '|' || vatios "
                + "FROM principal_censo_otros_datos WHERE ca_orden = '90010006'"));
        vm.findViewById(R.id.btnContinuarFlujo).performClick();
        assertEquals(1, ManagerOrden.getFlujo(app));
        assertEquals("no_enviada", valor("SELECT estado FROM imagenes WHERE num_orden = '90010006' AND paso = 'VM_VM'"));

        // VM again: its action (the one that chooses the new flow), observation, chargeable switch and photo.
        FlujoInicialActivity accion = siguiente(vm, FlujoInicialActivity.class).get();
        assertEquals(View.VISIBLE, accion.findViewById(R.id.linearAccion).getVisibility());
        assertEquals(3, ((Spinner) accion.findViewById(R.id.spnAccionPaso)).getCount());
        assertTrue(texto(accion, R.id.txt_observacion_actual).startsWith("MEDIDOR # 4500106 LECTURA: 7790 , CT: CT-3301 "
                + "MT: MT-0012, , CENSO: 1.201 Kw. Dictado;  SELLOS ENCON.  -TP P1060011 -BOR P1060012"));
        elegir(accion, R.id.spnAccionPaso, 1);
        accion.findViewById(R.id.switchCobrablePaso).performClick();
        escribir(accion, R.id.edtObservacionPaso, "MEDIDOR EN SITIO");
        accion.findViewById(R.id.btnTomarFoto).performClick();
        AppTestSupport.tomarFoto(accion);
        accion.findViewById(R.id.btnGuardar).performClick();
        assertEquals(3, ManagerOrden.getNPaso(app));
        assertEquals("AC02", valor("SELECT COD_AV FROM openr_pasos WHERE NUM_OS = '90010006' AND NO_PASO = 2"));
        assertEquals("1", valor("SELECT IRREG_MEDIDOR FROM openr_visita WHERE NUM_OS = '90010006' AND PASO = 'VM'"));
        assertEquals("MEDIDOR # 4500106 LECTURA: 7790 , CT: CT-3301 MT: MT-0012, , CENSO: 1.201 Kw. Dictado;  "
                + "SELLOS ENCON.  -TP P1060012 MEDIDOR EN SITIO",
                valor("SELECT OBSERVACION FROM openr_observa WHERE NUM_OS = '90010006' AND PASO = 'VM'"));

        // RI: its second action asks for the irregularities (ListaIrregularidadesActivity), the voltages and a support photo.
        FlujoInicialActivity ri = siguiente(accion, FlujoInicialActivity.class).get();
        assertEquals("Levantamiento de Irregularidad", texto(ri, R.id.titulo_flujo_inicial));
        assertEquals(View.GONE, ri.findViewById(R.id.card_img_paso).getVisibility());
        elegir(ri, R.id.spnAccionPaso, 2);
        assertEquals(View.VISIBLE, ri.findViewById(R.id.linearRi).getVisibility());
        elegirIrregularidad(ri, 365, 0, 1, "PUENTE ANTES DEL MEDIDOR");
        assertEquals(View.VISIBLE, ri.findViewById(R.id.card_form_irregularidades).getVisibility());
        elegir(ri, R.id.spn_tipo_acometida, 1);
        escribir(ri, R.id.edt_v1_irregularidad, "120");
        escribir(ri, R.id.edt_i1_irregularidad, "15");
        ri.findViewById(R.id.btn_add_img_soporte).performClick();
        AppTestSupport.tomarFoto(ri);
        ri.findViewById(R.id.btnGuardar).performClick();
        assertEquals("1", valor("SELECT ca_codirregularidad FROM principal WHERE ca_orden = '90010006'"));
        assertEquals("1|PUENTE ANTES DEL MEDIDOR", valor("SELECT codigo_irreg || '|' || observacion "
                + "FROM principal_irregularidades WHERE numorden = '90010006'"));
        assertEquals("120|15|1", valor("SELECT v1 || '|' || i1 || '|' || med_anomalia FROM principal_medanomalia "
                + "WHERE numorden = '90010006'"));
        assertEquals("no_enviada", valor("SELECT estado FROM imagenes WHERE num_orden = '90010006' AND paso = 'RI_S'"));
        assertEquals(-1, ManagerOrden.getNPaso(app));
        assertEquals(1, ManagerOrden.getNPason(app));

        // The VM action AC02 chose flow F1: one step, the new meter (CM), then Paso4.
        FlujoNuevoActivity cm = siguiente(ri, FlujoNuevoActivity.class).get();
        assertEquals("Colocación de Medidor", texto(cm, R.id.txtvTituloFlujoNuevo));
        assertEquals("INSTALACION DE MEDIDOR NUEVO", ((Spinner) cm.findViewById(R.id.spnAccionNuevo)).getItemAtPosition(2));
        elegir(cm, R.id.spnAccionNuevo, 2);
        cm.findViewById(R.id.btnTomarFotoFlujoNuevo).performClick();
        AppTestSupport.tomarFoto(cm);
        cm.findViewById(R.id.btnGuardarFlujoNuevo).performClick();
        assertEquals("CM|AC10", valor("SELECT PASO || '|' || COD_AV FROM openr_nuevoflujopasos WHERE NUM_OS = '90010006'"));
        assertEquals("510", valor("SELECT do_codigo FROM dato_manoobra WHERE do_orden = '90010006' AND do_codigo = 510"));
        assertTrue(valor("SELECT ca_observacion FROM principal WHERE ca_orden = '90010006'").endsWith("; CM: ; "));
        assertEquals("no_enviada", valor("SELECT estado FROM imagenes WHERE num_orden = '90010006' AND paso = 'CM'"));
        assertTrue(cm.isFinishing());
        assertEquals(Paso4Activity.class.getName(), shadowOf(cm).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, ManagerOrden.getPagina(app));
    }

    /** Fills a found seal through DiligenciarSelloActivity (request 624), pausing the step meanwhile as Android does. */
    private static void diligenciarSello(ActivityController<FlujoInicialActivity> controlador, int boton, int estado,
                                         int posicion) {
        FlujoInicialActivity flujo = controlador.get();
        flujo.findViewById(boton).performClick();
        ShadowActivity.IntentForResult pedido = shadowOf(flujo).getNextStartedActivityForResult();
        assertEquals(624, pedido.requestCode);
        controlador.pause();
        DiligenciarSelloActivity sello = Robolectric.buildActivity(DiligenciarSelloActivity.class, pedido.intent).setup().get();
        elegir(sello, R.id.spn_estado_sello, estado);
        if (posicion > 0) {
            elegir(sello, R.id.spn_posicion_sello, posicion);
            elegir(sello, R.id.spn_tipo_sello, 1);
            elegir(sello, R.id.spn_color_sello, 1);
        }
        sello.findViewById(R.id.btn_guardar_sello).performClick();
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
        filas.getChildAt(irregularidad).findViewById(R.id.item_texto).performClick();
        android.app.AlertDialog dialogo = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) dialogo.findViewById(R.id.dialog_spn_tipo_irregularidad)).setSelection(tipo);
        ((EditText) dialogo.findViewById(R.id.dialog_edt_observacion_irregularidad)).setText(observacion);
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(flujo).receiveResult(pedido.intent, shadowOf(lista).getResultCode(), shadowOf(lista).getResultIntent());
    }

    private void ubicacion(double latitud, double longitud) {
        Location fijo = new Location(LocationManager.GPS_PROVIDER);
        fijo.setLatitude(latitud);
        fijo.setLongitude(longitud);
        fijo.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE))
                .simulateLocation(fijo);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> ActivityController<T> siguiente(Activity actual, Class<T> clase) {
        assertTrue(actual.isFinishing());
        Intent intent = shadowOf(actual).getNextStartedActivity();
        assertEquals(clase.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(clase, intent).setup();
    }

    private static void escribir(Activity activity, int id, String texto) {
        ((TextView) activity.findViewById(id)).setText(texto);
    }

    private static String texto(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void elegir(Activity activity, int id, int posicion) {
        ((Spinner) activity.findViewById(id)).setSelection(posicion);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String valor(String sql) {
        try (Cursor c = db.realizarQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
