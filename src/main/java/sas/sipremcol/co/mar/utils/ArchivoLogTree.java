package sas.sipremcol.co.mar.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import timber.log.Timber;

/**
 * Timber tree that appends each log line to files/logs.txt, the log AtenderAccionIntentService uploads when the
 * server asks for it (push EnvioLog).
 */
public class ArchivoLogTree extends Timber.Tree {

    private final File archivo;

    private ArchivoLogTree(Context context) {
        archivo = new File(context.getFilesDir(), "logs.txt");
    }

    /** Plants the tree, in place of one planted before, so each line is written once. */
    public static void plantar(Context context) {
        // Without the uproot, each call of plantar would add one more tree and every line would be
        // written once per call.
        for (Timber.Tree arbol : Timber.forest()) if (arbol instanceof ArchivoLogTree) Timber.uproot(arbol);
        Timber.plant(new ArchivoLogTree(context));
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // The file is opened in append mode and closed for each line, so it grows across runs;
        // priority, tag and throwable are not written.
        try (FileWriter escritor = new FileWriter(archivo, true)) {
            escritor.write(message + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
