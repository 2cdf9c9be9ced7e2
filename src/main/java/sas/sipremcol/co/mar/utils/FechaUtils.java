package sas.sipremcol.co.mar.utils;

import android.media.ExifInterface;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FechaUtils {

    public static final String TAG = "UtilidadesFecha";
    /**
     * Index 0 is empty so month numbers 1 to 12 index directly.
     */
    private static String[] meses = {"", "ENE", "FEB", "MAR", "ABR", "MAY", "JUN", "JUL", "AGO", "SEP", "OCT", "NOV", "DIC"};


    /**
     * Método que nos indica si una fecha esta fuera de un rango de fechas dada una fecha de comparación
     * Util para validar si la fecha actual (fecha dada) esta dentro del rango de fecha que dicta en servidor y los mensajes enviados
     * @param fecha Fecha a validar en formato 'yyyy-MM-dd HH:mm'
     * @param fechaComparacion Fecha de referencia en formato 'yyyy-MM-dd HH:mm'
     * @param margenInferior Margen inferior que aceptamos para afirmar que una fecha está dentro del rango
     * @param unidadesMargenInferior unidades margen inferior Unidades para el margen inferior creadas en objeto 'Calendar' ej. Calendar.HOUR_OF_DAY
     * @param marginSuperior Margen superior que aceptamos para afirmar que una fecha está dentro del rango
     * @param unidadesMargenSuperior unidades margen superior Unidades para el margen superior creadas en objeto 'Calendar' ej. Calendar.HOUR_OF_DAY
     * @return afirmación respecto a la fecha dada si esta o no dentro del rango de fechas aceptado
     * @throws ParseException si alguna de las fechas no tiene el formato esperado
     */
public static boolean estaFueraDelRango(String fecha, String fechaComparacion,
                                        int margenInferior, int unidadesMargenInferior,
                                        int marginSuperior, int unidadesMargenSuperior) throws ParseException {
    Log.v(TAG, "Fecha: " + fecha +
            ", fecha comparación: " + fechaComparacion +
            ", margen inferior: " + margenInferior + " " + unidadesMargenInferior +
            ", margen superior: " + marginSuperior + " " + unidadesMargenSuperior);

    // parse(String) reads from the start and ignores trailing text, so "yyyy-MM-dd HH:mm:ss" input
    // is accepted and its seconds are dropped. Text that does not start with the pattern throws
    // ParseException.
    Date dateFecha = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(fecha);
    Date dateFechaComparacion = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(fechaComparacion);
    Calendar calendario = Calendar.getInstance();

    calendario.setTime(dateFechaComparacion);
    // Calendar.getInstance() is lenient, so a value out of range rolls into the next field. For
    // example, comparison 2020-01-01 01:00 minus 3 HOUR_OF_DAY gives 2019-12-31 22:00.
    calendario.set(unidadesMargenInferior, calendario.get(unidadesMargenInferior) - margenInferior);
    Date fechaMinima = calendario.getTime();

    // The calendar must be reset here, because it still holds fechaMinima. Without it the upper
    // bound would be added to the lower bound instead of to the comparison date.
    calendario.setTime(dateFechaComparacion);
    calendario.set(unidadesMargenSuperior, calendario.get(unidadesMargenSuperior) + marginSuperior);
    Date fechaMaxima = calendario.getTime();

    Log.v(TAG, "Fecha minima: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(fechaMinima));
    Log.v(TAG, "Fecha maxima: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(fechaMaxima));

    // Both bounds are inclusive, so a date exactly at fechaMinima or fechaMaxima counts as inside
    // and the method returns false.
    return dateFecha.compareTo(fechaMinima) < 0 || dateFecha.compareTo(fechaMaxima) > 0;
    // devuelve falso si dateFecha y dateFechaComparacion son iguales
}



    public static String getMes (int mes) {
        // Any month outside 1 to 12 yields an empty string.
        if (mes > 0 && mes <= 12) {
            return meses[mes];
        }
        return "";
    }



    /**
     * Método que convierte una hora formato 24 horas a un formato de horas con
     * letras 'am' 'pm'. Con este método podemos decirle si las horas quieres los
     * segundos o no
     * @param hora24 hora en formato 24 horas
     * @param conSegundos indicamos si queremos que la hora retornada tenga segundos (true) o no (false)
     * @return hora en el formato con las letras 'am' 'pm'
     */
    public static String horaTo12 (String hora24, boolean conSegundos) {
        String horaFormateada = "";
        if (hora24 != null && hora24.contains(":")) {
            try {
                String [] horaArray = hora24.split(":");
                int hora = Integer.parseInt(horaArray[0]);
                String subFijo = "am";

                // Only hours 13 to 23 are rewritten and zero-padded; hours below 12 keep their
                // original text. For example "14:30:15" with conSegundos false becomes "02:30 pm",
                // and "09:05" becomes "09:05 am".
                if (hora > 12) {
                    hora -= 12;

                    horaArray[0] = ( hora < 10 ? "0" + hora : hora + "");
                    subFijo = "pm";
                } else if (hora == 12) {
                    subFijo = "pm";
                }

                // Seconds are dropped only when there are exactly three parts; a two-part input is
                // never given seconds.
                if (!conSegundos && horaArray.length == 3) {
                    String[] nuevoArray = {horaArray[0], horaArray[1]};
                    horaArray = nuevoArray;
                }

                for (String item : horaArray) {
                    horaFormateada += item + ":";
                }
                // Removes the trailing ':' left by the loop.
                horaFormateada = horaFormateada.substring(0, horaFormateada.length()-1);
                horaFormateada += " " + subFijo;

                return horaFormateada;

            } catch (Exception e) {
                // A non-numeric hour ends here and the input comes back unchanged, as it does for
                // null or colon-less input.
                Log.v("UtilidadesFecha", "Error al formatear hora " + hora24 + "  error: " + e.getClass() + "  " + e.getMessage());
                return hora24;
            }
        }

        return hora24;
    }



    /**
     * Método que toma una fecha y hora en formato 'yyyy-MM-dd HH:mm:ss' para seperar la fecha en el objeto 'String []'
     * de la siguiente forma:
     * '{"dd", "MES_LETRAS", "hh:mm am/pm"}'
     *
     * @return Array con pedaso de la cadena de fecha y hora en diferentes posiciones del mismo array
     */
    public static String[] getFormatDiaMesHora (String fechaHora) {
        // Starts as three empty strings. A failure partway through keeps the slots already filled,
        // e.g. the day is set but the month is not.
        String [] fechaFormateada = {"", "", ""};

        try {
            String [] fechaHoraArray = fechaHora.split(" ");
            String fecha = fechaHoraArray[0];
            String hora = fechaHoraArray[1];

            String [] fechaArray = fecha.split("-");

            // Expects the date as "yyyy-MM-dd"; the day keeps its leading zero.
            fechaFormateada[0] = fechaArray[2];
            fechaFormateada[1] = getMes(Integer.parseInt(fechaArray[1]));
            fechaFormateada[2] = horaTo12(hora, false);

        } catch (Exception e) {
            Log.e("UtilidadesFecha", "Error al formatar fecha " + fechaHora + " para recycler de actas " + e.getClass() + " " + e.getMessage());
        }

        return fechaFormateada;
    }


    /**
     * Método para formatear la fecha tomada guardada en MetaData de la cadena de fecha original a una
     * válida para guardar como parte del nombre de la imagen
     *
     * Cadena original: "2018:08:01 12:10:10" <-- Original (metaData)
     * Cadena sin ":" "20180801121010" <-- Resultado
     * @param fechaMetaData a ser formateada a una valida para el nombre de la imagen
     * @return String fecha formateada de MetaData
     */
    public static String formatearFechaTomadaMetaData(String fechaMetaData) throws ArrayIndexOutOfBoundsException {
        // Expects EXIF "yyyy:MM:dd HH:mm:ss". Fewer space- or colon-separated parts throw
        // ArrayIndexOutOfBoundsException for the caller to handle.
        String fecha = fechaMetaData.split(" ")[0];
        String horaOriginal = fechaMetaData.split(" ")[1];

        String [] fechaArray = fecha.split(":");
        String anio = fechaArray[0];
        String mes  = fechaArray[1];
        String dia  = fechaArray[2];

        String [] horaArray = horaOriginal.split(":");
        String hora = horaArray[0];
        String minutos = horaArray[1];
        String segundos = horaArray[2];

        return anio + mes + dia + hora + minutos + segundos;
    }



    /**
     * Método para extraer la fecha tomada de una imagen guardando en la metadata
     * Si no la tienen, la obtendrá dando prioridad a la del archivo (file.lastModified)
     * En ultimo caso tomará la del sistema y formateará esta última al mismo formato en el que la toma tomada
     */
    public static String extraerFechaTomadaImagen(String rutaImg) {
        String fechaTomadaImg = null;
        String fechaTomadaMetaData = null;

        try {
            // An IOException leaves fechaTomadaMetaData null, which sends the flow to the file's
            // lastModified date.
            fechaTomadaMetaData = new ExifInterface(rutaImg).getAttribute(ExifInterface.TAG_DATETIME);
            Log.v(TAG, "Fecha imagen tomada exif: " + fechaTomadaMetaData);
        } catch (IOException e) { e.printStackTrace(); }

        if (fechaTomadaMetaData == null) {
            File file = new File(rutaImg);
            // File.lastModified() returns 0 for a missing file, so this branch always yields a
            // value (the epoch in local time if the file is missing).
            Date lastModDate = new Date(file.lastModified());
            fechaTomadaImg = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(lastModDate);
            Log.v(TAG, "Fecha imagen tomada file.lastModified: " + fechaTomadaImg);

        } else {

            try { fechaTomadaImg = formatearFechaTomadaMetaData(fechaTomadaMetaData); }
            catch (ArrayIndexOutOfBoundsException e) { e.printStackTrace(); }
        }

        // Reached only when the EXIF text could not be split. The result adds "-SSSS"
        // milliseconds, so it is longer than the 14-digit results of the other branches.
        if (fechaTomadaImg == null) {
            fechaTomadaImg = new SimpleDateFormat("yyyyMMddHHmmss-SSSS", Locale.getDefault()).format(new Date());
        }

        return fechaTomadaImg;
    }

}
