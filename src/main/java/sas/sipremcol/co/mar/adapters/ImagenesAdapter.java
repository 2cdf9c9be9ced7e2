/*
 * Shows photo items in either a grid layout or a fixed-width horizontal layout, chosen once per
 * adapter by tipo. Each row's look depends on the Imagen's estado string. Local images are loaded
 * with Glide with both caches bypassed, rows with "ruta_nula" also show a button for adding the
 * deleted image, and sent images show only a text label. The adapter keeps the list by reference
 * and offers insertion, replacement by position or by id, removal and lookup by id, each followed
 * by the matching notify call. Clicks and long clicks on a row are reported, with the item and its
 * adapter position, to listeners set through a constructor or a setter.
 */
package sas.sipremcol.co.mar.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.modelsOLD.images.Imagen;

public class ImagenesAdapter extends RecyclerView.Adapter<ImagenesAdapter.ImagenesViewHolder> {

    /**
     * These are the values for tipo. Only TIPO_GRILLA is tested, so any other value,
     * TIPO_HORIZONTAL included, selects the fixed-width layout.
     */
    public static int TIPO_GRILLA = 1;
    public static int TIPO_HORIZONTAL = 2;

    private ArrayList<Imagen> imagenes;
    private Context contexto;
    private ImagenesListener listener;
    /**
     * With the three-argument constructor this stays null until setLongClickListener is called,
     * and until then long presses are not consumed.
     */
    private ImagenesLongClickListener longClickListener;
    private int tipo;

    /**
     * Leaves both listeners null; set them later through setListener and setLongClickListener.
     */
    public ImagenesAdapter(Context contexto, ArrayList<Imagen> imagenes, int tipo) {
        this.contexto = contexto;
        this.tipo = tipo;
        this.imagenes = imagenes;
    }

    public ImagenesAdapter(Context contexto, ArrayList<Imagen> imagenes, int tipo, ImagenesLongClickListener longClickListener) {
        this.contexto = contexto;
        this.imagenes = imagenes;
        this.tipo = tipo;
        this.longClickListener = longClickListener;
    }

    @Override
    public ImagenesAdapter.ImagenesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View vistaItem;

        if (tipo == TIPO_GRILLA) {
            vistaItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_imagenes, parent, false);
        } else {
            vistaItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_imagen_ancho_definido, parent, false);
        }

        return new ImagenesAdapter.ImagenesViewHolder(vistaItem);
    }

    @Override
    public void onBindViewHolder(ImagenesAdapter.ImagenesViewHolder holder, int position) {
        String estado = imagenes.get(position).getEstado();

        /*
        Se cargan las imagenes no enviadas o temporales con Glide, sin cache.
         */
        switch (estado) {
            case "no_enviada":
            case "temporal":

                // Skipping both the disk and memory caches makes Glide read the file again on
                // every bind, so a file replaced at the same path shows its new content.
                Glide.with(contexto)
                        .load(imagenes.get(position).getRuta())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(holder.imagen);

                holder.imagen.setVisibility(View.VISIBLE);
                holder.layoutImgBorrada.setVisibility(View.GONE);
                holder.txtTexto.setVisibility(View.GONE);

                break;

             /*
             Imagenes con ruta nula: se muestra la opcion de agregar la imagen borrada.
             */
            case "ruta_nula":
                // The image is still loaded and shown here, with layoutImgBorrada made visible as
                // well.
                Glide.with(contexto)
                        .load(imagenes.get(position).getRuta())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(holder.imagen);

                holder.layoutImgBorrada.setVisibility(View.VISIBLE);
                holder.txtTexto.setVisibility(View.GONE);
                holder.imagen.setVisibility(View.VISIBLE);
                break;

            /*
            No se cargan las imagenes enviadas.
             */
            case "enviada":
                holder.layoutImgBorrada.setVisibility(View.GONE);
                holder.txtTexto.setText("Imagen enviada");
                holder.txtTexto.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the image's space in the layout, so the row keeps its size while
                // only the label shows.
                holder.imagen.setVisibility(View.INVISIBLE);

                break;

            // Any other estado shows an empty row of the same size: the panel and the label are
            // hidden and the image is INVISIBLE.
            default:
                holder.layoutImgBorrada.setVisibility(View.GONE);
                holder.txtTexto.setVisibility(View.GONE);
                holder.imagen.setVisibility(View.INVISIBLE);
                break;
        }

        // These two labels are set for every estado, whichever branch ran above.
        holder.txtPaso.setText(imagenes.get(position).getPaso());
        holder.txtOrden.setText(imagenes.get(position).getNombre());
    }

    @Override
    public int getItemCount() {
        return imagenes.size();
    }

    public void setImagenes(ArrayList<Imagen> imagenes) {
        this.imagenes = imagenes;
        notifyDataSetChanged();
    }

    /**
     * Replaces the item at pos when pos is a valid index, and appends in any other case. For
     * example, with 4 items, pos 4 or -1 adds a fifth item at the end.
     */
    public void setImagen(Imagen imagen, int pos) {

        if (pos >= 0 && pos < imagenes.size()) {
            imagenes.set(pos, imagen);
            notifyItemChanged(pos);
        } else {

            imagenes.add(imagen);
            notifyItemInserted(imagenes.size() - 1);
        }
    }

    /**
     * Inserts at the front, which shifts every existing item down, so each earlier position grows
     * by one.
     */
    public void agregarImagen(Imagen imagen) {
        imagenes.add(0, imagen);
        notifyItemInserted(0);
    }

    public ArrayList<Imagen> getImagenes() {
        return imagenes;
    }

    public void setListener(ImagenesListener listener) {
        this.listener = listener;
    }

    public void setLongClickListener(ImagenesLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * The position must be a valid index, and later items move up by one.
     */
    public void eliminarImagen(int posicion) {
        imagenes.remove(posicion);
        notifyItemRemoved(posicion);
    }

    /**
     * Replaces the first item whose getId() equals the new one's and rebinds that row. When no id
     * matches, it changes nothing and returns false.
     */
    public boolean update(Imagen newImagen) {
        int i = 0;
        for (Imagen img : imagenes) {

            if (img.getId() == newImagen.getId()) {
                imagenes.set(i, newImagen);
                notifyItemChanged(i);
                return true;
            }
            i++;
        }
        return false;
    }

    /**
     * Looks up by id rather than by position, returning the first match or null.
     */
    public Imagen getImagen(int idImg) {
        for (Imagen img : imagenes) {
            if (img.getId() == idImg) {
                return img;
            }
        }
        return null;
    }

    /*
    Se define el ViewHolder que va a almacenar el item de la lista a mostrar en un RecyclerView.
    Este ViewHolder implementa los observadores longClick y Click del item
     */
    public class ImagenesViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener {

        /**
         * This panel is shown only for estado "ruta_nula", and its button reports through
         * clickAddImgBorrada.
         */
        LinearLayout layoutImgBorrada;
        Button btnAddImgBorrada;

        TextView txtOrden;
        TextView txtPaso;
        ImageView imagen;
        TextView txtTexto;

        ImagenesViewHolder(View itemView) {
            super(itemView);

            CardView cardItem = (CardView) itemView.findViewById(R.id.card_item_imagen);
            layoutImgBorrada = (LinearLayout) itemView.findViewById(R.id.layout_img_borrada);
            btnAddImgBorrada = (Button) itemView.findViewById(R.id.item_btn_agregar_img_borrada);

            txtOrden = (TextView) itemView.findViewById(R.id.item_txt_orden);
            txtPaso = (TextView) itemView.findViewById(R.id.item_txt_paso);
            imagen = (ImageView) itemView.findViewById(R.id.item_img_paso);
            txtTexto = (TextView) itemView.findViewById(R.id.item_texto);

            cardItem.setOnClickListener(this);
            cardItem.setOnLongClickListener(this);
            // The card and the button share this holder's onClick, which tells them apart by view
            // id. Only the card takes long presses.
            btnAddImgBorrada.setOnClickListener(this);

        }

        @Override
        public boolean onLongClick(View v) {
            if (longClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                longClickListener.longClickImg(imagenes.get(getAdapterPosition()), getAdapterPosition());

                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onClick(View v) {
            // Both kinds of click are dropped when no ImagenesListener is set or the row has no
            // adapter position.
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {

                switch (v.getId()) {
                    case R.id.card_item_imagen:
                        listener.clickImg(imagenes.get(getAdapterPosition()), getAdapterPosition());
                        break;
                    case R.id.item_btn_agregar_img_borrada:
                        listener.clickAddImgBorrada(imagenes.get(getAdapterPosition()), getAdapterPosition());
                        break;
                }
            }
        }
    }

    public interface ImagenesListener {
        void clickImg(Imagen imagen, int posicion);

        void clickAddImgBorrada(Imagen imagen, int posicion);
    }

    public interface ImagenesLongClickListener {
        void longClickImg(Imagen imagen, int posicion);
    }
}
