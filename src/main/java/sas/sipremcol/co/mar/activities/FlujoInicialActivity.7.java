package sas.sipremcol.co.mar.activities;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import java.util.ArrayList;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.adapters.AlarmasAdapter;
import sas.sipremcol.co.mar.adapters.ImagenesAdapter;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.dialogs.OtherSuplyDialog;
import sas.sipremcol.co.mar.modelsOLD.data.Sello;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.Alarma;
import sas.sipremcol.co.mar.modelsOLD.images.Imagen;
import sas.sipremcol.co.mar.modelsOLD.openr.OpenRPasos;
import sas.sipremcol.co.mar.utils.FechaUtils;
import sas.sipremcol.co.mar.utils.ManagerOrden;

public class FlujoInicialActivity extends AppCompatActivity implements View.OnClickListener, AlarmasAdapter.Listener,
        ImagenesAdapter.ImagenesListener, ImagenesAdapter.ImagenesLongClickListener, OtherSuplyDialog.DialogListener {

    private AlarmasAdapter alarmasAdapter;
    private Button btnContinuarFlujo;
    private Button btnGuardar;
    private Button btnGuardarCenso;
    private Button btnGuardarMedidor;
    private Button btnGuardarPruebas;
    private Button btnGuardarSellosEncontrados;
    private Button btnOrdenAnomala;
    private Button btnTomarFoto;
    private CardView cardImgPaso;
    private AppDatabaseManager db;
    private String fecAlarma;
    private ImageView imagen;
    private ImagenesAdapter imgSoporteAdapter;
    private LinearLayout linearRi;
    private String nic;
    private String orden;
    private OpenRPasos paso;
    private String rutaImg;
    private NestedScrollView scrollView;
    private Sello selloDiligenciado1;
    private Sello selloDiligenciado2;
    private Sello selloDiligenciado3;
    private Sello selloDiligenciado4;
    private Sello selloDiligenciado5;
    private Spinner spnTiposRevision;
    private TabHost tabs;
    private int tipoSelloDiligenciar;
    private TextView txtCajaVm;
    private TextView txtMedidorBorneraVm;
    private TextView txtMedidorTapaVm;
    private TextView txtNoHayAlarmas;
    private TextView txtSello4Vm;
    private TextView txtSello5Vm;
    private boolean guardarEnOnResumenLasPruebas;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnContinuarFlujo:
                if (validarDatosMedidor() && validarPruebas()) {
                    // The flow step is set to 1 only after both the meter data and the tests
                    // validate. The restart that follows then shows the next stage.
                    ManagerOrden.setFlujo(this, 1);
                    //Cambiar estado de las imgs de pruebas
                    ContentValues valuesImg = new ContentValues();
                    valuesImg.put("estado", "no_enviada");
                    // Promotes every temporal image of this order whose paso contains "VM" to
                    // "no_enviada". This covers test images (VM_D, VM_C, VM_PB, VM_PA, VM_F), the
                    // meter turn photo and found-seal images. The update only matches num_orden
                    // equal to orden, so seal images inserted under "<orden> SEn" are not matched
                    // here.
                    int resUpdate = db.abrirEnModoEscritura()
                            .update("imagenes", valuesImg,
                                    "num_orden = ?  AND estado = ?  AND paso LIKE ? ",
                                    new String[]{orden, "temporal", "%VM%"});
                    Log.v("PRUEBA", "Orden: " + orden + ", res: " + resUpdate);
                    //los valores NO se guardan
                    guardarEnOnResumenLasPruebas = false;

                    reiniciarActivity();
                }
                break;
            case R.id.btnTomarFoto:
                // The photo is requested only when pedirPermisosFaltantes returns false, that is,
                // when it did not need to ask for permissions.
                if (!pedirPermisosFaltantes()) {
                    pedirImg("img_paso");
                }
                break;
            case R.id.btnGuardarSellosEncontrados:
                if (validarSellosEncontrados()) {
                    guardarSellosEncontrados();
                    tabs.setCurrentTab(1);
                }
                break;
            case R.id.btnGuardarMedidor:
                if (validarDatosMedidor()) {
                    guardarMedidor();
                    Toast.makeText(this, "Datos de medidor guardados", Toast.LENGTH_SHORT).show();
                    // Revision types at positions 2 and 4 skip the tests tab and go straight to
                    // installed seals (tab 3). Every other type goes to the tests tab (tab 2). The
                    // positions depend on the spinner's item order.
                    if (spnTiposRevision.getSelectedItemPosition() == 2 || // ver el tipo de revision
                            spnTiposRevision.getSelectedItemPosition() == 4) {
                        tabs.setCurrentTab(3); //ir a la pestaña: Sellos instalados
                    } else { // en cualquier caso ir por defecto a la pestaña: Pruebas
                        tabs.setCurrentTab(2);
                    }
                }
                break;
            case R.id.btnGuardarPruebas:
                if (validarPruebas()) {
                    // The test images are saved before the test values.
                    guardarImagenesDePruebas();
                    guardarPruebas();
                    Toast.makeText(this, "Datos de pruebas guardados", Toast.LENGTH_SHORT).show();
                    tabs.setCurrentTab(3); //ir a la pestaña: Sellos instalados
                }
                break;
            case R.id.btnGuardarCenso:
                guardarCenso();
                scrollView.scrollTo(0,0);
                break;
            case R.id.btn_add_irregularidades:
                Intent irSeleccionarIrreg = new Intent(this, ListaIrregularidadesActivity.class);
                // codigo de solicitud para la seleccion de irregularidades
                startActivityForResult(irSeleccionarIrreg, 365);
                break;
            case R.id.btn_add_img_soporte:
                if (!pedirPermisosFaltantes()) {
                    // At most 8 irregularity support images are allowed per order.
                    if (imgSoporteAdapter.getItemCount() < 8) {
                        pedirImg("RI_S");
                    } else {
                        Toast.makeText(this, "Limite de imagenes alcanzado", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btn_add_alarma:
                // Only one alarm is allowed. The picker opens only while the adapter is empty.
                if (alarmasAdapter.getItemCount() == 0) {
                    //Aun no hay alarmas agregadas

                    //Obtener alarmas
                    final ArrayList<Alarma> alarmas = db.getAlarmas();
                    CharSequence[] alarmasDialog = new CharSequence[alarmas.size()];
                    for (int i = 0; i < alarmas.size(); i++) {
                        alarmasDialog[i] = alarmas.get(i).getDescripcion();
                    }

                    final Dialog dialogo = new AlertDialog.Builder(this)
                            .setTitle("Alarmas")
                            .setItems(alarmasDialog, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int index) {

                                    Alarma alarma = alarmas.get(index);
                                    // agregarAlarma returns false when the alarm is already in the
                                    // list. In that case the user gets a notice instead of a
                                    // duplicate.
                                    if (alarmasAdapter.agregarAlarma(alarma)) {
                                        if (alarmasAdapter.getItemCount() > 0) {
                                            txtNoHayAlarmas.setVisibility(View.GONE);
                                        }
                                    } else {
                                        Toast.makeText(FlujoInicialActivity.this, "Ya agregó la alarma " + alarma.getDescripcion(), Toast.LENGTH_SHORT).show();
                                    }
                                    // The dialog is dismissed explicitly only when the activity is
                                    // finishing.
                                    if (isFinishing()) {
                                        dialogInterface.dismiss();
                                    }

                                }
                            })
                            .setPositiveButton("Cancelar", null)
                            .create();

                    dialogo.show();
                } else {
                    //Solo puede añadir una alarma
                    Toast.makeText(FlujoInicialActivity.this, "Solo puede agregar una alarma", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_add_imgs_dosificacion:
                pedirImagenPruebas("VM_D");
                break;
            case R.id.btn_add_imgs_cargas:
                pedirImagenPruebas("VM_C");
                break;
            case R.id.btn_add_imgs_prueba_baja:
                pedirImagenPruebas("VM_PB");
                break;
            case R.id.btn_add_imgs_prueba_alta:
                pedirImagenPruebas("VM_PA");
                break;
            case R.id.btn_add_imgs_prueba_funcionamiento:
                pedirImagenPruebas("VM_F");
                break;
            case R.id.button_other_supply:
                OtherSuplyDialog otherSuplyDialog = OtherSuplyDialog.newInstance();
                otherSuplyDialog.show(getSupportFragmentManager(), "DIALOG_OTHER_SUPPLY");
                break;
            case R.id.btnGuardar:
                if (validarCampos()) {
                    // The button is disabled before saving so a second tap cannot insert the
                    // images and alarms twice.
                    btnGuardar.setEnabled(false);

                    guardarImagenes();
                    db.insertarAlarmas(alarmasAdapter.getAlarmas(), nic, orden, fecAlarma);
                    metodosGuardar();
                }

                break;
            case R.id.btnOrdenAnomala:
                AlertDialog.Builder builderAialogoAnomalia = new AlertDialog.Builder(this);
                builderAialogoAnomalia.
                        setMessage("¿Esta seguro de mandar la orden a anomala?")
                        .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intentAnomala = new Intent(FlujoInicialActivity.this, Paso7Activity.class);
                                // "obligatoria" tells Paso7Activity that the anomaly is mandatory.
                                // This activity finishes so the user cannot come back to this
                                // flow.
                                intentAnomala.putExtra("anomalia", "obligatoria");
                                startActivity(intentAnomala);
                                finish();
                            }
                        })
                        .setNegativeButton("NO", null);
                AlertDialog dialogoAnomalia = builderAialogoAnomalia.create();
                dialogoAnomalia.show();
                break;
            case R.id.btn_tomar_img_vuelta_medidor:
                if (!pedirPermisosFaltantes()) {
                    pedirImg("VM_VM");
                }
                break;
        }
    }

    public void clickGestionarSellos(View btn) {

        //Ir a la actividad para diligenciar los sellos
        Intent irGestionarSello = new Intent(this, DiligenciarSelloActivity.class);

        //Enviar el numero de orden y el tipo de sello que se va a crear
        irGestionarSello.putExtra("ARG_ORDEN", orden);
        // The seal type sent is always 0. The seal slot (1 to 5) goes in ARG_NUM_SELLO and is also
        // kept in tipoSelloDiligenciar for when the result returns.
        irGestionarSello.putExtra("ARG_TIPO_SELLO", 0);

        // 624: codigo de solicitud para diligenciar un sello
        switch (btn.getId()) {
            case R.id.btn_diligenciar_sello1:
                String sello1 = txtMedidorTapaVm.getText().toString().trim();
                // The trimmed seal text doubles as the image name suffix, so an empty field gives
                // an empty suffix.
                irGestionarSello.putExtra("ARG_SELLO", sello1);
                irGestionarSello.putExtra("ARG_NUM_SELLO", 1);
                irGestionarSello.putExtra("ARG_POST_FIJO_NOMBRE_IMG", sello1);
                tipoSelloDiligenciar = 1;
                // 624 is the request code for filling in a seal.
                startActivityForResult(irGestionarSello, 624);
                break;
            case R.id.btn_diligenciar_sello2:
                String sello2 = txtMedidorBorneraVm.getText().toString().trim();
                irGestionarSello.putExtra("ARG_SELLO", sello2);
                irGestionarSello.putExtra("ARG_NUM_SELLO", 2);
                irGestionarSello.putExtra("ARG_POST_FIJO_NOMBRE_IMG", sello2);
                tipoSelloDiligenciar = 2;
                startActivityForResult(irGestionarSello, 624);
                break;
            case R.id.btn_diligenciar_sello3:
                String sello3 = txtCajaVm.getText().toString().trim();
                irGestionarSello.putExtra("ARG_SELLO", sello3);
                irGestionarSello.putExtra("ARG_NUM_SELLO", 3);
                irGestionarSello.putExtra("ARG_POST_FIJO_NOMBRE_IMG", sello3);
                tipoSelloDiligenciar = 3;
                startActivityForResult(irGestionarSello, 624);
                break;
            case R.id.btn_diligenciar_sello4:
                String sello4 = txtSello4Vm.getText().toString().trim();
                irGestionarSello.putExtra("ARG_SELLO", sello4);
                irGestionarSello.putExtra("ARG_NUM_SELLO", 4);
                irGestionarSello.putExtra("ARG_POST_FIJO_NOMBRE_IMG", sello4);
                tipoSelloDiligenciar = 4;
                startActivityForResult(irGestionarSello, 624);
                break;
            case R.id.btn_diligenciar_sello5:
                String sello5 = txtSello5Vm.getText().toString().trim();
                irGestionarSello.putExtra("ARG_SELLO", sello5);
                irGestionarSello.putExtra("ARG_NUM_SELLO", 5);
                irGestionarSello.putExtra("ARG_POST_FIJO_NOMBRE_IMG", sello5);
                tipoSelloDiligenciar = 5;
                startActivityForResult(irGestionarSello, 624);
                break;
        }

    }


    private void guardarImagenes() {
        //guardar la img del paso
        if (cardImgPaso.getVisibility() == View.VISIBLE) {
            new Imagen(db, orden, paso.getPASO(), rutaImg, "", "no_enviada", FechaUtils.extraerFechaTomadaImagen(rutaImg), "", orden).insert();
        }


        //Guardar las img de soporte de irregularidades
        if (linearRi.getVisibility() == View.VISIBLE) {

            ContentValues valuesImg = new ContentValues();
            valuesImg.put("estado", "no_enviada");
            // The pattern "RI_S" has no wildcard, so LIKE matches only paso values equal to
            // "RI_S", ignoring ASCII case.
            db.abrirEnModoEscritura()
                    .update("imagenes", valuesImg,
                            "num_orden = ?  AND estado = ?  AND paso LIKE ? ",
                            new String[]{orden, "temporal", "RI_S"});

            //Añadir todas las imagenes de soporte
            ArrayList<Imagen> imgsSoporte = imgSoporteAdapter.getImagenes();

            // Each image held by the adapter is inserted as a new row. The temporal rows updated
            // above stay as well.
            for (Imagen imagen : imgsSoporte) {
                imagen.insert();
            }


        }
    }

    /**
     * Builds each found-seal column as "<text>~<flag>". The flag is 1 only when a seal was filled
     * in and its estado is neither 2 nor 7. An empty form gives flag 0. Example: a cover seal
     * reading "A12" with estado 3 is stored as "A12~1"; with estado 7, or with no seal filled, it
     * is stored as "A12~0".
     */
    private void guardarSellosEncontrados() {
        // Estados 2 y 7 no marcan el sello como encontrado
        int check1 = (selloDiligenciado1 == null) ? 0 : ((selloDiligenciado1.getEstado()
                != 2) && (selloDiligenciado1.getEstado() != 7)) ? 1 : 0;
        int check2 = (selloDiligenciado2 == null) ? 0 : ((selloDiligenciado2.getEstado()
                != 2) && (selloDiligenciado2.getEstado() != 7)) ? 1 : 0;
        int check3 = (selloDiligenciado3 == null) ? 0 : ((selloDiligenciado3.getEstado()
                != 2) && (selloDiligenciado3.getEstado() != 7)) ? 1 : 0;
        int check4 = (selloDiligenciado4 == null) ? 0 : ((selloDiligenciado4.getEstado()
                != 2) && (selloDiligenciado4.getEstado() != 7)) ? 1 : 0;
        int check5 = (selloDiligenciado5 == null) ? 0 : ((selloDiligenciado5.getEstado()
                != 2) && (selloDiligenciado5.getEstado() != 7)) ? 1 : 0;

        String sello1 = txtMedidorTapaVm.getText().toString() + "~" + check1;
        String sello2 = txtMedidorBorneraVm.getText().toString() + "~" + check2;
        String sello3 = txtCajaVm.getText().toString() + "~" + check3;
        String sello4 = txtSello4Vm.getText().toString() + "~" + check4;
        String sello5 = txtSello5Vm.getText().toString() + "~" + check5;

        // The order number is trimmed for the WHERE match. The seal texts are stored untrimmed
        // here, even though clickGestionarSellos trims them before passing them on.
        String[] valores = {sello1, sello2, sello3, sello4, sello5, orden.trim()};
        db.ejecutarSQL("UPDATE principal_2 SET sello_tapa=?,sello_bornera=?,sello_caja=?, sello_4=?, sello_5=? WHERE ca_orden=?"
                , valores);

        //Borrar los sellos anteriormente registrados, de encontrados
        db.limpiarSellosEncontrados(orden);

        //Eliminar cualquier imagen de los sellos iniciales
        db.ejecutarSQL("DELETE FROM imagenes  WHERE num_orden = ?  AND (        paso = ?        OR paso = ?        OR paso = ?        OR paso = ?        OR paso = ?      )"
                , new String[]{orden,
                        "VM_SE1",
                        "VM_SE2",
                        "VM_SE3",
                        "VM_SE4",
                        "VM_SE5"});

        //Guardar los sellos
        if (selloDiligenciado1 != null) {
            db.insertarSelloDiligenciado(selloDiligenciado1, 0);

            //Guardar img
            if (selloDiligenciado1.getRutaImg() != null) {
                // The image is keyed as "<orden> SE1" and saved as "temporal". It only becomes
                // "no_enviada" when btnContinuarFlujo updates temporal rows whose paso contains
                // "VM".
                new Imagen(db, orden + " SE1", "VM_SE1",
                        selloDiligenciado1.getRutaImg(),
                        "", "temporal",
                        FechaUtils.extraerFechaTomadaImagen(selloDiligenciado1.getRutaImg()), "", orden).insert();
            }
        }

        if (selloDiligenciado2 != null) {
            db.insertarSelloDiligenciado(selloDiligenciado2, 0);

            //Guardar img
            if (selloDiligenciado2.getRutaImg() != null) {
                new Imagen(db, orden + " SE2", "VM_SE2",
                        selloDiligenciado2.getRutaImg(),
                        "", "temporal",
                        FechaUtils.extraerFechaTomadaImagen(selloDiligenciado2.getRutaImg()), "", orden).insert();
            }
        }

        if (selloDiligenciado3 != null) {
            db.insertarSelloDiligenciado(selloDiligenciado3, 0);

            //Guardar img
            if (selloDiligenciado3.getRutaImg() != null) {
                new Imagen(db, orden + " SE3", "VM_SE3",
                        selloDiligenciado3.getRutaImg(),
                        "", "temporal",
                        FechaUtils.extraerFechaTomadaImagen(selloDiligenciado3.getRutaImg()), "", orden).insert();
            }
        }

        if (selloDiligenciado4 != null) {
            db.insertarSelloDiligenciado(selloDiligenciado4, 0);

            //Guardar img
            if (selloDiligenciado4.getRutaImg() != null) {
                new Imagen(db, orden + " SE4", "VM_SE4",
                        selloDiligenciado4.getRutaImg(),
                        "", "temporal",
                        FechaUtils.extraerFechaTomadaImagen(selloDiligenciado4.getRutaImg()), "", orden).insert();
            }
        }

        if (selloDiligenciado5 != null) {
            db.insertarSelloDiligenciado(selloDiligenciado5, 0);

            //Guardar img
            if (selloDiligenciado5.getRutaImg() != null) {
                new Imagen(db, orden + " SE5", "VM_SE5",
                        selloDiligenciado5.getRutaImg(),
                        "", "temporal",
                        FechaUtils.extraerFechaTomadaImagen(selloDiligenciado5.getRutaImg()), "", orden).insert();
            }
        }

    }

}
