package sas.sipremcol.co.mar.models.forGsonParse;

import java.util.ArrayList;

/**
 * Series of one article in a notified movement, as Gson reads it: the article reference and its
 * series numbers. The list stays null when the movement has none.
 */
public class NotificationSerie {

    private String referencia;
    /**
     * Null, not empty, when the movement has no series, so check it before iterating.
     */
    private ArrayList<Serie> series;

    public String getReferencia() {
        return referencia;
    }

    public ArrayList<Serie> getSeries() {
        return series;
    }

    /**
     * One series number, kept as text, as Gson reads it.
     */
    public static class Serie {
        private String serie;

        public String getSerie() {
            return serie;
        }
    }
}
