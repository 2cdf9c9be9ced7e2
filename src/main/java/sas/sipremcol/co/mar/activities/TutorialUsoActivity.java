/*
 * Walks the user through a six-page usage tutorial in a ViewPager with back and next buttons. Each
 * page change rewrites the button labels, and onClick reads those labels to choose between moving
 * one page and leaving. Skipping on the first page, closing on the last page or confirming the
 * back dialog all store a flag in the "tutoriales" preferences so the tutorial is marked as not to
 * be shown again.
 */
package sas.sipremcol.co.mar.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.fragments.TutorialUsoFragment;

public class TutorialUsoActivity extends AppCompatActivity implements View.OnClickListener {

    private final static String TAG = "ActividadUso";
    private ViewPager viewPager;
    private Button btnSiguiente;
    private Button btnAnterior;
    private PagerAdapter adapterFragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tutorial_uso);

        viewPager = (ViewPager) findViewById(R.id.pager_tutorial);
        btnSiguiente = (Button) findViewById(R.id.btn_siguiente);
        btnAnterior = (Button) findViewById(R.id.btn_atras);
        btnAnterior.setOnClickListener(this);
        btnSiguiente.setOnClickListener(this);

        adapterFragments = new PagerAdapter(getSupportFragmentManager());
        // Pages appear in the order they are added; with these six pages the last index is 5.
        adapterFragments.addFragment(TutorialUsoFragment.newInstance("Órdenes",
                "En la pestaña Órdenes están las órdenes asignadas. Toque una para ver sus datos, comprometerla y diligenciar el acta paso a paso hasta cerrarla."));
        adapterFragments.addFragment(TutorialUsoFragment.newInstance("Mapa",
                "La pestaña Mapa ubica sus órdenes con un marcador según su estado. Toque un marcador para ver sus datos y abrirla."));
        adapterFragments.addFragment(TutorialUsoFragment.newInstance("Materiales",
                "En Materiales consulta los materiales que tiene a cargo. Los movimientos que le envían llegan a Notificaciones, en el menú."));
        adapterFragments.addFragment(TutorialUsoFragment.newInstance("Peticiones",
                "Con Pedir orden, en el menú, pide una orden para un predio que encontró en campo, con su NIC, dirección, medidor e irregularidades. En la pestaña Peticiones sigue el estado de cada solicitud."));
        adapterFragments.addFragment(TutorialUsoFragment.newInstance("Imágenes",
                "En Imágenes están las fotos y firmas que faltan por enviar. Si una ya no está en el teléfono, Agregar imagen abre su orden, o el cuestionario inicial, para tomarla de nuevo."));
        adapterFragments.addFragment(TutorialUsoFragment.newInstance("Envío",
                "Cada orden se envía al cerrarla; sin conexión, se envía sola al volver la señal. Al terminar el día revise que no queden órdenes ni imágenes por enviar."));
        viewPager.setAdapter(adapterFragments);

        //Metodos para detectar el cambio de pagina para mostrar los botones corrrectos para cada pagina
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.e(TAG, "Posicion seleccted "+ position +", getChildCount() = "+viewPager.getChildCount());

                // On the last page, index 5 of 6, the next button becomes "Cerrar tutorial", and
                // onClick then leaves instead of advancing.
                if(position == (adapterFragments.getCount() -1)){

                    btnSiguiente.setText("Cerrar tutorial");
                }else{
                    btnSiguiente.setText("Siguiente");
                }

                // Only the first page turns the back button into "Saltar", which onClick treats as
                // leaving the tutorial.
                if(position == 0){

                    btnAnterior.setText("Saltar");
                }else{
                    btnAnterior.setText("Anterior");
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // onPageSelected is not called for the page shown first, so the first-page label is set
        // here.
        if(viewPager.getCurrentItem() == 0){
            btnAnterior.setText("Saltar");
        }
    }

    @Override
    public void onClick(View view) {

        // The action depends on the button labels set in onPageSelected, so any change to those
        // strings must also change the comparisons here.
        switch (view.getId()){

            case R.id.btn_atras:

                if(btnAnterior.getText().toString().equals("Saltar")){
                    marcarNoVolverMostrar();
                    finish();
                }else
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);

                break;

            case R.id.btn_siguiente:

                if(btnSiguiente.getText().toString().equals("Cerrar tutorial")){
                    marcarNoVolverMostrar();
                    finish();
                } else
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);

                break;
        }
    }

    public class PagerAdapter extends FragmentPagerAdapter {

        /**
         * Holds the page fragments in page order; getItem and getCount both read it.
         */
        private final List<Fragment> mFragments = new ArrayList<>();

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        public void addFragment(Fragment fragment) {
            mFragments.add(fragment);
        }

        public Fragment getFragment(int posicion) {
            // Only the upper bound is checked, and null is returned past the end.
            if (posicion < mFragments.size()) return mFragments.get(posicion);
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment the FragmentManager already holds for this position or
            // creates one through getItem; storing it keeps the list pointing at the attached
            // instance.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mFragments.set(position, fragment);
            return fragment;
        }

    }

    @Override
    public void onBackPressed() {

        // Back asks for confirmation first; "NO" only closes the dialog and stays on the current
        // page.
        new AlertDialog.Builder(this)
                .setMessage("¿Seguro que quiere salir del tutorial?")
                .setPositiveButton("SI", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        marcarNoVolverMostrar();
                        finish();
                    }
                })
                .setNegativeButton("NO", null)
                .create()
                .show();
    }

    private void marcarNoVolverMostrar(){

        // Stores false under the tutorial flag in the "tutoriales" preferences; commit writes it
        // synchronously, before the finish() that follows each call.
        SharedPreferences preferences = this.getSharedPreferences("tutoriales", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean("mostrar_tutorial_uso_2018_11_14", false);
        editor.commit();
    }
}
