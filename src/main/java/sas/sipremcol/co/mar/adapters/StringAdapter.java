/*
 * Lists label and value pairs in a RecyclerView, taking the label at each position from one list
 * and the value at the same position from a second list. Each row is inflated from
 * item_ver_orden_movil.
 */
package sas.sipremcol.co.mar.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sas.sipremcol.co.mar.R;

public class StringAdapter extends RecyclerView.Adapter<StringAdapter.ViewHolder> {
    /**
     * Parallel to textosContenidos: index i of each list belongs to the same row.
     */
    private ArrayList<String> textosDescriptivos;
    private ArrayList<String> textosContenidos;

    public StringAdapter(ArrayList<String> textosDescriptivos, ArrayList<String> textosContenidos) {
        this.textosContenidos = textosContenidos;
        this.textosDescriptivos = textosDescriptivos;
    }

    @NonNull
    @Override
    public StringAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflar el layout del ítem
        View vistaItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ver_orden_movil, parent, false);
        return new ViewHolder(vistaItem);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Asignar los textos a los TextView correspondientes
        holder.textoDescriptivo.setText(textosDescriptivos.get(position));
        // Both lists are read at the same position, so textosDescriptivos must be at least as long
        // as textosContenidos or binding throws IndexOutOfBoundsException.
        holder.textoContenido.setText(textosContenidos.get(position));
    }

    @Override
    public int getItemCount() {
        // The row count follows the content list only.
        return textosContenidos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textoDescriptivo;
        public TextView textoContenido;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textoDescriptivo = itemView.findViewById(R.id.texto_descriptivo);
            textoContenido = itemView.findViewById(R.id.txt_contenido);
        }
    }
}
