/*
 * Shows up to five seal numbers for one work order, lets the user record each seal's details on a
 * separate screen, and saves them. onCreateView binds the views and then fills the five slots,
 * first from open_precin and then from seals already saved. A slot's button starts
 * DiligenciarSelloActivity and remembers the slot in tipoSelloDiligenciar, so onActivityResult
 * knows where to place the returned Sello and render its summary. Saving checks that every typed
 * slot has recorded details, then rewrites principal_2, the seal records and the image rows, and
 * notifies the listener with 1.
 */
package sas.sipremcol.co.mar.fragments.pruebas;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.activities.DiligenciarSelloActivity;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.modelsOLD.data.Sello;
import sas.sipremcol.co.mar.modelsOLD.images.Imagen;
import sas.sipremcol.co.mar.utils.FechaUtils;

public class SellosEncontradosFragment extends Fragment implements View.OnClickListener {

    /**
     * Request code that lets onActivityResult recognise results coming back from the seal screen;
     * it only has to differ from any other request code this fragment uses.
     */
    private static final int COD_DILIGENCIAR_SELLO = 463;

    /**
     * Step keys, one per slot, stored in the paso column of imagenes. The same key is used when a
     * photo path is read back on load and when image rows are deleted and reinserted on save, so a
     * slot's key must never change.
     */
    public interface Imgs{
        String SELLO_ENC_1 = "VM_SE1";
        String SELLO_ENC_2 = "VM_SE2";
        String SELLO_ENC_3 = "VM_SE3";
        String SELLO_ENC_4 = "VM_SE4";
        String SELLO_ENC_5 = "VM_SE5";
    }

    /**
     * Bundle key under which getInstance stores the order number and onCreate reads it back.
     */
    public interface Args {
        String NUM_ORDEN = "num_orden";

    }

    private AppDatabaseManager db;

    /**
     * Order number taken from the fragment arguments. It is the query parameter for every read and
     * write here and is stamped onto each seal through setNumOrden; it stays null if the fragment
     * was built without arguments.
     */
    private String orden;

    private EditText edtSello1;
    private ImageView imgSello1;
    private TextView txtDiligenciaSello1;
    private Button btnDiligenciarSello1;

    private EditText edtSello2;
    private ImageView imgSello2;
    private TextView txtDiligenciaSello2;
    private Button btnDiligenciarSello2;

    private EditText edtSello3;
    private ImageView imgSello3;
    private TextView txtDiligenciaSello3;
    private Button btnDiligenciarSello3;

    private EditText edtSello4;
    private ImageView imgSello4;
    private TextView txtDiligenciaSello4;
    private Button btnDiligenciarSello4;

    private EditText edtSello5;
    private ImageView imgSello5;
    private TextView txtDiligenciaSello5;
    private Button btnDiligenciarSello5;

    private EditText edtObservaciones;

    private Button btnGuardar;

    /**
     * Slot (1 to 5) that the pending seal screen was opened for, and 0 before any button is
     * clicked. It is written before startActivityForResult and read in onActivityResult, so it is
     * saved in the instance state to survive recreation while the other screen is open.
     */
    private int tipoSelloDiligenciar;
    /**
     * One recorded seal per slot, with null meaning no details yet. A non-null slot satisfies
     * validation, can set the check flag to 1, and is inserted on save.
     */
    private Sello selloDiligenciado1;
    private Sello selloDiligenciado2;
    private Sello selloDiligenciado3;
    private Sello selloDiligenciado4;
    private Sello selloDiligenciado5;

    /**
     * Host callback run after a successful save. It may be null, in which case saving still writes
     * the data but nobody is told.
     */
    private TabsPruebasFragment.OnClickGuardarPruebasFragment onClickGuardarPruebasFragment;

    public SellosEncontradosFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the order number in the arguments rather than in a field, so it is still there when the
     * system recreates the fragment.
     */
    public static SellosEncontradosFragment getInstance(String orden) {
        SellosEncontradosFragment fragment = new SellosEncontradosFragment();
        Bundle args = new Bundle();
        args.putString(Args.NUM_ORDEN, orden);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orden = getArguments().getString(Args.NUM_ORDEN);
        }
        // Restores the slot of a seal screen that was still open when the fragment was destroyed,
        // so its result still lands in the right slot.
        if (savedInstanceState != null) {
            tipoSelloDiligenciar = savedInstanceState.getInt("tipo_sello_diligenciar");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tipo_sello_diligenciar", tipoSelloDiligenciar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View vista = inflater.inflate(R.layout.fragment_sellos_encontrados, container, false);
        // The order matters here: the database and the bound views must both exist before the load
        // that follows, because that load writes into the fields and calls
        // setearDatosSelloDiligenciado.
        db = new AppDatabaseManager(getContext());
        enlazarXML(vista);
        consultarAndLlenarCamposDeSellosEncontrados();
        return vista;
    }

    /**
     * Points all five slot buttons and the save button at this fragment's onClick. The views are
     * reassigned each time the view is inflated.
     */
    public void enlazarXML(View vista) {
        // Sello 1
        edtSello1 = (EditText) vista.findViewById(R.id.edt_sello_1);
        imgSello1 = (ImageView) vista.findViewById(R.id.img_sello_1);
        txtDiligenciaSello1 = (TextView) vista.findViewById(R.id.txt_diligencia_sello1);
        btnDiligenciarSello1 = (Button) vista.findViewById(R.id.btn_diligenciar_sello1);
        btnDiligenciarSello1.setOnClickListener(this);

        // Sello 2
        edtSello2 = (EditText) vista.findViewById(R.id.edt_sello_2);
        imgSello2 = (ImageView) vista.findViewById(R.id.img_sello_2);
        txtDiligenciaSello2 = (TextView) vista.findViewById(R.id.txt_diligencia_sello2);
        btnDiligenciarSello2 = (Button) vista.findViewById(R.id.btn_diligenciar_sello2);
        btnDiligenciarSello2.setOnClickListener(this);

        // Sello 3
        edtSello3 = (EditText) vista.findViewById(R.id.edt_sello_3);
        imgSello3 = (ImageView) vista.findViewById(R.id.img_sello_3);
        txtDiligenciaSello3 = (TextView) vista.findViewById(R.id.txt_diligencia_sello3);
        btnDiligenciarSello3 = (Button) vista.findViewById(R.id.btn_diligenciar_sello3);
        btnDiligenciarSello3.setOnClickListener(this);

        // Sello 4
        edtSello4 = (EditText) vista.findViewById(R.id.edt_sello_4);
        imgSello4 = (ImageView) vista.findViewById(R.id.img_sello_4);
        txtDiligenciaSello4 = (TextView) vista.findViewById(R.id.txt_diligencia_sello4);
        btnDiligenciarSello4 = (Button) vista.findViewById(R.id.btn_diligenciar_sello4);
        btnDiligenciarSello4.setOnClickListener(this);

        // Sello 5
        edtSello5 = (EditText) vista.findViewById(R.id.edt_sello_5);
        imgSello5 = (ImageView) vista.findViewById(R.id.img_sello_5);
        txtDiligenciaSello5 = (TextView) vista.findViewById(R.id.txt_diligencia_sello5);
        btnDiligenciarSello5 = (Button) vista.findViewById(R.id.btn_diligenciar_sello5);
        btnDiligenciarSello5.setOnClickListener(this);

        edtObservaciones = (EditText) vista.findViewById(R.id.edt_observacion_sellos_encontrados);

        btnGuardar = (Button) vista.findViewById(R.id.btn_guardar_sellos_encontrados);
        btnGuardar.setOnClickListener(this);
    }

    /**
     * ARG_TIPO_SELLO is always 0 from this screen. For the clicked slot, a blank field shows a
     * toast and starts nothing. Otherwise the trimmed text is sent both as the seal and as the
     * image name postfix, along with the slot number. Any other view id, such as the save button,
     * matches no case and does nothing.
     */
    public void clickGestionarSellos(View btn){
        Intent irGestionarSello =
                new Intent(getContext(), DiligenciarSelloActivity.class);
        irGestionarSello.putExtra("ARG_ORDEN", orden);
        irGestionarSello.putExtra("ARG_TIPO_SELLO", 0);
        String sello;
        switch (btn.getId()) {
            case R.id.btn_diligenciar_sello1:
                sello = edtSello1.getText().toString().trim();
                // The text is already trimmed, so input made only of spaces, such as "  ", becomes
                // "" and is rejected.
                if(!sello.trim().isEmpty()){
                    irGestionarSello.putExtra("ARG_SELLO", sello);
                    irGestionarSello.putExtra("ARG_NUM_SELLO", 1);
                    irGestionarSello.putExtra("ARG_POST_FIJO_NOMBRE_IMG",
                            sello);
                    // Set before the screen starts so that the later result is stored in slot 1
                    // rather than in a slot used earlier.
                    tipoSelloDiligenciar = 1;
                    startActivityForResult(irGestionarSello, COD_DILIGENCIAR_SELLO);
                }else{
                    Toast.makeText(getContext(), "Debe digitar el sello 1", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_diligenciar_sello2:
                sello = edtSello2.getText().toString().trim();
                if(!sello.trim().isEmpty()){
                    irGestionarSello.putExtra("ARG_SELLO", sello);
                    irGestionarSello.putExtra("ARG_NUM_SELLO", 2);
                    irGestionarSello.putExtra("ARG_POST_FIJO_NOMBRE_IMG",
                            sello);
                    tipoSelloDiligenciar = 2;
                    startActivityForResult(irGestionarSello, COD_DILIGENCIAR_SELLO);
                }else{
                    Toast.makeText(getContext(), "Debe digitar el sello 2", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_diligenciar_sello3:
                sello = edtSello3.getText().toString().trim();
                if(!sello.trim().isEmpty()){
                    irGestionarSello.putExtra("ARG_SELLO", sello);
                    irGestionarSello.putExtra("ARG_NUM_SELLO", 3);
                    irGestionarSello.putExtra("ARG_POST_FIJO_NOMBRE_IMG",
                            sello);
                    tipoSelloDiligenciar = 3;
                    startActivityForResult(irGestionarSello, COD_DILIGENCIAR_SELLO);
                }else{
                    Toast.makeText(getContext(), "Debe digitar el sello 3", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_diligenciar_sello4:
                sello = edtSello4.getText().toString().trim();
                if(!sello.trim().isEmpty()){
                    irGestionarSello.putExtra("ARG_SELLO", sello);
                    irGestionarSello.putExtra("ARG_NUM_SELLO", 4);
                    irGestionarSello.putExtra("ARG_POST_FIJO_NOMBRE_IMG",
                            sello);
                    tipoSelloDiligenciar = 4;
                    startActivityForResult(irGestionarSello, COD_DILIGENCIAR_SELLO);
                }else{
                    Toast.makeText(getContext(), "Debe digitar el sello 4", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_diligenciar_sello5:
                sello = edtSello5.getText().toString().trim();
                if(!sello.trim().isEmpty()){
                    irGestionarSello.putExtra("ARG_SELLO", sello);
                    irGestionarSello.putExtra("ARG_NUM_SELLO", 5);
                    irGestionarSello.putExtra("ARG_POST_FIJO_NOMBRE_IMG",
                            sello);
                    tipoSelloDiligenciar = 5;
                    startActivityForResult(irGestionarSello, COD_DILIGENCIAR_SELLO);
                }else{
                    Toast.makeText(getContext(), "Debe digitar el sello 5", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result leaves every slot as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case COD_DILIGENCIAR_SELLO:
                    Sello selloDiligenciado =
                            (Sello) data.getSerializableExtra("ARG_SELLO_DILIGENCIADO");
                    // The slot comes from the remembered field, not from the returned intent.
                    setearDatosSelloDiligenciado(selloDiligenciado, tipoSelloDiligenciar);
                    break;
            }
        }
    }

    /**
     * Stores the seal in the matching slot, stamps it with the current order number and updates
     * that slot's photo and summary text. A tipoSello outside 1 to 5 leaves both views null, so
     * the method then changes nothing and the seal is not kept.
     */
    private void setearDatosSelloDiligenciado(Sello selloDiligenciado, int tipoSello) {
        TextView txtSelloDiligenciado = null;
        ImageView imgSelloDiligenciado = null;
        switch (tipoSello){
            case 1:
                selloDiligenciado1 = selloDiligenciado;
                selloDiligenciado.setNumOrden(orden);
                imgSelloDiligenciado = imgSello1;
                txtSelloDiligenciado = txtDiligenciaSello1;
                break;
            case 2:
                selloDiligenciado2 = selloDiligenciado;
                selloDiligenciado.setNumOrden(orden);
                imgSelloDiligenciado = imgSello2;
                txtSelloDiligenciado = txtDiligenciaSello2;
                break;
            case 3:
                selloDiligenciado3 = selloDiligenciado;
                selloDiligenciado.setNumOrden(orden);
                imgSelloDiligenciado = imgSello3;
                txtSelloDiligenciado = txtDiligenciaSello3;
                break;
            case 4:
                selloDiligenciado4 = selloDiligenciado;
                selloDiligenciado.setNumOrden(orden);
                imgSelloDiligenciado = imgSello4;
                txtSelloDiligenciado = txtDiligenciaSello4;
                break;
            case 5:
                selloDiligenciado5 = selloDiligenciado;
                selloDiligenciado.setNumOrden(orden);
                imgSelloDiligenciado = imgSello5;
                txtSelloDiligenciado = txtDiligenciaSello5;
                break;
        }
        // Both views are set together, so a non-null text view means one of the five cases
        // matched.
        if(txtSelloDiligenciado != null) {
            imgSelloDiligenciado.setVisibility(View.VISIBLE);
            // When there is no photo path the image view is hidden. Glide's disk and memory caches
            // are both skipped, so a photo retaken at the same path shows its new content.
            if (selloDiligenciado.getRutaImg() != null) {
                Glide.with(getContext())
                        .load(selloDiligenciado.getRutaImg())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(imgSelloDiligenciado);
            } else {
                imgSelloDiligenciado.setVisibility(View.GONE);
            }
            // Extraer valores de arrays
            String estado = getResources().getStringArray(R.array.estados_sellos)[selloDiligenciado.getEstado()];
            String posicion = getResources().getStringArray(R.array.posiciones_sellos)[selloDiligenciado.getPosicion()];
            String tipo = getResources().getStringArray(R.array.tipos_sellos)[selloDiligenciado.getTipo()];
            String color = getResources().getStringArray(R.array.colores_sello)[selloDiligenciado.getColor()];
            // Crear texto con el detalle del sello
            StringBuilder stringBuilder = new StringBuilder("Estado: " + estado);
            // For estado 1 or 7 the summary is only "Estado: X". Any other state adds the rest,
            // giving "Estado: X, Posicion: Y, Tipo: Z, Color: W".
            if(!(selloDiligenciado.getEstado() == 1 ||
                    selloDiligenciado.getEstado() == 7)) {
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
     * Checks the slots in order 1 to 5 and stops at the first one that has text but no recorded
     * seal, focusing that field and showing a toast. An empty field passes even without details,
     * and a recorded seal whose field was later cleared also passes. Returns true only when all
     * five slots pass.
     */
    public boolean validarSellosEncontrados() {
        String sello1 = edtSello1.getText().toString().trim();
        if(!sello1.trim().isEmpty() && selloDiligenciado1 == null){
            edtSello1.requestFocus();
            Toast.makeText(getContext(), "Debe diligenciar el sello 1", Toast.LENGTH_SHORT).show();
            return false;
        }

        String sello2 = edtSello2.getText().toString().trim();
        if(!sello2.trim().isEmpty() && selloDiligenciado2 == null){
            edtSello2.requestFocus();
            Toast.makeText(getContext(), "Debe diligenciar el sello 2", Toast.LENGTH_SHORT).show();
            return false;
        }

        String sello3 = edtSello3.getText().toString().trim();
        if(!sello3.trim().isEmpty() && selloDiligenciado3 == null){
            edtSello3.requestFocus();
            Toast.makeText(getContext(), "Debe diligenciar el sello 3", Toast.LENGTH_SHORT).show();
            return false;
        }

        String sello4 = edtSello4.getText().toString().trim();
        if(!sello4.trim().isEmpty() && selloDiligenciado4 == null){
            edtSello4.requestFocus();
            Toast.makeText(getContext(), "Debe diligenciar el sello 4", Toast.LENGTH_SHORT).show();
            return false;
        }

        String sello5 = edtSello5.getText().toString().trim();
        if(!sello5.trim().isEmpty() && selloDiligenciado5 == null){
            edtSello5.requestFocus();
            Toast.makeText(getContext(), "Debe diligenciar el sello 5", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Fills the slots in two stages. First, open_precin rows go into the fields by row order, with
     * "" for missing rows; rows past the fifth are ignored. Then the seals already saved overwrite
     * the first n fields with their own text. For example, three open_precin rows and two saved
     * seals give fields 1 and 2 from the saved seals, field 3 from row 3, and fields 4 and 5
     * blank.
     */
    private void consultarAndLlenarCamposDeSellosEncontrados(){
        Cursor cPrecin = db.realizarQuery("SELECT NUM_PRECIN FROM open_precin WHERE NUM_OS = ?",
                new String[]{orden});
        ArrayList<String> sellosArray = new ArrayList<>(5);
        if (cPrecin.moveToFirst()) {
            do {
                sellosArray.add(cPrecin.getString(0));
            } while (cPrecin.moveToNext());
        }
        // The cursor is closed as soon as its rows are copied into the list.
        cPrecin.close();
        edtSello1.setText(sellosArray.size() > 0 ? sellosArray.get(0) : "");
        edtSello2.setText(sellosArray.size() > 1 ? sellosArray.get(1) : "");
        edtSello3.setText(sellosArray.size() > 2 ? sellosArray.get(2) : "");
        edtSello4.setText(sellosArray.size() > 3 ? sellosArray.get(3) : "");
        edtSello5.setText(sellosArray.size() > 4 ? sellosArray.get(4) : "");
        // Saved seals are placed by their position in this list, not by any slot number stored
        // with them.
        ArrayList<Sello> sellos = db.consultarSellosEncontrados(orden);

        if(sellos.size() > 0){
            selloDiligenciado1 = sellos.get(0);
            edtSello1.setText(selloDiligenciado1.getSello());

            // The photo path is restored from imagenes using the order and this slot's step key.
            // The first matching row wins, and no row gives a null path, which hides the image
            // view.
            ArrayList<Imagen> imagenes =
                    db.getImagenes("num_orden = ? AND paso = ?",
                            new String[] {orden, Imgs.SELLO_ENC_1});
            if(!imagenes.isEmpty()){
                selloDiligenciado1.setRutaImg(imagenes.get(0).getRuta());
            }else{
                selloDiligenciado1.setRutaImg(null);
            }

            // The slot is passed explicitly here, so loading neither reads nor changes
            // tipoSelloDiligenciar.
            setearDatosSelloDiligenciado(selloDiligenciado1, 1);
        }

        if(sellos.size() > 1){
            selloDiligenciado2 = sellos.get(1);
            edtSello2.setText(selloDiligenciado2.getSello());

            ArrayList<Imagen> imagenes =
                    db.getImagenes("num_orden = ? AND paso = ?",
                            new String[] {orden, Imgs.SELLO_ENC_2});
            if(!imagenes.isEmpty()){
                selloDiligenciado2.setRutaImg(imagenes.get(0).getRuta());
            }else{
                selloDiligenciado2.setRutaImg(null);
            }

            setearDatosSelloDiligenciado(selloDiligenciado2, 2);
        }

        if(sellos.size() > 2){
            selloDiligenciado3 = sellos.get(2);
            edtSello3.setText(selloDiligenciado3.getSello());

            ArrayList<Imagen> imagenes =
                    db.getImagenes("num_orden = ? AND paso = ?",
                            new String[] {orden, Imgs.SELLO_ENC_3});
            if(!imagenes.isEmpty()){
                selloDiligenciado3.setRutaImg(imagenes.get(0).getRuta());
            }else{
                selloDiligenciado3.setRutaImg(null);
            }

            setearDatosSelloDiligenciado(selloDiligenciado3, 3);
        }

        if(sellos.size() > 3){
            selloDiligenciado4 = sellos.get(3);
            edtSello4.setText(selloDiligenciado4.getSello());

            ArrayList<Imagen> imagenes =
                    db.getImagenes("num_orden = ? AND paso = ?",
                            new String[] {orden, Imgs.SELLO_ENC_4});
            if(!imagenes.isEmpty()){
                selloDiligenciado4.setRutaImg(imagenes.get(0).getRuta());
            }else{
                selloDiligenciado4.setRutaImg(null);
            }

            setearDatosSelloDiligenciado(selloDiligenciado4, 4);
        }

        if(sellos.size() > 4){
            selloDiligenciado5 = sellos.get(4);
            edtSello5.setText(selloDiligenciado5.getSello());

            ArrayList<Imagen> imagenes =
                    db.getImagenes("num_orden = ? AND paso = ?",
                            new String[] {orden, Imgs.SELLO_ENC_5});
            if(!imagenes.isEmpty()){
                selloDiligenciado5.setRutaImg(imagenes.get(0).getRuta());
            }else{
                selloDiligenciado5.setRutaImg(null);
            }

            setearDatosSelloDiligenciado(selloDiligenciado5, 5);
        }
    }

    /**
     * Only the save button is handled inside the switch: it validates, saves and then notifies the
     * host with 1. Validation failing stops both the save and the notification.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_guardar_sellos_encontrados:
                if (validarSellosEncontrados()){
                    guardarSellosEncontrados();
                    if(onClickGuardarPruebasFragment != null){
                        onClickGuardarPruebasFragment.onFragmentClickGuardar(1);
                    }
                }
                break;
        }
        // Runs on every click, including save. Only the five slot buttons match a case in
        // clickGestionarSellos, so this is what opens the seal screen.
        clickGestionarSellos(view);
    }

    /**
     * Works in a fixed order: update principal_2, clear this order's saved seals, delete every
     * image row under the five step keys, and then insert whatever the slots now hold. Deleting
     * before inserting means a second save replaces the first rather than adding to it.
     */
    private void guardarSellosEncontrados() {
        // Each seal is written to principal_2 as the typed text, a "~" and a 0/1 flag, so a filled
        // seal 1 saved with flag 1 becomes "ABC123~1" and an empty field becomes "~0". A flag of 1
        // requires that the seal was filled in on this screen or loaded from the database, and that
        // its state is neither 2 nor 7.
        int check1 = selloDiligenciado1 != null &&
                (selloDiligenciado1.getEstado() != 2 &&
                    selloDiligenciado1.getEstado() != 7) ? 1 : 0;
        int check2 = selloDiligenciado2 != null &&
                (selloDiligenciado2.getEstado() != 2 &&
                        selloDiligenciado2.getEstado() != 7) ? 1 : 0;
        int check3 = selloDiligenciado3 != null &&
                (selloDiligenciado3.getEstado() != 2 &&
                        selloDiligenciado3.getEstado() != 7) ? 1 : 0;
        int check4 = selloDiligenciado4 != null &&
                (selloDiligenciado4.getEstado() != 2 &&
                        selloDiligenciado4.getEstado() != 7) ? 1 : 0;
        int check5 = selloDiligenciado5 != null &&
                (selloDiligenciado5.getEstado() != 2 &&
                        selloDiligenciado5.getEstado() != 7) ? 1 : 0;
        // Unlike validation, the stored text is not trimmed, so spaces typed around a seal are
        // kept before the "~".
        String sello1 = edtSello1.getText().toString() + "~" + check1;
        String sello2 = edtSello2.getText().toString() + "~" + check2;
        String sello3 = edtSello3.getText().toString() + "~" + check3;
        String sello4 = edtSello4.getText().toString() + "~" + check4;
        String sello5 = edtSello5.getText().toString() + "~" + check5;
        // The values follow the placeholders: five seal columns, then ca_orden. The order number
        // is trimmed only for this WHERE clause and is used as is everywhere else.
        String[] valores = new String[]{sello1, sello2, sello3, sello4, sello5, orden.trim()};

        // Guardamos los sellos en la tabla principal_2
        db.ejecutarSQL("UPDATE principal_2 SET sello_tapa=?,sello_bornera=?,sello_caja=?, sello_4=?, sello_5=? WHERE ca_orden=?", valores);

        // Limpiamos los sellos encontrados por si ya hay registros
        db.limpiarSellosEncontrados(orden);

        // Eliminar imagenes asociadas a sellos encontrados
        db.ejecutarSQL("DELETE FROM imagenes " +
                " WHERE num_orden = ? " +
                " AND (" +
                "        paso = ?" +
                "        OR paso = ?" +
                "        OR paso = ?" +
                "        OR paso = ?" +
                "        OR paso = ?" +
                "      )",
                new String[] {orden, SellosEncontradosFragment.Imgs.SELLO_ENC_1,
                        SellosEncontradosFragment.Imgs.SELLO_ENC_2,
                        SellosEncontradosFragment.Imgs.SELLO_ENC_3,
                        SellosEncontradosFragment.Imgs.SELLO_ENC_4,
                        SellosEncontradosFragment.Imgs.SELLO_ENC_5});

        // Each slot is saved on its own. A null slot is skipped, so after the deletes above it has
        // no seal row and no image row.
        if(selloDiligenciado1 != null){
            // Guardar el registro del sello 1
            db.insertarSelloDiligenciado(selloDiligenciado1, 0);

            // Registrar la referencia a la imagen
            if(selloDiligenciado1.getRutaImg() != null) {
                // The step key matches the one read back on load, so this photo reappears the next
                // time the screen opens. The capture date is taken from the image path by
                // FechaUtils.
                Imagen imagen =
                        new Imagen(db, orden + " SE1", Imgs.SELLO_ENC_1,
                                selloDiligenciado1.getRutaImg(), "", "temporal",
                                FechaUtils.extraerFechaTomadaImagen(selloDiligenciado1.getRutaImg()),
                                "", orden);
                imagen.insert();
            }
        }

        // Slots 2 to 5 repeat slot 1 with their own step keys and SE2 to SE5 name suffixes.
        if(selloDiligenciado2 != null){
            // Guardar el registro del sello 2
            db.insertarSelloDiligenciado(selloDiligenciado2, 0);

            // Registrar la referencia a la imagen
            if(selloDiligenciado2.getRutaImg() != null) {
                Imagen imagen =
                        new Imagen(db, orden + " SE2", Imgs.SELLO_ENC_2,
                                selloDiligenciado2.getRutaImg(), "", "temporal",
                                FechaUtils.extraerFechaTomadaImagen(selloDiligenciado2.getRutaImg()),
                                "", orden);
                imagen.insert();
            }
        }

        if(selloDiligenciado3 != null){
            // Guardar el registro del sello 3
            db.insertarSelloDiligenciado(selloDiligenciado3, 0);

            // Registrar la referencia a la imagen
            if(selloDiligenciado3.getRutaImg() != null) {
                Imagen imagen =
                        new Imagen(db, orden + " SE3", Imgs.SELLO_ENC_3,
                                selloDiligenciado3.getRutaImg(), "", "temporal",
                                FechaUtils.extraerFechaTomadaImagen(selloDiligenciado3.getRutaImg()),
                                "", orden);
                imagen.insert();
            }
        }

        if(selloDiligenciado4 != null){
            // Guardar el registro del sello 4
            db.insertarSelloDiligenciado(selloDiligenciado4, 0);

            // Registrar la referencia a la imagen
            if(selloDiligenciado4.getRutaImg() != null) {
                Imagen imagen =
                        new Imagen(db, orden + " SE4", Imgs.SELLO_ENC_4,
                                selloDiligenciado4.getRutaImg(), "", "temporal",
                                FechaUtils.extraerFechaTomadaImagen(selloDiligenciado4.getRutaImg()),
                                "", orden);
                imagen.insert();
            }
        }

        if(selloDiligenciado5 != null){
            // Guardar el registro del sello 5
            db.insertarSelloDiligenciado(selloDiligenciado5, 0);

            // Registrar la referencia a la imagen
            if(selloDiligenciado5.getRutaImg() != null) {
                Imagen imagen =
                        new Imagen(db, orden + " SE5", Imgs.SELLO_ENC_5,
                                selloDiligenciado5.getRutaImg(), "", "temporal",
                                FechaUtils.extraerFechaTomadaImagen(selloDiligenciado5.getRutaImg()),
                                "", orden);
                imagen.insert();
            }
        }
    }

    /**
     * Set by the host to receive the save notification. Replacing it affects only saves made
     * afterwards.
     */
    public void setOnClickGuardarPruebasFragment(TabsPruebasFragment.OnClickGuardarPruebasFragment onClickGuardarPruebasFragment) {
        this.onClickGuardarPruebasFragment = onClickGuardarPruebasFragment;
    }
}
