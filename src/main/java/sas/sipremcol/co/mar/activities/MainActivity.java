/*
 * Runs the app's main screen: a ViewPager with six fragment pages, tied to a TabLayout that takes
 * its labels from the adapter's title array. On creation it starts MainService in the foreground,
 * schedules the network job and may open the usage tutorial. The orders and images fragments call
 * back through the two ComunicadorConActivity methods to rewrite their tab labels with a count.
 * Those callbacks, onActivityResult and the adapter share the TAB_ indices, so the indices must
 * match the adapter's page order. The options menu opens the other screens, and a successful order
 * request becomes a toast and a jump to the requests page.
 */
package sas.sipremcol.co.mar.activities;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.fragments.ImagenesFragment;
import sas.sipremcol.co.mar.fragments.InicioFragment;
import sas.sipremcol.co.mar.fragments.MapFragment;
import sas.sipremcol.co.mar.fragments.MaterialsFragment;
import sas.sipremcol.co.mar.fragments.OrdenesFragment;
import sas.sipremcol.co.mar.fragments.PeticionesOrdenesFragment;
import sas.sipremcol.co.mar.services.MainService;
import sas.sipremcol.co.mar.services.jobServices.ConnectionJobService;
import sas.sipremcol.co.mar.utils.Constantes;
import sas.sipremcol.co.mar.utils.ManagerLogin;

/**
 * Main screen: one tab per fragment (the order and image counts show in their tab labels). It
 * starts MainService and schedules ConnectionJobService; the menu leads to the order request, the
 * questionnaire, the notifications, the usage tutorial and the logout.
 */
public class MainActivity extends AppCompatActivity implements OrdenesFragment.ComunicadorConActivity,
        ImagenesFragment.ComunicadorConActivity {

    /**
     * Request code that links the PedirOrdenActivity result back in onActivityResult; results
     * carrying any other code are ignored there.
     */
    private static final int COD_PEDIR_ORDEN = 120;
    /**
     * Job id passed to JobScheduler; scheduling again with the same id replaces the pending job
     * instead of adding a second one.
     */
    private static final int ID_JOB_CONEXION = 1;
    /**
     * Page indices used by the tab-label callbacks, onActivityResult and PaginasAdapter.getItem;
     * they must match the titulos array, where index 1 is "Órdenes", 4 is "Peticiones" and 5 is
     * "Imágenes".
     */
    private static final int TAB_ORDENES = 1, TAB_PETICIONES = 4, TAB_IMAGENES = 5;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        tabLayout = findViewById(R.id.tabs_main);
        viewPager = findViewById(R.id.pager_main);
        viewPager.setAdapter(new PaginasAdapter(getSupportFragmentManager()));
        // Every page stays loaded, so the counts of the order and image pages show from the start.
        viewPager.setOffscreenPageLimit(5);
        // Creates one tab per adapter page with its getPageTitle text; the count callbacks later
        // overwrite the text of tabs 1 and 5.
        tabLayout.setupWithViewPager(viewPager);

        // startForegroundService allows the start from here on Android 8 and later, provided the
        // service then calls startForeground itself.
        ContextCompat.startForegroundService(this, new Intent(this, MainService.class));
        // Runs on every creation of the activity; the fixed job id means a repeated call replaces
        // the job rather than duplicating it.
        programarJobConexion();

        // After a login the usage tutorial is shown, until the user closes or skips it once.
        boolean mostrarTutorial = getSharedPreferences(Constantes.Preferencias.PREFERENCIA_TUTORIAL, Context.MODE_PRIVATE)
                .getBoolean(Constantes.Preferencias.MOSTRAR_TUTORIAL_USO, true);
        // A missing extra counts as false, so other launches of this screen never open the
        // tutorial, while a missing preference counts as true.
        if (getIntent().getBooleanExtra("show_whats_new", false) && mostrarTutorial) {
            startActivity(new Intent(this, TutorialUsoActivity.class));
        }
    }

    /**
     * ConnectionJobService sends what is pending once there is a network; it asks to be
     * rescheduled each time it runs.
     */
    private void programarJobConexion() {
        JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The only constraint is any network, so the job waits until some connection exists and
        // then runs.
        JobInfo jobInfo = new JobInfo.Builder(ID_JOB_CONEXION, new ComponentName(this, ConnectionJobService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .build();
        jobScheduler.schedule(jobInfo);
    }

    @Override
    public void cambioEnNumeroDeOrdenes(int nuevoNumero) {
        // For example, nuevoNumero 7 gives the label "Órdenes (7)"; getTabAt relies on the tabs
        // built by setupWithViewPager in onCreate.
        tabLayout.getTabAt(TAB_ORDENES).setText("Órdenes (" + nuevoNumero + ")");
    }

    @Override
    public void cambioNumImagenes(int numImagenes) {
        // Same scheme on the images tab: 3 images give the label "Imágenes (3)".
        tabLayout.getTabAt(TAB_IMAGENES).setText("Imágenes (" + numImagenes + ")");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Each handled branch ends at the shared return true below the chain; ids not matched here
        // go to the superclass.
        int id = item.getItemId();
        if (id == R.id.item_pedir_orden) {
            // Started for a result so that onActivityResult can report the request and switch to
            // the requests page.
            startActivityForResult(new Intent(this, PedirOrdenActivity.class), COD_PEDIR_ORDEN);
        } else if (id == R.id.item_cuestionario) {
            startActivity(new Intent(this, CuestionarioInicialActivity.class));
        } else if (id == R.id.item_notificaciones) {
            startActivity(new Intent(this, NotificationsActivity.class));
        } else if (id == R.id.item_tutorial) {
            startActivity(new Intent(this, TutorialUsoActivity.class));
        } else if (id == R.id.item_cerrar_sesion) {
            // The logout row is left unsynchronized (0); MainService sends it to the server.
            ManagerLogin.insertarLogout(this, 0);
            // finish removes this screen from the back stack, so Back from the login screen does
            // not return here.
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * PedirOrdenActivity answers RESULT_OK, or RESULT_FIRST_USER when the server already had the
     * NIC; the requests page reloads when this screen resumes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancel, is ignored without a message.
        if (requestCode == COD_PEDIR_ORDEN && (resultCode == RESULT_OK || resultCode == RESULT_FIRST_USER)) {
            Toast.makeText(this, resultCode == RESULT_OK ? "Petición de orden enviada"
                    : "Petición de orden enviada, el NIC ya se encuentra registrado", Toast.LENGTH_LONG).show();
            // Switches the pager to page 4, the requests list.
            viewPager.setCurrentItem(TAB_PETICIONES);
        }
    }

    /**
     * Static, so it holds no reference to the activity. FragmentPagerAdapter calls getItem only
     * when the FragmentManager does not already hold that page's fragment, so each call returns a
     * new instance.
     */
    private static class PaginasAdapter extends FragmentPagerAdapter {

        /**
         * Its length sets the page count, and position i here must be the page that getItem
         * returns for case i.
         */
        private final String[] titulos = {"Inicio", "Órdenes", "Mapa", "Materiales", "Peticiones", "Imágenes"};

        PaginasAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Position 5, and any position not listed, reaches the default and gets
            // ImagenesFragment.
            switch (position) {
                case 0:
                    return new InicioFragment();
                case TAB_ORDENES:
                    return new OrdenesFragment();
                case 2:
                    return new MapFragment();
                case 3:
                    return new MaterialsFragment();
                case TAB_PETICIONES:
                    return new PeticionesOrdenesFragment();
                default:
                    return new ImagenesFragment();
            }
        }

        @Override
        public int getCount() {
            return titulos.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titulos[position];
        }
    }
}
