/*
 * Lists images still pending upload, lets the user replace an image, and starts the upload
 * service. On view creation it loads images whose estado is no_enviada or ruta_nula into an
 * adapter, then registers a local broadcast receiver. That receiver reacts to sync and
 * order-sending events by showing toasts, closing the dialog, starting the order-sending service
 * after a successful sync, or reloading the list. Tapping an image opens it. The replace action
 * goes to the signature screen for signer images and to the gallery for all others.
 * onActivityResult stores the new path, marks the image no_enviada and updates both the database
 * row and the adapter. imagenCambiar carries the image being replaced from the request to its
 * result.
 */
package sas.sipremcol.co.mar.dialogs;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kosalgeek.android.photoutil.GalleryPhoto;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.apache.commons.io.FileUtils;

import sas.sipremcol.co.mar.BuildConfig;
import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.activities.FirmaActivity;
import sas.sipremcol.co.mar.activities.ImagenActivity;
import sas.sipremcol.co.mar.adapters.ImagenesAdapter;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.modelsOLD.images.Imagen;
import sas.sipremcol.co.mar.services.intent.EnviarOrdenesEjecutadasIntentServices;
import sas.sipremcol.co.mar.services.intent.SendImagesIntentService;
import sas.sipremcol.co.mar.utils.Constantes;
import sas.sipremcol.co.mar.utils.ManipuladorImagen;

import timber.log.Timber;

/**
 * Dialogo para enviar las imagenes pendiente de las ordenes.
 * {@link androidx.fragment.app.DialogFragment}
 */
public class SendImagesDialog extends DialogFragment implements ImagenesAdapter.ImagenesListener {

    //Adaptador y lista de imagenes
    private ArrayList<Imagen> imagenes;
    /**
     * Replaced list contents are pushed through setImagenes, and single changed items through
     * update.
     */
    private ImagenesAdapter adapterImgs;

    //Conexion db
    private AppDatabaseManager appDbManager;

    /**
     * Created only when the gallery is opened, and read back in onActivityResult to resolve the
     * picked file's path.
     */
    private GalleryPhoto galleryPhoto;
    /**
     * Kept so onDestroy can unregister the same instance that was registered.
     */
    private SyncDataReceiver receiver;
    /**
     * The image waiting for a replacement. It is set in takeImage and cleared after each database
     * update attempt, whether that attempt succeeds or fails.
     */
    private Imagen imagenCambiar;

    /**
     * Request codes that tell a gallery pick apart from a signature capture in onActivityResult.
     */
    private static final int INTENT_GALERIA = 951;
    private static final int COD_FIRMAR = 455;

    public static SendImagesDialog getInstance() {
        SendImagesDialog fragment = new SendImagesDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vista = inflater.inflate(R.layout.dialog_send_images, container, false);
        // Unlike the progress dialogs, this one can be closed by back press or an outside tap.
        setCancelable(true);
        return vista;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null) {
            Objects.requireNonNull(getDialog().getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Timber logging is set up only in debug builds.
        if (BuildConfig.DEBUG) Timber.plant(new Timber.DebugTree());

        // instanceObjects must run first because it creates appDbManager and adapterImgs, which
        // the receiver registered next uses on list-refresh broadcasts.
        instanceObjects(view);
        instanceBroadcast();
    }

    private void instanceObjects(View view) {
        RecyclerView recyclerViewImages = view.findViewById(R.id.recyclerview_images);
        Button buttonSendImages = view.findViewById(R.id.materialbutton_send_images);
        // The button only starts SendImagesIntentService. The list changes later, when the
        // receiver handles a refresh broadcast.
        buttonSendImages.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), SendImagesIntentService.class);
            intent.setAction("sas.sipremcol.co.mar.services.action.RUN_SERVICE_IMAGES");
            Objects.requireNonNull(getContext()).startService(intent);
        });

        appDbManager = new AppDatabaseManager(getActivity());

        // The two values fill the two ? placeholders in order, so images in either state are
        // listed.
        imagenes = appDbManager.getImagenes("estado = ? OR estado = ?", new String[]{"no_enviada", "ruta_nula"});

        recyclerViewImages.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewImages.setNestedScrollingEnabled(false);

        adapterImgs = new ImagenesAdapter(getContext(), imagenes, ImagenesAdapter.TIPO_HORIZONTAL);
        adapterImgs.setListener(this);
        recyclerViewImages.setAdapter(adapterImgs);
    }

    public void updateImageList() {
        // Reloads through getImagenesParaEnviar rather than the selection used at start. Once the
        // list is empty the dialog closes, and requireNonNull throws if the dialog is already
        // gone.
        imagenes = appDbManager.getImagenesParaEnviar();
        adapterImgs.setImagenes(imagenes);

        if (imagenes.isEmpty()) Objects.requireNonNull(getDialog()).dismiss();
    }

    /**
     * Instanciador del receptor de sucesos en los servicios.
     * <p>
     * Se registra solamente los eventos que se deben de recibir.
     */
    private void instanceBroadcast() {
        // Only these actions reach the receiver. Some of them are not handled in onReceive and
        // fall through to its default case.
        IntentFilter intentFilter = new IntentFilter();

        /////////////////////////SYNC - RECARGAR LISTA///////////////////
        intentFilter.addAction("com.example.contador.manipularimagen.services.extra.RUN_SYNC");
        intentFilter.addAction("com.example.contador.manipularimagen.services.extra.FIN_EXITOSO_SYNC");
        intentFilter.addAction("com.example.contador.manipularimagen.services.extra.INICIO_SYNC");
        intentFilter.addAction("com.example.contador.manipularimagen.services.extra.ERROR_PERMISOS_SYNC");
        intentFilter.addAction("com.example.contador.manipularimagen.services.extra.ERROR_SYNC");

        intentFilter.addAction("com.example.contador.manipularimagen.services.extra.ACCION_ACTUALIZAR_LISTA_IMAGENES");

        /////////////////ENVIAR ORDENES///////////////////
        intentFilter.addAction("com.example.contador.manipularimagen.services.extra.ACCION_FIN_ENVIAR_ORDENES");
        intentFilter.addAction("com.example.contador.manipularimagen.services.extra.INICIO_ENVIAR_ORDENES");

        receiver = new SyncDataReceiver();
        // The receiver is unregistered in onDestroy: once the dialog is gone, getDialog() is null.
        LocalBroadcastManager.getInstance(Objects.requireNonNull(getContext())).registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // requireContext throws if the fragment is no longer attached at this point.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(receiver);
    }

    /**
     * Receptor de los eventos que envian los servicios de sincronizacion y de envio de ordenes.
     * <p>
     * Aqui se encuentran registrados los tipos de acciones que se chequean despues de llamar servicios.
     */
    private class SyncDataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without an action are ignored.
            if (intent != null && intent.getAction() != null) {

                Timber.v("Se recibio un intent de SyncService accion: %s", intent.getAction());

                switch (intent.getAction()) {
                    case "com.example.contador.manipularimagen.services.extra.INICIO_SYNC":
                    case "com.example.contador.manipularimagen.services.extra.INICIO_ENVIAR_ORDENES":
                        // Both start events share one toast. The try keeps a failure while showing
                        // it, such as a null context after detaching, from escaping onReceive.
                        try {
                            Toast.makeText(getContext(), "Enviando ordenes", Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case "com.example.contador.manipularimagen.services.extra.FIN_EXITOSO_SYNC":

                        // The dialog closes first. The order-sending service is then started with
                        // the receiver's context rather than the fragment's.
                        Objects.requireNonNull(getDialog()).dismiss();

                        try {
                            Intent intentServicesEnviar = new Intent(getContext(), EnviarOrdenesEjecutadasIntentServices.class);
                            intentServicesEnviar.setAction("sas.sipremcol.co.mar.services.action.RUN_SERVICE_ENVIAR_ORDENES");
                            context.startService(intentServicesEnviar);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case "com.example.contador.manipularimagen.services.extra.ERROR_SYNC":
                        // Uses the receiver's context, so the fragment's state is not needed.
                        Toast.makeText(context, "Error al sincronizar, intente de nuevo.", Toast.LENGTH_SHORT).show();
                        break;

                    case "com.example.contador.manipularimagen.services.extra.ACCION_ACTUALIZAR_LISTA_IMAGENES":
                        // Same refresh as updateImageList: the new list goes to the adapter, and
                        // the dialog closes when no image is left.
                        imagenes = appDbManager.getImagenesParaEnviar();
                        adapterImgs.setImagenes(imagenes);

                        if (imagenes.isEmpty()) Objects.requireNonNull(getDialog()).dismiss();

                        break;
                    // Registered actions such as RUN_SYNC, ERROR_PERMISOS_SYNC and
                    // ACCION_FIN_ENVIAR_ORDENES end up here and do nothing.
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void clickImg(Imagen image, int posicion) {
        Intent irImagen = new Intent(getContext(), ImagenActivity.class);
        // Passes only the file path; ImagenActivity reads it under the arg_ruta_imagen key.
        irImagen.putExtra("arg_ruta_imagen", image.getRuta());
        startActivity(irImagen);
    }

    @Override
    public void clickAddImgBorrada(Imagen imagen, int posicion) {
        takeImage(imagen);
    }

    private void takeImage(Imagen imagen) {
        imagenCambiar = imagen;
        // The names Tecnico, Usuario and Testigo mark signature images. The lowercased name tells
        // FirmaActivity who signs, so "Tecnico" is sent as "tecnico".
        if (imagen.getNombre().equals("Tecnico") || imagen.getNombre().equals("Usuario") || imagen.getNombre().equals("Testigo")) {
            Intent irFirmar = new Intent(getContext(), FirmaActivity.class);

            irFirmar.putExtra("quien", imagen.getNombre().toLowerCase());
            irFirmar.putExtra("orden", imagen.getOrden());
            startActivityForResult(irFirmar, COD_FIRMAR);
        } else {
            galleryPhoto = new GalleryPhoto(getContext());
            Intent intentGaleria = galleryPhoto.openGalleryIntent();

            startActivityForResult(intentGaleria, INTENT_GALERIA);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results skip all image handling, and imagenCambiar stays set.
        if (resultCode == Activity.RESULT_OK) {
            String ruta = null;

            switch (requestCode) {
                case COD_FIRMAR:
                    // A signature is saved directly at the path FirmaActivity returns. The return
                    // below skips the copy step. A missing path breaks out and ends in the
                    // null-path toast.
                    ruta = data.getStringExtra("rutaFirma");
                    if (ruta != null) {
                        imagenCambiar.setAppDatabaseManager(appDbManager);
                        imagenCambiar.setRuta(ruta);
                        imagenCambiar.setEstado("no_enviada");

                        if (imagenCambiar.update()) {
                            if (adapterImgs.update(imagenCambiar)) {
                                Toast.makeText(getContext(), "Imagen insertada", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getContext(), "La imagen no pudo ser actualizada", Toast.LENGTH_SHORT).show();
                        }

                        imagenCambiar = null;

                        // After the row is updated, the stored signature paths in the firmas
                        // preferences are blanked. commit writes them synchronously.
                        final SharedPreferences preferencesRutasImg = Objects.requireNonNull(getContext()).getSharedPreferences("firmas", Context.MODE_PRIVATE);
                        final SharedPreferences.Editor editorRutas = preferencesRutasImg.edit();
                        editorRutas.putString("rutaFirmaUsuario", "");
                        editorRutas.putString("rutaFirmaTecnico", "");
                        editorRutas.putString("rutaFirmaTestigo", "");
                        editorRutas.putString("rutaImgFinal", "");
                        editorRutas.commit();
                        return;
                    }
                    break;
                case INTENT_GALERIA:
                    // The picked path comes from the returned uri. A size of 0 from pesoKBytesFile
                    // rejects the pick before any copy.
                    galleryPhoto.setPhotoUri(data.getData());
                    long peso = ManipuladorImagen.pesoKBytesFile(galleryPhoto.getPath());
                    if (peso != 0) {
                        ruta = galleryPhoto.getPath();
                    } else {
                        Toast.makeText(getContext(), "La imagen que eligi\u00f3 no es valida.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    break;
            }

            if (ruta != null && imagenCambiar != null) {
                // Only gallery results with a path reach this point. The folder is created before
                // the copy target is built.
                Constantes.crearRutaCarpetaImg();

                String rutaImgVieja = imagenCambiar.getRuta();
                // The new file reuses the old file's name without its extension. For
                // /sd/img/foto1.jpg the slash is at 7 and the dot at 13, giving foto1.
                int indiceUltimoSlash = rutaImgVieja.lastIndexOf('/');
                int indiceUltimoPunto = rutaImgVieja.lastIndexOf('.');
                String nombreImg = "";

                if (indiceUltimoSlash > 0 && indiceUltimoPunto > 0
                        && rutaImgVieja.length() > indiceUltimoSlash && rutaImgVieja.length() > indiceUltimoPunto) {
                    nombreImg = rutaImgVieja.substring(indiceUltimoSlash + 1, indiceUltimoPunto);
                }

                // If no name could be taken from the old path, nothing is copied and no message is
                // shown.
                if (nombreImg.trim().length() > 0) {
                    try {
                        File rutaDestino = Constantes.getRutaDestinoImg(nombreImg);
                        // Copies rather than moves, so the gallery original stays where it is. The
                        // row then points at the copy inside the app's image folder.
                        FileUtils.copyFile(new File(ruta), rutaDestino);
                        ruta = rutaDestino.getAbsolutePath();

                        imagenCambiar.setAppDatabaseManager(appDbManager);
                        imagenCambiar.setRuta(ruta);
                        imagenCambiar.setEstado("no_enviada");

                        if (imagenCambiar.update()) {
                            if (adapterImgs.update(imagenCambiar)) {
                                Toast.makeText(getContext(), "Imagen insertada", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getContext(), "La imagen no pudo ser actualizada", Toast.LENGTH_SHORT).show();
                        }
                        imagenCambiar = null;

                    } catch (IOException e) {
                        e.printStackTrace();

                        Timber.e("carga imagen error");
                        Toast.makeText(getContext(), "No se pudo guardar la imagen, revise su almacenamiento y reintente.", Toast.LENGTH_SHORT).show();

                        // Records the failure in the exceptions table with the current date and
                        // time. imagenCambiar is not cleared on this path, so its old path is
                        // still available for the record.
                        final String fecha = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                        final String hora = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
                        appDbManager.insertarExcepcion("", "", fecha, hora, String.valueOf(e.getClass()), e.getMessage(), "No se pudo copiar la imagen a la carpeta sipremImagnes en el login al agregar imagen borrada", "Ruta original " + imagenCambiar.getRuta());
                    }
                }
            } else {
                Toast.makeText(getContext(), "La ruta de la imagen es nula, intente de nuevo.", Toast.LENGTH_SHORT).show();
            }
        }

        // A successful result for request code 0 gets a password-change message. This check runs
        // after the image handling above and does not depend on it.
        int CHANGE_PASS_CODE = 0;
        if (requestCode == CHANGE_PASS_CODE && resultCode == Activity.RESULT_OK) {
            Toast.makeText(getContext(), "El cambio de contrase\u00f1a se realiz\u00f3 correctamente.", Toast.LENGTH_LONG).show();
        }
    }
}
