package sas.sipremcol.co.mar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

import sas.sipremcol.co.mar.AppTestSupport;
import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.database.AppDatabaseManager;

@RunWith(RobolectricTestRunner.class)
public class ImprimirActivityTest {

    private static final String ORDEN = "12345678";

    private Application app;
    private BluetoothDevice impresora;
    private final ByteArrayOutputStream recibido = new ByteArrayOutputStream();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetAppState();
        app = RuntimeEnvironment.getApplication();

        // An executed order with its act, as the order flow leaves it, and the technician's signature.
        AppDatabaseManager db = new AppDatabaseManager(app);
        db.ejecutarSQL("INSERT INTO open_ordenes (NUM_OS, TIP_OS, DESC_TIPO_ORDEN, NIC, USUARIO, ESTADO2) VALUES (?, ?, ?, ?, ?, ?)",
                new String[]{ORDEN, "TO801", "REVISION SUMINISTRO/MEDIDOR MD", "7001234", "1045", "3"});
        db.ejecutarSQL("INSERT INTO principal (ca_orden, ca_acta, ca_lineaac, ca_f_ejecucion, med_num, lectura) VALUES (?, ?, ?, ?, ?, ?)",
                new String[]{ORDEN, "A-77", "PQR", "2024-03-05", "4519101", "1520"});
        db.ejecutarSQL("INSERT INTO principal_2 (ca_orden, cliente, direccion, tecnico) VALUES (?, ?, ?, ?)",
                new String[]{ORDEN, "MARIA LOPEZ", "CALLE 50 No. 20 - 15", "CARLOS PEREZ"});
        File firma = new File(app.getFilesDir(), "ftecnico-" + ORDEN + "_2.png");
        Bitmap bitmap = Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        new Canvas(bitmap).drawRect(20, 30, 180, 50, new Paint());
        try (FileOutputStream out = new FileOutputStream(firma)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        db.ejecutarSQL("INSERT INTO imagenes (nombre, paso, ruta, estado, num_orden) VALUES (?, ?, ?, ?, ?)",
                new String[]{"Tecnico", "7", firma.getAbsolutePath(), "no_enviada", ORDEN});

        // The printer: a bonded device whose serial socket keeps what it is sent.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        impresora = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(impresora).setName("Impresora 58mm");
        shadowOf(adapter).setBondedDevices(Collections.singleton(impresora));
        BluetoothSocket socket = impresora.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        shadowOf(socket).setOutputStream(new PipedOutputStream() {
            @Override
            public void write(int b) {
                recibido.write(b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                recibido.write(b, off, len);
            }

            @Override
            public void flush() {
            }
        });
    }

    @Test
    public void printsTheActOnTheChosenBondedPrinter() throws Exception {
        ImprimirActivity activity = Robolectric.buildActivity(ImprimirActivity.class,
                new Intent(app, ImprimirActivity.class).putExtra("numorden", ORDEN)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView lista = activity.findViewById(R.id.recycler_dispositivos);
        RecyclerView.ViewHolder fila = lista.findViewHolderForAdapterPosition(0);
        assertEquals("Impresora 58mm", ((TextView) fila.itemView.findViewById(R.id.item_txt_nombre_disp)).getText().toString());
        fila.itemView.findViewById(R.id.item_btn_conectar).performClick();
        AppTestSupport.idleUntil(() -> fila.itemView.findViewById(R.id.item_btn_desconectar).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.btn_imprimir).performClick();
        AppTestSupport.idleUntil(() -> "Acta enviada a la impresora".equals(ShadowToast.getTextOfLatestToast()));

        String acta = new String(recibido.toByteArray(), StandardCharsets.ISO_8859_1);
        assertTrue(acta, acta.contains("ACTA DE REVISIÓN E"));
        assertTrue(acta, acta.contains("ORDEN: " + ORDEN));
        assertTrue(acta, acta.contains("ACTA: A-77"));
        assertTrue(acta, acta.contains("CLIENTE: MARIA LOPEZ"));
        assertTrue(acta, acta.contains("NUMERO: 4519101"));
        // the signature, as raster lines of 384 dots (GS v 0, 48 bytes a line)
        assertTrue(acta.contains("\u001dv0\u0000\u0030\u0000\u0001\u0000"));
        assertTrue(acta.trim().endsWith("FIRMA TECNICO"));
    }
}
