/*
 * Shows work orders in a RecyclerView, one row per ItemOrdenMovil, and passes row taps on to a
 * ListenerClickOrden. Each bind reads one item and fills the row's texts. It then turns the state
 * code into a label and a color for the vertical line, and picks a photo-status icon that is
 * visible only for state "3". Holders read the same list when tapped, so setOrdenes is the way to
 * swap it and keep the rows and the tap lookup in step.
 */
package sas.sipremcol.co.mar.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.ItemOrdenMovil;

/**
 * Adaptador que se encarga de cargar las OTs mostradas en la lista.
 */

public class OrdenAdapter extends RecyclerView.Adapter<OrdenAdapter.OrdenViewHolder> {

    /**
     * Backing list, read by onBindViewHolder and by OrdenViewHolder.onClick when a row is tapped;
     * replaced by setOrdenes.
     */
    private ArrayList<ItemOrdenMovil> items;

    /**
     * Called from OrdenViewHolder.onClick without a null check, so it must be non-null by the time
     * a row is tapped.
     */
    private ListenerClickOrden listener;

    public OrdenAdapter(ArrayList<ItemOrdenMovil> items, ListenerClickOrden listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public OrdenViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ordenes, parent, false);
        return new OrdenViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull OrdenViewHolder holder, int position) {

        holder.txtTipo.setText(items.get(position).getTipo());
        holder.txtNic.setText(items.get(position).getNic());
        holder.txtOrden.setText(items.get(position).getOrden());
        holder.txtDireccion.setText(items.get(position).getDireccion());

        // The state code must be non-null, since a switch on a null String throws
        // NullPointerException. Codes outside the cases below leave an empty label and the black
        // line: "7" shows no text with R.color.negro, while "2" gives "En ejecución" with
        // fondo_item_en_ejecucion.
        String estado = items.get(position).getEstado();
        String estadoMostrar = "";
        int colorLinea = R.color.negro;

        switch (estado){
            case "0":
                estadoMostrar =  "Pendiente";
                colorLinea = R.color.fondo_item_sin_ejecutar;
                break;
            case "1":
                estadoMostrar =  "Sin ejecutar";
                colorLinea = R.color.fondo_item_sin_ejecutar;
                break;
            case "2":
                estadoMostrar = "En ejecución";
                colorLinea = R.color.fondo_item_en_ejecucion;
                break;
            case "3":
                estadoMostrar =  "Ejecutada";
                colorLinea = R.color.fondo_item_ejecutada;
                break;
            case "4":
                estadoMostrar =  "Comprometida";
                colorLinea = R.color.fondo_item_comprometida;
                break;
            case "5":
                estadoMostrar =  "Enviada";
                colorLinea = R.color.fondo_item_enviada;
                break;
            case "6":
                estadoMostrar =  "Desasignada";
                colorLinea = R.color.fondo_item_desasignada;
                break;
            case "10":
                estadoMostrar = "Reprogramada";
                colorLinea = R.color.fondo_item_reprogramada;
                break;
            case "11":
                estadoMostrar =  "Reprogramacion enviada";
                colorLinea = R.color.fondo_item_reprogramacion_enviada;
                break;
        }

        holder.txtEstado.setText(estadoMostrar);
        holder.viewLineaVertical.setBackgroundResource(colorLinea);

        // Estado Fotos
        int iconoEstadoImg = R.drawable.ic_play_azul;

        // Starts from the blue play icon, so any text other than "Falta enviar imagenes" ends with
        // that icon; this value must also be non-null for the switch.
        switch (items.get(position).getEstadoImg()){
            case "Falta enviar imagenes":
                iconoEstadoImg = R.drawable.ic_advertencia_roja;
                break;
            case "Lista para enviar":
                iconoEstadoImg = R.drawable.ic_play_azul;
                break;
        }

        holder.imgIconoEstadoImgs.setImageResource(iconoEstadoImg);

        // Both branches set visibility because holders are recycled: a row that showed the icon
        // for an executed order must hide it when rebound to an order in another state.
        if (estado.equals("3")) {
            // Ejecutada
            holder.imgIconoEstadoImgs.setVisibility(View.VISIBLE);
        } else {
            holder.imgIconoEstadoImgs.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Swaps the whole list and redraws every row; taps on rows read the new list from then on.
     */
    public void setOrdenes(ArrayList<ItemOrdenMovil> ordenes) {
        this.items = ordenes;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it reach the screen only
     * after a notify call.
     */
    public ArrayList<ItemOrdenMovil> getOrdenes(){
        return this.items;
    }

    public class OrdenViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView txtTipo;
        public TextView txtNic;
        public TextView txtOrden;
        public TextView txtDireccion;
        public TextView txtEstado;
        public View viewLineaVertical;
        private ImageView imgIconoEstadoImgs;

        public OrdenViewHolder(@NonNull View v) {
            super(v);

            txtTipo = v.findViewById(R.id.txt_item_tipo);
            txtNic = v.findViewById(R.id.txt_item_nic);
            txtOrden = v.findViewById(R.id.txt_item_orden);
            txtDireccion = v.findViewById(R.id.txt_item_direccion);
            txtEstado = v.findViewById(R.id.txt_item_estado);
            viewLineaVertical = v.findViewById(R.id.linea_vertical);
            imgIconoEstadoImgs = v.findViewById(R.id.img_item_estado_img);

            // The listener goes on the row's root view, so onClick below passes the tap on only
            // when that root carries the id item_orden.
            v.setOnClickListener(OrdenViewHolder.this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.item_orden) {
                // The position is checked against the current size because it can be NO_POSITION
                // (-1) while the list is being redrawn, and items.get would throw for it.
                int pos = getAdapterPosition();

                if (pos >= 0 && pos < getItemCount())
                    listener.onClickItem(items.get(pos), pos);
            }
        }
    }

    public interface ListenerClickOrden {
        void onClickItem(ItemOrdenMovil item, int posicion);
    }
}
