/*
 * onCreate sets up the device list. It loads the bonded devices at once, or asks the user to turn
 * Bluetooth on and loads them from onActivityResult. Tapping a device opens an RFCOMM socket on a
 * worker thread and stores it in socket, after closing any earlier one. The print button builds
 * the whole act with construirActa and writes it to that socket on another worker thread.
 * construirActa reads the order's print data and the technician's signature path from
 * AppDatabaseManager, then appends each section through titulo and linea, which add the ESC/POS
 * styling.
 */
package sas.sipremcol.co.mar.activities;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.adapters.DispositivosAdapter;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.ItemDispositivo;
import sas.sipremcol.co.mar.modelsOLD.print.DatosImprimir;
import sas.sipremcol.co.mar.modelsOLD.print.ManoObra;
import sas.sipremcol.co.mar.modelsOLD.print.MaterialInstalado;
import sas.sipremcol.co.mar.utils.Constantes;
import sas.sipremcol.co.mar.utils.ImpresionBluetooth;

import timber.log.Timber;

/**
 * Prints the visit act of an executed or sent order (extra "numorden") on a Bluetooth printer: lists
 * the bonded devices, connects to the chosen one through a serial (SPP) socket and sends the act as
 * ESC/POS text with the technician's signature as a raster image.
 */
public class ImprimirActivity extends AppCompatActivity implements DispositivosAdapter.ListenerClick {

    private static final String TAG = "ImprimirActivity";
    /**
     * Request code for the enable-Bluetooth prompt, checked in onActivityResult.
     */
    private static final int REQUEST_ACTIVAR_BLUETOOTH = 150;
    // Serial Port Profile, el servicio que ofrecen las impresoras térmicas
    private static final UUID UUID_SPP = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private String numOrden;
    private AppDatabaseManager appDatabaseManager;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Written by the connect thread and cleared on the UI thread while print threads read it;
     * volatile makes each write visible to the other threads. Null means no open connection.
     */
    private volatile BluetoothSocket socket;
    private DispositivosAdapter dispositivosAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imprimir);

        numOrden = getIntent().getStringExtra("numorden");
        appDatabaseManager = new AppDatabaseManager(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Imprimir acta " + numOrden);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        RecyclerView recyclerDispositivos = findViewById(R.id.recycler_dispositivos);
        recyclerDispositivos.setLayoutManager(new LinearLayoutManager(this));
        recyclerDispositivos.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerDispositivos.setAdapter(dispositivosAdapter = new DispositivosAdapter(this, new ArrayList<>()));

        Button btnImprimir = findViewById(R.id.btn_imprimir);
        btnImprimir.setOnClickListener(v -> imprimir());

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // No Bluetooth hardware: the list stays empty and printing stays disabled.
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "Este dispositivo no tiene Bluetooth", Toast.LENGTH_LONG).show();
            btnImprimir.setEnabled(false);
        } else if (bluetoothAdapter.isEnabled()) {
            cargarDispositivos();
        } else {
            // Devices load only after the user accepts, in onActivityResult.
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ACTIVAR_BLUETOOTH);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ACTIVAR_BLUETOOTH) {
            if (resultCode == RESULT_OK) {
                cargarDispositivos();
            } else {
                // If the user declines, the list stays empty and imprimir refuses for lack of a
                // connected printer.
                Toast.makeText(this, "Debe activar el Bluetooth para imprimir", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Lista los dispositivos vinculados; la impresora se vincula desde los ajustes de Bluetooth.
     */
    private void cargarDispositivos() {
        // Every bonded device starts as "desconectado", and the new list replaces whatever the
        // adapter showed.
        ArrayList<ItemDispositivo> dispositivos = new ArrayList<>();
        for (BluetoothDevice dispositivo : bluetoothAdapter.getBondedDevices()) {
            dispositivos.add(new ItemDispositivo(dispositivo.getName(), dispositivo.getAddress(), "desconectado"));
        }
        dispositivosAdapter.setDispositivos(dispositivos);
        if (dispositivos.isEmpty()) {
            Toast.makeText(this, "No hay dispositivos vinculados", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void clickConectar(ItemDispositivo dispositivo, int posicion) {
        // Solo una impresora a la vez
        ItemDispositivo conectado = dispositivosAdapter.getDispositivoConectado();
        // The old socket is closed before the new connect begins. clickDesconectar closes the
        // socket and marks that item disconnected without reading the position.
        if (conectado != null) {
            clickDesconectar(conectado, posicion);
        }
        // Shown as "cargando" until the thread below reports the outcome.
        dispositivosAdapter.cambiarEstadoItem(dispositivo.getDireccion(), "cargando");

        // connect() blocks until the link is up or fails, so it runs off the UI thread; adapter
        // updates go back through runOnUiThread.
        new Thread(() -> {
            try {
                BluetoothDevice device = bluetoothAdapter.getRemoteDevice(dispositivo.getDireccion());
                BluetoothSocket nuevoSocket = device.createRfcommSocketToServiceRecord(UUID_SPP);
                nuevoSocket.connect();
                // Stored only after connect succeeds, so imprimir never sees a socket that is
                // still connecting.
                socket = nuevoSocket;
                runOnUiThread(() -> dispositivosAdapter.cambiarEstadoItem(dispositivo.getDireccion(), "conectado"));
            } catch (IOException e) {
                Timber.tag(TAG).e(e, "No se pudo conectar con %s", dispositivo.getDireccion());
                runOnUiThread(() -> {
                    dispositivosAdapter.cambiarEstadoItem(dispositivo.getDireccion(), "desconectado");
                    Toast.makeText(this, "No se pudo conectar con la impresora", Toast.LENGTH_SHORT).show();
                });
            }
        }).start();
    }

    @Override
    public void clickDesconectar(ItemDispositivo dispositivo, int posicion) {
        cerrarSocket();
        dispositivosAdapter.cambiarEstadoItem(dispositivo.getDireccion(), "desconectado");
    }

    private void imprimir() {
        // Requires both the adapter's connected item and an open socket; either one alone is not
        // enough.
        if (dispositivosAdapter.getDispositivoConectado() == null || socket == null) {
            Toast.makeText(this, "Conecte una impresora", Toast.LENGTH_SHORT).show();
            return;
        }
        // The local copy keeps this print job on the socket it started with, even if cerrarSocket
        // sets the field to null meanwhile. Closing the socket mid-write ends in the IOException
        // branch.
        final BluetoothSocket socketImpresion = socket;
        new Thread(() -> {
            try {
                // construirActa also runs on this thread, since it reads the database and blocks
                // while loading the signature image.
                byte[] acta = construirActa();
                // The whole act is sent in one write and flushed. The toast only means the bytes
                // reached the socket.
                socketImpresion.getOutputStream().write(acta);
                socketImpresion.getOutputStream().flush();
                runOnUiThread(() -> Toast.makeText(this, "Acta enviada a la impresora", Toast.LENGTH_SHORT).show());
            } catch (IOException e) {
                Timber.tag(TAG).e(e, "Error al imprimir el acta de la orden %s", numOrden);
                runOnUiThread(() -> Toast.makeText(this, "No se pudo imprimir el acta", Toast.LENGTH_SHORT).show());
            }
        }).start();
    }

    /**
     * Arma el acta en comandos ESC/POS: encabezado según la línea de acción, datos de la orden, del
     * usuario, del medidor, pruebas, nuevo medidor, mano de obra, materiales, control operacional,
     * observación y la firma del técnico.
     */
    private byte[] construirActa() throws IOException {
        // Header first: the act type derived from the action line in large bold, then the company
        // as a title and the order fields.
        DatosImprimir datos = appDatabaseManager.getDatosImprimir(numOrden);
        ByteArrayOutputStream acta = new ByteArrayOutputStream();

        acta.write(ImpresionBluetooth.getByteString(Constantes.getTipoActa(datos.getLineaAccion()) + "\n\n",
                ImpresionBluetooth.CON_NEGRITA, ImpresionBluetooth.FUENTE_GRANDE, ImpresionBluetooth.TAMANO_NIVEL_1));
        titulo(acta, datos.getEmpresa());
        linea(acta, "ACTA", datos.getActa());
        linea(acta, "CLAVE", datos.getClave());
        linea(acta, "ORDEN", datos.getNumOrden());
        linea(acta, "TIPO", datos.getCodigo() + " " + datos.getTipo());
        linea(acta, "FECHA", datos.getFecha());
        linea(acta, "HORA INICIO", datos.getHoraInicio());
        linea(acta, "HORA FIN", datos.getHoraFin());
        linea(acta, "CIUDAD", datos.getCiudad());

        titulo(acta, "DATOS DEL USUARIO");
        linea(acta, "NIC", datos.getNic());
        linea(acta, "TIPO CLIENTE", datos.getTipoCliente());
        linea(acta, "CLIENTE", datos.getUsuarioCliente());
        linea(acta, "USUARIO", datos.getUsuario());
        linea(acta, "CC", datos.getCcUsuario());
        linea(acta, "DIRECCION", datos.getDireccion());
        linea(acta, "BARRIO", datos.getBarrio());
        linea(acta, "MT", datos.getMt());
        linea(acta, "CT", datos.getCt());
        linea(acta, "CARGA KVA", datos.getCarga());
        linea(acta, "GEOLOCALIZACION", datos.getGeolocalizacion());
        linea(acta, "SOLICITA ASESORIA", datos.getSolicitaAsesoria());

        titulo(acta, "MEDIDOR");
        linea(acta, "NUMERO", datos.getNumeroMedidor());
        linea(acta, "LECTURA", datos.getLecturaMedidor());

        titulo(acta, "PRUEBAS");
        linea(acta, "FACTOR R", datos.getFactorR());
        linea(acta, "FACTOR S", datos.getFactorS());
        linea(acta, "FACTOR T", datos.getFactorT());
        linea(acta, "CONEXIONES", datos.getConexiones());
        linea(acta, "PUENTES", datos.getPuentes());
        linea(acta, "CONTINUIDAD", datos.getContinuidad());
        linea(acta, "DISPLAY", datos.getDisplay());
        linea(acta, "INTEGRADOR", datos.getIntegrador());
        linea(acta, "REVISION LABORATORIO", datos.getRevisionLab());
        linea(acta, "FACTOR", datos.getFactor());

        // Sin fila de nuevo medidor el id queda en 0
        if (datos.getIdNuevoMedidor() > 0) {
            titulo(acta, "NUEVO MEDIDOR");
            linea(acta, "NUMERO", datos.getNumeroNuevoMedidor());
            linea(acta, "MARCA", datos.getMarcaNuevoMedidor());
            // Reading and digit count are numeric and are turned into text for linea.
            linea(acta, "LECTURA", String.valueOf(datos.getLecturaNuevoMedidor()));
            linea(acta, "DIGITOS", String.valueOf(datos.getDigitosNuevoMedidor()));
            linea(acta, "LABORATORIO", datos.getLabNuevoMedidor());
            linea(acta, "PROTOCOLO", datos.getProtocoloNuevoMedidor());
            linea(acta, "TIPO", datos.getTipoNuevoMedidor());
            linea(acta, "RANGO", datos.getRangoNuevoMedidor());
            linea(acta, "FASES", datos.getFasesNuevoMedidor());
        }

        titulo(acta, "MANO DE OBRA");
        for (ManoObra manoObra : datos.getManoObras()) {
            // The item number and code form the label; for example item 2 with code 105 prints "2.
            // 105: " followed by its description.
            linea(acta, manoObra.getN() + ". " + manoObra.getCod(), manoObra.getDescripcion());
        }

        // La lista de materiales solo se carga cuando el conteo es mayor que cero
        if (datos.getCountMaterialInstalado() > 0) {
            titulo(acta, "MATERIAL INSTALADO");
            for (MaterialInstalado material : datos.getMaterialesInstalados()) {
                // The quantity is the label, so a line reads like "3: <description>".
                linea(acta, String.valueOf(material.getCantidad()), material.getDescripcion());
            }
        }

        titulo(acta, "CONTROL OPERACIONAL");
        linea(acta, "1", datos.getRespControlOperacional1());
        linea(acta, "2", datos.getRespControlOperacional2());
        linea(acta, "3", datos.getRespControlOperacional3());
        linea(acta, "4", datos.getRespControlOperacional4());
        linea(acta, "CENSO", datos.getCenso());

        titulo(acta, "OBSERVACION");
        // An empty label prints the value alone, without ": ".
        linea(acta, "", datos.getObservacion());

        titulo(acta, "TECNICO");
        linea(acta, "", datos.getTecnico());
        // Null when no technician signature is stored for the order; the image is then left out,
        // but the caption below is still printed.
        String rutaFirma = appDatabaseManager.getRutaFirmaTectino(numOrden);
        if (rutaFirma != null) {
            try {
                // submit().get() blocks until the file is decoded. Caches are skipped so a
                // re-signed file with the same path is read fresh.
                Bitmap firma = Glide.with(getApplicationContext())
                        .asBitmap()
                        .load(rutaFirma)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .submit()
                        .get();
                // ImpresionBluetooth turns the bitmap into printer image bytes for the 58 mm
                // width.
                acta.write(ImpresionBluetooth.getBytesBitmap(firma, ImpresionBluetooth.ANCHO_IMG_58_MM,
                        ImpresionBluetooth.MODE_PRINT_IMG, 0, this));
            } catch (Exception e) {
                Timber.tag(TAG).e(e, "No se pudo cargar la firma %s", rutaFirma);
            }
        }
        // Closes the act with the centered caption followed by three line feeds.
        acta.write(ImpresionBluetooth.getByteString(ImpresionBluetooth.centrarTexto("FIRMA TECNICO", ImpresionBluetooth.TAMANO_NIVEL_1) + "\n\n\n",
                ImpresionBluetooth.SIN_NEGRITA, ImpresionBluetooth.FUENTE_GRANDE, ImpresionBluetooth.TAMANO_NIVEL_1));
        return acta.toByteArray();
    }

    /**
     * Section heading: a blank line, then the text centered for size level 1 in large bold. A null
     * text prints as an empty centered line.
     */
    private void titulo(ByteArrayOutputStream acta, String texto) throws IOException {
        String centrado = ImpresionBluetooth.centrarTexto(texto == null ? "" : texto, ImpresionBluetooth.TAMANO_NIVEL_1);
        // centrarTexto solo termina la línea cuando el texto cabe en ella
        if (!centrado.endsWith("\n")) centrado += "\n";
        acta.write(ImpresionBluetooth.getByteString("\n" + centrado,
                ImpresionBluetooth.CON_NEGRITA, ImpresionBluetooth.FUENTE_GRANDE, ImpresionBluetooth.TAMANO_NIVEL_1));
    }

    /**
     * Field line in small regular font, "LABEL: value", with a null value printed as nothing. For
     * example ("NIC", "7021") gives "NIC: 7021" before formatearTexto and the newline.
     */
    private void linea(ByteArrayOutputStream acta, String etiqueta, String valor) throws IOException {
        String texto = (etiqueta.isEmpty() ? "" : etiqueta + ": ") + (valor == null ? "" : valor);
        acta.write(ImpresionBluetooth.getByteString(ImpresionBluetooth.formatearTexto(texto) + "\n",
                ImpresionBluetooth.SIN_NEGRITA, ImpresionBluetooth.FUENTE_PEQUENA, ImpresionBluetooth.TAMANO_NIVEL_1));
    }

    /**
     * Can be called repeatedly: a null socket is skipped, and a failed close is logged while the
     * field is still cleared.
     */
    private void cerrarSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                Timber.tag(TAG).e(e, "Error al cerrar la conexión");
            }
            socket = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow just finishes; onDestroy then closes any open socket.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the printer connection when the screen goes away so the link is not left open.
        cerrarSocket();
    }
}
