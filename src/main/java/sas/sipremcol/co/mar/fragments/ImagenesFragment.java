/*
 * Shows a two-column grid of stored images, leaving out those whose estado is one of two listed
 * values, and reports the shown count to the host activity. The list is read from the database
 * when the view is created and again on every resume. Tapping an image opens it full screen. The
 * adapter's second callback sends the user to the screen where a deleted image is taken again,
 * first storing the image's order when it has one.
 */
package sas.sipremcol.co.mar.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.activities.CuestionarioInicialActivity;
import sas.sipremcol.co.mar.activities.ImagenActivity;
import sas.sipremcol.co.mar.activities.VerOrdenMovilActivity;
import sas.sipremcol.co.mar.adapters.ImagenesAdapter;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.modelsOLD.images.Imagen;
import sas.sipremcol.co.mar.utils.ManagerOrden;

public class ImagenesFragment extends Fragment implements ImagenesAdapter.ImagenesListener {
    private AppDatabaseManager dbManager;
    private ArrayList<Imagen> imagenes;
    private ImagenesAdapter adapterImgs;
    /**
     * Null when the host does not implement ComunicadorConActivity. The cast failure is caught,
     * and the count is then not reported.
     */
    private ComunicadorConActivity comunicadorConActivity;
    private TextView txtNoHayImgs;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            comunicadorConActivity = (ComunicadorConActivity) context;
        } catch (ClassCastException e){
            e.printStackTrace();
        }
    }

    /**
     * Both onAttach overloads do the same cast, so whichever runs sets the field when the host
     * implements the interface.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            comunicadorConActivity = (ComunicadorConActivity) activity;
        } catch (ClassCastException e){
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vistaFragment =  inflater.inflate(R.layout.fragment_imagenes, container, false);

        dbManager = new AppDatabaseManager(getContext());
        txtNoHayImgs = vistaFragment.findViewById(R.id.txt_no_hay_imgs);
        RecyclerView recyclerImagenes = vistaFragment.findViewById(R.id.recycler_imagenes);

        recyclerImagenes.setLayoutManager(new GridLayoutManager(getContext(), 2));

        recyclerImagenes.setHasFixedSize(true);

        // imagenes is still unset on the first creation. The call below fills the adapter before
        // it is attached to the RecyclerView.
        adapterImgs = new ImagenesAdapter(getContext(), imagenes, ImagenesAdapter.TIPO_GRILLA);
        adapterImgs.setListener(this);
        getAndShowImages();

        recyclerImagenes.setAdapter(adapterImgs);

        return vistaFragment;
    }

    public void getAndShowImages(){
        // Rows whose estado equals either listed value are excluded. The host gets the new count
        // on every call, and an empty result shows the no-images text in place of the grid.
        imagenes = dbManager.getImagenes("estado != ? AND estado != ?", new String[]{"enviada", "enviada_y_enviada"});
        if (comunicadorConActivity !=null) comunicadorConActivity.cambioNumImagenes(imagenes.size());
        if (imagenes.size()==0) txtNoHayImgs.setVisibility(View.VISIBLE);
        else txtNoHayImgs.setVisibility(View.GONE);
        adapterImgs.setImagenes(imagenes);
    }


    /**
     * Implemented by the host activity to receive the number of listed images.
     */
    public interface ComunicadorConActivity{
        void cambioNumImagenes(int numImagenes);
    }

    @Override
    public void clickImg(Imagen image, int posicion) {
        Intent mostrarImgIntent = new Intent(getContext(), ImagenActivity.class);
        // ImagenActivity receives the image's path under this key.
        mostrarImgIntent.putExtra("arg_ruta_imagen", image.getRuta());
        startActivity(mostrarImgIntent);
    }

    @Override
    public void clickAddImgBorrada(Imagen imagen, int posicion) {
        // The image is retaken (or re-signed) on its order's screen; the questionnaire's photo has
        // no order and is retaken on the questionnaire.
        if (imagen.getOrden().isEmpty()) {
            startActivity(new Intent(getContext(), CuestionarioInicialActivity.class));
            return;
        }
        try {
            // The order must be stored through ManagerOrden before VerOrdenMovilActivity starts.
            // If storing throws, the exception is logged and the screen is not opened.
            ManagerOrden.setOrden(getActivity(), imagen.getOrden());
            startActivity(new Intent(getContext(), VerOrdenMovilActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each return, so images retaken on another screen appear and the host's count
        // follows. On the first display this repeats the load done in onCreateView.
        getAndShowImages();
    }
}
