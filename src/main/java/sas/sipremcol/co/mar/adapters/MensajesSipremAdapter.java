/*
 * Shows ItemMensaje entries as rows with title, subtitle, date, time and a letter on a coloured
 * background, and forwards row taps to the listener given in the constructor. Each item's color
 * value is used as a background resource id for the letter area. setMensaje replaces the list
 * without notifying the adapter, so callers must trigger a refresh themselves. The listener
 * receives the clicked view and its adapter position rather than the item itself.
 */
package sas.sipremcol.co.mar.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.ItemMensaje;

public class MensajesSipremAdapter extends RecyclerView.Adapter<MensajesSipremAdapter.MensajeViewHolder> {

    private Context contexto;
    private ArrayList<ItemMensaje> mensajes;
    /**
     * Supplied in the constructor, it is the only path by which row taps leave the adapter.
     */
    private ListenerClickMensaje miListener;
    public interface ListenerClickMensaje{
        public void clickItem(View v,int posicion);
    }




    public MensajesSipremAdapter(Context contexto, ArrayList<ItemMensaje> mensajes,ListenerClickMensaje miListener) {
        this.contexto = contexto;
        this.mensajes = mensajes;
        this.miListener=miListener;
    }

    @Override
    public MensajeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View vistaItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mensajes_siprem,parent,false);
        return new MensajeViewHolder(vistaItem);
    }

    @Override
    public void onBindViewHolder(MensajeViewHolder holder, int position) {
        holder.txtTitulo.setText(mensajes.get(position).getTitulo());
        holder.txtSubtitulo.setText(mensajes.get(position).getSubtitulo());
        holder.txtFecha.setText(mensajes.get(position).getFecha());
        holder.txtHora.setText(mensajes.get(position).getHora());
        // Appending an empty string produces a String, so the CharSequence overload of setText is
        // used whatever type the letter has.
        holder.txtLetra.setText(mensajes.get(position).getLetra()+"");
        // getColor must return a drawable or color resource id, because setBackgroundResource
        // resolves it as one.
        holder.layoutFondoLetra.setBackgroundResource(mensajes.get(position).getColor());

    }

    @Override
    public int getItemCount() {
        return mensajes.size();
    }

    public ArrayList<ItemMensaje> getMensajes() {
        return mensajes;
    }

    public void setMensaje(ArrayList<ItemMensaje> nuevosMensajes){
        this.mensajes=nuevosMensajes;
    }


    public class MensajeViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener {

        private TextView txtTitulo;
        private TextView txtSubtitulo;
        private TextView txtFecha;
        private TextView txtHora;
        private TextView txtLetra;
        private LinearLayout layoutFondoLetra;



        public MensajeViewHolder(View itemView) {
            super(itemView);

            txtTitulo=(TextView) itemView.findViewById(R.id.item_titulo_mensaje);
            txtSubtitulo=(TextView) itemView.findViewById(R.id.item_subtitulo_mensaje);
            txtFecha=(TextView) itemView.findViewById(R.id.item_fecha_mensaje);
            txtHora=(TextView) itemView.findViewById(R.id.item_hora_mensaje);
            txtLetra=(TextView) itemView.findViewById(R.id.item_letra_mensaje);
            layoutFondoLetra=(LinearLayout) itemView.findViewById(R.id.item_layout_letra_mensaje);

            // The whole row is the click target, so the view handed to onClick is the inflated
            // root of item_mensajes_siprem.
            itemView.setOnClickListener(this);

        }


        @Override
        public void onClick(View v) {

            // The listener is called only when that root view carries the id item_mensaje_siprem,
            // and a root with any other id produces no callback.
            switch (v.getId()){

                case R.id.item_mensaje_siprem:
                    // The position can be NO_POSITION while rows are being removed or redrawn, and
                    // the listener receives it unchanged.
                    miListener.clickItem(v,getAdapterPosition());
                    break;


            }

        }
    }
}
