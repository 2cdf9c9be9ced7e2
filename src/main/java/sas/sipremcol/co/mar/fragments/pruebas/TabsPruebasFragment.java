/*
 * Shows four child fragments for one order inside a TabLayout. All four stay attached at once, and
 * only the visible container changes. enlazarXML creates or recovers the children and gives each
 * the shared save listener. It also lets the meter-data child report its spinner changes straight
 * to the tests child. Moving to a later tab is gated: validarCambioDeFragments checks every
 * earlier child and, on the first failure, selects that child's tab instead. A save in a child
 * comes back through onClickGuardarPruebasFragment, which selects the following tab and so runs
 * the same gate.
 */
package sas.sipremcol.co.mar.fragments.pruebas;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;

import sas.sipremcol.co.mar.R;

public class TabsPruebasFragment extends Fragment {

    /**
     * Argument keys: getInstance writes the order under NUM_ORDEN and onCreate reads it back.
     */
    public interface Args{
        String NUM_ORDEN = "num_orden";
    }

    /**
     * Order number from the arguments, handed as is to every child's getInstance; it stays null
     * when the fragment was built without arguments.
     */
    private String orden;
    /**
     * Children are found or created in enlazarXML and kept here so the tab gate can call their
     * validation methods directly.
     */
    private SellosEncontradosFragment sellosEncontradosFragment;
    private CensoAparatosFragment censoAparatosFragment;
    private DatosDelMedidorFragment datosDelMedidorFragment;
    private PruebasMedidorFragment pruebasMedidorFragment;

    private TabLayout tabs;
    private FrameLayout contFragmentSellosEncontrados;
    private FrameLayout contFragmentDatosMedidor;
    private FrameLayout contFragmentPruebas;
    private FrameLayout contFragmentCenso;

    private int spnTipoRevisionPos;
    private int spnNumFasesPos;

    //Instalar el listener que detecta cuando se hace click en el btnGuardar del fragment
    //Las tabs empiezan en 0, así que el número del fragment guardado es la posición de la tab siguiente
    OnClickGuardarPruebasFragment onClickGuardarPruebasFragment = new OnClickGuardarPruebasFragment() {
        @Override
        public void onFragmentClickGuardar(int cualFragment) {
            Log.e("PROBANDO", "Click en guardar del fragment: "+cualFragment);
            // Example of the mapping: saving SELLOS_ENCONTRADOS (1) selects tab 1, the meter data,
            // and saving PRUEBAS_AL_MEDIDOR (3) selects tab 3, the census; CENSO_A_APARATOS (4)
            // has no tab after it, so nothing is selected.
            switch (cualFragment){
                case OnClickGuardarPruebasFragment.Fragments.DATOS_DEL_MEDIDOR:
                    seleccionarTabAt(Fragments.DATOS_DEL_MEDIDOR);
                    break;
                case OnClickGuardarPruebasFragment.Fragments.PRUEBAS_AL_MEDIDOR:
                    seleccionarTabAt(Fragments.PRUEBAS_AL_MEDIDOR);
                    break;
                case OnClickGuardarPruebasFragment.Fragments.CENSO_A_APARATOS:
                    break;
                case OnClickGuardarPruebasFragment.Fragments.SELLOS_ENCONTRADOS:
                    seleccionarTabAt(Fragments.SELLOS_ENCONTRADOS);
                    break;
            }
        }
    };

    /**
     * The order goes into the arguments bundle, which Android keeps across recreation, so onCreate
     * can read it back on a rebuilt instance.
     */
    public static TabsPruebasFragment getInstance(String orden){
        TabsPruebasFragment fragment = new TabsPruebasFragment();

        Bundle bundle = new Bundle();
        bundle.putString(Args.NUM_ORDEN, orden);
        fragment.setArguments(bundle);

        return fragment;
    }

    public TabsPruebasFragment() {
        // Constructor vacío requerido
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments() != null){
            orden = getArguments().getString(Args.NUM_ORDEN);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout must contain the tabs view and the four container ids that enlazarXML looks
        // up.
        View vista = inflater.inflate(R.layout.fragment_tabs_pruebas, container, false);

        enlazarXML(vista);

        return vista;
    }

    /**
     * Besides looking up the views, this creates the children, wires their callbacks and installs
     * the tab logic. It runs on every onCreateView; when the child manager already holds the
     * children (restored after a recreation), those are wired again instead of adding a new set.
     */
    public void enlazarXML(View vista){
        tabs                            = (TabLayout) vista.findViewById(R.id.tabs);
        contFragmentSellosEncontrados   = (FrameLayout) vista.findViewById(R.id.cont_fragment_sellos_encontrados);
        contFragmentDatosMedidor        = (FrameLayout) vista.findViewById(R.id.cont_fragment_datos_medidor);
        contFragmentPruebas             = (FrameLayout) vista.findViewById(R.id.cont_fragment_pruebas_medidor);
        contFragmentCenso               = (FrameLayout) vista.findViewById(R.id.cont_fragment_censo);

        FragmentManager fm = getChildFragmentManager();
        // Only the first container is checked; when it holds a fragment, all four are assumed
        // restored and cast from their containers, so the four must always be added together.
        boolean restaurados = fm.findFragmentById(R.id.cont_fragment_sellos_encontrados) != null;
        sellosEncontradosFragment = restaurados ? (SellosEncontradosFragment) fm.findFragmentById(R.id.cont_fragment_sellos_encontrados) : SellosEncontradosFragment.getInstance(orden);
        sellosEncontradosFragment.setOnClickGuardarPruebasFragment(onClickGuardarPruebasFragment);
        // Each child gets its own committed transaction; commits run asynchronously, so the
        // children are not yet attached when enlazarXML returns.
        if (!restaurados) fm.beginTransaction().add(R.id.cont_fragment_sellos_encontrados,sellosEncontradosFragment).commit();

        // The tests fragment is obtained before the meter-data one because it is registered as the
        // meter-data one's spinner listener; moving this block below would register a null or
        // stale listener.
        pruebasMedidorFragment = restaurados ? (PruebasMedidorFragment) fm.findFragmentById(R.id.cont_fragment_pruebas_medidor) : PruebasMedidorFragment.getInstance(orden);
        pruebasMedidorFragment.setonClickGuardarPruebasFragment(onClickGuardarPruebasFragment);
        if (!restaurados) fm.beginTransaction().add(R.id.cont_fragment_pruebas_medidor,pruebasMedidorFragment).commit();

        datosDelMedidorFragment = restaurados ? (DatosDelMedidorFragment) fm.findFragmentById(R.id.cont_fragment_datos_medidor) : DatosDelMedidorFragment.getInstance(orden);
        datosDelMedidorFragment.setOnChangeSpnNumFasesListener(pruebasMedidorFragment);
        datosDelMedidorFragment.setOnChangeSpnTecnologiaListener(pruebasMedidorFragment);
        datosDelMedidorFragment.setOnClickGuardarPruebasFragment(onClickGuardarPruebasFragment);
        if (!restaurados) fm.beginTransaction().add(R.id.cont_fragment_datos_medidor,datosDelMedidorFragment).commit();

        censoAparatosFragment = restaurados ? (CensoAparatosFragment) fm.findFragmentById(R.id.cont_fragment_censo) : CensoAparatosFragment.getInstance(orden);
        censoAparatosFragment.setOnClickGuardarPruebasFragment(onClickGuardarPruebasFragment);
        if (!restaurados) fm.beginTransaction().add(R.id.cont_fragment_censo,censoAparatosFragment).commit();


        //-----------------Logica de tabs------------------------------
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(validarCambioDeFragments(tab.getPosition())){
                    permutarFragments(tab.getPosition());
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //Cargar la corrida inicial del primer fragment
        permutarFragments(0);
    }

    /**
     * Each child calls this from its save button and passes its own code from Fragments.
     */
    public interface OnClickGuardarPruebasFragment{
        //Nota: Entero/Integer
        //      1.- SellosEncontradosFragment
        //      2.- DatosDelMedidorFragment
        //      3.- PruebasMedidorFragment
        //      4.- CensoAparatosFragment
        void onFragmentClickGuardar(int cualFragment);

        //Interfaz interna para saber el orden de fragments
        interface Fragments{
            /**
             * Codes are 1-based while tab positions are 0-based, so a child's code equals the
             * position of the tab after it; that is what lets the save callback pass a code
             * straight to seleccionarTabAt.
             */
            int SELLOS_ENCONTRADOS = 1;
            int DATOS_DEL_MEDIDOR = 2;
            int PRUEBAS_AL_MEDIDOR = 3;
            int CENSO_A_APARATOS = 4;
        }
    }

    /**
     * Returns whether the tab at pos may be shown; every earlier child must pass, checked in tab
     * order so the first failure decides. Example: choosing tab 2 with valid seals but invalid
     * meter data selects tab 1 and returns false. Position 0, and any position not listed, always
     * passes.
     */
    private boolean validarCambioDeFragments(int pos){
        switch (pos){
            case 1://DATOS_DEL_MEDIDOR
                if(!sellosEncontradosFragment.validarSellosEncontrados()){
                    seleccionarTabAt(0);
                    return false;
                }
            break;
            case 2://PRUEBAS_AL_MEDIDOR
                if(!sellosEncontradosFragment.validarSellosEncontrados()){
                    seleccionarTabAt(0);
                    return false;
                }
                if(!datosDelMedidorFragment.validarDatosMedidor()){
                    seleccionarTabAt(1);
                    return false;
                }
            break;
            case 3://CENSO_DE_APARATOS
                if(!sellosEncontradosFragment.validarSellosEncontrados()){
                    seleccionarTabAt(0);
                    return false;
                }
            if(!datosDelMedidorFragment.validarDatosMedidor()){
                seleccionarTabAt(1);
                return false;
            }
            if(!pruebasMedidorFragment.validarPruebas()){
                seleccionarTabAt(2);
                return false;
            }
            break;
        }

        return true;
    }

    /**
     * Hides all four containers, then shows the one for the position; a position outside 0 to 3
     * leaves all hidden. The children stay attached, so their views and entered values remain
     * while hidden.
     */
    private void permutarFragments(int posicionSeleccionarActivo){
        contFragmentSellosEncontrados.setVisibility(View.GONE);
        contFragmentDatosMedidor.setVisibility(View.GONE);
        contFragmentPruebas.setVisibility(View.GONE);
        contFragmentCenso.setVisibility(View.GONE);

        switch (posicionSeleccionarActivo){
            case 0: contFragmentSellosEncontrados.setVisibility(View.VISIBLE); break;
            case 1: contFragmentDatosMedidor.setVisibility(View.VISIBLE); break;
            case 2: contFragmentPruebas.setVisibility(View.VISIBLE); break;
            case 3: contFragmentCenso.setVisibility(View.VISIBLE); break;
        }
    }

    /**
     * getTabAt gives null for an out-of-range position, and that case is ignored; select() fires
     * the tab listener, so this call also runs the gate.
     */
    private void seleccionarTabAt(int posicion){
        TabLayout.Tab tabSeleccionar = tabs.getTabAt(posicion);
        if(tabSeleccionar != null){
            tabSeleccionar.select();
        }
    }
}
