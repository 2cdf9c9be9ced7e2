package sas.sipremcol.co.mar.adapters;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.PruebasRST;

/**
 * Esta clase es el adaptador de las pruebas RST
 */
public class PruebaRSTAdapter extends RecyclerView.Adapter<PruebaRSTAdapter.ViewHolder> {

    private String TAG = "PruebaRSTAdapter";
    private ArrayList<PruebasRST> pruebas;

    //Constructor
    public PruebaRSTAdapter(ArrayList<PruebasRST> pruebas) {
        this.pruebas = pruebas;
    }

    // Crea el ViewHolder inflando la vista de un item
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View vistaItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prueba_r_s_t, parent, false);
        return new ViewHolder(vistaItem);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PruebasRST prueba = pruebas.get(position);

        holder.textoTitulo.setText(prueba.getTitulo());

        //Establecer la longitud maxima del EdtR
        InputFilter[] filterArray = new InputFilter[1];
        // Only R gets a length limit; S and T accept any length. The filter replaces any earlier
        // ones on edtR, a recycled row's included, before the item's own text is set.
        filterArray[0] = new InputFilter.LengthFilter(prueba.getMaxLengthR());
        holder.edtR.setFilters(filterArray);

        // setText fires the TextWatchers below, which write the same value back into the model;
        // that is harmless while the holder is bound to this position.
        holder.edtR.setText(prueba.getValorEdtR());
        holder.edtS.setText(prueba.getValorEdtS());
        holder.edtT.setText(prueba.getValorEdtT());

        // Hidden fields keep their text and stay in the model, so getCampoFaltantePorLlenar checks
        // only the fields that are asked for.
        holder.cardR.setVisibility(prueba.isPedirR() ? View.VISIBLE : View.GONE);
        holder.cardS.setVisibility(prueba.isPedirS() ? View.VISIBLE : View.GONE);
        holder.cardT.setVisibility(prueba.isPedirT() ? View.VISIBLE : View.GONE);
    }

    public ArrayList<PruebasRST> getPruebas() {
        return this.pruebas;
    }

    //Devuelve una copia del contenido original
    public ArrayList<PruebasRST> clonarPruebas() {
        // Each item is copied through clonar, so edits to the clone leave the adapter's items as
        // they are, as far as clonar copies deeply.
        ArrayList<PruebasRST> pruebasClon = new ArrayList<PruebasRST>(pruebas.size());
        for (PruebasRST item : pruebas)
            pruebasClon.add(item.clonar());
        return pruebasClon;
    }

    //Esto es necesario para el RecyclerView
    @Override
    public int getItemCount() {
        return pruebas.size();
    }

    //Este metodo se encarga de verificar cual campo NO QUEDO con algo escrito
    public String getCampoFaltantePorLlenar() {
        for (PruebasRST item : pruebas) {
            // Returns the first missing field, checked in R, S, T order per item, e.g. "S de
            // <titulo>"; null means none is missing.
            if (item.isPedirR() && item.getValorEdtR().trim().isEmpty()) return "R de " + item.getTitulo();
            if (item.isPedirS() && item.getValorEdtS().trim().isEmpty()) return "S de " + item.getTitulo();
            if (item.isPedirT() && item.getValorEdtT().trim().isEmpty()) return "T de " + item.getTitulo();
        }

        return null;
    }

    //Este metodo se encarga de verificar si AL MENOS UNO de los campos quedo con algo escrito
    public boolean hayAlgunCampoLleno() {
        for (PruebasRST item : pruebas) {
            Log.v(TAG, item.getTitulo() + " -> R: " + item.getValorEdtR() + ", T: " + item.getValorEdtT() + ", S: " + item.getValorEdtS());
            // Checks every field, asked for or not; a value made of spaces alone counts as empty.
            if (!item.getValorEdtR().trim().isEmpty()
                    || !item.getValorEdtT().trim().isEmpty()
                    || !item.getValorEdtS().trim().isEmpty()) return true;
        }
        return false;
    }

    public void cambiarFaseEnTodos(int nuevaFase) {
        for (PruebasRST item : pruebas) {
            // Items whose getFases is 4 keep their phase; every other item is set to nuevaFase.
            if (item.getFases() != 4)
                item.setFase(nuevaFase);
        }

        notifyDataSetChanged();
    }

    //Actualiza la lista de pruebas RST
    public void setPruebas(ArrayList<PruebasRST> pruebas) {
        // Replaces the reference; the caller's list is then edited directly by the text watchers.
        this.pruebas = pruebas;
        notifyDataSetChanged();
    }

    // Proporciona una referencia a las vistas de cada elemento de datos. Los elementos complejos pueden requerir más de una vista por elemento, y
    // proporcionar acceso a todas ellas en este cuadro de visualización.
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView textoTitulo;
        public EditText edtR;
        public EditText edtS;
        public EditText edtT;
        private final CardView cardR;
        private final CardView cardS;
        private final CardView cardT;

        public ViewHolder(View itemView) {
            super(itemView);

            textoTitulo = (TextView) itemView.findViewById(R.id.txt_titulo_item);
            edtR = (EditText) itemView.findViewById(R.id.edt_r);
            edtS = (EditText) itemView.findViewById(R.id.edt_s);
            edtT = (EditText) itemView.findViewById(R.id.edt_t);
            cardR = (CardView) itemView.findViewById(R.id.card_r);
            cardS = (CardView) itemView.findViewById(R.id.card_s);
            cardT = (CardView) itemView.findViewById(R.id.card_t);

            //Asigna un analisis de cambios en la caja de texto
            edtR.addTextChangedListener(new ObservadorDeCambios(ObservadorDeCambios.EDT_R));
            edtS.addTextChangedListener(new ObservadorDeCambios(ObservadorDeCambios.EDT_S));
            edtT.addTextChangedListener(new ObservadorDeCambios(ObservadorDeCambios.EDT_T));
        }

        public class ObservadorDeCambios implements TextWatcher {

            //Esta respectiva al EdittText que analizara
            private int edtDestino;

            public ObservadorDeCambios(int edtDestino) {
                this.edtDestino = edtDestino;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                //Guarda el texto escrito, o cadena vacia si solo hay espacios
                if (!s.toString().trim().isEmpty())
                    pruebas.get(ViewHolder.this.getAdapterPosition()).setValorRespectivo(this.edtDestino, s + "");
                else
                    pruebas.get(ViewHolder.this.getAdapterPosition()).setValorRespectivo(this.edtDestino, "");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            //Constantes para identificar cada EditText
            public static final int EDT_R = 1;
            public static final int EDT_S = 2;
            public static final int EDT_T = 3;
        }
    }
}
