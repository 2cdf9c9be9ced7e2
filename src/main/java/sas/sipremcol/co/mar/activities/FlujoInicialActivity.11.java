package sas.sipremcol.co.mar.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.kosalgeek.android.photoutil.GalleryPhoto;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.adapters.AdapterAparatos;
import sas.sipremcol.co.mar.adapters.AlarmasAdapter;
import sas.sipremcol.co.mar.adapters.ImagenesAdapter;
import sas.sipremcol.co.mar.adapters.OtherSupplyAdapter;
import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.dialogs.OtherSuplyDialog;
import sas.sipremcol.co.mar.helpers.DatabaseInstancesHelper;
import sas.sipremcol.co.mar.models.forDatabase.PrincipalGpsTrafo;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.Alarma;
import sas.sipremcol.co.mar.modelsOLD.forRecyclerView.ItemAparato;
import sas.sipremcol.co.mar.modelsOLD.forms.FormVerOrdenMovil;
import sas.sipremcol.co.mar.modelsOLD.images.Imagen;
import sas.sipremcol.co.mar.modelsOLD.principales.OtherSupply;
import sas.sipremcol.co.mar.utils.FotoDeCamara;
import sas.sipremcol.co.mar.utils.ManagerOrden;
import sas.sipremcol.co.mar.utils.MatematicasUtils;

public class FlujoInicialActivity extends AppCompatActivity implements View.OnClickListener,
        AlarmasAdapter.Listener, ImagenesAdapter.ImagenesListener, ImagenesAdapter.ImagenesLongClickListener, OtherSuplyDialog.DialogListener {

    private String orden, nic, fecAlarma;
    private FormVerOrdenMovil dat;
    private AlarmasAdapter alarmasAdapter;
    private AdapterAparatos adapterAparatos;
    private ArrayList<String> permisosFaltantes;
    private TextView textViewDireccion, textViewCt, textViewMt, txtNoHayAlarmas, txtvKwPp;
    private EditText edtCtVs, edtMtVs, edtPotenciaOtrosAparatos;
    private String numLote;
    private AppDatabaseManager db;
    private Location posicion;
    private LinearLayout textViewTransfoFail;
    private LinearLayout textViewTransfoOk;
    private int posImgEditar;
    private GalleryPhoto galleryPhoto;
    private Spinner spnTipoCenso, spnTiposRevision;
    private LinearLayout linearPasoPruebas;
    private FotoDeCamara cameraPhoto;
    private String tipoImgTomada;
    private boolean guardarEnOnResumenLasPruebas;
    private ArrayList<OtherSupply> otherSupplies;
    private OtherSupplyAdapter otherSupplyAdapter;

    /**
     * Rewrites the census of the current order from the adapters and stores the total in kW on the
     * principal row. The total is the sum of the appliances (quantity × watts), the free "other
     * appliances" watts field and the other supplies.
     */
    private void guardarCenso() {

        // The stored census type is the spinner position plus one, so the first option is saved as
        // 1.
        ManagerOrden.setTipoCenso(spnTipoCenso.getSelectedItemPosition() + 1, spnTipoCenso.getSelectedItem().toString(), this);

        // Borrar los datos de censo si existen registrados
        String sqlBorrar = "DELETE FROM principal_censo_datos WHERE ca_orden=?";
        // Deleting the rows first makes repeated saves replace the census instead of appending to
        // it. This matters because onPause can call this method many times for the same order.
        db.ejecutarSQL(sqlBorrar, new String[]{orden});

        sqlBorrar = "DELETE FROM principal_censo_otros_datos WHERE ca_orden = ?";
        db.ejecutarSQL(sqlBorrar, new String[]{orden});

        // Guardar cada componente del censo
        ArrayList<ItemAparato> aparatosValores = adapterAparatos.getAparatos();
        for (int i = 0; i < aparatosValores.size(); i++) {
            String sql = "INSERT INTO principal_censo_datos (ca_orden, cod_equipo, cantidad, vatios) VALUES (?, ?, ?, ?)";
            ItemAparato aparatoActual = aparatosValores.get(i);

            // Appliances with a quantity of zero or less are skipped, so they never add to the
            // census sum.
            if (aparatoActual.getCantidad() > 0) {
                db.ejecutarSQL(sql, new String[]{orden, "" + aparatoActual.getCodigo(), "" + aparatoActual.getCantidad(), "" + aparatoActual.getWatunidad()});
            }
        }

        // Cargar en base de datos suma de censo
        // la potencia debe estar en kW
        Cursor cursor = db.realizarQuery("SELECT SUM(cantidad*vatios) as censo FROM principal_censo_datos WHERE ca_orden=?", new String[]{orden.trim()});
        double cantidad = 0;

        String otros = edtPotenciaOtrosAparatos.getText().toString().trim();
        if (!otros.isEmpty()) {
            // Integer.parseInt throws NumberFormatException on text such as "1.5" or on values
            // beyond int range. Any input here that is not a whole number aborts the whole save.
            cantidad = Integer.parseInt(otros);
        }

        if (cursor.moveToFirst()) {
            // SUM returns NULL when the order has no rows, and getInt reads that NULL as 0. An
            // empty census therefore adds nothing to the total.
            cantidad += cursor.getInt(cursor.getColumnIndex("censo"));
        }

        cursor.close();

        // Calcular para los otros aparatos lo mismo

        ArrayList<OtherSupply> otherSupplies = otherSupplyAdapter.getOtherSupplies();

        // Guardar los otros suministros
        String sqlSentence = "INSERT INTO " + DatabaseInstancesHelper.TABLE_PRINCIPAL_CENSO_OTROS_DATOS +
                " (ca_orden, descripcion, cantidad, vatios) VALUES (?, ?, ?, ?)";

        for (int i = 0; i < otherSupplies.size(); i++) {
            db.ejecutarSQL(sqlSentence,
                    new String[]{orden,
                            otherSupplies.get(i).getDescripcion(),
                            String.valueOf(otherSupplies.get(i).getAmount()),
                            String.valueOf(otherSupplies.get(i).getWatts())});
        }

        String sqlSentence1 = "SELECT SUM(cantidad*vatios) as total FROM " +
                DatabaseInstancesHelper.TABLE_PRINCIPAL_CENSO_OTROS_DATOS + " WHERE ca_orden = ?";

        Cursor othersCursor = db.realizarQuery(sqlSentence1, new String[]{orden.trim()});
        if (othersCursor.moveToFirst()) {
            // The other supplies table was emptied for this order at the start of the method. This
            // sum therefore counts only the rows inserted just above, not any left from an earlier
            // save.
            cantidad += othersCursor.getInt(othersCursor.getColumnIndex("total"));
        }
        othersCursor.close();


        // Worked example: 3 units of 60 W give 180 W, plus 500 W typed as other appliances, plus 2
        // other supplies of 100 W give 880 W in total, which is stored as 0.88 kW. The value is
        // rounded to 3 decimals.
        double censo = MatematicasUtils.redondearDecimales(cantidad / 1000.0, 3);

        db.ejecutarSQL("UPDATE " + DatabaseInstancesHelper.TABLE_PRINCIPAL + " SET censo = ? WHERE ca_orden = ?",
                new String[]{String.valueOf(censo), orden});

        String text = "CENSO ACTUAL " + censo + " kW";
        txtvKwPp.setText(text);

    }

    private void reiniciarActivity() {
        // Finishing and then restarting with the same intent rebuilds the screen with the original
        // extras.
        finish();
        startActivity(getIntent());
    }

    /**
     * Each missing permission is appended to permisosFaltantes, and the list is never cleared
     * here. Calling this method more than once adds repeated entries to it.
     */
    private boolean estanLosPermisosConsedidos() {
        boolean todosConsedidos = true;
        boolean permisoCamera = false, permisoEscrituraSD = false, permisoLecturaSD = false;
        boolean permisoFineLocation = false, permisoCoarseLocation = false, permisoPhoneEstado = false;
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            permisoCamera = true;
        }
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            permisoEscrituraSD = true;
        }
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            permisoLecturaSD = true;
        }
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            permisoFineLocation = true;
        }
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            permisoCoarseLocation = true;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            permisoPhoneEstado = true;
        }

        if (!permisoCamera) {
            todosConsedidos = false;
            permisosFaltantes.add(android.Manifest.permission.CAMERA);
        }
        if (!permisoEscrituraSD) {
            todosConsedidos = false;
            permisosFaltantes.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!permisoLecturaSD) {
            todosConsedidos = false;
            permisosFaltantes.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!permisoFineLocation) {
            todosConsedidos = false;
            permisosFaltantes.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (!permisoCoarseLocation) {
            todosConsedidos = false;
            permisosFaltantes.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (!permisoPhoneEstado) {
            todosConsedidos = false;
            permisosFaltantes.add(Manifest.permission.READ_PHONE_STATE);
        }


        return todosConsedidos;

    }

    /**
     * Returns true when a request was started. Callers then skip their action, and the user has to
     * repeat it after granting the permissions.
     */
    private boolean pedirPermisosFaltantes() {
        if (!estanLosPermisosConsedidos()) {
            String[] permisos = new String[permisosFaltantes.size()];
            permisos = permisosFaltantes.toArray(permisos);
            // 444 is the request code that arrives back in the permission result callback.
            ActivityCompat.requestPermissions(this, permisos, 444);
            return true;
        }

        return false;
    }

    private void mostrarTutorialEnviarBD() {
        Intent intentTutorial = new Intent(this, TutorialEnviarBDActivity.class);
        startActivity(intentTutorial);
        // finish() removes this screen, so going back from the tutorial does not return here.
        finish();
    }

    @Override
    public void longClickAlarma(Alarma alarma, int posicion) {
        Dialog dialog = new android.app.AlertDialog.Builder(this)
                .setMessage("¿Seguro que quiere eliminar la alarma " + alarma.getDescripcion() + "?")
                .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The alarm is marked in the database before it is removed from the
                        // adapter. If the removal comes first, the on-screen position no longer
                        // matches the deleted alarm.
                        db.marcarAlarmaComoBorrara(alarma.getId(), nic, orden, fecAlarma);
                        alarmasAdapter.eliminarAlarma(posicion);
                        if (alarmasAdapter.getItemCount() == 0) {
                            txtNoHayAlarmas.setVisibility(View.VISIBLE);
                        }
                        // The dialog is dismissed only while the activity is alive, so it is not
                        // dismissed on a window that is being torn down.
                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                    }
                })
                .setNegativeButton("NO", null)
                .create();
        dialog.show();
    }

    @Override
    public void longClickImg(Imagen imagen, int posicion) {
        if (!pedirPermisosFaltantes()) {
            tipoImgTomada = imagen.getPaso();
            AlertDialog.Builder builderImg = new AlertDialog.Builder(this);
            builderImg.setMessage("Elija de donde tomar la imagen")
                    .setPositiveButton("CAMARA", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            try {

                                // This must be set before the intent is launched, because the
                                // result comes back asynchronously.
                                posImgEditar = posicion;

                                Intent intentFoto = cameraPhoto.takePhotoIntent();
                                // 7865 is the camera request code and 3415, below, is the gallery
                                // request code. posImgEditar and tipoImgTomada are set before
                                // launching so the result can be matched to the image and step
                                // being replaced.
                                startActivityForResult(intentFoto, 7865);
                            } catch (IOException e) {
                                FirebaseCrashlytics.getInstance().log(e.toString());
                                Log.e("flujoInicialActivity", "Error al tomar la foto " + e.getClass() + " " + e.getMessage());
                                String fecha = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                                String hora = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
                                db.insertarExcepcion("", "", fecha, hora, e.getClass() + "", e.getMessage(), "Intentó tomar foto en el flujo inicial", "Linea 1019");
                                Toast.makeText(FlujoInicialActivity.this, "No se pudo iniciar la camara.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
                    .setNegativeButton("GALERIA", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            posImgEditar = posicion;

                            Intent intentGaleria = galleryPhoto.openGalleryIntent();
                            startActivityForResult(intentGaleria, 3415);
                        }
                    });
            AlertDialog dialogo = builderImg.create();
            dialogo.show();
        }
    }

    private boolean validateGPS() {
        boolean r = true;
        LocationManager lm = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // When the LocationManager is null, this check passes with no prompt. The button opens the
        // system location settings, and the method returns false until GPS is enabled.
        if (lm != null && !lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            String mensage = "Active el GPS para continuar";
            Context context = FlujoInicialActivity.this;

            new AlertDialog.Builder(context)
                    .setTitle("Posición no disponible")
                    .setMessage(mensage)
                    .setPositiveButton("Aceptar", (dialog, which) -> context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                    .create()
                    .show();

            r = false;
        }

        return r;

    }

    private boolean validateGPSTaked() {
        // posicion stays null until PosicionesCallback delivers its first fix. This covers both a
        // disabled GPS and one that has not captured a position yet.
        if (posicion == null) {
            String msg = "No se tiene registro de GPS, verifique que este se encuentre activo, en caso de que lo esté " +
                    "espere unos segundos a que este capture la posición";

            new AlertDialog.Builder(this)
                    .setIcon(R.drawable.ic_baseline_warning_24_red_light)
                    .setTitle("Advertencia")
                    .setMessage(msg)
                    .setPositiveButton("entendido", null)
                    .create()
                    .show();
            return false;
        }


        return true;
    }

    @Override
    public void clickImg(Imagen image, int posicion) {
        // ver imagen
        Intent irImagen = new Intent(this, ImagenActivity.class);
        irImagen.putExtra("arg_ruta_imagen", image.getRuta());
        startActivity(irImagen);
    }

    @Override
    public void clickAddImgBorrada(Imagen imagen, int posicion) {
        // TODO: agregar imagen borrada
        Toast.makeText(this, "Agregar imagen " + imagen.getNombre() + " del paso " + imagen.getPaso(), Toast.LENGTH_SHORT).show();
    }

    /*
     * Recibe el elemento agregado desde el diálogo de otros suministros.
     * */
    @Override
    public void onFinish(OtherSupply otherSupply) {
        otherSupplyAdapter.setSupply(otherSupply);
        Toast.makeText(FlujoInicialActivity.this, "Se agregó el elemento: " + otherSupply.getDescripcion(),
                Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only orders of type TO154 reload the transformer data. The record is looked up again on
        // every resume, so the data is refreshed after returning from another screen.
        if (dat.getTipoOs().equals("TO154")) {
            PrincipalGpsTrafo principalGpsTrafo = db.principalGpsTrafo().getByOrden(orden, numLote, 1);
            // When no transformer record exists for this order and lot, the failure banner is
            // shown instead of the data.
            if (principalGpsTrafo != null) {
                textViewTransfoOk.setVisibility(View.VISIBLE);
                textViewTransfoFail.setVisibility(View.GONE);
                edtCtVs.setText(principalGpsTrafo.getCt());
                edtMtVs.setText(principalGpsTrafo.getMt());
                textViewDireccion.setText(principalGpsTrafo.getDireccion());
                textViewCt.setText(principalGpsTrafo.getCt());
                textViewMt.setText(principalGpsTrafo.getMt());
            } else {
                textViewTransfoOk.setVisibility(View.GONE);
                textViewTransfoFail.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Solo se guarda si la vista de pruebas está visible
        if (linearPasoPruebas.getVisibility() == View.VISIBLE && guardarEnOnResumenLasPruebas) {
            guardarImagenesDePruebas();
            // En los tipos de revisión 2 y 4 no se guardan las pruebas
            if (spnTiposRevision.getSelectedItemPosition() != 2 && spnTiposRevision.getSelectedItemPosition() != 4) {
                guardarPruebas();
            }
            guardarMedidor();
            guardarSellosEncontrados();
            guardarCenso();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private class PosicionesCallback extends LocationCallback {

        public PosicionesCallback() {
        }

        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            if (locationResult != null) {
                // Only the last location in the batch is kept, which is the most recent one
                // delivered.
                for (Location location : locationResult.getLocations()) {
                    posicion = location;
                }
            }
        }

        @Override
        public void onLocationAvailability(LocationAvailability locationAvailability) {
            super.onLocationAvailability(locationAvailability);
        }
    }
}
