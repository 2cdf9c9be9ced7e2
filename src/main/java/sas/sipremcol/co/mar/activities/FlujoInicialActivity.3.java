package sas.sipremcol.co.mar.activities;

import android.content.Intent;
import android.location.Location;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.kosalgeek.android.photoutil.GalleryPhoto;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.adapters.AlarmasAdapter;
import sas.sipremcol.co.mar.adapters.ImagenesAdapter;
import sas.sipremcol.co.mar.adapters.TipoIrregularidadesAdapter;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.dialogs.OtherSuplyDialog;
import sas.sipremcol.co.mar.models.forDatabase.PrincipalGpsTrafo;
import sas.sipremcol.co.mar.modelsOLD.data.Sello;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.TipoIrregularidad;
import sas.sipremcol.co.mar.modelsOLD.forms.FormVerOrdenMovil;
import sas.sipremcol.co.mar.modelsOLD.images.Imagen;
import sas.sipremcol.co.mar.modelsOLD.openr.OpenRPasos;
import sas.sipremcol.co.mar.utils.Constantes;
import sas.sipremcol.co.mar.utils.FechaUtils;
import sas.sipremcol.co.mar.utils.FotoDeCamara;
import sas.sipremcol.co.mar.utils.ManipuladorImagen;

public class FlujoInicialActivity extends AppCompatActivity implements View.OnClickListener, AlarmasAdapter.Listener, ImagenesAdapter.ImagenesListener, ImagenesAdapter.ImagenesLongClickListener, OtherSuplyDialog.DialogListener {

    private FormVerOrdenMovil dat;
    private OpenRPasos paso;

    //instancia de la bd
    private AppDatabaseManager db;

    //identifica que tipo de sello se diligenciara
    private int tipoSelloDiligenciar;

    //localizacion GPS del dispositivo
    private Location posicion;

    private Button btnTomarFoto, btnGuardar, btnTomarImgVueltaMedidor, btnAddImgSoporte, btnAddImgPruebasAltas, btnAddImgPruebasBaja, btnAddImgPruebasFuncionamiento, btnAddImgCargas, btnAddImgDosificacion;

    private ImageView imagen, imgVueltaMedidor;

    private TextView txtNoHayIrregularidadesSec;
    private TextView txtNoHayImgsSoporte, txtNoHayImgPruebasAltas, txtNoHayImgPruebasBaja, txtNoHayImgPruebasFuncionamiento, txtNoHayImgCargas, txtNoHayImgDosificacion;

    private TipoIrregularidadesAdapter irregularidadesAdapter;

    private RecyclerView recyclerImgsSoporte, recyclerImgPruebasAltas, recyclerImgPruebasBaja, recyclerImgPruebasFuncionamiento, recyclerImgCargas, recyclerImgDosificacion;
    private ImagenesAdapter imgSoporteAdapter, imgPruebasAltasAdapter, imgPruebasBajaAdapter, imgPruebasFuncionamientoAdapter, imgCargasAdapter, imgDosificacionAdapter;

    private String rutaImg, rutaImgVueltaMedidor, orden;

    //app de camara
    private FotoDeCamara cameraPhoto;
    //app de galeria
    private GalleryPhoto galleryPhoto;

    private String tipoImgTomada;
    private int posImgEditar;

    /**
     * luego de tomar o elegir una imagen de camara o de galeria
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        Intent data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Everything below runs only when the launched screen reported RESULT_OK; a cancelled
        // camera, gallery or picker result leaves the form unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String rutaPath = null;
            // The button label is cleared first and set to "cambiar" again in each image branch,
            // so after any OK result it reads "cambiar", even when loading the photo failed.
            btnTomarFoto.setText("");
            // 7865 is the camera result, 3415 the gallery result, 365 the irregularity picker and
            // 624 the filled-in seal. Only the first two set rutaPath, so only they reach the
            // image-copy step below.
            switch (requestCode) {
                case 7865:
                    try {
                        rutaPath = cameraPhoto.getPhotoPath();
                        btnTomarFoto.setText(R.string.cambiar);
                    } catch (NullPointerException e) {
                        Toast.makeText(this, "Error al cargar la foto, intente de nuevo.", Toast.LENGTH_SHORT).show();
                        btnTomarFoto.setText(R.string.cambiar);
                    }
                    break;
                case 3415:
                    // The gallery result assumes data is not null; a null Intent here would throw
                    // before the size check.
                    galleryPhoto.setPhotoUri(data.getData());
                    // A file whose size reads as 0 KB is rejected, and this returns straight away,
                    // so nothing is copied and tipoImgTomada is left as it was.
                    if(ManipuladorImagen.pesoKBytesFile(galleryPhoto.getPath()) != 0) {
                        rutaPath = galleryPhoto.getPath();
                        btnTomarFoto.setText(R.string.cambiar);
                    }else {
                        Toast.makeText(this, "La imagen que eligió no es valida.", Toast.LENGTH_SHORT).show();
                        btnTomarFoto.setText(R.string.cambiar);
                        return;
                    }
                    break;
                
                case 365:
                    // -1 is the default when the extra is missing, so any negative id is treated
                    // as no selection.
                    int idTipoIrre = data.getIntExtra("extra_id_tipo_irregularidad_seleccionado", -1);
                    String observacion = data.getStringExtra("extra_observacion");

                    if (idTipoIrre > -1) {
                        TipoIrregularidad irre = db.consultarUnTipoIrregularidad(idTipoIrre);
                        if (irre != null) {
                            // addTipoIrregularidad returns false when the same irregularity is
                            // already in the list. The observation is set only on a newly added
                            // item, so a duplicate never overwrites the stored observation.
                            if (irregularidadesAdapter.addTipoIrregularidad(irre)) {
                                irre.setObservacion(observacion);
                                txtNoHayIrregularidadesSec.setVisibility(View.GONE);

                                validarSiMostratFormIrregularidad();

                            } else
                                Toast.makeText(this, "No puede agregar dos veces la misma irregularidad", Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(this, "Irregularidad nula", Toast.LENGTH_SHORT).show();
                    }else
                        Toast.makeText(this, "Irregularidad seleccionada no valida", Toast.LENGTH_SHORT).show();
                    break;
                case 624:
                    // The seal is filled in for the type stored in tipoSelloDiligenciar, which
                    // must be set before the seal screen is launched.
                    Sello selloDiligenciado = (Sello) data.getSerializableExtra("ARG_SELLO_DILIGENCIADO");
                    setearDatosSelloDiligenciado(selloDiligenciado,tipoSelloDiligenciar);
                    break;
                default:
                    break;
            }

            if (rutaPath != null) {
                try {
                    // The image folder is created before any copy, so FileUtils.copyFile always
                    // has a target directory.
                    Constantes.crearRutaCarpetaImg();

                    String nomImg;
                    File rutaDestinoImg;
                    int posImgRecycler;
                    String lote = "";
                    // tipoImgTomada decides which section receives the image. Any value not
                    // listed, including the main photo, falls to the default branch.
                    switch (tipoImgTomada){
                        case "VM_VM":
                            // The meter-turn photo has a fixed name per order and step, so a new
                            // photo overwrites the previous file.
                            nomImg = "o-" +orden+ "_" + paso.getPASO() + "_VM_VM";
                            rutaDestinoImg = Constantes.getRutaDestinoImg(nomImg);
                            FileUtils.copyFile(new File(rutaPath), rutaDestinoImg);
                            Glide.with(getApplicationContext()).load(rutaPath).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imgVueltaMedidor);
                            rutaImgVueltaMedidor = rutaDestinoImg.getAbsolutePath();
                            btnTomarImgVueltaMedidor.getParent().requestChildFocus(btnTomarImgVueltaMedidor, btnTomarImgVueltaMedidor);
                            break;
                        case "RI_S":
                            // Unlike the other sections, the support image name has no separator
                            // before the counter. With orden "123", step "2" and two images
                            // already shown, the name is "o-123_23".
                            nomImg = "o-" +orden+ "_" + paso.getPASO() + (imgSoporteAdapter.getItemCount() + 1);

                            rutaDestinoImg = Constantes.getRutaDestinoImg(nomImg);

                            FileUtils.copyFile(new File(rutaPath), rutaDestinoImg);

                            rutaPath = rutaDestinoImg.getAbsolutePath();

                            // The new image goes to position count+1. When posImgEditar is not -1,
                            // an existing image is being replaced instead, and posImgEditar is
                            // reset to -1 so the next photo is treated as new again.
                            posImgRecycler = imgSoporteAdapter.getItemCount() + 1;
                            if(posImgEditar != -1) {
                                posImgRecycler = posImgEditar;
                                posImgEditar = -1;
                            }

                            // Support images are stored with state "no_enviada", while the test,
                            // load and dosing images are stored as "temporal". The capture date
                            // comes from the copied file, not the original.
                            Imagen imgSoporte = new Imagen(db, orden+" S"+posImgRecycler, tipoImgTomada, rutaPath, "", "no_enviada", FechaUtils.extraerFechaTomadaImagen(rutaPath), lote, orden);

                            imgSoporteAdapter.setImagen(imgSoporte, posImgRecycler);
                            // Scrolling to position 0 and requesting focus on the add button keep
                            // the section the user was working on visible.
                            recyclerImgsSoporte.smoothScrollToPosition(0);
                            if (txtNoHayImgsSoporte.getVisibility() == View.VISIBLE)
                                txtNoHayImgsSoporte.setVisibility(View.GONE);
                            btnAddImgSoporte.getParent().requestChildFocus(btnAddImgSoporte, btnAddImgSoporte);
                            break;
                        case "VM_PA":
                            // The file name counter is count+1 even when an image is being edited,
                            // so replacing an image writes a new file instead of overwriting the
                            // old one.
                            nomImg = "o-" +orden+ "_" + paso.getPASO() + "_PALTA_" + (imgPruebasAltasAdapter.getItemCount() + 1);

                            rutaDestinoImg = Constantes.getRutaDestinoImg(nomImg);
                            FileUtils.copyFile(new File(rutaPath), rutaDestinoImg);

                            rutaPath = rutaDestinoImg.getAbsolutePath();

                            posImgRecycler = imgPruebasAltasAdapter.getItemCount() + 1;
                            if(posImgEditar != -1) {
                                posImgRecycler = posImgEditar;
                                posImgEditar = -1;
                            }

                            // Every test, load and dosing image uses the label prefix " P" plus
                            // the position, so labels can repeat across these sections.
                            Imagen imgPruebasA = new Imagen(db, orden+" P"+posImgRecycler, tipoImgTomada, rutaPath, "", "temporal", FechaUtils.extraerFechaTomadaImagen(rutaPath), lote, orden);

                            imgPruebasAltasAdapter.setImagen(imgPruebasA, posImgRecycler);
                            recyclerImgPruebasAltas.smoothScrollToPosition(0);
                            if (txtNoHayImgPruebasAltas.getVisibility() == View.VISIBLE)
                                txtNoHayImgPruebasAltas.setVisibility(View.GONE);
                            btnAddImgPruebasAltas.getParent().requestChildFocus(btnAddImgPruebasAltas, btnAddImgPruebasAltas);
                            break;
                        case "VM_PB":
                            nomImg = "o-" +orden+ "_" + paso.getPASO() + "_PBAJA_" + (imgPruebasBajaAdapter.getItemCount() + 1);

                            rutaDestinoImg = Constantes.getRutaDestinoImg(nomImg);
                            FileUtils.copyFile(new File(rutaPath), rutaDestinoImg);

                            rutaPath = rutaDestinoImg.getAbsolutePath();

                            posImgRecycler = imgPruebasBajaAdapter.getItemCount() + 1;
                            if(posImgEditar != -1) {
                                posImgRecycler = posImgEditar;
                                posImgEditar = -1;
                            }

                            Imagen imgPruebasB = new Imagen(db, orden+" P"+posImgRecycler, tipoImgTomada, rutaPath, "", "temporal", FechaUtils.extraerFechaTomadaImagen(rutaPath), lote, orden);

                            imgPruebasBajaAdapter.setImagen(imgPruebasB, posImgRecycler);
                            recyclerImgPruebasBaja.smoothScrollToPosition(0);
                            if (txtNoHayImgPruebasBaja.getVisibility() == View.VISIBLE)
                                txtNoHayImgPruebasBaja.setVisibility(View.GONE);
                            btnAddImgPruebasBaja.getParent().requestChildFocus(btnAddImgPruebasBaja, btnAddImgPruebasBaja);
                            break;
                        case "VM_F":
                            nomImg = "o-" +orden+ "_" + paso.getPASO() + "_PFUNC_" + (imgPruebasFuncionamientoAdapter.getItemCount() + 1);

                            rutaDestinoImg = Constantes.getRutaDestinoImg(nomImg);
                            FileUtils.copyFile(new File(rutaPath), rutaDestinoImg);

                            rutaPath = rutaDestinoImg.getAbsolutePath();

                            posImgRecycler = imgPruebasFuncionamientoAdapter.getItemCount() + 1;
                            if(posImgEditar != -1) {
                                posImgRecycler = posImgEditar;
                                posImgEditar = -1;
                            }

                            Imagen imgPruebasF = new Imagen(db, orden+" P"+posImgRecycler, tipoImgTomada, rutaPath, "", "temporal", FechaUtils.extraerFechaTomadaImagen(rutaPath), lote, orden);

                            imgPruebasFuncionamientoAdapter.setImagen(imgPruebasF, posImgRecycler);
                            recyclerImgPruebasFuncionamiento.smoothScrollToPosition(0);
                            if (txtNoHayImgPruebasFuncionamiento.getVisibility() == View.VISIBLE)
                                txtNoHayImgPruebasFuncionamiento.setVisibility(View.GONE);
                            btnAddImgPruebasFuncionamiento.getParent().requestChildFocus(btnAddImgPruebasFuncionamiento, btnAddImgPruebasFuncionamiento);
                            break;

                        case "VM_C":
                            nomImg = "o-" +orden+ "_" + paso.getPASO() + "_CARGA_" + (imgCargasAdapter.getItemCount() + 1);

                            rutaDestinoImg = Constantes.getRutaDestinoImg(nomImg);
                            FileUtils.copyFile(new File(rutaPath), rutaDestinoImg);

                            rutaPath = rutaDestinoImg.getAbsolutePath();

                            posImgRecycler = imgCargasAdapter.getItemCount() + 1;
                            if(posImgEditar != -1) {
                                posImgRecycler = posImgEditar;
                                posImgEditar = -1;
                            }

                            Imagen imgCarga = new Imagen(db, orden+" P"+posImgRecycler, tipoImgTomada, rutaPath, "", "temporal", FechaUtils.extraerFechaTomadaImagen(rutaPath), lote, orden);

                            imgCargasAdapter.setImagen(imgCarga, posImgRecycler);
                            recyclerImgCargas.smoothScrollToPosition(0);
                            if (txtNoHayImgCargas.getVisibility() == View.VISIBLE)
                                txtNoHayImgCargas.setVisibility(View.GONE);
                            btnAddImgCargas.getParent().requestChildFocus(btnAddImgCargas, btnAddImgCargas);
                            break;

                        case "VM_D":
                            nomImg = "o-" +orden+ "_" + paso.getPASO() + "_DOSI_" + (imgDosificacionAdapter.getItemCount() + 1);

                            rutaDestinoImg = Constantes.getRutaDestinoImg(nomImg);
                            FileUtils.copyFile(new File(rutaPath), rutaDestinoImg);

                            rutaPath = rutaDestinoImg.getAbsolutePath();

                            posImgRecycler = imgDosificacionAdapter.getItemCount() + 1;
                            if(posImgEditar != -1) {
                                posImgRecycler = posImgEditar;
                                posImgEditar = -1;
                            }

                            Imagen imgDosi = new Imagen(db, orden+" P"+posImgRecycler, tipoImgTomada, rutaPath, "", "temporal", FechaUtils.extraerFechaTomadaImagen(rutaPath), lote, orden);

                            imgDosificacionAdapter.setImagen(imgDosi, posImgRecycler);
                            recyclerImgDosificacion.smoothScrollToPosition(0);
                            if (txtNoHayImgDosificacion.getVisibility() == View.VISIBLE)
                                txtNoHayImgDosificacion.setVisibility(View.GONE);
                            btnAddImgDosificacion.getParent().requestChildFocus(btnAddImgDosificacion, btnAddImgDosificacion);
                            break;
                        default:
                            // The main photo has a fixed name per order and step, so it replaces
                            // the previous file. The preview is loaded from the source path with
                            // every Glide cache turned off, so a replaced file is never shown from
                            // a stale cache.
                            nomImg = "o-" +orden+ "_" + paso.getPASO();
                            rutaDestinoImg = Constantes.getRutaDestinoImg(nomImg);
                            FileUtils.copyFile(new File(rutaPath), rutaDestinoImg);
                            Glide.with(getApplicationContext()).load(rutaPath).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imagen);

                            try {
                                // Type 2 marks the meter position for this order and lot. A row is
                                // inserted only the first time and updated afterwards.
                                PrincipalGpsTrafo queryData = db.principalGpsTrafo().getByOrden(dat.getNorden(), dat.getNumLote(), 2);
                                if(queryData == null){
                                    PrincipalGpsTrafo posicionMedidorOrden = new PrincipalGpsTrafo();
                                    // A new row is saved only when validateGPSTaked passes;
                                    // without a fix no position is stored.
                                    if (this.validateGPSTaked()){
                                        posicionMedidorOrden.setLatitud(String.valueOf(this.posicion.getLatitude()));
                                        posicionMedidorOrden.setLongitud(String.valueOf(this.posicion.getLongitude()));
                                        posicionMedidorOrden.setNumOrden(dat.getNorden());
                                        posicionMedidorOrden.setNumLote(dat.getNumLote());
                                        posicionMedidorOrden.setNic(dat.getNic());
                                        posicionMedidorOrden.setTipoOs(dat.getTipoOs());
                                        posicionMedidorOrden.setTipo(2);

                                        db.principalGpsTrafo().insert(posicionMedidorOrden);
                                    }
                                }
                                else{
                                    // The update path does not call validateGPSTaked. If posicion
                                    // is null, the exception is caught below and only the stack
                                    // trace is printed.
                                    queryData.setLatitud(String.valueOf(this.posicion.getLatitude()));
                                    queryData.setLongitud(String.valueOf(this.posicion.getLongitude()));
                                    db.principalGpsTrafo().update(queryData);
                                }

                            }catch (Exception ex){
                                ex.printStackTrace();
                            }

                            // rutaImg is set only after a successful copy. The other form actions
                            // can rely on it pointing to the copied file.
                            rutaImg = rutaDestinoImg.getAbsolutePath();
                            btnGuardar.getParent().requestChildFocus(btnGuardar, btnGuardar);
                            break;
                    }
                } catch (IOException e) {

                    e.printStackTrace();
                    Log.e("flujoInicialActivity", "carga imagen error");
                    Toast.makeText(this, "No se pudo guardar la imagen, revise su almacenamiento y reintente.", Toast.LENGTH_SHORT).show();

                    rutaImg = null;
                    Glide.with(getApplicationContext()).load("").placeholder(R.drawable.img_add_image).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imagen);

                    // The date and time are formatted separately to match the columns of the
                    // exception record. rutaPath keeps the original source path, because the copy
                    // failed before it could be reassigned.
                    String fechaExcepcion = (new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())).format(new Date());
                    String horaExcepcion = (new SimpleDateFormat("HH:mm", Locale.getDefault())).format(new Date());
                    db.insertarExcepcion("", "", fechaExcepcion, horaExcepcion, "" + e.getClass(), e.getMessage(), "No se pudo copiar la imagen a la carpeta sipremImagnes", "Ruta original " + rutaPath);
                }
            }
        }
    }

}
