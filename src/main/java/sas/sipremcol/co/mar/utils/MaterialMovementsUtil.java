/*
 * Applies material movements to the local database. The three convert methods flatten a JSON
 * notification payload into a map of string fields. The two process methods take a parsed
 * OnlyMaterialsResponse, pair each article with its albalinea by article code, and add to or
 * subtract from the stored per-client quantity. They then insert or delete the response's series.
 * Both need non-empty albalineas and articles of equal count and otherwise only log an error; the
 * forced variant then sends a local broadcast, while the request variant runs a caller-supplied
 * callback.
 */
package sas.sipremcol.co.mar.utils;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import sas.sipremcol.co.mar.database.AppDatabaseManager;
import sas.sipremcol.co.mar.models.forDatabase.Articulos;
import sas.sipremcol.co.mar.models.forDatabase.ArticulosCliente;
import sas.sipremcol.co.mar.models.forDatabase.Series;
import sas.sipremcol.co.mar.models.forResponse.Albalinea;
import sas.sipremcol.co.mar.models.forResponse.OnlyMaterialsResponse;

import timber.log.Timber;

public class MaterialMovementsUtil {

    /**
     * Every read and write goes through its accessors (articulos, articulosCliente, series,
     * clientes); the methods here open no transaction of their own.
     */
    private AppDatabaseManager appDatabaseManager;
    /**
     * Used only to obtain the LocalBroadcastManager that announces a forced movement.
     */
    private Context context;

    /**
     * Both dependencies are stored as given; no database work happens until a process method is
     * called.
     */
    public MaterialMovementsUtil(Context context, AppDatabaseManager appDatabaseManager) {
        this.context = context;
        this.appDatabaseManager = appDatabaseManager;
    }

    /**
     * Copies the nine header fields of the payload into a map as strings. getString throws
     * JSONException for a missing key, and the catch keeps whatever was already put, so the map
     * can be partial: without "nif" it holds only accion, cod_albaran, cod_tecnico and
     * cod_tecnico_r. Malformed JSON yields an empty map.
     */
    public Map<String, String> convertContentToHashMapOnlyInfo(String content) {
        Map<String, String> data = new HashMap<>();

        try {
            JSONObject jsonObject = new JSONObject(content);

            data.put("accion", jsonObject.getString("accion"));
            data.put("cod_albaran", jsonObject.getString("cod_albaran"));
            data.put("cod_tecnico", jsonObject.getString("cod_tecnico"));
            data.put("cod_tecnico_r", jsonObject.getString("cod_tecnico_r"));
            data.put("nif", jsonObject.getString("nif"));
            data.put("tipo_mov", jsonObject.getString("tipo_mov"));
            data.put("IMEI", jsonObject.getString("IMEI"));
            data.put("fecha", jsonObject.getString("fecha"));
            data.put("hora", jsonObject.getString("hora"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Never null, but possibly empty or partial, so callers cannot assume every key is
        // present.
        return data;
    }

    /**
     * Reads the same header fields as convertContentToHashMapOnlyInfo, then "materiales" and
     * "series" last. If "materiales" is absent, the map keeps all nine header fields and neither
     * list, and a Timber error is logged.
     */
    public Map<String, String> convertContentToHashMap(String content) {
        Map<String, String> data = new HashMap<>();

        try {
            JSONObject jsonObject = new JSONObject(content);

            data.put("accion", jsonObject.getString("accion"));
            data.put("cod_albaran", jsonObject.getString("cod_albaran"));
            data.put("cod_tecnico", jsonObject.getString("cod_tecnico"));
            data.put("cod_tecnico_r", jsonObject.getString("cod_tecnico_r"));
            data.put("nif", jsonObject.getString("nif"));
            data.put("tipo_mov", jsonObject.getString("tipo_mov"));
            data.put("IMEI", jsonObject.getString("IMEI"));
            data.put("fecha", jsonObject.getString("fecha"));
            data.put("hora", jsonObject.getString("hora"));
            data.put("materiales", jsonObject.getString("materiales"));
            data.put("series", jsonObject.getString("series"));

        } catch (JSONException e) {
            e.printStackTrace();
            Timber.e("No se pudo obtener la información de la notificación");
        }

        return data;
    }

    /**
     * Reads "albalineas" before "materiales" and "series" under the same partial-map rule, so a
     * payload without "albalineas" yields only the header fields.
     */
    public Map<String, String> convertContentToHashMapForForcedMovement(String content) {
        Map<String, String> data = new HashMap<>();

        try {
            JSONObject jsonObject = new JSONObject(content);

            data.put("accion", jsonObject.getString("accion"));
            data.put("cod_albaran", jsonObject.getString("cod_albaran"));
            data.put("cod_tecnico", jsonObject.getString("cod_tecnico"));
            data.put("cod_tecnico_r", jsonObject.getString("cod_tecnico_r"));
            data.put("nif", jsonObject.getString("nif"));
            data.put("tipo_mov", jsonObject.getString("tipo_mov"));
            data.put("IMEI", jsonObject.getString("IMEI"));
            data.put("fecha", jsonObject.getString("fecha"));
            data.put("hora", jsonObject.getString("hora"));
            data.put("albalineas", jsonObject.getString("albalineas"));
            data.put("materiales", jsonObject.getString("materiales"));
            data.put("series", jsonObject.getString("series"));

        } catch (JSONException e) {
            e.printStackTrace();
            Timber.e("No se pudo obtener la información de la notificación");
        }

        return data;
    }

    /**
     * Applies a forced movement. movement is the caller's type, used for every albalinea whose
     * tipo_mov is 3 and for all series in the response; with movement 2, a type 3 line subtracts
     * its quantity while a type 1 line still adds. A NumberFormatException from Integer.parseInt
     * or a missing match reaches the caller after the writes already issued for earlier articles.
     */
    public void materialsMovementProcessForForcedMovement(OnlyMaterialsResponse onlyMaterialsResponse, int movement) {
        ArrayList<Albalinea> albalineas = onlyMaterialsResponse.getAlbalineas();
        ArrayList<Articulos> articulosArrayList = onlyMaterialsResponse.getMateriales();
        ArrayList<Series> seriesArrayList = onlyMaterialsResponse.getSeries();

        // Equal non-empty sizes are the only consistency check. Pairing is by article code, not
        // position, so if two albalineas share a code, every article with that code takes the
        // first of them.
        if (albalineas.size() > 0 && articulosArrayList.size() > 0 && albalineas.size() == articulosArrayList.size()) {

            for (Articulos articulos : articulosArrayList) {

                // Linear search for the first albalinea whose numeric codarticulo equals the
                // article's; with no match it stays null and requireNonNull below throws
                // NullPointerException.
                Albalinea albalinea = null;
                for (Albalinea albalineaTemp1 : albalineas) {
                    if (Integer.parseInt(albalineaTemp1.getCodarticulo()) == articulos.getCodarticulo()) {
                        albalinea = albalineaTemp1;
                        break;
                    }
                }

                int _movement;

                // Type 3 defers to the caller's movement; any other value is used as is, and
                // values other than 1 and 2 leave this article untouched by the switch.
                if (Integer.parseInt(Objects.requireNonNull(albalinea).getTipo_mov()) == 3) {
                    _movement = movement;
                } else {
                    _movement = Integer.parseInt(albalinea.getTipo_mov());
                }

                switch (_movement) {
                    case 1:/* Entrada */
                        // Entrada: verifyExist checks the articulos table, then the client
                        // quantity is raised by the line's cantidad, e.g. stored 5 plus cantidad 3
                        // becomes 8.
                        if (appDatabaseManager.articulos().verifyExist(articulos.getCodarticulo())) {
                            ArticulosCliente articulosCliente = appDatabaseManager.articulosCliente().getByCodarticulo(articulos.getCodarticulo());
                            int previousQuantity = articulosCliente.getCantidad_material();
                            int updatedQuantity = Integer.parseInt(albalinea.getCantidad()) + previousQuantity;
                            articulosCliente.setCantidad_material(updatedQuantity);

                            appDatabaseManager.articulosCliente().update(articulosCliente);
                            Timber.w("Se actualizó el artículo %s con cantidad %s por la cantidad de %s", articulos.getCodarticulo(), previousQuantity, updatedQuantity);
                        } else {
                            ArticulosCliente articulosCliente = new ArticulosCliente();
                            articulosCliente.setCodigo_tecnico(appDatabaseManager.clientes().get().getCodcliente());
                            articulosCliente.setCodigo_material(articulos.getCodarticulo());
                            articulosCliente.setCantidad_material(Integer.parseInt(albalinea.getCantidad()));

                            appDatabaseManager.articulos().insert(articulos);
                            appDatabaseManager.articulosCliente().insert(articulosCliente);
                            Timber.w("Se insertó el artículo %s", articulos.getCodarticulo());
                            Timber.w("Se insertó el item %s en articulos cliente", articulos.getCodarticulo());
                        }
                        break;
                    case 2:/* Salida */
                        // Salida: the quantity is lowered with no floor, so stored 5 minus
                        // cantidad 7 leaves -2 in the row.
                        ArticulosCliente articulosCliente = appDatabaseManager.articulosCliente().getByCodarticulo(articulos.getCodarticulo());
                        int previusQuantity = articulosCliente.getCantidad_material();
                        int updatedQuantity = previusQuantity - Integer.parseInt(albalinea.getCantidad());
                        articulosCliente.setCantidad_material(updatedQuantity);
                        appDatabaseManager.articulosCliente().update(articulosCliente);

                        Timber.w("Se actualizó el articulo %s con cantidad %s por la cantidad de %s", articulos.getCodarticulo(), previusQuantity, updatedQuantity);

                        // Once stock reaches zero or below, every stored series of an article
                        // whose getSerie() is 1 is deleted, before the response's own series are
                        // handled.
                        if (updatedQuantity <= 0) {
                            if (articulos.getSerie() == 1) {
                                ArrayList<Series> seriesArrayList1 = appDatabaseManager.series().getByCodarticulo(articulos.getCodarticulo());
                                for (Series series : seriesArrayList1) {
                                    appDatabaseManager.series().delete(series);
                                    Timber.w("Se eliminó la serie %s perteneciente al artículo %s", series.getSerie(), series.getCodarticulo());
                                }
                            }
                        }

                        break;
                }
            }

            // Series follow the caller's movement, not each line's type: 1 inserts every series, 2
            // deletes every series, and any other value leaves them alone. A null or empty list is
            // skipped.
            if (seriesArrayList != null && seriesArrayList.size() > 0) {
                for (Series series : seriesArrayList) {
                    switch (movement) {
                        case 1:
                            appDatabaseManager.series().insert(series);
                            Timber.w("Se insertó la serie %s perteneciente al artículo %s", series.getSerie(), series.getCodarticulo());
                            break;
                        case 2:
                            appDatabaseManager.series().delete(series);
                            Timber.w("Se eliminó la serie %s perteneciente al artículo %s", series.getSerie(), series.getCodarticulo());
                            break;
                    }
                }
            }

            // Sent only after the consistency check passed and all writes were issued; receivers
            // registered with LocalBroadcastManager for this action string are notified.
            Intent intent = new Intent("com.example.contador.manipularimagen.services.extra.ACTION_UPDATE_MATERIALS");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else {
            Timber.e("Hay datos inconclusos, las albalineas no concuerdan con los artículos.");
        }
    }


    /**
     * Applies the movement in a request response, then runs runnable on the calling thread. If the
     * consistency check fails, nothing is written and the callback is not run.
     */
    public void materialsMovementProcessForRequest(OnlyMaterialsResponse onlyMaterialsResponse, Runnable runnable) {
        ArrayList<Albalinea> albalineaArrayList = onlyMaterialsResponse.getAlbalineas();
        ArrayList<Articulos> articulosArrayList = onlyMaterialsResponse.getMateriales();
        // Seeded from the first line's tipo_mov but rewritten for every article below, so after
        // the loop it holds the type of the last article processed.
        int movement = -1;
        if (albalineaArrayList.size() > 0) {
            movement = Integer.parseInt(albalineaArrayList.get(0).getTipo_mov());
        }


        if (albalineaArrayList.size() > 0 && articulosArrayList.size() > 0 && albalineaArrayList.size() == articulosArrayList.size()) {

            for (Articulos articulos : articulosArrayList) {
                Albalinea albalinea = null;

                for (Albalinea albalineaTemp1 : albalineaArrayList) {
                    if (Integer.parseInt(albalineaTemp1.getCodarticulo()) == articulos.getCodarticulo()) {
                        albalinea = albalineaTemp1;
                        break;
                    }
                }

                // Unlike the forced variant, type 3 always means Entrada (1) here.
                if (Integer.parseInt(Objects.requireNonNull(albalinea).getTipo_mov()) == 3) {
                    movement = 1;
                } else {
                    movement = Integer.parseInt(albalinea.getTipo_mov());
                }

                // Same Entrada and Salida handling and quantity arithmetic as
                // materialsMovementProcessForForcedMovement.
                switch (movement) {
                    case 1:/* Entrada */
                        if (appDatabaseManager.articulos().verifyExist(articulos.getCodarticulo())) {
                            ArticulosCliente articulosCliente = appDatabaseManager.articulosCliente().getByCodarticulo(articulos.getCodarticulo());
                            int previusQuantity = articulosCliente.getCantidad_material();
                            int updatedQuantity = Integer.parseInt(albalinea.getCantidad()) + previusQuantity;
                            articulosCliente.setCantidad_material(updatedQuantity);

                            appDatabaseManager.articulosCliente().update(articulosCliente);
                            Timber.w("Se actualizó el artículo %s con cantidad %s por la cantidad de %s", articulos.getCodarticulo(), previusQuantity, updatedQuantity);
                        } else {
                            ArticulosCliente articulosCliente = new ArticulosCliente();
                            articulosCliente.setCodigo_tecnico(appDatabaseManager.clientes().get().getCodcliente());
                            articulosCliente.setCodigo_material(articulos.getCodarticulo());
                            articulosCliente.setCantidad_material(Integer.parseInt(albalinea.getCantidad()));

                            appDatabaseManager.articulos().insert(articulos);
                            appDatabaseManager.articulosCliente().insert(articulosCliente);
                            Timber.w("Se insertó el artículo %s", articulos.getCodarticulo());
                            Timber.w("Se insertó el item %s en articulos cliente", articulos.getCodarticulo());
                        }
                        break;
                    case 2:/* Salida */
                        ArticulosCliente articulosCliente = appDatabaseManager.articulosCliente().getByCodarticulo(articulos.getCodarticulo());
                        int previusQuantity = articulosCliente.getCantidad_material();
                        int updatedQuantity = previusQuantity - Integer.parseInt(albalinea.getCantidad());
                        articulosCliente.setCantidad_material(updatedQuantity);
                        appDatabaseManager.articulosCliente().update(articulosCliente);

                        Timber.w("Se actualizó el articulo %s con cantidad %s por la cantidad de %s", articulos.getCodarticulo(), previusQuantity, updatedQuantity);

                        if (updatedQuantity <= 0) {
                            if (articulos.getSerie() == 1) {
                                ArrayList<Series> seriesArrayList = appDatabaseManager.series().getByCodarticulo(articulos.getCodarticulo());
                                for (Series series : seriesArrayList) {
                                    appDatabaseManager.series().delete(series);
                                    Timber.w("Se eliminó la serie %s perteneciente al artículo %s", series.getSerie(), series.getCodarticulo());
                                }
                            }
                        }
                        break;
                }
            }
            // Series use the movement left by the last article in articulosArrayList. With lines
            // of types 1 then 2 for two articles, movement ends at 2, so every series in the
            // response is deleted, including those of the first article.
            if (onlyMaterialsResponse.getSeries() != null) {
                ArrayList<Series> seriesArrayList = onlyMaterialsResponse.getSeries();
                if (seriesArrayList.size() > 0) {
                    for (Series series : seriesArrayList) {
                        switch (movement) {
                            // Taken when the last article's line has tipo_mov -1; the series are
                            // then only logged.
                            case -1:
                                Timber.w("El movimiento es nulo, por lo que no se procesaron las series");
                                break;
                            case 1:
                                appDatabaseManager.series().insert(series);
                                Timber.w("Se insertó la serie %s perteneciente al artículo %s", series.getSerie(), series.getCodarticulo());
                                break;
                            case 2:
                                appDatabaseManager.series().delete(series);
                                Timber.w("Se eliminó la serie %s perteneciente al artículo %s", series.getSerie(), series.getCodarticulo());
                                break;
                        }
                    }
                }
            }

            // Runs only after every database write of this call has been issued.
            runnable.run();
        } else {
            Timber.e("Hay datos inconclusos, las albalineas no concuerdan con los artículos.");
        }
    }

}
