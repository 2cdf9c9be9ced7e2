/*
 * Shows and edits the meter data of one work order, loading it from AppDatabaseManager and writing
 * it back to several tables. getInstance puts the order number in the arguments, and onCreate
 * reads it back. onCreateView creates the database and photo helpers, binds the views in
 * enlazarXML, then fills them in consultarAndLlenarDatos. When the save button is pressed,
 * validarDatosMedidor runs before guardarMedidor because it computes rangoDeCorrienteMedidor,
 * which the save writes. The parent listener is then notified. The meter-turn image path is shared
 * state: it is set either from the database or from a camera or gallery pick in onActivityResult.
 */
package sas.sipremcol.co.mar.fragments.pruebas;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.kosalgeek.android.photoutil.GalleryPhoto;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.modelsOLD.data.Principal3;
import sas.sipremcol.co.mar.modelsOLD.forms.FormVerOrdenMovil;
import sas.sipremcol.co.mar.modelsOLD.images.Imagen;
import sas.sipremcol.co.mar.modelsOLD.principales.Principal;
import sas.sipremcol.co.mar.utils.ActivityUtils;
import sas.sipremcol.co.mar.utils.Constantes;
import sas.sipremcol.co.mar.utils.FechaUtils;
import sas.sipremcol.co.mar.utils.FotoDeCamara;
import sas.sipremcol.co.mar.utils.ManagerLogin;
import sas.sipremcol.co.mar.utils.ManipuladorImagen;

/**
 * Acts as its own click listener for the photo button and the save button, and tells them apart by
 * view id in onClick.
 */
public class DatosDelMedidorFragment extends Fragment implements View.OnClickListener {

    // Listeners
    private OnChangeSpnNumFases onChangeSpnNumFasesListener;
    private OnChangeSpnTecnologia onChangeSpnTecnologiaListener;
    /**
     * Called only after a validation and save that both succeed. While it is null, saving still
     * happens but nobody is notified.
     */
    private TabsPruebasFragment.OnClickGuardarPruebasFragment onClickGuardarPruebasFragment;
    // EditText
    private EditText edtNumMedidor, edtMarca, edtTipoMedidor, edtNFases, edtLectura, edtDigitos;
    private EditText edtNumCertCelebracion, edtLaboratorio, edtProtocolo, edtResolucionAcreditacion, edtValorKdKh, edtDecimales;
    private EditText edtCorrienteMinima, edtCorrienteMaxima;
    // CardView
    private CardView cardRevision;
    // LinearLayout
    private LinearLayout contDatosAparatoVm;
    // Spinner
    private Spinner spnTiposRevision, spnNumeroFases, spnTecnologias, spnPropiedades;
    private Spinner spnKdKh, spnVoltajesNominales;
    // Button
    private Button btnTomarImgVueltaMedidor, btnGuardar;
    // ImageView
    private ImageView imgVueltaMedidor;

    // Parametros
    private String orden;
    /**
     * Stays null until an image row is found for the order or a picked photo is copied. It holds
     * the path of the copy, not of the picked source file, and validation requires it whenever the
     * device section is visible.
     */
    private String rutaImgVueltaMedidor;
    /**
     * Written only by validarDatosMedidor when the device section is visible, as maximum minus
     * minimum current; for example 5 and 60 give 55. Otherwise it keeps its earlier value, 0 on a
     * new fragment, and guardarMedidor still stores that value in med_corriente.
     */
    private int rangoDeCorrienteMedidor;

    // Variables Generales
    private AppDatabaseManager db;
    /**
     * Both photo helpers are created in onCreateView and passed to ActivityUtils when the user
     * asks for an image; their stored paths are read back in onActivityResult.
     */
    private FotoDeCamara cameraPhoto;
    private GalleryPhoto galleryPhoto;

    // Constantes
    private static final int INTENT_CAMARA = 453;
    private static final int INTENT_GALERIA = 390;
    /**
     * Request code passed to the permission check before the image chooser opens.
     */
    private static final int COD_PERMISOS = 587;

    public DatosDelMedidorFragment() {
    }

    /**
     * Este es el método más recomendado para construir una nueva instancia de esta
     * Fragment. El fragmento creará, establecerá sus argumentos y lo devolverá.
     *
     * @param orden El número de la orden que se está abriendo actualmente.
     * @return Una nueva instancia del Fragment DatosDelMedidorFragment
     */
    public static DatosDelMedidorFragment getInstance(String orden) {
        // The order travels in the arguments Bundle under Args.NUM_ORDEN, so onCreate can read it
        // again when the fragment is recreated.
        DatosDelMedidorFragment fragment = new DatosDelMedidorFragment();
        Bundle args = new Bundle();
        args.putString(Args.NUM_ORDEN, orden);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, orden stays null, and every query and update in this class is keyed
        // on it.
        if (getArguments() != null) {
            orden = getArguments().getString(Args.NUM_ORDEN);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vista = inflater.inflate(R.layout.fragment_datos_del_medidor, container, false);

        // Must come before enlazarXML and consultarAndLlenarDatos, because the load step queries
        // db and the photo flow needs both helpers.
        db = new AppDatabaseManager(getContext());
        cameraPhoto = new FotoDeCamara(getContext());
        galleryPhoto = new GalleryPhoto(getContext());

        enlazarXML(vista);
        // Runs after enlazarXML because it writes into the bound views and sets spinner positions.
        consultarAndLlenarDatos();

        return vista;
    }

    public void enlazarXML(View vista) {
        edtNumMedidor = vista.findViewById(R.id.edtNumMedidorPp);
        edtMarca = vista.findViewById(R.id.edtMarcaPp);
        edtTipoMedidor = vista.findViewById(R.id.edtTipoMedidorPp);
        edtNFases = vista.findViewById(R.id.edtNFasesPp);
        edtLectura = vista.findViewById(R.id.edtLecturaPp);
        edtDigitos = vista.findViewById(R.id.edtDigitosPp);

        cardRevision = vista.findViewById(R.id.card_revision);
        spnTiposRevision = vista.findViewById(R.id.spn_tipos_revision);

        contDatosAparatoVm = vista.findViewById(R.id.cont_existe_aparato_vm);
        spnNumeroFases = vista.findViewById(R.id.spn_numero_fases);
        // Forwards the raw position, including 0, to the optional listener. Selections made by
        // setSelection while the data loads can also reach this callback, not only choices made by
        // the user.
        spnNumeroFases.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                if (onChangeSpnNumFasesListener != null)
                    onChangeSpnNumFasesListener.onChangeSpnNumFases(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        spnTecnologias = vista.findViewById(R.id.spn_tecnologias);
        spnPropiedades = vista.findViewById(R.id.spn_propiedades);

        // Inputs de calibración
        edtNumCertCelebracion = vista.findViewById(R.id.edt_num_cert_calibracion);
        edtLaboratorio = vista.findViewById(R.id.edt_laboratorios);
        edtProtocolo = vista.findViewById(R.id.edt_protocolo);
        edtResolucionAcreditacion = vista.findViewById(R.id.edt_resolucion_acreditacion);
        imgVueltaMedidor = vista.findViewById(R.id.img_vuelta_medidor);
        btnTomarImgVueltaMedidor = vista.findViewById(R.id.btn_tomar_img_vuelta_medidor);
        // Both buttons are handled in this fragment's onClick.
        btnTomarImgVueltaMedidor.setOnClickListener(this);

        spnKdKh = vista.findViewById(R.id.spn_kd_kh);
        edtValorKdKh = vista.findViewById(R.id.edt_valor_kd_kh);
        edtDecimales = vista.findViewById(R.id.edt_decimales);

        // Inputs de pruebas
        spnVoltajesNominales = vista.findViewById(R.id.spn_voltajes_nominales);
        edtCorrienteMaxima = vista.findViewById(R.id.edt_corriente_maxima);
        edtCorrienteMinima = vista.findViewById(R.id.edt_corriente_minima);

        btnGuardar = vista.findViewById(R.id.btn_guardar_medidor);
        btnGuardar.setOnClickListener(this);

        // Se notifica al listener el cambio de tecnología seleccionada
        spnTecnologias.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                if (onChangeSpnTecnologiaListener != null)
                    onChangeSpnTecnologiaListener.onChangeSpnTecnologia(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Se ocultan los datos del aparato cuando no hay tipo de revisión o es la opción 4
        spnTiposRevision.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                // This container's visibility is what validarDatosMedidor and guardarMedidor
                // check. With position 4, the device fields are neither required nor saved, and
                // the stored device values in Principal3 are kept.
                if (pos == 0 || pos == 4)
                    contDatosAparatoVm.setVisibility(View.GONE);
                else
                    contDatosAparatoVm.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Can be replaced at any time; passing null stops the callbacks.
     */
    public void setOnChangeSpnNumFasesListener(OnChangeSpnNumFases onChangeSpnNumFasesListener) {
        this.onChangeSpnNumFasesListener = onChangeSpnNumFasesListener;
    }

    public void setOnChangeSpnTecnologiaListener(OnChangeSpnTecnologia onChangeSpnTecnologiaListener) {
        this.onChangeSpnTecnologiaListener = onChangeSpnTecnologiaListener;
    }

    public void setOnClickGuardarPruebasFragment(TabsPruebasFragment.OnClickGuardarPruebasFragment onClickGuardarPruebasFragment) {
        this.onClickGuardarPruebasFragment = onClickGuardarPruebasFragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_tomar_img_vuelta_medidor:
                // The chooser opens only when the permission check returns true; the image then
                // arrives through onActivityResult with INTENT_CAMARA or INTENT_GALERIA.
                if (ActivityUtils.estanLosPermisosConsedidos(getActivity(), COD_PERMISOS,
                        true)) {
                    ActivityUtils.pedirImgCamaraOrGaleria(this, getActivity(),
                            cameraPhoto, galleryPhoto, INTENT_CAMARA, INTENT_GALERIA);
                }
                break;

            case R.id.btn_guardar_medidor:
                if (validarDatosMedidor()) {
                    guardarMedidor();
                    // Runs only after validation passes and guardarMedidor has finished its
                    // updates.
                    if (onClickGuardarPruebasFragment != null)
                        onClickGuardarPruebasFragment.onFragmentClickGuardar(2);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. A result with any other request code leaves
        // ruta null and shows the null-path message.
        if (resultCode == Activity.RESULT_OK) {
            String ruta = null;

            switch (requestCode) {
                case INTENT_CAMARA:
                    try {
                        // A NullPointerException from the camera helper is turned into a message,
                        // and the earlier image and path are left unchanged.
                        ruta = cameraPhoto.getPhotoPath();
                    } catch (NullPointerException npe) {
                        Toast.makeText(getContext(), "Error al cargar la foto," +
                                " intente de nuevo.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    break;

                case INTENT_GALERIA:
                    // The gallery file is accepted only if its size in KB is not 0; otherwise a
                    // message is shown and nothing changes.
                    galleryPhoto.setPhotoUri(data.getData());
                    if (ManipuladorImagen.pesoKBytesFile(galleryPhoto.getPath()) != 0) {
                        ruta = galleryPhoto.getPath();
                    } else {
                        Toast.makeText(getContext(), "La imagen que eligió no es " +
                                "valida.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    break;
            }

            if (ruta != null) {
                try {
                    // Every pick for the same order uses the same name; for order 123 it is
                    // "o-123_VM_VM_VM". FileUtils.copyFile replaces an existing destination file.
                    String nombreImgSinExt = "o-" + orden + "_VM_VM_VM";
                    File rutaDestino = Constantes.getRutaDestinoImg(nombreImgSinExt);

                    FileUtils.copyFile(new File(ruta), rutaDestino);

                    // The preview is loaded from the source path with disk and memory caching
                    // turned off, so that a new image is not shown as a cached older one.
                    Glide.with(getContext()).load(ruta).diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true).into(imgVueltaMedidor);
                    // The copy's path is what validation checks and what guardarMedidor stores in
                    // the imagenes table.
                    rutaImgVueltaMedidor = rutaDestino.getAbsolutePath();

                    // Asks the parent to bring the photo button into view after the preview
                    // changes.
                    btnTomarImgVueltaMedidor.getParent().
                            requestChildFocus(btnTomarImgVueltaMedidor, btnTomarImgVueltaMedidor);
                } catch (IOException ioe) {
                    // If the copy fails, the preview and path are left unchanged, so validation
                    // still sees the previous image or null.
                    ioe.printStackTrace();
                }
            } else {
                Toast.makeText(getContext(), "Ruta de la imagen nula", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void consultarAndLlenarDatos() {
        // Se llenan los datos de la orden y, si hay tipo de revisión, los del aparato
        FormVerOrdenMovil dat = db.getVerOrdenMovil(orden, ManagerLogin.getUsuarioLogueado(getContext()));
        // The act record is looked up by the order number and by the order type taken from the
        // first query.
        Principal dat2 = db.verActaOrden(orden, dat.getTipoOs());

        if (dat2.getMed_num() != null)
            edtNumMedidor.setText(dat2.getMed_num());
        if (dat.getMarca() != null)
            edtMarca.setText(dat.getMarca() != null ? dat.getMarca().replaceAll("\\\\n", "") : "");
        if (dat.getTIP_APA() != null) {
            String datu_con = db.getDescripcionOpenTipos(dat.getTIP_APA());
            edtTipoMedidor.setText(datu_con != null ? datu_con.replaceAll("\\\\n", "") : "");
        }
        if (dat.getTIP_FASE() != null) {
            String datu_con = db.getDescripcionOpenTipos(dat.getTIP_FASE());
            edtNFases.setText(datu_con != null ? datu_con.replaceAll("\\\\n", "") : "");
        }
        edtLectura.setText(dat2.getLectura() + "");
        // A wheel count of 0 is shown as an empty field instead of "0".
        edtDigitos.setText((dat.getNUM_RUE() != 0) ? "" + dat.getNUM_RUE() : "");

        // Se consultan los datos del medidor y se muestran en su respectivo campo
        Principal3 principal3 = db.consultarPrincipal3(orden);
        // Stored values are spinner positions, because guardarMedidor saves
        // getSelectedItemPosition. The stored value is applied here without checking it against
        // the adapter's size.
        spnTiposRevision.setSelection(principal3.getTipoRev());
        // For any stored revision type above 0, the device section is shown and every device field
        // is filled from Principal3.
        if (spnTiposRevision.getSelectedItemPosition() > 0) {
            contDatosAparatoVm.setVisibility(View.VISIBLE);
            spnNumeroFases.setSelection(principal3.getNumFases());
            spnTecnologias.setSelection(principal3.getTecnologia());
            spnPropiedades.setSelection(principal3.getPropiedad());
            edtNumCertCelebracion.setText(principal3.getCertCalibracion());
            edtLaboratorio.setText(principal3.getLaboratorio());
            edtProtocolo.setText(principal3.getProtocolo());
            edtResolucionAcreditacion.setText(principal3.getResolAcreditacion());
            spnKdKh.setSelection(principal3.getKdkh());
            edtValorKdKh.setText(principal3.getValorKdkh());
            edtDecimales.setText(principal3.getDecimales());
            spnVoltajesNominales.setSelection(principal3.getVoltajeNominal());
            edtCorrienteMinima.setText(principal3.getcMin());
            edtCorrienteMaxima.setText(principal3.getcMax());
        }

        // Loads the first stored image for step VM_VM, so an order that already has one passes the
        // image check without a new photo.
        ArrayList<Imagen> imgsVMVM = db.getImagenes("paso = ? AND num_orden = ?", new String[]{"VM_VM", orden});
        if (!imgsVMVM.isEmpty()) {
            rutaImgVueltaMedidor = imgsVMVM.get(0).getRuta();
            Glide.with(getContext()).load(rutaImgVueltaMedidor).diskCacheStrategy(DiskCacheStrategy
                    .NONE).skipMemoryCache(true).into(imgVueltaMedidor);
        }
    }

    /**
     * Stops at the first failing rule and shows a message; text fields also get an error mark and
     * focus. Besides checking, it sets rangoDeCorrienteMedidor, so it must run before
     * guardarMedidor.
     */
    public boolean validarDatosMedidor() {
        if (spnTiposRevision.getSelectedItemPosition() == 0) {
            Toast.makeText(getContext(), "Debe seleccionar un tipo de revisión", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Device fields, the image and the current range are checked only while the device section
        // is visible.
        if (contDatosAparatoVm.getVisibility() == View.VISIBLE) {
            if (spnNumeroFases.getSelectedItemPosition() == 0) {
                Toast.makeText(getContext(), "Debe seleccionar un numero de fase", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (spnTecnologias.getSelectedItemPosition() == 0) {
                Toast.makeText(getContext(), "Debe seleccionar una tecnología",
                        Toast.LENGTH_SHORT).show();
                return false;
            }
            if (spnKdKh.getSelectedItemPosition() == 0) {
                Toast.makeText(getContext(), "Debe seleccionar KH o KD", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (edtValorKdKh.getText().toString().trim().isEmpty()) {
                Toast.makeText(getContext(), "Digite el valor KD o KH", Toast.LENGTH_SHORT).show();
                edtValorKdKh.setError(getString(R.string.campo_obligatorio));
                edtValorKdKh.requestFocus();
                return false;
            }
            if (edtDecimales.getText().toString().trim().isEmpty()) {
                Toast.makeText(getContext(), "Digite los decimales", Toast.LENGTH_SHORT).show();
                edtDecimales.setError(getString(R.string.campo_obligatorio));
                edtDecimales.requestFocus();
                return false;
            }
            if (spnVoltajesNominales.getSelectedItemPosition() == 0) {
                Toast.makeText(getContext(), "Debe seleccionar el voltaje nominal", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (edtCorrienteMinima.getText().toString().trim().isEmpty()) {
                Toast.makeText(getContext(), "Digite la corriente minima", Toast.LENGTH_SHORT).show();
                edtCorrienteMinima.setError(getString(R.string.campo_obligatorio));
                edtCorrienteMinima.requestFocus();
                return false;
            }
            if (edtCorrienteMaxima.getText().toString().trim().isEmpty()) {
                Toast.makeText(getContext(), "Digite la corriente maxima", Toast.LENGTH_SHORT).show();
                edtCorrienteMaxima.setError(getString(R.string.campo_obligatorio));
                edtCorrienteMaxima.requestFocus();
                return false;
            }
            if (rutaImgVueltaMedidor == null) {
                Toast.makeText(getContext(), "Debe tomar la imagen de la vuelta del medidor", Toast.LENGTH_SHORT).show();
                return false;
            }
            // Both currents have already been checked as non-empty, so each is a non-blank string
            // when parsed here.
            int corrienteMinima = Integer.parseInt(edtCorrienteMinima.getText().toString().trim());
            int corrienteMaxima = Integer.parseInt(edtCorrienteMaxima.getText().toString().trim());
            // Equal values are accepted and give a range of 0; for example, min 10 and max 100
            // give 90.
            if (corrienteMaxima < corrienteMinima) {
                Toast.makeText(getContext(), "La corriente maxima debe ser mayor a la minima", Toast.LENGTH_SHORT).show();
                return false;
            } else {
                rangoDeCorrienteMedidor = (corrienteMaxima - corrienteMinima);
            }
        }

        return true;
    }

    // Se guardan los datos de revisión del medidor
    private void guardarMedidor() {
        // Se actualiza el número de digitos en openr_lectuapa si la orden tiene aparatos conectados
        FormVerOrdenMovil dat = db.getVerOrdenMovil(orden, ManagerLogin.getUsuarioLogueado(getContext()));

        // Counts the connected-device rows for the trimmed order number. The NUM_RUEDAS update
        // runs only when that count is above 0, and the cursor is closed in both cases.
        Cursor cursorApaconen = db.realizarQuery("SELECT count(*) as apaconen FROM open_apaconen WHERE NUM_OS=?", new String[]{orden.trim()});
        if (cursorApaconen.moveToFirst()) {
            int apaconen = cursorApaconen.getInt(cursorApaconen.getColumnIndex("apaconen"));
            if (apaconen > 0) {
                db.ejecutarSQL("UPDATE openr_lectuapa SET NUM_RUEDAS=? WHERE NUM_OS=?", new String[]{edtDigitos.getText().toString().trim(), orden.trim()});
            }
        }
        cursorApaconen.close();


        //Se actualizan los datos en la tabla principal
        this.db.ejecutarSQL("UPDATE principal SET med_num=?, med_tipo=?, med_marca=? WHERE ca_orden=?",
                new String[]{edtNumMedidor.getText().toString().trim(), dat.getTIP_APA(), edtMarca.getText().toString().trim(), orden});

        //Se actualiza el número de digitos en la tabla principal_2
        this.db.ejecutarSQL("UPDATE principal_2 SET med_digitos=?, med_kh=?, med_kd=?, med_corriente=?, med_fases=? WHERE ca_orden=?",
                new String[]{
                        edtDigitos.getText().toString().trim(),
                        (spnKdKh.getSelectedItemPosition() == 1 ? edtValorKdKh.getText().toString() : ""),
                        (spnKdKh.getSelectedItemPosition() == 2 ? edtValorKdKh.getText().toString() : ""),
                        rangoDeCorrienteMedidor + "",
                        dat.getTIP_FASE(),
                        orden
                });

        //Se actualizan los datos del medidor en la tabla principal_3
        // Creamos el obj p3 de la clase Principal3 y se consultan los datos existentes desde la BD
        Principal3 principal3 = this.db.consultarPrincipal3(orden);

        principal3.setCaOrden(orden);

        int tipoRev = spnTiposRevision.getSelectedItemPosition();
        principal3.setTipoRev(tipoRev);

        if (contDatosAparatoVm.getVisibility() == View.VISIBLE) {
            int numFases = spnNumeroFases.getSelectedItemPosition();
            int tecnologia = spnTecnologias.getSelectedItemPosition();
            // Positions 2 and 3 are stored as the same value, 2, so an order saved with position 3
            // reloads showing position 2.
            if(tecnologia == 3) tecnologia = 2;
            int propiedades = spnPropiedades.getSelectedItemPosition();

            // Datos de calibración del patrón
            String numCertCalibracion = edtNumCertCelebracion.getText().toString().trim();
            String nombreLaboratorio = edtLaboratorio.getText().toString().trim();
            String protocoloPrueba = edtProtocolo.getText().toString().trim();
            String resolucionAcreditacion = edtResolucionAcreditacion.getText().toString().trim();

            int kdKh = spnKdKh.getSelectedItemPosition();
            String valor = edtValorKdKh.getText().toString().trim();
            String decimales = edtDecimales.getText().toString().trim();

            int voltajeNominalMedidor = spnVoltajesNominales.getSelectedItemPosition();
            String corrienteMaximaMedidor = edtCorrienteMaxima.getText().toString().trim();
            String corrienteMinimaMedidor = edtCorrienteMinima.getText().toString().trim();

            // 4.Cargar (almacenar) los datos digitados en el objeto p3
            principal3.setNumFases(numFases);
            principal3.setTecnologia(tecnologia);
            principal3.setPropiedad(propiedades);
            principal3.setCertCalibracion(numCertCalibracion);
            principal3.setLaboratorio(nombreLaboratorio);
            principal3.setProtocolo(protocoloPrueba);
            principal3.setResolAcreditacion(resolucionAcreditacion);
            principal3.setKdkh(kdKh);
            principal3.setValorKdkh(valor);
            principal3.setDecimales(decimales);
            principal3.setVoltajeNominal(voltajeNominalMedidor);
            principal3.setcMax(corrienteMaximaMedidor);
            principal3.setcMin(corrienteMinimaMedidor);

            // Guardamos imagen del medidor
            String nombreTablaImgs = "imagenes";
            // Removes the order's earlier meter-turn image rows before inserting the current one.
            // This happens only when the device section is visible.
            db.ejecutarSQL("DELETE FROM " + nombreTablaImgs + " WHERE num_orden = ? AND paso = ?",
                    new String[]{orden, Imgs.VUELTA_MEDIDOR});
            if (rutaImgVueltaMedidor != null) {
                // The image date is taken from the copied file through FechaUtils, and the row is
                // written by insert().
                Imagen imgVueltamedidor = new Imagen(db, orden, Imgs.VUELTA_MEDIDOR,
                        rutaImgVueltaMedidor, "", "temporal",
                        FechaUtils.extraerFechaTomadaImagen(rutaImgVueltaMedidor), "", orden);
                imgVueltamedidor.insert();
            }
        }

        // 5.Actualizar los datos del medidor a través del objeto p3
        this.db.actualizarPrincipal3(principal3, orden);
    }

    /**
     * Key shared by getInstance when writing the arguments and by onCreate when reading them.
     */
    public interface Args {
        String NUM_ORDEN = "num_orden";
    }

    /**
     * Step value for the meter-turn image. consultarAndLlenarDatos uses the same literal in its
     * query, so the two must stay equal.
     */
    public interface Imgs {
        String VUELTA_MEDIDOR = "VM_VM";
    }

    /**
     * Receives the raw position of the phase spinner, including 0 for no selection.
     */
    public interface OnChangeSpnNumFases {
        void onChangeSpnNumFases(int pos);
    }

    /**
     * Receives the raw position of the technology spinner before guardarMedidor's mapping of
     * position 3 to 2.
     */
    public interface OnChangeSpnTecnologia {
        void onChangeSpnTecnologia(int pos);
    }

}
