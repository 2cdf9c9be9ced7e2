/*
 * Tests MainActivity after a stored login. The six pager fragments must all have views, and the
 * tab titles must carry counts. Opening must start MainService, schedule ConnectionJobService for
 * any network and, because "show_whats_new" is set, open the usage tutorial. The test then checks
 * the search item on the orders page and logs out through the menu: this must record an unsynced
 * logout for the user, return to LoginActivity and finish.
 */
package sas.sipremcol.co.mar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.Window;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import sas.sipremcol.co.mar.AppTestSupport;
import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.models.forDatabase.Login;
import sas.sipremcol.co.mar.services.MainService;
import sas.sipremcol.co.mar.services.jobServices.ConnectionJobService;
import sas.sipremcol.co.mar.utils.ManagerLogin;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetAppState();
    }

    /** After a login: the six pages with their counts, the background work started, the usage tutorial; then the logout. */
    @Test
    public void opensWithTheFragmentsStartsTheBackgroundWorkAndLogsOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Login login = new Login();
        login.setUsuario("1045");
        login.setPass("clave1045");
        login.setEmpresa("siprem_servienergia");
        // A stored login is what lets MainActivity open as a logged-in session for user 1045.
        ManagerLogin.insertarLogin(app, login);

        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("show_whats_new", true)).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabs_main);
        // Tab titles get their counts asynchronously; waiting on tab 1 keeps the assertions from
        // reading a title without a count.
        AppTestSupport.idleUntil(() -> "Órdenes (0)".contentEquals(tabs.getTabAt(1).getText()));

        assertEquals("Órdenes (0)", tabs.getTabAt(1).getText().toString());
        assertEquals("Imágenes (0)", tabs.getTabAt(5).getText().toString());
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        assertEquals(6, fragments.size());
        // The fragment's class name is the failure message, so a failing run names the page
        // without a view.
        for (Fragment fragment : fragments) assertNotNull(fragment.getClass().getSimpleName(), fragment.getView());

        // getNextStartedService returns the first service started, so MainService must be the
        // first.
        assertEquals(MainService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Only the first pending job is checked; it must target ConnectionJobService with
        // NETWORK_TYPE_ANY.
        JobInfo job = app.getSystemService(JobScheduler.class).getAllPendingJobs().get(0);
        assertEquals(ConnectionJobService.class.getName(), job.getService().getClassName());
        assertEquals(JobInfo.NETWORK_TYPE_ANY, job.getNetworkType());
        // The tutorial is started because the intent carried show_whats_new = true.
        assertEquals(TutorialUsoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        ((ViewPager) main.findViewById(R.id.pager_main)).setCurrentItem(1);
        // The page change is applied on the main looper, so it is idled before the menu is built.
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = new MenuBuilder(main);
        // The options menu is built by hand into a MenuBuilder, because the test cannot open a
        // real menu panel.
        main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        assertNotNull(menu.findItem(R.id.item_buscar));

        shadowOf(main).clickMenuItem(R.id.item_cerrar_sesion);

        // The logout is read back from the database as the last one not yet synced, and must
        // belong to user 1045.
        Login logout = new AppDatabaseManager(app).login().getLastLogoutWithoutSync();
        assertEquals("1045", logout.getUsuario());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
