/*
 * onCreate takes the signer and the order from the intent and adds a VistaFirma drawing view to
 * the frame; the clear button resets it and the save button runs guardarFirma. guardarFirma
 * refuses an empty pad and renders the view onto a white bitmap. It writes that bitmap as a PNG
 * under a name built from the signer's index, stores the path in the "firmas" preferences and
 * returns it. The signer's position in QUIENES ties together the file suffix and the preference
 * key.
 */
package sas.sipremcol.co.mar.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.utils.Constantes;
import timber.log.Timber;

/**
 * Captures the signature of "quien" (usuario, tecnico, testigo or tecnico_particular) for the
 * order "orden" and saves it as a PNG in the image folder. The path goes back as the result
 * extra rutaFirma and is also kept in the "firmas" preferences, where Paso7Activity and
 * ReprogramarOrdenActivity read it when they resume.
 */
public class FirmaActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "FirmaActivity";

    /**
     * Intent keys: "quien" must be one of the QUIENES names, "orden" is used only in the file
     * name, and "rutaFirma" carries the saved path back.
     */
    public static final String EXTRA_QUIEN = "quien";
    public static final String EXTRA_ORDEN = "orden";
    public static final String EXTRA_RUTA_FIRMA = "rutaFirma";

    // Signer i is saved as "f-<orden>_<i + 1>" under preference PREFERENCIAS[i]: the technician's
    // signature ends in '2', as AppDatabaseManager.getRutaFirmaTectino looks for it.
    private static final List<String> QUIENES = Arrays.asList("usuario", "tecnico", "testigo", "tecnico_particular");
    private static final String[] PREFERENCIAS = {"rutaFirmaUsuario", "rutaFirmaTecnico", "rutaFirmaTestigo", "rutaFirmaTecnicoParticular"};

    private String quien, orden;
    private VistaFirma vistaFirma;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firma);

        quien = getIntent().getStringExtra(EXTRA_QUIEN);
        orden = getIntent().getStringExtra(EXTRA_ORDEN);
        // Needs the extra to be present; "tecnico_particular" is shown as "tecnico particular".
        setTitle("Firma " + quien.replace('_', ' '));

        vistaFirma = new VistaFirma(this);
        ((FrameLayout) findViewById(R.id.frame_firma)).addView(vistaFirma);
        findViewById(R.id.btn_limpiar_firma).setOnClickListener(this);
        findViewById(R.id.btn_guardar_firma).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_limpiar_firma:
                vistaFirma.limpiar();
                break;
            case R.id.btn_guardar_firma:
                guardarFirma();
                break;
        }
    }

    private void guardarFirma() {
        if (!vistaFirma.isFirmado()) {
            Toast.makeText(this, "Debe firmar antes de guardar", Toast.LENGTH_SHORT).show();
            return;
        }
        // This index is used for both QUIENES and PREFERENCIAS, so both lists must keep the same
        // order. For "testigo" indice is 2, the file is "f-<orden>_3" and the key is
        // "rutaFirmaTestigo".
        int indice = QUIENES.indexOf(quien);

        // Sized from the view on screen, which has been laid out since the user drew on it. The
        // white fill goes first because the view draws only the strokes, and the bitmap would
        // otherwise be transparent around them.
        Bitmap bitmap = Bitmap.createBitmap(vistaFirma.getWidth(), vistaFirma.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        vistaFirma.draw(canvas);

        Constantes.crearRutaCarpetaImg();
        File rutaFirma = Constantes.getRutaDestinoImg("f-" + orden + "_" + (indice + 1));
        try (FileOutputStream out = new FileOutputStream(rutaFirma)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Timber.tag(TAG).e("No se pudo guardar la firma " + e.getMessage());
            Toast.makeText(this, "No se pudo guardar la firma.", Toast.LENGTH_SHORT).show();
            // On a failed write nothing is stored in preferences and no result is set.
            return;
        }
        String ruta = rutaFirma.getAbsolutePath();
        Timber.tag(TAG).v("Firma de %s guardada en %s", quien, ruta);

        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // a screen resuming right after finish reads the new path.
        getSharedPreferences("firmas", MODE_PRIVATE).edit()
                .putString(PREFERENCIAS[indice], ruta)
                .apply();

        Intent intent = new Intent();
        intent.putExtra(EXTRA_RUTA_FIRMA, ruta);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Records the finger's path and draws it in black.
     */
    static class VistaFirma extends View {

        /**
         * One Path holds every stroke; each ACTION_DOWN starts a new sub-path with moveTo.
         */
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Set only on ACTION_MOVE, so a single tap with no drag does not count as a signature.
         */
        private boolean firmado;

        VistaFirma(Context context) {
            super(context);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5f);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Returning true claims the gesture so MOVE events keep arriving after DOWN; UP and
            // other actions only trigger a redraw.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    path.moveTo(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    path.lineTo(event.getX(), event.getY());
                    firmado = true;
                    break;
            }
            invalidate();
            return true;
        }

        boolean isFirmado() {
            return firmado;
        }

        /**
         * Clears the strokes and the signed flag, then repaints the view empty.
         */
        void limpiar() {
            path.reset();
            firmado = false;
            invalidate();
        }
    }
}
