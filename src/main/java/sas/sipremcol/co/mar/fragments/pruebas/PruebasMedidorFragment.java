/*
 * Collects the meter test readings and photos for one work order: currents and voltages, load
 * rows, high and low test rows, dosage rows, nine choice spinners and five photo groups. onCreate
 * reads the order from the arguments, and onCreateView binds the views, then loads stored images
 * and stored readings into them. Each add-photo button records its group in tipoImgTomar before
 * the camera or gallery chooser opens; onActivityResult copies the chosen file into the app's
 * image folder and adds it to that group's adapter. The phase and technology positions, taken from
 * Principal3 or pushed by DatosDelMedidorFragment, show or hide containers, and that visibility
 * decides what validarPruebas requires and what is saved. The save button validates, replaces this
 * order's image and test rows, then notifies the parent listener.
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
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kosalgeek.android.photoutil.GalleryPhoto;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.adapters.ImagenesAdapter;
import sas.sipremcol.co.mar.adapters.PruebaRSTAdapter;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.modelsOLD.data.Principal3;
import sas.sipremcol.co.mar.modelsOLD.data.PrincipalPruebasMec;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.PruebasRST;
import sas.sipremcol.co.mar.modelsOLD.images.Imagen;
import sas.sipremcol.co.mar.utils.ActivityUtils;
import sas.sipremcol.co.mar.utils.Constantes;
import sas.sipremcol.co.mar.utils.FechaUtils;
import sas.sipremcol.co.mar.utils.FotoDeCamara;
import sas.sipremcol.co.mar.utils.ManipuladorImagen;

/**
 * The fragment is the click and long-click listener for all five image adapters, handles the save
 * button through its own onClick, and receives the phase and technology changes from
 * DatosDelMedidorFragment.
 */
public class PruebasMedidorFragment extends Fragment
        implements ImagenesAdapter.ImagenesListener, ImagenesAdapter.ImagenesLongClickListener
        , View.OnClickListener, DatosDelMedidorFragment.OnChangeSpnTecnologia
        , DatosDelMedidorFragment.OnChangeSpnNumFases {

    /**
     * Request code passed to the camera/gallery chooser; onActivityResult matches it to read the
     * photo path from cameraPhoto.
     */
    private static final int COD_CAMERA = 534;

    /**
     * Request code for a gallery pick; that result carries a content URI that is handed to
     * galleryPhoto to resolve a file path.
     */
    private static final int COD_GALERIA = 781;

    /**
     * Created in onCreateView and used by every load and save method, so none of them can run
     * before the view exists.
     */
    private AppDatabaseManager db;

    /**
     * Order number from the arguments; it filters every query and delete, and it is part of each
     * copied image file name.
     */
    private String orden;

    private FotoDeCamara cameraPhoto;

    private GalleryPhoto galleryPhoto;

    private EditText edtCorrienteN;

    private EditText edtCorrienteFN;

    private EditText edtVoltajeNT;

    private EditText edtVoltajeST;

    private EditText edtVoltajeRT;

    /**
     * Shown for phase positions 2 and 3 by setSpnNumFasePosicion; while visible, the RS voltage is
     * required and saved, otherwise it is saved as an empty string.
     */
    private LinearLayout contVoltRS;

    private EditText edtVoltajeRS;

    /**
     * Shown only for phase position 3; it gates the ST and RT voltage checks and whether their
     * text is saved.
     */
    private LinearLayout contVoltStAndRt;

    /**
     * Shown for technology positions 2 and 3 and hidden for 1; while visible, the giro, rozamiento
     * and medidor spinners must have a choice.
     */
    private LinearLayout contGiroRozamiento;

    /**
     * Same visibility rule as contGiroRozamiento; it gates dosage validation, saving the dosage
     * images and saving the dosage test rows.
     */
    private LinearLayout contDosificacion;

    /**
     * Each of the five photo groups has a "no images" label, a horizontal strip, its adapter and
     * an add button; the label is hidden once the group holds at least one image and is never
     * shown again here.
     */
    private TextView txtNoHayImgPruebasAltas;

    private RecyclerView recyclerImgPruebasAltas;

    private ImagenesAdapter imgPruebasAltasAdapter;

    private Button btnAddImgPruebasAltas;

    private TextView txtNoHayImgPruebasBaja;

    private RecyclerView recyclerImgPruebasBaja;

    private ImagenesAdapter imgPruebasBajaAdapter;

    private Button btnAddImgPruebasBaja;

    private TextView txtNoHayImgPruebasFuncionamiento;

    private RecyclerView recyclerImgPruebasFuncionamiento;

    private ImagenesAdapter imgPruebasFuncionamientoAdapter;

    private Button btnAddImgPruebasFuncionamiento;

    private TextView txtNoHayImgCargas;

    private RecyclerView recyclerImgCargas;

    private ImagenesAdapter imgCargasAdapter;

    private Button btnAddImgCargas;

    private TextView txtNoHayImgDosificacion;

    private RecyclerView recyclerImgDosificacion;

    private ImagenesAdapter imgDosificacionAdapter;

    private Button btnAddImgDosificacion;

    /**
     * For every choice spinner, position 0 is the unselected entry; the database holds position
     * minus one, with -1 meaning nothing chosen.
     */
    private Spinner spnGiroPp;

    private Spinner spnRozamientoPp;

    private Spinner spnMedidorPp;

    private Spinner spnConexionesPp;

    private Spinner spnContinuidadPp;

    private Spinner spnPruebasPp;

    private Spinner spnDisplayPp;

    private Spinner spnEstadoIntegradorPp;

    private Spinner spnRequiereRevisionPp;

    /**
     * The four test lists hold PruebasRST rows; guardarPruebas reads some of them by index, so the
     * row order set in consultarAndLLenarDatos matters.
     */
    private RecyclerView recyclerViewPruebasPorAlta;

    private PruebaRSTAdapter pruebaAltasAdapter;

    private RecyclerView recyclerPruebasBaja;

    private PruebaRSTAdapter pruebasBajaAdapter;

    private RecyclerView recyclerCargas;

    private PruebaRSTAdapter cargasAdapter;

    private RecyclerView recyclerDosificaciones;

    private PruebaRSTAdapter dosificacionesAdapter;

    private Button btnGuardarPruebas;

    /**
     * One of the Imgs codes; it names the group that the pending camera or gallery result belongs
     * to.
     */
    private String tipoImgTomar;

    /**
     * Optional parent callback; when it is null, saving still completes but nobody is told.
     */
    private TabsPruebasFragment.OnClickGuardarPruebasFragment onClickGuardarPruebasFragment;

    /**
     * Phase spinner position from the data fragment; positions 1 to 3 also give the phase count,
     * and the raw position is passed to every insertarPruebas call.
     */
    private int spnNumFasesPosicion;

    /**
     * Technology spinner position; when it is 2 or 4, validarPruebas accepts without checking
     * anything.
     */
    private int tipoRevisionPosicion;

    /**
     * Bundle key under which getInstance stores the order number.
     */
    public interface Args {
        String NUM_ORDEN = "num_orden";
    }

    /**
     * Values of the "paso" column that tag images by group; they are used for loading, for the
     * delete on save and as tipoImgTomar values.
     */
    public interface Imgs {
        String PRUEBAS_ALTAS = "VM_PA";
        String PRUEBAS_BAJA = "VM_PB";
        String PRUEBAS_FUNCIONAMIENTO = "VM_F";
        String CARGA = "VM_C";
        String DOSIFICACION = "VM_D";
    }


    /**
     * Stores the order in the arguments bundle rather than a field, because the framework restores
     * the arguments when it recreates the fragment.
     */
    public static PruebasMedidorFragment getInstance(String orden) {
        PruebasMedidorFragment fragment = new PruebasMedidorFragment();
        Bundle args = new Bundle();
        args.putString(Args.NUM_ORDEN, orden);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; the
     * state comes back through the arguments and the saved bundle.
     */
    public PruebasMedidorFragment() {}

    /**
     * Restores tipoImgTomar after recreation, so a photo result that arrives after the fragment
     * was rebuilt still goes to the right group.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            this.orden = getArguments().getString(Args.NUM_ORDEN);
        if (savedInstanceState != null)
            tipoImgTomar = savedInstanceState.getString("tipo_img_tomar");
    }

    /**
     * Pairs with onCreate: the pending photo group is written under the same key that onCreate
     * reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tipo_img_tomar", tipoImgTomar);
    }

    /**
     * The order of calls matters: db and the photo helpers must exist, and enlazarXML must create
     * the adapters, before the two load methods fill them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View vista = inflater.inflate(R.layout.fragment_pruebas_medidor, container, false);
        db = new AppDatabaseManager(getContext());
        cameraPhoto = new FotoDeCamara(getContext());
        galleryPhoto = new GalleryPhoto(getContext());
        enlazarXML(vista);
        consultarAndSetearImgs();
        consultarAndLLenarDatos();
        return vista;
    }

    /**
     * Finds every view, gives each photo strip a horizontal list and an empty ImagenesAdapter,
     * gives each test list a vertical list and an empty PruebaRSTAdapter, and wires all click
     * listeners.
     */
    private void enlazarXML(View vista) {
        edtCorrienteN = vista.findViewById(R.id.edt_corriente_n);
        edtCorrienteFN = vista.findViewById(R.id.edt_corriente_fn);

        edtVoltajeNT = vista.findViewById(R.id.edt_voltaje_nt);
        edtVoltajeST = vista.findViewById(R.id.edt_voltaje_st);
        edtVoltajeRT = vista.findViewById(R.id.edt_voltaje_rt);

        contVoltRS = vista.findViewById(R.id.cont_volt_rs);
        edtVoltajeRS = vista.findViewById(R.id.edt_voltaje_rs);

        contVoltStAndRt = vista.findViewById(R.id.cont_volt_st_y_rt);
        contGiroRozamiento = vista.findViewById(R.id.cont_giro_rozamiento);
        contDosificacion = vista.findViewById(R.id.cont_dosificacion);

        txtNoHayImgCargas = vista.findViewById(R.id.txt_no_hay_imgs_cargas);
        recyclerImgCargas = vista.findViewById(R.id.recycler_imgs_cargas);
        btnAddImgCargas = vista.findViewById(R.id.btn_add_imgs_cargas);

        txtNoHayImgDosificacion = vista.findViewById(R.id.txt_no_hay_imgs_dosificacion);
        recyclerImgDosificacion = vista.findViewById(R.id.recycler_imgs_dosificacion);
        btnAddImgDosificacion = vista.findViewById(R.id.btn_add_imgs_dosificacion);

        txtNoHayImgPruebasAltas = vista.findViewById(R.id.txt_no_hay_imgs_prueba_alta);
        recyclerImgPruebasAltas = vista.findViewById(R.id.recycler_imgs_prueba_alta);
        btnAddImgPruebasAltas = vista.findViewById(R.id.btn_add_imgs_prueba_alta);

        txtNoHayImgPruebasBaja = vista.findViewById(R.id.txt_no_hay_imgs_prueba_baja);
        recyclerImgPruebasBaja = vista.findViewById(R.id.recycler_imgs_prueba_baja);
        btnAddImgPruebasBaja = vista.findViewById(R.id.btn_add_imgs_prueba_baja);

        txtNoHayImgPruebasFuncionamiento =
                vista.findViewById(R.id.txt_no_hay_imgs_prueba_funcionamiento);
        recyclerImgPruebasFuncionamiento =
                vista.findViewById(R.id.recycler_imgs_prueba_funcionamiento);
        btnAddImgPruebasFuncionamiento =
                vista.findViewById(R.id.btn_add_imgs_prueba_funcionamiento);

        // The five photo strips scroll sideways, each with its own layout manager, since a layout
        // manager can serve only one RecyclerView.
        RecyclerView.LayoutManager lmPruebasAltas =
                new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerImgPruebasAltas.setLayoutManager(lmPruebasAltas);

        RecyclerView.LayoutManager lmImgPruebasBaja =
                new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerImgPruebasBaja.setLayoutManager(lmImgPruebasBaja);

        RecyclerView.LayoutManager lmPruebasFuncionamiento =
                new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerImgPruebasFuncionamiento.setLayoutManager(lmPruebasFuncionamiento);

        RecyclerView.LayoutManager lmImgCargas =
                new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerImgCargas.setLayoutManager(lmImgCargas);

        RecyclerView.LayoutManager lmDosificacion =
                new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerImgDosificacion.setLayoutManager(lmDosificacion);

        // The adapters start empty; consultarAndSetearImgs replaces their lists with the stored
        // images afterwards.
        imgPruebasAltasAdapter = new ImagenesAdapter(getContext(),
                new ArrayList<Imagen>(), ImagenesAdapter.TIPO_HORIZONTAL);
        imgPruebasBajaAdapter = new ImagenesAdapter(getContext(),
                new ArrayList<Imagen>(), ImagenesAdapter.TIPO_HORIZONTAL);
        imgPruebasFuncionamientoAdapter = new ImagenesAdapter(getContext(),
                new ArrayList<Imagen>(), ImagenesAdapter.TIPO_HORIZONTAL);
        imgCargasAdapter = new ImagenesAdapter(getContext(),
                new ArrayList<Imagen>(), ImagenesAdapter.TIPO_HORIZONTAL);
        imgDosificacionAdapter = new ImagenesAdapter(getContext(),
                new ArrayList<Imagen>(), ImagenesAdapter.TIPO_HORIZONTAL);


        // The click and long-click callbacks land in the empty handlers further down, so tapping
        // an image does nothing.
        imgPruebasAltasAdapter.setListener(this);
        imgPruebasAltasAdapter.setLongClickListener(this);
        imgPruebasBajaAdapter.setListener(this);
        imgPruebasBajaAdapter.setLongClickListener(this);
        imgPruebasFuncionamientoAdapter.setListener(this);
        imgPruebasFuncionamientoAdapter.setLongClickListener(this);
        imgCargasAdapter.setListener(this);
        imgCargasAdapter.setLongClickListener(this);
        imgDosificacionAdapter.setListener(this);
        imgDosificacionAdapter.setLongClickListener(this);

        recyclerImgPruebasAltas.setAdapter(imgPruebasAltasAdapter);
        recyclerImgPruebasBaja.setAdapter(imgPruebasBajaAdapter);
        recyclerImgPruebasFuncionamiento.setAdapter(imgPruebasFuncionamientoAdapter);
        recyclerImgCargas.setAdapter(imgCargasAdapter);
        recyclerImgDosificacion.setAdapter(imgDosificacionAdapter);

        // All five add buttons share one listener, which tells them apart by view id.
        btnAddImgPruebasAltas.setOnClickListener(listenerClickAddImg);
        btnAddImgPruebasBaja.setOnClickListener(listenerClickAddImg);
        btnAddImgPruebasFuncionamiento.setOnClickListener(listenerClickAddImg);
        btnAddImgCargas.setOnClickListener(listenerClickAddImg);
        btnAddImgDosificacion.setOnClickListener(listenerClickAddImg);

        spnGiroPp = vista.findViewById(R.id.spnGiroPp);
        spnRozamientoPp = vista.findViewById(R.id.spnRozamientoPp);
        spnMedidorPp = vista.findViewById(R.id.spnMedidorPp);
        spnConexionesPp = vista.findViewById(R.id.spnConexionesPp);
        spnContinuidadPp = vista.findViewById(R.id.spnContinuidadPp);
        spnPruebasPp = vista.findViewById(R.id.spnPruebasPp);
        spnDisplayPp = vista.findViewById(R.id.spnDisplayPp);
        spnEstadoIntegradorPp = vista.findViewById(R.id.spnEstadoIntegradorPp);
        spnRequiereRevisionPp = vista.findViewById(R.id.spnRequiereRevisionPp);
        btnGuardarPruebas = vista.findViewById(R.id.btnGuardarPruebas);
        btnGuardarPruebas.setOnClickListener(this);


        // RECYCLERS
        // PRUEBAS POR ALTA
        recyclerViewPruebasPorAlta = vista.findViewById(R.id.recycler_pruebas_alta);
        // Nested scrolling is switched off for the four test lists, so they do not take part in
        // nested scrolling with an enclosing scrolling parent.
        RecyclerView.LayoutManager layoutManagerPruebasAlta = new LinearLayoutManager(getContext());
        recyclerViewPruebasPorAlta.setNestedScrollingEnabled(false);
        recyclerViewPruebasPorAlta.setLayoutManager(layoutManagerPruebasAlta);
        pruebaAltasAdapter = new PruebaRSTAdapter(new ArrayList<PruebasRST>());
        recyclerViewPruebasPorAlta.setAdapter(pruebaAltasAdapter);

        recyclerPruebasBaja = vista.findViewById(R.id.recycler_pruebas_baja);
        RecyclerView.LayoutManager lmPruebasBaja = new LinearLayoutManager(getContext());
        recyclerPruebasBaja.setLayoutManager(lmPruebasBaja);
        recyclerPruebasBaja.setNestedScrollingEnabled(false);
        pruebasBajaAdapter = new PruebaRSTAdapter(new ArrayList<PruebasRST>());
        recyclerPruebasBaja.setAdapter(pruebasBajaAdapter);

        recyclerCargas = vista.findViewById(R.id.recycler_cargas);
        RecyclerView.LayoutManager lmCargas = new LinearLayoutManager(getContext());
        recyclerCargas.setLayoutManager(lmCargas);
        recyclerCargas.setNestedScrollingEnabled(false);
        cargasAdapter = new PruebaRSTAdapter(new ArrayList<PruebasRST>());
        recyclerCargas.setAdapter(cargasAdapter);

        recyclerDosificaciones = vista.findViewById(R.id.recycler_dosificacion);
        RecyclerView.LayoutManager lmDosficicacion = new LinearLayoutManager(getContext());
        recyclerDosificaciones.setLayoutManager(lmDosficicacion);
        recyclerDosificaciones.setNestedScrollingEnabled(false);
        dosificacionesAdapter = new PruebaRSTAdapter(new ArrayList<PruebasRST>());
        recyclerDosificaciones.setAdapter(dosificacionesAdapter);
    }



    /**
     * Required by ImagenesAdapter.ImagenesListener; the body is empty, so an image tap has no
     * effect.
     */
    @Override public void clickImg(Imagen image, int posicion) { }

    /**
     * Also part of the listener interface and left empty.
     */
    @Override public void clickAddImgBorrada(Imagen imagen, int posicion) { }

    /**
     * Long-click callback from ImagenesAdapter.ImagenesLongClickListener; it is empty, so long
     * presses are ignored.
     */
    @Override public void longClickImg(Imagen imagen, int posicion) { }

    /**
     * Only RESULT_OK is handled; a cancelled camera or gallery result leaves every group
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            String ruta = null;
            switch (requestCode) {
                // A NullPointerException while reading the photo path is turned into a toast and
                // an early return, so no image is added.
                case COD_CAMERA:
                    try {
                        ruta = cameraPhoto.getPhotoPath();
                    } catch (NullPointerException npe) {
                        Toast.makeText(getContext(), "Error al cargar la foto, intente de nuevo."
                                , Toast.LENGTH_SHORT).show();
                        return;
                    }
                    break;
                // A gallery file whose size reads as 0 KB is rejected with a toast before any copy
                // is made.
                case COD_GALERIA:
                    galleryPhoto.setPhotoUri(data.getData());
                    if (ManipuladorImagen.pesoKBytesFile(galleryPhoto.getPath()) == 0){
                        Toast.makeText(getContext(), "La imagen que eligió no es valida."
                                , Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ruta = galleryPhoto.getPath();
                    break;
            }
            // ruta stays null when the request code matches neither case, so the code ignores
            // results it did not ask for.
            if (ruta == null) return;
            try {
                // The image folder must exist before FileUtils.copyFile writes into it.
                Constantes.crearRutaCarpetaImg();
                // tipoImgTomar is set by listenerClickAddImg before the picker opens. It is kept
                // in the saved instance state, so it survives the fragment being recreated while
                // the picker is open.
                switch (tipoImgTomar){
                    case Imgs.PRUEBAS_ALTAS:
                        // The file name is built from the current count; with order "123" and two
                        // images already in the strip it becomes "o-123_VM_PALTA_3". The Imagen
                        // gets the group's paso code and the copied path, and
                        // guardarImagenesDePruebas inserts it on save.
                        String nombreImg = "o-" + orden + "_VM_PALTA_" + (imgPruebasAltasAdapter.getItemCount() + 1);
                        File rutaDestino = Constantes.getRutaDestinoImg(nombreImg);
                        // The copy comes before agregarImagen, so a failed copy throws to the
                        // catch below and the adapter stays as it was.
                        FileUtils.copyFile(new File(ruta), rutaDestino);
                        String pathImg = rutaDestino.getAbsolutePath();
                        Imagen imagenPruebasAltas = new Imagen(db, orden + " P", "VM_PA", pathImg, "",
                                "temporal", FechaUtils.extraerFechaTomadaImagen(pathImg), "", orden);
                        // After adding, the strip scrolls to its first position, the empty label
                        // is hidden, and the add button is reported as the focused child of its
                        // parent so it stays in view.
                        imgPruebasAltasAdapter.agregarImagen(imagenPruebasAltas);
                        recyclerImgPruebasAltas.smoothScrollToPosition(0);
                        if (txtNoHayImgPruebasAltas.getVisibility() == View.VISIBLE)
                            txtNoHayImgPruebasAltas.setVisibility(View.GONE);
                        btnAddImgPruebasAltas.getParent().requestChildFocus(btnAddImgPruebasAltas
                                , btnAddImgPruebasAltas);
                        break;
                    // Same steps as the high-test group, with the "_VM_PBAJA_" name tag and the
                    // VM_PB paso code.
                    case Imgs.PRUEBAS_BAJA:
                        nombreImg = "o-" + orden + "_VM_PBAJA_" + (imgPruebasBajaAdapter.getItemCount() + 1);
                        rutaDestino = Constantes.getRutaDestinoImg(nombreImg);
                        FileUtils.copyFile(new File(ruta), rutaDestino);
                        pathImg = rutaDestino.getAbsolutePath();
                        Imagen imagenPruebasBaja = new Imagen(db, orden + " P", "VM_PB", pathImg, "",
                                "temporal", FechaUtils.extraerFechaTomadaImagen(pathImg), "", orden);
                        imgPruebasBajaAdapter.agregarImagen(imagenPruebasBaja);
                        recyclerImgPruebasBaja.smoothScrollToPosition(0);
                        if (txtNoHayImgPruebasBaja.getVisibility() == View.VISIBLE)
                            txtNoHayImgPruebasBaja.setVisibility(View.GONE);
                        btnAddImgPruebasBaja.getParent().requestChildFocus(btnAddImgPruebasBaja
                                , btnAddImgPruebasBaja);
                        break;
                    // Same steps for the working-test group, named "_VM_PFUNC_" and stored with
                    // paso VM_F.
                    case Imgs.PRUEBAS_FUNCIONAMIENTO:
                        nombreImg = "o-" + orden + "_VM_PFUNC_" + (imgPruebasFuncionamientoAdapter.getItemCount() + 1);
                        rutaDestino = Constantes.getRutaDestinoImg(nombreImg);
                        FileUtils.copyFile(new File(ruta), rutaDestino);
                        pathImg = rutaDestino.getAbsolutePath();
                        Imagen imagenPruebasFuncionamiento = new Imagen(db, orden + " P", "VM_F", pathImg, "",
                                "temporal", FechaUtils.extraerFechaTomadaImagen(pathImg), "", orden);
                        imgPruebasFuncionamientoAdapter.agregarImagen(imagenPruebasFuncionamiento);
                        recyclerImgPruebasFuncionamiento.smoothScrollToPosition(0);
                        if (txtNoHayImgPruebasFuncionamiento.getVisibility() == View.VISIBLE)
                            txtNoHayImgPruebasFuncionamiento.setVisibility(View.GONE);
                        btnAddImgPruebasFuncionamiento.getParent().requestChildFocus(btnAddImgPruebasFuncionamiento
                                , btnAddImgPruebasFuncionamiento);
                        break;
                    // Same steps for the load group, named "_VM_CARGA_" and stored with paso VM_C.
                    case Imgs.CARGA:
                        nombreImg = "o-" + orden + "_VM_CARGA_" + (imgCargasAdapter.getItemCount() + 1);
                        rutaDestino = Constantes.getRutaDestinoImg(nombreImg);
                        FileUtils.copyFile(new File(ruta), rutaDestino);
                        pathImg = rutaDestino.getAbsolutePath();
                        Imagen imagenCarga = new Imagen(db, orden + " P", "VM_C", pathImg, "",
                                "temporal", FechaUtils.extraerFechaTomadaImagen(pathImg), "", orden);
                        imgCargasAdapter.agregarImagen(imagenCarga);
                        recyclerImgCargas.smoothScrollToPosition(0);
                        if (txtNoHayImgCargas.getVisibility() == View.VISIBLE)
                            txtNoHayImgCargas.setVisibility(View.GONE);
                        btnAddImgCargas.getParent().requestChildFocus(btnAddImgCargas, btnAddImgCargas);
                        break;
                    // Same steps for the dosage group, named "_VM_DOSI_" and stored with paso
                    // VM_D.
                    case Imgs.DOSIFICACION:
                        nombreImg = "o-" + orden + "_VM_DOSI_" + (imgDosificacionAdapter.getItemCount() + 1);
                        rutaDestino = Constantes.getRutaDestinoImg(nombreImg);
                        FileUtils.copyFile(new File(ruta), rutaDestino);
                        pathImg = rutaDestino.getAbsolutePath();
                        Imagen imagenDosi = new Imagen(db, orden + " P", "VM_D", pathImg, "",
                                "temporal", FechaUtils.extraerFechaTomadaImagen(pathImg), "", orden);
                        imgDosificacionAdapter.agregarImagen(imagenDosi);
                        recyclerImgDosificacion.smoothScrollToPosition(0);
                        if (txtNoHayImgDosificacion.getVisibility() == View.VISIBLE)
                            txtNoHayImgDosificacion.setVisibility(View.GONE);
                        btnAddImgDosificacion.getParent().requestChildFocus(btnAddImgDosificacion
                                , btnAddImgDosificacion);
                        break;
                }
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getContext(), "Ocurrió un inconveniente al tomar la imagen"
                        , Toast.LENGTH_SHORT).show();
            }
        }
    }



    /**
     * Records which group the photo is for, then opens the chooser; onActivityResult reads
     * tipoImgTomar, so this assignment has to happen first.
     */
    private View.OnClickListener listenerClickAddImg = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_add_imgs_prueba_alta:
                    tipoImgTomar = Imgs.PRUEBAS_ALTAS;
                    break;
                case R.id.btn_add_imgs_prueba_baja:
                    tipoImgTomar = Imgs.PRUEBAS_BAJA;
                    break;
                case R.id.btn_add_imgs_prueba_funcionamiento:
                    tipoImgTomar = Imgs.PRUEBAS_FUNCIONAMIENTO;
                    break;
                case R.id.btn_add_imgs_cargas:
                    tipoImgTomar = Imgs.CARGA;
                    break;
                case R.id.btn_add_imgs_dosificacion:
                    tipoImgTomar = Imgs.DOSIFICACION;
                    break;
            }
            // The two request codes passed here are the ones onActivityResult matches on.
            ActivityUtils.pedirImgCamaraOrGaleria(PruebasMedidorFragment.this, getActivity(),
                    cameraPhoto, galleryPhoto, COD_CAMERA, COD_GALERIA);
        }
    };


    /**
     * Saving happens only after validation passes; images go first, then the test rows, and
     * finally the parent is told with the value 3.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGuardarPruebas:
                if (validarPruebas()) {
                    guardarImagenesDePruebas();
                    guardarPruebas();
                    if (onClickGuardarPruebasFragment != null)
                        onClickGuardarPruebasFragment.onFragmentClickGuardar(3);
                }
                break;
        }
    }

    /**
     * Fills the voltage and current fields, the four test lists, the nine spinners, and finally
     * the phase and technology state for the order.
     */
    private void consultarAndLLenarDatos() {

        PrincipalPruebasMec principalPruebasMec = db.consultarPrincipalPruebasMec(orden);

        if (principalPruebasMec != null) {
            edtCorrienteN.setText(principalPruebasMec.getCn());
            edtCorrienteFN.setText(principalPruebasMec.getCfn());
            edtVoltajeNT.setText(principalPruebasMec.getVnt());
            edtVoltajeST.setText(principalPruebasMec.getVst());
            edtVoltajeRT.setText(principalPruebasMec.getVrt());
            edtVoltajeRS.setText(principalPruebasMec.getVrs());
        }

        // When no load rows are stored, three default rows with ids 1, 2 and 3 are created.
        ArrayList<PruebasRST> cargas = db.consultarPruebasCargas(orden);
        if (cargas.isEmpty()) {
            cargas.add(new PruebasRST(1));
            cargas.add(new PruebasRST(2));
            cargas.add(new PruebasRST(3));
        }
        cargasAdapter.setPruebas(cargas);

        // The default high-test order is ids 4, 6, 11 and 26; guardarPruebas reads indexes 0, 1, 2
        // and 3 of this list, so a reorder would move values into other columns.
        ArrayList<PruebasRST> pruebasAltaArrayList = db.consultarPruebasPorAlta(orden);
        if (pruebasAltaArrayList.isEmpty()) {
            pruebasAltaArrayList.add(new PruebasRST(4));
            pruebasAltaArrayList.add(new PruebasRST(6));
            pruebasAltaArrayList.add(new PruebasRST(11, true, false, false));
            pruebasAltaArrayList.add(new PruebasRST(26));
        }
        pruebaAltasAdapter.setPruebas(pruebasAltaArrayList);

        // Default low-test rows are ids 13, 14 and 28; guardarPruebas takes index 0 as voltaje,
        // index 1 as corriente and index 2 as the row it copies.
        ArrayList<PruebasRST> pruebasBaja = db.consultarPruebasBaja(orden);
        if (pruebasBaja.isEmpty()) {
            pruebasBaja.add(new PruebasRST(13));
            pruebasBaja.add(new PruebasRST(14));
            pruebasBaja.add(new PruebasRST(28));
        }
        pruebasBajaAdapter.setPruebas(pruebasBaja);

        // Default dosage rows are ids 19, 20, 21, 22 and 24; index 4 (id 24) is the row that
        // guardarPruebas copies.
        ArrayList<PruebasRST> dosificaciones = db.consultarPruebasDosificacion(orden);
        if (dosificaciones.isEmpty()) {
            dosificaciones.add(new PruebasRST(19, true, false, false));
            dosificaciones.add(new PruebasRST(20, true, false, false));
            PruebasRST lecturaMinima = new PruebasRST(21, true, false, false);
            // These two rows get an R maximum length of 9, unlike the other default rows.
            lecturaMinima.setMaxLengthR(9);
            dosificaciones.add(lecturaMinima);
            PruebasRST lecturaMaxima = new PruebasRST(22, true, false, false);
            lecturaMaxima.setMaxLengthR(9);
            dosificaciones.add(lecturaMaxima);
            dosificaciones.add(new PruebasRST(24, true, false, false));
        }
        dosificacionesAdapter.setPruebas(dosificaciones);

        // Reads the stored spinner choices straight from principal_pruebas_baja; each value was
        // saved as position minus one, so one is added back: stored 2 selects position 3, and
        // stored -1 selects the unselected position 0.
        Cursor c = db.realizarQuery("SELECT * FROM principal_pruebas_baja WHERE ca_orden = ? "
                , new String[]{orden});
        if (c.moveToFirst()) {
            int giro = c.getInt(c.getColumnIndex("giro"));
            int rozamiento = c.getInt(c.getColumnIndex("rozamiento"));
            int frena = c.getInt(c.getColumnIndex("freno"));
            int conexiones = c.getInt(c.getColumnIndex("conexiones"));
            int continuidad = c.getInt(c.getColumnIndex("continuidad"));
            int puentes = c.getInt(c.getColumnIndex("puentes"));
            int display = c.getInt(c.getColumnIndex("display"));
            int integrador = c.getInt(c.getColumnIndex("integrador"));
            int revisionLab = c.getInt(c.getColumnIndex("revision_lab"));

            spnGiroPp.setSelection(giro + 1);
            spnRozamientoPp.setSelection(rozamiento + 1);
            spnMedidorPp.setSelection(frena + 1);
            spnConexionesPp.setSelection(conexiones + 1);
            spnContinuidadPp.setSelection(continuidad + 1);
            spnPruebasPp.setSelection(puentes + 1);
            spnDisplayPp.setSelection(display + 1);
            spnEstadoIntegradorPp.setSelection(integrador + 1);
            spnRequiereRevisionPp.setSelection(revisionLab + 1);

        }
        // The cursor is closed whether or not a row was found.
        c.close();

        // Runs after the test lists are loaded, because setSpnNumFasePosicion calls
        // cambiarFaseEnTodos on those adapters and has to reach the loaded rows.
        Principal3 principal3 = db.consultarPrincipal3(orden);
        setSpnNumFasePosicion(principal3.getNumFases());
        setSpnTecnologiasPosicion(principal3.getTecnologia());

    }

    /**
     * Called by DatosDelMedidorFragment when its phase spinner changes; the visibility and the row
     * phases update at once.
     */
    @Override
    public void onChangeSpnNumFases(int posicionSelected) {
        setSpnNumFasePosicion(posicionSelected);
    }

    /**
     * Called by DatosDelMedidorFragment when the technology changes; this updates the dosage and
     * giro/rozamiento visibility and the rule that skips validation.
     */
    @Override
    public void onChangeSpnTecnologia(int posicionTecnologia) {
        setSpnTecnologiasPosicion(posicionTecnologia);
    }

    /**
     * Runs one image query per group, filtered by order and paso code, and hides the group's empty
     * label when anything is found.
     */
    private void consultarAndSetearImgs() {
        ArrayList<Imagen> imagenesCargas = db.getImagenes("num_orden = ? AND paso = ?"
                , new String[]{orden, Imgs.CARGA});
        imgCargasAdapter.setImagenes(imagenesCargas);
        if (!imagenesCargas.isEmpty())
            txtNoHayImgCargas.setVisibility(View.GONE);

        ArrayList<Imagen> imagenesPruebasAltas = db.getImagenes("num_orden = ? AND paso = ?"
                , new String[]{orden, Imgs.PRUEBAS_ALTAS});
        imgPruebasAltasAdapter.setImagenes(imagenesPruebasAltas);
        if (!imagenesPruebasAltas.isEmpty())
            txtNoHayImgPruebasAltas.setVisibility(View.GONE);

        ArrayList<Imagen> imagenesPruebasBajas = db.getImagenes("num_orden = ? AND paso = ?"
                , new String[]{orden, Imgs.PRUEBAS_BAJA});
        imgPruebasBajaAdapter.setImagenes(imagenesPruebasBajas);
        if (!imagenesPruebasBajas.isEmpty())
            txtNoHayImgPruebasBaja.setVisibility(View.GONE);

        ArrayList<Imagen> imagenesFuncionamiento = db.getImagenes("num_orden = ? AND paso = ?"
                , new String[]{orden, Imgs.PRUEBAS_FUNCIONAMIENTO});
        imgPruebasFuncionamientoAdapter.setImagenes(imagenesFuncionamiento);
        if (!imagenesFuncionamiento.isEmpty())
            txtNoHayImgPruebasFuncionamiento.setVisibility(View.GONE);

        ArrayList<Imagen> imagenesDosificacion = db.getImagenes("num_orden = ? AND paso = ?"
                , new String[]{orden, Imgs.DOSIFICACION});
        imgDosificacionAdapter.setImagenes(imagenesDosificacion);
        if (!imagenesDosificacion.isEmpty())
            txtNoHayImgDosificacion.setVisibility(View.GONE);
    }

    /**
     * Stops at the first failing check and returns false, either marking the EditText with an
     * error and focus or showing a toast; checks inside hidden containers are skipped. Technology
     * positions 2 and 4 skip every check and return true.
     */
    public boolean validarPruebas() {

        if (tipoRevisionPosicion != 2 && tipoRevisionPosicion != 4) {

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

            // The RS voltage is required only while its container is visible, that is for phase
            // positions 2 and 3.
            if (contVoltRS.getVisibility() == View.VISIBLE)
                if (edtVoltajeRS.getText().toString().trim().isEmpty()) {
                    edtVoltajeRS.setError(getString(R.string.campo_obligatorio));
                    edtVoltajeRS.requestFocus();
                    return false;
                }

            // The ST and RT voltages are required only for phase position 3.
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

            // The adapter returns the name of the first empty field, or null when all rows are
            // filled; that name goes into the toast.
            String campoFaltante = cargasAdapter.getCampoFaltantePorLlenar();
            if (campoFaltante != null) {
                Toast.makeText(getContext(), "Falta llenar el campo " + campoFaltante +
                        " en las cargas", Toast.LENGTH_SHORT).show();
                return false;
            }

            if (imgCargasAdapter.getItemCount() == 0) {
                Toast.makeText(getContext(), "Debe tomar al menos una imagen de las cargas"
                        , Toast.LENGTH_SHORT).show();
                return false;
            }

            campoFaltante = pruebaAltasAdapter.getCampoFaltantePorLlenar();
            if (campoFaltante != null) {
                Toast.makeText(getContext(), "Falta llenar el campo " + campoFaltante
                        + " en las pruebas por alta", Toast.LENGTH_SHORT).show();
                return false;
            }

            if (imgPruebasAltasAdapter.getItemCount() == 0) {
                Toast.makeText(getContext(), "Debe tomar al menos una imagen de pruebas por alta"
                        , Toast.LENGTH_SHORT).show();
                return false;
            }

            campoFaltante = pruebasBajaAdapter.getCampoFaltantePorLlenar();
            if (campoFaltante != null) {
                Toast.makeText(getContext(), "Falta llenar el campo " + campoFaltante
                        + " en las pruebas por baja", Toast.LENGTH_SHORT).show();
                return false;
            }

            // The giro, rozamiento and medidor choices are required only while their container is
            // visible, that is for technology position 3 here, since position 2 never reaches this
            // point.
            if (contGiroRozamiento.getVisibility() == View.VISIBLE) {
                if (spnGiroPp.getSelectedItemPosition() == 0) {
                    Toast.makeText(getContext(), "Seleccione el giro", Toast.LENGTH_SHORT).show();
                    return false;
                }

                if (spnRozamientoPp.getSelectedItemPosition() == 0) {
                    Toast.makeText(getContext(), "Seleccione si hay rozamiento"
                            , Toast.LENGTH_SHORT).show();
                    return false;
                }

                if (spnMedidorPp.getSelectedItemPosition() == 0) {
                    Toast.makeText(getContext(), "Seleccione si se frena el medidor"
                            , Toast.LENGTH_SHORT).show();
                    return false;
                }
            }


            if (imgPruebasBajaAdapter.getItemCount() == 0) {
                Toast.makeText(getContext(), "Debe tomar al menos una imagen de pruebas por baja"
                        , Toast.LENGTH_SHORT).show();
                return false;
            }

            // Dosage rows and at least one dosage image are required only while the dosage
            // container is visible.
            if (contDosificacion.getVisibility() == View.VISIBLE) {
                campoFaltante = dosificacionesAdapter.getCampoFaltantePorLlenar();
                if (campoFaltante != null) {
                    Toast.makeText(getContext(),
                            "Falta llenar el campo " + campoFaltante + " en las pruebas de " +
                                    "dosificación", Toast.LENGTH_SHORT).show();
                    return false;
                }

                if (imgDosificacionAdapter.getItemCount() == 0) {
                    Toast.makeText(getContext(), "Debe tomar al menos una imagen de dosificación"
                            , Toast.LENGTH_SHORT).show();
                    return false;
                }
            }

            // For the spinners that are always checked, position 0 means no choice was made.
            if (spnConexionesPp.getSelectedItemPosition() == 0) {
                Toast.makeText(getContext(), "Selecciones las conexiones", Toast.LENGTH_SHORT)
                        .show();
                return false;
            }

            if (spnContinuidadPp.getSelectedItemPosition() == 0) {
                Toast.makeText(getContext(), "Selecciones la continuidad", Toast.LENGTH_SHORT)
                        .show();
                return false;
            }

            if (spnPruebasPp.getSelectedItemPosition() == 0) {
                Toast.makeText(getContext(), "Selecciones las pruebas puentes", Toast.LENGTH_SHORT)
                        .show();
                return false;
            }

            if (spnDisplayPp.getSelectedItemPosition() == 0) {
                Toast.makeText(getContext(), "Selecciones el display", Toast.LENGTH_SHORT).show();
                return false;
            }

            if (spnConexionesPp.getSelectedItemPosition() == 0) {
                Toast.makeText(getContext(), "Selecciones las conexiones", Toast.LENGTH_SHORT)
                        .show();
                return false;
            }

            if (spnEstadoIntegradorPp.getSelectedItemPosition() == 0) {
                Toast.makeText(getContext(), "Selecciones el estado del integrador",
                        Toast.LENGTH_SHORT).show();
                return false;
            }

            if (spnRequiereRevisionPp.getSelectedItemPosition() == 0) {
                Toast.makeText(getContext(), "Selecciones si requiere revisión de laboratorio",
                        Toast.LENGTH_SHORT).show();
                return false;
            }

            // The working-test photo is the last requirement; reaching the end means every
            // applicable check passed.
            if (imgPruebasFuncionamientoAdapter.getItemCount() == 0) {
                Toast.makeText(getContext(), "Debe tomar al menos una imagen de pruebas de " +
                                "funcionamiento"
                        , Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }


    /**
     * Deletes this order's rows for all five paso codes, then inserts whatever each adapter now
     * holds, so saving replaces the stored images instead of adding to them. Dosage images are
     * deleted in every case but inserted again only while the dosage container is visible.
     */
    private void guardarImagenesDePruebas() {
        db.ejecutarSQL("DELETE FROM imagenes " +
                " WHERE num_orden = ? " +
                " AND (" +
                "        paso = ? " +
                "        OR paso = ? " +
                "        OR paso = ? " +
                "        OR paso = ? " +
                "        OR paso = ? " +
                "      )", new String[]{
                orden, Imgs.PRUEBAS_ALTAS, Imgs.PRUEBAS_BAJA, Imgs.CARGA
                , Imgs.PRUEBAS_FUNCIONAMIENTO, Imgs.DOSIFICACION
        });

        ArrayList<Imagen> imgsPruebasAltas = imgPruebasAltasAdapter.getImagenes();
        for (Imagen imagen : imgsPruebasAltas) imagen.insert();

        ArrayList<Imagen> imgsPruebasBaja = imgPruebasBajaAdapter.getImagenes();
        for (Imagen imagen : imgsPruebasBaja) imagen.insert();

        ArrayList<Imagen> imgsPruebasFuncionamiento = imgPruebasFuncionamientoAdapter.getImagenes();
        for (Imagen imagen : imgsPruebasFuncionamiento) imagen.insert();

        ArrayList<Imagen> imgsCargas = imgCargasAdapter.getImagenes();
        for (Imagen imagen : imgsCargas) imagen.insert();

        if (contDosificacion.getVisibility() == View.VISIBLE){
            ArrayList<Imagen> imgDosificacion = imgDosificacionAdapter.getImagenes();
            for (Imagen imagen : imgDosificacion) imagen.insert();
        }

    }

    /**
     * Writes the principal high and low rows, the mechanical readings and the four test lists;
     * each table is cleared for the order before it is inserted into, so saving twice does not add
     * a second copy.
     */
    private void guardarPruebas() {

        db.ejecutarSQL("DELETE FROM principal_pruebas_alta WHERE ca_orden=?"
                , new String[]{orden.trim()});
        db.ejecutarSQL("DELETE FROM principal_pruebas_baja WHERE ca_orden=?"
                , new String[]{orden.trim()});

        ArrayList<PruebasRST> pruebasAltasValores = pruebaAltasAdapter.getPruebas();
        // The high-test columns come from list positions: index 0 feeds the voltaje_fn columns,
        // index 2 the voltaje_nt columns and index 1 the cte_fase columns, for R, S and T each;
        // with the default rows these are ids 4, 11 and 6. The remaining columns are written as
        // null.
        db.ejecutarSQL("INSERT INTO principal_pruebas_alta " +
                        "(ca_orden, voltaje_fn_r, voltaje_ff_r, voltaje_nt_r, cte_fase_r, cte_fn_r, " +
                        "tiempo_r, vueltas_r, factor_r, voltaje_fn_s, voltaje_ff_s, voltaje_nt_s, " +
                        "cte_fase_s, cte_fn_s, tiempo_s, vueltas_s, factor_s, voltaje_fn_t, " +
                        "voltaje_ff_t, voltaje_nt_t, cte_fase_t, cte_fn_t, tiempo_t, vueltas_t, " +
                        "factor_t) " +
                        "VALUES " +
                        "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
                , new String[]{orden.trim(), pruebasAltasValores.get(0).getValorEdtR(), null,
                        pruebasAltasValores.get(2).getValorEdtR(), pruebasAltasValores.get(1).getValorEdtR()
                        , null, null, null, null, pruebasAltasValores.get(0).getValorEdtS(), null,
                        pruebasAltasValores.get(2).getValorEdtS(), pruebasAltasValores.get(1).getValorEdtS()
                        , null, null, null, null, pruebasAltasValores.get(0).getValorEdtT(), null,
                        pruebasAltasValores.get(2).getValorEdtT(), pruebasAltasValores.get(1).getValorEdtT()
                        , null, null, null, null});

        // Each spinner is encoded as position minus one, or -1 when unselected; for example
        // position 3 is saved as "2", and position 0 as "-1". consultarAndLLenarDatos reverses
        // this.
        String giro = "-1";
        if (spnGiroPp.getSelectedItemPosition() > 0)
            giro = "" + (spnGiroPp.getSelectedItemPosition() - 1);
        String rozamiento= "-1";
        if (spnRozamientoPp.getSelectedItemPosition() > 0)
            rozamiento = "" + (spnRozamientoPp.getSelectedItemPosition() - 1);
        String frena = "-1";
        if (spnMedidorPp.getSelectedItemPosition() > 0)
            frena = "" + (spnMedidorPp.getSelectedItemPosition() - 1);
        String conexiones = "-1";
        if (spnConexionesPp.getSelectedItemPosition() > 0)
            conexiones = "" + (spnConexionesPp.getSelectedItemPosition() - 1);
        String continuidad = "-1";
        if (spnContinuidadPp.getSelectedItemPosition() > 0)
            continuidad = "" + (spnContinuidadPp.getSelectedItemPosition() - 1);
        String puente = "-1";
        if (spnPruebasPp.getSelectedItemPosition() > 0)
            puente = "" + (spnPruebasPp.getSelectedItemPosition() - 1);
        String display = "-1";
        if (spnDisplayPp.getSelectedItemPosition() > 0)
            display = "" + (spnDisplayPp.getSelectedItemPosition() - 1);
        String estadoIntegrador = "-1";
        if (spnEstadoIntegradorPp.getSelectedItemPosition() > 0)
            estadoIntegrador = "" + (spnEstadoIntegradorPp.getSelectedItemPosition() - 1);
        String revision = "-1";
        if (spnRequiereRevisionPp.getSelectedItemPosition() > 0)
            revision = "" + (spnRequiereRevisionPp.getSelectedItemPosition() - 1);

        // Index 0's R value goes to voltaje and index 1's R value to corriente; tiempo, vueltas
        // and factor are null.
        db.ejecutarSQL("INSERT INTO principal_pruebas_baja " +
                        "(ca_orden, voltaje, corriente, tiempo, vueltas, giro, rozamiento, freno" +
                        ", conexiones, continuidad, puentes, display" +
                        ", integrador, revision_lab, factor) " +
                        "VALUES " +
                        "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?," +
                        " ?, ?, ?)"
                ,new String[]{orden.trim(), pruebasBajaAdapter.getPruebas().get(0).getValorEdtR(),
                        pruebasBajaAdapter.getPruebas().get(1).getValorEdtR(), null, null, giro
                        , rozamiento, frena, conexiones, continuidad, puente, display
                        , estadoIntegrador, revision, null});


        // The values of hidden voltage fields are saved as empty strings, whatever text they hold,
        // so a change in the phase count clears them when the order is next saved.
        PrincipalPruebasMec principalPruebasMec = new PrincipalPruebasMec();
        principalPruebasMec.setCn(edtCorrienteN.getText().toString().trim());
        principalPruebasMec.setCfn(edtCorrienteFN.getText().toString().trim());
        principalPruebasMec.setVnt(edtVoltajeNT.getText().toString().trim());
        principalPruebasMec.setVrs(contVoltRS.getVisibility() == View.VISIBLE ?
                edtVoltajeRS.getText().toString().trim() : "");
        principalPruebasMec.setVst(contVoltStAndRt.getVisibility() == View.VISIBLE ?
                edtVoltajeST.getText().toString().trim() : "");
        principalPruebasMec.setVrt(contVoltStAndRt.getVisibility() == View.VISIBLE ?
                edtVoltajeRT.getText().toString().trim() : "");
        db.limpiarPruebasMec(orden);
        db.insertarPruebasMec(principalPruebasMec, orden);


        // CARGAS
        db.limpiarPruebas(orden);
        db.insertarPruebas(cargasAdapter.getPruebas(), orden, spnNumFasesPosicion);

        // PRUEBAS POR ALTA
        ArrayList<PruebasRST> pruebasAlta = pruebaAltasAdapter.clonarPruebas();
        PruebasRST errorPruebaAlta = pruebasAlta.get(3).clonar();
        errorPruebaAlta.setId(27);
        pruebasAlta.add(errorPruebaAlta);
        // PRUEBAS POR BAJA
        ArrayList<PruebasRST> pruebasBaja = pruebasBajaAdapter.clonarPruebas();
        PruebasRST errorPruebaBaja = pruebasBaja.get(2).clonar();
        errorPruebaBaja.setId(29);
        pruebasBaja.add(errorPruebaBaja);

        // DOSIFICACIONES
        ArrayList<PruebasRST> pruebasDosificacion = dosificacionesAdapter.clonarPruebas();
        PruebasRST errorPruebaDosificacion = pruebasDosificacion.get(4).clonar();
        errorPruebaDosificacion.setId(25);
        pruebasDosificacion.add(errorPruebaDosificacion);

        db.insertarPruebas(pruebasAlta, orden, spnNumFasesPosicion);
        db.insertarPruebas(pruebasBaja, orden, spnNumFasesPosicion);
        // Dosage tests are saved only while their container is visible, which matches the image
        // rule in guardarImagenesDePruebas.
        if (contDosificacion.getVisibility() == View.VISIBLE) {
            db.insertarPruebas(pruebasDosificacion, orden, spnNumFasesPosicion);
        }
    }

    /**
     * Stores the position, then maps positions 1, 2 and 3 to that many phases, sets which voltage
     * fields are shown, and pushes the phase into every test row. Any other position, 0 for
     * example, is stored but leaves the visibility and the rows unchanged.
     */
    public void setSpnNumFasePosicion(int posicion) {
        spnNumFasesPosicion = posicion;
        int fase = 0;
        switch (spnNumFasesPosicion) {
            case 1:
                fase = 1;
                contVoltRS.setVisibility(View.GONE);
                contVoltStAndRt.setVisibility(View.GONE);
                break;
            case 2:
                fase = 2;
                contVoltRS.setVisibility(View.VISIBLE);
                contVoltStAndRt.setVisibility(View.GONE);
                break;
            case 3:
                fase = 3;
                contVoltRS.setVisibility(View.VISIBLE);
                contVoltStAndRt.setVisibility(View.VISIBLE);
                break;
        }
        if (fase > 0){
            cargasAdapter.cambiarFaseEnTodos(fase);
            pruebaAltasAdapter.cambiarFaseEnTodos(fase);
            pruebasBajaAdapter.cambiarFaseEnTodos(fase);
            dosificacionesAdapter.cambiarFaseEnTodos(fase);
        }
    }

    /**
     * Positions 2 and 3 show the dosage and giro/rozamiento sections and position 1 hides them;
     * any other position only updates tipoRevisionPosicion, which validarPruebas also reads.
     */
    public void setSpnTecnologiasPosicion(int posicion) {
        tipoRevisionPosicion = posicion;
        switch (tipoRevisionPosicion) {
            case 2:
            case 3:
                contDosificacion.setVisibility(View.VISIBLE);
                contGiroRozamiento.setVisibility(View.VISIBLE);
                break;
            case 1:
                contDosificacion.setVisibility(View.GONE);
                contGiroRozamiento.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Lets the parent tab fragment register for the save notification; without it, the save still
     * runs and the notification is skipped.
     */
    public void setonClickGuardarPruebasFragment(TabsPruebasFragment.OnClickGuardarPruebasFragment onClickGuardarPruebasFragment) {
        this.onClickGuardarPruebasFragment = onClickGuardarPruebasFragment;
    }
}
