package sas.sipremcol.co.mar;

import java.lang.reflect.Field;

/**
 * The app keeps its database helper and a few preferences in static fields. Robolectric gives every test a new
 * application and data folder but keeps the classes, so each test starts by clearing those fields.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static void resetAppState() throws Exception {
        clear("sas.sipremcol.co.mar.database.AppDbOpenHelper", "instancia");
        clear("sas.sipremcol.co.mar.database.AppDatabaseAccess", "appDbOpenHelper");
        clear("sas.sipremcol.co.mar.database.AppDatabaseAccess", "sqLiteDatabase");
        clear("sas.sipremcol.co.mar.utils.ManagerLogin", "appDatabaseManager");
        clear("sas.sipremcol.co.mar.utils.ManagerOrden", "preferences");
        clear("sas.sipremcol.co.mar.utils.ManagerToken", "preferences");
    }

    private static void clear(String className, String fieldName) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, null);
    }
}
