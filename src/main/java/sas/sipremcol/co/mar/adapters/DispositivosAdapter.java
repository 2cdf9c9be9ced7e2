/*
 * Lists devices with their name and address, plus a per-row control that depends on the device's
 * estado string: a connect button, a disconnect button or a progress bar. The caller reports state
 * changes through cambiarEstadoItem using the device address as the key. The adapter then rebinds
 * the matching rows so the control follows the new state. Button presses go to the ListenerClick
 * given at construction, together with the device and its position, and the adapter does not
 * change state on its own. getDispositivoConectado reads back the first item marked "conectado".
 */
package sas.sipremcol.co.mar.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.ItemDispositivo;

public class DispositivosAdapter extends RecyclerView.Adapter<DispositivosAdapter.DispositivosViewHolder> {
    private ListenerClick miListener;

    private ArrayList<ItemDispositivo> dispositivos;

    public DispositivosAdapter(ListenerClick miListener, ArrayList<ItemDispositivo> dispositivos) {
        this.miListener = miListener;
        this.dispositivos = dispositivos;
    }

    @Override
    public DispositivosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View vistaItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dispositivo_sincronizado, parent, false);
        return new DispositivosViewHolder(vistaItem);
    }

    @Override
    public void onBindViewHolder(DispositivosAdapter.DispositivosViewHolder holder, final int position) {

        // estado is compared as an exact string. The recognised values are "desconectado",
        // "conectado" and "cargando", and each one sets all three controls so a recycled row keeps
        // nothing from its previous device.
        String estado = dispositivos.get(position).getEstado();

        holder.txtNombreDisp.setText(dispositivos.get(position).getNombre());
        holder.txtDireccionDisp.setText(dispositivos.get(position).getDireccion());

        switch (estado) {

            case "desconectado":
                holder.btnConectar.setVisibility(View.VISIBLE);
                holder.btnDesconectar.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                break;

            case "conectado":
                holder.btnConectar.setVisibility(View.GONE);
                holder.btnDesconectar.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                break;

            case "cargando":
                holder.btnConectar.setVisibility(View.GONE);
                holder.btnDesconectar.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return dispositivos.size();
    }

    /**
     * Returns the first item whose estado is "conectado", or null when there is none. estado must
     * not be null here because equals is called on it.
     */
    public ItemDispositivo getDispositivoConectado() {
        for (ItemDispositivo dispositivo : dispositivos) {
            if (dispositivo.getEstado().equals("conectado")) {
                return dispositivo;
            }
        }
        return null;
    }

    public void setDispositivos(ArrayList<ItemDispositivo> dispositivos) {
        this.dispositivos = dispositivos;
        notifyDataSetChanged();
    }

    public ArrayList<ItemDispositivo> getDispositivos() {
        return dispositivos;
    }

    /**
     * Matches by address rather than position and updates every item with that address, rebinding
     * each one. For example, passing an address with "cargando" replaces that row's buttons with
     * the progress bar. When nothing matches, the list is left untouched.
     */
    public void cambiarEstadoItem(String direccion, String estado) {
        for (int i = 0; i < getItemCount(); i++) {
            ItemDispositivo item = dispositivos.get(i);
            if (item.getDireccion().equals(direccion)) {

                // Actualizar estado y cambiarlo en el modelo
                item.setEstado(estado);
                // Puts the same object back at its index, since setEstado has already changed the
                // item in place.
                dispositivos.set(i, item);

                notifyItemChanged(i);
            }
        }
    }

    public class DispositivosViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView txtNombreDisp;
        public TextView txtDireccionDisp;

        public Button btnConectar;
        public Button btnDesconectar;
        public ProgressBar progressBar;

        public DispositivosViewHolder(View itemView) {
            super(itemView);

            txtNombreDisp = (TextView) itemView.findViewById(R.id.item_txt_nombre_disp);
            txtDireccionDisp = (TextView) itemView.findViewById(R.id.item_txt_direccion_disp);
            btnConectar = (Button) itemView.findViewById(R.id.item_btn_conectar);
            btnDesconectar = (Button) itemView.findViewById(R.id.item_btn_desconectar);
            progressBar = (ProgressBar) itemView.findViewById(R.id.item_progressbar);

            btnDesconectar.setOnClickListener(this);
            btnConectar.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // Ignores clicks while the row has no adapter position, for example during removal, so
            // the list is never indexed with -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // One handler serves both buttons and tells them apart by view id.
            switch (view.getId()) {
                case R.id.item_btn_conectar:
                    miListener.clickConectar(dispositivos.get(getAdapterPosition()), getAdapterPosition());
                    break;
                case R.id.item_btn_desconectar:
                    miListener.clickDesconectar(dispositivos.get(getAdapterPosition()), getAdapterPosition());
                    break;
            }
        }
    }

    public interface ListenerClick {
        void clickConectar(ItemDispositivo dispositivo, int posicion);
        void clickDesconectar(ItemDispositivo dispositivo, int posicion);
    }
}
