package sas.sipremcol.co.mar.activities;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import sas.sipremcol.co.mar.adapters.AlarmasAdapter;
import sas.sipremcol.co.mar.adapters.ImagenesAdapter;
import sas.sipremcol.co.mar.adapters.TipoIrregularidadesAdapter;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.dialogs.OtherSuplyDialog;
import sas.sipremcol.co.mar.modelsOLD.data.Principal3;
import sas.sipremcol.co.mar.modelsOLD.data.Sello;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.PruebasRST;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.TipoIrregularidad;
import sas.sipremcol.co.mar.modelsOLD.forms.FormVerOrdenMovil;
import sas.sipremcol.co.mar.modelsOLD.open.OpenOsaccion;
import sas.sipremcol.co.mar.modelsOLD.openr.OpenRPasos;
import sas.sipremcol.co.mar.modelsOLD.principales.Principal;
import sas.sipremcol.co.mar.modelsOLD.principales.Principal2;
import sas.sipremcol.co.mar.utils.ManagerLogin;
import sas.sipremcol.co.mar.utils.ManagerOrden;

public class FlujoInicialActivity extends AppCompatActivity
        implements View.OnClickListener,
        AlarmasAdapter.Listener,
        ImagenesAdapter.ImagenesListener,
        ImagenesAdapter.ImagenesLongClickListener,
        OtherSuplyDialog.DialogListener {
    private int npaso, numpasos, codTecnico;
    private ArrayList<String> sellos;
    private ArrayList<OpenOsaccion> osaccions;
    private AppDatabaseManager db;
    private String numLote, orden, nisRad, acta, censo, hoy, codEmp;
    private Principal dat2;
    private Principal2 dat3;
    private FormVerOrdenMovil dat;
    private String[] eserv;
    private int napaconen;
    private String cliente, tecnico, cc_tecnico;
    private OpenRPasos paso;
    private int codirreg;
    private String observa_irreg;

    private int irregmed;
    private Spinner spnAccion;
    private Spinner spnTipoAcometida;
    private Spinner spnEstadoPredioVs, spnPersonaRelacionConTitular;
    private Switch switchEstadoVs;
    private Switch switchCobrable, switchSolicitudVs;
    private LinearLayout contVoltAmp1, contVoltAmp2, contVoltAmp3;
    private LinearLayout linearRi;
    private EditText edtObservacion;
    private CardView cardFormIrregularidad, cardTecnicoSolicitado;
    private EditText edtLecturaVs, edtNumMedidorVs, edtUsoEnergiaVs,
            edtCedulaVs, edtPersonaVs, edtTelefonoPersonaVs,
            edtCtVs, edtMtVs, edtTestigoVs, edtCedulaTestigoVs,
            edtNombreTecnicoSolicitado, edtApellido1TecnicoSolicitado, edtApellido2TecnicoSolicitado,
            edtCedulaTecnicoSolicitado, edtComteTecnicoSolicidato;
    private TextView edtV1, edtI1, edtV2, edtI2, edtV3, edtI3;
    private TipoIrregularidadesAdapter irregularidadesAdapter;
    private AlarmasAdapter alarmasAdapter;

    /** Guarda los datos del paso actual en la base local y avanza al siguiente paso o termina el flujo **/
    private void metodosGuardar() {

        int del = 0;
        /** En el primer paso limpiamos los registros previos y la observacion de principal **/
        if (npaso == 1) {
            ContentValues values = new ContentValues();
            values.put("ca_observacion", "");

            del += db.realizarDelete("dato_manoobra", "do_orden=?", orden);
            del += db.realizarDelete("openr_nuevoflujopasos", "NUM_OS=?", orden);
            del += db.realizarDelete("openr_lectuapa", "NUM_OS=?", orden);
            del += db.realizarDelete("openr_visita", "NUM_OS=?", orden);
            del += db.realizarDelete("openr_observa", "NUM_OS=?", orden);

            int i = del + db.realizarUpdate("principal", values, "ca_acta=? AND ca_orden=?", new String[]{acta, orden});

            Log.v("flujoInicialActivity", "procesamiento: " + paso.getPASO() + " -> Actualizamos principal");
        }

        // Irregularity data is saved only while the irregularity section is shown. When it is
        // hidden, codirreg keeps whatever value the field already held.
        if (linearRi.getVisibility() == View.VISIBLE) {
            // The first irregularity in the adapter supplies the main code. An empty list makes
            // get(0) throw, so at least one irregularity must be selected while this section is
            // visible.
            codirreg = irregularidadesAdapter.getTipoIrregularidades().get(0).getIdIrregularidad();

            observa_irreg = edtObservacion.getText().toString();
            Log.v("flujoInicialActivity", "codigoIregularidad: se obtuvo " + codirreg);

            ContentValues values = new ContentValues();
            values.put("ca_codirregularidad", codirreg);

            int upd = db.realizarUpdate("principal", values, "ca_acta = ? AND ca_orden=?", new String[]{acta, orden});

            values = new ContentValues();
            values.put("obser_irreg", observa_irreg);

            values.put("obser_irreg", observa_irreg);

            int i = upd + db.realizarUpdate("principal_2", values, "ca_orden = ?", new String[]{orden});

            Log.v("flujoInicialActivity", "procesamiento: " + paso.getPASO() + " -> Actualizamos principal y principal_2");

            ArrayList<TipoIrregularidad> tipoIrregularidads = irregularidadesAdapter.getTipoIrregularidades();
            // Every selected irregularity gets its own row, with its id and observation, besides
            // the single code stored in principal.
            for(TipoIrregularidad tipoIrregularidad: tipoIrregularidads) {
                ContentValues valuesIrreg = new ContentValues();
                valuesIrreg.put("numorden", orden);
                valuesIrreg.put("codigo_irreg", tipoIrregularidad.getId());
                valuesIrreg.put("observacion", tipoIrregularidad.getObservacion());
                db.ejecutarInsert("principal_irregularidades", valuesIrreg);
            }

            // Voltage and current pairs are stored only for the phase containers that are visible.
            // Hidden phases are left out of the row, not stored as empty text.
            if(cardFormIrregularidad.getVisibility()==View.VISIBLE){
                ContentValues valuesVoltajes = new ContentValues();
                valuesVoltajes.put("numorden", orden);
                if(contVoltAmp1.getVisibility()==View.VISIBLE){
                    valuesVoltajes.put("v1", edtV1.getText().toString().trim());
                    valuesVoltajes.put("i1", edtI1.getText().toString().trim());
                }
                if(contVoltAmp2.getVisibility()==View.VISIBLE){
                    valuesVoltajes.put("v2", edtV2.getText().toString().trim());
                    valuesVoltajes.put("i2", edtI2.getText().toString().trim());
                }
                if(contVoltAmp3.getVisibility()==View.VISIBLE){
                    valuesVoltajes.put("v3", edtV3.getText().toString().trim());
                    valuesVoltajes.put("i3", edtI3.getText().toString().trim());
                }
                // The connection type is saved as the spinner position, not the item text, so
                // reordering the spinner entries changes the meaning of stored values.
                valuesVoltajes.put("med_anomalia", spnTipoAcometida.getSelectedItemPosition());
                db.ejecutarInsert("principal_medanomalia", valuesVoltajes);
            }
        }

        // A non-zero irregularity code gives 1 and zero gives 2. For example, codirreg 15 gives
        // irregmed 1.
        irregmed = 1;
        if (codirreg == 0)
            irregmed = 2;

        // Only the VS step writes the client, the premises data, the person who attended, the
        // reading and the meter reading record.
        if (paso.getPASO().equals("VS")) {
            cliente = dat.getCliente();
            tecnico = db.getNombreTecnico(ManagerLogin.getUsuarioLogueado(this));
            cc_tecnico = ManagerLogin.getUsuarioLogueado(this);

            String cedulaPersona = edtCedulaVs.getText().toString().trim();
            String nombrePersona = edtPersonaVs.getText().toString().trim();
            String telPersona = edtTelefonoPersonaVs.getText().toString().trim();

            // The advisory-request switch maps checked to "0" and unchecked to "1". The service
            // switch maps checked to "1". The order of this array must match the placeholders in
            // the UPDATE below.
            String[] valores = {cliente, dat.getTarifa(), dat.getMunicipio(), dat.getDireccion(), dat.getLOCALIDAD(),
                    ((switchSolicitudVs.isChecked()) ? "0" : "1"), spnEstadoPredioVs.getSelectedItem().toString(),
                    ((switchEstadoVs.isChecked()) ? "1" : "0"), nombrePersona, cedulaPersona, tecnico, cc_tecnico,
                    edtTestigoVs.getText().toString().trim(), edtCedulaTestigoVs.getText().toString().trim(), dat.getPOT(),
                    edtCtVs.getText().toString(), edtMtVs.getText().toString()
            };
            db.ejecutarSQL("UPDATE principal_2 SET cliente=?,tarifa=?,ciudad=?,direccion=?,  barrio=?, solicita_asesoria=?, es_predio=?, es_servicio=?, usuario=?,  cc_usuario=? ,tecnico=? ,cc_tecnico=? ,testigo=? ,cc_testigo=? , carga_kva=? ,ct=? ,mt=?  WHERE ca_orden='" + orden + "'", valores);

            // Registramos la persona que atendió
            db.ejecutarSQL("INSERT INTO persona_atiende VALUES (null, ?, ?, ?, ?)",
                    new String[]{cedulaPersona, nombrePersona, telPersona, orden});

            String[] valores1 = {edtLecturaVs.getText().toString(),
                    edtNumMedidorVs.getText().toString(), edtUsoEnergiaVs.getText().toString()};
            db.ejecutarSQL("UPDATE principal SET lectura=?,med_num=?, ca_cambiouso=? WHERE ca_acta='" + acta + "' AND ca_orden='" + orden + "'", valores1);

            Log.v("flujoInicialActivity", "procesamiento: " + paso.getPASO() + " -> Actualizamos principal");

            /** Contamos si tiene registros en la tabla open_apaconen **/
            Cursor curAparatos = db.realizarQuery("SELECT count(*) as apaconen FROM open_apaconen WHERE NUM_OS='" + orden + "'", null);
            // count(*) always returns one row, so napaconen is set here and is zero when the order
            // has no devices.
            if (curAparatos.moveToFirst()) {
                napaconen = curAparatos.getInt(0);
            }
            curAparatos.close();

            /** Hacemos los insert en openr_lectuapa **/
            if (napaconen > 0) {
                // Only the first device of the order is copied into openr_lectuapa.
                Cursor apaconen = db.realizarQuery("SELECT * FROM open_apaconen WHERE NUM_OS='" + orden + "' LIMIT 1", null);
                apaconen.moveToFirst();
                apaconen.getInt(apaconen.getColumnIndex("NUM_APA"));
                String marca = apaconen.getString(apaconen.getColumnIndex("CO_MARCA"));
                String tip_csmo = apaconen.getString(apaconen.getColumnIndex("TIP_CSMO"));
                int num_ruedas = apaconen.getInt(apaconen.getColumnIndex("NUM_RUE"));
                float constante = apaconen.getFloat(apaconen.getColumnIndex("CTE"));
                apaconen.close();

                Cursor tip = db.realizarQuery("SELECT TIP_APA FROM open_aparatos WHERE NUM_OS='" + orden + "' LIMIT 1", null);
                // The reading is inserted only when a device type exists for the order. Otherwise
                // nothing is written, even if open_apaconen had rows.
                if (tip.moveToFirst()) {
                    String tip_apa = tip.getString(tip.getColumnIndex("TIP_APA"));
                    // NUM_APA is filled from the order's meter number, and LECTURA from the
                    // reading typed in the VS form.
                    String[] valores2 = {numLote, orden, nisRad, dat.getMedidor(), marca, tip_csmo, tip_apa, String.valueOf(num_ruedas), String.valueOf(constante), edtLecturaVs.getText().toString()};
                    db.ejecutarSQL("INSERT INTO openr_lectuapa (NUM_LOTE,NUM_OS,NIC,NUM_APA,MARCA,TIP_CSMO,TIP_APA, NUM_RUEDAS,CONSTANTE,LECTURA) VALUES (?,?,?,?,?,?,?,?,?,?)", valores2);
                    Log.v("flujoInicialActivity", "procesamiento: " + paso.getPASO() + " -> Insertamos en openr_lectuapa");
                }
                tip.close();
            }
            Principal3 principal3 = db.consultarPrincipal3(orden);
            principal3.setCaOrden(orden);

            // The relationship to the account holder is stored as the spinner position.
            int relacionPersonaConTitular = spnPersonaRelacionConTitular.getSelectedItemPosition();
            principal3.setRelacionPersona(relacionPersonaConTitular);

            // The requested technician's data is copied only while that card is shown. Otherwise
            // principal3 keeps the values it already had.
            if (cardTecnicoSolicitado.getVisibility() == View.VISIBLE) {
                String nombre = edtNombreTecnicoSolicitado.getText().toString().trim();
                String primerApellido = edtApellido1TecnicoSolicitado.getText().toString().trim();
                String segundoApellido = edtApellido2TecnicoSolicitado.getText().toString().trim();
                String cedula = edtCedulaTecnicoSolicitado.getText().toString().trim();
                String comte = edtComteTecnicoSolicidato.getText().toString().trim();

                principal3.setNomTecnico(nombre);
                principal3.setApe1Tecnico(primerApellido);
                principal3.setApe2Tecnico(segundoApellido);
                principal3.setCedulaTecnico(cedula);
                principal3.setComteTecnico(comte);
            }
            db.actualizarPrincipal3(principal3, orden);
        }
        /** ACA SE CONTINUA CON LA LOGICA DE GUARDADO FORMULARIO **/

        String s = "";
        if (npaso >= 1) {
            int indcobro = 2;
            String hora;

            String obser = "";

            // This local date masks the hoy field. Visit rows and the observation use today's date
            // in dd/MM/yyyy form, for example 05/03/2024.
            String hoy = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
            hora = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());

            // Spinner position 0 is not an action, so position n maps to osaccions[n-1]. Position
            // 0 would give index -1 and throw.
            String acceje = osaccions.get(spnAccion.getSelectedItemPosition() - 1).getCO_ACCEJE();

            if (npaso == 1) {
                String predio = spnEstadoPredioVs.getSelectedItem().toString();
                // eserv index 0 is used when the service switch is on, and index 1 when it is off.
                String estado_ser = eserv[(switchEstadoVs.isChecked()) ? 0 : 1];
                // Only the first alarm is added to the observation, prefixed with " - ".
                String alarma = (alarmasAdapter.getAlarmas().size() > 0) ? " - " + alarmasAdapter.getAlarmas().get(0).getDescripcion() : "";

                // The step 1 observation joins the date, start time, report, technician, premises
                // status, alarm, the person who attended, and the free text.
                obser = "FECHA: " + hoy + " " + dat3.getHora_inicio() + " ACTA: " + acta + " TECNICO: " + tecnico +
                        "; PREDIO: " + predio + " - " + estado_ser + alarma + "; ATENDIÓ: " +
                        edtPersonaVs.getText().toString() + "; " + edtObservacion.getText().toString();
            }

            if (npaso == 2) {
                Log.v("flujoInicialActivity", "procesamiento: " + paso.getPASO() + " -> Actualizamos los sellos de principal_2");
                /** Vamos a cargar los sellos encontrados que no sean estado 1 ni 7 para el campo observacion **/
                String hay_sellos = "";
                String cad_sello = "";

                String[] prefixSello = {"-CAJ", "-TP", "-BOR"};
                StringBuilder sellos_leidos = new StringBuilder("");

                for (Sello sello: db.consultarSellosEncontrados(orden)) {
                    // Seals with state 1 or 7 are left out of the observation text.
                    if (sello.getEstado() != 1 && sello.getEstado() != 7) {
                        // Position 1, 2 or 3 selects the prefix "-CAJ", "-TP" or "-BOR". Any other
                        // position throws. For example, position 2 with seal A1 appends " -TP A1".
                        sellos_leidos.append(" ")
                                .append(prefixSello[sello.getPosicion() - 1])
                                .append(" ").append(sello.getSello());
                    }
                }
                cad_sello += sellos_leidos.toString();

                if (!cad_sello.equals("")) {
                    hay_sellos = " SELLOS ENCON. " + cad_sello;
                }
                /** Aca recogemos el CENSO y se mostrara si es diferente a 0 **/
                if (!dat2.getCenso().equals("0.0") && !dat2.getCenso().equals("0"))
                    censo = ", CENSO: " + dat2.getCenso() + " Kw. " + ManagerOrden.getDescripcionTipoCenso(this) + "; ";
                else
                    censo = "";

                // CONSULTAR FACTORES DE ALTA SI LOS HAY Y AGREGARLOS AL REGISTRO
                String factores = "";

                // Test 26 supplies up to three phase factors. Each factor is added only when it is
                // non-blank. For example, R 1.2 and T 0.9 give " P. ALTA: R 1.2 T 0.9".
                PruebasRST errorPruebaAvmPorAlta = db.consultarUnaPrueba("id_prueba = ? AND ca_orden = ?", new String[]{"26", orden});
                if (errorPruebaAvmPorAlta != null) {
                    String factorR = errorPruebaAvmPorAlta.getValorEdtR();
                    if (factorR != null && !factorR.trim().isEmpty()) {
                        factores += " P. ALTA: R " + factorR;
                    }
                    String factorS = errorPruebaAvmPorAlta.getValorEdtS();
                    if (factorS != null && !factorS.trim().isEmpty()) {
                        factores += " S " + factorS;
                    }
                    String factorT = errorPruebaAvmPorAlta.getValorEdtT();
                    if (factorT != null && !factorT.trim().isEmpty()) {
                        factores += " T " + factorT;
                    }
                }

                String prubBaja = "";

                // Test 28 uses only its R value as the low-voltage factor.
                PruebasRST errorPruebaAvmPorBaja = db.consultarUnaPrueba("id_prueba = ? AND ca_orden = ?", new String[]{"28", orden});
                if (errorPruebaAvmPorBaja != null) {
                    String factorBaja = errorPruebaAvmPorBaja.getValorEdtR();
                    if (factorBaja != null && !factorBaja.trim().isEmpty()) {
                        prubBaja = " P. BAJA: " + factorBaja + " ";
                    }
                }
                obser = "MEDIDOR # " + dat2.getMed_num() + " LECTURA: " + dat2.getLectura() + " , CT: " + dat3.getCt() + " MT: " + dat3.getMt() + ", " + censo + hay_sellos + factores + " " + prubBaja + edtObservacion.getText().toString();

                /** Actualizamos el principal_3 el tipo_censo **/
                Principal3 principal3 = db.consultarPrincipal3(orden);
                principal3.setTipoCenso(ManagerOrden.getTipoCenso(this));
                db.actualizarPrincipal3(principal3, orden);
            }

            // From step 3 on, the observation is only the free text.
            if (npaso > 2) {
                obser = edtObservacion.getText().toString();
            }

            // The stored observation is cut to its first 199 characters. A 250-character text
            // keeps 199 and drops 51. The full text is still appended to principal below.
            String ob = (obser.length() > 199) ? obser.substring(0, 199) : obser;

            // indcobro is 1 when the switch marks the action as chargeable, and 2 otherwise. It is
            // written to IRREG_MEDIDOR.
            if (switchCobrable.isChecked()) {
                indcobro = 1;
            }

            /** Verificamos si la accion cobra mano de obra o no **/
            Cursor manobra = db.realizarQuery("SELECT mo_codigo FROM mano_obras WHERE mo_tipo='" + acceje + "'", null);
            // Only the first mano_obras row for the action is used, and only a code greater than
            // zero is recorded.
            if (manobra.moveToFirst()) {
                /** Si la consulta retorna un mo_codigo de mano de obra lo insertamos en dato_manoobras **/
                if (manobra.getInt(0) > 0) {
                    int mo_codigo = manobra.getInt(0);
                    String[] valores = {acta, String.valueOf(mo_codigo), orden};
                    /** Borramos los registros previos de esta mano de obra **/
                    db.ejecutarSQL("DELETE FROM dato_manoobra WHERE do_acta=? AND do_codigo=? AND do_orden=?", valores);

                    valores = new String[]{acta, String.valueOf(mo_codigo), orden, String.valueOf(codTecnico)};
                    db.ejecutarSQL("INSERT INTO dato_manoobra (do_acta, do_codigo, do_orden, do_codtec) VALUES (?,?,?,?)", valores);
                }
                manobra.close();
            } else
                Log.v("consultaVacia", "Consulta a mano_obras vacia");

            // In the empty-result branch the cursor is still open here.
            if (!manobra.isClosed())
                manobra.close();
            /** Hasta aqui ya tenemos el mo_codigo del tipo de accion realizada **/

            String[] valores = {acceje};

            // This marks the current step as done, with the chosen action code.
            db.ejecutarSQL("UPDATE openr_pasos SET COD_AV=?,IND_AV='1'  WHERE NUM_OS='" + orden + "' AND NO_PASO='" + npaso + "'", valores);

            Log.v("flujoInicialActivity", "procesamiento: " + paso.getPASO() + " -> Actualizamos openr_pasos");

            /** Consultamos el valor de PASO de openr_pasos para usarlo en los siguientes insert **/
            Cursor pas = db.realizarQuery("SELECT PASO FROM openr_pasos WHERE NUM_OS='" + orden + "' AND NO_PASO='" + npaso + "' LIMIT 1", null);
            String pasoo = "";
            if (pas.moveToFirst()) {
                pasoo = pas.getString(0);
            }

            pas.close();

            /** Borramos los registros de openr_visita y openr_observa si existen en la tabla deacuerdo al paso **/
            db.ejecutarSQL("DELETE FROM openr_visita WHERE NUM_OS='" + orden + "' AND PASO='" + paso + "'", null);
            db.ejecutarSQL("DELETE FROM openr_observa WHERE NUM_OS='" + orden + "' AND PASO='" + paso + "'", null);

            /** Hacemos el insert de cada uno de los registros correspondientes**/
            valores = new String[]{numLote, orden, hoy, pasoo, hora, hora, codEmp, String.valueOf(indcobro)};
            // Start and end time are both set to the current time.
            db.ejecutarSQL("INSERT INTO openr_visita (NUM_LOTE,NUM_OS,FECHA,PASO,HORA_INICIO,HORA_FIN,COD_EMP_ASIG, IRREG_MEDIDOR) VALUES (?,?,?,?,?,?,?,?)", valores);

            valores = new String[]{numLote, orden, String.valueOf(npaso), ob, pasoo};
            db.ejecutarSQL("INSERT INTO openr_observa (NUM_LOTE,NUM_OS,NO_PASO,OBSERVACION,PASO) VALUES (?,?,?,?,?)", valores);

            Log.v("flujoInicialActivity", "procesamiento: " + paso.getPASO() + " -> Insertamos en openr_visita y openr_observa");

            /** Texto que se agrega al campo ca_observacion de la tabla principal **/
            s = pasoo + ": " + obser;
        }

        // Each save appends "<PASO>: <observation>; " to ca_observacion. When npaso is below 1,
        // only "; " is added.
        String[] valores = {s + "; "};

        // The new text is appended to the current value. Because step 1 resets the column to empty
        // first, the text builds up across the steps of a single pass.
        String sqlUpdatePrincipa = "UPDATE principal SET ca_observacion = (SELECT ca_observacion FROM principal WHERE ca_acta='" + acta + "' AND ca_orden='" + orden + "') || ? WHERE ca_acta='" + acta + "'  AND ca_orden='" + orden + "'";
        db.ejecutarSQL(sqlUpdatePrincipa, valores);

        Log.v("flujoInicialActivity", "procesamiento: " + paso.getPASO() + " -> Actualizamos la observacion de principal");

        Log.v("flujoInicialActivity", "procesamiento: npaso < numpasos : " + npaso + " < " + numpasos);
        // While steps remain, the next step number is saved and the screen reloads for it. After
        // the last step, the flow state is reset (step -1, flow -1, npason 1) and the new-flow
        // screen replaces this one.
        if (npaso < numpasos) {
            npaso++;
            ManagerOrden.setNPaso(this, npaso);
            reiniciarActivity();
        } else {
            ManagerOrden.setNPaso(this, -1);
            ManagerOrden.setFlujo(this, -1);
            ManagerOrden.setNPason(this, 1);

            startActivity(new Intent(this, FlujoNuevoActivity.class));
            finish();
        }
    }

}
