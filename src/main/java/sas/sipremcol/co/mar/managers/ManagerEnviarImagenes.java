package sas.sipremcol.co.mar.managers;

import android.content.Context;

import sas.sipremcol.co.mar.BuildConfig;
import timber.log.Timber;

public class ManagerEnviarImagenes {

    /**
     * Start of SendImagesIntentService, which logs each image through Timber: as the other
     * services do at their start, a debug build plants the debug tree, here only when none is
     * planted yet, since the service runs again every minute.
     */
    public static void iniciarServicio(Context context) {
        // Without the count check, each start would plant one more tree, and every log line would
        // print once per tree.
        if (BuildConfig.DEBUG && Timber.treeCount() == 0) Timber.plant(new Timber.DebugTree());
    }
}
