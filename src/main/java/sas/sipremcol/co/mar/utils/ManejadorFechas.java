/*
 * Date helpers for yyyy-MM-dd strings: one reports whether the current date is later than the last
 * recorded date, and the other renders such a string as a Spanish sentence using the month-name
 * table.
 */
package sas.sipremcol.co.mar.utils;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ManejadorFechas {

    /**
     * Index 0 is an empty placeholder, so month numbers 1 to 12 index the table directly.
     */
    private static String meses[] = { "",
            "Enero",
            "Febrero",
            "Marzo",
            "Abril",
            "Mayo",
            "Junio" ,
            "Julio",
            "Agosto",
            "Septiembre",
            "Octubre",
            "Noviembre",
            "Diciembre" };


    //La fecha actual siempre debe ser la entrante
    public static boolean haPasadoUnDia(String stringUltimaFecha, String stringFechaActual){
        Log.e("ultimaFecha", stringUltimaFecha);
        Log.e("fechaActual", stringFechaActual);

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);
        Date ultimaFecha = null;
        Date fechaActual = null;
        try {
            ultimaFecha = dateFormat.parse(stringUltimaFecha);
            fechaActual = dateFormat.parse(stringFechaActual);
        } catch (ParseException e) {
            Log.e("haPasadoUnDia", "Parametros no parseables a Date");
            e.printStackTrace();
        }
        Log.e("ultimaFechaDate", ultimaFecha.toString());
        Log.e("fechaActualDate", fechaActual.toString());

        Calendar calendario = Calendar.getInstance();
        calendario.setTime(ultimaFecha);

        Log.v("fechaActual", "Es mayor que fecha ultima fecha " + fechaActual.compareTo(ultimaFecha));

        // The pattern has no time part, so both dates parse to the start of their day and only
        // whole days are compared. Equal dates, or a current date earlier than the last one,
        // return false.
        if(fechaActual.compareTo(ultimaFecha) > 0){
            return true;
        }
        return false;
    }

    public static String describirFecha(String fecha){
        // Expects year-month-day order. A month field of "03" parses to 3 and selects Marzo, while
        // the day and year fields are inserted exactly as written.
        String fechaArray[] = fecha.split("-");
        int indiceMes = Integer.parseInt(fechaArray[1]);
        return fechaArray[2] + " d\u00edas del mes de " + meses[indiceMes] + " del a\u00f1o " + fechaArray[0];
    }
}//fin clase
