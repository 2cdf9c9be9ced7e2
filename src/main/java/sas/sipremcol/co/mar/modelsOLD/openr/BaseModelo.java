/*
 * Contract that pairs a table name with the column-to-value map for one row.
 */
package sas.sipremcol.co.mar.modelsOLD.openr;

import android.content.ContentValues;

public interface BaseModelo {
    public ContentValues toContentValues();

    public String getNombreTabla();
}
