package sas.sipremcol.co.mar.activities;

import android.location.Location;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import java.util.ArrayList;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.adapters.AlarmasAdapter;
import sas.sipremcol.co.mar.adapters.ImagenesAdapter;
import sas.sipremcol.co.mar.adapters.TipoIrregularidadesAdapter;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.dialogs.OtherSuplyDialog;
import sas.sipremcol.co.mar.modelsOLD.data.Sello;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.Irregularidad;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.TipoIrregularidad;

public class FlujoInicialActivity extends AppCompatActivity implements View.OnClickListener, AlarmasAdapter.Listener, ImagenesAdapter.ImagenesListener, ImagenesAdapter.ImagenesLongClickListener, OtherSuplyDialog.DialogListener {

    private String orden, tipo, rutaImg;
    private int estado;
    private ImageView imgSello1, imgSello2, imgSello3, imgSello4, imgSello5;
    private TextView txtDiligenciaSello1, txtDiligenciaSello2, txtDiligenciaSello3, txtDiligenciaSello4, txtDiligenciaSello5;
    private TextView txtMedidorTapaVm, txtMedidorBorneraVm, txtCajaVm, txtSello4Vm, txtSello5Vm;
    private Sello selloDiligenciado1, selloDiligenciado2, selloDiligenciado3, selloDiligenciado4, selloDiligenciado5;
    private Spinner spnTipoAcometida;
    private TextView edtV1, edtV2, edtV3;
    private TextView edtI1, edtI2, edtI3;
    private EditText edtNombreTecnicoSolicitado, edtCedulaTecnicoSolicitado, edtComteTecnicoSolicidato, edtApellido1TecnicoSolicitado, edtApellido2TecnicoSolicitado;
    private CardView cardFormIrregularidad;
    private ImagenesAdapter imgSoporteAdapter;
    private TipoIrregularidadesAdapter irregularidadesAdapter;
    private Location posicion;
    private AppDatabaseManager db;

    //Vista Servicio
    private LinearLayout contVoltAmp1, contVoltAmp2, contVoltAmp3;
    private Spinner spnAccion;
    private Spinner spnEstadoPredioVs;
    private Spinner spnPersonaRelacionConTitular;
    private EditText edtNumMedidorVs;
    private EditText edtLecturaVs;
    private EditText edtUsoEnergiaVs;
    private EditText edtCtVs;
    private EditText edtMtVs;
    private EditText edtPersonaVs;
    private CardView cardTecnicoSolicitado;
    private EditText edtTestigoVs;
    private EditText edtCedulaTestigoVs;
    private EditText edtCedulaVs;
    private LinearLayout linearRi, linearVs;

    private LinearLayout linearAccion;
    private CardView cardImgPaso;

    /**
     * Stores the filled-in sello in the slot for tipoSello (1 to 5), stamps it with the current
     * order number, and shows its number and a text summary in that slot's views.
     */
    private void setearDatosSelloDiligenciado(Sello selloDiligenciado, int tipoSello) {

        TextView txtSelloDiligenciado = null, txtSello = null;
        ImageView imgSelloDiligenciado = null;

        switch (tipoSello) {
            case 1:
                selloDiligenciado1 = selloDiligenciado;
                selloDiligenciado.setNumOrden(orden);
                txtSelloDiligenciado = txtDiligenciaSello1;
                imgSelloDiligenciado = imgSello1;
                txtSello = txtMedidorTapaVm;
                break;

            case 2:
                selloDiligenciado2 = selloDiligenciado;
                selloDiligenciado.setNumOrden(orden);
                txtSelloDiligenciado = txtDiligenciaSello2;
                imgSelloDiligenciado = imgSello2;
                txtSello = txtMedidorBorneraVm;
                break;

            case 3:
                selloDiligenciado3 = selloDiligenciado;
                selloDiligenciado.setNumOrden(orden);
                txtSelloDiligenciado = txtDiligenciaSello3;
                imgSelloDiligenciado = imgSello3;
                txtSello = txtCajaVm;
                break;

            case 4:
                selloDiligenciado4 = selloDiligenciado;
                selloDiligenciado.setNumOrden(orden);
                txtSelloDiligenciado = txtDiligenciaSello4;
                imgSelloDiligenciado = imgSello4;
                txtSello = txtSello4Vm;
                break;

            case 5:
                selloDiligenciado5 = selloDiligenciado;
                selloDiligenciado.setNumOrden(orden);
                txtSelloDiligenciado = txtDiligenciaSello5;
                imgSelloDiligenciado = imgSello5;
                txtSello = txtSello5Vm;
                break;
        }

        // Only values 1 to 5 are handled; any other tipoSello leaves every target null and skips
        // the view update entirely, though no sello is stored either.
        if (txtSelloDiligenciado != null) {

            txtSello.setText(selloDiligenciado.getSello());
            txtSello.setVisibility(View.VISIBLE);

            imgSelloDiligenciado.setVisibility(View.VISIBLE);
            if (selloDiligenciado.getRutaImg() != null) {
                // Disk and memory caching are both skipped so that a new photo saved under the
                // same path is shown instead of an earlier cached image.
                Glide.with(getApplicationContext()).load(selloDiligenciado.getRutaImg())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(imgSelloDiligenciado);
            } else {
                // With no image path the image view is hidden again right after being made
                // visible, so only sellos with a photo show one.
                imgSelloDiligenciado.setVisibility(View.GONE);
            }

            // The sello's estado, posicion, tipo and color are used directly as indexes into these
            // string arrays, so each must lie within its array's range or this throws
            // ArrayIndexOutOfBoundsException.
            String estado = getResources().getStringArray(R.array.estados_sellos)[selloDiligenciado.getEstado()];
            String posicion = getResources().getStringArray(R.array.posiciones_sellos)[selloDiligenciado.getPosicion()];
            String tipo = getResources().getStringArray(R.array.tipos_sellos)[selloDiligenciado.getTipo()];
            String color = getResources().getStringArray(R.array.colores_sello)[selloDiligenciado.getColor()];

            StringBuilder stringBuilder = new StringBuilder("Estado: " + estado);
            // For estado 1 or 7 only the estado is shown; posicion, tipo and color are still
            // looked up above, so they must be valid indexes even when not displayed.
            if (selloDiligenciado.getEstado() != 1 && selloDiligenciado.getEstado() != 7) {
                stringBuilder.append(", ");
                stringBuilder.append("Posicion: ");
                stringBuilder.append(posicion);
                stringBuilder.append(", ");
                stringBuilder.append("Tipo: ");
                stringBuilder.append(tipo);
                stringBuilder.append(", ");
                stringBuilder.append("Color: ");
                stringBuilder.append(color);
            }
            txtSelloDiligenciado.setText(stringBuilder.toString());
        }
    }

    /**
     * Shows the irregularity form when at least one selected irregularity has mostrarForm equal to
     * 1, and hides it otherwise, including when none are selected.
     */
    private void validarSiMostratFormIrregularidad() {
        ArrayList<TipoIrregularidad> tipoIrregularidades = irregularidadesAdapter.getTipoIrregularidades();
        for (TipoIrregularidad tipoIrregularidad :
                tipoIrregularidades) {
            // One database lookup per selected irregularity type; the result is dereferenced
            // without a null check, so every selected id must exist in the table.
            Irregularidad irregularidad = db.consultarUnaIrregularidad("id = ?", new String[]{""+tipoIrregularidad.getIdIrregularidad()});
            if (irregularidad.getMostrarForm() == 1) {
                cardFormIrregularidad.setVisibility(View.VISIBLE);
                return;
            }
        }

        cardFormIrregularidad.setVisibility(View.GONE);
    }


    // permisos
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Checks the visible sections in screen order and stops at the first failure, focusing that
     * field or showing a toast, so the user fixes one problem at a time. Sections that are hidden
     * are not validated at all.
     */
    private boolean validarCampos() {

        if (linearVs.getVisibility() == View.VISIBLE) {

            // Position 0 of each spinner here is treated as the unselected placeholder.
            if (spnEstadoPredioVs.getSelectedItemPosition() == 0) {
                Toast.makeText(this, "Debe elegir un estado del predio", Toast.LENGTH_SHORT).show();
                return false;
            }

            // A reading is required only when a meter number has been entered.
            if (!edtNumMedidorVs.getText().toString().trim().isEmpty() && edtLecturaVs.getText().toString().trim().isEmpty()) {
                edtLecturaVs.setError(getString(R.string.campo_obligatorio));
                edtLecturaVs.requestFocus();
                return false;
            }

            if (edtUsoEnergiaVs.getText().toString().trim().isEmpty()) {
                edtUsoEnergiaVs.setError(getString(R.string.campo_obligatorio));
                edtUsoEnergiaVs.requestFocus();
                return false;
            }

            if (edtCtVs.getText().toString().trim().isEmpty()) {
                edtCtVs.setError(getString(R.string.campo_obligatorio));
                edtCtVs.requestFocus();
                return false;
            }

            if (edtMtVs.getText().toString().trim().isEmpty()) {
                edtMtVs.setError(getString(R.string.campo_obligatorio));
                edtMtVs.requestFocus();
                return false;
            }

            if (edtPersonaVs.getText().toString().trim().isEmpty()) {
                edtPersonaVs.setError(getString(R.string.campo_obligatorio));
                edtPersonaVs.requestFocus();
                return false;
            }

            if (edtCedulaVs.getText().toString().trim().isEmpty()) {
                edtCedulaVs.setError(getString(R.string.campo_obligatorio));
                edtCedulaVs.requestFocus();
                return false;
            }

            if (spnPersonaRelacionConTitular.getSelectedItemPosition() == 0) {
                Toast.makeText(this, "Debe seleccionar la relacion de la persona que atiende con el titular del suministro", Toast.LENGTH_SHORT).show();
                return false;
            }

            // The requested technician's details are required only while that card is visible.
            if (cardTecnicoSolicitado.getVisibility() == View.VISIBLE) {

                if (edtNombreTecnicoSolicitado.getText().toString().trim().isEmpty()) {
                    edtNombreTecnicoSolicitado.setError(getString(R.string.campo_obligatorio));
                    edtNombreTecnicoSolicitado.requestFocus();
                    return false;
                }

                if (edtApellido1TecnicoSolicitado.getText().toString().trim().isEmpty()) {
                    edtApellido1TecnicoSolicitado.setError(getString(R.string.campo_obligatorio));
                    edtApellido1TecnicoSolicitado.requestFocus();
                    return false;
                }

                if (edtApellido2TecnicoSolicitado.getText().toString().trim().isEmpty()) {
                    edtApellido2TecnicoSolicitado.setError(getString(R.string.campo_obligatorio));
                    edtApellido2TecnicoSolicitado.requestFocus();
                    return false;
                }

                if (edtCedulaTecnicoSolicitado.getText().toString().trim().isEmpty()) {
                    edtCedulaTecnicoSolicitado.setError(getString(R.string.campo_obligatorio));
                    edtCedulaTecnicoSolicitado.requestFocus();
                    return false;
                }

                if (edtComteTecnicoSolicidato.getText().toString().trim().isEmpty()) {
                    edtComteTecnicoSolicidato.setError(getString(R.string.campo_obligatorio));
                    edtComteTecnicoSolicidato.requestFocus();
                    return false;
                }

            }

            if (edtTestigoVs.getText().toString().trim().isEmpty()) {
                edtTestigoVs.setError(getString(R.string.campo_obligatorio));
                edtTestigoVs.requestFocus();
                return false;
            }

            if (edtCedulaTestigoVs.getText().toString().trim().isEmpty()) {
                edtCedulaTestigoVs.setError(getString(R.string.campo_obligatorio));
                edtCedulaTestigoVs.requestFocus();
                return false;
            }
        }

        if (linearAccion.getVisibility() == View.VISIBLE) {
            // When the spinner holds only one entry there is nothing to choose, so the placeholder
            // check is skipped.
            if (spnAccion.getCount() > 1 && spnAccion.getSelectedItemPosition() == 0) {
                Toast.makeText(this, "Debe elegir una acción", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        if (linearRi.getVisibility() == View.VISIBLE) {
            if (irregularidadesAdapter.getItemCount() == 0) {
                Toast.makeText(this, "Debe seleccionar una irregularidad", Toast.LENGTH_SHORT).show();
                return false;
            }

            // Acometida type and voltage/current values are required only while the form is shown,
            // which follows from validarSiMostratFormIrregularidad.
            if (cardFormIrregularidad.getVisibility() == View.VISIBLE) {

                if (spnTipoAcometida.getSelectedItemPosition() == 0) {
                    Toast.makeText(this, "Debe seleccionar el tipo de acometida", Toast.LENGTH_SHORT).show();
                    return false;
                }

                // Each voltage/current pair is checked only if its row is visible, so the number
                // of phases required follows which rows the screen shows.
                if (contVoltAmp1.getVisibility() == View.VISIBLE) {
                    if (edtV1.getText().toString().trim().isEmpty()) {
                        edtV1.setError("Campo requerido");
                        edtV1.requestFocus();
                        return false;
                    }

                    if (edtI1.getText().toString().trim().isEmpty()) {
                        edtI1.setError("Campo requerido");
                        edtI1.requestFocus();
                        return false;
                    }
                }

                if (contVoltAmp2.getVisibility() == View.VISIBLE) {
                    if (edtV2.getText().toString().trim().isEmpty()) {
                        edtV2.setError("Campo requerido");
                        edtV2.requestFocus();
                        return false;
                    }

                    if (edtI2.getText().toString().trim().isEmpty()) {
                        edtI2.setError("Campo requerido");
                        edtI2.requestFocus();
                        return false;
                    }
                }

                if (contVoltAmp3.getVisibility() == View.VISIBLE) {
                    if (edtV3.getText().toString().trim().isEmpty()) {
                        edtV3.setError("Campo requerido");
                        edtV3.requestFocus();
                        return false;
                    }

                    if (edtI3.getText().toString().trim().isEmpty()) {
                        edtI3.setError("Campo requerido");
                        edtI3.requestFocus();
                        return false;
                    }
                }
            }

            // This check sits outside the form block, so a support image is required whenever the
            // irregularity section is visible.
            if (imgSoporteAdapter.getItemCount() == 0) {
                Toast.makeText(this, "Debe agregar al menos una imagen de soporte", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        if (cardImgPaso.getVisibility() == View.VISIBLE) {
            // Only checks that a path was recorded, not that the file exists.
            if (rutaImg == null) {
                Toast.makeText(this, "Debe tomar una imagen", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return true;
    }

    /**
     * Each sello number shown on screen must have a matching filled-in sello object; blank numbers
     * need none. Checks run in order 1 to 5 and stop at the first missing one.
     */
    private boolean validarSellosEncontrados() {

        if (!txtMedidorTapaVm.getText().toString().trim().isEmpty() && selloDiligenciado1 == null) {
            txtMedidorTapaVm.requestFocus();
            Toast.makeText(this, "Debe diligenciar el sello 1", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!txtMedidorBorneraVm.getText().toString().trim().isEmpty() && selloDiligenciado2 == null) {
            txtMedidorBorneraVm.requestFocus();
            Toast.makeText(this, "Debe diligenciar el sello 2", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!txtCajaVm.getText().toString().trim().isEmpty() && selloDiligenciado3 == null) {
            txtCajaVm.requestFocus();
            Toast.makeText(this, "Debe diligenciar el sello 3", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!txtSello4Vm.getText().toString().trim().isEmpty() && selloDiligenciado4 == null) {
            txtSello4Vm.requestFocus();
            Toast.makeText(this, "Debe diligenciar el sello 4", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!txtSello5Vm.getText().toString().trim().isEmpty() && selloDiligenciado5 == null) {
            txtSello5Vm.requestFocus();
            Toast.makeText(this, "Debe diligenciar el sello 5", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

}
