package sas.sipremcol.co.mar.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.kosalgeek.android.photoutil.GalleryPhoto;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.adapters.AlarmasAdapter;
import sas.sipremcol.co.mar.adapters.ImagenesAdapter;
import sas.sipremcol.co.mar.adapters.PruebaRSTAdapter;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.dialogs.OtherSuplyDialog;
import sas.sipremcol.co.mar.modelsOLD.data.Principal3;
import sas.sipremcol.co.mar.modelsOLD.images.Imagen;
import sas.sipremcol.co.mar.utils.FechaUtils;
import sas.sipremcol.co.mar.utils.FotoDeCamara;

public class FlujoInicialActivity extends AppCompatActivity
        implements View.OnClickListener,
        AlarmasAdapter.Listener,
        ImagenesAdapter.ImagenesListener,
        ImagenesAdapter.ImagenesLongClickListener,
        OtherSuplyDialog.DialogListener {

    private GalleryPhoto galleryPhoto;
    // imagenes
    private String rutaImgVueltaMedidor;
    // group layouts medidor principal
    private LinearLayout contDatosAparatoVm;
    private Spinner spnTiposRevision;
    private Spinner spnTecnologias;
    private Spinner spnKdKh;
    private EditText edtValorKdKh;
    private Spinner spnPropiedades;

    private LinearLayout contVoltStAndRt;
    private EditText edtVoltajeST;
    private EditText edtVoltajeRT;
    private LinearLayout contVoltRS;
    private EditText edtVoltajeRS;


    // base de datos
    private AppDatabaseManager db;
    private int rangoDeCorrienteMedidor;
    private String orden;
    private EditText edtCorrienteN;
    private EditText edtCorrienteFN;
    private EditText edtCorrienteMaxima;
    private EditText edtCorrienteMinima;
    private EditText edtVoltajeNT;
    private ImagenesAdapter imgCargasAdapter;
    private PruebaRSTAdapter cargasAdapter;
    private ImagenesAdapter imgPruebasAltasAdapter;
    private PruebaRSTAdapter pruebaAltasAdapter;
    private ImagenesAdapter imgPruebasBajaAdapter;
    private PruebaRSTAdapter pruebasBajaAdapter;
    private Spinner spnGiroPp;
    private Spinner spnRozamientoPp;
    private Spinner spnMedidorPp;
    private LinearLayout contGiroRozamiento;
    private LinearLayout contDosificacion;
    private ImagenesAdapter imgDosificacionAdapter;
    private PruebaRSTAdapter dosificacionesAdapter;
    private Spinner spnConexionesPp;
    private Spinner spnContinuidadPp;
    private Spinner spnPruebasPp;
    private Spinner spnDisplayPp;
    private Spinner spnEstadoIntegradorPp;
    private Spinner spnRequiereRevisionPp;
    private ImagenesAdapter imgPruebasFuncionamientoAdapter;
    private String tipoImgTomada;
    private Spinner spnVoltajesNominales;
    private EditText edtDecimales;
    private EditText edtLaboratorio;
    private EditText edtProtocolo;
    private EditText edtNumCertCelebracion;
    private EditText edtResolucionAcreditacion;
    private FotoDeCamara cameraPhoto;
    private Spinner spnNumeroFases;
    private EditText edtMarcaPp;
    private EditText edtNumMedidorPp;
    private String txtNFasesPp;
    private String txtTipoMedidorPp;
    private EditText edtDigitosPp;

    private void guardarMedidor() {
        // si es necesario guardamos los numeros de ruedas en la tabla apaconen
        Cursor cursorApaconen = db.realizarQuery("SELECT count(*) as apaconen FROM open_apaconen WHERE NUM_OS=?", new String[]{orden.trim()});
        if (cursorApaconen.moveToFirst()) {
            int apaconen = cursorApaconen.getInt(cursorApaconen.getColumnIndex("apaconen"));

            // NUM_RUEDAS is only updated when the order has at least one row in open_apaconen.
            // With zero rows nothing is written, and the change is only logged.
            if (apaconen > 0)
                db.ejecutarSQL("UPDATE openr_lectuapa SET NUM_RUEDAS=? WHERE NUM_OS=?",
                        new String[]{edtDigitosPp.getText().toString().trim(), orden.trim()});
            else
                Log.v("flujoInicialActivity", "guardarMedidor: " + "count apaconen menor que cero (apaconen <= 0)");
        } else
            Log.v("flujoInicialActivity", "guardarMedidor: " + "cursorApaconen vacio");
        // The cursor is closed on every branch, including when it has no rows, before the other
        // updates run.
        cursorApaconen.close();

        // The order is matched here untrimmed, while the apaconen query and update use the trimmed
        // order. Stored keys that carry spaces would match one statement and not the other.
        db.ejecutarSQL("UPDATE principal SET med_num=?, med_tipo=?, med_marca=? WHERE ca_orden=?",
                new String[]{edtNumMedidorPp.getText().toString().trim(), txtTipoMedidorPp, edtMarcaPp.getText().toString().trim(), orden});

        db.ejecutarSQL("UPDATE principal_2 SET med_digitos=?, med_kh=?, med_kd=?, med_corriente=?, med_fases=? WHERE ca_orden=?",
                new String[]{edtDigitosPp.getText().toString(),
                        spnKdKh.getSelectedItemPosition() == 1 ? edtValorKdKh.getText().toString() : "", // kh
                        spnKdKh.getSelectedItemPosition() == 2 ? edtValorKdKh.getText().toString() : "", // kd
                        rangoDeCorrienteMedidor + "",
                        txtNFasesPp, orden});

        // obtener datos de medidor principal paso 3
        Principal3 principal3 = db.consultarPrincipal3(orden);
        // The order is set on the object again before it is saved, so the row key matches the
        // order of this screen whatever consultarPrincipal3 returned.
        principal3.setCaOrden(orden);
        // establecemos datos

        int tipoRevision = spnTiposRevision.getSelectedItemPosition();

        principal3.setTipoRev(tipoRevision);

        // The detailed meter fields and the VM_VM photo are only copied while their container is
        // visible. When it is hidden, those values keep whatever consultarPrincipal3 loaded, and
        // only the revision type changes.
        if (contDatosAparatoVm.getVisibility() == View.VISIBLE) {
            int numFases = spnNumeroFases.getSelectedItemPosition();
            int tecnologia = spnTecnologias.getSelectedItemPosition();
            // Spinner positions 2 and 3 both store technology code 2, so the value saved is not
            // always the raw position. Position 3 becomes 2 and every other position is stored as
            // it stands.
            if (tecnologia == 3)
                tecnologia = 2;
            int propiedad = spnPropiedades.getSelectedItemPosition();
            String numCertCalibracion = edtNumCertCelebracion.getText().toString().trim();
            String laboratorio = edtLaboratorio.getText().toString().trim();
            String protocolo = edtProtocolo.getText().toString().trim();
            String resolucionAcred = edtResolucionAcreditacion.getText().toString().trim();
            int kdKh = spnKdKh.getSelectedItemPosition();
            String valorKdkh = edtValorKdKh.getText().toString().trim();
            String decimales = edtDecimales.getText().toString().trim();
            int voltajeNominal = spnVoltajesNominales.getSelectedItemPosition();
            String corrienteMaxima = edtCorrienteMaxima.getText().toString().trim();
            String corrienteMinima = edtCorrienteMinima.getText().toString().trim();

            principal3.setNumFases(numFases);
            principal3.setTecnologia(tecnologia);
            principal3.setPropiedad(propiedad);
            principal3.setCertCalibracion(numCertCalibracion);
            principal3.setLaboratorio(laboratorio);
            principal3.setProtocolo(protocolo);
            principal3.setResolAcreditacion(resolucionAcred);
            principal3.setKdkh(kdKh);
            principal3.setValorKdkh(valorKdkh);
            principal3.setDecimales(decimales);
            principal3.setVoltajeNominal(voltajeNominal);
            principal3.setcMax(corrienteMaxima);
            principal3.setcMin(corrienteMinima);
            // guardamos las imagenes
            db.ejecutarSQL("DELETE FROM imagenes WHERE num_orden = ? AND paso = ?",
                    new String[]{orden, "VM_VM"});
            // The earlier VM_VM rows are deleted first, so there is at most one meter-turn image
            // per order. If no path was taken, the delete still runs and leaves none.
            if (rutaImgVueltaMedidor != null)
                new Imagen(db, orden, "VM_VM", rutaImgVueltaMedidor, "", "temporal", FechaUtils.extraerFechaTomadaImagen(rutaImgVueltaMedidor), "", orden).insert();
        }

        // The save runs whether or not the container was visible, so the revision type is always
        // persisted.
        db.actualizarPrincipal3(principal3, orden);
    }

    private void pedirImagenPruebas(String tipoPruebas) {
        // When permissions are still missing, the request is left to pedirPermisosFaltantes and no
        // image is started. The user has to tap again after granting them.
        if (pedirPermisosFaltantes())
            return;

        boolean puedeTomarla = false;
        // Image limits per test type: up to 6 for high and low tests, 4 for loads, and 3 for
        // operation and dosing. For example, with 6 high-test images a seventh is refused. An
        // unknown type leaves puedeTomarla false and shows the limit message.
        switch (tipoPruebas) {
            case "VM_PA":
                puedeTomarla = imgPruebasAltasAdapter.getItemCount() < 6;
                break;
            case "VM_PB":
                puedeTomarla = imgPruebasBajaAdapter.getItemCount() < 6;
                break;
            case "VM_F":
                puedeTomarla = imgPruebasFuncionamientoAdapter.getItemCount() < 3;
                break;
            case "VM_C":
                puedeTomarla = imgCargasAdapter.getItemCount() < 4;
                break;
            case "VM_D":
                puedeTomarla = imgDosificacionAdapter.getItemCount() < 3;
                break;
        }

        if (puedeTomarla)
            pedirImg(tipoPruebas);
        else
            Toast.makeText(this, "Limite de imagenes alcanzado", Toast.LENGTH_SHORT).show();
    }

    /**
     * Lets the user pick the camera or the gallery. The type is saved in tipoImgTomada before
     * launching so that the result for request 7865 (camera) or 3415 (gallery) can be filed under
     * the right section.
     */
    private void pedirImg(String tipo) {
        AlertDialog.Builder builderDialogImg = new AlertDialog.Builder(this);
        builderDialogImg.setMessage("Elija de donde tomar la imagen")
                .setPositiveButton("CAMARA", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            // The type is set before the intent is built, so it stays set even if
                            // takePhotoIntent throws.
                            tipoImgTomada = tipo;
                            Intent intentFoto = cameraPhoto.takePhotoIntent();
                            startActivityForResult(intentFoto, 7865);
                        } catch (IOException e) {
                            FirebaseCrashlytics.getInstance().log(e.toString());
                            Log.e("flujoInicialActivity", "Error al tomar la foto " + e.getClass() + " " + e.getMessage());
                            String fecha = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                            String hora = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
                            db.insertarExcepcion("", "", fecha, hora, e.getClass() + "", e.getMessage(), "Intentó tomar foto en el flujo inicial", "Linea 1019");
                            Toast.makeText(FlujoInicialActivity.this, "No se pudo iniciar la camara.", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton("GALERIA", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tipoImgTomada = tipo;
                        Intent intentGaleria = galleryPhoto.openGalleryIntent();
                        startActivityForResult(intentGaleria, 3415);
                    }
                });

        AlertDialog dialogo = builderDialogImg.create();
        dialogo.show();
    }

    private boolean validarPruebas() {
        // Revision types at spinner positions 2 and 4 skip every test check, so this method
        // returns true for them even when all the fields are empty. Any other position requires
        // the whole block below, in this order, and stops at the first gap.
        if (spnTiposRevision.getSelectedItemPosition() != 2 && spnTiposRevision.getSelectedItemPosition() != 4) {
            if (edtCorrienteN.getText().toString().trim().isEmpty()) {
                edtCorrienteN.setError(getString(R.string.campo_obligatorio));
                edtCorrienteN.requestFocus();
                return false;
            }
            if (edtCorrienteFN.getText().toString().trim().isEmpty()) {
                edtCorrienteFN.setError(getString(R.string.campo_obligatorio));
                edtCorrienteFN.requestFocus();
                return false;
            }
            if (edtVoltajeNT.getText().toString().trim().isEmpty()) {
                edtVoltajeNT.setError(getString(R.string.campo_obligatorio));
                edtVoltajeNT.requestFocus();
                return false;
            }
            // The RS voltage is only required while its container is shown. The same rule applies
            // to ST and RT below.
            if (contVoltRS.getVisibility() == View.VISIBLE)
                if (edtVoltajeRS.getText().toString().trim().isEmpty()) {
                    edtVoltajeRS.setError(getString(R.string.campo_obligatorio));
                    edtVoltajeRS.requestFocus();
                    return false;
                }

            if (contVoltStAndRt.getVisibility() == View.VISIBLE) {
                if (edtVoltajeST.getText().toString().trim().isEmpty()) {
                    edtVoltajeST.setError(getString(R.string.campo_obligatorio));
                    edtVoltajeST.requestFocus();
                    return false;
                }
                if (edtVoltajeRT.getText().toString().trim().isEmpty()) {
                    edtVoltajeRT.setError(getString(R.string.campo_obligatorio));
                    edtVoltajeRT.requestFocus();
                    return false;
                }


            }

            // getCampoFaltantePorLlenar returns null when nothing is missing. Otherwise it returns
            // the name of the empty field shown in the message.
            String campoFaltante = cargasAdapter.getCampoFaltantePorLlenar();
            if (campoFaltante != null) {
                Toast.makeText(this, "Falta llenar el campo " + campoFaltante + " en las cargas", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (imgCargasAdapter.getItemCount() == 0) {
                Toast.makeText(this, "Debe tomar al menos una imagen de las cargas", Toast.LENGTH_SHORT).show();
                return false;
            }
            campoFaltante = pruebaAltasAdapter.getCampoFaltantePorLlenar();
            if (campoFaltante != null) {
                Toast.makeText(this, "Falta llenar el campo " + campoFaltante + " en las pruebas por alta", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (imgPruebasAltasAdapter.getItemCount() == 0) {
                Toast.makeText(this, "Debe tomar al menos una imagen de pruebas por alta", Toast.LENGTH_SHORT).show();
                return false;
            }
            campoFaltante = pruebasBajaAdapter.getCampoFaltantePorLlenar();
            if (campoFaltante != null) {
                Toast.makeText(this, "Falta llenar el campo " + campoFaltante + " en las pruebas por baja", Toast.LENGTH_SHORT).show();
                return false;
            }
            // The turn, friction and braking checks sit between the low-test fields and the
            // low-test image check. Position 0 on each spinner counts as nothing selected.
            if (contGiroRozamiento.getVisibility() == View.VISIBLE) {
                if (spnGiroPp.getSelectedItemPosition() == 0) {
                    Toast.makeText(this, "Seleccione el giro", Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (spnRozamientoPp.getSelectedItemPosition() == 0) {
                    Toast.makeText(this, "Seleccione si hay rozamiento", Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (spnMedidorPp.getSelectedItemPosition() == 0) {
                    Toast.makeText(this, "Seleccione si se frena el medidor", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            if (imgPruebasBajaAdapter.getItemCount() == 0) {
                Toast.makeText(this, "Debe tomar al menos una imagen de pruebas por baja", Toast.LENGTH_SHORT).show();
                return false;
            }
            // Dosing data and at least one dosing image are only required while that section is
            // visible.
            if (contDosificacion.getVisibility() == View.VISIBLE) {
                campoFaltante = dosificacionesAdapter.getCampoFaltantePorLlenar();
                if (campoFaltante != null) {
                    Toast.makeText(this, "Falta llenar el campo " + campoFaltante + " en las pruebas de dosificación", Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (imgDosificacionAdapter.getItemCount() == 0) {
                    Toast.makeText(this, "Debe tomar al menos una imagen de dosificación", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            // region pruebas de funcionamiento
            if (spnConexionesPp.getSelectedItemPosition() == 0) {
                Toast.makeText(this, "Selecciones las conexiones", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (spnContinuidadPp.getSelectedItemPosition() == 0) {
                Toast.makeText(this, "Selecciones la continuidad", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (spnPruebasPp.getSelectedItemPosition() == 0) {
                Toast.makeText(this, "Selecciones las pruebas puentes", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (spnDisplayPp.getSelectedItemPosition() == 0) {
                Toast.makeText(this, "Selecciones el display", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (spnConexionesPp.getSelectedItemPosition() == 0) {
                Toast.makeText(this, "Selecciones las conexiones", Toast.LENGTH_SHORT).show();
                return false;
            }

            if (spnEstadoIntegradorPp.getSelectedItemPosition() == 0) {
                Toast.makeText(this, "Selecciones el estado del integrador", Toast.LENGTH_SHORT).show();
                return false;
            }

            if (spnRequiereRevisionPp.getSelectedItemPosition() == 0) {
                Toast.makeText(this, "Selecciones si requiere revisión de laboratorio", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (imgPruebasFuncionamientoAdapter.getItemCount() == 0) {
                Toast.makeText(this, "Debe tomar al menos una imagen de pruebas de funcionamiento", Toast.LENGTH_SHORT).show();
                return false;
            }
            // endregion
        }

        return true;
    }
}
