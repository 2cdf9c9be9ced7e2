package sas.sipremcol.co.mar.activities;

import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.adapters.AlarmasAdapter;
import sas.sipremcol.co.mar.adapters.ImagenesAdapter;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.dialogs.OtherSuplyDialog;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.PruebasRST;
import sas.sipremcol.co.mar.modelsOLD.principales.Principal;
import sas.sipremcol.co.mar.modelsOLD.principales.Principal2;
import sas.sipremcol.co.mar.utils.ManagerOrden;

public class FlujoInicialActivity extends AppCompatActivity implements View.OnClickListener,
        AlarmasAdapter.Listener, ImagenesAdapter.ImagenesListener, ImagenesAdapter.ImagenesLongClickListener,
        OtherSuplyDialog.DialogListener {
    // Campos de la vista.
    private EditText edtValorKdKh, edtDecimales, edtCorrienteMinima, edtCorrienteMaxima, edtDigitosPp, edtObservacion, edtPersonaVs;
    private Spinner spnNumeroFases, spnTecnologias, spnKdKh, spnVoltajesNominales, spnEstadoPredioVs, spnTiposRevision;
    private TextView txtObservacionActual;
    private LinearLayout contObservacionActual, contDatosAparatoVm;

    // Instancia de la base de datos.
    private AppDatabaseManager db;

    // Variables globales.
    private String tecnico, orden, acta, rutaImgVueltaMedidor;
    private Principal dat2;
    private Principal2 dat3;
    private int rangoDeCorrienteMedidor;

    private Switch switchEstadoVs;


    /**
     * Returns false at the first invalid field, with a toast and, for text fields, focus on that
     * field, so the user fixes one problem at a time. Meter fields are checked only while their
     * container is visible.
     */
    private boolean validarDatosMedidor() {
        // Tipo de revisión.
        if (spnTiposRevision.getSelectedItemPosition() == 0) {
            Toast.makeText(this, "Debe seleccionar un tipo de revisión", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (contDatosAparatoVm.getVisibility() == View.VISIBLE) {
            if (spnNumeroFases.getSelectedItemPosition() == 0) {
                Toast.makeText(this, "Debe seleccionar un numero de fase", Toast.LENGTH_SHORT).show();
                return false;
            }

            if (spnTecnologias.getSelectedItemPosition() == 0) {
                Toast.makeText(this, "Debe seleccionar una tecnología", Toast.LENGTH_SHORT).show();
                return false;
            }

            if (spnKdKh.getSelectedItemPosition() == 0) {
                Toast.makeText(this, "Debe seleccionar KH o KD", Toast.LENGTH_SHORT).show();
                return false;
            }

            if (edtValorKdKh.getText().toString().trim().isEmpty()) {
                Toast.makeText(this, "Digite el valor KD o KH", Toast.LENGTH_SHORT).show();
                edtValorKdKh.setError(getString(R.string.campo_obligatorio));
                edtValorKdKh.requestFocus();
                return false;
            }

            if (edtDecimales.getText().toString().trim().isEmpty()) {
                Toast.makeText(this, "Digite los decimales", Toast.LENGTH_SHORT).show();
                edtDecimales.setError(getString(R.string.campo_obligatorio));
                edtDecimales.requestFocus();
                return false;
            }

            if (spnVoltajesNominales.getSelectedItemPosition() == 0) {
                Toast.makeText(this, "Debe seleccionar el voltaje nominal", Toast.LENGTH_SHORT).show();
                return false;
            }

            if (edtCorrienteMinima.getText().toString().trim().isEmpty()) {
                Toast.makeText(this, "Digite la corriente minima", Toast.LENGTH_SHORT).show();
                edtCorrienteMinima.setError(getString(R.string.campo_obligatorio));
                edtCorrienteMinima.requestFocus();
                return false;
            }

            if (edtCorrienteMaxima.getText().toString().trim().isEmpty()) {
                Toast.makeText(this, "Digite la corriente maxima", Toast.LENGTH_SHORT).show();
                edtCorrienteMaxima.setError(getString(R.string.campo_obligatorio));
                edtCorrienteMaxima.requestFocus();
                return false;
            }

            if (edtDigitosPp.getText().toString().trim().isEmpty()) {
                Toast.makeText(this, "El campo de Dígitos es obligatorio", Toast.LENGTH_SHORT).show();
                edtDigitosPp.setError(getString(R.string.campo_obligatorio));
                edtDigitosPp.requestFocus();
                return false;
            }

            if (rutaImgVueltaMedidor == null) {
                Toast.makeText(this, "Debe tomar la imagen de la vuelta del medidor", Toast.LENGTH_SHORT).show();
                return false;
            }

            // Both currents are known to be non-empty here, but parseInt still throws on text that
            // is not an integer.
            int corrienteMinima = Integer.parseInt(edtCorrienteMinima.getText().toString().trim());
            int corrienteMaxima = Integer.parseInt(edtCorrienteMaxima.getText().toString().trim());

            // Equal currents are accepted, which gives a range of zero; e.g. min 5 and max 100
            // store 95.
            if (corrienteMaxima < corrienteMinima) {
                Toast.makeText(this, "La corriente maxima debe ser mayor a la minima", Toast.LENGTH_SHORT).show();
                return false;
            }

            // Set only when validation passes with meter data visible; otherwise the earlier value
            // stays.
            rangoDeCorrienteMedidor = corrienteMaxima - corrienteMinima;
        }

        return true;
    }

    /**
     * Opens the activity for a saved step and closes this one. Steps 1 and 3 and unknown steps
     * return false and nothing is started, so the caller stays on this screen.
     */
    public boolean irAlaPaginaDonseEstaba(int pagina) {
        switch (pagina) {
            case 2:
                startActivity(new Intent(this, FlujoNuevoActivity.class));
                finish();
                return true;
            case 4:
                startActivity(new Intent(this, Paso4Activity.class));
                finish();
                return true;
            case 5:
                startActivity(new Intent(this, Paso5Activity.class));
                finish();
                return true;
            case 6:
                startActivity(new Intent(this, Paso6Activity.class));
                finish();
                return true;
            case 7:
                startActivity(new Intent(this, Paso7Activity.class));
                finish();
                return true;
            default:
                return false;
        }
    }

    /**
     * Rebuilds the read-only prefix for the observation and limits the editable field to the room
     * left under 199 characters. Step 1 uses visit data and step 2 uses meter, seal and test data;
     * any other step changes nothing.
     */
    private void ajustarCaracteresRestantesObservacion(int paso) {

        if (paso == 1) {
            // The time is left as the literal "hh:mm:ss" so the template length is fixed, with
            // eight characters for the time, no matter when the observation is saved.
            String fecha = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date());
            String estadoServicio = switchEstadoVs.getText().toString();

            // Generar el cadena de la observación actual.
            String plantilla = "FECHA: " + fecha +
                    " HORA: hh:mm:ss" +
                    " ACTA: " + acta +
                    " TECNICO: " + tecnico +
                    "; ESTADO PREDIO: " + spnEstadoPredioVs.getSelectedItem().toString() +
                    "; ESTADO SERVICIO: " + estadoServicio +
                    "; ATENDIÓ: " + edtPersonaVs.getText().toString() +
                    "; ";

            int longitudOcupada = plantilla.length();
            // The stored observation is capped at 199 characters in total, so the free text gets
            // whatever the fixed template leaves; e.g. a 150-character template leaves 49
            // characters for the technician.
            int maxLengthVS = 199 - longitudOcupada;
            InputFilter[] inputFilters = new InputFilter[]{new InputFilter.LengthFilter(maxLengthVS)};
            String textoActual = edtObservacion.getText().toString();

            if (longitudOcupada > 0) {
                contObservacionActual.setVisibility(View.VISIBLE);
                txtObservacionActual.setText(plantilla);
            } else {
                contObservacionActual.setVisibility(View.GONE);
            }

            // A negative limit means the template alone already exceeds 199 characters; the free
            // text is cleared, and the input filter from a previous call is kept as it was.
            if (maxLengthVS < 0) {
                edtObservacion.setText("");
                edtObservacion.setHint("Observación (0 caracteres)");
            } else {
                // The text is truncated by hand because an InputFilter only acts on new input and
                // does not shorten text already in the field.
                if (textoActual.length() > maxLengthVS) {
                    textoActual = textoActual.substring(0, maxLengthVS);
                    edtObservacion.setText(textoActual);
                }
                // The filter is replaced on every call, so the limit always follows the latest
                // template, growing or shrinking as the values in it change.
                edtObservacion.setFilters(inputFilters);
                edtObservacion.setHint("Observaciòn (" + maxLengthVS + " caracteres)");
            }

        } else if (paso == 2) {
            String cen = "";
            // The census is shown only when it is not zero, and both "0.0" and "0" count as zero.
            if (!dat2.getCenso().equals("0.0") && !dat2.getCenso().equals("0")) {
                cen = ", CENSO: " + dat2.getCenso() + " Kw. " + ManagerOrden.getDescripcionTipoCenso(this) + "; ";
            }

            String factores = "";
            // SI PRESENTA ERRORES EN LAS ALTAS
            PruebasRST errorPruebaAvmPorAlta = db.consultarUnaPrueba("id_prueba = ? AND ca_orden = ?", new String[]{"26", orden});
            if (errorPruebaAvmPorAlta != null) {
                String factorR = errorPruebaAvmPorAlta.getValorEdtR();
                if (factorR != null && !factorR.trim().isEmpty())
                    factores += " P. ALTA: R " + factorR;

                String factorS = errorPruebaAvmPorAlta.getValorEdtS();
                if (factorS != null && !factorS.trim().isEmpty())
                    factores += " S " + factorS;

                String factorT = errorPruebaAvmPorAlta.getValorEdtT();
                if (factorT != null && !factorT.trim().isEmpty())
                    factores += " T " + factorT;
            }

            String bajas = "";
            // Test 28 is the low-load test; only its R value is used.
            PruebasRST errorPruebaAvmPorBaja = db.consultarUnaPrueba("id_prueba = ? AND ca_orden = ?", new String[]{"28", orden});
            if (errorPruebaAvmPorBaja != null) {
                String factorBaja = errorPruebaAvmPorBaja.getValorEdtR();
                if (factorBaja != null && !factorBaja.trim().isEmpty())
                    bajas = " P. BAJA: " + factorBaja + " ";
            }

            String sel = "";
            String cad_sello = "";

            if (dat3.getSello_tapa() != null) {
                // Seal values may carry extra data after "~"; only the part before the first "~"
                // is shown.
                String selloTapa = dat3.getSello_tapa().split("~")[0];
                if (!selloTapa.trim().isEmpty())
                    cad_sello += " -TP " + selloTapa;
            }
            if (dat3.getSello_bornera() != null) {
                String selloBornera = dat3.getSello_bornera().split("~")[0];
                if (!selloBornera.trim().isEmpty())
                    cad_sello += " -BOR " + selloBornera;
            }
            if (dat3.getSello_caja() != null) {
                String selloCaja = dat3.getSello_caja().split("~")[0];
                if (!selloCaja.trim().isEmpty())
                    cad_sello += " -CAJ " + selloCaja;
            }
            if (dat3.getSello_4() != null) {
                String sello4 = dat3.getSello_4().split("~")[0];
                if (!sello4.trim().isEmpty())
                    cad_sello += " -SE4 " + sello4;
            }
            if (dat3.getSello_5() != null) {
                String sello5 = dat3.getSello_5().split("~")[0];
                if (!sello5.trim().isEmpty())
                    cad_sello += " -SE5 " + sello5;
            }

            // The "SELLOS ENCON." label appears only when at least one seal had a value.
            if (!cad_sello.equals(""))
                sel = " SELLOS ENCON. " + cad_sello;

            String plantilla = "MEDIDOR # " + dat2.getMed_num() +
                    " LECTURA: " + dat2.getLectura() +
                    " , CT: " + dat3.getCt() +
                    " MT: " + dat3.getMt() +
                    ", " + cen + sel + factores + " " + bajas;

            int longitudOcupada = plantilla.length();
            if (longitudOcupada > 0) {
                contObservacionActual.setVisibility(View.VISIBLE);
                txtObservacionActual.setText(plantilla);
            } else {
                contObservacionActual.setVisibility(View.GONE);
            }

            // Same 199-character rule as in step 1; here the template length depends on how many
            // optional parts were added.
            int maxLengthVS = 199 - longitudOcupada;
            InputFilter[] inputFilters = new InputFilter[]{new InputFilter.LengthFilter(maxLengthVS)};
            String textoActual = edtObservacion.getText().toString();
            if (maxLengthVS < 0) {
                edtObservacion.setText("");
                edtObservacion.setHint("Observación (0 caracteres)");
            } else {
                if (textoActual.length() > maxLengthVS) {
                    textoActual = textoActual.substring(0, maxLengthVS);
                    edtObservacion.setText(textoActual);
                }
                edtObservacion.setFilters(inputFilters);
                edtObservacion.setHint("Observaciòn (" + maxLengthVS + " caracteres)");
            }
        }
    }
}
