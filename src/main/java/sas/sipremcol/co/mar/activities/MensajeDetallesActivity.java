/*
 * Displays one technician message at the top of the screen and the list of stored messages below
 * it. The first message comes from the intent extras and is saved before the list is read when
 * insertar is "si". Tapping a row redraws the same header views through mostrarMensaje with that
 * row's data, whose content is read from the database by id.
 */
package sas.sipremcol.co.mar.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.adapters.MensajesSipremAdapter;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.ItemMensaje;
import sas.sipremcol.co.mar.modelsOLD.jsonResponse.MensajeTecnico;

/**
 * Shows a message sent to the technician (extras id, color, titulo, subtitulo, contenido, fecha),
 * storing it when opened from the push notification (insertar = "si"), and lists the stored
 * messages; a stored one is shown with its content read from the database.
 */
public class MensajeDetallesActivity extends AppCompatActivity implements MensajesSipremAdapter.ListenerClickMensaje {

    private AppDatabaseManager appDatabaseManager;
    private MensajesSipremAdapter mensajesAdapter;

    private LinearLayout layoutLetra;
    private TextView txtLetra;
    private TextView txtTitulo;
    private TextView txtSubtitulo;
    private TextView txtFecha;
    private TextView txtContenido;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mensaje_detalles);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Mensaje");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        appDatabaseManager = new AppDatabaseManager(this);

        layoutLetra = findViewById(R.id.layout_letra_mensaje);
        txtLetra = findViewById(R.id.txt_letra_mensaje);
        txtTitulo = findViewById(R.id.txt_titulo_mensaje);
        txtSubtitulo = findViewById(R.id.txt_subtitulo_mensaje);
        txtFecha = findViewById(R.id.txt_fecha_mensaje);
        txtContenido = findViewById(R.id.txt_contenido_mensaje);

        Intent intent = getIntent();
        // A missing id extra defaults to 0, and that is the id stored with the message.
        int id = intent.getIntExtra("id", 0);
        String titulo = intent.getStringExtra("titulo");
        String subtitulo = intent.getStringExtra("subtitulo");
        String contenido = intent.getStringExtra("contenido");
        String fecha = intent.getStringExtra("fecha");

        // Abierto desde la notificación: el mensaje se guarda al verlo
        if ("si".equals(intent.getStringExtra("insertar"))) {
            // Runs before getMensajesSiprem below, so the newly saved message is already part of
            // the list.
            appDatabaseManager.insertarMensaje(new MensajeTecnico(id, titulo, subtitulo, contenido, fecha));
        }
        // The colour extra is a resource id; if it is missing, 0 is passed, and
        // setBackgroundResource(0) removes the background.
        mostrarMensaje(titulo, subtitulo, fecha, contenido, intent.getIntExtra("color", 0));

        RecyclerView recyclerMensajes = findViewById(R.id.recycler_mensajes);
        recyclerMensajes.setLayoutManager(new LinearLayoutManager(this));
        recyclerMensajes.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The adapter keeps the list read here, and clickItem looks rows up in it by position;
        // nothing in this screen reloads it while it stays open.
        recyclerMensajes.setAdapter(mensajesAdapter = new MensajesSipremAdapter(this, appDatabaseManager.getMensajesSiprem(), this));
    }

    /**
     * Fills the header views; the letter view gets the title's first character in upper case, so
     * "revisión" gives "R", over the colour resource.
     */
    private void mostrarMensaje(String titulo, String subtitulo, String fecha, String contenido, int color) {
        txtLetra.setText(titulo.toUpperCase().charAt(0) + "");
        layoutLetra.setBackgroundResource(color);
        txtTitulo.setText(titulo);
        txtSubtitulo.setText(subtitulo);
        txtFecha.setText(fecha);
        txtContenido.setText(contenido);
    }

    @Override
    public void clickItem(View v, int posicion) {
        // posicion indexes the adapter's own list, the same one the RecyclerView draws.
        ItemMensaje mensaje = mensajesAdapter.getMensajes().get(posicion);
        // List items keep date and time apart, so they are joined with a space; the content is not
        // held in the item, so it is fetched by the message id.
        mostrarMensaje(mensaje.getTitulo(), mensaje.getSubtitulo(), mensaje.getFecha() + " " + mensaje.getHora(),
                appDatabaseManager.getContenidoMensaje(mensaje.getId()), mensaje.getColor());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up arrow only closes this screen and returns to whatever opened it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
