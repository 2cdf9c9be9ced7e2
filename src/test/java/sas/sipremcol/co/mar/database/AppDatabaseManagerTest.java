/*
 * Runs two database checks on the data synced for user 1045. Storing one receipt model for order
 * 90010001 raises the bill count in its order view. Deleting that order's tables removes only its
 * own step rows, and the stock table keeps its row count. The db field is inherited, not declared
 * here.
 */
package sas.sipremcol.co.mar.database;

import static org.junit.Assert.assertEquals;
import static sas.sipremcol.co.mar.AppTestSupport.dato;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sas.sipremcol.co.mar.AppTestSupport;
import sas.sipremcol.co.mar.ConServidor;
import sas.sipremcol.co.mar.modelsOLD.open.OpenRecibos;

/** The synced tables of one order: a receipt stored through its model, and the data of one order deleted. */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseManagerTest extends ConServidor {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.sincronizarLogin("1045", "clave1045");
    }

    @Test
    public void aReceiptStoredThroughItsModelCountsAsOverdue() {
        assertEquals("1", db.getVerOrdenMovil("90010001", "1045").getCant_fact());
        // One receipt added for the order raises the reported count from 1 to 2.
        db.insertarModelo(new OpenRecibos("2401", "90010001", "6100101", "3", "1", "20240201", "SV3", "20240220", "70000", "0"));
        assertEquals("2", db.getVerOrdenMovil("90010001", "1045").getCant_fact());
    }

    @Test
    public void deletingOneOrderKeepsTheOtherOrdersStepsAndTheStock() {
        // Every step row is flagged IND_AV '1' before the delete, so the rows of 90010002 that
        // must remain carry that flag too.
        db.ejecutarSQL("UPDATE openr_pasos SET IND_AV = '1'", new String[0]);
        // The stock count is taken before the delete so it can be compared with the count
        // afterwards.
        String stock = dato("SELECT COUNT(*) FROM articuloscliente");
        db.eliminarTablasSegunOrden("90010001");
        assertEquals("0", dato("SELECT COUNT(*) FROM openr_pasos WHERE NUM_OS = '90010001'"));
        assertEquals("2", dato("SELECT COUNT(*) FROM openr_pasos WHERE NUM_OS = '90010002'"));
        assertEquals(stock, dato("SELECT COUNT(*) FROM articuloscliente"));
    }
}
