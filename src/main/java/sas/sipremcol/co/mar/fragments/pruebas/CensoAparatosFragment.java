/*
 * Shows and saves the appliance census for one work order. onCreate reads the order number from
 * the arguments, and onCreateView opens the database, binds the views and loads the saved
 * appliance counts and the current census. On save, the order's census rows are rewritten from the
 * adapter. Their total of quantity times watts, plus any extra wattage typed in, is converted to
 * kW and written to the principal table. A registered listener is then notified.
 */
package sas.sipremcol.co.mar.fragments.pruebas;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.adapters.AdapterAparatos;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.ItemAparato;
import sas.sipremcol.co.mar.modelsOLD.forms.FormVerOrdenMovil;
import sas.sipremcol.co.mar.modelsOLD.principales.Principal;
import sas.sipremcol.co.mar.utils.ManagerLogin;
import sas.sipremcol.co.mar.utils.ManagerOrden;
import sas.sipremcol.co.mar.utils.MatematicasUtils;

public class CensoAparatosFragment extends Fragment implements View.OnClickListener {

    /**
     * Bundle key that getInstance writes and onCreate reads for the order number.
     */
    public interface Args {
        String NUM_ORDEN = "num_orden";
    }

    private Button btnGuardar;
    private TextView txtvKwPp;
    private Spinner spnTipoCenso;
    private AdapterAparatos adapterAparatos;
    private RecyclerView recyclerAparatos;
    private EditText edtPotenciaOtrosAparatos;

    private AppDatabaseManager db;
    private String orden;
    private TabsPruebasFragment.OnClickGuardarPruebasFragment onClickGuardarPruebasFragment;

    public CensoAparatosFragment() {
        // Required empty public constructor
    }

    /**
     * Passes the order through the arguments Bundle, so the value is still there when Android
     * recreates the fragment with the empty constructor.
     */
    public static CensoAparatosFragment getInstance(String orden) {
        CensoAparatosFragment fragment = new CensoAparatosFragment();

        Bundle args = new Bundle();
        args.putString(Args.NUM_ORDEN, orden);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, orden stays null.
        if (getArguments() != null) {
            orden = getArguments().getString(Args.NUM_ORDEN);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View vista = inflater.inflate(R.layout.fragment_censo_aparatos, container, false);

        db = new AppDatabaseManager(getContext());

        // enlazarXML must run first, because it creates adapterAparatos, which
        // consultarAndLlenarDatos fills.
        enlazarXML(vista);
        consultarAndLlenarDatos();

        return vista;
    }

    public void enlazarXML(View vista){

        txtvKwPp = vista.findViewById(R.id.txtvKwPp);
        spnTipoCenso = vista.findViewById(R.id.spn_tipo_censo);

        recyclerAparatos = vista.findViewById(R.id.recycler_aparatos);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());

        recyclerAparatos.setNestedScrollingEnabled(false);
        recyclerAparatos.setLayoutManager(layoutManager);

        edtPotenciaOtrosAparatos = vista.findViewById(R.id.edt_potencia_otros_aparatos);

        // The adapter starts with an empty list, and consultarAndLlenarDatos replaces it with the
        // saved appliances.
        adapterAparatos = new AdapterAparatos( new ArrayList<ItemAparato>() );
        recyclerAparatos.setAdapter( adapterAparatos );

        btnGuardar = vista.findViewById(R.id.btn_guardar_censo);

        btnGuardar.setOnClickListener(this);

    }

    public void consultarAndLlenarDatos(){

        // The order form and the acta are looked up by the order held in ManagerOrden and the
        // logged-in user, while the appliance list below uses the argument orden. The form
        // supplies the OS type that verActaOrden needs.
        FormVerOrdenMovil formOrden = db.getVerOrdenMovil(ManagerOrden.getOrden(getContext()), ManagerLogin.getUsuarioLogueado(getContext()));
        Principal actaOrden = db.verActaOrden(ManagerOrden.getOrden(getContext()), formOrden.getTipoOs());

        adapterAparatos.setAparatos( db.getAparatosCenso(orden) );
        // The label is set only when the stored census text is not blank. For example, "1.25" is
        // parsed and shown as "CENSO ACTUAL 1.25 kW".
        if ( !actaOrden.getCenso().trim().isEmpty() ) {
            double censo = Double.parseDouble(actaOrden.getCenso());
            txtvKwPp.setText("CENSO ACTUAL " + censo + " kW");
        }
    }

    private void guardarCenso(){

        // Power of devices outside the list, in watts. It must be a whole number; other text is
        // flagged on the field and nothing is saved.
        double cantidad = 0;
        String otros = edtPotenciaOtrosAparatos.getText().toString().trim();
        if ( !otros.isEmpty() ) {
            try {
                cantidad += Integer.parseInt(otros);
            } catch (NumberFormatException e) {
                edtPotenciaOtrosAparatos.setError("La potencia debe ser un numero entero.");
                edtPotenciaOtrosAparatos.requestFocus();
                return;
            }
        }

        // The spinner position is zero-based, so the first entry is stored as type 1, along with
        // its label.
        ManagerOrden.setTipoCenso(spnTipoCenso.getSelectedItemPosition() + 1, spnTipoCenso.getSelectedItem().toString(), getContext());

        // Deleting the order's rows first makes repeated saves replace the census instead of
        // adding duplicate rows.
        String sqlBorrar = "DELETE FROM principal_censo_datos WHERE ca_orden=?";
        db.ejecutarSQL(sqlBorrar, new String[]{ orden });


        ArrayList<ItemAparato> aparatosValores = adapterAparatos.getAparatos();
        for ( int i = 0; i < aparatosValores.size(); i++ ){

            String sql = "INSERT INTO principal_censo_datos (ca_orden, cod_equipo, cantidad, vatios) VALUES (?, ?, ?, ?)";
            ItemAparato aparatoActual = aparatosValores.get(i);

            // Appliances with a quantity of zero or less get no row, so they add nothing to the
            // sum.
            if( aparatoActual.getCantidad() > 0){

                db.ejecutarSQL(sql, new String[]{ orden, aparatoActual.getCodigo()+"", aparatoActual.getCantidad()+"", aparatoActual.getWatunidad()+"" });
            }
        }


        // SQLite multiplies each row's quantity by its watts and adds them up for this order,
        // giving total watts.
        Cursor cursor = db.realizarQuery("SELECT SUM(cantidad*vatios) as censo FROM principal_censo_datos WHERE ca_orden=?", new String[]{ orden.trim() });

        if (cursor.moveToFirst()) {

            // The SQL total is added to the watts typed for other appliances.
            cantidad += cursor.getInt(cursor.getColumnIndex("censo"));

        }

        // For example, rows 2×100 W and 1×1500 W give 1700 W. Adding 250 typed watts makes 1950 W,
        // which is 1.95 kW after dividing by 1000 and rounding to 3 decimals.
        double censo = MatematicasUtils.redondearDecimales( (cantidad/1000), 3 );

        // The kW value is stored as text on the order's principal row, and the label is refreshed
        // right away.
        db.ejecutarSQL("UPDATE principal SET censo=? WHERE ca_orden=?", new String[]{ censo +"", orden });
        txtvKwPp.setText("CENSO ACTUAL "+censo+" kW");

        cursor.close();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){

            case R.id.btn_guardar_censo:
                guardarCenso();

                if (onClickGuardarPruebasFragment != null){
                    // The listener receives 4 after guardarCenso returns, even if that call
                    // stopped early on an invalid wattage entry.
                    onClickGuardarPruebasFragment.onFragmentClickGuardar(4);

                }
                break;
        }
    }

    /**
     * If no listener is set, saving still works but no one is notified.
     */
    public void setOnClickGuardarPruebasFragment(TabsPruebasFragment.OnClickGuardarPruebasFragment onClickGuardarPruebasFragment) {
        this.onClickGuardarPruebasFragment = onClickGuardarPruebasFragment;
    }

}
